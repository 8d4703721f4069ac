/*
 * Works out which work order the details view shows and returns a query limited to one row. The id
 * comes from request parameters, or from a request attribute when no parameter gives it. A query
 * cached by the list view is reused when the view carries the fromListView_2 state; otherwise a
 * new WorkOrder query is built.
 */
package com.adventnet.facilities.helpdesk.workorder.action;

import com.adventnet.authentication.Credential;
import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/** Table controller that builds the query for a single work order's details view. */
public class FDWorkOrderDetailsTableController extends TableRetrieverAction {

	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
		HttpServletRequest request = viewCtx.getRequest();
		Long userId = (Long)request.getSession().getAttribute("accountID");
		// Id precedence: mainReqID beats orgReqID, which beats woID, which beats workOrderID. The
		// woID request attribute is used only when none of these parameters is present.
		String woId = request.getParameter("woID");
		if(woId == null){
		    woId = request.getParameter("workOrderID");
		}
		if(request.getParameter("orgReqID") != null){
		    woId = request.getParameter("orgReqID");
		}
		
		if(request.getParameter("mainReqID") != null){
            woId = request.getParameter("mainReqID");
        }
		if(woId == null && request.getAttribute("woID") != null){
		    woId = ((Long)request.getAttribute("woID")).toString();
		}
		SelectQuery sql = null;
		boolean fetchFromDB = true;
		Column woCol = Column.getColumn("WorkOrder", "WORKORDERID");
		// The cached list query is looked up only when this state parameter is set, and the flag
		// is then stored as true.
		if(viewCtx.getStateParameter("fromListView_2") != null){
			sql = (SelectQuery)FDServiceDeskUtil.getInstance().getFromLocalCache("WORKORDER_QUERY",request);
			viewCtx.setStateParameter("fromListView_2","true");
		}
		if (sql == null)
		{
			sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
			sql.addSelectColumn(woCol);
			if(woId != null){
				sql.setCriteria(new Criteria(woCol, woId, QueryConstants.EQUAL));
				fetchFromDB = false;
			}
		}
		int cnt = 1;
		// Unless the request came from the list view, the query is rebuilt from All_Requests for
		// the logged-in user and filtered on the wo alias to this id.
		if(woId != null){
			if(request.getParameter("fromListView") == null){
				fetchFromDB = false;
				Credential cred = FDHdServiceDeskUtil.getInstance().getLoggedInUserCredentials();
				sql = FDWorkOrderUtil.getInstance().getSelectQuery("All_Requests",new Long(cred.getUserId()),new HashMap());
				sql.setCriteria(new Criteria(new Column("wo","WORKORDERID"), woId, QueryConstants.EQUAL));
			}
			sql.setRange(new Range(1,0));
			// When this single work order is shown directly, the paging state is set to first
			// index 1, page length 1 and page number 1.
			if(!fetchFromDB){
				viewCtx.setStateParameter("_FI", cnt+"");
				viewCtx.setStateParameter("_PL", "1");
				viewCtx.setStateParameter("_PN", cnt+"");
			}
		}
		else {
		// With no id, a copy is used so the range set below does not change the cached query
		// object.
		sql =(SelectQuery)sql.clone();
		}
		
		// Range(1,1) returns just the first matching row.
		sql.setRange(new Range(cnt,1));
		return sql;
	}
	/**
	 * The view title is the product name, whatever the view context.
	 */
	public String getTitle(ViewContext vc){
		return SDDataManager.getInstance().getProductName(); 
	}
}
