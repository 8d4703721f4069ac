/*
 * Holds the name "TimeZoneDefinition" and four name constants with 1-based positions: TIMEZONEID
 * 1, GMTOFFSET 2, DISPLAYNAME 3 and TIMEZONECODE 4.
 */
package com.adventnet.helpdesk;

public final  class TIMEZONEDEFINITION
{
/**
 * The private constructor leaves only static access.
 */
private TIMEZONEDEFINITION()
{
}
public static final String TABLE = "TimeZoneDefinition";

public static final String TIMEZONEID = "TIMEZONEID";
public static final int TIMEZONEID_IDX = 1;

public static final String GMTOFFSET = "GMTOFFSET";
public static final int GMTOFFSET_IDX = 2;

public static final String DISPLAYNAME = "DISPLAYNAME";
public static final int DISPLAYNAME_IDX = 3;

public static final String TIMEZONECODE = "TIMEZONECODE";
public static final int TIMEZONECODE_IDX = 4;
}
