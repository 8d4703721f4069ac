package com.calvodex.servicedesk.project.action;

import com.adventnet.servicedesk.action.CommonAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The project import page (ImportProject.do, the project list's Import button): project/ImportProject.jsp
 * under the Projects tab.
 */
public class ImportProjectAction extends CommonAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);
		request.setAttribute("TAB_SELECT", "sdp.header.projects");
		return mapping.findForward("success");
	}
}
