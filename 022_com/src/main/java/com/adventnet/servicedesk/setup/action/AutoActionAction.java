/*
 * Serves a single page for the change module's rules that run an external action class. On POST it
 * deletes the rule, rejects a save that lacks a name or class, or inserts or updates the rule.
 * Then, for any method, it loads the module's rules for the list and, while ruleId is still set,
 * that one rule for the edit form. A successful save or delete clears ruleId, so the page comes
 * back with an empty form.
 */
package com.adventnet.servicedesk.setup.action;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;

import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The custom triggers of changes (the admin home's changeautoaction, AutoAction.do): the business rules of the module
 * change with an external action, as ActionExecutionUtil.invokeAutoActionExecutor runs them (RuleDefinition: name,
 * comments, enabled, the event it runs on, WHENTOEXEC, or any; Rule_ExternalAction: the ActionInterface class and its
 * arguments). One added, or the one ruleid names changed or, with delete, deleted; listed on setup/AutoActions.jsp.
 */
public class AutoActionAction extends Action {

	/**
	 * Each query here filters or writes by this value, so the page reads and changes only the
	 * change module's rules.
	 */
	private static final String MODULE = "change";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Null here makes a save insert a new rule instead of updating one.
		Long ruleId = toLong(request.getParameter("ruleid"));
		if ("POST".equals(request.getMethod())) {
			ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
			String name = request.getParameter("RULENAME");
			String className = request.getParameter("CLASSNAME");
			String when = request.getParameter("WHENTOEXEC");
			// A blank or missing WHENTOEXEC is stored as null.
			when = when == null || when.trim().isEmpty() ? null : when.trim();
			// A checkbox: present means enabled, absent means disabled.
			boolean enabled = request.getParameter("ISENABLED") != null;
			// Delete is checked before validation, so it works even when the name and class fields
			// are empty.
			if (request.getParameter("delete") != null) {
				update("DELETE FROM RuleDefinition WHERE RULEID = ? AND MODULE = ?", ruleId, MODULE);
				ruleId = null;
			} else if (name == null || name.trim().isEmpty() || className == null || className.trim().isEmpty()) {
				HdServiceDeskUtil.getInstance().addFailureMessage(request, bnd.getString("sdp.admin.autoaction.required"), false);
			} else {
				if (ruleId == null) {
					// RETURNING hands back the generated RULEID, which the Rule_ExternalAction row
					// inserted next needs as its key.
					ruleId = toLong(row("INSERT INTO RuleDefinition (RULENAME, COMMENTS, ISENABLED, MODULE, WHENTOEXEC) VALUES (?, ?, ?, ?, ?) RETURNING RULEID",
							name.trim(), request.getParameter("COMMENTS"), enabled, MODULE, when).get("RULEID"));
					update("INSERT INTO Rule_ExternalAction (RULEID, CLASSNAME, ARGUMENTS) VALUES (?, ?, ?)", ruleId, className.trim(), request.getParameter("ARGUMENTS"));
				} else {
					update("UPDATE RuleDefinition SET RULENAME = ?, COMMENTS = ?, ISENABLED = ?, WHENTOEXEC = ? WHERE RULEID = ? AND MODULE = ?", name.trim(),
							request.getParameter("COMMENTS"), enabled, when, ruleId, MODULE);
					update("UPDATE Rule_ExternalAction SET CLASSNAME = ?, ARGUMENTS = ? WHERE RULEID = ?", className.trim(), request.getParameter("ARGUMENTS"), ruleId);
				}
				HdServiceDeskUtil.getInstance().addSuccessMessage(request, bnd.getString("sdp.admin.autoaction.saved"));
				ruleId = null;
			}
		}
		// The inner join leaves out rules that have no Rule_ExternalAction row.
		String rules = "SELECT r.RULEID, r.RULENAME, r.COMMENTS, r.ISENABLED, r.WHENTOEXEC, e.CLASSNAME, e.ARGUMENTS FROM RuleDefinition r JOIN Rule_ExternalAction e ON e.RULEID = r.RULEID WHERE r.MODULE = ?";
		request.setAttribute("rules", rows(rules + " ORDER BY r.RULENAME", MODULE));
		// When validation fails, ruleId keeps its value, so the form shows the stored rule again
		// rather than what was typed.
		request.setAttribute("rule", ruleId == null ? null : row(rules + " AND r.RULEID = ?", MODULE, ruleId));
		return mapping.findForward("autoActions");
	}
}
