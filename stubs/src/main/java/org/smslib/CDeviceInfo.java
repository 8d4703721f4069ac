// Stand-in for SMSLib's CDeviceInfo (no registry serves this old version): the modem's details, all
// empty since the plain stand-in has no modem.
package org.smslib;

public class CDeviceInfo {

	public String getManufacturer() {
		return "";
	}

	public String getModel() {
		return "";
	}

	public String getImsi() {
		return "";
	}

	public int getBatteryLevel() {
		return 0;
	}

	public int getSignalLevel() {
		return 0;
	}
}
