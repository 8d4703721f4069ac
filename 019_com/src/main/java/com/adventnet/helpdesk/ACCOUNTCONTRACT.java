/*
 * Names the AccountContract table and its 22 columns as string constants, each paired with an _IDX
 * constant giving its 1-based position. The class holds only static finals and has a private
 * constructor, so it is used only through its constants and is never instantiated.
 */
package com.adventnet.helpdesk;

public final class ACCOUNTCONTRACT
{
	/**
	 * Private so that no instance can be made; every member is static.
	 */
	private ACCOUNTCONTRACT () {
	}

	/**
	 * The table name is mixed case while the column names are upper case, and each column string
	 * matches its identifier exactly.
	 */
	public static final String TABLE = "AccountContract";

	/**
	 * CONTRACTID is index 1 here, and the same column string appears in other table classes in
	 * this package. The table is told apart by TABLE, not by the column name.
	 */
	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 1;

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;

	public static final String SERVICEPLANID = "SERVICEPLANID";
	public static final int SERVICEPLANID_IDX = 3;

	public static final String STARTDATE = "STARTDATE";
	public static final int STARTDATE_IDX = 4;

	public static final String EXPIRYDATE = "EXPIRYDATE";
	public static final int EXPIRYDATE_IDX = 5;

	public static final String CLOSEDDATE = "CLOSEDDATE";
	public static final int CLOSEDDATE_IDX = 6;

	public static final String BILLINGDATE = "BILLINGDATE";
	public static final int BILLINGDATE_IDX = 7;

	public static final String BILLINGEMAILID = "BILLINGEMAILID";
	public static final int BILLINGEMAILID_IDX = 8;

	public static final String CURRENCY = "CURRENCY";
	public static final int CURRENCY_IDX = 9;

	public static final String DISCOUNTRATE = "DISCOUNTRATE";
	public static final int DISCOUNTRATE_IDX = 10;

	public static final String BILLSENT = "BILLSENT";
	public static final int BILLSENT_IDX = 11;

	public static final String USAGENOTIFYLIMIT = "USAGENOTIFYLIMIT";
	public static final int USAGENOTIFYLIMIT_IDX = 12;

	public static final String USAGENOTIFYEMAIL = "USAGENOTIFYEMAIL";
	public static final int USAGENOTIFYEMAIL_IDX = 13;

	public static final String ISNOTIFIED = "ISNOTIFIED";
	public static final int ISNOTIFIED_IDX = 14;

	public static final String ROUNDOFFVALUE = "ROUNDOFFVALUE";
	public static final int ROUNDOFFVALUE_IDX = 15;

	public static final String ISACTIVECONTRACT = "ISACTIVECONTRACT";
	public static final int ISACTIVECONTRACT_IDX = 16;

	public static final String BILLUNCLOSED = "BILLUNCLOSED";
	public static final int BILLUNCLOSED_IDX = 17;

	public static final String REPORTDATEFORMAT = "REPORTDATEFORMAT";
	public static final int REPORTDATEFORMAT_IDX = 18;

	public static final String BILLINGREPORTTYPE = "BILLINGREPORTTYPE";
	public static final int BILLINGREPORTTYPE_IDX = 19;

	public static final String CONTRACTNAME = "CONTRACTNAME";
	public static final int CONTRACTNAME_IDX = 20;

	public static final String CONTRACTNO = "CONTRACTNO";
	public static final int CONTRACTNO_IDX = 21;

	/**
	 * This is the last column, and CONSUMEDDURINGTOPUP_IDX is 22, which equals the column count
	 * because the indexes run from 1 to 22 without gaps.
	 */
	public static final String CONSUMEDDURINGTOPUP = "CONSUMEDDURINGTOPUP";
	public static final int CONSUMEDDURINGTOPUP_IDX = 22;

}
