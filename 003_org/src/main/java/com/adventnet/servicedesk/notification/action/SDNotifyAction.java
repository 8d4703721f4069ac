/*
 * Runs the mail page of a request in one of three ways, chosen in order from the request. A draft
 * post that has no draftID saves to, cc, subject and text as a draft for the logged-in user. A
 * post with send set sends the form's mail and, for a successful reply, may change the request's
 * status. Otherwise, when module, mode, id and notifyTo are all present, it fills the form. For
 * the Request module it builds the subject and content from the notification templates, finds the
 * recipient and the cc addresses, and can lay the user's own saved draft over them.
 */
package com.adventnet.servicedesk.notification.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.form.SDNotifyForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The mail page of a request (SDNotify.do, jsp/SDNotify.jsp): opened with notifyModule, mode, id
 * and notifyTo (REQREPLY a reply to the requester, REQFORWARD a forward, REQTECH a mail to the
 * technician, ADDCONVERSATION) it fills the form with the addresses, and the subject and content
 * of the notification type's template; with hasDraft (or draft) and draftID, with the saved draft. The page
 * posts send to send the mail (NotificationFactory.sendMail), with the reply's new status of the
 * request in sdStatus; its hidden form posts draft=true (to, cc, sub, desc, woID) to save a draft.
 */
public class SDNotifyAction extends Action
{
	/**
	 * Taken from the factory's getInstance in the constructor; it builds the Request queries,
	 * finds the addresses and sends the mail.
	 */
	private NotificationFactory notificationFactory = null;
	private ServiceDeskUtil sdUtil = null;
	private static Logger logger = Logger.getLogger(SDNotifyAction.class.getName());

