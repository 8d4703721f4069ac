package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Table view controller for the request list (RequestsView, RequesterReqView). It picks the view
 * name from the request, state or user type, builds the query for it, and keeps the choice in view
 * state for later requests.
 */
public class WorkOrderListViewController extends TableRetrieverAction {

    private static Logger logger = Logger.getLogger(WorkOrderListViewController.class.getName());

    /**
     * Builds the request query. A forwardedFrom search string switches to the SearchNWorkOrder
     * view. Otherwise the view name is taken from the request attribute, then the request
     * parameter, then the state parameter, then a default per user type (session "userType").
     */
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        HashMap hashmap = new HashMap();
        String userType = (String) viewCtx.getRequest().getSession().getAttribute("userType");
        String dataFor = null;
        String gView = null;

        String forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
        if (forwardedFrom == null) {
            if (viewCtx.getRequest().getParameter("viewName") == null) {
                forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
            } else {
                viewCtx.setStateParameter("forwardedFrom", null);
            }
        }
        if (forwardedFrom != null) {
            viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
            dataFor = "SearchNWorkOrder";
            hashmap.put("SearchStr", forwardedFrom);
        } else {
            dataFor = (String) viewCtx.getRequest().getAttribute("viewName");
            gView = (String) viewCtx.getRequest().getAttribute("globalViewName");
            if (dataFor == null) {
                dataFor = viewCtx.getRequest().getParameter("viewName");
                if (dataFor == null) {
                    dataFor = (String) viewCtx.getStateParameter("viewName");
                }
                // A search view left in state is dropped, so without a new search the list falls
                // back to the default open view.
                if ("SearchNWorkOrder".equals(dataFor)) {
                    dataFor = null;
                }
                if (dataFor == null) {
                    dataFor = "Requester".equals(userType) ? "Open_Requester" : "Open_System";
                }
            }
            if (gView == null) {
                gView = (String) viewCtx.getStateParameter("globalViewName");
            }
            viewCtx.setStateParameter("viewName", dataFor);
            viewCtx.setStateParameter("globalViewName", gView);

            String viewQueueRequests = (String) viewCtx.getRequest().getAttribute("viewQueueRequests");
            if (viewQueueRequests == null) {
                viewQueueRequests = (String) viewCtx.getStateParameter("viewQueueRequests");
            }
            // Queue views with no queue given show the unassigned requests.
            if (dataFor.endsWith("_QUEUE") && viewQueueRequests == null) { //No I18N
                viewQueueRequests = "Unassigned"; //No I18N
            }
            if (viewQueueRequests != null) {
                viewCtx.setStateParameter("viewQueueRequests", viewQueueRequests); //No I18N
                hashmap.put("viewQueueRequests", viewQueueRequests); //No I18N
            }
        }
        logger.log(Level.FINE, "Request list view : {0}, global view : {1}, values : {2}", new Object[]{dataFor, gView, hashmap});
        return HdSelectQueryUtil.getInstance().getSelectQuery(gView, dataFor, hashmap);
    }

    @Override
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }

    /**
     * Adds search filters from state. SEARCH_COLUMN holds comma-separated column aliases and
     * SEARCH_VALUE the values joined by "#$#", matched by position. Text columns match anywhere
     * in the value; for SITEID "-1" means no site and "0" or "null" no filter.
     */
    @Override
    public void setCriteria(SelectQuery query, ViewContext viewCtx) {
        String searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN"); //No I18N
        String searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE"); //No I18N
        if (searchColumns == null || searchValues == null) {
            return;
        }
        Criteria criteria = query.getCriteria();
        String[] columnNames = searchColumns.split(",");
        String[] columnValues = searchValues.split("#\\$#");
        for (int count = 0; count < columnNames.length && count < columnValues.length; count++) {
            List selectColumns = query.getSelectColumns();
            for (int i = 0; i < selectColumns.size(); i++) {
                Column column = (Column) selectColumns.get(i);
                // A column with a function is rebuilt without it, so the filter applies to the
                // plain column.
                if (column.getFunction() > 0) {
                    int type = column.getType();
                    column = new Column(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
                    column.setType(type);
                }
                String columnAlias = column.getColumnAlias() == null ? column.getColumnName() : column.getColumnAlias();
                if (!columnAlias.equals(columnNames[count])) {
                    continue;
                }
                String value = columnValues[count];
                Criteria crit;
                if (column.getType() == Types.VARCHAR) {
                    crit = new Criteria(column, "*" + value + "*", QueryConstants.LIKE, false);
                } else if (columnAlias.equals("SITEID") && value.equals("-1")) {
                    crit = new Criteria(column, null, QueryConstants.EQUAL);
                } else if (columnAlias.equals("SITEID") && (value.equals("0") || value.equals("null"))) {
                    continue;
                } else {
                    crit = new Criteria(column, value, QueryConstants.EQUAL, false);
                }
                criteria = criteria != null ? criteria.and(crit) : crit;
                break;
            }
        }
        query.setCriteria(criteria);
        viewCtx.updateStateParameter("SEARCH_COLUMN", searchColumns); //No I18N
        viewCtx.updateStateParameter("SEARCH_VALUE", searchValues); //No I18N
    }

    /** After the chosen sort, requests are ordered by their id when no id sort is set. */
    @Override
    public void setSortColumn(SelectQuery query, ViewContext viewCtx) {
        super.setSortColumn(query, viewCtx);
        List sortCol = query.getSortColumns();
        for (int i = 0; i < sortCol.size(); i++) {
            if (((SortColumn) sortCol.get(i)).getColumnName().equals("WORKORDERID")) { //No I18N
                return;
            }
        }
        List sColumns = query.getSelectColumns();
        for (int j = 0; j < sColumns.size(); j++) {
            Column col = (Column) sColumns.get(j);
            if (col.getColumnName().equals("WORKORDERID")) { //No I18N
                query.addSortColumn(new SortColumn(col, true));
                return;
            }
        }
    }
}
