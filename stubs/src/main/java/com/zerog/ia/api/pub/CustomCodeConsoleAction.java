// Stand-in for the InstallAnywhere installer host (its API is served by no registry): a plain host
// in which the custom-code panels and console actions of parts 041 and 042 run. Installer
// variables live in a map; CustomCodeHost starts a panel in a window or an action on the console.
package com.zerog.ia.api.pub;

/** A step of the console installer. The host sets cccp before it creates the action. */
public abstract class CustomCodeConsoleAction {

	protected static CustomCodeConsoleProxy cccp;

	public boolean setup() {
		return true;
	}

	public abstract void executeConsoleAction() throws PreviousRequestException;

	public abstract String getTitle();
}
