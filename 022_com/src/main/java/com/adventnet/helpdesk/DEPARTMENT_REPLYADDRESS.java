/*
 * Names the Department_ReplyAddress table and its columns as string constants, pairing each column
 * with an int position.
 */
package com.adventnet.helpdesk;

public final class DEPARTMENT_REPLYADDRESS
{
	 private DEPARTMENT_REPLYADDRESS(){}
	public static final String TABLE = "Department_ReplyAddress";
	public static final String DEPARTMENTREPLYADDID = "DEPARTMENTREPLYADDID";
	 /**
	  * Positions start at 1, not 0, and rise by one per column, so REPLY_ADDRESS is 4.
	  */
	 public static final int DEPARTMENTREPLYADDID_IDX = 1;

	public static final String DEPARTMENTID = "DEPARTMENTID";
	 public static final int DEPARTMENTID_IDX = 2;

	public static final String SENDER_NAME = "SENDER_NAME";
	 public static final int SENDER_NAME_IDX = 3;

	public static final String REPLY_ADDRESS = "REPLY_ADDRESS";
	 public static final int REPLY_ADDRESS_IDX = 4;

}
