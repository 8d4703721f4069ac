package com.adventnet.facilities.helpdesk;

import com.adventnet.servicedesk.helpdesk.form.BulkEditRequestForm;

/**
 * Form bean for a facilities work order, layered on BulkEditRequestForm. Almost every value is
 * held as a String, including ids, times and flags, so parsing and range checks belong to whoever
 * reads the form. Fields start as null unless setInitialValues() runs.
 */
public class FMWorkOrderForm extends BulkEditRequestForm
{

	/**
	 * workTrade and craftPerson are public, so callers can assign them directly without going
	 * through the setters below. Both start as null.
	 */
	public String workTrade;
	public String craftPerson;
	public String getWorkTrade() {
		return workTrade;
	}
	public void setWorkTrade(String workTrade) {
		this.workTrade = workTrade;
	}
	public String getCraftPerson() {
		return craftPerson;
	}
	public void setCraftPerson(String craftPerson) {
		this.craftPerson = craftPerson;
	}
	
	/**
	 * The method <code>getWorkOrderID</code> is used to get the value of attribute <code>WorkOrderID</code>.
	 */
	private String workOrderID=null;
	/**
	 * The work order id is a String like every other id here. setInitialValues() sets it to "-1",
	 * while a bean that has not been initialized returns null.
	 */
	public String getWorkOrderID()
	{
		return workOrderID;
	}

	/**
	 * The method <code>setWorkOrderID</code> is used to set the value of attribute <code>workOrderID</code>.
	 */
	public void setWorkOrderID(String workOrderID)
	{
		this.workOrderID=workOrderID;
	}	

	/**
	 * The method <code>getStatus</code> is used to get the value of attribute <code>Status</code>.
	 */
	private String status=null;
	/**
	 * The status is a String. setInitialValues() sets it to "0", not the "-1" used for the other
	 * ids.
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * The method <code>setStatus</code> is used to set the value of attribute <code>status</code>.
	 */
	public void setStatus(String status)
	{
		this.status=status;
	}

	/**
	 * The method <code>getLevel</code> is used to get the value of attribute <code>Level</code>.
	 */
	private String level=null;
	public String getLevel()
	{
		return level;
	}

	/**
	 * The method <code>setLevel</code> is used to set the value of attribute <code>level</code>.
	 */
	public void setLevel(String level)
	{
		this.level=level;
	}

	/**
	 * The method <code>getCreatedTime</code> is used to get the value of attribute <code>CreatedTime</code>.
	 */
	private String createdTime=null;
	public String getCreatedTime()
	{
		return createdTime;
	}

	/**
	 * The method <code>setCreatedTime</code> is used to set the value of attribute <code>createdTime</code>.
	 */
	public void setCreatedTime(String createdTime)
	{
		this.createdTime=createdTime;
	}	

	/**
	 * The method <code>getDueByDate</code> is used to get the value of attribute <code>DueByDate</code>.
	 */
	private String dueByDate=null;
	public String getDueByDate()
	{
		return dueByDate;
	}

	/**
	 * The method <code>setDueByDate</code> is used to set the value of attribute <code>dueByDate</code>.
	 */
	public void setDueByDate(String dueByDate)
	{
		this.dueByDate=dueByDate;
	}

	/**
	 * The method <code>getCompletedTime</code> is used to get the value of attribute <code>CompletedTime</code>.
	 */
	private String completedTime=null;
	public String getCompletedTime()
	{
		return completedTime;
	}

	/**
	 * The method <code>setCompletedTime</code> is used to set the value of attribute <code>completedTime</code>.
	 */
	public void setCompletedTime(String completedTime)
	{
		this.completedTime=completedTime;
	}

	/**
	 * The method <code>getRespondedTime</code> is used to get the value of attribute <code>RespondedTime</code>.
	 */
	private String respondedTime=null;
	public String getRespondedTime()
	{
		return respondedTime;
	}

	/**
	 * The method <code>setRespondedTime</code> is used to set the value of attribute <code>respondedTime</code>.
	 */
	public void setRespondedTime(String respondedTime)
	{
		this.respondedTime=respondedTime;
	}

