/*
 * Names the table "ZRSharedUsers" and its four columns, with indexes starting at 1 and following
 * list order.
 */
package com.adventnet.helpdesk;

public final class ZRSHAREDUSERS 
{
	private ZRSHAREDUSERS() {} 

	public static final String TABLE ="ZRSharedUsers" ;
	public static final String ID ="ID" ;
	public static final int ID_IDX =1 ;
	public static final String EMAILID ="EMAILID" ;
	public static final int EMAILID_IDX =2 ;
	public static final String USERID ="USERID" ;
	public static final int USERID_IDX =3 ;
	/**
	 * USERTYPEID uses the same string as ZRSHAREDUSERTYPE.USERTYPEID, where it sits at index 1
	 * rather than 4.
	 */
	public static final String USERTYPEID ="USERTYPEID" ;
	public static final int USERTYPEID_IDX =4 ;
}
