/*
 * Turns scheduled maintenance work orders into dates for three consumers: an HTML year grid
 * written to a file, rows added to SWorkOrderTemp for a date range, and calls to
 * FDWorkOrderUtil.createReqFormPMSchedule over a look-ahead window tracked in PMScheduler. Each
 * path reads every SWorkOrder row, fixes a start and end per work order, and loads the schedule
 * named ScheduledRequest plus the id with its Calendar rows, falling back to Periodic when none
 * match. REPEAT_FREQUENCY picks the Daily, Weekly, Monthly or Once handler. Dates reach the
 * handlers through request attributes, or through two singleton fields in the third path, and must
 * be set before each handler runs.
 */
package com.adventnet.facilities.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Used through the one shared instance that getInstance returns; the only per-call state it keeps
 * in fields is pMDateValues and pMCreatedDateValues, which the request-generation path writes for
 * each work order and its handlers read back.
 */
public class PMCalendar {

    /**
     * Holds the single instance, created lazily on the first getInstance call and kept for the
     * life of the class.
     */
    private static PMCalendar util = null;
    private DBUtilities dbUtils;
    private StringUtil strUtil = new StringUtil();
    private PersistenceRemote persistenceRemote;
    /**
     * Static but assigned in the constructor, so it stays null until the first getInstance call
     * has built an instance; the instance methods log through it, and they can only be reached
     * through an instance whose construction has set it.
     */
    private static Logger logger;
    public static final int IE = 0;
    public static final int OTHERS = 1;

    /**
     * Sets the logger before init so that anything init triggers can already log; if init throws,
     * the exception leaves getInstance before util is assigned, so util stays null and the next
     * call tries again.
     */
    private PMCalendar() throws Exception {
        logger = Logger.getLogger(PMCalendar.class.getName());
        init();
    }

