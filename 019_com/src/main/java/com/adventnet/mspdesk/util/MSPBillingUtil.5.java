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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.AssociateContractForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Billing calculations for work logs and contract allowances, and association of
 * billing contracts with work orders.
 */
public class MSPBillingUtil implements MSPBillingUtilStub {
	private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.MSPBillingUtil");
	public static final Long NOT_BILLED;
	
	public Long getConsumedUnitsForWorkOrder(Long requestId) throws Exception {
		SelectQueryImpl sq = getBillableWorkLogQuery();
		Criteria crit = sq.getCriteria().and(new Criteria(new Column("WorkOrderToCharge", "WORKORDERID"),requestId,0));
		MSPDeskUtil.getInstance().getWOAccountId(requestId);
		Long woContractId = (Long)getContractId(requestId);
		Long previousBillDate = (Long)getPreviousBillDate(woContractId);
		// When billUnclosed holds, only worklogs whose CREATEDTIME meets the previous-bill-date
		// condition are summed.
		if(billUnclosed(woContractId)){
			crit=crit.and(new Criteria(new Column("ChargesTable", "CREATEDTIME"),previousBillDate,5));
		}
		sq.setCriteria(crit);
		DataObject DO = ResourcesUtil.getInstance().get(sq);
		// Sums TIMESPENT over every billable worklog of the request, and is 0 when there are none.
		Long units = (long) 0L;
		Iterator itr = DO.getRows("ChargesTable");
		while(itr.hasNext()){
			Row row = (Row) itr.next();
			units += (Long) row.get("TIMESPENT");
		}
		return units;
	}

	public Long getConsumedUnitsForWorkLog(Long requestChargeId) throws Exception {
		SelectQueryImpl sq = getBillableWorkLogQuery();
		Criteria crit = sq.getCriteria().and(new Criteria(new Column("ChargesTable", "CHARGEID"),requestChargeId,0));
		sq.setCriteria(crit);
		DataObject DO = ResourcesUtil.getInstance().get(sq);
		Long units = (long) 0L;
		// 0 when the worklog is absent or not billable.
		if(!DO.isEmpty() && DO.containsTable("ChargesTable")){
			Row row1 = DO.getFirstRow("ChargesTable");
			units = (Long) row1.get("TIMESPENT");
		}
		return units;
	} 
	
	public Long getOperConsumedUnitsForWorkLog(Long requestChargeId) throws Exception {
		SelectQueryImpl sq = getBillableWorkLogQuery();
		Criteria crit = sq.getCriteria().and(new Criteria(new Column("ChargesTable", "CHARGEID"),requestChargeId,0));
		sq.setCriteria(crit);
		Join join = new Join("ChargesTable", "DiffRequestCharges", new String[]{"CHARGEID"},
				new String[]{"REQUESTCHARGEID"},1);
		sq.addJoin(join);
		sq.addSelectColumn(new Column("DiffRequestCharges", "*"));
		DataObject DO = ResourcesUtil.getInstance().get(sq);
		Long operUnits = (long) 0L;
		// 0 unless a DiffRequestCharges row exists with operational time enabled.
		if(!DO.isEmpty() && DO.containsTable("DiffRequestCharges")){
			Row row1 = DO.getFirstRow("DiffRequestCharges");
			if((Boolean)row1.get("OPERATIONALENABLE")){
				operUnits = (Long) row1.get("OPERATIONALHOURS");
			}
		}
		return operUnits;
	}
	
	public String getPlanType(Long contractId) throws Exception {
		ServicePlanDetails spDet = getServicePlanForContract(contractId);
		// "NOCONTRACT" stands in for a contract without a service plan.
		if(spDet==null){
			return "NOCONTRACT";
		}
		return spDet.getPlanType();
	}
	
	public boolean isAssociatedEntityInContract(Long associatedEntityID) throws Exception{
		boolean isAssociatedEntityInContract = false;
		String planType = "NOCONTRACT";
		ServicePlanDetails servicePDetails = getRecentServicePlanDetails(associatedEntityID);
		if (servicePDetails!=null) {
			planType = servicePDetails.getPlanType();
		}
		if(planType != "NOCONTRACT"){
			isAssociatedEntityInContract = true;
		}
		return isAssociatedEntityInContract;
	
	}
	
	public boolean hasBillPaid (Long contractId) {
		return true;
	}
	
