/*
 * Builds the query behind a table view filtered on FloorDefinition columns, then turns its result
 * into the view model. updateViewModel drives the flow by calling fetchAndCacheSelectQuery. That
 * method starts from the configured query and narrows it using the BUILDINGID, LEVEL1TYPEID and
 * BID request parameters, the LEVEL2TYPEID and userType session attributes, and the user's site.
 * The finished query is passed through RelationalAPI, stored in the local cache under
 * SPACE_FLOOR_QUERY and used to fill a TableViewModel that is set on the ViewContext.
 */
package com.adventnet.facilities.building.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FDBuildingListController extends TableRetrieverAction {
    
    private static Logger logger = Logger.getLogger(FDBuildingListController.class.getName());
    /**
     * Starts from the query for the view's configured custom view and builds newCriteria from the
     * request and session. It ANDs that onto any criteria the query already has, and for users
     * other than Technicians it also ANDs a BuildingDefinition.SITEID match. The returned query is
     * the object getSelectQuery gave, with its criteria replaced.
     */
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
        SelectQuery query = getSelectQuery(customViewId, viewCtx);
        String buildingID = viewCtx.getRequest().getParameter("BUILDINGID");
        String level2TypeID = viewCtx.getRequest().getParameter("LEVEL1TYPEID");
        logger.log(Level.INFO, "viewCtx.getRequest().getSession().getAttribute(LEVEL2TYPEID)::::::::{0}", viewCtx.getRequest().getSession().getAttribute("LEVEL2TYPEID"));
        // A LEVEL1TYPEID request parameter wins, and the LEVEL2TYPEID session attribute is used
        // only when that parameter is absent. The attribute is cast to String, so a non-String
        // value there throws ClassCastException.
        if ((level2TypeID==null) && (viewCtx.getRequest().getSession().getAttribute("LEVEL2TYPEID")!=null)) {
            level2TypeID=(String)viewCtx.getRequest().getSession().getAttribute("LEVEL2TYPEID");
        } 
        String bID = viewCtx.getRequest().getParameter("BID");
        
        Criteria existingCrit = query.getCriteria();
        System.out.println(query);
        System.out.println(existingCrit);
        // newCriteria stays null until a filter applies. Most steps below start it or AND onto it,
        // but the null-site step ORs onto it and the BID step replaces it.
        Criteria newCriteria = null;
        String notnull = "NOT NULL";
        
        if(buildingID != null){
            newCriteria = new Criteria(new Column("FloorDefinition", "BUILDINGID"), buildingID, QueryConstants.EQUAL);
        }
        if(level2TypeID!=null){
            if(newCriteria != null){
                newCriteria = newCriteria.and(new Criteria(new Column("FloorDefinition", "LEVEL2ID"), level2TypeID, QueryConstants.EQUAL));
            }
            else{
                newCriteria = new Criteria(new Column("FloorDefinition", "LEVEL2ID"), level2TypeID, QueryConstants.EQUAL);
            }
        }
                
        HttpSession session = viewCtx.getRequest().getSession();
        String utype =  (String)session.getAttribute("userType");
        // Users with a userType other than "Technician" have the filter combined with their site's
        // buildings. A null userType skips this block.
        if((utype!=null) && (!utype.equals("Technician"))){ 
            HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
            Long siteID = (Long)UserSiteDetails.get("siteID");
            if(siteID !=null)
            {
            Hashtable bHash = FDAssetUtil.getInstance().getAllBuildingsForSite(siteID);
            Criteria siteCrit = null;
            // Example with site buildings 5 and 7. With no BUILDINGID, siteCrit becomes BUILDINGID
            // = 5 OR BUILDINGID = 7. With BUILDINGID 7, only BUILDINGID = 7 is ANDed in. With
            // BUILDINGID 9, no building matches and the loop adds nothing, so only the earlier
            // BUILDINGID = 9 filter remains.
            for (Iterator j = bHash.keySet().iterator(); j.hasNext();) {
                Long bId = (Long)j.next();
                logger.log(Level.INFO, "bId :::::::{0}", bId);
                // buildingID must parse as a long here. When it is given, only the matching
                // building of the site is ANDed in; otherwise the site's buildings are ORed
                // together and ANDed with the filter.
                if(buildingID != null){
                 if(bId.equals(new Long(buildingID)))
                 {
                    Criteria c0 = new Criteria(new Column("FloorDefinition", "BUILDINGID"), bId, QueryConstants.EQUAL);
                    if(newCriteria != null){
                            newCriteria = newCriteria.and(c0);
                    }
                    else{
                            newCriteria = c0;
                    }
                 }
                   }
                else
                   {
                    Criteria c0 = new Criteria(new Column("FloorDefinition", "BUILDINGID"), bId, QueryConstants.EQUAL);
                    if(siteCrit != null){
                            siteCrit = siteCrit.or(c0);
                    }
                    else{
                            siteCrit = c0;
                    }
                 }
              }
            // siteCrit is only set when no BUILDINGID was given; a site with no buildings leaves
            // it null and adds nothing.
            if(siteCrit != null){
                    newCriteria = (newCriteria != null) ? newCriteria.and(siteCrit) : siteCrit;
            }
            }
            else
              {
                 // When the user has no site, FloorDefinition.BUILDINGID = null is ORed onto the
                 // filter rather than ANDed, so rows with a null building match alongside whatever
                 // the filter already selects.
                 Criteria c0 = new Criteria(new Column("FloorDefinition", "BUILDINGID"), null, QueryConstants.EQUAL);
                 if(newCriteria != null){
                         newCriteria = newCriteria.or(c0);
                 }
                 else{
                         newCriteria = c0;
                 }
              }
           }
        // A BID parameter discards everything built into newCriteria so far, including the site's
        // building filter. It keeps only rows of that building with a null UserLocation.USERID, a
        // non-null building and a non-null RoomDefinition.FLOORID. The site match added after the
        // merge still applies.
        if (bID!=null) {
                System.out.println("Inside BID IS "+bID);
                        Criteria c = null;
                        Criteria c1=null;
                        c = new Criteria(new Column("FloorDefinition", "BUILDINGID"), bID, QueryConstants.EQUAL);
                        c1 = new Criteria(new Column("UserLocation", "USERID"),null, QueryConstants.EQUAL);
                        newCriteria = c.and(c1);
                        Criteria c2 = new Criteria(new Column("FloorDefinition", "BUILDINGID"),null, QueryConstants.NOT_EQUAL);
                        newCriteria = newCriteria.and(c2);
                        Criteria c3 = new Criteria(new Column("RoomDefinition", "FLOORID"),null, QueryConstants.NOT_EQUAL);
                        newCriteria = newCriteria.and(c3);
        } 
        
        // The request filter is ANDed onto the criteria already on the configured query, or used
        // alone when the query has none.
        if (existingCrit == null) {
            existingCrit = newCriteria;
        } else {
            existingCrit = existingCrit.and(newCriteria);
        }
        // getSiteForUser is called again here, and the SITEID criterion is built from whatever
        // siteID it returns, with no null check in this block.
        if((utype!=null) && (!utype.equals("Technician"))){
           HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
           Long siteID = (Long)UserSiteDetails.get("siteID");
           Criteria c2 = new Criteria(new Column("BuildingDefinition", "SITEID"),siteID,QueryConstants.EQUAL);
        System.out.println("Inside FDBuildingListController existingCrit:::::; " + existingCrit);
                if(existingCrit != null){
                existingCrit = existingCrit.and(c2);
                }
                else{
                existingCrit = c2;
                }
        }
        // When neither the configured query nor any step produced criteria, the query is returned
        // as getSelectQuery built it.
        if (existingCrit != null) {
            query.setCriteria(existingCrit);
        }
        System.out.println("Query before end is "+query);
        return query;
    }
    /**
     * The view title is the product name, whatever the request holds.
     */
    public String getTitle(ViewContext vc){
        return SDDataManager.getInstance().getProductName();
    }
    
    /**
     * Fills the ViewContext with a TableViewModel for the current request. It returns early when
     * the context already holds cached data, so fetchAndCacheSelectQuery and the cache write only
     * run on a fresh build.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        initializeReferences();
        if (viewCtx.getCachedData() != null) {
            return;
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();
        // The custom criteria map is read from the view configuration and the request before the
        // query is built, and is then passed to getViewData along with the query.
        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
        SelectQuery query = fetchAndCacheSelectQuery(viewCtx);
        logger.log(Level.INFO, "query:::::::::{0}", query);
        // The query is cloned before RelationalAPI rewrites it, so the object returned by
        // fetchAndCacheSelectQuery is not the one handed to getModifiedQuery.
        query = (SelectQuery) query.clone();
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(qry);
        ViewData viewData = getViewData(qry, viewCtx, criteriaMap);
        Long userId = FDServiceDeskUtil.getInstance().getAccountId();
        UserPersonalizationAPI.getUserPreference("SPACE_FLOOR_QUERY", userId);
        // The rewritten query, not the clone, is stored under SPACE_FLOOR_QUERY for this request,
        // so later readers of that key get the query that produced this table.
        FDServiceDeskUtil.getInstance().setToLocalCache("SPACE_FLOOR_QUERY", qry, request);
        logger.log(Level.INFO, "Final Query::::::::::{0}", qry);
        // The model is initialised and given the request before it is set on the context;
        // setStateParameters and updateDCAIfNecessary then run against a context that already
        // holds it.
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        setStateParameters(viewCtx, viewModel);
        updateDCAIfNecessary(viewCtx);
    }
    
}
