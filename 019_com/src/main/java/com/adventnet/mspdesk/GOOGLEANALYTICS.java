/*
 * Names a three-column table and its columns, each index counting from 1 in declaration order.
 */
package com.adventnet.mspdesk;

public final class GOOGLEANALYTICS
{
	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private GOOGLEANALYTICS(){}
	public static final String TABLE = "GoogleAnalytics";
	public static final String GOOGLEANALYTICSID = "GOOGLEANALYTICSID";
	public static final int GOOGLEANALYTICSID_IDX = 1;
	public static final String ISENABLED = "ISENABLED";
	public static final int ISENABLED_IDX = 2;
	public static final String SCRIPT_CODE = "SCRIPT_CODE";
	public static final int SCRIPT_CODE_IDX = 3;
}
