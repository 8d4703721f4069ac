/*
 * Assigns customer databases to application servers through ScheduleAssignments rows. Databases
 * with no row are spread round-robin over the running servers open to schedules. A single customer
 * goes to a server with no rows, or else the one with the fewest. Rebalancing and failover are
 * passed to JobDistributor.
 */
package com.adventnet.sas.scheduler;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.List;
import java.util.logging.Logger;

public class LoadManager{

	private static Logger logger=Logger.getLogger(LoadManager.class.getName());

	public static void assignServerForNewDBs() throws Exception{

				logger.info("assignServerForNewDBs called...");

				// The left join with an IS NULL check keeps only customers that have no
				// ScheduleAssignments row.
				String newDBSQL="select CustomerDatabase.CustomerID from CustomerDatabase left join ScheduleAssignments on ScheduleAssignments.CUSTOMERID=CustomerDatabase.CUSTOMERID where ScheduleAssignments.CUSTOMERID is null";

				List newDBs=DBUtil.getResultsAsLong(newDBSQL,1);
				
				assignServerForDBs(newDBs);
	}

    public static void assignServerForDBs(List dbs) throws Exception{
            logger.info("assignServerForDBs called with " + dbs);
            List appServers=APIFactory.getGridRemote().getRunningAppServersAvailableForSchedules();
            logger.info("appServer list=" + appServers);
			int appServerSize=appServers.size();

			// With no servers nothing is written, and the databases stay unassigned until a later
			// call.
			if(appServerSize == 0){
				logger.info("Since Schedules are disabled in all available Application Servers, schemas not assigned");
			}else{
				DataObject dObj=DataAccess.constructDataObject();
				for(int i=0;i<dbs.size();i++){

					// Round-robin: with 3 servers, database i goes to server i % 3.
					int tmp= i % appServerSize;
					Long customerID=(Long)dbs.get(i);
					Long appServer=(Long)appServers.get(tmp);

					Row row=new Row("ScheduleAssignments");

					row.set("CUSTOMERID",customerID);
					row.set("APPLICATIONSERVERID",appServer);
					
					dObj.addRow(row);
				}
				logger.info("Schemas assigned to application server successfully."+ " DO:" + dObj);
				// All rows are added through a single DataObject.
				SASPersistenceUtil.getPersistence().add(dObj);
			}
    }

	public static void balanceLoad() throws Exception{

		List appServers=APIFactory.getGridRemote().getRunningAppServersAvailableForSchedules();

		if(appServers.size() > 0){
			JobDistributor.balanceSchedules(appServers);
		}
	}


	public static void assignServer(Long customerID) throws Exception{
		
		// getFreeAppServer returns null when no server is running for schedules.
		Long server=getFreeAppServer();
	
		logger.info("assigning " + server + " for customerID:" + customerID);

		DataObject dObj=SASPersistenceUtil.getPersistence().constructDataObject();

		Row row=new Row("ScheduleAssignments");

		row.set("CUSTOMERID",customerID);

		row.set("APPLICATIONSERVERID",server);

		dObj.addRow(row);

		SASPersistenceUtil.getPersistence().add(dObj);
	}	


	/**
	 * Prefers a running server with no rows at all. Otherwise it takes the first running server in
	 * loaded, which the query orders by count ascending, and it returns null if none is running.
	 */
	private static Long getFreeAppServer() throws Exception{

		String sql="select APPLICATIONSERVERID, count(*) A from ScheduleAssignments group by APPLICATIONSERVERID order by A";

		List running=APIFactory.getGridRemote().getRunningAppServersAvailableForSchedules();

		List loaded=DBUtil.getResultsAsLong(sql,1);

		for(int i=0;i<running.size();i++){
			if(!loaded.contains(running.get(i))){
				return (Long)running.get(i);
			}
		}

		for(int i=0;i<loaded.size();i++){
			if(running.contains(loaded.get(i))){
				return (Long)loaded.get(i);
			}
		}

		return null;
	}


	public static void handleFailOver(Long failedServerID) throws Exception{
	
		List list=APIFactory.getGridRemote().getRunningAppServersAvailableForSchedules();

		// Drops the failed server so none of its customers are handed back to it.
		list.remove(failedServerID);
	
		JobDistributor.handleFailOver(failedServerID,list);

	}



}
