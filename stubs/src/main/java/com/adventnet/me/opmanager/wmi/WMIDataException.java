// Stand-in for the maker's WMI library (no registry serves it; Windows hosts are not queried from
// this build): a failed WMI query with its WMI error code in hex (e.g. "800706BA").
package com.adventnet.me.opmanager.wmi;

public class WMIDataException extends Exception {

	private final String errorCode;

	public WMIDataException(String message, String errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