	/**
	 * The method <code>getReqName</code> is used to get the value of attribute <code>ReqName</code>.
	 */
	private String reqName=null;
	public String getReqName()
	{
		return reqName;
	}

	/**
	 * The method <code>setReqName</code> is used to set the value of attribute <code>reqName</code>.
	 */
	public void setReqName(String reqName)
	{
		this.reqName=reqName;
	}

	/**
	 * The method <code>getReqID</code> is used to get the value of attribute <code>reqID</code>.
	 */
	private String reqID=null;
	public String getReqID()
	{
		return reqID;
	}

	/**
	 * The method <code>setReqID</code> is used to set the value of attribute <code>reqID</code>.
	 */
	public void setReqID(String reqID)
	{
		this.reqID=reqID;
	}
	
	
	/**
	 * The array is kept by reference. setWorkstationIDs stores the caller's array and
	 * getWorkstationIDs hands back that same array, so changes on either side show through. It may
	 * be null if never set.
	 */
	private String[] workstationIDs;
	/**
	 * The method setWorkstationIDs() is used to set the array of workstation ids.
	 *
	 */
	public void setWorkstationIDs(String[] workstationIDsArg)
	{
		// No copy and no null check are made here. Passing null clears the stored array.
		workstationIDs=workstationIDsArg;
	}
	/**
	 * The method getWorkstationIDs() returns the array of workstation ids.
	 */
	public String[] getWorkstationIDs()
	{
		return workstationIDs;
	}

	/**
	 * The method <code>getContactNumber</code> is used to get the value of attribute <code>contactNumber</code>.
	 */
	private String contactNumber=null;
	public String getContactNumber()
	{
		return contactNumber;
	}

	/**
	 * The method <code>setContactNumber</code> is used to set the value of attribute <code>contactNumber</code>.
	 */
	public void setContactNumber(String contactNumber)
	{
		this.contactNumber=contactNumber;
	}

	/**
	 * The method <code>getLocation</code> is used to get the value of attribute <code>Location</code>.
	 */
	private String location=null;
	public String getLocation()
	{
		return location;
	}

	/**
	 * The method <code>setLocation</code> is used to set the value of attribute <code>Location</code>.
	 */
	public void setLocation(String location)
	{
		this.location=location;
	}

	/**
	 * The method <code>getCategory</code> is used to get the value of attribute <code>Category</code>.
	 */
	private String category=null;
	public String getCategory()
	{
		return category;
	}

	/**
	 * The method <code>setCategory</code> is used to set the value of attribute <code>category</code>.
	 */
	public void setCategory(String category)
	{
		this.category=category;
	}

	/**
	 * The method <code>getSubCategory</code> is used to get the value of attribute <code>SubCategory</code>.
	 */
	private String subCategory=null;
	public String getSubCategory()
	{
		return subCategory;
	}

	/**
	 * The method <code>setSubCategory</code> is used to set the value of attribute <code>subCategory</code>.
	 */
	public void setSubCategory(String subCategory)
	{
		this.subCategory=subCategory;
	}


	/**
	 * The method <code>getItem</code> is used to get the value of attribute <code>subCategoryItem</code>.
	 */
	private String subCategoryItem=null;
	/**
	 * As a bean property this pair is named "item", not "subCategoryItem". A form field or
	 * expression must use "item" to reach this value.
	 */
	public String getItem()
	{
		return subCategoryItem;
	}

	/**
	 * The method <code>setItem</code> is used to set the value of attribute <code>subCategoryItem</code>.
	 */
	public void setItem(String subCategoryItem)
	{
		this.subCategoryItem=subCategoryItem;
	}

	/**
	 * The method <code>getPriority</code> is used to get the value of attribute <code>Priority</code>.
	 */
	private String priority=null;
	public String getPriority()
	{
		return priority;
	}

	/**
	 * The method <code>setPriority</code> is used to set the value of attribute <code>priority</code>.
	 */
	public void setPriority(String priority)
	{
		this.priority=priority;
	}

	
	/**
	 * The method <code>getTitle</code> is used to get the value of attribute <code>Title</code>.
	 */
	private String title=null;
	public String getTitle()
	{
		return title;
	}

