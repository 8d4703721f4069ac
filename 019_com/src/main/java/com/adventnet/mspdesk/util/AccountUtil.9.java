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
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.TemplateAccountDetails;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountUtil  implements AccountUtilStub {
    private static Logger logger = Logger.getLogger(AccountUtil.class.getName());

    private static final List<String> ACCOUNTDEF_TABLE = new ArrayList<String>();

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

    public String getLoginUrlForLoginName(String loginName, String domainName) throws Exception {
        DataObject dataObject = getAccountDOForLoginName(loginName, domainName);
        if (!dataObject.isEmpty() && dataObject.containsTable("AccountDefinition")) {
            Row row = dataObject.getRow("AccountDefinition");
            return (String) row.get("LOGIN_URI");
        }
        return "";
    }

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
        query.addJoin(new Join("AaaLogin", "AaaUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
        query.addJoin(new Join("AaaUser", "UserDepartment", new String[]{"USER_ID"}, new String[]{"USERID"}, 2));
        query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, 2));
        query.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 2));
        query.addJoin(new Join("AccountSiteMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, 2));
        Criteria criteria = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, 0);
        if (domainName != null) {
            criteria = criteria.and(new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), domainName, 0));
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
        Criteria criteria = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accountID, 0);
        sql.setCriteria(criteria);
        DataObject dObject = DataAccessUtil.getInstance().get(sql);
        return dObject;
    }


    public DataObject handleAdvisoryOperation(Long advisoryID, String advisory, boolean enabled, Long accID) throws Exception {
    	int action = 1;
    	boolean isEmptyAdvisory = true;
    	if(advisory == null || "".equals(advisory.trim()) || "<br>".equals(advisory)) {
    		isEmptyAdvisory = true;
    	}else {
    		isEmptyAdvisory = false;
    		advisory = advisory.trim();
    	}
    	Criteria c = new Criteria(new Column("AccountAdvisory","ACCOUNTID"),accID,0);
    	DataObject advisoryDO = DataAccessUtil.getInstance().get("AccountAdvisory",c);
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
		if(isEmptyAdvisory) {
			logMessage += " , Advisory Description = " + advisory+" , isEnabled = "+enabled;
		}
		addAdvisoryLogEntry(logMessage,action);
    	return advisoryDO;
    	}
    
    private void addAdvisoryLogEntry(String message,int action) throws Exception {
    	ServiceDeskUtil.getInstance().populateSystemLog("Account","Advisory",message,"",2,action);
    }

    private Long addAdvisory(String advisory, Long accId, boolean isEnabled) throws Exception {
        DataObject dObj = ResourcesUtil.getInstance().constructDataObject();
        Row r = new Row("AccountAdvisory");
        r.set("ADVISORY", advisory);
        r.set("ISENABLED", isEnabled);
        r.set("ACCOUNTID", accId);
        r.set("CREATEDTIME", System.currentTimeMillis());
        r.set("USERID", ServiceDeskUtil.getInstance().getUserId());
        dObj.addRow(r);
        ResourcesUtil.getInstance().add(dObj);
        return (Long) r.get("ACCOUNTADVISORYID");
    }

    private boolean updateAdvisory(Long accID, String advisory, boolean isEnabled) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountAdvisory"));
        sql.addSelectColumn(new Column("AccountAdvisory", "*"));
        Criteria c = new Criteria(new Column("AccountAdvisory", "ACCOUNTID"), accID, 0);
        sql.setCriteria(c);
        DataObject dObj = ResourcesUtil.getInstance().get(sql);
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, advisory + " ::" + isEnabled);
        }
        Iterator it = dObj.getRows("AccountAdvisory");
        if (it.hasNext()) {
            Row r = (Row) it.next();
            String advisoryOld = (String) r.get("ADVISORY");
            if (!advisoryOld.equals(advisory) || isEnabled != Boolean.valueOf(r.get("ISENABLED").toString()).booleanValue()) {
                r.set("ADVISORY", advisory);
                r.set("ISENABLED", isEnabled);
                dObj.updateRow(r);
            } else {
                return false;
            }

        }
        ResourcesUtil.getInstance().update(dObj);
        return true;
    }

    private void deleteAdvisory(Long advisoryid) throws Exception {
        Criteria delCriteria = new Criteria(Column.getColumn("AccountAdvisory", "ACCOUNTID"), advisoryid, 0);
        ResourcesUtil.getInstance().delete(delCriteria);

    }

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
        Criteria cr = new Criteria(new Column("AccountAdvisory", "ISENABLED"), true, 0);

        sql.setCriteria(cr);
        sql.addSelectColumn(new Column("AccountAdvisory", "*"));
        Connection c = DBUtilities.getInstance().getConnection("AccountAdvisoryMap");
        DataSet ds = RelationalAPI.getInstance().executeQuery(sql, c);
        try {
            while (ds.next()) {
                cacheMap.put(ds.getLong("ACCOUNTID"), ds.getString("ADVISORY"));
            }
        } finally {
            safeClose(c);
            safeClose(ds);
        }

        return cacheMap;
    }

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

    public Map getSiteAccountList(Long[] accountId, boolean isActiveSitesAlone, Integer noOfSiteToBeFetched, String siteSearchText, boolean appendAccountName) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
        query.addJoin(new Join("AccountSiteMapping", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, 2));
        query.addJoin(new Join("AccountSiteMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, 2));
        query.addJoin(new Join("AccountSiteMapping", "SiteDefinition", new String[]{"SITEID"}, new String[]{"SITEID"}, 2));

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
        if(!viewAll) {
            siteList = getUserSites(userId);
        } else {
            siteList = new Vector<>(getAllSites().keySet());
        }

        Criteria criteria = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteList.toArray(new Long[siteList.size()]), 8, false);
        if (accountId != null && accountId[0] != 0) {
            criteria = criteria.and(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accountId, 8, false));
        }
        if (siteSearchText != null && !"".equals(siteSearchText.trim())) {
            Criteria c = new Criteria(Column.getColumn("SDOrganization", "NAME"), "*" + siteSearchText + "*", 2, false);
            c = c.or(new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), "*" + siteSearchText + "*", 2, false));
            criteria = criteria.and(c);
        }
        if (isActiveSitesAlone) {
            criteria = criteria.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, 0));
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
                siteName = (String) accSiteListDO.getRow("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), (Long) row.get("SITEID"), 0)).get("NAME");
                accountName = (String) accSiteListDO.getRow("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), (Long) row.get("ACCOUNTID"), 0)).get("ORG_NAME");
                if (appendAccountName) {
                    allSite.put((Long) row.get("SITEID"), siteName + ", " + accountName);
                } else {
                    allSite.put((Long) row.get("SITEID"), siteName);
                }
                if (noOfSiteToBeFetched != null) {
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

    public Map getAllMatchingSites(Long accId, boolean isActiveSitesAlone, Integer noOfSiteToBeFetched, String siteSearchText) throws Exception {
        Map allSite = new LinkedHashMap();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
        sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, 2));
        sq.addJoin(new Join("SiteDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 2));
        sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
        sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
        sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
        Criteria cri = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accId, 0);
        if (isActiveSitesAlone) {
            cri = cri.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, 0));
        }
        if (siteSearchText != null && !"".equals(siteSearchText.trim())) {
            cri = cri.and(new Criteria(Column.getColumn("SDOrganization", "NAME"), siteSearchText, 12, false));
        }
        sq.setCriteria(cri);
        if (noOfSiteToBeFetched != null) {
            sq.setRange(new Range(1, 3));
        }
        DataObject doWO = DataAccessUtil.getInstance().get(sq);
        Iterator it = doWO.getRows("SDOrganization");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            allSite.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
        }
        return allSite;
    }

    public void setThreadLocalAccount(Long accountid) {
        HashMap map = MSPThreadLocal.get();
        map.put("1", accountid.toString());
        MSPThreadLocal.set(map);
    }


}
