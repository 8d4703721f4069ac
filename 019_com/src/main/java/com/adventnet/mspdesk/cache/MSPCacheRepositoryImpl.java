/*
 * Wraps the inherited cache so that keys for account-scoped data get the current account id
 * appended before storing or lookup, and listed keys are not stored at all. initialize reads four
 * key lists from the conf directory under server.home and takes the parent's private
 * DataObjectCache by reflection. The key sets stay null until initialize assigns them, so it must
 * run before addToCache or getFromCache. Both methods test static keys literally and dynamic keys
 * with digits and '-' stripped. getModifiedKeyForAccount picks the suffix from thread-local
 * request data and from the table list that cacheKeysTablesMap records for each key.
 */
package com.adventnet.mspdesk.cache;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.DataObjectCache;
import com.adventnet.servicedesk.cache.SDPCacheRepositoryImpl;
import com.adventnet.servicedesk.db.generator.AccountBasedTable;
import com.adventnet.servicedesk.db.generator.MSPSQLGenerator;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * MSPCacheRepositoryImpl.java- cache repository override persistence cache, to modify cache
 * keys in get and add to cache.
 * Static keys (e.g. a sql string) and dynamic keys (e.g. "USERROLENAMES:200_1", compared with digits
 * and '-' removed) listed as account based get the current account id appended, so that
 * different accounts do not share the same cached value for the same key.
 * Keys listed as non cached are never added to the cache.
 */

public class MSPCacheRepositoryImpl extends SDPCacheRepositoryImpl{
	
	private static Logger logger = Logger.getLogger(MSPCacheRepositoryImpl.class.getName());
	
	/**
	 * Exact keys that addToCache refuses to store; filled from NonCachedTableKeys.txt and by
	 * addNonCachedTableKeys.
	 */
	private HashSet nonCachedTableKeys=null;
	/**
	 * Keys in stripped form (digits and '-' removed) that are never stored.
	 */
	private HashSet nonCachedDynamicKeys=null;
	private HashSet accountBasedStaticKeys = null;
	private HashSet accountBasedDynamicKeys = null;
	/**
	 * First table list seen for each unmodified key, so getFromCache can rebuild the same suffix
	 * that addToCache used; guarded by synchronizing on the map itself.
	 */
	private HashMap cacheKeysTablesMap = new HashMap();
	/**
	 * Strings of lookup name concatenated with a table list already found account based, letting
	 * later calls skip the generator scan.
	 */
	private ArrayList accountBasedKeys = new ArrayList();
	/**
	 * The parent's private cache, read by reflection in initialize and used by dropCache to clear
	 * entries by table name.
	 */
	private DataObjectCache dataObjectCache = null;
	
	/**
	 * Loads the non cached and account based key lists from the conf directory.
	 */
	
