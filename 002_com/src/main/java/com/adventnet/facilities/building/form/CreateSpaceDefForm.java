/*
 * Holds the entry values for defining spaces at several levels, region, site, building, floor and
 * room, each with its own name, ID and description, plus areas, space attachments, documents,
 * action flags and a postal address. Every method only stores or returns one field, with no
 * checks, conversion or links between fields, so setting a value at one level never changes
 * another. Fields start as null, except buildingID, which starts at 0. Several levels carry extra
 * ID fields of their own, such as floorSID, floorBID, roomSID, roomBID and roomFID, each set and
 * read independently.
 */
package com.adventnet.facilities.building.form;

import com.adventnet.facilities.space.form.LeaseDefForm;

public class CreateSpaceDefForm extends LeaseDefForm  {
    
    
    private String regionName = null;

    /**
     * @return Returns the regionName.
     */
    public String getRegionName() {
        return regionName;
    }

    /**
     * @param regionName The regionName to set.
     */
    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * The field regionId is exposed as the bean property regionID through setRegionID and
     * getRegionID, so binding by name must use the upper-case ID.
     */
    private String regionId = null;
    public void setRegionID(String regionId)
    {this.regionId = regionId;}
    public String getRegionID()
    {return regionId;}

    /**
     * regdescription is reached only through setRegionDescription and getRegionDescription, so its
     * property name is regionDescription, not regdescription.
     */
    private String regdescription;

    public void setRegionDescription (String regdescriptionArg)
    {this.regdescription = regdescriptionArg;}
    public String getRegionDescription()
    {return this.regdescription;}

    /**
     * The field siteRId backs the property siteRID; it is separate from siteID further down, and
     * setting one leaves the other unchanged.
     */
    private String siteRId = null;

    public void setSiteRID(String siteRId)
    {this.siteRId = siteRId;}
    public String getSiteRID()
    {return siteRId;}

    private String siteName = null;

    /**
     * @return Returns the siteName.
     */
    public String getSiteName() {
        return siteName;
    }

    /**
     * @param siteName The siteName to set.
     */
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
    
    /**
     * bsId is written through setbuildingSID, with a lower-case b, and read through
     * getBuildingSID; under standard bean naming both map to the property buildingSID.
     */
    private String bsId = null;

    public void setbuildingSID(String bsId)
    {this.bsId = bsId;}
    public String getBuildingSID()
    {return bsId;}

    private String siteDescription;

    public void setSiteDescription (String siteDescriptionArg)
    {
	this.siteDescription = siteDescriptionArg;
    }
    public String getSiteDescription()
    {
	return this.siteDescription;
    }

    /**
     * siteLocation is free text kept apart from the address fields at the end of this class; none
     * of them fills the others.
     */
    private String siteLocation;

    public void setSiteLocation (String siteLoc)
    {
	this.siteLocation = siteLoc;
    }
    public String getSiteLocation()
    {
	return this.siteLocation;
    }
    private String siteID = null;
    
    /**
     * buildingID is an int, so it starts at 0 and cannot hold null, while siteID beside it is a
     * String that starts as null.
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
     * buildingArea, like floorArea and roomArea, is text, so no unit or numeric check is applied
     * here.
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

    /**
     * floorID is the floor's own ID; floorSID and floorBID below are separate fields with their
     * own setters.
     */
    private String floorID = null;

    /**
     * @return Returns the floorID.
     */
    public String getFloorID() {
        return floorID;
    }

    /**
     * @param floorID The floorID to set.
     */
    public void setFloorID(String floorID) {
        this.floorID = floorID;
    }

    
    /**
     * The field floorsID backs the property floorSID, with the capital S and ID only in the method
     * names.
     */
    private String floorsID = null;

    /**
     * @return Returns the floorSID.
     */
    public String getFloorSID() {
        return floorsID;
    }

    /**
     * @param floorsID The floorSID to set.
     */
    public void setFloorSID(String floorsID) {
        this.floorsID = floorsID;
    }


   /**
    * The field floorbID backs the property floorBID.
    */
   private String floorbID = null;

    /**
     * @return Returns the floorBID.
     */
    public String getFloorBID() {
        return floorbID;
    }

    /**
     * @param floorbID The floorBID to set.
     */
    public void setFloorBID(String floorbID) {
        this.floorbID = floorbID;
    }




    private String floorName = null;

    /**
     * @return Returns the floorName.
     */
    public String getFloorName() {
        return floorName;
    }

    /**
     * @param floorName The floorName to set.
     */
    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    private String floorArea = null;
 
    /**
     * fdescription is reached as the property floorDescription, keeping it apart from the
     * building-level description field.
     */
    private String fdescription;
    
 

    /**
     * @return Returns the floorArea.
     */
    public String getFloorArea() {
        return floorArea;
    }

    /**
     * @param floorArea The floorArea to set.
     */
    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public void setFloorDescription (String fdescriptionArg)
    {
	 this.fdescription = fdescriptionArg;
    }
    public String getFloorDescription()
    {
	return this.fdescription;
    }

    /**
     * roomType and roomCategory are separate text fields; setting one does not fill the other.
     */
    private String roomType = null;
    
    /**
     * @return Returns the roomType.
     */
    public String getRoomType() {
        return roomType;
    }

