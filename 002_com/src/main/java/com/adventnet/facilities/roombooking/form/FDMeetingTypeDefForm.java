/*
 * Carries the fields of a meeting-type add or edit form between a page and a Struts action. The
 * name, description, colour and ID are plain Strings, and there is one more String for each of the
 * add, bulk add, reset, cancel and edit buttons. A button's property is set only when a parameter
 * of that name arrives, so a non-null value shows that the button's parameter was present in the
 * request or that the setter was called.
 */
package com.adventnet.facilities.roombooking.form;

import org.apache.struts.action.ActionForm;

public class FDMeetingTypeDefForm extends ActionForm {

   private String meetingTypeID = null;
 
    private String meetingName = null;
 
    private String meetingdescription = null;
 
    private String meetingtypecolor = null; 

    private String addmeetingType = null;
    
    private String addBulkMeetingType = null;

    private String resetmeetingtype = null;

    private String cancelmeetingtype = null;
    
    private String editmeetingtype = null;
  
    /**
     * The ID is kept as a String, so an empty or non-numeric value is stored unchanged and any
     * conversion is left to the caller.
     */
    public void setMeetingTypeID(String meetingTypeID){
    	this.meetingTypeID = meetingTypeID;
    }
    
    public String getMeetingTypeID(){
    	return meetingTypeID;
    }
    
    public void setMeetingName(String meetingName){
    	this.meetingName = meetingName;
    }
    
    public String getMeetingName(){
    	return meetingName;
    }
    
    /**
     * Struts matches parameters to these accessor names with their exact casing after the first
     * letter, so the parameter must be meetingdescription, not meetingDescription. The same rule
     * applies to meetingtypecolor and addmeetingType.
     */
    public void setMeetingdescription(String meetingdescription){
    	this.meetingdescription = meetingdescription;
    }
    
    public String getMeetingdescription(){
    	return meetingdescription;
    }
    
    public void setMeetingtypecolor(String meetingtypecolor){
    	this.meetingtypecolor = meetingtypecolor;
    }
    
    public String getMeetingtypecolor(){
    	return meetingtypecolor;
    }
   
    public void setAddmeetingType(String addmeetingType){
    	this.addmeetingType = addmeetingType;
    }
    
    public String getAddmeetingType(){
    	return addmeetingType;
    }
    
    public void setAddBulkMeetingType(String addBulkMeetingType){
    	this.addBulkMeetingType = addBulkMeetingType;
    }
    
    public String getAddBulkMeetingType(){
    	return addBulkMeetingType;
    }
    
    public void setResetmeetingtype(String resetmeetingtype){
    	this.resetmeetingtype = resetmeetingtype;
    }
    
    public String getResetmeetingtype(){
    	return resetmeetingtype;
    }
    
    public void setCancelmeetingtype(String cancelmeetingtype){
    	this.cancelmeetingtype = cancelmeetingtype;
    }
    
    public String getCancelmeetingtype(){
    	return cancelmeetingtype;
    }
    
    public void setEditmeetingtype(String editmeetingtype){
    	this.editmeetingtype = editmeetingtype;
    }
    
    public String getEditmeetingtype(){
    	return editmeetingtype;
    }
}
