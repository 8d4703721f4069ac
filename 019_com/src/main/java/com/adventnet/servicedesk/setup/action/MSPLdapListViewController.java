/*
 * Restricts the LDAP server list view by account. The parent's query is joined to
 * LDAPAccountMapping, gains its ACCOUNTID column, and is filtered by the chosen account together
 * with the current user's accounts. The account comes from the ACCOUNTNAME parameter, then the
 * request attribute, then the session's persistentAccountId. The result is written back to that
 * session attribute so later views keep the same choice. getTitle returns the product name.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPLdapListViewController extends LDAPListViewController {
    private static Logger logger= Logger.getLogger(MSPLdapListViewController.class.getName());
    public MSPLdapListViewController() {

    }
  	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception 
  	{
		logger.log(Level.INFO,"Inside LdapListviewController");
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		query.addSelectColumn(Column.getColumn("LDAPAccountMapping","ACCOUNTID"));
		// Joins LDAPAdapter.LDAP_ID to LDAPAccountMapping.LDAPID so each listed server carries its
		// ACCOUNTID.
		query.addJoin(new Join("LDAPAdapter","LDAPAccountMapping" ,new  String[]{"LDAP_ID"},
				new  String[]{"LDAPID"}, 2)); 
		
		String accountID = viewCtx.getRequest().getParameter("ACCOUNTNAME");
		if(accountID == null && viewCtx.getRequest().getAttribute("ACCOUNTNAME")!= null )
			accountID = (String) viewCtx.getRequest().getAttribute("ACCOUNTNAME");
		if( accountID == null && viewCtx.getRequest().getSession().getAttribute("persistentAccountId")!= null )
			accountID = (String) viewCtx.getRequest().getSession().getAttribute("persistentAccountId");
			
		// A null result is stored too; under the servlet API, setting a null attribute removes it
		// from the session.
		viewCtx.getRequest().getSession().setAttribute("persistentAccountId", accountID); 
		
		// With a specific account chosen, rows must match that account and must also fall within
		// the current user's accounts, the two criteria being joined with and.
		if((accountID != null ) && ( !("0").equals(accountID))){
			Long userId = ServiceDeskUtil.getInstance().getUserId();
			ArrayList userAccounts = AccountUtil.getInstance().getUserAccounts(userId);
			query.setCriteria(new Criteria(Column.getColumn("LDAPAccountMapping","ACCOUNTID"),new Long(accountID),0)
					.and(new Criteria(Column.getColumn("LDAPAccountMapping","ACCOUNTID"),userAccounts.toArray(),8)));
		}
		
		// No specific account selected: restrict to the accounts of the current user
		if((accountID == null ) || (("0").equals(accountID))){
			Long userId = ServiceDeskUtil.getInstance().getUserId();
			ArrayList userAccounts = AccountUtil.getInstance().getUserAccounts(userId);
			query.setCriteria(new Criteria(Column.getColumn("LDAPAccountMapping","ACCOUNTID"),userAccounts.toArray(),8));
		}
		return query;
	}
	
	public String getTitle(ViewContext vc)
    {
        // The title is the product name from SDDataManager rather than a view-specific text.
        return SDDataManager.getInstance().getProductName();
    }
}
