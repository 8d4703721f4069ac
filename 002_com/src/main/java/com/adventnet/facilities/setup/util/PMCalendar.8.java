package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Turns a stored Calendar or Periodic schedule into preventive-maintenance request times. Each
 * generator creates one request per matching date inside the window from pMDateValues to toDate.
 */
public class PMCalendar 
{
    private static Logger logger;

    /**
     * Window start in the layout "day,month,year", with a 1-based month. Every generator splits it
     * on commas and reads index 0 as day, 1 as month and 2 as year.
     */
    private String pMDateValues =null;
    /**
     * Schedule creation date, in the same "day,month,year" layout as pMDateValues. Within this
     * class only generatePeriodicDetails reads it.
     */
    private String pMCreatedDateValues = null;
   
    	
	/**
	 * Creates one request per selected month, on the same day of the month, for each year in the
	 * window. A parse failure or a missing start value is logged, not rethrown.
	 */
	public void generateMonthlyDetails(DataObject calendarDO,String fromDate,String toDate,Long sReqID)throws Exception
	{					
		try 
		{
			String[] selectedMonths = new String[12];
			Iterator iterator = calendarDO.getRows("Calendar");
			logger.log(Level.FINE,"calendarDO in setMonthlyDetails:::::::::::{0}",calendarDO);
			Row calendarRow = null;		
			Integer dayOfMonth = 0;		
			// Only the first 12 Calendar rows fill selectedMonths. Later rows are iterated but
			// ignored, so the array index never exceeds 11.
			int count =0;
			while(iterator.hasNext())
			{
				logger.log(Level.FINE, "count={0} ",new Object[]{count});
				calendarRow = (Row) iterator.next();
				if(count <= 11)
				{
					selectedMonths[count] =((Integer)calendarRow.get("MONTH_OF_YEAR")).toString();
					// Every row overwrites dayOfMonth, so the last of the first 12 rows sets the
					// day used for all months. With no rows it stays 0.
					dayOfMonth = (Integer) calendarRow.get("DATE_OF_MONTH");
					count++;
				}		
			}
			String dateString ="";
			logger.log(Level.FINE," DAY_OF_WEEK :: {0}",dayOfMonth.toString());
			
			// Each path through the branches below assigns addData, so no value carries over from
			// the previous month.
			boolean addData =false;	
			String startTimeString = pMDateValues;
			String[] startTimeArray = startTimeString.split(",");
			int startYear = Integer.parseInt(startTimeArray[2]);
			int startMonth = Integer.parseInt(startTimeArray[1]);
			int startDay = Integer.parseInt(startTimeArray[0]);
			
			// toDate is read as "yyyy-MM-dd", with a 1-based month at index 1.
			String[] toDateArray = toDate.split("-");
			int endYear = Integer.parseInt(toDateArray[0]);
			int endMonth = Integer.parseInt(toDateArray[1]);
			int endDay = Integer.parseInt(toDateArray[2]);
			logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}",new Object[]{startYear,startMonth,startDay});
			logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}",new Object[]{endYear,endMonth,endDay});
			
