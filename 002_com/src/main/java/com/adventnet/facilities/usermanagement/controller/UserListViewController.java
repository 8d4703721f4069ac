/*
 * Builds the query for a list of users from optional filters. A keyword search (forwardedFrom) and
 * a first-name prefix (startsWith) each come from a request attribute or, failing that, the view's
 * state, and are combined into one search criteria. SITEID, BUILDINGID and FLOORID parameters and
 * a saved _MyView filter form a second criteria. Both are ANDed and handed to a private
 * getSelectQuery, which starts from the all-users query and left-joins UserLocation and
 * HelpDeskCrew. getTitle returns the product name.
 */
package com.adventnet.facilities.usermanagement.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UserListViewController extends TableRetrieverAction
{
    private static Logger logger = Logger.getLogger(UserListViewController.class.getName());
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
    {
        logger.log(Level.INFO, "Fetching select query for requester called.");
        Criteria c = null;
        Criteria existingCrit=null;
        boolean search = false;
        // The request attribute wins over the stored state parameter, so a new search from a
        // forward replaces the one kept from an earlier request of this view.
        String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
        if(forwardedFrom == null){
            forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
        }
        if(forwardedFrom != null){
            forwardedFrom = forwardedFrom.trim();
            // Saving the trimmed value as a state parameter keeps the search applied when the view
            // is requested again without the attribute.
            viewCtx.setStateParameter("forwardedFrom",forwardedFrom);
            c = getSearchCriteria(forwardedFrom);
            search = true;
        }
        logger.log(Level.INFO,"forwarded from : {0}",forwardedFrom);
        String contextSearch = (String)viewCtx.getRequest().getAttribute("startsWith");
        if(contextSearch == null){
            contextSearch = (String) viewCtx.getStateParameter("startsWith");
        }
        if(contextSearch != null){
            contextSearch = contextSearch.trim();
            viewCtx.setStateParameter("startsWith",contextSearch);
            Criteria startCriteria = getStartSearchCriteria(contextSearch);
            // A prefix search on its own becomes c; alongside a keyword search the two are ANDed,
            // so both must match.
            c = (c == null) ? startCriteria : c.and(startCriteria);
            search = true;
        }
        logger.log(Level.INFO,"startsWith from : {0}",contextSearch);
        String searchID=null;
        //Filter for Site
        if(viewCtx.getRequest().getParameter("SITEID")!=null){
            searchID = viewCtx.getRequest().getParameter("SITEID");
              // Location filters go into existingCrit and stay apart from the search criteria in c
              // until the return statement joins them.
              Criteria cs = new Criteria(new Column("UserLocation","SITEID"), searchID, QueryConstants.EQUAL,false);
              if(existingCrit!=null){
              existingCrit=existingCrit.and(cs);
              }
              else{
                  existingCrit=cs;
              }
        }
       
        // Building and floor follow the same pattern; each parameter present adds one more
        // equality, so SITEID and FLOORID given together require both to match.
        if(viewCtx.getRequest().getParameter("BUILDINGID")!=null){
            searchID = viewCtx.getRequest().getParameter("BUILDINGID");
              Criteria cs = new Criteria(new Column("UserLocation","BUILDINGID"), searchID, QueryConstants.EQUAL,false);
              if(existingCrit!=null){
              existingCrit=existingCrit.and(cs);
              }
              else{
                  existingCrit=cs;
              }
        }
        
        if(viewCtx.getRequest().getParameter("FLOORID")!=null){
            searchID = viewCtx.getRequest().getParameter("FLOORID");
              Criteria cs = new Criteria(new Column("UserLocation","FLOORID"), searchID, QueryConstants.EQUAL,false);
              if(existingCrit!=null){
              existingCrit=existingCrit.and(cs);
              }
              else{
                  existingCrit=cs;
              }
        }
        // a saved filter of the contacts (CustomFilter.do?mid=9), the view "<query id>_MyView" of ContactListView.do
        String viewName = viewCtx.getRequest().getParameter("viewName");
        // Only view names ending in _MyView are treated as saved filters; any other viewName value
        // adds nothing.
        if(viewName != null && viewName.endsWith("_MyView")){
              Criteria cs = SelectQueryUtil.getMyViewCriteria(viewName, new Column("aaauser", "USER_ID"), "USER_ID");
              existingCrit = existingCrit == null ? cs : existingCrit.and(cs);
        }
        // the search's (or the first letter's) criteria with the location's
        return getSelectQuery(c == null ? existingCrit : existingCrit == null ? c : existingCrit.and(c));
    }
    private Criteria getStartSearchCriteria(String startsWith) throws Exception
    {
        // The appended * is the wildcard of the LIKE criterion, so 'Jo' becomes 'Jo*' and matches
        // first names starting with Jo.
        String keyword = startsWith + "*";
        return new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE,false);
    }
    private Criteria getSearchCriteria(String forwardedFrom) throws Exception
    {
        return  AdminSelectQueryUtil.getInstance().getUserSearchCriteria(forwardedFrom);
    }
    private SelectQuery getSelectQuery(Criteria c)throws Exception
    {
        logger.log(Level.INFO,"Before getting SelectQuery");
        SelectQuery sq = null;
        Criteria criteria = new Criteria(new Column("GlobalConfig", "CATEGORY"), "RequesterFeatures", QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), "RequesterSearch", QueryConstants.EQUAL));
        String userSearchFltr = (String) DBUtilities.getInstance().getResultObject("GlobalConfig", criteria, "PARAMVALUE");
        logger.log(Level.INFO," userSearchFltr >>>>>>>>>>>>>>>>>>> "+userSearchFltr);
         // The base is the all-users query from AdminSelectQueryUtil with the combined criteria c,
         // which is null when no filter was given.
         sq = AdminSelectQueryUtil.getInstance().getAllUserSelectQuery(c);
        String[] baseTableColumns9 = new String[] {
            "USER_ID"
        };
        String[] referencedTableColumns9 = new String[] {
            "USERID"
        };
        // A left join keeps users without a UserLocation row; their location columns come back
        // null, so any SITEID, BUILDINGID or FLOORID filter drops them.
        Join join9 = new Join("AaaUser",
            "UserLocation", baseTableColumns9,
            referencedTableColumns9, Join.LEFT_JOIN);
        sq.addJoin(join9);
        sq.addSelectColumn(new Column("UserLocation", "*"));
        // a technician's row tells him apart (TechID, his HelpDeskCrew row: the list's Edit opens his form, RequesterQueryLinkTransformer)
        sq.addJoin(new Join("AaaUser", "HelpDeskCrew", new String[] {"USER_ID"}, new String[] {"TECHNICIANID"}, Join.LEFT_JOIN));
        // Through the left join, TechID is null for users with no HelpDeskCrew row.
        sq.addSelectColumn(new Column("HelpDeskCrew", "TECHNICIANID", "TechID"));
        sq.addSelectColumn(new Column("Requester_Fields", "*"));
        
        logger.log(Level.INFO,"SelectQuery framed for fetching workorder view : {0}",sq);
        // The returned query is the one RelationalAPI.getModifiedQuery hands back, not sq itself.
        SelectQuery qry  = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
        RelationalAPI.getInstance().getSelectSQL(qry);
        return qry;
    }

    public String getTitle(ViewContext vc)
    {
        return   SDDataManager.getInstance().getProductName();
    }

}
