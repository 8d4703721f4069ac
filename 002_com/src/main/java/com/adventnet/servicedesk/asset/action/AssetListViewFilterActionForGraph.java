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
 * The drill-down of the assets home page's asset graphs (/AssetListViewForGraph.do): copies type
 * and criteria into request attributes as given, where AssetListViewControllerForGraph reads them,
 * and forwards to its view.
 */
public class AssetListViewFilterActionForGraph extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException, Exception {
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request)
				.getString("sdp.header.inventory"));
		request.setAttribute("type", request.getParameter("type"));
		request.setAttribute("criteria", request.getParameter("criteria"));
		return mapping.findForward("assetListView");
	}
}
