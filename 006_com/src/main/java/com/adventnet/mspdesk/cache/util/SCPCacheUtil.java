/*
 * Adds string key constants for sub-account, industry and customer-portal entries to the parent
 * cache utility class, with no methods or state of its own.
 */
package com.adventnet.mspdesk.cache.util;

public class SCPCacheUtil extends MSPCacheUtil
{
	public static final String ALL_SUB_ACCOUNTS  = "ALL_SUB_ACCOUNTS";
	public static final String ALL_ACTIVE_SUB_ACCOUNTS  = "ALL_ACTIVE_SUB_ACCOUNTS";
	public static final String SUBACCOUNT_ACCOUNT_MAP = "SUBACCOUNT_ACCOUNT_MAP";
	public static final String INACTIVE_SUB_ACCOUNT_LIST = "INACTIVE_SUB_ACCOUNT_LIST";
	public static final String INDUSTRY_LIST="INDUSTRY_LIST";
	/**
	 * Portal-prefixed variants of the two sub-account keys; as with every key here, each value
	 * matches its constant's name.
	 */
	public static final String PORTAL_SUB_ACCOUNTS = "PORTAL_SUB_ACCOUNTS";
	public static final String PORTAL_ACTIVE_SUB_ACCOUNTS = "PORTAL_ACTIVE_SUB_ACCOUNTS";
	public static final String CUSTOMER_PORTAL="CUSTOMER_PORTAL";
}