	public SDNotifyAction() throws Exception
	{
		sdUtil = ServiceDeskUtil.getInstance();
		notificationFactory = NotificationFactory.getInstance();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		SDNotifyForm notifyForm = (SDNotifyForm)form;
		String module = request.getParameter("notifyModule");
		String mode = request.getParameter("mode");
		String id = request.getParameter("id");
		String notifyTo = request.getParameter("notifyTo");
		// a draft=true post without a draftID saves the draft; the drafts' page opens one with draft=true and its draftID
		if("true".equals(request.getParameter("draft")) && request.getParameter("draftID") == null)
		{
			Hashtable draftProps = new Hashtable();
			draftProps.put("userID", sdUtil.getLoggedInUserID(request));
			draftProps.put("woID", request.getParameter("woID"));
			// Missing parameters are stored as empty strings; the fields for bcc and attachments
			// are always empty here.
			draftProps.put("toaddr", valueOf(request.getParameter("to")));
			draftProps.put("ccaddr", valueOf(request.getParameter("cc")));
			draftProps.put("bccaddr", "");
			draftProps.put("subject", valueOf(request.getParameter("sub")));
			draftProps.put("descr", valueOf(request.getParameter("desc")));
			draftProps.put("fileAttachments", "");
			draftProps.put("attachSize", "");
			draftProps.put("attachFiles", "");
			sdUtil.saveDraft(draftProps);
			return mapping.findForward("success");
		}
		if(notifyForm.getSend() != null)
		{
			// Send is cleared before sending, so a form that is reused does not send again. The
			// typed text becomes the mail's content.
			notifyForm.setSend(null);
			notifyForm.setNotifyContent(notifyForm.getDesc());
			// The original request's id is used when the form holds one that is not empty, and the
			// form's own id otherwise; a status change then goes to that request.
			String woID = notifyForm.getOrgReqIDStr() != null && !"".equals(notifyForm.getOrgReqIDStr()) ? notifyForm.getOrgReqIDStr() : notifyForm.getId();
			// the mail sent is recorded under the kind of mail it is
			request.setAttribute("notifyType", notifyForm.getNotifyTo());
			notificationFactory.sendMail(notifyForm, request);
			String status = request.getParameter("sdStatus");
			// The status changes only when the request attribute status reads success, the mail is
			// a reply to the requester and a status was picked; -1 means no change was chosen.
			if("success".equals(request.getAttribute("status")) && "REQREPLY".equals(notifyForm.getNotifyTo()) && status != null && !"-1".equals(status))
			{
				// woID is parsed here, so an id that is not a number throws at this point, after
				// the mail has already been sent.
				WorkOrderUtil.getInstance().changeWOStatus(new Long(woID), request, status);
			}
			return mapping.findForward("success");
		}
		// A page opened without all four parameters comes back empty.
		if(module == null || mode == null || id == null || notifyTo == null)
		{
			return mapping.findForward("success");
		}
		Long longID = new Long(id);
		String orgReqIDStr = request.getParameter("orgReqIDStr");
		// An empty or absent orgReqIDStr means the request is its own original.
		Long origID = orgReqIDStr != null && !"".equals(orgReqIDStr) ? new Long(orgReqIDStr) : longID;
		String title = null;
		String content = null;
		Long userID = null;
		String toAddress = null;
		String ccAddress = null;
		if("Request".equals(module))
		{
			request.setAttribute("woID", origID);
			try
			{
				DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(notificationFactory.getSelectQuery("Request", longID));
				// When the two ids are the same, the one query is reused instead of running a
				// second.
				DataObject parentDO = longID.equals(origID) ? dObject : ResourcesUtil.getInstance().getPersistenceRemote().get(notificationFactory.getSelectQuery("Request", origID));
				// Any notifyTo other than REQFORWARD or REQTECH, ADDCONVERSATION among them, uses
				// the reply template.
				String notifType = "RequestReply_E-Mail";
				if("REQFORWARD".equals(notifyTo))
				{
					notifType = "RequestForward_E-Mail";
					request.setAttribute("attDetails", AttachmentUtil.getInstance().getAttachments("Request", longID));
				}
				else if("REQTECH".equals(notifyTo))
				{
					notifType = "ReqTechNotify_E-Mail";
				}
				NotificationStringParser parser = NotificationStringParser.getInstance();
				// The work order's title stands as the subject unless the type has a subject
				// template. The subject is built from the original request's data, and the content
				// from this request's data.
				title = (String)DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), longID, QueryConstants.EQUAL), "TITLE");
				String subject = parser.getSubjectConfiguration(notifType);
				if(subject != null)
				{
					title = parser.getNotificationString(parentDO, subject);
				}
				String template = parser.getContentConfiguration(notifType);
				if(template != null)
				{
					content = parser.getNotificationString(dObject, template);
				}
				userID = notificationFactory.getUserIDFromWO(longID, notifyTo);
				if(userID != null)
				{
					// With no recipient user, the To field stays empty.
					toAddress = notificationFactory.getNotifyToAddress(userID, mode);
				}
				ccAddress = notificationFactory.getCCAddress(longID, sdUtil.getWODepartmentId(longID, request), false);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception while trying to get the mail of the Request ID : " + longID, e);
			}
			String draftID = request.getParameter("draftID");
			// The draft is loaded only when its Drafts_Notification row has both this draft id and
			// the logged-in user, so another user's draft id finds nothing.
			if(("true".equals(request.getParameter("hasDraft")) || "true".equals(request.getParameter("draft"))) && draftID != null)
			{
				Criteria draftCriteria = new Criteria(Column.getColumn("Drafts_Notification", "DRAFTID"), new Long(draftID), QueryConstants.EQUAL).and(new Criteria(Column.getColumn("Drafts_Notification", "USERID"), sdUtil.getLoggedInUserID(request), QueryConstants.EQUAL));
				Long ownDraftID = (Long) DBUtilities.getInstance().getResultObject("Drafts_Notification", draftCriteria, "DRAFTID");
				Row draftRow = ownDraftID == null ? null : ResourcesUtil.getInstance().getPersistenceRemote().get("Drafts", new Criteria(Column.getColumn("Drafts", "DRAFTID"), ownDraftID, QueryConstants.EQUAL)).getFirstRow("Drafts");
				if(draftRow != null)
				{
					Hashtable draftProps = new Hashtable();
					String[] columns = {"TOADDRESS", "CC", "SUBJECT", "DESCRIPTION"};
					for(int i = 0; i < columns.length; i++)
					{
						// Each of the four columns is stored under its own name, with null turned
						// into "".
						draftProps.put(columns[i], valueOf((String)draftRow.get(columns[i])));
					}
					request.setAttribute("draftProps", draftProps);
				}
			}
		}
		if("REQFORWARD".equals(notifyTo))
		{
			// A forward starts with empty To and Cc; this also applies outside the Request module.
			toAddress = null;
			ccAddress = null;
		}
		notifyForm.setOrgReqIDStr(origID.toString());
		notifyForm.setId(longID.toString());
		notifyForm.setTo(toAddress);
		notifyForm.setCcAddress(ccAddress);
		if(userID != null)
		{
			notifyForm.setUserID(userID.toString());
		}
		notifyForm.setSubject(title);
		notifyForm.setDesc(content);
		notifyForm.setNotifyTo(notifyTo);
		notifyForm.setModule(module);
		// Stored as the text "true" or "false".
		notifyForm.setIsForward(String.valueOf("REQFORWARD".equals(notifyTo)));
		request.setAttribute("module", module);
		request.setAttribute("toNotify", "toNotify");
		return mapping.findForward("success");
	}

	/**
	 * Turns a null value into "" so that the draft Hashtable, which refuses nulls, can take it.
	 */
	private static String valueOf(String value)
	{
		return value == null ? "" : value;
	}
}
