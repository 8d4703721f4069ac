/*
 * Routes personality-configuration lookups and changes to one of two places, chosen per call by
 * whether the current thread is flagged as the main DB thread. On the main DB thread the inherited
 * LocalPCInfo behaviour runs. On any other thread the call goes to a LocalPCInfo built for the
 * thread's user id and held in a static map behind a SoftReference, so the garbage collector may
 * clear it and it is rebuilt on next use. Most lookups retry the inherited implementation when the
 * per-user instance fails. Each write on the per-user path then dispatches a cache change event
 * for that user.
 */
package com.adventnet.sas.personality;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.personality.internal.LocalPCInfo;
import com.adventnet.persistence.personality.internal.PCInfo;
import com.adventnet.sas.cache.CacheChangeEvent;
import com.adventnet.sas.cache.SASCacheRepository;
import com.adventnet.sas.ds.SASThreadLocal;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SASPCInfo overrides the operations in LocalPCInfo and, when not in the main DB thread, delegates them to a
 * per-user LocalPCInfo kept in a soft-reference cache.
 *
 */
public class SASPCInfo extends com.adventnet.persistence.personality.internal.LocalPCInfo {

	/**
	 * Maps a user id (Long) to a SoftReference of that user's PCInfo. The synchronized wrapper
	 * makes single get/put calls atomic, and the compound check-then-insert in getPCInfo also
	 * locks on this map.
	 */
	private static Map personalityCache = Collections.synchronizedMap(new HashMap());

	public SASPCInfo() throws DataAccessException {
	}

        public void initialize(PCInfo p) throws DataAccessException {
                super.initialize(p);
        }

	/**
	 * Returns the calling thread's per-user instance, building it on a miss or after the soft
	 * referent was cleared. Any exception, including one from reading the user id, is rethrown as
	 * DataAccessException, which most callers treat as a signal to use the inherited data.
	 */
	private static PCInfo getPCInfo() throws DataAccessException {

		PCInfo pcInfo = null;

		try {
			Long id = SASThreadLocal.getUserId();

			SoftReference ref = (SoftReference) personalityCache.get(id);
			if (ref != null) {
				// get() returns null once the collector has cleared the referent, which sends
				// control into the rebuild branch below.
				pcInfo = (PCInfo) ref.get();
			}

			if (pcInfo == null) {
				synchronized (personalityCache) {

					// Checked again under the lock so that two threads missing at once for the
					// same user do not both build an instance and overwrite each other's entry.
					ref = (SoftReference) personalityCache.get(id);
					if (ref != null) {
						pcInfo = (PCInfo) ref.get();
					}

					if (pcInfo == null) {

						pcInfo = new LocalPCInfo();
						// Both initialisation calls finish before the put, so a thread reading the
						// map without the lock never gets a half-initialised instance.
						pcInfo.initialize(null);
						pcInfo.initializePersonalityConfiguration(null, null);
						SoftReference softRef = new SoftReference(pcInfo);
						personalityCache.put(id, softRef);
					}
				}
			}
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		}

		return pcInfo;
	}

	private static PCInfo createPCInfo(PCInfo pcInfo) throws DataAccessException {
		try {
			PCInfo newPCInfo = new LocalPCInfo();
			newPCInfo.initialize(pcInfo);
			return newPCInfo;
		} catch (Exception excp) {
			throw new DataAccessException(excp);
		}
	}

	/**
	 * Any failure is wrapped in DataAccessException. The public methods call this outside their
	 * try blocks, so such a failure reaches the caller and does not trigger the inherited
	 * fallback.
	 */
	private boolean isMainDB() throws DataAccessException {
		try {
			return SASThreadLocal.isMainDBThread();
		} catch (Exception ex) {
			throw new DataAccessException("Exception while getting whether it is main db thread", ex);
		}
	}
	
	public DataObject getPersonalityConfiguration(String personalityName) throws DataAccessException {
        	DataObject dataObject = null;
		if (isMainDB()) {
			dataObject = super.getPersonalityConfiguration(personalityName);
		} else {
			try {
				// The catch also covers a failure to build the per-user instance, so the caller
				// still gets the inherited configuration in that case.
				dataObject = getPCInfo().getPersonalityConfiguration(personalityName);
			}
			catch (DataAccessException dae) {
				dataObject = super.getPersonalityConfiguration(personalityName);
			}
		}
        return dataObject;
    }

