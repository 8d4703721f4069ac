/*
 * Holds one server's row count and its difference from the average. It also serves as the
 * comparator that orders such records by that difference, ascending; equals and hashCode use only
 * serverID.
 */
package com.adventnet.sas.scheduler;

import java.util.Comparator;

class LoadDetail implements Comparator{

	int diff;
		
	int count;

	Long serverID;

	boolean   isFree(){

		if(diff <= 0){
				return true;
		}else{
			return false;
		}
	}

	boolean isOverLoaded(){
		return ! isFree();
	}
	/**
	 * Orders by subtraction; e.g. diffs -5 and -2 give -3, so -5 sorts first.
	 */
	public int compare(Object o1,Object o2){
		LoadDetail detail1=(LoadDetail)o1;

		LoadDetail detail2=(LoadDetail)o2;

		return (detail1.diff - detail2.diff);
	}

	public boolean equals(Object obj){
		 LoadDetail detail=(LoadDetail)obj;
		 return detail.serverID.equals(serverID);
	}

	public int hashCode(){
		 return serverID.intValue();
	}

	public String toString(){
		return "serverID:" + serverID + " count:" + count + " diff:" + diff; 
	}

}
