/*
 * Struts form bean for mail setup. It carries the service type and recipient, the mail server
 * host, port, user name, password, protocol and sender address, an uploaded certificate file, and
 * the values of the save, update and test-connection buttons. Every property is a plain getter and
 * setter pair, and none of them is validated.
 */
package com.adventnet.facilities.setup.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class SetupSDeskForm extends ActionForm {
    
    /**
     * mailSD and mailSDCheck are separate properties, each bound to its own request parameter
     * name.
     */
    private String mailSD ;
    private String serviceType ;
    private String emailTo;
    private String update;
    private String globalConfigId;
    private String save;
    private String mailSDCheck;
    private String host;
    /**
     * The port is held as a String, so any conversion to a number happens outside this bean.
     */
    private String port;
    private String userName;
    /**
     * The password is stored as a plain String in the bean.
     */
    private String password;
    private String fromemailid;
    
    private String protocol;
    /**
     * A Struts FormFile is populated only when the form is posted as multipart data; otherwise it
     * stays null.
     */
    private FormFile certBrowse;
    /**
     * Like save and update, this holds the submitted value of its button and is null until the
     * request sets it.
     */
    private String testCon;
      
    
    public String getMailSD() {
        return mailSD;
    }

    public void setMailSD(String mailSD) {
        this.mailSD = mailSD;
    }

    public String getServiceType(){
        return(serviceType);
    }
    
    public void setServiceType(String serviceType){
        this.serviceType = serviceType;
    }
    
    public String getEmailTo(){
        return(emailTo);
    }
    
    public void setEmailTo(String emailTo){
        this.emailTo = emailTo;
    }
    
    public String getUpdate(){
        return(update);
    }
    
    public void setUpdate(String update){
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

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFromemailid() {
        return fromemailid;
    }

    public void setFromemailid(String fromemailid) {
        this.fromemailid = fromemailid;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public FormFile getCertBrowse() {
        return certBrowse;
    }

    public void setCertBrowse(FormFile certBrowse) {
        this.certBrowse = certBrowse;
    }

    public String getTestCon() {
        return testCon;
    }

    public void setTestCon(String testCon) {
        this.testCon = testCon;
    }
    
      
    
}
