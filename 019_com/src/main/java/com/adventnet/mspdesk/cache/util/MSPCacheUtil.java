/*
 * Defines string constants, each usually equal to its own field name, plus one Long and one
 * role-name value. It has no methods. Because it extends SDCacheUtil, callers can reach these
 * constants and the inherited static members through the one class name MSPCacheUtil.
 */
package com.adventnet.mspdesk.cache.util;

import com.adventnet.servicedesk.util.SDCacheUtil;

public class MSPCacheUtil extends SDCacheUtil {

	/**
	 * Each String here is a compile-time constant, so its value is copied into every class that
	 * uses it. Changing a value means recompiling those callers. Two constants must never share a
	 * value, or code that tells them apart by value could not distinguish them.
	 */
	public static final String ALL_ACCOUNTS_SYSTEM_LOWER_CASE="ALL_ACCOUNTS_SYSTEM_LOWER_CASE";
	public static final String ALL_ACCOUNTS_SYSTEM="ALL_ACCOUNTS_SYSTEM";
	public static final String TECH_REFER_SITES = "TECH_REFER_SITES";
	public static final String ACCOUNT_SITE_MAP = "ACCOUNT_SITE_MAP";
	public static final String SITE_ACCOUNT_MAP = "SITE_ACCOUNT_MAP";
	public static final String ACCOUNT_DELETEDSITE_MAP = "ACCOUNT_DELETEDSITE_MAP";
	public static final String DELETEDSITE_ACCOUNT_MAP = "DELETEDSITE_ACCOUNT_MAP";
	public static final String SHOW_RECENT_ITEMS = "SHOW_RECENT_ITEMS";
	public static final String USERGROUPID_USERGROUPNAME = "USERGROUPID_USERGROUPNAME";
	public static final String UG_ACCOUNTNAME = "UG_ACCOUNTNAME";
	
	/**
	 * The value SUPPORT_EMAIL differs from the field name SUPPORTEMAIL, and the next constant's
	 * value differs from its name too, so searching the code for the string will not find the
	 * field.
	 */
	public static final String SUPPORTEMAIL = "SUPPORT_EMAIL";
	public static final String ACCOUNTID_FOR_SUPPORTEMAIL = "ACCOUNT_FOR_SUPPORT_EMAIL";
	
	public static final String ACCOUNT_LOGIN_URL = "ACCOUNT_LOGIN_URL";
	
	public static final String ACCOUNT_ATTACHMENTS="ACCOUNT_ATTACHMENTS";

	public static final String ACCOUNTDETAILS_FOR_REQUEST="ACCOUNTDETAILS_FOR_REQUEST";
	
	public static final String SERVICES_LIST_FOR_ACCOUNT="SERVICES_LIST_FOR_ACCOUNT";
	public static final String SERVICE_PLANID="SERVICE_PLANID";
	public static final String RECENT_SERVICE_PLANID="RECENT_SERVICE_PLANID";
    
	public static final String SERVICE_PLAN="SERVICE_PLAN";
	public static final String BILL_HISTORY="BILL_HISTORY";
	public static final String BILL_MODULE_ID="BILL_MODULE_ID";
	
	public static final String TECH_ACCOUNTS="TECH_ACCOUNTS";
	
	public static final String ACCOUNTTAB_CONFIGURED_FIELDS = "ACCOUNTTAB_CONFIGURED_FIELDS";
	
	public static final String PROJECTROLES_REQ_ALL = "PROJECTROLES_REQ_ALL";
	public static final String PROJECTROLES_REQ_ACTIVE = "PROJECTROLES_REQ_ACTIVE";
	
	public static final String CUSTOM_THM_ACCOUNTS = "CUSTOM_THM_ACCOUNTS";
	public static final String SURVEY_ENABLED_ACCOUNTS = "SURVEY_ENABLED_ACCOUNTS";
    
    public static final String NON_REFERENCE_ACCOUNTS = "NON_REFERENCE_ACCOUNTS";	
	
	public static final String VIPICON_DO = "VIPICON_DO";
	
	public static final String SITE_GRP_MODEL_TS = "SITE_GRP_MODEL_TS";

	public static final String ACCOUNT_LOGINURL_MAP ="ACCOUNT_LOGINURL_MAP";
	public static final String LOGINURL_ACCOUNT_MAP ="LOGINURL_ACCOUNT_MAP";
	public static final String ACCOUNT_LOGINWEBURL_MAP ="ACCOUNT_LOGINWEBURL_MAP";
	public static final String LOGINWEBURL_ACCOUNT_MAP = "LOGINWEBURL_ACCOUNT_MAP";
	
	public static final String TOPICS_HIERARCHY="TOPICS_HIERARCHY";
	
	public static final String TOPICS_CHAIN="TOPICS_CHAIN";
	
	public static final String ALL_ROOT_TOPICS="ALL_ROOT_TOPICS";
	public static final String ALL_LEAF_TOPICS="ALL_LEAF_TOPICS";

	/**
	 * This value, ACCOUNT_ADVISORY_MAP, also differs from its field name.
	 */
	public static final String ACCOUNTADVISORY = "ACCOUNT_ADVISORY_MAP";
	/**
	 * This is the only non-String constant, a boxed Long of zero. Compare it with equals, and note
	 * that, unlike the Strings, it is not inlined into callers.
	 */
	public static final Long ACROSSNETWORKS = 0L;
	public static final String DEFAULT_WORKFLOW_TEMPLATES = "DEFAULT_WORKFLOW_TEMPLATES";
	public static final String ACCOUNT_MANAGERS_ROLE = "ACCOUNT_MANAGERS_ROLE";
	/**
	 * Unlike its neighbours, this value does not repeat the field name, and the dollar signs are
	 * part of the string, so any comparison must include them.
	 */
	public static final String ACCOUNT_MANAGERS_ROLE_NAME = "$ACCOUNT_MANAGERS$";
	public static final String SERVICEPLAN_TOPUPPLAN_MAPPING = "SERVICEPLAN_TOPUPPLAN_MAPPING";
	public static final String TOP_UP_PLAN_DO = "TOP_UP_PLAN_DO";
	public static final String TOP_UP_PLAN_DETAILS = "TOP_UP_PLAN_DETAILS";
	public static final String RECHARGEABLE_SERVICE_PLANS = "RECHARGEABLE_SERVICE_PLANS";
	public static final String ASSOCIATE_TO_ALL_ACCOUNTS = "ASSOCIATE_TO_ALL_ACCOUNTS";
	public static final String LAST_ACCOUNT_WORK_ORDER_DO = "LAST_ACCOUNT_WORK_ORDER_DO"; // account work order meta info
}
