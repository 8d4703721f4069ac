/*
 * Wraps the repository from CacheManager.getCacheRepository() with string-keyed helpers and
 * defines the key names that address its entries. Plain entries live under a base key, or the base
 * key plus "_" and a dynamic key's toString; every addition also records that composed key in
 * keysAdded. The LRU helpers keep a single LRUMap under one cache key, holding many internal keys.
 * addToLRUCache creates that map on first use with a capacity from global configuration, and later
 * calls put into the same map. Put, get and copy operations on a cached map synchronize on the map
 * object itself.
 */
package com.adventnet.servicedesk.util;

import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.LRUMap;

public class CacheUtil {
    
    /**
     * Cache key names. The helpers only join strings, so two constants with equal values address
     * the same entry.
     */
    public static final String SHOWLOGININFO = "SHOW_LOGIN_INFO";
    
    public static final String ALLSITE = "ALL_SITE";
    
	public static final String SHOWTASKINSSP = "SHOW_TASK_IN_SSP";
    
	public static final String SYSTEMLANGUAGE = "SYSTEM_LANGUAGE";
	
    public static final String SENDHTMLMAIL = "SEND_HTML_MAIL";
    
    public static final String TIMEFORMAT = "TIME_FORMAT";
    
    public static final String DATEFORMAT = "DATE_FORMAT";

	public static final String DYNAMICUSERADDITION = "DYNAMIC_USER_ADDITION";
	
	public static final String ENABLELOCALAUTH= "ENABLE_LOCAL_AUTH";
      
    public static final String ENABLEEMAILIDBASEDUSERIMPORT = "ENABLE_EMAILID_BASED_USER_IMPORT";
    public static final String DYNAMICUSERLOGIN = "DYNAMIC_USER_LOGIN";
	
	public static final String ACTIVEDBSERVER = "ACTIVEDBSERVER";
	
    public static final String SDPAPI_TECHKEYINFO = "SDPAPI_TECHKEYINFO";
    
    public static final String ROLES_FOR_USER = "ROLES_FOR_USER";
	
    public static final String CSI_MODEL = "CSI_MODEL";
	
    public static final String GRP_TECH_MODEL = "GRP_TECH_MODEL";
    
    public static final String ALL_ACCESS_TECHNICIANS = "ALL_ACCESS_TECHNICIANS";
    
    public static final String UDF = "UDF";      
    
    public static final String COLUMNALIASES = "COLUMNALIASES";
    
    public static final String TECH_DO = "TECH_DO";
    
    public static final String HELPDESKCREW_DO = "HELPDESKCREW_DO";
    
    public static final String DEPTID_DEPTNAME = "DEPTID_DEPTNAME";
    
    public static final String LOGO_CONFIG = "LOGO_CONFIG";
    
    public static final String DEFAULT_CONFIG ="DEFAULT_CONFIG";
    
    public static final String FORM_CUSTOMIZER = "FORM_CUSTOMIZER";
    
    public static final String OPERATIONAL_HOURS="OPERATIONAL_HOURS";
    
    public static final String OPERATIONAL_DAYS="OPERATIONAL_DAYS";
    
    public static final String AAAUSER_DETAILS = "AAAUSER_DETAILS";
    
    public static final String HELPDESKCREW = "HELPDESKCREW";
    
    public static final String DELETED_URGENCY_ID = "DELETED_URGENCY_ID";
    
    public static final String DELETED_PRIORITY_ID = "DELETED_PRIORITY_ID";
    
    public static final String PRIORITYMATRIX = "PRIORITYMATRIX";
    
    public static final String SDGUESTROLEID ="SDGUESTROLEID";
    
    public static final String GLOBALCONFIG="GLOBALCONFIG";
    
    public static final String USERSEARCHMODULES = "USERSEARCHMODULES";
    
    public static final String DEPARTMENTDEFINITION = "DEPARTMENTDEFINITION";
    
    public static final String DEPARTMENT = "DEPARTMENT";
    
    public static final String GLOBALADMIN = "GLOBALADMIN";
    
    public static final String DEFAULTCONFIGVALUE = "DEFAULTCONFIGVALUE";
    
    public static final String DEFAULTDEPARTMENT="DEFAULTDEPARTMENT";
    
