/*
 * Builds, per view, the query that TableRetrieverAction runs for the event list.
 * ActivityDefinition is inner-joined to EventDefinition, so only activities that are events
 * appear. The creator's name and the participants are left-joined. A department filter is ANDed
 * with a visibility test that is public, or created by the user, or attended by the user. Column
 * aliases are the names the list's transformer and page read.
 */
package com.calvodex.supportcenter.activity.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * The support center's events of the user's department (ActivityEventView_DEPARTMENTID, the event
 * list page activity/EventListView.jsp): the public ones and those he created or takes part in,
 * the latest first.
 */
public class ActivityEventListViewController extends TableRetrieverAction {

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
        Long userId = sdUtil.getLoggedInUserID(request);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ActivityDefinition"));
        // The participant join gives one row per participant: an event with three participants
        // would show three times. No selected column comes from Event_Participants, so distinct
        // folds those rows into one.
        sq.setDistinct(true);
        sq.addJoin(new Join("ActivityDefinition", "EventDefinition", new String[]{"ACTIVITYID"}, new String[]{"EVENT_ID"}, Join.INNER_JOIN));
        // Left join, so an event whose creator has no AaaUser row still shows, with FIRST_NAME
        // null.
        sq.addJoin(new Join("ActivityDefinition", "AaaUser", new String[]{"CREATEDBY"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
        // Left join, so events with no participants still match the public or created-by tests.
        sq.addJoin(new Join("EventDefinition", "Event_Participants", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, Join.LEFT_JOIN));
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "ACTIVITYID", "ActivityId"));
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "TITLE", "Title"));
        // PARENT_ID is exposed as IsRecurring; the transformer decides what its value shows.
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "PARENT_ID", "IsRecurring"));
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "ASSOCIATED_KEY", "RelatedTo"));
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "CREATEDTIME", "CreatedOn"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("EventDefinition", "STARTTIME", "StartDate"));
        sq.addSelectColumn(Column.getColumn("EventDefinition", "ENDTIME", "EndDate"));
        sq.addSelectColumn(Column.getColumn("EventDefinition", "LOCATION", "Location"));
        // Any one of the three tests makes an event visible: PRIVACY equal to "Public", created by
        // the user, or the user listed as a participant.
        Criteria visible = new Criteria(Column.getColumn("EventDefinition", "PRIVACY"), "Public", QueryConstants.EQUAL);
        visible = visible.or(new Criteria(Column.getColumn("ActivityDefinition", "CREATEDBY"), userId, QueryConstants.EQUAL));
        visible = visible.or(new Criteria(Column.getColumn("Event_Participants", "USERID"), userId, QueryConstants.EQUAL));
        // The department test is ANDed around the whole OR, so no event of another department
        // shows, even a public one.
        sq.setCriteria(new Criteria(Column.getColumn("ActivityDefinition", "DEPARTMENTID"), sdUtil.getDepartmentID(request), QueryConstants.EQUAL).and(visible));
        // The false flag sorts by start time with the latest first.
        sq.addSortColumn(new SortColumn(Column.getColumn("EventDefinition", "STARTTIME"), false));
        return sq;
    }
}
