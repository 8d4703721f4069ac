/*
 * Runs the task engine's batch update once for each schema assigned to the local application
 * server, and keeps a Hashtable for each schema and database master ID. getMap builds its key from
 * the schema name and master ID held in the calling thread's SASThreadLocal.
 */
package com.adventnet.sas.scheduler;

import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.taskengine.internal.UpdateController;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchUpdateController extends UpdateController{

	private static Logger logger=Logger.getLogger(BatchUpdateController.class.getName());

	private Map map=new ConcurrentHashMap();

	public BatchUpdateController(){

	}

	public Hashtable getMap() throws Exception{

		logger.fine("getMap called");

		Long dbMasterID=SASThreadLocal.getDBMasterId();

		String schemaName=SASThreadLocal.getSchemaName();

		String key=schemaName + ":" + dbMasterID;


		Object obj;
		// The lock makes get-then-put a single step, so two threads asking for a new key such as
		// "s1:7" share one Hashtable.
		synchronized(map){
			obj=map.get(key);
			if(obj == null){
				obj=new Hashtable();
				map.put(key,obj);
			}
		}

		return (Hashtable)obj;

	}

	public void run(){
		try{
			logger.fine("run called " + getMap());

			// Switches to the main database before walking the schemas.
			SASThreadLocal.setToMainDatabase();

			SchemaIterator scit=new SchemaIterator(){ 
							public void handleSchema(Long dbMasterID,String schemaName) throws Exception{
									logger.fine("batch update called for " + schemaName);
									batchUpdate(); 
							}
			};

			Long localAppServerID=APIFactory.getGridRemote().getLocalServerID();

			scit.iterate(localAppServerID);



		}catch(Exception excp){
			logger.log(Level.SEVERE,"",excp);
		}
	}

}
