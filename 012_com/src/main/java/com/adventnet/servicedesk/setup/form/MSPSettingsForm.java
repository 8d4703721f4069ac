/*
 * Form bean holding the MSP settings page values on top of the inherited settings fields. Each
 * value has a plain getter and setter with no validation. Several accessors use lower-case or
 * irregular names such as setnotesAddition and getMETrack, and JavaBeans property names follow
 * from that exact spelling. Page field names must therefore match it.
 */
package com.adventnet.servicedesk.setup.form;

public class MSPSettingsForm extends SettingsForm {

    public MSPSettingsForm() {
    }
    private String showMSPProblems;

    public void setShowMSPProblems(String sMSPProblems) {
        showMSPProblems = sMSPProblems;
    }

    public String getShowMSPProblems() {
        return showMSPProblems;
    }
    /**
     * getMETrack and setMETrack give the bean property METrack, which keeps its upper-case start
     * because the first two letters are capitals.
     */
    private String meTrack = null;

    public String getMETrack() {
        return meTrack;
    }

    public void setMETrack(String mTrack) {
        meTrack = mTrack;
    }
    /**
     * Defaults to the string true, so a form that never sets it reports the option as on.
     */
    private String autoFillWorklogStartAndEndTime = "true";

    public void setAutoFillWorklogStartAndEndTime(String autoFillTime) {
        this.autoFillWorklogStartAndEndTime = autoFillTime;
    }

    public String getAutoFillWorklogStartAndEndTime() {
        return this.autoFillWorklogStartAndEndTime;
    }
    /**
     * Boxed Boolean that defaults to true; passing null to the setter replaces that default with
     * null.
     */
    private Boolean enableonholdscheduler = true;

    public void setEnableonholdscheduler(Boolean enableonholdscheduler) {
        this.enableonholdscheduler = enableonholdscheduler;
    }

    public Boolean getEnableonholdscheduler() {
        return this.enableonholdscheduler;
    }
    /**
     * Defaults to the string false rather than null.
     */
    private String showMSPDomain = "false";

    public void setShowMSPDomain(String sMSPDomain) {
        showMSPDomain = sMSPDomain;
    }

    public String getShowMSPDomain() {
        return showMSPDomain;
    }
    /**
     * The lower-case accessors setnotesAddition and getnotesAddition give the bean property
     * notesAddition; worklogAddition below follows the same pattern.
     */
    private String notesAddition;

    public void setnotesAddition(String enableNotesAddition) {
        this.notesAddition = enableNotesAddition;
    }

    public String getnotesAddition() {
        return notesAddition;
    }
    private String worklogAddition;

    public void setworklogAddition(String enableWorklogAddition) {
        this.worklogAddition = enableWorklogAddition;
    }

    public String getworklogAddition() {
        return worklogAddition;
    }
    /**
     * Unlike enableonholdscheduler, this Boolean has no default and starts as null.
     */
    private Boolean enabletopicgroups;

    public void setEnabletopicgroups(Boolean enabletopicgroups) {
        this.enabletopicgroups = enabletopicgroups;
    }

    public Boolean getEnabletopicgroups() {
        return enabletopicgroups;
    }

    private String workLogFreezeUpon;

    /**
     * @return the workLogFreezeUpon
     */
    public String getWorkLogFreezeUpon() {
        return workLogFreezeUpon;
    }

    public void setWorkLogFreezeUpon(String workLogFreezeUpon) {
        this.workLogFreezeUpon = workLogFreezeUpon;
    }

    /**
     * getshowDiffHoursBasedOnSLA and its setter give the bean property showDiffHoursBasedOnSLA.
     */
    private String showDiffHoursBasedOnSLA;

    public String getshowDiffHoursBasedOnSLA() {
        return showDiffHoursBasedOnSLA;
    }

    public void setshowDiffHoursBasedOnSLA(String showDiffHoursBasedOnSLA) {
        this.showDiffHoursBasedOnSLA = showDiffHoursBasedOnSLA;
    }

    private String domainBasedRequesterAssociation;

