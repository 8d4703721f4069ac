package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.form.ResourceUDFForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;

public class ResourceUDFAction extends Action {

    /**
     * Field to hold the value which will point to the instance of the Logger class.
     */
    private static Logger logger = Logger.
            getLogger(ResourceUDFAction.class.getName());
    /**
     * Schedules the given reading field daily, weekly or monthly based on the form values.
     */
    private void handleCalendarSchedulingForReading(Long scReadId, String scheduleName ,
            String schType, ResourceUDFForm ssf, HttpServletRequest request, String readingField) throws Exception {
        logger.log(Level.FINE,
                          " Inside handleCalendarScheduling {0}", schType);

        Integer hours = 0;
        Integer minutes = 0;

        // schType is compared case-sensitively, and any value other than "Daily", "Weekly" or
        // "Monthly" schedules nothing. The hours and minutes above stay 0 on every path, so each
        // schedule runs at midnight.
        if (schType.equals("Daily")) {

            //Get present date
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            String date = null;
            // Calendar.MONTH is zero-based, so indexes 0 to 8 (months 1 to 9) get a leading zero;
            // month index 2 gives "-03-". The day is appended unpadded, so day 5 ends the string
            // with "-5".
            if (month < 9) {
                date = year + "-0" + (month + 1)  + "-" +  day;
            }else {
                date = year + "-" + (month + 1)  + "-" +  day;
            }
            System.out.println("Current Date = " + date);
            
            String dateString = null;

            // Every reading field resolves to the same date. If readingField matches none of the
            // six labels, dateString stays null and is passed on as null.
            if (readingField.equalsIgnoreCase("Reading Field 1")){
               dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 2")) {
                dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 3")){
                dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 4")) {
                dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 5")) {
                dateString = date;
            }
            if (readingField.equalsIgnoreCase("Reading Field 6")) {
                dateString = date;
            }

                logger.log(Level.INFO, "dateString {0}:::: hours {1} :::minutes {2}:::::::::", new
                                  Object[] {dateString,hours,minutes});
            scheduleReadingDaily(scReadId, scheduleName, Long.valueOf(hours), Long.valueOf(minutes) , dateString);
        } else if (schType.equals("Weekly")) {
            // This seven-slot array of nulls is kept only when no label matches, or when Reading
            // Field 1 has no selection. For fields 2 to 6, a null selection is passed on as is,
            // and scheduleReadingWeekly reads its length.
            String[] daysOfWeek = new String[7];
            if (readingField.equalsIgnoreCase("Reading Field 1") && ssf.getSelectedDays1() != null) {
                daysOfWeek = (String[])ssf.getSelectedDays1();
                logger.log(Level.INFO, "daysOfWeek size:::::::::{0}", daysOfWeek.length);
            }
            if (readingField.equalsIgnoreCase("Reading Field 2")) {
                daysOfWeek = (String[])ssf.getSelectedDays2();
            }
            if (readingField.equalsIgnoreCase("Reading Field 3")) {
                daysOfWeek = (String[])ssf.getSelectedDays3();
            }
            if (readingField.equalsIgnoreCase("Reading Field 4")) {
                daysOfWeek = (String[])ssf.getSelectedDays4();
            }
            if (readingField.equalsIgnoreCase("Reading Field 5")) {
                daysOfWeek = (String[])ssf.getSelectedDays5();
            }
            if (readingField.equalsIgnoreCase("Reading Field 6")) {
                daysOfWeek = (String[])ssf.getSelectedDays6();
            }

                    logger.log(Level.INFO, "daysOfWeek {0}:::: hours {1} :::minutes {2}:::::::::", new
                                      Object[] {daysOfWeek,hours,minutes});
                    scheduleReadingWeekly(scReadId, scheduleName, Long.valueOf(hours), Long.valueOf(minutes) , daysOfWeek);
                } else if (schType.equals("Monthly")) {
            // These stay null unless readingField matches one of the six labels, and
            // monthlyPerform is dereferenced right after the matching block.
            String monthlyPerform = null;
            String[] months = new String[31];
            String dayOfWeek = null;
            String dayOfMonth = null;

            if (readingField.equalsIgnoreCase("Reading Field 1")){
                months = (String[])ssf.getSelectedMonths1();
                monthlyPerform = ssf.getWeekOrDay1();
                dayOfMonth = ssf.getDayOfMonth1();
            }
            if (readingField.equalsIgnoreCase("Reading Field 2")){
                months = (String[])ssf.getSelectedMonths2();
                monthlyPerform = ssf.getWeekOrDay2();
                dayOfMonth = ssf.getDayOfMonth2();
            }
            if (readingField.equalsIgnoreCase("Reading Field 3")){
                months = (String[])ssf.getSelectedMonths3();
                monthlyPerform = ssf.getWeekOrDay3();
                dayOfMonth = ssf.getDayOfMonth3();
            }
            if (readingField.equalsIgnoreCase("Reading Field 4")){
                months = (String[])ssf.getSelectedMonths4();
                monthlyPerform = ssf.getWeekOrDay4();
                dayOfMonth = ssf.getDayOfMonth4();
            }
            if (readingField.equalsIgnoreCase("Reading Field 5")){
                months = (String[])ssf.getSelectedMonths5();
                monthlyPerform = ssf.getWeekOrDay5();
                dayOfMonth = ssf.getDayOfMonth5();
            }
            if (readingField.equalsIgnoreCase("Reading Field 6")){
                months = (String[])ssf.getSelectedMonths6();
                monthlyPerform = ssf.getWeekOrDay6();
                dayOfMonth = ssf.getDayOfMonth6();
            }
            logger.log(Level.INFO, "The Monthly Perform:::::::::::::::::::: :{0} ", monthlyPerform);
            if (monthlyPerform.equals("WeekDay")) {
                // The weekday comes from the single getDayOfWeek value, whichever reading field is
                // being scheduled.
                dayOfWeek = ssf.getDayOfWeek();
            } else if (monthlyPerform.equals("Day")) {
            }
                    logger.log(Level.INFO, "dayOfWeek {0}:::: hours {1} :::minutes {2}:::::::::", new
                                      Object[] {dayOfWeek,hours,minutes});
                    scheduleReadingMonthly(scReadId, scheduleName , Long.valueOf(hours) , Long.valueOf(minutes) , monthlyPerform,months, dayOfWeek, dayOfMonth);
                }
            }

