/*
 * Names the ErrorLog table and its nine columns as string constants, each spelled exactly like its
 * field, and each _IDX int gives that column's position.
 */
package com.adventnet.helpdesk;

public final class ERRORLOG
{
	 /**
	  * The private constructor keeps the class from being instantiated, so its constants are used
	  * through the class name.
	  */
	 private ERRORLOG(){}
	public static final String TABLE = "ErrorLog";
	public static final String ERRORLOGID = "ERRORLOGID";
	 public static final int ERRORLOGID_IDX = 1;

	public static final String OCCURREDTIME = "OCCURREDTIME";
	 public static final int OCCURREDTIME_IDX = 2;

	public static final String MESSAGE = "MESSAGE";
	 public static final int MESSAGE_IDX = 3;

	public static final String ERRORMODULE = "ERRORMODULE";
	 public static final int ERRORMODULE_IDX = 4;

	public static final String SUBERRORMODULE = "SUBERRORMODULE";
	 public static final int SUBERRORMODULE_IDX = 5;

	public static final String PROBABLECAUSE = "PROBABLECAUSE";
	 public static final int PROBABLECAUSE_IDX = 6;

	public static final String OWNERID = "OWNERID";
	 public static final int OWNERID_IDX = 7;

	public static final String TYPE = "TYPE";
	 public static final int TYPE_IDX = 8;

	/**
	 * ACTION is declared last, which makes 9 the highest index here.
	 */
	public static final String ACTION = "ACTION";
	 public static final int ACTION_IDX = 9;

}
