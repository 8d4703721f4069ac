package com.adventnet.servicedesk.cmdb.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the CMDB's list of configuration items (IncludeCMDBListView.jsp): the CI type listed, the
 * delete button and the CIs checked in the list.
 */
public class CMDBListViewForm extends ActionForm {

	private String ciTypeId;
	private String delete;
	private String[] checkbox;

	public String getCiTypeId() {
		return ciTypeId;
	}

	public void setCiTypeId(String ciTypeId) {
		this.ciTypeId = ciTypeId;
	}

	public String getDelete() {
		return delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

	public String[] getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(String[] checkbox) {
		this.checkbox = checkbox;
	}
}
