/*
 * Runs the facilities' scheduled backup task once against a fresh temporary folder, which is first
 * registered as the BACKUPDIR setting in GlobalConfig. The task's BackupSchedule row is then found
 * by that folder's path prefix and its archive is opened. The finally block deletes both the
 * setting and the row.
 */
package com.adventnet.facilities.setup.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import net.lingala.zip4j.core.ZipFile;

import org.junit.Test;

/** The facilities' backup, run as the task engine runs it: the archive in the configured folder, its row in BackupSchedule. */
public class FDScheduledBackupTaskTest {

	@Test
	public void takesTheBackupAndRecordsIt() throws Exception {
		BehindLicence.server();
		// A new folder for each run, so the LIKE prefix below matches only the row this run's
		// backup writes.
		File dir = Files.createTempDirectory("fdbackup").toFile();
		try (Connection c = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) VALUES ('BACKUPSCHEDULE', 'BACKUPDIR', ?)")) {
			ps.setString(1, dir.getPath());
			ps.executeUpdate();
		}
		try {
			// Called directly, so the row and the archive are checked as soon as it returns.
			new FDScheduledBackupTask().executeTask(null);
			try (Connection c = RelationalAPI.getInstance().getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT BACKUPFILEPATH, STATUS, VERSION FROM BackupSchedule WHERE BACKUPFILEPATH LIKE ?")) {
				ps.setString(1, dir.getPath() + "%");
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue("no BackupSchedule row", rs.next());
					File backup = new File(rs.getString(1));
					assertTrue(rs.getString(1), backup.isFile() && backup.getName().endsWith("_part_1.data"));
					assertEquals("OK", rs.getString(2));
					assertEquals("14000", rs.getString(3));
					// the facilities' own tables are in it
					ZipFile zip = new ZipFile(backup);
					// Finding both entries by name shows the file opens as an archive that holds a
					// table dump.
					assertTrue(zip.getFileHeader("buildingdefinition.sql") != null && zip.getFileHeader("backup_info.xml") != null);
				}
			}
		} finally {
			// Runs even when an assertion fails; the archive and the folder stay on disk.
			try (Connection c = RelationalAPI.getInstance().getConnection();
					PreparedStatement ps = c.prepareStatement("DELETE FROM GlobalConfig WHERE CATEGORY = 'BACKUPSCHEDULE' AND PARAMETER = 'BACKUPDIR'");
					PreparedStatement ps2 = c.prepareStatement("DELETE FROM BackupSchedule WHERE BACKUPFILEPATH LIKE ?")) {
				ps.executeUpdate();
				ps2.setString(1, dir.getPath() + "%");
				ps2.executeUpdate();
			}
		}
	}
}
