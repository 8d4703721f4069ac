package com.calvodex.supportcenter.activity.action;

/**
 * A participant of an event as its page lists him under his response: his name and his comment.
 */
public class EventParticipants {
    public String name;
    public String comment;
}
