/*
 * Struts action that handles a room booking form in one of three modes: adding a booking, updating
 * one, or showing a room's calendar. Each mode ends by redirecting to the "roomBookingView"
 * forward, with a query string naming the building, floor or room and the calendar date. For an
 * add, execute turns the recurrence settings into day_month_year strings and passes them to
 * addRoomBooking, which saves the booking in a user transaction and puts the new MID on the
 * request. Invitees and supervisor are then notified. Updates go through updateRoomBooking and may
 * notify invitees.
 */
package com.adventnet.facilities.roombooking.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.roombooking.form.RoomBookingForm;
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
 * Implementation of <strong>Action </strong> that processes the Booking Rooms
 */
public final class RoomBookingAction extends Action {

    /**
     * Millisecond spans used by diffDayPeriods and diffWeekPeriods to count whole periods: a day
     * is 86,400,000 and a week 604,800,000.
     */
    public static final long MILLISECS_PER_MINUTE = 60 * 1000;
    public static final long MILLISECS_PER_HOUR = MILLISECS_PER_MINUTE * 60;
    protected static final long MILLISECS_PER_DAY = MILLISECS_PER_HOUR * 24;
    protected static final long MILLISECS_PER_WEEK = MILLISECS_PER_DAY * 7;

    private Logger logger = Logger.getLogger(RoomBookingAction.class.getName());
    /**
     * Set by addRoomBooking to the MID of the booking it last added; execute reads the MID from
     * the ROOMBOOKING_MID request attribute instead.
     */
    Long mId = 0l;

