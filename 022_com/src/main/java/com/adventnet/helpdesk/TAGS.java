/*
 * Holds the name "Tags" and four name constants, each paired with a 1-based position in
 * declaration order, from TAGID at 1 to CREATEDBY at 4.
 */
package com.adventnet.helpdesk;

public final class TAGS
{
private TAGS()
	{
	}
public static final String TABLE = "Tags";

public static final String TAGID = "TAGID";
public static final int TAGID_IDX = 1;

public static final String TAGNAME = "TAGNAME";
public static final int TAGNAME_IDX = 2;

public static final String DEPARTMENTID = "DEPARTMENTID";
public static final int DEPARTMENTID_IDX = 3;

public static final String CREATEDBY = "CREATEDBY";
public static final int CREATEDBY_IDX = 4;
}
