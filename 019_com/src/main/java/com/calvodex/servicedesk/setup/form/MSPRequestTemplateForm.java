/*
 * Form bean that adds a request account list, held as a string array, to the request template
 * form's fields.
 */
package com.calvodex.servicedesk.setup.form;

import com.adventnet.servicedesk.setup.form.RequestTemplateForm;

public class MSPRequestTemplateForm extends RequestTemplateForm{

    private String[] requestAccountList;

    public void setRequestAccountList(String[] requestAccountList) {
        this.requestAccountList = requestAccountList;
    }

    public String[] getRequestAccountList() {
        return requestAccountList;
    }
}
