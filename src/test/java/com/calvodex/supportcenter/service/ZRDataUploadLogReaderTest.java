/*
 * Both tests run the reader exactly as the scheduler would. They look up its Task_Input instance
 * by template name and call executeTask on a TaskContext built through reflection. The zrsyncinfo
 * service settings are snapshotted first and restored in finally, since every pass changes them.
 * The first test takes three passes on one instance, each resetting zrToolStatus to Running and
 * writing a fresh status file: a successful upload, an error code that should stop the upload, and
 * the code the test pairs with a network failure, which should leave the tool running. The second
 * test runs with no status file at all and a zero check counter, and expects the upload to fail
 * and an ErrorLog entry.
 */
package com.calvodex.supportcenter.service;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.ServicesUtil;
import com.adventnet.servicedesk.setup.util.ZRDataUploadUtil;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The reader of the report upload tool's status file as the scheduler seed joins it (the custom
 * schedules' task running ZRDataUploadLogReader): a successful upload is recorded and the changed
 * records it took are cleared; an error the tool reports (rows over the plan) stops the upload; a
 * network failure starts the tool once more and switches the reader on again.
 */
public class ZRDataUploadLogReaderTest {

	@Test
	public void theReaderRecordsTheUploadAndStopsOnTheToolsError() throws Exception {
		BehindLicence.server();
		// row returns the first result row as a column-name map; the two joins tie the template's
		// task instance to its custom schedule.
		Map<String, Object> job = row("SELECT i.INSTANCE_ID, t.CLASS_NAME, c.EXECUTORCLASS FROM Task_Input i JOIN TaskEngine_Task t ON t.TASK_ID = i.TASK_ID"
				+ " JOIN Custom_Schedule c ON c.SCHEDULE_ID = i.SCHEDULE_ID WHERE t.TASK_NAME = 'ZRDataUploadLogReaderTemplate'");
		assertEquals(ZRDataUploadLogReader.class.getName(), job.get("EXECUTORCLASS"));
		ServicesUtil services = ServicesUtil.getInstance();
		// The service id is passed as a string to each updateServiceConfigValue call.
		String syncInfo = Long.toString(services.getServiceID("zrsyncinfo"));
		HashMap<String, String> saved = services.getServiceConfigDetails("zrsyncinfo");
		File status = new File(SDDataManager.getInstance().getRootDir(), "zreports/uploadtool/uploadstatus/uploadstatus.xml");
		// A nanoTime MODULEID keeps the two pending rows separate from any real module.
		long module = System.nanoTime();
		long taken = System.currentTimeMillis();
		// The rows sit 1000 ms before and 60000 ms after the clear time set at 455. With taken =
		// T, a successful upload should clear the row at T-1000 and keep the one at T+60000, which
		// is what 463 checks.
		update("INSERT INTO PendingUploadRecords (MODULEID, PKCOLUMNVALUE, OPERATIONID, OPERATIONTIME) VALUES (?, 1, 2, ?), (?, 2, 2, ?)", module, taken - 1000, module, taken + 60000);
		try {
			services.updateServiceConfigValue(syncInfo, "uploadType", "Regular");
			services.updateServiceConfigValue(syncInfo, "clearListTime", Long.toString(taken));
			services.updateServiceConfigValue(syncInfo, "zrToolStatus", "Running");
			writeStatus(status, "Success", "0");
			run(job);
			Map<String, String> info = services.getServiceConfigDetails("zrsyncinfo");
			assertEquals("Success", info.get("zrToolStatus"));
			assertTrue(Long.parseLong(info.get("latestSyncTime")) >= taken);
			// The reader deletes the file, so each later pass must write a new one.
			assertFalse("the status file is removed once read", status.exists());
			assertEquals(Long.valueOf(taken + 60000), toLong(row("SELECT MIN(OPERATIONTIME) AS T FROM PendingUploadRecords WHERE MODULEID = ?", module).get("T")));

			services.updateServiceConfigValue(syncInfo, "zrToolStatus", "Running");
			writeStatus(status, "Failed", "6001");
			run(job);
			assertEquals("Failed", services.getServiceConfigDetails("zrsyncinfo").get("zrToolStatus"));

			// a network failure: the tool is started once more and the reader waits for it again
			services.updateServiceConfigValue(syncInfo, "uploadReAttemptMinutes", "0");
			services.updateServiceConfigValue(syncInfo, "zrToolStatus", "Running");
			writeStatus(status, "Failed", "100001");
			// No sleep is needed before this pass because uploadReAttemptMinutes is 0.
			run(job);
			assertEquals("Running", services.getServiceConfigDetails("zrsyncinfo").get("zrToolStatus"));
			assertTrue(ZRDataUploadUtil.getInstance().getReAttemptStatus());
			// After the retry, the assertion expects the same task instance's ADMIN_STATUS to read
			// 3.
			assertEquals(3, toLong(row("SELECT ADMIN_STATUS FROM Task_Input WHERE INSTANCE_ID = ?", toLong(job.get("INSTANCE_ID"))).get("ADMIN_STATUS")).intValue());
		} finally {
			// The retry flag and the reader schedule are reset first, before the file, the pending
			// rows and the saved settings are put back; the settings restored include
			// latestSyncTime and logCheckerCount, which the reader itself writes.
			ZRDataUploadUtil.getInstance().setReAttemptStatus(Boolean.FALSE);
			ZRDataUploadUtil.getInstance().configureSchedule(false, "ZRDataUploadLogReader", null);
			status.delete();
			update("DELETE FROM PendingUploadRecords WHERE MODULEID = ?", module);
			for (String name : new String[] { "uploadType", "clearListTime", "zrToolStatus", "latestSyncTime", "logCheckerCount", "uploadReAttemptMinutes" }) {
				services.updateServiceConfigValue(syncInfo, name, saved.get(name));
			}
		}
	}

