/*
 * Gives the ReportColumn_Department table name and three column strings, each with an index
 * counted from 1: RCOLUMN_DEPARTMENTID 1, COLUMN_ID 2 and DEPARTMENTID 3.
 */
package com.adventnet.helpdesk;

public final class REPORTCOLUMN_DEPARTMENT{

     private REPORTCOLUMN_DEPARTMENT(){
	}
	final static public  String TABLE = "ReportColumn_Department";

          final static public  String  RCOLUMN_DEPARTMENTID = "RCOLUMN_DEPARTMENTID";
		final static public  int RCOLUMN_DEPARTMENTID_IDX =  1;
          final static public  String  COLUMN_ID = "COLUMN_ID";
		final static public  int COLUMN_ID_IDX =  2;
          final static public  String  DEPARTMENTID = "DEPARTMENTID";
		final static public  int DEPARTMENTID_IDX =  3;
}
