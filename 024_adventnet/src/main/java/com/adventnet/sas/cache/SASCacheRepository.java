/*
 * Keeps one DataObjectCache per user, keyed by the user id from SASThreadLocal, so every call acts
 * on the current thread's user. A user's cache is created lazily on the first add; reads,
 * summaries and clears reach it through the same lookup. Keys that name a file on disk have that
 * file deleted under server.home/cache along with the entry. Removals and table changes are sent
 * to other cluster nodes through CacheEventDispatcher, whose listener replays them on this class.
 * Caching, cloning and soft-reference flags are static and pushed to every cache, and a background
 * thread sweeps all caches every minute.
 */
package com.adventnet.sas.cache;

import com.adventnet.db.persistence.metadata.MetaDataChangeEvent;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.cache.CacheRepository;
import com.adventnet.persistence.cache.DataObjectCache;
import com.adventnet.sas.ds.SASThreadLocal;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SASCacheRepository implements CacheRepository
{
	/**
	 * Static, so it is shared by all repository instances; every read and write of it synchronizes
	 * on the map itself.
	 */
	private static Map globalCaches = new HashMap();

	/**
	 * Defaults copied into each new cache by addToGlobalCache; the setters also push new values
	 * into existing caches.
	 */
	private static boolean cachingStatus = false;
	private static boolean cloningStatus = false;
	private static boolean useSoftReferenceArg = true;
	

	private static Logger logger = Logger.getLogger(SASCacheRepository.class.getName());

	/**
	 * Loaded by name through the context class loader in getCacheEventDispatcher.
	 */
	private static String cacheEventDispatcherClassName = "com.adventnet.sas.cache.CacheEventDispatcher";
	private static CacheEventDispatcher cacheEventDispatcher = null;

	public SASCacheRepository()
	{
		initialize();
	}

	/**
	 * Each constructed repository starts its own cleanup thread, and that thread loops forever.
	 */
	private void initialize()
	{
		Thread cleanupThread = new Thread(new CleanUpRunnable());
		cleanupThread.start();
	}

	/**
	 * Only looks the cache up and never creates it; it returns null when the user has no cache yet
	 * or the user id lookup throws.
	 */
	public DataObjectCache getDataObjectCache()
	{
		Long id = null;
		DataObjectCache dataObjectCache = null;
		try
		{
			id = SASThreadLocal.getUserId();
			synchronized(globalCaches)
			{
				dataObjectCache = (DataObjectCache)globalCaches.get(id);
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception occured while getting DataObjectCache for "+ id,ex); //NO I18N
		}
		return dataObjectCache;
	}

	public Object addToCache(Object refId, Object cachedData)
	{
		return addToCache(refId,cachedData, new ArrayList());
	}

	public Object addToCache(Object refId, Object cachedData, List tablesList)
	{
		Long id = null;
		try
		{
			id = SASThreadLocal.getUserId();
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception occured while getting sq id in addToCache while caching {0} with tables {1}", new Object[]{cachedData, tablesList}); //NO I18N
		}
		// With no user id nothing is cached, and the data is handed back unchanged so the caller
		// can still use it.
		if(id == null) return cachedData;

		DataObjectCache dataObjectCache;
		// Lookup and creation share one lock, so two threads adding for a new user cannot each
		// create and install a cache.
		synchronized(globalCaches)
		{
		dataObjectCache = (DataObjectCache)globalCaches.get(id);
		logger.log(Level.FINER,"DataObjectCache fetched for id {0} {1} ", new Object[]{ id, dataObjectCache}); //NO I18N

		if(dataObjectCache == null)
		{
			dataObjectCache = addToGlobalCache(id);
		}
		}

		return dataObjectCache.addToCache(refId, cachedData, tablesList);

	}

	/**
	 * A new cache starts with the current caching, cloning and soft-reference flags, so caches
	 * created after a setter call match the existing ones.
	 */
	private DataObjectCache addToGlobalCache(Long id)
	{
		logger.fine("Going to add cache for "+id); //NO I18N
		logger.fine("Caching status  " + getCachingStatus()); //NO I18N

		synchronized(globalCaches)
		{
			DataObjectCache dataObjectCache = new DataObjectCache();
			dataObjectCache.setCacheingStatus(getCachingStatus());
			dataObjectCache.setCloneingStatus(getCloningStatus());
			dataObjectCache.setUseSoftReference(isUseSoftReference());
			globalCaches.put(id, dataObjectCache);
			return dataObjectCache;
		}
	}

	private void removeGlobalCache(Long id)
	{
		synchronized(globalCaches)
		{
			globalCaches.remove(id);
		}
	}

	public Object getFromCache(Object refId)
	{
		// Uses the repository-wide cloning flag, and passes no table list.
		return getFromCache(refId, null, getCloningStatus());
	}

	public Object getFromCache(Object refId, List tablesList, boolean cloneData)
	{
		DataObjectCache dataObjectCache = getDataObjectCache();
		if(dataObjectCache != null)
		{
			try
			{
				// Records the query's tables for this thread before the lookup; if that fails,
				// null is returned, which the caller sees as a cache miss.
				if(refId instanceof SelectQuery)
				{
					List tableList = ((SelectQuery)refId).getTableList();
					SASCacheThreadLocal.addTablesToList(tableList);
				}
			}
			catch (Exception ex)
			{
				logger.log(Level.SEVERE,"Exception occured while adding table list",ex); //NO I18N
				return null;
			}

			return dataObjectCache.getFromCache(refId, cloneData);
		}
		return null;
	}

	/**
	 * The flag is stored inside the same lock as the loop, so a cache created concurrently cannot
	 * miss the new value.
	 */
	public void setCachingStatus(boolean status)
	{
		logger.fine("Caching status -----> " + status ); //NO I18N
		synchronized(globalCaches)
		{
			Collection c = globalCaches.values();
			Iterator it = c.iterator();
			while(it.hasNext())
			{
				DataObjectCache dataObjectCache = (DataObjectCache)it.next();
				logger.fine("dataObjectCache "+ dataObjectCache); //NO I18N
				if(dataObjectCache != null)
				{
					dataObjectCache.setCacheingStatus(status);
				}
			}
			cachingStatus = status;
		}
	}

	public boolean getCachingStatus()
	{
		return cachingStatus;
	}

	public void setCloningStatus(boolean cloning)
	{
		synchronized(globalCaches)
		{
			Collection c = globalCaches.values();
			Iterator it = c.iterator();
			while(it.hasNext())
			{
				DataObjectCache dataObjectCache = (DataObjectCache)it.next();
				if(dataObjectCache != null)
				{
					dataObjectCache.setCloneingStatus(cloning);
				}
			}
			cloningStatus = cloning;
		}
	}

	public boolean getCloningStatus()
	{
		return cloningStatus;
	}

	public void setUseSoftReference(boolean useSoftReferenceArg)
	{
		synchronized(globalCaches)
		{
			Collection c = globalCaches.values();
			Iterator it = c.iterator();
			while(it.hasNext())
			{
				DataObjectCache dataObjectCache = (DataObjectCache)it.next();
				if(dataObjectCache != null)
				{
					dataObjectCache.setUseSoftReference(useSoftReferenceArg);
				}
			}
			SASCacheRepository.useSoftReferenceArg = useSoftReferenceArg;
		}
	}

	public boolean isUseSoftReference()
	{
		return useSoftReferenceArg;
	}

	public String getCacheSummary(boolean includeTime, boolean includeCachedData)
	{
		DataObjectCache dataObjectCache = getDataObjectCache();
		if(dataObjectCache != null)
		{
			return dataObjectCache.getCacheSummary(includeTime, includeCachedData);
		}
		return null;
	}

	/**
	 * Synchronized so only one dispatcher is created. On a load failure it returns null, callers
	 * skip propagation, and the next call tries to load it again.
	 */
	public static synchronized CacheEventDispatcher getCacheEventDispatcher()
	{
		try
		{
			if( cacheEventDispatcher == null )
				cacheEventDispatcher =
				(CacheEventDispatcher) Thread.currentThread().getContextClassLoader().loadClass( cacheEventDispatcherClassName ).newInstance();
		}
		catch( Exception ex )
		{
			logger.log(Level.SEVERE, "Exception occured while getting CacheEventDispatcher", ex);
		}
		return cacheEventDispatcher;
	}

	/**
	 * Clears only the current user's cache and does not propagate.
	 */
	public void changeCacheForChangeInDeployment()
	{
			clearCachedData();
	}

	/**
	 * Turns a change notification into a table list. An OperationInfo yields its table names as a
	 * data-cache change. A MetaDataChangeEvent yields a metadata change: operation type 2 adds the
	 * AlterTableQuery's table, type 3 adds the TableDefinition's table, and any other type gives
	 * an empty list.
	 */
	public void changeCacheForChangeInTables(Object notifiedDataObject)
	{
		try
		{
			// With caching off, nothing is removed locally and no event is sent.
			if(!cachingStatus)
			{
				return;
			}

			List tablesList = null;
			int type = -1;

			if(notifiedDataObject instanceof OperationInfo)
			{
				tablesList = ((OperationInfo)notifiedDataObject).getTableNames();
				logger.fine("dana test :  dataObject   "+((OperationInfo)notifiedDataObject).getDataObject());
				logger.fine("dana test :  SASThreadLocal  "+SASThreadLocal.getThreadLocal());
				type = CacheConstants.DATA_CACHE;
			}
			else if(notifiedDataObject instanceof MetaDataChangeEvent)
			{
				MetaDataChangeEvent mdcEvent = (MetaDataChangeEvent)notifiedDataObject;
				int operationType = mdcEvent.getOperationType();
				tablesList = new ArrayList();
				type = CacheConstants.METADATA_CACHE;
				switch(operationType)
				{
					case 2:
						AlterTableQuery alterTableQuery = (AlterTableQuery)mdcEvent.getObject();
						tablesList.add(alterTableQuery.getTableName());
						break;
					case 3:
						TableDefinition tableDefinition = (TableDefinition)mdcEvent.getObject();
						tablesList.add(tableDefinition.getTableName());
						break;
					default:
						break;
				}
			}

			logger.log(Level.FINE,"Table list change {0} ",tablesList); // No I18N

			// True for both recognised notification kinds; any other object leaves the list null
			// and the type at -1 and is ignored. Entries are removed locally first, then the same
			// list is sent to the cluster under the current user id.
			if ((tablesList != null) || (type != -1))
			{
				removeCachedData(tablesList);
				dispatchEvent( tablesList, type );
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception occured while changing cache for changed tables {0} ", notifiedDataObject); //NO I18N
			logger.log(Level.SEVERE,"",ex); //NO I18N
		}
	}

	/**
	 * Uses the refid-only constructor, so receivers remove just that one entry from the same
	 * user's cache.
	 */
	private void dispatchEvent( Object refId )
	{
		logger.log(Level.FINER," dispatchEvent is called for refId {0} ", refId); //NO I18N
		try{
			CacheChangeEvent cce = new CacheChangeEvent( SASThreadLocal.getUserId(), refId );

			CacheEventDispatcher ced = getCacheEventDispatcher();
			if ( ced != null )
					ced.disptachCacheEvent( cce );
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE," Exception occured while dispatching event for refId {0} ", refId); //NO I18N
			logger.log(Level.SEVERE,"", ex); //NO I18N
		}
	}

	private void dispatchEvent( List changedtables, int cacheType )
			throws Exception
	{
		dispatchEvent(SASThreadLocal.getUserId(), changedtables, cacheType);
	}

	/**
	 * Failures are logged and swallowed, so the local change already made stands even when
	 * propagation fails.
	 */
	private void dispatchEvent( Long id, List changedtables, int cacheType  )
	{
		logger.log(Level.FINER," dispatchEvent is called with id = {0} , changedtables = {1} , cacheType = {2} ", new Object [] { id, changedtables, new Integer( cacheType ) }); //NO I18N
		try{
			CacheChangeEvent cce = new CacheChangeEvent( id, changedtables, cacheType );

			CacheEventDispatcher ced = getCacheEventDispatcher();
			if ( ced != null )
					ced.disptachCacheEvent( cce );
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE," Exception occured while dispatching event for table list {0} ", changedtables); //NO I18N
			logger.log(Level.SEVERE,"", ex); //NO I18N
		}
	}

	/**
	 * Every 60 seconds it calls cleanUp on every cache while holding the map lock, so adds and
	 * lookups wait during a sweep; an interrupted sleep just starts the sweep early.
	 */
	private class CleanUpRunnable implements Runnable
	{
		public void run()
		{
			while(true)
			{
				try
				{
					Thread.sleep(60000); //No i18n
				}
				catch(Exception e){}

				synchronized(globalCaches)
				{
					Collection c = globalCaches.values();
					Iterator it = c.iterator();
					while(it.hasNext())
					{
						DataObjectCache dataObjectCache = (DataObjectCache)it.next();
						if(dataObjectCache != null)
						{
							dataObjectCache.cleanUp();
						}
					}
				}
			}
		}
	}

	public String getRemovedTableSummary()
	{
		DataObjectCache dataObjectCache = getDataObjectCache();
		if(dataObjectCache != null)
		{
			return dataObjectCache.getRemovedTableSummary();
		}
		return null;
	}

	public void clearCachedData()
	{
		this.clearCachedData( false );
	}

	/**
	 * Deletes the user's cache directory, then clears the in-memory entries. With propagate, it
	 * sends the current user id with no tables and no refid, which listeners handle by clearing
	 * that user's whole cache. Errors are logged, not thrown.
	 */
	public void clearCachedData( boolean propogate )
	{
		Long userId = null;
		try
		{
			userId = SASThreadLocal.getUserId();
			deleteCachedFiles();

			DataObjectCache dataObjectCache = getDataObjectCache();
			if(dataObjectCache != null)
			{
				dataObjectCache.clearAllCachedData();
			}
			if ( propogate )
				dispatchEvent( null, CacheConstants.DATA_CACHE  );
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Error occured while clearing cache for user {0} ", userId); //NO I18N
			logger.log(Level.SEVERE,"",ex); //NO I18N
		}
	}

	public void deleteCachedFiles() throws Exception
	{
		String jbossServerHome=System.getProperty("server.home");//NO i18N
		// Removes the whole directory server.home/cache/<current user id> recursively.
		String cacheFile=jbossServerHome+File.separator+"cache"+File.separator+SASThreadLocal.getUserId(); //NO I18N
		File file=new File(cacheFile);
		delete(file);
	}

	public void removeCachedData(Object refId)
	{
		removeCachedData( refId, true );
	}

	/**
	 * Does nothing, and sends no event, when the current user has no cache; the one-argument form
	 * propagates by default.
	 */
	public void removeCachedData(Object refId, boolean propogate )
	{
		DataObjectCache dataObjectCache = getDataObjectCache();
		if(dataObjectCache != null)
		{
			dataObjectCache.clearCachedData(refId);
			deleteCachedFile(refId);
			if ( propogate )
				dispatchEvent( refId );
		}
	}

	/**
	 * Clears entries tied to the given tables, deletes the files of the returned keys and returns
	 * those keys. It returns null when the list is null or the user has no cache, and it never
	 * propagates.
	 */
	public List removeCachedData(List tablesList)
	{
		logger.log(Level.FINER, "remove called for cache with table list {0} ", tablesList); //NO I18N
		DataObjectCache dataObjectCache = getDataObjectCache();
		if(tablesList != null && dataObjectCache != null)
		{
			List cacheIds = dataObjectCache.clearCachedData(tablesList);
			Iterator it = cacheIds.iterator();
			while(it.hasNext())
			{
				Object refId = it.next();
				deleteCachedFile(refId);
			}
			return cacheIds;
		}
		return null;
	}

	private void deleteCachedFile(Object refId)
	{
		// Only SASDataObjectCacheId keys have a file, so other keys skip file deletion.
		if (refId instanceof SASDataObjectCacheId)
		{
			String fileName =  ((SASDataObjectCacheId)refId).getFileName();
			Long fileUserId = ((SASDataObjectCacheId)refId).getFileUserId();
			Long userId = ((SASDataObjectCacheId)refId).getUserId();
			String url = ((SASDataObjectCacheId)refId).getURL();
			logger.log(Level.FINE,"Delete called for file {0} for fileUserId = {1}", new Object[]{fileName, fileUserId}); //NO I18N
            deleteCachedFile(fileName, userId, fileUserId, url);
		}
	}

	private void deleteCachedFile(String fileName, Long userId, Long fileUserId, String url)
    {
        logger.log(Level.FINE,"File to be deleted {0} ", fileName);
		
			try
			{
				String jbossServerHome=System.getProperty("server.home");//NO i18N
				// The directory comes from fileUserId, the file's owner, not the requesting user.
				// For example, a fileUserId of 7 and name "a" gives server.home/cache/7/a.
				String cacheFile=jbossServerHome+File.separator+"cache"+File.separator+fileUserId+File.separator+fileName; //No I18N
                logger.log(Level.FINE,"cacheFile to be deleted {0} ", cacheFile);			
				File file = new File(cacheFile);
				// A false result is only logged, and the details are still reported to
				// SASFileCacheInstrumentation.
				boolean deleted = file.delete();
                logger.log(Level.FINE,"Deleted = " + deleted);
                SASFileCacheInstrumentation.addDetails(4,fileName,userId, fileUserId,null);
			}
			catch(Exception ex)
			{
				logger.log(Level.SEVERE,"Exception occured while trying to delete the cached file {0} ", fileName); //NO I18N
			}
	}

	public void clearAllCachedData() throws Exception
	{
		this.clearAllCachedData( false );
	}

	/**
	 * Drops every user's cache by clearing the map, then deletes the whole cache directory.
	 * Propagation sends a null id, which receivers treat as clear-all.
	 */
	public void clearAllCachedData( boolean propogate ) throws Exception
	{
		synchronized(globalCaches)
		{
			// Clearing the map drops every user's cache; later adds recreate them with the current
			// flags.
			globalCaches.clear();
		}
		String jbossServerHome=System.getProperty("server.home");//NO i18N
		String cacheFile=jbossServerHome+File.separator+"cache"; //NO i18N
		File file=new File(cacheFile);
		delete(file);
		if ( propogate )
				dispatchEvent( null, null, CacheConstants.DATA_CACHE );
	}

	/**
	 * Depth-first: children are deleted before their directory, because File.delete does not
	 * remove a non-empty directory. A missing path is not a directory, so it is just a no-op
	 * delete.
	 */
	private static void delete(File file) throws Exception
	{
		if(file.isDirectory())
		{
			File f[] = file.listFiles();
			for(int i=0; i<f.length; i++)
			{
				delete(f[i]);
			}
		}
		file.delete();
	}
}
