/*
 * Holds the "BackupSchedule" table name and its five column names, with 1-based indexes from
 * BACKUPID_IDX = 1 to VERSION_IDX = 5. They are static constants of a final class with a private
 * constructor.
 */
package com.adventnet.helpdesk;

public final class BACKUPSCHEDULE
{
	private BACKUPSCHEDULE(){
	
	}
	public static final String TABLE = "BackupSchedule";
	public static final String BACKUPID = "BACKUPID";
	public static final int BACKUPID_IDX = 1;
	public static final String BACKUPFILEPATH = "BACKUPFILEPATH";
	public static final int BACKUPFILEPATH_IDX = 2;
	public static final String BACKUPDATE = "BACKUPDATE";
	public static final int BACKUPDATE_IDX = 3;
	public static final String STATUS = "STATUS";
	public static final int STATUS_IDX = 4;
	public static final String VERSION = "VERSION";
	public static final int VERSION_IDX = 5;
}
