/*
 * Names a three-column table of an ID, a parameter and its value, with column indexes counting
 * from 1 in declaration order.
 */
package com.adventnet.mspdesk;

public final class ZOHOASSIST
{
	private ZOHOASSIST(){}
	public static final String TABLE = "ZohoAssist";
	public static final String ZOHOASSISTID = "ZOHOASSISTID";
	public static final int ZOHOASSISTID_IDX = 1;
	public static final String PARAMETER = "PARAMETER";
	public static final int PARAMETER_IDX = 2;
	public static final String PARAMVALUE = "PARAMVALUE";
	public static final int PARAMVALUE_IDX = 3;
}
