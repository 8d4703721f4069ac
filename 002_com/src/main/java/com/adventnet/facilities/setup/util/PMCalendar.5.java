package com.adventnet.facilities.setup.util;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Works out which calendar days a schedule falls on inside a window and passes each one to
 * addSWoTemp with PMSHash as a "year-month-day" string without zero padding, e.g. "2024-3-5". The
 * window start is always read from the request attribute "PMDateValues" as "day,month,year", and
 * the end from toDate as "year-month-day". Months are 1-based in both strings and 0-based inside
 * GregorianCalendar.
 */
public class PMCalendar {

    private static Logger logger;

     /**
      * Adds every day from the first Calendar row's date up to the end date. The row's
      * MONTH_OF_YEAR is compared directly with GregorianCalendar.MONTH, so it is stored 0-based.
      * Example: a row of 10, 2, 2023 with toDate "2024-2-5" and a start in 2023 yields "2023-3-10"
      * through "2024-2-5". Any exception, such as a missing attribute or a malformed date, ends
      * the method without a trace, and addSWoTemp calls already made are not undone.
      */
     public void populateDailySchedule(DataObject calendarDO,String fromDate,String toDate,HashMap PMSHash,HttpServletRequest request) throws Exception{
                try{
                    boolean addData=false;
                    String startTimeString = (String) request.getAttribute("PMDateValues");
                         // "5,3,2024" gives startDay 5, startMonth 3 and startYear 2024. Fewer
                         // than three parts throws ArrayIndexOutOfBoundsException.
                         String[] startTimeArray=startTimeString.split(",");
                         int startYear=Integer.parseInt(startTimeArray[2]);
                         int startMonth=Integer.parseInt(startTimeArray[1]);
                         int startDay=Integer.parseInt(startTimeArray[0]);
                         // Unlike PMDateValues, this string is year first: "2024-2-5" gives
                         // endYear 2024, endMonth 2 and endDay 5.
                         String[] toDateArray=toDate.split("-");
                         int endYear=Integer.parseInt(toDateArray[0]);
                         int endMonth=Integer.parseInt(toDateArray[1]);
                         int endDay=Integer.parseInt(toDateArray[2]);
                          logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}"+"  startMonth={1}"+" startDay={2}", new Object[]{startYear, startMonth, startDay});
                          logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}"+"  endMonth={1}"+" endDay={2}", new Object[]{endYear, endMonth, endDay});
                    
                    
                    int dayOfMonth=0;
                    int monthOfYear=0;
                    int yearOfDecade=1970;
                    // Only the first row is read because of the break below. With no rows the
                    // defaults stay: day 0, month 0 and year 1970.
                    Iterator iterator = calendarDO.getRows("Calendar");
                    Row calendarRow = null;
                    while(iterator.hasNext())
                    {
                        calendarRow = (Row)iterator.next();
                        dayOfMonth=(Integer)calendarRow.get("DATE_OF_MONTH");
                        monthOfYear=(Integer)calendarRow.get("MONTH_OF_YEAR");
                        yearOfDecade=(Integer)calendarRow.get("YEAR_OF_DECADE");
                        break;
                    }
                        
