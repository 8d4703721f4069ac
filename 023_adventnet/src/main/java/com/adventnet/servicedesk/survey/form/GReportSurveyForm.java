/*
 * Struts form bean that carries one report ID string through a getter and setter; toString renders
 * it as ", reportid : " followed by the value.
 */
package com.adventnet.servicedesk.survey.form;

import org.apache.struts.action.ActionForm;

public class GReportSurveyForm extends ActionForm {

    private String reportid;
    public void setReportid(String reportidArg) {
        this.reportid = reportidArg;
    }
    public String getReportid() {
        return reportid;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(", reportid : "+reportid);
        return sb.toString();
    }
}
