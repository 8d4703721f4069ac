package com.calvodex.zrmeinteg.sync;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.taskengine.TaskContext;

import java.util.HashMap;

import org.junit.Test;

/**
 * Needs PostgreSQL. The analytics integration's scheduled upload of changed data
 * (ZRScheduleDataUploaderTemplate's task) run behind the licence check: the integration is not
 * configured in this build (the desk's database was never copied to the reporting service), so the
 * upload is not started and the regular sync is stopped as failed.
 */
public class ZRScheduleDataUploaderTest {

	@Test
	public void anUploadWithoutTheDatabaseCopiedStopsTheSync() throws Exception {
		BehindLicence.server();
		TaskContext context = new TaskContext();
		context.setUserObject(new HashMap<String, Object>());
		String uploadType = DataSyncer.getInstance().getUploadType();

		new ZRScheduleDataUploader().executeTask(context);

		assertEquals("Failed", DataSyncer.getInstance().getUploadStatus());
		assertEquals(uploadType, DataSyncer.getInstance().getUploadType());
	}
}
