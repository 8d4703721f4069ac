package com.adventnet.servicedesk.helpdesk.form;

import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

/**
 * Editing many requests at once: the request form's fields to set on each, the ids of the
 * requests, and bulkUpdate, the submit that applies the change (emptied once done).
 */
public class BulkEditRequestForm extends WorkOrderForm {

	private String[] requestIDs;
	private String bulkUpdate;

	public String[] getRequestIDs() {
		return requestIDs;
	}

	public void setRequestIDs(String[] requestIDs) {
		this.requestIDs = requestIDs;
	}

	public String getBulkUpdate() {
		return bulkUpdate;
	}

	public void setBulkUpdate(String bulkUpdate) {
		this.bulkUpdate = bulkUpdate;
	}
}
