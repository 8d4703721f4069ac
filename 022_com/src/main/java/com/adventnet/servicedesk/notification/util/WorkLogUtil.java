/*
 * Measures business time for service-desk requests: how much of an interval falls inside a
 * department's operating hours on working days, and moves timestamps onto or back through those
 * hours. Operating hours arrive as a map from ServiceDeskUtil.getOperData, read here through keys
 * startTime_N, endTime_N and opearationtime_N (N being Calendar.DAY_OF_WEEK, 1 = Sunday), weekday
 * names, TimeZone, is24Hrs and isOverrideOH. getTimeSpentOnReq drives the main path:
 * getWorkingHoursDiff walks the interval day by day, asking isWorkingDay and checkForWorkingDay
 * about holidays and enabled weekdays, and getTotalOnHoldTime subtracts on-hold spans measured the
 * same way. Day boundaries are built as "yyyy-MM-dd HH:mm:ss" strings and turned into epoch millis
 * with DateTime.dateInLong in the department zone.
 */
package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkLogUtil {

	/**
	 * The one shared instance, created lazily by getInstance; getUpdatedTime reaches the helpers
	 * through this field, which is set before any instance method can run.
	 */
	private static WorkLogUtil workLogUtil = null;
	private static DBUtilities dbUtils = null;
	private ServiceDeskUtil sdUtil = null;
	private PersistenceRemote persistenceRemote = null;
	private static Logger logger = Logger.getLogger(WorkLogUtil.class.getName());
	
	/**
	 * Default hours strings; every method below reads the day's hours from the operational-hours
	 * map into locals of the same names, which hide these fields.
	 */
	private static String startTime = "09:00:00";
	private static String endTime = "18:00:00";
	/**
	 * Class-wide flag that several methods overwrite from the map's is24Hrs entry, so it holds
	 * whatever the most recent call stored, across all threads.
	 */
	private static boolean is24Hrs = false;

	/**
	 * Private so that instances come only from getInstance; it caches the database, service-desk
	 * and persistence helpers that the queries below use.
	 */
	private WorkLogUtil() throws Exception {

		dbUtils = DBUtilities.getInstance();
		sdUtil = ServiceDeskUtil.getInstance();
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();

	}

	/**
	 * Synchronized so that two threads calling it at the same time cannot build two instances.
	 */
	public static synchronized WorkLogUtil getInstance() throws Exception {

		if (workLogUtil == null) {
			workLogUtil = new WorkLogUtil();
		}
		return workLogUtil;

	}
	
	public long getTotalOnHoldTime(Long woID,Long departmentID,HashMap operHours) throws Exception {
					

		// Running total in milliseconds of on-hold time that overlaps operating hours; stays 0
		// when woID is null or no hold rows exist.
		long cum = 0;
		if(woID != null) {
			
			// Fetches every RequestOnHold row for this work order, one row per hold span with
			// STARTTIME and ENDTIME in epoch millis.
			DataObject reqHoldDO = persistenceRemote.get("RequestOnHold", new Criteria(Column.getColumn("RequestOnHold", "WORKORDERID"), woID, QueryConstants.EQUAL));
			logger.log(Level.FINE," reqHoldDO : {0} "  , reqHoldDO);
			if(reqHoldDO.containsTable("RequestOnHold")) {
				Iterator it = reqHoldDO.getRows("RequestOnHold");
				while(it.hasNext()) {
					Row row = (Row)it.next();
					// The casts unbox directly, so a row with a null STARTTIME or ENDTIME throws
					// NullPointerException here.
					long start = (Long)row.get("STARTTIME");
					long end = (Long)row.get("ENDTIME");
					logger.log(Level.INFO," start : {0} "  , start);
					logger.log(Level.INFO," start in date : {0} " , DateTime.longdateToString(new Long(start),"yyyy-MM-dd HH:mm:ss"));
					logger.log(Level.INFO," end : {0} " , end);
					logger.log(Level.INFO," end in date : {0} " , DateTime.longdateToString(new Long(end),"yyyy-MM-dd HH:mm:ss"));
					// Rows whose end is not after their start add nothing; the rest are measured
					// with the same operating-hours map as the request, so holds outside working
					// hours do not count.
					if(end > start) {
						long wokringHrsDiff = getWorkingHoursDiff(start,end, operHours,departmentID);		
						logger.log(Level.INFO,"wokringHrsDiff ::: "+ getDisplayTime(wokringHrsDiff));
						if(wokringHrsDiff >0){
							cum = cum + wokringHrsDiff;	
						}
					}
				}
			}	
			logger.log(Level.INFO," diff from hold opearation  (cum): {0} " , cum);
			logger.log(Level.INFO," diff from hold opearation  (cum): {0} " , getDisplayTime(cum));
		}
		return cum;
	}

  /**
   * Returns the working time between creation and completion, minus working time spent on hold,
   * clamped at zero and rounded down to whole seconds; 0 when completedTime is not after
   * createdTime.
   */
  public long getTimeSpentOnReq(long createdTime, long completedTime, Long woID,Long departmentID)
      throws Exception {
    logger.log(Level.INFO, " completedTime : " + completedTime);
    logger.log(Level.INFO, " createdTime : " + createdTime);
    long timeSpent = 0;
    long diff = 0;
    long cum = 0;
    HashMap operHours = new HashMap();
    // With no department the map stays empty, so no time zone, hours or override flag are set in
    // it.
    if (departmentID != null && !"null".equals(departmentID)) {
      operHours = sdUtil.getOperData(departmentID);
    }
    is24Hrs = Boolean.TRUE.equals(operHours.get("is24Hrs"));

    boolean ovrrideOH = false;

    if (completedTime > createdTime) {
    	
    	Criteria crit1 = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
    	// The work order's SLA decides whether operating hours apply at all; with no SLAID the
    	// override flag stays false.
    	Integer slaID = (Integer) DBUtilities.getInstance().getResultObject("WorkOrder", crit1, "SLAID");
			
			if (slaID != null) {
				Criteria crit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaID, QueryConstants.EQUAL);
				ovrrideOH = (Boolean) DBUtilities.getInstance().getResultObject("SLADefinition", crit, "OVERRIDEOH");
				logger.log(Level.INFO,"ovrrideOH :::::: "+ ovrrideOH);
			}	
			// Stored in the same map that getWorkingHoursDiff and getTotalOnHoldTime read, so both
			// the main interval and the hold spans honour the SLA override.
			operHours.put("isOverrideOH", ovrrideOH);
			diff = getWorkingHoursDiff(createdTime, completedTime, operHours,departmentID);
			if (diff <= 0) {
				timeSpent = 0;
			} else {
				
				logger.log(Level.INFO," diff from operational days : {0} ", diff);
				logger.log(Level.INFO,"diff ::: "+ getDisplayTime(diff));
				// Example: 14 hours of working time with 3 hours on hold gives 11 hours; if holds
				// exceed the main interval the result is clamped to 0.
				cum = getTotalOnHoldTime(woID, departmentID, operHours);
				timeSpent = diff - cum;
				if (timeSpent < 0) 
					timeSpent = 0;
				
				logger.log(Level.INFO," timeSpent (diff-cum): {0} ", timeSpent);
				logger.log(Level.INFO,"timeSpent ::: "+ getDisplayTime(timeSpent));
			}
		}
		// Drops the sub-second part of the duration, e.g. 3,600,123 ms becomes 3,600,000 ms.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeSpent);
		cal.clear(Calendar.MILLISECOND);
		timeSpent = cal.getTimeInMillis();
		logger.log(Level.INFO," timeSpent : {0} ", timeSpent);
		return timeSpent;
	}

	/**
	 * True only when givenTime falls on a working day and between that weekday's start and end
	 * times inclusive, both read in the department's time zone.
	 */
	public boolean checkOperationalTime(long givenTime,Long departmentID)throws Exception {
		
		
		TimeZone timeZone=null;
		HashMap operHours = new HashMap();
		if(departmentID != null && !"null".equals(departmentID)){
			operHours=sdUtil.getOperData(departmentID);
		}	
		is24Hrs = Boolean.TRUE.equals(operHours.get("is24Hrs"));
		timeZone=(TimeZone)operHours.get("TimeZone");
		Calendar cl=null;
		if(timeZone!=null){	
			cl = Calendar.getInstance(timeZone,Locale.US);
		}	
		else{
			cl = Calendar.getInstance(Locale.US);
		}	
		cl.setTimeInMillis(givenTime);
		
		int year = cl.get(Calendar.YEAR);
		int month = cl.get(Calendar.MONTH) + 1;
		int day = cl.get(Calendar.DAY_OF_MONTH);
		int dayOfWeek = cl.get(Calendar.DAY_OF_WEEK);
		// Checks holidays and the enabled-weekday flag for the calendar date of givenTime as seen
		// in the department zone.
		boolean isWorkingDay = isWorkingDay(cl,departmentID);		
				
		
		// Hours are chosen per weekday, so different days can have different opening and closing
		// times.
		String startTime=(String) operHours.get("startTime_"+dayOfWeek);
		String endTime=(String) operHours.get("endTime_"+dayOfWeek);
		

		if(!isWorkingDay){
			return false;
		}	
		
		String dayStart = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ startTime;
		String dayEnd = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ endTime;
		long dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);
		long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);
		
		
		if (dayStartTime <= givenTime && givenTime <= dayClosureTime)
		{
			return true;
			
		}
		else
		{
			return false;
		}
		
	}

	/**
	 * Reads the date fields in the calendar's own time zone, so the same instant can fall on
	 * different dates for calendars in different zones.
	 */
	public boolean isWorkingDay(Calendar c,Long departmentID) throws Exception {
		
		
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		

		return checkForWorkingDay(year,month,day,departmentID);
	}
	
	/**
	 * A date is a working day when no holiday is defined for it in the department and its weekday
	 * is enabled in the operational-hours map; month is 1-based here.
	 */
	public boolean checkForWorkingDay(int year, int month, int day,Long departmentID) throws Exception{
		
		String monthStr=null;
		switch (month)
		{
			case 1: monthStr = "Jan";
					break;
			case 2: monthStr = "Feb";
					break;
			case 3: monthStr = "Mar";
					break;
			case 4: monthStr = "Apr";
					break;
			case 5: monthStr = "May";
					break;
			case 6: monthStr = "Jun";
					break;
			case 7: monthStr = "Jul";
					break;
			case 8: monthStr = "Aug";
					break;
			case 9: monthStr = "Sep";
					break;
			case 10: monthStr = "Oct";
					 break;
			case 11: monthStr = "Nov";
					 break;
			case 12: monthStr = "Dec";
					 break;
		}
		
		// Builds the holiday date as "day Mon year"; e.g. day 5 of month 3 gives "5 Mar <year>"
		// and the padded form below gives "05 Mar <year>".
		String nextDay = day + " " + monthStr + " " + year;
		String strDay = day+"";
		if((strDay).length()==1)
		{	    		
    		strDay = "0"+strDay;
    	}
    	// holiday dates may be stored with or without a leading zero on the day, so both forms are matched
    	logger.log(Level.INFO,"strDay is : "+strDay);
    	String nextDay1 = strDay + " " + monthStr + " " + year;
    	logger.log(Level.INFO,"nextDay is : "+nextDay);
    	logger.log(Level.INFO,"nextDay1 is : "+nextDay1);
    	Criteria c3 = new Criteria(Column.getColumn("HolidayDefinition", "HDDATE"), nextDay, QueryConstants.EQUAL);
    	Criteria c3_1 = new Criteria(Column.getColumn("HolidayDefinition", "HDDATE"), nextDay1, QueryConstants.EQUAL);
    	c3 = c3.or(c3_1);
    	// The OR of the two date forms is then limited to holidays of this department.
    	c3 = c3.and(new Criteria(Column.getColumn("HolidayDefinition", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL) );
		logger.log(Level.INFO,"crt c3 is : "+c3);
		String desc = null;
		DataObject holidayDO = sdUtil.getHolidayDO(departmentID);
		// A non-null description means a matching holiday row exists in the department's holiday
		// data.
		desc = (String) holidayDO.getValue("HolidayDefinition", "DESCRIPTION", c3);
		String dayOfWeek = null;
		
		HashMap operHours=sdUtil.getOperData(departmentID);
		
		TimeZone timeZone=(TimeZone) operHours.get("TimeZone");
		Calendar c=null;
		if(timeZone!=null){	
			c = Calendar.getInstance(timeZone,Locale.US);
		}	
		else{
			c = Calendar.getInstance(Locale.US);
		}	
		// Only the date is set; the time of day left from getInstance does not affect DAY_OF_WEEK.
		c.set(year, (month-1),day);

		int dayOfWeekInt = c.get(Calendar.DAY_OF_WEEK);
		// Turns the Calendar weekday into a name such as "MONDAY", which is the key of that
		// weekday's enabled flag in the operational-hours map.
		dayOfWeek=getDayForDayInt(dayOfWeekInt);
		logger.log(Level.FINEST," nextDay " + nextDay);
		logger.log(Level.FINEST," dayOfWeekInt " + dayOfWeekInt);
		logger.log(Level.FINEST," dayOfWeek " + dayOfWeek);

		// Unboxed directly, so the map must hold a Boolean for every weekday name.
		boolean temp = (Boolean) operHours.get(dayOfWeek);
		logger.log(Level.FINEST," nextDay " + nextDay);
		logger.log(Level.FINEST," dayOfWeekInt " + dayOfWeekInt);
		logger.log(Level.FINEST," dayOfWeek " + dayOfWeek);
		logger.log(Level.FINEST," desc " + desc);
		logger.log(Level.FINEST," temp " + temp);
			
		if (desc == null && temp)
		{
				return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Snaps a time to an operating-hours boundary; "start" moves forward to the next working day
	 * and "end" moves back to the previous one, and any other value of time yields 0.
	 */
	public long serviceDeskTime(String time,long timeInLong,Long departmentID) throws Exception
	{
		long newTime = 0;
		if(time.equals("start"))
		{
			newTime = getNextWorkingDay(timeInLong,departmentID);
		}
		else if(time.equals("end"))
		{
			newTime = getPreviousWorkingDay(timeInLong,departmentID);
		}
		
		HashMap operHours = new HashMap();
		operHours = sdUtil.getOperData(departmentID);
		// Unboxed directly, so the department's map must contain is24Hrs.
		is24Hrs = (Boolean)operHours.get("is24Hrs");
		
		TimeZone timeZone=(TimeZone)operHours.get("TimeZone");
		Calendar c=null;
		if(timeZone!=null){	
			c = Calendar.getInstance(timeZone,Locale.US);
		}	
		else{
			c = Calendar.getInstance(Locale.US);
		}	
		// newTime keeps the time of day of the input and only the date may have moved, so the
		// boundaries below belong to the chosen working day.
		c.setTimeInMillis(newTime);
		
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
				
		
		// These are locals, so the hours read here belong to this call only.
		String startTime=(String) operHours.get("startTime_"+dayOfWeek);
		String endTime=(String) operHours.get("endTime_"+dayOfWeek);
		
		String dayStart = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ startTime;
		String dayEnd = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ endTime;
		logger.log(Level.INFO," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");		
		logger.log(Level.INFO," dayStart " + dayStart);
		logger.log(Level.INFO," dayEnd " + dayEnd);
		logger.log(Level.INFO," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");	
		long dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);
		long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);
		
		logger.log(Level.INFO," dayStartTime " + dayStartTime);
		logger.log(Level.INFO," dayClosureTime " + dayClosureTime);
		
		// Compares the original timeInLong, not newTime. Example with hours 09:00 to 18:00:
		// "start" at 07:00 on a working day returns 09:00 that day, while "start" at 10:00 returns
		// 18:00 that day.
		if(time.equals("start") && timeInLong <= dayStartTime  )
		{
			return dayStartTime;
		}
		else if(time.equals("start") && timeInLong > dayStartTime  )
		{
			return dayClosureTime;
		}
		else if(time.equals("end") && timeInLong >= dayClosureTime)
		{
			return dayClosureTime;
		}
		else if(time.equals("end") && timeInLong < dayClosureTime)
		{
			return dayStartTime;
		}
		return 0;
	}
	
	// moves forward day by day from the given time until a working day is reached
	
	public long getNextWorkingDay(long timeInLong,Long departmentID) throws Exception
	{
		// Steps one calendar day at a time while keeping the time of day; the loop ends only when
		// a working day is found, so at least one weekday must be enabled and not covered by
		// holidays.
		TimeZone timeZone = sdUtil.getTimeZone(departmentID);
		Calendar c=null;
		if(timeZone!=null){	
			c = Calendar.getInstance(timeZone,Locale.US);
		}	
		else{
			c = Calendar.getInstance(Locale.US);
		}	
		c.setTimeInMillis(timeInLong);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// The weekday value read here is discarded.
		c.get(Calendar.DAY_OF_WEEK);
		boolean isWorkingDay = isWorkingDay(c,departmentID);
		
		logger.log(Level.INFO," year :: "+year+ " || month :: "+month+ " || day :: "+day+" || isWorkingDay :: " + isWorkingDay);
		while(!isWorkingDay)
		{
			c.add(Calendar.DATE,1);
			isWorkingDay = isWorkingDay(c,departmentID);
			logger.log(Level.INFO," -------> isWorkingDay " + isWorkingDay);
			// year, month and day still hold the starting date, so this log does not show the date
			// being tested.
			logger.log(Level.INFO," year " + year +"\n month " + month +"\n day " + day);		
		}
		
		return c.getTimeInMillis();
	}
	
	// moves backward day by day from the given time until a working day is reached
	
	public long getPreviousWorkingDay(long timeInLong,Long departmentID) throws Exception
	{
		// Mirror of getNextWorkingDay that steps backward; it also needs at least one reachable
		// working day to end.
		TimeZone timeZone = sdUtil.getTimeZone(departmentID);
		Calendar c=null;
		if(timeZone!=null){	
			c = Calendar.getInstance(timeZone,Locale.US);
		}	
		else{
			c = Calendar.getInstance(Locale.US);
		}	
		c.setTimeInMillis(timeInLong);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.get(Calendar.DAY_OF_WEEK);
		boolean isWorkingDay = isWorkingDay(c,departmentID);
		
		logger.log(Level.INFO," year :: "+year+ " || month :: "+month+ " || day :: "+day+" || isWorkingDay :: " + isWorkingDay);
		while(!isWorkingDay)
		{
			c.add(Calendar.DATE,-1);
			isWorkingDay = isWorkingDay(c,departmentID);
			logger.log(Level.INFO," -------> isWorkingDay " + isWorkingDay);
			logger.log(Level.INFO," year " + year +"\n month " + month +"\n day " + day);		
		}
		
		return c.getTimeInMillis();
	}


	/**
	 * Pads a number string to two characters for the date strings: "7" becomes "07", "" becomes
	 * "00", and longer strings pass through unchanged.
	 */
	private String checkForSize(String str)
	{
		if(str.length() == 0)
		{
			str = "00";
		}
		else if(str.length() == 1)
		{
			str = "0"+str;
		}

		return str;
	}
	
	
	/**
	 * To calculate hrs diff between two days excluding holidays,weekends
	 * @param start
	 * @param end
	 * @param operHours
	 * @param departmentID
	 * @return
	 * @throws Exception
	 */
	
	public long getWorkingHoursDiff(long start,long end,HashMap operHours,Long departmentID) throws Exception {

		// Swapping first makes the result independent of argument order.
		long diff = 0;
		if (start > end) {
			long tmp = start;
			start = end;
			end = tmp;
		}
		
		is24Hrs = Boolean.TRUE.equals(operHours.get("is24Hrs"));
		TimeZone timeZone=(TimeZone)operHours.get("TimeZone");
		boolean isOverrideOH = false;
		if(operHours.get("isOverrideOH") != null){
			isOverrideOH = (Boolean) operHours.get("isOverrideOH");
		}	
		
		// When the SLA overrides operating hours the plain elapsed time is returned, with no
		// holiday or weekday checks.
		if(isOverrideOH){
			diff = end - start;
			return diff;
		}
		
		Calendar c1=null;
		Calendar c2=null;
		if(timeZone!=null){	
			c1 = Calendar.getInstance(timeZone, Locale.US);
			c2 = Calendar.getInstance(timeZone, Locale.US);
		}	
		else{
			c1 = Calendar.getInstance(Locale.US);
			c2 = Calendar.getInstance(Locale.US);
		}	
		c1.setTimeInMillis(start);
		int year1 = c1.get(Calendar.YEAR);
		int month1 = c1.get(Calendar.MONTH) + 1;
		int day1 = c1.get(Calendar.DAY_OF_MONTH);
		int dayOfWeek1 = c1.get(Calendar.DAY_OF_WEEK);
		c2.setTimeInMillis(end);
		int year2 = c2.get(Calendar.YEAR);
		int month2 = c2.get(Calendar.MONTH) + 1;
		int day2 = c2.get(Calendar.DAY_OF_MONTH);
		int dayOfWeek2 = c2.get(Calendar.DAY_OF_WEEK);
		// Hours are looked up separately for the first and last day's weekdays because each
		// weekday can have its own hours.
		String startTime1=(String) operHours.get("startTime_"+dayOfWeek1);
		String endTime1=(String) operHours.get("endTime_"+dayOfWeek1);
		String startTime2=(String) operHours.get("startTime_"+dayOfWeek2);
		String endTime2=(String) operHours.get("endTime_"+dayOfWeek2);
		long operTimeL=0;
		
		boolean isWorkingDay=isWorkingDay(c1,departmentID);
		
		// Same-day case; e.g. hours 09:00 to 18:00, start 08:00, end 12:00 falls in the second
		// branch and gives 12:00 - 09:00 = 3 hours.
		if (day1 == day2 && month1 == month2 && year1 == year2) {			
			
			if(isWorkingDay){
				String dayStart = year1 + "-" + checkForSize(Integer.toString(month1))+ "-" + checkForSize(Integer.toString(day1)) + " "+ startTime1;
				long dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);	
				String dayEnd = year1 + "-" + checkForSize(Integer.toString(month1))+ "-" + checkForSize(Integer.toString(day1)) + " "+ endTime1;
				long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);		
				if (start >= dayStartTime && end < dayClosureTime) {
					diff = end - start;
				}
				else if(start < dayStartTime && end < dayClosureTime){
					diff=end-dayStartTime;
				}
				else if(start < dayStartTime && end >= dayClosureTime){
					// Whole day covered, so the stored per-weekday operational time is used
					// instead of closure minus start.
					operTimeL = (Long) operHours.get("opearationtime_"+dayOfWeek1);
					diff = operTimeL;
				}
				else if(start >= dayStartTime && end>=dayClosureTime){
					diff=dayClosureTime-start;
				}
				// Spans entirely before opening or entirely after closing produce negative
				// differences in the branches above, so they are clamped to 0 here.
				diff =(diff <= 0 )? 0 :diff;
				return diff;
			}
			else{
				return diff;
			}
		} else {
			// Multi-day case, split into first day, full days in between and last day. Example
			// with hours 09:00 to 18:00 (9 hours) and no holidays: start Monday 15:00, end
			// Wednesday 11:00 gives 3 + 9 + 2 = 14 hours.
			String dayStart = year1 + "-" + checkForSize(Integer.toString(month1))+ "-" + checkForSize(Integer.toString(day1)) + " "+ startTime1;
			long dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);	
			String dayEnd = year1 + "-" + checkForSize(Integer.toString(month1))+ "-" + checkForSize(Integer.toString(day1)) + " "+ endTime1;
			long dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);		
			
			isWorkingDay = isWorkingDay(c1,departmentID);
			
			if (isWorkingDay) {
				
				// First day: a start before opening counts the whole operational time, a start
				// within hours counts up to closure, and a start after closure counts nothing; a
				// non-working first day adds 0.
				if (start < dayStartTime) {
					operTimeL = (Long) operHours.get("opearationtime_"+dayOfWeek1);
					diff = operTimeL;
				} 
				else if (start >= dayStartTime && start < dayClosureTime) {
					diff =dayClosureTime - start;
				} 
				else if (start >= dayClosureTime) {
					diff = 0;
				}
			}
			// Advances c1 one day per pass; the end day itself is never added in this loop but
			// handled after it.
			while (year2 != year1 || month2 != month1 || day2 != day1) {
				c1.add(Calendar.DATE, 1);

				year1 = c1.get(Calendar.YEAR);
				month1 = c1.get(Calendar.MONTH) + 1;
				day1 = c1.get(Calendar.DAY_OF_MONTH);
				dayOfWeek1 = c1.get(Calendar.DAY_OF_WEEK);
				isWorkingDay = isWorkingDay(c1,departmentID);

				// Skips consecutive non-working days but stops on the end date so the outer loop's
				// condition can end the walk.
				while (!isWorkingDay && !(year2 == year1 && month2 == month1 && day2 == day1)) {
					c1.add(Calendar.DATE, 1);

					year1 = c1.get(Calendar.YEAR);
					month1 = c1.get(Calendar.MONTH) + 1;
					day1 = c1.get(Calendar.DAY_OF_MONTH);
					dayOfWeek1 = c1.get(Calendar.DAY_OF_WEEK);
					isWorkingDay = checkForWorkingDay(year1,month1,day1,departmentID);
				}
				// Reaching the end date here means every day between was skipped or counted, so
				// continue lets the outer condition end the loop.
				if (year2 == year1 && month2 == month1 && day2 == day1) {
					continue;
				} else {
					operTimeL = (Long) operHours.get("opearationtime_"+dayOfWeek1);
					diff = diff + operTimeL;
				}

			}
			// Last day: an end before opening adds nothing, an end within hours adds time since
			// opening, and an end at or after closure adds the full operational time.
			isWorkingDay=checkForWorkingDay(year2, month2, day2,departmentID);
			if(isWorkingDay){
				dayStart = year2 + "-" + checkForSize(Integer.toString(month2))+ "-" + checkForSize(Integer.toString(day2)) + " "+ startTime2;
				dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);	
				dayEnd = year2 + "-" + checkForSize(Integer.toString(month2))+ "-" + checkForSize(Integer.toString(day2)) + " "+ endTime2;
				dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);	
				if (end < dayStartTime) {
					diff += 0;
				}
				else if(end >= dayStartTime && end < dayClosureTime){
					diff+=end - dayStartTime;	
				}
				else if(end >= dayClosureTime){
					operTimeL = (Long) operHours.get("opearationtime_"+dayOfWeek2);
					diff = diff+ operTimeL;
				}
			}
			return diff;
		}
	
	}
  
  /**
   * To get the due by time shifted so that it falls within operational hours of working days
   * @param dueByTime_Old
   * @param dueByTime
   * @param departmentID
   * @param operHours
   * @return
   * @throws Exception
   */

  public Long getUpdatedTime(Long dueByTime_Old, Long dueByTime, Long departmentID,
      HashMap operHours) throws Exception {


    // Null, -1 and 0 act as "no due time" and come back unchanged.
    if (dueByTime_Old == null || dueByTime_Old.longValue() == -1L
        || dueByTime_Old.longValue() == 0L) {
      return dueByTime_Old;
    }

    boolean isOverrideOH = false;
    if (operHours.get("isOverrideOH") != null) {
      isOverrideOH = (Boolean) operHours.get("isOverrideOH");
    }

    // With the override the new due time is kept as given, regardless of working days.
    if (isOverrideOH) {
      return dueByTime;
    }

    TimeZone timeZone = (TimeZone) operHours.get("TimeZone");
    GregorianCalendar cl = null;
    if (timeZone != null) {
      cl = (GregorianCalendar) Calendar.getInstance(timeZone, Locale.US);
    }
    else {
      cl = (GregorianCalendar) Calendar.getInstance(Locale.US);
    }
    cl.setTimeInMillis(dueByTime_Old);

    int year = cl.get(Calendar.YEAR);
    int month = cl.get(Calendar.MONTH) + 1;
    int day = cl.get(Calendar.DAY_OF_MONTH);
    int dayOfWeek = cl.get(Calendar.DAY_OF_WEEK);
    // The day of the old due time decides where the check starts; its closure time is the limit
    // that dueByTime must not pass.
    boolean isWorkingDay = workLogUtil.isWorkingDay(cl, departmentID);
    long dayStartTime = 0;

    String endTime = (String) operHours.get("endTime_" + dayOfWeek);


    String dayEnd = year + "-" + checkForSize(Integer.toString(month)) + "-"
        + checkForSize(Integer.toString(day)) + " " + endTime;
    long dayClosureTime = DateTime.dateInLong(dayEnd, "yyyy-MM-dd HH:mm:ss", timeZone);


    // On a non-working day the delta is forced to -1 ms, so the loop below runs at least once and
    // places the due time 1 ms after the next working day's opening.
    long deltaTime = -1 ;
    if(isWorkingDay){
    	deltaTime = dayClosureTime - dueByTime;
    }

	logger.log(Level.INFO, "dayClosureTime {0}", new Long(dayClosureTime));
    logger.log(Level.INFO, "deltaTime {0}", new Long(deltaTime));

    // DueByTime will have different value but deltaTime shld always be +ve
    while (deltaTime < 0) {

      // Each pass moves to the next working day and carries the overflow past the previous closure
      // into it. Example with hours 09:00 to 18:00: dueByTime of 20:00 gives delta -2 hours, the
      // next working day gives 09:00 + 2 hours = 11:00, delta becomes 7 hours and the loop ends.
      cl.add(Calendar.DATE, +1);

      year = cl.get(Calendar.YEAR);
      month = cl.get(Calendar.MONTH) + 1;
      day = cl.get(Calendar.DAY_OF_MONTH);
      dayOfWeek = cl.get(Calendar.DAY_OF_WEEK);

      isWorkingDay = workLogUtil.isWorkingDay(cl, departmentID);
      logger.log(Level.FINE, " year " + year + "\n month " + month + "\n day " + day);
      logger.log(Level.FINE, " isWorkingDay " + isWorkingDay);

      // Like getNextWorkingDay, this inner loop needs a reachable working day to end.
      while (!isWorkingDay) {
        cl.add(Calendar.DATE, +1);

        year = cl.get(Calendar.YEAR);
        month = cl.get(Calendar.MONTH) + 1;
        day = cl.get(Calendar.DAY_OF_MONTH);
        dayOfWeek = cl.get(Calendar.DAY_OF_WEEK);

        isWorkingDay = workLogUtil.isWorkingDay(cl, departmentID);
        logger.log(Level.FINE, " year " + year + "\n month " + month + "\n day " + day);
        logger.log(Level.FINE, " isWorkingDay " + isWorkingDay);
      }

      // startTime is local to this pass, while endTime below is the local declared above.
      String startTime = (String) operHours.get("startTime_" + dayOfWeek);
      endTime = (String) operHours.get("endTime_" + dayOfWeek);


      // These date strings are built without checkForSize, unlike the rest of the class.
      String dayStart = year + "-" + month + "-" + day + " " + startTime;
      dayEnd = year + "-" + month + "-" + day + " " + endTime;
      logger.log(Level.INFO, "dayStart before calculating " + dayStart);
      logger.log(Level.INFO, "dayEnd before calculating " + dayEnd);

      // The carried amount is -deltaTime, the time by which the previous due time passed that
      // day's closure.
      dayStartTime = DateTime.dateInLong(dayStart, "yyyy-MM-dd HH:mm:ss", timeZone);
      dayClosureTime = DateTime.dateInLong(dayEnd, "yyyy-MM-dd HH:mm:ss", timeZone);

      // deltaTime from prev duebytime
      dueByTime = dayStartTime + (-deltaTime);

      // new deltatime
      deltaTime = dayClosureTime - dueByTime;

      logger
          .log(Level.FINE, " DayStartTime " + dayStartTime + "\n DayClosureTime "
              + dayClosureTime + "\n DueByTime " + dueByTime + "\n DeltaTime " + deltaTime);
    }


    return dueByTime;
  }

	/**
	 * Returns the opening and closing instants for the weekday of createdTime, their difference as
	 * dayOperationalTime, and the zone used; it does not check holidays or whether the weekday is
	 * enabled.
	 */
	public HashMap getDayOperationalDetails(TimeZone timeZone,long createdTime,Long departmentID) throws Exception{
		
		GregorianCalendar c1=null;
		if(timeZone!=null){	
			// Uses the zone passed in rather than the one in the department map, while the hours
			// strings still come from that map.
			c1 = (GregorianCalendar) Calendar.getInstance(timeZone,Locale.US);
		}	
		else{
			c1 = (GregorianCalendar) Calendar.getInstance(Locale.US);
		}	
		c1.setTimeInMillis(createdTime);
		int dayOfWeek = c1.get(Calendar.DAY_OF_WEEK);
		
		long dayStartTime =0;
		long dayClosureTime =0;
		
		HashMap operHours = new HashMap();
		operHours = sdUtil.getOperData(departmentID);
		is24Hrs = (Boolean)operHours.get("is24Hrs");
		
		int year = c1.get(Calendar.YEAR);
		int month = c1.get(Calendar.MONTH) + 1;
		int day = c1.get(Calendar.DAY_OF_MONTH);
		
		
		String startTime = (String)operHours.get("startTime_"+ dayOfWeek);
		String endTime = (String)operHours.get("endTime_"+ dayOfWeek);
		
		String dayStart = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ startTime;
		String dayEnd = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ endTime;
		dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);
		dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);
		

		logger.log(Level.INFO," 2 dayClosureTime--->{0}", dayClosureTime);
		HashMap resultMap = new HashMap();
		
		resultMap.put("dayStartTime", dayStartTime);
		resultMap.put("dayClosureTime", dayClosureTime);
		resultMap.put("dayOperationalTime", (dayClosureTime-dayStartTime));
		resultMap.put("timeZone", timeZone);		
		
	
	return resultMap;
}
  
  /**
   * Formats a duration for logs; e.g. 5,400,000 ms gives 90 minutes, which the loop splits into
   * "1hrs30mins". Seconds are dropped and anything under a minute gives "".
   */
  private String getDisplayTime(long time) {

    String timeStr;
    long sec = time / 1000;
    long min = sec / 60;
    long hrTime = 0L;

    while (min >= 60) {
      min = min - 60;
      hrTime = hrTime + 1;
    }

    timeStr = "";
    if (hrTime > 0) {
      timeStr = timeStr + hrTime + "hrs";
    }
    if (min > 0) {
      timeStr = timeStr + min + "mins";
    }

    return timeStr;
  }
  
  /**
   * to get operational time based on given currenttime & number of milliseconds
   * @param time
   * @param milliHrs
   * @param departmentID
   * @return
   */
  public long getOpearationalTime(long time,long milliHrs,Long departmentID){
	    
	    // Counts milliHrs of operating time backward from time and returns the instant where that
	    // count begins; it falls back to plain time minus milliHrs if nothing below replaces it or
	    // an exception occurs.
	    logger.log(Level.INFO,"current time "+ DateTime.longdateToString(time, "yyyy-MM-dd HH:mm:ss"));
		logger.log(Level.INFO,"milliHrs---->{0}",milliHrs);
		long time1=time-milliHrs;
		try{
			HashMap operHours = sdUtil.getOperData(departmentID);
			
			TimeZone timeZone=(TimeZone)operHours.get("TimeZone");
			long dayOperationalTime =0;
			long daydiff1=0;
	    	long diff1 = 0;
	    	boolean isWorkingDay;
			
	    	Calendar c1=null;
	    	if(timeZone!=null){	
	    		c1 = (GregorianCalendar)Calendar.getInstance(timeZone,Locale.US);
			}else{
				c1 = (GregorianCalendar)Calendar.getInstance(Locale.US);
			}	
			c1.setTimeInMillis(time);
			int year = c1.get(Calendar.YEAR);
			int month = c1.get(Calendar.MONTH) + 1;
			int day = c1.get(Calendar.DAY_OF_MONTH);
			int dayOfWeek = c1.get(Calendar.DAY_OF_WEEK);
			
			long dayStartTime =0;
			long dayClosureTime =0;
			String startTime=(String) operHours.get("startTime_"+dayOfWeek);
			String endTime=(String) operHours.get("endTime_"+dayOfWeek);
			
			String dayStart = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ startTime;
			String dayEnd = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ endTime;
			dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);
			dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);

	    	logger.log(Level.INFO,"day satrttime---->{0}",DateTime.longdateToString(dayStartTime, "yyyy-MM-dd HH:mm:ss"));
	    	logger.log(Level.INFO,"day satrttime---->{0}",DateTime.longdateToString(dayClosureTime, "yyyy-MM-dd HH:mm:ss"));
	    	dayOperationalTime = (Long) operHours.get("opearationtime_"+dayOfWeek);
	    	logger.log(Level.INFO,"dayOperationalTime ---->{0}",getDisplayTime(dayOperationalTime));
	    	
	    	isWorkingDay = isWorkingDay(c1,departmentID);
	    	
	    	 // Today's credit diff1: after closure, time is pulled back to closure and the credit
	    	 // is capped at a full day; before opening it is 0; within hours it is the time since
	    	 // opening.
	    	 if(isWorkingDay){

				 if(dayClosureTime<time){
					
					 time=dayClosureTime; 
					 diff1 = (milliHrs>dayOperationalTime) ? dayOperationalTime :milliHrs;
					
				}
			    else if(time<dayStartTime){
			    	diff1=0;
			    }else{
			    	diff1=time-dayStartTime;
			    }
			 }
	    	 logger.log(Level.INFO,"today diff1---->{0}",diff1);
	    	 logger.log(Level.INFO,"today diff1---->{0}",getDisplayTime(diff1));
			 // Enough time today; e.g. time 20:00 with 2 hours requested is pulled back to 18:00
			 // and the result is 16:00.
			 if(diff1>=milliHrs){
				 time1=time-milliHrs;
				
			 }else if(diff1<milliHrs){

				 // Walks back one day per pass, adding each working day's full operational time to
				 // diff1 until it reaches milliHrs; non-working days add nothing.
				 while(diff1>=0 && diff1<milliHrs){
					c1.add(Calendar.DATE,-1);	
					year = c1.get(Calendar.YEAR);
					month = c1.get(Calendar.MONTH) + 1;
					day = c1.get(Calendar.DAY_OF_MONTH);
					dayOfWeek = c1.get(Calendar.DAY_OF_WEEK);
					dayOperationalTime = (Long) operHours.get("opearationtime_"+dayOfWeek);
					isWorkingDay = isWorkingDay(c1,departmentID);
					
					startTime=(String) operHours.get("startTime_"+dayOfWeek);
					endTime=(String) operHours.get("endTime_"+dayOfWeek);
					dayStart = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ startTime;
					dayEnd = year + "-" + checkForSize(Integer.toString(month))+ "-" + checkForSize(Integer.toString(day)) + " "+ endTime;

					dayStartTime = DateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);
					dayClosureTime = DateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);
						    	logger.log(Level.INFO,"previous day satrttime---->{0}", DateTime.longdateToString(dayStartTime, "yyyy-MM-dd HH:mm:ss"));
					logger.log(Level.INFO,"previous day cloasure time---->{0}", DateTime.longdateToString(dayClosureTime, "yyyy-MM-dd HH:mm:ss"));
			
	    	if(isWorkingDay){
			       long temp=diff1+dayOperationalTime;
					logger.log(Level.INFO,"temp :::::::: "+temp);
					logger.log(Level.INFO,"temp :::::::: "+ getDisplayTime(temp));
			       if(temp>=milliHrs){
			    		// Example with hours 09:00 to 18:00: time Tuesday 11:00 and 5 hours
			    		// requested give 2 hours today; Monday brings temp to 11 hours, extraTime
			    		// 6 hours, daydiff1 3 hours, so the result is Monday 15:00.
			    		long extraTime=temp-milliHrs;
						 daydiff1=dayOperationalTime-extraTime;
						
						 if(daydiff1>0){
							  time1=dayClosureTime-daydiff1;
											
							  return time1;
						 }
						 

			       }else{
			    	   diff1=temp;
			       }
	    	} 
			}
			 
					
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	
		return time1;
	}
	
	
	/* Wraps a day-of-week value into the range 1..7. */
              public int checkDayOfWeek(int dayOfWeek){
            	  // Wraps only once, so 9 becomes 2, 0 becomes 7 and -1 becomes 6, but 15 becomes
            	  // 8.
            	  if(dayOfWeek > 7){
            		  dayOfWeek = dayOfWeek - 7;
            	  }
            	  else if(dayOfWeek <= 0){
            		  dayOfWeek = dayOfWeek + 7;
            	  }
                 return dayOfWeek;
              }
              
              /**
               * Maps Calendar.DAY_OF_WEEK values, 1 = Sunday through 7 = Saturday, to upper-case
               * names; any other value returns null.
               */
              public String getDayForDayInt(int dayOfWeekInt)
      		{
      			String dayOfWeek = null;
          		switch (dayOfWeekInt)
          		{
          			case 1: dayOfWeek =  "SUNDAY";
          					break;
          			case 2: dayOfWeek =  "MONDAY";
          					break;
          			case 3: dayOfWeek =  "TUESDAY";
          					break;
          			case 4: dayOfWeek =  "WEDNESDAY";
          					break;
          			case 5: dayOfWeek =  "THURSDAY";
          					break;
          			case 6: dayOfWeek =  "FRIDAY";
          					break;
          			case 7: dayOfWeek =  "SATURDAY";
          					break;
          		}	
          		return dayOfWeek;	
      		}
}
