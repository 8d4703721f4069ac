/*
 * Guards service plan handling behind the BillingContract module and stops deletion of the default
 * service plan before delegating to ServicePlanAction.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.mspdesk.util.SCPBillingUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SCPServicePlanAction extends ServicePlanAction
{
    private static Logger logger;
    
    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        SCPServicePlanAction.logger.log(Level.INFO, "Inside SCPServicePlanAction ......... ");
        if (!ServiceDeskUtil.getInstance().isModuleEnabled("BillingContract")) {
            return mapping.findForward("AuthError");
        }
        final String mode = request.getParameter("mode");
        if ("delete".equals(mode)) {
            // The ids ticked for deletion arrive as checkbox values; none ticked becomes an empty
            // list, so the check below passes and the parent handles the request.
            final String[] servicePlanIds = request.getParameterValues("checkbox");
            final List<String> servicePlanList = Arrays.asList(servicePlanIds != null ? servicePlanIds : new String[0]);
            final Long defaultSPId = SCPBillingUtil.getInstance().getDefaultServicePlanId();
            // Ids are compared as text, so a default plan id of 5 matches only a checkbox value
            // "5"; when it is among them the parent is not called and the list page shows a
            // failure message.
            if (servicePlanList.contains(String.valueOf(defaultSPId))) {
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.delete.defaultsp.error"), false);
                return mapping.findForward("servicePlanPage");
            }
        }
        return super.execute(mapping, form, request, response);
    }
    
    static {
        SCPServicePlanAction.logger = Logger.getLogger(SCPServicePlanAction.class.getName());
    }
}
