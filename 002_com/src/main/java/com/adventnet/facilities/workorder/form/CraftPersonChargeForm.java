/*
 * Struts form bean that holds one craft-person work and charge entry as strings. Most getters pass
 * the stored value through replaceIsNull, so null or blank input reads back as a default: "-1" for
 * the ids and createdBy, "0" for hours, minutes and created time, "0.0" for cost and cost per
 * hour, and "" for the text fields. Setters store values unchanged, so the default is applied on
 * read and not on write. cancelCPWorkLog has no default and reads back exactly as set.
 */
package com.adventnet.facilities.workorder.form;

import org.apache.struts.action.ActionForm;

public final class CraftPersonChargeForm extends ActionForm {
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
	 * The technicianID property is backed by the field technician, and craftPersonID by
	 * craftPerson.
	 */
	public void setTechnicianID(String ageID) {
		this.technician = ageID;
	}
	private String craftPerson = "-1";
    public String getCraftPersonID() {
		return replaceIsNull(craftPerson,"-1");
	}
	public void setCraftPersonID(String ageID) {
		this.craftPerson = ageID;
	}
	private String craftPersonName = "";
	public String getCraftPersonName() {
	    return replaceIsNull(craftPersonName,"");
	}
	public void setCraftPersonName(String craftPersonName) {
		this.craftPersonName = craftPersonName;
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
		// The raw stored value is printed before the default is applied, so null or blank shows up
		// in the output as it is.
		System.out.println("<<<COST>>>"+cost);
        return replaceIsNull(cost,"0.0");
	}
	public void setCost(String cost) {
		System.out.println("<<<COST>>>"+cost);
		this.cost = cost;
	}
	private String costperhour = "0.0";
    public String getCostperhour() {
		System.out.println("<<<COST>>>"+costperhour);
        return replaceIsNull(costperhour,"0.0");
	}
	public void setCostperhour(String costperhour) {
		System.out.println("<<<COST>>>"+costperhour);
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
	 * Only blank detection uses trim; non-blank values come back untrimmed. For example, "  "
	 * becomes the default, while " 5 " is returned as " 5 ".
	 */
	private String replaceIsNull(String src,String replace){
	    return src==null || "".equals(src.trim()) ? replace : src;
	}
	
	private String searchCraftPerson = "";
	public String getSearchCraftPerson() {
	    return replaceIsNull(searchCraftPerson,"");
	}
	public void setSearchCraftPerson(String searchCraftPerson) {
		this.searchCraftPerson = searchCraftPerson;
	}

	private String craftPName = "";
	public String getCraftPName() {
	    return replaceIsNull(craftPName,"");
	}
	public void setCraftPName(String craftPName) {
		this.craftPName = craftPName;
	}
	
	/**
	 * Starts as null and is returned without substitution, unlike the other fields.
	 */
	private String cancelCPWorkLog = null;
	 public void setCancelCPWorkLog(String cancelCPWorkLog) {
		this.cancelCPWorkLog = cancelCPWorkLog;
	}
	public String getCancelCPWorkLog() {
		return cancelCPWorkLog;
	}
    
}
