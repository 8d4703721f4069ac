/*
 * Names the UserGroupMapping table and its four columns, pairing each column string with a 1-based
 * position from 1 to 4 in declaration order.
 */
package com.adventnet.servicedeskplus;

// o== Schema ==========o
// Table and fields
public final class USERGROUPMAPPING {
    /**
     * Private so this constant holder cannot be instantiated from outside.
     */
    private USERGROUPMAPPING() {
    }

    public static final String TABLE = "UserGroupMapping";

    public static final String USERGROUPMAPPINGID = "USERGROUPMAPPINGID";
    public static final int USERGROUPMAPPINGID_IDX = 1;

    public static final String USERID = "USERID";
    public static final int USERID_IDX = 2;

    public static final String GROUPID = "GROUPID";
    public static final int GROUPID_IDX = 3;

    public static final String HELPDESKID = "HELPDESKID";
    public static final int HELPDESKID_IDX = 4;

}
