// Stand-in for the maker's web messenger (WMS) library (no registry serves it): a failed messenger
// call; a message with {0} gets the parameter filled in.
package com.adventnet.wms.common.exception;

import java.text.MessageFormat;

public class WMSException extends Exception {

	public WMSException(String message) {
		super(message);
	}

	public WMSException(String message, Object param) {
		super(MessageFormat.format(message, param));
	}
}
