/*
 * Carries the text values of a room booking form, adding to FDScheduleRequestForm the requester
 * and meeting identifiers, building, floor and room choices, booking dates and times, action
 * markers and recurrence settings. Every field is a private String that starts as null, and its
 * accessors store and return the value unchanged. No method reads or writes more than one field,
 * so fields can be filled in any order. A field left unset returns null. Level2BookingForm in this
 * document declares the same fields and accessors again.
 */
package com.adventnet.facilities.roombooking.form;

import com.adventnet.facilities.setup.form.FDScheduleRequestForm;

public  class RoomBookingForm extends FDScheduleRequestForm
{	
	private String update = null;
	private String reqName2 = null;
	private String reqID = null;

	public String getReqID()
	{
		return this.reqID;
	}


	public void setReqID(String reqID)
	{
		this.reqID = reqID;
	}

	public String getReqName2()
	{
		return this.reqName2;
	}

	public void setReqName2(String reqName2)
	{
		this.reqName2 = reqName2;
	}
	/**
	 * Independent of reqName2: setUpdateReqName fills only this field, so the update-time name and
	 * the plain name can differ or be null on their own.
	 */
	private String updReqName = null;
	public String getUpdateReqName()
	{
		return this.updReqName;
	}

	public void setUpdateReqName(String updReqName)
	{
		this.updReqName = updReqName;
	}
	
	public String getUpdate()
	{
		return this.update;
	}

	public void setUpdate(String update)
	{
		this.update = update;
	}
	/**
	 * Exposed as the property buildingId through getBuildingId and setBuildingId, although the
	 * field is named bID.
	 */
	private String bID = null;
	public String getBuildingId()
	{
		return this.bID;
	}

	public void setBuildingId(String bID)
	{
		this.bID = bID;
	}
	private String gStartDate = null;
	public String getGridStartDate()
	{
		return this.gStartDate;
	}

	public void setGridStartDate(String gStartDate)
	{
		this.gStartDate = gStartDate;
	}
	/**
	 * Exposed as the property floorId. Nothing checks that the floor belongs to the building held
	 * in bID, so any pair of values is accepted.
	 */
	private String fID = null;
	public String getFloorId()
	{
		return this.fID;
	}

	public void setFloorId(String fID)
	{
		this.fID = fID;
	}
	
	private String userID = null;
	public String getUserIds()
	{
		return this.userID;
	}

	public void setUserIds(String userID)
	{
		this.userID = userID;
	}
	/**
	 * Distinct from requesterID further down. By JavaBeans naming, getRequesterId maps to
	 * requesterId and getRequesterID to requesterID, each backed by its own field.
	 */
	private String requesterId = null;
	public String getRequesterId()
	{
		return this.requesterId;
	}

	public void setRequesterId(String requesterId)
	{
		this.requesterId = requesterId;
	}
	
	private String meetingID = null;
	public String getMeetingID()
	{
		return meetingID;
	}
	public void setMeetingID(String meetingID)
	{
		this.meetingID = meetingID;
	}
	private String meetingTypeID = null;
	public String getMeetingTypeID()
	{
		return meetingTypeID;
	}
	public void setMeetingTypeID(String meetingTypeID)
	{
		this.meetingTypeID = meetingTypeID;
	}
	private String notifyBeforeTime = null;
	public String getNotifyBeforeTime()
	{
		return notifyBeforeTime;
	}
	public void setNotifyBeforeTime(String notifyBeforeTime)
	{
		this.notifyBeforeTime = notifyBeforeTime;
	}
	private String meetingRoomID = null;
	public String getMeetingRoomID()
	{
		return meetingRoomID;
	}
	public void setMeetingRoomID(String meetingRoomID)
	{
		this.meetingRoomID = meetingRoomID;
	}
	
	/**
	 * Separate from roomID, meetingRoomID and roomIdRV. A value set through setUpdateRoomId is not
	 * returned by getRoomId.
	 */
	private String rId = null;
	public String getUpdateRoomId()
	{
		return this.rId;
	}

	public void setUpdateRoomId(String rId)
	{
		this.rId = rId;
	}
	private String updnot = null;
	public String getUpdateNotification()
	{
		return this.updnot;
	}

	public void setUpdateNotification(String updnot)
	{
		this.updnot = updnot;
	}
	/**
	 * Separate from bookingDate, bookingDateRV and bStartDate. Each date is kept as text and
	 * returned in whatever format it was set.
	 */
	private String upbd = null;
	public String getBookingDateUpdate()
	{
		return this.upbd;
	}

	public void setBookingDateUpdate(String upbd)
	{
		this.upbd = upbd;
	}
	private String roomID = null;
	public String getRoomId()
	{
		return this.roomID;
	}

	public void setRoomId(String roomID)
	{
		this.roomID = roomID;
	}
	
	private String roomIdRV =  null;
	public String getRoomIdRoomView()
	{
		return this.roomIdRV;
	}
	public void setRoomIdRoomView(String roomIdRV)
	{
		this.roomIdRV = roomIdRV;
	}
	
	private String bStartDate =  null;
	public String getBookingStartDate()
	{
		return this.bStartDate;
	}
	public void setBookingStartDate(String bStartDate)
	{
		this.bStartDate = bStartDate;
	}
	/**
	 * Dates and times are stored as four independent strings. No parsing or ordering check happens
	 * here, so an end before the start is accepted.
	 */
	private String startDate = null;
	public String getStartDate()
	{
		return this.startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}
	private String endDate = null;
	public String getEndDate()
	{
		return this.endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}
	private String startTime = null;
	public String getStartTime()
	{
		return this.startTime;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}
	private String endTime = null;
	public String getEndTime()
	{
		return this.endTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}
	private String meetingTitle = null;
	
