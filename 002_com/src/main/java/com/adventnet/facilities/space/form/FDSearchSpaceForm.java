/*
 * Holds the inputs of a space search and selection form as a Struts ActionForm. These are a search
 * string, selected and deleted space lists and button values. They also include a location chain
 * of region, site, building and floor names and IDs, plus three level IDs. All properties are
 * Strings except delSpaceList, with bare getters and setters and no validation or reset logic, so
 * every value is exactly what was bound and stays null until set.
 */
package com.adventnet.facilities.space.form;

import org.apache.struts.action.ActionForm;

/**
 * Declared final, so this form cannot be subclassed.
 */
public final class FDSearchSpaceForm extends ActionForm {


    private String spaceId;
    private String itemsCount;
    private String viewSpaces;
    /**
     * The searchString field is declared after these accessors, which Java allows; its value
     * starts null.
     */
    public void setSearchString(String searchString) {
        this.searchString=searchString;
    }
    public String getSearchString() {
        return searchString;
    }
    private String searchString;
    private String spaceName;
    private String save;

    /**
     * spaceId here and spaceID further down are separate fields with separate property names;
     * setting one leaves the other unchanged.
     */
    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(String itemsCount) {
        this.itemsCount = itemsCount;
    }

    public String getViewSpaces() {
        return viewSpaces;
    }

    public void setViewSpaces(String viewSpaces) {
        this.viewSpaces = viewSpaces;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName=spaceName;
    }
    public String getSpaceName(){
        return spaceName;
    }

    /**
     * Both selectedList and spaceList hold a single String rather than an array.
     */
    private String selectedList = null;
    public String getSelectedList()
    {
        return selectedList;
    }
    public void setSelectedList(String selectedList)
    {
        this.selectedList=selectedList;
    }
    private String spaceList = null;
    public String getSpaceList()
    {
        return spaceList;
    }
    public void setSpaceList(String spaceList)
    {
        this.spaceList=spaceList;
    }

    private String spaceID = null;
    public String getSpaceID() {
        return spaceID;
    }
    public void setSpaceID(String spaceID) {
        this.spaceID=spaceID;
    }
    private String fromModule = null;

    public String getFromModule(){
        return fromModule;
    }
    public void setFromModule(String fromModule){
        this.fromModule = fromModule;
    }

    private String deleteButton = null;
    public String getDeleteButton() {
        return deleteButton;
    }

    public void setDeleteButton(String deleteButton) {
        this.deleteButton= deleteButton;
    }

    /**
     * delSpaceList is the only array property; the array is stored and returned as given, without
     * copying.
     */
    private String[] delSpaceList = null;
    public String[] getDelSpaceList()
    {
        return delSpaceList;
    }
    public void setDelSpaceList(String[] delSpaceList)
    {
        this.delSpaceList=delSpaceList;

    }
    private String element = null;

    /**
     * Each location level has a display name and an ID in separate fields; nothing here keeps a
     * name and its ID in step.
     */
    private String regionID;
    private String region;
    private String site;
    private String siteID;
    private String building;
    private String buildingID;
    private String floor;
    private String floorID;
    /**
     * level1ID to level3ID have no matching name fields, unlike region, site, building and floor.
     */
    private String level1ID;
    private String level2ID;
    private String level3ID;

    public String getElement(){
        return element;
    }

    public void setElement(String element){
        this.element=element;
    }

    public void setRegionID(String regionID) {
        this.regionID=regionID;
    }
        public String getRegionID() {
        return regionID;
    }

        public void setRegion(String region) {
        this.region=region;
    }
        public String getRegion() {
        return region;
    }

    public void setSite(String site) {
        this.site=site;
    }
    public String getSite() {
        return site;
    }

    public void setSiteID(String siteID) {
        this.siteID=siteID;
    }
    public String getSiteID() {
        return siteID;
    }

    public void setBuilding(String building) {
        this.building=building;
    }
    public String getBuilding() {
        return building;
    }

    public void setBuildingID(String buildingID) {
        this.buildingID=buildingID;
    }
    public String getBuildingID() {
        return buildingID;
    }

    public void setFloor(String floor) {
        this.floor=floor;
    }
    public String getFloor() {
        return floor;
    }

    public void setFloorID(String floorID) {
        this.floorID=floorID;
    }
    public String getFloorID() {
        return floorID;
    }

    public void setLevel1ID(String level1ID) {
        this.level1ID=level1ID;
    }
    public String getLevel1ID() {
        return level1ID;
    }

    public void setLevel2ID(String level2ID) {
        this.level2ID=level2ID;
    }
    public String getLevel2ID() {
        return level2ID;
    }

    public void setLevel3ID(String level3ID) {
        this.level3ID=level3ID;
    }
    public String getLevel3ID() {
        return level3ID;
    }

    public void setSave(String save) {
        this.save=save;
    }
    public String getSave() {
        return save;
    }



}
