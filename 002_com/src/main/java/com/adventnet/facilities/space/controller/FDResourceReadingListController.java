/*
 * Restricts a table view of reading entries to open entries. When the session holds a chosen day
 * in divDate, it also restricts them to the logged-in user and to that day, or, if the GETBEFORE
 * request parameter is present, to everything before the end of that day. The base query and its
 * existing criteria come from the stored view configuration, and the new filters are ANDed onto
 * them.
 */
package com.adventnet.facilities.space.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FDResourceReadingListController extends TableRetrieverAction {
	private static Logger logger	=	Logger.getLogger(FDResourceReadingListController.class.getName());
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
		// Column index 2 of the ACTableViewConfig row is used as the custom view ID for the base
		// query.
		Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig",2);
		SelectQuery query = getSelectQuery(customViewId, viewCtx);
		Criteria existingCrit = query.getCriteria();
		Criteria newCriteria = null;
		viewCtx.getRequest().getSession();
		// Zero means no day was chosen, which leaves both the date filter and the user filter off.
		Long actualTime = 0l;
		if(viewCtx.getRequest().getSession().getAttribute("divDate")!=null){
			actualTime = (Long) viewCtx.getRequest().getSession().getAttribute("divDate");
		}
		logger.log(Level.INFO,"actualTime::::::::::{0}",actualTime);
		Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(viewCtx.getRequest());
		logger.log(Level.INFO,"userID::::::::::{0}",userID);
		// Example: divDate = 86400000 gives DATE >= 86400000 AND DATE < 172800000, one day of
		// 86400000 ms. With GETBEFORE set, only the upper bound stays, so every earlier entry is
		// shown.
		if(actualTime!=0l && viewCtx.getRequest().getParameter("GETBEFORE") == null){
			newCriteria = new Criteria(new Column("ReadingEntry","DATE"), actualTime, QueryConstants.GREATER_EQUAL);
			Criteria c1 = new Criteria(new Column("ReadingEntry","DATE"), actualTime+(1000l*3600l*24l), QueryConstants.LESS_THAN);
			newCriteria = newCriteria.and(c1);
			Criteria c2 = new Criteria(new Column("ReadingEntry","USERID"), userID, QueryConstants.EQUAL);
			newCriteria = newCriteria.and(c2);
		}else if(actualTime!=0l){
			newCriteria = new Criteria(new Column("ReadingEntry","DATE"), actualTime+(1000l*3600l*24l), QueryConstants.LESS_THAN);
			Criteria c2 = new Criteria(new Column("ReadingEntry","USERID"), userID, QueryConstants.EQUAL);
			newCriteria = newCriteria.and(c2);
		}
		logger.log(Level.INFO,"newCriteria::::::::::{0}",newCriteria);
		if(existingCrit == null){
			existingCrit = newCriteria;
		}else {
			existingCrit = existingCrit.and(newCriteria);
		}
		// The open status filter is added in both branches, with or without other criteria.
		Criteria c1 = new Criteria(new Column("ReadingEntry","STATUS"),"open",QueryConstants.EQUAL);
		if(existingCrit!= null){
			existingCrit = existingCrit.and(c1);
			query.setCriteria(existingCrit);
		}
		else{
			query.setCriteria(c1);
		}
		System.out.println("Query before end is in FDResourceReadingListController::::::::: "+query);
		return query;
	}
	
	public String getTitle(ViewContext vc) 
    {
    	
    return SDDataManager.getInstance().getProductName();
    } 


}
