/*
 * Constants naming the MEServices table and its three columns, each column name paired with its
 * position number.
 */
package com.adventnet.mspdesk;

public final class MESERVICES
{
    /**
     * Private, so the class is never instantiated and only its static constants are used.
     */
    private MESERVICES(){}
   /**
    * TABLE - MEServices
    */
    public static final String TABLE = "MEServices";

   /**
    * SERVICEID
    */
    public static final String SERVICEID = "SERVICEID";
    /**
     * Positions count from 1, so SERVICEID is column 1 and ISENABLED is column 3.
     */
    public static final int SERVICEID_IDX = 1;


   /**
    * APPNAME
    */
    public static final String APPNAME = "APPNAME";
    public static final int APPNAME_IDX = 2;


   /**
    * ISENABLED
    */
    public static final String ISENABLED = "ISENABLED";
    public static final int ISENABLED_IDX = 3;


}
