/*
 * Names the Group_ReplyAddress table and its three columns. SENDER_NAME and REPLY_ADDRESS sit at
 * positions 2 and 3 here but at 3 and 4 in DEPARTMENT_REPLYADDRESS.
 */
package com.adventnet.helpdesk;

public final class GROUP_REPLYADDRESS
{
	 private GROUP_REPLYADDRESS(){}
	public static final String TABLE = "Group_ReplyAddress";
	public static final String QUEUEID = "QUEUEID";
	 public static final int QUEUEID_IDX = 1;

	public static final String SENDER_NAME = "SENDER_NAME";
	 public static final int SENDER_NAME_IDX = 2;

	public static final String REPLY_ADDRESS = "REPLY_ADDRESS";
	 public static final int REPLY_ADDRESS_IDX = 3;

}
