/*
 * Struts form bean for the mobile work-order list. It carries the checked work-order ids and the
 * label of whichever button was submitted; each field stays null unless set. The list action reads
 * these labels to choose an operation and sets the fields it handled back to null.
 */
package com.adventnet.facilities.mobileclient.workorder.form;

import org.apache.struts.action.ActionForm;

public class WorkOrderMCListForm extends ActionForm{

	/**
	 * Exposed as the "checkbox" property through getCheckbox and setCheckbox, so that is the bean
	 * property name a submitted value must use.
	 */
	private String check[] = null;
	private String deleteRequest = null;
	private String closeRequest = null;
	private String assignTech = null;
	private String assignGroup = null;
	private String saveAndAssignTech = null;
	private String groupRadio = null;
	/**
	 * Holds the chosen technician id as text; the action treats null or "0" as no technician.
	 */
	private String techRadio = null;
	private String assignTechnician = null;
	private String cancel = null;
	private String searchTech = null;
	private String pickReq = null;
	private String newReq = null;
	private String searchReq = null;
	private String searchText = null;

	public void setSearchReq(String searchReq) {
		this.searchReq = searchReq;
	}
	public String getSearchReq() {
		return this.searchReq;
	}
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	public String getSearchText() {
		return this.searchText;
	}
	public void setNewReq(String newReq) {
		this.newReq = newReq;
	}
	public String getNewReq() {
		return this.newReq;
	}
	/**
	 * Stores the given array as is; the action passes null to drop the selection after an
	 * operation.
	 */
	public void setCheckbox(String[] check) {
		this.check = check ;
	}
	public String[] getCheckbox() {
		return check;
	}


	public void setDeleteRequest(String deleteRequest) {
		this.deleteRequest = deleteRequest;
	}
	public String getDeleteRequest() {
		return this.deleteRequest;
	}

	public void setCloseRequest(String closeRequest) {
		this.closeRequest = closeRequest;
	}
	public String getCloseRequest() {
		return this.closeRequest;
	}

	public void setAssignTech(String assignTech) {
		this.assignTech = assignTech;
	}
	public String getAssignTech() {
		return this.assignTech;
	}

	public void setAssignGroup(String assignGroup) {
		this.assignGroup = assignGroup;
	}
	public String getAssignGroup() {
		return this.assignGroup;
	}

	public void setSaveAndAssignTech(String saveAndAssignTech) {
		this.saveAndAssignTech = saveAndAssignTech;
	}
	public String getSaveAndAssignTech() {
		return this.saveAndAssignTech;
	}

	public void setGroupRadio(String groupRadio) {
		this.groupRadio = groupRadio;
	}
	public String getGroupRadio() {
		return this.groupRadio;
	}

	public void setTechRadio(String techRadio) {
		this.techRadio = techRadio;
	}
	public String getTechRadio() {
		return this.techRadio;
	}

	public void setAssignTechnician(String assignTechnician) {
		this.assignTechnician = assignTechnician;
	}
	public String getAssignTechnician() {
		return this.assignTechnician;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}
	public String getCancel() {
		return this.cancel;
	}

	public void setSearchTech(String searchTech) {
		this.searchTech = searchTech;
	}
	public String getSearchTech() {
		return this.searchTech;
	}

	public void setPickReq(String pickReq) {
		this.pickReq = pickReq;
	}
	public String getPickReq() {
		return this.pickReq;
	}

}
