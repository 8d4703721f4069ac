/*
 * Serves the backup-schedule admin page and two plain-text operations, picked by the "module"
 * request parameter. Saving checks the backup location and creates its folder, then writes the
 * schedule through FDCalendarScheduler and the GlobalConfig rows of category BACKUPSCHEDULE, and
 * replies "success#" with the next backup time or "error#" with a message. Deleting removes the
 * listed backup files and then their BackupSchedule rows. Any other module value fills the form
 * and request attributes from the Periodic, GlobalConfig, Task_Input and BackupSchedule tables,
 * then forwards to the page. All of this finds the schedule by the fixed name "BackupSchedule",
 * and a demo build stops every path before it starts.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.form.FDBackupScheduleForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts shares one instance of this action across requests, so each method below keeps its
 * working state in local variables.
 */
public class FDBackupScheduleAction extends Action{

	private static Logger logger=Logger.getLogger(FDBackupScheduleAction.class.getName());

	private SelectQueryImpl sql =null;

	/**
	 * The two operation branches return null because they write the response themselves, so Struts
	 * does not forward; only the page path returns a forward.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		FDBackupScheduleForm ssf=(FDBackupScheduleForm) form;
		
		// This check comes before the module dispatch, so save and delete requests are blocked too
		// and get the page forward rather than a "#" reply.
		if(SDDataManager.getInstance().isDemoBuild()) {
			logger.log(Level.INFO, "Disabling the feature for Demo Build... ");
			String errorMessage = "Backup scheduling is disabled for Online Demo version of CalvoDex ServiceDesk Plus.";
			ServiceDeskUtil.addFailureMessage(request, errorMessage, false);
			request.setAttribute("operation_not_supported", errorMessage);
			return mapping.findForward("BackupSchedule");
		}
		
		String module = request.getParameter("module");
		logger.log(Level.INFO," MODULE = "+module);
		if("save_schedule".equals(module)){
			PrintWriter pout = response.getWriter();
			String backloc=ssf.getBackupLocation();
			String message = null;
			// A null, empty or whitespace-only location is rejected before anything is created or
			// persisted.
			if(backloc==null || backloc.trim().equals("")){
				pout.print("error#Backup location can't be empty...");
				pout.close();
				return null;
			}
			File file=new File(backloc);
			// mkdirs creates the folder and any missing parents; a folder that already exists is
			// left as it is.
			file.mkdirs();
			if(saveScheduleDetails("BackupSchedule",ssf,request)){
				// This runs after the save so that NEXTBACKUPTIME reflects the task row just
				// written; the reply is "success#" followed by that formatted time, or "success#-"
				// when no task row is found.
				setScheduleGlobalInfo(request);
				message = "success#"+request.getAttribute("NEXTBACKUPTIME");
			}else{
				message = "error#Unable to save the schedule settings...";
			}
			pout.print(message);
			pout.close();
			return null;
		}else if("delete_backup".equals(module)){
			PrintWriter pout = response.getWriter();
			// A comma-separated list of BACKUPID values, for example "3,5"; a missing parameter
			// ends in the error reply, because deleteBackup catches the exception.
			String backupids = request.getParameter("backup_ids");
			String message = null;
			if(deleteBackup(backupids)){
				message = "success#Deleted successfully";
			}else{
				message = "error#Unable to delete the selected backup file(s)...";
			}
			pout.print(message);
			pout.close();
			return null;
		}
		
		// Any other or missing module value falls through to rendering the page.
		module="BackupSchedule";
		request.setAttribute("DETAILED_INFO",getBackupDetailInfo());
		// Fills the form from the stored schedule before the forward, so the page shows the saved
		// interval, time and options.
		getConfiguredScheduleDetails(ssf,request);
		setScheduleGlobalInfo(request);
		return mapping.findForward(module);
	}

	/**
	 * Builds the id set by following Composite rows. It adds both sub-schedule ids and then
	 * follows only the first. For example, 10 -> (11,12) and 11 -> (13,14) gives [10,11,12,13,14].
	 * The loop stops when getScheduleIDs returns null.
	 */
	private DataObject getCalendarDO(Long scheduleid) throws Exception {
		Vector v = new Vector();
		v.add(scheduleid);
		Long[] tmp=null;
		// Collect the ids of all nested composite sub-schedules
		while(true){
			tmp=getScheduleIDs(scheduleid);
			if(tmp==null)
				break;
			v.add(tmp[0]);
			v.add(tmp[1]);
			scheduleid=tmp[0];
		}

		String table0="Schedule";
		String table1="Calendar";
		SelectQuery sq = new SelectQueryImpl(new Table(table0));
		sq.addSelectColumn(new Column(table0,"*"));

		sq.addSelectColumn(new Column(table1,"*"));
		// The IN criteria takes every collected id, and the inner join keeps only the Schedule
		// rows that also have a Calendar row.
		Criteria c=new Criteria(new Column(table0,"SCHEDULE_ID"),v.toArray(),QueryConstants.IN);
		sq.setCriteria(c);

		String[] base={"SCHEDULE_ID"};
		Join j0=new Join(table0,table1,base,base,Join.INNER_JOIN);
		sq.addJoin(j0);

		// The SQL text is built only for this FINE log line and does not change the query.
		logger.log(Level.FINE,"QUERY = "+ RelationalAPI.getInstance().getSelectSQL(sq));
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}


