/*
 * Carries the department page's input between the request and the action as JavaBean properties.
 * Struts sets each one from the same-named request parameter, and the action and the JSP read it
 * back through the getters. Every property here is a String. Ids such as deptId, itemID,
 * departmentHeadID and previousSiteId arrive as text and must be parsed by whoever reads them, and
 * isDeleted is also text rather than a boolean. Apart from what AddCIForm supplies, no member
 * holds logic, so each value comes back exactly as it was set.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.servicedesk.cmdb.form.AddCIForm;

/**
 * Form of a department (setup/DepartmentDefForm.jsp): its name, description, site (location),
 * head and roles; the department is added as a configuration item of type Department.
 */
public class DepartmentDefForm extends AddCIForm {

	private String departmentName;
	/**
	 * name sits beside departmentName, and each is set on its own; nothing in this form copies one
	 * into the other or checks that they agree.
	 */
	private String name;
	private String description;
	private String location;
	private String deptId;
	private String itemID;
	private String isDeleted;
	private String departmentHead;
	private String departmentHeadID;
	/**
	 * This is held apart from location, so the form can carry both site values at once; it
	 * compares neither of them.
	 */
	private String previousSiteId;
	private String roleDetails;
	private String divToShow;
	/**
	 * The button properties receive a value only from the submit button that posts the form,
	 * because a browser sends the name of the pressed button alone; a button that was not pressed
	 * leaves its property as it was.
	 */
	private String addButton;
	private String addAndAddNew;
	private String updateButton;
	private String updateAndAddNew;
	private String cancel;

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getDepartmentHead() {
		return departmentHead;
	}

	public void setDepartmentHead(String departmentHead) {
		this.departmentHead = departmentHead;
	}

	public String getDepartmentHeadID() {
		return departmentHeadID;
	}

	public void setDepartmentHeadID(String departmentHeadID) {
		this.departmentHeadID = departmentHeadID;
	}

	public String getPreviousSiteId() {
		return previousSiteId;
	}

	public void setPreviousSiteId(String previousSiteId) {
		this.previousSiteId = previousSiteId;
	}

	public String getRoleDetails() {
		return roleDetails;
	}

	public void setRoleDetails(String roleDetails) {
		this.roleDetails = roleDetails;
	}

	public String getDivToShow() {
		return divToShow;
	}

	public void setDivToShow(String divToShow) {
		this.divToShow = divToShow;
	}

	public String getAddButton() {
		return addButton;
	}

	public void setAddButton(String addButton) {
		this.addButton = addButton;
	}

	public String getAddAndAddNew() {
		return addAndAddNew;
	}

	public void setAddAndAddNew(String addAndAddNew) {
		this.addAndAddNew = addAndAddNew;
	}

	public String getUpdateButton() {
		return updateButton;
	}

	public void setUpdateButton(String updateButton) {
		this.updateButton = updateButton;
	}

	public String getUpdateAndAddNew() {
		return updateAndAddNew;
	}

	public void setUpdateAndAddNew(String updateAndAddNew) {
		this.updateAndAddNew = updateAndAddNew;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}
}
