package com.adventnet.facilities.building.form;

/**
 * Holds floor screen values as plain strings. Nothing here parses or validates them, and every
 * field stays null until its setter runs. RoomDefForm and RoomTypeDefForm redeclare several of
 * these properties with their own private fields. On those objects the overriding accessors use
 * the subclass fields, so the fields here are not touched.
 */
public class FloorDefForm extends BuildingListViewForm {

    private String level2ID = null;

    /**
     * This method is used to set the value of the attribute level2ID
     * @param level2ID String
    */
    public void setLevel2ID(String level2ID){
        this.level2ID = level2ID;
    }

    /**
     * This method is used to get the value of the attribute level2ID
     * @return level2ID String
    */
    public String getLevel2ID(){
        return this.level2ID;
    }

    private String level2 = null;

    /**
     * This method is used to set the value of the attribute level2
     * @param level2 String
    */
    public void setLevel2(String level2){
        this.level2 = level2;
    }

    /**
     * This method is used to get the value of the attribute level2
     * @return level2 String
    */
    public String getLevel2(){
        return this.level2;
    }

    /**
     * The cad values and the cad room fields below are independent strings. Nothing here links
     * them to floorID, floorId or level2ID.
     */
    private String cadIDValue = null;
    public String getCadIDValue(){
        return cadIDValue;
    }
    public void setCadIDValue(String cadIDValue){
        this.cadIDValue = cadIDValue;
    }
    private String cadNameValue = null;
    public String getCadNameValue(){
        return cadNameValue;
    }
    public void setCadNameValue(String cadNameValue){
        this.cadNameValue = cadNameValue;
    }
    /**
     * Array setters store the caller's array and getters return that same reference. Changes made
     * to the returned array show up in this form.
     */
    private String[][] cadNameArray = null;
    public String[][] getCadNameArray(){
        return cadNameArray;
    }
    public void setCadNameArray(String[][] cadNameArray){
        this.cadNameArray = cadNameArray;
    }
    private String[][] cadValueArray = null;
    public String[][] getCadValueArray(){
        return cadValueArray;
    }
    public void setCadValueArray(String[][] cadValueArray){
        this.cadValueArray = cadValueArray;
    }


