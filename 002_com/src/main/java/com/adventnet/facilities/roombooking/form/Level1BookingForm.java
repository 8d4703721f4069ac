/*
 * Extends the room-booking form with the properties of a level-1 booking screen. These cover
 * location (site, building, floor, room), timing (booking, start and end dates and times,
 * recurrence settings), people (requester and user IDs) and the add, update and delete flags.
 * Struts fills the form by matching request parameter names to accessor names, and many accessors
 * differ from the fields behind them, so a page must use the accessor name. Every value is kept as
 * an unparsed String, with no conversion or checking in this class.
 */
package com.adventnet.facilities.roombooking.form;

public class Level1BookingForm extends RoomBookingForm{

	private String siteID = null;
    public String getSiteID(){
		return siteID;
	}	
	public void setSiteID(String siteID){
		this.siteID = siteID;
	}
	
	/**
	 * Three level-1 IDs are held apart: level1Id here, level1IdLevel1View below and updateLevel1Id
	 * further down, each in its own field, so writing one never changes the others.
	 */
	private String level1Id = null;
	public String getLevel1Id(){
		return level1Id;
	}
	public void setLevel1Id(String level1Id){
		this.level1Id = level1Id;
	}
	
	private String level1IdL1V = null;
	public String getLevel1IdLevel1View(){
		return level1IdL1V;
	}
	public void setLevel1IdLevel1View(String level1IdL1V){
		this.level1IdL1V = level1IdL1V;
	}	
	
	private String level1Status = null;
	public String getLevel1Status(){
		return level1Status;
	}
	public void setLevel1Status(String level1Status){
		this.level1Status = level1Status;
	}
	
	private String meetingLevel1ID = null;
	public String getMeetingLevel1ID(){
		return meetingLevel1ID;
	}
	public void setMeetingLevel1ID(String meetingLevel1ID){
		this.meetingLevel1ID = meetingLevel1ID;
	}
	
	/**
	 * The field fId backs updateLevel1Id, while fID further down backs floorId. The two names
	 * differ only in case and hold unrelated values.
	 */
	private String fId = null;
	public String getUpdateLevel1Id(){
		return fId;
	}	
	public void setUpdateLevel1Id(String fId){
		this.fId = fId;
	}
	
	
	private String bookingDateL1V = null;
	public String getBookingDateLevel1View(){
		return bookingDateL1V;
	}
	public void setBookingDateLevel1View(String bookingDateL1V){
		this.bookingDateL1V = bookingDateL1V;
	}	
	
	private String update = null;
	private String reqName2 = null;
    private String reqID = null;
 
     
     public String getReqID(){
         return reqID;
     }
     public void setReqID(String reqID){
         this.reqID = reqID;
     }
     
     public String getReqName2(){
         return reqName2;
     }
     public void setReqName2(String reqName2){
         this.reqName2 = reqName2;
     }
     
     
    private String updReqName = null;
    public String getUpdateReqName(){
        return updReqName;
    }
    public void setUpdateReqName(String updReqName){
        this.updReqName = updReqName;
    }   
	
    public String getUpdate(){
		return update;
	}
	public void setUpdate(String update){
		this.update = update;
	}
	
    /**
     * Several accessors here use a different name from their field, for example bID as buildingId
     * and gStartDate as gridStartDate, so a page field named bID would not reach this property.
     */
    private String bID = null;
	public String getBuildingId(){
		return bID;
	} 
    public void setBuildingId(String bID){
    	this.bID = bID;
    }
	
    private String gStartDate = null;
	public String getGridStartDate(){
		return gStartDate;
	} 
    public void setGridStartDate(String gStartDate){
    	this.gStartDate = gStartDate;
    }
	
    private String fID = null;
	public String getFloorId(){
		return fID;
	} 
    public void setFloorId(String fID){
    	this.fID = fID;
    }
	
	
    /**
     * Despite the plural accessor name, userIds is a single String rather than an array, so
     * several IDs can only be carried packed into that one value.
     */
    private String userID = null;
 	public String getUserIds(){
		return userID;
	} 
    public void setUserIds(String userID){
    	this.userID = userID;
    }
	
    /**
     * requesterId here and requesterID further down are two fields exposed as two properties whose
     * names differ only in the case of the last letter. A parameter sets exactly one of them, and
     * the other stays null unless it is set separately.
     */
    private String requesterId = null;
 	public String getRequesterId(){
		return requesterId;
	} 
    public void setRequesterId(String requesterId){
    	this.requesterId = requesterId;
    }
	
