/*
 * Holds the state of one work-order screen as string properties: identifiers, people,
 * classification, timing, free text, attachment data, and one string per action button. Nearly
 * every member is a getter/setter pair over a field that starts null. setInitialValues writes
 * placeholder defaults into the core selection fields. clone returns a copy of the whole form
 * produced by the superclass chain. Several fields (group, workordertype, worktrade, craftperson,
 * memo) are public, so code can reach them directly as well as through their accessors. Property
 * names come from the accessor names, which do not always match the field names.
 */
package com.adventnet.facilities.workorder.form;

import com.adventnet.facilities.FDUDFForm;

/**
 * Cloneable is the marker that Object.clone checks before copying. If the super.clone() chain
 * reaches Object.clone without it, CloneNotSupportedException is thrown.
 */
public class FDWorkOrderForm extends FDUDFForm implements Cloneable{
    
    /**
     * Every string field starts null, so a getter returns null for anything that neither a caller
     * nor setInitialValues has written.
     */
    private String workOrderID    = null;
    private String status         = null;
    /**
     * group is public, unlike its private neighbours. A direct write bypasses setGroup, but
     * getGroup reads the same field, so both routes see the same value.
     */
    public String group           = null;
    private String modeID         = null;
    private String level          = null;
    
    private String priority       = null;
    private String category       = null;
    private String subCategory    = null;
    private String subCategoryItem= null;
    private String dueByDate      = null;
    private String completedTime  = null;
    private String createdTime    = null;
    private String technician     = null;
    /**
     * These three fields are public as well. The accessors and direct field access reach the same
     * storage.
     */
    public String workordertype = null;
    public String worktrade = null;
    public String craftperson = null;


    public String getWorkordertype()
    {
        return workordertype;
    }
    public void setWorkordertype(String workordertype)
    {
        this.workordertype = workordertype;
    }
    
    /**
     * Kept separate from dueByDate. setInitialValues clears dueByDate but leaves this field
     * untouched.
     */
    private String frDueByDate    = null;
    
    private String respondedTime = null;
    
    private String reqName     = null;
    private String reqID       = null;
    
    private String contactNumber    = null;
    private String jobTitle         = null;
    private String location         = null;
    
    private String title          = null;
    private String description    = null;
    
    private String attSize        = null;
    private String addWO          = null;
    private String updateWO       = null;
    private String editWO         = null;
    private String isCompleted    = null;
    private String siteID         = null;
    
    private String attach         = null;
    private String attPath        = null;
    private String workstation    = null;
    private String editPage       = null;
    private String quickReq       = null;
    /**
     * memo is public, so it can change without setMemo being called.
     */
    public String memo            = null;
    private String template       = null;
    private String resolution     = null;
    private String createdByID    = null;
    
    private String urgency        = null;
    private String requestType    = null;
    private String impact         = null;
    private String impactDetails  = null;
    /**
     * The setter stores the array reference as passed and the getter returns that same reference.
     * Changes made to the array through either reference are visible through the other.
     */
    private String[] tmplTaskId   = null;
    private String sla            = null;
    private String department     = null;
    private String templateName   = null; 
    private String searchUser     = null;
    /**
     * The only boolean property. It starts false, and setInitialValues resets it to false.
     */
    private boolean spotEdit  = false;
    
    public void setResolution(String resolution){
        this.resolution = resolution;
    }
    
    public String getResolution(){
        return resolution;
    }
    
    public void setCreatedByID(String createdByID){
        this.createdByID = createdByID;
    } 
    
    public String getCreatedByID(){
        return createdByID;
    }
    
    public void setSpotEdit(boolean spotEdit){
        this.spotEdit = spotEdit;
    }
    
    /**
     * Uses the get prefix rather than is. JavaBeans introspection accepts get for a boolean, so
     * the property is still named spotEdit.
     */
    public boolean getSpotEdit(){
        return spotEdit;
    }
    
    
    /**
     * Puts the form into its blank state. The ID and selection fields get "-1", status and
     * workordertype get "0", the due date becomes null, and both array properties become empty
     * arrays rather than null. For example, after this call getPriority() returns "-1" and
     * getWorkstationIDs().length is 0. Fields not touched here, such as title, description or
     * resolution, keep whatever they held before.
     */
    public void setInitialValues(){
        String val = "-1";
        // One zero-length array instance is passed to both setWorkstationIDs and setSpaceString,
        // so after this call both getters return the same object.
        String emptyArray[]= new String[0];
        
        setWorkOrderID(val);
        setStatus("0");
        setGroup(val);
        setModeID(val);
        setLevel(val);
        setWorkstationIDs(emptyArray);
        setPriority(val);
        setCategory(val);
        setSubCategory(val);
        // setItem writes the subCategoryItem field; no setter is named after that field.
        setItem(val);
        // The due date is cleared to null rather than "-1", unlike createdTime and completedTime.
        setDueByDate(null);
        setCompletedTime(val);
        setCreatedTime(val);
        setTechnician(val);
        setSpotEdit(false);
        setWorkordertype("0");
        setSpaceString(emptyArray);
        
    }
    
    
    public String getUrgency(){
        return this.urgency;
    }
    
