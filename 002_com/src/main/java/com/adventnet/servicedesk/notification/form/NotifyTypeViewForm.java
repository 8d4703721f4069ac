package com.adventnet.servicedesk.notification.form;

import org.apache.struts.action.ActionForm;

/**
 * The notification types page: the module (request, problem, change …) whose notification types
 * are shown.
 */
public class NotifyTypeViewForm extends ActionForm {

	private String module;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}
}
