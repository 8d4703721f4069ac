// Stand-in for the maker's data framework (no registry serves it): the cache repository, one
// DataObjectCache for the whole program; DataAccess drops the entries of the tables it writes.
package com.adventnet.persistence.cache;

import java.util.ArrayList;
import java.util.List;

public class CacheRepositoryImpl implements CacheRepository {
	private final DataObjectCache cache = new DataObjectCache();
	private boolean useSoftReference;

	@Override
	public Object addToCache(Object refId, Object cachedData) {
		return cache.addToCache(refId, cachedData, new ArrayList());
	}

	@Override
	public Object addToCache(Object refId, Object cachedData, List tablesList) {
		return cache.addToCache(refId, cachedData, tablesList);
	}

	@Override
	public Object getFromCache(Object refId) {
		return cache.getFromCache(refId, true);
	}

	@Override
	public Object getFromCache(Object refId, List tablesList, boolean cloneData) {
		return cache.getFromCache(refId, cloneData);
	}

	@Override
	public void removeCachedData(Object refId) {
		cache.clearCachedData(refId);
	}

	@Override
	public List removeCachedData(List tablesList) {
		return cache.clearCachedData(tablesList);
	}

	@Override
	public void clearCachedData() {
		cache.clearAllCachedData();
	}

	@Override
	public void clearAllCachedData() {
		cache.clearAllCachedData();
	}

	@Override
	public void setCachingStatus(boolean status) {
		cache.setCacheingStatus(status);
	}

	@Override
	public boolean getCachingStatus() {
		return cache.getCacheingStatus();
	}

	@Override
	public void setCloningStatus(boolean cloning) {
		cache.setCloneingStatus(cloning);
	}

	@Override
	public boolean getCloningStatus() {
		return cache.getCloneingStatus();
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
		return cache.getCacheSummary(includeTime, includeCachedData);
	}

	@Override
	public String getRemovedTableSummary() {
		return cache.getRemovedTableSummary();
	}
}
