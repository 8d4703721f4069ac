// Stand-in for the InstallAnywhere installer host (its API is served by no registry): a plain host
// in which the custom-code panels and console actions of parts 041 and 042 run. Installer
// variables live in a map; CustomCodeHost starts a panel in a window or an action on the console.
package com.zerog.ia.api.pub;

import java.awt.Frame;

/** The installer's window, for panels that take its font and colours. */
public class GUIAccess {

	private final Frame frame;

	GUIAccess(Frame frame) {
		this.frame = frame;
	}

	public Frame getFrame() {
		return frame;
	}
}
