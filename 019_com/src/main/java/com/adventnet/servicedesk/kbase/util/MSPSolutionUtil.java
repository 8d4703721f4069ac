/*
 * Adds account-aware behaviour to SolutionUtil for solutions. Both getSolutionDetails overrides
 * run the base load and then setSolutionAccountsAttribute. That method casts the form to
 * MSPSolutionForm, so getSolutionForm must keep supplying that subtype. It stores the joined
 * account names on the form, and also on the request when the thread-local map holds one under key
 * "15". Editing is gated by MSPSolutionPermissionUtil, page-level delete is limited to
 * technicians, and the ID-level delete also removes the solution's account associations.
 */
package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.form.MSPSolutionForm;
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.utils.MSPUserGroupUtil;
import com.calvodex.servicedesk.utils.UserGroupUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPSolutionUtil extends SolutionUtil {

	private static Logger logger = Logger.getLogger(MSPSolutionUtil.class.getName());
	private static MSPSolutionUtil mspSolutionUtil = null;
	
	public static MSPSolutionUtil getInstance() {
		if (mspSolutionUtil == null) {
			mspSolutionUtil = new MSPSolutionUtil();
		}
		return mspSolutionUtil;
	}
	
	@Override
	public String newSolution(SDRequestWrapper request) throws Exception {
		// Sets the module marker on the request before delegating, so it is present while the base
		// newSolution runs.
		request.setAttribute("__msp__module", "Solution");
		return super.newSolution(request);
	}
	
	@Override
	public SolutionForm getSolutionDetails(Long solutionID) throws Exception {
		SolutionForm solForm = super.getSolutionDetails(solutionID);	
		setSolutionAccountsAttribute(solutionID, solForm);
		return solForm;
	}
	
	@Override
	protected SolutionForm getSolutionDetails(DataObject kbDO, SolutionForm solForm, Long solutionID) throws Exception {
		SolutionForm solutionForm = super.getSolutionDetails(kbDO, solForm, solutionID);
		setSolutionAccountsAttribute(solutionID, solutionForm);
		return solutionForm;
	}
	
	/**
	 * Joins the solution's account names with ", " in case-insensitive order, so accounts "beta"
	 * and "Alpha" give "Alpha, beta". A template account missing from the user's account map
	 * yields a null name and is left out. Names
	 * differing only in case collapse to one entry.
	 */
	private void setSolutionAccountsAttribute(Long solutionID, SolutionForm sForm) throws Exception{
		MSPSolutionForm solForm = (MSPSolutionForm) sForm;
		// The thread-local map is dereferenced directly, so it must be set. The request under key
		// "15" may be absent, and then only the form is updated.
		HttpServletRequest request = (HttpServletRequest) MSPThreadLocal.get().get("15");
		Map accountsMap = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
		ArrayList<Long> templateAccounts = AccountUtil.getInstance().getAccountsForTemplates(solutionID, "Solution");
		int len = templateAccounts.size();
		Set accList = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		for (int i=0; i<len; i++) {
			Object accName = accountsMap.get(templateAccounts.get(i));
			if (accName != null) {
				accList.add(accName);
			}
		}
		String acc = null;
		if (!accList.isEmpty()) {
			// TreeSet.toString gives "[a, b]". Stripping the brackets leaves "a, b", and any
			// bracket inside an account name is removed as well.
			acc = accList.toString().replace("[", "");
			acc = acc.replace("]", "");
		}
		if (request != null) {
			request.setAttribute("__msp__module", "Solution");
			if (acc != null) {
				request.setAttribute("solutionAccounts", acc);
			}
		}
		// When no account name resolves, acc stays null and neither the request attribute nor the
		// form's accounts are written, so an earlier value on the form is kept.
		if (acc != null) {
			solForm.setAccounts(acc);
		}
	}
	
	/**
	 * Fetches public solutions (ISPUBLIC true) together with their SolutionUGMapping rows,
	 * selecting every column of both tables.
	 */
	protected DataObject getDOforSolutionUG() throws Exception{
		
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SolutionInfo"));
		sq.addJoin(new Join("SolutionInfo", "SolutionUGMapping", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, 2));
		sq.addSelectColumn(Column.getColumn("SolutionUGMapping", "*"));
		sq.addSelectColumn(Column.getColumn("SolutionInfo", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("SolutionInfo", "ISPUBLIC"), true, 0));
		return DataAccessUtil.getInstance().get(sq);
	}
	
	// Builds the "account - group" list of the solution's user groups, leaving out default groups and groups of accounts the user cannot access
	protected String getGoupsFormDO(DataObject ugdaob, Long solId) throws Exception {
		String usergps = null;
		MSPUserGroupUtil ugUtil= (MSPUserGroupUtil)UserGroupUtil.getInstance();
		// The default user groups of the solution's accounts start the list al of group IDs to
		// strip out.
		ArrayList accountId= AccountUtil.getInstance().getAccountsForTemplates(solId,"Solution",true);
		String[] ugIds=ugUtil.getDefaultGroupsForAccounts(accountId, null);
		ArrayList<Long> al = new ArrayList<Long>(ugIds.length); 
		for (int i = 0; i < ugIds.length; i++) {
			al.add(new Long(ugIds[i]));	
		}
		// Non-admins also get every group of accounts outside their own added to al. For example,
		// accounts {1,2,3} with the user in {2} add the groups of 1 and 3.
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
			ArrayList<Long> allAccounts = new ArrayList<Long>(AccountUtil.getInstance().getAllAccounts().keySet());
			allAccounts.removeAll(AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()));
			al.addAll(new ArrayList<Long>(AccountUtil.getInstance().getUsergroupsForAccounts(allAccounts.toArray(new Long[0])).keySet()));
		}
		// Deletes the listed groups from the passed DataObject itself, so the caller's object
		// changes too.
		ugdaob.deleteRows("UserGroups", new Criteria(Column.getColumn("UserGroups", "ID"), al.toArray(), 8));
		
		boolean isFirst = true;
	    Iterator ugItr = ugdaob.getRows("UserGroups");
	    while(ugItr.hasNext()){
	        Row ugRow = (Row) ugItr.next();
	        Long ugId = (Long) ugRow.get("ID");
	        // Finds each remaining group's account through UserGroupsAccMapping. The lookup result
	        // is dereferenced, so every remaining group needs a mapping row.
	        String accName = AccountUtil.getInstance().getAccountName(new Long(DBUtilities.getInstance().getResultObject("UserGroupsAccMapping", new Criteria(Column.getColumn("UserGroupsAccMapping", "USERGROUPID"), ugId, 0), "ACCOUNTID").toString())); 
	        String ugp = accName + " - " + (String) ugRow.get("NAME");

		    // Entries are joined with ", " in row order, e.g. "A - Net, B - HR". If no rows are
		    // left, the method returns null.
		    if (!isFirst) {
				usergps += ", " + ugp;
		    } else {
		    	usergps = ugp;
		    }
		    isFirst = false; 
	    }
	    return usergps;
	}
	
	/**
	 * Returns the IDs of solutions linked through user groups to accounts, limited by the
	 * accountId argument and the user's roles.
	 */
	public Set getSolutionsForAccount(Long accountId) throws Exception {
		SelectQueryImpl mspSQ = new SelectQueryImpl(Table.getTable("Solution"));
		mspSQ.addJoin(new Join("Solution", "SolutionUGMapping", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, 1));
		mspSQ.addJoin(new Join("SolutionUGMapping", "UserGroupsAccMapping", new String[]{"USERGROUPID"}, new String[]{"USERGROUPID"}, 1));

		mspSQ.addSelectColumn(Column.getColumn("Solution", "SOLUTIONID"));
		mspSQ.addSelectColumn(Column.getColumn("SolutionUGMapping", "MAPPINGID"));
		mspSQ.addSelectColumn(Column.getColumn("UserGroupsAccMapping", "USERGROUPID"));
		mspSQ.addSelectColumn(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"));
		Criteria cri = null;
		
		// viewAll stays true only if the user lacks all four scoped view roles.
		boolean viewAll = true; 
		String[] viewScope = {"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
		for(int i=0; i<viewScope.length; i++) {
			viewAll = viewAll & !(ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], ServiceDeskUtil.getInstance().getUserId()));
		}
		
		// accountId 0 means every visible account: no filter for SDAdmin or view-all users,
		// otherwise only the user's own accounts. Any other ID filters to that single account. A
		// null accountId throws on unboxing here.
		if (accountId == 0) {		
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && !viewAll) {
				Set accounts = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId()).keySet();
				cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), accounts.toArray(), 8);
			}
		} else {
			cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), accountId, 0);
		}
		mspSQ.setCriteria(cri);
		DataObject dObj = DataAccessUtil.getInstance().get(mspSQ);
		// IDs are taken from the Solution rows of the result, and the set keeps each ID once.
		Iterator it = dObj.getRows("Solution");
		Set solIds = new HashSet();
		while(it.hasNext()) {
			Row row = (Row)it.next();
			solIds.add(row.get("SOLUTIONID"));
		}
		return solIds;
		
	}
	
	/**
	 * Supplies the form subtype that setSolutionAccountsAttribute casts to.
	 */
	protected SolutionForm getSolutionForm() throws Exception{
		return new MSPSolutionForm();
	}
	
	@Override
	public String editSolution(SDRequestWrapper request) throws Exception {
		// Without a solutionID parameter, the check is skipped and the base editor runs. With one,
		// a denied ViewSolutions check sets an error and returns "showHomePage". An allowed check
		// puts MSP module details in the request before delegating.
		if(request.getParameter("solutionID") != null) {
			// A solutionID that is not numeric throws NumberFormatException from the Long
			// constructor.
			if(MSPSolutionPermissionUtil.getInstance().isUserPermitted("ViewSolutions", new Long(request.getParameter("solutionID")))) {
				Long moduleId = MSPDeskUtil.getInstance().getMSPModuleId("Solution");
				MSPDeskUtil.getInstance().setMSPDetailsInRequest(new Long(request.getParameter("solutionID")), moduleId, request);		
			}
			else {
				logger.log(Level.SEVERE, "Either solutionID is not available or user is not allowed to edit solution");
				messageUtil.setErorrMessageForm(request, messageUtil.constructMSGForm ("error", "sdp.thisSolution.errormessage.cannotEdit"));
				return "showHomePage";
			}
		}
		return super.editSolution(request);
		
	}
	
	@Override	
	public String deleteSolution(SDRequestWrapper request) throws Exception {
		
		// Any user type other than technician, compared ignoring case, gets "AuthError" and the
		// base delete never runs.
		if (!"technician".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType())) 
		{
			return "AuthError";
		}
		return super.deleteSolution(request);
	}
	
    @Override
	protected boolean deleteSolution(Long solutionID) throws Exception {
		// Associations are removed only after the base delete reports success, so a failed delete
		// leaves them in place.
		boolean delSuccess = super.deleteSolution(solutionID);
		Long moduleId = MSPDeskUtil.getInstance().getMSPModuleId("Solution");
		if (delSuccess) {
			MSPDeskUtil.getInstance().deleteAssociationToAllAcc(solutionID, moduleId);
		}
		return delSuccess;
	}
}
