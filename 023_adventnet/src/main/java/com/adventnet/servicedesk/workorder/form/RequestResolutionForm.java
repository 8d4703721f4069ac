/*
 * Struts form bean for a request's resolution page. On top of the inherited work log fields it
 * holds the resolution text, the request id, the values of four submit buttons, and the work log
 * fields for time and cost spent. Each property is a plain field with a getter and setter and no
 * checks. Most fields start null, but technicianID and requestCostID start at "-1" and createdTime
 * at "0", so a read before any setter returns those strings.
 */
package com.adventnet.servicedesk.workorder.form;

import com.calvodex.servicedesk.common.form.WorkLogForm;

public class RequestResolutionForm extends WorkLogForm {
	
	private String resolution = null;
	/**
	 * This is the only non-String property here; the other ids, such as workOrderID, are kept as
	 * text.
	 */
	private Long requestID = null; 
	/**
	 * Each button property holds a submit button's value when the request carries that button's
	 * name, and otherwise keeps its previous value, which is null by default.
	 */
	private String addResolutionButton = null;
	private String cancelButton = null;
	private String saveAndAddAsSolutionButn = null;
	public String getResolution() {
		return resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public Long getRequestID() {
		return requestID;
	}
	public void setRequestID(Long requestID) {
		this.requestID = requestID;
	}
	public String getAddResolutionButton() {
		return addResolutionButton;
	}
	public void setAddResolutionButton(String addResolutionButton) {
		this.addResolutionButton = addResolutionButton;
	}
	public String getCancelButton() {
		return cancelButton;
	}
	public void setCancelButton(String cancelButton) {
		this.cancelButton = cancelButton;
	}
	
	public String getSaveAndAddAsSolutionButn() {
		return saveAndAddAsSolutionButn;
	}
	public void setSaveAndAddAsSolutionButn(String saveAndAddAsSolutionButn) {
		this.saveAndAddAsSolutionButn = saveAndAddAsSolutionButn;
	}

	// The work log entry (time spent) that goes with a resolution.
	private String workOrderID = null;
	public String getWorkOrderID() {
		return workOrderID;
	}
	public void setWorkOrderID(String workOrderID) {
		this.workOrderID = workOrderID;
	}
	/**
	 * Starts at "-1" rather than null, so a read before any setter returns that string;
	 * requestCostID below does the same.
	 */
	private String technicianID = "-1";
	public String getTechnicianID() {
		return technicianID;
	}
	public void setTechnicianID(String technicianID) {
		this.technicianID = technicianID;
	}
	private String requestCostID = "-1";
	public String getRequestCostID() {
		return requestCostID;
	}
	public void setRequestCostID(String requestCostID) {
		this.requestCostID = requestCostID;
	}
	private String technicianName = null;
	public String getTechnicianName() {
		return technicianName;
	}
	public void setTechnicianName(String technicianName) {
		this.technicianName = technicianName;
	}
	/**
	 * Hours and minutes are separate strings. Nothing here checks that they are numeric or keeps
	 * timeSpent in step with them.
	 */
	private String workHours = null;
	public String getWorkHours() {
		return workHours;
	}
	public void setWorkHours(String workHours) {
		this.workHours = workHours;
	}
	private String workMinutes = null;
	public String getWorkMinutes() {
		return workMinutes;
	}
	public void setWorkMinutes(String workMinutes) {
		this.workMinutes = workMinutes;
	}
	private String cost = null;
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	private String costperhour = null;
	public String getCostperhour() {
		return costperhour;
	}
	public void setCostperhour(String costperhour) {
		this.costperhour = costperhour;
	}
	private String title = null;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Defaults to "0" rather than null; it is the only time field with a non-null start.
	 */
	private String createdTime = "0";
	public String getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	private String createdBy = null;
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	private String executedTime = null;
	public String getExecutedTime() {
		return executedTime;
	}
	public void setExecutedTime(String executedTime) {
		this.executedTime = executedTime;
	}
	private String timeSpent = null;
	public String getTimeSpent() {
		return timeSpent;
	}
	public void setTimeSpent(String timeSpent) {
		this.timeSpent = timeSpent;
	}
	private String status = null;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	private String saveAndCloseReqButton = null;
	public String getSaveAndCloseReqButton() {
		return saveAndCloseReqButton;
	}
	public void setSaveAndCloseReqButton(String saveAndCloseReqButton) {
		this.saveAndCloseReqButton = saveAndCloseReqButton;
	}
}
