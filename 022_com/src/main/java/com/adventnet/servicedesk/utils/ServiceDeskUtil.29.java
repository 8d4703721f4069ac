package com.adventnet.servicedesk.utils;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.CacheUtil;
import com.me.tools.zcutil.METrack;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.LRUMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceDeskUtil{

	private static Logger logger =  Logger.getLogger(ServiceDeskUtil.class.getName());

	// Marker stored in place of null preference values, since Hashtable cannot hold nulls
	private static String userPrefNullValue = "NULL_VALUE";

	public String getMatchingAllSubCust(Long accID, Long departmentID, HttpServletRequest request, String mode) throws Exception
	{
		Table tb = new Table("SubAccount");
		String custDetails = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		String[] baseTableColumns1 = {"SUBACCOUNTID"};
		String[] referencedTableColumns1 = {"ORG_ID"};
		String[] referencedTableColumns2 = {"ACCOUNTID"};
		String[] referencedTableColumns3 = {"CUSTOMER_ID"};
		Join join1 = new Join("SubAccount", "AaaOrganization", baseTableColumns1, referencedTableColumns1, 1);
		sqImpl.addJoin(join1);
		Join join2 = new Join("AaaOrganization", "Department_Account", referencedTableColumns1, referencedTableColumns2, 1);
		sqImpl.addJoin(join2);
		Join join3 = new Join("SubAccount", "Customer", baseTableColumns1, referencedTableColumns3, 1);
		sqImpl.addJoin(join3);
		Column col1 = Column.getColumn("AaaOrganization", "ORG_ID");
		Column col2 = Column.getColumn("AaaOrganization", "NAME");
		sqImpl.addSelectColumn(col1);
		sqImpl.addSelectColumn(col2);
		Criteria crit1 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmentID, 0);
		Criteria crit2 = new Criteria(Column.getColumn("SubAccount", "PARENTACCOUNTID"), accID, 0);
		Criteria crit3 = new Criteria(Column.getColumn("Customer", "ISDELETED"), Boolean.valueOf(false), 0);
		Criteria crit4 = crit1.and(crit2).and(crit3);
		sqImpl.setCriteria(crit4);
		sqImpl.addSortColumn(new SortColumn(Column.getColumn("AaaOrganization", "NAME"), true));
		DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		Iterator it = custDO.getRows("AaaOrganization");
		int count = 1;
		String moreavailable = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.accounts.dropdown.moreavailable");
		// The "more available" item passes this single space to setDropDownSubCust in place of a
		// sub-account name.
		String nullstr = " ";
		while(it.hasNext())
		{
			// The mode check sits inside the loop, so "subAccsPresent" is returned only when at
			// least one row exists. With no rows, this mode falls through and gets the empty-list
			// markup like any other caller.
			if(mode != null && mode.equals("checkSubAccForAccount"))
			{
				custDetails = "subAccsPresent";
				return custDetails;
			}
			Row row = (Row)it.next();
			if(row == null)
			{
				continue;
			}
			String subAccName = (String)row.get("NAME");
			// The ampersand must be escaped first; otherwise the entities produced by the later
			// replacements would be escaped a second time. The apostrophe is escaped because the
			// name is placed inside single-quoted onclick and href attributes.
			subAccName = subAccName.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
			subAccName = subAccName.replaceAll("'", "&#39;");
			if(custDetails != null)
			{
				custDetails = custDetails + "<li><a href='javascript:void(0);' onclick='setDropDownSubCust(\"" + subAccName + "\")'>" + subAccName + "</a></li>";
			}
			else
			{
				custDetails = "<ul><li><a href='javascript:void(0);' onclick='setDropDownSubCust(\"" + subAccName + "\")'>" + subAccName + "</a></li>";
			}
			// After the nth name is appended, count equals n+1. So at most 1000 names are listed,
			// and the "more available" item is added once the 1000th name is in.
			if(++count > 1000)
			{
				custDetails = custDetails + "<li><a href='javascript:void(0);' style='background-color:#ECF3F8; text-align:right;' onclick='setDropDownSubCust(\"" + nullstr + "\")'>" + moreavailable + "</a></li>";
				break;
			}
		}
		if(custDetails != null)
		{
			custDetails = custDetails + "</ul>";
		}
		else
		{
			// No matching sub-accounts yields a list with one empty item, never null.
			custDetails = "<ul><li></li></ul>";
		}
		return custDetails;
	}

	public String getUserPreference(HttpServletRequest request, String prefName) throws Exception
	{
		// The session must hold an accountID. Unboxing a missing attribute throws
		// NullPointerException.
		Long accountID = (Long)request.getSession().getAttribute("accountID");
		return getUserPreference(accountID.longValue(), prefName);
	}

	public String getUserPreference(long accountId, String preferenceName)
	{
		String pref = null;
		try
		{
			// The cache holds every preference of an account in one Hashtable. A miss loads them
			// all from the database at once, not just the one asked for.
			Hashtable userPrefHash = (Hashtable)CacheUtil.getFromLRUCache("ACUSERPREF_LRU", accountId, null, false);
			if(userPrefHash == null)
			{
				userPrefHash = getUserPreferenceValues(accountId);
				CacheUtil.addToLRUCache("ACUSERPREF_LRU", accountId, userPrefHash, null);
			}
			Object prefObj = userPrefHash.get(preferenceName);
			if(prefObj != null)
			{
				pref = prefObj.toString();
				// A stored null is read back as null here. A preference whose real value is the
				// string "NULL_VALUE" is read back as null too.
				if(userPrefNullValue.equals(pref))
				{
					pref = null;
				}
			}
		}
		catch (Exception e) {
          // Any failure is logged and the caller gets null, the same result as an unset
          // preference.
          logger.log(Level.SEVERE,"Exception when getting user preference from LRU cache - preference name " + preferenceName, e);
		}
		return pref;
	}

	public void setUserPreference(HttpServletRequest request, String prefName, Object value) throws Exception
	{
		Long accountID = (Long)request.getSession().getAttribute("accountID");
		setUserPreference(accountID.longValue(), prefName, value);
	}

	public void setUserPreference(long accountId, String preferenceName, Object value) throws Exception
	{
		// Null cannot go into the Hashtable, so the marker is stored both in the database and in
		// the cache. getUserPreferenceValues maps a null database value to the same marker, so the
		// two stay consistent.
		if(value == null)
		{
			value = userPrefNullValue;
		}
		logger.log(Level.INFO,"PREFFF VALUE " + preferenceName + " - " + value + " - " + value.getClass().getName());
		// The value is persisted before the cache is touched. If persistence throws, the cached
		// preferences stay as they were.
		UserPersonalizationAPI.setUserPreference(preferenceName, accountId, value.toString());
		Hashtable userPrefHash = (Hashtable)CacheUtil.getFromLRUCache("ACUSERPREF_LRU", accountId, null, false);
		if(userPrefHash == null)
		{
			// This reload already sees the value just persisted. The put below then re-applies it
			// as the original object rather than its string form. getUserPreference calls
			// toString, so either form reads the same.
			userPrefHash = getUserPreferenceValues(accountId);
		}
		userPrefHash.put(preferenceName, value);
		CacheUtil.addToLRUCache("ACUSERPREF_LRU", accountId, userPrefHash, null);
	}

	/**
	 * Returns an empty Hashtable when the account has no rows, never null. An account without
	 * preferences is still cached.
	 */
	private Hashtable getUserPreferenceValues(long accountId) throws Exception
	{
		Hashtable prefHash = new Hashtable();
		Criteria cri = new Criteria(Column.getColumn("ACUserPreference", "ACCOUNT_ID"), Long.valueOf(accountId), 0);
		DataObject prefDO = DataAccessUtil.getInstance().get("ACUserPreference", cri);
		if(prefDO.containsTable("ACUserPreference"))
		{
			Iterator itr = prefDO.getRows("ACUserPreference");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				Object valueObj = row.get("VALUE");
				if(valueObj == null)
				{
					valueObj = userPrefNullValue;
				}
				prefHash.put(row.get("PREFNAME"), valueObj);
			}
		}
		logger.log(Level.INFO,"Getting acuserpreference from DB for account " + accountId);
		return prefHash;
	}

	/**
	 * A key is left out of the map when its GlobalConfig value is null, so callers must check for
	 * absence, not null.
	 */
	public HashMap getEmailCommandDetails() throws Exception
	{
		HashMap hash = new HashMap();
		String delimitter = null;
		String isEmailCommandEnable = null;
		String emailCommandSubject = null;
		delimitter = getGlobalConfigValue("EmailCommand", "DELIMITTER");
		isEmailCommandEnable = getGlobalConfigValue("EmailCommand", "ISEMAILCOMMANDENABLE");
		emailCommandSubject = getGlobalConfigValue("EmailCommand", "SUBJECT");
		if(delimitter != null)
		{
			hash.put("DELIMITTER", delimitter);
		}
		if(isEmailCommandEnable != null)
		{
			hash.put("ISEMAILCOMMANDENABLE", isEmailCommandEnable);
		}
		if(emailCommandSubject != null)
		{
			hash.put("SUBJECT", emailCommandSubject);
		}
		return hash;
	}

	/**
	 * Returns null when proxy.properties is absent. If loading fails, the Properties created
	 * before the failure is returned instead of throwing. Callers pass the result straight to
	 * METrack either way.
	 */
	private Properties getProxyData() throws Exception
	{
		String homeDir = SDDataManager.getInstance().getRootDir() + File.separator;
		String confDir = homeDir + File.separator + "server" + File.separator + "default" + File.separator + "conf";
		Properties proxyProp = null;
		FileInputStream fis = null;
		try
		{
			String proxyFileString = "proxy.properties";
			File proxyFile = new File(confDir, proxyFileString);
			if(proxyFile.exists())
			{
				fis = new FileInputStream(proxyFile);
				proxyProp = new Properties();
				proxyProp.load(fis);
				if(fis != null)
				{
					fis.close();
				}
			}
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while loading proxy properties", e);
          return proxyProp;
		}
		finally
		{
			if(fis != null)
			{
				fis.close();
			}
		}
		return proxyProp;
	}

	public void startMETracker()
	{
		try
		{
			String	homeDir			= SDDataManager.getInstance().getRootDir() +java.io.File.separator ;
			logger.log(Level.INFO,"homeDir::::::"+homeDir);
			String confDir = homeDir + java.io.File.separator + "server" + java.io.File.separator + "default" + java.io.File.separator + "conf" ;
			logger.log(Level.INFO,"  confDir::::::"+confDir);

			Properties proxyProp	= getProxyData();
			boolean trackerEnabled	= isMETrackerEnabled();
			logger.log(Level.INFO,"Going to start ME Tracker");
			logger.log(Level.FINE,"Proxy properties : {0}", proxyProp);

			String		framework	= "mickey";
			String 		formConfigXml	= null;
			String 		licenseDir	= null;
			boolean 	loadQuery	= true;

			// The tracker object is built even when tracking is off. Only the enabled branch runs
			// it on its own thread.
			METrack me = new METrack(confDir, homeDir , framework , formConfigXml , licenseDir , loadQuery,proxyProp);
			if(trackerEnabled){
				Thread metrack = new Thread(me);
				metrack.start();
				// The enable call comes after the thread has started. When tracking is off,
				// disable is called instead, so METrack is told the state on every start-up.
				enableMETracker();
				logger.log(Level.INFO,"ME Tracker started");
			}
			else
			{
				disableMETracker();
			}
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while starting ME tracker.", e);
		}

	}

	public void stopMETracker()
	{
		try
		{
			Properties proxyProp	= getProxyData();
			METrack.shutdown(proxyProp);
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while stopping ME tracker.", e);
		}
	}

	public void disableMETracker()
	{
		try
		{
			logger.log(Level.INFO,"Going to disable ME Tracker.");
			Properties proxyProp	= getProxyData();
			METrack.disable(proxyProp);
			logger.log(Level.INFO,"ME Tracker disabled.");
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while disabling ME Tracker", e);
		}
	}

	public void enableMETracker()
	{
		try
		{
			logger.log(Level.INFO,"Going to enable ME Tracker.");
			Properties proxyProp	= getProxyData();
			METrack.enable(proxyProp);
			logger.log(Level.INFO,"ME Tracker enabled.");
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while enabling ME Tracker", e);
		}
	}

	/**
	 * Only a GlobalConfig METRACKER/ENABLED value equal to "true", ignoring case, enables
	 * tracking. A missing row, any other value or a lookup error gives false.
	 */
	public boolean isMETrackerEnabled()
	{
		boolean enabled = false;
		try
		{
			DataObject dobj = getGlobalConfigCache();
			Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "METRACKER", 2,false);
    		Criteria crit2 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "ENABLED", 2,false);
    		crit1 = crit1.and(crit2);
    		Row row = dobj.getRow("GlobalConfig", crit1);
    		if(row!=null)
    		{
    			String str = (String)row.get("PARAMVALUE");
    			if("true".equalsIgnoreCase(str))
    				enabled = true;
    		}
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception when getting METracker enabled / disabled.", e);
		}
        logger.log(Level.INFO,"ME Tracker enabled : "+ enabled);
		return enabled;
	}


    public String checkJSONStr(String str)throws Exception{
        str = str.replaceAll("@@hash@@", "#");
        str = str.replaceAll("@@nbsp@@", "&nbsp;");
        str = str.replaceAll("@@ampersand@@", "&");
        str = str.replaceAll("@@percentage@@", "%");
        str = str.replaceAll("@@question@@", "?");
        str = str.replaceAll("@@rightarrow@@", ">");
        str = str.replaceAll("@@leftarrow@@", "<");
        return str;
    }

    public DataObject getBusinessRuleDO(Long ruleID) throws Exception{
    	LRUMap brDOValues = (LRUMap) CacheUtil.getFromCache("BUSINESS_RULES_LRU");
    	List tableNames = new ArrayList(6);
		tableNames.add("RuleDefinition");
        tableNames.add("Rule_SelectQuery");
        tableNames.add("Rule_WO");
        tableNames.add("Rule_WOFields");
        tableNames.add("Rule_WOStates");
        tableNames.add("Rule_Notifications");
    	String dynamicKey ="RULEID_"+ruleID;
    	if(brDOValues == null)
    	{
    		// A new map holds at most 50 entries. It becomes the shared cache only once the first
    		// result is stored below.
    		brDOValues = new LRUMap(50);
    	}
    	// The value for a key may be null when the rule was not found. containsKey still reports
    	// true, so a missing rule is cached and not queried again until eviction.
    	if(!brDOValues.containsKey(dynamicKey))
    	{
    		SelectQueryImpl sq = createRuleSelectQuery();
    		// With a null ruleID no criteria is set, so the query fetches every rule and caches it
    		// under "RULEID_null".
    		if(ruleID!=null) {
	            Criteria rule_crit = new Criteria(Column.getColumn("RuleDefinition", "RULEID"), ruleID, 0);
	            sq.setCriteria(rule_crit);
    		}
            DataObject ruleDO = DataAccess.get(sq);
            if(!ruleDO.containsTable("RuleDefinition")){
                ruleDO = null;
            	logger.log(Level.INFO, "DataObject is empty for RULEDEFINITION for ruleID : "+ ruleID);
            }
    		// Only the put and the cache store are serialized. Two threads missing the same key
    		// can both run the query, and the later result replaces the earlier one.
    		synchronized(brDOValues){
                brDOValues.put(dynamicKey, ruleDO);
                CacheUtil.addToCache("BUSINESS_RULES_LRU", brDOValues, tableNames);
            }
        }
        DataObject finalDO = (DataObject)brDOValues.get(dynamicKey);
        return finalDO;
    }

    public DataObject getCustomFilterDO(Long departmentID) throws Exception{
        DataObject finalDO = null;
        LRUMap customFilterDO_LRU=(LRUMap)CacheUtil.getFromCache("CUSTOMFILTER_DO_LRU");
        List tableNames = new ArrayList(2);
        tableNames.add("CustomFilter_Details");
        tableNames.add("CustomFilter_SQL");
        String dynamicKey ="DEPTID_"+departmentID;
        if(customFilterDO_LRU == null) {
            customFilterDO_LRU = new LRUMap(50);
        }
        // Same pattern as getBusinessRuleDO: a department with no filters is cached as null under
        // "DEPTID_" plus its ID.
        if(!customFilterDO_LRU.containsKey(dynamicKey)) {
            SelectQueryImpl sql1 = new SelectQueryImpl(new Table("CustomFilter_Details"));
            sql1.addJoin(new Join(new Table("CustomFilter_Details"),new Table("CustomFilter_SQL"),new String[]{"FILTERID"},new String[]{"FILTERID"},2));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","FILTERID"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","FILTER_NAME"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","IS_PUBLIC"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","OWNERID"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details", "MODULE_ID"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_SQL","FILTERID"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_SQL","QUERYID"));
            SortColumn sc = new SortColumn(Column.getColumn("CustomFilter_Details","FILTER_NAME"),true);
            sql1.addSortColumn(sc);
            Criteria dep_crit = new Criteria(Column.getColumn("CustomFilter_Details","DEPARTMENTID"),departmentID,0);
            sql1.setCriteria(dep_crit);
            DataObject dObj = DataAccessUtil.getInstance().get(sql1);
            if(!dObj.containsTable("CustomFilter_Details")){
                dObj = null;
            	logger.log(Level.INFO, "DataObject is empty for CUSTOMFILTER_DO_LRU for departmentID : "+ departmentID);
            }
            synchronized(customFilterDO_LRU){
                customFilterDO_LRU.put(dynamicKey, dObj);
                CacheUtil.addToCache("CUSTOMFILTER_DO_LRU",customFilterDO_LRU,tableNames);
            }
        }
        finalDO = (DataObject)customFilterDO_LRU.get(dynamicKey);
        return finalDO;
    }


    private SelectQueryImpl createRuleSelectQuery() {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("RuleDefinition"));
        String joinCol11[]={"RULEID"};
        String joinCol12[]={"RULEID"};
        Join join1 = new Join("RuleDefinition","Rule_WOStates",joinCol11,joinCol12,2);
        sqi.addJoin(join1);
        String joinCol22[]={"RULEID"};
        Join join2 = new Join("RuleDefinition","Rule_WOFields",joinCol11,joinCol22,2);
        sqi.addJoin(join2);
        String joinCol32[]={"RULEID"};
        Join join3 = new Join("RuleDefinition","Rule_SelectQuery",joinCol11,joinCol32,2);
        sqi.addJoin(join3);
        String joinCol42[]={"RULEID"};
        Join join4 = new Join("RuleDefinition","Rule_WO",joinCol11,joinCol42,1);
        sqi.addJoin(join4);
        String joinCol52[]={"RULEID"};
        Join join5 = new Join("RuleDefinition","Rule_Notifications",joinCol11,joinCol52,1);
        sqi.addJoin(join5);
        sqi.addSelectColumn( Column.getColumn("RuleDefinition", "*") );
        sqi.addSelectColumn( Column.getColumn("Rule_SelectQuery", "*") );
        sqi.addSelectColumn( Column.getColumn("Rule_WO", "*") );
        sqi.addSelectColumn( Column.getColumn("Rule_WOFields", "*") );
        sqi.addSelectColumn( Column.getColumn("Rule_WOStates", "*") );
        sqi.addSelectColumn(Column.getColumn("Rule_Notifications", "*") );
        return sqi;
    }

    /**
     * Overwrites IndexDetails.txt with fixed content that sets both flags to FALSE and leaves the
     * three start/end values empty. The path is resolved from user.dir.
     */
    public void updateDocIndexDetails() throws Exception{
    	try
    	{
	    	String fileName = System.getProperty("user.dir") + File.separator + ".."+File.separator;
			fileName =  fileName 
										+ "applications"+File.separator
										+ "extracted"+File.separator
										+ "AdventNetSupportCenter.eear"+File.separator
										+ "AdventNetServiceDeskWC.ear"+File.separator
										+ "AdventNetServiceDesk.war"+File.separator
										+ "conf-files"+File.separator
										+"IndexDetails.txt";

	    	File file = new File(fileName);

			if (!file.exists())
			{
				file.createNewFile();
			}	    		
			String content = 	"ISLUCENETHREADSTARTS=FALSE"
								+"\n"
								+"LUCENETHREADSTARTSON="
								+"\n"
								+"ISLUCENEBATCHFILESTARTS=FALSE"
								+"\n"
								+"LUCENEUISTARTSON="
								+"\n"
								+"LUCENEUIENDSON=";


			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(content);
			bw.close();
    	}catch(Exception e){
    		logger.log(Level.INFO,"Error: "+e.getMessage());
    	}
    }
    
    
    /**
     * Only the "details" entry of the "items" parameter is read, and only the first element of its
     * array. getJSONArray still runs for every key, so any other key whose value is not an array
     * throws.
     */
    public HashMap<String, HashMap<String, String>> getJsonMap(HttpServletRequest request) throws Exception {
        HashMap<String, HashMap<String, String>> jsonMap = new HashMap<String, HashMap<String,String>>();
        String jsonString=request.getParameter("items");
        JSONObject jsonObject=new JSONObject(jsonString);
        Iterator<?> itr=jsonObject.keys();
        HashMap<String, String> detailsMap = new HashMap<String, String>();
		while(itr.hasNext()) {
			String catId=(String) itr.next();
			JSONArray catArr=jsonObject.getJSONArray(catId);
			if("details".equals(catId)) {
				JSONObject json=(JSONObject)catArr.get(0);
				Iterator<String> it=json.keys();
				while(it.hasNext()) {
					String key=it.next().toString();
					String value=json.getString(key);
					detailsMap.put(key, value);
				}
			}	
		}
		// The result always contains "DetailsMap", which is empty when "details" is missing.
		jsonMap.put("DetailsMap", detailsMap);
        return jsonMap;
    }

}
