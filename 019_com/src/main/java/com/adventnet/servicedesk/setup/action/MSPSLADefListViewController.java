/*
 * Narrows the SLA definition list query built by the parent controller to one service plan when
 * the request names one. It left-joins definitions through the SLA-to-plan mapping to the plan
 * table, selects the plan name, and adds a plan-id filter; without the parameter the parent's
 * query is returned unchanged.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPSLADefListViewController extends SLADefListViewController {

    private static Logger logger = Logger.getLogger(MSPSLADefListViewController.class.getName());
    
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {

        SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);

        String servicePlanIdStr = viewCtx.getRequest().getParameter("servicePlanId");
        if (servicePlanIdStr != null) {
            Join join = new Join("SLADefinition", "SLAServicePlanMapping", new String[]{"SLAID"}, new String[]{"SLAID"}, Join.LEFT_JOIN);
            query.addJoin(join);

            Join join1 = new Join("SLAServicePlanMapping", "ServicePlan", new String[]{"SERVICEPLANID"}, new String[]{"SERVICEPLANID"}, Join.LEFT_JOIN);
            query.addJoin(join1);

            query.addSelectColumn(Column.getColumn("ServicePlan", "SERVICEPLANNAME"));

            // A non-numeric servicePlanId makes Long.valueOf throw NumberFormatException, which
            // leaves this method uncaught.
            Criteria crit = new Criteria(Column.getColumn("SLAServicePlanMapping", "SERVICEPLANID"), Long.valueOf(servicePlanIdStr), QueryConstants.EQUAL);
            Criteria pCrit = query.getCriteria();
            // ANDing keeps any filters the parent query already applied instead of replacing them.
            if (pCrit != null) {
                crit = pCrit.and(crit);
            }

            query.setCriteria(crit);
        }

        logger.log(Level.FINE, "Query in msp " + query);
        return query;
    }
}
