package com.adventnet.servicedesk.setup.action;

import com.adventnet.facilities.admin.util.FDHdAdminUtil;

import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves the setup's common configurations (impact, urgency, request type, stage, service, mode:
 * FDHdAdminUtil's models, named by forwardTo) posted from their setup pages: a new one, the one
 * COMMONID names changed, or, with delete, deleted; then shows the page again (setUpModule, the
 * wizard's name of the page).
 */
public class ServiceDefAction extends Action {

	private static Logger logger = Logger.getLogger(ServiceDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String forwardTo = request.getParameter("forwardTo");
		String commonId = request.getParameter("COMMONID");
		String result = "added";
		if ("POST".equals(request.getMethod()) && forwardTo != null) {
			try {
				if (request.getParameter("delete") != null) {
					FDHdAdminUtil.getInstance().deleteBulkAdminConfiguration(new String[] { commonId }, forwardTo);
					result = "deleted";
				} else if (commonId != null && commonId.length() > 0) {
					FDHdAdminUtil.getInstance().updateAdminConfiguration(forwardTo, commonId, request);
					result = "updated";
				} else {
					FDHdAdminUtil.getInstance().addAdminConfiguration(forwardTo, request);
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Could not save the " + forwardTo + " configuration.", e);
				result = "failed";
			}
		}
		String setUpModule = request.getParameter("setUpModule");
		response.sendRedirect("SetUpWizard.do?forwardTo=" + URLEncoder.encode(setUpModule != null ? setUpModule : String.valueOf(forwardTo), "UTF-8") + "&result=" + result);
		return null;
	}
}
