/*
 * Holds the values of a request-scheduling form as a plain bean, adding to what
 * ScheduleRequestForm provides: contact and job details, work-order fields, attachment arrays, and
 * settings for once, daily, weekly, monthly and periodic schedules. No setter validates or
 * converts anything, so values come back exactly as the Strings, Integers and arrays callers
 * passed in. setInitialValues is the one method that writes several fields at once, filling them
 * with placeholder values. The getAll* methods build fixed option lists afresh on each call.
 * toString reports only the schedule fields.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.servicedesk.setup.form.ScheduleRequestForm;

/**
 * Extends ScheduleRequestForm, which must also supply the setWorkstationID called by
 * setInitialValues, since this class declares no such method.
 */
public class FDScheduleRequestForm extends ScheduleRequestForm {
    /**
     * Most fields are given an explicit null. Those declared without an initialiser, such as the
     * schedule block from scheduleType on, also start null by Java default. The primitive spotEdit
     * starts false.
     */
    private String contactNumber=null;
    
    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
    
    private String jobTitle=null;
	/**
	 * Public, so code can read or write it directly as well as through getWorkordertype and
	 * setWorkordertype. Both paths touch the same value, and the same holds for workTrade,
	 * craftPerson, memo and group.
	 */
	public String	workordertype; 
    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }
    public String getWorkordertype()
	{
		return workordertype;
	}
	public void setWorkordertype(String workordertype)
	{
		this.workordertype=workordertype;
	}
	
    /**
     * Array fields like this one are kept by reference: the setter stores the caller's array and
     * the getter returns that same array. Element changes made on either side are therefore seen
     * on the other.
     */
    private String[] spaceString=null;
    
    public String[] getSpaceString() {
        return spaceString;
    }

    public void setSpaceString(String[] spaceString) {
        this.spaceString = spaceString;
    }
    /**
     * A Long, not a String like most fields here, so callers must turn any text form into a number
     * before calling setTopicID. Null means no topic has been set.
     */
    private Long topicID=null;
    private String sollist=null;
    public Long getTopicID() {
        return topicID;
    }

    public void setTopicID(Long topicID) {
        this.topicID = topicID;
    }
    public String getSollist() {
        return sollist;
    }

    public void setSollist(String sollist) {
        this.sollist = sollist;
    }
    
    private String reportName=null;
    
    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
    
    /**
     * woattach, woattPath and woattSize are three separate arrays. Nothing in this class makes
     * their lengths or positions agree.
     */
    private String[] woattach=null;
    
    public String[] getWoattach() {
        return woattach;
    }

    public void setWoattach(String[] woattach) {
        this.woattach = woattach;
    }
    
    private String[] woattPath = null;
    
    public String[] getWoattPath() {
        return woattPath;
    }

    public void setWoAttPath(String[] woattPath) {
        this.woattPath = woattPath;
    }
    
    private String[] woattSize = null;
    
    public String[] getWoattSize() {
        return woattSize;
    }

    public void setWoattSize(String[] woattSize) {
        this.woattSize = woattSize;
    }
    
    private String overFlowID = null;
    
    public String getOverFlowID() {
        return overFlowID;
    }

    public void setOverFlowID(String overFlowID) {
        this.overFlowID = overFlowID;
    }
    private String schedulereadinglimit = null;
    
    public String getSchedulereadinglimit() {
        return schedulereadinglimit;
    }

    public void setSchedulereadinglimit(String schedulereadinglimit) {
        this.schedulereadinglimit = schedulereadinglimit;
    }
    private String labelId = null;
    
    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }
    private String divToShow = null;
    
    public String getDivToShow() {
        return divToShow;
    }

    public void setDivToShow(String divToShow) {
        this.divToShow = divToShow;
    }
    private String cancel = null;
    
    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }
    private String save = null;
    
    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }
    
    /**
     * The fields from scheduleType through rediscoveryInterval are the ones toString reports.
     * Hours and minutes are Integers, while dates, choices and enable flags stay as text with no
     * parsing here.
     */
    private String sreqID = null;
    private String scheduleType;
	private Integer onceMinutes;
	private Integer onceHours;
	private String onceDate;
	private Integer dailyHours;
	private Integer dailyMinutes;
	private String dailyDate;
	private Integer weeklyHours;
	private Integer weeklyMinutes;
	private String[] selectedDays;
	private Integer monthlyHours;
	private String chooseDayOfMonth;
	private String chooseWeekOfMonth;
	private Integer monthlyMinutes;
	private String[] selectedMonths;
	private String weekOrDay;
	private String[] monthlyDayLists;
	private String[] monthlyDayListValues;
	private String dayOfWeek;
	private String dayOfMonth;
	private String[] monthlyDateList;
	private String enableSchedule;
	private String scheduleInterval;
	private String enableAuditCleanup;
	private String auditCleanupInterval;
	private String enableRediscovery;
	private String rediscoveryInterval;
	/**
	 * These five arrays are written by their setters, but their getters return built-in lists
	 * instead of reading them.
	 */
	private String[] allMinutes;
	private String[] allHours;
	private String[] allDays;
	private String[] allDDays;
	private String[] allDates;
	/**
	 * Public fields, reachable directly or through getWorkTrade/setWorkTrade and
	 * getCraftPerson/setCraftPerson, which read and write the same storage.
	 */
	public String	workTrade;
	public String	craftPerson;
    
    public String getSreqID() {
			return this.sreqID;
		}
    public void setSreqID(String sreqID) {
    		this.sreqID = sreqID;
    	}
    
    public void setScheduleType(String scheduleType){
    		this.scheduleType = scheduleType ;
    	}
    public String getScheduleType(){
    		return this.scheduleType ;
    	}
    /**
     * Integer rather than int lets null stand for a value the form never supplied. A caller that
     * unboxes the result of getOnceMinutes, or any other Integer getter here, must check for null
     * first or it will get a NullPointerException.
     */
    public void setOnceMinutes(Integer onceMinutes){
    		this.onceMinutes = onceMinutes ;
    }
    public Integer getOnceMinutes(){
    		return this.onceMinutes ;
    }
    public void setOnceHours(Integer onceHours){
		this.onceHours = onceHours ;
    }

	public Integer getOnceHours() {
		return this.onceHours;
	}
	
    public void setOnceDate(String onceDate){
		this.onceDate = onceDate ;
	}

	public String getOnceDate() {
		return this.onceDate;
	}
	public void setDailyHours(Integer dailyHours){
		this.dailyHours = dailyHours ;
	}

	public Integer getDailyHours() {
		return this.dailyHours;
	}
	
	public void setDailyMinutes(Integer dailyMinutes){
		this.dailyMinutes = dailyMinutes ;
	}

	public Integer getDailyMinutes() {
		return this.dailyMinutes;
	}
	
    public void setDailyDate(String dailyDate){
		this.dailyDate = dailyDate ;
	}

	public String getDailyDate() {
		return this.dailyDate;
	}
	
	public void setWeeklyHours(Integer weeklyHours){
		this.weeklyHours = weeklyHours ;
	}

	public Integer getWeeklyHours() {
		return this.weeklyHours;
	}
	
	public void setWeeklyMinutes(Integer weeklyMinutes){
		this.weeklyMinutes = weeklyMinutes ;
	}

	public Integer getWeeklyMinutes() {
		return this.weeklyMinutes;
	}
	
	public void setSelectedDays(String[] selectedDays){
		this.selectedDays = selectedDays ;
	}

	public String[] getSelectedDays() {
		return this.selectedDays;
	}
	
	public void setMonthlyHours(Integer monthlyHours){
		this.monthlyHours = monthlyHours ;
	}

	public Integer getMonthlyHours() {
		return this.monthlyHours;
	}
	
	/**
	 * Stores into chooseDayOfMonth, which is a different field from dayOfMonth written by
	 * setDayOfMonth. The two are never kept in step by this class.
	 */
	public void setChooseDayOfMonth(String cdayOfMonth){
		this.chooseDayOfMonth = cdayOfMonth;
	}

	public String getChooseDayOfMonth() {
		return this.chooseDayOfMonth;
	}

	public void setChooseWeekOfMonth(String cweekOfMonth){
		this.chooseWeekOfMonth = cweekOfMonth;
	}

	public String getChooseWeekOfMonth() {
		return this.chooseWeekOfMonth;
	}
	
	public void setMonthlyMinutes(Integer monthlyMinutes){
		this.monthlyMinutes = monthlyMinutes ;
	}

	public Integer getMonthlyMinutes() {
		return this.monthlyMinutes;
	}
	
	public void setSelectedMonths(String[] selectedMonths){
		this.selectedMonths = selectedMonths ;
	}

	public String[] getSelectedMonths() {
		return this.selectedMonths;
	}
	
	public void setWeekOrDay(String weekOrDay){
		this.weekOrDay = weekOrDay ;
	}

	public String getWeekOrDay() {
		return this.weekOrDay;
	}
	
	public void setMonthlyDayLists(String[] monthlyDayLists){
		this.monthlyDayLists = monthlyDayLists ;
	}

	public String[] getMonthlyDayLists() {
		return this.monthlyDayLists;
	}
	
	public void setMonthlyDayListValues(String[] monthlyDayListValues){
		this.monthlyDayListValues = monthlyDayListValues ;
	}

	public String[] getMonthlyDayListValues() {
		return this.monthlyDayListValues;
	}
	
	public void setDayOfWeek(String dayOfWeek){
		this.dayOfWeek = dayOfWeek ;
	}

	public String getDayOfWeek() {
		return this.dayOfWeek;
	}
	
	public void setDayOfMonth(String dayOfMonth){
		this.dayOfMonth = dayOfMonth ;
	}

	public String getDayOfMonth() {
		return this.dayOfMonth;
	}
	
	public void setMonthlyDateList(String[] monthlyDateList){
		this.monthlyDateList = monthlyDateList ;
	}

	public String[] getMonthlyDateList() {
		return this.monthlyDateList;
	}
	
	/**
	 * The enable flags and intervals are held as plain text. Whatever string a caller stores, for
	 * example "true" or "on", is returned unchanged, with no check here.
	 */
	public void setEnableSchedule(String enableSchedule){
		this.enableSchedule = enableSchedule ;
	}

	public String getEnableSchedule() {
		return this.enableSchedule;
	}
	
	public void setScheduleInterval(String scheduleInterval){
		this.scheduleInterval = scheduleInterval ;
	}

	public String getScheduleInterval() {
		return this.scheduleInterval;
	}
	
	public void setEnableAuditCleanup(String enableAuditCleanup){
		this.enableAuditCleanup = enableAuditCleanup ;
	}

	public String getEnableAuditCleanup() {
		return this.enableAuditCleanup;
	}
	
	public void setAuditCleanupInterval(String auditCleanupInterval){
		this.auditCleanupInterval = auditCleanupInterval ;
	}

	public String getAuditCleanupInterval() {
		return this.auditCleanupInterval;
	}
	
	public void setEnableRediscovery(String enableRediscovery){
		this.enableRediscovery = enableRediscovery ;
	}

	public String getEnableRediscovery() {
		return this.enableRediscovery;
	}
	
	public void setRediscoveryInterval(String rediscoveryInterval){
		this.rediscoveryInterval = rediscoveryInterval ;
	}

	public String getRediscoveryInterval() {
		return this.rediscoveryInterval;
	}
	
	public void setAllMinutes(String[] allMinutes){
		this.allMinutes = allMinutes ;
	}

	// Fixed option list; the stored value is ignored
	public String[] getAllMinutes() {
		// Quarter-hour steps written as two-digit text, so the first entry is "00", not "0". The
		// hour list, by contrast, uses unpadded values.
		return new String[] {"00","15","30","45"};
	}
	
	public void setAllHours(String[] allHours){
		this.allHours = allHours ;
	}

	public String[] getAllHours() {
		// Twenty-four entries, "0" through "23", without leading zeros. Like every getAll* method,
		// it builds a new array on each call, so a caller that edits the returned array does not
		// change what later calls return.
		return new String[] {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
	}
	
	public void setAllDays(String[] allDays){
		this.allDays = allDays ;
	}

	public String[] getAllDays() {
		// Seven entries, "1" to "7", with the same length and order as getAllDDays. Position 0
		// holds "1" here and "Sunday" there, position 6 holds "7" and "Saturday".
		return new String[] {"1","2","3","4","5","6","7"};
	}
	
	public void setAllDDays(String[] allDDays){
		this.allDDays = allDDays ;
	}

	public String[] getAllDDays() {
		return new String[] {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
	}
	public void setAllDates(String[] allDates){
		this.allDates = allDates ;
	}

	public String[] getAllDates() {
		// Always 31 entries, "1" to "31", whatever month or date value this form currently holds.
		return new String[] {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
	}	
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
     * The work-order fields from here on are plain text. setInitialValues writes the placeholder
     * "-1" into several of them and "0" into status.
     */
    private String workOrderID=null;
    
    public String getWorkOrderID() {
        return workOrderID;
    }

    public void setWorkOrderID(String workOrderID) {
        this.workOrderID = workOrderID;
    }
    
    private String status=null;
    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    private String level=null;
    
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
    
    private String createdTime=null;
    
    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
    
    private String dueByDate=null;
    
    public String getDueByDate() {
        return dueByDate;
    }

    public void setDueByDate(String dueByDate) {
        this.dueByDate = dueByDate;
    }
    
    private String completedTime=null;
    
    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }
    
    private String respondedTime=null;
    
    public String getRespondedTime() {
        return respondedTime;
    }

    public void setRespondedTime(String respondedTime) {
        this.respondedTime = respondedTime;
    }
    
    private String reqName=null;
    
    public String getReqName() {
        return reqName;
    }

    public void setReqName(String reqName) {
        this.reqName = reqName;
    }
    
    /**
     * reqID is a different field from sreqID in the schedule block, and each has its own
     * accessors. Setting one leaves the other unchanged.
     */
    private String reqID=null;
    /**
     * This array of IDs is independent of the single workstation string further down and of the
     * workstation ID that setInitialValues sets through the superclass.
     */
    private String[] workstationIDs;
    
    public String getReqID() {
        return reqID;
    }

    public void setReqID(String reqID) {
        this.reqID = reqID;
    }
    
    public void setWorkstationIDs(String[] workstationIDs){
    		this.workstationIDs = workstationIDs;
    }
    
    public String[] getWorkstationIDs(){
    		return this.workstationIDs;
    }
    
    private String category=null;
    
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    
    private String subCategory=null;
    
    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
    
    /**
     * Exposed through getItem and setItem rather than accessors named after the field. Bean-style
     * access by property name therefore uses "item", not "subCategoryItem".
     */
    private String subCategoryItem=null;
    
    public String getItem() {
        return subCategoryItem;
    }

    public void setItem(String subCategoryItem) {
        this.subCategoryItem = subCategoryItem;
    }
    
    private String priority=null;
    
    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
    
    private String title=null;
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    private String description=null;
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * A single String, held apart from the woattach array and the attach and attPath fields.
     * Setting any one of them leaves the others as they were.
     */
    private String attachments=null;
    
    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
    
    private String attSize = null;
    
    public String getAttSize() {
        return attSize;
    }

    public void setAttSize(String attSize) {
        this.attSize = attSize;
    }
    
    private String addWO = null;
    
    public String getAddWO() {
        return addWO;
    }

    public void setAddWO(String addWO) {
        this.addWO = addWO;
    }
    
    private String updateWO = null;
    
    public String getUpdateWO() {
        return updateWO;
    }

    public void setUpdateWO(String updateWO) {
        this.updateWO = updateWO;
    }
    
    private String editWO = null;
    
    public String getEditWO() {
        return editWO;
    }

    public void setEditWO(String editWO) {
        this.editWO = editWO;
    }
    
    private String isCompleted = null;
    
    public String getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }
    
    private String modeID = null;
    
    public String getModeID() {
        return modeID;
    }

    public void setModeID(String modeID) {
        this.modeID = modeID;
    }
    
    private String attach = null;
    
    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
    
    private String attPath = null;
    
    public String getAttPath() {
        return attPath;
    }

    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }
    
    private String workstation = null;
    
    public String getWorkstation() {
        return workstation;
    }

    public void setWorkstation(String workstation) {
        this.workstation = workstation;
    }
    
    private String editPage = null;
    
    public String getEditPage() {
        return editPage;
    }

    public void setEditPage(String editPage) {
        this.editPage = editPage;
    }
    
    private String quickReq = null;
    
    public String getQuickReq() {
        return quickReq;
    }

    public void setQuickReq(String quickReq) {
        this.quickReq = quickReq;
    }
    
    private String technician = null;
    
    public String getTechnician() {
        return technician;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }
    
    /**
     * Public, like group on the next line, so both can be read or assigned without their
     * accessors.
     */
    public String memo=null;
    
	public String group;

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
	
	/**
	 * Reached through getReqTemplate and setReqTemplate, so property-name binding sees
	 * "reqTemplate", not "template".
	 */
	private String template = null;
	
	public String getReqTemplate() {
		return template;
	}

	public void setReqTemplate (String template) {
		this.template = template;
	}
        private String resolution = null;
		private String createdByID;
    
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

	/**
	 * A primitive, so it can never be null and reads false until set. setInitialValues also sets
	 * it to false explicitly.
	 */
	private boolean spotEdit;
	public void setSpotEdit(boolean spotEdit) {
		this.spotEdit = spotEdit;
	}
	
	public boolean getSpotEdit() {
		return this.spotEdit;
	}
    
    /**
     * Fills the form with placeholder values. Identifier-style fields get "-1", status and the
     * inherited workstation ID get "0", dueByDate is cleared to null, and spotEdit becomes false.
     * Fields it does not name, such as title, description, attachments and every schedule field,
     * keep what they already hold, so calling it on a used form resets only part of it.
     */
    public void setInitialValues()
    {
    	// One placeholder shared by eleven setter calls below: work order, group, mode, level,
    	// priority, category, subcategory, item, completed time, created time and technician.
    	// Changing it here changes all of them at once.
    	String val="-1";
    	
    	this.setWorkOrderID(val); 
    	// Status and the workstation ID get "0" instead of the shared "-1" placeholder, so code
    	// reading them back after this call sees "0".
    	this.setStatus("0");
    	this.setGroup(val);
    	this.setModeID(val);
    	this.setLevel(val);
    	// Not declared in this class, so it resolves to ScheduleRequestForm or one of its
    	// ancestors. It is unrelated to setWorkstationIDs and setWorkstation in this class.
    	this.setWorkstationID("0");
    	this.setPriority(val);
    	this.setCategory(val);
    	this.setSubCategory(val);
    	this.setItem(val);
    	// Cleared to null rather than set to "-1", so a reader sees no value at all here.
    	// createdTime and completedTime, by contrast, read back as "-1".
    	this.setDueByDate(null);
    	this.setCompletedTime(val);
    	this.setCreatedTime(val);
    	this.setTechnician(val);
    	this.setSpotEdit(false);
    }
	/**
	 * Four more text fields with plain accessors. setInitialValues leaves them untouched, so they
	 * keep any earlier value.
	 */
	private String urgency;
	private String requestType;
	private String impact;
	private String impactDetails;

	public String getUrgency() {
		return urgency;
	}
	
	public void setUrgency(String urgency) {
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
	
	/**
	 * Builds a list of the schedule fields only. Request and work-order fields such as sreqID,
	 * title or status are left out. Each append adds its own leading separator, the first one too,
	 * so a fresh form yields text starting with ", scheduleType : null, onceMinutes : null".
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(", scheduleType : "+	this.scheduleType);
		sb.append(", onceMinutes : "+	this.onceMinutes);
		sb.append(", onceHours : "+	this.onceHours);
		sb.append(", onceDate : "+this.onceDate);
		sb.append(", dailyHours : "+this.dailyHours);
		sb.append(", dailyMinutes : "+this.dailyMinutes);
		sb.append(", dailyDate : "+this.dailyDate);
		sb.append(", weeklyHours : "+this.weeklyHours);
		sb.append(", weeklyMinutes : "+this.weeklyMinutes);
		// Concatenating an array with a String uses the array's default toString. This prints a
		// type-and-hash form, not the chosen days, and the same holds for selectedMonths,
		// monthlyDayLists, monthlyDayListValues and monthlyDateList below.
		sb.append(", selectedDays : "+this.selectedDays);
		sb.append(", monthlyHours : "+this.monthlyHours);
		sb.append(", monthlyMinutes : "+this.monthlyMinutes);
		sb.append(", selectedMonths : "+this.selectedMonths);
		sb.append(", weekOrDay : "+this.weekOrDay);
		sb.append(", monthlyDayLists : "+this.monthlyDayLists);
		sb.append(", monthlyDayListValues : "+this.monthlyDayListValues);
		sb.append(", dayOfWeek : "+this.dayOfWeek);
		sb.append(", dayOfMonth : "+this.dayOfMonth);
		sb.append(", chooseDayOfMonth : "+this.chooseDayOfMonth);
		sb.append(", chooseWeekOfMonth : "+this.chooseWeekOfMonth);
		sb.append(", monthlyDateList : "+this.monthlyDateList);
		sb.append(", enableSchedule : "+this.enableSchedule);
		sb.append(", scheduleInterval : "+this.scheduleInterval);
		sb.append(", enableAuditCleanup : "+this.enableAuditCleanup);
		sb.append(", auditCleanupInterval : "+this.auditCleanupInterval);
		sb.append(", enableRediscovery : "+this.enableRediscovery);
		sb.append(", rediscoveryInterval : "+this.rediscoveryInterval);
		return sb.toString();
	}
	
	
	/**
	 * Start and end dates for each schedule kind, kept as text. The start accessors are named with
	 * StartDate while the fields use StartingDate, and the per fields are exposed as
	 * periodicStartDate and periodicEndDate, so binding by property name must use the accessor
	 * names.
	 */
	private String dailyStartingDate;
	private String dailyEndDate;
	private String weeklyStartingDate;
	private String weeklyEndDate;
	private String monthlyStartingDate;
	private String monthlyEndDate;
	private String perStartingDate;
	private String perEndDate;
	
	public void setDailyStartDate(String dailyStartingDate){
		this.dailyStartingDate = dailyStartingDate ;
	}

	public String getDailyStartDate() {
		return this.dailyStartingDate;
	}	
	
	public void setDailyEndDate(String dailyEndDate){
		this.dailyEndDate = dailyEndDate ;
	}

	public String getDailyEndDate() {
		return this.dailyEndDate;
	}
	
	public void setWeeklyStartDate(String weeklyStartingDate){
		this.weeklyStartingDate = weeklyStartingDate ;
	}

	public String getWeeklyStartDate() {
		return this.weeklyStartingDate;
	}	
	
	public void setWeeklyEndDate(String weeklyEndDate){
		this.weeklyEndDate = weeklyEndDate ;
	}

	public String getWeeklyEndDate() {
		return this.weeklyEndDate;
	}
	
	public void setMonthlyStartDate(String monthlyStartingDate){
		this.monthlyStartingDate = monthlyStartingDate ;
	}

	public String getMonthlyStartDate() {
		return this.monthlyStartingDate;
	}	
	
	public void setMonthlyEndDate(String monthlyEndDate){
		this.monthlyEndDate = monthlyEndDate ;
	}

	public String getMonthlyEndDate() {
		return this.monthlyEndDate;
	}
	
	public void setPeriodicStartDate(String perStartingDate){
		this.perStartingDate = perStartingDate ;
	}

	public String getPeriodicStartDate() {
		return this.perStartingDate;
	}	
	
	public void setPeriodicEndDate(String perEndDate){
		this.perEndDate = perEndDate ;
	}

	public String getPeriodicEndDate() {
		return this.perEndDate;
	}
	private String chooseType;
	private String[] allWeekOfMonth;
	private String[] allDaysInWeek;
	
	public void setChooseType(String chooseType){
		this.chooseType = chooseType ;
	}

	public String getChooseType() {
		return this.chooseType;
	}
	
	public void setAllWeekOfMonth(String[] allWeekOfMonth){
		this.allWeekOfMonth = allWeekOfMonth ;
	}

	public String[] getAllWeekOfMonth() {
		// Five entries, ending in "Last" rather than "Fifth". Each call returns its own new array.
		return new String[] {"First","Second","Third","Fourth","Last"};
	}
	
	public void setAllDaysInWeek(String[] allDaysInWeek){
		this.allDaysInWeek = allDaysInWeek ;
	}

	public String[] getAllDaysInWeek() {
		// The same seven day names, in the same order, as getAllDDays. The value stored by
		// setAllDaysInWeek is not returned here.
		return new String[] {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
	}		
	
	
}
