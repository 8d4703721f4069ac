/*
 * Builds a software compliance case directly in the database, runs CalculateCompliance, and reads
 * the stored result. It creates a product, a software linked to it, and a license type. It also
 * creates one licence resource allowing 2 installations and 3 workstations reporting the software,
 * of which the first two are tied to the licence. After the run it expects 3 installed, 2
 * purchased, 2 allocated, 0 available and "Under Licensed", and it expects the licence's own
 * ALLOCATED to be 2. The finally block deletes the resources, software, product and license type,
 * and removes calculate_swcompliance.log from the working directory.
 */
package com.adventnet.servicedesk.software.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Needs PostgreSQL. A software bought with one licence of 2 installations, found on 3
 * workstations, 2 of them under the licence: the compliance run finds it under-licensed.
 */
public class CalculateComplianceTest {

	@Test
	public void aSoftwareInstalledMoreOftenThanLicensedIsUnderLicensed() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit-sw-" + System.nanoTime();
		List<Long> resources = new ArrayList<Long>();
		// These three rows are created before the try so that the finally block can delete them by
		// id.
		Long product = id("INSERT INTO ComponentDefinition (COMPONENTNAME) VALUES (?) RETURNING COMPONENTID", tag);
		Long software = id("INSERT INTO SoftwareList (SOFTWARENAME, SOFTWARETYPEID) VALUES (?, 2) RETURNING SOFTWAREID", tag);
		Long licenseType = id("INSERT INTO SoftwareLicenseTypes (LICENSETYPE, TRACKBYID) VALUES (?, 1) RETURNING LICENSETYPEID", tag);
		try {
			execute("INSERT INTO ComponentDefinitionSoftware (COMPONENTID, SOFTWAREID) VALUES (?, ?)", product, software);
			// The licence is itself a Resources row of the product and goes into the list, so the
			// cleanup loop deletes it with the workstations.
			Long license = id("INSERT INTO Resources (RESOURCENAME, COMPONENTID) VALUES (?, ?) RETURNING RESOURCEID", tag + "-licence", product);
			resources.add(license);
			execute("INSERT INTO SoftwareLicenses (RESOURCEID, LICENSETYPEID, INSTALLATIONSCOUNT) VALUES (?, ?, 2)", license, licenseType);
			for (int i = 0; i < 3; i++) {
				// Each workstation gets a Resources row, a SystemInfo row and a SoftwareInfo row
				// reporting the software.
				Long ws = id("INSERT INTO Resources (RESOURCENAME, RESOURCESTATEID) VALUES (?, 2) RETURNING RESOURCEID", tag + "-ws" + i);
				resources.add(ws);
				execute("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, ?)", ws, tag + "-ws" + i);
				// i < 2 ties workstations 0 and 1 to the licence; workstation 2 gets a null
				// LICENSEID, so 3 installations face 2 allocated.
				execute("INSERT INTO SoftwareInfo (WORKSTATIONID, SOFTWAREID, LICENSEID) VALUES (?, ?, ?)", ws, software, i < 2 ? license : null);
			}

			new CalculateCompliance().calculate();

			// The comma cross join with the licence row puts the compliance figures and the
			// licence's own ALLOCATED in one row; the LEFT JOIN keeps the row even without a
			// compliance type.
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT d.INSTALLED, d.PURCHASED, d.ALLOCATED, d.AVAILABLE, t.COMPLIANCETYPE, l.ALLOCATED "
							+ "FROM SWComplianceDetails d LEFT JOIN SWComplianceType t ON d.SWCOMPLIANCETYPEID = t.SWCOMPLIANCETYPEID, SoftwareLicenses l "
							+ "WHERE d.SOFTWAREID = ? AND l.RESOURCEID = ?")) {
				ps.setLong(1, software);
				ps.setLong(2, license);
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					// Expected figures: installed 3 (all workstations), purchased 2
					// (INSTALLATIONSCOUNT), allocated 2 (linked installs), available 2 - 2 = 0,
					// and 3 installed over 2 purchased gives Under Licensed.
					assertEquals(3, rs.getLong(1));
					assertEquals(2, rs.getLong(2));
					assertEquals(2, rs.getLong(3));
					assertEquals(0, rs.getLong(4));
					assertEquals("Under Licensed", rs.getString(5));
					assertEquals(2, rs.getInt(6));
				}
			}
		} finally {
			for (Long resource : resources) {
				execute("DELETE FROM Resources WHERE RESOURCEID = ?", resource);
			}
			execute("DELETE FROM SoftwareList WHERE SOFTWAREID = ?", software);
			execute("DELETE FROM ComponentDefinition WHERE COMPONENTID = ?", product);
			execute("DELETE FROM SoftwareLicenseTypes WHERE LICENSETYPEID = ?", licenseType);
			new File("calculate_swcompliance.log").delete();
		}
	}

	/**
	 * Runs a statement ending in RETURNING and returns column 1 of its single row as a Long.
	 */
	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			ps.executeUpdate();
		}
	}

	/**
	 * Binds values[i] at JDBC parameter i + 1, because JDBC parameters count from 1.
	 */
	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
