package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.setup.action.FDOperHoursDefAction;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDWorkOrderUtil {

    /**
     * These static fields are overwritten on every call from the site's operating hours and read
     * later in the same call.
     */
    private FDHdServiceDeskUtil sdUtil = null;
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
    private static Long startTimeHrs = new Long(0); // No I18N
    private static Long startTimeMins = new Long(0); // No I18N
    private static Long endTimeHrs = new Long(0); // No I18N
    private static Long endTimeMins = new Long(0); // No I18N
    private static boolean is24X7 = false; // No I18N

    public long getUnpickNotificationTime(DataObject escalateDO, Long longCreatedTime, Long siteId) throws Exception {
        logger.log(Level.FINE, "in getUnpickNotificationTime for group "); // No I18N
        long createdTime = longCreatedTime;
        long unpickedDueTime = 0;
        long unpickByDelta = 0;
        Long unpickByDays = new Long(0);
        Long unpickByHours = new Long(0);
        Long unpickByMinutes = new Long(0);
        HashMap operHours = new HashMap();
        operHours = FDOperHoursDefAction.getOperData(siteId);
        TimeZone timeZone = null;
        if (operHours.get("STARTTIME") != null) { // No I18N
            // Values are split on ':'. Index 0 is hours and 1 is minutes, and seconds are ignored.
            String operStartTime[] = ((String) operHours.get("STARTTIME")).split(":"); // No I18N
            startTimeHrs = new Long(operStartTime[0]);
            startTimeMins = new Long(operStartTime[1]);
            String operEndTime[] = ((String) operHours.get("ENDTIME")).split(":"); // No I18N
            endTimeHrs = new Long(operEndTime[0]);
            endTimeMins = new Long(operEndTime[1]);
            String operStart = (String) operHours.get("STARTTIME");
            String operEnd = (String) operHours.get("ENDTIME");
            // Only this exact pair of start and end values is treated as round-the-clock. A site
            // with no STARTTIME is also treated as 24x7.
            if (operStart.equals("00:00:00") && operEnd.equals("23:59:00")) {  // No I18N
                is24X7 = true;
            } else {
                is24X7 = false;
            }

        } else {
            is24X7 = true;
        }
        if (!escalateDO.isEmpty()) {
            Row queueRow = (Row) escalateDO.getFirstRow("QueueEscalation"); // No I18N
            unpickByDays = (Long) queueRow.get("ESCAFTERDAYS"); // No I18N
            unpickByHours = (Long) queueRow.get("ESCAFTERHOURS"); // No I18N
            unpickByMinutes = (Long) queueRow.get("ESCAFTERMINUTES"); // No I18N
            logger.log(Level.FINE, " ******************************************************** ");


            logger.log(Level.FINE, " unpickByDays " + unpickByDays + " **** " + unpickByDays.intValue() * 24 * 60 * 60);
            logger.log(Level.FINE, " unpickByHours " + unpickByHours + " **** " + unpickByHours.intValue() * 60 * 60);
            logger.log(Level.FINE, " unpickByMinutes " + unpickByMinutes + " **** " + unpickByMinutes.intValue() * 60);

            if (is24X7) {
                // Round-the-clock: days, hours and minutes are plain clock time. For 1 day, 2
                // hours and 30 minutes the sum is 86,400 + 7,200 + 1,800 = 95,400 s, or 95,400,000
                // ms.
                unpickByDelta = ((unpickByDays.intValue() * 24 * 60 * 60) + (unpickByHours.intValue() * 60 * 60) + (unpickByMinutes.intValue() * 60)) * 1000L;

                logger.log(Level.FINE, " ####################################################### \n 24X7 24X7 24X7 \n ####################################################### ");
            } else {

                // Length of the daily operating window in minutes. For 09:00-18:00 this is 1080 -
                // 540 = 540, which is 9 hours and 0 minutes.
                int operTime = ((endTimeHrs.intValue() * 60) + endTimeMins.intValue()) - ((startTimeHrs.intValue() * 60) + startTimeMins.intValue());
                int operHrs = operTime / 60;
                int operMins = operTime % 60;

                // Outside 24x7 each escalation day counts as one operating window, not 24 hours,
                // while hours and minutes still count as clock time. With a 540-minute window, 1
                // day and 2 hours gives (540*60 + 7200) * 1000 = 39,600,000 ms.
                unpickByDelta = ((unpickByDays.intValue() * operTime * 60) + (unpickByHours.intValue() * 60 * 60) + (unpickByMinutes.intValue() * 60)) * 1000L;

                logger.log(Level.FINE, " operTime ------> " + operTime + " operHrs " + operHrs + " operMins " + operMins + " unpickByDelta " + unpickByDelta);

            }
            Calendar cl = null;

            // timeZone is never assigned in this method, so the calendar and both dateInLong calls
            // use the server's default zone.
            if (timeZone != null) {
                cl = Calendar.getInstance(timeZone, Locale.US);
            } else {
                cl = Calendar.getInstance(Locale.US);
            }

            cl.setTimeInMillis(createdTime);
            int year = cl.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based. The +1 gives the 1-12 month used by checkForWorkingDay
            // and the date strings.
            int month = cl.get(Calendar.MONTH) + 1;
            int day = cl.get(Calendar.DATE);

            boolean isWorkingDay = checkForWorkingDay(year, month, day, siteId);
            boolean createdDayHoliday = false;

            if (!isWorkingDay) {
                createdDayHoliday = true;
            }

            logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n isWorkingDay " + isWorkingDay + "\n createdDayHoliday " + createdDayHoliday + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");


            while (!isWorkingDay) {

                day += 1;

                isWorkingDay = checkForWorkingDay(year, month, day, siteId);

            }

            String dayStart = year + "-" + checkForSize(new Integer(month).toString()) + "-" + checkForSize(new Integer(day).toString()) + " " + checkForSize(startTimeHrs.toString()) + ":" + checkForSize(startTimeMins.toString()) + ":00";
            String dayEnd = null;
            if (is24X7) {
                // In 24x7 mode the day closes at 23:59:59 whatever ENDTIME says.
                dayEnd = year + "-" + checkForSize(new Integer(month).toString()) + "-" + checkForSize(new Integer(day).toString()) + " " + checkForSize("23") + ":" + checkForSize("59") + ":59";
            } else {
                dayEnd = year + "-" + checkForSize(new Integer(month).toString()) + "-" + checkForSize(new Integer(day).toString()) + " " + checkForSize(endTimeHrs.toString()) + ":" + checkForSize(endTimeMins.toString()) + ":00";
            }

            logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n isWorkingDay " + isWorkingDay + "\n dayStart " + dayStart + "\n dayEnd " + dayEnd + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");

            long resolutionTime = 0;
            long deltaTime = 0;
            long dayStartTime = FDDateTime.dateInLong(dayStart, "yyyy-MM-dd HH:mm:ss", timeZone);
            long dayClosureTime = FDDateTime.dateInLong(dayEnd, "yyyy-MM-dd HH:mm:ss", timeZone);

            // Sets the point the countdown starts from. A holiday or a time before opening counts
            // from this working day's opening. A time inside the window counts from creation. Any
            // other time counts from closing, so the whole delta spills into the next day.
            if (createdDayHoliday) {
                resolutionTime = dayStartTime + unpickByDelta;
            } else if (createdTime < dayStartTime) {
                resolutionTime = dayStartTime + unpickByDelta;
            } else if (createdTime > dayStartTime && createdTime < dayClosureTime) {
                resolutionTime = createdTime + unpickByDelta;
            } else {
                resolutionTime = dayClosureTime + unpickByDelta;
            }

            // Time left in the day after the due time. A negative value is how far the due time
            // runs past closing, and the loop below carries that remainder into the next working
            // days.
            deltaTime = dayClosureTime - resolutionTime;

            logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ \n dueByDays " + unpickByDays + "\n dueByHours "
                    + unpickByHours + "\n dueByMinutes " + unpickByMinutes + "\n dueByDelta " + unpickByDelta + "\n createdTime " + createdTime + "\n DayStartTime " + dayStartTime
                    + "\n DayClosureTime " + dayClosureTime + "\n ResolutionTime " + resolutionTime + "\n DeltaTime " + deltaTime + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");


            // Carry the overflow past the day's closure into the following working days
            while (deltaTime < 0) {

                isWorkingDay = false;
                logger.log(Level.FINE, " year " + year + "\n month " + month + "\n day " + day);
                while (!isWorkingDay) {
                    day += 1;

                    // checkDay is consulted only from day 28 on. When it returns true, the date
                    // rolls to the first of the next month.
                    if (day >= 28 && checkDay(day, month, year)) {
                        day = 1;
                        month += 1;
                        logger.log(Level.FINE, " -------> day " + day + " -------> next month " + month);
                    }
                    // Month 13 rolls over to January of the following year.
                    if (month > 12) {
                        day = 1;
                        month = 1;
                        year += 1;
                        logger.log(Level.FINE, " -------> month " + month + " -------> next year " + year);
                    }
                    isWorkingDay = checkForWorkingDay(year, month, day, siteId);
                    logger.log(Level.FINE, " year " + year + "\n month " + month + "\n day " + day + "\n isWorkingDay " + isWorkingDay);
                }

                dayStart = year + "-" + month + "-" + day + " " + startTimeHrs + ":" + startTimeMins + ":00";

                if (is24X7) {
                    dayEnd = year + "-" + month + "-" + day + " " + 23 + ":" + 59 + ":59";
                } else {
                    dayEnd = year + "-" + month + "-" + day + " " + endTimeHrs + ":" + endTimeMins + ":00";
                }

                dayStartTime = FDDateTime.dateInLong(dayStart, "yyyy-MM-dd HH:mm:ss", timeZone);
                dayClosureTime = FDDateTime.dateInLong(dayEnd, "yyyy-MM-dd HH:mm:ss", timeZone);

                // Only the leftover carried from the previous day is added, counted from the
                // opening time of this working day.
                resolutionTime = dayStartTime + (-deltaTime);

                deltaTime = dayClosureTime - resolutionTime;
                logger.log(Level.FINE, " DayStartTime " + dayStartTime + "\n DayClosureTime " + dayClosureTime + "\n ResolutionTime "
                        + resolutionTime + "\n DeltaTime " + deltaTime);

            }

            // When escalateDO is empty this block is skipped and the method returns 0.
            unpickedDueTime = resolutionTime;

            logger.log(Level.FINE, " from if part \n unpickedDueTime " + unpickedDueTime + "\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ " + "\n createdTime " + new Date(createdTime)
                    + "\n unpickedDueTime " + new Date(unpickedDueTime) + "\n@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ");
        }
        logger.log(Level.FINE, " unpickedDueTime********************************************************" + unpickedDueTime);
        return unpickedDueTime;
    }

    /**
     * Sets the first matching SLA and its due times on the work order row and
     * returns the work order DataObject.
     */
    public DataObject getSLAID(DataObject woDO) throws Exception {
        logger.log(Level.FINE, " Inside getSLAID "); // No I18N
        Row woRow = woDO.getRow("WorkOrder");
        try {
            // The department row is added to a clone, so criteria matching can see department
            // columns without changing the work order DataObject that is returned.
            DataObject dup_woDO = (DataObject) woDO.clone();
            Long woDeptID = (Long) dup_woDO.getValue("WorkOrder", "DEPTID", (Criteria) null);
            if (woDeptID != null) {
                Criteria deptCrit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), woDeptID, 0); // No I18N
                DataObject userDO = DataAccessUtil.getInstance().get("DepartmentDefinition", deptCrit);//No I18N
                if (userDO.containsTable("DepartmentDefinition")) { // No I18N
                    Row row = userDO.getRow("DepartmentDefinition");// No I18N
                    dup_woDO.addRow(row);
                }
            }
            Long createdTime = (Long) woRow.get("CREATEDTIME"); // No I18N
            Long siteID = null;
            Long slaSiteID = null;
            if (woRow.get("SITEID") != null) {
                siteID = new Long(woRow.get("SITEID").toString());
                slaSiteID = siteID;
            }
            DataObject slaDO = getSLADO(slaSiteID);
            Long matchID = null;
            Iterator itSLA = slaDO.getRows("SLADefinition"); // No I18N
            Iterator itSLASQ = slaDO.getRows("SLA_SelectQuery"); // No I18N
            Row slaRow = null;
            Row slaSQRow = null;
            Long slaID = null;
            Long queryID = null;
            Criteria queryCriteria = null;
            SelectQuery sq = null;
            boolean isFrEnabled = false;

            while (itSLA.hasNext()) {
                slaRow = (Row) itSLA.next();
                // SLA_SelectQuery rows are advanced in step with SLADefinition rows, so the two
                // tables must pair up by position.
                slaSQRow = (Row) itSLASQ.next();
                slaID = (Long) slaRow.get("SLAID"); // No I18N
                queryID = (Long) slaSQRow.get("QUERYID"); // No I18N
                sq = QueryUtil.getSelectQuery(queryID);
                // After the break this holds the matched SLA's flag. It is read only when matchID
                // is set.
                isFrEnabled = ((Boolean) slaRow.get("IS_FR_ENABLED")).booleanValue(); // No I18N
                queryCriteria = (Criteria) sq.getCriteria();
                logger.log(Level.FINE, " slaID " + slaID + " queryID " + queryID); // No I18N
                logger.log(Level.FINE, " queryCriteria " + queryCriteria);// No I18N
                try {
                    boolean aa = matches(dup_woDO, queryCriteria);
                    if (aa) {
                        // The first SLA whose criteria match wins, so the row order in slaDO
                        // decides priority.
                        matchID = slaID;
                        logger.log(Level.FINE, " slaID -----------> " + slaID); // No I18N
                        break;
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, " Exception while trying to get the match workorder row, against the sla. ");// No I18N
                }
            }

            // -1 is stored when no SLA matches. frDue also stays -1 when first-response tracking
            // is off for the matched SLA.
            long dueByTime = -1;
            long frDue = -1;
            if (matchID != null) {
                dueByTime = getDueByTime(matchID, createdTime, siteID, "SLA", slaDO);// No I18N
                if (isFrEnabled) {
                    frDue = getDueByTime(matchID, createdTime, siteID, "FR_SLA", slaDO);// No I18N
                }
            }
            logger.log(Level.FINE, "slaID " + matchID + " dueByTime " + dueByTime); // No I18N
            woRow.set("SLAID", matchID); // No I18N
            woRow.set("DUEBYTIME", new Long(dueByTime));// No I18N
            woRow.set("FR_DUETIME", new Long(frDue)); // No I18N
        } catch (Exception e) {
            woRow.set("SLAID", null); // No I18N
            woRow.set("DUEBYTIME", new Long(0));// No I18N
            logger.log(Level.SEVERE, " Exception while trying to getSLAID()", e);// No I18N
        }
        // The row is pushed back into woDO on both the success and the failure path.
        woDO.updateRow(woRow);
        return woDO;
    }

    public DataObject enterResolution(Long requestID, String resolution, HttpServletRequest request) throws Exception {
        Long userID = FDHdServiceDeskUtil.getInstance().getUserId();
        return enterResolution(requestID, resolution, userID);
    }

    public DataObject enterResolution(Long requestID, String resolution, Long userID) throws Exception {
        if (resolution != null) {
            // Cleanup runs before the emptiness check and the comparison. Text made only of these
            // fragments ends up empty and is rejected.
            resolution = StringUtil.getInstance().removeMSHtmlComment(resolution);
            resolution = resolution.replaceAll("<p />", "");
        }
        logger.log(Level.FINE, "enterResolution >>> requestID : {0} \tresolution : {1}", new Object[]{requestID, resolution});
        if ((resolution != null) && !(resolution.equals(""))) {
            Row row = new Row("WorkOrder"); // No I18N
            row.set("WORKORDERID", requestID); // No I18N
            Long time = new Long(System.currentTimeMillis());
            DataObject resolutionDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", row); // No I18N
            Boolean sameResolution = false;
            String resolutionFromDO = null;
            if (resolutionDO.containsTable("RequestResolution")) {
                resolutionFromDO = (String) resolutionDO.getFirstValue("RequestResolution", "RESOLUTION");
            }
            if (resolutionFromDO != null) {
                // An unchanged resolution writes nothing and makes the method return null.
                if (resolutionFromDO.equals(resolution)) {
                    sameResolution = true;
                }
            }
            if (resolutionDO.isEmpty()) {
                ServiceDeskException sde = new ServiceDeskException("Request does not exist.");
                sde.setErrorCode(sdUtil.getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
                throw sde;
            }
            ArrayList escapeList = new ArrayList();
            escapeList.add("RequestResolution.RESOLUTION"); // No I18N
            escapeList.add("WorkOrderHistoryDiff.PREV_VALUE"); // No I18N
            escapeList.add("WorkOrderHistoryDiff.CURRENT_VALUE"); // No I18N
            escapeList.add("WorkOrder.DESCRIPTION"); // No I18N
            escapeList.add("WorkOrderToDescription.FULLDESCRIPTION"); // No I18N

            if (resolutionDO.containsTable("RequestResolution")) {
                DataObject updatedResolution = null;
                if (!sameResolution) {
                    logger.log(Level.FINE, "Going to update the Resolution."); //No Infra
                    resolutionDO.set("RequestResolution", "RESOLUTION", resolution); // No I18N
                    resolutionDO.set("RequestResolution", "LASTUPDATEDTIME", time); // No I18N

                    resolutionDO.set("RequestResolver", "TECHNICIANID", userID); // No I18N

                    // History is built from resolutionDO after the new values are set, and it is
                    // stored before the resolution update.
                    DataObject historyDO = FDWorkOrderUtil.getInstance().addWOHistoryWithDiff(userID, resolutionDO, requestID, "RESOLUTION UPDATE"); // No I18N
                    FDResourcesUtil.getInstance().add(historyDO, escapeList);
                    updatedResolution = FDResourcesUtil.getInstance().update(resolutionDO, escapeList);
                }
                return updatedResolution;
            } else {
                logger.log(Level.FINE, "Going to add the Resolution.");// No Infra
                DataObject resolDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row resolRow = new Row("RequestResolution"); // No I18N
                resolRow.set("REQUESTID", requestID); // No I18N
                resolRow.set("RESOLUTION", resolution); // No I18N
                resolRow.set("LASTUPDATEDTIME", time); // No I18N
                resolDO.addRow(resolRow);
                Row resolverRow = new Row("RequestResolver"); // No I18N
                resolverRow.set("REQUESTID", requestID); // No I18N
                resolverRow.set("TECHNICIANID", userID); // No I18N
                resolDO.addRow(resolverRow);
                DataObject addResolution = FDResourcesUtil.getInstance().add(resolDO, escapeList);
                // On the add path the resolution is stored first, then the history entry and its
                // diff.
                DataObject history = FDWorkOrderUtil.getInstance().addWOHistory(userID, requestID, "RESOLUTION ADD"); // No I18N
                Long historyID = (Long) history.getFirstValue("WorkOrderHistory", "HISTORYID"); // No I18N
                FDWorkOrderUtil.getInstance().addWOHistoryDiff(historyID, "RESOLUTION", resolution); // No I18N
                return addResolution;
            }
        } else {
            // A null or empty resolution writes nothing and returns null.
            logger.log(Level.WARNING, "Empty Resolution Cannot be added"); // No Infra
            ServiceDeskException wfe = new ServiceDeskException("Cannot add Empty or NULL Resolution");// No Infra // No I18N
            return null;
        }
    }

    public long getDueByTime(Long slaID, Long longCreatedTime, Long siteId) throws Exception {
        // Defaults to the resolution SLA type.
        return getDueByTime(slaID, longCreatedTime, siteId, "SLA");// No I18N
    }

    public long getDueByTime(Long slaID, Long longCreatedTime, Long siteId, String slaType) throws Exception {
        // A null SLA DataObject is passed through to the full overload.
        return getDueByTime(slaID, longCreatedTime, siteId, slaType, null);
    }
}
