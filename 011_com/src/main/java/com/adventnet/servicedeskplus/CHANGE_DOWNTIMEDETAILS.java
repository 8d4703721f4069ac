/*
 * Names the "Change_DownTimeDetails" table and its seventeen columns as string constants, each
 * paired with an int giving the column's position, counted from 1 in declaration order. The class
 * is final with a private constructor, so only its static fields are read. Each column string
 * equals its constant's name, while the table name keeps mixed case.
 */
package com.adventnet.servicedeskplus;

public final class CHANGE_DOWNTIMEDETAILS {

  /**
   * Being private and empty, it stops any instance from being created.
   */
  private CHANGE_DOWNTIMEDETAILS() {

  }


	public static final String TABLE = "Change_DownTimeDetails";
	/**
	 * Each name constant is followed by its _IDX partner, and code that reaches a column by name
	 * in one place and by position in another relies on the pair staying matched. Renaming or
	 * moving a column means updating both.
	 */
	public static final String DTID  =  "DTID";


	public static final int DTID_IDX  =  1 ;


	public static final String CHANGEID  =  "CHANGEID";


	public static final int CHANGEID_IDX  =  2 ;


	public static final String DESCRIPTION  =  "DESCRIPTION";


	public static final int DESCRIPTION_IDX  =  3 ;


	public static final String DEPLOYMENTSCHEDULEDSTARTTIME  =  "DEPLOYMENTSCHEDULEDSTARTTIME";


	public static final int DEPLOYMENTSCHEDULEDSTARTTIME_IDX  =  4 ;


	public static final String DEPLOYMENTSCHEDULEDENDTIME  =  "DEPLOYMENTSCHEDULEDENDTIME";


	public static final int DEPLOYMENTSCHEDULEDENDTIME_IDX  =  5 ;


	public static final String DEPLOYMENTACTUALSTARTTIME  =  "DEPLOYMENTACTUALSTARTTIME";


	public static final int DEPLOYMENTACTUALSTARTTIME_IDX  =  6 ;


	public static final String DEPLOYMENTACTUALENDTIME  =  "DEPLOYMENTACTUALENDTIME";


	public static final int DEPLOYMENTACTUALENDTIME_IDX  =  7 ;


	public static final String TIME_TYPE  =  "TIME_TYPE";


	public static final int TIME_TYPE_IDX  =  8 ;


	public static final String TYPEID  =  "TYPEID";


	public static final int TYPEID_IDX  =  9 ;


	public static final String PATCH_VERSION  =  "PATCH_VERSION";


	public static final int PATCH_VERSION_IDX  =  10 ;


	public static final String ISDOWNTIME  =  "ISDOWNTIME";


	public static final int ISDOWNTIME_IDX  =  11 ;


	public static final String STARTTIME  =  "STARTTIME";


	public static final int STARTTIME_IDX  =  12 ;


	public static final String ENDTIME  =  "ENDTIME";


	public static final int ENDTIME_IDX  =  13 ;


	public static final String ACTUALSTARTTIME  =  "ACTUALSTARTTIME";


	public static final int ACTUALSTARTTIME_IDX  =  14 ;


	public static final String ACTUALENDTIME  =  "ACTUALENDTIME";


	public static final int ACTUALENDTIME_IDX  =  15 ;


	/**
	 * The last pair closes the sequence at 17, so the number of columns equals the highest index.
	 */
	public static final String INTEG_DOWNTIMEID  =  "INTEG_DOWNTIMEID";


	public static final int INTEG_DOWNTIMEID_IDX  =  16 ;


	public static final String INTEG_SYNCSTATUS  =  "INTEG_SYNCSTATUS";


	public static final int INTEG_SYNCSTATUS_IDX  =  17 ;

}
