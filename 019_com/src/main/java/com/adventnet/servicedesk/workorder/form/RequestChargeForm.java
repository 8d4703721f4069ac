/*
 * Holds the values of one charge entry as strings. Ids default to "-1", times and amounts to "0"
 * or "0.0", and text to "". Most getters go through replaceIsNull, so a null or blank value set by
 * a caller reads back as that default. The executed time is filled in with the current date and
 * time the first time it is read while blank. A few other values are kept as plain nullable
 * fields, and the contract flag as a plain boolean.
 */
package com.adventnet.servicedesk.workorder.form;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestChargeForm extends RequestResolutionForm {
    /**
     * "-1" is returned both before any set and after a null or blank set.
     */
    private String workOrderID = "-1";
    public String getWorkOrderID() {
    	return replaceIsNull(workOrderID, "-1");
    }
    public void setWorkOrderID(String workOrderID) {
    	this.workOrderID = workOrderID;
    }
    
    private String technician = "-1";
    public String getTechnicianID() {
    	return replaceIsNull(technician, "-1");
    }
    public void setTechnicianID(String technician) {
    	this.technician = technician;
    }
    
    private String requestCostID = "-1";
    public String getRequestCostID() {
    	return replaceIsNull(requestCostID, "-1");
    }
    public void setRequestCostID(String requestCostID) {
    	this.requestCostID = requestCostID; 
    }
    
    private String description = "";
    public String getDescription() {
    	return replaceIsNull(description, "");
    }
	public void setDescription(String description) {
		this.description = description;
	}
	private String technicianName = "";
	public String getTechnicianName() {
		return replaceIsNull(technicianName, "");
	}
	public void setTechnicianName(String technicianName) {
		this.technicianName = technicianName;
	}
	private String workHours = "0";
	public String getWorkHours() {
		return replaceIsNull(workHours, "0");
	}
	public void setWorkHours(String workHours) {
		this.workHours = workHours;
	}
	private String workMinutes = "0";
	public String getWorkMinutes() {
		return replaceIsNull(workMinutes, "0");
	}
	
	public void setWorkMinutes(String workMinutes) {
		this.workMinutes = workMinutes;
	}

	private String cost = "0.0";
	public String getCost() {
		return replaceIsNull(cost, "0.0");
	}
    
	public void setCost(String cost) {
		this.cost = cost;
	}
	private String costperhour = "0.0";
    
	public String getCostperhour() {
		return replaceIsNull(costperhour, "0.0");
	}
	public void setCostperhour(String costperhour) {
		this.costperhour = costperhour;
	}
	
	private String title ="";
	
	public String getTitle () {
		return replaceIsNull(title,"");
	}
	public void setTitle (String title) {
		this.title = title;
	}
	private String createdTime = "0";
	
	public String getCreatedTime() {
		return replaceIsNull(createdTime, "0");
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	
	private String createdBy = "-1";
	public String getCreatedBy() {
		return replaceIsNull(createdBy, "-1");
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Trims only for the test: whitespace-only text is replaced, and any other text is returned as
	 * given.
	 */
	private String replaceIsNull(String src, String replace) {
		return (src == null || "".equals(src.trim())) ? replace : src;
	}

	private String executedTime = "";
	/**
	 * The first read while the field is blank stamps the current time, formatted in the default
	 * locale and time zone, and stores it. Later reads return that same stamp, not a fresh one.
	 * The trim has no null check, so this field must not be set to null.
	 */
	public String getExecutedTime() {
		if("".equals(executedTime.trim())) {
			executedTime = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss").format(new Date());
		}
		return executedTime;
	}

	public void setExecutedTime(String executedTime) {
		this.executedTime = executedTime;
	}
	
	/**
	 * These four fields get no default substitution: they start null and are returned exactly as
	 * set.
	 */
	private String cancelWorkLog = null; 
	public void setCancelWorkLog(String cancelWorkLog) {
		this.cancelWorkLog = cancelWorkLog;
	}
	
	public String getCancelWorkLog() {
		return this.cancelWorkLog;
	}
	
	private String executedDay = null;
	
	public void setExecutedDay(String executedDay) {
		this.executedDay = executedDay;
	}
	
	public String getExecutedDay() {
		return this.executedDay;
	}
	
	private String executedMonth = null;
	
	public void setExecutedMonth(String executedMonth) {
		this.executedMonth = executedMonth;
	}
	
	public String getExecutedMonth() {
		return this.executedMonth;
	}
	
	private String addTimeForLinkedRequests = null;
	public void setAddTimeForLinkedRequests(String addTime) {
		this.addTimeForLinkedRequests = addTime;
	}
	
	public String getAddTimeForLinkedRequests() {
		return this.addTimeForLinkedRequests;
	}
	/**
	 * Defaults to false. The getter overrides the superclass accessor, so code that holds this
	 * object as the superclass type reads this field.
	 */
	private boolean inContract = false;
	@Override
	public boolean getInContract() {
		return inContract;
	}
	public  void setInContract(boolean inContract) {
		 this. inContract = inContract;
	}
}
