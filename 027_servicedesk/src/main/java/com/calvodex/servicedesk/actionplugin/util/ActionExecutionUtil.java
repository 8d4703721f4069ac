package com.calvodex.servicedesk.actionplugin.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.actionplugin.executor.ActionInterface;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Runs the custom triggers of a module on an entity: each enabled trigger (RuleDefinition) of the
 * module whose WHENTOEXEC is the event (or unset) runs its external action, the ActionInterface
 * class that Rule_ExternalAction names, with the entity's data.
 */
public class ActionExecutionUtil {
    private static ActionExecutionUtil actionUtil = new ActionExecutionUtil();
    private static Logger logger = Logger.getLogger(ActionExecutionUtil.class.getName());

    public static ActionExecutionUtil getInstance() {
        return actionUtil;
    }

    /**
     * newDO and oldDO are the entity after and before the change (either may be null); event is the
     * code of what happened (e.g. "5" approved, "6" rejected); extraDetails goes to the action as
     * its data. Each action's failure is logged and the others still run.
     */
    public void invokeAutoActionExecutor(DataObject newDO, DataObject oldDO, Long entityId, String event, String module, JSONObject extraDetails) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("RuleDefinition"));
        sq.addSelectColumn(Column.getColumn("RuleDefinition", "*"));
        sq.addSelectColumn(Column.getColumn("Rule_ExternalAction", "*"));
        sq.addJoin(new Join("RuleDefinition", "Rule_ExternalAction", new String[]{"RULEID"}, new String[]{"RULEID"}, Join.INNER_JOIN));
        Criteria crit = new Criteria(Column.getColumn("RuleDefinition", "MODULE"), module, QueryConstants.EQUAL, false);
        crit = crit.and(new Criteria(Column.getColumn("RuleDefinition", "ISENABLED"), Boolean.TRUE, QueryConstants.EQUAL));
        crit = crit.and(new Criteria(Column.getColumn("RuleDefinition", "ISDEACTIVATED"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
        Criteria when = new Criteria(Column.getColumn("RuleDefinition", "WHENTOEXEC"), event, QueryConstants.EQUAL);
        crit = crit.and(when.or(new Criteria(Column.getColumn("RuleDefinition", "WHENTOEXEC"), null, QueryConstants.EQUAL)));
        sq.setCriteria(crit);
        sq.addSortColumn(new com.adventnet.ds.query.SortColumn(Column.getColumn("RuleDefinition", "ORDERID"), true));
        DataObject rules = DataAccessUtil.getInstance().get(sq);
        if (!rules.containsTable("Rule_ExternalAction")) {
            return;
        }
        Iterator it = rules.getRows("Rule_ExternalAction");
        while (it.hasNext()) {
            Row action = (Row) it.next();
            HashMap props = new HashMap();
            props.put("module", module);
            props.put("entity_id", entityId);
            props.put("event", event);
            props.put("arguments", action.get("ARGUMENTS"));
            props.put("rule_id", action.get("RULEID"));
            try {
                ActionInterface executor = (ActionInterface) Class.forName((String) action.get("CLASSNAME")).newInstance();
                JSONObject result = executor.execute(new ExecutorData(props, extraDetails, null, null));
                logger.log(Level.INFO, "Trigger {0} of {1} {2}: {3}", new Object[]{action.get("RULEID"), module, entityId, result});
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Trigger " + action.get("RULEID") + " of " + module + " " + entityId + " failed", e);
            }
        }
    }
}
