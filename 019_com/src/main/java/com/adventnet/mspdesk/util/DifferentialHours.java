package com.adventnet.mspdesk.util;

/**
 * Time spent on a work log split by the kind of hours it fell in (operational, non-operational,
 * weekend, holiday), in milliseconds each, for differential pricing.
 */
public class DifferentialHours {

	private Long operationalHours;
	private Long nonOperationalHours;
	private Long weekendHours;
	private Long holidayHours;

	public DifferentialHours(Long operationalHours, Long nonOperationalHours, Long weekendHours, Long holidayHours) {
		this.operationalHours = operationalHours;
		this.nonOperationalHours = nonOperationalHours;
		this.weekendHours = weekendHours;
		this.holidayHours = holidayHours;
	}

	public Long getOperationalHoursInMilliSeconds() {
		return operationalHours;
	}

	public Long getNonOperationalHoursInMilliSeconds() {
		return nonOperationalHours;
	}

	public Long getWeekendHoursInMilliSeconds() {
		return weekendHours;
	}

	public Long getHolidayHoursInMilliSeconds() {
		return holidayHours;
	}
}
