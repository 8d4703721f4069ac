/*
 * Struts action behind the level2 room booking screens, picking its work by which form fields are
 * set: an add request saves a booking, and for a recurring one its list of repeat dates; an update
 * request changes a booking; a request carrying only a level2 id shows its booking view. Every
 * request first gets its drop-down lists put on it as request attributes. For an add, the booking
 * date (dd_MM_yyyy) and the recurrence format drive the date generation in execute and getDiff,
 * where diffDayPeriods and diffWeekPeriods count whole periods. addLevel2Booking then saves
 * everything in one transaction and leaves the new meeting id on the request for the invitee
 * e-mail. Add, update and view redirect to the level2BookingView forward with building or floor
 * id, dates and booking type appended as query parameters.
 */
package com.adventnet.facilities.roombooking.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.roombooking.form.Level2BookingForm;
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
 *
 * Purpose -  This class (controller class) is used to perform level2 room booking actions
 *                 like add, update and view.
 */
public final class Level2BookingAction extends Action {

    private Logger logger = Logger.getLogger(Level2BookingAction.class.getName());
    /**
     * Milliseconds per minute and per hour; 3600000 is 60 × 60000.
     */
    public static final long MILLISECS_PER_MINUTE  =  60000;
    public static final long MILLISECS_PER_HOUR  =  3600000;
    /**
     * 86400000 is 24 × 3600000 and 604800000 is 7 × 86400000; diffDayPeriods and diffWeekPeriods
     * divide by these.
     */
    protected static final long MILLISECS_PER_DAY   =  86400000;
    protected static final long MILLISECS_PER_WEEK  =  604800000;
    Long mId = 0l;
    
