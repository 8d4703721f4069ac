/*
 * Adds a site id string and an account-in-CSV flag to ImportUserForm; the flag starts as false,
 * but its Boolean setter also accepts null.
 */
package com.adventnet.servicedesk.setup.form;

public class MSPImportUserForm extends ImportUserForm{

    String siteId=null;
    Boolean accountInCsv=false;

    public void setSiteId(String siteId){
        this.siteId=siteId;
    }
    public String getSiteId(){
        return siteId;
    }
    public void setAccountInCsv(Boolean accountInCsv){
        this.accountInCsv=accountInCsv;
    }
    public Boolean getAccountInCsv(){
        return accountInCsv;
    }
}
