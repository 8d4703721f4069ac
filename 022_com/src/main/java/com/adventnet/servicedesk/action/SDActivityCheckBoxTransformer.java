package com.adventnet.servicedesk.action;

/**
 * The selection column of a department's event and task lists (ActivityEventView_N,
 * ActivityTaskView_N): each box carries the row's activity id (the views' ServiceDeskTableView
 * COLUMNALIAS, ActivityId), which the lists' delete posts.
 */
public class SDActivityCheckBoxTransformer extends SDCheckBoxTransformer
{
}
