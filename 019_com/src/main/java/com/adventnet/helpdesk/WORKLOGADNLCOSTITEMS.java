/*
 * Names WorklogAdnlCostItems's four columns with 1-based positions: ITEMID, ITEMNAME, ITEMCOST and
 * DISABLEQUANTITYFIELD.
 */
package com.adventnet.helpdesk;

public final class WORKLOGADNLCOSTITEMS {
	/**
	 * Private and empty, so the class cannot be instantiated; every member is a static constant.
	 */
	private WORKLOGADNLCOSTITEMS(){   
	}

  public static final String TABLE = "WorklogAdnlCostItems";

  public static final String ITEMID = "ITEMID";
  public static final int ITEMID_IDX = 1;

  public static final String ITEMNAME = "ITEMNAME";
  public static final int ITEMNAME_IDX = 2;

  public static final String ITEMCOST = "ITEMCOST";
  public static final int ITEMCOST_IDX = 3;

  public static final String DISABLEQUANTITYFIELD = "DISABLEQUANTITYFIELD";
  public static final int DISABLEQUANTITYFIELD_IDX = 4;

}
