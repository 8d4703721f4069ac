/*
 * Handles work-log screens for service requests and tasks. It sends a work log either down a
 * contract-billing path or to the inherited plain path. execute resolves the work order or task id
 * and picks a service plan: the most recent plan when adding, or the plan behind the charge's
 * contract when viewing or editing. In-contract billable work goes to doOperations, which adds,
 * updates or deletes through MSPWorkLogUtil, or else prepares the charges page. Other work gets
 * default start and end times and is handed to WorkLogAction.execute. The helper methods share one
 * MSPWorkLogForm, filling it with contract id, times, hour breakdowns, costs and additional-cost
 * items joined by "#----#".
 */
package com.calvodex.servicedesk.common.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.mspdesk.util.SPBillRuleDetails;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.mspdesk.util.WorkLogDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.util.BillingTimerUtil;
import com.adventnet.servicedesk.workorder.util.WorkOrderTimerUtil;
import com.calvodex.servicedesk.common.form.MSPWorkLogForm;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.common.util.MSPWorkLogUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.utils.WorklogAdditionalCostItemUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPWorkLogAction extends WorkLogAction {
	/**
	 * Per-instance logger. Records entry into execute, the resolved work order id, failed
	 * operations and the matched bill rule id.
	 */
	private Logger logger = Logger.getLogger(MSPWorkLogAction.class.getName());

	public MSPWorkLogAction() throws Exception {
		super();
	}

	@Override
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		logger.log(Level.INFO, "entering MSPWorkLogAction");
		// The cast requires the mapping to bind an MSPWorkLogForm; any other form type throws
		// ClassCastException here.
		MSPWorkLogForm f = ((MSPWorkLogForm) form);

		Long workOrderId = f.getAssociatedEntityID();
		// The form value wins; the associatedEntityID parameter is only a fallback, and a
		// non-numeric value throws NumberFormatException.
		if (workOrderId == null && req.getParameter("associatedEntityID") != null) {
			workOrderId = new Long(req.getParameter("associatedEntityID"));
		}
		// Written back so every later getAssociatedEntityID call sees the resolved id, even when
		// it came from the request parameter.
		f.setAssociatedEntityID(workOrderId);

		/**
		 * Setting AssociatedEntity info into form
		 */
		f.setAssociatedEntity(req.getParameter("associatedEntity"));
		String module = req.getParameter("module");

		String worklogId = req.getParameter("worklogid");
		// A worklogid parameter means an existing charge. If TaskToCharge maps that charge to a
		// task, the form is repointed at the task, while the local workOrderId keeps its earlier
		// value.
		if (worklogId != null) {
			f.setChargeid(worklogId);

			Long worklogTaskId = (Long) DBUtilities.getInstance().getResultObject(
					"TaskToCharge",
					new Criteria(Column.getColumn("TaskToCharge", "CHARGEID"), worklogId, QueryConstants.EQUAL), "TASKID");
			if (worklogTaskId != null) {
				f.setAssociatedEntityID(worklogTaskId);
				f.setAssociatedEntity("task");
			}
		}

		// A null charge id means a new work log. Any value means view or edit, and this choice
		// decides how the service plan is found below.
		Long chargeId = f.getChargeid();

		/**
		 * worklogs for request tasks are being stored as workorder tasks. if
		 * you are trying to add worklog to request task the arguments(module,
		 * associated Entity and associated Entity id)are passed to mspworklog
		 * action through request. so take the workorderid to which the given
		 * request task is associated to and set it in the request.
		 */
		if ("request".equals(module) && "task".equals(req.getParameter("associatedEntity"))) {
			String taskid = req.getParameter("associatedEntityID");
			SelectQueryImpl taskQuery = new SelectQueryImpl(Table.getTable("TaskDetails"));
			Criteria c = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskid, QueryConstants.EQUAL);
			taskQuery.setCriteria(c);
			taskQuery.addSelectColumn(Column.getColumn("TaskDetails", "TASKID"));
			taskQuery.addJoin(new Join("TaskDetails", "WorkOrderToTaskDetails", new String[] { "TASKID" }, new String[] { "TASKID" },
					Join.LEFT_JOIN));
			taskQuery.addSelectColumn(Column.getColumn("WorkOrderToTaskDetails", "*"));

			// If no task row matches, workOrderId keeps the value resolved above. Either way it is
			// published as the WorkOrderId request attribute.
			DataObject dobj = DataAccessUtil.getInstance().get(taskQuery);
			if (!dobj.isEmpty()) {
				workOrderId = (Long) dobj.getRow("WorkOrderToTaskDetails").get("WORKORDERID");

			}
			req.setAttribute("WorkOrderId", workOrderId);

		}
		logger.log(Level.FINE, "The WOrkOrderId obtained is" + workOrderId);

		/**
		 * For MC: worklogs cannot be edited for requests with billing enabled
		 */
		String contextPath = req.getContextPath();
		String path = null;
		ActionForward af = null;
		// Only under the /mc context path: a billing-enabled request is redirected (the true flag)
		// to MCWoMore.jsp with block=true, and nothing else in this method runs.
		if (contextPath != null && "/mc".equals(contextPath)) {
			if (MSPBillingUtil.getInstance().isBillingEnabledforRequest(workOrderId)) {
				path = "/workorder/MCWoMore.jsp?woID=" + workOrderId + "&block=true";
				af = new ActionForward(path, true);
				return af;
			}
		}

		ServicePlanDetails servicePlanDetails = null;
		if (chargeId == null) {// add
			servicePlanDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workOrderId);
		}

		else {// view or edit
			// Chains charge to contract to service plan, so an existing log is shown with the plan
			// it was charged under rather than the most recent plan.
			Long contractId = MSPBillingUtil.getInstance().getContractIdFromChargeId(chargeId);
			Long servPlanId = MSPBillingUtil.getInstance().getServicePlanIdFromContId(contractId);
			servicePlanDetails = MSPBillingUtil.getInstance().getServicePlan(servPlanId);
		}
		// The submitaction parameter selects the operation in doOperations. Null falls through to
		// preparing the charges page.
		String submit = req.getParameter("submitaction");

		/**
		 * If the request is in contract and it is a billable module
		 */
		if (servicePlanDetails != null && MSPBillingUtil.getInstance().isRequestInContract(workOrderId)
				&& MSPBillingUtil.getInstance().isBillableModule(f.getAssociatedEntity())) {
			// The inContract flag is read later in setAdditionalData to decide between
			// differential and plain hours.
			f.setInContract(true);

			// Billing related operations
			if (submit != null && (submit.equals("DeleteWorkLog") || submit.equals("UpdateWorkLog"))) {
				// Only delete and update need the ModifyRequests permission; add, cancel and view
				// pass without this check.
				if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(req, "ModifyRequests")) {
					return map.findForward("AuthError");
				}
			}

			// The contract path returns here and never calls super.execute. The form is exposed as
			// the MSPWorkLogForm attribute for the page.
			af = doOperations(submit, map, req, f, servicePlanDetails);
			req.setAttribute("MSPWorkLogForm", f);
			return af;
		}

		// Normal department info and work logs
		f.setInContract(false);

		String assoicatedEntity = req.getParameter("associatedEntity");

		/**
		 * Computing start time for work logs in requests
		 */
		Long lastWorkLogTime = 0L;
		// Only a new request-level log looks up the last work log time. A lookup failure is
		// printed and leaves the start at 0.
		if (worklogId == null && "request".equals(module)) {
			// Adding the worklog at Request level
			try {
				lastWorkLogTime = BillingTimerUtil.getInstance().getLastWorkLogTime(workOrderId, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Computing end time for work logs based on Global Configuration
		 */
		Long endTime = System.currentTimeMillis();
		// Auto times stay on for any config value other than the literal "false", including a
		// missing value.
		if (!"false".equals(MSPDeskUtil.getInstance().getGlobalconfigStringValue("WORKLOG", "AUTO_START_AND_END_TIME"))) {
			// If the last log ends after now, the end is moved to it so the end never precedes the
			// start; e.g. last = now + 10 min gives end = now + 10 min.
			if (lastWorkLogTime > endTime && lastWorkLogTime != null) {
				endTime = lastWorkLogTime;
			}
			f.setTs_starttime(lastWorkLogTime);
			f.setTs_endtime(endTime);
			// If adding new at request level, setting hours
			if (worklogId == null && "request".equals(module)) {
				String isInc_nonoperationhours = GlobalConfigUtil.getInstance().getGlobalConfigValue(
						"Include_non_operational_hours", "Worklog");
				f.setInc_nonOperationalHours(isInc_nonoperationhours);
				// Time spent is computed from the start, end and non-operational setting just put
				// on the form, so these setters must run first.
				f.setTimespent(MSPWorkLogUtil.getInstance().getCalTimeSpent(f));
			}
		} else {
			// With auto times off, the start time is left as the form holds it and only the end is
			// defaulted.
			if (lastWorkLogTime > endTime && lastWorkLogTime != null) {
				endTime = lastWorkLogTime;
			}
			f.setTs_endtime(endTime);
		}

		// The parent does the rest of the non-contract flow. setNonBillableDataInRequest then
		// reads the form the parent left in the WorkLogForm attribute.
		af = super.execute(map, form, req, res);
		this.setNonBillableDataInRequest(req, chargeId);

		/**
		 * For MC, Showing the view worklogs page for AE
		 */
		if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
			// Users with the SDAccountManager role are sent to the read-only view, except when
			// cancelling or working on a project task.
			if (!"cancelWorkLog".equals(submit) && !("project".equals(module) && "task".equals(f.getAssociatedEntity()))) {
				af = map.findForward("ViewWorkLog");
			}
		}
		
		return af;
	}

	private void setNonBillableDataInRequest(HttpServletRequest req, Long chargeId) throws Exception {
		// Only existing charges are marked. The WorkLogForm attribute must hold an MSPWorkLogForm
		// for this cast, and nonBillable is the negation of isBillableWorkLog.
		if (chargeId != null) {
			MSPWorkLogForm form = (MSPWorkLogForm) req.getAttribute("WorkLogForm");
			form.setNonBillable(!MSPBillingUtil.getInstance().isBillableWorkLog(chargeId));
			req.setAttribute("WorkLogForm", form);
		}
	}

	/**
	 * Set additional details needed for Work Order
	 */
	public void setAdditionalData(HttpServletRequest req, MSPWorkLogForm form, WorkLogDetails wLogDetails) throws Exception {
		Long workOrderId = form.getAssociatedEntityID();
		/**
		 * Setting Holiday, Weekend and Operation hours info from respective SLA
		 */
		if (!MSPBillingUtil.getInstance().showDiffHours() || !wLogDetails.getServicePlanDetails().getAdditionalOption("allowTechOverwriteTime")) {
			Long slaID = BillingTimerUtil.getInstance().getSLAForWorkorder(workOrderId);
			Long siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(workOrderId);

			boolean overRideOH, isOverRideHolidays, isOverRideWeekends;

			/**
			 * Getting SLA details for the SLA task attached to the given
			 * workorder
			 */
			if (slaID != null) {
				boolean isCatalogTemplate = HdServiceDeskUtil.getInstance().isServiceRequest(workOrderId);
				// The map must hold all three Boolean keys, because unboxing a missing one throws
				// NullPointerException.
				HashMap slaDetails = WorkOrderTimerUtil.getInstance().getSLADetails(slaID, siteId, "SLA", null, isCatalogTemplate);
				overRideOH = ((Boolean) slaDetails.get("IS24HourSLA")).booleanValue();
				isOverRideHolidays = ((Boolean) slaDetails.get("ISHolidayEnableSLA")).booleanValue();
				isOverRideWeekends = ((Boolean) slaDetails.get("ISWeekendEnableSLA")).booleanValue();
			} else {
				// If no SLA exists to this workorder, Making all true
				overRideOH = true;
				isOverRideHolidays = true;
				isOverRideWeekends = true;
			}
			// The flags go into wLogDetails under fixed keys; showRequestChargesPage later exposes
			// that object to the page.
			wLogDetails.setDifferentialHours("overRideOH", overRideOH);
			wLogDetails.setDifferentialHours("isOverRideHolidays", isOverRideHolidays);
			wLogDetails.setDifferentialHours("isOverRideWeekends", isOverRideWeekends);

		}

		String planType = "";
		Long chargeId = form.getChargeid();
		// A new log takes the contract of the work order; an existing log takes the contract
		// recorded for its charge.
		if (chargeId == null) {
			Long contractId = MSPBillingUtil.getInstance().getContractId(workOrderId);
			form.setContractId(contractId);
		} else {
			Long contractId = MSPBillingUtil.getInstance().getContractIdFromChargeId(chargeId);
			form.setContractId(contractId);
		}
		if (wLogDetails.getServicePlanDetails() != null) {
			planType = wLogDetails.getServicePlanDetails().getPlanType();
		} else {
			logger.log(Level.INFO, " No contract billing selected for the account");
		}

		/**
		 * Computing Start and End time
		 */
		Long lastWorkLogTime = BillingTimerUtil.getInstance().getLastWorkLogTime(workOrderId, chargeId);
		Long endTime = System.currentTimeMillis();
		if (lastWorkLogTime > endTime) {
			endTime = lastWorkLogTime;
		}
		form.setTs_starttime(lastWorkLogTime);
		form.setTs_endtime(endTime);

		req.setAttribute("WorkLogDetails", wLogDetails);

		// A charge id of -1 is treated like no charge. Stored log data and additional costs are
		// loaded only after the default times are set.
		if (chargeId != null && chargeId.longValue() != -1) {
			form.setNonBillable(MSPBillingUtil.getInstance().isNonBillableRequestCharge(chargeId, workOrderId));
			DataObject dob = MSPWorkLogUtil.getInstance().getWorkLogDO(chargeId);
			MSPWorkLogUtil.getInstance().loadViewWorkLogForm(dob, form);
			setAdditionalCostDetails(null, chargeId, form);
		}

		/**
		 * Setting hours. If it is non-billable, normal hours and if it is
		 * billable, differential hours
		 */
		if (form.getInContract() && "Charge Per Hour".equals(planType)
				&& (!MSPBillingUtil.getInstance().isNonBillableRequestCharge(chargeId, workOrderId))) {
			this.setDifferentialHours(null, req, form, workOrderId, wLogDetails);
		}

		else {
			this.setHours(null, req, form, workOrderId);
		}
	}

	/**
	 * The most recent plan type is the default, replaced by the plan of the form's contract when
	 * editing. Times are read from the DataObject's ChargesTable row, since no request is passed.
	 */
	public void setDOtoForm(DataObject dob, WorkLogForm f) throws Exception {
		MSPWorkLogForm form = (MSPWorkLogForm) f;

		Long requestChargeId = form.getChargeid();
		Long workOrderId = form.getAssociatedEntityID();

		setAdditionalCostDetails(dob, requestChargeId, form);

		// Edit worklog
		String planType = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workOrderId).getPlanType();
		if (requestChargeId != null && form.getContractId() != null) {
			planType = MSPBillingUtil.getInstance().getServicePlanForContract(form.getContractId()).getPlanType();
		}

		if ("Charge Per Hour".equals(planType) && MSPBillingUtil.getInstance().isBillableWorkLog(dob)) {

			ServicePlanDetails servicePlanDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(workOrderId);
			WorkLogDetails wLogDetails = new WorkLogDetails(servicePlanDetails, workOrderId, requestChargeId);
			setDifferentialHours(dob, null, form, workOrderId, wLogDetails);
		} else {
			setHours(dob, null, form, workOrderId);
		}
	}

	private void setAdditionalCostDetails(DataObject dob, Long requestChargeId, MSPWorkLogForm form) throws Exception {
		DataObject DO = dob;
		// A DataObject that already holds AddRequestCharges rows is reused; otherwise they are
		// queried by charge id.
		if (DO == null || !DO.containsTable("AddRequestCharges")) {
			DO = DataAccessUtil.getInstance().get(
					"AddRequestCharges",
					new Criteria(Column.getColumn("AddRequestCharges", "REQUESTCHARGEID"), requestChargeId, QueryConstants.EQUAL));
		}

		/**
		 * Setting additional worklogs in the form
		 */
		if (DO.containsTable("AddRequestCharges")) {
			StringBuffer descBuf = new StringBuffer();
			StringBuffer quantityBuf = new StringBuffer();
			StringBuffer priceBuf = new StringBuffer();
			String SEPARATOR = "#----#";
			Iterator addCost = DO.getRows("AddRequestCharges");
			while (addCost.hasNext()) {
				Row row = (Row) addCost.next();
				descBuf.append(row.get("DESCRIPTION"));
				quantityBuf.append(row.get("QUANTITY"));
				priceBuf.append(row.get("PRICE"));
				// A separator follows each value, so items A and B give "A#----#B#----#", and the
				// three strings stay aligned item for item.
				descBuf.append(SEPARATOR);
				quantityBuf.append(SEPARATOR);
				priceBuf.append(SEPARATOR);
			}
			form.setAdditionalCostDescription(descBuf.toString());
			form.setAdditionalCostQuantity(quantityBuf.toString());
			form.setAdditionalCostPrice(priceBuf.toString());
			// The item-price field is reset to empty whenever stored additional costs are loaded.
			form.setAddOrUpdateItemPrice("");
		}
	}

	/**
	 * Reads hours into the form
	 */
	private void setHours(DataObject dob, HttpServletRequest req, MSPWorkLogForm form, Long workOrderId) throws Exception {
		Long requestId = form.getChargeid();
		form.setNonBillable(MSPBillingUtil.getInstance().isNonBillableRequestCharge(requestId, workOrderId));
		form.checkAll();
		// Hours are recomputed only for a new log (null or -1 charge id). An existing log keeps
		// what checkAll and the earlier loading left in the form.
		if (requestId == null || requestId.longValue() == -1) {
			Long execTime = -1l;
			Long startTime = -1l;
			// With a request and no DataObject, times come from the ts_starttime and ts_endtime
			// parameters. Otherwise they come from the ChargesTable row, and any missing time
			// stays -1.
			if (dob == null && req != null) {
				if (req.getParameter("ts_endtime") != null) {
					execTime = new Long(req.getParameter("ts_endtime"));
				}
				if (req.getParameter("ts_starttime") != null) {
					startTime = new Long(req.getParameter("ts_starttime"));
				}
			} else if (dob.containsTable("ChargesTable")) {
				Row row = dob.getFirstRow("ChargesTable");
				execTime = (Long) row.get("TS_ENDTIME");
				startTime = (Long) row.get("TS_STARTTIME");
			}

			// The result must hold all four Long entries, since the sum below unboxes each one.
			HashMap hours = BillingTimerUtil.getInstance().getHours(workOrderId, startTime, execTime, requestId);
			Long operHours = (Long) hours.get("operHours");
			Long nonOperHours = (Long) hours.get("nonOperHours");
			Long weekendHours = (Long) hours.get("weekendHours");
			Long holidayHours = (Long) hours.get("holidayHours");
			Long totalHours = operHours + nonOperHours + weekendHours + holidayHours;
			String isInc_nonoperationhours = GlobalConfigUtil.getInstance().getGlobalConfigValue("Include_non_operational_hours",
					"Worklog");
			// Only the exact value "true" counts all four categories. For example, 2 h operational
			// plus 1 h weekend gives 3 h with "true" and 2 h otherwise.
			if (isInc_nonoperationhours.equals("true")) {
				totalHours = operHours + nonOperHours + weekendHours + holidayHours;
			} else {
				totalHours = operHours;
			}
			form.setWorkMillis(totalHours);
		}
	}

	/**
	 * Reads differential hours and costs into the form
	 */
	private void setDifferentialHours(DataObject dob, HttpServletRequest req, MSPWorkLogForm form, Long workOrderId,
			WorkLogDetails wLogDetails) throws Exception {
		// Hours start null and costs start at 0.0. A new log never gets costs here, and an edit
		// without a DiffRequestCharges row keeps null hours.
		Long operHours = null;
		Long nonOperHours = null;
		Long weekendHours = null;
		Long holidayHours = null;

		Double opCost = 0.0;
		Double nonOpCost = 0.0;
		Double weekendCost = 0.0;
		Double holidayCost = 0.0;

		Long requestChargeId = form.getChargeid();

		/**
		 * In edit worklog
		 */
		if (requestChargeId != null && requestChargeId.longValue() != -1) {
			DataObject DO = dob;
			if (DO == null || !DO.containsTable("DiffRequestCharges")) {
				Column col = Column.getColumn("DiffRequestCharges", "REQUESTCHARGEID");
				Criteria crt = new Criteria(col, requestChargeId, QueryConstants.EQUAL);
				DO = ResourcesUtil.getInstance().get("DiffRequestCharges", crt);
			}

			if (!DO.isEmpty() && DO.containsTable("DiffRequestCharges")) {

				Row row = DO.getFirstRow("DiffRequestCharges");

				operHours = (Long) row.get("OPERATIONALHOURS");
				nonOperHours = (Long) row.get("NONOPERATIONALHOURS");
				weekendHours = (Long) row.get("WEEKENDHOURS");
				holidayHours = (Long) row.get("HOLIDAYHOURS");

				form.setOperationalEnable((Boolean) row.get("OPERATIONALENABLE"));
				form.setNonOperationalEnable((Boolean) row.get("NONOPERATIONALENABLE"));
				form.setWeekendEnable((Boolean) row.get("WEEKENDENABLE"));
				form.setHolidayEnable((Boolean) row.get("HOLIDAYENABLE"));

				opCost = (Double) row.get("OPERATIONALHOURCOST");
				nonOpCost = (Double) row.get("NONOPERATIONALHOURCOST");
				weekendCost = (Double) row.get("WEEKENDHOURCOST");
				holidayCost = (Double) row.get("HOLIDAYHOURCOST");
				
				form.setSpBrId((Long) row.get("SPBRID"));
			}
		}
		/**
		 * Adding WorkLogs
		 */
		else {
			// Add: times are read the same way as in setHours, and the hours are computed fresh.
			Long execTime = -1l;
			Long startTime = -1l;
			if (dob == null && req != null) {
				if (req.getParameter("ts_endtime") != null) {
					execTime = new Long(req.getParameter("ts_endtime"));
				}
				if (req.getParameter("ts_starttime") != null) {
					startTime = new Long(req.getParameter("ts_starttime"));
				}
			} else if (dob.containsTable("ChargesTable")) {
				Row row = dob.getFirstRow("ChargesTable");
				execTime = (Long) row.get("TS_ENDTIME");
				startTime = (Long) row.get("TS_STARTTIME");
			}

			/**
			 * Getting actual hours
			 */
			form.checkAll();
			HashMap hours = BillingTimerUtil.getInstance().getHours(workOrderId, startTime, execTime, requestChargeId);

			operHours = (Long) hours.get("operHours");
			nonOperHours = (Long) hours.get("nonOperHours");
			weekendHours = (Long) hours.get("weekendHours");
			holidayHours = (Long) hours.get("holidayHours");
			
			//set form's SPBRId from wLogDetails' matchedSPBRId
			SPBillRuleDetails spBillRuleDetails = wLogDetails.getMatchedSPBillRuleDetails();
			logger.log(Level.INFO, "spBillRuleDetails.getSPBRId():: " + spBillRuleDetails.getSpBrId() + "; form.getSpBrId(): " + form.getSpBrId());
			// A bill rule id already on the form is kept; only a missing one takes the matched
			// rule's id.
			if(form.getSpBrId() == null)	{
				form.setSpBrId(spBillRuleDetails.getSpBrId());
			}
		}

		// Only enabled categories count toward work time; e.g. 1 h operational enabled plus 30 min
		// weekend disabled gives 1 h.
		Long totalHours = 0l;
		if (form.getOperationalEnable()) {
			totalHours += operHours;
		}
		if (form.getNonOperationalEnable()) {
			totalHours += nonOperHours;
		}
		if (form.getWeekendEnable()) {
			totalHours += weekendHours;
		}
		if (form.getHolidayEnable()) {
			totalHours += holidayHours;
		}

		// Cost sums all four categories whatever their enable flags, and the same value is set as
		// both service cost and total cost.
		Double totalCost = opCost + nonOpCost + weekendCost + holidayCost;

		form.setOperationalMillis(operHours);
		form.setOperationalCost(opCost);

		form.setNonOperationalMillis(nonOperHours);
		form.setNonOperationalCost(nonOpCost);

		form.setWeekendMillis(weekendHours);
		form.setWeekendCost(weekendCost);

		form.setHolidayMillis(holidayHours);
		form.setHolidayCost(holidayCost);

		form.setWorkMillis(totalHours);
		form.setServiceCost(totalCost);
		form.setTotalCost(totalCost);
	}

	/**
	 * Operations for Add, Edit, delete and view workLogs
	 */
	private ActionForward doOperations(String submit, ActionMapping map, HttpServletRequest req, MSPWorkLogForm f,
			ServicePlanDetails servicePDetails) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(req);
		// For delete, add and update, a failure only sets the operationFaild attribute and a
		// failure message, and the flow still ends at WorkLogList.
		if ("DeleteWorkLog".equals(submit)) {
			try {
				SDRequestWrapper wrapperReq = new SDRequestWrapper(req);
				MSPWorkLogUtil.getInstance().deleteWorkLog(wrapperReq);
			} catch (Exception e) {
				req.setAttribute("operationFaild", bnd.getString("sdp.requests.worklog.delete.error"));
				logger.log(Level.INFO, "problem in deleting request charge entry", e);
				HdServiceDeskUtil.addFailureMessage(req, bnd.getString("sdp.requests.viewrequest.requesterrmsg"), true);
			}
		} else if ("AddNew".equals(submit) || "SaveAndAddNew".equals(submit)) {
			try {
				SDRequestWrapper wrapperReq = new SDRequestWrapper(req);
				MSPWorkLogUtil.getInstance().addWorkLog(wrapperReq);

			} catch (Exception e) {
				req.setAttribute("operationFaild", bnd.getString("sdp.requests.worklog.add.error"));
				logger.log(Level.INFO, "problem in adding new request cost entry", e);
				HdServiceDeskUtil.addFailureMessage(req, bnd.getString("sdp.requests.viewrequest.requesterrmsg"), true);
			}
		} else if ("UpdateWorkLog".equals(submit)) {
			try {
				SDRequestWrapper wrapperReq = new SDRequestWrapper(req);
				MSPWorkLogUtil.getInstance().updateWorkLog(wrapperReq);
			} catch (Exception e) {
				req.setAttribute("operationFaild", bnd.getString("sdp.requests.worklog.update.error"));
				logger.log(Level.INFO, "problem in updating request charge entry", e);
				HdServiceDeskUtil.addFailureMessage(req, bnd.getString("sdp.requests.viewrequest.requesterrmsg"), true);
			}

		} else if ("cancelWorkLog".equals(submit)) {
			// nothing to do.
		} else {
			showRequestChargesPage(req, f, servicePDetails);
			// The editable page is shown only to users without the SDAccountManager role, and only
			// when the log is new or its charge is not billed; everyone else gets the view page.
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")
					&& (f.getChargeid() == null
					|| !MSPBillingUtil.BILLED.equals(MSPBillingUtil.getInstance().getWorkLogBillingStatus(
							f.getChargeid())))) {

				return map.findForward("AddWorkLog");
			} else {

				return map.findForward("ViewWorkLog");
			}
		}
		return map.findForward("WorkLogList");
	}

	private String getHideQuantityFieldsString(MSPWorkLogForm f) throws Exception {
		String SEPARATOR = "#----#";
		// split drops the trailing empty piece, so "A#----#B#----#" yields two names.
		String[] descArray = f.getAdditionalCostDescription().split(SEPARATOR);
		String hideQuantityFields = "";
		Hashtable<String, Boolean> itemNameVsHideQuantityField = WorklogAdditionalCostItemUtil.getInstance().getMatchingWorklogAdnlCostItemNameAndDQFTrueAsHT(Arrays.asList(descArray));
		for(String itemName: descArray) {
			// One flag per name, joined by the separator; if A is configured to hide quantity and
			// B is not in the table, the result is "true#----#false".
			if(!hideQuantityFields.equals("")) {
				hideQuantityFields += SEPARATOR;
			}
			if(itemNameVsHideQuantityField.containsKey(itemName)) {
				hideQuantityFields += itemNameVsHideQuantityField.get(itemName);
			}
			else {
				hideQuantityFields += false;
			}
		}
		return hideQuantityFields;
	}
	/**
	 * Prepares the worklog charges page
	 */
	private void showRequestChargesPage(HttpServletRequest req, MSPWorkLogForm f, ServicePlanDetails servicePDetails) throws Exception {
		// Work log details are built from the plan, entity id and charge id, then filled by
		// setAdditionalData before the description and quantity flags are added.
		WorkLogDetails wLogDetails = new WorkLogDetails(servicePDetails, f.getAssociatedEntityID(), f.getChargeid());

		/**
		 * Setting contract, hours and additional cost details
		 */
		this.setAdditionalData(req, f, wLogDetails);

		Column col = Column.getColumn("ChargesTable", "CHARGEID");
		Criteria crt = new Criteria(col, f.getChargeid(), QueryConstants.EQUAL);
		DataObject daob = ResourcesUtil.getInstance().get("ChargesTable", crt);

		// When no charge row matches, for example with a null charge id on a new log, the
		// description is set to empty.
		if (daob.containsTable("ChargesTable")) {
			wLogDetails.setDescription((String) daob.getFirstValue("ChargesTable", "DESCRIPTION"));
		} else {
			wLogDetails.setDescription("");
		}
		// The hide-quantity flags follow the order of the form's additional-cost descriptions, so
		// the page can pair them item by item.
		String hideQuantityFields = getHideQuantityFieldsString(f);
		req.setAttribute("hideQuantityFields", hideQuantityFields);
	}
}
