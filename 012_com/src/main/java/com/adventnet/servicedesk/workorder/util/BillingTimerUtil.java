package com.adventnet.servicedesk.workorder.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.utils.OperationalHourUtil;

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

import org.json.JSONArray;

/*
 * Splits the time spent on a request into operational, non-operational, weekend and holiday hours for billing.
 */
public class BillingTimerUtil {
	
	private static BillingTimerUtil billingtUtil=null;
	private static Logger logger = Logger.getLogger(BillingTimerUtil.class.getName());
	
	private BillingTimerUtil() {
		
	}
	/**
	 * Lazily created singleton. The method is synchronized so that concurrent first calls share
	 * one instance.
	 */
	public synchronized static BillingTimerUtil getInstance() {
		if (billingtUtil == null) {
			billingtUtil = new BillingTimerUtil();
		}
		return billingtUtil;
    }
	

	/**
	 * Returns the hours between the request time and the execution time split into operational, non-operational, weekend and holiday hours.
	 * @param reqId
	 * @param reqTime
	 * @param execTime
	 * @param reqChargeId
	 * @return Hours in milliseconds keyed by operHours, nonOperHours, weekendHours and holidayHours.
	 */
	public HashMap getHours(Long reqId, Long reqTime, Long execTime, Long reqChargeId) throws Exception{
		logger.log(Level.FINE, "Entering getHours in BillingTimerUtil......");
		
		Long siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(reqId);
		ArrayList holidays = getHolidays(siteId);//holidays of the site
		HashMap opHours = OperationalHourUtil.getOperData(siteId);
		// These flags default to true, so every category is counted unless an SLA attached to the
		// request turns one off.
		boolean overRideOH = true;	//flag for making OH calculation.
		boolean isOverRideHolidays = true;
		boolean isOverRideWeekends = true;
		Long slaID = null;
		if(MSPBillingUtil.getInstance().showDiffHoursSLABased()){
			slaID = getSLAForWorkorder(reqId);	//get SLA associated with given request
			if(slaID != null){
				HdServiceDeskUtil.getInstance().isServiceRequest(reqId);
				HashMap slaDetails = WorkOrderTimerUtil.getInstance().getSLADetails(slaID, siteId, "SLA", null, true);
				// The SLA details map must hold all three Boolean keys, because unboxing a missing
				// value throws.
				overRideOH = (Boolean)slaDetails.get("IS24HourSLA");//get if SLA is 24*7 or not
				isOverRideHolidays = (Boolean)slaDetails.get("ISHolidayEnableSLA");
				isOverRideWeekends = (Boolean)slaDetails.get("ISWeekendEnableSLA");
			}
		}
		GregorianCalendar requestTime;
		GregorianCalendar executedTime;
		TimeZone siteTimeZone = ServiceDeskUtil.getInstance().getTimeZone(siteId);
		if(siteTimeZone != null){
			requestTime = new GregorianCalendar(siteTimeZone,Locale.US);
			executedTime = new GregorianCalendar(siteTimeZone,Locale.US);
		}else{
            requestTime = new GregorianCalendar(Locale.US);
            executedTime = new GregorianCalendar(Locale.US);
		}
		// A null or -1 start time falls back to the last work log time only when the worklog auto
		// start/end setting is on.
		if((reqTime == null || new Long("-1").equals(reqTime)) && MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("WORKLOG", "AUTO_START_AND_END_TIME", true)){
			reqTime = getLastWorkLogTime(reqId, reqChargeId);//getting last work log time associated with that request+reqchargeId
		}
		
		
		// execTime must not be null, because comparing it with 0 unboxes it.
		if(execTime == 0 || new Long("-1").equals(execTime)){//if exec time is zero or -1, considering it as current time.
			execTime = new Date().getTime();
        }
		long opTime = 0;		//operational hours
		long nonOpTime = 0;	//non-operational hours
		long weekendTime = 0;
		long holidayTime = 0;
        // If no start time can be found, all four totals stay zero.
        if(reqTime != null && reqTime != -1){//if request Time is not available, all hours are returned as zero
            requestTime.setTimeInMillis(reqTime);
            // Setting seconds and milliseconds to zero
            requestTime.set(Calendar.SECOND,0);
            requestTime.set(Calendar.MILLISECOND,0);
            reqTime = requestTime.getTimeInMillis();
            // Each slice ends one minute before its boundary, so adding 61000 ms moves reqTime one
            // second past that boundary. For example, a slice closing at 23:59:00 makes the next
            // pass start at 00:00:01 of the following day. The same 61000 ms is added to the
            // totals. The final truncation to whole minutes drops the extra second.
            long time = 61000;
            // Each pass classifies reqTime and counts one slice. The slice runs from reqTime to
            // the end of its operational, non-operational or whole-day period, or to execTime if
            // that comes first.
            while(reqTime < execTime){  //if request time is less than exec time, that means we have to deal with hours between this time range.
                requestTime.setTimeInMillis(reqTime);
                executedTime.setTimeInMillis(execTime);
                DiffHours type = getHourType(requestTime, holidays,opHours);//this gives us the status of the day in which request raise time falls i.e., 
                //whether it comes under operational, non-operational, weekend or holiday.
                HashMap deltaTime = null;
                switch (type){	//based on the request raise day status we have to calculate hours between request raised time and work log done time
                    case OP:
                        deltaTime = getOperHours(requestTime, executedTime, opHours,reqId,siteId);	//if status is operational, we have extract the operational hours from that
                        opTime += ((Long)deltaTime.get("DELTIME_W_TIMER"))+time;						//day, i.e., remove non-operational hours
                        // nonOpHrs is null when the slice contains no break.
                        if(overRideOH && deltaTime.get("nonOpHrs")!= null){//if SLA is 24*7, the break time falling within the operational day
                        											//is counted as non-operational hours.
                            nonOpTime += (Long)deltaTime.get("nonOpHrs")+time;
                        }
                        break;
                    case NONOP:				//if status is non operational, we have extract the non-operational hours from that day, i.e., remove operational hours
                    	deltaTime = getNonOperHours(requestTime, executedTime, opHours,reqId);
                        // Non-operational slices are still walked when the SLA is not 24x7, but
                        // their time is not added.
                        if(overRideOH){		//non-operational hours are counted only if SLA is 24*7
                            nonOpTime += (Long)deltaTime.get("DELTIME_W_TIMER")+time;
                        }
                        break;
                    case WEEKEND:
                    	deltaTime = getDayHours(requestTime,executedTime,reqId);
                    	if(isOverRideWeekends){
                    		weekendTime += (Long)deltaTime.get("DELTIME_W_TIMER")+time;
                    	}
                    	break;
                    case HOLIDAY:
                    	deltaTime = getDayHours(requestTime,executedTime,reqId);
                    	if(isOverRideHolidays){
                    		holidayTime += (Long)deltaTime.get("DELTIME_W_TIMER")+time;
                    	}
                    	break;
                }
                // DELTIME is the full wall-clock span including on-hold time. This lets reqTime
                // advance over held periods, while the totals use DELTIME_W_TIMER, which excludes
                // them.
                reqTime += ((Long)deltaTime.get("DELTIME")+time);//increase request time by the calculated range and repeat the calculation until we reach the worklog done time.
            }
        }
		HashMap hours = new HashMap();
		// Each total is truncated to whole minutes. For example, 3,661,000 ms becomes 3,660,000 ms
		// (61 minutes).
		hours.put("operHours",((opTime/60000)*60000));		//long values in Milli Seconds
		hours.put("nonOperHours",((nonOpTime/60000)*60000));
		hours.put("weekendHours",((weekendTime/60000)*60000));
		hours.put("holidayHours",((holidayTime/60000)*60000));
		return hours;
	}
	
