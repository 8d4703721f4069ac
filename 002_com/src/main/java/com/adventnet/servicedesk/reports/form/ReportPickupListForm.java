/*
 * Struts form bean for a pick list, holding the selected items as a String array plus the submit
 * and cancel values, each stored as given.
 */
package com.adventnet.servicedesk.reports.form;

import org.apache.struts.action.ActionForm;

public class ReportPickupListForm extends ActionForm {

    /**
     * Holds the array reference passed in, not a copy; it stays null if no item parameter is sent.
     */
    private String [] itemList = null;
    private String submit = null;
    private String cancel = null;

    public void setItemList(String[] il) {
        itemList = il;
    }

    public String[] getItemList() {
        return itemList;
    }

    public void setSubmit(String sub) {
        submit = sub;
    }

    public String getSubmit() {
        return submit;
    }

    public void setCancel(String can) {
        cancel = can;
    }

    public String getCancel() {
        return cancel;
    }

}