    /**
     * The add flag is checked first, then the update flag, then a room id. If none is set, or the
     * add branch caught an exception, control reaches the plain forward at the end.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        RoomBookingForm f = (RoomBookingForm) form;
        StringUtil strUtil = new StringUtil();
        InetAddress localMachine = InetAddress.getLocalHost();
		String bookingStartDate = f.getBookingStartDate();

		// These run before any branch, so the view's option lists are on the request in every
		// mode; they sit outside any try, so a failure here propagates out of execute.
		setNotificationTime(request, "NotifyBeforeTimeList");
		setRecurrenceFormat(request, "RecurrenceFormatList");
		setTotalDays(request, "TotalDaysList");

		String userId = request.getParameter("userList");

		try {
			 // A failure to load meeting types is logged and shown as a failure message, but the
			 // request carries on.
			 ServiceDeskUtil.getInstance().getAsArrayList(FDMeetingTypeDefUtil.getInstance().getMeetingType() , request, "MeetingTypeList");
		} catch (Exception dae) {
			ServiceDeskUtil.addFailureMessage( request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.site.listregions.failure"), true);
			logger.log(Level.SEVERE," Exception while trying to get the regions List.", dae );
		}

		// The "userList" parameter is read again as a meeting type id; when present, that type's
		// invitee list is copied into reqName2.
		String MeetingTypeID = request.getParameter("userList");
        if ( MeetingTypeID != null ) {
			String inviteeList = FDMeetingTypeDefUtil.getInstance().addinvitees(MeetingTypeID);
			f.setReqName2( inviteeList );
        }

	// In the case of adding a new Room Booking
	if (f.getAddRoomBooking() != null) {
        try {

			if (f.getAddRoomBooking() != null) {
				String rId = null;
				String fromRoom = f.getRoomStatus();
								String bookingDate = null;
				String tempBookingDate = null;

							 // A roomStatus of "true" means the booking came from the room view,
							 // so the date and room id are taken from the room-view fields. Either
							 // way they are written back to bookingDate and roomId, which the
							 // later code reads. A null roomStatus throws here and is reported by
							 // the generic catch below.
							 if (fromRoom.equals("true")) {
							 bookingDate = f.getBookingDateRoomView();
							 rId = f.getRoomIdRoomView();
							 f.setBookingDate(bookingDate);
							 f.setRoomId(rId);
						 }

						 else {
							 bookingDate = f.getBookingDate();
							 rId = f.getRoomId();
							 f.setBookingDate(bookingDate);
							 f.setRoomId(rId);
						 }

				String recFormat = f.getRecurrenceFormat();
				String endDate = f.getRecurrenceEndDate();
				String endDays = f.getRecurrenceNumberOfDays();

				boolean isEndDays = false;

				// In the case that v have a total no. of days
				if (endDays != null && !endDays.equals("")) {
					DateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
					Date parsedDate = sdf.parse(bookingDate);
					Calendar now = Calendar.getInstance();
					now.setTime(parsedDate);
					now.add(Calendar.DATE, Integer.parseInt(endDays));

					int date1 = now.get(Calendar.DATE);
					int month1 = now.get(Calendar.MONTH);
					int year1 = now.get(Calendar.YEAR);

					// The month here comes straight from Calendar.MONTH, so it is zero-based.
					// isEndDays tells the parsing below not to subtract one again.
					String datestring = String.valueOf(year1) + "-" + String.valueOf(month1) + "-" + String.valueOf(date1);
					isEndDays = true;
					endDate = datestring;

				}

					 // Format "1" means no recurrence and goes to the else branch with an empty
					 // list. Per the comments below, 2 is daily, 3 weekly, 4 monthly and 5 yearly.
					 if (!recFormat.equals("1")) {
						DateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
						Date parsedDate = sdf.parse(bookingDate);
						Calendar now = Calendar.getInstance();
						now.setTime(parsedDate);

						// Daily and weekly starts move back one period because getDiff advances
						// before it records each date. That way the first generated date is the
						// booking date itself.
						if (recFormat.equals("2")) {
							now.add(Calendar.DATE, -1);

						}

						else if (recFormat.equals("3")) {
							now.add(Calendar.DATE, -7);
						}

						int date2 = now.get(Calendar.DATE);
						int month2 = now.get(Calendar.MONTH);
						int year2 = now.get(Calendar.YEAR);

						// The month is zero-based again, which suits the GregorianCalendar
						// constructor that later receives it as startMonth.
						String datestring2 = String.valueOf(date2) + "_" + String.valueOf(month2) + "_" + String.valueOf(year2);
						if (recFormat.equals("5")) {
							tempBookingDate = datestring2;
						} else {
							tempBookingDate = datestring2;
						}
						 // Compute the recurring period from the start and end dates
							Vector startDateVector = strUtil.makeVector(tempBookingDate, "_");
							Vector endDateVector = strUtil.makeVector(endDate, "-");

							int startYear = Integer.parseInt((String) startDateVector.get(2));
							int startMonth = Integer.parseInt((String) startDateVector.get(1));
							int startDay = Integer.parseInt((String) startDateVector.get(0));

							int endYear = 0;
							int endMonth = 0;

							if (isEndDays) {
								endMonth = Integer.parseInt((String) endDateVector.get(1));
								if (recFormat.equals("5")) {
									endYear = Integer.parseInt((String) endDateVector.get(0));
								} else {
									endYear = Integer.parseInt((String) endDateVector.get(0));
								}
								System.out.println("End Month --------"+endMonth);
								System.out.println("End Year------------"+endYear);

							} else {
								// A typed end date has a one-based month, so one is subtracted for
								// GregorianCalendar. A date built from the day count is already
								// zero-based.
								endMonth = Integer.parseInt((String) endDateVector.get(1)) - 1;
								endYear = Integer.parseInt((String) endDateVector.get(0));

							}
							int endDay = Integer.parseInt((String) endDateVector.get(2));

							// c1 is the moving cursor and c2 the exclusive end. tempc1 starts
							// equal to c1 and is advanced in step with it by the yearly loop.
							Calendar c1 = new GregorianCalendar(startYear, startMonth, startDay);
							Calendar tempc1 = new GregorianCalendar(startYear, startMonth, startDay);
							Calendar c2 = new GregorianCalendar(endYear, endMonth, endDay);
							ArrayList recurrenceDates = new ArrayList();
							// In the case the recurrence format is monthly
							if (recFormat.equals("4")) {
								int monthCount = -1;
								while (c1.before(c2)) {
									int date1 = c1.get(Calendar.DATE);
									int month1 = c1.get(Calendar.MONTH) + 1;
									int year1 = c1.get(Calendar.YEAR);
									String datestring1 = String.valueOf(date1) + "_" + String.valueOf(month1) + "_" + String.valueOf(year1);
									recurrenceDates.add(datestring1);
									c1.add(Calendar.MONTH, 1);
									monthCount++;
								}
							}
							// In the case the recurrence format is Year
							else if (recFormat.equals("5")) {
								int monthCount = -1;
								int date1 = c1.get(Calendar.DATE);
								int month1 = c1.get(Calendar.MONTH) + 1;
								int year1 = c1.get(Calendar.YEAR);
								String datestring1 = String.valueOf(date1) + "_" + String.valueOf(month1) + "_" + String.valueOf(year1);
								recurrenceDates.add(datestring1);
								while (c1.before(c2)) {

									c1.add(Calendar.YEAR, 1);
									tempc1.add(Calendar.YEAR, 1);
									if (tempc1.before(c2)) {
										date1 = c1.get(Calendar.DATE);
										month1 = c1.get(Calendar.MONTH) + 1;
										year1 = c1.get(Calendar.YEAR);
										datestring1 = String.valueOf(date1) + "_" + String.valueOf(month1) + "_" + String.valueOf(year1);
										recurrenceDates.add(datestring1);
									}

									monthCount++;
								}
							}
							// in the case the recurrence format is daily and
							// weekly
							else if (recFormat.equals("2") || recFormat.equals("3")) {
								// getDiff mutates c1 and returns dates in ascending order; walking
								// the array backwards puts the latest date first in the list.
								Date[] dates = getDiff(request, c1, c2, recFormat);

								for (int i = dates.length - 1; i >= 0; i--) {
									// Date.getYear counts from 1900 and getMonth is zero-based,
									// hence the +1900 and +1 to produce day_month_year.
									int year = dates[i].getYear() + 1900;
									int month = dates[i].getMonth() + 1;
									int day = dates[i].getDate();
									String datestring = String.valueOf(day) + "_" + String.valueOf(month) + "_" + String.valueOf(year);
									recurrenceDates.add(datestring);

								}

							}
							addRoomBooking(f, request, recurrenceDates);

					}

					 else {
						// A non-recurring booking still goes through addRoomBooking, with an empty
						// date list.
						ArrayList dummy = new ArrayList();
						addRoomBooking(f, request, dummy);
					}
					 // This depends on addRoomBooking having set ROOMBOOKING_MID on the request.
					 // If it is absent, toString throws and the generic catch reports the add as
					 // failed.
					 f.setMeetingID(request.getAttribute("ROOMBOOKING_MID").toString());
					 String inviteeList = f.getUserIds();

					// Invitees are skipped when the id list is null, empty or the literal text
					// "null".
					if ( inviteeList != null && !inviteeList.equals( "null" ) && !inviteeList.equals( "" )) {
						// The session must hold "userID" as a Long; the cast and toString give the
						// requester id passed to the mail template.
						String requesterId = ((Long)request.getSession().getAttribute("userID")).toString();
						FDMeetingTypeDefUtil.getInstance().notifyOnRequest( inviteeList ,f, "RoomBookingRequest_E-Mail", requesterId, "Add");
					}

					 logger.log(Level.INFO, "before Notifying supervisor");
					 FDMeetingTypeDefUtil.getInstance().notifySupOnRequest( f, "RoomBookingSup_E-Mail", "Add");

					 String bId = f.getBuildingId();
					 String fId = f.getFloorId();
					 String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.roombooking.RoomBookingAction.addSuccess");
					 ServiceDeskUtil.addSuccessMessage(request, str);
					 ActionForward forward = mapping.findForward("roomBookingView");
					 String path = forward.getPath();
					 // The redirect target is chosen in priority order: building, then floor, then
					 // room view. Each id guard rejects null, blank and "null". If none applies,
					 // the bare forward path is used.
					 if((bId != null) && !(bId.trim().equals("")) && !(bId.equals("null")) ){
					 request.setAttribute("BUILDINGID", bId);
					 path = path + "?BUILDINGID=" + bId+"&CALPROPS="+bookingDate ;


					 }

					else if((fId != null) && !(fId.trim().equals("")) && !(fId.equals("null")) ){
					 request.setAttribute("FLOORID", fId);
					path = path + "?FLOORID=" + fId+"&CALPROPS="+bookingDate ;
					 }

					 else if (fromRoom.equals("true")) {
						String roomId = f.getRoomId();
						String floorName = FDAssetUtil.getInstance().getFloorName(new Long(roomId));
						String roomName = FDAssetUtil.getInstance().getRoomName(new Long(roomId));
						Vector dateVec = null;
						// bookingStartDate may hold several comma-separated dates; only the first
						// one becomes the grid start and the CALPROPS value.
						String complDates = f.getBookingStartDate();
						String gridStartDate = null;

						if (complDates != null && !(complDates.equals("null")) && !(complDates.trim().equals(""))) {
							  dateVec = strUtil.makeVector(complDates, ",");
							  gridStartDate = (String) dateVec.get(0);
							  f.setGridStartDate(gridStartDate);
						  }

						request.setAttribute("ROOMNAME", roomName);
						request.setAttribute("FLOORNAME", floorName);
						request.setAttribute("ROOMID", roomId);

						request.setAttribute("GridStartDate", gridStartDate);
						request.setAttribute("RoomBookingDate", f.getBookingDate());
						path = path + "?ROOMID=" + roomId+"&CALPROPS="+gridStartDate ;

					}


					  // Uses the value captured at the top of execute, not one read from the form
					  // again.
					  request.setAttribute("BOOKINGDATES", bookingStartDate);
					  FDMeetingTypeDefUtil.getInstance().clearFields(f);
					  // A new ActionForward is built so the redirect carries the query string
					  // appended to the mapped path.
					  forward = new ActionForward(path);
					  return forward;

				}

        } catch (IllegalArgumentException dae) {
            // Integer.parseInt failures (NumberFormatException) land here. A date parse failure
            // from SimpleDateFormat lands in the generic catch instead. Both paths fall through to
            // the plain forward at the end of execute.
            String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
            logger.log(Level.SEVERE, str, dae);
            AssetUtil.addFailureMessage(request, str);
        } catch (Exception e) { // other errors
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

    }
    // In the case of updating a Room Booking
    else if (f.getUpdateRoomBooking() != null) {
		String roomView = f.getRoomStatus();
		String bDate = null;
		String rmId = null;
		String floorId = null;

		  // Room-view updates take the date from bookingDateUpdate and swap "/" for "_" to get the
		  // dd_MM_yyyy form used elsewhere. The date and room id are read before
		  // updateRoomBooking, which calls clearFields on the form, and written back afterwards
		  // for the redirect.
		  if (roomView.equals("true")) {
		  bDate = f.getBookingDateUpdate();
		  bDate = bDate.replaceAll("/", "_");
		  rmId = f.getRoomIdRoomView();
		  updateRoomBooking(f, request);
		  f.setBookingDate(bDate);
		  f.setRoomId(rmId);
		  }

		  else {
		  bDate = f.getBookingDate();
		  String updaterId = f.getUpdateRoomId();
		  // Outside the room view, the floor id is looked up from updateRoomId so the redirect can
		  // reopen the floor view.
		  floorId = FDAssetUtil.getInstance().getFId(updaterId);
		  updateRoomBooking(f, request);
		  f.setBookingDate(bDate);
		  f.setRoomId(updaterId);

			}

			ActionForward forward = mapping.findForward("roomBookingView");
			String path = forward.getPath();
			if (roomView.equals("true")) {
				String roomId = f.getRoomId();
				String floorName = FDAssetUtil.getInstance().getFloorName(new Long(roomId));
				String roomName = FDAssetUtil.getInstance().getRoomName(new Long(roomId));
				request.setAttribute("ROOMNAME", roomName);
				request.setAttribute("FLOORNAME", floorName);
				request.setAttribute("ROOMID", roomId);
				request.setAttribute("RoomBookingDate", f.getBookingDate());
				path = path + "?ROOMID=" + roomId+"&CALPROPS="+bDate ;
			}

			 else {
				 request.setAttribute("FLOORID", floorId);
				 path = path + "?FLOORID=" + floorId+"&CALPROPS="+bDate ;

			 }

			 // The update branch has no try, so exceptions from the update or notification reach
			 // Struts. Invitees are notified only when updateNotification is exactly "on".
			 String notifyUpdates = f.getUpdateNotification();
			 if( notifyUpdates != null && !notifyUpdates.equals("") && !notifyUpdates.equals("null") ) {
				 if( notifyUpdates.equals( "on" ) ) {
					 String inviteeList = f.getUserIds();
					 if ( inviteeList != null && !inviteeList.equals( "null" ) && !inviteeList.equals( "" )) {
						 String requesterId = ((Long)request.getSession().getAttribute("userID")).toString();
						 FDMeetingTypeDefUtil.getInstance().notifyOnRequest( inviteeList ,f, "RoomBookingRequest_E-Mail", requesterId, "Update");
					 }
				 }
			 }
			 forward = new ActionForward(path);
			 return forward;
	}
    // In the case it comes from FloorView Room Display
	else if (f.getRoomId() != null) {
		String roomId = f.getRoomId();
		String floorName = FDAssetUtil.getInstance().getFloorName(new Long(roomId));
		String roomName = FDAssetUtil.getInstance().getRoomName(new Long(roomId));
		request.setAttribute("ROOMNAME", roomName);
		request.setAttribute("FLOORNAME", floorName);
		request.setAttribute("ROOMID", roomId);
		request.setAttribute("BOOKINGDATES", bookingStartDate);

		ActionForward forward = mapping.findForward("roomBookingView");
		String path = forward.getPath();

		String calProps = FDAssetUtil.getInstance().getDateTodayForBooking();
		path = path + "?ROOMID=" + roomId+"&CALPROPS="+f.getBookingStartDate();
		forward = new ActionForward(path);
		return forward;
	}
	return mapping.findForward("roomBookingView");
  }

  /**
   * getDiff counts whole periods between start and end, then steps start forward one period per
   * slot and records each instant. start is mutated, and end is included when it falls exactly on
   * a period. For example, start one day before end gives size 1 and returns the end date. A
   * negative count makes the array allocation throw.
   */
  public Date[] getDiff(HttpServletRequest request, Calendar start, Calendar end, String recFormat) throws IllegalArgumentException {
	if (start.after(end)) {
	}
	long diffDays = 0l;

	if (recFormat.equals("2")) {
		diffDays = diffDayPeriods(start, end);
	} else if (recFormat.equals("3")) {
		diffDays = diffWeekPeriods(start, end);
	}

	int size = new Long(diffDays).intValue();

	Date[] diff = new Date[size];
	for (int i = 0; i < size; i++) {
		if (recFormat.equals("2")) {
			start.add(Calendar.DAY_OF_YEAR, 1);
		} else if (recFormat.equals("3")) {
			start.add(Calendar.DAY_OF_YEAR, 7);
		}
		diff[i] = start.getTime();
	}
	return diff;
  }
  private static long diffDayPeriods(Calendar start, Calendar end) {
	 // Each instant is shifted by its own zone offset before subtracting, so a daylight-saving
	 // change between the two dates does not drop a day. Integer division discards any partial
	 // day.
	 long endL = end.getTimeInMillis() + end.getTimeZone().getOffset(end.getTimeInMillis());
	 long startL = start.getTimeInMillis() + start.getTimeZone().getOffset(start.getTimeInMillis());
	 return (endL - startL) / MILLISECS_PER_DAY;
 }

