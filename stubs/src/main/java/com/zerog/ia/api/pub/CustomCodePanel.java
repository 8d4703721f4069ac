// Stand-in for the InstallAnywhere installer host (its API is served by no registry): a plain host
// in which the custom-code panels and console actions of parts 041 and 042 run. Installer
// variables live in a map; CustomCodeHost starts a panel in a window or an action on the console.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/** A panel shown in the installer's window; setupUI builds it, okToContinue is asked on Next. */
public abstract class CustomCodePanel extends JPanel {

	public abstract boolean setupUI(CustomCodePanelProxy proxy);

	public void panelIsDisplayed() {
	}

	public boolean okToContinue() {
		return true;
	}

	public String getTitle() {
		return "";
	}
}
