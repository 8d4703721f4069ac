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
 * Drill-down from the software view. With columnNames it stores a search on SoftwareView (on WorkstationView for
 * WSDrillDownListView.do); without it, it builds a filtered workstation list link.
 */
public class SWDrillDownAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		// the workstations' drill-down (WSDrillDownListView.do: the bars of the charts of workstations) searches their view
		String view = "/WSDrillDownListView".equals(mapping.getPath()) ? "WorkstationView" : "SoftwareView";
		ViewContext viewCtx = ViewContext.getViewContext(view, view, request);
		String columnNames = request.getParameter("columnNames");
		if (columnNames != null) {
			viewCtx.setStateParameter("SEARCH_COLUMN", request.getParameter("columnNames"));
			// columnValues is taken from the raw query string and decoded as UTF-8 here. Any
			// parameter whose name starts with columnValues matches, and the last one wins.
			String[] params = request.getQueryString().split("&");
			for (int i = 0; i < params.length; ++i) {
				if (params[i].startsWith("columnValues")) {
					viewCtx.setStateParameter("SEARCH_VALUE", URLDecoder.decode(params[i].split("=", -1)[1], "UTF-8"));
				}
			}
			return new ActionForward("WorkstationView".equals(view) ? "/WorkstationListView.do" : "/SoftwareListView.do");
		} else {
			String filterColumn = request.getParameter("filterColumn");
			String filterValue = request.getParameter("filterValue");
			// The filter operator is always sent as the string "2".
			String filterOperator = new Long(2L).toString();
			// String.valueOf turns a missing parameter into the text "null", so FC and FV are
			// always present in the link.
			return new ActionForward("/WorkstationListView.do?cSearch=true&FC="
					+ URLEncoder.encode(String.valueOf(filterColumn), "UTF-8") + "&FO=" + filterOperator
					+ "&FV=" + URLEncoder.encode(String.valueOf(filterValue), "UTF-8"));
		}
	}

}
