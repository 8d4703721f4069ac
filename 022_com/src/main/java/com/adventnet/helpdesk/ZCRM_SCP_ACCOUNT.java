/*
 * Names the table "Zcrm_SCP_Account" and its two columns: CUSTOMER_ID at index 1 and ZCRMACCOUNTID
 * at index 2.
 */
package com.adventnet.helpdesk;

public final class ZCRM_SCP_ACCOUNT 
{
	private ZCRM_SCP_ACCOUNT() {} 

	public static final String TABLE ="Zcrm_SCP_Account" ;
	public static final String CUSTOMER_ID ="CUSTOMER_ID" ;
	public static final int CUSTOMER_ID_IDX =1 ;
	public static final String ZCRMACCOUNTID ="ZCRMACCOUNTID" ;
	public static final int ZCRMACCOUNTID_IDX =2 ;
}
