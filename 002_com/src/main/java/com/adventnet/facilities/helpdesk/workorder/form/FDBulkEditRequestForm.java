/*
 * Form bean for bulk-editing work orders. On top of the inherited work-order fields it carries the
 * selected request IDs, the raw checkbox values and two text flags, each held through a plain
 * getter and setter pair with no checks.
 */
package com.adventnet.facilities.helpdesk.workorder.form;

import com.adventnet.facilities.workorder.form.FDWorkOrderForm;

public class FDBulkEditRequestForm extends FDWorkOrderForm 
{
    /**
     * Stays null until set; the setter keeps the array reference exactly as it is given.
     */
    private String[] requestIDs = null;
	public String[] getRequestIDs() {
		return requestIDs;
	}
	public void setRequestIDs(String[] requestIDs) {
		this.requestIDs = requestIDs;
	}
	private String []checkBox = null;
	private String bulkUpdate;
	private String bulkEdit;
	public void setCheckBox(String[] checkBox) {
		this.checkBox = checkBox;
	}
	public String[] getCheckBox() {
		return checkBox;
	}
	public String getBulkUpdate() {
		return bulkUpdate;
	}
	public void setBulkUpdate(String bulkUpdate) {
		this.bulkUpdate = bulkUpdate;
	}
	public String getBulkEdit() {
		return bulkEdit;
	}
	public void setBulkEdit(String bulkEdit) {
		this.bulkEdit = bulkEdit;
	}
   
}
