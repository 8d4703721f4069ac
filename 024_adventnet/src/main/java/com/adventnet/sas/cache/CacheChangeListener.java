package com.adventnet.sas.cache;

import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.metadata.SASMetaDataInfo;
import com.adventnet.sas.personality.SASPCInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Receiving end of a propagated CacheChangeEvent. It is found by reflection under the name
 * changeOccured, so renaming the method stops delivery.
 */
public class CacheChangeListener implements Serializable
{
	public void changeOccured( 	CacheChangeEvent cce ) throws Exception
	{
		Object obj = null;
		try
		{
			Object id = cce.getId();
			int cacheType = cce.getCacheType();
			List tableList = cce.getChangedTables();

			if( cacheType == CacheConstants.DATA_CACHE )
			{
				// A null id clears every user's data cache on this node, and nothing is propagated
				// again.
				if ( id == null )
				{
					//clear all cache from all users
					((SASCacheRepository)CacheManager.getCacheRepository()).clearAllCachedData( false );
				}
				else
				{
					//set id in threadlocal so that the right cachedata is altered
					obj = SASThreadLocal.setThreadLocalForSQId( cce.getId() );

					// The id was put in the thread local first so the repository works on that
					// user's cache. obj holds what the setter returned and is put back in finally.
					if ( tableList != null )
						CacheManager.getCacheRepository().removeCachedData( tableList );
					else
					{
						Object refId = cce.getRefid();
						// Propagation is false here so a received event is not sent around again.
						if( refId != null )
						{
							//remove a single refid entry from cache
							((SASCacheRepository)CacheManager.getCacheRepository()).removeCachedData(cce.getRefid(),false);
						}
						else 
						{
							//clear the entire cache for this sqid
							CacheManager.getCacheRepository().clearCachedData();
						}
					}
				}
			}
			else if( cacheType == CacheConstants.METADATA_CACHE )
			{
				if ( tableList != null )
				{
					/* set the id in the threadlocal so that the appropriate changes are reflected in
					the corresponding cache(s) belonging to that user */
					obj = SASThreadLocal.setThreadLocalForSQId( cce.getId() );
					CacheManager.getCacheRepository().removeCachedData( tableList );
					SASThreadLocal.setThreadLocal(obj);
				}
				// Metadata for the id is dropped even when no tables are listed.
				SASMetaDataInfo.removeMetaDataCacheFor( (Long)id);
			}
			else if( cacheType == CacheConstants.PERSONALITY_CACHE )
			{
				SASPCInfo.removePersonalityCacheFor( (Long)id);
			}
		}
		catch( Exception ex )
		{
			// Failures are only printed, so the sender never sees them.
			ex.printStackTrace();
		}
		finally
		{
			// Runs on every path. obj is still null when no id was set.
			SASThreadLocal.setThreadLocal(obj);
		}
	}
}
