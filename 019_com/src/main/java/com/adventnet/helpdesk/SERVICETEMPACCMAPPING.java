/*
 * Holds ServiceTempAccMapping's name and eight column names with 1-based positions. In order they
 * are its TEMPACCMAPID, the template and account ids, SLAID and NOTIFICATIONID, and three approval
 * settings at 6 to 8.
 */
package com.adventnet.helpdesk;

public final class SERVICETEMPACCMAPPING {

	private SERVICETEMPACCMAPPING(){   
	}

  public static final String TABLE = "ServiceTempAccMapping";

  /**
   * TEMPACCMAPID is also the first column of TempAccToApproveMapping, under the same name.
   */
  public static final String TEMPACCMAPID = "TEMPACCMAPID";
  public static final int TEMPACCMAPID_IDX = 1;

  public static final String TEMPLATEID = "TEMPLATEID";
  public static final int TEMPLATEID_IDX = 2;

  public static final String ACCOUNTID = "ACCOUNTID";
  public static final int ACCOUNTID_IDX = 3;

  public static final String SLAID = "SLAID";
  public static final int SLAID_IDX = 4;

  public static final String NOTIFICATIONID = "NOTIFICATIONID";
  public static final int NOTIFICATIONID_IDX = 5;
  
  public static final String ASSIGNTECHIFAPPROVED = "ASSIGNTECHIFAPPROVED";
  public static final int ASSIGNTECHIFAPPROVED_IDX = 6;
 
  public static final String AUTOAPPROVAL = "AUTOAPPROVAL";
  public static final int AUTOAPPROVAL_IDX = 7;
  
  public static final String ALLSHOULDAPPROVE = "ALLSHOULDAPPROVE";
  public static final int ALLSHOULDAPPROVE_IDX = 8; 
}
