/*
 * Holds name constants for the TPFieldDetails table and its four columns, each column paired with
 * an index constant numbered 1 to 4 in declaration order.
 */
package com.adventnet.mspdesk;

public final class TPFIELDDETAILS 
{
	private TPFIELDDETAILS() 
 	{
 	}
	public static final String TABLE = "TPFieldDetails";
	public static final String TPFIELDID = "TPFIELDID";
	public static final int TPFIELDID_IDX = 1;
	public static final String TPMODULEID = "TPMODULEID";
	public static final int TPMODULEID_IDX = 2;
	public static final String FIELDNAME = "FIELDNAME";
	public static final int FIELDNAME_IDX = 3;
	public static final String DISPLAYVALUE = "DISPLAYVALUE";
	public static final int DISPLAYVALUE_IDX = 4;
}
