package com.adventnet.mspdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.AssociateContractForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.MSPWorkLogUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MSPBillingUtil implements MSPBillingUtilStub
{
    
    public static final Long BILLED;
    public static final Long NOT_BILLED;
    
    public void changeContractForWorklogs(Long previousContractId,AssociateContractForm f,Long woId,DataObject chargesDO) throws Exception {
        changeContractForWorklogs(previousContractId, f, woId, chargesDO, false);
    }
    
    public void changeContractForWorklogs(Long previousContractId,AssociateContractForm f,Long woId,DataObject chargesDO,boolean isMerge) throws Exception {
        Long contractId = Long.valueOf(f.getContractId());
        String selectedContractPlanType = getServicePlanForContract(contractId).getPlanType();
        String previousContractPlanType = null;
        Boolean noPrevCont=false;
        if(previousContractId !=0){
            previousContractPlanType=getServicePlanForContract(previousContractId).getPlanType();
        }
       
        /**
         * moves the consumed incident unit of a closed, unbilled and billable request from the previous contract to the selected one.
         */
        if(!isMerge && MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) && NOT_BILLED.equals(getWorkOrderBillingStatus(woId))) {
            if(isBillable(woId)) {
                if(previousContractId != 0) {
                    if("Charge Per Incident".equals(previousContractPlanType)) {
                        addConsumedUnits(previousContractId, -1L, 0l);
                        deleteWorkOrderToCostDetails(woId);
                    }
                }
                if("Charge Per Incident".equals(selectedContractPlanType)) {
                    addConsumedUnits(contractId, 1L, 0l);
                    CriteriaBasedBillingUtil.getInstance().addToWorkOrderToCostTable(woId, HdServiceDeskUtil.getInstance().getUserId());
                }
            } 
        }
        // From here on, a request with no previous contract is treated as if it were already under
        // the selected contract and plan. noPrevCont records this for setWorklogTimeInMap.
        if(previousContractId==0){
            previousContractId=contractId;
            previousContractPlanType=selectedContractPlanType;
            noPrevCont=true;
        }
        if(!chargesDO.isEmpty())
        {
            Iterator itr = chargesDO.getRows("WorkOrderToCharge");
            // The worklogs are skipped only when both contracts are Charge Per Hour and neither
            // the non-billable nor the convert option is set. An hour-to-hour change with no
            // options leaves every worklog as it is.
            if(f.getNonBillable()!=null || f.getConvertWorklogs()!=null || !"Charge Per Hour".equals(selectedContractPlanType) || !"Charge Per Hour".equalsIgnoreCase(previousContractPlanType)){
            while(itr.hasNext())
            {      
                Row chargeRow = (Row)itr.next();
                Long chargeId = (Long)chargeRow.get("CHARGEID");
                // noPrevCont is never reset inside the loop. Once one charge has no contract,
                // every later charge is also handled as having no previous contract.
                if(getContractIdFromChargeId(chargeId)==null){
                    noPrevCont=true;
                }
                Map hm = new LinkedHashMap();
                hm.put("chargeid", chargeId);
                hm.put("isFromAssociateContract", true);
                addAdditionalCostsInMap(chargeId, hm);
                if(isMerge) {
                    hm.put("isMerge", true);
                    hm.put("parentWOId", woId);
                }
                // Worklogs that are already billed keep their contract and amounts.
                if(!BILLED.equals(getWorkLogBillingStatus(chargeId))) {
                    // When both plans are hourly, worklogs are marked non-billable without
                    // conversion. Each one keeps its own current contract rather than moving to
                    // the selected one.
                    if("on".equals(f.getNonBillable())&& f.getConvertWorklogs()==null && "Charge Per Hour".equals(selectedContractPlanType) && "Charge Per Hour".equals(previousContractPlanType)) {
                        hm.put("contractId",getContractIdFromChargeId(chargeId));
                        hm.put("nonBillable", true);
                        SDRequestWrapper wrapperReq = new SDRequestWrapper(hm);
                        MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
                    }else if("Charge Per Hour".equals(selectedContractPlanType) && isBillableWorkLog(chargeId)) {
                        hm.put("contractId",contractId);
                        setWorklogTimeInMap(chargeId, hm, previousContractPlanType,noPrevCont);
                        SDRequestWrapper wrapperReq = new SDRequestWrapper(hm);
                        MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
                        // The second update reuses hm. It repeats the contract and time values and
                        // adds only the non-billable flag.
                        if("on".equals(f.getNonBillable())) {
                            hm.put("nonBillable", true);
                            wrapperReq = new SDRequestWrapper(hm);
                            MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
                        }
                    } else if(!"Charge Per Hour".equals(selectedContractPlanType)) {
                        hm.put("contractId",contractId);
                        // Coming from an hourly plan, the global non-operational-hours setting is
                        // passed along. The per-period hour charges of the worklog are then
                        // deleted after the update.
                        if("Charge Per Hour".equals(previousContractPlanType)){
                          hm.put("inc_nonOperationalHours",MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("WORKLOG", "INCLUDE_NON_OPERATIONAL_HOURS"));
                        }
                        SDRequestWrapper wrapperReq = new SDRequestWrapper(hm);
                        MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
                        if("Charge Per Hour".equals(previousContractPlanType)){
                            deleteDiffRequestCharges(chargeId);
                        }
                        // Under Fixed Charge a worklog carries no amount of its own, so its total
                        // is zeroed and it is kept billable. Other plans take billability from the
                        // request.
                        if("Fixed Charge".equals(selectedContractPlanType)) {
                            DataObject obj = getChargesDO(chargeId);
                            Row row = obj.getRow("ChargesTable");
                            row.set("TOTAL_CHARGE", 0d);
                            obj.updateRow(row);
                            ResourcesUtil.getInstance().update(obj);
                            updateWorkLogBillability(chargeId, true); // set worklog billing status as billable
                        } else {
                            updateWorkLogBillability(chargeId, isBillable(woId));
                        }
                    }
                }
            }
            }
        }
        
        if(f.getMarkRequestAsNonBillable() != null){
           // The charges are read before the request is marked non-billable, so removeWorklogsMeta
           // receives the earlier state. They are read again afterwards for the new metadata.
           DataObject wlMetaData = getRequestChargesDO(woId);
           DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
           markRequestNonBillable(dobj, woId, selectedContractPlanType, false);
           if("Charge Per Incident".equals(selectedContractPlanType)) {
               removeConsumedUnitsForRequest(woId, ActionOnWorkOrder.CONVERT);
           }
           ResourcesUtil.getInstance().add(dobj);
           if("Charge Per Incident".equals(selectedContractPlanType)) {
               removeWorklogsMeta(woId, wlMetaData);
               wlMetaData = getRequestChargesDO(woId);
               addOrUpdateWorklogsMeta(wlMetaData, woId);
           }
        }
        
        // This runs last, so under Fixed Charge the request and its worklogs end up billable even
        // if they were marked non-billable above.
        if("Fixed Charge".equals(selectedContractPlanType)) {
            markRequestBillable(woId);
            markRequestWorkLogsBillable(woId);
        }

    }
    
    /**
     * The row is only added to dob, and the caller has to store dob.
     */
    private void createWOHistoryDiffRow(DataObject dob, Object histId, String columnName,String value) throws Exception{
        Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
        woHistoryDiffRow.set("HISTORYID", histId);
        woHistoryDiffRow.set("COLUMNNAME", columnName);
        woHistoryDiffRow.set("CURRENT_VALUE", value);
        dob.addRow(woHistoryDiffRow);
    }
    
    /**
     * Returns the account associated to the given contract.
     * @param contractId
     * @return accountId of the account associated to the given contract.
     */
    public Long getAccountForContract(Long contractId) throws Exception {
        // Returns null when the contract has no account mapping. With several mappings only one
        // row's account is returned.
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractId, QueryConstants.EQUAL);
        DataObject dob = DataAccessUtil.getInstance().get("AccountContract", crit);
        if(!dob.isEmpty()) {
            return (Long)dob.getRow("AccountContract").get("ACCOUNTID");
        }
        return null;
    }
    
     //checks whether a request charge is non-billable
     public Boolean isNonBillableRequestCharge(Long reqChargeId,Long woId) throws Exception
     {

         Criteria crit = new Criteria(Column.getColumn("NoBillRequestCharges", "REQUESTCHARGEID"), reqChargeId, QueryConstants.EQUAL);
         crit = crit.and(new Criteria(Column.getColumn("NoBillRequestCharges", "ISBILLABLEWORKLOG"),false, QueryConstants.EQUAL));   
         DataObject dataObject = DataAccessUtil.getInstance().get("NoBillRequestCharges", crit);
     
        if(! (!dataObject.containsTable("NoBillRequestCharges") && ((reqChargeId!=null && reqChargeId!=-1) || isBillable(woId) ) ) ){
          return true;
       }
         return false;
     }
    
    /**
     * Status codes are 0 for no contract or no restriction, 2 for an inactive contract and 3 for
     * an unpaid bill. Code 4 means the plan blocks requests and the remaining allowance is zero or
     * less.
     */
    public int getWOContractStatus(Long workOrderId) throws Exception{
        Long contractId = getContractId(workOrderId);
        String contractStatus = getContractStatus(contractId);
        if(contractStatus == "NOCONTRACT"){
            return 0;
        }else if(contractStatus == "INACTIVE"){
            return 2;
        }else if(!hasBillPaid(contractId)){
            return 3;
        }else{
            ServicePlanDetails servicePlan  = getServicePlan(getServicePlanIdFromContId(contractId));
            if(servicePlan != null && servicePlan.getBlockRequest() && getRemainingAllowance(contractId)<=0){
                return 4;
            }
        }
        return 0;
    }

    public DataObject getActiveContractDO(Long accountId) throws Exception{
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), true, QueryConstants.EQUAL));
        return DataAccessUtil.getInstance().get("AccountContract",crit); 
    }

    /**
     * Returns null when the bill does not exist or its account is not among the current user's
     * accounts.
     */
    public String getBillFileInfo(Long billId) throws Exception{

        SelectQuery sql = new SelectQueryImpl(Table.getTable("BillHistory"));
        sql.addSelectColumn(new Column("BillHistory","*"));
        sql.setCriteria(new Criteria(new Column("BillHistory","BILLID"), billId, QueryConstants.EQUAL));
        DataObject dob = DataAccessUtil.getInstance().get(sql);
        if(dob.isEmpty()){
            return null;
        }
        Row row = dob.getRow("BillHistory");
        Long accId = (Long)row.get("ACCOUNTID");
        ArrayList userAccounts = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
         if(!userAccounts.contains(accId)){
            return null;
        }
        return (String)row.get("BILLFILE");

    }

    private Column getSummationColumn(String tableName, String columnName, String summationAlias) {
        Column summation = new Column(tableName, columnName).summation();
        // A null alias leaves the summation column unaliased.
        if (summationAlias != null) {
            summation.setColumnAlias(summationAlias);
        }
        return summation;
    }

    
    /**
     * Builds one row per parent request with summed charge figures for an hourly contract report.
     * The inner joins keep only charges that have both a non-billable row and a contract row. The
     * left joins let charges without per-period hour rows still count, with those sums empty.
     */
    public SelectQuery getReportQuery(Long startTime,Long time,Long accId,Long woContractId,Long billId,boolean considerBillingStatus) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
        sql.addJoin(new Join("WorkOrder", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkOrderToCharge", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrderToCharge", "ChargesTable", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("ChargesTable", "NoBillRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("ChargesTable", "WorklogToContract", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("ChargesTable", "DiffRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.LEFT_JOIN));
        sql.addJoin(new Join("DiffRequestCharges", "WorkLogCharges", new String[]{"REQUESTCHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.LEFT_JOIN));
        sql.addJoin(new Join("WorkOrder","WOJobSheetConfirmation",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN));

        // Matched against the left join, this keeps only requests that have no job-sheet
        // confirmation row.
        Criteria jobSheetCrit=new Criteria(Column.getColumn("WOJobSheetConfirmation", "WORKORDERID"),null,QueryConstants.EQUAL);

        Column requestId = new Column("WorkOrder","WORKORDERID","Request Id");
        sql.addSelectColumn(requestId);
        Column completedTime = new Column("WorkOrder","COMPLETEDTIME","Completed Time").maximum();
        completedTime.setColumnAlias("Completed Time");
        sql.addSelectColumn(completedTime);
        
        sql.addSelectColumn(getSummationColumn("ChargesTable", "TIMESPENT", "Time Spent"));
        sql.addSelectColumn(getSummationColumn("WorkLogCharges", "TIMESPENT", "Acutal Time Spent"));

        sql.addSelectColumn(getSummationColumn("NoBillRequestCharges", "REQUESTCHARGEID", "NonBillable"));
        sql.addSelectColumn(getSummationColumn("ChargesTable", "OTHER_CHARGE", "Additional Cost"));

        sql.addSelectColumn(getSummationColumn("DiffRequestCharges", "OPERATIONALHOURS", "OperationalHour Units"));
        sql.addSelectColumn(getSummationColumn("DiffRequestCharges", "NONOPERATIONALHOURS", "NonOperationalHour Units"));
        sql.addSelectColumn(getSummationColumn("DiffRequestCharges", "WEEKENDHOURS", "WeekendHour Units"));
        sql.addSelectColumn(getSummationColumn("DiffRequestCharges", "HOLIDAYHOURS", "HolidayHour Units"));

        sql.addSelectColumn(getSummationColumn("DiffRequestCharges", "OPERATIONALHOURCOST", "OperationalHour Cost"));
        sql.addSelectColumn(getSummationColumn("DiffRequestCharges", "NONOPERATIONALHOURCOST", "NonOperationalHour Cost"));
        sql.addSelectColumn(getSummationColumn("DiffRequestCharges", "WEEKENDHOURCOST", "WeekendHour Cost"));
        sql.addSelectColumn(getSummationColumn("DiffRequestCharges", "HOLIDAYHOURCOST", "HolidayHour Cost"));

        Criteria crit = new Criteria(new Column("AccountSiteMapping","ACCOUNTID"), accId, QueryConstants.EQUAL);
        crit = crit.and(jobSheetCrit);

        // While the contract's bill is still open, charges created before time are included,
        // whether or not the request is closed. Otherwise only closed requests completed strictly
        // between startTime and time are included.
        if(woContractId != null && billUnclosed(woContractId)) {
            Criteria cri1 = new Criteria(new Column("ChargesTable", "CREATEDTIME"), time, QueryConstants.LESS_THAN);
            cri1 = commonBillingCriteriaForHourBasedContracts(cri1, accId, woContractId, billId, considerBillingStatus);

            crit = crit.and(cri1);
            sql.setCriteria(crit);
        } else {
            Criteria cri1 = new Criteria(new Column("WorkOrder", "COMPLETEDTIME"), startTime, QueryConstants.GREATER_THAN);
            cri1 = cri1.and(new Criteria(new Column("WorkOrder", "COMPLETEDTIME"), time, QueryConstants.LESS_THAN));
            cri1 = cri1.and(new Criteria(new Column("WorkOrderStates", "STATUSID"), HdServiceDeskUtil.getInstance().getStatusID("Closed"), QueryConstants.EQUAL));
            cri1 = commonBillingCriteriaForHourBasedContracts(cri1, accId, woContractId, billId, considerBillingStatus);

            crit = crit.and(cri1);
            sql.setCriteria(crit);
        }

        sql.addGroupByColumn(requestId);
        sql.addSortColumn(new SortColumn(completedTime,true));
        return sql;
    }

    /**
     * These filters are shared by the hourly report query. The worklog must belong to woContractId
     * and the request must be a parent whose id is above the account's last work order id.
     */
    private Criteria commonBillingCriteriaForHourBasedContracts(Criteria cri1, Long accId, Long woContractId,Long billId,boolean considerBillingStatus) throws Exception {
        cri1 = cri1.and(new Criteria(new Column("WorklogToContract", "CONTRACTID"),woContractId,QueryConstants.EQUAL));

        // With billId set, items already billed on that same bill are included along with unbilled
        // ones. Regenerating a bill therefore picks up its own items again.
        if(considerBillingStatus) {
            Criteria billingStatusCrit = new Criteria(new Column("WorklogToContract","BILLINGSTATUS"), NOT_BILLED, QueryConstants.EQUAL);
            if(billId!=null){
                Criteria billIdCrit = new Criteria(new Column("WorklogToContract","BILLINGSTATUS"),BILLED,QueryConstants.EQUAL);
                billIdCrit=billIdCrit.and(new Criteria(new Column("WorklogToContract","BILLID"), billId, QueryConstants.EQUAL));
                billingStatusCrit = billingStatusCrit.or(billIdCrit);
            }
            cri1 = cri1.and(billingStatusCrit);
        }
        cri1 = cri1.and(new Criteria(new Column("WorkOrder", "ISPARENT"), true, QueryConstants.EQUAL));
        return cri1.and(new Criteria(new Column("WorkOrder", "WORKORDERID"),getLastAccountWorkOrderId(accId),QueryConstants.GREATER_THAN));
    }

    /**
     * Builds one row per closed parent request under the contract, completed strictly between
     * startTime and time. The left joins keep requests that have no charges, no fixed cost or no
     * non-billable mark.
     */
    public SelectQuery getQuery(Long startTime,Long time,Long accId,Long contractId,Long billId,boolean considerBillingStatus) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
        sql.addJoin(new Join("WorkOrder", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkorderToContract", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "NonBillableRequests", new String[]{"WORKORDERID"}, new String[]{"REQUESTID"}, Join.LEFT_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkOrderToCharge", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN));
        sql.addJoin(new Join("WorkOrderToCharge", "ChargesTable", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.LEFT_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkOrderToCost", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN));
           
        sql.addJoin(new Join("WorkOrder","WOJobSheetConfirmation",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN));

        Criteria jobSheetCrit=new Criteria(Column.getColumn("WOJobSheetConfirmation", "WORKORDERID"),null,QueryConstants.EQUAL);
        
        Column requestId = new Column("WorkOrder","WORKORDERID","Request Id");
        sql.addSelectColumn(requestId);
        // MAX over the left-joined request id is non-null only when the request has a non-billable
        // row.
        Column nonBillable = new Column("NonBillableRequests","REQUESTID","NonBillable").maximum();
        nonBillable.setColumnAlias("NonBillable");
        sql.addSelectColumn(nonBillable);
        Column fixedCostPerRequest = new Column("WorkOrderToCost","FIXEDCOST","FixedCostPerRequest").maximum();
        fixedCostPerRequest.setColumnAlias("FixedCostPerRequest");
        sql.addSelectColumn(fixedCostPerRequest);
        Column addCost = new Column("ChargesTable","OTHER_CHARGE","Additional Cost").summation();
        addCost.setColumnAlias("Additional Cost");
        sql.addSelectColumn(addCost);
        Column completedTime = new Column("WorkOrder","COMPLETEDTIME","Completed Time").maximum();
        completedTime.setColumnAlias("Completed Time");
        sql.addSelectColumn(completedTime);
        
        Criteria crit = new Criteria(new Column("AccountSiteMapping","ACCOUNTID"), accId, QueryConstants.EQUAL);
        crit = crit.and(jobSheetCrit);
        Criteria cri1 = new Criteria(new Column("WorkOrder", "COMPLETEDTIME"), startTime, QueryConstants.GREATER_THAN);
        cri1 = cri1.and(new Criteria(new Column("WorkorderToContract","CONTRACTID"),contractId,QueryConstants.EQUAL));
     
        // This uses the same billing-status rule as the hourly query, applied to
        // WorkorderToContract.
        if(considerBillingStatus) {
            Criteria billingStatusCrit = new Criteria(new Column("WorkorderToContract","BILLINGSTATUS"),NOT_BILLED,QueryConstants.EQUAL);
            if(billId!=null){
                Criteria billIdCrit = new Criteria(new Column("WorkorderToContract","BILLINGSTATUS"),BILLED,QueryConstants.EQUAL);
                billIdCrit=billIdCrit.and(new Criteria(new Column("WorkorderToContract","BILLID"),billId,QueryConstants.EQUAL));
                billingStatusCrit = billingStatusCrit.or(billIdCrit);
            }
            cri1 = cri1.and(billingStatusCrit);
        }

        cri1 = cri1.and(new Criteria(new Column("WorkOrder", "COMPLETEDTIME"), time, QueryConstants.LESS_THAN));
        cri1 = cri1.and(new Criteria(new Column("WorkOrder", "WORKORDERID"),getLastAccountWorkOrderId(accId),QueryConstants.GREATER_THAN));
        cri1 = cri1.and(new Criteria(new Column("WorkOrder","ISPARENT"), true, QueryConstants.EQUAL));
        cri1 = cri1.and(new Criteria(new Column("WorkOrderStates","STATUSID"), HdServiceDeskUtil.getInstance().getStatusID("Closed"), QueryConstants.EQUAL ));

        crit = crit.and(cri1);
        sql.setCriteria(crit);
        sql.addGroupByColumn(requestId);
        sql.addSortColumn(new SortColumn(completedTime,true));
        return sql;
    }

}
