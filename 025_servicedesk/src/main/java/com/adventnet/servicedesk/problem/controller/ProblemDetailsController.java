package com.adventnet.servicedesk.problem.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * The controller of a problem's page (ProblemDetails.cc?PROBLEMID=): the problem's details as
 * PROBLEM_DETAILS (PROPS, the problem's columns and the names they refer to), which the MSP
 * edition's controller extends. Without PROBLEMID it is the new-problem form (AddNewProblem.cc):
 * the statuses, priorities, categories and technicians to choose from; the form posted adds the
 * problem (linked to the request it was opened from, WORKORDERID), which then opens, or comes back
 * with its failure when it has no title.
 */
public class ProblemDetailsController extends DefaultViewController {

	private static Logger logger = Logger.getLogger(ProblemDetailsController.class.getName());

	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		if (request.getParameter("PROBLEMID") != null) {
			return null;
		}
		String title = request.getParameter("TITLE");
		if (title == null || title.trim().length() == 0) {
			ServiceDeskUtil.addFailureMessage(request, "Enter the title of the problem.", false);
			return null;
		}
		Long problemId = ProblemManagementUtil.getInstance().addProblem(request);
		logger.info("problem " + problemId + " added");
		String requestId = request.getParameter("WORKORDERID");
		if (requestId != null && !requestId.equals("null")) {
			ProblemManagementUtil.getInstance().associateIncidentsToProblem(problemId.toString(), new String[] { requestId },
					(Long) request.getSession().getAttribute("userID"));
		}
		return new ActionForward("/ProblemDetails.cc?PROBLEMID=" + problemId, true);
	}

	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		HttpServletRequest req = viewCtx.getRequest();
		String problemId = req.getParameter("PROBLEMID");
		if (problemId == null) {
			WorkOrderUtil woUtil = WorkOrderUtil.getInstance();
			req.setAttribute("STATUSID", woUtil.statusDefinition());
			req.setAttribute("PRIORITYID", woUtil.priorityDefinition());
			req.setAttribute("CATEGORYID", woUtil.categoryDefinition());
			req.setAttribute("OWNERID", ServiceDeskUtil.getInstance().getAllTechnician());
			return;
		}
		HashMap props = new HashMap();
		props.put("PROPS", ProblemManagementUtil.getInstance().getProblemDetails(problemId, req));
		req.setAttribute("PROBLEM_DETAILS", props);
	}
}
