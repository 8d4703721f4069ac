/*
 * Adds account scoping to the task dashboard helpers. When the inherited site criteria is null and
 * the thread's account id is non-zero, tasks are limited to that account's sites. Managers with
 * role 3 see their own tasks plus tasks in their account's sites. getInstance is synchronized and
 * lazily creates one shared instance.
 */
package com.calvodex.servicedesk.dashboard.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPHdDashBoardUtil extends HdDashBoardUtil {

	private static Logger logger = Logger.getLogger(MSPHdDashBoardUtil.class.getName());
    private static MSPHdDashBoardUtil mspDBUtil = null;
    
    public static synchronized MSPHdDashBoardUtil getInstance() throws Exception{
        if(mspDBUtil == null){
            mspDBUtil = new MSPHdDashBoardUtil();
        }
        return mspDBUtil;
    }
	
	protected Criteria getSiteCriteria(Long siteId){
		Criteria siteCriteria = super.getSiteCriteria(siteId);
		try{
			Long accountId = MSPThreadLocal.getAccountId();
			// Only fills in a criteria when the parent gave none. A failure, for instance in the
			// account lookup, is logged, and the parent's value, possibly null, is returned.
			if(siteCriteria==null&&accountId!=0L){
				Map accountSiteMap = AccountUtil.getInstance().getSitesForAccount(accountId,ServiceDeskUtil.getInstance().getUserId());
				Long[] sites = (Long[])accountSiteMap.keySet().toArray(new Long[accountSiteMap.size()]);
				siteCriteria = new Criteria(Column.getColumn("TaskDetails", "SITEID"), sites, 8);
			}
		}catch(Exception e){
			logger.log( Level.SEVERE, "Error in getting tasks of all sites based on accounts");
			e.printStackTrace();
		}
		return siteCriteria;
	}
	
	public Criteria getManagerRoleCriteriaForTask(Long userID)throws Exception{
		Integer managerRole = ServiceDeskUtil.getInstance().getManagerRole(userID);
		// The OWNERID match is built first so that role 3 can OR the account-site list onto it;
		// other roles discard it and use the parent's criteria.
		Criteria managerCrit = new Criteria( Column.getColumn("TaskDetails", "OWNERID"),userID,0);
		if(managerRole != null && managerRole == 3){
			Long accId = AccountUtil.getInstance().getRequesterAccount(userID);
			Map userSites = AccountUtil.getInstance().getSitesForAccount(accId);
			Set userAccSites = userSites.keySet();
			managerCrit = managerCrit.or(new Criteria(Column.getColumn("TaskDetails", "SITEID"),userAccSites.toArray(),8));
			return managerCrit;
		}
		return super.getManagerRoleCriteriaForTask(userID);
	}
}
