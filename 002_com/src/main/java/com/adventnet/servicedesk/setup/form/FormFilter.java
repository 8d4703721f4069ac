package com.adventnet.servicedesk.setup.form;

import java.util.ArrayList;

/**
 * The field filters of one request form (e.g. "CloseRequest", "FDPrintCustomizer", "WorkOrder"):
 * the form's name and its Filter entries, in the order the page lists them.
 */
public class FormFilter {

	private String formName;
	private ArrayList filters;

	public FormFilter(String formName, ArrayList filters) {
		this.formName = formName;
		this.filters = filters == null ? new ArrayList() : filters;
	}

	public String getFormName() {
		return formName;
	}

	public ArrayList getFilters() {
		return filters;
	}
}
