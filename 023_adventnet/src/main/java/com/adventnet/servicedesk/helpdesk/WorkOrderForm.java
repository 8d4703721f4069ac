package com.adventnet.servicedesk.helpdesk;

import com.adventnet.servicedesk.UDFForm;

/**
 * A template class for Work Order Form View.
 */
public final class WorkOrderForm extends UDFForm 
{
    /**
	 * Get the workOrderID for this request.
	 *
	 * @return String
	 */
	public String getWorkOrderID() {
		return workOrderID;
	}

	/**
	 * Set the Work Order ID.
	 *
	 * @param workOrderID
	 */
	public void setWorkOrderID(String workOrderID) {
		this.workOrderID = workOrderID;
	}
	
	private String workOrderID = null;
	
	/**
	 * Get the technician for this request.
	 *
	 * @return String
	 */
	public String getTechnician() {
		return technician;
	}

	/**
	 * Set the technician.
	 *
	 * @param technician
	 */
	public void setTechnician(String technician) {
		this.technician = technician;
	}
	
	private String technician = null;
	
		
	/**
	 * Get the status for this request.
	 *
	 * @return String
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Set the status.
	 *
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	private String status = null;
	
		
	/**
	 * Get the level for this request.
	 *
	 * @return String
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * Set the level.
	 *
	 * @param level
	 */
	public void setLevel(String level) {
		this.level = level;
	}
	
	private String level = null;
	
		
	/**
	 * Get the createdTime for this request.
	 *
	 * @return String
	 */
	public String getCreatedTime() {
		return createdTime;
	}

	/**
	 * Set the created time.
	 *
	 * @param createdTime
	 */
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	
	private String createdTime = null;
	
		
	/**
	 * Get the due by date for this request.
	 *
	 * @return String
	 */
	public String getDueByDate() {
		return dueByDate;
	}

	/**
	 * Set the due by date.
	 *
	 * @param dueByDate
	 */
	public void setDueByDate(String dueByDate) {
		this.dueByDate = dueByDate;
	}
	
	private String dueByDate = null;
	
		
	/**
	 * Get the completed time for this request.
	 *
	 * @return String
	 */
	public String getCompletedTime() {
		return completedTime;
	}

	/**
	 * Set the completed time.
	 *
	 * @param completedTime
	 */
	public void setCompletedTime(String completedTime) {
		this.completedTime = completedTime;
	}
	
	private String completedTime = null;
	
		
	/**
	 * Get the responded time for this request.
	 *
	 * @return String
	 */
	public String getRespondedTime() {
		return respondedTime;
	}

	/**
	 * Set the responded time.
	 *
	 * @param respondedTime
	 */
	public void setRespondedTime(String respondedTime) {
		this.respondedTime = respondedTime;
	}
	
	private String respondedTime = null;
	
		
	/**
	 * Get the reqName for this request.
	 *
	 * @return String
	 */
	public String getReqName() {
		return reqName;
	}

	/**
	 * Set the Requester's Name.
	 *
	 * @param reqName
	 */
	public void setReqName(String reqName) {
		this.reqName = reqName;
	}
	
	private String reqName = null;
	
		
	/**
	 * Get the requester's ID for this request.
	 *
	 * @return String
	 */
	public String getReqID() {
		return reqID;
	}

	/**
	 * Set the Requester's ID.
	 *
	 * @param reqID
	 */
	public void setReqID(String reqID) {
		this.reqID = reqID;
	}
	
	private String reqID = null;
	
		
	/**
	 * Get the workstation ID for this request.
	 *
	 * @return String
	 */
	public String getWorkstationID() {
		return workstationID;
	}

	/**
	 * Set the Workstation ID.
	 *
	 * @param workstationID
	 */
	public void setWorkstationID(String workstationID) {
		this.workstationID = workstationID;
	}
	
	private String workstationID = null;
	
	/**
	 * Get the Contact Number for this request.
	 *
	 * @return String
	 */
	public String getContactNumber() {
		return contactNumber;
	}

