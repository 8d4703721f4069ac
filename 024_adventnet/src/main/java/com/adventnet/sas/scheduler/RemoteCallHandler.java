/*
 * Handles a notice that a task input was added. It sets the thread context for the given instance
 * and schema and records the instance's time in the task engine's TimeMap. It then restores the
 * thread's earlier context whether or not that succeeded.
 */
package com.adventnet.sas.scheduler;

import com.adventnet.sas.cache.CacheChangeListener;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.taskengine.internal.TimeMap;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RemoteCallHandler extends CacheChangeListener{

    private static Logger logger=Logger.getLogger(RemoteCallHandler.class.getName());

	public void taskInputAdded(Long instanceID,Long time,String schemaName) throws Exception{

        	logger.info("taskInputAdded called with instanceID:" + instanceID + " time:" + time + " schemaName:" + schemaName);

			// Saved here so the caller's context can be put back in finally.
			Object threadLocal=SASThreadLocal.getThreadLocal();

			try{
				SASTimeMapListener.setThreadLocal(instanceID,schemaName);
				TimeMap.addToTimeMap(instanceID,time);
			}catch(Exception excp){
				logger.log(Level.INFO,"",excp);
				// Rethrown after logging so the caller still sees the failure.
				throw excp;
			}finally{
				SASThreadLocal.setThreadLocal(threadLocal);
			}
		}
}
