/*
 * Lists the "InstanceBackUpHistory" table and its seven columns as name strings with positions
 * counted from 1. The class carries only static constants and cannot be instantiated.
 */
package com.adventnet.servicedeskplus;

public final class INSTANCEBACKUPHISTORY {

  private INSTANCEBACKUPHISTORY() {

  }


	public static final String TABLE = "InstanceBackUpHistory";
	public static final String BACKUPID  =  "BACKUPID";


	public static final int BACKUPID_IDX  =  1 ;


	public static final String BACKUPFILENAME  =  "BACKUPFILENAME";


	public static final int BACKUPFILENAME_IDX  =  2 ;


	public static final String BACKUP_START_TIME  =  "BACKUP_START_TIME";


	public static final int BACKUP_START_TIME_IDX  =  3 ;


	public static final String BACKUP_END_TIME  =  "BACKUP_END_TIME";


	public static final int BACKUP_END_TIME_IDX  =  4 ;


	public static final String STATUS  =  "STATUS";


	public static final int STATUS_IDX  =  5 ;


	/**
	 * Only the column's name is kept here: the constant holds the text "PASSWORD" and no value
	 * from any row.
	 */
	public static final String PASSWORD  =  "PASSWORD";


	public static final int PASSWORD_IDX  =  6 ;


	public static final String HELPDESKID  =  "HELPDESKID";


	public static final int HELPDESKID_IDX  =  7 ;

}
