/*
 * Adds account awareness to the user-group handling inherited from UserGroupUtil. Group queries
 * are joined to UserGroupsAccMapping so each group is tied to an account, and per-account super
 * groups can be excluded from lists or added on save. Solution templates get their own available
 * and selected lookups, filtered by template accounts and, under restricted access, by the user's
 * accounts. handleUserGroups works out the account set from the solution topic or the request,
 * adds the super group of each account not already covered by a chosen group, then delegates to
 * the parent. The mapping table and the account-to-super-group maps are loaded lazily into the
 * cache.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.kbase.util.MSPTopicUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPUserGroupUtil extends UserGroupUtil{
	private static Logger logger = Logger.getLogger(MSPUserGroupUtil.class.getName());
	public static MSPUserGroupUtil mspUserGroupUtilObj = null;

	protected MSPUserGroupUtil(){
	}

	/**
	 * Lazily creates the shared instance on first call.
	 */
	public static MSPUserGroupUtil getInstance() throws Exception{
		if(mspUserGroupUtilObj == null){
			mspUserGroupUtilObj = new MSPUserGroupUtil();
		}
		return mspUserGroupUtilObj;
	}

	@Override
	public TreeMap getUserGroupList(String templateId, String module) throws Exception
	{
		// Solution templates use the account-filtered lookup below, and an empty or null template
		// id yields an empty map rather than a query; every other module uses the parent's list.
		if("Solution".equals(module)){
			if((templateId == null) || ("".equals(templateId) )){
				return new TreeMap();
			}else{
				return getAvailableUserGroupsForSolution(templateId);
			}
		}else{
			return super.getUserGroupList(templateId, module);
		}
	}

	public TreeMap getAvailableUserGroupsForSolution(String templateId) throws Exception
	{
	
			// Available groups are those of the template's accounts, minus groups already selected
			// for the template.
			ArrayList templateAccounts = AccountUtil.getInstance().getAccountsForTemplates(Long.parseLong(templateId),"Solution");

			SelectQueryImpl sqiUG = getUserGroupsListToRequestQuery();
			Criteria existingCriteria=sqiUG.getCriteria();
			// Under restricted access only accounts the current user also belongs to are kept;
			// e.g. template accounts [1,2,3] and user accounts [2,3,4] leave [2,3].
			if(ServiceDeskUtil.getInstance().isRestrictedAccess()){//Restricted Access Check
				ArrayList userAccounts = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
				templateAccounts.retainAll(userAccounts);
			}
			Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), templateAccounts.toArray(),QueryConstants.IN);
			// getUserGroupsListToRequestQuery already limits rows to non-super groups, and that is
			// combined here with the account filter.
			sqiUG.setCriteria(cri.and(existingCriteria));
			DataObject ugDO = DataAccessUtil.getInstance().get(sqiUG);
			logger.log(Level.INFO," ugDO "+ugDO);
			TreeMap hash = getUGFromDO(ugDO);

			TreeMap selectedHash = getSelectedUserGroupsForSolution(templateId,null);

			// Removing the selected keys from the key set also removes their entries, so a group
			// already selected never appears as available.
			hash.keySet().removeAll(selectedHash.keySet());

			logger.log(Level.INFO," hash "+hash);
			return hash;
		
	}

	public TreeMap getSelectedUserGroupsForSolution(String templateId, String mode) throws Exception
	{
		// The user's accounts are fetched up front but only used when restricted access adds its
		// account filter.
		ArrayList userAccounts = AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId());
		TreeMap selectedHash = new TreeMap();

		if (templateId == null || templateId.trim().equals("")) {
			return selectedHash;
		}

		try
		{
			SelectQueryImpl sq = getSelectUserGroupQuery(Long.parseLong(templateId),"Solution",mode);
			// The account restriction is only ANDed in when the query already carries criteria.
			if(ServiceDeskUtil.getInstance().isRestrictedAccess()){//Restricted Access Check
				Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), userAccounts.toArray(),QueryConstants.IN);
				if(sq.getCriteria()!=null){
					sq.setCriteria(cri.and(sq.getCriteria()));
				}
			}
			DataObject dob = DataAccessUtil.getInstance().get(sq);

			selectedHash = getUGFromDO(dob);

		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception in setUserGroupsListToRequest", e);
		}

		return selectedHash;
	}
	
	@Override
	public SelectQueryImpl getSelectUserGroupQuery(Long templateId,String module,String mode) throws Exception{
		SelectQueryImpl sqiUG = super.getSelectUserGroupQuery(templateId, module, mode);
		// Joins each group to its account mapping so the result can be filtered by account and
		// later labelled with the account name.
		sqiUG.addJoin(new Join("UserGroups", "UserGroupsAccMapping", new String[] { "ID"}, new String[] { "USERGROUPID" }, Join.INNER_JOIN));
		sqiUG.addSelectColumn(Column.getColumn("UserGroupsAccMapping", "*"));
		Criteria cri =sqiUG.getCriteria();
		// Outside edit mode super groups are hidden, while in edit mode they stay visible with the
		// other selected groups.
		if(!"edit".equals(mode)){
			cri=cri.and(new Criteria(Column.getColumn("UserGroupsAccMapping", "ISSUPERGROUP"), false,QueryConstants.EQUAL));
		}
		sqiUG.setCriteria(cri);
		return sqiUG;

	}
	
	public DataObject getUserGroupAccMapDO() throws Exception{
		// The whole UserGroupsAccMapping table is read once and cached under USERGROUP_ACC_DO
		// together with the table name it came from.
		DataObject userGroupAccDO = (DataObject)CacheManager.getCacheRepository().getFromCache("USERGROUP_ACC_DO");
		if(userGroupAccDO == null){
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("UserGroupsAccMapping"));
			sql.addSelectColumn(Column.getColumn("UserGroupsAccMapping", "*"));
			userGroupAccDO = DataAccessUtil.getInstance().get(sql);
			ArrayList tList = new ArrayList(1);
			tList.add("UserGroupsAccMapping");
			CacheUtil.addToCache("USERGROUP_ACC_DO", userGroupAccDO, tList);
		}
		return userGroupAccDO;    
	}
	
	/**
	 * Builds account-to-super-group id and account-to-super-group name maps from the cached
	 * mapping rows flagged ISSUPERGROUP. If an account has several such rows, the last one read
	 * wins in both maps.
	 */
	private void loadSuperGroupsCache() throws Exception {
		HashMap<Long,Long> superGroupMap=new HashMap<Long,Long> ();
		HashMap<Long,String> superGroupNameMap=new HashMap<Long,String> ();
		DataObject dobj = getUserGroupAccMapDO();
		Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ISSUPERGROUP"), true, QueryConstants.EQUAL);
		Iterator itr = dobj.getRows("UserGroupsAccMapping", cri);
		while(itr.hasNext()){
			Row accRow = (Row) itr.next();
			superGroupMap.put((Long)accRow.get("ACCOUNTID"), (Long)accRow.get("USERGROUPID"));
			superGroupNameMap.put((Long)accRow.get("ACCOUNTID"), (String) accRow.get("USERGROUPNAME"));
		}    
		ArrayList tList = new ArrayList(1);
		tList.add("UserGroupsAccMapping");
		CacheUtil.addToCache("SUPERUSERGROUP_ACC_MAP", superGroupMap, tList);
		CacheUtil.addToCache("SUPERUSERGROUPNAME_ACC_MAP", superGroupNameMap, tList);
	}
	
	private Map<Long,Long> getSuperGroupsMap() throws Exception{
		// Reads the cache, and on a miss rebuilds both super-group maps, then reads the cache
		// again.
		HashMap<Long,Long> superGroupMap = (HashMap)CacheManager.getCacheRepository().getFromCache("SUPERUSERGROUP_ACC_MAP");
		if(superGroupMap==null){
			loadSuperGroupsCache();
			superGroupMap = (HashMap)CacheManager.getCacheRepository().getFromCache("SUPERUSERGROUP_ACC_MAP");
		}
		return superGroupMap; 
	}
	
	private Map<Long,String> getSuperGroupsNameMap() throws Exception{
		HashMap<Long,String> superGroupNameMap = (HashMap)CacheManager.getCacheRepository().getFromCache("SUPERUSERGROUPNAME_ACC_MAP");
		if(superGroupNameMap==null){
			loadSuperGroupsCache();
			superGroupNameMap = (HashMap)CacheManager.getCacheRepository().getFromCache("SUPERUSERGROUPNAME_ACC_MAP");
		}
		return superGroupNameMap; 
	}
	
	public Long getSuperGroup(Long account) throws Exception{
		return getSuperGroupsMap().get(account);
	}
	
	public String getSuperGroupName(Long account) throws Exception{
		return getSuperGroupsNameMap().get(account);
	}
	
	public Map getSuperGroup(Collection accounts) throws Exception{
		// The cached map is cloned before retainAll so that narrowing it to the requested accounts
		// leaves the shared cached copy intact.
		Map<Long,Long> superMap = (HashMap)((HashMap)getSuperGroupsMap()).clone();
		superMap.keySet().retainAll(accounts);
		return superMap;
	}
	

	public SelectQueryImpl getUserGroupsListToRequestQuery() throws Exception 
	{
		SelectQueryImpl sqiUG = super.getUserGroupsListToRequestQuery();
		// The criteria set here replaces whatever the parent query carried, so the returned query
		// only requires the group not to be a super group.
		sqiUG.addJoin(new Join("UserGroups", "UserGroupsAccMapping", new String[] { "ID"}, new String[] { "USERGROUPID" }, Join.INNER_JOIN));
		sqiUG.addSelectColumn(Column.getColumn("UserGroupsAccMapping", "*"));
		Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ISSUPERGROUP"), false, QueryConstants.EQUAL);
		sqiUG.setCriteria(cri);
		return sqiUG;
	}

	public TreeMap getUGFromDO(DataObject ugDO) throws Exception
	{
		// A separator set as a request attribute switches to account-prefixed names; without the
		// object under this thread-local key, or without the attribute, plain group names are
		// returned.
		HttpServletRequest request = (HttpServletRequest) MSPThreadLocal.get().get("15");
		if(request!=null && request.getAttribute("separator")!=null)
		{
			return getUGFromDO(ugDO,(String)request.getAttribute("separator"));	
		}
		return getUGFromDO(ugDO,false);
	}

	public TreeMap getUGFromDO(DataObject ugDO,String separator) throws Exception
	{
		logger.log(Level.FINE,"Getting User groups and the separator obtained is ::"+separator);
		Iterator it = null;
		it = ugDO.getRows("UserGroups");
		TreeMap hash = new TreeMap();
		while (it.hasNext())
		{
			Row row =  (Row) it.next();
			String ugId = ((Long)row.get("ID")).toString();
			String ugName = (String)row.get("NAME");
			// Each group's first account mapping supplies the account whose name is prepended. For
			// example, account name "Sales", separator " - " and group "L1" give "Sales - L1".
			Row accRow = ugDO.getFirstRow("UserGroupsAccMapping", row);
			Long accountId = (Long) accRow.get("ACCOUNTID");
			ugName = MSPFactory.getAccountUtil().getAccountName(accountId)+separator+ugName;
			hash.put(ugId, ugName);
		}	
		return hash;
	}
	
	/**
	 * Maps group id text to either the plain name or, when asBean is true, a UserGroupBean
	 * carrying id, name and the account of the group's first mapping.
	 */
	private TreeMap getUGFromDO(DataObject ugDO,boolean asBean) throws Exception
	{
		Iterator it = null;
		it = ugDO.getRows("UserGroups");
		TreeMap hash = new TreeMap();
		while (it.hasNext())
		{
			Row row =  (Row) it.next();
			String ugId = ((Long)row.get("ID")).toString();
			String ugName = (String)row.get("NAME");
			if(asBean){
				Row accRow = ugDO.getFirstRow("UserGroupsAccMapping", row);
				Long accountId = (Long) accRow.get("ACCOUNTID");
				UserGroupBean ugbean = new UserGroupBean(new Long(ugId),ugName,accountId);
				hash.put(ugId, ugbean);
			}else{
				hash.put(ugId, ugName);
			}	
		}	
		return hash;
	}
	
	public void handleUserGroups(DataObject rtDO,String[] userGroups,String mode, String module) throws Exception
	{
		HttpServletRequest request = (HttpServletRequest) MSPThreadLocal.get().get("15");
		String[] mspUserGroups = null;
		String assToAllAccs =null;
		boolean assToAllAccounts=false;
		Long moduleId = MSPDeskUtil.getInstance().getMSPModuleId(module);
		// With topic grouping enabled for solutions, accounts come from the solution's topic
		// rather than the request, and an entry of 0 means "all accounts". That entry sets the
		// flag and is removed before super groups are looked up.
		if("Solution".equals(module) && ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP"))
		{
			Long topicId=(Long)rtDO.getRow("Solution").get("TOPICID");
			ArrayList accList = MSPTopicUtil.getInstance().getAccountsForTopic(topicId);
			if(accList.contains(0L)){
				assToAllAccounts=true;
				accList.remove(0L);
			}
			mspUserGroups = getRemainingUserGroups(userGroups,accList);
		}
		else
		{
			if(request!=null ){
				String accountIdStr = null;
				String sepetrator = null;
				accountIdStr =	request.getParameter("selectedAccountIds"); //no i18n
				ArrayList<Long> accounts = null;
				String[] accountIdStrArr = null;
				// Account id lists are joined with "#----#" for announcements and solutions and
				// with "," for request templates and service catalog items.
				if("Announcement".equals(module) || "Solution".equals(module)){
					sepetrator = "#----#";
				}
				else if("RequestTemplate".equals(module) || "ServiceCatalog".equals(module)){
					sepetrator = ",";
				}
				// A request parameter for associatedToAllAccounts takes precedence over a request
				// attribute of the same name, and only the exact text "true" selects all accounts.
				if(request.getParameter("associatedToAllAccounts")!=null){
					assToAllAccs=request.getParameter("associatedToAllAccounts").toString();
				}else if(request.getAttribute("associatedToAllAccounts")!=null){
					assToAllAccs=request.getAttribute("associatedToAllAccounts").toString();
				}
				if(assToAllAccs!=null && assToAllAccs.equals("true")){
					accounts = new ArrayList(AccountUtil.getInstance().getAllAccounts_ReadOnly(ServiceDeskUtil.getInstance().getUserId()).keySet());
					assToAllAccounts=true;
				}else if(accountIdStr!=null && !"".equals(accountIdStr)){
					// For example, "3#----#7" with the solution separator becomes accounts [3, 7].
					accountIdStrArr = accountIdStr.split(sepetrator);
					accounts = new ArrayList(accountIdStrArr.length);
					for(int i=0;i<accountIdStrArr.length;i++){
						accounts.add(new Long(accountIdStrArr[i]));
					}
				}
				if(accounts!=null && !accounts.isEmpty()){
					Long solID = null;
					if("Solution".equals(module)){
						solID = (Long) rtDO.getRow("SolutionInfo").get("SOLUTIONID");
					}else if("Announcement".equals(module)){
						solID = (Long) rtDO.getRow("Announcement").get("ANNOUNCEID");
					}
					// A non-admin editing an item can only see part of the accounts and groups.
					// The existing groups and account mappings are merged in first, so ones the
					// user could not see are kept, and then the accounts and groups the form
					// showed (availableAccs, availableGrp) are removed again. Only what the user
					// could see is replaced by the submitted choice.
					if(!request.isUserInRole("SDAdmin") && "edit".equals(mode)){
						String availableAcc = request.getParameter("availableAccs");
						String availableUserGroupsId = request.getParameter("availableGrp");
						List<String> finalUgList ;
						if(userGroups != null) {
							finalUgList =  new ArrayList<String>(Arrays.asList(userGroups));
						} else {
						   finalUgList = new ArrayList<String>();
						}						
						finalUgList.addAll(getSelectedUserGroupsList(solID,module).keySet());
						accounts.addAll(AccountUtil.getInstance().getAccountsForTemplates(solID,module,true));
						if(!"".equals(availableAcc) && !assToAllAccounts){
							String[] availableAccStr = availableAcc.split(sepetrator);
							Long[] accLong = new Long[availableAccStr.length];
							for(int i=0;i<availableAccStr.length;i++){
								accLong[i]= new Long(availableAccStr[i]);
							}
							accounts.removeAll(Arrays.asList(accLong)); 
							finalUgList.removeAll(new ArrayList<String> (AccountUtil.getInstance().getUsergroupsForAccounts(accLong).keySet()));
						}
						// Groups listed as available are dropped from the merged list only when
						// the item is marked public with isPublic set to "on".
						if(!"".equals(availableUserGroupsId) && "on".equals(request.getParameter("isPublic"))){
							String[] availableGrpStr = availableUserGroupsId.split(sepetrator);
							for(int i=0;i<availableGrpStr.length;i++){
								finalUgList.remove(availableGrpStr[i]);
							}
						}
						userGroups = finalUgList.toArray(new String[] {});
					}
				}else{
					// When no account can be determined, every account is used, so each receives
					// its super group unless a chosen group already covers it.
					accounts = new ArrayList(AccountUtil.getInstance().getAllAccounts().keySet());
				}
				mspUserGroups = getRemainingUserGroups(userGroups,accounts);
			}else{
				// Without a request the submitted groups go to the parent unchanged.
				mspUserGroups = userGroups;
			}
		}
		super.handleUserGroups(rtDO, mspUserGroups,mode,module);
		// The all-accounts association is recorded only for admins and only for announcements and
		// solutions, after the parent has stored the group mappings.
		if(moduleId!=null && request!=null && request.isUserInRole("SDAdmin")){
			if("Announcement".equals(module)){
				Long annID = (Long)rtDO.getRow("Announcement").get("ANNOUNCEID");
				MSPDeskUtil.getInstance().associateToAllAcc(annID, moduleId, assToAllAccounts);
			} else if("Solution".equals(module)){
				Long solID = (Long)rtDO.getRow("SolutionInfo").get("SOLUTIONID");
				MSPDeskUtil.getInstance().associateToAllAcc(solID, moduleId, assToAllAccounts);
			}
		}
	}

	public String[] getRemainingUserGroups(String[] selectedGroups,List allAccounts) throws Exception{
		// A null array, or one whose first entry is null or the text "null", counts as no
		// selection.
		if(selectedGroups==null || (selectedGroups.length!=0 && ("null".equals(selectedGroups[0]) || selectedGroups[0]==null))){
			selectedGroups=null;
		}
		if(selectedGroups!=null){
			Vector vec = DBUtilities.getInstance().getResultVector("UserGroupsAccMapping", new Criteria(Column.getColumn("UserGroupsAccMapping","USERGROUPID"), selectedGroups, QueryConstants.IN), "ACCOUNTID");
			// Removes, in the caller's list itself, every account already covered by a selected
			// group. For example, accounts [1,2] with selected group 10 mapped to account 1 leave
			// [2], and the result is then account 2's super group plus "10".
			allAccounts.removeAll(vec);
		}
		return getDefaultGroupsForAccounts(allAccounts,selectedGroups);

	}

	public String[] getDefaultGroupsForAccounts(List allAccounts,String[]selectedGroups) throws Exception{
		List groupList = new ArrayList();
		SelectQueryImpl sql =  new SelectQueryImpl(Table.getTable("UserGroups"));
		sql.addJoin(new Join("UserGroups", "UserGroupsAccMapping", new String[] { "ID"}, new String[] { "USERGROUPID" }, Join.INNER_JOIN));
		sql.addSelectColumn(Column.getColumn("UserGroups", "*"));
		sql.addSelectColumn(Column.getColumn("UserGroupsAccMapping", "*"));
		Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), allAccounts.toArray(), QueryConstants.IN);
		cri=cri.and(Column.getColumn("UserGroupsAccMapping", "ISSUPERGROUP"), true, QueryConstants.EQUAL);
		sql.setCriteria(cri);
		DataObject dOb = DataAccessUtil.getInstance().get(sql);
		// The table check guards against a result with no matching rows before rows are read.
		if(dOb.containsTable("UserGroupsAccMapping")){
			Iterator it=dOb.getRows("UserGroupsAccMapping");
			while(it.hasNext()){
				Row row = (Row)it.next();
				groupList.add((row.get("USERGROUPID")).toString());	
			}
		}
		if(selectedGroups!=null){
			List selectedList = Arrays.asList(selectedGroups);
			groupList.addAll(selectedList);
		}
		// Super group ids come first, followed by the selected group ids as given.
		return (String[]) groupList.toArray(new String[groupList.size()]);

	}

	public Map getUsergroupsForAccounts(Long[] accountId) throws Exception
	{
		return getUsergroupsForAccounts(accountId, null);
	}

	/**
	 * Returns beans for non-super groups, optionally limited to the given accounts and excluding
	 * the given group ids; a null or empty array skips that filter.
	 */
	public Map getUsergroupsForAccounts(Long[] accountId,Long[] selectedUGs) throws Exception
	{
		SelectQueryImpl sql =  new SelectQueryImpl(Table.getTable("UserGroups"));
		sql.addJoin(new Join("UserGroups", "UserGroupsAccMapping", new String[] { "ID"}, new String[] { "USERGROUPID" }, Join.INNER_JOIN));
		sql.addSelectColumn(Column.getColumn("UserGroups", "*"));
		sql.addSelectColumn(Column.getColumn("UserGroupsAccMapping", "*"));
		Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ISSUPERGROUP"), false, QueryConstants.EQUAL);
		if(accountId!=null && accountId.length!=0){
			cri=cri.and(new Criteria(Column.getColumn("UserGroupsAccMapping", "ACCOUNTID"), accountId, QueryConstants.IN));
		}
		if(selectedUGs!=null && selectedUGs.length!=0){
			cri=cri.and(new Criteria(Column.getColumn("UserGroupsAccMapping", "USERGROUPID"), selectedUGs, QueryConstants.NOT_IN));
		}
		sql.setCriteria(cri);
		DataObject dOb = DataAccessUtil.getInstance().get(sql);
		return getUGFromDO(dOb,true);

	}
	
	public void updateSolutionUGS(List accountIds,List solIds)throws Exception
	{
		DataObject ugDO = DataAccessUtil.getInstance().constructDataObject();
		// For each solution, accounts not yet mapped to it get their super group added. For
		// example, accounts [1,2,3] with the solution mapped to [2] add the super groups of 1 and
		// 3.
		for(int i=0;i<solIds.size();i++)
		{
			// A fresh copy per solution keeps removeAll from shrinking the account list used for
			// the next solution.
			List allaccounts = new ArrayList(accountIds.size());
			allaccounts.addAll(accountIds);
			ArrayList accList = AccountUtil.getInstance().getAccountsForTemplates((Long) solIds.get(i),"Solution");
			allaccounts.removeAll(accList);
			String[] superGroups = getDefaultGroupsForAccounts(allaccounts, null);
			for(int j=0;j<superGroups.length;j++)
			{
				Long ugId =new Long(superGroups[j]);
				Row userGrpRow = new Row("SolutionUGMapping");
				userGrpRow.set("SOLUTIONID", solIds.get(i));
				userGrpRow.set("USERGROUPID", ugId);
				ugDO.addRow(userGrpRow);
			}
		}
		// All mapping rows for all solutions are collected in one DataObject and added in a single
		// call.
		ResourcesUtil.getInstance().add(ugDO);
	}
	
	/**
	 * Bypasses the solution-specific lookup and always uses the parent's list.
	 */
	public TreeMap getUserGroupListForXLSImport(String templateId, String module) throws Exception {
		return super.getUserGroupList(templateId,module);
	}
	
	public TreeMap getSelectedUserGroupsList(Long templateId, String module) throws Exception
	{
		if(module.equals("Solution")){
			// Solutions use the solution lookup with no mode, so super groups are excluded from
			// the result.
			return getSelectedUserGroupsForSolution(String.valueOf(templateId),null);
			
		}else{
			return super.getSelectedUserGroupsList(templateId,module);
		}
	}
}
