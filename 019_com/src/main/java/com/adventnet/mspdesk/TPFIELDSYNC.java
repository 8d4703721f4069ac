/*
 * Holds name constants for the TPFieldSync table and its six columns, each paired with an index
 * constant numbered 1 to 6 in declaration order.
 */
package com.adventnet.mspdesk;

public final class TPFIELDSYNC 
{
	private TPFIELDSYNC() 
 	{
 	}
	public static final String TABLE = "TPFieldSync";
	public static final String FIELDSYNCID = "FIELDSYNCID";
	public static final int FIELDSYNCID_IDX = 1;
	public static final String MODULESYNCID = "MODULESYNCID";
	public static final int MODULESYNCID_IDX = 2;
	/**
	 * The index constants are plain ints, so inserting a column here means renumbering every later
	 * _IDX value by hand.
	 */
	public static final String SDPFIELDID = "SDPFIELDID";
	public static final int SDPFIELDID_IDX = 3;
	public static final String TPFIELDID = "TPFIELDID";
	public static final int TPFIELDID_IDX = 4;
	public static final String ISMANDATORY = "ISMANDATORY";
	public static final int ISMANDATORY_IDX = 5;
	public static final String ISEDITABLE = "ISEDITABLE";
	public static final int ISEDITABLE_IDX = 6;
}
