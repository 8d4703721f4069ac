/*
 * Carries one service plan's settings: id, name, plan type, billing mode, fixed allowance, base
 * charge, request blocking, time period and cost details, all fixed by the constructor.
 * Differential pricing, named boolean options and an ordered map of SPBillRuleDetails are added
 * later through setters. Other classes read from it, for example RequestContractDetails compares
 * the plan type with "Fixed Charge" and "Charge Per Incident", and WorkLogDetails passes the plan
 * to rule matching.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.persistence.DataAccessException;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ServicePlanDetails
{

	/**
	 * Named flags keyed by option name: setting a name twice overwrites it, and a name never set
	 * reads back as null, not false.
	 */
	private HashMap<String , Boolean> options = new HashMap<String , Boolean>();
	private String servicePlanName;
	private Long servicePlanId;
	private String planType;
	private Boolean diffrentialPricing;
	private Long fixedAllowence;
	private Boolean blockRequest;
	private String timePeriod;
	private Double fixedBaseCharge;
	private CostDetails costDetails;
	private int billingMode;
	/**
	 * Stays null until setSPBillRuleDetailsMap is called. The caller's map is kept as given, so
	 * its LinkedHashMap insertion order is the order of rules seen by readers.
	 */
	private LinkedHashMap<Long, SPBillRuleDetails> spBillRuleDetailsMap;
	
	public CostDetails getCostDetails()
	{
		return costDetails;
	}

	/**
	 * Differential pricing and the bill-rule map are not parameters here, so both start null.
	 */
	public ServicePlanDetails(Long spId,String spName,String spType,int billingMode,Long fixedAllowence,Double fixedBaseCharge,
			Boolean blockRequest,String timePeriod, CostDetails costDetails) throws DataAccessException
	{
		this.servicePlanName = spName;
		this.servicePlanId = spId;
		this.planType = spType;
		this.billingMode = billingMode;
		this.fixedAllowence = fixedAllowence;
		this.blockRequest = blockRequest;
		this.timePeriod = timePeriod;
		this.fixedBaseCharge = fixedBaseCharge;
		this.costDetails = costDetails;
	}

	public void setAdditionalOption(String optionName , Boolean value)
	{
		this.options.put(optionName, value);
	}

	public Boolean getAdditionalOption(String optionName)
	{
		return this.options.get(optionName);
	}

	public String getServicePlanName()
	{
		return servicePlanName;
	}	

	public Long getServicePlanId()
	{
		return servicePlanId;
	}	

	public String getPlanType()
	{
		return planType;
	}	

	public void setDiffrentialPricing(Boolean diffrentialPricing)
	{
		this.diffrentialPricing = diffrentialPricing;
	}	
	public Boolean getDiffrentialPricing()
	{
		return diffrentialPricing;
	}
	public Long getFixedAllowence()
	{
		return fixedAllowence;
	}
	public Boolean getBlockRequest()
	{
		return blockRequest;
	}
	public String getTimePeriod()
	{
		return timePeriod;
	}
	/**
	 * Returns the fixedBaseCharge passed to the constructor.
	 */
	public Double getBaseCharge()
	{
		return fixedBaseCharge;
	}
	public int getBillingMode()
	{
		return billingMode;
	}

	
	
	public void setSPBillRuleDetailsMap(LinkedHashMap<Long, SPBillRuleDetails> spBillRuleDetailsMap)
	{
		this.spBillRuleDetailsMap = spBillRuleDetailsMap;
	}
	
	public LinkedHashMap<Long, SPBillRuleDetails> getSPBillRuleDetailsMap()
	{
		return spBillRuleDetailsMap;
	}
}
