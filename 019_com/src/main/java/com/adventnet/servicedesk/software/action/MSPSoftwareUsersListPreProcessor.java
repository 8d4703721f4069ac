/*
 * Narrows the parent's software users query to the sites of a single account. The account id comes
 * from a cookie when it is one of the current user's accounts, and otherwise from key "1" of the
 * thread-local map. When the id is present and not "0", it is saved in the session. Resources is
 * then joined to AccountSiteMapping on SITEID, and an ACCOUNTID match is added to the query.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class MSPSoftwareUsersListPreProcessor extends SoftwareUsersListPreProcessor 
{
	@Override
	public SelectQuery getModifiedSQL( SelectQuery query ) throws Exception
	{
		SelectQuery sql = super.getModifiedSQL(query);
		HttpServletRequest request = getServletRequest();
		String accountId =CommonAssetUtil.getInstance().getCookieValue(request,"persistenatccountid");
		// A cookie value that is not one of the user's accounts is discarded, and the thread-local
		// account is used instead.
		if(accountId != null && !isUserAccount(accountId)){
			accountId = null;
		}
		if(accountId == null){
			accountId =(String)MSPThreadLocal.get().get("1");
		}
		if((accountId!=null)&&(!accountId.equals("0"))){
			getServletRequest().getSession().setAttribute("persistentAccountId",accountId);
			Join join_acc = new Join("Resources","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN); 
			sql.addJoin(join_acc);
		
			Criteria accountCriteria = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL);
			Criteria old_criteria = sql.getCriteria();
			// The account match is ANDed onto the parent's criteria, so the parent's filters still
			// apply.
			if(old_criteria != null)
			{
				accountCriteria = old_criteria.and(accountCriteria);
			}
			sql.setCriteria(accountCriteria);
		}
		return sql;
	}

	/**
	 * Returns true only when the id parses as a Long and is a key in the user's account map. A
	 * null map or a non-numeric id gives false.
	 */
	private boolean isUserAccount(String accountId) throws Exception
	{
		Map accounts = MSPFactory.getAccountUtil().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
		if(accounts == null){
			return false;
		}
		try{
			return accounts.containsKey(Long.valueOf(accountId));
		}
		catch(NumberFormatException e){
			return false;
		}
	}
}
