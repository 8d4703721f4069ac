/*
 * Names a two-column table linking user IDs to account IDs, with column indexes counting from 1.
 */
package com.adventnet.mspdesk;

public final class REQUESTERACCOUNTMAPPING
{
	private REQUESTERACCOUNTMAPPING(){}
	public static final String TABLE = "RequesterAccountMapping";
	public static final String USERID = "USERID";
	public static final int USERID_IDX = 1;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
}