                    GregorianCalendar monthCal = new GregorianCalendar();
                    int currentYear=startYear;
                    // Turns the 1-based input months into GregorianCalendar's 0-based MONTH so
                    // they compare directly with iterMonth and the row's month.
                    startMonth--;
                    endMonth--;
                    monthCal.set(startYear, startMonth, startDay, 0, 0, 0);
                    int day = monthCal.get(GregorianCalendar.DAY_OF_MONTH);
                    int weekNumber=0;
                    int iterMonth=0;
                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@currentYear={0}"+"  endYear={1}"+" monthCal.get(Calendar.YEAR)={2}", new Object[]{currentYear, endYear, monthCal.get(GregorianCalendar.YEAR)});
                    // The lower bound always holds, since the walk starts in startYear and only
                    // moves forward. The walk therefore goes day by day to 31 December of endYear.
                    // Days after the end date are visited but rejected by the checks below.
                    while(currentYear<=monthCal.get(GregorianCalendar.YEAR)&& endYear>=monthCal.get(GregorianCalendar.YEAR))
                    {
                        iterMonth=monthCal.get(GregorianCalendar.MONTH);
                        day = monthCal.get(GregorianCalendar.DAY_OF_MONTH);
                        int year=monthCal.get(GregorianCalendar.YEAR);
                         logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}"+"  yearOfDecade={1} ", new Object[]{year, yearOfDecade});
                        // Days in years before the row's year are never added.
                        if(year>=yearOfDecade){
                        // The window lies within one year. A day counts when it is on or after the
                        // row's month and day and on or before endMonth/endDay.
                        if(currentYear==endYear && currentYear==year){
                            
                            if(iterMonth>=monthOfYear && iterMonth<=endMonth)
                            {
                                if(monthOfYear==endMonth && monthOfYear==iterMonth)
                                {
                                    if(day>=dayOfMonth&& day<=endDay){
                                        addData = true;
                                    }
                                   else
                                    {
                                        addData = false;
                                    }
                                }
                                else if(iterMonth==monthOfYear && monthOfYear!=endMonth)
                                {
                                    if(day>=dayOfMonth)
                                    {
                                        addData = true;
                                    }
                                    else
                                    {
                                        addData = false;
                                    }
                                    
                                }
                                else if(iterMonth==endMonth && monthOfYear!=endMonth)
                                {
                                    if(day<=endDay)
                                    {
                                        addData = true;
                                    }
                                    else
                                    {
                                        addData = false;
                                    }
                                    
                                }
                                else if(iterMonth>monthOfYear && iterMonth<endMonth && monthOfYear!=endMonth)
                                {
                                    addData = true;
                                }
                                else
                                {
                                    addData = false;
                                }
                            }
                            else
                            {
                                addData = false;
                            }
                        }
                        else if(year==yearOfDecade && currentYear!=endYear && currentYear<endYear)
                        {
                            // In the row's own year of a multi-year window, only the lower bound
                            // applies: the row's month and day onward. This branch is tested
                            // before the endYear branch, so when the row's year equals endYear, no
                            // end-date bound is applied.
                            if(iterMonth>=monthOfYear)
                            {
                                if(iterMonth==monthOfYear)
                                {
                                    if(day>=dayOfMonth)
                                    {
                                        addData = true;
                                    }
                                    else
                                    {
                                        addData = false;
                                    }
                                }
                                else if(iterMonth>monthOfYear)
                                {
                                    addData = true;
                                }
                                else
                                {
                                    addData = false;
                                }
                            }
                            else
                            {
                                addData = false;
                            }
                            
                        }
                        else if(year==endYear && currentYear!=endYear && currentYear<endYear)
                        {
                            
                            // In endYear, only the upper bound applies: up to and including
                            // endMonth/endDay.
                            if(iterMonth<=endMonth)
                            {
                                if(iterMonth==endMonth)
                                {
                                    if(day<=endDay)
                                    {
                                        addData = true;
                                    }
                                    else
                                    {
                                        addData = false;
                                    }
                                }
                                else if(iterMonth<endMonth)
                                {
                                    addData = true;
                                }
                                else
                                {
                                    addData = false;
                                }
                            }
                            else
                            {
                                addData = false;
                            }
                            
                        }
                        else if(year>currentYear && year<endYear && currentYear!=endYear && currentYear<endYear)
                        {
                            // Years strictly between start and end are taken whole.
                            addData = true;
                            
                        }
                        else
                        {
                            addData = false;
                        }    
                            if(addData){
                                // iterMonth is 0-based, so 1 is added back. Day and month are not
                                // zero padded.
                                String newDateString = year+"-"+(iterMonth+1)+"-"+day;
                                addSWoTemp(PMSHash,newDateString);
                            }
                        }
                        // Adding to DAY_OF_MONTH rolls over into the next month and year, so the
                        // walk needs no month-end handling.
                        monthCal.add(GregorianCalendar.DAY_OF_MONTH,1);
                    }
                }
              catch (Exception e) {
            }

        }
 
    /**
     * Adds every day in the window [PMDateValues, toDate] whose weekday is one of the selected
     * weekdays. The bounds come from the request and the end date here, not from the row's date.
     * With no Calendar rows the weekday set is empty and nothing is added.
     */
    public void populateWeeklySchedule(DataObject calendarDO,String fromDate,String toDate,HashMap PMSHash,HttpServletRequest request) throws Exception{
    try{
        boolean addData=false;

       HashMap selectedWeekDaysHash = new HashMap();
        Iterator iterator = calendarDO.getRows("Calendar");
                logger.log(Level.FINE, "calendarDO in setMonthlyDetails:::::::::::{0}", calendarDO);
       Row calendarRow = null;
       Integer dayOfMonth=0;
       int count=0;
       while(iterator.hasNext())
       {
          logger.log(Level.FINE, "count={0} ", new Object[]{count});
          calendarRow = (Row)iterator.next();
          // At most the first seven rows are read, one for each weekday. Later rows are skipped
          // but still iterated.
          if(count<=6) {
          int weekday=(Integer)calendarRow.get("DAY_OF_WEEK");
          // The map serves as a set, so duplicate weekdays collapse. Keys must use Calendar's
          // DAY_OF_WEEK numbering, 1 = Sunday to 7 = Saturday, because they are looked up with
          // monthCal.get(DAY_OF_WEEK). For example, rows 2 and 4 select Mondays and Wednesdays.
          selectedWeekDaysHash.put(weekday,weekday);
          count++;
         }
      }

                String startTimeString = (String) request.getAttribute("PMDateValues");
                         String[] startTimeArray=startTimeString.split(",");
                         int startYear=Integer.parseInt(startTimeArray[2]);
                         int startMonth=Integer.parseInt(startTimeArray[1]);
                         int startDay=Integer.parseInt(startTimeArray[0]);
                         String[] toDateArray=toDate.split("-");
                         int endYear=Integer.parseInt(toDateArray[0]);
                         int endMonth=Integer.parseInt(toDateArray[1]);
                         int endDay=Integer.parseInt(toDateArray[2]);

                    GregorianCalendar monthCal = new GregorianCalendar();
                    startMonth--;
                    endMonth--;
                    // set() leaves MILLISECOND untouched, but only the date fields are read from
                    // monthCal below.
                    monthCal.set(startYear, startMonth, startDay, 0, 0, 0);
                    int day = monthCal.get(GregorianCalendar.DAY_OF_MONTH);
                    int weekNumber=0;
                    int iterMonth=0;
                    boolean firstTime=true;
                    while(startYear<=monthCal.get(GregorianCalendar.YEAR)&& endYear>=monthCal.get(GregorianCalendar.YEAR))
                    {
                        iterMonth=monthCal.get(GregorianCalendar.MONTH);
                        
                    if(firstTime){
                    weekNumber=monthCal.get(GregorianCalendar.WEEK_OF_YEAR);
                    firstTime=false;
                    }
                    if(weekNumber!=monthCal.get(GregorianCalendar.WEEK_OF_YEAR)){
                        weekNumber +=1;
                    }
                    if(weekNumber>53){
                        weekNumber -=53;
                    }
                        day = monthCal.get(GregorianCalendar.DAY_OF_MONTH);
                        int year=monthCal.get(GregorianCalendar.YEAR);
                         logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}"+ "  startYear={1} ", new Object[]{year, startYear});
                        if(year>=startYear){
                        

                        if(startYear==endYear && startYear==year){
                         logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@iterMonth={0}"+"  startMonth={1}"+" endMonth={2}", new Object[]{iterMonth, startMonth,endMonth});
                            // Single-year window: inclusive from startMonth/startDay to
                            // endMonth/endDay, and then only on a selected weekday.
                            if(iterMonth>=startMonth && iterMonth<=endMonth){
                                if(startMonth ==endMonth && startMonth==iterMonth)
                                {
                                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@dayOfMonth={0}"+"  day={1}"+" endDay={2}", new Object[]{dayOfMonth, day, endDay});
                                    if(day>=startDay && day<=endDay){
                                            int dayOfWeek= monthCal.get(GregorianCalendar.DAY_OF_WEEK);
                                            if(selectedWeekDaysHash.containsKey(dayOfWeek))
                                            {
                                            addData=true;
                                            }
                                            else{
                                                addData=false;
                                            }

                                    }
                                    else{
                                    addData=false;
                                    }
                                }
                                else if(iterMonth==startMonth && startMonth!=endMonth){
                                    if(day>=startDay){
                                        int dayOfWeek= monthCal.get(GregorianCalendar.DAY_OF_WEEK);
                                            if(selectedWeekDaysHash.containsKey(dayOfWeek))
                                            {
                                            addData=true;
                                            }
                                            else{
                                                addData=false;
                                            }

                                    }
                                    else{
                                    addData=false;
                                    }

                                }
                                else if(iterMonth==endMonth && startMonth!=endMonth){
                                    if(day<=endDay){
                                        int dayOfWeek= monthCal.get(GregorianCalendar.DAY_OF_WEEK);
                                            if(selectedWeekDaysHash.containsKey(dayOfWeek))
                                            {
                                            addData=true;
                                            }
                                            else{
                                                addData=false;
                                            }
                                    }
                                    else{
                                    addData=false;
                                    }

                                }
                                else if(iterMonth>startMonth && iterMonth<endMonth && startMonth!=endMonth){
                                    
                                        int dayOfWeek= monthCal.get(GregorianCalendar.DAY_OF_WEEK);
                                            if(selectedWeekDaysHash.containsKey(dayOfWeek))
                                            {
                                            addData=true;
                                            }
                                            else{
                                                addData=false;
                                            }
                                    

                                }
                                else {addData=false;}
                            }
                            else
                            {
                                addData=false;
                            }
                        }
                        else if(year==startYear && startYear!=endYear && startYear<endYear){
                            // First year of a multi-year window: from startMonth/startDay onward.
                            if(iterMonth>=startMonth){
                                if(iterMonth==startMonth){
                                    if(day>=startDay){
                                        int dayOfWeek= monthCal.get(GregorianCalendar.DAY_OF_WEEK);
                                            if(selectedWeekDaysHash.containsKey(dayOfWeek))
                                            {
                                            addData=true;
                                            }
                                            else{
                                                addData=false;
                                            }
                                    }
                                    else{
                                    addData=false;
                                    }
                                }
                                else if(iterMonth>startMonth){
                                    int dayOfWeek= monthCal.get(GregorianCalendar.DAY_OF_WEEK);
                                            if(selectedWeekDaysHash.containsKey(dayOfWeek))
                                            {
                                            addData=true;
                                            }
                                            else{
                                                addData=false;
                                            }
                                }
                                else{
                                addData=false;
                                }

                            }
                            else{
                                addData=false;
                            }
                        }
                        else if(year==endYear && startYear!=endYear && startYear<endYear){
                            // Last year of a multi-year window: up to and including
                            // endMonth/endDay.
                            if(iterMonth<=endMonth){
                                if(iterMonth==endMonth){
                                    if(day<=endDay){
                                         int dayOfWeek= monthCal.get(GregorianCalendar.DAY_OF_WEEK);
                                            if(selectedWeekDaysHash.containsKey(dayOfWeek))
                                            {
                                            addData=true;
                                            }
                                            else{
                                                addData=false;
                                            }
                                    }
                                    else{
                                    addData=false;
                                    }
                                }
                                else if(iterMonth<endMonth){
                                    int dayOfWeek= monthCal.get(GregorianCalendar.DAY_OF_WEEK);
                                            if(selectedWeekDaysHash.containsKey(dayOfWeek))
                                            {
                                            addData=true;
                                            }
                                            else{
                                                addData=false;
                                            }
                                }
                                else{
                                addData=false;
                                }

                            }
                            else{
                                addData=false;
                            }
                        }
                        else if(year>startYear && year<endYear && startYear!=endYear && startYear<endYear){
                                    // Whole years between start and end: every selected weekday
                                    // counts.
                                    int dayOfWeek= monthCal.get(GregorianCalendar.DAY_OF_WEEK);
                                            if(selectedWeekDaysHash.containsKey(dayOfWeek))
                                            {
                                            addData=true;
                                            }
                                            else{
                                                addData=false;
                                            }
                        }
                        else{
                        addData=false;

                        }
                if(addData){
                // Same unpadded "year-month-day" form as the daily schedule, with the month back
                // to 1-based.
                String newDateString = year+"-"+(iterMonth+1)+"-"+day;
                addSWoTemp(PMSHash,newDateString);
                }
                }
                monthCal.add(GregorianCalendar.DAY_OF_MONTH,1);


            }
    }
    catch (Exception e) {
    }    


 }

          /**
           * Adds the single date from the first Calendar row when it falls within [start, end],
           * both ends inclusive at midnight. Exceptions end the method without a trace.
           */
          public void populateOnceDetails(DataObject calendarDO,String fromDate,String toDate,HashMap PMSHash,HttpServletRequest request) throws Exception{
             try{
                 boolean addData=false;
                 HashMap selectedDaysHash = new HashMap();
                        logger.log(Level.FINE, "calendarDO in setOnceDetails:::::::::::{0}", calendarDO);
                 Row calendarRow = null;
                 int dayOfMonth=0;
                 int monthOfYear=0;
                 int yearOfDecade=1970;

                       Iterator iterator = calendarDO.getRows("Calendar");
                           // Only the first row is used. With no row the defaults are day 0, month
                           // 0 and year 1970. Lenient GregorianCalendar turns these into 31
                           // December 1969, and the string built would read "1970-1-0".
                           if(iterator.hasNext())
                           {
                               calendarRow = (Row)iterator.next();
                               dayOfMonth=(Integer)calendarRow.get("DATE_OF_MONTH");
                               monthOfYear=(Integer)calendarRow.get("MONTH_OF_YEAR");
                               yearOfDecade=(Integer)calendarRow.get("YEAR_OF_DECADE");

                           }
                String startTimeString = (String) request.getAttribute("PMDateValues");
                         String[] startTimeArray=startTimeString.split(",");
                         int startYear=Integer.parseInt(startTimeArray[2]);
                         int startMonth=Integer.parseInt(startTimeArray[1]);
                         int startDay=Integer.parseInt(startTimeArray[0]);
                         GregorianCalendar stdayCal = new GregorianCalendar();
                         long stTime ;
                          stdayCal.set(startYear, startMonth-1, startDay, 0, 0, 0);
                         stTime = stdayCal.getTimeInMillis();
                 String endTimeString=(String)request.getAttribute("PMEndDateValues");
                         String[] toDateArray=toDate.split("-");
                         logger.log(Level.FINE, "toDate::::::::::{0}", toDate);
                         int endYear=Integer.parseInt(toDateArray[0]);
                         int endMonth=Integer.parseInt(toDateArray[1]);
                         int endDay=Integer.parseInt(toDateArray[2]);
                         GregorianCalendar enddayCal = new GregorianCalendar();
                         long endTime ;
                          enddayCal.set(endYear, endMonth-1, endDay, 0, 0, 0);
                          endTime = enddayCal.getTimeInMillis();
                            // The stored month is 0-based. It is made 1-based here for the output
                            // string and reduced by one again where it is passed to set().
                            monthOfYear++;

                            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}"+"  startMonth={1}"+" startDay={2}", new Object[]{startYear, startMonth, startDay});
                          logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}"+"  endMonth={1}"+" endDay={2}", new Object[]{endYear, endMonth, endDay});
                          logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@dayOfMonth={0}"+"  monthOfYear-1={1}"+" yearOfDecade={2}", new Object[]{dayOfMonth, monthOfYear-1, yearOfDecade});

                         GregorianCalendar currdayCal = new GregorianCalendar();
                       long currentTime ;
                          // For example, a row of 15, 5, 2024 becomes 15 June 2024 here and
                          // "2024-6-15" in the output.
                          currdayCal.set(yearOfDecade, monthOfYear-1, dayOfMonth, 0, 0, 0);
                          currentTime = currdayCal.getTimeInMillis();
                             
                       // Both ends are inclusive. All three calendars are set to midnight, so
                       // equal dates compare equal as long as their leftover milliseconds match.
                       if(stTime<=currentTime && endTime>=currentTime){
                          String newDateString = yearOfDecade+"-"+monthOfYear+"-"+dayOfMonth;
                          addSWoTemp(PMSHash,newDateString);
                        }
                      
            }
                    catch (Exception e) {
            }
          }

          /**
           * Steps from the creation date by the schedule's period in whole days and adds each step
           * that falls within [start, end]. Unlike the other methods, the creation date is read
           * from PMSHash, and exceptions here are logged at SEVERE.
           */
          public void populatePeriodicDetails(String scheduleName,String fromDate,String toDate,HashMap PMSHash,HttpServletRequest request) throws Exception{
            logger.log(Level.FINE, "inside populatePeriodicDetails::::::::::::::::::::::");
                try{
                    boolean addData=false;

                      // Same "day,month,year" order as PMDateValues. A missing key throws
                      // NullPointerException, which is caught below.
                      String createdTimeString=(String)PMSHash.get("PMCreatedDateValues");
                      String[] createdTimeArray=createdTimeString.split(",");
                      int createYear=Integer.parseInt(createdTimeArray[2]);
                         int createMonth=Integer.parseInt(createdTimeArray[1]);
                         int createDay=Integer.parseInt(createdTimeArray[0]);

                         GregorianCalendar currdayCal = new GregorianCalendar();
                         long currentTime ;
                          currdayCal.set(createYear, createMonth-1, createDay, 0, 0, 0);
                          currentTime = currdayCal.getTimeInMillis();

                          logger.log(Level.FINE, "inside createdTimeString::::::::::::::::::::::{0}", createdTimeString);
                          logger.log(Level.FINE, "currentTime::::::::::{0}", currentTime);

                          String startTimeString = (String) request.getAttribute("PMDateValues");
                         String[] startTimeArray=startTimeString.split(",");
                         int startYear=Integer.parseInt(startTimeArray[2]);
                         int startMonth=Integer.parseInt(startTimeArray[1]);
                         int startDay=Integer.parseInt(startTimeArray[0]);

                         GregorianCalendar stdayCal = new GregorianCalendar();
                         long stTime ;
                          stdayCal.set(startYear, startMonth-1, startDay, 0, 0, 0);
                          stTime = stdayCal.getTimeInMillis();

                         String[] toDateArray=toDate.split("-");
                         logger.log(Level.FINE, "toDate::::::::::{0}", toDate);
                         int endYear=Integer.parseInt(toDateArray[0]);
                         int endMonth=Integer.parseInt(toDateArray[1]);
                         int endDay=Integer.parseInt(toDateArray[2]);

                         logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}"+"  startMonth={1}"+" startDay={2}", new Object[]{startYear, startMonth, startDay});
                          logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}"+"  endMonth={1}"+" endDay={2}", new Object[]{endYear, endMonth, endDay});

                         GregorianCalendar enddayCal = new GregorianCalendar();
                         long endTime ;
                          enddayCal.set(endYear, endMonth-1, endDay, 0, 0, 0);
                          endTime = enddayCal.getTimeInMillis();

                
                          DataObject periodicDo = getPeriodicDO(scheduleName);
                         logger.log(Level.FINE, " PeriodicDO :: {0}", periodicDo);
                         int inter=0;
                         // With no Periodic row, or a null TIME_PERIOD, inter stays 0. Only the
                         // creation date is then tested before the loop breaks.
                         if (!periodicDo.isEmpty()) {
                         Row periodicRow = periodicDo.getFirstRow("Periodic");
                         // The enabled flag is only logged. It does not stop dates from being
                         // added.
                         boolean status = CalendarScheduler.isScheduleEnabled(scheduleName);
                         if(status){
                             logger.log(Level.FINE, "Schedule Enabled");                    }
                            Long interval=(Long)periodicRow.get("TIME_PERIOD");
                            if ((interval != null) && (interval.toString() != null)) {
                            // TIME_PERIOD is in hours, and integer division drops any remainder:
                            // 168 gives 7 days, 36 gives 1, and 23 gives 0.
                            long interlong=interval;
                            // hours to days
                            interlong=interlong/24;
                             Long interLong=new Long(interlong);
                             inter = interLong.intValue();
                      }
                  }
                         logger.log(Level.FINE, "inter::::::::::::::::{0}", inter);
                    GregorianCalendar monthCal = new GregorianCalendar();
                    int currentYear=startYear;
                    startMonth--;
                    endMonth--;
                    int day;
                    int iterMonth=0;
                    int year=createYear;
                    // The walk starts at the creation date, not the window start. Steps before the
                    // start are taken but not added.
                    monthCal.set(createYear, createMonth-1, createDay, 0, 0, 0);
                    
                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@createdTimeString={0}"+"  toDate={1}"+" fromDate={2}", new Object[]{createdTimeString, toDate, fromDate});
                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@currentTime={0}"+"  stTime={1}"+" endTime={2}", new Object[]{currentTime, stTime, endTime});
                    
                  // year is fixed to createYear, so the loop keeps going while the calendar is
                  // still in the creation year or in a later year up to endYear. Once a step
                  // passes 31 December of endYear, the loop ends.
                  while(year==monthCal.get(GregorianCalendar.YEAR)||(monthCal.get(GregorianCalendar.YEAR)>createYear&& (monthCal.get(GregorianCalendar.YEAR)<=endYear))){
                        iterMonth=monthCal.get(GregorianCalendar.MONTH);
                        day = monthCal.get(GregorianCalendar.DAY_OF_MONTH);
                         logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}"+"  currentYear={1}"+" inter={2} ", new Object[]{year, currentYear,inter});
                        logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}"+"  (iterMonth+1)={1}"+" day={2} ", new Object[]{year, (iterMonth+1), day});

                        // On the first pass currentTime is the creation date computed above. After
                        // that it holds the date reached by the latest step.
                        if(stTime<=currentTime&& endTime>=currentTime){
                          String newDateString = monthCal.get(GregorianCalendar.YEAR)+"-"+(iterMonth+1)+"-"+day;
                        addSWoTemp(PMSHash,newDateString);
                   }
                        // a non-positive step would never leave the loop
                        if(inter<=0){
                            break;
                        }
                       
                        monthCal.add(GregorianCalendar.DATE, inter);
                        // Refreshed right after the step so the next range test checks the new
                        // date. For example, a creation date of 1 March with inter 7 tests 1, 8,
                        // 15 March and so on.
                        currentTime=monthCal.getTimeInMillis();
            }

                }
                catch(Exception e){
                    logger.log(Level.SEVERE, "Exception e={0}", e);
                }
          }

}
