/*
 * Handles one request for the change template form. A POST either deletes the template named by
 * tempid or checks the name and saves it, and success redirects to the setup wizard's list. A GET,
 * a refused name or a failed save falls through to load the form data (the template with its
 * change manager, live workflows and technicians) and forward to templateForm.
 */
package com.calvodex.servicedesk.setup.action;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;

import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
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
 * The change templates (ChangeTemplate.do, whose list is change/ChangeTemplateListView.jsp, the admin home's
 * changetemplate): mode=add, or edit with the template tempid names, shows the form; a post (save) adds the template
 * or changes that one: its name, description (COMMENTS), whether it is for emergency changes, its workflow
 * (ChangeWF_Definition) and change manager (ChangeTplt_ChangeManager), made by the session's user; a post of delete
 * deletes it. Then the list is shown again; a name left empty is refused on the form.
 */
public class ChangeTemplateAction extends Action {

	private static Logger logger = Logger.getLogger(ChangeTemplateAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A null id means a save adds a new template and no template row is loaded for the form.
		Long templateId = toLong(request.getParameter("tempid"));
		if ("POST".equals(request.getMethod())) {
			String name = request.getParameter("NAME");
			// Delete is checked before the name, so a delete post needs no NAME.
			if (request.getParameter("delete") != null && templateId != null) {
				update("DELETE FROM ChangeTemplate WHERE TEMPLATEID = ?", templateId);
				// Returning null after sendRedirect tells Struts not to forward, since the
				// response is already written.
				response.sendRedirect("SetUpWizard.do?forwardTo=changetemplate");
				return null;
			}
			// A blank name only adds a failure message, and the form is shown again with the
			// posted tempid.
			if (name == null || name.trim().isEmpty()) {
				HdServiceDeskUtil.getInstance().addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.changetemplate.noname"), false);
			} else {
				try {
					save(templateId, name.trim(), request);
					response.sendRedirect("SetUpWizard.do?forwardTo=changetemplate");
					return null;
				} catch (Exception e) {
					logger.log(Level.SEVERE, "The change template " + name + " was not saved", e);
					HdServiceDeskUtil.getInstance().addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.changetemplate.failed"), false);
				}
			}
		}
		// The LEFT JOIN keeps a template that has no change manager, with CHANGEMANAGERID null;
		// row gives null when no template matches.
		request.setAttribute("template", templateId == null ? null : row("SELECT t.*, m.CHANGEMANAGERID FROM ChangeTemplate t LEFT JOIN ChangeTplt_ChangeManager m ON m.TEMPLATEID = t.TEMPLATEID WHERE t.TEMPLATEID = ?", templateId));
		// Workflows marked deleted are not offered.
		request.setAttribute("workflows", rows("SELECT ID, NAME FROM ChangeWF_Definition WHERE ISDELETED = FALSE ORDER BY NAME"));
		// Only users with a HelpDeskCrew entry are listed as technicians, ordered by first name.
		request.setAttribute("technicians", rows("SELECT u.USER_ID, u.FIRST_NAME FROM AaaUser u JOIN HelpDeskCrew h ON h.TECHNICIANID = u.USER_ID ORDER BY u.FIRST_NAME"));
		return mapping.findForward("templateForm");
	}

	private static void save(Long templateId, String name, HttpServletRequest request) throws Exception {
		Long workflow = toLong(request.getParameter("WFID"));
		Long manager = toLong(request.getParameter("CHANGEMANAGERID"));
		// The mere presence of ISEMERGENCY, whatever its value, marks the template for emergency
		// changes.
		boolean emergency = request.getParameter("ISEMERGENCY") != null;
		if (templateId == null) {
			// RETURNING TEMPLATEID yields the new key so the manager mapping below can use it;
			// CREATEDBY comes from the session's userID and is set only on insert.
			templateId = toLong(row("INSERT INTO ChangeTemplate (NAME, COMMENTS, ISEMERGENCY, WFID, CREATEDBY) VALUES (?, ?, ?, ?, ?) RETURNING TEMPLATEID",
					name, request.getParameter("COMMENTS"), emergency, workflow, request.getSession().getAttribute("userID")).get("TEMPLATEID"));
		} else {
			update("UPDATE ChangeTemplate SET NAME = ?, COMMENTS = ?, ISEMERGENCY = ?, WFID = ? WHERE TEMPLATEID = ?", name, request.getParameter("COMMENTS"), emergency, workflow, templateId);
		}
		// The old mapping is deleted first on both add and edit, so this path leaves at most one
		// manager row; with no CHANGEMANAGERID the template ends up with none.
		update("DELETE FROM ChangeTplt_ChangeManager WHERE TEMPLATEID = ?", templateId);
		if (manager != null) {
			update("INSERT INTO ChangeTplt_ChangeManager (TEMPLATEID, CHANGEMANAGERID) VALUES (?, ?)", templateId, manager);
		}
	}
}
