package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.tools.BackUp;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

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
		// the password the backup takes, made now where none is: a tool's JVM that makes it leaves this JVM's cache without it
		String password = BackUp.getInstance().getDefaultBackupPassword();
		try (Installation restored = new Installation("restore")) {
			ToolRun backup = ToolRun.run(new File("."), null, "-Dserver.home=" + new File(".").getAbsolutePath(), SDBackUp.class.getName(), "-d", restored.home.resolve("backup").toString());
			File backupFile = restored.home.resolve("backup").toFile().listFiles()[0].listFiles()[0];
			assertTrue(backup.output, backupFile.getName().endsWith("_part_1.data"));

			ToolRun restore = restored.run(password + "\ny\n", RestoreSDBackup.class.getName(), backupFile.getPath(), "CMD");
			assertTrue(restore.output, restore.output.contains("tables are restored successfully"));
			try (Connection c = restored.connection();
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
					PreparedStatement ps2 = c.prepareStatement("DELETE FROM GlobalConfig WHERE CATEGORY = ?")) {
				ps.setString(1, word);
				ps.executeUpdate();
				ps2.setString(1, word);
				ps2.executeUpdate();
			}
		}
	}

	/** A backup given by its bare file name, from the folder the tool runs in, is restored (the folder of the name was cut at a separator it has none of). */
	@Test
	public void restoresABackupNamedWithoutItsFolder() throws Exception {
		BehindLicence.server();
		String password = BackUp.getInstance().getDefaultBackupPassword();
		try (Installation restored = new Installation("restorebare")) {
			ToolRun backup = ToolRun.run(new File("."), null, "-Dserver.home=" + new File(".").getAbsolutePath(), SDBackUp.class.getName(), "-d", restored.home.resolve("backup").toString());
			File backupFile = restored.home.resolve("backup").toFile().listFiles()[0].listFiles()[0];
			assertTrue(backup.output, backupFile.getName().endsWith("_part_1.data"));
			for (File part : backupFile.getParentFile().listFiles()) {
				java.nio.file.Files.copy(part.toPath(), restored.home.resolve(part.getName()));
			}
			ToolRun restore = restored.run(password + "\ny\n", RestoreSDBackup.class.getName(), backupFile.getName(), "CMD");
			assertTrue(restore.output, restore.output.contains("tables are restored successfully"));
		}
	}
}
