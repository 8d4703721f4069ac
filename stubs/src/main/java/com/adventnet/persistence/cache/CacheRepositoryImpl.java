// Stand-in for the maker's data framework (no registry serves it): the cache repository, one
// DataObjectCache for the whole program; DataAccess drops the entries of the tables it writes.
package com.adventnet.persistence.cache;

import java.util.ArrayList;
import java.util.List;

public class CacheRepositoryImpl implements CacheRepository {
	private final DataObjectCache dataObjectCache = new DataObjectCache();
	private boolean useSoftReference;

	/** Starts the repository empty (entries are not counted against maxSize: the cache has no bound). */
	public void initialize(int maxSize, boolean useSoftReference) {
		this.useSoftReference = useSoftReference;
		dataObjectCache.clearAllCachedData();
	}

	@Override
	public Object addToCache(Object refId, Object cachedData) {
		return dataObjectCache.addToCache(refId, cachedData, new ArrayList());
	}

	@Override
	public Object addToCache(Object refId, Object cachedData, List tablesList) {
		return dataObjectCache.addToCache(refId, cachedData, tablesList);
	}

	@Override
	public Object getFromCache(Object refId) {
		return dataObjectCache.getFromCache(refId, true);
	}

	@Override
	public Object getFromCache(Object refId, List tablesList, boolean cloneData) {
		return dataObjectCache.getFromCache(refId, cloneData);
	}

	@Override
	public void removeCachedData(Object refId) {
		dataObjectCache.clearCachedData(refId);
	}

	@Override
	public List removeCachedData(List tablesList) {
		return dataObjectCache.clearCachedData(tablesList);
	}

	@Override
	public void clearCachedData() {
		dataObjectCache.clearAllCachedData();
	}

	@Override
	public void clearAllCachedData() {
		dataObjectCache.clearAllCachedData();
	}

	@Override
	public void setCachingStatus(boolean status) {
		dataObjectCache.setCacheingStatus(status);
	}

	@Override
	public boolean getCachingStatus() {
		return dataObjectCache.getCacheingStatus();
	}

	@Override
	public void setCloningStatus(boolean cloning) {
		dataObjectCache.setCloneingStatus(cloning);
	}

	@Override
	public boolean getCloningStatus() {
		return dataObjectCache.getCloneingStatus();
	}

	@Override
	public void setUseSoftReference(boolean use) {
		useSoftReference = use;
	}

	@Override
	public boolean isUseSoftReference() {
		return useSoftReference;
	}

	@Override
	public String getCacheSummary(boolean includeTime, boolean includeCachedData) {
		return dataObjectCache.getCacheSummary(includeTime, includeCachedData);
	}

	@Override
	public String getRemovedTableSummary() {
		return dataObjectCache.getRemovedTableSummary();
	}
}