    /**
     * Schedule reading on daily basis.
     *
     * @param scReadId
     * @param scheduleName
     * @param hours
     * @param minutes
     * @param date
     */
    private void scheduleReadingDaily(Long scReadId, String scheduleName , Long hours , Long minutes
    ,String date ) {
        try {
            Properties prop = new java.util.Properties();
            prop.put("workflowName", "ScheduledReadingTemplate");
            prop.put("scheduleType","Daily");
            prop.put("scheduleName", scheduleName);
            prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
            prop.put("dateOfMonth", CalendarScheduler.getDayOfDate(date));
            prop.put("monthOfYear", CalendarScheduler.getMonthOfDate(date));
            prop.put("yearOfDecade", CalendarScheduler.getYearOfDate(date));
            logger.log(Level.INFO,"Schedule Once Properties : " +prop);

            CalendarScheduler scheduler = new CalendarScheduler();
            DataObject tDO = scheduler.addSchedule(prop);

              logger.log(Level.INFO, "tDO:::: Daily:::::::::::::{0} "+tDO);
            // If the scheduler left SCHEDULE_TIME empty on the first Task_Input row, it is set to
            // midnight of the date and written back before the link row is saved.
            if (tDO.containsTable("Task_Input")) {
                Iterator it = tDO.getRows("Task_Input");
                if (it.hasNext()) {
                    Row row = (Row) it.next();
                    if (row.get("SCHEDULE_TIME") == null) {
                        String dateString = date + " 00:00:00";
                        row.set("SCHEDULE_TIME",dateString);
                        tDO.updateRow(row);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(tDO);
                        logger.log(Level.INFO, "tDO:::: Daily: updated::::::::::::{0} "+tDO);
                    }
                }
            }
           // This runs whether or not SCHEDULE_TIME was patched. Any exception in this method is
           // logged and swallowed, so the caller never sees a daily scheduling failure.
           saveSReadingSchedule(tDO,scReadId,"Daily");
        } catch (Exception e) {
              logger.log(Level.SEVERE, "Exception occurred in scheduleReadingDaily e:{0}", e);
        }
    }

