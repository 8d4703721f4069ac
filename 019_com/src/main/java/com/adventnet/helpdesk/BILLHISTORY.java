/*
 * Names the BillHistory table and its 14 columns as string constants with 1-based _IDX positions,
 * and the private constructor prevents instantiation.
 */
package com.adventnet.helpdesk;

public final class BILLHISTORY
{
	private BILLHISTORY () {
	}

	public static final String TABLE = "BillHistory";

	/**
	 * BILLID is index 1 here, but the same column name is index 4 in Arc_WorklogToContract and
	 * Arc_WorkorderToContract.
	 */
	public static final String BILLID = "BILLID";
	public static final int BILLID_IDX = 1;

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;

	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 3;

	public static final String BILLDATE = "BILLDATE";
	public static final int BILLDATE_IDX = 4;

	/**
	 * BILLSTARTDATE and BILLENDDATE, at 5 and 6, follow BILLDATE at 4.
	 */
	public static final String BILLSTARTDATE = "BILLSTARTDATE";
	public static final int BILLSTARTDATE_IDX = 5;

	public static final String BILLENDDATE = "BILLENDDATE";
	public static final int BILLENDDATE_IDX = 6;

	/**
	 * The amount columns are BILLAMOUNT at 7, AMOUNTPAID at 8 and CLOSINGBALANCE at 9. The
	 * constants only name them and encode no arithmetic between them.
	 */
	public static final String BILLAMOUNT = "BILLAMOUNT";
	public static final int BILLAMOUNT_IDX = 7;

	public static final String AMOUNTPAID = "AMOUNTPAID";
	public static final int AMOUNTPAID_IDX = 8;

	public static final String CLOSINGBALANCE = "CLOSINGBALANCE";
	public static final int CLOSINGBALANCE_IDX = 9;

	public static final String TOPPEDUPALLOWANCE = "TOPPEDUPALLOWANCE";
	public static final int TOPPEDUPALLOWANCE_IDX = 10;

	public static final String BILLPAID = "BILLPAID";
	public static final int BILLPAID_IDX = 11;

	public static final String BILLPAIDDATE = "BILLPAIDDATE";
	public static final int BILLPAIDDATE_IDX = 12;

	public static final String BILLUPDATETECH = "BILLUPDATETECH";
	public static final int BILLUPDATETECH_IDX = 13;

	/**
	 * BILLFILE is the last column, so BILLFILE_IDX of 14 equals the column count.
	 */
	public static final String BILLFILE = "BILLFILE";
	public static final int BILLFILE_IDX = 14;

}
