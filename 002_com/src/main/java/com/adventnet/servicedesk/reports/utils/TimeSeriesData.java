/*
 * Holds one date paired with a long value, both set at construction.
 */
package com.adventnet.servicedesk.reports.utils;

import java.util.Date;

class TimeSeriesData
{
	public Date date = null;
	public long value = 0;
	
	public TimeSeriesData(Date dt,long value)
	{
		date = dt;
		this.value = value;
	}
}