    public List getConstituentTables(String personalityName) throws DataAccessException {
        List constituentTables = null;
		if (isMainDB()) {
			constituentTables = super.getConstituentTables(personalityName);
		} else {
			try {
				constituentTables = getPCInfo().getConstituentTables(personalityName);
			}
			catch (DataAccessException dae) {
				constituentTables = super.getConstituentTables(personalityName);
			}
		}
        
        return constituentTables;
    }

    public List getConstituentTables(List personalityNames) throws DataAccessException {
        List constituentTables = null;
		if (isMainDB()) {
			constituentTables = super.getConstituentTables(personalityNames);
		} else {
			try {
				constituentTables = getPCInfo().getConstituentTables(personalityNames);
			}
			catch (DataAccessException dae) {
				constituentTables = super.getConstituentTables(personalityNames);
			}
		}
        return constituentTables;
    }

    public List getContainedPersonalities(String tableName) throws DataAccessException {
	List list = null;
		if (isMainDB()) {
			list = super.getContainedPersonalities(tableName);
		} else {
			try {
				list = getPCInfo().getContainedPersonalities(tableName);
			}
			catch (DataAccessException dae) {
				list = super.getContainedPersonalities(tableName);
			}
		}
        return list;
    }


    public List getPersonalities(List tableNames) throws DataAccessException {
    	List list = null;
		if (isMainDB()) {
			list = super.getPersonalities(tableNames);
		} else {
			try {
				list = getPCInfo().getPersonalities(tableNames);
			}
			catch (DataAccessException dae) {
				list = super.getPersonalities(tableNames);
			}
		}
        return list;
    }

    public  List getDominantPersonalities(List tableNames) throws DataAccessException {
    	List list = null;
		if (isMainDB()) {
			list = super.getDominantPersonalities(tableNames);
		} else {
			try {
				list = getPCInfo().getDominantPersonalities(tableNames);
			}
			catch (DataAccessException dae) {
				list = super.getDominantPersonalities(tableNames);
			}
		}
        return list;
    }

    public  String getDominantTableForPersonality(String personalityName) throws DataAccessException {
    	String dominantTable = null;
		if (isMainDB()) {
			dominantTable = super.getDominantTableForPersonality(personalityName);
		} else {
			try {
				dominantTable = getPCInfo().getDominantTableForPersonality(personalityName);
			}
			catch (DataAccessException dae) {
				dominantTable = super.getDominantTableForPersonality(personalityName);
			}
		}
        return dominantTable;
    }  

    public void addPersonalities(String moduleName, DataObject personalityDO) throws DataAccessException {
		if (isMainDB()) {
			super.addPersonalities(moduleName, personalityDO);
		} else {
			// No fallback here: a failure propagates. The event is sent only after the per-user
			// change succeeds.
			getPCInfo().addPersonalities(moduleName, personalityDO);
			dispatchEventForPersonalityChange();
		}
    }

	/**
	 * Unlike most lookups, this one and getEntirePersonalityConfiguration have no fallback, so
	 * per-user failures reach the caller.
	 */
	public List getPersonalityNames(String moduleName) throws DataAccessException {
		if (isMainDB()) {
			return super.getPersonalityNames(moduleName);
		} else {
			return getPCInfo().getPersonalityNames(moduleName);
		}
    }

	public DataObject getEntirePersonalityConfiguration(String moduleName) throws DataAccessException {
        DataObject dataObject = null;
                if (isMainDB()) {
                        dataObject = super.getEntirePersonalityConfiguration(moduleName);
                } else {
	                dataObject = getPCInfo().getEntirePersonalityConfiguration(moduleName);
                }
        return dataObject;
    }

    public void removePersonality(String personalityName) throws DataAccessException {
		if (isMainDB()) {
			super.removePersonality(personalityName);
		} else {
			// The change applies only to this user's cached instance, not to the inherited state.
			PCInfo pcInfo = getPCInfo();
			pcInfo.removePersonality(personalityName);
			dispatchEventForPersonalityChange();
		}
    }

	public void removePersonalityConfiguration(String moduleName) throws DataAccessException {
        if (isMainDB()) {
            super.removePersonalityConfiguration(moduleName);
        } else {
            getPCInfo().removePersonalityConfiguration(moduleName);
            // If dispatch fails, the per-user removal has already happened; the caller just gets a
            // DataAccessException.
            dispatchEventForPersonalityChange();
        }
    }