    public static final String AAASERVICE = "AAASERVICE";
    
    public static final String  USER_PROFILE_AND_TIMEZONE = "USER_PROFILE_AND_TIMEZONE";
    
    public static final String  TIMEZONE_DEFINITION = "TIMEZONE_DEFINITION";
    
    public static final String  QUICK_CREATE = "QUICK_CREATE";
    
    public static final String CLOSE_COMMENTS_ISENABLED = "CLOSE_COMMENTS_ISENABLED";
    
    public static final String ALL_SUBTOPICS = "ALL_SUBTOPICS";
    
    public static final String ALL_SOL_STATUS = "ALL_SOL_STATUS";
    
    public static final String ALL_KB_TOPICS = "ALL_KB_TOPICS";
    
    public static final String ALL_OPERATIONAL_HOURS = "ALL_OPERATIONAL_HOURS";
    
    public static final String ALL_DAYS_OF_OPERATION = "ALL_DAYS_OF_OPERATION";
    
     /**
      * Every composed key passed to addToCache is recorded here once, under the list's lock;
      * contains scans it linearly.
      */
     public static  ArrayList keysAdded = new ArrayList();

    public static final String HOLIDAYS_DO = "HOLIDAYS_DO";

    public static final String STATUS_DO = "STATUS_DO";

    public static final String BUSINESS_RULES_DO = "BUSINESS_RULES_DO";

    public static final String BUSINESS_RULES_LRU = "BUSINESS_RULES_LRU";

    public static final String CUSTOMFILTER_DO_LRU = "CUSTOMFILTER_DO_LRU";

    public static final String QUEUEESCALATION_LRU = "QUEUEESCALATION_LRU";

    public static final String SUPPORTPLANDEFINITION_LRU = "SUPPORTPLANDEFINITION_LRU";

    public static final String SUPPORTPLANTYPEDEFINITION_DO = "SUPPORTPLANTYPEDEFINITION_DO";

    public static final String NOTIFICATIONCONTENT_DO = "NOTIFICATIONCONTENT_DO";

    public static final String WORKORDERDEPARTMENTID_LRU = "WORKORDERDEPARTMENTID_LRU";

    public static final String USER_NOTIFICATION_COUNT = "USER_NOTIFICATION_COUNT";

    public static final String NOTIF_ATTRIBUTES_DO = "NOTIF_ATTRIBUTES_DO";

    public static final String SLA_DO = "SLA_DO";

    public static final String IS_SURVEY_ENABLED = "IS_SURVEY_ENABLED";

    public static final String UDF_PICKLISTVALUES = "UDF_PICKLISTVALUES";

    public static final String INCOMING_MAIL_SERVER = "INCOMING_MAIL_SERVER";

    public static final String MAIL_PORT_DETAILS = "MAIL_PORT_DETAILS";

    public static final String OUTGOING_MAIL_SERVER = "OUTGOING_MAIL_SERVER";

    public static final String OUTGOING_MAIL_ALIASES = "OUTGOING_MAIL_ALIASES";

    public static final String APPR_STATUS_NAMES_ALL = "APPR_STATUS_NAMES_ALL";

    public static final String QUEUEDEF_DO = "QUEUEDEF_DO";

    public static final String ALL_TECH_MAP = "ALL_TECH_MAP";

    public static final String ACUSERPREF_LRU = "ACUSERPREF_LRU";

    public static final String I18N_PROPS ="I18N_PROPS";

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

    /**
     * The constant's value is "DID", not its own name.
     */
    public static final String PRODUCT_DID =  "DID";

    public static final String NOTIFICATION_MODULES =  "NOTIFICATION_MODULES";

    public static final String NOTIFICATION_TABLES =  "NOTIFICATION_TABLES";
    
    public static final String NOTIFICATION_COLUMN =  "NOTIFICATION_COLUMN";
    
    /**
     * Same value as CSI_MODEL, so both constants reach one cache entry.
     */
    public static final String TREEVIEW_CSI_MODEL = "CSI_MODEL";
    
    public static final String GOOGLEANALYTICS = "GOOGLEANALYTICS";
    
    public static final String TOPICS_DO = "TOPICS_DO";
    
