/*
 * Adds account, site, requester and billing accessors to the work-order bean, each reading or
 * writing a named key through the inherited section, reference and value helpers.
 * MSPWorkOrderHandler sets the two billing flags when it builds a bean, and MSPWorkOrderValidator
 * reads the "account" key that setAccountID writes.
 */
package com.calvodex.sdpod.v3api.bean;

import java.util.logging.Logger;

public class MSPWorkOrder extends WorkOrder {

    private static Logger logger = Logger.getLogger(MSPWorkOrder.class.getName());

    public Long getAccountID() {
        return getReferEntityID("account");
    }

    public void setAccountID(Long accountID) {
        // The same string is passed for both arguments, so the reference is stored under the
        // "account" key that getAccountID and the validator read back.
        setReferEntityID("account", "account", accountID);
    }

    public String getSiteName() {
        return (String) getSectionValue("site", "name");
    }

    public String getRequesterName() {
        return (String) getSectionValue("requester", "name");
    }

    public boolean getIsBillableRequest() {
        return getBooleanValue("is_billable");
    }

    public void setIsBillableRequest(Boolean isBillableRequest) {
        setValue("is_billable", isBillableRequest);
    }

    public boolean getIsRequestContractApplicable() {
        return getBooleanValue("is_request_contract_applicable");
    }

    public void setIsRequestContractApplicable(Boolean isBillableRequest) {
        setValue("is_request_contract_applicable", isBillableRequest);
    }

}
