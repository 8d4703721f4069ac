/*
 * Holds the AccContAttachment table name and its two column names, CONTRACTID and ATTACHMENTID,
 * each paired with a 1-based index.
 */
package com.adventnet.helpdesk;

public final class ACCCONTATTACHMENT
{
	private ACCCONTATTACHMENT () {
	}

	public static final String TABLE = "AccContAttachment";

	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 1;

	public static final String ATTACHMENTID = "ATTACHMENTID";
	public static final int ATTACHMENTID_IDX = 2;

}
