/*
 * Holds the "ColumnAliases" table name and nine column name/position pairs, numbered 1 to 9 in
 * declaration order, as static constants of a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class COLUMNALIASES
{
	private COLUMNALIASES(){
	
	}
	public static final String TABLE = "ColumnAliases";
	public static final String COLUMNALIASID = "COLUMNALIASID";
	public static final int COLUMNALIASID_IDX = 1;
	/**
	 * TABLENAME and COLUMNNAME are themselves column names, at positions 2 and 3. Their values are
	 * the literal strings "TABLENAME" and "COLUMNNAME", not the name of any particular table or
	 * column.
	 */
	public static final String TABLENAME = "TABLENAME";
	public static final int TABLENAME_IDX = 2;
	public static final String COLUMNNAME = "COLUMNNAME";
	public static final int COLUMNNAME_IDX = 3;
	public static final String ALIASNAME = "ALIASNAME";
	public static final int ALIASNAME_IDX = 4;
	public static final String ADMINLABEL = "ADMINLABEL";
	public static final int ADMINLABEL_IDX = 5;
	public static final String COLUMNDESC = "COLUMNDESC";
	public static final int COLUMNDESC_IDX = 6;
	public static final String FIELD_TYPE = "FIELD_TYPE";
	public static final int FIELD_TYPE_IDX = 7;
	public static final String DEFAULT_VALUE = "DEFAULT_VALUE";
	public static final int DEFAULT_VALUE_IDX = 8;
	public static final String DEPARTMENTID = "DEPARTMENTID";
	public static final int DEPARTMENTID_IDX = 9;
}
