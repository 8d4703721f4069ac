/*
 * Gives the software installation query the same account restriction the history preprocessor
 * applies. The account is a cookie value the user is authorized for, or else key "1" of
 * MSPThreadLocal. Any id other than "0" is saved in the session. It then limits rows, through
 * Resources joined to AccountSiteMapping on SITEID, to sites mapped to that account.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import javax.servlet.http.HttpServletRequest;

public class MSPSoftwareInstallationPreProcessor extends SoftwareInstallationPreProcessor{
	
	public SelectQuery getModifiedSQL(SelectQuery query) throws Exception
	{
		SelectQuery sql = super.getModifiedSQL(query);
		
		HttpServletRequest request = getServletRequest();
		
		String accountId =  CommonAssetUtil.getInstance().getCookieValue(request, "persistentaccountid");
		// the cookie counts only when it names one of the user's accounts
		if(accountId != null && !AccountUtil.getInstance().isUserAuthorizedForAccount(accountId))
			accountId = null;
		if(accountId==null)
			accountId = (String)MSPThreadLocal.get().get("1");
		
	    if(accountId != null)
	    {
	    	// Account "0", or no account, leaves the session untouched and returns every row of
	    	// the parent query.
	    	if(!accountId.equals("0"))
	    	{
	    		getServletRequest().getSession().setAttribute("persistentAccountId",accountId);
	    		
	    		// The inner join drops resources with no site or with a site not mapped to any
	    		// account.
	    		Join join_acc = new Join("Resources","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN);
	    		
	    		sql.addJoin(join_acc);
	    		
	    		Criteria accountCriteria = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"), accountId ,QueryConstants.EQUAL);
	    		
	    		Criteria old_criteria = sql.getCriteria();
	    		
	    		// The parent's criteria are kept by ANDing the account condition onto them.
	    		if(old_criteria != null)
	    		{
	    			accountCriteria = old_criteria.and(accountCriteria);
	    		}

	    		sql.setCriteria(accountCriteria);
	    	}
	    }

		return sql;
	}
}