    /**
     * Schedule reading on weekly basis.
     *
     * @param scReadId
     * @param scheduleName
     * @param hours
     * @param minutes
     * @param daysOfWeek
     */
    private void scheduleReadingWeekly(Long scReadId, String scheduleName , Long hours , Long minutes, String[] daysOfWeek){

        logger.log(Level.INFO," inside scheduleReadingWeekly() : ");
        Properties prop = new java.util.Properties();
        prop.put("workflowName","ScheduledReadingTemplate");
        prop.put("scheduleType","Weekly");
        prop.put("scheduleName", scheduleName);
        prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
        ArrayList daysOfWeekList = new ArrayList();

        int i = 0;
        for (i = 0 ; i < daysOfWeek.length ; i++) {
            daysOfWeekList.add(daysOfWeek[i]);
        }
        prop.put("daysOfWeek", daysOfWeekList);
         logger.log(Level.INFO,"Schedule Weekly Properties : " + prop);
        CalendarScheduler scheduler = new CalendarScheduler();

        // Unlike the daily path, this call is not wrapped in a try block, so exceptions propagate
        // out of handleCalendarSchedulingForReading.
        DataObject tDO = scheduler.addSchedule(prop);
          logger.log(Level.INFO, "tDO:::::::::::::::::{0} "+tDO);
        saveSReadingSchedule(tDO,scReadId, "Weekly");
    }

