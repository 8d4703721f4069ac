package com.adventnet.servicedesk.setup.action;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.rows;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;

import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The statuses of the change stages (the admin home's stageandstatus, StageAndStatus.do): a status added to a stage
 * (its name, its type: inProgress, approve, which moves the change on, or reject, and description), or the one
 * wfstatusid names changed (its shown name, type and description: the code finds the built-in ones by STATUSNAME)
 * or, with delete, deleted (one a change is in is refused); the stages' statuses listed on change/StageandStatus.jsp.
 */
public class StageAndStatusAction extends Action {

	private static Logger logger = Logger.getLogger(StageAndStatusAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Long statusId = toLong(request.getParameter("wfstatusid"));
		if ("POST".equals(request.getMethod())) {
			ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
			String name = request.getParameter("name");
			String type = request.getParameter("statustype");
			try {
				if (request.getParameter("delete") != null) {
					update("DELETE FROM Change_StatusDefinition WHERE WFSTATUSID = ?", statusId);
				} else if (name == null || name.trim().isEmpty()) {
					throw new IllegalArgumentException(bnd.getString("sdp.admin.change.status.noname"));
				} else if (statusId == null) {
					update("INSERT INTO Change_StatusDefinition (WFSTAGEID, STATUSNAME, DISPLAYNAME, DESCRIPTION, STATUSTYPE) VALUES (?, ?, ?, ?, ?)",
							toLong(request.getParameter("wfstageid")), name.trim(), name.trim(), request.getParameter("description"), type);
				} else {
					update("UPDATE Change_StatusDefinition SET DISPLAYNAME = ?, DESCRIPTION = ?, STATUSTYPE = ? WHERE WFSTATUSID = ?", name.trim(),
							request.getParameter("description"), type, statusId);
				}
				HdServiceDeskUtil.getInstance().addSuccessMessage(request, bnd.getString("sdp.admin.change.status.saved"));
				statusId = null;
			} catch (IllegalArgumentException e) {
				HdServiceDeskUtil.getInstance().addFailureMessage(request, e.getMessage(), false);
			} catch (SQLException e) {
				logger.log(Level.INFO, "The change status was not saved: {0}", e.getMessage());
				HdServiceDeskUtil.getInstance().addFailureMessage(request, bnd.getString("sdp.admin.change.status.failed"), false);
			}
		}
		request.setAttribute("stages", rows("SELECT WFSTAGEID, DISPLAYNAME FROM Change_StageDefinition ORDER BY STAGEINDEX"));
		request.setAttribute("statuses", rows("SELECT s.WFSTATUSID, s.DISPLAYNAME, s.STATUSTYPE, s.DESCRIPTION, g.DISPLAYNAME AS STAGE FROM Change_StatusDefinition s "
				+ "JOIN Change_StageDefinition g ON g.WFSTAGEID = s.WFSTAGEID WHERE s.ISDELETED = FALSE ORDER BY g.STAGEINDEX, s.DISPLAYNAME"));
		request.setAttribute("status", statusId == null ? null : row("SELECT * FROM Change_StatusDefinition WHERE WFSTATUSID = ?", statusId));
		return mapping.findForward("stageandstatus");
	}
}
