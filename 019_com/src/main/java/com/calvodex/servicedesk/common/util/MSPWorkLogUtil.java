/*
 * Adds contract billing to the shared work log flow for requests, on top of WorkLogUtil. Each add,
 * view and update hook first works out the plan type and whether the request is in a contract. It
 * stores isAssociatedEntityInContract, nonBillable and planType in MSPCustomThreadLocal and only
 * then calls the superclass, because getWorkLogDBTOJForm reads those values to choose which
 * contract, cost and per-category columns the form maps. For hourly plans, getMSPForm recomputes
 * per-category time and cost from a matched bill rule, and getMSPRequestChargesDO then rewrites
 * the additional cost rows and totals using the rule left in a static field. After the database
 * write, addWorkLogToDB, updateWorkLogTODB and deleteWorkLog adjust consumed contract units,
 * billability and worklog metadata, while tasks, problems and changes skip these steps with the
 * in-contract and non-billable flags set to false.
 */
package com.calvodex.servicedesk.common.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.servlet.MSPCustomThreadLocal;
import com.adventnet.mspdesk.util.CostDetails;
import com.adventnet.mspdesk.util.CriteriaBasedBillingUtil;
import com.adventnet.mspdesk.util.DifferentialHours;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.mspdesk.util.SPBillRuleDetails;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.util.BillingTimerUtil;
import com.calvodex.servicedesk.common.action.MSPWorkLogAction;
import com.calvodex.servicedesk.common.form.MSPWorkLogForm;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.utils.WorklogAdditionalCostItemUtil;

import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton reached through getInstance. The hooks below cast the form to MSPWorkLogForm, which
 * getWorkLogForm supplies.
 */
public class MSPWorkLogUtil extends WorkLogUtil {

	private static Logger logger = Logger.getLogger("com.calvodex.servicedesk.common.util.MSPWorkLogUtil");
	private static MSPWorkLogUtil util = null;
	/**
	 * Bill rule matched by getMSPForm and read later by getMSPRequestChargesDO for the request
	 * history entry. As a single static field it is shared by every caller, so getMSPForm must run
	 * for the same work log before getMSPRequestChargesDO uses it.
	 */
	private static SPBillRuleDetails matchedSPBillRuleDetails = null;
	/**
	 * Set by the private constructor, so it stays null until getInstance has created the singleton
	 * once.
	 */
	private static MessageUtil messageUtil = null;
	
	private MSPWorkLogUtil() {
		messageUtil = MessageUtil.getInstance();
	}

	/**
	 * Lazily creates the single instance. It is synchronized, so concurrent first calls create it
	 * only once and the constructor's messageUtil assignment happens once.
	 */
	public static synchronized MSPWorkLogUtil getInstance() {
		if(util == null){
			util = new MSPWorkLogUtil();
		}
		return util;
	}
	
	/**
	 * Returning the subclass form lets the casts to MSPWorkLogForm in this class succeed for forms
	 * created through this hook.
	 */
	protected WorkLogForm getWorkLogForm() throws Exception
	{
		return new MSPWorkLogForm();
	}
	
	/**
	 * Matches the exact message thrown by loadHTMLTOJForm when a contract request arrives without
	 * a contractId parameter, and turns it into the nocontract error message. Any other exception
	 * goes to the superclass handler.
	 */
	@Override
	public void handleAddWorkLogException(SDRequestWrapper request, Exception e) throws Exception {
		if("No Contract Exception".equals(e.getMessage())){
			messageUtil.appendMessageForm(request,messageUtil.constructMSGForm("error","msp.nocontract.exception"));
		}else{
			super.handleAddWorkLogException(request, e);
		}
		
	}
	
	@Override
	protected void loadHTMLTOJForm(WorkLogForm form, SDRequestWrapper request) throws Exception {
		// Runs before anything is read into the form: a request whose contract id is non-zero must
		// come with a contractId parameter. associatedEntityID is parsed with new Long, so for
		// requests it must be a numeric string.
		if("request".equals(request.getParameter("associatedEntity")) && MSPBillingUtil.getInstance().getContractId(new Long(request.getParameter("associatedEntityID")))!=0 && request.getParameter("contractId")==null){
			throw new Exception("No Contract Exception");
		}
		
		Long spBrId = ((MSPWorkLogForm)form).getSpBrId();
		Boolean nonBillable = ((MSPWorkLogForm)form).getNonBillable();
		Long workorderId = form.getAssociatedEntityID();
		// The work order's most recent service plan is the default. It is replaced by the plan of
		// the form's contract whenever none was found or a contract was chosen, so here an
		// explicit contract decides the plan type.
		ServicePlanDetails spDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workorderId);
		if(spDetails == null || ((MSPWorkLogForm)form).getContractId() != null)
		{
			spDetails = MSPBillingUtil.getInstance().getServicePlan(MSPBillingUtil.getInstance().getServicePlanIdFromContId(((MSPWorkLogForm)form).getContractId()));
		}
		// Kept when no plan is found; it matches none of the plan names compared in this class, so
		// such work logs get none of the hourly handling.
		String planType = "NOCONTRACT";
		
		if(spDetails!=null)
		{
			planType = spDetails.getPlanType();
		}

		// These values must be stored before the superclass call, because getWorkLogDBTOJForm
		// reads them to build the column mapping. planType is written only for requests.
		if("request".equals(form.getAssociatedEntity()))
		{
			boolean isAssociatedEntityInContract = MSPBillingUtil.getInstance().isRequestInContract(form.getAssociatedEntityID());
			MSPCustomThreadLocal.set("isAssociatedEntityInContract", isAssociatedEntityInContract);
			MSPCustomThreadLocal.set("nonBillable", nonBillable);
			MSPCustomThreadLocal.set("planType", planType);
		}
		else  // for task,problem change
		{
			MSPCustomThreadLocal.set("isAssociatedEntityInContract", false);
			MSPCustomThreadLocal.set("nonBillable", false);
		}
		super.loadHTMLTOJForm(form, request);
		