    private String cadRoomName = null;
    public String getCadRoomName(){
        return cadRoomName;
    }
    public void setCadRoomName(String cadRoomName){
        this.cadRoomName = cadRoomName;
    }
    private String cadRoomArea = null;
    public String getCadRoomArea(){
        return cadRoomArea;
    }
    public void setCadRoomArea(String cadRoomArea){
        this.cadRoomArea = cadRoomArea;
    }
    private String cadDescription = null;
    public String getCadDescription(){
        return cadDescription;
    }
    public void setCadDescription(String cadDescription){
        this.cadDescription = cadDescription;
    }
    /**
     * The cadroomudf fields come in three groups: twelve char, four long and four date. All are
     * held as String, and this class does no conversion, so any text, including empty, is stored
     * as given.
     */
    private String cadroomudfchar1 = null;
    private String cadroomudfchar2 = null;
    private String cadroomudfchar3 = null;
    private String cadroomudfchar4 = null;
    private String cadroomudfchar5 = null;
    private String cadroomudfchar6 = null;
    private String cadroomudfchar7 = null;
    private String cadroomudfchar8 = null;
    private String cadroomudfchar9 = null;
    private String cadroomudfchar10 = null;
    private String cadroomudfchar11 = null;
    private String cadroomudfchar12 = null;
    private String cadroomudflong1 = null;
    private String cadroomudflong2 = null;
    private String cadroomudflong3 = null;
    private String cadroomudflong4 = null;
    private String cadroomudfdate1 = null;
    private String cadroomudfdate2 = null;
    private String cadroomudfdate3 = null;
    private String cadroomudfdate4 = null;
    public String getCadroomudfchar1(){
        return cadroomudfchar1;
    }
    public void setCadroomudfchar1(String cadroomudfchar1){
        this.cadroomudfchar1 = cadroomudfchar1;
    }
    public String getCadroomudfchar2(){
        return cadroomudfchar2;
    }
    public void setCadroomudfchar2(String cadroomudfchar2){
        this.cadroomudfchar2 = cadroomudfchar2;
    }
    public String getCadroomudfchar3(){
        return cadroomudfchar3;
    }
    public void setCadroomudfchar3(String cadroomudfchar3){
        this.cadroomudfchar3 = cadroomudfchar3;
    }
    public String getCadroomudfchar4(){
        return cadroomudfchar4;
    }
    public void setCadroomudfchar4(String cadroomudfchar4){
        this.cadroomudfchar4 = cadroomudfchar4;
    }
    public String getCadroomudfchar5(){
        return cadroomudfchar5;
    }
    public void setCadroomudfchar5(String cadroomudfchar5){
        this.cadroomudfchar5 = cadroomudfchar5;
    }
    public String getCadroomudfchar6(){
        return cadroomudfchar6;
    }
    public void setCadroomudfchar6(String cadroomudfchar6){
        this.cadroomudfchar6 = cadroomudfchar6;
    }
    public String getCadroomudfchar7(){
        return cadroomudfchar7;
    }
    public void setCadroomudfchar7(String cadroomudfchar7){
        this.cadroomudfchar7 = cadroomudfchar7;
    }
    public String getCadroomudfchar8(){
        return cadroomudfchar8;
    }
    public void setCadroomudfchar8(String cadroomudfchar8){
        this.cadroomudfchar8 = cadroomudfchar8;
    }
    public String getCadroomudfchar9(){
        return cadroomudfchar9;
    }
    public void setCadroomudfchar9(String cadroomudfchar9){
        this.cadroomudfchar9 = cadroomudfchar9;
    }
    public String getCadroomudfchar10(){
        return cadroomudfchar10;
    }
    public void setCadroomudfchar10(String cadroomudfchar10){
        this.cadroomudfchar10 = cadroomudfchar10;
    }
    public String getCadroomudfchar11(){
        return cadroomudfchar11;
    }
    public void setCadroomudfchar11(String cadroomudfchar11){
        this.cadroomudfchar11 = cadroomudfchar11;
    }
    public String getCadroomudfchar12(){
        return cadroomudfchar12;
    }
    public void setCadroomudfchar12(String cadroomudfchar12){
        this.cadroomudfchar12 = cadroomudfchar12;
    }
    public String getCadroomudflong1(){
        return cadroomudflong1;
    }
    public void setCadroomudflong1(String cadroomudflong1){
        this.cadroomudflong1 = cadroomudflong1;
    }
    public String getCadroomudflong2(){
        return cadroomudflong2;
    }
    public void setCadroomudflong2(String cadroomudflong2){
        this.cadroomudflong2 = cadroomudflong2;
    }
    public String getCadroomudflong3(){
        return cadroomudflong3;
    }
    public void setCadroomudflong3(String cadroomudflong3){
        this.cadroomudflong3 = cadroomudflong3;
    }
    public String getCadroomudflong4(){
        return cadroomudflong4;
    }
    public void setCadroomudflong4(String cadroomudflong4){
        this.cadroomudflong4 = cadroomudflong4;
    }
    public String getCadroomudfdate1(){
        return cadroomudfdate1;
    }
    public void setCadroomudfdate1(String cadroomudfdate1){
        this.cadroomudfdate1 = cadroomudfdate1;
    }
    public String getCadroomudfdate2(){
        return cadroomudfdate2;
    }
    public void setCadroomudfdate2(String cadroomudfdate2){
        this.cadroomudfdate2 = cadroomudfdate2;
    }
    public String getCadroomudfdate3(){
        return cadroomudfdate3;
    }
    public void setCadroomudfdate3(String cadroomudfdate3){
        this.cadroomudfdate3 = cadroomudfdate3;
    }
    public String getCadroomudfdate4(){
        return cadroomudfdate4;
    }
    public void setCadroomudfdate4(String cadroomudfdate4){
        this.cadroomudfdate4 = cadroomudfdate4;
    }





    /**
     * tempFloorId, tempBuildingId and tempSiteId are separate from floorID and floorId. Setting
     * one never updates another.
     */
    private String tempFloorId = null;

    /**
     * This method is used to set the value of the attribute tempFloorId
     * @param tempFloorId String
    */
    public void setTempFloorId(String tempFloorId){
        this.tempFloorId = tempFloorId;
    }

