/*
 * Prepares a per-thread context for exporting a list view and rewrites the list query. export
 * fills the MSPThreadLocal map with the view name, the requested export account, a view-all flag,
 * an admin flag and, for RequestsView, a URL; it then runs the base export and clears the
 * thread-local in a finally block. getModifiedQuery reads VIEWNAME from that same map to decide
 * what replaces the "accountsite" column. It therefore depends on a map having been set on the
 * current thread.
 */
package com.calvodex.servicedesk.common.listview;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class MSPMickeyListViewUtil extends MickeyListViewUtil {
    private static Logger logger = Logger.getLogger(MSPMickeyListViewUtil.class.getName());
    private static MSPMickeyListViewUtil mspMickeyListViewUtil = null;

    private MSPMickeyListViewUtil() throws Exception {
    }

    /**
     * Lazily created single instance; unlike the other utilities here, this method is not
     * synchronized.
     */
    public static MSPMickeyListViewUtil getInstance() throws Exception {
        if (mspMickeyListViewUtil == null) {
            mspMickeyListViewUtil = new MSPMickeyListViewUtil();
        }
        return mspMickeyListViewUtil;
    }

    @Override
    public void export(HttpServletRequest req, HttpServletResponse res, String format, JSONObject stateData) throws Exception {
        String viewName = stateData.optString("_VN");
        try {
            if (canExport(viewName)) { // used to check if list view can be exported.
                MSPThreadLocal.get();
                String accountId = req.getParameter("exportAccountId");
                HashMap tempMap = new HashMap();
                tempMap.put("VIEWNAME", viewName);
                tempMap.put("1", accountId);
                // viewAll starts true and stays true for SDAdmin; any other user loses it by
                // holding even one of the four scope roles. For example, a user with only
                // ViewQueueReq ends with false.
                boolean viewAll = true;
                Long userId = ServiceDeskUtil.getInstance().getUserId();
                if (!req.isUserInRole("SDAdmin")) {
                    String[] viewScope = {"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
                    for (int i = 0; i < viewScope.length; i++) {
                        viewAll &= !ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], userId); //Checking the user has the scope based request roles
                    }
                }
                // Keys "1" (account id) and "14" (view-all) are the same keys
                // MSPContractUtil.getMSPCriteria reads.
                tempMap.put("14", viewAll);
                tempMap.put("11", ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"));
                if ("RequestsView".equals(viewName)) {
                    tempMap.put("10", "/RequestsView.cc");
                }
                // The new map replaces whatever map the thread held before.
                MSPThreadLocal.set(tempMap);
                super.export(req, res, format, stateData);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occured while setting class for exporting mickey list view: {0}", ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            // Runs on success, on failure and when canExport is false, so a pooled thread never
            // carries this export's context into a later request.
            MSPThreadLocal.set(null);
        }
    }

    @Override
    public SelectQuery getModifiedQuery(SelectQuery listQuery) throws Exception {
        try {
            List<Column> selectColumns = listQuery.getSelectColumns();
            // Walking from the end means removing a column does not shift the indices still to be
            // visited.
            for (int i = selectColumns.size() - 1; i > -1; i--) {
                Column column = selectColumns.get(i);
                // Matches on the alias when there is one, otherwise on the column name.
                String columnAlias = column.getColumnAlias() != null ? column.getColumnAlias() : column.getColumnName();
                if ("accountsite".equals(columnAlias)) {
                    listQuery.removeSelectColumn(column);
                    MSPThreadLocal.get();
                    // With no map on the thread this throws; the catch below logs it and the query
                    // goes to the base with the column already removed.
                    String viewName = (String) MSPThreadLocal.get().get("VIEWNAME");
                    if ("RequestsView".equals(viewName)) {
                        // Only RequestsView gets a substitute: wo.SITEID under the alias
                        // AccountName; other views simply lose the column.
                        listQuery.addSelectColumn(Column.getColumn("wo", "SITEID", "AccountName"));
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed so the base modification still runs.
            logger.log(Level.SEVERE, "Exception occured while getting modified query: {0}", e.getMessage());
            e.printStackTrace();
        }
        return super.getModifiedQuery(listQuery);
    }
}
