/*
 * Holds the fields of a knowledge-base solution form as a Struts ActionForm. Struts fills the
 * String and Long properties from request parameters through the setters, and action code reads
 * them back through the getters. The class adds no logic of its own, so each property starts as
 * null and changes only when a setter is called.
 */
package com.adventnet.facilities.kbase.form;

import org.apache.struts.action.ActionForm;

/**
 * Declared final, so it cannot be subclassed. It does not override reset or validate, so the
 * versions inherited from ActionForm apply.
 */
public final class FDSolutionForm extends ActionForm
   {
	/**
	 * The three button properties hold the submitted value of a button parameter. They stay null
	 * for any button whose parameter was not in the request, which lets callers tell which button
	 * was pressed.
	 */
	private String cancelButton = null;
	private String addKBButton = null;
	private String editKBButton = null;
	private String title = null;
	private String component = null;
	private String safetytitle = null;
	private String checklisttitle = null;
	private String solutiontype = null;
	private String resolution = null;
	private String keywords = null;
	/**
	 * Identifiers are typed Long rather than long, so null can mean "not set". Any caller that
	 * unboxes them must check for null first.
	 */
	private Long ownerID = null;
	private Long orderID = null;
	private Long solutionID = null;
	private Long requestID = null;
	private Long lastModifiedBy = null;
	private Long topicID = null;
	/**
	 * isPublic is kept as text rather than a boolean, so callers must compare its string value
	 * themselves.
	 */
	private String isPublic = null;
	/**
	 * Attachment properties are plain text. FDAttachmentUtil's add methods take names and sizes as
	 * comma-separated text, but this form does no splitting or number parsing itself.
	 */
	private String attachments = null;
	private String attSize = null;
	private String attach = null;
	private String attPath = null;

	public Long getTopicID(){
		return topicID;
	}

	public void setTopicID(Long topicID){
		this.topicID = topicID;
		}

	public Long getOrderID(){
		return orderID;
	}

	public void setOrderID(Long orderID){
		this.orderID = orderID;
		}

	public Long getOwnerID(){ 
		return ownerID; 
	}

	public void setOwnerID(Long ownerID){
		this.ownerID = ownerID; 
	}

	public Long getSolutionID(){
		return solutionID;
		}

	public void setSolutionID(Long solutionID){ 
		this.solutionID = solutionID;
		}

	public Long getRequestID(){
		return requestID;
		}

	public void setRequestID(Long requestID){ 
		this.requestID = requestID; 
	}

	public Long getLastModifiedBy(){
		return lastModifiedBy; 
	}

	public void setLastModifiedBy(Long lastModifiedBy){ 
		this.lastModifiedBy = lastModifiedBy; 
	}

	public String getCancelButton(){
		return cancelButton; 
	}

	public void setCancelButton(String cancelButton){ 
		this.cancelButton = cancelButton; 
	}

	public String getAddKBButton(){
		return addKBButton;
	}

	public void setAddKBButton(String addKBButton){ 
		this.addKBButton = addKBButton;
		}

	public String getEditKBButton(){
		return	editKBButton;
	}

	public void setEditKBButton(String editKBButton){
		this.editKBButton = editKBButton;
	}

	public String getTitle(){
		return title; 
	}

	public void setTitle(String title){ 
		this.title = title; 
	}

	public String getSafetytitle(){
		return	safetytitle;
	}

	public void setSafetytitle(String safetytitle){
		this.safetytitle = safetytitle;
		}

	public String getSolutiontype(){
		return solutiontype; 
	}

	public void setSolutiontype(String solutiontype){ 
		this.solutiontype = solutiontype; 
		}

	public String getChecklisttitle(){
		return	checklisttitle;
	}

	public void setChecklisttitle(String checklisttitle){
		this.checklisttitle = checklisttitle;
		}

	public String getResolution(){
		return resolution; 
		}

	public void setResolution(String resolution){
		this.resolution = resolution;
	}

	public String getKeywords(){
		return	keywords;
	} 

	public void setKeywords(String keywords){
		this.keywords = keywords;
		}

	public String getIsPublic(){
	return isPublic;
} 

	public void setIsPublic(String isPublic){
	this.isPublic = isPublic;
}

	public String getAttachments(){
	return attachments;
} 

	public void setAttachments(String attachments){
	this.attachments = attachments;
}

	public String getAttSize(){
	return attSize;
} 

	public void setAttSize(String attSize){
	this.attSize = attSize;
}

	public String getAttach() {
	return attach;
}

	public void setAttach(String attach){
	this.attach = attach;
}

	public String getAttPath() {
	return attPath;
}

	public void setAttPath(String attPath){
	this.attPath = attPath;
}

	public String getComponent() {
	return component;
}

	public void setComponent(String component){
	this.component = component;
   }
  }
