package com.adventnet.facilities.setup.action;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.form.ResourceUDFForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;

public class ResourceUDFAction extends Action {
	private static Logger logger = Logger.getLogger(ResourceUDFAction.class.getName());
	
	public static String getConfiguredScheduleDetails(ResourceUDFForm form, DataObject calendarDO,String fieldName,HttpServletRequest request) throws Exception{
		logger.log(Level.FINE,"inside getConfiguredScheduleDetails():::::::::::");
		String result = "";
		
		// An empty calendar leaves the form and request untouched and returns "", the same value
		// as a successful fill.
		if(!calendarDO.isEmpty()){
			Row calendarRow = calendarDO.getRow("Calendar");
			// Only the first Calendar row decides the schedule kind. Frequency names match
			// case-insensitively, and an unknown frequency or field name falls through to "".
			String repeat_frequency = (String)calendarRow.get("REPEAT_FREQUENCY");
			logger.log(Level.INFO,"repeat_frequency:::::::::::{0} fieldName ::{1}",new Object[]{repeat_frequency,fieldName});
			if(repeat_frequency.equalsIgnoreCase("Daily")){//frequency-Daily
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					form.setScheduleType1("Daily");
					// Each reading slot N pairs the form's scheduleTypeN with the request
					// attribute diveToShowForScheduleN. Both get the same kind, so the two must
					// change together.
					request.setAttribute("diveToShowForSchedule1", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading2")){
					form.setScheduleType2("Daily");
					request.setAttribute("diveToShowForSchedule2", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading3")){
					form.setScheduleType3("Daily");
					request.setAttribute("diveToShowForSchedule3", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading4")){
					form.setScheduleType4("Daily");
					request.setAttribute("diveToShowForSchedule4", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading5")){
					form.setScheduleType5("Daily");
					request.setAttribute("diveToShowForSchedule5", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading6")){
					form.setScheduleType6("Daily");
					request.setAttribute("diveToShowForSchedule6", "Daily");
					result = setDailyDetailsForReading(form, calendarDO ,fieldName);
					return result;
				}

			}else if(repeat_frequency.equalsIgnoreCase("Weekly")){

				// WEEK_OF_MONTH -1 means every week. Any other value makes a Weekly row a monthly
				// schedule on a week day, handled by the Monthly branch below.
				String testString = ((Integer)calendarRow.get("WEEK_OF_MONTH")).toString();
				logger.log(Level.INFO,"testString:::::::::::{0} repeat_frequency ::{1}  fieldName::::{2}",new Object[]{testString,repeat_frequency,fieldName});
				//frequency-Weekly
				if(testString.equals("-1")){//Weekly freq
					if(fieldName.equalsIgnoreCase("ResourceReading1")){
						logger.log(Level.INFO,"111testString:::::::::::{0} repeat_frequency ::{1}  fieldName::::{2}",new Object[]{testString,repeat_frequency,fieldName});
						form.setScheduleType1("Weekly");
						request.setAttribute("diveToShowForSchedule1", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading1");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading2")){
						logger.log(Level.INFO,"222testString:::::::::::{0} repeat_frequency ::{1}  fieldName::::{2}",new Object[]{testString,repeat_frequency,fieldName});
						form.setScheduleType2("Weekly");
						request.setAttribute("diveToShowForSchedule2", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading2");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading3")){
						form.setScheduleType3("Weekly");
						request.setAttribute("diveToShowForSchedule3", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading3");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading4")){
						form.setScheduleType4("Weekly");
						request.setAttribute("diveToShowForSchedule4", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading4");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading5")){
						form.setScheduleType5("Weekly");
						request.setAttribute("diveToShowForSchedule5", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading5");
						return result;
					}else if(fieldName.equalsIgnoreCase("ResourceReading6")){
						form.setScheduleType6("Weekly");
						request.setAttribute("diveToShowForSchedule6", "Weekly");
						result = setWeeklyDetailsForReading(form, calendarDO ,"ResourceReading6");
						return result;
					}
				}
				//Monthly freq
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					form.setScheduleType1("Monthly");
					request.setAttribute("diveToShowForSchedule1", "Monthly");
					form.setWeekOrDay1("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading1");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading2")){
					form.setScheduleType2("Monthly");
					request.setAttribute("diveToShowForSchedule2", "Monthly");
					form.setWeekOrDay2("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading2");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading3")){
					form.setScheduleType3("Monthly");
					request.setAttribute("diveToShowForSchedule3", "Monthly");
					form.setWeekOrDay3("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading3");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading4")){
					form.setScheduleType4("Monthly");
					request.setAttribute("diveToShowForSchedule4", "Monthly");
					form.setWeekOrDay4("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading4");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading5")){
					form.setScheduleType5("Monthly");
					request.setAttribute("diveToShowForSchedule5", "Monthly");
					form.setWeekOrDay5("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading5");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading6")){
					form.setScheduleType6("Monthly");
					request.setAttribute("diveToShowForSchedule6", "Monthly");
					form.setWeekOrDay6("WeekDay");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading6");
					return result;
				}
			}else if(repeat_frequency.equalsIgnoreCase("Monthly")){//frequency-Monthly
				
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					form.setScheduleType1("Monthly");
					request.setAttribute("diveToShowForSchedule1", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading1");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading2")){
					form.setScheduleType2("Monthly");
					request.setAttribute("diveToShowForSchedule2", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading2");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading3")){
					form.setScheduleType3("Monthly");
					request.setAttribute("diveToShowForSchedule3", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading3");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading4")){
					form.setScheduleType4("Monthly");
					request.setAttribute("diveToShowForSchedule4", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading4");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading5")){
					form.setScheduleType5("Monthly");
					request.setAttribute("diveToShowForSchedule5", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading5");
					return result;
				}else if(fieldName.equalsIgnoreCase("ResourceReading6")){
					form.setScheduleType6("Monthly");
					request.setAttribute("diveToShowForSchedule6", "Monthly");
					result = setMonthlyDetailsForReading(form, calendarDO ,"ResourceReading6");
					return result;
				}

			}
		}
		return result;
	}
	/**
	 * Fills dailyDateN for the slot named by fieldName. Returns "" on success and an error message
	 * on any exception, and callers pass that string on as the result.
	 */
	public static String setDailyDetailsForReading(ResourceUDFForm ssf,DataObject calendarDO,String fieldName){
		String date = null;
		try {
			Row calendarRow = calendarDO.getRow("Calendar");
			// fails into the error path when TIME_OF_DAY is not numeric
			Long.parseLong(calendarRow.get("TIME_OF_DAY").toString());
			// Reached only after the TIME_OF_DAY check passes, so a bad value returns the error
			// before any form field is set.
			date = getDateInReqFormat(calendarRow);
			
			if(fieldName.equalsIgnoreCase("ResourceReading1")){
				ssf.setDailyDate1(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading2")){
				ssf.setDailyDate2(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading3")){
				ssf.setDailyDate3(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading4")){
				ssf.setDailyDate4(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading5")){
				ssf.setDailyDate5(date);
			}if(fieldName.equalsIgnoreCase("ResourceReading6")){
				ssf.setDailyDate6(date);
			}
			
			return "";
		}catch (Exception ex) {
			logger.log(Level.SEVERE,"Unable to add schedule ", ex);
			return "Error occurred while trying to add schedule";
		}
	}
	/**
	 * Each Calendar row contributes one DAY_OF_WEEK, so a schedule on Monday and Thursday arrives
	 * as two rows. The first row is read before the loop, and an empty calendar makes next() throw
	 * into the error path.
	 */
	public static String setWeeklyDetailsForReading(ResourceUDFForm ssf,DataObject calendarDO,String fieldName){
		logger.log(Level.FINE,"::::::::::::inside setWeeklyDetailsForReading::::::::::::::: ");
		try{
			String dayOfWeek = "";
			// Sized for the seven week days; unused slots stay null. An eighth row overflows the
			// array and returns the error message.
			String[] daysOfWeek = new String[7];
			Iterator iterator = calendarDO.getRows("Calendar");
			logger.log(Level.FINE,"calendarDO:::::::::::::::{0}",calendarDO);
			Row calendarRow = (Row) iterator.next();
			int count = 0;
			
			dayOfWeek = ((Integer)calendarRow.get("DAY_OF_WEEK")).toString();
			daysOfWeek[count] = dayOfWeek;
			count++;
			
			while(iterator.hasNext()){
				calendarRow = (Row) iterator.next();
				dayOfWeek = ((Integer)calendarRow.get("DAY_OF_WEEK")).toString();
				daysOfWeek[count] = dayOfWeek;   
				count++;
				logger.log(Level.FINE,"count:::::::::::::::{0}",count);
			}
			logger.log(Level.INFO,"count final:::::::::::::::{0}",count);
			logger.log(Level.INFO,"count daysOfWeek:::::::::::::::{0}",daysOfWeek);
			if(fieldName.equalsIgnoreCase("ResourceReading1")){
				ssf.setSelectedDays1(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading2")){
				ssf.setSelectedDays2(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading3")){
				ssf.setSelectedDays3(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading4")){
				ssf.setSelectedDays4(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading5")){
				ssf.setSelectedDays5(daysOfWeek);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading6")){
				ssf.setSelectedDays6(daysOfWeek);
			}
		}	
		catch (Exception ex) {
			logger.log(Level.FINE,"Unable to add schedule ", ex);
			return "Error occurred while trying to add schedule";
		}
		return "";
	}
	
	/**
	 * Reads one MONTH_OF_YEAR per Calendar row into selectedMonthsN. The day choice (week day or
	 * date) comes from the first row only.
	 */
	public static String setMonthlyDetailsForReading(ResourceUDFForm ssf,DataObject calendarDO,String fieldName){
		try	{
			// Sized for twelve months; unused slots stay null and a thirteenth row ends in the
			// error path.
			String[] selectedMonths = new String[12];
			
			Iterator iterator = calendarDO.getRows("Calendar");
			Row calendarRow = (Row) iterator.next();
			// fails into the error path when TIME_OF_DAY is not numeric
			Long.parseLong(calendarRow.get("TIME_OF_DAY").toString());
			
			logger.log(Level.FINE," Calendar Row :: {0}",calendarRow);
			Integer dayOfWeek = (Integer)calendarRow.get("DAY_OF_WEEK");
			Integer dayOfMonth = (Integer)calendarRow.get("DATE_OF_MONTH");
			logger.log(Level.FINE," DAY_OF_WEEK :: {0}", dayOfWeek.toString());
			logger.log(Level.FINE," DAY_OF_WEEK :: {0}", dayOfMonth.toString());
			
			// A real DAY_OF_WEEK takes precedence over DATE_OF_MONTH, and -1 marks either column
			// as unset. If both are -1, WeekOrDay and dayOfMonth are left as they were.
			if(dayOfWeek != null && dayOfWeek != -1){
				
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					ssf.setWeekOrDay1("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading2")){
					ssf.setWeekOrDay2("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading3")){
					ssf.setWeekOrDay3("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading4")){
					ssf.setWeekOrDay4("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading5")){
					ssf.setWeekOrDay5("WeekDay");
				}
				if(fieldName.equalsIgnoreCase("ResourceReading6")){
					ssf.setWeekOrDay6("WeekDay");
				}
			}
			else if(dayOfMonth != null && dayOfMonth != -1){
				
				if(fieldName.equalsIgnoreCase("ResourceReading1")){
					ssf.setWeekOrDay1("Day");
					// The date is stored as text, e.g. DATE_OF_MONTH 15 becomes "15".
					ssf.setDayOfMonth1(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading2")){
					ssf.setWeekOrDay2("Day");
					ssf.setDayOfMonth2(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading3")){
					ssf.setWeekOrDay3("Day");
					ssf.setDayOfMonth3(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading4")){
					ssf.setWeekOrDay4("Day");
					ssf.setDayOfMonth4(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading5")){
					ssf.setWeekOrDay5("Day");
					ssf.setDayOfMonth5(dayOfMonth.toString());
				}
				if(fieldName.equalsIgnoreCase("ResourceReading6")){
					ssf.setWeekOrDay6("Day");
					ssf.setDayOfMonth6(dayOfMonth.toString());
				}
			}			
			
			// Months are gathered from the first row too, since the iterator has already moved
			// past it.
			int count = 0;
			String month = ((Integer)calendarRow.get("MONTH_OF_YEAR")).toString();    
			selectedMonths[count] = month;
			count++;
			
			while(iterator.hasNext()){
				calendarRow = (Row) iterator.next();
				
				month = ((Integer)calendarRow.get("MONTH_OF_YEAR")).toString();
				selectedMonths[count] = month; 
				count++;
				
			}
			
			if(fieldName.equalsIgnoreCase("ResourceReading1")){
				ssf.setSelectedMonths1(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading2")){
				ssf.setSelectedMonths2(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading3")){
				ssf.setSelectedMonths3(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading4")){
				ssf.setSelectedMonths4(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading5")){
				ssf.setSelectedMonths5(selectedMonths);
			}
			if(fieldName.equalsIgnoreCase("ResourceReading6")){
				ssf.setSelectedMonths6(selectedMonths);
			}
			
		}
		
		catch (Exception ex) {
			logger.log(Level.FINE,"Unable to add schedule ", ex);
			return "Error occurred while trying to add schedule";
		}
		return "";
	}
	
	/**
	 * Returns the UNIT of the last row matching fieldId, or null when there is none.
	 */
	public String getUnit(String udfTable,Long fieldId)throws Exception{
		logger.log(Level.FINE,"inside getUnit() fieldId : {0}",fieldId);
		String tableName="ResourceReadingUnit";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		 sq.addSelectColumn(new Column(tableName,"READINGUNITID"));
		 sq.addSelectColumn(new Column(tableName,"UNIT"));
		 Criteria c = new Criteria(new Column(tableName,"UDFFIELDID"), fieldId, 0);
		 sq.setCriteria(c);
		 logger.log(Level.INFO,"SelectQuery to fetch building details : {0}",sq);
		 DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		 logger.log(Level.FINE,"Details of the building : {0}",dObject);
		 String unit=null;
		 
		 for (Iterator domains = dObject.getRows(tableName); domains.hasNext();) {
			    Row row = (Row) domains.next();
			    unit = (String) row.get("UNIT");
		 }
		return unit;
	}
	
	/**
	 * Removes the unit rows of a UDF table. Calendar schedules are cleared first for each row
	 * matching both udfTable and colID.
	 */
	public void deleteReletedEntries(String udfTable,Long colID)throws Exception{
		logger.log(Level.FINE,"inside deleteReletedEntries udfTable : {0}",udfTable);
		
		String tableName="ResourceReadingUnit";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		 sq.addSelectColumn(new Column(tableName,"*"));
		 Criteria c = new Criteria(new Column(tableName,"UDFTABLENAME"), udfTable, 0);
		 Criteria c1 = new Criteria(new Column(tableName,"UDFFIELDID"), colID, 0);
		 c = c.and(c1);
		 sq.setCriteria(c);
		 logger.log(Level.INFO,"SelectQuery to fetch building details : {0}",sq);
		 DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		 logger.log(Level.FINE,"Details of the reading unit::::::: {0}",dObject);
		 Long columnAliasesId=null;
		 
		 // This must run before the delete below, since the lookup finds UDFFIELDID only while the
		 // unit rows still exist.
		 for (Iterator domains = dObject.getRows(tableName); domains.hasNext();) {
			    Row row = (Row) domains.next();
			    columnAliasesId = (Long) row.get("UDFFIELDID");
			    if(columnAliasesId!=null){
			    	logger.log(Level.INFO,"columnAliasesId::::::::::{0}",columnAliasesId);
			    	deleteExistingCalendarSchedulesForReading(columnAliasesId);
			    }
		 }
		 // Deletes by UDFTABLENAME alone, so every unit row of udfTable goes, not only the one for
		 // colID.
		 Column col = new Column("ResourceReadingUnit","UDFTABLENAME");
		 Criteria delCrit = new Criteria(col, udfTable, 0);
		 logger.log(Level.INFO,"delCrit::::::::::{0}",delCrit);
		 DBUtilities.getInstance().deleteRecord(delCrit);
	}
	
	/**
	 * For each ReadingOverFlowLimit row of this column that carries a WORKORDERID, deletes the
	 * SWorkOrder rows, then the SReqTask_Input rows, for that work order. The ReadingOverFlowLimit
	 * rows themselves are not deleted here.
	 */
	public void deletePMSchedule(Long columnAliasesId) {
		logger.log(Level.INFO,"inside deletePMSchedule columnAliasesId : {0}",columnAliasesId);
		try {
			String tableName="ReadingOverFlowLimit";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			 sq.addSelectColumn(new Column(tableName,"*"));
			 Criteria c = new Criteria(new Column(tableName,"COLUMNALIASESID"), columnAliasesId, 0);
			 sq.setCriteria(c);
			 logger.log(Level.INFO,"SelectQuery to fetch ReadingOverFlowLimit details : {0}",sq);
			 DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			 logger.log(Level.INFO,"Details of the ReadingOverFlowLimit DO::::::: {0}",dObject);
			 Long workOrderID=null;
			 
			 for (Iterator domains = dObject.getRows(tableName); domains.hasNext();) {
				    Row row = (Row) domains.next();
				    workOrderID = (Long) row.get("WORKORDERID");
				    if(workOrderID!=null){
				    	Criteria criteria = new Criteria(new Column("SWorkOrder","WORKORDERID"), workOrderID, 0);
				    	logger.log(Level.INFO,"criteria1::::::: {0}",criteria);
				    	// Each delete is a separate call, so a failure partway leaves the earlier
				    	// work orders already deleted.
				    	ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
				    	criteria = new Criteria(new Column("SReqTask_Input","WORKORDERID"), workOrderID, 0);
				    	logger.log(Level.INFO,"criteria2::::::: {0}",criteria);
				    	ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
				    }
			 }
		}catch (Exception e) {
			// Failures are logged and not rethrown, so callers continue as if the deletion
			// succeeded.
			logger.log(Level.SEVERE,"Exception occurred while deleting PMSchedule's::{0}",e);
		}
	}
	
	
}
