/*
 * Limits the VM hosts list to the current account's sites. It adds the site column and, for a
 * non-zero account, an inner join to AccountSiteMapping filtered on ACCOUNTID.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.logging.Logger;

public class MSPVMHostsViewController extends VMHostsViewController{
     private static Logger logger = Logger.getLogger(MSPVMHostsViewController.class.getName());
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
    {
            SelectQuery sql = super.fetchAndCacheSelectQuery(viewCtx);
            // The site column, aliased accountsite, is added for every account, including 0.
            sql.addSelectColumn(Column.getColumn("ResourceLocation", "SITEID","accountsite"));
            String accountId = (String) MSPThreadLocal.get().get("1");
            // A missing account or account 0 adds no join, so hosts of all accounts remain;
            // account "4" keeps only rows whose site maps to account 4.
            if (accountId != null && !accountId.equals("0")) {
                Join join_acc = new Join("ResourceLocation", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN);
                sql.addJoin(join_acc);
                Criteria accountCriteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
                Criteria old_criteria = sql.getCriteria();
                // Joined with AND so the inherited filter still applies.
                if (old_criteria != null) {
                    accountCriteria = old_criteria.and(accountCriteria);
                }
                sql.setCriteria(accountCriteria);
            }
     return sql;
   }
}
