package com.adventnet.asset;

/**
 * Names of the ColumnAliases table and its fourteen columns, each with its 1-based index. The
 * class only holds constants and is never instantiated.
 */
public final class COLUMNALIASES
{
private COLUMNALIASES()
{
}

    /**
    * TABLE : ColumnAliases
    */
    public static final String TABLE = "ColumnAliases";

    /**
    * COLUMN : COLUMNALIASESID
    * ATTR TYPE :  Column Alias ID
    */
    public static final String COLUMNALIASESID = "COLUMNALIASESID";
    public static final int COLUMNALIASESID_IDX = 1;
    /**
    * COLUMN : TABLENAME
    * ATTR TYPE :  Table Name
    */
    public static final String TABLENAME = "TABLENAME";
    public static final int TABLENAME_IDX = 2;
    /**
    * COLUMN : COLUMNNAME
    * ATTR TYPE :  Column Name
    */
    public static final String COLUMNNAME = "COLUMNNAME";
    public static final int COLUMNNAME_IDX = 3;
    /**
    * COLUMN : ALIASNAME
    * ATTR TYPE :  Alias Name
    */
    public static final String ALIASNAME = "ALIASNAME";
    public static final int ALIASNAME_IDX = 4;
    /**
    * COLUMN : ADMINLABEL
    */
    public static final String ADMINLABEL = "ADMINLABEL";
    /**
     * ADMINLABEL has no attribute type in its comment but still takes index 5. The indexes stay
     * contiguous from 1 to 14, so inserting a column shifts every later index by one.
     */
    public static final int ADMINLABEL_IDX = 5;
    /**
    * COLUMN : COLUMNDESC
    * ATTR TYPE :  Column Description
    */
    public static final String COLUMNDESC = "COLUMNDESC";
    public static final int COLUMNDESC_IDX = 6;
    /**
    * COLUMN : FIELD_TYPE
    * ATTR TYPE :  Alias name Type
    */
    public static final String FIELD_TYPE = "FIELD_TYPE";
    public static final int FIELD_TYPE_IDX = 7;
    /**
    * COLUMN : DEFAULT_VALUE
    * ATTR TYPE :  Default Value for alias
    */
    public static final String DEFAULT_VALUE = "DEFAULT_VALUE";
    public static final int DEFAULT_VALUE_IDX = 8;
    /**
    * COLUMN : FIXED_LENGTH
    * ATTR TYPE :  Attr to denote fixed length Alias
    */
    public static final String FIXED_LENGTH = "FIXED_LENGTH";
    public static final int FIXED_LENGTH_IDX = 9;
    /**
    * COLUMN : ONLY_NUMERIC
    * ATTR TYPE :  Attr allow only numeric values
    */
    public static final String ONLY_NUMERIC = "ONLY_NUMERIC";
    public static final int ONLY_NUMERIC_IDX = 10;
    /**
    * COLUMN : IS_COMMON
    * ATTR TYPE :  Alias used in migrated Accounts
    */
    public static final String IS_COMMON = "IS_COMMON";
    public static final int IS_COMMON_IDX = 11;
    /**
    * COLUMN : IS_PII
    * ATTR TYPE :  Alias PII
    */
    public static final String IS_PII = "IS_PII";
    public static final int IS_PII_IDX = 12;
    /**
    * COLUMN : TO_DELETE
    * ATTR TYPE :  Alias delete
    */
    public static final String TO_DELETE = "TO_DELETE";
    public static final int TO_DELETE_IDX = 13;
    /**
    * COLUMN : IS_ENCRYPTED
    * ATTR TYPE :  Alias is Encrypted
    */
    public static final String IS_ENCRYPTED = "IS_ENCRYPTED";
    public static final int IS_ENCRYPTED_IDX = 14;
}
