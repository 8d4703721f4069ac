/*
 * Builds the query behind a table view over RoomDefinition, FloorDefinition and related location
 * tables, then turns its result into the view model. updateViewModel calls
 * fetchAndCacheSelectQuery, which reads its scope from request parameters, the Move and
 * forwardedFrom request attributes, and session attributes. It adds left joins to UserLocation and
 * to the site and region tables as that scope needs, then ANDs the resulting criteria onto the
 * configured query. The final query is rewritten by RelationalAPI, cached under SPACE_ROOM_QUERY
 * and used to build the TableViewModel.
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
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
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

public class FDFloorListController extends TableRetrieverAction {

    private static Logger logger = Logger.getLogger(FDFloorListController.class.getName());

    /**
     * Joins are added first so the criteria built later can reference UserLocation, SiteDefinition
     * and RegionDefinition columns. Only one scope branch contributes its criteria: building wins
     * over site, site wins over region, and the Move search runs only when none of the three is
     * set.
     */
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
        SelectQuery query = getSelectQuery(customViewId, viewCtx);
        logger.log(Level.INFO, "query:::in FDFloorListController::::::{0}", query);
        String floorID = null;
        // Records whether the RoomDefinition to UserLocation left join has been added, so the FID
        // step below only adds it when no earlier step did.
        boolean userLocationJoined = false;

        if (viewCtx.getRequest().getParameter("FLOORID") != null) {
            floorID = viewCtx.getRequest().getParameter("FLOORID");
            // The vacancy join is added only when FLOORID is also present.
            if (viewCtx.getRequest().getParameter("vacancy") != null) {
                String joinCol1[] = {"ROOMID"};
                Join j = new Join("RoomDefinition", "UserLocation", joinCol1, joinCol1, Join.LEFT_JOIN);
                query.addJoin(j);
                userLocationJoined = true;
            }
        }

        String level3TypeID = viewCtx.getRequest().getParameter("LEVEL3TYPEID");
        logger.log(Level.INFO, "viewCtx.getRequest().getSession().getAttribute(LEVEL3TYPEID)::::::::{0}", viewCtx.getRequest().getSession().getAttribute("LEVEL3TYPEID"));
        // The request parameter is used first, then the LEVEL3TYPEID session attribute, which must
        // be a String.
        if ((level3TypeID == null) && (viewCtx.getRequest().getSession().getAttribute("LEVEL3TYPEID") != null)) {
            level3TypeID = (String) viewCtx.getRequest().getSession().getAttribute("LEVEL3TYPEID");
        }
        String bID = null;
        String sID = null;
        String rID = null;
        String move = null;
        String searchText = null;

        if (viewCtx.getRequest().getParameter("SITEID") != null) {
            sID = viewCtx.getRequest().getParameter("SITEID");
        }
        // For both site and building, a request parameter takes precedence over the session.
        // Otherwise the SPACESITEID or SPACEBUILDINGID session attribute is used; it must hold a
        // Long and is turned into its decimal string. For example, a session SPACEBUILDINGID of 12
        // with no BUILDINGID parameter gives bID "12".
        if (sID == null && viewCtx.getRequest().getSession().getAttribute("SPACESITEID") != null) {
            sID = ((Long) viewCtx.getRequest().getSession().getAttribute("SPACESITEID")).toString();
        }

        if (viewCtx.getRequest().getParameter("BUILDINGID") != null) {
            bID = viewCtx.getRequest().getParameter("BUILDINGID");
        }
        if (bID == null && viewCtx.getRequest().getSession().getAttribute("SPACEBUILDINGID") != null) {
            bID = ((Long) viewCtx.getRequest().getSession().getAttribute("SPACEBUILDINGID")).toString();
        }

        // With purpose, the joins depend on scope. Building needs only UserLocation. Site adds
        // SiteDefinition. Region adds SiteDefinition and RegionDefinition, so the criteria below
        // can reference those tables. The site branch uses the site id from the request or the
        // session.
        if (viewCtx.getRequest().getParameter("purpose") != null) {
            if (bID != null) {
                bID = viewCtx.getRequest().getParameter("BUILDINGID") != null ? viewCtx.getRequest().getParameter("BUILDINGID") : bID;
                String joinCol1[] = {"ROOMID"};
                Join j = new Join("RoomDefinition", "UserLocation", joinCol1, joinCol1, Join.LEFT_JOIN);
                query.addJoin(j);
            } else if (sID != null) {
                String joinCol1[] = {"SITEID"};
                Join j1 = new Join("BuildingDefinition", "SiteDefinition", joinCol1, joinCol1, Join.LEFT_JOIN);
                query.addJoin(j1);
                String joinCol2[] = {"ROOMID"};
                Join j2 = new Join("RoomDefinition", "UserLocation", joinCol2, joinCol2, Join.LEFT_JOIN);
                query.addJoin(j2);
            } else if (viewCtx.getRequest().getParameter("REGIONID") != null) {
                rID = viewCtx.getRequest().getParameter("REGIONID");
                String joinCol1[] = {"SITEID"};
                Join j1 = new Join("BuildingDefinition", "SiteDefinition", joinCol1, joinCol1, Join.LEFT_JOIN);
                query.addJoin(j1);
                String joinCol2[] = {"ROOMID"};
                Join j2 = new Join("RoomDefinition", "UserLocation", joinCol2, joinCol2, Join.LEFT_JOIN);
                query.addJoin(j2);
                String joinCol3[] = {"REGIONID"};
                Join j3 = new Join("SiteDefinition", "RegionDefinition", joinCol3, joinCol3, Join.LEFT_JOIN);
                query.addJoin(j3);
            }
            // After this, userLocationJoined is true when any scope branch ran. rID can only be
            // set inside this purpose block, so the region criteria further down only apply when
            // purpose is present.
            userLocationJoined = userLocationJoined || bID != null || sID != null || rID != null;
        }

        // Move and forwardedFrom are request attributes, not parameters. Both must be set and
        // FLOORID must be absent, so move and searchText are always set together.
        if ((viewCtx.getRequest().getAttribute("Move") != null) && (floorID == null) && (viewCtx.getRequest().getAttribute("forwardedFrom") != null)) {
            move = viewCtx.getRequest().getAttribute("Move").toString();
            searchText = viewCtx.getRequest().getAttribute("forwardedFrom").toString();
        }
        String Type = viewCtx.getRequest().getParameter("Type");
        String fID = viewCtx.getRequest().getParameter("FID");

        // TYPE=searchDestRoom sets the range with Range(1, 0). Adding vacancy as well copies the
        // FLOORID value into fID and forces Type to Vacancy, which routes the request into the FID
        // step below with a null-USERID filter.
        if (viewCtx.getRequest().getParameter("TYPE") != null && (viewCtx.getRequest().getParameter("TYPE")).equals("searchDestRoom")) {
            query.setRange(new Range(1, 0));
            if (viewCtx.getRequest().getParameter("vacancy") != null) {
                fID = floorID;
                Type = "Vacancy";
            }
        }

        Criteria existingCrit = query.getCriteria();

        Criteria newCriteria = null;

        // The floor and LEVEL3ID filters are ANDed together. Both can be discarded by the FID step
        // or by a purpose branch, since those replace newCriteria.
        if (floorID != null) {
            newCriteria = new Criteria(new Column("RoomDefinition", "FLOORID"), floorID, QueryConstants.EQUAL);
        }
        if (level3TypeID != null) {
            if (newCriteria != null) {
                newCriteria = newCriteria.and(new Criteria(new Column("RoomDefinition", "LEVEL3ID"), level3TypeID, QueryConstants.EQUAL));
            } else {
                newCriteria = new Criteria(new Column("RoomDefinition", "LEVEL3ID"), level3TypeID, QueryConstants.EQUAL);
            }
        }
        logger.log(Level.INFO, "fID :{0}  bID={1} sID={2} rID={3} ::::::::::::::{0}", new Object[]{fID, bID, sID, rID});
        // The FID step replaces newCriteria. Any Type other than null or Vacancy keeps rows whose
        // UserLocation.USERID is not null; otherwise it keeps rows with no matching UserLocation
        // row or a null USERID. Example: FID 3 with Type Vacancy gives FLOORID = 3 AND USERID =
        // null AND ROOMID != null AND FLOORID != null.
        if (fID != null) {
            if (!userLocationJoined) {
                String joinCol1[] = {"ROOMID"};
                Join j = new Join("RoomDefinition", "UserLocation", joinCol1, joinCol1, Join.LEFT_JOIN);
                query.addJoin(j);
                userLocationJoined = true;
            }
            Criteria c = null;
            Criteria c1 = null;
            c = new Criteria(new Column("RoomDefinition", "FLOORID"), fID, QueryConstants.EQUAL);
            if (Type != null && !Type.equals("Vacancy")) {
                c1 = new Criteria(new Column("UserLocation", "USERID"), null, QueryConstants.EQUAL).negate();
            } else {
                c1 = new Criteria(new Column("UserLocation", "USERID"), null, QueryConstants.EQUAL);
            }
            newCriteria = c.and(c1);
            Criteria c2 = new Criteria(new Column("RoomDefinition", "ROOMID"), null, QueryConstants.NOT_EQUAL);
            newCriteria = newCriteria.and(c2);
            Criteria c3 = new Criteria(new Column("RoomDefinition", "FLOORID"), null, QueryConstants.NOT_EQUAL);
            newCriteria = newCriteria.and(c3);
        }
        // The scope branches form one else-if chain, so with both BUILDINGID and SITEID set only
        // the building branch runs. With purpose, a branch replaces newCriteria, including any FID
        // result, with the scope match, the FID step's USERID rule and a non-null ROOMID. Without
        // purpose, the building or site match is ANDed onto the existing filter instead.
        if (bID != null && viewCtx.getRequest().getParameter("purpose") != null) {
            Criteria c = null;
            Criteria c1 = null;
            // purpose is already known to be non-null here, so c is always set before c.and(c1).
            if (!(viewCtx.getRequest().getParameter("purpose") == null)) {
                c = new Criteria(new Column("FloorDefinition", "BUILDINGID"), bID, QueryConstants.EQUAL);
            }
            if (Type != null && !Type.equals("Vacancy")) {
                c1 = new Criteria(new Column("UserLocation", "USERID"), null, QueryConstants.EQUAL).negate();
            } else {
                c1 = new Criteria(new Column("UserLocation", "USERID"), null, QueryConstants.EQUAL);
            }
            newCriteria = c.and(c1);
            Criteria c3 = new Criteria(new Column("RoomDefinition", "ROOMID"), null, QueryConstants.EQUAL).negate();
            newCriteria = newCriteria.and(c3);
        } else if (bID != null) {
            Criteria c2 = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bID, QueryConstants.EQUAL);
            newCriteria = (newCriteria != null) ? newCriteria.and(c2) : c2;
        } else if (sID != null && viewCtx.getRequest().getParameter("purpose") != null) {
            Criteria c = null;
            Criteria c1 = null;
            if (!(viewCtx.getRequest().getParameter("purpose") == null)) {
                c = new Criteria(new Column("SiteDefinition", "SITEID"), sID, QueryConstants.EQUAL);
            }
            if (Type != null && !Type.equals("Vacancy")) {
                c1 = new Criteria(new Column("UserLocation", "USERID"), null, QueryConstants.EQUAL).negate();
            } else {
                c1 = new Criteria(new Column("UserLocation", "USERID"), null, QueryConstants.EQUAL);
            }
            newCriteria = c.and(c1);
            Criteria c3 = new Criteria(new Column("RoomDefinition", "ROOMID"), null, QueryConstants.EQUAL).negate();
            newCriteria = newCriteria.and(c3);
        } else if (sID != null) {
            Criteria c3 = new Criteria(new Column("BuildingDefinition", "SITEID"), sID, QueryConstants.EQUAL);
            newCriteria = (newCriteria != null) ? newCriteria.and(c3) : c3;
        } else if (rID != null) {
            Criteria c = null;
            Criteria c1 = null;
            if (!(viewCtx.getRequest().getParameter("purpose") == null)) {
                c = new Criteria(new Column("RegionDefinition", "REGIONID"), rID, QueryConstants.EQUAL);
            }
            if (Type != null && !Type.equals("Vacancy")) {
                c1 = new Criteria(new Column("UserLocation", "USERID"), null, QueryConstants.EQUAL).negate();
            } else {
                c1 = new Criteria(new Column("UserLocation", "USERID"), null, QueryConstants.EQUAL);
            }
            newCriteria = c.and(c1);
            Criteria levelCri = null;
            Criteria c2 = new Criteria(new Column("Level1Definition", "NOOFLEVELS"), new Long(1), QueryConstants.EQUAL);
            Criteria c3 = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), null, QueryConstants.EQUAL).negate();
            levelCri = c2.and(c3);
            Criteria c4 = new Criteria(new Column("Level1Definition", "NOOFLEVELS"), new Long(2), QueryConstants.EQUAL);
            Criteria c5 = new Criteria(new Column("FloorDefinition", "FLOORID"), null, QueryConstants.EQUAL).negate();

            Criteria c6 = new Criteria(new Column("Level1Definition", "NOOFLEVELS"), new Long(3), QueryConstants.EQUAL);
            Criteria c7 = new Criteria(new Column("RoomDefinition", "ROOMID"), null, QueryConstants.EQUAL).negate();

            levelCri = (c2.and(c3)).or(c4.and(c5)).or(c6.and(c7));
            newCriteria = newCriteria.and(levelCri);
            logger.log(Level.INFO, "newCriteria ::::::::::::::{0}", new Object[]{newCriteria});
        } else {
            // With no building, site or region set, a Move request sets the range and replaces
            // newCriteria with FDAssetUtil's search criteria for the forwardedFrom text.
            // searchText is non-null whenever move is, because of the check above.
            if (move != null) {
                query.setRange(new Range(1, 0));
                Criteria c = null;
                if (searchText != null) {
                    c = FDAssetUtil.getInstance().getSpaceSearchCriteria(searchText);
                }
                newCriteria = c;
            }
        }
        logger.log(Level.INFO, "move:::::{0} newCriteria ::{1}", new Object[]{move, newCriteria});

        HttpSession session = viewCtx.getRequest().getSession();
        String utype = (String) session.getAttribute("userType");
        // For a non-Technician userType with a site, SDOrganization.ORG_ID must equal that site
        // id; a null site adds nothing.
        if ((utype != null) && (!utype.equals("Technician"))) {
            HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
            Long siteID = (Long) UserSiteDetails.get("siteID");
            if (siteID != null) {
                Criteria c0 = new Criteria(new Column("SDOrganization", "ORG_ID"), siteID, QueryConstants.EQUAL);
                if (newCriteria != null) {
                    newCriteria = newCriteria.and(c0);
                } else {
                    newCriteria = c0;
                }
            }

        }
        // The built filter is ANDed onto the configured query's criteria, or used alone when the
        // query has none.
        if (existingCrit == null) {
            existingCrit = newCriteria;
        } else {
            existingCrit = existingCrit.and(newCriteria);
        }
        if (existingCrit != null) {
            query.setCriteria(existingCrit);
        }
        query.setCriteria(existingCrit);
        System.out.println("Query before end is in FDFloorListController::::::::: " + query);
        return query;
    }

    /**
     * The view title is the product name, whatever the request holds.
     */
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }

    /**
     * Skipped when the context already holds cached data. Otherwise it reads the criteria map,
     * builds and clones the query, has RelationalAPI rewrite it, caches it under SPACE_ROOM_QUERY
     * and builds the model from getViewData.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        initializeReferences();
        if (viewCtx.getCachedData() != null) {
            return;
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();
        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
        SelectQuery query = this.fetchAndCacheSelectQuery(viewCtx);
        logger.log(Level.INFO, "query:::::::::{0}", query);
        // Cloning keeps the query returned by fetchAndCacheSelectQuery apart from the one
        // RelationalAPI rewrites.
        query = (SelectQuery) query.clone();
        SelectQuery qry = (SelectQuery) (RelationalAPI.getInstance()).getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(qry);
        // The rewritten query and the criteria map read before the build together drive the data
        // fetched for the table.
        ViewData viewData = getViewData(qry, viewCtx, criteriaMap);
        Long userId = (FDServiceDeskUtil.getInstance()).getAccountId();
        UserPersonalizationAPI.getUserPreference("SPACE_ROOM_QUERY", userId);
        (FDServiceDeskUtil.getInstance()).setToLocalCache("SPACE_ROOM_QUERY", qry, request);
        logger.log(Level.INFO, "Final Query::::::::::{0}", qry);
        // The model is initialised and given the request before it is set on the context, so
        // setStateParameters and updateDCAIfNecessary see the finished model.
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        setStateParameters(viewCtx, viewModel);
        updateDCAIfNecessary(viewCtx);
        return;
    }
}
