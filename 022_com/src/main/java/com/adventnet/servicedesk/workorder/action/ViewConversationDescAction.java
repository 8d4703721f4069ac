/*
 * Picks the table, key column and text column from operation. A missing or unknown operation falls
 * to the request's description. The text is read through value(), and the one result is put in a
 * map for the page.
 */
package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The description of a request, of a requester's conversation or of a reply sent on it
 * (ViewConversationDesc.do?operation=requestDesc&amp;workOrderID=, conversationDesc&amp;conversationID=,
 * notificationDesc&amp;notificationID=), in the frame workorder/ViewConversationDescription.jsp shows
 * it in (DETAILS: DESC).
 */
public class ViewConversationDescAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		String operation = request.getParameter("operation");
		Object desc;
		if ("conversationDesc".equals(operation)) {
			desc = value("ConversationDescription", "CONVERSATIONID", request.getParameter("conversationID"), "DESCRIPTION");
		} else if ("notificationDesc".equals(operation)) {
			desc = value("NotificationToDesc", "NOTIFICATIONID", request.getParameter("notificationID"), "DESCRIPTION");
		} else {
			// a long description is kept apart from the request
			desc = value("WorkOrderToDescription", "WORKORDERID", request.getParameter("workOrderID"), "FULLDESCRIPTION");
			// When the full-description lookup gives null, the request's own DESCRIPTION column is
			// used instead.
			if (desc == null) {
				desc = value("WorkOrder", "WORKORDERID", request.getParameter("workOrderID"), "DESCRIPTION");
			}
		}
		// The page reads the text as DETAILS.DESC, so the key and attribute names must stay as
		// they are.
		HashMap details = new HashMap();
		details.put("DESC", desc);
		request.setAttribute("DETAILS", details);
		return mapping.findForward("viewDescription");
	}

	/**
	 * Reads one column of the row whose key column equals id; Long.valueOf throws
	 * NumberFormatException when id is missing or not a number, so a bad parameter fails the
	 * request.
	 */
	private static Object value(String table, String key, String id, String column) throws Exception
	{
		return DBUtilities.getInstance().getResultObject(table, new Criteria(Column.getColumn(table, key), Long.valueOf(id), QueryConstants.EQUAL), column);
	}
}
