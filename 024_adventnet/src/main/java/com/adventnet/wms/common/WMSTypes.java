/*
 * Integer message-type codes: WM_ codes take 0, 1, 2 and 6, and CT_ codes run from 10 to 20
 * without gaps, so no value repeats across the two groups and each can be matched directly in a
 * switch.
 */
package com.adventnet.wms.common;

//wms message types
public class WMSTypes {

	public static final int WM_ACK_CONNECT = 0;
	public static final int WM_INFO = 1;
	public static final int WM_CUSTOM = 2;
	public static final int WM_PRESENCE = 6;
	public static final int CT_JOIN = 10;
	public static final int CT_QUIT = 11;
	public static final int CT_TXT_MSG = 12;	
	public static final int CT_NFY_USERSTATUS = 13;
	public static final int CT_NFY_USERADD = 14;
	public static final int CT_NFY_USERDELETE = 15;
	public static final int CT_INF_MSG = 16;
	public static final int CT_GUEST_DENIED = 17;
	public static final int CT_NFY_GUESTACCESS = 18;
	public static final int CT_NFY_SETTITLE = 19;
	public static final int CT_ATT_MSG = 20;

}
