/*
 * Carries one cache change to other cluster nodes: the user id whose cache changed, plus either
 * the changed tables or a single cache key, and the kind of cache. It is Serializable so it can
 * travel inside a cluster method call, and a null id means every user's cache.
 */
package com.adventnet.sas.cache;

import java.io.Serializable;
import java.util.List;

public class CacheChangeEvent implements Serializable
{
	List changedTables = null;
	Long id;
	Object refid = null;
	/**
	 * Defaults to the data cache, so events built with the first two constructors are data-cache
	 * events.
	 */
	int cacheType = CacheConstants.DATA_CACHE;

	public CacheChangeEvent( Long id, List changedTables )
	{
		this.id = id;
		this.changedTables = changedTables;
	}

	public CacheChangeEvent( Long id, Object refid )
	{
		this.id = id;
		this.refid = refid;
	}

	public CacheChangeEvent( Long id, List changedTables, int cacheType )
	{
		this.id = id;
		this.changedTables = changedTables;
		this.cacheType = cacheType;
	}

	public List getChangedTables()
	{
		return this.changedTables;
	}

	public Long getId()
	{
		return this.id;
	}

	public Object getRefid()
	{
		return this.refid;
	}

	public int getCacheType()
	{
		return this.cacheType;
	}

	/**
	 * Fields are appended with no separators, so the result is only meant for logs and audit text.
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append( id + "" );
		if( changedTables != null )
		{
			buff.append( changedTables );
		}
		if( refid != null )
		{
			buff.append( refid.toString() );
		}
		buff.append( cacheType );
		return buff.toString();
	}
}
