/*
 * Records, per thread, which tables have been read for each user, as a map from user id to a list
 * of table names. SASCacheRepository.getFromCache adds each SelectQuery's tables here. Nothing is
 * recorded unless SASThreadLocal reports that web caching is required, and clearAllTableList
 * resets the thread's map.
 */
package com.adventnet.sas.cache;

import com.adventnet.ds.query.Table;
import com.adventnet.sas.ds.SASThreadLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SASCacheThreadLocal
{
	/**
	 * Inheritable, so child threads start with the parent's map object and add to that same map.
	 */
	private static InheritableThreadLocal tl = new InheritableThreadLocal();

	public static void addTableToList(String tableName) throws Exception
	{
		if(!SASThreadLocal.isWebCacheRequired())
		{
			return;
		}

		Long id = SASThreadLocal.getUserId();
		Map map ;
		Object obj = tl.get();
		if(tableName == null)
		{
			throw new Exception("Table name to be added to the list cannot be null"); //NO I18N
		}

		if(obj == null)
		{
			map = new HashMap();
			List tableList = new ArrayList();
			tableList.add(tableName);
			map.put(id, tableList);
		}
		else
		{
			map = (Map)obj;
			List tableList = (List)map.get(id);
			if(tableList == null)
			{
				tableList = new ArrayList();
				map.put(id, tableList);
			}
			// Duplicates are skipped, so each table appears once per user; a null name throws
			// before any change.
			if(! tableList.contains(tableName))
			{
				tableList.add(tableName);
			}
		}

		tl.set(map);
	}

	public static void addTablesToList(List tList) throws Exception
	{
		if(!SASThreadLocal.isWebCacheRequired())
		{
			return;
		}

		tl.get();
		if(tList == null)
		{
			throw new Exception("Table list to be added to the list cannot be null");
		}

		Iterator it = tList.iterator();
		while(it.hasNext())
		{
			Table table = (Table)it.next();
			String tableName = table.getTableName();
			addTableToList(tableName);
		}
	}

	/**
	 * Returns null when web caching is off or when nothing has been recorded on this thread.
	 */
	public static Map getIdToTableMapping() throws Exception
	{
		if(!SASThreadLocal.isWebCacheRequired())
		{
			return null;
		}

		return (Map) tl.get();
	}

	public static void clearAllTableList() throws Exception
	{
		tl.set(null);
	}

}
