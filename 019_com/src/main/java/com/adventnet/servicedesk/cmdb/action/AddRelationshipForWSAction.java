package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.servicedesk.cmdb.form.AddRelationshipForWSForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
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
 * Relates a configuration item to others (AddRelationshipForWS.do, posted by the relationship
 * screens of an asset or CI with submit=true): the CI (ciId) to each selected CI (checkbox) by the
 * chosen relationship type; then, as without submit, the relationships form of the CI (the status only, as XML, to the
 * relationship page's CI list, action=addRelationship).
 */
public class AddRelationshipForWSAction extends Action {

	private static Logger logger = Logger.getLogger(AddRelationshipForWSAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		AddRelationshipForWSForm relForm = (AddRelationshipForWSForm) form;
		if (request.getParameter("ciId") != null) {
			relForm.setciId(request.getParameter("ciId"));
		}
		if ("true".equals(request.getParameter("submit"))) {
			String status = "200";
			try {
				CMDBUtil.getInstance().addRelationshipForCI(relForm);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "The relationships of the CI " + relForm.getciId() + " could not be added", e);
				ServiceDeskUtil.addFailureMessage(request, e.getMessage(), false);
				status = "failed";
			}
			// the relationship page's CI list posts in the background and reads the status (its update())
			if ("addRelationship".equals(request.getParameter("action"))) {
				response.setContentType("text/xml;charset=UTF-8");
				response.getWriter().write("<result><status>" + status + "</status></result>");
				return null;
			}
		}
		request.setAttribute("ciId", relForm.getciId());
		return mapping.findForward("showRelationships");
	}
}
