/*
 * Names the "InstanceRestoreHistory" table and its two columns, with HELPDESKID at position 1 and
 * HISTORY_JSONARRAY at position 2.
 */
package com.adventnet.servicedeskplus;

public final class INSTANCERESTOREHISTORY {

  private INSTANCERESTOREHISTORY() {

  }


	public static final String TABLE = "InstanceRestoreHistory";
	public static final String HELPDESKID  =  "HELPDESKID";


	public static final int HELPDESKID_IDX  =  1 ;


	public static final String HISTORY_JSONARRAY  =  "HISTORY_JSONARRAY";


	public static final int HISTORY_JSONARRAY_IDX  =  2 ;

}
