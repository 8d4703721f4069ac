/*
 * Names the Arc_NoBillReqCharges table, which has only two columns: REQUESTCHARGEID at index 1 and
 * ISBILLABLEWORKLOG at index 2.
 */
package com.adventnet.helpdesk;

public final class ARC_NOBILLREQCHARGES
{
	private ARC_NOBILLREQCHARGES () {
	}

	public static final String TABLE = "Arc_NoBillReqCharges";

	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";
	public static final int REQUESTCHARGEID_IDX = 1;

	public static final String ISBILLABLEWORKLOG = "ISBILLABLEWORKLOG";
	public static final int ISBILLABLEWORKLOG_IDX = 2;

}
