/*
 * Struts form bean carrying the settings of an audit report: its date filter, title, name,
 * visibility, description, folder and module, each a String with a getter and setter and no other
 * logic.
 */
package com.adventnet.servicedesk.reports.form;

import org.apache.struts.action.ActionForm;

public class AuditReportHandlerForm extends ActionForm{

    /**
     * Fields with a starting value keep it until Struts finds a request parameter with the same
     * property name; no reset method is overridden here, so nothing restores these defaults
     * between populations of the same instance.
     */
    private String historyReport="1";
    /**
     * preDateFilterType, folderId and moduleID start null rather than with a default, so their
     * getters return null when the request omits them.
     */
    private String preDateFilterType=null;
    private String dateFilterType="2";
    /**
     * preFromDate and preToDate start as empty strings, not null.
     */
    private String preFromDate="";
    private String preToDate="";
    private String dateFilterColumn="-1";
    /**
     * reportTitle and reportName both default to "Untitled" on their own; setting one leaves the
     * other unchanged.
     */
    private String reportTitle="Untitled";
    private String reportName="Untitled";
    private String ispublic="public";
    private String folderId=null;
    private String reportDesc="";
    private String moduleID= null;
    
    public void setHistoryReport(String historyReport){
           this.historyReport = historyReport;
    }
    public String getHistoryReport(){
           return historyReport;
    }

    public void setPreDateFilterType(String preDateFilterType){
           this.preDateFilterType = preDateFilterType;
    }
    public String getPreDateFilterType(){
           return preDateFilterType;
    }

    public void setDateFilterType(String dateFilterType){
           this.dateFilterType = dateFilterType;
    }
    public String getDateFilterType(){
           return dateFilterType;
    }

    public void setPreFromDate(String preFromDate){
           this.preFromDate = preFromDate;
    }
    public String getPreFromDate(){
           return preFromDate;
    }
    
    public void setPreToDate(String preToDate) {
           this.preToDate = preToDate;
    }
    public String getPreToDate(){
           return preToDate;
    }

    public void setDateFilterColumn(String dateFilterColumn) {
           this.dateFilterColumn = dateFilterColumn;
    }
    public String getDateFilterColumn(){
           return dateFilterColumn;
    }

    public void setReportTitle(String reportTitle) {
            this.reportTitle = reportTitle;
    }
    public String getReportTitle() {
            return reportTitle;
    }
    
    public void setReportName(String reportName) {
            this.reportName = reportName;
    }
    public String getReportName() {
            return reportName;
    }

    public void setIspublic(String ispublic) {
            this.ispublic = ispublic;
    }
    public String getIspublic() {
            return ispublic;
    }
    
    public void setFolderId(String folderId) {
            this.folderId = folderId;
    }
    public String getFolderId() {
            return folderId;
    }
        
    public void setReportDesc(String reportDesc) {
            this.reportDesc = reportDesc;
    }
    public String getReportDesc() {
            return reportDesc;
    }
 /**
  * The accessor names make the bean property "moduleID", so the request parameter must use that
  * exact case to be bound.
  */
 public void setModuleID(String moduleID) {
	 this.moduleID = moduleID;
 }
 public String getModuleID() {
	 return moduleID;
 }
}
