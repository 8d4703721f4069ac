/*
 * Builds the select query for a list view of requests tied to one configuration item. The item id,
 * service id, list type and view link are each read from request parameters, saved view state or
 * request attributes. Each value found is written back into view state so that later calls on the
 * same view context still see it. The item's type decides how work orders are matched, and the
 * list type picks a pending, active or archived query, each with the same row range.
 */
package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.archive.util.SDArchiveQueryUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WsRequestListViewController extends SDTableRetrieverAction {

    private static Logger logger = Logger.getLogger(WsRequestListViewController.class.getName());

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        // Sets the compiled COLUMN_OBJECTS entry to null before the query is rebuilt.
        viewCtx.getModel().addCompiledData("COLUMN_OBJECTS", null);
        logger.log(Level.FINE, "fetchAndCacheSelectQuery of WsRequestListViewController called");
        SelectQuery sqImpl = null;
        // The lookup order is request parameter, then saved state, then request attribute, and the
        // first non-null value wins.
        String ciid = viewCtx.getRequest().getParameter("ciid");
        if (ciid == null) {
            ciid = (String) viewCtx.getStateParameter("ciid");
        }
        if (ciid == null) {
            ciid = (String) viewCtx.getRequest().getAttribute("ciid");
        }
        // Saving the value keeps it for later calls on this view context that arrive without the
        // parameter.
        if (ciid != null) {
            viewCtx.setStateParameter("ciid", ciid);
        }
        String viewlink = viewCtx.getRequest().getParameter("viewlink");
        if (viewlink == null) {
            viewlink = (String) viewCtx.getStateParameter("viewlink");
        }
        if (viewlink != null) {
            viewCtx.setStateParameter("viewlink", viewlink);
        }

        String wsId = null;
        // wsId is looked for in four places: the parameter, then state, then the attribute
        // wsIdStr, then the attribute wsId. It is used only when the item is a service.
        String wsIdStr = viewCtx.getRequest().getParameter("wsId");
        if (wsIdStr == null) {
            wsIdStr = (String) viewCtx.getStateParameter("wsId");
        }
        if (wsIdStr == null) {
            wsIdStr = (String) viewCtx.getRequest().getAttribute("wsIdStr");
        }
        if (wsIdStr == null) {
            wsIdStr = (String) viewCtx.getRequest().getAttribute("wsId");
        }
        if (wsIdStr != null) {
            wsId = wsIdStr;
            viewCtx.setStateParameter("wsId", wsIdStr);
        }
        // ciid must be a numeric string by now, because a null or non-numeric value makes new Long
        // throw and the query is never built.
        Long ciTypeid = CMDBUtil.getInstance().getCITypeId(new Long(ciid));
        String ciType = CMDBUtil.getInstance().getCIType(ciTypeid);
        String ciName = CMDBUtil.getInstance().getCINameToDisplay(new Long(ciid));
        String type = viewCtx.getRequest().getParameter("TYPE");
        if (type == null) {
            type = (String) viewCtx.getStateParameter("TYPE");
        }
        // Without TYPE in the parameters or state the list defaults to pending requests, so type
        // is never null below.
        if (type == null) {
            type = "PEN_REQ"; //Default the pending request list
        }

        if (type != null) {
            viewCtx.setStateParameter("TYPE", type);
        }
        Criteria crt = null;
        // The item counts as a service when its type equals the edited name of any of the three
        // service types.
        Boolean isService = ciType.equals(CMDBUtil.getInstance().getEditedCIType("IT Service"))
                || ciType.equals(CMDBUtil.getInstance().getEditedCIType("Business Service"))
                || ciType.equals(CMDBUtil.getInstance().getEditedCIType("Services"));
        if (isService) {
            // Services match work orders by SERVICEID, which needs wsId to parse as a number.
            // Other items match through the WorkOrderToCI mapping by ciid.
            crt = new Criteria(Column.getColumn("WorkOrder", "SERVICEID"), new Long(wsId), 0);
        } else {
            crt = new Criteria(Column.getColumn("WorkOrderToCI", "CIID"), ciid, 0);
        }

        // PEN_REQ and REC_REQ build live queries from crt. Any other TYPE lists archived requests,
        // where crt is not used.
        if (type.equals("PEN_REQ")) {
            sqImpl = getPendingRequestSQ(crt, isService);
        } else {
            if (type.equals("REC_REQ")) {
                sqImpl = getActiveRequestSQ(crt, isService);
            } else {
                // Archived requests are found by item name for the IT Service and Business Service
                // types. They are found by item id for every other type, including Services, even
                // though Services counted as a service above.
                if (ciType.equals(CMDBUtil.getInstance().getEditedCIType("IT Service"))
                        || ciType.equals(CMDBUtil.getInstance().getEditedCIType("Business Service"))) {
                    sqImpl = getArchiveRequestAssocService(ciName);
                } else {
                    sqImpl = getArchiveRequestSQ(ciid);
                }
            }
        }
        // The range is set after whichever branch ran, so every list type gets the same row limit.
        sqImpl.setRange(new Range(0, 100));
        String q = RelationalAPI.getInstance().getSelectSQL(sqImpl);
        System.out.println("QUERY >>> " + q);
        return sqImpl;
    }

    /**
     * Takes the per-item request query from the helper and ANDs an ISPARENT condition against the
     * string "true" onto its existing criteria.
     */
    private SelectQuery getActiveRequestSQ(Criteria crt, Boolean isService) throws Exception {
        SelectQuery sqImpl = HdSelectQueryUtil.getInstance().getRequestsForCI(crt, isService);
        Criteria newCrt = sqImpl.getCriteria();
        Criteria trashCriteria = new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE.toString(), 2);
        newCrt = newCrt.and(trashCriteria);
        sqImpl.setCriteria(newCrt);
        return sqImpl;

    }

    /**
     * Same as the active query, plus a condition that the status definition is pending. Both extra
     * conditions are ANDed onto the criteria the helper already set.
     */
    private SelectQuery getPendingRequestSQ(Criteria crt, Boolean isService) throws Exception {
        SelectQuery sqImpl = HdSelectQueryUtil.getInstance().getRequestsForCI(crt, isService);
        Criteria newCrt = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), Boolean.valueOf(true), 0);
        Criteria oldCrt = sqImpl.getCriteria();
        newCrt = oldCrt.and(newCrt);
        Criteria trashCriteria = new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE.toString(), 2);
        newCrt = newCrt.and(trashCriteria);
        sqImpl.setCriteria(newCrt);
        return sqImpl;

    }

    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }

    /**
     * Both archive helpers ignore the list's criteria and get their whole query from the archive
     * query utility.
     */
    private SelectQuery getArchiveRequestSQ(String ciId) throws Exception {
        SelectQuery mappingSql = SDArchiveQueryUtil.getInstance().getWsCIArcRequestSQ(ciId);
        return mappingSql;
    }

    private SelectQuery getArchiveRequestAssocService(String service) throws Exception {
        SelectQuery qry = SDArchiveQueryUtil.getInstance().getServiceArcRequestSQ(service);
        return qry;
    }
}
