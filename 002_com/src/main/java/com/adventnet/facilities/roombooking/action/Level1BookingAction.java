/*
 * Handles first-level room booking requests. Which form field is set picks the path: add a
 * booking, update one, or show the booking view for a building ID. Every request first fills
 * request attributes with the notification-time, recurrence-format, day-count and meeting-type
 * lists the page needs. On add, the booking date and recurrence settings become a list of date
 * strings a day, week, month or year apart, which addLevel1Booking stores in one transaction with
 * the form data. Add and update can e-mail the invitees, then forward to the level-1 booking view
 * with site or building and date query parameters.
 */
package com.adventnet.facilities.roombooking.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.roombooking.form.Level1BookingForm;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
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
 * Struts keeps one instance of an action and shares it across requests, so per-request data lives
 * in locals and the form.
 */
public final class Level1BookingAction extends Action {
	public static final long MILLISECS_PER_MINUTE = 60 * 1000;
	public static final long MILLISECS_PER_HOUR = 60 * MILLISECS_PER_MINUTE;
	/**
	 * Used by diffDayPeriods; MILLISECS_PER_WEEK below is used by diffWeekPeriods.
	 */
	protected static final long MILLISECS_PER_DAY = 24 * MILLISECS_PER_HOUR;
	protected static final long MILLISECS_PER_WEEK = 7 * MILLISECS_PER_DAY;
	private Logger logger = Logger.getLogger(Level1BookingAction.class.getName());
	Long mId = 0L ;

