/*
 * Names the HelpDeskCrew table and its single column, TECHNICIANID, whose index is 1.
 */
package com.adventnet.helpdesk;

public final class HELPDESKCREW
{
    private HELPDESKCREW()
    {
    }

    /**Table Name*/
    public static final String TABLE="HelpDeskCrew";

    /**Column Name(s)*/
    public static final String TECHNICIANID="TECHNICIANID";

    /**Column Index*/
    public static final int TECHNICIANID_IDX=1;
}
