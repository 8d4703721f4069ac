package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The drill-down of the assets home page's workstation graphs (/WorkstationListViewForGraph.do):
 * copies criteria, wsType and isServer into request attributes as given, where
 * WorkstationListViewControllerForGraph reads them, and forwards to its view.
 */
public class WSListViewFilterActionForGraph extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException, Exception {
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request)
				.getString("sdp.header.inventory"));
		request.setAttribute("leftPanelView", "Workstation");
		request.setAttribute("criteria", request.getParameter("criteria"));
		request.setAttribute("wsType", request.getParameter("wsType"));
		request.setAttribute("isServer", request.getParameter("isServer"));
		return mapping.findForward("showListlistviewws");
	}
}
