/*
 * Routes remote-connection requests. When rdsId equals MSPCacheUtil.ACROSSNETWORKS, the browser is
 * redirected to a fixed meeting path with the work order id or workstation id attached. A missing
 * rdsId, or any other value, goes to the base action.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.mspdesk.cache.util.MSPCacheUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPConnectRemoteHostAction extends ConnectRemoteHostAction {

    public MSPConnectRemoteHostAction() {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws IOException, Exception {
        long rdsId = 0;
        // A missing parameter or the literal string "null" skips the MSP handling. A non-numeric
        // value throws NumberFormatException.
        if(request.getParameter("rdsId") != null && !"null".equals(request.getParameter("rdsId"))){
           rdsId = Long.parseLong(request.getParameter("rdsId"));
        }else{
           return  super.execute(mapping, form, request, response);
        }
        
        if (rdsId == MSPCacheUtil.ACROSSNETWORKS) {
            String woId = request.getParameter("workOrderId"); // No i18n
            String url = "/ZohoMeeting.do"; // No i18n
            // The work order id takes precedence, and wsId is used only when it is absent. For
            // example, woID 12 appends ?woID=12; with neither id there is no query string.
            if (woId != null) {
                url = url + "?woID=" + woId; // No i18n
            } else {
                String wsId = request.getParameter("wsId"); // No i18n
                if (wsId != null) {
                    url = url + "?wsId=" + wsId; // No i18n
                }
            }
            ActionForward af = new ActionForward(url);
            // A redirect rather than a forward, so the browser makes a new request to that path.
            af.setRedirect(Boolean.TRUE);
            return af;
        }
        return super.execute(mapping, form, request, response);
    }
}
