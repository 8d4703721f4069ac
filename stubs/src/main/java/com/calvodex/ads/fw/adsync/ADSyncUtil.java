// Stand-in for the maker's Active Directory sync framework (no registry serves it; no directory server is reached from this build): starts and tracks domain syncs. No
// directory server is configured, so a sync finds no domain and ends at once; no object is known.
package com.calvodex.ads.fw.adsync;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ADSyncUtil {

	private static final Logger LOGGER = Logger.getLogger(ADSyncUtil.class.getName());

	public static void synchronizeDomains(boolean isFullSync) {
		LOGGER.info("Active Directory sync is not available in this build; no domain synchronised");
	}

	public static void waitForDeltaSyncCompletion() {
	}

	public static void waitForFullSyncCompletion() {
	}

	public static void disableSync(Long domainId, String objectType, String reason) {
	}

	/** The table synchronised objects of a type are kept in; none, as no sync engine is present. */
	public static String getTableNameForObjectType(String objectType) {
		return null;
	}

	public static List<String> getUnknownObjectsBaseDN(String tableName, String columnName, String baseDN) {
		return new ArrayList<String>();
	}

	public static List<String> getDeletedObjectsGUIDs(String domainName, List<String> baseDNList) {
		return new ArrayList<String>();
	}
}
