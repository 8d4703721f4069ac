/*
 * Gives the Request_Trash table name and three column strings with 1-based indexes: WORKORDERID 1,
 * USERID 2 and TRASHED_TIME 3. No instances of the class are possible.
 */
package com.adventnet.helpdesk;

public final class REQUEST_TRASH{

     private REQUEST_TRASH(){
	}
	final static public  String TABLE = "Request_Trash";

          final static public  String  WORKORDERID = "WORKORDERID";
		final static public  int WORKORDERID_IDX =  1;
          final static public  String  USERID = "USERID";
		final static public  int USERID_IDX =  2;
          final static public  String  TRASHED_TIME = "TRASHED_TIME";
		final static public  int TRASHED_TIME_IDX =  3;
}
