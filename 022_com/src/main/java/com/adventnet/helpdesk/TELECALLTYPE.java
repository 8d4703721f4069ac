/*
 * Holds the name "TeleCallType" and three name constants, CALLTYPEID, TYPENAME and
 * TYPEDESCRIPTION, at 1-based positions 1 to 3.
 */
package com.adventnet.helpdesk;

public final class TELECALLTYPE
{
/**
 * The private constructor prevents instantiation.
 */
private TELECALLTYPE()
{
}
public static final String TABLE = "TeleCallType";

public static final String CALLTYPEID = "CALLTYPEID";
public static final int CALLTYPEID_IDX = 1;

public static final String TYPENAME = "TYPENAME";
public static final int TYPENAME_IDX = 2;

public static final String TYPEDESCRIPTION = "TYPEDESCRIPTION";
public static final int TYPEDESCRIPTION_IDX = 3;
}
