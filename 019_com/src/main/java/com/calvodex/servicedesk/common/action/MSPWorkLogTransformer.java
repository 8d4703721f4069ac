/*
 * Extends work-log table rendering. After the base renders a cell, users with the SDAccountManager
 * role get a JavaScript edit link on the technician and time-spent columns and on cells with no
 * property name; time spent gets no link in the print view. Billing-contract columns are hidden
 * from users without permission to view the associated billing contract. Request parameters are
 * escaped before they go into the link.
 */
package com.calvodex.servicedesk.common.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class MSPWorkLogTransformer extends WorkLogTransformer {

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        // The base renders first, so a LINK put here replaces any link the base may have set.
        super.renderCell(tableContext);
        String propName = tableContext.getPropertyName();
        HttpServletRequest req = tableContext.getViewContext().getRequest();
        HashMap columnProperties = tableContext.getRenderedAttributes();
        String from = req.getParameter("from");
        String scopeid = req.getParameter("scopeid");
        String module = req.getParameter("module");
        String associatedEntity = req.getParameter("associatedEntity");
        // This is parsed before the role check, so associatedEntityID must be a numeric parameter
        // for every cell rendered, not only for linked ones.
        Long associatedEntityID = new Long(req.getParameter("associatedEntityID"));

        Long colConfId = (Long)tableContext.getColumnConfigRow().get("CONFIGNAME");
        String viewName = ServiceDeskUtil.getInstance().getColumnConfigListName(colConfId);
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
            return;
        }
        else if (propName == null || "TECHNICIANID".equals(propName) || (("TIMESPENT".equals(propName)) && !"WorkLogPrintView".equals(viewName))) {
            Long chargeid = (Long) tableContext.getAssociatedPropertyValue("Chargeid");
            // String request values sit inside a single-quoted JavaScript string, so they pass
            // through escapeJsString; chargeid and associatedEntityID are numbers and are joined
            // as they are.
            String link = "javascript:loadWorkLogForm('module="+escapeJsString(module)+"&mode=editworklog&worklogid="+chargeid+"&scopeid="+escapeJsString(scopeid)+"&associatedEntityID="+associatedEntityID+"&submitaction=ViewWorkLog&associatedEntity="+escapeJsString(associatedEntity)+"','"+escapeJsString(from)+"')";
            columnProperties.put("LINK", link);
        }
    }

    @Override
    protected boolean checkIfColumnRendererable(TransformerContext tableContext) throws Exception {
        // The property name is read by position, index 3 of the column configuration row.
        String propName = (String) tableContext.getColumnConfigRow().get(3);
        if (("CONTRACTNAME".equals(propName) || "BILLINGSTATUSNAME".equals(propName)
                || "ISACTIVECONTRACT".equals(propName)) 
                && !MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()) {
            return false;
        }
        return super.checkIfColumnRendererable(tableContext);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
    
    
}
