/*
 * Shows and saves the department's mail settings in one pass: the department id from the request
 * scopes every read and write, and the reply-address row is read before any save. A posted
 * saveDeptEmail upserts that row and replaces the department's whole address list. Then, posted or
 * not, the form is filled from what is stored, so the page always shows the saved state rather
 * than the raw input.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * The mail settings of the user's department (setup/DeptEmail.jsp): its incoming addresses
 * (Department_Email, deptEmailID, comma separated) and the sender name and reply address of its mails
 * (Department_ReplyAddress, senderName and replyAddr), which a request's Send for Approval asks for.
 */
public class DeptEmailAction extends Action {
	Logger logger = Logger.getLogger(DeptEmailAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		DynaActionForm dynaActionForm = (DynaActionForm) form;
		Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		request.setAttribute("task", "deptmail");
		Criteria replyCrit = new Criteria(Column.getColumn("Department_ReplyAddress", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		Criteria emailCrit = new Criteria(Column.getColumn("Department_Email", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		// Read up front so that isEmpty() can choose between adding and updating, and so the form
		// can be filled from it afterwards.
		DataObject replyDO = DataAccess.get("Department_ReplyAddress", replyCrit);
		if (dynaActionForm.get("saveDeptEmail") != null) {
			logger.log(Level.INFO, "Saving the mail settings of the department {0}", departmentID);
			// With no stored row a new one is built; otherwise the existing row is edited in place
			// and keeps its identity.
			Row reply = replyDO.isEmpty() ? new Row("Department_ReplyAddress") : replyDO.getFirstRow("Department_ReplyAddress");
			reply.set("DEPARTMENTID", departmentID);
			reply.set("SENDER_NAME", dynaActionForm.get("senderName"));
			reply.set("REPLY_ADDRESS", dynaActionForm.get("replyAddr"));
			if (replyDO.isEmpty()) {
				replyDO.addRow(reply);
				// replyDO takes the returned object so that the fill at the end shows the values
				// just saved.
				replyDO = DataAccess.add(replyDO);
			} else {
				replyDO.updateRow(reply);
				replyDO = DataAccess.update(replyDO);
			}
			// Addresses are replaced, not merged: all rows of the department go first, so an empty
			// deptEmailID leaves it with none.
			DataAccess.delete(emailCrit);
			DataObject emailDO = DataAccess.constructDataObject();
			for (String email : String.valueOf(dynaActionForm.get("deptEmailID")).split(",")) {
				if (!email.trim().equals("") && !"null".equals(email)) {
					Row row = new Row("Department_Email");
					row.set("DEPARTMENTID", departmentID);
					row.set("EMAIL", email.trim());
					emailDO.addRow(row);
				}
			}
			DataAccess.add(emailDO);
			ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.mailconfig.saved"));
		}
		StringBuilder emails = new StringBuilder();
		// Rebuilt from the table, joined by commas with none leading, so the form shows the stored
		// order and trimmed values.
		for (Iterator rows = DataAccess.get("Department_Email", emailCrit).getRows("Department_Email"); rows.hasNext();) {
			emails.append(emails.length() > 0 ? "," : "").append(((Row) rows.next()).get("EMAIL"));
		}
		dynaActionForm.set("deptEmailID", emails.toString());
		// With no reply row stored, the form keeps whatever senderName and replyAddr it already
		// holds.
		if (!replyDO.isEmpty()) {
			dynaActionForm.set("senderName", replyDO.getFirstValue("Department_ReplyAddress", "SENDER_NAME"));
			dynaActionForm.set("replyAddr", replyDO.getFirstValue("Department_ReplyAddress", "REPLY_ADDRESS"));
		}
		return mapping.findForward("deptEmail");
	}
}
