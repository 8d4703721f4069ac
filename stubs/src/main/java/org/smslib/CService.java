// Stand-in for SMSLib's CService (no registry serves this old version). It drives a GSM modem, a
// device: this plain stand-in never connects and reports empty modem details.
package org.smslib;

public class CService {

	private boolean connected;
	private final CDeviceInfo deviceInfo = new CDeviceInfo();

	public boolean getConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
	}

	public CDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
}
