/*
 * Lists rows of the WSSWorkOrderTemp table through the work order list view machinery it extends.
 * getSelectQuery builds the query: seven aliased columns, WORKORDERID added again as WOID with a
 * descending sort on it, and a fixed range. fetchAndCacheSelectQuery returns that query after
 * RelationalAPI has modified it. updateViewModel runs only when the view context has no cached
 * data; it gathers custom criteria, builds view data, stores the query in the request-local cache
 * under PMFILTER_QUERY and installs a TableViewModel. setCriteria turns the SEARCH_COLUMN and
 * SEARCH_VALUE state parameters into AND-ed criteria, and setSortColumn makes sure WORKORDERID
 * appears among the sort columns.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FMPMWSFilterListViewController extends WorkOrderListViewController
{

    private static Logger logger = Logger.getLogger(FMPMWSFilterListViewController.class.getName());
    FDUserAdminUtil userUtil = FDUserAdminUtil.getInstance();
    private static DBUtilities dbUtils = null;

    /**
     * Ignores viewCtx and always builds a fresh query through getSelectQuery, so nothing is kept
     * between calls; the returned query is the RelationalAPI-modified form, not the raw
     * SelectQueryImpl.
     */
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)
            throws Exception
    {
        logger.log(Level.INFO, "in fetchAndCacheSelectQuery() FMPMWSFilterListViewController");
        HashMap criteriaMap = new HashMap();

        Long userID = HdServiceDeskUtil.getInstance().getUserId();

        SelectQuery woSqImpl = getSelectQuery();
        
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(woSqImpl);
        RelationalAPI.getInstance().getSelectSQL(woSqImpl);
        System.out.println("RelationalAPI.getInstance().getSelectSQL(woSqImpl):::::::::" + RelationalAPI.getInstance().getSelectSQL(woSqImpl));
        return qry;
    }
    public SelectQuery getSelectQuery() throws Exception
    {
        Table tb = new Table("WSSWorkOrderTemp", "swotmp");

        SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
        woSqImpl.addSelectColumn(new Column("swotmp", "WORKORDERID", "RequestID"));
        woSqImpl.addSelectColumn(new Column("swotmp", "TITLE", "Title"));
        woSqImpl.addSelectColumn(new Column("swotmp", "REQUESTER", "Requester"));
        woSqImpl.addSelectColumn(new Column("swotmp", "OWNER", "Owner"));
        woSqImpl.addSelectColumn(new Column("swotmp", "LASTGENTIME", "LastGenTime"));
        woSqImpl.addSelectColumn(new Column("swotmp", "SCHEDULETYPE", "SchudleType"));
        woSqImpl.addSelectColumn(new Column("swotmp", "NEXTSCHTIME", "NextSchTime"));

        // Range(1, 25) bounds which rows come back; it is fixed here and does not depend on any
        // view state.
        Range range = new Range(1, 25);

        // WORKORDERID is selected a second time under the alias WOID so it can carry the sort;
        // SortColumn with false sorts it descending, so the highest ids come first.
        Column woIdColumn = new Column("swotmp", "WORKORDERID", "WOID");
        SortColumn sc = new SortColumn(woIdColumn, false);
        woSqImpl.addSelectColumn(woIdColumn);
        woSqImpl.addSortColumn(sc);
        woSqImpl.setRange(range);

        logger.log(Level.INFO, "Select query for Request : {0}", woSqImpl);

        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(woSqImpl);
        String sql = RelationalAPI.getInstance().getSelectSQL(qry);
        logger.log(Level.INFO, "SELECT QUERY IS >>> " + sql);
        return qry;
    }

    public void updateViewModel(ViewContext viewCtx)
            throws Exception
    {
        logger.log(Level.FINE, "inside updateViewModel:::::::::");
        initializeReferences();
        // Cached data means the model was already built for this context, so returning early keeps
        // the existing view model instead of querying again.
        if (viewCtx.getCachedData() != null) {
            return;
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();
        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
        SelectQuery query = fetchAndCacheSelectQuery(viewCtx);
        logger.log(Level.FINE, "query:::::::::{0}", query);
        // The query is cloned before RelationalAPI modifies it and before it is passed to
        // getViewData, which applies criteriaMap.
        query = (SelectQuery) query.clone();
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        String sql = RelationalAPI.getInstance().getSelectSQL(qry);
        ViewData viewData = getViewData(qry, viewCtx, criteriaMap);
        Long userId = FDServiceDeskUtil.getInstance().getAccountId();
        String str = "PMFILTER_QUERY";
        String life = UserPersonalizationAPI.getUserPreference(str, userId);
        // The final modified query is stored in the request-local cache under PMFILTER_QUERY, so
        // later code handling the same request can read the exact query behind this list.
        FDServiceDeskUtil.getInstance().setToLocalCache("PMFILTER_QUERY", qry , request);
        logger.log(Level.FINE, "Final Query::::::::::{0}", qry);
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        // init must run before the transformer context is given the request and before the model
        // is set on the view context and state parameters are written from it.
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        setStateParameters(viewCtx, viewModel);
        updateDCAIfNecessary(viewCtx);
    }

    /**
     * Builds search criteria from two state parameters: comma-separated column aliases and values
     * separated by the literal "#$#". Pairs are matched by index and stop at the shorter list. For
     * example, SEARCH_COLUMN "Title,SITEID" with SEARCH_VALUE "pump#$#-1" gives a Title criterion
     * on "*pump*" (if Title is VARCHAR) AND SITEID equal to null. Nothing happens unless both
     * parameters are present.
     */
    public void setCriteria(final SelectQuery query, final ViewContext viewCtx) {
        logger.log(Level.FINE, "inside setCriteria:::::::::");
        final String searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
        final String searchValues = (String)viewCtx.getStateParameter("SEARCH_VALUE");
        Criteria criteria = query.getCriteria();
        if (searchColumns != null && searchValues != null) {
            final String[] columnNames = searchColumns.split(",");
            final String[] columnValues = searchValues.split("#\\$#");
            for (int colSize = columnNames.length, count = 0; count < colSize && count < columnValues.length; ++count) {
                final List selectColumns = query.getSelectColumns();
                for (int size = selectColumns.size(), i = 0; i < size; ++i) {
                    Column column = (Column) selectColumns.get(i);
                    final int function = column.getFunction();
                    // A select column that wraps a function is replaced by a plain column with the
                    // same table, name, alias and type, so the criterion tests the raw column
                    // value.
                    if (function > 0) {
                        final int type = column.getType();
                        column = new Column(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
                        column.setType(type);
                    }
                    String columnAlias = column.getColumnAlias();
                    final String columnName = column.getColumnName();
                    if (columnAlias == null) {
                        columnAlias = columnName;
                    }
                    int compare = 0;
                    int type = column.getType();
                    String value = columnValues[count];
                    // Type 12 is java.sql.Types.VARCHAR; for text columns the value is wrapped in
                    // asterisks and compared with operator 2, while every other type keeps
                    // operator 0 and the bare value.
                    if (type == 12) {
                        compare = 2;
                        value = "*" + columnValues[count] + "*";
                    }
                    if (columnAlias.equals(columnNames[count])) {
                        Criteria crit = new Criteria(column, value, compare, false);
                        // SITEID has special values: "-1" becomes a test for a null site, and "0"
                        // or "null" add no criterion at all; the continue keeps scanning the
                        // remaining select columns rather than breaking.
                        if (columnAlias.equals("SITEID")) {
                            if (value.equals("-1")) {
                                crit = new Criteria(column, null, QueryConstants.EQUAL);
                            }
                            else if (value.equals("0") || value.equals("null")) {
                                continue;
                            }
                        }
                        // Only the first select column whose alias matches is used for each pair;
                        // its criterion is AND-ed onto whatever the query already had.
                        if (criteria != null) {
                            criteria = criteria.and(crit);
                            break;
                        }
                        criteria = crit;
                        break;
                    }
                }
                // Runs once per search pair, so the query's criteria are rewritten after each pair
                // is processed.
                query.setCriteria(criteria);
            }
            // Writing both parameters back keeps the search in the view state for the next
            // request.
            viewCtx.updateStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.updateStateParameter("SEARCH_VALUE", searchValues);
        }
    }

    @Override
     public void setSortColumn(final SelectQuery query, final ViewContext viewCtx) {
        logger.log(Level.FINE, "inside setSortColumn:::::::::");
        // The parent's sort is applied first; WORKORDERID is then added as an ascending sort only
        // if no existing sort column has that name. It goes after the parent's columns, so it
        // orders only rows that tie on them. If WORKORDERID is not among the select columns,
        // nothing is added.
        super.setSortColumn(query, viewCtx);
        final List sortCol = query.getSortColumns();
        boolean woPresent = false;
        Column reqCol = null;
        for (int i = 0; i < sortCol.size(); ++i) {
            final SortColumn scolumn = (SortColumn) sortCol.get(i);
            if (scolumn.getColumnName().equals("WORKORDERID")) {
                woPresent = true;
                break;
            }
        }
        if (woPresent) {
            return;
        }
        final List sColumns = query.getSelectColumns();
        for (int j = 0; j < sColumns.size(); ++j) {
            final Column col = (Column) sColumns.get(j);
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
