/*
 * Names the GraphType table and its two columns, and the GRAPHTYPE field has the same name as its
 * class, which Java allows.
 */
package com.adventnet.helpdesk;

public final class GRAPHTYPE
{
	 private GRAPHTYPE(){}
	public static final String TABLE = "GraphType";
	public static final String GRAPHTYPEID = "GRAPHTYPEID";
	 public static final int GRAPHTYPEID_IDX = 1;

	public static final String GRAPHTYPE = "GRAPHTYPE";
	 public static final int GRAPHTYPE_IDX = 2;

}
