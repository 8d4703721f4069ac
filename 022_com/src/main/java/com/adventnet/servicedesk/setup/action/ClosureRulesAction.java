package com.adventnet.servicedesk.setup.action;

import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.update;

import com.adventnet.facilities.common.FDProblemAndChangeUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The closing rules of problems and changes (the admin home's problemmanclose and changemanclose, module Problem or
 * Change): the fields that must be filled in before one is closed (Form_Customizer rows of the form CloseProblem_Man
 * or CloseChange_Man, MANDATORY) and what closing a problem offers to do (CloseProblem_Opt), as
 * FDProblemAndChangeUtil.checkManFields and checkOptFields read them: the fields those check and the module's
 * additional fields. A save marks the fields checked (mandatory, optional) and only those.
 */
public class ClosureRulesAction extends Action {

	private static Logger logger = Logger.getLogger(ClosureRulesAction.class.getName());

	/** The fields checkManFields checks, with the name it reports a field missing by. */
	private static final String[][] PROBLEM_FIELDS = { { "RESOLUTION", "Solution" }, { "ROOTCAUSE", "RootCause" }, { "IMPACTID", "Impact" },
			{ "CATEGORYID", "Category" }, { "SUBCATEGORYID", "SubCategory" }, { "ITEMID", "Item" }, { "STATUSID", "Status" }, { "PRIORITYID", "Priority" },
			{ "URGENCYID", "Urgency" }, { "DUEBYTIME", "Due by Time" }, { "ASSETID", "Asset" }, { "SERVICEID", "Service Affected" }, { "TASKS", "Tasks" } };
	private static final String[][] CHANGE_FIELDS = { { "REVIEW", "Review" }, { "ROLLOUTPLAN", "Rollout Plan" }, { "BACKOUTPLAN", "Backout Plan" },
			{ "IMPACTID", "Impact" }, { "CATEGORYID", "Category" }, { "SUBCATEGORYID", "SubCategory" }, { "ITEMID", "Item" }, { "STATUSID", "Status" },
			{ "PRIORITYID", "Priority" }, { "URGENCYID", "Urgency" }, { "STAGEID", "Stage" }, { "CHANGETYPEID", "ChangeType" },
			{ "SCHEDULEDSTARTTIME", "ScheduledStartTime" }, { "SCHEDULEDENDTIME", "ScheduledEndTime" }, { "COMPLETEDTIME", "Completed Time" },
			{ "ASSETID", "Asset" }, { "SERVICEID", "Service Affected" }, { "TASKS", "Tasks" } };
	/** What checkOptFields offers on closing a problem. */
	private static final List<String> PROBLEM_OPTIONS = Arrays.asList("Incidents", "CopyResolution");

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String module = "Change".equals(request.getParameter("module")) ? "Change" : "Problem";
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String[] field : "Change".equals(module) ? CHANGE_FIELDS : PROBLEM_FIELDS) {
			fields.put(field[0], field[1]);
		}
		fields.putAll(FDProblemAndChangeUtil.getInstance().getUDFFieldNames(module));
		List<String> options = "Change".equals(module) ? Arrays.<String>asList() : PROBLEM_OPTIONS;
		if ("POST".equals(request.getMethod()) && request.getParameter("save") != null) {
			try {
				save("Close" + module + "_Man", fields.keySet(), request.getParameterValues("mandatory"));
				save("Close" + module + "_Opt", options, request.getParameterValues("optional"));
				HdServiceDeskUtil.getInstance().addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.closurerules.saved"));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "The closing rules of " + module + " were not saved", e);
				HdServiceDeskUtil.getInstance().addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.closurerules.failed"), false);
			}
		}
		request.setAttribute("module", module);
		request.setAttribute("fields", fields);
		request.setAttribute("options", options);
		request.setAttribute("mandatory", chosen("Close" + module + "_Man"));
		request.setAttribute("optional", chosen("Close" + module + "_Opt"));
		return mapping.findForward("closureRules");
	}

	/** Marks the form's fields checked (of those it offers) and only those. */
	private static void save(String formName, Collection<String> offered, String[] checked) throws Exception {
		update("DELETE FROM Form_Customizer WHERE FORM_NAME = ?", formName);
		for (String field : checked == null ? new String[0] : checked) {
			if (offered.contains(field)) {
				update("INSERT INTO Form_Customizer (FORM_NAME, FIELD_NAME, MANDATORY) VALUES (?, ?, TRUE)", formName, field);
			}
		}
	}

	private static Set<String> chosen(String formName) throws Exception {
		Set<String> chosen = new HashSet<String>();
		for (Map<String, Object> r : rows("SELECT FIELD_NAME FROM Form_Customizer WHERE FORM_NAME = ? AND MANDATORY = TRUE", formName)) {
			chosen.add((String) r.get("FIELD_NAME"));
		}
		return chosen;
	}
}
