package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class AccountUtil implements AccountUtilStub {

    private static Logger logger = Logger.getLogger(AccountUtil.class.getName());
    private static final List <String> ACCOUNTDEF_TABLE = new ArrayList<String>();
     
    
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

    private DataObject handleAccount(AccountDefForm f, Long accountID,HttpServletRequest request, DataObject updDO, Boolean hasAttachments) throws Exception{
        String accountName = f.getAccountName();
        this.loadImages(f, accountID,request);
        updDO = this.saveChangesToDB(f, accountID, hasAttachments,updDO);
        Long ciId = new Long(((AddCIForm)f).getCiId());
        if (request != null) {
            this.saveAttachments(ciId, request);
            this.setDomainNames(request, accountID,accountName);
        }
        return updDO;
    }
    
    public String setDomainNames(HttpServletRequest request, Long accountId) throws Exception {
         return this.setDomainNames(request, accountId, null);
     }
    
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

    public void loadImages(AccountDefForm f, Long itemID, HttpServletRequest request) throws Exception {
        if (f.getHeadBrowse() != null
                && !f.getHeadBrowse().toString().trim().equals("")) {
            AccountUtil.getInstance().loadImage(f.getHeadBrowse(),
                    "Custom_HeadLogo_" + itemID + ".gif", request);
        }

        if (f.getLogBrowse() != null
                && !f.getLogBrowse().toString().trim().equals("")) {
            AccountUtil.getInstance().loadImage(f.getLogBrowse(),
                    "Custom_LoginLogo_" + itemID + ".gif", request);
        }
    }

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

    public void updateMailDomains(Long accountId, ArrayList domainNames)
            throws Exception {

        ArrayList oldDomainNames = getMailDomains(accountId);
        ArrayList addedDomainNames = getArrayMinus(domainNames,oldDomainNames);
        ArrayList deletedDomainNames = getArrayMinus(oldDomainNames, domainNames);

        if (deletedDomainNames.size() > 0) {
            DataAccessUtil.getInstance().delete(new Criteria(
                    new Column("EMailDomainAccountMapping", "MAILDOMAIN"),
                    deletedDomainNames.toArray(), 8));
        }
        addMailDomains(accountId, addedDomainNames);

    }

    public ArrayList getMailDomains(Long accountId) throws Exception {
        ArrayList list = new ArrayList();
        SelectQuery query = new SelectQueryImpl(Table.getTable("EMailDomainAccountMapping"));
        query.addSelectColumn(new Column("EMailDomainAccountMapping", "*"));
        query.addSortColumn(new SortColumn(new Column("EMailDomainAccountMapping", "MAILDOMAIN"), true));
        query.setCriteria(new Criteria(Column.getColumn("EMailDomainAccountMapping", "ACCOUNTID"), accountId, 0));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (!dataObject.isEmpty()) {
            Iterator iterator = dataObject.get("EMailDomainAccountMapping","MAILDOMAIN");
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        }
        return list;
    }

     private ArrayList getArrayMinus(ArrayList aList, ArrayList bList) {
        ArrayList minusList = (ArrayList) aList.clone();
        for (int i = 0; i < bList.size(); i++) {
            minusList.remove(bList.get(i));
        }
        return minusList;
    }

    private void addMailDomains(Long accountId, ArrayList domainNames) throws Exception {       
        
        DataObject accountDO = DataAccessUtil.getInstance().get("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),accountId,0));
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
    
    public void setCIDetails(HttpServletRequest request,ActionForm f,Long ciId, String ciTypeId)throws Exception{
        AccountDefForm form = ((AccountDefForm)f);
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
    private SelectQuery getSelectQuery(Long accountId) {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDUser"));
        sq.addJoin(new Join("SDUser", "UserDepartment", new String[] { "USERID"}, new String[] { "USERID" }, 2));
        sq.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[] { "DEPTID"}, new String[] { "DEPTID" }, 2));
        sq.addJoin(new Join("DepartmentDefinition", "SiteDefinition", new String[] { "SITEID"}, new String[] { "SITEID" }, 2));
        sq.addJoin(new Join("SiteDefinition", "AccountSiteMapping", new String[] { "SITEID"}, new String[] { "SITEID" }, 2));
        sq.setCriteria(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, 0));
        return sq;
    }
    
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
            query.addJoin(new Join("RequestTemplate_List","ReqtempAccountMapping", new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},1));
            Criteria criteria=new Criteria(Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"),Boolean.FALSE,0);
            criteria=criteria.and(new Criteria(Column.getColumn("RequestTemplate_List", "SHOWTOREQUESTER"),Boolean.TRUE,0));
            criteria=criteria.and(new Criteria(Column.getColumn("RequestTemplate_List","TEMPLATENAME"),"Default Service Item",1));
            criteria=criteria.and(new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), (Object)null, 0));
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
            createAssociationforAccount(userGroupId,accountId);
        } catch (DataAccessException dae) {
            Logger.getLogger(AccountUtil.class.getName()).log(Level.SEVERE, " Excpetion while trying to add new User Group.", dae);
        }
    }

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
    
    public String getLoginWebUrlForAccount(Long accountId) throws Exception{
          HashMap map = (HashMap)MSPCacheUtil.getFromCache("ACCOUNT_LOGINWEBURL_MAP", ACCOUNTDEF_TABLE, false);
          if(map == null){
              this.loadUrlMap();
              map = (HashMap)MSPCacheUtil.getFromCache("ACCOUNT_LOGINWEBURL_MAP", ACCOUNTDEF_TABLE, false);
          }
          return (String)map.get(accountId);
    }
    
    public Long getAccountForLoginWebUrl(String loginWebUrl) throws Exception{
          HashMap map = (HashMap)MSPCacheUtil.getFromCache("LOGINWEBURL_ACCOUNT_MAP", ACCOUNTDEF_TABLE, false);
          if(map == null){
              this.loadUrlMap();
              map = (HashMap)MSPCacheUtil.getFromCache("LOGINWEBURL_ACCOUNT_MAP", ACCOUNTDEF_TABLE, false);                                        
          }
          return (Long)map.get(loginWebUrl);
    }
    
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
}
