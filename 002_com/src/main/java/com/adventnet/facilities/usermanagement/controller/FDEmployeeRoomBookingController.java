/*
 * Builds the query behind a table view. The view's configured base query comes from the inherited
 * getSelectQuery. If the request has a USER_ID parameter, the query gains an equality on
 * RoomRequesterDetails.REQUESTERID, ANDed onto any criteria it already has. getTitle gives the
 * product name from SDDataManager as the title.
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

public class FDEmployeeRoomBookingController extends TableRetrieverAction
{
	
  private static Logger logger=Logger.getLogger(FDEmployeeRoomBookingController.class.getName());
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		DataObject tableViewDO= viewCtx.getModel().getViewConfiguration();
		
		Object customViewId= tableViewDO.getFirstValue("ACTableViewConfig",2);
		SelectQuery query= getSelectQuery(customViewId,viewCtx);

		String uID = viewCtx.getRequest().getParameter("USER_ID");





 	    Criteria existingCrit = query.getCriteria();
	 
	    Criteria newCriteria = null;
        if(uID != null){
            Criteria c = new Criteria(new Column("RoomRequesterDetails",
																				"REQUESTERID"), uID , QueryConstants.EQUAL);
            newCriteria = c;
		  }

	 // Without base criteria the user filter stands alone; if USER_ID is also absent, the criteria
	 // set on the query is null.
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
