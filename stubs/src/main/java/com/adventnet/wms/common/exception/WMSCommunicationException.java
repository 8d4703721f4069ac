// Stand-in for the maker's web messenger (WMS) library (no registry serves it): the messenger
// server could not be reached.
package com.adventnet.wms.common.exception;

public class WMSCommunicationException extends WMSException {

	public WMSCommunicationException(String message) {
		super(message);
	}
}
