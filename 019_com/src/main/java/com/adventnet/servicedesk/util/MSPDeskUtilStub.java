/*
 * Declares String and int constants alongside abstract methods that take mostly Long ids and
 * return Map, DataObject, Criteria or Long results. The constants are its only state, and all
 * behavior belongs to an implementing class. Every method declares throws Exception except
 * sortMapByValue, getLoginCookies and the two getAdLoginDomainsCriteria overloads.
 */
package com.adventnet.servicedesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import org.w3c.dom.Document;

public interface MSPDeskUtilStub {

	/**
	 * Interface fields are implicitly public static final. These Strings are compile-time
	 * constants, so callers inline their values and must be recompiled if one changes.
	 */
	String ASSOCIATE = "associate";
	String DISSOCIATE = "dissociate";
	String BULK_ASSOCIATE = "bulkassociate";
	String BULK_DISSOCIATE = "bulkdissociate";
	String GLOBAL_ASSOCIATE = "globalassociate";
	String SDCHANGEMANAGER = "SDChangeManager";

	public DataObject getEnabledCategories(Long userId, boolean isTemplate) throws Exception;


    /**
     * All four parameters are Strings, ids included.
     */
    ArrayList getAccountsForItem(String itemType,String accountId,String Site,String serviceId)throws Exception;
	boolean showMSPProblems() throws Exception;

	void changeSite(String accountId,String siteId)throws Exception;
	
	void moveDependencies(Long sourceSiteId, Long targetSiteId, Long transferAutoPkId)throws Exception;
	
	public boolean isNotificationEnabled(String mailFor, Long accountId)throws Exception;
	
	public void checkLatestVersion(ResourceBundle bundle)throws Exception;
	
	public Long getAccountIdForRequester(String requester)throws Exception;
	
	public Long getParentWOID(Long workOrderId)throws Exception;
	
	public Long getWOAccountId(Long workorderId)throws Exception;
	
	/**
	 * sitesList is a raw Collection and isMapping a primitive boolean.
	 */
	public Map getTechniciansForSites(Collection sitesList,boolean isMapping)throws Exception;
	
	public Map getTechniciansForSite(Long accountId)throws Exception;
	
	public Long getAccountIdForEmailAddress(String emailAddress)throws Exception;
	
	public Long getAccountIdForEmailAddresses(String emailAddress)throws Exception;

    /**
     * SDADMIN, SDACCOUNTADMIN and SDSITEADMIN hold 3, 2 and 1. As compile-time int constants,
     * their values are copied into callers when those callers compile.
     */
    public static final int SDADMIN = 3;
    public static final int SDACCOUNTADMIN = 2;
    public static final int SDSITEADMIN = 1;
	/**
	 * Declares no checked exception and takes and returns a raw Map.
	 */
	public Map sortMapByValue(Map map);
	
	/**
	 * Same signature as getAccountForDomain in MSPAssetUtilStub, as are getAccountForNetwork and
	 * getAssetAccountID(Long). A class implementing both interfaces therefore satisfies each pair
	 * with a single method.
	 */
	public Long getAccountForDomain(Long domainContractId)throws Exception;

	/** The account a discovery network (DiscoveryConfigMapping) belongs to. */
	public Long getAccountForNetwork(Long networkId)throws Exception;
	
	public Long getAccountForCAB(Long accountId)throws Exception;
	
	public DataObject getAccountActiveUsers(Long accountId)throws Exception;
	
	public Map getUserSites(Long accountId)throws Exception;
	
	public Long getUserIdForUserNameSite(Long siteid,String filterString,Long accountid)throws Exception;

	/**
	 * Overloaded with the role-only form below. getTechsWithImpliedRole and getViewAllTechs follow
	 * the same pattern of one variant with a trailing Long and one without.
	 */
	public Map getTechsWithRole(String string, Long accountId)throws Exception;

	public Map getTechsWithRole(String role)throws Exception;
	
	public Map getTechsWithImpliedRole(String roleToCheck, Long accountID) throws Exception;
	
	public Map getTechsWithImpliedRole(String roleToCheck)throws Exception;
    
