/*
 * Turns a list-view drill-down click into a filtered request list. The clicked column name and
 * value are stored as search state on the RequestsView view context. The request is then
 * forwarded, not redirected, to the work-order list, with the null-column names passed on in the
 * URL.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.servicedesk.workorder.action.AddNotesAction;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
 * This class is the action class for the requests list view
 * drill down component
 */
public class FDRequestsDrillDownAction extends Action {
	
	Logger logger = Logger.getLogger(AddNotesAction.class.getName());
	
	/**
	 * This method forwards to request list view based
	 * on the column name and column values from list view
	 * drill down component.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		
        ViewContext viewCtx = ViewContext.getViewContext("RequestsView", "RequestsView", request);
        
        viewCtx.setStateParameter("SEARCH_COLUMN", request.getParameter("columnNames"));
        
        // Reads columnValues from the raw query string instead of getParameter, so a request
        // without a query string fails here. The split limit of 2 keeps any '=' inside the value,
        // startsWith also matches longer names with that prefix, and a later match overrides an
        // earlier one.
        String queryString[] = request.getQueryString().split("&");
        for(int i = 0; i < queryString.length; i++){
        	if(queryString[i].startsWith("columnValues")){
        		viewCtx.setStateParameter("SEARCH_VALUE", 
            			URLDecoder.decode(queryString[i].split("=", 2)[1], "UTF-8"));
        	}
        }
        
        logger.log(Level.INFO,"nullcolumnNames::::::::"+request.getParameter("nullcolumnNames"));

        String nullcolumnNames =request.getParameter("nullcolumnNames");
        request.getParameter("nullcolumnValues");


        logger.log(Level.INFO,"inside FDRequestsDrillDownAction::::: ");
        // nullcolumnNames was decoded by getParameter, so it is encoded again for the URL; null
        // becomes an empty value.
        String url = "/WOListView.do?nullcolumnNames="+(nullcolumnNames == null ? "" : URLEncoder.encode(nullcolumnNames, "UTF-8"))+"&viewName=All_Requester&";
		
		return new ActionForward(url);
	}

}
