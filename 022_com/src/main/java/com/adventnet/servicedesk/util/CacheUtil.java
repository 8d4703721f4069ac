/*
 * Wraps the persistence layer's cache repository with named keys, optional per-entity key suffixes
 * and size-bounded LRU sub-caches. Plain entries go through addToCache and getFromCache, which
 * join a dynamic key to the base key as key_dynamicKey; adds also record the final key once in the
 * shared keysAdded list. An LRU entry is one LRUMap per cache key holding many internal keys.
 * addToLRUCache creates that map on first use with a configurable capacity, and both LRU methods
 * lock the map while reading or writing it. Table-name lists are passed to the repository
 * alongside each entry.
 */
package com.adventnet.servicedesk.util;

import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.LRUMap;

public class CacheUtil {

    /**
     * Base cache key names; callers pass one as key or cacheKey and add a dynamic key when they
     * need one entry per entity.
     */
    public static final String SHOWLOGININFO	= "SHOW_LOGIN_INFO";
    public static final String ALLSITE	= "ALL_SITE";
    public static final String SHOWTASKINSSP	= "SHOW_TASK_IN_SSP";
    public static final String SYSTEMLANGUAGE	= "SYSTEM_LANGUAGE";
    public static final String SENDHTMLMAIL	= "SEND_HTML_MAIL";
    public static final String TIMEFORMAT	= "TIME_FORMAT";
    public static final String DATEFORMAT	= "DATE_FORMAT";
    public static final String DYNAMICUSERADDITION	= "DYNAMIC_USER_ADDITION";
    public static final String ENABLELOCALAUTH	= "ENABLE_LOCAL_AUTH";
    public static final String ENABLEEMAILIDBASEDUSERIMPORT	= "ENABLE_EMAILID_BASED_USER_IMPORT";
    public static final String DYNAMICUSERLOGIN	= "DYNAMIC_USER_LOGIN";
    public static final String ACTIVEDBSERVER	= "ACTIVEDBSERVER";
    public static final String SDPAPI_TECHKEYINFO = "SDPAPI_TECHKEYINFO";
    public static final String ROLES_FOR_USER	= "ROLES_FOR_USER";
    public static final String CSI_MODEL = "CSI_MODEL";
    public static final String GRP_TECH_MODEL = "GRP_TECH_MODEL";
    public static final String ALL_ACCESS_TECHNICIANS = "ALL_ACCESS_TECHNICIANS";
    public static final String UDF = "UDF";
    public static final String COLUMNALIASES = "COLUMNALIASES";
    public static final String TECH_DO= "TECH_DO";
    public static final String HELPDESKCREW_DO= "HELPDESKCREW_DO";
    public static final String DEPTID_DEPTNAME= "DEPTID_DEPTNAME";
    public static final String LOGO_CONFIG = "LOGO_CONFIG";
    public static final String DEFAULT_CONFIG = "DEFAULT_CONFIG";
    public static final String FORM_CUSTOMIZER = "FORM_CUSTOMIZER";
    public static final String OPERATIONAL_HOURS = "OPERATIONAL_HOURS";
    public static final String OPERATIONAL_DAYS       = "OPERATIONAL_DAYS";
    public static final String AAAUSER_DETAILS = "AAAUSER_DETAILS";
    public static final String HELPDESKCREW = "HELPDESKCREW";
    public static final String DELETED_URGENCY_ID = "DELETED_URGENCY_ID";
    public static final String DELETED_PRIORITY_ID = "DELETED_PRIORITY_ID";
    public static final String PRIORITYMATRIX = "PRIORITYMATRIX";
    public static final String SDGUESTROLEID = "SDGUESTROLEID";
    public static final String GLOBALCONFIG = "GLOBALCONFIG";
    public static final String USERSEARCHMODULES = "USERSEARCHMODULES";
    public static final String DEPARTMENTDEFINITION = "DEPARTMENTDEFINITION";
    public static final String DEPARTMENT = "DEPARTMENT";
    public static final String GLOBALADMIN = "GLOBALADMIN";
    public static final String DEFAULTCONFIGVALUE = "DEFAULTCONFIGVALUE";
    public static final String DEFAULTDEPARTMENT = "DEFAULTDEPARTMENT";
    public static final String AAASERVICE = "AAASERVICE";
    public static final String USER_PROFILE_AND_TIMEZONE = "USER_PROFILE_AND_TIMEZONE";
    public static final String TIMEZONE_DEFINITION = "TIMEZONE_DEFINITION";
    public static final String QUICK_CREATE = "QUICK_CREATE";
    public static final String CLOSE_COMMENTS_ISENABLED= "CLOSE_COMMENTS_ISENABLED";
    public static final String ALL_SUBTOPICS ="ALL_SUBTOPICS";
    public static final String ALL_SOL_STATUS ="ALL_SOL_STATUS";
    public static final String ALL_KB_TOPICS = "ALL_KB_TOPICS";
    public static final String ALL_OPERATIONAL_HOURS ="ALL_OPERATIONAL_HOURS";
    public static final String ALL_DAYS_OF_OPERATION = "ALL_DAYS_OF_OPERATION";
    /**
     * Each distinct composite key stored through addToCache, in insertion order and without
     * duplicates, guarded by locking the list itself. Keys written only through addToLRUCache are
     * not recorded here.
     */
    public static ArrayList keysAdded = new ArrayList();
    public static final String HOLIDAYS_DO = "HOLIDAYS_DO";
    public static final String STATUS_DO = "STATUS_DO";
    public static final String BUSINESS_RULES_DO = "BUSINESS_RULES_DO";
    public static final String BUSINESS_RULES_LRU = "BUSINESS_RULES_LRU"; 
    public static final String CUSTOMFILTER_DO_LRU = "CUSTOMFILTER_DO_LRU";
    public static final String QUEUEESCALATION_LRU = "QUEUEESCALATION_LRU";
    public static final String SUPPORTPLANDEFINITION_LRU = "SUPPORTPLANDEFINITION_LRU";
    public static final String SUPPORTPLANTYPEDEFINITION_DO = "SUPPORTPLANTYPEDEFINITION_DO";
    public static final String NOTIFICATIONCONTENT_DO = "NOTIFICATIONCONTENT_DO";
    public static final String WORKORDERDEPARTMENTID_LRU ="WORKORDERDEPARTMENTID_LRU";
    public static final String USER_NOTIFICATION_COUNT = "USER_NOTIFICATION_COUNT";
    public static final String NOTIF_ATTRIBUTES_DO = "NOTIF_ATTRIBUTES_DO";
    public static final String SLA_DO = "SLA_DO" ;
    public static final String IS_SURVEY_ENABLED ="IS_SURVEY_ENABLED";
    public static final String UDF_PICKLISTVALUES ="UDF_PICKLISTVALUES";
    public static final String INCOMING_MAIL_SERVER = "INCOMING_MAIL_SERVER";
    public static final String MAIL_PORT_DETAILS = "MAIL_PORT_DETAILS";
    public static final String OUTGOING_MAIL_SERVER = "OUTGOING_MAIL_SERVER";
    public static final String OUTGOING_MAIL_ALIASES = "OUTGOING_MAIL_ALIASES";
    public static final String APPR_STATUS_NAMES_ALL = "APPR_STATUS_NAMES_ALL";
    public static final String QUEUEDEF_DO = "QUEUEDEF_DO";
	public static final String ALL_TECH_MAP = "ALL_TECH_MAP";
    public static final String ACUSERPREF_LRU = "ACUSERPREF_LRU";
    public static final String I18N_PROPS = "I18N_PROPS";
    public static final String SLAESCALATION = "SLAESCALATION";
    public static final String DEPT_TIMEZONE_LRU = "DEPT_TIMEZONE_LRU";
    public static final String SERVICEDEFINITION_LRU = "SERVICEDEFINITION_LRU";
    public static final String REQUESTCHARGETYPE_LRU = "REQUESTCHARGETYPE_LRU";
    public static final String INDUSTRY_DO = "INDUSTRY_DO";
    public static final String MAILPROPERTIES_TABLE = "MAILPROPERTIES_TABLE";
    public static final String TOPICS_TEMPLATE_DO = "TOPICS_TEMPLATE_DO";
    public static final String EXCLUDE_NOTIFICATION = "EXCLUDE_NOTIFICATION";
    public static final String LABELS_DO = "LABELS_DO";
	public static final String LEAVE_TYPE_JSON = "LEAVE_TYPE_JSON";
    public static final String NOTIFICATION_MODULES = "NOTIFICATION_MODULES";
    public static final String NOTIFICATION_TABLES = "NOTIFICATION_TABLES";
    public static final String NOTIFICATION_COLUMN = "NOTIFICATION_COLUMN";
    /**
     * Same string as CSI_MODEL, so both names address one cache entry.
     */
    public static final String TREEVIEW_CSI_MODEL = "CSI_MODEL";
    public static final String TOPICS_DO = "TOPICS_DO";
    public static final String LEVEL_DO = "LEVEL_DO";

