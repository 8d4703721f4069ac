/*
 * Holds the submitted values of a booking form for assets and rooms as String properties,
 * extending FDScheduleRequestForm with booking, meeting, location and recurrence fields. Every
 * field starts null and changes only through its setter. Nothing here parses, validates or
 * cross-checks values, so dates, times, ids and flags stay in whatever text form the caller
 * supplied, and any conversion happens elsewhere. Many look-alike properties are backed by
 * separate fields and are never copied into one another. The reqID and dailyEndDate accessors
 * override the superclass and keep their state in fields of this class.
 */
package com.adventnet.facilities.asset.form;

import com.adventnet.facilities.setup.form.FDScheduleRequestForm;

public class FDAssetBookingForm extends FDScheduleRequestForm
{
	

	private String update=null;
	
	private String reqName2=null;
	public String getBookAvailable() {
		return bookAvailable;
	}
	public void setBookAvailable(String bookAvailable) {
		this.bookAvailable = bookAvailable;
	}
	private String reqID=null;
	private String bookAvailable=null;

	/**
	 * The only array-valued property in the form, able to carry several asset ids at once.
	 */
	private String assetID[]=null;
	public String[] getAssetID() {
		return assetID;
	}
	/**
	 * Keeps the caller's array reference without copying, so later writes into that array show
	 * through getAssetID; null is stored and returned as is.
	 */
	public void setAssetID(String[] assetID) {
		this.assetID = assetID;
	}
    private String wsId=null;
    public String getWsId() {
			return wsId;
	}
    public void setWsId(String id)
    {
    	wsId=id;
    }
    
    private String calProps=null;
    
    public String getCalProps() {
    	return calProps;
    }
    
    public void setCalProps(String props) {
    	calProps=props;
    }
    
    private String fromTime=null;
    public String getFromTime() {
		return fromTime;
	}
	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	private String toTime=null;
	public String getToTime() {
		return toTime;
	}
	public void setToTime(String toTime) {
		this.toTime = toTime;
	}
	private String monthCal=null;
    public String getMonthCal() {
    	return monthCal;
    }
    
    public void setMonthCal(String id) {
    	monthCal=id;
    }
	
    
    /**
     * Overrides the inherited accessor with the reqID field declared here, so calls through this
     * object read and write this field rather than any state FDScheduleRequestForm keeps for the
     * same property.
     */
    @Override
    public String getReqID() {
		return reqID;
	}
	@Override
	public void setReqID(String reqID) {
		this.reqID = reqID;
	}
	public String getReqName2() {
		return reqName2;
	}
	public void setReqName2(String reqName2) {
		this.reqName2 = reqName2;
	}
	/**
	 * The bean property is updateReqName, taken from the accessor names, while the field is
	 * updReqName; lookups by property name must use the accessor form.
	 */
	private String updReqName=null;
	public String getUpdateReqName() {
		return updReqName;
	}
	public void setUpdateReqName(String updReqName) {
		this.updReqName = updReqName;
	}
	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	/**
	 * As with updateReqName, the accessors name the property buildingId while the field is bID;
	 * the same split holds for gridStartDate, floorId, userIds, updateRoomId, updateNotification,
	 * bookingDateUpdate and the recurrence properties below.
	 */
	private String bID=null;
    public String getBuildingId() {
   	 return bID;
    }
     public void setBuildingId(String bID)
     {
    	 this.bID=bID;
     }
     
     private String gStartDate=null;
     
     public String getGridStartDate()
     {
    	 return gStartDate;
     }
     public void setGridStartDate(String gStartDate)
     {
    	 this.gStartDate=gStartDate;
     }
     private String fID=null;
     public String getFloorId() {
    	 return fID;
     }
     public void setFloorId(String fID)
     {
    	 this.fID=fID;
     }
     /**
      * A single String despite the plural accessor name, unlike the assetID array; several ids
      * would have to be packed into this one value by the caller.
      */
     private String userID=null;
     public String getUserIds() {
    	 return userID;
     }
     public void setUserIds(String userID)
     {
    	 this.userID=userID;
     }
     /**
      * Distinct from requesterID declared further down: getRequesterId and getRequesterID read
      * different fields, so setting one leaves the other null.
      */
     private String requesterId=null;

	/**
	 * @return the requesterId
	 */
	public String getRequesterId() {
		return requesterId;
	}
	/**
	 * @param requesterId the requesterId to set
	 */
	public void setRequesterId(String requesterId) {
		this.requesterId = requesterId;
	}
	
     private String meetingID=null;
     public String getMeetingID() {
    	 return meetingID;
     }
     public void setMeetingID(String meetingID)
     {
    	 this.meetingID=meetingID;
     }
     private String meetingTypeID=null;
     public String getMeetingTypeID() {
    	 return meetingTypeID;
     }
     public void setMeetingTypeID(String meetingTypeID)
     {
    	 this.meetingTypeID=meetingTypeID;
     }
    
     /**
      * Kept as text with no unit or range check, so a value such as 15 is not read as minutes or
      * hours anywhere in this class.
      */
     private String notifyBeforeTime=null;
   
