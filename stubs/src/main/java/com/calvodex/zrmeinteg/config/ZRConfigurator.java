// Stand-in for the maker's reporting-service integration framework (no registry serves it; the remote reporting service is not reached from this build): the integration's set-up
// steps. Whether the desk's database credentials were given to the reporting service: a setting of the integration
// (ConfigurationInterface DBCredentials), which is not configured here.
package com.calvodex.zrmeinteg.config;

public class ZRConfigurator {

	private static final ZRConfigurator INSTANCE = new ZRConfigurator();

	public static ZRConfigurator getInstance() {
		return INSTANCE;
	}

	public boolean isDBCredentialsConfigured() {
		return ConfigurationInterface.getConfigDetails("DBCredentials") != null;
	}
}
