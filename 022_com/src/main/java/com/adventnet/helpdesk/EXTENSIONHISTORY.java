/*
 * Names the ExtensionHistory table and its three columns as string constants with 1-based int
 * positions: CALLHISTORYID is 1, EXTENSION is 2 and TIMEOFDIAL is 3.
 */
package com.adventnet.helpdesk;

public final class EXTENSIONHISTORY
{
	 private EXTENSIONHISTORY(){}
	public static final String TABLE = "ExtensionHistory";
	public static final String CALLHISTORYID = "CALLHISTORYID";
	 public static final int CALLHISTORYID_IDX = 1;

	public static final String EXTENSION = "EXTENSION";
	 public static final int EXTENSION_IDX = 2;

	public static final String TIMEOFDIAL = "TIMEOFDIAL";
	 public static final int TIMEOFDIAL_IDX = 3;

}
