/*
 * Builds select queries used to choose technicians for a work order: eligible technicians of a
 * queue, eligible technicians of a site, and technicians on leave on a due-by day. Each method
 * only builds and logs a query and does not run it. The unavailable-technician query's results can
 * feed the unAvailableTechs set of the other two, which leave out those IDs. A shared instance is
 * created lazily through getInstance.
 */
package com.calvodex.facilities.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDResourcesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * This class provides functions to construct SelectQueryImpl objects for technician selection
 *
 */
public class FDWorkOrderSelectQueryUtil 
{
    private FDResourcesUtil rUtil =FDResourcesUtil.getInstance();
    private static FDWorkOrderSelectQueryUtil util ;
    private  Logger logger;
    
	public FDWorkOrderSelectQueryUtil() throws Exception {
		 logger =Logger.getLogger(FDWorkOrderSelectQueryUtil.class.getName());
	}

	
	/**
	 * Synchronized so that two threads calling at once cannot both see null and create two shared
	 * instances.
	 */
	public static synchronized FDWorkOrderSelectQueryUtil getInstance() throws Exception{
		if(util == null)
		{
			util = new FDWorkOrderSelectQueryUtil();
		}
		return util;
	}
	
	public SelectQueryImpl getSelectQueryForEligQTech(Long queueID,HashSet unAvailableTechs,ArrayList excludedTechs) throws Exception{
	     //technicians of the queue, leaving out the unavailable and the excluded ones
	         SelectQueryImpl sq =new SelectQueryImpl(Table.getTable("Queue_Technician")); //No I18N
	         Criteria queueTechCr = new Criteria(Column.getColumn("Queue_Technician","QUEUEID"), queueID, QueryConstants.EQUAL); //No I18N
	     	     // Each NOT_IN clause is added only when its collection has entries, so an empty
	     	     // set or list adds no filter instead of an empty IN list.
	     	     if(!unAvailableTechs.isEmpty())
	     	     {
	     	         queueTechCr=queueTechCr.and(new Criteria(Column.getColumn("Queue_Technician","TECHNICIANID"), unAvailableTechs.toArray(),QueryConstants.NOT_IN)); //No I18N
	     	     }
	     	     if(!excludedTechs.isEmpty())
	     	     {
	     	         queueTechCr=queueTechCr.and(new Criteria(Column.getColumn("Queue_Technician","TECHNICIANID"), excludedTechs.toArray(),QueryConstants.NOT_IN));            	    
	     	   }
	     	     // Selects every Queue_Technician column of the matching rows.
	     	     sq.addSelectColumn(Column.getColumn("Queue_Technician","*")); //No I18N
	         sq.setCriteria(queueTechCr);
	         logger.log(Level.FINE,"Returning selectquery from getSelectQueryForEligQTech:: {0}",sq);
	         return sq;
	}
	
	public SelectQueryImpl getSelectQueryForEligSiTech(Long siteID,HashSet unAvailableTechs,ArrayList excludedTechs) throws Exception{
	     //technicians mapped to the site, leaving out the unavailable and the excluded ones
	         SelectQueryImpl sq =new SelectQueryImpl(Table.getTable("UserSiteMapping")); //No I18N
	         String column11[] = {"USERID"}; //No I18N
	         String column12[] = {"TECHNICIANID"}; //No I18N
	         // The inner join to HelpDeskCrew on USERID = TECHNICIANID keeps only site users that
	         // have a HelpDeskCrew row.
	         Join joinOnUserID = new Join("UserSiteMapping", "HelpDeskCrew",column11,column12, Join.INNER_JOIN); //No I18N
	         sq.addJoin(joinOnUserID);
	         Criteria siteTechCr = new Criteria(Column.getColumn("UserSiteMapping","SITEID"), siteID, QueryConstants.EQUAL); //No I18N
	     	     if(!unAvailableTechs.isEmpty())
	     	     {
	     	         // Exclusions are matched against USERID, so the IDs passed in must be user
	     	         // IDs as stored in UserSiteMapping.
	     	         siteTechCr=siteTechCr.and(new Criteria(Column.getColumn("UserSiteMapping","USERID"), unAvailableTechs.toArray(),QueryConstants.NOT_IN)); //No I18N
	     	     }
	     	     if(!excludedTechs.isEmpty())
	     	     {
	     	     	     siteTechCr=siteTechCr.and(new Criteria(Column.getColumn("UserSiteMapping","USERID"), excludedTechs.toArray(),QueryConstants.NOT_IN));            	    
	     	     }
	     	     sq.addSelectColumn(Column.getColumn("UserSiteMapping","*")); //No I18N
	         sq.setCriteria(siteTechCr);
	         logger.log(Level.FINE,"Returning selectquery from getSelectQueryForEligSiTech:: {0}",sq);
	         return sq;
	}
	
	public SelectQueryImpl getSelectQueryForUnAvailTech(Long dueByTime)throws Exception
	{//the due-by time is cut down to the start of its day to match the leave date
	     logger.log(Level.INFO,"inside getSelectQueryForUnAvailTech ");
		 // dueByTime is unboxed by setTimeInMillis, so a null argument fails there.
		 long duebydate;
	     Calendar cal = Calendar.getInstance();
	     cal.setTimeInMillis(dueByTime);
	     int date = cal.get(Calendar.DATE);
	     int month = cal.get(Calendar.MONTH);
	     int year = cal.get(Calendar.YEAR);
	     GregorianCalendar gcal = new GregorianCalendar();
	     // The new GregorianCalendar still carries the current time's milliseconds, which set(...)
	     // does not clear.
	     gcal.set(year, month, date, 0, 0, 0); // both calendars use 0 based months
	     duebydate= gcal.getTimeInMillis();
	     // Integer division drops those leftover milliseconds; for example 1234 ms past the second
	     // becomes 1000, so the value lands exactly on midnight of the due-by day in the default
	     // time zone.
	     duebydate=(duebydate/(1000))*1000;
	     SelectQueryImpl sq =new SelectQueryImpl(Table.getTable("TechUnavailability")); //No I18N
	     String column11[] = {"LEAVEID"}; //No I18N
	     String column12[] = {"LEAVEID"}; //No I18N
	     Join joinOnLeaveID = new Join("TechUnavailability", "DateUnAvailability",column11,column12, Join.LEFT_JOIN);  //No I18N
	     sq.addJoin(joinOnLeaveID);
	     // LEAVEDATE must equal that midnight value exactly, so leave dates have to be stored as
	     // day starts for a match.
	     Criteria LeaveOnDueByDate = new Criteria(Column.getColumn("DateUnAvailability","LEAVEDATE"), duebydate, QueryConstants.EQUAL); //No I18N
	     sq.addSelectColumn(Column.getColumn("TechUnavailability","TECHNICIANID")); //No I18N
	     sq.addSelectColumn(Column.getColumn("TechUnavailability","LEAVEID")); //No I18N
	     sq.setCriteria(LeaveOnDueByDate);
	     logger.log(Level.FINE,"Returning selectquery from getSelectQueryForUnAvailTech:: {0}",sq);
	     return sq;
	}
}
