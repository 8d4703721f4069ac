package com.calvodex.servicedesk.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;

/**
 * The statistics of the data cache, stored when the server stops (CacheStatistics: the time and
 * the summary of the cached entries).
 */
public class CacheStatistics {

	private static CacheStatistics instance = null;

	public static synchronized CacheStatistics getInstance() {
		if (instance == null) {
			instance = new CacheStatistics();
		}
		return instance;
	}

	public void pushCacheStatisticsDataToDB() throws Exception {
		DataObject dobj = DataAccessUtil.getInstance().constructDataObject();
		Row row = new Row("CacheStatistics");
		row.set("PUSHEDTIME", Long.valueOf(System.currentTimeMillis()));
		row.set("SUMMARY", CacheManager.getCacheRepository().getCacheSummary(false, false));
		dobj.addRow(row);
		DataAccessUtil.getInstance().add(dobj);
	}
}
