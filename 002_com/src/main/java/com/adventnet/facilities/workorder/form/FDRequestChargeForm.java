/*
 * Struts form bean for a request charge entry, with string fields read through replaceIsNull so
 * that null or blank values come back as defaults: "-1" for ids and createdBy, "0" for hours,
 * minutes and created time, "0.0" for costs, and "" for text. executedTime defaults lazily to the
 * current time, which is stored on first read so later reads agree. cancelWorkLog, executedDay and
 * executedMonth start as null and are returned exactly as set.
 */
package com.adventnet.facilities.workorder.form;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.struts.action.ActionForm;

public class FDRequestChargeForm extends ActionForm {
	private String workOrderID = "-1";
    public String getWorkOrderID() {
		return replaceIsNull(workOrderID,"-1");
	}
	public void setWorkOrderID(String workOrderID) {
		this.workOrderID = workOrderID;
	}
	private String technician = "-1";
    public String getTechnicianID() {
		return replaceIsNull(technician,"-1");
	}
	/**
	 * technicianID and requestCostID are property names whose setters write the fields technician
	 * and requestCostID.
	 */
	public void setTechnicianID(String ageID) {
		this.technician = ageID;
	}
	private String requestCostID = "-1";
    public String getRequestCostID() {
		return replaceIsNull(requestCostID,"-1");
	}
	public void setRequestCostID(String ageID) {
		this.requestCostID = ageID;
	}
	private String description = "";
    public String getDescription() {
		return replaceIsNull(description,"");
	}
	public void setDescription(String description) {
		this.description = description;
	}
	private String technicianName = "";
	public String getTechnicianName() {
	    return replaceIsNull(technicianName,"");
	}
	public void setTechnicianName(String technicianName) {
		this.technicianName = technicianName;
	}
    private String workHours = "0";
    public String getWorkHours() {
		return replaceIsNull(workHours,"0");
	}
	public void setWorkHours(String workHours) {
		this.workHours = workHours;
	}
	private String workMinutes = "0";
    public String getWorkMinutes() {
		return replaceIsNull(workMinutes,"0");
	}
	public void setWorkMinutes(String workMinutes) {
		this.workMinutes = workMinutes;
	}
	private String cost = "0.0";
    public String getCost() {
        return replaceIsNull(cost,"0.0");
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	private String costperhour = "0.0";
    public String getCostperhour() {
        return replaceIsNull(costperhour,"0.0");
	}
	public void setCostperhour(String costperhour) {
		this.costperhour = costperhour;
	}
	private String title = "";
	public String getTitle() {
	    return replaceIsNull(title,"");
	}
	public void setTitle(String title) {
		this.title = title;
	}	
	private String createdTime = "0";
	 public String getCreatedTime() {
			return replaceIsNull(createdTime,"0");
	}
	public void setCreatedTime(String createdTime) {
			this.createdTime = createdTime;
	}
   
	private String createdBy = "-1";
    public String getCreatedBy() {
		return replaceIsNull(createdBy,"-1");
	}
	public void setCreatedBy(String craftPersonid) {
		this.createdBy = craftPersonid;
	}

    /**
     * A value of only whitespace counts as blank. For example, " " for cost reads back as "0.0".
     */
    private String replaceIsNull(String src,String replace){
	    return src==null || "".equals(src.trim()) ? replace : src;
	}
    private String executedTime = "";
    public String getExecutedTime(){
    	// A blank value is replaced with the current time, as a two-digit day, a month name in the
    	// default locale, a four-digit year and 24-hour time. Because the result is assigned to
    	// the field, every later read returns that same timestamp until a setter changes it.
    	if("".equals(executedTime.trim())){
    		executedTime = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss").format(new Date());	
		}
		
    	return executedTime;
    }
    public void setExecutedTime(String executedTime){
    	this.executedTime = executedTime;
    }
    /**
     * The next three fields have no default substitution and start as null, so callers see null
     * until the form is populated.
     */
    private String cancelWorkLog = null;
    public void setCancelWorkLog(String cancelWorkLog){
    	this.cancelWorkLog = cancelWorkLog;
    }
    public String getCancelWorkLog(){
		return cancelWorkLog;
    }
    private String executedDay = null;
    public void setExecutedDay(String executedDay){
    	this.executedDay = executedDay;
    }
    public String getExecutedDay(){
		return executedDay;
    }
    private String executedMonth = null;
    public void setExecutedMonth(String executedMonth){
    	this.executedMonth = executedMonth;
    }
    public String getExecutedMonth(){
		return executedMonth;
    }
}
