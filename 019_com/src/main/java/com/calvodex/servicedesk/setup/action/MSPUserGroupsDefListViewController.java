/*
 * Narrows the user-group list view to groups mapped to the session's account, leaving out super
 * groups. It takes the parent's query, joins UserGroupsAccMapping on the group ID, and builds an
 * account filter. An account of 0 matches every account the current user belongs to; any other
 * value matches only that account. The filter is ANDed onto whatever criteria the parent already
 * set.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

public class MSPUserGroupsDefListViewController extends UserGroupsDefListViewController {
    private static Logger logger = Logger.getLogger(MSPUserGroupsDefListViewController.class.getName());

    @Override
    public SelectQuery getSelectQuery(Object customViewId,ViewContext viewCtx) throws Exception {
    	SelectQuery query = super.getSelectQuery(customViewId,viewCtx);
        query.addJoin(new Join("UserGroups","UserGroupsAccMapping", new String[]{"ID"},new String[]{"USERGROUPID"},2));
        Criteria cri = query.getCriteria();
        Criteria c = new Criteria(Column.getColumn("UserGroupsAccMapping", "ISSUPERGROUP"), false,QueryConstants.EQUAL);
        // The session must hold persistentAccountId; its string form is parsed as a Long.
        Long accId = new Long(viewCtx.getRequest().getSession().getAttribute("persistentAccountId").toString());
        // Account 0 stands for all of the user's accounts, so the filter becomes an IN over the
        // list from AccountUtil rather than one ID.
        if(accId.longValue() == 0){
            ArrayList accArray = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
            c = c.and(new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"),accArray.toArray(),QueryConstants.IN));
        }else{
            c = c.and(new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), accId,QueryConstants.EQUAL));
        }
        // The parent's criteria come first, and the account filter is ANDed onto them, so the base
        // view's filters still apply; with no parent criteria the account filter is used alone.
        if(cri!=null){
            c = cri.and(c);
        }
        query.setCriteria(c);
    	return query;
    }
}
