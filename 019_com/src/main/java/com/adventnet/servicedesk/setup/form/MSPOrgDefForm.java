package com.adventnet.servicedesk.setup.form;

import org.apache.struts.upload.FormFile;

/**
 * Organization definition form. Every value it exposes lives in the private fields declared at the
 * end of the class.
 */
public class MSPOrgDefForm extends OrgDefForm {

    public void setSupportMailAddress(String supportMailAddress) {
        this.supportMailAddress = supportMailAddress;
    }

    public String getSupportMailAddress() {
        return supportMailAddress;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderName() {
        return senderName;
    }
    /**
     * @return Returns the headSubmit.
     */
    public String getHeadSubmit() {
        return headSubmit;
    }
    /**
     * @param headSubmit The headSubmit to set.
     */
    public void setHeadSubmit(String headSubmit) {
        this.headSubmit = headSubmit;
    }
    /**
     * @return Returns the logSubmit.
     */
    public String getLogSubmit() {
        return logSubmit;
    }
    /**
     * @param logSubmit The logSubmit to set.
     */
    public void setLogSubmit(String logSubmit) {
        this.logSubmit = logSubmit;
    }
    /**
     * @return Returns the logcheck.
     */
    public String getLogCheck() {
        return logcheck;
    }
    /**
     * @param logcheck The logcheck to set.
     */
    public void setLogCheck(String  logcheck) {
        this.logcheck = logcheck;
    }
    /**
     * @return Returns the headcheck.
     */
    public String getHeadCheck() {
        return headcheck;
    }
    /**
     * @param headcheck The headcheck to set.
     */
    public void setHeadCheck(String headcheck) {
        this.headcheck = headcheck;
    }
    /**
     * @return Returns the headbrowse.
     */
    public FormFile getHeadBrowse() {
        return headbrowse;
    }
    /**
     * @param headbrowse The headbrowse to set.
     */
    public void setHeadBrowse(FormFile headbrowse) {
        this.headbrowse = headbrowse;
    }
    /**
     * @return Returns the logbrowse.
     */
    public FormFile getLogBrowse() {
        return logbrowse;
    }
    /**
     * @param logbrowse The logbrowse to set.
     */
    public void setLogBrowse(FormFile logbrowse) {
        this.logbrowse = logbrowse;
    }
    /**
     * Boxed Long, so the advisory id stays null until set and may be set back to null.
     */
    public void setAdvisoryId(Long advisoryId) {
        this.advisoryId = advisoryId;
    }
    public Long getAdvisoryId() {
        return advisoryId;
    }

        public void setAdvisory(String advisory) {
        this.advisory = advisory;
    }

    public String getAdvisory() {
        return advisory;
    }
        /**
         * Bean property "enabled" reads and writes the isEnabled field. It is false until set.
         */
        public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean getEnabled() {
        return isEnabled;
    }


    /**
     * Both check fields start as "Default". A form never given a value returns "Default", not
     * null.
     */
    private String logcheck = "Default";
    private String headcheck = "Default";
    /**
     * The uploaded files stay null unless setLogBrowse or setHeadBrowse supplies one.
     */
    private FormFile logbrowse;
    private String logSubmit;
    private String headSubmit;
    private FormFile headbrowse;
    private String supportMailAddress;
    private String senderName;
    private String advisory=null;
    private Long advisoryId;
    private boolean isEnabled=false;

}
