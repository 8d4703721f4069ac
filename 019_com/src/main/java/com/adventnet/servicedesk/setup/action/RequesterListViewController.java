package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;

/**
 * The requester lists of a department (ServiceDeskUtil.departmentDefaultListViews: RequesterSearchView_,
 * RequesterView_ and AllUserView_, with their view parameter fromModule) and MSPRequesterListViewController's
 * base: the users whose first name starts with the text searched (startsWith), all users when a module
 * asks for the list, else the requesters (AdminSelectQueryUtil's queries).
 */
public class RequesterListViewController extends TableRetrieverAction
{
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		String startsWith = getState(viewCtx, "startsWith");
		String fromModule = getState(viewCtx, "fromModule");
		Criteria userCrit = startsWith == null ? null : new Criteria(new Column("aaauser", "FIRST_NAME"), startsWith.trim() + "*", QueryConstants.LIKE, false);
		return getSelectQuery(userCrit, fromModule, null, null, null, null);
	}

	protected SelectQuery getSelectQuery(Criteria userCrit, String fromModule, String showUserForSite, Criteria usergpcrt, Long ciTypeId, String userViewType) throws Exception
	{
		AdminSelectQueryUtil util = AdminSelectQueryUtil.getInstance();
		return fromModule == null ? util.getUserSelectQuery(userCrit) : util.getAllUserSelectQuery(userCrit);
	}

	/** The request's attribute or parameter, else the view's state, which keeps it. */
	private static String getState(ViewContext viewCtx, String name)
	{
		Object value = viewCtx.getRequest().getAttribute(name);
		if(value == null)
		{
			value = viewCtx.getRequest().getParameter(name);
		}
		if(value == null)
		{
			value = viewCtx.getStateParameter(name);
		}
		if(value != null)
		{
			viewCtx.setStateParameter(name, value);
		}
		return (String) value;
	}
}
