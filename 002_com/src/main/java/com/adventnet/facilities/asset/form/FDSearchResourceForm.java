/*
 * A Struts form bean that carries a resource search and selection page's parameters: search text,
 * an item count, the chosen resource or asset by id and name, selection and deletion lists, a
 * source module value, button values, the location levels by name and by id, and product category
 * and type ids. Struts fills it through the setters from request parameters with matching names,
 * and pages read it back through the getters. Each accessor only stores or returns its field. The
 * class is final, so it cannot be subclassed.
 */
package com.adventnet.facilities.asset.form;

import org.apache.struts.action.ActionForm;

public final class FDSearchResourceForm extends ActionForm {
    
    private String resourceId;
    /**
     * The count is a string with no parsing or bounds check, so "0", an empty string or non-digit
     * text all pass through unchanged.
     */
    private String itemsCount;
    private String viewResources;
    private String searchString;

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public String getSearchString() {
        return this.searchString;
    }

    private String resourceName;

    public String getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getItemsCount() {
        return this.itemsCount;
    }

    public void setItemsCount(String itemsCount) {
        this.itemsCount = itemsCount;
    }

    public String getViewResources() {
        return this.viewResources;
    }

    public void setViewResources(String viewResources) {
        this.viewResources = viewResources;
    }
    
    public void setResourceName(String resourceName){
    	this.resourceName = resourceName;
    }
    
    public String getResourceName(){
    	return this.resourceName;
    }

    /**
     * selectedList holds a single string value. delAssetList further down is an array and takes
     * every value of a repeated parameter.
     */
    private String selectedList = null;

    public String getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(String selectedList) {
        this.selectedList = selectedList;
    }

    private String assetList = null;

    public String getAssetList() {
        return assetList;
    }

    public void setAssetList(String assetList) {
        this.assetList = assetList;
    }

    private String assetName = null;

    public String getAssetName() {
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
     * Struts fills a String[] from all values of a parameter that appears several times, so
     * ticking three rows gives three entries. If no value arrives, the field stays null on a fresh
     * form rather than becoming an empty array.
     */
    private String[] delAssetList = null;

    public String[] getDelAssetList() {
        return delAssetList;
    }

    public void setDelAssetList(String[] delAssetList) {
        this.delAssetList = delAssetList;
    }
    
    private String element = null;
    /**
     * Each location level has both an id and a name property. They are set independently, so
     * nothing here keeps regionID matching region.
     */
    private String	regionID;
	private String region;
	private String	site;
	private String	siteID;
        private String building;
	private String	buildingID;
        /**
         * proCatID and proTypeID are stored as strings and are not tied to the location fields or
         * to each other.
         */
        private String proCatID;
        private String proTypeID;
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
        
        public void setProCatID(String proCatID){
		this.proCatID = proCatID;
	}
	
	public String getProCatID(){
		return this.proCatID;
	}
        
        public void setProTypeID(String proTypeID){
		this.proTypeID = proTypeID;
	}
	
	public String getProTypeID(){
		return this.proTypeID;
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
	
	public void setRoomID(String roomID){
		this.roomID = roomID;
	}
	
	public String getRoomID(){
		return this.roomID;
	}

        /**
         * save is null until a request carries a save parameter, so a non-null value shows that
         * parameter was present.
         */
        private String save;
        public void setSave(String save)
        {
            this.save = save;
        }

        public String getSave()
        {
            return this.save;
        }
}