    /**
     *  Schedule reading on monthly basis.
     *
     * @param scReadId
     * @param scheduleName
     * @param hours
     * @param minutes
     * @param dayType
     * @param months
     * @param dayOfWeek
     * @param dayOfMonth
     */
    private void scheduleReadingMonthly(Long scReadId, String scheduleName , Long hours , Long minutes, String dayType, String[] months , String dayOfWeek, String dayOfMonth) {
        Properties prop = new Properties();
        prop.put("scheduleName", scheduleName);
        prop.put("workflowName","ScheduledReadingTemplate");
        prop.put("scheduleType","Monthly");
        prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(), minutes.intValue()));
        ArrayList monthsList = new ArrayList();
        int i = 0;
        for ( i = 0 ; i < months.length ; i++) {
            monthsList.add(months[i]);
        }
        prop.put("monthsList",monthsList);

        // A dayType other than "WeekDay" or "Day" adds neither key, so the schedule gets only the
        // months and the time of day.
        if (dayType.equals("WeekDay")) {
            prop.put("dayOfWeek", dayOfWeek);
        }else if(dayType.equals("Day")) {
            prop.put("dateOfMonth", dayOfMonth);
        }
       // Exceptions from addSchedule are not caught here and propagate to the caller.
       CalendarScheduler scheduler = new CalendarScheduler();

       DataObject tDO = scheduler.addSchedule(prop);
         logger.log(Level.INFO, "tDO:::::: Monthly:::::::::::{0} "+tDO);
        saveSReadingSchedule(tDO,scReadId,"Monthly");
    }
    /**
     * Populate SReadingTask_Input table
     * @param spTaskInput
     * @param scReadId
     * @param repeatFreq
     */
    private void saveSReadingSchedule(DataObject spTaskInput, Long scReadId, String repeatFreq) {
              logger.log(Level.INFO, "spTaskInput in saveSReadingSchedule:::::::::::::::::{0} "+spTaskInput);
        try {
            // A null DataObject from addSchedule writes no link row and is only logged.
            if (spTaskInput != null) {
                if (spTaskInput.containsTable("Task_Input")) {
                    // Only the first Task_Input row is linked. Its INSTANCE_ID is stored with the
                    // column alias id and the repeat frequency in SReadingTask_Input.
                    Iterator it = spTaskInput.getRows("Task_Input");
                    if (it.hasNext()) {
                        Row row = (Row) it.next();
                        Row rst = new Row("SReadingTask_Input");
                        rst.set("INSTANCE_ID", (Long) row.get("INSTANCE_ID"));
                        rst.set("COLUMNALIASESID", scReadId);
                        rst.set("REPEATFREQUENCY", repeatFreq);
                        DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                        DO.addRow(rst);
                        ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
                    }
                }
            } else {
                logger.log(Level.INFO, "spTaskInput in saveSReadingSchedule:::::::::::::::::{0} "+spTaskInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getLogger(ResourceUDFAction.class.getName()).log(Level.SEVERE, " Exception while trying to populate table SReqTask_Input table.", e);
        }
    }

    /**
     * MONTH_OF_YEAR is zero-based, and both day and month are padded to two digits. For example,
     * DATE_OF_MONTH 7 and MONTH_OF_YEAR 0 give "<year>-01-07", with the year taken exactly as
     * stored.
     */
    private static String getDateInReqFormat(Row calendarRow) throws Exception {
        String day = calendarRow.get("DATE_OF_MONTH").toString();
        if (day.length() == 1) {
            day = "0" + day;
        }

        Integer monthInt = (Integer)calendarRow.get("MONTH_OF_YEAR");
        String month = Integer.toString(monthInt+1);
        if (month.length() == 1) {
            month = "0" + month;
        }
        String year = calendarRow.get("YEAR_OF_DECADE").toString();
        String date = year+"-"+month+"-"+day;
        return date;
    }

    /**
     * The same default, "Daily", is applied to all six reading fields; tableName does not affect
     * the result.
     */
    private void setDefaultValuesForSchedule(String tableName, ResourceUDFForm f) {
            f.setScheduleType1("Daily");
            f.setScheduleType2("Daily");
            f.setScheduleType3("Daily");
            f.setScheduleType4("Daily");
            f.setScheduleType5("Daily");
            f.setScheduleType6("Daily");
    }

   private boolean getScheduleDetailsForReading(ActionForm form, HttpServletRequest request
           , String fieldName, String tableName, Long columnAliasesID) throws Exception{

           logger.log(Level.INFO," Inside getScheduleDetailsForReading() tableName = {0} fieldName = {1} columnAliasesID = {2} ",
                            new Object[] {tableName,fieldName,columnAliasesID});
        ResourceUDFForm ssf = (ResourceUDFForm) form;
         // The schedule name is derived from the column alias id, so id 12 gives
         // "ScheduledReading12". The same scheme must be used wherever these schedules are created
         // or looked up.
         String scheduleName = "ScheduledReading" +columnAliasesID;
        return getCalendarDetailsForReading(scheduleName, form, request, fieldName);
    }
    /**
     * Utility methods to fetch schedule period - daily, weekly or monthly.
     *
     * @param scheduleName
     * @param form
     * @param request
     * @param fieldName
     * @return
     */
    private boolean getCalendarDetailsForReading(String scheduleName, ActionForm form, HttpServletRequest request, String fieldName) {
        logger.log(Level.FINE," Inside getCalendarDetails");
        try {
            logger.log(Level.FINE,"Schedule Request Action : Going to fetch configured scheduling details");
            ResourceUDFForm ssf = (ResourceUDFForm) form;
            // "*" is appended so the name is matched as a pattern, while isScheduleEnabled below
            // is given the exact name.
            DataObject calendarDo = getCalendarDO(scheduleName+"*");
            logger.log(Level.FINE," CalendarDO :: {0}", calendarDo);
            // The enable flag is set to "on" only when a matching calendar exists and is enabled.
            // Otherwise the form's current value is left unchanged.
            if (!calendarDo.isEmpty()) {
                calendarDo.getFirstRow("Calendar");
                if (CalendarScheduler.isScheduleEnabled(scheduleName)) {
                    logger.log(Level.FINE, "CalendarScheduler.isScheduleEnabled(scheduleName  ::::::::::::::::{0}",
                            CalendarScheduler.isScheduleEnabled(scheduleName));
                    ssf.setEnableSchedule("on");
                }
          }
            // This runs even when no calendar matched. A non-empty message is only logged and does
            // not change the return value.
            String errorMssg = getConfiguredScheduleDetails(ssf,calendarDo, fieldName,request);
            if(!errorMssg.equalsIgnoreCase("")){
                    logger.log(Level.SEVERE, errorMssg);
            }
        } catch (Exception ex) {
             logger.log(Level.SEVERE, "Error occurred while trying to fetch schedule details", ex);
        }
        // This always returns true. Failures, including a null calendarDo, are caught and logged
        // above.
        return true;
    }
    
    /**
     * Fetches the Schedule and Calendar rows whose schedule name matches the given pattern.
     *
     * @param scheduleName
     * @return
     * @throws Exception
     */
    
        private DataObject getCalendarDO(String scheduleName)throws Exception {

        SelectQuery sq = null;
        DataObject dobj = null;
           logger.log(Level.FINE, "inSide getCalendarDO():::::::::::::::::::::::::::::::: {0} ");
         String table0 = "Schedule";
         String table1 = "Calendar";

           sq = new SelectQueryImpl(new Table(table0));
           sq.addSelectColumn(new Column(table0, "*"));
           sq.addSelectColumn(new Column(table1, "*"));

         Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"),scheduleName ,2);
           sq.setCriteria(c);

           String base[] = {"SCHEDULE_ID"};
           // Schedule and Calendar are joined on the SCHEDULE_ID column, which has the same name
           // on both sides.
           Join j0 = new Join(table0, table1, base, base, 2);
           sq.addJoin(j0);
            logger.log(Level.FINE, "Going to get schedule period : {0} ", sq);
           dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
           return dobj;
    }
}
