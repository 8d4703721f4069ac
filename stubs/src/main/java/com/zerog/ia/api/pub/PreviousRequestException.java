// Stand-in for the InstallAnywhere installer host (its API is served by no registry): a plain host
// in which the custom-code panels and console actions of parts 041 and 042 run. Installer
// variables live in a map; CustomCodeHost starts a panel in a window or an action on the console.
package com.zerog.ia.api.pub;

/** Thrown when the user asks the console installer to go back a step (answers "back"). */
public class PreviousRequestException extends Exception {

	public PreviousRequestException() {
		super("back");
	}
}