    /**
     * This method is used to get the value of the attribute tempFloorId
     * @return tempFloorId String
    */
    public String getTempFloorId(){
        return this.tempFloorId;
    }

    private String tempBuildingId = null;

    /**
     * This method is used to set the value of the attribute tempBuildingId
     * @param tempBuildingId String
    */
    public void setTempBuildingId(String tempBuildingId){
        this.tempBuildingId = tempBuildingId;
    }

    /**
     * This method is used to get the value of the attribute tempBuildingId
     * @return tempBuildingId String
    */
    public String getTempBuildingId(){
        return this.tempBuildingId;
    }

    private String tempSiteId = null;

    /**
     * This method is used to set the value of the attribute tempSiteId
     * @param tempSiteId String
    */
    public void setTempSiteId(String tempSiteId){
        this.tempSiteId = tempSiteId;
    }

    /**
     * This method is used to get the value of the attribute tempSiteId
     * @return tempSiteId String
    */
    public String getTempSiteId(){
        return this.tempSiteId;
    }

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
     * floorID here and floorId further down differ only in case, but they are two independent
     * fields with separate bean properties. A value set through one is not seen through the other.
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

    private String floorName = null;

    /**
     * This method is used to get the value of the attribute floorName
     * @return floorName String
    */
    public String getFloorName(){
        return this.floorName;
    }

    /**
     * This method is used to set the value of the attribute floorName
     * @param floorName String
    */
    public void setFloorName(String floorName){
        this.floorName = floorName;
    }

    /**
     * floorArea is kept as text. No numeric check is made, so an empty or non-numeric string is
     * stored unchanged.
     */
    private String floorArea = null;

    /**
     * This method is used to get the value of the attribute floorArea
     * @return floorArea String
    */
    public String getFloorArea(){
        return this.floorArea;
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
     * This method is used to set the value of the attribute floorArea
     * @param floorArea String
    */
    public void setFloorArea(String floorArea){
        this.floorArea = floorArea;
    }

    private String updateFloor = null;

    /**
     * This method is used to get the value of the attribute updateFloor
     * @return updateFloor String
    */
    public String getUpdateFloor(){
        return this.updateFloor;
    }

    /**
     * This method is used to set the value of the attribute updateFloor
     * @param updateFloor String
    */
    public void setUpdateFloor(String updateFloor){
        this.updateFloor = updateFloor;
    }

    private String floorId = null;

    /**
     * This method is used to get the value of the attribute floorId
     * @return floorId String
    */
    public String getFloorId(){
        return this.floorId;
    }

    /**
     * This method is used to set the value of the attribute floorId
     * @param FloorId String
    */
    public void setFloorId(String FloorId){
        this.floorId = FloorId;
    }

    private String addFloor = null;

    /**
     * This method is used to get the value of the attribute addFloor
     * @return addFloor String
    */
    public String getAddFloor(){
        return this.addFloor;
    }

    /**
     * This method is used to set the value of the attribute addFloor
     * @param addFloor String
    */
    public void setAddFloor(String addFloor){
        this.addFloor = addFloor;
    }

    private String addBulkFloor = null;

    /**
     * This method is used to get the value of the attribute addBulkFloor
     * @return addBulkFloor String
    */
    public String getAddBulkFloor(){
        return this.addBulkFloor;
    }

    /**
     * This method is used to set the value of the attribute addBulkFloor
     * @param addFloor String
    */
    public void setAddBulkFloor(String addFloor){
        this.addBulkFloor = addFloor;
    }

    /**
     * selectedList may be null or empty; toString handles both cases by printing no entries.
     */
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

    /**
     * fromIndex and toIndex are kept as text. Nothing here checks that they parse as numbers or
     * that fromIndex is not above toIndex.
     */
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
        // Reads selectedList, delete, fromIndex and toIndex directly from this class's fields
        // rather than through the getters. Each entry gets a trailing comma, and a null field
        // prints as "null". Example: list {"4","7"}, delete "Delete", fromIndex "1", toIndex "25"
        // gives "Selected Asset : 4,7,, Delete button : Delete, From Index :1, toIndex : 25".
        StringBuffer sb = new StringBuffer();
        sb.append("Selected Asset : ");
        // A null or empty list adds nothing, giving "Selected Asset : , Delete button : ..." with
        // no entries.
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