	/** No status file from the tool within the reader's time: the upload stops, and the system log names the upload. */
	@Test
	public void aToolSilentPastTheReadersTimeStopsTheUploadItNames() throws Exception {
		BehindLicence.server();
		Map<String, Object> job = row("SELECT i.INSTANCE_ID, t.CLASS_NAME FROM Task_Input i JOIN TaskEngine_Task t ON t.TASK_ID = i.TASK_ID"
				+ " WHERE t.TASK_NAME = 'ZRDataUploadLogReaderTemplate'");
		ServicesUtil services = ServicesUtil.getInstance();
		String syncInfo = Long.toString(services.getServiceID("zrsyncinfo"));
		HashMap<String, String> saved = services.getServiceConfigDetails("zrsyncinfo");
		// A leftover status file from an earlier run is removed so the tool appears silent.
		new File(SDDataManager.getInstance().getRootDir(), "zreports/uploadtool/uploadstatus/uploadstatus.xml").delete();
		// The start time limits both the ErrorLog lookup and its cleanup to rows this run wrote.
		long since = System.currentTimeMillis();
		try {
			services.updateServiceConfigValue(syncInfo, "uploadType", "Regular");
			services.updateServiceConfigValue(syncInfo, "uploadStatusReaderMinutes", "5");
			services.updateServiceConfigValue(syncInfo, "logCheckerCount", "0");
			services.updateServiceConfigValue(syncInfo, "zrToolStatus", "Running");
			run(job);
			assertEquals("Failed", services.getServiceConfigDetails("zrsyncinfo").get("zrToolStatus"));
			// The message is compared word for word with the newest matching log row.
			assertEquals("The scheduled upload of the changed data stopped: the upload tool has not answered for more than two hours.",
					row("SELECT MESSAGE FROM ErrorLog WHERE OCCURREDTIME >= ? AND PROBABLECAUSE LIKE '%not responding%'", since).get("MESSAGE"));
		} finally {
			update("DELETE FROM ErrorLog WHERE OCCURREDTIME >= ? AND PROBABLECAUSE LIKE '%not responding%'", since);
			for (String name : new String[] { "uploadType", "uploadStatusReaderMinutes", "logCheckerCount", "zrToolStatus" }) {
				services.updateServiceConfigValue(syncInfo, name, saved.get(name));
			}
		}
	}

	/**
	 * Files.write creates the file or truncates an existing one, so each call replaces the
	 * previous status with one upload element whose cause is empty.
	 */
	private static void writeStatus(File status, String result, String errorCode) throws Exception {
		status.getParentFile().mkdirs();
		Files.write(status.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<result>\n\t<upload id=\"requests\" status=\"" + result + "\" errorcode=\"" + errorCode
				+ "\" cause=\"\"/>\n</result>").getBytes("UTF-8"));
	}

	/** Runs the schedule's task as the scheduler does, on its task input. */
	private static void run(Map<String, Object> job) throws Exception {
		Long instance = toLong(job.get("INSTANCE_ID"));
		DataObject input = DataAccess.get("Task_Input", new Criteria(Column.getColumn("Task_Input", "INSTANCE_ID"), instance, QueryConstants.EQUAL));
		// TaskContext is built through its non-public constructor, with the instance id, the
		// loaded Task_Input DataObject and null as the third argument.
		Constructor<TaskContext> context = TaskContext.class.getDeclaredConstructor(Long.class, DataObject.class, Object.class);
		context.setAccessible(true);
		((Task) Class.forName((String) job.get("CLASS_NAME")).getDeclaredConstructor().newInstance()).executeTask(context.newInstance(instance, input, null));
	}
}
