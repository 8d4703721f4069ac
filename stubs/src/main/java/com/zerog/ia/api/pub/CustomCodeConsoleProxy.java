// Stand-in for the InstallAnywhere installer host (its API is served by no registry): a plain host
// in which the custom-code panels and console actions of parts 041 and 042 run. Installer
// variables live in a map; CustomCodeHost starts a panel in a window or an action on the console.
package com.zerog.ia.api.pub;

import java.util.Map;

/** What a console action sees of the installer: variables and the ConsoleUtils service. */
public class CustomCodeConsoleProxy extends VariableProxy {

	CustomCodeConsoleProxy(Map<String, Object> variables) {
		super(variables);
	}
}
