/*
 * Names "ConversationDescription" and its two columns, CONVERSATIONID at position 1 and
 * DESCRIPTION at 2, as static constants of a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class CONVERSATIONDESCRIPTION
{
	private CONVERSATIONDESCRIPTION(){
	
	}
	public static final String TABLE = "ConversationDescription";
	public static final String CONVERSATIONID = "CONVERSATIONID";
	public static final int CONVERSATIONID_IDX = 1;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 2;
}
