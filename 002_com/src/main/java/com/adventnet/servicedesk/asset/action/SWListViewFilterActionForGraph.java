/*
 * Passes the manufacturer and complianceType request parameters on as request attributes, null
 * when absent, sets the inventory tab and software left panel, and forwards to showListsoftware,
 * the forward name SWListViewFilterAction uses for its list. No model is built and no filter is
 * applied here.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SWListViewFilterActionForGraph extends Action{
	
	/**
	 * The logger instance for logging the requests
	 */
	private static Logger logger = Logger.getLogger(SWListViewFilterAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException, Exception {
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request)
				.getString("sdp.header.inventory"));
		request.setAttribute("leftPanelView", "Software");
		
		// Values are copied unchanged; reading them is left to whatever renders the forward.
		String manufacturer = request.getParameter("manufacturer");
		request.setAttribute("manufacturer", manufacturer);
		
		String complianceType = request.getParameter("complianceType");
		request.setAttribute("complianceType", complianceType);
		
		return mapping.findForward("showListsoftware");
	
	}
}
