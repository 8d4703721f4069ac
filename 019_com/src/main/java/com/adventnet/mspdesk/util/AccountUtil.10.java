package com.adventnet.mspdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountUtil implements AccountUtilStub
{
    private static Logger logger = Logger.getLogger(AccountUtil.class.getName());
    private static final HashMap ACCOUNT_FIELDS_INTERNAL_NAME_MAP = new HashMap();
    
    /**
     * Stores the request context in the thread-local map under fixed string keys: "1" account id,
     * "10" class name, "11" SDAdmin flag, "12" params, "13" the user's accounts, "14" view-all
     * flag, "15" the request. This map replaces whatever the thread held before.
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
			// Non-short-circuit & checks every role. viewAll stays true only when the user holds
			// none of the four scoped-view roles.
			viewAll = viewAll & !ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i]);
		}
		map.put("14", viewAll);
        MSPThreadLocal.set(map);
    }
    
    /**
     * A template counts as associated when no mapping row joins it (the mapping TEMPLATEID is
     * null) or when a mapping ties it to this account.
     */
    public boolean isTemplateAssociated(long templateID, long accountID) throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
		String[] baseTableColumns = { "TEMPLATEID" };
		String[] referencedTableColumns = baseTableColumns;
		Join templateJoin = new Join("RequestTemplate_List","ReqtempAccountMapping",baseTableColumns,referencedTableColumns,1);
		Connection conn = null;
		DataSet ds = null;
		try
		{
			sql.addSelectColumn(Column.getColumn("RequestTemplate_List", "*"));
			sql.addJoin(templateJoin);
			Criteria cri = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), templateID, 0);
			cri = cri.and(new Criteria(Column.getColumn("ReqtempAccountMapping", "TEMPLATEID"), null, 0));
			Criteria cri1 = new Criteria(
					Column.getColumn("ReqtempAccountMapping", "TEMPLATEID"), templateID, 0);
			cri1 = cri1.and(new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), accountID, 0));
			cri = cri.or(cri1);

			sql.setCriteria(cri);
			
			if(logger.isLoggable(Level.FINE))
			{
				logger.log(Level.FINE, "The query to be executed is:{0}", new Object[]{com.adventnet.db.api.RelationalAPI.getInstance().getSelectSQL(sql)});
			}
			
			conn = DBUtilities.getInstance().getConnection("TemplateAccount Association check from AccountUtil");
			ds = RelationalAPI.getInstance().executeQuery(sql, conn);
			// Only existence matters, so the first row decides the result.
			return ds.next();
		}
		finally
		{
			// Both are closed even when the query throws, and ds or conn may still be null here.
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
		Join accountJoin = new Join("ChangeDetails", "AccountSiteMapping", new String[] { "SITEID" }, new String[] { "SITEID" }, 2);

		sql.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
		sql.addJoin(accountJoin);
		Criteria cri = new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), changeId, 0);
		sql.setCriteria(cri);

		logger.log(Level.FINE, "Query to be executed for retrieving account id for change:{0}", new Object[]{com.adventnet.db.api.RelationalAPI.getInstance().getSelectSQL(sql)});
		DataObject accChangeDO = DataAccessUtil.getInstance().get(sql);
		if (accChangeDO != null)
		{
			Row row = accChangeDO.getFirstRow("AccountSiteMapping");
			accountId = (Long) row.get("ACCOUNTID");
		}
		// Stays null when the query returns no DataObject.
		return accountId;
	}

    public boolean checkCategoryAccountAssociation(Long accountId, Long catId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("CategoryDefinition"));
		query.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping", new String[] { "CATEGORYID" }, new String[] { "CATEGORYID" }, 1));
		Criteria finalCrit = new Criteria(Column.getColumn("CategoryDefinition", "CATEGORYID"), catId, 0);
		Criteria criteria = new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), accountId, 0);
		// A category whose mapping ACCOUNTID is null also matches, so unmapped categories pass for
		// every account.
		criteria = criteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), null, 0));
		finalCrit = finalCrit.and(criteria);
		query.setCriteria(finalCrit);
		query.addSelectColumn(Column.getColumn("CategoryAccountMapping", "*"));
		query.addSelectColumn(Column.getColumn("CategoryDefinition", "*"));
		DataObject dObj = DataAccessUtil.getInstance().get(query);
		// Any returned row means the category is usable for the account.
		if (!dObj.isEmpty())
		{
			return true;
		}
		return false;
	}

    /**
     * Returns the site id, creating the account and site only when they are missing.
     */
    public Long getOrCreateSite(String siteName, String accountName) throws Exception
	{
		Long siteId = getSiteId(accountName, siteName);
		if(siteId == null)
		{
			Long accountID = getOrCreateAccount(accountName, siteName);
			// Looked up again because the account step also receives siteName and may have
			// produced the site. createSite runs only if the site is still missing.
			siteId = getSiteId(accountName, siteName);
			if(siteId == null)
			{
				siteId = createSite(siteName, accountID);
			}
		}
		return siteId;
	}

    @Override
    public Long getThreadLocalAccount() {
      // Key "1" holds the account id as a String (see setDetailsInThreadLocal). A missing or
      // non-numeric value makes Long.valueOf throw NumberFormatException.
      return Long.valueOf((String) MSPThreadLocal.get().get("1"));
    }

    /**
     * A non-numeric id is caught and ends in false, after logging the user's permitted accounts.
     * An unknown account id returns false without that log.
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
     * Cache of account field sets, keyed by product name and kept per instance.
     */
    private HashMap<String,HashSet> fieldMap = new HashMap<>();
    public HashSet getAccountFields(String productName) throws Exception{        
        logger.log(Level.INFO, "Inside getAccountFields()");
        boolean isIncluded = true;
        // These two products get only the twelve base fields, without the four extra fields or the
        // CMDB attributes.
        if("ZohoInvoice".equals(productName) || "ZohoBooks".equals(productName)){
          isIncluded = false;
        }
        LinkedHashSet<String> accountFields = new LinkedHashSet();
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
        
        if(isIncluded){
            MSPCMDBUtil cmdbUtil = MSPCMDBUtil.getInstance();
            String ciTypeId = cmdbUtil.getCITypeId(cmdbUtil.getEditedCIType("Account")).toString();
            HashMap attributeMap= (HashMap)MSPCMDBUtil.getInstance().getAttributeMap(new Long(ciTypeId));

            if(attributeMap!=null && !attributeMap.isEmpty()){
                Iterator attrItr=attributeMap.keySet().iterator();
                while(attrItr.hasNext()){
                    String att=attrItr.next().toString();
                    // Attribute keys containing "CI_" are skipped, so only display-style attribute
                    // names are added.
                    if(!att.contains("CI_")){
                        accountFields.add(att);
                    }                
                }
            }
        }
        return accountFields;
    }
    /**
     * Expects a name with the "CI_AccountCI_" prefix. For example, "CI_AccountCI_X" looks up "X".
     * A shorter name makes substring throw, which, like any other failure here, yields false.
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
     * Returns null for a null id. Otherwise the name comes from the cached account map, falling
     * back to a scan of AccountDefinition when the cached name is null, empty or the text "null".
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
                // If no row matches, accName keeps the cached value, which may be null, "" or
                // "null".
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
      // Single account, all sites, no limit, no search text and no account-name suffix.
      return getSiteJSONForAccount(new Long[] { accId }, isActiveSitesAlone, null, null, false);
    }
    
    public  JSONArray getSiteJSONForAccount(Long[] accId, boolean isActiveSitesAlone, Integer noOfSiteToBeFetched, String siteSearchText, boolean appendAccountName) throws Exception {
      JSONArray siteJSON = new JSONArray();
      Map siteMap = getSiteAccountList(accId, isActiveSitesAlone, noOfSiteToBeFetched, siteSearchText, appendAccountName);
      Iterator siteIter = siteMap.keySet().iterator();
      while (siteIter.hasNext()) {
        Long siteId = (Long)siteIter.next();
        String siteName = (String)siteMap.get(siteId);
        JSONObject json = new JSONObject();
        // Ids are emitted as strings, while getAccountJSON puts the Long itself.
        json.put("id", siteId.toString());
        json.put("name", siteName);
        siteJSON.put(json);
      } 
      return siteJSON;
    }
    
    /**
     * Returns "Default" (fixed display names) and "Additional" (CMDB attribute names without "CI_"
     * keys). Both sets are new on every call, so callers may modify them.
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
      // "Business Impact" is already a default field, so it is dropped here to avoid listing it
      // twice.
      accountAdditionalFields.remove("Business Impact");
      accFieldMap.put("Default", accountFields);
      accFieldMap.put("Additional", accountAdditionalFields);
      return accFieldMap;
    }
    
    /**
     * Display names are first translated to internal names.
     */
    public void saveAccFieldsForRequest(String[] fields) throws Exception {
      logger.log(Level.INFO, "Inside saveAccFieldsForRequest");
      String[] internalFields = new String[fields.length];
      internalFields = getinternalFieldsNameArray(fields);
      Criteria delCriteria = new Criteria(Column.getColumn("AccountDetailsConf", "FIELDNAME"), internalFields, 9);
      ResourcesUtil.getInstance().delete(delCriteria);
      HashSet fieldSet = new HashSet(Arrays.asList(internalFields));
      // Read after the delete, so only fields still configured are skipped when adding rows.
      LinkedHashSet confFields = getConfiguredAccFieldsForRequest();
      fieldSet.removeAll(confFields);
      DataObject addReqAccDetailsdO = DataAccessUtil.getInstance().constructDataObject();
      Iterator itr = fieldSet.iterator();
      while (itr.hasNext()) {
          String field = itr.next().toString();
          // Blank names from the request are never stored.
          if (field.isEmpty())
            continue; 
          Row field_row = new Row("AccountDetailsConf");
          field_row.set("FIELDNAME", field);
          addReqAccDetailsdO.addRow(field_row);
      } 
      ResourcesUtil.getInstance().add(addReqAccDetailsdO);
    }
    
    /**
     * Names with no mapping pass through unchanged, keeping the same positions as the input.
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
     * Builds the per-section detail maps for one account, keeping only the configured fields.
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
      // This mutates the set from getAccountFieldsForRequest, which is safe only because that
      // method builds a new set on every call.
      accountFields.addAll((HashSet<String>)allFields.get("Additional"));
      LinkedHashSet accFields = getConfAccFldsDispNameForRequest();
      accountFields.removeAll(accFields);
      Iterator itr1 = accountFields.iterator();
      // Each unconfigured field is removed from the first section that holds it, checked in the
      // order default, address, contact, additional.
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
                  // Each new name is prepended. For example, managers met in the order A then B
                  // give "B,A". The value stays "-" when there are no managers or every name is
                  // null.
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
}
