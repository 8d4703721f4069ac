/*
 * Process-wide values for schema handling: mutable statics for the main customer, current database
 * and retry settings, plus fixed codes for schema kinds, subscription state and account state.
 */
package com.adventnet.sas.ds;

public class DSParams {

    public static String MAIN_CUSTOMER_NAME = null;
    public static Long MAIN_CUSTOMER_ID = null;

    public static String DB_NAME = null;
    public static String SCHEMA_NAME = null;
    public static Long DBMASTERID = null;

    /**
     * Both stay zero until assigned.
     */
    public static int NO_OF_RETRIES = 0;
    public static long TIME_INTERVAL = 0;

    public static int MAX_PERSONAL_ACCOUNT = 500;
    public static long SQ_BLOCK_SIZE = 1000000000000L;

    public static final String DATABASE_NAME_GEN = "SAS.DBNAME";
    public static final String PUBLIC_ORG_NAME_GEN = "SAS.PUBLIC_ORG";

    public static final String UK_MODULES = "ukmodules";

    public static final int CORPORATESCHEMA = 1;
    public static final int PERSONALSCHEMA = 2;

    // Service Status
    public static final int UNSUBSCRIBED = 0;
    public static final int SUBSCRIBED = 1;

    // UserDomains constant
    public static final int ACCOUNTACTIVE = 1;            // active
    public static final int ACCOUNTDEACTIVATED = 2;       // deactivated
    public static final int ACCOUNTEXPIRED = 3;           // expired
}
