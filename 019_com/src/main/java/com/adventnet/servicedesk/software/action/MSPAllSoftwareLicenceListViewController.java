/*
 * Narrows the all-licences list query built by the parent controller to the accounts this request
 * may see. It reads the account id, the account list and two permission flags from the
 * MSPThreadLocal map. A license agreement named in the request can switch the account, but only
 * when isAccountPermitted allows it. The method then either returns the parent query untouched, or
 * inner-joins SWLicenseAccountMapping and ANDs an ACCOUNTID IN filter onto any criteria the parent
 * already set.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.servicedesk.asset.action.AllSoftwareLicenceListViewController;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.ArrayList;
import java.util.HashMap;

public class MSPAllSoftwareLicenceListViewController extends AllSoftwareLicenceListViewController
{
	
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		SelectQuery  query = super.fetchAndCacheSelectQuery(viewCtx);
		
		HashMap resources = MSPThreadLocal.get();
		String accountId = (String)resources.get("1");
		ArrayList accountsList = (ArrayList) resources.get("13");
		boolean isAdmin = (Boolean) resources.get("11");	// currentuser
		boolean viewAll = false;
		// The cast unboxes the map entry, so a missing or non-Boolean value throws; catching it
		// leaves viewAll false instead of failing the whole query.
		try{
			viewAll = (Boolean)resources.get("14"); // currentuser with view all option
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		if(viewCtx.getRequest().getParameter("fromLALicenseSearch")!=null){
			Long agreementId = null;
			String strAgreementId = (String)viewCtx.getRequest().getParameter("agreementId");
			// The literal string "null" counts as no parameter, so the agreement id saved in the
			// view state by an earlier request is used instead.
			if(strAgreementId != null && !"null".equals(strAgreementId)){
				agreementId = new Long(strAgreementId);
			}
			else if(viewCtx.getStateParameter("agreementId") != null){
				agreementId = new Long((viewCtx.getStateParameter("agreementId")).toString());
			}
			if(agreementId != null)			{
				String agreementAccount = (MSPDeskUtil.getInstance().getAgreementAccount(agreementId)).toString();
				// Worked case: account "5", list ["5","7"], agreement account "7" is allowed
				// through the list. The view state then keeps the agreement id, and the filter
				// below uses "7" alone.
				if(isAccountPermitted(agreementAccount, accountId, accountsList, isAdmin, viewAll)){
					viewCtx.setStateParameter("agreementId",agreementId.toString());
					accountId = agreementAccount;
				}
			}
		}
		// With account "0", admins and view-all users get the parent query unfiltered; other users
		// with "0" fall through and are filtered by the list read from key "13".
		if("0".equals(accountId) && (isAdmin || viewAll)){
			return query;
		}
		else if(!"0".equals(accountId)){
			// Any other account replaces the list with that single id, so the IN below matches one
			// account.
			accountsList = new ArrayList();
			accountsList.add(accountId);
		}
		Join softwareLicensesWithAcAssoJoin = new Join("SoftwareLicenses", "SWLicenseAccountMapping", 
                new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN);
		query.addJoin(softwareLicensesWithAcAssoJoin);
		
		Criteria oldCriteria = query.getCriteria();

		// The list becomes the IN values, so rows survive only when their license is mapped to one
		// of these accounts.
		Criteria accountCriteria = new Criteria(Column.getColumn("SWLicenseAccountMapping", "ACCOUNTID"), accountsList.toArray(), QueryConstants.IN);

		if(oldCriteria != null)
		{
			oldCriteria = oldCriteria.and(accountCriteria);
		}
		else
		{
			oldCriteria = accountCriteria;
		}

		query.setCriteria(oldCriteria);
		return query;
	}

	/**
	 * True for admins or view-all users, when the agreement's account equals the current one, or
	 * when it matches any non-null list entry by string comparison; a null list simply skips that
	 * last check.
	 */
	private boolean isAccountPermitted(String agreementAccount, String accountId, ArrayList accountsList, boolean isAdmin, boolean viewAll)
	{
		if(isAdmin || viewAll || agreementAccount.equals(accountId)){
			return true;
		}
		if(accountsList != null){
			for(Object acc : accountsList){
				if(acc != null && agreementAccount.equals(acc.toString())){
					return true;
				}
			}
		}
		return false;
	}
}
