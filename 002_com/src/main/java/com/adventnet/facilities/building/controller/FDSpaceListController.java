/*
 * Builds a list query in which Requester users see only rows of their own regions, then turns it
 * into the table model. updateViewModel calls fetchAndCacheSelectQuery, runs a clone through
 * RelationalAPI, caches the final query under REGION_QUERY, and installs a new TableViewModel on
 * the view context.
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

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FDSpaceListController extends TableRetrieverAction {

    private static Logger logger = Logger.getLogger(FDSpaceListController.class.getName());

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {

        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
        // The query comes from the custom view id found in the ACTableViewConfig row, value 2, and
        // keeps its own criteria as the base.
        SelectQuery query = getSelectQuery(customViewId, viewCtx);
        Criteria existingCrit = query.getCriteria();
        Criteria newCriteria = null;
        HttpSession session = viewCtx.getRequest().getSession();
        String utype = (String) session.getAttribute("userType");
        if (utype != null) {
            // Only the exact type Requester is scoped here; any other or missing type leaves
            // newCriteria null.
            if (utype.equals("Requester")) {
                Hashtable userRegionHash = FDAssetUtil.getInstance().getRegionForUser(viewCtx.getRequest());
                // Each region key from the helper is OR'd in. For example, regions 5 and 7 give
                // REGIONID = 5 OR REGIONID = 7.
                for (Enumeration en = userRegionHash.keys(); en.hasMoreElements();) {
                    Object key = en.nextElement();
                    logger.log(Level.INFO,"Region ID={0}",key);
                    Criteria userCriteria = new Criteria(new Column("RegionDefinition", "REGIONID"), key, QueryConstants.EQUAL);
                    newCriteria = (newCriteria == null) ? userCriteria : newCriteria.or(userCriteria);
                }
                // A requester with no regions gets REGIONID compared with null rather than no
                // filter at all.
                if (newCriteria == null) {
                    Criteria userCriteria = new Criteria(new Column("RegionDefinition", "REGIONID"), null, QueryConstants.EQUAL);
                    newCriteria = userCriteria;
                }
            }
        }
        // The region filter is ANDed onto the view's own criteria, or used alone when the view has
        // none.
        if (existingCrit == null) {
            existingCrit = newCriteria;
        } else {
            existingCrit = existingCrit.and(newCriteria);
        }
        query.setCriteria(existingCrit);

        return query;
    }

    /**
     * The page title is the product name, whatever the view context holds.
     */
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }

    /**
     * Skips all work when the context already holds cached data. Otherwise it builds, caches and
     * installs the model.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        initializeReferences();
        if (viewCtx.getCachedData() != null) {
            return;
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();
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
        UserPersonalizationAPI.getUserPreference("REGION_QUERY", userId);
        // The modified query, not the raw one, is stored under REGION_QUERY for this request.
        FDServiceDeskUtil.getInstance().setToLocalCache("REGION_QUERY", qry, request);
        logger.log(Level.INFO,"Final Query::::::::::{0}",qry);
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        // The model is initialised before its transformer context receives the request and before
        // it is set on the view context. State parameters and the DCA update run after that.
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        setStateParameters(viewCtx, viewModel);
        updateDCAIfNecessary(viewCtx);
    }
}
