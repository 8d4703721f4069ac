package com.adventnet.facilities.workorder.form;

import org.apache.struts.action.ActionForm;

/**
 * A request raised without logging in (the by-pass request page): the requester's name and
 * e-mail, the title and description, the service type and the save button.
 */
public class FDByPassRequestForm extends ActionForm {

	private String serviceType = null;
	private String save = null;
	private String userName = null;
	private String title = null;
	private String emailID = null;
	private String description = null;

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmailID() {
		return emailID;
	}

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
