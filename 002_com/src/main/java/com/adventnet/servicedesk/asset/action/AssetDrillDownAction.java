package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.view.web.ViewContext;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Drill-down from a bar of the Assets tab's charts of assets (AssetDrillDownListView.do): the bar's
 * column and value (columnNames, columnValues) stored as the search of AssetView, then the assets of
 * its type (Type: a product type, or IT Asset, Non-IT Asset, Asset Component) listed.
 * MSPAssetDrillDownAction is the MSP edition's.
 */
public class AssetDrillDownAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		ViewContext viewCtx = ViewContext.getViewContext("AssetView", "AssetView", request);
		viewCtx.setStateParameter("SEARCH_COLUMN", request.getParameter("columnNames"));
		// the value as the chart wrote it in the query string
		for (String param : request.getQueryString().split("&")) {
			if (param.startsWith("columnValues=")) {
				viewCtx.setStateParameter("SEARCH_VALUE", URLDecoder.decode(param.substring("columnValues=".length()), "UTF-8"));
			}
		}
		String type = request.getParameter("Type");
		if ("IT Asset".equals(type)) {
			type = "ITAssets";
		} else if ("Non-IT Asset".equals(type)) {
			type = "NonITAssets";
		} else if ("Asset Component".equals(type)) {
			type = "Components";
		}
		return new ActionForward("/AssetListView.do?type=" + URLEncoder.encode(String.valueOf(type), "UTF-8"));
	}
}
