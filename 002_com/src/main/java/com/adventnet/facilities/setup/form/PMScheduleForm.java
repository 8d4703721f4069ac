/*
 * Struts form bean with four string properties: a day count, a description, and the values of the
 * update and add-new buttons. Each starts as null and is set only through its setter.
 */
package com.adventnet.facilities.setup.form;

import org.apache.struts.action.ActionForm;

public class PMScheduleForm extends ActionForm {
    /**
     * Kept as raw text, and this bean does no numeric parsing or range check on it.
     */
    private String noOfDays = null;
    
    public String getNoOfDays() {
        return noOfDays;
    }
    
    public void setNoOfDays(String noOfDays) {
        this.noOfDays = noOfDays;
    }
    
    private String update = null;
    
    public String getUpdate(){
        return(update);
    }
    
    public void setUpdate(String update) {
        this.update = update;
    }
    
    private String desc = null ;
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    private String addNew = null;
    
    public void setAddNew(String addNew){
        this.addNew = addNew ;
    }
    
    public String getAddNew(){
        return(this.addNew);
    }
    
  
}
