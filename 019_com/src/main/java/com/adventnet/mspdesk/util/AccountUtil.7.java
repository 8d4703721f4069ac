package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.setup.util.MSPDCCommonUtil;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

public class AccountUtil implements AccountUtilStub {

    private static Logger logger = Logger.getLogger(AccountUtil.class.getName());
    public static final JSONArray MSP_RESERVED_KEY;

    private Long accountCITypeID = null;

    /**
     * Returns the ID of the account with this name, creating it if none exists. Returns -1 when
     * the name is null or yields no usable login URL. When a user is logged in, creation needs the
     * SDAdmin role, or SDAccountAdmin together with the CreateAccount global setting; otherwise it
     * throws. When getUserId() is null, no role check is made.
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
        // The login URL is the name with every non-alphanumeric character removed, then
        // lower-cased. For example, "Acme Corp." becomes "acmecorp". A name made only of symbols
        // reduces to "" and is refused, as is one that reduces to "mc".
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
     * Returns a comma-separated list of the OUIDs mapped to this account in the given domain, for
     * example "12,15". Returns "" when there are none.
     */
    public String getOusForAccount(String accId, Long domId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SharedDomainOUMapping"));
        sq.addSelectColumn(Column.getColumn("SharedDomainOUMapping", "*"));
        String[] base = {"OUMAPPINGID"};
        String[] derived = {"MAPPINGID"};
        Join j = new Join("SharedDomainOUMapping", "SharedDomainAccMapping", base, derived, Join.INNER_JOIN);
        sq.addJoin(j);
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
     * Same format as getOusForAccount, but lists the OUIDs that every other account in the domain
     * maps, excluding accId.
     */
    public String getSharedOusForAllOtherAccount(String accId, Long domId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SharedDomainOUMapping"));
        sq.addSelectColumn(Column.getColumn("SharedDomainOUMapping", "*"));
        String[] base = {"OUMAPPINGID"};
        String[] derived = {"MAPPINGID"};
        Join j = new Join("SharedDomainOUMapping", "SharedDomainAccMapping", base, derived, Join.INNER_JOIN);
        sq.addJoin(j);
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
     * Maps USER_ID to [FIRST_NAME, DEPTNAME, EMAILID] for holders of the SDAccountManager role.
     * Because every join is inner, users without contact info or a department are left out. A user
     * reached through several rows keeps only the last row's details.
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
        // A null or 0 accountId adds no account filter, so managers of all accounts are returned.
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
				// Indexes 1-4 follow the order of the select columns added above. ACCOUNTID, when
				// added, is column 5. Adding a column earlier in the list shifts these indexes.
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
    
    @Override
    public Vector getUserSites(Long userId) throws Exception {
        // Account managers get the sites of their own requester account from the account-site map.
        // Other users get their cached user-site mapping.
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
     * Returns the non-deleted work log types, ID to name, sorted by name. When chargeId is given,
     * that charge's own type is included even if it is marked deleted.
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
        Criteria c = new Criteria(Column.getColumn("WorkLogTypeDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
        if (workLogTypeId != null) {
            c = c.or(new Criteria(Column.getColumn("WorkLogTypeDefinition", "WORKLOGTYPEID"), workLogTypeId, QueryConstants.EQUAL));
        }
        query.setCriteria(c);
        DataObject dObject = DataAccessUtil.getInstance().get(query);
        Iterator wLogTypeRows = dObject.getRows("WorkLogTypeDefinition");
        // A LinkedHashMap keeps the NAME sort order of the query.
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
     * The type ID is cached per instance after the first lookup. A null result is not cached, so
     * the lookup repeats on the next call.
     */
    public Long getAccountCITypeID() throws Exception {
        if (accountCITypeID == null) {
            accountCITypeID = (Long) DBUtilities.getInstance().getResultObject("InternalCIType", new Criteria(Column.getColumn("InternalCIType", "TYPENAME"), "Account", QueryConstants.EQUAL), "TYPEID");
        }
        return accountCITypeID;
    }

    /**
     * Adds the account and its mail domains in one user transaction and returns the new ORG_ID. A
     * null domain list skips the domain update. Any failure rolls back the transaction and is
     * rethrown.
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
     * Inserts or updates the AccountDefinition row for itemID. mergeDO must hold a CI row, whose
     * CIID is stored on the account. For the URI, web URI, support email and sender name, an empty
     * value or the literal text "null" is stored as null.
     */
    public DataObject saveChangesToDB(AccountDefForm f, Long itemID, boolean hasAttachments, DataObject mergeDO) throws Exception {
        String logLogo = f.getLogCheck();
        String headLogo = f.getHeadCheck();
        String orgName = f.getAccountName();
        String uri = f.getLoginURL();
        String loginWebUri = f.getLoginWebURL();
        if (uri != null) {
            uri = uri.toLowerCase();
        }

        // The check uses the lower-cased URI, so entries in MSP_RESERVED_KEY are compared against
        // the lower-case form. A null URI is passed through as is.
        if (isValueInJSONArray(MSP_RESERVED_KEY, uri)) {
            throw new Exception("The Login uri given is reserved for SDP-MSP");
        }
        // The comparison ignores case, so a web URL matching the self-service alias in any case is
        // rejected.
        if (loginWebUri != null && loginWebUri.equalsIgnoreCase(ServiceDeskUtil.getInstance().getSDWebUrl())) {
            throw new Exception("Login Web URL cannot be the same as alias URL configured under Self-Service portal settings.");
        }

        String supportMailAddress = f.getSupportMailAddress();
        String senderName = f.getSenderName();
        Criteria crit = null;
        String table = "AccountDefinition";

        Column orgID = Column.getColumn(table, "ORG_ID");

        crit = new Criteria(orgID, (new Long(itemID)), QueryConstants.EQUAL);

        DataObject serverDO = DataAccessUtil.getInstance().get(table, crit);
        // Insert path: no row exists yet for itemID.
        if (serverDO.isEmpty()) {
            Row newRow = new Row(table);
            newRow.set("ORG_ID", new Long(itemID));
            if (f.getHeadBrowse() != null && !f.getHeadBrowse().toString().trim().equals("")) {
                newRow.set("HEAD_LOGO", "UserDefined");
            } else {
                newRow.set("HEAD_LOGO", "Default");
            }
            if (f.getLogBrowse() != null && !f.getLogBrowse().toString().trim().equals("")) {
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
            newRow.set("CIID", mergeDO.getFirstRow("CI").get("CIID"));
            newRow.set("LASTUPDATEDTIME", System.currentTimeMillis());
            serverDO.addRow(newRow);
           serverDO.merge(mergeDO);
            // The account row is added before the site, super group and notifications are created
            // for the same itemID.
            DataAccessUtil.getInstance().add(serverDO);
            String siteName = f.getDefaultSiteName();
            // With no default site name given, the site is named "Common Site".
            if(siteName == null || siteName.equals(""))
            	siteName = "Common Site";
            MSPDCCommonUtil.addOrUpdateAccountsToDC(serverDO);
            getInstance().createDefaultSiteForAccount(new Long(itemID), siteName);
            createSuperGroupForAccount(new Long(itemID), orgName);
            getInstance().createNotificationsForAccount(new Long(itemID));
        }
        else {
           serverDO.set(table, "ORG_ID", new Long(itemID));
            // The logo stays UserDefined when a new file was browsed or the form marks the current
            // logo as user-defined. Otherwise it reverts to Default.
            if (f.getHeadBrowse() != null && !f.getHeadBrowse().toString().trim().equals("") || "UserDefined".equals(headLogo)) {
                serverDO.set(table, "HEAD_LOGO", "UserDefined");
            } else {
                serverDO.set(table, "HEAD_LOGO", "Default");
            }
            if (logLogo != null) {
                serverDO.set(table, "LOG_LOGO", logLogo);
            }
            if (f.getHeadBrowse() != null && !f.getHeadBrowse().toString().trim().equals("") || "UserDefined".equals(headLogo)) {
                serverDO.set(table, "HEAD_LOGO", "UserDefined");
            } else {
                serverDO.set(table, "HEAD_LOGO", "Default");
            }
            if (f.getLogBrowse() != null && !f.getLogBrowse().toString().trim().equals("") || "UserDefined".equals(logLogo)) {
                serverDO.set(table, "LOG_LOGO", "UserDefined");
            } else {
                serverDO.set(table, "LOG_LOGO", "Default");
            }
            // The name is read before ORG_NAME is overwritten, so the previous name can be passed
            // to addOrUpdateAccountsToDC.
            Row oldRow = serverDO.getRow(table, crit);
            String oldaccountName = (String) oldRow.get("ORG_NAME");
            // A blank or "null" name keeps the stored name, unlike the fields below, which are
            // cleared to null.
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
        // The CIID is copied back onto the form. The cast requires f to be an AddCIForm at
        // runtime.
        Long ciId = (Long) serverDO.getRow("AccountDefinition").get("CIID");
        ((AddCIForm) f).setCiId(ciId.toString());
       
        // Advisory changes are merged into the returned DataObject, so callers see them with the
        // account rows.
        DataObject advsiroyDO = handleAdvisoryOperation(f.getAdvisoryId(), f.getAdvisory(), f.getEnabled(), new Long(itemID));
        serverDO.merge(advsiroyDO);
       
       logger.log(Level.INFO, "CHECK: Dropping Cache :");
       ArrayList<String> tables = new ArrayList<>();
       tables.add("AccountSiteMapping");
       tables.add("AccountDefinition");
       tables.add("SiteDefinition");
       tables.add("AccountAdvisory");
      // Cached data for these four tables is dropped after every save, insert or update, so later
      // reads pick up the new values.
      CacheManager.getCacheRepository().removeCachedData(tables);
        return serverDO;
    }
}
