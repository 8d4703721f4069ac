/*
 * Holds the "Conversation_Label" table name and five column name/position pairs numbered 1 to 5.
 * ASSIGNEDTIME is 5 here and 25 in ARC_WORKORDER, so indexes are tied to their own class.
 */
package com.adventnet.helpdesk;

public final class CONVERSATION_LABEL
{
	private CONVERSATION_LABEL(){
	
	}
	public static final String TABLE = "Conversation_Label";
	public static final String CONV_LABEL_ID = "CONV_LABEL_ID";
	public static final int CONV_LABEL_ID_IDX = 1;
	public static final String CONVERSATIONID = "CONVERSATIONID";
	public static final int CONVERSATIONID_IDX = 2;
	public static final String LABEL_ID = "LABEL_ID";
	public static final int LABEL_ID_IDX = 3;
	public static final String ASSIGNEDBY = "ASSIGNEDBY";
	public static final int ASSIGNEDBY_IDX = 4;
	public static final String ASSIGNEDTIME = "ASSIGNEDTIME";
	public static final int ASSIGNEDTIME_IDX = 5;
}
