package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The task closing rules (the admin home's TaskClosingRules): the task fields that must be filled before a task is
 * closed, kept as the request closing rule keeps the request's (Form_Customizer rows of the form CloseTask, MANDATORY).
 * A posted save makes the fields named by mandatory the mandatory ones. The page (forward "page") shows each field
 * (FIELDS) and whether it is mandatory (mandatoryFields).
 */
public class TaskClosingRulesAction extends Action {

	private static Logger logger = Logger.getLogger(TaskClosingRulesAction.class.getName());

	/** The fields of a task (TaskDetails) a rule may make mandatory. */
	public static final List<String> FIELDS = Arrays.asList("OWNERID", "GROUPID", "SCHEDULEDSTARTTIME", "SCHEDULEDENDTIME", "ACTUALSTARTTIME",
			"ACTUALENDTIME", "TASKTYPEID", "COMMENTS");

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Criteria ofForm = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseTask", QueryConstants.EQUAL);
		DataObject rules = DataAccess.get("Form_Customizer", ofForm);
		if ("POST".equals(request.getMethod()) && request.getParameter("save") != null) {
			List<String> mandatory = Arrays.asList(request.getParameterValues("mandatory") == null ? new String[0] : request.getParameterValues("mandatory"));
			for (String field : FIELDS) {
				Row row = rules.getRow("Form_Customizer", new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), field, QueryConstants.EQUAL));
				if (row == null) {
					row = new Row("Form_Customizer");
					row.set("FORM_NAME", "CloseTask");
					row.set("FIELD_NAME", field);
					row.set("MANDATORY", Boolean.valueOf(mandatory.contains(field)));
					rules.addRow(row);
				} else {
					row.set("MANDATORY", Boolean.valueOf(mandatory.contains(field)));
					rules.updateRow(row);
				}
			}
			DataAccess.update(rules);
			logger.log(Level.INFO, "Task closing rules: {0} mandatory", mandatory);
		}
		request.setAttribute("mandatoryFields", DataAccess.get("Form_Customizer", ofForm.and(new Criteria(Column.getColumn("Form_Customizer", "MANDATORY"), Boolean.TRUE, QueryConstants.EQUAL))));
		return mapping.findForward("page");
	}
}
