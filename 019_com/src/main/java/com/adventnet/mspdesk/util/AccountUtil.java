package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;

public class AccountUtil implements AccountUtilStub {

    private static AccountUtil accountUtil;

    public static AccountUtil getInstance() {
        if (accountUtil == null) {
            accountUtil = new AccountUtil();
        }
        return accountUtil;
    }

    private static Logger logger = Logger.getLogger(AccountUtil.class.getName());
    private static final List ACCOUNTATTAHCMENTSTABLES = new ArrayList<String>();
    private static final List ACCOUNTDETAILS_REQUEST_TABLES = new ArrayList<String>();
    private static final List ACCOUNTTAB_CONFIGURED_FIELDS_TABLES = new ArrayList<String>();
    private static final List<String> TECH_ACCOUNTS_TABLES = new ArrayList<String>();
    private static final List<String> ACCOUNTDEF_TABLE  = new ArrayList<String>();

    private static final HashMap ACCOUNT_FIELDS_INTERNAL_NAME_MAP = new HashMap();
    private static final HashMap ACCOUNT_FIELDS_DISPLAY_NAME_MAP = new HashMap();

    public static final JSONArray MSP_RESERVED_KEY;

    /**
     * An entry whose getString throws is printed and skipped. The search then moves on to the next
     * index.
     */
    private static boolean isValueInJSONArray(JSONArray array, String value) {
        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                if (array.getString(i).equals(value)) {
                    return true;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Defaults to requiring permission on every site of the account.
     */
    public boolean isUserPermittedForAccount(Long accountId, String module) throws Exception {
        return isUserPermittedForAccount(accountId, module, true);
    }

    /**
     * SDAdmin always passes. With forAllSites, every site of the account must pass
     * isUserPermittedForSite. Otherwise only the first key the map yields is checked.
     */
    public boolean isUserPermittedForAccount(Long accountId, String module, boolean forAllSites) throws Exception {
        ServiceDeskUtil sd = ServiceDeskUtil.getInstance();
        if (sd.isUserContainsRole("SDAdmin")) {
            return true;
        }
        Map sites = getSitesForAccounts(new Long[]{accountId}, sd.getUserId(),false,3);
        if (sd.isUserContainsRole("SDAccountAdmin")) { //an account admin only needs permission on one of the account's sites
            forAllSites = false;
        }
        if (sites != null && sites.size() > 0) {
            boolean result = true;
            if (forAllSites) {
                Iterator siteItr = sites.keySet().iterator();
                while (siteItr.hasNext()) {
                    Long siteId = (Long) siteItr.next();
                    result = ServiceDeskUtil.getInstance().isUserPermittedForSite(siteId.toString(), module);
                    if (!result) {
                        break;
                    }
                }
            } else {
                Long site = (Long) sites.keySet().toArray()[0];
                result = ServiceDeskUtil.getInstance().isUserPermittedForSite(site.toString(), module);
            }
            return result;
        } else if (sd.getUserSiteMappingCache(ServiceDeskUtil.getInstance().getUserId()).contains(null)) {
            //user has permission to view all accounts as he has permission on "null" site
            return true;
        } else {
            //if user contains any view scoped role/permission then he has to have access to atleast one account(with/without site)
            if (sd.isUserContainsRole("ViewScopedReq")||
                    sd.isUserContainsRole("ViewQueueReq")||
                    sd.isUserContainsRole("ViewAssociatedAccountData")||
                    sd.isUserContainsRole("ViewAssociatedSiteData")) {
                return false;
            }
            return true;
        }
    }

    public Map getSitesForAccount(Long accountId) throws Exception {
        return getSitesForAccount(accountId, null, false);
    }

    public Map getSitesForAccount(Long accountId, boolean appendAccountName) throws Exception {
        return getSitesForAccount(accountId, null, appendAccountName);
    }

    @Override
    public Map getSitesForAccount(Long accountId, Long userId) throws Exception {
        return getSitesForAccount(accountId, userId, false);
    }

    public Map getSitesForAccount(Long accountId, Long userId, boolean appendAccountName) throws Exception {
        return getSitesForAccounts(new Long[]{accountId}, userId, appendAccountName);
    }

    @Override
    public Map getSitesForAccounts(Long[] accountId, Long userId, boolean appendAccountName) throws Exception {
		return getSitesForAccounts(accountId, userId, appendAccountName,0);
    }
    
    /**
     * An empty array gives an empty map. 0 as the first id means every account from
     * getUserAccounts. The result is sorted by value.
     */
    public Map getSitesForAccounts(Long[] accountId, Long userId, boolean appendAccountName, int referConfigId) throws Exception {
        if (accountId.length == 0) {
            return new HashMap();
        }
        HashMap accountSiteMap = this.getAccountSiteMap(accountId, userId,referConfigId);
        Map allSitesMap = getAllSites();
        Map allAccountsMap = null;

        if (appendAccountName) {
            allAccountsMap = getAllAccounts();
        }

        HashMap sitesMap = new HashMap();
        ArrayList sitesList = null;
        Iterator sitesIter = null;
        Long siteId = null;
        String siteName = null;
        String accountName = null;
        ArrayList accountsList = null;

        if (accountId[0].longValue() == 0) {
            accountsList = this.getUserAccounts(userId);
        } else {
            accountsList = new ArrayList(Arrays.asList(accountId));
        }

        for (int i = 0; i < accountsList.size(); i++) {
            if (appendAccountName) {
                accountName = (String) allAccountsMap.get(accountsList.get(i));
            }
            sitesList = ((ArrayList) accountSiteMap.get(accountsList.get(i)));
            if (sitesList != null) {
                sitesIter = sitesList.iterator();
                while (sitesIter.hasNext()) {
                    siteId = (Long) sitesIter.next();
                    siteName = (String) allSitesMap.get(siteId);
                    if (appendAccountName) {
                        // A missing account name appends the text "null", e.g. "Site A, null".
                        siteName = siteName + ", " + accountName;
                    }
                    sitesMap.put(siteId, siteName);
                }
            }
        }
        return sortByValue(sitesMap, true);
    }

    /**
     * Changes siteHash in place. Replacing values of existing keys while iterating them is not a
     * structural change, so the iteration goes on.
     */
    public Map getSiteHashWithAccountName(Map siteHash) throws Exception {
        HashMap siteAccountMap = this.getSiteAccountMap();
        HashMap allAccountsMap = this.getAllAccounts();
        Long siteId = null;
        String siteName = null;
        String accountName = null;
        if (siteHash != null) {
            Iterator sitesIter = siteHash.keySet().iterator();
            while (sitesIter.hasNext()) {
                siteId = (Long) sitesIter.next();
                accountName = (String) allAccountsMap.get(siteAccountMap.get(siteId));
                siteName = (String) siteHash.get(siteId);
                siteName = siteName + ", " + accountName;
                siteHash.put(siteId, siteName);
            }
        }
        return sortByValue(siteHash, true);
    }

    private synchronized void createAccountSiteCache() throws Exception {
    	createAccountSiteCache(Boolean.FALSE);
    }
    
    /**
     * Puts true under "14" in the thread-local resources while the query runs, then puts the
     * earlier value back. If the map is absent or empty, nothing is set or restored. If no rows
     * come back, nothing is cached.
     */
    private synchronized void createAccountSiteCache(boolean isDeleted) throws Exception {
        HashMap resources = (HashMap) MSPThreadLocal.get();
        boolean viewAll = false;
        if (resources != null && resources.size() > 0) {
            try {
                viewAll = ((Boolean) resources.get("14")).booleanValue();
            } catch (Exception ex) {
                viewAll = false; //if no permission entry exists and if you get a cast exception by assigning resources.get("14") to viewAll, prevent it by explicitly setting false.
            }
            resources.put("14", true);
            MSPThreadLocal.set(resources);
        }
        List tables = new ArrayList();
        tables.add("AccountSiteMapping");
        tables.add("SiteDefinition");
        SelectQuery query = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
        query.addJoin(new Join("AccountSiteMapping", "SiteDefinition", new String[]{"SITEID"}, new String[]{"SITEID"}, 2));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
        query.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        // The grouping loop below relies on this sort: it starts a new site list whenever
        // ACCOUNTID changes. Unsorted rows would split an account's sites, and a later put would
        // overwrite the earlier list.
        query.addSortColumn(new SortColumn(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), true));
        
        // isDeleted decides which pair of caches gets filled below.
        query.setCriteria(new Criteria(Column.getColumn("SiteDefinition","ISDELETED"), isDeleted, 0));

        DataObject accountSiteDO = DataAccessUtil.getInstance().get(query);

        if (!accountSiteDO.isEmpty() && accountSiteDO.containsTable("AccountSiteMapping")) {
            HashMap accountSiteMap = new HashMap();
            HashMap siteAccountMap = new HashMap();
            ArrayList sitesList = new ArrayList();
            Long accountId = null, prevAccountId = null, siteId = null;
            Row accountSiteRow = null;

            Iterator accountSiteRows = accountSiteDO.getRows("AccountSiteMapping");
            while (accountSiteRows.hasNext()) {
                accountSiteRow = (Row) accountSiteRows.next();
                accountId = (Long) accountSiteRow.get("ACCOUNTID");
                siteId = (Long) accountSiteRow.get("SITEID");
                if (prevAccountId == null) {
                    prevAccountId = accountId;
                }
                // Rows (1,10), (1,11), (2,20) give {1=[10,11], 2=[20]} and {10=1, 11=1, 20=2}.
                if (accountId.longValue() != prevAccountId.longValue()) {
                    accountSiteMap.put(prevAccountId, sitesList);
                    sitesList = new ArrayList();
                }
                sitesList.add(siteId);
                siteAccountMap.put(siteId, accountId);
                prevAccountId = accountId;
            }
            // Adds the last account's list, which the loop never stores because no later account
            // change triggers it.
            accountSiteMap.put(prevAccountId, sitesList);
            if (isDeleted) {
                MSPCacheUtil.addToCache("ACCOUNT_DELETEDSITE_MAP", accountSiteMap, tables);
                MSPCacheUtil.addToCache("DELETEDSITE_ACCOUNT_MAP", siteAccountMap, tables);
            } else {
                MSPCacheUtil.addToCache("ACCOUNT_SITE_MAP", accountSiteMap, tables);
                MSPCacheUtil.addToCache("SITE_ACCOUNT_MAP", siteAccountMap, tables);
            }
        }
        if (resources != null && resources.size() > 0) {
            resources.put("14", viewAll);
            MSPThreadLocal.set(resources);
        }
    }

    /**
     * An empty cached map counts as a miss and triggers one rebuild. The result can still be null
     * when the rebuild found no rows.
     */
    private HashMap getAccountSiteMap() throws Exception {
        List tables = new ArrayList();
        tables.add("AccountSiteMapping");
        HashMap accountSiteMap = (HashMap) MSPCacheUtil.getFromCache("ACCOUNT_SITE_MAP", tables, true);
        if (accountSiteMap == null || accountSiteMap.isEmpty()) {
            createAccountSiteCache();
            accountSiteMap = (HashMap) MSPCacheUtil.getFromCache("ACCOUNT_SITE_MAP", tables, true);
        }
        return accountSiteMap;
    }

    
    /**
     * With clone true, each account's list is copied before removeAll, so the lists in asmMap stay
     * unchanged. Accounts left with no sites are dropped. With nothing to remove, the clone is
     * shallow and shares the original lists.
     */
    private HashMap removeSitesFromASMMap (HashMap asmMap, ArrayList removeSites, boolean clone) {
        if (removeSites == null || removeSites.isEmpty()) {
            if (clone) {
                return (HashMap) asmMap.clone();
            }
            else {
                return asmMap;
            }
        }
        
        HashMap accountSiteMap = new HashMap();
        Iterator accounts = asmMap.keySet().iterator();
        ArrayList accountSites = null;
        
        Long accountId = null;
        while (accounts.hasNext()) {
            accountId = (Long) accounts.next();
    
            accountSites = (ArrayList) asmMap.get(accountId);
            if (clone) accountSites = (ArrayList) accountSites.clone();
            
            accountSites.removeAll(removeSites);
            if (accountSites.size() > 0) {
                accountSiteMap.put(accountId, accountSites);
            }
        }
        return accountSiteMap;
    }

    /**
     * A null array, or 0 as the first id, keeps all accounts.
     */
    public HashMap getAccountSiteMap(Long[] accountId, Long userId,int referConfigId) throws Exception {
        HashMap accountSiteMap = getAccountSiteMap();

//      Keep only the requested accounts
        if (accountId != null && accountId[0].longValue() != 0) {
            accountSiteMap.keySet().retainAll(new HashSet(Arrays.asList(accountId)));
        }

//      Filter user permitted sites
        if (userId != null) {
            Map resources = MSPThreadLocal.get();
            Boolean viewAll = null;
            // The "14" thread-local value is read only when userId is the current user. For any
            // other user it is worked out from roles below.
            if (userId.equals(ServiceDeskUtil.getInstance().getUserId())) {
                try {
                    viewAll = (Boolean) resources.get("14");
                } catch (Exception e) {
                    logger.log(Level.FINE, "Exception while trying to get VIEW_ALL permission from MSPThreadLocal:", e.getMessage());
                    viewAll = null;
                }
            }
            // viewAll stays true for SDAdmin, or for a user holding none of the four view-scope
            // roles.
            if (viewAll == null) {
                viewAll = true;
                if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userId)) {
                    String[] viewScope = {"ViewScopedReq","ViewQueueReq","ViewAssociatedAccountData","ViewAssociatedSiteData"};
                    for (int i = 0; i < viewScope.length; i++) {
                        viewAll &= !ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], userId);
                    }
                }
            }
            Vector userSites = null;
            if (!viewAll) {
                userSites = getUserSites(userId);
            } else {
                userSites = new Vector(getAllSites().keySet());
            }

            //just remove all sites not alloted to the user instead of looping on accounts and sites
            ArrayList allSites = new ArrayList(getAllSites().keySet());
            allSites.removeAll(userSites);
            accountSiteMap = removeSitesFromASMMap(accountSiteMap, allSites, true);
        }