    public void setUrgency(String urgency){
        this.urgency = urgency;
    }
    
    public String getRequestType(){
        return this.requestType;
    }
    
    public void setRequestType(String requestType){
        this.requestType = requestType;
    }
    
    public String getImpact(){
        return this.impact;
    }
    
    public void setImpact(String impact){
        this.impact = impact;
    }

    private String[] spaceString = null;
    public String[] getSpaceString() 
    {
    	return spaceString;
    }
	public void setSpaceString(String[] spaceString)
    {
    	this.spaceString = spaceString;
    }

    public String getWorktrade()
    {
        return worktrade;
    }
    public void setWorktrade(String worktrade)
    {
        this.worktrade = worktrade;
    }
    public String getCraftperson()
    {
        return craftperson;
    }
    public void setCraftperson(String craftperson)
    {
        this.craftperson = craftperson;
    }
 
    
    
    public String getImpactDetails(){
        return this.impactDetails;
    }
    
    public void setImpactDetails(String impactDetails){
        this.impactDetails = impactDetails;
    }
    public String[] getTmplTaskId(){
        return this.tmplTaskId;
    }
    
    public void setTmplTaskId(String[] tmplTaskId){
        this.tmplTaskId = tmplTaskId;
    }
    
    /**
     * Returns whatever super.clone() produces, cast to this type; no field is copied by hand here.
     * If cloning or the cast throws, a message goes to standard output, the stack trace goes to
     * standard error, and null is returned. Callers must therefore handle a null result.
     */
    public Object clone(){
        
        FDWorkOrderForm woForm = null;
        try{
            woForm = (FDWorkOrderForm)super.clone();
        }
        catch(Exception e){
            System.out.println("Exception occuered while cloning of FDWorkOrderForm");
            e.printStackTrace();
        }
        return woForm;
    }
    
    public String getSla(){
        return this.sla;
    }

    public void setSla(String sla){
        this.sla = sla;
    }
    
    public String getDepartment(){
        return this.department;
    }
    
    public void setDepartment(String department){
        this.department = department;
    }
    
    public String getTemplateName(){
        return this.templateName;
    }
    
    public void setTemplateName(String templateName){
        this.templateName = templateName;
    }
    
    public String getSearchUser(){
        return this.searchUser;
    }
    
    public void setSearchUser(String searchUser){
        this.searchUser = searchUser;
    }
    /**
     * setInitialValues sets this to "-1". Any other string, numeric or not, is stored unchanged,
     * because no setter in this class checks its input.
     */
    public String getWorkOrderID() {
        return workOrderID;
    }
    
    public void setWorkOrderID(String workOrderID) {
        this.workOrderID = workOrderID;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
 
    public String getLevel(){
        return level;
    }
    
    public void setLevel(String level){
        this.level = level;
    }
    
    public String getCreatedTime(){
        return createdTime;
    }
    
    public void setCreatedTime(String createdTime){
        this.createdTime = createdTime;
    }
    
    public String getDueByDate(){
        return dueByDate;
    }
    
    /**
     * Accepts null; setInitialValues relies on that to clear the date.
     */
    public void setDueByDate(String dueByDate){
        this.dueByDate = dueByDate;
    }
    
    
     public String getFrDueByDate(){
        return frDueByDate;
    }
    public void setFrDueByDate(String frDueByDate){
        this.frDueByDate = frDueByDate;
    }
      
    public String getCompletedTime(){
        return completedTime;
    }
    
    public void setCompletedTime(String completedTime){
        this.completedTime = completedTime;
    }
    
     public String getRespondedTime(){
         return respondedTime;
     }
     public void setRespondedTime(String respondedTime){
         this.respondedTime = respondedTime;
     }
     
    public String getReqName(){
         return reqName;
     }
     /**
      * The parameter is called Name, but the value lands in reqName and is read back through
      * getReqName.
      */
     public void setReqName(String Name){
         this.reqName= Name;
     }
     
     public String getReqID(){
         return reqID;
     }
     public void setReqID(String reqID){
         this.reqID= reqID;
     }
     
    
    /**
     * Exposed as the workstationIDs property through setWorkstationIDs and getWorkstationIDs. The
     * array reference is stored as passed, not copied.
     */
    private String[] workstationIDsArg;
    
    public void setWorkstationIDs(String[] workstationIDsArg) {
        this.workstationIDsArg=workstationIDsArg;
    }
    
    
    public String[] getWorkstationIDs() {
        return workstationIDsArg;
    }
        
    
    public String getContactNumber(){
        return contactNumber;
    }
    
    public void setContactNumber(String contactNumber){
        this.contactNumber = contactNumber;
    }
    public String getJobTitle(){
        return jobTitle;
    }
    
    public void setJobTitle(String jobTitle){
        this.jobTitle = jobTitle;
    }
    
    public String getLocation(){
        return location;
    }
    
    public void setLocation(String location){
        this.location = location;
    }
    
    public String getCategory(){
        return category;
    }
    
    public void setCategory(String category){
        this.category = category;
    }
    
    public String getSubCategory(){
        return subCategory;
    }
    
    /**
     * The parameter is named category, but this writes subCategory and leaves the category field
     * unchanged.
     */
    public void setSubCategory(String category){
        this.subCategory = category;
    }
    
     /**
      * getItem and setItem expose the subCategoryItem field as a property named item.
      */
     public String getItem(){
        return subCategoryItem;
    }
    
    public void setItem(String category){
        this.subCategoryItem = category;
    }
    
    
     public String getPriority(){
        return priority;
    }
    
    public void setPriority(String priority){
        this.priority = priority;
    }
    
    public String getTitle(){
        return title;
    }
    
    public void setTitle(String title){
        this.title = title;
    }
    
     public String getDescription(){
        return description;
    }
    
    public void setDescription(String description){
        this.description = description;
    }
    
     public String getAttachments() {
        return attachments;
    }
    
    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
    
    /**
     * Declared after its accessors; field order has no effect, and this field also starts null.
     */
    private String attachments = null;
     public String getAttSize() {
        return attSize;
    }
    
    public void setAttSize(String attSize) {
        this.attSize = attSize;
    }
   public String getAddWO() {
        return addWO;
    }
    
    public void setAddWO(String addWO) {
        this.addWO = addWO;
    }
      public String getUpdateWO() {
        return updateWO;
    }
    
    public void setUpdateWO(String updateWO) {
        this.updateWO = updateWO;
    }
     public String getEditWO() {
        return editWO;
    }
    
    public void setEditWO(String editWO) {
        this.editWO = editWO;
    }
      /**
       * Kept as a string, not a boolean. No conversion happens here, so callers must compare the
       * text themselves.
       */
      public String getIsCompleted() {
        return isCompleted;
    }
    
    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }
     public String getModeID() {
        return modeID;
    }
    
