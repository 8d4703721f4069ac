/*
 * Names the table "WO_RuleExecutionLog" and its four columns as constants: WO_BRLOGID at index 1,
 * WORKORDERID at 2, RULEID at 3 and EXECUTEDTIME at 4.
 */
package com.adventnet.helpdesk;

public final class WO_RULEEXECUTIONLOG 
{
	private WO_RULEEXECUTIONLOG() {} 

	public static final String TABLE ="WO_RuleExecutionLog" ;
	public static final String WO_BRLOGID ="WO_BRLOGID" ;
	public static final int WO_BRLOGID_IDX =1 ;
	public static final String WORKORDERID ="WORKORDERID" ;
	public static final int WORKORDERID_IDX =2 ;
	public static final String RULEID ="RULEID" ;
	public static final int RULEID_IDX =3 ;
	public static final String EXECUTEDTIME ="EXECUTEDTIME" ;
	public static final int EXECUTEDTIME_IDX =4 ;
}
