/*
 * Struts form bean for a web-form request, built on UDFForm. It holds the submitted values as
 * plain String properties with matching getters and setters: request details such as title,
 * description, requester, technician and created time, attachment details, notification targets,
 * and flags such as submit, updateWO and editWO. Every field starts null and is stored exactly as
 * set, with no parsing or checking, so callers convert IDs, sizes and times themselves. Three
 * accessors also print the value to standard output when called.
 */
package com.adventnet.facilities.helpdesk;

import com.adventnet.servicedesk.UDFForm;

public class FDWebFormRequestForm extends UDFForm {
		
	private String module = null;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	private String notifyTo = null; 

	public String getNotifyTo() {
		return notifyTo;
	}

	public void setNotifyTo(String notifyTo) {
		this.notifyTo = notifyTo;
	}

	/**
	 * The work order ID is held as text, and no conversion to a number happens in this class.
	 */
	private String workOrderID = null;
	 public String getWorkOrderID(){
	return workOrderID;
	}
	 public void setWorkOrderID(String workOrderID ){
	 this.workOrderID  = workOrderID;
	 }
	 
	 private String createdTime = null;
	 public String getCreatedTime(){
	return createdTime;
	}
	 public void setCreatedTime(String createdTime ){
	 this.createdTime  = createdTime;
	 }
	 
	 private String reqName = null;
	 public String getReqName(){
	return reqName;
	}
	 public void setReqName(String reqName ){
	 this.reqName  = reqName;
	 }
	 
	 private String reqID = null;
	 public String getReqID(){
	return reqID;
	}
	 public void setReqID(String reqID ){
	 this.reqID  = reqID;
	 }
	 
	 private String title = null;
	 public String getTitle(){
	return title;
	}
	 public void setTitle(String title ){
	 this.title  = title;
	 }
	 
	private String description = null;
	 public String getDescription(){
	return description;
	}
	 public void setDescription(String description ){
	 this.description  = description;
	 }
     
     private String attachments = null;
     public String getAttachments(){
     	return attachments;
     }
     public void setAttachments(String attachments){
     	this.attachments = attachments;
     }
     
     /**
      * attSize is kept as a String like the other fields, so any numeric handling is left to the
      * caller.
      */
     private String attSize = null;
     public String getAttSize(){
     	return attSize;
     }
     public void setAttSize(String attSize){
     	this.attSize = attSize;
     }
     
     private String updateWO = null;
     public String getUpdateWO(){
     	return updateWO;
     }
     public void setUpdateWO(String updateWO){
     	this.updateWO = updateWO;
     }
     
     private String editWO = null;
     public String getEditWO(){
     	return editWO;
     }
     public void setEditWO(String editWO){
     	this.editWO = editWO;
     }
     
     private String modeID = null;
     public String getModeID(){
     	return modeID;
     }
     public void setModeID(String modeID){
     	this.modeID = modeID;
     }
     
      private String attach = null;
     public String getAttach(){
     	return attach;
     }
     public void setAttach(String attach){
     	this.attach = attach;
     }
     
     private String attPath = null;
     public String getAttPath(){
     	return attPath;
     }
     public void setAttPath(String attPath){
     	this.attPath = attPath;
     }           
     private String technician = null;
     /**
      * createdByID has no initializer, but as an object field it still starts null like the rest.
      */
     private String createdByID ;
    public String getTechnician() {
		return technician;
	}

	public void setTechnician(String technician) {
		this.technician = technician;
	}
	public String getCreatedByID() {
		return createdByID;
	}

	public void setCreatedByID(String createdByID) {
		this.createdByID = createdByID;
	}
    
     private String submit = null;
     public String getSubmit(){
     	return submit;
     }
     /**
      * Besides storing the value, this setter prints it to standard output on every call.
      */
     public void setSubmit(String submit){
    	 System.out.println("submit"+submit);
     	this.submit = submit;
     }
     
     private String desc=null;
     public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
     private String contentType=null;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	 private String id = null;
	 public String getId(){
	return id;
	}
	 public void setId(String id ){
	 this.id  = id;
	 }
	 private String orgReqIDStr = null;
	 public String getOrgReqIDStr(){
	return orgReqIDStr;
	}
	 public void setOrgReqIDStr(String orgReqIDStr ){
	 this.orgReqIDStr  = orgReqIDStr;
	 }
	private String notifyId = null;

	/**
	 * Both notifyId accessors print the value to standard output each time they run, whether
	 * reading or setting.
	 */
	public String getNotifyId() {
		System.out.println("getting notifyId"+notifyId);
		return notifyId;
	}

	public void setNotifyId(String notifyId) {
		System.out.println("notifyId set::"+notifyId);
		this.notifyId = notifyId;
	}
     
     
     
}
