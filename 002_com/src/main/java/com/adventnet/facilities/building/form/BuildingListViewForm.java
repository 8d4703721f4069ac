/*
 * Holds the values of a building list and edit screen as plain bean properties: building identity
 * and details, action flags, paging bounds, selected rows, attachment data, document data and user
 * lists. Every method except toString only stores or returns one field, with no checks or
 * conversion, so each value stays exactly as set, including null, until it is set again. Setting
 * one property never changes another. toString is the only method that reads several fields
 * together, summing up the selection, the delete value and the index range.
 */
package com.adventnet.facilities.building.form;

import com.adventnet.facilities.space.form.LeaseDefForm;

public class BuildingListViewForm extends LeaseDefForm  {

	/**
	 * Titles of attached documents, one entry per document; the setter keeps the caller's array
	 * itself, so later changes to that array show through the getter.
	 */
	private String[] documentAttachTitle;
	private String documentUploader;
	/**
	 * Uploader and upload date are kept as text, with no date parsing here, so the format is
	 * whatever the setter was given.
	 */
	private String documentUploadedDate;

	public String[] getDocumentAttachTitle() {
		return documentAttachTitle;
	}
	
	public void setDocumentAttachTitle(String[] title) {
		this.documentAttachTitle = title;
	}

	public String getDocumentUploader() {
		return documentUploader;
	}
	
	public void setDocumentUploader(String documentUploader) {
		this.documentUploader = documentUploader;
	}
	
	public String getDocumentUploadedDate() {
		return documentUploadedDate;
	}
	
	public void setDocumentUploadedDate(String documentUploadedDate) {
		this.documentUploadedDate = documentUploadedDate;
	}
	
    private String level1ID = null;
    public void setLevel1ID (String level1ID)
    {this.level1ID = level1ID;} 
    public String getLevel1ID()
    {return level1ID;}

    private String level1 = null; 
    public void setLevel1 (String level1)
    {this.level1 = level1;} 
    public String getLevel1()
    {return level1;}

    /**
     * addNew, like cancel, delete, updateBuilding, addBuilding and addBulkBuilding, is a String
     * rather than a boolean, and this class never reads it, so any test of whether it was set is
     * done by whatever reads it.
     */
    private String addNew = null;
    public void setAddNew (String addNew)
    {this.addNew = addNew;} 
    public String getAddNew()
    {return addNew;}
    
    
    //For forward
    private String forwardTo = null;
    /**
     * The bean property is named forward through setForward and getForward, while the value lives
     * in the field forwardTo, so anything that binds by property name must use forward.
     */
    public void setForward(String forward)
    {this.forwardTo = forward;}
    public String getForward()
    {return forwardTo;}


    private String divToShow = null;
    public void setDivToShow(String divToShow)
    {this.divToShow = divToShow;}
    public String getDivToShow()
    {return divToShow;}

   
	/**
	 * Exposed under the plural property name selectedUsers but held in the single String
	 * selectedUser, so it carries one value, not a list; userList further down is the array form.
	 */
	private String selectedUser=null;
	public void setSelectedUsers( String selectedUser)
	{this.selectedUser = selectedUser;}
	public String getSelectedUsers()
	{return selectedUser;}


