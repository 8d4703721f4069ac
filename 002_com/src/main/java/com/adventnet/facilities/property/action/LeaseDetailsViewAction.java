/*
 * Resolves a lease and its building from request parameters, loads the lease, property and
 * document data for them, and exposes that data as request attributes. A BUILDINGID parameter is
 * looked up to find its lease first. A LeaseID parameter, if also given, then replaces that lease
 * and re-derives the building, so LeaseID wins when both are present. The building id is also
 * stored in the session. Users permitted "ViewSpace" reach the normal or print view, and others
 * are sent to a no-authentication path.
 */
package com.adventnet.facilities.property.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.property.form.LeaseDetailsViewForm;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class LeaseDetailsViewAction extends Action {

    private Logger logger = Logger.getLogger(LeaseDetailsViewAction.class.getName());
    Long siteIdentifier = null;
    private StringUtil strUtil = new StringUtil();

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        HttpSession session = request.getSession();

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.property"));
        
        LeaseDetailsViewForm leaseDetailsForm = (LeaseDetailsViewForm) form;

        logger.log(Level.INFO, "Form passed is : {0}" , leaseDetailsForm);

        Long LeaseID = null;
        Long bID = null;
        // A missing parameter and the literal string "null" are both treated as absent. A
        // non-numeric value makes new Long throw NumberFormatException, which propagates out of
        // execute.
        if (request.getParameter("BUILDINGID") != null && !request.getParameter("BUILDINGID").equals("null")) {

            bID = new Long(request.getParameter("BUILDINGID"));
            LeaseID = FDAssetUtil.getInstance()
                    .getLeaseIDForBuilding(bID);
            if (LeaseID != null) {
                // The LeaseID attribute is set only by this building lookup. When the lease comes
                // from the LeaseID parameter, no LeaseID attribute is set.
                request.setAttribute("LeaseID", LeaseID);
            }
        }


        // Runs after the building block, so it overrides it. For example, BUILDINGID=5 with
        // LeaseID=9 ends with lease 9 and whatever building getBuildingIDForLease(9) returns, not
        // building 5.
        if (request.getParameter("LeaseID") != null && !request.getParameter("LeaseID").equals("null")) {

            LeaseID = new Long(request.getParameter("LeaseID"));

            bID = FDAssetUtil.getInstance()
                    .getBuildingIDForLease(LeaseID);
        }

        // bID stays null when neither parameter is usable. Under the servlet API, setting a null
        // value removes the attribute from the request and the session.
        request.setAttribute("BUILDINGID", bID);
        session.setAttribute("BUILDINGID", bID);


        logger.log(Level.INFO, "LeaseID: :::::::::::::{0}" , LeaseID);
        
            // Lease details are keyed by the lease id, while the property details and both
            // document maps are keyed by the building id.
            HashMap LeaseDetailsHash = FDAssetUtil.getInstance()
                    .getleaseDetailsForLeaseID(LeaseID);
            HashMap PropertyDetailsHash = FDAssetUtil.getInstance()
                    .getPropertyDetails(bID);

            TreeMap docDetails = FDAssetUtil.getInstance()
                    .getAllBuildingDocuments(bID);

            TreeMap leaseDocDetails = FDAssetUtil.getInstance().getAllBuildingLeaseDocuments(bID);  

            logger.log(Level.INFO, "LeaseDetailsHash: :::::::::::::{0}" , LeaseDetailsHash);
            logger.log(Level.INFO, "PropertyDetailsHash: :::::::::::::{0}" , PropertyDetailsHash);

            request.setAttribute("LeaseDetails", LeaseDetailsHash);
            request.setAttribute("PropertyDetails", PropertyDetailsHash);
            request.setAttribute("DocumentDetails", docDetails);
            request.setAttribute("LeaseDocumentDetails", leaseDocDetails);

        // The data attributes are already set before this check. A PrintProperty parameter with
        // any value, even an empty one, selects the print preview forward.
        if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewSpace")) {
            if(request.getParameter("PrintProperty")!=null) {
            return mapping.findForward("printPreview");
            }
            return mapping.findForward("success");
        } else {
            // Unpermitted users get a forward built directly from a path rather than one defined
            // in the mapping.
            ActionForward authFailforward = new ActionForward("/NoAuthentication.do");
            return authFailforward;
        }


    }
}
