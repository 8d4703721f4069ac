/*
 * Collects a task's fields from loosely typed input: each setter takes an Object and turns Strings
 * and Longs into the stored type, and getAttributeGettersMap names the getter that supplies each
 * output key. Two getters fill in defaults when read rather than when set: the creator falls back
 * to the current user and the creation date to the current time, so their result depends on when
 * they are called. The associated entity arrives as an integer key and is stored as a module name.
 * Request, contract, account and contact details and comments are kept as the JSON objects and
 * array given.
 */
package com.calvodex.supportcenter.apiv2.executer.task.form;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.apiv2.form.BaseForm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskV2Form extends BaseForm {
	private String description;

	public void setDescription(Object description) {
		if (description != null) {
			this.description = (String) description;
		}
		// Runs after the cast, so "" and "   " both end as null.
		if (description == null || "".equals(((String) description).trim())) {
			this.description = null;
		}
	}

	public String getDescription() {
		return this.description;
	}

	private Long ownerId = null;

	public void setOwnerId(Object ownerId) {
		// Only Strings other than "-1", "0" and "" are parsed, for example "15" becomes 15L. Those
		// three strings and types other than Long leave the previous owner unchanged, while null
		// clears it.
		if (ownerId != null && ownerId instanceof String && !ownerId.equals("-1") && !ownerId.equals("0") && !ownerId.equals("")) {
			this.ownerId = new Long((String) ownerId);
		} else if (ownerId instanceof Long) {
			this.ownerId = (Long) ownerId;
		}
		if (ownerId == null) {
			this.ownerId = null;
		}
	}

	public Long getOwnerId() {
		return this.ownerId;
	}

	private Object priority = null;
	

	public void setPriority(Object priority) {
		// Stored without conversion; getPriority casts to Long, so a value of another type fails
		// only when it is read.
		this.priority = priority;
	}

	public Long getPriority() {
		return (Long) this.priority;
	}

	private Object status = null;
	private String title;

	public void setStatus(Object status) throws Exception {
		// As with priority, the value is stored raw and cast to Long only in getStatus.
		this.status = status;
	}

	public Long getStatus() throws Exception {
		return (Long) status;
	}

	public void setTitle(Object title) {
		// A non-String, non-null value is ignored and the previous title stays; an empty string is
		// kept as is.
		if (title != null && title instanceof String) {
			this.title = (String) title;
		}
		if (title == null) {
			this.title = null;
		}
	}

	public String getTitle() {
		return this.title;
	}

	private Long startTime = null;

	public void setStartTime(Object startTime) {
		// The text "null" and "" leave the field unchanged, while a real null clears it; "5000"
		// becomes 5000L.
		if (startTime != null && startTime instanceof String && !"null".equals(startTime) && !"".equals(startTime)) {
			this.startTime = new Long((String) startTime);
		} else if (startTime instanceof Long) {
			this.startTime = (Long) startTime;
		}
		if (startTime == null) {
			this.startTime = null;
		}
	}

	public Long getStartTime() {
		return this.startTime;
	}

	private Long endTime = null;

	public void setEndTime(Object endTime) {
		// An empty string leaves the previous end time unchanged; a Long is copied through its
		// text form.
		if (endTime != null) {
			if (endTime instanceof String && !endTime.equals("")) {
				this.endTime = new Long((String) endTime);
			} else if (endTime instanceof Long) {
				this.endTime = new Long(endTime.toString());
			}
		}
		if (endTime == null) {
			this.endTime = null;
		}
	}

	public Long getEndTime() {
		return this.endTime;
	}

	private Long createdBy;

	private Long createdDate;

	public void setCreatedBy(Object createdBy) {
		// Unlike the other setters, a null input does not clear the field, so an earlier creator
		// stays in place.
		if (createdBy != null) {
			if (createdBy instanceof String && !createdBy.equals("")) {
				this.createdBy = new Long((String) createdBy);
			} else if (createdBy instanceof Long) {
				this.createdBy = new Long(createdBy.toString());
			}
		}
	}

	// Falls back to the current user when no creator was given
	public Long getCreatedBy() throws Exception {
		if (this.createdBy == null) {
			// Used only while no creator has been stored.
			return ServiceDeskUtil.getInstance().getUserId();
		}
		return this.createdBy;
	}

	public void setCreatedDate(Object createdDate) {
		// A null input keeps any earlier date, as with the creator.
		if (createdDate != null) {
			if (createdDate instanceof String && !createdDate.equals("")) {
				this.createdDate = new Long((String) createdDate);
			} else if (createdDate instanceof Long) {
				this.createdDate = new Long(createdDate.toString());
			}
		}
	}

	// Falls back to the current time when no creation date was given
	public Long getCreatedDate() {
		if (this.createdDate == null) {
			// Each read without a stored date returns a fresh timestamp in milliseconds, so two
			// reads can differ.
			return System.currentTimeMillis();
		}
		return this.createdDate;
	}

	private Long activityId = null;

	public void setActivityId(Object activityId) {
		// Any String, unlike the owner id, is parsed with no special values excluded.
		if (activityId != null && activityId instanceof String) {
			this.activityId = new Long((String) activityId);
		} else if (activityId instanceof Long) {
			this.activityId = (Long) activityId;
		}
		if (activityId == null) {
			this.activityId = null;
		}
	}

	public Long getActivityId() {
		return this.activityId;
	}
	
	private JSONObject recurring = null;

	public void setRecurring(Object recurring) {
		// A null input clears the recurrence.
		this.recurring = (JSONObject) recurring;
	}

	public JSONObject getRecurring() {
		return this.recurring;
	}
	
	private JSONObject reminder;
	public void setReminder(Object reminder) {
		// A null input is ignored and keeps the previous reminder, unlike setRecurring.
		if(reminder != null){
			this.reminder = (JSONObject)reminder;
		}
	}
	public JSONObject getReminder(){
		return reminder;
	}

	private String associatedEntity;
	// Maps the numeric entity key to its module name
	public void setAssociatedEntity(Object associatedEntity) {
		// The input must be an Integer. Keys outside 1 to 4, such as 5, store an empty string
		// rather than null.
		int associated_key = (Integer)associatedEntity;
		String associatedModule = "";
		if(associated_key == 1){
			associatedModule = "request";
		}else if(associated_key == 2){
			associatedModule = "contract";
		}else if(associated_key == 3){
			associatedModule = "account";
		}else if(associated_key == 4){
			associatedModule = "contact";
		}
		this.associatedEntity = associatedModule;
	}
	public String getAssociatedEntity(){
		return this.associatedEntity;
	}
	
	private JSONObject requestInfo;
		public void setRequestInfo(Object requestInfo)throws Exception {
			this.requestInfo = (JSONObject)requestInfo;
		}
		public JSONObject getRequestInfo(){
			return this.requestInfo;
		}
		
	private JSONObject contractInfo;
		public void setContractInfo(Object contractInfo)throws Exception{
			this.contractInfo = (JSONObject) contractInfo;
		}
		public JSONObject getContractInfo(){
			return this.contractInfo;
		}
		
	private JSONObject accountInfo;
		public void setAccountInfo(Object accountInfo) throws Exception {
			this.accountInfo = (JSONObject) accountInfo;
		}
		public JSONObject getAccountInfo() {
			return this.accountInfo;
		}
		
	private JSONObject contactInfo;
		public void setContactInfo(Object contactInfo)throws Exception {
			this.contactInfo = (JSONObject) contactInfo;
		}
		public JSONObject getContactInfo() {
			return this.contactInfo;
		}
		
	private JSONArray comments;
		public void setComments(Object json) throws Exception {
			// The comments must arrive as a JSONArray, and null clears them.
			this.comments = (JSONArray) json;
		}
		public JSONArray getComments(){
			return this.comments;
		}
		
	@Override
	public Map getAttributeGettersMap() throws Exception {
		// Some keys differ from the field names: "due_by_time" reads getEndTime, "owner" reads
		// getOwnerId and "recurrence" reads getRecurring. "created_by" and "created_date" go
		// through the defaulting getters.
		Map attributesMap = new HashMap();
		attributesMap.put("id", "getActivityId");
		attributesMap.put("start_time", "getStartTime");
		attributesMap.put("due_by_time", "getEndTime");
		attributesMap.put("created_date", "getCreatedDate");
		attributesMap.put("created_by", "getCreatedBy");
		attributesMap.put("title", "getTitle");
		attributesMap.put("description", "getDescription");
		attributesMap.put("status", "getStatus");
		attributesMap.put("priority", "getPriority");
		attributesMap.put("owner", "getOwnerId");
		attributesMap.put("recurrence","getRecurring");
		attributesMap.put("reminder", "getReminder");
		attributesMap.put("associated_entity", "getAssociatedEntity");
		attributesMap.put("request", "getRequestInfo");
		attributesMap.put("contract", "getContractInfo");
		attributesMap.put("account", "getAccountInfo");
		attributesMap.put("contact", "getContactInfo");
		attributesMap.put("comments", "getComments");
		return attributesMap;
	}
}
