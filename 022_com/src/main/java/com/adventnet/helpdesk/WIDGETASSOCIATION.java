/*
 * Holds the name "WidgetAssociation" and five name constants with 1-based positions in declaration
 * order, from ASSOCIATIONID at 1 to DESCRIPTION at 5.
 */
package com.adventnet.helpdesk;

public final class WIDGETASSOCIATION
{
/**
 * The private constructor keeps this class, which holds constants only, from being instantiated.
 */
private WIDGETASSOCIATION()
	{
	}

public static final String TABLE = "WidgetAssociation";

public static final String ASSOCIATIONID = "ASSOCIATIONID";
public static final int ASSOCIATIONID_IDX = 1;

public static final String DASHBOARDID = "DASHBOARDID";
public static final int DASHBOARDID_IDX = 2;

public static final String WIDGETID = "WIDGETID";
public static final int WIDGETID_IDX = 3;

public static final String NAME = "NAME";
public static final int NAME_IDX = 4;

public static final String DESCRIPTION = "DESCRIPTION";
public static final int DESCRIPTION_IDX = 5;

}