    /**
     * Fills the drop-down lists, then takes the first matching branch: add when getAddRoomBooking
     * is non-null, else update when getUpdateRoomBooking is non-null, else view when getLevel2Id
     * is non-null. Otherwise, or after a failed add, it returns the mapped level2BookingView
     * forward unchanged.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                    HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        
        Level2BookingForm f = (Level2BookingForm) form;
        StringUtil strUtil = new StringUtil();

	InetAddress.getLocalHost();
      
	// Read here, before addLevel2Booking and the other clearFields calls run on the form; the add
	// and view branches pass it on as the BOOKINGDATES attribute.
	String bookingStartDate = f.getBookingStartDate();
	

        //To get the notifyBefore Time
        setNotificationTime(request, "NotifyBeforeTimeList");
        //To get the Recurrence formats
        setRecurrenceFormat(request, "RecurrenceFormatList");
        // Always an empty list under TotalDaysList; see setTotalDays.
        setTotalDays(request, "TotalDaysList");

        request.getParameter("userList");

       try {
            //To get the list of meeting types in the Drop-Down
            ServiceDeskUtil.getInstance();
            // Turns the meeting types into a list stored under MeetingTypeList; a failure here
            // only adds a failure message, and the request still goes on.
            ServiceDeskUtil.getAsArrayList(com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil.getInstance().getMeetingType(), request, "MeetingTypeList");
            logger.log(Level.INFO, "MeetingTypeList::::::::::::::{0}",request.getAttribute("MeetingTypeList"));
        } catch (Exception dae) {
            ServiceDeskUtil.addFailureMessage(request, com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.listregions.failure"), true);
            logger.log(Level.SEVERE, " Exception while trying to get the regions List.", dae);
        }


 	// When a meeting type was picked in userList, its invitees are loaded into reqName2 so the
 	// page can show them.
 	String MeetingTypeID = request.getParameter("userList");
	if(MeetingTypeID != null){
            String inviteeList = FDMeetingTypeDefUtil.getInstance().addinvitees(MeetingTypeID);
            f.setReqName2(inviteeList);	
        } 
	
	logger.log(Level.INFO, "f.getAddRoomBooking():::{0}",f.getAddRoomBooking());
	logger.log(Level.INFO, "f.getUpdateRoomBooking():::{0}",f.getUpdateRoomBooking());
    	logger.log(Level.INFO, "f.getLevel2Id():::{0}",f.getLevel2Id());
	
	if (f.getAddRoomBooking() != null) {
                try {
		String l2Id = null;
		String fromLevel2 = f.getLevel2Status();
		String bookingDate = null;
		String tempBookingDate = null;
		// Bookings started from the level2 view send date and level2 id in separate fields; both
		// are copied into the plain fields, which the redirect code below reads.
		if(fromLevel2 != null && fromLevel2.equals("true")){
			bookingDate = f.getBookingDateLevel2View();
			l2Id = f.getLevel2IdLevel2View();
			f.setBookingDate(bookingDate);
			f.setLevel2Id(l2Id);
		}else{
			bookingDate = f.getBookingDate();
			l2Id = f.getLevel2Id();	
			f.setBookingDate(bookingDate);
			f.setLevel2Id(l2Id);
		}

		String recFormat = f.getRecurrenceFormat();

		String endDate = f.getRecurrenceEndDate();
		String endDays = f.getRecurrenceNumberOfDays();
		boolean isEndDays = false;
		
		// A number of days overrides the end date. For example, booking 10_03_2024 with 3 days
		// gives 13 March and the string 2024-2-13, whose month is Calendar's zero-based value;
		// isEndDays records this so the month is not shifted again below.
		if(endDays != null && !endDays.equals("")){
			DateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");

			Date parsedDate = sdf.parse(bookingDate);
			Calendar now = Calendar.getInstance();
			now.setTime(parsedDate);
			now.add(Calendar.DAY_OF_MONTH, Integer.parseInt(endDays));		
			int date1 = now.get(Calendar.DAY_OF_MONTH);
			int month1 = now.get(Calendar.MONTH);
			int year1 = now.get(Calendar.YEAR);
			String datestring = String.valueOf(year1)+"-"+String.valueOf(month1)+"-"+String.valueOf(date1);
			isEndDays = true;
			endDate = datestring;
		}
		
		// Format 1 saves a single booking with an empty date list; any other value goes through
		// the generation below, and a value outside 2 to 5 adds no dates there.
		if (!(recFormat.equals("1"))) {

			DateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
				
			Date parsedDate = sdf.parse(bookingDate);
			Calendar now = Calendar.getInstance();
			now.setTime(parsedDate);
			
			// Daily and weekly starts are moved back one step because getDiff advances before it
			// records each date, so the first date it returns is the booking date itself.
			if(recFormat.equals("2")){
				now.add(Calendar.DAY_OF_MONTH, -1);
			}else if(recFormat.equals("3")){
				now.add(Calendar.DAY_OF_MONTH, -7);
			}	
				
			int date2 = now.get(Calendar.DAY_OF_MONTH);
			int month2 = now.get(Calendar.MONTH);
			int year2 = now.get(Calendar.YEAR);

			// Built as d_M_yyyy with the zero-based month, which the GregorianCalendar
			// constructors below take unchanged.
			String datestring2 = String.valueOf(date2)+"_"+String.valueOf(month2)+"_"+String.valueOf(year2);
			if(recFormat.equals("5")){
				tempBookingDate = datestring2;
			}else{
				tempBookingDate = datestring2;
			}

			Vector startDateVector = strUtil.makeVector(tempBookingDate,"_");
			Vector endDateVector = strUtil.makeVector(endDate,"-");
			
			int startYear = Integer.parseInt((String)startDateVector.get(2));
			int startMonth = Integer.parseInt((String)startDateVector.get(1));
			int startDay = Integer.parseInt((String)startDateVector.get(0));
			int endYear = 0;
			int endMonth = 0;
			
			// An end date built from the days count already holds a zero-based month. An end date
			// from the form, split on '-' into year, month and day, is taken as one-based, so one
			// is subtracted.
			if(isEndDays){
				endMonth = Integer.parseInt((String)endDateVector.get(1));
				if(recFormat.equals("5")){
					endYear = Integer.parseInt((String)endDateVector.get(0));
				}else{
					endYear = Integer.parseInt((String)endDateVector.get(0));
				}
				System.out.println("End Month --------"+endMonth);
				System.out.println("End Year------------"+endYear);
			}else{
				endMonth = Integer.parseInt((String)endDateVector.get(1))-1;
				endYear = Integer.parseInt((String)endDateVector.get(0));
			}
			
			int endDay = Integer.parseInt((String)endDateVector.get(2));
			// tempc1 is a second copy of the start, which the yearly branch advances in step with
			// c1.
			Calendar c1 = new GregorianCalendar(startYear, startMonth, startDay);
			Calendar tempc1 = new GregorianCalendar(startYear, startMonth, startDay);		
			Calendar c2 = new GregorianCalendar(endYear, endMonth, endDay);

			ArrayList recurrenceDates = new ArrayList();

			// Monthly: records c1 and adds a month while c1 is strictly before the end, so a date
			// equal to the end is left out; 10 March to 10 June gives 10_3, 10_4 and 10_5.
			// Calendar.add clamps to a month's last day, and the clamped day carries into later
			// months.
			if(recFormat.equals("4")){
				int monthCount = -1;
				while(c1.before(c2)){
						
					int date1 = c1.get(Calendar.DAY_OF_MONTH);
					int month1 = c1.get(Calendar.MONTH)+1;
					int year1 = c1.get(Calendar.YEAR);
					String datestring1 = String.valueOf(date1)+"_"+String.valueOf(month1)+"_"+String.valueOf(year1);
					recurrenceDates.add(datestring1);
					c1.add(Calendar.MONTH, 1);
								
					monthCount++;
				}
			
			}else if(recFormat.equals("5")){
				// Yearly: the booking date is always recorded first, then one more per year while
				// the advanced date stays before the end; 10 March 2024 to 1 January 2027 gives
				// 2024, 2025 and 2026.
				int monthCount = -1;
				
				int date1 = c1.get(Calendar.DAY_OF_MONTH);
				int month1 = c1.get(Calendar.MONTH)+1;
				int year1 = c1.get(Calendar.YEAR);
				String datestring1 = String.valueOf(date1)+"_"+String.valueOf(month1)+"_"+String.valueOf(year1);
				recurrenceDates.add(datestring1);

				while(c1.before(c2)){
						
					c1.add(Calendar.YEAR, 1);
					tempc1.add(Calendar.YEAR, 1);
					if(tempc1.before(c2)){
						date1 = c1.get(Calendar.DAY_OF_MONTH);
						month1 = c1.get(Calendar.MONTH)+1;
						year1 = c1.get(Calendar.YEAR);
						datestring1 = String.valueOf(date1)+"_"+String.valueOf(month1)+"_"+String.valueOf(year1);
						recurrenceDates.add(datestring1);
					}
								
					monthCount++;
				}
			}else if(recFormat.equals("2")||recFormat.equals("3")){
				// getDiff moves c1 forward as it fills the array. This loop reads the array back
				// to front, so the list holds the latest date first, with one-based months from
				// getMonth()+1. Example, daily from 10 to 13 March: c1 is 9 March, giving four
				// days and the list 13_3, 12_3, 11_3, 10_3.
				Date[] dates = getDiff(request,c1,c2,recFormat);
				for(int i = dates.length-1; i>=0; i--){
				
  					int year = dates[i].getYear()+1900;
  					int month = dates[i].getMonth()+1;
  					int day = dates[i].getDate();
					String datestring = String.valueOf(day)+"_"+String.valueOf(month)+"_"+String.valueOf(year);
					recurrenceDates.add(datestring);
				}
			}
						
			addLevel2Booking(f, request, recurrenceDates);
		}else{
			ArrayList dummy = new ArrayList();	
			addLevel2Booking(f, request, dummy);
		}

		
		//Send E-Mail notification
		f.setMeetingID(String.valueOf(request.getAttribute("Level2BookingMID")));	
		// Level2BookingMID was left on the request by addLevel2Booking. Invitees are e-mailed only
		// when user ids are present, with the requester read from the session's userID as a Long.
		String inviteeList = f.getUserIds();
		if(inviteeList != null && !inviteeList.equals("null") && !inviteeList.equals("")){
			String requesterId = ((Long) request.getSession().getAttribute("userID")).toString();
			FDMeetingTypeDefUtil.getInstance().notifyOnRequest(inviteeList, f, "RoomBookingRequest_E-Mail", requesterId, "Add");
		}		
			
		String bId = f.getBuildingId();
		String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.roombooking.Level2BookingAction.addSuccess");
                ServiceDeskUtil.addSuccessMessage(request, str);
		ActionForward forward = mapping.findForward("level2BookingView");		
		String path = forward.getPath();

		logger.log(Level.INFO, "bId::::::::::::{0}",bId);
		//Request dispatched to the level2BookingView.jsp from the buildingBookingView.jsp
		if(bId != null && !bId.trim().equals("") && !bId.equals("null")){
        		request.setAttribute("BUILDINGID",bId);
			// Coming from the building view, the building id and booking date go back as
			// BUILDINGID and CALPROPS.
			path = path+"?BUILDINGID="+bId+"&CALPROPS="+bookingDate+"&BOOKINGTYPE=level2";
	                
		}else{
		//Request dispatched to the level2BookingView.jsp from the level2BookingView.jsp
			if(fromLevel2 != null && fromLevel2.equals("true")){
				String level2Id = f.getLevel2Id();
				String level2Name = FDAssetUtil.getInstance().getFloorName(new Long(level2Id));
					//For setting the start date of the grid view in the level2BookingView.jsp
					Vector dateVec = null;
					String complDates = f.getBookingStartDate();
					String gridStartDate = null;
					// The grid starts at the first entry of a comma-separated date list; with no
					// dates, GridStartDate is null and CALPROPS carries the text null.
					if(complDates != null && !complDates.equals("null") && !complDates.trim().equals("")){
						dateVec = strUtil.makeVector(complDates,",");
						gridStartDate = (String)dateVec.get(0);
						f.setGridStartDate(gridStartDate);
						
					}
				request.setAttribute("LEVEL2NAME",level2Name);
				request.setAttribute("LEVEL2ID",level2Id);
				request.setAttribute("GridStartDate",gridStartDate);
				request.setAttribute("Level2BookingDate",f.getBookingDate());
			path = path+"?FLOORID="+level2Id+"&CALPROPS="+gridStartDate+"&BOOKINGTYPE=level2";
			logger.log(Level.INFO, "fromLevel2:::::::::::{0}",fromLevel2);
			} 
		}	
        	logger.log(Level.INFO, "bookingStartDate:::::::::::{0}",bookingStartDate);
        	request.setAttribute("BOOKINGDATES",bookingStartDate);
		FDMeetingTypeDefUtil.getInstance().clearFields(f);
                // A new forward is built so the appended query string is used instead of the
                // mapped path.
                forward = new ActionForward(path);

		return forward;
                } catch (IllegalArgumentException dae) {
                    // Both failures report the same add-failure message, here through AssetUtil
                    // and below through ServiceDeskUtil; execution then drops to the plain view
                    // forward at the end.
                    String message =
                            ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
                    logger.log(Level.SEVERE, message, dae);
                    AssetUtil.addFailureMessage(request, message);
                } catch (Exception dae) {
                    String message =
                            ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
                    logger.log(Level.SEVERE, message, dae);
                    ServiceDeskUtil.addFailureMessage(request, message, true);
                }
        } else {
		if(f.getUpdateRoomBooking() != null){
			String bDate;
			String updaterId;
			String id;
			String level2View = f.getLevel2Status();
			// The date and level2 id are read before updateLevel2Booking, which runs clearFields
			// on the form, and are written back afterwards for the redirect. From the level2 view
			// the date arrives with slashes, so 10/03/2024 becomes 10_03_2024.
			if(level2View != null && level2View.equals("true")){
				bDate = f.getBookingDateUpdate();
				bDate = bDate.replaceAll("/","_");	
				id = f.getLevel2IdLevel2View();	
				updateLevel2Booking(f, request);
				f.setBookingDate(bDate);
				f.setLevel2Id(id);

			}else{
				bDate = f.getBookingDate();	
				updaterId = f.getUpdateLevel2Id();
				id = updaterId;	
				updateLevel2Booking(f, request);
				f.setBookingDate(bDate);
				f.setLevel2Id(updaterId);
			}
			ActionForward forward = mapping.findForward("level2BookingView");		
			String path = forward.getPath();
			String bId = null;

			// Both branches look up the building id from the floor id, so the redirect always
			// carries BUILDINGID.
			if(level2View != null && level2View.equals("true")){
				String level2Id = f.getLevel2Id();
				bId = FDAssetUtil.getInstance().getBuildingId(new Long(level2Id));
				String level2Name = FDAssetUtil.getInstance().getFloorName(new Long(level2Id));
				request.setAttribute("LEVEL2NAME",level2Name);
				request.setAttribute("LEVEL2ID",level2Id);
				request.setAttribute("Level2BookingDate",f.getBookingDate());
				path = path+"?BUILDINGID="+bId+"&CALPROPS="+bDate+"&BOOKINGTYPE=level2";
			}else{
				request.setAttribute("FLOORID",id);
				bId = FDAssetUtil.getInstance().getBuildingId(new Long(id));
				path = path+"?BUILDINGID="+bId+"&CALPROPS="+bDate+"&BOOKINGTYPE=level2";
			}

			
			//Send Update E-Mail notifications	
			String notifyUpdates = f.getUpdateNotification();
			// Update e-mails go out only when the updateNotification checkbox value is on and user
			// ids exist.
			if(notifyUpdates != null && !notifyUpdates.equals("") && !notifyUpdates.equals("null") && notifyUpdates.equals("on")){
				String inviteeList = f.getUserIds();
				if(inviteeList != null && !inviteeList.equals("null") && !inviteeList.equals("")){
					String requesterId = ((Long) request.getSession().getAttribute("userID")).toString();
					FDMeetingTypeDefUtil.getInstance().notifyOnRequest(inviteeList, f, "RoomBookingRequest_E-Mail", requesterId, "Update");
				}
			}

			forward = new ActionForward(path);
			return forward;
		}else if(f.getLevel2Id() != null){
			String level2Id = f.getLevel2Id();
			String level2Name = FDAssetUtil.getInstance().getFloorName(new Long(level2Id));
			request.setAttribute("LEVEL2NAME",level2Name);
			request.setAttribute("LEVEL2ID",level2Id);
			request.setAttribute("BOOKINGDATES",bookingStartDate);
			ActionForward forward = mapping.findForward("level2BookingView");		
			String path = forward.getPath();		
			FDAssetUtil.getInstance().getDateTodayForBooking();
			path = path+"?FLOORID="+level2Id+"&CALPROPS="+f.getBookingStartDate()+"&BOOKINGTYPE=level2";
                        forward = new ActionForward(path);
			logger.log(Level.INFO, "@@@@@@@@@@path={0}",path);
			return forward;
		}	
	}
        return mapping.findForward("level2BookingView");
    }

	/**
	 * Returns as many dates as whole periods fit between start and end, each one step (1 day for
	 * format 2, 7 days for format 3) after the one before. Start itself is moved forward, so the
	 * caller's calendar ends on the last date. Any other format gives an empty array. Example,
	 * weekly from 3 to 31 March: 28 days make 4 weeks, giving 10, 17, 24 and 31 March.
	 */
	public Date[] getDiff(HttpServletRequest request, Calendar start, Calendar end, String recFormat) throws IllegalArgumentException{
		if (start.after(end)){
		}
		
		long diffDays = 0l;
		if(recFormat.equals("2")){
			diffDays = diffDayPeriods(start, end);
		}else if(recFormat.equals("3")){
			diffDays = diffWeekPeriods(start, end);
		}
		
		int size = new Long(diffDays).intValue();
		Date[] diff = new Date[size];
		
		for(int i = 0; i < size; i++) {
			if(recFormat.equals("2")){
				start.add(Calendar.DAY_OF_YEAR, 1); 
			}else if(recFormat.equals("3")){
				start.add(Calendar.DAY_OF_YEAR, 7); 
			}		
		    	diff[i] = start.getTime();
		}
		return diff;
		}

