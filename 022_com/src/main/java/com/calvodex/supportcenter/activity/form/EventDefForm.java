/*
 * Holds the event form's posted values as strings, each starting as an empty string, so a field
 * the request leaves out reads as "" rather than null. Struts fills the fields through the setters
 * by property name, and the getters hand them on unchanged. No field is parsed or checked here.
 */
package com.calvodex.supportcenter.activity.form;

import org.apache.struts.action.ActionForm;

/**
 * The event form of EventDef.do (activity/EventDef.jsp): the times in milliseconds, the recurrence
 * and reminders as the page encodes them, the participants' user ids separated by commas, the
 * check boxes "on" when ticked; add or update carries the pressed button's text.
 */
public class EventDefForm extends ActionForm {
    /**
     * The event's activity id as text; it stays empty when the form carries none.
     */
    private String activityId = "";
    private String title = "";
    /**
     * In the shape ActivityUtil.getActValues4Edit fills in for editing: the module key, a dash and
     * the record's id, for example "2-15" for the contract with id 15.
     */
    private String moduleInfo = "";
    /**
     * Epoch milliseconds as decimal text; the end time below has the same form.
     */
    private String startTimeMillisecond = "";
    private String dueTimeMillisecond = "";
    /**
     * ActivityUtil splits the pattern on "-", and splits the third part, the days of a weekly
     * pattern, again on ",".
     */
    private String recPattern = "";
    /**
     * An empty range is stored by ActivityUtil.setRecurrence as "0", the range without an end.
     */
    private String recRange = "";
    private String description = "";
    /**
     * Each non-blank piece between commas becomes one reminder time for the posting user; blank
     * pieces are skipped, and an empty value leaves him no reminders.
     */
    private String remInfo = "";
    /**
     * ActivityUtil stores "Public" when the privacy it receives is null or empty.
     */
    private String privacy = "";
    /**
     * When ActivityUtil's getInvitees reads this list, it drops blanks and repeats and adds the
     * creator if he is missing; for example, "12,,12" with creator 7 gives participants 12 and 7.
     */
    private String inviteesId = "";
    private String notifyMe = "";
    private String notifyAll = "";
    private String allDayEvent = "";
    private String location = "";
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

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getInviteesId() {
        return inviteesId;
    }

    public void setInviteesId(String inviteesId) {
        this.inviteesId = inviteesId;
    }

    public String getNotifyMe() {
        return notifyMe;
    }

    public void setNotifyMe(String notifyMe) {
        this.notifyMe = notifyMe;
    }

    public String getNotifyAll() {
        return notifyAll;
    }

    public void setNotifyAll(String notifyAll) {
        this.notifyAll = notifyAll;
    }

    public String getAllDayEvent() {
        return allDayEvent;
    }

    public void setAllDayEvent(String allDayEvent) {
        this.allDayEvent = allDayEvent;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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
