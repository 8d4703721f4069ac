/*
 * Names the Event_Response table and its four columns, RESPONSE_ID through ISDELETED, each with a
 * 1-based int position running from 1 to 4.
 */
package com.adventnet.helpdesk;

public final class EVENT_RESPONSE
{
	 private EVENT_RESPONSE(){}
	public static final String TABLE = "Event_Response";
	public static final String RESPONSE_ID = "RESPONSE_ID";
	 public static final int RESPONSE_ID_IDX = 1;

	public static final String RESPONSE = "RESPONSE";
	 public static final int RESPONSE_IDX = 2;

	public static final String DESCRIPTION = "DESCRIPTION";
	 public static final int DESCRIPTION_IDX = 3;

	public static final String ISDELETED = "ISDELETED";
	 public static final int ISDELETED_IDX = 4;

}
