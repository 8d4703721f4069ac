/*
 * Form bean that extends the service catalog template form with one service account ID and a
 * string array of service accounts, each exposed as a plain get/set property.
 */
package com.calvodex.servicedesk.setup.form;

public class MSPSCatalogTemplateForm extends SCatalogTemplateForm{

    private Long serviceAccount;
    private String[] serviceAccountList;

     public void setServiceAccount(Long serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    public Long getServiceAccount() {
        return serviceAccount;
    }

    public void setServiceAccountList(String[] serviceAccountList) {
        this.serviceAccountList = serviceAccountList;
    }

    public String[] getServiceAccountList() {
        return serviceAccountList;
    }
}
