/*
 * Holds the values of an invitee-selection form as JavaBean properties on a Struts ActionForm.
 * Struts fills the form by calling each setter whose property name matches a request parameter,
 * and an action then reads the getters. Multi-valued inputs such as selection lists and checkboxes
 * arrive as String arrays, and every other input is a single String. Each property stays null
 * until its parameter is sent or its setter is called.
 */
package com.adventnet.facilities.roombooking.form;

import org.apache.struts.action.ActionForm;

/**
 * Because the class is final, no subclass can add properties or override reset and validate, so
 * the inherited ActionForm defaults apply.
 */
public final class FDInviteesDefForm extends ActionForm{

	/**
	 * Bound to a repeated parameter named userList: Struts passes the setter the whole value
	 * array, and the setter keeps that same array reference without copying it.
	 */
	private  String[] userList= null;
    public  String[] getUserList()
    {
        return userList;
    }
    public  void setUserList(String[] userList)
    {
        this.userList=userList;
    }
	
	// Previous Users 
	
	private String prevUsers = null;
	/**
	 * The property is named previousUsers after its accessors, not prevUsers after its field, so
	 * the page field must be named previousUsers. The ID pair below works the same way, as
	 * previousUserIds.
	 */
	public String getPreviousUsers(){
		return prevUsers;
	}
	
	public void setPreviousUsers(String prevUsers){
	this.prevUsers=prevUsers;
	}
	
	// Previous Users IDs
	
	private String prevUsersIds = null;
	public String getPreviousUserIds(){
		return prevUsersIds;
	}
	
	public void setPreviousUserIds(String prevUsersIds){
	this.prevUsersIds=prevUsersIds;
	}
	
	// Submit Button
	
	private String submitinvitees = null;
	
	public String getSubmitinvitees(){
		return this.submitinvitees;
	}
	
	public void setSubmitinvitees(String submitinvitees){
		this.submitinvitees = submitinvitees;
	}
      	// Req Name

	private String  woReqName =null;
	public String getWoReqName(){
		return woReqName;
	}
	public void setWoReqName(String woReqName){
		this.woReqName = woReqName;
	}

	private String  reqNameList=null;
	public String getReqNameList(){
		return reqNameList;
	}
	public void setReqNameList(String  reqNameList){
		this.reqNameList = reqNameList;
	}
	
	private String woReqID = null;
	public String getWoReqID(){
		return woReqID;
	}
	public void setWoReqID(String woReqID){
		this.woReqID=woReqID;
	}
	
	private String reqDept = null;
	public String getReqDept(){
		return reqDept;
	}
	
	public void setReqDept(String reqDept){
		this.reqDept = reqDept;
	}
	
	private String reqMobile = null;
	public String getReqMobile(){
		return reqMobile;
	}
	
	public void setReqMobile(String reqMobile){
		this.reqMobile = reqMobile;
	}
	private String partialName = null;
	public String getPartialName(){
		return partialName;
	}
	public void setPartialName(String partialName){
		this.partialName = partialName;
	}
	private String fromModule = null;
	public String getFromModule(){
		return fromModule;
	}
	public void setFromModule(String fromModule){
		this.fromModule = fromModule;
	}
	private String addSelectedInvitees=null;
	public String getAddSelectedInvitees(){
		return addSelectedInvitees;
	}
	public void setAddSelectedInvitees(String addSelectedInvitees){
		this.addSelectedInvitees=addSelectedInvitees;
	}
	private String[] delUserList;
	private String[] checkbox;

	public String[] getDelUserList()
	{
		return delUserList;
	}
	public void setDelUserList(String[] delUserList)
	{
		this.delUserList=delUserList;
	}	
	public String[] getCheckbox()
	{

		return checkbox;
	}
	public void setCheckbox(String[] checkbox)
	{
		this.checkbox=checkbox;
	}
	
	
	

	private String reqWS = null;

	public String getReqWS() {
		return reqWS;
	}

	public void setReqWS(String reqWS) {
		this.reqWS = reqWS;
	}
	
	private String tempItemID = null;
	public void setTempItemID(String tempItemID){
		this.tempItemID = tempItemID;
	}
	public String getTempItemID(){
		return this.tempItemID;
	}
	
	private String inviteesID = null;
	public String getInviteesID(){
		return inviteesID;
	}
	
	public void setInviteesID(String inviteesID){
		this.inviteesID = inviteesID;
	}
}