	/**
	 * The method <code>setTitle</code> is used to set the value of attribute <code>title</code>.
	 */
	public void setTitle(String title)
	{
		this.title=title;
	}

	/**
	 * The method <code>getDescription</code> is used to get the value of attribute <code>Description</code>.
	 */
	private String description=null;
	public String getDescription()
	{
		return description;
	}

	/**
	 * The method <code>setDescription</code> is used to set the value of attribute <code>description</code>.
	 */
	public void setDescription(String description)
	{
		this.description=description;
	}
	
	/**
	 * The method <code>getAttachments</code> is used to get the value of attribute <code>Attachments</code>.
	 */
	private String attachments=null;
	public String getAttachments()
	{
		return attachments;
	}

	/**
	 * The method <code>setAttachments</code> is used to set the value of attribute <code>attachments</code>.
	 */
	public void setAttachments(String attachments)
	{
		this.attachments=attachments;
	}	

	/**
	 * The method <code>getWoattSize</code> is used to get the value of attribute <code>woattSize</code>.
	 */
	private String[] woattSize=null;
	/**
	 * The stored array is returned directly, so a caller that writes into it changes the form's
	 * contents.
	 */
	public String[] getWoattSize()
	{
		return woattSize;
	}

	/**
	 * The method <code>setWoattSize</code> is used to set the value of attribute <code>woattSize</code>.
	 */
	public void setWoattSize(String[] woattSize)
	{
		this.woattSize=woattSize;
	}

	/**
	 * The method <code>getAttSize</code> is used to get the value of attribute <code>attSize</code>.
	 */
	private String attSize=null;
	public String getAttSize()
	{
		return attSize;
	}

	/**
	 * The method <code>setAttSize</code> is used to set the value of attribute <code>attSize</code>.
	 */
	public void setAttSize(String attSize)
	{
		this.attSize=attSize;
	}

	/**
	 * The method <code>getAddWO</code> is used to get the value of attribute <code>addWO</code>.
	 */
	private String addWO=null;
	public String getAddWO()
	{
		return addWO;
	}

	/**
	 * The method <code>setAddWO</code> is used to set the value of attribute <code>addWO</code>.
	 */
	public void setAddWO(String addWO)
	{
		this.addWO=addWO;
	}

	/**
	 * The method <code>getUpdateWO</code> is used to get the value of attribute <code>updateWO</code>.
	 */
	private String updateWO=null;
	public String getUpdateWO()
	{
		return updateWO;
	}

	/**
	 * The method <code>setUpdateWO</code> is used to set the value of attribute <code>updateWO</code>.
	 */
	public void setUpdateWO(String updateWO)
	{
		this.updateWO=updateWO;
	}

	/**
	 * The method <code>getSreqID</code> is used to get the value of attribute <code>sreqID</code>.
	 */
	private String sreqID=null;
	public String getSreqID()
	{
		return sreqID;
	}

	/**
	 * The method <code>setSreqID</code> is used to set the value of attribute <code>sreqID</code>.
	 */
	public void setSreqID(String sreqID)
	{
		this.sreqID=sreqID;
	}	

	/**
	 * The method <code>getEditWO</code> is used to get the value of attribute <code>editWO</code>.
	 */
	private String editWO=null;
	public String getEditWO()
	{
		return editWO;
	}

	/**
	 * The method <code>setEditWO</code> is used to set the value of attribute <code>editWO</code>.
	 */
	public void setEditWO(String editWO)
	{
		this.editWO=editWO;
	}
	
	/**
	 * The method <code>getIsCompleted</code> is used to get the value of attribute <code>isCompleted</code>.
	 */
	private String isCompleted=null;
	public String getIsCompleted()
	{
		return isCompleted;
	}

	/**
	 * The method <code>setIsCompleted</code> is used to set the value of attribute <code>isCompleted</code>.
	 */
	public void setIsCompleted(String isCompleted)
	{
		this.isCompleted=isCompleted;
	}	

	/**
	 * The method <code>getModeID</code> is used to get the value of attribute <code>ModeID</code>.
	 */
	private String modeID=null;
	public String getModeID()
	{
		return modeID;
	}

