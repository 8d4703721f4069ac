/*
 * Stores the account of the workstation named by the workstationId parameter in the thread-local,
 * then runs the inherited connection action with that account set for the thread.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.asset.util.MSPAssetUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPResourceConnectionAction extends ResourceConnectionAction{
    public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception {
         String wsId        = request.getParameter("workstationId");
         // This must come before super.execute for the account to be in place during the inherited
         // work.
         MSPAssetUtil.getInstance().setAssetAccountInThreadLocal(wsId);
         return super.execute(mapping, form, request, response);
    }
}
