// Stand-in for the maker's usage tracker (no registry serves it). It would report product usage to
// the maker's remote service; this stand-in keeps the calls and sends nothing.
package com.me.tools.zcutil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class METrack implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(METrack.class.getName());

	private final String confDir;

	public METrack(String confDir, String homeDir, String framework, String formConfigXml, String licenseDir, boolean loadQuery, Properties proxy) {
		this.confDir = confDir;
	}

	public void run() {
		LOGGER.log(Level.INFO, "Usage tracking is not available in this build; nothing is sent (conf {0})", confDir);
	}

	/** Turns usage tracking off; it never sends anything here. */
	public static void disable(Properties proxy) {
		LOGGER.log(Level.INFO, "Usage tracker disabled");
	}

	/** Turns usage tracking on; still nothing is sent, as the maker's service is not reached. */
	public static void enable(Properties proxy) {
		LOGGER.log(Level.INFO, "Usage tracker enabled; nothing is sent in this build");
	}

	public static void shutdown(Properties proxy) {
		LOGGER.log(Level.FINE, "Usage tracker stopped");
	}
}