    Map getViewAllTechs() throws Exception;
    Map getViewAllTechs(Long accountID) throws Exception;
    
    public String getSiteFromXML(Document requestAdditionalBlockDoc)throws Exception;
	
	/**
	 * Declares no checked exception and returns a raw Hashtable, which cannot hold null keys or
	 * values.
	 */
	public Hashtable getLoginCookies(Long accountId);
	
	public Long getAssetAccountID(Long assetId)throws Exception;
	
	public String getAccountName(Long accountId)throws Exception;
	
	public boolean hasPermissionToAssociateContract()throws Exception;
	
	public Criteria getSitesRestrictionCriteriaForResources(String moduleName)throws Exception; 
	
	public Long getAgreementAccount(Long agreementId)throws Exception;
	
	public Map getAgreementSites(Long agreementId)throws Exception;
	
    /**
     * Three overloads. The single-argument ones take Long and String, so a call with a literal
     * null is ambiguous and fails to compile.
     */
    public HashMap getMSPSenderInfo(Long woLoginId)throws Exception;
    public HashMap getMSPSenderInfo(String accId)throws Exception;
    public HashMap getMSPSenderInfo(String templateCheck, String accountId)throws Exception;
	
    public boolean showRecentItems()throws Exception;
    
    public DataObject getNotDeletedSites(String[] ids)throws Exception;

	/**
	 * Primitive long parameter and result: passing a null Long throws NullPointerException on
	 * unboxing before the method runs.
	 */
	public long getUnassignedDepartmentForSite(long siteId)throws Exception;
	
	public boolean hasImpliedRole(Long siteId, String impliedMapping)throws Exception;
	
	public Long getSiteForWorkOrder(Long siteinfoid)throws Exception;
	
	public LinkedHashMap getQueuesForSite(Long accountid)throws Exception;
	
	public boolean checkSecondaryReqEmail(Long openSource,String[] secondaryRequesters)throws Exception;
	
    public String getNotificationContent(String mailKey, Column emitterCol, Long accountID)throws Exception;
	
	public boolean overrideUserSite()throws Exception;
	
	public Map<String, Long> getLoginNamesVsUserIdsForAccount(Long accountId) throws Exception;
	
	public LinkedHashMap<Long, String> getTechPeers(Long siteId, Long wOwnerId) throws Exception;
	
	public boolean isFirstRespChecked(String mailKey) throws Exception;
	
	public List<Long> getTechReferSites(Long accountId, int type)throws Exception;//Sites or Fields
	public List<Long> getTechAccountReferSites(Long userid, int type)throws Exception;//Site from account
	
	public Long getPOAccountId(Long accountId)throws Exception;

	public DataObject getMSPUserDO(DataObject userDO) throws Exception;

	/**
	 * Seven parameters, with four Strings in a row, so the compiler cannot catch two of those
	 * Strings being swapped.
	 */
	public boolean checkZRStaticDO(long id, String type, String element, String entityName, String securityAction, String noSecurityAction, Long accountID) throws Exception;

	public void handleUserSiteMappingForReferSite(Long userId, DataObject accountDO, Long woId)throws Exception; //For adding user site mapping for the account first site for requests refer sites or fields

	public void handleConfigurationImport(Properties importProperties) throws Exception;

	public Long getSiteAccountModelTimestamp() throws Exception; // To retrieve the updated time of site account mapping.
	
	public List getAllAccountManagers(Long siteID, Long accountID) throws Exception; //To get all the Account Managers for a site.
	public Long getAccountManagersRoleId()throws Exception; //To get the Account Managers Role ID

	/**
	 * Overloaded with a form that adds a primitive boolean; neither overload declares a checked
	 * exception.
	 */
	public Criteria getAdLoginDomainsCriteria(Long accountId);

	public Criteria getAdLoginDomainsCriteria(Long accountId, boolean isLDAP); //For getting the criteria for the AD domains and login names

	public SelectQueryImpl getSqlToGetAllAdDomains(Long accountId) throws Exception; //To get select query for the AD domains.

	public Long getPointOfContactRoleId() throws Exception;

}
