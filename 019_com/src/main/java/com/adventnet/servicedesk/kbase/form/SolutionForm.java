/*
 * Holds the add/edit solution page's fields as a plain Struts bean: Struts fills each property
 * through its setter from the request parameter of the same name, and the actions read them back
 * through the getters.
 */
package com.adventnet.servicedesk.kbase.form;

import org.apache.struts.action.ActionForm;

/** The form of the add/edit solution page (isPublic is the check box: "on" or null). */
public class SolutionForm extends ActionForm {

	/**
	 * Every field starts null, so a value the page does not post stays null, not zero or empty.
	 * The id fields are Long, so an absent id can stay null.
	 */
	private Long solutionID = null;
	private Long requestID = null;
	private Long topicID = null;
	private Long ownerID = null;
	private Long lastModifiedBy = null;
	private String title = null;
	private String resolution = null;
	private String keywords = null;
	private String isPublic = null;
	/**
	 * Each button field holds a submitted button's value or null, so a caller can tell which
	 * button sent the form by which field is non-null.
	 */
	private String addKBButton = null;
	private String editKBButton = null;
	private String cancelButton = null;

	public Long getSolutionID() {
		return solutionID;
	}

	public void setSolutionID(Long solutionID) {
		this.solutionID = solutionID;
	}

	public Long getRequestID() {
		return requestID;
	}

	public void setRequestID(Long requestID) {
		this.requestID = requestID;
	}

	public Long getTopicID() {
		return topicID;
	}

	public void setTopicID(Long topicID) {
		this.topicID = topicID;
	}

	public Long getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(Long ownerID) {
		this.ownerID = ownerID;
	}

	public Long getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(Long lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getIsPublic() {
		return isPublic;
	}

	/**
	 * No boolean is made here, so a caller must treat null as an unchecked box.
	 */
	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getAddKBButton() {
		return addKBButton;
	}

	public void setAddKBButton(String addKBButton) {
		this.addKBButton = addKBButton;
	}

	public String getEditKBButton() {
		return editKBButton;
	}

	public void setEditKBButton(String editKBButton) {
		this.editKBButton = editKBButton;
	}

	public String getCancelButton() {
		return cancelButton;
	}

	public void setCancelButton(String cancelButton) {
		this.cancelButton = cancelButton;
	}
}
