/*
 * Holds three strings for an import form on top of ActionForm: step, arrow and fileEncoding. Each
 * is null until its setter runs, and the accessors neither convert nor check values.
 */
package com.adventnet.servicedesk.setup.form;

import com.calvodex.servicedesk.mvc.ActionForm;

public class ImportCustomerForm extends ActionForm {
    String step = null;
    String arrow = null;
    String fileEncoding = null;
    public void setStep(String sn){
        step = sn;
    }
    public String getStep(){
        return step;
    }
    public void setArrow(String arrow)
    {
        this.arrow = arrow;
    }
    public String getArrow()
    {
        return this.arrow;
    }
    public void setFileEncoding(String fe){
        fileEncoding = fe;
    }
    public String getFileEncoding(){
        return fileEncoding;
    }
}
