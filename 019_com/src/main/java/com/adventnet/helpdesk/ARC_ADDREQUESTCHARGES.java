/*
 * Mirrors ADDREQUESTCHARGES column for column, with the same five names at the same indexes 1 to
 * 5. Only TABLE differs, so code can switch the table name and keep the same column constants.
 */
package com.adventnet.helpdesk;

public final class ARC_ADDREQUESTCHARGES
{
	private ARC_ADDREQUESTCHARGES () {
	}

	public static final String TABLE = "Arc_AddRequestCharges";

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