    /**
     * @param roomType The roomType to set.
     */
    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }


    private String roomName = null;

    /**
     * @return Returns the roomName.
     */
    public String getRoomName() {
        return roomName;
    }

    /**
     * @param roomName The roomName to set.
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }


     /**
      * roomId is held as text, like floorID and siteID, unlike the int buildingID.
      */
     private String roomId = null;

    /**
     * @return Returns the roomId.
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * @param roomId The roomId to set.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

  
    private String roomArea = null;
 
    /**
     * rdescription is reached as the property roomDescription.
     */
    private String rdescription;
    
 

    /**
     * @return Returns the roomArea.
     */
    public String getRoomArea() {
        return roomArea;
    }

    /**
     * @param roomArea The roomArea to set.
     */
    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public void setRoomDescription (String rdescriptionArg)
    {
	 this.rdescription = rdescriptionArg;
    }
    public String getRoomDescription()
    {
	return this.rdescription;
    }
    
    /**
     * roomSId, roomBId and roomFId back the properties roomSID, roomBID and roomFID, and each is
     * set on its own with no check that they agree with siteID, buildingID or floorID.
     */
    private String roomSId = null;
   
    

    /**
     * @return Returns the roomSId.
     */
    public String getRoomSID() {
        return roomSId;
    }

    /**
     * @param roomSId The roomSId to set.
     */
    
    public void setRoomSID(String roomSId) {
        this.roomSId = roomSId;
    }

     private String roomBId = null;
   
    

    /**
     * @return Returns the roomBId.
     */
    public String getRoomBID() {
        return roomBId;
    }

    /**
     * @param roomBId The roomBId to set.
     */
    
    public void setRoomBID(String roomBId) {
        this.roomBId = roomBId;
    }

     private String roomFId = null;
   
    

    /**
     * @return Returns the roomFId.
     */
    public String getRoomFID() {
        return roomFId;
    }

    /**
     * @param roomFId The roomFId to set.
     */
    
    public void setRoomFID(String roomFId) {
        this.roomFId = roomFId;
    }
    
    
    

   //for Space Attachments
   private String attachments=null;

   
    /**
     * attachments, attSize, modeID, attach and attPath each hold a single String for the space,
     * unlike the document arrays that follow.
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
    
    //for documents
    
    private String documentAttachments=null;


	    /**
	     * The document size, attach and path arrays are set independently and kept by reference,
	     * so nothing here keeps their lengths or order in step.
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
      * The field updatespace, in lower case, backs the property updateSpace.
      */
     private String updatespace = null;
    
    public String getUpdateSpace()
    {
       return updatespace;
    }
    public void setUpdateSpace(String updatespace)
    {
        this.updatespace = updatespace;
    }
    /**
     * addSpace and addBulkSpace are Strings, not booleans; this class only keeps them, and a value
     * is treated as present only by whatever reads it.
     */
    private String addSpace = null;
    /**
     * @return Returns the addSpace.
     */
    public String getAddSpace() {
        return addSpace;
    }

    public void setAddSpace(String addSpace) {
        this.addSpace = addSpace;
    }

    private String addBulkSpace = null;
    /**
     * @return Returns the addBulkSpace.
     */
    public String getAddBulkSpace() {
        return addBulkSpace;
    }

    public void setAddBulkSpace(String addBulkSpace) {
        this.addBulkSpace = addBulkSpace;
    }

     /**
      * roomCategory is independent of roomType; both start null and are stored as given.
      */
     private String roomCategory = null;
    
    /**
     * @return Returns the roomCategory.
     */
    public String getRoomCategory() {
        return roomCategory;
    }

    /**
     * @param roomCategory The roomCategory to set.
     */
    public void setRoomCategory(String roomCategory) {
        this.roomCategory = roomCategory;
    }
    
    //for Address
    private String doorNumber = null;
    /**
     * The address parts from doorNumber to country are separate text fields with no formatting or
     * validation here, so postalCode, for example, keeps any leading zeros or letters it is given.
     */
    private String  street = null;
    private String landmark = null;
    private String city = null;
    private String postalCode = null;
    private String state = null;
    private String country = null;
    
    /**
     * Each address setter stores its value as given, including null or an empty string, with no
     * trimming.
     */
    public void setDoorNumber(String doorNumber)
    {
        this.doorNumber = doorNumber;
    }
    public String getDoorNumber()
    {
        return this.doorNumber;
    }
    public void setStreet(String street)
    {
        this.street = street;
    }
    public String getStreet()
    {
        return this.street;
    }
    public void setLandmark(String landmark)
    {
        this.landmark = landmark;
    }
    public String getLandmark()
    {
        return this.landmark;
    }
    public void setCity(String city)
    {
        this.city = city;
    }
    public String getCity()
    {
        return this.city;
    }
    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }
    public String getPostalCode()
    {
        return this.postalCode;
    }
    public void setState(String state)
    {
        this.state = state;
    }
    public String getState()
    {
        return this.state;
    }
    public void setCountry(String country)
    {
        this.country = country;
    }
    /**
     * getCountry, like every address getter here, returns null until its setter has been called.
     */
    public String getCountry()
    {
        return this.country;
    }
}
