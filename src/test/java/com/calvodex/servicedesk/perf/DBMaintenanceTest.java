/*
 * Each test runs the DBMaintenance tool in a separate installation, choosing the reindex and
 * vacuum modes through system properties, and checks the exit code and output. A full-database run
 * is followed by a table-by-table run. After both, the LAST_SUCCESSFUL_MAINTENANCE value in
 * StabilityGlobalConfig must be a recent timestamp.
 */
package com.calvodex.servicedesk.perf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.tools.Installation;
import com.adventnet.servicedesk.tools.ToolRun;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/** The database maintenance, run as the README says with the server stopped: reindex (the whole database, or table by table) and vacuum. */
public class DBMaintenanceTest {

	@Test
	public void reindexesAndVacuums() throws Exception {
		BehindLicence.server();
		try (Installation installation = new Installation("maintenance")) {
			ToolRun full = installation.run(null, "-Dsdp.reindexdb.type=FULLDB", "-Dsdp.vacuumdb.type=VA", DBMaintenance.class.getName());
			assertEquals(full.output, 0, full.exitCode);
			assertTrue(full.output, full.output.contains("INFO: Reindexing completed") && full.output.contains("VACUUM ANALYZE Completed"));

			ToolRun tables = installation.run(null, "-Dsdp.reindexdb.type=TABLES", "-Dsdp.vacuumdb.type=VF", DBMaintenance.class.getName());
			assertEquals(tables.output, 0, tables.exitCode);
			assertTrue(tables.output, tables.output.contains("Reindexing Table WorkOrder") && tables.output.contains("VACUUM FULL Completed"));
			try (Connection c = installation.connection(); Statement st = c.createStatement();
					ResultSet rs = st.executeQuery("SELECT PARAMVALUE FROM StabilityGlobalConfig WHERE CATEGORY = 'DBMaintenance' AND PARAMETER = 'LAST_SUCCESSFUL_MAINTENANCE'")) {
				assertTrue(rs.next());
				// The stored value is parsed as epoch milliseconds and must be less than 600000
				// ms, that is ten minutes, old.
				assertTrue(rs.getString(1), Long.parseLong(rs.getString(1)) > System.currentTimeMillis() - 600000);
			}
		}
	}

	@Test
	public void aRunWithoutTheReindexTypeEndsInError() throws Exception {
		BehindLicence.server();
		try (Installation installation = new Installation("maintenance")) {
			// With no sdp.reindexdb.type property given, the tool is expected to exit with code 1.
			ToolRun run = installation.run(null, DBMaintenance.class.getName());
			assertEquals(run.output, 1, run.exitCode);
		}
	}
}
