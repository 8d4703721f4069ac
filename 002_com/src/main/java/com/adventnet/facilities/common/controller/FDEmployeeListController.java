/*
 * Supplies the employee list table with its query and title. The query comes from the custom view
 * named in the view configuration. When a startswith request parameter is present, a
 * case-insensitive first-name prefix filter is ANDed onto any criteria the view already has. The
 * title is the product name from SDDataManager.
 */
package com.adventnet.facilities.common.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FDEmployeeListController extends  TableRetrieverAction{
	private static Logger logger = Logger.getLogger(FDEmployeeListController.class.getName());

	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
		
		logger.log(Level.INFO, "INSIDE fetchAndCacheSelectQuery >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		DataObject tableViewDO            = viewCtx.getModel().getViewConfiguration();
		// Reads column index 2 of the first ACTableViewConfig row and passes it to getSelectQuery
		// as the custom view id.
		Object customViewId              = tableViewDO.getFirstValue("ACTableViewConfig",2);
		SelectQuery query                  = getSelectQuery(customViewId,viewCtx);
		String startswith = null;
		if(viewCtx.getRequest().getParameter("startswith")!=null){
			logger.log(Level.INFO, "INSIDE if loop >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		    // Appends * so the LIKE comparison matches first names that begin with the typed text,
		    // e.g. "Jo" becomes "Jo*" and matches "John".
		    startswith = viewCtx.getRequest().getParameter("startswith") + "*";
		}
		Criteria existingCrit = query.getCriteria();
		Criteria newCriteria = null;
		System.out.println("Inside FDEmployeeListController Query is "+query);
		boolean caseSensitive = false;
		if(startswith == null) {
		    logger.log(Level.INFO, "No Criteria is going to be Set>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

		} else {
		    // 2 = starts-with comparison
		    newCriteria = new Criteria(new Column("AaaUser", "FIRST_NAME"),  startswith, QueryConstants.LIKE, caseSensitive);
		}
		// With no view criteria, the prefix filter alone becomes the criteria, or null when no
		// prefix was given.
		if(existingCrit == null) {
		    existingCrit = newCriteria; 
		} else {
		    existingCrit = existingCrit.and(newCriteria);
		}
		query.setCriteria(existingCrit);
		System.out.println("Inside FDEmployeeListController End Query is "+query);
		logger.log(Level.INFO, "Before return query>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

		return query;
	}
	
	public String getTitle(ViewContext vc) {
		logger.log(Level.INFO, "Inside getTitle(ViewContext vc)>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

	     // The title is the product name and does not depend on the view context passed in.
	     return SDDataManager.getInstance().getProductName();
	}
}
