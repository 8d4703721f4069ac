// Stand-in for the maker's external-cache library (no registry serves it; no external cache server
// is used by this build): the start and stop of the external cache server (Redis). This build caches
// in the server itself, so there is no server to start or stop.
package com.calvodex.externalcache;

import java.util.logging.Logger;

public class ExternalCacheServerStartUp {

	private static final Logger LOGGER = Logger.getLogger(ExternalCacheServerStartUp.class.getName());

	public static void startRedisServer() {
		LOGGER.info("No external cache server is used; caching stays in this server");
	}

	public static void stopRedisServer() {
	}
}
