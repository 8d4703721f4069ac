/*
 * Holds the name "TweetReply" and six name constants with 1-based positions in declaration order,
 * from TWTREPLYID at 1 to DEPARTMENTID at 6.
 */
package com.adventnet.helpdesk;

public final class TWEETREPLY
{
private TWEETREPLY()
{
}

public static final String TABLE = "TweetReply";

public static final String TWTREPLYID = "TWTREPLYID";
public static final int TWTREPLYID_IDX = 1;

public static final String OWNERID = "OWNERID";
public static final int OWNERID_IDX = 2;

/**
 * CREATEDTIME, MESSAGE and MESSAGETYPE sit at 3, 4 and 5 here, one lower than their positions 4, 5
 * and 6 in TWEETMESSAGE.
 */
public static final String CREATEDTIME = "CREATEDTIME";
public static final int CREATEDTIME_IDX = 3;

public static final String MESSAGE = "MESSAGE";
public static final int MESSAGE_IDX = 4;

public static final String MESSAGETYPE = "MESSAGETYPE";
public static final int MESSAGETYPE_IDX =5;

public static final String DEPARTMENTID = "DEPARTMENTID";
public static final int DEPARTMENTID_IDX = 6;

}
