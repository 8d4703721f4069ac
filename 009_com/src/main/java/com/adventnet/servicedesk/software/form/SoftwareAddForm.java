/*
 * Holds the values of a Struts form that adds or edits a software entry: name, version, type,
 * category, description, manufacturer, suite membership, workstation ids, cost and images, plus
 * the swAdd and cancel values. Struts fills the fields through the setters, which are plain
 * assignments except for cost. Most fields start as null, but cost starts at 0.0 and
 * isSuiteSoftware starts at false, so those two getters return a value even on an empty
 * submission.
 */
package com.adventnet.servicedesk.software.form;

import org.apache.struts.action.ActionForm;

public class SoftwareAddForm extends ActionForm{
	private String softwareId;
    public void setSoftwareId(String softwareId){
        this.softwareId = softwareId;
    }
    public String getSoftwareId(){
        return softwareId;
    }
    
    private String softwareName;
    public void setSoftwareName(String softwareName){
        this.softwareName = softwareName;
    }
    public String getSoftwareName(){
        return softwareName;
    }
    
    
    private String version;
    public void setVersion(String version){
        this.version = version;
    }
    public String getVersion(){
        return version;
    }
    
    private String type;
    public void setType(String type){
        this.type = type;
    }
    public String getType(){
        return type;
    }
    
    private String category;
    public void setCategory(String category){
        this.category = category;
    }
    public String getCategory(){
        return category;
    }
    
    private String desc;
    public void setDesc(String desc){
        this.desc = desc;
    }
    public String getDesc(){
        return desc;
    }
    
    private String swAdd;
    public void setSwAdd(String swAdd){
        this.swAdd = swAdd;
    }
    public String getSwAdd(){
        return swAdd;
    }
    
    private String cancel;
    public void setCancel(String cancel){
        this.cancel = cancel;
    }
    public String getCancel(){
        return cancel;
    }
    
    /**
     * Starts as null rather than a default id, so callers must check for null before unboxing.
     */
    private Long softwareManufacturer=null;
	public void setSoftwareManufacturer(Long softwareManufacturer){
		this.softwareManufacturer = softwareManufacturer;
	}
	public Long getSoftwareManufacturer(){
		return softwareManufacturer;
	}
	
	/**
	 * Defaults to false, but a caller passing null to the setter makes the getter return null.
	 */
	private Boolean isSuiteSoftware=false; 
	public void setIsSuiteSoftware(Boolean isSuiteSoftware){
    	this.isSuiteSoftware = isSuiteSoftware;
    }
    public Boolean getIsSuiteSoftware(){
    	return isSuiteSoftware;
    }
	
	private Long[] suitesoftwareIds =null;
	/**
	 * The bean property is named suitesoftwares after these accessor names, although the field is
	 * suitesoftwareIds.
	 */
	public void setSuitesoftwares(Long[] suitesoftwareIds){
    	this.suitesoftwareIds = suitesoftwareIds ;
    }
    public Long[] getSuitesoftwares(){
    	return suitesoftwareIds;
    }
    
    private Long suiteRuleId =null;
	public void setSuiteRuleId(Long suiteRuleId){
    	this.suiteRuleId = suiteRuleId ;
    }
    public Long getSuiteRuleId(){
    	return suiteRuleId;
    }
    private Long[] workstationIds =null;
    public void setWorkstationIds(Long[] workstationIds){
    	this.workstationIds = workstationIds ;
    }
    public Long[] getWorkstationIds(){
    	return workstationIds;
    }
    private Double cost = 0.0;
	public void setCost(Double cost){
		// A null argument is ignored and the previous value is kept: after setCost(5.0), a later
		// setCost(null) still leaves 5.0, and with no call at all the result is 0.0.
		if(cost!=null){
			this.cost = cost;
		}
	}
	public Double getCost(){
		return cost;
	}
	private String images;
	public void setImages(String images){
		this.images = images;
	}
	public String getImages(){
		return images;
	}
	
}
