/*
 * Holds, as plain strings, the values a Struts request submits when confirming an import. These
 * are location names from region down to room, the file's name and path, person details, the
 * udf_char, udf_long and udf_date fields, a step marker, the import data and a login pair. Each
 * setter stores its argument unchanged and each getter returns it, with no parsing, trimming or
 * checking, so every field is null until its setter runs. Several property names differ from their
 * fields: region, site, building, floor and room back the ...Name fields, and userName backs
 * login.
 */
package com.adventnet.facilities.setup.form;

import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

public class FDConfirmImportForm extends ActionForm{
  
  private static Logger logger=Logger.getLogger(FDConfirmImportForm.class.getName());

  /**
   * Location names exposed as the properties region, site, building, floor and room, so Struts
   * fills them from request parameters with those shorter names.
   */
  String regionName = null;
  String siteName = null;
  String buildingName = null;
  String floorName = null;
  String roomName = null;
  /**
   * Name and path of the import file are kept as separate strings; nothing here joins them or
   * checks them against each other.
   */
  String fileName = null;
  String filePath = null;
  /**
   * Person detail values; phone and mobile are strings, so any formatting in the request is kept
   * exactly as given.
   */
  String firstName = null;
  String lastName = null;
  String empId = null;
  String emailId = null;
  String phone = null;
  String mobile = null;
  String department = null;
  String jobTitle = null;
  /**
   * udf_char1 to udf_char12 each use a property of the same name as the field.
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
  /**
   * udf_long1 to udf_long4 are held as strings with no numeric conversion here, so a non-numeric
   * value is stored as given.
   */
  String udf_long1 = null;
  String udf_long2 = null;
  String udf_long3 = null;
  String udf_long4 = null;
  /**
   * udf_date1 to udf_date4 are likewise raw strings with no date parsing or format check.
   */
  String udf_date1 = null;
  String udf_date2 = null;
  String udf_date3 = null;
  String udf_date4 = null;
  /**
   * step and importData are stored exactly as submitted; this class does not interpret either
   * value.
   */
  String step = null;
  String importData = null;
  /**
   * Backs the userName property, so a parameter named userName sets it; no accessor uses the name
   * login.
   */
  String login = null;
  String password = null;
  
  /**
   * Each location accessor pair reads and writes one ...Name field under the shorter property
   * name.
   */
  public void setRegion(String region){
    this.regionName = region;
  }
  
  public String getRegion(){
    return regionName;
  }
  
  public void setSite(String site){
    this.siteName = site;
  }
  
  public String getSite(){
    return siteName;
  }
  
  public void setBuilding(String building){
    this.buildingName = building;
  }
  
  public String getBuilding(){
    return buildingName;
  }
  
  public void setFloor(String floor){
    this.floorName = floor;
  }
  
  public String getFloor(){
    return floorName;
  }
  
  public void setRoom(String room){
    this.roomName = room;
  }
  
  public String getRoom(){
    return roomName;
  }
  
  public void setFileName(String fileName){
    this.fileName = fileName;
  }
  
  public String getFileName(){
    return fileName;
  }
  
  public void setFilePath(String filePath){
    this.filePath = filePath;
  }
  
  public String getFilePath(){
    return filePath;
  }
  
  public void setFirstName(String firstName){
    this.firstName = firstName;
  }
  
  public String getFirstName(){
    return firstName;
  }
  
  public void setLastName(String lastName){
    this.lastName = lastName;
  }
  
  public String getLastName(){
    return lastName;
  }
  
  public void setEmpId(String empId){
    this.empId = empId;
  }
  
  public String getEmpId(){
    return empId;
  }
  
  public void setEmailId(String emailId){
    this.emailId = emailId;
  }
  
  public String getEmailId(){
    return emailId;
  }
  
  public void setPhone(String phone){
    this.phone = phone;
  }
  
  public String getPhone(){
    return phone;
  }
  
  public void setMobile(String mobile){
    this.mobile = mobile;
  }
  
  public String getMobile(){
    return mobile;
  }
  
  public void setDepartment(String department){
    this.department = department;
  }
  
  public String getDepartment(){
    return department;
  }
  
