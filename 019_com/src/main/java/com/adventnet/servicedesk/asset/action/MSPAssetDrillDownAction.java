/*
 * Turns a drill-down link into a filtered asset list. It reads columnNames and Type and stores the
 * search column and the decoded value as state on the AssetView view context. It then maps the
 * display type to a list type name in the forward URL. A "Site" drill-down on "IT Asset", a
 * request without columnNames, or any exception sends the user to the workstation list instead.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.view.web.ViewContext;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * MSPAssetDrillDownAction
 * 
 * Sets the search column and value of the asset view from the request and
 * forwards to the list view of the requested asset type.
 */
public class MSPAssetDrillDownAction extends AssetDrillDownAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		ViewContext viewCtx = ViewContext.getViewContext("AssetView","AssetView", request);
		String columnNames = request.getParameter("columnNames");
		String type=request.getParameter("Type");
		try {
			if (columnNames != null) {
				// Site drill-downs on IT assets go to the workstation list and set no search
				// state.
				if("Site".equals(columnNames)&&"IT Asset".equals(type)){
					return new ActionForward("/WorkstationListView.do");
				}
				
				viewCtx.setStateParameter("SEARCH_COLUMN", request.getParameter("columnNames"));
				String queryString = request.getQueryString();
				// The raw query string is scanned so the value can be URL-decoded here; split("=",
				// 2) keeps any '=' inside the value, so "columnValues=a%3Db" gives "a=b". If
				// several parameters start with "columnValues", the last one wins.
				String[] params = queryString.split("&");
				for (int i = 0; i < params.length; i++) {
					if (params[i].startsWith("columnValues")) {
						viewCtx.setStateParameter("SEARCH_VALUE", URLDecoder.decode(params[i].split("=", 2)[1],"UTF-8"));
					}
				}
				// For example, "Non-IT Asset" becomes "NonITAssets"; any other type is passed
				// through unchanged. A missing Type makes this line throw, and the catch below
				// then leads to the workstation list.
				if (type.equals("IT Asset")) {
					type = "ITAssets";
				} else if (type.equals("Non-IT Asset")) {
					type = "NonITAssets";
				} else if (type.equals("Asset Component")) {
					type = "Components";
				}
				return new ActionForward("/AssetListView.do?Type=" + type+ "&isFirst=true&drillDown=true");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// This is reached when columnNames is absent or when any step above throws.
		return new ActionForward("/WorkstationListView.do");
	}
}
