/*
 * Loads the maintenance contracts whose maintenance vendor matches a requested vendor id and hands
 * them to a view. execute parses the id parameter into a Long, queries through getVendorContracts
 * and stores the result and the raw id as request attributes. Parse or query failures become a
 * logged failure message rather than an exception. It then forwards to "show_vendor_contracts", or
 * to "reloadWsDetails" when that parameter is present. getVendorContracts joins
 * MaintenanceContract to VendorDefinition and on to AaaOrganization.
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

public class ViewVendorContractsAction extends Action {

    private static Logger logger = Logger.getLogger(ViewVendorContractsAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

        logger.log(Level.INFO, "Form passed is----------------------- : {0} ", form);

        String vIdStr = request.getParameter("id");

        System.out.println("vIdStr " + vIdStr);

        try {
            // Without an id no query runs and Vendor_contracts stays unset, but a forward is still
            // chosen below.
            if (vIdStr != null) {
                // A non-numeric id throws NumberFormatException here. The catch below reports it,
                // and no attributes are set.
                Long vId = new Long(vIdStr);
                DataObject dObject = getVendorContracts(vId);
                logger.log(Level.INFO, "Resource Costs : {0}", dObject);
                request.setAttribute("Vendor_contracts", dObject);
                request.setAttribute("id", vIdStr);
            }

        } catch (Exception e) {
            String message = "Problem while fetching contract details for resource" + vIdStr;
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

        //forwarding
        String forward = "show_vendor_contracts";
        String refreshResource = request.getParameter("reloadWsDetails");
        // Presence alone counts; any value, even empty, selects the reload forward and copies
        // operation_success through when it is given.
        if (refreshResource != null) {
            forward = "reloadWsDetails";
            String operation_success = request.getParameter("operation_success");
            if (operation_success != null) {
                request.setAttribute("operation_success", operation_success);
            }
        }
        return mapping.findForward(forward);
    }

    public DataObject getVendorContracts(Long vendorId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("MaintenanceContract"));

        String[] contractId = {"CONTRACTID"};
        String[] vendorIds = {"VENDORID"};
        String[] vendor = {"MAINTENANCEVENDOR"};
        // Links MaintenanceContract.MAINTENANCEVENDOR to VendorDefinition.VENDORID, so the
        // contract's maintenance-vendor column, not a VENDORID column, is the link.
        Join join_vendor = new Join("MaintenanceContract", "VendorDefinition", vendor, vendorIds, Join.LEFT_JOIN);
        sqImpl.addJoin(join_vendor);

        String[] orgId = {"ORG_ID"};
        // vendorIds is the target column of the join above and the source column here, joining
        // VendorDefinition.VENDORID to AaaOrganization.ORG_ID. This join starts from
        // VendorDefinition, which enters the query only through the join above.
        Join join_aaaOrg = new Join("VendorDefinition", "AaaOrganization", vendorIds, orgId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_aaaOrg);

        Criteria criteria = new Criteria(new Column("MaintenanceContract", "MAINTENANCEVENDOR"), vendorId, QueryConstants.EQUAL);

        sqImpl.setCriteria(criteria);
        // VendorDefinition columns are not selected; that table only bridges to AaaOrganization,
        // whose columns come back beside each contract.
        sqImpl.addSelectColumn(new Column("MaintenanceContract", "*"));
        sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));

        return ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    }
}
