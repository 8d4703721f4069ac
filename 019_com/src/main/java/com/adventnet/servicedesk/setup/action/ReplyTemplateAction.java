/*
 * execute takes one of three paths: delete when mode is delete and an id is given; save on a POST
 * carrying TEMPLATENAME; otherwise build the page. Delete and save both end in list, a redirect.
 * The page path fills replyCustomizationList from FIELDS, adds replyTemplate for edit, and lists
 * the department's templates sorted by name before forwarding "replyTemplate".
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The reply templates (ReplyTemplate, the admin home's ReplyTemplate): the templates of the logged-in
 * department listed (replyTemplates) below the form, with the fields a template may name
 * (replyCustomizationList, which the MSP edition adds its account to) and, for mode edit, the template id
 * names (replyTemplate); a posted template
 * (TEMPLATENAME, DESCRIPTION, SUBJECT, CONTENT, ISPUBLIC) added, or changed when id names one; mode
 * delete deletes the one id names. A saved or deleted template shows the list again.
 */
public class ReplyTemplateAction extends Action {

	private static Logger logger = Logger.getLogger(ReplyTemplateAction.class.getName());

	/**
	 * Each entry is a placeholder with a leading $. The list keeps the $ in the id and drops it in
	 * the name, so "$Title" becomes id "$Title", name "Title".
	 */
	private static final String[] FIELDS = { "$RequestId", "$RequesterName", "$Title", "$Description", "$Status", "$Priority", "$Category",
			"$Technician", "$DueByDate", "$Resolution" };

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String mode = request.getParameter("mode");
		String id = request.getParameter("id");
		// A missing or blank id means a new template. A non-numeric id makes Long.valueOf throw
		// out of execute.
		Long templateId = id == null || id.trim().isEmpty() ? null : Long.valueOf(id.trim());
		// Mode delete without an id deletes nothing and falls through to the other paths.
		if ("delete".equals(mode) && templateId != null) {
			DataAccess.delete("ReplyTemplate", new Criteria(Column.getColumn("ReplyTemplate", "TEMPLATEID"), templateId, QueryConstants.EQUAL));
			return list(request, response);
		}
		// Mode is not checked here, so any POST carrying TEMPLATENAME saves, whatever mode says.
		if ("POST".equals(request.getMethod()) && request.getParameter("TEMPLATENAME") != null) {
			DataObject dobj = templateId == null ? DataAccess.constructDataObject()
					: DataAccess.get("ReplyTemplate", new Criteria(Column.getColumn("ReplyTemplate", "TEMPLATEID"), templateId, QueryConstants.EQUAL));
			// Editing reuses the stored row, so columns the form does not send keep their values.
			Row row = templateId == null ? new Row("ReplyTemplate") : dobj.getFirstRow("ReplyTemplate");
			row.set("TEMPLATENAME", request.getParameter("TEMPLATENAME").trim());
			row.set("DESCRIPTION", request.getParameter("DESCRIPTION"));
			row.set("SUBJECT", request.getParameter("SUBJECT"));
			row.set("CONTENT", request.getParameter("CONTENT"));
			// A checkbox sends its parameter only when ticked, so presence alone means true.
			row.set("ISPUBLIC", Boolean.valueOf(request.getParameter("ISPUBLIC") != null));
			// Creator and department are set only when the template is created, so an edit keeps
			// the original ones.
			if (templateId == null) {
				row.set("CREATEDBY", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
				row.set("DEPARTMENTID", ServiceDeskUtil.getInstance().getDepartmentID(request));
			}
			SetupEntryAction.save(dobj, row);
			logger.log(Level.INFO, "Reply template {0} saved", row.get("TEMPLATENAME"));
			// A redirect instead of a forward, so the browser loads the list with a fresh GET.
			return list(request, response);
		}
		ArrayList configList = new ArrayList();
		for (String field : FIELDS) {
			CommonListForm clf = new CommonListForm();
			clf.setId(field);
			clf.setName(field.substring(1));
			configList.add(clf);
		}
		request.setAttribute("replyCustomizationList", configList);
		// Edit without an id shows an empty form.
		if ("edit".equals(mode) && templateId != null) {
			request.setAttribute("replyTemplate", DataAccess.get("ReplyTemplate", new Criteria(Column.getColumn("ReplyTemplate", "TEMPLATEID"), templateId, QueryConstants.EQUAL)).getFirstRow("ReplyTemplate"));
		}
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ReplyTemplate"));
		sq.addSelectColumn(Column.getColumn("ReplyTemplate", "*"));
		// Only templates whose DEPARTMENTID equals the logged-in department are listed.
		sq.setCriteria(new Criteria(Column.getColumn("ReplyTemplate", "DEPARTMENTID"), ServiceDeskUtil.getInstance().getDepartmentID(request), QueryConstants.EQUAL));
		sq.addSortColumn(new SortColumn(Column.getColumn("ReplyTemplate", "TEMPLATENAME"), true));
		request.setAttribute("replyTemplates", DataAccess.get(sq).getRows("ReplyTemplate"));
		return mapping.findForward("replyTemplate");
	}

	private ActionForward list(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Returns null because the redirect already completes the response, so Struts forwards
		// nothing.
		response.sendRedirect("SetUpWizard.do?forwardTo=ReplyTemplate");
		return null;
	}
}
