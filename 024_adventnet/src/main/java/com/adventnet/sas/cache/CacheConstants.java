/*
 * Integer codes that pick which cache kind a CacheChangeEvent targets.
 */
package com.adventnet.sas.cache;

public class CacheConstants
{
	public static final int DATA_CACHE = 1;

	public static final int METADATA_CACHE = 2;

	public static final int PERSONALITY_CACHE = 3;

}
