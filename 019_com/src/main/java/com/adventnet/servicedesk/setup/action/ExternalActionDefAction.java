package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The automatic actions of the module the mapping's parameter names (the requests': the admin home's
 * externalAutoAction), which ActionExecutionUtil runs: a rule (RuleDefinition: RULENAME, COMMENTS, ISENABLED)
 * with the ActionInterface class to run and its arguments (Rule_ExternalAction: CLASSNAME, ARGUMENTS) added,
 * or changed when action_id names one; mode edit shows the one action_id names in the form (autoAction,
 * externalAction), mode delete deletes it. The page (forward "page") lists the module's actions.
 */
public class ExternalActionDefAction extends Action {

	private static Logger logger = Logger.getLogger(ExternalActionDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Criteria ofRule = SetupEntryAction.deleteOrEdit(request, "action_id", "RuleDefinition", "RULEID", "autoAction");
		SetupEntryAction.deleteOrEdit(request, "action_id", "Rule_ExternalAction", "RULEID", "externalAction");
		if (request.getParameter("mode") == null && "POST".equals(request.getMethod()) && request.getParameter("RULENAME") != null) {
			DataObject ruleDO = ofRule == null ? DataAccess.constructDataObject() : DataAccess.get("RuleDefinition", ofRule);
			Row rule = ofRule == null ? new Row("RuleDefinition") : ruleDO.getFirstRow("RuleDefinition");
			rule.set("RULENAME", request.getParameter("RULENAME").trim());
			rule.set("COMMENTS", request.getParameter("COMMENTS"));
			rule.set("ISENABLED", Boolean.valueOf(request.getParameter("ISENABLED") != null));
			rule.set("MODULE", mapping.getParameter());
			Long ruleId = (Long) SetupEntryAction.save(ruleDO, rule).getFirstValue("RuleDefinition", "RULEID");
			DataObject actionDO = DataAccess.get("Rule_ExternalAction", new Criteria(Column.getColumn("Rule_ExternalAction", "RULEID"), ruleId, QueryConstants.EQUAL));
			Row action = actionDO.isEmpty() ? new Row("Rule_ExternalAction") : actionDO.getFirstRow("Rule_ExternalAction");
			action.set("RULEID", ruleId);
			action.set("CLASSNAME", request.getParameter("CLASSNAME").trim());
			action.set("ARGUMENTS", request.getParameter("ARGUMENTS"));
			SetupEntryAction.save(actionDO, action);
			logger.log(Level.INFO, "Automatic action {0} of {1} saved", new Object[] { rule.get("RULENAME"), mapping.getParameter() });
		}
		return mapping.findForward("page");
	}
}
