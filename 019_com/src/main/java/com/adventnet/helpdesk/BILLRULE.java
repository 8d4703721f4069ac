/*
 * Names the BillRule table and its ten columns, indexed 1 to 10.
 */
package com.adventnet.helpdesk;

public final class BILLRULE
{
	private BILLRULE () {
	}

	public static final String TABLE = "BillRule";

	public static final String BILLRULEID = "BILLRULEID";
	public static final int BILLRULEID_IDX = 1;

	public static final String NAME = "NAME";
	public static final int NAME_IDX = 2;

	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 3;

	/**
	 * The two fixed-cost columns come first: FIXEDCOSTPERREQ at 4 and FIXEDCOSTPERHOUR at 5.
	 */
	public static final String FIXEDCOSTPERREQ = "FIXEDCOSTPERREQ";
	public static final int FIXEDCOSTPERREQ_IDX = 4;

	public static final String FIXEDCOSTPERHOUR = "FIXEDCOSTPERHOUR";
	public static final int FIXEDCOSTPERHOUR_IDX = 5;

	/**
	 * The four hour-cost columns at 6 to 9 follow the same operational, non-operational, weekend,
	 * holiday order as Arc_DiffRequestCharges. Here the first two are spelled OPHOURCOST and
	 * NONOPHOURCOST.
	 */
	public static final String OPHOURCOST = "OPHOURCOST";
	public static final int OPHOURCOST_IDX = 6;

	public static final String NONOPHOURCOST = "NONOPHOURCOST";
	public static final int NONOPHOURCOST_IDX = 7;

	public static final String WEEKENDHOURCOST = "WEEKENDHOURCOST";
	public static final int WEEKENDHOURCOST_IDX = 8;

	public static final String HOLIDAYHOURCOST = "HOLIDAYHOURCOST";
	public static final int HOLIDAYHOURCOST_IDX = 9;

	/**
	 * ISDELETED is the last column, at index 10.
	 */
	public static final String ISDELETED = "ISDELETED";
	public static final int ISDELETED_IDX = 10;

}
