package com.calvodex.servicedesk.dashboard.action;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The drill-down of the dashboard's task summary (dashboard/CreateTaskTable.jsp links
 * DrillDownTask.do?fromModule=Dashboard&columnNames=OWNERID,SITEID&columnValues=owner#$#site&TYPE=PENDING,
 * or only the site, or TYPE=UNASSIGNEDTASKS): the task list (TaskDetails.cc) of the open tasks, or of
 * the unassigned ones, of the technician named (by name, as the summary shows it) and of the site (0: all).
 */
public class DrillDownTaskAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		StringBuilder path = new StringBuilder("/TaskDetails.cc?TYPE=").append("UNASSIGNEDTASKS".equals(request.getParameter("TYPE")) ? "UNASSIGNEDTASKS" : "OPEN");
		String[] names = String.valueOf(request.getParameter("columnNames")).split(",");
		String[] values = String.valueOf(request.getParameter("columnValues")).split("#\\$#");
		for (int i = 0; i < names.length && i < values.length; i++) {
			if ("OWNERID".equals(names[i])) {
				path.append("&OWNERID=").append(ServiceDeskUtil.getInstance().getUserID(values[i], true));
			} else if ("SITEID".equals(names[i])) {
				path.append("&SITEID=").append(values[i].trim());
			}
		}
		return new ActionForward(path.toString());
	}
}
