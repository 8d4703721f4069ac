// Stand-in for the maker's CLI library (no registry serves it; remote shells are not reached from this build): the limits on open CLI connections.
package com.adventnet.cli;

public class CLIResourceManager {

	private static final CLIResourceManager INSTANCE = new CLIResourceManager();

	private int systemWideMaxConnections = 255;
	private int maxConnections = 10;

	public static CLIResourceManager getInstance() {
		return INSTANCE;
	}

	public void setSystemWideMaxConnections(int max) {
		this.systemWideMaxConnections = max;
	}

	public void setMaxConnections(int max) {
		this.maxConnections = max;
	}
}
