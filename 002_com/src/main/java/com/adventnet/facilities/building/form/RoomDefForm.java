package com.adventnet.facilities.building.form;

/**
 * Adds room and level3 properties to the floor form. It redeclares changeDir, floorID,
 * description, selectedList, delete, fromIndex and toIndex with its own private fields, and its
 * overriding accessors read and write only these. So the FloorDefForm copies stay null on a
 * RoomDefForm. floorId, floorArea and the cad fields are not redeclared and still use the
 * inherited fields.
 */
public class RoomDefForm extends FloorDefForm{

    private String level3ID = null;

    /**
     * This method is used to set the value of the attribute level3ID
     * @param level3ID String
    */
    public void setLevel3ID(String level3ID){
        this.level3ID = level3ID;
    }

    /**
     * This method is used to get the value of the attribute level3ID
     * @return level3ID String
    */
    public String getLevel3ID(){
        return this.level3ID;
    }

    private String level3 = null;

    /**
     * This method is used to set the value of the attribute level3
     * @param level3 String
    */
    public void setLevel3(String level3){
        this.level3 = level3;
    }

    /**
     * This method is used to get the value of the attribute level3
     * @return level3 String
    */
    public String getLevel3(){
        return this.level3;
    }

    private String cancel = null;

    /**
     * This method is used to get the value of the attribute cancel
     * @return cancel String
    */
    public String getCancel(){
        return this.cancel;
    }

    /**
     * This method is used to set the value of the attribute cancel
     * @param cancel String
    */
    public void setCancel(String cancel){
        this.cancel = cancel;
    }

    /**
     * Hides FloorDefForm's changeDir; the setter below writes only this field.
     */
    private String changeDir = null;

    /**
     * This method is used to set the value of the attribute changeDir
     * @param changeDir String
    */
    public void setChangeDir(String changeDir){
        this.changeDir = changeDir;
    }

    /**
     * This method is used to get the value of the attribute changeDir
     * @return changeDir String
    */
    public String getChangeDir(){
        return this.changeDir;
    }

    /**
     * Case matters here: this hides floorID only. getFloorId and setFloorId remain the inherited
     * ones and keep their own separate field.
     */
    private String floorID = null;

    /**
     * This method is used to get the value of the attribute floorID
     * @return floorID String
    */
    public String getFloorID(){
        return this.floorID;
    }

    /**
     * This method is used to set the value of the attribute floorID
     * @param floorID String
    */
    public void setFloorID(String floorID){
        this.floorID = floorID;
    }

    private String roomName = null;

    /**
     * This method is used to get the value of the attribute roomName
     * @return roomName String
    */
    public String getRoomName(){
        return this.roomName;
    }

    /**
     * This method is used to set the value of the attribute roomName
     * @param roomName String
    */
    public void setRoomName(String roomName){
        this.roomName = roomName;
    }

    private String roomId = null;

    /**
     * This method is used to get the value of the attribute roomId
     * @return roomId String
    */
    public String getRoomId(){
        return this.roomId;
    }

    /**
     * This method is used to set the value of the attribute roomId
     * @param roomId String
    */
    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    /**
     * roomArea and combinedRoomArea are separate strings; nothing here derives one from the other.
     */
    private String roomArea = null;

    /**
     * This method is used to get the value of the attribute roomArea
     * @return roomArea String
    */
    public String getRoomArea(){
        return this.roomArea;
    }

    private String description;

    /**
     * This method is used to set the value of the attribute description
     * @param descriptionArg String
     */
    public void setDescription(String descriptionArg) {
        this.description = descriptionArg;
    }

    /**
     * This method is used to get the value of the attribute description
     * @return description String
    */
    public String getDescription(){
        return this.description;
    }

    /**
     * This method is used to set the value of the attribute roomArea
     * @param roomArea String
    */
    public void setRoomArea(String roomArea){
        this.roomArea = roomArea;
    }

    private String roomCategory = null;

