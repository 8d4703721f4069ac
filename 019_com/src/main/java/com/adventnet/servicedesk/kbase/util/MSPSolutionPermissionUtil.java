/*
 * Decides whether the current user may act on a solution, putting account checks in front of the
 * base SolutionPermissionUtil rules. The ID overload loads the solution form through SolutionUtil
 * and hands it to the form overload. The list overload calls the ID overload for each entry and
 * stops at the first denial. getInstance creates one shared instance on first use and returns it
 * after that.
 */
package com.adventnet.servicedesk.kbase.util;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MSPSolutionPermissionUtil extends SolutionPermissionUtil{

	private static MSPSolutionPermissionUtil mspSolutionPermissionUtil = null;
	public static MSPSolutionPermissionUtil getInstance() throws Exception {
		if(mspSolutionPermissionUtil == null) {
			mspSolutionPermissionUtil = new MSPSolutionPermissionUtil();
		}
		return mspSolutionPermissionUtil;
	}
	
	public Boolean isUserPermitted(String action, Long solutionID) throws Exception {
		SolutionForm solForm = SolutionUtil.getInstance().getSolutionDetails(solutionID);
		return isUserPermitted(action, solForm);
	}
	
	@Override
	public Boolean isUserPermitted(String action, SolutionForm solForm) throws Exception {
		Boolean returnValue = true;

		Long solutionID = solForm.getSolutionID();
		Map resources = (Map) MSPThreadLocal.get();
		
		Boolean viewAll = false;
		
		// Reads a Boolean under key "14" from the thread-local map. A missing map or key throws on
		// unboxing. In that case view-all holds only when the user has none of the four scoped
		// view roles.
		try {
			viewAll = ((Boolean) resources.get("14")).booleanValue();
		}
		catch(Exception ex) {
			viewAll = true;
			String[] viewScope = {"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
			for(int i=0; i<viewScope.length; i++) {
				viewAll = viewAll & !(ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], ServiceDeskUtil.getInstance().getUserId()));
			}
		}
		
		// Non-requesters with view-all pass at once. Technicians who are not SDAdmin pass only if
		// the solution's accounts overlap theirs, e.g. {3,5} against {5,9} keeps {5}. Everyone
		// else gets the base check.
		if (viewAll && !("Requester".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType()))) {
			return true;
		}else if ("Technician".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType()) && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {	
			ArrayList<Long> templateAccounts = AccountUtil.getInstance().getAccountsForTemplates(solutionID, "Solution");
			ArrayList userAccounts = new ArrayList(AccountUtil.getInstance().getUserAccounts_ReadOnly(ServiceDeskUtil.getInstance().getUserId()));
			templateAccounts.retainAll(userAccounts);
			if (templateAccounts.isEmpty()) {
				returnValue = false;
			} 
		} else {
			returnValue = super.isUserPermitted(action, solForm);
		}
		return returnValue;
	}
	
	public Boolean isUserPermittedSolutions(String action, List solutionIds) throws Exception {
		AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
	
		for(int i=0 ; i<solutionIds.size() ; i++) {
			// Each element goes through toString, so Long or String IDs both work. An empty list
			// returns true.
			if(!isUserPermitted(action, new Long(solutionIds.get(i).toString()))) {
				return false;
			}
		}
		return true;
	}
}
