package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.setup.action.FDOperHoursDefAction;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil {
	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
	/**
	 * These hold the operating hours of the most recent getDueByTime call. getUpdatedTime reads
	 * them as they were left.
	 */
	private static Long startTimeHrs = new Long(0);
	private static Long startTimeMins = new Long(0);
	private static Long endTimeHrs = new Long(0);
	private static Long endTimeMins = new Long(0);
	private static boolean is24X7 = false;
	
	/**
	 * Returns the due-by time in epoch milliseconds. It returns 0 when the SLA data object is
	 * empty or has no SLADefinition, and when slaType is FR_SLA but the FR flag is off. The FR_
	 * fields replace the normal due-by fields for FR_SLA.
	 */
	public long getDueByTime(Long slaID, Long longCreatedTime, Long siteId, String slaType, DataObject slaDO) throws Exception
	{
		logger.log(Level.FINE,"Inside getDueByTime for SLA "+slaID);
		long createdTime = longCreatedTime.longValue();
		long dueByTime = 0;
		long dueByDelta = 0;
		Long dueByDays = new Long(0);
		Long dueByHours = new Long(0);
		Long dueByMinutes = new Long(0);
		boolean overRideOH = false;
		HashMap operHours = new HashMap();
		operHours = FDOperHoursDefAction.getOperData(siteId);
		TimeZone timeZone = null;
		if(operHours.get("STARTTIME")!=null) {
				String[] operStartTime = ((String)operHours.get("STARTTIME")).split(":");
				startTimeHrs = new Long(operStartTime[0]);
				startTimeMins = new Long(operStartTime[1]);
				String[] operEndTime = ((String)operHours.get("ENDTIME")).split(":");
				endTimeHrs = new Long(operEndTime[0]);
				endTimeMins = new Long(operEndTime[1]);
				String operStart = (String)operHours.get("STARTTIME");
				String operEnd = (String)operHours.get("ENDTIME");
				// A span from 00:00:00 to 23:59:00 is treated as round the clock, and so is a site
				// with no STARTTIME. When STARTTIME is present, ENDTIME must be present too, and
				// both must split into hours and minutes on ':'.
				if(operStart.equals("00:00:00")&&operEnd.equals("23:59:00")) {
					is24X7= true;
				} else {
					is24X7= false;
				}
		} else {
			is24X7= true;
		}
		
		Long slaSiteID = null;
		Criteria slaCrit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaID, 0);
		if(slaDO==null) {
			logger.log(Level.FINE,"DueByTime >>> SLA DO not passed for reuse");
			if(siteId!=null) {
				// A non-null referred site id means the single SLA row is read from the database.
				// Otherwise the site's SLA data object comes from getSLADO.
				slaSiteID = FDServiceDeskUtil.getInstance().getReferedSiteID(siteId, 6);
			}
			if(slaSiteID==null) {
				logger.log(Level.FINE,"DueByTime >>> fetching SLA DO from cache");
				slaDO = getSLADO(siteId);
			} else {
				logger.log(Level.FINE,"DueByTime >>> fetching SLA Data from DB");
				slaDO = DataAccessUtil.getInstance().get("SLADefinition", slaCrit);
			}
		}
		
		if(!slaDO.isEmpty() && slaDO.containsTable("SLADefinition")) {
			Row slaRow = slaDO.getRow("SLADefinition", slaCrit);
			// OVERRIDEOH, IS_FR_ENABLED and the due-by fields are unboxed, so they must be
			// non-null in the SLA row.
			overRideOH = (Boolean)slaRow.get("OVERRIDEOH");
			dueByDays = (Long)slaRow.get("DUEBYDAYS");
			dueByHours = (Long)slaRow.get("DUEBYHOURS");
			dueByMinutes = (Long)slaRow.get("DUEBYMINUTES");
			boolean frEnabled = (Boolean)slaRow.get("IS_FR_ENABLED");
			logger.log(Level.FINE,"sla row is "+slaRow);
			if(slaType!=null) {
				if(slaType.equals("FR_SLA")) {
					if(!frEnabled) {
						return dueByTime;
					}
					dueByDays = (Long)slaRow.get("FR_DUEBYDAYS");
					dueByHours = (Long)slaRow.get("FR_DUEBYHOURS");
					dueByMinutes = (Long)slaRow.get("FR_DUEBYMINUTES");
				}
			}
			logger.log(Level.FINE," ******************************************************** ");
			logger.log(Level.FINE, " dueByDays " + dueByDays+" **** "+  ((dueByDays.intValue())*24*60*60));
			logger.log(Level.FINE, " dueByHours " + dueByHours+" **** "+  ((dueByHours.intValue())*60*60));
			logger.log(Level.FINE, " dueByMinutes " + dueByMinutes+" **** "+  ((dueByMinutes.intValue())*60));
			if(!overRideOH){
				if(is24X7){
					// Round the clock, the delta is plain elapsed time, e.g. 1 day 2 h 30 min =
					// 95,400 s = 95,400,000 ms.
					dueByDelta = ((dueByDays.intValue())*24*60*60+(dueByHours.intValue())*60*60+(dueByMinutes.intValue())*60)*1000L;
					logger.log(Level.FINE," ####################################################### \n 24X7 24X7 24X7 \n ####################################################### ");
				}else{
					// a due-by day counts as one working day of operating hours
					int operTime =  (endTimeHrs.intValue()*60+endTimeMins.intValue())-(startTimeHrs.intValue()*60+startTimeMins.intValue()); 
					int operHrs = operTime/60;
					int operMins = operTime%60;
					dueByDelta = ((dueByDays.intValue())*operTime*60+(dueByHours.intValue())*60*60+(dueByMinutes.intValue())*60)*1000L;
					logger.log(Level.FINE," operTime ------> "+operTime+" operHrs "+operHrs + " operMins "+operMins + " dueByDelta "+dueByDelta);
				}
				Calendar cl = null;
		        cl=Calendar.getInstance(Locale.US);
		        cl.setTimeInMillis(createdTime);
		        int year = cl.get(Calendar.YEAR);
		        int month = cl.get(Calendar.MONTH) + 1;
		        int day = cl.get(Calendar.DAY_OF_MONTH);
				boolean isWorkingDay = checkForWorkingDay(year, month, day, siteId);
				boolean createdDayHoliday=false;
				if(!isWorkingDay)
				{
					createdDayHoliday=true;
				}
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n isWorkingDay " + isWorkingDay +"\n createdDayHoliday "+createdDayHoliday+"\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				// skip forward to the first working day
				while(!isWorkingDay)
				{
					day++;
					isWorkingDay = checkForWorkingDay(year, month, day, siteId);
				}
				String dayStart = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize((new Integer(day)).toString())+" "+checkForSize(startTimeHrs.toString())+":"+checkForSize(startTimeMins+"")+":00";
				String dayEnd = null;
				if(is24X7){
					// A round-the-clock day closes at 23:59:59 rather than at a configured end
					// time.
					dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize((new Integer(day)).toString())+" "+checkForSize("23")+":"+checkForSize("59")+":"+"59";
				}else{
					dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize((new Integer(day)).toString())+" "+checkForSize(endTimeHrs+"")+":"+checkForSize(endTimeMins+"")+":00";
				}
				logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n isWorkingDay " + isWorkingDay +"\n dayStart "+dayStart+"\n dayEnd "+dayEnd+"\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				long resolutionTime = 0;
				long deltaTime = 0;
				long DayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);
				long DayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);
				// A ticket created on a non-working day starts its clock at the opening of the
				// first working day found above.
				if(createdDayHoliday)
				{
					resolutionTime = DayStartTime + dueByDelta;
				}
				else if(createdTime < DayStartTime)
				{
					resolutionTime = DayStartTime + dueByDelta;
				}
				else
				{
					// Inside operating hours the clock starts at creation. Otherwise it starts at
					// that day's closing time, so the whole delta spills into the carry loop
					// below.
					if(createdTime > DayStartTime && createdTime < DayClosureTime)
					{
						resolutionTime = createdTime + dueByDelta;
					}else{
						resolutionTime = DayClosureTime + dueByDelta;
					}
				}
				deltaTime = DayClosureTime - resolutionTime ;
				logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n overRideOH " + overRideOH + "\n dueByDays " + dueByDays + "\n dueByHours " + dueByHours + "\n dueByMinutes " + dueByMinutes + "\n dueByDelta " + dueByDelta + "\n createdTime " + createdTime + "\n DayStartTime " + DayStartTime + "\n DayClosureTime " + DayClosureTime +  "\n ResolutionTime " + resolutionTime + "\n DeltaTime " + deltaTime + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
				// carry the time left past closing into the next working days
				while((deltaTime<0))
				{
					isWorkingDay = false;
					logger.log(Level.FINE," year "+year +"\n month "+month+"\n day "+day);
					while(!isWorkingDay)
					{
						day++;
						// From the 28th on, checkDay decides whether to roll over to day 1 of the
						// next month. Month 13 then rolls over to January of the next year.
						if(day>= 28)
						{
							if(checkDay(day, month, year)) {
								day = 1;
								month = month+1;
								logger.log(Level.FINE," -------> day "+day +" -------> next month "+month);
							}
						}
						if(month>12)
						{
							day = 1;
							month = 1;
							year=year+1;
							logger.log(Level.FINE," -------> month "+month +" -------> next year "+year);
						}
						isWorkingDay = checkForWorkingDay(year, month, day, siteId);
						logger.log(Level.FINE," year "+year +"\n month "+month+"\n day "+day +"\n isWorkingDay "+isWorkingDay);
					}
					dayStart = year+"-"+month+"-"+day+" "+startTimeHrs+":"+startTimeMins+":"+"00";
					if(is24X7){
						dayEnd = year+"-"+month+"-"+day+" "+23+":"+ 59 +":"+"59";
					}else{
						dayEnd = year+"-"+month+"-"+day+" "+endTimeHrs+":"+endTimeMins+":"+"00";
					}
					DayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss",timeZone);
					DayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss",timeZone);
					// The overflow from the previous day is added to this day's opening. The loop
					// repeats until the result falls before closing.
					resolutionTime = DayStartTime + -deltaTime;
					deltaTime = DayClosureTime - resolutionTime ;
					logger.log(Level.FINE," DayStartTime "+DayStartTime +"\n DayClosureTime "+ DayClosureTime+"\n ResolutionTime "+resolutionTime+"\n DeltaTime "+deltaTime);
				}
				dueByTime = resolutionTime;
				logger.log(Level.FINE," from if part " + "\n dueByTime " + dueByTime + "\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ "+"\n createdTime "+new Date(createdTime)+"\n dueByTime "+new Date(dueByTime)+"\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");	
			}else{
				// With OVERRIDEOH set, the delta is plain calendar time and ignores operating
				// hours.
				dueByDelta = ((dueByDays.intValue())*24*60*60+(dueByHours.intValue())*60*60+(dueByMinutes.intValue())*60)*1000L;
	
		        long tempNewDueByTime = createdTime + dueByDelta;
		        Calendar cal = null;
		        if (timeZone != null) {
		            cal = Calendar.getInstance(timeZone,Locale.US);
		        }  
		        else {
		            cal = Calendar.getInstance(Locale.US);
		        }
		        cal.setTimeInMillis(tempNewDueByTime);
		        int newDueByYear= cal.get(Calendar.YEAR);
		        int newDueByMonth = cal.get(Calendar.MONTH) + 1;
		        int newDueByDay = cal.get(Calendar.DATE);
		        boolean isWorkingDay = checkForWorkingDay(newDueByYear, newDueByMonth, newDueByDay, siteId);
		        // If the due time lands on a non-working day, it moves forward in whole days and
		        // keeps its time of day. For example, Saturday 10:00 with Saturday and Sunday off
		        // gives i = 2, so the due time becomes Monday 10:00.
		        if(isWorkingDay)
		        {
		            dueByTime=tempNewDueByTime;
		        }
		        else {
		            int i =0;
		            while(!isWorkingDay)
		            {
		                newDueByDay++;
		                isWorkingDay = checkForWorkingDay(newDueByYear, newDueByMonth, newDueByDay, siteId);
		                i=i+1;
		            }
		            dueByTime=tempNewDueByTime + i*24*60*60*1000;
		            }
		        logger.log(Level.FINE," from else part " + "\n dueByTime " + dueByTime + "\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ "+"\n createdTime "+new Date(createdTime)+"\n dueByTime "+new Date(dueByTime)+"\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");	
			}
		}
		return dueByTime;
	}
	
	/**
	 * month is 1 to 12. A day is working only if its weekday is marked true in daysOfOperation and
	 * it has no holiday entry for that date. Every weekday name must map to a Boolean there, or
	 * the unboxing fails.
	 */
	public boolean checkForWorkingDay(int year, int month, int day, Long siteId ) throws Exception
	{
		String monthStr = null;
		switch(month)
		{
			case 1	 : monthStr = "Jan"; break;
			case 2   : monthStr = "Feb"; break;
			case 3	 : monthStr = "Mar"; break;
			case 4	 : monthStr = "Apr";break;
			case 5	 : monthStr = "May";break;
			case 6	 : monthStr = "Jun";break;
			case 7	 : monthStr = "Jul";break;
			case 8	 : monthStr = "Aug";break;
			case 9	 : monthStr = "Sep";break;
			case 10	 : monthStr = "Oct";break;
			case 11	 : monthStr = "Nov";break;
			case 12	 : monthStr = "Dec";break;
		}

		String nextDay = null;
		// nextDay is built only for the log line.
		if(day<10)
			nextDay = "0"+day+" "+ monthStr+ " "+year ;
		else
			nextDay = day  +" "+ monthStr+ " "+year ;

		// Midnight of the given date is used as the key for the holiday lookup.
		GregorianCalendar gCalender = new GregorianCalendar(year,month-1,day); 
		
		long inLong = gCalender.getTimeInMillis();
		Criteria holidayCriteria = new Criteria(Column.getColumn("HolidayDefinition", "HOLIDAYDATE"), new java.sql.Date(inLong), 0);
		DataObject holidayDO =  FDHdServiceDeskUtil.getInstance().getHolidayDO(siteId);
		String desc = (String)holidayDO.getValue("HolidayDefinition", "DESCRIPTION", holidayCriteria);
		String dayOfWeek = null;

		Calendar calendar = Calendar.getInstance(Locale.US);
		// Only the date fields are set. The day of the week does not depend on the leftover time
		// of day.
		calendar.set(year,month-1,day);
		int dayOfWeekInt = calendar.get(Calendar.DAY_OF_WEEK);
		switch(dayOfWeekInt)
		{
			case Calendar.SUNDAY	:	dayOfWeek = "SUNDAY"; break;
			case Calendar.MONDAY	:	dayOfWeek = "MONDAY"; break ;
			case Calendar.TUESDAY	:	dayOfWeek = "TUESDAY"; break ;
			case Calendar.WEDNESDAY	:	dayOfWeek = "WEDNESDAY"; break ;
			case Calendar.THURSDAY	:	dayOfWeek = "THURSDAY"; break ;
			case Calendar.FRIDAY	:	dayOfWeek = "FRIDAY"; break ;
			case Calendar.SATURDAY	:	dayOfWeek = "SATURDAY"; break ;
		}
		Hashtable daysOfOperation = getDaysOfOperation();
		logger.log(Level.FINE," nextDay "+nextDay+" dayOfWeekInt "+ dayOfWeekInt+" dayOfWeek "+dayOfWeek +" daysOfOperation "+daysOfOperation);
		boolean temp=((Boolean)daysOfOperation.get(dayOfWeek)).booleanValue();
		logger.log(Level.FINE,"Holiday desc: "+desc+ "\n working day: "+temp);
		// a working day is an operating weekday that is not a holiday
		if(desc == null && temp)

			return true;

		else

			return false;
	}
	/**
	 * Pads to two digits, e.g. "7" becomes "07" and "" becomes "00". Longer values are returned
	 * unchanged.
	 */
	private String checkForSize(String value)
	{
		if(value.length() == 0){
			value = "00";
		}else if (value.length() == 1){
			value = "0"+value;
		}
		return value;	
	}
	/**
	 * Pushes dueByTime past the closing time of the day of dueByTimeOld, using the same carry
	 * logic as getDueByTime. It has no round-the-clock case and always uses the configured end
	 * time.
	 */
	private Long getUpdatedTime(Long dueByTimeOld,Long dueByTime,Long siteId) throws Exception
	{
		Calendar cl = null;
        cl=Calendar.getInstance(Locale.US);
        cl.setTimeInMillis(dueByTimeOld);
        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH) + 1;
        int day = cl.get(Calendar.DAY_OF_MONTH);     
        String dayEnd = year+"-"+checkForSize(new Integer(month).toString())+"-"+checkForSize((new Integer(day)).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":"+"00";                       
		long DayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
		long deltaTime = DayClosureTime - dueByTime;
		logger.log(Level.FINE,"dayClosureTime: "+DayClosureTime+"deltaTime: "+deltaTime);
		while((deltaTime<0))
		{
			boolean isWorkingDay = false;
			logger.log(Level.FINE," year "+year +"\n month "+month+"\n day "+day +"\n isWorkingDay "+isWorkingDay);
			while(!isWorkingDay)
			{
				day++;
				if(day>= 28)
				{
					if(checkDay(day, month, year)) {
						day = 1;
						month = month+1;
						logger.log(Level.FINE,"checkDay  -------> day "+day +" -------> next month "+month);
					}
				}
				if(month>12)
				{
					day = 1;
					month = 1;
					year=year+1;
					logger.log(Level.FINE," -------> month "+month +"-------> next year "+year);
				}
				isWorkingDay = checkForWorkingDay(year, month, day, siteId);
				logger.log(Level.FINE," year "+year +"\n month "+month+"\n day "+day +"\n isWorkingDay "+isWorkingDay);
			}
			String dayStart = year+"-"+month+"-"+day+" "+startTimeHrs+":"+startTimeMins+":"+"00";
			dayEnd = year+"-"+month+"-"+day+" "+endTimeHrs+":"+endTimeMins+":"+"00";
			long DayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
			DayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
			dueByTime = DayStartTime + -deltaTime;
			deltaTime = DayClosureTime - dueByTime ;
			logger.log(Level.FINE," DayStartTime "+DayStartTime +"\n DayClosureTime "+ DayClosureTime+"\n DueByTime "+dueByTime+"\n DeltaTime "+deltaTime);
		}
		return dueByTime;
	}
	
}