    private String meetingID = null;
 	public String getMeetingID(){
		return meetingID;
	} 
    public void setMeetingID(String meetingID){
    	this.meetingID = meetingID;
    }	
	
    private String meetingTypeID = null;
	public String getMeetingTypeID(){
        return meetingTypeID;
    }
    public void setMeetingTypeID(String meetingTypeID){
        this.meetingTypeID = meetingTypeID;
    }
	
    private String notifyBeforeTime = null;
	public String getNotifyBeforeTime(){
        return notifyBeforeTime;
    }
    public void setNotifyBeforeTime(String notifyBeforeTime){
        this.notifyBeforeTime = notifyBeforeTime;
    }
	
    private String meetingRoomID = null;
 	public String getMeetingRoomID(){
		return meetingRoomID;
	} 
    public void setMeetingRoomID(String meetingRoomID){
    	this.meetingRoomID = meetingRoomID;
    }
    
    
    /**
     * rId, updnot and upbd back updateRoomId, updateNotification and bookingDateUpdate. These are
     * separate from roomId, notifyBeforeTime and bookingDate, so writing one set leaves the other
     * unchanged.
     */
    private String rId = null;
	public String getUpdateRoomId(){
		return rId;
	}
	public void setUpdateRoomId(String rId){
		this.rId = rId;
	}	
	
	private String updnot = null;
	public String getUpdateNotification(){
		return updnot;
	}
	public void setUpdateNotification(String updnot){
		this.updnot = updnot;
	}	
	
	private String upbd = null;
	public String getBookingDateUpdate(){
		return upbd;
	}
	public void setBookingDateUpdate(String upbd){
		this.upbd = upbd;
	}
	
	
    /**
     * roomId, roomIdRoomView and meetingRoomID above are three separate room values. Note that
     * roomId's accessors use Id while the field is roomID.
     */
    private String roomID = null;
	public String getRoomId(){
		return roomID;
	}
	public void setRoomId(String roomID){
		this.roomID = roomID;
	}
	
	private String roomIdRV = null;
	public String getRoomIdRoomView(){
		return roomIdRV;
	}
	public void setRoomIdRoomView(String roomIdRV){
		this.roomIdRV = roomIdRV;
	}
	
	private String bStartDate = null;
	public String getBookingStartDate(){
		return bStartDate;
	}
	public void setBookingStartDate(String bStartDate){
		this.bStartDate = bStartDate;
	}	
    
    /**
     * Dates and times are plain text: nothing here parses them or checks that startDate comes
     * before endDate, so a value such as an empty string is stored and returned as given.
     */
    private String startDate = null;
    public String getStartDate(){
        return startDate;
    }
    public void setStartDate(String startDate){
        this.startDate = startDate;
    }
    
    private String endDate = null;
    public String getEndDate(){
        return endDate;
    }
    public void setEndDate(String endDate){
        this.endDate = endDate;
    }

    private String startTime = null;
    public String getStartTime(){
        return startTime;
    }
    public void setStartTime(String startTime){
        this.startTime = startTime;
    }

    private String endTime = null;
    public String getEndTime(){
        return endTime;
    }
    public void setEndTime(String endTime){
        this.endTime = endTime;
    }
	
	private String meetingTitle = null;
	
	public void setMeetingTitle(String meetingTitle){
		this.meetingTitle = meetingTitle;
	}
	public String getMeetingTitle(){
		return meetingTitle;			
	}
	
	private String roomStatus = null;
	public String getRoomStatus(){
		return roomStatus;
	}	
	public void setRoomStatus(String roomStatus){
		this.roomStatus = roomStatus;
	}
	
	private String bookingDate = null;
	public String getBookingDate(){
		return bookingDate;
	}
	public void setBookingDate(String bookingDate){
		this.bookingDate = bookingDate;
	}
    
    private String bookingDateRV = null;
	public String getBookingDateRoomView(){
		return bookingDateRV;
	}
	public void setBookingDateRoomView(String bookingDateRV){
		this.bookingDateRV = bookingDateRV;
	}
	
	private String requesterID = null;
	public String getRequesterID(){
		return requesterID;
	}
	public void setRequesterID(String requesterID){
		this.requesterID = requesterID;
	}
	
	private String requestedDate = null;
	public void setRequestedDate(String requestedDate){
		this.requestedDate = requestedDate;
	}
	/**
	 * getReuestedDate and getRequestedDate both return the single requestedDate field, so a page
	 * reading either name sees the value stored by setRequestedDate. Only requestedDate has a
	 * setter, which makes reuestedDate a read-only property.
	 */
	public String getReuestedDate(){
		return requestedDate;			
	}
	public String getRequestedDate(){
		return requestedDate;
	}
	
