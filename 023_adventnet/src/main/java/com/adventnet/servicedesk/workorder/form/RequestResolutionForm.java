package com.adventnet.servicedesk.workorder.form;

import org.apache.struts.action.ActionForm;

public final class RequestResolutionForm extends ActionForm {
	
	private String resolution = null;
	private Long requestID = null; 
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
}
