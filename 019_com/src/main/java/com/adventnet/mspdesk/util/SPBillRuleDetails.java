/*
 * Holds one bill-rule entry of a service plan: the spBrId, the bill rule id, the order id and its
 * CostDetails. The constructor sets them once, there are no setters, and the getters only read
 * them.
 */
package com.adventnet.mspdesk.util;

public class SPBillRuleDetails 
{

	private Long spBrId;
	private Long billRuleId;
	private Long orderId;
	private CostDetails costDetails;
	
	public SPBillRuleDetails(Long spBrId, Long billRuleId, Long orderId, CostDetails costDetails)
	{
		this.spBrId=spBrId;
		this.billRuleId=billRuleId;
		this.orderId=orderId;
		this.costDetails=costDetails;
	}
	
	public Long getSpBrId()
	{
		return this.spBrId;
	}
	
	public Long getBillRuleId()
	{
		return this.billRuleId;
	}
	
	public Long getOrderId()
	{
		return this.orderId;
	}
	
	public CostDetails getCostDetails()
	{
		return this.costDetails;
	}
}
