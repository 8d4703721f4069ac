/*
 * Overrides the five index operations of SASIndexStore and passes each straight through. On any
 * exception it records the failure in the audit under a short operation code (search, advsearch,
 * rmidx, addidx, addaidx), with the thread's user id and the store name. It then rethrows the same
 * exception object.
 */
package com.adventnet.sas.fs;

import com.adventnet.fs.search.SearchQueryObject;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.APIFactory;

import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * A grid index store whose failed requests to the file server are recorded in the grid's connection
 * audit.
 */
public class AuditedIndexStore extends SASIndexStore
{
	private static Logger logger = Logger.getLogger(AuditedIndexStore.class.getName());

	/**
	 * The store name given to the audit, kept from the constructor.
	 */
	private final String storeName;

	public AuditedIndexStore(String storeName, String indexDir)
	{
		super(storeName, indexDir);
		this.storeName = storeName;
	}

	public List search(String query) throws Exception
	{
		try {
			return super.search(query);
		} catch (Exception e) {
			throw audit(e, "search");
		}
	}

	public Document search(SearchQueryObject query) throws Exception
	{
		try {
			return super.search(query);
		} catch (Exception e) {
			throw audit(e, "advsearch");
		}
	}

	public void removeIndex(Set set) throws Exception
	{
		try {
			super.removeIndex(set);
		} catch (Exception e) {
			throw audit(e, "rmidx");
		}
	}

	public void addIndex(List docList) throws Exception
	{
		try {
			super.addIndex(docList);
		} catch (Exception e) {
			throw audit(e, "addidx");
		}
	}

	public void addIndexAsync(List docList) throws Exception
	{
		try {
			super.addIndexAsync(docList);
		} catch (Exception e) {
			throw audit(e, "addaidx");
		}
	}

	/**
	 * Returns its argument so callers can write throw audit(e, ...) and keep the original
	 * exception; a failing audit call is only logged at INFO and does not mask it.
	 */
	private Exception audit(Exception e, String operation)
	{
		try {
			APIFactory.getAuditLocal().auditFileConnection(e.toString(), operation, SASThreadLocal.getUserId(), storeName);
		} catch (Exception ex) {
			logger.log(Level.INFO, "Audit of a failed " + operation + " failed", ex);
		}
		return e;
	}
}
