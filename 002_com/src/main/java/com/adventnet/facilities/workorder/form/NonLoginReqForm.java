/*
 * Holds seven string properties for Struts binding: mailSD, mailSDCheck, serviceType, emailTo,
 * globalConfigId, and strings for update and save. Each field has no initializer, so every getter
 * returns null until Struts or a caller sets it. Nothing here converts, validates or links one
 * property to another.
 */
package com.adventnet.facilities.workorder.form;

import org.apache.struts.action.ActionForm;

public class NonLoginReqForm extends ActionForm { 

    
    private String mailSD;
    private String serviceType;
    private String emailTo;
    private String update;
    private String globalConfigId;
    private String save; 
    /**
     * mailSDCheck is stored separately from mailSD; setting one leaves the other unchanged.
     */
    private String mailSDCheck;
    

    public String getMailSD() {
        return mailSD;
    }
    
    public void setMailSD(String mailSD) {
        this.mailSD = mailSD;
    }

    
    public String getServiceType() {
        return serviceType;
    }
    
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getEmailTo() {
        return emailTo;
    }
    
    public void setEmailTo(String emailTo) {
        this.emailTo = emailTo;
    }

    public String getUpdate() {
        return update;
    }
    
    public void setUpdate(String update) {
        this.update = update;
    }

   public String getGlobalConfigId() {
        return globalConfigId;
    }
    
    public void setGlobalConfigId(String globalConfigId) {
        this.globalConfigId = globalConfigId;
    }
    
    public String getSave() {
        return save;
    }
    
    public void setSave(String save) {
        this.save = save;
    }
    
    public String getMailSDCheck() {
        return mailSDCheck;
    }
    
    public void setMailSDCheck(String mailSDCheck) {
        this.mailSDCheck = mailSDCheck;
    }
}