	public boolean isIndexed(String dominantTableName) throws DataAccessException {
		boolean isIndexed = false;
                if (isMainDB()) {
                        isIndexed = super.isIndexed(dominantTableName);
                } else {
			try {
				isIndexed = getPCInfo().isIndexed(dominantTableName);
			}
			catch(DataAccessException dae){
				// A per-user failure yields the inherited answer, not the initial false.
				isIndexed = super.isIndexed(dominantTableName);
			}
                }
        return isIndexed;
	}

	public LinkedHashMap getSelectQueryTemplates(String moduleName) throws DataAccessException {
		LinkedHashMap linkedHashMap = null;
		if (isMainDB()) {
			linkedHashMap = super.getSelectQueryTemplates(moduleName);
		} else {
			try {
				linkedHashMap = getPCInfo().getSelectQueryTemplates(moduleName);
			}
			catch (DataAccessException dae) {
				linkedHashMap = super.getSelectQueryTemplates(moduleName);
			}
		}
		return linkedHashMap;
	}	

	public boolean isPartOfPersonality (String tableName) throws DataAccessException {
		boolean isPartOfPersonality = false;
                if (isMainDB()) {
                        isPartOfPersonality = super.isPartOfPersonality(tableName);
                } else {
			try {
				isPartOfPersonality = getPCInfo().isPartOfPersonality(tableName);
			}
			catch(DataAccessException dae) {
				isPartOfPersonality = super.isPartOfPersonality(tableName);
			}
                }
        return isPartOfPersonality;
	}

	public SelectQuery getSelectQuery(String personalityName) throws DataAccessException {
    		SelectQuery sq = null;
		if (isMainDB()) {
			sq = super.getSelectQuery(personalityName);
		} else {
			try {
				sq = getPCInfo().getSelectQuery(personalityName);
			}
			catch (DataAccessException dae) {
				sq = super.getSelectQuery(personalityName);
			}
		}
		return sq;
	}

    public String getDominantTable(String tableName) throws DataAccessException {
		String dominantTableName = null;
                if (isMainDB()) {
                        dominantTableName = super.getDominantTable(tableName);
                } else {
			// The fallback here triggers on a null result, not on an exception; a
			// DataAccessException from the per-user path propagates.
			dominantTableName = getPCInfo().getDominantTable(tableName);
			if (dominantTableName == null) {
				dominantTableName = super.getDominantTable(tableName);
			}
                }
        return dominantTableName;
    }

    public DataObject getEntireConfigForDominantTable(String dominantTableName) throws DataAccessException {
		DataObject dataObject = null;
                if (isMainDB()) {
                        dataObject = super.getEntireConfigForDominantTable(dominantTableName);
                } else {
			try {
				dataObject = getPCInfo().getEntireConfigForDominantTable(dominantTableName);
			}
			catch (Exception dae) {
				dataObject = super.getEntireConfigForDominantTable(dominantTableName);
			}
                }
        return dataObject;
    }

	// Remove the entry from the map, if any
	public static void removePersonalityCacheFor(Long userID) {

	// The map is empty: the lock is skipped. Otherwise the removal holds the same monitor as the
	// rebuild in getPCInfo, so it happens wholly before or after a check-then-insert.
	if (personalityCache.size() > 0) {
			synchronized (personalityCache) {
				personalityCache.remove (userID);
			}
		}
	}

	/**
	 * Any failure, including a missing dispatcher, is rethrown as DataAccessException to the
	 * writing method.
	 */
	private static void dispatchEventForPersonalityChange() throws DataAccessException {
	        try {
	                SASCacheRepository.getCacheEventDispatcher().disptachCacheEvent(getCCEventForPersonalityChange());
        	} catch (Exception ex) {
                	throw new DataAccessException(ex);
        	}
	}

	/**
	 * Reads the user id from the calling thread, so it must run on the thread that made the
	 * change, as the write methods do.
	 */
	private static CacheChangeEvent getCCEventForPersonalityChange() throws Exception {
        	Long userId = SASThreadLocal.getUserId();

        	CacheChangeEvent cce = new CacheChangeEvent(userId, null, 3);

        	return cce;
	}
}