	public Long getFixedAllowance(Long contractId) throws Exception {

		ServicePlanDetails spDet = (ServicePlanDetails)getServicePlan(getServicePlanIdFromContId(contractId)); 
		if(isIncidentBasedServicePlan(spDet.getPlanType())){
			return (Long)spDet.getFixedAllowence();
		}
		// Incident-based plans count incidents as stored; other plans store hours, converted here
		// to milliseconds. For example, 10 hours gives 36,000,000.
		return (Long)spDet.getFixedAllowence()*3600000L;
	}
	
	public Long getContract(Long time,Long accountId) throws Exception {
		Criteria  crit  = new Criteria(Column.getColumn("AccountContract","ACCOUNTID"),accountId,0);
		 crit=crit.and(new Criteria(Column.getColumn("AccountContract","EXPIRYDATE"),(Object) time,5)); 
		 crit=crit.and(new Criteria(Column.getColumn("AccountContract","STARTDATE"),(Object) time,6));
		DataObject dataObject= DataAccessUtil.getInstance().get("AccountContract",crit);
		Long contractId = null;
		if(dataObject. containsTable("AccountContract")){
			Iterator it=dataObject.getRows("AccountContract");
			// Rows with no CLOSEDDATE keep overwriting the result, so the last such row wins
			// unless a later row is closed on or after time. That row wins at once. Returns 0 when
			// the account has no matching rows, and null when rows exist but each was closed
			// before time.
			while(it.hasNext()){
				Row row=(Row)it.next();
				Object closedDate = row.get("CLOSEDDATE");
				if(closedDate==null){
					 contractId = (Long)row.get("CONTRACTID");
				}	 
				else{
					if((Long)closedDate>=time){
						 contractId = (Long)row.get("CONTRACTID");	
						 break;
					}	
				}	
			}
				
			return contractId;
		}else{
			return 0L;
		}
	}
	
	public Boolean hasAccountContainsContracts(Long accountId) throws Exception{
		Criteria  crit  = new Criteria(Column.getColumn("AccountContract","ACCOUNTID"),accountId,0);		
		DataObject dataObject = DataAccessUtil.getInstance().get("AccountContract",crit);
		if(dataObject. containsTable("AccountContract")){
			return true;
		}
		return false;
	}
	
	public Long getRemainingAllowance(Long contractId) throws Exception{
		Long freeUnits = (long) 0L;
		
		// Some plans deduct only operational hours from the allowance, so they subtract
		// operational consumption rather than total consumption.
		if (isDeductOnlyOperAllowance(getServicePlanIdFromContId(contractId))) {
			freeUnits = (long) (getAllowance(contractId) - getOperConsumedUnits(contractId));
		}else{
			freeUnits = (long) (getAllowance(contractId) - getConsumedUnits(contractId));
		}

		// Overuse never goes negative. With an allowance of 36,000,000 and 40,000,000 consumed, 0
		// is returned.
		if(freeUnits>0){
			return freeUnits; 
		}
		else{
			return 0L;
		}
	}	

	public Long getAllowance(Long contractId) throws Exception{
		if (contractId!=0){
			// Fixed allowance, carry-forward as of now and the current top-up are added in the
			// same unit, milliseconds or incidents depending on the plan. The != 0 check unboxes,
			// so a null id throws.
			Long totalAllowance = getFixedAllowance(contractId) + getCarryForwardUnits(contractId, System.currentTimeMillis()) + getCurrentTopUpAllowance(contractId);
			return (Long) totalAllowance;
		}
		else{
			return (long) 0L;
		}
		
	}	

	public Long getCurrentTopUpAllowance(Long contractId) throws Exception {
		Long topUpAllowance = (long) 0L;
		
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("BillCycle"));
		sql.addSelectColumn(Column.getColumn("BillCycle", "*"));
		
