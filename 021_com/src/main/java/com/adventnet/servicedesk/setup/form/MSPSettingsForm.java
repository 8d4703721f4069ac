/*
 * Holds MSP-specific settings on top of what SettingsForm carries. Each setting is a private field
 * with a plain getter and setter, with no validation or conversion. Most are Strings, and a few
 * are Boolean or boolean. Fields without an initializer start as null, so their getters return
 * null until the matching setter runs.
 */
package com.adventnet.servicedesk.setup.form;

public class MSPSettingsForm extends SettingsForm
{
    private String showMSPProblems;
    /**
     * Exposed through getMETrack/setMETrack. Under JavaBeans naming the property is METrack, not
     * meTrack, because the first two letters after get/set are both upper case.
     */
    private String meTrack = null;
    private String notesAddition;
    private String worklogAddition;
    /**
     * Boxed Boolean with no default, so getEnabletopicgroups returns null until set, unlike the
     * primitive hideReqCreateForSalesRep further down.
     */
    private Boolean enabletopicgroups;
    private String workLogFreezeUpon;
    private String showDiffHoursBasedOnSLA;
    private String domainBasedRequesterAssociation;
    private String accountAutoAddition;
    private String autoAssignNotification;
    /**
     * autoAssignNotifyList and selectedAutoAssignNotifyList are separate plain Strings; setting
     * one leaves the other unchanged.
     */
    private String autoAssignNotifyList;
    private String selectedAutoAssignNotifyList;
    private String loginSurveyMode;
    private String unknownUsersApproval;

	  public void setShowMSPProblems(String showMSPProblems)
	    {
	        this.showMSPProblems = showMSPProblems;
	    }
	    
	    public String getShowMSPProblems()
	    {
	        return showMSPProblems;
	    }

	public String getMETrack() {
		return meTrack;
	}

	public void setMETrack(String meTrack) {
		this.meTrack = meTrack;
	}
	/**
	 * Defaults to the string "true", not a Boolean.
	 */
	private String autoFillWorklogStartAndEndTime = "true";

	public void setAutoFillWorklogStartAndEndTime(String autoFillWorklogStartAndEndTime)
	{
	    this.autoFillWorklogStartAndEndTime = autoFillWorklogStartAndEndTime;
	}

	public String getAutoFillWorklogStartAndEndTime()
	{
	    return autoFillWorklogStartAndEndTime;
	}
	/**
	 * Defaults to true, but being boxed it can still be set to null through its setter.
	 */
	private Boolean enableonholdscheduler = true;

	public void setEnableonholdscheduler(Boolean enableonholdscheduler)
	{
	    this.enableonholdscheduler = enableonholdscheduler;
	}

	public Boolean getEnableonholdscheduler()
	{
	    return enableonholdscheduler;
	}
	
	 /**
	  * Starts as the string "false"; enableOTPLogin and sendOptionOTP, declared beside it, start
	  * as null.
	  */
	 private String showMSPDomain = "false";
	    private String enableOTPLogin;
	    private String sendOptionOTP;
	    public void setShowMSPDomain(String showMSPDomain)
	    {
	        this.showMSPDomain = showMSPDomain;
	    }
	    
	    public String getShowMSPDomain()
	    {
	        return showMSPDomain;
	    }
	 
	    /**
	     * Lower-case accessor names such as setnotesAddition still map to the bean property
	     * notesAddition, since the property name is taken from the text after set/get with its
	     * first letter lower-cased.
	     */
	    public void setnotesAddition(String notesAddition)
	    {
	        this.notesAddition = notesAddition;
	    }
	    
	    public String getnotesAddition()
	    {
	        return notesAddition;
	    
	    }
	    public void setworklogAddition(String worklogAddition)
	    {
	        this.worklogAddition = worklogAddition;
	    }
	    
	    public String getworklogAddition()
	    {
	        return worklogAddition;
	    
	    }
	    
	    public void setEnabletopicgroups(Boolean enabletopicgroups)
	    {
	        this.enabletopicgroups = enabletopicgroups;
	    }
	    
	    public Boolean getEnabletopicgroups()
	    {
	        return enabletopicgroups;
	    }
	    public String getWorkLogFreezeUpon() {
			return workLogFreezeUpon;
		}

		public void setWorkLogFreezeUpon(String workLogFreezeUpon) {
			this.workLogFreezeUpon = workLogFreezeUpon;
		}
    public String getshowDiffHoursBasedOnSLA()
	{
		return showDiffHoursBasedOnSLA;
	}

	public void setshowDiffHoursBasedOnSLA(String showDiffHoursBasedOnSLA) 
	{
		this.showDiffHoursBasedOnSLA = showDiffHoursBasedOnSLA;
	}
	
	public String getDomainBasedRequesterAssociation()
	{
		return domainBasedRequesterAssociation;
	}
	
	public void setDomainBasedRequesterAssociation(String domainBasedRequesterAssociation) 
	{
		this.domainBasedRequesterAssociation = domainBasedRequesterAssociation;
	}
	
	public String getAccountAutoAddition() {
		return accountAutoAddition;
	}

	public void setAccountAutoAddition(String accountAutoAddition) {
		this.accountAutoAddition = accountAutoAddition;
	}
	
	public String getAutoAssignNotification() {
		return autoAssignNotification;
	}

	public void setAutoAssignNotification(String autoAssignNotification) {
		this.autoAssignNotification = autoAssignNotification;
	}
	
	public String getAutoAssignNotifyList() {
		return autoAssignNotifyList;
	}

	public void setAutoAssignNotifyList(String autoAssignNotifyList) {
		this.autoAssignNotifyList = autoAssignNotifyList;
	}
    public String getSelectedAutoAssignNotifyList() {
		return selectedAutoAssignNotifyList;
	}

	public void setSelectedAutoAssignNotifyList(String selectedAutoAssignNotifyList) {
		this.selectedAutoAssignNotifyList = selectedAutoAssignNotifyList;
	}
	
	public void setEnableOTPLogin(String enableOTPLogin){
		this.enableOTPLogin = enableOTPLogin;
	}
	
	public String getEnableOTPLogin(){
		return enableOTPLogin;
	}
	public void setSendOptionOTP(String sendOptionOTP){
		this.sendOptionOTP = sendOptionOTP;
	}
	
	public String getSendOptionOTP(){
		return sendOptionOTP;
	}
	  /**
	   * Primitive, so it defaults to false and can never be null.
	   */
	  private boolean hideReqCreateForSalesRep = false;
	    public void setHideReqCreateForSalesRep(boolean hideReqCreateForSalesRep)
	    {
	        this.hideReqCreateForSalesRep = hideReqCreateForSalesRep;
	    }
	    public boolean getHideReqCreateForSalesRep()
	    {
	        return hideReqCreateForSalesRep;
	    }
	    
	    public void setLoginSurveyMode(String loginSurveyMode)
	    {
	        this.loginSurveyMode = loginSurveyMode;
	    }
	    
	    /**
	     * The getter name starts in lower case while setLoginSurveyMode uses upper case; both
	     * resolve to the same property, loginSurveyMode.
	     */
	    public String getloginSurveyMode()
	    {
	    	return loginSurveyMode;  
	    }
	    public void setunknownUsersApproval(String unknownUsersApproval)
	    {
	    	this.unknownUsersApproval = unknownUsersApproval;
	    }
	    
	    public String getunknownUsersApproval()
	    {
	    	return unknownUsersApproval;  
	    }
}
