/*
 * Holds one task's data as a Struts form bean, each property a nullable field with a plain getter
 * and setter that Struts fills from parameters of the same names or other code sets directly.
 * getAttributeGettersMap pairs API attribute names with the names of these getters in a fixed
 * order, so a caller can read a task's values attribute by attribute by calling each named getter.
 */
package com.adventnet.servicedesk.tasks;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.struts.action.ActionForm;

/**
 * A task of a request, problem, change, project or a general one: its form as the task pages, the
 * API and TaskUtils fill it. module is lower case (request, problem, change, project, milestone,
 * general); assocentity is the id of the request/problem/change/project it belongs to; ownerID is
 * the owner technician's id as text; remindBefore is the reminder time (epoch milliseconds) as
 * text; siteVisit is "SiteVisit" for a site visit, else null.
 */
public class TaskDetailsForm extends ActionForm {

	/**
	 * Every field starts null and uses wrapper types, so an unset id, time or priority stays
	 * distinct from zero; no setter validates its input.
	 */
	private Long taskID = null;
	private String title = null;
	private String description = null;
	private String comments = null;
	private String module = null;
	private Long assocentity = null;
	private Long statusID = null;
	private String status = null;
	private Long priority = null;
	/**
	 * ownerID and remindBefore are kept as text, unlike the Long ids and times around them, so a
	 * number must be parsed from them before any arithmetic.
	 */
	private String ownerID = null;
	private Long groupID = null;
	private Long siteid = null;
	private Long projectid = null;
	private Long accountId = null;
	private Long taskIndex = null;
	private String remindBefore = null;
	private Long schedStartTime = null;
	private Long schedEndTime = null;
	private Long actualStartTime = null;
	private Long actualEndTime = null;
	private String siteVisit = null;
	private Long createdBy = null;
	private Long createdDate = null;

	/** The task's attributes (as the API names them) and the getters that give their values. */
	public Map getAttributeGettersMap() throws Exception {
		// A new LinkedHashMap is built on each call, so entries come back in insertion order (id
		// first, created_date last), and a caller may change the returned map without affecting
		// later calls.
		Map attributes = new LinkedHashMap();
		// Each value is the exact name of a getter on this class; renaming a getter without
		// changing its string here leaves an entry naming a method that no longer exists.
		attributes.put("id", "getTaskID");
		attributes.put("title", "getTitle");
		attributes.put("description", "getDescription");
		attributes.put("comments", "getComments");
		attributes.put("module", "getModule");
		// status maps to the numeric getStatusID rather than getStatus, so this attribute yields
		// the status id and the status text is absent from the map.
		attributes.put("status", "getStatusID");
		attributes.put("priority", "getPriority");
		attributes.put("owner", "getOwnerID");
		attributes.put("group", "getGroupID");
		// The map has 18 entries: assocentity, status text, projectid, accountId and siteVisit all
		// have getters but no entry, so they never appear among the attributes.
		attributes.put("site", "getSiteid");
		attributes.put("index", "getTaskIndex");
		// reminder yields the raw text of remindBefore, while the four time attributes after it
		// yield Long values.
		attributes.put("reminder", "getRemindBefore");
		attributes.put("scheduled_start_time", "getSchedStartTime");
		attributes.put("scheduled_end_time", "getSchedEndTime");
		attributes.put("actual_start_time", "getActualStartTime");
		attributes.put("actual_end_time", "getActualEndTime");
		attributes.put("created_by", "getCreatedBy");
		attributes.put("created_date", "getCreatedDate");
		return attributes;
	}

	public Long getTaskID() {
		return taskID;
	}

	public void setTaskID(Long taskID) {
		this.taskID = taskID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public Long getAssocentity() {
		return assocentity;
	}

	public void setAssocentity(Long assocentity) {
		this.assocentity = assocentity;
	}

	public Long getStatusID() {
		return statusID;
	}

	public void setStatusID(Long statusID) {
		this.statusID = statusID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public String getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public Long getGroupID() {
		return groupID;
	}

	public void setGroupID(Long groupID) {
		this.groupID = groupID;
	}

	public Long getSiteid() {
		return siteid;
	}

	public void setSiteid(Long siteid) {
		this.siteid = siteid;
	}

	public Long getProjectid() {
		return projectid;
	}

	public void setProjectid(Long projectid) {
		this.projectid = projectid;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public Long getTaskIndex() {
		return taskIndex;
	}

	public void setTaskIndex(Long taskIndex) {
		this.taskIndex = taskIndex;
	}

	public String getRemindBefore() {
		return remindBefore;
	}

	public void setRemindBefore(String remindBefore) {
		this.remindBefore = remindBefore;
	}

	public Long getSchedStartTime() {
		return schedStartTime;
	}

	public void setSchedStartTime(Long schedStartTime) {
		this.schedStartTime = schedStartTime;
	}

	public Long getSchedEndTime() {
		return schedEndTime;
	}

	public void setSchedEndTime(Long schedEndTime) {
		this.schedEndTime = schedEndTime;
	}

	public Long getActualStartTime() {
		return actualStartTime;
	}

	public void setActualStartTime(Long actualStartTime) {
		this.actualStartTime = actualStartTime;
	}

	public Long getActualEndTime() {
		return actualEndTime;
	}

	public void setActualEndTime(Long actualEndTime) {
		this.actualEndTime = actualEndTime;
	}

	public String getSiteVisit() {
		return siteVisit;
	}

	public void setSiteVisit(String siteVisit) {
		this.siteVisit = siteVisit;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedDate() {
		return createdDate;
	}

	/**
	 * Like every other property, createdBy and createdDate hold only what the last setter call
	 * gave; nothing in this class fills them automatically.
	 */
	public void setCreatedDate(Long createdDate) {
		this.createdDate = createdDate;
	}
}
