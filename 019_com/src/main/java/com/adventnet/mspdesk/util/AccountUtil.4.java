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
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.setup.action.MSPDefaultConfigAction;
import com.adventnet.servicedesk.setup.form.MSPSiteDefForm;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import org.json.JSONArray;

public class AccountUtil implements AccountUtilStub{

	  private static final List<String> TECH_ACCOUNTS_TABLES = new ArrayList<String>();
	  private static final List<String> ACCOUNTDEF_TABLE = new ArrayList<String>();
		
		/**
		 * Copies every notification whose type is in NOTIFYLIST and which has no account mapping
		 * into a fresh row mapped to the given account. With no matching rows both data objects
		 * stay empty.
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
			Object[] notificationName = MSPDefaultConfigAction.NOTIFYLIST.toArray();
		
			SelectQueryImpl notifyselectQuery = new SelectQueryImpl(Table.getTable("NotificationContent"));
			notifyselectQuery.addSelectColumn(Column.getColumn("NotificationContent","*"));
			notifyselectQuery.addJoin(new Join("NotificationContent", "NotifyRulesAccountMapping", new String[]{"NOTIFICATIONCONTENTID"}, new String[]{"NOTIFICATIONID"}, 2));		
			Criteria notifycrit = new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"),notificationName,8);
			notifycrit = notifycrit.and(new Criteria(Column.getColumn("NotifyRulesAccountMapping","ACCOUNTID"),null,0));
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
	
				// Read only after addRow, so the mapping row gets the id the data object assigned
				// to the new content row.
				notificationID = notifyInsertRow.get("NOTIFICATIONCONTENTID");
				mappingRow.set("NOTIFICATIONID",notificationID);
				mappingRow.set("ACCOUNTID",accountid);
				mappingDO.addRow(mappingRow);
			}

			// Content rows are added before the mapping rows that point at them.
			ResourcesUtil.getInstance().add(notifyInsertDO);	
			ResourcesUtil.getInstance().add(mappingDO);	
		}
		
		/**
		 * Creates a new site for an account.
		 */
		@Override
		public Long createSite(String siteName, Long accountId) throws Exception {
			// A null user id passes the check. An account admin may create a site for a permitted
			// account, or for an account that has no sites yet when the global setting lets
			// account admins create accounts.
			if (!(ServiceDeskUtil.getInstance().getUserId() == null || 
					ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") ||
					(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && isUserPermittedForAccount(accountId, null)) ||
					(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && getSitesForAccount(accountId).isEmpty() &&
									 ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SDAccountAdmin", "CreateAccount")))) {
				throw new Exception("User doesn't have permission to create Site.");
			}

			// Switch the thread's current account to the target account while the site is created
			Map resources = MSPThreadLocal.get();
			String persistentAccountId = (String) resources.get("1");
			try {
				resources.put("1", accountId + "");
				MSPSiteDefForm siteForm = new MSPSiteDefForm();
				siteForm.setSiteName(siteName);
				siteForm.setRegion("None");
				siteForm.setDescription("Site created from CSV file import.");
				String setting = GlobalConfigUtil.getInstance().getGlobalConfigValue("DefaultSiteSettings", "SiteSettings");
				// Referring to the account's default site only makes sense once the account has a
				// site.
				if ((setting != null) && setting.equals("referAccountsDefaultSite") && !getSitesForAccount(accountId).isEmpty())
				{
					// Keys are Integer config ids, so get(2) autoboxes to the same key: 2 holds
					// the holiday site, 1 the operational hours site, 5 the general refer site.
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
				
				// Both a missing setting and "referAccountsDefaultSite" reach the form as plain
				// "refer".
				if ((setting == null) || setting.equals("referAccountsDefaultSite")) {
					setting = "refer";
				}
				siteForm.setOperationalHoursSetting(setting);
				// Departments never use "refer"; they become "custom" in that case.
				siteForm.setDepartmentsSetting("refer".equals(setting)?"custom":setting);
				siteForm.setHolidaysSetting(setting);
				siteForm.setGroupsSetting(setting);
				siteForm.setRulesSetting(setting);
				siteForm.setSlaSetting(setting);
				siteForm.setAssocTechSetting(setting);
				siteForm.setRelatedSettings(setting);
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
				// No SiteDefinition row means no site was added, and null is returned instead of
				// an id.
				if (!siteDO.containsTable("SiteDefinition")) {
					return null;
				}
				return (Long)siteDO.getFirstValue("SiteDefinition", "SITEID");
			} finally {
				resources.put("1", persistentAccountId);
			}
		}
		
		/**
		 * Maps each of config ids 5, 1 and 2 to a site id for the account's default site. "copy"
		 * and "custom" map to the default site itself. "refer" maps to the referenced site only
		 * while that site is still listed for the config. Any other setting leaves the id out of
		 * the map.
		 */
		public HashMap getReferAccountsDefaultSiteSettings(Long accountid) throws Exception{
			HashMap referAccountsDefaultSiteSettings = new HashMap();
			Long defaultSiteIdforAcc=getDefaultSiteForAccount(accountid);
			SelectQuery query = new SelectQueryImpl(Table.getTable("SiteConfigSettings"));
			Criteria defaultSiteCriteria = new Criteria(Column.getColumn("SiteConfigSettings","SITEID"), defaultSiteIdforAcc,0);
			int[] configIds = new int[] {5,1,2} ;
			Criteria configIdsCriteria = new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"),configIds,8);
			query.setCriteria(defaultSiteCriteria.and(configIdsCriteria));
			query.addSelectColumn(Column.getColumn("SiteConfigSettings", "*"));
			DataObject dataObject =ResourcesUtil.getInstance().get(query);
			Iterator siteConfigRows = dataObject.getRows("SiteConfigSettings");
			Row siteConfigRow = null;
			while (siteConfigRows.hasNext()) {
				siteConfigRow = (Row) siteConfigRows.next();
				Integer configId = (Integer) siteConfigRow.get("CONFIGID");

				String setting = (String)siteConfigRow.get("SETTINGDETAIL");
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
		public void changeSite(String deSite,String acId) throws Exception
		{
	        // Both ids must be numeric strings, or a NumberFormatException is thrown before
	        // anything changes.
	        Long defSite=new Long(deSite);
	        Long accId=new Long(acId);
	        Long ciId = MSPCMDBUtil.getInstance().getCIIDForAccount(accId);
	        // The account's CI is moved to the new site first; if there is no AccountDefinition
	        // row, only the CI changes.
	        MSPDeskUtil.getInstance().changeColumn("CI", "SITEID", Column.getColumn("CI","CIID"), defSite, ciId);
	        DataObject accountDO  = DataAccessUtil.getInstance().get("AccountDefinition",new Criteria(Column.getColumn("AccountDefinition","ORG_ID") ,accId,0));
		    if(accountDO.containsTable("AccountDefinition"))
		    {  
		    	Row accountRow = accountDO.getRow("AccountDefinition");
		    	accountRow.set("DEFAULTSITEID", defSite);
		    	accountRow.set("LASTUPDATEDTIME",System.currentTimeMillis());
		    	accountDO.updateRow(accountRow);
                ResourcesUtil.getInstance().update(accountDO);
		    }		   
		}

		public void changeDefTemplateForAccount(Long templateId, Long accountId) throws Exception
		{
			Long oldTemplateId = getDefaultTemplateForAccount(accountId);
			if(templateId != oldTemplateId)
			{
				DataObject defTempDO = DataAccessUtil.getInstance().get("DefaultAccountTemplate",new Criteria(Column.getColumn("DefaultAccountTemplate","ACCOUNTID") ,accountId,0));
				// Updates the account's existing default template row, or adds one if none exists.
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
		 * Inverts the map. When two keys share a value, the key iterated last wins, and HashMap
		 * iteration order is unspecified.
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
		    // Falls back to getAllAccounts, which loads and caches the list when the cache is
		    // empty.
		    LinkedHashMap allAccountsMap = (LinkedHashMap)MSPCacheUtil.getFromCache("ALL_ACCOUNTS_SYSTEM",ACCOUNTDEF_TABLE,false);
		    if(allAccountsMap == null || allAccountsMap.isEmpty())
		    {
		      return getAllAccounts();
		    }
		    // Read-only view, because the map is the cached instance.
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
		            // A missing or non-Boolean value throws on the cast or unboxing and is treated
		            // as false.
		            viewAll = (Boolean)resources.get("14");  
		          }
		          catch(Exception ex)
		          {
		            viewAll = false;
		          }
		          // Forces "14" to true for the duration of the query so every account is read
		          // regardless of the user's association; the caller's earlier value is restored
		          // once the cache is filled.
		          resources.put("14",true);
		          MSPThreadLocal.set(resources);
		        }
		        SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
		        Column accountNameColumn = Column.getColumn("AccountDefinition", "ORG_NAME");
		        query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
		        query.addSelectColumn(accountNameColumn);
		        // Sorted by name ascending; the LinkedHashMap keeps that order for callers.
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
		        // Re-read after storing so the caller gets the instance held by the cache.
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
		          // Keys stay as account ids; only the names are lowercased. The HashMap does not
		          // keep the name order.
		          allAccountsLowerCaseMap.put(me.getKey(), me.getValue().toString().toLowerCase());
		        }
		        MSPCacheUtil.addToCache("ALL_ACCOUNTS_SYSTEM_LOWER_CASE", allAccountsLowerCaseMap,ACCOUNTDEF_TABLE);
		        allAccountsLowerCaseMap = (HashMap)MSPCacheUtil.getFromCache("ALL_ACCOUNTS_SYSTEM_LOWER_CASE",ACCOUNTDEF_TABLE,true);
		    }
		    return allAccountsLowerCaseMap;
		  }
		  
		public Hashtable getAccounts(String accIDs) throws Exception {
			// Ids are comma separated, and each one is ORed in as an equality match on ORG_ID.
			Vector accIDVec = StringUtil.getInstance().makeVector(accIDs, ",");
			Criteria criteria = null;
			for (int i = 0; i < accIDVec.size(); i++) {
				if (i == 0) {
					criteria = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accIDVec.get(i), 0);
				} else {
					criteria = criteria.or(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accIDVec.get(i), 0));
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
		    // A requester sees only the single account returned by getRequesterAccount.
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
	      // A null user id means the current user.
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
		        @Override
		        public boolean removeEldestEntry(Map.Entry eldest)
		        {
		          return size() > 100; 
		        }
		      };
		      techAccounts = Collections.synchronizedMap(techAccounts);
		    }
		    Map returnValue = null;
		    // Cache key is the user id, or -1 when the thread's "14" flag is true, so every caller
		    // with that flag shares one entry. A null or non-Boolean flag falls into the catch and
		    // keeps the user id.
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
		        // The current account is blanked to "0" while the list is loaded so the result is
		        // not narrowed to whatever account the thread is working in; the finally block
		        // puts the previous value back even if the load fails.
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
		    // The cached map is shared by all callers with the same key, so only a read-only view
		    // is handed out.
		    return Collections.unmodifiableMap(returnValue); 
		  }
		
