package com.calvodex.zrmeinteg.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.ZRDataUploadUtil;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.zoho.client.report.ServerException;
import com.calvodex.zrmeinteg.sync.DataSyncer;
import com.calvodex.zrmeinteg.sync.SyncOperations;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). The analytics integration's record of changed data, behind the licence
 * check: a module of the requests modelled before the start (the modeller's working file and its
 * registration), the regular upload switched on as the settings' schedule does; a request changed and
 * handed to the recorder as the data model's listener hands it is kept for the next upload, which
 * sends it to the report service (its stand-in refuses: ServerException) and keeps it.
 */
public class DataRecorderTest {

	@Test
	public void aChangedRequestIsKeptForTheUploadWhichTheReportServiceAnswers() throws Exception {
		BehindLicence.server();
		String module = "junit-recorder-" + System.nanoTime();
		File modules = new File(System.getProperty("server.home"), "zreports/sync/conf/ZRMEModules.xml");
		modules.getParentFile().mkdirs();
		Files.writeString(modules.toPath(), "<modules><module name=\"" + module + "\"><table name=\"WorkOrder\" pkColumn=\"WORKORDERID\""
				+ " description=\"Requests\" regularSyncCriteria=\"&quot;workorder&quot;.&quot;workorderid&quot; in\">"
				+ "<column name=\"WORKORDERID\" alias=\"Request ID\"/><column name=\"TITLE\" alias=\"Subject\"/></table></module></modules>");
		Object moduleId = value("INSERT INTO DONotificationModule (NAME) VALUES (?) RETURNING MODULEID", module);
		Object wo = value("INSERT INTO WorkOrder (TITLE, ISPARENT, LASTUPDATED) VALUES (?, TRUE, 0) RETURNING WORKORDERID", module);
		ZRDataUploadUtil.getInstance().configureSchedule(true, "ZReportsScheduleSync", null);
		try {
			assertEquals(true, SyncOperations.getInstance().isRegualarSyncEnabled());
			DataObject changed = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), wo, QueryConstants.EQUAL));
			Row row = changed.getFirstRow("WorkOrder");
			row.set("TITLE", module + " changed");
			changed.updateRow(row);
			DataAccess.update(changed);

			DataRecorder.getInstance().addToNotificationRecord(changed);
			assertEquals(2L, value("SELECT OPERATIONID FROM PendingUploadRecords WHERE MODULEID = ? AND PKCOLUMNVALUE = ?", moduleId, wo));

			try {
				DataSyncer.getInstance().startUploadData(new HashMap());
				fail("the report service's stand-in took the upload");
			} catch (ServerException e) {
				assertEquals(7005, e.getErrorCode());
			}
			assertEquals(1L, value("SELECT COUNT(*) FROM PendingUploadRecords WHERE MODULEID = ? AND PKCOLUMNVALUE = ?", moduleId, wo));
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