 private static long diffWeekPeriods(Calendar start, Calendar end) {
	 // Same offset correction as diffDayPeriods, divided by a week; for example, 20 days apart
	 // gives 2.
	 long endL = end.getTimeInMillis() + end.getTimeZone().getOffset(end.getTimeInMillis());
	 long startL = start.getTimeInMillis() + start.getTimeZone().getOffset(start.getTimeInMillis());
	 return (endL - startL) / MILLISECS_PER_WEEK;

 }

  /**
   * Stores the notification time list from FDMeetingTypeDefUtil under the given attribute name.
   */
  public void setNotificationTime(HttpServletRequest request, String arrayName) throws Exception {

	RoomBookingForm f = new RoomBookingForm();
	ArrayList list = FDMeetingTypeDefUtil.getInstance().getAllNotificationTime();
	request.setAttribute(arrayName, list);
  }

  public void setRecurrenceFormat(HttpServletRequest request, String arrayName) throws Exception {
	RoomBookingForm f = new RoomBookingForm();
	ArrayList list = FDMeetingTypeDefUtil.getInstance().getAllRecurrenceFormat();
	request.setAttribute(arrayName, list);
   }

   /**
    * Always stores an empty list under the given name.
    */
   public void setTotalDays(HttpServletRequest request, String arrayName) throws Exception {
	RoomBookingForm f = new RoomBookingForm();
	ArrayList recList = new ArrayList();
	request.setAttribute(arrayName, recList);
   }

