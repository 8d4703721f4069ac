/*
 * Names the HelpDeskCrew table and its five columns as string constants, each with a 1-based int
 * position.
 */
package com.adventnet.helpdesk;

public final class HELPDESKCREW
{
	 private HELPDESKCREW(){}
	public static final String TABLE = "HelpDeskCrew";
	public static final String TECHNICIANID = "TECHNICIANID";
	 public static final int TECHNICIANID_IDX = 1;

	public static final String COSTPERHOUR = "COSTPERHOUR";
	 public static final int COSTPERHOUR_IDX = 2;

	/**
	 * EXTENSION has the same string value as EXTENSIONHISTORY.EXTENSION, but its position is 3
	 * here and 2 there.
	 */
	public static final String EXTENSION = "EXTENSION";
	 public static final int EXTENSION_IDX = 3;

	public static final String ENABLETELEPHONY = "ENABLETELEPHONY";
	 public static final int ENABLETELEPHONY_IDX = 4;

	public static final String SIPUSER = "SIPUSER";
	 public static final int SIPUSER_IDX = 5;

}
