/*
 * Extends the parent's change list query. It adds ChangeDetails.SITEID as the "accountsite"
 * column. For requesters without the SDAccountManager role, it also restricts the changes to sites
 * of the requester's own account.
 */
package com.adventnet.servicedesk.change.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.change.controller.FDChangeListController;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Logger;

public class MSPChangeListController extends FDChangeListController {
    
    private static Logger logger = Logger.getLogger(MSPChangeListController.class.getName());
    
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
    {
        SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);

        query.addSelectColumn(Column.getColumn("ChangeDetails", "SITEID",
            "accountsite"));
        // requesters who are not account managers only see changes of their own account
        if ("Requester".equals(ServiceDeskUtil.getInstance().getUserType()) &&
            (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")))
        {
          Long accountId = AccountUtil.getInstance().getRequesterAccount(ServiceDeskUtil.getInstance().getUserId());
          // The inner join drops changes whose site has no AccountSiteMapping row for these
          // requesters.
          query.addJoin(new Join("ChangeDetails", "AccountSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.INNER_JOIN));
          Criteria originalCri = query.getCriteria();
          Criteria accCri = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"), accountId, QueryConstants.EQUAL);
          // ANDs with any criteria from the parent, so its filters still apply.
          if(originalCri!=null)
        	  query.setCriteria(originalCri.and(accCri));
          else
        	  query.setCriteria(accCri);
        }
        return query;
    }
}