//      Filter refer sites
        ArrayList referSites=null;
        // 0 skips this filter, 7 takes the tech refer sites, and any other value goes to
        // getReferSites.
        if(referConfigId != 0){
        	if(referConfigId == 7){
        		referSites = getTechReferSites();
        	}else{
        		referSites = getReferSites(referConfigId);
        	}
        	accountSiteMap = removeSitesFromASMMap(accountSiteMap, referSites, true);
        }
        return accountSiteMap;
    }

    public Map getSitesForAllAccounts(Long userId, boolean appendAccountName) throws Exception {
        // An id of 0 asks for the sites of all the user's accounts.
        return getSitesForAccount(new Long(0), userId, appendAccountName);
    }

    public Map getSitesForAllAccounts(boolean appendAccountName) throws Exception {
        return getSitesForAccount(new Long(0), appendAccountName);
    }

    /**
     * Only SDAdmin may delete. Any failure while reading the name, deleting or logging is rethrown
     * with the "used by some other module" message, and the original cause is dropped.
     */
    public void deleteAccount(Long accountID, Long userId) throws Exception {
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            try{
	            logger.log(Level.INFO, "Deleting account {0}", accountID);
	            // The name is read before the delete so that the system log can still show it.
	            String accountName = getAccountName(accountID);
	            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(new Criteria(new Column("SDOrganization", "ORG_ID"), accountID, 0));
	            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Account", "User : " + userId + " Deleted the Account " + accountName + " - Account ID : " + accountID, "", 2, 3);
            }
            catch(Exception e){
                throw new Exception("Account cannot be deleted as it is used by some other module");
            }
        } else {
            throw new Exception("Account cannot be deleted as the user does not have SDadmin previlege");
        }
    }

}
