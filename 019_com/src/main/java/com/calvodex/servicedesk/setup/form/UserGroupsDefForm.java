package com.calvodex.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * A user group (UserGroupsDefAction): its id when it is changed, name and description, and the condition its
 * requesters' site meets (condition: is, isnot, contains, doesnotcontain, startswith, endswith; value).
 */
public class UserGroupsDefForm extends ActionForm {

	private String groupID;
	private String name;
	private String description;
	private String condition;
	private String value;

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
