package com.adventnet.mspdesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * Form bean holding the JobSheet fields.
 */
public class JobSheetForm extends ActionForm{

    private String desc = null;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    
    private String addButton;
    /**
     * <p> This Method will return the values of addButton </p>
     * @return the value of addButton <code>String</code>
     */
    public String getAddButton() {
        return addButton;
    }

    /**
     * <p>This Method is used to set the values of addButton</p>
     * @param addButton, <code>String</code>
     */
    public void setAddButton(String addButton) {
        this.addButton = addButton;
    }
    
    private String[] contentOption;
    /**
     * <p> This Method will return the values of contentOption </p>
     * @return the value of contentOption <code>String[]</code>
     */
    public String[] getContentOption() {
        return contentOption;
    }
    
    /**
     * <p>This Method is used to set the values of contentOption</p>
     * @param contentOptionArg, <code>String[]</code>
     */
    public void setContentOption(String[] contentOptionArg) {
        contentOption = contentOptionArg;
    }
    private String jobSheetName = null;
    /**
     * <p> This Method will return the values of jobSheetName </p>
     * @return the value of jobSheetName <code>String</code>
     */
    public String getJobSheetName() {
        return jobSheetName;
    }

    /**
     * <p>This Method is used to set the values of jobSheetName</p>
     * @param jobSheetName, <code>String</code>
     */
    public void setJobSheetName(String jobSheetName) {
        this.jobSheetName = jobSheetName;
    }
    private String jobSheetId = null;
    /**
     * <p> This Method will return the values of jobSheetId </p>
     * @return the value of jobSheetId <code>String</code>
     */

    public String getJobSheetId() {
        return jobSheetId;
    }
    /**
     * <p>This Method is used to set the values of jobSheetId</p>
     * @param jobSheetId, <code>String</code>
     */

    public void setJobSheetId(String jobSheetId) {
        this.jobSheetId = jobSheetId;
    }
}
