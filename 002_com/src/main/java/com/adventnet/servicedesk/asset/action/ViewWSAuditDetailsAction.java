/*
 * Serves the audit history page for an inventory resource. When wsId is given, execute classifies
 * the resource as workstation, asset or component. It loads the audit history and owner history
 * from AssetUtil and stores all of these as request attributes, and any failure becomes a logged
 * error plus a failure message. The forward is show_audit_history unless reloadWsDetails is
 * present. In that case it switches to reloadWsDetails and passes operation_success through.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.form.ViewWSAuditDetailsForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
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

public class ViewWSAuditDetailsAction extends Action {

    private static Logger logger = Logger.getLogger(ViewWSAuditDetailsAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        logger.log(Level.INFO, "Form passed is : {0} ", form);
        ViewWSAuditDetailsForm userForm = (ViewWSAuditDetailsForm) form;


        String wsIdStr = request.getParameter("wsId");
        // Without wsId nothing is loaded and the page receives only the tab title.
        if (wsIdStr != null) {
            try {
                // A non-numeric wsId throws here and is handled by the catch like any load
                // failure.
                Long wsId = new Long(wsIdStr);
                boolean isWorkstation = false;
                boolean isAsset = false;
                boolean isComponent = false;

                // The checks run in order and stop at the first match, so exactly one of the three
                // flags ends true; anything that is neither a workstation nor an asset counts as a
                // component.
                isWorkstation = AssetUtil.getInstance().isWorkstation(wsId);
                if (!isWorkstation) {
                    isAsset = AssetUtil.getInstance().isAsset(wsId);
                    if (!isAsset) {
                        isComponent = true;
                    }
                }
                request.setAttribute("isWorkstation", new Boolean(isWorkstation));
                request.setAttribute("isAsset", new Boolean(isAsset));
                request.setAttribute("isComponent", new Boolean(isComponent));
                DataObject dObject = AssetUtil.getInstance().getCompleteAuditHistory(wsId);
                logger.log(Level.INFO, "Audit history : {0}", dObject);
                request.setAttribute("Audit_History", dObject);
                DataObject stateDO = AssetUtil.getInstance().getResourceOwnerHistory(wsId);
                System.out.println("stateDooooooooooooo "+stateDO);
                request.setAttribute("State_history", stateDO);
            } catch (Exception e) {
                // The raw wsId text is appended to the localised message so the failing ID shows
                // both in the log and to the user.
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsAction.auditHistroy.exceptionMsg") + wsIdStr;
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }

        }


        String forward = "show_audit_history";

        String refreshResource = request.getParameter("reloadWsDetails");

        // Only presence matters: any value, even an empty string, selects the reload forward.
        if (refreshResource != null) {

            forward = "reloadWsDetails";
            String operation_success = request.getParameter("operation_success");
            if (operation_success != null) {
                request.setAttribute("operation_success", operation_success);
            }
        }
        return mapping.findForward(forward);
    }
}
