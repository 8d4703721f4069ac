/*
 * Names the "ConversationMergeInfo" table and its two columns, OLDWOID at position 1 and
 * CONVERSATIONID at 2, as constants of a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class CONVERSATIONMERGEINFO
{
	private CONVERSATIONMERGEINFO(){
	
	}
	public static final String TABLE = "ConversationMergeInfo";
	public static final String OLDWOID = "OLDWOID";
	public static final int OLDWOID_IDX = 1;
	public static final String CONVERSATIONID = "CONVERSATIONID";
	public static final int CONVERSATIONID_IDX = 2;
}
