/*
 * Holds Temp_DiffRequestCharges's name and thirteen column names with 1-based positions. The names
 * and indexes 1 to 13 match DiffRequestCharges one for one. There is no SPBRID column at 14, so
 * that class's SPBRID_IDX has no counterpart here.
 */
package com.adventnet.helpdesk;

public final class TEMP_DIFFREQUESTCHARGES {
    /**
     * Private and empty, so the class is never instantiated.
     */
    private TEMP_DIFFREQUESTCHARGES(){   
    }
    public static final String TABLE = "Temp_DiffRequestCharges";
    public static final String REQUESTCHARGEID = "REQUESTCHARGEID";	
    public static final int REQUESTCHARGEID_IDX = 1;

    public static final String OPERATIONALHOURS  = "OPERATIONALHOURS";
    public static final int OPERATIONALHOURS_IDX = 2;

    public static final String NONOPERATIONALHOURS  = "NONOPERATIONALHOURS";
    public static final int NONOPERATIONALHOURS_IDX = 3;

    public static final String WEEKENDHOURS  = "WEEKENDHOURS";
    public static final int WEEKENDHOURS_IDX = 4;

    public static final String HOLIDAYHOURS  = "HOLIDAYHOURS";
    public static final int HOLIDAYHOURS_IDX = 5;


    /**
     * Cost columns 6 to 9 follow the hours columns 2 to 5 in the same category order, so each cost
     * index is its hours index plus 4. For example, holiday hours at 5 pairs with holiday cost at
     * 9.
     */
    public static final String OPERATIONALHOURCOST  = "OPERATIONALHOURCOST";
    public static final int OPERATIONALHOURCOST_IDX = 6;

    public static final String NONOPERATIONALHOURCOST  = "NONOPERATIONALHOURCOST";
    public static final int NONOPERATIONALHOURCOST_IDX = 7;

    public static final String WEEKENDHOURCOST  = "WEEKENDHOURCOST";
    public static final int WEEKENDHOURCOST_IDX = 8;

    public static final String HOLIDAYHOURCOST  = "HOLIDAYHOURCOST";
    public static final int HOLIDAYHOURCOST_IDX = 9;

    /**
     * Enable columns follow the same category order at 10 to 13, each eight past the matching
     * hours index.
     */
    public static final String OPERATIONALENABLE  = "OPERATIONALENABLE";
    public static final int OPERATIONALENABLE_IDX = 10;

    public static final String NONOPERATIONALENABLE  = "NONOPERATIONALENABLE";
    public static final int NONOPERATIONALENABLE_IDX = 11;

    public static final String WEEKENDENABLE  = "WEEKENDENABLE";
    public static final int WEEKENDENABLE_IDX = 12;

    public static final String HOLIDAYENABLE  = "HOLIDAYENABLE";
    public static final int HOLIDAYENABLE_IDX = 13;

}
