/*
 * Names the AddRequestCharges table and its five columns, with indexes 1 to 5.
 */
package com.adventnet.helpdesk;

public final class ADDREQUESTCHARGES
{
	private ADDREQUESTCHARGES () {
	}

	public static final String TABLE = "AddRequestCharges";

	/**
	 * ADDREQUESTCHARGEID is index 1 and REQUESTCHARGEID is index 2. The names differ only by the
	 * ADD prefix, so using one for the other still compiles but names the wrong column.
	 */
	public static final String ADDREQUESTCHARGEID = "ADDREQUESTCHARGEID";
	public static final int ADDREQUESTCHARGEID_IDX = 1;

	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";
	public static final int REQUESTCHARGEID_IDX = 2;

	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 3;

	public static final String QUANTITY = "QUANTITY";
	public static final int QUANTITY_IDX = 4;

	public static final String PRICE = "PRICE";
	public static final int PRICE_IDX = 5;

}
