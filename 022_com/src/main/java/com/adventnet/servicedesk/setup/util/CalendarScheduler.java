/*
 * Builds, queries and removes workflow-engine schedules. addSchedule turns a Properties
 * description into Schedule rows plus Calendar, Periodic or Composite rows through createSchedule,
 * stores them through the configuration record, then binds a workflow to the schedule name through
 * the scheduler that getScheduler looks up over JNDI. handleScheduling and
 * HandleReportPeriodicScheduling do the same for periodic schedules described by a Hashtable: they
 * write the rows directly and then adjust or record what the scheduler returned. A schedule must
 * exist under its name before scheduleWorkFlow is called with that name. deleteAllRelSchedules
 * walks Composite links so that a union schedule is deleted together with every sub-schedule under
 * it.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.cis.service.CISException;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The class has no instance fields, so the instance methods createSchedule, getDate and getYear
 * behave the same on any instance; only the static logger and month table are shared.
 */
public class CalendarScheduler {

	private static Logger logger = Logger.getLogger(CalendarScheduler.class
			.getName());

	/**
	 * Maps three-letter English month abbreviations to the zero-based month numbers used by
	 * java.util.Calendar, for example "Jan" to 0 and "Dec" to 11.
	 */
	private static HashMap monthMap = new HashMap(12);

	static {
		monthMap.put("Jan", new Integer(0));
		monthMap.put("Feb", new Integer(1));
		monthMap.put("Mar", new Integer(2));
		monthMap.put("Apr", new Integer(3));
		monthMap.put("May", new Integer(4));
		monthMap.put("Jun", new Integer(5));
		monthMap.put("Jul", new Integer(6));
		monthMap.put("Aug", new Integer(7));
		monthMap.put("Sep", new Integer(8));
		monthMap.put("Oct", new Integer(9));
		monthMap.put("Nov", new Integer(10));
		monthMap.put("Dec", new Integer(11));
	}

	/**
	 * This module is used to construct the value of time of day in seconds from
	 * the hours and minutes required by the persistence.
	 *
	 * @param hour
	 *            time
	 * @param minutes
	 * @return time in seconds
	 */
	public static String getConvertedTime(Integer hour, Integer minutes) {
		// Returns seconds since midnight as a decimal string, the same unit createSchedule expects
		// in the timeOfDay property; for example hour 9 and minutes 30 give 9*3600 + 30*60 =
		// 34200. The products are computed in int before being widened to long. A null argument
		// throws NullPointerException at intValue.
		int hr = hour.intValue();
		int mnt = minutes.intValue();
		long lmnt = new Integer(mnt * 60).longValue();

		long lhr = new Integer(hr * 60 * 60).longValue();
		long ltime = lmnt + lhr;

		return String.valueOf(ltime);
	}

	/**
	 * This method is used to fetch the day from date.
	 *
	 * @param date
	 *            date
	 * @return a day.
	 */
	public static String getDayOfDate(String date) {
		// Reads the first two characters as the day, so the date must start with a two-digit day;
		// the int round trip drops a leading zero ("05" becomes "5"). Non-digit text throws
		// NumberFormatException, and a shorter string throws StringIndexOutOfBoundsException.
		int day = new Integer(date.substring(0, 2)).intValue();
		return String.valueOf(day);
	}

	/**
	 * This Method is used to fetch the month from the date
	 *
	 * @param date
	 *            date
	 * @return return a month
	 */
	public static String getMonthOfDate(String date) {
		// Characters 3 and 4 hold a one-based month; one is subtracted to give the zero-based
		// Calendar month, so "12" yields "11" and "01" yields "0".
		String month = date.substring(3, 5);
		return new Integer(new Integer(month).intValue() - 1).toString();
	}

	/**
	 * This Method is used to fetch the year of date
	 *
	 * @param date
	 *            date
	 * @return the year of date
	 *
	 */
	public static String getYearOfDate(String date) {
		// Characters 6 to 9 hold a four-digit year, so together with the day and month helpers the
		// input must be laid out as two digits, a separator, two digits, a separator and four
		// digits.
		int year = new Integer(date.substring(6, 10)).intValue();
		return String.valueOf(year);
	}

	/**
	 * This module is used to find the status of a schedule
	 *
	 * @param scheduleName
	 *            name of the schedule
	 * @return true if schedule is enabled else false
	 */
	public static boolean isScheduleEnabled(Object scheduleName)
			throws Exception {
		logger.log(Level.FINE,"The Compare Object in isScheduleEnabled  is {0}",scheduleName);
		// The name is matched with LIKE, so a name holding pattern characters can match several
		// schedules; only the first joined Task_Input row is checked in that case.
		String table0 = "Schedule";
		String table1 = "Task_Input";
		DataObject dObject = null;
		SelectQuery sq = new SelectQueryImpl(new Table(table0));
		sq.addSelectColumn(new Column(table0, "*"));
		sq.addSelectColumn(new Column(table1, "*"));
		Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"),
				scheduleName, QueryConstants.LIKE);

		sq.setCriteria(c);

