/*
 * Struts form that pairs a topic ID with a work-order ID, plus a sollist string and an
 * addSolButton string. The two IDs are Long objects rather than primitives, so they stay null
 * until set. Struts converts the incoming parameter text to Long when it binds them.
 */
package com.adventnet.facilities.workorder.form;

import org.apache.struts.action.ActionForm;

public final class WorkorderSolForm extends ActionForm {

    private Long topicID       = null;
    private Long workOrderID   = null;
    private String sollist     = null;
    private String addSolButton     = null;

    public Long getTopicID() {
        return topicID;
    }
    
    public void setTopicID(Long topicID) {
        this.topicID = topicID;
    }
    public String getSollist() {
        return sollist;
    }
    
    public void setSollist(String sollist) {
        this.sollist = sollist;
    }
    
    public String getAddSolButton() {
        return addSolButton;
    }
    
    public void setAddSolButton(String addSolButton) {
        this.addSolButton = addSolButton;
    }


    public Long getWorkOrderID() {
        return workOrderID;
    }
    
    public void setWorkOrderID(Long workOrderID) {
        this.workOrderID = workOrderID;
    }

}