		Criteria crit = new Criteria(Column.getColumn("BillCycle", "CONTRACTID"),contractId,0);
		sql.setCriteria(crit);
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		Row row = null;
		
		
		// Only the first BillCycle row is read. For non-incident plans the stored hours become
		// milliseconds.
		if(!dob.isEmpty()){
			row = dob.getFirstRow("BillCycle");
			topUpAllowance =(Long)row.get("TOPUPALLOWANCE");
			if(!isIncidentBasedServicePlan(getServicePlanForContract(contractId).getPlanType())){
				topUpAllowance=topUpAllowance*3600000L;
			}
		}
		return topUpAllowance;
		
	}
	
	public Long getCarryForwardUnits(Long contractId,Long startDate) throws Exception{
		
		
		Long units = (long) 0L;
		
		// Carry-forward applies only when the plan has rollOverUnits. The newest bill (highest
		// BILLID) inside the date bound supplies CLOSINGBALANCE, used without unit conversion.
		if (getServicePlanForContract(contractId).getAdditionalOption("rollOverUnits")){
			SelectQuery sq= new SelectQueryImpl( Table.getTable("BillHistory"));
			
			
			Criteria cri=new Criteria(Column.getColumn("BillHistory","CONTRACTID"),(Object)contractId,0);
	        cri=cri.and(new Criteria(Column.getColumn("BillHistory","BILLENDDATE"),(Object)startDate,7));
	        sq.addSelectColumn(Column.getColumn("BillHistory","*"));
	        sq.addSortColumn(new SortColumn(Column.getColumn("BillHistory","BILLID"),false));
	        sq.setCriteria(cri);
	        DataObject dobj=DataAccessUtil.getInstance().get(sq);
	        logger.log(Level.INFO,"THE SQL IS IN getCarryForwardUnits:::::" + RelationalAPI.getInstance().getSelectSQL(sq));
	        
			if (!dobj.isEmpty()){
			
				Row row  = dobj.getFirstRow("BillHistory");
				units = (Long) row.get("CLOSINGBALANCE");
			}
		}
		
		return units;							
	}	

	public Long getTopUpAllowance(Long contractId,Long endDate)throws Exception{
		Long topUpAllowance = (long) 0L;
		// An active contract uses its current bill cycle. An inactive one uses the top-up of its
		// newest bill within endDate.
		if (isActiveContract(contractId)){
			topUpAllowance = getCurrentTopUpAllowance(contractId);
		}
		else{
			SelectQuery sq= new SelectQueryImpl( Table.getTable("BillHistory"));
			Criteria cri=new Criteria(Column.getColumn("BillHistory","CONTRACTID"),(Object)contractId,0);
	        cri=cri.and(new  Criteria(Column.getColumn("BillHistory","BILLENDDATE"),(Object)endDate,7));
	        sq.addSelectColumn(Column.getColumn("BillHistory","*"));
	        sq.addSortColumn(new SortColumn(Column.getColumn("BillHistory","BILLID"),false));
	        sq.setCriteria(cri);
	        DataObject dobj=DataAccessUtil.getInstance().get(sq);
			
			if (!dobj.isEmpty()){
			
				Row row  = dobj.getFirstRow("BillHistory");
				topUpAllowance = (Long) row.get("TOPPEDUPALLOWANCE");
				ServicePlanDetails spDet = getServicePlanForContract(contractId);

				if (!isIncidentBasedServicePlan(spDet.getPlanType())) 
					topUpAllowance = topUpAllowance * 3600000L;
			}
		}
		return topUpAllowance;		
	}	

	public boolean isActiveContract (Long contractId) throws Exception{
		Criteria  crit  = new Criteria(Column.getColumn("AccountContract","CONTRACTID"),contractId,0);
		DataObject dob =  DataAccessUtil.getInstance().get("AccountContract",crit);
		// Returns false when the contract has no AccountContract row.
		if (!dob.isEmpty()){
			return (Boolean)dob.getRow("AccountContract").get("ISACTIVECONTRACT");
		}
		return false;
	}


	/**
	 * Integer division drops the remainder. For example, 5,400,000 ms gives 1 hour.
	 */
	public Long convertToHours(Object millies){
		return (Long) ((Long)millies / 3600000L); 
	}


	/**
	 * Returns only the minutes left over after whole hours, so 5,400,000 ms gives 30, and is meant
	 * to be paired with convertToHours.
	 */
	public Long convertToMinutes(Object millies){
		long minutes = ((Long)millies / (60*1000)) ;
		return (Long) (minutes % 60); 
	}
	public void addAdditionalCostsInMap(Long chargeId, Map hm) throws Exception {
		
		DataObject dob = DataAccessUtil.getInstance().get("AddRequestCharges", new Criteria(Column.getColumn("AddRequestCharges", "REQUESTCHARGEID"),chargeId,0));
		
		if(!dob.isEmpty() && dob.containsTable("AddRequestCharges")){
			// The three strings are parallel lists in row order. The separator follows every
			// entry, including the last, so two rows give "a#----#b#----#". Nothing is put into
			// the map when the worklog has no additional costs.
			StringBuffer descBuf = new StringBuffer();
			StringBuffer quantityBuf = new StringBuffer();
			StringBuffer priceBuf = new StringBuffer();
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
			hm.put("additionalCostDescription", descBuf.toString());
			hm.put("additionalCostQuantity", quantityBuf.toString());
			hm.put("additionalCostPrice", priceBuf.toString());
			hm.put("addOrUpdateItemPrice", "");
		}
		
	}
	public void setWorklogTimeInMap(Long chargeId, Map hm, String prevContPlanType, Boolean noPrevCont) throws Exception {
		DataObject dob = getChargesDO(chargeId);		
		// For a previous Charge Per Hour contract, each flag is put only when true; a disabled
		// category is left out of the map rather than set to false. Each duration is split into
		// whole hours and remaining minutes.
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
			// Without per-category times, operational time is always enabled, the other three
			// follow INC_NONOPER_HOURS, and the form is told to recalculate time.
			Row row1 = dob.getRow("ChargesTable");
			hm.put("operationalEnable", true);
			if((Boolean)row1.get("INC_NONOPER_HOURS")){

				hm.put("nonOperationalEnable", true);
				hm.put("holidayEnable", true);
				hm.put("weekendEnable", true);
			}
			hm.put("reCalculateTimeForContConversion", true);
		}
	}
	public void handleWLConversionUnderMergeRequests(Long parentWoId, Long childWoId) throws Exception{
		
		boolean toNoContract = false;
		Long parentContId = getContractId (parentWoId);
		Long childContId = getContractId(childWoId);
		boolean worklogConversionOverMerge = true;
		DataObject chargesDO = getRequestChargesDO(childWoId);
		
		// A contract id of 0 means the work order has no contract. The child's worklog meta is
		// removed first; when the child has no contract either, the meta is only re-pointed at the
		// parent.
		if(parentContId == 0){
			removeWorklogsMeta(childWoId, chargesDO);
			if (childContId == 0){
				addOrUpdateWorklogsMeta(chargesDO, parentWoId);
				return;
			}					
			toNoContract = true;			
		}
		else if(parentContId != 0 && childContId != 0 && getPlanType(parentContId).equals("Charge Per Hour") && getPlanType(childContId).equals("Charge Per Hour") && MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel()
				&&  MSPDeskUtil.getInstance().getWOAccountId(parentWoId).equals(MSPDeskUtil.getInstance().getWOAccountId(childWoId))){
			if(MSPWorkOrderUtil.getInstance().isWorkOrderClosed(childWoId) && !MSPWorkOrderUtil.getInstance().isWorkOrderClosed(parentWoId)){
				removeConsumedUnitsForRequest(childWoId, MSPBillingUtilStub.ActionOnWorkOrder.REOPEN);
			}
			else if(!MSPWorkOrderUtil.getInstance().isWorkOrderClosed(childWoId) && MSPWorkOrderUtil.getInstance().isWorkOrderClosed(parentWoId)){
				addConsumedUnitsforCPHPlanRequest(childWoId, null);
			}
			worklogConversionOverMerge = false;
		}
		
		if(worklogConversionOverMerge){
			if(childContId!=0){
				//remove unbilled allocated units earlier
				removeConsumedUnitsForRequest(childWoId, MSPBillingUtilStub.ActionOnWorkOrder.REOPEN);
			}
			// Only worklogs still NOT_BILLED lose their contract link; billed worklogs keep
			// theirs.
			if(toNoContract){
				removeConsumedUnitsForRequest(childWoId, MSPBillingUtilStub.ActionOnWorkOrder.DELETE);
				Iterator itr = chargesDO.getRows("WorkOrderToCharge");
				while(itr.hasNext()){
					Row chargeRow = (Row) itr.next();
					Long chargeId = (Long) chargeRow.get("CHARGEID");
					if(NOT_BILLED.equals(getWorkLogBillingStatus(chargeId))){
						moveWorkLogToNoContract(chargeId);
					}
				}
				// reload the charges after the unbilled worklogs were detached from their contract
				chargesDO = getRequestChargesDO(childWoId);
				addOrUpdateWorklogsMeta(chargesDO, parentWoId);
			}else{
				// Otherwise the child's worklogs are converted to the parent's contract, with
				// convert-worklogs switched on.
				AssociateContractForm f = new AssociateContractForm();
				f.setContractId(String.valueOf(parentContId));
				f.setConvertWorklogs("on");
				changeContractForWorklogs (childContId, f, parentWoId, chargesDO, true);				
			}
		}
		else{
			removeWorklogsMeta(childWoId, chargesDO);
			addOrUpdateWorklogsMeta(chargesDO, parentWoId);
		}
	}
	
	public void deleteWorkOrderToCostDetails  (Long woId) throws Exception {
		Criteria crit = new Criteria(new Column("WorkOrderToCost", "WORKORDERID"),woId,0);
		DataAccessUtil.getInstance().delete(crit);
	}
	
	public void deleteWorkOrderToContract  (Long woId) throws Exception {
		Criteria crit = new Criteria(new Column("WorkorderToContract", "WORKORDERID"),woId,0);
		DataAccessUtil.getInstance().delete(crit);
	}
	
	private void deleteWorkLogToContract (Long workOrderId) throws Exception {
		// Removes the contract links of every worklog belonging to the work order in one delete,
		// using a subquery on its charge ids.
		SelectQuery subquery = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
		subquery.addSelectColumn(Column.getColumn("WorkOrderToCharge", "CHARGEID"));
		Criteria subCrit= new Criteria(Column.getColumn("WorkOrderToCharge","WORKORDERID"),workOrderId,0);
		subquery.setCriteria(subCrit);
		DerivedColumn column = new DerivedColumn("CHARGEID", subquery);
		
		
		Criteria c2 = new Criteria(Column.getColumn("WorklogToContract","CHARGEID"),column,8); 
		DataAccessUtil.getInstance().delete(c2);
	}
	
	public void moveWorkLogToNoContract(Long chargeId) throws Exception{
		Criteria crit = new Criteria(new Column("WorklogToContract","CHARGEID"),chargeId,0);
		DataAccessUtil.getInstance().delete(crit);		
	}	
	
	public void associateContract(Long woId, AssociateContractForm f, DataObject chargesDO) throws Exception {
		if (canAssociateBillingContract(woId)){
			// Every write in this block, including the worklog conversion, shares one user
			// transaction, so any exception rolls it all back and is rethrown to the caller.
			try{
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// Read before the WorkorderToContract row is overwritten below, because
				// changeContractForWorklogs needs the contract the worklogs were under until now.
				Long previousContractId = getContractId(woId);
				Long contractId = Long.valueOf(f.getContractId());
				DataObject operContDO  = getWorkOrderToContractDO(new Long(woId.longValue()));
				// The work order's contract row is updated in place when present and created
				// otherwise, so each work order keeps a single row.
				if(!operContDO.isEmpty()){
					Row operContRow = operContDO.getRow("WorkorderToContract");
					operContRow.set("CONTRACTID", (Long)contractId);
					operContDO.updateRow(operContRow);
					ResourcesUtil.getInstance().update(operContDO);
				} else {
					Row operContRow = new Row("WorkorderToContract");
					operContRow.set("WORKORDERID", (Long)woId);
					operContRow.set("CONTRACTID", (Long)contractId);		
					operContDO = ResourcesUtil.getInstance().constructDataObject();
					DataAccess.fillGeneratedValues(operContDO);
					operContDO.addRow(operContRow);
					ResourcesUtil.getInstance().add(operContDO);
				}
				
				String desc = "WorkOrder Contract changed to " + getContractNameFromContractId(contractId);

				DataObject woHistoryDO = ResourcesUtil.getInstance().constructDataObject();
				Row woHistoryRow = new Row("WorkOrderHistory");
				woHistoryRow.set("WORKORDERID", (Long)woId);
				woHistoryRow.set("OPERATIONOWNERID", ServiceDeskUtil.getInstance().getUserId());
				woHistoryRow.set("OPERATIONTIME", (Long)System.currentTimeMillis());
				woHistoryRow.set("OPERATION", "Contract Associated");
				woHistoryDO.addRow(woHistoryRow);
				// Generated values are filled here so HISTORYID exists before the diff rows that
				// point at it are built.
				DataAccess.fillGeneratedValues(woHistoryDO);
				Object histId = woHistoryDO.getRow("WorkOrderHistory").get("HISTORYID");
				
				createWOHistoryDiffRow(woHistoryDO, histId, "Contract Associated",desc);
				
				if (f.getConvertWorklogs() != null) createWOHistoryDiffRow(woHistoryDO, histId, "Convert All existing worklogs", "true");
				if (f.getNonBillable() != null) createWOHistoryDiffRow(woHistoryDO, histId, "Mark Worklogs as Non-Billable", "true");
				if (f.getMarkRequestAsNonBillable() != null) createWOHistoryDiffRow(woHistoryDO, histId, "Mark Request as Non-Billable", "true");
				
				ResourcesUtil.getInstance().add(woHistoryDO);
				changeContractForWorklogs (previousContractId, f, woId, chargesDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				logger.log(Level.INFO,"Contract successfully associated for Work Order ID:"+woId);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception while trying to associate contract to Work Order ID:"+woId,e);
				ResourcesUtil.getInstance().getUserTransaction().rollback();
				throw e ;
			}
		}else{
			logger.log(Level.INFO,"Billing Contract cannot be associated to Request ID:"+woId);
		}
		
	}	
	
}
