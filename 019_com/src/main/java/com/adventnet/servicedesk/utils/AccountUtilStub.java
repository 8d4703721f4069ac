/*
 * Declares the contract for account and site lookups, creation and updates, including permission
 * checks, site maps per account, account details and images taken from Struts forms, technician
 * and manager lists, URL lookups and JSON views. It defines only shared constants and abstract
 * method signatures, so callers depend on whatever implementation is supplied. Many queries come
 * in overloads that add a user id, an includeAll or activeSitesOnly flag, or a siteConfig value to
 * the parameter list.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;
import org.json.JSONArray;
import org.json.JSONObject;

public interface AccountUtilStub{
	/**
	 * Fields in an interface are implicitly public, static and final, so these constants are
	 * shared by every implementation and caller.
	 */
	String MSP_DEFAULT_SITE_NAME = "Common Site"; // No I18N
	/**
	 * String form of ALL_ACCOUNTS_LONG; both hold zero, one for String ids and one for Long ids.
	 */
	String ALL_ACCOUNTS = "0"; //No i18N
	/**
	 * 0L is autoboxed to a Long, so compare it with other Long ids using equals, since == compares
	 * references.
	 */
	Long ALL_ACCOUNTS_LONG = 0L; //No i18N
	/**
	 * Typed int to match the siteConfig parameter of the four-argument getSitesForAccounts
	 * overload.
	 */
	int EMPTY_SITE_CONFIG = 0; //NO i18N

	/**
	 * userId is a String here while most other methods take Long user ids, so callers must pass
	 * the matching form.
	 */
	boolean isUserPermittedForAccount(Long accountId, String userId)throws Exception;
	Map getSitesForAccount(Long accountId)throws Exception;
	Map getSitesForAccount(Long accountId,boolean includeAll)throws Exception;
	Map getSitesForAccount(Long accountId,Long userId)throws Exception;
	Map getSitesForAccount(Long accountId,Long userId,boolean activeSitesOnly)throws Exception;
	Map getSitesForAccounts(Long[] accountIds,Long userId,boolean activeSitesOnly) throws Exception;
	Map getSitesForAccounts(Long[] accountIds,Long userId,boolean activeSitesOnly,int siteConfig) throws Exception;
	void deleteAccount(Long accountId, Long userId) throws Exception;
	String getAccountName(Long accountId)throws Exception;
	void updateAccAttachments(Long accountId)throws Exception;
	/**
	 * The form-based methods tie this contract to Struts ActionForm and FormFile and to the
	 * servlet request type.
	 */
	DataObject addAccountInfo(ActionForm actionForm, Long fromUserId)throws Exception;
	DataObject getAccountDetails(Long accountId) throws Exception;
	DataObject updateAccountInfo(ActionForm actionForm,DataObject dataobj,HttpServletRequest request)throws Exception;
	void loadImage(FormFile imageFile,String accountID,HttpServletRequest request)throws Exception;
	Long getDefaultSiteForAccount(Long accountId)throws Exception;
	Long getDefaultSiteForAccountFromDB(Long accountId)throws Exception;
	Long createDefaultSiteForAccount(Long accountId)throws Exception;
	Long createDefaultSiteForAccount(Long accountId,String siteName)throws Exception;
	void changeSite(String siteID,String ModuleName)throws Exception;
	Map getAllAccounts()throws Exception;
	Map getAllAccounts_ReadOnly()throws Exception;
	Map getAllAccounts(Long userId)throws Exception;
	Map getAllAccounts_ReadOnly(Long userId)throws Exception;
	Map getAllAccounts(Long userId, int moduleId)throws Exception;
	ArrayList getUserAccounts(Long userId)throws Exception;
	Set getUserAccounts_ReadOnly(Long userId)throws Exception;
	ArrayList getUserAccountNames(Long userId)throws Exception;
	Long getAccountForSite(Long siteId)throws Exception;
	Map getSitesForAllAccounts(Long userId, boolean activeSitesOnly)throws Exception;
	Map getSitesForAllAccounts(boolean activeSitesOnly)throws Exception;
	Long getRequesterAccount(Long accountID)throws Exception;
	Map getAccountsForSites(Long[] siteIds)throws Exception;
	Long getSiteId(String siteName,String accountName)throws Exception;
	Map getSiteHashWithAccountName(Map siteHash)throws Exception;
	String getRequesterAccountName(Long requesterID)throws Exception;
	Map getSiteAccountList(Long[] accountIds,boolean activeSitesOnly,Integer requestCount,String assetType,boolean forOABasicRequest)throws Exception;
	LinkedHashMap getAccountDetailsinMapForRequest(Long requestID)throws Exception;
	/**
	 * One of the few generic signatures. Most others return raw Map, ArrayList, Set, Vector or
	 * Hashtable, so callers must cast the elements they read.
	 */
	Map<Long,String> getAccountTechs(Long accountId,Long siteID)throws Exception;
	Iterator getAccountTechsIterator(Long[] accountIds,Long siteID)throws Exception;
	Vector getAllSiteDetails()throws Exception;
	Long createSite(String siteName,Long accountId)throws Exception;
    Long getMSPAccountId(String accountName) throws Exception;
    Long getMSPAccountIdLowerCase(String accountName) throws Exception;
	/**
	 * An explicit public modifier changes nothing, because interface methods are implicitly public
	 * and abstract.
	 */
	public SelectQueryImpl appendAccountCriteriaForResouce(Long userId, SelectQuery selectQuery);
    public Long getMSPOrganization();
    public Long getMSPDefaultSite();
    public ArrayList getAccountsForTemplates(Long accountId,String tableName) throws Exception;
	public Map getUsergroupsForAccounts(Long[] accountIds) throws Exception;
	public SelectQuery appendAccountInAnnouncementList(SelectQuery sQuery, HttpServletRequest request) throws Exception;
	public Map getSiteNames(Long[] accountIds, boolean isActiveSite) throws Exception;
	public String getAccountNameFromDO(DataObject data) throws Exception;
	public Long getOrCreateAccount(String accountName)  throws Exception;
	public Vector getUserSites(Long userId)throws Exception;
	public Long getDefaultTemplateForAccount(Long accountId)throws Exception;
	public Long getAccountForSupportEmailId(String emailId)throws Exception;
	public String getAccountBasedUrlForAccountID(Long accountId) throws Exception;
	/**
	 * addLoginUrl is a boxed Boolean, so the signature accepts null, and an implementation that
	 * unboxes it would then throw NullPointerException.
	 */
	public String getAccountBasedUrlForUserId(Long userId, Boolean addLoginUrl) throws Exception;
	public Long getAccountIdForLoginName(String fromAddress,String loginName) throws Exception;
	public String getAdvisoryForAccount(Long accountIdObj)throws Exception;
	public Long getThreadLocalAccount()throws Exception;
	public JSONObject getAccountJSON(Long accountId)throws Exception;
	public JSONArray getSiteJSONForAccount(Long accountId)throws Exception;
	public JSONArray getSiteJSONForAccount(Long accountId, boolean activeSitesOnly)throws Exception;
	/**
	 * Unlike most methods here it declares no checked exception, so implementations cannot throw
	 * one from it. The same holds for getValueKeyMap, getMSPOrganization, getMSPDefaultSite and
	 * appendAccountCriteriaForResouce.
	 */
	public JSONArray getAccountsAsJSON(boolean isActiveAccount);
	public HashMap getValueKeyMap(HashMap idNameMap);
	public Hashtable getAccManagersForAccount(Long accountId)throws Exception;
	public boolean isUserPermittedForChangeTemplate(Long userId, String siteAccountId)throws Exception;
	Long getAccountForLoginUrl(String loginUrl) throws Exception;

}