	/**
	 * Returns {SUB_SCHEDULE_ID1, SUB_SCHEDULE_ID2} from the first Composite row of the given
	 * schedule, or null when the result holds no Composite row.
	 */
	public Long[] getScheduleIDs(Long scid) throws Exception{
		Long l[]=new Long[2];
		SelectQueryImpl sql=new SelectQueryImpl(new Table("Composite"));
		Column column=new Column("Composite","SCHEDULE_ID");
		Criteria cri=new Criteria(column,scid,QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("Composite","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(!dObject.containsTable("Composite"))
			return null;
		else{
			Iterator it=dObject.getRows("Composite");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				l[0]=(Long)userRow.get("SUB_SCHEDULE_ID1");
				l[1]=(Long)userRow.get("SUB_SCHEDULE_ID2");
				return l;
			}
		}
		return null;
	}


	/**
	 * Loads one schedule's Schedule and Periodic rows; because of the inner join, a schedule with
	 * no Periodic row yields an empty DataObject.
	 */
	private DataObject getPeriodicDO(Long scheduleid) throws Exception {
		String table0="Schedule";
		String table1="Periodic";
		SelectQuery sq = new SelectQueryImpl(new Table(table0));
		sq.addSelectColumn(new Column(table0,"*"));

		sq.addSelectColumn(new Column(table1,"*"));
		Criteria c=new Criteria(new Column(table0,"SCHEDULE_ID"),scheduleid,QueryConstants.EQUAL);
		sq.setCriteria(c);

		String[] base={"SCHEDULE_ID"};
		Join j0=new Join(table0,table1,base,base,Join.INNER_JOIN);
		sq.addJoin(j0);

		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}

	/**
	 * Loads the schedule id by name, then the periodic timing, then the GlobalConfig options, all
	 * into the same form.
	 */
	private void getConfiguredScheduleDetails(FDBackupScheduleForm form,HttpServletRequest request)throws Exception{
		Long scid=getScheduleID();
		getPeriodicDetails(form,scid,request);
		setGlobalInformation(form);
	}

	/**
	 * Copies each BACKUPSCHEDULE parameter into its form field. Parameter names that are not
	 * listed here are skipped. A checkbox field is set only when its value is "true", so a "false"
	 * value leaves the field as it was.
	 */
	private void setGlobalInformation(FDBackupScheduleForm form)throws Exception{
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("GlobalConfig"));
		sqi.addSelectColumn(new Column("GlobalConfig","*"));
		Criteria c = new Criteria(new Column("GlobalConfig","CATEGORY"),"BACKUPSCHEDULE",QueryConstants.EQUAL);
		sqi.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		if(!dObject.containsTable("GlobalConfig")){
			return;
		}else{
			for(Iterator it=dObject.getRows("GlobalConfig");it.hasNext();){
				Row userRow=(Row)it.next();
				String param = (String)userRow.get("PARAMETER");
				String value = (String)userRow.get("PARAMVALUE");

				String attachment = "ATTACHMENT";
				String database= "DATABASE";
				String backupdir="BACKUPDIR";
				String  notifyto="NOTIFYTO";
				String  status="STATUS";

				// The form marks a ticked checkbox with the strings "attachment" and "database";
				// saveGlobalInformation treats any non-null value as true.
				if(attachment.equals(param)){
					if("true".equals(value.trim())){
						form.setAttachment("attachment");
					}
				}
				else if(database.equals(param)){
					if("true".equals(value.trim())){
						form.setDatabase("database");
					}

				}
				else if(backupdir.equals(param)){
					form.setBackupLocation(value);
				}
				else if(notifyto.equals(param)){
					form.setMailto(value);
				}
				else if(status.equals(param)){
					form.setBackupstatus(value);
				}
			}
		}
	}






