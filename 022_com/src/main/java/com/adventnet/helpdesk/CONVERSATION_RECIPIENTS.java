/*
 * Names the "Conversation_Recipients" table and its four columns at positions 1 to 4, as static
 * constants of a final class with a private constructor. CONVERSATIONID comes first, at position
 * 1, as it does in CONVERSATIONDESCRIPTION.
 */
package com.adventnet.helpdesk;

public final class CONVERSATION_RECIPIENTS
{
	private CONVERSATION_RECIPIENTS(){
	
	}
	public static final String TABLE = "Conversation_Recipients";
	public static final String CONVERSATIONID = "CONVERSATIONID";
	public static final int CONVERSATIONID_IDX = 1;
	public static final String RECIPIENT_NAME = "RECIPIENT_NAME";
	public static final int RECIPIENT_NAME_IDX = 2;
	public static final String RECIPIENT_EMAIL = "RECIPIENT_EMAIL";
	public static final int RECIPIENT_EMAIL_IDX = 3;
	public static final String TO_CC_BCC = "TO_CC_BCC";
	public static final int TO_CC_BCC_IDX = 4;
}
