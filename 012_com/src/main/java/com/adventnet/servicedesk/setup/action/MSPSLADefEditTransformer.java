/*
 * Adjusts the links and column visibility of the SLA table view. renderCell first lets the
 * inherited renderer fill the cell attributes. It then removes the SLA name link for users without
 * the ServiceLevelAgreementConfig role. When the request has msp=true, it points the name and Edit
 * links at the MSP edit page using the row's SLAID. checkIfColumnRendererable hides three columns
 * whenever a servicePlanId parameter is present.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class MSPSLADefEditTransformer extends SLADefEditTransformer {

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        super.renderCell(tableContext);
        String propName = tableContext.getPropertyName();
        HashMap columnProperties = tableContext.getRenderedAttributes();
        // This removal runs first, so with msp=true the block below sets a SLANAME link again
        // whatever the user's roles.
        if ("SLANAME".equals(propName)) {
            if (!ServiceDeskUtil.getInstance().isUserContainsRole("ServiceLevelAgreementConfig")) {
                columnProperties.remove("LINK");
            }
        }
        String param = tableContext.getViewContext().getRequest().getParameter("msp");
        if (param != null && param.equals("true")) {
            HttpServletRequest request = tableContext.getViewContext().getRequest();
            Object id = tableContext.getAssociatedPropertyValue("SLAID");
            // When the property name is missing, the column alias from the column configuration
            // stands in, so the Edit column can still be matched.
            if (propName == null) {
                propName = (String) tableContext.getColumnConfiguration().getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
            }
            if ("SLANAME".equals(propName)) {
                columnProperties.put("LINK", "MSPSLADef.do?msp=true&task=mspsla&mode=edit&id=" + id);
            } else if ("Edit".equals(propName)) {
                columnProperties.put("LINK", "MSPSLADef.do?msp=true&task=mspsla&mode=edit&id=" + id);
            }
        }
    }

    @Override
    protected boolean checkIfColumnRendererable(TransformerContext tableContext) throws Exception {
        HttpServletRequest req = tableContext.getViewContext().getRequest();
        // Index 3 of the column configuration row is read as the property name.
        String propName = (String) tableContext.getColumnConfigRow().get(3);
        if (req.getParameter("servicePlanId") != null && propName != null && ("SERVICEPLANNAME".equals(propName) || "CheckBox".equals(propName) || "Edit".equals(propName))) {
            return false;
        }
        return super.checkIfColumnRendererable(tableContext);
    }
}
