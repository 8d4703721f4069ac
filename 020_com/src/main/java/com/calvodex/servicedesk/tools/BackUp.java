package com.calvodex.servicedesk.tools;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;

import java.security.SecureRandom;

/**
 * The backup of the installation: its default password, the one the scheduled backups use until
 * an admin sets another. It is made once for the installation and kept in GlobalConfig
 * (DEFAULT_BACKUP_PASSWORD / BACKUPSCHEDULE).
 */
public class BackUp {

	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
	private static BackUp instance = null;

	public static synchronized BackUp getInstance() {
		if (instance == null) {
			instance = new BackUp();
		}
		return instance;
	}

	public synchronized String getDefaultBackupPassword() throws Exception {
		String password = GlobalConfigUtil.getInstance().getGlobalConfigValue("DEFAULT_BACKUP_PASSWORD", "BACKUPSCHEDULE");
		if (password == null || password.trim().length() == 0) {
			SecureRandom random = new SecureRandom();
			StringBuilder sb = new StringBuilder(16);
			for (int i = 0; i < 16; i++) {
				sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
			}
			password = sb.toString();
			GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("DEFAULT_BACKUP_PASSWORD", "BACKUPSCHEDULE", password);
		}
		return password;
	}
}
