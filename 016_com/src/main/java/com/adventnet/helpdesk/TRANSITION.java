/*
 * Names one table and six columns, each with its position counted from 1 and HELPDESKID last at 6.
 */
package com.adventnet.helpdesk;

public final class TRANSITION {
	/**
	 * The private constructor leaves only the static members usable.
	 */
	private TRANSITION()
	 {
	 }
	public static final String TABLE = "Transition";
	public static final String TRANSITIONID = "TRANSITIONID";
	public static final int TRANSITIONID_IDX = 1;
	public static final String NAME = "NAME";
	public static final int NAME_IDX = 2;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 3;
	public static final String HELP_TEXT = "HELP_TEXT";
	public static final int HELP_TEXT_IDX = 4;
	public static final String UIATTRIBUTES = "UIATTRIBUTES";
	public static final int UIATTRIBUTES_IDX = 5;
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 6;

	
}
