// Stand-in for the InstallAnywhere installer host (its API is served by no registry): a plain host
// in which the custom-code panels and console actions of parts 041 and 042 run. Installer
// variables live in a map; CustomCodeHost starts a panel in a window or an action on the console.
package com.zerog.ia.api.pub;

import java.util.LinkedHashMap;
import java.util.Map;

/** Records the variables a panel sets, with a description, for a later silent (replayed) run. */
public class ReplayVariableService {

	private final Map<String, String> registered = new LinkedHashMap<String, String>();

	public void register(String variable, String description) {
		registered.put(VariableProxy.bare(variable), description);
	}

	Map<String, String> getRegistered() {
		return registered;
	}
}
