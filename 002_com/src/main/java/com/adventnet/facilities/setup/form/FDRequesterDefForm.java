/*
 * Extends the technician definition form with requester values. These cover purchase order
 * approval settings and a location hierarchy of region, site, building, floor and room with
 * matching ID fields. They also cover attachment data, work trade and queue data, a department,
 * site and queue associations, and LDAP import details. Each value is stored and returned as
 * given, with no checks or derived values. All fields start null, including the Boolean and
 * Integer ones, so any getter can return null until its setter runs.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.servicedesk.setup.form.TechnicianDefForm;

public class FDRequesterDefForm extends TechnicianDefForm
{
	/**
	 * canApprovePO is a Boolean, not a boolean, so it has three states: null when never set, true
	 * or false; code that unboxes it must handle null.
	 */
	private Boolean canApprovePO = null;
	/**
	 * approveLimit and approveLimitValue are kept as strings, so any numeric parsing happens in
	 * the code that reads them.
	 */
	private String approveLimit = null;
	private String approveLimitValue = null;
	private String regionID;
	private String region;
	private String site;
	/**
	 * tmpsiteID and tmprID are reached through the TempSiteID and TempRegionID accessors and are
	 * kept apart from the siteID and regionID fields.
	 */
	private String tmpsiteID;
	private String tmprID;
	private String siteID;
	private String building;
	private String buildingID;
	private String floor;
	private String floorID;
	private String room;
	private String roomID;
	private String location;
	
	public void setRegionID(String regionID) 
	{
		this.regionID = regionID;
	}
	public String getRegionID() 
	{
		return regionID;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegion() {
		return region;
	}

	public void setSite(String site) {
		this.site = site;
	}
	public String getSite() {
		return site;
	}

	public void setTempSiteID(String tmpsiteID) {
		this.tmpsiteID = tmpsiteID;
	}
	public String getTempSiteID() {
		return tmpsiteID;
	}

	public void setTempRegionID(String tmprID) {
		this.tmprID = tmprID;
	}
	public String getTempRegionID() {
		return tmprID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	public String getSiteID() {
		return siteID;
	}

	public void setBuilding(String building) {
		this.building = building;
	}
	public String getBuilding() {
		return building;
	}

	public void setBuildingID(String buildingID) {
		this.buildingID = buildingID;
	}
	public String getBuildingID() {
		return buildingID;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getFloor() {
		return floor;
	}

	public void setFloorID(String floorID) {
		this.floorID = floorID;
	}
	public String getFloorID() {
		return floorID;
	}

	public void setRoom(String room) {
		this.room = room;
	}
	public String getRoom() {
		return room;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}
	public String getRoomID() {
		return roomID;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	public String getLocation() {
		return location;
	}

	private String attachments = null;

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

	/**
	 * workTrade is public and queueWorkTrads has package access, so code in this package can
	 * change them without going through the setters.
	 */
	public String workTrade;
    /**
     * workTradeID has no accessor of its own name; it is read and written through the
     * CraftPersonWT pair.
     */
    private String workTradeID;
    String[] queueWorkTrads;

		
	public String getAttPath()
	{
		return attPath;
	}
	
	public void setAttPath(String attPath) 
	{
		this.attPath = attPath;
	}

	public String getWorkTrade() {
		return workTrade;
	}

	public void setWorkTrade(String workTrade) {
		this.workTrade = workTrade;
	}
	
	 public String getCraftPersonWT() {
	        return workTradeID;
	 }

	 public void setCraftPersonWT(String wtID) {
	        workTradeID = wtID;
	 }
	
	  public void setQueueWorkTrads(String[] queueWorkTrads){
	        this.queueWorkTrads = queueWorkTrads;
	   }
	  public String[]getQueueWorkTrads(){
	        return queueWorkTrads;
	   }

   public Boolean getCanApprovePO()
   {
       return canApprovePO;
   }

   public void setCanApprovePO(Boolean canApprovePO)
   {
	   this.canApprovePO = canApprovePO;
   }
   public String getApproveLimit()
   {
       return approveLimit;
   }

   public void setApproveLimit(String approveLimit)
   {
      this.approveLimit = approveLimit;
   }
   public String getApproveLimitValue()
   {
       return approveLimitValue;
   }

   public void setApproveLimitValue(String approveLimitValue)
   {
      this.approveLimitValue = approveLimitValue;
   }
	/**
	 * importFromLDAP, ldapId and ldapDn have their setters here and their getters further down,
	 * and ldapDn is reached through the UserDn pair.
	 */
	private Boolean importFromLDAP = null;
    public void setImportFromLDAP(Boolean importFromLDAP){
        this.importFromLDAP = importFromLDAP;
    }
    
    private String ldapId = null;
    public void setLdapId(String ldapId){
        this.ldapId = ldapId;
    }
    
    private String ldapDn = null;
    public void setUserDn(String ldapDn){
        this.ldapDn = ldapDn;
    }
   
   private String deptName = null;
	   public void setDeptName(String deptName)
	   {
	       this.deptName = deptName;
	   }
	   public String getDeptName()
	   {
	      return deptName;
	   }
	   
	   /**
	    * The associated site and queue arrays are stored by reference, so later edits to the array
	    * passed in show through the getter.
	    */
	   private String[] associatedSites = null;
	   
	   public String[] getAssociatedSites()
	   {
		   return associatedSites;
	   }
	   
	   public void setAssociatedSites(String[] associatedSites)
	   {
		   this.associatedSites = associatedSites;
	   }
	   
	   private String[] associatedQueues = null;
	   /**
	    * managerRole is an Integer with no initializer, so getManagerRole returns null until set,
	    * and unboxing it without a check would throw NullPointerException.
	    */
	   private Integer managerRole;
	   
	   public String[] getAssociatedQueues()
	   {
		   return associatedQueues;
	   }
	   
	   public void setAssociatedQueues(String[] associatedQueues)
	   {
		   this.associatedQueues = associatedQueues;
	   }
    public Boolean getImportFromLDAP(){
    	return importFromLDAP;
    }
    
    public String getLdapId(){
    	return ldapId;
    }
    
    public String getUserDn(){
    	return ldapDn;
    }
    
    public Integer getManagerRole(){
    	return managerRole;
    }
    
    public void setManagerRole(Integer managerRole){
    	this.managerRole = managerRole;
    }
    
   
	

}
