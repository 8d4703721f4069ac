package com.adventnet.facilities.setup.action;

import com.adventnet.facilities.tasks.util.FDTaskUtils;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A task added to a facilities request template (ReqTemplateTask.do, posted by the template's task
 * page, FDRequestTemplateAction's addNewTask): FDTaskUtils.addTask reads the task (TITLE,
 * DESCRIPTION, COMMENTS, STATUSID, OWNERID, GROUPID) and the template (TEMPLATEID) from the request
 * and ties them (RequestTemplateToTaskTable); the template's task page is then shown again.
 */
public class FDReqTemplateTaskAction extends Action {

	private static Logger logger = Logger.getLogger(FDReqTemplateTaskAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String templateID = request.getParameter("TEMPLATEID");
		Long taskID = FDTaskUtils.addTask(request, "RequestTemplate");
		logger.log(Level.INFO, "Task {0} added to the request template {1}", new Object[] { taskID, templateID });
		FDHdServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.tasks.add.successmsg"));
		return new ActionForward("/RequestTemplate.do?mode=edit&saveAndAddTask=true&id=" + Long.valueOf(templateID));
	}
}