     public String getNotifyBeforeTime() {
        	 return notifyBeforeTime;
         }
         public void setNotifyBeforeTime(String notifyBeforeTime)
         {
        	 this.notifyBeforeTime=notifyBeforeTime;
         }
         
         private String meetingRoomID=null;

         /**
     	 * @return the meetingRoomID
     	 */
         public String getMeetingRoomID() {
     		return meetingRoomID;
     	 }

     	/**
     	 * @param meetingRoomID the meetingRoomID to set
     	 */
     	 public void setMeetingRoomID(String meetingRoomID) {
     		this.meetingRoomID = meetingRoomID;
     	 }
     	 /**
     	  * roomId, roomIdRoomView, updateRoomId and meetingRoomID are four separate fields; a room
     	  * set through one accessor is not visible through the others.
     	  */
     	 private String rId=null;
     	 public String getUpdateRoomId() {
             return rId;
         }
         public void setUpdateRoomId(String rId) {
             this.rId=rId;
         }
         private String updnot=null;
         public String getUpdateNotification() {
             return updnot;
         }
         public void setUpdateNotification(String updnot) {
             this.updnot=updnot;
         }
         private String upbd=null;
         public String getBookingDateUpdate() {
             return upbd;
         }
         public void setBookingDateUpdate(String upbd) {
             this.upbd=upbd;
         }
     	private String roomID=null;
          public String getRoomId()
          {
         	 return roomID;
          }
          public void setRoomId(String roomID)
          {
         	 this.roomID=roomID;
          }
          private String roomIdRV=null;
           public String getRoomIdRoomView()
           {
          	 return roomIdRV;
           }
           /**
            * The parameter is named roomID and shadows the roomID field, so this sets only
            * roomIdRV and getRoomId keeps its old value.
            */
           public void setRoomIdRoomView(String roomID)
           {
          	 this.roomIdRV=roomID;
           }
          private String bStartDate=null;
           public String getBookingStartDate()
           {
          	 return bStartDate;
           }
           public void setBookingStartDate(String bStartDate)
           {
          	 this.bStartDate=bStartDate;
           }
           
           private String startDate=null;
           public String getStartDate()
           {
          	 return startDate;
           }
           public void setStartDate(String startDate)
           {
          	 this.startDate=startDate;
           }
           /**
            * No check that endDate follows startDate, or that either is a date; both are stored
            * exactly as given.
            */
           private String endDate=null;
           public String getEndDate()
           {
           	 return endDate;
           }
         public void setEndDate(String endDate)
         {
        	 this.endDate=endDate;
         }
         private String startTime=null;
        
         /**
          * @return the start time
          */
         
         public String getStartTime()
         {
        	 return startTime;
         }
         
         public void setStartTime(String startTime)
         {
        	 this.startTime=startTime;
         }
     	/**
     	 * Paired with startTime and separate from fromTime and toTime above; nothing here keeps
     	 * the two pairs in step.
     	 */
     	private String endTime=null;
     	/**
     	 * 
     	 * @return time
     	 */
     	public String getEndTime()
     	{
    	 return endTime;
     	}
     	public void setEndTime(String endTime)
     	{
    	 this.endTime=endTime;
     	}

     
	private String assetBookingTitle=null;
	public void setAssetBookingTitle(String assetBookingTitle) {
				this.assetBookingTitle = assetBookingTitle;
	}
	public String getAssetBookingTitle() {
				return assetBookingTitle;
	}
	private String roomStatus=null;
	public String getRoomStatus() {
				return roomStatus;
	}
	public void setRoomStatus(String roomStatus) {
				this.roomStatus = roomStatus;
	}
	/**
	 * bookingDate, bookingDateRoomView, bookingDateUpdate and bookingStartDate each keep their own
	 * value; setting one leaves the others as they were.
	 */
	private String bookingDate=null;

	public String getBookingDate() {
				return bookingDate;
	}
	public void setBookingDate(String bookingDate) {
			this.bookingDate = bookingDate;
	}
	 private String bookingDateRV=null;
     public String getBookingDateRoomView()
     {
         return bookingDateRV;
     }
     public void setBookingDateRoomView(String bookingDateRV)
     {
         this.bookingDateRV=bookingDateRV;
     }
	private String requesterID=null;

