/*
 * Holds the "RequestNotification" table name and fourteen column names as constants, each with a
 * position numbered 1 to 14 without gaps. The class cannot be instantiated and carries only static
 * values. Each column string matches its constant's name exactly.
 */
package com.adventnet.servicedeskplus;

public final class REQUESTNOTIFICATION {

  private REQUESTNOTIFICATION() {

  }


	public static final String TABLE = "RequestNotification";
	public static final String NOTIFICATIONID  =  "NOTIFICATIONID";


	public static final int NOTIFICATIONID_IDX  =  1 ;


	public static final String NOTIFICATIONTITLE  =  "NOTIFICATIONTITLE";


	public static final int NOTIFICATIONTITLE_IDX  =  2 ;


	public static final String NOTIFICATIONDATE  =  "NOTIFICATIONDATE";


	public static final int NOTIFICATIONDATE_IDX  =  3 ;


	public static final String SENDERID  =  "SENDERID";


	public static final int SENDERID_IDX  =  4 ;


	public static final String RECIPIENTID  =  "RECIPIENTID";


	public static final int RECIPIENTID_IDX  =  5 ;


	public static final String MESSAGEID  =  "MESSAGEID";


	public static final int MESSAGEID_IDX  =  6 ;


	public static final String NOTIFICATIONTYPE  =  "NOTIFICATIONTYPE";


	public static final int NOTIFICATIONTYPE_IDX  =  7 ;


	/**
	 * The flag-like names are spelled two ways, ISPUBLIC and HASATTACHMENT without an underscore
	 * but IS_DRAFT and IS_SYSTEM_NOTIFICATION with one. The exact string must be used when
	 * referring to a column.
	 */
	public static final String ISPUBLIC  =  "ISPUBLIC";


	public static final int ISPUBLIC_IDX  =  8 ;


	public static final String HASATTACHMENT  =  "HASATTACHMENT";


	public static final int HASATTACHMENT_IDX  =  9 ;


	public static final String IS_DRAFT  =  "IS_DRAFT";


	public static final int IS_DRAFT_IDX  =  10 ;


	/**
	 * HELPDESKID sits at 11 here, but at 1 in SMSCONFIG and at 4 in KB_TOPICS, so its index holds
	 * only within this class.
	 */
	public static final String HELPDESKID  =  "HELPDESKID";


	public static final int HELPDESKID_IDX  =  11 ;


	public static final String OLD_CONV_ID  =  "OLD_CONV_ID";


	public static final int OLD_CONV_ID_IDX  =  12 ;


	public static final String IS_SYSTEM_NOTIFICATION  =  "IS_SYSTEM_NOTIFICATION";


	public static final int IS_SYSTEM_NOTIFICATION_IDX  =  13 ;


	public static final String SENTIMENTID  =  "SENTIMENTID";


	public static final int SENTIMENTID_IDX  =  14 ;

}
