/*
 * Records which service-plan bill rule a work order's charge matches. The constructor has
 * CriteriaBasedBillingUtil match rules at once and, when an existing charge is being updated, also
 * loads the rule it matched before, so callers can compare old and new. applyRules can rerun the
 * match later, and the description and differential-hours flags are plain per-object state.
 */
package com.adventnet.mspdesk.util;

import java.util.HashMap;

public class WorkLogDetails
{

	private ServicePlanDetails sPDetails;
	private Long workorderId;
	private SPBillRuleDetails matchedSPBillRuleDetails;
	private SPBillRuleDetails previousMatchedSPBillRuleDetails;

	/**
	 * A null, zero or negative requestChargeId counts as a new entry, so no previous rule is
	 * loaded and the getter falls back to the current match.
	 */
	public WorkLogDetails(ServicePlanDetails sDetails,Long workorderId,Long requestChargeId) throws Exception
	{
		this.sPDetails=sDetails;
		this.workorderId=workorderId;
//		apply rule and if any rule matches then set the matchedSPBillRuleDetails
		this.setMatchedSPBillRuleDetails(CriteriaBasedBillingUtil.getInstance().applyRules(this.workorderId,requestChargeId,null,null,sPDetails));
		//if updating a worklog or timer, we need to pass the requestChargeId
		if(requestChargeId!=null && requestChargeId>0)
		    this.setPreviousMatchedSPBillRuleDetails(CriteriaBasedBillingUtil.getInstance().getSPBillRuleDetailsForWorklog(this.workorderId, requestChargeId, sPDetails));
	}

	/**
	 * Matching uses this object's work order id but the service plan from the argument, and the
	 * result replaces only the current match, never the previous one.
	 */
	public SPBillRuleDetails applyRules(WorkLogDetails workLogDetails) throws Exception{
		this.setMatchedSPBillRuleDetails(CriteriaBasedBillingUtil.getInstance().applyRules(this.getWorkorderId(),workLogDetails.getServicePlanDetails()));
		return this.getMatchedSPBillRuleDetails();
	}

	public ServicePlanDetails getServicePlanDetails()
	{
		return sPDetails;
	}
	public Long getWorkorderId()
	{
		return workorderId;

	}

	/**
	 * Flags keyed by option name, and a name never set reads back as null.
	 */
	private HashMap<String , Boolean> differentialHours = new HashMap<> ();
	public void setDifferentialHours(String optionName , Boolean value)
	{
		this.differentialHours.put(optionName, value);
	}

	public Boolean getDifferentialHours(String optionName)
	{
		return this.differentialHours.get(optionName);
	}
	/**
	 * Starts as "", but setDescription stores whatever it gets, null included.
	 */
	private String description = "";
	public void setDescription(String desc)
	{
		this.description=desc;
	}
	public String getDescription()
	{
		return this.description;
	}
	private void setMatchedSPBillRuleDetails(SPBillRuleDetails matchedSPBillRuleDetails)
	{
	    this.matchedSPBillRuleDetails=matchedSPBillRuleDetails;
	}
	public SPBillRuleDetails getMatchedSPBillRuleDetails()
	{
	    return this.matchedSPBillRuleDetails;
	}

	private void setPreviousMatchedSPBillRuleDetails(SPBillRuleDetails previousMatchedSPBillRuleDetails)
	{
	    this.previousMatchedSPBillRuleDetails=previousMatchedSPBillRuleDetails;
	}

	/**
	 * The fallback fixes previous on first read, so a later applyRules leaves it at the older
	 * match. If both are null it stays null and the fallback runs again next time.
	 */
	public SPBillRuleDetails getPreviousMatchedSPBillRuleDetails()
	{
	    if(previousMatchedSPBillRuleDetails==null)
	    {
		//when there is no matched billing rule, we should use the matchedSPBillRuleDetails object as previous for subsequent comparison
		previousMatchedSPBillRuleDetails=this.getMatchedSPBillRuleDetails();
	    }
	    return this.previousMatchedSPBillRuleDetails;
	}

}
