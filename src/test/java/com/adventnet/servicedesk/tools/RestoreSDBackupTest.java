package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Test;

/**
 * The backup restored as the README says, from an installation folder whose database holds only
 * what the start creates: the rows of two tables a try filled are back.
 */
public class RestoreSDBackupTest {

	@Test
	public void restoresTheRowsOfTheBackup() throws Exception {
		BehindLicence.server(); // the schema of the backed-up database
		String word = "restoreword" + System.nanoTime();
		try (Connection c = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO Solution (TITLE, DESCRIPTION) VALUES (?, 'two\nlines')");
				PreparedStatement ps2 = c.prepareStatement("INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) VALUES (?, 'P', 'it''s')")) {
			ps.setString(1, word);
			ps.executeUpdate();
			ps2.setString(1, word);
			ps2.executeUpdate();
		}
		Properties db = new Properties();
		try (FileInputStream in = new FileInputStream("conf/database_params.conf")) {
			db.load(in);
		}
		String name = db.getProperty("url").substring(db.getProperty("url").lastIndexOf('/') + 1) + "_restore";
		Path home = Files.createTempDirectory("restore");
		try {
			ToolRun backup = ToolRun.run(new File("."), null, "-Dserver.home=" + new File(".").getAbsolutePath(), SDBackUp.class.getName(), "-d", home.resolve("backup").toString());
			File backupFile = home.resolve("backup").toFile().listFiles()[0].listFiles()[0];
			assertTrue(backup.output, backupFile.getName().endsWith("_part_1.data"));

			// an installation of its own (database NAME_restore, a free web port), its schema made as the start makes it
			try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
				st.execute("DROP DATABASE IF EXISTS " + name);
				st.execute("CREATE DATABASE " + name);
			}
			copy(new File("conf"), home.resolve("conf").toFile());
			copy(new File("server/default/conf"), home.resolve("server/default/conf").toFile());
			Files.write(home.resolve("conf/database_params.conf"), new String(Files.readAllBytes(new File("conf/database_params.conf").toPath()), StandardCharsets.UTF_8)
					.replaceAll("url=.*", "url=" + db.getProperty("url") + "_restore").getBytes(StandardCharsets.UTF_8));
			try (ServerSocket free = new ServerSocket(0)) {
				Files.write(home.resolve("conf/TrayIconInfo.xml"), ("<TrayIconInfo><SDP-PROPERTIES WebPort=\"" + free.getLocalPort() + "\" RequestScheme=\"http\"/></TrayIconInfo>").getBytes(StandardCharsets.UTF_8));
			}
			ToolRun schema = ToolRun.run(home.toFile(), null, "-Dserver.home=" + home, RestoreSDBackupTest.class.getName(), home.resolve("conf/sql").toString());
			assertEquals(schema.output, 0, schema.exitCode);

			ToolRun restore = ToolRun.run(home.toFile(), "y\n", "-Dserver.home=" + home, RestoreSDBackup.class.getName(), backupFile.getPath(), "CMD");
			assertTrue(restore.output, restore.output.contains("tables are restored successfully"));
			try (Connection c = DriverManager.getConnection(db.getProperty("url") + "_restore", db.getProperty("username"), db.getProperty("password"));
					PreparedStatement ps = c.prepareStatement("SELECT s.DESCRIPTION, g.PARAMVALUE FROM Solution s, GlobalConfig g WHERE s.TITLE = ? AND g.CATEGORY = ?")) {
				ps.setString(1, word);
				ps.setString(2, word);
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(restore.output, rs.next());
					assertEquals("two\nlines", rs.getString(1));
					assertEquals("it's", rs.getString(2));
				}
			}
		} finally {
			try (Connection c = RelationalAPI.getInstance().getConnection();
					PreparedStatement ps = c.prepareStatement("DELETE FROM Solution WHERE TITLE = ?");
					PreparedStatement ps2 = c.prepareStatement("DELETE FROM GlobalConfig WHERE CATEGORY = ?");
					Statement st = c.createStatement()) {
				ps.setString(1, word);
				ps.executeUpdate();
				ps2.setString(1, word);
				ps2.executeUpdate();
				st.execute("DROP DATABASE IF EXISTS " + name);
			}
		}
	}

	/** Makes the schema and seed data of an installation's database, as the start does (args: its conf/sql). */
	public static void main(String[] args) throws Exception {
		ConfPopulator.populate(args[0], "ServiceDesk");
	}

	private static void copy(File from, File to) throws Exception {
		to.mkdirs();
		for (File f : from.listFiles()) {
			if (f.isDirectory()) {
				copy(f, new File(to, f.getName()));
			} else {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath());
			}
		}
	}
}
