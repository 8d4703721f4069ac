/*
 * Gives the RecentWO_EmailHeaders table name and three column strings with 1-based indexes:
 * WORKORDERID 1, MAILDATE 2 and UNIQUEMAILID 3.
 */
package com.adventnet.helpdesk;

public final class RECENTWO_EMAILHEADERS{

     private RECENTWO_EMAILHEADERS(){
	}
	final static public  String TABLE = "RecentWO_EmailHeaders";

          final static public  String  WORKORDERID = "WORKORDERID";
		final static public  int WORKORDERID_IDX =  1;
          final static public  String  MAILDATE = "MAILDATE";
		final static public  int MAILDATE_IDX =  2;
          final static public  String  UNIQUEMAILID = "UNIQUEMAILID";
		final static public  int UNIQUEMAILID_IDX =  3;
}
