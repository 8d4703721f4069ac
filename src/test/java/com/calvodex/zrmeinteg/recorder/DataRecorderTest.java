package com.calvodex.zrmeinteg.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.setup.util.ZRDataUploadUtil;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.zoho.client.report.ServerException;
import com.calvodex.sdpod.v3api.V3API;
import com.calvodex.zrmeinteg.modeler.TableModeler;
import com.calvodex.zrmeinteg.sync.DataSyncer;
import com.calvodex.zrmeinteg.sync.SyncOperations;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The analytics integration's record of changed data, behind the licence
 * check: a module of the requests modelled (TableModeler adds it to its working file and registers
 * it), the regular upload switched on as the settings' schedule does; a request added through the
 * API reaches the recorder through the data model's listener (NotificationService, on the data
 * layer's PersistenceTopic) and is kept for the next upload, which sends it to the report service
 * (its stand-in refuses: ServerException) and keeps it.
 */
public class DataRecorderTest {

	@Test
	public void aRequestAddedThroughTheAPIIsKeptForTheUploadWhichTheReportServiceAnswers() throws Exception {
		BehindLicence.server();
		String module = "junit-recorder-" + System.nanoTime();
		File modules = new File(System.getProperty("server.home"), "zreports/sync/conf/ZRMEModules.xml");
		File given = File.createTempFile("junit-recorder", ".xml");
		Files.writeString(given.toPath(), "<modules><module name=\"" + module + "\"><table name=\"WorkOrder\" pkColumn=\"WORKORDERID\""
				+ " description=\"Requests\" regularSyncCriteria=\"&quot;workorder&quot;.&quot;workorderid&quot; in\">"
				+ "<column name=\"WORKORDERID\" alias=\"Request ID\"/><column name=\"TITLE\" alias=\"Subject\"/></table></module></modules>");
		TableModeler.getInstance().writeNewXMLIntoWorkingXML(given.getPath());
		given.delete();
		Object moduleId = value("SELECT MODULEID FROM DONotificationModule WHERE NAME = ?", module);
		ZRDataUploadUtil.getInstance().configureSchedule(true, "ZReportsScheduleSync", null);
		try {
			assertEquals(true, SyncOperations.getInstance().isRegualarSyncEnabled());
			Long wo = Long.valueOf(V3API.id(V3API.call(BehindLicence.administrator(), "POST", "/requests", "request", new JSONObject().put("subject", module)), "request"));
			assertEquals(2L, value("SELECT MAX(OPERATIONID) FROM PendingUploadRecords WHERE MODULEID = ? AND PKCOLUMNVALUE = ?", moduleId, wo));
			Object kept = value("SELECT COUNT(*) FROM PendingUploadRecords WHERE MODULEID = ? AND PKCOLUMNVALUE = ?", moduleId, wo);

			try {
				DataSyncer.getInstance().startUploadData(new HashMap());
				fail("the report service's stand-in took the upload");
			} catch (ServerException e) {
				assertEquals(7005, e.getErrorCode());
			}
			assertEquals(kept, value("SELECT COUNT(*) FROM PendingUploadRecords WHERE MODULEID = ? AND PKCOLUMNVALUE = ?", moduleId, wo));
		} finally {
			ZRDataUploadUtil.getInstance().configureSchedule(false, "ZReportsScheduleSync", null);
			value("DELETE FROM PendingUploadRecords WHERE MODULEID = ? RETURNING MODULEID", moduleId);
			value("DELETE FROM DONotificationModule WHERE MODULEID = ? RETURNING MODULEID", moduleId);
			modules.delete();
		}
	}

	private static Object value(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
