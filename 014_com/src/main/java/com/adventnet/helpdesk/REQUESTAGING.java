/*
 * Names the RequestAging table and its five columns, each column-name string paired with its
 * 1-based position, numbered 1 to 5 in declaration order.
 */
package com.adventnet.helpdesk;

public final class REQUESTAGING
{
    public final static String TABLE = "RequestAging" ;
    //fields

    public final static String DEPARTMENTID = "DEPARTMENTID";
    /**
     * DEPARTMENTID is the first column here, at position 1, whereas HolidayDefinition lists it
     * last, at 5.
     */
    public final static int DEPARTMENTID_IDX = 1;
    public final static String ALLOWCONTACTCLOSE = "ALLOWCONTACTCLOSE";
    public final static int ALLOWCONTACTCLOSE_IDX = 2;
    public final static String ALLOWAUTOCLOSE = "ALLOWAUTOCLOSE";
    public final static int ALLOWAUTOCLOSE_IDX = 3;
    public final static String REQUESTCLOSINGDAYS = "REQUESTCLOSINGDAYS";
    public final static int REQUESTCLOSINGDAYS_IDX = 4;
    public final static String ALLOWFCRPOPUP = "ALLOWFCRPOPUP";
    public final static int ALLOWFCRPOPUP_IDX = 5;


    private REQUESTAGING()
    {
    }
}
