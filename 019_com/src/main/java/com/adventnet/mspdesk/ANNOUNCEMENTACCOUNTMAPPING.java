/*
 * Names a two-column table linking announcement IDs to account IDs, with each column's index
 * counting from 1.
 */
package com.adventnet.mspdesk;

public final class ANNOUNCEMENTACCOUNTMAPPING
{
	private ANNOUNCEMENTACCOUNTMAPPING(){}
	public static final String TABLE = "AnnouncementAccountMapping";
	public static final String ANNOUNCEID = "ANNOUNCEID";
	public static final int ANNOUNCEID_IDX = 1;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
}