	/**
	 * Set the contactNumber.
	 *
	 * @param contactNumber
	 */
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	
	private String contactNumber = null;
	
		
	/**
	 * Get the Location for this request.
	 *
	 * @return String
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Set the Location.
	 *
	 * @param location
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	
	private String location = null;
	
	/**
	 * Get the category for this request.
	 *
	 * @return String
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Set the category.
	 *
	 * @param category
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	
	private String category = null;
	
		
	/**
	 * Get the priority for this request.
	 *
	 * @return String
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * Set the priority.
	 *
	 * @param priority
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}
	
	private String priority = null;
	
	/**
	 * Get the title for this request.
	 *
	 * @return String title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set the title.
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	private String title = null;
	
		
	/**
	 * Get the description for this request.
	 *
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the description.
	 *
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	private String description = null;
			
	/**
	 * Get the attachments for this request.
	 *
	 * @return String
	 */
	public String getAttachments() {
		return attachments;
	}

	/**
	 * Set the attachments.
	 *
	 * @param attachments
	 */
	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}
	
	private String attachments = null;

	/**
	 * Get the attachments size for this request.
	 *
	 * @return String
	 */
	public String getAttSize() {
		return attSize;
	}

	/**
	 * Set the attachments size.
	 *
	 * @param attSize
	 */
	public void setAttSize(String attSize) {
		this.attSize = attSize;
	}
	
	private String attSize = null;
	
		
	/**
	 * Get the string addWO for this request.
	 *
	 * @return String
	 */
	public String getAddWO() {
		return addWO;
	}

	/**
	 * Set the string addWO.
	 *
	 * @param addWO
	 */
	public void setAddWO(String addWO) {
		this.addWO = addWO;
	}
	
	private String addWO = null;
		
	/**
	 * Get the string updateWO for this request.
	 *
	 * @return String
	 */
	public String getUpdateWO() {
		return updateWO;
	}

	/**
	 * Set the string updateWO.
	 *
	 * @param updateWO
	 */
	public void setUpdateWO(String updateWO) {
		this.updateWO = updateWO;
	}
	
	private String updateWO = null;
	
		
	/**
	 * Get the string editWO for this request.
	 *
	 * @return String
	 */
	public String getEditWO() {
		return editWO;
	}

	/**
	 * Set the string editWO.
	 *
	 * @param editWO
	 */
	public void setEditWO(String editWO) {
		this.editWO = editWO;
	}
	
	private String editWO = null;
		
	/**
	 * Get the string is Completed for this request.
	 *
	 * @return String
	 */
	public String getIsCompleted() {
		return isCompleted;
	}

	/**
	 * Set the string isCompleted.
	 *
	 * @param isCompleted
	 */
	public void setIsCompleted(String isCompleted) {
		this.isCompleted = isCompleted;
	}
	
	private String isCompleted = null;
		
	/**
	 * Get the string  mode ID for this request.
	 *
	 * @return String
	 */
	public String getModeID() {
		return modeID;
	}

	/**
	 * Set the string modeID.
	 *
	 * @param modeID
	 */
	public void setModeID(String modeID) {
		this.modeID = modeID;
	}
	
	private String modeID = null;


	  /**
     * Get the attach string.
     *
     * @return String
     */
    public String getAttach(){
        return attach;
    }

    /**
     * Set the attach string.
     *
     * @param attach - attach attribute.
     */
    public void setAttach(String attach){
        this.attach = attach;
    }

    private String attach = null;
    
    
    /**
     * Get the String parameter used in Editing the Attachments
     *
     * @return String
     */
    public String getAttPath(){
        return attPath;
    }

    /**
     * Set the attPath String.
     *
     * @param attPath - attPath attribute.
     */
    public void setAttPath(String attPath){
        this.attPath = attPath;
    }

    private String attPath = null;


    /**
     * Get the workstation.
     *
     * @return String
     */
    public String getWorkstation(){
        return workstation;
    }

    /**
     * Set the workstation.
     *
     * @param workstation - workstation attribute.
     */
    public void setWorkstation(String workstation){
        this.workstation = workstation;
    }

    private String workstation = null;
    
 private String editPage = null;
    
	public String getEditPage() {
		return editPage;
	}
	public void setEditPage(String editpage) {
		this.editPage = editpage;
	}
	
	private String quickReq = null;
	       
	public String getQuickReq(){
		return  quickReq;
		}
	
	 public void setQuickReq(String quickReq){
		 this.quickReq=quickReq;
	 
	 }
}
