package com.adventnet.mspdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.setup.util.JobSheetUtil;
import com.adventnet.mspdesk.workorder.form.MarkRequestForBillingForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.AssociateContractForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPBillingUtilStub;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPBillingUtil implements MSPBillingUtilStub
{
	private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.MSPBillingUtil");

	public static final Long BILLED;
	public static final Long NOT_BILLED;



	/**
	 * Reverses each charge's contribution to its WorkLogMetaData row, keyed by day, service
	 * category, technician, contract and account. A charge with no WorklogToContract row is looked
	 * up under contract 0. A null serviceCategoryId is resolved from the request on the first
	 * charge. Charges whose meta row is missing are skipped.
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
					Long accountId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
					if(serviceCategoryId == null) {
						serviceCategoryId = getServiceCategory(workOrderId);
					}
					Long contractId = 0L;
					if(wlToContractRow != null) {
						contractId = (Long) wlToContractRow.get("CONTRACTID");
					}
					Long dateKey = getDateKeyForMeta((Long) chargesRow.get("CREATEDTIME"));
					Long technicianId = (Long) chargesRow.get("TECHNICIANID");
					DataObject metaDO = getWorklogMetaDO(dateKey, serviceCategoryId, technicianId, contractId, accountId);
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
						// && binds tighter than ||, so this reads: non-billable if the log itself
						// is flagged non-billable, or if the contract is Charge Per Incident and
						// the request has a NonBillableRequests row. The time is subtracted from
						// whichever of the two totals this picks.
						if(!isBillableFromDO || ("Charge Per Incident".equals(getPlanType(contractId))) && (nonBillableWORow != null)){
							nonBillable = true;
						}
						if(nonBillable){
							metaRow.set("NONBILLABLETIME",(totalNonBillableTime-(Long)chargesRow.get("TIMESPENT")));
						}
						else{
							metaRow.set("BILLABLETIME",(totalBillableTime-(Long)chargesRow.get("TIMESPENT")));
						}
						// All three charge totals are reduced whatever the billable state; only
						// the time goes to one bucket.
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
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ChargesTable"));
		sq.addJoin(new Join("ChargesTable","WorkOrderToCharge",  new String[] {"CHARGEID"},  new String[] {"CHARGEID"}, 2));
		sq.addJoin(new Join("WorkOrderToCharge","NonBillableRequests",  new String[] {"WORKORDERID"},  new String[] {"REQUESTID"},1));
		sq.addJoin(new Join("ChargesTable","WorklogToContract",  new String[] {"CHARGEID"},  new String[] {"CHARGEID"}, 1));
		sq.addJoin(new Join("ChargesTable","NoBillRequestCharges",  new String[] {"CHARGEID"},  new String[] {"REQUESTCHARGEID"}, 2));
		sq.addJoin(new Join("WorkOrderToCharge","TaskToCharge",  new String[] {"CHARGEID"},  new String[] {"CHARGEID"}, 1));
		Criteria crit = new Criteria(Column.getColumn("WorkOrderToCharge","WORKORDERID"),workOrderId,QueryConstants.EQUAL);
		// Keeps only charges not linked to a task, so task charges stay out of the request's
		// charges.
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
	 * Returns 0 rather than null when the request has no service category, matching the 0 used for
	 * a missing contract in meta keys.
	 */
	public Long getServiceCategory(Long requestId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),requestId , QueryConstants.EQUAL);
		Long serviceCategoryId = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",crit,"SERVICEID");
		if(serviceCategoryId == null) { //SERVICEID may be null
			return 0L;
		}
		return serviceCategoryId;
	}

	// Start of the day (in millis) that the given time falls in
	public Long getDateKeyForMeta(Long time) {
		// Epoch-aligned, so the day starts at UTC midnight, not local midnight. E.g. 90000000
		// gives 90000000 - 3600000 = 86400000.
		return time - (time % 86400000L);
	}

	public void handleWOUponSiteChange(Long workOrderId, Long newSiteId) throws Exception {
		Long prevAccountId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
		Long newAccountId = AccountUtil.getInstance().getAccountForSite(newSiteId);
		// Nothing changes when the new site belongs to the same account. Objects.equals also
		// treats two null accounts as equal.
		if(!Objects.equals(prevAccountId, newAccountId)) {			
			removeConsumedUnitsForRequest(workOrderId, ActionOnWorkOrder.DELETE);
			if(JobSheetUtil.getInstance().isJobSheetConfirmedForRequest(workOrderId)){
				Criteria crit = new Criteria(new Column("WOJobSheetConfirmation","WORKORDERID"), workOrderId, QueryConstants.EQUAL);
				DataAccessUtil.getInstance().delete(crit);
			}
			// Order matters here. Meta totals are subtracted while the old WorklogToContract rows
			// still exist, because the meta key includes the contract. After the links are
			// deleted, the charges are reloaded so addOrUpdateWorklogsMeta sees them without
			// contract links.
			DataObject chargesDO = getRequestChargesDO(workOrderId);
			removeWorklogsMeta(workOrderId, chargesDO);
			deleteWorkOrderToContract(workOrderId);
			deleteWorkLogToContract(workOrderId);
			chargesDO = getRequestChargesDO(workOrderId);
			addOrUpdateWorklogsMeta(chargesDO, workOrderId);
			Long defaultContractId = getDefaultContId(newAccountId);
			// The new account's default contract is attached only if it exists and is active. The
			// work logs are then converted to it using the charges loaded after the old links were
			// removed.
			if(defaultContractId != null && isActiveContract(defaultContractId)) {			
				associateContractToRequest(workOrderId, defaultContractId);
				AssociateContractForm f = new AssociateContractForm();
				f.setContractId(String.valueOf(defaultContractId));
				f.setConvertWorklogs("on");
				changeContractForWorklogs(0L,f,workOrderId,chargesDO);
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
					// Operational hours count only when OPERATIONALENABLE is set; otherwise 0 is
					// passed.
					if((Boolean)(Boolean) diffRow.get("OPERATIONALENABLE")) {
						operUnits = (Long) (Long) diffRow.get("OPERATIONALHOURS");
					}
					Long contractId = (Long) wlToContractRow.get("CONTRACTID");
					Long BillingStatus =(Long) wlToContractRow.get("BILLINGSTATUS");
					// Units move only when the request is closed or billUnclosed(contractId)
					// holds.
					if(isWOClosed || billUnclosed(contractId)){
						if("BILL".equals(mode))
						{
							// BILL passes negated units, UNBILL positive ones. Each log is counted
							// only if its status is the opposite of the target, so repeating a
							// call does not count it twice.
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
		Long workorderId = new Long(form.getWorkOrderID());
		String planType = getServicePlanDetails(workorderId).getPlanType();
		// Fixed Charge plans skip the billing change and history, but a job sheet confirmation is
		// still removed below.
		if(!("Fixed Charge".equals(planType)))
		{
			logger.log(Level.FINE,"Plan Type isn't Fixed Charge");
			// Charges are read before markRequestBillable so removeWorklogsMeta subtracts them in
			// their old state. They are reloaded afterwards so the meta is rebuilt with the new
			// state.
			DataObject chargesDO = getRequestChargesDO(workorderId);
			markRequestBillable(workorderId,planType);
			String description = form.getDesc();
			if(form.getIsFromJobSheet())
			{
				description += " [FROM JOBSHEET] ";
			}
			if(("Charge Per Incident").equals(planType))
			{
				addConsumedUnitsForRequest(workorderId);
			}
			
			if(("Charge Per Incident").equals(planType))
			{
				removeWorklogsMeta(workorderId, chargesDO);
				chargesDO = getRequestChargesDO(workorderId);
				addOrUpdateWorklogsMeta(chargesDO, workorderId);
			}
			DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
			addHistory(workorderId, userId, dobj, description, form.getOperation());
			ResourcesUtil.getInstance().add(dobj);
			logger.log(Level.FINE, "History of Request is going to be logged : {0}", dobj);
		}
		// Billing from a job sheet deletes its confirmation row; unbillRequest adds one.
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
		Long workorderId = new Long(form.getWorkOrderID());
		String planType = getServicePlanDetails(workorderId).getPlanType();
		if(!("Fixed Charge".equals(planType)))
		{
			logger.log(Level.FINE,"Plan Type isn't Fixed Charge");
			DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
			// Loaded before the request is marked non-billable, for the same reason as in
			// billRequest.
			DataObject chargesDO = getRequestChargesDO(workorderId);
			// removeConsumedUnitsForRequest runs before the request is marked, under the same
			// condition as the meta rebuild below.
			if("on".equalsIgnoreCase(form.getAllWorklogs()) || ("Charge Per Incident").equals(planType))
			{
				removeConsumedUnitsForRequest(workorderId, ActionOnWorkOrder.CONVERT);
			}
			// Mark rows and the history row go into one DataObject and are added together.
			markRequestNonBillable(dobj,workorderId,planType,("on".equalsIgnoreCase(form.getAllWorklogs()))); 
			String description = form.getDesc();
			if(form.getIsFromJobSheet())
			{
				description += " [FROM JOBSHEET] ";
			}
			addHistory(workorderId, userId, dobj, description, form.getOperation());
			ResourcesUtil.getInstance().add(dobj);
			if(("Charge Per Incident").equals(planType) || "on".equalsIgnoreCase(form.getAllWorklogs()))
			{	
				removeWorklogsMeta(workorderId, chargesDO);
				chargesDO = getRequestChargesDO(workorderId);
				addOrUpdateWorklogsMeta(chargesDO, workorderId);
			}
			logger.log(Level.FINE, "History of Request is going to be logged : {0}", dobj);
		}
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
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkorderToContract"));
		Criteria crit = new Criteria(Column.getColumn("WorkorderToContract","WORKORDERID"),workOrderId,QueryConstants.EQUAL);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("WorkorderToContract","*"));
		DataObject dob = DataAccessUtil.getInstance().get(sq);
		if(!dob.isEmpty())
		{
			Row row = dob.getRow("WorkorderToContract");
			// A row with a BILLID is left as is, so its status never changes here. Only the first
			// row is read.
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
		Long contractId = getContractId(workorderId);
		if(isIncidentBasedServicePlan(MSPBillingUtil.getInstance().getPlanType(contractId)))
		{
			// Incident-based plans bill the request as a whole, and only once: it must be
			// NOT_BILLED and billable. Other plans bill per work log.
			if(NOT_BILLED.equals(getWorkOrderBillingStatus(workorderId)))
			{
				if(isBillable(workorderId))
				{
					// Units are removed before the status changes.
					removeConsumedUnitsForRequest(workorderId, null);
					changeWorkOrderStatus(workorderId,BILLED);
				}
			}
		}
		else
		{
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
		Long contractId = getContractId(workorderId);
		if(isIncidentBasedServicePlan(MSPBillingUtil.getInstance().getPlanType(contractId)))
		{
			// Only a BILLED request is reverted, then its units are added back.
			if(BILLED.equals(getWorkOrderBillingStatus(workorderId)))
			{
				changeWorkOrderStatus(workorderId,NOT_BILLED);
				addConsumedUnitsForRequest(workorderId);
			}
		}
		else
		{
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
		crit = crit.and(new Criteria(Column.getColumn("WorklogToContract","BILLID"),null,QueryConstants.EQUAL));
		crit = crit.and(new Criteria(Column.getColumn("NoBillRequestCharges","ISBILLABLEWORKLOG"),true,QueryConstants.EQUAL));
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("WorkOrderToCharge","CHARGEID"));
		// The subquery picks the request's billable work logs that have no BILLID yet. The update
		// below touches only those, so logs with a BILLID keep their status.
		DerivedColumn column = new DerivedColumn("CHARGEID",sq);
		UpdateQueryImpl query = new UpdateQueryImpl("WorklogToContract");
		Criteria updateCrit = new Criteria(Column.getColumn("WorklogToContract","BILLID"),null,QueryConstants.EQUAL);
		updateCrit = updateCrit.and(new Criteria(Column.getColumn("WorklogToContract","CHARGEID"),column,QueryConstants.IN));
		query.setCriteria(updateCrit);
		query.setUpdateColumn("BILLINGSTATUS",status);

		// Loads the same filtered charges with their WorklogToContract and DiffRequestCharges
		// rows, so the units adjusted match the rows updated.
		SelectQueryImpl sql = (SelectQueryImpl)sq.clone();
		sql.addJoin(new Join("WorkOrderToCharge","DiffRequestCharges", 
				new String[]{"CHARGEID"},
				new String[]{"REQUESTCHARGEID"},Join.LEFT_JOIN));
		sql.addSelectColumn(Column.getColumn("ChargesTable","*"));
		sql.addSelectColumn(Column.getColumn("WorklogToContract","*"));
		sql.addSelectColumn(Column.getColumn("DiffRequestCharges","*"));
		DataObject chargesDO = DataAccessUtil.getInstance().get(sql);
		// Units are adjusted before the update runs. addOrRemoveConsumedUnitsForJobSheet only
		// counts logs whose BILLINGSTATUS is still the opposite of the target, so after the update
		// it would find nothing to adjust.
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
	
	public void markWorkLogAsBilled(Long workLogId) throws Exception
	{
	    // A null status matches neither constant, so nothing changes.
	    if(NOT_BILLED.equals(getWorkLogBillingStatus(workLogId)) && isBillableWorkLog(workLogId))
	    {
             changeWorkLogStatus(workLogId,BILLED);
	    }
    }
	
	public void markWorkLogAsUnBilled(Long workLogId) throws Exception 
	{
	    if(BILLED.equals(getWorkLogBillingStatus(workLogId)))
	    {
             changeWorkLogStatus(workLogId,NOT_BILLED);
        }
    }



	public Long getWorkLogBillingStatus(Long chargeId) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("WorklogToContract","CHARGEID"),chargeId,QueryConstants.EQUAL);
		return (Long) DBUtilities.getInstance().getResultObject("WorklogToContract",crit,"BILLINGSTATUS");
	}
	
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
	public HashMap<Long, String> getAllContractsForAccount(Long accountId) throws Exception {
		HashMap<Long, String> hash = new HashMap<>();
		// A null account yields an empty map without querying. If a contract ID repeats, the last
		// name wins.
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
}