	public void initialize(int maxsize,boolean isMemLimiter) 
	{
		super.initialize(maxsize,isMemLimiter);
		try{
			// getSuperclass is SDPCacheRepositoryImpl and getDeclaredField only sees fields
			// declared there; setAccessible permits reading it although it is private.
			Field doField = MSPCacheRepositoryImpl.class.getSuperclass().getDeclaredField("dataObjectCache");
			doField.setAccessible(true);
			dataObjectCache = (DataObjectCache)doField.get(this);
						
			// The path ends in a separator, so the file names below are appended directly.
			StringBuffer filePath = new StringBuffer(System.getProperty("server.home"));
			filePath.append(File.separator);
			filePath.append("conf");
			filePath.append(File.separator);
			
			String filePathStr = filePath.toString();
			// A missing file yields an empty set rather than an error.
			nonCachedTableKeys =loadFileAsHashSet(new File(filePathStr+"NonCachedTableKeys.txt"));
			nonCachedDynamicKeys =loadFileAsHashSet(new File(filePathStr+"NonCachedDynamicKeys.txt"));
			
			this.accountBasedStaticKeys =loadFileAsHashSet(new File(filePathStr+"AccountBasedStaticCacheKeys.txt"));
			this.accountBasedDynamicKeys = loadFileAsHashSet(new File(filePathStr+"AccountBasedDynamicCacheKeys.txt"));
		}
		catch(Exception e)
		{
			// Failures are printed and not rethrown, so initialize still returns normally.
			e.printStackTrace();
		}
	}
	boolean debugMode = false;
	/**
	 * Checks run in a fixed order: exact non-cached, static account based, stripped non-cached,
	 * stripped account based, then a plain store. A skipped key returns null and leaves any
	 * existing entry alone. If an account-based store throws, the remaining checks still run.
	 */
	public Object addToCache(Object refId,Object o,List tablesList)
	{
		// A null refId throws NullPointerException here.
		String key = refId.toString();
		if(debugMode)
		{
			logger.log(Level.INFO, "adding cache for key :"+key+":: with value :"+o);
		}
		if(nonCachedTableKeys.contains(key))                {
                        return null;
                }
		// Example: with account 5 and a table list that matches a generator entry, key "K" is
		// stored as "K_5".
		if (accountBasedStaticKeys.contains(key)) {
			try {
				key = getModifiedKeyForAccount(key,tablesList);
				logger.log(Level.FINE, "putting to cache key " + key + " and value stored is:" + o);
				return super.addToCache(key, o, tablesList);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Dynamic keys are matched with every digit and '-' removed, so "USERROLENAMES:200_1"
		// becomes "USERROLENAMES:_". On a match, the original key plus the account suffix is the
		// stored key.
		String strippedKey = key.replaceAll("(\\d|-)", "");
		if(nonCachedDynamicKeys.contains(strippedKey))
        {
			return null;
        }
		if (accountBasedDynamicKeys.contains(strippedKey)) {
			try {
				key = getModifiedKeyForAccount(key,tablesList);
				logger.log(Level.FINE, "putting to cache key " + key + " and value stored is:" + o);
				return super.addToCache(key, o, tablesList);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Unmatched keys are stored under the original refId object, not its string form.
		return super.addToCache(refId, o, tablesList);
	}
	
	/**
	 * getFromCache has no table list of its own for the suffix; it relies on the list recorded by
	 * an earlier addToCache of the same key.
	 */
	public Object getFromCache(Object refId,List tableNamesList,boolean cloneReqd)
	{
		Object obj = null;
		String key = refId.toString();
		// Example: "USERROLENAMES:200_1" is tested as "USERROLENAMES:_".
		if (accountBasedStaticKeys.contains(key) || accountBasedDynamicKeys.contains(key.replaceAll("(\\d|-)", ""))) {
			key = getModifiedKeyForAccount(key);
			obj = super.getFromCache(key, tableNamesList, cloneReqd);
		} else {
			obj = super.getFromCache(refId, tableNamesList, cloneReqd);
		}
		// Copy rules: null and DataObject are returned as is. HashMap and Hashtable get a nested
		// copy, other listed collections a shallow clone, and the listed wrapper types are
		// returned as is. Any other type is logged at FINE and returned uncloned.
		if(cloneReqd)
		{
			if(obj == null)
			{
				return obj;
			}
			if(obj instanceof DataObject)
			{
				return obj;
			}
			try
			{
				Object newObj = null;
				if(obj instanceof HashMap)
				{
					newObj = deepClone(((HashMap)obj));
				}
				else if(obj instanceof HashSet)
				{
					newObj = ((HashSet)obj).clone();
				}
				else if(obj instanceof ArrayList)
				{
					newObj = ((ArrayList)obj).clone();
				}
				else if(obj instanceof TreeMap)
				{
					newObj = ((TreeMap)obj).clone();
				}
				else if(obj instanceof Hashtable)
				{
					newObj = deepClone(((Hashtable)obj));
				}
				else if(obj instanceof Vector)
				{
					newObj = ((Vector)obj).clone();
				}
				else //checking if the object is a wrapper class
				{
					Class wrapperClasses[] = { String.class , Long.class , Double.class , Integer.class , Float.class , Boolean.class , Byte.class , Character.class , Short.class };
					HashSet wrappersSet = new HashSet(Arrays.asList(wrapperClasses));
					
					Class objClass = obj.getClass();
				
					if(wrappersSet.contains(objClass))
					{
						newObj = obj;
					}
				}
				if(newObj == null)
				{
					// Thrown only to reach the catch below, which returns the original object.
					throw new CloneNotSupportedException("Clone not supported for the object "+obj.getClass());
				}
				return newObj;
			}
			catch(CloneNotSupportedException ex)
			{
				logger.log(Level.FINE,ex.getMessage());
				return obj;
			}
			catch(Exception ex)
			{
				logger.log(Level.INFO,ex.getMessage());
				return obj;
			}
		}
		else
		{
			return obj;
		}
	}
	
    /**
     * Uses the table list recorded for this key by an earlier call; when none was recorded, the
     * list is null.
     */
    private String getModifiedKeyForAccount(String key)
	{
		ArrayList tablesList;
		synchronized (cacheKeysTablesMap) {
			tablesList = (ArrayList) cacheKeysTablesMap.get(key);
		}
		return getModifiedKeyForAccount(key,tablesList);	
    }
	
	/**
	 * The key is returned unchanged unless thread-local data and a table list are both present.
	 * The lookup name is entry "10" plus entry "12" when non-empty, and entry "1" gives the
	 * suffix, defaulting to "-1". The first generator entry for that name whose required tables
	 * are all in tablesList and whose excluded tables are all absent makes the key account based.
	 * Example: required {A,B}, excluded {C}, list [A,B,D], account 7 gives key+"_7"; adding C to
	 * the list rejects the entry.
	 */
	private String getModifiedKeyForAccount(String key,List tablesList) {
		try {
			HashMap threadlocalMap = MSPThreadLocal.get();
			synchronized (cacheKeysTablesMap) {
				// Only the first list per key is kept; later lists for the same key are ignored.
				if(!cacheKeysTablesMap.containsKey(key)){
					cacheKeysTablesMap.put(key, tablesList);
				}
			}
			if(threadlocalMap != null && !threadlocalMap.isEmpty() && tablesList != null)
			{
				String className = (String)threadlocalMap.get("10");
				Map paramsMap = (Map)threadlocalMap.get("12");
				if(paramsMap != null && paramsMap.size()>0)
				{
					className += paramsMap;
				}
				String accountId ="-1";
				String accId = (String)threadlocalMap.get("1");
				if(accId != null)
				{
					accountId = accId;
				}
				boolean knownPair;
				synchronized (accountBasedKeys) {
					knownPair = accountBasedKeys.contains(className+tablesList);
				}
				// A name and table pair matched before skips the scan and gets the suffix
				// directly.
				if(knownPair)
				{
					return key+"_"+accountId;
				}
				String tablesToExist[] = null;
				String tablesToNotExist[] = null;
				ArrayList accountPages = MSPSQLGenerator.getGeneratorMapForClassName(className);
				if(accountPages!=null)
				{
					Iterator accountPageIter = accountPages.iterator();
					AccountBasedTable accountPage = null;
					while(accountPageIter.hasNext())
					{
						accountPage = (AccountBasedTable)accountPageIter.next();
						tablesToExist = accountPage.getTablesToExist();
						tablesToNotExist = accountPage.getTablesToNotExist();
						if(tablesToExist != null && tablesList.containsAll(Arrays.asList(tablesToExist)))
						{
							if(tablesToNotExist == null || (tablesToNotExist != null && containsNone(tablesList,Arrays.asList(tablesToNotExist))))
							{
								key+="_"+accountId;
								synchronized (accountBasedKeys) {
									accountBasedKeys.add(className+tablesList);
								}
								break;
							}
						}
					}		
					
				}
			}
			// With no matching entry the key stays plain and is shared by all accounts.
			return key;
		} catch (Exception ex) {
			logger.log(Level.FINE, "Exception while getting modified key for cache");
			ex.printStackTrace();
		}
		return key;
    }
	
	private HashMap deepClone(HashMap hashMap) throws Exception
	{
		HashMap clonedMap = (HashMap)hashMap.clone();
		deepClone((Map)hashMap, (Map)clonedMap);
		return clonedMap;
	}

	private Hashtable deepClone(Hashtable htable) throws Exception
	{
		Hashtable clonedMap = (Hashtable)htable.clone();
		deepClone((Map)htable, (Map)clonedMap);
		return clonedMap;
	}
	
	Class wrapperClasses[] = { String.class , Long.class , Double.class , Integer.class , Float.class , Boolean.class , Byte.class , Character.class , Short.class };
	HashSet wrappersSet = new HashSet(Arrays.asList(wrapperClasses));
	
	/**
	 * Replaces each value in clonedMap. Wrapper values and nulls are kept, nested HashMaps are
	 * copied recursively, and ArrayList and Vector get a shallow clone. Any other value stays
	 * shared with the source. Replacing values of existing keys is not a structural change, so
	 * iterating keySet while calling put does not fail.
	 */
	private Map deepClone(Map map,Map clonedMap) throws Exception
	{
		try
		{
			Iterator it = clonedMap.keySet().iterator();
			while(it.hasNext())
			{
				Object newkey = it.next();
				Object deepobj = null;
				Object newobj = clonedMap.get(newkey);
				Class objClass = (newobj == null)? null : newobj.getClass();
				if(wrappersSet.contains(objClass))
				{
					deepobj = newobj;
				}
				else if(newobj instanceof HashMap)
				{
					deepobj = deepClone(((HashMap)newobj));
				}
				else if(newobj instanceof ArrayList)
				{
					deepobj = ((ArrayList)newobj).clone();
				}
				else if(newobj instanceof Vector)
				{
					deepobj = ((Vector)newobj).clone();
				}
				else
				{
					deepobj = newobj;
				}
				clonedMap.put(newkey,deepobj);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return clonedMap;
	}
	
	/**
	 * Each line becomes one element; a missing file throws from FileReader.
	 */
	private ArrayList loadFileAsArrayList(File file) throws Exception
	{
		BufferedReader  bufReader= new BufferedReader(new FileReader(file));
		String line=null;
		ArrayList filesList= new ArrayList();
		while((line=bufReader.readLine())!=null)
		{
			filesList.add(line);
		}
		bufReader.close();
		return filesList;
	}
	
	/**
	 * Lines are kept verbatim and not trimmed, so trailing spaces stop a key from matching;
	 * duplicate lines collapse into one entry.
	 */
	protected HashSet<String> loadFileAsHashSet(File file) throws Exception
	{
		HashSet<String> filesList=new HashSet<String>();
		if(file.exists()){
		BufferedReader  bufReader= new BufferedReader(new FileReader(file));
		String line=null;
		while((line=bufReader.readLine())!=null)
		{
			filesList.add(line);
		}
		bufReader.close();
		}
		return filesList;
	}
	
	/**
	 * True when no element of check occurs in base; an empty check list gives true.
	 */
	private boolean containsNone(List base,List check)
	{
		Iterator iter = check.iterator();
		Object element = null;
		while(iter.hasNext())
		{
			element = iter.next();
			if(base.contains(element))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Maps each requested name to the TABLE_NAME of its matching TableDetails row, then clears
	 * cached data for those names and returns the removed cache ids. Any failure is printed and
	 * null is returned.
	 */
	public List dropCache(List tableNames) throws Exception{
		
        try {
                ArrayList list =new ArrayList();
                Iterator itr = tableNames.iterator();
                logger.log(Level.INFO,"Table names to be Removed from cache are {0}",tableNames);
                
                while(itr.hasNext()){
                    String tableName = (String)itr.next();
                    // Served from the cache after the first load, so the loop does not query the
                    // database for every name.
                    DataObject tableDetailsDO = getTableDetailsDO();
                    Criteria cri = new Criteria(new Column("TableDetails", "TABLE_NAME"), tableName, QueryConstants.EQUAL, false);
                    Row row = tableDetailsDO.getRow("TableDetails", cri);
                    String tableNameFromDB = (String)row.get("TABLE_NAME");
                	list.add(tableNameFromDB);
                }
                List removedCachedId = dataObjectCache.clearCachedData(list);
                logger.log(Level.INFO,"Removed cache IDs are {0}",removedCachedId);
                return removedCachedId;
        } catch (Exception e) {
                e.printStackTrace();
        }
		return null; 
}

	/**
	 * On a miss, loads every column and row of TableDetails and caches the result against the
	 * TableDetails table name.
	 */
	public DataObject getTableDetailsDO() throws Exception {
        DataObject tableDetailsDo = (DataObject) getFromCache("TableDetailsDO");
        if (tableDetailsDo == null) {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("TableDetails"));
            sq.addSelectColumn(Column.getColumn("TableDetails", "*"));
            tableDetailsDo = DataAccessUtil.getInstance().get(sq);
            List tableNames = new ArrayList();
            tableNames.add("TableDetails");
			addToCache("TableDetailsDO", tableDetailsDo, tableNames);
        }
		return tableDetailsDo;
    }
	
	public boolean addNonCachedTableKeys(String key){
		boolean isAdded =false;
		// Runs while the key is not yet in the set, so it reaches the inherited store with a null
		// value and null tables.
		addToCache(key, null, null);
		isAdded=nonCachedTableKeys.add(key);
		return isAdded;
	}
	/**
	 * Entries are compared against keys with digits and '-' removed, so a key containing those
	 * characters never matches; returns true when newly added.
	 */
	public boolean addNonCachedDynamicKeys(String key){
		boolean isAdded =false;
		isAdded=nonCachedDynamicKeys.add(key);
		return isAdded;
	}
}
