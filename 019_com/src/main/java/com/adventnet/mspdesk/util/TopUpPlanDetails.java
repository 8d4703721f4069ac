/*
 * Holds a top-up plan's id, name, description, price, request units, hour units and whether future
 * service plans are mapped to it. The constructor fixes those values, and only the map of mapped
 * ServicePlanDetails, keyed by Long, can change afterwards.
 */
package com.adventnet.mspdesk.util;

import java.util.HashMap;

public class TopUpPlanDetails
{

	private Long topUpPlanId;
	private String topUpPlanName;
	private String description;
	private double planPrice;
	private Long reqUnits;
	private Long hrUnits;
	private boolean mapFutureServicePlans;
	
	/**
	 * Starts empty rather than null. The getter returns this same map, so callers can add plans to
	 * it directly, while the setter replaces it as a whole.
	 */
	private HashMap<Long,ServicePlanDetails> servicePlansMapped= new HashMap<Long,ServicePlanDetails>();
	public TopUpPlanDetails(Long topUpPlanId,String topUpPlanName,String description,double planPrice,Long reqUnits,Long hrUnits,
			boolean mapFutureServicePlans) throws Exception
	{
		this.topUpPlanId=topUpPlanId;
		this.topUpPlanName=topUpPlanName;
		// A null description is stored as "", and with no setter getDescription never returns
		// null.
		if(description==null)
			this.description= "";
		else
			this.description=description;
		this.planPrice=planPrice;
		this.reqUnits=reqUnits;
		this.hrUnits=hrUnits;
		this.mapFutureServicePlans=mapFutureServicePlans;
	}

	public Long getTopUpPlanId()
	{
		return topUpPlanId;
	}

	public String getTopUpPlanName()
	{
		return topUpPlanName;
	}	
	public String getDescription()
	{
		return description;
	}	
	public double getPlanPrice()
	{
		return planPrice;
	}	
	public Long getReqUnits()
	{
		return reqUnits;
	}	
	public Long getHrUnits()
	{
		return hrUnits;
	}	
	public boolean getMapFutureServicePlans()
	{
		return this.mapFutureServicePlans;
	}	
	
	public HashMap<Long,ServicePlanDetails> getServicePlansMapped()
	{
		return this.servicePlansMapped;
	}
	
	public void setServicePlansMapped(HashMap<Long,ServicePlanDetails> servicePlansMapped)
	{
		this.servicePlansMapped = servicePlansMapped;
	}
}
