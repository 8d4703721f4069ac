package com.calvodex.servicedesk.actionplugin.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;

/**
 * The custom triggers (RuleDefinition rows of a module) of requests, changes and the other
 * modules: whether a module has any trigger to run.
 */
public class RequestActionExecutionUtil {
    private static RequestActionExecutionUtil reqUtil = new RequestActionExecutionUtil();

    protected RequestActionExecutionUtil() {
    }

    public static RequestActionExecutionUtil getInstance() {
        return reqUtil;
    }

    /** True when the module (any case) has an enabled trigger that is not deactivated. */
    public boolean isActionTriggerEnabled(String module) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("RuleDefinition", "MODULE"), module, QueryConstants.EQUAL, false);
        crit = crit.and(new Criteria(Column.getColumn("RuleDefinition", "ISENABLED"), Boolean.TRUE, QueryConstants.EQUAL));
        crit = crit.and(new Criteria(Column.getColumn("RuleDefinition", "ISDEACTIVATED"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
        DataObject rules = DataAccessUtil.getInstance().get("RuleDefinition", crit);
        return rules.containsTable("RuleDefinition");
    }
}