	/**
	 * Returns a forward whose path carries query parameters for the booking view. If the add
	 * branch throws, or none of the add, update or level-1 fields is set, control reaches the
	 * plain level1BookingView forward at the end.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {

		Level1BookingForm f = (Level1BookingForm) form;
		StringUtil strUtil = new StringUtil();
		InetAddress.getLocalHost();

		// Read once at entry; this value, rather than the form field after clearFields has run, is
		// what the BOOKINGDATES attribute receives.
		String bookingStartDate = f.getBookingStartDate();
		setNotificationTime(request,"NotifyBeforeTimeList");
		setRecurrenceFormat(request,"RecurrenceFormatList");
		setTotalDays(request,"TotalDaysList");

		request.getParameter("userList");

		try {
			// If loading the meeting types fails, only a failure message is added and the request
			// goes on to the branches below.
			ServiceDeskUtil.getInstance().getAsArrayList(FDMeetingTypeDefUtil.getInstance().getMeetingType(), request,"MeetingTypeList");
			logger.log(Level.INFO, "MeetingTypeList::::::::::::::{0}", request.getAttribute("MeetingTypeList"));
		}
		catch (Exception dae) 
		{
			ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.listregions.failure"), true);
			logger.log(Level.SEVERE," Exception while trying to get the regions List.", dae);
		}


		// When a meeting type was chosen in userList, its invitees are copied into reqName2 so the
		// form shows them.
		String MeetingTypeID = request.getParameter("userList");
		if(MeetingTypeID != null)
		{
			String inviteeList = FDMeetingTypeDefUtil.getInstance().addinvitees(MeetingTypeID);
			f.setReqName2(inviteeList);
		}

		logger.log(Level.INFO,"f.getAddRoomBooking():::{0}", f.getAddRoomBooking());
		logger.log(Level.INFO,"f.getUpdateRoomBooking():::{0}", f.getUpdateRoomBooking());
		logger.log(Level.INFO,"f.getLevel1Id():::{0}", f.getLevel1Id());
		if (f.getAddRoomBooking() != null) 
		{
			String l1Id = null;
			try 
			{

				String fromLevel1 = f.getLevel1Status();

				String bookingDate = null;
				String tempBookingDate = null;
				logger.log(Level.INFO,"$$$$$$$$$$$$$$fromLevel1={0}", fromLevel1);
				// Requests from the level-1 view send the date and building in separate fields.
				// Both paths copy the chosen values back to bookingDate and level1Id, so later
				// code reads them from one place.
				if (fromLevel1 != null && fromLevel1.equals("true"))
				{
					bookingDate = f.getBookingDateLevel1View();
					l1Id = f.getLevel1IdLevel1View();
					f.setBookingDate(bookingDate);
					f.setLevel1Id(l1Id);
					logger.log(Level.INFO,"@@@@@@@@@@@@@@@@@@bookingDate={0}", bookingDate);
					logger.log(Level.INFO,"@@@@@@@@@@@@@@@@@@level1Id={0}", l1Id);
				}
				else
				{
					bookingDate = f.getBookingDate();
					l1Id = f.getLevel1Id();
					f.setBookingDate(bookingDate);
					f.setLevel1Id(l1Id);
				}
				logger.log(Level.INFO,"######@@@@@@@@@@@@@level1Id={0}", l1Id);
				String recFormat = f.getRecurrenceFormat();
				String endDate = f.getRecurrenceEndDate();

				String endDays = f.getRecurrenceNumberOfDays();
				boolean isEndDays = false;
				// A day count overrides the recurrence end date. Example: bookingDate 15_03_2024
				// and 3 days gives 18 March, written as 2024-2-18 because Calendar.MONTH is
				// zero-based; isEndDays marks that this month needs no further shift.
				if(endDays != null && !endDays.equals("")) 
				{
					DateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
					Date parsedDate = sdf.parse(bookingDate);
					Calendar now = Calendar.getInstance();
					now.setTime(parsedDate);
					now.add(Calendar.DATE,Integer.parseInt(endDays));
					int date1 = now.get(Calendar.DATE);
					int month1 = now.get(Calendar.MONTH);
					int year1 = now.get(Calendar.YEAR);
					String datestring =String.valueOf(year1)+"-"+ String.valueOf(month1) +"-" +String.valueOf(date1);
					isEndDays = true;
					endDate = datestring; 

				}
				// Format 1 means no recurrence. For daily and weekly the start moves one step
				// back, because getDiff advances before it records each date, so the first stored
				// date is the booking date itself. For example, daily from 15_03_2024 becomes a
				// start string of 14_2_2024, with the month zero-based.
				if(!recFormat.equals("1")) 
				{
					DateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
					Date parsedDate = sdf.parse(bookingDate);
					Calendar now = Calendar.getInstance();
					now.setTime(parsedDate);
					if(recFormat.equals("2")) //type Daily
					{	
						now.add(Calendar.DATE,-1);
					}
					else if(recFormat.equals("3")) 
					{  // type Weekly
						now.add(Calendar.DATE,-7);
					}
					int date2 = now.get(Calendar.DATE);
					int month2 = now.get(Calendar.MONTH);
					int year2 = now.get(Calendar.YEAR);
					String datestring2 =String.valueOf(date2)+"_"+ String.valueOf(month2) +"_" +String.valueOf(year2);
					if(recFormat.equals("5"))  //type yearly
					{
						tempBookingDate = datestring2;  
					}
					else 
					{
						tempBookingDate = datestring2;
					}
					// The start string is day_month_year and the end string is year-month-day, so
					// the indexes into the two vectors differ.
					Vector startDateVector = strUtil.makeVector(tempBookingDate,"_");
					Vector endDateVector = strUtil.makeVector(endDate,"-");

					int startYear = Integer.parseInt((String)startDateVector.get(2));
					int startMonth = Integer.parseInt((String)startDateVector.get(1));
					int startDay = Integer.parseInt((String)startDateVector.get(0));
					int endYear = 0;
					int endMonth = 0;
					if(isEndDays) 
					{
						endMonth = Integer.parseInt((String)endDateVector.get(1));
						if(recFormat.equals("5")) 
						{
							endYear = Integer.parseInt((String)endDateVector.get(0));
						}
						else 
						{
							endYear = Integer.parseInt((String)endDateVector.get(0));
						}
						System.out.println("End Month --------"+endMonth);
						System.out.println("End Year------------"+endYear);
					} 
					else 
					{
						// An end date the user entered has a one-based month and is shifted to
						// zero-based; one built from the day count above is already zero-based.
						endMonth = Integer.parseInt((String)endDateVector.get(1))-1;  
						endYear = Integer.parseInt((String)endDateVector.get(0));
					}
					int endDay = Integer.parseInt((String)endDateVector.get(2));

					// All three calendars are set to midnight on their dates, so two equal dates
					// do not count as before each other.
					Calendar c1 = new GregorianCalendar(startYear,startMonth,startDay);
					Calendar tempc1 = new GregorianCalendar(startYear,startMonth,startDay);
					Calendar c2 = new GregorianCalendar(endYear,endMonth,endDay);
					ArrayList recurrenceDates  = new ArrayList();
					// Records the start and each later month while it is still before the end, so
					// an end on the same day of the month is left out: 15 March to 15 May 2024
					// gives 15_3_2024 and 15_4_2024. The stored strings use a one-based month.
					if(recFormat.equals("4")) 
					{  // type Monthly

						int monthCount = -1;
						while(c1.before(c2)) 
						{
							int date1 = c1.get(Calendar.DATE);
							int month1 = c1.get(Calendar.MONTH);
							int year1 = c1.get(Calendar.YEAR);
							String datestring1 =String.valueOf(date1)+"_"+ String.valueOf(month1+1)+"_" +String.valueOf(year1);
							recurrenceDates.add(datestring1);
							c1.add(Calendar.MONTH, 1);
							monthCount++;
						}
					} 
					else if(recFormat.equals("5")) 
					{ // type Yearly
						// Always records the start, then each yearly step that still falls before
						// the end. Example: 15 March 2024 to 20 March 2026 stores 2024, 2025 and
						// 2026; the 2027 step fails the test and also ends the loop.
						int monthCount = -1;
						int date1 = c1.get(Calendar.DATE);
						int month1 = c1.get(Calendar.MONTH);
						int year1 = c1.get(Calendar.YEAR);
						String datestring1 =String.valueOf(date1)+"_"+ String.valueOf(month1+1)+"_" +String.valueOf(year1);
						recurrenceDates.add(datestring1);
						while(c1.before(c2)) 
						{
							c1.add(Calendar.YEAR, 1);
							tempc1.add(Calendar.YEAR, 1);
							if(tempc1.before(c2)) 
							{
								date1 = c1.get(Calendar.DATE);
								month1 = c1.get(Calendar.MONTH);
								year1 = c1.get(Calendar.YEAR);
								datestring1 =String.valueOf(date1)+"_"+ String.valueOf(month1+1)+"_" +String.valueOf(year1);
								recurrenceDates.add(datestring1);
							}
							monthCount++;
						}
					} 
					else if(recFormat.equals("2") || recFormat.equals("3")) // daily and weekly
					{  
						// getDiff moves c1 forward as it works and returns its dates in ascending
						// order; walking the array backwards stores them newest first. Daily from
						// a start of 14 March to an end of 18 March gives 18_3, 17_3, 16_3 and
						// 15_3, so the end date is included.
						Date[] dates = getDiff(request,c1,c2,recFormat);

						for(int i = dates.length-1;i >= 0 ;i--) 
						{
							int year = dates[i].getYear()+1900;
							int month = dates[i].getMonth()+1;
							int day = dates[i].getDate();
							String datestring =String.valueOf(day)+"_"+ String.valueOf(month) +"_" +String.valueOf(year);
							recurrenceDates.add(datestring);
						}
					}
					addLevel1Booking(f, request,recurrenceDates);

				} 
				else 
				{

					// A booking without recurrence passes an empty list rather than null.
					ArrayList dummy = new ArrayList();
					addLevel1Booking(f, request,dummy);
				}
				String inviteeList= f.getUserIds();
				// The literal string null counts as no invitees, just like null and empty. The
				// requester ID comes from the session attribute userID, which must hold a Long for
				// the cast to succeed.
				if(inviteeList != null && !inviteeList.equals("null") && !inviteeList.equals("")) 
				{
					String requesterId = ((Long)request.getSession().getAttribute("userID")).toString();
					FDMeetingTypeDefUtil.getInstance().notifyOnRequest(inviteeList, f,"RoomBookingRequest_E-Mail",requesterId,"Add");
				}		    

				String sId = f.getSiteID();
				String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.roombooking.Level2BookingAction.addSuccess");
				ServiceDeskUtil.addSuccessMessage(request, str);

				ActionForward forward = mapping.findForward("level1BookingView");
				String path = forward.getPath();

				logger.log(Level.INFO,"sId::::::::::::{0}", sId);
				// A site ID comes first when building the return path. Without one, only requests
				// from the level-1 view get building parameters; any other request forwards to the
				// bare view path.
				if( sId != null && !(sId.trim().equals("")) && ! sId.equals("null") )
				{
					request.setAttribute("SITEID",sId);
					path = path + "?SITEID="+sId+"&CALPROPS="+bookingDate+"&BOOKINGTYPE=level1";
				}
				else if(fromLevel1 != null && fromLevel1.equals("true"))
				{
					String level1Id = f.getLevel1Id();
					String level1Name = FDAssetUtil.getInstance().getBuildingNameForBuildingID(new Long(level1Id));
					Vector dateVec = null;
					String complDates = f.getBookingStartDate();
					String gridStartDate = null;
					// bookingStartDate may hold several comma-separated dates; only the first
					// becomes the grid start.
					if(complDates != null && !complDates.equals("null") && !complDates.trim().equals(""))
					{
						dateVec = strUtil.makeVector(complDates,",");					
						gridStartDate =(String) dateVec.get(0);
						f.setGridStartDate(gridStartDate);					
					}

					request.setAttribute("LEVEL1NAME",level1Name);
					request.setAttribute("LEVEL1ID",level1Id);
					request.setAttribute("GridStartDate",gridStartDate);
					request.setAttribute("Level1BookingDate",f.getBookingDate());
					path  = path+ "?BUILDINGIDID="+level1Id+"&CALPROPS="+gridStartDate+"&BOOKINGTYPE=level1";
					logger.log(Level.INFO,"fromLevel1:::::::::::{0}", fromLevel1);
				}

				logger.log(Level.INFO,"bookingStartDate:::::::::::{0}", bookingStartDate);
				request.setAttribute("BOOKINGDATES",bookingStartDate);

				FDMeetingTypeDefUtil.getInstance().clearFields(f);
				forward =  new ActionForward(path);
				return forward;
			} 
			catch (IllegalArgumentException dae) 
			{
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
				logger.log(Level.SEVERE,message, dae);
				AssetUtil.addFailureMessage(request,message);
			}
			catch (Exception e) 
			{
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
				logger.log(Level.SEVERE,message, e);
				ServiceDeskUtil.addFailureMessage(request,message, true);		
			}

		}
		else if (f.getUpdateRoomBooking() != null)  
		{	
			// The date and ID are read before updateLevel1Booking, which clears the form, and are
			// written back afterwards for the return path. A date from the level-1 view arrives
			// with slashes and is converted to the underscore form used elsewhere.
			String level1View = f.getLevel1Status();
			String bDate = null; 
			String lev1Id = null;
			if(level1View != null && level1View.equals("true"))
			{
				bDate = f.getBookingDateUpdate(); 
				bDate = bDate.replaceAll("/","_");
				lev1Id = f.getLevel1IdLevel1View();
				updateLevel1Booking(f,request);
				f.setBookingDate(bDate);
				f.setLevel1Id(lev1Id);
			}
			else
			{
				bDate = f.getBookingDate();
				String updaterId = f.getUpdateLevel1Id();
				lev1Id = updaterId;
				updateLevel1Booking(f,request);
				f.setBookingDate(bDate);
				f.setLevel1Id(updaterId);
			}
			ActionForward forward = mapping.findForward("level1BookingView");
			String path = forward.getPath();
			String sId = null;
			if(level1View != null && level1View.equals("true"))
			{
				String level1Id = f.getLevel1Id();
				// Both paths look up the building's site to fill the SITEID parameter.
				sId = FDAssetUtil.getInstance().getSiteId(new Long(level1Id));
				String level1Name = FDAssetUtil.getInstance().getBuildingNameForBuildingID(new Long(level1Id));
				request.setAttribute("LEVEL1NAME",level1Name);
				request.setAttribute("LEVEL1ID",level1Id);
				request.setAttribute("Level1BookingDate",f.getBookingDate());
				path = path + "?SITEID="+sId+"&CALPROPS="+bDate+"&BOOKINGTYPE=level1";
			}else
			{
				request.setAttribute("BUILDINGIDID",lev1Id);
				sId = FDAssetUtil.getInstance().getSiteId(new Long(lev1Id));
				path = path + "?SITEID="+sId+"&CALPROPS="+bDate+"&BOOKINGTYPE=level1";
			}
			String notifyUpdates = f.getUpdateNotification();
			// Only the checkbox value on sends update e-mails; null, empty or the null string all
			// fail the final test anyway.
			if(notifyUpdates != null && !notifyUpdates.equals("") && !notifyUpdates.equals("null") && notifyUpdates.equals("on") ) 
			{
				String inviteeList = f.getUserIds();
				if(inviteeList != null && !inviteeList.equals("null") && !inviteeList.equals("")) 
				{
					String requesterId = ((Long)request.getSession().getAttribute("userID")).toString();
					FDMeetingTypeDefUtil.getInstance().notifyOnRequest(inviteeList, f,"RoomBookingRequest_E-Mail",requesterId,"Update");
				}
			}
			forward =  new ActionForward(path);
			return forward;
		} 
		else if (f.getLevel1Id() != null) // no value added only top of the page displayed
		{
			String level1Id = f.getLevel1Id();
			String level1Name = FDAssetUtil.getInstance().getBuildingNameForBuildingID(new Long(level1Id));
			request.setAttribute("LEVEL1NAME",level1Name);
			request.setAttribute("LEVEL1ID",level1Id);
			request.setAttribute("BOOKINGDATES",bookingStartDate);
			ActionForward forward = mapping.findForward("level1BookingView");
			String path = forward.getPath();

			FDAssetUtil.getInstance().getDateTodayForBooking();

			path = path + "?BUILDINGID="+level1Id+"&CALPROPS="+f.getBookingStartDate()+"&BOOKINGTYPE=level1";
			forward =  new ActionForward(path);
			logger.log(Level.INFO,"@@@@@@@@@@path={0}", path);
			return forward;
		}
		return mapping.findForward("level1BookingView");

	}


	/**
	 * Returns the dates after start, one day or one week apart, one for each whole period between
	 * start and end. For format 3 from 8 March to 5 April 2024 that is 4 weeks: 15, 22 and 29
	 * March and 5 April. start is advanced in place, so the caller's calendar ends on the last
	 * date. Any other format gives an empty array.
	 */
	public Date[] getDiff(HttpServletRequest request,Calendar start, Calendar end,String recFormat)
	throws IllegalArgumentException 
	{
		if (start.after(end)) 
		{

		}

		long diffDays = 0; 
		if(recFormat.equals("2")) 
		{
			diffDays = diffDayPeriods(start, end);
		} 
		else if(recFormat.equals("3")) 
		{
			diffDays = diffWeekPeriods(start, end);
		} 
		int size =  new Long(diffDays).intValue();
		Date[] diff = new Date[size];
		for (int i = 0; i < size; i++) 
		{
			if(recFormat.equals("2")) 
			{
				start.add(Calendar.DAY_OF_YEAR, 1);
			}
			else if(recFormat.equals("3")) 
			{
				start.add(Calendar.DAY_OF_YEAR, 7);
			}

			diff[i] = start.getTime();
		}
		return diff;
	}



//	find difference in days
	private static long diffDayPeriods(Calendar start, Calendar end) 
	{
		// Adding each instant's own zone offset compares local wall-clock times, so a day
		// shortened by a daylight-saving change still counts as a whole day; the division drops
		// any partial day.
		long endL =  end.getTimeInMillis() + end.getTimeZone().getOffset(end.getTimeInMillis());
		long startL =  start.getTimeInMillis() + start.getTimeZone().getOffset(start.getTimeInMillis());
		return (endL - startL) / MILLISECS_PER_DAY;
	}

