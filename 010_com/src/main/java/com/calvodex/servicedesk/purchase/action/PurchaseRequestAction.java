package com.calvodex.servicedesk.purchase.action;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The purchase requests (the header's new purchase request, PurchaseRequest.do?task=newPR; the mails' and
 * notifications' task=viewPR&requestId=), on purchase/PurchaseRequest.jsp (forward "purchaseRequest"):
 * task newPR shows the form, task savePR adds the PurchaseRequest of the subject and comments posted,
 * requested by the user, Open, and shows it as task viewPR does (purchaseRequest, with its status' name).
 */
public class PurchaseRequestAction extends Action {

	private static Logger logger = Logger.getLogger(PurchaseRequestAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String task = request.getParameter("task");
		Long requestId = RowsUtil.toLong(request.getParameter("requestId"));
		if ("savePR".equals(task)) {
			requestId = RowsUtil.toLong(RowsUtil.row("INSERT INTO PurchaseRequest (SUBJECT, COMMENTS, REQUESTEDBY, STATUSID) VALUES (?, ?, ?, "
					+ "(SELECT STATUSID FROM PurchaseRequestStatus WHERE STATUSNAME = 'Open')) RETURNING REQUESTID", request.getParameter("subject"),
					request.getParameter("comments"), ServiceDeskUtil.getInstance().getUserId()).get("REQUESTID"));
			logger.info("purchase request " + requestId + " added");
		}
		if (requestId != null && !"newPR".equals(task)) {
			request.setAttribute("purchaseRequest", RowsUtil.row("SELECT r.REQUESTID, r.SUBJECT, r.COMMENTS, s.STATUSNAME FROM PurchaseRequest r "
					+ "LEFT JOIN PurchaseRequestStatus s ON s.STATUSID = r.STATUSID WHERE r.REQUESTID = ?", requestId));
		}
		return mapping.findForward("purchaseRequest");
	}
}
