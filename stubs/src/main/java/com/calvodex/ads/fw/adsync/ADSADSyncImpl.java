// Stand-in for the maker's Active Directory sync framework (no registry serves it; no directory server is reached from this build): the handler the sync engine gives each domain's objects to.
// With no engine, nothing calls it with directory data; by itself it keeps nothing.
package com.calvodex.ads.fw.adsync;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class ADSADSyncImpl {

	public void initialize(String domainName, ArrayList objects, boolean isNewlyAdded) {
	}

	/** Starts an object type's sync; returns the search filter to use (null: the engine's own). */
	public String initialize(String objectType, boolean isFullSync, String searchString, ArrayList objectAttrib, String baseDN) {
		return null;
	}

	public void addRow(Properties objProp) {
	}

	public void handleDeletedObjects(String stage) throws Exception {
	}

	public void postNativeUpdation(Hashtable syncResult) {
	}
}
