/*
 * Manages top-up plans and their links to service plans, and applies a top-up to a contract. Reads
 * go through getAllTopUpPlanDetails, which builds a cached map from plan id to TopUpPlanDetails;
 * each entry holds the plan's mapped service plans, taken from the cached
 * ServicePlanTopUpPlanMapping table. mapServicePlans and mapTopUpPlans replace mappings inside a
 * user transaction: they delete the old rows first, then add only the pairs that
 * isServicePlanTopUpPlanMappable accepts. performTopUpAction checks the contract's service plan
 * and its mapping, adds the plan's units to the bill cycle allowance, then writes history and
 * resets the usage notification flag.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopUpPlanUtil{

	/**
	 * Lazily created shared instance, filled by the first getInstance call and returned to every
	 * later caller.
	 */
	private static TopUpPlanUtil topUpPlanUtil = null;
	private static Logger logger =
        Logger.getLogger(TopUpPlanUtil.class.getName());
	
	public static TopUpPlanUtil getInstance()throws Exception{
		if(topUpPlanUtil == null){
			topUpPlanUtil = new TopUpPlanUtil();
		}
		return topUpPlanUtil;
	}
	
	/**
	 * Fixed Charge returns 0 without looking up the plan, and an id missing from the cached
	 * details returns null. Charge Per Incident returns request units; any other type string falls
	 * to hour units. For a plan with 5 request units and 3 hour units, "Charge Per Hour" gives 3.
	 */
	public Long getTopUpUnitsForPlan(Long topUpPlanId,String planType)throws Exception{
		if("Fixed Charge".equals(planType)){
			logger.log(Level.WARNING,"Plan Type is fixed charge and so no top up");
			return 0L;
		}else{
			TopUpPlanDetails tupDet = getTopUpPlanDetails(topUpPlanId);
			if(tupDet!=null){
				if("Charge Per Incident".equals(planType)){
					return tupDet.getReqUnits();
				}else{	//charge per hour
					return tupDet.getHrUnits();
				}
			}else{
				return null;
			}
		}
	}
	
	/**
	 * Filters the whole cached mapping table in memory rather than querying. A null id or an empty
	 * table gives an empty map. A value is null when a mapped plan id is not in the details map.
	 */
	public HashMap<Long,TopUpPlanDetails> getTopUpPlans(Long servicePlanId)throws Exception{
		HashMap<Long,TopUpPlanDetails> topUpPlans = new HashMap<Long,TopUpPlanDetails>();
		if(servicePlanId!=null){
			DataObject dob = getAllServicePlanTopUpPlanMappingDO();
			if(!dob.isEmpty()){
				Criteria crit = new Criteria(Column.getColumn("ServicePlanTopUpPlanMapping", "SERVICEPLANID"), servicePlanId,QueryConstants.EQUAL);
				Iterator mappingRows = dob.getRows("ServicePlanTopUpPlanMapping",crit);
				Row mappingRow = null;
				Long topUpPlanId = null;
				while(mappingRows.hasNext()){
					mappingRow = (Row)mappingRows.next();
					topUpPlanId = (Long)mappingRow.get("TOPUPPLANID");
					topUpPlans.put(topUpPlanId,getTopUpPlanDetails(topUpPlanId));
				}
			}
		}
	
		return topUpPlans;
	}
	
	/**
	 * On a cache miss it selects every column of the whole mapping table and stores the result
	 * under this key, with the table name passed to the cache.
	 */
	private DataObject getAllServicePlanTopUpPlanMappingDO()throws Exception{
		DataObject servicePlanTopUpPlanMappingDO = (DataObject)MSPCacheUtil.getFromCache("SERVICEPLAN_TOPUPPLAN_MAPPING");
		if(servicePlanTopUpPlanMappingDO==null){
			SelectQueryImpl sql  = new SelectQueryImpl(Table.getTable("ServicePlanTopUpPlanMapping"));
            sql.addSelectColumn(Column.getColumn("ServicePlanTopUpPlanMapping", "*"));
            servicePlanTopUpPlanMappingDO = ResourcesUtil.getInstance().get(sql);
			ArrayList tableNames = new ArrayList(1);
            tableNames.add("ServicePlanTopUpPlanMapping");
			MSPCacheUtil.addToCache("SERVICEPLAN_TOPUPPLAN_MAPPING",servicePlanTopUpPlanMappingDO,tableNames);
		}
		return servicePlanTopUpPlanMappingDO;
	}
	
	/**
	 * Same cache-or-query pattern as the mapping table, covering all rows of TopUpPlan.
	 */
	private DataObject getAllTopUpPlansDO()throws Exception{
		DataObject allTopUpPlans = (DataObject)MSPCacheUtil.getFromCache("TOP_UP_PLAN_DO");
		if(allTopUpPlans== null){
			SelectQueryImpl sql  = new SelectQueryImpl(Table.getTable("TopUpPlan"));
            sql.addSelectColumn(Column.getColumn("TopUpPlan", "*"));
            allTopUpPlans = ResourcesUtil.getInstance().get(sql);
			ArrayList tableNames = new ArrayList(1);
            tableNames.add("TopUpPlan");
			MSPCacheUtil.addToCache("TOP_UP_PLAN_DO",allTopUpPlans,tableNames);
		}
		return allTopUpPlans;
	}
	
	/**
	 * Returns null for an id not in the cached details map.
	 */
	public String getTopUpPlanName(Long topUpPlanId)throws Exception{
		String topUpPlanName = null;
		HashMap<Long,TopUpPlanDetails> allTopUpPlans = getAllTopUpPlanDetails();
		if(allTopUpPlans.containsKey(topUpPlanId)){
			topUpPlanName = allTopUpPlans.get(topUpPlanId).getTopUpPlanName();
		}
		return topUpPlanName;
	}
	
	/**
	 * Deletes every mapping row for the top-up plan. Within mapServicePlans this runs inside that
	 * method's open transaction, so a later failure rolls the delete back.
	 */
	public void deleteMappingsForTopUpPlan(Long topUpPlanId)throws Exception{
		Criteria crit = new Criteria(Column.getColumn("ServicePlanTopUpPlanMapping", "TOPUPPLANID"), topUpPlanId,QueryConstants.EQUAL);
        ResourcesUtil.getInstance().delete(crit);
	}
	
	/**
	 * Counterpart of deleteMappingsForTopUpPlan keyed on the service plan, used by mapTopUpPlans
	 * inside its transaction.
	 */
	public void deleteMappingsForServicePlan(Long servicePlanId)throws Exception{
		Criteria crit = new Criteria(Column.getColumn("ServicePlanTopUpPlanMapping", "SERVICEPLANID"), servicePlanId,QueryConstants.EQUAL);
        ResourcesUtil.getInstance().delete(crit);
	}
	
	/**
	 * Values come from the rechargeable service plans map. A mapped id absent from that map is
	 * still added as a key, with a null value. Called once per top-up plan while the details map
	 * is being built.
	 */
	public HashMap<Long,ServicePlanDetails> getServicePlansMapped(Long topUpPlanId)throws Exception{
		HashMap<Long,ServicePlanDetails> servicePlans = new HashMap<Long,ServicePlanDetails>();
		if(topUpPlanId!=null){
			HashMap<Long,ServicePlanDetails> allServicePlans = MSPBillingUtil.getInstance().getRechargeableServicePlans();
			DataObject allServicePlanTopUpPlanMappingDO = getAllServicePlanTopUpPlanMappingDO();
			if(!allServicePlanTopUpPlanMappingDO.isEmpty()){
				Criteria crit = new Criteria(Column.getColumn("ServicePlanTopUpPlanMapping","TOPUPPLANID"),topUpPlanId,QueryConstants.EQUAL);
				Iterator itr = allServicePlanTopUpPlanMappingDO.getRows("ServicePlanTopUpPlanMapping",crit);
				Long servicePlanId = null;
				Row row = null;
				while(itr.hasNext()){
					row = (Row)itr.next();
					servicePlanId = (Long)row.get("SERVICEPLANID");
					servicePlans.put(servicePlanId,allServicePlans.get(servicePlanId));
				}
			}
		}
		return servicePlans;
	}
	//get mapped service plans for the top up plan id
	public HashMap<Long,ServicePlanDetails> getServicePlans(Long topUpPlanId)throws Exception{
		// Reads the mappings stored on the cached details object rather than the mapping table. An
		// unknown plan gives an empty map.
		HashMap<Long,ServicePlanDetails> servicePlans = new HashMap<Long,ServicePlanDetails>();
		TopUpPlanDetails tupDet = getTopUpPlanDetails(topUpPlanId);
		if(tupDet!=null){
			servicePlans = tupDet.getServicePlansMapped();
		}
		return servicePlans;
	}
	
	/**
	 * An unknown top-up plan returns false. Otherwise the answer is key membership in the plan's
	 * cached mapped service plans.
	 */
	public boolean isServicePlanTopUpPlanMapped(Long topUpPlanId,Long servicePlanId)throws Exception{
		TopUpPlanDetails tupDet = getTopUpPlanDetails(topUpPlanId);
		if(tupDet==null){
			return false;
		}
		HashMap<Long,ServicePlanDetails> servicePlansMapped = tupDet.getServicePlansMapped();
		return servicePlansMapped.containsKey(servicePlanId);
	}
	
	/**
	 * Plain lookup in the details map. Null for an unknown id.
	 */
	public TopUpPlanDetails getTopUpPlanDetails(Long topUpPlanId)throws Exception{
		HashMap<Long,TopUpPlanDetails> allTopUpPlanDetails = getAllTopUpPlanDetails();
		if(allTopUpPlanDetails!= null){
			return allTopUpPlanDetails.get(topUpPlanId);
		}
		return null;
	}
	
	public HashMap<Long,TopUpPlanDetails> getAllTopUpPlanDetails()throws Exception{
		// The cache entry is fetched against these four tables, covering the plan rows, the
		// mappings, and the service plan data behind the mapped plans.
		ArrayList tableNames = new ArrayList(4);
		tableNames.add("TopUpPlan");
		tableNames.add("ServicePlanTopUpPlanMapping");
		tableNames.add("ServicePlan");
		tableNames.add("ServicePlanOption");
		
		HashMap<Long,TopUpPlanDetails> allTopUpPlanDetails = (HashMap<Long,TopUpPlanDetails>)MSPCacheUtil.getFromCache("TOP_UP_PLAN_DETAILS",tableNames,true);
		// On a miss the map is rebuilt from the TopUpPlan rows. The PRICE and
		// MAPFUTURESERVICEPLANS casts unbox, so a null in either column throws a
		// NullPointerException.
		if(allTopUpPlanDetails==null){
			allTopUpPlanDetails = new HashMap<Long,TopUpPlanDetails>();
			DataObject dob = getAllTopUpPlansDO();	//get top up plan details
			Iterator rows = dob.getRows("TopUpPlan");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				Long tupId = (Long)row.get("TOPUPPLANID");
				String tupName = (String)row.get("TOPUPPLANNAME");
				String tupDesc = (String)row.get("DESCRIPTION");
				double tupPrice = (Double)row.get("PRICE");
				Long tupReqUnits = (Long)row.get("REQUESTUNITS");
				Long tupHrUnits = (Long)row.get("HOURUNITS");
				boolean mapFutureTopUpPlans = (Boolean)row.get("MAPFUTURESERVICEPLANS");
				TopUpPlanDetails tupDet = new TopUpPlanDetails(tupId,tupName,tupDesc,tupPrice,tupReqUnits,tupHrUnits,mapFutureTopUpPlans);
				// Each plan triggers its own getServicePlansMapped call, which reads the cached
				// mapping table and the rechargeable service plan map.
				tupDet.setServicePlansMapped(getServicePlansMapped(tupId)); //get service plans mapped for the top up plan
				allTopUpPlanDetails.put(tupId,tupDet);
			}
			
            MSPCacheUtil.addToCache("TOP_UP_PLAN_DETAILS",allTopUpPlanDetails,tableNames);
			// Reads the entry back from the cache, so the caller gets what the cache holds rather
			// than the local map just built.
			allTopUpPlanDetails = (HashMap<Long,TopUpPlanDetails>)MSPCacheUtil.getFromCache("TOP_UP_PLAN_DETAILS",tableNames,true);
		}
		return allTopUpPlanDetails;
	}
	
	//get top up plans available for serviceplan
	public JSONArray getTopUpPlansAsJson(Long servicePlanId)throws Exception{
		// Builds one JSON object per mapped plan, with keys PLAN_ID, PLAN_NAME, PRICE, REQ_UNITS
		// and HR_UNITS. The array follows HashMap key order, so its order is not defined.
		JSONArray topUpPlansArray = new JSONArray();
		HashMap<Long,TopUpPlanDetails> mappedTopUpPlans = getTopUpPlans(servicePlanId);
		
		Set keys = mappedTopUpPlans.keySet();
        Iterator mappedTopUpPlansKeysItr = keys.iterator();
		Long key = null;
		TopUpPlanDetails tupDet = null;
		JSONObject topUpPlan = null;
		
		while(mappedTopUpPlansKeysItr.hasNext()){
			key = (Long)mappedTopUpPlansKeysItr.next();
			tupDet = getTopUpPlanDetails(key);
			topUpPlan = new JSONObject();
			topUpPlan.put("PLAN_ID",tupDet.getTopUpPlanId());
			topUpPlan.put("PLAN_NAME",tupDet.getTopUpPlanName());
			topUpPlan.put("PRICE",tupDet.getPlanPrice());
			topUpPlan.put("REQ_UNITS",tupDet.getReqUnits());
			topUpPlan.put("HR_UNITS",tupDet.getHrUnits());
			
			topUpPlansArray.put(topUpPlan);
		}
		return topUpPlansArray;
	}
	
	public JSONObject mapServicePlans(String topUpPlanIdStr,String[] servicePlanIdStr)throws Exception{
		// A non-numeric id throws NumberFormatException here, before any permission check or
		// transaction.
		Long topUpPlanId = new Long(topUpPlanIdStr);
		return mapServicePlans(topUpPlanId,servicePlanIdStr);
	}
	
	/**
	 * Replaces the whole set of mappings for the top-up plan with the given service plan ids. Ids
	 * that are not rechargeable or fail isServicePlanTopUpPlanMappable are dropped without an
	 * error. A null array leaves the plan with no mappings. On success ERRORMSG is empty and
	 * SUCCESSMSG is set; on any exception the transaction rolls back and only ERRORMSG is set.
	 */
	public JSONObject mapServicePlans(Long topUpPlanId,String[] servicePlanIdStr)throws Exception{
		JSONObject responseJson = new JSONObject();
        // Messages are localized for the current user's locale.
        Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
        SDResourceBundle bnd = new SDResourceBundle(locale);
	  
		if(MSPDeskUtil.getInstance().canModifyServicePlanTopUpMapping()){	//check for the appropriate permission
		    try{
		        ResourcesUtil.getInstance().getUserTransaction().begin();
				DataObject dob = ResourcesUtil.getInstance().constructDataObject();
				
				//delete existing mappings for top up plan
				deleteMappingsForTopUpPlan(topUpPlanId);
				
				if(servicePlanIdStr!=null){
					Long servicePlanId = null;
					Row row = null;
					for(String spIdStr : servicePlanIdStr){
						// Parsing happens inside the transaction, so one bad id rolls back the
						// delete and every row already prepared.
						servicePlanId = new Long(spIdStr);
						if(MSPBillingUtil.getInstance().isRechargeableServicePlan(servicePlanId)){
							if(isServicePlanTopUpPlanMappable(servicePlanId,topUpPlanId)){
								row = new Row("ServicePlanTopUpPlanMapping");
								row.set("SERVICEPLANID",servicePlanId);
								row.set("TOPUPPLANID",topUpPlanId);
								dob.addRow(row);
								logger.log(Level.INFO,"Service Plan {0} mapped to Top Up Plan {1}",new Object[]{servicePlanId,topUpPlanId});
							}
						}
					}
				}
				// Rows are written in one add after the loop. When nothing passed the checks, the
				// add is skipped and only the delete commits.
				if(!dob.isEmpty()){
			    	ResourcesUtil.getInstance().add(dob);
				}
		        
		        responseJson.put("ERRORMSG","");
                responseJson.put("SUCCESSMSG",bnd.getString("msp.admin.topup.mapping.success.serviceplans"));
		        ResourcesUtil.getInstance().getUserTransaction().commit();
		    }catch(Exception e){
				logger.log(Level.SEVERE,"Exception while trying to map Service Plan to Top Up Plan:",e);
		        ResourcesUtil.getInstance().getUserTransaction().rollback();
		        responseJson.put("ERRORMSG",bnd.getString("msp.admin.topup.mapping.error.serviceplans"));
		    }
		}else{
            responseJson.put("ERRORMSG",bnd.getString("sdp.api.operation.failure.permission"));
        }
		return responseJson;
	}
	
	/**
	 * Service-plan-side counterpart of mapServicePlans: it replaces all mappings of one service
	 * plan. Here only the mappability test filters ids. Returns true on commit and false after a
	 * logged rollback, instead of a JSON message.
	 */
	public boolean mapTopUpPlans(Long servicePlanId,String[] topUpPlanIdStr)throws Exception{
		try{
		   ResourcesUtil.getInstance().getUserTransaction().begin();
		   DataObject dob = ResourcesUtil.getInstance().constructDataObject();
	    	
		   //delete mapping for service plan
		   deleteMappingsForServicePlan(servicePlanId);
	        
		   if(topUpPlanIdStr != null){
		      Long topUpPlanId = null;
		      Row row = null;
		      for(String tpIdStr : topUpPlanIdStr){
		       	// A non-numeric id throws inside the try, so the whole change rolls back and false
		       	// is returned.
		       	topUpPlanId = new Long(tpIdStr);
		       	if(isServicePlanTopUpPlanMappable(servicePlanId,topUpPlanId)){
		       		row = new Row("ServicePlanTopUpPlanMapping");
                	row.set("SERVICEPLANID",servicePlanId);
                    row.set("TOPUPPLANID",topUpPlanId);
                    dob.addRow(row);
                    logger.log(Level.INFO,"Service Plan {0} mapped to Top Up Plan {1}",new Object[]{servicePlanId,topUpPlanId});
		       	}
		   	}
		   }
				        
		   if(!dob.isEmpty()){
		   	   ResourcesUtil.getInstance().add(dob);
			}
			
			ResourcesUtil.getInstance().getUserTransaction().commit();
			return true;
			
		}catch(Exception e){
		    ResourcesUtil.getInstance().getUserTransaction().rollback();
		    logger.log(Level.SEVERE,"Exception while trying to map Service Plan to Top Up Plan:",e);
		}
		return false;
	}
	
	/**
	 * Removes the single mapping for this top-up plan and service plan pair. Parsing errors and
	 * delete errors alike roll back and return the localized delete error. Deleting a pair that
	 * has no row still reports success.
	 */
	public JSONObject deleteMapping(String topUpPlanIdStr,String servicePlanIdStr)throws Exception{
		JSONObject responseJson = new JSONObject();
	  
	  Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
        SDResourceBundle bnd = new SDResourceBundle(locale);
	  if(MSPDeskUtil.getInstance().canModifyServicePlanTopUpMapping()){	//check for the appropriate permission
	    try{
	        ResourcesUtil.getInstance().getUserTransaction().begin();
	        Long topUpPlanId = new Long(topUpPlanIdStr);
		    Long servicePlanId = new Long(servicePlanIdStr);
		    
		    Criteria crit = new Criteria(Column.getColumn("ServicePlanTopUpPlanMapping","TOPUPPLANID"),topUpPlanId,QueryConstants.EQUAL);
		    crit = crit.and(new Criteria(Column.getColumn("ServicePlanTopUpPlanMapping","SERVICEPLANID"),servicePlanId,QueryConstants.EQUAL));
		    ResourcesUtil.getInstance().delete(crit);
		    
		    responseJson.put("ERRORMSG","");
            responseJson.put("SUCCESSMSG",bnd.getString("msp.admin.topup.mapping.delete.success"));
		    ResourcesUtil.getInstance().getUserTransaction().commit();
	    }catch(Exception e){
	        ResourcesUtil.getInstance().getUserTransaction().rollback();
			logger.log(Level.SEVERE,"Exception while trying to delete mapping between Service Plan and Top Up Plan",e);
			responseJson.put("ERRORMSG",bnd.getString("msp.admin.topup.mapping.delete.error"));
			}
		}
		else{
            responseJson.put("ERRORMSG",bnd.getString("sdp.api.operation.failure.permission"));
        }
        return responseJson;
	}
	
	/**
	 * Runs only with top-up permission. The contract must have a service plan, that plan must be
	 * rechargeable, and it must be mapped to the top-up plan. Every failure and every caught
	 * exception is reported through ERRORMSG, and SUCCESSMSG is set only after the allowance
	 * update.
	 */
	public JSONObject performTopUpAction(String contractIdStr,String topUpPlanIdStr)throws Exception{
	  JSONObject responseJson = new JSONObject();
	  
	  Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
        SDResourceBundle bnd = new SDResourceBundle(locale);
	  if(MSPDeskUtil.getInstance().canPerformTop()){	//check for the appropriate permission
	    try{
			Long topUpPlanId = new Long(topUpPlanIdStr);
			Long contractId = new Long(contractIdStr);
			// The contract's service plan decides the plan type, and so which unit count
			// getTopUpUnitsForPlan returns.
			ServicePlanDetails spDet = MSPBillingUtil.getInstance().getServicePlanForContract(contractId);
			
			if((spDet!=null) && (MSPBillingUtil.getInstance().isRechargeableServicePlan(spDet.getServicePlanId()))){
				//check if it is a rechargeable service plan and the topup plan is mapped to the service plan
				if(isServicePlanTopUpPlanMapped(topUpPlanId,spDet.getServicePlanId())){
					Long topUpUnits = getTopUpUnitsForPlan(topUpPlanId,spDet.getPlanType());
					
					// Selects the contract's bill cycle rows; only the first row is changed.
					SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("BillCycle"));
					sql.addSelectColumn(Column.getColumn("BillCycle","*"));
					Criteria crit = new Criteria(Column.getColumn("BillCycle","CONTRACTID"), contractId,QueryConstants.EQUAL);
					sql.setCriteria(crit);
					
					DataObject dob = ResourcesUtil.getInstance().get(sql);
					if(!dob.isEmpty()){
						Row billCycleRow = dob.getFirstRow("BillCycle");
						// The plan's units are added to the allowance already on the bill cycle,
						// not written over it: an allowance of 10 topped up by a 5-unit plan
						// becomes 15. topUpUnits keeps the plan's units, which the history row
						// and the log line below receive.
						billCycleRow.set("TOPUPALLOWANCE",topUpUnits + (Long)billCycleRow.get("TOPUPALLOWANCE"));
						dob.updateRow(billCycleRow);
						// The allowance is saved before the history row and the notification
						// reset. Both of those catch their own exceptions, so a failure in either
						// still leaves the allowance raised and the success message set.
						ResourcesUtil.getInstance().update(dob);
						
						//write top up history
						logTopUpHistory(topUpPlanId,contractId,spDet.getPlanType(),topUpUnits);
						
						//handle usage notification
						handleUsageNotification(contractId);
					
						// The units in this log line are the plan's units, not the new total
						// allowance.
						logger.log(Level.INFO,"Top up of {0} units over contract ID {1} of plantype {2} done",new Object[]{topUpUnits,contractId,spDet.getPlanType()});
						
						responseJson.put("ERRORMSG","");
      					responseJson.put("SUCCESSMSG",bnd.getString("msp.admin.contract.topup.success"));
						
					}else{
						logger.log(Level.SEVERE,"Bill Cycle not available for the contract ID {0}",new Object[]{contractIdStr});
						// This error text is built here in plain English rather than taken from
						// the resource bundle.
						responseJson.put("ERRORMSG","Bill Cycle not available for the contract ID "+contractIdStr);
					}
					
				}else{
					logger.log(Level.INFO,"Service Plan and Top Up Plan are not mapped");
					responseJson.put("ERRORMSG",bnd.getString("msp.admin.topup.error.nomap"));
				}
			}else{
				// Separates a contract with no service plan details from one whose service plan is
				// not rechargeable, giving each its own message.
				if(spDet!=null){
					if(!MSPBillingUtil.getInstance().isRechargeableServicePlan(spDet.getServicePlanId())){
						logger.log(Level.SEVERE,"Service Plan {0} is not a rechargeable plan",new Object[]{spDet.getServicePlanId()});
	  					responseJson.put("ERRORMSG",bnd.getString("msp.admin.serviceplan.cannot.topup.error"));
					}else{
						logger.log(Level.INFO,"Service Plan and Top Up Plan are not mapped");
						responseJson.put("ERRORMSG",bnd.getString("msp.admin.topup.error.nomap"));
					}
				}else{
					logger.log(Level.SEVERE,"No Service Plan Details exists for Contract {0}",new Object[]{contractId});
					responseJson.put("ERRORMSG",bnd.getString("msp.admin.contract.topup.error"));
				}
			}
		}catch(Exception e){
			// Parse errors, a null unit or allowance value in the sum, and database failures all
			// end here with the generic top-up error.
			logger.log(Level.SEVERE,"Exception while trying to Top Up:",e);
			responseJson.put("ERRORMSG",bnd.getString("msp.admin.contract.topup.error"));
		}
		}else{
            responseJson.put("ERRORMSG",bnd.getString("sdp.api.operation.failure.permission"));
        }
	  return responseJson;
	}
	
	/**
	 * Writes one history row with the acting user, the current time in milliseconds, an empty
	 * description, the plan's cached price, and the units given. Exceptions are logged and
	 * swallowed so the caller continues.
	 */
	private void logTopUpHistory(Long topUpPlanId,Long contractId,String planType,Long topUpUnits){
		try{
			DataObject dob = ResourcesUtil.getInstance().constructDataObject();
			Row row = new Row("TopUpHistory");
			row.set("CONTRACTID",contractId);
			row.set("TOPUPPLANID",topUpPlanId);
			row.set("OPERATIONOWNERID",ServiceDeskUtil.getInstance().getUserId());
			row.set("OPERATIONTIME",System.currentTimeMillis());
			row.set("DESCRIPTION","");
			row.set("PRICE",getTopUpPlanDetails(topUpPlanId).getPlanPrice());
			row.set("TOPUPUNITS",topUpUnits);
			row.set("PLANTYPE",planType);
			dob.addRow(row);
			ResourcesUtil.getInstance().add(dob);
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while writing Top Up History:",e);
		}
	}
	
	/**
	 * Acts only when the contract's AccountContract row has ISNOTIFIED set to true; otherwise
	 * nothing changes. Errors are logged and swallowed.
	 */
	private void handleUsageNotification(Long contractId){
		try{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountContract"));
			sql.addSelectColumn(Column.getColumn("AccountContract","CONTRACTID"));
			sql.addSelectColumn(Column.getColumn("AccountContract","ACCOUNTID"));
			sql.addSelectColumn(Column.getColumn("AccountContract","ISACTIVECONTRACT"));
			sql.addSelectColumn(Column.getColumn("AccountContract","CONSUMEDDURINGTOPUP"));
			
			Criteria crit = new Criteria(Column.getColumn("AccountContract","CONTRACTID"), contractId,QueryConstants.EQUAL);
			crit = crit.and(new Criteria(Column.getColumn("AccountContract","ISNOTIFIED"), true,QueryConstants.EQUAL));
			sql.setCriteria(crit);
			
			DataObject dob = ResourcesUtil.getInstance().get(sql);
			
			if(!dob.isEmpty()){
				Row accContractRow = dob.getFirstRow("AccountContract");
				Long accountId = (Long)accContractRow.get("ACCOUNTID");
				
				// Snapshot of the account's consumed units at the moment of the top-up, stored in
				// CONSUMEDDURINGTOPUP.
				Long currentlyConsumed = MSPBillingUtil.getInstance().getConsumedUnits(accountId);
				
				accContractRow.set("ISNOTIFIED",false);	//notification enabled now
				accContractRow.set("CONSUMEDDURINGTOPUP",currentlyConsumed);	
				
				dob.updateRow(accContractRow);
				ResourcesUtil.getInstance().update(dob);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while handling Usage Notification during Top Up:",e);
		}
	}
	
	/**
	 * Returns the cached plans whose MapFutureServicePlans flag is true. It does not check units
	 * against any plan type.
	 */
	public HashMap<Long,TopUpPlanDetails> getTopUpPlansForNewServicePlan()throws Exception{
		HashMap<Long,TopUpPlanDetails> allTopUpPlans = getAllTopUpPlanDetails();
		HashMap<Long,TopUpPlanDetails> topUpPlansForNewSP = new HashMap<Long,TopUpPlanDetails>();
		for(Long key : allTopUpPlans.keySet()){
			if((allTopUpPlans.get(key).getMapFutureServicePlans())){
				//if top up plan is marked 'MapFutureServicePlans' as true
				topUpPlansForNewSP.put(key,allTopUpPlans.get(key));
			}
		}
		return topUpPlansForNewSP;
	}
    
    /**
     * A pair is mappable only when the top-up plan gives more than zero units for the service
     * plan's type. A Fixed Charge plan gets 0 and is refused, and an unknown service plan or
     * top-up plan gives null and is refused. A per-hour service plan with a top-up plan of 0 hour
     * units is also refused.
     */
    public boolean isServicePlanTopUpPlanMappable(Long servicePlanId,Long topUpPlanId)throws Exception{
    	ServicePlanDetails spDet = MSPBillingUtil.getInstance().getServicePlan(servicePlanId);
        Long topUpUnits = (spDet!=null) ? getTopUpUnitsForPlan(topUpPlanId,spDet.getPlanType()) : null;
        if(topUpUnits!=null && topUpUnits>0){
            return true;
        }else{
			logger.log(Level.FINE,"Service Plan {0} not mapped to Top Up Plan {1} since there is no top up units",new Object[]{servicePlanId,topUpPlanId});
            return false;
        }
    }
	
	//re-apply the current mappings of the top up plan, dropping those that are no longer mappable
	public void recomputeMappingForTopUpPlan(Long topUpPlanId)throws Exception{
		// Starts from the cached mapped service plans for the top-up plan; an unknown plan gives
		// an empty array.
		HashMap<Long,ServicePlanDetails> mappedServicePlans = getServicePlans(topUpPlanId);
	    Set mappedServicePlansKeySet = mappedServicePlans.keySet();
	    Iterator mappedServicePlansKeyItr = mappedServicePlansKeySet.iterator();
	                
	    // The array is sized from the key set, so each mapped id fills exactly one slot.
	    String[] mappedServicePlansArr = new String[mappedServicePlansKeySet.size()];
	    Long servicePlanId = null;
	    int i=0;
	    while(mappedServicePlansKeyItr.hasNext()){
	    	servicePlanId = (Long)mappedServicePlansKeyItr.next();
	      	mappedServicePlansArr[i] = servicePlanId.toString();
	     	 i++;
	    }
	      
	    // Goes through mapServicePlans, so the permission check and the rechargeable and mappable
	    // filters apply again. Its JSON result is discarded here, so a failure shows only in the
	    // log.
	    mapServicePlans(topUpPlanId,mappedServicePlansArr);
	}
	
	/**
	 * True when the plan gives no units to a per incident service plan; also when its units are
	 * null or the plan is not among the cached plans.
	 */
	public boolean isZeroReqTopUpPlan(Long topUpPlanId)throws Exception{
		// Passing the per-incident type makes getTopUpUnitsForPlan return the plan's request
		// units.
		Long units = getTopUpUnitsForPlan(topUpPlanId,"Charge Per Incident");
		if(units==null || units.longValue()==0){
			return true;
		}
		return false;
	}
	
	/**
	 * True when the plan gives no units to a per hour service plan; also when its units are null
	 * or the plan is not among the cached plans.
	 */
	public boolean isZeroHrTopUpPlan(Long topUpPlanId)throws Exception{
		// "Charge Per Hour" takes the non-incident branch of getTopUpUnitsForPlan, which returns
		// the plan's hour units.
		Long units = getTopUpUnitsForPlan(topUpPlanId,"Charge Per Hour");
		if(units==null || units.longValue()==0){
			return true;
		}
		return false;
	}
}
