/*
 * Builds the list query for additional fields, restricted to the attributes of one CI type chosen
 * by filterType.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AdditionalFieldListViewController extends SDTableRetrieverAction {

    private static Logger logger = Logger.getLogger(AdditionalFieldListViewController.class.getName());

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", "CVNAME");
        SelectQuery query = getSelectQuery(customViewId, viewCtx);
        String filterType = "people";//default view
        // filterType comes from the request parameter first, then the request attribute set by
        // AdditionalFieldAction, then the view's saved state, defaulting to people. Saving it back
        // keeps the choice on later requests such as paging.
        if (viewCtx.getRequest().getParameter("filterType") != null) {
            filterType = viewCtx.getRequest().getParameter("filterType");
        } else if (viewCtx.getRequest().getAttribute("filterType") != null) {
            filterType = (String) viewCtx.getRequest().getAttribute("filterType");
        } else if (viewCtx.getStateParameter("filterType") != null) {
            filterType = (String) viewCtx.getStateParameter("filterType");
        }

        viewCtx.setStateParameter("filterType", filterType);
        Long ciTypeId;
                // These four names, compared ignoring case, go through getEditedCIType before the
                // ID lookup; any other value is used as the CI type name itself.
                if (("people".equalsIgnoreCase(filterType)) || ("Technician".equalsIgnoreCase(filterType)) || ("Requester".equalsIgnoreCase(filterType)) || ("Account".equalsIgnoreCase(filterType)))
                {
                ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType(filterType));
                }
                else
                {
                ciTypeId = CMDBUtil.getInstance().getCITypeId(filterType);
                }
        // Sets the query's criteria so only CITYPEATTRIBUTE rows for the resolved CI type are
        // listed.
        Criteria crit = new Criteria(Column.getColumn("CITYPEATTRIBUTE", "CITYPEID"), ciTypeId, QueryConstants.EQUAL);
        query.setCriteria(crit);
        logger.log(Level.INFO, "THE QUERYYYYYYYYYYCCCC ==" + RelationalAPI.getInstance().getSelectSQL(query));
        return query;
    }
}
