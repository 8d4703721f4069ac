/*
 * Tracks contract billing for requests and their worklogs. It finds a request's contract and
 * service plan and adds or removes units in the contract's BillCycle row. It also keeps daily
 * WorkLogMetaData totals, switches billing status between Billed and Not Billed, and builds the
 * queries that bill reports and status updates run. The plan type string steers most branches.
 * Charge Per Incident and Fixed Charge are handled per request, while Charge Per Hour is handled
 * per worklog, with time in milliseconds. Service plans, active plan ids per account,
 * bill-unclosed flags and the LastAccountWorkorder table are cached, each stored with the names of
 * the tables it was built from. When a request's contract or billability changes, callers load its
 * charges, remove the worklog meta, change the data, reload the charges and add the meta again, so
 * totals move from the old bucket to the new one.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.setup.util.JobSheetUtil;
import com.adventnet.mspdesk.workorder.form.MarkRequestForBillingForm;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.setup.form.AssociateContractForm;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.form.MSPWorkLogForm;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.common.util.MSPWorkLogUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * One shared instance from getInstance carries every operation; the class has no instance fields,
 * so all state it reads lives in the database, the caches or the static fields below.
 */
public class MSPBillingUtil implements MSPBillingUtilStub
{

	private static Logger logger = Logger.getLogger(
			"com.adventnet.mspdesk.billing.MSPBillingUtil");
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static MSPBillingUtil mspBillingUtil = null;

	/**
	 * Module keys checked by isBillableModule; the static block puts only REQUEST_BASED_PLAN into
	 * billableModules, so "hour" is not accepted there.
	 */
	public static final String REQUEST_BASED_PLAN ="request";
	public static final String HOUR_BASED_PLAN ="hour";
	/**
	 * Values of ServicePlan.PLANTYPE. Many methods compare with the same text as inline literals
	 * instead of these constants, so the constants and those literals must stay equal.
	 */
	public static final String CHARGE_PER_INCIDENT = "Charge Per Incident";
	public static final String CHARGE_PER_HOUR = "Charge Per Hour";
	public static final String FIXED_CHARGE = "Fixed Charge";

	/**
	 * ServicePlan.BILLINGMODE values; getRechargeableServicePlans and isTaxableServicePlan test
	 * for the literal 2, which is PREPAID.
	 */
	public static final int POSTPAID = 1;
	public static final int PREPAID = 2;
	
	/**
	 * Ids of the BillingStatus rows named Billed and Not Billed, read once when the class loads
	 * and compared with the BILLINGSTATUS columns of WorkorderToContract and WorklogToContract
	 * throughout.
	 */
	public static final Long BILLED;
	public static final Long NOT_BILLED;
	
	private static final String BILLED_STRING = "Billed";
	private static final String NOT_BILLED_STRING = "Not Billed";
	
	/**
	 * Lower-case module keys accepted by isBillableModule; it is filled only in the static block.
	 */
	private static Set<String> billableModules = new HashSet<String>();
	
	static {
	    billableModules.add(REQUEST_BASED_PLAN);
	    // Fallback ids kept when the query fails or the table is empty: Not Billed 1 and Billed 2.
	    Long notBilledTemp = new Long(1); 
	    Long billedTemp = new Long(2); 
	    try{
		 // fetching the billingStatus ids
	        
            SelectQuery billingStatusQuery = new SelectQueryImpl(Table.getTable("BillingStatus"));
            billingStatusQuery.addSelectColumn(Column.getColumn("BillingStatus", "*"));
            
            DataObject billingStatusDO = null;
            billingStatusDO = DataAccessUtil.getInstance().get(billingStatusQuery);
            
            // With no BillingStatus rows the fallback ids stay in place.
            if (billingStatusDO != null && !billingStatusDO.isEmpty()) {
                Criteria billingStatusCrit =  new Criteria(Column.getColumn("BillingStatus", "BILLINGSTATUSNAME"),
                                                            BILLED_STRING, QueryConstants.EQUAL);
                // Picks the id by status name inside the loaded rows, without a second query.
                billedTemp =  (Long) billingStatusDO.getValue("BillingStatus", "BILLINGSTATUSID", billingStatusCrit);
                
                billingStatusCrit =  new Criteria(Column.getColumn("BillingStatus", "BILLINGSTATUSNAME"),
                                                            NOT_BILLED_STRING, QueryConstants.EQUAL);
                notBilledTemp =  (Long) billingStatusDO.getValue("BillingStatus", "BILLINGSTATUSID", billingStatusCrit);
            }
            logger.log(Level.INFO, "Initialized status constants");
	    }catch(Exception e) {
	        // The failure is only logged, so the class still loads and uses the fallback ids.
	        logger.log(Level.SEVERE, "Exception while initializing Billing Status constants:", e);
	    }
	    // Assigned after the try so that the final fields get a value on every path, including the
	    // catch path, as Java requires for blank finals set in a static block.
	    BILLED = billedTemp;
	    NOT_BILLED = notBilledTemp;
	}

	/**
	 * Boxed zero used as the contract id for worklogs without a contract in WorkLogMetaData rows,
	 * and as the value getLastAccountWorkOrderId returns for an account row whose WORKORDERID is
	 * null.
	 */
	public static final Long ZERO_LONG = 0L;
    
    /**
     * Markers written into the first column of the extra row that getContractsWithStartEndTime
     * appends when a single contract covers only part of the range: -1 starts later, -2 ends
     * earlier, -3 both.
     */
    public static final long START_TIME_INC = -1;
    public static final long END_TIME_INC = -2;
    public static final long START_END_TIME_INC = -3;
    
	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private MSPBillingUtil()throws Exception
	{

	}

	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static MSPBillingUtil getInstance() throws Exception
	{
		if ( mspBillingUtil == null )
		{
			mspBillingUtil = new MSPBillingUtil();
		}
		return mspBillingUtil;
	}

	/**
	 * This method is used to add a Tax Type and TaxRate
	 * @param taxName
	 * @param taxRate
	 * @return taxId
	 */
	public Long saveTaxType(String taxName, Double taxRate) throws DataAccessException, Exception
	{
		// Builds the TaxType row, records a system log entry describing the name and rate, and
		// then inserts the row.
		logger.log( Level.FINE, "name : {0}", taxName);
		StringBuilder addBuf = new StringBuilder();
		DataObject dobj1 = ResourcesUtil.getInstance().constructDataObject();
		Row r_taxType = new Row( "TaxType" );
		r_taxType.set( "TAXNAME",taxName);
		r_taxType.set( "TAXRATE",taxRate);
		dobj1.addRow(r_taxType);
		addBuf.append("***Adding Tax type***");
		addBuf.append("Tax Name : ").append(taxName).append(", ");
		addBuf.append("Tax Rate:").append(taxRate);
		ServiceDeskUtil.getInstance().populateSystemLog( "Admin", "Tax Type", addBuf.toString(),"", 2 , 1 );
		// TAXID is not set above, so it is read from the DataObject that add returns, which
		// carries the stored row.
		dobj1 = ResourcesUtil.getInstance().add(dobj1);
		return (Long) dobj1.getRow( "TaxType").get("TAXID");
	}

	/**
	 * A request counts as billing-enabled when its contract has a service plan. With no contract,
	 * getContractId gives 0, no AccountContract row matches, and the plan id is null.
	 */
	public boolean isBillingEnabledforRequest(Long workOrderId) throws Exception {
		return (getServicePlanIdFromWOId(workOrderId)!=null);
	}
	
	/**
	 * Archived requests take their account from the archive tables and then use the cached
	 * account-to-active-plan map of getServicePlanId, so the answer reflects the account's current
	 * active contract rather than the one the request held.
	 */
	public boolean isBillingEnabledforArcRequest(Long workOrderId) throws Exception {
		Long accountId = MSPWorkOrderUtil.getInstance().getArcWOAccountId(workOrderId);
		return (getServicePlanId(accountId)!=null);
	}
	
	/**
	 * getContractId returns 0, not null, when the request has no WorkorderToContract row, so a
	 * comparison with 0 is enough to detect "no contract".
	 */
	public boolean isRequestInContract(Long workOrderId) throws Exception
	{
		Long contractId = getContractId(workOrderId);
		if(contractId!=0l)
		{
			return true;
		}
		return false;
	}

	/**
	 * Any Arc_WorkorderToContract row for the archived request counts as being in a contract,
	 * whatever the contract's state.
	 */
	public boolean isArcRequestInContract(Long arcWoID) throws Exception 
	{
		
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("Arc_WorkorderToContract"));
		Criteria crit = new Criteria(Column.getColumn("Arc_WorkorderToContract", "WORKORDERID"),arcWoID,QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("Arc_WorkorderToContract", "*"));
		DataObject dob = DataAccessUtil.getInstance().get(sq);
		
