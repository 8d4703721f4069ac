/*
 * Holds the name "TriggerActions" and three name constants, TRIGGERID, ACTION and TRIGGER_HOURS,
 * at 1-based positions 1, 2 and 3.
 */
package com.adventnet.helpdesk;

public final class TRIGGERACTIONS
{
/**
 * The private constructor means no instances can be made, leaving constants only.
 */
private TRIGGERACTIONS()
	{
	}
public static final String TABLE = "TriggerActions";

public static final String TRIGGERID = "TRIGGERID";
public static final int TRIGGERID_IDX = 1;

public static final String ACTION = "ACTION";
public static final int ACTION_IDX = 2;

public static final String TRIGGER_HOURS = "TRIGGER_HOURS";
public static final int TRIGGER_HOURS_IDX = 3;
}
