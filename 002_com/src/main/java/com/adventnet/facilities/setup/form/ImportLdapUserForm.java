/*
 * Struts form bean that carries the input for importing users from an LDAP directory. It holds the
 * connection settings (domain controller, bind credentials, base DN, search filter, context
 * factory), the directory attribute names used for login, mail and DN, the profile fields, and the
 * values of the submit, import and cancel buttons. Every property is a plain field with a getter
 * and setter, and there is no validation or reset logic.
 */
package com.adventnet.facilities.setup.form;

import org.apache.struts.action.ActionForm;

public class ImportLdapUserForm extends ActionForm {

    /**
     * Holds whatever step value the request submits; it is not checked here.
     */
    private String step = null;
    /**
     * Exposed to the request as the property "checkbox", because its accessors are setCheckbox and
     * getCheckbox, so the form inputs must use that name.
     */
    private String[] check = null;
    private String domainController = null;
    private String ldapId = null;
    private String securityAuthentication = null;
    private String userName = null;
    private String userPassword = null;
    private String baseDn = null;
        private String searchFilter = null;
    /**
     * Defaults to the JDK's JNDI LDAP context factory class, and keeps it unless the request
     * supplies another value.
     */
    private String initialContextFactory = "com.sun.jndi.ldap.LdapCtxFactory";
    /**
     * Attribute names start with these defaults and are replaced only when the request submits
     * these properties.
     */
    private String loginAttribute = "samAccountName";
    private String mailAttribute = "mail";
    private String dnAttribute = "distinguishedName";
    /**
     * Kept as the string "1" until a different value is submitted.
     */
    private String ldapType = "1";
    private String isSecured = null;
    /**
     * Button fields start as null and hold whatever value the request sends under their names.
     */
    private String submit = null;
    private String submitImport = null;
    private String cancel = null;
    /**
     * Profile fields start as null and hold the submitted values as text, without any format
     * checks.
     */
    private String mobile = null;
    private String department = null;
    private String phone = null;
    private String office = null;
    private String email = null;
    private String job = null;

    public void setStep(String value) {
        this.step = value;
    }

    public String getStep() {
        return this.step;
    }

    public void setCheckbox(String[] checkbox) {
        this.check = checkbox;
    }

    public String[] getCheckbox() {
        return this.check;
    }

    public void setLdapId(String value) {
        this.ldapId = value;
    }

    public String getLdapId() {
        return this.ldapId;
    }

    public void setDomainController(String value) {
        // Each call prints the value to standard output before storing it.
        System.out.println("set cont::::::"+value);
        this.domainController = value;
    }

    public String getDomainController() {
        // Reading also prints the current value to standard output.
        System.out.println("get cont:::::::"+this.domainController);
        return this.domainController;
    }

    public void setSecurityAuthentication(String value) {
        this.securityAuthentication = value;
    }

    public String getSecurityAuthentication() {
        return this.securityAuthentication;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserPassword(String value) {
        // The password is kept as a plain String for as long as the bean lives.
        this.userPassword = value;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public void setSubmitImport(String value) {
        this.submitImport = value;
    }

    public String getSubmitImport() {
        return this.submitImport;
    }

    public void setSubmit(String value) {
        this.submit = value;
    }

    public String getSubmit() {
        return this.submit;
    }

    public void setBaseDn(String value) {
        this.baseDn = value;
    }

    public String getBaseDn() {
        return this.baseDn;
    }

    public void setSearchFilter(String value) {
        this.searchFilter = value;
    }

    public String getSearchFilter() {
        return this.searchFilter;
    }

    public void setInitialContextFactory(String value) {
        this.initialContextFactory = value;
    }

    public String getInitialContextFactory() {
        return this.initialContextFactory;
    }

    public void setLoginAttribute(String value) {
        this.loginAttribute = value;
    }

    public String getLoginAttribute() {
        return this.loginAttribute;
    }

    public void setMailAttribute(String value) {
        this.mailAttribute = value;
    }

    public String getMailAttribute() {
        return this.mailAttribute;
    }

    public void setDnAttribute(String value) {
        this.dnAttribute = value;
    }

    public String getDnAttribute() {
        return this.dnAttribute;
    }

    public void setLdapType(String value) {
        this.ldapType = value;
    }

    public String getLdapType() {
        return this.ldapType;
    }

    public void setIsSecured(String value) {
        this.isSecured = value;
    }

    public String getIsSecured() {
        return this.isSecured;
    }

    public void setCancel(String value) {
        this.cancel = value;
    }

    public String getCancel() {
        return this.cancel;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setOffice(String value) {
        this.office = value;
    }

    public String getOffice() {
        return this.office;
    }

    public void setDepartment(String value) {
        this.department = value;
    }

    public String getDepartment() {
        return this.department;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getEmail() {
        return this.email;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setJob(String value) {
        this.job = value;
    }

    public String getJob() {
        return this.job;
    }
    /**
     * Declared after the other accessors but populated the same way, through the accountName
     * property.
     */
    private String accountName = null;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return this.accountName;
    }
}
