package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.MSPUserGroupUtil;
import com.calvodex.servicedesk.utils.UserGroupUtil;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AccountUtil implements AccountUtilStub
{

    private static Logger logger = Logger.getLogger(AccountUtil.class.getName());

    private static final List ACCOUNTATTAHCMENTSTABLES = new ArrayList();
    private static final List ACCOUNTDETAILS_REQUEST_TABLES = new ArrayList();

    /**
     * Gets the IDs of the deleted (grayed out) sites
     * 
     * @return ArrayList 
     */
    public ArrayList getGrayedOutSites()
    {
        // The list stays empty if the query fails, because the exception is only printed.
        ArrayList al=new ArrayList();
        try
        {
            SelectQuery query = new SelectQueryImpl(Table.getTable("AccountSiteMapping"));
            query.addJoin(new Join("AccountSiteMapping", "SiteDefinition", new String[] { "SITEID" }, new String[] { "SITEID" }, 2));

            query.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
            query.addSortColumn(new SortColumn(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), true));
            // Only sites flagged ISDELETED are returned.
            query.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"),Boolean.valueOf(true),0));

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
        // The cast requires the MSP implementation of UserGroupUtil. Any other instance throws a
        // ClassCastException.
        MSPUserGroupUtil ugUtil = (MSPUserGroupUtil)UserGroupUtil.getInstance();
        return  ugUtil.getUsergroupsForAccounts(accountId);
        
    }

    public ArrayList getAccountsForTemplates(Long templateId,String module) throws Exception
    {
        return getAccountsForTemplates(templateId, module, false);
    }

    public ArrayList getAccountsForTemplates(Long templateId,String module,boolean returnAllAcc) throws Exception
    {
        // The accounts are those mapped to any user group selected for editing on the template.
        Set userGrps =  UserGroupUtil.getInstance().getSelectedUserGroupsList(templateId, module, "edit").keySet();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("UserGroupsAccMapping"));
        sq.addSelectColumn(Column.getColumn("UserGroupsAccMapping","ACCOUNTID"));
        Column col = Column.getColumn("UserGroupsAccMapping","USERGROUPID");
        col = col.maximum();
        col.setColumnAlias("USERGROUPID");
        sq.addSelectColumn(col);
        // Each account appears once because the query groups by ACCOUNTID; the maximum USERGROUPID
        // is only there to give the grouped row a value for that column.
        Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "USERGROUPID"),userGrps.toArray(), 8);
        sq.setCriteria(cri);
        sq.addGroupByColumn(Column.getColumn("UserGroupsAccMapping","ACCOUNTID"));

        Connection c = RelationalAPI.getInstance().getConnection();
        DataSet ds = RelationalAPI.getInstance().executeQuery(sq, c);
        ArrayList list = new ArrayList();
        Long accountId = null;
        try
        {
            while(ds.next())
            {
                accountId=(Long)ds.getLong("ACCOUNTID");
                list.add(accountId);
            }
        }
        finally
        {
            // Closing errors are swallowed here, so an exception thrown while reading the DataSet
            // is not replaced by one thrown while closing.
            safeClose(c);
            safeClose(ds);
        }

        // When returnAllAcc is false, the result is cut down to the accounts that getAllAccounts
        // returns for the current user.
        if(!returnAllAcc)
        {
            List accList = new  ArrayList(getAllAccounts(ServiceDeskUtil.getInstance().getUserId()).keySet());
            list.retainAll(accList);
        }
        return list;

    }

    /**
     * Returns the accounts that use this template as their default, mapped from account id to
     * account name. The map is empty when there are none.
     */
    public HashMap getAccountsForDefaultTemplate(Long templateId) throws Exception
    {
        HashMap accountsMap = new HashMap();
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("DefaultAccountTemplate"));
        sq.addJoin(new Join("DefaultAccountTemplate","AccountDefinition", new String[]{"ACCOUNTID"},new String[]{"ORG_ID"},2));
        Criteria cr = new Criteria(Column.getColumn("DefaultAccountTemplate","TEMPLATEID"),templateId,0);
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
     * Maps each account id to its default template id. If an account has more than one row, the
     * row read last wins.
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
     * Close failures are printed and swallowed so that cleanup never throws.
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
            // DataSet close failures are logged only at FINEST.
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
        sqImpl.addJoin(new Join("Announcement","AnnouncementUGMapping",new String[]{"ANNOUNCEID"},new String[]{"ANNOUNCEID"},2));
        sqImpl.addJoin(new Join("AnnouncementUGMapping","UserGroupsAccMapping",new String[]{"USERGROUPID"},new String[]{"USERGROUPID"},2));
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        // The request parameter takes precedence over the session value. When the parameter is
        // absent, the session attribute must be set; otherwise toString() throws a
        // NullPointerException. A value that is not numeric makes new Long throw a
        // NumberFormatException.
        String accId=request.getParameter("persistentAccountId");
        if(accId==null){
            accId=(request.getSession().getAttribute("persistentAccountId")).toString();
        }
        Long accountId=new Long(accId);
        Criteria cri = null;
        Criteria c = sqImpl.getCriteria();
        Set accounts = getAllAccounts(userId).keySet();
        Criteria visibleAccounts = new Criteria(Column.getColumn("UserGroupsAccMapping","ACCOUNTID"),accounts.toArray(),8);
        // account id 0 selects every account visible to the user
        if(accountId == 0){
            cri = visibleAccounts;
        }else{
            // A specific account is still ANDed with the visible set, so choosing an account
            // outside the user's accounts returns no announcements.
            cri = new Criteria(Column.getColumn("UserGroupsAccMapping","ACCOUNTID"),accountId,0).and(visibleAccounts);
        }
        // The caller's existing criteria are kept and combined with the account filter, not
        // replaced by it.
        if(c != null){
            cri = c.and(cri);
        }
        sqImpl.setCriteria(cri);
        // The joins through AnnouncementUGMapping and UserGroupsAccMapping can return one row per
        // matching group and account. Grouping on every Announcement column folds these back into
        // one row per announcement. This replaces any group-by clause the caller had set.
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
    public String getSupportEmailIdForAccount(Long accountId) throws Exception
    {
        List tableName = new ArrayList();
        tableName.add("AccountDefinition");
        // On a cache miss, the support emails of all accounts are loaded in one query and cached
        // together as one map. An account that is not in the map returns null.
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
                // This is the reverse of the SUPPORT_EMAIL map. If two accounts share one support
                // email, the account read later wins. Accounts with no email end up under a null
                // key.
                supportEmailIds.put(supportEmail, accId);
            }
            MSPCacheUtil.addToCache("ACCOUNT_FOR_SUPPORT_EMAIL", supportEmailIds, tableName);
        }
        return supportEmailIds.get(emailId);
    }
    
    /**
     * Tables are checked in this order: AccountDefinition, SiteDefinition, SDOrganization. An
     * ORG_ID from SDOrganization is treated as a site id. Returns null for an empty DataObject or
     * when none of these tables is present.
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
     * Attachments are taken from the CMDB CI linked to the account and cached per account id.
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
     * Additional account fields are included by default.
     */
    public LinkedHashMap getAccountDetailsForRequest(Long accountId) throws Exception
    {
        Boolean accountAdditionalFields = true;
        return getAccountDetailsForRequest(accountId, accountAdditionalFields);
    }
    public LinkedHashMap getAccountDetailsForRequest(Long accountId,Boolean accountAdditionalFields) throws Exception
    {
        // The cache is keyed by accountId only. The map is built once and reused after that.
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
                // Entries are inserted in display order, and the LinkedHashMap keeps that order
                // for the caller.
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
                Row mspRow = accountDetailsDO.getRow("AccountDefinition" , r_org );
                Row ciRow = accountDetailsDO.getRow("CI", mspRow);
                
                //business impact
                String impact_name="-";
                if(accountDetailsDO.containsTable("BaseElement")){
                    Row baseElement = accountDetailsDO.getRow("BaseElement", ciRow);
                    Row impactId = accountDetailsDO.getRow("ImpactDefinition",baseElement);
                    if(impactId!=null){
                        impact_name=impactId.get("NAME").toString();
                    }
                    accountDetailsMap.put("Business Impact",impact_name);
                }
                
            }
            // Each new manager name is prepended, so the list comes out in reverse of the
            // Hashtable's key order. It stays "-" when no manager has a name.
            Hashtable accManagers = getAccManagersForAccount(accountId);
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
            
            // Each attribute's value is read from the AccountCI column named in the attribute's
            // COLUMNNAME. A null value is shown as "-".
            if (accountAdditionalFields) {
                Iterator it = accountDetailsDO.getRows("Attributes");
                while (it.hasNext()) {
                    Row row = (Row) it.next();
                    Object value = accountDetailsDO.getValue("AccountCI", (String) row.get("COLUMNNAME"), (Criteria) null);
                    if (value != null) {
                        Integer dataType = (Integer) row.get("DATATYPEID");
                        String columnType = (String) accountDetailsDO.getValue("Datatype", "DATATYPE", new Criteria(Column.getColumn("Attributes", "DATATYPEID"), dataType, 0));
                        
                        // DateTime values are converted to a Long and formatted for the current
                        // user. For example, a stored 1000 goes through new Long("1000").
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
            // This is a fixed HTML placeholder and holds no attachment data.
            accountDetailsMap.put("sdp.common.attachments","<div id='displayAttachments'></div>");
            MSPCacheUtil.addToCache("ACCOUNTDETAILS_FOR_REQUEST", accountId, accountDetailsMap, ACCOUNTDETAILS_REQUEST_TABLES);
        }
        return accountDetailsMap;    
    }

    public int getRequestersCountForAccount(Long accountId) throws Exception
    {
        SelectQuery query = new SelectQueryImpl(Table.getTable("UserDepartment")); 
        query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, 2));
        query.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 2));
        query.addSelectColumn(Column.getColumn("UserDepartment","*"));
        query.addSelectColumn(Column.getColumn("DepartmentDefinition","*"));
        Criteria ct1 = new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accountId,0);
        query.setCriteria(ct1);
        DataObject accountSiteDO = DataAccessUtil.getInstance().get(query);
        // Counts UserDepartment rows across all sites mapped to the account. A user linked to two
        // departments is counted twice.
        if(accountSiteDO.size("UserDepartment") > 0)
        {
            return accountSiteDO.size("UserDepartment");
        }
        return 0;
    }
    /**
     * Returns "-" for null or "", and returns any other string unchanged, so blank contact fields
     * still show a value.
     */
    private String setHyphenForEmptyString(String str){
        if( str == null || str.equals("")){
            str = "-";
        }
        return str;
    }

    public Map getSiteNames(Long[] siteId, boolean appendAccountName) throws Exception
    {
        // The TreeMap sorts sites by their display name. Two sites that share the same display
        // name collapse into one entry, and the site put last keeps the name.
        TreeMap siteNames = new TreeMap();
        Map siteAccountMap = null;
        if(appendAccountName)
        {
            siteAccountMap = getAccountsForSites(siteId);
        }
        for(int i = 0; i< siteId.length; i++)
        {
            StringBuffer siteName = new StringBuffer();
            if(appendAccountName)
            {
                // With appendAccountName the display name is "Account, Site". For example, account
                // "Acme" and site "North" give "Acme, North".
                siteName.append(getAccountName((Long)siteAccountMap.get(siteId[i])));
                siteName.append(", ");
            }
            siteName.append(ServiceDeskUtil.getInstance().getSiteName(siteId[i]));
            siteNames.put(siteName.toString(), siteId[i]);
        }
        // This rebuilds the map as site id to name, while keeping the name-sorted order of the
        // TreeMap.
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

    @Override
    public Long getOrCreateAccount(String accountName) throws Exception
    {
        // Accounts created through this overload get the site name "Common Site".
        return getOrCreateAccount(accountName, "Common Site");
    }
}
