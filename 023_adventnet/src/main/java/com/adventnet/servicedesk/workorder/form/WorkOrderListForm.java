/*
 * Struts form bean for the work order list page. It holds the chosen view, the values of the
 * ticked check boxes, and the values of the delete, pick-up, close and go buttons. It also holds a
 * technician, an operation name and the refresh interval. Every property is a plain field with a
 * getter and setter and no checks.
 */
package com.adventnet.servicedesk.workorder.form;

import org.apache.struts.action.ActionForm;

public class WorkOrderListForm extends ActionForm {
    private String viewName = null;
    /**
     * Exposed through setCheckbox and getCheckbox, so the bean property name Struts matches
     * against request parameters is "checkbox", not "check". It holds one entry per value posted
     * under that name and is null when never set.
     */
    private String[] check = null;
    private String deleteRequest = null;
    private String pickUpRequest = null;
    private String closeRequest = null;
	private String technician= null;
	private String reqOperation = null;
    private String go = null;
    private String refreshTime = null;
    
    public void setViewName(String viewName){
        this.viewName = viewName;
    }
    
    public String getViewName(){
        return viewName;
    }
    
    public void setCheckbox(String[] chk){
        check = chk;
    }
    public String[] getCheckbox(){
        return check;
    }

    public void setDeleteRequest(String delReq){
        deleteRequest = delReq;
    }
    public String getDeleteRequest(){
        return  deleteRequest;
    }
    
    public void setPickUpRequest(String pickUpReq){
        this.pickUpRequest = pickUpReq;
    }
    public String getPickUpRequest(){
        return pickUpRequest;
    }
    
    public void setCloseRequest(String closeReq){
        closeRequest = closeReq;
    }
    public String getCloseRequest(){
        return  closeRequest;
    }
    
    public void setTechnician(String tech){
        technician = tech;
    }
    public String getTechnician(){
        return  technician;
    }
	public void setReqOperation(String oper){
        reqOperation= oper;
    }
    public String getReqOperation(){
        return reqOperation;
    }
    public void setGo(String go){
        this.go = go;
    }
    public String getGo(){
        return go;
    }
    public void setRefreshTime(String refreshTime){
        this.refreshTime = refreshTime;
    }
    public String getRefreshTime(){
        return refreshTime;
    }
    // the requester whose requests the list shows and the kind of list, as the list page posts them
    private String reqId = null;
    private String viewType = null;
    public void setReqId(String reqId){
        this.reqId = reqId;
    }
    public String getReqId(){
        return reqId;
    }
    public void setViewType(String viewType){
        this.viewType = viewType;
    }
    public String getViewType(){
        return viewType;
    }
}
