package com.adventnet.servicedesk.cache;

import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.cache.CacheRepositoryImpl;
import com.adventnet.persistence.cache.DataObjectCache;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This Implementation of CacheRepository class supports
 * read only cache implementation. Constant keys (non-variable
 * key values) of the cache can be added to ReadOnlyStaticKeys.txt
 * file under conf/ directory. Similarly variable keys (variable 
 * key values), prefix can be added to ReadOnlyDynamicKeys.txt
 * file under conf/ directory.
 */

public class SDPCacheRepositoryImpl extends com.adventnet.persistence.cache.CacheRepositoryImpl 
{
	//Member variable and methods for making the static and dynamic caches immutable
	private com.adventnet.persistence.cache.DataObjectCache dataObjectCache = null;
	private HashSet<String> readOnlyStaticKeys;
	private HashSet<String> readOnlyDynamicKeys;
	
	//Member variable and methods for cache monitoring
	private ArrayList monitoredCaches = new ArrayList(); 
	
	private static Logger cacheMonitorLogger = Logger.getLogger("com.adventnet.servicedesk.cache.CacheMonitor");
	
	@Override
	public void initialize(int maxSize, boolean useSoftReference) {
		super.initialize(maxSize, useSoftReference);
		try {
			// The parent keeps dataObjectCache private, so it is read by reflection after
			// super.initialize has run. If that field is renamed in CacheRepositoryImpl, this
			// throws NoSuchFieldException, which is caught below.
			Field doField = SDPCacheRepositoryImpl.class.getSuperclass().getDeclaredField("dataObjectCache");
			doField.setAccessible(true);
			
			dataObjectCache = (DataObjectCache) doField.get(this);
			
			// Keys are read from server.dir/conf; for example, server.dir "/opt/sd" gives
			// "/opt/sd/conf/ReadOnlyStaticKeys.txt". If server.dir is unset, the StringBuffer
			// constructor throws here.
			StringBuffer filePath = new StringBuffer(System.getProperty("server.dir"));
			filePath.append(File.separator);
			filePath.append("conf");
			filePath.append(File.separator);
			String fpath = filePath.toString();
			
			readOnlyStaticKeys = loadFileAsHashSet(new File(fpath+"ReadOnlyStaticKeys.txt"));
			readOnlyDynamicKeys = loadFileAsHashSet(new File(fpath+"ReadOnlyDynamicKeys.txt"));
			
		} catch (Exception e) {
			// Any failure in this block is only printed. A key set that was not loaded yet stays
			// null, and later isReadOnlyKey calls then throw NullPointerException.
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is used to make added cache data to be immutable if
	 * the refId(keys) are one of the constant keys or which contains
	 * variable keys prefix.
	 * 
	 * If the key is one of the monitored caches (see addCacheToMonitor),
	 * the modification is logged through cacheMonitorLogger.
	 */
	@Override
	public Object addToCache(Object refId, Object cachedData, List tablesList) {
		
		// Logic added for making the read only entries immutable
		
		if (isReadOnlyKey(refId) && cachedData instanceof com.adventnet.persistence.WritableDataObject) {
			((com.adventnet.persistence.WritableDataObject)cachedData).makeImmutable();
		}
				
		//Code for cache Monitor
		String cacheKey = refId.toString();
		// Monitored keys are matched on refId.toString(). The write is logged before
		// super.addToCache runs, so a logged write may still fail afterwards.
		if(!monitoredCaches.isEmpty() && monitoredCaches.contains(cacheKey)){
			cacheMonitorPrint(cacheKey, cachedData);
		}
		
		return super.addToCache(refId, cachedData, tablesList);
	}
	
	/**
	 * This method is similar to the super class when invoked with no implicit
	 * list of caches. The logic adds for proper cloning status when read only
	 * keys are passed as arguments.
	 */
	public Object getFromCache(Object refId) {
		
		boolean cloneData = getCloningStatus(); 
		
		// Read-only entries are immutable, so they are handed out without cloning and every caller
		// shares the cached instance.
		if(cloneData && isReadOnlyKey(refId)) {
			cloneData = false;
		}
		
		return getFromCache(refId, null, cloneData);
	}
		
	@Override
	public Object getFromCache(Object refId, List tablesList, boolean cloneData) {
		if(cloneData && isReadOnlyKey(refId)) { // Logic added for proper cloning status of the read only static keys
			cloneData = false;
		}
		return super.getFromCache(refId, tablesList, cloneData);
	}
	
	/**
	 * This method is to add read only static key.
	 * @param key the cache key
	 * @return true if the key was not already present
	 */
	public boolean addReadOnlyStaticKey(String key) {
		boolean isAdded = readOnlyStaticKeys.add(key);
		// The key is added first so that the getFromCache lookup inside makeImmutable skips
		// cloning. That marks the shared cached object, which addToCache never saw as read-only.
		makeImmutable(key);
		return isAdded;
	}
	
	/**
	 * This method is to add read only dynamic keys prefix. 
	 * @param key the cache key without digits and '-'
	 * @return true if the key was not already present
	 */
	public boolean addReadOnlyDynamicKey(String key) {
		// Only entries added after this call become immutable; entries already cached under
		// matching keys are left as they are.
		return readOnlyDynamicKeys.add(key);
	}
	
	/**
	 * This method is used to make the cache data represented by the key refId immutable.
	 * @param refId
	 */
	private void makeImmutable(String refId) {
		Object cachedData = getFromCache(refId);
		if(cachedData instanceof WritableDataObject) {
			((WritableDataObject)cachedData).makeImmutable();
		}
	}
	
	
	/**
	 * This method returns the List of readOnlyStaticKeys
	 *  @return array of String objects
	 */
	public String[] getReadOnlyStaticKeys(){
		return readOnlyStaticKeys.toArray(new String[0]);
	}
	/**
	 * This method returns the List of readOnlyDynamicKeys
	 * @return array of String objects
	 */
	public String[] getReadOnlyDynamicKeys(){
		return readOnlyDynamicKeys.toArray(new String[0]);
	}
	
	private boolean isReadOnlyKey(Object refId) {
		String key = refId.toString();
		if(readOnlyStaticKeys.contains(key)) { // Checking for the read only static keys
			return true;
		}
		
		// Checking for the read only dynamic keys
		key = key.replaceAll("(\\d|-)","");  // Non variable part of keys obtained
		return readOnlyDynamicKeys.contains(key);
	}
	/**
	 * Each line becomes a key verbatim, including blank lines and surrounding spaces. A missing
	 * file gives an empty set.
	 */
	protected HashSet<String> loadFileAsHashSet(File file) throws Exception{
		HashSet<String> filesList = new HashSet<String>();
		if (file.exists()) {
			BufferedReader bufReader = new BufferedReader(new FileReader(file));
			try {
				String line = null;
				while ((line = bufReader.readLine()) != null){
					filesList.add(line);
				}
			} finally {
				bufReader.close();
			}
		}
		return filesList;
	}
	
	/**
	 * This method is used to make the cache keys to be cacheMonitored
	 * @param cacheKey - the cache for which the changes has to be noted 
	 */
	public boolean addCacheToMonitor(String cacheKey){
		// Null keys and keys that are already monitored are refused with false.
		if(cacheKey != null && !monitoredCaches.contains(cacheKey)){
			return monitoredCaches.add(cacheKey); // Add the cache to be monitored to an arrayList
		}
		return false;
	} 
	
	
	/**
	 * This method is used to log the cache modifications by the user
	 * through a logger called as cacheMonitorLogger
	 * @param cacheKey - Key of the modified cache
	 * @param cachedData- Details of the modified cache
	 */
	private void cacheMonitorPrint(String cacheKey, Object cachedData) {
		try{
			cacheMonitorLogger.log(Level.INFO,"The cache with key {0} is modified by the user {1}",new Object[]{cacheKey,ServiceDeskUtil.getInstance().getUserId()});
		}catch(Exception e){
			cacheMonitorLogger.log(Level.INFO,"Couldn't get the username trying to modify the cache {0}",cacheKey);
		}
		
		cacheMonitorLogger.log(Level.INFO,"Cache {0} is written with the value: {1}",new Object[]{cacheKey, cachedData});
			// Log or print the stack trace of the thread to check which piece of code is updating the cache.
		StringBuffer stringBuffer = new StringBuffer();
		// The trace starts with getStackTrace and this method's own frames, followed by the caller
		// that wrote the cache.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			stringBuffer.append(" " + trace[i] + "\r\n");
		} 
		cacheMonitorLogger.log(Level.INFO,"Stack trace of thread trying to modify the {0} cache: {1}", new Object[]{cacheKey,stringBuffer});
	}
}
