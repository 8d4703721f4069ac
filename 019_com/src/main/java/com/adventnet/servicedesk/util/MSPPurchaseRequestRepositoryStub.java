/*
 * Declares four abstract operations: three lookups returning a Hashtable of Long to String or a
 * JSONObject, and one void method that receives a QueryGenerator.
 */
package com.adventnet.servicedesk.util;

import com.calvodex.framework.sqlbuilder.QueryGenerator;

import java.util.Hashtable;

import org.json.JSONObject;

public interface MSPPurchaseRequestRepositoryStub {
    public Hashtable<Long, String> getSimilarRequestAccounts()throws Exception;
	public JSONObject getSimilarRequestVendors(Long accountId)throws Exception;
	public JSONObject getSimilarRequestItems(Long accountId)throws Exception ;  
	public void addThreadLocalAccountCriteria(QueryGenerator sqlBuilder) throws Exception;
}
