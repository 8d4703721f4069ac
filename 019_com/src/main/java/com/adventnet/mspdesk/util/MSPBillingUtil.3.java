package com.adventnet.mspdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.common.util.CommonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * This class contains the methods for contracts, service plans and billing consumption of requests.
 * 
 * 
 */
public class MSPBillingUtil implements MSPBillingUtilStub {
    
    private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.MSPBillingUtil");

    /**
	 * This method returns the HashMap of active contractIds and it's corresponding contract names based on the accountId.
	 * @param accountId the account ID
	 * @return HashMap of active contractIds and it's names else empty hashtable
	 * @throws Exception if an error occurs while retrieving the active contracts for the account
	 * 		
	 */
	public HashMap<Long, String> getActiveContractsForAccount(Long accountId) throws Exception{
        HashMap<Long, String> hash = new HashMap<Long, String> ();
        // A null account gives an empty map, not null. Entries are keyed by contract id, so two
        // contracts with the same name both appear.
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
	    // If both arguments are given but no active contract has this name, the lookup yields
	    // null.
	    if ( accountId == null || contractName == null ) {
	        return null;
	    }
	    
	    DataObject contractsDO = getActiveContractDO(accountId);
	    Criteria crit = new Criteria(Column.getColumn("AccountContract", "CONTRACTNAME"), contractName, 0, true);
	    return (Long) contractsDO.getValue("AccountContract", "CONTRACTID", crit);
	}
	
	/**
	 * This method returns the service plan id for the given work order if it has a contract; else returns null
	 * @param workOrderId work order Id
	 * @return Service plan id
	 * 		   <code>null</code> if the argument is null  
	 */
	public Long getServicePlanIdFromWOId(Long workOrderId) throws Exception {
	    if ( workOrderId == null ) {
	        return null;
	    }
	    
	    // getContractId returns 0 rather than null, so the contract lookup still runs. It yields
	    // null only if no AccountContract row has that id.
	    Long contractId = getContractId(workOrderId);
		return getServicePlanIdFromContId(contractId);
	}
	
