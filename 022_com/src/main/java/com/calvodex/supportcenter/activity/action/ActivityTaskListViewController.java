/*
 * Builds the query behind the department task list. It joins each task's activity row to its task
 * row and picks up the owner's and creator's first names and the status and priority names. Rows
 * are limited to the logged-in user's department and to tasks he created or owns, and the task
 * starting latest comes first. The aliases given to the select columns (ActivityId, IsRecurring,
 * RelatedTo and the rest) are the column names ActivityTaskListViewTransformer tests when it
 * renders cells.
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
 * The support center's tasks of the user's department that he created or owns
 * (ActivityTaskView_DEPARTMENTID, the task list page activity/TaskListView.jsp), the latest first.
 */
public class ActivityTaskListViewController extends TableRetrieverAction {

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        HttpServletRequest request = viewCtx.getRequest();
        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
        Long userId = sdUtil.getLoggedInUserID(request);
        SelectQuery sq = new SelectQueryImpl(new Table("ActivityDefinition"));
        // The inner join keeps only activities that have a TaskDefinition row, so events never
        // appear in this list.
        sq.addJoin(new Join("ActivityDefinition", "TaskDefinition", new String[]{"ACTIVITYID"}, new String[]{"TASKID"}, Join.INNER_JOIN));
        // This left join and the ones below keep a task listed when it has no owner, status or
        // priority; those cells then come back empty.
        sq.addJoin(new Join("TaskDefinition", "AaaUser", new String[]{"OWNERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
        // AaaUser is joined a second time, for the creator, under the alias Creator, so that his
        // FIRST_NAME can be selected apart from the owner's.
        sq.addJoin(new Join("ActivityDefinition", "AaaUser", new String[]{"CREATEDBY"}, new String[]{"USER_ID"}, "ActivityDefinition", "Creator", Join.LEFT_JOIN));
        sq.addJoin(new Join("TaskDefinition", "ActivityStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN));
        sq.addJoin(new Join("TaskDefinition", "ActivityPriority", new String[]{"PRIORITYID"}, new String[]{"PRIORITYID"}, Join.LEFT_JOIN));
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "ACTIVITYID", "ActivityId"));
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "TITLE", "Title"));
        // PARENT_ID is selected only to tell recurring tasks apart; the transformer shows a label
        // for any non-null value and a blank cell otherwise.
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "PARENT_ID", "IsRecurring"));
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "ASSOCIATED_KEY", "RelatedTo"));
        sq.addSelectColumn(Column.getColumn("ActivityDefinition", "CREATEDTIME", "CreatedOn"));
        sq.addSelectColumn(Column.getColumn("Creator", "FIRST_NAME", "CreatedBy"));
        sq.addSelectColumn(Column.getColumn("TaskDefinition", "STARTTIME", "StartDate"));
        sq.addSelectColumn(Column.getColumn("TaskDefinition", "DUEBYTIME", "DueDate"));
        sq.addSelectColumn(Column.getColumn("ActivityStatus", "STATUSNAME", "Status"));
        sq.addSelectColumn(Column.getColumn("ActivityPriority", "PRIORITYNAME", "Priority"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "AssigedTo"));
        // The user must be the creator or the owner.
        Criteria mine = new Criteria(Column.getColumn("ActivityDefinition", "CREATEDBY"), userId, QueryConstants.EQUAL);
        mine = mine.or(new Criteria(Column.getColumn("TaskDefinition", "OWNERID"), userId, QueryConstants.EQUAL));
        // The department test is joined to that with and, so a task of another department stays
        // hidden even when the user owns it.
        sq.setCriteria(new Criteria(Column.getColumn("ActivityDefinition", "DEPARTMENTID"), sdUtil.getDepartmentID(request), QueryConstants.EQUAL).and(mine));
        // The false flag gives descending order by start time.
        sq.addSortColumn(new SortColumn(Column.getColumn("TaskDefinition", "STARTTIME"), false));
        return sq;
    }
}
