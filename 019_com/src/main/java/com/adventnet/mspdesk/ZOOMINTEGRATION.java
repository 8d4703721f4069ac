/*
 * Names a three-column table of an ID, a parameter name and a parameter value; indexes count from
 * 1 in the order declared.
 */
package com.adventnet.mspdesk;

public final class ZOOMINTEGRATION
{
	private ZOOMINTEGRATION(){}
	public static final String TABLE = "ZoomIntegration";
	public static final String ZOOMID = "ZOOMID";
	public static final int ZOOMID_IDX = 1;
	public static final String PARAMETER = "PARAMETER";
	public static final int PARAMETER_IDX = 2;
	public static final String PARAMVALUE = "PARAMVALUE";
	public static final int PARAMVALUE_IDX = 3;
}