    public void setModeID(String modeID) {
        this.modeID = modeID;
    }
    
     public String getSiteID() {
        return siteID;
    }
    
    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }
    
     public String getAttach() {
        return attach;
    }
    
    public void setAttach(String attach) {
        this.attach = attach;
    }
     public String getAttPath() {
        return attPath;
    }
    
    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }
     public String getWorkstation() {
        return workstation;
    }
    
    public void setWorkstation(String workstation) {
        this.workstation = workstation;
    }
    
     public String getEditPage() {
        return editPage;
    }
    
    public void setEditPage(String editPage) {
        this.editPage = editPage;
    }
    
    public String getQuickReq() {
        return quickReq;
    }
    
    public void setQuickReq(String quickReq) {
        this.quickReq = quickReq;
    }
    
    public String getTechnician() {
        return technician;
    }
    
    public void setTechnician(String technician) {
        this.technician = technician;
    }
    
    public String getMemo() {
        return memo;
    }
    
    public void setMemo(String memo) {
        this.memo = memo;
    }
    
    public String getGroup(){
        return group;
    }
    
    public void setGroup(String group){
        this.group = group;
    }
    
    /**
     * getReqTemplate and setReqTemplate expose the template field as a property named reqTemplate.
     */
    public String getReqTemplate() {
        return template;
    }
    
    public void setReqTemplate(String template) {
        this.template = template;
    }
    
     //buttons

    private String more = null;

    /**
     * Like the other fields, each button field below stays null until its setter is called. A
     * non-null value only records that some value was set.
     */
    public void setMore(String mo) {
        more = mo;

    }

    public String getMore() {
        return more;
    }
    private String deleteRequest = null;

    public void setDeleteRequest(String delReq) {
        deleteRequest = delReq;

    }

    public String getDeleteRequest() {
        return deleteRequest;
    }
        private String closeRequest = null;

    public void setCloseRequest(String closeRe) {
        closeRequest = closeRe;

    }

    public String getCloseRequest() {
        return closeRequest;
    }

    private String deleteReqYes = null;

    public void setDeleteReqYes(String deleteReqY) {
        deleteReqYes = deleteReqY;

    }

    public String getDeleteReqYes() {
        return deleteReqYes;
    }

    private String deleteReqNo = null;

    public void setDeleteReqNo(String deleteReqN) {
        deleteReqNo = deleteReqN;

    }

    public String getDeleteReqNo() {
        return deleteReqNo;
    } 
      private String cancelResolution = null;

    public void setCancelResolution(String cancel) {
        cancelResolution = cancel;

    }

    public String getCancelResolution() {
        return cancelResolution;
    }

    private String addResolution = null;

    public void setAddResolution(String addRes) {
        addResolution = addRes;

    }

    public String getAddResolution() {
        return addResolution;
    }

     private String addWorkLog = null;

    public void setAddWorkLog(String addWork) {
        addWorkLog = addWork;

    }

    public String getAddWorkLog() {
        return addWorkLog;
    }

    private String cancelWO = null;
    public void setCancelWO(String cancelW){
        cancelWO = cancelW;
    }
    public String getCancelWO(){
        return cancelWO;
    }

     /**
      * back follows the same pattern: a plain string that is null until setBack is called.
      */
     private String back = null;
     public void setBack(String bac){
         back = bac;
     }
     public String getBack(){
         return back;
     }

}
