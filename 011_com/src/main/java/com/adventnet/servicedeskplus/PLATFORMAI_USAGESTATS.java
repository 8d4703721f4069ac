/*
 * Lists the "PlatformAI_UsageStats" table and its ten columns as name strings, each paired with a
 * position counted from 1. The class is a non-instantiable holder of static constants.
 */
package com.adventnet.servicedeskplus;

public final class PLATFORMAI_USAGESTATS {

  private PLATFORMAI_USAGESTATS() {

  }


	public static final String TABLE = "PlatformAI_UsageStats";
	public static final String ID  =  "ID";


	public static final int ID_IDX  =  1 ;


	public static final String USER_ID  =  "USER_ID";


	public static final int USER_ID_IDX  =  2 ;


	public static final String VENDOR_ID  =  "VENDOR_ID";


	public static final int VENDOR_ID_IDX  =  3 ;


	public static final String USECASE_ID  =  "USECASE_ID";


	public static final int USECASE_ID_IDX  =  4 ;


	/**
	 * Three token-count columns sit at positions 5, 6 and 7. These constants only name them;
	 * nothing here computes or checks TOTAL_TOKENS from the other two.
	 */
	public static final String PROMPT_TOKENS  =  "PROMPT_TOKENS";


	public static final int PROMPT_TOKENS_IDX  =  5 ;


	public static final String COMPLETION_TOKENS  =  "COMPLETION_TOKENS";


	public static final int COMPLETION_TOKENS_IDX  =  6 ;


	public static final String TOTAL_TOKENS  =  "TOTAL_TOKENS";


	public static final int TOTAL_TOKENS_IDX  =  7 ;


	public static final String REQUESTED_TIME  =  "REQUESTED_TIME";


	public static final int REQUESTED_TIME_IDX  =  8 ;


	public static final String COMPLETED_TIME  =  "COMPLETED_TIME";


	public static final int COMPLETED_TIME_IDX  =  9 ;


	/**
	 * MODULE_ID comes last at position 10, after the two time columns.
	 */
	public static final String MODULE_ID  =  "MODULE_ID";


	public static final int MODULE_ID_IDX  =  10 ;

}
