// Stand-in for the maker's data framework (no registry serves it): the cache that
// CacheManager.getCacheRepository() hands out.
package com.adventnet.persistence.cache;

import java.util.List;

public interface CacheRepository {
	Object addToCache(Object refId, Object cachedData);

	Object addToCache(Object refId, Object cachedData, List tablesList);

	Object getFromCache(Object refId);

	Object getFromCache(Object refId, List tablesList, boolean cloneData);

	void removeCachedData(Object refId);

	List removeCachedData(List tablesList);

	void clearCachedData();

	void clearAllCachedData() throws Exception;

	void setCachingStatus(boolean status);

	boolean getCachingStatus();

	void setCloningStatus(boolean cloning);

	boolean getCloningStatus();

	void setUseSoftReference(boolean use);

	boolean isUseSoftReference();

	String getCacheSummary(boolean includeTime, boolean includeCachedData);

	String getRemovedTableSummary();
}
