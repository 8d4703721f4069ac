/*
 * Test that sets up a scheduled backup by hand, runs ScheduledBackupTask once and checks the
 * recorded result. It puts the backup folder into GlobalConfig and a password into PasswordInfo,
 * then points SCHEDULE_BACKUP_PASSWORD at that password's id. In finally it deletes that password,
 * restores the kept setting and removes the BackupSchedule rows under the temp folder.
 */
package com.adventnet.servicedesk.setup.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.lingala.zip4j.core.ZipFile;

import org.junit.Test;

/**
 * The scheduled backup, run as the task engine runs it: the backup file in the configured folder,
 * encrypted with the scheduled backup password, its row in BackupSchedule.
 */
public class ScheduledBackupTaskTest {

	@Test
	public void takesTheBackupAndRecordsIt() throws Exception {
		BehindLicence.server();
		// A fresh temp folder, so this run's BackupSchedule row can be found by its path prefix.
		File dir = Files.createTempDirectory("scheduledbackup").toFile();
		// the scheduled backups' password the start set (the default one), put back at the end
		String kept = GlobalConfigUtil.getInstance().getGlobalConfigValue("-", "SCHEDULE_BACKUP_PASSWORD");
		try (Connection c = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) VALUES ('BACKUPSCHEDULE', 'BACKUPDIR', ?)");
				PreparedStatement pw = c.prepareStatement("INSERT INTO PasswordInfo (DOMAINPASSWORD) VALUES (?) RETURNING PASSWORDID")) {
			ps.setString(1, dir.getPath());
			ps.executeUpdate();
			// The password is stored in Encoder's new-base form; the PASSWORDID the insert returns
			// becomes the SCHEDULE_BACKUP_PASSWORD value.
			pw.setString(1, Encoder.convertToNewBase("Backup pass"));
			try (ResultSet rs = pw.executeQuery()) {
				rs.next();
				GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("-", "SCHEDULE_BACKUP_PASSWORD", rs.getString(1));
			}
		}
		try {
			// Runs the task once with a null argument.
			new ScheduledBackupTask().executeTask(null);
			try (Connection c = RelationalAPI.getInstance().getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT BACKUPFILEPATH, STATUS, VERSION, PASSWORD FROM BackupSchedule WHERE BACKUPFILEPATH LIKE ?")) {
				ps.setString(1, dir.getPath() + "%");
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue("no BackupSchedule row", rs.next());
					// The recorded path must be an existing file that ends in _part_1.data.
					assertTrue(rs.getString(1), new File(rs.getString(1)).isFile() && rs.getString(1).endsWith("_part_1.data"));
					assertEquals("OK", rs.getString(2));
					assertEquals("14000", rs.getString(3));
					// The PASSWORD column must hold the plain password, not the encoded form
					// written to PasswordInfo.
					assertEquals("Backup pass", rs.getString(4));
					assertTrue(new ZipFile(rs.getString(1)).isEncrypted());
				}
			}
		} finally {
			try (Connection c = RelationalAPI.getInstance().getConnection();
					PreparedStatement ps = c.prepareStatement("DELETE FROM GlobalConfig WHERE CATEGORY = 'BACKUPSCHEDULE' AND PARAMETER = 'BACKUPDIR'"
							+ " OR CATEGORY = 'SCHEDULE_BACKUP_PASSWORD' AND PARAMVALUE IS DISTINCT FROM ?");
					PreparedStatement pw = c.prepareStatement("DELETE FROM PasswordInfo WHERE PASSWORDID = (SELECT CAST(PARAMVALUE AS BIGINT) FROM GlobalConfig WHERE CATEGORY = 'SCHEDULE_BACKUP_PASSWORD')");
					PreparedStatement ps2 = c.prepareStatement("DELETE FROM BackupSchedule WHERE BACKUPFILEPATH LIKE ?")) {
				// The password row is deleted first, while SCHEDULE_BACKUP_PASSWORD still points
				// at the test's PasswordInfo id; once the kept value is written back, the subquery
				// would match the original password instead.
				pw.executeUpdate();
				if (kept != null) {
					GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("-", "SCHEDULE_BACKUP_PASSWORD", kept);
				}
				// Deletes the folder setting and any SCHEDULE_BACKUP_PASSWORD row whose value
				// differs from the kept one. With kept null, IS DISTINCT FROM removes every such
				// row that has a value.
				ps.setString(1, kept);
				ps.executeUpdate();
				ps2.setString(1, dir.getPath() + "%");
				ps2.executeUpdate();
			}
		}
	}
}
