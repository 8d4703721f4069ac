/*
 * Names Rule_ActionsAccountMapping's two columns: RULE_ID at 1, spelled with an underscore unlike
 * RuleAccountMapping's RULEID, and ACCOUNTID at 2.
 */
package com.adventnet.helpdesk;

public final class RULE_ACTIONSACCOUNTMAPPING
{
	private RULE_ACTIONSACCOUNTMAPPING()
	{
	}
	
	public static final String TABLE = "Rule_ActionsAccountMapping";
	
	public static final String RULE_ID = "RULE_ID";
	public static final int RULE_ID_IDX = 1;
	
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
}