	/**
	 * The method <code>setModeID</code> is used to set the value of attribute <code>modeID</code>.
	 */
	public void setModeID(String modeID)
	{
		this.modeID=modeID;
	}

	/**
	 * The method <code>getWoattach</code> is used to get the value of attribute <code>woattach</code>.
	 */
	private String[] woattach=null;
	/**
	 * Same reference behaviour as the other array getters. The value is null until setWoattach is
	 * called.
	 */
	public String[] getWoattach()
	{
		return woattach;
	}

	/**
	 * The method <code>setWoattach</code> is used to set the value of attribute <code>woattach</code>.
	 */
	public void setWoattach(String[] woattach)
	{
		this.woattach=woattach;
	}

	/**
	 * The method <code>getAttach</code> is used to get the value of attribute <code>attach</code>.
	 */
	private String attach=null;
	public String getAttach()
	{
		return attach;
	}

	/**
	 * The method <code>setAttach</code> is used to set the value of attribute <code>attach</code>.
	 */
	public void setAttach(String attach)
	{
		this.attach=attach;
	}

	/**
	 * The method <code>getWoattPath</code> is used to get the value of attribute <code>woattPath</code>.
	 */
	private String[] woattPath=null;
	/**
	 * This getter gives the bean property "woattPath", but the setter is named setWoAttPath, which
	 * gives the property "woAttPath". Bean introspection treats these as two separate properties.
	 * Renaming either method changes which name can read or write the value.
	 */
	public String[] getWoattPath()
	{
		return woattPath;
	}

	/**
	 * The method <code>setWoAttPath</code> is used to set the value of attribute <code>woattPath</code>.
	 */
	public void setWoAttPath(String[] woattPath)
	{
		// The array is stored by reference, as with the other array fields. Later changes to the
		// caller's array show through getWoattPath.
		this.woattPath=woattPath;
	}

	/**
	 * The method <code>getAttPath</code> is used to get the value of attribute <code>attPath</code>.
	 */
	private String attPath=null;
	public String getAttPath()
	{
		return attPath;
	}

	/**
	 * The method <code>setAttPath</code> is used to set the value of attribute <code>attPath</code>.
	 */
	public void setAttPath(String attPath)
	{
		this.attPath=attPath;
	}

	/**
	 * The method <code>getWorkstation</code> is used to get the value of attribute <code>workstation</code>.
	 */
	private String workstation=null;
	public String getWorkstation()
	{
		return workstation;
	}

	/**
	 * The method <code>setWorkstation</code> is used to set the value of attribute <code>workstation</code>.
	 */
	public void setWorkstation(String workstation)
	{
		this.workstation=workstation;
	}
	
	
	/**
	 * The method <code>getEditPage</code> is used to get the value of attribute <code>editPage</code>.
	 */
	private String editPage=null;
	public String getEditPage()
	{
		return editPage;
	}

	/**
	 * The method <code>setEditPage</code> is used to set the value of attribute <code>editPage</code>.
	 */
	public void setEditPage(String editPage)
	{
		this.editPage=editPage;
	}
	
	
	/**
	 * The method <code>getQuickReq</code> is used to get the value of attribute <code>quickReq</code>.
	 */
	private String quickReq=null;
	public String getQuickReq()
	{
		return quickReq;
	}

	/**
	 * The method <code>setQuickReq</code> is used to set the value of attribute <code>quickReq</code>.
	 */
	public void setQuickReq(String quickReq)
	{
		this.quickReq=quickReq;
	}	
	
	/**
	 * The method <code>getTechnician</code> is used to get the value of attribute <code>technician</code>.
	 */
	private String technician=null;
	public String getTechnician()
	{
		return technician;
	}

	/**
	 * The method <code>setTechnician</code> is used to set the value of attribute <code>technician</code>.
	 */
	public void setTechnician(String technician)
	{
		this.technician=technician;
	}
	
	/**
	 * memo is public like workTrade and craftPerson, so it can change without setMemo being
	 * called.
	 */
	public String memo =null;
	public String getMemo()
	{
		return memo;
	}

