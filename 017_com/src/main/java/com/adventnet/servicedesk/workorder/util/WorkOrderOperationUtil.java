package com.adventnet.servicedesk.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.NotificationUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.servlet.workorder.RequestHandler;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * Adding a request from the request form (the mobile client's new request): its rows are built
 * as the request servlet's handler builds them and stored with their history. Editions extend
 * constructRequestDO (the MSP one adds the request's account).
 */
public class WorkOrderOperationUtil {

	private static WorkOrderOperationUtil wou = null;

	protected WorkOrderOperationUtil() {
	}

	public static synchronized WorkOrderOperationUtil getInstance() {
		if (wou == null) {
			wou = new WorkOrderOperationUtil();
		}
		return wou;
	}

	/** The new request of the form, stored by the logged-in user; null when it could not be stored. */
	public DataObject addRequest(WorkOrderForm form, HttpServletRequest request) throws Exception {
		DataObject woDO = constructRequestDO(form, false, HdServiceDeskUtil.getInstance().getUserId(), null);
		return new RequestHandler().handleAddRequestDO(request, form, woDO);
	}

	/** The rows of a new request from the form (not stored yet). */
	public DataObject constructRequestDO(WorkOrderForm form, boolean isForAPI, Long userID, Long serviceID) throws Exception {
		return new RequestHandler().handleCreateRequestDO(form);
	}

	/**
	 * The endpoint manager's update of a request's task (DcServlet): the DCTaskUpdate notification
	 * (NotificationContent: the request's $RequestId, $Title ..., the task's $TaskName and $TaskStatus)
	 * mailed to the technician who started the task, and kept as the request's notification.
	 */
	public void sendDCUpdateNotification(Long taskId) throws Exception {
		DataObject mapDO = DataAccessUtil.getInstance().get("WorkOrderToExternalTasks", new Criteria(Column.getColumn("WorkOrderToExternalTasks", "TASKID"), taskId, QueryConstants.EQUAL));
		DataObject notifDO = NotificationUtil.getInstance().getNotificationDetails("DCTaskUpdate");
		if (!mapDO.containsTable("WorkOrderToExternalTasks") || !notifDO.containsTable("NotificationContent") || !Boolean.TRUE.equals(notifDO.getFirstValue("NotificationContent", "ISENABLED"))) {
			return;
		}
		Long woID = (Long) mapDO.getFirstValue("WorkOrderToExternalTasks", "WORKORDERID");
		Long techID = (Long) DataAccessUtil.getInstance().get("ExternalTask", new Criteria(Column.getColumn("ExternalTask", "TASKID"), taskId, QueryConstants.EQUAL)).getFirstValue("ExternalTask", "CREATEDBY");
		String toAddress = ServiceDeskUtil.getInstance().getUserEMailID(techID);
		if (toAddress == null || toAddress.length() == 0) {
			return;
		}
		HashMap<String, String> details = new HashMap<String, String>();
		for (Iterator it = DataAccessUtil.getInstance().get("ExternalTaskDetails", new Criteria(Column.getColumn("ExternalTaskDetails", "TASKID"), taskId, QueryConstants.EQUAL)).getRows("ExternalTaskDetails"); it.hasNext();) {
			Row detail = (Row) it.next();
			details.put((String) detail.get("PARAMNAME"), String.valueOf(detail.get("PARAMVALUE")));
		}
		DataObject woDO = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
		String[] text = {(String) notifDO.getFirstValue("NotificationContent", "SUBJECT"), (String) notifDO.getFirstValue("NotificationContent", "CONTENT")};
		for (int i = 0; i < text.length; i++) {
			text[i] = text[i].replace("$TaskName", String.valueOf(details.get("Task Name"))).replace("$TaskStatus", String.valueOf(details.get("Status")));
			text[i] = NotificationStringParser.getInstance().getNotificationString(woDO, text[i]);
		}
		NotificationFactory factory = NotificationFactory.getInstance();
		String messageID = factory.sendMailNotification(toAddress, text[0], text[1]);
		Long notificationID = factory.populateNotificationTable(techID, null, text[0], text[1], "REQTECH", messageID, toAddress);
		ServiceDeskUtil.getInstance().populateNotifyWO(notificationID, woID, "REQTECH", false);
	}
}