    private static Logger logger	= Logger.getLogger(CacheUtil.class.getName());

    /**
     * Stores under key itself, with no suffix.
     */
    public static void addToCache(String key, Object cacheValue, List tableNames) throws Exception
    {
    	addToCache(key, null, cacheValue, tableNames);
    }
    
    /**
     * Example: key UDF with dynamicKey 12 is stored as UDF_12, while a null dynamicKey leaves UDF
     * unchanged. Checking contains inside the lock keeps keysAdded free of duplicates when a key
     * is re-added or two threads add it together.
     */
    public static void addToCache(String key, Object dynamicKey, Object cacheValue, List tableNames) throws Exception
    {
    	if(dynamicKey != null)
    	{
    		key = key+"_"+dynamicKey.toString();
    	}
    	synchronized(keysAdded){
    		if(!keysAdded.contains(key)){
    			keysAdded.add(key);
    		}
    	}
    	CacheManager.getCacheRepository().addToCache(key, cacheValue, tableNames);
    }

    public static Object getFromCache(String key) throws Exception
    {
    	return getFromCache(key, null);
    }
    
    /**
     * Lookups must use the same dynamicKey given when adding, because they rebuild the identical
     * key_dynamicKey string; the repository's result is returned as is.
     */
    public static Object getFromCache(String key, Object dynamicKey) throws Exception
    {
    	if(dynamicKey != null)
    	{
    		key = key+"_"+dynamicKey.toString();
    	}
   
    	return CacheManager.getCacheRepository().getFromCache(key);
    }

