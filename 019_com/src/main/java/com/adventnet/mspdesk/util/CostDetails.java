package com.adventnet.mspdesk.util;

/**
 * The prices of a service plan or of one of its bill rules: a fixed cost per request and per hour,
 * and the hourly costs of operational, non-operational, weekend and holiday hours (differential
 * pricing).
 */
public class CostDetails {

	private Double fixedCostPerReq;
	private Double fixedCostPerHour;
	private Double operationalHourCost;
	private Double nonOperationalHourCost;
	private Double weekendHourCost;
	private Double holidayHourCost;

	public CostDetails(Double fixedCostPerReq, Double fixedCostPerHour, Double operationalHourCost, Double nonOperationalHourCost, Double weekendHourCost,
			Double holidayHourCost) {
		this.fixedCostPerReq = fixedCostPerReq;
		this.fixedCostPerHour = fixedCostPerHour;
		this.operationalHourCost = operationalHourCost;
		this.nonOperationalHourCost = nonOperationalHourCost;
		this.weekendHourCost = weekendHourCost;
		this.holidayHourCost = holidayHourCost;
	}

	public Double getFixedCostPerReq() {
		return fixedCostPerReq;
	}

	public Double getFixedCostPerHour() {
		return fixedCostPerHour;
	}

	public Double getOperationalHourCost() {
		return operationalHourCost;
	}

	public Double getNonOperationalHourCost() {
		return nonOperationalHourCost;
	}

	public Double getWeekendHourCost() {
		return weekendHourCost;
	}

	public Double getHolidayHourCost() {
		return holidayHourCost;
	}
}