	/**
	 * This method converts the time in milliseconds to string value in "hh:mm" format
	 * @param timeInMillis Long value of time in milliseconds
	 * @return String time in "hh:mm" format
	 */
	public String getMillisInHHMM( Long timeInMillis ) {
	    // Seconds are split into whole hours and remaining minutes. Minutes are not zero-padded
	    // and hours do not wrap at 24. For example, 5,400,000 ms gives "1:30", 3,900,000 ms gives
	    // "1:5", and 90,000,000 ms gives "25:0". A null argument throws on unboxing.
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
	    
		ServicePlanDetails servDetails = getServicePlan(getServicePlanIdFromContId(contractId));
		String planType = servDetails.getPlanType();
		String allowanceString = null;
		// For an hourly plan the allowance is in milliseconds and shown as hours:minutes. For a
		// per-incident plan it is a request count. Every other plan type shows the unlimited label
		// and ignores the allowance.
		if ("Charge Per Hour".equals(planType)) {
			allowanceString = getMillisInHHMM(allowance);
			allowanceString += " "+ bnd.getString("sdp.msp.billing.plan.hours");
		} else if("Charge Per Incident".equals(planType)) {
			allowanceString = allowance.toString() + " " +bnd.getString("sdp.msp.billing.plan.requests");
		} else {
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
	    	
		DataObject obj = getWorkOrderToContractDO(workOrderId);
		Row row=null;
		// With no mapping the result is 0L, never null. Callers that test for null will pass 0 on
		// to contract lookups.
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
		// This is the same lookup as getContractId, but against the archived mapping table. It
		// also returns 0 when nothing matches.
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("Arc_WorkorderToContract"));
		Criteria crit = new Criteria(Column.getColumn("Arc_WorkorderToContract", "WORKORDERID"), workOrderId, 0);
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
	    
	    Long accId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
	    DataObject obj = getDefaultContDO(accId);
	    if (!obj.isEmpty()){
			Row row = obj.getRow("AccountToDefaultContract");
	        Long contId = (Long)row.get("CONTRACTID");
	        // A default contract is attached only while it is active. Otherwise the work order is
	        // left without a contract.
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
	    
	    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountToDefaultContract"));
        Criteria crit = new Criteria(Column.getColumn("AccountToDefaultContract", "ACCOUNTID"), accId, 0);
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
	    
	    DataObject dob = getDefaultContDO(accId);
		if(!dob.isEmpty()){
			// Unlike getContractId, this returns null, not 0, when there is no default contract.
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
	    return getAccountForContract(contractId);
	}
	
	/**
	 * This method returns the contract DO from the AccountContract table with the given contract id
	 * @param contractId the contract ID of the AccountContract
	 * @return DataObject of the given contract Id
	 * @throws Exception 
	 */
	public DataObject getContractDO(Long contractId) throws Exception {
	    
	    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountContract"));
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractId, 0);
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
	    
	    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkorderToContract"));
        Criteria crit = new Criteria(Column.getColumn("WorkorderToContract", "WORKORDERID"), workOrderId, 0);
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
	    HashMap<Long, ServicePlanDetails> servicePlans = getServicePlanCache();
	    return servicePlans.get(servicePlanId);
	}
	
	/**
	 * The plan map is cached under "SERVICE_PLAN" and tied to the ServicePlan and
	 * ServicePlanOption tables. It is rebuilt here only when the cache returns null.
	 */
	private HashMap<Long, ServicePlanDetails> getServicePlanCache() throws Exception{
		ArrayList<String> tableNames=new ArrayList<String>();
		tableNames.add("ServicePlan");
		tableNames.add("ServicePlanOption");
		HashMap<Long, ServicePlanDetails> servicePlansMap=(HashMap<Long, ServicePlanDetails>) CacheUtil.getFromCache("SERVICE_PLAN", tableNames, false);
		if(servicePlansMap == null){
		try{
			SelectQuery sQuery = new SelectQueryImpl(Table.getTable("ServicePlan"));
			Join join= new Join("ServicePlan","ServicePlanOption", new String[]{"SERVICEPLANID"},new String[]{"SERVICEPLANID"}, 1);
			sQuery.addJoin(join);
			Join join1= new Join("ServicePlan","ServicePlanToBillRule", new String[]{"SERVICEPLANID"},new String[]{"SERVICEPLANID"}, 1);
			sQuery.addJoin(join1);
			sQuery.addSelectColumn(Column.getColumn("ServicePlan","*"));
			sQuery.addSelectColumn(Column.getColumn("ServicePlanOption","*"));
			sQuery.addSelectColumn(Column.getColumn("ServicePlanToBillRule","*"));
			// Sorting by ORDERID ascending, together with the LinkedHashMap below, keeps each
			// plan's bill rules in ORDERID order.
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
				// BILLINGMODE and DIFFERENTIALPRICING are unboxed, so a null in either column
				// throws here or at the check below.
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
                // FIXEDHOURCOST has two uses. For an hourly plan without differential pricing it
                // is the cost per hour. For every other plan it is stored as the cost per request.
                if("Charge Per Hour".equals(servicePlanType) && !diffPricing){
    				fixedCostPerHour = (Double)serRow.get("FIXEDHOURCOST");
                }else{
    				fixedCostPerReq = (Double)serRow.get("FIXEDHOURCOST");
                }
                CostDetails costDetails = createCostDetails(servicePlanType, diffPricing, fixedCostPerReq, fixedCostPerHour, 
                        opHourCost, nonOpHourCost, weekendHourCost, holidayHourCost);
                
                ServicePlanDetails sdDet = new ServicePlanDetails(spID, spName, servicePlanType, billingMode,fixedAllowence,fixedBaseCharge,
                				blockRequest,timePeriod,costDetails);
                /*
                * getting the Additional options for the ServicePlan
                */
                Criteria criteria = new Criteria(Column.getColumn("ServicePlanOption", "SERVICEPLANID"), serRow.get("SERVICEPLANID"), 0);
        		// Options and bill rules are filtered from the one joined result by SERVICEPLANID.
        		// No further query is made per plan.
        		Iterator opIter = serDO.getRows("ServicePlanOption", criteria);
        		while(opIter.hasNext()){
        			Row opRow = (Row)opIter.next();
        			String name = (String)opRow.get("OPTIONNAME");
        			Boolean value = (Boolean)opRow.get("OPTIONVALUE");
        			sdDet.setAdditionalOption(name,value);
        		}
        		sdDet.setDiffrentialPricing(diffPricing);
        		LinkedHashMap<Long, SPBillRuleDetails> spBillRuleDetailsMap = new LinkedHashMap<Long, SPBillRuleDetails>();
                Criteria spToBRCriteria = new Criteria(Column.getColumn("ServicePlanToBillRule", "SERVICEPLANID"), serRow.get("SERVICEPLANID"), 0);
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
                    // Bill rules are keyed by SPBRID. A repeated SPBRID replaces the earlier entry
                    // but keeps that entry's original position.
                    spBillRuleDetailsMap.put(spBrId, billRuleDetails);
                }
                sdDet.setSPBillRuleDetailsMap(spBillRuleDetailsMap);
        		servicePlansMap.put(spID, sdDet);
			}
			// The map is cached only after every plan has been built. If an exception is thrown,
			// it is printed and not rethrown. In that case nothing is cached, and the caller gets
			// null or the plans built so far.
			CacheUtil.addToCache("SERVICE_PLAN", servicePlansMap, tableNames); 
        }catch(Exception ex){
            ex.printStackTrace();
        }
		}
		return servicePlansMap;
	}

	private CostDetails createCostDetails(String servicePlanType, Boolean diffPricing, Double fixedCostPerReq, Double fixedCostPerHour, 
			Double opHourCost, Double nonOpHourCost,Double weekendHourCost,Double holidayHourCost) {
    	// For a flat hourly plan, all four hour categories are billed at the single fixed hourly
    	// cost. The per-category values passed in are ignored.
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
	    
	    Long contractId = getContractId(workOrderId);
	    // The currency is taken from the contract only while the work order's contract is active.
	    // In every other case the global cost unit is used.
	    if (isBillingEnabled(workOrderId)) {
        	Criteria crt = new Criteria( Column.getColumn("AccountContract", "CONTRACTID"), contractId, 0 );
        	crt = crt.and( new Criteria( Column.getColumn("AccountContract", "ISACTIVECONTRACT"), Boolean.TRUE, 0 ) );
        	return (String) DBUtilities.getInstance().getResultObject("AccountContract", crt, "CURRENCY");
        }
	    return CommonUtil.getInstance().getCostUnit();	//return the default currency
	}
	
	public boolean showDiffHours() throws Exception {
	    Criteria crit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "BILLING_WORKLOG", 0);
        Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "ShowDiffHours", 0);
        DataObject dataObject = DataAccessUtil.getInstance().get("GlobalConfig", crit.and(crit1));
        String isSelected = null;
        if (dataObject.containsTable("GlobalConfig")){
            isSelected = (String) dataObject.getFirstValue("GlobalConfig","PARAMVALUE");
        }
        // A missing config row leaves isSelected null, and parseBoolean(null) is false. Only
        // "true", in any letter case, enables the feature.
        return Boolean.parseBoolean(isSelected);
	}
	
    /**
	 * This method returns true if the given requestId is Billable request in MSP.
	 * @param requestId the Incident Id
	 * @return true if the given request Id is billable request for MSP.
	 * @throws Exception 
	 */
	public Boolean isBillable(Long requestId) throws Exception {
		DataObject dobj = DataAccessUtil.getInstance().get("NonBillableRequests",
				new Criteria(new Column("NonBillableRequests", "REQUESTID"), requestId, 0));

		// A request is billable unless a NonBillableRequests row exists for it. No row means
		// billable.
		return !dobj.containsTable("NonBillableRequests");
	}
	
    /**
	 * This method returns true if the given account have any active contracts mapped to it.
	 * @param accountId the Account Id
	 * @return true if the given account have any active contracts mapped to it.
	 * @throws Exception 
	 */
    public boolean isBillingEnabledForAccount(Long accountId) throws Exception{
    	// True when the account has at least one active contract, whether or not it is the
    	// default.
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
		Long contractId =  getContractId(workOrderId);
		String status = getContractStatus(contractId);
		
		// Only ACTIVE enables billing. Future, inactive and missing contracts all return false.
		if( status.equals("ACTIVE")) {
			return true;
		}else{
			return false;
		}
	}

	public String getContractStatus(Long contractId) throws Exception{
		
		DataObject dob = getContractDO(contractId);
		if(!dob.isEmpty()){
			// ISACTIVECONTRACT takes precedence over dates. An inactive contract is FUTURECONTRACT
			// only if STARTDATE, in epoch milliseconds, is after the current time. Otherwise it is
			// INACTIVE.
			if((Boolean)dob.getRow("AccountContract").get("ISACTIVECONTRACT")) {
				return "ACTIVE";
			}
			else if(((Long)dob.getRow("AccountContract").get("STARTDATE")) > System.currentTimeMillis()) {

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
		sq.addSelectColumn(Column.getColumn("BillCycle", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("BillCycle", "CONTRACTID"), contractId, 0));
		DataObject dobj = DataAccessUtil.getInstance().get(sq);
		// If the contract has no BillCycle row, nothing is recorded and no notification is
		// checked. Only the first row returned for the contract is updated.
		if(!dobj.isEmpty()){
			// The stored values are read through toString, so any numeric column type converts to
			// Long. A null value would fail here.
			Long oldUnits = new Long( ((dobj.getRow("BillCycle")).get("CONSUMEDUNITS")).toString() );
            Long oldOperUnits = new Long( ((dobj.getRow("BillCycle")).get("OPERATIONALCONSUMEDUNITS")).toString() );
			Row row = dobj.getRow("BillCycle");
			// The unit arguments are deltas and may be negative. A total that would drop below
			// zero is clamped to 0. For example, 3,600,000 plus -5,400,000 is stored as 0.
			unit = oldUnits + unit;
			operUnits = oldOperUnits + operUnits;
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
			// The notification is given the new running total, not the delta. Plans that deduct
			// only operational allowance are checked against the operational total.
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

		// Only an active contract whose ISNOTIFIED is false is considered. If no row matches, the
		// method does nothing.
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AccountContract"));
		sql.addSelectColumn(Column.getColumn("AccountContract", "*"));
		Criteria crit=new Criteria(Column.getColumn("AccountContract", "CONTRACTID"),contractId, 0);
		crit = crit.and(new Criteria(Column.getColumn("AccountContract", "ISACTIVECONTRACT"),true, 0));
		crit = crit.and(new Criteria(Column.getColumn("AccountContract", "ISNOTIFIED"),false, 0));
		crit = crit.and( new Criteria(Column.getColumn("AccountContract", "USAGENOTIFYLIMIT"), 0, 5) );
		sql.setCriteria(crit);
		DataObject billingCont=DataAccessUtil.getInstance().get(sql);
		if( !billingCont.isEmpty() ) {
			Row contractRow = billingCont.getRow("AccountContract");
			Integer usagePercentage = (Integer)contractRow.get("USAGENOTIFYLIMIT");
			ServicePlanDetails spDet = getServicePlanForContract(contractId);
			String planType = spDet.getPlanType();
			Long totalAllowance = getAllowance(contractId);
			Long consumedDuringTopUp = (Long)contractRow.get("CONSUMEDDURINGTOPUP");
			// A CONSUMEDDURINGTOPUP of -1 means nothing is recorded for a top-up. Any other value
			// is subtracted from both the allowance and the consumption, so the threshold is
			// measured on usage since the top-up. For example, with an allowance of 100, 40 used
			// before the top-up, 70 used now and a limit of 80%: the allowance becomes 60, usage
			// becomes 30, notifyUnits is 48, and no mail is sent.
			if( consumedDuringTopUp != -1L ) {
				totalAllowance -= consumedDuringTopUp;
				consumedUnits -= consumedDuringTopUp;
			}

			// Integer percentage times Long allowance is computed in long, and the division
			// truncates. For example, 80% of 7 units gives 560/100 = 5, so the mail goes at 5
			// units, not 5.6.
			Long notifyUnits = (usagePercentage * totalAllowance)/100;
			// Fixed Charge plans never trigger the mail, whatever their consumption.
			if( consumedUnits >= notifyUnits && !"Fixed Charge".equals(planType) ) {
				logger.log(Level.FINE, "Usage Notification Limit reached for contract ID:"+contractId
						+" consumedUnits:"+consumedUnits+" notifyUnits:"+notifyUnits);
				String mailAddress = contractRow.get("USAGENOTIFYEMAIL").toString();
				try {
					AccountContractNotification.getInstance().localMailSend(contractId, mailAddress, "Usage_Limit_Notify");
					logger.log(Level.FINE,"Notification mail sent to "+mailAddress+" as Usage Notification Limit reached for contract ID:"+contractId);
					// ISNOTIFIED is set only after the mail call returns. If sending fails, the
					// flag stays false and the next addConsumedUnits tries again. Once it is true,
					// the query above excludes the contract, so the mail is sent once.
					contractRow.set("ISNOTIFIED", true);
					billingCont.updateRow(contractRow);
					ResourcesUtil.getInstance().update(billingCont);
				}
				catch(Exception e) {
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

		SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("AccountContract"));
		Criteria cri=new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,0);
		sql.setCriteria(cri);
		sql.addSelectColumn(Column.getColumn("AccountContract","*"));
		DataObject accDO=DataAccessUtil.getInstance().get(sql);

		Row rw=accDO.getRow("AccountContract");
		return (String)rw.get("CONTRACTNAME");
	}
}
