/*
 * Holds the Operations name and five column names with 1-based positions: an id, a module name and
 * module id, the operation, and a time.
 */
package com.adventnet.helpdesk;

public final class OPERATIONS 
{
	private OPERATIONS()
	{
	}
	public static final String TABLE = "Operations";
	public static final String OPERATIONID = "OPERATIONID";
	public static final int OPERATIONID_IDX = 1;

	public static final String MODULE_NAME  = "MODULE_NAME";
	public static final int MODULE_NAME_IDX =2;

	public static final String MODULE_ID  = "MODULE_ID";
	public static final int MODULE_ID_IDX = 3;

	/**
	 * OPERATION sits at 4 here, while WebHookModuleMapping uses the same MODULE_NAME and OPERATION
	 * strings at 2 and 3.
	 */
	public static final String OPERATION  = "OPERATION";
	public static final int OPERATION_IDX = 4;

	public static final String TIME  = "TIME";
	public static final int TIME_IDX = 5;

}