    /**
     * Looks up the persistence handle and the DB utility once per instance; most queries below go
     * through ResourcesUtil again, while dbUtils serves the RESOURCENAME lookups for mapped
     * resources.
     */
    private void init() throws Exception {
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        dbUtils = DBUtilities.getInstance();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and each
     * build an instance, which would give them different objects and different logger assignments.
     */
    public static synchronized PMCalendar getInstance() throws Exception {
        if (util == null) {
            util = new PMCalendar();
        }
        return util;
    }

    /**
     * Returns a map from each work order id to a map holding PMName, PMResource, PMStart (START or
     * NOTAPPLICABLE for the given year) and PMCalSchedules, the week cells to mark. Any exception
     * ends the walk over work orders and is logged, so the returned map can hold only those
     * handled before the failure.
     */
    public HashMap getPMSchedulesForTheYear(int year, HttpServletRequest request) throws Exception {

        HashMap PMSchedulesHash = new HashMap();
        try {
            HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
            String name = null;
            String[] columns = {"WORKORDERID"};
            String[] columnRes = {"RESOURCEID"};
            // Reads every scheduled work order with no filter; the year only decides later, per
            // work order, whether the schedule applies and which weeks it touches.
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
                    // The value is unboxed into a primitive long, so a null CREATEDTIME throws
                    // here and the outer catch ends the loop for all remaining work orders.
                    long createdTime = (Long) row.get("CREATEDTIME");

                    Criteria pmSchedulestCri = new Criteria(new Column("SWorkOrder_DateRange", "WORKORDERID"), sWorkOrderId, QueryConstants.EQUAL);

                    // Only the first SWorkOrder_DateRange row is used. A START_DATE later than the
                    // creation time replaces it, so the effective start is the later of the two
                    // values.
                    DataObject pmDateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SWorkOrder_DateRange", pmSchedulestCri);
                    Long endTime = null;

                    int endDayInt = 0; //EndDay
                    int endMonthInt = 0; //Endmonth
                    int endYearInt = 0; //EndYear
                    String enddate = null;
                    if (pmDateDO.containsTable("SWorkOrder_DateRange")) {
                        pmstcalRow = pmDateDO.getFirstRow("SWorkOrder_DateRange");
                        long createdTimeTemp = (Long) pmstcalRow.get("START_DATE");

                        if (createdTimeTemp > createdTime) {
                            createdTime = createdTimeTemp;
                        }
                        endTime = (Long) pmstcalRow.get("END_DATE");

                        // A null END_DATE or one of zero means the schedule has no end; that
                        // open-ended case is filled in further down once the start has been worked
                        // out.
                        if (endTime != null && !endTime.toString().equals("0")) {                            
                            Date endResultdate = new Date(endTime);
                            // Date.getMonth is 0-based, so this end month runs 0 to 11, while the
                            // day and year come from the formatted text; an end of 5 March 2024
                            // gives day 5, month 2 and year 2024.
                            endMonthInt = endResultdate.getMonth();

                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTimeInMillis(endTime);
                            DateFormat endformatter = new SimpleDateFormat("dd/MM/yyyy");
                            enddate = endformatter.format(endCalendar.getTime());
                            logger.log(Level.FINE, "enddate::::::::{0}", enddate);
                            // The dd/MM/yyyy text always puts the year in the last four characters
                            // and the day in the first two; for 05/03/2024 the length is 10,
                            // substring(6, 10) is 2024 and substring(0, 2) is 05, which parses to
                            // 5.
                            int length = enddate.length();
                            endYearInt = Integer.parseInt(enddate.substring((length - 4), length));
                            endDayInt = Integer.parseInt(enddate.substring(0, 2));
                            logger.log(Level.FINE, "endDayInt::::::::{0}", endDayInt);
                        }
                    }
                    
                    // The start is split the same way: the month from the deprecated
                    // Date.getMonth, 0-based and in the default time zone, and the day and year
                    // parsed from the formatted text, so PMStartValues always carries a 0-based
                    // month.
                    Date resultdate = new Date(createdTime);
                    int stDay = 0; //Startday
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

                    // With no end date the end becomes day 31 of month 12 of the shown year.
                    // GregorianCalendar is lenient by default, so when setWeeklyDetails sets 31,
                    // 12, 2024 it lands on 31 January 2025, which is past the last day the year
                    // walk reaches.
                    if (endTime == null || (endTime != null && endTime.toString().equalsIgnoreCase("0"))) {
                        endYearInt = year;
                        endMonthInt = 12;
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
                    
                    // A schedule that starts after the shown year or ends before it gets
                    // NOTAPPLICABLE and every other case gets START. Example: start year 2023, end
                    // year 2025 and shown year 2024 give START; start year 2025 and shown year
                    // 2024 give NOTAPPLICABLE.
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
                   // These attributes are overwritten for every work order and read back by the
                   // handlers reached through getRequestSchedules below, so they must be set
                   // before that call. The trailing comma is harmless because String.split drops
                   // trailing empty parts, leaving exactly day, month and year.
                   request.setAttribute("PMStartValues", stDay + "," + stMonth + "," + stYear + ",");
                    request.setAttribute("PMEndValues", endDayInt + "," + endMonthInt + "," + endYearInt + ",");

                    PMSHash.put("PMStart", startDateString);
                    // PMStart is also put on the request because getConfiguredScheduleDetails,
                    // setWeeklyDetails, setMonthlyDetails and getPeriodicDetails read it from
                    // there rather than from PMSHash.
                    request.setAttribute("PMStart", startDateString);
                    String tableName = "SWorkOrderResourceMapping";
                    String resName = "-";

                    // Fetches every resource row mapped to this work order; each non-null
                    // RESOURCEID then costs one more lookup of its RESOURCENAME in the Resources
                    // table.
                    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
                    sq.addSelectColumn(new Column(tableName, "*"));
                    Criteria c = new Criteria(new Column(tableName, "WORKORDERID"), (Object) sWorkOrderId, QueryConstants.EQUAL);
                    sq.setCriteria(c);
                    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                    logger.log(Level.FINE, "dObject for Resources Mapping ={0}", dObject);
                    if (dObject.containsTable(tableName)) {

                        Iterator resRow = dObject.getRows(tableName);
                        while (resRow.hasNext()) {
                            Row row1 = (Row) resRow.next();
                           
                            
                            Long resID = (Long) row1.get("RESOURCEID");
                            // Mapping rows with a null RESOURCEID are skipped, so they neither
                            // replace the dash nor add a separator.
                            if (resID != null) {
                                Column coln1 = new Column("Resources", "RESOURCEID");
                                
                                // The dash marks that no name has been found yet: the first name
                                // replaces it and later names are appended after a comma and an
                                // HTML line break, giving for example A, <br/>B. With no mapped
                                // resource the dash stays as the displayed value.
                                if (resName.equals("-")) {
                                    resName = (String) dbUtils.getResultObject("Resources", new Criteria(coln1, resID, QueryConstants.EQUAL, false), "RESOURCENAME");

                                } else {
                                    resName = resName + ", <br/>" + (String) dbUtils.getResultObject("Resources", new Criteria(coln1, resID, QueryConstants.EQUAL, false), "RESOURCENAME");
                                }
                            }
                        }
                    }

                    PMSHash.put("PMName", sWorkOrderName);
                    PMSHash.put("PMResource", resName);
                    // Computed last, after this work order's request attributes are in place,
                    // because the schedule handlers read the start, end and PMStart from the
                    // request.
                    PMSHash.put("PMCalSchedules", getRequestSchedules(sWorkOrderId, request, year));
                    // Keyed by the Long work order id, so a duplicate id would replace the earlier
                    // entry; createPMSchedule walks these keys in HashMap order, which is
                    // unrelated to the query order.
                    PMSchedulesHash.put(sWorkOrderId, PMSHash);
                }
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so createPMSchedule still receives
            // whatever part of the map was built.
            logger.log(Level.SEVERE, "Exception occured while fetching PM Calendar Details e={0}", e);
        }
        return PMSchedulesHash;
    }

    /**
     * The schedule name is ScheduledRequest followed by the work order id, so work order 42 is
     * looked up as ScheduledRequest42; getCalendarDO also matches names that extend it with an
     * underscore suffix.
     */
    private HashMap getRequestSchedules(Long sReqID, HttpServletRequest request, int year) throws Exception {
        logger.log(Level.FINE, " Inside getScheduleDetails:::::::::::::::");

        String scheduleName = "ScheduledRequest" + sReqID;
        HashMap calDetailsHash = getCalendarDetails(scheduleName, sReqID, request, year);
        logger.log(Level.FINE, "Final calDetailsHash::::::::::{0} ", calDetailsHash);
        return calDetailsHash;
    }

    /**
     * The first-row read and the enabled check only feed a log line; the result depends solely on
     * getConfiguredScheduleDetails. On an exception the empty map is returned, and
     * createPMSchedule then finds no DateString and writes no week cells for that task.
     */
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
            logger.log(Level.SEVERE, "Error occurred while trying to fetch schedule details", ex);
        }
        return calDetailsHash;
    }

    /**
     * Inner-joins Schedule to Calendar on SCHEDULE_ID and matches SCHEDULE_NAME with LIKE against
     * the name itself or the name followed by _*, joined by OR. The handlers iterate several
     * Calendar rows, one per selected month or weekday. An empty result is what sends callers to
     * the Periodic handlers.
     */
    public DataObject getCalendarDO(String scheduleName, Long sReqID) throws Exception {
        logger.log(Level.FINE, "inSide getCalendarDO():::::::::::::::::::::::::::::::: {0} ");
        String partialName = scheduleName + "_*";
        String table0 = "Schedule";
        String table1 = "Calendar";
        SelectQuery sq = new SelectQueryImpl(new Table(table0));
        sq.addSelectColumn(new Column(table0, "*"));
        sq.addSelectColumn(new Column(table1, "*"));
        Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"), (Object) scheduleName, QueryConstants.LIKE);
        Criteria c1 = new Criteria(new Column(table0, "SCHEDULE_NAME"), (Object) partialName, QueryConstants.LIKE);
        c = c.or(c1);
        sq.setCriteria(c);
        String[] base = {"SCHEDULE_ID"};
        // The inner join means a Schedule row without any Calendar row is not returned at all,
        // which callers then treat as a periodic schedule.
        Join j0 = new Join(table0, table1, base, base, Join.INNER_JOIN);
        sq.addJoin(j0);
        logger.log(Level.FINE, "Going to get schedule period : {0} ", sq);
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }

    /**
     * Sets Repeat_Frequency to D, W, M, O or P and, depending on the case, DateString to NONE,
     * AllDays or Available with a DateHash of month_week keys. A weekly schedule whose
     * WEEK_OF_MONTH is not -1 gets no DateString unless PMStart is NOTAPPLICABLE.
     */
    public HashMap getConfiguredScheduleDetails(Long sReqID, String scheduleName, DataObject calendarDO, HttpServletRequest request, int year) throws Exception {
        HashMap calDetailsHash = new HashMap();
        logger.log(Level.FINE, "inside getConfiguredScheduleDetails()::::::::::: year={0}", year);
        if (!calendarDO.isEmpty()) {

            // getRow returns one Calendar row; for a weekly or monthly schedule with several rows
            // only its REPEAT_FREQUENCY and WEEK_OF_MONTH matter here, and the handlers iterate
            // all rows themselves.
            Row calendarRow = calendarDO.getRow("Calendar");
            String repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
            logger.log(Level.FINE, "inside getConfiguredScheduleDetails() repeat_frequency:::::::::::{0}", repeat_frequency);
            // Daily schedules reuse setWeeklyDetails, which marks each week that has at least one
            // day inside the range; a daily task therefore shows in every such week of the grid.
            if (repeat_frequency.equalsIgnoreCase("Daily")) {

                calDetailsHash.put("Repeat_Frequency", "D");
                // PMStart is always set by getPMSchedulesForTheYear before this runs on that path;
                // the attribute check decides between the range-based marking and AllDays.
                if (request.getAttribute("PMStart") != null) {
                    String pmString = (String) request.getAttribute("PMStart");
                    if (!pmString.equalsIgnoreCase("NOTAPPLICABLE")) {
                        return setWeeklyDetails(calDetailsHash, calendarDO, year, request);
                    } else {
                        calDetailsHash.put("DateString", "NONE");
                    }

                } else {
                    // Without a PMStart attribute no range is known, so every week is reported for
                    // a daily schedule and createPMSchedule decides from the current year which
                    // columns to mark.
                    calDetailsHash.put("DateString", "AllDays");
                }
                return calDetailsHash;

            } else if (repeat_frequency.equalsIgnoreCase("Weekly")) {

                // WEEK_OF_MONTH of -1 is the only weekly form that produces week keys; a null
                // column makes toString throw NullPointerException, which getCalendarDetails
                // catches and logs, returning an empty map.
                String testString = ((Integer) calendarRow.get("WEEK_OF_MONTH")).toString();
                logger.log(Level.FINE, "testString:::::::::::{0}", testString);
                calDetailsHash.put("Repeat_Frequency", "W");
                if (request.getAttribute("PMStart") != null) {
                    String pmString = (String) request.getAttribute("PMStart");
                    // NOTAPPLICABLE wins over the WEEK_OF_MONTH test, so a schedule outside the
                    // shown year is blank whatever its weekly form.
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
                // Monthly schedules need the work order id because their Date or Day form is
                // stored in SWorkOrder_Monthly rather than in the Calendar row.
                return setMonthlyDetails(sReqID, calDetailsHash, calendarDO, year, request);
            } else {
                calDetailsHash.put("Repeat_Frequency", "O");
                // Every frequency other than Daily, Weekly and Monthly is handled as a one-time
                // date by setOnceDetails.
                return setOnceDetails(calDetailsHash, calendarDO, year);
            }
        } else {
            // No Calendar row means the schedule is periodic, and its interval lives in the
            // Periodic table read by getPeriodicDetails.
            calDetailsHash = getPeriodicDetails(calDetailsHash, scheduleName, request, year);
        }

        return calDetailsHash;
    }

    /**
     * Marks each week of the shown year that has at least one day between the start in
     * PMStartValues and the end in PMEndValues, both at midnight and inclusive. Keys are
     * month_week with a 0-based month and the week of year, the same form as the cell names
     * createPMSchedule writes. Any exception yields DateString NONE.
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
            // Returns before any parsing for schedules outside the year; a missing PMStart
            // attribute makes this call throw NullPointerException, which the catch turns into
            // NONE.
            if (pMStartString.equalsIgnoreCase("NOTAPPLICABLE")) {
                calDetailsHash.put("DateString", "NONE");
                return calDetailsHash;
            }
            String pmStartDateVal = (String) request.getAttribute("PMStartValues");
            // PMStartValues is day, 0-based month and year with a trailing comma, so split gives
            // three parts; 10,2,2024 is parsed into a start of 10 March 2024 at midnight.
            String[] pMStartStringArray = pmStartDateVal.split(",");
            logger.log(Level.FINE, "::::::pmStartDateVal={0}", pmStartDateVal);
            String stDateval = pMStartStringArray[0];
            String stMonthval = pMStartStringArray[1];
            String stYearval = pMStartStringArray[2];
            GregorianCalendar stdayCal = new GregorianCalendar();
            logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stYearval)={0}", Integer.parseInt(stYearval));
            logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stMonthval)={0}", Integer.parseInt(stMonthval));
            logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stDateval)={0}", Integer.parseInt(stDateval));
            stdayCal.set(Integer.parseInt(stYearval), Integer.parseInt(stMonthval), Integer.parseInt(stDateval), 0, 0, 0);
            long stTime = stdayCal.getTimeInMillis();
            logger.log(Level.FINE, "::::::::::11111111::stTime={0}", stTime);
            // PMEndValues has the same layout; for an open-ended schedule it holds 31,12 and the
            // year, which the lenient calendar turns into 31 January of the next year.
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
            // When the start is not before the end nothing is marked and DateString becomes NONE,
            // so a one-day range with equal start and end also shows as blank.
            if (stTime < endTime) {
                GregorianCalendar monthCal = new GregorianCalendar();
                // The walk covers every day of the shown year, not only the range, because the
                // week counter has to advance from 1 January to stay in step with the grid
                // columns.
                monthCal.set(year, 0, 1, 0, 0, 0);
                int weekNumber = 0;
                int iterMonth = 0;
                boolean firstTime = true;
                // weekNumber counts the weeks seen so far: it starts at 0 and rises by one on each
                // day whose WEEK_OF_YEAR differs from it, so it catches up on the first day of
                // each new week and stops rising at 53.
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
                    // The block runs on the first day of each new week and, until the first day
                    // inside the range is found, on every day, because firstTime stays true until
                    // then.
                    if (((weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR)) && (weekNumber < 53)) || (firstTime)) {
                        if (currentTime >= stTime && currentTime <= endTime) {
                            logger.log(Level.FINE, "weekNumber:::::::::::::::{0}", weekNumber);
                            logger.log(Level.FINE, "monthCal.get(Calendar.WEEK_OF_YEAR):::::::::::::::{0}", monthCal.get(Calendar.WEEK_OF_YEAR));
                            logger.log(Level.FINE, "monthCal.get(Calendar.MONTH):::::::::::::::{0}", monthCal.get(Calendar.MONTH));
                            // On the first day inside the range the key for the counter's week is
                            // added as well; when that day opens a new week the counter still
                            // holds the previous week's number, so the week before it is marked
                            // too.
                            if (firstTime) {
                                String idValue = monthVal + "_" + weekNumber;
                                dateHash.put(idValue, idValue);
                            }
                            // Example: with a range starting 10 March, the key made of 2 (March)
                            // and the week of year of 10 March is added first, then one key on the
                            // first day of each later week until the end of the range or of the
                            // year.
                            String idValue = monthVal + "_" + monthCal.get(Calendar.WEEK_OF_YEAR);
                            dateHash.put(idValue, idValue);
                            firstTime = false;
                        }
                        // The counter rises after the keys are written, so on a week's first day
                        // the keys still see the previous value; at year end the counter stops at
                        // 53 even when WEEK_OF_YEAR wraps back to 1.
                        if ((weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR)) && (weekNumber < 53)) {
                            weekNumber++;
                        }
                    }

                    // Adding to Calendar.DATE rolls over months and years, so the loop ends on the
                    // first day of the following year.
                    monthCal.add(Calendar.DATE, 1); // Moving to next Date

                }
                logger.log(Level.FINE, "dateHash:::::::::::::::{0}", dateHash);
                // Available is set even when no day fell inside the range, leaving an empty
                // DateHash that marks no cells in the grid.
                calDetailsHash.put("DateString", "Available");
                calDetailsHash.put("DateHash", dateHash);
            } else {
                calDetailsHash.put("DateString", "NONE");
            }
            logger.log(Level.FINE, "calDetailsHash:::::::::::::::{0}", calDetailsHash);
            return calDetailsHash;
        } catch (Exception ex) {
            // Any parse or calendar error is logged and reported as NONE, so the task row shows
            // blank cells rather than stopping the page.
            logger.log(Level.SEVERE, "Errer Occured while getting calDetails:::::::::::::::{0}", ex);
            calDetailsHash.put("DateString", "NONE");
            return calDetailsHash;
        }
    }

    /**
     * Marks the weeks of the shown year that hold a monthly occurrence: a fixed date in each
     * selected month when TYPE is Date, or a set weekday in a set week of the month when TYPE is
     * Day, both read from SWorkOrder_Monthly. Calendar row months are used as 0-based
     * GregorianCalendar months.
     */
    public HashMap setMonthlyDetails(Long sReqID, HashMap calDetailsHash, DataObject calendarDO, int year,
	    HttpServletRequest request) throws Exception {
	try {
	    // One slot per month; each Calendar row fills the next slot with its MONTH_OF_YEAR, and
	    // rows past the twelfth are read but not stored.
	    String[] selectedMonths = new String[12];

	    Iterator iterator = calendarDO.getRows("Calendar");
	    logger.log(Level.FINE, "calendarDO in setMonthlyDetails:::::::::::{0}", calendarDO);
	    Row calendarRow = null;
	    Integer dayOfMonth = 0;
	    int count = 0;
	    while (iterator.hasNext()) {
		logger.log(Level.FINE, "count={0} ", new Object[] { count });
		calendarRow = (Row) iterator.next();
		if (count <= 11) {
		    selectedMonths[count] = ((Integer) calendarRow.get("MONTH_OF_YEAR")).toString();
		    // Every stored row overwrites dayOfMonth, so the date used for all selected months is
		    // the one on the last row read.
		    dayOfMonth = (Integer) calendarRow.get("DATE_OF_MONTH");
		    ++count;
		}
	    }
	    String dateString = "";
	    HashMap dateHash = new HashMap();
	    logger.log(Level.FINE, "dayOfMonth={0} year={1}", new Object[] { dayOfMonth, year });
	    String pMStartString = (String) request.getAttribute("PMStart");
	    // PMStartValues and PMEndValues are both parsed before the NOTAPPLICABLE check, so missing
	    // or malformed attributes end in the catch with NONE even for a schedule outside the year.
	    String pmStartDateVal = (String) request.getAttribute("PMStartValues");
	    String[] pMStartStringArray = pmStartDateVal.split(",");

	    logger.log(Level.FINE, "::::::pmStartDateVal={0}", pmStartDateVal);
	    String stDateval = pMStartStringArray[0];
	    String stMonthval = pMStartStringArray[1];
	    String stYearval = pMStartStringArray[2];

	    GregorianCalendar stdayCal = new GregorianCalendar();

	    logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stYearval)={0}",
		    Integer.parseInt(stYearval));
	    logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stMonthval)={0}",
		    Integer.parseInt(stMonthval));
	    logger.log(Level.FINE, "::::::::::11111111::Integer.parseInt(stDateval)={0}", Integer.parseInt(stDateval));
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
	    enddayCal.set(Integer.parseInt(endYearval), Integer.parseInt(endMonthval), Integer.parseInt(endDateval), 0, 0,
		    0);
	    long endTime = enddayCal.getTimeInMillis();

	    if (pMStartString.equals("NOTAPPLICABLE")) {
		calDetailsHash.put("DateString", "NONE");
		return calDetailsHash;
	    }
	    // The monthly form and its weekday and week of month come from the first
	    // SWorkOrder_Monthly row of the work order; without such a row the result is NONE.
	    Criteria sWMonthlyCri = new Criteria(new Column("SWorkOrder_Monthly", "WORKORDERID"), sReqID, QueryConstants.EQUAL);
	    DataObject sWMonthlyDO = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get("SWorkOrder_Monthly", sWMonthlyCri);

	    if (sWMonthlyDO.isEmpty()) {
		calDetailsHash.put("DateString", "NONE");
		return calDetailsHash;

	    }

	    long dayOfWeek = 0L;
	    long weekOfMonth = 0L;
	    String sMType = null;

	    if (sWMonthlyDO.containsTable("SWorkOrder_Monthly")) {
		Iterator rows = sWMonthlyDO.getRows("SWorkOrder_Monthly");
		if (rows.hasNext()) {
		    HashMap sWMHash = new HashMap();
		    Row row = (Row) rows.next();
		    sMType = (String) row.get("TYPE");
		    // DAYOFWEEK and WEEKOFMONTH are unboxed into long, so a null in either column throws
		    // here and the catch sets NONE.
		    dayOfWeek = (Long) row.get("DAYOFWEEK");
		    weekOfMonth = (Long) row.get("WEEKOFMONTH");
		}
	    }
	    logger.log(Level.FINE, "sMType::::::::::::{0}", sMType);
	    long currentTime = 0;

	    // Date form: for each selected month a date is built in the shown year and kept when it
	    // lies inside the range. The calendar is lenient, so day 31 in a 30-day month becomes the
	    // first day of the next month.
	    if (sMType != null && sMType.equalsIgnoreCase("Date")) {
		for (int i = 0; i < selectedMonths.length; ++i) {
		    // A slot counts as selected only when it is filled and is neither the text null nor
		    // -1; unfilled slots past the last Calendar row stay null.
		    if (selectedMonths[i] != null && !selectedMonths[i].equalsIgnoreCase("null")
			    && !selectedMonths[i].equalsIgnoreCase("-1")) {
			logger.log(Level.FINE, "@@@@@@@selectedMonths={0} year={1}",
				new Object[] { selectedMonths[i], year });
			GregorianCalendar currdayCal = new GregorianCalendar(year,
				Integer.parseInt(selectedMonths[i]), Integer.parseInt(dayOfMonth.toString()), 0, 0, 0);
			currentTime = currdayCal.getTimeInMillis();
			if ((stTime < endTime) && (currentTime >= stTime) && (currentTime <= endTime)) {

			    // The key pairs the selected month with the week of year of that date. Example:
			    // month 2 and day 15 in 2024 give a key of 2_ followed by the week of 15 March
			    // 2024 under the default locale's week rules.
			    int weekNo = getWeekNo(selectedMonths[i], dayOfMonth.toString(), year);
			    dateString = selectedMonths[i] + "_" + weekNo;
			    dateHash.put(dateString, dateString);

			}

		    }
		}
	    } else if (sMType != null && sMType.equalsIgnoreCase("Day")) {
		// Day form: a start on or after the end leaves nothing to mark, so NONE is returned before
		// the year walk.
		if (stTime >= endTime) {
		    calDetailsHash.put("DateString", "NONE");
		    return calDetailsHash;
		}
		GregorianCalendar monthCal = new GregorianCalendar();
		monthCal.set(year, 0, 1, 0, 0, 0);
		int weekNumber = 0;
		int iterMonth = 0;
		boolean firstTime = true;
		// Walks every day of the year and keeps those whose WEEK_OF_MONTH and DAY_OF_WEEK equal
		// the stored values. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and
		// WEEK_OF_MONTH counts calendar rows, so in a month starting on a Wednesday, week 2 with
		// day 3 is the first Tuesday.
		while (year == monthCal.get(Calendar.YEAR)) {
		    currentTime = monthCal.getTimeInMillis();
		    logger.log(Level.FINE, "::::::currentTime={0}", currentTime);
		    logger.log(Level.FINE, "::::::stTime={0}", stTime);
		    logger.log(Level.FINE, "::::::endTime={0}", endTime);

		    if (iterMonth != monthCal.get(Calendar.MONTH)) {
			if (monthCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			    iterMonth = monthCal.get(Calendar.MONTH);
			}
		    } else {
			if (weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR)) {
			}
		    }

		    int monthVal = monthCal.get(Calendar.MONTH);

		    if (monthCal.get(Calendar.WEEK_OF_MONTH) == weekOfMonth
			    && monthCal.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
			logger.log(Level.FINE, "::::::monthCal.get(Calendar.WEEK_OF_MONTH)={0}",
				monthCal.get(Calendar.WEEK_OF_MONTH));
			logger.log(Level.FINE, "::::::monthCal.get(Calendar.DAY_OF_WEEK)={0}",
				monthCal.get(Calendar.DAY_OF_WEEK));
			logger.log(Level.FINE, "::::::monthCal.get(Calendar.WEEK_OF_YEAR)={0}",
				monthCal.get(Calendar.WEEK_OF_YEAR));
			// Matches outside the range are dropped before the month check, so the result is the
			// intersection of range, weekday pattern and selected months.
			if ((currentTime >= stTime) && (currentTime <= endTime)) {
			    for (int i = 0; i < selectedMonths.length; ++i) {
				if (selectedMonths[i] != null && !selectedMonths[i].equalsIgnoreCase("null")
					&& !selectedMonths[i].equalsIgnoreCase("-1")) {

				    // Only months listed in the Calendar rows count; each is compared with the
				    // 0-based month of the day, and the key uses that month with the day's week of
				    // year.
				    if (Integer.parseInt(selectedMonths[i]) == monthVal) {

					String idValue = monthVal + "_" + monthCal.get(Calendar.WEEK_OF_YEAR);
					dateHash.put(idValue, idValue);
				    }

				}
			    }

			}
		    }
		    if (weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR) && weekNumber < 53) {
			weekNumber++;
		    }
		    monthCal.add(Calendar.DATE, 1);

		}
		logger.log(Level.FINE, "dateHash:::::::::::::::{0}", dateHash);
		calDetailsHash.put("DateString", "Available");
		calDetailsHash.put("DateHash", dateHash);
	    }
	    logger.log(Level.FINE, "dateHash in monthly :::::::::::::::{0}", dateHash);
	    // These puts run for every TYPE, so a TYPE that is neither Date nor Day also ends as
	    // Available with an empty DateHash.
	    calDetailsHash.put("DateString", "Available");
	    calDetailsHash.put("DateHash", dateHash);

	    logger.log(Level.FINE, "calDetailsHash:::::::::::::::{0}", calDetailsHash);
	} catch (Exception ex) {
	    // Errors are logged and reported as NONE; the Repeat_Frequency of M set by the caller
	    // stays in the map.
	    logger.log(Level.SEVERE, "Errer Occured while getting calDetails:::::::::::::::{0}", ex);
	    calDetailsHash.put("DateString", "NONE");
	}
	return calDetailsHash;
    }

    /**
     * Marks the single week of a one-time date when its YEAR_OF_DECADE equals the shown year and
     * returns NONE otherwise; the column is compared directly with the full year, such as 2024.
     */
    public HashMap setOnceDetails(HashMap calDetailsHash, DataObject calendarDO, int year) throws Exception {
	logger.log(Level.FINE, "in setOnceDetails::::::::::");

	Row calendarRow = calendarDO.getRow("Calendar");

	// The values are unboxed, so a null in any of the three columns throws NullPointerException
	// out of this method to getCalendarDetails, which logs it and returns an empty map.
	int day = (Integer) calendarRow.get("DATE_OF_MONTH");
	int monthInt = (Integer) calendarRow.get("MONTH_OF_YEAR");
	int yearInCal = (Integer) calendarRow.get("YEAR_OF_DECADE");

	if (yearInCal == year) {
	    // The week number is taken for the day before DATE_OF_MONTH. For day 1 the lenient
	    // calendar rolls day 0 back to the previous month's last day, so month 2, day 1, 2024 uses
	    // the week of 29 February 2024 while the key keeps month 2.
	    int weekNo = getWeekNo(monthInt + "", day - 1 + "", year);
	    String dateString = monthInt + "_" + weekNo;
	    HashMap dateHash = new HashMap();
	    dateHash.put(dateString, dateString);
	    calDetailsHash.put("DateString", "Available");
	    calDetailsHash.put("DateHash", dateHash);
	} else {
	    calDetailsHash.put("DateString", "NONE");
	}

	return calDetailsHash;
    }

    /**
     * Builds a date from a 0-based month and returns its WEEK_OF_YEAR under the default locale.
     * Leniency lets out-of-range days roll into neighbouring months, and non-numeric text throws
     * NumberFormatException to the caller.
     */
    public int getWeekNo(String month, String day, int year) {
	int dayvalue = Integer.parseInt(day);
	int monthvalue = Integer.parseInt(month);
	logger.log(Level.FINE, "@@@@@@@@@@@@@@month={0} day={1} year={2}", new Object[] { month, day, year });
	GregorianCalendar dayCal = new GregorianCalendar(year, monthvalue, dayvalue);

	int weekNo = dayCal.get(Calendar.WEEK_OF_YEAR);
	logger.log(Level.FINE, "weekNo:::::::::{0}", weekNo);
	return weekNo;
    }

    /**
     * Marks each week of the shown year that holds a run of a periodic schedule, stepping from the
     * schedule's start date by TIME_PERIOD hours turned into whole days so the phase carries over
     * from earlier years. Errors are logged and the map is returned as filled so far.
     */
    private HashMap getPeriodicDetails(HashMap calDetailsHash, String scheduleName, HttpServletRequest request,
	    int year) {
	try {
	    String pMStartString = (String) request.getAttribute("PMStart");
	    String pmStartDateVal = (String) request.getAttribute("PMStartValues");
	    // PMStartValues and PMEndValues share the day, 0-based month, year layout; a missing
	    // attribute makes split throw and the catch returns the map with nothing set.
	    String[] pMStartStringArray = pmStartDateVal.split(",");

	    String stDateval = pMStartStringArray[0];
	    String stMonthval = pMStartStringArray[1];
	    String stYearval = pMStartStringArray[2];

	    GregorianCalendar stdayCal = new GregorianCalendar();
	    stdayCal.set(Integer.parseInt(stYearval), Integer.parseInt(stMonthval), Integer.parseInt(stDateval), 0, 0,
		    0);
	    long stTime = stdayCal.getTimeInMillis();

	    String pmEndDateVal = (String) request.getAttribute("PMEndValues");
	    String[] pMEndStringArray = pmEndDateVal.split(",");

	    String endDateval = pMEndStringArray[0];
	    String endMonthval = pMEndStringArray[1];
	    String endYearval = pMEndStringArray[2];

	    GregorianCalendar enddayCal = new GregorianCalendar();
	    enddayCal.set(Integer.parseInt(endYearval), Integer.parseInt(endMonthval), Integer.parseInt(endDateval), 0,
		    0, 0);
	    long endTime = enddayCal.getTimeInMillis();

	    // NOTAPPLICABLE returns before any database work, with DateString NONE.
	    if (pMStartString.equals("NOTAPPLICABLE")) {
		calDetailsHash.put("DateString", "NONE");
		return calDetailsHash;
	    }
	    long currentTime = 0;
	    // P is set only after the NOTAPPLICABLE check, so an inapplicable periodic schedule has
	    // DateString NONE but no Repeat_Frequency.
	    calDetailsHash.put("Repeat_Frequency", "P");
	    int inter = 0;
	    DataObject periodicDo = getPeriodicDO(scheduleName);
	    // A schedule without a Periodic row gets NONE and no week keys.
	    if (!periodicDo.isEmpty()) {
		Row periodicRow = periodicDo.getFirstRow("Periodic");
		boolean isScheduleEnabled = CalendarScheduler.isScheduleEnabled(scheduleName);
		if (isScheduleEnabled) {

		}
		Long interval = (Long) periodicRow.get("TIME_PERIOD");

		// TIME_PERIOD is in hours and integer division turns it into whole days: 168 gives 7 and
		// 36 gives 1, while anything under 24 gives 0.
		if ((interval != null && interval.toString() != null)) {
		    long interlong = interval;
		    interlong = interlong / 24;

		    Long interLong = new Long(interlong);
		    inter = interLong.intValue();
		    // Counts the days of each month of the shown year into monthHash, keyed by 0-based
		    // month, so key 1 holds 29 for 2024; a change of month stores the finished month and
		    // restarts the count at 1.
		    GregorianCalendar monthCal = new GregorianCalendar();
		    monthCal.set(year, 0, 1, 0, 0, 0);
		    int totalDays = 0;
		    HashMap monthHash = new HashMap();
		    int iterMonth = 0;
		    int noOfDayinMonth = 0;
		    while (year == monthCal.get(Calendar.YEAR)) {
			++totalDays;
			if (iterMonth == monthCal.get(Calendar.MONTH)) {
			    ++noOfDayinMonth;
			} else {
			    monthHash.put(iterMonth, noOfDayinMonth);
			    noOfDayinMonth = 1;
			    iterMonth = monthCal.get(Calendar.MONTH);
			}
			monthCal.add(Calendar.DATE, 1);
		    }
		    // The last month is stored after the loop because no later change of month triggers
		    // its put.
		    monthHash.put(iterMonth, noOfDayinMonth);
		    String pMStart = (String) request.getAttribute("PMStart");
		    String startDateValues = (String) request.getAttribute("PMStartValues");
		    String endDateValues = null;
		    int endDay = 0;
		    int endMonth = 0;
		    int endYear = 0;
		    if (request.getAttribute("PMEndValues") != null) {
			endDateValues = (String) request.getAttribute("PMEndValues");
			String[] endValueArray = startDateValues.split(",");
			endDay = Integer.parseInt(endValueArray[0]);
			endMonth = Integer.parseInt(endValueArray[1]);
			endYear = Integer.parseInt(endValueArray[2]);
		    }
		    // Only START leads into the walk; NOTAPPLICABLE was already returned above, and any
		    // other value leaves DateString unset.
		    if (pMStart.equals("NOTAPPLICABLE")) {
			calDetailsHash.put("DateString", "NONE");
		    } else if (pMStart.equals("START")) {
			String[] startValueArray = startDateValues.split(",");

			int stDay = Integer.parseInt(startValueArray[0]);

			int stMonth = Integer.parseInt(startValueArray[1]);
			int stYear = Integer.parseInt(startValueArray[2]);
			// Reuses monthCal at the start date; totalDaysOld begins at that day's day of year
			// and, when the start lies in the shown year, grows by one per remaining day of the
			// year.
			monthCal.set(stYear, stMonth, stDay, 0, 0, 0);

			int totalDaysOld = monthCal.get(Calendar.DAY_OF_YEAR);
			int iterMonthOld = 0;
			int noOfDayinMonthOld = 0;
			while (year == monthCal.get(Calendar.YEAR)) {
			    ++totalDaysOld;
			    monthCal.add(Calendar.DATE, 1);
			}

			// With inter of 0 this modulo throws ArithmeticException, which the outer catch logs,
			// leaving DateString unset for this task.
			int remainingDay = totalDaysOld % inter;
			int j = remainingDay;
			stMonth = 0;
			stYear = year;
			String dateString = "";
			HashMap dateHash = new HashMap();
			if (stYear > Integer.parseInt(stYearval)) {
			}
			noOfDayinMonth = 0;
			// yearItr and currYear begin at the start year and currdayCal walks forward from the
			// start date in steps of inter days, so the runs that land in the shown year keep the
			// phase fixed by the start date.
			int yearItr = Integer.parseInt(stYearval);
			int currYear = yearItr;
			GregorianCalendar currdayCal = new GregorianCalendar(Integer.parseInt(stYearval),
				Integer.parseInt(stMonthval), Integer.parseInt(stDateval), 0, 0, 0);
			int loopitr = 0;
			// Example: start 10 March 2023, shown year 2024, period 168 hours. The walk steps a
			// week at a time through 2023 without marking, enters 2024 on Friday 5 January because
			// 10 March 2023 is a Friday, marks each step's month_week key, and stops once a step
			// lands in 2025.
			while (yearItr == currYear) {
			    noOfDayinMonth = (Integer) monthHash.get(stMonth);
			    int monthVal = currdayCal.get(Calendar.MONTH);
			    ++loopitr;
			    if (stMonth <= 11) {
				// On the very first step of a walk that starts inside the shown year, the start
				// time itself is used, so the start date is checked against the range without
				// rounding.
				if (loopitr == 1 && yearItr == stYear) {
				    currentTime = stTime;
				} else {

				    currentTime = currdayCal.getTimeInMillis();

				}
				// In the shown year a step is kept when it lies inside the range, is not before
				// the start month, and is still in that year.
				if (yearItr == stYear) {
				    if ((currentTime >= stTime) && (currentTime <= endTime)) {

					if ((monthVal >= Integer.parseInt(stMonthval))
						&& currdayCal.get(Calendar.YEAR) == yearItr) {
					    dateString = monthVal + "_" + currdayCal.get(Calendar.WEEK_OF_YEAR);
					    dateHash.put(dateString, dateString);

					}
				    }

				    // After a step, yearItr follows the calendar's year, so the loop condition
				    // ends the walk once a step leaves the year being walked.
				    currdayCal.add(Calendar.DATE, inter);
				    yearItr = currdayCal.get(Calendar.YEAR);

				} else if (yearItr < stYear) {
				    yearItr = currdayCal.get(Calendar.YEAR);

				    // Crossing into a new year makes that year the one being walked and resets
				    // stMonthval to 0, so the month filter no longer hides the early months of the
				    // shown year.
				    if (yearItr > currYear) {

					currYear = yearItr; // incase of different year
					// calendar.
					stMonthval = "0";
					if (yearItr == stYear) {
					    if ((currentTime >= stTime) && (currentTime <= endTime)) {

						dateString = monthVal + "_" + currdayCal.get(Calendar.WEEK_OF_YEAR);
						dateHash.put(dateString, dateString);
					    }
					}

				    }
				    // Steps are taken in every branch, which is what keeps the walk moving through
				    // years before the shown one.
				    currdayCal.add(Calendar.DATE, inter);

				} else if (yearItr > stYear) {
				    yearItr = currdayCal.get(Calendar.YEAR);
				    // the schedule starts after the shown year, so nothing falls in it
				    break;
				}
			    }

			}
			// Available is set even when the walk marked nothing, which leaves an empty DateHash
			// and a blank row.
			calDetailsHash.put("DateString", "Available");
			calDetailsHash.put("DateHash", dateHash);
		    }
		}
	    } else {

		calDetailsHash.put("DateString", "NONE");
	    }
	} catch (Exception ex) {
	    // Errors, including the zero-interval modulo, are logged and the map is returned with
	    // whatever was set before the failure.
	    logger.log(Level.SEVERE, "Error occurred while trying to fetch schedule details", ex);
	}
	return calDetailsHash;
    }

    /**
     * Inner-joins Schedule to Periodic on SCHEDULE_ID with an exact SCHEDULE_NAME match, unlike
     * the LIKE pair in getCalendarDO; an empty result makes the callers report NONE or add no
     * dates.
     */
    private DataObject getPeriodicDO(String scheduleName) throws Exception {
	String table0 = "Schedule";
	String table1 = "Periodic";
	SelectQuery sq = new SelectQueryImpl(new Table(table0));
	sq.addSelectColumn(new Column(table0, "*"));
	sq.addSelectColumn(new Column(table1, "*"));
	Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"), scheduleName, QueryConstants.EQUAL);
	sq.setCriteria(c);
	String[] base = { "SCHEDULE_ID" };
	Join j0 = new Join(table0, table1, base, base, Join.INNER_JOIN);
	sq.addJoin(j0);
	logger.log(Level.FINE, "Going to get schedule period : {0} ", sq);
	DataObject periodicDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	logger.log(Level.FINE, "The Periodic Table DO  is {0}", periodicDO);
	return periodicDO;
    }

    /*
     * Builds the preventive maintenance schedule of the given year as an HTML calendar
     * and writes it to PMSchedule/<year>/PMSchedule.html under the web application.
     */
    public void createPMSchedule(HttpServletRequest request, int yearVal) throws Exception{
        
        String localFileName = "PMSchedule.html";
        String destinationDir = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"PMSchedule"+File.separator+yearVal;
        File f = new File(destinationDir);
        // mkdirs creates any missing parent folders and simply returns false when they already
        // exist, so repeated calls for the same year reuse the folder.
        f.mkdirs();
        f = new File(destinationDir+File.separator+localFileName);
        boolean isFileExists=false;
        String filePath=destinationDir+File.separator+localFileName;
            // A new file is created empty; an existing one is truncated by opening a FileWriter
            // without append, so each call replaces the previous grid rather than adding to it.
            if(!f.exists()){
                f.createNewFile();
                System.out.println("New file \""+localFileName+"\" has been created to the current directory");
                isFileExists=true;
            }else{
                PrintWriter pw = new PrintWriter(new FileWriter(destinationDir+File.separator+localFileName));
                pw.flush();
                pw.close();
                isFileExists=true;
            }
                int size = 1024;
                try
                {
                    Writer output = null;
                    String text = "";
                    String styleString = "<style>#PMCalendar { border:0px solid #D8D8D8; border-width:0 1px 1px 1px; }#PMCalendar td { height:30px; padding:8px; }#PMCalendar .PMcalheader td { background:#E3E3E3; border-bottom:1px solid #999999; font-weight:bold; border-right:1px solid #ffffff; }#PMCalendar .PMcalheader td.bottomborder { border-bottom:2px solid #999999; }#PMCalendar .PMweek td { background:#f0f0f0; border-bottom:1px solid #999999; font-weight:bold; border-top:1px solid #ffffff; }#PMCalendar .PMrow1 td { background:#ffffff; border-right:1px solid #eeeeee; }#PMCalendar .PMrow2 td { background:#EEF2F9; border-bottom:1px solid #D8D8D8; border-right:1px solid #FFFFFF; }#PMCalendar .PMrow3 td { background:#ffffff; border-bottom:2px solid #999999; border-right:1px solid #eeeeee; }#PMCalendar .PMrow1 td.weeklist, #PMCalendar .PMrow2 td.weeklist { border-bottom:1px solid #aaaaaa; border-right:1px solid #dddddd; background:#ececec; border-top:1px solid #ffffff; }#PMCalendar .PMrow3 td.weeklist { border-bottom:2px solid #999999; border-right:1px solid #dddddd; background:#ececec; border-top:1px solid #ffffff; }#PMCalendar .PMdatarow1 td { background:#ffffff; border-right:1px solid #eeeeee; color:#FF0000 }#PMCalendar .PMdatarow2 td { background:#fffed8; border-bottom:1px solid #D8D8D8; border-right:1px solid #f4f3dc; color:#FF0000 }#PMCalendar .PMdatarow2 td.PMbluebg { background:#eef2f9; border-right:1px solid #ffffff; color:#000000; }#PMCalendar .PMdatarow1 td.PMbluebg { color:#000000; }#PMcalendarView .hiddenLayer { position:absolute; z-index:100; background:#F3F9FD; opacity:0.8; filter:alpha(opacity=50); }";
                    styleString += "</style>";                                      
                    File file = new File(destinationDir+File.separator+localFileName);
                    // A second writer over the same file is opened here, so even if building the
                    // page fails later the file stays empty rather than keeping an old grid.
                    output = new BufferedWriter(new FileWriter(file));
                    text = "<div id=\"scheduleCalendar\">";
                    text +="<table  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"PMCalendar\">";
                    // The three header cells span ten rows so the ID, task and asset columns stand
                    // beside the header row, the month row, the week row and the seven weekday
                    // rows written later.
                    text += "<tr class=\"PMcalheader\"><td class=\"bottomborder\" rowspan=\"10\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.listview.id")+"</td><td class=\"bottomborder\" rowspan=\"10\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.common.pmRequest.pmTask")+"</td><td class=\"bottomborder\" rowspan=\"10\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsDetailView.tabHeader.assets")+"</td></tr>";

                // Localized weekday names indexed 0 for Sunday to 6 for Saturday; the weekday rows
                // below fetch the same resource keys again for their first cell.
                String[] dayName_m = new String[]{
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sun"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.mon"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.tue"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.wed"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.thu"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.fri"),
                    ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sat")
                };

                // Localized month names indexed 0 to 11 so they can be looked up directly with
                // Calendar.MONTH.
                String[] monthName_m = new String[]{
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jan"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.feb"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.mar"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.apr"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.may"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jun"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.jul"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.aug"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.sep"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.oct"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.nov"),
                   ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.month.dec")
                };

                int noOfTDs = 0;
                String weekString = "";
                GregorianCalendar monthCal=new GregorianCalendar();
            
                // currentYear keeps the real current year for the AllDays rule further down, while
                // year becomes the requested one.
                int year=monthCal.get(GregorianCalendar.YEAR);
                int currentYear=year;
                year=yearVal;
                // The schedules are computed before the grid so the per-task rows can be appended
                // once the header rows are complete.
                HashMap pMSchedulesHash=getPMSchedulesForTheYear(year,request);
            
                monthCal.set(year,0,1,0,0,0);

                // DAY_OF_WEEK of 1 January, from 1 for Sunday to 7 for Saturday, decides how many
                // weekday rows begin with a blank padding cell.
                int dayOfWeek = monthCal.get(GregorianCalendar.DAY_OF_WEEK);
            
                StringBuffer sundays=new StringBuffer("<TR class=\"PMrow1\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sun")+"</TD>");
                StringBuffer mondays=new StringBuffer("<TR class=\"PMrow2\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.mon")+"</TD>");
                StringBuffer tuesdays=new StringBuffer("<TR class=\"PMrow1\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.tue")+"</TD>");
                StringBuffer wednesdays=new StringBuffer("<TR class=\"PMrow2\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.wed")+"</TD>");
                StringBuffer thursdays=new StringBuffer("<TR class=\"PMrow1\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.thu")+"</TD>");
                StringBuffer fridays=new StringBuffer("<TR class=\"PMrow2\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.fri")+"</TD>");
                StringBuffer saturdays=new StringBuffer("<TR class=\"PMrow3\"><TD class=\"weeklist\">"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.days.sat")+"</TD>");
                StringBuffer weeks=new StringBuffer("<TR class=\"PMweek\"><TD>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.requests.listview.preventiveMaintenance.schedule")+"</TD>");
                StringBuffer months=new StringBuffer("<TR class=\"PMcalheader\"><TD>&nbsp;</TD>");

                // Weekday rows before 1 January get one padding cell so each column holds one
                // Sunday-to-Saturday week. Example: 1 January 2025 is a Wednesday (4), so the
                // Sunday, Monday and Tuesday rows get a blank cell. The Sunday blank also opens
                // the column list with 0_1, the id of that partial first week.
                if(dayOfWeek > 1){
                    sundays.append("<TD id=0 name=0_1 >&nbsp;</TD>");
                    noOfTDs++;
                    if(weekString.equals(""))
                        weekString = "0_1,"; 
                    else 
                        weekString += noOfTDs+","; 
                }
                if(dayOfWeek > 2){
                    mondays.append("<TD id=0 name=0_1 >&nbsp;</TD>");
                }

                if(dayOfWeek > 3){
                    tuesdays.append("<TD id=0 name=0_1 >&nbsp;</TD>");
                }

                if(dayOfWeek > 4){
                    wednesdays.append("<TD id=0 name=0_1  >&nbsp;</TD>");
                }

                if(dayOfWeek > 5){
                    thursdays.append("<TD id=0 name=0_1  >&nbsp;</TD>");
                }

                if(dayOfWeek > 6){
                    fridays.append("<TD id=0 name=0_1  >&nbsp;</TD>");
                }

                int weekNumber=0;
                int spanCount = 0;
                int iterMonth = 0;
                // Each day lands in its weekday row as a cell named month_week, with the 0-based
                // month and WEEK_OF_YEAR, and with the day of month as both id and visible text.
                while(year == monthCal.get(GregorianCalendar.YEAR))
                {   
                    String idValue = monthCal.get(GregorianCalendar.MONTH)+"_"+monthCal.get(GregorianCalendar.WEEK_OF_YEAR);
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==1)
                    {
                        // Only Sundays add to weekString, so the column ids are the month_week of
                        // each column's Sunday, plus 0_1 for a partial first week; one id per
                        // column is what the task rows later use.
                        sundays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                        noOfTDs++;
                        if(weekString.equals("")) weekString = idValue+","; else weekString += idValue+",";
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==2)
                    {
                        mondays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");    
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==3)
                    {
                        tuesdays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==4)
                    {
                        wednesdays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==5)
                    {
                        thursdays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==6)
                    {
                        fridays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
                    if(monthCal.get(GregorianCalendar.DAY_OF_WEEK)==7)
                    {
                        saturdays.append ("<TD name="+idValue+" id="+monthCal.get(GregorianCalendar.DAY_OF_MONTH)+">").append (monthCal.get(GregorianCalendar.DAY_OF_MONTH)).append ("</TD>");
                    }
 
                    // spanCount counts the columns under the current month header. A new week
                    // inside the same month adds one; the first Saturday of a new month closes the
                    // previous header, moving a straddling week to the new month when that
                    // Saturday falls before the 7th. Example: with Sunday 28 January and Saturday
                    // 3 February, that column counts under February.
                    if(iterMonth == monthCal.get(GregorianCalendar.MONTH))
                    {
                        if(weekNumber != monthCal.get(GregorianCalendar.WEEK_OF_YEAR))
                            spanCount = spanCount +1;
                    }else if(monthCal.get(GregorianCalendar.DAY_OF_WEEK) == 7){
                        if(monthCal.get(GregorianCalendar.DAY_OF_MONTH) < 7)
                            spanCount = spanCount -1;
                        iterMonth = monthCal.get(GregorianCalendar.MONTH);

                        // Index month minus one names the month that just ended; this branch is
                        // reached only from February on, because iterMonth starts at 0, so the
                        // index never falls below 0.
                        months.append ("<TD colspan='"+spanCount+"'>").append (monthName_m[monthCal.get(GregorianCalendar.MONTH)-1]).append ("</TD>");
                        spanCount = 1;
                    }
                    
                    // weekNumber rises by one on the first day of each week, so the week row is
                    // numbered 1, 2, 3 and so on, stopping at 53.
                    if( (weekNumber != monthCal.get(GregorianCalendar.WEEK_OF_YEAR)) && (weekNumber < 53) )
                    {
                        weekNumber++;
                        weeks.append ("<TD>").append (weekNumber).append ("</TD>");
                    }
                    monthCal.add(GregorianCalendar.DAY_OF_MONTH,1);
                }
                // December's header is written after the loop because no later change of month
                // closes it.
                months.append ("<TD colspan='"+spanCount+"'>").append (monthName_m[11]).append ("</TD>");
                // Row order is month headers, week numbers, then Sunday through Saturday, matching
                // the ten-row span of the left-hand header cells.
                text += months+"</TR>"+weeks+"</TR>"+sundays+"</TR>"+mondays+"</TR>"+tuesdays+"</TR>"+wednesdays+"</TR>"+thursdays+"</TR>"+fridays+"</TR>"+saturdays+"</TR>";

                // weekArray holds one id per grid column in order, and each task row below writes
                // one cell per entry so its cells line up with the columns.
                String[] weekArray = weekString.split(",");

                String className = "PMdatarow1";
                Set pMHashKeys = pMSchedulesHash.keySet();
                Iterator It = pMHashKeys.iterator();
                while(It.hasNext())
                {
                    Long pMID = (Long)It.next();
                    HashMap pMHash = (HashMap)pMSchedulesHash.get(pMID);
                    String PMName = (String)pMHash.get("PMName");
                    String PMResource = (String)pMHash.get("PMResource");
                    HashMap PMCalSchHash = (HashMap)pMHash.get("PMCalSchedules");
                    String PMStart = (String)pMHash.get("PMStart");
                    String repeat_Frequency = (String)PMCalSchHash.get("Repeat_Frequency");
                    String dateString = (String)PMCalSchHash.get("DateString");

                    // Alternates the row class between tasks so adjacent task rows get different
                    // backgrounds from the style rules.
                    if(className.equals("PMdatarow2"))
                        className = "PMdatarow1";
                    else 
                        className = "PMdatarow2";

                    // Name and resource are escaped before insertion; a null value comes back null
                    // and is printed as the text null by string concatenation.
                    text += "<tr class=\""+className+"\"><td class=\"PMbluebg\">"+pMID+"</td><td nowrap=\"nowrap\" class=\"PMbluebg\">"+escapeHtml(PMName)+"</td><td nowrap=\"nowrap\" class=\"PMbluebg\" style=\"white-space:nowrap\">"+escapeHtml(PMResource)+"</td><td class=\"PMbluebg\">&nbsp;</td>";

                    boolean populate = false;
                    for(int i=0; i<weekArray.length; i++)
                    {
                        // NONE leaves every column of the task blank; a null DateString, as after
                        // a failed schedule lookup, writes no week cells at all for the task.
                        if(dateString != null && dateString.equals("NONE"))
                        {
                            text += "<td id=\""+weekArray[i]+"\">&nbsp;</td>";
                        }else if(dateString != null && dateString.equals("AllDays"))
                        {
                            // For AllDays the shown year decides: a past year leaves the row
                            // blank, a future year marks every column, and in the current year a
                            // column is marked from the one whose id equals PMStart onwards, since
                            // populate stays true once set.
                            if(currentYear == year)
                            {
                                if((PMStart.trim()).equals(weekArray[i].trim()))
                                    populate = true;
                            }else if(currentYear > year)
                            {
                                populate = false;
                            }else if(currentYear < year)
                            {
                                populate = true;
                            }

                            if(populate)
                                text += "<td id=\""+weekArray[i]+"\">"+repeat_Frequency+"</td>";
                            else
                                text += "<td id=\""+weekArray[i]+"\">&nbsp;</td>";
                        }else if(dateString != null)
                        {
                            // Other values use the DateHash: a column is marked when its Sunday id
                            // is a key, or when the same week with the next month is, which
                            // catches an occurrence in a week whose Sunday lies in the previous
                            // month. Example: column 0_5 is also marked by the key 1_5.
                            HashMap dateHash = (HashMap)PMCalSchHash.get("DateHash");
                            if(dateHash.containsKey(weekArray[i].trim()))
                                text += "<td id=\""+weekArray[i]+"\">"+repeat_Frequency+"</td>";
                            else
                            {
                                String[] idArray = weekArray[i].split("_");
                                String monthId = idArray[0];
                                String weekId = idArray[1];
                                int mnthid = Integer.parseInt(monthId);
                                mnthid += 1;
                                String newID = mnthid+"_"+weekId;
                                if(dateHash.containsKey(newID.trim()))
                                    text += "<td id=\""+weekArray[i]+"\">"+repeat_Frequency+"</td>";
                                else
                                    text += "<td id=\""+weekArray[i]+"\">&nbsp;</td>";
                            }
                        }
                    }
                    text += "</tr>";
                }
                    text += "</table>";
                    text += "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">";
                    text += "<tr><td class=\"headligreenBg\" align=\"left\" valign=\"top\" colspan=\"50\">";
                    text += "<table cellspacing=\"0\" cellpadding=\"4\" border=\"0\" width=\"100%\"><tr><td class=\"fontBlack\"></td></tr></table>";
                    text += "</td></tr>";
                    text += "</table>";
                    text += "<div style=\"border:1px solid #d8d8d8; background:#f3f3f3; padding:3px; margin-top:5px;\"><strong>"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.helpcard")+":</strong>&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#FF0000; font-style:italic;\">M - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestmonthly")+", &nbsp;&nbsp; W - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestweekly")+", &nbsp;&nbsp; D - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestdaily")+", &nbsp;&nbsp; P - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestperiodically")+", &nbsp;&nbsp; O - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.srequest.srequestonce")+", &nbsp;&nbsp; MR - "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.customfields.reading")+"</span></div>";
                    text += "</div>";
                    // The whole page is built in memory and written in one call; an exception
                    // before this point leaves the file empty because it was already truncated
                    // above.
                    output.write(text);
                    output.close();

                }
                catch (Exception e)
                {
                    // Errors are printed and not rethrown, so the caller cannot tell whether the
                    // file was written.
                    e.printStackTrace();
                }
    }

    /**
     * Replaces the five characters that can end HTML text or an attribute value with entities, so
     * a&b<c becomes a&amp;b&lt;c; null passes through as null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

	
    /**
     * For each work order, narrows the requested fromDate and toDate, given as year-month-day with
     * 1-based months, to its own start and end, fills PMSHash with names and location details, and
     * adds one SWorkOrderTemp row per occurrence in that range. An exception stops the remaining
     * work orders and is logged.
     */
    public void populateTempPMData( String fromDate ,String toDate ,HttpServletRequest request) throws Exception{
        
    HashMap PMSHash = new HashMap();
    // Requested range; each work order narrows its own copy of it
    String rangeFromDate = fromDate;
    String rangeToDate = toDate;
    try{
   
    HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
    String name=null;
    String [] columns = {"WORKORDERID"};
    String [] columnRes = {"RESOURCEID"};
    //Columns to be fetched for the PM Schedules List View 
    Table tt = new Table("SWorkOrder");
        
    SelectQueryImpl sqImpl = new SelectQueryImpl(tt);
    sqImpl.addSelectColumn(new Column("SWorkOrder", "WORKORDERID"));
    sqImpl.addSelectColumn(new Column("SWorkOrder", "TITLE"));
    sqImpl.addSelectColumn(new Column("SWorkOrder", "CREATEDTIME"));
    sqImpl.addSelectColumn(new Column("SWorkOrder", "REQUESTERID"));
    DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    Row row;
    
    if (compDO.containsTable("SWorkOrder")){
        Iterator rows = compDO.getRows("SWorkOrder");
        while (rows.hasNext()) {
            // Restoring both values before each work order keeps one work order's creation date or
            // end date from shrinking the range of the next one.
            fromDate = rangeFromDate;
            toDate = rangeToDate;
            PMSHash = new HashMap();
            row = (Row)rows.next();
            Long sWorkOrderId = (Long)row.get("WORKORDERID");
            String sWorkOrderName =  (String)row.get("TITLE");
            // Unboxing a null CREATEDTIME throws here and the outer catch ends the loop for every
            // remaining work order.
            long createdTime = (Long)row.get("CREATEDTIME");
            Criteria pmSchedulestCri = new Criteria(new Column("SWorkOrder_DateRange", "WORKORDERID"),sWorkOrderId,QueryConstants.EQUAL);
            DataObject pmDateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SWorkOrder_DateRange",pmSchedulestCri);
            Row pmstcalRow;
            Long endTimeTmp=null;
            int endDayInt =0;
            int endMonthInt=0;
            int endYearInt=0;
            String enddate=null;
            if (pmDateDO.containsTable("SWorkOrder_DateRange")){
                // Only the first SWorkOrder_DateRange row counts; a later START_DATE replaces the
                // creation time as the effective start.
                pmstcalRow = pmDateDO.getFirstRow("SWorkOrder_DateRange");
                long createdTimeTemp = (Long)pmstcalRow.get("START_DATE");
                if(createdTimeTemp > createdTime)
                    createdTime = createdTimeTemp;
                endTimeTmp  = (Long)pmstcalRow.get("END_DATE");  
                logger.log(Level.FINE,"endTimeTmp::::::::{0}",endTimeTmp);
                if(endTimeTmp!=null && !(endTimeTmp.toString().equals("0")))
                {
                Date endResultdate = new Date(endTimeTmp);
                // The 0-based end month from Date.getMonth is shifted to 1-based where toDate is
                // rebuilt below.
                endMonthInt = endResultdate.getMonth();
                
                Calendar endCalendar= Calendar.getInstance();
                endCalendar.setTimeInMillis(endTimeTmp);
                DateFormat endformatter;
                endformatter = new SimpleDateFormat("dd/MM/yyyy"); 

                enddate = endformatter.format(endCalendar.getTime());
                logger.log(Level.FINE,"enddate::::::::{0}",enddate); 
                int length = enddate.length();
                endYearInt = Integer.parseInt(enddate.substring(length-4, length));
                endDayInt = Integer.parseInt(enddate.substring(0,2));
                logger.log(Level.FINE,"endDayInt::::::::{0}",endDayInt);
                }
            }//value is stored in milliseconds
               
              // PMCreatedDateValues keeps the effective start as day, 1-based month and year with
              // a trailing comma; populatePeriodicDetails reads it from PMSHash as the first step
              // of the period. Example: 5 March 2024 gives 5,3,2024,.
              DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar currCalendar2 = Calendar.getInstance();
                    currCalendar2.setTimeInMillis(createdTime);
                String createdateNew = formatter1.format(currCalendar2.getTime());
                String [] createdateArray = createdateNew.split("-");
                int createYear = Integer.parseInt(createdateArray[0]);
                int createDay = Integer.parseInt(createdateArray[2]);
                int createMonth = Integer.parseInt(createdateArray[1]);
               PMSHash.put("PMCreatedDateValues",createDay+","+createMonth+","+createYear+",");
            
            
            
            // fromDate and toDate must be year-month-day with 1-based months; another layout
            // throws NumberFormatException and ends the loop for all work orders.
            String[] fromDateArray = fromDate.split("-");
            int fromYear = Integer.parseInt(fromDateArray[0]);
            int fromDay = Integer.parseInt(fromDateArray[2]);
            int fromMonth = Integer.parseInt(fromDateArray[1]);
            
            
            String[] toDateArray = toDate.split("-");
            int endYear = Integer.parseInt(toDateArray[0]);
            int endMonth = Integer.parseInt(toDateArray[1]);
            int endDay = Integer.parseInt(toDateArray[2]);
            
            
            GregorianCalendar stdayCal = new GregorianCalendar();
            // Months are shifted to 0-based for GregorianCalendar, so 2024-3-5 becomes 5 March
            // 2024 at midnight.
            stdayCal.set(fromYear,fromMonth-1,fromDay,00,00,00);
            long stTime = stdayCal.getTimeInMillis();
           
            GregorianCalendar enddayCal = new GregorianCalendar();
            enddayCal.set(endYear,endMonth-1,endDay,00,00,00);
            long endTime1 = enddayCal.getTimeInMillis();
            
            
            
            
            // A work order that starts after the range start moves its start to that date: a range
            // from 2024-1-1 with an effective start on 5 March 2024 gives fromDate 2024-3-5,
            // without zero padding, which the handlers still split correctly.
            if(createdTime!=0 && (createdTime > stTime))
            {
                fromDay=createDay;
                fromMonth=createMonth;
                fromYear=createYear;
                
                fromDate=createYear+"-"+createMonth+"-"+createDay;
            }
            // An end date earlier than the range end pulls toDate back to it; the 0-based month
            // gets one added, so an end on 20 June 2024 yields 2024-6-20.
            if(endTimeTmp!=null && endTimeTmp!=0 && endTimeTmp<endTime1)
            {
            
                endDay=endDayInt;
                endMonth=endMonthInt+1;//changing because endMonth will -1 its value
                endYear=endYearInt;
                toDate=endYear+"-"+endMonth+"-"+endDay;
            }


            logger.log(Level.FINE,"@@@@@@@@@@@NEW fromDate ={0}   toDate={1}",new Object[]{fromDate, toDate});
            
            
            
            PMSHash.put("PMID",sWorkOrderId);
            // The handlers read the start from PMDateValues but the end from the toDate argument,
            // so the attribute and the argument must both reflect this work order's narrowed range
            // before they run.
            request.setAttribute("PMDateValues",fromDay+","+fromMonth+","+fromYear+",");
            request.setAttribute("PMEndDateValues",endDay+","+endMonth+","+endYear+",");
            logger.log(Level.FINE,"@@@@@@@@@@@PMDateValues::::::::{0}",request.getAttribute("PMDateValues"));
            logger.log(Level.FINE,"@@@@@@@@@@@PMEndDateValues::::::::{0}",request.getAttribute("PMEndDateValues"));
            logger.log(Level.FINE,"@@@@@@@@@@@PMCreatedDateValues::::::::{0}",PMSHash);
            
            
            String tableName = "SWorkOrderResourceMapping";
           
           // As in the year grid, a dash stands for no mapped resource; here later names are
           // joined with a plain comma because the value is stored in a table column.
           String resName="-";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(new Column(tableName, "*"));

            Criteria c = new Criteria(new Column(tableName, "WORKORDERID"), sWorkOrderId, QueryConstants.EQUAL);
            sq.setCriteria(c);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            
            logger.log(Level.FINE,"dObject for Resources Mapping ={0}",dObject);
            if(dObject.containsTable(tableName))
            {
            Iterator resRow = dObject.getRows(tableName);
     
            while (resRow.hasNext()) 
            {
                Row row1 = (Row)resRow.next();

                Long resID = (Long)row1.get("RESOURCEID");
                // Mapping rows with a null RESOURCEID are skipped and do not affect the joined
                // names.
                if(resID!=null)
                {
                    Column coln1 = new Column("Resources", "RESOURCEID");
                    if(resName.equals("-"))
                    {
                        resName=(String)dbUtils.getResultObject("Resources", new Criteria(coln1, resID,QueryConstants.EQUAL,false),"RESOURCENAME");
                    }
                    else
                    {
                        resName=resName+","+(String)dbUtils.getResultObject("Resources", new Criteria(coln1, resID,QueryConstants.EQUAL,false),"RESOURCENAME");
                    }
                }
     
            }
            }
            PMSHash.put("PMResource",resName);
            
            // getSReqDetails adds PMName and the requester, owner, group, location, craftsperson
            // and work trade values that addSWoTemp copies into every row, so it must run before
            // the handlers.
            PMSHash = getSReqDetails(sWorkOrderId,PMSHash,request);
            String scheduleName = "ScheduledRequest"+sWorkOrderId;
            // Uses the same ScheduledRequest-plus-id naming as the year grid, so both views read
            // the same schedule.
            populateRequestSchedules(scheduleName, sWorkOrderId, request,fromDate,toDate,PMSHash);
            
           
            
        
        }
    }
    }
    catch(Exception e){
        logger.log(Level.SEVERE,"Exception occured while fetching PM Calendar Details e={0}",e);
    }
}

    
    /**
     * Loads the Calendar rows for the schedule and passes them on; the enabled check only logs.
     * Errors are caught here, so one work order's failure does not stop the loop in
     * populateTempPMData.
     */
    private void populateRequestSchedules(String scheduleName, Long sReqID,HttpServletRequest request,String fromDate ,String toDate,HashMap PMSHash) throws Exception
    {
        
        try {
            DataObject calendarDo = getCalendarDO(scheduleName,sReqID);
            logger.log(Level.FINE," CalendarDO :: {0}",calendarDo);
            if( !calendarDo.isEmpty() ) {
                    calendarDo.getFirstRow("Calendar");
                    if( CalendarScheduler.isScheduleEnabled(scheduleName)) { //No I18N
                        logger.log(Level.FINE,"CalendarScheduler.isScheduleEnabled(scheduleName  ::::::::::::::::{0}",CalendarScheduler.isScheduleEnabled(scheduleName));
                 }   
            }
            populateConfiguredScheduleDetails( scheduleName, calendarDo, request,fromDate,toDate,PMSHash,sReqID );
            
        } catch(Exception ex) {
            logger.log(Level.SEVERE,"Error occurred while trying to fetch schedule details",ex); //No I18N
        }
        
        
        
    }

    /**
     * Picks the handler by REPEAT_FREQUENCY as getConfiguredScheduleDetails does and records D, W,
     * M or O in PMSHash. A weekly schedule whose WEEK_OF_MONTH is not -1 adds no rows, and an
     * empty Calendar result goes to the periodic handler.
     */
    public  void populateConfiguredScheduleDetails(String scheduleName,DataObject calendarDO , HttpServletRequest request,String fromDate ,String toDate,HashMap PMSHash,Long sReqID) throws Exception{
        
        logger.log(Level.FINE,"inside populateConfiguredScheduleDetails()::::::::::: fromDate={0} toDate={0} PMSHash={0}", new Object[]{fromDate, toDate, PMSHash});
        if( !calendarDO.isEmpty() ) {
            
            Row calendarRow = calendarDO.getRow("Calendar");
            String repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
            logger.log(Level.FINE,"inside getConfiguredScheduleDetails() repeat_frequency:::::::::::{0}",repeat_frequency);
            if( repeat_frequency.equalsIgnoreCase( "Daily" ) ){
                   PMSHash.put("Repeat_Frequency","D");
                   populateDailySchedule( calendarDO, fromDate, toDate, PMSHash, request );
            } else if( repeat_frequency.equalsIgnoreCase( "Weekly" ) ){

               // A null WEEK_OF_MONTH throws NullPointerException on toString, which
               // populateRequestSchedules catches and logs.
               String testString = ((Integer) calendarRow.get("WEEK_OF_MONTH")).toString();
               PMSHash.put("Repeat_Frequency","W");
               if( testString.equals( "-1" ) ) {
                   populateWeeklySchedule( calendarDO, fromDate,toDate, PMSHash,request );
               }
            } else if( repeat_frequency.equalsIgnoreCase("Monthly") ) {
                    PMSHash.put("Repeat_Frequency","M");
                    populateMonthlyDetails(calendarDO,fromDate,toDate,PMSHash , request,sReqID);
                    
            } else {
                   PMSHash.put("Repeat_Frequency","O");
                   populateOnceDetails(calendarDO,fromDate,toDate,PMSHash , request);
                    
            }
         
    } else {

        populatePeriodicDetails(scheduleName , fromDate, toDate,PMSHash,request);

    }
}

   
   /**
    * Adds one SWorkOrderTemp row per monthly occurrence from the start in PMDateValues to toDate.
    * The TYPE in SWorkOrder_Monthly chooses Date, which repeats DATE_OF_MONTH in each selected
    * month, or Day, which repeats a weekday in a set week of the month. Without a monthly row
    * nothing is added.
    */
   public void populateMonthlyDetails(DataObject calendarDO,String fromDate ,String toDate,HashMap PMSHash, HttpServletRequest request,Long sReqID) throws Exception{
       
       try{
       String [] selectedMonths = new String[12];//To get the months cheked in the request
       Iterator iterator = calendarDO.getRows("Calendar");
        logger.log(Level.FINE,"calendarDO in setMonthlyDetails:::::::::::{0}",calendarDO);
        Row calendarRow = null;
        Integer dayOfMonth=0;
        int count = 0;
        while( iterator.hasNext() ) {
            logger.log(Level.FINE,"count={0} ",new Object[]{count});
            calendarRow = (Row) iterator.next();
            // At most twelve rows are stored, one month each; every stored row also overwrites
            // dayOfMonth, so the last row's date applies to all months.
            if(count<=11) {          
            selectedMonths[count] = ((Integer) calendarRow.get( "MONTH_OF_YEAR" )).toString();
            
            dayOfMonth = ((Integer) calendarRow.get( "DATE_OF_MONTH" ));
            count++; 
        }
        }
        String dateString = "";
        logger.log(Level.FINE," DAY_OF_WEEK :: {0}",dayOfMonth.toString());
        String pMStartString=(String)request.getAttribute("PMStart");
        boolean addData = false;
        
        // The start comes from PMDateValues with a 1-based month; the end comes from toDate, also
        // 1-based, both turned into midnight times for the Day form.
        String startTimeString=(String)request.getAttribute("PMDateValues");
        String[] startTimeArray  = startTimeString.split(",");
        
        int startYear = Integer.parseInt(startTimeArray[2]);
        int startMonth = Integer.parseInt(startTimeArray[1]);
        int startDay = Integer.parseInt(startTimeArray[0]);
        
        GregorianCalendar stdayCal = new GregorianCalendar();
        stdayCal.set(startYear,startMonth-1,startDay,00,00,00);
        long stTime = stdayCal.getTimeInMillis();
       
       
        String[] toDateArray = toDate.split("-");
        int endYear = Integer.parseInt(toDateArray[0]);
        int endMonth = Integer.parseInt(toDateArray[1]);
        int endDay = Integer.parseInt(toDateArray[2]);
        
        
        logger.log(Level.FINE,"@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}",new Object[]{startYear, startMonth, startDay});
        logger.log(Level.FINE,"@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}",new Object[]{endYear, endMonth, endDay});
        GregorianCalendar enddayCal = new GregorianCalendar();
        enddayCal.set(endYear,endMonth-1,endDay,00,00,00);
        long endTime = enddayCal.getTimeInMillis();
        
        
        
        //To get the type(Date or Day) and dayofweek and week of month from SWorkOrder_Monthly
     entry:{
            Criteria sWMonthlyCri = new Criteria(new Column("SWorkOrder_Monthly", "WORKORDERID"),sReqID,QueryConstants.EQUAL);
            DataObject sWMonthlyDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SWorkOrder_Monthly",sWMonthlyCri);
            // break entry leaves the labelled block, skipping all date work for a work order
            // without an SWorkOrder_Monthly row.
            if(sWMonthlyDO.isEmpty()){
                break entry;
            }
            long dayOfWeek = 0;
            long weekOfMonth = 0;
            String sMType = null;
            if( sWMonthlyDO.containsTable("SWorkOrder_Monthly")) {
                Iterator rows = sWMonthlyDO.getRows("SWorkOrder_Monthly");
                if (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    sMType = (String) row.get("TYPE");
                    dayOfWeek = (Long)row.get("DAYOFWEEK");
                    weekOfMonth = (Long)row.get("WEEKOFMONTH");
                    
                }
            }
            logger.log(Level.FINE,"sMType::::::::::::{0}",sMType);
            // Date form: walks each year from start to end and each selected month, comparing the
            // stored month number directly with the 1-based start and end months and writing it as
            // is. Example: month 3 and day 15 in a range from 2024-1-1 to 2024-12-31 add
            // 2024-3-15.
            if(sMType!=null && sMType.equalsIgnoreCase("Date")){

                for(int year=startYear;year<=endYear;year++){
                logger.log(Level.FINE,"dayOfMonth={0} year={1}",new Object[]{dayOfMonth, year});
                    for(int i=0;i<selectedMonths.length;i++)
                    {
                     logger.log(Level.FINE,"@@@@@@@selectedMonths={0}",selectedMonths[i]);
                     if(selectedMonths[i]!=null && !selectedMonths[i].equalsIgnoreCase("null") && !selectedMonths[i].equalsIgnoreCase("-1"))//Checking whether the month is selected or not
                      {
                      // Single-year range: months strictly between start and end always qualify,
                      // while the start and end months also need the day on the right side of
                      // their bound.
                      if(startYear == endYear )
                        {
                            if(Integer.parseInt(selectedMonths[i])>=startMonth && Integer.parseInt(selectedMonths[i])<=endMonth){

                                if(startMonth == endMonth )
                                {
                                    if((dayOfMonth.intValue())>=startDay && (dayOfMonth.intValue())<=endDay )
                                        addData = true;
                                }
                                else if((Integer.parseInt(selectedMonths[i]))==startMonth)
                                { 
                                    if((dayOfMonth.intValue())>=startDay)
                                        addData = true;
                                 }
                                 else if((Integer.parseInt(selectedMonths[i]))==endMonth)
                                 { 
                                    logger.log(Level.FINE," (Integer.parseInt(selectedMonths[i]))==endMonth dayOfMonth.intValue()={0} endDay={1} ",new Object[]{dayOfMonth, endDay});
                                    if((dayOfMonth.intValue())<=endDay)
                                        addData = true;
                                }
                                else
                                {
                                    logger.log(Level.FINE,"Inbetween months period ");
                                    addData = true;
                                }
                            }
                            else
                            {
                                logger.log(Level.FINE,"not satisfied month cricteria ");
                                addData = false;
                            }
                        }
                        else if(year==startYear && startYear!=endYear)
                        {
                            // First year of several: the start month needs a day at or after
                            // startDay, and any later month qualifies.
                            if(Integer.parseInt(selectedMonths[i])==startMonth && (dayOfMonth.intValue())>=startDay)
                                addData = true;
                            else if(Integer.parseInt(selectedMonths[i])>startMonth)
                                addData = true;
                            else
                                addData = false;
                        }
                        else if(year>startYear && year<endYear)
                        {
                            // Years strictly between the start year and end year take every
                            // selected month.
                            addData = true;
                        }
                        else if(year==endYear && startYear!=endYear)
                        {
                            // Last year of several: the end month needs a day at or before endDay,
                            // and any earlier month qualifies.
                            if(Integer.parseInt(selectedMonths[i])==endMonth && (dayOfMonth.intValue())<=endDay)
                                addData = true;
                            else if(Integer.parseInt(selectedMonths[i])<endMonth)
                                addData = true;
                            else
                                addData = false;
                        }
                        else
                        {  
                            addData = false;
                        }
                        
                        if(addData){
                        // Dates are written as year-month-day without zero padding, the same form
                        // the other handlers use.
                        String newDateString=year+"-"+selectedMonths[i]+"-"+dayOfMonth.toString();
                        addSWoTemp(PMSHash,newDateString);
                        }
                    }
                }
                }
            }
            
            
            
            
            
            
        //for day type
        else if(sMType!=null && sMType.equalsIgnoreCase("Day")){
            // Day form: startMonth becomes 0-based for GregorianCalendar, and the walk begins on
            // the start date itself.
            startMonth=startMonth-1;
           
            GregorianCalendar monthCal = new GregorianCalendar();
             int year = startYear; 
             monthCal.set(startYear,startMonth,startDay,0,0,0);
             int weekNumber = monthCal.get(Calendar.WEEK_OF_YEAR);
             int iterMonth = monthCal.get(Calendar.MONTH);
             boolean firstTime=true;
             logger.log(Level.FINE,"::::::monthCal.get(Calendar.YEAR) in for loop={0}",monthCal.get(Calendar.YEAR));
             // Runs while the day is in the start year or in a later year up to endYear, so it
             // covers through 31 December of endYear; the time check below cuts at toDate.
             while(year==monthCal.get(Calendar.YEAR) || ((year<monthCal.get(Calendar.YEAR) && monthCal.get(Calendar.YEAR)<=endYear))){  
                
                long currentTime = monthCal.getTimeInMillis();
                logger.log(Level.FINE,"::::::monthCal.get(Calendar.YEAR)={0}",monthCal.get(Calendar.YEAR));
                int monthVal = monthCal.get(Calendar.MONTH);
                // Keeps days whose WEEK_OF_MONTH and DAY_OF_WEEK equal the stored values, counted
                // under the default locale, with 1 for Sunday to 7 for Saturday.
                if(monthCal.get(Calendar.WEEK_OF_MONTH)==weekOfMonth && monthCal.get(Calendar.DAY_OF_WEEK)==dayOfWeek)
                {
                     logger.log(Level.FINE,"::::::monthCal.get(Calendar.WEEK_OF_MONTH)={0}",monthCal.get(Calendar.WEEK_OF_MONTH));
                     logger.log(Level.FINE,"::::::monthCal.get(Calendar.DAY_OF_WEEK)={0}",monthCal.get(Calendar.DAY_OF_WEEK));
                     logger.log(Level.FINE,"::::::currentTime={0}  stTime={1}  endTime={2} (currentTime>=stTime && currentTime<=endTime)",new Object[]{currentTime, stTime, endTime, (currentTime>=stTime && currentTime<=endTime)});
                     if(currentTime>=stTime && currentTime<=endTime ){//in between start and end date
                          
                            
                          
                            for(int i=0;i<selectedMonths.length;i++)
                                {
                                logger.log(Level.FINE,"::::::Integer.parseInt(selectedMonths[i]={0}",selectedMonths[i]);
                                logger.log(Level.FINE,"::::::monthVal={0}",monthVal);
                                if(selectedMonths[i]!=null && !selectedMonths[i].equalsIgnoreCase("null") && !selectedMonths[i].equalsIgnoreCase("-1"))//Checking whether the month is selected or not
                                {
                                    logger.log(Level.FINE,"::::::Integer.parseInt(selectedMonths[i])={0}",Integer.parseInt(selectedMonths[i]));
                                    if((Integer.parseInt(selectedMonths[i]))==monthVal){     //To check whether the month is selected by user or not                   
                                    // The day's 0-based month gets one added for the text, so a
                                    // match on 9 April 2024 becomes 2024-4-9.
                                    String newDateString=monthCal.get(Calendar.YEAR)+"-"+(Integer.parseInt(selectedMonths[i])+1)+"-"+monthCal.get(Calendar.DATE);//Adding 1 as the month integers starts from 0 to 11
                                    addSWoTemp(PMSHash,newDateString);
                                        }
                                    }
                                
                                }
                     }
                    
                 }
                    
                    
               
                 if(weekNumber!=monthCal.get(Calendar.WEEK_OF_YEAR) && weekNumber<53)
                 {
                     weekNumber++;
                 }
                if(iterMonth!=monthCal.get(Calendar.MONTH))
                    iterMonth = monthCal.get(Calendar.MONTH);
                if(year!=monthCal.get(Calendar.YEAR))
                    weekNumber = 0;
                monthCal.add(Calendar.DATE, 1);  
                
                 
           }
           startMonth=0;
           startDay=0;
        }
            }//entry
        
        
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Errer Occured while getting calDetails:::::::::::::::{0}",ex);
        }
   }

     /**
      * Adds every day from the first Calendar row's date up to the end date. The row's
      * MONTH_OF_YEAR is compared directly with GregorianCalendar.MONTH, so it is stored 0-based.
      * Example: a row of 10, 2, 2023 with toDate "2024-2-5" and a start in 2023 yields "2023-3-10"
      * through "2024-2-5". Any exception, such as a missing attribute or a malformed date, ends
      * the method and is logged, and addSWoTemp calls already made are not undone.
      */
     public void populateDailySchedule(DataObject calendarDO,String fromDate,String toDate,HashMap PMSHash,HttpServletRequest request) throws Exception{
                try{
                    boolean addData=false;
                    // PMDateValues carries the narrowed start with a 1-based month; toDate carries
                    // the narrowed end in year-month-day form.
                    String startTimeString = (String) request.getAttribute("PMDateValues");
                         String[] startTimeArray=startTimeString.split(",");
                         int startYear=Integer.parseInt(startTimeArray[2]);
                         int startMonth=Integer.parseInt(startTimeArray[1]);
                         int startDay=Integer.parseInt(startTimeArray[0]);
                         String[] toDateArray=toDate.split("-");
                         int endYear=Integer.parseInt(toDateArray[0]);
                         int endMonth=Integer.parseInt(toDateArray[1]);
                         int endDay=Integer.parseInt(toDateArray[2]);
                          logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}"+"  startMonth={1}"+" startDay={2}", new Object[]{startYear, startMonth, startDay});
                          logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}"+"  endMonth={1}"+" endDay={2}", new Object[]{endYear, endMonth, endDay});
                    
                    
                    int dayOfMonth=0;
                    int monthOfYear=0;
                    int yearOfDecade=1970;
                    // Only the first Calendar row is read; its date is a lower bound in its own
                    // year, while the walk itself starts at PMDateValues.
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
                    // Both months become 0-based so they can be compared with Calendar.MONTH and
                    // with the row's MONTH_OF_YEAR.
                    startMonth--;
                    endMonth--;
                    monthCal.set(startYear, startMonth, startDay, 0, 0, 0);
                    int day = monthCal.get(GregorianCalendar.DAY_OF_MONTH);
                    int weekNumber=0;
                    int iterMonth=0;
                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@currentYear={0}"+"  endYear={1}"+" monthCal.get(Calendar.YEAR)={2}", new Object[]{currentYear, endYear, monthCal.get(GregorianCalendar.YEAR)});
                    // Walks day by day from the start date through the end of endYear; days after
                    // toDate are dropped by the branches, not by the loop condition.
                    while(currentYear<=monthCal.get(GregorianCalendar.YEAR)&& endYear>=monthCal.get(GregorianCalendar.YEAR))
                    {
                        iterMonth=monthCal.get(GregorianCalendar.MONTH);
                        day = monthCal.get(GregorianCalendar.DAY_OF_MONTH);
                        int year=monthCal.get(GregorianCalendar.YEAR);
                         logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}"+"  yearOfDecade={1} ", new Object[]{year, yearOfDecade});
                        // Days in years before the Calendar row's year are never added.
                        if(year>=yearOfDecade){
                        // Single-year case: the row's month and day act as the lower bound and
                        // toDate's month and day as the upper bound.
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
                            // First year of a multi-year walk when it is the row's year: days from
                            // the row's month and day onwards qualify.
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
                            
                            // Last year of a multi-year walk: days up to toDate's month and day
                            // qualify.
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
                            // Years strictly between the start year and end year take every day.
                            addData = true;
                            
                        }
                        else
                        {
                            addData = false;
                        }    
                            if(addData){
                                // The month is shifted back to 1-based for the text, so 0-based
                                // month 2 and day 10 of 2024 give 2024-3-10.
                                String newDateString = year+"-"+(iterMonth+1)+"-"+day;
                                addSWoTemp(PMSHash,newDateString);
                            }
                        }
                        monthCal.add(GregorianCalendar.DAY_OF_MONTH,1);
                    }
                }
              catch (Exception e) {
                logger.log(Level.SEVERE, "Exception occured while populating Daily schedule e={0}", e);
            }

        }

 
    /**
     * Adds one SWorkOrderTemp row for each day from the start in PMDateValues to toDate whose
     * DAY_OF_WEEK matches a Calendar row. Example: rows with 2 and 6, Monday and Friday, and a
     * range from 2024-3-1 to 2024-3-10 add 2024-3-1, 2024-3-4 and 2024-3-8. Errors are logged and
     * end the method.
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
          // At most seven rows are read, one per weekday; the hash serves as a set of
          // Calendar.DAY_OF_WEEK values from 1 for Sunday to 7 for Saturday.
          if(count<=6) {
          int weekday=(Integer)calendarRow.get("DAY_OF_WEEK");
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
                    // Both months become 0-based for GregorianCalendar; the walk starts on the
                    // start date.
                    startMonth--;
                    endMonth--;
                    monthCal.set(startYear, startMonth, startDay, 0, 0, 0);
                    int day = monthCal.get(GregorianCalendar.DAY_OF_MONTH);
                    int weekNumber=0;
                    int iterMonth=0;
                    boolean firstTime=true;
                    // Walks day by day from the start date through the end of endYear; the
                    // branches below stop adding after toDate.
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
                        

                        // Single-year range: the start and end months are bounded by their days,
                        // months in between are open, and every case also needs a selected
                        // weekday.
                        if(startYear==endYear && startYear==year){
                         logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@iterMonth={0}"+"  startMonth={1}"+" endMonth={2}", new Object[]{iterMonth, startMonth,endMonth});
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
                            // First year of several: from the start day onwards, on selected
                            // weekdays.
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
                            // Last year of several: up to the end day, on selected weekdays.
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
                                    // Years strictly between start and end take every selected
                                    // weekday.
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
                // The 0-based month is shifted back to 1-based for the stored text.
                String newDateString = year+"-"+(iterMonth+1)+"-"+day;
                addSWoTemp(PMSHash,newDateString);
                }
                }
                monthCal.add(GregorianCalendar.DAY_OF_MONTH,1);


            }
    }
    catch (Exception e) {
        logger.log(Level.SEVERE, "Exception occured while populating Weekly schedule e={0}", e);
    }    


 }

          /**
           * Adds the single date from the first Calendar row when it falls within [start, end],
           * both ends inclusive at midnight. Exceptions end the method and are logged.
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
                           // Only the first Calendar row is read; its month is 0-based like the
                           // other handlers use it.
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
                            // The 0-based row month becomes 1-based for the text and goes back
                            // down by one for the calendar. Example: row month 2 and day 10 in
                            // 2024 give 2024-3-10 when 10 March 2024 lies inside the range.
                            monthOfYear++;

                            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}"+"  startMonth={1}"+" startDay={2}", new Object[]{startYear, startMonth, startDay});
                          logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}"+"  endMonth={1}"+" endDay={2}", new Object[]{endYear, endMonth, endDay});
                          logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@dayOfMonth={0}"+"  monthOfYear-1={1}"+" yearOfDecade={2}", new Object[]{dayOfMonth, monthOfYear-1, yearOfDecade});

                         GregorianCalendar currdayCal = new GregorianCalendar();
                       long currentTime ;
                          currdayCal.set(yearOfDecade, monthOfYear-1, dayOfMonth, 0, 0, 0);
                          currentTime = currdayCal.getTimeInMillis();
                             
                       if(stTime<=currentTime && endTime>=currentTime){
                          String newDateString = yearOfDecade+"-"+monthOfYear+"-"+dayOfMonth;
                          addSWoTemp(PMSHash,newDateString);
                        }
                      
            }
                    catch (Exception e) {
                logger.log(Level.SEVERE, "Exception occured while populating Once schedule e={0}", e);
            }
          }

          /**
           * Steps from the creation date by the schedule's period in whole days and adds each step
           * that falls within [start, end]. Unlike the other methods, the creation date is read
           * from PMSHash. Exceptions here are logged at SEVERE.
           */
          public void populatePeriodicDetails(String scheduleName,String fromDate,String toDate,HashMap PMSHash,HttpServletRequest request) throws Exception{
            logger.log(Level.FINE, "inside populatePeriodicDetails::::::::::::::::::::::");
                try{
                    boolean addData=false;

                      // PMCreatedDateValues is put into PMSHash by populateTempPMData; without it
                      // split throws and the catch logs the error.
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
                         if (!periodicDo.isEmpty()) {
                         Row periodicRow = periodicDo.getFirstRow("Periodic");
                         boolean status = CalendarScheduler.isScheduleEnabled(scheduleName);
                         if(status){
                             logger.log(Level.FINE, "Schedule Enabled");                    }
                            Long interval=(Long)periodicRow.get("TIME_PERIOD");
                            if ((interval != null) && (interval.toString() != null)) {
                            long interlong=interval;
                            // hours to days
                            interlong=interlong/24;
                             Long interLong=new Long(interlong);
                             inter = interLong.intValue();
                      }
                  }
                         // With no Periodic row inter stays 0, so only the creation date itself
                         // can be added before the loop breaks.
                         logger.log(Level.FINE, "inter::::::::::::::::{0}", inter);
                    GregorianCalendar monthCal = new GregorianCalendar();
                    int currentYear=startYear;
                    startMonth--;
                    endMonth--;
                    int day;
                    int iterMonth=0;
                    int year=createYear;
                    monthCal.set(createYear, createMonth-1, createDay, 0, 0, 0);
                    
                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@createdTimeString={0}"+"  toDate={1}"+" fromDate={2}", new Object[]{createdTimeString, toDate, fromDate});
                    logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@currentTime={0}"+"  stTime={1}"+" endTime={2}", new Object[]{currentTime, stTime, endTime});
                    
                  // Runs from the creation date through the end of endYear, keeping each step that
                  // lies inside the start and end. Example: created 2024-1-1, TIME_PERIOD 168 and
                  // a range from 2024-1-10 to 2024-1-31 add 2024-1-15, 2024-1-22 and 2024-1-29.
                  while(year==monthCal.get(GregorianCalendar.YEAR)||(monthCal.get(GregorianCalendar.YEAR)>createYear&& (monthCal.get(GregorianCalendar.YEAR)<=endYear))){
                        iterMonth=monthCal.get(GregorianCalendar.MONTH);
                        day = monthCal.get(GregorianCalendar.DAY_OF_MONTH);
                         logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}"+"  currentYear={1}"+" inter={2} ", new Object[]{year, currentYear,inter});
                        logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}"+"  (iterMonth+1)={1}"+" day={2} ", new Object[]{year, (iterMonth+1), day});

                        if(stTime<=currentTime&& endTime>=currentTime){
                          String newDateString = monthCal.get(GregorianCalendar.YEAR)+"-"+(iterMonth+1)+"-"+day;
                        addSWoTemp(PMSHash,newDateString);
                   }
                        // a non-positive step would never leave the loop
                        if(inter<=0){
                            break;
                        }
                       
                        // Steps by whole days, so the time of day stays at midnight and the next
                        // check compares midnight against midnight.
                        monthCal.add(GregorianCalendar.DATE, inter);
                        currentTime=monthCal.getTimeInMillis();
            }

                }
                catch(Exception e){
                    logger.log(Level.SEVERE, "Exception e={0}", e);
                }
          }

 
    /**
     * Adds a row built from the given PM details to SWorkOrderTemp.
     * @throws java.lang.Exception 
     */
    public void addSWoTemp(HashMap PMSHash,String dateString) throws Exception 
    {

        // Values missing from PMSHash are set as null; PMOWNERNAME, for instance, is present only
        // when the work order has an owner.
        Long pmID=((Long) PMSHash.get("PMID"));
        String pmName=((String) PMSHash.get("PMName"));
        String pmResource=((String) PMSHash.get("PMResource"));
        logger.log(Level.FINE,"   pmID={0} pmName={1} pmResource={2}", new Object[]{pmID, pmName, pmResource});
        DataObject pmTempDO1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject(); 
        Row pmTempRow = new Row("SWorkOrderTemp");
        pmTempRow.set("WORKORDERID",pmID);
        pmTempRow.set("TITLE",pmName);
        pmTempRow.set("RESOURCENAME",pmResource);
        pmTempRow.set("DUEBYTIME",dateString);
        pmTempRow.set("REQUESTER",(String)PMSHash.get("PMREQUESTERNAME"));
        pmTempRow.set("OWNER",(String)PMSHash.get("PMOWNERNAME"));
        pmTempRow.set("GROUPNAME",(String)PMSHash.get("PMGROUPNAME"));
        pmTempRow.set("WORKTRADENAME",(String)PMSHash.get("PMWORKTRADENAME"));
        pmTempRow.set("CRAFTPERSONNAME",(String)PMSHash.get("PMCRAFTPERSONNAME"));
        pmTempRow.set("REGIONNAME",(String)PMSHash.get("PMREGION"));
        pmTempRow.set("SITENAME",(String)PMSHash.get("PMSITE"));
        pmTempRow.set("BUILDINGNAME",(String)PMSHash.get("PMBUILDING"));
        pmTempRow.set("FLOORNAME",(String)PMSHash.get("PMFLOOR"));
        pmTempRow.set("ROOMNAME",(String)PMSHash.get("PMROOM"));
        pmTempDO1.addRow(pmTempRow);
        // Each occurrence is committed in its own user transaction, so rows added before a later
        // failure remain in SWorkOrderTemp.
        ResourcesUtil.getInstance().getUserTransaction().begin(); 
        ResourcesUtil.getInstance().getPersistenceRemote().add(pmTempDO1);
        ResourcesUtil.getInstance().getUserTransaction().commit(); 
        
    }

    
    
    
    
    /**
     *  gets request details 
     */
    public HashMap getSReqDetails(Long sWorkOrderId,HashMap PMSHash , HttpServletRequest request) throws Exception
    {
        logger.log(Level.FINE, " Inside getRequestDetails");    
        
        HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
                
        // SelectQuery to get all details like request , request state , field details of the scheduled request
        SelectQuery sq = this.getSReqSelectQuery(sWorkOrderId);
        
        // Retrieve all the data
        DataObject sReqDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, " Scheduled Request DataObject :: {0}", sReqDO);  
        
        // DataObject should contain these tables
        if( (sReqDO.containsTable("SWorkOrder")) && (sReqDO.containsTable("SWorkOrderStates"))) 
        {
            Row sWORow = sReqDO.getFirstRow("SWorkOrder");
            
            // get the requester ID
            Long reqID = (Long) sWORow.get("REQUESTERID");
            // get the workstation ID
            Long workstationID = (Long) sWORow.get("WORKSTATIONID");
            
            // get the Request Title            
            String title = (String)sWORow.get("TITLE");
            // get the description
            String description = (String)sWORow.get("DESCRIPTION");
            
            // Unboxed immediately, so a null CREATEDTIME throws here to the caller, whose catch
            // ends its loop.
            Long createdTime = ((Long)sWORow.get("CREATEDTIME")).longValue();
            
            // Get the requester name
            String reqName = HdServiceDeskUtil.getInstance().getUserName(reqID);
            
            PMSHash.put("PMREQUESTERNAME", reqName);
            PMSHash.put("PMName", title);
             
            // Location names default to a dash when the requester has none recorded, so every
            // PMSHash from this branch carries all five location keys.
            Hashtable userLocDetailsHash = FDAssetUtil.getInstance().getUserLocationDetails(reqID);
            String regionName=(userLocDetailsHash.get("RegionName") != null ? (String)userLocDetailsHash.get("RegionName") : "-");
            String buildingName=(userLocDetailsHash.get("BuildingName") != null ? (String)userLocDetailsHash.get("BuildingName") : "-");
            String siteName=(userLocDetailsHash.get("SiteName") != null ? (String)userLocDetailsHash.get("SiteName") : "-");
            String floorName=(userLocDetailsHash.get("FloorName") != null ? (String)userLocDetailsHash.get("FloorName") : "-");
            String roomName=(userLocDetailsHash.get("RoomName") != null ? (String)userLocDetailsHash.get("RoomName") : "-");
            PMSHash.put("PMREGION", regionName);
            PMSHash.put("PMSITE", siteName);
            PMSHash.put("PMBUILDING", buildingName);
            PMSHash.put("PMFLOOR", floorName);
            PMSHash.put("PMROOM", roomName);
            // SWorkOrderStates- to get the owner
            Row sWOSRow = sReqDO.getFirstRow("SWorkOrderStates");             
            Long technicianID = (Long) sWOSRow.get("OWNERID");
            Long queueID = (Long) sWOSRow.get("QUEUEID");
            
            String ownerName = "-";
            // The owner name is stored only when an owner is set, so PMOWNERNAME can be absent;
            // the group name always gets a value, a dash when no queue is set.
            if(technicianID != null)
            {
                ownerName = HdServiceDeskUtil.getInstance().getUserName(technicianID);
                PMSHash.put("PMOWNERNAME", ownerName);
            }
            String queueName = "-";
            if(queueID!=null) {
                queueName = (String)DBUtilities.getInstance().getResultObject("QueueDefinition", new Criteria(new Column("QueueDefinition", "QUEUEID"),queueID,QueryConstants.EQUAL), "QUEUENAME");
            }            
           PMSHash.put("PMGROUPNAME", queueName);
        }
        // Craftsperson and work trade come from left joins and may be missing, in which case their
        // keys are not set and addSWoTemp stores null.
        if((sReqDO.containsTable("SCP_WorkOrderStates"))) {
            Row SWoCRow = sReqDO.getFirstRow("SCP_WorkOrderStates"); 
            Long cpID = (Long) SWoCRow.get("SCRAFTPERSONID");
            String craftPersonName="-";
            if(cpID!=null) {
                craftPersonName = (String)DBUtilities.getInstance().getResultObject("CraftPersonDefinition", new Criteria(new Column("CraftPersonDefinition", "USERID"),cpID,QueryConstants.EQUAL), "CRAFTPERSONNAME");
            }
            PMSHash.put("PMCRAFTPERSONNAME", craftPersonName);
        }
        if((sReqDO.containsTable("SWorkOrder_WorkTrade"))) {
            Row SWtCRow = sReqDO.getFirstRow("SWorkOrder_WorkTrade"); 
            Long wtID = (Long) SWtCRow.get("SWTID");
            String wtName="-";
            if(wtID!=null) {
                wtName = (String)DBUtilities.getInstance().getResultObject("WorkTradeDefinition", new Criteria(new Column("WorkTradeDefinition", "WTID"),wtID,QueryConstants.EQUAL), "WTNAME");
            }
            PMSHash.put("PMWORKTRADENAME", wtName);
        }
        logger.log(Level.FINE, "PMSHash::::::::::{0}",PMSHash);
        return(PMSHash);
    }

    
    
    /**
     * SWorkOrderStates is an inner join, so a work order with no states row returns nothing and
     * getSReqDetails fills no values; the other tables are left joins and may come back empty.
     */
    private SelectQueryImpl getSReqSelectQuery(Long sReqID)
    {
        // Scheduled request joined with its states, fields, craftsperson, work trade and resource mapping
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SWorkOrder"));
        sq.addSelectColumn(new Column("SWorkOrder", "*"));
        sq.addSelectColumn(new Column("SWorkOrderStates", "*"));
        sq.addSelectColumn(new Column("SWorkOrder_Fields", "*"));
        sq.addSelectColumn(new Column("SCP_WorkOrderStates", "*"));
        sq.addSelectColumn(new Column("SWorkOrder_WorkTrade", "*"));
        sq.addSelectColumn(new Column("SWorkOrderResourceMapping", "*"));

        Criteria cri = new Criteria(new Column("SWorkOrder", "WORKORDERID"), sReqID, QueryConstants.EQUAL);
        sq.setCriteria(cri);
        
        String[] c1 = {"WORKORDERID"};
        String[] c2 = {"WORKORDERID"};
        Join j1 = new Join("SWorkOrder","SWorkOrderStates", c1, c2, Join.INNER_JOIN);
        sq.addJoin(j1);
        
        String[] c3 = {"WORKORDERID"};
        String[] c4 = {"WORKORDERID"};
        Join j2 = new Join("SWorkOrder","SWorkOrder_Fields", c3, c4, Join.LEFT_JOIN);
        sq.addJoin(j2);
        
        String[] c5 = {"SWORKORDERID"};
        // SCP_WorkOrderStates and SWorkOrder_WorkTrade are linked through their SWORKORDERID
        // column to SWorkOrder.WORKORDERID.
        Join j3 = new Join("SWorkOrder","SCP_WorkOrderStates", c2, c5, Join.LEFT_JOIN);
        sq.addJoin(j3);
        
        String[] c6 = {"SWORKORDERID"};
        Join j4 = new Join("SWorkOrder","SWorkOrder_WorkTrade", c3, c6, Join.LEFT_JOIN);
        sq.addJoin(j4);
        String[] c7 = {"WORKORDERID"};
       
        Join j5 = new Join("SWorkOrder","SWorkOrderResourceMapping", c3, c7, Join.LEFT_JOIN);
        sq.addJoin(j5);
       
      
        logger.log(Level.FINE, " Scheduled Request SelectQueryImpl :: {0}", sq);
        return(sq);        
    }

    /**
     *  this method is used to delete&add existing schedule 
     */
    public void schedulePMDaily(Long id,String scheduleName, Long hours,Long minutes,String date) throws Exception {
       
         // The schedule found for this id is removed first so the new Daily schedule does not sit
         // beside an older one for the same work order.
         deleteExistingPMSchedules(id);
                        
            logger.log(Level.FINE, "inside schedulePMDaily()::::::::");
            Properties prop = new Properties();
            
            
            // The properties describe a Daily schedule for the ScheduledRequestTemplate workflow
            // at the given time of day, with the day, month and year that CalendarScheduler
            // extracts from date.
            prop.put("workflowName", "ScheduledRequestTemplate");  // NO I18N
            prop.put("scheduleType",  "Daily"); // NO I18N
            prop.put("scheduleName", scheduleName);
            prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours.intValue(),minutes.intValue()));
            prop.put("dateOfMonth",CalendarScheduler.getDayOfDate(date));
            
            prop.put("monthOfYear",CalendarScheduler.getMonthOfDate(date));
            prop.put("yearOfDecade",CalendarScheduler.getYearOfDate(date));
            
            
                     
            logger.log(Level.FINE, "Schedule Once Properties : "+prop); // NO I18N

            CalendarScheduler scheduler = new CalendarScheduler();
            
             DataObject tDO = scheduler.addSchedule(prop);
              logger.log(Level.FINE, "prop::::::::{0}",prop);
              logger.log(Level.FINE, "tDO::::::::{0}",tDO);
              // savePMSchedule links the new task instance to the id, which is how
              // deleteExistingPMSchedules finds it on the next call.
              this.savePMSchedule(tDO,id);
              
            
    }

    
    /**
     * Records the first Task_Input instance of a newly added schedule in PMTask_Input against the
     * given id; errors are logged and not thrown, so the schedule remains even when the link is
     * not written.
     */
    public void savePMSchedule(DataObject spTaskInput,Long id) {
            
        logger.log(Level.FINE, "spTaskInput::::::::{0}",spTaskInput);  
        
        try {
                 if(spTaskInput.containsTable("Task_Input")) {
                      Iterator it = spTaskInput.getRows("Task_Input");
                      if(it.hasNext()) {
                      Row row = (Row)it.next();  
                      Row rst=new Row("PMTask_Input");
                      rst.set("INSTANCE_ID", (Long) row.get("INSTANCE_ID"));
                      rst.set("ID",id);
                      DataObject DO=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                      DO.addRow(rst);
                      logger.log(Level.FINE, "DO::::::::{0}",DO);  
                      ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
                      
                      }
                  }
        } 
        catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exception while trying to populate table SReqTask_Input table.", e);
        }
    }

    
    /**
     * Finds the schedule linked to the id through PMTask_Input and Task_Input and passes its
     * SCHEDULE_ID to CalendarScheduler.deleteAllRelSchedules. Only the first matching row is used,
     * and nothing happens when no link exists or its SCHEDULE_ID is null.
     */
    public void deleteExistingPMSchedules(Long id) throws Exception {
        
        logger.log(Level.FINE, " Inside deleteExistingCalendarSchedules ");
        Long sc_id = null;
      
            
            SelectQueryImpl sql = new SelectQueryImpl(new Table("Task_Input"));
            String[] c1 = {"INSTANCE_ID"};
            String[] c2 = {"INSTANCE_ID"};
            Join j = new Join("Task_Input","PMTask_Input",c1,c2 ,Join.INNER_JOIN);
            sql.addJoin(j);
            sql.setCriteria(new Criteria(new Column("PMTask_Input", "ID"), id, QueryConstants.EQUAL));
            sql.addSelectColumn(new Column("PMTask_Input", "*"));            
            sql.addSelectColumn(new Column("Task_Input", "*")); 
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            logger.log(Level.FINE, " dObject >> 11 >> :: " + dObject);  
            if (dObject.containsTable("Task_Input")) {
                Iterator it = dObject.getRows("Task_Input");
                if (it.hasNext()) {
                    Row row = (Row) it.next();
                    sc_id = (Long) row.get("SCHEDULE_ID");
                    logger.log(Level.FINE, " sc_id " + sc_id);

                    new Criteria(new Column("Schedule", "SCHEDULE_ID"), sc_id, QueryConstants.EQUAL);
                    if(sc_id!=null) {
                    CalendarScheduler scheduler = new CalendarScheduler();
                    scheduler.deleteAllRelSchedules(sc_id);
                }
            }
        }        
    
    }

    /**
     *  Generates requests for the PM schedule window that has not been generated yet
     */
    public void createReqForPMSchedule(Long id) throws Exception{
        logger.log(Level.FINE, "inside createReqForPMSchedule() id={0}",id);
        // Uses the first PMScheduler row; the window starts today in yyyy-MM-dd form unless an
        // earlier run already covered part of it.
        Criteria pmScheduleCri = new Criteria(new Column("PMScheduler", "ID"), null, QueryConstants.NOT_EQUAL);
        DataObject pmScheduleDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PMScheduler", pmScheduleCri);
        long currentTime = System.currentTimeMillis(); 
        Calendar currCalendar1 = Calendar.getInstance();
        currCalendar1.setTimeInMillis(currentTime);
        
        DateFormat formatter1 =  new SimpleDateFormat("yyyy-MM-dd"); // NO I18N
        String fromDate=formatter1.format(currCalendar1.getTime());
        String toDate=null;
        boolean proceed = true;
        
        long endTime = System.currentTimeMillis();
        
           if(pmScheduleDO.containsTable("PMScheduler")) {
         Row pmScheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
         Long noOfDays = (Long)pmScheduleRow.get("NOOFDAYS");
         Long lastGeneratedDate = (Long)pmScheduleRow.get("LASTGENERATED_DATE");    
         // The window ends NOOFDAYS whole days of 86400000 ms after now; with 7 days a run now
         // covers up to the same time one week later.
         endTime = System.currentTimeMillis()+(86400000L*noOfDays.longValue());
         proceed = false;
         // A run proceeds when nothing was generated yet or the last window ended before now. When
         // the last end falls inside the new window, only later days run: a last end at now plus 3
         // days with NOOFDAYS 7 gives a fromDate 4 days ahead. A last end at or past the new end,
         // or exactly now, skips the run.
         if(lastGeneratedDate==null) { 
              proceed = true;
         }
         else if(lastGeneratedDate<currentTime){
                     proceed = true;
         }
         else if(lastGeneratedDate>currentTime && lastGeneratedDate<endTime ) {
                     proceed = true;
                     Calendar currCalendar2 = Calendar.getInstance();
                     if((lastGeneratedDate+86400000L==endTime)  || lastGeneratedDate+86400000L<endTime ) {
                         currCalendar2.setTimeInMillis(lastGeneratedDate+86400000L);
                         fromDate=formatter1.format(currCalendar2.getTime()); 
                     }
                     else {
                         proceed=false;
                     }
         }
         if(proceed) {
                    try {
                         pmScheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
                         // The new end is stored before generating, so a failure during generation
                         // below does not make the next run repeat this window.
                         pmScheduleRow.set("LASTGENERATED_DATE",endTime);
                         pmScheduleDO.updateRow(pmScheduleRow);
                         ResourcesUtil.getInstance().getPersistenceRemote().update(pmScheduleDO);
                    ResourcesUtil.getInstance().getUserTransaction().commit();        
                    }
                    catch(Exception e) { 
                        logger.log(Level.SEVERE,"Exception occurred while generating Req e={0}",e);   
                    }
         }
    }
    // With no PMScheduler row proceed stays true and endTime stays now, so the window is today
    // only.
    if(proceed) {
         try { 
                Calendar currCalendar2 = Calendar.getInstance();
                currCalendar2.setTimeInMillis(endTime);
                toDate=formatter1.format(currCalendar2.getTime());
                logger.log(Level.FINE,"fromDate={0}  toDate={1} ",new Object[]{fromDate, toDate});
                this.generateReqFromPMData(fromDate,toDate);
         }
         catch(Exception e) { 
          logger.log(Level.SEVERE,"Exception occurred while generating Req e={0}",e);   
      }
    } 
  }

 /**
  * Start of the current work order's range as day, 1-based month, year and a trailing comma,
  * written by generateReqFromPMData and read by the generate handlers; the singleton shares it
  * among callers, so runs must not overlap.
  */
 private String pMDateValues=null;

 /**
  * Creation date of the current work order in the same layout; generatePeriodicDetails reads it to
  * count days from creation to the start.
  */
 private String pMCreatedDateValues=null;

