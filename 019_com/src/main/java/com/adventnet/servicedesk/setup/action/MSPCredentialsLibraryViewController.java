/*
 * Builds the credentials library query scoped to an account. It joins Credentials to
 * CredentialsAccountMapping and adds MAPPINGID to the selected columns. The account id comes from
 * the persistentAccountId parameter, falling back to the session, and is written back to the
 * session. A nonzero account shows credentials that have no account or belong to that account.
 * Restricted access further requires the account to be one of the user's accounts.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class MSPCredentialsLibraryViewController extends CredentialsLibraryViewController
{
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		SelectQueryImpl query = getCredentialsLibrarySelectQuery();
		String accountId = viewCtx.getRequest().getParameter("persistentAccountId");
		if(accountId == null)
		{
			accountId = (String)viewCtx.getRequest().getSession().getAttribute("persistentAccountId");
		}
		// Writing the id back makes it persist across requests. A request without the parameter
		// keeps the session value, or writes null if there was none.
		viewCtx.getRequest().getSession().setAttribute("persistentAccountId",accountId);
		String[] baseTableColumns = { "CREDENTIALID" };
		String[] referencedTableColumns = { "CREDENTIALID" };
		Join j1 = new Join("Credentials","CredentialsAccountMapping",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		query.addJoin(j1);
		query.addSelectColumn(Column.getColumn("CredentialsAccountMapping","MAPPINGID","MAPPINGID"));
		// A missing id becomes 0, meaning no specific account. A non-numeric id throws
		// NumberFormatException.
		Long accId = accountId != null ? new Long(accountId) : Long.valueOf(0);
		if(accId != null)
		{
			Criteria nullCri = new Criteria(Column.getColumn("CredentialsAccountMapping","ACCOUNTID"),null,QueryConstants.EQUAL); 
			if(accId != 0)
			{
				Criteria accCri = new Criteria(Column.getColumn("CredentialsAccountMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL);
				if(ServiceDeskUtil.getInstance().isRestrictedAccess())
				{
					// Under restricted access, the chosen account must also be one of the user's
					// accounts. For example, account 5 with user accounts {3,4} leaves only
					// credentials whose ACCOUNTID is null.
					Object[] userAccountIds = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()).toArray();
					accCri = accCri.and(new Criteria(Column.getColumn("CredentialsAccountMapping","ACCOUNTID"),userAccountIds,QueryConstants.IN));
				}
				query.setCriteria(nullCri.or(accCri));
			}
			else
			{
				Object[] accountIds = null;
				// With no specific account, restricted users see credentials with a null account
				// or any of their accounts. Unrestricted users get no criteria here, so every
				// joined credential is listed.
				if(ServiceDeskUtil.getInstance().isRestrictedAccess())
				{
					 accountIds = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()).toArray();
					 query.setCriteria(nullCri.or(new Criteria(Column.getColumn("CredentialsAccountMapping","ACCOUNTID"),accountIds,QueryConstants.IN)));
				}
			}

		}
		return query;
	}
}
