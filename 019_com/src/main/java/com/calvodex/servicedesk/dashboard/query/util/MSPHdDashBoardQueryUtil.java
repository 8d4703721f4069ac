/*
 * Narrows the inherited dashboard query helpers to the sites of one account. Most methods read the
 * current account id as a Long parsed from the MSPThreadLocal map entry under key "1", build site
 * filters from AccountUtil.getSitesForAccount for that account and the current user, and several
 * fall back to HdDashBoardQueryUtil when the id is 0. The requester and manager-role methods
 * instead find the account through getRequesterAccount when the manager role is 3. Filters come
 * out either as SQL text fragments starting with " AND " or as Criteria objects.
 */
package com.calvodex.servicedesk.dashboard.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPHdDashBoardQueryUtil extends HdDashBoardQueryUtil {

	private static MSPHdDashBoardQueryUtil mspHDQryUtil = null;
    /**
     * Logs under the parent class's name, so output from both classes shares one logger.
     */
    private static Logger logger = Logger.getLogger(HdDashBoardQueryUtil.class.getName());
	
	/**
	 * Lazily creates one shared instance on first call; if the constructor throws, the stack trace
	 * is printed and null is returned.
	 */
	public static MSPHdDashBoardQueryUtil getInstance() {
		if(mspHDQryUtil==null) {
			try {
				mspHDQryUtil = new MSPHdDashBoardQueryUtil();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return mspHDQryUtil;
	}

	protected Map getUserSites() throws Exception {
		// new Long throws NumberFormatException when nothing is stored under key "1".
		Long accountId = new Long(((String)MSPThreadLocal.get().get("1")));
		return AccountUtil.getInstance().getSitesForAccount(accountId, ServiceDeskUtil.getInstance().getUserId());
	}
	
	public String getSiteCriteria(String siteId,HttpServletRequest request) throws Exception {
		String siteCri = "";
		// Only siteId "0" is handled here. For example, account sites 4 and 7 give " AND SITEID IN
		// (4,7)" in key iteration order, while account id 0 or an empty site map gives an empty
		// string. Any other siteId goes to the parent.
		if(siteId != null && siteId.equals("0")){
			logger.log(Level.FINE, "inside SDAdmin check...");
			Long accId = new Long(((String)MSPThreadLocal.get().get("1")));
			if(accId!=0L){
				Map siteHash = AccountUtil.getInstance().getSitesForAccount(accId,ServiceDeskUtil.getInstance().getUserId());
				StringBuilder siteIds = new StringBuilder();
				boolean appendSiteId=false;
				for(Iterator it=siteHash.keySet().iterator();it.hasNext();){
					siteIds=siteIds.append(","+it.next());
					appendSiteId=true;
				}
				if(appendSiteId){
					// substring(1) drops the comma that was placed before every id, including the
					// first.
					siteCri+= " AND SITEID IN ("+siteIds.substring(1)+")";
				}
			}
			return siteCri;
		}else{
			return super.getSiteCriteria(siteId, request);
		}
	}
	
	@Override
	public String getRequesterScopedWorkOrderCriteria(boolean useAlias) throws Exception{
			Long userID = ServiceDeskUtil.getInstance().getUserId();
			StringBuilder sb = new StringBuilder(" AND ");
			// Requesters with manager role 3 are limited to every site of their account; sites 4
			// and 7 with useAlias true give " AND wo.SITEID IN (4,7)". If the account has no sites
			// the builder stays "()" with length 2, and the parent's criterion is returned
			// instead.
			if("Requester".equals(ServiceDeskUtil.getInstance().getUserType())){
				Integer managerRole = ServiceDeskUtil.getInstance().getManagerRole(userID);
				if(managerRole != null && managerRole == 3){
					Long accId = AccountUtil.getInstance().getRequesterAccount(userID);
					Map userSites = AccountUtil.getInstance().getSitesForAccount(accId);
					Iterator userSitesIter = userSites.keySet().iterator();
					StringBuilder siteCrit = new StringBuilder("(");
					while(userSitesIter.hasNext()){
						Long siteId = (Long)userSitesIter.next();
						// A length of 1 means only "(" has been written, so the first id goes in
						// without a leading comma.
						if(siteCrit.length()==1){
							siteCrit.append(siteId);
						}else{
							siteCrit.append(",");
							siteCrit.append(siteId);
						}
					}
					siteCrit.append(")");
					if(siteCrit.length() > 2){
						sb.append(useAlias ? "wo" : "WorkOrder").append(".").append("SITEID").append(" IN ").append(siteCrit.toString());
						return sb.toString();
					}
				}
			}
			return super.getRequesterScopedWorkOrderCriteria(useAlias);
	}
	
	/**
	 * Same role-3 account-site rule as above, but returned as a Criteria on SITEID of wo or
	 * WorkOrder; any other role, including null, gets the parent's criteria.
	 */
	public Criteria getManagerRoleCriteria(Long userID,boolean useAlias)throws Exception{
		Criteria managerCrit = null;
		Integer managerRole = ServiceDeskUtil.getInstance().getManagerRole(userID);
		String tableName = useAlias ? "wo" : "WorkOrder";
		if(managerRole != null && managerRole == 3){
			Long accId = AccountUtil.getInstance().getRequesterAccount(userID);
			Map userSites = AccountUtil.getInstance().getSitesForAccount(accId);
			Set userAccSites = userSites.keySet();
			managerCrit = new Criteria(Column.getColumn(tableName, "SITEID"),userAccSites.toArray(),8);
			return managerCrit;
		}
		return super.getManagerRoleCriteria(userID,useAlias);
	}
	
	public Map getUserSiteIds() throws Exception {
		Long accId = new Long(((String)MSPThreadLocal.get().get("1")));
		if(accId!=0L){
			Map siteHash = AccountUtil.getInstance().getSitesForAccount(accId,ServiceDeskUtil.getInstance().getUserId());
			return siteHash;
		}else{
			return super.getUserSiteIds();
		}
	}
	
	/**
	 * Returns a criteria on the given column with a null value only when the user holds
	 * ViewRequestsNotInAnySite and the account id is 0; otherwise null. An exception from the role
	 * check is logged and also yields null.
	 */
	public Criteria getNullCriteria(String tableAlias,String columnAlias) {
		Criteria nullCri = null;
		Long accId = new Long(((String)MSPThreadLocal.get().get("1")));
		try {
			if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")&&accId==0L) {
				nullCri = new Criteria(new Column(tableAlias, columnAlias), null, 0);
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while getting null criteria for dashboard widget");
			e.printStackTrace();
		}
		return nullCri;
	}
	
	public Criteria getSiteCriteriaForAdmin(String tableAlias,String columnAlias) throws Exception{
		Long accId = new Long(((String)MSPThreadLocal.get().get("1")));
		if(accId!=0L){
			Map sites = new Hashtable();
			ArrayList siteIds = new ArrayList();
			Criteria siteCriteria = null;
			sites = AccountUtil.getInstance().getSitesForAccount(accId,ServiceDeskUtil.getInstance().getUserId());
			if(sites != null && !sites.isEmpty()){
				Iterator sitesIter = sites.keySet().iterator();
				while(sitesIter.hasNext()){
					siteIds.add(sitesIter.next());
				}
				siteCriteria = new Criteria(new Column(tableAlias, columnAlias),siteIds.toArray(), 8);
				// The null criteria is fetched through HdDashBoardQueryUtil.getInstance(); when it
				// is non-null, rows matching it are ORed in alongside the site list.
				Criteria nullCri = HdDashBoardQueryUtil.getInstance().getNullCriteria(tableAlias, columnAlias);
				if(nullCri != null){
					siteCriteria = siteCriteria.or(nullCri);
				}
			}
			// Stays null when the account has no sites.
			return siteCriteria;
		}else{
			return super.getSiteCriteriaForAdmin(tableAlias, columnAlias);
		}
	}
}
