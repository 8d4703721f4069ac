/*
 * Gives the ReportSchedule_Department table name and three column strings with 1-based indexes.
 * The layout mirrors ReportColumn_Department, with TASKID in the second slot and DEPARTMENTID
 * third.
 */
package com.adventnet.helpdesk;

public final class REPORTSCHEDULE_DEPARTMENT{

     private REPORTSCHEDULE_DEPARTMENT(){
	}
	final static public  String TABLE = "ReportSchedule_Department";

          final static public  String  RSCHEDULE_DEPARTMENTID = "RSCHEDULE_DEPARTMENTID";
		final static public  int RSCHEDULE_DEPARTMENTID_IDX =  1;
          final static public  String  TASKID = "TASKID";
		final static public  int TASKID_IDX =  2;
          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  3;
}