	/**
	 * TIME_PERIOD is stored in hours (saveScheduleDetails writes days*24), so it is divided back
	 * into days. For example, 168 gives "7". The division is integer division, so 36 would give
	 * "1".
	 */
	private void getPeriodicDetails(FDBackupScheduleForm ssf,Long scid,HttpServletRequest request) throws Exception {

		DataObject periodicDo=getPeriodicDO(scid);
		// An empty DataObject means no Periodic schedule exists yet, so the time and day fields
		// keep their form values.
		if(!periodicDo.isEmpty()){
			Row periodicRow=periodicDo.getFirstRow("Periodic");
			Long interval=(Long)periodicRow.get("TIME_PERIOD");
			Date date = (Date)periodicRow.get("START_DATE");
			logger.log(Level.INFO,"SSL Date = "+date);
			if(date!=null){
				GregorianCalendar cal =new GregorianCalendar(Locale.US);
				cal.setTime(date);
				// HOUR_OF_DAY gives 0 to 23, and both values are written without padding, for
				// example "2" and "5".
				ssf.setHours(cal.get(GregorianCalendar.HOUR_OF_DAY)+"");
				ssf.setMinutes(cal.get(GregorianCalendar.MINUTE)+"");
			}
			if(interval!=null){
				long inter =interval;
				ssf.setDays((inter/24)+"");
				if(date!=null){
					GregorianCalendar cal =new GregorianCalendar(Locale.US);
					cal.setTime(date);
					SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
					logger.log(Level.INFO,"SSL Interval = "+format.format(cal.getTime()));
					// The start date is sent back as yyyy-MM-dd, the same pattern
					// saveScheduleDetails parses.
					ssf.setBackupStartDate(format.format(cal.getTime()));
				}
			}
			
		}
		// CurrentDate is set whether or not a schedule exists, as today's date in the server's
		// default time zone.
		Date date = new Date();
		System.out.println("dateeeeeeeeeee "+date);
		GregorianCalendar cal =new GregorianCalendar(Locale.US);
		cal.setTime(date);
		SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
		request.setAttribute("CurrentDate",format.format(cal.getTime()));
		request.setAttribute("CurrentDate",format.format(cal.getTime()));
	}

	/**
	 * Builds yyyy-MM-dd from a Calendar row. MONTH_OF_YEAR is zero-based, so 0 becomes "01"; a
	 * one-digit day such as 5 becomes "05"; YEAR_OF_DECADE is copied unchanged.
	 */
	private static String getDateInReqFormat(Row calendarRow) throws Exception{
		String day = calendarRow.get("DATE_OF_MONTH").toString();
		if(day.length()==1){
			day="0"+day;
		}
		Integer monthInt =(Integer)calendarRow.get("MONTH_OF_YEAR");
		String month =(monthInt.intValue()+1)+"";
		if(month.length()==1)
			month = "0" + month; 
		String year = calendarRow.get("YEAR_OF_DECADE").toString();
		return year +"-"+month+"-"+day;
	}