/**
 *  Generates requests from every scheduled request for the given date range
 */
    public void generateReqFromPMData(String fromDate,String toDate) throws Exception {
          HashMap pmSchedulerHash = new HashMap();
           
          try {
               String name=null;
               String columns[]={"WORKORDERID"};
               String columnRes[]={"RESOURCEID"};
            
                // Reads every scheduled work order with no filter; each one gets its own start and
                // the shared end.
                SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SWorkOrder"));
                sqImpl.addSelectColumn(new Column("SWorkOrder", "WORKORDERID"));
                sqImpl.addSelectColumn(new Column("SWorkOrder", "TITLE"));
                sqImpl.addSelectColumn(new Column("SWorkOrder", "CREATEDTIME"));
                sqImpl.addSelectColumn(new Column("SWorkOrder", "REQUESTERID"));
              
                DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                
                if(compDO.containsTable("SWorkOrder")) { 
                    Iterator rows = compDO.getRows("SWorkOrder");
                    
                    while (rows.hasNext()) { 
                        HashMap PMSHash=new HashMap();
                        Row row = (Row) rows.next();
                         Long sWorkOrderId=(Long)row.get("WORKORDERID");
                         String sWorkOrderName=(String)row.get("TITLE");
                         // Only CREATEDTIME sets the creation date here, formatted in the default
                         // time zone.
                         Long createdTime=(Long)row.get("CREATEDTIME");
                         long createdTimelong=createdTime;
                         Calendar currCalendar1 = Calendar.getInstance();
                         currCalendar1.setTimeInMillis(createdTimelong);

                         DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                         String createdate = formatter1.format(currCalendar1.getTime());
                         logger.log(Level.FINE, "@@@@@@@@@@@createdate={0} year={1}",new Object[]{createdate,createdate.substring(0,4)});
                         String[] createdateArray=createdate.split("-");
                         int createYear=Integer.parseInt(createdateArray[0]);
                         int createDay=Integer.parseInt(createdateArray[2]);
                         int createMonth=Integer.parseInt(createdateArray[1]);
                         // Written for each work order before its handler runs, since the handlers
                         // read this field rather than an argument.
                         pMCreatedDateValues=((createDay)+","+(createMonth)+","+(createYear)+",");
                         
                          String[] fromDateArray=fromDate.split("-");
                          int fromYear=Integer.parseInt(fromDateArray[0]);
                          int fromDay=Integer.parseInt(fromDateArray[2]);
                          int fromMonth=Integer.parseInt(fromDateArray[1]);
                         logger.log(Level.FINE, "@@@@@@@@@@@create={0} from={1}",new Object[]{createYear+"-"+createMonth+"-"+createDay,fromYear+"-"+fromMonth+"-"+fromDay});
                         // When the creation date is later, the start moves to the creation date.
                         // Example: from day 15 of month 1 and created on day 10 of month 3 of the
                         // same year gives "10,3,year,".
                         if(fromYear<createYear) {
                            fromYear=createYear;
                            fromMonth=createMonth;
                            fromDay=createDay;
                         }
                         else if(fromYear==createYear) {
                             if(fromMonth<createMonth) { 
                                    fromMonth=createMonth;
                                    fromDay=createDay;
                             }
                             else if(fromMonth==createMonth) { 
                                 if(fromDay<createDay) {
                                   fromDay=createDay;
                                 }
                             }
                         }
                         
                         // The adjusted start goes into pMDateValues, while fromDate is passed on
                         // unchanged and toDate is the same end for all work orders.
                         pMDateValues=((fromDay)+","+(fromMonth)+","+(fromYear)+",");
                         logger.log(Level.FINE, "@@@@@@@@@@@pMDateValues::::::::{0}",pMDateValues);
                        String scheduleName="ScheduledRequest"+sWorkOrderId; 
                        generateRequestFromSchedules(scheduleName, sWorkOrderId,fromDate,toDate);
                    }
                }
        }
        catch(Exception e) { 
          logger.log(Level.SEVERE,"Exception occured while fetching PM Calendar Details e={0}",e);   
        }
    }

    
    
    /**
     * Loads the Calendar rows for the schedule and passes them on; the enabled check only logs.
     * Errors are caught so one work order's failure does not stop the loop in
     * generateReqFromPMData.
     */
    private void generateRequestFromSchedules(String scheduleName,Long sReqID,String fromDate,String toDate) throws Exception{
         logger.log(Level.FINE, " Inside generateRequestFromSchedules  fromDate={0}",fromDate);
         logger.log(Level.FINE, " Inside generateRequestFromSchedules  toDate={0}",toDate);
         logger.log(Level.FINE, " Inside generateRequestFromSchedules  sReqID={0}",sReqID);
        try {
             DataObject calendarDo = this.getCalendarDO(scheduleName,sReqID);
             logger.log(Level.FINE, " CalendarDO :: {0}",calendarDo); 
            if(!calendarDo.isEmpty()){
                    calendarDo.getFirstRow("Calendar"); // NO I18N

                    if(CalendarScheduler.isScheduleEnabled(scheduleName))
                     logger.log(Level.FINE, "CalendarScheduler.isScheduleEnabled(scheduleName  ::::::::::::::::{0}",CalendarScheduler.isScheduleEnabled(scheduleName)); // NO I18N

            }
            this.generateConfiguredScheduleDetails(scheduleName,calendarDo,fromDate,toDate,sReqID);
            
        } 
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Error occurred while trying to fetch schedule details", ex);
        } 
    
    }

    /**
     * Same dispatch as populateConfiguredScheduleDetails, but the handlers call
     * FDWorkOrderUtil.createReqFormPMSchedule instead of adding temp rows; the start comes from
     * pMDateValues and the end from toDate.
     */
    public void generateConfiguredScheduleDetails(String scheduleName, DataObject calendarDO, String fromDate, String toDate, Long sReqID) throws Exception {
        logger.log(Level.FINE, "inside generateConfiguredScheduleDetails()::::::::::: fromDate={0} toDate={1} sReqID={2}", new Object[]{fromDate, toDate, sReqID});
        if (!calendarDO.isEmpty()) {
            Row calendarRow = calendarDO.getRow("Calendar");
            String repeat_frequency = (String) calendarRow.get("REPEAT_FREQUENCY");
            logger.log(Level.FINE, "inside getConfiguredScheduleDetails() repeat_frequency:::::::::::{0}", repeat_frequency);
            if (repeat_frequency.equalsIgnoreCase("Daily")) {
                generateDailySchedule(calendarDO, fromDate, toDate, sReqID);
            } else if (repeat_frequency.equalsIgnoreCase("Weekly")) {
                String testString = ((Integer) calendarRow.get("WEEK_OF_MONTH")).toString();
                logger.log(Level.FINE, "testString:::::::::::{0}", testString);
                if (testString.equals("-1")) {
                    generateWeeklySchedule(calendarDO, fromDate, toDate, sReqID);
                }
            } else if (repeat_frequency.equalsIgnoreCase("Monthly")) {
                generateMonthlyDetails(calendarDO, fromDate, toDate, sReqID);
            } else { //Any other repeat frequency is handled as once
                generateOnceDetails(calendarDO, fromDate, toDate, sReqID);
            }
        } else { // if  is periodic (no calendar )
            generatePeriodicDetails(scheduleName, fromDate, toDate, sReqID);
        }
    }

    /**
     * Calls createReqFormPMSchedule once per day from the first Calendar row's date to toDate,
     * walking from the start in pMDateValues with the same branches as populateDailySchedule. Each
     * call gets the local-midnight time of its day.
     */
    public void generateDailySchedule(DataObject calendarDO, String fromDate, String toDate, Long sReqID) throws Exception {
        try {
            boolean addData = false;
            //Date generation
            String startTimeString = pMDateValues;
            String[] startTimeArray = startTimeString.split(",");
            int startYear = Integer.parseInt(startTimeArray[2]);
            int startMonth = Integer.parseInt(startTimeArray[1]);
            int startDay = Integer.parseInt(startTimeArray[0]);
            logger.log(Level.FINE, "toDate:::::::::::{0}  ", toDate);
            logger.log(Level.FINE, "toDate.substring(0,4):::::::::::{0}  ", toDate.substring(0, 4));
            logger.log(Level.FINE, "Integer.parseInt(toDate.substring(0,4)):::::::::::{0}  ", Integer.parseInt(toDate.substring(0, 4)));

            String[] toDateArray = toDate.split("-");
            int endYear = Integer.parseInt(toDateArray[0]);
            int endMonth = Integer.parseInt(toDateArray[1]);
            int endDay = Integer.parseInt(toDateArray[2]);
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}", new Object[]{startYear, startMonth, startDay});
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}", new Object[]{endYear, endMonth, endDay});
            int dayOfMonth = 0;
            int monthOfYear = 0;
            int yearOfDecade = 1970;
            // Only the first Calendar row is read; with no row the defaults set above remain.
            Iterator iterator = calendarDO.getRows("Calendar");
            if (iterator.hasNext()) {
                Row calendarRow = (Row) iterator.next();
                dayOfMonth = ((Integer) calendarRow.get("DATE_OF_MONTH")).intValue();
                monthOfYear = ((Integer) calendarRow.get("MONTH_OF_YEAR")).intValue();
                yearOfDecade = ((Integer) calendarRow.get("YEAR_OF_DECADE")).intValue();
            }
            GregorianCalendar monthCal = new GregorianCalendar();
            int currentYear = startYear;
            endMonth = endMonth - 1;    //after adding this, months start with 0
            startMonth = startMonth - 1;      //after adding this,   months start with 0
            monthCal.set(startYear, startMonth, startDay, 0, 0, 0);
            int day = monthCal.get(GregorianCalendar.DATE);
            int weekNumber = 0;
            int iterMonth = 0;
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@currentYear={0}  endYear={1} monthCal.get(Calendar.YEAR)={2}", new Object[]{currentYear, endYear, monthCal.get(Calendar.YEAR)});
            // Walks day by day from the start through the end of endYear; the branches below
            // decide which days are kept.
            while (currentYear <= monthCal.get(Calendar.YEAR) && endYear >= monthCal.get(Calendar.YEAR)) {
                iterMonth = monthCal.get(GregorianCalendar.MONTH);
                day = monthCal.get(GregorianCalendar.DATE);
                int year = monthCal.get(GregorianCalendar.YEAR);
                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}  yearOfDecade={1} ", new Object[]{year, yearOfDecade});
                // Days in years before the Calendar row's year are never passed on.
                if (year >= yearOfDecade) {
                    if (currentYear == endYear && currentYear == year) {
                        logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@iterMonth={0}  monthOfYear={1} endMonth={2}", new Object[]{iterMonth, monthOfYear, endMonth});
                        if (iterMonth >= monthOfYear && iterMonth <= endMonth) {
                            if (monthOfYear == endMonth && monthOfYear == iterMonth) {
                                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@dayOfMonth={0}  day={1} endDay={2}", new Object[]{dayOfMonth, day, endDay});
                                if (day >= dayOfMonth && day <= endDay) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else if (iterMonth == monthOfYear && monthOfYear != endMonth) {
                                if (day >= dayOfMonth) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth == endMonth && monthOfYear != endMonth) {
                                if (day <= endDay) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else if ((iterMonth > monthOfYear && iterMonth < endMonth) && monthOfYear != endMonth) {
                                addData = true;
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }
                    } else if (year == yearOfDecade && currentYear != endYear && (currentYear < endYear))
                    {
                        // First year of a multi-year walk when it is the row's year: days from the
                        // row's month and day onwards qualify.
                        if (iterMonth >= monthOfYear) {
                            if (iterMonth == monthOfYear) {
                                if (day >= dayOfMonth) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth > monthOfYear) {
                                addData = true;
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }

                    } else if (year == endYear && currentYear != endYear && (currentYear < endYear))
                    {
                        // Last year of a multi-year walk: days up to toDate's month and day
                        // qualify.
                        if (iterMonth <= endMonth) {
                            if (iterMonth == endMonth) {
                                if (day <= endDay) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth < endMonth) {
                                addData = true;
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }
                    } else if ((year > currentYear) && (year < endYear) && currentYear != endYear && (currentYear < endYear))
                    {
                        addData = true;
                    } else {
                        addData = false;
                    }

                    if (addData) {
                        logger.log(Level.FINE, "year ={0} (iterMonth+1) ={1} day={2}", new Object[]{year, (iterMonth + 1), day});
                        // the deprecated Date constructor counts years from 1900
                        Date newDate = new Date(year - 1900, iterMonth, day);
                        logger.log(Level.FINE, "in generateDailySchedule() newDate ={0}", newDate);
                        long newTime = newDate.getTime();
                        // Each kept day is passed on at once; a failure partway through leaves the
                        // calls already made in effect and ends the walk through the catch.
                        FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                    }
                }
                monthCal.add(GregorianCalendar.DATE, 1);
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while generating Daily schedule e={0}", e);
        }
    }

    /**
     * Calls createReqFormPMSchedule for each day in the range whose DAY_OF_WEEK is among those of
     * the Calendar rows, using the same range branches as populateWeeklySchedule.
     */
    public void generateWeeklySchedule(DataObject calendarDO, String fromDate, String toDate, Long sReqID) throws Exception {
        try {
            boolean addData = false;
            HashMap selectedWeekDaysHash = new HashMap();
            Iterator iterator = calendarDO.getRows("Calendar");
            logger.log(Level.FINE, "calendarDO in generateWeeklySchedule():::::::::::{0}", calendarDO);
            Row calendarRow = null;
            Integer dayOfMonth = 0;
            int count = 0;
            while (iterator.hasNext()) {
                logger.log(Level.FINE, "count={0} ", new Object[]{count});
                calendarRow = (Row) iterator.next();
                // At most seven rows are read; the hash holds Calendar.DAY_OF_WEEK values, 1 for
                // Sunday to 7 for Saturday.
                if (count <= 6) {
                    int weekday = ((Integer) calendarRow.get("DAY_OF_WEEK")).intValue();
                    selectedWeekDaysHash.put(weekday, weekday);
                    count = count + 1;
                }
            }

            //Date generation
            String startTimeString = pMDateValues;
            String[] startTimeArray = startTimeString.split(",");
            int startYear = Integer.parseInt(startTimeArray[2]);
            int startMonth = Integer.parseInt(startTimeArray[1]);
            int startDay = Integer.parseInt(startTimeArray[0]);

            String[] toDateArray = toDate.split("-");
            int endYear = Integer.parseInt(toDateArray[0]);
            int endMonth = Integer.parseInt(toDateArray[1]);
            int endDay = Integer.parseInt(toDateArray[2]);
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}", new Object[]{startYear, startMonth, startDay});
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}", new Object[]{endYear, endMonth, endDay});
            GregorianCalendar monthCal = new GregorianCalendar();
            endMonth = endMonth - 1;    //after adding this, months start with 0
            startMonth = startMonth - 1;      //after adding this,   months start with 0
            monthCal.set(startYear, startMonth, startDay, 0, 0, 0);
            int day = monthCal.get(GregorianCalendar.DATE);

            int weekNumber = 0;
            int iterMonth = 0;
            boolean firstTime = true;
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  endYear={1} monthCal.get(Calendar.YEAR)={2}", new Object[]{startYear, endYear, monthCal.get(Calendar.YEAR)});
            // Walks day by day from the start date through the end of endYear.
            while (startYear <= monthCal.get(Calendar.YEAR) && endYear >= monthCal.get(Calendar.YEAR)) {
                iterMonth = monthCal.get(GregorianCalendar.MONTH);
                if (firstTime) {
                    weekNumber = monthCal.get(Calendar.WEEK_OF_YEAR);
                    firstTime = false;
                }
                if (weekNumber != monthCal.get(Calendar.WEEK_OF_YEAR)) {
                    weekNumber = weekNumber + 1;
                }
                if (weekNumber > 53) {
                    weekNumber = weekNumber - 53;
                }
                day = monthCal.get(GregorianCalendar.DATE);
                int year = monthCal.get(GregorianCalendar.YEAR);
                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@year={0}  startYear={1} ", new Object[]{year, startYear});
                if (year >= startYear) {
                    if (startYear == endYear && startYear == year) {
                        logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@iterMonth={0}  startMonth={1} endMonth={2}", new Object[]{iterMonth, startMonth, endMonth});
                        if (iterMonth >= startMonth && iterMonth <= endMonth) {
                            if (startMonth == endMonth && startMonth == iterMonth) {
                                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@dayOfMonth={0}  day={1} endDay={2}", new Object[]{dayOfMonth, day, endDay});
                                if (day >= startDay && day <= endDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }
                            } else if (iterMonth == startMonth && startMonth != endMonth) {
                                if (day >= startDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth == endMonth && startMonth != endMonth) {
                                if (day <= endDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }
                            } else if ((iterMonth > startMonth && iterMonth < endMonth) && startMonth != endMonth) {
                                int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }
                    } else if (year == startYear && startYear != endYear && (startYear < endYear)) {
                        if (iterMonth >= startMonth) {
                            if (iterMonth == startMonth) {
                                if (day >= startDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }
                            } else if (iterMonth > startMonth) {
                                int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else {
                                addData = false;
                            }

                        } else {
                            addData = false;
                        }

                    } else if (year == endYear && startYear != endYear && (startYear < endYear)) {
                        if (iterMonth <= endMonth) {
                            if (iterMonth == endMonth) {
                                if (day <= endDay) {
                                    int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                    if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                        addData = true;
                                    } else {
                                        addData = false;
                                    }
                                } else {
                                    addData = false;
                                }

                            } else if (iterMonth < endMonth) {
                                int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                                if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                                    addData = true;
                                } else {
                                    addData = false;
                                }
                            } else {
                                addData = false;
                            }
                        } else {
                            addData = false;
                        }
                    } else if ((year > startYear) && (year < endYear) && startYear != endYear && (startYear < endYear)) {
                        int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
                        if (selectedWeekDaysHash.containsKey(dayOfWeek)) {
                            addData = true;
                        } else {
                            addData = false;
                        }
                    } else {
                        addData = false;
                    }

                    if (addData) {
                        // the deprecated Date constructor counts years from 1900
                        Date newDate = new Date(year - 1900, iterMonth, day);
                        long newTime = newDate.getTime();
                        logger.log(Level.FINE, " generateWeeklySchedule() newDate ={0}", newDate);
                        // The time passed on is local midnight of the kept day.
                        FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                    }
                }
                monthCal.add(GregorianCalendar.DATE, 1);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while generating Weekly schedule e={0}", e);
        }
    }

   
    	
	/**
	 * Calls createReqFormPMSchedule once per selected month on DATE_OF_MONTH from the start in
	 * pMDateValues to toDate; it reads no SWorkOrder_Monthly row and always uses the date form.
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
			int count =0;
			while(iterator.hasNext())
			{
				logger.log(Level.FINE, "count={0} ",new Object[]{count});
				calendarRow = (Row) iterator.next();
				if(count <= 11)
				{
					selectedMonths[count] =((Integer)calendarRow.get("MONTH_OF_YEAR")).toString();
					// Every stored row overwrites dayOfMonth, so the last row's date applies to
					// every selected month.
					dayOfMonth = (Integer) calendarRow.get("DATE_OF_MONTH");
					count++;
				}		
			}
			String dateString ="";
			logger.log(Level.FINE," DAY_OF_WEEK :: {0}",dayOfMonth.toString());
			
			boolean addData =false;	
			String startTimeString = pMDateValues;
			String[] startTimeArray = startTimeString.split(",");
			int startYear = Integer.parseInt(startTimeArray[2]);
			int startMonth = Integer.parseInt(startTimeArray[1]);
			int startDay = Integer.parseInt(startTimeArray[0]);
			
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
					if(selectedMonths[i]!=null && !selectedMonths[i].equalsIgnoreCase("null") && !selectedMonths[i].equalsIgnoreCase("-1"))
					{						
						// The range checks compare the stored month number directly with the
						// 1-based start and end months taken from the strings.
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
                            // Here the stored month is lowered by one before building the Date,
                            // whose month is 0-based: month 3, day 15 and year 2024 give 15 March
                            // 2024.
                            int monthValue = (new Integer(selectedMonths[i])).intValue() - 1;
                            Date newDate = new Date(year - 1900, monthValue, dayOfMonth.intValue());
                            long newTime = newDate.getTime();
                            logger.log(Level.FINE, " generateMonthlyDetails() newDate ={0}",newDate );
                            FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                        }
					}
				}					
			}
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE,"Errer Occured while getting calDetails:::::::::::::::{0}",ex);
		}
	}

	
	 
	/**
	 * Calls createReqFormPMSchedule once for the first Calendar row's date when it lies between
	 * the start in pMDateValues and toDate, comparing year, then month, then day. Example: day 10
	 * and month 2, which becomes 3 below, with a range from 2024-1-1 to 2024-12-31 give 10 March
	 * 2024.
	 */
	public void generateOnceDetails(DataObject calendarDO,String fromDate,String toDate, Long sReqID) throws Exception
	{	
        try {
            boolean addData =false;
            HashMap hMap = new HashMap();
            logger.log(Level.FINE,"calendarDO in setOnceDetails:::::::::::{0}",calendarDO);
            Row calendarRow = null;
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
            // The 0-based row month becomes 1-based so it can be compared with the 1-based start
            // and end months.
            monthOfYear++;
            
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  startMonth={1} startDay={2}",new Object[]{startYear,startMonth,startDay});
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@endYear={0}  endMonth={1} endDay={2}",new Object[]{endYear,endMonth,endDay});
            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@startYear={0}  endYear={1} yearOfDecade={2}",new Object[]{startYear,endYear,yearOfDecade});
            
            // Nothing is passed on when the row's year lies outside the start and end years.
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
                    // The month goes back to 0-based for the Date constructor, which also counts
                    // years from 1900.
                    Date newDate = new Date(yearOfDecade - 1900, monthOfYear-1, dayOfMonth);
                    long newTime = newDate.getTime();
                    logger.log(Level.FINE, " generateOnceDetails() newDate ={0}",newDate );
                    FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                }
                
            }
        }
        catch (Exception e) {
            // Errors here are logged only at FINE, unlike the other handlers, which log at SEVERE.
            logger.log(Level.FINE,"Exception occured while generating generateOnceDetails() e={0}" , e);
        }
	}

	
	/**
	 * Calls createReqFormPMSchedule on the periodic schedule's days between the start in
	 * pMDateValues and toDate, first moving the start day so it falls on a step of the period
	 * counted from the creation date in pMCreatedDateValues.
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
                int totalDays =0;
                
                // Start year after the creation year: counts each day from the creation date to
                // the end of each earlier year, and in the start year the days that pass the month
                // and startDay checks below.
                if(startYear > createYear) {
                    GregorianCalendar monthCal = new GregorianCalendar();	
                    monthCal.set(createYear, createMonth - 1, createDay,0,0,0);
                    HashMap dateMap = new HashMap();	
                    for(int i=createYear; i<=startYear; i++)
                    {
                        int iterMonth=0;
                        
                        while(i == monthCal.get(monthCal.YEAR))
                        {						
                            if(i == startYear)
                            {							
                                if(iterMonth <= startMonth-1)
                                {
                                    if(iterMonth == startMonth-1)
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
                    monthCal.set(createYear, createMonth - 1, createDay,0,0,0);
                    HashMap dateMap = new HashMap();	
                    int iterMonth=0;
                    while(startMonth-1 >= iterMonth && startYear == monthCal.get(monthCal.YEAR))//days for the last year that we need
                    { 
                        if(iterMonth!=monthCal.get(monthCal.MONTH)){
                            iterMonth = monthCal.get(monthCal.MONTH);                            	
                        }
                        
                        if(iterMonth == startMonth-1){
                            int day =monthCal.get(monthCal.DAY_OF_MONTH);
                            logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@day={0}  startDay={1} ",new Object[]{day,startDay});
                            if(day < startDay){
                                totalDays++;
                            }
                        }
                        else if(iterMonth < startMonth-1){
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
                if(!periodicDo.isEmpty()) {
                    Row periodicRow = periodicDo.getFirstRow("Periodic");  
                    boolean enable=CalendarScheduler.isScheduleEnabled(scheduleName);
                    if(enable) {
                        logger.log(Level.FINE, "Schedule Enabled");
                    }
                    
                    Long interval = (Long)periodicRow.get("TIME_PERIOD");
                    if(interval !=null && interval.toString() !=null) {
                        long interlong = interval.longValue();
                        interlong = interlong / 24;
                        Long interLong = new Long( interlong);
                        inter = interLong.intValue();
                    }
                    
                }
                // inter of 0, from a missing Periodic row or a period under 24 hours, makes the
                // modulo below throw ArithmeticException, which the catch logs.
                logger.log(Level.FINE, "inter::::::::::::::::{0}",inter);
                // Align the start day with the interval, using the days counted since creation
                startDay = startDay - totalDays %inter;
                // Example: created 1 January, start 11 January, period 168 hours: totalDays is 10,
                // 10 % 7 is 3, and startDay becomes 11 - 3 + 7 = 15, fourteen days after creation;
                // the lenient calendar rolls a startDay past the month's end into the next month.
                startDay = startDay + inter;
                logger.log(Level.FINE, "startDay::::::::::::::::{0}",startDay);
                
                GregorianCalendar monthCal = new GregorianCalendar();
                int currentYear = startYear;
                startMonth--;
                endMonth--;
                monthCal.set(startYear, startMonth,startDay,0,0,0);

                int iterMonth=0;
                logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@@@@@currentYear={0}  endYear={1} monthCal.get(Calendar.YEAR)={2}",new Object[]{currentYear,endYear,monthCal.get(Calendar.YEAR)});
                // Steps from the aligned start by inter days through the end of endYear; the range
                // branches compare against the shifted startDay, not the original one.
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
                            Date newDate = new Date(year - 1900, iterMonth, day);
                            long newTime = newDate.getTime();	
                            logger.log(Level.FINE, " generateOnceDetails() newDate ={0}",newDate );
                            FDWorkOrderUtil.getInstance().createReqFormPMSchedule(sReqID, newTime);
                        }
                    }
                    // Each step adds whole days, so every kept date stays aligned with the period
                    // from creation.
                    monthCal.add(Calendar.DATE, inter);
                }
            } 
            catch (Exception e) {
                logger.log(Level.SEVERE, " in periodic Exception e={0}",e);           
            }
	}

	
	/**
	 * Returns the first PMScheduler row's LASTGENERATED_DATE formatted by FDAssetUtil.getDate, or
	 * null when there is no row, no date or an error.
	 */
	public String getLastReqGeneratedDate()throws Exception
	{
            String lastdate = null;
            try
            {
                Criteria pmScheduleCri = new Criteria(new Column("PMScheduler","ID"), null, QueryConstants.NOT_EQUAL);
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
