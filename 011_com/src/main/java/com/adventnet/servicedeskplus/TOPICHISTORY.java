/*
 * Names the "TopicHistory" table and its six columns with positions counted from 1. The column
 * name HISTORYID also appears in TOPICHISTORYDIFF, but at position 2 there rather than 1 here.
 */
package com.adventnet.servicedeskplus;

public final class TOPICHISTORY {

  private TOPICHISTORY() {

  }


	public static final String TABLE = "TopicHistory";
	public static final String HISTORYID  =  "HISTORYID";


	public static final int HISTORYID_IDX  =  1 ;


	public static final String TOPICID  =  "TOPICID";


	public static final int TOPICID_IDX  =  2 ;


	public static final String OPERATIONOWNERID  =  "OPERATIONOWNERID";


	public static final int OPERATIONOWNERID_IDX  =  3 ;


	public static final String DESCRIPTION  =  "DESCRIPTION";


	public static final int DESCRIPTION_IDX  =  4 ;


	public static final String OPERATIONTIME  =  "OPERATIONTIME";


	public static final int OPERATIONTIME_IDX  =  5 ;


	public static final String OPERATION  =  "OPERATION";


	public static final int OPERATION_IDX  =  6 ;

}
