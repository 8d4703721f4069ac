/*
 * Serves account and site data for a multi-account service desk. It keeps derived maps (account to
 * sites, site to account, names, login URLs, support emails, advisories) in MSPCacheUtil entries
 * tied to table-name lists, and narrows results by the current user's roles and the values held in
 * the MSPThreadLocal map. Lookups read the cache, rebuild on a miss, then store and reread.
 * Builders that need every row set thread-local entry "14" to true around their query and restore
 * it afterwards. Account saves run addAccount or updateAccount, then handleAccount. Its
 * saveChangesToDB writes AccountDefinition and, on a first save, also creates the default site,
 * super group and notification copies.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.setup.action.MSPDefaultConfigAction;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.setup.form.MSPSiteDefForm;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.setup.util.MSPDCCommonUtil;
import com.adventnet.servicedesk.setup.util.Organization;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.calvodex.servicedesk.utils.MSPUserGroupUtil;
import com.calvodex.servicedesk.utils.TemplateAccountDetails;
import com.calvodex.servicedesk.utils.UserGroupUtil;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AccountUtilStub. Callers reach it through getInstance, so the instance fields
 * mspAccountId, accountCITypeID and fieldMap act as memos shared by everyone using that instance.
 * Cached maps live in MSPCacheUtil entries rather than in fields.
 */
public class AccountUtil implements AccountUtilStub {

    private static AccountUtil accountUtil;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static AccountUtil getInstance() {
        if (accountUtil == null) {
            accountUtil = new AccountUtil();
        }
        return accountUtil;
    }

    private static Logger logger = Logger.getLogger(AccountUtil.class.getName());
    /**
     * Each list below names the tables a family of cache entries is registered with when it is
     * passed to MSPCacheUtil. They start empty here and are filled by the static blocks further
     * down, which run during class initialization before any method can use them.
     */
    private static final List ACCOUNTATTAHCMENTSTABLES = new ArrayList<String>();
    private static final List ACCOUNTDETAILS_REQUEST_TABLES = new ArrayList<String>();
    private static final List ACCOUNTTAB_CONFIGURED_FIELDS_TABLES = new ArrayList<String>();
    /**
     * UserSiteMapping and AccountDefinition back the per-user account cache in
     * getAllAccounts_ReadOnly(Long). ACCOUNTDEF_TABLE holds only AccountDefinition and backs the
     * all-accounts map, the lower-case name map and the login URL maps.
     */
    private static final List<String> TECH_ACCOUNTS_TABLES = new ArrayList<String>();
    private static final List<String> ACCOUNTDEF_TABLE  = new ArrayList<String>();

    /**
     * Two inverse maps filled in the last static block. The first turns a display label from the
     * request account tab (for example "Phone No.") into the stored field name ("Landline"); the
     * second turns stored names back into labels. A name without an entry is used unchanged in
     * both directions.
     */
    private static final HashMap ACCOUNT_FIELDS_INTERNAL_NAME_MAP = new HashMap();
    private static final HashMap ACCOUNT_FIELDS_DISPLAY_NAME_MAP = new HashMap();

    /**
     * Compared against the lower-cased login URI in saveChangesToDB. Every entry is lower case, so
     * after that lowering the check ignores the case the user typed; a null URI never matches.
     */
    public static final JSONArray MSP_RESERVED_KEY;

    // An account's login URI is the first segment of its page paths (/uri/WorkOrder.do), so the
    // web application's own top-level folders cannot be taken as one.
    static {
        MSP_RESERVED_KEY = new JSONArray(Arrays.asList("activity", "api", "approval", "asset", "barcode", "building", "calendar", "change", "cmdb", "common", "components", "contract", "customer", "dashboard", "dc", "filters", "flexilistview", "home", "images", "integration", "jsp", "kbase", "mickeyclient", "move", "overview", "problem", "product", "project", "purchase", "reports", "roombooking", "scripts", "servlet", "setup", "software", "space", "style", "survey", "tasks", "twitter", "usermanagement", "workorder"));//No I18N
    }

    /**
     * The id of the CI that stands for the account, as text ("null" when the account has none).
     */
    public String getCIIDForAccount(String accountId) throws Exception {
        // Long.valueOf throws NumberFormatException for text that is not a whole number, so
        // callers must pass a numeric id string.
        return String.valueOf(MSPCMDBUtil.getInstance().getCIIDForAccount(Long.valueOf(accountId)));
    }

