/*
 * Holds the "KB_Topics" table name and six column names, each paired with its position counted
 * from 1. The private constructor leaves the static constants as the only way to use the class.
 */
package com.adventnet.servicedeskplus;

public final class KB_TOPICS {

  private KB_TOPICS() {

  }


	public static final String TABLE = "KB_Topics";
	public static final String TOPICID  =  "TOPICID";


	public static final int TOPICID_IDX  =  1 ;


	public static final String TOPICNAME  =  "TOPICNAME";


	public static final int TOPICNAME_IDX  =  2 ;


	public static final String SOLUTION_COUNT  =  "SOLUTION_COUNT";


	public static final int SOLUTION_COUNT_IDX  =  3 ;


	public static final String HELPDESKID  =  "HELPDESKID";


	public static final int HELPDESKID_IDX  =  4 ;


	/**
	 * ISDELETED and HAS_SUPPORT_GROUP close the sequence at positions 5 and 6.
	 */
	public static final String ISDELETED  =  "ISDELETED";


	public static final int ISDELETED_IDX  =  5 ;


	public static final String HAS_SUPPORT_GROUP  =  "HAS_SUPPORT_GROUP";


	public static final int HAS_SUPPORT_GROUP_IDX  =  6 ;

}
