/*
 * Adds two cache key constants to the inherited cache utility.
 */
package com.adventnet.facilities.util;

public class FDSDCacheUtil extends FDCacheUtil {

	public static final String PREAPPR_CTIDS = "PREAPPR_CTIDS";
	public static final String STATUS_DEFINITION = "STATUS_DEFINITION";


}