    private String cancel = null;

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }
	/**
	 * The property addBulkFloor is stored in the field bulkSpace, and no other method in this
	 * class reads that field.
	 */
	private String bulkSpace = null;
    public String getAddBulkFloor() {
        return bulkSpace;
    }

    public void setAddBulkFloor(String bulkSpace) {
        this.bulkSpace = bulkSpace;
    }
    private String changeDir = null;
    public void setChangeDir(String changeDir)
    {
	this.changeDir = changeDir;
    } 
    public String getChangeDir()
    {
	return changeDir; 
    }

	/**
	 * The field is named Type with a capital letter, while the bean property reached through
	 * setType and getType is type.
	 */
	private String Type = null;
    public void setType(String Type)
    {
	this.Type = Type;
    } 
    public String getType()
    {
	return Type; 
    }


    private String siteID = null;
    
    /**
     * siteID is text, but buildingID is an int that starts at 0 and can never be null, so a
     * building that was never set reads back as 0.
     */
    private int buildingID;
    

    /**
     * @return Returns the siteID.
     */
    public String getSiteID() {
        return siteID;
    }

    /**
     * @param siteID The siteID to set.
     */
    
    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }
    
    /**
     * @return Returns the buildingID.
     */
    public int getBuildingID() {
        return buildingID;
    }
    /**
     * @param buildingID The buildingID to set.
     */
    public void setBuildingID(int buildingID) {
        this.buildingID = buildingID;
    }

   

    private String buildingName = null;

    /**
     * @return Returns the buildingName.
     */
    public String getBuildingName() {
        return buildingName;
    }

    /**
     * @param buildingName The buildingName to set.
     */
    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    /**
     * buildingArea and constructedDate are kept as text, with no numeric or date check here.
     */
    private String buildingArea = null;

    private String description;
    
    private String constructedDate;

    

    /**
     * @return Returns the buildingArea.
     */
    public String getBuildingArea() {
        return buildingArea;
    }

    /**
     * @param buildingArea The buildingArea to set.
     */
    public void setBuildingArea(String buildingArea) {
        this.buildingArea = buildingArea;
    }

    public void setDescription (String descriptionArg)
    {
	this.description = descriptionArg;
    }
    public String getDescription()
    {
	return this.description;
    }
    public void setConstructedDate (String constructedDate)
    {
	this.constructedDate = constructedDate;
    }
    public String getConstructedDate()
    {
	return this.constructedDate;
    }

    private String updateBuilding = null;

    /**
     * @return Returns the updateBuilding.
     */
    public String getUpdateBuilding() {
        return updateBuilding;
    }

    /**
     * @param updateBuilding The updateBuilding to set.
     */
    public void setUpdateBuilding(String updateBuilding) {
        this.updateBuilding = updateBuilding;
    }


    /**
     * tempBuildingId and tempSiteId are separate from buildingID and siteID; setting either pair
     * does not update the other.
     */
    private String tempBuildingId = null;

    public void setTempBuildingId(String tempBuildingId)
    {
	this.tempBuildingId = tempBuildingId;
    }

    public String getTempBuildingId() {
       return tempBuildingId;
    }

    private String tempSiteId = null;

    public void setTempSiteId(String tempSiteId)
    {
	this.tempSiteId = tempSiteId;
    }

    public String getTempSiteId() {
       return tempSiteId;
    }

    private String addBuilding = null;
    /**
     * @return Returns the addBuilding.
     */
    public String getAddBuilding() {
        return addBuilding;
    }

    public void setAddBuilding(String addBuilding) {
        this.addBuilding = addBuilding;
    }

    private String addBulkBuilding = null;
    public String getAddBulkBuilding() {
       return addBulkBuilding;
    }

    public void setAddBulkBuilding(String addBuilding) {
        this.addBulkBuilding = addBuilding;
     }

 
    private String[] selectedList; 
    private String delete;
    private String newBuilding;
    private String componentType;
    private String buildingType;
    /**
     * fromIndex and toIndex are held as text, not numbers, so they must be parsed before being
     * used as a range.
     */
    private String fromIndex;
    private String toIndex;

     /**
      * Keeps the caller's array, not a copy, so changes the caller makes to it afterwards are seen
      * by getSelectedList and toString.
      */
     public void setSelectedList(String[] selectedList)
    {this.selectedList = selectedList;
    }      
    public String[] getSelectedList()
    {return this.selectedList;}        

    public void setDelete(String delete)
    {this.delete = delete;}
    public String getDelete()
    {return this.delete;}

    public void setNewBuilding(String newBuilding)
    {this.newBuilding = newBuilding;}
    public String getNewBuilding()
    {return this.newBuilding;}

     public void setComponentType(String componentType)
    {this.componentType = componentType;}
    public String getComponentType()
    {return this.componentType;}

     public void setBuildingType(String buildingType)
    {this.buildingType = buildingType;}
    public String getBuildingType()
    {return this.buildingType;}

    public void setFromIndex(String fromIndex)
    {this.fromIndex = fromIndex;}
    public String getFromIndex()
    {return this.fromIndex;}

     public void setToIndex(String toIndex)
    {this.toIndex = toIndex;}
    public String getToIndex()
    {return this.toIndex;}

  

    /**
     * Builds a one-line summary from selectedList, delete, fromIndex and toIndex only; every other
     * field of this form is left out.
     */
    public String toString()
    {
            StringBuffer sb = new StringBuffer();
            sb.append("Selected Asset : ");
            // A null or empty selection skips the loop, so the text goes straight from "Selected
            // Asset : " to ", Delete button : ".
            if(selectedList != null && selectedList.length != 0)
            {
                for(int i=0; i<selectedList.length; i++)               
                {               
                    // Each entry is followed by a comma, and the next append starts with one too,
                    // so {"3","7"} gives "Selected Asset : 3,7,, Delete button : ...".
                    sb.append(selectedList[i]).append(",");                
                }
            }
            // A null delete, fromIndex or toIndex is written as the text null by
            // StringBuffer.append; with delete "Delete", fromIndex "1" and toIndex "25" the tail
            // reads ", Delete button : Delete, From Index :1, toIndex : 25".
            sb.append(", Delete button : ").append(delete)
              .append(", From Index :").append(fromIndex)
              .append(", toIndex : ").append(toIndex);             
            return sb.toString();
    }
    
    //For Building Attachment
     private String attachments=null;   
    /**
     * attachments, attSize, modeID, attach and attPath each hold a single String, unlike the
     * array-based document fields further down.
     */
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

    public String getAttPath() {
     return attPath;
    }

    public void setAttPath(String attPath) {
     this.attPath = attPath;
    }
    
   
    
    //for lease document 
	private String ldocumentAttachments=null;
	/**
	 * These values are exposed as the properties leaseDocumentAttachments, leaseDocumentAttSize,
	 * leaseDocumentAttach and leaseDocumentAttPath, while the fields carry the ldocument prefix.
	 */
	private String[] ldocumentAttSize;
    /**
     * The size, attach and path arrays are set one by one and nothing here keeps their lengths
     * equal, so code that pairs them by index must make them line up itself.
     */
    private String[] ldocumentAttach;
    private String[] ldocumentAttPath;

	public String getLeaseDocumentAttachments() {
		   
	       return ldocumentAttachments;
    }
	
    public void setLeaseDocumentAttachments(String ldocumentAttachments) {
        this.ldocumentAttachments = ldocumentAttachments;
    }
    
    public String[] getLeaseDocumentAttSize() {
        return ldocumentAttSize;
    }

    public void setLeaseDocumentAttSize(String[] ldocumentAttSize) {
        this.ldocumentAttSize = ldocumentAttSize;
    }

    public String[] getLeaseDocumentAttach() {
        return ldocumentAttach;
    }

    public void setLeaseDocumentAttach(String[] ldocumentAttach) {
        this.ldocumentAttach = ldocumentAttach;
    }
    
    public String[] getLeaseDocumentAttPath() {
        return ldocumentAttPath;
    }

    public void setLeaseDocumentAttPath(String[] ldocumentAttPath) {
        this.ldocumentAttPath = ldocumentAttPath;
    }
    
    private String documentAttachments=null;
	/**
	 * Same layout as the lease document group: one String plus three arrays that are set
	 * independently and kept by reference.
	 */
	private String[] documentAttSize;
    private String[] documentAttach;
    private String[] documentAttPath;

	public String getDocumentAttachments() {
		   
	       return documentAttachments;
    }
	
    public void setDocumentAttachments(String documentAttachments) {
        this.documentAttachments = documentAttachments;
    }
    
    public String[] getDocumentAttSize() {
        return documentAttSize;
    }

    public void setDocumentAttSize(String[] documentAttSize) {
        this.documentAttSize = documentAttSize;
    }

    public String[] getDocumentAttach() {
        return documentAttach;
    }

    public void setDocumentAttach(String[] documentAttach) {
        this.documentAttach = documentAttach;
    }
    
    public String[] getDocumentAttPath() {
        return documentAttPath;
    }

    public void setDocumentAttPath(String[] documentAttPath) {
        this.documentAttPath = documentAttPath;
    }
    

	/**
	 * userList and notifyList are separate arrays; filling one leaves the other null until it is
	 * set.
	 */
	private String[] userList = null;
	public void setUserList(String[] userList)
	{this.userList = userList;}
	public String[] getUserList()
	{return userList;}
			
	private String[] notifyList = null;
	public void setNotifyList(String[] notifyList)
	{this.notifyList = notifyList;}
	public String[] getNotifyList()
	{return notifyList;}   
    
}
