// Stand-in for the maker's clustering agent (no registry serves it; this build runs one server,
// with no failover peer): records file changes for replication to a standby server. With no
// standby there is nothing to replicate to, so the events are only logged.
package com.zoho.clustering.agent.filerepl;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ReplMasterModule {

	private static final Logger LOGGER = Logger.getLogger(ReplMasterModule.class.getName());

	public static void logCreateEvent(int type, String path) {
		LOGGER.log(Level.FINE, "No replication peer; create of {0} not replicated", path);
	}

	public static void logDeleteEvent(int type, String path) {
		LOGGER.log(Level.FINE, "No replication peer; delete of {0} not replicated", path);
	}
}