	/**
	 * Each instant gets its own zone offset added so a daylight-saving change in between does not
	 * cost an hour. From midnight 9 March to midnight 13 March across a spring-forward is 95 raw
	 * hours, which integer division would cut to 3 days; the 96 adjusted hours give 4.
	 */
	private static long diffDayPeriods(Calendar start, Calendar end) {
		long endL = end.getTimeInMillis() +  end.getTimeZone().getOffset(end.getTimeInMillis());
		long startL = start.getTimeInMillis() +  start.getTimeZone().getOffset(start.getTimeInMillis());
		return (endL - startL) / MILLISECS_PER_DAY;
		}

	/**
	 * Same offset adjustment as diffDayPeriods, divided by a week; a leftover part-week is
	 * dropped, so 20 days give 2.
	 */
	private static long diffWeekPeriods(Calendar start, Calendar end) {
		long endL = end.getTimeInMillis() +  end.getTimeZone().getOffset(end.getTimeInMillis());
		long startL = start.getTimeInMillis() +  start.getTimeZone().getOffset(start.getTimeInMillis());
		return (endL - startL) / MILLISECS_PER_WEEK;
		}

	/**
	 * Puts the notification time choices on the request under the given name.
	 */
	public void setNotificationTime(HttpServletRequest request, String arrayName) throws Exception {
 		new Level2BookingForm();
        	ArrayList list = FDMeetingTypeDefUtil.getInstance().getAllNotificationTime();
        	request.setAttribute(arrayName, list);

   		}

