package com.adventnet.servicedesk.util;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The help desk's cache helper that edition caches (MSPCacheUtil) build on, as FDSDCacheUtil
 * builds on FDCacheUtil: the keyed cache methods are CacheUtil's.
 */
public class SDCacheUtil extends CacheUtil {

	private static Logger logger = Logger.getLogger(SDCacheUtil.class.getName());

	/**
	 * A cached value looked up without a checked exception: a lookup that fails is logged and
	 * answered as a miss (null), so the caller loads the value afresh.
	 */
	public static Object getFromCache(String key, List tableNames, boolean clone) {
		try {
			return CacheUtil.getFromCache(key, tableNames, clone);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Cache lookup of " + key + " failed", e);
			return null;
		}
	}
}
