package com.calvodex.servicedesk.project.action;

import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.project.form.GanttForm;
import com.calvodex.servicedesk.project.util.GanttUtil;
import com.calvodex.servicedesk.project.util.MSPGanttUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The projects' Gantt view (GanttAction.do, the project list's header link): the bars the form
 * chooses (GanttForm), in their rows, as the request attribute "ganttRows" (GanttUtil; MSPGanttUtil
 * in the MSP edition, its account's projects only).
 */
public class GanttAction extends CommonAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);
		request.setAttribute("TAB_SELECT", "sdp.header.projects");
		GanttUtil util = ServiceDeskUtil.getInstance().isMSPBuild() ? MSPGanttUtil.getInstance() : GanttUtil.getInstance();
		request.setAttribute("ganttRows", util.getBarDetails((GanttForm) form));
		return mapping.findForward("success");
	}
}
