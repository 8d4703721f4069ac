package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.setup.util.JobSheetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.MSPWorkLogUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MSPBillingUtil implements MSPBillingUtilStub {

  private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.MSPBillingUtil");
    
  public static final Long BILLED;
  public static final Long NOT_BILLED;
  
  /**
   * Method to get rechargeable service plan details from cache
   *
   * @return HashMap containing IDs of rechargeable service plans and service plan details
   * @throws Exception
   */
  public HashMap<Long, ServicePlanDetails> getRechargeableServicePlans() throws Exception{
    ArrayList<String> tableNames = new ArrayList<String>();
    tableNames.add("ServicePlan");
    tableNames.add("ServicePlanOption");
    HashMap<Long, ServicePlanDetails> rechargeableServicePlans = (HashMap) MSPCacheUtil.getFromCache("RECHARGEABLE_SERVICE_PLANS", tableNames, true);
    if(rechargeableServicePlans==null){
      rechargeableServicePlans = new HashMap<Long, ServicePlanDetails>();
      HashMap<Long, ServicePlanDetails> allServicePlans = this.getServicePlanCache();
      for(Long key : allServicePlans.keySet()){
        // A plan counts as rechargeable only when it is not fixed-charge and its billing mode is
        // 2.
        if(!isFixedChargeServicePlan(allServicePlans.get(key)) && allServicePlans.get(key).getBillingMode()==2){
          rechargeableServicePlans.put(key, allServicePlans.get(key));
        }
      }
      MSPCacheUtil.addToCache("RECHARGEABLE_SERVICE_PLANS", rechargeableServicePlans, tableNames );
      // After storing, the map is read back from the cache, so the value returned is whatever the
      // cache yields rather than the locally built map. The table names link the entry to
      // ServicePlan and ServicePlanOption.
      rechargeableServicePlans = (HashMap) MSPCacheUtil.getFromCache("RECHARGEABLE_SERVICE_PLANS", tableNames, true);
    }
    return rechargeableServicePlans;
  }
  
  /** 
   * Method to check if given service plan ID is a rechargeable plan
   * @param servicePlanId
   * @return true if provided ID is rechargeable plan ID, false otherwise
   * @throws Exception
   */
  public boolean isRechargeableServicePlan(Long servicePlanId) throws Exception{
    HashMap rechargeableServicePlans = getRechargeableServicePlans();
    if(rechargeableServicePlans.containsKey(servicePlanId)){
      return true;
    }
    // Callers get false here, but every non-rechargeable id is also logged at SEVERE.
    logger.log(Level.SEVERE, "Service Plan {0} is not a rechargeable plan", new Object[]{servicePlanId});
    return false;
  }
  
  /**
   * deductOnlyOperHours - true means: subtract allowance from only operational hours
   * deductOnlyOperHours - false means: subtract allowance of both operational and non-operational hours
   * @param servicePlanId
   * @return
   * @throws Exception
   */
  public Boolean isDeductOnlyOperAllowance(Long servicePlanId) throws Exception{
  		ServicePlanDetails spDet=getServicePlan(servicePlanId);
  		// A missing plan or an unset option both fall back to false.
  		if (spDet!=null && spDet.getAdditionalOption("deductOnlyOperHours")!=null){
  			return spDet.getAdditionalOption("deductOnlyOperHours");
  		} 
  		else return false;
  }
  
  /**
   * Method to get service plan details of a given ID as JSON
   *
   * @param servicePlanId
   * @return
   * @throws Exception
   */
  public JSONObject getServicePlanDetailsAsJson(Long servicePlanId) throws Exception{
    JSONObject detailsJson = new JSONObject();
    ServicePlanDetails spDet = getServicePlan(servicePlanId);
    if(spDet!=null){
      detailsJson.put("PLAN_TYPE", spDet.getPlanType());
      detailsJson.put("BILLING_MODE", spDet.getBillingMode());
      detailsJson.put("TECH_ADDITIONAL_CHARGES", spDet.getAdditionalOption("allowTechAddCharges"));
      detailsJson.put("TECH_OVERWRITE_TIME", spDet.getAdditionalOption("allowTechOverwriteTime"));
      // An empty ERRORMSG tells the caller the plan was found.
      detailsJson.put("ERRORMSG", "");
    }else{
      detailsJson.put("ERRORMSG", "No Service Plan for ID "+servicePlanId.toString());
    }
    return detailsJson;
  }
  
  public boolean isTaxableServicePlan(Long servicePlanId) throws Exception{
    ServicePlanDetails spDet = getServicePlan(servicePlanId);
    // A plan is non-taxable only in billing mode 2 without technician additional charges. Unknown
    // plan ids count as taxable.
    if(spDet!=null && spDet.getBillingMode() == 2 && !spDet.getAdditionalOption("allowTechAddCharges")){
      return false;
    }
    return true;
  }
  
  /**
   * Method to get plan type for a work order
   *
   * @param workorderId
   * @return
   * @throws Exception
   */
  public String getPlanTypeForRequest(Long workorderId) throws Exception {
    ServicePlanDetails spDet = this.getServicePlanDetails(workorderId);
    if (spDet != null) {
      return spDet.getPlanType();
    }
    return null;
  }
  
  /**
   * Marks the given request as billable. This request will now be considered in billing reports.
   * If it is incident based, then all worklogs of the request are also marked as billable.
   * @param workorderId
   * @param planType
   * @throws Exception
   */
  public void markRequestBillable(Object workorderId, String planType) throws Exception{
    // Fixed Charge requests are never touched. Only per-incident requests also have their worklogs
    // marked billable.
    if(!"Fixed Charge".equals(planType)){ // NO I18N
      markRequestBillable(workorderId);
      if("Charge Per Incident".equals(planType)){ // NO I18N
        markRequestWorkLogsBillable(workorderId);
      }
    }
  }
  
  /**
   * Marks a request as billable.
   *
   * @param workOrderId
   * @throws Exception
   */
  private void markRequestBillable(Object workOrderId) throws Exception{
    logger.log(Level.FINE, "Marking Request {0} as Billable", new Object[]{workOrderId});
    // A request counts as billable when it has no NonBillableRequests row, so marking it billable
    // means deleting that row.
    Criteria crit = new Criteria(new Column("NonBillableRequests", "REQUESTID"), workOrderId, 0);
    DataAccessUtil.getInstance().delete(crit);
  }
  
  /**
   * Marks all worklogs of a work order as billable.
   *
   * @param workOrderId
   * @throws Exception
   */
  private void markRequestWorkLogsBillable(Object workOrderId) throws Exception{
    SelectQueryImpl sql = (SelectQueryImpl) this.getQueryForWorkLogsOfWorkOrder(workOrderId, false);
    Join workLogToContractJoin = new Join("WorkOrderToCharge", "WorklogToContract", new String[] {"CHARGEID"}, new String[] {"CHARGEID"}, 1); // NO I18N
    sql.addJoin(workLogToContractJoin);
    sql.addSelectColumn(new Column("WorkOrderToCharge", "*")); // NO I18N
    
    // Only worklogs not yet billed are switched back. Billed ones keep their state.
    Criteria notBilledCrit = new Criteria(new Column("WorklogToContract", "BILLINGSTATUS"), this.BILLED, 1); // NO I18N
    Criteria crit = sql.getCriteria();
    crit = crit.and(notBilledCrit);
    sql.setCriteria(crit);
    
    DataObject workLogs = ResourcesUtil.getInstance().get(sql);
    Iterator itr = workLogs.getRows("WorkOrderToCharge"); //No I18N
    Map hm = null;
    Long workLogId = null;
    SDRequestWrapper wrapperReq=null;
    while (itr.hasNext()) {
      workLogId = (Long)((Row)itr.next()).get("CHARGEID");
      hm=new LinkedHashMap();
      hm.put("chargeid", workLogId);
      hm.put("contractId", this.getContractIdFromChargeId(workLogId));
      // Each worklog goes through updateWorkLog one at a time rather than through a bulk update.
      hm.put("nonBillable", false);
      wrapperReq=new SDRequestWrapper(hm);
      MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
    }
  }
  /**
     * Marks the given request as Non-billable. This request will not be considered in any billing reports.
     * If the plan type is 'Charge Per Hour', the charges may be deleted/set to zero, so that they do not
     * generate any bills.
     *
     * @param dob
     * @param workorderId
     * @param planType
     * @param markWorklogs
     * @throws Exception
     */
    public void markRequestNonBillable(DataObject dob, Object workorderId, String planType, boolean markWorklogs) throws Exception{
      if(!"Fixed Charge".equals(planType)){ // NO I18N
          logger.log(Level.FINE, "Marking Request {0} as Non-Billable", new Object[]{workorderId});
          // Per-incident requests always have their worklogs cleared. Per-hour requests have them
          // cleared only when markWorklogs is set.
          if( ("Charge Per Hour".equals(planType) && markWorklogs) || // NO I18N
          "Charge Per Incident".equals(planType) ) { // NO I18N
            markRequestWorklogsNonBillable(dob, workorderId, planType);
          }
          DataObject reqNonBillableDO = null;
          if(!(workorderId instanceof UniqueValueHolder)){
            SelectQueryImpl sq = new SelectQueryImpl(new Table("NonBillableRequests")); // NO I18N
            Criteria crit = new Criteria(new Column("NonBillableRequests", "REQUESTID"), workorderId, 0); // NO I18N
            sq.setCriteria(crit);
            sq.addSelectColumn(new Column("NonBillableRequests", "*")); // NO I18N
            reqNonBillableDO = ResourcesUtil.getInstance().get(sq);
          }
          // When workorderId is a UniqueValueHolder the lookup is skipped and reqNonBillableDO
          // stays null, so the row is always added. The row only goes into dob; writing it is left
          // to whoever commits dob.
          if (reqNonBillableDO == null || reqNonBillableDO.isEmpty()) {
            Row row = new Row("NonBillableRequests"); // NO I18N
            row.set("REQUESTID", workorderId); // NO I18N
            dob.addRow(row);
          }
        }
    }
    
    /**
     * Function to mark the worklogs of a particular request as non-billable.
     *
     * @param dob
     * @param workorderId
     * @param planType
     * @throws Exception
     */
    private void markRequestWorklogsNonBillable(DataObject dob, Object workorderId, String planType) throws Exception{
      SelectQueryImpl sq = new SelectQueryImpl(new Table("WorkOrderToCharge")); //NO I18N
      sq.addSelectColumn(new Column("WorkOrderToCharge", "*")); //No I18N
      Join join = new Join("WorkOrderToCharge", "NoBillRequestCharges", new String[] { "CHARGEID" }, //No I18N
      new String[] { "REQUESTCHARGEID" }, 2); //No I18N
      sq.addJoin(join);
  
      Join join1 = new Join("WorkOrderToCharge", "ChargesTable", new String[] { "CHARGEID" }, //No I18N
      new String[] { "CHARGEID" }, 1); //No I18N
      sq.addJoin(join1);
  
      Join join2 = new Join("WorkOrderToCharge", "WorklogToContract", new String[] { "CHARGEID" }, //No I18N
      new String[] { "CHARGEID" }, 1); //No I18N
      sq.addJoin(join2);
  
      sq.addSelectColumn(new Column("NoBillRequestCharges", "*")); //No I18N
      sq.addSelectColumn(new Column("ChargesTable", "*")); //No I18N
  
      Criteria crit = new Criteria(Column.getColumn("NoBillRequestCharges", "ISBILLABLEWORKLOG"), Boolean.valueOf(true), 0); //No I18N
      Criteria workOrderCrit = new Criteria(new Column("WorkOrderToCharge", //No I18N
      "WORKORDERID"), workorderId, 0); //No I18N
      crit = crit.and(workOrderCrit);
  
      // Worklogs that are already billed are left untouched.
      Criteria notBilledCrit = new Criteria(new Column("WorklogToContract", "BILLINGSTATUS"), this.BILLED, 1); // NO I18N
      crit = crit.and(notBilledCrit);
  
      sq.setCriteria(crit);
  
      DataObject updDOJ = ResourcesUtil.getInstance().get(sq);
      Iterator itr = updDOJ.getRows("WorkOrderToCharge"); //NO I18N
      Iterator chargeItr = updDOJ.getRows("ChargesTable"); //NO I18N
  
      ArrayList reqChargeIds = new ArrayList();
      while (itr.hasNext()) {
        Long requestId = (Long) ((Row) itr.next()).get("CHARGEID"); //NO I18N
        // This finds the NoBillRequestCharges row joined to the current charge, so its flag can be
        // cleared.
        Criteria chargeIdCrit = new Criteria(Column.getColumn("NoBillRequestCharges", "REQUESTCHARGEID"), requestId, 0); // NO I18N
        Row row = updDOJ.getRow("NoBillRequestCharges", chargeIdCrit); //NO I18N
        // ChargesTable rows are paired with WorkOrderToCharge rows purely by position, so the two
        // iterators must advance in step and both row sets must come back in the same order and
        // count; a shorter ChargesTable set makes next() throw NoSuchElementException.
        Row chargeRow = (Row) chargeItr.next(); //NO I18N
  
        chargeRow.set("TOTAL_CHARGE", Double.valueOf(0.0)); //No I18N
        updDOJ.updateRow(chargeRow);
        row.set("ISBILLABLEWORKLOG", Boolean.valueOf(false)); //No I18N
        updDOJ.updateRow(row);
        reqChargeIds.add(requestId);
      }
  
      if (!reqChargeIds.isEmpty()) {
        if (!"Charge Per Incident".equals(planType)) {
          // DiffRequestCharges rows for the collected charges are removed for every plan type
          // except per-incident.
          Criteria crit1 = new Criteria(new Column("DiffRequestCharges", "REQUESTCHARGEID"), reqChargeIds.toArray(), 8); // NO I18N
          DataAccessUtil.getInstance().delete(crit1);
        }
      SelectQueryImpl workLogChargesSql = new SelectQueryImpl(new Table("WorkLogCharges")); //NO I18N
      workLogChargesSql.addSelectColumn(new Column("WorkLogCharges", "REQUESTCHARGEID")); //No I18N
      workLogChargesSql.addSelectColumn(new Column("WorkLogCharges", "TIMESPENT")); //No I18N
  
      Criteria workLogChargesCrit = new Criteria(new Column("WorkLogCharges", "REQUESTCHARGEID"),reqChargeIds.toArray(), 8); //NO I18N
      workLogChargesSql.setCriteria(workLogChargesCrit);
      DataObject workLogChargesDO = ResourcesUtil.getInstance().get(workLogChargesSql);
      if(!workLogChargesDO.isEmpty()){
        Iterator workLogChargesItr = workLogChargesDO.getRows("WorkLogCharges"); //NO I18N
        Row workLogChargesRow =  null;
        while(workLogChargesItr.hasNext()){
          workLogChargesRow = (Row) workLogChargesItr.next();
          // Time spent is zeroed together with TOTAL_CHARGE above, so the charge contributes
          // neither amount nor hours.
          workLogChargesRow.set("TIMESPENT", 0L);//NO I18N
          workLogChargesDO.updateRow(workLogChargesRow);
        }
        ResourcesUtil.getInstance().update(workLogChargesDO);
      }
    }
    // This update runs even when no charge ids were collected, so the zeroed charges and cleared
    // flags above are written only here, after any DiffRequestCharges delete and WorkLogCharges
    // update.
    ResourcesUtil.getInstance().update(updDOJ);
  }
  
  /**
     * Returns DataObject of the active rows of the AccountContract table.
     *
     * @return
     */
    private DataObject getAllActiveContractsDO() throws Exception {
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), Boolean.valueOf(true), 0); // NO I18N
        return DataAccessUtil.getInstance().get("AccountContract", crit);
    }
  
    /**
     * To get the active contract names in form of HashMap.
     * @return 
     */
    public HashMap<String,String> getActiveContractNamesHash()throws Exception
    {     
        HashMap<String,String> hash = new HashMap<String, String>();
        DataObject dob = getAllActiveContractsDO();
        Iterator itr = dob.getRows("AccountContract");
        while(itr.hasNext())
        {
            Row row =  new Row("AccountContract");
            row = (Row)itr.next();                       
            // The contract name is both key and value, so contracts with the same name collapse
            // into one entry.
            hash.put((String)row.get("CONTRACTNAME"),(String)row.get("CONTRACTNAME"));   
        }
        return hash;
    }
    
    public void updateBillingStatus(Long prevBillTime, Long currBillTime, Long contId, Long accId, Long billId) throws Exception{
      logger.log(Level.INFO, "Updating billing status for workorders/worklogs");
      // contId must resolve to a service plan, because its plan type is read with no null check.
      String planType = getServicePlanForContract(contId).getPlanType();
      
      UpdateQueryImpl updateSql = null;
      Column derivedIdColumn = null;
      Criteria updateQueryCrit = null;
      
      // Per-hour contracts are billed per worklog, in WorklogToContract by CHARGEID. Every other
      // plan type is billed per request, in WorkorderToContract by WORKORDERID.
      if("Charge Per Hour".equals(planType)){
        SelectQuery billingSelectQuery = getReportQuery(prevBillTime, currBillTime, accId, contId, null, true);
        List<Column> selectedColumns = billingSelectQuery.getSelectColumns();
        // Every select, group-by and sort column is stripped so that the subquery returns only the
        // single id column added further down, which the update criteria then matches against.
        for(Column selectedColumnTemp : selectedColumns) {
          billingSelectQuery.removeSelectColumn(selectedColumnTemp);
        }
        updateSql = new UpdateQueryImpl("WorklogToContract");
        
        List<Column> groupedByColumns = billingSelectQuery.getGroupByColumns();
        for(Column groupedByColumnTemp : groupedByColumns) {
          billingSelectQuery.removeGroupByColumn(groupedByColumnTemp);
        }
        List<SortColumn> sortedColumns = billingSelectQuery.getSortColumns();
        for(SortColumn sortedColumnTemp : sortedColumns) {
          billingSelectQuery.removeSortColumn(sortedColumnTemp);
        }
        
        Criteria cri1 = billingSelectQuery.getCriteria();
        // Worklogs whose ISBILLABLEWORKLOG is cleared by markRequestWorklogsNonBillable are kept
        // out of the billed set by this criterion.
        cri1 = cri1.and(new Criteria(Column.getColumn("NoBillRequestCharges","ISBILLABLEWORKLOG"), Boolean.valueOf(true), 0));
        billingSelectQuery.setCriteria(cri1);
        
        billingSelectQuery.addSelectColumn(Column.getColumn("WorklogToContract", "CHARGEID"));
        logger.log(Level.FINE, "Billing query for CPH: {0}", RelationalAPI.getInstance().getSelectSQL(billingSelectQuery));
        DerivedColumn column = new DerivedColumn("CHARGEID", billingSelectQuery);
        updateQueryCrit = new Criteria(Column.getColumn("WorklogToContract", "CHARGEID"), column, 8);
      }else{
        SelectQuery billingSelectQuery = getQuery(prevBillTime, currBillTime, accId, contId, null, true);
        List<Column> selectedColumns = billingSelectQuery.getSelectColumns();
        for(Column selectedColumnTemp : selectedColumns) {
          billingSelectQuery.removeSelectColumn(selectedColumnTemp);
        }
        updateSql = new UpdateQueryImpl("WorkorderToContract");
        
        Criteria cri1 = billingSelectQuery.getCriteria();
        // Requests listed in NonBillableRequests are meant to be left out here, matching
        // markRequestNonBillable.
        cri1 = cri1.and(new Criteria(new Column("NonBillableRequests", "REQUESTID"), null, 0)); //No I18N
        billingSelectQuery.setCriteria(cri1);
        
        billingSelectQuery.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        logger.log(Level.FINE, "Billing query for others: {0}", RelationalAPI.getInstance().getSelectSQL(billingSelectQuery));
        DerivedColumn column = new DerivedColumn("WORKORDERID", billingSelectQuery);
        updateQueryCrit = new Criteria(Column.getColumn("WorkorderToContract", "WORKORDERID"), column, 8);
      }
      updateSql.setCriteria(updateQueryCrit);
      // Matched rows get the BILLED status together with the bill id they belong to.
      updateSql.setUpdateColumn("BILLINGSTATUS", BILLED);
      updateSql.setUpdateColumn("BILLID", billId);
      ResourcesUtil.getInstance().update(updateSql);
      logger.log(Level.INFO, "Billing status update query: {0}", updateSql);
    }
    
    public String getBillingStatusString(Long billingStatusId) throws Exception{
      Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
      new SDResourceBundle(locale);
      // Only the two known status ids map to text. Any other id, including null, returns null.
      if(BILLED.equals(billingStatusId)){
        return "Billed"; // NO I18N
      }else if(NOT_BILLED.equals(billingStatusId)){
        return "Not Billed"; // NO I18N
      }else{
        return null;
      }
    }
    
    /**
     * Method to check if given workorder is billed or not
     * @param workOrderId
     * @return true if workorder is billed, false otherwise
     * @throws Exception
     */
    public boolean isWorkOrderBilled(Long workOrderId) throws Exception{
      Long billingStatus = getWorkOrderBillingStatus(workOrderId);
      // Comparing from the constant side means a null status gives false.
      if(MSPBillingUtil.BILLED.equals(billingStatus)){
        return true;
      }
      return false;
    }
    
    /**
     * Returns whether contract can be associated to request.
	 *
	 * @param workOrderId
     * @return
     * @throws java.lang.Exception
     */
    public boolean canAssociateBillingContractWithRoleCheck(Long workOrderId) throws Exception {
    	if(MSPDeskUtil.getInstance().hasPermissionToAssociateContract() && canAssociateBillingContract(workOrderId))
    		return true;
    	else 
    		return false;
    }
    /**
     * Returns whether contract can be associated to request.
     *
     * @param workOrderId
     * @return
     * @throws java.lang.Exception
     */
    public boolean canAssociateBillingContract(Long workOrderId) throws Exception {
        // Returns false when the request is incident-based and already billed or has a confirmed
        // job sheet, or when the request is not applicable for billing at all.
        if((isIncidentBasedRequest(workOrderId) && (isWorkOrderBilled(workOrderId) || JobSheetUtil.getInstance().isJobSheetConfirmedForRequest(workOrderId)) || (!isWorkOrderApplicableForBilling(workOrderId)))) {
        	return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Returns whether work order is applicable for contract billing.
	 *
     * @param workOrderId
     * @return
     * @throws java.lang.Exception
     */
    public boolean isWorkOrderApplicableForBilling(Long workOrderId) throws Exception {
    	Long accountId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
    	return isWorkOrderApplicableForBilling(workOrderId, accountId);
    }
    
    /**
     * Returns whether work order is applicable for contract billing.
	 *
     * @param workOrderId
     * @param accountId
     * @return
     * @throws java.lang.Exception
     */
    public boolean isWorkOrderApplicableForBilling(Long workOrderId, Long accountId) throws Exception {
        Long marginWorkOrderId = this.getLastAccountWorkOrderId(accountId);
        // Applicable only when the account is known, a margin id exists (-1 means none) and the
        // work order id is strictly greater than that margin. For example, with margin 500, work
        // order 501 qualifies and 500 does not.
        if((accountId != null) && (marginWorkOrderId != -1) && workOrderId > marginWorkOrderId) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Method to get the start time for the given worklog.
     * @param workLogId
     * @return
     * @throws Exception
     */
    public Long getWorkLogStartTime(Long workLogId) throws Exception{
      Criteria crit = new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), workLogId, 0);
      return (Long)DBUtilities.getInstance().getResultObject("ChargesTable", crit, "TS_STARTTIME");
    }
    
    /**
     * Function to check if the worklog in the given DataObject is billable.
     * <p> Returns the ISBILLABLEWORKLOG value of the NoBillRequestCharges table when that table
     * is present in the DataObject, true otherwise.
     * @param dob
     * @return
     * @throws Exception
     */
    public boolean isBillableWorkLog(DataObject dob) throws Exception{
      boolean isBillableWorkLog = true;
      if(dob.containsTable("NoBillRequestCharges")){
        // When the table is present, its first ISBILLABLEWORKLOG value decides the result.
        // Otherwise the worklog counts as billable.
        isBillableWorkLog = (Boolean)dob.getFirstValue("NoBillRequestCharges", "ISBILLABLEWORKLOG");
      }
      return isBillableWorkLog;
    }

}
