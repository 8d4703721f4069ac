/*
 * Builds the building list query and the table model shown from it. BuildingDefinition rows are
 * filtered by site and level-one type; when neither is given, AJAX requests can instead filter by
 * ownership type. updateViewModel drives the flow: it calls fetchAndCacheSelectQuery, runs a clone
 * through RelationalAPI, caches the final query under PROPERTY_QUERY, and installs a new
 * TableViewModel. setCriteria turns the SEARCH_COLUMN and SEARCH_VALUE state parameters into
 * per-column conditions. setSortColumn appends WORKORDERID as a sort key when the inherited
 * sorting lacks it.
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
import com.adventnet.ds.query.SortColumn;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FDSiteListController extends TableRetrieverAction {

    private static Logger logger = Logger.getLogger(FDSiteListController.class.getName());

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {

        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
        SelectQuery query = getSelectQuery(customViewId, viewCtx);
        String siteID = viewCtx.getRequest().getParameter("SITEID");
        String level1TypeID = viewCtx.getRequest().getParameter("LEVEL1TYPEID");
        logger.log(Level.INFO,"siteID::::::::{0}",siteID);
        logger.log(Level.INFO,"viewCtx.getRequest().getSession().getAttribute(LEVEL1TYPEID)::::::::{0}",viewCtx.getRequest().getSession().getAttribute("LEVEL1TYPEID"));
        // The request's LEVEL1TYPEID wins. The session attribute is only a fallback, and it must
        // be a String because of the cast.
        if ((level1TypeID == null) && (viewCtx.getRequest().getSession().getAttribute("LEVEL1TYPEID") != null)) {
            level1TypeID = (String) viewCtx.getRequest().getSession().getAttribute("LEVEL1TYPEID");
        }
        String forAjax = viewCtx.getRequest().getParameter("AJAX");
        // ViewType, when present, overrides ListViewType. The result matters only on the
        // ownership-filter path further down.
        String listViewType = viewCtx.getRequest().getParameter("ListViewType");
        if (viewCtx.getRequest().getParameter("ViewType") != null) {
            listViewType = viewCtx.getRequest().getParameter("ViewType");
        }
        Criteria existingCrit = query.getCriteria();
        Criteria newCriteria = null;
        Criteria propertyCriteria = null;
        HttpSession session = viewCtx.getRequest().getSession();
        String utype = (String) session.getAttribute("userType");
        if (utype != null) {
            // For Requesters, the user's own site, when the helper returns one, replaces any
            // SITEID parameter. If the helper returns none, the parameter value is kept.
            if (utype.equals("Requester")) {
                HashMap UserSiteDetails = FDAssetUtil.getInstance().getSiteForUser(viewCtx.getRequest());
                if (UserSiteDetails.get("siteID") != null) {
                    siteID = ((Long) UserSiteDetails.get("siteID")).toString();
                }
                // siteID counts as usable only when it is non-null and is not, ignoring case,
                // "null", "undefined" or empty.
                if ((siteID != null) && !(siteID.equalsIgnoreCase("null")) && !(siteID == "") && !(siteID.equalsIgnoreCase("")) && !(siteID.equalsIgnoreCase("undefined"))) {
                    newCriteria = new Criteria(new Column("BuildingDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
                }
            }
        }
        // Either a site or a level-one type switches to location filtering, and the ownership
        // filter in the else branch is then skipped. Example: SITEID=12 and LEVEL1TYPEID=3 give
        // SITEID = 12 AND LEVEL1ID = 3. A siteID of "undefined" with LEVEL1TYPEID=3 gives LEVEL1ID
        // = 3 alone.
        if ((siteID != null) || (level1TypeID != null)) {
            if ((siteID != null) && !(siteID.equalsIgnoreCase("null")) && !(siteID == "") && !(siteID.equalsIgnoreCase("")) && !(siteID.equalsIgnoreCase("undefined"))) {
                // For a Requester this rebuilds the same site condition, so the one made above is
                // replaced rather than ANDed a second time.
                newCriteria = new Criteria(new Column("BuildingDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
            }
            if (level1TypeID != null) {
                if (newCriteria != null) {
                    newCriteria = newCriteria.and(new Criteria(new Column("BuildingDefinition", "LEVEL1ID"), level1TypeID, QueryConstants.EQUAL));
                } else {
                    newCriteria = new Criteria(new Column("BuildingDefinition", "LEVEL1ID"), level1TypeID, QueryConstants.EQUAL);
                }
            }
        } else {
            // The ownership filter needs an AJAX parameter and a view type other than All. Owned
            // maps to LEASEID 1, OwnedandLeased to 2, and any other value to 3.
            if ((forAjax != null) && (listViewType != null) && !(listViewType.equals("All"))) {
                if (listViewType.equals("Owned")) {
                    propertyCriteria = new Criteria(new Column("BuildingOwnershipDetails", "LEASEID"), 1L, QueryConstants.EQUAL);
                } else if (listViewType.equals("OwnedandLeased")) {
                    propertyCriteria = new Criteria(new Column("BuildingOwnershipDetails", "LEASEID"), 2L, QueryConstants.EQUAL);
                } else {
                    propertyCriteria = new Criteria(new Column("BuildingOwnershipDetails", "LEASEID"), 3L, QueryConstants.EQUAL);
                }
            }
            if (propertyCriteria != null) {
                if (newCriteria != null) {
                    newCriteria = newCriteria.and(propertyCriteria);
                } else {
                    newCriteria = propertyCriteria;
                }
            }
        }
        // New conditions are ANDed onto the view's own criteria. The query is updated only when
        // the result is non-null, so with nothing configured and nothing added it is returned as
        // fetched.
        if (existingCrit == null) {
            existingCrit = newCriteria;
        } else {
            existingCrit = existingCrit.and(newCriteria);
        }
        if (existingCrit != null) {
            query.setCriteria(existingCrit);
        }
        System.out.println("Inside FDSiteListController End Query is " + query);
        return query;
    }

    /**
     * The page title is the product name, whatever the view context holds.
     */
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }

    /**
     * Returns at once when the context already has cached data. Otherwise it builds the query,
     * caches the modified form and installs a fresh table model.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        logger.log(Level.INFO,"inside updateViewModel: viewCtx::::::::{0}",viewCtx);
        initializeReferences();
        if (viewCtx.getCachedData() != null) {
            return;
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();
        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
        SelectQuery query = fetchAndCacheSelectQuery(viewCtx);
        logger.log(Level.INFO,"query:::::::::{0}",query);
        // Cloning keeps getModifiedQuery off the object built by fetchAndCacheSelectQuery.
        query = (SelectQuery) query.clone();
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(qry);
        ViewData viewData = getViewData(qry, viewCtx, criteriaMap);
        Long userId = FDServiceDeskUtil.getInstance().getAccountId();
        UserPersonalizationAPI.getUserPreference("PROPERTY_QUERY", userId);
        // The modified query, not the raw one, is stored under PROPERTY_QUERY for this request.
        FDServiceDeskUtil.getInstance().setToLocalCache("PROPERTY_QUERY", qry, request);
        logger.log(Level.INFO,"Final Query::::::::::{0}",qry);
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        logger.log(Level.INFO,"viewModel::::::::::{0}",viewModel);
        // Initialisation comes before the transformer context gets the request and before the
        // model is installed. State parameters and the DCA update run after the model is on the
        // context.
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        setStateParameters(viewCtx, viewModel);
        updateDCAIfNecessary(viewCtx);
    }

    /**
     * Adds one condition per search column. Each comma-separated name in SEARCH_COLUMN is matched
     * to a select column's alias, or its name when it has no alias, and paired by position with
     * the value at the same index in SEARCH_VALUE, split on #$#. Example: columns NAME,SITEID with
     * values abc#$#-1 give, if NAME is of type 12, a compare-2 match on *abc* ANDed with SITEID
     * compared to null. Both state parameters are written back afterwards.
     */
    public void setCriteria(SelectQuery query, ViewContext viewCtx) {
        logger.log(Level.INFO,"inside setCriteria:::::::::");
        String searchColumns;
        String searchValues;
        searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
        searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
        Criteria criteria = query.getCriteria();
        if (searchColumns != null && searchValues != null) {
            String[] columnNames = searchColumns.split(",");
            // The -1 limit keeps trailing empty values, so a blank last value still lines up with
            // its column name.
            String[] columnValues = searchValues.split("#\\$#", -1);
            int colSize = columnNames.length;
            int count = 0;
            while (count < colSize) {
                List selectColumns = query.getSelectColumns();
                int size = selectColumns.size();
                for (int i = 0; i < size; i++) {
                    Column column = (Column) selectColumns.get(i);
                    int function = column.getFunction();
                    // A column with a function code above zero is swapped for a plain column with
                    // the same table alias, name, column alias and type. The condition then
                    // targets the column itself rather than the function result.
                    if (function > 0) {
                        int type = column.getType();
                        column = new Column(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
                        column.setType(type);
                    }
                    String columnAlias = column.getColumnAlias();
                    String columnName = column.getColumnName();
                    if (columnAlias == null) {
                        columnAlias = columnName;
                    }
                    // Columns not of type 12 keep compare code 0 and the raw value.
                    int compare = 0;
                    int type = column.getType();
                    String value = columnValues[count];
                    // character columns are matched with a wildcard pattern
                    if (type == 12) {
                        compare = 2;
                        value = "*" + columnValues[count] + "*";
                    }
                    // Only the first select column whose alias matches is used, because of the
                    // break below.
                    if (columnAlias.equals(columnNames[count])) {
                        Criteria crit = new Criteria(column, value, compare, false);
                        // SITEID has special values. A value of -1 becomes a comparison with null.
                        // A value of 0 or null skips this column, and the scan moves on through
                        // the remaining select columns without adding a condition.
                        if(columnAlias.equals("SITEID"))
                        {
                            if(value.equals("-1"))
                            {
                                crit= new Criteria(column, null, QueryConstants.EQUAL);
                                }
                            else if (value.equals("0") || value.equals("null")) {
                                continue;
                            }
                        }
                        if (criteria != null) {
                            criteria = criteria.and(crit);
                        } else {
                            criteria = crit;
                        }
                        break;
                    }
                }
                // The query's criteria are reset after each search column, even when no select
                // column matched, so the query holds the conditions gathered so far.
                query.setCriteria(criteria);
                count++;
            }
            viewCtx.updateStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.updateStateParameter("SEARCH_VALUE", searchValues);
        }
    }

    /**
     * After the inherited sorting runs, WORKORDERID is appended as a sort column with flag true.
     * This happens only if it is not already a sort column and is one of the select columns;
     * otherwise the parent's sort order is left as is.
     */
    @Override
    public void setSortColumn(SelectQuery query, ViewContext viewCtx) {
        logger.log(Level.INFO,"inside setSortColumn:::::::::");
        super.setSortColumn(query, viewCtx);
        List sortCol = query.getSortColumns();
        boolean woPresent = false;
        Column reqCol = null;
        for (int i = 0; i < sortCol.size(); i++) {
            SortColumn scolumn = (SortColumn) sortCol.get(i);
            if (scolumn.getColumnName().equals("WORKORDERID")) {
                woPresent = true;
                break;
            }
        }
        if (woPresent == false) {
            List sColumns = query.getSelectColumns();
            for (int j = 0; j < sColumns.size(); j++) {
                Column col = (Column) sColumns.get(j);
                if (col.getColumnName().equals("WORKORDERID")) {
                    reqCol = col;
                    break;
                }
            }
            if (reqCol != null) {
                query.addSortColumn(new SortColumn(reqCol, true));
            }
        }
    }
}
