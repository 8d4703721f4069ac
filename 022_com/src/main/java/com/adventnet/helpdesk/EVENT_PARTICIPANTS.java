/*
 * Names the Event_Participants table and its seven columns as string constants with 1-based int
 * positions.
 */
package com.adventnet.helpdesk;

public final class EVENT_PARTICIPANTS
{
	 private EVENT_PARTICIPANTS(){}
	public static final String TABLE = "Event_Participants";
	public static final String EVENT_INV_ID = "EVENT_INV_ID";
	 public static final int EVENT_INV_ID_IDX = 1;

	public static final String EVENT_ID = "EVENT_ID";
	 public static final int EVENT_ID_IDX = 2;

	public static final String USERID = "USERID";
	 public static final int USERID_IDX = 3;

	/**
	 * RESPONSE_ID has the same string value as EVENT_RESPONSE.RESPONSE_ID, which is at position 1
	 * there but 4 here, so an index from one table cannot be reused for the other.
	 */
	public static final String RESPONSE_ID = "RESPONSE_ID";
	 public static final int RESPONSE_ID_IDX = 4;

	public static final String RES_COMMENTS = "RES_COMMENTS";
	 public static final int RES_COMMENTS_IDX = 5;

	public static final String RES_DATE = "RES_DATE";
	 public static final int RES_DATE_IDX = 6;

	public static final String SHOWMEASBUSY = "SHOWMEASBUSY";
	 public static final int SHOWMEASBUSY_IDX = 7;

}
