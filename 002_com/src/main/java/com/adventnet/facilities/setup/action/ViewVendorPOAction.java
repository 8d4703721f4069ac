/*
 * Loads the purchase orders placed with a requested vendor and hands them to a view. execute
 * parses the id parameter into a Long, queries through getVendorPO and stores the result and the
 * raw id as request attributes. Failures are logged and added as a failure message. It then
 * forwards to "show_vendor_PO", or to "reloadWsDetails" when that parameter is present.
 * getVendorPO left-joins PurchaseOrder to its status and to the requesting user's SDUser and
 * AaaUser rows.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewVendorPOAction extends Action {

    private static Logger logger = Logger.getLogger(ViewVendorPOAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

        logger.log(Level.INFO, "Form passed is----------------------- : {0} ", form);

        String vIdStr = request.getParameter("id");

        System.out.println("vIdStr " + vIdStr);

        try {

            // Without an id no query runs and Vendor_PO stays unset, but a forward is still chosen
            // below.
            if (vIdStr != null) {
                // A non-numeric id throws NumberFormatException here. The catch below reports it,
                // and no attributes are set.
                Long vId = new Long(vIdStr);
                DataObject dObject = getVendorPO(vId);
                logger.log(Level.INFO, "Resource Costs : {0}", dObject);
                request.setAttribute("Vendor_PO", dObject);
                request.setAttribute("id", vIdStr);
            }

        } catch (Exception e) {
            String message = "Problem while fetching contract details for resource" + vIdStr;
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

        //forwarding
        String forward = "show_vendor_PO";
        String refreshResource = request.getParameter("reloadWsDetails");
        // Only presence of reloadWsDetails is checked, so an empty value still switches the
        // forward.
        if (refreshResource != null) {
            forward = "reloadWsDetails";
            String operation_success = request.getParameter("operation_success");
            if (operation_success != null) {
                request.setAttribute("operation_success", operation_success);
            }
        }
        return mapping.findForward(forward);
    }

    public DataObject getVendorPO(Long vendorId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("PurchaseOrder"));

        String[] statId = {"STATUSID"};
        String[] statId1 = {"STATUSID"};

        // Left join on STATUSID, so a purchase order with no matching POStatus row is still
        // returned.
        Join join1 = new Join("PurchaseOrder", "POStatus", statId, statId1, Join.LEFT_JOIN);

        sqImpl.addJoin(join1);

        String[] reqId = {"REQUESTERID"};
        String[] reqId1 = {"USERID"};

        // PurchaseOrder.REQUESTERID is matched against SDUser.USERID.
        Join join2 = new Join("PurchaseOrder", "SDUser", reqId, reqId1, Join.LEFT_JOIN);

        sqImpl.addJoin(join2);

        String[] reqId2 = {"USER_ID"};

        // reqId1 is reused as the source column, joining SDUser.USERID to AaaUser.USER_ID. The
        // join starts from SDUser, which enters the query only through join2, so join2 is added
        // first.
        Join join3 = new Join("SDUser", "AaaUser", reqId1, reqId2, Join.LEFT_JOIN);

        sqImpl.addJoin(join3);

        // Only PurchaseOrder.VENDORID is filtered; status and user rows follow through the join
        // keys.
        Criteria criteria = new Criteria(new Column("PurchaseOrder", "VENDORID"), vendorId, QueryConstants.EQUAL);

        sqImpl.setCriteria(criteria);
        // All columns of the four tables are selected, so the returned DataObject carries the
        // status and both user rows with each purchase order.
        sqImpl.addSelectColumn(new Column("PurchaseOrder", "*"));
        sqImpl.addSelectColumn(new Column("POStatus", "*"));
        sqImpl.addSelectColumn(new Column("SDUser", "*"));
        sqImpl.addSelectColumn(new Column("AaaUser", "*"));

        return ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    }
}