  public void setJobTitle(String jobTitle){
    this.jobTitle = jobTitle;
  }
  
  public String getJobTitle(){
    return jobTitle;
  }
  
  public void setUdf_char1(String udf_char1){
    this.udf_char1 = udf_char1;
  }
  
  public String getUdf_char1(){
    return udf_char1;
  }
  
  public void setUdf_char2(String udf_char2){
    this.udf_char2 = udf_char2;
  }
  
  public String getUdf_char2(){
    return udf_char2;
  }
  
  public void setUdf_char3(String udf_char3){
    this.udf_char3 = udf_char3;
  }
  
  public String getUdf_char3(){
    return udf_char3;
  }
  
  public void setUdf_char4(String udf_char4){
    this.udf_char4 = udf_char4;
  }
  
  public String getUdf_char4(){
    return udf_char4;
  }
  
  public void setUdf_char5(String udf_char5){
    this.udf_char5 = udf_char5;
  }
  
  public String getUdf_char5(){
    return udf_char5;
  }
  
  public void setUdf_char6(String udf_char6){
    this.udf_char6 = udf_char6;
  }
  
  public String getUdf_char6(){
    return udf_char6;
  }
  
  public void setUdf_char7(String udf_char7){
    this.udf_char7 = udf_char7;
  }
  
  public String getUdf_char7(){
    return udf_char7;
  }
  
  public void setUdf_char8(String udf_char8){
    this.udf_char8 = udf_char8;
  }
  
  public String getUdf_char8(){
    return udf_char8;
  }
  
  public void setUdf_char9(String udf_char9){
    this.udf_char9 = udf_char9;
  }
  
  public String getUdf_char9(){
    return udf_char9;
  }
  
  public void setUdf_char10(String udf_char10){
    this.udf_char10 = udf_char10;
  }
  
  public String getUdf_char10(){
    return udf_char10;
  }
  
  public void setUdf_char11(String udf_char11){
    this.udf_char11 = udf_char11;
  }
  
  public String getUdf_char11(){
    return udf_char11;
  }
  
  public void setUdf_char12(String udf_char12){
    this.udf_char12 = udf_char12;
  }
  
  public String getUdf_char12(){
    return udf_char12;
  }
  
  public void setUdf_long1(String udf_long1){
    this.udf_long1 = udf_long1;
  }
  
  public String getUdf_long1(){
    return udf_long1;
  }
  
  public void setUdf_long2(String udf_long2){
    this.udf_long2 = udf_long2;
  }
  
  public String getUdf_long2(){
    return udf_long2;
  }
  
  public void setUdf_long3(String udf_long3){
    this.udf_long3 = udf_long3;
  }
  
  public String getUdf_long3(){
    return udf_long3;
  }
  
  public void setUdf_long4(String udf_long4){
    this.udf_long4 = udf_long4;
  }
  
  public String getUdf_long4(){
    return udf_long4;
  }
  
  public void setUdf_date1(String udf_date1){
    this.udf_date1 = udf_date1;
  }
  
  public String getUdf_date1(){
    return udf_date1;
  }
  
  public void setUdf_date2(String udf_date2){
    this.udf_date2 = udf_date2;
  }
  
  public String getUdf_date2(){
    return udf_date2;
  }
  
  public void setUdf_date3(String udf_date3){
    this.udf_date3 = udf_date3;
  }
  
  public String getUdf_date3(){
    return udf_date3;
  }
  
  public void setUdf_date4(String udf_date4){
    this.udf_date4 = udf_date4;
  }
  
  public String getUdf_date4(){
    return udf_date4;
  }
  
  public void setStep(String step){
    this.step = step;
  }
  
  public String getStep(){
    return step;
  }
  
  public void setImportData(String importData){
    this.importData = importData;
  }
  
  public String getImportData(){
    return importData;
  }
  
  /**
   * Property name userName differs from the field it writes, login, and changing either name
   * breaks population from the request.
   */
  public void setUserName(String userName){
    this.login = userName;
  }
  
  public String getUserName(){
    return login;
  }
  
  public void setPassword(String password){
    this.password = password;
  }
  
  public String getPassword(){
    return password;
  }
}
