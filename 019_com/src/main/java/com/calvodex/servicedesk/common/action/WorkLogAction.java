package com.calvodex.servicedesk.common.action;

import com.adventnet.persistence.DataAccess;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The work log page of a request, task, problem or change (associatedEntity, associatedEntityID):
 * submitaction AddNew / SaveAndAddNew adds the work log the page describes, UpdateWorkLog saves
 * one, DeleteWorkLog removes them (chargeid), and then the entity's work logs are listed
 * (forward WorkLogList, request attribute WorkLogList); cancelWorkLog lists them too. Without a
 * submit action the work log named (chargeid / worklogid) is shown in the form (forward
 * AddWorkLog, the form also as request attribute WorkLogForm).
 */
public class WorkLogAction extends Action {

	private static Logger logger = Logger.getLogger(WorkLogAction.class.getName());

	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		WorkLogForm workLogForm = (WorkLogForm) form;
		WorkLogUtil util = WorkLogUtil.getInstance();
		SDRequestWrapper request = new SDRequestWrapper(req);
		String submit = req.getParameter("submitaction");
		if (workLogForm.getAssociatedEntity() == null && req.getParameter("associatedEntity") != null) {
			workLogForm.setAssociatedEntity(req.getParameter("associatedEntity"));
		}
		if (workLogForm.getAssociatedEntityID() == null && req.getParameter("associatedEntityID") != null) {
			workLogForm.setAssociatedEntityID(req.getParameter("associatedEntityID"));
		}
		try {
			if ("AddNew".equals(submit) || "SaveAndAddNew".equals(submit)) {
				util.addWorkLog(request);
			} else if ("UpdateWorkLog".equals(submit)) {
				util.updateWorkLog(request);
			} else if ("DeleteWorkLog".equals(submit)) {
				util.deleteWorkLog(request);
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Work log " + submit + " failed", e);
			req.setAttribute("operationFaild", e.getMessage());
		}
		if (submit == null) {
			if (workLogForm.getChargeid() == null && req.getParameter("worklogid") != null) {
				workLogForm.setChargeid(req.getParameter("worklogid"));
			}
			if (workLogForm.getChargeid() != null) {
				util.loadViewWorkLogForm(util.getWorkLogDO(workLogForm.getChargeid()), workLogForm);
			}
			req.setAttribute("WorkLogForm", workLogForm);
			return map.findForward("AddWorkLog");
		}
		if (workLogForm.getAssociatedEntity() != null && workLogForm.getAssociatedEntityID() != null) {
			req.setAttribute("WorkLogList", DataAccess.get(util.getWorkLogListSQL(workLogForm.getAssociatedEntity(), workLogForm.getAssociatedEntityID(), false)));
		}
		req.setAttribute("WorkLogForm", workLogForm);
		return map.findForward("WorkLogList");
	}
}
