/*
 * Feeds ScannedXMLDataTask a file whose XML has none of a scan document's elements, then checks
 * the two outcomes of failure. The file is kept under a Failed_ name, and AuditHistory gets a
 * FAILED status for the workstation named by the file name. The workstation is created beforehand
 * so the failed audit has a row to point at.
 */
package com.adventnet.servicedesk.asset.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the scanned XML task: a scan file in the
 * scannedxmls folder whose data gives no workstation is kept as Failed_ and the workstation its
 * name gives gets a failed audit.
 */
public class ScannedXMLDataTaskTest {

	@Test
	public void aScanFileThatFailsIsKeptAndAuditedAsFailed() throws Exception {
		BehindLicence.server();
		// The file name and the workstation name are the same string. The XML's own ComputerName,
		// x, plays no part in the checks.
		String name = "junit-scan-" + System.nanoTime();
		Object ws = value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name);
		value("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, ?) RETURNING WORKSTATIONID", ws, name);
		File folder = new File(SDDataManager.getInstance().getRootDir(), "scannedxmls");
		folder.mkdirs();
		File failed = new File(folder, "Failed_" + name + ".xml");
		try {
			// The root is DocRoot, with none of the Inventory elements that ScanDocumentTest.scan
			// writes.
			Files.write(new File(folder, name + ".xml").toPath(), "<DocRoot><ComputerName>x</ComputerName></DocRoot>".getBytes("UTF-8"));

			new ScannedXMLDataTask().executeTask(null);

			assertTrue(failed.exists());
			assertEquals("FAILED", value("SELECT AUDITSTATUS FROM AuditHistory WHERE WORKSTATIONID = ?", ws));
		} finally {
			// Only the Failed_ file is removed; the rows inserted above stay in the database.
			failed.delete();
		}
	}

	/**
	 * Binds the values to placeholders 1..n and returns the first column of the first row, or null
	 * when there is none.
	 */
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
