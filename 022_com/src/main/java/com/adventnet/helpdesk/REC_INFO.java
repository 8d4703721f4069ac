/*
 * Gives the Rec_Info table name and five column strings, each with a 1-based index. Several of
 * these names contain underscores, such as RANGE_INFO, TASK_ID and REMAINING_ACTIVITIES. Each
 * constant's identifier matches its string exactly.
 */
package com.adventnet.helpdesk;

public final class REC_INFO{

     private REC_INFO(){
	}
	final static public  String TABLE = "Rec_Info";

          final static public  String  ACTIVITYID = "ACTIVITYID";
		final static public  int ACTIVITYID_IDX =  1;
          final static public  String  PATTERN = "PATTERN";
		final static public  int PATTERN_IDX =  2;
          final static public  String  RANGE_INFO = "RANGE_INFO";
		final static public  int RANGE_INFO_IDX =  3;
          final static public  String  TASK_ID = "TASK_ID";
		final static public  int TASK_ID_IDX =  4;
          final static public  String  REMAINING_ACTIVITIES = "REMAINING_ACTIVITIES";
		final static public  int REMAINING_ACTIVITIES_IDX =  5;
}
