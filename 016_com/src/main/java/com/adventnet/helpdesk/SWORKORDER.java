/*
 * Names one table and its twelve columns as constants, with each _IDX giving the column's position
 * counted from 1 in declaration order.
 */
package com.adventnet.helpdesk;

public final class SWORKORDER {
	/**
	 * No instance can be made from outside, so the type serves only as a holder of static
	 * constants.
	 */
	private SWORKORDER()
	 {
	 }
	public static final String TABLE = "SWorkOrder";
	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 1;
	public static final String REQUESTERID = "REQUESTERID";
	public static final int REQUESTERID_IDX = 2;
	/**
	 * Several names here repeat columns of WORKORDER but at other positions, such as CREATEDTIME
	 * at 3 here and 5 there, so an index from one class must not be used for the other table.
	 */
	public static final String CREATEDTIME = "CREATEDTIME";
	public static final int CREATEDTIME_IDX = 3;
	public static final String TITLE = "TITLE";
	public static final int TITLE_IDX = 4;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 5;
	public static final String MODEID = "MODEID";
	public static final int MODEID_IDX = 6;
	public static final String TEMPLATEID = "TEMPLATEID";
	public static final int TEMPLATEID_IDX = 7;
	public static final String SITEID = "SITEID";
	public static final int SITEID_IDX = 8;
	public static final String SERVICEID = "SERVICEID";
	public static final int SERVICEID_IDX = 9;
	public static final String SERVICESLA_ASSOCIATION = "SERVICESLA_ASSOCIATION";
	public static final int SERVICESLA_ASSOCIATION_IDX = 10;
	public static final String IS_CATALOG_TEMPLATE = "IS_CATALOG_TEMPLATE";
	public static final int IS_CATALOG_TEMPLATE_IDX = 11;
	/**
	 * HELPDESKID closes the list at 12, which is also the column count.
	 */
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 12;

	
}
