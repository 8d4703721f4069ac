/*
 * Builds and removes work-engine schedule records and attaches workflows to them. addSchedule
 * hands a Properties map to createSchedule, which turns its scheduleType into Schedule rows with
 * Calendar or Periodic detail rows and stores them through the configuration record. addSchedule
 * then asks the "Asset" engine's scheduler, obtained from getScheduler, to run the named workflow
 * on that schedule. A repeat spread over several days or months becomes one Schedule per
 * occurrence, joined pairwise by "union" Composite rows; the outermost of these takes the
 * requested name. deleteAllRelSchedules walks Composite rows so that a schedule is deleted
 * together with everything nested under it.
 */
package com.adventnet.facilities.setup.util;

import com.adventnet.cis.service.CISException;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.ScheduleException;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;
import com.adventnet.workengine.workflow.ejb.WorkEngineConstants;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Has no instance fields, so instances serve only to reach addSchedule, deleteAllRelSchedules and
 * the private helpers.
 */
public class  FDCalendarScheduler
{
	private static Logger logger = Logger.getLogger(FDCalendarScheduler.class.getName());
	
	
/**
 * <p> Method to convert the time in hours and minutes to resultant seconds.</p>
 * @param hour, minutes <code>Integer</code> values.
 * @return time <code>String</code> value.
 */	
	public static String getConvertedTime(Integer hour,Integer minutes)
	{
		// Both products are computed in int and only then widened to long. For example, 2 hours
		// and 30 minutes give 7200 + 1800 = "9000", a decimal seconds count of the same form that
		// createSchedule parses from timeOfDay. A null argument throws NullPointerException on
		// unboxing.
		int hr=hour.intValue();
		int mnt=minutes.intValue();
		long lmnt=mnt*60;
		long lhr=hr*60*60;
		long ltime=lmnt+lhr;
		return String.valueOf(ltime);
	}
/**
 * <p> Method to get the Day of Date.</p>
 * @param date <code>String</code> value.
 * @return String Day <code>String</code> value.
 */
	public static String getDayOfDate(String date)
	{
		// Expects the day to start at index 8, as in a year-month-day layout with a four-digit
		// year and two-digit fields. Everything from index 8 to the end is parsed, so "05" yields
		// "5", and trailing text makes new Integer throw NumberFormatException. A string shorter
		// than 8 characters throws StringIndexOutOfBoundsException.
		int day=new Integer(date.substring(8)).intValue();
		return String.valueOf(day);
	}
/**
 * <p> Method to get the zero-based Month (month number minus 1) from the date string.</p>
 * @param date <code>String</code> value.
 * @return String Month <code>String</code> value.
 */
	public static String getMonthOfDate(String date)
	{
		// Reads indexes 5 and 6 and subtracts one so the result fits Calendar's zero-based months;
		// "03" becomes "2" and "01" becomes "0".
		int month=new Integer(date.substring(5,7)).intValue()-1;
		return String.valueOf(month);
	}
	/**
 * <p> Method to get the Year from the date string.</p>
 * @param date <code>String</code> value.
 * @return String Year <code>String</code> value.
 */
	public static String getYearOfDate(String date)
	{
		// Only the first four characters are read, so the year must be written with exactly four
		// digits at the very start.
		int year=new Integer(date.substring(0,4)).intValue();
		return String.valueOf(year);
	}
	/**
 * <p> Method to check whether the schedule is enabled or disabled .</p>
 * @param scheduleName <code>Object</code> value.
 * @return boolean <code>boolean</code> value.
 * @throws Exception.
 */
	public static boolean isScheduleEnabled(Object scheduleName) throws Exception
	{
		logger.log(Level.INFO, "The Compare Object in isScheduleEnabled  is {0}",scheduleName);
		String table0="Schedule";
		String table1="Task_Input";
		SelectQuery sq= new SelectQueryImpl(new Table(table0));
		sq.addSelectColumn(new Column(table0,"*"));
                                		sq.addSelectColumn(new Column(table1,"*"));
		// LIKE lets the name act as a pattern that can match several schedules; only the first
		// Task_Input row in the result is inspected.
		Criteria c=new Criteria(new Column(table0,"SCHEDULE_NAME"),scheduleName,QueryConstants.LIKE);
		sq.setCriteria(c);
		String base[]={"SCHEDULE_ID"}; 
		Join j0=new Join(table0,table1,base,base,Join.INNER_JOIN);
		sq.addJoin(j0);
		logger.log(Level.INFO, "The SelectQuery in isScheduleEnabled  is {0}",sq);
		// Because of the inner join, a schedule with no Task_Input row gives an empty DataObject,
		// and the method returns false.
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.INFO, "The DataObject in isScheduleEnabled  is {0}",dObject);
		if(!dObject.isEmpty())
		{
			Row row=dObject.getFirstRow(table1);
			if(row!=null)
			{
				// A null OPERATIONAL_STATUS would make the equals call below throw
				// NullPointerException instead of returning false.
				Integer opStatus=(Integer)row.get("OPERATIONAL_STATUS");
				logger.log(Level.INFO, "OPSTATUS in isScheduleEnabled for schedule name {0}",opStatus);
				Integer enabled=new Integer(WorkEngineConstants.ENABLE);
				logger.log(Level.INFO, "ENABLED in isScheduleEnabled for schedule name {0}",enabled);
				if(opStatus.equals(enabled))
				{
					logger.log(Level.INFO, "Returning boolean true in isScheduleEnabled for schedule name {0}",scheduleName);
					return true;
				}
				else
				{
					logger.log(Level.INFO, "Returning boolean false in isScheduleEnabled for schedule name {0}",scheduleName);
					return false;
				}
			}
		}
		logger.log(Level.INFO, "Returning boolean false in isScheduleEnabled for schedule name {0}",scheduleName);
		return false;
	}
	/**
 * <p> Method to get the Scheduler object from the Workengine .</p>
 * @return Scheduler object.
 * @throws Exception.
 */
	public static Scheduler getScheduler() throws Exception
	{
			// Every call creates a new InitialContext and repeats the JNDI lookup. The scheduler
			// always comes from the work engine registered as "Asset", via getScheduler(1).
			InitialContext ic = new InitialContext();

			WorkEngineService weSC = (WorkEngineService) ic.lookup("WorkEngineService");

			WorkEngine we = weSC.getWorkEngine("Asset");
			
			logger.log(Level.INFO,"Workengine looked up :{0}",we);
			Scheduler scheduler = we.getScheduler(1);
			
			return scheduler;
                                	
	}
	/**
 * <p> Method to disable the TaskInput of the schedule .</p>
 * @param scheduleName <code>String</code> value.
 * @return void.
 * @throws Exception.
 */
	public static void disableTaskInputForSchedule(String scheduleName) throws Exception
	{
		logger.log(Level.INFO, "disable::The schedule name is {0}",scheduleName);
		String table0="Schedule";
		String table1="Task_Input";
		SelectQuery sq= new SelectQueryImpl(new Table(table0));
		sq.addSelectColumn(new Column(table0,"*"));
                                		sq.addSelectColumn(new Column(table1,"*"));
		// Unlike isScheduleEnabled, this uses EQUAL, so only the exact name matches.
		Criteria c=new Criteria(new Column(table0,"SCHEDULE_NAME"),scheduleName,QueryConstants.EQUAL);
		sq.setCriteria(c);
		String base[]={"SCHEDULE_ID"}; 
		Join j0=new Join(table0,table1,base,base,Join.INNER_JOIN);
		sq.addJoin(j0);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!dObject.isEmpty())
		{
			Row row=dObject.getFirstRow(table1);
			if(row!=null)
			{
				Integer opStatus=(Integer)row.get("OPERATIONAL_STATUS");
				Integer enabled=new Integer(WorkEngineConstants.ENABLE);
				// Only a task input that is currently enabled is switched, so a disabled or
				// missing schedule leaves nothing changed. The change goes through the scheduler
				// by INSTANCE_ID; the fetched row is never written back here.
				if(opStatus.equals(enabled))
				{
					Long instanceId=(Long)row.get("INSTANCE_ID");

					logger.log(Level.INFO, "disable::Going to disable task instanceId is {0}",instanceId);

					FDCalendarScheduler.getScheduler().setTaskInputOperationalStatus(instanceId,WorkEngineConstants.DISABLE);
				}
			}
		}
	}
	/**
 * <p> Method to enable the TaskInput of the schedule .</p>
 * @param scheduleName <code>String</code> value.
 * @return DataObject.
 * @throws Exception.
 */
	public static DataObject enableTaskInputForSchedule(String scheduleName,String templateName) throws Exception
	{
		// Both this method and scheduleTask simply forward to ServiceDeskUtil's methods of the
		// same name with the same arguments.
		return ServiceDeskUtil.getInstance().enableTaskInputForSchedule(scheduleName,templateName);
	}
	/**
 * <p> Method to schedule a task for the schedule .</p>
 * @param scheduleName <code>String</code> value.
 * @return void.
 * @throws Exception.
 */
	public static void scheduleTask(String scheduleName,String templateName) throws Exception
	{
		ServiceDeskUtil.getInstance().scheduleTask(scheduleName,templateName);
	}

  public DataObject addSchedule(Properties prop)
  {
  	
	// Returns the DataObject from scheduleWorkFlow, or null if any step throws. Every exception is
	// only logged, so callers have to check for null.
	logger.log(Level.INFO,"CalendarScheduler addSchedule called");
	logger.log(Level.INFO,"The props in addSchedule are "+prop);
	DataObject schDo=null;
	try {
		String scheduleName = prop.getProperty("scheduleName");
		// The Schedule rows must exist before scheduleWorkFlow is called with the same name below.
		// The DataObject returned here is not kept, and createSchedule logs its own failures and
		// returns null, so scheduling still goes ahead after a failed create.
		createSchedule(scheduleName,prop);
		logger.log(Level.INFO,"Schedule added ");
		prop.put("scheduleName",scheduleName);
		Scheduler sch = getScheduler();
		WorkFlowMessage wfMsg = new WorkFlowMessage();
		// workflowName selects the workflow template that the scheduler will run on this schedule.
		String weTemplateName=prop.getProperty("workflowName");
		SegmentationParameters segParm1 = new SegmentationParameters();
		segParm1.setOwnerModuleName("Asset");
		PersistenceRemote persistenceAPI =  ResourcesUtil.getInstance().getPersistenceRemote();
		DataObject taskInputDO = persistenceAPI.constructDataObject();
		// A Task_Input row with no values set goes to scheduleWorkFlow together with an empty
		// WorkFlowMessage and owner module "Asset". The DataObject the call returns is what this
		// method returns.
		Row newTaskRow = new Row("Task_Input");
		taskInputDO.addRow(newTaskRow);
		schDo = sch.scheduleWorkFlow( scheduleName,weTemplateName, wfMsg,taskInputDO,segParm1);
		logger.log(Level.INFO,"CalendarScheduler Schedule added");

	}
  	catch(DataAccessException daex)
	{
		logger.log(Level.INFO,"Unable to add schedule ",daex );
	}
  	catch(NamingException naex)
	{
		logger.log(Level.INFO,"Unable to add schedule ",naex );
	}
  	catch(RemoteException reex)
	{
		logger.log(Level.INFO,"Unable to add schedule ",reex );
	}
  	catch(WorkEngineException weex)
	{
		logger.log(Level.INFO,"Unable to add schedule ",weex );
	}
	catch(ScheduleException scex)
	{
		logger.log(Level.INFO,"Unable to add schedule ",scex );
	}
	catch(CISException cisex)
	{
		logger.log(Level.INFO,"Unable to add schedule ",cisex );
	}
  	catch(Exception ex)
	{
		logger.log(Level.INFO,"Unable to add schedule ",ex );
	}
	return schDo;
}
  private DataObject createSchedule(String scheduleName,Properties prop)throws 
  																		DataAccessException,
  																		CISException,
  																		RemoteException
  {
  	try
  	{
		logger.log(Level.INFO,"CalendarScheduler creating schedule for " + prop );
		// All rows are collected in one DataObject and stored by a single addRecord call at the
		// end. Any exception is logged and null is returned; this includes NumberFormatException
		// from a missing or non-numeric property and ClassCastException from the list properties.
		// A scheduleType other than the five handled values adds no rows before addRecord runs.
		PersistenceRemote persistenceAPI =  ResourcesUtil.getInstance().getPersistenceRemote();
		DataObject scheduleDO = persistenceAPI.constructDataObject();
		
		// These two values are only printed; the Monthly branch reads them again for its own use.
		String chooseDay2 = prop.getProperty("chooseDayOfWeek");
		String chooseWeek2 = prop.getProperty("chooseWeekOfMonth");
		System.out.println("Choose Day--------22---"+chooseDay2);
		System.out.println("Choose Week--------22---"+chooseWeek2);
	
	    String rectype = prop.getProperty("scheduleType");
	  	logger.log(Level.INFO,"RECTPE:::: {0} " , rectype);
	    if ("Daily".equals(rectype))
	    { 
	    	logger.log(Level.INFO,"CREATING  ::: DAILY SCHEDULE ");
	    	
	    	Row scheduleRow = new Row("Schedule");
			Row calScheduleRow = new Row("Calendar");

			scheduleRow.set("SCHEDULE_NAME",scheduleName);
			scheduleRow.set("ADMIN_STATUS","Enabled");
			
			// The Calendar row refers to its Schedule through the SCHEDULE_ID read from the new,
			// not yet stored, Schedule row. Both rows are then stored together by addRecord.
			calScheduleRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));
			calScheduleRow.set("REPEAT_FREQUENCY",rectype);
						
			String timeOfDay = prop.getProperty("timeOfDay");
			long timeInSeconds=Long.parseLong(timeOfDay);
			calScheduleRow.set("TIME_OF_DAY",new Long(timeInSeconds));
			calScheduleRow.set("UNIT_OF_TIME","seconds");
			
			// Daily needs dateOfMonth, monthOfYear and yearOfDecade to be present and numeric, or
			// new Integer throws and the whole create returns null.
			calScheduleRow.set("DATE_OF_MONTH",new Integer(prop.getProperty("dateOfMonth")));
			calScheduleRow.set("MONTH_OF_YEAR", new Integer(prop.getProperty("monthOfYear")));
			calScheduleRow.set("YEAR_OF_DECADE", new Integer(prop.getProperty("yearOfDecade")));

			scheduleDO.addRow(scheduleRow);
			scheduleDO.addRow(calScheduleRow);						
	    }
	    else if("Weekly".equals(rectype))
	    {
	    	logger.log(Level.INFO,"CREATING  ::: WEEKLY SCHEDULE ");

	    	// daysOfWeek must be an ArrayList of numeric Strings, one day-of-week value each. An
	    	// empty list creates no rows and skips the chaining below.
	    	ArrayList listOfDays = (ArrayList)prop.get("daysOfWeek");
	    	int size=listOfDays.size();
                                	
			for(int i=0;i<size;i++)
			{	   
		    	Row scheduleRow = new Row("Schedule");
				Row calScheduleRow = new Row("Calendar");
	
				// With several days, each schedule gets the suffix _i (name_0, name_1, ...), which
				// leaves the plain name free for the union built below. A single day keeps
				// scheduleName as it is.
				if(size>1)
				{
					scheduleRow.set("SCHEDULE_NAME",scheduleName+"_"+i);
				}	
				else
				{
					scheduleRow.set("SCHEDULE_NAME",scheduleName);
				}
					
				scheduleRow.set("ADMIN_STATUS","Enabled");
				
				calScheduleRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));
				calScheduleRow.set("REPEAT_FREQUENCY",rectype);
						
				String timeOfDay = prop.getProperty("timeOfDay");
				long timeInSeconds=Long.parseLong(timeOfDay);
				calScheduleRow.set("TIME_OF_DAY",new Long(timeInSeconds));
				calScheduleRow.set("UNIT_OF_TIME","seconds");
						
				calScheduleRow.set("DAY_OF_WEEK",new Integer((String)listOfDays.get(i)));
	                                			calScheduleRow.set("DATE_OF_MONTH", new Integer(-1));
	                                			calScheduleRow.set("MONTH_OF_YEAR", new Integer(-1));
				calScheduleRow.set("WEEK_OF_MONTH", new Integer(-1));
						
				scheduleDO.addRow(scheduleRow);
				scheduleDO.addRow(calScheduleRow);
			}

			if(size>1)
			{
				// chain the per-day schedules together with union composites
				Iterator iter = scheduleDO.getRows("Calendar");
				Iterator iterSchedule = scheduleDO.getRows("Schedule");
                                					
				// The first Calendar row starts the chain. Each pass makes a new Schedule plus a
				// Composite that joins the chain so far (SUB_SCHEDULE_ID1) with the next Calendar
				// schedule (SUB_SCHEDULE_ID2), so N days give N-1 left-nested composites. For
				// three days the result is (day0 ∪ day1), then ((day0 ∪ day1) ∪ day2).
				Row previousRow = (Row)iter.next();
				Row scheduleRow = null;
				int j=0;
				for(;iter.hasNext();)
				{
					Row currentRow = (Row)iter.next();
					Row schRow = (Row)iterSchedule.next();
					scheduleRow = new Row("Schedule");
					// Each composite is named after the Schedule row taken from iterSchedule plus
					// a counter, such as name_0_0 and then name_1_1. This keeps composite names
					// distinct from the per-day names.
					scheduleRow.set("SCHEDULE_NAME",schRow.get("SCHEDULE_NAME")+"_"+j++);
					scheduleRow.set("ADMIN_STATUS","Enabled");
					Row compositeRow = new Row("Composite");
                                						compositeRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));
						compositeRow.set("SUB_SCHEDULE_ID1", previousRow.get("SCHEDULE_ID"));
                                						compositeRow.set("OPERATOR", "union");
						compositeRow.set("SUB_SCHEDULE_ID2", currentRow.get("SCHEDULE_ID"));
						scheduleDO.addRow(scheduleRow);
                                						scheduleDO.addRow(compositeRow);
						previousRow=compositeRow;
					}
					// With more than one day the loop runs at least once, so scheduleRow is the
					// outermost composite here. It is renamed to scheduleName so that
					// addSchedule's scheduleWorkFlow call, made with that name, is attached to the
					// union of all days.
					scheduleRow.set("SCHEDULE_NAME",scheduleName);
			}	
	    }
	    else if ("Monthly".equals(rectype))
	    {
	    	logger.log(Level.INFO,"CREATING  ::: MONTHLY SCHEDULE " + prop );

	    	// The Monthly branch has three forms. With dayOfWeek, it builds five week rows per
	    	// month. Without dayOfWeek but with isLastWeek, it builds one date per month worked
	    	// out from chooseWeekOfMonth and chooseDayOfWeek, or from the last such weekday.
	    	// Otherwise it uses the fixed dateOfMonth.
	    	String dayOfWeek = prop.getProperty("dayOfWeek");
	    	String dateOfMonth = prop.getProperty("dateOfMonth");
			
			String chooseDay = prop.getProperty("chooseDayOfWeek");
			String chooseWeek = prop.getProperty("chooseWeekOfMonth");
			String isLastWeek = prop.getProperty("isLastWeek");
			
			String monthlyType= prop.getProperty("monthlyType");
			System.out.println("Choose Day--------"+chooseDay);
			System.out.println("Choose Week--------"+chooseWeek);
			System.out.println("Is----------"+isLastWeek);
			System.out.println("Is----------"+dayOfWeek);
			System.out.println("Is----------"+monthlyType);
	    	// Each element of monthsList must have a toString that parses as an int. The date
	    	// calculations pass these values straight into Calendar, which counts months from 0.
	    	ArrayList monthsList = (ArrayList)prop.get("monthsList");
                                	int monthsSize = monthsList.size();
				for(int i=0;i<monthsSize;i++)	
			{
				// year2 is the current year at build time. Dates computed from it are stored only
				// as a day number.
				Calendar cal2 = new GregorianCalendar();
				int year2 = cal2.get(Calendar.YEAR);
			if(dayOfWeek != null)
			{
				// For each month, one Schedule is made for each week-of-month 1 to 5. The name
				// always takes the form scheduleName + j + "_" + i, because dayOfWeek is non-null
				// in this branch.
				for(int j=1;j<=5;j++)
				{
				Row scheduleRow = new Row("Schedule");
					if(monthsSize>1 || dayOfWeek != null)
					{
							scheduleRow.set("SCHEDULE_NAME",scheduleName+j+"_"+i);
					}	
					else
					{
						scheduleRow.set("SCHEDULE_NAME",scheduleName);
					}	
				scheduleRow.set("ADMIN_STATUS","Enabled");		
				
				String timeOfDay = prop.getProperty("timeOfDay");
				long timeInSeconds=Long.parseLong(timeOfDay);
						// isLastWeek must be non-null in this branch, since equals is called on it
						// directly.
						if(isLastWeek.equals("Yes"))
						{
							// move back from the last day of the month to the chosen weekday
							int mth = new Integer(monthsList.get(i).toString()).intValue();
							Calendar cal = new GregorianCalendar(year2,mth,1);
							cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
							int diff = 0;
							if(chooseDay.equals("1"))
							diff=Calendar.SUNDAY-cal.get(Calendar.DAY_OF_WEEK);

							if(chooseDay.equals("2"))
							diff=Calendar.MONDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("3"))
							diff=Calendar.TUESDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("4"))
							diff=Calendar.WEDNESDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("5"))
							diff=Calendar.THURSDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("6"))
							diff=Calendar.FRIDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("7"))
							diff=Calendar.SATURDAY-cal.get(Calendar.DAY_OF_WEEK);


							if(diff > 0){
							diff-=7;
							}
							cal.add(Calendar.DATE, diff);

							System.out.println("pp--------^^^^^^^^^^^^^---" + cal.getTime());
							System.out.println("pp--------^^^^^^^^^^^^^---" + cal.get(Calendar.DAY_OF_WEEK));
							System.out.println("pp--------^^^^^^^^^^^^^---" + cal.get(Calendar.WEEK_OF_MONTH));

						}

				Row calScheduleRow = new Row("Calendar");
				
				calScheduleRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));
				calScheduleRow.set("TIME_OF_DAY",new Long(timeInSeconds));
				calScheduleRow.set("UNIT_OF_TIME","seconds");
				
				calScheduleRow.set("REPEAT_FREQUENCY","Weekly");
				// Each row gets the same dayOfWeek and month and differs only in WEEK_OF_MONTH j,
				// with REPEAT_FREQUENCY set to Weekly and no date of month.
				calScheduleRow.set("DAY_OF_WEEK",new Integer(dayOfWeek));
				calScheduleRow.set("MONTH_OF_YEAR", new Integer(monthsList.get(i).toString()));
						calScheduleRow.set("WEEK_OF_MONTH", new Integer(j));
	                                						calScheduleRow.set("DATE_OF_MONTH", new Integer(-1));

				scheduleDO.addRow(calScheduleRow);
				scheduleDO.addRow(scheduleRow);
			}
				
			}
			else
			{
				Row scheduleRow = new Row("Schedule");

				if(monthsSize>1) {
				scheduleRow.set("SCHEDULE_NAME",scheduleName+"_"+i);
				}
				else
				{
					scheduleRow.set("SCHEDULE_NAME",scheduleName);
				}	
				// With isLastWeek present, the day is computed rather than read. cal2 is first set
				// to the chooseDayOfWeek of the chooseWeekOfMonth-th week of this month, where
				// chooseDayOfWeek 1 to 7 lines up with Calendar.SUNDAY to Calendar.SATURDAY.
				if(isLastWeek != null) {
					cal2.set(Calendar.YEAR, year2);

					cal2.set(Calendar.MONTH,new Integer(monthsList.get(i).toString()).intValue());
					cal2.set(Calendar.WEEK_OF_MONTH,Integer.parseInt(chooseWeek));
					cal2.set(Calendar.DAY_OF_WEEK,Integer.parseInt(chooseDay));
					System.out.println("TIME_--111111111111111-----------"+cal2.getTime().toString());
					System.out.println("*************-----------"+monthsList.get(i));

					// Only the day-of-month number is kept. The "Yes" case below replaces it with
					// the last matching weekday.
					int dy_f_mth=cal2.get(Calendar.DAY_OF_MONTH);



					if(isLastWeek.equals("Yes")) {
							// move back from the last day of the month to the chosen weekday
							int mth = new Integer(monthsList.get(i).toString()).intValue();
							Calendar cal = new GregorianCalendar(year2,mth,1);
							// Starts from the last day of the month. diff is the chosen weekday
							// minus that day's weekday, and a positive diff is reduced by 7, so
							// the move is always backwards or zero. Example: if the last day is a
							// Wednesday (4), Monday ("2") gives 2 - 4 = -2, two days back; Friday
							// ("6") gives 6 - 4 = 2, which becomes -5, five days back.
							cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
							int diff = 0;
							if(chooseDay.equals("1"))
							diff=Calendar.SUNDAY-cal.get(Calendar.DAY_OF_WEEK);

							// The Sunday test is a separate if, not part of this else-if chain, so
							// for "1" none of these branches match and its diff stands. A value
							// outside "1" to "7" leaves diff at 0, which keeps the last day
							// itself.
							if(chooseDay.equals("2"))
							diff=Calendar.MONDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("3"))
							diff=Calendar.TUESDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("4"))
							diff=Calendar.WEDNESDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("5"))
							diff=Calendar.THURSDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("6"))
							diff=Calendar.FRIDAY-cal.get(Calendar.DAY_OF_WEEK);
							else if(chooseDay.equals("7"))
							diff=Calendar.SATURDAY-cal.get(Calendar.DAY_OF_WEEK);


							if(diff > 0){
							diff-=7;
							}
							cal.add(Calendar.DATE, diff);

							System.out.println("pp--------^^^^^^^^^^^^^---" + cal.getTime());
							System.out.println("pp--------^^^^^^^^^^^^^---" + cal.get(Calendar.DAY_OF_WEEK));
							System.out.println("pp--------^^^^^^^^^^^^^---" + cal.get(Calendar.WEEK_OF_MONTH));
							// This overrides the week-based day computed from cal2 above.
							dy_f_mth = cal.get(Calendar.DAY_OF_MONTH);
							System.out.println("pp--------^^^^^^^^^^^^^---" + dy_f_mth);

						scheduleRow.set("ADMIN_STATUS","Enabled");

						String timeOfDay = prop.getProperty("timeOfDay");

						long timeInSeconds=Long.parseLong(timeOfDay);
						Row calScheduleRow = new Row("Calendar");
						System.out.println("TIME--------^^^^^^^^^^^^^---"+timeInSeconds);

						calScheduleRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));
						calScheduleRow.set("TIME_OF_DAY",new Long(timeInSeconds));
						calScheduleRow.set("UNIT_OF_TIME","seconds");

						calScheduleRow.set("REPEAT_FREQUENCY","Monthly");
						// Only the day number is stored, so the date found for this year's
						// calendar is reused for the month in every year.
						calScheduleRow.set("DATE_OF_MONTH", dy_f_mth);

						calScheduleRow.set("MONTH_OF_YEAR", new Integer(monthsList.get(i).toString()));

						scheduleDO.addRow(calScheduleRow);
						scheduleDO.addRow(scheduleRow);
					}
					else {
						scheduleRow.set("ADMIN_STATUS","Enabled");

						String timeOfDay = prop.getProperty("timeOfDay");

						long timeInSeconds=Long.parseLong(timeOfDay);
						Row calScheduleRow = new Row("Calendar");
						System.out.println("TIME-------->>>>>>>>>>>>>>>>>>>>---"+timeInSeconds);

						calScheduleRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));
						calScheduleRow.set("TIME_OF_DAY",new Long(timeInSeconds));
						calScheduleRow.set("UNIT_OF_TIME","seconds");

						calScheduleRow.set("REPEAT_FREQUENCY","Monthly");
						calScheduleRow.set("DATE_OF_MONTH",dy_f_mth);

						calScheduleRow.set("MONTH_OF_YEAR", new Integer(monthsList.get(i).toString()));

						scheduleDO.addRow(calScheduleRow);
						scheduleDO.addRow(scheduleRow);
					}
				} else {
				scheduleRow.set("ADMIN_STATUS","Enabled");		
				
				String timeOfDay = prop.getProperty("timeOfDay");
				long timeInSeconds=Long.parseLong(timeOfDay);
				Row calScheduleRow = new Row("Calendar");
						
				calScheduleRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));
				calScheduleRow.set("TIME_OF_DAY",new Long(timeInSeconds));
				calScheduleRow.set("UNIT_OF_TIME","seconds");
						
				calScheduleRow.set("REPEAT_FREQUENCY","Monthly");
				// Without isLastWeek, the dateOfMonth property is used as it is and must be
				// numeric.
				calScheduleRow.set("DATE_OF_MONTH", new Integer(dateOfMonth));
				calScheduleRow.set("MONTH_OF_YEAR", new Integer(monthsList.get(i).toString()));
						System.out.println("TIME_---44444444-----------"+dateOfMonth);
						
				scheduleDO.addRow(calScheduleRow);
				scheduleDO.addRow(scheduleRow);
			}
			}
                                	   }
			// Chaining runs whenever there is more than one Calendar row: either several months,
			// or any month with dayOfWeek, which alone yields five rows. A single month without
			// dayOfWeek keeps one schedule named scheduleName.
			if(monthsSize>1 || (dayOfWeek != null && monthsSize>0))
			{
				// chain the per-month schedules together with union composites
				Iterator iter = scheduleDO.getRows("Calendar");
				Iterator iterSchedule = scheduleDO.getRows("Schedule");
                                					
				// This is the same left-nested union chain as the weekly case. For example,
				// dayOfWeek with two months gives ten week schedules, which produce nine
				// composites.
				Row previousRow = (Row)iter.next();
				Row scheduleRow = null;
				int j=0;
				for(;iter.hasNext();)
				{
					Row currentRow = (Row)iter.next();
					Row schRow = (Row)iterSchedule.next();
					scheduleRow = new Row("Schedule");
					scheduleRow.set("SCHEDULE_NAME",schRow.get("SCHEDULE_NAME")+"_"+j++);
					scheduleRow.set("ADMIN_STATUS","Enabled");
					Row compositeRow = new Row("Composite");
                                						compositeRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));
						compositeRow.set("SUB_SCHEDULE_ID1", previousRow.get("SCHEDULE_ID"));
                                						compositeRow.set("OPERATOR", "union");
						compositeRow.set("SUB_SCHEDULE_ID2", currentRow.get("SCHEDULE_ID"));
						scheduleDO.addRow(scheduleRow);
                                						scheduleDO.addRow(compositeRow);
						previousRow=compositeRow;
					}
					// As in the weekly case, the outermost composite takes scheduleName so that
					// the workflow attaches to the whole union.
					scheduleRow.set("SCHEDULE_NAME",scheduleName);
			}	
	    }
		else if ("Once".equals(rectype))
		{
			logger.log(Level.INFO,"CREATING  ::: ONCE SCHEDULE ");

			Row scheduleRow = new Row("Schedule");
			Row calScheduleRow = new Row("Calendar");

			scheduleRow.set("SCHEDULE_NAME",scheduleName);
			scheduleRow.set("ADMIN_STATUS","Enabled");

			calScheduleRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));

			// The fields are the same as in the Daily branch, but REPEAT_FREQUENCY "NONE" marks
			// the row as one date and time with no repeat.
			calScheduleRow.set("REPEAT_FREQUENCY","NONE");

			String timeOfDay = prop.getProperty("timeOfDay");
			long timeInSeconds=Long.parseLong(timeOfDay);
			calScheduleRow.set("TIME_OF_DAY",new Long(timeInSeconds));
			calScheduleRow.set("UNIT_OF_TIME","seconds");

			calScheduleRow.set("DATE_OF_MONTH",new Integer(prop.getProperty("dateOfMonth")));
			calScheduleRow.set("MONTH_OF_YEAR", new Integer(prop.getProperty("monthOfYear")));
			calScheduleRow.set("YEAR_OF_DECADE", new Integer(prop.getProperty("yearOfDecade")));

			scheduleDO.addRow(scheduleRow);
			scheduleDO.addRow(calScheduleRow);
		}
		else if ("Hourly".equals(rectype))
		{
			Row scheduleRow = new Row("Schedule");
			Row perScheduleRow = new Row("Periodic");

			scheduleRow.set("SCHEDULE_NAME",scheduleName);
			scheduleRow.set("ADMIN_STATUS","Enabled");

			perScheduleRow.set("SCHEDULE_ID",scheduleRow.get("SCHEDULE_ID"));
			// startDate and timePeriod must be numeric strings, or new Long throws and the create
			// returns null.
			perScheduleRow.set("START_DATE",new Long(prop.getProperty("startDate")));
			perScheduleRow.set("TIME_PERIOD",new Long(prop.getProperty("timePeriod")));
			perScheduleRow.set("UNIT_OF_TIME","hours");

			scheduleDO.addRow(scheduleRow);
			scheduleDO.addRow(perScheduleRow);
		}
		SegmentationParameters segParm = new SegmentationParameters();
                		// The record is stored under ServiceDeskUtil's ownerModuleName, while
                		// addSchedule schedules the workflow with owner module "Asset".
                		segParm.setOwnerModuleName(ServiceDeskUtil.getInstance().ownerModuleName);
		DataObject scheduleDOReturned = ResourcesUtil.getInstance().getConfigurationRecord().addRecord(segParm,scheduleDO);
		return scheduleDOReturned;
        }
        catch(Exception ex)
        {
        	logger.log(Level.INFO, "Unable to add schedule " , ex);
        }
        return null;
  }
 
