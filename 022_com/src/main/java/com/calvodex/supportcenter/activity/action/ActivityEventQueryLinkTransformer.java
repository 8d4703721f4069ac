package com.calvodex.supportcenter.activity.action;

/**
 * The event list's edit and title columns (ActivityEventView_N), linked as the task list's are
 * (ACTIONNAME editEventActivity or viewEventActivity).
 */
public class ActivityEventQueryLinkTransformer extends ActivityTaskQueryLinkTransformer
{
}
