/*
 * Narrows the parent's site-list query to accounts and, for users without SDAdmin, to their own
 * sites. The query is joined to AccountSiteMapping and filtered on the account chosen in the
 * session, or on all of the user's accounts when that id is 0. Users with SDAccountAdmin also see
 * deleted sites.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPSiteListViewController extends SiteListViewController {

    private static Logger logger = Logger.getLogger(MSPSiteListViewController.class.getName());

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
        Criteria cri = null;
        // Reads persistentAccountId from the session, where MSPSiteQueryLinkTransformer also
        // writes it; toString needs the attribute to be present.
        Long accountId = new Long(viewCtx.getRequest().getSession().getAttribute("persistentAccountId").toString());// for showing sites based on selected Account
        // The inner join keeps only sites that have an account mapping.
        query.addJoin(new Join("SiteDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        if (accountId != 0L) {
            cri = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
        } else {
            ArrayList userAccounts = MSPFactory.getAccountUtil().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
            cri = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), userAccounts.toArray(), QueryConstants.IN);
        }
        // For example, a user with SDAccountAdmin but without SDAdmin ends with (ISDELETED = true
        // OR SITEID IN their sites) AND the account condition.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {//MSP account admin can see deleted and non-deleted sites
            Set sites = ServiceDeskUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getUserId()).keySet();
            Criteria c1 = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), sites.toArray(), QueryConstants.IN);
            if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin")) {
                c1 = new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.TRUE, QueryConstants.EQUAL).or(c1);
            }
            cri = c1.and(cri);
        }
        query.setCriteria(cri);
        logger.log(Level.FINE, "query in SiteListViewController ====>>{0}", query);
        return query;
    }
}
