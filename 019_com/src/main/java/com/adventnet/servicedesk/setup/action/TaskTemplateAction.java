package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The task templates (TaskTemplate, the admin home's TaskTemplate; their list links to mode edit with tempId): a
 * template's name and the task it makes (TITLE, DESCRIPTION, the group GROUPID) added, or changed when tempId names
 * one; mode edit puts the template tempId names in the form (taskTemplate), mode delete deletes it. The page
 * (forward "page") lists the templates.
 */
public class TaskTemplateAction extends Action {

	private static Logger logger = Logger.getLogger(TaskTemplateAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Criteria ofTemplate = SetupEntryAction.deleteOrEdit(request, "tempId", "TaskTemplate", "TEMPLATEID", "taskTemplate");
		if (request.getParameter("mode") == null && "POST".equals(request.getMethod()) && request.getParameter("TEMPLATENAME") != null) {
			DataObject dobj = ofTemplate == null ? DataAccess.constructDataObject() : DataAccess.get("TaskTemplate", ofTemplate);
			Row row = ofTemplate == null ? new Row("TaskTemplate") : dobj.getFirstRow("TaskTemplate");
			row.set("TEMPLATENAME", request.getParameter("TEMPLATENAME").trim());
			row.set("TITLE", request.getParameter("TITLE"));
			row.set("DESCRIPTION", request.getParameter("DESCRIPTION"));
			String group = request.getParameter("GROUPID");
			row.set("GROUPID", group == null || group.isEmpty() ? null : Long.valueOf(group));
			if (ofTemplate == null) {
				row.set("CREATEDBY", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
				row.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
			}
			SetupEntryAction.save(dobj, row);
			logger.log(Level.INFO, "Task template {0} saved", row.get("TEMPLATENAME"));
		}
		return mapping.findForward("page");
	}
}
