package com.calvodex.servicedesk.did;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.CacheUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The DID (the number that identifies this installation, from blog/customerInfo.txt) kept in
 * the cache under CacheUtil.PRODUCT_DID, where the header reads it.
 */
public class DIDUtil {

	private static Logger logger = Logger.getLogger(DIDUtil.class.getName());

	/**
	 * Reads the DID from the installation's customer info file into the cache. An installation
	 * without that file caches nothing.
	 */
	public static void loadDID() {
		try {
			String did = SDDataManager.getInstance().getDIDFormfile();
			if (did != null) {
				CacheUtil.addToCache(CacheUtil.PRODUCT_DID, did.trim(), null);
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "Unable to load the DID", e);// No I18N
		}
	}
}
