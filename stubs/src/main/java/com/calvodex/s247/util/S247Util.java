// Stand-in for the maker's Site24x7 monitoring-agent library (no registry serves it; the remote
// monitoring service is not reached from this build): tells whether the agent's settings file
// <server.home>/conf/site24x7.properties exists, i.e. whether the agent was set up.
package com.calvodex.s247.util;

import java.io.File;

public class S247Util {

	public void initialise() {
	}

	public static boolean isS247PropFileExist() {
		return new File(new File(System.getProperty("server.home", "."), "conf"), "site24x7.properties").isFile();
	}
}