    /* This method will return the site specific list of holidays in the form of ArrayList 
	 * @siteId: Site ID of the Vendor
	 * */
	private ArrayList getHolidays(Long siteId) throws Exception{
		DataObject holidayDO = ServiceDeskUtil.getInstance().getHolidayDO(siteId);
        ArrayList holidays = new ArrayList();		
        Iterator holidayRows = holidayDO.getRows("HolidayDefinition");
        while(holidayRows.hasNext())
        {
                Row holidayRow = (Row)holidayRows.next();
                Date hol = (Date)holidayRow.get("HOLIDAYDATE");
                // These strings must match the yyyy-MM-dd key built in getHourType, or holidays
                // are never detected.
                holidays.add(hol.toString());		//holidays are stored in ArrayList in the form of yyyy-MM-dd
        }
        return holidays;
	}
	/**
	 * @param woId
	 * @return the SLA associated with the request with the given id
	 */
	public Long getSLAForWorkorder(Long woId) throws Exception{
		Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);
		return (Long) DBUtilities.getInstance().getResultObject("WorkOrder", criteria, "SLAID");
	}
	/**
	 * Returns the creation time of the request.
	 */
	private Long getRequestCreationTime(Long workOrderId) throws Exception
    {
        Column col = Column.getColumn("WorkOrder", "WORKORDERID");
        Criteria crt = new Criteria(col, workOrderId, QueryConstants.EQUAL);
        DataObject DO = ResourcesUtil.getInstance().get("WorkOrder", crt);
        Row row1 = DO.getFirstRow("WorkOrder");
        return (Long)row1.get("CREATEDTIME");
    }
	/**
	 * @param workOrderId
	 * @return Returns the last work log time to start with for billing timer calculation, 
	 * 			or the request creation time if no work log is found. 
	 */
	public Long getLastWorkLogTime(Long workOrderId, Long requestChargeId) throws Exception{
		SelectQueryImpl query = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
		Join join=new Join("WorkOrderToCharge", "ChargesTable",new String[]{"CHARGEID"},new String[]{"CHARGEID"}, Join.INNER_JOIN);
		query.addJoin(join);
		Column  col1 = Column.getColumn("WorkOrderToCharge","WORKORDERID");
		Criteria crt = new Criteria(col1, workOrderId, QueryConstants.EQUAL);
		// A null or -1 charge id means all charges of the request are considered.
		if(requestChargeId != null && -1L != requestChargeId){
			crt = crt.and(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), requestChargeId,QueryConstants.LESS_THAN));
		}
		query.setCriteria(crt);
		Column col =  Column.getColumn("ChargesTable", "TS_ENDTIME","TS_ENDTIME").maximum(); 
		query.addSelectColumn(col);
		query.addGroupByColumn(Column.getColumn("WorkOrderToCharge","WORKORDERID"));
		Vector resultAsVector  = DBUtilities.getInstance().getResultAsVector(RelationalAPI.getInstance().getSelectSQL(query));
		Long lastWorkLogTime = resultAsVector.isEmpty() ? getRequestCreationTime(workOrderId) : (Long)resultAsVector.get(0) ;
		Long siteId = MSPDeskUtil.getInstance().getSiteForWorkOrder(workOrderId);
		TimeZone siteTimeZone = ServiceDeskUtil.getInstance().getTimeZone(siteId);
		GregorianCalendar lastWorkLogTimeCal;
        if(siteTimeZone != null){
        	lastWorkLogTimeCal = new GregorianCalendar(siteTimeZone,Locale.US);
		}else{
        	lastWorkLogTimeCal = new GregorianCalendar(Locale.US);
		}
        // The result is truncated to the minute, the same way getHours truncates reqTime.
        lastWorkLogTimeCal.setTimeInMillis(lastWorkLogTime);
        lastWorkLogTimeCal.set(Calendar.SECOND,0);
        lastWorkLogTimeCal.set(Calendar.MILLISECOND,0);
        lastWorkLogTime = lastWorkLogTimeCal.getTimeInMillis();
		return lastWorkLogTime;
	}
	/**
	 * ISWORKING must be present in dayMap. When EXCLUDE_WEEKS is set, it is a JSON array that can
	 * mark a working weekday as non-working for the given week.
	 */
	private Boolean isWorkingDay(GregorianCalendar hour, HashMap dayMap) throws Exception{
		if((Boolean)dayMap.get("ISWORKING")){
			String workingWeeks = (String)dayMap.get("EXCLUDE_WEEKS");
			if (workingWeeks != null && !OperationalHourUtil.getInstance().isWorkingWeek(new JSONArray(workingWeeks), hour)) {
				return false;
			}
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * A non-working day is checked first, so a holiday falling on a non-working day is reported as
	 * WEEKEND. Hours that run from 00:00:00 to 23:59:00 mean the whole day is OP.
	 */
	private DiffHours getHourType(GregorianCalendar hour, ArrayList holidays, HashMap operHours) throws Exception{
        
		int day = hour.get(Calendar.DAY_OF_WEEK);//get the day of the week.
		String dayString = getDay(day);//return the String name of the weekday.
		HashMap dayMap = (HashMap) operHours.get(dayString);
		if (!isWorkingDay(hour,dayMap)) {//if its non-working day
			return DiffHours.WEEKEND;
		}
        Integer year = hour.get(Calendar.YEAR);
        Integer month = hour.get(Calendar.MONTH) + 1;
        Integer date = hour.get(Calendar.DAY_OF_MONTH);
        // Month and day are zero-padded so the key matches the holiday strings. Month 3 and day 5
        // become "03" and "05".
        String strMon = checkForSize(month.toString());
        String strDat = checkForSize(date.toString());
        String strDate = year+"-"+strMon+"-"+strDat;
        if(holidays.contains(strDate)){
            return DiffHours.HOLIDAY;
        }
        String operStart = (String) ((HashMap)dayMap.get("HOURS_OF_OPERATION")).get("STARTTIME");
        String operEnd = (String) ((HashMap)dayMap.get("HOURS_OF_OPERATION")).get("ENDTIME");
        if(operStart.equals("00:00:00") && operEnd.equals("23:59:00")){
            return DiffHours.OP;
        }
        String[] operStartTime = operStart.split(":");
        Long startTimeHrs = new Long(operStartTime[0]);
        Long startTimeMins = new Long(operStartTime[1]);
        String[] operEndTime = operEnd.split(":");
        Long endTimeHrs = new Long(operEndTime[0]);
        Long endTimeMins = new Long(operEndTime[1]);
        long givenTime = hour.getTimeInMillis();
        hour.set(Calendar.HOUR_OF_DAY, startTimeHrs.intValue());
        hour.set(Calendar.MINUTE, startTimeMins.intValue());
        hour.set(Calendar.SECOND, 0);
        long dayStartTime = hour.getTimeInMillis();
        hour.set(Calendar.HOUR_OF_DAY, endTimeHrs.intValue());
        hour.set(Calendar.MINUTE, endTimeMins.intValue());
        hour.set(Calendar.SECOND, 0);
        long dayClosureTime = hour.getTimeInMillis();
        // The calendar is restored because the caller keeps using it for the slice calculation.
        hour.setTimeInMillis(givenTime);
        // Both ends are inclusive. With hours of 09:00 to 18:00, both 09:00 and 18:00 count as OP.
        if(dayStartTime <= givenTime && givenTime <= dayClosureTime){
        		return DiffHours.OP;	//operational hours
        	}
        else{
        		return DiffHours.NONOP;	//non operational hours
        	}
    }
    /**
     * Method returns a HashMap which contains operational hours falling between request Time and execution Time without the hours of work on hold
     * with key value as "DELTIME_W_TIMER", and the break hours with key value as "nonOpHrs"
     * 
     */
	private HashMap getOperHours(GregorianCalendar reqTime, GregorianCalendar execTime,HashMap opHours,Long reqId,Long siteId) throws Exception{
		int day = reqTime.get(Calendar.DAY_OF_WEEK);
		String dayString = getDay(day);		//String value of the day of week
		HashMap dayMap = (HashMap) opHours.get(dayString);
		 String[] operEndTime = ((String) ((HashMap)dayMap.get("HOURS_OF_OPERATION")).get("ENDTIME")).split(":");
		 int endTimeHrs = new Integer(operEndTime[0]);
        int endTimeMins = new Integer(operEndTime[1]);
        long oldTime = reqTime.getTimeInMillis();	//request current time in long. Being used for FUTURE REFERENCE.
        reqTime.set(Calendar.HOUR_OF_DAY, endTimeHrs);	//setting the request time DATE with the closure of that day.
        reqTime.set(Calendar.MINUTE, endTimeMins);
        reqTime.set(Calendar.SECOND, 0);
        long dayClosureTime = reqTime.getTimeInMillis();//getting the time in long.
        long endTime = execTime.getTimeInMillis();	
        boolean dayClosureTimeModified = false;
        if(endTime < dayClosureTime){	// This is because, worklog was done in less than that day closure time.Safe side we make this operation
            dayClosureTime = endTime;
            dayClosureTimeModified = true;
        }
        reqTime.setTimeInMillis(dayClosureTime);	//moving the calendar to the day closure time
        // One minute is dropped when the slice was cut at execTime, or when the day does not end
        // at 23:59.
        if(dayClosureTimeModified || !("23:59:00").equals((String)(((HashMap)dayMap.get("HOURS_OF_OPERATION")).get("ENDTIME")))){
        	dayClosureTime -= 60000;	// reducing one minute so that for 6:01-9:00 will not become 2 hours and 60000ms come 24 hrs routinely
        }
        HashMap deltaTime = getDeltaTime(oldTime, dayClosureTime,reqId);//will return all the hours falling between these two day hours by default segregating non-operational hours on hold.
        Long ophrsWithoutBreaks = (Long) deltaTime.get("DELTIME");//hours between these two time ranges with operational hours(without breaks as break Logic given below)
        Long ophrsWithBreaks = WorkOrderTimerUtil.getInstance().getOperationalHours(oldTime, dayClosureTime, siteId, null, false,false,false);//only operational hours between them and subtracting breaktime.
        Long nonOphrs = null;			//(With BreakTime) //if its equal then explicitly there are no breaks
        // The plain span and the operational hours reported by WorkOrderTimerUtil differ only when
        // a break falls inside the slice. In that case the difference is the break time.
        if(!ophrsWithoutBreaks.equals(ophrsWithBreaks) ){
            nonOphrs = ophrsWithoutBreaks-ophrsWithBreaks;	//non-operational hours for that day.
            String[] breakStart = ((String)((HashMap)dayMap.get("HOURS_OF_OPERATION")).get("BREAK_STARTTIME")).split(":");
            String[] breakEnd = ((String)((HashMap)dayMap.get("HOURS_OF_OPERATION")).get("BREAK_ENDTIME")).split(":");
            int breakStartHrs = new Integer(breakStart[0]);
            int breakStartMins = new Integer(breakStart[1]);
            reqTime.set(Calendar.HOUR_OF_DAY, breakStartHrs);
            reqTime.set(Calendar.MINUTE, breakStartMins);
            reqTime.set(Calendar.SECOND, 0);
            Long breakStartInMS = reqTime.getTimeInMillis();
            int breakEndHrs = new Integer(breakEnd[0]);
            int breakEndMins = new Integer(breakEnd[1]);
            reqTime.set(Calendar.HOUR_OF_DAY, breakEndHrs);
            reqTime.set(Calendar.MINUTE, breakEndMins);
            reqTime.set(Calendar.SECOND, 0);
            // The break end is pulled back one minute, matching the convention that a slice ends
            // one minute before its boundary.
            Long breakEndInMS = reqTime.getTimeInMillis()-60000;
            // The break window is clipped to the slice. The one-minute correction is applied to
            // whichever side holds the boundary.
            if(breakStartInMS < oldTime){
            	breakStartInMS = oldTime;
            }
            if(breakEndInMS > dayClosureTime){
            	breakEndInMS = dayClosureTime;
            	ophrsWithBreaks -= 60000;
            }
            else{
            	nonOphrs -= 60000;
            }
            Long breakOnholdTime = getHoursWTimer(breakStartInMS,breakEndInMS, reqId);
            
        	// On-hold time inside the break is removed from the break hours. The rest of the
        	// slice's on-hold time is removed from the operational hours.
        	Long opHrsOnholdTime = (Long)deltaTime.get("W_TIMER");
        	nonOphrs -= breakOnholdTime;
        	ophrsWithBreaks -= opHrsOnholdTime-breakOnholdTime;
        	deltaTime.put("DELTIME_W_TIMER", ophrsWithBreaks);
        }
        deltaTime.put("nonOpHrs", nonOphrs);
        return deltaTime;
	}
	/**
	 * @param reqTime
	 * @param execTime
	 * @return Non operational hours that are through out the day.
	 *           The day status is already known, here we do just the calculation.
	 */
	private HashMap getNonOperHours(GregorianCalendar reqTime, GregorianCalendar execTime,HashMap opHours,Long reqId) throws Exception{
		int day = reqTime.get(Calendar.DAY_OF_WEEK);
		String dayString = getDay(day);		//String value of the day of week
		HashMap dayMap = (HashMap) opHours.get(dayString);    
		String[] operStartTime = ((String)((HashMap)dayMap.get("HOURS_OF_OPERATION")).get("STARTTIME")).split(":");
		int startTimeHrs = new Integer(operStartTime[0]);
        int startTimeMins = new Integer(operStartTime[1]);
        long oldTime = reqTime.getTimeInMillis();
        reqTime.set(Calendar.HOUR_OF_DAY, startTimeHrs);//setting the time of day as starting hour of operational day.
        reqTime.set(Calendar.MINUTE, startTimeMins);
        reqTime.set(Calendar.SECOND, 0);
        long dayStartTime = reqTime.getTimeInMillis()-60000;
        if(oldTime > dayStartTime){
            reqTime.set(Calendar.HOUR_OF_DAY, 23);
            reqTime.set(Calendar.MINUTE, 59);
            dayStartTime = reqTime.getTimeInMillis();
        }
        long endTime = execTime.getTimeInMillis()-60000;	// reducing one minute so that for 6:01-9:00 will not become 2 hours and 60000ms come 24 hrs routinely
        if(endTime < dayStartTime){// This is because, worklog was done in less than that day starttime.Safe side we make this operation
            dayStartTime = endTime;
        }
        return getDeltaTime(oldTime, dayStartTime, reqId);
	}
	/**
	 * A whole non-working or holiday day runs to 23:59, or to one minute before execTime if that
	 * is earlier.
	 */
	private HashMap getDayHours(GregorianCalendar reqTime, GregorianCalendar execTime, Long reqId) throws Exception{
		long oldTime = reqTime.getTimeInMillis();
        reqTime.set(Calendar.HOUR_OF_DAY, 23);
        reqTime.set(Calendar.MINUTE, 59);
        reqTime.set(Calendar.SECOND, 0);
        long dayClose = reqTime.getTimeInMillis();
        long endTime = execTime.getTimeInMillis()-60000;	// reducing one minute so that for 6:01-9:00 will not become 2 hours and 60000ms come 24 hrs routinely
        if(endTime < dayClose){// This is because, worklog was done in less than that day closure time.Safe side we make this operation
            dayClose = endTime;
        }
        return getDeltaTime(oldTime,dayClose, reqId);
	}
	/**
	 * DELTIME is the wall-clock span and W_TIMER is the on-hold time inside it. DELTIME_W_TIMER is
	 * their difference.
	 */
	private HashMap getDeltaTime(long startTime,long endTime, Long reqId) throws Exception{
		long wTimer = getHoursWTimer(startTime,endTime, reqId);
		HashMap deltaTime = new HashMap();
		deltaTime.put("DELTIME",endTime - startTime);
		deltaTime.put("DELTIME_W_TIMER",endTime - startTime - wTimer);
		deltaTime.put("W_TIMER",wTimer);
		return deltaTime;
	}
	/**
	 * The value is padded to two digits. An empty string becomes "00", and values of two or more
	 * characters are unchanged.
	 */
	private String checkForSize(String value){
        switch(value.length()){
                case 0: value = "00";
                break;
                case 1: value = "0"+value;
        }
        return value;
    }
	/**
     * 
     * @param fromTime
     * @param toTime
     * @return will return the timer hours between the duration which is represented in the form of long
     * @throws Exception
     */
    private Long getHoursWTimer(long fromTime, long toTime, Long workOrderId)throws Exception
    {
        Column col = Column.getColumn("RequestOnHold", "WORKORDERID");
        
        Column col1 = Column.getColumn("RequestOnHold", "STARTTIME");
        Column col2 = Column.getColumn("RequestOnHold", "ENDTIME");
        Criteria crt = new Criteria(col,workOrderId,QueryConstants.EQUAL);
        Criteria cr = new Criteria(col1,fromTime,QueryConstants.GREATER_EQUAL);
        cr = cr.and(new Criteria(col1,toTime,QueryConstants.LESS_EQUAL));
        Criteria crr = new Criteria(col2,fromTime,QueryConstants.GREATER_EQUAL);
        crr = crr.and(new Criteria(col2,toTime,QueryConstants.LESS_EQUAL));
        Criteria cr2 = new Criteria(col1,fromTime,QueryConstants.LESS_EQUAL);
        cr2 = cr2.and(new Criteria(col2,toTime, QueryConstants.GREATER_EQUAL));
        Criteria cr3 = new Criteria(col1,fromTime,QueryConstants.LESS_EQUAL);
        cr3 = cr3.and(new Criteria(col2,0, QueryConstants.EQUAL));
        crt = crt.and(cr.or(crr).or(cr2).or(cr3));
        DataObject DO = ResourcesUtil.getInstance().get("RequestOnHold", crt);
        Iterator rows = DO.getRows("RequestOnHold");
        Row row;
        Long startTime;
        Long endTime=-1L;
        Long time = new Long(0);
        boolean reachesToTime = false;
        // An ENDTIME of 0 is a hold that is still open, treated as ending at toTime. Each record
        // is clipped to fromTime..toTime, and only positive overlaps are summed.
        while(rows.hasNext()){
            row = (Row)rows.next();
            startTime = (Long)row.get("STARTTIME");
            endTime =(Long)row.get("ENDTIME");
            if(endTime == 0){
            	endTime = toTime;
            }
            if(startTime >= fromTime && startTime <= toTime && endTime >= toTime){
                endTime = toTime;
            }else if(startTime <= fromTime && endTime >= fromTime && endTime <= toTime){
                startTime = fromTime;
            }else if(startTime <= fromTime && endTime >= toTime){
                startTime = fromTime;
                endTime = toTime;
            }
            if(endTime == toTime){
                reachesToTime = true;
            }
            if(endTime > startTime){
                time = time+(endTime - startTime);
            }
        }
        // When any row's clipped end is toTime, one minute is added back to offset the minute
        // trimmed from slice ends. With no rows nothing is added.
        if(reachesToTime){
        	time = time+60000;
        }
        return time;
    }
	/**
	 * This expects Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday). Any other value gives
	 * "", which finds no entry in the operational-hours map.
	 */
	private String getDay(int day){
			String dayString = "";
			switch(day){
	    	case 1: dayString="SUNDAY";
	    	break;
	    	case 2: dayString="MONDAY";
	   		break;
	    	case 3: dayString="TUESDAY";
	   		break;
	    	case 4: dayString="WEDNESDAY";
	   		break;
	    	case 5: dayString="THURSDAY";
	   		break;
	    	case 6: dayString="FRIDAY";
	   		break;
	    	case 7: dayString="SATURDAY";
	   		break;
	    }
		return dayString;
	}
	private enum DiffHours{
		OP,NONOP,WEEKEND,HOLIDAY
	}
}
