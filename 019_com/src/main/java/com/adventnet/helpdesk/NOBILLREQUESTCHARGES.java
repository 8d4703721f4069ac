/*
 * Names the NoBillRequestCharges columns: REQUESTCHARGEID at 1, as in the fixed and differential
 * charge tables, and ISBILLABLEWORKLOG at 2.
 */
package com.adventnet.helpdesk;

public final class NOBILLREQUESTCHARGES 
{
	private NOBILLREQUESTCHARGES()
	{
	}
	public static final String TABLE = "NoBillRequestCharges";
	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";
	public static final int REQUESTCHARGEID_IDX = 1;
	
	public static final String ISBILLABLEWORKLOG  = "ISBILLABLEWORKLOG";
	public static final int ISBILLABLEWORKLOG_IDX = 2;

}