    /**
     * This method is used to get the value of the attribute roomCategory
     * @return roomCategory String
    */
    public String getRoomCategory(){
        return this.roomCategory;
    }

    /**
     * This method is used to set the value of the attribute roomCategory
     * @param roomCategory String
    */
    public void setRoomCategory(String roomCategory){
        this.roomCategory = roomCategory;
    }

    /**
     * RoomTypeDefForm keeps a second field named roomType, but exposes it through getRoomTypeID.
     * That is a different property from this getRoomType, and the two values never sync.
     */
    private String roomType = null;

    /**
     * This method is used to get the value of the attribute roomType
     * @return roomType String
    */
    public String getRoomType(){
        return this.roomType;
    }

    /**
     * This method is used to set the value of the attribute roomType
     * @param roomType String
    */
    public void setRoomType(String roomType){
        this.roomType = roomType;
    }

    private String combinedRoomArea = null;

    /**
     * This method is used to get the value of the attribute combinedRoomArea
     * @return combinedRoomArea String
    */
    public String getCombinedRoomArea(){
        return this.combinedRoomArea;
    }

    /**
     * This method is used to set the value of the attribute combinedRoomArea
     * @param combinedRoomArea String
    */
    public void setCombinedRoomArea(String combinedRoomArea){
        this.combinedRoomArea = combinedRoomArea;
    }

    private String addRoom = null;

    /**
     * This method is used to get the value of the attribute addRoom
     * @return addRoom String
    */
    public String getAddRoom(){
        return this.addRoom;
    }

    /**
     * This method is used to set the value of the attribute addRoom
     * @param addRoom String
    */
    public void setAddRoom(String addRoom){
        this.addRoom = addRoom;
    }

    private String updateAsset = null;

    /**
     * This method is used to get the value of the attribute updateAsset
     * @return updateAsset String
    */
    public String getUpdateAsset(){
        return this.updateAsset;
    }

    /**
     * This method is used to set the value of the attribute updateAsset
     * @param updateAsset String
    */
    public void setUpdateAsset(String updateAsset){
        this.updateAsset = updateAsset;
    }

    private String addBulkRoom = null;

    /**
     * This method is used to get the value of the attribute addBulkRoom
     * @return addBulkRoom String
    */
    public String getAddBulkRoom(){
        return this.addBulkRoom;
    }

    /**
     * This method is used to set the value of the attribute addBulkRoom
     * @param addBulkRoom String
    */
    public void setAddBulkRoom(String addBulkRoom){
        this.addBulkRoom = addBulkRoom;
    }

    private String[] selectedList;

    /**
     * This method is used to set the attribute value of selectedList
     * @param selectedListArg Array of String
    */
    public void setSelectedList(String [] selectedListArg){
        this.selectedList = selectedListArg;
    }

    /**
     * This method is used to get the attribute value of selectedList
     * @return String selectedList
    */
    public String [] getSelectedList(){
        return this.selectedList;
    }

    private String delete;

    /**
     * This method is used to set the attribute value of delete
     * @param deleteArg String
    */
    public void setDelete(String deleteArg){
        this.delete = deleteArg;
    }

    /**
     * This method is used to get the attribute value of delete
     * @return String delete
    */
    public String getDelete(){
        return this.delete;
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

    /**
    * This method is used to print the bean property
    * @return String
    */
    public String toString(){
        // Same format as FloorDefForm.toString but over this class's fields. RoomTypeDefForm
        // redeclares selectedList, fromIndex and toIndex without overriding this method. On such
        // an object these three print from the fields here, which its setters leave unchanged,
        // while delete still comes from this class.
        StringBuffer sb = new StringBuffer();
        sb.append("Selected Asset : ");
        if(selectedList!=null && selectedList.length!=0)
        {
            for(int i=0;i<selectedList.length;i++)
            {
                sb.append(selectedList[i]).append(",");
            }
        }
        sb.append(", Delete button : ").append(delete).append(", From Index :").append(fromIndex).append(", toIndex : ").append(toIndex);
        return sb.toString();
    }

}
