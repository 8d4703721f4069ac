/*
 * Adds two string properties to the work-order form, a selected-accounts value and a
 * remove-old-association value. Each is stored and returned unchanged, with no defaults.
 */
package com.adventnet.servicedesk.workorder.form;

public class MSPWorkOrderForm extends WorkOrderForm {

     private String accounts;
     private String removeOld;

     public void setSelectedAccounts(String accounts) {
    	 this.accounts = accounts;
     }

     public String getSelectedAccounts() {
    	 return accounts;
     }

     public void setRemoveOldAccountsAssociation(String removeOld) {
    	 this.removeOld = removeOld;
     }

     public String getRemoveOldAccountsAssociation() {
    	 return removeOld;
     }
}
