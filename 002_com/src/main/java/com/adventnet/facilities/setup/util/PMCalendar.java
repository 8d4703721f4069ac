package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PMCalendar {

    private static PMCalendar util = null;
    private DBUtilities dbUtils;
    private StringUtil strUtil = new StringUtil();
    private PersistenceRemote persistenceRemote;
    private static Logger logger;
    public static final int IE = 0;
    public static final int OTHERS = 1;

    private PMCalendar() throws Exception {
        logger = Logger.getLogger(PMCalendar.class.getName());
        init();
    }

    private void init() throws Exception {
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        dbUtils = DBUtilities.getInstance();
    }

    /**
     * Lazily creates one shared instance and is synchronized so that concurrent first calls do not
     * build two. The static logger is assigned in the constructor, so it is set once the first
     * instance exists.
     */
    public static synchronized PMCalendar getInstance() throws Exception {
        if (util == null) {
            util = new PMCalendar();
        }
        return util;
    }

    public HashMap getPMSchedulesForTheYear(int year, HttpServletRequest request) throws Exception {

        HashMap PMSchedulesHash = new HashMap();
        try {
            HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
            String name = null;
            String[] columns = {"WORKORDERID"};
            String[] columnRes = {"RESOURCEID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SWorkOrder"));
            sqImpl.addSelectColumn(new Column("SWorkOrder", "WORKORDERID"));
            sqImpl.addSelectColumn(new Column("SWorkOrder", "TITLE"));
            sqImpl.addSelectColumn(new Column("SWorkOrder", "CREATEDTIME"));

            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            java.util.Iterator rows;
            Row pmstcalRow;
            if (compDO.containsTable("SWorkOrder")) {

                rows = compDO.getRows("SWorkOrder");

                while (rows.hasNext()) {
                    HashMap PMSHash = new HashMap();
                    Row row = (Row) rows.next();
                    Long sWorkOrderId = (Long) row.get("WORKORDERID");
                    String sWorkOrderName = (String) row.get("TITLE");
                    long createdTime = (Long) row.get("CREATEDTIME");

                    Criteria pmSchedulestCri = new Criteria(new Column("SWorkOrder_DateRange", "WORKORDERID"), sWorkOrderId, 0);

                    DataObject pmDateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SWorkOrder_DateRange", pmSchedulestCri);
                    Long endTime = null;

                    int endDayInt = 0; //EndDay
                    int endMonthInt = 0; //Endmonth
                    int endYearInt = 0; //EndYear
                    String enddate = null;
                    if (pmDateDO.containsTable("SWorkOrder_DateRange")) {
                        pmstcalRow = pmDateDO.getFirstRow("SWorkOrder_DateRange");
                        long createdTimeTemp = (Long) pmstcalRow.get("START_DATE");

                        // A schedule starts at the later of the work order's creation time and its
                        // date range START_DATE.
                        if (createdTimeTemp > createdTime) {
                            createdTime = createdTimeTemp;
                        }
                        endTime = (Long) pmstcalRow.get("END_DATE");

                        // A null END_DATE or one of 0 means the schedule has no end date. The end
                        // fields then stay 0 until they are filled in below.
                        if (endTime != null && !endTime.toString().equals("0")) {                            
                            Date endResultdate = new Date(endTime);
                            endMonthInt = endResultdate.getMonth();

                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTimeInMillis(endTime);
                            DateFormat endformatter = new SimpleDateFormat("dd/MM/yyyy");
                            enddate = endformatter.format(endCalendar.getTime());
                            logger.log(Level.FINE, "enddate::::::::{0}", enddate);
                            int length = enddate.length();
                            // The day is the first two characters and the year the last four of
                            // the "dd/MM/yyyy" text, e.g. "05/03/2024" gives day 5 and year 2024.
                            endYearInt = Integer.parseInt(enddate.substring((length - 4), length));
                            endDayInt = Integer.parseInt(enddate.substring(0, 2));
                            logger.log(Level.FINE, "endDayInt::::::::{0}", endDayInt);
                        }
                    }
                    
                    Date resultdate = new Date(createdTime);
                    int stDay = 0; //Startday
                    // Date.getMonth is 0-based (January is 0), the same as Calendar.MONTH, which
                    // is how setWeeklyDetails reads the value back.
                    int stMonth = resultdate.getMonth(); //Startmonth
                    int stYear = 0; //Startyear

                    Calendar currCalendar = Calendar.getInstance();
                    currCalendar.setTimeInMillis(createdTime);
                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    String date = formatter.format(currCalendar.getTime());
                    logger.log(Level.FINE, "date::::::::{0}", date);
                    logger.log(Level.FINE, "enddate::::::::{0}", enddate);
                    int length = date.length();
                    stYear = Integer.parseInt(date.substring((length - 4), length));

                    stDay = Integer.parseInt(date.substring(0, 2));
                    logger.log(Level.FINE, "stDay::::::::{0}", stDay);
                    logger.log(Level.FINE, "endDayInt::::::::{0}", endDayInt);                    

                    if (endTime == null || (endTime != null && endTime.toString().equalsIgnoreCase("0"))) {
                        endYearInt = year;
                        endMonthInt = 12;
                        // With no end date the end becomes day 31 of month 12 of the requested
                        // year. Months here are 0-based, so setWeeklyDetails hands month 12 to a
                        // lenient GregorianCalendar, which reads it as 31 January of the following
                        // year. The end bound then lies past every day of the requested year.
                        endDayInt = 31;
                    }
                    
                    String startDateString = null;

                    logger.log(Level.FINE, "stYear :{0} year :{1} stYear>year={2}", new Object[]{stYear, year, (stYear > year)});
                    logger.log(Level.FINE, "endTime :{0} ", new Object[]{endTime});
                    logger.log(Level.FINE, "stYear :{0} endYear :{1} endYear<stYear={2}", new Object[]{stYear, endYearInt, (endYearInt < (stYear))});
                    logger.log(Level.FINE, "stMonth :{0} endMonth :{1} endMonth<stMonth={2}", new Object[]{stMonth, endMonthInt, (endMonthInt < (stMonth))});
                    logger.log(Level.FINE, "stDay :{0} endDay :{1} endDay<stDay={2}", new Object[]{stDay, endDayInt, ((endDayInt) < stDay)});
                    
                    logger.log(Level.FINE, "first loop :{0} ", ( (stYear > year) || (endYearInt < year) ));
                    logger.log(Level.FINE, "2nd loop :{0} ",(year > stYear));
                    
                    // A schedule starting after the requested year or ending before it has no
                    // occurrence in that year and is marked NOTAPPLICABLE.
                    if ( (stYear > year) || (endYearInt < year)
                    ) 
                     {

                        startDateString = "NOTAPPLICABLE";
                    } else if (year >= stYear) {
                        startDateString = "START";
                     if((endYearInt!=0) && endYearInt < year) {
                            startDateString = "NOTAPPLICABLE";
                        }
                    } else {
                        startDateString = "NOTAPPLICABLE";
                    }
                   // These request attributes pass this work order's start and end to
                   // setWeeklyDetails through getRequestSchedules in the PMCalSchedules put below,
                   // so they must be set before that call. Each work order overwrites the previous
                   // one's values. split drops the trailing comma, leaving three fields: day,
                   // 0-based month, year.
                   request.setAttribute("PMStartValues", stDay + "," + stMonth + "," + stYear + ",");
                    request.setAttribute("PMEndValues", endDayInt + "," + endMonthInt + "," + endYearInt + ",");

                    PMSHash.put("PMStart", startDateString);
                    request.setAttribute("PMStart", startDateString);
                    String tableName = "SWorkOrderResourceMapping";
                    String resName = "-";

                    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
                    sq.addSelectColumn(new Column(tableName, "*"));
                    Criteria c = new Criteria(new Column(tableName, "WORKORDERID"), (Object) sWorkOrderId, 0);
                    sq.setCriteria(c);
                    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                    logger.log(Level.FINE, "dObject for Resources Mapping ={0}", dObject);
                    if (dObject.containsTable(tableName)) {

                        Iterator resRow = dObject.getRows(tableName);
                        while (resRow.hasNext()) {
                            Row row1 = (Row) resRow.next();
                           
                            
                            Long resID = (Long) row1.get("RESOURCEID");
                            if (resID != null) {
                                Column coln1 = new Column("Resources", "RESOURCEID");
                                
                                // "-" stands for no resource yet. Later names are appended after
                                // ", <br/>" so they render one per line in HTML.
                                if (resName.equals("-")) {
                                    resName = (String) dbUtils.getResultObject("Resources", new Criteria(coln1, resID, 0, false), "RESOURCENAME");

                                } else {
                                    resName = resName + ", <br/>" + (String) dbUtils.getResultObject("Resources", new Criteria(coln1, resID, 0, false), "RESOURCENAME");
                                }
                            }
                        }
                    }

                    PMSHash.put("PMName", sWorkOrderName);
                    PMSHash.put("PMResource", resName);
                    PMSHash.put("PMCalSchedules", getRequestSchedules(sWorkOrderId, request, year));
                    // Results are keyed by work order ID. Each value holds PMStart, PMName,
                    // PMResource and PMCalSchedules.
                    PMSchedulesHash.put(sWorkOrderId, PMSHash);
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the work orders collected so far are still returned.
            logger.log(Level.SEVERE, "Exception occured while fetching PM Calendar Details e={0}", e);
        }
        return PMSchedulesHash;
    }

    private HashMap getRequestSchedules(Long sReqID, HttpServletRequest request, int year) throws Exception {
        logger.log(Level.FINE, " Inside getScheduleDetails:::::::::::::::");

        // The schedule name is "ScheduledRequest" followed by the work order ID, e.g.
        // "ScheduledRequest42".
        String scheduleName = "ScheduledRequest" + sReqID;
        HashMap calDetailsHash = getCalendarDetails(scheduleName, sReqID, request, year);
        logger.log(Level.FINE, "Final calDetailsHash::::::::::{0} ", calDetailsHash);
        return calDetailsHash;
    }

    private HashMap getCalendarDetails(String scheduleName, Long sReqID, HttpServletRequest request, int year) throws Exception {
        logger.log(Level.FINE, " Inside getCalendarDetails  year={0}", year);
        HashMap calDetailsHash = new HashMap();
        try {
            DataObject calendarDo = getCalendarDO(scheduleName, sReqID);
            logger.log(Level.FINE, " CalendarDO :: {0}", calendarDo);
            if (!calendarDo.isEmpty()) {
                Row calendarRow = calendarDo.getFirstRow("Calendar");
                if (CalendarScheduler.isScheduleEnabled(scheduleName)) {
                    logger.log(Level.FINE, "CalendarScheduler.isScheduleEnabled(scheduleName  ::::::::::::::::{0}", CalendarScheduler.isScheduleEnabled(scheduleName));
                }
            }

            calDetailsHash = getConfiguredScheduleDetails(sReqID, scheduleName, calendarDo, request, year);
        } catch (Exception ex) {
            // On error the caller gets an empty map.
            logger.log(Level.SEVERE, "Error occurred while trying to fetch schedule details", ex);
        }
        return calDetailsHash;
    }

    public DataObject getCalendarDO(String scheduleName, Long sReqID) throws Exception {
        logger.log(Level.FINE, "inSide getCalendarDO():::::::::::::::::::::::::::::::: {0} ");
        // Matches SCHEDULE_NAME against both the plain name and the name with "_*" appended, and
        // joins each Schedule to its Calendar rows on SCHEDULE_ID.
        String partialName = scheduleName + "_*";
        String table0 = "Schedule";
        String table1 = "Calendar";
        SelectQuery sq = new SelectQueryImpl(new Table(table0));
        sq.addSelectColumn(new Column(table0, "*"));
        sq.addSelectColumn(new Column(table1, "*"));
        Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"), (Object) scheduleName, 2);
        Criteria c1 = new Criteria(new Column(table0, "SCHEDULE_NAME"), (Object) partialName, 2);
        c = c.or(c1);
        sq.setCriteria(c);
        String[] base = {"SCHEDULE_ID"};
        Join j0 = new Join(table0, table1, base, base, 2);
        sq.addJoin(j0);
        logger.log(Level.FINE, "Going to get schedule period : {0} ", sq);
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }

    public HashMap getConfiguredScheduleDetails(Long sReqID, String scheduleName, DataObject calendarDO, HttpServletRequest request, int year) throws Exception {
        HashMap calDetailsHash = new HashMap();
        logger.log(Level.FINE, "inside getConfiguredScheduleDetails()::::::::::: year={0}", year);
        // An empty DataObject means no Schedule and Calendar rows for this name; those schedules
        // go to getPeriodicDetails.
        if (!calendarDO.isEmpty()) {

            Row calendarRow = calendarDO.getRow("Calendar");
            String repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
            logger.log(Level.FINE, "inside getConfiguredScheduleDetails() repeat_frequency:::::::::::{0}", repeat_frequency);
            if (repeat_frequency.equalsIgnoreCase("Daily")) {

                calDetailsHash.put("Repeat_Frequency", "D");
                // With no PMStart attribute every day is marked ("AllDays"). Otherwise daily
                // schedules reuse the weekly marking, or get NONE when not applicable in the year.
                if (request.getAttribute("PMStart") != null) {
                    String pmString = (String) request.getAttribute("PMStart");
                    if (!pmString.equalsIgnoreCase("NOTAPPLICABLE")) {
                        return setWeeklyDetails(calDetailsHash, calendarDO, year, request);
                    } else {
                        calDetailsHash.put("DateString", "NONE");
                    }

                } else {
                    calDetailsHash.put("DateString", "AllDays");
                }
                return calDetailsHash;

            } else if (repeat_frequency.equalsIgnoreCase("Weekly")) {

                // A WEEK_OF_MONTH of -1 marks every week. A weekly schedule with any other value
                // gets only Repeat_Frequency and no DateString.
                String testString = ((Integer) calendarRow.get("WEEK_OF_MONTH")).toString();
                logger.log(Level.FINE, "testString:::::::::::{0}", testString);
                calDetailsHash.put("Repeat_Frequency", "W");
                if (request.getAttribute("PMStart") != null) {
                    String pmString = (String) request.getAttribute("PMStart");
                    if (pmString.equalsIgnoreCase("NOTAPPLICABLE")) {
                        calDetailsHash.put("DateString", "NONE");
                    } else if (testString.equals("-1")) {
                        return setWeeklyDetails(calDetailsHash, calendarDO, year, request);
                    }
                } else {
                    if (testString.equals("-1")) {
                        calDetailsHash.put("DateString", "AllDays");
                        return calDetailsHash;
                    }
                }

            } else if (repeat_frequency.equalsIgnoreCase("Monthly")) {
                calDetailsHash.put("Repeat_Frequency", "M");
                return setMonthlyDetails(sReqID, calDetailsHash, calendarDO, year, request);
            } else {
                calDetailsHash.put("Repeat_Frequency", "O");
                return setOnceDetails(calDetailsHash, calendarDO, year);
            }
        } else {
            calDetailsHash = getPeriodicDetails(calDetailsHash, scheduleName, request, year);
        }

        return calDetailsHash;
    }

    /**
     * Marks the weeks of the year that fall between the schedule's start and end, using the day,
     * month and year left in the request by getPMSchedulesForTheYear. Gives "Available" with
     * DateHash keyed "month_week", or "NONE" when PMStart is NOTAPPLICABLE, the start is not
     * before the end, or any step throws.
     */
    public HashMap setWeeklyDetails(HashMap calDetailsHash, DataObject calendarDO, int year, HttpServletRequest request) throws Exception {
        try {
            logger.log(Level.FINE, "calendarDO in setWeeklyDetails:::::::::::{0}", calendarDO);
            Integer dayOfMonth = 0;
            String dateString = "";
            HashMap dateHash = new HashMap();
            logger.log(Level.FINE, "dayOfMonth={0} year={1}", new Object[]{dayOfMonth, year});
            logger.log(Level.FINE, " DAY_OF_WEEK :: {0}", dayOfMonth.toString());
            String pMStartString = (String) request.getAttribute("PMStart");
            logger.log(Level.FINE, "pMStartString:::::::{0}", pMStartString);
            if (pMStartString.equalsIgnoreCase("NOTAPPLICABLE")) {
                calDetailsHash.put("DateString", "NONE");
                return calDetailsHash;
            }
            String pmStartDateVal = (String) request.getAttribute("PMStartValues");
            String[] pMStartStringArray = pmStartDateVal.split(",");
            logger.log(Level.FINE, "::::::pmStartDateVal={0}", pmStartDateVal);
            String stDateval = pMStartStringArray[0];
            String stMonthval = pMStartStringArray[1];
            String stYearval = pMStartStringArray[2];
            GregorianCalendar stdayCal = new GregorianCalendar();
            logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stYearval)={0}", Integer.parseInt(stYearval));
            logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stMonthval)={0}", Integer.parseInt(stMonthval));
            logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stDateval)={0}", Integer.parseInt(stDateval));
            // The start is midnight of the stored day, with the month 0-based as written by
            // getPMSchedulesForTheYear.
            stdayCal.set(Integer.parseInt(stYearval), Integer.parseInt(stMonthval), Integer.parseInt(stDateval), 0, 0, 0);
            long stTime = stdayCal.getTimeInMillis();
            logger.log(Level.FINE, "::::::::::11111111::stTime={0}", stTime);
            String pmEndDateVal = (String) request.getAttribute("PMEndValues");
            String[] pMEndStringArray = pmEndDateVal.split(",");
            logger.log(Level.FINE, "::::::pmEndDateVal={0}", pmEndDateVal);
            String endDateval = pMEndStringArray[0];
            String endMonthval = pMEndStringArray[1];
            String endYearval = pMEndStringArray[2];
            GregorianCalendar enddayCal = new GregorianCalendar();
            enddayCal.set(Integer.parseInt(endYearval), Integer.parseInt(endMonthval), Integer.parseInt(endDateval), 0, 0, 0);
            long endTime = enddayCal.getTimeInMillis();
            GregorianCalendar currdayCal = new GregorianCalendar(year, 0, 0);
            long currentTime = currdayCal.getTimeInMillis();
            // A start not before the end yields "NONE".
            if (stTime < endTime) {
                GregorianCalendar monthCal = new GregorianCalendar();
                monthCal.set(year, 0, 1, 0, 0, 0);
                int weekNumber = 0;
                int iterMonth = 0;
                boolean firstTime = true;
                // Walks every day of the requested year and stops when the date rolls into the
                // next year.
                while (year == monthCal.get(Calendar.YEAR)) {

                    currentTime = monthCal.getTimeInMillis();
                    logger.log(Level.FINE, "::::::currentTime={0}", currentTime);
                    logger.log(Level.FINE, "::::::stTime={0}", stTime);
                    logger.log(Level.FINE, "::::::endTime={0}", endTime);
                    if (iterMonth == monthCal.get(Calendar.MONTH)) {
                        if (weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR)) {
                        }
                    } else {
                        if ((monthCal.get(Calendar.DAY_OF_WEEK) == 7)) {//Saturday
                            iterMonth = monthCal.get(Calendar.MONTH);
                        }
                    }
                    int monthVal = monthCal.get(Calendar.MONTH);
                    // A key is added only on the day WEEK_OF_YEAR changes, so a week spanning two
                    // months is filed under the month of its first day. The first in-range day is
                    // always taken, so the week holding the start date is keyed by the start's
                    // month even if that week began earlier.
                    if (((weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR)) && (weekNumber < 53)) || (firstTime)) {
                        if (currentTime >= stTime && currentTime <= endTime) {
                            logger.log(Level.FINE, "weekNumber:::::::::::::::{0}", weekNumber);
                            logger.log(Level.FINE, "monthCal.get(Calendar.WEEK_OF_YEAR):::::::::::::::{0}", monthCal.get(Calendar.WEEK_OF_YEAR));
                            logger.log(Level.FINE, "monthCal.get(Calendar.MONTH):::::::::::::::{0}", monthCal.get(Calendar.MONTH));
                            if (firstTime) {
                                // If the first in-range day is itself a week change, weekNumber
                                // has not been advanced yet and this key carries the previous
                                // week. For example, a start that opens week 10 in March gives
                                // both "2_9" and "2_10".
                                String idValue = monthVal + "_" + weekNumber;
                                dateHash.put(idValue, idValue);
                            }
                            String idValue = monthVal + "_" + monthCal.get(Calendar.WEEK_OF_YEAR);
                            dateHash.put(idValue, idValue);
                            firstTime = false;
                        }
                        // weekNumber rises by one on each day it differs from WEEK_OF_YEAR and
                        // never goes past 53. In late December WEEK_OF_YEAR can read 1. That day
                        // adds a key such as "11_1", and once the counter reaches 53 the remaining
                        // days of that week add nothing.
                        if ((weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR)) && (weekNumber < 53)) {
                            weekNumber++;
                        }
                    }

                    monthCal.add(Calendar.DATE, 1); // Moving to next Date

                }
                logger.log(Level.FINE, "dateHash:::::::::::::::{0}", dateHash);
                calDetailsHash.put("DateString", "Available");
                calDetailsHash.put("DateHash", dateHash);
            } else {
                calDetailsHash.put("DateString", "NONE");
            }
            logger.log(Level.FINE, "calDetailsHash:::::::::::::::{0}", calDetailsHash);
            return calDetailsHash;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Errer Occured while getting calDetails:::::::::::::::{0}", ex);
            calDetailsHash.put("DateString", "NONE");
            return calDetailsHash;
        }
    }
}
