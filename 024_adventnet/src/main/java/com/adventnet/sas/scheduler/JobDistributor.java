/*
 * Moves rows of ScheduleAssignments between application servers. handleFailOver deals a failed
 * server's customers out round-robin to the given servers. balanceSchedules gives each server its
 * distance from the average row count and splits the servers into under- and overloaded lists. It
 * then keeps moving customers from the least overloaded server to the most underloaded one until
 * either list is empty. Every move goes through updateAssignment, which rewrites
 * APPLICATIONSERVERID for a set of customer IDs.
 */
package com.adventnet.sas.scheduler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

class JobDistributor{

	private static Logger logger=Logger.getLogger(JobDistributor.class.getName());
		

	/**
	 * Server j gets jobs j, j+N, j+2N and so on; e.g. 5 jobs on 2 servers gives server 0 jobs 0,
	 * 2, 4 and server 1 jobs 1, 3. An empty server list reassigns nothing.
	 */
	public static void handleFailOver(Long failedServerID,List servers) throws Exception{
	
		List jobs=DBUtil.getResultsAsLong("select CUSTOMERID from ScheduleAssignments where APPLICATIONSERVERID=" + failedServerID,1);

		int numOfJobs=jobs.size();
		
		int numOfServers=servers.size();

		logger.info("Num of jobs:" + numOfJobs  +  " Servers:" + servers);
		
		for(int j=0;j<numOfServers;j++){
			Long serverID=(Long)servers.get(j);
		
				List allocatedJobs=new ArrayList();
	
				for(int i=j;i<numOfJobs;){
					Object job=jobs.get(i);		
					allocatedJobs.add(job);
					i=i + numOfServers;
				}
				
				updateAssignment(serverID,allocatedJobs);

		
		}
	}



	private static void updateAssignment(Long serverID,List customerIDList) throws Exception{

		logger.info("updateAssignment called with serverID: " + serverID + "list:" + customerIDList );

		// The cast needs every element to be a Long.
		Long[] array=(Long[])customerIDList.toArray(new Long[0]);
	
		Column column=new Column("ScheduleAssignments","CUSTOMERID");
	
		// 8 is the IN comparator
		Criteria criteria=new Criteria(column,array,QueryConstants.IN);
	
		UpdateQuery updateQuery=new UpdateQueryImpl("ScheduleAssignments");
	
		updateQuery.setUpdateColumn("APPLICATIONSERVERID",serverID);

		updateQuery.setCriteria(criteria);

		SASPersistenceUtil.getPersistence().update(updateQuery);
	}


	/**
	 * Needs a non-empty server list, since the size is a divisor; LoadManager.balanceLoad checks
	 * this first.
	 */
	public static void balanceSchedules(List serverList) throws Exception{
	
		Long totalCountObj=DBUtil.getResultSetAsLong("select count(*) from ScheduleAssignments");

		int totalCount=totalCountObj.intValue();

		// Integer division truncates: 10 rows on 3 servers give average 3, so counts 4, 3, 3
		// become diffs 1, 0, 0.
		int average=totalCount / serverList.size();	

	    List loadDetails=getLoadDetails(average,serverList);	

	    List toSet=new ArrayList();	
		List fromSet=new ArrayList();

		splitList(toSet,fromSet,loadDetails);

		logger.info("AverageLoad: " + average + " Outside Loop. " + "FromSet: " + fromSet + " ToSet:" + toSet);

		LoadDetail comparator=new LoadDetail();

		while(!fromSet.isEmpty() && !toSet.isEmpty()){

				// Ascending sort puts the most underloaded server (most negative diff) first.
				Collections.sort(toSet,comparator);

				// Ascending sort puts the least overloaded server first.
				Collections.sort(fromSet,comparator);

				logger.info("Top Loop. " + "FromSet: " + fromSet + " ToSet:" + toSet);

				LoadDetail from=(LoadDetail)fromSet.get(0);

				LoadDetail to=(LoadDetail)toSet.get(0);

				// Moves as many rows as both can take; e.g. from.diff 2 and to.diff -5 move 2,
				// which drops from and leaves to at -3.
				int noOfTasks=Math.min(from.diff,-to.diff);

				reassign(from,to,noOfTasks);

				from.diff=from.diff - noOfTasks;

				to.diff=to.diff + noOfTasks;

				if(from.diff == 0){
					// remove matches through LoadDetail.equals, that is, by serverID.
					fromSet.remove(from);
				}

				if(to.diff == 0){
					toSet.remove(to);
				}

				logger.info("Bottom Loop. " + "FromSet: " + fromSet + " ToSet:" + toSet);

		} 

	}


	private static void splitList(List toList,List fromList,List loadDetails) throws Exception{

			int size=loadDetails.size();
			
			for(int i=0;i<size;i++){
				LoadDetail detail=(LoadDetail)loadDetails.get(i);

				if(detail.diff < 0){
					toList.add(detail); 					
				}else if(detail.diff > 0){
					fromList.add(detail); 
				}
			}
	}



	private static void reassign(LoadDetail from,LoadDetail to,int noOfTasks) throws Exception{

		if(noOfTasks == 0){
			return ;
		}


		logger.info("Reassign " + noOfTasks + " dbs from " + from.serverID + " to " + to.serverID);

		// Takes the source server's highest customer IDs, at most noOfTasks of them.
		String sql="select CUSTOMERID from ScheduleAssignments where APPLICATIONSERVERID=" + from.serverID + " order by CUSTOMERID desc limit " + noOfTasks;

		List list=DBUtil.getResultsAsLong(sql,1);

		updateAssignment(to.serverID,list);

	}



	/**
	 * Every listed server starts at diff -average, meaning zero rows, and the counted entries from
	 * the table then replace those defaults. Servers found only in the table are added as well,
	 * and a server exactly at the average is dropped.
	 */
	private static List getLoadDetails(int average,List serverList) throws Exception{

			int size=serverList.size();

			List loadDetails=new ArrayList(size);

			for(int i=0;i<size;i++){
				Long serverID=(Long)serverList.get(i);
	
				LoadDetail detail=new LoadDetail();

				detail.serverID=serverID;

				detail.diff=-average;
				
				loadDetails.add(detail);
			}

			String sql="select APPLICATIONSERVERID, count(*) from ScheduleAssignments group by APPLICATIONSERVERID";

			DBUtil.RS rs=DBUtil.executeQuery(sql);			

			try{
				while(rs.result.next()){
			
					LoadDetail detail=new LoadDetail();

					detail.serverID=new Long(rs.result.getLong(1));

					detail.count=rs.result.getInt(2);

                    detail.diff=detail.count - average;

					// Drops this server's default entry, matched by serverID, before the counted
					// entry is added.
					loadDetails.remove(detail);

					if(detail.diff != 0){
						 loadDetails.add(detail);
					}
			}
			}finally{
					rs.close();
			}

			return loadDetails;
	}



}