	/**
	 * Puts the recurrence format choices on the request under the given name.
	 */
	public void setRecurrenceFormat(HttpServletRequest request, String arrayName) throws Exception {
 		new Level2BookingForm();
        	ArrayList list = FDMeetingTypeDefUtil.getInstance().getAllRecurrenceFormat();
        	request.setAttribute(arrayName, list);

   		}

	/**
	 * Always stores a new empty list, so this drop-down gets no entries.
	 */
	public void setTotalDays(HttpServletRequest request, String arrayName) throws Exception {
 		new Level2BookingForm();
        	ArrayList recList = new ArrayList();
        	request.setAttribute(arrayName, recList);

   		}
	
	/**
	 * Builds the booking DataObject from the form, the invitees and the recurrence dates, then
	 * saves it inside a user transaction. On failure the transaction is rolled back; a rollback
	 * error is only logged, and the original exception is rethrown to execute's catch.
	 */
	private void addLevel2Booking(Level2BookingForm f,HttpServletRequest request, ArrayList recurrenceDatesList) throws Exception {

                DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		String inviteesList = FDMeetingTypeDefUtil.getInstance().getInviteesList(f);
		rbDO = FDMeetingTypeDefUtil.getInstance().getLevel2BookingDO(rbDO, f, inviteesList, request, recurrenceDatesList);

                ResourcesUtil.getInstance().getUserTransaction().begin();
                try {
                    ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                } catch (Exception e) {
                    try {
                        ResourcesUtil.getInstance().getUserTransaction().rollback();
                    } catch (Exception re) {
                        logger.log(Level.SEVERE, "Exception while rolling back the transaction.", re);
                    }
                    throw e;
                }
		// After the commit the form is cleared, and the MID of the first Level2BookingDefinition
		// row is left on the request for execute's e-mail step.
		FDMeetingTypeDefUtil.getInstance().clearFields(f);
		request.setAttribute("Level2BookingMID", (Long) rbDO.getFirstValue("Level2BookingDefinition", "MID"));
        }

	/**
	 * Hands the change to updateLevel2BookingDO with the current invitee list, then clears the
	 * form, which is why execute saves the date and id beforehand.
	 */
	private void updateLevel2Booking(Level2BookingForm f,HttpServletRequest request) throws Exception {

                ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		String inviteesList = FDMeetingTypeDefUtil.getInstance().getInviteesList(f);
		FDMeetingTypeDefUtil.getInstance().updateLevel2BookingDO(f, inviteesList, request);
		FDMeetingTypeDefUtil.getInstance().clearFields(f);
        }
 
    /**
     * Private wrapper that passes straight through to ServiceDeskUtil.getAsArrayList.
     */
    private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }
}
