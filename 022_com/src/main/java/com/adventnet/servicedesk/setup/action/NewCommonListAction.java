package com.adventnet.servicedesk.setup.action;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The change set-up's list of a module kept as a common configuration (NewCommonList.do?module=changeworkflow, the
 * admin home's changeworkflow; FDHdAdminUtil's model of that name): the page of the common configurations with the
 * module's form and list; mode=viewworkflow opens the workflow wfid names (the change page's link) in the form.
 */
public class NewCommonListAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String path = "/setup/CommonDef.jsp?forwardTo=" + URLEncoder.encode(String.valueOf(request.getParameter("module")), "UTF-8");
		if ("viewworkflow".equals(request.getParameter("mode")) && request.getParameter("wfid") != null) {
			path += "&COMMONID=" + URLEncoder.encode(request.getParameter("wfid"), "UTF-8");
		}
		return new ActionForward(path);
	}
}
