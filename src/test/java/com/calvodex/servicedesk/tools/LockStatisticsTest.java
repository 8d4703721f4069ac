/*
 * Runs the LockStatistics tool in a separate process through ToolRun, with a temporary server home
 * holding copies of the database and build configuration and an empty logs folder. It then reads
 * the two HTML reports the tool writes there, one of current queries and one of locks.
 */
package com.calvodex.servicedesk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.tools.ToolRun;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Needs PostgreSQL: the tool reads pg_stat_activity and pg_locks of the product database. */
public class LockStatisticsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void writesTheCurrentQueriesAndLocksIntoTheLogsFolder() throws Exception {
		File home = dir.getRoot();
		File conf = new File(home, "conf/Persistence");
		// mkdirs on conf/Persistence creates both conf and its subfolder, so each copy below has a
		// target folder.
		conf.mkdirs();
		for (String name : new String[] { "database_params.conf", "customer-config.xml", "buildInfo.xml", "rebrandInfo.xml",
				"Persistence/persistence-configurations.xml" }) {
			Files.copy(new File("conf", name).toPath(), new File(home, "conf/" + name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File logs = new File(home, "logs");
		logs.mkdirs();

		// server.home points the tool at the copied conf and at this logs folder.
		ToolRun run = ToolRun.run(home, null, "-Dserver.home=" + home, LockStatistics.class.getName());

		// The process output serves as the failure message.
		assertEquals(run.output, 0, run.exitCode);
		String queries = Files.readString(new File(logs, "currentqueriesinformation.html").toPath());
		assertTrue(queries, queries.contains("build number is: 14000"));
		// The tool writes each column header followed by a tab inside its th.
		assertTrue(queries, queries.contains("<th>datname\t</th>"));
		String locks = Files.readString(new File(logs, "lockedqueryinformation.html").toPath());
		assertTrue(locks, locks.contains("<th>locktype\t</th>"));
		// the tool's own query holds a lock while pg_locks is read
		assertTrue(locks, locks.contains("relation"));
	}
}
