/*
 * Names the ContractTax table, with CONTRACTID at index 1 and TAXID at index 2.
 */
package com.adventnet.helpdesk;

public final class CONTRACTTAX
{
	private CONTRACTTAX () {
	}

	public static final String TABLE = "ContractTax";

	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 1;

	public static final String TAXID = "TAXID";
	public static final int TAXID_IDX = 2;

}
