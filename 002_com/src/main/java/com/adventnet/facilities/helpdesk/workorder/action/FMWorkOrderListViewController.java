/*
 * Builds the work-order list query for a table view and fills the view model from it.
 * fetchAndCacheSelectQuery works out which list to show (dataFor) and the global view (gView). It
 * looks at request attributes, then request parameters, then saved view-context state, and writes
 * the choice back to state so a later request without parameters reuses it. updateViewModel calls
 * it only when the context holds no cached data, rewrites the query through RelationalAPI, passes
 * it to getViewData and stores it in a local cache under WORKORDER_QUERY. setCriteria adds search
 * filters taken from state, and setSortColumn adds a WORKORDERID sort key.
 */
package com.adventnet.facilities.helpdesk.workorder.action;

import com.adventnet.authentication.Credential;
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
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FMWorkOrderListViewController extends TableRetrieverAction {

    private static Logger logger = Logger.getLogger(FMWorkOrderListViewController.class.getName());

    public FMWorkOrderListViewController() {
    }

    /**
     * Returns the query from FDWorkOrderUtil for the resolved gView and dataFor, with extra IS
     * NULL filters taken from the nullcolumnNames parameter.
     */
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        logger.log(Level.INFO, "inside FMWorkOrderListViewController::::::::: : ");

        String dataFor = null;
        String gView = "All_Requests";
        String viewName = null;
        String viewQueueRequests = null;
        String forwardedFrom = null;
        HashMap hashmap = new HashMap();
        HdServiceDeskUtil.getInstance().getUserId();
        String userType = FDHdServiceDeskUtil.getInstance().getUserType();

        // A forwardedFrom request attribute wins. Without it, saved state is used only when no
        // viewName parameter is sent. A viewName parameter clears the saved value, so choosing a
        // view ends a forwarded search.
        forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
        if (forwardedFrom == null) {
            if (viewCtx.getRequest().getParameter("viewName") == null) {
                forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
            } else {
                viewCtx.setStateParameter("forwardedFrom", null);
            }
        }
        if (forwardedFrom != null) {
            viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
        }
        logger.log(Level.INFO, "forwarded from : {0}", forwardedFrom);

        viewName = viewCtx.getRequest().getParameter("viewName");
        logger.log(Level.INFO, "viewCtx.getRequest().getParameter(viewName)::::::::::{0}", viewCtx.getRequest().getParameter("viewName"));
        // Only for craftpersons does the viewName parameter set both gView and dataFor here; other
        // user types ignore it at this point.
        if(viewName!=null) {
            if(userType.equalsIgnoreCase("Craftperson")) {
                gView = viewName;
                dataFor = viewName;
            }
        }

        logger.log(Level.INFO, "gView::::::::::{0}", gView);
        logger.log(Level.INFO, "userType::::::::::{0}", userType);

        if (forwardedFrom == null) {
            if (viewName != null && userType.equalsIgnoreCase("Craftperson"))
                dataFor = viewName;
            else
                dataFor = (String) viewCtx.getRequest().getAttribute("viewName");
            // craftpersons keep the view chosen above, others take the global view from the request
            if(gView == null || !userType.equalsIgnoreCase("Craftperson"))
                        gView = (String) viewCtx.getRequest().getAttribute("globalViewName");

            logger.log(Level.INFO, "DataFor as attrib : {0}", dataFor);

            // Falls back from the request parameter to saved state. A saved SearchNWorkOrder is
            // dropped, so outside a forwarded search the default open view is used instead.
            if (dataFor == null) {
                dataFor = viewCtx.getRequest().getParameter("viewName");
                logger.log(Level.FINE, "DataFor as param : {0}", dataFor);

                if (dataFor == null) {
                    dataFor = (String) viewCtx.getStateParameter("viewName");
                }
                logger.log(Level.FINE, "DataFor as state : {0}", dataFor);
                if ("SearchNWorkOrder".equals(dataFor)) {
                    dataFor = null;
                }

                // Default list when nothing named one: Requester gets Open_Requester and every
                // other user type gets Open_System.
                if (dataFor == null) {
                    if (userType != null && userType.equals("Requester")) {
                        dataFor = "Open_Requester";
                    } else {
                        dataFor = "Open_System";
                    }
                }
            }

            // Maps requester-style view names to craftperson ones, for example Open_Requester
            // becomes Open_CraftPerson.
            if (userType != null && userType.equals("Craftperson") && dataFor != null) {
                dataFor = dataFor.replace("Requester", "CraftPerson");
            }

            logger.log(Level.INFO, "Final DataFor as param : {0}", dataFor);

            // Saved so that a later request with no attribute or parameter falls back to these
            // values.
            viewCtx.setStateParameter("viewName", dataFor);
            viewCtx.setStateParameter("globalViewName", gView);
            viewQueueRequests = (String) viewCtx.getRequest().getAttribute("viewQueueRequests");
            if (viewQueueRequests == null) {
                viewQueueRequests = (String) viewCtx.getStateParameter("viewQueueRequests");
            }
            // dataFor is non-null here because the fallbacks above end in a default. Queue views
            // such as a name ending in _QUEUE default to Unassigned when neither the request nor
            // state gives a value.
            if (dataFor.endsWith("_QUEUE") && viewQueueRequests == null) { //No I18N
                viewQueueRequests = "Unassigned"; //No I18N
            }
            if (viewQueueRequests != null) {
                viewCtx.setStateParameter("viewQueueRequests", viewQueueRequests); //No I18N
                hashmap.put("viewQueueRequests", viewQueueRequests); //No I18N
            }
        } else {
            // In a forwarded search the forwardedFrom text becomes the search string, and the
            // view-name resolution above is skipped.
            dataFor = "SearchNWorkOrder";
            hashmap.put("SearchStr", forwardedFrom);
        }
        
        Credential cred = HdServiceDeskUtil.getInstance().getLoggedInUserCredentials();
        logger.log(Level.FINE, "View name : {0}, user id : {1}, hash map : {2}", new Object[]{dataFor, cred.getUserId(), hashmap});

        SelectQuery sq = FDWorkOrderUtil.getInstance().getSelectQuery(gView, dataFor, new Long(cred.getUserId()), hashmap);
        
        Criteria c1 = sq.getCriteria();
        
        // nullcolumnNames is a comma-separated list matched exactly. CraftPerson adds
        // cpwos.CRAFTPERSONID IS NULL and Owner adds wos.OWNERID IS NULL. For example,
        // "Owner,CraftPerson" adds both. Other names are ignored.
        if (viewCtx.getRequest().getParameter("nullcolumnNames") != null) {
            String nullcolumnNames = viewCtx.getRequest().getParameter("nullcolumnNames");
            logger.log(Level.INFO, "nullcolumnNames:::::::{0}", nullcolumnNames);
            String[] nameArray = nullcolumnNames.split(",");
            for (int i = 0; i < nameArray.length; i++) {
                String name = nameArray[i];
                if (name.equals("CraftPerson")) {
                    Criteria c0 = new Criteria(new Column("cpwos", "CRAFTPERSONID"), null, QueryConstants.EQUAL);
                    c1 = c1.and(c0);
                }
                if (name.equals("Owner")) {
                    Criteria c0 = new Criteria(new Column("wos", "OWNERID"), null, QueryConstants.EQUAL);
                    c1 = c1.and(c0);
                }
            }
        }
        sq.setCriteria(c1);
        return sq;
    }

    /**
     * Uses the product name from SDDataManager as the view title.
     */
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }

    /**
     * Order matters: references are initialised first, the query is built and rewritten, and then
     * the table model is created from its data and attached to the context.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        this.initializeReferences();

        // Cached data means the model is already built, so no query is run.
        if (viewCtx.getCachedData() != null) {
            return;
        }

        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();

        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);

        SelectQuery query = this.fetchAndCacheSelectQuery(viewCtx);

        // Works on a copy, so the query returned by fetchAndCacheSelectQuery is not the instance
        // passed to getModifiedQuery.
        query = (SelectQuery) query.clone();
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(qry);

        ViewData viewData = getViewData(qry, viewCtx, criteriaMap);

        Long userId = FDServiceDeskUtil.getInstance().getAccountId();
        UserPersonalizationAPI.getUserPreference("WORKORDER_QUERY", userId);  //No I18N 
        // The cached query is the modified copy qry, not the one fetchAndCacheSelectQuery
        // returned.
        FDServiceDeskUtil.getInstance().setToLocalCache("WORKORDER_QUERY", qry, request);  //No I18N

        // The model wraps the data from getViewData, and its transformer context gets the current
        // request before the model is set on the context.
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        this.setStateParameters(viewCtx, viewModel);

        this.updateDCAIfNecessary(viewCtx);
    }

    /**
     * Adds search filters from state. SEARCH_COLUMN holds comma-separated column aliases and
     * SEARCH_VALUE holds the values joined by "#$#". They are matched by position; columns left
     * without a value, as when trailing values are empty, are skipped. Without SEARCH_VALUE nothing
     * is searched.
     */
    public void setCriteria(SelectQuery query, ViewContext viewCtx) {

        String searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN"); //No I18N
        String searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE"); //No I18N
        Criteria criteria = query.getCriteria();
        Criteria crit = null;
        int compare;

        if (searchColumns != null && searchValues != null) {
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split("#\\$#");

            int colSize = columnNames.length;
            for (int count = 0; count < colSize && count < columnValues.length; count++) {
                // For each search column, scans the select columns for one whose alias matches. If
                // the alias is null, the column name is used.
                List selectColumns = query.getSelectColumns();
                int size = selectColumns.size();
                for (int i = 0; i < size; i++) {
                    Column column = (Column) selectColumns.get(i);
                    int function = column.getFunction();
                    // A column with a function is replaced by a plain column with the same table
                    // alias, name, alias and type, so the filter applies to the raw column.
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
                    compare = 0;
                    int type = column.getType();
                    String value = columnValues[count];
                    // VARCHAR columns use compare mode 2 with the value wrapped in asterisks, for
                    // example pump becomes *pump*. Other types use mode 0 with the value as given.
                    if (type == Types.VARCHAR) {
                        compare = 2;
                        value = "*" + columnValues[count] + "*";
                    }
                    if (columnAlias.equals(columnNames[count])) {
                        crit = new Criteria(column, value, compare, false);
                        // For SITEID, -1 becomes a SITEID IS NULL filter. The values 0 and null
                        // add no filter and the scan moves on to the next select column.
                        if (columnAlias.equals("SITEID")) {
                           if (value.equals("-1")) {
                            crit = new Criteria(column, null, QueryConstants.EQUAL);
                        } else if (value.equals("0") || value.equals("null")) {
                            continue;
                        }
                       }
                        if (criteria != null) {
                            criteria = criteria.and(crit);
                        } else {
                            criteria = crit;
                        }
                        // Only the first select column with a matching alias is filtered.
                        break;
                    }
                }
                query.setCriteria(criteria);
            }
            // Writes the search parameters back to state so the same filters apply on the next
            // request.
            viewCtx.updateStateParameter("SEARCH_COLUMN", searchColumns); //No I18N
            viewCtx.updateStateParameter("SEARCH_VALUE", searchValues); //No I18N
        }
    }

    /**
     * Runs the base sort first, then ensures WORKORDERID is among the sort keys when it is a
     * select column.
     */
    @Override
    public void setSortColumn(SelectQuery query, ViewContext viewCtx) {
        super.setSortColumn(query, viewCtx);
        List sortCol = query.getSortColumns();
        boolean woPresent = false;
        Column reqCol = null;
        // Sort and select columns are matched by column name only, whatever their table alias.
        for (int i = 0; i < sortCol.size(); i++) {
            SortColumn scolumn = (SortColumn) sortCol.get(i);
            if (scolumn.getColumnName().equals("WORKORDERID")) //No I18N
            {
                woPresent = true;
                break;
            }
        }
        if (!woPresent) {
            List sColumns = query.getSelectColumns();
            for (int j = 0; j < sColumns.size(); j++) {
                Column col = (Column) sColumns.get(j);
                if (col.getColumnName().equals("WORKORDERID")) //No I18N
                {
                    reqCol = col;
                    break;
                }
            }
            // If no select column is named WORKORDERID, the sort order is left as the base method
            // set it.
            if (reqCol != null) {
                query.addSortColumn(new SortColumn(reqCol, true));
            }
            return;
        }
    }
}
