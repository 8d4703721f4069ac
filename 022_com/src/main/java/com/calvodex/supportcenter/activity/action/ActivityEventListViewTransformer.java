package com.calvodex.supportcenter.activity.action;

/**
 * Renders headers and cells of a department's event list (ActivityEventView_N) as the task list's
 * are: its recurring, related-to and default-text columns are the same.
 */
public class ActivityEventListViewTransformer extends ActivityTaskListViewTransformer
{
}
