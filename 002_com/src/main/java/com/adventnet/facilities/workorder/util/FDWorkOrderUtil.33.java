package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.setup.action.FDOperHoursDefAction;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

public class FDWorkOrderUtil
{
	private FDHdServiceDeskUtil sdUtil = null;
	private FDResourcesUtil rUtil = null;
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FDWorkOrderUtil.class.getName());
	/**
	 * These four values are static, so every instance and call shares them. Each call to
	 * getWorkingTimeDifference overwrites them, and they keep the last values read (or 0) when a
	 * site has no STARTTIME.
	 */
	private static Long startTimeHrs = new Long(0);
	private static Long startTimeMins = new Long(0);
	private static Long endTimeHrs = new Long(0);
	private static Long endTimeMins = new Long(0);

	
	/**
	* Returns timeSpentonReq in milli seconds
	*/
	public long getTimeSpentOnReq (long createdTime, long completedTime, Long woID, Long siteId) throws Exception        
	{
		logger.log(Level.FINE,"in getTimeSpentOnReq >>> completedTime : "+completedTime+" createdTime : "+createdTime);
		long timeSpent=0;
		long diff=0;
		Long slaId = null;
		DataObject woDO = null;
		
		try {
			SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("WorkOrder"));
			sqi.setCriteria( new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0) );
			sqi.addSelectColumn(Column.getColumn("WorkOrder", "*"));
			// If this lookup fails, slaId stays null and the time is still computed without it.
			woDO = rUtil.getPersistenceRemote().get(sqi);
			if(woDO!=null) {
				Row row = woDO.getFirstRow("WorkOrder");
				slaId = (Long)row.get("SLAID");
			}
		} catch(Exception e) {
			logger.log(Level.FINE,"Unable to get WO info for ID "+woID, e);
		}
		
		diff = getWorkingTimeDifference (createdTime, completedTime, siteId,slaId);
				
		if(diff<0)
		{
			
			timeSpent=0;
			logger.log(Level.FINE," completedTime time is less than createdTime. Hence timeSpent : {0} ",timeSpent);
		
		}
		else
		{
			long cum = 0;
			DataObject reqHoldDO = rUtil.getPersistenceRemote().get("RequestOnHold", 
										new Criteria ( Column.getColumn("RequestOnHold", "WORKORDERID"), woID, 0));
			// No hold rows means nothing is subtracted.
			if (reqHoldDO.containsTable("RequestOnHold")) {
				Iterator it = reqHoldDO.getRows("RequestOnHold");
				while(it.hasNext()) {
					Row row = (Row)it.next();
					long start = (Long)row.get("STARTTIME");
					long end = (Long)row.get("ENDTIME");
					// Rows whose end is not after their start add nothing.
					if(end > start)
						cum += (end-start);
				}
		}
			logger.log(Level.FINE," diff : "+diff+" cum : {0} ", cum);
			// Hold time is a plain wall-clock span, subtracted from working time. The result is
			// clamped at 0.
			timeSpent = diff - cum;
			if(timeSpent < 0){
				timeSpent = 0;
				logger.log(Level.FINE," timeSpent modified : "+timeSpent);
			}
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeSpent);
		cal.clear(Calendar.MILLISECOND);
		timeSpent = cal.getTimeInMillis();
		// drop the milliseconds of timeSpent
		logger.log(Level.FINE," timeSpent : {0} ",timeSpent);            
		
		return timeSpent;
	}
	
	/**
	* Returns the working time between createdTime and completedTime in milli seconds
	*/
	public long getWorkingTimeDifference (long createdTime, long completedTime, Long siteId, Long slaId) throws Exception        
	{	
		logger.log(Level.FINE,"in getWorkingTimeDifference >>> completedTime : "+completedTime+" createdTime : "+createdTime+" site : "+siteId);		
		
		long diff=0;
		
		HashMap operHours = new HashMap();
		if(siteId != null && !"null".equals(siteId)){
			operHours = FDOperHoursDefAction.getOperData(siteId);
		}else{
			operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
		}
		boolean is24X7 = is24X7WorkHour(slaId, operHours);
		
		if(operHours.get("STARTTIME") != null){
			// STARTTIME and ENDTIME must be "HH:mm" strings. Without a colon, index 1 throws.
			String operStartTime[] = ((String)operHours.get("STARTTIME")).split(":");
			startTimeHrs = new Long(operStartTime[0]);
			startTimeMins = new Long(operStartTime[1]);
			
			String operEndTime[] = ((String)operHours.get("ENDTIME")).split(":");
			endTimeHrs = new Long(operEndTime[0]);
			endTimeMins = new Long(operEndTime[1]);
		}
		logger.log(Level.FINE," TTTTT start and end time "+startTimeHrs+" - "+startTimeMins);
		logger.log(Level.FINE," TTTTT start and end time "+endTimeHrs+" - "+endTimeMins);
		
		// When completedTime is not after createdTime, diff stays 0.
		if(completedTime > createdTime)
		{
			// Round-the-clock schedules use the plain wall-clock difference.
			if (is24X7) {
				diff = completedTime - createdTime;
				logger.log(Level.FINE," -------> diff ::> ::> ::> 24 X 7 -----> "+diff);
			}else {
			Calendar c1 = Calendar.getInstance(Locale.US);
			c1.setTimeInMillis(createdTime);
		
			int year1 = c1.get(Calendar.YEAR);
			int month1 = c1.get(Calendar.MONTH) + 1;
			int day1 = c1.get(Calendar.DAY_OF_MONTH);
		
			java.util.Calendar c2 = java.util.Calendar.getInstance(Locale.US);
			c2.setTimeInMillis(completedTime);
		
			int year2 = 0;
			int month2 = 0;
			int day2 = 0;

			year2 = c2.get(Calendar.YEAR);
			month2 = c2.get(Calendar.MONTH) + 1;
			day2 = c2.get(Calendar.DAY_OF_MONTH);
				
			if(day1!=day2 || month1!=month2||year1!=year2){
				// Opening hours per day in minutes, turned into milliseconds below: 09:00 to 18:00
				// gives 1080 - 540 = 540 minutes, i.e. 32,400,000 ms.
				int operTime = (endTimeHrs.intValue()*60 + endTimeMins.intValue() - (startTimeHrs.intValue()*60 + startTimeMins.intValue()));
				long operTimeL = (operTime*60*1000L);
				logger.log(Level.FINE," -------> operTimeL "+operTimeL);
				boolean isWorkingDay = checkForWorkingDay(year1,month1,day1,siteId);
				if(isWorkingDay){
					// creating day closing time with respect to siteId
					String dayEnd = year1+"-"+checkForSize((new Integer(month1)).toString())+"-"+checkForSize((new Integer(day1)).toString())+" "+checkForSize(endTimeHrs.toString())+":"+checkForSize(endTimeMins.toString())+":00";
					// Closing time of the creation day. The first day contributes from creation
					// (moved into opening hours if outside them) up to this closing time.
					long dayClosureTime = FDDateTime.dateInLong(dayEnd, "yyyy-MM-dd HH:mm:ss");
					logger.log(Level.FINE," -------> dayClosureTime "+dayClosureTime+" -------> createdTime "+createdTime);
					if(!checkOperationalTime(createdTime,siteId)){
						createdTime = serviceDeskTime("start", createdTime, siteId);
						logger.log(Level.FINE," createdTime modified ---> : "+createdTime);
						// The adjusted time may fall on another date, so the date fields are read
						// again before the day walk.
						c1.setTimeInMillis(createdTime);
						year1 = c1.get(Calendar.YEAR);
						month1 = c1.get(Calendar.MONTH) + 1;
						day1 = c1.get(Calendar.DAY_OF_MONTH);
					}
					diff = dayClosureTime - createdTime;
					logger.log(Level.FINE," -------> diff "+diff);
				}
				// Walks one calendar day at a time from the creation date to the completion date.
				// Every working day strictly between them adds a full operTimeL. The completion
				// day itself is counted separately after the loop.
				while(year2!=year1 || month2!=month1||day2!=day1)
				{
					day1++;
					// No month has fewer than 28 days, so a month rollover can only happen from
					// here on.
					if(day1>=28)
						if(checkDay(day1,month1,year1)) {
							day1 = 1; // reset for next month
							month1++;
							logger.log(Level.FINE," -------> day "+day1+" -------> next month "+month1);
						}
					if(month1>12){
						day1 = 1;  // reset for next year
						month1 = 1; // reset for next year
						year1++;
						logger.log(Level.FINE," -------> month "+month1+" -------> next year "+year1);
					}
					isWorkingDay = checkForWorkingDay(year1,month1,day1,siteId);
					logger.log(Level.FINE," year :: "+year1+" || month :: "+month1+" || day :: "+day1+" || isWorkingDay :: "+isWorkingDay);
					// Skips non-working days, but stops on the completion date so the outer loop
					// can end.
					while(!isWorkingDay)
					{
						logger.log(Level.FINE, "\n year :: "+year1+" || month :: "+month1+" || day :: "+day1+ "\n year :: "+year2+" || month :: "+month2+" || day :: "+day2);
						if(year2 == year1 && month2 == month1 && day2 == day1)
							break;
						day1++;
						if(day1>=28)
							if(checkDay(day1,month1,year1)) {
								day1 = 1; // reset for next month
								month1++;
								logger.log(Level.FINE," -------> day "+day1+" -------> next month "+month1);
							}
						if(month1>12){
							day1 = 1;  // reset for next year
							month1 = 1; // reset for next year
							year1++;
							logger.log(Level.FINE," -------> month "+month1+" -------> next year "+year1);
						}
						isWorkingDay = checkForWorkingDay(year1,month1,day1,siteId);
						logger.log(Level.FINE," year :: "+year1+" || month :: "+month1+" || day :: "+day1+" || isWorkingDay :: "+isWorkingDay);
					}
					// The completion day gets only a partial share, added after the loop, not a
					// full day.
					if(year2!=year1 || month2!=month1||day2!=day1){
					diff = diff + operTimeL;
					}
					logger.log(Level.FINE," -------> diff ::> ::> ::> other day closure -----> "+diff);
				}
				// Last day: time from that day's opening hour up to completion, with completion
				// moved into opening hours first.
				isWorkingDay = checkForWorkingDay(year2,month2,day2,siteId);
				if(isWorkingDay){
					logger.log(Level.FINE," -------> completedTime "+completedTime);
					if(!checkOperationalTime(completedTime,siteId)){
						completedTime = serviceDeskTime("end", completedTime, siteId);
						logger.log(Level.FINE," completedTime modified ---> : "+completedTime);
					}
					logger.log(Level.FINE," -------> 111 "+diff);
					c2.setTimeInMillis(completedTime);
					year2 = c2.get(Calendar.YEAR);
					month2 = c2.get(Calendar.MONTH) + 1;
					day2 = c2.get(Calendar.DAY_OF_MONTH);

					// creating day starttime with respect to siteId
					String dayStart = year2+"-"+checkForSize((new Integer(month2)).toString())+"-"+checkForSize((new Integer(day2)).toString())+" "+checkForSize(startTimeHrs.toString())+":"+checkForSize(startTimeMins.toString())+":00";
					dayStart = year2+"-"+month2+"-"+day2+" "+startTimeHrs+":"+startTimeMins+":00";
					long dayStartTime = FDDateTime.dateInLong(dayStart, "yyyy-MM-dd HH:mm:ss");
					logger.log(Level.FINE," -------> dayStartTime "+dayStartTime);
					diff = diff + completedTime - dayStartTime;
					logger.log(Level.FINE," -------> "+(completedTime - dayStartTime)+" -------> 222 "+diff);
				}				
				logger.log(Level.FINE," -------> "+diff);
			}else{
				logger.log(Level.FINE," completedTime  ---> : "+completedTime);
				logger.log(Level.FINE," createdTime  ---> : "+createdTime);
				if(!checkOperationalTime(completedTime,siteId)){
					completedTime = serviceDeskTime("end", completedTime, siteId);
					logger.log(Level.FINE," completedTime modified ---> : "+completedTime);
				}
				if(!checkOperationalTime(createdTime,siteId)){
					createdTime = serviceDeskTime("start", createdTime, siteId);
					logger.log(Level.FINE," createdTime modified ---> : "+createdTime);
				}
				
				logger.log(Level.FINE,"CHANGED completedTime  ---> : "+completedTime);
				logger.log(Level.FINE,"CHANGED createdTime  ---> : "+createdTime);
				diff = completedTime - createdTime;
				logger.log(Level.FINE," -------> diff ::> ::> ::> same day closure -----> "+diff);
			}
		}
		
		 
		
		// check if completedTime time is less than createdTime. If TRUE, then return diff as 0
		if(diff<0){
			diff=0;
			logger.log(Level.FINE," completedTime time is less than createdTime. Hence timeSpent : {0} ",diff);
		}
		}
		// Drops the milliseconds. For example, 5,432,123 ms becomes 5,432,000 ms.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(diff);
		cal.clear(Calendar.MILLISECOND);
		diff = cal.getTimeInMillis();
		// drop the milliseconds of diff
		logger.log(Level.FINE," timeSpent : {0} ",diff);
		return diff;
	}
	
	
	/**
	 * The request parameter is not used. The current user's id is passed on instead.
	 */
	public void updateStatus4ThdReqs(Long woID, Long statusID, HttpServletRequest request, String status) throws Exception {
		updateStatus4ThdReqs(woID, statusID,  FDHdServiceDeskUtil.getInstance().getUserId(), status);
	}
	
	public void updateStatus4ThdReqs(Long woID, Long statusID, Long loggedUserID, String status) throws Exception {
		DataObject thdDO = DataAccessUtil.getInstance().get("WorkOrder_Threaded", 
												new Criteria(Column.getColumn("WorkOrder_Threaded", "WORKORDERID"), woID, 0));
		Iterator it = thdDO.getRows("WorkOrder_Threaded");
		while(it.hasNext()) {
			Row row = (Row)it.next();
			Long thdWOID = (Long)row.get("THD_WOID");
			
			DataObject woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",
						new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), thdWOID, 0));

			// The parent request may itself appear among its threaded rows. It is skipped so only
			// the other requests are changed.
			if(woDO.containsTable("WorkOrder") && !thdWOID.equals(woID)) {
				Row row1 = woDO.getFirstRow("WorkOrder");
				long createdTime = (Long)row1.get("CREATEDTIME");
				Long siteId = (Long)row1.get("SITEID");

				// Each threaded request is completed at the current moment, and its time spent is
				// recomputed up to then.
				long compTime = System.currentTimeMillis();
				row1.set("COMPLETEDTIME", new Long(compTime));
				long timeSpentOnReq = getTimeSpentOnReq(createdTime, compTime, thdWOID, siteId);
				row1.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
				woDO.updateRow(row1);

				Row row2 =  woDO.getFirstRow("WorkOrderStates");
				((Long)row2.get("STATUSID")).toString();
				// Hold is applied when only `status` stops the clock, and unhold when only
				// statusID does. Nothing happens when both stop it or neither does. This runs
				// before STATUSID is replaced.
				if(sdUtil.getStatusStopClock(statusID) && sdUtil.getStatusStopClock(new Long(status))) {
					//do nothing;
				}
				else if(sdUtil.getStatusStopClock(new Long(status)) && !sdUtil.getStatusStopClock(statusID)) {
					getInstance().requestHoldOperation(woDO, "hold", null, status);
				}
				else if(!sdUtil.getStatusStopClock(new Long(status)) && sdUtil.getStatusStopClock(statusID)) {
					getInstance().requestHoldOperation(woDO, "unhold", null, status);
			}
				row2.set("STATUSID", statusID);
				woDO.updateRow(row2);
				
				FDResourcesUtil.getInstance().update(woDO);
				
				// History is always written as a close with the "Closed" status, whatever statusID
				// is.
				Long closestatusId = new Long(FDHdServiceDeskUtil.getInstance().getStatusID("Closed").toString());
				DataObject histDO = createHistory(woDO, loggedUserID, "CLOSE", closestatusId,null);
				if(histDO !=null)	{
					FDResourcesUtil.getInstance().getPersistenceRemote().add(histDO);
		}
				else {
					logger.log(Level.FINE,"History data obkject is null.  No history addded");
				}
			}
		}	
	} 

	public boolean requestHoldOperation(DataObject woDO, String operation, HttpServletRequest request, String stat) throws Exception {
		// Delegates with null as the first argument.
		boolean tt= requestHoldOperation(null, woDO, operation, request, stat);
		return tt;
	}
}
