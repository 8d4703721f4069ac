/*
 * Names the External_Action table and its three columns as constants, and the _IDX ints count from
 * 1, so EXECUTOR, declared last, is 3.
 */
package com.adventnet.helpdesk;

public final class EXTERNAL_ACTION
{
	 private EXTERNAL_ACTION(){}
	public static final String TABLE = "External_Action";
	public static final String ACTION_EXECUTORID = "ACTION_EXECUTORID";
	 public static final int ACTION_EXECUTORID_IDX = 1;

	public static final String EXECUTION_TYPE = "EXECUTION_TYPE";
	 public static final int EXECUTION_TYPE_IDX = 2;

	public static final String EXECUTOR = "EXECUTOR";
	 public static final int EXECUTOR_IDX = 3;

}