    public static Object getFromCache(String key, List tableNames, boolean clone) throws Exception
    {
    	return getFromCache(key, null, tableNames, clone);
    }
    
    /**
     * Same key joining as above, then tableNames and the clone flag go straight to the
     * repository's three-argument lookup.
     */
    public static Object getFromCache(String key, Object dynamicKey, List tableNames, boolean clone) throws Exception
    {
    	if(dynamicKey != null)
    	{
    		key = key+"_"+dynamicKey.toString();
    	}	   
    	return CacheManager.getCacheRepository().getFromCache(key, tableNames, clone);    	
    }
    
	/**
	 * Puts a value into the LRU map cached under cacheKey, creating the map if it is not cached yet.
	 */
	public static synchronized void addToLRUCache(String cacheKey, Object internalKey, Object cacheObject, List tableNames) throws Exception 
	{
		// The method is static synchronized, so two callers cannot both find no map here and each
		// create one; getFromLRUCache does not take this lock.
		Object cachedObject = CacheManager.getCacheRepository().getFromCache(cacheKey);
		if(cachedObject == null)
		{
			// Capacity of a new map: the configured LRUCACHE USER_CACHECOUNT, else 500. Once full,
			// LRUMap evicts the least recently used entry on each further put.
			int cacheCount = 500;
			try
			{
				// Example: a configured value of " 200 " is trimmed to a capacity of 200. A
				// non-numeric value throws NumberFormatException, which is logged below and leaves
				// the default of 500.
				String configuredCount = ServiceDeskUtil.getInstance().getGlobalConfigValue("LRUCACHE","USER_CACHECOUNT");
				if(configuredCount != null)
				{
					cacheCount = Integer.parseInt(configuredCount.trim());
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, " Unable to get configured cache count : "+e);
			}
			LRUMap newCacheObject = new LRUMap(cacheCount);
			// The first entry goes in before the map is cached, so a cached LRU map always holds
			// at least one entry.
			newCacheObject.put(internalKey, cacheObject);
			CacheManager.getCacheRepository().addToCache(cacheKey, newCacheObject, tableNames);
		}
		else
		{
			// Any other kind of object under cacheKey means the key holds a plain entry, so the
			// call fails instead of replacing it.
			if(cachedObject instanceof LRUMap)
			{
				// Locks the map itself, as getFromLRUCache does, because LRUMap has no internal
				// locking and a put can evict the least recently used entry.
				synchronized(cachedObject)
				{
					((LRUMap)cachedObject).put(internalKey, cacheObject);
				}
			}
			else
			{
				throw new Exception("Invalid key "+cacheKey+" passed");
			}
		}
		
	}
	
	/**
	 * Returns the value stored under internalKey in the LRU map cached under cacheKey, or null if no map is cached.
	 */
	public static Object getFromLRUCache(String cacheKey, Object internalKey, List tableNames, boolean clone) throws Exception 
	{
		// Unlike addToLRUCache, this lookup passes tableNames and clone to the repository.
		Object cachedObject = CacheManager.getCacheRepository().getFromCache(cacheKey, tableNames, clone);
		if(cachedObject == null)
		{
			// With no map cached yet, no internal key can be present.
			return null;
		}
		else
		{
			if(cachedObject instanceof LRUMap)
			{
				// Locked even for a read, because an LRUMap get moves the entry to most recently
				// used and so changes the map's order.
				synchronized(cachedObject)
				{
					return ((LRUMap)cachedObject).get(internalKey);
				}
			}
			else
			{
				// Same rule as addToLRUCache: a value under cacheKey that is not an LRUMap is
				// reported as an invalid key.
				throw new Exception("Invalid key "+cacheKey+" passed");
			}
		}		
	}

   
}
