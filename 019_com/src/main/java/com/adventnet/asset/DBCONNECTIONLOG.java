/*
 * Holds the DBConnectionLog table name and its six column names, each paired with a position
 * numbered from 1. The name strings are lowercase, unlike the constant names, so use the string
 * values as given.
 */
package com.adventnet.asset;

public final class DBCONNECTIONLOG
{
/**
 * The private constructor stops instances; callers only read the static constants.
 */
private DBCONNECTIONLOG()
{
}

    /**
    * TABLE : DBConnectionLog
    */
    public static final String TABLE = "DBConnectionLog";

    /**
    * COLUMN : id
    */
    public static final String ID = "id";
    /**
     * Each _IDX value is its column's position in declaration order, starting at 1.
     */
    public static final int ID_IDX = 1;
    /**
    * COLUMN : type
    */
    public static final String TYPE = "type";
    public static final int TYPE_IDX = 2;
    /**
    * COLUMN : hostname
    */
    public static final String HOSTNAME = "hostname";
    public static final int HOSTNAME_IDX = 3;
    /**
    * COLUMN : hostaddress
    */
    public static final String HOSTADDRESS = "hostaddress";
    public static final int HOSTADDRESS_IDX = 4;
    /**
    * COLUMN : time
    */
    public static final String TIME = "time";
    public static final int TIME_IDX = 5;
    /**
    * COLUMN : note
    */
    public static final String NOTE = "note";
    public static final int NOTE_IDX = 6;
}
