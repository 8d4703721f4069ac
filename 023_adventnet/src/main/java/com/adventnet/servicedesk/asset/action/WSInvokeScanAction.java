/*
 * Prepares the scan options page for one workstation: it copies the wsName and wsId request
 * parameters into request attributes (wsId under the name "wsIdStr"), marks the Inventory tab and
 * forwards to "showlist".
 */
package com.adventnet.servicedesk.asset.action;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class to show the scan options page.
 */
public class WSInvokeScanAction extends Action {
    private static Logger logger = Logger.getLogger(WSInvokeScanAction.class.getName());

    public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response
            )
    throws IOException, ServletException {
        request.setAttribute("tabName", "Inventory");
        // Parameters are copied unchanged, so a missing parameter becomes a null attribute.
        request.setAttribute("wsName", request.getParameter("wsName"));
        String wsIdStr = request.getParameter("wsId");
        logger.log(Level.INFO, "Workstation Id in Invoker for scanning : {0}", wsIdStr);
        request.setAttribute("wsIdStr", wsIdStr);

        return mapping.findForward("showlist");
    }
}
