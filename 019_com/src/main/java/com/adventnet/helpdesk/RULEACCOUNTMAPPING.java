/*
 * Names the four RuleAccountMapping columns by 1-based position: MAPPINGID, RULEID, ACCOUNTID and
 * INACTIVE.
 */
package com.adventnet.helpdesk;

public final class RULEACCOUNTMAPPING 
{
	private RULEACCOUNTMAPPING()
	{}

	public static final String TABLE = "RuleAccountMapping";
	public static final String MAPPINGID = "MAPPINGID";
	public static final int MAPPINGID_IDX = 1;

	public static final String RULEID = "RULEID";
	public static final int RULEID_IDX = 2;

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 3;

	/**
	 * INACTIVE is the only column here that is not an id.
	 */
	public static final String INACTIVE = "INACTIVE";
	public static final int INACTIVE_IDX = 4;
}
