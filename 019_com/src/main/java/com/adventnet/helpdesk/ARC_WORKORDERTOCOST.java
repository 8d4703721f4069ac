/*
 * Names the Arc_WorkOrderToCost table, where WORKORDERID is index 2 after WOTOCOSTID, unlike
 * Arc_WorkorderToContract where it is index 1.
 */
package com.adventnet.helpdesk;

public final class ARC_WORKORDERTOCOST
{
	private ARC_WORKORDERTOCOST () {
	}

	public static final String TABLE = "Arc_WorkOrderToCost";

	public static final String WOTOCOSTID = "WOTOCOSTID";
	public static final int WOTOCOSTID_IDX = 1;

	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 2;

	public static final String FIXEDCOST = "FIXEDCOST";
	public static final int FIXEDCOST_IDX = 3;

}