public static void deleteSchedule(String scheduleName)
  {
  			try
  			{
				logger.log(Level.INFO, "Into  delete calendar schedules part");
				PersistenceRemote persistenceAPI =  ResourcesUtil.getInstance().getPersistenceRemote();
                		// No '*' is appended here, unlike in deleteExistingCalendarSchedules. The
                		// suffixed schedules that createSchedule builds are therefore matched only
                		// if the given pattern covers them. Failures are only logged.
                		Criteria c = new Criteria(new Column("Schedule","SCHEDULE_NAME"),scheduleName, QueryConstants.LIKE);
                		logger.log(Level.INFO, "Into  delete calendar schedules part criteria  is {0}",c);
                		persistenceAPI.delete(c);
                }
  			catch(Exception ex) 
  			{
				logger.log(Level.INFO, "Unable to add schedule " , ex);
            			
  			}
  }
  private void deleteExistingCalendarSchedules(String scheduleName)
  {
  			try
  			{
				logger.log(Level.INFO, "Into  delete calendar schedules part");
				PersistenceRemote persistenceAPI =  ResourcesUtil.getInstance().getPersistenceRemote();
                		// Appending '*' to the LIKE pattern widens it to every name beginning with
                		// scheduleName. That takes in the _i and composite names that
                		// createSchedule derives from it.
                		Criteria c = new Criteria(new Column("Schedule","SCHEDULE_NAME"),scheduleName+"*", QueryConstants.LIKE);
                		logger.log(Level.INFO, "Into  delete calendar schedules part criteria  is {0}",c);
                		persistenceAPI.delete(c);
                }
  			catch(Exception ex) 
  			{
				logger.log(Level.INFO, "Unable to add schedule " , ex);
            			
  			}
  }
  
  private DataObject getCalendarDO()throws Exception
	{
		
		String table0="Schedule";
		String table1="Calendar";
		SelectQuery sq= new SelectQueryImpl(new Table(table0));
		sq.addSelectColumn(new Column(table0,"*"));
                                		sq.addSelectColumn(new Column(table1,"*"));
		// Fetches every schedule whose name begins with WorkStationCalendarSchedule, together with
		// its Calendar row. The inner join leaves out schedules stored with Periodic or Composite
		// rows instead.
		Criteria c=new Criteria(new Column(table0,"SCHEDULE_NAME"),"WorkStationCalendarSchedule*",QueryConstants.LIKE);
		sq.setCriteria(c);
		String base[]={"SCHEDULE_ID"}; 
		Join j0=new Join(table0,table1,base,base,Join.INNER_JOIN);
		sq.addJoin(j0);
		logger.log(Level.INFO,"Going to get schedule period : {0} ",sq);
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

	}
	
	public static void HandleReportPeriodicScheduling(Hashtable hash) throws Exception
	{
		// Every hash value is read through toString. A missing schedule_name, schedule_interval,
		// report_id, mail_id, owner_id or format key therefore throws NullPointerException, and
		// rows already added before that point remain stored.
		System.out.println(" schedule_name = "+hash.get("schedule_name").toString());
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row sRow=new Row("Schedule");
		sRow.set("SCHEDULE_NAME",hash.get("schedule_name").toString() );
		sRow.set("ADMIN_STATUS","Enabled");
		dObject.addRow(sRow);
		Row periodicRow=new Row("Periodic");
		periodicRow.set("SCHEDULE_ID",sRow.get("SCHEDULE_ID") );
		periodicRow.set("TIME_PERIOD",hash.get("schedule_interval").toString() );
		periodicRow.set("UNIT_OF_TIME","Hours" );
		dObject.addRow(periodicRow);
		// The Schedule and Periodic rows are stored directly, before scheduling, so a schedule
		// with this name exists when scheduleWorkFlow is called with it. TIME_PERIOD is set from
		// the interval's string form.
		ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
		
		DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row taskInputRow=new Row("Task_Input");
		spTaskInput.addRow(taskInputRow);
		SegmentationParameters segParams=new SegmentationParameters();
		segParams.setOwnerModuleName("Asset");
                                		// The returned DataObject replaces spTaskInput. Its
                                		// Task_Input row supplies the INSTANCE_ID and SCHEDULE_ID
                                		// read below.
                                		spTaskInput = FDCalendarScheduler.getScheduler().scheduleWorkFlow( hash.get("schedule_name").toString(), "ScheduledReportTemplate",null, spTaskInput,2,500,segParams);		
		System.out.println("OBJ = "+spTaskInput);
		Long instance_id=null;
		Long schedule_id=null;
		if(spTaskInput.containsTable("Task_Input"))
		{
			Iterator it=spTaskInput.getRows("Task_Input");
		 	// Only the first Task_Input row is used. One ReportScheduleTask row records its
		 	// instance and schedule ids together with the report, mail, owner and format values.
		 	if(it.hasNext())
			{
				Row userRow=(Row)it.next();
				instance_id= (Long)userRow.get("INSTANCE_ID");
				schedule_id= (Long)userRow.get("SCHEDULE_ID");
				Row rst=new Row("ReportScheduleTask");
				rst.set("INSTANCE_ID",instance_id);
				rst.set("SCHEDULEID",schedule_id);
				rst.set("REPORTID",hash.get("report_id").toString());
				rst.set("MAILID",hash.get("mail_id").toString());
				rst.set("OWNERID",hash.get("owner_id").toString());
				rst.set("REPORT_TYPE",hash.get("format").toString());
				DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				DO.addRow(rst);
				ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			}
		}
	}

	public static void HandleBackupScheduling(Hashtable hash) throws Exception
	{
		// Follows the same steps as the report handler, but adds a START_DATE from the hash and
		// uses the ScheduledBackupTemplate workflow. The DataObject returned by scheduleWorkFlow
		// is only printed, and no link row is written.
		System.out.println(" schedule_name = "+hash.get("schedule_name").toString());
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row sRow=new Row("Schedule");
		sRow.set("SCHEDULE_NAME",hash.get("schedule_name").toString() );
		sRow.set("ADMIN_STATUS","Enabled");
		dObject.addRow(sRow);
		Row periodicRow=new Row("Periodic");
		periodicRow.set("SCHEDULE_ID",sRow.get("SCHEDULE_ID") );
		periodicRow.set("START_DATE",hash.get("START_DATE").toString() );
		periodicRow.set("TIME_PERIOD",hash.get("schedule_interval").toString() );
		periodicRow.set("UNIT_OF_TIME","Hours" );
		dObject.addRow(periodicRow);
		ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
		
		DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row taskInputRow=new Row("Task_Input");
		spTaskInput.addRow(taskInputRow);
		SegmentationParameters segParams=new SegmentationParameters();
		segParams.setOwnerModuleName("Asset");
                                		spTaskInput = FDCalendarScheduler.getScheduler().scheduleWorkFlow( hash.get("schedule_name").toString(), "ScheduledBackupTemplate",null, spTaskInput,1,500,segParams);		
		System.out.println("OBJ = "+spTaskInput);
	}

	public void deleteAllRelSchedules(Long sc_id) throws Exception
	{
		// scheduleVec collects every id to delete, starting with sc_id. vec holds sc_id only for
		// the first Composite lookup.
		Vector scheduleVec = new Vector();
		scheduleVec.add(sc_id);
		Vector vec = new Vector();
		vec.add(sc_id);
		logger.log(Level.INFO," sc_id "+sc_id);
		Criteria c = new Criteria(new Column("Composite","SCHEDULE_ID"),(Long)vec.get(0),QueryConstants.EQUAL);
		DataObject comDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Composite",c);
		logger.log(Level.FINE," comDO "+comDO);
		logger.log(Level.FINE," c "+c);
		// If sc_id is itself a composite, its two sub-schedules are added at once. The vector then
		// has more than one entry, which sends getRelatedSchedules into its walking branch.
		if(comDO.containsTable("Composite"))
		{
			Row row = comDO.getFirstRow("Composite");
			scheduleVec.add((Long)row.get("SUB_SCHEDULE_ID1"));
			scheduleVec.add((Long)row.get("SUB_SCHEDULE_ID2"));
			logger.log(Level.FINE," scheduleVec "+scheduleVec);
		}
		logger.log(Level.FINE," vec "+vec);
		logger.log(Level.FINE," scheduleVec "+scheduleVec);
		// The same Vector is passed as both arguments, so getRelatedSchedules walks a list that
		// grows as it appends and reaches every level of nesting. Example: with U2 = U1 ∪ C2 and
		// U1 = C0 ∪ C1, the list starts as [U2, U1, C2], U1 then adds C0 and C1, and it ends as
		// [U2, U1, C2, C0, C1].
		scheduleVec = getRelatedSchedules(scheduleVec,scheduleVec);
		Criteria criteria = null;
		// All ids are ORed into one criteria on Schedule.SCHEDULE_ID and removed with a single
		// delete. scheduleVec always holds sc_id, so criteria is never null by the time delete
		// runs.
		for(int i=0;i < scheduleVec.size();i++)
		{
			Long sID = (Long)scheduleVec.get(i);
			if(criteria != null)
			{
				criteria = criteria.or(new Criteria(new Column("Schedule","SCHEDULE_ID"),sID,QueryConstants.EQUAL));
			}
			else
			{
				criteria = new Criteria(new Column("Schedule","SCHEDULE_ID"),sID,QueryConstants.EQUAL);
			}
		}
		logger.log(Level.FINE," criteria "+criteria);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
	}
	private Vector getRelatedSchedules(Vector vec,Vector scheduleVec) throws Exception
	{
		logger.log(Level.INFO," Inside getRelatedSchedules ");

		logger.log(Level.FINE," vec "+vec);
		logger.log(Level.FINE," scheduleVec "+scheduleVec);
		// With exactly one id, the method looks up that id's Composite row and appends both
		// sub-schedule ids if they are not already present. With any other size, it calls itself
		// once per element of vec, indexing by position, so when vec is scheduleVec, elements
		// appended during the loop are visited too. The contains checks stop an id from being
		// added twice, which ends the walk. An empty vec returns scheduleVec unchanged.
		if(vec.size()==1)
		{
			Criteria criteria = new Criteria(new Column("Composite","SCHEDULE_ID"),(Long)vec.get(0),QueryConstants.EQUAL);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("Composite",criteria);
			if(dObject.containsTable("Composite"))
			{
				// Only the first Composite row found for the id is followed.
				Row row =  dObject.getFirstRow("Composite");
				Long l1 = (Long)row.get("SUB_SCHEDULE_ID1");
				if(!scheduleVec.contains(l1))
				{
					scheduleVec.add(l1);
				}	
				Long l2 = (Long)row.get("SUB_SCHEDULE_ID2");
				if(!scheduleVec.contains(l2))
				{
					scheduleVec.add(l2);
				}	
			}
			logger.log(Level.FINE," 11111111111111111111 ");

			logger.log(Level.FINE," vec "+vec);
			logger.log(Level.FINE," scheduleVec "+scheduleVec);
			return scheduleVec;
		} 
		else
		{
			for(int i=0;i<vec.size() ;i++)
			{
				Vector tempVec = new Vector();
				tempVec.add((Long)vec.get(i));
				logger.log(Level.FINE," 22222222222222222222 ");
				logger.log(Level.FINE," vec "+vec);
				logger.log(Level.FINE," tempVec "+tempVec);
				logger.log(Level.FINE," scheduleVec "+scheduleVec);
				scheduleVec = getRelatedSchedules(tempVec,scheduleVec);
			} 
			logger.log(Level.INFO," scheduleVec final "+scheduleVec);
			return scheduleVec;
		}
	}
	
	
}
