/*
 * Carries the state of a work-request list page as Struts form properties. The property set
 * matches the work-order list form: view name, checkbox array, bulk action strings, technician,
 * craft person, operation, refresh time and merge. Request parameters are bound by setter name,
 * and each field keeps null until a matching parameter or caller sets it. No accessor converts or
 * checks its value.
 */
package com.adventnet.facilities.workorder.form;

import org.apache.struts.action.ActionForm;

public class FDWorkRequestListForm extends ActionForm { 
    
    private String go       = null;
    private String viewName = null;
    /**
     * Exposed as checkbox, not check. When several rows are ticked, every submitted value lands in
     * this one array, which is kept as passed.
     */
    private String[] check     = null;
    private String deleteRequest = null;
    private String pickUpRequest = null;
    private String closeRequest = null; 
    private String technician   = null;
    private String reqOperation = null;
    private String refreshTime  = null;
    private String mergeRequest = null;
    private String craftPerson = null;
    
    public void setViewName(String vName) {
        this.viewName = vName;
    }
    
    public String getViewName() {
        return viewName;
    }
    
    public void setCheckbox(String chk[]){
        this.check=chk;
    }
    
    public String[] getCheckbox(){
        return this.check;
    }
    
    public void setDeleteRequest(String delReq){
        this.deleteRequest=delReq;
    }
    
    public String getDeleteRequest(){
        return this.deleteRequest;
    }
    
    public void setPickUpRequest(String pickUpReq){
        this.pickUpRequest=pickUpReq;
    }
    
    public String getPickUpRequest(){
        return this.pickUpRequest;
    }
     public void setCloseRequest(String closeReq){
        this.closeRequest=closeReq;
    }
    
    public String getCloseRequest(){
        return this.closeRequest;
    }
    
    public void setTechnician(String tech){
        this.technician=tech;
    }
    
    public String getTechnician(){
        return this.technician;
    }
    
     public void setReqOperation(String oper){
        this.reqOperation=oper;
    }
    
    public String getReqOperation(){
        return this.reqOperation;
    }
    
    /**
     * The property is go, named by setGo and getGo; the parameter name go1 does not affect
     * binding.
     */
    public void setGo(String go1){
        this.go=go1;
    }
    
    public String getGo(){
        return this.go;
    }
    
    public void setRefreshTime(String refreshTime){
        this.refreshTime=refreshTime;
    }
    
    public String getRefreshTime(){
        return this.refreshTime;
    }
    
    public void setMergeRequest(String mergeRequest){
        this.mergeRequest=mergeRequest;
    }
    
    public String getMergeRequest(){
        return this.mergeRequest;
    }
    
    public void setCraftPerson(String craftPerson){
        this.craftPerson=craftPerson;
    }
    
    public String getCraftPerson(){
        return this.craftPerson;
    }
    
}
