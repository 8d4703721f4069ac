/*
 * Loads the resource records whose vendor column matches a requested vendor id and hands them to a
 * view. execute reads the id parameter, turns it into a Long and runs the query through
 * getVendorAssets. It stores the result and the raw id as request attributes. Parse or query
 * failures are logged and reported as a failure message instead of being thrown. Either way it
 * then picks a forward: "show_vendor_assets" by default, or "reloadWsDetails" when that parameter
 * is present. getVendorAssets builds one select over Resources, left-joined to ResourceCost and
 * ComponentDefinition.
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

public class ViewVendorAssetsAction extends Action {

    private static Logger logger = Logger.getLogger(ViewVendorAssetsAction.class.getName());

    /**
     * A forward is returned even when the vendor lookup fails, so the page still renders with
     * whatever attributes were set before the failure.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Set before the try block, so the admin tab label is present on both the success and the
        // failure path.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

        logger.log(Level.INFO, "Form passed is----------------------- : {0} ", form);

        String vIdStr = request.getParameter("id");

        System.out.println("vIdStr " + vIdStr);

        try {
            // Without an id no query runs and Vendor_assets is never set, but a forward is still
            // chosen below.
            if (vIdStr != null) {
                // A non-numeric id such as "abc" throws NumberFormatException here. The catch
                // below turns it into a failure message, and no attributes are set.
                Long vId = new Long(vIdStr);
                DataObject dObject = getVendorAssets(vId);
                logger.log(Level.INFO, "Resource Costs : {0}", dObject);
                request.setAttribute("Vendor_assets", dObject);
                request.setAttribute("id", vIdStr);
            }

        } catch (Exception e) {
            String message = "Problem while fetching contract details for resource" + vIdStr;
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

        //forwarding
        String forward = "show_vendor_assets";
        String refreshResource = request.getParameter("reloadWsDetails");
        // Only presence is tested, so even an empty reloadWsDetails value switches the forward.
        if (refreshResource != null) {
            forward = "reloadWsDetails";
            String operation_success = request.getParameter("operation_success");
            if (operation_success != null) {
                request.setAttribute("operation_success", operation_success);
            }
        }
        return mapping.findForward(forward);
    }

    public DataObject getVendorAssets(Long vendorId) throws Exception {
        // Resources drives the query, so the left joins keep a resource that has no ResourceCost
        // or ComponentDefinition row, with those columns empty.
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));

        String[] resourceId = {"RESOURCEID"};
        String[] resourceId1 = {"RESOURCEID"};
        Join join_vendor = new Join("Resources", "ResourceCost", resourceId, resourceId1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_vendor);

        String[] compId = {"COMPONENTID"};
        String[] compId1 = {"COMPONENTID"};

        Join join_comp = new Join("Resources", "ComponentDefinition", compId, compId1, Join.LEFT_JOIN);
        sqImpl.addJoin(join_comp);

        // Only Resources.VENDORID is filtered. Rows from the joined tables come along solely
        // through the RESOURCEID and COMPONENTID join keys.
        Criteria criteria = new Criteria(new Column("Resources", "VENDORID"), vendorId, QueryConstants.EQUAL);

        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("Resources", "*"));
        sqImpl.addSelectColumn(new Column("ResourceCost", "*"));
        sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));

        DataObject assetDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        System.out.println("DO -----" + assetDO);
        return assetDO;
    }
}
