/*
 * Names the ColumnAliases table and its five columns, TABLENAME through COLUMNDESC, each with a
 * 1-based position in declaration order.
 */
package com.adventnet.helpdesk;

public final class COLUMNALIASES
{
    /**
     * Private, so the constants are reached statically and no instance is made from outside.
     */
    private COLUMNALIASES()
    {
    }

    /**Table Name*/
    public static final String TABLE="ColumnAliases";

    /**Column Name(s)*/
    public static final String TABLENAME="TABLENAME";
    public static final String COLUMNNAME="COLUMNNAME";
    public static final String ALIASNAME="ALIASNAME";
    public static final String ADMINLABEL="ADMINLABEL";
    public static final String COLUMNDESC="COLUMNDESC";

    /**Column Index*/
    public static final int TABLENAME_IDX=1;
    public static final int COLUMNNAME_IDX=2;
    public static final int ALIASNAME_IDX=3;
    public static final int ADMINLABEL_IDX=4;
    public static final int COLUMNDESC_IDX=5;
}
