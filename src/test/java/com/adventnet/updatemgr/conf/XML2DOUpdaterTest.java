/*
 * Runs the update manager's data-file updater on old and new copies of XML data files and then
 * checks the database. The first test writes each old copy under a backup directory and each new
 * copy beside it. It seeds the table with the old rows, loads a migration mapping that names the
 * updater and the three files, calls updateChanges once per file, and reads back the rows that
 * carry its unique tag prefix. The second test loads two dd configurations and checks the one
 * without a listener attribute. The third runs the update manager's main through ToolRun and
 * expects exit code 0.
 */
package com.adventnet.updatemgr.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.DefaultDDUpdator;
import com.adventnet.persistence.UpdateManagerUtil;
import com.adventnet.persistence.XmlUpdator;
import com.adventnet.servicedesk.tools.ToolRun;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A changed data file applied as the update manager applies it (the call the README names): the
 * rows the new copy adds, changes and drops against the old copy reach the database; with
 * preference 2 a value edited in the database since stays; the files a module's conf-files.xml
 * names are recorded in ConfFile. The update manager's main runs on the mappings shipped.
 */
public class XML2DOUpdaterTest {

	@Test
	public void appliesTheChangesOfADataFile() throws Exception {
		BehindLicence.server();
		// A prefix unique to this run keeps its rows apart from any others in AdventNetErrorCode
		// and lets the final DELETE match only them.
		String tag = "X2D" + System.nanoTime();
		Path dir = Paths.get("target", "xml2do-" + tag);
		// The old copy sits under backup at the same path the file is later named by, dir +
		// "/data.xml", inside the backup directory passed to updateChanges. Against it the new
		// copy changes A from "first" to "changed", drops B and adds C.
		write(dir.resolve("backup/" + dir + "/data.xml"), row(tag + "A", 1, "first") + row(tag + "B", 2, "dropped"));
		write(dir.resolve("data.xml"), row(tag + "A", 1, "changed") + row(tag + "C", 3, "added"));
		// In the new copy K's code goes from 4 to 5, while the database row seeded below holds a
		// message that differs from both copies.
		write(dir.resolve("backup/" + dir + "/kept.xml"), row(tag + "K", 4, "as shipped"));
		write(dir.resolve("kept.xml"), row(tag + "K", 5, "shipped anew"));
		// the list of a module's data files: the files it names are recorded in ConfFile
		write(dir.resolve("backup/" + dir + "/mod/conf/conf-files.xml"), "");
		write(dir.resolve("mod/conf/conf-files.xml"), "<ConfFile URL=\"conf/" + tag + ".xml\" POPULATIONHANDLER=\"x\"/>");
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
			// The table starts as the old copies left it, except that K's message is edited.
			st.executeUpdate("INSERT INTO AdventNetErrorCode VALUES ('" + tag + "A', 1, 'first'), ('" + tag + "B', 2, 'dropped'), ('" + tag + "K', 4, 'edited here')");
		}
		try {
			// Maps the configuration "data" to the updater class; kept.xml alone has preference 2,
			// so only its database edit is expected to survive.
			UpdateManagerUtil.loadMigrationMappings(new ByteArrayInputStream(("<migration-config><configuration name=\"data\" type=\"do-xml\""
					+ " class=\"com.adventnet.updatemgr.conf.XML2DOUpdater\"><file name=\"" + dir + "/data.xml\" action=\"1\" preference=\"1\"/>"
					+ "<file name=\"" + dir + "/kept.xml\" action=\"1\" preference=\"2\"/><file name=\"" + dir + "/mod/conf/conf-files.xml\" action=\"1\" preference=\"1\"/>"
					+ "</configuration></migration-config>").getBytes(StandardCharsets.UTF_8)));
			XmlUpdator updator = (XmlUpdator) UpdateManagerUtil.getUpdator("data");
			// Each file is applied on its own, with the same backup directory and the change
			// listener of the configuration.
			assertTrue(updator.updateChanges(dir + "/data.xml", dir + "/backup", UpdateManagerUtil.getDOXMLChangeListener("data")));
			assertTrue(updator.updateChanges(dir + "/kept.xml", dir + "/backup", UpdateManagerUtil.getDOXMLChangeListener("data")));
			assertTrue(updator.updateChanges(dir + "/mod/conf/conf-files.xml", dir + "/backup", UpdateManagerUtil.getDOXMLChangeListener("data")));

			Map<String, String> rows = new HashMap<String, String>();
			try (Connection c = RelationalAPI.getInstance().getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT ERRORSTRING, ERRORCODE, ERRORMESSAGE FROM AdventNetErrorCode WHERE ERRORSTRING LIKE ?")) {
				ps.setString(1, tag + "%");
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						// Keys drop the tag, so a row named tag + "A" is stored as "A" with the
						// value "1 changed".
						rows.put(rs.getString(1).substring(tag.length()), rs.getInt(2) + " " + rs.getString(3));
					}
				}
			}
			// Expected trace: A takes the new message, B is deleted and C is inserted. K takes
			// code 5 from the new copy but keeps "edited here" from the database. The TreeMap
			// sorts the keys so the string is stable.
			assertEquals("{A=1 changed, C=3 added, K=5 edited here}", new java.util.TreeMap<String, String>(rows).toString());
			try (Connection c = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement("SELECT URL FROM ConfFile WHERE URL LIKE ?")) {
				// The stored URL must end in the module's directory, dir + "/mod", followed by the
				// listed relative URL conf/<tag>.xml.
				ps.setString(1, "%/" + dir + "/mod/conf/" + tag + ".xml");
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(rs.next());
				}
			}
		} finally {
			// Cleanup runs whatever the assertions did and removes only rows that carry this run's
			// tag.
			try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
				st.executeUpdate("DELETE FROM AdventNetErrorCode WHERE ERRORSTRING LIKE '" + tag + "%'");
				st.executeUpdate("DELETE FROM ConfFile WHERE URL LIKE '%" + tag + ".xml'");
			}
		}
	}

	@Test
	public void aDDConfigurationWithoutListenerGetsNone() throws Exception {
		// The static loaded flag is cleared before this load and again in finally, so other tests'
		// state does not decide this load and its mappings are not left marked as loaded.
		UpdateManagerUtil.isConfigurationsLoaded = false;
		try {
			UpdateManagerUtil.loadMigrationMappings(new ByteArrayInputStream(("<migration-config>"
					+ "<configuration name=\"ddWith\" type=\"dd\" class=\"com.adventnet.persistence.DefaultDDUpdator\" listener=\"com.adventnet.persistence.DefaultDDChangeListener\"/>"
					+ "<configuration name=\"ddWithout\" type=\"dd\" class=\"com.adventnet.persistence.DefaultDDUpdator\"/>"
					+ "</migration-config>").getBytes(StandardCharsets.UTF_8)));
			// ddWith names a listener and ddWithout does not; the listener of one configuration
			// must not reach the other.
			assertNull(((DefaultDDUpdator) UpdateManagerUtil.getUpdator("ddWithout")).getDDChangeListener());
		} finally {
			UpdateManagerUtil.isConfigurationsLoaded = false;
		}
	}

	@Test
	public void theMainRunsOnTheShippedMappings() throws Exception {
		// Runs UpdateManagerUtil's main in the working directory; the tool's output becomes the
		// failure message if the exit code is not 0.
		ToolRun run = ToolRun.run(new File("."), null, UpdateManagerUtil.class.getName());
		assertEquals(run.output, 0, run.exitCode);
	}

	private static String row(String name, int code, String message) {
		return "<AdventNetErrorCode ERRORSTRING=\"" + name + "\" ERRORCODE=\"" + code + "\" ERRORMESSAGE=\"" + message + "\"/>";
	}

	/**
	 * Creates any missing parent directories and wraps the rows in a UTF-8 data root; an empty
	 * string gives a data element with no rows.
	 */
	private static void write(Path file, String rows) throws Exception {
		Files.createDirectories(file.getParent());
		Files.write(file, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>" + rows + "</data>").getBytes(StandardCharsets.UTF_8));
	}
}
