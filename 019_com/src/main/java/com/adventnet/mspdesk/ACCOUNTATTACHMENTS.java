/*
 * Names the AccountAttachments table and its four columns, each paired with an index counting from
 * 1 in declaration order.
 */
package com.adventnet.mspdesk;

public final class ACCOUNTATTACHMENTS
{
	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private ACCOUNTATTACHMENTS(){}
	public static final String TABLE = "AccountAttachments";
	public static final String ATTACHMENTID = "ATTACHMENTID";
	public static final int ATTACHMENTID_IDX = 1;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
	public static final String TODISPLAY = "TODISPLAY";
	public static final int TODISPLAY_IDX = 3;
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 4;
}
