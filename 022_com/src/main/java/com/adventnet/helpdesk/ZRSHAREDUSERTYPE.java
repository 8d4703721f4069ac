/*
 * Names the table "ZRSharedUserType" and its two columns: USERTYPEID at index 1 and NAME at index
 * 2.
 */
package com.adventnet.helpdesk;

public final class ZRSHAREDUSERTYPE 
{
	private ZRSHAREDUSERTYPE() {} 

	public static final String TABLE ="ZRSharedUserType" ;
	public static final String USERTYPEID ="USERTYPEID" ;
	public static final int USERTYPEID_IDX =1 ;
	public static final String NAME ="NAME" ;
	public static final int NAME_IDX =2 ;
}
