package com.adventnet.facilities.tools;

import com.adventnet.servicedesk.tools.SDBackUp;

import java.io.File;
import java.util.HashMap;

/**
 * The facilities' backup (FDScheduledBackupTask): the help desk's backup (SDBackUp: every table,
 * the attachment folders, one archive in a folder of its own under the backup directory), with the
 * name the facilities' task records.
 */
public class FDBackUp extends SDBackUp
{
	private boolean configured = false;

	public void setBackupConfiguration(HashMap configuration)
	{
		configured = configuration != null && configuration.get("BACKUPDIR") != null;
		super.setBackupConfiguration(configuration);
	}

	/**
	 * Takes the backup. Without a BACKUPDIR setting it goes under the installation's backup folder
	 * (server.dir/backup), where FDScheduledBackupTask records it.
	 */
	public void process() throws Exception
	{
		String serverDir = System.getProperty("server.dir");
		if(!configured && serverDir != null)
		{
			HashMap configuration = new HashMap();
			configuration.put("BACKUPDIR", serverDir + File.separator + "backup");
			super.setBackupConfiguration(configuration);
		}
		super.process();
	}

	/**
	 * The backup file process() wrote, as a path under the backup directory (the BACKUPDIR of the
	 * schedule's settings): its folder, then the file. The build number is in the backup itself
	 * (backup_info.xml), not in the name. Null before process() has run.
	 */
	public String getBackupFileName(String buildNumber)
	{
		String dir = getBackupDir();
		if(dir == null || filenametoschedule == null)
		{
			return null;
		}
		return new File(dir).getName() + File.separator + filenametoschedule;
	}

	public static void main(String[] args) throws Exception
	{
		SDBackUp.main(args);
	}
}
