/*
 * Carries the values of a bulk space creation form on top of RoomDefForm. Every property is a
 * plain String or String array field with a getter and setter, with no validation, parsing or
 * default other than null. The level1ID, buildingName, id and name accessors override the parent's
 * and keep their values in this class's own fields without calling super, so the parent's versions
 * of those properties are bypassed.
 */
package com.adventnet.facilities.space.form;

import com.adventnet.facilities.building.form.RoomDefForm;

public class FDCreateBulkSpaceForm extends RoomDefForm{


    private String levelString;
    private String level1ID;
    private String bulkSpaceString;
    private String noOfLevel2Type;
    private String[] aRoomList;
    private String[] bRoomList;
    private String[] sRoomList;

    public void setLevelString(String levelString) {
        this.levelString=levelString;
    }
    public String getLevelString() {
        return levelString;
    }

    @Override
    public void setLevel1ID(String level1ID) {
        this.level1ID=level1ID;
    }
    @Override
    public String getLevel1ID() {
        return level1ID;
    }

    public void setBulkSpaceString(String bulkSpaceString) {
        this.bulkSpaceString=bulkSpaceString;
    }
    public String getBulkSpaceString() {
        return bulkSpaceString;
    }

    public void setNoOfLevel2Type(String noOfLevel2Type) {
        this.noOfLevel2Type=noOfLevel2Type;
    }
    public String getNoOfLevel2Type(){
        return noOfLevel2Type;
    }

    /**
     * The AssignableRoomCount property is backed by aRoomList, and the array is kept by reference
     * as given, so later changes to the caller's array show through here. The bookable and service
     * count properties below follow the same pattern.
     */
    public void setAssignableRoomCount(String[] roomListArg){
        aRoomList=roomListArg;
    }
    public String[] getAssignableRoomCount(){
        return aRoomList;
    }

    public void setBookableRoomCount(String[] roomListArg){
        bRoomList=roomListArg;
    }
    public String[] getBookableRoomCount(){
        return bRoomList;
    }

    public void setServiceRoomCount(String[] roomListArg){
        sRoomList=roomListArg;
    }
    public String[] getServiceRoomCount(){
        return sRoomList;
    }

    private String siteId=null;
    public void setSiteId(String siteId){
            this.siteId=siteId;
    }
    public String getSiteId(){
            return siteId;
    }

    /**
     * level1TypeId and level1Type are independent fields; setting one does not fill in the other.
     */
    private String level1TypeId=null;
    public void setLevel1TypeId(String level1TypeId){
            this.level1TypeId=level1TypeId;
    }
    public String getLevel1TypeId(){
            return level1TypeId;
    }

    private String level1Type=null;
    public void setLevel1Type(String level1Type){
            this.level1Type=level1Type;
    }
    public String getLevel1Type(){
            return level1Type;
    }

    private String buildingName=null;
    @Override
    public void setBuildingName(String buildingName){
            this.buildingName=buildingName;
    }
    @Override
    public String getBuildingName(){
            return buildingName;
    }

    private String addSpace=null;
    public void setAddSpace(String addSpace){
            this.addSpace=addSpace;
    }
    public String getAddSpace(){
            return addSpace;
    }

    private String saveAndAddSpace = null;
    public void setSaveAndAddSpace(String saveAndAddSpace){
            this.saveAndAddSpace=saveAndAddSpace;
    }
    public String getSaveAndAddSpace(){
            return saveAndAddSpace;
    }

    private String[] floorList;
    /**
     * The FloorDetailsList property name differs from its backing field floorList, so binding goes
     * through these accessor names, not the field name.
     */
    public void setFloorDetailsList(String[] floorListArg){
        floorList=floorListArg;
    }
    public String[] getFloorDetailsList(){
        return floorList;
    }
    
    /**
     * Shadows the parent's id with a field of its own, which starts null.
     */
    private String id=null;
    @Override
    public String getId()
    {
        return id;
    }
    @Override
    public void setId(String id)
    {
        this.id=id;
    }
    private String name = null;

    @Override
    public String getName(){
    return name;
    }
    @Override
    public void setName(String name){
        this.name=name;
    }
    
    
}
