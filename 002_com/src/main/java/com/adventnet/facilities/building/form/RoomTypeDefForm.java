package com.adventnet.facilities.building.form;

/**
 * Adds room type, resource and occupant properties. It redeclares cancel, selectedList, roomArea,
 * fromIndex and toIndex with its own fields, and it inherits RoomDefForm.toString, which reads
 * RoomDefForm's fields.
 */
public class RoomTypeDefForm extends RoomDefForm{

    private String resource = null;

    public String getResource(){
        return this.resource;
    }

    public void setResource(String resource){
        this.resource = resource;
    }

    private String resourceCount = null;

    public String getResourceCount(){
        return this.resourceCount;
    }

    public void setResourceCount(String resourceCount){
        this.resourceCount = resourceCount;
    }

    /**
     * Held in a field called roomType but exposed only as the roomTypeID property. It is
     * independent of the inherited roomType returned by getRoomType.
     */
    private String roomType = null;

    public String getRoomTypeID(){
        return this.roomType;
    }

    public void setRoomTypeID(String roomType){
        this.roomType = roomType;
    }

    /**
     * The field roomStd is exposed as the bean property roomStandard.
     */
    private String roomStd = null;

    public String getRoomStandard(){
        return this.roomStd;
    }

    public void setRoomStandard(String roomStd){
        this.roomStd = roomStd;
    }

    private String updateRoomType = null;

    public String getUpdateRoomType(){
        return this.updateRoomType;
    }

    public void setUpdateRoomType(String updateRoomType){
        this.updateRoomType = updateRoomType;
    }

    private String cancel = null;

    public String getCancel(){
        return this.cancel;
    }

    public void setCancel(String cancel){
        this.cancel = cancel;
    }

    private String divToShow = null;

    public String getDivToShow()
    {
        return divToShow;
    }

    public void setDivToShow(String divToShow)
    {
        this.divToShow = divToShow;
    }

    private String addBulkRoomType = null;

    /**
     * This method is used to get the value of the attribute addBulkRoomType
     * @return addBulkRoomType String
    */
    public String getAddBulkRoomType(){
        return this.addBulkRoomType;
    }

    /**
     * This method is used to set the value of the attribute addBulkRoomType
     * @param addBulkRoomType String
    */
    public void setAddBulkRoomType(String addBulkRoomType){
        this.addBulkRoomType = addBulkRoomType;
    }

    private String addRoomType = null;

    public String getAddRoomType(){
        return this.addRoomType;
    }

    public void setAddRoomType(String addRoomType){
        this.addRoomType = addRoomType;
    }

    /**
     * selected is a single string, separate from the selectedList array.
     */
    private String selected = null;

    public String getSelected(){
        return selected;
    }

    public void setSelected(String selected){
        this.selected = selected;
    }

    /**
     * resourceList and selectedList are stored and returned by reference with no copy, and null is
     * accepted.
     */
    private String [] resourceList = null;

    public String [] getResourceList(){
        return this.resourceList;
    }

    public void setResourceList(String[] resourceList){
        this.resourceList = resourceList;
    }

    private String [] selectedList = null;

    public String [] getSelectedList(){
        return this.selectedList;
    }

    public void setSelectedList(String[] selectedList){
        this.selectedList = selectedList;
    }

    private String componentType = null;

    public String getComponentType(){
        return this.componentType;
    }

    public void setComponentType(String componentType){
        this.componentType = componentType;
    }

    private String assetID = null;

    public String getAssetID(){
        return this.assetID;
    }

    public void setAssetID(String assetID){
        this.assetID = assetID;
    }

    /**
     * Property to store the individual room area
     */
    private String roomArea = null;

    /**
     * This method is used to get the value of the attribute #roomArea
     * @return String roomArea
     */
    public String getRoomArea(){
        return this.roomArea;
    }

    /**
     * This method is used to set the value of the attribute #roomArea
     * @param roomArea String
     */
    public void setRoomArea(String roomArea){
        this.roomArea = roomArea;
    }

    /**
     * Property to store the occupant count
     */
    private String empCount = null;

    /**
     * This method is used to get the value of the attribute empCount
     * @return String empCount
     */
    public String getEmpCount(){
        return this.empCount;
    }

    /**
     * This method is used to set the value of the attribute empCount
     * @param empCount String
     */
    public void setEmpCount(String empCount){
        this.empCount = empCount;
    }

    private String fromIndex;

    /**
     * This method is used to set the attribute value of fromIndex
     * @param fromIndexArg String
    */
    public void setFromIndex(String fromIndexArg){
        this.fromIndex = fromIndexArg;
    }

    /**
     * This method is used to get the attribute value of fromIndex
     * @return String fromIndex
    */
    public String getFromIndex(){
        return this.fromIndex;
    }

    private String toIndex;

    /**
     * This method is used to set the attribute value of toIndex
     * @param toIndexArg String
    */
    public void setToIndex(String toIndexArg){
        this.toIndex = toIndexArg;
    }

    /**
     * This method is used to get the attribute value of toIndex
     * @return String toIndex
    */
    public String getToIndex(){
        return this.toIndex;
    }

}
