/*
 * Extends the archive query helper with account-aware scope rules for archived requests, and
 * getInstance creates one shared instance on its first call and returns it afterwards.
 * getFilterViewRequesterCriteria returns the status criteria unchanged for filter views whose name
 * contains "_Account" and defers to the parent for every other view. getRequsterScopeCriteria
 * matches archived work orders where the user is the requester or the OBOID. For a user whose
 * UserManager row has MANAGERROLE 3, it also ORs in a SITENAME IN criteria that getAccountCriteria
 * builds from that user's sites.
 */
package com.adventnet.servicedesk.archive.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPArchiveQueryUtil extends SDArchiveQueryUtil{

	/**
	 * Shared instance; it stays null until the first getInstance call creates it.
	 */
	public static MSPArchiveQueryUtil mspArchiveQueryUtilObj = null;
	public Logger logger = Logger.getLogger(MSPArchiveQueryUtil.class.getName());

	/**
	 * Protected constructer for not creating object From external ArchiveQueryUtil
	 * class 
	 */
	protected   MSPArchiveQueryUtil() throws Exception {}

	/**
	 * This method returns the instance of Archive Query Util
	 */
	public static MSPArchiveQueryUtil getInstance() throws Exception{
		if(mspArchiveQueryUtilObj == null){
			mspArchiveQueryUtilObj  = new  MSPArchiveQueryUtil();
		}
		return mspArchiveQueryUtilObj ;

	}
	
	@Override
	protected Criteria getFilterViewRequesterCriteria(Long userId,String filterViewName, Criteria statusCriteria) throws Exception{
		logger.log(Level.FINE,"STATUS CRITERIA::::::::::::"+statusCriteria);
		// For example, a view named "Open_Account_Requests" contains "_Account", so only the
		// status criteria applies and no requester restriction is added.
		if(filterViewName.indexOf("_Account") != -1) {
			return statusCriteria;
		}else {
			return super.getFilterViewRequesterCriteria(userId,filterViewName,statusCriteria);
		}
	}
	
	protected Criteria getRequsterScopeCriteria(Long requesterId)
			throws Exception {
		
		Criteria requesterScopeCriteria = new Criteria(Column.getColumn("Arc_WorkOrder", "REQUESTERID"), requesterId, QueryConstants.EQUAL);
		// A work order matches when the user is either the requester or the person in OBOID.
		Criteria oboUserScopeCriteria = new Criteria(Column.getColumn("Arc_WorkOrder", "OBOID"), requesterId, QueryConstants.EQUAL);
		if (oboUserScopeCriteria != null) {
			requesterScopeCriteria = requesterScopeCriteria.or(oboUserScopeCriteria);
		}
		Criteria cr = new Criteria(Column.getColumn("UserManager", "USERID"), requesterId, QueryConstants.EQUAL);
		// When the user has no UserManager row, the scope stays limited to requester and OBOID
		// matches.
		DataObject deptDO = DataAccessUtil.getInstance().get("UserManager", cr);
		if (!deptDO.isEmpty()) {
			Integer managerRole = (Integer) deptDO.getFirstValue("UserManager", "MANAGERROLE");
			// manager role 3 also sees the requests of the user's account sites
			if(managerRole.intValue() == 3) {
				Criteria accountCriteria =  getAccountCriteria(requesterId, "Requester");
				if (accountCriteria != null) {
					requesterScopeCriteria = requesterScopeCriteria.or(accountCriteria);
				}
			}
		}
		return requesterScopeCriteria;
	}
	
	private Criteria getAccountCriteria(Long userId, String userType) throws Exception {
		Criteria userSiteCriteria = null;
		if (userType.equals("Requester")) {
			// The user's site map is cast to HashMap and passed through getValueKeyMap; the keys
			// of the map it returns become the SITENAME values.
			HashMap userSites = AccountUtil.getInstance().getValueKeyMap((HashMap)MSPDeskUtil.getInstance().getUserSites(userId));
			if (userSites != null) {
				// Any userType other than "Requester", or a null map, leaves the result null, and
				// the caller then adds no site condition.
				userSiteCriteria = new Criteria(Column.getColumn("Arc_WorkOrder", "SITENAME"), userSites.keySet().toArray(), QueryConstants.IN);
			}
		}
		logger.log(Level.FINE, " getSiteCriteria @ getSiteCriteria >> {0}", userSiteCriteria);
		return userSiteCriteria;
	}


}