			for(int year=startYear; year<=endYear; year++)
			{
				logger.log(Level.FINE, "dayOfMonth={0} year={1}",new Object[]{dayOfMonth,year });
				for(int i=0; i<selectedMonths.length; i++)
				{
					logger.log(Level.FINE,"@@@@@@@selectedMonths={0}",selectedMonths[i]);
					// Unused slots (null) and the "null" and "-1" markers are skipped, so
					// Integer.parseInt below only sees real month numbers.
					if(selectedMonths[i]!=null && !selectedMonths[i].equalsIgnoreCase("null") && !selectedMonths[i].equalsIgnoreCase("-1"))
					{						
						// Single-year window, e.g. start "15,3,2024", end "2024-05-10", day 20,
						// months 3..6. March matches (20 >= 15) and April matches. May fails (20 >
						// 10), and June is outside the month range.
						if(startYear == endYear) {
							if((Integer.parseInt(selectedMonths[i]) >= startMonth) && (Integer.parseInt(selectedMonths[i])<=endMonth))
							{
								if(startMonth == endMonth){							
									logger.log(Level.FINE, " startMonth==endMonth dayOfMonth.intValue()={0} startDay={1} endDay={2}",new Object[]{dayOfMonth,startDay,endDay});
									if((dayOfMonth.intValue()) >= startDay && (dayOfMonth.intValue())<=endDay ) {
										addData = true;
									}
								}
								else if((Integer.parseInt(selectedMonths[i]))== startMonth) {
									logger.log(Level.FINE, " (Integer.parseInt(selectedMonths[i]))==startMonth dayOfMonth.intValue()={0} startDay={1} ",new Object[]{dayOfMonth,startDay});
									if((dayOfMonth.intValue()) >= startDay ) {
										addData = true;
									}
								}
								else if((Integer.parseInt(selectedMonths[i]))== endMonth) {
									logger.log(Level.FINE, " (Integer.parseInt(selectedMonths[i]))==endMonth dayOfMonth.intValue()={0} endDay={1} ",new Object[]{dayOfMonth,endDay});
									if((dayOfMonth.intValue()) <= endDay ) {
										addData = true;
									}
								}
								else {
									logger.log(Level.FINE, "Inbetween months period ");
									addData = true;
								}
							}
							else {
								logger.log(Level.FINE, "not satisfied month cricteria ");
								addData = false;
							}
						}
						else if(year == startYear && startYear!=endYear) {
							if((Integer.parseInt(selectedMonths[i])) == startMonth && dayOfMonth.intValue()>= startDay) {
								addData = true;
							} 						
							else if((Integer.parseInt(selectedMonths[i])) > startMonth) {
								addData = true;							
							}
							else {
								addData = false;
							}
						}
						else if(year>startYear && year<endYear) {
							addData = true;
						}
						else if(year==endYear && startYear!=endYear) {
							if((Integer.parseInt(selectedMonths[i])) == endMonth && dayOfMonth.intValue()<= endDay) {
								addData = true;
							} 						
							else if((Integer.parseInt(selectedMonths[i])) < endMonth) {
								addData = true;							
							}
							else {
								addData = false;
							}
						}	
						else{
							addData = false;
						}
                        
                        
                        if(addData){
                            // Date takes a 0-based month, so the 1-based selected month is lowered
                            // by one here.
                            int monthValue = (new Integer(selectedMonths[i])).intValue() - 1;
                            Date newDate = new Date(year, monthValue, dayOfMonth.intValue());
                            long newTime = newDate.getTime();
                            logger.log(Level.FINE, " generateMonthlyDetails() newDate ={0}",newDate );
                            FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                        }
					}
				}					
			}
		}
		catch (Exception ex) {
			// Failures end generation for this call but do not reach the caller. Requests already
			// created stay in place.
			logger.log(Level.SEVERE,"Errer Occured while getting calDetails:::::::::::::::{0}",ex);
		}
	}
	
	 
	/**
	 * Creates at most one request, for the single date held in the first Calendar row, if that
	 * date falls inside the window.
	 */
	public void generateOnceDetails(DataObject calendarDO,String fromDate,String toDate, Long sReqID) throws Exception
	{	
        try {
            boolean addData =false;
            HashMap hMap = new HashMap();
            logger.log(Level.FINE,"calendarDO in setOnceDetails:::::::::::{0}",calendarDO);
            Row calendarRow = null;
            // These defaults apply when calendarDO has no Calendar row. After the increment below
            // they give month 1 and day 0 of 1970.
            int dayOfMonth=0 , monthOfYear=0, yearOfDecade=1970;
            Iterator iterator = calendarDO.getRows("Calendar");
            
            if(iterator.hasNext())
            {
                calendarRow = (Row) iterator.next();	
                dayOfMonth = (Integer) calendarRow.get("DATE_OF_MONTH");
                monthOfYear =(Integer) calendarRow.get("MONTH_OF_YEAR");
                yearOfDecade =(Integer) calendarRow.get("YEAR_OF_DECADE");
            }
            
            String startTimeString = pMDateValues;
            String[] startTimeArray = startTimeString.split(",");
            int startYear = Integer.parseInt(startTimeArray[2]);
            int startMonth = Integer.parseInt(startTimeArray[1]);
            int startDay = Integer.parseInt(startTimeArray[0]);
            String[] toDateArray = toDate.split("-");
            int endYear = Integer.parseInt(toDateArray[0]);
            int endMonth = Integer.parseInt(toDateArray[1]);
            int endDay = Integer.parseInt(toDateArray[2]);
            // The stored month is compared as 0-based here. It is raised by one to match the
            // 1-based months of the window, and lowered again when the Date is built.
            monthOfYear++;
            
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}",new Object[]{startYear,startMonth,startDay});
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}",new Object[]{endYear,endMonth,endDay});
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  endYear={1} yearOfDecade={2}",new Object[]{startYear,endYear,yearOfDecade});
            
            // A year outside startYear..endYear creates nothing. The branches below then narrow by
            // month and by day at the window edges.
            if((startYear <=yearOfDecade) && (endYear >=yearOfDecade)) { 
                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  yearOfDecade={1} ",new Object[]{startYear,yearOfDecade});
                if((startYear==endYear) && (startYear==yearOfDecade))
                {       
                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startMonth={0}  monthOfYear={1} endMonth={2}",new Object[]{startMonth,monthOfYear,endMonth});
                    if((startMonth <= monthOfYear) && (monthOfYear <= endMonth))
                    {		
                        if((monthOfYear==endMonth) && (monthOfYear==startMonth))
                        { 
                            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@dayOfMonth={0}  startDay={1} endDay={2}",new Object[]{dayOfMonth,startDay,endDay});
                            if((startDay <= dayOfMonth) && (dayOfMonth <= endDay) )
                                addData =true;
                            else
                                addData = false;  
                            
                        }
                        else if( (startMonth==monthOfYear) && (monthOfYear!=endMonth))
                        { 
                            if(startDay <= dayOfMonth) 
                                addData =true;
                            else 
                                addData = false; 
                        }
                        else if( (endMonth==monthOfYear) && (monthOfYear!=startMonth))
                        {
                            if(dayOfMonth <= endDay) 
                                addData = true;
                            else 
                                addData = false;
                        }
                        else if((startMonth < monthOfYear) &&( startMonth < endMonth) &&( monthOfYear!=endMonth))
                            addData = true;
                        else
                            addData = false;;
                    }
                    else
                    {
                        addData = false;;
                    }
                }
                else if((startYear==yearOfDecade) &&( startYear!=endYear) &&( startYear<endYear))
                {							
                    if(startMonth <= monthOfYear)
                    {		
                        if(startMonth==monthOfYear)
                        { 
                            if(startDay <= dayOfMonth) 
                                addData = true;
                            else
                                addData = false;
                        }
                        else if(startMonth < monthOfYear)
                            addData = true;
                        else
                            addData = false;;  
                    }
                    else
                    {
                        addData = false;
                    }
                }
                else if((endYear==yearOfDecade) &&( startYear!=endYear) &&( startYear<endYear))
                {
                    if(monthOfYear <= endMonth)
                    {		
                        if(monthOfYear==endMonth)
                        { 
                            if(dayOfMonth <= endDay) 
                                addData =true;
                            else
                                addData = false;
                        }
                        else if(monthOfYear < endMonth)
                            addData = true; 
                        else
                            addData = false;;  
                    }
                    else
                    {
                        addData = false;
                    }
                }
                else if((yearOfDecade>startYear) && (yearOfDecade<endYear) &&( startYear!=endYear) &&( startYear<endYear))
                    addData = true;
                else
                    addData = false;
                if(addData){
                    // The month is 1-based again at this point, so it is lowered by one for the
                    // Date constructor.
                    Date newDate = new Date(yearOfDecade, monthOfYear-1, dayOfMonth);
                    long newTime = newDate.getTime();
                    logger.log(Level.FINE, " generateOnceDetails() newDate ={0}",newDate );
                    FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                }
                
            }
        }
        catch (Exception e) {
            logger.log(Level.FINE,"Exception occured while generating generateOnceDetails() e={0}" , e);
        }
	}
	
	/**
	 * Creates requests every "inter" days. The first date is shifted so that it lines up with the
	 * cycle counted from the schedule's creation date.
	 */
	public void generatePeriodicDetails(String scheduleName,String fromDate,String toDate, Long sReqID)throws Exception
	{
            logger.log(Level.FINE, "inside populatePeriodicDetails::::::::::::::::::::::");
            try {
                boolean addData =false;
            
                String createdTimeString = pMCreatedDateValues;
                String[] createdTimeArray = createdTimeString.split(",");
                int createYear = Integer.parseInt(createdTimeArray[2]);
                int createMonth = Integer.parseInt(createdTimeArray[1]);
                int createDay = Integer.parseInt(createdTimeArray[0]);
                
                String startTimeString = pMDateValues;
                String[] startTimeArray = startTimeString.split(",");
                int startYear = Integer.parseInt(startTimeArray[2]);
                int startMonth = Integer.parseInt(startTimeArray[1]);
                int startDay = Integer.parseInt(startTimeArray[0]);
                // The number of days walked from the creation date up to the window start. Its
                // remainder modulo inter sets the phase of the first occurrence.
                int totalDays =0;
                
                // If the start lies in an earlier year than the creation date, neither branch runs
                // and totalDays stays 0.
                if(startYear > createYear) {
                    GregorianCalendar monthCal = new GregorianCalendar();	
                    monthCal.set(createYear, createMonth, createDay,0,0,0);
                    HashMap dateMap = new HashMap();	
                    for(int i=createYear; i<=startYear; i++)
                    {
                        int iterMonth=0;
                        
                        // Walks forward one day at a time while the calendar is still in year i.
                        // Every day of earlier years is counted; in the start year, only days up
                        // to the start month and day are counted.
                        while(i == monthCal.get(monthCal.YEAR))
                        {						
                            if(i == startYear)
                            {							
                                if(iterMonth <= startMonth)
                                {
                                    if(iterMonth == startMonth)
                                    {	
                                        int day =monthCal.get(monthCal.DAY_OF_MONTH);																			
										if(day <= startDay)
											totalDays = totalDays +1;
                                    }
                                    else
                                        totalDays = totalDays +1;
                                }								
                            }
                            else
                                totalDays = totalDays + 1; 				
                            
                            if(iterMonth!=monthCal.get(monthCal.MONTH)){
                                iterMonth = monthCal.get(monthCal.MONTH);                            		
                            }
                            monthCal.add(Calendar.DATE, 1);
                        }
                    }
                    logger.log(Level.FINE, "totalDays:::::::::::{0}",totalDays);
                }
                else if(startYear == createYear) {
                    GregorianCalendar monthCal = new GregorianCalendar();	
                    monthCal.set(createYear, createMonth, createDay,0,0,0);
                    HashMap dateMap = new HashMap();	
                    int iterMonth=0;
                    // Same-year case: counts the days walked before startMonth, plus the days in
                    // startMonth that come before startDay.
                    while(startMonth >= iterMonth)//days for the last year that we need
                    { 
                        if(iterMonth!=monthCal.get(monthCal.MONTH)){
                            iterMonth = monthCal.get(monthCal.MONTH);                            	
                        }
                        
                        if(iterMonth == startMonth){
                            int day =monthCal.get(monthCal.DAY_OF_MONTH);
                            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@day={0}  startDay={1} ",new Object[]{day,startDay});
                            if(day < startDay){
                                totalDays++;
                            }
                        }
                        else if(iterMonth < startMonth){
                            logger.log(Level.FINE, "::::::::::In else loop::::::::");
                            totalDays = totalDays + 1; 	
                        }
                        monthCal.add(Calendar.DATE, 1);
                    }
                    logger.log(Level.FINE, "totalDays:::::::::::{0}",totalDays);
                }
                
                String[] toDateArray = toDate.split("-");
                int endYear = Integer.parseInt(toDateArray[0]);
                int endMonth = Integer.parseInt(toDateArray[1]);
                int endDay = Integer.parseInt(toDateArray[2]);
                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}",new Object[]{startYear,startMonth,startDay});
                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}",new Object[]{endYear,endMonth,endDay});
                
                DataObject periodicDo =getPeriodicDO(scheduleName);
                logger.log(Level.FINE, " PeriodicDO :: {0}",periodicDo);
                int inter = 0;
                // With no Periodic row, or a null TIME_PERIOD, inter stays 0.
                if(!periodicDo.isEmpty()) {
                    Row periodicRow = periodicDo.getFirstRow("Periodic");  
                    boolean enable=CalendarScheduler.isScheduleEnabled(scheduleName);
                    if(enable) {
                        logger.log(Level.FINE, "Schedule Enabled");
                    }
                    
                    Long interval = (Long)periodicRow.get("TIME_PERIOD");
                    if(interval !=null && interval.toString() !=null) {
                        long interlong = interval.longValue();
                        // TIME_PERIOD is converted to whole days with truncating division: 168
                        // gives 7, and 36 gives 1.
                        interlong = interlong / 24;
                        Long interLong = new Long( interlong);
                        inter = interLong.intValue();
                    }
                    
                }
                logger.log(Level.FINE, "inter::::::::::::::::{0}",inter);
                // Align the start day with the interval, using the days counted since creation
                startDay = startDay - totalDays %inter;
                // Example: inter 7, totalDays 10 and startDay 15 give 15 - 3 + 7 = 19. If inter is
                // 0, the modulo above throws ArithmeticException, which is caught below, so no
                // requests are made and the loop never runs with a zero step.
                startDay = startDay + inter;
                logger.log(Level.FINE, "startDay::::::::::::::::{0}",startDay);
                
                GregorianCalendar monthCal = new GregorianCalendar();
                int currentYear = startYear;
                // The window months become 0-based here so that they compare directly with
                // Calendar.MONTH.
                startMonth--;
                endMonth--;
                // GregorianCalendar is lenient by default, so a startDay past the end of the month
                // rolls into the following month.
                monthCal.set(startYear, startMonth,startDay,0,0,0);

                int iterMonth=0;
                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@currentYear={0}  endYear={1} monthCal.get(Calendar.YEAR)={2}",new Object[]{currentYear,endYear,monthCal.get(Calendar.YEAR)});
                // Stops once stepping by inter days carries the calendar past endYear. Dates that
                // step beyond endDay within endYear are still walked, but the edge checks below
                // reject them.
                while(currentYear <=monthCal.get(Calendar.YEAR) && endYear >=monthCal.get(Calendar.YEAR))
                { 
                    iterMonth=monthCal.get(monthCal.MONTH);
                    int day =monthCal.get(monthCal.DAY_OF_MONTH);
                    int year =monthCal.get(monthCal.YEAR); 
                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}  currentYear={1} ",new Object[]{year,currentYear});
                    if(year>=currentYear){
                        if((currentYear == endYear) && (currentYear == year))
                        {
                            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@iterMonth={0}  startMonth={1} endMonth={2}",new Object[]{iterMonth,startMonth,endMonth});
                            if((iterMonth >= startMonth) && (iterMonth <= endMonth))
                            {		
                                if((startMonth==endMonth) && (startMonth==iterMonth))
                                { 
                                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startDay={0}  day={1} endDay={2}",new Object[]{startDay,day,endDay});
                                    if((day >= startDay) && (day <= endDay) )
                                        addData = true; 
                                    else 
                                        addData =false;
                                }
                                else if( (iterMonth==startMonth) && (startMonth!=endMonth))
                                { 
                                    if(day >= startDay) 
                                        addData = true; 
                                    else 
                                        addData =false; 
                                }
                                else if( (iterMonth==endMonth) && (startMonth!=endMonth))
                                { 
                                    if(day <= endDay) 
                                        addData = true; 
                                    else 
                                        addData =false;
                                }
                                else if( (iterMonth>startMonth)  && (iterMonth<endMonth) && (startMonth!=endMonth))
                                    addData = true; 
                                else 
                                    addData =false;
                            }
                            else{
                                addData =false;                            	
                            }
                        }
                        else if((year==currentYear) && (currentYear!=endYear) &&( currentYear<endYear))
                        {						
                            if(iterMonth >= startMonth)
                            {		
                                if(iterMonth==startMonth)
                                {
                                    if(day >= startDay) 
                                        addData = true;
                                    else 
                                        addData =false;
                                }
                                else if(iterMonth > startMonth) 
                                    addData = true;
                                else 
                                    addData =false;;  
                            }  
                            else 
                                addData =false;
                        }
                        else if((year==endYear) && (currentYear!=endYear) &&( currentYear<endYear))
                        {
                            if(iterMonth <= endMonth)
                            {		
                                if(iterMonth==endMonth)
                                { 
                                    if(day <= endDay) 
                                        addData =true;
                                    else 
                                        addData = false;
                                }
                                else if(iterMonth < endMonth) 
                                    addData =true; 
                                else
                                    addData =false;   
                            }
                            else
                                addData =false;
                        }
                        else if((year>currentYear) && (year<endYear) &&( currentYear!=endYear) &&( currentYear <endYear))
                            addData =true;
                        else
                            addData =false;
                        if(addData){
                            // iterMonth is already 0-based from Calendar.MONTH, so it is passed to
                            // Date without adjustment.
                            Date newDate = new Date(year, iterMonth, day);
                            long newTime = newDate.getTime();	
                            logger.log(Level.FINE, " generateOnceDetails() newDate ={0}",newDate );
                            FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                        }
                    }
                    // Each step moves the calendar forward by the interval in days, so consecutive
                    // requests are inter days apart.
                    monthCal.add(Calendar.DATE, inter);
                }
            } 
            catch (Exception e) {
                logger.log(Level.SEVERE, " in periodic Exception e={0}",e);           
            }
	}
	
	/**
	 * Returns the PMScheduler row's LASTGENERATED_DATE formatted by FDAssetUtil. It returns null
	 * when there is no row, when the column is null, or when the lookup fails; the failure is only
	 * logged.
	 */
	public String getLastReqGeneratedDate()throws Exception
	{
            String lastdate = null;
            try
            {
                // Only the first row returned for this criteria is read.
                Criteria pmScheduleCri = new Criteria(new Column("PMScheduler","ID"), null, 1);
                DataObject pmScheduleDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PMScheduler",pmScheduleCri);
                if(pmScheduleDO.containsTable("PMScheduler"))
                {
                    Row pmScheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
                    Long date=(Long)pmScheduleRow.get("LASTGENERATED_DATE");
                    if(date!=null)
                    {
                        lastdate = FDAssetUtil.getInstance().getDate(Long.toString(date));
                    }
                }
                
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception  in getLastReqGeneratedDate() e={0}",e);
            }
            logger.log(Level.FINE, "lastdate::::::::{0}",lastdate);
            return lastdate;
	}
}