		String[] base = { "SCHEDULE_ID" };
		// The inner join on SCHEDULE_ID leaves out schedules that have no Task_Input row, so the
		// DataObject is empty for those and the method returns false.
		Join j0 = new Join(table0, table1, base, base, Join.INNER_JOIN);
		sq.addJoin(j0);
		logger.log(Level.FINE, "The SelectQuery in isScheduleEnabled  is {0}",sq);
		dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE, "The DataObject in isScheduleEnabled  is {0}",dObject);
		if (!dObject.isEmpty()) {
			Row row = dObject.getFirstRow(table1);
			if (row != null) {
				Integer opStatus = (Integer) row.get("OPERATIONAL_STATUS");
				logger.log(Level.INFO,"OPSTATUS in isScheduleEnabled for schedule name {0}",opStatus);
				Integer enabled = new Integer(WorkEngineConstants.ENABLE);
				logger.log(Level.INFO,"ENABLED in isScheduleEnabled for schedule name {0}",enabled);
				// Enabled only when OPERATIONAL_STATUS equals WorkEngineConstants.ENABLE; any
				// other status, a missing row or an empty result gives false. A null status column
				// would throw NullPointerException here.
				if (opStatus.equals(enabled)) {
					logger.log(Level.INFO,"Returning boolean true in isScheduleEnabled for schedule name {0}",scheduleName);
					return true;
				} else {
					logger.log(Level.INFO,"Returning boolean false in isScheduleEnabled for schedule name {0}",scheduleName);
					return false;					
				}
			}
		}
		logger.log(Level.INFO,"Returning boolean false in isScheduleEnabled for schedule name {0}",scheduleName);
		return false;
	}

	/**
	 * This module is used to disable a particular schedule. This method get the
	 * Instance_id for a schedule and calls setTaskInputOperationalStatus()
	 * which disables Instance of the task which is called with schedule.
	 *
	 * @param scheduleName
	 *            name of the schedule
	 */

	public static void disableTaskInputForSchedule(String scheduleName)
			throws Exception {
		logger.log(Level.INFO,"disable::The schedule name is {0}",scheduleName);
		String table0 = "Schedule";
		String table1 = "Task_Input";
		DataObject dObject = null;
		SelectQuery sq = new SelectQueryImpl(new Table(table0));
		sq.addSelectColumn(new Column(table0, "*"));
		sq.addSelectColumn(new Column(table1, "*"));
		// Unlike isScheduleEnabled, this matches the schedule name exactly with EQUAL.
		Criteria c = new Criteria(new Column(table0, "SCHEDULE_NAME"),
				scheduleName, QueryConstants.EQUAL);

		sq.setCriteria(c);

		String[] base = { "SCHEDULE_ID" };
		Join j0 = new Join(table0, table1, base, base, Join.INNER_JOIN);
		sq.addJoin(j0);

		dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if (!dObject.isEmpty()) {
			Row row = dObject.getFirstRow(table1);
			if (row != null) {
				Integer opStatus = (Integer) row.get("OPERATIONAL_STATUS");
				Integer enabled = new Integer(WorkEngineConstants.ENABLE);
				// The scheduler is called only when the task input is currently enabled, so a
				// schedule that is already disabled or has no task input is left untouched, and no
				// exception reports that case.
				if (opStatus.equals(enabled)) {
					Long instanceId = (Long) row.get("INSTANCE_ID");
					logger.log(Level.INFO,"disable::Going to disable task instanceId is {0}",instanceId);
					getScheduler().setTaskInputOperationalStatus(instanceId,WorkEngineConstants.DISABLE);
				}
			}
		}
	}

	/**
	 * This module is used to retrieve the Scheduler corresponding to a
	 * particular module.
	 * 
	 * @return Scheduler schedule corresponds to a module.
	 */
	public static Scheduler getScheduler() throws Exception {
		// Each call creates a new InitialContext and repeats the JNDI lookup; the returned
		// Scheduler belongs to the "Asset" work engine, and the value 1 is passed through to
		// getScheduler as given.
		InitialContext ic = new InitialContext();
		WorkEngineService weSC = (WorkEngineService) ic
				.lookup("WorkEngineService");
		WorkEngine we = weSC.getWorkEngine("Asset");
		logger.log(Level.INFO,"Workengine looked up :{0}",we);
		return we.getScheduler(1);
	}

	/**
	 * This module enables the task input of a schedule through ServiceDeskUtil.
	 *
	 * @param scheduleName
	 *            name of the schedule
	 * @param templateName
	 *            name of the workflow template
	 */

	public static DataObject enableTaskInputForSchedule(String scheduleName,
			String templateName) throws Exception {
		ServiceDeskUtil.getInstance();
		return ServiceDeskUtil.enableTaskInputForSchedule(scheduleName, templateName);
	}

	/**
	 * For schedules that must keep running (mail fetching, Desktop Central operations): enables
	 * the schedule's task input, scheduling it with the template when it has none yet.
	 */
	public static DataObject enableCriticalTaskInputForSchedule(String scheduleName,
			String templateName) throws Exception {
		// Passes both arguments unchanged to enableTaskInputForSchedule, so it behaves exactly
		// like that method.
		return enableTaskInputForSchedule(scheduleName, templateName);
	}

	/**
	 * This module used to schedule a Task
	 *
	 * @param scheduleName
	 *            name of the schedule
	 * @param templateName
	 *            name of the workflow template
	 */
	public static void scheduleTask(String scheduleName, String templateName)
			throws Exception {
		ServiceDeskUtil.getInstance();
		ServiceDeskUtil.scheduleTask(scheduleName, templateName);
	}
	/**
	 * This module is used to add a schedule entry to the database.The Schedule
	 * information is in the param prop.
	 * 
	 * @param prop
	 *            Properties object containing the schedule information
	 * @return DataObject returned by scheduling the workflow, or null on failure
	 */
	public DataObject addSchedule(final Properties prop) {
		logger.log(Level.INFO, "CalendarScheduler addSchedule called");
		logger.log(Level.INFO, "The props in addSchedule are " + prop);
		DataObject schDo = null;
		try {
			String scheduleName = prop.getProperty("scheduleName");
			// createSchedule returns null on any failure; stopping here keeps scheduleWorkFlow
			// from being called for a schedule name that has no stored rows.
			if (createSchedule(scheduleName, prop) == null) {
				return null;
			}

			logger.log(Level.INFO, "Schedule added ");

			// Writes back the same value that was read from the key above, so the map's content
			// does not change here.
			prop.put("scheduleName", scheduleName);
			final Scheduler sch = getScheduler();
			WorkFlowMessage wfMsg = new WorkFlowMessage();
			String weTemplateName = prop.getProperty("workflowName");
			SegmentationParameters segParm1 = new SegmentationParameters();
			segParm1.setOwnerModuleName("Asset");

			PersistenceRemote persistenceAPI = ResourcesUtil.getInstance()
					.getPersistenceRemote();
			// The Task_Input row is added with no columns set; scheduleWorkFlow receives it in a
			// new DataObject, and the DataObject it returns is what this method gives back.
			DataObject taskInputDO = persistenceAPI.constructDataObject();
			Row newTaskRow = new Row("Task_Input");
			taskInputDO.addRow(newTaskRow);

			// This runs after the schedule rows are already stored, so a failure here leaves the
			// schedule in place without a workflow bound to it.
			schDo = sch.scheduleWorkFlow(scheduleName, weTemplateName, wfMsg,
					taskInputDO, segParm1);

			logger.log(Level.INFO, "CalendarScheduler Schedule added");

		} catch (DataAccessException daex) {
			logger.log(Level.INFO, "Unable to add schedule ", daex);
		} catch (NamingException naex) {
			logger.log(Level.INFO, "Unable to add schedule ", naex);
		} catch (RemoteException reex) {
			logger.log(Level.INFO, "Unable to add schedule ", reex);
		} catch (WorkEngineException weex) {
			logger.log(Level.INFO, "Unable to add schedule ", weex);
		} catch (ScheduleException scex) {
			logger.log(Level.INFO, "Unable to add schedule ", scex);
		} catch (CISException cisex) {
			logger.log(Level.INFO, "Unable to add schedule ", cisex);
		} catch (Exception ex) {
			logger.log(Level.INFO, "Unable to add schedule ", ex);
		}
		return schDo;
	}

	/**
	 * This module is used to create a schedule entry to the database.The
	 * Schedule information is in the param prop.
	 * 
	 * @param scheduleName
	 *            DBname of the schedule
	 * @param prop
	 *            Property contains schedule details
	 * @throws DataAccessException when there is a problem with DB operation
	 * @throws CISException
	 * @throws RemoteException
	 */
	private DataObject createSchedule(String scheduleName, Properties prop)
			throws DataAccessException, CISException, RemoteException {
		try {
			logger.log(Level.INFO, "CalendarScheduler creating schedule for "
					+ prop);

			PersistenceRemote persistenceAPI = ResourcesUtil.getInstance()
					.getPersistenceRemote();
			DataObject scheduleDO = persistenceAPI.constructDataObject();

			// The scheduleType value picks the rows to build: Daily, Weekly, Monthly or Yearly,
			// Once, and Hourly. Any other value, or a missing one, builds no rows, and the empty
			// DataObject is still passed to addRecord.
			String rectype = prop.getProperty("scheduleType");

			logger.log(Level.INFO, "RECTPE:::: {0} ", rectype);

			if ("Daily".equals(rectype)) {
				logger.log(Level.INFO, "CREATING  ::: DAILY SCHEDULE ");
				Row scheduleRow = new Row("Schedule");
				Row calScheduleRow = new Row("Calendar");

				scheduleRow.set("SCHEDULE_NAME", scheduleName);
				scheduleRow.set("ADMIN_STATUS", "Enabled");

				// The Calendar row is linked to its schedule through the SCHEDULE_ID value that
				// the new Schedule row already carries before it is added to any DataObject.
				calScheduleRow.set("SCHEDULE_ID", scheduleRow.get("SCHEDULE_ID"));
				calScheduleRow.set("REPEAT_FREQUENCY", rectype);

				// timeOfDay holds seconds since midnight as text, as produced by getConvertedTime;
				// a missing or non-numeric value throws NumberFormatException, which the outer
				// catch turns into a null result.
				String timeOfDay = prop.getProperty("timeOfDay");
				long timeInSeconds = Long.parseLong(timeOfDay);

				calScheduleRow.set("TIME_OF_DAY", new Long(timeInSeconds));
				calScheduleRow.set("UNIT_OF_TIME", "seconds");
				calScheduleRow.set("DATE_OF_MONTH", new Integer(prop
						.getProperty("dateOfMonth")));
				calScheduleRow.set("MONTH_OF_YEAR", new Integer(prop
						.getProperty("monthOfYear")));
				calScheduleRow.set("YEAR_OF_DECADE", new Integer(prop
						.getProperty("yearOfDecade")));

				scheduleDO.addRow(scheduleRow);
				scheduleDO.addRow(calScheduleRow);

			} else if ("Weekly".equals(rectype)) {
				logger.log(Level.INFO, "CREATING  ::: WEEKLY SCHEDULE ");

				// daysOfWeek must be an ArrayList of Strings that hold Calendar DAY_OF_WEEK
				// numbers (1 for Sunday through 7 for Saturday); an element of another type fails
				// the String cast.
				ArrayList listOfDays = (ArrayList) prop.get("daysOfWeek");
				int size = listOfDays.size();
				int dateOfMonth = new Integer(-1).intValue();
				int monthOfYear = new Integer(-1).intValue();
				int yearOfDecade = new Integer(-1).intValue();

				for (int i = 0; i < size; i++) {
					Row scheduleRow = new Row("Schedule");
					Row calScheduleRow = new Row("Calendar");

					// With several days, each day gets its own Schedule named name_0, name_1 and
					// so on, and its date fields stay -1. With a single day, the schedule keeps
					// the plain name and is given a concrete date from getDate.
					if (size > 1) {
						scheduleRow.set("SCHEDULE_NAME", scheduleName + "_" + i);
					} else {
						scheduleRow.set("SCHEDULE_NAME", scheduleName);

						// getDate returns the current date, or the date one week later when today
						// is the requested weekday and the run time has already passed today.
						Calendar calendar = this.getDate(prop
								.getProperty("timeOfDay"), new Integer((String) listOfDays
								.get(i)).intValue());
						dateOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
						monthOfYear = calendar.get(Calendar.MONTH);
						yearOfDecade = calendar.get(Calendar.YEAR);
					}
					scheduleRow.set("ADMIN_STATUS", "Enabled");
					calScheduleRow.set("SCHEDULE_ID", scheduleRow.get("SCHEDULE_ID"));
					calScheduleRow.set("REPEAT_FREQUENCY", rectype);

					String timeOfDay = prop.getProperty("timeOfDay");
					long timeInSeconds = Long.parseLong(timeOfDay);

					calScheduleRow.set("TIME_OF_DAY", new Long(timeInSeconds));
					calScheduleRow.set("UNIT_OF_TIME", "seconds");
					calScheduleRow.set("DAY_OF_WEEK", new Integer((String) listOfDays.get(i)));
					calScheduleRow.set("DATE_OF_MONTH", new Integer(dateOfMonth));
					calScheduleRow.set("MONTH_OF_YEAR", new Integer(monthOfYear));
					calScheduleRow.set("YEAR_OF_DECADE", new Integer(yearOfDecade));
					calScheduleRow.set("WEEK_OF_MONTH", new Integer(-1));

					scheduleDO.addRow(scheduleRow);
					scheduleDO.addRow(calScheduleRow);
				}
				// Chains the single-day schedules into union Composite rows. For days [2,4,6] the
				// Calendar rows A, B and C get a Composite A∪B named name_0_0 and then (A∪B)∪C
				// named name_1_1, so n days produce n-1 Composite rows paired in the order getRows
				// returns them.
				if (size > 1) {
					// chain the single-day schedules into composite "union" schedules
					Iterator iter = scheduleDO.getRows("Calendar");
					Iterator iterSchedule = scheduleDO.getRows("Schedule");
					Row previousRow = (Row) iter.next();
					Row scheduleRow = null;
					int j = 0;
					while (iter.hasNext()) {
						Row currentRow = (Row) iter.next();
						Row schRow = (Row) iterSchedule.next();
						scheduleRow = new Row("Schedule");
						scheduleRow.set("SCHEDULE_NAME", schRow
								.get("SCHEDULE_NAME") + "_" + j++);
						scheduleRow.set("ADMIN_STATUS", "Enabled");
						Row compositeRow = new Row("Composite");
						compositeRow.set("SCHEDULE_ID", scheduleRow.get("SCHEDULE_ID"));
						compositeRow.set("SUB_SCHEDULE_ID1", previousRow.get("SCHEDULE_ID"));
						compositeRow.set("OPERATOR", "union");
						compositeRow.set("SUB_SCHEDULE_ID2", currentRow.get("SCHEDULE_ID"));
						scheduleDO.addRow(scheduleRow);
						scheduleDO.addRow(compositeRow);
						previousRow = compositeRow;
					}
					// Renames the outermost union to the requested name, so the name that
					// addSchedule passes to scheduleWorkFlow refers to the whole chain rather than
					// to one day.
					scheduleRow.set("SCHEDULE_NAME", scheduleName);
				}
			} else if ("Monthly".equals(rectype) || "Yearly".equals(rectype)) {
				logger.log(Level.INFO, "CREATING  ::: MONTHLY SCHEDULE ");

				String dayOfWeek = prop.getProperty("dayOfWeek");
				String dateOfMonth = prop.getProperty("dateOfMonth");

				// monthsList entries are read through toString, so Integer or String values both
				// work; they are Calendar months numbered from 0.
				ArrayList monthsList = (ArrayList) prop.get("monthsList");
				int monthsSize = monthsList.size();

				boolean hasMaxMonth = false;

				// hasMaxMonth is true when any listed month comes after the current month. Only
				// when none does is a concrete year worked out for each month below; otherwise the
				// year stays -1.
				Calendar calendar = new GregorianCalendar(Locale.US);
				int currentMonth = calendar.get(Calendar.MONTH);

				for (int i = 0; i < monthsSize; i++) {
					int month = new Integer(monthsList.get(i).toString())
							.intValue();

					if (month > currentMonth) {
						hasMaxMonth = true;
						break;
					}
				}

				for (int i = 0; i < monthsSize; i++) {
					// When dayOfWeek is set, the schedule fires on that weekday throughout each
					// listed month, not on a fixed date. When it is absent, dateOfMonth is used
					// instead.
					if (dayOfWeek != null) {
						int dateOfMonth1 = new Integer(-1).intValue();
						int monthOfYear1 = new Integer(-1).intValue();
						int yearOfDecade1 = new Integer(-1).intValue();

						// Builds one Calendar row for each WEEK_OF_MONTH from 1 to 5, so each
						// listed month yields five Weekly rows that share the weekday and the
						// month, for example five rows for month 3 and weekday 2.
						for (int j = 1; j <= 5; j++) {
							Row scheduleRow = new Row("Schedule");
							// With several months the rows are named name+j_i, for example
							// "name2_0" for week 2 of the first month. With a single month every
							// row keeps the plain name, and no union chain is built below because
							// the chain only runs for more than one month.
							if (monthsSize > 1) {
								scheduleRow.set("SCHEDULE_NAME", (scheduleName+j)
										+ "_" + i);
							} else {
								scheduleRow.set("SCHEDULE_NAME", scheduleName);
								Calendar calendar1 = this.getDate(prop.getProperty("timeOfDay"), new Integer(
										dayOfWeek).intValue());
								dateOfMonth1 = calendar1.get(Calendar.DAY_OF_MONTH);
								monthOfYear1 = calendar1.get(Calendar.MONTH);
								yearOfDecade1 = calendar1.get(Calendar.YEAR);
							}
							scheduleRow.set("ADMIN_STATUS", "Enabled");

							String timeOfDay = prop.getProperty("timeOfDay");
							long timeInSeconds = Long.parseLong(timeOfDay);

							Row calScheduleRow = new Row("Calendar");
							calScheduleRow.set("SCHEDULE_ID", scheduleRow
									.get("SCHEDULE_ID"));
							calScheduleRow.set("TIME_OF_DAY", new Long(timeInSeconds));

							calScheduleRow.set("UNIT_OF_TIME", "seconds");
							calScheduleRow.set("REPEAT_FREQUENCY", "Weekly");
							calScheduleRow.set("DAY_OF_WEEK", new Integer(
									dayOfWeek));
							calScheduleRow.set("MONTH_OF_YEAR", new Integer(monthsList.get(i).toString()));
							calScheduleRow.set("WEEK_OF_MONTH", new Integer(j));
							calScheduleRow.set("DATE_OF_MONTH", new Integer(dateOfMonth1));
							calScheduleRow.set("YEAR_OF_DECADE", new Integer(yearOfDecade1));

							scheduleDO.addRow(calScheduleRow);
							scheduleDO.addRow(scheduleRow);
						}
					} else {
						Row scheduleRow = new Row("Schedule");

						if (monthsSize > 1) {
							scheduleRow.set("SCHEDULE_NAME", scheduleName + "_"
									+ i);
						} else {
							scheduleRow.set("SCHEDULE_NAME", scheduleName);
						}
						int yearOfDecade = new Integer(-1).intValue();
						// Example: in June (current month 5), months [2,4] give hasMaxMonth false,
						// so getYear is called and returns next year for both months. Months [2,8]
						// give true, so both rows keep year -1.
						if (!hasMaxMonth) {
							yearOfDecade = this.getYear(new Integer(monthsList
									.get(i).toString()).intValue(),
									new Integer(dateOfMonth).intValue(), prop
											.getProperty("timeOfDay"));
						}
						scheduleRow.set("ADMIN_STATUS", "Enabled");

						String timeOfDay = prop.getProperty("timeOfDay");
						long timeInSeconds = Long.parseLong(timeOfDay);

						Row calScheduleRow = new Row("Calendar");
						calScheduleRow.set("SCHEDULE_ID", scheduleRow.get("SCHEDULE_ID"));
						calScheduleRow.set("TIME_OF_DAY", new Long(timeInSeconds));

						calScheduleRow.set("UNIT_OF_TIME", "seconds");
						calScheduleRow.set("REPEAT_FREQUENCY", rectype);
						calScheduleRow.set("DATE_OF_MONTH", new Integer(dateOfMonth));
						calScheduleRow.set("MONTH_OF_YEAR", new Integer(monthsList.get(i).toString()));
						calScheduleRow.set("YEAR_OF_DECADE", new Integer(yearOfDecade));

						scheduleDO.addRow(calScheduleRow);
						scheduleDO.addRow(scheduleRow);
					}
				}
				// Builds the same union chain as in the weekly case over all Calendar rows
				// gathered for every month, and then gives the outermost Composite the requested
				// name.
				if (monthsSize > 1) {
					Iterator iter = scheduleDO.getRows("Calendar");
					Iterator iterSchedule = scheduleDO.getRows("Schedule");
					Row previousRow = (Row) iter.next();
					Row scheduleRow = null;
					int j = 0;
					while (iter.hasNext()) {
						Row currentRow = (Row) iter.next();
						Row schRow = (Row) iterSchedule.next();
						scheduleRow = new Row("Schedule");

						scheduleRow.set("SCHEDULE_NAME", schRow
								.get("SCHEDULE_NAME") + "_" + j++);
						scheduleRow.set("ADMIN_STATUS", "Enabled");

						Row compositeRow = new Row("Composite");
						compositeRow.set("SCHEDULE_ID", scheduleRow
								.get("SCHEDULE_ID"));
						compositeRow.set("SUB_SCHEDULE_ID1", previousRow
								.get("SCHEDULE_ID"));
						compositeRow.set("OPERATOR", "union");
						compositeRow.set("SUB_SCHEDULE_ID2", currentRow
								.get("SCHEDULE_ID"));
						scheduleDO.addRow(scheduleRow);
						scheduleDO.addRow(compositeRow);
						previousRow = compositeRow;
					}
					scheduleRow.set("SCHEDULE_NAME", scheduleName);
				}
			}

			else if ("Once".equals(rectype)) {
				logger.log(Level.INFO, "CREATING  ::: ONCE SCHEDULE ");
				Row scheduleRow = new Row("Schedule");
				Row calScheduleRow = new Row("Calendar");

				scheduleRow.set("SCHEDULE_NAME", scheduleName);
				scheduleRow.set("ADMIN_STATUS", "Enabled");

				calScheduleRow.set("SCHEDULE_ID", scheduleRow.get("SCHEDULE_ID"));
				calScheduleRow.set("REPEAT_FREQUENCY", "NONE");

				String timeOfDay = prop.getProperty("timeOfDay");
				long timeInSeconds = Long.parseLong(timeOfDay);

				calScheduleRow.set("TIME_OF_DAY", new Long(timeInSeconds));
				calScheduleRow.set("UNIT_OF_TIME", "seconds");
				calScheduleRow.set("DATE_OF_MONTH", new Integer(prop.getProperty("dateOfMonth")));
				calScheduleRow.set("MONTH_OF_YEAR", new Integer(prop.getProperty("monthOfYear")));
				calScheduleRow.set("YEAR_OF_DECADE", new Integer(prop.getProperty("yearOfDecade")));

				scheduleDO.addRow(scheduleRow);
				scheduleDO.addRow(calScheduleRow);
			} else if ("Hourly".equals(rectype)) {
				Row scheduleRow = new Row("Schedule");
				Row perScheduleRow = new Row("Periodic");

				scheduleRow.set("SCHEDULE_NAME", scheduleName);
				scheduleRow.set("ADMIN_STATUS", "Enabled");
				perScheduleRow.set("SCHEDULE_ID", scheduleRow.get("SCHEDULE_ID"));
				perScheduleRow.set("START_DATE", new Long(prop.getProperty("startDate")));
				perScheduleRow.set("TIME_PERIOD", new Long(prop.getProperty("timePeriod")));
				perScheduleRow.set("UNIT_OF_TIME", "hours");

				scheduleDO.addRow(scheduleRow);
				scheduleDO.addRow(perScheduleRow);
			}

			// All the rows are stored in a single addRecord call under the owner module from
			// ServiceDeskUtil, and the DataObject it returns is what callers test for null.
			SegmentationParameters segParm = new SegmentationParameters();

			ServiceDeskUtil.getInstance();
			segParm.setOwnerModuleName(ServiceDeskUtil.ownerModuleName);
			DataObject scheduleDOReturned = ResourcesUtil.getInstance()
					.getConfigurationRecord().addRecord(segParm, scheduleDO);

			return scheduleDOReturned;
		} catch (Exception ex) {
			logger.log(Level.INFO, "Unable to add schedule ", ex);
		}
		return null;
	}

	public static void deleteSchedule(String scheduleName) {
		try {
			logger.log(Level.INFO, "Into  delete calendar schedules part");
			PersistenceRemote persistenceAPI = ResourcesUtil.getInstance()
					.getPersistenceRemote();

			// LIKE lets a pattern remove several schedules at once; errors are logged with an "add
			// schedule" message and are not passed on to the caller.
			Criteria c = new Criteria(new Column("Schedule", "SCHEDULE_NAME"),
					scheduleName, QueryConstants.LIKE);
			logger.log(Level.INFO, "Into  delete calendar schedules part criteria  is {0}",c);

			persistenceAPI.delete(c);

		} catch (Exception ex) {
			logger.log(Level.INFO, "Unable to add schedule ", ex);
		}
	}

	public static void HandleReportPeriodicScheduling(Hashtable hash)
			throws Exception {
		// The keys schedule_name, schedule_interval, report_id, mail_id, owner_id and format must
		// all be present; a missing one throws NullPointerException at toString.
		System.out.println(" schedule_name = "
				+ hash.get("schedule_name").toString());
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Row sRow = new Row("Schedule");
		sRow.set("SCHEDULE_NAME", hash.get("schedule_name").toString());
		sRow.set("ADMIN_STATUS", "Enabled");
		dObject.addRow(sRow);

		// TIME_PERIOD is stored as the string form of schedule_interval, counted in hours, and no
		// START_DATE is set here, unlike in handleScheduling.
		Row periodicRow = new Row("Periodic");
		periodicRow.set("SCHEDULE_ID", sRow.get("SCHEDULE_ID"));
		periodicRow.set("TIME_PERIOD", hash.get("schedule_interval").toString());
		periodicRow.set("UNIT_OF_TIME", "Hours");
		dObject.addRow(periodicRow);

		ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
		DataObject spTaskInput = ResourcesUtil.getInstance()
				.getPersistenceRemote().constructDataObject();
		Row taskInputRow = new Row("Task_Input");
		spTaskInput.addRow(taskInputRow);
		SegmentationParameters segParams = new SegmentationParameters();
		segParams.setOwnerModuleName("Asset");

		// The schedule rows are stored before this call so the scheduler can find the schedule by
		// name; the values 2 and 500 are passed through as given.
		spTaskInput = getScheduler().scheduleWorkFlow(
				hash.get("schedule_name").toString(),
				"ScheduledReportTemplate", null, spTaskInput,
				2,
				500, segParams);
		System.out.println("OBJ = " + spTaskInput);

		Long instance_id = null;
		Long schedule_id = null;
		// Only the first returned Task_Input row is used; its INSTANCE_ID and SCHEDULE_ID tie the
		// workflow instance to the report, mail id, owner and format in a new ReportScheduleTask
		// row.
		if (spTaskInput.containsTable("Task_Input")) {
			final Iterator it = spTaskInput.getRows("Task_Input");
			if (it.hasNext()) {
				final Row userRow = (Row) it.next();
				instance_id = (Long) userRow.get("INSTANCE_ID");
				schedule_id = (Long) userRow.get("SCHEDULE_ID");

				Row rst = new Row("ReportScheduleTask");
				rst.set("INSTANCE_ID", instance_id);
				rst.set("SCHEDULEID", schedule_id);
				rst.set("REPORTID", hash.get("report_id").toString());
				rst.set("MAILID", hash.get("mail_id").toString());
				rst.set("OWNERID", hash.get("owner_id").toString());
				rst.set("REPORT_TYPE", hash.get("format").toString());
				DataObject DO = ResourcesUtil.getInstance()
						.getPersistenceRemote().constructDataObject();
				DO.addRow(rst);
				ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			}
		}
	}

	public static void HandleBackupScheduling(Hashtable hash) throws Exception {
		// The caller's Hashtable is changed in place to carry the backup template name, and
		// handleScheduling's returned schedule id is dropped.
		hash.put("template_Name", "ScheduleBackupTemplate");
		handleScheduling(hash);
	}

	/** Schedules the AD/LDAP user import (ADUtil.updateSchedule) with its workflow template. */
	public static Long handleADScheduling(HashMap hash) throws Exception {
		// The template name goes into the caller's HashMap first and is then copied into a
		// Hashtable. Hashtable does not accept null keys or values, so a null value in hash makes
		// the copy throw NullPointerException.
		hash.put("template_Name", "ADSyncronizationTemplate");
		return handleScheduling(new Hashtable(hash));
	}

	public static Long handleScheduling(Hashtable hash) throws Exception {
		System.out.println(" schedule_name = "
				+ hash.get("schedule_name").toString());
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Row sRow = new Row("Schedule");
		sRow.set("SCHEDULE_NAME", hash.get("schedule_name").toString());
		sRow.set("ADMIN_STATUS", "Enabled");
		dObject.addRow(sRow);

		Row periodicRow = new Row("Periodic");
		periodicRow.set("SCHEDULE_ID", sRow.get("SCHEDULE_ID"));
		periodicRow.set("START_DATE", hash.get("START_DATE"));
		periodicRow.set("TIME_PERIOD", hash.get("schedule_interval"));
		// Only the presence of the zreports or forLuceneThread key matters, not its value: either
		// key switches the period unit from Hours to Minutes.
		if ((hash.containsKey("zreports")) || (hash.containsKey("forLuceneThread"))) {
			periodicRow.set("UNIT_OF_TIME", "Minutes");
		} else {
			periodicRow.set("UNIT_OF_TIME", "Hours");
		}
		dObject.addRow(periodicRow);

		ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
		// Reads the schedule back by name with LIKE to get the SCHEDULE_ID as stored, and takes
		// the first matching row, which is later used to find the Scheduled_WorkFlow entry.
		Criteria cr = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), hash.get("schedule_name").toString(),
				QueryConstants.LIKE);
		DataObject dObj = DataAccess.get("Schedule", cr);
		Long sid = (Long) dObj.getRow("Schedule").get("SCHEDULE_ID");
		
		DataObject spTaskInput = ResourcesUtil.getInstance()
				.getPersistenceRemote().constructDataObject();
		Row taskInputRow = new Row("Task_Input");
		spTaskInput.addRow(taskInputRow);
		SegmentationParameters segParams = new SegmentationParameters();
		segParams.setOwnerModuleName("Helpdesk");
		String templateName = (String) hash.get("template_Name");
		spTaskInput = getScheduler().scheduleWorkFlow(hash.get("schedule_name").toString(), templateName, null,
				spTaskInput, 1, 500, segParams);

		// Only a Scheduled_WorkFlow row for this schedule whose TRANSACTION_TIME is still -1 is
		// changed, and only the first such row; the value written depends on the template name.
		if (sid != null) {
			Criteria c = new Criteria(Column.getColumn("Scheduled_WorkFlow", "SCHEDULE_ID"), sid, QueryConstants.EQUAL);
			c = c.and(new Criteria(Column.getColumn("Scheduled_WorkFlow", "TRANSACTION_TIME"), new Integer(-1),
					QueryConstants.EQUAL));
			DataObject dobj = DataAccess.get("Scheduled_WorkFlow", c);
			logger.log(Level.INFO, " Scheduled_WorkFlow = " + dobj);
			if (!dobj.isEmpty()) {
				Row row = dobj.getRow("Scheduled_WorkFlow");
				if ("InvocationTemplate".equals(templateName)) {
					Long transaction_Time = new Long(0);
					Long timePeriod = (Long) hash.get("schedule_interval");
					// schedule_interval must be a Long for this template, since the comparisons
					// unbox it. Example: 1 gives 3000; 4 gives 4*3600-1800 = 12600; 12 gives
					// 12*3600-3600 = 39600; 0 or anything above 24 gives 0.
					if (timePeriod == 1) {
						transaction_Time = new Long(3000);
					} else  if (timePeriod > 1 && timePeriod <= 10) {
						transaction_Time = ((timePeriod * 60 * 60) - (30 * 60));
					} else  if (timePeriod > 10 && timePeriod <= 24) {
						transaction_Time = ((timePeriod * 60 * 60) - (60 * 60));
					} else {
						transaction_Time = new Long(0);
					}
					row.set("TRANSACTION_TIME", transaction_Time);
				} else if ("DocumentIndexingTaskTemplate".equals(templateName)) {
					// The document indexing template gets a fixed 3*3600 = 10800, and every other
					// template gets 0.
					row.set("TRANSACTION_TIME", new Long(3 * 60 * 60));
				} else {
					row.set("TRANSACTION_TIME" ,new Long(0));
				}
				dobj.updateRow(row);
				DataAccess.update(dobj);
			}
		}
		System.out.println("OBJ = " + spTaskInput);
		// The id returned is read from the in-memory row that was handed to add, not from the sid
		// value read back from the database above.
		return (Long) sRow.get("SCHEDULE_ID");
	}

	/**
	 * Deletes a schedule together with every schedule it is built from through Composite rows. The
	 * id itself is always included, so the OR criteria below is never null and a plain
	 * non-composite schedule is deleted alone.
	 */
	public void deleteAllRelSchedules(Long scId) throws Exception {
		Vector scheduleVec = new Vector();
		scheduleVec.add(scId);
		
		Vector vec = new Vector();
		vec.add(scId);
		
		logger.log(Level.INFO, " scId " + scId);

		// When scId is itself a union, its two direct sub-schedules are added up front, so
		// getRelatedSchedules starts from a list of more than one id and takes its looping branch.
		Criteria c = new Criteria(new Column("Composite", "SCHEDULE_ID"), (Long) vec.get(0), QueryConstants.EQUAL);
		DataObject comDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Composite", c);
		logger.log(Level.FINE, " comDO " + comDO);
		logger.log(Level.FINE, " c " + c);

		if (comDO.containsTable("Composite")) {
			Row row = comDO.getFirstRow("Composite");
			scheduleVec.add((Long)row.get("SUB_SCHEDULE_ID1"));
			scheduleVec.add((Long)row.get("SUB_SCHEDULE_ID2"));
		logger.log(Level.FINE, " scheduleVec " + scheduleVec);
		}

		logger.log(Level.FINE, " vec " + vec);
		logger.log(Level.FINE, " scheduleVec " + scheduleVec);

		// The same Vector is passed as both arguments, so ids added during the walk also lengthen
		// the list being looped over, and nested Composite rows are reached level by level.
		scheduleVec = getRelatedSchedules(scheduleVec, scheduleVec);
		
		Criteria criteria = null;
		// Builds one OR criteria over the id of every schedule gathered, so all of them are
		// removed in a single delete call.
		for(int i = 0; i< scheduleVec.size(); i++) {
			Long sID = (Long) scheduleVec.get(i);
			if(criteria != null) {
				criteria = criteria.or(new Criteria(new Column("Schedule", "SCHEDULE_ID"), sID, QueryConstants.EQUAL));
			} else {
				criteria = new Criteria(new Column("Schedule", "SCHEDULE_ID"), sID, QueryConstants.EQUAL);
			}
		}
		
		logger.log(Level.FINE, " criteria " + criteria);

		ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);		
	}
	
	/**
	 * Collects sub-schedule ids into scheduleVec. A single id has its Composite row read and its
	 * two sub ids appended unless they are already present; a longer list is handled one id at a
	 * time by calling this method again.
	 */
	private Vector getRelatedSchedules(Vector vec, Vector scheduleVec) throws Exception{
		logger.log(Level.INFO, " Inside getRelatedSchedules ");
		
		logger.log(Level.FINE, " vec " + vec);
		logger.log(Level.FINE, " scheduleVec " + scheduleVec);

		if(vec.size() == 1){
			Criteria criteria = new Criteria(new Column("Composite", "SCHEDULE_ID"), (Long) vec.get(0), QueryConstants.EQUAL);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("Composite", criteria);
			if (dObject.containsTable("Composite")) {
				Row row = dObject.getFirstRow("Composite");
				Long l1 = (Long)row.get("SUB_SCHEDULE_ID1");
				// The contains checks keep ids unique, which also makes the walk stop, because an
				// id already in the list is never appended again.
				if(!scheduleVec.contains(l1)) {
					scheduleVec.add(l1);
				}
				Long l2 = (Long)row.get("SUB_SCHEDULE_ID2");
				if(!scheduleVec.contains(l2)) {
					scheduleVec.add(l2);
				}
			}
			logger.log(Level.FINE, " 11111111111111111111 ");
			logger.log(Level.FINE, " vec " + vec);
			logger.log(Level.FINE, " scheduleVec " + scheduleVec);

			return scheduleVec;
		}
		else {
			// vec.size() is read on every pass; when vec and scheduleVec are the same object, as
			// deleteAllRelSchedules arranges, appended ids get their turn too. Example: union U of
			// C1 and C, where C1 joins A and B: [U,C1,C] becomes [U,C1,C,A,B], and A and B add
			// nothing more.
			for(int i=0; i<vec.size(); i++){
				Vector tempVec = new Vector();
				tempVec.add((Long)vec.get(i));
				logger.log(Level.FINE, " 22222222222222222222 ");
				logger.log(Level.FINE, " vec " + vec);
				logger.log(Level.FINE, " tempVec " + tempVec);
				logger.log(Level.FINE, " scheduleVec " + scheduleVec);

				scheduleVec = getRelatedSchedules(tempVec, scheduleVec);
			}
			logger.log(Level.INFO, " scheduleVec final " + scheduleVec);
			return scheduleVec;
		}
	}

	/**
	 * Works from the current moment in a US-locale GregorianCalendar. Only when today's
	 * DAY_OF_WEEK equals day (1 for Sunday through 7 for Saturday) and the time of day has already
	 * passed timeOfDay is the date moved forward one week; otherwise the current date is returned
	 * unchanged.
	 */
	private Calendar getDate(String timeOfDay, int day) throws Exception {
		long timeInSeconds = Long.parseLong(timeOfDay);

		Calendar calendar = new GregorianCalendar(Locale.US);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);

		int date = calendar.get(Calendar.DATE);

		long currentTimeinsec = (hour * 60 * 60) + (minute * 60) + (seconds);
		logger.log(Level.INFO,"currentTimeinsec " + currentTimeinsec);

		// Example: on a Monday (2) at 10:00, currentTimeinsec is 36000. With timeOfDay 32400
		// (09:00) and day 2 the date moves seven days ahead, while timeOfDay 39600 (11:00) keeps
		// today's date.
		if (weekday == day) {
			if (currentTimeinsec > timeInSeconds) {
				// today's run time has already passed, move to next week
				calendar.add(Calendar.DAY_OF_MONTH, 7);
				date = calendar.get(Calendar.DATE);
			}
		}
		logger.log(Level.INFO,"final changed date " + date);

		logger.log(Level.INFO,"final changed month " + calendar.get(Calendar.MONTH));

		return calendar;
	}

	/**
	 * Returns the current year, or the next year when the given zero-based month and date have
	 * already gone by this year. The date counts as gone if it is earlier this month, or if it is
	 * today and the time of day has already passed timeOfDay.
	 */
	private int getYear(int month, int date, String timeOfDay) throws Exception {
		long timeInSeconds = Long.parseLong(timeOfDay);

		Calendar calendar = new GregorianCalendar(Locale.US);
		int currentMonth = calendar.get(Calendar.MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);
		calendar.get(Calendar.DAY_OF_WEEK);
		int date1 = calendar.get(Calendar.DATE);

		long currentTimeinsec = (hour * 60 * 60) + (minute * 60) + (seconds);
		logger.log(Level.INFO,"currentTimeinsec " + currentTimeinsec);

		int year = calendar.get(Calendar.YEAR);

		// Example: on June 15 (month 5), month 5 with date 10 returns next year, month 5 with date
		// 20 returns this year, month 3 returns next year, and month 8 returns this year.
		if (currentMonth == month) {
			if (date == date1 && currentTimeinsec > timeInSeconds) {
				calendar.add(Calendar.YEAR, 1);
				year = calendar.get(Calendar.YEAR);
			}
			if (date < date1) {
				calendar.add(Calendar.YEAR, 1);
				year = calendar.get(Calendar.YEAR);
			}
		} else if (currentMonth > month) {
			calendar.add(Calendar.YEAR, 1);
			year = calendar.get(Calendar.YEAR);
		}

		logger.log(Level.INFO,"finally changed year " + year);
		return year;
	}

}
