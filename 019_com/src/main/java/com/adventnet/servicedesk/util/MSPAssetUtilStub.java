/*
 * Declares abstract lookups and updates keyed by Long or String ids, with no fields or bodies, so
 * all behavior comes from an implementing class. Every method declares throws Exception.
 */
package com.adventnet.servicedesk.util;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface MSPAssetUtilStub {

	/**
	 * Overloaded with getAssetAccountID(Long). A call with a literal null does not compile because
	 * both overloads match, so callers must pass a typed value or a cast.
	 */
	Long getAssetAccountID(String tableName) throws Exception;

    Long getAssetAccountID(Long assetId) throws Exception;

    String getSoftwareAccount(Long softwareId) throws Exception;

    Long getAccountForNetwork(Long networkId) throws Exception;

    Long getAccountForDomain(Long resId) throws Exception;

    TreeMap getAccountDomains(Long accountId) throws Exception;

    TreeMap getAllDomainsForLogin(String accountId) throws Exception;

    TreeMap getDomainsForLDAP(String domainId) throws Exception;

    /**
     * toSaveArray is a primitive long array and cannot hold null elements.
     */
    void markSelectedSharedOus(Long accountId, long[] toSaveArray, String domainID) throws Exception;

    void unSelectOusOfAccount(Long accountId, String domainID) throws Exception;

    boolean isSharedDomain(Long ouId) throws Exception;

    boolean isDomainSharedForAccount(Long accountId, Long ouID) throws Exception;

    List<Long> getAccountsForDomain(Long ouId) throws Exception;

    /**
     * Params is an untyped Object array, so the compiler checks neither its length nor its element
     * types.
     */
    void deleteSharedDomainOUMapping(Object[] Params) throws Exception;

    ArrayList getAllAssetsForAccount(Long accountID,Long siteID) throws Exception;
}
