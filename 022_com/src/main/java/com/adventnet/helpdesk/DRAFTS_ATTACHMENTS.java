/*
 * Names the Drafts_Attachments table and its two columns, ATTACHMENTID at position 1 and DRAFTID
 * at position 2.
 */
package com.adventnet.helpdesk;

public final class DRAFTS_ATTACHMENTS
{
	 private DRAFTS_ATTACHMENTS(){}
	public static final String TABLE = "Drafts_Attachments";
	public static final String ATTACHMENTID = "ATTACHMENTID";
	 public static final int ATTACHMENTID_IDX = 1;

	public static final String DRAFTID = "DRAFTID";
	 public static final int DRAFTID_IDX = 2;

}
