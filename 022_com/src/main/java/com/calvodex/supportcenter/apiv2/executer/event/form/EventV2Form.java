/*
 * Holds one event for the API as a form, turning loosely typed input into typed fields through its
 * Object-taking setters and exposing them through getters. Strings are parsed to Long, and JSON
 * values are cast to JSONObject or JSONArray. getAttributeGettersMap pairs each API attribute name
 * with a getter name, so callers can read attributes by name. A null argument clears most fields,
 * but a few setters apply defaults instead. Creator and creation date fall back to the current
 * user and current time when read unset.
 */
package com.calvodex.supportcenter.apiv2.executer.event.form;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.apiv2.form.BaseForm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Event module
 *
 *
 */
public class EventV2Form extends BaseForm {

	public void setDescription(Object description) {
		if (description != null) {
			// A non-String, non-null argument throws ClassCastException on this cast.
			this.description = (String) description;
		}
		// Blank input is stored as null, so "   " becomes null rather than an empty string.
		if (description == null || "".equals(((String) description).trim())) {
			this.description = null;
		}
	}

	public String getDescription() {
		return description;
	}

	private String description;
	private String location;
	/**
	 * Starts false and becomes true only through setIsPrivate with null or with "Private".
	 */
	private boolean isPrivate;
	private boolean allDayEvent;

