/*
 * Holds the name "TwitterSettings" and eight name constants with 1-based positions in declaration
 * order, from SETTINGSID at 1 to ACC_TOK_SECRET at 8.
 */
package com.adventnet.helpdesk;

public final class TWITTERSETTINGS
{
/**
 * The constructor is private, so the class is never instantiated.
 */
private TWITTERSETTINGS()
	{
	}
	public static final String TABLE = "TwitterSettings";

	public static final String SETTINGSID = "SETTINGSID";
	public static final int SETTINGSID_IDX = 1;

	public static final String HOSTNAME = "HOSTNAME";
	public static final int HOSTNAME_IDX = 2;

	public static final String USERNAME = "USERNAME";
	public static final int USERNAME_IDX = 3;

	public static final String USERPWD = "USERPWD";
	public static final int USERPWD_IDX = 4;
	
	/**
	 * The four names from CONSUMER_KEY to ACC_TOK_SECRET continue the numbering at 5 to 8 after
	 * USERPWD at 4, so keeping positions in declaration order means a new name takes 9.
	 */
	public static final String CONSUMER_KEY = "CONSUMER_KEY";
	public static final int CONSUMER_KEY_IDX = 5;
	
	public static final String CONSUMER_SECRET = "CONSUMER_SECRET";
	public static final int CONSUMER_SECRET_IDX = 6;
	
	public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
	public static final int ACCESS_TOKEN_IDX = 7;
	
	public static final String ACC_TOK_SECRET = "ACC_TOK_SECRET";
	public static final int ACC_TOK_SECRET_IDX = 8;
}
