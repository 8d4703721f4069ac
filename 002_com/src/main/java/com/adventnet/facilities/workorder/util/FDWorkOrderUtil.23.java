package com.adventnet.facilities.workorder.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.facilities.setup.action.FDOperHoursDefAction;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.facilities.utils.FDConversationUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil 
{	
	private static Logger logger =Logger.getLogger(FDWorkOrderUtil.class.getName());

	public SelectQuery getSelectQuery(String globalViewName, String viewName, Long userID,  HashMap hash) throws Exception
	{
		logger.log(Level.INFO,"viewName in FDWorkOrderUtil getSelectQuery() : {0}",viewName);
		String utype=FDServiceDeskUtil.getInstance().getUserType();
		// A null view name returns before any query is built.
		if(viewName == null)
		{
			return null;
		}
		HashMap values=new HashMap();

		logger.log(Level.FINE,"UserID : {0}",userID);

		if (viewName.equals("Open_User") || viewName.equals("MyOpen_Or_Unassigned") )
		{	
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Onhold_User"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Closed_User"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("All_User"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Open_Requester"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Onhold_Requester"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Closed_Requester"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("All_Requester"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Overdue_System"))
		{
			long timeMillis = new java.util.Date().getTime();
			values.put("TIMEFACTOR",new Long(timeMillis));
		}
		else if(viewName.equals("Overdue_System"))
		{
			long timeMillis = new java.util.Date().getTime();
			values.put("TIMEFACTOR",new Long(timeMillis));
		}	
		else if(viewName.equals("Overdue_System_Today"))
		{
			// Bounds run from 00:00:00 to 23:59:59 of today in the default time zone.
			Calendar cal = new GregorianCalendar(Locale.US);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			Calendar cal1 = new GregorianCalendar(Locale.US);
			cal1.set(year,month,day,23,59,59);
			Date dt1 = cal1.getTime();
			long timeMillis = dt1.getTime();
			values.put("ENDTIME",new Long(timeMillis));
			Calendar cal2 = new GregorianCalendar(Locale.US);
			cal2.set(year,month,day,00,00,00);
			Date dt2 = cal2.getTime();
			long timeMillis1 = dt2.getTime();
			values.put("CURRENTTIME",new Long(timeMillis1));
		}
		else if(viewName.equals("Overdue_User"))
		{	
			long timeMillis = new java.util.Date().getTime();
			values.put("TIMEFACTOR",new Long(timeMillis));
			values.put("USER_ID",userID);
		}
		else if(viewName.equals("Due_Today_User"))
		{	
			Calendar cal = new GregorianCalendar(Locale.US);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			Calendar cal1 = new GregorianCalendar(Locale.US);
			cal1.set(year,month,day,23,59,59);
			Date dt1 = cal1.getTime();
			long timeMillis = dt1.getTime();
			values.put("ENDTIME",new Long(timeMillis));
			Calendar cal2 = new GregorianCalendar(Locale.US);
			cal2.set(year,month,day,00,00,00);
			Date dt2 = cal2.getTime();
			long timeMillis1 = dt2.getTime();
			values.put("CURRENTTIME",new Long(timeMillis1));
			values.put("USER_ID",userID);
		}
			else if(viewName.equals("SearchNWorkOrder"))
		{	
			
			// The caller's map is used as it is, so whatever keys it carries reach the view query.
			values=hash;
		}
		else if(viewName.equals("All_Pending_User") || viewName.equals("All_Completed_User") || viewName.equals("All_Pending_Requester") || viewName.equals("All_Completed_Requester") || viewName.endsWith("_CraftPerson"))
		{
			values.put("USER_ID",userID);
		}
		else if(viewName.endsWith("_QUEUE"))
		{
			// The caller's map is changed in place. "Plumbing_QUEUE" adds QUEUENAME "Plumbing",
			// while "ALL_QUEUE" adds only USER_ID.
			values = hash;
			if(!viewName.equals("ALL_QUEUE"))
			{
				values.put("QUEUENAME",viewName.substring(0,viewName.lastIndexOf("_QUEUE")));
			}
			values.put("USER_ID",userID);
		}
		else if(viewName.endsWith("_Department"))
		{
			Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(userID);
			values.put("USER_ID",userID);
			values.put("DEPT_ID",deptID);
		}
		else if(viewName.endsWith("_Site"))
		{
			// The site is found through the requester's department, so a user with no department
			// gives the site lookup a null.
			Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(userID);
			Long siteID =  FDAssetUtil.getInstance().getSiteOfDepartment(deptID);
			values.put("USER_ID",userID);
			values.put("SITE_ID",siteID);
		}
		
		
		
		SelectQuery sq =  HdSelectQueryUtil.getInstance().getSelectQuery(globalViewName, viewName, values);
		logger.log(Level.INFO,"select query object is "+sq);
		
		//The following code is for the UDF functionality
		
		String[] joinColumnName = { "WORKORDERID" };
		Join jWOF = new Join("WorkOrder", "WorkOrder_Fields", joinColumnName, joinColumnName, "wo", "WorkOrder_Fields", 1);
		
		ArrayList tableNames = new ArrayList(1);
		tableNames.add("ColumnAliases");
		
		// ColumnAliases for WorkOrder_Fields is read once and then served from the cache, so
		// aliases added later are not seen until that entry is replaced.
		DataObject udfDO = (DataObject)FDCacheUtil.getFromCache("UDF" , "WorkOrder_Fields" ,tableNames,false);
		if(udfDO == null){
			udfDO = DataAccessUtil.getInstance().get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), "WorkOrder_Fields", QueryConstants.EQUAL));  
			FDCacheUtil.addToCache("UDF" , "WorkOrder_Fields" ,udfDO,tableNames);
		}
		// Each alias row adds its COLUMNNAME as a select column on WorkOrder_Fields, after the
		// join that those columns need.
		if (udfDO.containsTable("ColumnAliases")){
			sq.addJoin(jWOF);
			sq.addSelectColumn(Column.getColumn("WorkOrder_Fields", "WORKORDERID"));
	
			Iterator iter = udfDO.getRows("ColumnAliases");
                
			while (iter.hasNext()) {
				Row caRow = (Row) iter.next();
				String colName = (String) caRow.get("COLUMNNAME");
                                
				sq.addSelectColumn(Column.getColumn("WorkOrder_Fields", colName));
			}
		}
		
		//Restrict the view to the work orders of the craftperson or requester
		System.out.println("HELLO CRAFTPERSON" +utype);
		// Craftpersons see rows where they are on "aau" or are the "cpwos" craftperson, and
		// requesters see only "aau" matches. The view's query must define both aliases and already
		// carry criteria to AND onto.
		if(utype.equals("Craftperson"))
				{
						Criteria cr = new Criteria(Column.getColumn("aau", "USER_ID"), userID, QueryConstants.EQUAL);
						Criteria cr1 = new Criteria(Column.getColumn("cpwos", "CRAFTPERSONID"), userID, QueryConstants.EQUAL);
						cr = sq.getCriteria().and((cr.or(cr1)));
						sq.setCriteria(cr);
				}
				if(utype.equals("Requester"))
				{
						Criteria cr = new Criteria(Column.getColumn("aau", "USER_ID"), userID, QueryConstants.EQUAL);
						cr = sq.getCriteria().and(cr);
						sq.setCriteria(cr);
				}
		logger.log(Level.INFO,"SelectQuery framed for fetching Request view : {0} is {1}",new Object[]{viewName , sq});
		SelectQuery qry=(SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		String sql = RelationalAPI.getInstance().getSelectSQL(qry);
		logger.log(Level.INFO,"SELECT QUERY IS For WorkOrder guru >>> "+ sql);
		return qry;
	}


	public boolean canSetAsset()
		{
				
				// Defaults to true when the parameter row is missing or any exception occurs. A
				// PARAMVALUE other than "true" (any case), or a null one, gives false.
				String canSetAsset="true";
				try{
					Criteria crit =new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"Request",QueryConstants.EQUAL);
					Criteria crit1 =crit.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SetAssetByDefault",QueryConstants.EQUAL));
					ArrayList dependentTables= new ArrayList();
					dependentTables.add("GlobalConfig");
					DataObject globalConfigDO =FDServiceDeskUtil.getInstance().getGlobalConfigCache();
					if (!globalConfigDO.isEmpty()){
						Row row1 = globalConfigDO.getRow("GlobalConfig",crit1);
						if(row1!=null)
							{
								canSetAsset=(String)row1.get("PARAMVALUE");
							}
						}
				
				}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				return Boolean.valueOf(canSetAsset).booleanValue();
		}

		
		public boolean isValidSite(String siteID)
		{
			try{
				// A null or non-numeric siteID throws here and ends up as false.
				long siteid=new Long(siteID).longValue();
				Map siteMap=ServiceDeskUtil.getInstance().getAllSite();
				logger.log(Level.FINE,"Inside isValidSite and siteMap is {0}",siteMap);
				if(!siteMap.containsKey(siteid))
				{
					return false;	
				}
				return true;

			}catch(Exception ex){ex.printStackTrace();	
			return false;}
		 }
	
		public DataObject getWorkOrderPersonality(Long woID) throws Exception
	  {
			// Passes null for both the escape list and the criteria.
			return FDConversationUtil.getInstance().getWorkOrderPersonality(woID, null);
	  }
		
	  public DataObject getWorkOrderPersonality(Long woID, ArrayList escapeList) throws Exception
	  {
			return FDConversationUtil.getInstance().getWorkOrderPersonality(woID, escapeList, null);
	  }

	  public DataObject getWorkOrderPersonality(Long woID, ArrayList escapeList, Criteria crit) throws Exception
	  {
		return FDConversationUtil.getInstance().getWorkOrderPersonality(woID, escapeList, crit);
	  }

  /**
   * These are shared by every instance and rewritten on each call to checkOperationalTime and
   * serviceDeskTime, so they hold whichever site's hours were read last.
   */
  private static Long startTimeHrs = new Long(0);
  private static Long startTimeMins = new Long(0);
  private static Long endTimeHrs = new Long(0);
  private static Long endTimeMins = new Long(0);
  private static boolean is24X7 = false;

  /**
   * When the hours are not 24x7, only the clock window on the date of givenTime is checked, and
   * both bounds are inclusive. With 24x7 hours the answer comes from checkForWorkingDay for that
   * date instead.
   */
  public boolean checkOperationalTime(long givenTime, Long siteId) throws Exception
  {
    Calendar cl = Calendar.getInstance(Locale.US);
    cl.setTimeInMillis(givenTime);
    int year = cl.get(Calendar.YEAR);
    int month = cl.get(Calendar.MONTH)+1;
    int day = cl.get(Calendar.DATE);
    HashMap operHours = new HashMap();
    if(
				siteId != null && !("null".equals(siteId)) ) {
    	operHours = FDOperHoursDefAction.getOperData(siteId);
    }else{
    	operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
    }
    if(operHours.get("STARTTIME")!=null) {
      // STARTTIME and ENDTIME must both be present and hold at least "HH:mm" parts, or the split
      // and the Long parsing throw.
      String[] operStartTime = ((String)operHours.get("STARTTIME")).split(":");
      startTimeHrs = new Long(operStartTime[0]);
      startTimeMins = new Long(operStartTime[1]);
      String[] operEndTime = ((String)operHours.get("ENDTIME")).split(":");
      endTimeHrs = new Long(operEndTime[0]);
      endTimeMins = new Long(operEndTime[1]);
      String operStart = (String)operHours.get("STARTTIME");
      String operEnd = (String)operHours.get("ENDTIME");
      // Only these exact strings count as 24x7, and so does a missing STARTTIME; "00:00:00" to
      // "23:59:59" does not.
      if(operStart.equals("00:00:00") && operEnd.equals("23:59:00"))
      {
        is24X7 = true;
      }
      else
      {
        is24X7 = false;
      }
    } else {
      is24X7 = true;
    }
    if(!is24X7)
    {
    	//Note: here we are comparing the time as long values not date.month,day are hardoded to equal for two dates.
    	String dayStart = (year+"-"+ checkForSize((new Integer(month)).toString())+"-"+checkForSize((new Integer(day)).toString()) + " "+ checkForSize(startTimeHrs.toString()) + ":"+checkForSize(startTimeMins.toString())+":00");
    	String dayEnd = (year+"-"+checkForSize((new Integer(month)).toString())+"-"+checkForSize((new Integer(day)).toString()) + " "+ checkForSize(endTimeHrs.toString()) + ":"+checkForSize(endTimeMins.toString())+":00");
      
      long dayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
      long dayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
      
      if(dayStartTime<=givenTime && givenTime<=dayClosureTime)
      {
      return true;
      }
      else
      {
      	return false;
      }
    }
    else
    {
      return checkForWorkingDay(year,month,day,siteId);
    }
  }
  
   public long serviceDeskTime(String time,long timeInLong,Long siteId)throws Exception
  {
  		long newTime=0l;
  		if(time.equals("start"))
  			newTime=getNextWorkingDay(timeInLong,siteId);
  		else if(time.equals("end"))
  			newTime=getPreviousWorkingDay(timeInLong,siteId);
  		logger.log(Level.FINE, " TTTTT the time in long time  ---> : "+timeInLong);
  		logger.log(Level.FINE, " TTTTT the new time  ---> : "+newTime);

    Calendar cl = Calendar.getInstance(Locale.US);
    cl.setTimeInMillis(newTime);
    int year = cl.get(Calendar.YEAR);
    int month = cl.get(Calendar.MONTH)+1;
    int day = cl.get(Calendar.DATE);
    HashMap operHours = new HashMap();
    if(siteId != null && !("null".equals(siteId))) {
    	operHours = FDOperHoursDefAction.getOperData(siteId);
    }else{
    	operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
    }
    if(operHours.get("STARTTIME")!=null) {
      String[] operStartTime = ((String)operHours.get("STARTTIME")).split(":");
      startTimeHrs = new Long(operStartTime[0]);
      startTimeMins = new Long(operStartTime[1]);
      String[] operEndTime = ((String)operHours.get("ENDTIME")).split(":");
      endTimeHrs = new Long(operEndTime[0]);
      endTimeMins = new Long(operEndTime[1]);
      String operStart = (String)operHours.get("STARTTIME");
      String operEnd = (String)operHours.get("ENDTIME");
      if(operStart.equals("00:00:00") && operEnd.equals("23:59:00"))
      {
        is24X7 = true;
      }
      else
      {
        is24X7 = false;
      }
    } else {
      is24X7 = true;
    }
    logger.log(Level.FINE, " TTTTT SDTime start and end time "+startTimeHrs+" - "+startTimeMins);
    logger.log(Level.FINE, " TTTTT SDTime start and end time " + endTimeHrs + " - " + endTimeMins);
  	//Note: here we are comparing the time as long values not date.month,day are hardoded to equal for two dates.
    String dayStart = (year+"-"+ checkForSize((new Integer(month)).toString())+"-"+checkForSize((new Integer(day)).toString()) + " "+ checkForSize(startTimeHrs.toString()) + ":"+checkForSize(startTimeMins.toString())+":00");
    String dayEnd = (year+"-"+checkForSize((new Integer(month)).toString())+"-"+checkForSize((new Integer(day)).toString()) + " "+ checkForSize(endTimeHrs.toString()) + ":"+checkForSize(endTimeMins.toString())+":00");
    logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$\n " +
			"\tdayStart: "+dayStart+"  dayEnd: "+dayEnd + "\n$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
     
      long dayStartTime = FDDateTime.dateInLong(dayStart,"yyyy-MM-dd HH:mm:ss");
      long dayClosureTime = FDDateTime.dateInLong(dayEnd,"yyyy-MM-dd HH:mm:ss");
      logger.log(Level.FINE, " dayStartTime "+dayStartTime+" dayClosureTime "+dayClosureTime);
      // For "start", a time at or before opening snaps to opening, and any later time snaps to
      // closing; for "end", a time at or after closing snaps to closing, and any earlier time
      // snaps to opening. With hours 09:00 to 18:00 on a working day, start at 07:00 gives 09:00
      // and start at 10:00 gives 18:00.
      if(time.equals("start") && timeInLong<=dayStartTime)
      		{
      			return dayStartTime;	
      		}
      else if(time.equals("start") && timeInLong>dayStartTime)
      		{
      			return dayClosureTime;	
      		}
      else if(time.equals("end") && timeInLong>=dayClosureTime)
      		{
      			return dayClosureTime;	
      		}
      else if(time.equals("end") && timeInLong<dayClosureTime)
      		{
      			return dayStartTime;	
      		}
      // Reached only when time is neither "start" nor "end"; newTime is then also 0.
      return 0l;
  }

  public long getNextWorkingDay(long timeInLong,Long siteId)throws Exception 
  {
	Calendar c = Calendar.getInstance(Locale.US);
    c.setTimeInMillis(timeInLong);
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH) + 1;
    int day = c.get(Calendar.DAY_OF_MONTH);
    boolean isWorkingDay = checkForWorkingDay(year, month, day,siteId);
    logger.log(Level.FINE," year :: "+year+" || month :: "+month+" || day :: "+day+" || isWorkingDay :: "+isWorkingDay);
    // Moves forward one day at a time until checkForWorkingDay accepts. When checkDay holds from
    // day 28 on, the date goes to the first of the next month, and month 13 goes to 1 January of
    // the next year.
    while(!isWorkingDay)
    {
      day++;
      if(day >= 28 && checkDay(day,month,year))
      {
        day = 1;
        month++;
      }      
      if(month > 12)
      {
        day = 1;
        month = 1;
        year++;
      }
      isWorkingDay = checkForWorkingDay(year, month, day,siteId);
      logger.log(Level.FINE,"\n -------> isWorkingDay "+isWorkingDay+"\n year:"+year+" :: month:"+month+" :: day:"+day);
    }
    // Calendar.getInstance starts at the current instant and set(y,m,d) changes only date fields,
    // so the result keeps the present clock time, not the time of timeInLong.
    Calendar calendar = Calendar.getInstance(Locale.US);
    calendar.set(year,month-1,day);
    return calendar.getTimeInMillis();
  }
  
  public long getPreviousWorkingDay(long timeInLong,Long siteId)throws Exception
  {
	Calendar c = Calendar.getInstance(Locale.US);
	c.setTimeInMillis(timeInLong);
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH) + 1;
    int day = c.get(Calendar.DAY_OF_MONTH);
    
    boolean isWorkingDay = checkForWorkingDay(year, month, day,siteId);
    logger.log(Level.FINE," year :: "+year+" || month :: "+month+" || day :: "+day+" || isWorkingDay :: "+isWorkingDay);
    
    while(!isWorkingDay)
    {
    	day--;
        // Past the first of the month: move to the last day of the previous month
        if(day<1)
        {
        switch(month)
        	{
        	case 1:day=31;month=12;year--;break; //Jan
        	case 2:day=31;month=1;break; //Feb
        	case 3:
        		GregorianCalendar grC = new GregorianCalendar(day, month-1, year);
        		// Only the year argument decides the leap test, so the order of the constructor
        		// arguments does not change the result.
        		if(grC.isLeapYear(year))
                   day = 29;
                else
                   day = 28;
        		month=2;break; //Mar
        	case 4:day=31;month=3;break; //April
            case 5:day=30;month=4;break; //May
            case 6:day=31;month=5;break; //June
            case 7:day=30;month=6;break; //July
            case 8:day=31;month=7;break; //Aug
            case 9:day=31;month=8;break; //Sep
            case 10:day=30;month=9;break; //Oct
            case 11:day=31;month=10;break; //Nov
            case 12:day=30;month=11;break; //Dec
        	}
        logger.log(Level.FINE, " -------> day "+day+" -------> next month "+month+" -------> next year "+year);
        }
        isWorkingDay = checkForWorkingDay(year, month, day,siteId);
        logger.log(Level.FINE,"\n -------> isWorkingDay "+isWorkingDay+"\n year:"+year+" :: month:"+month+" :: day:"+day);
      }
      Calendar calendar = Calendar.getInstance(Locale.US);
      calendar.set(year,month-1,day);
      return calendar.getTimeInMillis();
  }
  
  /**
   * Returns true for 1 January, 1 February, the last day of February, and the last day of each
   * month from April to December. Every other date, including 31 January and all of March, gives
   * false.
   */
  public static boolean check4PreviousDay(int day, int month, int year)
  {
    GregorianCalendar grC = new GregorianCalendar(day, month-1, year);
    if(month == 1 && day == 1)
      return true;
    else if(month == 2 && day == 1)
      return true;
    else if(month == 2 && day == 28 && !grC.isLeapYear(year))
      return true;
    else if(month == 2 && day == 29 && grC.isLeapYear(year))
      return true;
    else if(month == 4 && day == 30)
      return true;
    else if(month == 5 && day == 31)
      return true;
    else if(month == 6 && day == 30)
      return true;
    else if(month == 7 && day == 31)
      return true;
    else if(month == 8 && day == 31)
      return true;
    else if(month == 9 && day == 30)
      return true;
    else if(month == 10 && day == 31)
      return true;
    else if(month == 11 && day == 30)
      return true;
    else if(month == 12 && day == 31)
      return true;
    else
      return false;
  }
  
  /**
   * Hashtable refuses null keys and values, so a null entry in the operation data throws here.
   */
  public Hashtable getDaysOfOperation(Long siteId)throws Exception
  {
    Map daysOfOperation = FDOperHoursDefAction.getOperData(siteId);
    logger.log(Level.FINE," DaysOfOperation is : "+daysOfOperation);
    return new Hashtable(daysOfOperation);
  }
}
