/*
 * Holds the "ConversationHistory" table name and its five column names with 1-based indexes.
 * CONVERSATIONID is 2 here but 1 in CONVERSATION, so each index must be read from the class it
 * belongs to.
 */
package com.adventnet.helpdesk;

public final class CONVERSATIONHISTORY
{
	private CONVERSATIONHISTORY(){
	
	}
	public static final String TABLE = "ConversationHistory";
	public static final String HISTORYID = "HISTORYID";
	public static final int HISTORYID_IDX = 1;
	public static final String CONVERSATIONID = "CONVERSATIONID";
	public static final int CONVERSATIONID_IDX = 2;
	public static final String OPERATIONOWNERID = "OPERATIONOWNERID";
	public static final int OPERATIONOWNERID_IDX = 3;
	public static final String OPERATIONTIME = "OPERATIONTIME";
	public static final int OPERATIONTIME_IDX = 4;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 5;
}
