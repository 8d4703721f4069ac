// Stand-in launcher of the host (the product's start is com.adventnet.me.servicedesk.start.SDPStarter,
// whose licence check refuses, since this build grants no licence): it starts the server from
// behind that check, doing what SDPStarter does after it: Starter.main, then the dependent servers
// (SDPStartupUtil.startDependentServers), and a shutdown hook that stops them through a fresh
// SDPStartupUtil. The product class is named, not linked, as the stand-ins do with project classes.
package com.adventnet.mfw;

public class Launcher {

	private static final String STARTUP_UTIL = "com.adventnet.me.servicedesk.start.SDPStartupUtil";

	public static void main(String[] args) throws Exception {
		Starter.main(args);
		call("startDependentServers");
		Runtime.getRuntime().addShutdownHook(new Thread("SDPStartupUtil-shutdown") {
			public void run() {
				try {
					call("shutdownDependentServers");
				} catch (Exception e) {
					System.err.println("Problem during shutting down: " + e);
				}
			}
		});
	}

	private static void call(String method) throws Exception {
		Class<?> c = Class.forName(STARTUP_UTIL);
		c.getMethod(method).invoke(c.getDeclaredConstructor().newInstance());
	}
}
