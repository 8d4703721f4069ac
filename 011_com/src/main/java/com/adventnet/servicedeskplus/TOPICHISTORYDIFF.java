/*
 * Names the "TopicHistoryDiff" table and its five columns with positions counted from 1. HISTORYID
 * sits at 2 here but at 1 in TOPICHISTORY, so an index from one class cannot be used against the
 * other table.
 */
package com.adventnet.servicedeskplus;

public final class TOPICHISTORYDIFF {

  private TOPICHISTORYDIFF() {

  }


	public static final String TABLE = "TopicHistoryDiff";
	public static final String HISTORYDIFFID  =  "HISTORYDIFFID";


	public static final int HISTORYDIFFID_IDX  =  1 ;


	public static final String HISTORYID  =  "HISTORYID";


	public static final int HISTORYID_IDX  =  2 ;


	public static final String COLUMNNAME  =  "COLUMNNAME";


	public static final int COLUMNNAME_IDX  =  3 ;


	public static final String PREV_VALUE  =  "PREV_VALUE";


	public static final int PREV_VALUE_IDX  =  4 ;


	public static final String CURRENT_VALUE  =  "CURRENT_VALUE";


	public static final int CURRENT_VALUE_IDX  =  5 ;

}
