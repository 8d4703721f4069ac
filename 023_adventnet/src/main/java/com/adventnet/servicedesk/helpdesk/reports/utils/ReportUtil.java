/*
 * Turns a report's time selection into a Hashtable holding fromTime and toTime as millisecond
 * Longs, plus perStr, a display string for the period. A named period goes through
 * DateTime.determine_From_To_Times. Otherwise two date strings set the bounds.
 */
package com.adventnet.servicedesk.helpdesk.reports.utils;

import com.adventnet.servicedesk.common.DateTime;

import java.util.Hashtable;
import java.util.Properties;

public class ReportUtil {
	
	private static ReportUtil repUtil = null;
	
	private ReportUtil(){}
	
	public static ReportUtil getInstance(){
		if(repUtil == null){
			repUtil = new ReportUtil();
		}
		return repUtil;
	}

	/**
	 * perStr always starts with "-". Next comes the period name, such as "This Week" for tP
	 * "this_week" or "Custom Period" for explicit dates. It ends with both bounds, formatted
	 * yyyy-MM-dd HH:mm, in parentheses.
	 */
	public Hashtable getTimeDetails(String tP, String d1, String d2) throws Exception{
		Properties prts = new Properties();
		prts.setProperty("today", "Today");
		prts.setProperty("this_week", "This Week");
		prts.setProperty("last_week", "Last Week");
		prts.setProperty("this_month", "This Month");
		prts.setProperty("ever_opened", "Ever Opened");
		
		Hashtable timeHash = new Hashtable();
		Long fromTime = null;
		Long toTime = null;
		String perStr = "-";
		if(tP != null){
			System.out.println("time period is not null...");
			System.out.println("timePeriod : "+tP);
			Hashtable from_to_times = DateTime.determine_From_To_Times(tP);
			fromTime = (Long) from_to_times.get("date1");
			toTime = (Long) from_to_times.get("date2");
			perStr = perStr + prts.getProperty(tP);
		}else{
			System.out.println("time period is null");
			//determine From and To from d1 and d2
			String date1_Time = d1 + " 00:00";
			String date2_Time = d2 + " 23:59";
			System.out.println("date1_Time : "+date1_Time);
			System.out.println("date2_Time : "+date2_Time);
			fromTime = new Long(DateTime.dateInLong(date1_Time,"yyyy-MM-dd HH:mm"));
			toTime = new Long(DateTime.dateInLong(date2_Time,"yyyy-MM-dd HH:mm"));
			
			perStr = perStr + "Custom Period";
		}
		perStr = perStr + " ("+DateTime.longdateToString(fromTime.longValue(),"yyyy-MM-dd HH:mm")+" to "+DateTime.longdateToString(toTime.longValue(),"yyyy-MM-dd HH:mm")+")";
		System.out.println("fromTime : "+fromTime);
		System.out.println("toTime : "+toTime);
		System.out.println("perStr : "+perStr);
		
		timeHash.put("fromTime",fromTime);
		timeHash.put("toTime",toTime);
		timeHash.put("perStr",perStr);
		
		return timeHash;
				
	}
}
