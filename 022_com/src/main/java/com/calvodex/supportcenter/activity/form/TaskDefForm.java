/*
 * Holds the task form's posted values as strings, each starting as "", so a field the request
 * leaves out reads as empty rather than null. Struts sets them through the setters by property
 * name, and nothing here parses or checks them. The task has no invitees, location or check boxes;
 * it carries an owner, a priority and a status instead.
 */
package com.calvodex.supportcenter.activity.form;

import org.apache.struts.action.ActionForm;

/**
 * The task form of TaskDef.do (activity/TaskDef.jsp): the times in milliseconds, the owner, priority
 * and status ids, the recurrence and reminders as the page encodes them; add or update carries the
 * pressed button's text.
 */
public class TaskDefForm extends ActionForm {
    private String activityId = "";
    private String title = "";
    /**
     * The same shape as on the event form: the module key, a dash and the record id, for example
     * "1-42" for request 42.
     */
    private String moduleInfo = "";
    /**
     * Decimal epoch milliseconds; for a recurring task, the gap between this and the due time is
     * kept for each next occurrence.
     */
    private String startTimeMillisecond = "";
    private String dueTimeMillisecond = "";
    /**
     * Split on "-" into type, interval and, for a weekly pattern, the days; a missing or
     * non-positive interval is taken as 1.
     */
    private String recPattern = "";
    private String recRange = "";
    private String description = "";
    /**
     * Comma-separated reminder times in milliseconds; an empty value on update clears the user's
     * reminders, since ActivityUtil deletes them before adding the new ones.
     */
    private String remInfo = "";
    /**
     * An AaaUser id; together with the creator, the owner is the user who sees the task in the
     * list and may delete it.
     */
    private String assignTo = "";
    private String priority = "";
    /**
     * An ActivityStatus id; ActivityUtil.getAllActivityStatus gives ids 1 to 4 translated names
     * and shows the stored name for the others.
     */
    private String status = "";
    private String add = "";
    private String update = "";

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(String moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public String getStartTimeMillisecond() {
        return startTimeMillisecond;
    }

    public void setStartTimeMillisecond(String startTimeMillisecond) {
        this.startTimeMillisecond = startTimeMillisecond;
    }

    public String getDueTimeMillisecond() {
        return dueTimeMillisecond;
    }

    public void setDueTimeMillisecond(String dueTimeMillisecond) {
        this.dueTimeMillisecond = dueTimeMillisecond;
    }

    public String getRecPattern() {
        return recPattern;
    }

    public void setRecPattern(String recPattern) {
        this.recPattern = recPattern;
    }

    public String getRecRange() {
        return recRange;
    }

    public void setRecRange(String recRange) {
        this.recRange = recRange;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemInfo() {
        return remInfo;
    }

    public void setRemInfo(String remInfo) {
        this.remInfo = remInfo;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
