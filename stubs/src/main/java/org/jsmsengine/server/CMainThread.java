// Stand-in for jSMSEngine's main thread (no registry serves it): connects the SMS service to a GSM
// modem, a device. In this plain stand-in no modem answers, so the service stays disconnected.
package org.jsmsengine.server;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.smslib.CService;

public class CMainThread {

	private static final Logger LOGGER = Logger.getLogger(CMainThread.class.getName());

	private final CService service = new CService();

	public CService getService() {
		return service;
	}

	public void connect(boolean wait, String port) {
		LOGGER.log(Level.INFO, "No GSM modem driver in this build; port {0} stays disconnected", port);
	}

	public void disconnect(boolean wait) {
		service.disconnect();
	}
}