	/**
	 * The method <code>setMemo</code> is used to set the value of attribute <code>memo</code>.
	 */
	public void setMemo(String memo)
	{
		this.memo=memo;
	}
	
	
	/**
	 * group is public and has no initializer, so it is null until set. setInitialValues() sets it
	 * to "-1".
	 */
	public String group;
	public String getGroup()
	{
		return group;
	}

	/**
	 * The method <code>setGroup</code> is used to set the value of attribute <code>group</code>.
	 */
	public void setGroup(String group)
	{
		this.group=group;
	}

	
	/**
	 * The method <code>getReqTemplate</code> is used to get the value of attribute <code>template</code>.
	 */
	private String template=null;
	/**
	 * As a bean property this pair is named "reqTemplate", while the backing field is named
	 * template. Binding goes through the method names.
	 */
	public String getReqTemplate()
	{
		return template;
	}

	/**
	 * The method <code>setReqTemplate</code> is used to set the value of attribute <code>template</code>.
	 */
	public void setReqTemplate(String template)
	{
		this.template=template;
	}
	
	private String resolution=null;
	private String createdByID;
	/**
	 * This is a primitive, so it reads as false until set, never as null. The other values in this
	 * block are null by default.
	 */
	private boolean spotEdit;
	
	public String getResolution() {
		return resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public String getCreatedByID() {
		return createdByID;
	}
	public void setCreatedByID(String createdByID) {
		this.createdByID = createdByID;
	}
	
	public void setSpotEdit(boolean spotEdit){
		this.spotEdit=spotEdit;
	}
	
	/**
	 * Bean introspection accepts a get-prefixed getter for a boolean, so this still exposes the
	 * property "spotEdit".
	 */
	public boolean getSpotEdit(){
		return this.spotEdit;
	}
	
	/**
	 * Puts the form into a fixed starting state: "-1" for the id-like and time fields, "0" for
	 * status and the workstation id, null for the due date and false for spot edit. It touches
	 * only the fields listed here. Title, description, requester, attachments, the action values
	 * and the Sdp fields keep whatever they held before, so a reused instance carries them over.
	 */
	public void setInitialValues(){
		// One literal shared by every field that starts at "-1". Changing it changes all of them
		// at once, but not status or the workstation id, which are set to "0" separately.
		String val = "-1";
		this.setWorkOrderID(val);
		this.setStatus("0");
		this.setGroup(val);
		this.setModeID(val);
		this.setLevel(val);
		// setWorkstationID is not declared in this class, so it comes from BulkEditRequestForm. It
		// does not set the workstation field or the workstationIDs array declared here, and both
		// keep their earlier values.
		this.setWorkstationID("0");
		this.setPriority(val);
		this.setCategory(val);
		this.setSubCategory(val);
		this.setItem(val);
		// The due date is the one field cleared to null rather than "-1". Code reading it must
		// handle null, not the "-1" used for the other fields.
		this.setDueByDate(null);
		// Completed and created times get the same "-1" as the ids. Responded time is not reset
		// here and keeps its previous value.
		this.setCompletedTime(val);
		this.setCreatedTime(val);
		this.setTechnician(val);
		// Clearing spot edit explicitly matters when the instance is reused, because the primitive
		// only defaults to false on a fresh object.
		this.setSpotEdit(false);
	}
	
	/**
	 * These fields have no initializer and are not reset by setInitialValues(). They stay null
	 * until a setter runs.
	 */
	private String urgency;
	private String requestType;
	private String impact;
	private String impactDetails;
	private String serviceType;
	private String sdReqForm;
	
	public String getUrgency(){
		return urgency;
	}
	public void setUrgency(String urgency){
		this.urgency = urgency;
	}
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	public String getImpact() {
		return impact;
	}
	public void setImpact(String impact) {
		this.impact = impact;
	}
	public String getImpactDetails() {
		return impactDetails;
	}
	public void setImpactDetails(String impactDetails) {
		this.impactDetails = impactDetails;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getSdReqForm() {
		return sdReqForm;
	}
	public void setSdReqForm(String sdReqForm) {
		this.sdReqForm = sdReqForm;
	}
	
	/**
	 * The method <code>getSdpCategoryID</code> is used to get the value of attribute <code>sdpCategoryID</code>.
	 */
	private String sdpCategoryID=null;
	/**
	 * The Sdp-prefixed values are kept apart from title, description, priority, category and
	 * technician above. Setting one group never changes the other, and setInitialValues() resets
	 * none of the Sdp ones.
	 */
	public String getSdpCategoryID()
	{
		return sdpCategoryID;
	}

	/**
	 * The method <code>setSdpCategoryID</code> is used to set the value of attribute <code>sdpCategoryID</code>.
	 */
	public void setSdpCategoryID(String sdpCategoryID)
	{
		this.sdpCategoryID=sdpCategoryID;
	}	

	/**
	 * The method <code>getSdpPriorityID</code> is used to get the value of attribute <code>sdpPriorityID</code>.
	 */
	private String sdpPriorityID=null;
	public String getSdpPriorityID()
	{
		return sdpPriorityID;
	}

	/**
	 * The method <code>setSdpPriorityID</code> is used to set the value of attribute <code>sdpPriorityID</code>.
	 */
	public void setSdpPriorityID(String sdpPriorityID)
	{
		this.sdpPriorityID=sdpPriorityID;
	}	

	/**
	 * The method <code>getSdpTechnicianID</code> is used to get the value of attribute <code>sdpTechnicianID</code>.
	 */
	private String sdpTechnicianID=null;
	public String getSdpTechnicianID()
	{
		return sdpTechnicianID;
	}

	/**
	 * The method <code>setSdpTechnicianID</code> is used to set the value of attribute <code>sdpTechnicianID</code>.
	 */
	public void setSdpTechnicianID(String sdpTechnicianID)
	{
		this.sdpTechnicianID=sdpTechnicianID;
	}	
	
	/**
	 * The method <code>getSdpTitle</code> is used to get the value of attribute <code>sdpTitle</code>.
	 */
	private String sdpTitle=null;
	public String getSdpTitle()
	{
		return sdpTitle;
	}

	/**
	 * The method <code>setSdpTitle</code> is used to set the value of attribute <code>sdpTitle</code>.
	 */
	public void setSdpTitle(String sdpTitle)
	{
		this.sdpTitle=sdpTitle;
	}

	/**
	 * The method <code>getSdpDescription</code> is used to get the value of attribute <code>sdpDescription</code>.
	 */
	private String sdpDescription=null;
	public String getSdpDescription()
	{
		return sdpDescription;
	}

	/**
	 * The method <code>setSdpDescription</code> is used to set the value of attribute <code>sdpDescription</code>.
	 */
	public void setSdpDescription(String sdpDescription)
	{
		this.sdpDescription=sdpDescription;
	}
	
	
	/**
	 * The method <code>getAddSdpWO</code> is used to get the value of attribute <code>addSdpWO</code>.
	 */
	private String addSdpWO=null;
	public String getAddSdpWO()
	{
		return addSdpWO;
	}

	/**
	 * The method <code>setAddSdpWO</code> is used to set the value of attribute <code>addSdpWO</code>.
	 */
	public void setAddSdpWO(String addSdpWO)
	{
		this.addSdpWO=addSdpWO;
	}
	
	/**
	 * The method <code>getResetSdPFormFields</code> is used to get the value of attribute <code>resetSdPFormFields</code>.
	 */
	private String resetSdPFormFields=null;
	public String getResetSdPFormFields()
	{
		return resetSdPFormFields;
	}

	/**
	 * The method <code>setResetSdPFormFields</code> is used to set the value of attribute <code>resetSdPFormFields</code>.
	 */
	public void setResetSdPFormFields(String resetSdPFormFields)
	{
		this.resetSdPFormFields=resetSdPFormFields;
	}
	
	
	/**
	 * The method <code>getCancelSdp</code> is used to get the value of attribute <code>cancelSdp</code>.
	 */
	private String cancelSdp=null;
	public String getCancelSdp()
	{
		return cancelSdp;
	}

	/**
	 * The method <code>setCancelSdp</code> is used to set the value of attribute <code>cancelSdp</code>.
	 */
	public void setCancelSdp(String cancelSdp)
	{
		this.cancelSdp=cancelSdp;
	}
		
	
	/**
	 * The method <code>getDeleteRequest</code> is used to get the value of attribute <code>deleteRequest</code>.
	 */
	private String deleteRequest=null;

	/**
	 * The method <code>setDeleteRequest</code> is used to set the value of attribute <code>deleteRequest</code>.
	 */
	public void setDeleteRequest(String deleteReq)
	{
		this.deleteRequest=deleteReq;
	}
	
	/**
	 * The getter follows its setter here, unlike the earlier pairs. Order does not affect bean
	 * binding, which only needs the matching get and set names.
	 */
	public String getDeleteRequest()
	{
		return deleteRequest;
	}
	
	/**
	 * The method <code>getCloseRequest</code> is used to get the value of attribute <code>closeRequest</code>.
	 */	
	private String closeRequest=null;

	/**
	 * Unlike most values in this class, closeRequest, more, deleteReqYes, deleteReqNo,
	 * cancelResolution, addResolution, addWorkLog, addCPWorkLog and cancelWO have no comments of
	 * their own. Each is a plain String that stays null until its setter is called.
	 */
	public void setCloseRequest(String closeReq)
	{
		this.closeRequest=closeReq;
	}
	
	public String getCloseRequest()
	{
		return closeRequest;
	}
	
	
	private String more=null;

	public void setMore(String more)
	{
		this.more=more;
	}
	
	public String getMore()
	{
		return more;
	}

	private String deleteReqYes=null;

	public void setDeleteReqYes(String deleteReqYes)
	{
		this.deleteReqYes=deleteReqYes;
	}
	
	public String getDeleteReqYes()
	{
		return deleteReqYes;
	}
	
	private String deleteReqNo=null;

	public void setDeleteReqNo(String deleteReqNo)
	{
		this.deleteReqNo=deleteReqNo;
	}
	
	public String getDeleteReqNo()
	{
		return deleteReqNo;
	}
	
	
	private String cancelResolution=null;

	public void setCancelResolution(String cancelResolution)
	{
		this.cancelResolution=cancelResolution;
	}
	public String getCancelResolution()
	{
		return cancelResolution;
	}
	
	private String addResolution=null;

	public void setAddResolution(String addResolution)
	{
		this.addResolution=addResolution;
	}
	public String getAddResolution()
	{
		return addResolution;
	}
	
	private String addWorkLog=null;

	public void setAddWorkLog(String addWorkLog)
	{
		this.addWorkLog=addWorkLog;
	}
	public String getAddWorkLog()
	{
		return addWorkLog;
	}
	
	private String addCPWorkLog=null;

	public void setAddCPWorkLog(String addCPWorkLog)
	{
		this.addCPWorkLog=addCPWorkLog;
	}
	public String getAddCPWorkLog()
	{
		return addCPWorkLog;
	}
	
	private String cancelWO=null;

	public void setCancelWO(String cancelWO)
	{
		this.cancelWO=cancelWO;
	}
	public String getCancelWO()
	{
		return cancelWO;
	}
	
	/**
	 * The method <code>getBack</code> is used to get the value of attribute <code>back</code>.
	 */
	private String back=null;

	/**
	 * The method <code>setBack</code> is used to set the value of attribute <code>back</code>.
	 */
	public void setBack(String back)
	{
		this.back=back;
	}
	
	
	public String getBack()
	{
		return back;
	}
	
	/**
	 * The method <code>getSearchUser</code> is used to get the value of attribute <code>searchUser</code>.
	 */
	private String searchUser;

	/**
	 * The method <code>setSearchUser</code> is used to set the value of attribute <code>searchUser</code>.
	 */
	public void setSearchUser(String searchUser)
	{
		this.searchUser=searchUser;
	}
	
	
	/**
	 * searchUser has no initializer, so it starts as null, the same as the fields that set null
	 * explicitly.
	 */
	public String getSearchUser()
	{
		return searchUser;
	}
	
	
}