	private String requestedTime = null;
	public void setRequestedTime(String requestedTime){
		this.requestedTime = requestedTime;
	}
	public String getRequestedTime(){
		return requestedTime;			
	}
	
	private String meetingAgenda = null;
	public void setMeetingAgenda(String meetingAgenda){
		this.meetingAgenda = meetingAgenda;
	}
	public String getMeetingAgenda(){
		return meetingAgenda;			
	}
	
	private String requestDetails = null;
	public void setRequestDetails(String requestDetails){
		this.requestDetails = requestDetails;
	}
	public String getRequestDetails(){
		return requestDetails;			
	}
	
	
	    
    /**
     * addRoomBooking, updateRoomBooking and delete are set only when a parameter with that name is
     * submitted, so a non-null value shows that the parameter was present or that the setter was
     * called.
     */
    private String addRoomBooking = null;
	public String getAddRoomBooking(){
		return addRoomBooking;
	}
	public void setAddRoomBooking(String addRoomBooking){
		this.addRoomBooking = addRoomBooking;
	}
	
    private String uRoomBooking = null;
	public String getUpdateRoomBooking(){
		return uRoomBooking;
	}
	public void setUpdateRoomBooking(String uRoomBooking){
		this.uRoomBooking = uRoomBooking;
	}
	
	
	private String colorPicker = null;
	public String getColorPicker(){
		return colorPicker;
	}
	public void setColorPicker(String colorPicker){
		this.colorPicker = colorPicker;
		
	} 
    
    
    private String delete=null;
/**
 * The setter's argument is named deleteArg, but the property is still delete, taken from setDelete
 * and getDelete.
 */
public void setDelete(String deleteArg){
	delete = deleteArg;
}

public String getDelete(){
	return delete;
}


    private String id = null;
	public String getId(){
		return id;
	}
    public void setId(String id){
    	this.id = id;
    }    

    
    
   

	private String forwardTo = null;
	public String getForwardTo(){
		return forwardTo;
	}
    public void setForwardTo(String forwardTo){
    	this.forwardTo = forwardTo;
    }   

     private String name = null;
 	public String getName(){
		return name;
	}
    public void setName(String name){
    	this.name = name;
    }    
    
	/**
	 * The recurrence settings follow the same pattern: daily is exposed as dailySchedule,
	 * recBooking as recurrentBooking and enableRecBooking as enableRecurrentBooking. The rec
	 * fields below become recurrenceFormat, recurrenceEndDate, recurrenceNumberOfDays and
	 * selectDays.
	 */
	private String daily = null;
 	public String getDailySchedule(){
		return daily;
	}
    public void setDailySchedule(String daily){
    	this.daily = daily;
    }    
    
	private String dailyEndDate = null;
 	public String getDailyEndDate(){
		return dailyEndDate;
	}
    public void setDailyEndDate(String dailyEndDate){
    	this.dailyEndDate = dailyEndDate;
    }   
    
    
	private String recBooking = null;
 	public String getRecurrentBooking(){
		return recBooking;
	}
    public void setRecurrentBooking(String recBooking){
    	this.recBooking = recBooking;
    }  
    
	private String enableRecBooking = null;
 	public String getEnableRecurrentBooking(){
		return enableRecBooking;
	}
    public void setEnableRecurrentBooking(String enableRecBooking){
    	this.enableRecBooking = enableRecBooking;
    }  
    
    
	private String recFormat = null;
	public String getRecurrenceFormat(){
		return recFormat;
	} 
    public void setRecurrenceFormat(String recFormat){
    	this.recFormat = recFormat;
    }	
	
	private String recEndDate = null;
	public String getRecurrenceEndDate(){
		return recEndDate;
	} 
    public void setRecurrenceEndDate(String recEndDate){
    	this.recEndDate = recEndDate;
    }	
    
    
	/**
	 * recDay and totalDays hold counts as text, and no conversion to a number happens here, so
	 * "7", "" and null all pass through unchanged.
	 */
	private String recDay = null;
	public String getRecurrenceNumberOfDays(){
		return recDay;
	} 
    public void setRecurrenceNumberOfDays(String recDay){
    	this.recDay = recDay;
    }	
    
	private String recSelectDays = null;
	public String getSelectDays(){
		return recSelectDays;
	} 
    public void setSelectDays(String recSelectDays){
    	this.recSelectDays = recSelectDays;
    }	
    
	private String totalDays = null;
	public String getTotalDays(){
		return totalDays;
	} 
    public void setTotalDays(String totalDays){
    	this.totalDays = totalDays;
    }	
    
}
