/*
 * Builds the room list query from the view's configured query. Rows are filtered by building or
 * floor IDs, taken from the request or, failing that, from the session. Requester users are also
 * limited to the buildings of their site. The configured criteria are first replaced with a
 * UserLocation USERID comparison against null, and all later conditions are ANDed onto it. Only
 * fetchAndCacheSelectQuery and getTitle are overridden, so building the model is left to the
 * inherited TableRetrieverAction code.
 */
package com.adventnet.facilities.building.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class FDRoomListController extends TableRetrieverAction {

    private static Logger logger = Logger.getLogger(FDRoomListController.class.getName());

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {

        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
        SelectQuery query = getSelectQuery(customViewId, viewCtx);
        // This overwrites whatever criteria the configured query had, so existingCrit read below
        // is this USERID-against-null condition.
        Column col = new Column("UserLocation", "USERID");
        Criteria c = new Criteria(col, null, QueryConstants.EQUAL);
        query.setCriteria(c);
        String buildingID = viewCtx.getRequest().getParameter("BUILDINGID");
        String floorID = viewCtx.getRequest().getParameter("FLOORID");
        // Request parameters take precedence. The session values SPACEBUILDINGID and SPACEFLOORID
        // are used only as fallbacks, and they must be Long because they are cast before toString.
        if ((buildingID == null) && (viewCtx.getRequest().getSession().getAttribute("SPACEBUILDINGID") != null)) {
            buildingID = ((Long) viewCtx.getRequest().getSession().getAttribute("SPACEBUILDINGID")).toString();
        }
        if ((floorID == null) && (viewCtx.getRequest().getSession().getAttribute("SPACEFLOORID") != null)) {
            floorID = ((Long) viewCtx.getRequest().getSession().getAttribute("SPACEFLOORID")).toString();
        }
        Criteria existingCrit = query.getCriteria();
        Criteria newCriteria = null;
        System.out.println("Inside FDRoomListController Query is " + query);
        if (buildingID != null) {
            if (buildingID != null) {
                newCriteria = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), buildingID, QueryConstants.EQUAL);
            }
        }
        // A floor ID, when present, takes the place of any building condition set just above
        // instead of being combined with it. For example, BUILDINGID=4 and FLOORID=9 yield only
        // FLOORID = 9.
        if (floorID != null) {
            newCriteria = new Criteria(new Column("RoomDefinition", "FLOORID"), floorID, QueryConstants.EQUAL);
        }
        HttpSession session = viewCtx.getRequest().getSession();
        String utype = (String) session.getAttribute("userType");
        if (utype != null) {
            // Only the exact type Requester is restricted here. Other user types see rooms in any
            // building that matches the request filters.
            if (utype.equals("Requester")) {
                HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
                Long siteID = (Long) UserSiteDetails.get("siteID");
                if (siteID != null) {
                    //get all building corresponding to the siteIDs and set the criteria
                    Hashtable bHash = FDAssetUtil.getInstance().getAllBuildingsForSite(siteID);
                    Criteria c0 = null;
                    // Each building key of the site becomes an OR'd equality; for example,
                    // buildings 2 and 5 give BUILDINGID = 2 OR BUILDINGID = 5. A site with no
                    // buildings leaves c0 null and adds no restriction.
                    for (Iterator j = bHash.keySet().iterator(); j.hasNext();) {
                        Long bId = (Long) j.next();
                        logger.log(Level.INFO,"bId :::::::{0}",bId);
                        Criteria bCrit = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bId, QueryConstants.EQUAL);
                        if (c0 != null) {
                            c0 = c0.or(bCrit);
                        } else {
                            c0 = bCrit;
                        }
                    }
                    // The site's building list is ANDed with any building or floor filter. For
                    // example, FLOORID=9 with buildings 2 and 5 gives FLOORID = 9 AND (BUILDINGID
                    // = 2 OR BUILDINGID = 5).
                    if (c0 != null) {
                        if (newCriteria != null) {
                            newCriteria = newCriteria.and(c0);
                        } else {
                            newCriteria = c0;
                        }
                    }
                } else {
                    // A requester with no site gets BUILDINGID compared with null, ANDed with any
                    // building or floor filter.
                    Criteria c0 = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), null, QueryConstants.EQUAL);
                    if (newCriteria != null) {
                        newCriteria = newCriteria.and(c0);
                    } else {
                        newCriteria = c0;
                    }
                }
            }
        }
        // All conditions built above are ANDed onto the USERID condition set at the top of the
        // method.
        if (existingCrit == null) {
            existingCrit = newCriteria;
        } else {
            existingCrit = existingCrit.and(newCriteria);
        }
        Criteria c1 = null;
        if (existingCrit != null) {
            if (c1 != null) {
                existingCrit = existingCrit.and(c1);
            }
            query.setCriteria(existingCrit);
        } else if (c1 != null) {
            query.setCriteria(c1);
        }
        System.out.println("Inside FDRoomListController End Query is " + query);
        return query;
    }

    /**
     * The page title is the product name, whatever the view context holds.
     */
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }
}
