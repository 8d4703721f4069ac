/*
 * Wraps the CacheManager repository with named string keys. The constants are base key names; an
 * optional dynamic key is joined to the base as an underscore plus its toString, so SITE_MODEL
 * with dynamic key 5 becomes SITE_MODEL_5. addToCache records each composed key once in the shared
 * keysAdded list, under a lock on that list, then stores the value with its table names in the
 * repository. The getFromCache overloads only compose the key the same way and read, optionally
 * passing table names and a clone flag through.
 */
package com.adventnet.facilities.util;

import com.adventnet.persistence.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class FDCacheUtil
{ 
	/**
	 * Callers pass these as the key argument below; a constant's own value is the key used when no
	 * dynamic key is given.
	 */
	public static final String SHOWLOGININFO="SHOW_LOGIN_INFO";
	public static final String ALLSITE="ALL_SITE";
	public static final String SHOWTASKINSSP="SHOW_TASK_IN_SSP";
	public static final String SYSTEMLANGUAGE= "SYSTEM_LANGUAGE";
	public static final String SENDHTMLMAIL= "SEND_HTML_MAIL";
	public static final String TIMEFORMAT="TIME_FORMAT";
	public static final String DATEFORMAT="DATE_FORMAT";
	public static final String DYNAMICUSERADDITION="DYNAMIC_USER_ADDITION";
	public static final String ENABLELOCALAUTH="ENABLE_LOCAL_AUTH";
	public static final String ENABLEEMAILIDBASEDUSERIMPORT="ENABLE_EMAILID_BASED_USER_IMPORT";
	public static final String DYNAMICUSERLOGIN="DYNAMIC_USER_LOGIN";
	public static final String ACTIVEDBSERVER="ACTIVEDBSERVER";
	public static final String GLOBAL_REQUEST_REOPEN_OPTION="GLOBAL_REQUEST_REOPEN_OPTION";
	public static final String GLOBAL_REQUEST_REOPEN_DAYS="GLOBAL_REQUEST_REOPEN_DAYS";
	public static final String GLOBAL_REQUEST_ONHOLD_OPTION="GLOBAL_REQUEST_ONHOLD_OPTION";
	public static final String REQUESTER_REOPEN_OPTION="REQUESTER_REOPEN_OPTION";
	public static final String REQUESTER_CLOSE_OPTION="REQUESTER_CLOSE_OPTION";
	public static final String QUEUETECHMAPPINGDO = "QUEUETECHMAPPINGDO";
	public static final String SITECONFIGSETTINGS = "SITECONFIGSETTINGS";
    public static final String ROLES_FOR_USER = "ROLES_FOR_USER";
    public static final String CSI_MODEL = "CSI_MODEL";
    public static final String WTCP_MODEL = "WTCP_MODEL";
	public static final String GRP_TECH_MODEL = "GRP_TECH_MODEL";
	public static final String SITE_GRP_MODEL = "SITE_GRP_MODEL";
	public static final String GRP_MODEL = "GRP_MODEL";
    public static final String SITE_TECH_MODEL = "SITE_TECH_MODEL";
    public static final String ALL_ACCESS_TECHNICIANS = "ALL_ACCESS_TECHNICIANS";
    public static final String TECHS_FOR_SITE = "TECHS_FOR_SITE";
    public static final String UDF = "UDF";
    public static final String TECH_DO = "TECH_DO";
    public static final String HELPDESKCREW_DO = "HELPDESKCREW_DO";
	public static final String DEPTID_DEPTNAME = "DEPTID_DEPTNAME";
	public static final String LOGO_CONFIG= "LOGO_CONFIG";
	public static final String DEFAULT_CONFIG="DEFAULT_CONFIG";
	public static final String FORM_CUSTOMIZER= "Form_Customizer";
    public static final String OPERATIONAL_HOURS = "OPERATIONAL_HOURS";
    public static final String OPERATIONAL_DAYS = "OPERATIONAL_DAYS";
    public static final String AAAUSER_DETAILS = "AAAUSER_DETAILS";
    public static final String HELPDESKCREW = "HELPDESKCREW";
    public static final String DELETED_IMPACT_ID="DELETED_IMPACT_ID";
    public static final String DELETED_URGENCY_ID="DELETED_URGENCY_ID";
    public static final String DELETED_PRIORITY_ID="DELETED_PRIORITY_ID";
    public static final String PRIORITYMATRIX="PRIORITYMATRIX";
    public static final String GLOBALCONFIG="GLOBALCONFIG";
    public static final String DEPARTMENTDEFINITION="DEPARTMENTDEFINITION";
    public static final String USER_PROFILE_AND_TIMEZONE="USER_PROFILE_AND_TIMEZONE";
    public static final String SITE_DEPT_MODEL = "SITE_DEPT_MODEL";
	public static final String SITEID_SITENAME = "SITEID_SITENAME";
    public static final String SITE_GROUP_MAPPING = "SITE_GROUP_MAPPING";
	public static final String DEPTID_NAMEMAPPING = "DEPTID_NAMEMAPPING";
    public static final String QUICK_CREATE = "QUICK_CREATE";
    public static final String SITE_REFER_CONFIGIDS = "SITE_REFER_CONFIGIDS";
    public static final String CLOSE_COMMENTS_ISENABLED = "CLOSE_COMMENTS_ISENABLED";
    public static final String ALL_SUBTOPICS = "ALL_SUBTOPICS";
    public static final String ALL_SOL_STATUS = "ALL_SOL_STATUS";
    public static final String ALL_KB_TOPICS = "ALL_KB_TOPICS";
    public static final String ALL_OPERATIONAL_HOURS = "ALL_OPERATIONAL_HOURS";
    public static final String ALL_DAYS_OF_OPERATION = "ALL_DAYS_OF_OPERATION";
    /**
     * Holds each distinct composed key ever passed to addToCache, in first-added order; nothing in
     * this class removes entries, and the getters never read it.
     */
    public static ArrayList keysAdded = new ArrayList();
	public static final String PURE_REFERED_SITES = "PURE_REFERED_SITES";

	public static final String STATUS_NAMES_TO_ID = "STATUS_NAMES_TO_ID";
    public static final String STATUS_INTERNALNAMES_ALL = "STATUS_INTERNALNAMES_ALL";
    public static final String STATUS_NAMES_ALL = "STATUS_NAMES_ALL";
    public static final String HOLIDAYS_DO = "HOLIDAYS_DO";
    public static final String BUSINESS_RULES_DO = "BUSINESS_RULES_DO";
    public static final String SLA_DO = "SLA_DO";
    public static final String SITE_TIMEZONE = "SITE_TIMEZONE";
    public static final String APPR_STATUS_NAMES_ALL="APPR_STATUS_NAMES_ALL";
    
    public static final String QUEUEDEF_DO="QUEUEDEF_DO";
    public static final String ALL_TECH_MAP = "ALL_TECH_MAP";
    public static final String ALL_CRAFT_MAP = "ALL_CRAFT_MAP";
    public static final String ALL_WT_MAP = "ALL_WT_MAP";
 public static final String TWC_MODEL = "TWC_MODEL";
 
    public static final String SITE_MODEL = "SITE_MODEL";
    public static final String BUILDING_MODEL = "BUILDING_MODEL";
    public static final String FLOOR_MODEL = "FLOOR_MODEL";
    public static final String ROOM_MODEL = "ROOM_MODEL";
    
    public static final String MAILPROPERTIES_TABLE ="MAILPROPERTIES_TABLE";
    public static final String TAA_EXCLUDETECHS ="TAA_EXCLUDETECHS";
    public static final String NOTIFICATION_CONTENT_CACHE = "NOTIFICATION_CONTENT_CACHE";
    
  public static void addToCache(String key, Object cacheValue, List tableNames) throws Exception
    {
    	// No dynamic key, so key is stored and recorded exactly as given.
    	addToCache(key, null, cacheValue, tableNames);
    }
    public static void addToCache(String key, Object dynamicKey, Object cacheValue, List tableNames) throws Exception
    {
    	if(dynamicKey != null)
    	{
    		// Composition is plain concatenation, so different pairs can meet: base A with dynamic
    		// key B_C and base A_B with C both give A_B_C.
    		key = key + "_"+dynamicKey.toString();
    	}
        // contains and add run under one lock so two threads adding the same key cannot both miss
        // it and record it twice.
        synchronized(keysAdded){
            if(!keysAdded.contains(key)){
                keysAdded.add(key);
            }
        }
        // The repository write runs outside the lock, so another thread can see the key listed
        // before the value is stored, and a failing write leaves the key listed.
        CacheManager.getCacheRepository().addToCache(key, cacheValue, tableNames);
    }
    public static Object getFromCache(String key) throws Exception
    {
    	// Same as passing a null dynamic key: the lookup uses key unchanged.
    	return getFromCache(key, null);
    }
    public static Object getFromCache(String key,Object dynamicKey) throws Exception
    {
    	if(dynamicKey != null)
       	{
       		// Must compose the same string addToCache did: a value stored under TECH_DO with
       		// dynamic key 12 is found by passing 12 again, or by passing TECH_DO_12 with no
       		// dynamic key.
       		key = key + "_"+dynamicKey.toString();
       	}
        return CacheManager.getCacheRepository().getFromCache(key);
    }
    public static Object getFromCache(String key, List tableNames, boolean clone) throws Exception
    {
    	// Passes null as the dynamic key, so key is looked up as given.
    	return getFromCache(key,null,tableNames,clone);
    }
    public static Object getFromCache(String key,Object dynamicKey, List tableNames, boolean clone) throws Exception
    {
    	if(dynamicKey != null)
       	{
       		key = key + "_"+dynamicKey.toString();
       	}
        // tableNames and clone go to the repository unchanged; this class gives them no meaning of
        // its own.
        return CacheManager.getCacheRepository().getFromCache(key, tableNames, clone);
    }

}
