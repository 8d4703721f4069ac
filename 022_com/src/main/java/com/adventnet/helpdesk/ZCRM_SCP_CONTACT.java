/*
 * Names the table "Zcrm_SCP_Contact" and its two columns: USERID at index 1 and ZCRMCONTACTID at
 * index 2.
 */
package com.adventnet.helpdesk;

public final class ZCRM_SCP_CONTACT 
{
	private ZCRM_SCP_CONTACT() {} 

	public static final String TABLE ="Zcrm_SCP_Contact" ;
	public static final String USERID ="USERID" ;
	public static final int USERID_IDX =1 ;
	public static final String ZCRMCONTACTID ="ZCRMCONTACTID" ;
	public static final int ZCRMCONTACTID_IDX =2 ;
}
