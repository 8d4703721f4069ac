package com.calvodex.servicedesk.sdpapi.v2.executor.worklog;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The work logs of a request, task, problem or change under /api/v3 (/requests/&lt;id&gt;/worklogs):
 * add, get, list, update and delete through WorkLogUtil, as the work log page (WorkLogAction)
 * does; the input's attributes are the work log page's parameters (getClientToServerParamMappings).
 */
public class SDPAPIWorklogExecutor extends SDPAPIV2ModuleExecutor {

	public SDPAPIWorklogExecutor(SDPAPIForm apiForm) {
		super(apiForm);
	}

	@Override
	public String getSingularModuleName() throws Exception {
		return "worklog";
	}

	/** Each attribute: its type, the work log page's parameter and the column a list shows. */
	private static final String[][] ATTRIBUTES = { { "technician", "ReferEntity_Technician", "technicianid", "TECHNICIANID" },
			{ "description", "String", "description", "DESCRIPTION" }, { "time_spent", "Long", "timespent", "TIMESPENT" },
			{ "start_time", "DateTime", "ts_starttime", "TS_STARTTIME" }, { "end_time", "DateTime", "ts_endtime", "TS_ENDTIME" },
			{ "other_charge", "Double", "other_charge", "OTHER_CHARGE" }, { "tech_charge", null, null, "TECH_CHARGE" },
			{ "total_charge", null, null, "TOTAL_CHARGE" } };

	/** The attributes to the given column of ATTRIBUTES (those that have one), in a HashMap, so editions add theirs. */
	private static HashMap attributesTo(int column) {
		HashMap map = new HashMap();
		for (String[] attribute : ATTRIBUTES) {
			if (attribute[column] != null) {
				map.put(attribute[0], attribute[column]);
			}
		}
		return map;
	}

	@Override
	public Map getFieldTypeMap() throws Exception {
		return attributesTo(1);
	}

	@Override
	public String[] getDefaultFields() {
		return new String[] { "id", "technician", "description", "time_spent", "start_time", "end_time", "tech_charge", "other_charge", "total_charge" };
	}

	/** The input's attributes to the work log page's parameters. */
	@Override
	public Map getClientToServerParamMappings() {
		return attributesTo(2);
	}

	/** The attributes a list shows, to the columns of the work logs (ChargesTable). */
	@Override
	public Map getListClientToServerParamMappings() throws Exception {
		return attributesTo(3);
	}

	/** A work log names the technician who worked. */
	@Override
	public List getMandatoryInputFields() throws Exception {
		return "add".equals(apiForm.getOperationName()) ? new ArrayList(Arrays.asList("technician")) : new ArrayList();
	}

	@Override
	public boolean skipModuleIDCheck() throws Exception {
		return "add".equals(apiForm.getOperationName()) || "GET_ALL".equals(apiForm.getOperationName());
	}

	/** The entity the work logs belong to, as WorkLogUtil names it (request, task, problem, change). */
	private String associatedEntity() {
		String parent = apiForm.getParentEntity();
		return parent == null ? null : parent.endsWith("s") ? parent.substring(0, parent.length() - 1) : parent;
	}

	@Override
	public Object performOperation() throws Exception {
		String operation = apiForm.getOperationName();
		WorkLogUtil util = WorkLogUtil.getInstance();
		SDRequestWrapper request = SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputArray().length() > 0 ? apiForm.getEntityInputMap(0) : new HashMap(), apiForm);
		request.setAttribute("associatedEntity", associatedEntity());
		request.setAttribute("associatedEntityID", String.valueOf(apiForm.getParentEntityID()));
		if (!util.checkWorkLogPermissions(associatedEntity(), apiForm.getParentEntityID(), request)) {
			throw messageUtil.constructNotAuthorizedSDException();
		}
		if ("GET_ALL".equals(operation)) {
			DataObject logs = DataAccess.get(util.getWorkLogListSQL(associatedEntity(), apiForm.getParentEntityID(), false));
			JSONArray list = new JSONArray();
			for (Iterator it = logs.getRows("ChargesTable"); it.hasNext();) {
				WorkLogForm form = new WorkLogForm();
				util.loadViewWorkLogForm(util.getWorkLogDO((Long) ((Row) it.next()).get("CHARGEID")), form);
				list.put(form.getFormAsJson(apiForm.getFieldsRequired()));
			}
			apiForm.addOutput("worklogs", list);
			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.fetched.success", Arrays.asList("worklogs")));
			return null;
		}
		if ("add".equals(operation)) {
			util.addWorkLog(request);
			apiForm.setEntityID((Long) request.getAttribute("chargeid"));
		} else {
			WorkLogForm stored = loadWorkLog(util);
			if (stored == null) {
				addUnknownIdStatus();
				return null;
			}
			request.setAttribute("chargeid", String.valueOf(apiForm.getEntityID()));
			if ("update".equals(operation)) {
				util.updateWorkLog(request);
			} else if ("delete".equals(operation)) {
				util.deleteWorkLog(apiForm.getEntityID(), stored);
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.deleted.success", Arrays.asList("worklog")));
				return null;
			}
		}
		WorkLogForm form = loadWorkLog(util);
		validateAPIResponse(form, request);
		apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "GET".equals(operation) ? "api.fetched.success" : "add".equals(operation) ? "api.added.success" : "api.updated.success", Arrays.asList("worklog")));
		return null;
	}

	/** The work log of the call's id, if it is one of the entity's; null otherwise. */
	private WorkLogForm loadWorkLog(WorkLogUtil util) throws Exception {
		DataObject dob = apiForm.getEntityID() == null ? null : util.getWorkLogDO(apiForm.getEntityID());
		if (dob == null || !dob.containsTable("ChargesTable")) {
			return null;
		}
		WorkLogForm form = new WorkLogForm();
		util.loadViewWorkLogForm(dob, form);
		return associatedEntity().equals(form.getAssociatedEntity()) && apiForm.getParentEntityID().equals(form.getAssociatedEntityID()) ? form : null;
	}

	/** The work log answered (under the module's name), for a caller who may see the entity's work logs. */
	protected void validateAPIResponse(WorkLogForm form, SDRequestWrapper req) throws Exception {
		form.setEntity("worklog");
		apiForm.addOutput(apiForm.getModuleExecutor().getSingularModuleName(), form.getFormAsJson(apiForm.getFieldsRequired()));
		checkPermission(form, req);
	}

	/** The caller may see the work logs of the form's entity (WorkLogUtil.checkWorkLogPermissions), else the call fails. */
	protected void checkPermission(WorkLogForm form, SDRequestWrapper req) throws Exception {
		if (!WorkLogUtil.getInstance().checkWorkLogPermissions(form.getAssociatedEntity(), form.getAssociatedEntityID(), req)) {
			throw messageUtil.constructNotAuthorizedSDException();
		}
	}
}
