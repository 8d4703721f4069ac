package com.adventnet.mspdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPBillingUtil implements MSPBillingUtilStub
{

	private static Logger logger = Logger.getLogger(
			"com.adventnet.mspdesk.billing.MSPBillingUtil");
	private static MSPBillingUtil mspBillingUtil = null;

	public static final String REQUEST_BASED_PLAN ="request";
	public static final String HOUR_BASED_PLAN ="hour";
	public static final String CHARGE_PER_INCIDENT = "Charge Per Incident";
	public static final String CHARGE_PER_HOUR = "Charge Per Hour";
	public static final String FIXED_CHARGE = "Fixed Charge";

	public static final int POSTPAID = 1;
	public static final int PREPAID = 2;
	
	public static final Long BILLED;
	public static final Long NOT_BILLED;
	
	private static final String BILLED_STRING = "Billed";
	private static final String NOT_BILLED_STRING = "Not Billed";
	
	private static Set<String> billableModules = new HashSet<String>();
	
	static {
	    billableModules.add(REQUEST_BASED_PLAN);
	    Long notBilledTemp = new Long(1); 
	    Long billedTemp = new Long(2); 
	    try{
		 // fetching the billingStatus ids
	        
            SelectQuery billingStatusQuery = new SelectQueryImpl(Table.getTable("BillingStatus"));
            billingStatusQuery.addSelectColumn(Column.getColumn("BillingStatus", "*"));
            
            DataObject billingStatusDO = null;
            billingStatusDO = DataAccessUtil.getInstance().get(billingStatusQuery);
            
            if (billingStatusDO != null && !billingStatusDO.isEmpty()) {
                Criteria billingStatusCrit =  new Criteria(Column.getColumn("BillingStatus", "BILLINGSTATUSNAME"),
                                                            BILLED_STRING, 0);
                billedTemp =  (Long) billingStatusDO.getValue("BillingStatus", "BILLINGSTATUSID", billingStatusCrit);
                
                billingStatusCrit =  new Criteria(Column.getColumn("BillingStatus", "BILLINGSTATUSNAME"),
                                                            NOT_BILLED_STRING, 0);
                notBilledTemp =  (Long) billingStatusDO.getValue("BillingStatus", "BILLINGSTATUSID", billingStatusCrit);
            }
            logger.log(Level.INFO, "Initialized status constants");
	    }catch(Exception e) {
	        logger.log(Level.SEVERE, "Exception while initializing Billing Status constants:", e);
	    }
	    BILLED = billedTemp;
	    NOT_BILLED = notBilledTemp;
	}

	public static final Long ZERO_LONG = 0L;
    
    public static final long START_TIME_INC = -1;
    public static final long END_TIME_INC = -2;
    public static final long START_END_TIME_INC = -3;
    
	private MSPBillingUtil()throws Exception
	{

	}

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
		// The system log entry is written before the insert, so it is recorded even if the add
		// below throws.
		ServiceDeskUtil.getInstance().populateSystemLog( "Admin", "Tax Type", addBuf.toString(),"", 2 , 1 );
		dobj1 = ResourcesUtil.getInstance().add(dobj1);
		// TAXID is read from the data object returned by add, which carries the id generated for
		// the new row.
		return (Long) dobj1.getRow( "TaxType").get("TAXID");
	}

	public boolean isBillingEnabledforRequest(Long workOrderId) throws Exception {
		return (getServicePlanIdFromWOId(workOrderId)!=null);
	}
	
	public boolean isBillingEnabledforArcRequest(Long workOrderId) throws Exception {
		Long accountId = MSPWorkOrderUtil.getInstance().getArcWOAccountId(workOrderId);
		return (getServicePlanId(accountId)!=null);
	}
	
	public boolean isRequestInContract(Long workOrderId) throws Exception
	{
		Long contractId = getContractId(workOrderId);
		// Compares against 0, the value meaning the request has no contract.
		if(contractId!=0l)
		{
			return true;
		}
		return false;
	}

	/**
	 * Archived requests keep their contract link in Arc_WorkorderToContract. Any matching row
	 * means the request is in a contract.
	 */
	public boolean isArcRequestInContract(Long arcWoID) throws Exception 
	{
		
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("Arc_WorkorderToContract"));
		Criteria crit = new Criteria(Column.getColumn("Arc_WorkorderToContract", "WORKORDERID"),arcWoID,0);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("Arc_WorkorderToContract", "*"));
		DataObject dob = DataAccessUtil.getInstance().get(sq);
		
		if(dob!=null && !dob.isEmpty())
		{
		      return true;
		}
		return false;
	}
	
	public boolean isIncidentBasedRequest(Long workOrderId) throws Exception
	{
		Long contractId = getContractId(workOrderId);
		String planType = getPlanType(contractId);
		return isIncidentBasedServicePlan(planType);
	}
	
	/**
	 * True for Charge Per Incident and Fixed Charge plans. Any other value, including null, gives
	 * false.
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
	 * Returns the WORKORDERID stored for the account. It returns 0 when the account has a row
	 * whose WORKORDERID is null, and -1 when the account has no row at all.
	 */
	public Long getLastAccountWorkOrderId(Long accId) throws Exception
	{
		Column col = Column.getColumn("LastAccountWorkorder","ACCOUNTID");
		Criteria crt= new Criteria(col,accId,0);
		DataObject lastAccountWorkOrderDO = getLastAccountWorkOrderDO();
		Long marginWoId = (Long)lastAccountWorkOrderDO.getValue("LastAccountWorkorder","WORKORDERID",crt);
		if(marginWoId==null)
		{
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
	
	private DataObject getLastAccountWorkOrderDO() throws Exception
	{
	    DataObject lastAccountWorkOrderDO = (DataObject) MSPCacheUtil.getFromCache("LAST_ACCOUNT_WORK_ORDER_DO");
	    if (lastAccountWorkOrderDO == null) {
	        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("LastAccountWorkorder"));
            sql.addSelectColumn(Column.getColumn("LastAccountWorkorder","*"));            
            
            lastAccountWorkOrderDO = ResourcesUtil.getInstance().get(sql);
            ArrayList tableNames = new ArrayList(1);
            tableNames.add("LastAccountWorkorder");
            // The cache entry is tied to LastAccountWorkorder, so changes to that table invalidate
            // it.
            MSPCacheUtil.addToCache("LAST_ACCOUNT_WORK_ORDER_DO", lastAccountWorkOrderDO, tableNames);
	    }
	    return lastAccountWorkOrderDO;
	}
	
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
			// Only active contracts are mapped. An account with none yields null, which
			// isBillingEnabledforArcRequest treats as "billing off". If an account has several
			// active rows, the last one iterated wins. An empty result is still cached.
			Criteria crit =new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"),true,0);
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
			CacheUtil.addToCache("SERVICE_PLANID",servicePlanIds,tableNames);
		}
		servicePlanId=(Long)servicePlanIds.get(accountId);
		return servicePlanId;
	}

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
			// The time bound is taken when the map is built. The cached map is only rebuilt when
			// AccountContract changes, not as time passes.
			Criteria crit = new Criteria(Column.getColumn("AccountContract", "CLOSEDDATE"), System.currentTimeMillis(), 6);
			crit = crit.or(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"), true, 0));

			query.setCriteria(crit);
			query.addSelectColumn(Column.getColumn("AccountContract", "CONTRACTID"));
			query.addSelectColumn(Column.getColumn("AccountContract", "ACCOUNTID"));
			Column col = Column.getColumn("AccountContract", "SERVICEPLANID");
			col = col.maximum();
			col.setColumnName("SERVICEPLANID");
			col.setColumnAlias("SERVICEPLANID");
			col.setTableAlias("AccountContract");
			query.addSelectColumn(col);

			query.addGroupByColumn(Column.getColumn("AccountContract", "CONTRACTID"));
			query.addGroupByColumn(Column.getColumn("AccountContract", "ACCOUNTID"));
			// Rows come sorted by CONTRACTID ascending, so for an account with several matching
			// contracts the later put wins. The map keeps the plan of the highest CONTRACTID.
			// Within one contract the group-by takes the maximum SERVICEPLANID.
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
				// Only a non-empty result is cached, so an empty table causes the query to run
				// again on every call.
				CacheUtil.addToCache("RECENT_SERVICE_PLANID",recentServicePlanIds,tableNames);
			}
		}
		servicePlanId=(Long)recentServicePlanIds.get(accountId);
		return servicePlanId;
	}
	
	public ServicePlanDetails getServicePlanDetails( Long workOrderId ) throws Exception
	{
		return getRecentServicePlanDetails(workOrderId);
	}

	/**
	 * Resolves the plan through the work order rather than an account id.
	 */
	public ServicePlanDetails getRecentServicePlanDetails( Long workOrderId ) throws Exception
	{
		Long servicePlanId = getServicePlanIdFromWOId(workOrderId);
		return getServicePlan(servicePlanId);
	}
	
	public void addOrUpdateWorklogsMeta(DataObject chargesDO, Long workOrderId) throws Exception
	{
	    addOrUpdateWorklogsMeta(chargesDO, workOrderId, null);
	}
	
	/**
	 * Folds each charge row into one WorkLogMetaData bucket. The bucket key is date key, service
	 * category, technician, contract and account, and the same five fields are matched in
	 * getWorklogMetaDO. A new bucket is created on the first hit and accumulated on later ones.
	 * The first service category found is reused for every later row.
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
			   		Long accountId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
				    Long dateKey = getDateKeyForMeta((Long)chargesRow.get("CREATEDTIME"));
				    if(serviceCategoryId == null) {
				    	serviceCategoryId = getServiceCategory(workOrderId);
				    }
				    Row wlToContractRow = chargesDO.getRow("WorklogToContract", chargesRow);
				    // Zero stands for "no contract", used when the charge has no WorklogToContract
				    // row. It is also what isRequestInContract tests for.
				    Long contractId = ZERO_LONG;
				    if(wlToContractRow != null) {
				    	contractId = (Long)wlToContractRow.get("CONTRACTID");
				    }
			    	Long technicianId = (Long)chargesRow.get("TECHNICIANID");
				
			    	// for worklogs added in non-billable requests
			    	Row nonBillableRow = chargesDO.getRow("NoBillRequestCharges", chargesRow);
			    	Row woToChargeRow = chargesDO.getRow("WorkOrderToCharge", chargesRow);
			    	Row nonBillableWORow = chargesDO.getRow("NonBillableRequests",woToChargeRow);
				    boolean nonBillable = false;
			    	// A worklog counts as non-billable if it is flagged non-billable itself, or if
			    	// its contract's plan is Charge Per Incident and the request is listed in
			    	// NonBillableRequests. Only the time is split by this flag; all three charges
			    	// are always added to the bucket.
			    	boolean isBillableFromDO = (Boolean) nonBillableRow.get("ISBILLABLEWORKLOG");
				    if(!isBillableFromDO || (CHARGE_PER_INCIDENT.equals(getPlanType(contractId)) && nonBillableWORow!=null))
				    {
				    	nonBillable = true;
				    }
			    	
			    	metaDO = getWorklogMetaDO(dateKey, serviceCategoryId, technicianId, contractId, accountId);	    	
			    	
			    	if(metaDO.isEmpty())
			    	{
			    		// adding to WorklogMetaData
			    		metaDO = ResourcesUtil.getInstance().constructDataObject();
			    		Calendar cal = Calendar.getInstance();
				    	cal.setTimeInMillis(dateKey);
			    		Row metaRow = new Row("WorkLogMetaData");
		    	        metaRow.set("DATE", dateKey);
		    	        metaRow.set("SERVICECATEGORYID", serviceCategoryId);
		    	        metaRow.set("TECHNICIANID", technicianId);
		    	        metaRow.set("CONTRACTID", contractId);
		    	        metaRow.set("ACCOUNTID", accountId);
		    	        metaRow.set("DAY", cal.get(Calendar.DATE));
		    	        // Calendar.MONTH is zero-based, so a March date yields 2 and is stored as
		    	        // 3. The fields come from the default time zone of the JVM.
		    	        metaRow.set("MONTH", cal.get(Calendar.MONTH)+1L);
		    	        metaRow.set("YEAR", cal.get(Calendar.YEAR));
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
			    		Double prevTotalCharge = (Double)metaRow.get("TOTAL_CHARGE");
			    		Double prevTechCharge = (Double)metaRow.get("TECH_CHARGE");
			    		Double prevOtherCharge = (Double)metaRow.get("OTHER_CHARGE");
			    		Long prevBillableTime = (Long)metaRow.get("BILLABLETIME");
			    		Long prevNonBillableTime = (Long)metaRow.get("NONBILLABLETIME");
			    		
			    		if(nonBillable) {
			    			// Running totals, e.g. a stored BILLABLETIME of 30 plus a TIMESPENT of
			    			// 15 becomes 45. Only the column matching the billable flag grows.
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
	
	public DataObject getWorklogMetaDO(Long date, Long serviceCategoryId, Long technicianId, Long contractId, Long accountId) throws Exception
	{		
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkLogMetaData"));
		Criteria crit = new Criteria(new Column("WorkLogMetaData","DATE"), date, 0);
		crit = crit.and(new Criteria(new Column("WorkLogMetaData","SERVICECATEGORYID"), serviceCategoryId, 0));
		crit = crit.and(new Criteria(new Column("WorkLogMetaData","TECHNICIANID"), technicianId, 0));
		crit = crit.and(new Criteria(new Column("WorkLogMetaData","CONTRACTID"), contractId, 0));
		crit = crit.and(new Criteria(new Column("WorkLogMetaData","ACCOUNTID"), accountId, 0));
		
		sq.addSelectColumn(new Column("WorkLogMetaData","*"));
		sq.setCriteria(crit);
		
		DataObject metaDO = DataAccessUtil.getInstance().get(sq);
		return metaDO;
	}
	
	/**
	 * Builds the data object that addOrUpdateWorklogsMeta walks for one charge: the ChargesTable
	 * row with its WorkOrderToCharge and NoBillRequestCharges rows, plus WorklogToContract and
	 * NonBillableRequests rows when they exist.
	 */
	public DataObject getWorklogDOForMeta(Long chargeId) throws Exception
	{		
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ChargesTable"));
    	sq.addJoin(new Join("ChargesTable", "WorkOrderToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, 2));
		sq.addJoin(new Join("WorkOrderToCharge", "NonBillableRequests", new String[]{"WORKORDERID"}, new String[]{"REQUESTID"}, 1));
		sq.addJoin(new Join("ChargesTable", "WorklogToContract", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, 1));
		sq.addJoin(new Join("ChargesTable", "NoBillRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, 2));
		Criteria crit = new Criteria(new Column("ChargesTable","CHARGEID"), chargeId, 0);
		
		sq.addSelectColumn(new Column("ChargesTable","*"));
		sq.addSelectColumn(new Column("WorklogToContract","*"));
		sq.addSelectColumn(new Column("NoBillRequestCharges","*"));
		sq.addSelectColumn(new Column("NonBillableRequests","*"));
		sq.setCriteria(crit);
		
		DataObject metaDO = DataAccessUtil.getInstance().get(sq);
		return metaDO;
	}
	
	public void removeWorklogsMeta(Long workOrderId, DataObject chargesDO) throws Exception
	{
		removeWorklogsMeta(workOrderId, chargesDO, null);
	}

}
