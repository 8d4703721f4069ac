/*
 * Puts one marked row into Solution and one into GlobalConfig, runs the backup tool in its own JVM
 * into a temporary folder, then opens the one encrypted part with the default backup password and
 * checks how each row was written as SQL. The nanoTime suffix keeps this run's rows apart from
 * others, and the finally block deletes both rows whether the assertions pass or not. The entry
 * helper turns one named zip entry into text.
 */
package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.tools.BackUp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;

import net.lingala.zip4j.core.ZipFile;

import org.junit.Test;

/**
 * The backup tool, run as the README says: the rows of two tables a try filled are in the backup,
 * encrypted with the scheduled backups' password (the default one the start sets).
 */
public class SDBackUpTest {

	@Test
	public void writesTheRowsOfTheTables() throws Exception {
		BehindLicence.server(); // the schema
		String word = "backupword" + System.nanoTime();
		File dir = Files.createTempDirectory("sdbackup").toFile();
		try (Connection c = RelationalAPI.getInstance().getConnection()) {
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO Solution (TITLE, DESCRIPTION) VALUES (?, ?)")) {
				ps.setString(1, "It's " + word);
				ps.setString(2, "two\nlines");
				ps.executeUpdate();
			}
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) VALUES (?, 'P', NULL)")) {
				ps.setString(1, word);
				ps.executeUpdate();
			}
		}
		try {
			ToolRun run = ToolRun.run(new File("."), null, "-Dserver.home=" + new File(".").getAbsolutePath(),
					SDBackUp.class.getName(), "-d", dir.getPath());
			// The tool writes into a single subfolder of dir; listFiles()[0] picks it, and the
			// check below expects exactly one part file inside.
			File[] backups = dir.listFiles()[0].listFiles();
			assertTrue(run.output, backups.length == 1 && backups[0].getName().endsWith("_part_1.data"));
			ZipFile zip = new ZipFile(backups[0]);
			zip.setPassword(BackUp.getInstance().getDefaultBackupPassword());
			String solutions = entry(zip, "solution.sql");
			String config = entry(zip, "globalconfig.sql");
			// The table name comes out lower-cased and quoted, the apostrophe of the title is
			// doubled as in an SQL literal, and the newline of the description is written as the
			// marker text shown.
			assertTrue(solutions, solutions.startsWith("INSERT INTO \"solution\" (") && solutions.contains("'It''s " + word + "', 'two__#CRLF10#__lines'"));
			// A NULL column is written as the bare word null, not as a quoted string.
			assertTrue(config, config.contains("'" + word + "', 'P', null)"));
			// After trimming, filelist.txt must hold exactly the name of the single part file.
			assertTrue(entry(zip, "filelist.txt").trim().equals(backups[0].getName()));
		} finally {
			try (Connection c = RelationalAPI.getInstance().getConnection();
					PreparedStatement ps = c.prepareStatement("DELETE FROM Solution WHERE TITLE = ?");
					PreparedStatement ps2 = c.prepareStatement("DELETE FROM GlobalConfig WHERE CATEGORY = ?")) {
				ps.setString(1, "It's " + word);
				ps.executeUpdate();
				ps2.setString(1, word);
				ps2.executeUpdate();
			}
		}
	}

	/**
	 * Reads the whole named entry, decrypted with the password already set on zip, as UTF-8; the
	 * stream is closed before returning.
	 */
	private static String entry(ZipFile zip, String name) throws Exception {
		try (java.io.InputStream in = zip.getInputStream(zip.getFileHeader(name))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
