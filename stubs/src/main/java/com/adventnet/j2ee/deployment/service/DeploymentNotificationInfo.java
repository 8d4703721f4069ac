// Stand-in for the maker's deployment service (no registry serves it): what a deployment
// notification says, the application, the module, where the module was extracted and whether
// deploying it failed.
package com.adventnet.j2ee.deployment.service;

import java.io.Serializable;
import java.net.URL;

public class DeploymentNotificationInfo implements Serializable {

	private final String applicationName;
	private final String moduleName;
	private final URL extractedURL;
	private final boolean failure;

	public DeploymentNotificationInfo(String applicationName, String moduleName, URL extractedURL, boolean failure) {
		this.applicationName = applicationName;
		this.moduleName = moduleName;
		this.extractedURL = extractedURL;
		this.failure = failure;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public URL getExtractedURL() {
		return extractedURL;
	}

	public boolean isFailure() {
		return failure;
	}
}
