package com.calvodex.servicedesk.persistence;

import com.adventnet.db.persistence.LongSequenceGenerator;

import java.util.ArrayList;

//Sequence generator that hands out ids one at a time for the listed table columns
public class ExtendedLongSequenceGenerator extends LongSequenceGenerator {
	
	//Filled with tableName.columnName entries
	private static ArrayList tableList = new ArrayList();
	
	//If the list contains this sequence's name, return batch size as 1 or else the one from LongSequenceGenerator
	@Override
	public int getBatchSize(){
		// The list is static and shared by all instances, filled on the first call only.
		synchronized(ExtendedLongSequenceGenerator.class){
			if(tableList.size() == 0){
				tableList = getSeqTableList();
			}
			// The inherited name is matched as "Table.COLUMN", e.g. "WorkOrder.WORKORDERID".
			if(tableList.contains(name)){
				return 1;
			}
		}
		return super.getBatchSize();
		
	}
	
	//return the list of tables + columnNames
	private ArrayList getSeqTableList(){	
		//Purchase request
		tableList.add("PurchaseRequest.REQUESTID");
		//WorkOrder
		tableList.add("WorkOrder.WORKORDERID");	
		//Problem
		tableList.add("Problem.PROBLEMID");
		//Change
		tableList.add("ChangeDetails.CHANGEID");
		//Solution
		tableList.add("Solution.SOLUTIONID");
		//Project	
		tableList.add("ProjectDetails.PROJECTID");
		//Milestone	
		tableList.add("MileStoneDetails.MILESTONEID");
		//Task
		tableList.add("TaskDetails.TASKID");
		
		// This is the same static list that was just filled.
		return tableList;
	}
}