		if("request".equals(form.getAssociatedEntity()))
		{
			MSPWorkLogForm f = (MSPWorkLogForm)form;
    		// Each period flag follows one rule: the literal text "null" leaves the form value
    		// untouched, an absent parameter or "false" in any case clears it, and any other value
    		// sets it. For example, operationalEnable=on sets true and operationalEnable=FALSE
    		// sets false.
    		if(!"null".equals(request.getParameter("operationalEnable")))
    		{
				if(request.getParameter("operationalEnable") == null || "false".equalsIgnoreCase(request.getParameter("operationalEnable")))
        		{
                    f.setOperationalEnable(false);
        		}
        		else
        		{
                    f.setOperationalEnable(true);
        		}
    		}
    		if(!"null".equals(request.getParameter("nonOperationalEnable")))
    		{
	    		if(request.getParameter("nonOperationalEnable") == null || "false".equalsIgnoreCase(request.getParameter("nonOperationalEnable")))
	    		{
	    			f.setNonOperationalEnable(false);
	    		}
	    		else
	    		{
	            	f.setNonOperationalEnable(true);
	    		}
    		}
    		if(!"null".equals(request.getParameter("holidayEnable")))
    		{
	    		if(request.getParameter("holidayEnable") == null || "false".equalsIgnoreCase(request.getParameter("holidayEnable")))
	    		{
	    			f.setHolidayEnable(false);
	    		}
	    		else
	    		{
	            	f.setHolidayEnable(true);
	    		}
    		}
    		if(!"null".equals(request.getParameter("weekendEnable")))
    		{
	    		if(request.getParameter("weekendEnable") == null || "false".equalsIgnoreCase(request.getParameter("weekendEnable")))
	    		{
	    			f.setWeekendEnable(false);
	    		}
	    		else
	    		{
	            	f.setWeekendEnable(true);
	    		}
    		}
    		// Only presence counts: any value, even "false", sets usePreviousBRCost, which makes
    		// getMSPForm reuse the stored bill rule on edit.
    		if(request.getParameter("usePreviousBRCost")!=null)
    		{
        		f.setUsePreviousBRCost(true);
    		}
    		else
    		{
        		f.setUsePreviousBRCost(false);
    		}
    		
    		//If user has no permission to associate contract...then still the Contract ID populated for the request contract should go for the updation.
    		if(!MSPDeskUtil.getInstance().hasPermissionToAssociateContract() && MSPBillingUtil.getInstance().isRequestInContract(workorderId)){
    			// A charge id means an existing work log, so the contract already stored for it is
    			// kept; a new work log takes the request's contract.
    			if(f.getChargeid() != null) {
    				f.setContractId(MSPBillingUtil.getInstance().getContractIdFromChargeId(f.getChargeid()));
    			}
    			else{
    				f.setContractId(MSPBillingUtil.getInstance().getContractId(f.getAssociatedEntityID()));
    			}
    		}
		}
	}

	/**
	 * Loads one work log by CHARGEID with its additional cost items, per-category charge row,
	 * no-bill row, cost row and contract link, and selects the item description under the alias
	 * Desc. NoBillRequestCharges is an inner join, so a charge with no row there returns no data,
	 * while the other tables are left joins and may be absent.
	 */
	public DataObject getWorkLogDO(Long worklogId) throws Exception {
    	SelectQueryImpl query = (SelectQueryImpl)getWorkLogSelectQuery();
		query.setCriteria(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), worklogId, QueryConstants.EQUAL));
		query.addJoin(new Join("ChargesTable","AddRequestCharges",new String[]{"CHARGEID"},new String[]{"REQUESTCHARGEID"},Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("AddRequestCharges", "ADDREQUESTCHARGEID"));
		query.addSelectColumn(Column.getColumn("AddRequestCharges", "DESCRIPTION", "Desc"));
		query.addSelectColumn(Column.getColumn("AddRequestCharges", "PRICE"));
		query.addSelectColumn(Column.getColumn("AddRequestCharges", "QUANTITY"));
		query.addSelectColumn(Column.getColumn("AddRequestCharges", "REQUESTCHARGEID"));
		
		query.addJoin(new Join("ChargesTable","DiffRequestCharges",new String[]{"CHARGEID"},new String[]{"REQUESTCHARGEID"},Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("DiffRequestCharges", "*"));

    	query.addJoin(new Join("ChargesTable", "NoBillRequestCharges", new String[] { "CHARGEID" }, new String[] { "REQUESTCHARGEID" }, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("NoBillRequestCharges", "*"));

		query.addJoin(new Join("ChargesTable", "WorkLogCharges", new String[] { "CHARGEID" }, new String[] { "REQUESTCHARGEID" }, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("WorkLogCharges", "*"));

		query.addJoin(new Join("ChargesTable", "WorklogToContract", new String[] { "CHARGEID" }, new String[] { "CHARGEID" }, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("WorklogToContract", "*"));

		return DataAccessUtil.getInstance().get(query);
	}
	
	/**
	 * Only fills the entity name and id; the id is ignored when no entity name is sent.
	 */
	protected void loadInitialParametersFromRequest(WorkLogForm form, SDRequestWrapper request) throws Exception
	{

		if(request.getParameter("associatedEntity")!=null)
		{
			form.setAssociatedEntity(request.getParameter("associatedEntity"));
			if(request.getParameter("associatedEntityID")!=null) form.setAssociatedEntityID(request.getParameter("associatedEntityID"));
		}		
	}

	/**
	 * Prepares a view form with the same plan lookup and flag setup as loadHTMLTOJForm, so the
	 * superclass reads the right columns. Afterwards, in-contract requests are filled by
	 * MSPWorkLogAction.setDOtoForm, and every other work log only gets its non-billable flag from
	 * the data object.
	 */
	public void loadViewWorkLogForm(DataObject dob,WorkLogForm form) throws Exception
	{
		Boolean nonBillable = ((MSPWorkLogForm)form).getNonBillable();
		Long workorderId = form.getAssociatedEntityID();
		ServicePlanDetails spDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workorderId);
		if(spDetails == null || ((MSPWorkLogForm)form).getContractId() != null)
		{
			spDetails = MSPBillingUtil.getInstance().getServicePlan(MSPBillingUtil.getInstance().getServicePlanIdFromContId(((MSPWorkLogForm)form).getContractId()));
		}
		String planType = "NOCONTRACT";
		
		if(spDetails!=null)
		{
			planType = spDetails.getPlanType();
		}

		if("request".equals(form.getAssociatedEntity()))
		{
			boolean isAssociatedEntityInContract = MSPBillingUtil.getInstance().isRequestInContract(form.getAssociatedEntityID());
			MSPCustomThreadLocal.set("isAssociatedEntityInContract", isAssociatedEntityInContract);
			MSPCustomThreadLocal.set("nonBillable", nonBillable);
			MSPCustomThreadLocal.set("planType", planType);
		}
		else  // for task,problem change
		{
			MSPCustomThreadLocal.set("isAssociatedEntityInContract", false);
			MSPCustomThreadLocal.set("nonBillable", false);
		}
		
		super.loadViewWorkLogForm(dob, (MSPWorkLogForm)form);
		
		// getInContract is read after the superclass call, from the form the superclass has
		// filled.
		if("request".equals(form.getAssociatedEntity()) && form.getInContract())
		{
			MSPWorkLogAction action=new MSPWorkLogAction();
			action.setDOtoForm(dob, form);
		}
		else
		{
			setMSPWorkLogFields(dob, form);
		}
	
	}
	
	private void setMSPWorkLogFields(DataObject dob, WorkLogForm form) throws Exception {
		setNonBillableField(dob, form);
	}

	/**
	 * Only ever sets the flag to true; a form that arrives with nonBillable already true keeps it
	 * even when the data object is billable.
	 */
	private void setNonBillableField(DataObject dob, WorkLogForm form) throws Exception {
		if(!MSPBillingUtil.getInstance().isBillableWorkLog(dob))
		{
			((MSPWorkLogForm)form).setNonBillable(true);
		}
	}

	/**
	 * Unlike the other hooks, the plan comes only from the work order's most recent plan; the
	 * form's contractId does not replace it. After the superclass insert, the charge id on the
	 * form is used to record billability, consumed units and metadata.
	 */
	@Override
	protected void addWorkLogToDB(WorkLogForm presentForm) throws Exception {
		Boolean nonBillable = ((MSPWorkLogForm)presentForm).getNonBillable();
		Long workorderId = presentForm.getAssociatedEntityID();
		ServicePlanDetails spDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workorderId);
		String planType = "NOCONTRACT";
		
		if(spDetails!=null)
		{
			planType = spDetails.getPlanType();
		}
		
		if("request".equals(presentForm.getAssociatedEntity()))
		{
			boolean isAssociatedEntityInContract = MSPBillingUtil.getInstance().isRequestInContract(presentForm.getAssociatedEntityID());
			MSPCustomThreadLocal.set("isAssociatedEntityInContract", isAssociatedEntityInContract);
			MSPCustomThreadLocal.set("nonBillable", nonBillable);
			MSPCustomThreadLocal.set("planType", planType);
		}
		else  // for task,problem change
		{
			MSPCustomThreadLocal.set("isAssociatedEntityInContract", false);
			MSPCustomThreadLocal.set("nonBillable", false);
		}
		
		super.addWorkLogToDB(presentForm);
		
		// A work log is stored as non-billable when the user ticked nonBillable, or when a request
		// on an incident-based plan has a work order that is not billable. nonBillable is unboxed
		// here, so it must not be null.
		boolean markAsBillable = true;
		if(("request".equals(presentForm.getAssociatedEntity()) && MSPBillingUtil.getInstance().isIncidentBasedServicePlan(planType) && !MSPBillingUtil.getInstance().isBillable(workorderId)) || nonBillable){
			markAsBillable = false;
		}
		// Runs after the superclass insert, so the form's charge id refers to the new row.
		MSPBillingUtil.getInstance().addWorkLogBillability(presentForm.getChargeid(),markAsBillable);
		
		//Need to add the consumed units
		if("request".equals(presentForm.getAssociatedEntity()) && "Charge Per Hour".equals(planType)){
			MSPWorkLogForm form = (MSPWorkLogForm)presentForm;
			Long woId = form.getAssociatedEntityID();
			Long chargeId = presentForm.getChargeid();
			
			MSPBillingUtil mspBillingUtil = MSPBillingUtil.getInstance();
			Boolean chkReqInBillCycle = mspBillingUtil.checkReqInBillCycle(woId);
			Long accountId = MSPDeskUtil.getInstance().getWOAccountId(woId);
			Long woContractId = ((MSPWorkLogForm)presentForm).getContractId();
            // Units are consumed only for billable work logs. This happens when the work order is
            // closed and in its bill cycle, or when the contract bills unclosed requests and this
            // work log falls in the bill cycle. For example, 90 minutes of work with 60
            // operational minutes enabled adds 5400000 and 3600000 milliseconds to the contract.
            if(!nonBillable && ((MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) && chkReqInBillCycle) || 
            		(mspBillingUtil.billUnclosed(woContractId) && mspBillingUtil.checkWorkLogInBillCycle(form.getChargeid(), woContractId)) )){
            	if(mspBillingUtil.isRequestInContract(woId)){
            		Long presentUnits = form.getWorkMillis();
            		Long operPresentUnits = 0L;
                	// Operational time counts only when the operational category is enabled;
                	// otherwise zero is passed.
                	if(form.getOperationalEnable()){
                		operPresentUnits = form.getOperationalMillis();
            		}
            		mspBillingUtil.addConsumedUnits(woContractId, presentUnits, operPresentUnits);
            	}
            }
        }
		
		if("request".equals(presentForm.getAssociatedEntity())){
			// Metadata is rebuilt from the stored row once billing is recorded.
			MSPBillingUtil.getInstance().addOrUpdateWorklogsMeta(MSPBillingUtil.getInstance().getWorklogDOForMeta(presentForm.getChargeid()),workorderId);
		}
	}
	
	/**
	 * For requests, getMSPForm first recomputes hourly costs on the form, so the superclass builds
	 * its rows from those figures. The in-contract flag is set true only when a contract was
	 * chosen on the form; without one, the contract, cost and per-category columns are left out of
	 * the mapping.
	 */
	@Override
	protected DataObject getAddWorkLogDO(WorkLogForm form)throws Exception{
		if("request".equals(form.getAssociatedEntity()))
		{
			form = getMSPForm(form);
		}
		Long contractId = ((MSPWorkLogForm)form).getContractId();
		Boolean nonBillable = ((MSPWorkLogForm)form).getNonBillable();
		Long workorderId = form.getAssociatedEntityID();
		ServicePlanDetails spDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workorderId);
		String planType = "NOCONTRACT";
		
		if(spDetails!=null)
		{
			planType = spDetails.getPlanType();
		}

		if("request".equals(form.getAssociatedEntity()))
		{
			boolean isAssociatedEntityInContract = MSPBillingUtil.getInstance().isRequestInContract(form.getAssociatedEntityID());
			if(contractId != null){
				MSPCustomThreadLocal.set("isAssociatedEntityInContract", isAssociatedEntityInContract);
			}
			else{
				MSPCustomThreadLocal.set("isAssociatedEntityInContract", false);
			}
			MSPCustomThreadLocal.set("nonBillable", nonBillable);
			MSPCustomThreadLocal.set("planType", planType);
		}
		else  // for task,problem change
		{
			MSPCustomThreadLocal.set("isAssociatedEntityInContract", false);
			MSPCustomThreadLocal.set("nonBillable", false);
		}
		DataObject addWorklogDO = super.getAddWorkLogDO(form);
		
		if(form instanceof MSPWorkLogForm && "request".equals(form.getAssociatedEntity()))
    	{
			Long requestChargeId = 0L;
    		// Generated values are filled first so the new CHARGEID is known before the additional
    		// cost rows that point to it are built. If the data object has no ChargesTable row,
    		// the id stays 0.
    		addWorklogDO = DataAccess.fillGeneratedValues(addWorklogDO);
    		if(addWorklogDO.containsTable("ChargesTable")){
    			requestChargeId = (Long)addWorklogDO.getRow("ChargesTable").get("CHARGEID");
    		}
    		// false marks this as an add, so the request history entry is recorded with the add
    		// operation name.
    		addWorklogDO = getMSPRequestChargesDO((MSPWorkLogForm)form,requestChargeId,addWorklogDO,false);
    	}
		
		return addWorklogDO;
	}
	
	/**
	 * The total charge on the form is captured before the superclass check and written back
	 * afterwards, so the superclass's figure is not kept. Only a user who may not see cost per
	 * hour, on a work log outside a contract, gets a recomputed total: other charge plus the
	 * technician's hourly cost for the time spent.
	 */
	@Override
	protected void checkWorkLogTech_TotalCharges(WorkLogForm form) throws Exception 
	{
		
		Double total_charge = form.getTotal_charge();//Other.charge and operational cost
		super.checkWorkLogTech_TotalCharges(form);
		//Overriding the Total Charges
		boolean isAllowedToViewCPH = CommonUtil.getInstance().isAllowedToViewCostPerHour();
		if(!isAllowedToViewCPH)
		{
			boolean isAssociatedEntityInContract = false;
			if("request".equals(form.getAssociatedEntity()))
			{
				isAssociatedEntityInContract = MSPBillingUtil.getInstance().isRequestInContract(form.getAssociatedEntityID());
			}
			if(!isAssociatedEntityInContract) //Since for Contract request , everything gets calculated...
			{
				Double other_charge = form.getOther_charge();//other charges--
				ArrayList tech = new ArrayList();
				tech.add(form.getTechnicianid());
				HashMap techMap = CommonUtil.getInstance().getUserCostMap(tech);
				DecimalFormat dtime = new DecimalFormat("#.##");
				// Hourly cost divided by 60 gives a per-minute cost, multiplied by the time spent
				// converted from milliseconds to minutes and rounded to two decimals. For example,
				// 30 per hour and 5400000 ms give 30/60 × 90 = 45.0; with an other charge of 10
				// the total becomes 55.0.
				Double techChargeForTimeSpet = Double.valueOf(dtime.format(((Double)techMap.get(form.getTechnicianid())).doubleValue()/60 * (form.getTimespent() / (60 * 1000))));
				total_charge = other_charge + techChargeForTimeSpet;
			}
		}
		form.setTotal_charge(total_charge);
	}
	
	public void updateWorkLogTODB(DataObject dob, WorkLogForm presentForm) throws Exception {
		Long previousUnits=null;
		Long operPreviousUnits=null;
		Long presentUnits;
		Long operPresentUnits;
		Long prevContractId = null;
		DataObject wlMetaData = null;
		
		// Added for updating consumed units
		if("request".equals(presentForm.getAssociatedEntity())){
			// Previous units, contract and metadata are read before the superclass update, because
			// that call overwrites the stored rows. The later steps compare these snapshots with
			// the new values.
			previousUnits = MSPBillingUtil.getInstance().getConsumedUnitsForWorkLog(presentForm.getChargeid());
			operPreviousUnits = MSPBillingUtil.getInstance().getOperConsumedUnitsForWorkLog(presentForm.getChargeid());
			prevContractId = MSPBillingUtil.getInstance().getContractIdFromChargeId(presentForm.getChargeid());
			wlMetaData = MSPBillingUtil.getInstance().getWorklogDOForMeta(presentForm.getChargeid());
		}
		
		super.updateWorkLogTODB(dob, presentForm);
		
		MSPWorkLogForm form = (MSPWorkLogForm)presentForm;
		Long chargeID = presentForm.getChargeid();
		boolean nonBillable = form.getNonBillable();
		Long woId = form.getAssociatedEntityID();
		// Read after the superclass update but before billability is changed at the end of this
		// method, so it gives the billability the work log had before this edit.
		boolean isNonBillableRequestCharge = MSPBillingUtil.getInstance().isNonBillableRequestCharge(chargeID);
		if("request".equals(presentForm.getAssociatedEntity())){
			ServicePlanDetails servicePDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(presentForm.getAssociatedEntityID());
			String planType = "NOCONTRACT";
			// Same plan choice as the other hooks: the form's contract overrides the work order's
			// recent plan.
			if(servicePDetails == null || ((MSPWorkLogForm)presentForm).getContractId() != null)
			{
				servicePDetails = MSPBillingUtil.getInstance().getServicePlan(MSPBillingUtil.getInstance().getServicePlanIdFromContId(((MSPWorkLogForm)presentForm).getContractId()));
			}
			if(servicePDetails!=null)
			{
				planType = servicePDetails.getPlanType();
			}
			Boolean isMerge = form.getIsMerge();
			
			if("Charge Per Hour".equals(planType)){
				MSPBillingUtil mspBillingUtil = MSPBillingUtil.getInstance();
				Boolean chkReqInBillCycle = mspBillingUtil.checkReqInBillCycle(woId);
				Long accountId = MSPDeskUtil.getInstance().getWOAccountId(woId);
				Long wlContractId = form.getContractId();
				presentUnits = form.getWorkMillis();
        		operPresentUnits = 0L;
                if(form.getOperationalEnable()){
                	operPresentUnits = form.getOperationalMillis();
                }
				
                // Consumed units move only when the work order is closed, or when either the new
                // or the old contract bills unclosed requests. The work log also must not have
                // been non-billable both before and after. The branches below cover: turned
                // non-billable, turned billable, contract changed, or same contract.
                if((MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) || mspBillingUtil.billUnclosed(wlContractId) || mspBillingUtil.billUnclosed(prevContractId)) && (!nonBillable || !isNonBillableRequestCharge) ){
                	// Newly non-billable: the units previously charged are taken back from the old
                	// contract.
                	if(nonBillable && (mspBillingUtil.billUnclosed(prevContractId)  || MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId))){
                		mspBillingUtil.addConsumedUnits(prevContractId, new Long(0)-previousUnits, new Long(0)-operPreviousUnits);
		            }
                	else if(isNonBillableRequestCharge && (mspBillingUtil.billUnclosed(wlContractId)  || MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId))){
		            	// Previously non-billable, now billable: the full present units are added
		            	// to the chosen contract.
		            	mspBillingUtil.addConsumedUnits(wlContractId, presentUnits, operPresentUnits);
		            }
                	else if(!wlContractId.equals(prevContractId)){
			            	// Contract changed: the new contract gets the full present units and
			            	// the old one loses the previous units, each under its own closed or
			            	// bill-unclosed test. For a merged work log, the new contract is
			            	// tested against the parent work order's closed state.
			            	if(mspBillingUtil.billUnclosed(wlContractId) || (MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) && !isMerge) || (isMerge && MSPWorkOrderUtil.getInstance().isWorkOrderClosed(form.getParentWOId()))){
			            		mspBillingUtil.addConsumedUnits(wlContractId, presentUnits, operPresentUnits);
			            	}
			            	if(mspBillingUtil.billUnclosed(prevContractId) || (MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) && !isMerge)){
			            		mspBillingUtil.addConsumedUnits(prevContractId, new Long(0)-previousUnits, new Long(0)-operPreviousUnits);
			            	}
                	}
		            else{
		            	// Same contract: only the difference is added. For example, 3600000 ms
		            	// before and 5400000 ms now adds 1800000, and a shorter edit adds a
		            	// negative amount.
		            	mspBillingUtil.addConsumedUnits(wlContractId, presentUnits-previousUnits, operPresentUnits-operPreviousUnits);
		            }
                }
			}
			else if("Charge Per Incident".equals(planType) || "Fixed Charge".equals(planType)){
				// Moving off an hourly contract onto an incident or fixed plan returns the
				// previous units to the old hourly contract.
				if("Charge Per Hour".equals(MSPBillingUtil.getInstance().getPlanType(prevContractId)) && (MSPBillingUtil.getInstance().billUnclosed(prevContractId) || (MSPWorkOrderUtil.getInstance().isWorkOrderClosed(woId) && !isMerge))){
					MSPBillingUtil.getInstance().addConsumedUnits(prevContractId, new Long(0)-previousUnits, new Long(0)-operPreviousUnits);
				}
				// When the work order is billable, the work log is treated as billable for the
				// step below, whatever the form said.
				if(MSPBillingUtil.getInstance().isBillable(woId))
				{
					nonBillable = false;
				}
			}
		}
		// Billability is written only when it changed: billable to non-billable, or back.
		if(nonBillable && !(isNonBillableRequestCharge)){
			MSPBillingUtil.getInstance().updateWorkLogBillability(chargeID,false);
		}
		else if(!nonBillable && isNonBillableRequestCharge){
			MSPBillingUtil.getInstance().updateWorkLogBillability(chargeID,true);
		}
		
		if("request".equals(presentForm.getAssociatedEntity())){
			// Metadata is removed using the snapshot taken before the update and rebuilt from the
			// stored row, under the parent work order when the work log is merged.
			MSPBillingUtil.getInstance().removeWorklogsMeta(woId,wlMetaData);
			wlMetaData = MSPBillingUtil.getInstance().getWorklogDOForMeta(chargeID);
			if(form.getIsMerge()){
				MSPBillingUtil.getInstance().addOrUpdateWorklogsMeta(wlMetaData,form.getParentWOId());				
			}
			else{
				MSPBillingUtil.getInstance().addOrUpdateWorklogsMeta(wlMetaData,woId);
			}
		}
	}
	
	/**
	 * A merged work log is priced against the parent work order, so the plan and contract flag
	 * come from that work order. For requests, getMSPForm recomputes costs before the superclass
	 * builds the update rows, and getMSPRequestChargesDO then replaces the additional cost rows in
	 * edit mode.
	 */
	protected DataObject getUpdateWorkLogDO(DataObject dob,WorkLogForm worklogForm) throws Exception{
		if("request".equals(worklogForm.getAssociatedEntity()))
		{
			worklogForm = getMSPForm(worklogForm);
		}
		Boolean nonBillable = ((MSPWorkLogForm)worklogForm).getNonBillable();
		Boolean isMerge = ((MSPWorkLogForm)worklogForm).getIsMerge();
		Long workorderId = worklogForm.getAssociatedEntityID();
		if(isMerge)
		{
			workorderId = ((MSPWorkLogForm)worklogForm).getParentWOId();
		}
		ServicePlanDetails spDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workorderId);
		if(spDetails == null || ((MSPWorkLogForm)worklogForm).getContractId() != null)
		{
			spDetails = MSPBillingUtil.getInstance().getServicePlan(MSPBillingUtil.getInstance().getServicePlanIdFromContId(((MSPWorkLogForm)worklogForm).getContractId()));
		}
		String planType = "NOCONTRACT";
		
		if(spDetails!=null)
		{
			planType = spDetails.getPlanType();
		}

		if("request".equals(worklogForm.getAssociatedEntity()))
		{
			boolean isAssociatedEntityInContract = MSPBillingUtil.getInstance().isRequestInContract(workorderId);
			MSPCustomThreadLocal.set("isAssociatedEntityInContract", isAssociatedEntityInContract);
			MSPCustomThreadLocal.set("nonBillable", nonBillable);
			MSPCustomThreadLocal.set("planType", planType);
		}
		else  // for task,problem change
		{
			MSPCustomThreadLocal.set("isAssociatedEntityInContract", false);
			MSPCustomThreadLocal.set("nonBillable", false);
		}
		
		DataObject updateWorkLogDO = super.getUpdateWorkLogDO(dob,worklogForm,true);
		if("request".equals(worklogForm.getAssociatedEntity())){
			MSPWorkLogForm mspWorkLogForm = (MSPWorkLogForm)worklogForm;
			updateWorkLogDO = getMSPRequestChargesDO(mspWorkLogForm,mspWorkLogForm.getChargeid(),updateWorkLogDO,true);
		}
		return updateWorkLogDO;
	}
	
	/**
	 * Consumed units and metadata are removed before the superclass delete, while the contract
	 * link and metadata rows are still readable. Units are returned only for hourly plans when the
	 * work log was billable.
	 */
	@Override
	public void deleteWorkLog(Long worklogid,WorkLogForm form) throws Exception {
		if("request".equals(form.getAssociatedEntity())){
			MSPBillingUtil billingUtil = MSPBillingUtil.getInstance();
			Long woId = form.getAssociatedEntityID();
			DataObject wlMetaData = MSPBillingUtil.getInstance().getWorklogDOForMeta(form.getChargeid());
			String planType = billingUtil.getPlanType(MSPBillingUtil.getInstance().getContractIdFromChargeId(worklogid));
			if("Charge Per Hour".equals(planType)){
				if(!billingUtil.isNonBillableRequestCharge(worklogid,woId)){
					billingUtil.removeConsumedUnits(form);
				}
            }
			MSPBillingUtil.getInstance().removeWorklogsMeta(woId,wlMetaData);
		}
		super.deleteWorkLog(worklogid,form);
	}

	/**
	 * Reports a change when any of the four category enable flags or any of the four category
	 * durations differs from the stored DiffRequestCharges row. For example, the same flags with
	 * operational time moved from 3600000 to 5400000 ms return true. The stored values are
	 * unboxed, so the columns must hold values.
	 */
	private boolean isWorklogTimeChanged(Row diffRequestChargesRow, MSPWorkLogForm form) {
		boolean worklogTimeChanged;
		if((form.getOperationalEnable() ==  ((Boolean)diffRequestChargesRow.get("OPERATIONALENABLE")).booleanValue()) &&
				(form.getNonOperationalEnable() ==  ((Boolean)diffRequestChargesRow.get("NONOPERATIONALENABLE")).booleanValue()) &&
				(form.getWeekendEnable() ==  ((Boolean)diffRequestChargesRow.get("WEEKENDENABLE")).booleanValue()) &&
				(form.getHolidayEnable() ==  ((Boolean)diffRequestChargesRow.get("HOLIDAYENABLE")).booleanValue())
				)
		{
			if((form.getOperationalMillis().longValue()  ==  ((Long)diffRequestChargesRow.get("OPERATIONALHOURS")).longValue()) &&
				(form.getNonOperationalMillis().longValue()  ==  ((Long)diffRequestChargesRow.get("NONOPERATIONALHOURS")).longValue()) &&
				(form.getWeekendMillis().longValue()  ==  ((Long)diffRequestChargesRow.get("WEEKENDHOURS")).longValue()) &&
				(form.getHolidayMillis().longValue()  ==  ((Long)diffRequestChargesRow.get("HOLIDAYHOURS")).longValue())
			  )
			{
				worklogTimeChanged = false;
			}
			else
			{
				worklogTimeChanged = true;
			}
		}
		else
		{
			worklogTimeChanged = true;
		}
		logger.log(Level.INFO, "isWorklogTimeChanged: {0} ",worklogTimeChanged);
		return worklogTimeChanged;
	}
	/**
	 * Runs only for requests in a contract; otherwise sdpDO is returned unchanged. It writes a
	 * bill rule history entry for billable hourly work, replaces the AddRequestCharges rows for
	 * the charge and adds request history for changed additional costs. It also sets the
	 * additional and total charges on the ChargesTable and WorkLogCharges rows.
	 */
	private DataObject getMSPRequestChargesDO(MSPWorkLogForm f,Long requestChargeId,DataObject sdpDO,Boolean isEditWorkLog) throws Exception{
		
    	DataObject rcDO = null;
    	Long workorderId = f.getAssociatedEntityID();
    	String contractName = null;
    	if(f.getContractId() != null){
    		contractName = MSPBillingUtil.getInstance().getContractNameFromContractId(f.getContractId());
    	}
    	if(MSPBillingUtil.getInstance().isRequestInContract(workorderId))
		{
    		double totalAdditionalCost = 0;
    		double totalCost = 0;
    		long itemQuantity = 0;
    		double itemPrice = 0;
    		Boolean nonBillable = f.getNonBillable();
    		DecimalFormat dtime = new DecimalFormat("#.##");
    		Long woId = f.getAssociatedEntityID();
    		
    		long totalHours = 0;
	    	rcDO=ResourcesUtil.getInstance().constructDataObject();

	    	ServicePlanDetails spDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workorderId);
			if(spDetails == null || f.getContractId() != null)
			{
				spDetails = MSPBillingUtil.getInstance().getServicePlan(MSPBillingUtil.getInstance().getServicePlanIdFromContId(f.getContractId()));
			}
			String planType = "NOCONTRACT";
			
			if(spDetails!=null)
			{
				planType = spDetails.getPlanType();
			}
			
			// matchedSPBillRuleDetails was set by getMSPForm for this work log; isEditWorkLog only
			// chooses the history operation name.
			if("Charge Per Hour".equals(planType) && !nonBillable && spDetails!=null){
				if(isEditWorkLog){
                	CriteriaBasedBillingUtil.getInstance().updateBillRuleDetailsInRequestHistory(workorderId, requestChargeId, spDetails.getServicePlanName(), matchedSPBillRuleDetails, "UPDATE_requestworklog", contractName);
                }else
                {
                     CriteriaBasedBillingUtil.getInstance().updateBillRuleDetailsInRequestHistory(workorderId, requestChargeId, spDetails.getServicePlanName(), matchedSPBillRuleDetails, "ADD_requestworklog", contractName);
                }
			}
				   // The four additional cost fields are parallel lists joined with this
				   // separator. For example, description "Cable#----#Adapter" with quantity
				   // "2#----#1" splits into two items. Quantity, price and a non-empty
				   // addOrUpdateItemPrice must each have at least as many entries as the
				   // description.
				   String SEP = "#----#";
//							GET THE ADNL CHARGES FORM
	    			String descriptionString = f.getAdditionalCostDescription();
	    			String quantityString = f.getAdditionalCostQuantity();
	    			String priceString = f.getAdditionalCostPrice();
	    			String addOrUpdateItemAndPriceString = f.getAddOrUpdateItemPrice();
	    			String[] descArray = new String[0];
	    			String[] quantityArray = new String[0];
	    			String[] priceArray = new String[0];
	    			String[] addOrUpdateItemAndPriceArray = new String[0];
	    			// An empty description means no items, so the arrays stay empty and the
	    			// additional cost total ends at 0. The description string must not be null,
	    			// since split is called on it.
	    			if(!"".equals(descriptionString)){
	    				descArray= descriptionString.split(SEP);
	    				quantityArray =quantityString.split(SEP);
	    				priceArray =priceString.split(SEP);
	    				if(!"".equals(addOrUpdateItemAndPriceString)){
	    					addOrUpdateItemAndPriceArray =addOrUpdateItemAndPriceString.split(SEP);
	    				}
	    			}
	    			Column col = Column.getColumn("AddRequestCharges", "REQUESTCHARGEID");
	    	    	Criteria crt = new Criteria(col,requestChargeId,QueryConstants.EQUAL);
	    	    	// The option comes from the plan of the form's contract, not the work order's
	    	    	// recent plan.
	    	    	Boolean allowTechAddCharges = MSPBillingUtil.getInstance().getServicePlanForContract(f.getContractId()).getAdditionalOption("allowTechAddCharges");
	    	    	
	    	    	// Existing charges only: null and -1 mean there are no stored items. All
	    	    	// stored AddRequestCharges rows for the charge are deleted whether or not
	    	    	// technicians may add charges, so with the option off an edit leaves no items
	    	    	// and a zero additional cost.
	    	    	if(requestChargeId != null && requestChargeId != -1)
	    	    	{
		    	    	if(allowTechAddCharges){
		    	    		Row historyRow=WorkOrderUtil.getInstance().createHistoryRow(woId,HdServiceDeskUtil.getInstance().getUserId(),"UPDATE_requestworklog");
		    	    		historyRow.set("DESCRIPTION", requestChargeId.toString());
		    	    		DataObject DO = DataAccessUtil.getInstance().get("AddRequestCharges", crt);
		    	    		boolean addAdnlHistoryDO=false;
		    		    	// Every stored item is paired with every submitted item, and each pair
		    		    	// yields three history diff rows: description, quantity and price.
		    		    	if(DO.containsTable("AddRequestCharges")){
			    		    	Iterator addCost = DO.getRows("AddRequestCharges");
				    			while(addCost.hasNext())
				    			{
				    				Row row1 = (Row) addCost.next();
		
				    				for ( int i =0; i < descArray.length; i++ ) {
				    					String des = descArray[i];
					    				String quan= quantityArray[i];
					    				String pri = priceArray[i];
					    				MSPWorkOrderUtil.getInstance().insertHistoryDiffRow(rcDO, historyRow.get("HISTORYID"), "Additional Cost Descritpion", (String)row1.get("DESCRIPTION"),des);
				    					MSPWorkOrderUtil.getInstance().insertHistoryDiffRow(rcDO, historyRow.get("HISTORYID"), "Additional Cost Quantity", row1.get("QUANTITY").toString(),quan);
				    					MSPWorkOrderUtil.getInstance().insertHistoryDiffRow(rcDO, historyRow.get("HISTORYID"), "Additional Cost Price", row1.get("PRICE").toString(),pri);
			    		    			addAdnlHistoryDO=true;
				    				}
				    			}
		    	    		}else{
			    	    		//If this is empty, previous price stored in table should be retrieved from the configured worklog additional cost items.
		    	    			Hashtable<String,Double> ht = WorklogAdditionalCostItemUtil.getInstance().getMatchingWorklogAdnlCostItemNameAndCostAsHT(Arrays.asList(descArray));
		    	    			// With no stored items, each submitted price is compared with the
		    	    			// configured default for that item name, and only a difference is
		    	    			// recorded. For example, default 25.0 and submitted "30" records
		    	    			// 25.0 to 30.0. Items with no configured default are skipped.
		    	    			for ( int i =0; i < descArray.length; i++ ) {
			    					String des = descArray[i];
				    				if(ht.containsKey(des)){
				    					Double defaultPrice = ht.get(des);
					    				String pri = priceArray[i];
                                        Double priDouble = new Double(pri);
				    					if(!priDouble.equals(defaultPrice)){
				    						MSPWorkOrderUtil.getInstance().insertHistoryDiffRow(rcDO, historyRow.get("HISTORYID"), "Additional Cost Price", defaultPrice.toString(),priDouble.toString());
				    		    			addAdnlHistoryDO=true;
				    					}
				    				}
			    				}
		    	    		}
		    		    	// The history row itself is added only when at least one diff row was
		    		    	// written.
		    		    	if(addAdnlHistoryDO){
		    		    		rcDO.addRow(historyRow);
		    		    	}
		    	    	}
	    	    		ResourcesUtil.getInstance().delete(crt);
	    	    	}

	    	    	// add additional Charges if exists
	    	    	// collect items to be updated with the price in the configured additional worklog items items.
	    	    	Hashtable<String,String> itemNameVsPriceToUpdateHT = new Hashtable();  
	    	    	DataObject DO1=ResourcesUtil.getInstance().constructDataObject();
	    	    	
	    	    	// Rows are rebuilt from the submitted lists, and each quantity times price
	    	    	// adds to the total. For example, quantities 2 and 1 at prices 10.5 and 4 give
	    	    	// 21.0 + 4.0 = 25.0. Quantity must parse as a long and price as a double.
	    	    	if(allowTechAddCharges){
	    	    		for ( int i =0; i < descArray.length; i++ ) {
	    					String des = descArray[i];
		    				String quan= quantityArray[i];
		    				String pri = priceArray[i];
		    				// Items flagged "true" are collected with their price so the
		    				// configured item list can be updated.
		    				if(addOrUpdateItemAndPriceArray.length > 0 && "true".equals(addOrUpdateItemAndPriceArray[i])){
		    					itemNameVsPriceToUpdateHT.put(des, pri);
		    				}
		    				itemQuantity = Long.parseLong(quan);
		    				itemPrice = Double.parseDouble(pri);
		    				totalAdditionalCost += (itemQuantity * itemPrice);
		    					    		    	   
		    		    	Row row1 = new Row("AddRequestCharges");
		    		    	row1.set("REQUESTCHARGEID", requestChargeId);
		    		    	row1.set("DESCRIPTION", des);
		    		    	row1.set("QUANTITY", Long.valueOf(itemQuantity));
		    		    	row1.set("PRICE", Double.valueOf(itemPrice));
		    		    	DO1.addRow(row1);
	    				}
		    	    }
	    	    	 
	    	    	
		    	    // Add MSP charges to ChargesTable Row
		    	    Row chargeRow = sdpDO.getFirstRow("ChargesTable");
		    	    // TECH_CHARGE takes the form total before the additional cost is added. An
		    	    // incident plan charges only the additional cost; every other plan adds it to
		    	    // the service charge, for example 45.0 + 25.0 = 70.0.
		    	    chargeRow.set("OTHER_CHARGE",Double.valueOf(totalAdditionalCost));
		    	    chargeRow.set("TECH_CHARGE", f.getTotal_charge());
		    	    if("Charge Per Incident".equals(planType))
		    	    {
		    	        f.setTotal_charge(totalAdditionalCost);
		    	    }
		    	    else
		    	    {
		    	        f.setTotal_charge(f.getTotal_charge() + totalAdditionalCost);
		    	    }
	    	    	chargeRow.set("TOTAL_CHARGE", f.getTotal_charge());
	    	    	
	    	    	// The cost row is present only when the mapping included WorkLogCharges, which
	    	    	// needs an in-contract, billable work log.
	    	    	if(sdpDO.containsTable("WorkLogCharges")){
	    	    		Row workLogCharges = sdpDO.getFirstRow("WorkLogCharges");
	    	    		workLogCharges.set("ADDITIONALCOST", Double.valueOf(totalAdditionalCost));
	    	    		workLogCharges.set("TOTALCOST", f.getTotal_charge());
	    	    	}

	    	    	// Configured item prices are updated only for a user with the SDAdmin role;
	    	    	// for other users the flagged items change nothing.
	    	    	if(!itemNameVsPriceToUpdateHT.isEmpty()){
	    	    		if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
	    	    			WorklogAdditionalCostItemUtil.getInstance().addOrUpdateInConfiguredWLAdnlCostItems(itemNameVsPriceToUpdateHT,true);
	    	    		}
	    	    	}

	    		    // Merging gathers the history rows, the new item rows and the work log rows
	    		    // into the one data object returned to the caller.
	    		    rcDO.merge(DO1);
	    		    rcDO.merge(sdpDO);   	    	
	    		    
    		    return rcDO;	    	
		}
    	return sdpDO;	
	}

    /**
     * Recomputes the form's per-category time and cost for a request in a contract on an hourly
     * plan; any other form is returned unchanged. A merged work log looks up its plan through the
     * parent work order, while its times are still computed for its own work order.
     */
    private WorkLogForm getMSPForm(WorkLogForm workLogForm) throws Exception {
    	MSPWorkLogForm f = (MSPWorkLogForm)workLogForm;
    	DataObject rcDO = null;
    	Long contractId = null;
    	Long workorderId = f.getAssociatedEntityID();
    	Boolean isMerge = f.getIsMerge();
		if(isMerge)
		{
			workorderId = f.getParentWOId();
		}
		ServicePlanDetails spDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workorderId);
		if(spDetails == null || f.getContractId() != null)
		{
			spDetails = MSPBillingUtil.getInstance().getServicePlan(MSPBillingUtil.getInstance().getServicePlanIdFromContId(f.getContractId()));
		}
		String planType = "NOCONTRACT";
		
		if(spDetails!=null)
		{
			planType = spDetails.getPlanType();
		}
		
    	// Inside this branch a non-billable work log skips the costing, so its total charge and
    	// total cost are both set to 0.
    	if(MSPBillingUtil.getInstance().isRequestInContract(workorderId) && "Charge Per Hour".equals(planType)){
    		    		
    		double totalAdditionalCost = 0;
    		double totalCost = 0;
    		long itemQuantity = 0;
    		double itemPrice = 0;
    		Boolean nonBillable = f.getNonBillable();
    		DecimalFormat dtime = new DecimalFormat("#.##");
    		Long woId = f.getAssociatedEntityID();
    		
    		long totalHours = 0;
	    	rcDO=ResourcesUtil.getInstance().constructDataObject();
			
			if("Charge Per Hour".equals(planType) && !nonBillable){					
				    	
					Row diffRequestChargesRow = null;
			    	// When the plan lets technicians overwrite time and no contract conversion
			    	// asks for recalculation, the category times typed on the form are used;
			    	// otherwise they are computed from the start and end times.
			    	boolean overWriteTime = spDetails.getAdditionalOption("allowTechOverwriteTime");
			    	
			    	DifferentialHours diffHrs = null;
			    	
					if(overWriteTime && (!f.getReCalculateTimeForContConversion()))
					{
						diffHrs = new DifferentialHours(f.getOperationalMillis(),f.getNonOperationalMillis(),f.getWeekendMillis(),f.getHolidayMillis());
					}
					else
					{
						HashMap hours = BillingTimerUtil.getInstance().getHours(woId,f.getTs_starttime(),f.getTs_endtime(),f.getChargeid());
								
						diffHrs = new DifferentialHours((Long)hours.get("operHours"),(Long)hours.get("nonOperHours"),(Long)hours.get("weekendHours"),(Long)hours.get("holidayHours"));
					}
					ServicePlanDetails servicePlanDetails = null;
	                // Costs use the plan of the form's contract, and the static rule is cleared
	                // before a new one is matched.
	                contractId = f.getContractId();
	                servicePlanDetails = MSPBillingUtil.getInstance().getServicePlan(MSPBillingUtil.getInstance().getServicePlanIdFromContId(contractId));
					matchedSPBillRuleDetails = null;
					
					boolean isEditWorkLog = false;
					
					Column col = Column.getColumn("DiffRequestCharges", "REQUESTCHARGEID");
			    	Criteria crt = new Criteria(col,f.getChargeid(),QueryConstants.EQUAL);
					// A stored DiffRequestCharges row for the charge marks this as an edit.
					rcDO=ResourcesUtil.getInstance().get("DiffRequestCharges",crt);

					if(rcDO.containsTable("DiffRequestCharges")){
						diffRequestChargesRow = rcDO.getFirstRow("DiffRequestCharges");
						isEditWorkLog = true;
			    	}
					
					if(isEditWorkLog) 
					{
						Long spBrIdDB = (Long)diffRequestChargesRow.get("SPBRID");
						// With usePreviousBRCost, the bill rule stored on the row is reused from
						// the plan's rule map. The two other edit branches apply the rules again
						// for this charge id, and a new work log applies them with no charge id.
						if(f.getUsePreviousBRCost())
						{
							logger.log(Level.INFO,"UpdateWorkLog - Using previous spBrId and calculating the cost");
							matchedSPBillRuleDetails = servicePlanDetails.getSPBillRuleDetailsMap().get(diffRequestChargesRow.get("SPBRID"));
						}
						else if(!isWorklogTimeChanged(diffRequestChargesRow,f) && f.getSpBrId() != null && f.getSpBrId().longValue() == spBrIdDB.longValue())
						{
							logger.log(Level.INFO,"UpdateWorkLog - Time not changed. So NO Need to apply bill rule/calculate again the cost");
							matchedSPBillRuleDetails = CriteriaBasedBillingUtil.getInstance().applyRulesAndGetSPBillRuleDetailsForWLTech(workorderId, f.getChargeid(), f.getTechnicianid(), f.getWorklogtypeid(), f.toJSON(), contractId);
						}
						else
						{
							logger.log(Level.INFO,"UpdateWorkLog - Time changed or techChanged. So re-applying bill rules and then calculating the cost");
							matchedSPBillRuleDetails = CriteriaBasedBillingUtil.getInstance().applyRulesAndGetSPBillRuleDetailsForWLTech(workorderId, f.getChargeid(), f.getTechnicianid(), f.getWorklogtypeid(), f.toJSON(), contractId);
						}
					}
					else
					{
						logger.log(Level.INFO,"SaveWorkLog - So applying bill rules and then calculating the cost");
						matchedSPBillRuleDetails = CriteriaBasedBillingUtil.getInstance().applyRulesAndGetSPBillRuleDetailsForWLTech(workorderId, null, f.getTechnicianid(), f.getWorklogtypeid(), f.toJSON(), contractId);
					}
	
	    			// Each enabled category costs its milliseconds times the rule's hourly cost
	    			// divided by 3600000; for example, 5400000 ms at 40 per hour gives 60.0.
	    			// Disabled categories stay at 0 and add no time, so totalHours holds the
	    			// milliseconds of enabled categories only.
	    			CostDetails costDetails = matchedSPBillRuleDetails.getCostDetails();
	    			Double opCost = 0.0;
	    			Double nonOpCost = 0.0;
	    			Double weekendCost = 0.0;
	    			Double holidayCost = 0.0;
	    			if((f.getOperationalEnable() ==  true))
	    			{
	    				opCost = (((diffHrs.getOperationalHoursInMilliSeconds()) * costDetails.getOperationalHourCost())/(1000 * 60 * 60));
	    				totalHours += diffHrs.getOperationalHoursInMilliSeconds();
	    			}
	    			if((f.getNonOperationalEnable() ==  true))
	    			{
	    				nonOpCost = (((diffHrs.getNonOperationalHoursInMilliSeconds()) * costDetails.getNonOperationalHourCost())/(1000 * 60 * 60));
	    				totalHours += diffHrs.getNonOperationalHoursInMilliSeconds();
	    			}
	    			if((f.getWeekendEnable() ==  true))
	    			{
	    				weekendCost = (((diffHrs.getWeekendHoursInMilliSeconds()) * costDetails.getWeekendHourCost())/(1000 * 60 * 60));
	    				totalHours += diffHrs.getWeekendHoursInMilliSeconds();
	    			}
	    			if((f.getHolidayEnable() ==  true))
	    			{
	    				holidayCost = (((diffHrs.getHolidayHoursInMilliSeconds()) * costDetails.getHolidayHourCost())/(1000 * 60 * 60));
	    				totalHours += diffHrs.getHolidayHoursInMilliSeconds();
	    			}
	    			   			
	    			totalCost = opCost + nonOpCost + weekendCost + holidayCost;
	    			
	    			// All four durations are written even for disabled categories. Category costs
	    			// are rounded to two decimals, while service and total cost keep the unrounded
	    			// sum.
	    			f.setOperationalMillis(diffHrs.getOperationalHoursInMilliSeconds());
	    			f.setOperationalCost(Double.valueOf(dtime.format(opCost)));
	    			f.setNonOperationalMillis(diffHrs.getNonOperationalHoursInMilliSeconds());
	    			f.setNonOperationalCost(Double.valueOf(dtime.format(nonOpCost)));
	    			f.setWeekendMillis(diffHrs.getWeekendHoursInMilliSeconds());
	    			f.setWeekendCost(Double.valueOf(dtime.format(weekendCost)));
	    			f.setHolidayMillis(diffHrs.getHolidayHoursInMilliSeconds());
	    			f.setHolidayCost(Double.valueOf(dtime.format(holidayCost)));
			    	f.setSpBrId(matchedSPBillRuleDetails.getSpBrId());
	    			f.setServiceCost(totalCost);
	    			f.setTotalCost(totalCost);
			    	// The time spent becomes the sum of enabled category milliseconds.
			    	f.setTimespent(totalHours);
			}
	    	// No additional cost is counted here; getMSPRequestChargesDO adds it later.
	    	f.setTotal_charge(totalCost + totalAdditionalCost);
	    	f.setTotalCost(totalCost);
			return f;
    	}
    	return workLogForm;
	
	}    	
    /**
     * Adds the request parameters used here to the superclass's parameter-to-property map that
     * fills the form. The parameter addOrUpdateItemAndPrice feeds the AddOrUpdateItemPrice
     * property read by getMSPRequestChargesDO.
     */
    public Map getWorkLoghtmlTOJForm() throws Exception {
		Map htmlTOJForm =  super.getWorkLoghtmlTOJForm();
		htmlTOJForm.put("isFromAssociateContract","IsFromAssociateContract");
		htmlTOJForm.put("reCalculateTimeForContConversion","ReCalculateTimeForContConversion");
		htmlTOJForm.put("isMerge","IsMerge");
		htmlTOJForm.put("parentWOId","ParentWOId");
		htmlTOJForm.put("contractId","ContractId");
		htmlTOJForm.put("billable", "Billable");
		htmlTOJForm.put("nonBillable","NonBillable");
		htmlTOJForm.put("operationalHours", "OperationalHours");
		htmlTOJForm.put("operationalMinutes", "OperationalMinutes");
		htmlTOJForm.put("operationalEnable","OperationalEnable");
		htmlTOJForm.put("nonOperationalHours", "NonOperationalHours");
		htmlTOJForm.put("nonOperationalMinutes", "NonOperationalMinutes");
		htmlTOJForm.put("nonOperationalEnable","NonOperationalEnable");
		htmlTOJForm.put("holidayHours", "HolidayHours");
		htmlTOJForm.put("holidayMinutes", "HolidayMinutes");
		htmlTOJForm.put("holidayEnable","HolidayEnable");
		htmlTOJForm.put("weekendHours", "WeekendHours");
		htmlTOJForm.put("weekendMinutes", "WeekendMinutes");
		htmlTOJForm.put("weekendEnable","WeekendEnable");
		htmlTOJForm.put("usePreviousBRCost","UsePreviousBRCost");
		htmlTOJForm.put("additionalCostDescription","AdditionalCostDescription");
		htmlTOJForm.put("additionalCostQuantity","AdditionalCostQuantity");
		htmlTOJForm.put("additionalCostPrice","AdditionalCostPrice");
		htmlTOJForm.put("addOrUpdateItemAndPrice","AddOrUpdateItemPrice");
		htmlTOJForm.put("spBrId", "SpBrId");
		htmlTOJForm.put("workMillis", "WorkMillis");
		return htmlTOJForm;
	}
    
    
	public Hashtable getWorkLogDBTOJForm() throws Exception {
		Hashtable hash = super.getWorkLogDBTOJForm();
		// Columns are added in three levels from the values stored in MSPCustomThreadLocal: the
		// contract link for an in-contract work log, the cost row when it is also billable, and
		// the per-category row when the plan is hourly. uvhFKList is replaced at each level, so
		// the deepest level reached lists all its link columns. A work log outside a contract gets
		// only the superclass mapping.
		if(MSPCustomThreadLocal.get("isAssociatedEntityInContract")!=null && MSPCustomThreadLocal.get("isAssociatedEntityInContract").equals(true))
		{
			hash.put("WorklogToContract:CHARGEID","Chargeid");
			hash.put("WorklogToContract:CONTRACTID","ContractId");
			hash.put("uvhFKList", new String[]{"WorklogToContract:CHARGEID"});
			// nonBillable must have been stored by the hook that ran before, since equals is
			// called on it.
			if(MSPCustomThreadLocal.get("nonBillable").equals(false))
			{
				hash.put("WorkLogCharges:REQUESTCHARGEID","Chargeid");
				hash.put("WorkLogCharges:WORKLOGCOST","TotalCost");
				hash.put("WorkLogCharges:ADDITIONALCOST","Other_charge");
				hash.put("WorkLogCharges:TOTALCOST","Total_charge");
				hash.put("WorkLogCharges:TIMESPENT","Timespent");
				hash.put("uvhFKList", new String[]{"WorklogToContract:CHARGEID","WorkLogCharges:REQUESTCHARGEID"});
				if("Charge Per Hour".equals(MSPCustomThreadLocal.get("planType")))
				{
					hash.put("DiffRequestCharges:REQUESTCHARGEID","Chargeid");
					hash.put("DiffRequestCharges:OPERATIONALHOURS",	"OperationalMillis");
					hash.put("DiffRequestCharges:OPERATIONALHOURCOST","OperationalCost");	
					hash.put("DiffRequestCharges:NONOPERATIONALHOURS","NonOperationalMillis");
					hash.put("DiffRequestCharges:NONOPERATIONALHOURCOST","NonOperationalCost");
					hash.put("DiffRequestCharges:WEEKENDHOURS","WeekendMillis");
					hash.put("DiffRequestCharges:WEEKENDHOURCOST","WeekendCost");
					hash.put("DiffRequestCharges:HOLIDAYHOURS","HolidayMillis");
					hash.put("DiffRequestCharges:HOLIDAYHOURCOST","HolidayCost");
					hash.put("DiffRequestCharges:OPERATIONALENABLE","OperationalEnable");
					hash.put("DiffRequestCharges:NONOPERATIONALENABLE","NonOperationalEnable");
					hash.put("DiffRequestCharges:WEEKENDENABLE","WeekendEnable");
					hash.put("DiffRequestCharges:HOLIDAYENABLE","HolidayEnable");
					hash.put("DiffRequestCharges:SPBRID","SpBrId");
					hash.put("uvhFKList", new String[]{"WorklogToContract:CHARGEID","WorkLogCharges:REQUESTCHARGEID","DiffRequestCharges:REQUESTCHARGEID"});
				}
			}
		}
		return hash;
	}	
						
	public SelectQueryImpl getWorkLogSelectQuery(String associatedEntity) throws Exception {
        SelectQueryImpl worklogDetailsQuery = super.getWorkLogSelectQuery(associatedEntity);
		// Task work logs get an extra left join to TaskToCharge under the alias DummyJoinTempFix,
		// with all its columns selected.
		if("task".equals(associatedEntity))
    	{
	        worklogDetailsQuery.addJoin(new Join("ChargesTable","TaskToCharge",new String[]{"CHARGEID"},new String[]{"CHARGEID"},"ChargesTable","DummyJoinTempFix",Join.LEFT_JOIN));
	        worklogDetailsQuery.addSelectColumn(Column.getColumn("DummyJoinTempFix", "*"));
    	}
		return worklogDetailsQuery;
	}	
	
	public SelectQuery getWorkLogListSQL(String associatedEntity, Long associatedEntityID, boolean isTaskIDEnabled) throws Exception {
        SelectQuery worklogDetailsQuery = super.getWorkLogListSQL(associatedEntity, associatedEntityID, isTaskIDEnabled);
        // The inner join lists only charges that have a NoBillRequestCharges row.
        worklogDetailsQuery.addJoin(new Join("ChargesTable","NoBillRequestCharges",new String[]{"CHARGEID"},new String[]{"REQUESTCHARGEID"},Join.INNER_JOIN));
        worklogDetailsQuery.addSelectColumn(Column.getColumn("NoBillRequestCharges", "*"));
		// The task join uses the alias DummyJoinTempFixx and is added only when task ids are
		// enabled.
		if(isTaskIDEnabled && "task".equals(associatedEntity))
    	{
	        worklogDetailsQuery.addJoin(new Join("ChargesTable","TaskToCharge",new String[]{"CHARGEID"},new String[]{"CHARGEID"},"ChargesTable","DummyJoinTempFixx",Join.LEFT_JOIN));
	        worklogDetailsQuery.addSelectColumn(Column.getColumn("DummyJoinTempFixx", "*"));
    	}
		// Request lists also bring the contract link, the contract and its billing status, each by
		// left join, so work logs without a contract still appear.
		if("request".equals(associatedEntity)){
    		worklogDetailsQuery.addJoin(new Join("ChargesTable", "WorklogToContract", new String[] { "CHARGEID" }, new String[] { "CHARGEID" }, Join.LEFT_JOIN));
			worklogDetailsQuery.addSelectColumn(Column.getColumn("WorklogToContract", "*"));
			worklogDetailsQuery.addJoin(new Join("WorklogToContract", "AccountContract", new String[] { "CONTRACTID" }, new String[] { "CONTRACTID" }, Join.LEFT_JOIN));
			worklogDetailsQuery.addSelectColumn(Column.getColumn("AccountContract", "*"));
			worklogDetailsQuery.addJoin(new Join("WorklogToContract", "BillingStatus", new String[] { "BILLINGSTATUS" }, new String[] { "BILLINGSTATUSID" }, Join.LEFT_JOIN));
			worklogDetailsQuery.addSelectColumn(Column.getColumn("BillingStatus", "*"));
    	}
		// The extended query is passed to getWLogListSQL to finish.
		return getWLogListSQL(associatedEntity, associatedEntityID, worklogDetailsQuery);
	}
	    
	/**
	 * This method is used to get the worklog count for the particular entity type.
	 * @param entityId
	 * @param module
	 * @return int
	 * @throws Exception
	 */
    public int getWorklogCountForHeader(Long entityId,String module) throws Exception
    {
    	// Positions 3 to 5 of each array give the charge link table, its charge column and its
    	// entity column. module must be "request", "problem" or "change", since any other value
    	// finds no entry in the map.
    	HashMap<String,String[]> hash=new HashMap<String,String[]>();
    	hash.put("request", new String[]{"WorkOrderToTaskDetails","TASKID","WORKORDERID","WorkOrderToCharge","CHARGEID","WORKORDERID"});
    	hash.put("problem", new String[]{"ProblemToTaskDetails","TASKID","PROBLEMID","ProblemToCharge","CHARGEID","PROBLEMID"});
    	hash.put("change", new String[]{"ChangeToTaskDetails","TASKID","CHANGEID","ChangeToCharge","CHARGEID","CHANGEID"});
    	
    	SelectQuery chargesQuery=new SelectQueryImpl(Table.getTable("ChargesTable"));
    	// Counts CHARGEID values joined to the entity, and the loop adds up the count from each
    	// returned row.
    	chargesQuery.addSelectColumn(Column.getColumn("ChargesTable", "CHARGEID").count());
    	chargesQuery.addJoin(new Join("ChargesTable",hash.get(module)[3],new String[]{"CHARGEID"},new String[]{hash.get(module)[4]},Join.INNER_JOIN));
    	chargesQuery.setCriteria(new Criteria(Column.getColumn(hash.get(module)[3], hash.get(module)[5]),entityId,QueryConstants.EQUAL));
    	Connection c=null;
    	DataSet chargesDS=null;
    	int count=0;
    	try
		{
    		// The data set and connection are closed in the finally block after the query runs.
    		c=RelationalAPI.getInstance().getConnection();
			chargesDS=RelationalAPI.getInstance().executeQuery(chargesQuery,c);
			while(chargesDS.next())
			{
				count=count+chargesDS.getInt(1);
			}
		}
		finally{
			chargesDS.close();
			c.close();
		}
    	return count;
    }
    /**
     * This method is used to get the created time of a worklog.
     * @param workLogId
     * @return  worklog creation time
     * @throws Exception
     */
    public Long getWorkLogCreationTime(Long workLogId)throws Exception{
    	
    	// Reads CREATEDTIME from the first ChargesTable row with this charge id.
    	Column col = Column.getColumn("ChargesTable", "CHARGEID");
    	Criteria crt = new Criteria(col,workLogId,QueryConstants.EQUAL);
		DataObject DO=ResourcesUtil.getInstance().get("ChargesTable",crt); 
		Row row1 = DO.getFirstRow("ChargesTable");
		return (Long)row1.get("CREATEDTIME");
    }
    

    /**
     * This method is used to get the Work Log Type Id for the particular type.
     * @param workLogType
     * @return worklog Type ID
     * @throws Exception
     */

    public Long getWorkLogTypeId(String workLogType) throws Exception{
    	// Looks the name up in the superclass's reverse map of work log types, which goes from
    	// type name to id.
    	return (Long)getAllWorkLogTypesRevMap().get(workLogType);
    }
    
}
