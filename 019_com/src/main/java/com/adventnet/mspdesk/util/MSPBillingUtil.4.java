package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.common.form.MSPWorkLogForm;
import com.calvodex.servicedesk.common.form.WorkLogForm;

import java.sql.Connection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPBillingUtil implements MSPBillingUtilStub {
    
    private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.MSPBillingUtil");
    public static final Long NOT_BILLED;

    /**
     * True when any AccountToDefaultContract row references the contract.
     */
    public Boolean isDefaultContract(Long contractId) throws Exception {

        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountToDefaultContract"));
        Criteria cri = new Criteria(Column.getColumn("AccountToDefaultContract", "CONTRACTID"), contractId, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(Column.getColumn("AccountToDefaultContract", "*"));
        DataObject accDO = DataAccessUtil.getInstance().get(sql);
        return !accDO.isEmpty();
    }

    /**
     * Valid only if the contract belongs to the request's account and is flagged active.
     */
    public Boolean isValidContract(Long requestId, Long contractId) throws Exception {
        Long accountId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountContract"));
        Criteria cri = new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractId, 0);
        cri = cri.and(new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId, 0));
        cri = cri.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), Boolean.TRUE, 0));
        sql.setCriteria(cri);
        sql.addSelectColumn(Column.getColumn("AccountContract", "*"));
        DataObject contractDO = DataAccessUtil.getInstance().get(sql);
        if (contractDO.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the charge has no contract link. If there are several links, the first row
     * is used.
     */
    public Long getContractIdFromChargeId(Long chargeId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorklogToContract"));
        Criteria crit = new Criteria(Column.getColumn("WorklogToContract", "CHARGEID"), chargeId, 0);
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("WorklogToContract", "*"));
        DataObject chargeDO =DataAccessUtil.getInstance().get(sq);
        if(!chargeDO.isEmpty()){
            Row row=chargeDO.getRow("WorklogToContract");
            return (Long)row.get("CONTRACTID");
        }
        return null;
    }

    /**
     * A null contract id returns false without querying. The contract must meet both the
     * start-time and the end-time condition on its start or expiry date.
     */
    public Boolean isContractActiveInTimePeriod(Long contractId, Long startTime, Long endTime) throws Exception {
        if (contractId != null) {
            DataObject dob = null;
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));

            Criteria crit1 = new Criteria(new Column("AccountContract", "STARTDATE"), startTime, 4);
            crit1 = crit1.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), startTime, 4));

            Criteria crit2 = new Criteria(new Column("AccountContract", "STARTDATE"), endTime, 6);
            crit2 = crit2.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), endTime, 6));

            crit1 = crit1.and(crit2);

            Criteria crit3 = new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractId, 0);
            crit1 = crit1.and(crit3);

            sq.addSelectColumn(new Column("AccountContract", "*"));
            sq.setCriteria(crit1);
            dob = DataAccessUtil.getInstance().get(sq);

            if (!dob.isEmpty() && dob.containsTable("AccountContract")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null rather than an empty DataObject when the account or name is null, so callers
     * must check for null. Dates must be in yyyy-MM-dd form.
     */
    public DataObject getContractDOContainsContractName(Long accountId, String contractName, String startDate, String endDate) throws Exception {
        if (accountId != null && contractName != null) {
            DataObject dob = null;

            Long startLong = DateTime.dateInLong(startDate, "yyyy-MM-dd");
            Long endLong = DateTime.dateInLong(endDate, "yyyy-MM-dd");

            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));

            Criteria crit1 = new Criteria(new Column("AccountContract", "STARTDATE"), startLong, 4);
            crit1 = crit1.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), startLong, 4));

            Criteria crit2 = new Criteria(new Column("AccountContract", "STARTDATE"), endLong, 6);
            crit2 = crit2.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), endLong, 6));

            crit1 = crit1.and(crit2);

            Criteria crit3 = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId, 0);
            crit3 = crit3.and(new Criteria(Column.getColumn("AccountContract", "CONTRACTNAME"), contractName, 0));
            crit1 = crit1.and(crit3);

            sq.addSelectColumn(new Column("AccountContract", "*"));
            sq.setCriteria(crit1);
            dob = DataAccessUtil.getInstance().get(sq);

            return dob;
        }
        return null;
    }

    
    public void addConsumedUnitsForRequest(Long requestID) throws Exception {
        // With a null action only closed requests are counted, since the RESTORE branch cannot
        // match.
        addConsumedUnitsForRequest(requestID, null);
    }

    /**
     * Counts units only when the request is closed or being restored, and only if it is in a
     * contract. An incident plan adds one unit per request with no operational units. Charge Per
     * Hour delegates to the per-work-log path.
     */
    public void addConsumedUnitsForRequest(Long requestID, ActionOnWorkOrder action) throws Exception {
        if (( MSPWorkOrderUtil.getInstance().isWorkOrderClosed(requestID) || action == ActionOnWorkOrder.RESTORE )&& isRequestInContract(requestID)) {
            Long contractId = getContractId(requestID);
            String planType = getServicePlan(getServicePlanIdFromContId(contractId)).getPlanType();
            if (isIncidentBasedServicePlan(planType) && isBillable(requestID) && isActiveContract(contractId) && NOT_BILLED.equals(getWorkOrderBillingStatus(requestID))) {
                addConsumedUnits(contractId, 1l, 0l);
            } else if ("Charge Per Hour".equals(planType)) {
                addConsumedUnitsforCPHPlanRequest(requestID, action);
            }
        }
    }

     /**
      * A missing NoBillRequestCharges row counts as not billable.
      */
     public Boolean isBillableWorkLog(Long chargeId) throws Exception{
        Criteria crit = new Criteria(Column.getColumn("NoBillRequestCharges", "REQUESTCHARGEID"), chargeId, 0);
        crit = crit.and(new Criteria(Column.getColumn("NoBillRequestCharges", "ISBILLABLEWORKLOG"), true, 0));
        DataObject dataObject = DataAccessUtil.getInstance().get("NoBillRequestCharges", crit);
        if(dataObject.containsTable("NoBillRequestCharges"))
            return true;
        else
            return false;
    }

    public void removeConsumedUnitsForRequest(Long requestID, ActionOnWorkOrder action) throws Exception {
        if (isRequestInContract(requestID)) {
            Boolean woClosed = MSPWorkOrderUtil.getInstance().isWorkOrderClosed(requestID);
            Long woContractId = getContractId(requestID);
            String planType = getServicePlan(getServicePlanIdFromContId(woContractId)).getPlanType();
            // Mirrors addConsumedUnitsForRequest with one unit taken back. For incident plans this
            // happens only if the request is closed, whatever the action.
            if (isIncidentBasedServicePlan(planType) && woClosed && isBillable(requestID) && isActiveContract(woContractId) && NOT_BILLED.equals(getWorkOrderBillingStatus(requestID))) {
                addConsumedUnits(woContractId, -1l, 0l);
            } else if ("Charge Per Hour".equals(planType)) {
                removeConsumedUnitsforCPHPlanRequest(requestID, action);
            }
        }
    }

    public DataObject getWorkLogsDO(Long requestID) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
        Join join = new Join("WorkOrderToCharge", "ChargesTable", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, 1);
        sq.addJoin(join);
        join = new Join("WorkOrderToCharge", "DiffRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, 1);
        sq.addJoin(join);

        join = new Join("WorkOrderToCharge", "NoBillRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, 2);
        sq.addJoin(join);

        sq.addSelectColumn(new Column("ChargesTable", "*"));
        sq.addSelectColumn(new Column("DiffRequestCharges", "*"));

        Criteria crit = new Criteria(new Column("WorkOrderToCharge", "WORKORDERID"), requestID, 0);

        // Equality on ISBILLABLEWORKLOG excludes charges with no NoBillRequestCharges row or with
        // the flag false, so only explicitly billable work logs are returned.
        Criteria billableWorkLogCrit = new Criteria(new Column("NoBillRequestCharges", "ISBILLABLEWORKLOG"), true, 0);
        crit = crit.and(billableWorkLogCrit);
        sq.setCriteria(crit);
        return DataAccessUtil.getInstance().get(sq);
    }

     public SelectQueryImpl getQueryForWorkLogsOfWorkOrder(Object workOrderId,boolean includeTaskWorkLogs) {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
        Criteria crit = new Criteria(Column.getColumn("WorkOrderToCharge", "WORKORDERID"), workOrderId, 0);
        if(!includeTaskWorkLogs){ // exclude task worklogs
            sq.addJoin(new Join("WorkOrderToCharge","TaskToCharge",new String [] {"CHARGEID"},new String [] {"CHARGEID"},1));
            // A null TASKID keeps only charges with no task link, which drops task work logs.
            crit = crit.and(new Criteria(Column.getColumn("TaskToCharge", "TASKID"), null, 0));
        }
        // No select columns are added; callers must add them before running the query.
        sq.setCriteria(crit);
        return sq;   
    }

    /**
     * Not limited to one work order; callers add their own work order criteria.
     */
    private SelectQueryImpl getBillableWorkLogQuery() throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
        Join join = new Join("WorkOrderToCharge", "ChargesTable", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, 1);
        sq.addJoin(join);
        sq.addSelectColumn(new Column("ChargesTable", "*"));

        Join join1 = new Join("ChargesTable", "NoBillRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, 2);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("NoBillRequestCharges", "*"));

        Criteria crit = new Criteria(new Column("NoBillRequestCharges", "ISBILLABLEWORKLOG"), true, 0);
        sq.setCriteria(crit);
        return sq;
    }
    
     public void addConsumedUnitsforCPHPlanRequest(Long requestID, ActionOnWorkOrder action) throws Exception {
        DataObject workLogsDO = getWorkLogsDO(requestID);// billable work logs of the request
        if (!workLogsDO.isEmpty()) {

            Iterator itr = workLogsDO.getRows("ChargesTable");
            while (itr.hasNext()) {

                Row workLogRow = (Row) itr.next();
                Row diffRow = workLogsDO.getRow("DiffRequestCharges", workLogRow);
                Long chargeId = (Long) workLogRow.get("CHARGEID");

                Long contId = getContractIdFromChargeId(chargeId); 
                // Each work log is charged to the contract linked to its own charge, which need
                // not be the request's contract. Contracts that bill unclosed requests are skipped
                // here unless the action is RESTORE.
                if (isBillableWorkLog(chargeId) && ( !billUnclosed(contId) || action == ActionOnWorkOrder.RESTORE ) && isActiveContract(contId) && NOT_BILLED.equals(getWorkLogBillingStatus(chargeId))) {
                    Long units = (Long) workLogRow.get("TIMESPENT");
                    Long operUnits = 0l;
                    if ((Boolean) diffRow.get("OPERATIONALENABLE")) {
                        operUnits = (Long) diffRow.get("OPERATIONALHOURS"); // update operational hours, if enabled
                    }
                    addConsumedUnits(contId, units, operUnits);
                }
            }
        }
    }

    public void removeConsumedUnitsforCPHPlanRequest(Long requestID, ActionOnWorkOrder action) throws Exception {
        DataObject workLogsDO = getWorkLogsDO(requestID);// billable work logs of the request
        Boolean woClosed = MSPWorkOrderUtil.getInstance().isWorkOrderClosed(requestID);
        if (!workLogsDO.isEmpty()) {

            Iterator itr = workLogsDO.getRows("ChargesTable");
            while (itr.hasNext()) {

                Row workLogRow = (Row) itr.next();
                Row diffRow = workLogsDO.getRow("DiffRequestCharges", workLogRow);
                Long chargeId = (Long) workLogRow.get("CHARGEID");

                Long wlContractId = getContractIdFromChargeId(chargeId);
                // The charge is taken back only when the request is closed or its contract bills
                // unclosed requests, and it is not yet billed on an active contract. For MERGE or
                // REOPEN it is taken back only on contracts that do not bill unclosed requests, so
                // reopening such a request leaves its hours counted.
                if ( ( woClosed || billUnclosed(wlContractId) ) && NOT_BILLED.equals(getWorkLogBillingStatus(chargeId)) && isActiveContract(wlContractId) && ( !( action == ActionOnWorkOrder.MERGE || action == ActionOnWorkOrder.REOPEN ) || !billUnclosed(wlContractId) )) {
                    Long units = (Long) workLogRow.get("TIMESPENT");
                    Long operUnits = 0l;
                    if ((Boolean) diffRow.get("OPERATIONALENABLE")) {
                        operUnits = (Long) diffRow.get("OPERATIONALHOURS");
                    }
                    addConsumedUnits(wlContractId, -units, -operUnits);
                }
            }
        }
    }

    /**
     * Returns the charge together with its DiffRequestCharges rows, so both tables can be read
     * from one DataObject.
     */
    public DataObject getChargesDO(Long chargeId) throws Exception {
        DataObject dob = null;
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ChargesTable"));
        Join join = new Join("ChargesTable", "DiffRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, 1);
        Criteria crit = new Criteria(new Column("ChargesTable", "CHARGEID"), chargeId, 0);
        sq.addJoin(join);

        sq.addSelectColumn(new Column("ChargesTable", "*"));
        sq.addSelectColumn(new Column("DiffRequestCharges", "*"));


        sq.setCriteria(crit);
        dob = DataAccessUtil.getInstance().get(sq);
        return dob;
    }

    /**
     * Same period test as isContractActiveInTimePeriod, applied to every contract.
     */
    public DataObject getActiveContractsBetween(Long startTime, Long endTime) throws Exception {
        DataObject dob = null;
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));

        Criteria crit1 = new Criteria(new Column("AccountContract", "STARTDATE"), startTime, 4);
        crit1 = crit1.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), startTime, 4));

        Criteria crit2 = new Criteria(new Column("AccountContract", "STARTDATE"), endTime, 6);
        crit2 = crit2.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), endTime, 6));

        crit1 = crit1.and(crit2);


        sq.addSelectColumn(new Column("AccountContract", "*"));
        sq.setCriteria(crit1);
        dob = DataAccessUtil.getInstance().get(sq);
        return dob;
    }

    /**
     * Always inserts a new NoBillRequestCharges row. Use updateWorkLogBillability when the charge
     * already has one.
     */
    public void addWorkLogBillability(Long reqChargeId, boolean markAsBillable) throws Exception {
        //Add to NonBillable charge table
        DataObject DO = ResourcesUtil.getInstance().constructDataObject();
        Row row1 = new Row("NoBillRequestCharges");
        row1.set("REQUESTCHARGEID", reqChargeId);
        row1.set("ISBILLABLEWORKLOG", markAsBillable);
        DO.addRow(row1);
        ResourcesUtil.getInstance().add(DO);

        // Zeroing TIMESPENT keeps non-billable time out of any later sum of work log time.
        if (markAsBillable == false) {
            UpdateQueryImpl upSql = new UpdateQueryImpl("WorkLogCharges");
            Criteria crit = new Criteria(new Column("WorkLogCharges", "REQUESTCHARGEID"), reqChargeId, 0);
            upSql.setCriteria(crit);
            //set the non billable worklog hours as '0'
            upSql.setUpdateColumn("TIMESPENT", 0l);
            ResourcesUtil.getInstance().update(upSql);
        }
    }

    /**
     * Returns true for a null or -1 charge id without querying. Otherwise it is true only when a
     * row explicitly marks the charge non-billable, so a charge with no NoBillRequestCharges row
     * is neither billable here nor in isBillableWorkLog.
     */
    public boolean isNonBillableRequestCharge(Long reqChargeId) throws Exception {
        Connection connection = null;
        DataSet data = null;
        if (reqChargeId != null && !reqChargeId.equals(-1L)) {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("NoBillRequestCharges"));
            sq.addSelectColumn(Column.getColumn("NoBillRequestCharges", "*"));

            Criteria crit = new Criteria(new Column("NoBillRequestCharges", "REQUESTCHARGEID"), reqChargeId, 0);
            crit = crit.and(new Criteria(Column.getColumn("NoBillRequestCharges", "ISBILLABLEWORKLOG"), false, 0));
            sq.setCriteria(crit);
            try {
                connection = DBUtilities.getInstance().getConnection("NonBillreq charges ");
                data = RelationalAPI.getInstance().executeQuery(sq, connection);
                if (data.next()) {
                    return true;
                }
                return false;
            } finally {
                if (connection != null) {
                    DBUtilities.getInstance().closeConnection(connection);
                }
                if (data != null) {
                    data.close();
                }
            }
        }
        return true;
    }

    /**
     * Only updates an existing NoBillRequestCharges row; if none exists, the flag is not stored.
     * Marking non-billable also zeroes the logged time and drops the DiffRequestCharges rows.
     * Marking billable again does not restore either.
     */
    public void updateWorkLogBillability(Long workLogId, boolean markAsBillable) throws Exception {
        logger.log(Level.INFO, "Marking Work Log ID: {0} as billable: {1}", new Object[]{workLogId, markAsBillable});
        UpdateQueryImpl upSql = new UpdateQueryImpl("NoBillRequestCharges");
        Criteria crit = new Criteria(new Column("NoBillRequestCharges", "REQUESTCHARGEID"), workLogId, 0);
        upSql.setCriteria(crit);
        upSql.setUpdateColumn("ISBILLABLEWORKLOG", markAsBillable);
        ResourcesUtil.getInstance().update(upSql);
        if (markAsBillable == false) {
            upSql = new UpdateQueryImpl("WorkLogCharges");
            crit = new Criteria(new Column("WorkLogCharges", "REQUESTCHARGEID"), workLogId, 0);
            upSql.setCriteria(crit);

            upSql.setUpdateColumn("TIMESPENT", 0l);
            ResourcesUtil.getInstance().update(upSql);
            deleteDiffRequestCharges(workLogId);
        }
    }

    /**
     * Removes every DiffRequestCharges row for the charge.
     */
    public void deleteDiffRequestCharges(Long reqChargeId) throws Exception {
        Criteria crit = new Criteria(new Column("DiffRequestCharges", "REQUESTCHARGEID"), reqChargeId, 0);
        DataAccessUtil.getInstance().delete(crit);
    }

    public void updateConsumedUnits(MSPWorkLogForm f) throws Exception {
        Long woId = f.getAssociatedEntityID();
        Long wlContractId = getContractIdFromChargeId(f.getChargeid()); 
        if ((MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) || billUnclosed(wlContractId)) && isActiveContract(wlContractId)) {
            Long units = getConsumedUnitsForWorkLog(f.getChargeid());
            Long operUnits = getOperConsumedUnitsForWorkLog(f.getChargeid());
            
            // Only the difference from the recorded value is added. With 3,600,000 recorded and
            // 5,400,000 on the form, 1,800,000 is added; a smaller value on the form gives a
            // negative delta and lowers the total.
            addConsumedUnits(wlContractId, f.getWorkMillis() - units, f.getOperationalMillis() - operUnits);
        }
    }

    public void removeConsumedUnits(WorkLogForm f) throws Exception {
        Long woId = f.getAssociatedEntityID();
        Long wlContractId = getContractIdFromChargeId(f.getChargeid());
        // Only work not yet billed is taken back, so billed units stay on the contract.
        if ( ( MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) || billUnclosed(wlContractId) ) 
                && NOT_BILLED.equals(getWorkLogBillingStatus(f.getChargeid())) && isActiveContract(wlContractId)) {
            Long units = getConsumedUnitsForWorkLog(f.getChargeid());
            Long operUnits = getOperConsumedUnitsForWorkLog(f.getChargeid());
            // Subtracts the recorded units and operational units in full, for example 3,600,000
            // recorded gives a delta of -3,600,000.
            addConsumedUnits(wlContractId, new Long(0) - units, new Long (0) - operUnits);
        }
    }

    /**
     * Returns 0 when the contract has no BillCycle row. If there are several rows, the first one
     * returned is used.
     */
    public Long getConsumedUnits(Long contractId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("BillCycle"));
        sq.addSelectColumn(Column.getColumn("BillCycle", "*"));
        sq.setCriteria(new Criteria(Column.getColumn("BillCycle", "CONTRACTID"), contractId, 0));
        DataObject dobj = DataAccessUtil.getInstance().get(sq);
        Long units = 0L;
        if (!dobj.isEmpty()) {
            units = (Long) dobj.getRow("BillCycle").get("CONSUMEDUNITS");
        }
        return units;
    }

    /**
     * Same lookup as getConsumedUnits but reads the operational counter; 0 when there is no
     * BillCycle row.
     */
    public Long getOperConsumedUnits(Long contractId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("BillCycle"));
        sq.addSelectColumn(Column.getColumn("BillCycle", "*"));
        sq.setCriteria(new Criteria(Column.getColumn("BillCycle", "CONTRACTID"), contractId, 0));
        DataObject dobj = DataAccessUtil.getInstance().get(sq);
        Long units = 0L;
        if (!dobj.isEmpty()) {
            units = (Long) dobj.getRow("BillCycle").get("OPERATIONALCONSUMEDUNITS");
        }
        return units;
    }
}
