/*
 * Holds the name "TwitterUser" and three name constants, USERID, SCREENNAME and TWITTERID, at
 * 1-based positions 1 to 3.
 */
package com.adventnet.helpdesk;

public final class TWITTERUSER
{
	/**
	 * The private constructor prevents instances.
	 */
	private TWITTERUSER()
		{
		}
		public static final String TABLE = "TwitterUser";

		public static final String USERID = "USERID";
		public static final int USERID_IDX = 1;

		public static final String SCREENNAME = "SCREENNAME";
		public static final int SCREENNAME_IDX = 2;
    
		public static final String TWITTERID = "TWITTERID";
		public static final int TWITTERID_IDX = 3;
}