   /**
    * Method addRoomBooking.
    *
    * @param f -
    *            Room booking For, request- HttpServletRequest
    * @exception Exception if an exception occurs
    * @return Nothing
    */
	private void addRoomBooking(RoomBookingForm f, HttpServletRequest request, ArrayList recurrenceDatesList) throws Exception {
		DataObject rbDO = null;
		// The booking data object is built first, then saved inside a user transaction. A failure
		// in add rolls back and rethrows to execute's catch blocks.
		rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		String inviteesList = FDMeetingTypeDefUtil.getInstance().getInviteesList(f);

		rbDO = FDMeetingTypeDefUtil.getInstance().getRoomBookingDO(rbDO, f, inviteesList, request, recurrenceDatesList);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try {
			ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
		} catch (Exception e) {
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw e;
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
		FDMeetingTypeDefUtil.getInstance().clearFields(f);
		// The MID is read from the data object after the add and commit, and put on the request
		// for execute to read.
		mId =(Long) rbDO.getFirstValue( "RoomBookingDefinition", "MID" );
		request.setAttribute("ROOMBOOKING_MID", rbDO.getFirstValue( "RoomBookingDefinition", "MID" ));
	}

	/**
	* Method updateRoomBooking.
	*
	* @param f -
	*            Room booking For, request- HttpServletRequest
	* @exception Exception if an exception occurs
	* @return Nothing
	*/
	private void updateRoomBooking(RoomBookingForm f, HttpServletRequest request) throws Exception {
		DataObject rbDO = null;
		// The update is delegated to FDMeetingTypeDefUtil.updateRoomBookingDO with the form and
		// invitee list; this method opens no transaction itself.
		rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		String inviteesList = FDMeetingTypeDefUtil.getInstance().getInviteesList(f);

		FDMeetingTypeDefUtil.getInstance().updateRoomBookingDO(f, inviteesList, request);
		 FDMeetingTypeDefUtil.getInstance().clearFields(f);

	}

	private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
		// Delegates to ServiceDeskUtil's static getAsArrayList with the same arguments.
		ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
	}

}
