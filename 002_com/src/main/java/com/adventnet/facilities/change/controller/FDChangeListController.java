/*
 * Builds the change list table. The query for the table's custom view is narrowed by the TYPE
 * parameter: open, closed, mine, unassigned, approval state or category. Search criteria replace
 * that filter when the view was forwarded from a search. updateViewModel gets this query from
 * fetchAndCacheSelectQuery, clones it and stores the clone in the session as CHANGE_QUERY, which
 * is the name the export action uses as its report title. It then fills a TableViewModel and sets
 * it on the view context. A view context that already holds cached data is left as it is.
 */
package com.adventnet.facilities.change.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDChangeListController extends  TableRetrieverAction{
    private static Logger logger = Logger.getLogger(FDChangeListController.class.getName());

    
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        // References are initialised before the cache check. When cached data exists the method
        // returns here, so neither the query nor the session's CHANGE_QUERY is rebuilt.
        initializeReferences();
        if(viewCtx.getCachedData() != null){
            return;
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();       
        // Key-value pairs from the view's dynamic variables, passed with the query to getViewData.
        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);//Used to get the key-value from the dynavariables.
        SelectQuery query = fetchAndCacheSelectQuery(viewCtx);
        query = (SelectQuery) query.clone();
        
        ViewData viewData = getViewData(query, viewCtx, criteriaMap);

        // The session keeps the filtered query so that a later export of the list can report on
        // the same rows.
        request.getSession().setAttribute("CHANGE_QUERY", query);
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        // State parameters are set after the model is in place, then the view's DCA is updated if
        // needed.
        setStateParameters(viewCtx, viewModel);
        updateDCAIfNecessary(viewCtx);
    }
    
     @Override
     public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) 
    throws Exception
    {
      
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        //Get the selectQuery
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
        SelectQuery query   = getSelectQuery(customViewId, viewCtx);
        
        String type         = viewCtx.getRequest().getParameter("TYPE");
        String changed      = viewCtx.getRequest().getParameter("CHANGED");
        Long userId         = (Long)viewCtx.getRequest().getSession().getAttribute("userID");
        // With CHANGED=true the chosen TYPE is saved as the account's CHANGE_VIEW preference; a
        // per-category view (OPEN_PR_CAT) is never saved.
        if(changed != null && "true".equals(changed) && !type.equals("OPEN_PR_CAT"))
        {
            UserPersonalizationAPI.setUserPreference("CHANGE_VIEW", WebClientUtil.getAccountId(), type);
        }
        Criteria existingCrit   = query.getCriteria();
        Criteria newCriteria    = null;
        
        // The request attribute wins over the view's state parameter; the value found is written
        // back to state so later requests of the same view keep it.
        String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
        if(forwardedFrom == null){
            forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
        }
        if(forwardedFrom != null){
            viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
        }
        logger.log(Level.INFO, "forwarded from : {0}", forwardedFrom);

        // No TYPE means ALL, which adds no filter of its own.
        if(type == null)
        {
            type = "ALL";
        }

        // Stages are looked up by name. "Open" filters below mean neither Completed nor Rejected,
        // and "closed" means Completed only, so rejected changes are never in a closed list.
        Long compID = SDUtil.getStageID("Completed");
        Long rejectedID = SDUtil.getStageID("Rejected");
        if(!type.equals("ALL"))
        {
            if(type.equals("OPEN"))
            {
                newCriteria = new Criteria(
                        new Column("ChangeDetails","STAGEID"), compID, QueryConstants.NOT_EQUAL);

                newCriteria = newCriteria.and(
                        new Criteria(new Column("ChangeDetails","STAGEID"), rejectedID, QueryConstants.NOT_EQUAL));
            }
            else if(type.equals("CLOSED"))
            {
               newCriteria = new Criteria(
                        new Column("ChangeDetails","STAGEID"), compID, QueryConstants.EQUAL);
            }
            else if(type.equals("MY_OPEN"))
            {
                // The MY_* filters compare TECHNICIANID with the userID session attribute.
                newCriteria = new Criteria(
                        new Column("ChangeDetails","STAGEID"), compID, QueryConstants.NOT_EQUAL);
                                newCriteria = newCriteria.and(new Criteria(
                        new Column("ChangeDetails","STAGEID"), rejectedID, QueryConstants.NOT_EQUAL));
                                newCriteria = newCriteria.and(new Criteria(
                        new Column("ChangeDetails","TECHNICIANID"), userId, QueryConstants.EQUAL));
            }
            else if(type.equals("UNASSIGNED"))
            {
                // Unassigned means no technician, whatever the stage.
                newCriteria = new Criteria(
                        new Column("ChangeDetails","TECHNICIANID"), null, QueryConstants.EQUAL);
            }
            else if(type.equals("MY_APPROVED"))
            {
                // MY_APPROVED and MY_UNAPPROVED differ only in APPR_STATUSID: equal to 2 for the
                // first, null for the second.
                newCriteria = new Criteria(
                        new Column("ChangeDetails","STAGEID"), compID, QueryConstants.NOT_EQUAL);
                                newCriteria = newCriteria.and(new Criteria(
                        new Column("ChangeDetails","STAGEID"), rejectedID, QueryConstants.NOT_EQUAL));
                                newCriteria = newCriteria.and(new Criteria(
                        new Column("ChangeDetails","TECHNICIANID"), userId, QueryConstants.EQUAL));
                                newCriteria = newCriteria.and(new Criteria(
                        new Column("ChangeDetails","APPR_STATUSID"), new Long(2), QueryConstants.EQUAL));
            }
            else if(type.equals("MY_UNAPPROVED"))
            {
                newCriteria = new Criteria(
                        new Column("ChangeDetails","STAGEID"), compID, QueryConstants.NOT_EQUAL);
                                newCriteria = newCriteria.and(new Criteria(
                        new Column("ChangeDetails","STAGEID"), rejectedID, QueryConstants.NOT_EQUAL));
                                newCriteria = newCriteria.and(new Criteria(
                        new Column("ChangeDetails","TECHNICIANID"), userId, QueryConstants.EQUAL));
                                newCriteria = newCriteria.and(new Criteria(
                        new Column("ChangeDetails","APPR_STATUSID"), null, QueryConstants.EQUAL));
            }
            else if(type.equals("MY_CLOSED"))
            {
               newCriteria = new Criteria(
                        new Column("ChangeDetails","STAGEID"), compID, QueryConstants.EQUAL);

                newCriteria = newCriteria.and(new Criteria(
                        new Column("ChangeDetails","TECHNICIANID"), userId, QueryConstants.EQUAL));
            }
            else if(type.equals("OPEN_PR_CAT"))
            {
                // CATEGORYID is parsed to a Long here; a missing or non-numeric value throws
                // NumberFormatException.
                newCriteria = new Criteria(
                        new Column("ChangeDetails","CATEGORYID"),
                        new Long(viewCtx.getRequest().getParameter("CATEGORYID")), 
                        QueryConstants.EQUAL);
                        
                Criteria newCriteria1 = new Criteria(
                        new Column("ChangeDetails","STAGEID"), compID, QueryConstants.NOT_EQUAL);

                newCriteria1 = newCriteria1.and(new Criteria(
                        new Column("ChangeDetails","STAGEID"), rejectedID, QueryConstants.NOT_EQUAL));
                newCriteria = newCriteria.and(newCriteria1);
            }
            else if(type.equals("CLOSED_PR_CAT"))
            {
                newCriteria = new Criteria(
                        new Column("ChangeDetails","CATEGORYID"),
                        new Long(viewCtx.getRequest().getParameter("CATEGORYID")), 
                        QueryConstants.EQUAL);
                newCriteria = newCriteria.and(new Criteria(new Column("ChangeDetails","STAGEID"), compID, QueryConstants.EQUAL));
            } 
        }
          // The category is kept in view state whenever it is given, whatever the TYPE.
          if(viewCtx.getRequest().getParameter("CATEGORYID")!=null)
        {
            viewCtx.setStateParameter("CATEGORYID", viewCtx.getRequest().getParameter("CATEGORYID"));
        }
          
         if(forwardedFrom != null){
            // A forwarded search replaces the filter built from TYPE with the search criteria for
            // changes.
            newCriteria = ProblemAndChangeUtil.getInstance().getSearchCriteria("Change", forwardedFrom);
         }
        // With no criteria on the view's query, the new filter is used alone; otherwise the two
        // are joined with AND.
        if(existingCrit == null)
        {
            existingCrit = newCriteria;
        }
        else
        {
            existingCrit = existingCrit.and(newCriteria);
        }       
        
        query.setCriteria(existingCrit);
        return query;
    }

    /**
     * The page title is the product name, not anything tied to the change list.
     */
    public String getTitle(ViewContext vc) {
        SDDataManager util=SDDataManager.getInstance();
        return util.getProductName();
    }
    
}