	/**
	 * Returns the SCHEDULE_ID of the first Schedule row named "BackupSchedule", or null when there
	 * is none.
	 */
	private Long getScheduleID() throws Exception{
		Long scid =null;

		Column column=new Column("Schedule","SCHEDULE_NAME");
		Criteria cri=new Criteria(column,"BackupSchedule",QueryConstants.EQUAL);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get("Schedule",cri);
		if(!dObject.containsTable("Schedule")){
			return null;
		}
		else{
			Iterator it=dObject.getRows("Schedule");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				scid=(Long)userRow.get("SCHEDULE_ID");
			}
		}
		return scid;
	}









	/**
	 * Returns false rather than throwing: any exception is caught, for example a non-numeric day
	 * count or a start date that does not parse. execute turns false into the "error#" reply.
	 */
	private boolean saveScheduleDetails(String scheduleName,FDBackupScheduleForm ssf,HttpServletRequest request) throws Exception{
		try{
			String status = ssf.getBackupstatus();
			// For a disabled status, only the existing task is marked; the schedule rows stay, and
			// the numeric fields are not parsed at all.
			if(status!=null && status.trim().equals("disabled")){
				disableBackupSchedule();
			}
			else{
				int days = Integer.parseInt(ssf.getDays());
				int hours = Integer.parseInt(ssf.getHours());
				int minutes = Integer.parseInt(ssf.getMinutes());
				long schedule = days*24*60;	
				// This rejects a day count of zero or less; for example, days=0 gives 0 and
				// returns false. Hours and minutes are not range-checked here.
				if(schedule <= 0){
					logger.log(Level.INFO,"Invalid time : "+schedule);
					return false;
				}
				Hashtable hash = new Hashtable(5);
				hash.put("schedule_name",scheduleName);
				// The interval is stored in hours: 7 days becomes 168, which getPeriodicDetails
				// divides back by 24.
				hash.put("schedule_interval",new Long(days*24));
				GregorianCalendar cal = new GregorianCalendar(Locale.US);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// The date part comes from the form, then the time of day replaces it with seconds
				// set to zero; for example, hours 2 and minutes 30 give "... 02:30:00".
				cal.setTime(format.parse(ssf.getBackupStartDate()));
				cal.set(Calendar.HOUR_OF_DAY,hours);
				cal.set(Calendar.MINUTE,minutes);
				cal.set(Calendar.SECOND,0);
				format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				hash.put("START_DATE",format.format(cal.getTime()));
				// Old Schedule rows are deleted only when the status is exactly "enabled" after
				// trimming; any other status schedules without removing them.
				if(status!=null && status.trim().equals("enabled")){
					deleteExistingCalendarSchedules();
				}
				// The hash carries schedule_name, schedule_interval (in hours) and START_DATE
				// ("yyyy-MM-dd HH:mm:ss") to the scheduler.
				com.adventnet.facilities.setup.util.FDCalendarScheduler.HandleBackupScheduling(hash);	
			}
			
			// Runs on both the enabled and disabled paths, and only if no earlier step threw.
			saveGlobalInformation(ssf);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Finds the Task_Input row tied to the schedule named "BackupSchedule", sets
	 * OPERATIONAL_STATUS to 4 on the first match only, and writes it back; with no match, nothing
	 * changes.
	 */
	private void disableBackupSchedule() throws Exception{
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("Task_Input"));
		sqi.addSelectColumn(new Column("Task_Input","*"));

		String[] base={"SCHEDULE_ID"};
		Join j0=new Join("Task_Input","Schedule",base,base,Join.INNER_JOIN);
		sqi.addJoin(j0);

		Criteria c = new Criteria(new Column("Schedule","SCHEDULE_NAME"),"BackupSchedule",QueryConstants.EQUAL);
		sqi.setCriteria(c);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		if(!dObject.containsTable("Task_Input")){
		}else{
			Iterator it=dObject.getRows("Task_Input");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				userRow.set("OPERATIONAL_STATUS",new Integer(4));
				dObject.updateRow(userRow);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
			}
		}
	}

	/**
	 * Loads all BACKUPSCHEDULE rows into one DataObject, edits or adds each parameter row in
	 * memory, then persists them in a single call at the end.
	 */
	private void saveGlobalInformation(FDBackupScheduleForm bsf) throws Exception{

		SelectQueryImpl sqi = new SelectQueryImpl(new Table("GlobalConfig"));
		sqi.addSelectColumn(new Column("GlobalConfig","*"));
		Criteria c = new Criteria(new Column("GlobalConfig","CATEGORY"),"BACKUPSCHEDULE",QueryConstants.EQUAL);
		sqi.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		c = new Criteria(new Column("GlobalConfig","PARAMETER"),"NOTIFYTO",QueryConstants.EQUAL);
		Row notifyto = dObject.getRow("GlobalConfig",c);
		// Set only when an existing NOTIFYTO or STATUS row is found; it decides between update and
		// add below.
		boolean status=false;

		String bkstatus=bsf.getBackupstatus();
		if(bkstatus!=null && bkstatus.trim().equals("enabled")){

			if(notifyto != null){
				status=true;
				notifyto.set("PARAMVALUE",bsf.getMailto());
				dObject.updateRow(notifyto);
			}
			else{
				notifyto = new Row("GlobalConfig");
				notifyto.set("CATEGORY","BACKUPSCHEDULE");
				notifyto.set("PARAMETER","NOTIFYTO");
				notifyto.set("PARAMVALUE",bsf.getMailto());
				dObject.addRow(notifyto);
			}

			c = new Criteria(new Column("GlobalConfig","PARAMETER"),"BACKUPDIR",QueryConstants.EQUAL);
			Row backupdir = dObject.getRow("GlobalConfig",c);
			if(backupdir!=null){
				// An existing row with an empty location falls back to a "backup" folder beside
				// the parent of the working directory. For example, user.dir /opt/app/bin gives
				// /opt/app/backup. A new row stores the form value as given.
				if(bsf.getBackupLocation()!=null&&!bsf.getBackupLocation().trim().equals(""))
					backupdir.set("PARAMVALUE",bsf.getBackupLocation());
				else
					backupdir.set("PARAMVALUE",(new File(System.getProperty("user.dir"))).getParent()+File.separator+"backup");
				dObject.updateRow(backupdir);
			}
			else{
				backupdir = new Row("GlobalConfig");
				backupdir.set("CATEGORY","BACKUPSCHEDULE");
				backupdir.set("PARAMETER","BACKUPDIR");
				backupdir.set("PARAMVALUE",bsf.getBackupLocation());
				dObject.addRow(backupdir);
			}

			c = new Criteria(new Column("GlobalConfig","PARAMETER"),"ATTACHMENT",QueryConstants.EQUAL);
			Row attachment = dObject.getRow("GlobalConfig",c);
			if(attachment!=null){
				// Written as "true" or "false" from whether the form field is non-null, matching
				// how setGlobalInformation reads it back.
				if(bsf.getAttachment()!=null)
					attachment.set("PARAMVALUE","true");
				else
					attachment.set("PARAMVALUE","false");
				dObject.updateRow(attachment);
			}
			else{
				attachment = new Row("GlobalConfig");
				attachment.set("CATEGORY","BACKUPSCHEDULE");
				attachment.set("PARAMETER","ATTACHMENT");
				attachment.set("PARAMVALUE",bsf.getAttachment()!=null ? "true" : "false");
				dObject.addRow(attachment);
			}

			c = new Criteria(new Column("GlobalConfig","PARAMETER"),"DATABASE",QueryConstants.EQUAL);
			Row database = dObject.getRow("GlobalConfig",c);
			if(database!=null){
				if(bsf.getDatabase()!=null)
					database.set("PARAMVALUE","true");
				else
					database.set("PARAMVALUE","false");
				dObject.updateRow(database);
			}
			else{
				database = new Row("GlobalConfig");
				database.set("CATEGORY","BACKUPSCHEDULE");
				database.set("PARAMETER","DATABASE");
				database.set("PARAMVALUE",bsf.getDatabase()!=null ? "true" : "false");
				dObject.addRow(database);
			}
		}

		// STATUS is written even when disabled, while the other four parameters are written only
		// when enabled, so disabling keeps the last saved options.
		c = new Criteria(new Column("GlobalConfig","PARAMETER"),"STATUS",QueryConstants.EQUAL);
		Row bstatus = dObject.getRow("GlobalConfig",c);
		if(bstatus!=null){
			status=true;
			bstatus.set("PARAMVALUE",bsf.getBackupstatus());
			dObject.updateRow(bstatus);
		}
		else{
			bstatus = new Row("GlobalConfig");
			bstatus.set("CATEGORY","BACKUPSCHEDULE");
			bstatus.set("PARAMETER","STATUS");
			bstatus.set("PARAMVALUE",bsf.getBackupstatus());
			dObject.addRow(bstatus);
		}
		// update is used when a stored row was found; otherwise every row in the DataObject is
		// new, so it is added.
		if(status)
			ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
		else
			ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
	}


	/**
	 * Builds the Properties that CalendarScheduler.addSchedule reads for a daily run of the
	 * ScheduledBackupTemplate workflow, starting on the given date at the given time.
	 */
	private DataObject scheduleReportDaily(String scheduleName, Integer hours, Integer minutes,String date){
		Properties prop = new Properties();
		prop.put("workflowName", "ScheduledBackupTemplate");
		prop.put("scheduleType", "Daily");
		prop.put("scheduleName", scheduleName);
		prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours, minutes));
		prop.put("dateOfMonth", CalendarScheduler.getDayOfDate(date));
		prop.put("monthOfYear", CalendarScheduler.getMonthOfDate(date));
		prop.put("yearOfDecade", CalendarScheduler.getYearOfDate(date));
		CalendarScheduler scheduler = new CalendarScheduler();
		return scheduler.addSchedule(prop);
	}

	/**
	 * The day names are copied from the array into an ArrayList before being placed under
	 * "daysOfWeek".
	 */
	private DataObject scheduleReportWeekly(String scheduleName, Integer hours, Integer minutes,String[] daysOfWeek){
		Properties prop = new Properties();
		prop.put("workflowName", "ScheduledBackupTemplate");
		prop.put("scheduleType", "Weekly");
		prop.put("scheduleName", scheduleName);
		prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours, minutes));
		ArrayList daysOfWeekList = new ArrayList();
		for(int i=0;i<daysOfWeek.length;i++){
			daysOfWeekList.add(daysOfWeek[i]);
		}
		prop.put("daysOfWeek",daysOfWeekList);
		CalendarScheduler scheduler = new CalendarScheduler();
		return scheduler.addSchedule(prop);
	}

	/**
	 * When dayType is "WeekDay", dayOfWeek is added; when it is "Day", dateOfMonth is added; any
	 * other value adds neither, and a null dayType throws.
	 */
	private DataObject scheduleReportMonthly(String scheduleName, Integer hours, Integer minutes,String dayType,String[] months,String dayOfWeek,String dayOfMonth){
		Properties prop = new Properties();
		prop.put("workflowName", "ScheduledBackupTemplate");
		prop.put("scheduleType", "Monthly");
		prop.put("scheduleName", scheduleName);
		prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hours, minutes));
		ArrayList monthsList = new ArrayList();
		for(int i=0;i<months.length;i++){
			monthsList.add(months[i]);
		}
		prop.put("monthsList",monthsList);
		if(dayType.equals("WeekDay")){
			prop.put("dayOfWeek", dayOfWeek);
		}else if(dayType.equals("Day")){
			prop.put("dateOfMonth", dayOfMonth);
		}
		CalendarScheduler scheduler = new CalendarScheduler();
		return scheduler.addSchedule(prop);
	}

	/**
	 * When the given DataObject holds a Task_Input row, this adds one new ReportScheduleTask row
	 * through a separate DataObject; otherwise it does nothing.
	 */
	private void saveReportSchedule(DataObject spTaskInput,String ownerid,String scname) throws Exception{
		if(!spTaskInput.containsTable("Task_Input"))
			return;
		else{
			Iterator it=spTaskInput.getRows("Task_Input");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				Row rst=new Row("ReportScheduleTask");
				DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				DO.addRow(rst);
				ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			}
		}
	}




	/**
	 * Deletes, through the persistence layer, the Schedule rows whose name is "BackupSchedule".
	 */
	private void deleteExistingCalendarSchedules()throws Exception{
		Criteria c = new Criteria(new Column("Schedule","SCHEDULE_NAME"), "BackupSchedule",QueryConstants.EQUAL);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
	}
	
	/**
	 * Deletes the backup files first and removes the matching BackupSchedule rows only after all
	 * of them are handled. A failure part-way returns false with no rows removed, though the
	 * earlier files are already gone. Any exception also returns false.
	 */
	private boolean deleteBackup(String backupids){
		try{
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("BackupSchedule"));
			sqi.addSelectColumn(new Column("BackupSchedule","*"));
			// The ids stay strings from the split; for example, "3,5" becomes the IN values "3"
			// and "5".
			Criteria c = new Criteria(new Column("BackupSchedule","BACKUPID"),(Object[])backupids.split(","),QueryConstants.IN);
			sqi.setCriteria(c);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			if(!dObject.containsTable("BackupSchedule")){
			}else{
				for(Iterator it=dObject.getRows("BackupSchedule");it.hasNext();){
					Row userRow=(Row)it.next();
					String file_path = (String)userRow.get("BACKUPFILEPATH");
					File file = new File(file_path);
					// delete() returning false is a failure only if the file still exists; a file
					// that is already missing counts as deleted.
					if(!file.delete() && file.exists()){
						return false;
					}
				}
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Sets NEXTBACKUPTIME from the first task's SCHEDULE_TIME and LASTBACKUPTIME from the newest
	 * backup row, each shown as "-" when absent. An exception is logged and swallowed, so an
	 * attribute may be left unset.
	 */
	private void setScheduleGlobalInfo(HttpServletRequest request)
	{
		try{
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("Task_Input"));
			sqi.addSelectColumn(new Column("Task_Input","*"));

			String[] base={"SCHEDULE_ID"};
			Join j0=new Join("Task_Input","Schedule",base,base,Join.INNER_JOIN);
			sqi.addJoin(j0);

			Criteria c = new Criteria(new Column("Schedule","SCHEDULE_NAME"),"BackupSchedule",QueryConstants.EQUAL);
			sqi.setCriteria(c);

			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			String nbt= "-";
			if(!dObject.containsTable("Task_Input")){
			}else{
				Iterator it=dObject.getRows("Task_Input");
				if(it.hasNext()){
					Row userRow=(Row)it.next();
					if(userRow.get("SCHEDULE_TIME")!=null)
					{
						Date date=new Date(((Timestamp)userRow.get("SCHEDULE_TIME")).getTime());
						// The 12-hour pattern with an AM/PM marker gives text like "05, Mar ... -
						// 02:30 AM", in the server's default locale and time zone.
						nbt = new SimpleDateFormat("dd, MMM yyyy - hh:mm a").format(date) ;
					}
					else
					{
						nbt = "-" ;
					}
				}
			}
			request.setAttribute("NEXTBACKUPTIME", nbt);
			String lbt= "-";
			sqi = new SelectQueryImpl(new Table("BackupSchedule"));
			Column cnt = new Column("BackupSchedule", "*");
			sqi.addSelectColumn(cnt);
			SortColumn sc = new SortColumn(new Column("BackupSchedule","BACKUPID"),false);
			sqi.addSortColumn(sc);
			logger.log(Level.FINE,"QUERY = "+ RelationalAPI.getInstance().getSelectSQL(sqi));
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			logger.log(Level.FINE,"DATAOBJECT = "+dObject);
			if(!dObject.containsTable("BackupSchedule")){
			}else{
				// Rows are sorted by descending BACKUPID, so the first row is the latest backup
				Iterator it=dObject.getRows("BackupSchedule");
				if(it.hasNext()){
					Row userRow=(Row)it.next();
					// This reads the column by position, index 3 of the BackupSchedule row, as a
					// Long of milliseconds, so it depends on the table's column order.
					if(userRow.get(3)!=null)
					{
						Long datel = (Long)userRow.get(3);
						Date date = new Date(datel.longValue());
						lbt = new SimpleDateFormat("dd, MMM yyyy - hh:mm a").format(date);
					}
				}
			}
			request.setAttribute("LASTBACKUPTIME", lbt);
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * Returns one LinkedHashMap per backup, newest CREATEDDATE first; the linked map keeps the
	 * keys in insertion order. An exception ends the loop, and the rows collected so far are still
	 * returned.
	 */
	private Vector getBackupDetailInfo(){
		Vector v = new Vector();
		try{
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("BackupSchedule"));
			sqi.addSelectColumn(new Column("BackupSchedule","*"));
			SortColumn sc = new SortColumn(new Column("BackupSchedule","CREATEDDATE"),false);
			sqi.addSortColumn(sc);
			Range range=new Range(1,0);
			sqi.setRange(range);
			DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			if(!DO.containsTable("BackupSchedule")){
			}else{
				for(Iterator it1=DO.getRows("BackupSchedule");it1.hasNext();){
					HashMap hash = new LinkedHashMap();
					Row row=(Row)it1.next();
					File file = new File(row.get("BACKUPFILEPATH").toString());
					// getCanonicalPath resolves relative and ".." parts; it can throw an
					// IOException, which stops the listing.
					hash.put("FILE_PATH",file.getCanonicalPath());
					hash.put("FILE_NAME",file.getName());
					// CREATEDDATE is read as epoch milliseconds and shown as MM-dd-yyyy HH:mm.
					hash.put("CREATED_TIME",(new SimpleDateFormat("MM-dd-yyyy HH:mm")).format(Long.parseLong(row.get("CREATEDDATE").toString())));
					if(file.exists()){
						hash.put("STATUS",row.get("STATUS"));
					}else{
						// A row whose status is "OK" but whose file is missing is shown as "File
						// Not Found"; other statuses are shown unchanged.
						if(row.get("STATUS").toString().equals("OK")){
							hash.put("STATUS","File Not Found");
						}else{
							hash.put("STATUS",row.get("STATUS").toString());
						}
					}
					hash.put("VERSION",row.get("VERSION"));
					hash.put("BACKUPID",row.get("BACKUPID"));
					v.add(hash);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return v;
	}
}
