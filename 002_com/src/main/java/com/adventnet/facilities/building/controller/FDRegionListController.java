/*
 * Builds the site list query and turns it into a table model. The query is narrowed by a REGIONID
 * request parameter and, for any session user type other than Technician, by the user's own site.
 * updateViewModel drives the flow: it calls fetchAndCacheSelectQuery, runs a clone of the result
 * through RelationalAPI, stores the final query in the local cache under SITE_QUERY, and installs
 * a new TableViewModel on the view context. Both methods read the same request and session through
 * the ViewContext.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FDRegionListController extends TableRetrieverAction {

    private static Logger logger = Logger.getLogger(FDRegionListController.class.getName());

    /**
     * Starts from the query of the custom view id found in the ACTableViewConfig row, value 2. It
     * then layers request- and session-based conditions on top of whatever criteria that query
     * already carries.
     */
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {

        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
        SelectQuery query = getSelectQuery(customViewId, viewCtx);
        String regionID = viewCtx.getRequest().getParameter("REGIONID");
        Criteria existingCrit = query.getCriteria();
        Criteria newCriteria = null;
        System.out.println("Inside FDRegionListController Query is " + query);
        // Without a REGIONID parameter no region condition is built, and newCriteria stays null at
        // this point.
        if (regionID != null) {
            newCriteria = new Criteria(new Column("SiteDefinition", "REGIONID"), regionID, QueryConstants.EQUAL);
        }
        HttpSession session = viewCtx.getRequest().getSession();
        String utype = (String) session.getAttribute("userType");
        // A missing userType skips site scoping entirely. Any non-null type except the exact
        // string Technician is limited to a single site.
        if (utype != null) {
            if (!utype.equals("Technician")) {
                HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
                // siteID comes from the helper's map as a Long. If it is absent, the condition
                // compares SITEID with null.
                Long siteID = (Long) UserSiteDetails.get("siteID");
                Criteria c2 = new Criteria(new Column("SiteDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
                System.out.println("Inside FDRegionListController newCriteria:::::; " + newCriteria);
                // Example: REGIONID=3 from a non-Technician at site 10 gives REGIONID = 3 AND
                // SITEID = 10. Without the parameter, only SITEID = 10 remains.
                if (newCriteria != null) {
                    newCriteria = newCriteria.and(c2);
                } else {
                    newCriteria = c2;
                }
            }
        }

        // New conditions are ANDed onto the view's own criteria instead of replacing them. When
        // the view has none, the new ones are used as they are, which can be null.
        if (existingCrit == null) {
            existingCrit = newCriteria;
        } else {
            existingCrit = existingCrit.and(newCriteria);
        }
        query.setCriteria(existingCrit);
        System.out.println("Inside FDRegionListController End Query is " + query);
        return query;
    }

    /**
     * The page title is the product name, whatever the view context holds.
     */
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }

    /**
     * Builds and installs the table model. If the context already holds cached data, it returns
     * before any query is built.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        initializeReferences();
        if (viewCtx.getCachedData() != null) {
            return;
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();
        // Custom criteria are read from the view configuration and the request before the query is
        // built, and are passed separately to getViewData.
        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
        SelectQuery query = fetchAndCacheSelectQuery(viewCtx);
        logger.log(Level.INFO,"query:::::::::{0}",query);
        // The query is cloned so that getModifiedQuery receives a copy, not the object that
        // fetchAndCacheSelectQuery returned.
        query = (SelectQuery) query.clone();
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(qry);
        ViewData viewData = getViewData(qry, viewCtx, criteriaMap);
        Long userId = FDServiceDeskUtil.getInstance().getAccountId();
        UserPersonalizationAPI.getUserPreference("SITE_QUERY", userId);
        System.out.println("FDRegionListController - updateViewModel - Final qry : "+qry);
        // The modified query, not the unmodified one, is what gets cached under SITE_QUERY for
        // this request.
        FDServiceDeskUtil.getInstance().setToLocalCache("SITE_QUERY",qry,request);
        logger.log(Level.INFO,"Final Query::::::::::{0}",qry);
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        // The model is initialised before its transformer context receives the request and before
        // it is set on the view context. State parameters and the DCA update run last, once the
        // model is in place.
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        setStateParameters(viewCtx, viewModel);
        updateDCAIfNecessary(viewCtx);
    }
}
