/*
 * Names the ColumnAliases table and its 13 columns, pairing each column-name string with its
 * 1-based position; the positions run 1 to 13 in declaration order with no gaps.
 */
package com.adventnet.helpdesk;

public final class COLUMNALIASES 
{
    public final static String TABLE = "ColumnAliases" ;
    //fields

    public final static String COLUMNALIASID = "COLUMNALIASID";
    /**
     * COLUMNALIASID takes position 1 and MODULE, last in the list, takes 13, so a column added
     * after it would take 14 unless the existing numbers are reworked.
     */
    public final static int COLUMNALIASID_IDX = 1;
    public final static String TABLENAME = "TABLENAME";
    public final static int TABLENAME_IDX = 2;
    public final static String COLUMNNAME = "COLUMNNAME";
    public final static int COLUMNNAME_IDX = 3;
    public final static String ALIASNAME = "ALIASNAME";
    public final static int ALIASNAME_IDX = 4;
    public final static String ADMINLABEL = "ADMINLABEL";
    public final static int ADMINLABEL_IDX = 5;
    public final static String COLUMNDESC = "COLUMNDESC";
    public final static int COLUMNDESC_IDX = 6;
    public final static String FIELD_TYPE = "FIELD_TYPE";
    public final static int FIELD_TYPE_IDX = 7;
    public final static String DEFAULT_VALUE = "DEFAULT_VALUE";
    public final static int DEFAULT_VALUE_IDX = 8;
    public final static String DEPARTMENTID = "DEPARTMENTID";
    public final static int DEPARTMENTID_IDX = 9;
    public final static String IS_PII = "IS_PII";
    public final static int IS_PII_IDX = 10;
    public final static String TO_DELETE = "TO_DELETE";
    public final static int TO_DELETE_IDX = 11;
    public final static String IS_ENCRYPTED = "IS_ENCRYPTED";
    public final static int IS_ENCRYPTED_IDX = 12;
    public final static String MODULE = "MODULE";
    public final static int MODULE_IDX = 13;

    /**
     * The private constructor leaves the class usable only through its static constants.
     */
    private COLUMNALIASES()
    {
    }
}