    /**
     * True when the account contract is not marked active (ISACTIVECONTRACT) or does not exist.
     */
    public boolean isInactiveAccountContract(Long contractID) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), contractID, QueryConstants.EQUAL);
        DataObject contractDO = DataAccessUtil.getInstance().get("AccountContract", crit);
        // Boolean.TRUE.equals treats a null or non-Boolean ISACTIVECONTRACT the same as false, so
        // only a stored true counts as active. The isEmpty test covers a contract id with no row.
        return contractDO.isEmpty() || !Boolean.TRUE.equals(contractDO.getFirstValue("AccountContract", "ISACTIVECONTRACT"));
    }

    /**
     * Linear scan comparing each entry with equals, so matching is exact and case-sensitive. A
     * null value never matches and gives false. An entry that cannot be read as a string is
     * printed and skipped rather than ending the scan.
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
     * Same check with forAllSites true: the user must hold the module permission on every visible
     * site of the account, unless the account-admin rule inside relaxes it to one site.
     */
    public boolean isUserPermittedForAccount(Long accountId, String module) throws Exception {
        return isUserPermittedForAccount(accountId, module, true);
    }

    /**
     * Decides in order. SDAdmin always passes; otherwise the account's sites visible to the user
     * are fetched with refer config 3 filtering, and an SDAccountAdmin needs only one site. With
     * sites, the module permission is checked on each site, or on the first only. With no sites, a
     * user mapped to the null site passes, a user holding any of the four view-scoped roles fails,
     * and anyone else passes. Example: sites {10, 11}, permitted on 10 only: forAllSites gives
     * false, while an account admin whose first-named site is 10 gets true.
     */
    public boolean isUserPermittedForAccount(Long accountId, String module, boolean forAllSites) throws Exception {
        ServiceDeskUtil sd = ServiceDeskUtil.getInstance();
        if (sd.isUserContainsRole("SDAdmin")) {
            return true;
        }
        // Passing the user id narrows the sites to those mapped to the user. Passing 3 as
        // referConfigId removes sites whose setting for that config is "refer" (see
        // getAccountSiteMap).
        Map sites = getSitesForAccounts(new Long[]{accountId}, sd.getUserId(),false,3);
        if (sd.isUserContainsRole("SDAccountAdmin")) { //an account admin only needs permission on one of the account's sites
            forAllSites = false;
        }
        if (sites != null && sites.size() > 0) {
            boolean result = true;
            if (forAllSites) {
                // Stops at the first site without the permission, so the result is false as soon
                // as one site fails.
                Iterator siteItr = sites.keySet().iterator();
                while (siteItr.hasNext()) {
                    Long siteId = (Long) siteItr.next();
                    result = ServiceDeskUtil.getInstance().isUserPermittedForSite(siteId.toString(), module);
                    if (!result) {
                        break;
                    }
                }
            } else {
                // getSitesForAccounts returns a map ordered by site name, so this first key is the
                // site whose display name sorts first, not the lowest id.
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
                // A scoped viewer with no visible site on this account is denied. Without a scoped
                // role, the lack of mapped sites does not restrict access.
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

    /**
     * Without appended names; a null userId in the chain below skips the per-user site filter.
     */
    @Override
    public Map getSitesForAccount(Long accountId, Long userId) throws Exception {
        return getSitesForAccount(accountId, userId, false);
    }

    /**
     * Every single-account overload ends here, wrapping the id in a one-element array.
     * appendAccountName false leaves bare site names.
     */
    public Map getSitesForAccount(Long accountId, Long userId, boolean appendAccountName) throws Exception {
        return getSitesForAccounts(new Long[]{accountId}, userId, appendAccountName);
    }

    /**
     * referConfigId 0 means no refer-site filtering in getAccountSiteMap.
     */
    @Override
    public Map getSitesForAccounts(Long[] accountId, Long userId, boolean appendAccountName) throws Exception {
		return getSitesForAccounts(accountId, userId, appendAccountName,0);
    }
    
    /**
     * Builds site id to display name for the given accounts. It takes the filtered
     * account-to-sites map, looks each site name up in the full site list and, when asked, appends
     * ", " and the account name. An empty array returns an empty map before element 0 is read.
     * Example: account 2 named Acme with sites 20 "Main" and 21 "Annex" gives {21:"Annex, Acme",
     * 20:"Main, Acme"} after sorting by name.
     */
    public Map getSitesForAccounts(Long[] accountId, Long userId, boolean appendAccountName, int referConfigId) throws Exception {
        if (accountId.length == 0) {
            return new HashMap();
        }
        HashMap accountSiteMap = this.getAccountSiteMap(accountId, userId,referConfigId);
        Map allSitesMap = getAllSites();
        Map allAccountsMap = null;

        if (appendAccountName) {
            // Loaded only when names are appended, so plain calls skip the all-accounts lookup.
            allAccountsMap = getAllAccounts();
        }

        HashMap sitesMap = new HashMap();
        ArrayList sitesList = null;
        Iterator sitesIter = null;
        Long siteId = null;
        String siteName = null;
        String accountName = null;
        ArrayList accountsList = null;

        // Only element 0 is checked. A leading 0 means every account the user can see, taken from
        // getUserAccounts, and the rest of the array is ignored.
        if (accountId[0].longValue() == 0) {
            accountsList = this.getUserAccounts(userId);
        } else {
            accountsList = new ArrayList(Arrays.asList(accountId));
        }

        for (int i = 0; i < accountsList.size(); i++) {
            if (appendAccountName) {
                accountName = (String) allAccountsMap.get(accountsList.get(i));
            }
            // Accounts with no visible site after filtering have no entry here and add nothing.
            sitesList = ((ArrayList) accountSiteMap.get(accountsList.get(i)));
            if (sitesList != null) {
                sitesIter = sitesList.iterator();
                while (sitesIter.hasNext()) {
                    siteId = (Long) sitesIter.next();
                    siteName = (String) allSitesMap.get(siteId);
                    if (appendAccountName) {
                        siteName = siteName + ", " + accountName;
                    }
                    // A site reached through two accounts in the list keeps the last label
                    // written.
                    sitesMap.put(siteId, siteName);
                }
            }
        }
        // sortByValue keys a TreeMap by label, so two sites whose labels the ordering treats as
        // equal end up as one entry.
        return sortByValue(sitesMap, true);
    }

    /**
     * Appends ", account name" to each value of the given map, changing that map in place, then
     * returns a new name-sorted map. Replacing the values of existing keys does not disturb the
     * key iteration. A site missing from the live-site map gets ", null" appended.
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

    /**
     * Builds the maps for live sites. The boolean overload with true builds the deleted-site maps
     * under separate cache keys.
     */
    private synchronized void createAccountSiteCache() throws Exception {
    	createAccountSiteCache(Boolean.FALSE);
    }
    
    /**
     * Synchronized on this instance, so only one rebuild of these maps runs at a time. It forces
     * thread-local entry "14" to true while querying and reads AccountSiteMapping joined with
     * SiteDefinition, filtered on ISDELETED. It groups the rows into an account to site-list map
     * and a site to account map and caches both. When the query returns no rows nothing is cached,
     * so the getters keep seeing null. The old "14" value is put back only when the thread-local
     * map had entries.
     */
    private synchronized void createAccountSiteCache(boolean isDeleted) throws Exception {
        HashMap resources = MSPThreadLocal.get();
        boolean viewAll = false;
        if (resources != null && resources.size() > 0) {
            try {
                viewAll = ((Boolean) resources.get("14")).booleanValue();
            } catch (Exception ex) {
                viewAll = false; //if no permission entry exists and if you get a cast exception by assigning resources.get("14") to viewAll, prevent it by explicitly setting false.
            }
            // Set before the query and restored after it, so this query runs with "14" true
            // whatever the caller had.
            resources.put("14", true);
            MSPThreadLocal.set(resources);
        }
        List tables = new ArrayList();
        tables.add("AccountSiteMapping");
        tables.add("SiteDefinition");
        SelectQuery query = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
        query.addJoin(new Join("AccountSiteMapping", "SiteDefinition", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
        query.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        // Sorting by ACCOUNTID keeps each account's rows adjacent, which the grouping loop depends
        // on: it starts a new list only when the account id changes. Example: rows (1,10), (1,11),
        // (2,20) give {1:[10,11], 2:[20]} and {10:1, 11:1, 20:2}.
        query.addSortColumn(new SortColumn(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), true));
        
        // isDeleted false reads live sites for ACCOUNT_SITE_MAP and SITE_ACCOUNT_MAP; true reads
        // deleted sites for the two DELETEDSITE keys.
        query.setCriteria(new Criteria(Column.getColumn("SiteDefinition","ISDELETED"), isDeleted, QueryConstants.EQUAL));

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
                // The first row has no previous account, so it adopts the current one instead of
                // closing an empty list.
                if (prevAccountId == null) {
                    prevAccountId = accountId;
                }
                // An account change stores the finished list under the previous id and starts a
                // fresh list for the new account.
                if (accountId.longValue() != prevAccountId.longValue()) {
                    accountSiteMap.put(prevAccountId, sitesList);
                    sitesList = new ArrayList();
                }
                sitesList.add(siteId);
                siteAccountMap.put(siteId, accountId);
                prevAccountId = accountId;
            }
            // The loop only stores a list when the next account begins, so the last account's list
            // is stored here.
            accountSiteMap.put(prevAccountId, sitesList);
            if (isDeleted) {
                MSPCacheUtil.addToCache("ACCOUNT_DELETEDSITE_MAP", accountSiteMap, tables);
                MSPCacheUtil.addToCache("DELETEDSITE_ACCOUNT_MAP", siteAccountMap, tables);
            } else {
                MSPCacheUtil.addToCache("ACCOUNT_SITE_MAP", accountSiteMap, tables);
                MSPCacheUtil.addToCache("SITE_ACCOUNT_MAP", siteAccountMap, tables);
            }
        }
        // Restores the value read at the start. A value that was missing or not a Boolean comes
        // back as false, because the failed cast or unboxing above fell into the catch.
        if (resources != null && resources.size() > 0) {
            resources.put("14", viewAll);
            MSPThreadLocal.set(resources);
        }
    }

    /**
     * An empty cached map counts as a miss and triggers one rebuild. The result is empty when the
     * rebuild found no rows (no account has a site).
     */
    private HashMap getAccountSiteMap() throws Exception {
        List tables = new ArrayList();
        tables.add("AccountSiteMapping");
        // This read is tied to AccountSiteMapping only, while createAccountSiteCache stores the
        // same key with both AccountSiteMapping and SiteDefinition.
        HashMap accountSiteMap = (HashMap) MSPCacheUtil.getFromCache("ACCOUNT_SITE_MAP", tables, true);
        if (accountSiteMap == null || accountSiteMap.isEmpty()) {
            createAccountSiteCache();
            accountSiteMap = (HashMap) MSPCacheUtil.getFromCache("ACCOUNT_SITE_MAP", tables, true);
        }
        // When no account has a site, the rebuild caches nothing and a new empty map is returned
        // on each call.
        return accountSiteMap == null ? new HashMap() : accountSiteMap;
    }

    
    /**
     * Returns the account-to-sites map with removeSites taken out of every list, dropping accounts
     * whose list becomes empty. With clone true each list is cloned before removal, so lists
     * shared with the cached map stay whole; with clone false the lists inside asmMap are edited
     * in place. A null or empty removeSites returns asmMap itself or its shallow clone, whose
     * lists are still shared. Example: {1:[10,11], 2:[20]} minus [20] gives {1:[10,11]}.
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
     * Returns account id to site ids, narrowed three ways: to the requested accounts (a null array
     * or a leading 0 keeps all), to the sites the user may see when userId is given, and by
     * removing sites set to "refer" for referConfigId. Each narrowing works on a copied map or
     * cloned lists, so the cached lists are not changed by it.
     */
    public HashMap getAccountSiteMap(Long[] accountId, Long userId,int referConfigId) throws Exception {
        // a copy: the requested accounts are kept below, the cached map of every account stays whole
        HashMap accountSiteMap = new HashMap(getAccountSiteMap());

//      Keep only the requested accounts
        if (accountId != null && accountId[0].longValue() != 0) {
            // retainAll on the copy's key view keeps only requested ids; requested ids without
            // sites are simply absent.
            accountSiteMap.keySet().retainAll(new HashSet(Arrays.asList(accountId)));
        }

//      Filter user permitted sites
        if (userId != null) {
            Map resources = MSPThreadLocal.get();
            Boolean viewAll = null;
            // The thread-local "14" value is only trusted for the user the thread belongs to. For
            // another userId, or when the map is missing so get throws, viewAll stays null and is
            // worked out from that user's roles below.
            if (userId.equals(ServiceDeskUtil.getInstance().getUserId())) {
                try {
                    viewAll = (Boolean) resources.get("14");
                } catch (Exception e) {
                    logger.log(Level.FINE, "Exception while trying to get VIEW_ALL permission from MSPThreadLocal:", e.getMessage());
                    viewAll = null;
                }
            }
            // Derived view-all: true for SDAdmin, otherwise true only when the user holds none of
            // the four view-scoped roles. Any one of those roles limits the user to mapped sites.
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
            // A limited user keeps only the sites from getUserSites (the own account's sites for
            // an account manager, the site mapping otherwise). An unlimited user keeps every site.
            if (!viewAll) {
                userSites = getUserSites(userId);
            } else {
                userSites = new Vector(getAllSites().keySet());
            }

            //just remove all sites not alloted to the user instead of looping on accounts and sites
            ArrayList allSites = new ArrayList(getAllSites().keySet());
            // The complement is removed in one pass: all sites minus the user's sites are the
            // forbidden ones, and removeSitesFromASMMap drops them from every account. Example:
            // all sites {10, 11, 20} and user sites {10} turn {1:[10,11], 2:[20]} into {1:[10]};
            // account 2 disappears because its list becomes empty.
            allSites.removeAll(userSites);
            accountSiteMap = removeSitesFromASMMap(accountSiteMap, allSites, true);
        }
//      Filter refer sites
        ArrayList referSites=null;
        // Config 7 uses the cached list from getTechReferSites; any other non-zero config queries
        // getReferSites on each call. A null result (no refer sites) makes removeSitesFromASMMap
        // return an unchanged clone.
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

    /**
     * Account id 0 means all accounts the user can see; appendAccountName adds the account name to
     * every site label.
     */
    public Map getSitesForAllAccounts(Long userId, boolean appendAccountName) throws Exception {
        return getSitesForAccount(new Long(0), userId, appendAccountName);
    }

    /**
     * Same with no userId, so the account-to-site map is not narrowed by user sites.
     */
    public Map getSitesForAllAccounts(boolean appendAccountName) throws Exception {
        return getSitesForAccount(new Long(0), appendAccountName);
    }

    /**
     * Only an SDAdmin may delete. The account name is read before the delete so the system log
     * entry can still name it. The delete goes through the MSP persistence layer with a criterion
     * on SDOrganization.ORG_ID. Any failure in that block is replaced by a generic exception
     * saying another module uses the account, so the original exception is not passed on.
     */
    public void deleteAccount(Long accountID, Long userId) throws Exception {
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            try{
	            logger.log(Level.INFO, "Deleting account {0}", accountID);
	            String accountName = getAccountName(accountID);
	            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(new Criteria(new Column("SDOrganization", "ORG_ID"), accountID, QueryConstants.EQUAL));
	            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Account", "User : " + userId + " Deleted the Account " + accountName + " - Account ID : " + accountID, "", 2, 3);
            }
            catch(Exception e){
                throw new Exception("Account cannot be deleted as it is used by some other module");
            }
        } else {
            throw new Exception("Account cannot be deleted as the user does not have SDadmin previlege");
        }
    }

    /**
     * Removes an account's dependent data before the account itself. It gathers the account's live
     * sites, their departments and the users in those departments. It then deletes work orders,
     * tasks, problems, changes, resources, projects, purchases, licenses and other rows tied to
     * those sites, users or the account through mapping tables. Only the steps from the CAB
     * deletion to the commit run inside the user transaction; an error there rolls back and
     * rethrows. The last steps clear references to the sites, then delete the site organizations
     * and finally the account organization.
     */
    public void deleteAccountDependencies(Long accId) throws Exception {

            logger.log(Level.INFO, "Deleting Account Dependencies");

            // The site list comes from the live-site cache with no user filter, so sites already
            // marked deleted are not in it. These ids feed every SITEID criterion below.
            Object[] sites= getSitesForAccount(accId).keySet().toArray();
            Criteria crit=new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), sites, QueryConstants.IN);
            // Department ids lead to the ids of everyone in the account's departments. Those users
            // are the targets of the user-based deletes, which are skipped when the list is empty.
            Vector deptIds=DBUtilities.getInstance().getResultVector("DepartmentDefinition", crit, "DEPTID");

            crit=new Criteria(Column.getColumn("UserDepartment", "DEPTID"), deptIds.toArray(), QueryConstants.IN);
            Vector userIds=DBUtilities.getInstance().getResultVector("UserDepartment", crit, "USERID");

            Criteria c1=new Criteria(Column.getColumn("WorkOrder", "SITEID"), sites, QueryConstants.IN);
            logger.log(Level.FINE, "Deleting workorder");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c1);
            // The user-based archive deletes are only issued when there is at least one user, so
            // these criteria never get an empty IN list.
            if (!userIds.isEmpty()) {
            Criteria c29=new Criteria(Column.getColumn("Arc_WorkOrder", "REQUESTERID"), userIds.toArray(), QueryConstants.IN);
            c29=c29.or(new Criteria(Column.getColumn("Arc_WorkOrder", "CREATEDBYID"), userIds.toArray(), QueryConstants.IN));
            c29=c29.or(new Criteria(Column.getColumn("Arc_WorkOrder", "OWNERID"), userIds.toArray(), QueryConstants.IN));
            logger.log(Level.FINE, "Deleting arc_workorder");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c29);
            Criteria c30=new Criteria(Column.getColumn("Arc_TaskDetails", "OWNERID"), userIds.toArray(), QueryConstants.IN);
            c30=c30.or(new Criteria(Column.getColumn("Arc_TaskDetails", "CREATEDBY"), userIds.toArray(), QueryConstants.IN));
            logger.log(Level.FINE, "Deleting ARC_TASKDETAILS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c30);
            }
            // Tasks are selected through a sub-query on TaskAccountMapping rather than by site, so
            // task details linked to the account are removed without needing a site column.
            SelectQuery subquery=new SelectQueryImpl(Table.getTable("TaskAccountMapping"));
            subquery.addSelectColumn(Column.getColumn("TaskAccountMapping", "TASKID"));
            Criteria subCrit=new Criteria(Column.getColumn("TaskAccountMapping", "ACCOUNTID"),accId, QueryConstants.EQUAL);
            subquery.setCriteria(subCrit);
            DerivedColumn column=new DerivedColumn("TASKID",subquery);
            Criteria c2=new Criteria(Column.getColumn("TaskDetails", "TASKID"), column, QueryConstants.IN);
            logger.log(Level.FINE, "Deleting task details ");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c2);

            Criteria c10=new Criteria(Column.getColumn("Problem", "SITEID"), sites, QueryConstants.IN);
            logger.log(Level.FINE, "Deleting problem");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c10);

            Criteria c11=new Criteria(Column.getColumn("ChangeDetails", "SITEID"), sites, QueryConstants.IN);
            logger.log(Level.FINE, "Deleting changedetails");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c11);

            // Resources are found through their ResourceLocation site and deleted from Resources
            // by id. Software license resources are found later through SWLicenseAccountMapping
            // instead.
            crit=new Criteria(Column.getColumn("ResourceLocation", "SITEID"), sites, QueryConstants.IN);
            Vector resIds=DBUtilities.getInstance().getResultVector("ResourceLocation", crit, "RESOURCEID");

            Criteria c3=new Criteria(Column.getColumn("Resources", "RESOURCEID"), resIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting resources");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c3);

            Criteria c15=new Criteria(Column.getColumn("ProjectDetails", "SITEID"), sites, QueryConstants.IN);
            logger.log(Level.FINE, "Deleting projectdetails");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c15);

            // Purchase orders, license agreements, CABs, domains, discovery networks, LDAP
            // adapters, contracts and scheduled reports follow the same two-step shape: read ids
            // from the account's mapping table, then delete the owning rows by those ids.
            crit=new Criteria(Column.getColumn("POAccMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL);
            Vector purchaseIds=DBUtilities.getInstance().getResultVector("POAccMapping", crit, "PURCHASEORDERID");

            Criteria c13=new Criteria(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"), purchaseIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting purchaseorder");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c13);

            Criteria c14=new Criteria(Column.getColumn("PurchaseRequest", "SITEID"), sites, QueryConstants.IN);
            logger.log(Level.FINE, "Deleting PURCHASEREQUEST");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c14);


            Criteria c20=new Criteria(Column.getColumn("SWComplianceBySite", "SITEID"), sites, QueryConstants.IN);
            logger.log(Level.FINE, "Deleting swcompliancebysite");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c20);


            crit=new Criteria(Column.getColumn("AgreementAccountMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL);
            Vector lagreeid=DBUtilities.getInstance().getResultVector("AgreementAccountMapping", crit, "AGREEMENTID");

            Criteria licAg=new Criteria(Column.getColumn("LicenseAgreement", "AGREEMENTID"), lagreeid.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting LICENSEAGREEMENT");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(licAg);


            crit=new Criteria(Column.getColumn("SWLicenseAccountMapping","ACCOUNTID"), accId, QueryConstants.EQUAL);
            Vector swresIds=DBUtilities.getInstance().getResultVector("SWLicenseAccountMapping", crit, "RESOURCEID");

            Criteria c12=new Criteria(Column.getColumn("Resources", "RESOURCEID"), swresIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting resources for swlicense");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c12);

            try {
                // The transaction starts here; the deletes above are issued before it and are not
                // part of the rollback below.
                ResourcesUtil.getInstance().getUserTransaction().begin();

            crit=new Criteria(Column.getColumn("CABAccountMapping", "ORGID"), accId, QueryConstants.EQUAL);
            Vector cabIds=DBUtilities.getInstance().getResultVector("CABAccountMapping", crit, "CABID");

            Criteria c4=new Criteria(Column.getColumn("CABDefinition", "CABID"), cabIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting cabdefinition");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c4);

            crit=new Criteria(Column.getColumn("DomainAccountMapping","ACCOUNTID"), accId, QueryConstants.EQUAL);
            Vector domainIds=DBUtilities.getInstance().getResultVector("DomainAccountMapping", crit, "DOMAINID");

            Criteria authInfo=new Criteria(Column.getColumn("ADAuthenticationInfo", "DOMAIN_ID"), domainIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting ADAUTHENTICATIONINFO");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(authInfo);

            Criteria c5=new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), domainIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting domaininfo");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c5);

            crit=new Criteria(Column.getColumn("DiscoveryConfigMapping","ACCOUNTID"), accId, QueryConstants.EQUAL);
            Vector networkIds=DBUtilities.getInstance().getResultVector("DiscoveryConfigMapping", crit, "NETWORKID");

            Criteria c6=new Criteria(Column.getColumn("DiscoveryConfiguration", "NETWORKID"), networkIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting discoveryconfiguration");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c6);


            crit=new Criteria(Column.getColumn("LDAPAccountMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL);
            Vector ldapIds=DBUtilities.getInstance().getResultVector("LDAPAccountMapping", crit, "LDAPID");

            Criteria c7=new Criteria(Column.getColumn("LDAPAdapter", "LDAP_ID"), ldapIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting LDAPAdapter");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c7);

            crit=new Criteria(Column.getColumn("ContractAccountMapping","ACCOUNTID"), accId, QueryConstants.EQUAL);
            Vector contractIds=DBUtilities.getInstance().getResultVector("ContractAccountMapping", crit, "CONTRACTID");

            Criteria c8=new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTID"), contractIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting MaintenanceContract");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c8);

            crit=new Criteria(Column.getColumn("ScheduleSiteMapping","ACCOUNTID"), accId, QueryConstants.EQUAL);
            // Scheduled reports are reached in hops: task ids from ScheduleSiteMapping, then
            // report ids from ReportScheduleTask, then CustomReport_Details by report id.
            Vector taskIds=DBUtilities.getInstance().getResultVector("ScheduleSiteMapping", crit, "TASKID");

            crit=new Criteria(Column.getColumn("ReportScheduleTask","TASKID"), taskIds.toArray(), QueryConstants.IN);
            Vector reportIds=DBUtilities.getInstance().getResultVector("ReportScheduleTask", crit, "REPORTID");

            Criteria c9=new Criteria(Column.getColumn("CustomReport_Details", "REPORTID"), reportIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting customreport_details");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c9);
            if (!userIds.isEmpty()) {
            Criteria c21=new Criteria(Column.getColumn("POApproverDetails","APPROVER"), userIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting POAPPROVERDETAILS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c21);

            Criteria c22=new Criteria(Column.getColumn("PurchaseCostCenter","OWNERID"), userIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting PURCHASECOSTCENTER");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c22);

            Criteria c23=new Criteria(Column.getColumn("SRApproverDetails","APPROVER"), userIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting SRAPPROVERDETAILS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c23);

            Criteria c24=new Criteria(Column.getColumn("Notification","RECIPIENTID"), userIds.toArray(), QueryConstants.IN);
            c24=c24.or(new Criteria(Column.getColumn("Notification","SENDERID"), userIds.toArray(), QueryConstants.IN));
            logger.log(Level.FINE, "Deleting NOTIFICATION");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c24);
            Criteria c25=new Criteria(Column.getColumn("Arc_Notification","RECIPIENTID"), userIds.toArray(), QueryConstants.IN);
            c25=c25.or(new Criteria(Column.getColumn("Arc_Notification","SENDERID"), userIds.toArray(), QueryConstants.IN));
            logger.log(Level.FINE, "Deleting arc_notification");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c25);

            Criteria c31=new Criteria(Column.getColumn("ApprovalStage","USERID"), userIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting APPROVALSTAGE");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c31);

            Criteria c32=new Criteria(Column.getColumn("Announcement","USERID"), userIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting ANNOUNCEMENT");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c32);

            Criteria c33=new Criteria(Column.getColumn("AccountAdvisory","USERID"), userIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting AccountAdvisory");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c33);

            Criteria c26=new Criteria(Column.getColumn("ADUserProps","USERID"), userIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting ADUSERPROPS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c26);

            Criteria c27=new Criteria(Column.getColumn("URLEncryptionDetails","CREATEDBY"), userIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting URLENCRYPTIONDETAILS");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c27);

            // Login users are deleted last among the user-based steps, after the notifications,
            // approvals, announcements and other rows that name them.
            Criteria c16=new Criteria(Column.getColumn("AaaUser","USER_ID"), userIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting aaauser");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c16);
            }
            Criteria c17=new Criteria(Column.getColumn("PurchaseCCDepartment","DEPTID"), deptIds.toArray(), QueryConstants.IN);
            logger.log(Level.FINE, "Deleting PurchaseCCDepartment");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c17);

            Criteria c28=new Criteria(Column.getColumn("BillHistory","ACCOUNTID"), accId, QueryConstants.EQUAL);
            logger.log(Level.FINE, "Deleting BILLHISTORY");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c28);
            // Clears the account's DEFAULTSITEID, so the account row no longer points at a site
            // deleted below. changeColumn takes the table, column, key column, new value and key,
            // as in changeSite.
            MSPDeskUtil.getInstance().changeColumn("AccountDefinition","DEFAULTSITEID",Column.getColumn("AccountDefinition","ORG_ID"),null,accId);

            // Other sites' settings that refer to one of these sites get REFER_TO_SITE_ID set to
            // null, so no setting keeps pointing at a removed site.
            UpdateQueryImpl query=new UpdateQueryImpl("SiteConfigSettings");
            Criteria referSiteCrit=new Criteria(Column.getColumn("SiteConfigSettings","REFER_TO_SITE_ID"),sites, QueryConstants.IN);
            query.setCriteria(referSiteCrit);
            query.setUpdateColumn("REFER_TO_SITE_ID", null);
            ResourcesUtil.getInstance().update(query);
            // Site organizations go before the account organization. The account row is removed
            // last, and the commit follows only when every step has succeeded.
            Criteria c18=new Criteria(Column.getColumn("SDOrganization","ORG_ID"), sites, QueryConstants.IN);
            logger.log(Level.FINE, "Deleting sites");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c18);

            Criteria c19=new Criteria(Column.getColumn("SDOrganization","ORG_ID"), accId, QueryConstants.EQUAL);
            logger.log(Level.FINE, "Deleting account");
            MSPDeskUtil.getInstance().getMSPPersistenceRemote().delete(c19);
            ResourcesUtil.getInstance().getUserTransaction().commit();
            }
            catch (Exception e) {
                // Prints, rolls back the transaction and rethrows the same exception, so callers
                // see the original failure.
                e.printStackTrace();
                ResourcesUtil.getInstance().getUserTransaction().rollback();
                throw e;
            }
    }

    /**
     * Inverts the cached id-to-name map and looks up the exact name, so the match is
     * case-sensitive. If two accounts share a name, the id that comes last in the map's iteration
     * wins. An unknown name gives null.
     */
    @Override
    public Long getMSPAccountId(String accountName) throws Exception {
      HashMap accountsMap = getValueKeyMap(getAllAccounts());
      return (Long) accountsMap.get(accountName);
    }

    /**
     * Same lookup on the lower-cased name map after lowering the argument, so "ACME" finds an
     * account named "Acme". A null name throws on toLowerCase.
     */
    public Long getMSPAccountIdLowerCase(String accountName) throws Exception {
        HashMap accountsMap = getValueKeyMap(getAllAccountsLowerCase());
        return (Long) accountsMap.get(accountName.toLowerCase());
      }

    /**
     * Reads the cached id-to-name map; an unknown or null id gives null.
     */
    @Override
    public String getAccountName(Long accountId) throws Exception {
        HashMap accountsMap = getAllAccounts();
        return (String) accountsMap.get(accountId);
    }

    /**
     * Resolves the requester's account through department and site (see getRequesterAccount), then
     * returns its name.
     */
    public String getRequesterAccountName(Long userId) throws Exception {
        Long accountId = getRequesterAccount(userId);
        return getAccountName(accountId);
    }

    /**
     * Updates the attachment flag and the last updated time of the account with account id as accID
     *
     * @param accID  Long
     * @throws Exception
     */
    public void updateAccAttachments(Long accID) throws Exception {
        if(logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "In updateAccAttachments Module for Account  : " + accID);
        }
        // getAttachments reads the per-account attachment cache, or the CMDB attachments of the
        // account's CI. An empty table means the flag is written as false.
        Hashtable attachmentsMap = getAttachments(accID);
        boolean hasAttachment = true;
        if(attachmentsMap.isEmpty())
            hasAttachment = false;
        if(logger.isLoggable(Level.FINE))
        {
            logger.log(Level.FINE, "Attachmentmap size is  : " + attachmentsMap.size());
        }
        UpdateQueryImpl updtQueryImpl = new UpdateQueryImpl("AccountDefinition");
        updtQueryImpl.setCriteria(new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),accID, QueryConstants.EQUAL));
        updtQueryImpl.setUpdateColumn("HASATTACHMENT", hasAttachment);
        updtQueryImpl.setUpdateColumn("LASTUPDATEDTIME",System.currentTimeMillis());
        // Writes both columns with one update on AccountDefinition for this ORG_ID; the timestamp
        // is the current time in milliseconds.
        ResourcesUtil.getInstance().update(updtQueryImpl);
    }

    /**
     * Creates the organization part of a new account when the caller is allowed. Allowed callers
     * are an integration call flagged with FromInteg in the thread-local map, an SDAdmin, or an
     * SDAccountAdmin when the global setting SDAccountAdmin/CreateAccount is on. Anyone else gets
     * null and nothing is written. The SDOrganization, postal address, contact and two link rows
     * are built in one DataObject, written by a single add, and the result is returned.
     */
    public DataObject addAccountInfo(ActionForm form, Long userId) throws Exception {
        HashMap<String, Boolean> resources = MSPThreadLocal.get();
        boolean fromInteg = false;
        if(resources.containsKey("FromInteg"))
        {
            fromInteg = resources.get("FromInteg");
        }
        if(fromInteg || ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || 
                ( ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SDAccountAdmin", "CreateAccount") )  )
        {
            logger.log(Level.INFO, "Inside addAccountInfo() ...");
            AccountDefForm accountForm = (AccountDefForm) form;
            String name = accountForm.getAccountName();
            logger.log(Level.FINEST, "name : {0}", name);

            String description = accountForm.getDescription();
            logger.log(Level.FINEST, "description : {0}", description);

            DataObject addCatgDO = null;
            DataObject dobj1 = ResourcesUtil.getInstance().constructDataObject();
            Row r_org = new Row("SDOrganization");
            r_org.set("NAME",name);
            r_org.set("CREATEDTIME",new Long(System.currentTimeMillis()));
            r_org.set("DESCRIPTION", description);

            dobj1.addRow(r_org);

            Row r_address = new Row("AaaPostalAddress");
            r_address.set("DOOR_NO", accountForm.getDoorNumber());
            r_address.set("STREET", accountForm.getStreet());
            r_address.set("CITY", accountForm.getCity());
            r_address.set("LANDMARK", accountForm.getLandmark());
            r_address.set("POSTALCODE", accountForm.getPostalCode());
            r_address.set("STATE", accountForm.getState());
            r_address.set("COUNTRY", accountForm.getCountry());

            dobj1.addRow(r_address);

            Row r_org_address = new Row("SDOrgPostalAddr");
            // The link rows copy the ids from the rows built above before anything is written. The
            // add then writes all five rows together, so the links and the rows they name go in at
            // once.
            r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
            r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));

            dobj1.addRow(r_org_address);

            Row r_contact = new Row("AaaContactInfo");
            r_contact.set("EMAILID", accountForm.getOrganizationEmail());
            r_contact.set("LANDLINE", accountForm.getOrganizationPhone());
            r_contact.set("FAX", accountForm.getOrganizationFax());
            r_contact.set("WEB_URL", accountForm.getOrganizationUrl());

            dobj1.addRow(r_contact);

            Row r_org_contact = new Row("SDOrgContactInfo");
            r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
            r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));

            dobj1.addRow(r_org_contact);

            addCatgDO = ResourcesUtil.getInstance().add(dobj1);
            return addCatgDO;
        }
        return null;        
    }

    /**
     * A null criteria reads every account.
     */
    private DataObject getAllAccountDetails(boolean additionalFields) throws Exception {
        return getAccountDetails((Criteria)null, additionalFields);
    }

    /**
     * A search string, a non-zero start or a limit other than -1 switches to the raw query path:
     * ORG_NAME LIKE the search text, with the given range and no per-user narrowing. Otherwise the
     * call falls to the permission-aware overload. Example: from 0, limit -1 and a blank search
     * use the permission path.
     */
    public DataObject getAllAccountDetails(Long userId, String searchString, int from, int limit, boolean additionalFields) throws Exception {
        DataObject accountDataObj =null;
        if((searchString!=null && !searchString.trim().equals("")) || from!=0 || limit!=-1) {
        Criteria crit=null;
        if (searchString!=null && !searchString.trim().equals(""))
        {
            crit=new Criteria(Column.getColumn("AccountDefinition","ORG_NAME"), searchString, QueryConstants.LIKE);
        }
        accountDataObj = getAccountDetails(crit, from, limit, additionalFields);
        }
        else {
        accountDataObj = getAllAccountDetails(userId, additionalFields);
        }
        return accountDataObj;
    }

    /**
     * Users who are neither SDAdmin nor on an integration call only get their own accounts. A
     * single account goes through getAccountDetails(Long), which always includes additional
     * fields; more than one goes through the set overload with the given flag. An SDAdmin or
     * integration call reads every account.
     */
    public DataObject getAllAccountDetails(Long userId, boolean additionalFields) throws Exception {
        HashMap<String, Boolean> resources = MSPThreadLocal.get();
        boolean fromInteg = false;
        if (resources.containsKey("FromInteg")) {
            fromInteg = resources.get("FromInteg");
        }
        if (!fromInteg && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            Map accountsMap = getAllAccounts(userId);
            if (accountsMap.size() == 1) {
                Long accountId = (Long) accountsMap.keySet().iterator().next();
                return this.getAccountDetails(accountId);
            } else {
                Set accountSet = accountsMap.keySet();
                return this.getAccountDetails(accountSet, additionalFields);
            }
        }
        return getAllAccountDetails(additionalFields);
    }

    public DataObject getAccountDetails(Long accountId) throws Exception {
        // Account id 0 is treated as no account and returns null instead of querying.
        if (accountId == 0l) {
            return null;
        }
        return this.getAccountDetails(accountId, true);
    }

    /**
     * Matches any of the ids with an IN on SDOrganization.ORG_ID; the collection is converted to
     * an array first.
     */
    public DataObject getAccountDetails(Collection accountIds, boolean additionalFields) throws Exception {
        Criteria criteria = new Criteria(
                Column.getColumn("SDOrganization", "ORG_ID"),
                accountIds.toArray(), QueryConstants.IN);
        return getAccountDetails(criteria, additionalFields);
    }

    public DataObject getAccountDetails(Long[] accountIds, boolean additionalFields) throws Exception {
        Criteria criteria = new Criteria(
                Column.getColumn("SDOrganization", "ORG_ID"),
                accountIds, QueryConstants.IN);
        return getAccountDetails(criteria, additionalFields);
    }

    public DataObject getAccountDetails(Long accountID, boolean additionalFields) throws Exception {
        Criteria cri = new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), accountID, QueryConstants.EQUAL);
        return this.getAccountDetails(cri, additionalFields);
    }

    /**
     * A start of 0 and a limit of -1 are the values the full query treats as no range.
     */
    private DataObject getAccountDetails(Criteria criteria, boolean additionalFields) throws Exception {
        return this.getAccountDetails(criteria, 0, -1, additionalFields);
    }

    /**
     * Builds the detail query rooted at AccountDefinition. It has an inner join to SDOrganization,
     * and left joins to contact, postal address and advisory rows so accounts without them still
     * appear. With additionalFields it also joins the CI type attributes, their data types, the
     * AccountCI values, BaseElement and impact rows.
     */
    private DataObject getAccountDetails(Criteria criteria, int from, int limit, boolean additionalFields) throws Exception {

        Table tb = Table.getTable("AccountDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] baseTableColumns3 = {"ORG_ID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("AccountDefinition", "SDOrganization", baseTableColumns3, referencedTableColumns3, Join.INNER_JOIN);
        sqImpl.addJoin(join3);

        Join j1 = new Join("SDOrganization", "SDOrgContactInfo", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN);
        sqImpl.addJoin(j1);
        Join j2 = new Join("SDOrgContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN);
        sqImpl.addJoin(j2);
        Join j3 = new Join("SDOrganization", "SDOrgPostalAddr", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN);
        sqImpl.addJoin(j3);
        Join j4 = new Join("SDOrgPostalAddr", "AaaPostalAddress", new String[]{"POSTALADDR_ID"}, new String[]{"POSTALADDR_ID"}, Join.LEFT_JOIN);
        sqImpl.addJoin(j4);
        Join j5 = new Join("AccountDefinition", "AccountAdvisory", baseTableColumns3, new String[]{"ACCOUNTID"}, Join.LEFT_JOIN);
        sqImpl.addJoin(j5);
        sqImpl.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrgContactInfo", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
        sqImpl.addSelectColumn(Column.getColumn("SDOrgPostalAddr", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaPostalAddress", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AccountAdvisory", "*"));

        // Inner join: every returned account must have its CI row, so an account row with no
        // matching CI is left out. The request detail code later follows this CI row to reach
        // attribute values and business impact.
        Join joinCiId = new Join("AccountDefinition", "CI", new String[]{"CIID"}, new String[]{"CIID"}, Join.INNER_JOIN);
        sqImpl.addJoin(joinCiId);

        if (additionalFields) {
            Join joinAddnFields1 = new Join("CI", "CITypeAttribute", new String[]{"CITYPEID"}, new String[]{"CITYPEID"}, Join.LEFT_JOIN);
            sqImpl.addJoin(joinAddnFields1);
            Join joinAddnFields2 = new Join("CITypeAttribute", "Attributes", new String[]{"ATTRIBUTEID"}, new String[]{"ATTRIBUTEID"}, Join.LEFT_JOIN);
            sqImpl.addJoin(joinAddnFields2);
            Join joinAddnFields3 = new Join("CI", "AccountCI", new String[]{"CIID"}, new String[]{"CIID"}, Join.LEFT_JOIN);
            sqImpl.addJoin(joinAddnFields3);
            Join joinAddnFields4 = new Join("CI", "BaseElement", new String[]{"CIID"}, new String[]{"CIID"}, Join.LEFT_JOIN);
            sqImpl.addJoin(joinAddnFields4);
            Join joinAddnFields5 = new Join("BaseElement", "ImpactDefinition", new String[]{"IMPACTID"}, new String[]{"IMPACTID"}, Join.LEFT_JOIN);
            sqImpl.addJoin(joinAddnFields5);
            Join joinAddnFields6 = new Join("Attributes", "Datatype", new String[]{"DATATYPEID"}, new String[]{"DATATYPEID"}, Join.LEFT_JOIN);
            sqImpl.addJoin(joinAddnFields6);
            sqImpl.addSelectColumn(Column.getColumn("CITypeAttribute", "CITYPEID"));
            sqImpl.addSelectColumn(Column.getColumn("CITypeAttribute", "ATTRIBUTEID"));
            sqImpl.addSelectColumn(Column.getColumn("CI", "CIID"));
            sqImpl.addSelectColumn(Column.getColumn("CI", "CITYPEID"));
            sqImpl.addSelectColumn(Column.getColumn("Attributes", "ATTRIBUTE"));
            sqImpl.addSelectColumn(Column.getColumn("Attributes", "ATTRIBUTEID"));
            sqImpl.addSelectColumn(Column.getColumn("Attributes", "COLUMNNAME"));
            sqImpl.addSelectColumn(Column.getColumn("Attributes", "DATATYPEID"));
            sqImpl.addSelectColumn(Column.getColumn("AccountCI", "*"));
            sqImpl.addSelectColumn(Column.getColumn("Datatype", "*"));
            sqImpl.addSelectColumn(Column.getColumn("BaseElement", "*"));
            sqImpl.addSelectColumn(Column.getColumn("ImpactDefinition", "*"));
        }
        if (criteria != null) {
            sqImpl.setCriteria(criteria);
        }
        // A range is applied only for a real page request; 0 and -1 together mean the whole
        // result.
        if (from != 0 || limit != -1) {
            sqImpl.setRange(new Range(from, limit));
        }
        DataObject depDO = DataAccessUtil.getInstance().get(sqImpl);
        // An empty result raises ServiceDeskException with the ER_NO_DATA_EXISTS error code
        // instead of returning an empty DataObject, so a search with no matches surfaces as an
        // exception.
        if (depDO.isEmpty() && !depDO.containsTable("SDOrganization")) {
            ServiceDeskException sde = new ServiceDeskException("Account does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
        return depDO;
    }

    /**
     * Updates an account the caller may edit: integration calls, SDAdmin, or an SDAccountAdmin who
     * passes isUserPermittedForAccount for this account with module null. Java evaluates && before
     * ||, so the account check applies to the account-admin case only. Returns null when denied.
     */
    public DataObject updateAccountInfo(ActionForm form, DataObject depDO, HttpServletRequest request) throws Exception {
        HashMap<String, Boolean> resources = MSPThreadLocal.get();
        boolean fromInteg = false;
        if (resources.containsKey("FromInteg")) {
            fromInteg = resources.get("FromInteg");
        }
        Row accountRow = null;
        accountRow = depDO.getRow("AccountDefinition");
        Long accountid = (Long) accountRow.get("ORG_ID");
        if (fromInteg || ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && isUserPermittedForAccount(accountid, null)) {
            logger.log(Level.INFO, "updateAccountInfo with DataObject invoked...");
            DataObject dep_saved = this.saveAccountInfo(form, depDO);
            return dep_saved;
        }
        return null;
    }

    /**
     * Applies the form to a DataObject already read with getAccountDetails, then writes it with
     * one update. The name is always set; the description only when given. Each address and
     * contact field is set only when it is neither null nor the text "null", so such values keep
     * the stored field. Missing address or contact rows, and their link rows, are created, and
     * AccountDefinition.LASTUPDATEDTIME is bumped.
     */
    private DataObject saveAccountInfo(ActionForm form, DataObject depDObefore) throws Exception {

        AccountDefForm accountForm = (AccountDefForm) form;
        String name = accountForm.getAccountName();
        logger.log(Level.FINEST, "name : {0}", name);
        String description = accountForm.getDescription();
        logger.log(Level.FINEST, "description : {0}", description);

        logger.log(Level.FINEST, "The site details before updation is {0}", depDObefore);
        // Without an SDOrganization row nothing from the form is applied; only the timestamp
        // update below still happens.
        if (depDObefore.containsTable("SDOrganization")) {
            Row r_org = depDObefore.getRow("SDOrganization");

            r_org.set("NAME", name);
            if (description != null) {
                r_org.set("DESCRIPTION", description);
            }
            depDObefore.updateRow(r_org);

            Row r_address = null;
            if (depDObefore.containsTable("AaaPostalAddress")) {
                r_address = depDObefore.getRow("AaaPostalAddress");
            } else {
                r_address = new Row("AaaPostalAddress");
            }
            // The text "null" is treated like a missing value, so a form that sends it does not
            // overwrite the stored field.
            if (accountForm.getDoorNumber() != null && !(accountForm.getDoorNumber()).equals("null")) {
                r_address.set("DOOR_NO", accountForm.getDoorNumber());
            }
            if (accountForm.getStreet() != null && !(accountForm.getStreet()).equals("null")) {
                r_address.set("STREET", accountForm.getStreet());
            }
            if (accountForm.getCity() != null && !(accountForm.getCity()).equals("null")) {
                r_address.set("CITY", accountForm.getCity());
            }
            if (accountForm.getLandmark() != null && !(accountForm.getLandmark()).equals("null")) {
                r_address.set("LANDMARK", accountForm.getLandmark());
            }
            if (accountForm.getPostalCode() != null && !(accountForm.getPostalCode()).equals("null")) {
                r_address.set("POSTALCODE", accountForm.getPostalCode());
            }
            if (accountForm.getState() != null && !(accountForm.getState()).equals("null")) {
                r_address.set("STATE", accountForm.getState());
            }
            if (accountForm.getCountry() != null && !(accountForm.getCountry()).equals("null")) {
                r_address.set("COUNTRY", accountForm.getCountry());
            }
            // The same containsTable test decides between update and add. An existing row is
            // changed in place, and a new row joins the DataObject for the update call to insert.
            if (depDObefore.containsTable("AaaPostalAddress")) {
                depDObefore.updateRow(r_address);
            } else {
                depDObefore.addRow(r_address);
            }

            Row r_org_address = null;
            if (depDObefore.containsTable("SDOrgPostalAddr")) {
                r_org_address = depDObefore.getRow("SDOrgPostalAddr");
            } else {
                r_org_address = new Row("SDOrgPostalAddr");
            }
            // The link values are set even on an existing link row, keeping it pointed at the
            // organization and at whichever address row is now in the DataObject.
            r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
            r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
            if (depDObefore.containsTable("SDOrgPostalAddr")) {
                depDObefore.updateRow(r_org_address);
            } else {
                depDObefore.addRow(r_org_address);
            }

            Row r_contact = null;
            if (depDObefore.containsTable("AaaContactInfo")) {
                r_contact = depDObefore.getRow("AaaContactInfo");
            } else {
                r_contact = new Row("AaaContactInfo");
            }
            if (accountForm.getOrganizationEmail() != null && !(accountForm.getOrganizationEmail()).equals("null")) {
                r_contact.set("EMAILID", accountForm.getOrganizationEmail());
            }
            if (accountForm.getOrganizationPhone() != null && !(accountForm.getOrganizationPhone()).equals("null")) {
                r_contact.set("LANDLINE", accountForm.getOrganizationPhone());
            }
            if (accountForm.getOrganizationFax() != null && !(accountForm.getOrganizationFax()).equals("null")) {
                r_contact.set("FAX", accountForm.getOrganizationFax());
            }
            if (accountForm.getOrganizationUrl() != null && !(accountForm.getOrganizationUrl()).equals("null")) {
                r_contact.set("WEB_URL", accountForm.getOrganizationUrl());
            }
            if (depDObefore.containsTable("AaaContactInfo")) {
                depDObefore.updateRow(r_contact);
            } else {
                depDObefore.addRow(r_contact);
            }

            Row r_org_contact = null;
            if (depDObefore.containsTable("SDOrgContactInfo")) {
                r_org_contact = depDObefore.getRow("SDOrgContactInfo");
            } else {
                r_org_contact = new Row("SDOrgContactInfo");
            }
            r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
            r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
            if (depDObefore.containsTable("SDOrgContactInfo")) {
                depDObefore.updateRow(r_org_contact);
            } else {
                depDObefore.addRow(r_org_contact);
            }
        }
        Row accountRow = null;
        if (depDObefore.containsTable("AccountDefinition")) {

            accountRow = depDObefore.getRow("AccountDefinition");
            accountRow.set("LASTUPDATEDTIME", System.currentTimeMillis());
            depDObefore.updateRow(accountRow);
        }
        // ResourcesUtil.update writes the changed and added rows of the DataObject; its returned
        // DataObject is what updateAccountInfo hands back.
        DataObject depDO_after = ResourcesUtil.getInstance().update(depDObefore);

        return depDO_after;
    }

    /**
     * Copies an uploaded file into ../custom/customimages/<imgName>, resolved against the process
     * working directory, in 1024-byte chunks. The target's canonical path must lie inside that
     * folder, or an IOException is raised. Every failure, that one included, is caught, logged and
     * reported as a failure message on the request, so the caller never sees an exception. The
     * three streams are closed in separate try blocks so one close failure does not skip the
     * others.
     */
    public void loadImage(
            FormFile file,
            String imgName,
            HttpServletRequest request) throws Exception {
        int c = 0;
        int br = 0;
        int BUF_LEN = 1024;  // Size of the read buffer
        byte bufr[] = new byte[BUF_LEN];
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        InputStream stream = null;

        try {

            logger.log(Level.FINE, " Inside Log Submit .......... ");
            logger.log(Level.INFO, "File: {0}", file);
            String baseDir = ".." + File.separator + "custom" + File.separator + "customimages";
            String fileName = baseDir + File.separator + imgName;
            logger.log(Level.INFO, "Path.................: {0} ", fileName);
            File imageFile = new File(fileName);
            // The check runs before any stream is opened, so a rejected name creates no file.
            if (!isInsideDirectory(new File(baseDir), imageFile)) {
                throw new IOException("Invalid image name: " + imgName);
            }
            stream = file.getInputStream();
            logger.log(Level.INFO, "Stream.................: {0}", stream);
            fos = new FileOutputStream(imageFile);
            bis = new BufferedInputStream(stream, BUF_LEN);

            // read returns -1 at end of stream. Each pass writes exactly the c bytes read, so a
            // short last chunk is not padded.
            while ((c = bis.read(bufr, 0, BUF_LEN)) != -1) {
                fos.write(bufr, 0, c);
                br = br + c;
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.INFO, "Exception while LOG LOGO settings ", e);
            ServiceDeskUtil.addFailureMessage(
                    request,
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.failure.loginLogo"),
                    true);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.INFO, "Exception while LOG LOGO settings ", e);
            }
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.INFO, "Exception while LOG LOGO settings ", e);
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.INFO, "Exception while LOG LOGO settings ", e);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links, and requires the
     * target to start with the base path plus a separator. Example: imgName "../x.gif" resolves to
     * .../custom/x.gif and fails. A sibling folder such as customimages2 also fails, because a
     * separator must follow the base name, and so does the base folder itself.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Reads the whole DefaultAccountTemplate table into a map on each call and returns the
     * account's template. A null account id, or an account without a row, gets the global default
     * from WOTemplateUtil.
     */
    public Long getDefaultTemplateForAccount(Long accountId) throws Exception {

        if (accountId != null) {
            HashMap defTemplatesAccountMap = getDefaultTemplatesAccountMap();
            if (defTemplatesAccountMap.containsKey(accountId)) {
                return (Long) defTemplatesAccountMap.get(accountId);
            }
        }

        return WOTemplateUtil.getInstance().getDefaultTemplateID();
    }

    /**
     * Returns DEFAULTSITEID from the account row. When it is null, it creates a default site named
     * "Common Site" and records it, so this read can write a site and change the account.
     */
    @Override
    public Long getDefaultSiteForAccount(Long accountId) throws Exception {
        Long dSiteId = null;
        dSiteId = getDefaultSiteForAccountFromDB(accountId);
        if (dSiteId != null) {
            return dSiteId;
        } else {
            dSiteId = createDefaultSiteForAccount(accountId);
        }
        return dSiteId;
    }

    /**
     * Returns null both when the account row does not exist and when its DEFAULTSITEID is empty;
     * getDefaultSiteForAccount treats both as a reason to create a site.
     */
    public Long getDefaultSiteForAccountFromDB(Long accountId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountDefinition"));
        sql.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
        Criteria criteria = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID")
                , accountId, QueryConstants.EQUAL);
        sql.setCriteria(criteria);
        DataObject siteDO = DataAccessUtil.getInstance().get(sql);
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "The DO is" + siteDO);
            logger.log(Level.FINE, "The select query result is" + RelationalAPI.getInstance().getSelectSQL(sql));
        }
        if (!siteDO.isEmpty()) {
            Row row = siteDO.getRow("AccountDefinition");
            return (Long) row.get("DEFAULTSITEID");
        }
        return null;
    }

    public Long createDefaultSiteForAccount(Long accountId) throws Exception {
        return createDefaultSiteForAccount(accountId, null);
    }

    /**
     * Creates the site through createSite, which applies the permission rules, then changeSite
     * points the account's CI and DEFAULTSITEID at it. A null name becomes "Common Site".
     */
    public Long createDefaultSiteForAccount(Long accountId, String siteName) throws Exception {
        if (siteName == null) {
            siteName = "Common Site";
        }
        Long dSiteId = createSite(siteName, accountId);
        String dSite = dSiteId.toString();
        String accnt = accountId.toString();
        changeSite(dSite, accnt);
        return dSiteId;
    }

		
		/**
		 * Gives a new account its own copies of the shared notification templates. It reads
		 * NotificationContent rows whose type is in MSPDefaultConfigAction.NOTIFYLIST and whose
		 * NotifyRulesAccountMapping row has a null ACCOUNTID. For each it builds a copy of the
		 * content row and a mapping row tying the copy to this account. It then adds all copies,
		 * and afterwards all mapping rows.
		 */
		public void createNotificationsForAccount(Long accountid) throws Exception
		{
			String notificationType = null;
			String subject = null;
			String content = null;
			Boolean isEnabled = false;
			String module = null;
			String displayName = null;
			Object notificationID = null;

			DataObject notifyInsertDO = ResourcesUtil.getInstance().constructDataObject();
			DataObject mappingDO = ResourcesUtil.getInstance().constructDataObject();
			// Only the notification types in NOTIFYLIST are copied.
			Object[] notificationName = MSPDefaultConfigAction.NOTIFYLIST.toArray();
		
			SelectQueryImpl notifyselectQuery = new SelectQueryImpl(Table.getTable("NotificationContent"));
			notifyselectQuery.addSelectColumn(Column.getColumn("NotificationContent","*"));
			// Inner join: only contents that have a mapping row are read; the null ACCOUNTID
			// condition then keeps the ones mapped to no account.
			notifyselectQuery.addJoin(new Join("NotificationContent", "NotifyRulesAccountMapping", new String[]{"NOTIFICATIONCONTENTID"}, new String[]{"NOTIFICATIONID"}, Join.INNER_JOIN));		
			Criteria notifycrit = new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"),notificationName,QueryConstants.IN);
			notifycrit = notifycrit.and(new Criteria(Column.getColumn("NotifyRulesAccountMapping","ACCOUNTID"),null,QueryConstants.EQUAL));
			notifyselectQuery.setCriteria(notifycrit);
			DataObject notificationDO = DataAccessUtil.getInstance().get(notifyselectQuery);
			
			Iterator notifyRows = notificationDO.getRows("NotificationContent");
			Row notifyRow = null;
			while(notifyRows.hasNext())
			{
				Row notifyInsertRow = new Row("NotificationContent");
				Row mappingRow = new Row("NotifyRulesAccountMapping");
				
				notifyRow = (Row)notifyRows.next();
				notificationType = (String)notifyRow.get("NOTIFICATIONTYPE");
				notifyInsertRow.set("NOTIFICATIONTYPE", notificationType );
				subject = (String)notifyRow.get("SUBJECT");
				notifyInsertRow.set("SUBJECT", subject );
				content = (String)notifyRow.get("CONTENT");
				notifyInsertRow.set("CONTENT", content );
				isEnabled = (Boolean)notifyRow.get("ISENABLED");
				notifyInsertRow.set("ISENABLED", isEnabled );
				module = (String)notifyRow.get("MODULE");
				notifyInsertRow.set("MODULE", module );
				displayName = (String)notifyRow.get("DISPLAYNAME");
				notifyInsertRow.set("DISPLAYNAME", displayName );
			
				notifyInsertDO.addRow(notifyInsertRow);
	
				// The mapping row takes its id from the new content row before any add. The
				// content DataObject is added first, so the mapping rows written after it refer to
				// existing content.
				notificationID = notifyInsertRow.get("NOTIFICATIONCONTENTID");
				mappingRow.set("NOTIFICATIONID",notificationID);
				mappingRow.set("ACCOUNTID",accountid);
				mappingDO.addRow(mappingRow);
			}

			ResourcesUtil.getInstance().add(notifyInsertDO);	
			ResourcesUtil.getInstance().add(mappingDO);	
		}

		
		/**
		 * Creates a new site for an account.
		 */
		@Override
		public Long createSite(String siteName, Long accountId) throws Exception {
			// Allowed when the thread has no user id, for an SDAdmin, or for an SDAccountAdmin
			// permitted on the account. An SDAccountAdmin may also create the first site of an
			// account when the global setting SDAccountAdmin/CreateAccount is on. Anyone else gets
			// an exception before anything changes.
			if (!(ServiceDeskUtil.getInstance().getUserId() == null || 
					ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") ||
					(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && isUserPermittedForAccount(accountId, null)) ||
					(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && getSitesForAccount(accountId).isEmpty() &&
									 ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SDAccountAdmin", "CreateAccount")))) {
				throw new Exception("User doesn't have permission to create Site.");
			}

			// Switch the thread's current account to the target account while the site is created
			Map resources = MSPThreadLocal.get();
			// The caller's value of thread-local entry "1" is kept and put back in the finally
			// block, so the account switch does not outlive this call even when adding the site
			// fails.
			String persistentAccountId = (String) resources.get("1");
			try {
				resources.put("1", accountId + "");
				MSPSiteDefForm siteForm = new MSPSiteDefForm();
				siteForm.setSiteName(siteName);
				siteForm.setRegion("None");
				siteForm.setDescription("Site created from CSV file import.");
				// With the global setting referAccountsDefaultSite and at least one existing site,
				// the new site copies the refer targets found for the account's default site.
				// Config 2 goes to setSiteReferHoli, 1 to setSiteReferOper and 5 to setSiteRefer.
				// An account with no site yet skips this.
				String setting = GlobalConfigUtil.getInstance().getGlobalConfigValue("DefaultSiteSettings", "SiteSettings");
				if ((setting != null) && setting.equals("referAccountsDefaultSite") && !getSitesForAccount(accountId).isEmpty())
				{
					HashMap referAccountsDefaultSiteSettings = getReferAccountsDefaultSiteSettings(accountId);
					if(referAccountsDefaultSiteSettings.get(2)!=null)
					{
							siteForm.setSiteReferHoli((Long)referAccountsDefaultSiteSettings.get(2));
					}
					
					if(referAccountsDefaultSiteSettings.get(1)!=null)
					{
							siteForm.setSiteReferOper((Long)referAccountsDefaultSiteSettings.get(1));
					}
					if(referAccountsDefaultSiteSettings.get(5)!=null)
					{
							siteForm.setSiteRefer((Long)referAccountsDefaultSiteSettings.get(5));	 
					}
				}
				
				// A missing setting, or referAccountsDefaultSite, becomes "refer" for each setting
				// below. Departments then get "custom"; all other settings take the value as is.
				// Example: setting "copy" gives copy everywhere, while null gives refer everywhere
				// with custom departments.
				if ((setting == null) || setting.equals("referAccountsDefaultSite")) {
					setting = "refer";
				}
				siteForm.setOperationalHoursSetting(setting);
				siteForm.setDepartmentsSetting("refer".equals(setting)?"custom":setting);
				siteForm.setHolidaysSetting(setting);
				siteForm.setGroupsSetting(setting);
				siteForm.setRulesSetting(setting);
				siteForm.setSlaSetting(setting);
				siteForm.setAssocTechSetting(setting);
				siteForm.setRelatedSettings(setting);
				// The account is passed as its id text. Address and contact fields are filled with
				// empty strings rather than left null.
				siteForm.setAccountName(accountId.toString());
				// Empty values
				siteForm.setDoorNumber("");
				siteForm.setLandmark("");
				siteForm.setPostalCode("");
				siteForm.setStreet("");
				siteForm.setCity("");
				siteForm.setState("");
				siteForm.setCountry("");
				siteForm.setOrganizationEmail("");
				siteForm.setOrganizationFax("");
				siteForm.setOrganizationPhone("");
				siteForm.setOrganizationUrl("");

				DataObject siteDO = AdminOperationalUtil.getInstance().addSiteInfo(siteForm, null);
				// Returns null when addSiteInfo gives back no SiteDefinition row; otherwise the
				// new site's id.
				if (!siteDO.containsTable("SiteDefinition")) {
					return null;
				}
				return (Long)siteDO.getFirstValue("SiteDefinition", "SITEID");
			} finally {
				resources.put("1", persistentAccountId);
			}
		}

		
		/**
		 * Reads the account's default site (creating one when missing) and its settings for
		 * configs 5, 1 and 2. It returns Integer config id mapped to the site each setting should
		 * use: the default site itself for "copy" or "custom", or the refer target for "refer"
		 * when getSitesForSiteConfig lists that target for the config. Other settings leave no
		 * entry. Example: config 1 referring to listed site 40 gives {1:40}.
		 */
		public HashMap getReferAccountsDefaultSiteSettings(Long accountid) throws Exception{
			HashMap referAccountsDefaultSiteSettings = new HashMap();
			Long defaultSiteIdforAcc=getDefaultSiteForAccount(accountid);
			SelectQuery query = new SelectQueryImpl(Table.getTable("SiteConfigSettings"));
			Criteria defaultSiteCriteria = new Criteria(Column.getColumn("SiteConfigSettings","SITEID"), defaultSiteIdforAcc,QueryConstants.EQUAL);
			int[] configIds = new int[] {5,1,2} ;
			Criteria configIdsCriteria = new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),configIds,QueryConstants.IN);
			query.setCriteria(defaultSiteCriteria.and(configIdsCriteria));
			query.addSelectColumn(Column.getColumn("SiteConfigSettings", "*"));
			DataObject dataObject =ResourcesUtil.getInstance().get(query);
			Iterator siteConfigRows = dataObject.getRows("SiteConfigSettings");
			Row siteConfigRow = null;
			while (siteConfigRows.hasNext()) {
				siteConfigRow = (Row) siteConfigRows.next();
				Integer configId = (Integer) siteConfigRow.get("CONFIGID");

				String setting = (String)siteConfigRow.get("SETTINGDETAIL");
				// Keys are the Integer CONFIGID values, so createSite's get(2), with the int
				// autoboxed, finds them.
				if (setting.equals("copy") || setting.equals("custom"))
					referAccountsDefaultSiteSettings.put(configId,defaultSiteIdforAcc);						
				else if (setting.equals("refer") && siteConfigRow.get("REFER_TO_SITE_ID") !=null)
				{
					Long referToSiteId = (Long)siteConfigRow.get("REFER_TO_SITE_ID");
					if(AdminOperationalUtil.getInstance().getSitesForSiteConfig((Long)null,configId).containsKey(referToSiteId))
					referAccountsDefaultSiteSettings.put(configId, referToSiteId);

				}
			}
			return referAccountsDefaultSiteSettings;

		}

		/**
		 * Both ids arrive as text and are parsed, so non-numeric input throws
		 * NumberFormatException. The account's CI gets the new SITEID first. DEFAULTSITEID and
		 * LASTUPDATEDTIME are then updated only if the account row exists.
		 */
		public void changeSite(String deSite,String acId) throws Exception
		{
	        Long defSite=new Long(deSite);
	        Long accId=new Long(acId);
	        Long ciId = MSPCMDBUtil.getInstance().getCIIDForAccount(accId);
	        MSPDeskUtil.getInstance().changeColumn("CI", "SITEID", Column.getColumn("CI","CIID"), defSite, ciId);
	        DataObject accountDO  = DataAccessUtil.getInstance().get("AccountDefinition",new Criteria(Column.getColumn("AccountDefinition","ORG_ID") ,accId,QueryConstants.EQUAL));
		    if(accountDO.containsTable("AccountDefinition"))
		    {  
		    	Row accountRow = accountDO.getRow("AccountDefinition");
		    	accountRow.set("DEFAULTSITEID", defSite);
		    	accountRow.set("LASTUPDATEDTIME",System.currentTimeMillis());
		    	accountDO.updateRow(accountRow);
                ResourcesUtil.getInstance().update(accountDO);
		    }		   
		}

		/**
		 * Writes the account's row in DefaultAccountTemplate: an existing row gets the new
		 * TEMPLATEID, otherwise a row with template and account is added. One update call writes
		 * either case.
		 */
		public void changeDefTemplateForAccount(Long templateId, Long accountId) throws Exception
		{
			Long oldTemplateId = getDefaultTemplateForAccount(accountId);
			if(templateId != oldTemplateId)
			{
				DataObject defTempDO = DataAccessUtil.getInstance().get("DefaultAccountTemplate",new Criteria(Column.getColumn("DefaultAccountTemplate","ACCOUNTID") ,accountId,QueryConstants.EQUAL));
				if(defTempDO.containsTable("DefaultAccountTemplate"))
				{
					Row defTempRow = defTempDO.getRow("DefaultAccountTemplate");
					defTempRow.set("TEMPLATEID",templateId);
					defTempDO.updateRow(defTempRow);
				}
				else
				{
					Row defTempRow = new Row("DefaultAccountTemplate");
					defTempRow.set("TEMPLATEID",templateId);
					defTempRow.set("ACCOUNTID",accountId);
					defTempDO.addRow(defTempRow);
				}
				ResourcesUtil.getInstance().update(defTempDO);
			}
		}

		/**
		 * Swaps keys and values into a new map. When two keys share a value, the key iterated
		 * later replaces the earlier one, so duplicate account names keep a single id. A null
		 * value becomes a null key.
		 */
		public HashMap getValueKeyMap(HashMap keyValueMap)
		{
			HashMap valueKeyMap = new HashMap();
			Iterator keyIter = keyValueMap.keySet().iterator();
			Object key = null;
			Object value = null;
			while(keyIter.hasNext())
			{
				key = keyIter.next();
				value = keyValueMap.get(key);
				valueKeyMap.put(value,key);
			}
			return valueKeyMap;
		}

		
		 /**
		   * returns ALL accounts defined in the system
		   * returns all accounts regardless of user's account association
		   * @throws Exception
		   */
		  public Map getAllAccounts_ReadOnly() throws Exception
		  {
		    // An empty or absent entry counts as a miss and falls back to getAllAccounts, which
		    // also fills the cache. That fallback map is returned as is, while a cache hit is
		    // wrapped so callers cannot change it.
		    LinkedHashMap allAccountsMap = (LinkedHashMap)MSPCacheUtil.getFromCache("ALL_ACCOUNTS_SYSTEM",ACCOUNTDEF_TABLE,false);
		    if(allAccountsMap == null || allAccountsMap.isEmpty())
		    {
		      return getAllAccounts();
		    }
		    return Collections.unmodifiableMap(allAccountsMap);
		  }

		  
		  /**
		   * returns ALL accounts defined in the system
		   * returns all accounts regardless of user's account association
		   * @throws Exception
		   */
		  @Override
		  public HashMap getAllAccounts() throws Exception
		  {
		    // Reads the cached id-to-name map of every account. On a miss or an empty map it
		    // rebuilds inside a block synchronized on this instance: it forces thread-local "14"
		    // to true, selects ORG_ID and ORG_NAME sorted by name, then stores the map and reads
		    // it back. The LinkedHashMap keeps the name order, so iteration yields accounts
		    // alphabetically. An empty table yields an empty map, which the next call rebuilds
		    // again.
		    LinkedHashMap allAccountsMap = (LinkedHashMap)MSPCacheUtil.getFromCache("ALL_ACCOUNTS_SYSTEM",ACCOUNTDEF_TABLE,true);
		    if(allAccountsMap == null || allAccountsMap.isEmpty())
		    {
		      synchronized (this)
		      {
		        //map hasnt been populated yet..
		        //read all accounts from the db and put them into the cache
		        HashMap resources =MSPThreadLocal.get();
		        boolean viewAll = false;
		        if(resources != null && resources.size() > 0)
		        {
		          try
		          {
		            viewAll = (Boolean)resources.get("14");  
		          }
		          catch(Exception ex)
		          {
		            viewAll = false;
		          }
		          // Forced before the query and restored below; a missing or non-Boolean old value
		          // is restored as false.
		          resources.put("14",true);
		          MSPThreadLocal.set(resources);
		        }
		        SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
		        Column accountNameColumn = Column.getColumn("AccountDefinition", "ORG_NAME");
		        query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
		        query.addSelectColumn(accountNameColumn);
		        query.addSortColumn(new SortColumn(accountNameColumn,true));
		        
		        DataObject dObject = DataAccessUtil.getInstance().get(query);
		        Iterator accountRows = dObject.getRows("AccountDefinition");
		        allAccountsMap = new LinkedHashMap();
		        Long accountId = null;
		        String accountName = null;
		        Row accountRow = null;
		        while(accountRows.hasNext())
		        {
		          accountRow = (Row)accountRows.next();
		          accountId = (Long)accountRow.get("ORG_ID");
		          accountName = (String)accountRow.get("ORG_NAME");
		          allAccountsMap.put(accountId,accountName);
		        }
		        
		        MSPCacheUtil.addToCache("ALL_ACCOUNTS_SYSTEM", allAccountsMap,ACCOUNTDEF_TABLE);
		        // The value returned is whatever the cache gives back for the key just stored.
		        allAccountsMap = (LinkedHashMap)MSPCacheUtil.getFromCache("ALL_ACCOUNTS_SYSTEM",ACCOUNTDEF_TABLE,true);
		        if(resources != null && resources.size() > 0)
		          {
		            resources.put("14",viewAll);	              
		            MSPThreadLocal.set(resources);
		          }
		      }
		    }
		    return allAccountsMap ;
		  }

		  
		  /**
		   * Builds id to lower-cased name from getAllAccounts and caches it under its own key tied
		   * to AccountDefinition. As with the main map, an empty map counts as a miss. Example:
		   * {5:"Acme Corp"} becomes {5:"acme corp"}.
		   */
		  public HashMap getAllAccountsLowerCase() throws Exception
		  {
		    HashMap allAccountsLowerCaseMap = (HashMap)MSPCacheUtil.getFromCache("ALL_ACCOUNTS_SYSTEM_LOWER_CASE",ACCOUNTDEF_TABLE,true);
		    if(allAccountsLowerCaseMap == null || allAccountsLowerCaseMap.isEmpty())
		    {
		      HashMap allAccountsMap =  getAllAccounts();
		      Set entrySet = allAccountsMap.entrySet();
		        Iterator it = entrySet.iterator();
		         allAccountsLowerCaseMap = new HashMap();
		        while(it.hasNext())
		        {
		          Map.Entry me = (Map.Entry)it.next();
		          allAccountsLowerCaseMap.put(me.getKey(), me.getValue().toString().toLowerCase());
		        }
		        MSPCacheUtil.addToCache("ALL_ACCOUNTS_SYSTEM_LOWER_CASE", allAccountsLowerCaseMap,ACCOUNTDEF_TABLE);
		        allAccountsLowerCaseMap = (HashMap)MSPCacheUtil.getFromCache("ALL_ACCOUNTS_SYSTEM_LOWER_CASE",ACCOUNTDEF_TABLE,true);
		    }
		    return allAccountsLowerCaseMap;
		  }

		  
		/**
		 * Turns a comma-separated id list into OR-ed ORG_ID equality criteria and returns id to
		 * name for the matching accounts. The ids are compared as the strings makeVector returns;
		 * an id with no account simply has no entry.
		 */
		public Hashtable getAccounts(String accIDs) throws Exception {
			Vector accIDVec = StringUtil.getInstance().makeVector(accIDs, ",");
			Criteria criteria = null;
			for (int i = 0; i < accIDVec.size(); i++) {
				if (i == 0) {
					criteria = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accIDVec.get(i), QueryConstants.EQUAL);
				} else {
					criteria = criteria.or(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accIDVec.get(i), QueryConstants.EQUAL));
				}
			}
			SelectQuery sq = new SelectQueryImpl(Table.getTable("AccountDefinition"));
			sq.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));
			sq.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
			sq.setCriteria(criteria);
			java.util.Hashtable accList = new java.util.Hashtable();
			DataObject dobj = DataAccessUtil.getInstance().get(sq);
			if (dobj != null) {
				Iterator it = dobj.getRows("AccountDefinition");
				Row row = null;
				while (it.hasNext()) {
					row = (Row) it.next();
					accList.put((Long) row.get("ORG_ID"), (String) row.get("ORG_NAME"));
				}
			}
			return accList;
		}

		
		  /**
		   * returns all accounts available for the userid
		   * a requester gets only the own account
		   * @param userId
		   * @throws Exception
		   */
		  @Override
		  public Map getAllAccounts(Long userId) throws Exception
		  {
		    // A requester gets a one-entry map of the account reached through the user's
		    // department, whatever other accounts exist. Everyone else gets the accounts that keep
		    // at least one site after user-site filtering, with no refer-site filter (config 0).
		    if("Requester".equals(ServiceDeskUtil.getInstance().getUserType(userId)))
		    {
		      HashMap returnValue = new HashMap();
		      Long accountId = getRequesterAccount(userId);
		      returnValue.put(accountId, getAccountName(accountId));
		      return returnValue;
		    }
		    return getAllAccounts(userId, 0);
		  }

		  
		  
		  /**
		   * Get Accounts associated with the Tech User
		   * @param userId
		   * @throws Exception
		   */
		  @Override
		  public Map getAllAccounts_ReadOnly(Long userId) throws Exception
		  {
	      // Memoises per-user account lists in the TECH_ACCOUNTS cache entry, a map of at most 100
	      // users. A null userId means the current user, and requesters are answered directly
	      // without the memo. When thread-local "14" is true the memo key is -1, so every such
	      // caller shares one entry; otherwise the key is the userId. On a miss the list is
	      // computed with "1" set to "0", the old value restored in finally. The result is an
	      // unmodifiable view.
	      if(userId == null)
	      {
	     	userId = ServiceDeskUtil.getInstance().getUserId();
	      }
		    if("Requester".equals(ServiceDeskUtil.getInstance().getUserType(userId)))
		    {
		      HashMap returnValue = new HashMap();
		      Long accountId = getRequesterAccount(userId);
		      returnValue.put(accountId, getAccountName(accountId));
		      return returnValue;
		    }
		    Map techAccounts = (Map) MSPCacheUtil.getFromCache("TECH_ACCOUNTS",TECH_ACCOUNTS_TABLES,false);
		    if(techAccounts == null)
		    {
		      // keeps at most 100 entries, dropping the least recently used one
		      techAccounts = new LinkedHashMap(100, 0.99f, true)
		      {
		        // Called by put after each insertion. With access order on (third constructor
		        // argument true), each get moves its entry to the end, so the eldest entry is the
		        // one read least recently; that user is dropped when a 101st user is added.
		        @Override
		        public boolean removeEldestEntry(Map.Entry eldest)
		        {
		          return size() > 100; 
		        }
		      };
		      // Wrapped so concurrent gets, which reorder entries in access order, and puts go
		      // through one lock.
		      techAccounts = Collections.synchronizedMap(techAccounts);
		    }
		    Map returnValue = null;
		    Long dynamicKey = userId;
		    boolean hasResources = false;
		    Object accId = null;
		    HashMap resources = MSPThreadLocal.get();
		    if(resources != null && resources.size() > 0)
		    {
		      hasResources = true;
		      try
		      {
		        if ((Boolean)resources.get("14"))
		        {
		          dynamicKey = -1L;
		        }
		      }
		      catch(Exception ex)
		      {
		        dynamicKey = userId;
		      }
		    }
		    returnValue = (Map)techAccounts.get(dynamicKey);
		    if(returnValue == null)
		    {
		      if(hasResources)
		      {
		        accId = resources.get("1");
		        // Entry "1" holds "0" instead of the thread's account during the computation, and
		        // the old value goes back in finally even when the computation fails.
		        resources.put("1","0");
		      }
		      try
		      {
		        returnValue = getAllAccounts(userId, 0);
		        techAccounts.put(dynamicKey,returnValue);
		        MSPCacheUtil.addToCache("TECH_ACCOUNTS",techAccounts,TECH_ACCOUNTS_TABLES);
		      }
		      finally
		      {
		        if(hasResources)
		        {
		          resources.put("1",accId);
		        }
		      }
		    }	    
		    return Collections.unmodifiableMap(returnValue); 
		  }

		
		   /**
		   * returns list of accounts IDs for which the value is not present in the properties file uniquemapping_"prodname"_MSP.properties
		   * @param product
		   * @throws Exception
		   */
		  public Map getAllAccounts_Integration(String product) throws Exception
		  {
		    // Reads the product's mapping properties, whose values are account ids, and returns
		    // the current user's accounts minus those ids. Ids in the file that the user cannot
		    // see are ignored. A value that is not a whole number throws NumberFormatException.
		    Properties props = getProdAccMappingProps(product);		    
		    Map allAccounts = getAllAccounts_ReadOnly(null);
           
            HashMap allAccounts_copy = new HashMap();
            allAccounts_copy.putAll(allAccounts);
            Iterator itr = props.keySet().iterator();
		    while(itr.hasNext())
		    {
		    	Long key = Long.parseLong(props.getProperty(itr.next().toString()));
		    	if(allAccounts_copy.containsKey(key))
		    	{
		    		allAccounts_copy.remove(key);
		    	}
		    }
		    return allAccounts_copy;
		  }

		  /**
		   * returns list of accounts IDs and Names for which the value is present in the properties file uniquemapping_"prodname"_MSP.properties
		   * @param productname
		   * @throws Exception
		   */
		  public HashMap getIntegratedAccounts(String productname) throws Exception
		  {
		    // Returns id to name for every account, not only the user's, whose id appears as a
		    // value in the product's mapping file. File keys are ignored; only values are parsed
		    // as ids.
		    Properties props = getProdAccMappingProps(productname);
		    Map allAccounts = getAllAccounts_ReadOnly();
           
            HashMap allAccounts_copy = new HashMap();
            allAccounts_copy.putAll(allAccounts);
            HashMap integratedAccMap = new HashMap();
            Iterator itr = props.keySet().iterator();
            while(itr.hasNext())
            { 
            	Long key = Long.parseLong(props.getProperty(itr.next().toString()));
            	if(allAccounts_copy.containsKey(key))
            	{
            		integratedAccMap.put(key,allAccounts_copy.get(key));
            	}
           
            }
		    return integratedAccMap;
		    
		  }

		  /**
	       * returns the Properties under the file uniquemapping_"prodname"_MSP.properties
	       * @param productname
	      */
	      public Properties getProdAccMappingProps(String productname) throws Exception
	      {
	        // Looks for <plugin
	        // dir>/<product>/Account/conf/uniquemapping_<product>_MSP.properties. The plugin dir
	        // is the plugin.dir system property or, when that is unset, user.dir/../plugin. The
	        // stream is closed in finally even when load fails.
	        String pluginDir = null;
	        pluginDir = System.getProperty("plugin.dir");
	        if (pluginDir == null)
	        {
	          pluginDir = System.getProperty("user.dir") + File.separator + ".." + File.separator + "plugin";
	        }
	        String filePath = pluginDir + File.separator + productname + File.separator + "Account" + File.separator + "conf" + File.separator;
	        String fileName = filePath + "uniquemapping_" + productname + "_MSP.properties";
	        File file = new File(fileName);
	        Properties props = new Properties();
	        /*
	         * The file may not be available; an empty Properties is returned then.
	         */
	        if(file.exists())
	        {
	          FileInputStream fis = null;
	          try
	          {
	            fis = new FileInputStream(fileName);
	            props.load(fis);
	          }
	          finally
	          {
	            if(fis != null)
	            {
	              fis.close();
	            }
	          }
	        }
	        return props;
	      }

	      /* Get All Accounts in JSONArray */
        public JSONArray getAccountsAsJSON(){
            // Short form using the key/text field names.
            return getAccountsAsJSON(false);
       }

       
       /**
        * JSON array of the current user's accounts from the memoised read-only list. With
        * getJSONAsIdandText the fields are id/text instead of key/text. Any failure is printed and
        * an empty array is returned.
        */
       public JSONArray getAccountsAsJSON(boolean getJSONAsIdandText){
               JSONArray accountJson = new JSONArray();
               try{
                        Map map = getAllAccounts_ReadOnly(ServiceDeskUtil.getInstance().getUserId());
                       accountJson = convertMapToJSON(map,"key",getJSONAsIdandText);
                }
               catch(Exception e){
                    e.printStackTrace();
                }
                return accountJson;
       }

	/**
	 * Memo for getMSPOrganization; once set, it is returned for the life of this instance.
	 */
	private Long mspAccountId = null;

	/**
	 * Paged and searched variant. The page comes from getUserAccounts with the same search text,
	 * and failures give an empty array.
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

	
	/**
	 * Returns one page of accounts as id to name in name order. The search text is lower-cased and
	 * its LIKE wildcard characters escaped, backslash first so the escapes added for * and ? are
	 * not doubled, then wrapped in * on both sides. The false flag makes the match ignore case, as
	 * in checkDuplicateAccName. Example: "a*b" becomes "*a\*b*". The range start is 1-based:
	 * perPage 10 with pagesToSkip 2 starts at row 21.
	 */
	private Map getUserAccounts(Long userId,String searchText, int perPage, int pagesToSkip) throws Exception
    {
        logger.log(Level.INFO,"Get user Accounts with pagination and search text");
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountDefinition"));
        sq.addSelectColumn(Column.getColumn("AccountDefinition","ORG_ID"));
        sq.addSelectColumn(Column.getColumn("AccountDefinition","ORG_NAME"));
        sq.addSortColumn(new SortColumn(Column.getColumn("AccountDefinition","ORG_NAME"), true));

        if(searchText!=null && !searchText.isEmpty()){
            searchText = searchText.toLowerCase().replace("\\", "\\\\").replace("*", "\\*").replace("?", "\\?");
            Criteria searchCriteria = new Criteria(Column.getColumn("AccountDefinition","ORG_NAME"),"*"+searchText+"*",QueryConstants.LIKE,false);
            sq.setCriteria(searchCriteria);
        }
        int offset = ((pagesToSkip * perPage) + 1);
        Range range =  new Range(offset , perPage);
        sq.setRange(range);
        Connection conn=null;
        DataSet dataSet = null ;
        try
        {
            conn = DBUtilities.getInstance().getConnection("GetuserAccounts");
            dataSet = RelationalAPI.getInstance().executeQuery(sq,conn);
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
            // The DataSet is closed before the connection in finally, on success and failure
            // alike.
            safeClose(dataSet);
            safeClose(conn);
        }
    }

	/**
	 * Turns each map entry into a JSON object with string fields. With jsonKey "key" (any case)
	 * the map key goes in the first field and the value in "text"; any other jsonKey swaps them.
	 * getJSONAsIdandText renames the first field from "key" to "id". Example: {5:"Acme"} gives
	 * [{"key":"5","text":"Acme"}]. A null map returns null, and a null value throws on toString.
	 */
	public JSONArray convertMapToJSON(Map map, String jsonKey, boolean getJSONAsIdandText) throws Exception
	{
		if (map == null)
		{
			return null;
		}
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

    /**
     * Config 7 refer sites, cached under TECH_REFER_SITES tied to SiteConfigSettings. A null or
     * empty list counts as a miss, so when no site refers for config 7 the query runs again on
     * every call.
     */
    private ArrayList getTechReferSites() throws Exception
    {
        List tables = new ArrayList();
        tables.add("SiteConfigSettings");
        ArrayList referSites = (ArrayList) MSPCacheUtil.getFromCache("TECH_REFER_SITES",tables);
        if(referSites==null ||referSites.isEmpty())
        {
            referSites  = getReferSites(7);
            MSPCacheUtil.addToCache("TECH_REFER_SITES",referSites,tables);
        }
        return referSites;
    }

	/**
	 * Account id to name for the accounts that keep at least one site after the user and
	 * refer-site filters, in the name order of the all-accounts map. An account with no live site
	 * never appears.
	 */
	@Override
    public HashMap getAllAccounts( Long userId , int referConfigId) throws Exception
    {
        HashMap accountSiteMap = getAccountSiteMap(new Long[]{0l}, userId,referConfigId);
        HashMap accountsMap = getAllAccounts();
        accountsMap.keySet().retainAll(new HashSet<Long>(accountSiteMap.keySet()));
        return accountsMap;
    }

    /** Whether the account is made inactive (AccountDefinition.INACTIVE): it is then not changed. */
    public boolean isInactiveAccount(Long accountId) throws Exception {
        return Boolean.TRUE.equals(DBUtilities.getInstance().getResultObject("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accountId, QueryConstants.EQUAL), "INACTIVE"));
    }

    /** Whether the account is the service provider's own (the MSP organization). */
    public boolean isMSPOrganization(Long accountId) {
        return accountId != null && accountId.equals(getMSPOrganization());
    }

    /**
     * Whether an account other than accountId (null or empty for a new account) has this name,
     * ignoring case.
     */
    public boolean checkDuplicateAccName(String accountName, String accountId) throws Exception {
        // The name is trimmed before comparing, so "Acme " clashes with an existing "acme".
        Criteria crit = new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), accountName == null ? null : accountName.trim(), QueryConstants.EQUAL, false);
        if (accountId != null && !"".equals(accountId.trim())) {
            crit = crit.and(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), Long.valueOf(accountId.trim()), QueryConstants.NOT_EQUAL));
        }
        return !DataAccessUtil.getInstance().get("AccountDefinition", crit).isEmpty();
    }

    /** The account's point of contact: the first of its users with the point-of-contact role, or null. */
    public Long getPointOfContactForAccount(Long accountId) throws Exception {
        ArrayList users = MSPDeskUtil.getInstance().getUsersWithRole("SDPointOfContact", accountId);
        return users.isEmpty() ? null : (Long) users.get(0);
    }

    /**
     * Only the ids, taken from getAllAccounts(userId) in its order.
     */
    @Override
    public ArrayList getUserAccounts(Long userId) throws Exception  {
        return new ArrayList(getAllAccounts(userId).keySet());
    }

    public Set getUserAccounts_ReadOnly(Long userId) throws Exception {
        return getAllAccounts_ReadOnly(userId).keySet();
    }

    public ArrayList getUserAccountNames(Long userId) throws Exception {
        return new ArrayList((getAllAccounts(userId).values()));
    }

    /**
     * Looks the site up in the live-site map, so a deleted site or a site without an account gives
     * null; getAccountForDeletedSite reads the deleted-site map instead.
     */
    @Override
    public Long getAccountForSite(Long siteId) throws Exception {
        if(siteId==null)
        {
            return null;
        }
        HashMap siteAccountMap = getSiteAccountMap();
        return (Long) siteAccountMap.get(siteId);
    }

    
    /**
     * Counterpart reading DELETEDSITE_ACCOUNT_MAP, which holds only sites marked deleted.
     */
    public Long getAccountForDeletedSite(Long siteId) throws Exception {
        if(siteId==null)
        {
            return null;
        }
        HashMap siteAccountMap = getDeletedSiteAccountMap();
        return (Long) siteAccountMap.get(siteId);
    }

    /**
     * Narrows the site-to-account map to the given sites, then returns id to name for the accounts
     * those sites belong to.
     */
    @Override
    public Map getAccountsForSites(Long[] siteIds) throws Exception {
        HashMap siteAccountMap = getSiteAccountMap();
        siteAccountMap.keySet().retainAll(new ArrayList(Arrays.asList(siteIds)));
        HashMap allAccounts = getAllAccounts();
        allAccounts.keySet().retainAll(new ArrayList(siteAccountMap.values()));
        return allAccounts;
    }

    /**
     * Reads SITE_ACCOUNT_MAP and rebuilds on null or empty. When no live site exists the rebuild
     * stores nothing, and null is returned.
     */
    public HashMap getSiteAccountMap() throws Exception{
    	List tables = new ArrayList();
    	tables.add("AccountSiteMapping");
    	HashMap siteAccountMap = (HashMap) MSPCacheUtil.getFromCache("SITE_ACCOUNT_MAP", tables, true);
        if(siteAccountMap==null ||siteAccountMap.size()==0)
        {
        	createAccountSiteCache();
        	siteAccountMap = (HashMap) MSPCacheUtil.getFromCache("SITE_ACCOUNT_MAP",tables, true);
        }
        return siteAccountMap;
    }

    /**
     * Same for deleted sites; returns null when no site is marked deleted.
     */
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

    /**
     * Finds the account through the user's department, that department's site and the site's
     * account mapping, taking the first row when the user sits in several departments. A user with
     * no department row falls back to MSPDeskUtil.getAccountIdForRequester.
     */
    public Long getRequesterAccount(Long userId) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("UserDepartment"));
        query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.INNER_JOIN));
        query.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        query.setCriteria(new Criteria(Column.getColumn("UserDepartment", "USERID"), userId, QueryConstants.EQUAL));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if(dataObject.containsTable("AccountSiteMapping")){
            Row row = dataObject.getRow("AccountSiteMapping");
            return (Long) row.get("ACCOUNTID");
        }
        // a requester added with his account's site and no department there (the requesters' form) is that site's account's
        return MSPDeskUtil.getInstance().getAccountIdForRequester(String.valueOf(userId));
    }

    /**
     * Matches account name and site name ignoring case (false flag) and returns the mapping rows.
     * An account and site that are not linked in AccountSiteMapping give an empty result.
     */
    public DataObject getSiteDO(String accountName, String siteName) throws Exception {

        SelectQuery query  = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
        query.addJoin(new Join("AccountSiteMapping", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
        query.addJoin(new Join("AccountSiteMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
        Criteria criteria = null;
        criteria = new Criteria(Column.getColumn("AccountDefinition","ORG_NAME"), accountName, QueryConstants.EQUAL,false);
        criteria = criteria.and(new Criteria(Column.getColumn("SDOrganization","NAME"), siteName, QueryConstants.EQUAL,false));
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

    /**
     * The first match's site id, or null when the account has no site by that name.
     */
    @Override
    public Long getSiteId(String accountName, String siteName) throws Exception {
        DataObject dataObject = getSiteDO(accountName,siteName);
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

    /**
     * Returns technician id to first name in FIRST_NAME order. A technician reached through
     * several sites appears once, since the later row writes the same key. An empty result gives
     * an empty map.
     */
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

    /**
     * Null when the query returns nothing, so callers must check before iterating.
     */
    public Iterator getAccountTechsIterator(Long[] accountIds,Long userId) throws Exception
    {
		DataObject accountTechsDO = getAccountTechsDO(accountIds, userId);
		if (accountTechsDO != null && !accountTechsDO.isEmpty())
		{
			return accountTechsDO.getRows("AaaUser");
		}
		return null;
    }

    
	/**
	 * A technician counts as restricted unless listed among the account's technicians as seen by
	 * the current user.
	 */
	public boolean isTechRestrictedForAccount(Long accountId, Long techId) throws Exception 
	{
		boolean restricted = true;
		Map techMap = getAccountTechs(accountId, ServiceDeskUtil.getInstance().getUserId());
		if(techMap.get(techId) != null)
			restricted = false;
		return restricted;
	}

    public DataObject getAccountTechsDO(Long accountId,Long userId) throws Exception
    {
        return(getAccountTechsDO(new Long[]{accountId},userId));
    }

    /**
     * Technicians are AaaUser rows joined to HelpDeskCrew. A non-zero first account id, or a user
     * restricted for Assets, adds joins through UserSiteMapping to AccountSiteMapping. The
     * restriction limits the result to the user's sites and the account ids to those accounts.
     * With account 0 and no restriction every technician is returned, subject to the isIT360
     * status filter.
     */
    public DataObject getAccountTechsDO(Long[] accountIds,Long userId) throws Exception
    {
        final String[] joinCol1={"USER_ID"};
        final String[] joinCol2={"TECHNICIANID"};
        final String[] joinCol3={"USERID"};
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2, Join.INNER_JOIN));
		// When isIT360 is true, technicians must also have an SDUser row; the STATUS ACTIVE
		// condition on it is added further down.
		if (ServiceDeskUtil.isIT360()) {
			sq.addJoin(new Join("HelpDeskCrew", "SDUser", joinCol2, joinCol3, Join.INNER_JOIN));
		}
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));

		Criteria crit = null;
		if (accountIds[0] != 0L || ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", userId) ) {

			sq.addJoin(new Join("AaaUser", "UserSiteMapping", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
			sq.addJoin(new Join("UserSiteMapping", "AccountSiteMapping", new String[] { "SITEID" }, new String[] { "SITEID" }, Join.INNER_JOIN));
			// Assets-restricted users only see technicians mapped to one of their own sites.
			if (ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", userId)) {
				Map sites = HdServiceDeskUtil.getInstance().getUserSites(userId);
				Set sitesSet = sites.keySet();
				crit = new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), sitesSet.toArray(), QueryConstants.IN);
			}
			if (accountIds[0] != 0L) {
				if (crit != null)
					crit = crit.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountIds, QueryConstants.IN));
				else
					crit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountIds, QueryConstants.IN);
			}
		}
		if (ServiceDeskUtil.isIT360()) {
			Criteria criteria = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
			crit = criteria.and(crit);
		}
		if (crit != null) {
			sq.setCriteria(crit);
		}
		return DataAccessUtil.getInstance().get(sq);
    }

    /**
     * Every site the current user can see, labelled "site, account".
     */
    public Vector getAllSiteDetails() throws Exception {
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        Map sitesMap = getSitesForAllAccounts(userId,true);
        return getSiteDetails(sitesMap);
    }

    /**
     * Wraps each entry as an Organization with ORG_ID, NAME and an empty DESCRIPTION, in the order
     * sortAndSwapMap returns, keyed by label.
     */
    private Vector getSiteDetails(Map sitesMap) throws Exception {

        Vector data = new Vector();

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

    /**
     * For the MSP organization itself every visible site is returned. For another account, the
     * result is the MSP organization's sites plus that account's sites, labelled with account
     * names.
     */
    public Vector getSiteDetails(Long account) throws Exception
    {
        if(getMSPOrganization().equals(account))
        {
            return getAllSiteDetails();
        }
        // When the MSP organization's id is non-zero, getSitesForAccounts uses exactly these two
        // accounts.
        Map sitesMap = getSitesForAccounts(new Long[]{getMSPOrganization(),account}, ServiceDeskUtil.getInstance().getUserId(),true,0);
        return getSiteDetails(sitesMap);
    }

    
    /**
     * Adds an inner join from ResourceLocation to AccountSiteMapping and ANDs an ACCOUNTID
     * equality onto any existing criteria, changing the passed query. The query must already
     * contain ResourceLocation and be a SelectQueryImpl, since the same object is cast and
     * returned.
     */
    public SelectQueryImpl appendAccountCriteriaForResouce(Long accountId,SelectQuery query)
    {
        SelectQuery sq=query;
        Join accountJoin =new Join("ResourceLocation","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},"ResourceLocation","AccountSiteMapping",Join.INNER_JOIN);
        sq.addJoin(accountJoin);
        Criteria siteCriteria =new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL);
        Criteria oldCriteria = sq.getCriteria();
        if(oldCriteria!=null)
        {
            siteCriteria=siteCriteria.and(oldCriteria);
        }
        sq.setCriteria(siteCriteria);
        return (SelectQueryImpl)sq;
    }

    /**
     * Sites of the account whose setting for configId is "refer"; null when there are none.
     */
    public ArrayList getReferSitesForAccount(int configId,Long accountId) throws Exception
    {
    	return getReferSites(configId,accountId);
    }

    
    /**
     * Without an account, this returns all refer sites for the config.
     */
    private synchronized ArrayList getReferSites(int configId) throws Exception
    {
    	return getReferSites(configId,null);
    }

    /**
     * Returns the SITEID values (Long, despite the declared element type) of SiteConfigSettings
     * rows set to "refer" for configId. It limits them to one account when accountId is non-null
     * and non-zero. configId 0 returns null, and so does a query with no rows, rather than an
     * empty list. Thread-local "14" is forced to true for the query and restored afterwards.
     */
    private synchronized ArrayList<String> getReferSites(int configId,Long accountId) throws Exception
    {
        ArrayList referSites=null;
        if(configId==0)
        {
            return null;
        }
        // Force the "14" thread-local flag on for the lookup and restore it afterwards
        HashMap resources = MSPThreadLocal.get();
        boolean viewAll = false;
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
    	Criteria criteria = new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"),"refer",QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),configId,QueryConstants.EQUAL));
	    // The join to AccountSiteMapping is added only for a real account, so 0 or null means
	    // every account.
	    if(accountId !=null&& accountId!=0l)
	    {
			query.addJoin(new Join("SiteConfigSettings","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN));
	    	criteria=criteria.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
	    }
    	query.setCriteria(criteria);
	    query.addSelectColumn(Column.getColumn("SiteConfigSettings", "*"));
        DataObject dataObject = ResourcesUtil.getInstance().get(query);
        if(!dataObject.isEmpty()&&dataObject.containsTable("SiteConfigSettings"))
        {
            Iterator siteRows = dataObject.getRows("SiteConfigSettings");
            Row siteRow = null;
            Long siteId = null;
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

    /**
     * Clears the thread-local map while ServiceDeskUtil.getAllSite runs and restores it in
     * finally, so the full site list is read without the caller's thread-local values.
     * Synchronized on this instance.
     */
    private synchronized Map getAllSites() throws Exception
    {
        HashMap resources = MSPThreadLocal.get();
        try {
            MSPThreadLocal.set(null);
            return ServiceDeskUtil.getInstance().getAllSite();
        }
        finally
        {
            MSPThreadLocal.set(resources);
        }

    }

    /**
     * Orders entries by value. Each value becomes a TreeMap key with its id as the value;
     * ignoreCase chooses AlphabeticSortImpl over natural String order. The pairs are then swapped
     * back into a LinkedHashMap that keeps the sorted order. Keys must be Long and values String.
     * Values the ordering treats as equal collide and the later one wins, so the result can be
     * smaller. Example: {3:"beta", 7:"Alpha"} gives {7:"Alpha", 3:"beta"}.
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

    /**
     * Default site of the MSP organization, created when missing. Any error is logged and printed,
     * and null is returned.
     */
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

    /**
     * Returns the account with the lowest ORG_ID and keeps it in mspAccountId for later calls. The
     * thread-local map is cleared for the query and put back afterwards. If the query fails or
     * yields no row, the default of 1 is returned and memoised the same way.
     */
    public Long getMSPOrganization() 
	{
		if (mspAccountId != null)
		{
			return mspAccountId;
		}
        Long mspAccId = new Long(1);
        HashMap threadMap = MSPThreadLocal.get();
        MSPThreadLocal.set(null);

        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
            Column accountIdColumn = Column.getColumn("AccountDefinition", "ORG_ID");

            query.addSelectColumn(accountIdColumn);
            query.addSortColumn(new SortColumn(accountIdColumn, true));
            logger.log(Level.INFO, "The query is:" + RelationalAPI.getInstance().getSelectSQL(query));
            DataObject dObject = DataAccessUtil.getInstance().get(query);
            Row accountRow = dObject.getFirstRow("AccountDefinition");
            mspAccId = (Long) accountRow.get("ORG_ID");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        MSPThreadLocal.set(threadMap);
        mspAccountId = mspAccId;
        return mspAccId;
    }

    /**
     * Gets the IDs of the deleted (grayed out) sites
     * 
     * @return ArrayList 
     */
    public ArrayList getGrayedOutSites()
    {
        ArrayList al=new ArrayList();
        try
        {
            SelectQuery query = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
            query.addJoin(new Join("AccountSiteMapping", "SiteDefinition", new String[] { "SITEID" }, new String[] { "SITEID" }, Join.INNER_JOIN));

            query.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
            // Ordered by account, so the deleted sites of one account are adjacent in the list.
            query.addSortColumn(new SortColumn(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), true));
            query.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"),Boolean.valueOf(true),QueryConstants.EQUAL));

            DataObject deletedDO = DataAccessUtil.getInstance().get(query);
            if (!deletedDO.isEmpty() && deletedDO.containsTable("SiteDefinition")) 
            {
                Iterator sdRows = deletedDO.getRows("SiteDefinition");
                while (sdRows.hasNext()) 
                {
                    Row sdRow = (Row)sdRows.next();
                    Long siteId = (Long)sdRow.get("SITEID");
                    al.add(siteId);
                }
            }
        }
        catch (Exception e) {
            // Errors are printed, and the list gathered so far, possibly empty, is returned.
            e.printStackTrace();
        }    
        return al;
    }

    /**
     * Gets the usergroups for the given accounts
     * @param accountId
     * @return Map
     * @throws Exception 
     */
    @Override
    public Map getUsergroupsForAccounts(Long[] accountId)throws Exception{
        // The cast relies on UserGroupUtil.getInstance returning the MSP subclass.
        MSPUserGroupUtil ugUtil = (MSPUserGroupUtil)UserGroupUtil.getInstance();
        return  ugUtil.getUsergroupsForAccounts(accountId);
        
    }

    public ArrayList getAccountsForTemplates(Long templateId,String module) throws Exception
    {
        return getAccountsForTemplates(templateId, module, false);
    }

    /**
     * Returns the accounts mapped to any user group that may edit the template in the module.
     * Grouping by ACCOUNTID with MAX(USERGROUPID) as the aggregate gives one row per account.
     * Unless returnAllAcc is set, the list is cut to the current user's accounts, keeping the
     * query's order.
     */
    public ArrayList getAccountsForTemplates(Long templateId,String module,boolean returnAllAcc) throws Exception
    {
        Set userGrps =  UserGroupUtil.getInstance().getSelectedUserGroupsList(templateId, module, "edit").keySet();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("UserGroupsAccMapping"));
        sq.addSelectColumn(Column.getColumn("UserGroupsAccMapping","ACCOUNTID"));
        Column col = Column.getColumn("UserGroupsAccMapping","USERGROUPID");
        col = col.maximum();
        col.setColumnAlias("USERGROUPID");
        sq.addSelectColumn(col);
        Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "USERGROUPID"),userGrps.toArray(), QueryConstants.IN);
        sq.setCriteria(cri);
        sq.addGroupByColumn(Column.getColumn("UserGroupsAccMapping","ACCOUNTID"));

        Connection conn = RelationalAPI.getInstance().getConnection();
        DataSet ds = null;
        ArrayList list = new ArrayList();
        Long accountId = null;
        try
        {
            ds = RelationalAPI.getInstance().executeQuery(sq, conn);
            while(ds.next())
            {
                accountId=(Long)ds.getLong("ACCOUNTID");
                list.add(accountId);
            }
        }
        finally
        {
            safeClose(conn);
            safeClose(ds);
        }

        if(!returnAllAcc)
        {
            List accList = new  ArrayList(getAllAccounts(ServiceDeskUtil.getInstance().getUserId()).keySet());
            list.retainAll(accList);
        }
        return list;

    }

    /**
     * Account id to name for every account whose default template is templateId.
     */
    public HashMap getAccountsForDefaultTemplate(Long templateId) throws Exception
    {
        HashMap accountsMap = new HashMap();
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("DefaultAccountTemplate"));
        sq.addJoin(new Join("DefaultAccountTemplate","AccountDefinition", new String[]{"ACCOUNTID"},new String[]{"ORG_ID"},Join.INNER_JOIN));
        Criteria cr = new Criteria(Column.getColumn("DefaultAccountTemplate","TEMPLATEID"),templateId,QueryConstants.EQUAL);
        sq.setCriteria(cr);
        sq.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
        sq.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));
        DataObject dobj = DataAccessUtil.getInstance().get(sq);
        if(!dobj.isEmpty())
        {
            Iterator accRows = dobj.getRows("AccountDefinition");
            Long accId = null;
            String accName = null;
            Row accRow = null;
            while(accRows.hasNext()){
                accRow = (Row)accRows.next();
                accId = (Long)accRow.get("ORG_ID");
                accName = (String)accRow.get("ORG_NAME");
                accountsMap.put(accId, accName);

            }
        }
        return accountsMap;
    }

    /**
     * The whole DefaultAccountTemplate table as account id to template id, read fresh on each
     * call.
     */
    public HashMap getDefaultTemplatesAccountMap() throws Exception
    {
        HashMap defAccountsMap  = new HashMap();
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("DefaultAccountTemplate"));
        sq.addSelectColumn(Column.getColumn("DefaultAccountTemplate", "ACCOUNTID"));
        sq.addSelectColumn(Column.getColumn("DefaultAccountTemplate", "TEMPLATEID"));
        DataObject dobj = DataAccessUtil.getInstance().get(sq);
        if(!dobj.isEmpty())
        {
            Iterator accRows = dobj.getRows("DefaultAccountTemplate");
            Row accRow = null;
            while(accRows.hasNext()){
                accRow = (Row)accRows.next();
                defAccountsMap.put((Long)accRow.get("ACCOUNTID"), (Long)accRow.get("TEMPLATEID"));
            }
        }
        return defAccountsMap;
    }

    /**
     * Closes a connection if present. A failure is printed and not rethrown, so the surrounding
     * finally blocks continue.
     */
    private static void safeClose(Connection conn)
    {
        try
        {
            if (conn != null)
            {
                conn.close();
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Same for a DataSet; close failures are logged at FINEST only.
     */
    private static void safeClose(DataSet ds)
    {
        try
        {
            if (ds != null)
            {
                ds.close();
            }
        }
        catch (Exception exc)
        {
            logger.log(Level.FINEST, "Exception occured while closing DataSet {0}", ds);
            logger.log(Level.FINEST, "Exception Stack trace:", exc);
        }
    }

    /**
     *Modifies the SelectQuery passed as argument to restrict the announcements to the selected account.
     *The SelectQuery passed as argument has to have the table "Announcement" included in it.
     * @param sqImpl
     * @param request
     * @return the modified SelectQuery
     * @throws Exception
     */
    public SelectQuery appendAccountInAnnouncementList(SelectQuery sqImpl,HttpServletRequest request)throws Exception
    {       
        sqImpl.addJoin(new Join("Announcement","AnnouncementUGMapping",new String[]{"ANNOUNCEID"},new String[]{"ANNOUNCEID"},Join.INNER_JOIN));
        sqImpl.addJoin(new Join("AnnouncementUGMapping","UserGroupsAccMapping",new String[]{"USERGROUPID"},new String[]{"USERGROUPID"},Join.INNER_JOIN));
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        // The account comes from the persistentAccountId request parameter, or else from the
        // session attribute of the same name.
        String accId=request.getParameter("persistentAccountId");
        if(accId==null){
            accId=(request.getSession().getAttribute("persistentAccountId")).toString();
        }
        Long accountId=new Long(accId);
        Criteria cri = null;
        Criteria criteria = sqImpl.getCriteria();
        Set accounts = getAllAccounts(userId).keySet();
        // Every criterion also requires the account to be among the user's visible accounts, so a
        // requested account the user cannot see yields no rows.
        Criteria visibleAccounts = new Criteria(Column.getColumn("UserGroupsAccMapping","ACCOUNTID"),accounts.toArray(),QueryConstants.IN);
        // account id 0 selects every account visible to the user
        if(accountId == 0){
            cri = visibleAccounts;
        }else{
            cri = new Criteria(Column.getColumn("UserGroupsAccMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL).and(visibleAccounts);
        }
        if(criteria != null){
            cri = criteria.and(cri);
        }
        sqImpl.setCriteria(cri);
        // The joins give one row per announcement and mapped group; grouping by every selected
        // Announcement column collapses them back to one row per announcement.
        ArrayList groupByColumns = new ArrayList();
        groupByColumns.add(Column.getColumn("Announcement", "ANNOUNCEID"));
        groupByColumns.add(Column.getColumn("Announcement", "CREATEDDATE"));
        groupByColumns.add(Column.getColumn("Announcement", "DATE_FROM"));
        groupByColumns.add(Column.getColumn("Announcement", "DATE_TO"));
        groupByColumns.add(Column.getColumn("Announcement", "HAS_USER_GROUP"));
        groupByColumns.add(Column.getColumn("Announcement", "ISPUBLIC"));
        groupByColumns.add(Column.getColumn("Announcement", "MESSAGE"));
        groupByColumns.add(Column.getColumn("Announcement", "TITLE"));
        groupByColumns.add(Column.getColumn("Announcement", "USERID"));
        sqImpl.setGroupByClause(new GroupByClause(groupByColumns));         
        return sqImpl;

    }

    /**
     * Account id to SUPPORT_EMAIL for every account, cached under SUPPORT_EMAIL and tied to
     * AccountDefinition. Only a null entry triggers a rebuild, so an empty map is kept. Accounts
     * without an address map to null.
     */
    public String getSupportEmailIdForAccount(Long accountId) throws Exception
    {
        List tableName = new ArrayList();
        tableName.add("AccountDefinition");
        HashMap<Long, String> supportEmailIds = (HashMap) MSPCacheUtil.getFromCache("SUPPORT_EMAIL", tableName, false);
        if(supportEmailIds == null)
        {
            supportEmailIds = new HashMap();
            SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
            query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
            query.addSelectColumn(Column.getColumn("AccountDefinition", "SUPPORT_EMAIL"));
            DataObject supportEmailDO = DataAccessUtil.getInstance().get(query);
            Iterator supportIter = supportEmailDO.getRows("AccountDefinition");
            while(supportIter.hasNext())
            {
                Row supportRow = (Row) supportIter.next();
                Long accId = (Long)supportRow.get("ORG_ID");
                String supportEmail = (String) supportRow.get("SUPPORT_EMAIL");
                supportEmailIds.put(accId, supportEmail);
            }
            MSPCacheUtil.addToCache("SUPPORT_EMAIL", supportEmailIds, tableName);
        }
        return supportEmailIds.get(accountId);
    }

    /**
     * Reverse map from support address to account id. saveChangesToDB stores addresses
     * lower-cased, so only lower-case input matches. If two accounts share an address, the one
     * read later wins.
     */
    public Long getAccountForSupportEmailId(String emailId) throws Exception
    {
        List tableName = new ArrayList();
        tableName.add("AccountDefinition");
        HashMap<String, Long> supportEmailIds = (HashMap) MSPCacheUtil.getFromCache("ACCOUNT_FOR_SUPPORT_EMAIL", tableName, false);
        if(supportEmailIds == null)
        {
            supportEmailIds = new HashMap();
            SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
            query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
            query.addSelectColumn(Column.getColumn("AccountDefinition", "SUPPORT_EMAIL"));
            DataObject supportEmailDO = DataAccessUtil.getInstance().get(query);
            Iterator supportIter = supportEmailDO.getRows("AccountDefinition");
            while(supportIter.hasNext())
            {
                Row supportRow = (Row) supportIter.next();
                Long accId = (Long)supportRow.get("ORG_ID");
                String supportEmail = (String) supportRow.get("SUPPORT_EMAIL");
                supportEmailIds.put(supportEmail, accId);
            }
            MSPCacheUtil.addToCache("ACCOUNT_FOR_SUPPORT_EMAIL", supportEmailIds, tableName);
        }
        return supportEmailIds.get(emailId);
    }

    
    /**
     * Finds an account name from whatever the DataObject holds. It uses the AccountDefinition name
     * first; otherwise it takes a site id from SiteDefinition or, failing that, SDOrganization,
     * and looks up that site's account in the live-site map. An empty DataObject gives null.
     */
    public String getAccountNameFromDO(DataObject dataObject) throws Exception
    {
        String accountName = null;
        Long siteId = null;
        if (!dataObject.isEmpty()) {
            
            if(dataObject.containsTable("AccountDefinition")) {
                accountName = (String)dataObject.getRow("AccountDefinition").get("ORG_NAME");
            }
            else if(dataObject.containsTable("SiteDefinition")) {
                siteId = (Long)dataObject.getRow("SiteDefinition").get("SITEID");
            }
             else if(dataObject.containsTable("SDOrganization")) {
                 siteId = (Long)dataObject.getRow("SDOrganization").get("ORG_ID");
            }
            if((accountName == null) && (siteId != null)) {
                accountName = getAccountName(getAccountForSite(siteId));
            }
        }

        return accountName;
    }

    /**
     * Per-account cache entry, with the account id as part of the key, holding the CMDB
     * attachments of the account's CI; it is filled on the first null read.
     */
    public Hashtable getAttachments(Long accountId) throws Exception
    {
        Hashtable accountAttachments = (Hashtable) MSPCacheUtil.getFromCache("ACCOUNT_ATTACHMENTS", accountId, ACCOUNTATTAHCMENTSTABLES, true);
        if(accountAttachments == null)
        {
            accountAttachments = AttachmentUtil.getInstance().getAttachments("CMDB",MSPCMDBUtil.getInstance().getCIIDForAccount(accountId));
            MSPCacheUtil.addToCache("ACCOUNT_ATTACHMENTS", accountId, accountAttachments, ACCOUNTATTAHCMENTSTABLES);
        }
        return accountAttachments;
    }

    /**
     * Includes the additional attribute fields.
     */
    public LinkedHashMap getAccountDetailsForRequest(Long accountId) throws Exception
    {
        Boolean accountAdditionalFields = true;
        return getAccountDetailsForRequest(accountId, accountAdditionalFields);
    }

    /**
     * Builds and caches, per account, an ordered map of labels to display text for the request
     * view. It covers name, contact values with "-" for blanks, login URIs, support address,
     * sender, business impact, account managers, additional CI attributes and an attachments
     * placeholder. Contact and CI parts are added only when the details include AaaContactInfo.
     * Once cached, the same map object is returned on later calls.
     */
    public LinkedHashMap getAccountDetailsForRequest(Long accountId,Boolean accountAdditionalFields) throws Exception
    {
        LinkedHashMap<String, String> accountDetailsMap = (LinkedHashMap<String,String>)MSPCacheUtil.getFromCache("ACCOUNTDETAILS_FOR_REQUEST", accountId, ACCOUNTDETAILS_REQUEST_TABLES, true);
        if (accountDetailsMap == null) {
            accountDetailsMap = new LinkedHashMap();
            DataObject accountDetailsDO = getAccountDetails(accountId, accountAdditionalFields.booleanValue());
            if (accountDetailsDO != null && accountDetailsDO.containsTable("AaaContactInfo")) {
                
                Row detailsRow = accountDetailsDO.getRow("AaaContactInfo");
                String landlineNumber = (String) detailsRow.get("LANDLINE");
                String faxNumber = (String) detailsRow.get("FAX");
                String emailId = (String) detailsRow.get("EMAILID");
                String webUrl = (String) detailsRow.get("WEB_URL");
                
                Row accRow = accountDetailsDO.getRow("AccountDefinition");
                accountDetailsMap.put("Account Name", (String) accRow.get("ORG_NAME"));
                accountDetailsMap.put("sdp.admin.organization.contactinfo.phone", setHyphenForEmptyString(landlineNumber));
                accountDetailsMap.put("sdp.admin.organization.contactinfo.email", setHyphenForEmptyString(emailId));
                accountDetailsMap.put("sdp.admin.organization.contactinfo.fax", setHyphenForEmptyString(faxNumber));
                accountDetailsMap.put("sdp.admin.organization.contactinfo.weburl", setHyphenForEmptyString(webUrl));
                                
                accountDetailsMap.put("Login URI", (String) accRow.get("LOGIN_URI"));
                accountDetailsMap.put("Login Web URL", (String) accRow.get("LOGIN_WEBURI"));
                accountDetailsMap.put("Support Email", (String) accRow.get("SUPPORT_EMAIL"));
                accountDetailsMap.put("Sender Name", (String) accRow.get("SENDERNAME"));
                
                Row r_org = accountDetailsDO.getRow("SDOrganization");
                // The account row is found through the organization row and the CI row through the
                // account row, following the joins of the detail query.
                Row mspRow = accountDetailsDO.getRow("AccountDefinition" , r_org );
                Row ciRow = accountDetailsDO.getRow("CI", mspRow);
                
                //business impact
                String impact_name="-";
                // BaseElement is present only when additional fields were joined; without an
                // impact row the text stays "-".
                if(accountDetailsDO.containsTable("BaseElement")){
                    Row baseElement = accountDetailsDO.getRow("BaseElement", ciRow);
                    Row impactId = accountDetailsDO.getRow("ImpactDefinition",baseElement);
                    if(impactId!=null){
                        impact_name=impactId.get("NAME").toString();
                    }
                    accountDetailsMap.put("Business Impact",impact_name);
                }
                
            }
            Hashtable accManagers = getAccManagersForAccount(accountId);
            // Manager names are prepended, so reading A then B gives "B,A". No manager leaves "-",
            // and a null first name is skipped.
            String mgrNames = "-";
            if (!accManagers.isEmpty()) {
                Iterator accmgrs = accManagers.keySet().iterator();
                while (accmgrs.hasNext()) {
                    Long reqId = (Long) accmgrs.next();
                    ArrayList userDetails = (ArrayList) accManagers.get(reqId);
                    String userName = (String) userDetails.get(0);
                    if (userName != null) {
                        if ("-".equals(mgrNames)) {
                            mgrNames = userName;
                        } else {
                            mgrNames = userName + "," +mgrNames;
                        }
                    }
                }
            }
            
            accountDetailsMap.put("Account Managers", mgrNames);
            // Each attribute's value is read from the AccountCI row by the attribute's COLUMNNAME.
            // DateTime values are formatted for the current user, others use toString, and missing
            // values show "-".
            if (accountAdditionalFields) {
                Iterator it = accountDetailsDO.getRows("Attributes");
                while (it.hasNext()) {
                    Row row = (Row) it.next();
                    Object value = accountDetailsDO.getValue("AccountCI", (String) row.get("COLUMNNAME"), (Criteria) null);
                    if (value != null) {
                        Integer dataType = (Integer) row.get("DATATYPEID");
                        String columnType = (String) accountDetailsDO.getValue("Datatype", "DATATYPE", new Criteria(Column.getColumn("Attributes", "DATATYPEID"), dataType, QueryConstants.EQUAL));
                        
                        if ("DateTime".equals(columnType)) {                       
                            String valueStr = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), new Long(value + ""),"-");
                            accountDetailsMap.put((String) row.get("ATTRIBUTE"), valueStr);
                        } else {                    
                            accountDetailsMap.put((String) row.get("ATTRIBUTE"), value.toString());
                        }
                    } else {            
                        accountDetailsMap.put((String) row.get("ATTRIBUTE"), "-");
                    }
            }

            }
            accountDetailsMap.put("sdp.common.attachments","<div id='displayAttachments'></div>");
            MSPCacheUtil.addToCache("ACCOUNTDETAILS_FOR_REQUEST", accountId, accountDetailsMap, ACCOUNTDETAILS_REQUEST_TABLES);
        }
        return accountDetailsMap;    
    }

    /**
     * Counts the UserDepartment rows whose department lies in one of the account's sites, so a
     * user in two such departments adds two rows; no row gives 0.
     */
    public int getRequestersCountForAccount(Long accountId) throws Exception
    {
        SelectQuery query = new SelectQueryImpl(Table.getTable("UserDepartment")); 
        query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.INNER_JOIN));
        query.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("UserDepartment","*"));
        query.addSelectColumn(Column.getColumn("DepartmentDefinition","*"));
        Criteria ct1 = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL);
        query.setCriteria(ct1);
        DataObject accountSiteDO = DataAccessUtil.getInstance().get(query);
        if(accountSiteDO.size("UserDepartment") > 0)
        {
            return accountSiteDO.size("UserDepartment");
        }
        return 0;
    }

    /**
     * Null or empty becomes "-"; whitespace-only text is kept as it is.
     */
    private String setHyphenForEmptyString(String str){
        if( str == null || str.equals("")){
            str = "-";
        }
        return str;
    }

    /**
     * When asked, labels each site "account, site" (account first, unlike the "site, account"
     * labels elsewhere). It sorts the labels in TreeMap's case-sensitive natural order and returns
     * site id to label in that order. Sites with identical labels collapse to the later one.
     */
    public Map getSiteNames(Long[] siteId, boolean appendAccountName) throws Exception
    {
        TreeMap siteNames = new TreeMap();
        Map siteAccountMap = null;
        if(appendAccountName)
        {
            siteAccountMap = getSiteAccountMap();
        }
        for(int i = 0; i< siteId.length; i++)
        {
            StringBuffer siteName = new StringBuffer();
            if(appendAccountName)
            {
                siteName.append(getAccountName((Long)siteAccountMap.get(siteId[i])));
                siteName.append(", ");
            }
            siteName.append(ServiceDeskUtil.getInstance().getSiteName(siteId[i]));
            siteNames.put(siteName.toString(), siteId[i]);
        }
        LinkedHashMap returnMap = new LinkedHashMap();
        Set siteNameSet = siteNames.keySet();
        Iterator siteNameIter = siteNameSet.iterator();
        while(siteNameIter.hasNext())
        {
            String iSiteName = (String) siteNameIter.next();
            Long iSiteId = (Long) siteNames.get(iSiteName);
            returnMap.put(iSiteId, iSiteName);
        }
        return returnMap;
    }

    /**
     * Uses "Common Site" as the default site name when the account has to be created.
     */
    @Override
    public Long getOrCreateAccount(String accountName) throws Exception
    {
        return getOrCreateAccount(accountName, "Common Site");
    }

    /**
     * Memo for getAccountCITypeID, loaded on its first call.
     */
    private Long accountCITypeID = null;

    /**
     * Returns the id of the account with this exact name, or creates it. A null name returns -1. A
     * user on the thread must be SDAdmin, or an SDAccountAdmin with the CreateAccount setting. The
     * login URL is the name with every non-alphanumeric character removed, lower-cased; an empty
     * result or "mc" returns -1 without creating anything. Example: "Acme, Inc." gives "acmeinc".
     * Creation runs in accountCIAddition's transaction and is logged.
     */
    public Long getOrCreateAccount(String accountName, String defaultSiteName) throws Exception {
        if (accountName == null) {
            return -1l;
        }
        Long accountId = getMSPAccountId(accountName);
        if (accountId != null) {
            return accountId;
        }
        if (ServiceDeskUtil.getInstance().getUserId() != null) {
            if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") || !ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SDAccountAdmin", "CreateAccount")) {
                    throw new Exception("User doesn't have permission to create Account.");
                }
            }
        }
        AccountDefForm accountForm = new AccountDefForm();
        accountForm.setAccountName(accountName);
        accountForm.setDefaultSiteName(defaultSiteName);
        String loginUrl = accountName.replaceAll("[^a-zA-Z0-9]", "");
        loginUrl = loginUrl.toLowerCase();
        if (loginUrl == null || loginUrl.length() == 0 || "mc".equals(loginUrl)) {
            logger.log(Level.INFO, "Account login is empty or mc thus failing record:{0}", loginUrl);
            return -1l;
        }
        accountForm.setLoginURL(loginUrl);
        if (!accountName.equals(loginUrl)) {
            logger.log(Level.FINE, "Account login url trimmed to {0}", loginUrl);
        }
        String ciTypeId = MSPCMDBUtil.getInstance().getCITypeId(MSPCMDBUtil.getInstance().getEditedCIType("Account")).toString();
        accountForm.setCiTypeId(ciTypeId);
        accountForm.setCiName(accountName);
        accountForm.setDescription("Account created through CSV import");
        accountForm.setCiDescription("Account created through CSV import");
        accountId = accountCIAddition(accountForm);
        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Account", "Account " + accountName + "added during import." , "", 2, 1);
        return accountId;
    }

    /**
     * Comma-joined OUID values for the account and domain, with no trailing comma; an empty result
     * gives an empty string.
     */
    public String getOusForAccount(String accId, Long domId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SharedDomainOUMapping"));
        sq.addSelectColumn(Column.getColumn("SharedDomainOUMapping", "*"));
        String[] base = {"OUMAPPINGID"};
        String[] derived = {"MAPPINGID"};
        Join join = new Join("SharedDomainOUMapping", "SharedDomainAccMapping", base, derived, Join.INNER_JOIN);
        sq.addJoin(join);
        Criteria ct1 = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL);
        Criteria ct2 = new Criteria(Column.getColumn("SharedDomainAccMapping", "DOMAINID"), domId, QueryConstants.EQUAL);
        ct1 = ct1.and(ct2);
        sq.setCriteria(ct1);
        DataObject doWO = DataAccessUtil.getInstance().get(sq);
        StringBuilder ouList = new StringBuilder();
        Iterator ouAcclist = doWO.getRows("SharedDomainOUMapping");
        Row ous = null;
        String sep = "";
        while (ouAcclist.hasNext()) {
            ous = (Row) ouAcclist.next();
            Long ouId = (Long) ous.get("OUID");
            ouList.append(sep);
            ouList.append(ouId);
            sep = ",";
        }
        return ouList.toString();
    }

    /**
     * Same list for every other account sharing the domain; an OU mapped for several accounts
     * appears once per mapping.
     */
    public String getSharedOusForAllOtherAccount(String accId, Long domId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SharedDomainOUMapping"));
        sq.addSelectColumn(Column.getColumn("SharedDomainOUMapping", "*"));
        String[] base = {"OUMAPPINGID"};
        String[] derived = {"MAPPINGID"};
        Join join = new Join("SharedDomainOUMapping", "SharedDomainAccMapping", base, derived, Join.INNER_JOIN);
        sq.addJoin(join);
        Criteria ct1 = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), accId, QueryConstants.NOT_EQUAL);
        Criteria ct2 = new Criteria(Column.getColumn("SharedDomainAccMapping", "DOMAINID"), domId, QueryConstants.EQUAL);
        ct1 = ct1.and(ct2);
        sq.setCriteria(ct1);
        DataObject doWO = DataAccessUtil.getInstance().get(sq);
        StringBuilder ouList = new StringBuilder();
        Iterator ouAcclist = doWO.getRows("SharedDomainOUMapping");
        Row ous = null;
        String sep = "";
        while (ouAcclist.hasNext()) {
            ous = (Row) ouAcclist.next();
            Long ouId = (Long) ous.get("OUID");
            ouList.append(sep);
            ouList.append(ouId);
            sep = ",";
        }
        return ouList.toString();
    }

    /**
     * Collects users holding the SDAccountManager role with their first name, department name and
     * email, read by select-column positions 1 to 3, and the user id from position 4. A non-null,
     * non-zero account limits them to users with a department in that account's sites. A user in
     * several departments keeps the details of the last row. Query failures are logged, and the
     * map built so far is returned.
     */
    public Hashtable getAccManagersForAccount(Long accountId) throws Exception{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaLogin"));
		sql.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
		sql.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[] {"ACCOUNT_ID"},new String[] {"ACCOUNT_ID"}, Join.INNER_JOIN));
		sql.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, Join.INNER_JOIN));
		sql.addJoin(new Join("AaaLogin", "AaaUser", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
		sql.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
		sql.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, Join.INNER_JOIN));
		sql.addJoin(new Join("AaaLogin", "UserDepartment", new String[] {"USER_ID"}, new String[] {"USERID"}, Join.INNER_JOIN));
		sql.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[] {"DEPTID"}, new String[] {"DEPTID"}, Join.INNER_JOIN));
		Criteria criteria = new Criteria(Column.getColumn("AaaRole", "NAME"), "SDAccountManager", QueryConstants.EQUAL);
		sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
		sql.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));         
		sql.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
        if (accountId != null && accountId != 0) {
            sql.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.INNER_JOIN));
            sql.addSelectColumn(Column.getColumn("AccountSiteMapping","ACCOUNTID"));
            Criteria accountCriteria = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,QueryConstants.EQUAL);
	if(criteria != null){
		criteria = criteria.and(accountCriteria);
        } else {
            criteria = accountCriteria;
        }
	}
        if(criteria != null) {
            sql.setCriteria(criteria);
        }
        
        Hashtable accManagers = new Hashtable();
        Connection userDetailsConn = null;
        DataSet userDetails = null;
        try {
        	userDetailsConn = DBUtilities.getInstance().getConnection("getting User Details");
			userDetails = RelationalAPI.getInstance().executeQuery(sql, userDetailsConn);
                        while(userDetails.next()) {
				Long userId = (Long) userDetails.getValue(4);
				ArrayList userDetail = new ArrayList(2);
				userDetail.add((String) userDetails.getValue(1));
				userDetail.add((String) userDetails.getValue(2));
				userDetail.add((String) userDetails.getValue(3));
                accManagers.put(userId,userDetail);
        } 
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Account Managers - Execption when trying to get Account managers list for Account ---->"+e.getMessage(), e);
		}
		finally {
				if(userDetailsConn != null) {
				DBUtilities.getInstance().closeConnection(userDetailsConn);
				}
				if(userDetails != null) {
				userDetails.close();
    }
		}
		return accManagers;
	}

    
    
    /**
     * An account manager sees every live site of the account reached through his own department;
     * other users get the entries from their user site mapping cache.
     */
    @Override
    public Vector getUserSites(Long userId) throws Exception {
        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager", userId)) {
            HashMap accountSiteMap = getAccountSiteMap();
            Long accId = getRequesterAccount(userId);
            return new Vector((ArrayList) accountSiteMap.get(accId));
        }
        return ServiceDeskUtil.getInstance().getUserSiteMappingCache(userId);
    }

    public HashMap getAllWorkLogTypes() throws Exception {
        return getAllWorkLogTypes(null);
    }

    /**
     * Work log types not marked deleted, in name order. The given charge's own type is added even
     * when deleted, so an existing charge can still show its type.
     */
    public HashMap getAllWorkLogTypes(Long chargeId) throws Exception {
        Long workLogTypeId = null;
        if (chargeId != null) {
            workLogTypeId = (Long) DBUtilities.getInstance().getResultObject("ChargesTable", new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), chargeId, QueryConstants.EQUAL), "WORKLOGTYPEID");
        }
        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkLogTypeDefinition"));
        Column nameColumn = Column.getColumn("WorkLogTypeDefinition", "NAME");
        query.addSelectColumn(Column.getColumn("WorkLogTypeDefinition", "WORKLOGTYPEID"));
        query.addSelectColumn(nameColumn);
        query.addSortColumn(new SortColumn(nameColumn, true));
        Criteria criteria = new Criteria(Column.getColumn("WorkLogTypeDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
        if (workLogTypeId != null) {
            criteria = criteria.or(new Criteria(Column.getColumn("WorkLogTypeDefinition", "WORKLOGTYPEID"), workLogTypeId, QueryConstants.EQUAL));
        }
        query.setCriteria(criteria);
        DataObject dObject = DataAccessUtil.getInstance().get(query);
        Iterator wLogTypeRows = dObject.getRows("WorkLogTypeDefinition");
        HashMap allTypesMap = new LinkedHashMap();

        Long typeId = null;
        String typeName = null;
        Row typeRow = null;
        while (wLogTypeRows.hasNext()) {
            typeRow = (Row) wLogTypeRows.next();
            typeId = (Long) typeRow.get("WORKLOGTYPEID");
            typeName = (String) typeRow.get("NAME");
            allTypesMap.put(typeId, typeName);
        }
        return allTypesMap;
    }

    /**
     * Read once from InternalCIType by TYPENAME "Account" and kept on this instance.
     */
    public Long getAccountCITypeID() throws Exception {
        if (accountCITypeID == null) {
            accountCITypeID = (Long) DBUtilities.getInstance().getResultObject("InternalCIType", new Criteria(Column.getColumn("InternalCIType", "TYPENAME"), "Account", QueryConstants.EQUAL), "TYPEID");
        }
        return accountCITypeID;
    }

    /**
     * Adds an account from a form without a request, inside a user transaction: addAccount, then
     * the form's mail domains when present, then commit. Any exception rolls back through
     * ServiceDeskUtil and is rethrown.
     */
    public Long accountCIAddition(AccountDefForm accountForm) throws Exception {
        DataObject accountDo = null;
        Long accountId = null;
        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            MSPCMDBUtil cmdbUtil = MSPCMDBUtil.getInstance();
            String ciTypeId = cmdbUtil.getCITypeId(cmdbUtil.getEditedCIType("Account")).toString();
            accountDo = addAccount(accountForm, null, ciTypeId, null, false);
            String itemID = accountDo.getRow("AccountDefinition").get("ORG_ID").toString();
            accountId = Long.parseLong(itemID);
            ArrayList domains = accountForm.getDomainNames();
            if (domains != null) {
                updateMailDomains(accountId, domains);
            }
            ResourcesUtil.getInstance().getUserTransaction().commit();
            return accountId;
        } catch (Exception e) {
            ServiceDeskUtil.rollback("Exception adding account");
            e.printStackTrace();
            throw e;
        }
    }

    
    /**
     * Writes the AccountDefinition row for itemID from the form and from the CMDB result mergeDO.
     * It rejects a reserved login URI, and a login web URL equal to the service desk web URL. It
     * then creates or updates the row, storing blank or "null" values as null and lower-casing the
     * support address. It handles the advisory and removes cached data for the account tables, so
     * later reads rebuild. A first save also syncs the account to DC and creates the default site,
     * a super group and notification copies.
     */
    public DataObject saveChangesToDB(AccountDefForm form, Long itemID, boolean hasAttachments, DataObject mergeDO) throws Exception {
        String logLogo = form.getLogCheck();
        String headLogo = form.getHeadCheck();
        String orgName = form.getAccountName();
        String uri = form.getLoginURL();
        String loginWebUri = form.getLoginWebURL();
        if (uri != null) {
            uri = uri.toLowerCase();
        }

        // The URI was lower-cased above, so the check against the lower-case reserved list ignores
        // the typed case; a null URI passes.
        if (isValueInJSONArray(MSP_RESERVED_KEY, uri)) {
            throw new Exception("The Login uri given is reserved for SDP-MSP");
        }
        // equalsIgnoreCase, so the web URL is refused whatever its case.
        if (loginWebUri != null && loginWebUri.equalsIgnoreCase(ServiceDeskUtil.getInstance().getSDWebUrl())) {
            throw new Exception("Login Web URL cannot be the same as alias URL configured under Self-Service portal settings.");
        }

        String supportMailAddress = form.getSupportMailAddress();
        String senderName = form.getSenderName();
        Criteria crit = null;
        String table = "AccountDefinition";

        Column orgID = Column.getColumn(table, "ORG_ID");

        crit = new Criteria(orgID, (new Long(itemID)), QueryConstants.EQUAL);

        DataObject serverDO = DataAccessUtil.getInstance().get(table, crit);
        // No row yet means a new account: the row is built from scratch and the follow-up setup
        // runs. Otherwise the existing row is edited.
        if (serverDO.isEmpty()) {
            Row newRow = new Row(table);
            newRow.set("ORG_ID", new Long(itemID));
            // HEAD_LOGO and LOG_LOGO are UserDefined when a non-blank file was uploaded with this
            // form, otherwise Default.
            if (form.getHeadBrowse() != null && !form.getHeadBrowse().toString().trim().equals("")) {
                newRow.set("HEAD_LOGO", "UserDefined");
            } else {
                newRow.set("HEAD_LOGO", "Default");
            }
            if (form.getLogBrowse() != null && !form.getLogBrowse().toString().trim().equals("")) {
                newRow.set("LOG_LOGO", "UserDefined");
            } else {
                newRow.set("LOG_LOGO", "Default");
            }

            if ((uri != null) && !(uri.equals("")) && !uri.equals("null")) {
                newRow.set("LOGIN_URI", uri);
            } else{
                newRow.set("LOGIN_URI", null);
            }
                if ((loginWebUri != null) && !(loginWebUri.trim().equals("")) && !loginWebUri.equals("null")) {
                    newRow.set("LOGIN_WEBURI", loginWebUri);
                } else {
                    newRow.set("LOGIN_WEBURI", null);
                }
            newRow.set("ORG_NAME", orgName);
            newRow.set("HASATTACHMENT", hasAttachments);
            if ((supportMailAddress != null) && !(supportMailAddress.trim().equals("")) && !(supportMailAddress.equals("null"))) {
                supportMailAddress = supportMailAddress.toLowerCase();
                newRow.set("SUPPORT_EMAIL", supportMailAddress);
            } else {
                newRow.set("SUPPORT_EMAIL", null);
            }
            if ((senderName != null) && !(senderName.trim().equals("")) && !(senderName.equals("null"))) {
                newRow.set("SENDERNAME", senderName);
            } else {
                newRow.set("SENDERNAME", null);
            }
            // The CI id comes from the first CI row of mergeDO, so the CMDB add or update must
            // have run first.
            newRow.set("CIID", mergeDO.getFirstRow("CI").get("CIID"));
            newRow.set("LASTUPDATEDTIME", System.currentTimeMillis());
            serverDO.addRow(newRow);
           serverDO.merge(mergeDO);
            DataAccessUtil.getInstance().add(serverDO);
            String siteName = form.getDefaultSiteName();
            if(siteName == null || siteName.equals(""))
            	siteName = "Common Site";
            // The order after the add is DC sync, then the default site (named from the form, or
            // "Common Site"), then the super group named after the account, then the notification
            // copies.
            MSPDCCommonUtil.addOrUpdateAccountsToDC(serverDO);
            getInstance().createDefaultSiteForAccount(new Long(itemID), siteName);
            createSuperGroupForAccount(new Long(itemID), orgName);
            getInstance().createNotificationsForAccount(new Long(itemID));
        }
        else {
           serverDO.set(table, "ORG_ID", new Long(itemID));
            if (form.getHeadBrowse() != null && !form.getHeadBrowse().toString().trim().equals("") || "UserDefined".equals(headLogo)) {
                serverDO.set(table, "HEAD_LOGO", "UserDefined");
            } else {
                serverDO.set(table, "HEAD_LOGO", "Default");
            }
            if (logLogo != null) {
                serverDO.set(table, "LOG_LOGO", logLogo);
            }
            if (form.getHeadBrowse() != null && !form.getHeadBrowse().toString().trim().equals("") || "UserDefined".equals(headLogo)) {
                serverDO.set(table, "HEAD_LOGO", "UserDefined");
            } else {
                serverDO.set(table, "HEAD_LOGO", "Default");
            }
            // The last assignment wins: LOG_LOGO ends as UserDefined when a login logo was
            // uploaded or logLogo is UserDefined, otherwise Default, whatever was set from logLogo
            // above.
            if (form.getLogBrowse() != null && !form.getLogBrowse().toString().trim().equals("") || "UserDefined".equals(logLogo)) {
                serverDO.set(table, "LOG_LOGO", "UserDefined");
            } else {
                serverDO.set(table, "LOG_LOGO", "Default");
            }
            Row oldRow = serverDO.getRow(table, crit);
            // The old name is read before the change so the DC sync can be told what it was.
            String oldaccountName = (String) oldRow.get("ORG_NAME");
            if ((orgName != null) && !(orgName.equals("")) && !(orgName.equals("null"))) {
                serverDO.set(table, "ORG_NAME", orgName);
            }
            if ((uri != null) && !(uri.equals("")) && !uri.equals("null")) {
                serverDO.set(table, "LOGIN_URI", uri);
            } else{
                serverDO.set(table, "LOGIN_URI", null);
            }
                if ((loginWebUri != null) && !(loginWebUri.trim().equals("")) && !loginWebUri.equals("null")) {
                    serverDO.set(table, "LOGIN_WEBURI", loginWebUri);
                } else {
                    serverDO.set(table, "LOGIN_WEBURI", null);
                }
                if ((supportMailAddress != null) && !(supportMailAddress.trim().equals("")) && !(supportMailAddress.equals("null"))) {
                    supportMailAddress = supportMailAddress.toLowerCase();
                    serverDO.set(table, "SUPPORT_EMAIL", supportMailAddress);
                } else {
                    serverDO.set(table, "SUPPORT_EMAIL", null);
                }
                if ((senderName != null) && !(senderName.trim().equals("")) && !(senderName.equals("null"))) {
                    serverDO.set(table, "SENDERNAME", senderName);
                } else {
                    serverDO.set(table, "SENDERNAME", null);
                }
            serverDO.set(table, "CIID", mergeDO.getFirstRow("CI").get("CIID"));
            serverDO.set(table, "LASTUPDATEDTIME", System.currentTimeMillis());
            serverDO.merge(mergeDO);
            ResourcesUtil.getInstance().update(serverDO);
             MSPDCCommonUtil.addOrUpdateAccountsToDC(serverDO, oldaccountName);
        }
        // The form must be an AddCIForm at runtime; the saved CI id is written back on it for
        // handleAccount's attachment step.
        Long ciId = (Long) serverDO.getRow("AccountDefinition").get("CIID");
        ((AddCIForm) form).setCiId(ciId.toString());
       
        // Advisory rows are written after the account row, and the resulting DataObject is merged
        // into the one returned.
        DataObject advsiroyDO = handleAdvisoryOperation(form.getAdvisoryId(), form.getAdvisory(), form.getEnabled(), new Long(itemID));
        serverDO.merge(advsiroyDO);
       
       logger.log(Level.INFO, "CHECK: Dropping Cache :");
       ArrayList<String> tables = new ArrayList<>();
       tables.add("AccountSiteMapping");
       tables.add("AccountDefinition");
       tables.add("SiteDefinition");
       tables.add("AccountAdvisory");
      // Cached data tied to these four tables is dropped after every save, so the name, site and
      // advisory maps are rebuilt on their next read.
      CacheManager.getCacheRepository().removeCachedData(tables);
        return serverDO;
    }

     
    
    /**
     * Edits an account. It reads the account's details with additional fields and applies the form
     * through updateAccountInfo, which checks permission. It builds CI details from the request
     * when there is one and updates the CI through CMDBUtil. handleAccount then does the images,
     * the AccountDefinition row, attachments and domains.
     */
    public DataObject updateAccount(AccountDefForm form, Long accountID, 
                                           String ciTypeId, HttpServletRequest request, 
                                           Boolean hasAttachments) throws Exception{
        DataObject depDO = this.getAccountDetails(new Long(accountID.longValue()),true);
        Long ciId = (Long) depDO.getRow("AccountDefinition").get("CIID");
        logger.log(Level.FINE, "going to invoke AdminOperationalUtil to update the account..");
        DataObject dep_saved = this.updateAccountInfo(form, depDO,request);
        form.setCiId(ciId.toString());
        if (request != null)
            this.setCIDetails(request, form, ciId, ciTypeId);
        DataObject updtDO = CMDBUtil.getInstance().updateCIDetails(form, null, false);
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "MergedDO:" + updtDO);
        }
        Long accountId = (Long) dep_saved.getRow("SDOrganization").get(
                "ORG_ID");
        return this.handleAccount(form, accountId, request,updtDO, hasAttachments);
    }

    /**
     * Creates an account: CI details from the request when present, the organization rows through
     * addAccountInfo, the CI through CMDBUtil.handleAddCI, then handleAccount. An integration call
     * (FromInteg in the thread-local map) whose form has no CI data still goes through
     * setCIDetails, so the CI add gets a type and name.
     */
    public DataObject addAccount(AccountDefForm form, Long userID,
            String ciTypeId, HttpServletRequest request, Boolean hasAttachments)
            throws Exception {
        if(request!=null)
            this.setCIDetails(request, form, null, ciTypeId);
        HashMap<String,Boolean> resources = MSPThreadLocal.get(); 
        boolean fromInteg = false;
        if(resources.containsKey("FromInteg")) {
            fromInteg = resources.get("FromInteg");
        }
        if(fromInteg && form.getAllCIDataHash()==null) {
            this.setCIDetails(request, form, null, ciTypeId);
        }
        DataObject addedCatg =  this.addAccountInfo(form, userID);
        Long accountId = (Long) addedCatg.getRow("SDOrganization").get(
                "ORG_ID");
        DataObject addDO = CMDBUtil.getInstance().handleAddCI(form, null, false);
        return this.handleAccount(form, accountId, request,addDO, hasAttachments);
    }

    /**
     * Saves the logo files before the database row, whose LOG_LOGO and HEAD_LOGO values record the
     * uploads. Attachments and mail domains are read from the request, so they are only handled
     * when one is given.
     */
    private DataObject handleAccount(AccountDefForm form, Long accountID,HttpServletRequest request, DataObject updDO, Boolean hasAttachments) throws Exception{
        String accountName = form.getAccountName();
        this.loadImages(form, accountID,request);
        updDO = this.saveChangesToDB(form, accountID, hasAttachments,updDO);
        Long ciId = new Long(((AddCIForm)form).getCiId());
        if (request != null) {
            this.saveAttachments(ciId, request);
            this.setDomainNames(request, accountID,accountName);
        }
        return updDO;
    }

    
    /**
     * Public entry that looks the account name up itself.
     */
    public String setDomainNames(HttpServletRequest request, Long accountId) throws Exception {
         return this.setDomainNames(request, accountId, null);
     }

    
    /**
     * Collects the value of every request parameter whose name starts with "mailDomain" and
     * replaces the account's domains with them. On failure the list, account id and name are put
     * on the request so the form can be shown again, and the exception is rethrown. A
     * DataAccessException also removes the operation_success attribute.
     */
    private String setDomainNames(
            HttpServletRequest request, Long accountId, String accountName)
            throws Exception {

        ArrayList domainsList = new ArrayList();
        Enumeration parameters = request.getParameterNames();
        if(accountName==null) {
            accountName = getInstance().getAccountName(new Long(accountId.longValue()));
        }
        while (parameters.hasMoreElements()) {
            String paramName = (String) parameters.nextElement();
            if (paramName.startsWith("mailDomain")) {
                domainsList.add(request.getParameter(paramName));
            }
        }
        try {
            this.updateMailDomains(accountId, domainsList);
            return null;
        } catch (DataAccessException dae) {
            request.removeAttribute("operation_success");
            request.setAttribute("mailDomains", domainsList);
            request.setAttribute("accountID", accountId+"");
            request.setAttribute("accountName", accountName);
            throw dae;
        }
         catch (Exception e) {
             request.setAttribute("accountID", accountId+"");
             request.setAttribute("accountName", accountName);
            request.setAttribute("mailDomains", domainsList);
            request.setAttribute("accountID", accountId+"");
            throw e;
        }
    }

    /**
     * Stores uploads as Custom_HeadLogo_<id>.gif and Custom_LoginLogo_<id>.gif whatever the
     * uploaded format; a blank upload is skipped.
     */
    public void loadImages(AccountDefForm form, Long itemID, HttpServletRequest request) throws Exception {
        if (form.getHeadBrowse() != null
                && !form.getHeadBrowse().toString().trim().equals("")) {
            AccountUtil.getInstance().loadImage(form.getHeadBrowse(),
                    "Custom_HeadLogo_" + itemID + ".gif", request);
        }

        if (form.getLogBrowse() != null
                && !form.getLogBrowse().toString().trim().equals("")) {
            AccountUtil.getInstance().loadImage(form.getLogBrowse(),
                    "Custom_LoginLogo_" + itemID + ".gif", request);
        }
    }

    /**
     * Adds the files named in the "attach" parameters to the account's CI as CMDB attachments.
     * Names and sizes are joined into strings with a trailing comma after each, e.g.
     * ["a.txt","b.png"] becomes "a.txt,b.png,"; attSize must have at least as many values. It then
     * deletes each attachment id listed in "toBeDeleted".
     */
    public void saveAttachments(Long itemID, HttpServletRequest request)
            throws Exception {
        if (request.getParameter("attach") != null) {
            String[] attachments = request.getParameterValues("attach");
            String[] attachSize = request.getParameterValues("attSize");
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "attachments : {0}  {1}", new Object[]{attachments, Integer.valueOf(attachments.length)});
                logger.log(Level.FINE, "attachSize : {0}  {1}", new Object[]{attachSize, Integer.valueOf(attachSize.length)});
            }
            String atts = "";
            String sizes = "";
            for (int i = 0; i < attachments.length; i++) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE, " {0} {1}", new Object[]{attachments[i], attachSize[i]});
                }
                atts = atts + attachments[i] + ",";
                sizes = sizes + attachSize[i] + ",";
            }
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "file attachments : {0}", atts);
            }
            AttachmentUtil.getInstance().addAttachments(atts, sizes, "CMDB", ServiceDeskUtil.getInstance().getUserId(), itemID, System.currentTimeMillis());
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "{0}::::{1}", new Object[]{request.getParameter("toBeDeleted"), request.getParameter("toBeDleted")});
        }

        if (request.getParameter("toBeDeleted") != null) {
            String[] toBeDeleted = request.getParameterValues("toBeDeleted");
            if (toBeDeleted != null) {
                for (int cn = 0; cn < toBeDeleted.length; cn++) {
                    String attId = toBeDeleted[cn];
                    AttachmentUtil.getInstance().deleteAttachments(new Long(attId));
                }
            }
        }
    }

    /**
     * Replaces the account's mail domains with the given list by difference: names only in the old
     * list are deleted, names only in the new one are added. Example: old [a.com, b.com] and new
     * [b.com, c.com] delete a.com and add c.com.
     */
    public void updateMailDomains(Long accountId, ArrayList domainNames)
            throws Exception {

        ArrayList oldDomainNames = getMailDomains(accountId);
        ArrayList addedDomainNames = getArrayMinus(domainNames,oldDomainNames);
        ArrayList deletedDomainNames = getArrayMinus(oldDomainNames, domainNames);

        if (deletedDomainNames.size() > 0) {
            DataAccessUtil.getInstance().delete(new Criteria(
                    new Column("EMailDomainAccountMapping", "MAILDOMAIN"),
                    deletedDomainNames.toArray(), QueryConstants.IN));
        }
        addMailDomains(accountId, addedDomainNames);

    }

    /**
     * The account's mail domains in alphabetical order; none gives an empty list.
     */
    public ArrayList getMailDomains(Long accountId) throws Exception {
        ArrayList list = new ArrayList();
        SelectQuery query = new SelectQueryImpl(Table.getTable("EMailDomainAccountMapping"));
        query.addSelectColumn(new Column("EMailDomainAccountMapping", "*"));
        query.addSortColumn(new SortColumn(new Column("EMailDomainAccountMapping", "MAILDOMAIN"), true));
        query.setCriteria(new Criteria(Column.getColumn("EMailDomainAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (!dataObject.isEmpty()) {
            Iterator iterator = dataObject.get("EMailDomainAccountMapping","MAILDOMAIN");
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        }
        return list;
    }

     /**
      * Copy of aList with one occurrence removed per element of bList. Example: [x, x, y] minus
      * [x] gives [x, y].
      */
     private ArrayList getArrayMinus(ArrayList aList, ArrayList bList) {
        ArrayList minusList = (ArrayList) aList.clone();
        for (int i = 0; i < bList.size(); i++) {
            minusList.remove(bList.get(i));
        }
        return minusList;
    }

    /**
     * Bumps the account's LASTUPDATEDTIME and adds one mapping row per non-empty name. The add is
     * skipped when every name was empty, but the account update always runs.
     */
    private void addMailDomains(Long accountId, ArrayList domainNames) throws Exception {       
        
        DataObject accountDO = DataAccessUtil.getInstance().get("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),accountId,QueryConstants.EQUAL));
        if(accountDO.containsTable("AccountDefinition")){
            Row accountRow = accountDO.getRow("AccountDefinition");
            accountRow.set("LASTUPDATEDTIME", System.currentTimeMillis());
            accountDO.updateRow(accountRow);
        }
        boolean flag = false;
        DataObject dataObject = DataAccessUtil.getInstance().constructDataObject();
        for (int i = 0; i < domainNames.size(); i++) {
            if(!domainNames.get(i).toString().isEmpty()){
                Row domainNameRow = new Row("EMailDomainAccountMapping");
                domainNameRow.set("ACCOUNTID", accountId);
                domainNameRow.set("MAILDOMAIN", (String) domainNames.get(i));
                dataObject.addRow(domainNameRow);
                flag = true;
            }
        }
        if(flag)ResourcesUtil.getInstance().add(dataObject); // skip the add when every mail domain field was empty
        ResourcesUtil.getInstance().update(accountDO);
    }

    
    /**
     * Fills the form's CI data from the request's attribute values and sets the CI type and name
     * under the keys CI_CI_CITYPEID and CI_CI_CINAME. The CI takes the account's name and
     * description, and the CI id only when one is given.
     */
    public void setCIDetails(HttpServletRequest request,ActionForm actionForm,Long ciId, String ciTypeId)throws Exception{
        AccountDefForm form = ((AccountDefForm)actionForm);
        HashMap dataMap = CMDBUtil.getInstance().getCIAttributeValuesAsHashMap(request);
        if(dataMap == null)
            dataMap = new HashMap();
        if (ciId != null)
            form.setCiId(ciId + "");
        form.setCiName(form.getAccountName());
        form.setCiTypeId(ciTypeId);
        dataMap.put("CI_CI_CITYPEID", ciTypeId);
        dataMap.put("CI_CI_CINAME", form.getAccountName());
        form.setCiDescription(form.getDescription());
        logger.log(Level.INFO, "Entered IN setCIDetails");
        form.setAllCIDataHash(dataMap);
    }

    /**
     * Query of SDUser rows whose department lies in a site of the account, walking UserDepartment,
     * DepartmentDefinition, SiteDefinition and AccountSiteMapping. It is stored, not run, as the
     * query behind the account's super group.
     */
    private SelectQuery getSelectQuery(Long accountId) {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDUser"));
        sq.addJoin(new Join("SDUser", "UserDepartment", new String[] { "USERID"}, new String[] { "USERID" }, Join.INNER_JOIN));
        sq.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[] { "DEPTID"}, new String[] { "DEPTID" }, Join.INNER_JOIN));
        sq.addJoin(new Join("DepartmentDefinition", "SiteDefinition", new String[] { "SITEID"}, new String[] { "SITEID" }, Join.INNER_JOIN));
        sq.addJoin(new Join("SiteDefinition", "AccountSiteMapping", new String[] { "SITEID"}, new String[] { "SITEID" }, Join.INNER_JOIN));
        sq.setCriteria(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
        return sq;
    }

    
    /**
     * Creates the account's super group. It stores the user query, builds a UserGroups row named
     * "Super Group for <name>" that uses its QUERYID, and maps it to request templates that are
     * not catalog items, are shown to requesters, are not "Default Service Item" and have no
     * account mapping. Thread-local "1" is set to the account and SUPERGROUP to true before the
     * add. A DataAccessException is logged, not thrown.
     */
    private void createSuperGroupForAccount(Long accountId,String accName) throws Exception {
        try {
            SelectQuery sqi = getSelectQuery(accountId);
            String name="Super Group for "+accName;
            DataObject dataobject = DataAccessUtil.getInstance().constructDataObject();
            Row row=QueryUtil.addSelectQueryIntoDO(sqi,dataobject);

            ResourcesUtil.getInstance().add(dataobject);
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "  sqi {0}", sqi);
                logger.log(Level.FINE, "  dataobject {0}", dataobject);
            }

            Long queryID=(Long)row.get("QUERYID");
            dataobject = DataAccessUtil.getInstance().constructDataObject();

            Row ugRow = new Row("UserGroups");
            ugRow.set("NAME", name);
            ugRow.set("DESCRIPTION", "This group is the super group for " + accName);
            ugRow.set("QUERYID", queryID);
            SelectQuery query = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
            query.addJoin(new Join("RequestTemplate_List","ReqtempAccountMapping", new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},Join.LEFT_JOIN));
            Criteria criteria=new Criteria(Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"),Boolean.FALSE,QueryConstants.EQUAL);
            criteria=criteria.and(new Criteria(Column.getColumn("RequestTemplate_List", "SHOWTOREQUESTER"),Boolean.TRUE,QueryConstants.EQUAL));
            criteria=criteria.and(new Criteria(Column.getColumn("RequestTemplate_List","TEMPLATENAME"),"Default Service Item",QueryConstants.NOT_EQUAL));
            // The left join plus a null ACCOUNTID keeps templates without any account mapping.
            criteria=criteria.and(new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), (Object)null, QueryConstants.EQUAL));
            query.setCriteria(criteria);
            query.addSelectColumn(Column.getColumn("ReqtempAccountMapping", "*"));
            query.addSelectColumn(Column.getColumn("RequestTemplate_List", "*"));
            if (logger.isLoggable(Level.FINE)){
            logger.log(Level.FINE, "Templates associate query: {0}", RelationalAPI.getInstance().getSelectSQL(query));
            }
            DataObject templatesObj = DataAccessUtil.getInstance().get(query);
            Iterator templatesIter = templatesObj.getRows("RequestTemplate_List");
            while(templatesIter.hasNext()) {
                Row templateRow = (Row)templatesIter.next();
                Long templateId = (Long)templateRow.get("TEMPLATEID");
                Row mappingRow = new Row("TemplateUGMapping");
                mappingRow.set("TEMPLATEID",templateId);
                mappingRow.set("USERGROUPID",ugRow.get("ID"));
                dataobject.addRow(mappingRow);
            }
            dataobject.addRow(ugRow);
            HashMap threadMap = MSPThreadLocal.get();
            threadMap.put("1",accountId.toString());
            threadMap.put("SUPERGROUP",Boolean.TRUE);
            MSPThreadLocal.set(threadMap);
            dataobject = ResourcesUtil.getInstance().add(dataobject);
            Row userGroup = dataobject.getRow("UserGroups");
            Long userGroupId =   new Long(userGroup.get("ID").toString());
            // With the group id known, announcements and solutions marked for all accounts are
            // mapped to the new group.
            createAssociationforAccount(userGroupId,accountId);
        } catch (DataAccessException dae) {
            Logger.getLogger(AccountUtil.class.getName()).log(Level.SEVERE, " Excpetion while trying to add new User Group.", dae);
        }
    }

    /**
     * Update counterpart of accountCIAddition: updateAccount without a request, then the form's
     * mail domains, in one user transaction that is rolled back and rethrown on error.
     */
    public Long accountCIUpdation(AccountDefForm accountForm, Long updateaccid) throws Exception {
        MSPCMDBUtil cmdbUtil = MSPCMDBUtil.getInstance();
        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            String ciTypeId = cmdbUtil.getCITypeId(cmdbUtil.getEditedCIType("Account")).toString();
            this.updateAccount(accountForm, updateaccid, ciTypeId, null, false);            
           ArrayList domains = accountForm.getDomainNames();
           if(domains != null)
             this.updateMailDomains(updateaccid, domains);    
             ResourcesUtil.getInstance().getUserTransaction().commit();
            return updateaccid;
        } catch (Exception e) {
            ServiceDeskUtil.getInstance().rollback("Exception updating account");           
            e.printStackTrace();           
            throw e;            
        }
    }

    
    /**
     * Login web URL of the account, filled together with the other URL maps by loadUrlMap on a
     * miss; an account without one gives null.
     */
    public String getLoginWebUrlForAccount(Long accountId) throws Exception{
          HashMap map = (HashMap)MSPCacheUtil.getFromCache("ACCOUNT_LOGINWEBURL_MAP", ACCOUNTDEF_TABLE, false);
          if(map == null){
              this.loadUrlMap();
              map = (HashMap)MSPCacheUtil.getFromCache("ACCOUNT_LOGINWEBURL_MAP", ACCOUNTDEF_TABLE, false);
          }
          return (String)map.get(accountId);
    }

    
    /**
     * Account whose login web URL equals the text exactly; this lookup is case-sensitive.
     */
    public Long getAccountForLoginWebUrl(String loginWebUrl) throws Exception{
          HashMap map = (HashMap)MSPCacheUtil.getFromCache("LOGINWEBURL_ACCOUNT_MAP", ACCOUNTDEF_TABLE, false);
          if(map == null){
              this.loadUrlMap();
              map = (HashMap)MSPCacheUtil.getFromCache("LOGINWEBURL_ACCOUNT_MAP", ACCOUNTDEF_TABLE, false);                                        
          }
          return (Long)map.get(loginWebUrl);
    }

    
    /**
     * Ids, as strings, of accounts whose LOGIN_URI is null or empty. They come from
     * ACCOUNT_LOGINURL_MAP, which keeps every account, and are cached under
     * NON_REFERENCE_ACCOUNTS. Errors are printed and the list built so far is returned.
     */
    public ArrayList getAccountsWithoutLoginUrl() {
        ArrayList accountId  = new ArrayList();
        accountId = (ArrayList) MSPCacheUtil.getFromCache("NON_REFERENCE_ACCOUNTS",ACCOUNTDEF_TABLE, false);
        if (accountId == null){
            accountId = new ArrayList();
            try{
               HashMap loginUrlAccountMap = (HashMap)MSPCacheUtil.getFromCache("ACCOUNT_LOGINURL_MAP", ACCOUNTDEF_TABLE, false);
               if(loginUrlAccountMap==null){
                   this.loadUrlMap();
                    loginUrlAccountMap = (HashMap)MSPCacheUtil.getFromCache("ACCOUNT_LOGINURL_MAP", ACCOUNTDEF_TABLE, false);                    
                }
               Long accId = null;
               Iterator accidItr = loginUrlAccountMap.keySet().iterator();
               while(accidItr.hasNext()){
                    accId = (Long)accidItr.next();
                    if(loginUrlAccountMap.get(accId) == null || "".equals(loginUrlAccountMap.get(accId))) {                
                        accountId.add(accId.toString());
                    }    
                }  
                MSPCacheUtil.addToCache("NON_REFERENCE_ACCOUNTS", accountId, ACCOUNTDEF_TABLE );
            }catch(Exception ex){
                ex.printStackTrace();
            }            
         }            
         logger.log(Level.FINE, "Getting Account for login url... <NULL> :: {0}", accountId);
         return accountId;      
      }

    
    /**
     * Lower-cases the URI before the lookup, matching the lower-cased values saveChangesToDB
     * stores; a null URI gives null.
     */
    public Long getAccountForLoginUrl(String loginUrl) throws Exception{
        Long accountId = null;       
        if(loginUrl != null){
            loginUrl = loginUrl.toLowerCase();
            HashMap loginUrlAccountMap = (HashMap)MSPCacheUtil.getFromCache("LOGINURL_ACCOUNT_MAP", ACCOUNTDEF_TABLE,false);
            if(loginUrlAccountMap==null){
                this.loadUrlMap();
                loginUrlAccountMap = (HashMap)MSPCacheUtil.getFromCache("LOGINURL_ACCOUNT_MAP", ACCOUNTDEF_TABLE, false);
            }
          accountId = (Long) loginUrlAccountMap.get(loginUrl);   
        }
         if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "Getting Account for login url..." + loginUrl + "::" + accountId);
        }
          return accountId;                 
    }

    
    public String getLoginUrlForAccount(Long accountId) throws Exception{
        String loginUrl = null;
        if(accountId != null){            
            HashMap accountLoginUrlMap = (HashMap)MSPCacheUtil.getFromCache("ACCOUNT_LOGINURL_MAP", ACCOUNTDEF_TABLE, false);
            if(accountLoginUrlMap==null){
                this.loadUrlMap();
                accountLoginUrlMap = (HashMap)MSPCacheUtil.getFromCache("ACCOUNT_LOGINURL_MAP", ACCOUNTDEF_TABLE, false);
            }
           loginUrl = (String)accountLoginUrlMap.get(accountId);
        }
         if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "Getting login Url for Account..." + accountId + "::" + loginUrl);
        }
        return loginUrl;
    }

    /**
     * Reads ORG_ID, LOGIN_URI and LOGIN_WEBURI for every account and caches four maps at once.
     * Account to web URL and its reverse hold non-blank web URLs only. Account to URI holds every
     * account, null or blank included, and URI to account holds non-blank URIs only. Failures are
     * printed and no map is stored.
     */
    private void loadUrlMap() {
        try {
            logger.log(Level.INFO, "Loading login map!!");
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AccountDefinition"));
            sq.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("AccountDefinition", "LOGIN_URI"));
            sq.addSelectColumn(Column.getColumn("AccountDefinition", "LOGIN_WEBURI"));
            Connection conn = null;
            DataSet dataSet = null;
            try {
                conn = DBUtilities.getInstance().getConnection("LOADLOGINMAP");
                dataSet = RelationalAPI.getInstance().executeQuery(sq, conn);

                HashMap accountLoginWebUrlMap = new HashMap();
                HashMap loginWebUrlAccountMap = new HashMap();

                HashMap accountLoginUriMap = new HashMap();
                HashMap loginUriAccountMap = new HashMap();
                Long accountID = null;
                String loginUrl = null;
                String loginWebUrl = null;
                while (dataSet.next()) {
                    accountID = (Long) dataSet.getValue("ORG_ID");
                    loginUrl = (String) dataSet.getValue("LOGIN_URI");
                    loginWebUrl = (String) dataSet.getValue("LOGIN_WEBURI");

                    if (loginWebUrl != null && !"".equals(loginWebUrl.trim())) {
                        loginWebUrlAccountMap.put(loginWebUrl, accountID);
                        accountLoginWebUrlMap.put(accountID, loginWebUrl);
                    }

                    // Stored for every account so getAccountsWithoutLoginUrl can find the ones
                    // with a null or blank URI.
                    accountLoginUriMap.put(accountID, loginUrl);
                    if (loginUrl != null && !"".equals(loginUrl.trim())) {
                        loginUriAccountMap.put(loginUrl, accountID);
                    }
                }
                MSPCacheUtil.addToCache("ACCOUNT_LOGINWEBURL_MAP", accountLoginWebUrlMap, ACCOUNTDEF_TABLE);
                MSPCacheUtil.addToCache("LOGINWEBURL_ACCOUNT_MAP", loginWebUrlAccountMap, ACCOUNTDEF_TABLE);

                MSPCacheUtil.addToCache("ACCOUNT_LOGINURL_MAP", accountLoginUriMap, ACCOUNTDEF_TABLE);
                MSPCacheUtil.addToCache("LOGINURL_ACCOUNT_MAP", loginUriAccountMap, ACCOUNTDEF_TABLE);
            } finally {
                if (conn != null) {
                    DBUtilities.getInstance().closeConnection(conn);
                }
                if (dataSet != null) {
                    dataSet.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL for the account of a login name; an unknown login gives the plain service desk URL.
     */
    public String getAccountBasedUrl(String loginName, String domainName) throws Exception {
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.INFO, "Getting account url for :" + loginName + " and domain name : " + domainName);
        }
        Long accountId = getAccountIdForLoginName(loginName, domainName);
        return getAccountBasedUrlForAccountID(accountId);
    }

    public String getAccountBasedUrlForAccountID(Long accountId) throws Exception {
        return getAccountBasedUrlForAccountID(accountId, Boolean.valueOf(true));
    }

    public String getAccountBasedUrlForUserId(Long userId, Boolean addLoginUrl) throws Exception {
        return getAccountBasedUrlForAccountID(getRequesterAccount(userId), addLoginUrl);
    }

    public String getAccountBasedUrlForAccountID(Long accountId, Boolean addLoginUrl) throws Exception {
        String accountBasedURL = ServiceDeskUtil.getInstance().getScheme() + "://";
        String loginWebUrl = getLoginWebUrlForAccount(accountId);
        if (loginWebUrl != null) {
            accountBasedURL = accountBasedURL + loginWebUrl;
        } else {
            accountBasedURL = accountBasedURL + ServiceDeskUtil.getInstance().getSDWebUrl();
            String loginUrl = getLoginUrlForAccount(accountId);
            if (loginUrl != null && !loginUrl.equals("") && addLoginUrl) {
                accountBasedURL = accountBasedURL + "/" + loginUrl;
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.INFO, "Custom Url is " + accountBasedURL);
        }
        return accountBasedURL;
    }

    /**
     * LOGIN_URI of the login's account, or an empty string when the login has no account; with
     * several departments the first row is used.
     */
    public String getLoginUrlForLoginName(String loginName, String domainName) throws Exception {
        DataObject dataObject = getAccountDOForLoginName(loginName, domainName);
        if (!dataObject.isEmpty() && dataObject.containsTable("AccountDefinition")) {
            Row row = dataObject.getRow("AccountDefinition");
            return (String) row.get("LOGIN_URI");
        }
        return "";
    }

    /**
     * Same lookup returning ORG_ID, or null.
     */
    public Long getAccountIdForLoginName(String loginName, String domainName) throws Exception {
        DataObject dataObject = getAccountDOForLoginName(loginName, domainName);
        if (!dataObject.isEmpty() && dataObject.containsTable("AccountDefinition")) {
            Row accountRow = dataObject.getRow("AccountDefinition");
            return (Long) accountRow.get("ORG_ID");
        }
        return null;
    }

    /**
     * This method will help fetch account using loginName and domainName.
     *
     * @param loginName - LoginName.
     * @param domainName - DomainName, ignored when null.
     * @return DataObject - having values for the account for the given parameters.
     */
    public DataObject getAccountDOForLoginName(String loginName, String domainName) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("AaaLogin"));
        query.addJoin(new Join("AaaLogin", "AaaUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
        query.addJoin(new Join("AaaUser", "UserDepartment", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN));
        query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.INNER_JOIN));
        query.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        query.addJoin(new Join("AccountSiteMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL);
        if (domainName != null) {
            criteria = criteria.and(new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), domainName, QueryConstants.EQUAL));
        }
        query.setCriteria(criteria);

        query.addSelectColumn(Column.getColumn("AaaLogin", "*"));
        query.addSelectColumn(Column.getColumn("AaaUser", "*"));
        query.addSelectColumn(Column.getColumn("UserDepartment", "*"));
        query.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
        query.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
        return DataAccessUtil.getInstance().get(query);
    }

    public DataObject getAccountDefinitionDO(Long accountID) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountDefinition"));
        sql.addSelectColumn(Column.getColumn("AccountDefinition", "*"));
        Criteria criteria = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accountID, QueryConstants.EQUAL);
        sql.setCriteria(criteria);
        return DataAccessUtil.getInstance().get(sql);
    }

    /**
     * Creates, updates or deletes the account's single advisory row, then logs action code 1, 2 or
     * 3, used here for add, update and delete. Null, blank or "<br>" text deletes an existing row;
     * when none exists it returns the empty DataObject without logging. Otherwise the row takes
     * the trimmed text, the enabled flag, the current time and the current user. advisoryID
     * appears only in the log text.
     */
    public DataObject handleAdvisoryOperation(Long advisoryID, String advisory, boolean enabled, Long accID) throws Exception {
    	int action = 1;
    	boolean isEmptyAdvisory = true;
    	if(advisory == null || "".equals(advisory.trim()) || "<br>".equals(advisory)) {
    		isEmptyAdvisory = true;
    	}else {
    		isEmptyAdvisory = false;
    		advisory = advisory.trim();
    	}
    	Criteria criteria = new Criteria(new Column("AccountAdvisory","ACCOUNTID"),accID,QueryConstants.EQUAL);
    	DataObject advisoryDO = DataAccessUtil.getInstance().get("AccountAdvisory",criteria);
    	Row advisoryRow = null;
    	if(isEmptyAdvisory) {
    		if(advisoryDO.isEmpty()) {
    			return advisoryDO;
    		}
    		advisoryRow = advisoryDO.getFirstRow("AccountAdvisory");
    		advisoryDO.deleteRow(advisoryRow);
    		action = 3;
    	}else {
			boolean isAdd = true;
			if(advisoryDO.isEmpty()) {
				advisoryRow = new Row("AccountAdvisory");
				action = 1;
			}else {
				advisoryRow = advisoryDO.getFirstRow("AccountAdvisory");
				isAdd = false;
				action = 2;
			}
			advisoryRow.set("ADVISORY",advisory);
			advisoryRow.set("ISENABLED",enabled);
			advisoryRow.set("ACCOUNTID",accID);
			advisoryRow.set("CREATEDTIME",System.currentTimeMillis());
			advisoryRow.set("USERID",ServiceDeskUtil.getInstance().getUserId());
			if(isAdd) {
				advisoryDO.addRow(advisoryRow);
			}else {
				advisoryDO.updateRow(advisoryRow);
			}
    	}
		ResourcesUtil.getInstance().update(advisoryDO);
		String logMessage =  "Advisory Details :: AdvisoryId = "+advisoryID+" , AccountId = "+accID;
		if(!isEmptyAdvisory) {
			logMessage += " , Advisory Description = " + advisory+" , isEnabled = "+enabled;
		}
		addAdvisoryLogEntry(logMessage,action);
    	return advisoryDO;
    	}

    
    private void addAdvisoryLogEntry(String message,int action) throws Exception {
    	ServiceDeskUtil.getInstance().populateSystemLog("Account","Advisory",message,"",2,action);
    }

    /**
     * Adds a new advisory row and returns the ACCOUNTADVISORYID read from that row after the add.
     */
    private Long addAdvisory(String advisory, Long accId, boolean isEnabled) throws Exception {
        DataObject dObj = ResourcesUtil.getInstance().constructDataObject();
        Row row = new Row("AccountAdvisory");
        row.set("ADVISORY", advisory);
        row.set("ISENABLED", isEnabled);
        row.set("ACCOUNTID", accId);
        row.set("CREATEDTIME", System.currentTimeMillis());
        row.set("USERID", ServiceDeskUtil.getInstance().getUserId());
        dObj.addRow(row);
        ResourcesUtil.getInstance().add(dObj);
        return (Long) row.get("ACCOUNTADVISORYID");
    }

    /**
     * Returns false only when a row exists with the same text and enabled flag. Otherwise it calls
     * update and returns true, including when no row exists and there is nothing to write.
     */
    private boolean updateAdvisory(Long accID, String advisory, boolean isEnabled) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountAdvisory"));
        sql.addSelectColumn(new Column("AccountAdvisory", "*"));
        Criteria criteria = new Criteria(new Column("AccountAdvisory", "ACCOUNTID"), accID, QueryConstants.EQUAL);
        sql.setCriteria(criteria);
        DataObject dObj = ResourcesUtil.getInstance().get(sql);
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, advisory + " ::" + isEnabled);
        }
        Iterator it = dObj.getRows("AccountAdvisory");
        if (it.hasNext()) {
            Row row = (Row) it.next();
            String advisoryOld = (String) row.get("ADVISORY");
            if (!advisoryOld.equals(advisory) || isEnabled != Boolean.valueOf(row.get("ISENABLED").toString()).booleanValue()) {
                row.set("ADVISORY", advisory);
                row.set("ISENABLED", isEnabled);
                dObj.updateRow(row);
            } else {
                return false;
            }

        }
        ResourcesUtil.getInstance().update(dObj);
        return true;
    }

    private void deleteAdvisory(Long advisoryid) throws Exception {
        Criteria delCriteria = new Criteria(Column.getColumn("AccountAdvisory", "ACCOUNTID"), advisoryid, QueryConstants.EQUAL);
        ResourcesUtil.getInstance().delete(delCriteria);

    }

    /**
     * Advisory text of the account from a cached map of enabled advisories; a disabled or missing
     * advisory gives null. Only a null cache entry triggers a rebuild.
     */
    public String getAdvisoryForAccount(Long accId) throws Exception {
        List tableName = new ArrayList();
        tableName.add("AccountAdvisory");
        HashMap<Long, String> returnValue = (HashMap) MSPCacheUtil.getFromCache("ACCOUNT_ADVISORY_MAP", tableName, false);
        if (returnValue == null) {
            returnValue = createAccountAdvisoryMap();
            MSPCacheUtil.addToCache("ACCOUNT_ADVISORY_MAP", returnValue, tableName);

        }
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "Account Advisory Cache map is " + returnValue);
        }
        return returnValue.get(accId);


    }

    private HashMap createAccountAdvisoryMap() throws Exception {
        HashMap<Long, String> cacheMap = new HashMap<Long, String>();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountAdvisory"));
        Criteria cr = new Criteria(new Column("AccountAdvisory", "ISENABLED"), true, QueryConstants.EQUAL);

        sql.setCriteria(cr);
        sql.addSelectColumn(new Column("AccountAdvisory", "*"));
        Connection conn = DBUtilities.getInstance().getConnection("AccountAdvisoryMap");
        DataSet ds = null;
        try {
            ds = RelationalAPI.getInstance().executeQuery(sql, conn);
            while (ds.next()) {
                cacheMap.put(ds.getLong("ACCOUNTID"), ds.getString("ADVISORY"));
            }
        } finally {
            safeClose(conn);
            safeClose(ds);
        }

        return cacheMap;
    }

    /**
     * Packs the template's global flag and its available and selected account ids and names into
     * one JSON object inside a one-element array.
     */
    public JSONArray getAccMappingList(String module, String id, boolean isGlobalSupported, String mappingTable, String itemColumn, String accountColumn) throws Exception {
        TemplateAccountDetails accDetails = new TemplateAccountDetails(module, id, isGlobalSupported, mappingTable, itemColumn, accountColumn);
        JSONArray accountsArray = new JSONArray();
        JSONObject accountsJson = new JSONObject();
        accountsJson.put("isGlobal", accDetails.getIsGlobal());
        accountsJson.put("availableAccountIds", accDetails.getAvailableAccountIds());
        accountsJson.put("availableAccountNames", accDetails.getAvailableAccountNames());
        accountsJson.put("selectedAccountIds", accDetails.getSelectedAccountIds());
        accountsJson.put("selectedAccountNames", accDetails.getSelectedAccountNames());
        accountsArray.put(accountsJson);
        return accountsArray;
    }

    /**
     * Returns site id to label for the user's visible sites. These can be limited to accounts
     * (when element 0 is non-zero), to live sites, and to sites or accounts whose name contains
     * the search text, ignoring case. Labels are "site, account" when asked. Entries follow the
     * order of the DataObject's AccountSiteMapping rows. noOfSiteToBeFetched stops the loop once
     * that many entries are in; a limit of 0 or less still returns one.
     */
    public Map getSiteAccountList(Long[] accountId, boolean isActiveSitesAlone, Integer noOfSiteToBeFetched, String siteSearchText, boolean appendAccountName) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
        query.addJoin(new Join("AccountSiteMapping", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
        query.addJoin(new Join("AccountSiteMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
        query.addJoin(new Join("AccountSiteMapping", "SiteDefinition", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));

        Map resources = MSPThreadLocal.get();
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        boolean viewAll = false;
        try {
            // view-all flag cached in the thread-local resources
            viewAll = (Boolean) resources.get("14");
        } catch (Exception ex) {
            // not cached: the user sees all sites only without any scoped view role
            viewAll = true;
            String[] viewScope = {"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
            for (int i = 0; i < viewScope.length; i++) {
                viewAll &= !ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], userId);
            }
        }
        Vector siteList= null;
        // A null "14" cannot be unboxed, so a missing entry falls into the catch like a missing
        // map. Limited users keep their own sites (getUserSites), others every site, and that list
        // becomes the IN filter on SiteDefinition.SITEID.
        if(!viewAll) {
            siteList = getUserSites(userId);
        } else {
            siteList = new Vector<>(getAllSites().keySet());
        }

        Criteria criteria = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteList.toArray(new Long[siteList.size()]), QueryConstants.IN, false);
        if (accountId != null && accountId[0] != 0) {
            criteria = criteria.and(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accountId, QueryConstants.IN, false));
        }
        if (siteSearchText != null && !"".equals(siteSearchText.trim())) {
            // The search text goes into the LIKE pattern between * wildcards without escaping and
            // matches either the site name or the account name.
            Criteria c = new Criteria(Column.getColumn("SDOrganization", "NAME"), "*" + siteSearchText + "*", QueryConstants.LIKE, false);
            c = c.or(new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), "*" + siteSearchText + "*", QueryConstants.LIKE, false));
            criteria = criteria.and(c);
        }
        if (isActiveSitesAlone) {
            criteria = criteria.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
        }
        query.setCriteria(criteria);

        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "ACCOUNTID"));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping", "SITEID"));

        query.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
        query.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));

        query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));
        query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));

        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "The site query is:" + RelationalAPI.getInstance().getSelectSQL(query));
        }
        DataObject accSiteListDO = DataAccessUtil.getInstance().get(query);

        logger.log(Level.FINE, "Account site list DO : {0}", accSiteListDO);
        Map allSite = new LinkedHashMap();
        if (accSiteListDO != null) {
            int count = 1;
            String siteName = null;
            String accountName = null;
            Iterator it = accSiteListDO.getRows("AccountSiteMapping");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                // For each mapping row, the names are looked up in the same DataObject by id.
                siteName = (String) accSiteListDO.getRow("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), (Long) row.get("SITEID"), QueryConstants.EQUAL)).get("NAME");
                accountName = (String) accSiteListDO.getRow("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), (Long) row.get("ACCOUNTID"), QueryConstants.EQUAL)).get("ORG_NAME");
                if (appendAccountName) {
                    allSite.put((Long) row.get("SITEID"), siteName + ", " + accountName);
                } else {
                    allSite.put((Long) row.get("SITEID"), siteName);
                }
                if (noOfSiteToBeFetched != null) {
                    // count is 1 for the first entry, so a limit of n returns right after the n-th
                    // entry.
                    if (count >= noOfSiteToBeFetched) {
                        return allSite;
                    }
                }
                count++;
            }
            return allSite;
        }
        return allSite;
    }

    /**
     * Sites of one account as id to name, in name order. Optionally they are limited to live sites
     * and to names starting with the search text, ignoring case. Range(1, n) keeps the first n.
     */
    public Map getAllMatchingSites(Long accId, boolean isActiveSitesAlone, Integer noOfSiteToBeFetched, String siteSearchText) throws Exception {
        Map allSite = new LinkedHashMap();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
        sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
        sq.addJoin(new Join("SiteDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
        sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
        Criteria cri = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL);
        if (isActiveSitesAlone) {
            cri = cri.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
        }
        if (siteSearchText != null && !"".equals(siteSearchText.trim())) {
            cri = cri.and(new Criteria(Column.getColumn("SDOrganization", "NAME"), siteSearchText, QueryConstants.STARTS_WITH, false));
        }
        sq.setCriteria(cri);
        if (noOfSiteToBeFetched != null) {
            sq.setRange(new Range(1, noOfSiteToBeFetched));
        }
        DataObject doWO = DataAccessUtil.getInstance().get(sq);
        Iterator it = doWO.getRows("SDOrganization");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            allSite.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
        }
        return allSite;
    }

    /**
     * Sets the thread's account entry "1" to the id text; the thread-local map must already exist.
     */
    public void setThreadLocalAccount(Long accountid) {
        HashMap map = MSPThreadLocal.get();
        map.put("1", accountid.toString());
        MSPThreadLocal.set(map);
    }

    
    /**
     * Replaces the thread-local map with a new one for this request. It holds "15" the request,
     * "1" the account id, "10" the class name, "11" whether the user is SDAdmin, "12" the
     * parameters when given, "13" the user's account ids, and "14" true only when the user holds
     * none of the four view-scoped roles. The map is installed only at the end, so the account
     * list and role checks run with whatever map the thread had before.
     */
    public void setDetailsInThreadLocal(HttpServletRequest request, String persistentAccountId, String className, Map paramsMap,Long userId) throws Exception
    {
        HashMap map = new HashMap();
        map.put("15", request);
        map.put("1", persistentAccountId);
        map.put("10", className);
        map.put("11", ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"));
        if(paramsMap != null)
        {
            map.put("12", paramsMap);            
        }
        map.put("13", getUserAccounts(userId));
		boolean viewAll = true;
		String[] viewScope = new String[] { "ViewScopedReq","ViewQueueReq","ViewAssociatedAccountData","ViewAssociatedSiteData" };
		for(int i = 0; i < viewScope.length; i++)
		{ 
			viewAll = viewAll & !ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i]);
		}
		map.put("14", viewAll);
        MSPThreadLocal.set(map);
    }

    
    /**
     * True when the template has no account mapping (the left join then gives a null TEMPLATEID)
     * or is mapped to this account. The first result row decides, and both the DataSet and the
     * connection are closed in finally.
     */
    public boolean isTemplateAssociated(long templateID, long accountID) throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
		String[] baseTableColumns = { "TEMPLATEID" };
		String[] referencedTableColumns = baseTableColumns;
		Join templateJoin = new Join("RequestTemplate_List","ReqtempAccountMapping",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
		Connection conn = null;
		DataSet ds = null;
		try
		{
			sql.addSelectColumn(Column.getColumn("RequestTemplate_List", "*"));
			sql.addJoin(templateJoin);
			Criteria cri = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), templateID, QueryConstants.EQUAL);
			cri = cri.and(new Criteria(Column.getColumn("ReqtempAccountMapping", "TEMPLATEID"), null, QueryConstants.EQUAL));
			Criteria cri1 = new Criteria(
					Column.getColumn("ReqtempAccountMapping", "TEMPLATEID"), templateID, QueryConstants.EQUAL);
			cri1 = cri1.and(new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), accountID, QueryConstants.EQUAL));
			cri = cri.or(cri1);

			sql.setCriteria(cri);
			
			if(logger.isLoggable(Level.FINE))
			{
				logger.log(Level.FINE, "The query to be executed is:{0}", new Object[]{com.adventnet.db.api.RelationalAPI.getInstance().getSelectSQL(sql)});
			}
			
			conn = DBUtilities.getInstance().getConnection("TemplateAccount Association check from AccountUtil");
			ds = RelationalAPI.getInstance().executeQuery(sql, conn);
			return ds.next();
		}
		finally
		{
			AccountUtil.safeClose(ds);
			AccountUtil.safeClose(conn);
		}
	}

    /**
     * Fetches the account to which the change belongs.
     */
    public Long getAccountForChange(Long changeId) throws Exception
	{
		Long accountId = null;

		SelectQuery sql = new SelectQueryImpl(Table.getTable("ChangeDetails"));
		Join accountJoin = new Join("ChangeDetails", "AccountSiteMapping", new String[] { "SITEID" }, new String[] { "SITEID" }, Join.INNER_JOIN);

		sql.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
		sql.addJoin(accountJoin);
		Criteria cri = new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), changeId, QueryConstants.EQUAL);
		sql.setCriteria(cri);

		logger.log(Level.FINE, "Query to be executed for retrieving account id for change:{0}", new Object[]{com.adventnet.db.api.RelationalAPI.getInstance().getSelectSQL(sql)});
		DataObject accChangeDO = DataAccessUtil.getInstance().get(sql);
		if (accChangeDO != null && !accChangeDO.isEmpty())
		{
			// ChangeDetails has a single SITEID, so the first mapping row gives the change's
			// account.
			Row row = accChangeDO.getFirstRow("AccountSiteMapping");
			accountId = (Long) row.get("ACCOUNTID");
		}
		// Stays null when the query returns no DataObject or no rows.
		return accountId;
	}

    /**
     * True when the category has a mapping to this account or a null ACCOUNTID; with the left
     * join, a category with no mapping row also shows a null ACCOUNTID. Otherwise false, including
     * for an unknown category id.
     */
    public boolean checkCategoryAccountAssociation(Long accountId, Long catId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("CategoryDefinition"));
		query.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping", new String[] { "CATEGORYID" }, new String[] { "CATEGORYID" }, Join.LEFT_JOIN));
		Criteria finalCrit = new Criteria(Column.getColumn("CategoryDefinition", "CATEGORYID"), catId, QueryConstants.EQUAL);
		Criteria criteria = new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
		criteria = criteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), null, QueryConstants.EQUAL));
		finalCrit = finalCrit.and(criteria);
		query.setCriteria(finalCrit);
		query.addSelectColumn(Column.getColumn("CategoryAccountMapping", "*"));
		query.addSelectColumn(Column.getColumn("CategoryDefinition", "*"));
		DataObject dObj = DataAccessUtil.getInstance().get(query);
		if (!dObj.isEmpty())
		{
			return true;
		}
		return false;
	}

    /**
     * Finds the site by account and site name. When it is missing, the method gets or creates the
     * account with siteName as its default site name, so a new account's default site already is
     * the wanted site. It then looks again, and creates a site only when the account existed
     * without it. Example: a new account "Acme" with site "North" ends with North as its default
     * site.
     */
    public Long getOrCreateSite(String siteName, String accountName) throws Exception
	{
		Long siteId = getSiteId(accountName, siteName);
		if(siteId == null)
		{
			Long accountID = getOrCreateAccount(accountName, siteName);
			siteId = getSiteId(accountName, siteName);
			if(siteId == null)
			{
				siteId = createSite(siteName, accountID);
			}
		}
		return siteId;
	}

    /**
     * Parses entry "1" of the thread-local map; a missing entry throws NumberFormatException.
     */
    @Override
    public Long getThreadLocalAccount() {
      return Long.valueOf((String) MSPThreadLocal.get().get("1"));
    }

    /**
     * Returns false for non-numeric text (the exception is printed) and for an id with no account
     * name. It also returns false when isUserPermittedForAccount, with forAllSites false, fails.
     * Denials log the user's accounts.
     */
    public boolean isUserAuthorizedForAccount(String account) {
      try {
        Long accountId = Long.valueOf(account);
        if (getAccountName(accountId) == null) {
          logger.info("Invalid account id");
          return false;
        } 
        if (isUserPermittedForAccount(accountId, null, false))
          return true; 
      } catch (Exception e) {
        e.printStackTrace();
      } 
      try {
        logger.log(Level.INFO, "User is authorized only for these accounts {0}", getUserAccounts(ServiceDeskUtil.getInstance().getUserId()));
      } catch (Exception e) {
        e.printStackTrace();
      } 
      return false;
    }

    /**
     * Per-product memo of the base field list, kept on this instance. Attribute names added in
     * getAccountFields go into the same stored set, so they stay there for later calls.
     */
    private HashMap<String,HashSet> fieldMap = new HashMap<>();

    /**
     * Returns account field names for a product in the order added. There are twelve base names;
     * for the two product names in the first check, only those. Other products also get four more
     * names, plus every attribute name of the account CI type that does not contain "CI_".
     */
    public HashSet getAccountFields(String productName) throws Exception{        
        logger.log(Level.INFO, "Inside getAccountFields()");
        boolean isIncluded = true;
        if("ZohoInvoice".equals(productName) || "ZohoBooks".equals(productName)){
          isIncluded = false;
        }
        LinkedHashSet<String> accountFields = new LinkedHashSet();
        // A product seen before reuses its stored set instead of rebuilding the base names.
        if(fieldMap.containsKey(productName)){
          accountFields = (LinkedHashSet) fieldMap.get(productName);
        }
        else{
            accountFields.add("Account Name");
            accountFields.add("Description");
            accountFields.add("DoorNumber");
            accountFields.add("Street");
            accountFields.add("City");
            accountFields.add("State");
            accountFields.add("Country");
            accountFields.add("EmailId");
            accountFields.add("Landline");
            accountFields.add("Fax");
            accountFields.add("PostalCode");
            accountFields.add("WebUrl");

            if(isIncluded){
                accountFields.add("SupportMailAddress");
                accountFields.add("DefaultSiteName");
                accountFields.add("BusinessImpact");
                accountFields.add("Landmark");
            }
            fieldMap.put(productName, accountFields);
        }
        
        // Attribute names are read again on every call and added to the returned set; names
        // containing "CI_" are left out.
        if(isIncluded){
            MSPCMDBUtil cmdbUtil = MSPCMDBUtil.getInstance();
            String ciTypeId = cmdbUtil.getCITypeId(cmdbUtil.getEditedCIType("Account")).toString();
            HashMap attributeMap= (HashMap)MSPCMDBUtil.getInstance().getAttributeMap(new Long(ciTypeId));

            if(attributeMap!=null && !attributeMap.isEmpty()){
                Iterator attrItr=attributeMap.keySet().iterator();
                while(attrItr.hasNext()){
                    String att=attrItr.next().toString();
                    if(!att.contains("CI_")){
                        accountFields.add(att);
                    }                
                }
            }
        }
        return accountFields;
    }

    /**
     * Strips the "CI_AccountCI_" prefix and asks CMDBUtil for the column's data type; only
     * "DateTime" gives true. A shorter string or any lookup failure gives false.
     */
    public boolean isDateField(String att){
        try{
            String accountCI = "CI_AccountCI_";
            String columnName = att.substring(accountCI.length());
            String dataType = CMDBUtil.getInstance().getDataTypeIdFromAttributes(columnName);
            if(!("DateTime".equals(dataType))){
                return false;
            }
            return true;
        }
        catch(Exception e){
            return false;
        }
    }

    
    /**
     * Returns {"id", "name"} for the account. The name comes from the cached map; when that gives
     * null, empty or "null", every AccountDefinition row is scanned for the id. A null id returns
     * null, and an id with no row keeps the name as found.
     */
    public  JSONObject getAccountJSON(Long accId) throws Exception {
      JSONObject accJSON = null;
      if (accId != null) {
          accJSON = new JSONObject();
          String accName = (String)getAllAccounts_ReadOnly().get(accId);
          if (accName == null || "".equals(accName) || "null".equals(accName)) {
            SelectQueryImpl query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
            query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
            query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));
            DataObject dObject = DataAccessUtil.getInstance().get(query);
            Iterator accountRows = dObject.getRows("AccountDefinition");
            Long accountId = null;
            Row accountRow = null;
            while (accountRows.hasNext()) {
                accountRow = (Row)accountRows.next();
                accountId = (Long)accountRow.get("ORG_ID");
                if (!accId.equals(accountId))
                  continue;
                accName = (String)accountRow.get("ORG_NAME");
                break;
            } 
          } 
          accJSON.put("id", accId);
          accJSON.put("name", accName);
      } 
      return accJSON;
    }

    
    public  JSONArray getSiteJSONForAccount(Long accId) throws Exception {
      return getSiteJSONForAccount(accId, false);
    }

    
    public  JSONArray getSiteJSONForAccount(Long accId, boolean isActiveSitesAlone) throws Exception {
      return getSiteJSONForAccount(new Long[] { accId }, isActiveSitesAlone, null, null, false);
    }

    
    /**
     * The site list from getSiteAccountList, turned into [{"id": site id text, "name": label}] in
     * the same order.
     */
    public  JSONArray getSiteJSONForAccount(Long[] accId, boolean isActiveSitesAlone, Integer noOfSiteToBeFetched, String siteSearchText, boolean appendAccountName) throws Exception {
      JSONArray siteJSON = new JSONArray();
      Map siteMap = getSiteAccountList(accId, isActiveSitesAlone, noOfSiteToBeFetched, siteSearchText, appendAccountName);
      Iterator siteIter = siteMap.keySet().iterator();
      while (siteIter.hasNext()) {
        Long siteId = (Long)siteIter.next();
        String siteName = (String)siteMap.get(siteId);
        JSONObject json = new JSONObject();
        json.put("id", siteId.toString());
        json.put("name", siteName);
        siteJSON.put(json);
      } 
      return siteJSON;
    }

    
    /**
     * Two label sets for the request account tab, built fresh on each call. "Default" is a fixed
     * list of built-in labels. "Additional" is every account CI attribute name without "CI_",
     * minus "Business Impact", which is already a default label.
     */
    public HashMap getAccountFieldsForRequest() throws Exception {
      logger.log(Level.INFO, "Inside getAccountFieldsForRequest()");
      HashSet<String> accountFields = new HashSet<>();
      HashMap<String,HashSet> accFieldMap = new HashMap<>();
      logger.log(Level.INFO, "Inside getAccountFields()");
      accountFields.add("Login URI");
      accountFields.add("Login Web URL");
      accountFields.add("Account Managers");
      accountFields.add("Attachments");
      accountFields.add("Description");
      accountFields.add("Door Number");
      accountFields.add("Street");
      accountFields.add("City");
      accountFields.add("State");
      accountFields.add("Country");
      accountFields.add("Email");
      accountFields.add("Phone No.");
      accountFields.add("Fax");
      accountFields.add("Postal Code");
      accountFields.add("Web URL");
      accountFields.add("Support Email");
      accountFields.add("Business Impact");
      accountFields.add("Landmark");
      accountFields.add("Sender Name");
      HashSet<String> accountAdditionalFields = new HashSet<>();
      MSPCMDBUtil cmdbUtil = MSPCMDBUtil.getInstance();
      String ciTypeId = cmdbUtil.getCITypeId(cmdbUtil.getEditedCIType("Account")).toString();
      HashMap attributeMap = (HashMap)MSPCMDBUtil.getInstance().getAttributeMap(new Long(ciTypeId));
      if (attributeMap != null && !attributeMap.isEmpty()) {
          Iterator attrItr = attributeMap.keySet().iterator();
          while (attrItr.hasNext()) {
              String att = attrItr.next().toString();
              if (att.contains("CI_"))
                continue;
              accountAdditionalFields.add(att);
          } 
      } 
      accountAdditionalFields.remove("Business Impact");
      accFieldMap.put("Default", accountFields);
      accFieldMap.put("Additional", accountAdditionalFields);
      return accFieldMap;
    }

    
    /**
     * Saves which account fields the request tab shows. Labels become stored names, every
     * configured row not in the new list is deleted, and rows are added for names not already
     * configured; empty names are skipped. Example: configured {City, Fax} and new [City, Email]
     * delete Fax and add EmailId.
     */
    public void saveAccFieldsForRequest(String[] fields) throws Exception {
      logger.log(Level.INFO, "Inside saveAccFieldsForRequest");
      String[] internalFields = new String[fields.length];
      internalFields = getinternalFieldsNameArray(fields);
      Criteria delCriteria = new Criteria(Column.getColumn("AccountDetailsConf", "FIELDNAME"), internalFields, QueryConstants.NOT_IN);
      ResourcesUtil.getInstance().delete(delCriteria);
      HashSet fieldSet = new HashSet(Arrays.asList(internalFields));
      LinkedHashSet confFields = getConfiguredAccFieldsForRequest();
      fieldSet.removeAll(confFields);
      DataObject addReqAccDetailsdO = DataAccessUtil.getInstance().constructDataObject();
      Iterator itr = fieldSet.iterator();
      while (itr.hasNext()) {
          String field = itr.next().toString();
          if (field.isEmpty())
            continue; 
          Row field_row = new Row("AccountDetailsConf");
          field_row.set("FIELDNAME", field);
          addReqAccDetailsdO.addRow(field_row);
      } 
      ResourcesUtil.getInstance().add(addReqAccDetailsdO);
    }

    
    /**
     * Label to stored name for each entry, keeping labels without a mapping as they are; same
     * length and order as the input.
     */
    private String[] getinternalFieldsNameArray(String[] fields) throws Exception {
      String[] internalFields = new String[fields.length];
      for (int i = 0; i < fields.length; i++) {
          if (ACCOUNT_FIELDS_INTERNAL_NAME_MAP.containsKey(fields[i])) {
            internalFields[i] = ACCOUNT_FIELDS_INTERNAL_NAME_MAP.get(fields[i]).toString();
            continue;
          } 
          internalFields[i] = fields[i];
      } 
      return internalFields;
    }

    
    /**
     * Starts from all four sections of the account's details and removes every available field
     * label not configured for display. It then adds account managers and the attachments
     * placeholder when they are configured. Configured names are turned into labels first so they
     * compare with the section keys. Example: with only Email configured, City is removed from
     * Address and Email stays in ContactInfo.
     */
    public  LinkedHashMap getFormattedAccDetailsforRequest(Long accountId) throws Exception {
      LinkedHashMap accountDetailsMap = new LinkedHashMap();
      LinkedHashMap defaultFields = new LinkedHashMap();
      LinkedHashMap address = new LinkedHashMap();
      LinkedHashMap contact = new LinkedHashMap();
      LinkedHashMap additional = new LinkedHashMap();
      LinkedHashMap accDetails = getAccountDetailsinMapForRequest(accountId);
      defaultFields = (LinkedHashMap)accDetails.get("DefaultDetails");
      address = (LinkedHashMap)accDetails.get("Address");
      contact = (LinkedHashMap)accDetails.get("ContactInfo");
      additional = (LinkedHashMap)accDetails.get("Additional");
      HashMap allFields = getInstance().getAccountFieldsForRequest();
      HashSet<String> accountFields = new HashSet<>();
      accountFields = (HashSet) allFields.get("Default");
      // The Default set from getAccountFieldsForRequest is new on each call, so adding the
      // Additional labels to it changes nothing shared.
      accountFields.addAll((HashSet<String>)allFields.get("Additional"));
      LinkedHashSet accFields = getConfAccFldsDispNameForRequest();
      // What remains after removing the configured labels is the set of labels to hide.
      accountFields.removeAll(accFields);
      Iterator itr1 = accountFields.iterator();
      while (itr1.hasNext()) {
          String field = itr1.next().toString();
          if (defaultFields != null && defaultFields.containsKey(field)) {
            defaultFields.remove(field);
            continue;
          } 
          if (address != null && address.containsKey(field)) {
            address.remove(field);
            continue;
          } 
          if (contact != null && contact.containsKey(field)) {
            contact.remove(field);
            continue;
          } 
          if (additional == null || !additional.containsKey(field))
            continue; 
          additional.remove(field);
      } 
      if (accFields.contains("Account Managers")) {
          Hashtable accManagers = getInstance().getAccManagersForAccount(accountId);
          String mgrNames = "-";
          if (!accManagers.isEmpty()) {
              Iterator accmgrs = accManagers.keySet().iterator();
              while (accmgrs.hasNext()) {
                  Long reqId = (Long)accmgrs.next();
                  ArrayList userDetails = (ArrayList)accManagers.get(reqId);
                  String userName = (String)userDetails.get(0);
                  if (userName == null)
                    continue; 
                  if ("-".equals(mgrNames)) {
                    mgrNames = userName;
                    continue;
                  } 
                  // Managers are prepended as in getAccountDetailsForRequest, so the last one read
                  // comes first.
                  mgrNames = userName + "," + mgrNames;
              } 
          } 
          defaultFields.put("Account Managers", mgrNames);
      } 
      if (accFields.contains("Attachments"))
          defaultFields.put("Attachments", "<div id='displayAttachments'></div>"); 
      accountDetailsMap.put("DefaultDetails", defaultFields);
      accountDetailsMap.put("Address", address);
      accountDetailsMap.put("Additional", additional);
      accountDetailsMap.put("ContactInfo", contact);
      logger.log(Level.FINE, "accountDetailsMap:::{0}", accountDetailsMap);
      return accountDetailsMap;
    }

    static{
        // Tables tied to the per-account attachment cache entries.
        ACCOUNTATTAHCMENTSTABLES.add("AccountDefinition");
        ACCOUNTATTAHCMENTSTABLES.add("SDOrganization");
        ACCOUNTATTAHCMENTSTABLES.add("SDeskAttachment");
    }

    /**
     * Builds four ordered sections for one account. DefaultDetails holds description, login URIs,
     * support address, sender and business impact; the others are Address, ContactInfo and
     * Additional CI attributes. A section stays empty when its rows are missing, and with no
     * SDOrganization row the result has no sections at all.
     */
    public LinkedHashMap getAccountDetailsinMapForRequest(Long accountId) throws Exception {
        LinkedHashMap accountDetailsMap = new LinkedHashMap();
        DataObject accDetailsDO = getAccountDetails(accountId, true);

        if(!accDetailsDO.isEmpty() && accDetailsDO.containsTable("SDOrganization")) {
            Row r_org = accDetailsDO.getRow("SDOrganization");
            LinkedHashMap<String, String> defDetails = new LinkedHashMap<>();
            defDetails.put("Description", (String) r_org.get("DESCRIPTION"));
            accountDetailsMap.put("DefaultDetails", defDetails);

            LinkedHashMap<String, String> addressMap = new LinkedHashMap<>();
            LinkedHashMap<String, String> contactMap = new LinkedHashMap<>();
            LinkedHashMap<String, String> addFieldMap = new LinkedHashMap<>();
            accountDetailsMap.put("Address", addressMap);
            accountDetailsMap.put("ContactInfo", contactMap);
            accountDetailsMap.put("Additional", addFieldMap);

            //adding address details
            if (accDetailsDO.containsTable("AaaPostalAddress")) {
                // Rows are followed through the joins: organization to its address link, then link
                // to the address row.
                Row r_postal = accDetailsDO.getRow("SDOrgPostalAddr", r_org);
                if (r_postal != null) {
                    Row r_address = accDetailsDO.getRow("AaaPostalAddress", r_postal);
                    addressMap.put("Door Number", (String) r_address.get("DOOR_NO"));
                    addressMap.put("Street", (String) r_address.get("STREET"));
                    addressMap.put("City", (String) r_address.get("CITY"));
                    addressMap.put("Landmark", (String) r_address.get("LANDMARK"));
                    addressMap.put("Postal Code", (String) r_address.get("POSTALCODE"));
                    addressMap.put("State", (String) r_address.get("STATE"));
                    addressMap.put("Country", (String) r_address.get("COUNTRY"));
                }
            }

            //adding contact details
            if (accDetailsDO.containsTable("AaaContactInfo")) {
                Row r_orgContact = accDetailsDO.getRow("SDOrgContactInfo", r_org);
                if (r_orgContact != null) {
                    Row r_contact = accDetailsDO.getRow("AaaContactInfo", r_orgContact);
                    contactMap.put("Email", (String) r_contact.get("EMAILID"));
                    contactMap.put("Phone No.", (String) r_contact.get("LANDLINE"));
                    contactMap.put("Fax", (String) r_contact.get("FAX"));
                    contactMap.put("Web URL", (String) r_contact.get("WEB_URL"));
                }
            }

            //adding account definition details
            Row mspRow = null;
            if (accDetailsDO.containsTable("AccountDefinition")) {
                // Login and support values come from the account row matched to this organization.
                mspRow = accDetailsDO.getRow("AccountDefinition", r_org);
                defDetails.put("Login URI", (String) mspRow.get("LOGIN_URI"));
                defDetails.put("Login Web URL", (String) mspRow.get("LOGIN_WEBURI"));
                defDetails.put("Support Email", (String) mspRow.get("SUPPORT_EMAIL"));
                defDetails.put("Sender Name", (String) mspRow.get("SENDERNAME"));
            }

            //adding business impact
            Row ciRow = accDetailsDO.getRow("CI", mspRow);
            // Business impact is set only when BaseElement rows were joined; no impact row gives
            // "-".
            if (accDetailsDO.containsTable("BaseElement")) {
                Row baseElement = accDetailsDO.getRow("BaseElement", ciRow);
                Row impactId = accDetailsDO.getRow("ImpactDefinition", baseElement);

                if (impactId != null) {
                    defDetails.put("Business Impact", impactId.get("NAME").toString());
                } else {
                    defDetails.put("Business Impact", "-");
                }
            }

            //adding additional fields
            if (accDetailsDO.containsTable("Attributes")) {
                // Additional values are read only when the CI's type has attribute rows. Each
                // value comes from the AccountCI row matched to the CI, formatted for DateTime,
                // and "-" when missing.
                Row ciTypeAttrRow = accDetailsDO.getRow("CITypeAttribute", ciRow);
                if (ciTypeAttrRow != null) {
                    Iterator it = accDetailsDO.getRows("Attributes");
                    while (it.hasNext()) {
                        Row r_attr = (Row) it.next();
                        Object value = accDetailsDO.getValue("AccountCI", (String) r_attr.get("COLUMNNAME"), ciRow);
                        if(value !=null){//No I18N
                            Integer dataType= (Integer) r_attr.get("DATATYPEID");//No I18N
                            String columnType= (String) accDetailsDO.getValue("Datatype", "DATATYPE",new Criteria(Column.getColumn("Attributes", "DATATYPEID"), dataType, QueryConstants.EQUAL));//No I18N
                            if("DateTime".equals(columnType)){//No I18N                        
                                String valueStr = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), new Long(value + ""),"-");//No I18N
                                addFieldMap.put((String) r_attr.get("ATTRIBUTE"), valueStr);
                            }
                            else{
                                addFieldMap.put((String) r_attr.get("ATTRIBUTE"), value.toString());
                            }
                        }
                        else{
                            addFieldMap.put((String) r_attr.get("ATTRIBUTE"),"-");
                        }
                    }
                }
            }
        }

        return accountDetailsMap;
    }

    /**
     * Configured stored names turned into display labels, in configured order; names without a
     * mapping stay unchanged.
     */
    public LinkedHashSet getConfAccFldsDispNameForRequest() throws Exception
    {
        LinkedHashSet confFields = getConfiguredAccFieldsForRequest();
        LinkedHashSet dispFieldName = new LinkedHashSet();
        Iterator itr = confFields.iterator();
        String fieldName = null;
        while(itr.hasNext())
        {
            fieldName = (String)itr.next();
            if (ACCOUNT_FIELDS_DISPLAY_NAME_MAP.containsKey(fieldName))
            {
                fieldName = ACCOUNT_FIELDS_DISPLAY_NAME_MAP.get(fieldName).toString();
            }
            dispFieldName.add(fieldName);
        }
        return dispFieldName;
    }

    static{
        // Tables tied to the per-account request detail cache.
        ACCOUNTDETAILS_REQUEST_TABLES.add("AccountDefinition");
        ACCOUNTDETAILS_REQUEST_TABLES.add("SDOrganization");
        ACCOUNTDETAILS_REQUEST_TABLES.add("SDOrgContactInfo");
        ACCOUNTDETAILS_REQUEST_TABLES.add("AaaContactInfo");
        ACCOUNTDETAILS_REQUEST_TABLES.add("CITypeAttribute");
        ACCOUNTDETAILS_REQUEST_TABLES.add("AaaAuthorizedRole");
        ACCOUNTDETAILS_REQUEST_TABLES.add("Attributes");
        ACCOUNTDETAILS_REQUEST_TABLES.add("AccountCI");
    }

    static{
        ACCOUNTTAB_CONFIGURED_FIELDS_TABLES.add("AccountDetailsConf");
    }

    /**
     * Stored field names in table order, cached under ACCOUNTTAB_CONFIGURED_FIELDS. An empty set
     * is cached too, since only null triggers a read.
     */
    public LinkedHashSet getConfiguredAccFieldsForRequest() throws Exception
    {
        LinkedHashSet confFields = (LinkedHashSet) MSPCacheUtil.getFromCache("ACCOUNTTAB_CONFIGURED_FIELDS",ACCOUNTTAB_CONFIGURED_FIELDS_TABLES, true);
        if(confFields==null){
            confFields = new LinkedHashSet();
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountDetailsConf"));
            sql.addSelectColumn(Column.getColumn("AccountDetailsConf", "*"));//No I18N
            DataObject accDetails = DataAccessUtil.getInstance().get(sql);
            Row fieldRow = null;
            String fieldName = null;
            Iterator fieldRows = accDetails.getRows("AccountDetailsConf");//No I18N
            while (fieldRows.hasNext())
            {
                fieldRow = (Row) fieldRows.next();
                fieldName = (String) fieldRow.get("FIELDNAME");//No I18N
                confFields.add(fieldName);
            }
            MSPCacheUtil.addToCache("ACCOUNTTAB_CONFIGURED_FIELDS", confFields , ACCOUNTTAB_CONFIGURED_FIELDS_TABLES);
        }
        return confFields;

    }

    static
    {
        TECH_ACCOUNTS_TABLES.add("UserSiteMapping");
        TECH_ACCOUNTS_TABLES.add("AccountDefinition");
        ACCOUNTDEF_TABLE.add("AccountDefinition");
    }

    static
    {
        // Each label maps to one stored name and the next block holds the exact reverse, so a
        // round trip returns the same label.
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Login URI", "LoginURL");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Login Web URL", "LoginWebURL");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Account Managers", "AccountManagers");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Door Number", "DoorNumber");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Email", "EmailId");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Postal Code", "PostalCode");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Web URL", "WebURL");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Support E-mail", "SupportMailAddress");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Business Impact", "BusinessImpact");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Phone No.", "Landline");//No I18N

        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("LoginURL", "Login URI");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("LoginWebURL", "Login Web URL");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("AccountManagers", "Account Managers");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("DoorNumber", "Door Number");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("EmailId", "Email");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("PostalCode", "Postal Code");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("WebURL", "Web URL");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("SupportMailAddress", "Support E-mail");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("BusinessImpact", "Business Impact");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("Landline", "Phone No.");//No I18N
    }

    
    /**
     * Maps the new user group to every announcement and every solution marked for association with
     * all accounts, with one add per mapping row.
     */
    public void createAssociationforAccount(Long usergroupId, Long accountId) throws Exception
    {
        Long[] announceIds = null;
        Long moduleId = MSPDeskUtil.getInstance().getMSPModuleId("Announcement");//No I18N
        announceIds = getAllAccountAssociationIds(moduleId);
        if (announceIds != null)
        {
            for (int i = 0, length = announceIds.length; i < length; i++)
            {
                createAccountAnnouncementMapping(announceIds[i], usergroupId);
            }
        }

        Long[] solIds = null;
        moduleId = MSPDeskUtil.getInstance().getMSPModuleId("Solution");//No I18N
        solIds = getAllAccountAssociationIds(moduleId);
        if (solIds != null)
        {
            for (int i = 0, length = solIds.length; i < length; i++)
            {
                createAccountSolutionMapping(solIds[i], usergroupId);
            }
        }
    }

    /**
     * IDs of the AssociateToAllAccounts rows for the module. A size of -1 returns null, which the
     * caller checks before looping.
     */
    public Long[] getAllAccountAssociationIds(Long moduleId) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("AssociateToAllAccounts"));
        Column cc = Column.getColumn("AssociateToAllAccounts", "*");//No I18N
        sqImpl.addSelectColumn(cc);
        Criteria cri = new Criteria(Column.getColumn("AssociateToAllAccounts", "MODULEID"), moduleId, QueryConstants.EQUAL);//No I18N
        sqImpl.setCriteria(cri);
        DataObject dObj = DataAccessUtil.getInstance().get(sqImpl);
        int sz = dObj.size("AssociateToAllAccounts");//No I18N
        Long[] assModArr = null;
        if (sz != -1)
        {
            assModArr = new Long[sz];
            int i = 0;
            for (Iterator itr = dObj.getRows("AssociateToAllAccounts"); itr.hasNext(); i++)//No I18N
            {
                Row row = (Row) itr.next();
                assModArr[i] = new Long(row.get("ID").toString());//No I18N
            }

        }
        return assModArr;
    }

    /**
     * Writes one AnnouncementUGMapping row per call.
     */
    public void createAccountAnnouncementMapping(Long announceId, Long userGroupId) throws Exception
    {
        Row announceUgMapp_row = new Row("AnnouncementUGMapping");//No I18N
        announceUgMapp_row.set("ANNOUNCEID", announceId);//No I18N
        announceUgMapp_row.set("USERGROUPID", userGroupId);//No I18N
        DataObject annUgDo = DataAccessUtil.getInstance().constructDataObject();
        annUgDo.addRow(announceUgMapp_row);
        DataAccessUtil.getInstance().add(annUgDo);
    }

    /**
     * Writes one SolutionUGMapping row per call.
     */
    public void createAccountSolutionMapping(Long solId, Long userGroupId) throws Exception
    {
        Row solUgMapp_row = new Row("SolutionUGMapping");//No I18N
        solUgMapp_row.set("SOLUTIONID", solId);//No I18N
        solUgMapp_row.set("USERGROUPID", userGroupId);//No I18N
        DataObject solAccDO = DataAccessUtil.getInstance().constructDataObject();
        solAccDO.addRow(solUgMapp_row);
        DataAccessUtil.getInstance().add(solAccDO);
    }

    /**
     * Puts the account CI's attribute layout on the request. When neither CI id nor account id is
     * known, only the attribute definitions are used. Otherwise it uses definitions with values
     * for the CI, found from the account when needed, plus its instance attributes. When any
     * attributes exist, it also sets formNameVsDBColumns, merged from the fourth element of each
     * entry.
     */
    public void setCIInfoPropsInRequest(HttpServletRequest request, String ciTypeId, String accountID, Long ciId) throws Exception
    {
        Vector ciInfo = new Vector();
        if(ciId==null && (accountID==null || "".equals(accountID)))//No I18N
        {
           ciInfo = MSPCMDBUtil.getInstance().getCITypeAttributes(new Long(ciTypeId), request);
        }
        else
        {
            if(ciId==null)
            {
                ciId = MSPCMDBUtil.getInstance().getCIIDForAccount(new Long(accountID));
            }
            ciInfo = MSPCMDBUtil.getInstance().getCITypeAttributesWithValues(new Long(ciTypeId), request, ciId);
            updateInstanceAttributes(request,ciId);
        }
        if(ciInfo.size()>0) {
            request.setAttribute("CIInfoProp",ciInfo); //No I18N
            HashMap formNameVsDBColumns = new HashMap();
            formNameVsDBColumns.put("CI_CIName","fullName");//No I18N
            HashMap formNameVsDBColumnsReq= new HashMap();

            for(int index=0;index<ciInfo.size();index++) {
                Vector mainVec = (Vector) ciInfo.get(index);
                if(index == 0) {
                    formNameVsDBColumnsReq = MSPCMDBUtil.getInstance().getFormNameVsTableName(formNameVsDBColumns, (Vector) mainVec.get(3));
                }
                else {
                    formNameVsDBColumnsReq.putAll(MSPCMDBUtil.getInstance().getFormNameVsTableName(formNameVsDBColumns, (Vector) mainVec.get(3)));
                }
            }
            request.setAttribute("formNameVsDBColumns",formNameVsDBColumnsReq); //No I18N
        }
    }

    
    /**
     * Only reads: the CI's InstanceAttributes rows are placed on the request as CIInstanceAttrDO,
     * and nothing is written.
     */
    public void updateInstanceAttributes(HttpServletRequest request,Long ciId) throws Exception {
        SelectQueryImpl sqImpl =new SelectQueryImpl(new Table("InstanceAttributes")); //No I18N
        sqImpl.addSelectColumn(Column.getColumn("InstanceAttributes", "*"));//No I18N
        Criteria criteria = new Criteria(Column.getColumn("InstanceAttributes","CIID"),ciId,QueryConstants.EQUAL);//No I18N
        sqImpl.setCriteria(criteria);
        DataObject CIInstanceAttrDO=DataAccessUtil.getInstance().get(sqImpl);
        request.setAttribute("CIInstanceAttrDO",CIInstanceAttrDO); //No I18N
    }

    
    /**
     * Sets ISENABLED on the advisory with this id and writes the change.
     */
    public void saveAdvisoryStatus(Long advID, boolean isEnabled) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountAdvisory"));//No I18N
        sql.addSelectColumn(new Column("AccountAdvisory", "*"));//No I18N
        Criteria criteria = new Criteria(new Column("AccountAdvisory", "ACCOUNTADVISORYID"), advID, QueryConstants.EQUAL);//No I18N
        sql.setCriteria(criteria);
        DataObject dObj = ResourcesUtil.getInstance().get(sql);
        Row row = dObj.getRow("AccountAdvisory");//No I18N
        row.set("ISENABLED", Boolean.valueOf(isEnabled));//No I18N
        dObj.updateRow(row);
        ResourcesUtil.getInstance().update(dObj);
    }

    
    /**
     * One account per CI id, in input order; a non-numeric id throws NumberFormatException.
     */
    public List getAccsforciids(String[] ciids) throws Exception
    { //Fetching the account ids for the respective ciids
        List selectedciids = Arrays.asList(ciids);
        List<Long> selectedaccounts = new ArrayList< > (selectedciids.size());
        for (int i=0; i < selectedciids.size(); i++)
        { 
            String tempciid = (String) selectedciids.get(i);
            Long templongciid = new Long(tempciid);
            Long selaccId = MSPCMDBUtil.getInstance().getAccountForCI(templongciid);
            selectedaccounts.add(selaccId);
        }
        return selectedaccounts;
    }

    
    /**
     * Permitted unless the template is mapped to accounts and none of them is among the user's
     * accounts. A null user, a null or "null" template id, or no mapping list all count as
     * permitted.
     */
    public boolean isUserPermittedForChangeTemplate(Long userId, String templateId) throws Exception{
        boolean isUserPermitted = true;
        if (userId != null && templateId != null && !NULL.equals(templateId)) {
            ArrayList accountsList = getUserAccounts(userId);
            ArrayList changeTempAccounts = MSPDeskUtil.getInstance().getAccountsForTemplate(Long.parseLong(templateId), "CHANGE");
            if (changeTempAccounts != null) {
                changeTempAccounts.retainAll(accountsList);
                if (changeTempAccounts.size() == 0) {
                    isUserPermitted = false;
                }
            }
        }
        return isUserPermitted;
    }

    
    /**
     * True only when the site's account in the live-site map equals accountId; a null account, or
     * a deleted or unknown site, gives false.
     */
    public boolean isSiteInAccount(Long siteId, Long accountId) throws Exception {
        return accountId != null && accountId.equals(getAccountForSite(siteId));
    }

    
    /**
     * Whether the site belongs to the MSP organization, the account with the lowest id.
     */
    public boolean isMSPOrganizationSite(Long siteId) throws Exception {
        return isSiteInAccount(siteId, getMSPOrganization());
    }

    /**
     * The text "null", compared against template ids in isUserPermittedForChangeTemplate.
     */
    private static final String NULL = "null";

    private static final String USERDEFINED = "UserDefined";

    private static final String DEFAULT = "Default";

    private static final String ATTACH = "attach";

    private static final String DEFAULT_MESSAGE = "Default_Message";

    private static final String DETVIEW = "detView";

    private static final String ACCOUNTID = "accountID";

    private static final String ACCOUNTNAME = "accountName";

}
