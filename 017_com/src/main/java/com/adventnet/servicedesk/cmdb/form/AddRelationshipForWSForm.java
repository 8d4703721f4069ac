package com.adventnet.servicedesk.cmdb.form;

import java.util.HashMap;

import org.apache.struts.action.ActionForm;

/**
 * Form that relates a CI (ciId) to the selected CIs (checkbox) by a relationship type, with the
 * relationship's attributes (allAttrDataHash, e.g. "isSWIns").
 */
public class AddRelationshipForWSForm extends ActionForm {

	private String ciId;
	private String[] checkbox;
	private String relationshipTypeId;
	private HashMap allAttrDataHash;

	public String getciId() {
		return ciId;
	}

	public void setciId(String ciId) {
		this.ciId = ciId;
	}

	public String[] getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(String[] checkbox) {
		this.checkbox = checkbox;
	}

	public String getRelationshipTypeId() {
		return relationshipTypeId;
	}

	public void setRelationshipTypeId(String relationshipTypeId) {
		this.relationshipTypeId = relationshipTypeId;
	}

	public HashMap getAllAttrDataHash() {
		return allAttrDataHash;
	}

	public void setAllAttrDataHash(HashMap allAttrDataHash) {
		this.allAttrDataHash = allAttrDataHash;
	}
}
