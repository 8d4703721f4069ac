package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.setup.util.Organization;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountUtil implements AccountUtilStub
{
	private static Logger logger = Logger.getLogger(AccountUtil.class.getName());
	private Long mspAccountId = null;
	/**
	 * Any failure is printed and an empty array is returned.
	 */
	public JSONArray getAccountsAsJSON(String searchText, int perPage, int pagesToSkip, boolean getJSONAsIdandText) {

		JSONArray accountJson = new JSONArray();
		try
		{
			Map map = getUserAccounts(ServiceDeskUtil.getInstance().getUserId(), searchText, perPage, pagesToSkip);
			accountJson = convertMapToJSON(map, "key", getJSONAsIdandText);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return accountJson;
	}
	
	private Map getUserAccounts(Long userId,String searchText, int perPage, int pagesToSkip) throws Exception
    {
        logger.log(Level.INFO,"Get user Accounts with pagination and search text");
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountDefinition"));
        sq.addSelectColumn(Column.getColumn("AccountDefinition","ORG_ID"));
        sq.addSelectColumn(Column.getColumn("AccountDefinition","ORG_NAME"));
        sq.addSortColumn(new SortColumn(Column.getColumn("AccountDefinition","ORG_NAME"), true));

        if(searchText!=null && !searchText.isEmpty()){
            // Backslash is escaped first so the backslashes added for "*" and "?" are not doubled.
            // Literal wildcard characters in the search text are then matched as plain text.
            searchText = searchText.toLowerCase().replace("\\", "\\\\").replace("*", "\\*").replace("?", "\\?");
            // The escaped text is wrapped in "*" on both sides so the name may contain it
            // anywhere.
            Criteria searchCriteria = new Criteria(Column.getColumn("AccountDefinition","ORG_NAME"),"*"+searchText+"*",2,false);
            sq.setCriteria(searchCriteria);
        }
        // The range offset is 1-based. For example, pagesToSkip 2 and perPage 10 give offset 21,
        // so rows 21 to 30 are returned.
        int offset = ((pagesToSkip * perPage) + 1);
        Range range =  new Range(offset , perPage);
        sq.setRange(range);
        Connection conn=null;
        DataSet dataSet = null ;
        try
        {
            conn = DBUtilities.getInstance().getConnection("GetuserAccounts");
            dataSet = RelationalAPI.getInstance().executeQuery(sq,conn);
            // LinkedHashMap keeps the ascending ORG_NAME order from the query.
            LinkedHashMap userAccounts = new LinkedHashMap();
            Long accountID = null;
            String accountName = null;
            while(dataSet.next())
            {
                accountID = (Long)dataSet.getValue("ORG_ID");
                accountName = (String)dataSet.getValue("ORG_NAME");
                userAccounts.put(accountID, accountName);
            }
            return userAccounts;
        }
        catch(Exception e){
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // The data set is closed before its connection.
            safeClose(dataSet);
            safeClose(conn);
        }
    }
	private JSONArray convertMapToJSON(Map map, String jsonKey, boolean getJSONAsIdandText) throws Exception
	{
		// A null map gives null, not an empty array.
		if (map == null)
		{
			return null;
		}
		// The key label is "key" by default or "id" when requested. The value label is always
		// "text".
		String key = "key";
		String value = "text";
		if(getJSONAsIdandText)
		{
			key = "id";
			value = "text";
		}
		JSONArray data = new JSONArray();
		Iterator itr = map.keySet().iterator();
		boolean isKey = false;
		// jsonKey "key", in any case, puts map keys under the key label. Any other value swaps
		// keys and values.
		if ("key".equalsIgnoreCase(jsonKey))
		{
			isKey = true;
		}
		while (itr.hasNext())
		{
			JSONObject json = new JSONObject();
			Object mapKey = itr.next();
			Object mapValue = map.get(mapKey);
			if (isKey)
			{
				json.put(key, mapKey.toString());
				// A null map value would fail in toString().
				json.put(value, mapValue.toString());
			}
			else
			{
				json.put(key, mapValue.toString());
				json.put(value, mapKey.toString());
			}
			data.put(json);
		}
		return data;
	}
    private ArrayList getTechReferSites() throws Exception
    {
        List tables = new ArrayList();
        tables.add("SiteConfigSettings");
        ArrayList referSites = (ArrayList) MSPCacheUtil.getFromCache("TECH_REFER_SITES",tables);
        // An empty list counts as a cache miss, so an empty result is queried again on every call.
        if(referSites==null ||referSites.isEmpty())
        {
            referSites  = getReferSites(7);
            MSPCacheUtil.addToCache("TECH_REFER_SITES",referSites,tables);
        }
        return referSites;
    }

	@Override
    public HashMap getAllAccounts( Long userId , int referConfigId) throws Exception
    {
        HashMap accountSiteMap = getAccountSiteMap(new Long[]{0l}, userId,referConfigId);
        HashMap accountsMap = getAllAccounts();
        // Removal through keySet() changes accountsMap itself. Only accounts that also appear in
        // accountSiteMap are kept.
        accountsMap.keySet().retainAll(new HashSet<Long>(accountSiteMap.keySet()));
        return accountsMap;
    }

    @Override
    public ArrayList getUserAccounts(Long userId) throws Exception  {
        // Returns the account ids of the user's accounts.
        return new ArrayList(getAllAccounts(userId).keySet());
    }

    public Set getUserAccounts_ReadOnly(Long userId) throws Exception {
        return getAllAccounts_ReadOnly(userId).keySet();
    }

    public ArrayList getUserAccountNames(Long userId) throws Exception {
        // Returns the account names in the same order as the ids.
        return new ArrayList((getAllAccounts(userId).values()));
    }

    @Override
    public Long getAccountForSite(Long siteId) throws Exception {
        if(siteId==null)
        {
            return null;
        }
        HashMap siteAccountMap = (HashMap) getSiteAccountMap();
        // An unknown site id returns null.
        return (Long) siteAccountMap.get(siteId);
    }
    
    public Long getAccountForDeletedSite(Long siteId) throws Exception {
        if(siteId==null)
        {
            return null;
        }
        HashMap siteAccountMap = (HashMap) getDeletedSiteAccountMap();
        return (Long) siteAccountMap.get(siteId);
    }

    @Override
    public Map getAccountsForSites(Long[] siteIds) throws Exception {
        HashMap siteAccountMap = (HashMap) getSiteAccountMap();
        // Retaining on the key set removes entries from the map itself. It keeps only the
        // requested site ids, whose values are account ids. A null siteIds array fails in
        // Arrays.asList.
        siteAccountMap.keySet().retainAll(new ArrayList(Arrays.asList(siteIds)));
        HashMap allAccounts = getAllAccounts();
        // This narrows all accounts to those that own at least one of the requested sites.
        allAccounts.keySet().retainAll(new ArrayList(siteAccountMap.values()));
        return allAccounts;
    }

    public HashMap getSiteAccountMap() throws Exception{
    	List tables = new ArrayList();
    	tables.add("AccountSiteMapping");
    	HashMap siteAccountMap = (HashMap) MSPCacheUtil.getFromCache("SITE_ACCOUNT_MAP", tables, true);
        // An empty map counts as a miss. The cache is rebuilt and read once more, and the result
        // may still be null.
        if(siteAccountMap==null ||siteAccountMap.size()==0)
        {
        	createAccountSiteCache();
        	siteAccountMap = (HashMap) MSPCacheUtil.getFromCache("SITE_ACCOUNT_MAP",tables, true);
        }
        return siteAccountMap;
    }
    public HashMap getDeletedSiteAccountMap() throws Exception{
    	List tables = new ArrayList();
    	tables.add("AccountSiteMapping");
    	HashMap siteAccountMap = (HashMap) MSPCacheUtil.getFromCache("DELETEDSITE_ACCOUNT_MAP", tables, true);
        if(siteAccountMap==null ||siteAccountMap.size()==0)
        {
        	createAccountSiteCache(Boolean.TRUE);
        	siteAccountMap = (HashMap) MSPCacheUtil.getFromCache("DELETEDSITE_ACCOUNT_MAP",tables, true);
        }
        return siteAccountMap;
    }
    public Long getRequesterAccount(Long userId) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("UserDepartment"));
        query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, 2));
        query.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 2));
        query.setCriteria(new Criteria(Column.getColumn("UserDepartment", "USERID"), userId, 0));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        // getRow takes the first matching mapping. A user in several departments gets the account
        // of whichever row comes first.
        if(dataObject.containsTable("AccountSiteMapping")){
            Row row = dataObject.getRow("AccountSiteMapping");
            return (Long) row.get("ACCOUNTID");
        }
        return null;
    }

    public DataObject getSiteDO(String accountName, String siteName) throws Exception {

        SelectQuery query  = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
        query.addJoin(new Join("AccountSiteMapping", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, 2));
        query.addJoin(new Join("AccountSiteMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, 2));
        Criteria criteria = null;
        criteria = new Criteria(Column.getColumn("AccountDefinition","ORG_NAME"), accountName, 0,false);
        criteria = criteria.and(new Criteria(Column.getColumn("SDOrganization","NAME"), siteName, 0,false));
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "ACCOUNTID"));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "SITEID"));
        query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
        if(logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "The site query is:"+ RelationalAPI.getInstance().getSelectSQL(query));
        }
        return DataAccessUtil.getInstance().get(query);
    }

    @Override
    public Long getSiteId(String accountName, String siteName) throws Exception {
        DataObject dataObject = getSiteDO(accountName,siteName);
        // Only the first matching mapping row is used.
        if(dataObject.containsTable("AccountSiteMapping")){
            Row row = dataObject.getRow("AccountSiteMapping");
            return (Long) row.get("SITEID");
        }
        return null;
    }

    public Map<Long,String> getAccountTechs(Long accountId,Long userId) throws Exception
    {
        return(getAccountTechs(new Long[]{accountId},userId));
    }
    public Map<Long,String> getAccountTechs(Long[] accountIds,Long userId) throws Exception
    {
		Map<Long, String> accountTechniciansMap = new LinkedHashMap();
		Iterator aaaUserRows = getAccountTechsIterator(accountIds, userId);
		if (aaaUserRows != null)
		{
			while (aaaUserRows.hasNext())
			{
				Row aaaUserRow = (Row) aaaUserRows.next();
				String techName = (String) aaaUserRow.get("FIRST_NAME");
				Long techUserId = (Long) aaaUserRow.get("USER_ID");
				accountTechniciansMap.put(techUserId, techName);
			}
		}
		return accountTechniciansMap;
    }
    public Iterator getAccountTechsIterator(Long[] accountIds,Long userId) throws Exception
    {
		DataObject accountTechsDO = getAccountTechsDO(accountIds, userId);
		// Returns null, not an empty iterator, when no technicians match.
		if (accountTechsDO != null && !accountTechsDO.isEmpty())
		{
			return accountTechsDO.getRows("AaaUser");
		}
		return null;
    }
    
	public boolean isTechRestrictedForAccount(Long accountId, Long techId) throws Exception 
	{
		boolean restricted = true;
		// The current user's id is used here, not one passed in.
		Map techMap = getAccountTechs(accountId, ServiceDeskUtil.getInstance().getUserId());
		// A technician counts as restricted unless found among the account's technicians for the
		// current user.
		if(techMap.get(techId) != null)
			restricted = false;
		return restricted;
	}
    public DataObject getAccountTechsDO(Long accountId,Long userId) throws Exception
    {
        return(getAccountTechsDO(new Long[]{accountId},userId));
    }
    public DataObject getAccountTechsDO(Long[] accountIds,Long userId) throws Exception
    {
        final String[] joinCol1={"USER_ID"};
        final String[] joinCol2={"TECHNICIANID"};
        final String[] joinCol3={"USERID"};
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2, 2));
		if (ServiceDeskUtil.isIT360()) {
			sq.addJoin(new Join("HelpDeskCrew", "SDUser", joinCol2, joinCol3, 2));
		}
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));

		Criteria crit = null;
		// Only the first element is checked. An id of 0 there means no account filter, and an
		// empty array throws before any query is built.
		if (accountIds[0] != 0L || ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", userId) ) {

			sq.addJoin(new Join("AaaUser", "UserSiteMapping", new String[] { "USER_ID" }, new String[] { "USERID" }, 2));
			sq.addJoin(new Join("UserSiteMapping", "AccountSiteMapping", new String[] { "SITEID" }, new String[] { "SITEID" }, 2));
			if (ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", userId)) {
				Map sites = HdServiceDeskUtil.getInstance().getUserSites(userId);
				Set sitesSet = sites.keySet();
				crit = new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), sitesSet.toArray(), 8);
			}
			// When restricted access and an account id both apply, the site and account conditions
			// are ANDed.
			if (accountIds[0] != 0L) {
				if (crit != null)
					crit = crit.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountIds, 8));
				else
					crit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountIds, 8);
			}
		}
		if (ServiceDeskUtil.isIT360()) {
			Criteria c = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
			crit = c.and(crit);
		}
		// With no criteria at all, every technician in HelpDeskCrew is returned.
		if (crit != null) {
			sq.setCriteria(crit);
		}
		DataObject allTechnicianDO = DataAccessUtil.getInstance().get(sq);
    	return allTechnicianDO;
    }


    public Vector getAllSiteDetails() throws Exception {
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        Map sitesMap = getSitesForAllAccounts(userId,true);
        return getSiteDetails(sitesMap);
    }

    private Vector getSiteDetails(Map sitesMap) throws Exception {

        Vector data = new Vector();

        // After sorting, keys are the combined account and site names and values are site ids.
        Map sortedSites = MSPDeskUtil.getInstance().sortAndSwapMap(sitesMap);
        Set keySet = sortedSites.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String accountAndsiteName = (String) iterator.next();
            Long siteId = (Long) sortedSites.get(accountAndsiteName);
            Organization org = new Organization();
            org.ORG_ID = (siteId).toString();
            org.NAME = accountAndsiteName;
            org.DESCRIPTION = "";
            data.add(org);
        }
        return data;
    }

    public Vector getSiteDetails(Long account) throws Exception
    {
        // The MSP account sees every site. Any other account sees its own sites plus those of the
        // MSP account.
        if(getMSPOrganization().equals(account))
        {
            return getAllSiteDetails();
        }
        Map sitesMap = getSitesForAccounts(new Long[]{getMSPOrganization(),account}, ServiceDeskUtil.getInstance().getUserId(),true,0);
        return getSiteDetails(sitesMap);
    }
    
    public SelectQueryImpl appendAccountCriteriaForResouce(Long accountId,SelectQuery query)
    {
        SelectQuery sq=query;
        Join accountJoin =new Join("ResourceLocation","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},"ResourceLocation","AccountSiteMapping",2);
        sq.addJoin(accountJoin);
        Criteria siteCriteria =new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,0);
        Criteria oldCriteria = sq.getCriteria();
        if(oldCriteria!=null)
        {
            // The account condition is ANDed with any existing criteria. The query is changed in
            // place, and the cast fails if it is not a SelectQueryImpl.
            siteCriteria=siteCriteria.and(oldCriteria);
        }
        sq.setCriteria(siteCriteria);
        return (SelectQueryImpl)sq;
    }

    public ArrayList getReferSitesForAccount(int configId,Long accountId) throws Exception
    {
    	return getReferSites(configId,accountId);
    }
    
    /**
     * Synchronized on the instance, so refer-site lookups through one instance run one at a time.
     */
    private synchronized ArrayList getReferSites(int configId) throws Exception
    {
    	return getReferSites(configId,null);
    }
    private synchronized ArrayList<String> getReferSites(int configId,Long accountId) throws Exception
    {
        ArrayList referSites=null;
        // Config id 0 returns null, not an empty list.
        if(configId==0)
        {
            return null;
        }
        // Force the "14" thread-local flag on for the lookup and restore it afterwards
        HashMap resources = MSPThreadLocal.get();
        boolean viewAll = false;
        // The flag is only touched when the thread-local map exists and is non-empty.
        if(resources != null && resources.size() > 0){
            try
            {
                viewAll = (Boolean)resources.get("14");
            }
            catch (Exception ex)
            {
                viewAll = false;
            }
            resources.put("14",true);
            MSPThreadLocal.set(resources);
        }
		SelectQuery query = new SelectQueryImpl(Table.getTable("SiteConfigSettings"));
    	Criteria criteria = new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"),"refer",0);
        criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),configId,0));
	    // A null or 0 account id skips the account join, so refer sites across all accounts are
	    // returned.
	    if(accountId !=null&& accountId!=0l)
	    {
			query.addJoin(new Join("SiteConfigSettings","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},2));
	    	criteria=criteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, 0));
	    }
    	query.setCriteria(criteria);
	    query.addSelectColumn(Column.getColumn("SiteConfigSettings", "*"));
        DataObject dataObject = ResourcesUtil.getInstance().get(query);
        if(!dataObject.isEmpty()&&dataObject.containsTable("SiteConfigSettings"))
        {
            Iterator siteRows = dataObject.getRows("SiteConfigSettings");
            Row siteRow = null;
            Long siteId = null;
            // The list is created only when rows exist, so no match returns null.
            referSites = new ArrayList<String>();
            while(siteRows.hasNext())
            {
                siteRow = (Row)siteRows.next();
                siteId = (Long)siteRow.get("SITEID");
                referSites.add(siteId);
            }
        }
        if(resources != null && resources.size() > 0){
            resources.put("14",viewAll);
            MSPThreadLocal.set(resources);
        }
    	return referSites;
    }
    private synchronized Map getAllSites() throws Exception
    {
        // The thread-local map is cleared for the site lookup. The finally block restores it even
        // when the lookup throws.
        HashMap resources = MSPThreadLocal.get();
        try {
            MSPThreadLocal.set(null);
            Map sitesMap  = ServiceDeskUtil.getInstance().getAllSite();
            return sitesMap;
        }
        finally
        {
            MSPThreadLocal.set(resources);
        }

    }

    /**
     * Builds a map ordered by value. Keys must be Long and values String. Entries whose values
     * compare equal collapse into one, and the later key wins. For example, {1:"b", 2:"a", 3:"b"}
     * gives {2:"a", 3:"b"}.
     */
    public Map sortByValue(Map keyValueMap,boolean ignoreCase)
    {

        // Copy into a TreeMap keyed by the values, so entries are sorted by value
        TreeMap sortedMap = null;
        if(ignoreCase)
        {
            sortedMap = new TreeMap(new AlphabeticSortImpl());
        }
        else
        {
            sortedMap = new TreeMap();
        }
        Iterator keyIter=keyValueMap.keySet().iterator();
        Iterator valuesIter=keyValueMap.values().iterator();
        Long key = null ;
        String value = null;
        // Both iterators walk the same map, so each key stays paired with its own value.
        while(keyIter.hasNext() && valuesIter.hasNext()){
            key=(Long)keyIter.next();
            value = (String) valuesIter.next() ;
            sortedMap.put(value,key);
        }
        // Swap back into the original key/value order, keeping the sorted order
        LinkedHashMap linkedMap = new LinkedHashMap();
        keyIter=sortedMap.keySet().iterator();
        valuesIter=sortedMap.values().iterator();
        String strKey = null;
        Long lValue = null;
        while(keyIter.hasNext() && valuesIter.hasNext())
        {
            strKey=(String)keyIter.next();
            lValue = (Long) valuesIter.next();
            linkedMap.put(lValue,strKey );
        }
		
        return (Map)linkedMap;
    }
    public Long getMSPDefaultSite() {
        Long mspSiteId = null;
        try {
            mspSiteId = getDefaultSiteForAccount(getMSPOrganization());
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Error while getting default site for MSP account {0}", e);
            e.printStackTrace();
        }
        return mspSiteId;
    }

    public Long getMSPOrganization() 
	{
		// The MSP account id is cached per instance after the first lookup.
		if (mspAccountId != null)
		{
			return mspAccountId;
		}
        // If the query fails, this default of 1 is returned and also cached.
        Long mspAccId = new Long(1);
        HashMap threadMap = MSPThreadLocal.get();
        // The thread-local map is cleared for the query and put back after the catch. Any
        // exception is swallowed, so the restore always runs.
        MSPThreadLocal.set(null);

        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
            Column accountIdColumn = Column.getColumn("AccountDefinition", "ORG_ID");

            query.addSelectColumn(accountIdColumn);
            // The lowest ORG_ID in AccountDefinition is taken as the MSP account.
            query.addSortColumn(new SortColumn(accountIdColumn, true));
            logger.log(Level.INFO, "The query is:" + RelationalAPI.getInstance().getSelectSQL(query));
            DataObject dObject = DataAccessUtil.getInstance().get(query);
            Row accountRow = (Row) dObject.getFirstRow("AccountDefinition");
            mspAccId = (Long) accountRow.get("ORG_ID");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // The thread-local map is restored here before the id is cached.
        MSPThreadLocal.set(threadMap);
        mspAccountId = mspAccId;
        return mspAccId;
    }


}
