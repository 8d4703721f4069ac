/*
 * Sends a CacheChangeEvent to the other cluster nodes by wrapping a call to
 * CacheChangeListener.changeOccured in a JGroups MethodCall and handing it to the ClusterInstance
 * from APIFactory. A failed send is written to the audit log and then rethrown to the caller.
 */
package com.adventnet.sas.cache;

import com.adventnet.sas.server.ClusterInstance;
import com.adventnet.sas.util.APIFactory;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jgroups.blocks.MethodCall;

public class CacheEventDispatcher
{
    private static Logger logger = Logger.getLogger( CacheEventDispatcher.class.getName() );
	private static Method method;
	public void disptachCacheEvent( CacheChangeEvent cce ) throws Exception
	{
        try
        {
            logger.log( Level.FINE, "Going to dispatch CacheChangeEvent {0} ", cce );
            ClusterInstance ci = getClusterInstance();
            logger.log( Level.FINE, "ClusterInstance got {0}", ci );
            if( method == null )
            {
                // The reflective Method is looked up on first use and kept in a static field for
                // later dispatches.
                method = CacheChangeListener.class.getMethod( "changeOccured", new Class[] { CacheChangeEvent.class } );
            }
            MethodCall mc = new MethodCall( method, new Object[] { cce } );
            ci.propogate( mc );
        }
        catch( Exception excp )
        {
            // The audit entry is written before rethrowing, so the failure is recorded whatever
            // the caller does with the exception.
            auditPropagationFailure( cce, excp );
            throw excp;
        }
	}

    /**
     * Problems while auditing are only logged, so they never replace the original exception.
     */
    private static void auditPropagationFailure( CacheChangeEvent cce, Exception e )
    {
        try
        {   
            String str = cce + " Exception:"+ e;
            APIFactory.getAuditLocal().audit( str, "all-app-servers" );
        }
        catch( Exception excp )
        {
            logger.log( Level.INFO, "auditPropagationFailure failed", excp );
        }
    }

    private ClusterInstance getClusterInstance() throws Exception
    {
        return APIFactory.getClusterInstance();
    }
}
