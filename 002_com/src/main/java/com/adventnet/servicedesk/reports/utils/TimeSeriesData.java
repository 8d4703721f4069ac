package com.adventnet.servicedesk.reports.utils;

import java.util.Date;

/**
 * Holds one point: a date and its long value.
 */
class TimeSeriesData
{
	public Date DATE = null;
	public long VALUE = 0;
	
	public TimeSeriesData(Date dt,long value)
	{
		DATE = dt;
		VALUE = value;
	}
}
