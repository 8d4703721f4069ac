/*
 * Names the Chat_Exclude_Accounts table, whose only column is ACCOUNTID at index 1.
 */
package com.adventnet.helpdesk;

public final class CHAT_EXCLUDE_ACCOUNTS
{
	private CHAT_EXCLUDE_ACCOUNTS () {
	}

	public static final String TABLE = "Chat_Exclude_Accounts";

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 1;

}
