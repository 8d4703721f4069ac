/*
 * A final Struts form bean with the selection, deletion and location properties also found in
 * FDSearchResourceForm. It has no search text, item count, resource fields, product category or
 * type ids, or save value. It holds selected and asset lists, an asset name and id, a source
 * module, a delete button value, a deletion list, and region, site, building, floor and room by
 * name and id. Each accessor only stores or returns its field.
 */
package com.adventnet.facilities.asset.form;

import org.apache.struts.action.ActionForm;

public final class SearchResourceForm extends ActionForm {
    
    /**
     * selectedList is one string. Any structure inside it is left to whichever code reads it.
     */
    private String selectedList = null;
    public String getSelectedList(){
        return selectedList;
    }
    public void setSelectedList(String selectedList) {
        this.selectedList = selectedList;
    }
    
    private String assetList = null;
    public String getAssetList(){
        return assetList;
    }
    public void setAssetList(String assetList) {
        this.assetList = assetList;
    }
    private String assetName = null;
    public String getAssetName(){
        return assetName;
    }
    public void getAssetName(String assetName) {
        this.assetName = assetName;
    }
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }
    
    private String assetID = null;
    public String getAssetID() {
        return assetID;
    }
    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }
    
    private String fromModule = null;
    public String getFromModule() {
        return fromModule;
    }
    public void setFromModule(String fromModule) {
        this.fromModule = fromModule;
    }
    
    private String deleteButton = null;
    public String getDeleteButton() {
        return deleteButton;
        
    }
    public void setDeleteButton(String deleteButton) {
        this.deleteButton = deleteButton;
    }
    
    /**
     * Filled from every value of a repeated request parameter. It is null when none arrives, so a
     * caller must check for null before looping.
     */
    private String[] delAssetList = null;
    public String[] getDelAssetList(){
    	return delAssetList;
    }
    public void setDelAssetList(String[] delAssetList){
    	this.delAssetList = delAssetList;
    }
    
    private String element = null;
    /**
     * Names and ids for each level are stored independently. Setting site does not change siteID,
     * so both must be submitted for the pair to agree.
     */
    private String	regionID;
	private String region;
	private String	site;
	private String	siteID;
        private String building;
	private String	buildingID;
        private String floor;
	private String	floorID;
        private String room;
	private String	roomID;
        
    public String getElement()
    {
        return element;
    }
    public void setElement(String element)
    {
        this.element = element;
    }
    public void setRegionID(String regionID){
		this.regionID = regionID;
	}
    public String getRegionID(){
		return this.regionID;
	}
    
	public void setRegion(String region){
		this.region = region;
	}
	
	public String getRegion(){
		return this.region;
	}
	
	public void setSite(String site){
		this.site = site;
	}
	
	public String getSite(){
		return this.site;
	}
	
	public void setSiteID(String siteID){
		this.siteID = siteID;
	}
	
	public String getSiteID(){
		return this.siteID;
	}
	
	public void setBuilding(String building){
		this.building = building;
	}
	
	public String getBuilding(){
		return this.building;
	}
	
	public void setBuildingID(String buildingID){
		this.buildingID = buildingID;
	}
	
	public String getBuildingID(){
		return this.buildingID;
	}
        
        public void setFloor(String floor){
		this.floor = floor;
	}
	
	public String getFloor(){
		return this.floor;
	}
	
	public void setFloorID(String floorID){
		this.floorID = floorID;
	}
	
	public String getFloorID(){
		return this.floorID;
	}
        
        public void setRoom(String room){
		this.room = room;
	}
	
	public String getRoom(){
		return this.room;
	}
	
	/**
	 * Like the other ids, roomID stays a string. It is not parsed into a number here, so a
	 * non-numeric value is caught only by code that converts it.
	 */
	public void setRoomID(String roomID){
		this.roomID = roomID;
	}
	
	public String getRoomID(){
		return this.roomID;
	}
	

}
