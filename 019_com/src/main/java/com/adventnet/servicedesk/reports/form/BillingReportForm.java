/*
 * Struts ActionForm bean that holds the fields of a billing record, such as account, service plan,
 * contract, bill date, amount, file and paid state. Each property is a plain field with a setter
 * and a getter. Struts fills these properties by matching them to setter names, and the rest of
 * the code reads them back through the getters.
 */
package com.adventnet.servicedesk.reports.form;

import org.apache.struts.action.ActionForm;

public class BillingReportForm extends ActionForm {

    /**
     * The fields are package-private with no initial values, so each stays null until its setter
     * is called.
     */
    String accountName;
    String servicePlanName;
    String billDate;
    /**
     * The amount and paid flag use boxed types, so an unset value stays null rather than reading
     * as 0.0 or false.
     */
    Double billAmount;
    String billFile;
    Boolean billPaid;
    String lastUpdatedBy;
    String billPaidDate;
    /**
     * viewBillId and updateButton are Long values that are only stored and returned, and nothing
     * in this class interprets them.
     */
    Long viewBillId;
    Long updateButton;
    String contractNumber  ;
    String contractName  ;
     
    public void setContractNumber(String contractNumber){
      this.contractNumber=contractNumber;
    }
    public String getContractNumber(){
      return this.contractNumber;
    }
     
    public void setContractName(String contractName){
      this.contractName=contractName;
    }
    public String getContractName(){
      return this.contractName;
    }

    public void setAccountName( String accountName ) {
        this.accountName =accountName;
    }
    public String getAccountName( ) {
        return this.accountName;
    }
    public void setServicePlanName( String servicePlanName ) {
        this.servicePlanName =servicePlanName;
    }
    public String getServicePlanName( ) {
        return this.servicePlanName;
    }
    public void setBillDate( String billDate ) {
        this.billDate =billDate;
    }
    public String getBillDate( ) {
        return this.billDate;
    }
    public void setBillFile( String billFile ) {
        this.billFile =billFile;
    }
    public String getBillFile( ) {
        return this.billFile;
    }
    public void setBillAmount(Double billAmount) {
        this.billAmount =billAmount;
    }
    public Double getBillAmount() {
        return this.billAmount;
    }
    public void setBillPaid(Boolean billPaid) {
        this.billPaid =billPaid;
    }
    public Boolean getBillPaid() {
        return this.billPaid;
    }

    public void setBillPaidDate( String billPaidDate ) {
        this.billPaidDate =billPaidDate;
    }
    public String getBillPaidDate( ) {
        return this.billPaidDate;
    }
    public void setLastUpdatedBy( String lastUpdatedBy ) {
        this.lastUpdatedBy =lastUpdatedBy;
    }public String getLastUpdatedBy( ) {
        return this.lastUpdatedBy;
    }
    
    public void setViewBillId( Long viewBillId ) {
        this.viewBillId =viewBillId;
    }public Long getViewBillId( ) {
        return this.viewBillId;
    }
    public void setUpdateButton( Long updateButton ) {
        this.updateButton =updateButton;
    }public Long getUpdateButton( ) {
        return this.updateButton;
    }

}