	/**
	 * A non-null value that is not a String is ignored and keeps the previous location. Only null
	 * clears it.
	 */
	public void setLocation(Object location) {
		if (location != null && location instanceof String) {
			this.location = (String) location;
		}
		if(location == null) {
    		this.location = null;
    	}
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Only the exact string "Private" gives true. "Public" or "private" give false, and null gives
	 * true.
	 */
	public void setIsPrivate(Object isPrivate) {
		if (isPrivate != null) {
			String privacy = (String) isPrivate;
			this.isPrivate = "Private".equals(privacy);
		}
		if(isPrivate == null) {
    		this.isPrivate = true;
    	}
	}
	
	public boolean getIsPrivate() {
		return isPrivate;
	}

	/**
	 * A null argument resets the flag to false. A value that is not a Boolean throws
	 * ClassCastException.
	 */
	public void setAllDayEvent(Object allDayEvent) {
		if (allDayEvent != null) {
			this.allDayEvent = (Boolean) allDayEvent;
		}
		if(allDayEvent == null) {
    		this.allDayEvent = false;
    	}
	}

	public boolean getAllDayEvent() {
		return allDayEvent;
	}

	public void setTitle(Object title) {
		if (title != null && title instanceof String) {
			this.title = (String) title;
		}
		if(title == null) {
    		this.title = null;
    	}
	}

	public String getTitle() {
		return title;
	}

	private String title;
	private Long startTime = null;

	public void setStartTime(Object startTime) {
		// The texts "null" and "" are skipped and keep the previous value. Any other string is
		// parsed as a decimal long, so "12345" gives 12345 and "abc" throws NumberFormatException.
		if ((startTime != null && startTime instanceof String && (!"null".equals(startTime) && !"".equals(startTime)))) {
			this.startTime = new Long((String) startTime);
		} else if (startTime instanceof Long) {
			this.startTime = (Long) startTime;
		}
		if(startTime == null) {
    		this.startTime = null;
    	}
	}

	public Long getStartTime() {
		return startTime;
	}

	private Long endTime = null;

	public void setEndTime(Object endTime) {
		// Unlike setStartTime, the text "null" is not skipped here and reaches parsing, where it
		// throws NumberFormatException.
		if (endTime != null && endTime instanceof String && !endTime.equals("")) {
			this.endTime = new Long((String) endTime);
		} else if (endTime instanceof Long) {
			this.endTime = new Long(endTime.toString());
		}
		if(endTime == null) {
    		this.endTime = null;
    	}
	}

	public Long getEndTime() {
		return endTime;
	}

	private Long createdBy;

	/**
	 * This setter never clears the field, so null or another type leaves the earlier value in
	 * place.
	 */
	public void setCreatedBy(Object createdBy) {
		if (createdBy != null && createdBy instanceof String && !createdBy.equals("")) {
			this.createdBy = new Long((String) createdBy);
		} else if (createdBy instanceof Long) {
			this.createdBy = new Long(createdBy.toString());
		}
	}

	/**
	 * When unset, the user id from ServiceDeskUtil is returned on each call without being stored,
	 * so the field stays null.
	 */
	public Long getCreatedBy() throws Exception {
		if (createdBy == null) {
			return ServiceDeskUtil.getInstance().getUserId();
		}
		return createdBy;
	}

	private Long createdDate;

	public void setCreatedDate(Object createdDate) {
		if (createdDate != null && createdDate instanceof String && !createdDate.equals("")) {
			this.createdDate = new Long((String) createdDate);
		} else if (createdDate instanceof Long) {
			this.createdDate = new Long(createdDate.toString());
		}
	}

	public Long getCreatedDate() {
		// When unset, each call returns the clock time afresh, so two reads can differ.
		if (createdDate == null) {
			return System.currentTimeMillis();
		}
		return createdDate;
	}

	private Long activityId = null;

	/**
	 * Any String is parsed, including "", which throws NumberFormatException.
	 */
	public void setActivityId(Object activityId) {
		if (activityId != null && activityId instanceof String) {
			this.activityId = new Long((String) activityId);
		} else if (activityId instanceof Long) {
			this.activityId = (Long) activityId;
		}
		
		if(activityId == null) {
    		this.activityId = null;
    	}
	}

	public Long getActivityId() {
		return activityId;
	}

	/**
	 * Maps API attribute names to the names of their getter methods.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Map getAttributeGettersMap() throws Exception {
		// Keys are API attribute names and values are getter names on this class. "is_private" and
		// "all_day_event" are put twice with the same values, so the later puts change nothing.
		HashMap attributesMap = new HashMap();
		attributesMap.put("id", "getActivityId");
		attributesMap.put("start_time", "getStartTime");
		attributesMap.put("end_time", "getEndTime");
		attributesMap.put("created_date", "getCreatedDate");
		attributesMap.put("created_by", "getCreatedBy");
		attributesMap.put("title", "getTitle");
		attributesMap.put("description", "getDescription");
		attributesMap.put("location", "getLocation");
		attributesMap.put("is_private", "getIsPrivate");
		attributesMap.put("all_day_event", "getAllDayEvent");
		attributesMap.put("recurrence", "getRecurring");
		attributesMap.put("reminder", "getReminder");
		attributesMap.put("associated_entity", "getAssociatedEntity");
		attributesMap.put("request", "getRequestInfo");
		attributesMap.put("contract", "getContractInfo");
		attributesMap.put("account", "getAccountInfo");
		attributesMap.put("contact", "getContactInfo");
		attributesMap.put("participants", "getResponse");
		attributesMap.put("is_private", "getIsPrivate");
		attributesMap.put("all_day_event", "getAllDayEvent");
		attributesMap.put("notify_participants", "getNotifyParticipants");
		attributesMap.put("notify_creator", "getNotifyCreator");
		return attributesMap;
	}

	private JSONObject recurring = null;

	public void setRecurring(Object recurring) {
		// Null clears the recurrence, and any non-JSONObject throws ClassCastException.
		this.recurring = (JSONObject) recurring;
	}

	public JSONObject getRecurring() {
		return recurring;
	}

	private JSONObject reminder;

	public void setReminder(Object reminder) {
		// Null keeps the previous reminder rather than clearing it.
		if (reminder != null) {
			this.reminder = (JSONObject) reminder;
		}
	}

	public JSONObject getReminder() {
		return reminder;
	}

	private String associatedEntity;

	public void setAssociatedEntity(Object associatedEntity) {
		// The cast unboxes an Integer, so null throws NullPointerException and other types throw
		// ClassCastException.
		int associated_key = (int) associatedEntity;
		String associatedModule = "";
		// Keys 1 to 4 map to request, contract, account and contact. Any other number, such as 7,
		// stores an empty string.
		if (associated_key == 1) {
			associatedModule = "request";
		} else if (associated_key == 2) {
			associatedModule = "contract";
		} else if (associated_key == 3) {
			associatedModule = "account";
		} else if (associated_key == 4) {
			associatedModule = "contact";
		}

		this.associatedEntity = associatedModule;
	}

	public String getAssociatedEntity() {
		return associatedEntity;
	}

	private JSONObject requestInfo;
	private JSONObject contractInfo;
	private JSONObject accountInfo;
	private JSONObject contactInfo;

	public void setRequestInfo(Object requestInfo) throws Exception {

		// Stored as given with no check against the associated entity, and the other three info
		// setters work the same way.
		this.requestInfo = (JSONObject) requestInfo;
	}

	public JSONObject getRequestInfo() {
		return requestInfo;
	}

	public void setContractInfo(Object contractInfo) throws Exception {
		this.contractInfo = (JSONObject) contractInfo;
	}

	public JSONObject getContractInfo() {
		return contractInfo;
	}

	public void setAccountInfo(Object accountInfo) throws Exception {
		this.accountInfo = (JSONObject) accountInfo;
	}

	public JSONObject getAccountInfo() {
		return accountInfo;
	}

	public void setContactInfo(Object contactInfo) throws Exception {
		this.contactInfo = (JSONObject) contactInfo;
	}

	public JSONObject getContactInfo() {
		return contactInfo;
	}

	private JSONArray response;

	public void setResponse(Object json) throws Exception {
		// Backs the "participants" attribute. Null clears it and a non-JSONArray throws
		// ClassCastException.
		this.response = (JSONArray) json;
	}

	public JSONArray getResponse() {
		return response;
	}

	private boolean notifyMe;

	public void setNotifyCreator(Object notifyMe) throws Exception {
		// Unboxes a Boolean, so null throws NullPointerException here, unlike setAllDayEvent,
		// which defaults to false.
		this.notifyMe = (boolean) notifyMe;
	}

	public boolean getNotifyCreator() {
		return notifyMe;
	}

	private boolean notifyAll;

	public void setNotifyParticipants(Object notifyAll) throws Exception {
		// Backs "notify_participants" and needs a non-null Boolean like setNotifyCreator.
		this.notifyAll = (boolean) notifyAll;
	}

	public boolean getNotifyParticipants() {
		return notifyAll;
	}

}
