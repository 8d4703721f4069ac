/*
 * Names a two-column table linking problem IDs to account IDs, with each column's index counting
 * from 1.
 */
package com.adventnet.mspdesk;

public final class PROBLEMACCOUNTMAPPING
{
	private PROBLEMACCOUNTMAPPING(){}
	public static final String TABLE = "ProblemAccountMapping";
	public static final String PROBLEMID = "PROBLEMID";
	public static final int PROBLEMID_IDX = 1;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
}
