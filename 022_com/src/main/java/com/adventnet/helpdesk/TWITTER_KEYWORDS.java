/*
 * Holds the name "Twitter_Keywords" and two name constants, KEYWORDID at position 1 and KEYWORD at
 * 2.
 */
package com.adventnet.helpdesk;

public final class TWITTER_KEYWORDS
{
	/**
	 * The private constructor means no instances can be created.
	 */
	private TWITTER_KEYWORDS()
	{
	}
	public static final String TABLE = "Twitter_Keywords";

	public static final String KEYWORDID = "KEYWORDID";
	public static final int KEYWORDID_IDX = 1;

	public static final String KEYWORD = "KEYWORD";
	public static final int KEYWORD_IDX = 2;
}
