/*
 * Stores, edits and deletes technician leave records, and lists one month of a department's
 * holidays as JSON for a scheduler API. A leave row in TechLeaveInfo can point through
 * ESCALATETOID to an EscalateToMediator group, whose EscalateToN rows name the users to notify.
 * getTechLeaveDataObject reads leaves together with leave type, creator, technician and notify
 * users, and deleteTechLeave uses it to find a leave's group before removing both. markLeave takes
 * either ids or first names, turns dd-MM-yyyy dates into millis in the technician's time zone,
 * then inserts a new leave or rewrites an existing one. All callers share one lazily created
 * instance from getInstance.
 */
package com.calvodex.supportcenter.scheduler.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchedulerAPIUtil {
	
	
	    /**
	     * Created on the first getInstance call and reused after that.
	     */
	    private static SchedulerAPIUtil schedulerUtil = null;
	    private static Logger logger=Logger.getLogger(SchedulerAPIUtil.class.getName());
	    
	
	    private SchedulerAPIUtil() throws Exception 
	    { 
	    }

	    /**
	     * Synchronized so that two threads making the first call cannot each build and assign
	     * their own instance.
	     */
	    public static synchronized SchedulerAPIUtil getInstance() throws Exception 
	    {
	        if (schedulerUtil == null)
	        {
	            schedulerUtil = new SchedulerAPIUtil();
	        }
	        return schedulerUtil;
	    }
	    
	    /**
	     * The caller's criteria select the leaves. SDUser and AaaUser are joined three times under
	     * separate aliases: sdAlias/creator for the creator, sdAlias1/aaaAlias1 for the
	     * technician, and sdAlias2/backUpTech for notify users. Criteria and readers of the result
	     * must use these alias names.
	     */
	    public DataObject getTechLeaveDataObject(Criteria crit) throws Exception
	    {
	    	SelectQueryImpl sqi=new SelectQueryImpl(new Table("TechLeaveInfo"));
	    	Join join=new Join("TechLeaveInfo","LeaveTypeDefinition",new String[]{"LEAVETYPEID"},new String[]{"LEAVETYPEID"},Join.LEFT_JOIN);
	    	sqi.addJoin(join);
	    	join=new Join("TechLeaveInfo","SDUser",new String[]{"CREATED_BY"},new String[]{"USERID"},"TechLeaveInfo","sdAlias",Join.LEFT_JOIN);
	    	sqi.addJoin(join);
	    	join=new Join("SDUser","AaaUser",new String[]{"USERID"},new String[]{"USER_ID"},"sdAlias","creator",Join.LEFT_JOIN);
	    	sqi.addJoin(join);
	    	// Only this join is inner, so a leave whose TECHNICIAN_ID has no SDUser row does not
	    	// appear in the result.
	    	join=new Join("TechLeaveInfo","SDUser",new String[]{"TECHNICIAN_ID"},new String[]{"USERID"},"TechLeaveInfo","sdAlias1",Join.INNER_JOIN);
	    	sqi.addJoin(join);
	    	join=new Join("SDUser","AaaUser",new String[]{"USERID"},new String[]{"USER_ID"},"sdAlias1","aaaAlias1",Join.LEFT_JOIN);
	    	sqi.addJoin(join);
	    	join=new Join("SDUser","DepartmentUser",new String[]{"USERID"},new String[]{"USERID"},"sdAlias1","DepartmentUser",Join.LEFT_JOIN);
	    	sqi.addJoin(join);
	    	join=new Join("TechLeaveInfo","EscalateToMediator",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},Join.LEFT_JOIN);
	    	sqi.addJoin(join);
	    	join=new Join("EscalateToMediator","EscalateToN",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},Join.LEFT_JOIN);
	    	sqi.addJoin(join);
	    	join=new Join("EscalateToN","SDUser",new String[]{"USERID"},new String[]{"USERID"},"EscalateToN","sdAlias2",Join.LEFT_JOIN);
	    	sqi.addJoin(join);
	    	join=new Join("SDUser","AaaUser",new String[]{"USERID"},new String[]{"USER_ID"},"sdAlias2","backUpTech",Join.LEFT_JOIN);
	    	sqi.addJoin(join);
	    	
	    	sqi.setCriteria(crit);
	    	
	    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "LEAVE_ID"));
	    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "CREATED_BY"));
	    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "COMMENTS"));
	    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "START_DATE"));
	    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "END_DATE"));
	    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "TECHNICIAN_ID"));
	    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "LEAVETYPEID"));
	    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "ESCALATETOID"));
	    	sqi.addSelectColumn(Column.getColumn("creator", "USER_ID"));
	    	sqi.addSelectColumn(Column.getColumn("creator", "FIRST_NAME"));
	    	sqi.addSelectColumn(Column.getColumn("aaaAlias1", "USER_ID"));
	    	Column userNameCol = Column.getColumn("aaaAlias1", "FIRST_NAME");
	    	sqi.addSelectColumn(userNameCol);
	    	// Results are ordered by technician first name, ascending.
	    	sqi.addSortColumn(new SortColumn(userNameCol, true));
	    	sqi.addSelectColumn(Column.getColumn("backUpTech", "USER_ID"));
	    	sqi.addSelectColumn(Column.getColumn("backUpTech", "FIRST_NAME"));
	    	sqi.addSelectColumn(Column.getColumn("LeaveTypeDefinition", "LEAVETYPEID"));
	    	sqi.addSelectColumn(Column.getColumn("LeaveTypeDefinition", "NAME"));
	    	sqi.addSelectColumn(Column.getColumn("LeaveTypeDefinition", "COLORCODE"));
	    	sqi.addSelectColumn(Column.getColumn("EscalateToMediator", "ESCALATETOID"));
	    	sqi.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
	    	sqi.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETOID"));
	    	sqi.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
	    	DataObject dObj=DataAccess.get(sqi);
	    	
	    	return dObj;
	    } 

	    /**
	     * Accepts two input forms. With "tech_id", the values must already be ids: Integer
	     * tech_id, Long created_by_id, String notify_id as comma-separated user ids, and Integer
	     * leave_type_id. The casts throw if the types differ. Without it, users and the leave type
	     * are looked up by name. Both forms need start_time, end_time, desc and edit_id.
	     */
	    public void markLeave(JSONObject inputObj) throws Exception
	    {
	         
	    	int techId;
    		Long createdById;
    		String backUpTechIds = "";
    		int leaveTypeId;
    		
			if(inputObj.has("tech_id"))
	    	{
	    		techId = (Integer) inputObj.get("tech_id");
	    		createdById = (Long)inputObj.get("created_by_id");
    			backUpTechIds = (String)inputObj.get("notify_id");
	    		leaveTypeId = (Integer) inputObj.get("leave_type_id");
	    	}
	    	else
	    	{
	    		String techName = (String)inputObj.get("tech_name");
		    	String creatorName = (String)inputObj.get("created_by_name");
	    		String notifyNames = (String)inputObj.get("notify_names");
	    		// The notify names, technician and creator go into one IN list so that a single
	    		// query fetches every AaaUser row needed. For example, notify "Ann,Bob", tech "Cy"
	    		// and creator "Dee" give [Ann, Bob, Cy, Dee].
	    		String[] notifyNamesArray = notifyNames.split(",");
				int len = notifyNamesArray.length;
				String[] techArray = new String[len + 2];
				System.arraycopy(notifyNamesArray, 0, techArray, 0, len);
				techArray[len]=techName;
				techArray[len+1]=creatorName;
				
				Criteria crit1=new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),techArray,QueryConstants.IN);
				
				DataObject dObj=DataAccess.get("AaaUser", crit1);
				
				crit1=new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),techName,QueryConstants.EQUAL);
				// Users are matched on first name alone, searched among the rows already fetched
				// above.
				Row row=dObj.getRow("AaaUser", crit1);
				Long userId=(Long)row.get("USER_ID");
				// The Long user id is narrowed to int for techId.
				techId=userId.intValue();
				crit1=new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),creatorName,QueryConstants.EQUAL);
				row=dObj.getRow("AaaUser", crit1);
				createdById=(Long)row.get("USER_ID");
				
				// An empty notify string skips the filter, leaving backUpTechIds as "".
				if(!"".equals(notifyNames))
				{
					crit1=new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),notifyNamesArray,QueryConstants.IN);
					java.util.Iterator itr=dObj.getRows("AaaUser", crit1);
					while(itr.hasNext())
					{
						row=(Row)itr.next();
						userId=(Long)row.get("USER_ID");
						// Builds a leading-comma list and then strips the first character. For
						// example, ids 5 and 9 give ",5,9" and then "5,9".
						backUpTechIds+=","+userId;
					}
					if(!"".equals(backUpTechIds))
					{
						backUpTechIds=backUpTechIds.substring(1);
					}
				}
				String leaveTypeName = (String)inputObj.get("leave_type_name");
				crit1=new Criteria(Column.getColumn("LeaveTypeDefinition", "NAME"),leaveTypeName,QueryConstants.EQUAL);
				dObj=DataAccess.get("LeaveTypeDefinition", crit1);
				row=dObj.getRow("LeaveTypeDefinition");
				Long leaveType=(Long)row.get("LEAVETYPEID");
	    		leaveTypeId = leaveType.intValue();
	    	}	    					
			
			// Both dates are parsed in the technician's time zone, so day boundaries follow that
			// user rather than the server.
			String timeZoneCode = ServiceDeskUtil.getUserTimeZone((long)techId);
    		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
    		
    		String stTime = (String)inputObj.get("start_time");
    		
    		long startTime = DateTime.dateInLong(stTime, "dd-MM-yyyy", stm);
    		
    		String edTime = (String)inputObj.get("end_time");
    		
    		// 86340000 ms is 23 h × 3600000 + 59 min × 60000, which is 82800000 + 3540000.
    		long endTime = DateTime.dateInLong(edTime, "dd-MM-yyyy", stm);
    		// extend the end to 23:59 of the last day
    		endTime = endTime + 86340000;
    		
    		String comment = (String)inputObj.get("desc");
    		// An empty edit_id means insert a new leave. Any other value is parsed as the LEAVE_ID
    		// to update.
    		String updateId = (String)inputObj.get("edit_id");
	    	
	    	// desc arrives URL-encoded, so it is decoded here; for example "+" becomes a space and
	    	// "%2C" becomes a comma.
	    	comment = URLDecoder.decode(comment, "UTF-8");
	    	
	    	// Splitting "" gives one empty element, which the loops below skip.
	    	String backUpIds[] = backUpTechIds.split(",");
	    	boolean isNotifyRowAdded = false;
	    	
			if("".equals(updateId))
	    	{
				try
		    	{
		    		// All new rows go into one DataObject, which a single add call writes. Each
		    		// EscalateToN row copies the mediator row's ESCALATETOID value to join the
		    		// same group.
		    		DataObject dobj = DataAccess.constructDataObject();
		    		
		        	Row escMediatorRow = new Row("EscalateToMediator");
		        	dobj.addRow(escMediatorRow);
		        	
		        	String supportRepId = Integer.toString(techId);
		        	
		        	for(String backUpId : backUpIds)
	        		{
							// The technician's own id and empty entries are not added as notify
							// users. A non-numeric id makes new Long throw NumberFormatException,
							// which is logged and rethrown below.
							if(!backUpId.equals(supportRepId) && !("".equals(backUpId)))
							{
		                    		Row escalateToNRow = new Row("EscalateToN");
		                    		escalateToNRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
	                    			escalateToNRow.set("USERID", new Long(backUpId));
	                    			dobj.addRow(escalateToNRow);
	                    			isNotifyRowAdded = true;
							}               	
		        	}		        	
		        	
		        	Row techLeaveInfoRow = new Row("TechLeaveInfo");
		        	techLeaveInfoRow.set("TECHNICIAN_ID",(long)techId);
		        	techLeaveInfoRow.set("START_DATE",startTime);
		        	techLeaveInfoRow.set("END_DATE",endTime);
		        	techLeaveInfoRow.set("CREATED_BY",createdById);
		        	// CREATED_DATE is set only on insert. The update branch leaves the stored
		        	// value as it is.
		        	techLeaveInfoRow.set("CREATED_DATE",System.currentTimeMillis());
		        	techLeaveInfoRow.set("COMMENTS",comment);
		        	techLeaveInfoRow.set("LEAVETYPEID",(long)leaveTypeId);
		        	// The leave points at the new group only if at least one notify user was
		        	// added.
		        	if(isNotifyRowAdded)
		        	{
		        		techLeaveInfoRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
		        	}
		        	dobj.addRow(techLeaveInfoRow);
		        	
		        	DataAccess.add(dobj);
		    	  }
		    	  catch(DataAccessException de)
		    	  {			    		 
		    			 logger.log(Level.INFO,"Data Access Exception while add marking leave   {0}",de);			    		 
		    			 throw de;
		    	  }
		    	  catch(NumberFormatException e)
		    	  {			    		 
		    			 logger.log(Level.INFO,"Number Format Exception while add marking leave   {0}",e);			    		 
		    			 throw e;
		    	  }
	    	}
	    	else
	    	{		    	
		        // A non-numeric edit_id throws NumberFormatException here, before the try block,
		        // so this case is not logged.
		        Criteria crit=new Criteria(Column.getColumn("TechLeaveInfo","LEAVE_ID"), new Long(updateId), QueryConstants.EQUAL);
		        
		        SelectQueryImpl sqi=new SelectQueryImpl(new Table("TechLeaveInfo"));
		    	Join join=new Join("TechLeaveInfo","EscalateToMediator",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},Join.LEFT_JOIN);
		    	sqi.addJoin(join);
		    	join=new Join("EscalateToMediator","EscalateToN",new String[]{"ESCALATETOID"},new String[]{"ESCALATETOID"},Join.LEFT_JOIN);
		    	sqi.addJoin(join);
		    	sqi.setCriteria(crit);
		    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "LEAVE_ID"));
		    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "CREATED_BY"));
		    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "COMMENTS"));
		    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "START_DATE"));
		    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "END_DATE"));
		    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "TECHNICIAN_ID"));
		    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "LEAVETYPEID"));
		    	sqi.addSelectColumn(Column.getColumn("TechLeaveInfo", "ESCALATETOID"));
		    	sqi.addSelectColumn(Column.getColumn("EscalateToMediator", "ESCALATETOID"));
		    	sqi.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
		    	sqi.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETOID"));
		    	sqi.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
		    	
		        // Fetches the existing leave with its current group and notify rows, so they can
		        // be edited inside the same DataObject.
		        DataObject dobj=DataAccess.get(sqi);
		    	try
		    	{
		        	Row escMediatorRow = dobj.getRow("EscalateToMediator");
		        	
		        	// If the leave already has a group, that group's EscalateToN rows are removed.
		        	// A fresh mediator row is created either way.
		        	if(escMediatorRow != null)
		        	{
		        		Long escalateToId = (Long) escMediatorRow.get("ESCALATETOID");
		        
		        		crit=new Criteria(Column.getColumn("EscalateToMediator","ESCALATETOID"), escalateToId, QueryConstants.EQUAL);
			        	
						dobj.deleteRows("EscalateToN", crit);
		        	}
		        	escMediatorRow = new Row("EscalateToMediator");
		        	dobj.addRow(escMediatorRow);
		        	
		        	String supportRepId = Integer.toString(techId);
		        	
		        	for(String backUpId : backUpIds)
	        		{
							if(!backUpId.equals(supportRepId) && !("".equals(backUpId)))
							{
		                    		Row escalateToNRow = new Row("EscalateToN");
		                    		escalateToNRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
	                    			escalateToNRow.set("USERID", new Long(backUpId));
	                    			dobj.addRow(escalateToNRow);
	                    			isNotifyRowAdded = true;
							}               	
		        	}		        	
		        	
		        	// Changes the fetched leave row in place. This assumes the LEAVE_ID exists,
		        	// since the row is used without a check.
		        	Row techLeaveInfoRow = dobj.getRow("TechLeaveInfo");
		        	techLeaveInfoRow.set("TECHNICIAN_ID",(long)techId);
		        	techLeaveInfoRow.set("START_DATE",startTime);
		        	techLeaveInfoRow.set("END_DATE",endTime);
		        	techLeaveInfoRow.set("CREATED_BY",createdById);
		        	techLeaveInfoRow.set("COMMENTS",comment);
		        	techLeaveInfoRow.set("LEAVETYPEID",(long)leaveTypeId);
		        	// With no notify users, the old ESCALATETOID stays on the leave row.
		        	if(isNotifyRowAdded)
		        	{
		        		techLeaveInfoRow.set("ESCALATETOID",escMediatorRow.get("ESCALATETOID"));
		        	}
		        	
		        	dobj.updateRow(techLeaveInfoRow);
			    	
			    	// One update call applies the removed notify rows, the added rows and the
			    	// changed leave fields.
			    	DataAccess.update(dobj);		    	
		    	}	
			    catch(DataAccessException de)
		    	{			    		 
		    			logger.log(Level.INFO,"Data Access Exception while update mark leave   {0}",de);		    		 
		    			throw de;
		    	}
		    	catch(NumberFormatException e)
		    	{			    		 
		    			logger.log(Level.INFO,"Number Format Exception while update mark leave   {0}",e);		    		 
		    			throw e;
		    	}
	    	}
	    }
	    
		/**
		 * The "id" value must be an Integer. Returns true only when both deletes finish.
		 * NumberFormatException and DataAccessException are logged and give false; any other
		 * exception reaches the caller.
		 */
		public boolean deleteTechLeave(JSONObject inputObj) throws Exception
		{
			int id=(Integer) inputObj.get("id");
			
			boolean isDeleted=false;
			Long escalateToId = null;
			
			try{
					Criteria crit=new Criteria(Column.getColumn("TechLeaveInfo","LEAVE_ID"), new Long(id), QueryConstants.EQUAL);
				 
					// The leave's ESCALATETOID is read before the delete, because the row is gone
					// afterwards. Reading it goes through the joined query, so the inner join on
					// the technician applies here too.
					DataObject dObj=getInstance().getTechLeaveDataObject(crit);
					
					if(dObj.containsTable("TechLeaveInfo"))
					{
						Row techLeaveRow = dObj.getRow("TechLeaveInfo");
						escalateToId = (Long) techLeaveRow.get("ESCALATETOID");
					}			
					
					// The leave is deleted first, then its group by ESCALATETOID. With no group
					// id, only the leave row is removed.
					DataAccess.delete("TechLeaveInfo", crit);
					
					if(escalateToId != null)
					{
		        		crit=new Criteria(Column.getColumn("EscalateToMediator","ESCALATETOID"), escalateToId, QueryConstants.EQUAL);
			        	
						DataAccess.delete("EscalateToMediator", crit);
		        	}
					
					isDeleted = true;
		    	}
			  catch(NumberFormatException e)
		    	  {			    		 
		    			 logger.log(Level.INFO,"Number Format Exception while deleting leave  {0}",e);			    		 
		    	  }
		    	  catch(DataAccessException s)
		    	  {			    		 
		    			 logger.log(Level.INFO,"Data Access Exception while deleting leave  {0}",s);			    		 
		    	  }
			
			 return isDeleted;
		}
		
		/**
		 * Before the month is chosen, time is moved forward by 7 × 24 × 60 × 60 × 1000 = 604800000
		 * ms. For example, a time on the 26th of a 30-day month moves to the 3rd of the next
		 * month, and that next month is returned. Uses the JVM default time zone.
		 */
		public JSONArray getMonthHolidayJSONArray(Long deptId, Long time, String format) throws Exception
		{
			// move one week forward before picking the month
			time=time+7*24*60*60*1000l;
			JSONArray holidayArray = new JSONArray();
		
			Calendar cal=Calendar.getInstance();
			cal.setTimeInMillis(time);
			
			// Only the day of month is reset. The hour and minute of the input are kept, so the
			// window starts at that time of day on day 1, not at midnight.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			
			Date date=cal.getTime();
			Date firstDate=date;				
			
			// getActualMaximum gives the real last day, for example 28 or 29 for February.
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			
			date=cal.getTime();
			Date lastDate=date;

			long stMills = 0l;
			long edMills = 0l;
			stMills=firstDate.getTime();
			edMills=lastDate.getTime();
			
			// The window is extended by 23:59 past the last day's time. Holidays count when
			// stMills <= mills < edMills.
			edMills=edMills+86340000;
			
			DataObject holidayDO=ServiceDeskUtil.getInstance().getHolidayDO(deptId);
			Iterator itr=holidayDO.getRows("HolidayDefinition");
			
			while(itr.hasNext())
			{
				Row holidayRow = (Row)itr.next();
				long mills=0l;
					
				String holidayDate = (String)holidayRow.get("HDDATE");
				String holidayName = (String)holidayRow.get("DESCRIPTION");
				// HDDATE is expected as three space-separated tokens for day, month name and year.
				// They are joined with hyphens to fit the dd-MMM-yyyy pattern, with English month
				// names from Locale.US. Fewer than three tokens throws here, outside the try.
				String[] holidayParse = holidayDate.split(" ");
				holidayDate = holidayParse[0]+"-"+holidayParse[1]+"-"+holidayParse[2];
	
				try
				{
					SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
					
					Date dat = formatter.parse(holidayDate);
	
					mills = dat.getTime();	
					
				}
				catch(Exception e)
				{
					// If parsing fails, mills stays 0. That is below stMills for any time after
					// 1970, so the holiday is left out.
					logger.log(Level.INFO,"Exception while parsing date from holiday    {0}",e);
				}
				if(mills >= stMills && mills < edMills)
				{
					JSONObject holidayJson = new JSONObject();
					JSONObject json = new JSONObject();
					
					Date stDateOrig=new Date(mills);
					
					// format is a SimpleDateFormat pattern from the caller; an invalid pattern
					// throws IllegalArgumentException.
					SimpleDateFormat sdf=new SimpleDateFormat(format);
					
					holidayDate=sdf.format(stDateOrig);
					
					json.put("display_value", holidayDate);
					// value holds the parsed epoch millis for sorting or lookup. display_value
					// holds the same instant as text in the caller's format.
					json.put("value", mills);
					holidayJson.put("name",holidayName);
					holidayJson.put("holiday_date", json);
					holidayArray.put(holidayJson);	
				}			
			}
			return holidayArray;
		}
		
		/**
		 * Returns a new array on each call with the same eight field names in a fixed order, so
		 * callers can change it without affecting other callers.
		 */
		public JSONArray getDefaultSchedulerRequiredFields()
		{
			JSONArray requiredField = new JSONArray();
			
			requiredField.put("id");
			requiredField.put("title");
			requiredField.put("start_time");
			requiredField.put("end_time");
			requiredField.put("support_rep");
			requiredField.put("created_by");
			requiredField.put("leave_type");
			requiredField.put("notify_info");
			
			return requiredField;
		}

}