    public static final String  LEVEL_DO = "LEVEL_DO";
    
    public static final String  SMSCONFIG_DO= "SMSCONFIG_DO"; 
    
    public static final String  ALLOW_FCR_POPUP= "ALLOW_FCR_POPUP";
	
	public static final String  SREP_LOGIN_COUNT= "SREP_LOGIN_COUNT";
	
	public static final String REPORT_MODULES = "REPORT_MODULES";
	
	public static final String STABILITY_GLOBALCONFIG = "STABILITY_GLOBALCONFIG";
	
	public static final String PII_FIELDS_INFO = "PII_FIELDS_INFO";
    
    private static Logger logger = Logger.getLogger(CacheUtil.class.getName());

    /**
    * To add values to the cache.
    *@param key String
    *@param cacheValue Object
    *@throws Exception
    */
    public static void addToCache(String key, Object cacheValue, List tableNames) throws Exception {
    // A null dynamicKey means the key is stored exactly as given.
    addToCache(key, null, cacheValue, tableNames);
    }

    /**
    * To add values to the cache.
    *@param key String
    *@param dynamicKey Object
    *@param cacheValue Object
    *@throws Exception
    */
    public static void addToCache(String key, Object dynamicKey, Object cacheValue, List tableNames) throws Exception {
        // Example: key "UDF" with dynamicKey 12 becomes "UDF_12". This must match the composition
        // in getFromCache, or reads miss.
        if (dynamicKey != null) {
            key = key + "_" + dynamicKey.toString();
        }
        // The key is recorded before the repository add, so it is listed even if that add then
        // throws.
        synchronized(keysAdded){
            if(!keysAdded.contains(key)){
                keysAdded.add(key);
            }
        }
        CacheManager.getCacheRepository().addToCache(key, cacheValue, tableNames);
    }

    /**
    * To get object from cache.
    *@param key String
    *@return Object
    *@throws Exception
    */

    public static Object getFromCache(String key) throws Exception {
        // Delegates with a null dynamicKey, so the base key is looked up unchanged.
        return getFromCache(key, null);
    }

    /**
    * To get object from cache.
    *@param key String
    *@param dynamicKey Object
    *@return Object
    *@throws Exception
    */

    public static Object getFromCache(String key, Object dynamicKey) throws Exception {
        // Keys are joined through toString, so dynamic keys 12 (an Integer) and "12" (a String)
        // both read "UDF_12".
        if (dynamicKey != null) {
            key = key + "_" + dynamicKey.toString();
        }
        return CacheManager.getCacheRepository().getFromCache(key);
    }
    
    public static Object getFromCache(String key, List tableNames, boolean clone) throws Exception {
        return getFromCache(key, null, tableNames, clone);
    }
    
    /**
     * Key composition is the same as above; tableNames and clone go unchanged to the repository's
     * three-argument lookup.
     */
    public static Object getFromCache(String key, Object dynamicKey, List tableNames, boolean clone) throws Exception {
        if (dynamicKey != null) {
            key = key + "_" + dynamicKey.toString();
        }
        return CacheManager.getCacheRepository().getFromCache(key,tableNames,clone);
    }
    
    /**
     * Being static synchronized, concurrent first calls for one cacheKey cannot each build a map
     * and replace the other's entries.
     */
    public static synchronized void addToLRUCache(String cacheKey, Object internalKey, Object cacheObject, List tableNames) throws Exception {
        Object cachedObject = CacheManager.getCacheRepository().getFromCache(cacheKey);
        if(cachedObject == null) {
            // Default capacity, kept when the configured value is absent or unusable.
            int cacheCount = 500;
            try {
                // Example: a configured "  1000 " is trimmed and parsed to 1000. A non-numeric
                // value throws NumberFormatException, which is caught and logged below, leaving
                // 500.
                String configuredCount = ServiceDeskUtil.getInstance().getGlobalConfigValue("LRUCACHE","USER_CACHECOUNT");
                if(configuredCount != null) {
                    cacheCount = Integer.parseInt(configuredCount.trim());
                }
            }
            catch(Exception e) {
                logger.log(Level.SEVERE, " Unable to get configured cache count : " +e);
            }
            // Capacity is the configured LRUCACHE USER_CACHECOUNT, else 500. Putting one distinct
            // internalKey more evicts the least recently used entry.
            LRUMap newCacheObject = new LRUMap(cacheCount);
            // The first entry is placed in the new map before the map itself is stored in the
            // repository.
            newCacheObject.put(internalKey, cacheObject);
            CacheManager.getCacheRepository().addToCache(cacheKey, newCacheObject, tableNames);
        }
        else {
            // A get on this map also reorders its entries, so writers and getFromLRUCache lock the
            // same map object.
            if(cachedObject instanceof LRUMap) {
                synchronized(cachedObject) {
                    ((LRUMap)cachedObject).put(internalKey, cacheObject);
                }
            }
            else {
                // A value that is not an LRUMap, such as one stored through addToCache, is
                // rejected rather than replaced.
                throw new Exception("Invalid key "+cacheKey+" passed");
            }
        }
    }
    
