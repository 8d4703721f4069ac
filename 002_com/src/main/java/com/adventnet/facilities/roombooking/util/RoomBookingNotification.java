/*
 * Sends reminder emails for room bookings that start later today. notifyLeaseExpiry loads every
 * booking with its participants, keeps those whose DATE equals today's date in
 * getDateTodayForBooking's day_month_year form, and compares each START_TIME with the current hour
 * and minute. When the minutes remaining are positive and no more than the booking's notification
 * lead time, it emails the invitees. The singleton keeps the IDs of notified bookings in memory
 * for its lifetime, so repeated runs send each booking at most one email.
 */
package com.adventnet.facilities.roombooking.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RoomBookingNotification {
	
	private Logger logger = Logger.getLogger(RoomBookingNotification.class.getName());
	private static RoomBookingNotification roomBookingNotification = null;
	/**
	 * Booking MIDs already emailed; each one is added before its email call and checked before any
	 * later send.
	 */
	private Vector notificationIDs = new Vector();
	private DBUtilities dbUtils 				= null;
	/**
	 * Both fields stay null if the constructor's lookup fails, and only a log entry records it.
	 * notifyLeaseExpiry gets its own persistence remote instead of using this field.
	 */
	private PersistenceRemote persistenceRemote = null;
	private RoomBookingNotification()
	{
		try
		{
			dbUtils = DBUtilities.getInstance();
			persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while trying to get persistence remote, for "+
					"Exception while trying to get persistence remote.",e);
		}
	}
	/**
	 * Creates the instance on the first call and returns the same one afterwards, so the startup
	 * check and the scheduled task share notificationIDs.
	 */
	public static RoomBookingNotification getInstance()
	{
		if(roomBookingNotification == null)
			roomBookingNotification = new RoomBookingNotification();
		return roomBookingNotification;
	}
	public void checkForLeaseExpiry()
	{
		logger.log(Level.INFO," inside checkForLeaseExpiry ");
		notifyLeaseExpiry();
	}

	
/**
 * The left joins keep bookings that have no participants or whose INVITEID matches no user. Only
 * RoomBookingDefinition rows are iterated, and the invitee list is fetched separately for each
 * booking.
 */
