/*
 * Narrows the contract list query built by the parent view controller to accounts. It takes the
 * account id from the request or the session and remembers it in the session. It then joins each
 * contract to its account mapping and organization to add an AccountName column. Finally it ANDs
 * an account filter in front of any criteria already on the query, and users without the SDAdmin
 * role are always limited to the accounts the account utility returns for them.
 */
package com.adventnet.servicedesk.contract.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPContractListViewController extends ContractListViewController
{
	private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.MSPContractListViewController");
       
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)  throws Exception
	{
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);

		// A request parameter wins over the session value; only when the parameter is absent is
		// the last remembered id reused.
		String accountId = viewCtx.getRequest().getParameter("persistentAccountId");
		if (accountId == null)
		{
			accountId = (String)(viewCtx.getRequest().getSession().getAttribute("persistentAccountId"));
		}

		// Unless fromAccTab is exactly "true", the chosen id is saved as the session's persistent
		// account; requests with fromAccTab=true leave the remembered account untouched.
		if (viewCtx.getRequest().getParameter("fromAccTab") == null || !(viewCtx.getRequest().getParameter("fromAccTab")).equals("true"))
		{
			viewCtx.getRequest().getSession().setAttribute("persistentAccountId",accountId);
		}

		Join contractAccount = new Join("MaintenanceContract","ContractAccountMapping",new String[]{"CONTRACTID"},new String[]{"CONTRACTID"},Join.LEFT_JOIN);
		query.addJoin(contractAccount);

		Table orgTable = new Table("SDOrganization","sdOrg");
		// Because this join is inner, a contract with no mapping row has no ORG_ID to match and
		// drops out of the list, even though the previous join was a left join.
		Join accountName = new Join(new Table("ContractAccountMapping"),orgTable,new String[]{"ACCOUNTID"},new String[]{"ORG_ID"},Join.INNER_JOIN);
		query.addJoin(accountName);
		query.addSelectColumn(Column.getColumn(orgTable.getTableAlias(),"NAME","AccountName"));        

		Criteria accountCriteria = null;
                // A null id and "0" both mean no specific account was picked. Example: id "5" for
                // a user whose accounts are 3 and 5 gives ACCOUNTID = 5 AND ACCOUNTID IN (3, 5);
                // for SDAdmin it gives only ACCOUNTID = 5.
                if(accountId != null && !"0".equals(accountId))
		{        
		        try
                        {
		                accountCriteria = new Criteria(Column.getColumn("ContractAccountMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL);
                        }
                        catch(Exception e)
                        {
                                // If building the equality criteria throws, the trace is printed
                                // and accountCriteria stays null, so only the role-based filter
                                // below applies, and SDAdmin users get none.
                                e.printStackTrace(); 
                        }
			if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
				Map userSites = MSPFactory.getAccountUtil().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
				Criteria userCriteria = new Criteria(Column.getColumn("ContractAccountMapping","ACCOUNTID"),userSites.keySet().toArray(),QueryConstants.IN);
				accountCriteria = (accountCriteria == null) ? userCriteria : accountCriteria.and(userCriteria);
			}
		}
		else
		{
			// With no account picked, SDAdmin users get no added filter, while other users see the
			// contracts of all their accounts.
			if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                		Map sites = MSPFactory.getAccountUtil().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
                        	Object[] keys = sites.keySet().toArray();
                        	accountCriteria = new Criteria(Column.getColumn("ContractAccountMapping","ACCOUNTID"),keys,QueryConstants.IN);
			}
		}
		
		if(accountCriteria != null)
		{ 
		      // The account filter goes first and the existing criteria are ANDed onto it, so both
		      // must hold.
		      Criteria oldCriteria = query.getCriteria();
		      if(oldCriteria != null)
		          accountCriteria = accountCriteria.and(oldCriteria);
		      query.setCriteria(accountCriteria);
	     	}
         	logger.log(Level.FINE,"QUERY in fetchAndCacheSelectQuery"	+query);
		return query;
	}
}
