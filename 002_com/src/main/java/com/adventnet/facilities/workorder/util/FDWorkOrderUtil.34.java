package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.action.FDOperHoursDefAction;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Hold and unhold handling for work orders, plus overloads that funnel into the full closeRequest.
 * While a request is on hold, its RequestOnHold rows record the time that is later added back to
 * its due times.
 */
public class FDWorkOrderUtil {

    private static FDDBUtilities dbUtils = null;
    private FDHdServiceDeskUtil sdUtil = null;
    
    // the following variable are used for logging purpose.
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Operating hours of the site from the latest requestHoldOperation call. They are static, so
     * every instance and call shares them; each call sets them before reading them.
     */
    private static Long startTimeHrs = new Long(0);
    private static Long startTimeMins = new Long(0);
    private static Long endTimeHrs = new Long(0);
    private static Long endTimeMins = new Long(0);
    private static boolean is24X7 = false;

    public boolean requestHoldOperation(Long workID, DataObject woDO, String operation, HttpServletRequest request, String stat) throws Exception {

        logger.log(Level.FINE, " Start of requestHoldOperation Status=" + stat);
        Long woID = null;

        boolean result = false;
        
        try {

            // "Status" means the status id is chosen from the operation: Open for unhold, Onhold
            // for anything else. Any other value is used as the status id itself and must parse as
            // a Long.
            if (stat != null && stat.equals("Status")) {
                if (operation != null && operation.equals("unhold")) {
                    stat = sdUtil.getStatusID("Open").toString();
                }else{
                    stat = sdUtil.getStatusID("Onhold").toString();
                }
            }

            if (!woDO.isEmpty() && woDO.containsTable("WorkOrder")) {
                Row woRow = null, wosRow = null;
                // With no workID, woDO is expected to hold a single work order and its states row.
                // Otherwise the rows are picked by id.
                if (workID == null) {
                    woRow = woDO.getRow("WorkOrder");

                    wosRow = woDO.getRow("WorkOrderStates");

                } else {
                    Criteria cr1 = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workID, 0);
                    Criteria cr2 = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workID, 0);
                    woRow = woDO.getRow("WorkOrder", cr1);
                    wosRow = woDO.getRow("WorkOrderStates", cr2);
                }
                
                boolean isOD = (Boolean)wosRow.get("ISOVERDUE");
                boolean isFrOD = (Boolean)wosRow.get("IS_FR_OVERDUE");
                long dueByT = (Long)woRow.get("DUEBYTIME");               
                Long siteId = (Long) woRow.get("SITEID");
                // A due-by time of zero or less counts as overdue. A hold started then is flagged
                // ISAFTEROVERDUE.
                if(dueByT <= 0){
                    isOD = true;
                }
                
                HashMap operHours = new HashMap();
                if(siteId != null && !"null".equals(siteId)){
                    operHours = FDOperHoursDefAction.getOperData(siteId);
                }else{
                    operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
                }

                // STARTTIME and ENDTIME are read as "HH:MM..." strings, and ENDTIME must be
                // present whenever STARTTIME is. With no hours defined, the site is treated as
                // open around the clock.
                if (operHours.get("STARTTIME") != null) {
                    String[] operStartTime = ((String) operHours.get("STARTTIME")).split(":");
                    startTimeHrs = new Long(operStartTime[0]);
                    startTimeMins = new Long(operStartTime[1]);
                    String[] operEndTime = ((String) operHours.get("ENDTIME")).split(":");
                    endTimeHrs = new Long(operEndTime[0]);
                    endTimeMins = new Long(operEndTime[1]);

                    String operStart = (String) operHours.get("STARTTIME");
                    String operEnd = (String) operHours.get("ENDTIME");

                    // Only exactly 00:00:00 to 23:59:00 counts as 24x7. Any other range makes the
                    // hold time get split per working day.
                    if (operStart.equals("00:00:00") && operEnd.equals("23:59:00")) {
                        is24X7 = true;
                    } else {
                        is24X7 = false;
                    }

                } else {
                    is24X7 = true;
                }

                // operation must be non-null here. A value other than hold or unhold changes
                // nothing except the request attribute.
                if (operation.equals("hold")) {
                    logger.log(Level.FINE, "requestHoldOperation >>>  operation hold  started ###");
                    result = true;

                    Row reqHoldRow = new Row("RequestOnHold");
                    reqHoldRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                    reqHoldRow.set("STARTTIME", new Long(System.currentTimeMillis()));
                    if (isOD) {
                        reqHoldRow.set("ISAFTEROVERDUE", true);
                    }
                    DataObject reqHoldDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    reqHoldDO.addRow(reqHoldRow);

                    // The new hold row has no ENDTIME yet. It and the status change go only into
                    // woDO and are not written here.
                    woDO.addRow(reqHoldRow);

                    wosRow.set("STATUSID", new Long(stat));

                    woDO.updateRow(wosRow);

                } else if (operation.equals("unhold")) {
                    woID = (Long) woRow.get("WORKORDERID");
                    Long slaID = (Long) woRow.get("SLAID");
                    logger.log(Level.FINE, "requestHoldOperation >>> UnHold operation starting #### for workorder:" + woID + " slaID:" + slaID);
                    result = true;

                    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("RequestOnHold"));
                    sq.addSelectColumn(Column.getColumn("RequestOnHold", "*"));
                    // Sorting by HOLDID descending makes getFirstRow return the latest hold for
                    // this work order.
                    SortColumn sc = new SortColumn(Column.getColumn("RequestOnHold", "HOLDID"), false);
                    sq.addSortColumn(sc);
                    sq.setCriteria(new Criteria(Column.getColumn("RequestOnHold", "WORKORDERID"), woID, 0));
                    DataObject reqHoldDO = DataAccessUtil.getInstance().get(sq);
                    Long holdID = null;
                    Boolean AfterOD = null;
                    if (reqHoldDO.containsTable("RequestOnHold")) {
                        Row reqHoldRow = reqHoldDO.getFirstRow("RequestOnHold");
                        AfterOD = (Boolean) reqHoldRow.get("ISAFTEROVERDUE");
                        long startTime = (Long) reqHoldRow.get("STARTTIME");

                        // Calendar day fields use the JVM default time zone, so "same day" means
                        // the same local date.
                        Calendar c1 = Calendar.getInstance(Locale.US);
                        c1.setTimeInMillis(startTime);
                        int year1 = c1.get(Calendar.YEAR);
                        int month1 = c1.get(Calendar.MONTH) + 1;
                        int day1 = c1.get(Calendar.DATE);

                        long endTime = System.currentTimeMillis();
                        // If the unhold happens outside operating hours, the end time is replaced
                        // through serviceDeskTime before it is split into days.
                        if(!(checkOperationalTime(endTime, siteId)))
                        {                            
                            endTime = serviceDeskTime("end", endTime, siteId);
                        }   

                        Calendar c2 = Calendar.getInstance(Locale.US);
                        c2.setTimeInMillis(endTime);
                        int year2 = c2.get(Calendar.YEAR);
                        int month2 = c2.get(Calendar.MONTH) + 1;
                        int day2 = c2.get(Calendar.DATE);                      
                        
                        
		    	if(is24X7)
                        {
                            reqHoldRow.set("ENDTIME",new Long(endTime));
                            reqHoldDO.updateRow(reqHoldRow);
                        }
                        else
                        {

                        // Same start and end date: the open hold row is simply closed at endTime.
                        if (year2 == year1 && month2 == month1 && day2 == day1) {
                            reqHoldRow.set("ENDTIME", new Long(endTime));
                            reqHoldDO.updateRow(reqHoldRow);
                        } else {
                            Calendar c = Calendar.getInstance(Locale.US);

                            // The hold spans several days. It is stored as one row per working
                            // day. For example, with hours 09:00-18:00, a hold from Monday 15:00
                            // to Wednesday 11:00 gives Mon 15:00-18:00, Tue 09:00-18:00 and Wed
                            // 09:00-11:00. That is 3h + 9h + 2h = 14h, provided Tuesday is a
                            // working day.
                            c.set(year1, month1 - 1, day1, endTimeHrs.intValue(), endTimeMins.intValue());
                            reqHoldRow.set("ENDTIME", new Long(c.getTimeInMillis()));
                            reqHoldDO.updateRow(reqHoldRow);

                            boolean isWorkingDay = false;
                            while (!(year2 == year1 && month2 == month1 && day2 == day1)) {
                                day1++;
                                // Every month has at least 28 days, so checkDay is consulted only
                                // from day 28 on. When it returns true, the date rolls to the 1st
                                // of the next month.
                                if (day1 >= 28) {
                                    boolean res = checkDay(day1, month1, year1);
                                    if (res) {
                                        day1 = 1;
                                        month1++;
                                        logger.log(Level.FINE, " -------> day " + day1 + " -------> next month " + month1);
                                    }
                                }
                                if (month1 > 12) {
                                    day1 = 1;
                                    month1 = 1;
                                    year1++;
                                    logger.log(Level.FINE, " -------> month " + month1 + " -------> next year " + year1);
                                }
                                logger.log(Level.FINE, " year " + year1 + "\n month " + month1 + "\n day " + day1 + "\n year " + year2 + "\n month " + month2 + "\n day " + day2);
                                isWorkingDay = FDWorkOrderUtil.getInstance().checkForWorkingDay(year1, month1, day1, siteId);
                                logger.log(Level.FINE, " isWorkingDay " + isWorkingDay);
                                // Skips non-working days but never steps past the unhold date.
                                while (!isWorkingDay && !(year2 == year1 && month2 == month1 && day2 == day1) && day2 >= day1) {
                                    day1++;
                                    if (day1 >= 28) {
                                        boolean res = checkDay(day1, month1, year1);
                                        if (res) {
                                            day1 = 1;
                                            month1++;
                                            logger.log(Level.FINE, " -------> day " + day1 + " -------> next month " + month1);
                                        }
                                    }
                                    if (month1 > 12) {
                                        day1 = 1;
                                        month1 = 1;
                                        year1++;
                                        logger.log(Level.FINE, " -------> month " + month1 + " -------> next year " + year1);
                                    }
                                    isWorkingDay = FDWorkOrderUtil.getInstance().checkForWorkingDay(year1, month1, day1, siteId);
                                    logger.log(Level.FINE, " isWorkingDay ::> year " + year1 + "\n month " + month1 + "\n day " + day1);
                                    logger.log(Level.FINE, " isWorkingDay " + isWorkingDay);
                                }

                                // An intermediate working day counts as a full operating day. The
                                // unhold date itself is handled after the loop.
                                if (isWorkingDay && !(year2 == year1 && month2 == month1 && day2 == day1)) {
                                    Row row = new Row("RequestOnHold");
                                    row.set("WORKORDERID", woRow.get("WORKORDERID"));
                                    Calendar newCS = Calendar.getInstance(Locale.US);
                                    newCS.set(year1, month1 - 1, day1, startTimeHrs.intValue(), startTimeMins.intValue());
                                    row.set("STARTTIME", new Long(newCS.getTimeInMillis()));
                                    Calendar newCE = Calendar.getInstance(Locale.US);
                                    newCE.set(year1, month1 - 1, day1, endTimeHrs.intValue(), endTimeMins.intValue());
                                    row.set("ENDTIME", new Long(newCE.getTimeInMillis()));
                                    reqHoldDO.addRow(row);
                                }
                            }

                            // the last day of the hold runs from the start of the operational hours until the end time
                            if (isWorkingDay) {
                                Row row = new Row("RequestOnHold");
                                row.set("WORKORDERID", woRow.get("WORKORDERID"));
                                Calendar newCS = Calendar.getInstance(Locale.US);
                                newCS.set(year1, month1 - 1, day1, startTimeHrs.intValue(), startTimeMins.intValue());
                                row.set("STARTTIME", new Long(newCS.getTimeInMillis()));
                                row.set("ENDTIME", endTime);
                                reqHoldDO.addRow(row);
                            }
                        }
                        }
                        
                        // Writes the closed first row and all per-day rows in one update.
                        FDResourcesUtil.getInstance().update(reqHoldDO);
                        
			
                        holdID = (Long) reqHoldRow.get("HOLDID");
                    }

                    // update due by time based on the hold total time 
                    if (AfterOD == null) {
                        
                        // The current due times are read from the database, not from woRow.
                        Long dueByTime_Old = (Long)FDDBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0), "DUEBYTIME");
                        Long resTime_Old = (Long)FDDBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0), "FR_DUETIME");
                        logger.log(Level.FINE, " dueByTime_Old " + dueByTime_Old);

                        // The WORKORDERID query is reused and narrowed by holdID to collect the
                        // hold rows whose durations are summed below.
                        Criteria criteria = sq.getCriteria();
                        if (holdID != null) {
                            criteria = criteria.and(new Criteria(Column.getColumn("RequestOnHold", "HOLDID"), holdID, 4));
                        }
                        sq.setCriteria(criteria);
                        DataObject holdDO = DataAccessUtil.getInstance().get(sq);
                        Long holdstart = (Long) dbUtils.getResultObject("RequestOnHold", new Criteria(Column.getColumn("RequestOnHold", "HOLDID"), holdID, 0), "STARTTIME");
                        
                        if (holdDO.containsTable("RequestOnHold")) {
                            long deltaH = 0;
                            Iterator it = holdDO.getRows("RequestOnHold");
                            while (it.hasNext()) {
                                Row r = (Row) it.next();
                                long holdEnd = (Long) r.get("ENDTIME");
                                long holdStart = (Long) r.get("STARTTIME");
                                // Each row needs both STARTTIME and ENDTIME set. A 14h total adds
                                // 50,400,000 ms.
                                deltaH = deltaH + (holdEnd - holdStart);
                                logger.log(Level.FINE, "holdStart:" + holdStart + " holdEnd :" + holdEnd + " deltaH :" + deltaH);
                            }
                            Long dueByTime = dueByTime_Old;
                            Long resTime = resTime_Old;

                            // Due times move only under an SLA. The response due time moves only
                            // when it is set and the first response is not already overdue.
                            if (deltaH > 0 && slaID != null) {
                                dueByTime = new Long(dueByTime_Old.longValue() + deltaH);
                                if(resTime > 0 && !isFrOD)
                                    resTime = new Long(resTime_Old.longValue() + deltaH);
                            }
                            logger.log(Level.FINE, "dueByTime_Old : " + dueByTime_Old + " deltaH: " + deltaH + "dueByTime after unhold: " + dueByTime);

			    // Checking whether overrideOH option has been enabled or not for SLA.
                            Boolean overRideOH = false;
                            DataObject slaDO = DataAccessUtil.getInstance().get("SLADefinition",new Criteria(Column.getColumn("SLADefinition","SLAID"),slaID,0));
                        
                            if(!slaDO.isEmpty() && slaDO.containsTable("SLADefinition")){
                                // With no SLADefinition row, overRideOH stays false.
                                overRideOH = (Boolean)slaDO.getValue("SLADefinition", "OVERRIDEOH",(Criteria)null);			
                                logger.log(Level.FINE,"OVERRIDE OPERATIONAL HOURS: "+overRideOH);
                            }
			    // If hours are not 24x7 and the SLA does not override them, getUpdatedTime
			    // recomputes the new times from the old and extended values. If the SLA does
			    // override and the due time has already passed, the due time is instead rebuilt
			    // from how long the latest hold lasted.
			    if((!is24X7 && !overRideOH))
			    {
				dueByTime = getUpdatedTime(dueByTime_Old,dueByTime,siteId);
				
				if(resTime > 0)
				    resTime = getUpdatedTime(resTime_Old,resTime,siteId);
				
			    } else if(!is24X7 && (dueByTime <= new Long(System.currentTimeMillis())) ){
                                
                                // get the holdTime and add with dueByTime
                                Long diffTime = System.currentTimeMillis() - holdstart;
                                dueByTime = dueByTime_Old + diffTime;
 
                                //changing dueByTime based on NewTime
                                Calendar cl = Calendar.getInstance(Locale.US);
                                cl.setTimeInMillis(dueByTime);
                                int dyear = cl.get(Calendar.YEAR);
                                int dmonth = cl.get(Calendar.MONTH)+1;
                                int dday = cl.get(Calendar.DATE);
                                boolean isDueWorkingDay = checkForWorkingDay(dyear, dmonth, dday, siteId);
                                while(!isDueWorkingDay){
                                    dday++;
                                    if(dday >= 28){
                                        boolean res = checkDay(dday, dmonth, dyear);
                                        if(res){
                                            dday = 1;
                                            dmonth++;
                                            logger.log(Level.FINE, " -------> day "+dday+" -------> next month "+dmonth);
                                        }
                                    }
                                    if(dmonth > 12){
                                        dday = 1;
                                        dmonth = 1;
                                        dyear++;
                                        logger.log(Level.FINE, " -------> month "+dmonth+" -------> next year "+dyear);
                                    }
                                    isDueWorkingDay = checkForWorkingDay(dyear, dmonth, dday, siteId);
                                    logger.log(Level.FINE, " isWorkingDay ::> year "+dyear+"\n month "+dmonth+"\n day "+dday);
                                    logger.log(Level.FINE, " isDueWorkingDay "+isDueWorkingDay);
                                }
                                // Only the date moves forward to the first working day. The time
                                // of day computed above is kept.
                                cl.set(dyear,dmonth-1,dday);
                                
                                // changing old dueByTime with New One
                                Date dt1 = cl.getTime();
                                dueByTime = dt1.getTime();
                            }
			    
                            logger.log(Level.FINE, "dueByTime after unhold & after workingHours check {0} ", dueByTime);

                            // Both due times are written even when unchanged.
                            woRow.set("DUEBYTIME", dueByTime);
			    woRow.set("FR_DUETIME",resTime);
                            woDO.updateRow(woRow);
                        }
                    }
                    // The status change is applied whether or not any hold row was found.
                    wosRow.set("STATUSID", new Long(stat));
                    woDO.updateRow(wosRow);
                }

                if (request != null) {
                    request.setAttribute("reqHold", operation);
                }
            }
        } catch (Exception e) {
            result = false;

            logger.log(Level.SEVERE, "  Exception while trying to hold/unhold request ", e);
            // Callers get the exception, not a false result.
            throw e;
        }

        logger.log(Level.FINE, " End of requestHoldOperation ");
        return result;
    }
    
    
    /**
     * Uses the current user and the request's scheme, with an empty close description.
     */
    public Boolean closeRequest(String requestID, HttpServletRequest request) throws Exception 
    {                      
        Long userID = HdServiceDeskUtil.getInstance().getUserId();   
        String protocol = request.getScheme();
        
        return closeRequest(requestID,userID,protocol,"");
    }
    
    public Boolean closeRequest(String requestID, Long loggedUserID, String protocol) throws Exception 
    {        
        return closeRequest(requestID,loggedUserID,protocol,"");        
    }
    
    public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, String closeDescription) throws Exception 
    {        
        // Unset close fields are passed as the literal string "null", not as null.
        return closeRequest(requestID,loggedUserID,protocol,closeDescription,"null","null","null");        
    }
    
    /**
     * Keys missing from closeParams give null for that field, unlike the "null" strings of the
     * overload above.
     */
    public Boolean closeRequest(String requestID, Long loggedUserID, String protocol, Hashtable closeParams) throws Exception 
    {  
        String closeDescription ="";
        String closeAccepted ="";
        String closeComment ="";
        String userClosed ="";
        
        closeDescription = (String)closeParams.get("CLOSEDESCRIPTION");
        closeAccepted = (String)closeParams.get("CLOSEACCEPTED");
        closeComment = (String)closeParams.get("CLOSECOMMENT");
        userClosed = (String)closeParams.get("ISCLOSEDBYUSER"); 
        
        return closeRequest(requestID,loggedUserID,protocol,closeDescription,closeAccepted,closeComment,userClosed);        
    }
}
