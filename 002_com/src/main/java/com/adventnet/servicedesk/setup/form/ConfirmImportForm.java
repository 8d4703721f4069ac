package com.adventnet.servicedesk.setup.form;

import com.adventnet.facilities.setup.form.FDConfirmImportForm;

/**
 * The column choices of a user import (which CSV column holds the first name, the e-mail, each
 * additional field …): the same form as the facilities import's, which holds every such column; and
 * the site the requesters are imported into (siteId, MSP edition: the account's); the users' type
 * (userType: SDCrew for technicians, else requesters).
 */
public class ConfirmImportForm extends FDConfirmImportForm {
	private String siteId;
	private String userType;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
}
