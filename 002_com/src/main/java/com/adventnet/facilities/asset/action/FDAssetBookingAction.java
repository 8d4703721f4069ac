/*
 * Handles asset booking submissions as a Struts action. Each request first publishes the
 * notification-time and recurrence-format lists, plus a workspace resource list when a wsId
 * parameter with hasBookableResource is sent. An add request expands the booking into
 * "day_month_year" strings according to the recurrence code, using getDiff with diffDayPeriods or
 * diffWeekPeriods for day-based spans. It then stores them through addAssetBooking inside a user
 * transaction, notifies invitees and the supervisor, and forwards to the booking view with a query
 * string. An update request delegates to updateAssetBooking and forwards the same way; clearFields
 * resets the form once an add is stored.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.facilities.asset.form.FDAssetBookingForm;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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

public final class FDAssetBookingAction extends Action {
	
    /**
     * Millisecond spans used by diffDayPeriods and diffWeekPeriods: a day is 86,400,000 and a week
     * 604,800,000.
     */
    public static final long MILLISECS_PER_MINUTE = 60*1000;
    public static final long MILLISECS_PER_HOUR = MILLISECS_PER_MINUTE*60;
    protected static final long MILLISECS_PER_DAY = 24*MILLISECS_PER_HOUR;
    protected static final long MILLISECS_PER_WEEK = 7*MILLISECS_PER_DAY;
    
    private Logger logger = Logger.getLogger(FDAssetBookingAction.class.getName());

    /**
     * Held on the action instance, so in Struts one value is seen by every request this action
     * serves. After a booking is added, execute copies its text into the form's meeting ID.
     */
    Long mId = new Long(0);

    /**
     * Chooses between add and update by which form command is non-null, checking add first. It
     * returns a forward whose path carries the location and CALPROPS, or the plain
     * assetBookingView forward when neither command is set or an add fails.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Sets the tab caption from the request's resource bundle, so it follows the user's
        // locale.
        request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        FDAssetBookingForm f = (FDAssetBookingForm) form;
        StringUtil strUtil = new StringUtil();
        Hashtable assetHash = new Hashtable();
        // Both bookingEndDate and endDate come from getEndDate. startDate is later split on "/"
        // and read as day, month and year.
        String bookingStartDate = f.getBookingStartDate();
        String bookingEndDate = f.getEndDate();
        String startDate = f.getStartDate();
        String endDate = f.getEndDate();
        System.out.println("FDAssetBookingAction --> startDate --> "+startDate);
        System.out.println("FDAssetBookingAction --> endDate --> "+endDate);
        Long wOID = new Long(0);
        String wsID = null;
        String calProps = null;

	// Both lists are published before any branch, so the view has them on every return path,
	// including failures.
	setNotificationTime(request, "NotifyBeforeTimeList");
	setRecurrenceFormat(request, "RecurrenceFormatList");

	// An empty wsId keeps wOID at zero. A non-numeric one throws NumberFormatException out of
	// execute, because this runs before the try block.
	if(request.getParameter("wsId") != null){
		wsID = request.getParameter("wsId");
		f.setWsId(wsID);
		if(!wsID.equals(""))
		wOID = new Long(wsID);	
		// Resources tied to the workspace are loaded only when the hasBookableResource parameter
		// is present.
		if(request.getParameter("hasBookableResource") != null){
			System.out.println("FDAssetBookingAction - wOID : "+wOID);
			if(wOID != null)
				assetHash = new Hashtable(FDAssetUtil.getInstance().getResourcesAssToResID(wOID));
			HdServiceDeskUtil.getAsArrayList(assetHash, request, "assetArrayList");
			request.setAttribute("wsID", wOID);
		}
	}
	// When nothing was loaded, the empty table goes to the same helper under the same attribute
	// name as the loaded case.
	if(assetHash.isEmpty()){
		HdServiceDeskUtil.getAsArrayList(assetHash, request, "assetArrayList");
	}

        // A CALPROPS request parameter wins over a calProps request attribute, and it is copied
        // back into the attributes for the view.
        if((request.getParameter("CALPROPS") != null)){
                calProps = request.getParameter("CALPROPS");
                request.setAttribute("calProps", calProps);
        }else if(request.getAttribute("calProps") != null)
                calProps = (String)request.getAttribute("calProps");

        System.out.println("FDAssetBookingAction - calProps 1 : "+calProps);
        f.setCalProps(calProps);
        System.out.println("FDAssetBookingAction - f.getAddAssetBooking() : "+f.getAddAssetBooking());
        if ( f.getAddAssetBooking() != null) {
            try {

                if(f.getAddAssetBooking() != null){

                        // Falls back to the value just stored on the form.
                        if(calProps == null)
                                calProps = f.getCalProps();

                        System.out.println("FDAssetBookingAction - calProps : "+calProps);

                        String rId = null;
                        String fromRoom = f.getRoomStatus();
                        String bookingDate = null;
                        String tempBookingDate = null;
                        wsID = f.getWsId();
                        System.out.println("FDAssetBookingAction - fromRoom : "+fromRoom);
                        // Room view posts its date and room in separate fields. Copying them into
                        // the main booking date and room id lets the later steps and
                        // getAssetBookingDO read one set of fields. A null room status throws here
                        // and lands in the generic catch.
                        if(fromRoom.equals("true")){
                                bookingDate = f.getBookingDateRoomView();
                                rId = f.getRoomIdRoomView();
                                f.setBookingDate(bookingDate);
                                f.setRoomId(rId);
                        }else{
                                bookingDate = f.getBookingDate();
                                rId = f.getRoomId();
                                f.setBookingDate(bookingDate);
                                f.setRoomId(rId);
                        }
                        System.out.println("FDAssetBookingAction - bookingDate : "+bookingDate);
                        String recFormat = f.getRecurrenceFormat();
                        endDate = f.getRecurrenceEndDate();
                        String endDays = f.getRecurrenceNumberOfDays();
                        boolean isEndDays = false;
                        System.out.println("FDAssetBookingAction - recFormat : "+recFormat);
                        System.out.println("FDAssetBookingAction - endDate : "+endDate);
                        System.out.println("FDAssetBookingAction - endDays : "+endDays);

                        // With a day count, the booking date (day_month_year pattern) is moved
                        // forward by that many days. It is rejoined as year-month-day using
                        // Calendar's zero-based month. Only the isEndDays flag decides how
                        // endDateVector is indexed further down.
                        if(endDays != null && !endDays.equals("")){
                                DateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
                                Date parsedDate = sdf.parse(bookingDate);
                                //convert String into Date
                                Calendar now = Calendar.getInstance();
                                now.setTime(parsedDate);
                                // parseInt throws NumberFormatException on a non-numeric count;
                                // that is an IllegalArgumentException, so the first catch handles
                                // it.
                                now.add(Calendar.DATE, Integer.parseInt(endDays));

                                int date1=now.get(Calendar.DATE);
                                int month1=now.get(Calendar.MONTH);
                                int year1=now.get(Calendar.YEAR);

                                String datestring=String.valueOf(year1)+"-"+String.valueOf(month1)+"-"+String.valueOf(date1);

                                isEndDays = true;
                                endDate = datestring;
                        }

                        if((bookingStartDate != null) && (bookingEndDate != null) && (!bookingStartDate.equals(bookingEndDate))){
                        }

                        // Every code other than "1" takes this branch. Codes "4" and "5" build
                        // lists here, and "2" and "3" go through getDiff. Any other code leaves
                        // recurrenceDates empty.
                        if(!recFormat.equals("1")){
                                endDate = f.getRecurrenceEndDate();
                                System.out.println("FDAssetBookingAction --> recFormat --> "+recFormat+" --> recurrenceEndDate --> "+endDate);
                                DateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
                                Date parsedDate = sdf.parse(bookingDate);
                                //convert String into Date
                                Calendar now = Calendar.getInstance();
                                now.setTime(parsedDate);
                                // Daily shifts one day back and weekly seven days back; the result
                                // is joined as day_month_year with Calendar's zero-based month.
                                if(recFormat.equals("2")){
                                        now.add(Calendar.DATE, -1);
                                }else if(recFormat.equals("3")){
                                        now.add(Calendar.DATE, -7);
                                }

                                int date2=now.get(Calendar.DATE);
                                int month2=now.get(Calendar.MONTH);
                                int year2=now.get(Calendar.YEAR);

                                String datestring2=String.valueOf(date2)+"_"+String.valueOf(month2)+"_"+String.valueOf(year2);

                                // Yearly keeps the booking date unchanged; the other codes use the
                                // shifted string.
                                if(recFormat.equals("5"))
                                        tempBookingDate = bookingDate;
                                else
                                        tempBookingDate = datestring2;

                                // startDate is "/"-separated day, month, year, so element 0 is the
                                // day, 1 the month and 2 the year.
                                Vector startDateVector = strUtil.makeVector(startDate,"/");
                                // With no recurrence end date, one is derived from the start and
                                // the day count. An empty count then throws NumberFormatException,
                                // which the first catch handles.
                                if((endDate == null) || (endDate.equals("")))
                                        endDate = FDMeetingTypeDefUtil.getInstance().getEndDate(startDateVector, Integer.parseInt(endDays));
                                Vector endDateVector = strUtil.makeVector(endDate,"/");
                                logger.log(Level.INFO, "endDate:::::::::{0}", endDate);
                                logger.log(Level.INFO, "startDate:::::::::{0}", startDate);
                                int startYear = Integer.parseInt((String)startDateVector.get(2));	// startDate year
                                // Calendar months are zero-based, so a month of "3" becomes index
                                // 2.
                                int startMonth = Integer.parseInt((String)startDateVector.get(1))-1;	// startDate month
                                int startDay = Integer.parseInt((String)startDateVector.get(0));	// startDate day
				int endYear=0;
				int endMonth=0;
                                int endDay=0;
                                // With a day count, a yearly booking reads the end year from
                                // element 0 and the others from element 2. The day is always
                                // element 0.
                                if(isEndDays){
                                        endMonth = Integer.parseInt((String)endDateVector.get(1))-1;
                                        if(recFormat.equals("5"))
                                                endYear = Integer.parseInt((String)endDateVector.get(0));
                                        else
                                                endYear = Integer.parseInt((String)endDateVector.get(2));
                                        System.out.println("End Month --------"+endMonth);
                                        System.out.println("End Year------------"+endYear);

                                }else{

                                        System.out.println("FDAssetBookingAction - endDateVector --------"+endDateVector);
                                        // If the end date splits into nothing, endYear, endMonth
                                        // and endDay stay 0. c2 then becomes a lenient calendar at
                                        // year 0, month 0, day 0, which lies before any
                                        // present-day start. Monthly then adds no date, yearly
                                        // adds only the start, and daily or weekly add only the
                                        // start.
                                        if(!endDateVector.isEmpty()){

                                                endMonth = Integer.parseInt((String)endDateVector.get(1))-1;
                                                endYear = Integer.parseInt((String)endDateVector.get(2));
                                        }
                                }
                                if(!endDateVector.isEmpty()){
                                        endDay = Integer.parseInt((String)endDateVector.get(0));
                                }
                                Calendar c1 = new GregorianCalendar(startYear,startMonth,startDay);	// startDate caleder
                                // tempc1 copies the start so the yearly loop can test the next
                                // anniversary against the end, while c1 supplies the date that is
                                // written.
                                Calendar tempc1 = new GregorianCalendar(startYear,startMonth,startDay);	// startDate caleder
                                Calendar c2 = new GregorianCalendar(endYear,endMonth,endDay);		// endDate caleder

                                ArrayList recurrenceDates = new ArrayList();
                                int date1=0;
                                int month1=0;
                                int year1=0;
                                String datestring1=null;
                                // Monthly includes the end date itself, since the loop runs while
                                // c1 is not after c2. Calendar.add clamps the day to the month's
                                // length and c1 keeps the clamped day. For example, day 31 of
                                // January becomes the last day of February and then that same day
                                // number in March. Months are written one-based here.
                                if(recFormat.equals("4")){      //monthly

                                        int monthCount = -1;
                                        while(!c1.after(c2)){

                                                date1=c1.get(Calendar.DATE);
                                                month1=c1.get(Calendar.MONTH)+1;
                                                year1=c1.get(Calendar.YEAR);
                                                datestring1=String.valueOf(date1)+"_"+String.valueOf(month1)+"_"+String.valueOf(year1);

                                                recurrenceDates.add(datestring1);
                                                c1.add(Calendar.MONTH, 1);
                                                monthCount++;
                                        }
                                }else if(recFormat.equals("5")){        //yearly

                                        // Yearly always adds the start, then adds each later
                                        // anniversary only while it is strictly before the end.
                                        // For a start in year Y and an end on the same day in year
                                        // Y+2, the loop adds Y+1 and stops at Y+2, giving two
                                        // dates.
                                        int monthCount = -1;

                                        date1=c1.get(Calendar.DATE);
                                        month1=c1.get(Calendar.MONTH)+1;
                                        year1=c1.get(Calendar.YEAR);
                                        datestring1=String.valueOf(date1)+"_"+String.valueOf(month1)+"_"+String.valueOf(year1);

                                        recurrenceDates.add(datestring1);
                                        while(c1.before(c2)){

                                                c1.add(Calendar.YEAR, 1);
                                                tempc1.add(Calendar.YEAR, 1);

                                                if(tempc1.before(c2)){
                                                        date1=c1.get(Calendar.DATE);
                                                        month1=c1.get(Calendar.MONTH)+1;
                                                        year1=c1.get(Calendar.YEAR);
                                                        datestring1=String.valueOf(date1)+"_"+String.valueOf(month1)+"_"+String.valueOf(year1);

                                                        recurrenceDates.add(datestring1);
                                                }
                                                monthCount++;
                                        }
				}else if(recFormat.equals("2")||recFormat.equals("3")){

                                        // getDiff advances c1 in place. Walking the array from its
                                        // end writes the dates newest first. Null slots appear
                                        // only in the 50-slot array returned when the end precedes
                                        // the start.
                                        Date[] dates = getDiff(request, c1,c2,recFormat);
                                        System.out.println("FDAssetBookingAction - dates : "+dates);
                                        System.out.println("FDAssetBookingAction - dates.length : "+dates.length);
                                        for(int i=dates.length-1;i>=0;i--){
                                                System.out.println("FDAssetBookingAction - dates[i] : "+dates[i]);
                                                if(dates[i] != null){
                                                        System.out.println("FDAssetBookingAction - dates[i] : "+dates[i]);
                                                        // Date.getYear counts from 1900 and getMonth from
                                                        // zero, so both are adjusted to give a one-based
                                                        // day_month_year string.
                                                        int year = dates[i].getYear()+1900;
                                                        int month = dates[i].getMonth()+1;
                                                        int day = dates[i].getDate();
                                                        String datestring=String.valueOf(day)+"_"+String.valueOf(month)+"_"+String.valueOf(year);
                                                        recurrenceDates.add(datestring);
                                                }
                                        }
                                }
                                addAssetBooking(f, request,recurrenceDates);
                        }
                        else if(recFormat.equals("1")){
                                endDate = f.getEndDate();
                                System.out.println("FDAssetBookingAction --> recFormat --> "+recFormat+" --> endDate --> "+endDate);
                                DateFormat sdf = new SimpleDateFormat("dd_MM_yyyy");
                                Date parsedDate = sdf.parse(bookingDate);
                                //convert String into Date
                                Calendar now = Calendar.getInstance();
                                now.setTime(parsedDate);
                                if(recFormat.equals("1")){
                                        now.add(Calendar.DATE, -1);
                                }

                                int date2=now.get(Calendar.DATE);
                                int month2=now.get(Calendar.MONTH);
                                int year2=now.get(Calendar.YEAR);

                                String datestring2=String.valueOf(date2)+"_"+String.valueOf(month2)+"_"+String.valueOf(year2);

				tempBookingDate=datestring2;                        	

                                // Both dates need three "/"-separated parts. A shorter one throws
                                // an index exception, caught by the generic catch; a non-numeric
                                // part throws NumberFormatException, caught by the first catch.
                                Vector startDateVector = strUtil.makeVector(startDate,"/");
                                Vector endDateVector = strUtil.makeVector(endDate,"/");

                                int startYear = Integer.parseInt((String)startDateVector.get(2));
                                int startMonth = Integer.parseInt((String)startDateVector.get(1))-1;
                                int startDay = Integer.parseInt((String)startDateVector.get(0));
                                int endYear = Integer.parseInt((String)endDateVector.get(2));
                                int endMonth = Integer.parseInt((String)endDateVector.get(1))-1;
                                int endDay = Integer.parseInt((String)endDateVector.get(0));
                                System.out.println("FDAssetBookingAction - startDateVector --------"+startDateVector);
                                System.out.println("FDAssetBookingAction - endDateVector --------"+endDateVector);

                                Calendar c1 = new GregorianCalendar(startYear,startMonth,startDay);
                                Calendar c2 = new GregorianCalendar(endYear,endMonth,endDay);
                                ArrayList recurrenceDates = new ArrayList();
                                        // For starts three days before the end, diffDays is 3, so
                                        // four dates come back and are added newest first.
                                        Date[] dates = getDiff(request, c1,c2,recFormat);
                                        System.out.println("FDAssetBookingAction - dates : "+dates);
                                        System.out.println("FDAssetBookingAction - dates.length : "+dates.length);
                                        for(int i=dates.length-1;i>=0;i--){
                                                System.out.println("FDAssetBookingAction - dates[i] : "+dates[i]);
                                                if(dates[i] != null){
                                                        System.out.println("FDAssetBookingAction - dates[i] : "+dates[i]);
                                                        int year = dates[i].getYear()+1900;
                                                        int month = dates[i].getMonth()+1;
                                                        int day = dates[i].getDate();
                                                        String datestring=String.valueOf(day)+"_"+String.valueOf(month)+"_"+String.valueOf(year);
                                                        recurrenceDates.add(datestring);
                                                }
                                        }

                                addAssetBooking(f, request,recurrenceDates);


                        }else{
                                ArrayList dummy = new ArrayList();
                                addAssetBooking(f, request,dummy);
                        }
                        // Set after the booking is stored, so the notification calls below read it
                        // from the form.
                        f.setMeetingID(mId.toString());

                        String inviteeList=f.getUserIds();
                        // Invitees are mailed only when the user id list is neither empty nor the
                        // text "null". The requester id must be a Long under the session's userID.
                        // A missing value there throws, and the generic catch reports it even
                        // though the booking is already committed.
                        if((inviteeList!=null) && (!inviteeList.equals("null")) && (!(inviteeList.equals("")))) {
                                String requesterId=((Long)request.getSession().getAttribute("userID")).toString();
                                FDAssetUtil.getInstance().notifyOnRequest(inviteeList,f,"RoomBookingRequest_E-Mail",requesterId,"Add");
                        }
                        logger.log(Level.INFO, "before Notifying supervisor");
                        // The supervisor is notified on every successful add, whether or not
                        // invitees exist.
                        FDAssetUtil.getInstance().notifySupOnRequest(f,"RoomBookingSup_E-Mail","Add");
			String bId = f.getBuildingId();
			String fId = f.getFloorId();
                        String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.roombooking.RoomBookingAction.addSuccess");
                        ServiceDeskUtil.addSuccessMessage(request, str);         	
			// The mapping's path gets a query string. Building id wins, then floor id, then room
			// view, then workspace. Each choice also passes the booking date as CALPROPS, and if
			// none applies the path is left bare.
			ActionForward forward = mapping.findForward("assetBookingView"); 		
                        String path=forward.getPath();

			if((bId != null) && (!(bId.trim().equals(""))) && (!(bId.equals("null")))){
				request.setAttribute("BUILDINGID", bId);
				path=path+"?BUILDINGID="+bId+"&CALPROPS="+bookingDate;			
			}else if((fId != null) && (!(fId.trim().equals(""))) && (!(fId.equals("null")))){
				request.setAttribute("FLOORID", fId);
				path=path+"?FLOORID="+fId+"&CALPROPS="+bookingDate;
			}else if(fromRoom.equals("true")){
				String roomId=f.getRoomId();
				// The room id must parse as a Long. A non-numeric one throws
				// NumberFormatException, which the first catch handles.
				String floorName =FDAssetUtil.getInstance().getFloorName(new Long(roomId));
				String roomName =FDAssetUtil.getInstance().getRoomName(new Long(roomId));
				Vector dateVec = null;
				String complDates=f.getBookingStartDate();
				String gridStartDate = null;
				// Booking start dates are comma-separated and the first one becomes the grid
				// start. Otherwise GridStartDate is published as null.
				if((complDates != null) && (!(complDates.equals("null"))) && (!(complDates.trim().equals("")))){
					dateVec = strUtil.makeVector(complDates, ",");
					gridStartDate=(String)dateVec.get(0);
					f.setGridStartDate(gridStartDate);
				}
				request.setAttribute("ROOMNAME",roomName);
				request.setAttribute("FLOORNAME",floorName);
				request.setAttribute("ROOMID",roomId);
				request.setAttribute("GridStartDate",gridStartDate);
				request.setAttribute("RoomBookingDate",f.getBookingDate());
				path=path+"?wsId="+wsID+"&opmanager=false&hasBookableResource=true&CALPROPS="+bookingDate;			
			}else if(wsID != null && !(wsID.trim().equals("")) && (!(wsID.equals("null")))){
				System.out.println("FDAssetBookingAction - wsID : "+wsID);
				path=path+"?wsId="+wsID+"&opmanager=false&hasBookableResource=true&CALPROPS="+bookingDate;
			}
			System.out.println("FDAssetBookingAction - request.getParameter(wsId) : "+request.getParameter("wsId"));
			System.out.println("FDAssetBookingAction - request.getParameter(hasBookableResource) : "+request.getParameter("hasBookableResource"));
			// wsID here comes from the form, so resources are reloaded even without the
			// hasBookableResource parameter. An empty wsID leaves wOID at the value set near the
			// top, which is zero or the request's wsId.
			if((wsID != null)){
				f.setWsId(wsID);
				if(!wsID.equals(""))
				wOID = new Long(wsID);
				System.out.println("FDAssetBookingAction - wOID : "+wOID);		
				if(wOID != null)
					assetHash = new Hashtable(FDAssetUtil.getInstance().getResourcesAssToResID(wOID));
				System.out.println("FDAssetBookingAction --> 11 --> assetHash --> "+assetHash+"--> wOID --> "+wOID);
				HdServiceDeskUtil.getAsArrayList(assetHash, request, "assetArrayList");
				request.setAttribute("wsID", wOID);
			}
			if(assetHash.isEmpty()){
				System.out.println("FDAssetBookingAction --> 22 --> assetHash --> "+assetHash);
				HdServiceDeskUtil.getAsArrayList(assetHash, request, "assetArrayList");
			}
			// bookingStartDate was read from the form at the start of execute, so resetting the
			// form does not affect it.
			request.setAttribute("BOOKINGDATES", bookingStartDate);
						
			clearFields(f);

                        // Built from the path with its query string rather than taken from the
                        // mapping, so the parameters reach the view; a path-only ActionForward is
                        // not a redirect.
                        forward= new ActionForward( path );
			System.out.println("FDAssetBookingAction - path : "+path);
                        return forward;
                }
            } catch (IllegalArgumentException dae) {
                System.out.println("----------------------ddddddd-----------" + dae);
                String message = ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.inventory.regionDefAction.addException");
                logger.log(Level.SEVERE, message, dae);
                AssetUtil.addFailureMessage(request, message);
            } catch (Exception e) {
                String message = ResourcesUtil.getInstance().getResourceBundle( request ).getString("sdp.inventory.regionDefAction.addException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage( request, message, true );
            }
        }
        else if(f.getUpdateAssetBooking() != null){

		String roomView = f.getRoomStatus();
		String bDate = null;
		String rmId = null;
		String floorId = null;
		if(roomView.equals("true")){
			bDate = f.getBookingDateUpdate();
			// Room view sends its date with "/" separators, so "5/3/…" becomes "5_3_…" to match
			// the day_month_year form used elsewhere.
			bDate = bDate.replaceAll("/", "_");
			rmId = f.getRoomIdRoomView();
			// The update runs first and resets the form; the booking date and room id are then
			// written back for the view.
			updateAssetBooking(f, request);
			f.setBookingDate(bDate);
			f.setRoomId(rmId);
		} else{
			bDate = f.getBookingDate();
			String updaterId = f.getUpdateRoomId();
                        // The floor is looked up from the room id before the update resets the
                        // form.
                        floorId = FDAssetUtil.getInstance().getFId(updaterId);
			updateAssetBooking(f, request);
			f.setBookingDate(bDate);
			f.setRoomId(updaterId);
		}
                ActionForward forward = mapping.findForward("assetBookingView");
                String path=forward.getPath();


		// Room view returns to the room with ROOMID; otherwise the floor found before the update
		// is passed as FLOORID.
		if(roomView.equals("true")){
			String roomId=f.getRoomId();
			String floorName =FDAssetUtil.getInstance().getFloorName(new Long(roomId));
			String roomName =FDAssetUtil.getInstance().getRoomName(new Long(roomId));
			request.setAttribute("ROOMNAME",roomName);
			request.setAttribute("FLOORNAME",floorName);
			request.setAttribute("ROOMID",roomId);
			request.setAttribute("RoomBookingDate",f.getBookingDate());
			path=path+"?ROOMID="+roomId+"&CALPROPS="+bDate;
		} else{
                        request.setAttribute("FLOORID",floorId);
                        path=path+"?FLOORID="+floorId+"&CALPROPS="+bDate;
                }
                String notifyUpdates = f.getUpdateNotification();
		// Invitees are mailed only when the update-notification checkbox value is "on". An update
		// never notifies the supervisor.
		if(notifyUpdates != null && !notifyUpdates.equals("") && !notifyUpdates.equals("null") && notifyUpdates.equals("on")){
                	String inviteeList=f.getUserIds();
                	if((inviteeList!=null) && (!inviteeList.equals("null")) && (!(inviteeList.equals("")))) {
                        	String requesterId=((Long)request.getSession().getAttribute("userID")).toString();
                        	FDAssetUtil.getInstance().notifyOnRequest(inviteeList,f,"RoomBookingRequest_E-Mail",requesterId,"Update");
                	}
                }
                forward= new ActionForward( path );
                return forward;
        }
        // Reached when neither command is set, or after an add failed and its catch recorded a
        // message.
        return mapping.findForward( "assetBookingView" );
    }

    /**
        * Sets the notification string representations of integer values into request
        * @param request
     * @param arrayName
     * @throws java.lang.Exception
        */

	public void setNotificationTime(HttpServletRequest request, String arrayName) throws Exception {

	FDAssetBookingForm f = new FDAssetBookingForm();
	// The caller chooses the attribute name; execute uses "NotifyBeforeTimeList".
	ArrayList list = FDAssetUtil.getInstance().getAllNotificationTime();
	request.setAttribute(arrayName, list);
	}


	/**
	 * Returns one Date per period from start through end, where "1" and "2" step by a day and "3"
	 * by a week. It advances the caller's start calendar in place. Any other code gives diffDays
	 * 0, so only the start comes back. Weekly counts whole weeks only: ends 20 days apart give 2,
	 * so three dates at +0, +7 and +14 days.
	 */
	public Date[] getDiff(HttpServletRequest request, Calendar start,Calendar end, String recFormat) throws IllegalArgumentException {
                System.out.println("FDAssetBookingAction --> getDiff --> start --> "+start);
                System.out.println("FDAssetBookingAction --> getDiff --> end --> "+end);
                System.out.println("FDAssetBookingAction --> getDiff --> recFormat --> "+recFormat);
                // An end before the start is only logged and processing continues.
                if(start.after(end)){
                        System.out.println("FDAssetBookingAction --> getDiff --> start.after(end)");
                }

                long diffDays = 0;
                if(recFormat.equals("1")){
                        diffDays = diffDayPeriods(start, end);
                        System.out.println("FDAssetBookingAction --> getDiff --> diffDays in recFormat 1 --> "+diffDays);
                }
                if(recFormat.equals("2")){
                        diffDays = diffDayPeriods(start, end);
                }else if(recFormat.equals("3")){
                        diffDays = diffWeekPeriods(start, end);
                }
                System.out.println("FDAssetBookingAction - getDiff - diffDays : "+diffDays);
                int size = new Long(diffDays).intValue();
                System.out.println("FDAssetBookingAction - getDiff - size : "+size);
                Date[] diff = new Date[50];
                // Adding one makes the span inclusive of the start. If the end precedes the start,
                // the result is not positive and the 50-slot array stays, with only slot 0 filled
                // and the rest null.
                if ( ++size > 0 )
                {
                        diff = new Date[ size ];
                }
                System.out.println("FDAssetBookingAction - getDiff - diff : "+diff);
                diff[ 0 ] = start.getTime();
                for ( int i = 1; i < size; i++ )
                {
                        // For "1" only this step runs, because the following check matches "2" or
                        // "3" alone.
                        if("1".equals(recFormat)){
                                start.add(Calendar.DATE, 1);
                                System.out.println("FDAssetBookingAction - getDiff - start in loop : "+start);
                        }
                        if("2".equals(recFormat)){
                                start.add(Calendar.DATE, 1);
                        }else if("3".equals(recFormat)){
                                start.add(Calendar.DATE, 7);
                        }
                        diff[ i ] = start.getTime();
                }
                System.out.println("FDAssetBookingAction - getDiff - Final diff : "+diff);
                return diff;
        }

        /**
         * Builds the booking DataObject from the form, request and date list through FDAssetUtil,
         * then adds it inside a user transaction. Any failure rolls back and rethrows the original
         * exception, and a failed rollback is only logged. The form is cleared only after a
         * successful commit, so on failure it keeps its values. If begin itself throws, no
         * rollback is attempted.
         */
        private void addAssetBooking(FDAssetBookingForm f, HttpServletRequest request, ArrayList recurrenceDatesList) throws Exception {
                DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                rbDO = FDAssetUtil.getInstance().getAssetBookingDO(rbDO, f, request,recurrenceDatesList);
                ResourcesUtil.getInstance().getUserTransaction().begin();
                try {
                        ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
                        ResourcesUtil.getInstance().getUserTransaction().commit();
                } catch (Exception e) {
                        try {
                                ResourcesUtil.getInstance().getUserTransaction().rollback();
                        } catch (Exception re) {
                                logger.log(Level.SEVERE, "Rollback failed", re);
                        }
                        throw e;
                }
		clearFields(f);
                System.out.println("FDAssetBookingAction - addAssetBooking - rbDO : "+rbDO);
        }

	/**
	 * Resets the title, agenda, requester name and details to empty, and the meeting type,
	 * selected days and recurrence format to "0". Dates, room, floor and building fields are left
	 * alone, so execute can still read the room id and build the forward path after clearing.
	 */
	public void clearFields(FDAssetBookingForm f){
		f.setAssetBookingTitle("");
		f.setMeetingTypeID("0");
		f.setMeetingAgenda("");
		f.setReqName2("");

		f.setRecurrenceNumberOfDays("");
		f.setRecurrenceEndDate("");
		f.setSelectDays("0");
		f.setRecurrenceFormat("0");
		f.setRequestDetails("");
	}

        /**
         * Adds each calendar's zone offset at its own instant before subtracting. Across a
         * daylight-saving change, two midnights 23 hours apart then still count as one day instead
         * of zero. Division truncates toward zero, so partial days are dropped.
         */
        private static long diffDayPeriods(Calendar start, Calendar end) {
                long endL = end.getTimeInMillis() +     end.getTimeZone().getOffset(end.getTimeInMillis());
                long startL = start.getTimeInMillis() +    start.getTimeZone().getOffset(start.getTimeInMillis());
                return (endL - startL) / MILLISECS_PER_DAY;
        }

        /**
         * Same offset handling as diffDayPeriods, but whole weeks are counted: 13 days gives 1.
         */
        private static long diffWeekPeriods(Calendar start, Calendar end) {
                long endL = end.getTimeInMillis() +     end.getTimeZone().getOffset(end.getTimeInMillis());
                long startL = start.getTimeInMillis() +    start.getTimeZone().getOffset(start.getTimeInMillis());
                return (endL - startL) / MILLISECS_PER_WEEK;
        }


        /**
         * Publishes the recurrence formats from FDMeetingTypeDefUtil under the caller's attribute
         * name; execute uses "RecurrenceFormatList".
         */
        public void setRecurrenceFormat(HttpServletRequest request, String arrayName) throws Exception {

        FDAssetBookingForm f = new FDAssetBookingForm();
	ArrayList list = FDMeetingTypeDefUtil.getInstance().getAllRecurrenceFormat();
        request.setAttribute(arrayName, list);

        }

	/**
	 * Delegates the stored update to FDAssetUtil.updateAssetBookingDO and then resets the form
	 * with FDAssetUtil's own clearFields, not this class's. No transaction is opened here.
	 */
	private void updateAssetBooking(FDAssetBookingForm f, HttpServletRequest request) throws Exception {
		DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		FDAssetUtil.getInstance().updateAssetBookingDO(f, request);
		FDAssetUtil.getInstance().clearFields(f);
	}

}