	public void setMeetingTitle(String meetingTitle) {
		this.meetingTitle = meetingTitle;
	}

	public String getMeetingTitle() {
		return meetingTitle;
	}
	private String roomStatus = null;
	public String getRoomStatus()
	{
		return this.roomStatus;
	}

	public void setRoomStatus(String roomStatus)
	{
		this.roomStatus = roomStatus;
	}
	private String bookingDate = null;
	public String getBookingDate()
	{
		return this.bookingDate;
	}

	public void setBookingDate(String bookingDate)
	{
		this.bookingDate = bookingDate;
	}
	
	private String bookingDateRV =  null;
	public String getBookingDateRoomView()
	{
		return this.bookingDateRV;
	}
	public void setBookingDateRoomView(String bookingDateRV)
	{
		this.bookingDateRV = bookingDateRV;
	}

	private String requesterID = null;
	public String getRequesterID()
	{
		return this.requesterID;
	}

	public void setRequesterID(String requesterID)
	{
		this.requesterID = requesterID;
	}
	private String requestedDate = null;
	public void setRequestedDate(String requestedDate)
	{
		this.requestedDate = requestedDate;
	}
	/**
	 * Reads the same field as getRequestedDate. Without a matching setter it forms the read-only
	 * property reuestedDate, and setRequestedDate changes what both getters return.
	 */
	public String getReuestedDate()
	{
		return requestedDate;
	}
	public String getRequestedDate()
	{
		return requestedDate;
	}
	private String requestedTime = null;
	public void setRequestedTime(String requestedTime)
	{
		this.requestedTime = requestedTime;
	}
	public String getRequestedTime()
	{
		return requestedTime;
	}
	private String meetingAgenda = null;
	public void setMeetingAgenda(String meetingAgenda)
	{
		this.meetingAgenda = meetingAgenda;
	}
	public String getMeetingAgenda()
	{
		return meetingAgenda;
	}
	private String requestDetails = null;
	public void setRequestDetails(String requestDetails)
	{
		this.requestDetails = requestDetails;
	}
	public String getRequestDetails()
	{
		return requestDetails;
	}
	
	private String addRoomBooking = null;
	public String getAddRoomBooking()
	{
		return this.addRoomBooking;
	}

	public void setAddRoomBooking(String addRoomBooking)
	{
		this.addRoomBooking = addRoomBooking;
	}
	private String uRoomBooking = null;
	public String getUpdateRoomBooking()
	{
		return this.uRoomBooking;
	}
	public void setUpdateRoomBooking(String uRoomBooking)
	{
		this.uRoomBooking = uRoomBooking;
	}
	private String colorPicker = null;
	public String getColorPicker()
	{
		return colorPicker;
	}
	public void setColorPicker(String colorPicker)
	{
		this.colorPicker = colorPicker;
	}
	
	/**
	 * Has no initializer, yet as an instance field it still starts as null. setDelete assigns its
	 * argument without the this prefix because the parameter name differs from the field.
	 */
	private String delete;
	public void setDelete(String deleteArg) {
		delete = deleteArg;
	}
	public String getDelete() {
		return delete;
	}
	private String id = null;
	public String getId()
	{
		return this.id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	private String forwardTo = null;
	public String getForwardTo()
	{
		return this.forwardTo;
	}
	public void setForwardTo(String forwardTo)
	{
		this.forwardTo = forwardTo;
	}
	private String name = null;
	public String getName()
	{
		return this.name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	/**
	 * The daily schedule, its end date and the recurrence fields below are all separate strings.
	 * Setting one never clears or fills another.
	 */
	private String daily = null;
	public String getDailySchedule()
	{
		return this.daily;
	}

	public void setDailySchedule(String daily)
	{
		this.daily = daily;
	}
	private String dailyEndDate = null;
    
    public String getDailyEndDate() {
        return this.dailyEndDate;
    }

    public void setDailyEndDate(String dailyEndDate) {
        this.dailyEndDate = dailyEndDate;
    }
    private String recBooking = null;
	public String getRecurrentBooking()
	{
		return this.recBooking;
	}
	public void setRecurrentBooking(String recBooking)
	{
		this.recBooking = recBooking;
	}
	
	private String enableRecBooking = null;
	public String getEnableRecurrentBooking()
	{
		return this.enableRecBooking;
	}
	public void setEnableRecurrentBooking(String enableRecBooking)
	{
		this.enableRecBooking = enableRecBooking;
	}
	
	private String recFormat = null;
	public String getRecurrenceFormat()
	{
		return this.recFormat;
	}
	public void setRecurrenceFormat(String recFormat)
	{
		this.recFormat = recFormat;
	}
	
	private String recEndDate = null;
	public String getRecurrenceEndDate()
	{
		return this.recEndDate;
	}
	public void setRecurrenceEndDate(String recEndDate)
	{
		this.recEndDate = recEndDate;
	}
	
	/**
	 * Kept as text, so a value of "7" comes back as "7", with no numeric conversion or range
	 * check.
	 */
	private String recDay = null;
	public String getRecurrenceNumberOfDays()
	{
		return this.recDay;
	}
	public void setRecurrenceNumberOfDays(String recDay)
	{
		this.recDay = recDay;
	}
	
	private String recSelectDays = null;
	public String getSelectDays()
	{
		return this.recSelectDays;
	}
	public void setSelectDays(String recSelectDays)
	{
		this.recSelectDays = recSelectDays;
	}
	/**
	 * Stored without any link to recDay or recSelectDays, so keeping the three consistent is up to
	 * the code that sets them.
	 */
	private String totalDays = null;
	public String getTotalDays()
	{
		return this.totalDays;
	}
	public void setTotalDays(String totalDays)
	{
		this.totalDays = totalDays;
	}
}
