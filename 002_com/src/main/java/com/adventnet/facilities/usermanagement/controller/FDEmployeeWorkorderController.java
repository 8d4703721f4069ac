/*
 * Builds the query behind a work order table view. The view's configured base query comes from the
 * inherited getSelectQuery. When the request has a USER_ID parameter, the query is narrowed to
 * WorkOrder rows whose REQUESTERID equals it and whose WORKORDERID is set, ANDed with any existing
 * criteria. getTitle returns the product name from SDDataManager.
 */
package com.adventnet.facilities.usermanagement.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Logger;

public class FDEmployeeWorkorderController extends TableRetrieverAction
{
	
  private static Logger logger=Logger.getLogger(FDEmployeeWorkorderController.class.getName());
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		DataObject tableViewDO= viewCtx.getModel().getViewConfiguration();
		
		Object customViewId= tableViewDO.getFirstValue("ACTableViewConfig",2);
		SelectQuery query= getSelectQuery(customViewId,viewCtx);
		String uID = viewCtx.getRequest().getParameter("USER_ID");
		System.out.println("reer"+uID);
		Criteria existingCrit = query.getCriteria();

		 Criteria newCriteria = null;
		 if(uID != null){
		      Criteria c = new Criteria(new Column("WorkOrder","REQUESTERID"), uID , QueryConstants.EQUAL);
		      // not-equal to null, i.e. the work order id is set
		      Criteria c1 = new Criteria(new Column("WorkOrder","WORKORDERID"), null , QueryConstants.NOT_EQUAL);
		      // Both conditions must hold, so only rows that match the requester and also have a
		      // work order id pass.
		      newCriteria = c.and(c1);
        }
	    // Base criteria, when present, stay in force: the user filter is ANDed onto them rather
	    // than replacing them.
	    if(existingCrit == null){
	        existingCrit = newCriteria;
	    }
	    else{
	        existingCrit = existingCrit.and(newCriteria);
	    }
	    query.setCriteria(existingCrit);
	    System.out.println("reerquey"+query);
		return query;
	}

	public String getTitle(ViewContext vc)
	{
		return   SDDataManager.getInstance().getProductName();
	}
}
