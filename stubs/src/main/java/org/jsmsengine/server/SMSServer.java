// Stand-in for jSMSEngine's SMS server (no registry serves it). Its job is talking to a GSM modem on a
// serial port, a device: this plain stand-in holds the one main thread and reports no modem.
package org.jsmsengine.server;

public class SMSServer {

	private static SMSServer instance;

	private final CMainThread mainThread = new CMainThread();

	public static synchronized SMSServer getInstance() {
		if (instance == null) {
			instance = new SMSServer();
		}
		return instance;
	}

	public CMainThread getMainThread() {
		return mainThread;
	}
}
