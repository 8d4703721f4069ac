/*
 * Declares the billing operations on requests, work orders, contracts and accounts, together with
 * the status strings and codes they use. MSPFactory.getMSPBillingUtil loads an implementation by
 * class name, so callers depend only on this interface and get null when no implementation can be
 * loaded.
 */
package com.adventnet.servicedesk.utils;

import java.util.HashMap;

public interface MSPBillingUtilStub
{
    /**
     * Passed to removeConsumedUnitsForRequest to tell which work order action the removal belongs
     * to.
     */
    public enum ActionOnWorkOrder {

        MERGE, DELETE, CONVERT, REOPEN, RESTORE
    };
    /**
     * Contract status strings.
     */
    public static final String ACTIVE = "ACTIVE";
    public static final String INACTIVE = "INACTIVE";
    public static final String NOCONTRACT = "NOCONTRACT";
    public static final String FUTURE_CONTRACT = "FUTURECONTRACT";
    /**
     * Int status codes; VALID_STATUS is 0 and the others run from 1 to 4, while MARKREQAS and
     * ASSOCIATE_CONTRACT are the separate values 500 and 501.
     */
    public static final int CONTRACT_ACTIVE = 1;
    public static final int CONTRACT_INACTIVE = 2;
    public static final int BILL_NOT_PAID = 3;
    public static final int ALLOWANCE_COMPLETED = 4;
    public static final int VALID_STATUS = 0;
    public static final int MARKREQAS= 500;
    public static final int ASSOCIATE_CONTRACT= 501;
    /**
     * Boxed Long values 1 and 2 that mark billable and non-billable.
     */
    public static final Long BILLABLE= Long.valueOf(1);
    public static final Long NONBILLABLE= Long.valueOf(2);

    public String getCurrency(Long accountId) throws Exception;

    public boolean isBillingEnabledforRequest(Long requestId) throws Exception;

    public boolean isBillingEnabledforArcRequest(Long requestId) throws Exception;

    public Long getRemainingAllowance(Long contractId) throws Exception;

    public String getBillFileInfo(Long workOrderId) throws Exception;

    public int getWOContractStatus(Long workOrderId) throws Exception;

    public String getPlanType(Long accountId) throws Exception;

    public void addConsumedUnits(Long contractId, Long workOrderId, Long unitsToAdd) throws Exception;

    public void addConsumedUnitsForRequest(Long requestID) throws Exception;

    public void removeConsumedUnitsForRequest(Long requestId, ActionOnWorkOrder actionOnWo) throws Exception;

    public boolean isRequestInContract(Long requestId) throws Exception;

    public boolean isIncidentBasedRequest(Long requestId) throws Exception;

    public Boolean isBillable(Long requestId) throws Exception;

    /**
     * The only method here that declares no checked exception.
     */
    public boolean isAllowedToViewTotalCost();

    public void addContractIdToWO(Long requestId) throws Exception;

    public String getContractNameFromContractId(Long contractId) throws Exception;

    public Long getContractId(Long requestId) throws Exception;

    public Long getDefaultContId(Long accountId) throws Exception;

    public HashMap<Long,String> getAllContractsForAccount(Long accountId) throws Exception;

    public void associateContractToRequest(Long contractId, Long requestId) throws Exception;

    public boolean isActiveContract(Long contractId) throws Exception;

    public void handleWLConversionUnderMergeRequests(Long mergedRequestId, Long masterRequestId) throws Exception;

    public boolean isWorkOrderBilled(Long workOrderID) throws Exception;

    public Long getLastAccountWorkOrderId(Long accountId) throws Exception;

    public String getBillingStatusString(Long requestId) throws Exception;

    /**
     * ARC methods
     * @param arcRequestId
     * @throws java.lang.Exception
     */
    public boolean isArcRequestInContract(Long arcRequestId) throws Exception;

    public boolean canAssociateBillingContractWithRoleCheck(Long requestId) throws Exception;
}
