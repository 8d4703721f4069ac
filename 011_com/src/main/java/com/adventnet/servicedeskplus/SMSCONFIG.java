/*
 * Names the "SmsConfig" table and its five columns with their positions counted from 1. HELPDESKID
 * comes first, ahead of SMSCONFIGID at position 2.
 */
package com.adventnet.servicedeskplus;

public final class SMSCONFIG {

  private SMSCONFIG() {

  }


	public static final String TABLE = "SmsConfig";
	public static final String HELPDESKID  =  "HELPDESKID";


	public static final int HELPDESKID_IDX  =  1 ;


	public static final String SMSCONFIGID  =  "SMSCONFIGID";


	public static final int SMSCONFIGID_IDX  =  2 ;


	public static final String SMSMAIL  =  "SMSMAIL";


	public static final int SMSMAIL_IDX  =  3 ;


	public static final String SERVICEID  =  "SERVICEID";


	public static final int SERVICEID_IDX  =  4 ;


	public static final String UNICODE_TYPE  =  "UNICODE_TYPE";


	public static final int UNICODE_TYPE_IDX  =  5 ;

}
