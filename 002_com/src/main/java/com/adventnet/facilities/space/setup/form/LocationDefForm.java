/*
 * Holds the user-detail fields, location-hierarchy fields, submit-button values and attachment
 * data for the space setup screens, extending the user-defined-field form. Struts fills each
 * property through its setter from the request parameter of the same name and reads it back
 * through its getter when rendering. Almost every accessor stores and returns the value unchanged.
 * The exceptions are getCost, which returns the stored cost passed through the locale number
 * formatter, and getUserName, which returns the name lower-cased. Most user-detail setters log the
 * incoming value at FINEST; the two password setters log without it, and the location, button and
 * attachment setters do not log.
 */
package com.adventnet.facilities.space.setup.form;

import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.common.LocaleUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every property is a String, so numbers and IDs arrive and leave as text; no validation or
 * conversion happens in this class except in the cost and user-name getters.
 */
public class LocationDefForm extends UDFForm{

 /**
  * Stays null until a request sets it.
  */
 private String updateMyDetails = null;

 private String fullName=null;
 private String employeeID=null;
 private String title=null;
 private String email=null;
 private String phone=null;
 private String mobile=null;
 private String deptName=null;
 private String jobTitle=null;
 private String smsID=null;
 private String timeZone=null;
 private String language=null;
 private String userName=null;
 private String userPwd=null;
 private String confirmUserPwd=null;
 private String mailAccessDetails=null;
 private String description = null;
 /**
  * Defaults to "0.00", so a cost that was never submitted still goes through the locale formatter
  * in getCost instead of being null.
  */
 private String cost="0.00";
 /**
  * Shared by all instances; every logging call in this class uses FINEST, so setter tracing
  * appears only when that level is enabled.
  */
 private static Logger logger =   Logger.getLogger(LocationDefForm.class.getName());
 private String userID;
 private String divToShow;
 private String updateButton;
 private String updateAndAddNew;
 private String addButton;   
 private String addAndAddNew;
 private String cancel;
    private String regionID;
    
    private String region;
    
    private String site;
    private String siteID;
    
    private String building;
    private String buildingID;
    
    private String floor;
    private String floorID;
    
    private String room;
    private String roomID;
    
    private String location;
 

  
  public String getFullName() {
    return this.fullName;
  }
  public void setFullName(String fullName) {
	  // The value is passed as a log parameter, so the message is only formatted when FINEST is
	  // enabled.
	  logger.log(Level.FINEST,"setting fullName...{0}", fullName);
	  this.fullName = fullName;
  }
  
  public void setEmployeeID (String employeeID)
  {
     logger.log(Level.FINEST,"setting employeeID...{0}", employeeID);   
     this.employeeID=employeeID;
  }
  
  public String getEmployeeID()
  {
    return this.employeeID;
  }
     
  public void setTitle(String title)
{
     logger.log(Level.FINEST,"setting title...{0}", title);   
     this.title=title;
  }
   public String getTitle()
   {
     return this.title;
   }

  /**
   * The raw string is stored as given; formatting happens only on read, in getCost.
   */
  public void setCost(String cost)
{
     logger.log(Level.FINEST,"setting title...{0}", cost);   
     this.cost=cost;
  }
   public String getCost()
   {
     // Each read reformats the stored text through LocaleUtil.getLocaleNumber, so the value read
     // back can differ from the value set, for example the default "0.00" after locale formatting.
     return formatFF(this.cost);
   }
  public void setEmail(String email)
{
     logger.log(Level.FINEST,"setting email...{0}", email);   
     this.email=email;
  }
    public String getEmail()
  {
     return this.email;
  }
 
  public void setPhone(String phone)
{
     logger.log(Level.FINEST,"setting phone...{0}", phone);   
     this.phone=phone;
  }
   public String getPhone()
   {
     return this.phone;
   }
  
  public void setMobile(String mobile)
{
     logger.log(Level.FINEST,"setting mobile...{0}", mobile);   
     this.mobile=mobile;
  }
   public String getMobile()
   {
     return this.mobile;
   }

  public void setDeptName(String deptName)
{
     logger.log(Level.FINEST,"setting deptName...{0}", deptName);   
     this.deptName=deptName;
  }
  public String getDeptName()
  {
    return this.deptName;
  }
  public void setJobTitle(String jobTitle)
{
     logger.log(Level.FINEST,"setting jobTitle...{0}", jobTitle);   
     this.jobTitle=jobTitle;
  }
  public String getJobTitle()
  {
    return this.jobTitle;
  }
  public void setSmsID(String smsID)
{
     logger.log(Level.FINEST,"setting smsID...{0}", smsID);   
     this.smsID=smsID;
  }
  public String getSmsID()
  {
    return this.smsID;
  }
  public void setTimeZone(String timeZone)
{
     logger.log(Level.FINEST,"setting timeZone...{0}", timeZone);   
     this.timeZone=timeZone;
  }
  public String getTimeZone()
  {
    return this.timeZone;
  }
  public void setLanguage(String language)
{
     logger.log(Level.FINEST,"setting language...{0}", language);   
     this.language=language;
  }
  public String getLanguage()
  {
    return this.language;
  }
   public void setUserName(String userName)
{
     logger.log(Level.FINEST,"setting userName...{0}", userName);   
     this.userName=userName;
  }
   /**
    * Lower-cases on every read while keeping the stored value as entered, so "JSmith" is stored
    * but read back as "jsmith"; a null name stays null.
    */
   public String getUserName()
   {
     if(userName != null){
         return userName.toLowerCase();
     }
     else 
         return null;
   }
   public void setUserPwd(String userPwd)
{
     // Unlike the other setters, this log message omits the value so the password is not written
     // to the log.
     logger.log(Level.FINEST,"setting userPwd...");   
     this.userPwd=userPwd;
  }
   public String getUserPwd()
   {
     return this.userPwd;
   }
   public void setConfirmUserPwd(String confirmUserPwd)
{
     // Logged without the value, as with setUserPwd; the two password fields are held separately
     // and are not compared in this class.
     logger.log(Level.FINEST,"setting confirmUserPwd...");   
     this.confirmUserPwd=confirmUserPwd;
  }
   public String getConfirmUserPwd()
   {
     return this.confirmUserPwd;
   }
  /**
   * The ID is kept as text, unlike the Long userID that the action reads from the session.
   */
  public String getUserID(){
    return this.userID;
  }

