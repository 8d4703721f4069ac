/*
 * Holds the name "TweetMessage" and six name constants with 1-based positions in declaration
 * order.
 */
package com.adventnet.helpdesk;

public final class TWEETMESSAGE
{
private TWEETMESSAGE()
{
}

public static final String TABLE = "TweetMessage";

public static final String TWTMSGID = "TWTMSGID";
public static final int TWTMSGID_IDX = 1;

/**
 * TWTREPLYID is at 2 here but at 1 in TWEETREPLY; the string is shared but the index is not, so
 * pair each index with its own class.
 */
public static final String TWTREPLYID = "TWTREPLYID";
public static final int TWTREPLYID_IDX = 2;

public static final String TWTUSER = "TWTUSER";
public static final int TWTUSER_IDX = 3;

public static final String CREATEDTIME = "CREATEDTIME";
public static final int CREATEDTIME_IDX = 4;

public static final String MESSAGE = "MESSAGE";
public static final int MESSAGE_IDX = 5;

public static final String MESSAGETYPE = "MESSAGETYPE";
public static final int MESSAGETYPE_IDX = 6;
}
