/*
 * Form bean adding account permission selections and a billing contract flag to the inherited role
 * definition fields; each setter logs the new value at FINEST before storing it.
 */
package com.adventnet.servicedesk.setup.form;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPRoleDefForm extends RoleDefForm {

    private static Logger logger = Logger.getLogger(MSPRoleDefForm.class.getName());

    /**
     * Stays null until set.
     */
    private String[] accountControl = null;

    public void setAccountControl(String[] accountControl) {

        logger.log(Level.FINEST, "setting accountControl...{0}", accountControl);

        this.accountControl = accountControl;
    }

    public String[] getAccountControl() {

        return accountControl;
    }
    private String billingContractControl = null;

    public void setBillingContractControl(String billingContractControl) {

        logger.log(Level.FINEST, "setting billingContractControl...{0}", billingContractControl);

        this.billingContractControl = billingContractControl;
    }

    public String getBillingContractControl() {
        return billingContractControl;
    }

}
