package com.adventnet.servicedesk.helpdesk;

import org.apache.struts.action.ActionForm;

/** One entry of a list shown on a page: its id (the option value) and its name (the label). */
public class CommonListForm extends ActionForm {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
