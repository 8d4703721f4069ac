package com.calvodex.servicedesk.common.sla;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DeleteUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.util.WorkOrderTimerUtil;
import com.calvodex.sdpod.v3api.utils.OperationalHourUtil;
import com.calvodex.servicedesk.common.ReadOnlyMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class SLAUtil {

  protected ResourcesUtil rUtil = null;
  private static SLAUtil instance = null;
  private Logger logger = Logger.getLogger(SLAUtil.class.getName());
  private static final String GROUPS="groups";
  private static final String DAYS="days";
  private static final String HOURS="hours";
  private static final String MINUTES="minutes";
  private static final String DESCRIPTION="description";

  private SLAUtil() throws Exception {
    rUtil = ResourcesUtil.getInstance();
  }

  /**
   * Created lazily once; synchronized so that concurrent first calls share one instance.
   */
  public static synchronized SLAUtil getInstance() throws Exception {
    if (instance == null) {
      instance = new SLAUtil();
    }
    return instance;
  }

  public Long findTime(Long startTime, Long daysToAdd, Long hoursToAdd, Long minutesToAdd,
      Long siteId, Long groupId, Boolean overrideOH, Boolean overrideHolidays,
      Boolean overrideWeekends) throws Exception {
    logger.log(Level.FINE,
        "SLAUtil.findTime() : startTime : {0}, daysToAdd : {1}, hoursToAdd : {2}, minutesToAdd : {3}, siteId : {4}, overrideOH : {5}, overrideHolidays : {6}, overrideWeekends : {7}",
        new Object[]{startTime, daysToAdd, hoursToAdd, minutesToAdd, siteId, overrideOH,
            overrideHolidays, overrideWeekends});

    TimeZone timezone = ServiceDeskUtil.getInstance().getTimeZone(siteId);
    // Only when all three overrides are set is plain calendar arithmetic enough, so this path
    // skips operational hours entirely. overrideWeekends, overrideOH and the three amounts are
    // unboxed, so a null in any of them throws NullPointerException.
    if (overrideWeekends && overrideHolidays && overrideOH) {
      logger.log(Level.FINE,
          "SLAUtil.findTime() : use calender since all overrides are true. time zone of this site : {0}",
          timezone);
      GregorianCalendar c = null;
      // A site without a time zone falls back to the JVM default zone.
      if (timezone == null) {
        c = new GregorianCalendar(Locale.US);
      } else {
        c = new GregorianCalendar(timezone, Locale.US);
      }

      logger.log(Level.FINE,
          "SLAUtil.findTime() : time zone applied for calculation(could be either the site's time zone OR timezone of server) : {0}",
          c.getTimeZone());

      logger.log(Level.FINE, "SLAUtil.findTime() : startTime : {0}", new Date(startTime));
      c.setTimeInMillis(startTime);
      // Adding calendar days rather than 24-hour blocks keeps the clock time across a
      // daylight-saving change in the chosen zone.
      c.add(Calendar.DATE, daysToAdd.intValue());
      c.add(Calendar.HOUR, hoursToAdd.intValue());
      c.add(Calendar.MINUTE, minutesToAdd.intValue());

      logger.log(Level.FINE, "SLAUtil.findTime() : calculated end time(return value) : {0}",
          new Date(c.getTimeInMillis()));
      return c.getTimeInMillis();
    }

    // The operational-hour data is loaded even when overrideOH is set, though only the base hours'
    // standard working time is read below.
    OperationalHourUtil.OHConf ohData = OperationalHourUtil.getAllOperationalHourData(siteId, groupId);
    OperationalHourUtil.OperationalHour siteOh = ohData.getBaseOperationalHours();

    Long millisecondsToAdd = 0L;
    if (overrideOH) {
      // With overrideOH a day counts as a full 24 hours. For 1 day, 2 hours and 30 minutes this is
      // (86400 + 7200 + 1800) * 1000 = 95,400,000 ms.
      millisecondsToAdd = (daysToAdd.intValue() * 24 * 60 * 60 + hoursToAdd.intValue() * 60 * 60
          + minutesToAdd.intValue() * 60) * 1000L;
    } else {
      // Without overrideOH a day counts as one standard working day of the base operational hours,
      // while hours and minutes stay wall-clock. With an 8-hour day, 1 day, 2 hours and 30 minutes
      // gives 28,800,000 + 9,000,000 = 37,800,000 ms.
      long operTime = daysToAdd.intValue() * siteOh.getStandardWorkTimeInMillis();
      millisecondsToAdd =
          operTime + (hoursToAdd.intValue() * 60 * 60 + minutesToAdd.intValue() * 60) * 1000L;
    }

    return this
        .findTime(startTime, millisecondsToAdd, siteId, groupId, overrideOH, overrideHolidays,
            overrideWeekends, null);
  }

  /**
   * These overloads pass no preloaded operational-hour data. Of them, only this one forwards
   * dueByTimeLog.
   */
  public Long findTime(Long startTime, Long millisecondsToAdd, Long siteId, Long groupId,
      Boolean overrideOH, Boolean overrideHolidays, Boolean overrideWeekends,JSONObject dueByTimeLog)
      throws Exception {
    return OperationalHourUtil.getInstance()
        .findTime(startTime, millisecondsToAdd, siteId, groupId, overrideOH, overrideHolidays,
            overrideWeekends, false, null,dueByTimeLog);
  }

  public Long findTime(Long startTime, Long millisecondsToAdd, Long siteId, Long groupId,
      Boolean overrideOH, Boolean overrideHolidays, Boolean overrideWeekends) throws Exception {
    return OperationalHourUtil.getInstance()
        .findTime(startTime, millisecondsToAdd, siteId, groupId, overrideOH, overrideHolidays,
            overrideWeekends, false, null,null);
  }

  public Long findTime(Long startTime, Long millisecondsToAdd, Long siteId, Long groupId,
      Boolean overrideOH, Boolean overrideHolidays, Boolean overrideWeekends,boolean handleBeforeTime) throws Exception {
        // Only this overload forwards handleBeforeTime.
        return OperationalHourUtil.getInstance()
            .findTime(startTime, millisecondsToAdd, siteId, groupId, overrideOH, overrideHolidays,
                overrideWeekends, handleBeforeTime, null,null);
  }

  /**
   * Finds the ETA by adding the given duration to startTime, accounting for on-hold intervals.
   * Fetches on-hold intervals from the database for the given module and entity.
   *
   * @param startTime          Base start time
   * @param millisecondsToAdd  Duration to add
   * @param siteId             The site ID
   * @param groupId            The Technician Group ID
   * @param overrideOH         Should we override site-specific operational hours
   * @param overrideHolidays   Should we consider holidays
   * @param overrideWeekends   Should we consider weekends
   * @param moduleName         The module name (e.g., "request") to fetch on-hold data from
   * @param entityId           The entity ID (e.g., workorderId) to fetch on-hold data for
   * @return The estimated time of arrival (ETA) accounting for on-hold intervals
   * @throws Exception If there is an error fetching on-hold data
   */
  public Long findOnHoldAwareTime(Long startTime, Long millisecondsToAdd, Long siteId, Long groupId,
      Boolean overrideOH, Boolean overrideHolidays, Boolean overrideWeekends,
      String moduleName, Long entityId) throws Exception {
    return findOnHoldAwareTime(startTime, millisecondsToAdd, siteId, groupId, overrideOH,
        overrideHolidays, overrideWeekends, moduleName, entityId, null);
  }

  /**
   * Finds the ETA by adding the given duration to startTime, accounting for on-hold intervals.
   * Fetches on-hold intervals for the given module and entity.
   *
   * This method is overloaded to support pre-loaded on-hold data (currently only for OLA).
   *
   * @param startTime              Base start time
   * @param millisecondsToAdd      Duration to add
   * @param siteId                 The site ID
   * @param groupId                The Technician Group ID
   * @param overrideOH             Should we override site-specific operational hours
   * @param overrideHolidays       Should we consider holidays
   * @param overrideWeekends       Should we consider weekends
   * @param moduleName             The module name (e.g., "request", "request_ola") to fetch on-hold data from
   * @param entityId               The entity ID (e.g., workorderId, queueId for OLA) to fetch on-hold data for
   * @param preloadedHoldDO        Pre-loaded DataObject containing hold period data for OLA
   * @return The estimated time of arrival (ETA) accounting for on-hold intervals
   * @throws Exception If there is an error fetching on-hold data
   */
  public Long findOnHoldAwareTime(Long startTime, Long millisecondsToAdd, Long siteId, Long groupId,
      Boolean overrideOH, Boolean overrideHolidays, Boolean overrideWeekends,
      String moduleName, Long entityId, DataObject preloadedHoldDO) throws Exception {
    return findOnHoldAwareTime(startTime, millisecondsToAdd, siteId, groupId, overrideOH,
        overrideHolidays, overrideWeekends, moduleName, entityId, preloadedHoldDO, null);
  }

  /**
   * Finds the ETA by adding the given duration to startTime, accounting for on-hold intervals.
   * Fetches on-hold intervals for the given module and entity.
   *
   * This method supports both pre-loaded on-hold data and an optional due-by time log.
   *
   * @param startTime              Base start time
   * @param millisecondsToAdd      Duration to add
   * @param siteId                 The site ID
   * @param groupId                The Technician Group ID
   * @param overrideOH             Should we override site-specific operational hours
   * @param overrideHolidays       Should we consider holidays
   * @param overrideWeekends       Should we consider weekends
   * @param moduleName             The module name (e.g., "request", "request_ola") to fetch on-hold data from
   * @param entityId               The entity ID (e.g., workorderId, queueId for OLA) to fetch on-hold data for
   * @param preloadedHoldDO        Pre-loaded DataObject containing hold period data for OLA
   * @param dueByTimeLog           Optional JSON object passed on to the time calculation
   * @return The estimated time of arrival (ETA) accounting for on-hold intervals
   * @throws Exception If there is an error fetching on-hold data
   */
  public Long findOnHoldAwareTime(Long startTime, Long millisecondsToAdd, Long siteId, Long groupId,
      Boolean overrideOH, Boolean overrideHolidays, Boolean overrideWeekends,
      String moduleName, Long entityId, DataObject preloadedHoldDO, JSONObject dueByTimeLog) throws Exception {

    OperationalHourUtil.OHConf ohData = null;
    // On-hold data is gathered only for a named module and a positive entity ID. Otherwise ohData
    // stays null and the calculation runs as in plain findTime.
    if (moduleName != null && !moduleName.isEmpty() && entityId != null && entityId > 0) {
      ohData = OperationalHourUtil.getAllOperationalHourData(siteId, groupId);

      List<OperationalHourUtil.OnHoldInterval> onHoldIntervals = fetchOnHoldIntervals(
          moduleName, entityId, preloadedHoldDO);

      // When no intervals are found, the loaded operational-hour data is still passed on, just
      // without intervals.
      if (onHoldIntervals != null && !onHoldIntervals.isEmpty()) {
        ohData.setOnHoldIntervals(onHoldIntervals);
        logger.log(Level.FINE,
            "SLAUtil.findOnHoldAwareTime() : module={0}, entityId={1}, fetched {2} on-hold interval(s)",
            new Object[]{moduleName, entityId, onHoldIntervals.size()});
      }
    }

    return OperationalHourUtil.getInstance()
        .findTime(startTime, millisecondsToAdd, siteId, groupId, overrideOH, overrideHolidays,
            overrideWeekends, false, ohData, dueByTimeLog);
  }

  /**
   * Fetches on-hold intervals for the given module and entity.
   * Internal helper used by findOnHoldAwareTime overloads.
   *
   * @param moduleName   The module name (e.g., "request", "request_ola")
   * @param entityId     The entity ID (workorderId or queueId)
   * @param preloadedDO  Pre-loaded DataObject for OLA (no intervals are returned for OLA when null)
   * @return List of on-hold intervals, or empty list if none found or module not supported
   * @throws Exception If there is an error fetching data
   */
  private List<OperationalHourUtil.OnHoldInterval> fetchOnHoldIntervals(
      String moduleName, Long entityId, DataObject preloadedDO) throws Exception {

    // Callers reach this only with a non-empty moduleName; a null would throw in the switch. For
    // "request_ola" nothing is read from the database, so without a preloaded DataObject the
    // result is empty.
    switch (moduleName) {
      case "request_ola":
        return extractOLAIntervalsFromDO(preloadedDO, entityId);

      case "request":
        List<OperationalHourUtil.OnHoldInterval> requestIntervals = fetchRequestOnHoldIntervals(entityId);
          logger.log(Level.FINE,
              "SLAUtil.fetchOnHoldIntervals() : module={0}, entityId={1}, intervals={2}",
              new Object[]{moduleName, entityId, requestIntervals});
          return requestIntervals;

      default:
        logger.log(Level.WARNING,
            "SLAUtil.fetchOnHoldIntervals() : On-hold interval fetch not supported for module={0}, entityId={1}. Returning empty list.",
            new Object[]{moduleName, entityId});
        return Collections.emptyList();
    }
  }

  /**
   * Fetches on-hold intervals for a request (workorder) from the RequestOnHold table.
   * Only returns intervals with a valid start time. Open-ended intervals (endTime = 0/null)
   * are treated as ending at the current system time.
   *
   * @param workorderId The workorder ID to fetch on-hold data for
   * @return List of on-hold intervals sorted by start time, or empty list if none found
   * @throws Exception If there is an error fetching data
   */
  private List<OperationalHourUtil.OnHoldInterval> fetchRequestOnHoldIntervals(Long workorderId) throws Exception {
    List<OperationalHourUtil.OnHoldInterval> intervals = new ArrayList<>();

    // Rows come back sorted by start time ascending, so this list needs no further sort.
    SelectQueryImpl holdQuery = new SelectQueryImpl(Table.getTable("RequestOnHold"));
    holdQuery.addSelectColumn(Column.getColumn("RequestOnHold", "WORKORDERID"));
    holdQuery.addSelectColumn(Column.getColumn("RequestOnHold", "STARTTIME"));
    holdQuery.addSelectColumn(Column.getColumn("RequestOnHold", "ENDTIME"));
    holdQuery.addSelectColumn(Column.getColumn("RequestOnHold", "HOLDID"));

    holdQuery.setCriteria(new Criteria(
        Column.getColumn("RequestOnHold", "WORKORDERID"), workorderId, QueryConstants.EQUAL));
    holdQuery.addSortColumn(new SortColumn(Column.getColumn("RequestOnHold", "STARTTIME"), true));

    DataObject holdDO = DataAccessUtil.getInstance().get(holdQuery);

    if (holdDO.containsTable("RequestOnHold")) {
      // One timestamp for the whole fetch gives every open-ended hold the same end.
      long currentTime = System.currentTimeMillis();
      Iterator it = holdDO.getRows("RequestOnHold");
      while (it.hasNext()) {
        Row holdRow = (Row) it.next();
        addIntervalIfValid((Long) holdRow.get("STARTTIME"), (Long) holdRow.get("ENDTIME"), currentTime, intervals);
      }
    }

    return intervals;
  }

  /**
   * Extracts on-hold intervals from a pre-loaded DataObject for a given queue ID.
   * Extracts valid intervals (positive start time, end > start) and sorts by start time.
   *
   * Data structure:
   * - WO_Group_Info table: Links the group (GROUPID) -> assessmentId to Hold_Period_Group table
   * - Hold_Period_Group table: Contains actual hold period data (HOLD_TIME, HOLD_OFF_TIME)
   *
   * @param groupAssessDO The DataObject with pre-loaded group assessment and hold data
   * @param queueId      The queue ID (GROUPID) to find on-hold intervals for
   * @return List of on-hold intervals sorted by start time, or empty list if none found
   */
  private List<OperationalHourUtil.OnHoldInterval> extractOLAIntervalsFromDO(
      DataObject groupAssessDO, Long queueId) throws Exception {

    // A null DataObject or queue ID means there is no hold data, not an error.
    if (groupAssessDO == null || queueId == null) {
      return Collections.emptyList();
    }

    List<OperationalHourUtil.OnHoldInterval> intervals = new ArrayList<>();
    long currentTime = System.currentTimeMillis();

    Criteria groupCriteria = new Criteria(
        Column.getColumn("WO_Group_Info", "GROUPID"), queueId, QueryConstants.EQUAL);

    Iterator<Row> groupIter = groupAssessDO.getRows("WO_Group_Info", groupCriteria);

    while (groupIter.hasNext()) {
      Row groupRow = groupIter.next();
      // WO_Group_Info rows without an assessment ID have no hold periods to link to.
      Long assessmentId = (Long) groupRow.get("ASSESSMENTID");

      if (assessmentId == null) {
        continue;
      }

      Criteria holdCriteria = new Criteria(
          Column.getColumn("Hold_Period_Group", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);

      Iterator<Row> holdIter = groupAssessDO.getRows("Hold_Period_Group", holdCriteria);

      while (holdIter.hasNext()) {
        Row holdRow = holdIter.next();
        Long holdStart = (Long) holdRow.get("HOLD_TIME");
        Long holdEnd = (Long) holdRow.get("HOLD_OFF_TIME");
        addIntervalIfValid(holdStart, holdEnd, currentTime, intervals);
      }
    }

    // A sort is needed here because periods from several assessments are appended one assessment
    // at a time.
    intervals.sort(Comparator.comparingLong(OperationalHourUtil.OnHoldInterval::getHoldStartTime));

    logger.log(Level.FINE,
        "SLAUtil.extractOLAIntervalsFromDO() : queueId={0}, found {1} interval(s): {2}",
        new Object[]{queueId, intervals.size(), intervals});

    return intervals;
  }

  /**
   * Helper method to add a valid on-hold interval to the list.
   * Validates that:
   * - Start time is present (open intervals with no start time are ignored)
   * - End time (if present) is valid (greater than start time)
   * Open-ended intervals (null or non-positive end time) use currentTime as the end.
   *
   * @param holdStart   The hold start time in milliseconds
   * @param holdEnd     The hold end time in milliseconds (null for open intervals)
   * @param currentTime Current system time to use for open-ended intervals
   * @param intervals   The list to add the interval to
   */
  private void addIntervalIfValid(Long holdStart, Long holdEnd, long currentTime,
                                  List<OperationalHourUtil.OnHoldInterval> intervals) {
    // Reject intervals without a start time
    if (holdStart == null || holdStart <= 0L) {
      return;
    }

    // Use currentTime for open-ended intervals
    long effectiveEnd = (holdEnd != null && holdEnd > 0L) ? holdEnd : currentTime;

    // Only add if interval is valid (end > start)
    if (effectiveEnd > holdStart) {
      // For example, start 1000 with end 0 becomes 1000 to currentTime. Start 5000 with end 3000
      // is dropped, and so is an open hold that starts after currentTime.
      intervals.add(new OperationalHourUtil.OnHoldInterval(holdStart, effectiveEnd));
    }
  }

  public Long getTimeDuration(Long startTime, Long endTime, Long siteId, Long groupId,
      Boolean overrideOH, Boolean overrideHolidays, Boolean overrideWeekends) throws Exception {
    Long methodStartTime = System.currentTimeMillis();
    logger.log(Level.FINE, "SLAUtil.getTimeDuration() start : {0}", new Date(methodStartTime));

    logger.log(Level.FINE,
        "SLAUtil.getTimeDuration() startTime : {0}, endTime : {1}, siteId : {2}, overrideOH : {3}, overrideHolidays : {4}, overrideWeekends : {5}",
        new Object[]{startTime, endTime, siteId, overrideOH, overrideHolidays, overrideWeekends});
    // overrideWeekends is passed before overrideHolidays here, the reverse of this method's
    // parameter order. getWorkingDuration passes them the same way.
    Long duration =
        OperationalHourUtil.getInstance().getWorkingHoursDeltaTime(startTime, endTime, siteId,
            groupId, overrideOH, overrideWeekends, overrideHolidays, null);
    logger.log(Level.FINE,
        "SLAUtil.getTimeDuration() : duration : {0}",
        duration);

    logger.log(Level.FINE,
        "SLAUtil.getTimeDuration() end : {0}\nDuration for SLAUtil.getTimeDuration() : {1} millisec.",
        new Object[]{new Date(System.currentTimeMillis()),
            System.currentTimeMillis() - methodStartTime});

    return duration;
  }

  /**
   * Gets the duration between start and end times, optionally excluding on-hold time.
   * When deductOnHoldTime is true, determines the on-hold time for the given
   * module and entity, then calculates the working hours excluding those periods.
   *
   * @param startTime      The start time in milliseconds
   * @param endTime        The end time in milliseconds
   * @param siteId         The site ID
   * @param groupId        The Technician Group ID
   * @param overrideOH     Should we override site-specific operational hours
   * @param overrideHolidays Should we consider holidays
   * @param overrideWeekends Should we consider weekends
   * @param deductOnHoldTime True to exclude on-hold periods from the calculation
   * @param moduleName     The module name (e.g., "request") to fetch on-hold data from
   * @param entityId       The entity ID (e.g., workorderId) to fetch on-hold data for
   * @return The working hours duration in milliseconds (excluding on-hold time if applicable)
   * @throws Exception If there is an error fetching on-hold data
   */
  public Long getWorkingDuration(Long startTime, Long endTime, Long siteId, Long groupId,
      Boolean overrideOH, Boolean overrideHolidays, Boolean overrideWeekends,
      boolean deductOnHoldTime, String moduleName, Long entityId) throws Exception {

    // The undeducted total is always computed first. When deduction is requested, on-hold time is
    // subtracted from this total rather than the duration being recalculated.
    Long totalDuration = OperationalHourUtil.getInstance().getWorkingHoursDeltaTime(
        startTime, endTime, siteId, groupId, overrideOH, overrideWeekends, overrideHolidays, null);

    logger.log(Level.FINE,
        "Working duration between {0} and {1} is {2} millis (overrideOH={3}, "
            + "overrideHolidays={4}, overrideWeekends={5} and without onhold deduction)",
        new Object[]{
            startTime != null ? new Date(startTime) : "null", endTime != null ? new Date(endTime) : "null",
            totalDuration, overrideOH, overrideHolidays, overrideWeekends});

    if (!deductOnHoldTime) {
      return totalDuration;
    }

    return computeDurationExcludingOnHold(totalDuration, startTime, endTime, siteId,
        groupId, overrideOH, overrideHolidays, overrideWeekends, moduleName, entityId);
  }

  /**
   * Computes the working duration between two times, excluding any on-hold periods
   * that overlap with the range, for the given module and entity.
   *
   * @param totalDuration   Total duration (in milliseconds) between startTime and endTime
   * @param startTime       The start time (milliseconds) of the range
   * @param endTime         The end time (milliseconds) of the range
   * @param siteId          The site ID
   * @param groupId         The Technician Group ID
   * @param overrideOH      Should we override site-specific operational hours
   * @param overrideHolidays Should we consider holidays
   * @param overrideWeekends Should we consider weekends
   * @param moduleName      The module name (e.g., "request") to fetch on-hold data from
   * @param entityId        The entity ID (e.g., workorderId) to fetch on-hold data for
   * @return The working duration excluding on-hold periods within the range, or totalDuration if
   *         none apply or module is not supported
   * @throws Exception If there is an error fetching on-hold data
   */
  private Long computeDurationExcludingOnHold(Long totalDuration, Long startTime, Long endTime,
      Long siteId, Long groupId, Boolean overrideOH, Boolean overrideHolidays,
      Boolean overrideWeekends, String moduleName, Long entityId) throws Exception {

    logger.log(Level.FINE,
        "SLAUtil.computeDurationExcludingOnHold() : totalDuration between {0} and {1} is {2} millis",
        new Object[]{startTime != null ? new Date(startTime) : "null",
            endTime != null ? new Date(endTime) : "null", totalDuration});

    // A null or non-positive total is returned as is, so null stays null and nothing is subtracted
    // from zero.
    if (totalDuration == null || totalDuration <= 0) {
      return totalDuration;
    }

    long onHoldTime = 0;
    if (entityId == null) {
      logger.log(Level.WARNING,
          "SLAUtil.computeDurationExcludingOnHold() : entityId is null for module={0}. Returning totalDuration={1}",
          new Object[]{moduleName, totalDuration});
      return totalDuration;
    }

    if (moduleName == null || moduleName.isEmpty()) {
      logger.log(Level.WARNING,
          "SLAUtil.computeDurationExcludingOnHold() : moduleName is null/empty for entityId={0}. Returning totalDuration={1}",
          new Object[]{entityId, totalDuration});
      return totalDuration;
    }

    // Only "request" supports deduction. Other modules, like a null entityId or an empty module
    // name, get the total back with a warning.
    switch (moduleName) {
      case "request":
        java.util.TimeZone timeZone = ServiceDeskUtil.getInstance().getTimeZone(siteId);
        onHoldTime = WorkOrderTimerUtil.getInstance().getTotalOnHoldTime(entityId, timeZone, siteId,
            groupId, overrideOH, overrideHolidays, overrideWeekends, startTime, endTime, null);
          break;

      default:
        logger.log(Level.WARNING,
            "SLAUtil.computeDurationExcludingOnHold() : On-hold exclusion not supported for module={0}, entityId={1}. Returning totalDuration={2}",
            new Object[]{moduleName, entityId, totalDuration});
        return totalDuration;
    }

    long excludedDuration = totalDuration - onHoldTime;

    logger.log(Level.FINE,
        "SLAUtil.computeDurationExcludingOnHold() : totalDuration={0}, onHoldTime={1}, excludedDuration={2}",
        new Object[]{totalDuration, onHoldTime, excludedDuration});

    // The result never goes below zero: a total of 3,600,000 ms with 4,000,000 ms on hold returns
    // 0.
    return Math.max(0, excludedDuration);
  }

  public final void clearEscalationsInPipeleine(ArrayList<Long> itemIds, String module)
      throws Exception {
    this.clearEscalationsInPipeleine(itemIds, module, Boolean.FALSE);
  }

  public final void clearEscalationsInPipeleine(ArrayList<Long> itemIds, String module, Boolean excludeAlreadySent)
      throws Exception {

    Long methodStartTime = System.currentTimeMillis();
    logger.log(Level.FINE, "SLAUtil.clearEscalationsInPipeleine() start : {0}", methodStartTime);
    logger.log(Level.FINE, "SLAUtil.clearEscalationsInPipeleine() itemId : {0}, module : {1}",
        new Object[]{itemIds, module});
    final ReadOnlyMap<String, String> moduleToPipeline =
        SLAEscalationUtil.ESCPIPELINETABLENAMES;
    // The pipeline table is looked up by module name in SLAEscalationUtil.ESCPIPELINETABLENAMES,
    // so the module must be one of its keys.
    final String tableName = moduleToPipeline.get(module);
    final String columnName = "ITEMID";
    
    // Covers every pipeline row whose ITEMID is in itemIds. itemIds must be non-null.
    Criteria delCrit = new Criteria(new Column(tableName, columnName), itemIds.toArray(), QueryConstants.IN);

    // Keep the entries whose escalation has already been sent.
    if (excludeAlreadySent) {
      // excludeAlreadySent is unboxed here, so null throws. The two-argument overload passes
      // FALSE.
      delCrit = delCrit.and(new Criteria(
              Column.getColumn(tableName, "ALREADYSENT"), Boolean.TRUE,
              QueryConstants.NOT_EQUAL));
    }
    
    logger.log(Level.FINE, "SLAUtil.clearEscalationsInPipeleine() deleteCriteria : {0}", delCrit);
    ResourcesUtil.getInstance().delete(delCrit);

    logger.log(Level.FINE,
        "SLAUtil.clearEscalationsInPipeleine() end :  {0} \nDuration for SLAUtil.clearEscalationsInPipeleine() : {1}",
        new Object[]{System.currentTimeMillis(), System.currentTimeMillis() - methodStartTime});
  }

  /**
   * Adds the escalation jobs to the pipeline table of the module and persists them.
   *
   * @param itemToEscalations the escalation jobs
   * @param module            the name of the module
   * @throws Exception in case of exceptions
   */
  public final void populateEscalations(HashMap itemToEscalations, String module) throws Exception {
    populateEscalations(itemToEscalations, module, null);
  }

  /**
   * Adds the escalation jobs to the pipeline table of the module. When a data object is
   * given (API context), the rows are only added to it and not persisted.
   *
   * @param itemToEscalations the escalation jobs
   * @param module            the name of the module
   * @param dObj              the data object (input param)
   * @throws Exception in case of exceptions
   */
  public final void populateEscalations(HashMap itemToEscalations, String module, DataObject dObj)
      throws Exception {

    Long methodStartTime = System.currentTimeMillis();
    logger.log(Level.FINE, "SLAUtil.populateEscalations() : start : {0}", methodStartTime);
    logger
        .log(Level.FINE, "SLAUtil.populateEscalations() : itemToEscalations : {0}, module : {1}",
            new Object[]{itemToEscalations, module});
    final ReadOnlyMap<String, String> moduleToPipeline =
        SLAEscalationUtil.ESCPIPELINETABLENAMES;
    final String tableName = moduleToPipeline.get(module);
    final String columnName = "ITEMID";
    // A caller-supplied DataObject means the caller owns persistence, and rows are only added to
    // it. A DataObject built here is written only if at least one row was added.
    boolean fromApi = true;
    if (dObj == null) {
      dObj = rUtil.constructDataObject();
      fromApi = false;
    }
    boolean addToDB = false;
    Iterator itemItr = itemToEscalations.keySet().iterator();
    while (itemItr.hasNext()) {
      Object itemId = itemItr.next();
      // Each value must be a list of maps holding "id" and "escalationTime". An empty list adds
      // nothing.
      ArrayList escalations = (ArrayList) itemToEscalations.get(itemId);

      Iterator escItr = escalations.iterator();
      while (escItr.hasNext()) {
        HashMap escMap = (HashMap) escItr.next();
        Row row = new Row(tableName);
        row.set(columnName, itemId);
        // New jobs start unsent. The three-argument clearEscalationsInPipeleine can keep rows once
        // this flag is set.
        row.set("ALREADYSENT", false);
        row.set("ESCALATIONID", escMap.get("id"));
        row.set("ESCALATIONTIME", escMap.get("escalationTime"));
        addToDB = true;
        dObj.addRow(row);
      }
    }
    if (addToDB && !fromApi) {
      logger.log(Level.FINE, "SLAUtil.populateEscalations() : {0}", dObj);
      rUtil.add(dObj);
    }

    logger.log(Level.FINE,
        "SLAUtil.populateEscalations() : end : {0} \nDuration for SLAUtil.populateEscalations() : {1}",
        new Object[]{System.currentTimeMillis(), System.currentTimeMillis() - methodStartTime});
  }

  public void hashToJson(Map hash, JSONArray values) throws Exception {
    Iterator i = hash.keySet().iterator();
    while (i.hasNext()) {
      Object id = i.next();
      Object value = hash.get(id);
      JSONObject Val = new JSONObject();
      // Both key and value are stringified, so a null value becomes the text "null". Entries
      // follow the map's iteration order.
      Val.put("id", String.valueOf(id));
      Val.put("value", String.valueOf(value));
      values.put(Val);
    }
  }

  public void addEscalationValues(int position, Object escalationId, JSONArray escalationValues,
                DataObject slaDO) throws Exception {
    Row row = new Row("SLA_WOStates");
    for (int i = 0; i < escalationValues.length(); i++) {
      JSONObject escalationValue = escalationValues.getJSONObject(i);
      // If several entries share the position, the last one's values win.
      if (escalationValue.getInt("position") == position) {
        row.set("ESCALATIONID", escalationId);
        // Values pass through toString, so a JSON null becomes the text "null" and stringToLong
        // throws NumberFormatException. An empty string stores null.
        row.set("QUEUEID", stringToLong(escalationValue.get("queueid").toString()));

        Long teckID = stringToLong(escalationValue.get("technicianid").toString());
        row.set("TECHNICIANID", teckID);

        row.set("PRIORITYID", stringToLong(escalationValue.get("priorityid").toString()));
        row.set("LEVELID", stringToLong(escalationValue.get("levelid").toString()));
      }
    }
    slaDO.addRow(row);
  }

  public void updateEscalationValues(int position, Long escalationId, JSONArray escalationValues,
                DataObject slaDO) throws Exception {
    Row row = slaDO.getRow("SLA_WOStates",
        new Criteria(Column.getColumn("SLA_WOStates", "ESCALATIONID"), escalationId,
            QueryConstants.EQUAL));
    for (int i = 0; i < escalationValues.length(); i++) {
      JSONObject escalationValue = escalationValues.getJSONObject(i);
      if (escalationValue.getInt("position") == position) {
        row.set("QUEUEID", stringToLong(escalationValue.get("queueid").toString()));

        Long teckID = stringToLong(escalationValue.get("technicianid").toString());
        row.set("TECHNICIANID", teckID);

        row.set("PRIORITYID", stringToLong(escalationValue.get("priorityid").toString()));
        row.set("LEVELID", stringToLong(escalationValue.get("levelid").toString()));
      }
    }
    slaDO.updateRow(row);
  }

  public void getEscalationActionValues(int position, Long escalationId,
            JSONArray escalationValues, DataObject slaDO) throws Exception {
    Row row = slaDO.getRow("SLA_WOStates",
        new Criteria(Column.getColumn("SLA_WOStates", "ESCALATIONID"), escalationId,
            QueryConstants.EQUAL));
    JSONObject escalationValue = new JSONObject();
    escalationValue.put("position", position);
    // With org.json, putting a null value removes the key, so null columns are absent from the
    // object. Nothing is appended when no SLA_WOStates row matches.
    if (row != null) {
      escalationValue.put("queueid", row.get("QUEUEID"));
      escalationValue.put("technicianid", row.get("TECHNICIANID"));
      escalationValue.put("priorityid", row.get("PRIORITYID"));
      escalationValue.put("levelid", row.get("LEVELID"));
      escalationValues.put(escalationValue);
    }
  }

  public Long stringToLong(String value) throws Exception {
    // Only the empty string maps to null. A null argument throws NullPointerException, and
    // non-numeric text throws NumberFormatException.
    if (value.equals("")) {
      return null;
    }
    return Long.valueOf(value);
  }

  public JSONObject getRequestSLA(Long slaID, Boolean selectAll) throws Exception {
    JSONObject slaObj = null;
    // Returns null when slaID is null.
    if (slaID != null) {
      String slaName = WorkOrderUtil.getInstance().getSLAName(slaID);
      slaObj = new JSONObject().put("id", slaID.toString()).put("name", slaName);
    }

    return slaObj;
  }

  public void getEscalationValues(HttpServletRequest request, String modifier,
      ArrayList<Vector> notifyList) throws Exception {
    // Always adds exactly five entries, for modifier + "0" through modifier + "4". A missing
    // parameter adds null so that each index still matches its suffix.
    for (int i = 0; i < 5; i++) {
      String[] roleList = request.getParameterValues(modifier + i);
      if (roleList != null) {
        Vector roleVector = new Vector();
        for (String role : roleList) {
          roleVector.add(role);
        }
        notifyList.add(roleVector);
      } else {
        notifyList.add(null);
      }
    }
  }

  public void handleOLADetails(JSONObject olaDetails, DataObject slaDO, Boolean isUpdate) throws Exception {
    if(olaDetails == null || slaDO == null || !slaDO.containsTable("SLADefinition")) {
      return;
    }

    Row slaRow = slaDO.getFirstRow("SLADefinition");
    Long resDays = (Long) slaRow.get("DUEBYDAYS");
    Long resHours = (Long) slaRow.get("DUEBYHOURS");
    Long resMinutes = (Long) slaRow.get("DUEBYMINUTES");
    // The resolution time is in minutes: 1 day, 2 hours and 30 minutes gives 1440 + 120 + 30 =
    // 1590. The three DUEBY columns are unboxed and must be non-null.
    Long resolutionTime = (resDays * 24 * 60) + (resHours * 60) + resMinutes;
    
    ArrayList groupNames = new ArrayList();
    Iterator keyIter = olaDetails.keys();
    while (keyIter.hasNext()) {
      // Each key is a group-set number and must parse as a long.
      Long groupSet = new Long(keyIter.next().toString());
      JSONObject olaInfo = olaDetails.getJSONObject(groupSet.toString());
      JSONArray groupArray = olaInfo.optJSONArray(GROUPS);
      // Missing days, hours or minutes count as 0.
      Long days = olaInfo.optLong(DAYS);
      Long hours = olaInfo.optLong(HOURS);
      Long minutes = olaInfo.optLong(MINUTES);

      Long olaTime = (days * 24 * 60) + (hours * 60) + minutes;
      // The check runs per group set as the keys are visited. Group sets handled earlier may
      // already be written to slaDO when this throws.
      if(olaTime > resolutionTime)
        throw new Exception("OLA Time is greater than SLA Resolution time");
      String desc = olaInfo.optString(DESCRIPTION);

      if(groupArray!=null && groupArray.length() > 0) {
        for (int j = 0; j < groupArray.length(); j++) {
          JSONObject groupJson = groupArray.optJSONObject(j);
          String groupName = groupJson.optString("text");
          // Blank group names are skipped and are not kept in groupNames, so they play no part in
          // the delete below.
          if(groupName != null && !groupName.equals("")) {
            groupNames.add(groupName);
            Criteria groupCriteria = new Criteria(Column.getColumn("OLADefinition", "GROUPNAME"), 
                groupName, QueryConstants.EQUAL, Boolean.FALSE);
            // An existing row for the group name is updated in place. A name listed under two
            // group sets ends with the later set's values. A new row takes this definition's SLA
            // ID.
            Row olaRow = slaDO.getRow("OLADefinition", groupCriteria);
            Boolean isNewRow = Boolean.FALSE;
            if(olaRow == null) {
              isNewRow = Boolean.TRUE;
              olaRow = new Row("OLADefinition");
              olaRow.set("SLAID", slaDO.getFirstValue("SLADefinition", "SLAID"));
            }
            olaRow.set("GROUPNAME", groupName);
            olaRow.set("DUEBYDAYS", days);
            olaRow.set("DUEBYHOURS", hours);
            olaRow.set("DUEBYMINUTES", minutes);
            olaRow.set("DESCRIPTION", desc);
            olaRow.set("GROUPSET", groupSet);
            if(isNewRow) {
              slaDO.addRow(olaRow);
            } else {
              slaDO.updateRow(olaRow);
            }
          }
        }
      } 
    }

    // On update, this SLA's OLA rows whose group name was not submitted are deleted. When no names
    // were submitted at all, every OLA row of this SLA is deleted.
    if(isUpdate) {
      Criteria deleteCriteria = new Criteria(Column.getColumn("OLADefinition", "SLAID"),
        slaDO.getFirstValue("SLADefinition", "SLAID"), QueryConstants.EQUAL);
      if(groupNames.size() > 0) {
        deleteCriteria = deleteCriteria.and(new Criteria(Column.getColumn("OLADefinition", "GROUPNAME"),
          groupNames.toArray(new String[groupNames.size()]), QueryConstants.NOT_IN, Boolean.TRUE));
      }
      slaDO.deleteRows("OLADefinition", deleteCriteria);
    }
  }

  public JSONObject getOLADetails(DataObject slaDO) throws Exception {
    JSONObject olaDetails = new JSONObject();
    if(slaDO.containsTable("OLADefinition")) {
      Boolean isServiceSLA = (Boolean) slaDO.getFirstValue("SLADefinition", "ISSERVICESLA");
      Long siteId = (Long) slaDO.getFirstValue("SLADefinition", "SITEID");
      Iterator<Row> olaIter = slaDO.getRows("OLADefinition");
      while (olaIter.hasNext()) {
        JSONObject olaJson = new JSONObject();
        JSONArray groupArray = new JSONArray();
        Row olaRow = olaIter.next();
        Long groupSet = (Long) olaRow.get("GROUPSET");
        String groupName = (String) olaRow.get("GROUPNAME");
        // Rows sharing a GROUPSET merge into one entry. Its days, hours, minutes and description
        // come from the last valid row of that set.
        if(olaDetails.has(groupSet.toString())) {
          olaJson = olaDetails.optJSONObject(groupSet.toString());
          groupArray = olaJson.optJSONArray(GROUPS);
        } 
        
        Boolean isValidGroup = Boolean.FALSE;
        JSONObject groupJson = new JSONObject();
        // isServiceSLA is unboxed and must be non-null. Service SLAs check the name against all
        // queues with no site filter. Other SLAs must resolve to a queue in the SLA's own site.
        if(isServiceSLA) {
          Boolean isGroupExists = getIsGroupNameExists(groupName);
          if(isGroupExists) {
            groupJson.put("id", groupName);
            groupJson.put("text", groupName);
            isValidGroup = Boolean.TRUE;
          }
        } else {
          String groupIdStr = QueueUtil.getInstance().getQueueID(groupName, siteId);
          if(groupIdStr != null && !"null".equals(groupIdStr) && !"-1".equals(groupIdStr)) {
            // throws if the queue id is not numeric
            new Long(groupIdStr);
            groupJson.put("id", groupName);
            groupJson.put("text", groupName);
            isValidGroup = Boolean.TRUE;
          }
        } 

        // Groups that no longer resolve are left out. A group set with no valid group is left out
        // entirely.
        if(isValidGroup) {
          groupArray.put(groupJson);
          olaJson.put(DAYS, olaRow.get("DUEBYDAYS"));
          olaJson.put(HOURS, olaRow.get("DUEBYHOURS"));
          olaJson.put(MINUTES, olaRow.get("DUEBYMINUTES"));
          olaJson.put(DESCRIPTION, olaRow.get("DESCRIPTION"));
          olaJson.put(GROUPS, groupArray);
          olaDetails.put(groupSet.toString(), olaJson);
        }
      }
    }
    return olaDetails;
  }

  public void renameOLAName(String oldGroupName, String newGroupName, Long siteId) throws Exception {
    // Service SLAs are matched only when no queue carries the old name any more. Non-service SLAs
    // are limited to this site.
    Boolean isGroupNameExists = getIsGroupNameExists(oldGroupName);
    Criteria groupCiteria = new Criteria(Column.getColumn("OLADefinition", "GROUPNAME"), oldGroupName, QueryConstants.EQUAL);
    Criteria moduleCriteria = new Criteria(Column.getColumn("SLADefinition", "ISSERVICESLA"),
        Boolean.FALSE, QueryConstants.EQUAL);
    moduleCriteria = moduleCriteria.and(new Criteria(Column.getColumn("SLADefinition", "SITEID"),
        siteId, QueryConstants.EQUAL));

    // The OR is added to the site-scoped criteria, and the group-name condition is ANDed onto the
    // whole afterwards.
    if(!isGroupNameExists) {
      moduleCriteria = moduleCriteria.or(new Criteria(Column.getColumn("SLADefinition", "ISSERVICESLA"), 
        Boolean.TRUE, QueryConstants.EQUAL));
    }

    UpdateQueryImpl updateQuery = new UpdateQueryImpl("OLADefinition");
    Join slaJoin = new Join("OLADefinition", "SLADefinition", new String[]{"SLAID"},
        new String[]{"SLAID"}, Join.INNER_JOIN);
    updateQuery.addJoin(slaJoin);
    updateQuery.setCriteria(moduleCriteria.and(groupCiteria));
    updateQuery.setUpdateColumn("GROUPNAME", newGroupName);
    DataAccessUtil.getInstance().update(updateQuery);
  }

  public Boolean getIsGroupNameExists(String groupName) throws Exception {
    SelectQuery groupQry = new SelectQueryImpl(Table.getTable("QueueDefinition"));
    groupQry.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
    // The lookup has no site filter, so a queue of that name in any site counts.
    Criteria groupCriteria = new Criteria(Column.getColumn("QueueDefinition", "QUEUENAME"), 
        groupName, QueryConstants.EQUAL, false);
    groupQry.setCriteria(groupCriteria);
    groupQry.addSortColumn(new SortColumn(new Column("QueueDefinition", "QUEUEID"), true));
    // One row is enough to answer whether the name exists.
    DataAccessUtil.setRangeWithSort(groupQry, new Range(0, 1), new SortColumn[0]);
    DataObject groupDO = DataAccessUtil.getInstance().get(groupQry);
    if(groupDO.containsTable("QueueDefinition")) {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  public void deleteFromOLA(String groupName, Long siteId) throws Exception {
    Boolean isGroupExists = getIsGroupNameExists(groupName);
    Join slaJoin = new Join("OLADefinition", "SLADefinition", new String[]{"SLAID"},
        new String[]{"SLAID"}, Join.INNER_JOIN);
    Criteria groupCriteria = new Criteria(Column.getColumn("OLADefinition", "GROUPNAME"), groupName, QueryConstants.EQUAL);
    Criteria moduleCriteria = new Criteria(Column.getColumn("SLADefinition", "ISSERVICESLA"), Boolean.FALSE, QueryConstants.EQUAL);
    moduleCriteria = moduleCriteria.and(new Criteria(Column.getColumn("SLADefinition", "SITEID"),
        siteId, QueryConstants.EQUAL));
    if(!isGroupExists) {
      moduleCriteria = moduleCriteria.or(new Criteria(Column.getColumn("SLADefinition", "ISSERVICESLA"), 
        Boolean.TRUE, QueryConstants.EQUAL));
    }

    // SLA IDs are collected before the delete, because afterwards nothing records which SLAs lost
    // rows.
    ArrayList<Long> slaIds = new ArrayList<Long>();
    SelectQuery olaQry = new SelectQueryImpl(Table.getTable("OLADefinition"));
    olaQry.addJoin(slaJoin);
    olaQry.setCriteria(moduleCriteria.and(groupCriteria));
    olaQry.addSelectColumn(Column.getColumn("OLADefinition", "OLAID"));
    olaQry.addSelectColumn(Column.getColumn("OLADefinition", "SLAID"));
    DataObject olaDO = DataAccessUtil.getInstance().get(olaQry);
    if(olaDO.containsTable("OLADefinition")) {
      Iterator<Row> olaIter = olaDO.getRows("OLADefinition");
      while(olaIter.hasNext()) {
        Row olaRow = olaIter.next();
        Long slaId = (Long) olaRow.get("SLAID");
        slaIds.add(slaId);
      }
    }

    DeleteQuery deleteOLAQry = new DeleteQueryImpl("OLADefinition");
    deleteOLAQry.addJoin(slaJoin);
    deleteOLAQry.setCriteria(moduleCriteria.and(groupCriteria));
    DeleteUtil.executeDelete(deleteOLAQry);

    // An SLA keeps IS_OLA_CONFIGURED only if some OLA row still references it after the delete;
    // the others are set to FALSE.
    if(slaIds.size() > 0) {
      olaQry = new SelectQueryImpl(Table.getTable("OLADefinition"));
      olaQry.addSelectColumn(Column.getColumn("OLADefinition", "OLAID"));
      olaQry.addSelectColumn(Column.getColumn("OLADefinition", "SLAID"));
      olaQry.setCriteria(new Criteria(Column.getColumn("OLADefinition", "SLAID"), 
        slaIds.toArray(), QueryConstants.IN));
      olaDO = DataAccessUtil.getInstance().get(olaQry);
      if(olaDO.containsTable("OLADefinition")) {
        Iterator<Row> olaIter = olaDO.getRows("OLADefinition");
        while(olaIter.hasNext()) {
          Row olaRow = olaIter.next();
          Long slaId = (Long) olaRow.get("SLAID");
          slaIds.remove(slaId);
        }
      }
      if(slaIds.size() > 0) {
        UpdateQuery slaUpdateQuery = new UpdateQueryImpl("SLADefinition");
        slaUpdateQuery.setCriteria(new Criteria(Column.getColumn("SLADefinition", "SLAID"), 
          slaIds.toArray(), QueryConstants.IN));
        slaUpdateQuery.setUpdateColumn("IS_OLA_CONFIGURED", Boolean.FALSE);
        DataAccessUtil.getInstance().update(slaUpdateQuery);
      }
    }
  }
}