		   /**
		   * returns list of accounts IDs for which the value is not present in the properties file uniquemapping_"prodname"_MSP.properties
		   * @param product
		   * @throws Exception
		   */
		  public Map getAllAccounts_Integration(String product) throws Exception
		  {
		    Properties props = getProdAccMappingProps(product);		    
		    Map allAccounts = getAllAccounts_ReadOnly(null);
           
            // Works on a copy because the read-only map cannot be changed and is shared through
            // the cache.
            HashMap allAccounts_copy = new HashMap();
            allAccounts_copy.putAll(allAccounts);
            Iterator itr = props.keySet().iterator();
		    while(itr.hasNext())
		    {
		    	// Property keys are ignored; each value must parse as an account id, or a
		    	// NumberFormatException is thrown.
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
		    Properties props = getProdAccMappingProps(productname);
		    // Uses every account in the system, not only those of the current user.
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
	        String pluginDir = null;
	        pluginDir = System.getProperty("plugin.dir");
	        // Falls back to user.dir/../plugin. For product P the file read is
	        // <pluginDir>/P/Account/conf/uniquemapping_P_MSP.properties.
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
            return getAccountsAsJSON(false);
       }
       
       public JSONArray getAccountsAsJSON(boolean getJSONAsIdandText){
               JSONArray accountJson = new JSONArray();
               // Any failure is printed and an empty array is returned.
               try{
                        Map map = getAllAccounts_ReadOnly(ServiceDeskUtil.getInstance().getUserId());
                       accountJson = convertMapToJSON(map,"key",getJSONAsIdandText);
                }
               catch(Exception e){
                    e.printStackTrace();
                }
                return accountJson;
       }     
}
