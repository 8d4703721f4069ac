/*
 * Names the EventDefinition table and its eight columns as constants, and each _IDX int gives a
 * 1-based position in declaration order.
 */
package com.adventnet.helpdesk;

public final class EVENTDEFINITION
{
	 private EVENTDEFINITION(){}
	public static final String TABLE = "EventDefinition";
	/**
	 * EVENT_ID has the same string value as EVENT_PARTICIPANTS.EVENT_ID, where it sits at position
	 * 2 instead of 1.
	 */
	public static final String EVENT_ID = "EVENT_ID";
	 public static final int EVENT_ID_IDX = 1;

	public static final String ALLDAYEVENT = "ALLDAYEVENT";
	 public static final int ALLDAYEVENT_IDX = 2;

	public static final String STARTTIME = "STARTTIME";
	 public static final int STARTTIME_IDX = 3;

	public static final String ENDTIME = "ENDTIME";
	 public static final int ENDTIME_IDX = 4;

	public static final String LOCATION = "LOCATION";
	 public static final int LOCATION_IDX = 5;

	public static final String NOTIFYINVITEES = "NOTIFYINVITEES";
	 public static final int NOTIFYINVITEES_IDX = 6;

	public static final String UPDATEINVITEERES = "UPDATEINVITEERES";
	 public static final int UPDATEINVITEERES_IDX = 7;

	public static final String PRIVACY = "PRIVACY";
	 public static final int PRIVACY_IDX = 8;

}
