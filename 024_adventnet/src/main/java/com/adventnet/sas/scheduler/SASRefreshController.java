/*
 * Runs the task engine's refresh for each schema assigned to the local application server, and
 * lets other code pause it between schemas. suspendRefreshController sets a shared flag under
 * mutex. Before each schema, the refresh loop waits on mutex while that flag is set, and
 * resumeRefreshController clears it and wakes a waiter.
 */
package com.adventnet.sas.scheduler;

import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.taskengine.internal.RefreshController;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SASRefreshController extends RefreshController{

	private static Logger logger=Logger.getLogger(SASRefreshController.class.getName());

   	private static Object mutex=new Object();

   	private static boolean suspended;


	public void run(){
		try{

			SASThreadLocal.setToMainDatabase();

			SchemaIterator scit=new SchemaIterator(){ 
					 public void handleSchema(Long dbMasterID,String schemaName) throws Exception{
							logger.info("refreshSchema called for " + schemaName);			
							synchronized(mutex){
								// The flag is checked again after each wake-up, so a spurious
								// wake-up or a fresh suspend keeps the thread waiting.
								while(suspended){
									mutex.wait();
								}
							}
							refresh(); 
					 } 
			};

			Long localAppServerID=APIFactory.getGridRemote().getLocalServerID();

			scit.iterate(localAppServerID);

		}catch(Exception excp){
			logger.log(Level.SEVERE,"",excp);
		}
	}

    public static void suspendRefreshController() throws Exception{
		synchronized(mutex){
			suspended=true;
		}
	}


    public static void resumeRefreshController() throws Exception{

		synchronized(mutex){
			suspended=false;  
			// notify wakes just one thread waiting on mutex.
			mutex.notify();
		}
	}
}