    /**
     * Returns null both when no map is cached and when internalKey is absent.
     * checkLRUCacheContainsKey tells these cases apart.
     */
    public static Object getFromLRUCache(String cacheKey, Object internalKey, List tableNames, boolean clone) throws Exception {
        Object cachedObject = CacheManager.getCacheRepository().getFromCache(cacheKey, tableNames, clone);
        if(cachedObject == null) {
            return null;
        }
        if(cachedObject instanceof LRUMap) {
            synchronized(cachedObject) {
                // This get marks internalKey as most recently used, which changes which entry is
                // evicted next.
                return ((LRUMap)cachedObject).get(internalKey);
            }
        }
        else {
            throw new Exception("Invalid key "+cacheKey+" passed");
        }
    }

    /**
     * Number of entries in the LRU map cached under cacheKey, or null when no map is cached yet.
     */
    public static Integer getLRUCacheSize(String cacheKey) throws Exception {
        // Also returns null when a value that is not an LRUMap sits under cacheKey.
        Object cachedObject = CacheManager.getCacheRepository().getFromCache(cacheKey);
        if(cachedObject instanceof LRUMap) {
            return ((LRUMap)cachedObject).size();
        }
        return null;
    }

    /**
     * Capacity of the LRU map cached under cacheKey; when none is cached yet, the default
     * capacity 500.
     */
    public static int getLRUCacheMaxSize(String cacheKey) throws Exception {
        // The 500 returned here is fixed and ignores USER_CACHECOUNT, so it can differ from the
        // capacity a later addToLRUCache gives the map.
        Object cachedObject = CacheManager.getCacheRepository().getFromCache(cacheKey);
        if(cachedObject instanceof LRUMap) {
            return ((LRUMap)cachedObject).getMaximumSize();
        }
        return 500;
    }

    /**
     * Whether the LRU map cached under cacheKey holds internalKey. The lookup does not mark the
     * entry as recently used.
     */
    public static boolean checkLRUCacheContainsKey(String cacheKey, Object internalKey) throws Exception {
        Object cachedObject = CacheManager.getCacheRepository().getFromCache(cacheKey);
        // instanceof is false for null, so a missing map yields false rather than an exception.
        return (cachedObject instanceof LRUMap) && ((LRUMap)cachedObject).containsKey(internalKey);
    }

    /**
     * A copy of the LRU map cached under cacheKey, least recently used entry first; null when no
     * map is cached.
     */
    public static LinkedHashMap getLRUCacheAsLinkedHashMap(String cacheKey) throws Exception {
        Object cachedObject = CacheManager.getCacheRepository().getFromCache(cacheKey);
        if(cachedObject instanceof LRUMap) {
            synchronized(cachedObject) {
                // The copy is taken under the map's lock, so a concurrent put or get cannot
                // reorder entries while they are being copied.
                return new LinkedHashMap((LRUMap)cachedObject);
            }
        }
        return null;
    }

    /**
     * Does nothing when no map, or a value that is not an LRUMap, is cached under cacheKey.
     */
    public static void removeFromLRUCache(String cacheKey, Object internalKey) throws Exception {
        Object cachedObject = CacheManager.getCacheRepository().getFromCache(cacheKey);
        if(cachedObject instanceof LRUMap) {
            ((LRUMap)cachedObject).remove(internalKey);
        }
    }
}