	private static long diffWeekPeriods(Calendar start, Calendar end) 
	{
		// Same offset adjustment as diffDayPeriods, cut to whole weeks: a gap of 13 days gives 1.
		long endL =  end.getTimeInMillis() + end.getTimeZone().getOffset(end.getTimeInMillis());
		long startL =  start.getTimeInMillis() + start.getTimeZone().getOffset(start.getTimeInMillis());
		return (endL - startL) / MILLISECS_PER_WEEK;
	}


	/**
	 * Stores the full notification-time list under the given attribute name for the page's
	 * selector.
	 */
	public void setNotificationTime(HttpServletRequest request,String arrayName) throws Exception {
		new Level1BookingForm();
		ArrayList list = FDMeetingTypeDefUtil.getInstance().getAllNotificationTime();
		request.setAttribute(arrayName,list);

	}
	public void setRecurrenceFormat(HttpServletRequest request,String arrayName) throws Exception {
		new Level1BookingForm();
		ArrayList list = FDMeetingTypeDefUtil.getInstance().getAllRecurrenceFormat();
		request.setAttribute(arrayName,list);

	}

	/**
	 * Always stores an empty list under the given name.
	 */
	public void setTotalDays(HttpServletRequest request,String arrayName) throws Exception
	{
		new Level1BookingForm();
		ArrayList recList = new ArrayList();
		request.setAttribute(arrayName,recList);

	}
	/**
	 * Builds a data object from the form, the invitees and the recurrence dates, then adds it
	 * inside a user transaction. Any failure in add or commit rolls back and is rethrown to the
	 * handlers in execute. The form is cleared only after a successful commit, and meetingID is
	 * set afterwards from the MID value of Level1BookingDefinition, so it survives the clear.
	 */
	private void addLevel1Booking(Level1BookingForm f, HttpServletRequest request,ArrayList recurrenceDatesList) throws Exception 
	{
		DataObject rbDO =  ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		String inviteesList = FDMeetingTypeDefUtil.getInstance().getInviteesList(f);
		rbDO = FDMeetingTypeDefUtil.getInstance().getLevel1BookingDO(rbDO,f,inviteesList,request,recurrenceDatesList);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try
		{
			ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		catch (Exception e)
		{
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		FDMeetingTypeDefUtil.getInstance().clearFields(f);

		f.setMeetingID(((Long) rbDO.getFirstValue("Level1BookingDefinition","MID")).toString());

	}



	/**
	 * Hands the stored update to FDMeetingTypeDefUtil and then clears the form, which is why
	 * execute saves the date and ID before calling it.
	 */
	private void updateLevel1Booking(Level1BookingForm f, HttpServletRequest request) throws Exception 
	{
		ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		String inviteesList = FDMeetingTypeDefUtil.getInstance().getInviteesList(f);
		FDMeetingTypeDefUtil.getInstance().updateLevel1BookingDO(f,inviteesList,request);
		FDMeetingTypeDefUtil.getInstance().clearFields(f);
	}

	private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName)
	{
		ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
	}




}
