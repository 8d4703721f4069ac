/*
 * Builds the list query for picking incidents not yet linked to any problem, for attaching them to
 * a problem. TYPE picks the base view: "ALL" uses All_Requests and anything else uses Open_System.
 * "CATEGORY" also limits results to the problem's category and keeps the category name in the
 * session, and it falls back to ALL when the problem has no category. The base query gains left
 * joins, a null-mapping test, a site restriction for the current user and a catalog-template
 * exclusion, then goes through RelationalAPI.getModifiedQuery.
 */
package com.adventnet.servicedesk.problem.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssociateNewIncidentsController extends WorkOrderListViewController {
    
     private static Logger logger = Logger.getLogger(AssociateNewIncidentsController.class.getName());
    
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
    {
        String problemId = viewCtx.getRequest().getParameter("PROBLEMID");
        String type = viewCtx.getRequest().getParameter("TYPE");
        Long catId=null;
        // Category mode needs the problem's CATEGORYID before the view can be chosen.
        if("CATEGORY".equals(type)){
         HashMap proDetails=ProblemManagementUtil.getInstance().getProblemDetails(problemId,viewCtx.getRequest());
            catId=(Long)proDetails.get("CATEGORYID");
            if(catId==null){
                type="ALL"; //since category is null the query should be run again as ALL
                viewCtx.getRequest().getSession().removeAttribute("CATEGORYNAME"); //setting the CATEGORYNAME only when the catId is not null
            }
            else{
                viewCtx.getRequest().getSession().setAttribute("CATEGORYNAME",proDetails.get("CATEGORY"));
            }
        }
        // Any TYPE other than ALL, including CATEGORY and null, keeps the open-requests view.
        String viewName = "Open_System";
       if("ALL".equals(type)){
           viewName = "All_Requests";
       }
        SelectQuery mappingSql = HdSelectQueryUtil.getInstance().getSelectQuery(viewName, new HashMap());
        mappingSql.addSelectColumn(Column.getColumn("WorkOrder_Fields", "*"));
        // The join is made from the alias wo, which the site and catalog-template criteria below
        // also refer to.
        mappingSql.addJoin(new Join("WorkOrder", "WorkOrder_Fields", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, "wo", "WorkOrder_Fields", Join.LEFT_JOIN));
        
         mappingSql.addSelectColumn(Column.getColumn("ProblemToIncidentMapping", "*"));
         mappingSql.addJoin(new Join("WorkOrder", "ProblemToIncidentMapping", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, "wo", "ProblemToIncidentMapping", Join.LEFT_JOIN));
         Criteria existing = mappingSql.getCriteria();
         // The view query may come without criteria, so the mapping test either starts the
         // criteria or is ANDed onto them.
         if(existing == null) {
             // With the left join, a null PROBLEMID keeps only work orders that have no mapping
             // row, that is, incidents not linked to any problem.
             mappingSql.setCriteria(new Criteria(Column.getColumn("ProblemToIncidentMapping", "PROBLEMID"), null, QueryConstants.EQUAL));
         }
         else {
             mappingSql.setCriteria(existing.and(new Criteria(Column.getColumn("ProblemToIncidentMapping", "PROBLEMID"), null, QueryConstants.EQUAL)));
         }
         
         if("CATEGORY".equals(type) && catId!=null){
             Criteria crit = mappingSql.getCriteria();
             // The wos alias is not added in this method, so it has to exist in the base view
             // query.
             crit = crit.and(new Criteria(Column.getColumn("wos", "CATEGORYID"), catId, QueryConstants.EQUAL));
             mappingSql.setCriteria(crit);
         }
         logger.log(Level.FINE, "ITIL QUERY .... " + mappingSql);
         Long userID = HdServiceDeskUtil.getInstance().getUserId();
         Criteria siteCriteria = ProblemAndChangeUtil.getInstance().getSiteRestrictionCriteria(userID, "wo");
         if(siteCriteria != null) {
             // getCriteria is non-null here because the mapping criteria were always set above.
             mappingSql.setCriteria(mappingSql.getCriteria().and(siteCriteria));
         }
         // Catalog templates are excluded in every mode.
         mappingSql.setCriteria(mappingSql.getCriteria().and( new Criteria(Column.getColumn("wo", "IS_CATALOG_TEMPLATE"), false, QueryConstants.EQUAL) ));
         // The query returned is the rewritten one from RelationalAPI, not mappingSql itself.
         SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(mappingSql);
         logger.log(Level.FINE, "AssociateNewIncidentsController query is"+RelationalAPI.getInstance().getSelectSQL(qry));
        return qry;
    }
    
    
     @Override
    public String getTitle(ViewContext vc) {
         // The title is the product name whatever TYPE was requested.
         return SDDataManager.getInstance().getProductName();
    }
}
