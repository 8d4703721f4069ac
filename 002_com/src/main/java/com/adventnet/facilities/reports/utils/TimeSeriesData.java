/*
 * Pairs a date with a long value, both set by the constructor.
 */
package com.adventnet.facilities.reports.utils;

import java.util.Date;

public class TimeSeriesData
{
	public Date DATE=null;
	public long VALUE=0;

	public TimeSeriesData(Date dt,long value)
	{
		DATE=dt;
		VALUE=value;
	}
}
