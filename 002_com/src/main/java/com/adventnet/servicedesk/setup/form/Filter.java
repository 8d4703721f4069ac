package com.adventnet.servicedesk.setup.form;

/**
 * One field of a request form filter (the fields asked when closing a request, the fields of the
 * print view, the fields a requester's form shows): the field's name and whether it is mandatory,
 * editable and shown.
 */
public class Filter {

	private String fieldName;
	private Boolean mandatory;
	private Boolean edit;
	private Boolean view;

	public Filter(String fieldName, Boolean mandatory, Boolean edit, Boolean view) {
		this.fieldName = fieldName;
		this.mandatory = mandatory;
		this.edit = edit;
		this.view = view;
	}

	public String getFieldName() {
		return fieldName;
	}

	public Boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(Boolean mandatory) {
		this.mandatory = mandatory;
	}

	public Boolean getEdit() {
		return edit;
	}

	public void setEdit(Boolean edit) {
		this.edit = edit;
	}

	public Boolean getView() {
		return view;
	}

	public void setView(Boolean view) {
		this.view = view;
	}
}
