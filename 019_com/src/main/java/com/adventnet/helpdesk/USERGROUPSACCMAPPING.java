/*
 * Names UserGroupsAccMapping's four columns with 1-based positions: USERGROUPID, USERGROUPNAME,
 * ACCOUNTID and ISSUPERGROUP. Unlike the other account mappings here, it holds the group's name
 * beside its id and account.
 */
package com.adventnet.helpdesk;

public final class USERGROUPSACCMAPPING {

  private USERGROUPSACCMAPPING(){  
  }
  public static final String TABLE = "UserGroupsAccMapping";
  public static final String USERGROUPID = "USERGROUPID";
  public static final int USERGROUPID_IDX = 1;

  public static final String USERGROUPNAME = "USERGROUPNAME";
  public static final int USERGROUPNAME_IDX = 2;

  public static final String ACCOUNTID = "ACCOUNTID";
  public static final int ACCOUNTID_IDX = 3;

  public static final String ISSUPERGROUP = "ISSUPERGROUP";
  public static final int ISSUPERGROUP_IDX = 4;

}
