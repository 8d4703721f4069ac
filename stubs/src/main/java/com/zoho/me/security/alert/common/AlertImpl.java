// Stand-in for the maker's security-alert client (no registry serves it; the remote alert service
// is not reached from this build): would send the contact details to that service. Nothing is
// sent, and there is no response (null).
package com.zoho.me.security.alert.common;

import java.util.logging.Logger;

public class AlertImpl {

	private static final Logger LOGGER = Logger.getLogger(AlertImpl.class.getName());

	public String populateContactDetails() {
		LOGGER.fine("Security alert service is not available; contact details not sent");
		return null;
	}
}
