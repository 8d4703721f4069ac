/*
 * Holds, as plain strings, the values a space-import confirmation step works with. These include
 * the uploaded file name and path, site, building, floor and room ids, names and areas, and lease
 * terms. It also holds user-defined char, long and date fields, a step marker, import data and a
 * user name with password. It extends LeaseDefForm and overrides that class's lease and
 * udf_char/udf_date accessors. Through those accessors the values are read from and written to
 * this class's own fields. Every accessor is a plain get or set with no parsing or checks.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.facilities.space.form.LeaseDefForm;

import java.util.logging.Logger;

public class ConfirmSpaceImportForm extends LeaseDefForm {

    private static Logger logger = Logger.getLogger(ConfirmSpaceImportForm.class.getName());

    /**
     * Fields are package-private, so other classes in this package can read or change them
     * directly, without going through the accessors.
     */
    String fileName = null;
    String filePath = null;

    /**
     * Ids are kept as text. Converting them to numbers is left to whoever reads the form, and a
     * blank or non-numeric value passes through unchanged.
     */
    String siteID = null;

    String buildingID = null;

    String floorID = null;

    String buildingName = null;

    String floorName = null;
    String roomName = null;
    String roomType = null;

    /**
     * Dates and areas are also raw strings; no format is enforced here.
     */
    String constructedDate = null;
    String buildingArea = null;
    String floorArea = null;
    String roomArea = null;

    String description = null;

    /**
     * These lease fields sit behind overridden LeaseDefForm accessors below. Because dynamic
     * dispatch reaches the overrides, any call to those accessors on this form, including from
     * LeaseDefForm code, uses these fields.
     */
    String isLeaseTo = null;
    String leaseStart = null;
    String leaseEnd = null;
    String landlordName = null;
    String tenantName = null;
    String totalPrice = null;
    String userDescription = null;

    /**
     * The twelve char fields, four long fields and four date fields all stay strings; the long
     * ones are not converted to numbers here.
     */
    String udf_char1 = null;
    String udf_char2 = null;
    String udf_char3 = null;
    String udf_char4 = null;
    String udf_char5 = null;
    String udf_char6 = null;
    String udf_char7 = null;
    String udf_char8 = null;
    String udf_char9 = null;
    String udf_char10 = null;
    String udf_char11 = null;
    String udf_char12 = null;

    String udf_long1 = null;
    String udf_long2 = null;
    String udf_long3 = null;
    String udf_long4 = null;

    String udf_date1 = null;
    String udf_date2 = null;
    String udf_date3 = null;
    String udf_date4 = null;

    /**
     * step and importData carry no logic here; they are stored exactly as set and start as null.
     */
    String step = null;
    String importData = null;

    /**
     * login backs the userName property, so bean binding by property name fills it through
     * setUserName, not through a property called login.
     */
    String login = null;
    String password = null;

    public void setFileName(String fileNameArg) {
        this.fileName = fileNameArg;
    }

    public String getFileName() {
        return this.fileName;
    }
    /**
     * Declared among the accessors but used like the other fields: spaceDetails starts as null and
     * is only changed by its setter.
     */
    String spaceDetails = null;
    
    public void setSpaceDetails(String spaceDetails){
        this.spaceDetails = spaceDetails;
    }
    
    public String getSpaceDetails(){
        return this.spaceDetails;
    }

    public void setFilePath(String filePathArg) {
        this.filePath = filePathArg;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getSiteID() {
        return this.siteID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public String getBuildingName() {
        return this.buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getBuildingArea() {
        return this.buildingArea;
    }

    public void setBuildingArea(String buildingArea) {
        this.buildingArea = buildingArea;
    }

    public void setDescription(String descriptionArg) {
        this.description = descriptionArg;
    }

    public String getDescription() {
        return this.description;
    }

    public void setConstructedDate(String constructedDate) {
        this.constructedDate = constructedDate;
    }

    public String getConstructedDate() {
        return this.constructedDate;
    }

    public String getBuildingID() {
        return this.buildingID;
    }

    public void setBuildingID(String buildingID) {
        this.buildingID = buildingID;
    }

    public String getFloorName() {
        return this.floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorArea() {
        return this.floorArea;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public String getFloorID() {
        return this.floorID;
    }

    public void setFloorID(String floorID) {
        this.floorID = floorID;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomType() {
        return this.roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomArea() {
        return this.roomArea;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    @Override
    public void setIsLeaseTo(String isLeaseArg) {
        this.isLeaseTo = isLeaseArg;
    }

    @Override
    public String getIsLeaseTo() {
        return this.isLeaseTo;
    }

    @Override
    public void setLeaseStart(String leaseStartArg) {
        this.leaseStart = leaseStartArg;
    }

    @Override
    public String getLeaseStart() {
        return this.leaseStart;
    }

    @Override
    public void setLeaseEnd(String leaseEndArg) {
        this.leaseEnd = leaseEndArg;
    }

    @Override
    public String getLeaseEnd() {
        return this.leaseEnd;
    }

    @Override
    public void setLandlordName(String landlordName) {
        this.landlordName = landlordName;
    }

    @Override
    public String getLandlordName() {
        return this.landlordName;
    }

    @Override
    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    @Override
    public String getTenantName() {
        return this.tenantName;
    }

    @Override
    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    @Override
    public String getUserDescription() {
        return this.userDescription;
    }

    @Override
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public String getTotalPrice() {
        return this.totalPrice;
    }

    /**
     * Overrides the parent's user-defined field accessor; values land in this class's udf_char1
     * and are returned as set.
     */
    @Override
    public void setUdf_char1(String udf_char1Arg) {
        this.udf_char1 = udf_char1Arg;
    }

    @Override
    public String getUdf_char1() {
        return this.udf_char1;
    }

    @Override
    public void setUdf_char2(String udf_char2Arg) {
        this.udf_char2 = udf_char2Arg;
    }

    @Override
    public String getUdf_char2() {
        return this.udf_char2;
    }

    @Override
    public void setUdf_char3(String udf_char3Arg) {
        this.udf_char3 = udf_char3Arg;
    }

    @Override
    public String getUdf_char3() {
        return this.udf_char3;
    }

    @Override
    public void setUdf_char4(String udf_char4Arg) {
        this.udf_char4 = udf_char4Arg;
    }

    @Override
    public String getUdf_char4() {
        return this.udf_char4;
    }

    @Override
    public void setUdf_char5(String udf_char5Arg) {
        this.udf_char5 = udf_char5Arg;
    }

    @Override
    public String getUdf_char5() {
        return this.udf_char5;
    }

    @Override
    public void setUdf_char6(String udf_char6Arg) {
        this.udf_char6 = udf_char6Arg;
    }

    @Override
    public String getUdf_char6() {
        return this.udf_char6;
    }

    @Override
    public void setUdf_char7(String udf_char7Arg) {
        this.udf_char7 = udf_char7Arg;
    }

    @Override
    public String getUdf_char7() {
        return this.udf_char7;
    }

    @Override
    public void setUdf_char8(String udf_char8Arg) {
        this.udf_char8 = udf_char8Arg;
    }

    @Override
    public String getUdf_char8() {
        return this.udf_char8;
    }

    @Override
    public void setUdf_char9(String udf_char9Arg) {
        this.udf_char9 = udf_char9Arg;
    }

    @Override
    public String getUdf_char9() {
        return this.udf_char9;
    }

    @Override
    public void setUdf_char10(String udf_char10Arg) {
        this.udf_char10 = udf_char10Arg;
    }

    @Override
    public String getUdf_char10() {
        return this.udf_char10;
    }

    @Override
    public void setUdf_char11(String udf_char11Arg) {
        this.udf_char11 = udf_char11Arg;
    }

    @Override
    public String getUdf_char11() {
        return this.udf_char11;
    }

    @Override
    public void setUdf_char12(String udf_char12Arg) {
        this.udf_char12 = udf_char12Arg;
    }

    @Override
    public String getUdf_char12() {
        return this.udf_char12;
    }

    /**
     * The udf_long accessors follow the same pattern: a digit string such as "42" is stored as
     * "42" and never parsed.
     */
    public void setUdf_long1(String udf_long1Arg) {
        this.udf_long1 = udf_long1Arg;
    }

    public String getUdf_long1() {
        return this.udf_long1;
    }

    public void setUdf_long2(String udf_long2Arg) {
        this.udf_long2 = udf_long2Arg;
    }

    public String getUdf_long2() {
        return this.udf_long2;
    }

    public void setUdf_long3(String udf_long3Arg) {
        this.udf_long3 = udf_long3Arg;
    }

    public String getUdf_long3() {
        return this.udf_long3;
    }

    public void setUdf_long4(String udf_long4Arg) {
        this.udf_long4 = udf_long4Arg;
    }

    public String getUdf_long4() {
        return this.udf_long4;
    }

    /**
     * Date user-defined fields keep whatever text was submitted; parsing into a date happens
     * elsewhere, if at all.
     */
    @Override
    public void setUdf_date1(String udf_date1Arg) {
        this.udf_date1 = udf_date1Arg;
    }

    @Override
    public String getUdf_date1() {
        return this.udf_date1;
    }

    @Override
    public void setUdf_date2(String udf_date2Arg) {
        this.udf_date2 = udf_date2Arg;
    }

    @Override
    public String getUdf_date2() {
        return this.udf_date2;
    }

    @Override
    public void setUdf_date3(String udf_date3Arg) {
        this.udf_date3 = udf_date3Arg;
    }

    @Override
    public String getUdf_date3() {
        return this.udf_date3;
    }

    @Override
    public void setUdf_date4(String udf_date4Arg) {
        this.udf_date4 = udf_date4Arg;
    }

    @Override
    public String getUdf_date4() {
        return this.udf_date4;
    }

    /**
     * step is stored as given; this form makes no decision based on its value.
     */
    public void setStep(String stepArg) {
        this.step = stepArg;
    }

    public String getStep() {
        return this.step;
    }

    public void setImportData(String importDataArg) {
        this.importData = importDataArg;
    }

    public String getImportData() {
        return this.importData;
    }

    /**
     * The property is named userName, but the value lives in the login field.
     */
    public void setUserName(String userNameArg) {
        this.login = userNameArg;
    }

    public String getUserName() {
        return this.login;
    }

    /**
     * The password is kept as a plain String, like every other value on this form.
     */
    public void setPassword(String passwordArg) {
        this.password = passwordArg;
    }

    public String getPassword() {
        return this.password;
    }
}
