/*
 * Holds the "Conversation" table name and its seven columns, numbered 1 to 7 in declaration order,
 * as name/index constant pairs in a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class CONVERSATION
{
	private CONVERSATION(){
	
	}
	public static final String TABLE = "Conversation";
	public static final String CONVERSATIONID = "CONVERSATIONID";
	public static final int CONVERSATIONID_IDX = 1;
	/**
	 * WORKORDERID is position 2 here but 1 in ARC_WORKORDER, so reading it needs this class's
	 * index.
	 */
	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 2;
	public static final String REQUESTERID = "REQUESTERID";
	public static final int REQUESTERID_IDX = 3;
	public static final String CREATEDTIME = "CREATEDTIME";
	public static final int CREATEDTIME_IDX = 4;
	public static final String TITLE = "TITLE";
	public static final int TITLE_IDX = 5;
	public static final String DISPLAYSTATUS = "DISPLAYSTATUS";
	public static final int DISPLAYSTATUS_IDX = 6;
	public static final String HASATTACHMENTS = "HASATTACHMENTS";
	public static final int HASATTACHMENTS_IDX = 7;
}
