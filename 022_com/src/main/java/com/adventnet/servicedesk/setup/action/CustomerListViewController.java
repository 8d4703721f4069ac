package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * The support center's accounts list (CustomerView, shown by CustomerListView.do): the accounts of
 * the user's department, those in use, or those made inactive when the view chosen is
 * Inactive_Accounts (the action's viewType, or the viewName parameter), and of those in use the
 * accounts a saved filter's view ("&lt;query id&gt;_MyView", CustomFilter.do?mid=8) finds.
 */
public class CustomerListViewController extends TableRetrieverAction
{
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		HttpServletRequest request = viewCtx.getRequest();
		Object viewType = request.getAttribute("viewType");
		if (viewType == null)
		{
			viewType = request.getParameter("viewName");
		}
		Criteria crit = new Criteria(Column.getColumn("dep_acc", "DEPARTMENTID"), ServiceDeskUtil.getInstance().getDepartmentID(request), QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("cust", "ISDELETED"), Boolean.valueOf("Inactive_Accounts".equals(viewType)), QueryConstants.EQUAL));
		if (viewType != null && viewType.toString().endsWith("_MyView"))
		{
			crit = crit.and(SelectQueryUtil.getMyViewCriteria(viewType.toString(), Column.getColumn("org", "ORG_ID"), "ORG_ID"));
		}
		return AdminSelectQueryUtil.getInstance().getCustomerSelectQuery(crit);
	}
}
