/*
 * Plain mutable holder for one suggestion record: work order, requester and technician IDs,
 * prediction and suggestion text, discard and applied lists, and subject and description. Each
 * field has a getter and setter that store and return the value with no checks or conversion.
 */
package com.calvodex.servicedesk.sdpai.utils;

public class ZIASuggestion {
	
	private Long workOrderId;
	private Long requesterId;
	private Long technicianId;
	private String prediction;
	private String suggestion;
	/**
	 * Both lists are stored as single strings; the accessors neither parse nor join entries, so
	 * any list format is set by the callers.
	 */
	private String discardlist;
	private String appliedlist;
	private String subject;
	private String description;
	
	
	public Long getWorkOrderId() {
		return workOrderId;
	}
	public void setWorkOrderId( Long workOrderId) {
		this.workOrderId = workOrderId;
	}
	public Long getRequesterId(){
		return requesterId;
	}
	public void setRequesterId( Long requesterId) {
		this.requesterId = requesterId;
	}
	public Long getTechnicianId() {
		return technicianId;
	}
	public void setTechnicianId( Long technicianId) {
		this.technicianId = technicianId;
	}
	public void setPrediction(String prediction) {
		this.prediction = prediction;
	}
	public String getPrediction() {
		return prediction;
	}
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
	public String getSuggestion() {
		return suggestion;
	}
	public void setDiscardlist(String discardlist) {
		this.discardlist = discardlist;
	} 
	public String getDiscardlist() {
		return discardlist;
	}
	public void setAppliedlist(String appliedlist) {
		this.appliedlist = appliedlist;
	}  
	/**
	 * Returns the value last passed to setAppliedlist, or null if it was never set.
	 */
	public String getAppliedlist() {
		return appliedlist;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	} 
	public String getSubject() {
		return subject;
	}
	public void setDescription(String description) {
		this.description = description;
	}  
	public String getDescription() {
		return description;
	}
	
}