    public String getDomainBasedRequesterAssociation() {
        return domainBasedRequesterAssociation;
    }

    public void setDomainBasedRequesterAssociation(String domainBasedRequesterAssociation) {
        this.domainBasedRequesterAssociation = domainBasedRequesterAssociation;
    }
    private String accountAutoAddition;

    public String getAccountAutoAddition() {
        return accountAutoAddition;
    }

    public void setAccountAutoAddition(String accountAutoAddition) {
        this.accountAutoAddition = accountAutoAddition;
    }

    private String autoAssignNotification;

    public String getAutoAssignNotification() {
        return autoAssignNotification;
    }

    public void setAutoAssignNotification(String autoAssignNotification) {
        this.autoAssignNotification = autoAssignNotification;
    }

    private String autoAssignNotifyList;

    public String getAutoAssignNotifyList() {
        return autoAssignNotifyList;
    }

    public void setAutoAssignNotifyList(String autoAssignNotifyList) {
        this.autoAssignNotifyList = autoAssignNotifyList;
    }

    private String selectedAutoAssignNotifyList;

    public String getSelectedAutoAssignNotifyList() {
        return selectedAutoAssignNotifyList;
    }

    public void setSelectedAutoAssignNotifyList(String selectedAutoAssignNotifyList) {
        this.selectedAutoAssignNotifyList = selectedAutoAssignNotifyList;
    }

    /**
     * The accessors for this field and forgotPasswordLock appear further down, with lower-case
     * names such as getforgotPasswordExpiry.
     */
    private String forgotPasswordExpiry;

    private String forgotPasswordLock;

     /**
      * @param enableOTPLogin the enableOTPLogin to set
      */
     public void setEnableOTPLogin(String enableOTPLogin) {    
         this.enableOTPLogin = enableOTPLogin;
     }

     /**
      * @return the enableOTPLogin
      */
     public String getEnableOTPLogin() {
         return enableOTPLogin;
     }

     /**
      * @param sendOptionOTP the sendOptionOTP to set
      */
     public void setSendOptionOTP(String sendOptionOTP) {
         this.sendOptionOTP = sendOptionOTP;
     }

     /**
      * @return the sendOptionOTP
      */
     public String getSendOptionOTP() {
         return sendOptionOTP;
     }

     /**
      * These fields are declared after their accessors; declaration order has no effect on the
      * bean.
      */
     private String enableOTPLogin;
     private String sendOptionOTP;


    /**
     * A primitive boolean, so it defaults to false and can never be null, unlike the Boolean
     * settings.
     */
    private boolean hideReqCreateForSalesRep = false;

    public void setHideReqCreateForSalesRep(boolean value) {
        this.hideReqCreateForSalesRep = value;
    }

    public boolean getHideReqCreateForSalesRep() {
        return this.hideReqCreateForSalesRep;
    }

    public String getforgotPasswordExpiry() {
        return forgotPasswordExpiry;
    }

    public void setforgotPasswordExpiry(String forgotPasswordExpiry) {
        this.forgotPasswordExpiry = forgotPasswordExpiry;
    }

    public String getforgotPasswordLock() {
        return forgotPasswordLock;
    }

    public void setforgotPasswordLock(String forgotPasswordLock) {
        this.forgotPasswordLock = forgotPasswordLock;
    }

    /**
     * The setter is setLoginSurveyMode and the getter is getloginSurveyMode, and both map to the
     * same bean property, loginSurveyMode.
     */
    private String loginSurveyMode;
    public void setLoginSurveyMode(String loginSurveyMode){
        this.loginSurveyMode = loginSurveyMode;
    }
    public String getloginSurveyMode(){
        return loginSurveyMode;
    }
    /**
     * setunknownUsersApproval and getunknownUsersApproval give the bean property
     * unknownUsersApproval; it starts as null.
     */
    private String unknownUsersApproval;
    public void setunknownUsersApproval(String unknownUsersApproval){
        this.unknownUsersApproval = unknownUsersApproval;
    }
    public String getunknownUsersApproval(){
        return unknownUsersApproval;
    }
}