		if(dob!=null && !dob.isEmpty())
		{
		      return true;
		}
		return false;
	}
	
	/**
	 * With no contract, getPlanType returns NOCONTRACT, which isIncidentBasedServicePlan rejects,
	 * so requests without a contract are not incident based.
	 */
	public boolean isIncidentBasedRequest(Long workOrderId) throws Exception
	{
		Long contractId = getContractId(workOrderId);
		String planType = getPlanType(contractId);
		return isIncidentBasedServicePlan(planType);
	}
	
	/**
	 * Charge Per Incident and Fixed Charge both count as incident based, so markRequestAsBilled,
	 * markRequestAsUnBilled and the allowance code treat them per request and count allowance in
	 * requests; null or any other plan type gives false.
	 */
	public static boolean isIncidentBasedServicePlan(String planType)
	{
	    if(!CHARGE_PER_INCIDENT.equals(planType) &&
                !FIXED_CHARGE.equals(planType))
	    {
	        return false;
	    }
	    return true;
	}

	/**
	 * Returns the WORKORDERID stored for the account in LastAccountWorkorder: 0 when the row
	 * exists with a null id, and -1 when the account has no row. Requests with a larger id qualify
	 * for billing in isWorkOrderApplicableForBilling and in the report queries.
	 */
	public Long getLastAccountWorkOrderId(Long accId) throws Exception
	{
		Column col = Column.getColumn("LastAccountWorkorder","ACCOUNTID");
		Criteria crt= new Criteria(col,accId,QueryConstants.EQUAL);
		DataObject lastAccountWorkOrderDO = getLastAccountWorkOrderDO();
		// Filters the cached table in memory; no query runs per call once the cache is filled.
		Long marginWoId = (Long)lastAccountWorkOrderDO.getValue("LastAccountWorkorder","WORKORDERID",crt);
		if(marginWoId==null)
		{
  		    // Separates "row present but WORKORDERID null", which gives 0 and lets every request
  		    // through, from "no row", which gives -1 and blocks billing in
  		    // isWorkOrderApplicableForBilling.
  		    if(lastAccountWorkOrderDO.getRow("LastAccountWorkorder", crt)!=null)  		    
  		    {
  		        marginWoId = ZERO_LONG;   
  		    }
  		    else
  		    {
             marginWoId = -1L; 
  		    }
		}
		return marginWoId;

	}
	
	/**
	 * Loads the whole LastAccountWorkorder table once into a DataObject and caches it under
	 * LAST_ACCOUNT_WORK_ORDER_DO, stored with that table's name.
	 */
	private DataObject getLastAccountWorkOrderDO() throws Exception
	{
	    DataObject lastAccountWorkOrderDO = (DataObject) MSPCacheUtil.getFromCache("LAST_ACCOUNT_WORK_ORDER_DO");
	    if (lastAccountWorkOrderDO == null) {
	        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("LastAccountWorkorder"));
            sql.addSelectColumn(Column.getColumn("LastAccountWorkorder","*"));            
            
            lastAccountWorkOrderDO = ResourcesUtil.getInstance().get(sql);
            ArrayList tableNames = new ArrayList(1);
            tableNames.add("LastAccountWorkorder");
            MSPCacheUtil.addToCache("LAST_ACCOUNT_WORK_ORDER_DO", lastAccountWorkOrderDO, tableNames);
	    }
	    return lastAccountWorkOrderDO;
	}
	
	/**
	 * Maps account id to the SERVICEPLANID of its active contracts. The map is built from every
	 * AccountContract row with ISACTIVECONTRACT true and cached as SERVICE_PLANID. If an account
	 * has several active contracts, the last row put wins. Accounts without an active contract
	 * give null.
	 */
	public Long getServicePlanId(Long accountId ) throws Exception
	{
		logger.log(Level.FINE, "Entering getServicePlanID......");
		DataObject accountContractDO= null;
		ArrayList tableNames = new ArrayList();
		tableNames.add("AccountContract");

		Long servicePlanId=null;
		HashMap servicePlanIds = (HashMap) CacheUtil.getFromCache("SERVICE_PLANID",tableNames,false);

		if(servicePlanIds==null)
		{
			servicePlanIds= new HashMap();
			// Only active contracts are read, so inactive or future contracts never appear in this
			// map.
			Criteria crit =new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"),true,QueryConstants.EQUAL);
			accountContractDO = DataAccessUtil.getInstance().get("AccountContract", crit);

			if ( !accountContractDO.isEmpty() )
			{
				Row accountContractRow = null;
				Long accId = null;
				Iterator accountContractRows = accountContractDO.getRows("AccountContract");

				while( accountContractRows.hasNext() )
				{
					accountContractRow = (Row) accountContractRows.next();
					accId = (Long)accountContractRow.get("ACCOUNTID");
					servicePlanId = (Long)accountContractRow.get("SERVICEPLANID");
					servicePlanIds.put(accId, servicePlanId);
				}
			}
			// The map is cached even when empty, so a system without active contracts does not
			// query again on every call.
			CacheUtil.addToCache("SERVICE_PLANID",servicePlanIds,tableNames);
		}
		servicePlanId=(Long)servicePlanIds.get(accountId);
		return servicePlanId;
	}

	/**
	 * Maps account id to the plan of contracts that are either active or already closed by now.
	 * Rows are grouped per contract and account with MAX(SERVICEPLANID) and sorted by CONTRACTID,
	 * so when rows keep that order the account ends up with the plan of its highest contract id.
	 */
	private Long getLatestServicePlanId(Long accountId) throws Exception
	{
		logger.log(Level.FINE, "Entering getLatestServicePlanID.......");
		DataObject accountContractDO = null;
		ArrayList tableNames = new ArrayList();
		tableNames.add("AccountContract");

		Long servicePlanId=null;
		HashMap recentServicePlanIds = (HashMap) CacheUtil.getFromCache("RECENT_SERVICE_PLANID",tableNames,false);

		if(recentServicePlanIds==null)
		{
			recentServicePlanIds= new HashMap();
			SelectQuery query = new SelectQueryImpl(Table.getTable("AccountContract"));
			// Closed contracts count only when CLOSEDDATE is at or before the current time; active
			// ones count regardless of dates.
			Criteria crit = new Criteria(Column.getColumn("AccountContract", "CLOSEDDATE"), System.currentTimeMillis(), QueryConstants.LESS_EQUAL);
			crit = crit.or(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), true, QueryConstants.EQUAL));

			query.setCriteria(crit);
			query.addSelectColumn(Column.getColumn("AccountContract", "CONTRACTID"));
			query.addSelectColumn(Column.getColumn("AccountContract", "ACCOUNTID"));
			Column col = Column.getColumn("AccountContract", "SERVICEPLANID");
			// The aggregate is renamed and aliased back to SERVICEPLANID on AccountContract so the
			// result rows can be read with the plain column name below.
			col = col.maximum();
			col.setColumnName("SERVICEPLANID");
			col.setColumnAlias("SERVICEPLANID");
			col.setTableAlias("AccountContract");
			query.addSelectColumn(col);

			query.addGroupByColumn(Column.getColumn("AccountContract", "CONTRACTID"));
			query.addGroupByColumn(Column.getColumn("AccountContract", "ACCOUNTID"));
			// The ascending sort makes later map puts, for higher contract ids, replace earlier
			// ones for the same account.
			query.addSortColumn(new SortColumn(Column.getColumn("AccountContract", "CONTRACTID"), true));

			accountContractDO = DataAccessUtil.getInstance().get(query);

			if ( !accountContractDO.isEmpty() )
			{
				Row accountContractRow = null;
				Long accId = null;
				Iterator accountContractRows = accountContractDO.getRows("AccountContract");

				while( accountContractRows.hasNext() )
				{
					accountContractRow = (Row) accountContractRows.next();
					accId = (Long)accountContractRow.get("ACCOUNTID");
					servicePlanId = (Long)accountContractRow.get("SERVICEPLANID");
					recentServicePlanIds.put(accId, servicePlanId);
				}
				// Unlike getServicePlanId, an empty result is not cached here, so the query runs
				// again on the next call.
				CacheUtil.addToCache("RECENT_SERVICE_PLANID",recentServicePlanIds,tableNames);
			}
		}
		servicePlanId=(Long)recentServicePlanIds.get(accountId);
		return servicePlanId;
	}
	
	/**
	 * Same as getRecentServicePlanDetails: the plan of the contract currently linked to the
	 * request.
	 */
	public ServicePlanDetails getServicePlanDetails( Long workOrderId ) throws Exception
	{
		return getRecentServicePlanDetails(workOrderId);
	}

	/**
	 * Null when the request has no contract, when the contract has no plan id, or when the plan id
	 * is not in the service plan cache.
	 */
	public ServicePlanDetails getRecentServicePlanDetails( Long workOrderId ) throws Exception
	{
		Long servicePlanId = getServicePlanIdFromWOId(workOrderId);
		return getServicePlan(servicePlanId);
	}
	
	/**
	 * Passing null makes the three-argument version read the request's service category itself.
	 */
	public void addOrUpdateWorklogsMeta(DataObject chargesDO, Long workOrderId) throws Exception
	{
	    addOrUpdateWorklogsMeta(chargesDO, workOrderId, null);
	}
	
	/**
	 * Adds each worklog in chargesDO to the WorkLogMetaData row keyed by day, service category,
	 * technician, contract and account, and creates that row when missing. chargesDO must have the
	 * shape built by getRequestChargesDO or getWorklogDOForMeta, because the NoBillRequestCharges
	 * row is unboxed without a null check. removeWorklogsMeta is the inverse.
	 */
	public void addOrUpdateWorklogsMeta(DataObject chargesDO, Long workOrderId, Long serviceCategoryId) throws Exception
	{
		if(!chargesDO.isEmpty())
		{
			DataObject metaDO = null;
			for(Iterator itr = chargesDO.getRows("ChargesTable");itr.hasNext();)
		    {
		    	Row chargesRow = (Row)itr.next();
		   		if(chargesRow != null)
		   		{
			   		// The request's account is part of the key; it is the same for every row of
			   		// the loop.
			   		Long accountId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
				    // Worklogs are grouped by the UTC day of their CREATEDTIME, as computed by
				    // getDateKeyForMeta.
				    Long dateKey = getDateKeyForMeta((Long)chargesRow.get("CREATEDTIME"));
				    // The category is resolved on the first row and kept in the parameter
				    // variable, so later rows reuse it without another query.
				    if(serviceCategoryId == null) {
				    	serviceCategoryId = getServiceCategory(workOrderId);
				    }
				    Row wlToContractRow = chargesDO.getRow("WorklogToContract", chargesRow);
				    // A worklog without a WorklogToContract row is counted under contract 0.
				    Long contractId = ZERO_LONG;
				    if(wlToContractRow != null) {
				    	contractId = (Long)wlToContractRow.get("CONTRACTID");
				    }
			    	Long technicianId = (Long)chargesRow.get("TECHNICIANID");
				
			    	// for worklogs added in non-billable requests
			    	Row nonBillableRow = chargesDO.getRow("NoBillRequestCharges", chargesRow);
			    	// NonBillableRequests is reached through the worklog's WorkOrderToCharge row.
			    	// It was left-joined, so the row is null when the request itself is billable.
			    	Row woToChargeRow = chargesDO.getRow("WorkOrderToCharge", chargesRow);
			    	Row nonBillableWORow = chargesDO.getRow("NonBillableRequests",woToChargeRow);
				    boolean nonBillable = false;
			    	boolean isBillableFromDO = (Boolean) nonBillableRow.get("ISBILLABLEWORKLOG");
				    // A worklog is counted as non-billable when its own flag is false, or when the
				    // request is non-billable under a Charge Per Incident contract. Example: a
				    // billable 3600000 ms worklog on a non-billable incident request adds 3600000
				    // to NONBILLABLETIME and 0 to BILLABLETIME.
				    if(!isBillableFromDO || (CHARGE_PER_INCIDENT.equals(getPlanType(contractId)) && nonBillableWORow!=null))
				    {
				    	nonBillable = true;
				    }
			    	
			    	// One meta row is expected per key combination; the update branch below reads
			    	// and changes only the first row returned.
			    	metaDO = getWorklogMetaDO(dateKey, serviceCategoryId, technicianId, contractId, accountId);	    	
			    	
			    	if(metaDO.isEmpty())
			    	{
			    		// adding to WorklogMetaData
			    		metaDO = ResourcesUtil.getInstance().constructDataObject();
			    		// DAY, MONTH and YEAR are split out of the key with the default Calendar,
			    		// so reports can group by them without date arithmetic.
			    		Calendar cal = Calendar.getInstance();
				    	cal.setTimeInMillis(dateKey);
			    		Row metaRow = new Row("WorkLogMetaData");
		    	        metaRow.set("DATE", dateKey);
		    	        metaRow.set("SERVICECATEGORYID", serviceCategoryId);
		    	        metaRow.set("TECHNICIANID", technicianId);
		    	        metaRow.set("CONTRACTID", contractId);
		    	        metaRow.set("ACCOUNTID", accountId);
		    	        metaRow.set("DAY", cal.get(Calendar.DATE));
		    	        // Calendar.MONTH is zero based, so 1 is added to store January as 1.
		    	        metaRow.set("MONTH", cal.get(Calendar.MONTH)+1L);
		    	        metaRow.set("YEAR", cal.get(Calendar.YEAR));
		    	        // In a new row, the worklog's time goes wholly to one column and the other
		    	        // starts at zero.
		    	        if(nonBillable) {
		    	        	metaRow.set("BILLABLETIME", ZERO_LONG);
		    	        	metaRow.set("NONBILLABLETIME", (Long) chargesRow.get("TIMESPENT"));
		    	        } else {
		    	        	metaRow.set("BILLABLETIME", (Long) chargesRow.get("TIMESPENT"));
		    	        	metaRow.set("NONBILLABLETIME", ZERO_LONG);
		    	        }
		    	        metaRow.set("TECH_CHARGE", (Double) chargesRow.get("TECH_CHARGE"));
		    	        metaRow.set("OTHER_CHARGE", (Double) chargesRow.get("OTHER_CHARGE"));
		    	        metaRow.set("TOTAL_CHARGE", (Double) chargesRow.get("TOTAL_CHARGE"));
		    	        metaDO.addRow(metaRow);
		    	        
		    	        ResourcesUtil.getInstance().add(metaDO);
			    	}
			    	else
			    	{
			    		// updating to WorklogMetaData
			    		Row metaRow = metaDO.getRow("WorkLogMetaData");
			    		// The previous totals are read before any set call, because the new values
			    		// are built as previous plus this worklog.
			    		Double prevTotalCharge = (Double)metaRow.get("TOTAL_CHARGE");
			    		Double prevTechCharge = (Double)metaRow.get("TECH_CHARGE");
			    		Double prevOtherCharge = (Double)metaRow.get("OTHER_CHARGE");
			    		Long prevBillableTime = (Long)metaRow.get("BILLABLETIME");
			    		Long prevNonBillableTime = (Long)metaRow.get("NONBILLABLETIME");
			    		
			    		// Only one time column grows per worklog, chosen by the classification
			    		// above; the three charge totals grow for billable and non-billable
			    		// worklogs alike.
			    		if(nonBillable) {
			    			metaRow.set("NONBILLABLETIME", prevNonBillableTime + (Long)chargesRow.get("TIMESPENT"));
			    		} else {
			    			metaRow.set("BILLABLETIME", prevBillableTime + (Long)chargesRow.get("TIMESPENT"));
			    		}
			    		metaRow.set("TOTAL_CHARGE", prevTotalCharge + (Double)chargesRow.get("TOTAL_CHARGE"));
			    		metaRow.set("TECH_CHARGE", prevTechCharge + (Double)chargesRow.get("TECH_CHARGE"));
			    		metaRow.set("OTHER_CHARGE", prevOtherCharge + (Double)chargesRow.get("OTHER_CHARGE"));
			    		
			    		metaDO.updateRow(metaRow);
				        
				        ResourcesUtil.getInstance().update(metaDO);
			    	}
		   		}
		    }
		}
	}
	
	/**
	 * All five key columns must match exactly; the ids are passed to the criteria as given, so
	 * callers supply 0 rather than null for a missing contract or category.
	 */
	public DataObject getWorklogMetaDO(Long date, Long serviceCategoryId, Long technicianId, Long contractId, Long accountId) throws Exception
	{		
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkLogMetaData"));
		Criteria crit = new Criteria(new Column("WorkLogMetaData","DATE"), date, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(new Column("WorkLogMetaData","SERVICECATEGORYID"), serviceCategoryId, QueryConstants.EQUAL));
		crit = crit.and(new Criteria(new Column("WorkLogMetaData","TECHNICIANID"), technicianId, QueryConstants.EQUAL));
		crit = crit.and(new Criteria(new Column("WorkLogMetaData","CONTRACTID"), contractId, QueryConstants.EQUAL));
		crit = crit.and(new Criteria(new Column("WorkLogMetaData","ACCOUNTID"), accountId, QueryConstants.EQUAL));
		
		sq.addSelectColumn(new Column("WorkLogMetaData","*"));
		sq.setCriteria(crit);
		
		return DataAccessUtil.getInstance().get(sq);
	}
	
	/**
	 * Loads one charge in the same table shape as getRequestChargesDO, so the result can be passed
	 * straight to addOrUpdateWorklogsMeta or removeWorklogsMeta.
	 */
	public DataObject getWorklogDOForMeta(Long chargeId) throws Exception
	{		
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ChargesTable"));
    	sq.addJoin(new Join("ChargesTable", "WorkOrderToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("WorkOrderToCharge", "NonBillableRequests", new String[]{"WORKORDERID"}, new String[]{"REQUESTID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("ChargesTable", "WorklogToContract", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.LEFT_JOIN));
		// An inner join, so a charge without a NoBillRequestCharges row returns an empty
		// DataObject and adds nothing to the meta.
		sq.addJoin(new Join("ChargesTable", "NoBillRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.INNER_JOIN));
		Criteria crit = new Criteria(new Column("ChargesTable","CHARGEID"), chargeId, QueryConstants.EQUAL);
		
		sq.addSelectColumn(new Column("ChargesTable","*"));
		sq.addSelectColumn(new Column("WorklogToContract","*"));
		sq.addSelectColumn(new Column("NoBillRequestCharges","*"));
		sq.addSelectColumn(new Column("NonBillableRequests","*"));
		sq.setCriteria(crit);
		
		return DataAccessUtil.getInstance().get(sq);
	}
	
	/**
	 * Passing null makes the three-argument version read the request's service category itself.
	 */
	public void removeWorklogsMeta(Long workOrderId, DataObject chargesDO) throws Exception
	{
		removeWorklogsMeta(workOrderId, chargesDO, null);
	}

	/**
	 * Subtracts each worklog's time and charges from its WorkLogMetaData bucket, using the same
	 * key and billable rules as addOrUpdateWorklogsMeta. chargesDO must be loaded before the
	 * contract, billability or request changes, or the subtraction lands in a different bucket or
	 * column than the earlier addition.
	 */
	public void removeWorklogsMeta(Long workOrderId, DataObject chargesDO, Long serviceCategoryId) throws Exception
	{
		if(!chargesDO.isEmpty())
		{
			Iterator itr = chargesDO.getRows("ChargesTable");
			while(itr.hasNext())
			{
				Row chargesRow = (Row) itr.next();
				if(chargesRow != null)
				{
					Row wlToContractRow = chargesDO.getRow("WorklogToContract",chargesRow);
					// Account and category come from the request as it is now, so a request that
					// already moved account would look in the new account's buckets.
					Long accountId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
					if(serviceCategoryId == null) {
						serviceCategoryId = getServiceCategory(workOrderId);
					}
					// No WorklogToContract row means the worklog was counted under contract 0,
					// which is mirrored here.
					Long contractId = 0L;
					if(wlToContractRow != null) {
						contractId = (Long) wlToContractRow.get("CONTRACTID");
					}
					Long dateKey = getDateKeyForMeta((Long) chargesRow.get("CREATEDTIME"));
					Long technicianId = (Long) chargesRow.get("TECHNICIANID");
					DataObject metaDO = getWorklogMetaDO(dateKey, serviceCategoryId, technicianId, contractId, accountId);
					// Buckets that are not found are skipped, and rows are kept even when their
					// totals fall to zero.
					if(!metaDO.isEmpty())
					{
						Row metaRow = metaDO.getRow("WorkLogMetaData");
						Long totalBillableTime = (Long) metaRow.get("BILLABLETIME");
						Long totalNonBillableTime = (Long) metaRow.get("NONBILLABLETIME");
						Double prevTotalCharge = (Double) metaRow.get("TOTAL_CHARGE");
						Double prevTechCharge = (Double) metaRow.get("TECH_CHARGE");
						Double prevOtherCharge = (Double) metaRow.get("OTHER_CHARGE");
						Row nonBillableRow = chargesDO.getRow("NoBillRequestCharges",chargesRow);
						Row woToChargeRow = chargesDO.getRow("WorkOrderToCharge",chargesRow);
						Row nonBillableWORow = chargesDO.getRow("NonBillableRequests",woToChargeRow);
						boolean nonBillable = false;
						boolean isBillableFromDO =  (Boolean) nonBillableRow.get("ISBILLABLEWORKLOG");
						// The same non-billable rule as addOrUpdateWorklogsMeta decides whether
						// TIMESPENT comes off NONBILLABLETIME or BILLABLETIME.
						if(!isBillableFromDO || ("Charge Per Incident".equals(getPlanType(contractId))) && (nonBillableWORow != null)){
							nonBillable = true;
						}
						if(nonBillable){
							metaRow.set("NONBILLABLETIME",(totalNonBillableTime-(Long)chargesRow.get("TIMESPENT")));
						}
						else{
							metaRow.set("BILLABLETIME",(totalBillableTime-(Long)chargesRow.get("TIMESPENT")));
						}
						// Charges are subtracted whatever the classification, mirroring the
						// addition.
						metaRow.set("TOTAL_CHARGE",(prevTotalCharge - (Double)chargesRow.get("TOTAL_CHARGE")));
						metaRow.set("TECH_CHARGE",prevTechCharge - (Double)chargesRow.get("TECH_CHARGE"));
						metaRow.set("OTHER_CHARGE",prevOtherCharge - (Double)chargesRow.get("OTHER_CHARGE"));
						metaDO.updateRow(metaRow);
						ResourcesUtil.getInstance().update(metaDO);
					}
				}
			}
		}
	}

	
	/**
	 * Helper method to obtain all service request charges related DO's
	 * @param workOrderId
	 * @return DataObject
	 * @throws Exception
	 */
	public DataObject getRequestChargesDO(Long workOrderId) throws Exception
	{
		// Loads the request's own worklogs with their contract link, billability flag and the
		// request's non-billable row. Worklogs without a NoBillRequestCharges row drop out through
		// the inner join. This is the input expected by the worklog meta methods.
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ChargesTable"));
		sq.addJoin(new Join("ChargesTable","WorkOrderToCharge",  new String[] {"CHARGEID"},  new String[] {"CHARGEID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("WorkOrderToCharge","NonBillableRequests",  new String[] {"WORKORDERID"},  new String[] {"REQUESTID"},Join.LEFT_JOIN));
		sq.addJoin(new Join("ChargesTable","WorklogToContract",  new String[] {"CHARGEID"},  new String[] {"CHARGEID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("ChargesTable","NoBillRequestCharges",  new String[] {"CHARGEID"},  new String[] {"REQUESTCHARGEID"}, Join.INNER_JOIN));
		// The left join with the task-charge table, together with the TASKID null test below,
		// keeps task worklogs out.
		sq.addJoin(new Join("WorkOrderToCharge","TaskToCharge",  new String[] {"CHARGEID"},  new String[] {"CHARGEID"}, Join.LEFT_JOIN));
		Criteria crit = new Criteria(Column.getColumn("WorkOrderToCharge","WORKORDERID"),workOrderId,QueryConstants.EQUAL);
		// Only charges not linked to a task remain.
		crit = crit.and(new Criteria(Column.getColumn("TaskToCharge","TASKID"),null,QueryConstants.EQUAL));
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("WorkOrderToCharge","*"));
		sq.addSelectColumn(Column.getColumn("NonBillableRequests","*"));
		sq.addSelectColumn(new Column("ChargesTable","*"));
		sq.addSelectColumn(new Column("WorklogToContract","*"));
		sq.addSelectColumn(new Column("NoBillRequestCharges","*"));
		return DataAccessUtil.getInstance().get(sq);
	}

	/**
	 * Reads WorkOrder.SERVICEID, which is used as the service category key of worklog meta rows.
	 */
	public Long getServiceCategory(Long requestId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),requestId , QueryConstants.EQUAL);
		Long serviceCategoryId = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",crit,"SERVICEID");
		// Returning 0 keeps the meta key non-null for requests without a category.
		if(serviceCategoryId == null) { //SERVICEID may be null
			return 0L;
		}
		return serviceCategoryId;
	}

	// Start of the day (in millis) that the given time falls in
	public Long getDateKeyForMeta(Long time) {
		// Example: a time of 90000000 gives 90000000 % 86400000 = 3600000 and a result of
		// 86400000, the UTC midnight of the second day after the epoch.
		return time - (time % 86400000L);
	}

	/**
	 * When a request moves to a site of another account, this detaches it from the old account's
	 * contract and attaches it to the new account's default contract if that contract is active.
	 * Units are released while the old link still exists, meta is removed with the charges as they
	 * were, and the links are deleted before the meta is rebuilt under contract 0.
	 */
	public void handleWOUponSiteChange(Long workOrderId, Long newSiteId) throws Exception {
		Long prevAccountId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
		Long newAccountId = AccountUtil.getInstance().getAccountForSite(newSiteId);
		// Moving between sites of the same account changes nothing here.
		if(!Objects.equals(prevAccountId, newAccountId)) {			
			// DELETE releases the old contract's units before the contract link is deleted, since
			// the release looks the contract up through that link.
			removeConsumedUnitsForRequest(workOrderId, ActionOnWorkOrder.DELETE);
			// A job sheet confirmed under the old account is discarded.
			if(JobSheetUtil.getInstance().isJobSheetConfirmedForRequest(workOrderId)){
				Criteria crit = new Criteria(new Column("WOJobSheetConfirmation","WORKORDERID"), workOrderId, QueryConstants.EQUAL);
				DataAccessUtil.getInstance().delete(crit);
			}
			// Loaded before the link rows are deleted, so the meta subtraction finds the buckets
			// keyed by the old contract.
			DataObject chargesDO = getRequestChargesDO(workOrderId);
			removeWorklogsMeta(workOrderId, chargesDO);
			deleteWorkOrderToContract(workOrderId);
			deleteWorkLogToContract(workOrderId);
			// Reloaded after the WorklogToContract rows are gone, so the worklogs are now added to
			// the meta under contract 0.
			chargesDO = getRequestChargesDO(workOrderId);
			addOrUpdateWorklogsMeta(chargesDO, workOrderId);
			// Without an active default contract, the request stays without a contract.
			Long defaultContractId = getDefaultContId(newAccountId);
			if(defaultContractId != null && isActiveContract(defaultContractId)) {			
				associateContractToRequest(workOrderId, defaultContractId);
				AssociateContractForm form = new AssociateContractForm();
				form.setContractId(String.valueOf(defaultContractId));
				// convertWorklogs makes changeContractForWorklogs move every unbilled worklog onto
				// the new contract.
				form.setConvertWorklogs("on");
				// A previous contract id of 0 tells changeContractForWorklogs there was no old
				// contract, so no units are taken back from one. chargesDO was loaded after the
				// worklogs lost their contract links.
				changeContractForWorklogs(0L,form,workOrderId,chargesDO);
			}
		}
	}

	
	/**
	 * Adjusts the consumed units of the contracts for the work log charges in chargesDO
	 * @param chargesDO
	 * @param workOrderId
	 * @param mode - BILL/UNBILL
	 * @throws Exception
	 */
		public void addOrRemoveConsumedUnitsForJobSheet(DataObject chargesDO,Long workOrderId,String mode) throws Exception{
			
			// With mode BILL, this lowers the contract's consumed units by the time of worklogs
			// still NOT_BILLED. With any other mode, it raises them for worklogs currently BILLED.
			// Units change only when the request is closed or the contract bills unclosed
			// requests. Example: billing a 7200000 ms worklog with 3600000 ms operational lowers
			// CONSUMEDUNITS by 7200000 and OPERATIONALCONSUMEDUNITS by 3600000, floored at 0.
			Boolean isWOClosed = MSPWorkOrderUtil.getInstance().isWorkOrderClosed(workOrderId);
			if(!chargesDO.isEmpty())
			{
				Iterator itr = chargesDO.getRows("ChargesTable");
				while(itr.hasNext())
				{
					Row chargesRow = (Row) itr.next();
					Row diffRow = chargesDO.getRow("DiffRequestCharges",chargesRow);
					Row wlToContractRow = chargesDO.getRow("WorklogToContract",chargesRow);
					Long chargeId = (Long) chargesRow.get("CHARGEID");
					Long units = (Long) chargesRow.get("TIMESPENT");
					Long operUnits = 0L;
					// Operational time counts only when the worklog's hour breakdown has
					// operational hours enabled; the DiffRequestCharges and WorklogToContract rows
					// are read without a null check, so chargesDO must carry both for each charge.
					if((Boolean) diffRow.get("OPERATIONALENABLE")) {
						operUnits = (Long) diffRow.get("OPERATIONALHOURS");
					}
					Long contractId = (Long) wlToContractRow.get("CONTRACTID");
					Long BillingStatus =(Long) wlToContractRow.get("BILLINGSTATUS");
					// The current status decides the direction, so this must run before the status
					// itself is updated, as changeWorklogsBillingStatus does.
					if(isWOClosed || billUnclosed(contractId)){
						if("BILL".equals(mode))
						{
							if(NOT_BILLED.equals(BillingStatus))
							{
							   addConsumedUnits(contractId,-units,-operUnits);
							}
						}
						else
						{
							if(BILLED.equals(BillingStatus))
							{
							   addConsumedUnits(contractId,units,operUnits);
							}
						}
					}
				}
			}
		}

	
	/**
	 * Marks the request in the form as billable and adds history accordingly.
	 * @param form <code>MarkRequestForBillingForm</code>.
	 * @param userId of the currently logged in user.
	 * @throws Exception
	 */
	public void billRequest(MarkRequestForBillingForm form, Long userId) throws Exception
	{
		// Marks the request billable, adds a history row, and for Charge Per Incident counts the
		// request's unit and rebuilds its worklog meta. Fixed Charge requests skip all of this,
		// and only the job sheet step below applies to them.
		Long workorderId = new Long(form.getWorkOrderID());
		String planType = getServicePlanDetails(workorderId).getPlanType();
		if(!("Fixed Charge".equals(planType)))
		{
			logger.log(Level.FINE,"Plan Type isn't Fixed Charge");
			// Loaded before the request is marked billable, so the later meta subtraction uses the
			// old non-billable classification.
			DataObject chargesDO = getRequestChargesDO(workorderId);
			// Deletes the NonBillableRequests row; under Charge Per Incident it also marks the
			// request's unbilled worklogs billable.
			markRequestBillable(workorderId,planType);
			String description = form.getDesc();
			if(form.getIsFromJobSheet())
			{
				description += " [FROM JOBSHEET] ";
			}
			// Runs after marking billable because addConsumedUnitsForRequest adds the incident
			// unit only for billable, closed, NOT_BILLED requests on an active contract.
			if(("Charge Per Incident").equals(planType))
			{
				addConsumedUnitsForRequest(workorderId);
			}
			
			// Only incident plans need the meta rebuilt, since the request flag changes the
			// worklog classification only under Charge Per Incident and its worklogs were also
			// reflagged above.
			if(("Charge Per Incident").equals(planType))
			{
				removeWorklogsMeta(workorderId, chargesDO);
				chargesDO = getRequestChargesDO(workorderId);
				addOrUpdateWorklogsMeta(chargesDO, workorderId);
			}
			// The history row is stored on its own, after the billing changes.
			DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
			addHistory(workorderId, userId, dobj, description, form.getOperation());
			ResourcesUtil.getInstance().add(dobj);
			logger.log(Level.FINE, "History of Request is going to be logged : {0}", dobj);
		}
		// From the job sheet flow, the confirmation row is removed whatever the plan type.
		if(form.getIsFromJobSheet())
		{
			Criteria crit = new Criteria(new Column("WOJobSheetConfirmation","WORKORDERID"), workorderId, QueryConstants.EQUAL);
			DataAccessUtil.getInstance().delete(crit);
		}
	}

	
	/**
	 * Marks the request in the form as non billable and adds the corresponding history accordingly.
	 * @param form of type <code>MarkRequestForBillingForm</code>
	 * @param userId
	 * @throws Exception
	 */
	public void unbillRequest(MarkRequestForBillingForm form, Long userId)throws Exception
	{
		// Mirror of billRequest. It marks the request non-billable, releases units when all
		// worklogs are included or the plan is per incident, records history, and rebuilds the
		// meta. Fixed Charge requests are left as they are.
		Long workorderId = new Long(form.getWorkOrderID());
		String planType = getServicePlanDetails(workorderId).getPlanType();
		if(!("Fixed Charge".equals(planType)))
		{
			logger.log(Level.FINE,"Plan Type isn't Fixed Charge");
			DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
			DataObject chargesDO = getRequestChargesDO(workorderId);
			// Units are released before the flags change, because removeConsumedUnitsForRequest
			// gives back incident units only while the request is billable, and hour units only
			// for worklogs still flagged billable.
			if("on".equalsIgnoreCase(form.getAllWorklogs()) || ("Charge Per Incident").equals(planType))
			{
				removeConsumedUnitsForRequest(workorderId, ActionOnWorkOrder.CONVERT);
			}
			// Worklog flags are updated right away inside markRequestNonBillable, while the
			// NonBillableRequests row is only added to dobj and stored together with the history
			// row below.
			markRequestNonBillable(dobj,workorderId,planType,("on".equalsIgnoreCase(form.getAllWorklogs()))); 
			String description = form.getDesc();
			if(form.getIsFromJobSheet())
			{
				description += " [FROM JOBSHEET] ";
			}
			// The history row joins dobj, so the non-billable mark and its history are stored in
			// one add call.
			addHistory(workorderId, userId, dobj, description, form.getOperation());
			ResourcesUtil.getInstance().add(dobj);
			// The meta is rebuilt after dobj is stored, so the reloaded charges carry the new
			// non-billable flags.
			if(("Charge Per Incident").equals(planType) || "on".equalsIgnoreCase(form.getAllWorklogs()))
			{	
				removeWorklogsMeta(workorderId, chargesDO);
				chargesDO = getRequestChargesDO(workorderId);
				addOrUpdateWorklogsMeta(chargesDO, workorderId);
			}
			logger.log(Level.FINE, "History of Request is going to be logged : {0}", dobj);
		}
		// From the job sheet flow, a WOJobSheetConfirmation row is recorded, which is the opposite
		// of billRequest, where it is deleted; the report queries leave out requests that have
		// this row.
		if(form.getIsFromJobSheet())
		{
			DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
			Row jobsheetToWOrow = new Row("WOJobSheetConfirmation");
			jobsheetToWOrow.set("WORKORDERID",workorderId);
			dobj.addRow(jobsheetToWOrow);
			ResourcesUtil.getInstance().add(dobj);
		}
	}

	
	/**
	 * Helper method to add history entry to rows added in workOrder DO
	 * @param workorderId
	 * @param userId owner of the operation
	 * @param dataObject
	 * @param desc description that needs to be displayed
	 * @param operation that needs to be logged.
	 * @throws Exception
	 */
	private void addHistory(Long workorderId,Long userId,DataObject dataObject,String desc,String operation) throws Exception
	{
		// Only adds the row to dataObject, and the caller must store it.
		Row historyRow = new Row("WorkOrderHistory");
		historyRow.set("WORKORDERID",workorderId);
		historyRow.set("OPERATIONOWNERID",userId);
		historyRow.set("DESCRIPTION",desc);
		historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
		historyRow.set("OPERATION",operation);
		dataObject.addRow(historyRow);
	}

		
	/**
	 * Marks WorkorderToContract row status as that of passed arguments only if BILLID is not set in WorkorderToContract.
	 * @param workOrderId
	 * @param status
	 * @throws Exception
	 */
	public void changeWorkOrderStatus(Long workOrderId,Long status) throws Exception
	{
		// Sets BILLINGSTATUS on the request's contract link unless a bill already owns it. A
		// request without a link is left unchanged.
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkorderToContract"));
		Criteria crit = new Criteria(Column.getColumn("WorkorderToContract","WORKORDERID"),workOrderId,QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("WorkorderToContract","*"));
		DataObject dob = DataAccessUtil.getInstance().get(sq);
		if(!dob.isEmpty())
		{
			Row row = dob.getRow("WorkorderToContract");
			// A request already tied to a bill keeps its status, so neither marking direction can
			// move it out of an issued bill.
			if(row.get("BILLID") == null)
			{
				row.set("BILLINGSTATUS",status);
				dob.updateRow(row);
				ResourcesUtil.getInstance().update(dob);
			}
		}
	}

	
	/**
	 * Marks a request as billed only if it is not billed and is marked as Billable.
	 * Also units are deducted accordingly if it is incident based.
	 * @param workorderId
	 * @throws Exception
	 */
	public void markRequestAsBilled(Long workorderId) throws Exception
	{
		// For incident-based plans the request's status and its one unit change together; for
		// other plans, including requests without a contract, each worklog's status changes
		// instead.
		Long contractId = getContractId(workorderId);
		if(isIncidentBasedServicePlan(MSPBillingUtil.getInstance().getPlanType(contractId)))
		{
			if(NOT_BILLED.equals(getWorkOrderBillingStatus(workorderId)))
			{
				if(isBillable(workorderId))
				{
					// The unit is released before the status changes, since
					// removeConsumedUnitsForRequest acts only on NOT_BILLED requests.
					removeConsumedUnitsForRequest(workorderId, null);
					changeWorkOrderStatus(workorderId,BILLED);
				}
			}
		}
		else
		{
			// getPlanType returns NOCONTRACT for requests without a contract, so they also take
			// this worklog branch.
			changeWorklogsBillingStatus(workorderId,BILLED,"BILL");
		}
		logger.log(Level.INFO, "Request ID {0} marked as billed",workorderId);
	}

	/**
	 * Marks a request as unbilled only if it is already marked as billed. Also units are added accordingly in case of incident based plans.
	 * @param workorderId
	 * @throws Exception
	 */
	public void markRequestAsUnBilled(Long workorderId) throws Exception
	{
		// Reverses markRequestAsBilled for a request whose contract link is currently BILLED.
		Long contractId = getContractId(workorderId);
		if(isIncidentBasedServicePlan(MSPBillingUtil.getInstance().getPlanType(contractId)))
		{
			if(BILLED.equals(getWorkOrderBillingStatus(workorderId)))
			{
				// The status is reset first because addConsumedUnitsForRequest adds the unit only
				// to NOT_BILLED requests.
				changeWorkOrderStatus(workorderId,NOT_BILLED);
				addConsumedUnitsForRequest(workorderId);
			}
		}
		else
		{
			// Worklogs still BILLED get their units added back before the status returns to
			// NOT_BILLED.
			changeWorklogsBillingStatus(workorderId,NOT_BILLED,"UNBILL");
		}
		logger.log(Level.INFO, "Request ID {0} marked as unbilled",workorderId);
	}

	
	/**
	 * Sets the billing status of the unbilled, billable work logs of the given Request ID (uses an update query internally)
	 * and adjusts the consumed units accordingly.
	 * @param woId Request ID.
	 * @throws Exception
	 */
	private void changeWorklogsBillingStatus(Long woId,Long status,String mode) throws Exception
	{
		// Selects the request's billable worklogs that are not tied to a bill and updates
		// WorklogToContract.BILLINGSTATUS for them through an IN subquery. It first adjusts
		// consumed units from a broader copy of the same select.
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
		sq.addJoin(new Join("WorkOrderToCharge", "WorkLogCharges",
	             new String[]{"CHARGEID"},
	             new String[]{"REQUESTCHARGEID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("WorkLogCharges", "ChargesTable",
	             new String[]{"REQUESTCHARGEID"},
	             new String[]{"CHARGEID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("WorkLogCharges", "WorklogToContract",
	             new String[]{"REQUESTCHARGEID"},
	             new String[]{"CHARGEID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("WorkLogCharges","NoBillRequestCharges",
	             new String[]{"REQUESTCHARGEID"},
	             new String[]{"REQUESTCHARGEID"}, Join.INNER_JOIN));
		Criteria crit = new Criteria(Column.getColumn("WorkOrderToCharge","WORKORDERID"),woId,QueryConstants.EQUAL);
		// Worklogs already tied to a bill are left out of both the unit adjustment and the update.
		crit = crit.and(new Criteria(Column.getColumn("WorklogToContract","BILLID"),null,QueryConstants.EQUAL));
		// Non-billable worklogs never change status here.
		crit = crit.and(new Criteria(Column.getColumn("NoBillRequestCharges","ISBILLABLEWORKLOG"),true,QueryConstants.EQUAL));
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("WorkOrderToCharge","CHARGEID"));
		// The select returns only CHARGEID, so it can serve as the IN subquery of the update.
		DerivedColumn column = new DerivedColumn("CHARGEID",sq);
		UpdateQueryImpl query = new UpdateQueryImpl("WorklogToContract");
		// The BILLID null test is repeated on the updated table itself.
		Criteria updateCrit = new Criteria(Column.getColumn("WorklogToContract","BILLID"),null,QueryConstants.EQUAL);
		updateCrit = updateCrit.and(new Criteria(Column.getColumn("WorklogToContract","CHARGEID"),column,QueryConstants.IN));
		query.setCriteria(updateCrit);
		query.setUpdateColumn("BILLINGSTATUS",status);

		// The clone, with DiffRequestCharges and whole rows added, feeds the unit adjustment,
		// while sq stays as the subquery.
		SelectQueryImpl sql = (SelectQueryImpl)sq.clone();
		sql.addJoin(new Join("WorkOrderToCharge","DiffRequestCharges", 
				new String[]{"CHARGEID"},
				new String[]{"REQUESTCHARGEID"},Join.LEFT_JOIN));
		sql.addSelectColumn(Column.getColumn("ChargesTable","*"));
		sql.addSelectColumn(Column.getColumn("WorklogToContract","*"));
		sql.addSelectColumn(Column.getColumn("DiffRequestCharges","*"));
		DataObject chargesDO = DataAccessUtil.getInstance().get(sql);
		// Units are adjusted before the update runs, because addOrRemoveConsumedUnitsForJobSheet
		// reads each worklog's current BILLINGSTATUS to decide whether to act.
		getInstance().addOrRemoveConsumedUnitsForJobSheet(chargesDO, woId, mode);
		ResourcesUtil.getInstance().update(query);
		logger.log(Level.INFO, "Work log billing status of Request ID {0} changed to status {1}",new Object[]{woId,status});
	}

	
	/**
	 * Marks WorklogToContract row status as that of passed arguments only if BILLID is not set in WorklogToContract.
	 * @param workLogId
	 * @param status
	 * @throws Exception
	 */
	public void changeWorkLogStatus(Long workLogId,Long status) throws Exception
	{
		// Per-worklog version of changeWorkOrderStatus: only a link without a BILLID gets the new
		// status.
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorklogToContract"));
		Criteria crit = new Criteria(Column.getColumn("WorklogToContract","CHARGEID"),workLogId,QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("WorklogToContract","*"));
		DataObject dob = DataAccessUtil.getInstance().get(sq);
		if(!dob.isEmpty())
		{
			Row row = dob.getRow("WorklogToContract");
			if(row.get("BILLID") == null)
			{
				row.set("BILLINGSTATUS",status);
				dob.updateRow(row);
				ResourcesUtil.getInstance().update(dob);
			}
		}
	}

	
	/**
	 * Changes status only and leaves consumed units alone, unlike changeWorklogsBillingStatus.
	 */
	public void markWorkLogAsBilled(Long workLogId) throws Exception
	{
	    // Only a billable worklog that is NOT_BILLED moves to BILLED.
	    if(NOT_BILLED.equals(getWorkLogBillingStatus(workLogId)) && isBillableWorkLog(workLogId))
	    {
             changeWorkLogStatus(workLogId,BILLED);
	    }
    }

	
	/**
	 * Any BILLED worklog goes back, as long as no bill owns it, which changeWorkLogStatus checks.
	 */
	public void markWorkLogAsUnBilled(Long workLogId) throws Exception 
	{
	    if(BILLED.equals(getWorkLogBillingStatus(workLogId)))
	    {
             changeWorkLogStatus(workLogId,NOT_BILLED);
        }
    }

	/**
	 * Null when the worklog has no WorklogToContract row, which matches neither BILLED nor
	 * NOT_BILLED.
	 */
	public Long getWorkLogBillingStatus(Long chargeId) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("WorklogToContract","CHARGEID"),chargeId,QueryConstants.EQUAL);
		return (Long) DBUtilities.getInstance().getResultObject("WorklogToContract",crit,"BILLINGSTATUS");
	}

	
	/**
	 * Null when the request has no contract link.
	 */
	public Long getWorkOrderBillingStatus(Long woId) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("WorkorderToContract","WORKORDERID"),woId,QueryConstants.EQUAL);
		return (Long) DBUtilities.getInstance().getResultObject("WorkorderToContract",crit,"BILLINGSTATUS");
	}

	public Long getArcWorkOrderBillingStatus(Long woId) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("Arc_WorkorderToContract","WORKORDERID"),woId,QueryConstants.EQUAL);
		return (Long) DBUtilities.getInstance().getResultObject("Arc_WorkorderToContract",crit,"BILLINGSTATUS");
	}

	/**
	 * Maps contract id to name for every contract of the account, active or not. A null account
	 * gives an empty map without a query.
	 */
	public HashMap<Long, String> getAllContractsForAccount(Long accountId) throws Exception {
		HashMap<Long, String> hash = new HashMap<>();
		if(accountId == null) {
			return hash;
		}
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
		Criteria crit = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
		DataObject contractsDO = DataAccessUtil.getInstance().get(sq);
		Iterator itr = contractsDO.getRows("AccountContract");
		while(itr.hasNext()) {
			Row row = new Row("AccountContract");
			row = (Row) itr.next();
			hash.put((Long)row.get("CONTRACTID"),(String) row.get("CONTRACTNAME"));
		}
		return hash;
	}

    /**
	 * This method returns the HashMap of active contractIds and it's corresponding contract names based on the accountId.
	 * @param accountId the account ID
	 * @return HashMap of active contractIds and it's names else empty hashtable
	 * @throws Exception if an error occurs while retrieving the active contracts for the account
	 * 		
	 */
	public HashMap<Long, String> getActiveContractsForAccount(Long accountId) throws Exception{
        // Same map as getAllContractsForAccount, limited to active contracts through
        // getActiveContractDO.
        HashMap<Long, String> hash = new HashMap<Long, String> ();
        if ( accountId == null ) {
            return hash;
        }
        
        DataObject contractsDO = getActiveContractDO(accountId);
        
        Iterator itr = contractsDO.getRows("AccountContract");
        while( itr.hasNext() ) {
            Row row = new Row("AccountContract");
            row = (Row) itr.next();
            hash.put((Long) row.get("CONTRACTID"), (String) row.get("CONTRACTNAME"));
        }        
        return hash;
    }

    
	/**
	 * This method returns the active contract id based on the account id and contract name
	 * @param accountId Account Id
	 * @param contractName Contract name
	 * @return the active Contract Id based on the account Id and the contract name
	 * 		   <code>null</code> if the arguments passed are null or there is no active contract with the given name. 
	 */
	public Long getActiveContractId(Long accountId, String contractName) throws Exception {
	    // Null for a missing account or name, and also when no active contract of the account has
	    // that name.
	    if ( accountId == null || contractName == null ) {
	        return null;
	    }
	    
	    DataObject contractsDO = getActiveContractDO(accountId);
	    Criteria crit = new Criteria(Column.getColumn("AccountContract", "CONTRACTNAME"), contractName, QueryConstants.EQUAL, true);
	    return (Long) contractsDO.getValue("AccountContract", "CONTRACTID", crit);
	}

	
	/**
	 * This method returns the service plan id for the given work order if it has a contract; else returns null
	 * @param workOrderId work order Id
	 * @return Service plan id
	 * 		   <code>null</code> if the argument is null  
	 */
	public Long getServicePlanIdFromWOId(Long workOrderId) throws Exception {
	    // Resolves request, then contract, then plan id. Null when the request has no contract or
	    // the contract has no plan id.
	    if ( workOrderId == null ) {
	        return null;
	    }
	    
	    Long contractId = getContractId(workOrderId);
		// A contract id of 0, meaning no contract, finds no AccountContract row, so the result is
		// null.
		return getServicePlanIdFromContId(contractId);
	}

	
	/**
	 * This method converts the time in milliseconds to string value in "hh:mm" format
	 * @param timeInMillis Long value of time in milliseconds
	 * @return String time in "hh:mm" format
	 */
	public String getMillisInHHMM( Long timeInMillis ) {
	    // Integer division drops seconds, hours are not capped at 24, and minutes are not zero
	    // padded. Example: 5700000 ms is 5700 s; 5700/3600 = 1 and (5700/60)%60 = 35, giving
	    // "1:35". 3660000 ms gives "1:1".
	    Long time1 = new Long(timeInMillis) / 1000;
		return (time1/3600) + ":" + (time1/60)%60;
	}

	
	/**
	 * This method returns the allowance value for the given contract Id. 
	 * It returns the allowance in hours for charge per hour plan or
	 * returns the allowance in number of requests for charge per incident or
	 * returns "unlimited" for other plans.
	 * @param contractId Contract Id
	 * @param allowance allowance for left units
	 * @return String represents the allowance value in hours or number of requests or in "unlimited" based on the plan type
	 * @throws Exception
	 */
	public String getAllowanceValue(Long contractId, Long allowance, SDResourceBundle bnd) throws Exception {
	    
		// The plan decides both the unit and the label. The allowance is read as milliseconds for
		// Charge Per Hour and as a request count for Charge Per Incident.
		ServicePlanDetails servDetails = getServicePlan(getServicePlanIdFromContId(contractId));
		String planType = servDetails.getPlanType();
		String allowanceString = null;
		// Example: 9000000 ms with an hours label of "hours" gives "2:30 hours".
		if ("Charge Per Hour".equals(planType)) {
			allowanceString = getMillisInHHMM(allowance);
			allowanceString += " "+ bnd.getString("sdp.msp.billing.plan.hours");
		} else if("Charge Per Incident".equals(planType)) {
			allowanceString = allowance.toString() + " " +bnd.getString("sdp.msp.billing.plan.requests");
		} else {
			// Fixed Charge and any other plan type show the unlimited label, whatever the
			// allowance value.
			allowanceString = bnd.getString("sdp.msp.billing.unlimited");
		}
		return allowanceString;
	}

	/**
	 * This method returns the contractId of the given request.
	 * If there is no contract for the work order, it returns '0'
	 * @param workOrderId WorkOrder Id
	 * @return Long value of Contract Id
	 * 		   <code>0</code> if there is no contract or invalid workorderId 
	 * @throws Exception
	 */
	public Long getContractId(Long workOrderId) throws Exception {
	    	
		// Reads the request's WorkorderToContract row, and 0 stands for no contract.
		DataObject obj = getWorkOrderToContractDO(workOrderId);
		Row row=null;
		// Callers test for "no contract" by comparing with 0, so null is never returned here.
		Long contId = 0L;
		if(!obj.isEmpty()){
		    row = obj.getRow("WorkorderToContract");
	        contId = (Long)row.get("CONTRACTID");
		}
		return contId;
	}

	
	/**
	 * This method returns the contractId of the given archived request, or '0' if it has none.
	 * @param workOrderId WorkOrder Id
	 * @return Long value of Contract Id
	 * @throws Exception
	 */
	public Long getArcRequestContractId(Long workOrderId) throws Exception {
		// Archived counterpart of getContractId, with the same 0 for "no contract".
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("Arc_WorkorderToContract"));
		Criteria crit = new Criteria(Column.getColumn("Arc_WorkorderToContract", "WORKORDERID"), workOrderId, QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("Arc_WorkorderToContract", "*"));
		DataObject obj = DataAccessUtil.getInstance().get(sq);

		Long contId = 0L;
		if (!obj.isEmpty()) {
			Row row = obj.getRow("Arc_WorkorderToContract");
			contId = (Long) row.get("CONTRACTID");
		}
		return contId;
	}

	
	
	/**
	 * This method is used to add the default contract id to the work order, if there is any default contract for the account.
	 * @param workOrderId WorkOrder ID
	 * @throws Exception 
	 */
	public void addContractIdToWO( Long workOrderId ) throws Exception {
	    
	    // Gives a request its account's default contract when that contract is active. With no
	    // default contract, or an inactive one, nothing is written.
	    Long accId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
	    DataObject obj = getDefaultContDO(accId);
	    // The account may have no default contract.
	    if (!obj.isEmpty()){
			Row row = obj.getRow("AccountToDefaultContract");
	        Long contId = (Long)row.get("CONTRACTID");
	        // An inactive default contract is not linked.
	        if (isActiveContract(contId)) {
			    DataObject operContDO = null;
	            Row operContRow= new Row("WorkorderToContract");
	            operContRow.set("WORKORDERID", workOrderId);
	            operContRow.set("CONTRACTID", contId);
				operContDO = ResourcesUtil.getInstance().constructDataObject();
	            DataAccess.fillGeneratedValues(operContDO);
	            operContDO.addRow(operContRow);
	            ResourcesUtil.getInstance().add(operContDO);
	        }
	    }
	}

	/**
	 *  This method associates the given contract with the given request.
	 * @param woId WorkOrder ID
	 * @param contractId Contract ID
	 * @throws Exception 
	 */
	public void associateContractToRequest(Long woId, Long contractId) throws Exception{
	    
		//insert ContractId, WorkOrderId into WorkorderToContract
		Row row = new Row("WorkorderToContract");
		// Inserts a new link without looking for an existing one; handleWOUponSiteChange deletes
		// the old link first, and associateContract updates the existing row instead of calling
		// this.
		row.set("WORKORDERID", woId);
		row.set("CONTRACTID", contractId);
		DataObject dob = ResourcesUtil.getInstance().constructDataObject();
		dob.addRow(row);
		ResourcesUtil.getInstance().add(dob);
	}

	
	/**
	 * This method gets the deafult contract for the given account.
	 * @param accId account ID
	 * @return DataObject of the default contract with the given account id
	 * @throws Exception
	 */
	public DataObject getDefaultContDO(Long accId) throws Exception{
	    
	    // At most one row is read by the callers; getDefaultContId takes the first.
	    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountToDefaultContract"));
        Criteria crit = new Criteria(Column.getColumn("AccountToDefaultContract", "ACCOUNTID"), accId, QueryConstants.EQUAL);
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("AccountToDefaultContract", "*"));
		return  DataAccessUtil.getInstance().get(sq);
	}

	
	/**
	 * This method returns default contract id for given account
	 * @param accId account ID
	 * @return default Contract Id for given account
	 * 		   <code>null</code> if there is no contract for account
	 * @throws Exception
	 */
	public Long getDefaultContId(Long accId) throws Exception{
	    
	    // Null when the account has no AccountToDefaultContract row.
	    DataObject dob = getDefaultContDO(accId);
		if(!dob.isEmpty()){
			return (Long) dob.getRow("AccountToDefaultContract").get("CONTRACTID");
	    }
		return null;
	}

	/**
	 * This method returns the key ServicePlanId from the AccountContract table based on the given contract id
	 * @param contractId contract id
	 * @return service plan id assigned for the given contract id. If there is no contract, it returns null
	 * @throws Exception
	 */
	public Long getServicePlanIdFromContId(Long contractId) throws Exception{
	    	
        // A null contract id gives null without a query; a missing contract gives null as well.
        if ( contractId != null ) {
            DataObject obj = getContractDO(contractId);
            if (!obj.isEmpty()) {
                Row row = obj.getRow("AccountContract");
                Long servId = (Long)row.get("SERVICEPLANID");
                return servId;
            }
        }
		return null;
	}

	
	/**
	 * This method gets the accountId based on the contractId.
	 * @param contractId contract id
	 * @return accountId if the arguments is valid, else null
	 * @throws Exception
	 */
	public Long getAccountIdFromContId(Long contractId) throws Exception {
	    // Same as getAccountForContract.
	    return getAccountForContract(contractId);
	}

	
	/**
	 * This method returns the contract DO from the AccountContract table with the given contract id
	 * @param contractId the contract ID of the AccountContract
	 * @return DataObject of the given contract Id
	 * @throws Exception 
	 */
	public DataObject getContractDO(Long contractId) throws Exception {
	    
	    // Returns an empty DataObject for unknown ids, including 0.
	    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractId, QueryConstants.EQUAL);
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
        return  DataAccessUtil.getInstance().get(sq);
	}

	/**
	 * This method returns the contract DO from the WorkorderToContract table with the given workOrder id
	 * @param workOrderId the WorkOrder ID of the workorder
	 * @return DataObject of the given contract Id
	 * @throws Exception 
	 */
	public DataObject getWorkOrderToContractDO(Long workOrderId) throws Exception{
	    
	    // Empty when the request has no contract link.
	    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkorderToContract"));
        Criteria crit = new Criteria(Column.getColumn("WorkorderToContract", "WORKORDERID"), workOrderId, QueryConstants.EQUAL);
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("WorkorderToContract", "*"));
		return DataAccessUtil.getInstance().get(sq);
	}

	/**
	 * This method gets the details of the given service plan.
	 * @param servicePlanId service plan id
	 * @return ServicePlanDetails of the given service plan
	 * @throws Exception 
	 */
	public ServicePlanDetails getServicePlan(Long servicePlanId) throws Exception {
	    // Null for a null or unknown plan id, since the map has no such key.
	    HashMap<Long, ServicePlanDetails> servicePlans = getServicePlanCache();
	    return servicePlans.get(servicePlanId);
	}

	
	/**
	 * Builds a ServicePlanDetails for every plan, with its options and ordered bill rules, from a
	 * single query. The map is cached as SERVICE_PLAN, stored with the ServicePlan and
	 * ServicePlanOption table names.
	 */
	private HashMap<Long, ServicePlanDetails> getServicePlanCache() throws Exception{
		ArrayList<String> tableNames=new ArrayList<String>();
		tableNames.add("ServicePlan");
		tableNames.add("ServicePlanOption");
		// The cache hit returns the shared map itself, so callers must not change it.
		HashMap<Long, ServicePlanDetails> servicePlansMap=(HashMap<Long, ServicePlanDetails>) CacheUtil.getFromCache("SERVICE_PLAN", tableNames, false);
		if(servicePlansMap == null){
		try{
			SelectQuery sQuery = new SelectQueryImpl(Table.getTable("ServicePlan"));
			Join join= new Join("ServicePlan","ServicePlanOption", new String[]{"SERVICEPLANID"},new String[]{"SERVICEPLANID"}, Join.LEFT_JOIN);
			sQuery.addJoin(join);
			Join join1= new Join("ServicePlan","ServicePlanToBillRule", new String[]{"SERVICEPLANID"},new String[]{"SERVICEPLANID"}, Join.LEFT_JOIN);
			sQuery.addJoin(join1);
			sQuery.addSelectColumn(Column.getColumn("ServicePlan","*"));
			sQuery.addSelectColumn(Column.getColumn("ServicePlanOption","*"));
			sQuery.addSelectColumn(Column.getColumn("ServicePlanToBillRule","*"));
			// Bill rules are sorted by ORDERID so that the LinkedHashMap filled below keeps that
			// order.
			sQuery.addSortColumn(new SortColumn(Column.getColumn("ServicePlanToBillRule", "ORDERID"), true));
			DataObject serDO =DataAccess.get(sQuery);
			servicePlansMap = new HashMap<Long, ServicePlanDetails>();
			Iterator serIter = serDO.getRows("ServicePlan");
			while(serIter.hasNext()){
				Row serRow = (Row)serIter.next();
				
				/*
				*Create the ServicePlanDetail
				*/
				Long spID = (Long)serRow.get("SERVICEPLANID");
				String spName = (String)serRow.get("SERVICEPLANNAME");
				String servicePlanType =  (String)serRow.get("PLANTYPE");
				// Unboxed straight away, so every plan row needs a BILLINGMODE.
				int billingMode  = (Integer)serRow.get("BILLINGMODE");
				Long fixedAllowence = (Long)serRow.get("FIXEDMONTHLYUNITS");
				Double fixedBaseCharge = (Double)serRow.get("FIXEDMONTHLYCHARGES");
				Boolean blockRequest = (Boolean)serRow.get("BLOCKREQUEST");
				String timePeriod = (String)serRow.get("TIMEPERIOD");
				Boolean diffPricing = (Boolean)serRow.get("DIFFERENTIALPRICING");
				
				Double fixedCostPerReq = 0.0D;
				Double fixedCostPerHour = 0.0D;
				Double opHourCost = (Double) serRow.get("OPERATIONALHOURCOST");
                Double nonOpHourCost = (Double) serRow.get("NONOPERATIONALHOURCOST");
                Double weekendHourCost = (Double) serRow.get("WEEKENDHOURCOST");
                Double holidayHourCost = (Double) serRow.get("HOLIDAYHOURCOST");
                // For Charge Per Hour without differential pricing, FIXEDHOURCOST is the hourly
                // rate. Otherwise the same column is stored as the per-request cost.
                // DIFFERENTIALPRICING is unboxed only when the plan is Charge Per Hour.
                if("Charge Per Hour".equals(servicePlanType) && !diffPricing){
    				fixedCostPerHour = (Double)serRow.get("FIXEDHOURCOST");
                }else{
    				fixedCostPerReq = (Double)serRow.get("FIXEDHOURCOST");
                }
                // Plan-level costs; each bill rule gets its own CostDetails further down, built
                // with the same rule.
                CostDetails costDetails = createCostDetails(servicePlanType, diffPricing, fixedCostPerReq, fixedCostPerHour, 
                        opHourCost, nonOpHourCost, weekendHourCost, holidayHourCost);
                
                ServicePlanDetails sdDet = new ServicePlanDetails(spID, spName, servicePlanType, billingMode,fixedAllowence,fixedBaseCharge,
                				blockRequest,timePeriod,costDetails);
                /*
                * getting the Additional options for the ServicePlan
                */
                Criteria criteria = new Criteria(Column.getColumn("ServicePlanOption", "SERVICEPLANID"), serRow.get("SERVICEPLANID"), QueryConstants.EQUAL);
        		// Options and bill rules are taken from the shared DataObject by plan id, which
        		// avoids a query per plan.
        		Iterator opIter = serDO.getRows("ServicePlanOption", criteria);
        		while(opIter.hasNext()){
        			Row opRow = (Row)opIter.next();
        			String name = (String)opRow.get("OPTIONNAME");
        			Boolean value = (Boolean)opRow.get("OPTIONVALUE");
        			sdDet.setAdditionalOption(name,value);
        		}
        		// Options are set before the bill rules, which do not depend on them.
        		sdDet.setDiffrentialPricing(diffPricing);
        		LinkedHashMap<Long, SPBillRuleDetails> spBillRuleDetailsMap = new LinkedHashMap<Long, SPBillRuleDetails>();
                Criteria spToBRCriteria = new Criteria(Column.getColumn("ServicePlanToBillRule", "SERVICEPLANID"), serRow.get("SERVICEPLANID"), QueryConstants.EQUAL);
                Iterator spToBRItr = serDO.getRows("ServicePlanToBillRule", spToBRCriteria);
                while(spToBRItr.hasNext()){
                    Row spToBRRow = (Row)spToBRItr.next();
                    Long spBrId = (Long)spToBRRow.get("SPBRID");
                    Long billRuleId = (Long)spToBRRow.get("BILLRULEID");
                    Long orderId = (Long)spToBRRow.get("ORDERID");
                    
                    Double spbrFixedCostPerReq = (Double)spToBRRow.get("FIXEDCOSTPERREQ");
                    Double spbrFixedCostPerHour = (Double)spToBRRow.get("FIXEDCOSTPERHOUR");
                    Double spbrOpHourCost = (Double)spToBRRow.get("OPHOURCOST");
                    Double spbrNonOpHourCost = (Double)spToBRRow.get("NONOPHOURCOST");
                    Double spbrWeekendHourCost = (Double)spToBRRow.get("WEEKENDHOURCOST");
                    Double spbrHolidayHourCost = (Double)spToBRRow.get("HOLIDAYHOURCOST");
                    
                    CostDetails spbrcostDetails = createCostDetails(servicePlanType, diffPricing, spbrFixedCostPerReq, spbrFixedCostPerHour, 
                            spbrOpHourCost, spbrNonOpHourCost, spbrWeekendHourCost, spbrHolidayHourCost);
                    
                    SPBillRuleDetails billRuleDetails = new SPBillRuleDetails(spBrId, billRuleId, orderId, spbrcostDetails);
                    // Keyed by SPBRID in insertion order, which follows ORDERID because of the
                    // sort.
                    spBillRuleDetailsMap.put(spBrId, billRuleDetails);
                }
                sdDet.setSPBillRuleDetailsMap(spBillRuleDetailsMap);
        		// Only fully built plans enter the map.
        		servicePlansMap.put(spID, sdDet);
			}
			// The map is cached only after every plan has been built. If an exception is thrown,
			// it is logged and rethrown, and nothing is cached.
			CacheUtil.addToCache("SERVICE_PLAN", servicePlansMap, tableNames); 
        }catch(Exception ex){
            // The cause is logged before it is rethrown to the caller.
            logger.log(Level.SEVERE, "Exception while building the service plan map", ex);
            throw ex;
        }
		}
		return servicePlansMap;
	}

	/**
	 * For Charge Per Hour without differential pricing, each of the four hour-category rates
	 * becomes the single fixed hourly rate, so code that prices by category works the same for
	 * both kinds of plan. Example: a fixed rate of 50.0 sets the operational, non-operational,
	 * weekend and holiday rates to 50.0. In every other case the rates pass through as given.
	 */
	private CostDetails createCostDetails(String servicePlanType, Boolean diffPricing, Double fixedCostPerReq, Double fixedCostPerHour, 
			Double opHourCost, Double nonOpHourCost,Double weekendHourCost,Double holidayHourCost) {
    	if("Charge Per Hour".equals(servicePlanType) && !diffPricing){
			opHourCost = fixedCostPerHour;
			nonOpHourCost = fixedCostPerHour;
			weekendHourCost = fixedCostPerHour;
			holidayHourCost = fixedCostPerHour;
        }
		CostDetails costDetails = new CostDetails(fixedCostPerReq, fixedCostPerHour, opHourCost, nonOpHourCost,
				weekendHourCost,holidayHourCost);
		return costDetails;
	}

	/*	Method which returns the currency of the contract associated with the request.
	 *	@param workOrderId WorkOrder Id
	 *	@return String of the currency of the contract based on the request Id.
	 */
	public String getCurrency(Long workOrderId) throws Exception {
	    
	    // The contract's currency applies only while the request's contract is active.
	    Long contractId = getContractId(workOrderId);
	    // isBillingEnabled looks the contract up again from the request.
	    if (isBillingEnabled(workOrderId)) {
        	Criteria crt = new Criteria( Column.getColumn("AccountContract", "CONTRACTID"), contractId, QueryConstants.EQUAL );
        	crt = crt.and( new Criteria( Column.getColumn("AccountContract", "ISACTIVECONTRACT"), Boolean.TRUE, QueryConstants.EQUAL ) );
        	return (String) DBUtilities.getInstance().getResultObject("AccountContract", crt, "CURRENCY");
        }
	    // Requests without an active contract fall back to the system-wide cost unit.
	    return CommonUtil.getInstance().getCostUnit();	//return the default currency
	}

	
	/** Whether worklog hours are split by the operational hours of the request's SLA (BILLING_WORKLOG / ShowDiffHoursSLABased). */
	public boolean showDiffHoursSLABased() throws Exception {
		Criteria crit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "BILLING_WORKLOG", QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "ShowDiffHoursSLABased", QueryConstants.EQUAL));
		DataObject dataObject = DataAccessUtil.getInstance().get("GlobalConfig", crit);
		// A missing row, or any value other than "true" in any letter case, gives false.
		return dataObject.containsTable("GlobalConfig") && Boolean.parseBoolean((String) dataObject.getFirstValue("GlobalConfig","PARAMVALUE"));
	}

	/** Whether the account's default contract exists and is active. */
	public boolean hasActiveDefaultContract(Long accountId) throws Exception {
		// False when the account has no default contract or that contract is missing or not
		// active.
		Long contractId = getDefaultContId(accountId);
		if (contractId == null) {
			return false;
		}
		DataObject obj = getContractDO(contractId);
		return !obj.isEmpty() && Boolean.TRUE.equals(obj.getFirstValue("AccountContract", "ISACTIVECONTRACT"));
	}

	/** Whether the contract's current bill cycle blocks further usage (BillCycle.BLOCKEDSTATE other than 0). */
	public boolean isFurtherUsageBlockedForCurrentBillCycle(Long contractId) throws Exception {
		// The first BillCycle row of the contract is the one read.
		DataObject obj = DataAccessUtil.getInstance().get("BillCycle", new Criteria(Column.getColumn("BillCycle", "CONTRACTID"), contractId, QueryConstants.EQUAL));
		Object state = obj.containsTable("BillCycle") ? obj.getFirstValue("BillCycle", "BLOCKEDSTATE") : null;
		// Blocked means a stored BLOCKEDSTATE other than 0; no row or a null state counts as not
		// blocked.
		return state != null && ((Number) state).intValue() != 0;
	}

	/** The contract as a lookup value: its id, name and number. */
	public JSONObject getContractAsJson(Long contractId) throws Exception {
		// Null for an unknown contract. The id is sent as a string, and a missing name or number
		// becomes JSON null so the keys are present in every result.
		DataObject obj = getContractDO(contractId);
		if (obj.isEmpty()) {
			return null;
		}
		Row row = obj.getFirstRow("AccountContract");
		JSONObject json = new JSONObject();
		json.put("id", String.valueOf(row.get("CONTRACTID")));
		json.put("name", row.get("CONTRACTNAME") == null ? JSONObject.NULL : row.get("CONTRACTNAME"));
		json.put("contract_number", row.get("CONTRACTNO") == null ? JSONObject.NULL : row.get("CONTRACTNO"));
		return json;
	}

	/**
	 * Reads the ShowDiffHours flag of the BILLING_WORKLOG category.
	 */
	public boolean showDiffHours() throws Exception {
	    Criteria crit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "BILLING_WORKLOG", QueryConstants.EQUAL);
        Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "ShowDiffHours", QueryConstants.EQUAL);
        DataObject dataObject = DataAccessUtil.getInstance().get("GlobalConfig", crit.and(crit1));
        String isSelected = null;
        if (dataObject.containsTable("GlobalConfig")){
            isSelected = (String) dataObject.getFirstValue("GlobalConfig","PARAMVALUE");
        }
        // parseBoolean of null gives false, so a missing row means the flag is off.
        return Boolean.parseBoolean(isSelected);
	}

	
    /**
	 * This method returns true if the given requestId is Billable request in MSP.
	 * @param requestId the Incident Id
	 * @return true if the given request Id is billable request for MSP.
	 * @throws Exception 
	 */
	public Boolean isBillable(Long requestId) throws Exception {
		// A request is billable unless it has a NonBillableRequests row; markRequestBillable
		// deletes that row and markRequestNonBillable adds it.
		DataObject dobj = DataAccessUtil.getInstance().get("NonBillableRequests",
				new Criteria(new Column("NonBillableRequests", "REQUESTID"), requestId, QueryConstants.EQUAL));

		return !dobj.containsTable("NonBillableRequests");
	}

	
    /**
	 * This method returns true if the given account have any active contracts mapped to it.
	 * @param accountId the Account Id
	 * @return true if the given account have any active contracts mapped to it.
	 * @throws Exception 
	 */
    public boolean isBillingEnabledForAccount(Long accountId) throws Exception{
    	// True when the account has at least one active contract.
    	DataObject obj = getActiveContractDO(accountId);
    	if (obj.isEmpty()){
		    return false;
		}
    	return true;
    }

	
	/**
	 * This method returns true if the contract mapped to the given request is active.
	 * @param workOrderId the workOrder Id
	 * @return true if the given request have an active contract mapped to it.
	 * @throws Exception 
	 */
	public boolean isBillingEnabled(Long workOrderId) throws Exception{
		// Only ACTIVE counts, so a future, inactive or missing contract, including id 0, gives
		// false.
		Long contractId =  getContractId(workOrderId);
		String status = getContractStatus(contractId);
		
		if( status.equals("ACTIVE")) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The stored ISACTIVECONTRACT flag comes before dates. An inactive contract whose STARTDATE
	 * lies after now is FUTURECONTRACT, and any other inactive one is INACTIVE. No row gives
	 * NOCONTRACT.
	 */
	public String getContractStatus(Long contractId) throws Exception{
		
		DataObject dob = getContractDO(contractId);
		if(!dob.isEmpty()){
			if((Boolean)dob.getRow("AccountContract").get("ISACTIVECONTRACT")) {
				return "ACTIVE";
			}
			else if(((Long)dob.getRow("AccountContract").get("STARTDATE")) > System.currentTimeMillis()) {

				// Not active and starting after the current time.
				return "FUTURECONTRACT";
			}
			else{
			    return "INACTIVE";
			}
		}
		else{
		    	return "NOCONTRACT";
		}
	}

    
	/**
	 * This method updates the billing consumption in the BillCycle table based on the given contract id, unit and operational unit
	 * @param contractId contract id
	 * @param unit consumed Units
	 * @param	operUnits operational consumed Units
	 * @throws Exception
	 */
	public void addConsumedUnits( Long contractId, Long unit, Long operUnits ) throws Exception {
		
		//first get the current billcycle and update the consumed units
		SelectQuery sq = new SelectQueryImpl(Table.getTable("BillCycle"));
		// Applies signed deltas to the contract's BillCycle row and floors both results at zero.
		// It then checks the usage notification against operational or total units, depending on
		// the plan's deductOnlyOperHours option. With no BillCycle row nothing is written and
		// nothing is notified.
		sq.addSelectColumn(Column.getColumn("BillCycle", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("BillCycle", "CONTRACTID"), contractId, QueryConstants.EQUAL));
		DataObject dobj = DataAccessUtil.getInstance().get(sq);
		if(!dobj.isEmpty()){
			// Read through toString so that stored values of either integer width parse;
			// addBillCycleRow writes plain int zeros.
			Long oldUnits = new Long( ((dobj.getRow("BillCycle")).get("CONSUMEDUNITS")).toString() );
            Long oldOperUnits = new Long( ((dobj.getRow("BillCycle")).get("OPERATIONALCONSUMEDUNITS")).toString() );
			Row row = dobj.getRow("BillCycle");
			// Example: CONSUMEDUNITS 3600000 with a delta of -7200000 gives -3600000, which the
			// check below raises to 0.
			unit = oldUnits + unit;
			operUnits = oldOperUnits + operUnits;
			// Giving back more than was counted leaves the counter at zero rather than negative.
			if( unit < 0 ) {
			    unit = 0L;
			}
			if( operUnits < 0 ) {
			    operUnits = 0L;
			}
			row.set("CONSUMEDUNITS",unit);
			row.set("OPERATIONALCONSUMEDUNITS",operUnits);
			dobj.updateRow(row);
			ResourcesUtil.getInstance().update(dobj);
			// Plans that count only operational time are notified on OPERATIONALCONSUMEDUNITS, and
			// all others on CONSUMEDUNITS.
			if( isDeductOnlyOperAllowance(getServicePlanIdFromContId(contractId)) ) {
				notifyUsage( contractId, operUnits );
			}
			else {
				notifyUsage( contractId, unit );
			}
		}
	}

	/**
	 * This method mails the contract's usage notification address when usage reached the threshold
	 * @param contractId Contract ID
	 * @param consumedUnits Consumed units to check whether the usage notify limit reached or not
	 * @throws Exception
	 */
	public void notifyUsage( Long contractId, Long consumedUnits ) throws Exception {

		// Mails the contract's usage address once consumption reaches USAGENOTIFYLIMIT percent of
		// the allowance. The mail goes out only while ISNOTIFIED is false, which is set to true
		// after a successful send. Example: a limit of 80 with an allowance of 36000000 gives
		// 28800000, so 30000000 consumed triggers the mail.
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AccountContract"));
		sql.addSelectColumn(Column.getColumn("AccountContract", "*"));
		Criteria crit=new Criteria(Column.getColumn("AccountContract", "CONTRACTID"),contractId, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"),true, QueryConstants.EQUAL));
		// A contract that was already notified is not mailed again.
		crit = crit.and(new Criteria(Column.getColumn("AccountContract", "ISNOTIFIED"),false, QueryConstants.EQUAL));
		// A limit of 0 or less turns the notification off.
		crit = crit.and( new Criteria(Column.getColumn("AccountContract", "USAGENOTIFYLIMIT"), 0, QueryConstants.GREATER_THAN) );
		sql.setCriteria(crit);
		DataObject billingCont=DataAccessUtil.getInstance().get(sql);
		if( !billingCont.isEmpty() ) {
			Row contractRow = billingCont.getRow("AccountContract");
			Integer usagePercentage = (Integer)contractRow.get("USAGENOTIFYLIMIT");
			ServicePlanDetails spDet = getServicePlanForContract(contractId);
			String planType = spDet.getPlanType();
			Long totalAllowance = getAllowance(contractId);
			Long consumedDuringTopUp = (Long)contractRow.get("CONSUMEDDURINGTOPUP");
			// A CONSUMEDDURINGTOPUP of -1 means there is no top-up baseline. Otherwise the units
			// used before the top-up come off both sides. Example: allowance 100, consumed 70 and
			// baseline 40 become 60 and 30.
			if( consumedDuringTopUp != -1L ) {
				totalAllowance -= consumedDuringTopUp;
				consumedUnits -= consumedDuringTopUp;
			}

			// Long arithmetic truncates, so a limit of 80 on an allowance of 7 gives 560/100 = 5.
			Long notifyUnits = (usagePercentage * totalAllowance)/100;
			// Fixed Charge contracts are never mailed.
			if( consumedUnits >= notifyUnits && !"Fixed Charge".equals(planType) ) {
				logger.log(Level.FINE, "Usage Notification Limit reached for contract ID:"+contractId
						+" consumedUnits:"+consumedUnits+" notifyUnits:"+notifyUnits);
				String mailAddress = contractRow.get("USAGENOTIFYEMAIL").toString();
				try {
					AccountContractNotification.getInstance().localMailSend(contractId, mailAddress, "Usage_Limit_Notify");
					logger.log(Level.FINE,"Notification mail sent to "+mailAddress+" as Usage Notification Limit reached for contract ID:"+contractId);
					// The flag is set only after the mail call returns.
					contractRow.set("ISNOTIFIED", true);
					billingCont.updateRow(contractRow);
					ResourcesUtil.getInstance().update(billingCont);
				}
				catch(Exception e) {
					// A failed send is printed and ISNOTIFIED stays false, so the next usage
					// change tries again.
					e.printStackTrace();
				}
			}
		}
	}

	
	

	/**
	 * This method gets the contract Name from account contract based on the contract Id.
	 * @param contractId contract id
	 * @return Contract Name
	 * @throws Exception 
	 */
	public String getContractNameFromContractId(Long contractId) throws Exception {

		// Expects the contract to exist, since the row is read without an empty check.
		SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("AccountContract"));
		Criteria cri=new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(Column.getColumn("AccountContract","*"));
		DataObject accDO=DataAccessUtil.getInstance().get(sql);

		Row rw=accDO.getRow("AccountContract");
		return (String)rw.get("CONTRACTNAME");
	}

    /**
     * True when the contract is the default contract of any account.
     */
    public Boolean isDefaultContract(Long contractId) throws Exception {

        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountToDefaultContract"));
        Criteria cri = new Criteria(Column.getColumn("AccountToDefaultContract", "CONTRACTID"), contractId, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(Column.getColumn("AccountToDefaultContract", "*"));
        DataObject accDO = DataAccessUtil.getInstance().get(sql);
        return !accDO.isEmpty();
    }

    /**
     * True only when the contract is active and belongs to the request's account.
     */
    public Boolean isValidContract(Long requestId, Long contractId) throws Exception {
        Long accountId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountContract"));
        Criteria cri = new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractId, QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
        cri = cri.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), Boolean.TRUE, QueryConstants.EQUAL));
        sql.setCriteria(cri);
        sql.addSelectColumn(Column.getColumn("AccountContract", "*"));
        DataObject contractDO = DataAccessUtil.getInstance().get(sql);
        if (contractDO.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Null when the worklog has no contract link.
     */
    public Long getContractIdFromChargeId(Long chargeId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorklogToContract"));
        Criteria crit = new Criteria(Column.getColumn("WorklogToContract", "CHARGEID"), chargeId, QueryConstants.EQUAL);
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
     * A contract matches when its start or expiry is at or after startTime, and its start or
     * expiry is at or before endTime. Example: a contract from 10 to 20 with a range of 15 to 18
     * matches, because expiry 20 >= 15 and start 10 <= 18. ISACTIVECONTRACT is not consulted.
     */
    public Boolean isContractActiveInTimePeriod(Long contractId, Long startTime, Long endTime) throws Exception {
        if (contractId != null) {
            DataObject dob = null;
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));

            // Either date may satisfy each side of the overlap test.
            Criteria crit1 = new Criteria(new Column("AccountContract", "STARTDATE"), startTime, QueryConstants.GREATER_EQUAL);
            crit1 = crit1.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), startTime, QueryConstants.GREATER_EQUAL));

            Criteria crit2 = new Criteria(new Column("AccountContract", "STARTDATE"), endTime, QueryConstants.LESS_EQUAL);
            crit2 = crit2.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), endTime, QueryConstants.LESS_EQUAL));

            // Both sides must hold.
            crit1 = crit1.and(crit2);

            Criteria crit3 = new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractId, QueryConstants.EQUAL);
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
     * Same overlap test as isContractActiveInTimePeriod, for the account's contracts with the
     * given name. The dates arrive as yyyy-MM-dd text. A null account or name gives null rather
     * than an empty DataObject.
     */
    public DataObject getContractDOContainsContractName(Long accountId, String contractName, String startDate, String endDate) throws Exception {
        if (accountId != null && contractName != null) {
            DataObject dob = null;

            // The date strings are converted with DateTime.dateInLong before they go into the
            // criteria.
            Long startLong = DateTime.dateInLong(startDate, "yyyy-MM-dd");
            Long endLong = DateTime.dateInLong(endDate, "yyyy-MM-dd");

            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));

            Criteria crit1 = new Criteria(new Column("AccountContract", "STARTDATE"), startLong, QueryConstants.GREATER_EQUAL);
            crit1 = crit1.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), startLong, QueryConstants.GREATER_EQUAL));

            Criteria crit2 = new Criteria(new Column("AccountContract", "STARTDATE"), endLong, QueryConstants.LESS_EQUAL);
            crit2 = crit2.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), endLong, QueryConstants.LESS_EQUAL));

            crit1 = crit1.and(crit2);

            Criteria crit3 = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
            crit3 = crit3.and(new Criteria(Column.getColumn("AccountContract", "CONTRACTNAME"), contractName, QueryConstants.EQUAL));
            crit1 = crit1.and(crit3);

            sq.addSelectColumn(new Column("AccountContract", "*"));
            sq.setCriteria(crit1);
            dob = DataAccessUtil.getInstance().get(sq);

            return dob;
        }
        return null;
    }

    
    /**
     * Passing a null action means the request must already be closed to count.
     */
    public void addConsumedUnitsForRequest(Long requestID) throws Exception {
        addConsumedUnitsForRequest(requestID, null);
    }

    /**
     * Adds a request's consumption to its contract. Incident plans add one unit, and Charge Per
     * Hour adds the billable worklog time. It applies to closed requests, or to any request being
     * restored, that have a contract.
     */
    public void addConsumedUnitsForRequest(Long requestID, ActionOnWorkOrder action) throws Exception {
        // RESTORE bypasses the closed check, so a restored request counts again even before it
        // closes.
        if (( MSPWorkOrderUtil.getInstance().isWorkOrderClosed(requestID) || action == ActionOnWorkOrder.RESTORE )&& isRequestInContract(requestID)) {
            Long contractId = getContractId(requestID);
            String planType = getServicePlan(getServicePlanIdFromContId(contractId)).getPlanType();
            // The incident unit counts once: only for a billable, NOT_BILLED request on an active
            // contract.
            if (isIncidentBasedServicePlan(planType) && isBillable(requestID) && isActiveContract(contractId) && NOT_BILLED.equals(getWorkOrderBillingStatus(requestID))) {
                addConsumedUnits(contractId, 1l, 0l);
            } else if ("Charge Per Hour".equals(planType)) {
                addConsumedUnitsforCPHPlanRequest(requestID, action);
            }
        }
    }

     /**
      * True only when a NoBillRequestCharges row with ISBILLABLEWORKLOG true exists. A worklog
      * without such a row counts as non-billable here, while isBillableWorkLog(DataObject) treats
      * a missing table as billable.
      */
     public Boolean isBillableWorkLog(Long chargeId) throws Exception{
        Criteria crit = new Criteria(Column.getColumn("NoBillRequestCharges", "REQUESTCHARGEID"), chargeId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("NoBillRequestCharges", "ISBILLABLEWORKLOG"), true, QueryConstants.EQUAL));
        DataObject dataObject = DataAccessUtil.getInstance().get("NoBillRequestCharges", crit);
        if(dataObject.containsTable("NoBillRequestCharges"))
            return true;
        else
            return false;
    }

    /**
     * Inverse of addConsumedUnitsForRequest. For incident plans the closed and status checks are
     * made here. For Charge Per Hour the per-worklog rules, including the action, sit in
     * removeConsumedUnitsforCPHPlanRequest.
     */
    public void removeConsumedUnitsForRequest(Long requestID, ActionOnWorkOrder action) throws Exception {
        if (isRequestInContract(requestID)) {
            Boolean woClosed = MSPWorkOrderUtil.getInstance().isWorkOrderClosed(requestID);
            Long woContractId = getContractId(requestID);
            String planType = getServicePlan(getServicePlanIdFromContId(woContractId)).getPlanType();
            // The unit is given back only under the same conditions under which it was counted.
            if (isIncidentBasedServicePlan(planType) && woClosed && isBillable(requestID) && isActiveContract(woContractId) && NOT_BILLED.equals(getWorkOrderBillingStatus(requestID))) {
                addConsumedUnits(woContractId, -1l, 0l);
            } else if ("Charge Per Hour".equals(planType)) {
                removeConsumedUnitsforCPHPlanRequest(requestID, action);
            }
        }
    }

    /**
     * Loads the request's billable worklogs with their hour breakdown. There is no task filter, so
     * unlike getRequestChargesDO this includes task worklogs.
     */
    public DataObject getWorkLogsDO(Long requestID) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
        Join join = new Join("WorkOrderToCharge", "ChargesTable", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        join = new Join("WorkOrderToCharge", "DiffRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.LEFT_JOIN);
        sq.addJoin(join);

        // The inner join together with the criterion below drops worklogs without a billable flag.
        join = new Join("WorkOrderToCharge", "NoBillRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.INNER_JOIN);
        sq.addJoin(join);

        sq.addSelectColumn(new Column("ChargesTable", "*"));
        sq.addSelectColumn(new Column("DiffRequestCharges", "*"));

        Criteria crit = new Criteria(new Column("WorkOrderToCharge", "WORKORDERID"), requestID, QueryConstants.EQUAL);

        // Only billable worklogs count towards contract consumption.
        Criteria billableWorkLogCrit = new Criteria(new Column("NoBillRequestCharges", "ISBILLABLEWORKLOG"), true, QueryConstants.EQUAL);
        crit = crit.and(billableWorkLogCrit);
        sq.setCriteria(crit);
        return DataAccessUtil.getInstance().get(sq);
    }

     /**
      * Returns a select with criteria only; callers add the columns and joins they need.
      */
     public SelectQueryImpl getQueryForWorkLogsOfWorkOrder(Object workOrderId,boolean includeTaskWorkLogs) {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
        Criteria crit = new Criteria(Column.getColumn("WorkOrderToCharge", "WORKORDERID"), workOrderId, QueryConstants.EQUAL);
        // The left join plus the TASKID null test removes worklogs that belong to a task.
        if(!includeTaskWorkLogs){ // exclude task worklogs
            sq.addJoin(new Join("WorkOrderToCharge","TaskToCharge",new String [] {"CHARGEID"},new String [] {"CHARGEID"},Join.LEFT_JOIN));
            crit = crit.and(new Criteria(Column.getColumn("TaskToCharge", "TASKID"), null, QueryConstants.EQUAL));
        }
        sq.setCriteria(crit);
        return sq;   
    }

    /**
     * Base select of billable worklogs across all requests. Callers AND their own filter onto
     * getCriteria().
     */
    private SelectQueryImpl getBillableWorkLogQuery() throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
        Join join = new Join("WorkOrderToCharge", "ChargesTable", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        sq.addSelectColumn(new Column("ChargesTable", "*"));

        // An inner join, so worklogs without a billable flag row are excluded.
        Join join1 = new Join("ChargesTable", "NoBillRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.INNER_JOIN);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("NoBillRequestCharges", "*"));

        Criteria crit = new Criteria(new Column("NoBillRequestCharges", "ISBILLABLEWORKLOG"), true, QueryConstants.EQUAL);
        sq.setCriteria(crit);
        return sq;
    }

    
     /**
      * Adds each billable, NOT_BILLED worklog's time to the contract in its own WorklogToContract
      * row, which may differ from the request's contract.
      */
     public void addConsumedUnitsforCPHPlanRequest(Long requestID, ActionOnWorkOrder action) throws Exception {
        DataObject workLogsDO = getWorkLogsDO(requestID);// billable work logs of the request
        if (!workLogsDO.isEmpty()) {

            Iterator itr = workLogsDO.getRows("ChargesTable");
            while (itr.hasNext()) {

                Row workLogRow = (Row) itr.next();
                Row diffRow = workLogsDO.getRow("DiffRequestCharges", workLogRow);
                Long chargeId = (Long) workLogRow.get("CHARGEID");

                // Null when the worklog has no contract link, which then fails isActiveContract.
                Long contId = getContractIdFromChargeId(chargeId); 
                // Contracts that bill unclosed requests are skipped except on RESTORE, since
                // updateConsumedUnits already counts their worklogs when a worklog is saved.
                if (isBillableWorkLog(chargeId) && ( !billUnclosed(contId) || action == ActionOnWorkOrder.RESTORE ) && isActiveContract(contId) && NOT_BILLED.equals(getWorkLogBillingStatus(chargeId))) {
                    Long units = (Long) workLogRow.get("TIMESPENT");
                    Long operUnits = 0l;
                    // Operational time counts only when the breakdown enables it; the
                    // DiffRequestCharges row is read without a null check.
                    if ((Boolean) diffRow.get("OPERATIONALENABLE")) {
                        operUnits = (Long) diffRow.get("OPERATIONALHOURS"); // update operational hours, if enabled
                    }
                    addConsumedUnits(contId, units, operUnits);
                }
            }
        }
    }

    /**
     * Gives back the time of NOT_BILLED worklogs on active contracts when the request is closed or
     * the worklog's contract bills unclosed requests.
     */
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
                // On MERGE or REOPEN, contracts that bill unclosed requests keep their units,
                // because those worklogs still count while the request is open. Example: reopening
                // under such a contract changes nothing, while deleting the request gives the time
                // back.
                if ( ( woClosed || billUnclosed(wlContractId) ) && NOT_BILLED.equals(getWorkLogBillingStatus(chargeId)) && isActiveContract(wlContractId) && ( !( action == ActionOnWorkOrder.MERGE || action == ActionOnWorkOrder.REOPEN ) || !billUnclosed(wlContractId) )) {
                    Long units = (Long) workLogRow.get("TIMESPENT");
                    Long operUnits = 0l;
                    if ((Boolean) diffRow.get("OPERATIONALENABLE")) {
                        operUnits = (Long) diffRow.get("OPERATIONALHOURS");
                    }
                    // Negated deltas go through addConsumedUnits, which floors the counters at
                    // zero.
                    addConsumedUnits(wlContractId, -units, -operUnits);
                }
            }
        }
    }

    /**
     * One charge with its optional hour breakdown, which setWorklogTimeInMap and the Fixed Charge
     * conversion read.
     */
    public DataObject getChargesDO(Long chargeId) throws Exception {
        DataObject dob = null;
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ChargesTable"));
        Join join = new Join("ChargesTable", "DiffRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.LEFT_JOIN);
        Criteria crit = new Criteria(new Column("ChargesTable", "CHARGEID"), chargeId, QueryConstants.EQUAL);
        sq.addJoin(join);

        sq.addSelectColumn(new Column("ChargesTable", "*"));
        sq.addSelectColumn(new Column("DiffRequestCharges", "*"));


        sq.setCriteria(crit);
        dob = DataAccessUtil.getInstance().get(sq);
        return dob;
    }

    /**
     * Same date overlap test as isContractActiveInTimePeriod, over the contracts of every account.
     * ISACTIVECONTRACT is not consulted.
     */
    public DataObject getActiveContractsBetween(Long startTime, Long endTime) throws Exception {
        DataObject dob = null;
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));

        Criteria crit1 = new Criteria(new Column("AccountContract", "STARTDATE"), startTime, QueryConstants.GREATER_EQUAL);
        crit1 = crit1.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), startTime, QueryConstants.GREATER_EQUAL));

        Criteria crit2 = new Criteria(new Column("AccountContract", "STARTDATE"), endTime, QueryConstants.LESS_EQUAL);
        crit2 = crit2.or(new Criteria(new Column("AccountContract", "EXPIRYDATE"), endTime, QueryConstants.LESS_EQUAL));

        crit1 = crit1.and(crit2);


        sq.addSelectColumn(new Column("AccountContract", "*"));
        sq.setCriteria(crit1);
        dob = DataAccessUtil.getInstance().get(sq);
        return dob;
    }

    /**
     * Creates the worklog's NoBillRequestCharges row with the given flag.
     */
    public void addWorkLogBillability(Long reqChargeId, boolean markAsBillable) throws Exception {
        //Add to NonBillable charge table
        DataObject DO = ResourcesUtil.getInstance().constructDataObject();
        Row row1 = new Row("NoBillRequestCharges");
        row1.set("REQUESTCHARGEID", reqChargeId);
        row1.set("ISBILLABLEWORKLOG", markAsBillable);
        DO.addRow(row1);
        ResourcesUtil.getInstance().add(DO);

        // For a non-billable worklog, WorkLogCharges.TIMESPENT is zeroed so the worklog adds no
        // time to billing sums.
        if (markAsBillable == false) {
            UpdateQueryImpl upSql = new UpdateQueryImpl("WorkLogCharges");
            Criteria crit = new Criteria(new Column("WorkLogCharges", "REQUESTCHARGEID"), reqChargeId, QueryConstants.EQUAL);
            upSql.setCriteria(crit);
            //set the non billable worklog hours as '0'
            upSql.setUpdateColumn("TIMESPENT", 0l);
            ResourcesUtil.getInstance().update(upSql);
        }
    }

    /**
     * Returns true for a null or -1 id, or for a worklog whose flag row says non-billable. It runs
     * a raw query and closes the connection and DataSet in finally.
     */
    public boolean isNonBillableRequestCharge(Long reqChargeId) throws Exception {
        Connection connection = null;
        DataSet data = null;
        // A missing id counts as non-billable without a query.
        if (reqChargeId != null && !reqChargeId.equals(-1L)) {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("NoBillRequestCharges"));
            sq.addSelectColumn(Column.getColumn("NoBillRequestCharges", "*"));

            Criteria crit = new Criteria(new Column("NoBillRequestCharges", "REQUESTCHARGEID"), reqChargeId, QueryConstants.EQUAL);
            crit = crit.and(new Criteria(Column.getColumn("NoBillRequestCharges", "ISBILLABLEWORKLOG"), false, QueryConstants.EQUAL));
            sq.setCriteria(crit);
            try {
                // The string argument is a label passed with the connection request.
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
        // Reached only for a null or -1 id.
        return true;
    }

    /**
     * Updates the worklog's flag in place. Becoming non-billable also zeroes its WorkLogCharges
     * time and deletes its hour breakdown, matching what markRequestWorklogsNonBillable does for a
     * whole request.
     */
    public void updateWorkLogBillability(Long workLogId, boolean markAsBillable) throws Exception {
        logger.log(Level.INFO, "Marking Work Log ID: {0} as billable: {1}", new Object[]{workLogId, markAsBillable});
        UpdateQueryImpl upSql = new UpdateQueryImpl("NoBillRequestCharges");
        Criteria crit = new Criteria(new Column("NoBillRequestCharges", "REQUESTCHARGEID"), workLogId, QueryConstants.EQUAL);
        upSql.setCriteria(crit);
        upSql.setUpdateColumn("ISBILLABLEWORKLOG", markAsBillable);
        ResourcesUtil.getInstance().update(upSql);
        // Becoming billable again restores neither the zeroed time nor the deleted breakdown here.
        if (markAsBillable == false) {
            upSql = new UpdateQueryImpl("WorkLogCharges");
            crit = new Criteria(new Column("WorkLogCharges", "REQUESTCHARGEID"), workLogId, QueryConstants.EQUAL);
            upSql.setCriteria(crit);

            upSql.setUpdateColumn("TIMESPENT", 0l);
            ResourcesUtil.getInstance().update(upSql);
            deleteDiffRequestCharges(workLogId);
        }
    }

    /**
     * Deletes the hour breakdown of one worklog.
     */
    public void deleteDiffRequestCharges(Long reqChargeId) throws Exception {
        Criteria crit = new Criteria(new Column("DiffRequestCharges", "REQUESTCHARGEID"), reqChargeId, QueryConstants.EQUAL);
        DataAccessUtil.getInstance().delete(crit);
    }

    /**
     * Applies to the worklog's contract only the difference between the new time in the form and
     * the billable time stored now. It must run before the new time is saved, or the difference
     * reads as zero. Example: stored 3600000 and new 5400000 add 1800000.
     */
    public void updateConsumedUnits(MSPWorkLogForm form) throws Exception {
        Long woId = form.getAssociatedEntityID();
        // The contract comes from the worklog's own link, not from the request.
        Long wlContractId = getContractIdFromChargeId(form.getChargeid()); 
        // The change counts when the request is closed or the contract bills unclosed requests,
        // and the contract is active.
        if ((MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) || billUnclosed(wlContractId)) && isActiveContract(wlContractId)) {
            Long units = getConsumedUnitsForWorkLog(form.getChargeid());
            Long operUnits = getOperConsumedUnitsForWorkLog(form.getChargeid());
            
            // getConsumedUnitsForWorkLog returns 0 for a non-billable worklog, so a worklog that
            // becomes billable adds its whole time.
            addConsumedUnits(wlContractId, form.getWorkMillis() - units, form.getOperationalMillis() - operUnits);
        }
    }

    /**
     * Gives back the stored billable time of a NOT_BILLED worklog. It must run while the worklog
     * rows still exist, since it reads them.
     */
    public void removeConsumedUnits(WorkLogForm form) throws Exception {
        Long woId = form.getAssociatedEntityID();
        Long wlContractId = getContractIdFromChargeId(form.getChargeid());
        // The same gating as updateConsumedUnits, plus the NOT_BILLED status check.
        if ( ( MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) || billUnclosed(wlContractId) ) 
                && NOT_BILLED.equals(getWorkLogBillingStatus(form.getChargeid())) && isActiveContract(wlContractId)) {
            Long units = getConsumedUnitsForWorkLog(form.getChargeid());
            Long operUnits = getOperConsumedUnitsForWorkLog(form.getChargeid());
            // Both deltas are negated stored values; addConsumedUnits floors the counters at zero.
            addConsumedUnits(wlContractId, new Long(0) - units, new Long (0) - operUnits);
        }
    }

    /**
     * 0 when the contract has no BillCycle row.
     */
    public Long getConsumedUnits(Long contractId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("BillCycle"));
        sq.addSelectColumn(Column.getColumn("BillCycle", "*"));
        sq.setCriteria(new Criteria(Column.getColumn("BillCycle", "CONTRACTID"), contractId, QueryConstants.EQUAL));
        DataObject dobj = DataAccessUtil.getInstance().get(sq);
        Long units = 0L;
        if (!dobj.isEmpty()) {
            units = (Long) dobj.getRow("BillCycle").get("CONSUMEDUNITS");
        }
        return units;
    }

    /**
     * Operational counterpart of getConsumedUnits, also 0 without a BillCycle row.
     */
    public Long getOperConsumedUnits(Long contractId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("BillCycle"));
        sq.addSelectColumn(Column.getColumn("BillCycle", "*"));
        sq.setCriteria(new Criteria(Column.getColumn("BillCycle", "CONTRACTID"), contractId, QueryConstants.EQUAL));
        DataObject dobj = DataAccessUtil.getInstance().get(sq);
        Long units = 0L;
        if (!dobj.isEmpty()) {
            units = (Long) dobj.getRow("BillCycle").get("OPERATIONALCONSUMEDUNITS");
        }
        return units;
    }

	
	/**
	 * Sums the TIMESPENT of the request's billable worklogs, task worklogs included. For contracts
	 * that bill unclosed requests, only worklogs created after the previous bill end are counted.
	 */
	public Long getConsumedUnitsForWorkOrder(Long requestId) throws Exception {
		SelectQueryImpl sq = getBillableWorkLogQuery();
		Criteria crit = sq.getCriteria().and(new Criteria(new Column("WorkOrderToCharge", "WORKORDERID"),requestId,QueryConstants.EQUAL));
		MSPDeskUtil.getInstance().getWOAccountId(requestId);
		Long woContractId = getContractId(requestId);
		// 0 when the contract has no bill yet, so every worklog then passes the test below.
		Long previousBillDate = getPreviousBillDate(woContractId);
		// Contracts billing unclosed requests have their older worklogs billed already, so those
		// are left out.
		if(billUnclosed(woContractId)){
			crit=crit.and(new Criteria(new Column("ChargesTable", "CREATEDTIME"),previousBillDate,QueryConstants.GREATER_THAN));
		}
		sq.setCriteria(crit);
		DataObject DO = ResourcesUtil.getInstance().get(sq);
		Long units = 0L;
		Iterator itr = DO.getRows("ChargesTable");
		while(itr.hasNext()){
			Row row = (Row) itr.next();
			units += (Long) row.get("TIMESPENT");
		}
		return units;
	}

	/**
	 * 0 when the worklog is missing or not billable.
	 */
	public Long getConsumedUnitsForWorkLog(Long requestChargeId) throws Exception {
		SelectQueryImpl sq = getBillableWorkLogQuery();
		Criteria crit = sq.getCriteria().and(new Criteria(new Column("ChargesTable", "CHARGEID"),requestChargeId,QueryConstants.EQUAL));
		sq.setCriteria(crit);
		DataObject DO = ResourcesUtil.getInstance().get(sq);
		Long units = 0L;
		// The first ChargesTable row is read; the select is limited to a single CHARGEID.
		if(!DO.isEmpty() && DO.containsTable("ChargesTable")){
			Row row1 = DO.getFirstRow("ChargesTable");
			units = (Long) row1.get("TIMESPENT");
		}
		return units;
	}

 
	
	/**
	 * Operational time of a billable worklog when its breakdown enables operational hours,
	 * otherwise 0.
	 */
	public Long getOperConsumedUnitsForWorkLog(Long requestChargeId) throws Exception {
		SelectQueryImpl sq = getBillableWorkLogQuery();
		Criteria crit = sq.getCriteria().and(new Criteria(new Column("ChargesTable", "CHARGEID"),requestChargeId,QueryConstants.EQUAL));
		sq.setCriteria(crit);
		// The breakdown is left-joined, so a worklog without one still matches and gives 0.
		Join join = new Join("ChargesTable", "DiffRequestCharges", new String[]{"CHARGEID"},
				new String[]{"REQUESTCHARGEID"},Join.LEFT_JOIN);
		sq.addJoin(join);
		sq.addSelectColumn(new Column("DiffRequestCharges", "*"));
		DataObject DO = ResourcesUtil.getInstance().get(sq);
		Long operUnits = 0L;
		if(!DO.isEmpty() && DO.containsTable("DiffRequestCharges")){
			Row row1 = DO.getFirstRow("DiffRequestCharges");
			// A breakdown with operational hours disabled contributes nothing.
			if((Boolean)row1.get("OPERATIONALENABLE")){
				operUnits = (Long) row1.get("OPERATIONALHOURS");
			}
		}
		return operUnits;
	}

	
	/**
	 * NOCONTRACT for unknown contracts, including id 0.
	 */
	public String getPlanType(Long contractId) throws Exception {
		ServicePlanDetails spDet = getServicePlanForContract(contractId);
		if(spDet==null){
			return "NOCONTRACT";
		}
		return spDet.getPlanType();
	}

	
	/**
	 * True when the request's contract has a plan found in the cache.
	 */
	public boolean isAssociatedEntityInContract(Long associatedEntityID) throws Exception{
		boolean isAssociatedEntityInContract = false;
		String planType = "NOCONTRACT";
		// Null when the request has no contract, which leaves planType as NOCONTRACT.
		ServicePlanDetails servicePDetails = getRecentServicePlanDetails(associatedEntityID);
		if (servicePDetails!=null) {
			planType = servicePDetails.getPlanType();
		}
		if(planType != "NOCONTRACT"){
			isAssociatedEntityInContract = true;
		}
		return isAssociatedEntityInContract;
	
	}

	
	/**
	 * Returns true for any contract, so getWOContractStatus never reaches its status 3 branch.
	 */
	public boolean hasBillPaid (Long contractId) {
		return true;
	}

	
	/**
	 * Incident plans keep FIXEDMONTHLYUNITS as a request count. Other plans store hours, which are
	 * converted to milliseconds to match CONSUMEDUNITS.
	 */
	public Long getFixedAllowance(Long contractId) throws Exception {

		ServicePlanDetails spDet = getServicePlan(getServicePlanIdFromContId(contractId)); 
		if(isIncidentBasedServicePlan(spDet.getPlanType())){
			return spDet.getFixedAllowence();
		}
		// Example: 10 hours on Charge Per Hour give 10 * 3600000 = 36000000.
		return spDet.getFixedAllowence()*3600000L;
	}

	
	/**
	 * Among the account's contracts valid at time, where STARTDATE <= time < EXPIRYDATE, this
	 * prefers the first one closed at or after time. Contracts with no CLOSEDDATE are remembered
	 * while the loop goes on, so the last such one is returned when none closed later. It returns
	 * 0 when no contract matches the dates, and null when every match closed before time.
	 */
	public Long getContract(Long time,Long accountId) throws Exception {
		Criteria  crit  = new Criteria(Column.getColumn("AccountContract","ACCOUNTID"),accountId,QueryConstants.EQUAL);
		 crit=crit.and(new Criteria(Column.getColumn("AccountContract","EXPIRYDATE"),(Object) time,QueryConstants.GREATER_THAN)); 
		 crit=crit.and(new Criteria(Column.getColumn("AccountContract","STARTDATE"),(Object) time,QueryConstants.LESS_EQUAL));
		DataObject dataObject= DataAccessUtil.getInstance().get("AccountContract",crit);
		Long contractId = null;
		if(dataObject. containsTable("AccountContract")){
			Iterator it=dataObject.getRows("AccountContract");
			while(it.hasNext()){
				Row row=(Row)it.next();
				Object closedDate = row.get("CLOSEDDATE");
				// An open contract is a candidate, but a later contract closed after time can
				// still replace it.
				if(closedDate==null){
					 contractId = (Long)row.get("CONTRACTID");
				}	 
				else{
					// A contract closed at or after time ends the search at once.
					if((Long)closedDate>=time){
						 contractId = (Long)row.get("CONTRACTID");	
						 break;
					}	
				}	
			}
				
			return contractId;
		}else{
			// 0 here stands for "no contract", as in getContractId.
			return 0L;
		}
	}

	
	/**
	 * True when the account has at least one contract of any state.
	 */
	public Boolean hasAccountContainsContracts(Long accountId) throws Exception{
		Criteria  crit  = new Criteria(Column.getColumn("AccountContract","ACCOUNTID"),accountId,QueryConstants.EQUAL);		
		DataObject dataObject = DataAccessUtil.getInstance().get("AccountContract",crit);
		if(dataObject. containsTable("AccountContract")){
			return true;
		}
		return false;
	}

	
	/**
	 * The allowance minus what has been consumed, counting only operational units when the plan
	 * has deductOnlyOperHours.
	 */
	public Long getRemainingAllowance(Long contractId) throws Exception{
		Long freeUnits = 0L;
		
		if (isDeductOnlyOperAllowance(getServicePlanIdFromContId(contractId))) {
			freeUnits = (getAllowance(contractId) - getOperConsumedUnits(contractId));
		}else{
			freeUnits = (getAllowance(contractId) - getConsumedUnits(contractId));
		}

		// Overuse returns 0, not a negative number. Example: allowance 36000000 with 40000000
		// consumed gives 0.
		if(freeUnits>0){
			return freeUnits; 
		}
		else{
			return 0L;
		}
	}

	

	/**
	 * Fixed allowance plus the carried-over balance and the current top-up. Fixed and top-up are
	 * converted to milliseconds for non-incident plans, and CLOSINGBALANCE is added as stored.
	 * Contract 0 gives 0.
	 */
	public Long getAllowance(Long contractId) throws Exception{
		if (contractId!=0){
			// The carry-over is taken from bills that ended before the current time.
			return getFixedAllowance(contractId) + getCarryForwardUnits(contractId, System.currentTimeMillis()) + getCurrentTopUpAllowance(contractId);
		}
		else{
			return 0L;
		}
		
	}

	

	/**
	 * TOPUPALLOWANCE of the contract's BillCycle row. It is stored in hours for non-incident plans
	 * and converted here. Example: 2 becomes 7200000. With no row the result is 0.
	 */
	public Long getCurrentTopUpAllowance(Long contractId) throws Exception {
		Long topUpAllowance = 0L;
		
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("BillCycle"));
		sql.addSelectColumn(Column.getColumn("BillCycle", "*"));
		
		Criteria crit = new Criteria(Column.getColumn("BillCycle", "CONTRACTID"),contractId,QueryConstants.EQUAL);
		sql.setCriteria(crit);
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		Row row = null;
		
		
		if(!dob.isEmpty()){
			row = dob.getFirstRow("BillCycle");
			topUpAllowance =(Long)row.get("TOPUPALLOWANCE");
			// Incident plans keep the stored count unchanged.
			if(!isIncidentBasedServicePlan(getServicePlanForContract(contractId).getPlanType())){
				topUpAllowance=topUpAllowance*3600000L;
			}
		}
		return topUpAllowance;
		
	}

	
	/**
	 * CLOSINGBALANCE of the latest bill that ended before startDate, but only for plans with the
	 * rollOverUnits option; otherwise 0.
	 */
	public Long getCarryForwardUnits(Long contractId,Long startDate) throws Exception{
		
		
		Long units = 0L;
		
		// The option value is unboxed, so plans without a rollOverUnits entry must not reach this
		// line.
		if (getServicePlanForContract(contractId).getAdditionalOption("rollOverUnits")){
			SelectQuery sq= new SelectQueryImpl( Table.getTable("BillHistory"));
			
			
			Criteria cri=new Criteria(Column.getColumn("BillHistory","CONTRACTID"),(Object)contractId,QueryConstants.EQUAL);
	        cri=cri.and(new Criteria(Column.getColumn("BillHistory","BILLENDDATE"),(Object)startDate,QueryConstants.LESS_THAN));
	        sq.addSelectColumn(Column.getColumn("BillHistory","*"));
	        // Sorting by BILLID descending puts the newest bill first, and getFirstRow takes it.
	        sq.addSortColumn(new SortColumn(Column.getColumn("BillHistory","BILLID"),false));
	        sq.setCriteria(cri);
	        DataObject dobj=DataAccessUtil.getInstance().get(sq);
	        logger.log(Level.INFO,"THE SQL IS IN getCarryForwardUnits:::::" + RelationalAPI.getInstance().getSelectSQL(sq));
	        
			if (!dobj.isEmpty()){
			
				// With no earlier bill, nothing carries over.
				Row row  = dobj.getFirstRow("BillHistory");
				units = (Long) row.get("CLOSINGBALANCE");
			}
		}
		
		return units;							
	}

	

	/**
	 * Active contracts use the top-up of their current bill cycle. Inactive ones use
	 * TOPPEDUPALLOWANCE of the latest bill ended before endDate, converted to milliseconds the
	 * same way for non-incident plans.
	 */
	public Long getTopUpAllowance(Long contractId,Long endDate)throws Exception{
		Long topUpAllowance = 0L;
		// The active check reads ISACTIVECONTRACT, not the dates.
		if (isActiveContract(contractId)){
			topUpAllowance = getCurrentTopUpAllowance(contractId);
		}
		else{
			SelectQuery sq= new SelectQueryImpl( Table.getTable("BillHistory"));
			Criteria cri=new Criteria(Column.getColumn("BillHistory","CONTRACTID"),(Object)contractId,QueryConstants.EQUAL);
	        // Bills ending exactly at endDate are not included.
	        cri=cri.and(new  Criteria(Column.getColumn("BillHistory","BILLENDDATE"),(Object)endDate,QueryConstants.LESS_THAN));
	        sq.addSelectColumn(Column.getColumn("BillHistory","*"));
	        sq.addSortColumn(new SortColumn(Column.getColumn("BillHistory","BILLID"),false));
	        sq.setCriteria(cri);
	        DataObject dobj=DataAccessUtil.getInstance().get(sq);
			
			if (!dobj.isEmpty()){
			
				Row row  = dobj.getFirstRow("BillHistory");
				topUpAllowance = (Long) row.get("TOPPEDUPALLOWANCE");
				ServicePlanDetails spDet = getServicePlanForContract(contractId);

				// The hour-to-millisecond conversion matches getCurrentTopUpAllowance.
				if (!isIncidentBasedServicePlan(spDet.getPlanType())) 
					topUpAllowance = topUpAllowance * 3600000L;
			}
		}
		return topUpAllowance;		
	}

	

	/**
	 * False for an unknown contract, otherwise the stored ISACTIVECONTRACT flag.
	 */
	public boolean isActiveContract (Long contractId) throws Exception{
		Criteria  crit  = new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,QueryConstants.EQUAL);
		DataObject dob =  DataAccessUtil.getInstance().get("AccountContract",crit);
		if (!dob.isEmpty()){
			return (Boolean)dob.getRow("AccountContract").get("ISACTIVECONTRACT");
		}
		return false;
	}

	/**
	 * Mail addresses of the users the contract escalates to through the given column of its
	 * AccountContract row (PREEXPIRYESCALATEID or POSTEXPIRYESCALATEID), joined with commas;
	 * empty when the column is null or names no users.
	 */
	public String getUserMailsForContract(Long contractId, String escalateColumn) throws Exception {
		if (escalateColumn == null) {
			return "";
		}
		Criteria crit = new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,QueryConstants.EQUAL);
		DataObject dob = DataAccessUtil.getInstance().get("AccountContract",crit);
		// A missing contract and an empty escalation column are handled alike.
		Object escalateToId = dob.isEmpty() ? null : dob.getFirstValue("AccountContract", escalateColumn);
		if (escalateToId == null) {
			return "";
		}
		// The escalation id from the chosen column is passed to the notification lookup for e-mail
		// recipients.
		Hashtable mails = com.adventnet.servicedesk.notification.util.NotificationFactory.getInstance().getUsersToNofity((Long) escalateToId, "E-Mail");
		// Only the table's values, the mail addresses, are joined; the keys are not used.
		return String.join(",", mails.values());
	}

	public Long convertToHours(Object millies){
		// Whole hours, truncated. Example: 5400000 ms gives 1.
		return (Long) ((Long)millies / 3600000L); 
	}

	public Long convertToMinutes(Object millies){
		// Minutes left after whole hours. Example: 5400000 ms is 90 minutes, and 90 % 60 = 30.
		long minutes = ((Long)millies / (60*1000)) ;
		return (Long) (minutes % 60); 
	}

	/**
	 * Flattens the worklog's additional cost rows into three parallel strings in which each value
	 * is followed by the separator, so the i-th pieces of each string belong together. The map is
	 * left unchanged when there are none.
	 */
	public void addAdditionalCostsInMap(Long chargeId, Map hm) throws Exception {
		
		DataObject dob = DataAccessUtil.getInstance().get("AddRequestCharges", new Criteria(Column.getColumn("AddRequestCharges", "REQUESTCHARGEID"),chargeId,QueryConstants.EQUAL));
		
		if(!dob.isEmpty() && dob.containsTable("AddRequestCharges")){
			StringBuffer descBuf = new StringBuffer();
			StringBuffer quantityBuf = new StringBuffer();
			StringBuffer priceBuf = new StringBuffer();
			// Example: two rows with descriptions a and b give "a#----#b#----#", and quantities
			// and prices follow the same pattern.
			String SEPARATOR = "#----#";
			Iterator addCost = dob.getRows("AddRequestCharges");
			while(addCost.hasNext()){
				Row row1 = (Row) addCost.next();				
				descBuf.append(row1.get("DESCRIPTION"));
				quantityBuf.append(row1.get("QUANTITY"));
				priceBuf.append(row1.get("PRICE"));
				descBuf.append(SEPARATOR);
				quantityBuf.append(SEPARATOR);
				priceBuf.append(SEPARATOR);
			}
			// The keys are the form field names that the worklog update reads when the map is
			// wrapped into a request.
			hm.put("additionalCostDescription", descBuf.toString());
			hm.put("additionalCostQuantity", quantityBuf.toString());
			hm.put("additionalCostPrice", priceBuf.toString());
			hm.put("addOrUpdateItemPrice", "");
		}
		
	}

	/**
	 * Fills the worklog-update map with hour categories. When converting from a Charge Per Hour
	 * contract, it copies the stored breakdown as hours and minutes with enable flags. Otherwise
	 * it enables operational time and asks for the time to be recalculated.
	 */
	public void setWorklogTimeInMap(Long chargeId, Map hm, String prevContPlanType, Boolean noPrevCont) throws Exception {
		DataObject dob = getChargesDO(chargeId);		
		// noPrevCont means there was no old breakdown, so the recalculation branch is used even
		// for an hourly plan.
		if(prevContPlanType.equals("Charge Per Hour") && !noPrevCont){
			
			Row row = dob.getRow("DiffRequestCharges");
			if((Boolean)row.get("OPERATIONALENABLE")){
				hm.put("operationalEnable", true);
			}
			if((Boolean)row.get("NONOPERATIONALENABLE")){
				hm.put("nonOperationalEnable", true);
			}
			if((Boolean)row.get("HOLIDAYENABLE")){
				hm.put("holidayEnable", true);
			}
			if((Boolean)row.get("WEEKENDENABLE")){
				hm.put("weekendEnable", true);
			}
			// Each category is split with convertToHours and convertToMinutes. Example: 5400000 ms
			// becomes 1 hour and 30 minutes.
			Long operationalMillies = (Long) row.get("OPERATIONALHOURS");
			Long nonOperationalMillies = (Long) row.get("NONOPERATIONALHOURS");
			Long weekendMillies = (Long) row.get("WEEKENDHOURS");
			Long holidayMillies = (Long) row.get("HOLIDAYHOURS");
			
			hm.put("operationalHours",convertToHours(operationalMillies));
			hm.put("nonOperationalHours", convertToHours(nonOperationalMillies));
			hm.put("weekendHours", convertToHours(weekendMillies));
			hm.put("holidayHours", convertToHours(holidayMillies));
			
			hm.put("operationalMinutes",convertToMinutes(operationalMillies));
			hm.put("nonOperationalMinutes", convertToMinutes(nonOperationalMillies));
			hm.put("weekendMinutes", convertToMinutes(weekendMillies));
			hm.put("holidayMinutes", convertToMinutes(holidayMillies));
		}
		else{
			// Without an old breakdown, operational time is switched on by default.
			Row row1 = dob.getRow("ChargesTable");
			hm.put("operationalEnable", true);
			// A worklog that included non-operational hours turns on the other three categories as
			// well.
			if((Boolean)row1.get("INC_NONOPER_HOURS")){

				hm.put("nonOperationalEnable", true);
				hm.put("holidayEnable", true);
				hm.put("weekendEnable", true);
			}
			// Tells the update path to derive the breakdown again for the new contract.
			hm.put("reCalculateTimeForContConversion", true);
		}
	}

	/**
	 * Moves a merged child request's worklog billing onto the parent. If the parent has no
	 * contract, the child's unbilled worklogs are detached from theirs. If both use Charge Per
	 * Hour on the same account and worklog-level contracts are allowed, only the units and meta
	 * move. Otherwise the worklogs are converted to the parent's contract.
	 */
	public void handleWLConversionUnderMergeRequests(Long parentWoId, Long childWoId) throws Exception{
		
		boolean toNoContract = false;
		Long parentContId = getContractId (parentWoId);
		Long childContId = getContractId(childWoId);
		boolean worklogConversionOverMerge = true;
		// Loaded before anything changes, so the meta subtraction uses the child's current
		// buckets.
		DataObject chargesDO = getRequestChargesDO(childWoId);
		
		// With a parent that has no contract, the child's meta is removed first in every case.
		if(parentContId == 0){
			removeWorklogsMeta(childWoId, chargesDO);
			if (childContId == 0){
				// When neither has a contract, only the meta moves, from the child's account and
				// category to the parent's.
				addOrUpdateWorklogsMeta(chargesDO, parentWoId);
				return;
			}					
			// Child worklogs must be detached from the child's contract.
			toNoContract = true;			
		}
		else if(parentContId != 0 && childContId != 0 && getPlanType(parentContId).equals("Charge Per Hour") && getPlanType(childContId).equals("Charge Per Hour") && MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel()
				&&  MSPDeskUtil.getInstance().getWOAccountId(parentWoId).equals(MSPDeskUtil.getInstance().getWOAccountId(childWoId))){
			// A closed child merging into an open parent gives its units back, since the merged
			// worklogs now belong to an open request.
			if(MSPWorkOrderUtil.getInstance().isWorkOrderClosed(childWoId) && !MSPWorkOrderUtil.getInstance().isWorkOrderClosed(parentWoId)){
				removeConsumedUnitsForRequest(childWoId, MSPBillingUtilStub.ActionOnWorkOrder.REOPEN);
			}
			else if(!MSPWorkOrderUtil.getInstance().isWorkOrderClosed(childWoId) && MSPWorkOrderUtil.getInstance().isWorkOrderClosed(parentWoId)){
				// An open child merging into a closed parent counts its worklogs now.
				addConsumedUnitsforCPHPlanRequest(childWoId, null);
			}
			// The worklogs keep their own contracts on this path, so no conversion follows.
			worklogConversionOverMerge = false;
		}
		
		// Conversion path: the parent has a contract and the fast path above did not apply, or the
		// parent has none.
		if(worklogConversionOverMerge){
			// The child's units are released before its worklogs move to the parent's contract.
			if(childContId!=0 && !toNoContract){
				//remove unbilled allocated units earlier
				removeConsumedUnitsForRequest(childWoId, MSPBillingUtilStub.ActionOnWorkOrder.REOPEN);
			}
			if(toNoContract){
				// DELETE also releases units from contracts that bill unclosed requests, which
				// REOPEN would leave in place.
				removeConsumedUnitsForRequest(childWoId, MSPBillingUtilStub.ActionOnWorkOrder.DELETE);
				Iterator itr = chargesDO.getRows("WorkOrderToCharge");
				while(itr.hasNext()){
					Row chargeRow = (Row) itr.next();
					Long chargeId = (Long) chargeRow.get("CHARGEID");
					// Billed worklogs keep their contract link.
					if(NOT_BILLED.equals(getWorkLogBillingStatus(chargeId))){
						moveWorkLogToNoContract(chargeId);
					}
				}
				// reload the charges after the unbilled worklogs were detached from their contract
				chargesDO = getRequestChargesDO(childWoId);
				// The meta is added under the parent's account and category, with the reloaded
				// charges that no longer have contract links.
				addOrUpdateWorklogsMeta(chargesDO, parentWoId);
			}else{
				AssociateContractForm form = new AssociateContractForm();
				form.setContractId(String.valueOf(parentContId));
				form.setConvertWorklogs("on");
				// isMerge skips the incident unit transfer and marks each worklog update as part
				// of a merge.
				changeContractForWorklogs (childContId, form, parentWoId, chargesDO, true);				
			}
		}
		else{
			// Fast path: only the meta buckets move from the child to the parent.
			removeWorklogsMeta(childWoId, chargesDO);
			addOrUpdateWorklogsMeta(chargesDO, parentWoId);
		}
	}

	
	/**
	 * Deletes the request's fixed cost row, as changeContractForWorklogs does when a closed
	 * incident request leaves a Charge Per Incident contract.
	 */
	public void deleteWorkOrderToCostDetails  (Long woId) throws Exception {
		Criteria crit = new Criteria(new Column("WorkOrderToCost", "WORKORDERID"),woId,QueryConstants.EQUAL);
		DataAccessUtil.getInstance().delete(crit);
	}

	
	/**
	 * Removes the request's contract link, so getContractId then returns 0.
	 */
	public void deleteWorkOrderToContract  (Long woId) throws Exception {
		Criteria crit = new Criteria(new Column("WorkorderToContract", "WORKORDERID"),woId,QueryConstants.EQUAL);
		DataAccessUtil.getInstance().delete(crit);
	}

	
	/**
	 * Deletes the contract links of every worklog of the request, task worklogs included, through
	 * an IN subquery on WorkOrderToCharge.
	 */
	private void deleteWorkLogToContract (Long workOrderId) throws Exception {
		SelectQuery subquery = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
		subquery.addSelectColumn(Column.getColumn("WorkOrderToCharge", "CHARGEID"));
		Criteria subCrit= new Criteria(Column.getColumn("WorkOrderToCharge","WORKORDERID"),workOrderId,QueryConstants.EQUAL);
		subquery.setCriteria(subCrit);
		DerivedColumn column = new DerivedColumn("CHARGEID", subquery);
		
		
		// Only WorklogToContract rows are deleted; the worklogs themselves stay.
		Criteria c2 = new Criteria(Column.getColumn("WorklogToContract","CHARGEID"),column,QueryConstants.IN); 
		DataAccessUtil.getInstance().delete(c2);
	}

	
	/**
	 * Deleting the link makes the worklog count under contract 0 in later meta rebuilds.
	 */
	public void moveWorkLogToNoContract(Long chargeId) throws Exception{
		Criteria crit = new Criteria(new Column("WorklogToContract","CHARGEID"),chargeId,QueryConstants.EQUAL);
		DataAccessUtil.getInstance().delete(crit);		
	}

	
	
	/**
	 * Links a contract to the request inside one user transaction. It updates or inserts
	 * WorkorderToContract, writes a history row with a diff row for each chosen option, and
	 * converts the worklogs. Any failure rolls back and rethrows.
	 */
	public void associateContract(Long woId, AssociateContractForm form, DataObject chargesDO) throws Exception {
		// Incident requests that are billed or have a confirmed job sheet, and requests outside
		// billing, are only logged.
		if (canAssociateBillingContract(woId)){
			// The link, the history and the worklog conversion commit or roll back together.
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// Read before the link changes, so the worklog conversion knows the old contract.
				Long previousContractId = getContractId(woId);
				Long contractId = Long.valueOf(form.getContractId());
				DataObject operContDO  = getWorkOrderToContractDO(new Long(woId.longValue()));
				// An existing link is updated in place, which keeps one link row per request.
				if(!operContDO.isEmpty()){
					Row operContRow = operContDO.getRow("WorkorderToContract");
					operContRow.set("CONTRACTID", contractId);
					operContDO.updateRow(operContRow);
					ResourcesUtil.getInstance().update(operContDO);
				} else {
					Row operContRow = new Row("WorkorderToContract");
					operContRow.set("WORKORDERID", woId);
					operContRow.set("CONTRACTID", contractId);		
					operContDO = ResourcesUtil.getInstance().constructDataObject();
					// Fills generated values on the DataObject before the row is added, as
					// addContractIdToWO does.
					DataAccess.fillGeneratedValues(operContDO);
					operContDO.addRow(operContRow);
					ResourcesUtil.getInstance().add(operContDO);
				}
				
				// Expects the new contract to exist, since the name lookup does not check.
				String desc = "WorkOrder Contract changed to " + getContractNameFromContractId(contractId);

				DataObject woHistoryDO = ResourcesUtil.getInstance().constructDataObject();
				Row woHistoryRow = new Row("WorkOrderHistory");
				woHistoryRow.set("WORKORDERID", woId);
				woHistoryRow.set("OPERATIONOWNERID", ServiceDeskUtil.getInstance().getUserId());
				woHistoryRow.set("OPERATIONTIME", (Long)System.currentTimeMillis());
				woHistoryRow.set("OPERATION", "Contract Associated");
				woHistoryDO.addRow(woHistoryRow);
				// Assigns HISTORYID now, so the diff rows can reference it before the insert.
				DataAccess.fillGeneratedValues(woHistoryDO);
				Object histId = woHistoryDO.getRow("WorkOrderHistory").get("HISTORYID");
				
				createWOHistoryDiffRow(woHistoryDO, histId, "Contract Associated",desc);
				
				// Each chosen option is recorded as its own diff row holding "true".
				if (form.getConvertWorklogs() != null) createWOHistoryDiffRow(woHistoryDO, histId, "Convert All existing worklogs", "true");
				if (form.getNonBillable() != null) createWOHistoryDiffRow(woHistoryDO, histId, "Mark Worklogs as Non-Billable", "true");
				if (form.getMarkRequestAsNonBillable() != null) createWOHistoryDiffRow(woHistoryDO, histId, "Mark Request as Non-Billable", "true");
				
				// History is stored before the worklog conversion, so it is rolled back with it on
				// failure.
				ResourcesUtil.getInstance().add(woHistoryDO);
				// Uses the charges the caller loaded before the link changed.
				changeContractForWorklogs (previousContractId, form, woId, chargesDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				logger.log(Level.INFO,"Contract successfully associated for Work Order ID:"+woId);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception while trying to associate contract to Work Order ID:"+woId,e);
				// The rollback undoes the link and history; the exception is rethrown to the
				// caller.
				ResourcesUtil.getInstance().getUserTransaction().rollback();
				throw e ;
			}
		}else{
			logger.log(Level.INFO,"Billing Contract cannot be associated to Request ID:"+woId);
		}
		
	}

    
    /**
     * Not a merge: closed incident requests also move their consumed unit.
     */
    public void changeContractForWorklogs(Long previousContractId,AssociateContractForm form,Long woId,DataObject chargesDO) throws Exception {
        changeContractForWorklogs(previousContractId, form, woId, chargesDO, false);
    }

    
    /**
     * Moves a request's unbilled worklogs from the previous contract to the one chosen in form and
     * reprices them by the two plan types. It also moves the incident unit of a closed request and
     * applies the request-level non-billable and Fixed Charge rules. A previous contract of 0
     * means none.
     */
    public void changeContractForWorklogs(Long previousContractId,AssociateContractForm form,Long woId,DataObject chargesDO,boolean isMerge) throws Exception {
        Long contractId = Long.valueOf(form.getContractId());
        String selectedContractPlanType = getServicePlanForContract(contractId).getPlanType();
        String previousContractPlanType = null;
        Boolean noPrevCont=false;
        // Without an old contract there is no old plan type until the substitution below.
        if(previousContractId !=0){
            previousContractPlanType=getServicePlanForContract(previousContractId).getPlanType();
        }
       
        /**
         * moves the consumed incident unit of a closed, unbilled and billable request from the previous contract to the selected one.
         */
        if(!isMerge && MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) && NOT_BILLED.equals(getWorkOrderBillingStatus(woId))) {
            // A closed, billable request that is NOT_BILLED has its unit counted on the old
            // contract, so the unit moves; merges skip this.
            if(isBillable(woId)) {
                // Only a real previous contract can give a unit back.
                if(previousContractId != 0) {
                    if("Charge Per Incident".equals(previousContractPlanType)) {
                        addConsumedUnits(previousContractId, -1L, 0l);
                        // The request's fixed cost row belongs to the old contract and is removed
                        // with the unit.
                        deleteWorkOrderToCostDetails(woId);
                    }
                }
                // Example: moving a closed, unbilled, billable request between two Charge Per
                // Incident contracts takes 1 from the old contract and adds 1 to the new one.
                if("Charge Per Incident".equals(selectedContractPlanType)) {
                    addConsumedUnits(contractId, 1L, 0l);
                    // A fresh cost row for the new contract is written under the current user.
                    CriteriaBasedBillingUtil.getInstance().addToWorkOrderToCostTable(woId, HdServiceDeskUtil.getInstance().getUserId());
                }
            } 
        }
        // With no previous contract, the new one stands in for it, so the plan-type tests below
        // compare the new plan with itself and noPrevCont records that there is no old breakdown.
        if(previousContractId==0){
            previousContractId=contractId;
            previousContractPlanType=selectedContractPlanType;
            noPrevCont=true;
        }
        if(!chargesDO.isEmpty())
        {
            // Iterates by WorkOrderToCharge, so every worklog in chargesDO is considered.
            Iterator itr = chargesDO.getRows("WorkOrderToCharge");
            // Worklogs are left untouched only when both plans are Charge Per Hour and neither
            // non-billable nor convert was chosen.
            if(form.getNonBillable()!=null || form.getConvertWorklogs()!=null || !"Charge Per Hour".equals(selectedContractPlanType) || !"Charge Per Hour".equalsIgnoreCase(previousContractPlanType)){
            while(itr.hasNext())
            {      
                Row chargeRow = (Row)itr.next();
                Long chargeId = (Long)chargeRow.get("CHARGEID");
                // A worklog without a contract link has no old breakdown; noPrevCont stays true
                // for the rest of the loop once set.
                if(getContractIdFromChargeId(chargeId)==null){
                    noPrevCont=true;
                }
                // Field map handed to the worklog update, in the form that request would carry.
                Map hm = new LinkedHashMap();
                hm.put("chargeid", chargeId);
                hm.put("isFromAssociateContract", true);
                // Additional cost rows are passed along so the update keeps them.
                addAdditionalCostsInMap(chargeId, hm);
                // Merge updates carry the parent request id.
                if(isMerge) {
                    hm.put("isMerge", true);
                    hm.put("parentWOId", woId);
                }
                // Billed worklogs keep their contract and charges.
                if(!BILLED.equals(getWorkLogBillingStatus(chargeId))) {
                    // When both plans are hourly and only non-billable was chosen, the worklog
                    // keeps its current contract and is just flagged non-billable.
                    if("on".equals(form.getNonBillable())&& form.getConvertWorklogs()==null && "Charge Per Hour".equals(selectedContractPlanType) && "Charge Per Hour".equals(previousContractPlanType)) {
                        hm.put("contractId",getContractIdFromChargeId(chargeId));
                        hm.put("nonBillable", true);
                        SDRequestWrapper wrapperReq = new SDRequestWrapper(hm);
                        MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
                    }else if("Charge Per Hour".equals(selectedContractPlanType) && isBillableWorkLog(chargeId)) {
                        // An hourly target moves a billable worklog with its hour breakdown;
                        // non-billable worklogs are not moved on this branch.
                        hm.put("contractId",contractId);
                        setWorklogTimeInMap(chargeId, hm, previousContractPlanType,noPrevCont);
                        SDRequestWrapper wrapperReq = new SDRequestWrapper(hm);
                        MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
                        // Non-billable is applied as a second update, after the worklog has moved.
                        if("on".equals(form.getNonBillable())) {
                            hm.put("nonBillable", true);
                            wrapperReq = new SDRequestWrapper(hm);
                            MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
                        }
                    } else if(!"Charge Per Hour".equals(selectedContractPlanType)) {
                        // A per-incident or fixed target: every unbilled worklog moves, billable
                        // or not.
                        hm.put("contractId",contractId);
                        // Coming from hourly, whether non-operational time is included follows the
                        // global WORKLOG setting.
                        if("Charge Per Hour".equals(previousContractPlanType)){
                          hm.put("inc_nonOperationalHours",MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("WORKLOG", "INCLUDE_NON_OPERATIONAL_HOURS"));
                        }
                        SDRequestWrapper wrapperReq = new SDRequestWrapper(hm);
                        MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
                        // The old hour breakdown is meaningless under a non-hourly plan and is
                        // deleted after the update.
                        if("Charge Per Hour".equals(previousContractPlanType)){
                            deleteDiffRequestCharges(chargeId);
                        }
                        // Fixed Charge zeroes the worklog's total charge and forces it billable.
                        if("Fixed Charge".equals(selectedContractPlanType)) {
                            DataObject obj = getChargesDO(chargeId);
                            Row row = obj.getRow("ChargesTable");
                            row.set("TOTAL_CHARGE", 0d);
                            obj.updateRow(row);
                            ResourcesUtil.getInstance().update(obj);
                            updateWorkLogBillability(chargeId, true); // set worklog billing status as billable
                        } else {
                            // Under other non-hourly plans the worklog's billability follows the
                            // request's.
                            updateWorkLogBillability(chargeId, isBillable(woId));
                        }
                    }
                }
            }
            }
        }
        
        // The request-level non-billable option runs after the worklogs have been converted.
        if(form.getMarkRequestAsNonBillable() != null){
           // Loaded before marking, so the meta subtraction uses the old classification.
           DataObject wlMetaData = getRequestChargesDO(woId);
           DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
           // Worklogs are flagged only for Charge Per Incident, because markWorklogs is false
           // here.
           markRequestNonBillable(dobj, woId, selectedContractPlanType, false);
           // Uses the CONVERT action so that hour-plan worklogs keep the same release rules as
           // unbillRequest.
           if("Charge Per Incident".equals(selectedContractPlanType)) {
               removeConsumedUnitsForRequest(woId, ActionOnWorkOrder.CONVERT);
           }
           ResourcesUtil.getInstance().add(dobj);
           // The meta is rebuilt only for incident plans, as in unbillRequest.
           if("Charge Per Incident".equals(selectedContractPlanType)) {
               removeWorklogsMeta(woId, wlMetaData);
               wlMetaData = getRequestChargesDO(woId);
               addOrUpdateWorklogsMeta(wlMetaData, woId);
           }
        }
        
        // Fixed Charge requests are made billable with all their unbilled worklogs, whatever the
        // form said.
        if("Fixed Charge".equals(selectedContractPlanType)) {
            markRequestBillable(woId);
            markRequestWorkLogsBillable(woId);
        }

    }

    
    /**
     * Adds a diff row to dob without storing it; histId must already be assigned.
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
        // Null for an unknown contract.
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

         // Returns true when the worklog is flagged non-billable. Without such a flag, it returns
         // true only when the id is null or -1 and the request is non-billable, which is the case
         // of a new worklog on a non-billable request.
         Criteria crit = new Criteria(Column.getColumn("NoBillRequestCharges", "REQUESTCHARGEID"), reqChargeId, QueryConstants.EQUAL);
         crit = crit.and(new Criteria(Column.getColumn("NoBillRequestCharges", "ISBILLABLEWORKLOG"),false, QueryConstants.EQUAL));   
         DataObject dataObject = DataAccessUtil.getInstance().get("NoBillRequestCharges", crit);
     
        // Equivalent to: flagged non-billable, or (no valid id and request not billable). Example:
        // id 42 with no non-billable flag gives false even on a non-billable request.
        if(! (!dataObject.containsTable("NoBillRequestCharges") && ((reqChargeId!=null && reqChargeId!=-1) || isBillable(woId) ) ) ){
          return true;
       }
         return false;
     }

    
    /**
     * Returns 0 for no contract and also for an active or future contract that is not blocked, 2
     * for an inactive contract, and 4 when the plan blocks requests and no allowance is left.
     */
    public int getWOContractStatus(Long workOrderId) throws Exception{
        Long contractId = getContractId(workOrderId);
        String contractStatus = getContractStatus(contractId);
        // Compares with the literal constants that getContractStatus returns.
        if(contractStatus == "NOCONTRACT"){
            return 0;
        }else if(contractStatus == "INACTIVE"){
            return 2;
        }else if(!hasBillPaid(contractId)){
            return 3;
        }else{
            ServicePlanDetails servicePlan  = getServicePlan(getServicePlanIdFromContId(contractId));
            // Blocking needs both the plan's BLOCKREQUEST and a remaining allowance of zero.
            if(servicePlan != null && servicePlan.getBlockRequest() && getRemainingAllowance(contractId)<=0){
                return 4;
            }
        }
        return 0;
    }

    /**
     * Active contracts of one account; an empty DataObject when there are none.
     */
    public DataObject getActiveContractDO(Long accountId) throws Exception{
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), true, QueryConstants.EQUAL));
        return DataAccessUtil.getInstance().get("AccountContract",crit); 
    }

    /**
     * Returns the bill's BILLFILE only when the bill's account is among the current user's
     * accounts. Otherwise, or when the bill does not exist, it returns null.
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
        // Access is checked against the accounts of the logged-in user.
        ArrayList userAccounts = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
         if(!userAccounts.contains(accId)){
            return null;
        }
        return (String)row.get("BILLFILE");

    }

    /**
     * Wraps SUM over a column and sets the alias when one is given.
     */
    private Column getSummationColumn(String tableName, String columnName, String summationAlias) {
        Column summation = new Column(tableName, columnName).summation();
        if (summationAlias != null) {
            summation.setColumnAlias(summationAlias);
        }
        return summation;
    }

    
    /**
     * Hourly bill report. It returns one row per parent request of the account with summed worklog
     * time, actual time, additional cost and the four hour-category units and costs. Requests with
     * a confirmed job sheet are left out. startTime is used only when the contract does not bill
     * unclosed requests.
     */
    public SelectQuery getReportQuery(Long startTime,Long time,Long accId,Long woContractId,Long billId,boolean considerBillingStatus) throws Exception
    {
        // Grouped by request id and sorted by completion time.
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

        // The left join with the null test keeps only requests without a job sheet confirmation.
        Criteria jobSheetCrit=new Criteria(Column.getColumn("WOJobSheetConfirmation", "WORKORDERID"),null,QueryConstants.EQUAL);

        Column requestId = new Column("WorkOrder","WORKORDERID","Request Id");
        sql.addSelectColumn(requestId);
        Column completedTime = new Column("WorkOrder","COMPLETEDTIME","Completed Time").maximum();
        completedTime.setColumnAlias("Completed Time");
        sql.addSelectColumn(completedTime);
        
        // TIMESPENT of ChargesTable is the billable time; WorkLogCharges holds the time actually
        // logged.
        sql.addSelectColumn(getSummationColumn("ChargesTable", "TIMESPENT", "Time Spent"));
        // Reached through the breakdown, so worklogs without a breakdown add nothing to this sum.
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

        // The account is matched through the request's site.
        Criteria crit = new Criteria(new Column("AccountSiteMapping","ACCOUNTID"), accId, QueryConstants.EQUAL);
        crit = crit.and(jobSheetCrit);

        // Contracts that bill unclosed requests select worklogs by creation time, whether or not
        // the request is closed.
        if(woContractId != null && billUnclosed(woContractId)) {
            // Only the upper bound is set here; already billed worklogs are excluded through the
            // billing status criteria.
            Criteria cri1 = new Criteria(new Column("ChargesTable", "CREATEDTIME"), time, QueryConstants.LESS_THAN);
            cri1 = commonBillingCriteriaForHourBasedContracts(cri1, accId, woContractId, billId, considerBillingStatus);

            crit = crit.and(cri1);
            sql.setCriteria(crit);
        } else {
            // Otherwise only closed requests completed strictly between startTime and time are
            // billed.
            Criteria cri1 = new Criteria(new Column("WorkOrder", "COMPLETEDTIME"), startTime, QueryConstants.GREATER_THAN);
            cri1 = cri1.and(new Criteria(new Column("WorkOrder", "COMPLETEDTIME"), time, QueryConstants.LESS_THAN));
            // Closed is resolved to its status id by name.
            cri1 = cri1.and(new Criteria(new Column("WorkOrderStates", "STATUSID"), HdServiceDeskUtil.getInstance().getStatusID("Closed"), QueryConstants.EQUAL));
            cri1 = commonBillingCriteriaForHourBasedContracts(cri1, accId, woContractId, billId, considerBillingStatus);

            crit = crit.and(cri1);
            sql.setCriteria(crit);
        }

        // Grouping by request id is what the SUM and MAX columns aggregate over.
        sql.addGroupByColumn(requestId);
        sql.addSortColumn(new SortColumn(completedTime,true));
        return sql;
    }

    /**
     * Restricts the rows to worklogs on the contract, to parent requests, and to requests newer
     * than the account's last recorded work order. With considerBillingStatus it also restricts
     * them to NOT_BILLED worklogs, or to worklogs on the given bill when billId is set.
     */
    private Criteria commonBillingCriteriaForHourBasedContracts(Criteria cri1, Long accId, Long woContractId,Long billId,boolean considerBillingStatus) throws Exception {
        cri1 = cri1.and(new Criteria(new Column("WorklogToContract", "CONTRACTID"),woContractId,QueryConstants.EQUAL));

        // Without considerBillingStatus the report covers worklogs of any status.
        if(considerBillingStatus) {
            Criteria billingStatusCrit = new Criteria(new Column("WorklogToContract","BILLINGSTATUS"), NOT_BILLED, QueryConstants.EQUAL);
            // A billId also brings back worklogs already billed on that bill, so an issued bill
            // can be regenerated.
            if(billId!=null){
                Criteria billIdCrit = new Criteria(new Column("WorklogToContract","BILLINGSTATUS"),BILLED,QueryConstants.EQUAL);
                billIdCrit=billIdCrit.and(new Criteria(new Column("WorklogToContract","BILLID"), billId, QueryConstants.EQUAL));
                billingStatusCrit = billingStatusCrit.or(billIdCrit);
            }
            cri1 = cri1.and(billingStatusCrit);
        }
        // Merged child requests are left out; their worklogs are billed through the parent.
        cri1 = cri1.and(new Criteria(new Column("WorkOrder", "ISPARENT"), true, QueryConstants.EQUAL));
        // With -1, meaning no LastAccountWorkorder row, every positive request id passes.
        return cri1.and(new Criteria(new Column("WorkOrder", "WORKORDERID"),getLastAccountWorkOrderId(accId),QueryConstants.GREATER_THAN));
    }

    /**
     * Per-request bill report for non-hourly plans. It returns one row per closed parent request
     * on the contract, completed between startTime and time. Each row has its non-billable marker,
     * fixed cost, summed additional cost and completion time.
     */
    public SelectQuery getQuery(Long startTime,Long time,Long accId,Long contractId,Long billId,boolean considerBillingStatus) throws Exception
    {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
        sql.addJoin(new Join("WorkOrder", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkorderToContract", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
        // Left-joined, so NonBillable is null for billable requests.
        sql.addJoin(new Join("WorkOrder", "NonBillableRequests", new String[]{"WORKORDERID"}, new String[]{"REQUESTID"}, Join.LEFT_JOIN));
        // Left joins keep requests that have no worklogs.
        sql.addJoin(new Join("WorkOrder", "WorkOrderToCharge", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN));
        sql.addJoin(new Join("WorkOrderToCharge", "ChargesTable", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.LEFT_JOIN));
        sql.addJoin(new Join("WorkOrder", "WorkOrderToCost", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN));
           
        sql.addJoin(new Join("WorkOrder","WOJobSheetConfirmation",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN));

        Criteria jobSheetCrit=new Criteria(Column.getColumn("WOJobSheetConfirmation", "WORKORDERID"),null,QueryConstants.EQUAL);
        
        Column requestId = new Column("WorkOrder","WORKORDERID","Request Id");
        sql.addSelectColumn(requestId);
        // MAX over the group just surfaces the single value per request.
        Column nonBillable = new Column("NonBillableRequests","REQUESTID","NonBillable").maximum();
        nonBillable.setColumnAlias("NonBillable");
        sql.addSelectColumn(nonBillable);
        // The request's fixed cost is stored per request, so MAX returns that single value.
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
        // Completion must lie strictly after startTime and before time.
        Criteria cri1 = new Criteria(new Column("WorkOrder", "COMPLETEDTIME"), startTime, QueryConstants.GREATER_THAN);
        cri1 = cri1.and(new Criteria(new Column("WorkorderToContract","CONTRACTID"),contractId,QueryConstants.EQUAL));
     
        // The billing status rule is the same as for worklogs, applied to the request's contract
        // link.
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
        // Requests at or below the account's last recorded work order id are left out.
        cri1 = cri1.and(new Criteria(new Column("WorkOrder", "WORKORDERID"),getLastAccountWorkOrderId(accId),QueryConstants.GREATER_THAN));
        cri1 = cri1.and(new Criteria(new Column("WorkOrder","ISPARENT"), true, QueryConstants.EQUAL));
        // Only closed requests are billed by this query.
        cri1 = cri1.and(new Criteria(new Column("WorkOrderStates","STATUSID"), HdServiceDeskUtil.getInstance().getStatusID("Closed"), QueryConstants.EQUAL ));

        crit = crit.and(cri1);
        sql.setCriteria(crit);
        // One row per request.
        sql.addGroupByColumn(requestId);
        sql.addSortColumn(new SortColumn(completedTime,true));
        return sql;
    }

    /**
     * Checks whether the request was closed in this billingcycle or not.
     * The billing cycle starts at the previous billed date, or at the contract start date when no bill exists yet
     * @param requestId
     * @return boolean
     */
    public boolean checkReqInBillCycle(Long requestId) throws Exception
    {
        // Checks whether the request closed after the last bill end of the account's active
        // contract. Without a bill, the contract's start date is used instead. No active contract
        // gives false.
        Long accId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
        // The request's COMPLETEDTIME is compared below.
        Long reqClosedTime = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),requestId,QueryConstants.EQUAL),"COMPLETEDTIME");
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        sq.addSelectColumn(Column.getColumn("AccountContract", "*"));

        Criteria cri = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"),accId,QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"),Boolean.valueOf(true),QueryConstants.EQUAL));
        sq.setCriteria(cri);
        // The first active contract of the account is used.
        DataObject contDo = DataAccessUtil.getInstance().get(sq);

        // Without an active contract there is no bill cycle.
        if(contDo.isEmpty()){
            return false;
        }

        Row row = contDo.getRow("AccountContract");
        Long contractId = (Long)row.get("CONTRACTID");
        // 0 when the contract has no bill yet.
        Long startTime = getPreviousBillDate(contractId);
        // Example: no bill and a start date of 1000, so a request closed at 1500 is in the cycle
        // and one closed at 900 is not.
        if(startTime == 0L) startTime = (Long)row.get("STARTDATE");
        if(startTime < reqClosedTime){
            return true;
        }
        return false;
    }

    /*
     * Creates a row for the "BillCycle" table for the given contract of an account.
     * @param contId - Contract Id.
     * @param accId -  Account Id.
     * @return row - Bill cycle row
     * @throws java.lang.Exception
     */
    public Row addBillCycleRow(Object contId,Long accId) throws Exception{
        // Builds a fresh bill cycle row with zero usage; the caller stores it.
        Row billCycleRow = new Row("BillCycle");
        billCycleRow.set("CONSUMEDUNITS",0);
        billCycleRow.set("BLOCKEDSTATE",0);
        billCycleRow.set("CONTRACTID",contId);
        billCycleRow.set("ACCOUNTID",accId);
        // The first billing date comes from getNextBillingDate, which reads the contract and its
        // plan.
        billCycleRow.set("BILLINGDATE", getNextBillingDate((Long)contId));
        billCycleRow.set("OPERATIONALCONSUMEDUNITS",0);
        return billCycleRow;
    }

    /**
     * Method to fetch the previous billing BILLENDDATE
     * @param contractId
     * @return Long - 0 when the contract has no bill yet
     */
    public Long getPreviousBillDate(Long contractId) throws Exception
    {
            // Takes MAX(BILLENDDATE) of the contract's bills through a raw query, and closes the
            // DataSet and connection in finally.
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("BillHistory"));
            Criteria crit = new Criteria(Column.getColumn("BillHistory","CONTRACTID"),contractId,QueryConstants.EQUAL);
            Column col = new Column("BillHistory","BILLENDDATE");
            col = col.maximum();
            col.setColumnAlias("BILLENDDATE");
            sql.addSelectColumn(col);
            sql.setCriteria(crit);
            // The string is a label passed with the connection request.
            Connection conn = DBUtilities.getInstance().getConnection("BillDate Check in AccountBillNotification");

            DataSet ds = null;
            Long prevBillDate = null;
            try{
                ds = RelationalAPI.getInstance().executeQuery(sql,conn);
                if(ds.next()){
                    prevBillDate = (Long)ds.getValue("BILLENDDATE");
                }
            }
            finally
            {
                if(ds != null){
                    ds.close();
                }
                DBUtilities.getInstance().closeConnection(conn);
            }
            // 0 stands for "no bill yet", which the callers test for.
            return prevBillDate == null ? 0 : prevBillDate.longValue();
    }

    /*
     * Fetches the next billing date (end of that day, in milliseconds) for a particular contract.
     * The result never exceeds the contract expiry date.
     * @param contractId - Contract Id.
     * @return Long - Next billing date, or null when the contract does not exist.
     * @throws java.lang.Exception
     */
    public Long getNextBillingDate(Long contractId) throws Exception{
        // Computes the end of the next bill period for the contract as 23:59:59.999 on that day,
        // capped at the expiry date. Weekly plans step 7 days, ContractLength bills at expiry, and
        // other periods use the contract's billing day of month. Null for an unknown contract.
        Criteria crit = new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,QueryConstants.EQUAL);
        DataObject accContDO = DataAccessUtil.getInstance().get("AccountContract",crit);
        Long nextBillingDate = null;
        if(!accContDO.isEmpty()){

            Row accContRow = accContDO.getRow("AccountContract");
            Long servicePlanId = (Long)accContRow.get("SERVICEPLANID");
            Long expiryDate = (Long)accContRow.get("EXPIRYDATE");
            // In the monthly branch, billDate is the day of month on which bills fall.
            int billDate = ((Long)accContRow.get("BILLINGDATE")).intValue();

            // The plan's TIMEPERIOD selects the branch below.
            String spTimeType = getServicePlan(servicePlanId).getTimePeriod();

            // 0 means no earlier bill, so the first period starts from the contract's own dates.
            Long startBillDate = getPreviousBillDate(contractId);

            Calendar cal = Calendar.getInstance();
            // Formatting to dd-MMM-yyyy and parsing back drops the time of day and leaves local
            // midnight.
            DateFormat  formatter = new SimpleDateFormat("dd-MMM-yyyy");

            // The first weekly bill falls on the contract's BILLINGDATE day, and each later one 7
            // days after the previous bill end.
            if("Weekly".equals(spTimeType)){
                Date date = null;
                // No earlier bill yet.
                if(startBillDate == 0L ){
                    startBillDate = (Long)accContRow.get("BILLINGDATE");

                    date = formatter.parse(DateTime.longdateToString(startBillDate,"dd-MMM-yyyy"));
                    cal.setTime(date);
                }
                else{
                    // The previous bill end's day.
                    date = formatter.parse(DateTime.longdateToString(startBillDate,"dd-MMM-yyyy"));
                    cal.setTime(date);
                    // Example: a previous bill ending on 3 Mar gives 10 Mar.
                    cal.add(Calendar.DATE,7);
                }

            }else if("ContractLength".equals(spTimeType)){
                // One bill for the whole contract, on its expiry day.
                Date date = formatter.parse(DateTime.longdateToString(expiryDate,"dd-MMM-yyyy"));
                cal.setTime(date);
            }else{
                // The first period starts on the contract's start day.
                if(startBillDate == 0L ){
                    startBillDate = (Long)accContRow.get("STARTDATE");
                }else{
                    // The previous end is 23:59:59.999, so 1 ms more lands on the next day, where
                    // the new period begins.
                    startBillDate++;
                }
                // Later adjustments work on the period's first day.
                Date date = formatter.parse(DateTime.longdateToString(startBillDate,"dd-MMM-yyyy"));
                cal.setTime(date);
                // Billing day already passed in this month, so move to the next month
                if(billDate < cal.get(Calendar.DATE)){
                    // Example: a period starting 10 Jan with a billing day of 5 moves to February
                    // and ends 5 Feb 23:59:59.999.
                    cal.add(Calendar.MONTH,1);
                }

                // Longer periods add 2, 5 or 11 more months, so the bill falls in the third, sixth
                // or twelfth month counted from the period's month.
                if("Quarterly".equals(spTimeType)){
                    cal.add(Calendar.MONTH,2);
                }else if("HalfYearly".equals(spTimeType)){
                    cal.add(Calendar.MONTH,5);
                }else if("Yearly".equals(spTimeType)){
                    cal.add(Calendar.MONTH,11);
                }

                // Clamps to shorter months. Example: a billing day of 31 in a 30-day month becomes
                // 30.
                int lastDate = cal.getActualMaximum(Calendar.DATE);
                if(billDate > lastDate){
                    billDate = lastDate;
                }
                // The billing day is placed in the chosen month.
                cal.set(Calendar.DATE,billDate);
            }
            // The bill covers the whole day, up to its last millisecond.
            cal.set(Calendar.HOUR_OF_DAY,23);
            cal.set(Calendar.MINUTE,59);
            cal.set(Calendar.SECOND,59);
            cal.set(Calendar.MILLISECOND,999);
            nextBillingDate = Long.valueOf(cal.getTimeInMillis());
            // No bill period ends after the contract's expiry.
            if(nextBillingDate.longValue() > expiryDate.longValue()){
                nextBillingDate = expiryDate;
            }
        }
        return nextBillingDate;
    }

    /*
     * Fetches the contracts(Contract Id, Start time and Closed time) that are occured within the start and end time.
     * @param startTime
     * @param endTime
     * @param accountId
     * @return long[][] - Array of contracts with their start and closed times, or null when none exist.
     * @throws java.lang.Exception
     */
    public long[][] getContractsWithStartEndTime(Long startTime,Long endTime,Long accountId) throws Exception {

        // Returns the account's contracts that start or close within [startTime, endTime] or span
        // startTime, as rows of {id, start, closed}. A single contract that covers only part of
        // the range gets a marker row after it. Null when none match.
        SelectQuery sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        sq.addSelectColumn(Column.getColumn("AccountContract","*"));

        Column startDateCol = Column.getColumn("AccountContract","STARTDATE");
        Column closeDateCol = Column.getColumn("AccountContract","CLOSEDDATE");

        //Finding contracts in between startTime and endTime.
        Criteria startTimeCrit = getInBetween(startDateCol,startTime,endTime);
        Criteria endTimeCrit   = getInBetween(closeDateCol,startTime,endTime);
        //Finding contracts whose start time is less than or equal to the given start time.
        Criteria stTimeLess = new Criteria(startDateCol,startTime,QueryConstants.LESS_EQUAL);
        //Finding contracts whose closed time is greater than or equal to the given start time.
        Criteria endTimeGrt = new Criteria(closeDateCol,startTime,QueryConstants.GREATER_EQUAL);

        // A contract matches when it starts in the range, closes in the range, or starts before
        // the range and closes after its start.
        Criteria finalCrit = startTimeCrit.or(endTimeCrit).or(stTimeLess.and(endTimeGrt));

        // Limited to the account.
        finalCrit = finalCrit.and(new Criteria(Column.getColumn("AccountContract","ACCOUNTID"),accountId,QueryConstants.EQUAL));

        sq.setCriteria(finalCrit);

        logger.log(Level.FINE,"The query is:"+RelationalAPI.getInstance().getSelectSQL(sq));
        DataObject dobj = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE,"The contract dataobject is :"+dobj);
        // Callers must handle null rather than an empty array.
        if(dobj.isEmpty()){
            logger.log(Level.FINE,"Returning value is: null");
            return null;
        }

            Iterator itr = dobj.getRows("AccountContract");

            // One row per contract; CLOSEDDATE is unboxed below, so matched contracts need a
            // closed date.
            long[][] contractArray = new long[dobj.size("AccountContract")][3];
            Row contractRow = null;

            int i = 0;
            while(itr.hasNext()){

                contractRow = (Row)itr.next();
                contractArray[i] = new long[3];
                // Columns: 0 contract id, 1 start, 2 closed date.
                contractArray[i][0] = ((Long)contractRow.get("CONTRACTID")).longValue();
                contractArray[i][1] =  ((Long)contractRow.get("STARTDATE")).longValue();
                contractArray[i][2] = ((Long)contractRow.get("CLOSEDDATE")).longValue();
                i++;
            }

            // After the loop contractRow is the last row, which is the only one in the
            // single-contract case below.
            long startTimeRowVal = ((Long)contractRow.get("STARTDATE")).longValue();
            long endTimeRowVal   = ((Long)contractRow.get("CLOSEDDATE")).longValue();
            long contractId = ((Long)contractRow.get("CONTRACTID")).longValue();

            // A single contract not covering the whole range gets a marker row: -1 starts later, -2 ends earlier, -3 both
            if(contractArray.length == 1 && (startTimeRowVal > startTime || endTimeRowVal < endTime)){
                contractArray = new long[2][3];
                contractArray[0][0] = contractId;
                contractArray[0][1] = startTimeRowVal;
                contractArray[0][2] = endTimeRowVal;

                // Example: one contract from 100 to 500 in a range of 50 to 600 starts later and
                // ends earlier, so the marker is -3.
                if(startTimeRowVal > startTime && endTimeRowVal < endTime){
                    contractArray[1][0] = -3;
                }
                else if(startTimeRowVal > startTime){
                    // It starts after startTime but lasts to the end of the range.
                    contractArray[1][0] = -1;
                }
                else{
                    contractArray[1][0] = -2;
                }
                // The marker row carries no times.
                contractArray[1][1] = 0L;
                contractArray[1][2] = 0L;
            }
            return contractArray;
    }

    /**
     * Inclusive range test on one column: startTime <= column <= endTime.
     */
    private Criteria getInBetween(Column column,Object startTime,Object endTime){
        Criteria crit = new Criteria(column,startTime,QueryConstants.GREATER_EQUAL);
        crit = crit.and(new Criteria(column,endTime,QueryConstants.LESS_EQUAL));
        return crit;
    }

    /*
     * Stores the last work order Id for the account in "LastAccountWorkorder" when no entry exists yet.
     * @param accId - Account Id.
     * @throws java.lang.Exception
     */
    public void checkLastAccountWorkorder(Long accId) throws Exception{
        // Records the current last work order id for the account once, and keeps an existing row.
        // Requests created later have larger ids and pass isWorkOrderApplicableForBilling, while
        // older ones do not.
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("LastAccountWorkorder"));
        sq.addSelectColumn(Column.getColumn("LastAccountWorkorder","ACCOUNTID"));
        Criteria crit = new Criteria(Column.getColumn("LastAccountWorkorder","ACCOUNTID"),accId,QueryConstants.EQUAL);
        sq.setCriteria(crit);
        DataObject DO = DataAccessUtil.getInstance().get(sq);
        // An existing row is kept, so the margin is set only once per account.
        if(DO.isEmpty()){
            Row lastWoRow = new Row("LastAccountWorkorder");
            // The id of the newest request at the time of this call.
            Long woId = MSPWorkOrderUtil.getInstance().getLastWoId();
            lastWoRow.set("ACCOUNTID",accId);
            lastWoRow.set("WORKORDERID",woId);
            DO.addRow(lastWoRow);
            ResourcesUtil.getInstance().add(DO);
        }
    }

    /**
     * Returns the service plan details of a particular contract
     * @param contractId
     * @return servicePlanDetails, or null when the contract does not exist
     * @throws java.lang.Exception
     */
    public ServicePlanDetails getServicePlanForContract(Long contractId) throws Exception
    {
        // Looks up the contract's plan id and returns the cached plan details.
        DataObject dobj = DataAccessUtil.getInstance().get("AccountContract",new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,QueryConstants.EQUAL));

        if(!dobj.isEmpty())
        {
            Row contRow = dobj.getRow("AccountContract");
            Long servicePlanId = (Long)contRow.get("SERVICEPLANID");
            return getServicePlan(servicePlanId) ;
        }
        else
        {
            // An unknown contract is logged and gives null, which getPlanType turns into
            // NOCONTRACT.
            logger.log(Level.SEVERE, "No Contract Exists with contractId :"+contractId);
            return null;
        }
    }

    /**
     * Returns the description, mail id and subject of the mail for a bill
     * @param billId
     * @return HashMap map
     * @throws Exception
     */
    public HashMap getBillMailValues(Long billId) throws Exception
    {
        // Builds the bill mail in the current user's locale. The bill is joined with its contract,
        // plan and account definition so the message template can read fields from all four.
        Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
        SDResourceBundle bnd = new SDResourceBundle(locale);
        SelectQuery sq = new SelectQueryImpl(Table.getTable("BillHistory"));
        String[] joinCol1 = {"CONTRACTID"};
        String[] joinCol2 = {"CONTRACTID"};
        // An inner join, so the bill's contract must exist.
        sq.addJoin(new Join("BillHistory","AccountContract",joinCol1,joinCol2,Join.INNER_JOIN));
        sq.setCriteria(new Criteria(Column.getColumn("BillHistory","BILLID"),billId,QueryConstants.EQUAL));
        sq.addJoin(new Join("AccountContract", "ServicePlan",new String[] {"SERVICEPLANID"}, new String[] {"SERVICEPLANID"},Join.INNER_JOIN));
        sq.addJoin(new Join("AccountContract", "AccountDefinition",new String[] {"ACCOUNTID"}, new String[] {"ORG_ID"},Join.INNER_JOIN));
        sq.addSelectColumn(Column.getColumn("AccountContract","*"));
        sq.addSelectColumn(Column.getColumn("ServicePlan","*"));
        sq.addSelectColumn(Column.getColumn("BillHistory","*"));
        sq.addSelectColumn(Column.getColumn("AccountDefinition","*"));
        DataObject coDO = DataAccessUtil.getInstance().get(sq);
        // Expects the bill to exist, since the row is read without an empty check.
        Row contRow = coDO.getRow("AccountContract");
        String mailId = (String)contRow.get("BILLINGEMAILID");
        Long accId = (Long)contRow.get("ACCOUNTID");
        // Placeholders in the localized message are filled from the joined DataObject.
        String description = NotificationStringParser.getInstance().getNotificationString(coDO,bnd.getString("sdp.msp.billing.billemail.message"));
        // The subject carries today's date as yyyy-MM-dd.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        HashMap map = new HashMap();
        map.put("description",description);
        map.put("mailId",mailId);
        // The subject gets the account name and the date as its two arguments.
        map.put("subject",bnd.getString("sdp.msp.billing.billemail.subject", new Object[]{AccountUtil.getInstance().getAccountName(accId),date}));
        return map;
    }

     /*
		 * Determines whether the corresponding User is allowed to view the Total cost of WorkOrder
		 *@return true if corresponding User is allowed to view Total cost of WorkOrder otherwise false
		 * **/

     public boolean isAllowedToViewTotalCost(){
            // Users with the SDAdmin role may see the total cost, and others may when the
            // BILLING/SHOW_TOTAL_CHARGE global flag is set. Any exception gives false.
            boolean result = false;
			try{
				if(!result){
					// The role check comes first; the global flag is read only when it fails.
					result = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin",ServiceDeskUtil.getInstance().getUserId());
					if(!result){
						 result = MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("BILLING","SHOW_TOTAL_CHARGE");
                                            }
				}
			}catch(Exception ex){
				// A lookup failure hides the total cost.
				result = false;
				ex.printStackTrace();
			}
				return result;
            }

    /**
     * Gets the address of an organization
     * @param hash
     * @param sep
     * @return String address
     */
    public String getOrgAddress(Hashtable hash,String sep){

        // Joins the non-empty address parts. Door and street are joined with a space, landmark and
        // state with a comma, city and country with sep, and the postal code with a space.
        // Example: street "Main St" and city "Springfield" with sep ", " give "Main St,
        // Springfield".
        String address = "";
        Object doorName = hash.get("DOOR_NO");
        // Empty strings count as missing, like nulls.
        if(null != doorName && !((String)doorName).equals("")){
            address = (String)doorName;
        }

        Object street = hash.get("STREET");
        if(null != street && !((String)street).equals("")){
            // The first part present starts the address without a separator.
            if(address.trim().equals("")){
                address = (String)street;
            }else{
                address = address + " " + (String)street;
            }
        }

        Object landmark = hash.get("LANDMARK");
        if(null != landmark && !((String)landmark).equals("")){
            if(address.trim().equals("")){
                address = (String)landmark;
            }else{
                address = address + ", " + (String)landmark;
            }
        }

        Object city = hash.get("CITY");
        if(null != city && !((String)city).equals("")){
            if(address.trim().equals("")){
                address = (String)city;
            }else{
                address = address + sep + (String)city;
            }
        }

        Object state = hash.get("STATE");
        if(null != state && !((String)state).equals("")){
            if(address.trim().equals("")){
                address = state + " , " ;
            }else{
                address = address + ", " + state;
            }
        }

        Object country = hash.get("COUNTRY");
        if(null != country && !((String)country).equals("")){
            // The country is appended with sep even when it is the first part present.
            address = address + sep + (String)country;
        }
        if(address.trim().equals("")){
            address = "-";
        }

        Object postalCode = hash.get("POSTALCODE");
        if(null != postalCode && !((String)postalCode).equals("")){
            if(address.trim().equals("")){
                address = (String)postalCode;
            }else{
                address = address + " " + (String)postalCode;
            }
        }
        // Values are cast to String, so the table must hold strings for these keys.
        return address;
    }

     /**
     * Checks whether the Unclosed workordes should be billed or not
     * @param contractID
     * @return boolean result
     *
     */
    public boolean billUnclosed(Long contractID) throws Exception{

        // Reads the cached BILLUNCLOSED flag of the contract. Null, -1 and unknown contracts give
        // false.
        if(contractID == null || contractID.longValue() == -1L){
            return false;
        }

        HashMap billUnclosedMap = getBillUnclosedMap();
        logger.log(Level.INFO,"Bill Unclosed Map::: " +billUnclosedMap);
        // The map is keyed by contract id as stored.
        Object billUnclosedVal = billUnclosedMap.get(contractID);
        Boolean result;
        // A contract missing from the map, or one with a null flag, does not bill unclosed
        // requests.
        if(billUnclosedVal == null){
            result = false;
        }else{
            result = (Boolean) billUnclosedVal;
        }
        logger.log(Level.FINE,"Bill Unclosed Workorders for ContractID "+contractID+":"+result);
        return result.booleanValue();
    }

    /**
     * Fetches the Bill Unclosed values for each contract and caches it
     * @return HashMap
     * @throws Exception
     */
    public HashMap getBillUnclosedMap() throws Exception{
        // Maps every contract id to its BILLUNCLOSED flag, cached as BILL_UNCLOSED and stored with
        // the AccountContract table name.
        ArrayList tableNames = new ArrayList(1);
        tableNames.add("AccountContract");
        // The cache hit returns the shared map, so callers must not change it.
        HashMap billUnclosedMap = ( HashMap ) CacheUtil.getFromCache("BILL_UNCLOSED", tableNames, false);
        if(null == billUnclosedMap){
            SelectQuery sq = new SelectQueryImpl( Table.getTable("AccountContract"));
            sq.addSelectColumn(Column.getColumn("AccountContract","CONTRACTID"));
            sq.addSelectColumn(Column.getColumn("AccountContract","BILLUNCLOSED"));
            DataObject dobj = DataAccessUtil.getInstance().get(sq);
            Iterator objRows = dobj.getRows("AccountContract");
            billUnclosedMap = new HashMap();
            while(objRows.hasNext()){
                Row row = (Row) objRows.next();
                // Values are stored as read; billUnclosed casts them to Boolean.
                billUnclosedMap.put( row.get("CONTRACTID"), row.get("BILLUNCLOSED") );
            }
            // Cached even when empty.
            CacheUtil.addToCache("BILL_UNCLOSED", billUnclosedMap, tableNames);
        }
        return billUnclosedMap;
    }

    /**
     * Returns all the service plan names available in the system
     * @return Hashtable map
     * @throws Exception
     */
    public Hashtable getServicePlanNames() throws Exception{
        // Maps plan id to plan name, built from the plan cache on each call.
        Hashtable servicePlanNames = new Hashtable();
        HashMap<Long, ServicePlanDetails> servicePlanCache = getServicePlanCache();
        for(Long key :servicePlanCache.keySet()){
            ServicePlanDetails spDet = servicePlanCache.get(key);
            String spName = spDet.getServicePlanName();
            servicePlanNames.put(key,spName );
        }
        return servicePlanNames;
    }

    /**
     * Returns all the service plan types available in the system
     * @return Hashtable map
     * @throws Exception
     */
    public Hashtable getServicePlanTypes() throws Exception{
        // Maps plan id to plan type, built from the plan cache on each call.
        Hashtable servicePlanTypes = new Hashtable();
        HashMap<Long, ServicePlanDetails> servicePlanCache =getServicePlanCache();

        for(Long key : servicePlanCache.keySet()){
            ServicePlanDetails spDet = servicePlanCache.get(key);
            String spType = spDet.getPlanType();
            servicePlanTypes.put(key,spType);
        }
        return servicePlanTypes;
    }

    /**
     * Checks whether the worklog happens in the present bill cycle or not
     * @param chargeID
     * @param contractID
     * @return boolean
     */
    public boolean checkWorkLogInBillCycle (Long chargeID,Long contractID) throws Exception{

        // With no bill yet every worklog is in the cycle; otherwise only worklogs created after
        // the last bill end are. Example: with a bill end of 1000, a worklog at 1000 is out and
        // one at 1001 is in.
        Long workLogCreatedTime = MSPWorkLogUtil.getInstance().getWorkLogCreationTime(chargeID);
        Long previousBillDate = getPreviousBillDate(contractID);
        // 0 means the contract has no bill yet.
        if(previousBillDate.longValue() == 0L){
            return true;
        }
        // A worklog at exactly the bill end belongs to the earlier bill.
        if(workLogCreatedTime <= previousBillDate){
            return false;
        }
        return true;
    }

    /**
     * Returns the date format defined for report
     * @param contractID
     * @return
     * @throws Exception
     */
    public String getReportDateFormat(Long contractID) throws Exception
    {
        // Fallback chain: the contract's REPORTDATEFORMAT, then the REPORT_DATE_FORMAT global
        // value, then CustomReportSettings.GROUPDATEFORMAT.
        String dateFormat = null;
        DataObject dobj = DataAccessUtil.getInstance().get("AccountContract",new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractID,QueryConstants.EQUAL));
        Row contRow = dobj.getRow("AccountContract");
        // Expects the contract to exist.
        dateFormat = (String) contRow.get("REPORTDATEFORMAT");
        if(dateFormat == null){
            // The DATE_FORMAT and REPORT_DATE_FORMAT arguments are passed to GlobalConfigUtil as
            // given.
            dateFormat = GlobalConfigUtil.getInstance().getGlobalConfigValue("DATE_FORMAT","REPORT_DATE_FORMAT");

            if(dateFormat == null){
                // The first CustomReportSettings row is used.
                SelectQuery sq = new SelectQueryImpl(Table.getTable("CustomReportSettings"));
                sq.addSelectColumn(Column.getColumn("CustomReportSettings","*"));
                dobj = DataAccessUtil.getInstance().get(sq);
                dateFormat = ((String)dobj.getRow("CustomReportSettings").get("GROUPDATEFORMAT"));
            }
        }
        return dateFormat;
    }

    /**
     * Returns the date format along with the time format for the report
     * @param contractID
     * @return
     * @throws Exception
     */
    public String getReportTimeFormat(Long contractID) throws Exception
    {
        // The contract's date format with " hh:mm a" appended, or, failing that, the TIME_FORMAT
        // global value and then CustomReportSettings.DATEFORMAT. Example: "dd-MM-yyyy" becomes
        // "dd-MM-yyyy hh:mm a".
        String timeFormat = null;
        DataObject dobj = DataAccessUtil.getInstance().get("AccountContract",new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractID,QueryConstants.EQUAL));
        Row contRow = dobj.getRow("AccountContract");
        timeFormat = (String) contRow.get("REPORTDATEFORMAT");
        // Only the contract's own format gets the 12-hour time suffix; the fallbacks are used as
        // stored.
        if(timeFormat != null){
            timeFormat = timeFormat.concat(" hh:mm a");
        }
        if(timeFormat == null){
            // The TIME_FORMAT and REPORT_DATE_FORMAT arguments are passed to GlobalConfigUtil as
            // given.
            timeFormat = GlobalConfigUtil.getInstance().getGlobalConfigValue("TIME_FORMAT","REPORT_DATE_FORMAT");
            if(timeFormat == null){
                SelectQuery sq = new SelectQueryImpl(Table.getTable("CustomReportSettings"));
                sq.addSelectColumn(Column.getColumn("CustomReportSettings","*"));
                dobj = DataAccessUtil.getInstance().get(sq);
                timeFormat = ((String)dobj.getRow("CustomReportSettings").get("DATEFORMAT"));
            }
        }
        return timeFormat;
    }

    /**
     * Returns whether the module is billable or not
     * @param module
     * @return
     */
    public static boolean isBillableModule(String module)
    {
        // A null module is never billable.
        if(module == null)
        {
            return false;
        }
        // Lower-cased first, so "REQUEST" matches "request".
        return billableModules.contains(module.toLowerCase());
    }

    /**
     * True only for a non-null plan whose type is Fixed Charge.
     */
    public static boolean isFixedChargeServicePlan(ServicePlanDetails servicePlanDetails){
        if(servicePlanDetails != null && "Fixed Charge".equals(servicePlanDetails.getPlanType()))
        {
            return true;
        }
        return false;
    }

  
  /**
   * Method to get rechargeable service plan details from cache
   *
   * @return HashMap containing IDs of rechargeable service plans and service plan details
   * @throws Exception
   */
  public HashMap<Long, ServicePlanDetails> getRechargeableServicePlans() throws Exception{
    // Prepaid plans, those with billing mode 2, that are not Fixed Charge. The map is built from
    // the plan cache and cached as RECHARGEABLE_SERVICE_PLANS.
    ArrayList<String> tableNames = new ArrayList<String>();
    tableNames.add("ServicePlan");
    tableNames.add("ServicePlanOption");
    // The cache lookup is passed true here, unlike the false used by the other caches of this
    // class.
    HashMap<Long, ServicePlanDetails> rechargeableServicePlans = (HashMap) MSPCacheUtil.getFromCache("RECHARGEABLE_SERVICE_PLANS", tableNames, true);
    if(rechargeableServicePlans==null){
      rechargeableServicePlans = new HashMap<Long, ServicePlanDetails>();
      HashMap<Long, ServicePlanDetails> allServicePlans = this.getServicePlanCache();
      for(Long key : allServicePlans.keySet()){
        // The billing mode literal 2 matches PREPAID.
        if(!isFixedChargeServicePlan(allServicePlans.get(key)) && allServicePlans.get(key).getBillingMode()==2){
          rechargeableServicePlans.put(key, allServicePlans.get(key));
        }
      }
      // The map is stored with the ServicePlan and ServicePlanOption table names.
      MSPCacheUtil.addToCache("RECHARGEABLE_SERVICE_PLANS", rechargeableServicePlans, tableNames );
      // Read back after storing, so the caller receives what the cache holds.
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
    // True when the plan id is among the rechargeable plans.
    HashMap rechargeableServicePlans = getRechargeableServicePlans();
    if(rechargeableServicePlans.containsKey(servicePlanId)){
      return true;
    }
    // A non-rechargeable id is logged at SEVERE as well as returning false.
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
  		// Plans without the deductOnlyOperHours option, and unknown plans, count both operational
  		// and non-operational time.
  		ServicePlanDetails spDet=getServicePlan(servicePlanId);
  		// The option lookup may return null, which is tested before unboxing.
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
    // Returns the plan's type, billing mode and two technician options as JSON. ERRORMSG is empty
    // on success and names the id when the plan is unknown.
    JSONObject detailsJson = new JSONObject();
    ServicePlanDetails spDet = getServicePlan(servicePlanId);
    if(spDet!=null){
      detailsJson.put("PLAN_TYPE", spDet.getPlanType());
      detailsJson.put("BILLING_MODE", spDet.getBillingMode());
      detailsJson.put("TECH_ADDITIONAL_CHARGES", spDet.getAdditionalOption("allowTechAddCharges"));
      detailsJson.put("TECH_OVERWRITE_TIME", spDet.getAdditionalOption("allowTechOverwriteTime"));
      detailsJson.put("ERRORMSG", "");
    }else{
      // toString on the id requires servicePlanId to be non-null on this branch.
      detailsJson.put("ERRORMSG", "No Service Plan for ID "+servicePlanId.toString());
    }
    return detailsJson;
  }

  
  /**
   * Only prepaid plans that do not allow technician additional charges are non-taxable; unknown
   * plans count as taxable.
   */
  public boolean isTaxableServicePlan(Long servicePlanId) throws Exception{
    ServicePlanDetails spDet = getServicePlan(servicePlanId);
    // The option value is unboxed for prepaid plans.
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
    // Null when the request has no contract or its plan is not cached.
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
    // Fixed Charge requests are left unchanged. Charge Per Incident also reflags the request's
    // unbilled worklogs as billable.
    if(!"Fixed Charge".equals(planType)){ // NO I18N
      markRequestBillable(workorderId);
      // Under per-incident billing the worklog flags follow the request.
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
    // Billability is the absence of a NonBillableRequests row, which isBillable checks.
    logger.log(Level.FINE, "Marking Request {0} as Billable", new Object[]{workOrderId});
    Criteria crit = new Criteria(new Column("NonBillableRequests", "REQUESTID"), workOrderId, QueryConstants.EQUAL);
    // Deleting a row that does not exist leaves the request billable.
    DataAccessUtil.getInstance().delete(crit);
  }

  
  /**
   * Marks all worklogs of a work order as billable.
   *
   * @param workOrderId
   * @throws Exception
   */
  private void markRequestWorkLogsBillable(Object workOrderId) throws Exception{
    // Sets each non-task worklog that is not BILLED back to billable through
    // MSPWorkLogUtil.updateWorkLog, with its current contract id.
    SelectQueryImpl sql = this.getQueryForWorkLogsOfWorkOrder(workOrderId, false);
    Join workLogToContractJoin = new Join("WorkOrderToCharge", "WorklogToContract", new String[] {"CHARGEID"}, new String[] {"CHARGEID"}, Join.LEFT_JOIN); // NO I18N
    sql.addJoin(workLogToContractJoin);
    sql.addSelectColumn(new Column("WorkOrderToCharge", "*")); // NO I18N
    
    // Worklogs already on a bill keep their state.
    Criteria notBilledCrit = new Criteria(new Column("WorklogToContract", "BILLINGSTATUS"), this.BILLED, QueryConstants.NOT_EQUAL); // NO I18N
    Criteria crit = sql.getCriteria();
    crit = crit.and(notBilledCrit);
    sql.setCriteria(crit);
    
    DataObject workLogs = ResourcesUtil.getInstance().get(sql);
    Iterator itr = workLogs.getRows("WorkOrderToCharge"); //No I18N
    Map hm = null;
    Long workLogId = null;
    SDRequestWrapper wrapperReq=null;
    // One update call per worklog.
    while (itr.hasNext()) {
      workLogId = (Long)((Row)itr.next()).get("CHARGEID");
      hm=new LinkedHashMap();
      hm.put("chargeid", workLogId);
      // The worklog keeps its own contract link.
      hm.put("contractId", this.getContractIdFromChargeId(workLogId));
      hm.put("nonBillable", false);
      wrapperReq=new SDRequestWrapper(hm);
      // Goes through the worklog update path, which receives the same fields that
      // changeContractForWorklogs sends.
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
      // Fixed Charge requests are left billable. Worklogs are reflagged for Charge Per Incident,
      // and for Charge Per Hour only when markWorklogs is true. The NonBillableRequests row is
      // only added to dob for the caller to store, and only when none exists.
      if(!"Fixed Charge".equals(planType)){ // NO I18N
          logger.log(Level.FINE, "Marking Request {0} as Non-Billable", new Object[]{workorderId});
          // Per-incident requests reflag their worklogs in every case, while hourly requests do so
          // only on request.
          if( ("Charge Per Hour".equals(planType) && markWorklogs) || // NO I18N
          "Charge Per Incident".equals(planType) ) { // NO I18N
            markRequestWorklogsNonBillable(dob, workorderId, planType);
          }
          DataObject reqNonBillableDO = null;
          // For a UniqueValueHolder id the lookup is skipped and the row is added directly.
          if(!(workorderId instanceof UniqueValueHolder)){
            SelectQueryImpl sq = new SelectQueryImpl(new Table("NonBillableRequests")); // NO I18N
            Criteria crit = new Criteria(new Column("NonBillableRequests", "REQUESTID"), workorderId, QueryConstants.EQUAL); // NO I18N
            sq.setCriteria(crit);
            sq.addSelectColumn(new Column("NonBillableRequests", "*")); // NO I18N
            reqNonBillableDO = ResourcesUtil.getInstance().get(sq);
          }
          // The row is added only when none is stored yet.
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
      // For each billable, unbilled worklog of the request, task worklogs included, this zeroes
      // the total charge and clears the billable flag in updDOJ. It deletes the hour breakdown
      // unless the plan is Charge Per Incident and zeroes WorkLogCharges time. updDOJ is stored
      // last.
      SelectQueryImpl sq = new SelectQueryImpl(new Table("WorkOrderToCharge")); //NO I18N
      sq.addSelectColumn(new Column("WorkOrderToCharge", "*")); //No I18N
      Join join = new Join("WorkOrderToCharge", "NoBillRequestCharges", new String[] { "CHARGEID" }, //No I18N
      new String[] { "REQUESTCHARGEID" }, Join.INNER_JOIN); //No I18N
      sq.addJoin(join);
  
      Join join1 = new Join("WorkOrderToCharge", "ChargesTable", new String[] { "CHARGEID" }, //No I18N
      new String[] { "CHARGEID" }, Join.LEFT_JOIN); //No I18N
      sq.addJoin(join1);
  
      Join join2 = new Join("WorkOrderToCharge", "WorklogToContract", new String[] { "CHARGEID" }, //No I18N
      new String[] { "CHARGEID" }, Join.LEFT_JOIN); //No I18N
      sq.addJoin(join2);
  
      sq.addSelectColumn(new Column("NoBillRequestCharges", "*")); //No I18N
      sq.addSelectColumn(new Column("ChargesTable", "*")); //No I18N
  
      // Only worklogs currently billable are changed.
      Criteria crit = new Criteria(Column.getColumn("NoBillRequestCharges", "ISBILLABLEWORKLOG"), Boolean.valueOf(true), QueryConstants.EQUAL); //No I18N
      Criteria workOrderCrit = new Criteria(new Column("WorkOrderToCharge", //No I18N
      "WORKORDERID"), workorderId, QueryConstants.EQUAL); //No I18N
      crit = crit.and(workOrderCrit);
  
      // Billed worklogs keep their charges and flag.
      Criteria notBilledCrit = new Criteria(new Column("WorklogToContract", "BILLINGSTATUS"), this.BILLED, QueryConstants.NOT_EQUAL); // NO I18N
      crit = crit.and(notBilledCrit);
  
      sq.setCriteria(crit);
  
      // Holds the matched WorkOrderToCharge, flag and charge rows, which are changed in place and
      // stored at the end.
      DataObject updDOJ = ResourcesUtil.getInstance().get(sq);
      Iterator itr = updDOJ.getRows("WorkOrderToCharge"); //NO I18N
      // A second iterator over the charge rows advances together with the WorkOrderToCharge
      // iterator below.
      Iterator chargeItr = updDOJ.getRows("ChargesTable"); //NO I18N
  
      ArrayList reqChargeIds = new ArrayList();
      while (itr.hasNext()) {
        Long requestId = (Long) ((Row) itr.next()).get("CHARGEID"); //NO I18N
        Criteria chargeIdCrit = new Criteria(Column.getColumn("NoBillRequestCharges", "REQUESTCHARGEID"), requestId, QueryConstants.EQUAL); // NO I18N
        Row row = updDOJ.getRow("NoBillRequestCharges", chargeIdCrit); //NO I18N
        // Each WorkOrderToCharge row is paired with the next ChargesTable row.
        Row chargeRow = (Row) chargeItr.next(); //NO I18N
  
        // A non-billable worklog adds nothing to the charge totals.
        chargeRow.set("TOTAL_CHARGE", Double.valueOf(0.0)); //No I18N
        updDOJ.updateRow(chargeRow);
        // The flag row is found by charge id within the loaded DataObject.
        row.set("ISBILLABLEWORKLOG", Boolean.valueOf(false)); //No I18N
        updDOJ.updateRow(row);
        reqChargeIds.add(requestId);
      }
  
      // With no matching worklogs, the deletes and updates below are skipped.
      if (!reqChargeIds.isEmpty()) {
        // Incident plans keep the breakdown, since they do not bill by hour category.
        if (!"Charge Per Incident".equals(planType)) {
          Criteria crit1 = new Criteria(new Column("DiffRequestCharges", "REQUESTCHARGEID"), reqChargeIds.toArray(), QueryConstants.IN); // NO I18N
          DataAccessUtil.getInstance().delete(crit1);
        }
      // WorkLogCharges time is zeroed for the same worklogs, as updateWorkLogBillability does for
      // one worklog.
      SelectQueryImpl workLogChargesSql = new SelectQueryImpl(new Table("WorkLogCharges")); //NO I18N
      workLogChargesSql.addSelectColumn(new Column("WorkLogCharges", "REQUESTCHARGEID")); //No I18N
      workLogChargesSql.addSelectColumn(new Column("WorkLogCharges", "TIMESPENT")); //No I18N
  
      Criteria workLogChargesCrit = new Criteria(new Column("WorkLogCharges", "REQUESTCHARGEID"),reqChargeIds.toArray(), QueryConstants.IN); //NO I18N
      workLogChargesSql.setCriteria(workLogChargesCrit);
      DataObject workLogChargesDO = ResourcesUtil.getInstance().get(workLogChargesSql);
      if(!workLogChargesDO.isEmpty()){
        Iterator workLogChargesItr = workLogChargesDO.getRows("WorkLogCharges"); //NO I18N
        Row workLogChargesRow =  null;
        while(workLogChargesItr.hasNext()){
          workLogChargesRow = (Row) workLogChargesItr.next();
          // Zero time keeps the worklog out of the actual time sums of the reports.
          workLogChargesRow.set("TIMESPENT", 0L);//NO I18N
          workLogChargesDO.updateRow(workLogChargesRow);
        }
        ResourcesUtil.getInstance().update(workLogChargesDO);
      }
    }
    // The charge and flag changes are stored in one update, even when no worklog matched.
    ResourcesUtil.getInstance().update(updDOJ);
  }

  
  /**
     * Returns DataObject of the active rows of the AccountContract table.
     *
     * @return
     */
    private DataObject getAllActiveContractsDO() throws Exception {
        // Active contracts of every account.
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), Boolean.valueOf(true), QueryConstants.EQUAL); // NO I18N
        return DataAccessUtil.getInstance().get("AccountContract", crit);
    }

  
    /**
     * To get the active contract names in form of HashMap.
     * @return 
     */
    public HashMap<String,String> getActiveContractNamesHash()throws Exception
    {     
        // Keys and values are both the contract name, so contracts sharing a name end up as one
        // entry.
        HashMap<String,String> hash = new HashMap<String, String>();
        DataObject dob = getAllActiveContractsDO();
        Iterator itr = dob.getRows("AccountContract");
        while(itr.hasNext())
        {
            Row row =  new Row("AccountContract");
            row = (Row)itr.next();                       
            // The name is used as both key and value.
            hash.put((String)row.get("CONTRACTNAME"),(String)row.get("CONTRACTNAME"));   
        }
        return hash;
    }

    
    /**
     * After a bill is produced, this stamps BILLED and billId on what the bill covered. For Charge
     * Per Hour these are the worklog links from the report query, restricted to billable worklogs.
     * For other plans they are the request links from the request query, without non-billable
     * requests.
     */
    public void updateBillingStatus(Long prevBillTime, Long currBillTime, Long contId, Long accId, Long billId) throws Exception{
      logger.log(Level.INFO, "Updating billing status for workorders/worklogs");
      // The plan type decides whether worklogs or requests are stamped.
      String planType = getServicePlanForContract(contId).getPlanType();
      
      UpdateQueryImpl updateSql = null;
      Column derivedIdColumn = null;
      Criteria updateQueryCrit = null;
      
      if("Charge Per Hour".equals(planType)){
        // A null billId with considerBillingStatus true limits the rows to NOT_BILLED ones.
        SelectQuery billingSelectQuery = getReportQuery(prevBillTime, currBillTime, accId, contId, null, true);
        List<Column> selectedColumns = billingSelectQuery.getSelectColumns();
        for(Column selectedColumnTemp : selectedColumns) {
          // Select, group and sort columns are stripped, so only the id column added below remains
          // for the IN subquery.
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
        // Non-billable worklogs are not stamped, although the report query includes them.
        cri1 = cri1.and(new Criteria(Column.getColumn("NoBillRequestCharges","ISBILLABLEWORKLOG"), Boolean.valueOf(true), QueryConstants.EQUAL));
        billingSelectQuery.setCriteria(cri1);
        
        // The subquery yields the charge ids to stamp.
        billingSelectQuery.addSelectColumn(Column.getColumn("WorklogToContract", "CHARGEID"));
        logger.log(Level.FINE, "Billing query for CPH: {0}", RelationalAPI.getInstance().getSelectSQL(billingSelectQuery));
        // Used as the right side of the IN test on WorklogToContract.CHARGEID.
        DerivedColumn column = new DerivedColumn("CHARGEID", billingSelectQuery);
        updateQueryCrit = new Criteria(Column.getColumn("WorklogToContract", "CHARGEID"), column, QueryConstants.IN);
      }else{
        // Request-level query with the same time window and billing status rules.
        SelectQuery billingSelectQuery = getQuery(prevBillTime, currBillTime, accId, contId, null, true);
        List<Column> selectedColumns = billingSelectQuery.getSelectColumns();
        for(Column selectedColumnTemp : selectedColumns) {
          billingSelectQuery.removeSelectColumn(selectedColumnTemp);
        }
        updateSql = new UpdateQueryImpl("WorkorderToContract");
        
        Criteria cri1 = billingSelectQuery.getCriteria();
        // Non-billable requests are not stamped.
        cri1 = cri1.and(new Criteria(new Column("NonBillableRequests", "REQUESTID"), null, QueryConstants.EQUAL)); //No I18N
        billingSelectQuery.setCriteria(cri1);
        
        // The subquery yields the request ids to stamp.
        billingSelectQuery.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        logger.log(Level.FINE, "Billing query for others: {0}", RelationalAPI.getInstance().getSelectSQL(billingSelectQuery));
        DerivedColumn column = new DerivedColumn("WORKORDERID", billingSelectQuery);
        updateQueryCrit = new Criteria(Column.getColumn("WorkorderToContract", "WORKORDERID"), column, QueryConstants.IN);
      }
      // One update covers every matching link row.
      updateSql.setCriteria(updateQueryCrit);
      // Status and bill id are set together, so later status changes skip these rows because
      // BILLID is set.
      updateSql.setUpdateColumn("BILLINGSTATUS", BILLED);
      updateSql.setUpdateColumn("BILLID", billId);
      ResourcesUtil.getInstance().update(updateSql);
      logger.log(Level.INFO, "Billing status update query: {0}", updateSql);
    }

    
    /**
     * Fixed English labels for the two known ids; null for any other id.
     */
    public String getBillingStatusString(Long billingStatusId) throws Exception{
      Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
      new SDResourceBundle(locale);
      // Compared with the status ids loaded when the class initialised.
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
      // A request without a contract link has a null status and counts as not billed.
      Long billingStatus = getWorkOrderBillingStatus(workOrderId);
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
    	// Adds the user's permission check to canAssociateBillingContract.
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
        // Not allowed for incident requests that are already billed or have a confirmed job sheet,
        // nor for requests outside billing according to isWorkOrderApplicableForBilling.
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
    	// Resolves the request's account and checks it against that account's margin.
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
        // Reads the account's recorded last work order id, or -1 when there is none.
        Long marginWorkOrderId = this.getLastAccountWorkOrderId(accountId);
        // True only when the account is known, has a margin row, and the request id is above the
        // stored id. Example: with 500 stored, request 501 qualifies and 500 does not; a row with
        // a null id gives 0, so every request qualifies.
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
      // TS_STARTTIME of the worklog's charge row, or null when it is missing.
      Criteria crit = new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), workLogId, QueryConstants.EQUAL);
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
      // A missing NoBillRequestCharges table counts as billable here, unlike
      // isBillableWorkLog(Long).
      boolean isBillableWorkLog = true;
      if(dob.containsTable("NoBillRequestCharges")){
        isBillableWorkLog = (Boolean)dob.getFirstValue("NoBillRequestCharges", "ISBILLABLEWORKLOG");
      }
      return isBillableWorkLog;
    }

}
