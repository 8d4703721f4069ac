/*
 * OP_ values name the outcome of one operation; CFG_ values are separate bits, so flags combine
 * with OR, e.g. 1|4 = 5.
 */
package com.adventnet.wms.common;

//constants confugration for wms
public class WMSConstants {
	public final static int OP_ADDED = 1;
	public final static int OP_UPDATED = 2;
	public final static int OP_DELETED = 3;
	public final static int OP_SKIPED = 4;

	public final static int CFG_WRITE_TRANSCRIPT = 1;
	public final static int CFG_ALL_CONNECTION = 2;
	public final static int CFG_ALLOW_GUEST = 4;
}