  public String getDivToShow(){
    return this.divToShow;
  }

  /**
   * These button properties hold whatever value the matching submit parameter carried, and stay
   * null for buttons that were not part of the request.
   */
  public String getAddButton(){
    return this.addButton;
  }

  public String getAddAndAddNew(){
    return this.addAndAddNew;
  }

  public String getUpdateButton(){
    return this.updateButton;
  }

  public String getUpdateAndAddNew(){
    return this.updateAndAddNew;
  }


  public String getCancel(){
    return this.cancel;
  }

  /**
   * This setter and the others in the block below do not log.
   */
  public void setUserID(String userID){
     this.userID=userID;
  }

  public void setDivToShow(String divToShow){
      this.divToShow = divToShow;
  }

  public void setAddButton(String addButton){
    this.addButton = addButton;
  }

  public void setAddAndAddNew(String addAndAddNew){
    this.addAndAddNew = addAndAddNew;
  }

  public void setUpdateButton(String updateButton){
    this.updateButton = updateButton;
  }

  public void setUpdateAndAddNew(String updateAndAddNew){
    this.updateAndAddNew = updateAndAddNew;
  }

  public void setCancel(String cancel){
    this.cancel = cancel;
  }
  
  public String getUpdateMyDetails(){
        return this.updateMyDetails;
    }

    public void setUpdateMyDetails(String updateMyDetails){
        logger.log(Level.FINEST,"setting updateMyDetails...{0}", updateMyDetails);
        this.updateMyDetails = updateMyDetails;
    }
    public String getMailAccessDetails()
   {
     return this.mailAccessDetails;
   }
   public void setMailAccessDetails(String mailAccessDetails)
{
     logger.log(Level.FINEST,"setting mailAccessDetails ...{0}", mailAccessDetails);   
     this.mailAccessDetails=mailAccessDetails;
  }
   public String getDescription(){
	   return description;
   }
   public void setDescription(String description){
	   logger.log(Level.FINEST,"setting description ...{0}", description);
	   this.description=description;
	   
   }
   /**
    * Delegates to the shared LocaleUtil instance; used only by getCost.
    */
   private String formatFF(String doller){
	    return LocaleUtil.getInstance().getLocaleNumber(doller);
	  }
   
    /**
     * The region, site, building, floor and room properties each come as a display value and a
     * matching ID, plus a separate location string; the setters and getters store and return them
     * unchanged.
     */
    public void setRegionID( String regionID )
    {
        this.regionID = regionID;
    }
    
    public String getRegionID()
    {
        return this.regionID;
    }
    public void setRegion( String region )
    {
        this.region = region;
    }
    
    public String getRegion()
    {
        return this.region;
    }
    
    public void setSite( String site )
    {
        this.site = site;
    }
    
    public String getSite()
    {
        return this.site;
    }
    
    public void setSiteID( String siteID )
    {
        this.siteID = siteID;
    }
    
    public String getSiteID()
    {
        return this.siteID;
    }
    
    public void setBuilding( String building )
    {
        this.building = building;
    }
    
    public String getBuilding()
    {
        return this.building;
    }
    
    public void setBuildingID( String buildingID )
    {
        this.buildingID = buildingID;
    }
    
    public String getBuildingID()
    {
        return this.buildingID;
    }
    
    public void setFloor( String floor )
    {
        this.floor = floor;
    }
    
    public String getFloor()
    {
        return this.floor;
    }
    
    public void setFloorID( String floorID )
    {
        this.floorID = floorID;
    }
    
    public String getFloorID()
    {
        return this.floorID;
    }
    
    public void setRoom( String room )
    {
        this.room = room;
    }
    
    public String getRoom()
    {
        return this.room;
    }
    
    public void setRoomID( String roomID )
    {
        this.roomID = roomID;
    }
    
    public String getRoomID()
    {
        return this.roomID;
    }
    
    public void setLocation( String location )
    {
        this.location = location;
    }
    
    public String getLocation()
    {
        return this.location;
    }
    
    /**
     * The attachment properties (attachments, attSize, modeID, attach, attPath) are declared next
     * to their accessors, start as null, and are stored and returned as given.
     */
    private String attachments = null;
    public String getAttachments(){
            return attachments;

    }
    public void setAttachments(String attachments){
        this.attachments = attachments;
    }
    
    
    
    private String attSize = null;
    public String getAttSize(){
            return attSize;

    }
    public void setAttSize(String attSize){
        this.attSize = attSize;
    }
    
    /**
     * Starts null like the other attachment-section fields.
     */
    private String modeID = null;
    
    public String getModeID(){
            return modeID;

    }
    public void setModeID(String modeID){
        this.modeID = modeID;
    }
    
    
    private String attach = null;

        public String getAttach(){
            return attach;

        }
        public void setAttach(String attach){

            this.attach = attach;

    }
        
        private String attPath = null;

        public String getAttPath(){
            return attPath;

        }
        public void setAttPath(String attPath){

            this.attPath = attPath;

    }

}
