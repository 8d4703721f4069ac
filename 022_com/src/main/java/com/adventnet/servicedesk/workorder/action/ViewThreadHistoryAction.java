/*
 * Builds one query over ConversationHistory for a single conversation, runs it through
 * DataAccessUtil and hands the result to the page under requestHistory.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The history of a request's conversation (ViewThreadHistory.do?thdReqID=, the conversation's
 * link): its ConversationHistory rows by time, as requestHistory for workorder/ViewThreadHistory.jsp.
 */
public class ViewThreadHistoryAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ConversationHistory"));
		sql.addSelectColumn(Column.getColumn("ConversationHistory", "*"));
		// thdReqID is the conversation's id. Long.valueOf throws when it is missing or not
		// numeric, so there is no empty history for a bad link.
		sql.setCriteria(new Criteria(Column.getColumn("ConversationHistory", "CONVERSATIONID"), Long.valueOf(request.getParameter("thdReqID")), QueryConstants.EQUAL));
		// The true flag sorts oldest entries first, unlike the event list's false.
		sql.addSortColumn(new SortColumn(Column.getColumn("ConversationHistory", "OPERATIONTIME"), true));
		request.setAttribute("requestHistory", DataAccessUtil.getInstance().get(sql));
		return mapping.findForward("threadHistory");
	}
}
