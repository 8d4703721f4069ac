/*
 * Holds the reference entity type keys used for account and work log type fields by the API
 * utilities.
 */
package com.calvodex.servicedesk.sdpapi.v2.framework;

public class MSPAPIFieldTypeConstants {
    public static final String AVAILABLE_ACCOUNTS =  "ReferEntity_Available_Accs";
    public static final String ASSOCIATED_ACCOUNTS = "ReferEntity_Associated_Accs";
    public static final String WORK_LOG_TYPE =  "ReferEntity_Work_Log_Type";
   }