	public String getRequesterID() {
		return requesterID;
	}
	public void setRequesterID(String requesterID) {
			this.requesterID = requesterID;
	}
	private String requestedDate=null;
	public void setRequestedDate(String requestedDate) {
				this.requestedDate = requestedDate;
	}
	/**
	 * getReuestedDate and getRequestedDate both return requestedDate, so the one setter feeds two
	 * read paths and a change shows through both.
	 */
	public String getReuestedDate() {
				return requestedDate;
	}
	public String getRequestedDate() {
				return requestedDate;
	}
	private String requestedTime=null;
	public void setRequestedTime(String requestedTime) {
				this.requestedTime=requestedTime;
	}
	public String getRequestedTime() {
				return requestedTime;
	}
	private String meetingAgenda=null;
	public void setMeetingAgenda(String meetingAgenda) {
				this.meetingAgenda=meetingAgenda;
	}
	public String getMeetingAgenda() {
				return meetingAgenda;
	}
	private String requestDetails=null;
	public void setRequestDetails(String requestDetails) {
			this.requestDetails=requestDetails;
	}
	public String getRequestDetails() {
			return requestDetails;
	}
	/**
	 * addAssetBooking, updateAssetBooking, update and delete are independent Strings; nothing here
	 * stops more than one being set at once, so the code reading them decides which takes effect.
	 */
	private String addAssetBooking=null;
	public String getAddAssetBooking() {
			return addAssetBooking;
	}
	public void setAddAssetBooking(String addAssetBooking) {
			this.addAssetBooking=addAssetBooking;
	}
	private String updateAssetBooking=null;
	public String getUpdateAssetBooking() {
			return updateAssetBooking;
	}
	public void setUpdateAssetBooking(String updateAssetBooking) {
			this.updateAssetBooking=updateAssetBooking;
	}
	
        	 
	private  String colorPicker=null;
	public String getColorPicker() {
                       return colorPicker;
	}
	public void setColorPicker(String colorPicker) {
			this.colorPicker=colorPicker;
	}
	/**
	 * Has no initializer but, as a String field, still starts null like the others.
	 */
	private String delete;
	
	public void setDelete(String deleteArg) {
			delete = deleteArg;
	}
	public String getDelete() {
			return delete;
	}
	private String id=null;
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	private String forwardTo=null;
	/**
	 * @return the forwardTo
	 */
	public String getForwardTo() {
		return forwardTo;
	}
	/**
	 * @param forwardTo the forwardTo to set
	 */
	public void setForwardTo(String forwardTo) {
		this.forwardTo = forwardTo;
	}
	private String name=null;
    public String getName() {
    	return name;
    }

    public void setName(String name)
    {
    	this.name=name;
    }
     
	// Setting values for recurrency begins
      private String daily=null;
       public  String getDailySchedule()
       {
    	 return daily;
       }
       public void setDailySchedule(String daily)
       {
    		   this.daily=daily;
       }
       /**
        * The dailyEndDate accessors override the superclass and store into this field, so calls
        * through this object bypass whatever FDScheduleRequestForm does with that property.
        */
       private String dailyEndDate=null;
  	 @Override
  	 public  String getDailyEndDate()
  	 {
  		 return dailyEndDate;
  	 }
  	 @Override
  	 public void setDailyEndDate(String dailyEndDate)
  	 {
  		 this.dailyEndDate=dailyEndDate;
  	 }
  	 /**
  	  * recurrentBooking and enableRecurrentBooking are two separate flags; setting one does not
  	  * set the other.
  	  */
  	 private String recBooking=null;
  	 public String getRecurrentBooking()
  	 {
  		 return recBooking;
  	 }
  	 public void setRecurrentBooking(String recBooking)
  	 {
  	  this.recBooking =recBooking;
  	 }
  	  private String enableRecBooking=null;
    	 public String getEnableRecurrentBooking()
    	 {
    		 return enableRecBooking;
    	 }
    	 public void setEnableRecurrentBooking(String enableRecBooking)
    	 {
    	  this.enableRecBooking =enableRecBooking;
    	 }
  	 private String recFormat=null;
  	 public String getRecurrenceFormat()
  	 {
  		 return recFormat;
  	 }
  	 public void setRecurrenceFormat(String recFormat)
  	 {
  	  this.recFormat =recFormat;
  	 }
   	 private String recEndDate=null;
 	 public String getRecurrenceEndDate()
 	 {
 		 return recEndDate;
 	 }
 	 public void setRecurrenceEndDate(String recEndDate)
 	 {
 	  this.recEndDate =recEndDate;
 	 }
 	private String recDay=null;
 	/**
 	  * gets the value that represents the number of occurences in days
 	  **/
 	 public String getRecurrenceNumberOfDays()
 	 {
 		 return recDay;
 	 }
 	 /**
 	  * sets the value that represents the number of occurences in days
 	  * @param recDay the dates lapsed during the occurence
 	  **/
 	 public void setRecurrenceNumberOfDays(String recDay)
 	 {
 	  this.recDay =recDay;
 	 }
 	 /**
 	  * Selected days are held as one String under the property name selectDays; any list format
 	  * inside it is up to the code that sets and reads it.
 	  */
 	 private String recSelectDays=null;
 	 public String getSelectDays()
 	 {
 		 return  recSelectDays;
 	 }
 	 public void setSelectDays(String recSelectDays)
 	 {
 	  this.recSelectDays =recSelectDays;
 	 }
  	/**
  	 * Not derived from recurrenceNumberOfDays or the recurrence dates; it holds only what was last
  	 * set, and is null until then.
  	 */
  	private String totalDays=null;
  	 public String getTotalDays()
  	 {
  		 return  totalDays;
  	 }
  	 public void setTotalDays(String totalDays)
  	 {
  		 this.totalDays =totalDays;
  	 }
	
}
