/*
 * Splits the span between a request's start time and an end time into four buckets of
 * milliseconds: working hours, non-working hours, non-working days and holidays. It uses the
 * site's holiday list, its operational hours map, its time zone and the work order's SLA flags.
 * getHours walks forward one segment at a time: getHourType classifies the current instant,
 * getOperHours, getNonOperHours or getDayHours finds where that segment ends, and getDeltaTime
 * measures it after subtracting on-hold time from getHoursWTimer. The calendars passed between
 * these methods are changed in place, so each helper reads the caller's current time before moving
 * it.
 */
package com.adventnet.servicedesk.workorder.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.action.OperHoursDefAction;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BillingTimerUtil {
    
    private static BillingTimerUtil billingtUtil = null;

    private static Logger logger = Logger.getLogger(BillingTimerUtil.class.getName());

    /**
     * The four buckets a segment can fall into; getHourType checks for a non-working day first,
     * then a holiday, then working versus non-working time of day.
     */
    private enum DiffHours {
        OP, NONOP, WEEKEND, HOLIDAY
    };

    private BillingTimerUtil() {
    }

    /**
     * Lazily creates the single shared instance; synchronized so that two first calls made at the
     * same time cannot create two instances.
     */
    public static synchronized BillingTimerUtil getInstance() {
        if (billingtUtil == null) {
            billingtUtil = new BillingTimerUtil();
        }
        return billingtUtil;
    }

    /**
     * Returns a map with keys operHours, nonOperHours, weekendHours and holidayHours, each in
     * milliseconds floored to whole minutes. Working time is always counted, while the other three
     * buckets stay zero when the SLA turns their flag off. Segments are added only while reqTime
     * is before execTime, so an execTime at or before the truncated start gives all zeros.
     */
    public HashMap getHours(final Long reqId, Long reqTime, Long execTime, final Long reqChargeId) throws Exception {

        logger.log(Level.FINE, "Entering getHours in BillingTimerUtil......");

        Long siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(reqId);

        // Both are loaded once per call and reused for every segment below.
        final ArrayList holidays = getHolidays(siteId);
        final HashMap opHours = OperHoursDefAction.getOperData(siteId);

        // SLA24hr holidayIncl weekendIncl SLAId
        boolean overRideOH = true;
        // Together with overRideOH above, these defaults hold when the work order has no SLA, so
        // every bucket is then filled.
        boolean isOverRideHolidays = true;
        boolean isOverRideWeekends = true;
        Long slaID = this.getSLAForWorkorder(reqId);

        if (slaID != null) {
            boolean isCatalogTemplate = HdServiceDeskUtil.getInstance().isServiceRequest(reqId);
            final HashMap slaDetails = WorkOrderTimerUtil.getInstance().getSLADetails(slaID, siteId, "SLA", null, isCatalogTemplate);
            // IS24HourSLA decides whether non-working time of day counts, and the other two flags
            // decide their own buckets; the casts unbox, so the SLA details must hold a Boolean
            // under each key.
            overRideOH = (Boolean) slaDetails.get("IS24HourSLA");
            isOverRideHolidays = (Boolean) slaDetails.get("ISHolidayEnableSLA");
            isOverRideWeekends = (Boolean) slaDetails.get("ISWeekendEnableSLA");

        }
        final TimeZone siteTimeZone = ServiceDeskUtil.getInstance().getTimeZone(siteId);
        final GregorianCalendar requestTime;
        final GregorianCalendar executedTime;

        if (siteTimeZone != null) {

            requestTime = new GregorianCalendar(siteTimeZone, Locale.US);
            executedTime = new GregorianCalendar(siteTimeZone, Locale.US);
        }
        else {
            requestTime = new GregorianCalendar(Locale.US);
            executedTime = new GregorianCalendar(Locale.US);
        }

        // A missing or -1 start falls back to the latest charge end time, or to the creation time
        // when there are no charges.
        if ((reqTime == null) || new Long("-1").equals(reqTime))
        {
            reqTime = this.getLastWorkLogTime(reqId, reqChargeId);
        }
        // An end of 0 or -1 means the current time.
        if ((execTime == 0) || new Long("-1").equals(execTime)) {
            execTime = new Date().getTime();
        }
        long operHours = 0;
        long nonOperHours = 0;
        long weekendHours = 0;
        long holidayHours = 0;

        // Course of action - Go step by step...whatever finishes first(request time/ execution time..??)....
        // Till then add respective hours based on the day type.
        requestTime.setTimeInMillis(reqTime);
        // Seconds and milliseconds are cleared so segments start on whole minutes; for example,
        // 10:00:42.500 becomes 10:00:00.
        requestTime.set(Calendar.SECOND, 0);
        requestTime.set(Calendar.MILLISECOND, 0);
        reqTime = requestTime.getTimeInMillis();
        HashMap deltaTime = null;
        long time = 0; 

        while (reqTime < execTime) {
            // requestTime is reset on every pass because the helpers move it to a segment
            // boundary.
            requestTime.setTimeInMillis(reqTime);
            executedTime.setTimeInMillis(execTime);
            DiffHours type = getHourType(requestTime, holidays, opHours);
            deltaTime = null;
            // Each segment ends one minute short of its boundary, and these 61 s step over it.
            // With working hours 09:00 to 18:00 and a start at 10:00:00, getOperHours ends at
            // 17:59:00, so operHours gains 7 h 59 min plus 61 s, and the next pass starts at
            // 18:00:01, which getHourType classifies as non-working.
            time = 61000;

            switch (type) {
	            case OP: {
	
	                deltaTime = this.getOperHours(requestTime, executedTime, opHours, reqId);
	                operHours += ((Long) deltaTime.get("DELTIME_W_TIMER") + time);
	                break;
	            }
	            case NONOP: {
	
	                deltaTime = this.getNonOperHours(requestTime, executedTime, opHours, reqId);
	
	                if (overRideOH == true) { // Add if the SLA24HourSLA is true
	                    nonOperHours += ((Long) deltaTime.get("DELTIME_W_TIMER") + time);
	                }
	                break;
	            }
	            case WEEKEND: {
	
	                deltaTime = this.getDayHours(requestTime, executedTime, reqId);
	
	                if (isOverRideWeekends == true) {
	                    weekendHours += ((Long) deltaTime.get("DELTIME_W_TIMER") + time);
	                }
	                break;
	            }
	            case HOLIDAY: {
	
	                deltaTime = this.getDayHours(requestTime, executedTime, reqId);
	                if (isOverRideHolidays == true) {
	                    holidayHours += ((Long) deltaTime.get("DELTIME_W_TIMER") + time);
	                }
	                break;
	            }
            }
            // The advance uses the full span, not the one without hold time, so held time and
            // buckets whose flag is off are stepped over without being counted.
            reqTime += ((Long) deltaTime.get("DELTIME") + time);
        }

        final HashMap hours = new HashMap();

        // Integer division floors each total to whole minutes, dropping stray seconds; for
        // example, 28,801,000 ms (8 h 0 min 1 s) becomes 28,800,000.
        hours.put("operHours", operHours / (60000) * 60000);
        hours.put("nonOperHours", nonOperHours / (60000) * 60000);
        hours.put("weekendHours", weekendHours / (60000) * 60000);
        hours.put("holidayHours", holidayHours / (60000) * 60000);

        return hours;

    }

    /**
     * Collects the site's holiday dates as Date.toString strings; getHourType looks days up by a
     * yyyy-MM-dd string, so a holiday only matches when that toString yields the same form.
     */
    private ArrayList getHolidays(final Long siteId) throws Exception {

        final DataObject holidayDO = ServiceDeskUtil.getInstance().getHolidayDO(siteId);

        final ArrayList holidays = new ArrayList();
        java.util.Iterator holidayRows = holidayDO.getRows("HolidayDefinition");

        while (holidayRows.hasNext()) {
            Row holidayRow = (Row) holidayRows.next();
            Date hol = (Date) holidayRow.get("HOLIDAYDATE");
            holidays.add(hol.toString());

        }
        return holidays;

    }

    /**
     * Reads the SLAID column of the work order row; a null result leaves every bucket in getHours
     * enabled.
     */
    public Long getSLAForWorkorder(final Long woId) throws Exception {

        final Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, 0);

        return (Long) DBUtilities.getInstance().getResultObject("WorkOrder", criteria, "SLAID");

    }

    /**
     * Used only when no charge end time is found; reads CREATEDTIME from the first WorkOrder row
     * matched for the id.
     */
    private Long getRequestCreationTime(final Long workOrderId) throws Exception {
        Column col = Column.getColumn("WorkOrder", "WORKORDERID");
        Criteria crt = new Criteria(col, workOrderId, 0);

        DataObject DO = ResourcesUtil.getInstance().get("WorkOrder", crt);
        Row row1 = DO.getFirstRow("WorkOrder");
        return (Long) row1.get("CREATEDTIME");
    }

    /**
     * Returns the latest TS_ENDTIME among the charges joined to the work order, or the creation
     * time when the query returns nothing, truncated to the whole minute in the site's time zone.
     */
    public Long getLastWorkLogTime(final Long workOrderId, final Long requestChargeId) throws Exception {
        final SelectQueryImpl query = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
        final Join join = new Join("WorkOrderToCharge", "ChargesTable", new String[] { "CHARGEID" }, new String[] { "CHARGEID" }, 2);
        query.addJoin(join);
        Column col1 = Column.getColumn("WorkOrderToCharge", "WORKORDERID");
        Criteria crt = new Criteria(col1, workOrderId, 0);
        // A null or -1 charge id leaves the charge filter out.
        if (null != requestChargeId && -1 != requestChargeId) {
            crt = crt.and(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), requestChargeId, 7));
        }
        query.setCriteria(crt);
        final Column col = Column.getColumn("ChargesTable", "TS_ENDTIME", "TS_ENDTIME").maximum();
        query.addSelectColumn(col);
        query.addGroupByColumn(Column.getColumn("WorkOrderToCharge", "WORKORDERID"));

        Vector resultAsVector = DBUtilities.getInstance().getResultAsVector(RelationalAPI.getInstance().getSelectSQL(query));

        Long lastWorkLogTime = resultAsVector.isEmpty() ? getRequestCreationTime(workOrderId) : (Long) resultAsVector.get(0);
        final Long siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(workOrderId);
        final TimeZone siteTimeZone = ServiceDeskUtil.getInstance().getTimeZone(siteId);
        final GregorianCalendar lastWorkLogTimeCal;
        if (siteTimeZone != null) {
            lastWorkLogTimeCal = new GregorianCalendar(siteTimeZone, Locale.US);
        }
        else {
            lastWorkLogTimeCal = new GregorianCalendar(Locale.US);
        }
        lastWorkLogTimeCal.setTimeInMillis(lastWorkLogTime);
        // Same minute truncation as in getHours, so a start taken from here lines up on a whole
        // minute.
        lastWorkLogTimeCal.set(Calendar.SECOND, 0);
        lastWorkLogTimeCal.set(Calendar.MILLISECOND, 0);
        lastWorkLogTime = lastWorkLogTimeCal.getTimeInMillis();

        return lastWorkLogTime;
    }

    /**
     * Classifies the instant held by hour; the calendar's fields are changed while the day's
     * opening and closing times are measured, then restored before the bounds check, so callers
     * still see the original time.
     */
    private DiffHours getHourType(final GregorianCalendar hour, final ArrayList holidays, final HashMap operHours) throws Exception {

        final int day = hour.get(Calendar.DAY_OF_WEEK);
        final String dayString = this.getDay(day);

        // A day whose flag is false counts as WEEKEND before holidays are checked, so a holiday on
        // such a day lands in the weekend bucket; the map must hold a Boolean for every name
        // getDay returns.
        if (!((Boolean) operHours.get(dayString)).booleanValue()) {
            return DiffHours.WEEKEND;
        }

        final Integer year = hour.get(Calendar.YEAR);
        Integer month = hour.get(Calendar.MONTH) + 1;
        Integer date = hour.get(Calendar.DAY_OF_MONTH);

        String strMon = this.checkForSize(month.toString());
        String strDat = this.checkForSize(date.toString());

        // Builds a zero-padded key; for example, month 3 and day 2 give the suffix -03-02.
        final String strDate = year + "-" + strMon + "-" + strDat;
        if (holidays.contains(strDate) == true) { return DiffHours.HOLIDAY; }

        final String operStart = (String) operHours.get("STARTTIME");
        final String operEnd = (String) operHours.get("ENDTIME");
        // A window from 00:00:00 to 23:59:00 makes the whole day working time, with no bounds
        // check.
        if (operStart.equals("00:00:00") && operEnd.equals("23:59:00")) { return DiffHours.OP; }

        final String[] operStartTime = operStart.split(":");
        final Long startTimeHrs = new Long(operStartTime[0]);
        final Long startTimeMins = new Long(operStartTime[1]);

        final String[] operEndTime = operEnd.split(":");
        final Long endTimeHrs = new Long(operEndTime[0]);
        final Long endTimeMins = new Long(operEndTime[1]);

        final long givenTime = hour.getTimeInMillis();

        hour.set(Calendar.HOUR_OF_DAY, startTimeHrs.intValue());
        hour.set(Calendar.MINUTE, startTimeMins.intValue());
        hour.set(Calendar.SECOND, 0);
        final long dayStartTime = hour.getTimeInMillis();

        hour.set(Calendar.HOUR_OF_DAY, endTimeHrs.intValue());
        hour.set(Calendar.MINUTE, endTimeMins.intValue());
        hour.set(Calendar.SECOND, 0);
        final long dayClosureTime = hour.getTimeInMillis();

        hour.setTimeInMillis(givenTime);
        // Both bounds are inclusive, so an instant exactly at the closing time is still working
        // time.
        if ((dayStartTime <= givenTime) && (givenTime <= dayClosureTime)) {
            return DiffHours.OP;
        }
        else {
            return DiffHours.NONOP;
        }
    }

    /**
     * Ends a working segment at the day's closing time or at execTime, whichever comes first, and
     * returns its span from the current time.
     */
    private HashMap getOperHours(final GregorianCalendar reqTime, final GregorianCalendar execTime, final HashMap opHours, final Long reqId) throws Exception {

        final String[] operEndTime = ((String) opHours.get("ENDTIME")).split(":");
        final int endTimeHrs = new Integer(operEndTime[0]).intValue();
        final int endTimeMins = new Integer(operEndTime[1]).intValue();
        final long oldTime = reqTime.getTimeInMillis();
        // reqTime is moved to the closing time on the same day and not restored; getHours resets
        // it on the next pass.
        reqTime.set(Calendar.HOUR_OF_DAY, endTimeHrs);
        reqTime.set(Calendar.MINUTE, endTimeMins);
        reqTime.set(Calendar.SECOND, 0);

        long dayClosureTime = reqTime.getTimeInMillis();
        long endTime = execTime.getTimeInMillis();

        boolean dayClosureTimeModified = false;

        // Capping example: with execTime 15:30:00 and closing at 18:00:00, the end becomes
        // 15:29:00 after the step back, the caller's 61 s then carries reqTime to 15:30:01, and
        // the loop stops.
        if (endTime < dayClosureTime) {
            dayClosureTime = endTime;
            dayClosureTimeModified = true;
        }

        reqTime.setTimeInMillis(dayClosureTime);
        // Steps back one minute, which the caller's 61 s adds back. This is not done for an
        // uncapped window that ends at 23:59:00.
        if (dayClosureTimeModified || !"23:59:00".equals((String) opHours.get("ENDTIME"))) {
            dayClosureTime -= (60000);
        }
        return this.getDeltaTime(oldTime, dayClosureTime, reqId);

    }

    /**
     * Ends a non-working segment one minute before the opening time when the current time is
     * earlier in the day, otherwise at 23:59:00 of the same day, and never later than one minute
     * before execTime.
     */
    private HashMap getNonOperHours(final GregorianCalendar reqTime, final GregorianCalendar execTime, final HashMap opHours, final Long reqId) throws Exception {
        final String[] operStartTime = ((String) opHours.get("STARTTIME")).split(":");
        final int startTimeHrs = new Integer(operStartTime[0]).intValue();
        final int startTimeMins = new Integer(operStartTime[1]).intValue();
        final long oldTime = reqTime.getTimeInMillis();
        reqTime.set(Calendar.HOUR_OF_DAY, startTimeHrs);
        reqTime.set(Calendar.MINUTE, startTimeMins);
        reqTime.set(Calendar.SECOND, 0);

        long dayStartTime = reqTime.getTimeInMillis() - (60000);
        // After closing, for example at 18:00:01 with closing at 18:00, the segment runs to
        // 23:59:00, and the caller's 61 s carries the next pass to 00:00:01 of the following day.
        if (oldTime > dayStartTime) {
            reqTime.set(Calendar.HOUR_OF_DAY, 23);
            reqTime.set(Calendar.MINUTE, 59);
            dayStartTime = reqTime.getTimeInMillis();
        }

        long endTime = execTime.getTimeInMillis();
        endTime -= (60000);
        if (endTime < dayStartTime) {
            dayStartTime = endTime;
        }
        return this.getDeltaTime(oldTime, dayStartTime, reqId);

    }

    /**
     * Spans a non-working day or holiday from the current time to 23:59:00 of that day, or to one
     * minute before execTime if that is earlier.
     */
    private HashMap getDayHours(final GregorianCalendar reqTime, final GregorianCalendar execTime, final Long reqId) throws Exception {
        final long oldTime = reqTime.getTimeInMillis();
        reqTime.set(Calendar.HOUR_OF_DAY, 23);
        reqTime.set(Calendar.MINUTE, 59);
        reqTime.set(Calendar.SECOND, 0);

        long dayClose = reqTime.getTimeInMillis();
        long endTime = execTime.getTimeInMillis();
        endTime -= (60000);
        if (endTime < dayClose) {
            dayClose = endTime;
        }
        return this.getDeltaTime(oldTime, dayClose, reqId);

    }

    /**
     * DELTIME is the raw segment length used to advance; DELTIME_W_TIMER subtracts the time the
     * request spent on hold in that range and is the amount added to a bucket.
     */
    private HashMap getDeltaTime(final long startTime, final long endTime, final Long reqId) throws Exception {

        final long wTimer = this.getHoursWTimer(startTime, endTime, reqId);

        final HashMap deltaTime = new HashMap();
        deltaTime.put("DELTIME", endTime - startTime);
        deltaTime.put("DELTIME_W_TIMER", endTime - startTime - wTimer);

        return deltaTime;
    }

    /**
     * Left-pads to two characters, for example "7" becomes "07"; an empty string becomes "00", and
     * longer strings are returned unchanged.
     */
    private String checkForSize(String str) {
        switch (str.length()) {
            case 0: {
                str = "00";
                break;
            }
            case 1: {
                str = "0" + str;
                break;
            }
        }

        return str;

    }

    /**
     * Sums the on-hold time of the work order's RequestOnHold rows, with each row clipped to
     * fromTime..toTime before its length is added.
     */
    private Long getHoursWTimer(final long fromTime, final long toTime, final Long workOrderId) throws Exception {

        final Column col = Column.getColumn("RequestOnHold", "WORKORDERID");
        final Column col1 = Column.getColumn("RequestOnHold", "STARTTIME");
        final Column col2 = Column.getColumn("RequestOnHold", "ENDTIME");

        Criteria crt = new Criteria(col, workOrderId, 0);
        Criteria cr = new Criteria(col1, fromTime, 4);
        cr = cr.and(new Criteria(col1, toTime, 6));

        Criteria crr = new Criteria(col2, fromTime, 4);
        crr = crr.and(new Criteria(col2, toTime, 6));

        Criteria cr2 = new Criteria(col1, fromTime, 6);
        cr2 = cr2.and(new Criteria(col2, toTime, 4));

        Criteria cr3 = new Criteria(col1, fromTime, 6);
        cr3 = cr3.and(new Criteria(col2, 0, 0));

        crt = crt.and((cr.or(crr)).or(cr2).or(cr3));

        final DataObject DO = ResourcesUtil.getInstance().get("RequestOnHold", crt);

        java.util.Iterator rows = DO.getRows("RequestOnHold");
        Long time = 0L;
        Long endTime = -1L;
        boolean reachesToTime = false;

        while (rows.hasNext()) {
            Row row = (Row) rows.next();
            Long startTime = (Long) row.get("STARTTIME");
            endTime = (Long) row.get("ENDTIME");
            if (endTime.longValue() == 0) { // An end time of 0 means the hold is still open
                endTime = toTime;
            }
            // Clipping cases: a hold running past toTime is cut at toTime, one starting before
            // fromTime is cut at fromTime, and one covering the whole range is cut at both ends.
            // For example, in the range 10:00 to 12:00, a hold from 11:00 that is still open
            // counts as 11:00 to 12:00, one hour.
            if ((startTime >= fromTime) && (startTime <= toTime) && (endTime >= toTime)) {
                endTime = toTime;
            }
            else if ((startTime <= fromTime) && (endTime >= fromTime) && (endTime <= toTime)) {
                startTime = fromTime;
            }
            else if (startTime <= fromTime && endTime >= toTime) {
                startTime = fromTime;
                endTime = toTime;
            }
            // Marks a hold that reaches the end of the range for the extra minute added below; in
            // the example above the total becomes 61 minutes.
            if (endTime == toTime) {
                reachesToTime = true;
            }
            if (endTime > startTime) {
                time = time + (endTime - startTime);
            }
        }

        // If any row reaches toTime, one more minute counts as hold. With no rows nothing is
        // added.
        if (reachesToTime) {
            time = time + (60000);
        }
        return time;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1 to 7 to the upper-case day names used as keys in the
     * operational hours map; any other value gives an empty string.
     */
    private String getDay(final int day) {
        String dayString = "";

        switch (day) {

            case 1: {
                dayString = "SUNDAY";
                break;
            }
            case 2: {
                dayString = "MONDAY";
                break;
            }
            case 3: {
                dayString = "TUESDAY";
                break;
            }
            case 4: {
                dayString = "WEDNESDAY";
                break;
            }
            case 5: {
                dayString = "THURSDAY";
                break;
            }
            case 6: {
                dayString = "FRIDAY";
                break;
            }
            case 7: {
                dayString = "SATURDAY";
                break;
            }
        }

        return dayString;
    }

}
