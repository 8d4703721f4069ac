/*
 * Holds requester-search form values as String properties, plus one String array, which Struts
 * fills from same-named request parameters through the setters and action code reads back through
 * the getters. Nothing is validated or converted, so each getter returns exactly what was last
 * set.
 */
package com.adventnet.servicedesk.helpdesk;

import org.apache.struts.action.ActionForm;

public final class SearchUserForm extends ActionForm 
{
	/**
	 * Each field starts as null, and Struts calls a setter only for parameters present in the
	 * request, so an absent parameter reads back as null rather than an empty string.
	 */
	private String userList = null;
	public String getUserList()
	{
		return userList; 
	}
	public void setUserList(String userList)
	{
		this.userList= userList;
	}
	private String woReqName = null;
	public String getWoReqName()
	{
		return woReqName; 
	}
	public void setWoReqName(String woReqName)
	{
		this.woReqName= woReqName;
	}

	private String woReqID = null;
	public String getWoReqID()
	{
		return woReqID; 
	}
	public void setWoReqID(String woReqID)
	{
		this.woReqID= woReqID;
	}

	private String reqDept = null;
	public String getReqDept()
	{
		return reqDept; 
	}
	public void setReqDept(String reqDept)
	{
		this.reqDept= reqDept;
	}
	private String reqMobile = null;
	public String getReqMobile()
	{
		return reqMobile; 
	}
	public void setReqMobile(String reqMobile)
	{
		this.reqMobile= reqMobile;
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
    private String deleteButton = null;
    public String getDeleteButton(){
        return deleteButton;
    }
    public void setDeleteButton(String deleteButton){
        this.deleteButton = deleteButton;
    }
    /**
     * An array, so a parameter submitted several times keeps all of its values; it stays null when
     * none were sent.
     */
    private String[] delUserList = null;
    public String[] getDelUserList(){
        return delUserList;
    }
    /**
     * Stores the caller's array reference rather than a copy, so later changes to that array show
     * through the getter.
     */
    public void setDelUserList(String[] delUserList){
        this.delUserList = delUserList;
    }
    private String reqWS = null;
    public String getReqWS(){
        return reqWS;
    }
    public void setReqWS(String reqWS){
        this.reqWS = reqWS;
    }
    private String addRequester = null;
    public String getAddRequester(){
        return addRequester;
    }
    public void setAddRequester(String addRequester){
        this.addRequester = addRequester;
    }
}
