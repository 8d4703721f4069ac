// Stand-in for the maker's external-cache library (no registry serves it; no external cache server
// is used by this build): views are cached only in this server, so there is nothing outside it to
// remove.
package com.calvodex.externalcache;

public class ExternalCacheUtil {

	public static void removeUserSpecificViewsFromExternalCache(String userId) {
	}
}