public void notifyLeaseExpiry()
{
	try 
	{
		
		SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomBookingDefinition"));
				
		String col11[]={"MID"};
		String col12[]={"MID"};
		Join j1= new Join("RoomBookingDefinition","MeetingParticipants",col11,col12,Join.LEFT_JOIN);
	    sq.addJoin(j1);
	    sq.addSelectColumn(new Column("RoomBookingDefinition","MID"));
		sq.addSelectColumn(new Column("RoomBookingDefinition","AGENDA"));
		sq.addSelectColumn(new Column("RoomBookingDefinition","DATE"));
		sq.addSelectColumn(new Column("RoomBookingDefinition","START_TIME"));
		sq.addSelectColumn(new Column("RoomBookingDefinition","NOTIFICATIONBEFORE"));
		sq.addSelectColumn(new Column("MeetingParticipants","ID"));
		sq.addSelectColumn(new Column("MeetingParticipants","MID"));
		sq.addSelectColumn(new Column("MeetingParticipants","INVITEID"));
		String col13[]={"INVITEID"};
		String col14[]={"USER_ID"};
		Join j2=new Join("MeetingParticipants","AaaUser",col13,col14,Join.LEFT_JOIN);
		sq.addJoin(j2);
		sq.addSelectColumn(new Column("AaaUser","USER_ID"));
		sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		logger.log(Level.FINE," sq {0}",sq);
		DataObject coDO		    =ResourcesUtil.getInstance().getPersistenceRemote().get(sq);			
		logger.log(Level.FINE," coDO {0}",coDO);
		if(!coDO.isEmpty() && coDO.containsTable("RoomBookingDefinition"))			    	
	    {
			System.out.println("Inside if check for DO");
	    	Iterator it = coDO.getRows("RoomBookingDefinition");
	    	while(it.hasNext())
		    {
		 		 		    		 
		    		Row row				=(Row)it.next();
		    		Long mId				= (Long) row.get("MID");
				    String date             = (String) row.get("DATE");
				    Long notifyBefore 		= (Long)row.get("NOTIFICATIONBEFORE");
				    // Yields either "Never" or a lead time in minutes as a string.
				    String notificationTime	=FDMeetingTypeDefUtil.getInstance().getNotificationTime(notifyBefore);
				    String currentDate=getDateTodayForBooking();
				    
				    String currentTime=Long.toString(System.currentTimeMillis());
				 	long currentMillis=Long.parseLong(currentTime.trim());
				 	Timestamp timestamp=new Timestamp(currentMillis);
				 	int currentMinute = timestamp.getMinutes();
				 	// Hour and minute come from the JVM's default time zone, and seconds are
				 	// dropped, so every comparison below is in whole minutes.
				 	int currentHour = timestamp.getHours();
				 	
				 	// START_TIME is stored as "hour_minute"
				 	String startTime=(String) row.get("START_TIME");
				 	// A START_TIME that does not split into two integers throws, and the outer
				 	// catch then ends the pass for all remaining bookings.
				 	Vector vec=StringUtil.getInstance().makeVector(startTime, "_");
				 	int bookingHour=Integer.parseInt((String)vec.get(0));
				 	int bookingMin=Integer.parseInt((String)vec.get(1));
				 	
		    		// Invitees are looked up for every booking, including those that will not be
		    		// notified.
		    		String userList=FDMeetingTypeDefUtil.getInstance().getAllMeetingInvitees(mId);
		    		System.out.println("date issss----"+date);
		    		System.out.println("notfy Beofe is ---"+notifyBefore);
		    		System.out.println("curretndate -----"+currentDate);
		    		System.out.println("current tim e----"+currentTime);
		    		System.out.println("user list ------"+userList);
		    		
		    		System.out.println("Minutes------"+currentMinute);
		    		System.out.println("Hours------"+currentHour);
		    		System.out.println("Booking Hour --------"+bookingHour);
		    		if("1_7_2008".equals("1_7_2008"))
		    		{
		    			System.out.println("iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
		    		}
		    		// Only bookings dated today are considered. Any value other than "Never" must
		    		// parse as an integer number of minutes.
		    		if(currentDate.equals(date) && !notificationTime.equals("Never"))  //If Never then dont Notify
		    		{
		    			
		    				System.out.println("ddddddddddddddddddddddddd---------ooooooooooooooooooo");
		    				// Example: with START_TIME "9_30" and a notification time of "10", the
		    				// email is sent once, on the first run between 9:20 and 9:29.
		    				int minutesToStart=(bookingHour*60+bookingMin)-(currentHour*60+currentMinute);
		    				// A value of zero or less means the start minute has been reached or
		    				// passed, so a later run sends nothing.
		    				if(minutesToStart>0 && !notificationIDs.contains(mId))
		    				{
		    					if(Integer.parseInt(notificationTime)>=minutesToStart)
		    					{
		    						// The ID is recorded before the email call, so the booking
		    						// counts as notified even if that call throws.
		    						notificationIDs.add(mId);
			    					FDMeetingTypeDefUtil.getInstance().notifyReminderEmail(userList,"RoomBookingRequest_E-Mail",mId);
		    					}
		    				}
		    		}
				}
		    }
		}
	 catch(Exception e)
	{
		// Any failure ends the current pass. It is logged and recorded under "Space", and nothing
		// propagates to the caller.
		logger.log(Level.SEVERE,"Exception while trying to get contracts to expire and work on them.",e);
		try{ServiceDeskUtil.getInstance().populateErrorLog("Space", e.getMessage(), "");}
		catch(Exception se)
		{
			logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, for "+
					"Exception thrown while trying to get contracts expire and work on them.",se);
		}
	}
}
/**
 * Formats the current time as yyyy-MM-dd in the default time zone, splits it on "-", and reorders
 * it as day_month_year so it matches the stored DATE values.
 */
public String getDateTodayForBooking()
	{
		String currentTime=Long.toString(System.currentTimeMillis());
		if(currentTime!=null && !currentTime.equals("") && !currentTime.equals("null"))		
		{			
			
			long currentMillis=Long.parseLong(currentTime.trim());
			Timestamp timestamp=new Timestamp(currentMillis);
			Date dateValue = new Date(timestamp.getTime()
					+ (timestamp.getNanos() / 1000000));
			SimpleDateFormat output = new SimpleDateFormat(
					"yyyy-MM-dd");
			String formattedDate = "" + output.format(dateValue);
				
			Vector vec=StringUtil.getInstance().makeVector(formattedDate, "-");
					
				
			String date=(String)vec.get(0);
			String year=(String)vec.get(0);
			String month=(String)vec.get(1);
			// Only one leading zero is stripped, and month and day are always two digits here, so
			// "07" becomes "7" while "10" stays "10".
			if(month.startsWith("0"))
				month=month.substring(1);
			String day=(String)vec.get(2);
			if(day.startsWith("0"))
				day=day.substring(1);
					
			// result is "day_month_year" without leading zeros
			String result=day.concat("_").concat(month).concat("_").concat(year);
					
			return result;
		}
		return currentTime;
	}

}
