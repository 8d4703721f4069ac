/*
 * Names a two-column table linking change IDs to account IDs, with column indexes counting from 1.
 */
package com.adventnet.mspdesk;

public final class CHANGEACCOUNTMAPPING
{
	private CHANGEACCOUNTMAPPING(){}
	public static final String TABLE = "ChangeAccountMapping";
	public static final String CHANGEID = "CHANGEID";
	public static final int CHANGEID_IDX = 1;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
}
