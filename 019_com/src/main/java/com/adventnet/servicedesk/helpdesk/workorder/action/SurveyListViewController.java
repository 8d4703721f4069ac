package com.adventnet.servicedesk.helpdesk.workorder.action;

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
import com.adventnet.servicedesk.common.DateTime;

/**
 * A department's survey results (ServiceDeskUtil.departmentDefaultListViews: SurveyListView_<id>,
 * its columns by alias): one row a survey sent for a request (SurveyPerRequest, the answer's comments
 * and time in SurveyPerRequestExt), with the request, its requester, support rep and group; the
 * survey results page's filters choose the group (group) and the support rep (srListView), 0 for all,
 * and the days the surveys were sent (dataFor).
 */
public class SurveyListViewController extends TableRetrieverAction
{
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SurveyPerRequest"));
		sq.addJoin(new Join("SurveyPerRequest", "WorkOrder", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("SurveyPerRequest", "SurveyPerRequestExt", new String[] {"SURVEYID"}, new String[] {"SURVEYID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("SurveyPerRequest", "AaaUser", new String[] {"REQUESTERID"}, new String[] {"USER_ID"}, "SurveyPerRequest", "Requester", Join.LEFT_JOIN));
		sq.addJoin(new Join("SurveyPerRequest", "WorkOrderStates", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("WorkOrderStates", "AaaUser", new String[] {"OWNERID"}, new String[] {"USER_ID"}, "WorkOrderStates", "SupportRep", Join.LEFT_JOIN));
		sq.addJoin(new Join("SurveyPerRequest", "WorkOrder_Queue", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("WorkOrder_Queue", "QueueDefinition", new String[] {"QUEUEID"}, new String[] {"QUEUEID"}, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("SurveyPerRequest", "SURVEYID", "SurveyID"));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE", "RequestSubject"));
		sq.addSelectColumn(Column.getColumn("Requester", "FIRST_NAME", "SenttoContact"));
		sq.addSelectColumn(Column.getColumn("SurveyPerRequest", "CREATEDTIME", "SentOn"));
		sq.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "CREATEDTIME", "AnsweredOn"));
		sq.addSelectColumn(Column.getColumn("SupportRep", "FIRST_NAME", "SupportRep"));
		sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME", "Group"));
		sq.addSelectColumn(Column.getColumn("SurveyPerRequest", "SURRESULT", "Rating"));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME", "RequestCreatedOn"));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "COMPLETEDTIME", "RequestClosedOn"));
		sq.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "COMMENTS", "UserComments"));
		sq.addSelectColumn(Column.getColumn("SurveyPerRequest", "WORKORDERID", "WOID"));
		Criteria crit = null;
		String group = viewCtx.getRequest().getParameter("group");
		if(group != null && group.length() > 0 && !"0".equals(group))
		{
			crit = new Criteria(Column.getColumn("WorkOrder_Queue", "QUEUEID"), Long.valueOf(group), QueryConstants.EQUAL);
		}
		String supportRep = viewCtx.getRequest().getParameter("srListView");
		if(supportRep != null && supportRep.length() > 0 && !"0".equals(supportRep))
		{
			Criteria repCrit = new Criteria(Column.getColumn("WorkOrderStates", "OWNERID"), Long.valueOf(supportRep), QueryConstants.EQUAL);
			crit = crit == null ? repCrit : crit.and(repCrit);
		}
		// the date filter (dataFor): "start,end" as yyyy-MM-dd, both days whole, as the time sheets'
		// filter of the same page reads it (SelectQueryUtil.getTimeSheetsSelectQuery); "alltime" or
		// none for every survey sent
		String dates = viewCtx.getRequest().getParameter("dataFor");
		if(dates != null && dates.indexOf(',') > 0 && dates.indexOf("alltime") < 0)
		{
			String[] date = dates.split(",");
			Criteria sentCrit = new Criteria(Column.getColumn("SurveyPerRequest", "CREATEDTIME"), DateTime.dateInLong(date[0].trim() + " 0:0:00", "yyyy-MM-dd HH:mm:ss"), QueryConstants.GREATER_EQUAL)
					.and(new Criteria(Column.getColumn("SurveyPerRequest", "CREATEDTIME"), DateTime.dateInLong(date[1].trim() + " 23:59:59", "yyyy-MM-dd HH:mm:ss"), QueryConstants.LESS_EQUAL));
			crit = crit == null ? sentCrit : crit.and(sentCrit);
		}
		sq.setCriteria(crit);
		sq.addSortColumn(new SortColumn(Column.getColumn("SurveyPerRequest", "CREATEDTIME"), false));
		return sq;
	}
}
