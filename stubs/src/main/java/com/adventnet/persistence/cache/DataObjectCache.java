// Stand-in for the maker's data framework (no registry serves it): a cache of values (DataObjects …)
// by key, each with the tables it was read from; writes to a table drop the entries read from it.
package com.adventnet.persistence.cache;

import com.adventnet.persistence.DataObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataObjectCache {
	private final Map<Object, Object[]> entries = new ConcurrentHashMap<Object, Object[]>();
	private final List<String> removedTables = new ArrayList<String>();
	private boolean caching = true;
	private boolean cloning = true;

	public DataObjectCache() {
	}

	public Object addToCache(Object key, Object data, List tables) {
		if (caching && key != null && data != null) {
			List<String> tableNames = new ArrayList<String>();
			if (tables != null) {
				for (Object o : tables) {
					tableNames.add(String.valueOf(o).toLowerCase());
				}
			}
			entries.put(key, new Object[] {data, tableNames});
		}
		return data;
	}

	public Object getFromCache(Object key, boolean cloneData) {
		Object[] entry = key == null ? null : entries.get(key);
		if (entry == null) {
			return null;
		}
		if (cloneData && cloning && entry[0] instanceof java.util.HashMap) {
			// a map read to be changed (its keys kept to the user's: AccountUtil.getAllAccounts) is a copy, as a DataObject is
			return ((java.util.HashMap) entry[0]).clone();
		}
		return cloneData && cloning && entry[0] instanceof DataObject ? ((DataObject) entry[0]).clone() : entry[0];
	}

	public void clearCachedData(Object key) {
		if (key instanceof List) {
			clearCachedData((List) key);
		} else if (key != null) {
			entries.remove(key);
		}
	}

	/** Drops the entries read from any of the tables. */
	public List clearCachedData(List tables) {
		List<Object> removed = new ArrayList<Object>();
		if (tables == null) {
			return removed;
		}
		for (Object t : tables) {
			String table = String.valueOf(t).toLowerCase();
			synchronized (removedTables) {
				if (!removedTables.contains(table)) {
					removedTables.add(table);
				}
			}
			for (Iterator<Map.Entry<Object, Object[]>> it = entries.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Object, Object[]> entry = it.next();
				if (((List) entry.getValue()[1]).contains(table)) {
					removed.add(entry.getKey());
					it.remove();
				}
			}
		}
		return removed;
	}

	public List clearCachedData(java.util.ArrayList tables) {
		return clearCachedData((List) tables);
	}

	public void clearAllCachedData() {
		entries.clear();
	}

	public void cleanUp() {
		entries.clear();
	}

	public void setCacheingStatus(boolean status) {
		caching = status;
		if (!status) {
			entries.clear();
		}
	}

	public boolean getCacheingStatus() {
		return caching;
	}

	public void setCloneingStatus(boolean status) {
		cloning = status;
	}

	public boolean getCloneingStatus() {
		return cloning;
	}

	/** Entries are held strongly (no soft references). */
	public void setUseSoftReference(boolean use) {
	}

	public String getCacheSummary(boolean includeTime, boolean includeCachedData) {
		StringBuilder text = new StringBuilder("Cached entries: ").append(entries.size());
		for (Map.Entry<Object, Object[]> entry : entries.entrySet()) {
			text.append("\n").append(entry.getKey()).append(" tables ").append(entry.getValue()[1]);
			if (includeCachedData) {
				text.append(" = ").append(entry.getValue()[0]);
			}
		}
		return text.toString();
	}

	public String getRemovedTableSummary() {
		synchronized (removedTables) {
			return removedTables.toString();
		}
	}
}
