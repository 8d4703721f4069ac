/*
 * Serves the help desk's request (work order) pages as a Struts action: it creates, quick-creates,
 * updates, edits, views, prints and deletes requests, and it sends satisfaction surveys. execute
 * first puts lookup lists on the servlet request: technicians, levels, statuses, modes,
 * categories, priorities, workstations and user-defined fields. It then picks an operation from
 * the form's addWO, quickReq, updateWO and editPage fields and the woMode parameter. The update
 * and create paths fill WorkOrder and WorkOrderStates rows in a DataObject, pass it through
 * getSLAID, persist it, write a WorkOrderHistory entry and send notifications.
 * setRequestFormValues reloads a stored request into the attributes the view page reads; when it
 * returns false, execute forwards to the list instead of the view.
 */
package com.adventnet.servicedesk.helpdesk;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.j2ee.deployment.system.ResourceCheck;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action whose two fields hold no per-request state. strUtil splits comma lists and turns
 * description line breaks into HTML breaks, and logger carries the INFO/SEVERE traces next to the
 * console prints.
 */
public final class WorkOrderAction extends Action {
	private StringUtil strUtil = new StringUtil();
	private static Logger logger = Logger.getLogger(WorkOrderAction.class.getName());

	/**
	 * Returns one of the forwards viewReq, success, woListView, woPrintView or reqPreview. Any
	 * exception that escapes the operation blocks is logged at SEVERE and still ends in the
	 * success forward. Every operation reads userType from the session with equals, so a session
	 * without that attribute fails there and lands in the outer catch.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		System.out.println(" Inside WorkOrderAction ........... ");
		WorkOrderForm f = (WorkOrderForm) form;
		// These tab attributes are set before any branch, so they are on the request even for the
		// early forward below.
		request.setAttribute("tabName", "Requests");
		request.setAttribute("searchModule", "Request");
		// mode is consulted only when neither addWO nor quickReq is set; the create block below
		// ignores it.
		String mode = request.getParameter("woMode");
		// the facilities edition's requests are its own action's (FDWorkOrder.do, with the same modes): the header's New Request and
		// the resolution's, notes' and tasks' pages name /WorkOrder.do for them
		if (ServiceDeskUtil.getSDAuthorizationUtil() instanceof com.adventnet.facilities.utils.FdSDAuthorizationUtil) {
			return new ActionForward("/FDWorkOrder.do");
		}
		String reqTab = request.getParameter("reqTab");
		// The literal strings "null" and "NULL" count as absent, just like an empty parameter.
		if (reqTab != null && !reqTab.equals("") && !reqTab.equals("null") && !reqTab.equals("NULL")) {
			System.out.println(" reqTab " + reqTab);
			request.setAttribute("reqTab", reqTab);
		}
		try {
			Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
			System.out.println(" LoggedInUserID " + userID);
			// isOper ends up "true" only when today passes checkForWorkingDay and checkGivenTime
			// hands back the same millisecond value it was given; any other result gives "false".
			// Calendar.MONTH is zero-based, hence the +1: January gives 0 + 1 = 1.
			Calendar cl = Calendar.getInstance();
			int year = cl.get(Calendar.YEAR);
			int month = cl.get(Calendar.MONTH) + 1;
			int day = cl.get(Calendar.DATE);
			if (WorkOrderUtil.getInstance().checkForWorkingDay(year, month, day)) {
				long tempTime1 = System.currentTimeMillis();
				long tempTime2 = WorkOrderUtil.getInstance().checkGivenTime(tempTime1);
				if (tempTime1 == tempTime2)
					request.setAttribute("isOper", "true");
				else
					request.setAttribute("isOper", "false");
			} else {
				request.setAttribute("isOper", "false");
			}
			ServiceDeskUtil.getAsArrayList(ServiceDeskUtil.getInstance().getAllTechnician(), request, "technicianArrayList");
			ServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().levelDefinition(), request, "levelArrayList");
			// The status map goes to the page with the stored name "Onhold" shown as "On Hold".
			// The key (the status id) stays the same, so a selected option still posts the real
			// id.
			Hashtable statusHash = WorkOrderUtil.getInstance().statusDefinition();
			if (statusHash != null && statusHash.size() > 0) {
				Enumeration statusEnum = statusHash.keys();
				while (statusEnum.hasMoreElements()) {
					Object key = statusEnum.nextElement();
					String val = (String) statusHash.get(key);
					if (val != null && val.equals("Onhold")) {
						statusHash.remove(key);
						statusHash.put(key, "On Hold");
					}
				}
			}
			ServiceDeskUtil.getAsArrayList(statusHash, request, "statusArrayList");
			//Adding ModeDefinition to the Request
			ServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().modeDefinition(), request, "modeArrayList");
			ServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().categoryDefinition(), request, "categoryArrayList");
			ServiceDeskUtil.getAsArrayList(WorkOrderUtil.getInstance().priorityDefinition(), request, "priorityArrayList");
			// wsHash stays empty for any other user type, and also for a requester when
			// DefaultConfigValue has no rows; an empty map leads to the noWS placeholder below.
			Hashtable wsHash = new Hashtable();
			if (request.getSession().getAttribute("userType").equals("Requester")) {
				Criteria defaultConfigCrit = null;
				// A null Criteria fetches every DefaultConfigValue row, and getFirstValue reads
				// SHOWWSOFREQINSS from the first one only.
				DataObject defaultConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DefaultConfigValue", defaultConfigCrit);
				if (defaultConfigDO.containsTable("DefaultConfigValue")) {
					boolean showWSAssocToRq = (Boolean) defaultConfigDO.getFirstValue("DefaultConfigValue", "SHOWWSOFREQINSS");
					// When the flag is on, a requester sees only the workstations whose
					// SystemInfoRequester owner id equals their own user id. When it is off, they
					// see every workstation, as technicians do.
					if (showWSAssocToRq) {
						Criteria criter = new Criteria(new Column("SystemInfoRequester", "ASSOCIATEDOWNERID"), userID, QueryConstants.EQUAL);
						wsHash = getAllWorkstation(criter);
					} else {
						wsHash = ServiceDeskUtil.getInstance().getAllWorkstation();
					}
				}
			}
			if (request.getSession().getAttribute("userType").equals("Technician")) {
				wsHash = ServiceDeskUtil.getInstance().getAllWorkstation();
			}

			// The placeholder key 0 matches the "0" that the update and add paths treat as no
			// workstation, so picking it never sets WORKSTATIONID.
			if (wsHash.size() <= 0) {
				request.setAttribute("noWS", "true");
				wsHash.put(new Integer(0), "No Workstation Available");
			}
			ServiceDeskUtil.getAsArrayList(wsHash, request, "wsArrayList");
			// Whether this vector is empty decides, on every path below, whether user-defined
			// field values are saved, loaded or shown.
			Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
			if (udfVector.size() > 0) {
				request.setAttribute("UDFProp", udfVector);
			}
			// Dispatch. A set addWO or quickReq skips this whole block and goes to the create code
			// after it. Otherwise the order is: updateWO first, then woMode editWO, viewWO or
			// printWO (or a set editPage), deleteWO, createSurvey, and finally a blank New Request
			// form.
			if (f.getAddWO() == null && f.getQuickReq() == null) {
				if (f.getUpdateWO() != null) { //check for the update operation
					System.out.println(" Update Request ");
					String woID = f.getWorkOrderID();
					System.out.println(" woID " + woID);
					String reqID = f.getReqID();
					String technician = f.getTechnician();
					String category = f.getCategory();
					String priority = f.getPriority();
					String level = f.getLevel();
					String status = f.getStatus();
					String title = f.getTitle();
					String description = f.getDescription();
					String workstationID = f.getWorkstationID();
					String dueByTimeStr = f.getDueByDate();
					Integer statusID = null;
					logger.log(Level.INFO, "Tech : {0}, Category {1}, Level {2}", new Object[] { technician, category, level });
					try {
						// The update reloads the stored request with getForPersonality and changes
						// its rows in place, so columns the form does not carry keep their stored
						// values.
						Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), new Long(woID), QueryConstants.EQUAL);
						DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c);

						logger.log(Level.INFO, "Existing DO : {0}", woDO);
						long createdTime = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", c, "CREATEDTIME");
						Long wsID = null;
						// A blank or "0" workstation leaves the stored WORKSTATIONID as it is,
						// because the column is written only when wsID is non-null.
						if (workstationID != null && !workstationID.equals("") && !workstationID.equals("0"))
							wsID = new Long(workstationID);
						Integer categoryID = null, priorityID = null, levelID = null;
						// A blank or "null" priority, category or level becomes null here, and the
						// null is then written to WorkOrderStates below. Clearing a field on the
						// form therefore clears it in the database.
						if (priority != null && !priority.equals("") && !priority.equals("null"))
							priorityID = new Integer(priority);
						if (category != null && !category.equals("") && !category.equals("null"))
							categoryID = new Integer(category);
						if (level != null && !level.equals("") && !level.equals("null")) {
							levelID = new Integer(level);
						}
						String isPending = null;
						// isPending is "no" only when the chosen status's ISPENDING column is
						// exactly Boolean.FALSE; any other value, including null, gives "yes". A
						// non-numeric status fails in new Integer and sends the update to the
						// failure catch.
						isPending = Boolean.FALSE.equals(DBUtilities.getInstance().getResultObject("StatusDefinition", new Criteria(new Column("StatusDefinition", "STATUSID"), new Integer(status), QueryConstants.EQUAL), "ISPENDING")) ? "no" : "yes";

						Row woRow = woDO.getFirstRow("WorkOrder");
						Row wosRow = woDO.getFirstRow("WorkOrderStates");
						long completedTime = 0L;
						long timeSpentOnReq = 0L;
						boolean notifyReq = false;
						// statusID holds the stored status from before this update, and the
						// completion, hold, survey and failure-display logic below compares it
						// with the submitted one.
						statusID = intValue(wosRow.get("STATUSID"));
						// Completion is stamped only on a change into a non-pending status. For
						// example, stored Open with pending "yes" and submitted Closed with
						// pending "no" sets COMPLETEDTIME to now and TIMESPENTONREQ to
						// getTimeSpentOnReq(created, now, id). Resaving Closed as Closed matches
						// neither branch and leaves the stamps alone. Any pending status writes 0
						// to both columns, which reopens a completed request.
						if (isPending != null && isPending.equals("no") && !statusID.equals(new Integer(status))) {
							completedTime = System.currentTimeMillis();
							woRow.set("COMPLETEDTIME", new Long(completedTime));
							timeSpentOnReq = WorkOrderUtil.getInstance().getTimeSpentOnReq(createdTime, completedTime, new Long(woID));
							woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
							notifyReq = true;
						} else if (isPending != null && isPending.equals("yes")) {
							woRow.set("COMPLETEDTIME", new Long(completedTime));
							woRow.set("TIMESPENTONREQ", new Long(0L));
						}
						woRow.set("TITLE", title);
						woRow.set("DESCRIPTION", description);
						if (wsID != null)
							woRow.set("WORKSTATIONID", wsID);
						// updateRow only marks the row as changed inside woDO; nothing reaches the
						// database until update(woDO) further down.
						woDO.updateRow(woRow);

						// technician is parsed before the "0" test, so "0" gives techID 0 while
						// OWNERID is cleared. That techID of 0 is still used for the ISREAD test,
						// and it is kept out of the technician notification by the later check on
						// "0".
						Long techID = new Long(technician);
						// The previous owner must be read before OWNERID is overwritten; the
						// reassignment notification below compares it with techID.
						Long techIDOld = (Long) wosRow.get("OWNERID");
						wosRow.set("CATEGORYID", categoryID);
						if (technician != null && technician.equals("0"))
							wosRow.set("OWNERID", null);
						else
							wosRow.set("OWNERID", techID);
						wosRow.set("STATUSID", new Integer(status));
						wosRow.set("PRIORITYID", priorityID);
						wosRow.set("LEVELID", levelID);
						woDO.updateRow(wosRow);
						logger.log(Level.INFO, "Updated DO : {0} ", woDO);
						// The old due-by is captured before getSLAID, which returns the DataObject
						// whose DUEBYTIME is read next. The form's date replaces that value only
						// when it parses and differs from the old one. With old 1000 and a form
						// date equal to 1000, getSLAID's value stays; with a form date of 2000,
						// DUEBYTIME becomes 2000.
						Long dueByTime_Old = (Long) woRow.get("DUEBYTIME");
						woDO = WorkOrderUtil.getInstance().getSLAID(woDO);
						Row woRowNew = woDO.getFirstRow("WorkOrder");
						Long dueByTime = (Long) woRowNew.get("DUEBYTIME");
						// The form's due-by string must use the pattern "dd MMM yyyy, HH:mm:ss",
						// the same pattern the edit path writes into the form, so an untouched
						// field parses back to the stored time.
						Long dueByTimeStr_long = dueByTimeStr == null || dueByTimeStr.equals("") ? null : new Long(DateTime.dateInLong(dueByTimeStr, "dd MMM yyyy, HH:mm:ss"));
						if (dueByTimeStr_long != null && !dueByTimeStr_long.equals(dueByTime_Old)) {
							dueByTime = dueByTimeStr_long;
							woRowNew.set("DUEBYTIME", dueByTime);
							woDO.updateRow(woRowNew);
						}
						// to check if the request was done on hold previously and the state has been changed now either to hold or removing the hold
						if (statusID.toString().equals(ServiceDeskUtil.getInstance().getStatusID("Onhold").toString()) && !status.equals(ServiceDeskUtil.getInstance().getStatusID("Onhold").toString())) {
							WorkOrderUtil.getInstance().requestHoldOperation(woDO, "unhold", request);
						} else if (status.equals(ServiceDeskUtil.getInstance().getStatusID("Onhold").toString())) {
							WorkOrderUtil.getInstance().requestHoldOperation(woDO, "hold", request);
						}
						// Only a due-by time later than now clears ISOVERDUE and ISESCALATED; a
						// past due-by leaves both flags as stored.
						if (dueByTime > System.currentTimeMillis()) {
							wosRow.set("ISOVERDUE", new Boolean(false));
							wosRow.set("ISESCALATED", new Boolean(false));
						}
						// ISREAD becomes true only when the technician assigned by this update is
						// the user making it.
						if (techID.equals(userID))
							wosRow.set("ISREAD", new Boolean(true));
						else
							wosRow.set("ISREAD", new Boolean(false));
						// A second updateRow records the flag changes made to wosRow after the
						// first one.
						woDO.updateRow(wosRow);
						logger.log(Level.INFO, "Updated DO : {0} ", woDO);
						request.setAttribute("operationState", "success");
						f.setReqID(null);
						f.setReqName(null);
						if (udfVector.size() > 0) {
							// The last argument of insertUDFProps is false on this update path and
							// true on the create path.
							woDO = ServiceDeskUtil.getInstance().insertUDFProps(f, woDO, woRow.get("WORKORDERID"), udfVector, "WorkOrder_Fields", false);
						}
						// History is built in its own DataObject. Errors while building it, and
						// while adding it after the notifications, are only logged, so the request
						// update still counts as a success.
						DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						try {
							Row historyRow = new Row("WorkOrderHistory");
							historyRow.set("WORKORDERID", woRow.get("WORKORDERID"));
							historyRow.set("OPERATIONOWNERID", userID);
							historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
							historyRow.set("OPERATION", "UPDATE");
							historyDO.addRow(historyRow);
							// getUpdatedData fills historyDO from woDO's pending changes, so it
							// has to run before update(woDO) sends those changes to the database.
							WorkOrderUtil.getInstance().getUpdatedData(woDO, historyDO);
							// Copying the history row's HISTORYID into every WorkOrderHistory and
							// WorkOrderHistoryDiff row ties each diff row to this one UPDATE
							// entry.
							historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
							historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
							logger.log(Level.INFO, "History of Request is going to be logged : {0}", historyDO);
						}
						catch (Exception ee) {
							logger.log(Level.INFO, "Exception while creating workorder history.", ee);
						}
						logger.log(Level.INFO, "Workorder entry : {0}", woDO);
						// This single update call persists every row that updateRow marked on
						// woDO, plus any rows returned by getSLAID and insertUDFProps.
						ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
					/* send an e-mail to the requester (once the request is closed, which its frequency counts) */
						if (isPending != null && isPending.equals("no") && !statusID.equals(new Integer(status))) {
							WorkOrderUtil.getInstance().sendUserSurvey(new Long(woID), (Long) woRow.get("REQUESTERID"));
						}
						// The requester always gets RequesterUpdate. The technician gets a notice
						// only when the owner changed and the owner is not "0". RequesterInfo
						// follows only when this update completed the request.
						WorkOrderUtil.getInstance().notifyOnRequest(new Long(woID), (Long) woRow.get("REQUESTERID"), "RequesterUpdate");
						if ((techIDOld == null || !techIDOld.equals(techID)) && !technician.equals("0")) {
							WorkOrderUtil.getInstance().notifyOnRequest(new Long(woID), techID, "Technician");
						}
						if (notifyReq) {
							WorkOrderUtil.getInstance().notifyOnRequest(new Long(woID), (Long) woRow.get("REQUESTERID"), "RequesterInfo");
						}
						try {
							ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
						}
						catch (Exception ee) {
							logger.log(Level.INFO, "Exception while adding workorder history.", ee);
						}
					}
					catch (Exception e) {
						request.setAttribute("operationState", "failed");
						request.setAttribute("woID", new Long(woID));
						Hashtable attDetails = ServiceDeskUtil.getInstance().getAttachments("Request", new Long(woID));
						request.setAttribute("attDetails", attDetails);
						f.setReqID(reqID);
						f.setReqName(ServiceDeskUtil.getInstance().getUserName(new Long(reqID)));
						// statusID is still null when the failure happened before the stored row
						// was read, and the status attributes are then left unset.
						if (statusID != null) {
							f.setStatus(statusID.toString());
							System.out.println(" $$$$$$$$$$$$$$$$$$$$$$$$$$$$$ " + statusID);
							if (statusID.equals(ServiceDeskUtil.getInstance().getStatusID("Open")) || statusID.equals(ServiceDeskUtil.getInstance().getStatusID("Onhold"))) {
								request.setAttribute("reqStatus", "Open");
								if (statusID.equals(ServiceDeskUtil.getInstance().getStatusID("Onhold")))
									request.setAttribute("reqHold", "hold");
								else
									request.setAttribute("reqHold", "unhold");
							} else {
								request.setAttribute("reqStatus", "Closed");
							}
						}
						e.printStackTrace();
						System.out.println(" Exception while trying to update WorkOrder " + woID);
					}
					// This part runs after both success and failure. The requester fields are
					// reset to the logged-in user, which replaces the values the failure branch
					// just set. After that the request is reloaded for the view page, or the list
					// is shown if it cannot be loaded.
					f.setUpdateWO(null);
					request.setAttribute("operationName", "updateRequest");
					f.setReqID(userID.toString());
					String userName = ServiceDeskUtil.getInstance().getUserName(userID);
					f.setReqName(userName);
					f.setTitle(null);
					f.setDescription(null);
					if (setRequestFormValues(new Long(woID), request, udfVector))
						return mapping.findForward("viewReq");
					else
						return (mapping.findForward("woListView"));
				} else if (mode != null && mode.equals("editWO")) { //check for edit operation
					System.out.println(" Edit Request ");
					Long woID = new Long(request.getParameter("woID"));
					try {
						Long reqID = null, technicianID = null, workstationID = null;
						Integer categoryID = null, priorityID = null, levelID = null, statusID = null, modeID = null;
						String title = null, description = null;
						long createdTime = 0L, dueByTime = -1L, completedTime = 0L, respondedTime = 0L;
						//check for survey
						checkSurvey(woID, request);
						Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
						DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c);
						// When the WorkOrder or WorkOrderStates rows are absent, the ids stay null
						// and the reqID.toString below throws, which ends in the catch with the
						// form only partly filled.
						if (woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")) {
							Row woRow = woDO.getFirstRow("WorkOrder");
							reqID = (Long) woRow.get("REQUESTERID");
							workstationID = (Long) woRow.get("WORKSTATIONID");
							modeID = intValue(woRow.get("MODEID"));
							title = (String) woRow.get("TITLE");
							description = (String) woRow.get("DESCRIPTION");
							createdTime = (Long) woRow.get("CREATEDTIME");
							dueByTime = (Long) woRow.get("DUEBYTIME");
							completedTime = (Long) woRow.get("COMPLETEDTIME");
							respondedTime = (Long) woRow.get("RESPONDEDTIME");
							Row wosRow = woDO.getFirstRow("WorkOrderStates");
							technicianID = (Long) wosRow.get("OWNERID");
							categoryID = intValue(wosRow.get("CATEGORYID"));
							priorityID = intValue(wosRow.get("PRIORITYID"));
							levelID = intValue(wosRow.get("LEVELID"));
							statusID = intValue(wosRow.get("STATUSID"));
						}
						Hashtable attDetails = ServiceDeskUtil.getInstance().getAttachments("Request", woID);
						request.setAttribute("attDetails", attDetails);
						String attachments = null;
						// The attachment names are joined with line breaks, in Hashtable key
						// order. For example, keys a.txt and b.png give "a.txt\nb.png"; with no
						// attachments the value stays null.
						Enumeration attKeys = attDetails.keys();
						for (int i = 0; i < attDetails.size(); i++) {
							String temp = (String) attKeys.nextElement();
							if (attachments == null)
								attachments = temp;
							else
								attachments = attachments + "\n" + temp;
						}
						f.setAttachments(attachments);
						f.setWorkOrderID(woID.toString());
						System.out.println(" setWorkOrderID " + f.getWorkOrderID() + " woID " + woID);
						f.setReqID(reqID.toString());
						f.setReqName(ServiceDeskUtil.getInstance().getUserName(reqID));
						f.setLocation(ServiceDeskUtil.getInstance().getUserDeptName(reqID));
						f.setContactNumber(ServiceDeskUtil.getInstance().getUserContactNumber(reqID));
						f.setCreatedTime(DateTime.longdateToString(createdTime, "dd MMM yyyy, HH:mm:ss"));
						// Any due-by time that is not positive (the -1 default or a stored 0)
						// clears the form date. DBTime still carries the raw value.
						if (dueByTime > 0)
							f.setDueByDate(DateTime.longdateToString(dueByTime, "dd MMM yyyy, HH:mm:ss"));
						else
							f.setDueByDate(null);
						request.setAttribute("DBTime", new Long(dueByTime));
						if (completedTime > 0) {
							f.setCompletedTime(DateTime.longdateToString(completedTime, "dd MMM yyyy, HH:mm:ss"));
							request.setAttribute("completed", "true");
						}
						if (respondedTime > 0) {
							f.setRespondedTime(DateTime.longdateToString(respondedTime, "dd MMM yyyy, HH:mm:ss"));
							request.setAttribute("responded", "true");
						}
						f.setTitle(title);
						f.setDescription(description);
						if (technicianID != null)
							f.setTechnician(technicianID.toString());
						if (modeID != null) {
							// In the edit form, modeID holds the mode's name from getModeName, not
							// its number.
							f.setModeID(getModeName(modeID));
						}
						if (categoryID != null)
							f.setCategory(categoryID.toString());
						if (priorityID != null)
							f.setPriority(priorityID.toString());
						if (levelID != null)
							f.setLevel(levelID.toString());
						if (statusID != null) {
							f.setStatus(statusID.toString());
							System.out.println(" $$$$$$$$$$$$$$$$$$$$$$$$$$$$$ " + statusID);
							// Open and Onhold both count as an open request for reqStatus, and
							// only they get a reqHold value; every other status shows as Closed.
							if (statusID.equals(ServiceDeskUtil.getInstance().getStatusID("Open")) || statusID.equals(ServiceDeskUtil.getInstance().getStatusID("Onhold"))) {
								request.setAttribute("reqStatus", "Open");
								if (statusID.equals(ServiceDeskUtil.getInstance().getStatusID("Onhold")))
									request.setAttribute("reqHold", "hold");
								else
									request.setAttribute("reqHold", "unhold");
							} else {
								request.setAttribute("reqStatus", "Closed");
							}
						}
						if (workstationID != null)
							f.setWorkstationID(workstationID.toString());
						System.out.println(" ************************************************* ");
						System.out.println(" createdTime " + createdTime);
						System.out.println(" dueByTime " + dueByTime);
						System.out.println(" completedTime " + completedTime);
						System.out.println(" respondedTime " + respondedTime);
						System.out.println(" woID " + woID);
						System.out.println(" reqID " + reqID);
						System.out.println(" modeID " + modeID);
						System.out.println(" priority " + priorityID);
						System.out.println(" technician " + technicianID);
						System.out.println(" status " + statusID);
						System.out.println(" level " + levelID);
						System.out.println(" category " + categoryID);
						System.out.println(" description " + description);
						System.out.println(" title " + title);
						System.out.println(" ************************************************* ");
						if (udfVector.size() > 0) {
							// setUDFColumValues copies the stored user-defined field values for
							// this request into the form.
							ServiceDeskUtil.getInstance().setUDFColumValues("WorkOrder_Fields", udfVector, woID, f);
						}

					} catch (Exception e) {
						e.printStackTrace();
						System.out.println(" Exception while trying to get WorkOrder " + woID + "for edit operation");
					}
					// woID is set even after a failed load, so the edit page always knows which
					// request it is about.
					request.setAttribute("woID", woID);
					System.out.println(" edit **** ");
					return mapping.findForward("success");
				} else if ((mode != null && (mode.equals("viewWO") || mode.equals("printWO"))) || f.getEditPage() != null) {
					System.out.println(" View Request ");
					String notesId = request.getParameter("notesId");
					// A notes deletion rides along with the view request. It runs only for
					// technician sessions, and it happens before the notes are loaded, so the page
					// shows the list without the deleted note.
					if (notesId != null && request.getSession().getAttribute("userType").equals("Technician"))
						deleteRequestNotes(new Long(notesId));
					String woID = null;
					// When returning from the edit page, the id comes from the form's workOrderID;
					// otherwise it comes from the woID parameter.
					if (f.getEditPage() != null) {
						System.out.println(" getEditPage ");
						woID = f.getWorkOrderID();
					} else {
						System.out.println(" viewWO ");
						woID = request.getParameter("woID");
					}
					// The read mark and the recent-items entry are recorded only when the request
					// loaded; a failed load goes straight to the list.
					if (setRequestFormValues(new Long(woID), request, udfVector)) {
						markIsRead(new Long(woID), userID);
						ServiceDeskUtil.getInstance().updateRecentItemsList(new Long(woID), "Request", userID);
					} else {
						return (mapping.findForward("woListView"));
					}
					// editPage is cleared so that the next submission of this form is not taken
					// for a view again.
					if ((mode != null && mode.equals("viewWO")) || f.getEditPage() != null) {
						f.setEditPage(null);
						return mapping.findForward("viewReq");
					} else {
						return mapping.findForward("woPrintView");
					}
				} else if (mode != null && mode.equals("deleteWO")) {
					System.out.println(" Delete Request ");
					request.setAttribute("operationName", "deleteRequest");
					try {
						System.out.println(" woID " + request.getParameter("woID"));
						Long woID = new Long(request.getParameter("woID"));
						Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
						// For a requester session, the stored REQUESTERID must equal the logged-in
						// user; otherwise the thrown exception marks the deletion as failed.
						if (request.getSession().getAttribute("userType").equals("Requester") && !userID.equals(DBUtilities.getInstance().getResultObject("WorkOrder", criteria, "REQUESTERID")))
							throw new Exception("Request " + woID + " is not the logged-in requester's");
						// CREATEDTIME is read before the row is deleted, because deleteAttachments
						// locates the request's files by created time, module and id, and the row
						// is gone afterwards.
						long time = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", criteria, "CREATEDTIME");
						ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
						ServiceDeskUtil.deleteAttachments(time, "Request", woID);
						request.setAttribute("operationState", "success");
					} catch (Exception e) {
						request.setAttribute("operationState", "failed");
						e.printStackTrace();
						System.out.println(" Exception while trying to delete request.");
					}
					return (mapping.findForward("woListView"));
				} else if (mode != null && mode.equals("createSurvey")) {
					System.out.println(" Create Survey ");
					Long woID = null;
					try {
						woID = new Long(request.getParameter("woID"));
						Long reqID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "REQUESTERID");
						// A null Criteria reads all SurveyConfigValue rows, and MESSAGE and SENDER
						// come from the first one.
						DataObject scDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyConfigValue", (Criteria) null);
						if (scDO.isEmpty() || !scDO.containsTable("SurveyConfigValue") || WorkOrderUtil.getInstance().checkSurveyCreated(woID) == true) {
							ServiceDeskUtil.addFailureMessage(request, "Survey for this request has already been created. Hence could not create survey for this request again.", false);
						} else {
							String message, sender;
							message = (String) scDO.getFirstValue("SurveyConfigValue", "MESSAGE");
							sender = (String) scDO.getFirstValue("SurveyConfigValue", "SENDER");
							logger.log(Level.INFO, " message : {0} ", message);
							logger.log(Level.INFO, " sender : {0} ", sender);
							Long surveyID = WorkOrderUtil.getInstance().createSurveyForRequest(woID);
							String toAddress = ServiceDeskUtil.getInstance().getUserEMailID(reqID);
							String title = message;
							// The link uses this server's own host address and
							// ResourceCheck.WEB_SERVER_PORT over plain http. For survey 12 and
							// requester 7 it ends
							// "/SurveyDetails.do?surveyMode=newSurvey&surveyID=12&userID=7".
							String host = InetAddress.getLocalHost().getHostAddress();
							String port = ResourceCheck.WEB_SERVER_PORT;
							String url = "http://" + host + ":" + port + "/SurveyDetails.do?surveyMode=newSurvey&surveyID=" + surveyID.toString() + "&userID=" + reqID;
							logger.log(Level.INFO, " url : {0} ", url);
							String fullName = ServiceDeskUtil.getInstance().getUserName(reqID);
							// The mail greets the requester by full name, then gives the
							// configured message, the survey link and the configured sender name,
							// with the configured message also used as the subject.
							String content = new StringBuilder().append("Dear ").append(fullName).append(",\n\n").append(message).append("\n\nKindly follow the below link to take up the survey : ").append("\n\n\t").append(url).append("\n\nThanks and Regards,\n").append(sender).toString();
							logger.log(Level.INFO, " content : {0} ", content);
							NotificationFactory.getInstance().sendMailNotification(toAddress, title, content); // To Requester
							ServiceDeskUtil.addSuccessMessage(request, "Survey for this request has been sent to the requester.");
						}
						// The view page needs the request loaded; if it cannot be loaded, the user
						// gets the list instead.
						if (setRequestFormValues(woID, request, udfVector) == false)
							return (mapping.findForward("woListView"));
					}
					catch (Exception e) {
						e.printStackTrace();
						System.out.println(" Exception while trying to create survey for WorkOrder " + woID);
						// The failure message's second argument is true here, while the
						// already-created message passes false.
						ServiceDeskUtil.addFailureMessage(request, "Problem while trying to send Survey details for this request, to the requester.", true);
						if (setRequestFormValues(woID, request, udfVector) == false)
							return (mapping.findForward("woListView"));
					}
					return mapping.findForward("viewReq");
				} else { // check for add operation
					System.out.println(" New Request ");
					Long statusID = null, priorityID = null, categoryID = null, levelID = null, modeID = null;
					statusID = WorkOrderUtil.getInstance().getDefaultStatus();
					if (statusID != null)
						f.setStatus(statusID.toString());
					priorityID = WorkOrderUtil.getInstance().getDefaultPriority();
					if (priorityID != null)
						f.setPriority(priorityID.toString());
					categoryID = WorkOrderUtil.getInstance().getDefaultCategory();
					if (categoryID != null)
						f.setCategory(categoryID.toString());
					levelID = WorkOrderUtil.getInstance().getDefaultLevel();
					if (levelID != null)
						f.setLevel(levelID.toString());
					modeID = WorkOrderUtil.getInstance().getDefaultMode();
					if (modeID != null)
						f.setModeID(modeID.toString());
					Long locUserID = null;
					// A requester id already on the form, for example when a technician opens the
					// form for someone else, takes precedence over the logged-in user.
					if (f.getReqID() != null && !f.getReqID().equals(""))
						locUserID = new Long(f.getReqID());
					else
						locUserID = userID;
					// Requester sessions get name, department and contact details filled in.
					// Technician sessions get only the id, and other user types get nothing.
					if (request.getSession().getAttribute("userType").equals("Requester")) {
						f.setReqID(locUserID.toString());
						String userName = ServiceDeskUtil.getInstance().getUserName(locUserID);
						f.setReqName(userName);
						f.setLocation(ServiceDeskUtil.getInstance().getUserDeptName(locUserID));
						f.setContactNumber(ServiceDeskUtil.getInstance().getUserContactNumber(locUserID));
					} else if (request.getSession().getAttribute("userType").equals("Technician")) {
						f.setReqID(locUserID.toString());
					}
					// "0" preselects the no-workstation entry.
					f.setWorkstationID("0");
					String isSetUp = request.getParameter("isSetUp");
					// isSetUp=true shows the same form as an admin-tab preview through the
					// reqPreview forward.
					if (isSetUp != null && isSetUp.equals("true")) {
						request.setAttribute("tabName", "Admin");
						request.setAttribute("reqPreview", "true");
						return mapping.findForward("reqPreview");
					} else {
						return mapping.findForward("success");
					}
				}
			}
			// Create path, reached only when addWO or quickReq is set. woID stays null if anything
			// fails before the add completes, and the user then lands on the list.
			Long woID = null;
			try {
				DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row woRow = new Row("WorkOrder");
				Row wosRow = new Row("WorkOrderStates");
				String reqID = f.getReqID();
				String reqName = f.getReqName();
				// In a requester session, the form's requester fields are replaced by the
				// logged-in user's id and name.
				if (request.getSession().getAttribute("userType").equals("Requester")) { // the portal's request is the logged-in requester's
					reqID = userID.toString();
					reqName = ServiceDeskUtil.getInstance().getUserName(userID);
					if (ServiceDeskUtil.isMSPLicense()) { // and in the MSP edition of his account (his site's)
						((com.adventnet.servicedesk.workorder.form.WorkOrderForm) f).setAccountID(com.adventnet.mspdesk.util.MSPDeskUtil.getInstance().getAccountIdForRequester(reqID));
					}
				}
				String title = f.getTitle();
				String description = f.getDescription();
				String isPending = null;
				System.out.println(" reqID ----> " + reqID);
				System.out.println(" reqName " + reqName);
				// checkForUser resolves the submitted id and name to a user id. When it returns
				// null after an internal error, new Long(null) throws and the create is marked
				// failed.
				reqID = checkForUser(new Long(reqID), reqName);
				System.out.println(" reqID ----> " + reqID);
				// createdTime is reused as CREATEDTIME, as ASSIGNEDTIME, as the completion time of
				// a request created closed, as the history time and as the attachment location.
				long createdTime = System.currentTimeMillis();
				long completedTime = 0L;
				long timeSpentOnReq = 0L;
				long respondedTime = 0L;
				boolean isAddForm = false;
				Integer slaID = null;
				Vector attVec = new Vector();
				Vector sizeVec = new Vector();
				String technician = null;
				if (f.getAddWO() != null) { // checks for the add form operation
					System.out.println(" Add Request ");
					isAddForm = true;
					String workstationID = f.getWorkstationID();
					technician = f.getTechnician();
					// A technician of "0" means unassigned; the category's default owner may then
					// be chosen below.
					if (technician != null && technician.equals("0"))
						technician = null;
					String category = f.getCategory();
					String priority = f.getPriority();
					String level = f.getLevel();
					String status = f.getStatus();
					String modeID = f.getModeID();
					String attachments = f.getAttachments();
					String attSize = f.getAttSize();
					// Attachment names and sizes arrive as parallel comma lists, and the i-th size
					// belongs to the i-th name. For example, "a.doc,b.png" with "120,45" gives
					// a.doc 120 and b.png 45.
					if (attachments != null && !attachments.equals("")) {
						attVec = strUtil.makeVector(attachments, ",");
						sizeVec = strUtil.makeVector(attSize, ",");
					}
					Long wsID = null;
					if (workstationID != null && !workstationID.equals("") && !workstationID.equals("0"))
						wsID = new Long(workstationID);
					Long categoryID = null, priorityID = null, levelID = null;
					if (priority != null && !priority.equals("") && !priority.equals("null")) {
						priorityID = new Long(priority);
					}
					if (category != null && !category.equals("") && !category.equals("null")) {
						categoryID = new Long(category);
					}
					if (level != null && !level.equals("") && !level.equals("null")) {
						levelID = new Long(level);
					}
					// A request created in a non-pending status is complete at once, with
					// COMPLETEDTIME equal to CREATEDTIME and 0 time spent. If the lookup fails,
					// for example for an empty status, isPending stays null and no survey is sent.
					if (status != null) {
						try {
							isPending = Boolean.FALSE.equals(DBUtilities.getInstance().getResultObject("StatusDefinition", new Criteria(new Column("StatusDefinition", "STATUSID"), new Integer(status), QueryConstants.EQUAL), "ISPENDING")) ? "no" : "yes";
							if (isPending != null && isPending.equals("no")) {
								completedTime = createdTime;
								timeSpentOnReq = 0L;
							}
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(" Exception while trying to get isPending state for status");
						}
					}
					// The mode comes from the form when present. Otherwise requesters get the "Web
					// Form" mode looked up by name, and everyone else gets the default mode.
					if (modeID != null && !modeID.equals(""))
						woRow.set("MODEID", new Integer(modeID));
					else {
						// If the user is a requester set mode as Web Form
						if (request.getSession().getAttribute("userType").equals("Requester"))
							woRow.set("MODEID", getModeID("Web Form"));
						// Otherwise use the default mode
						else
							woRow.set("MODEID", WorkOrderUtil.getInstance().getDefaultMode());
					}

					if (wsID != null)
						woRow.set("WORKSTATIONID", wsID);
					wosRow.set("CATEGORYID", categoryID);
					wosRow.set("PRIORITYID", priorityID);
					// With no technician chosen but a category given, the category's owner from
					// getOwnerForCategory is assigned, and that owner is notified after the add.
					if (technician == null && categoryID != null) {
						Long defTech = DBUtilities.getInstance().getOwnerForCategory(categoryID);
						if (defTech != null)
							technician = defTech.toString();
					}
					// ASSIGNEDTIME is stamped only when an owner is set, so an unassigned request
					// has none.
					if (technician != null) {
						wosRow.set("OWNERID", new Long(technician));
						wosRow.set("ASSIGNEDTIME", new Long(createdTime));
					}
					// A blank status falls back to the default status.
					if (status == null || status.equals(""))
						wosRow.set("STATUSID", WorkOrderUtil.getInstance().getDefaultStatus());
					else {
						wosRow.set("STATUSID", new Integer(status));
					}
					if (levelID != null)
						wosRow.set("LEVELID", levelID);
					else
						wosRow.set("LEVELID", WorkOrderUtil.getInstance().getDefaultLevel());

				} else { // quick req
					// A quick request gets the default priority, category and level and the "Open"
					// status, with no owner, mode, workstation or attachments.
					System.out.println(" Quick create Request ");
					wosRow.set("PRIORITYID", WorkOrderUtil.getInstance().getDefaultPriority());
					wosRow.set("CATEGORYID", WorkOrderUtil.getInstance().getDefaultCategory());
					wosRow.set("LEVELID", WorkOrderUtil.getInstance().getDefaultLevel());
					wosRow.set("STATUSID", ServiceDeskUtil.getInstance().getStatusID("Open"));
				}
				woRow.set("REQUESTERID", new Long(reqID));
				woRow.set("CREATEDTIME", new Long(createdTime));
				woRow.set("COMPLETEDTIME", new Long(completedTime));
				woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
				woRow.set("RESPONDEDTIME", new Long(respondedTime));
				woRow.set("TITLE", title);
				woRow.set("DESCRIPTION", description);
				// The requester's department is copied into DEPTID at creation time; the view
				// later shows the name of this stored department.
				Long deptID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID));
				if (deptID != null)
					woRow.set("DEPTID", deptID);
				// wosRow and thdRow take woRow's WORKORDERID value as it stands after addRow, so
				// all three rows in woDO refer to the same request. The final id is read back from
				// woRow after the add.
				woDO.addRow(woRow);
				wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
				woDO.addRow(wosRow);
				Row thdRow = new Row("WorkOrder_Threaded"); // a new request heads its own thread, as a mailed one does
				thdRow.set("THD_WOID", woRow.get("WORKORDERID"));
				thdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
				woDO.addRow(thdRow);
				// getSLAID runs once the request, state and thread rows are in place, and before
				// the attachment, user-defined field and account rows are added.
				woDO = WorkOrderUtil.getInstance().getSLAID(woDO);
				if (isAddForm) {
					// One WorkOrderAttachment row is added for each name, with its size parsed
					// from the matching entry in the size list.
					int size = attVec.size();
					for (int i = 0; i < size; i++) {
						String attName = (String) attVec.get(i);
						String attachSize = (String) sizeVec.get(i);
						Row attRow = new Row("WorkOrderAttachment");
						attRow.set("WORKORDERID", woRow.get("WORKORDERID"));
						attRow.set("ATTACHMENTNAME", attName);
						attRow.set("ATTACHMENTSIZE", new Integer(attachSize));
						woDO.addRow(attRow);
					}
				}
				if (udfVector.size() > 0) {
					woDO = ServiceDeskUtil.getInstance().insertUDFProps(f, woDO, woRow.get("WORKORDERID"), udfVector, "WorkOrder_Fields", true);
				}
				if (ServiceDeskUtil.isMSPLicense()) { // the MSP edition's request carries the account chosen on the form (else the header's)
					woDO = MSPWorkOrderUtil.getInstance().addWorkOrderAccountMapping((com.adventnet.servicedesk.workorder.form.WorkOrderForm) f, woDO, "WorkOrder", "WorkOrderAccountMapping", false);
				}
				// The final WORKORDERID is read from woRow only after add returns.
				woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
				woID = (Long) woRow.get("WORKORDERID");
				// The hold operation runs only for the full add form with the Onhold status
				// chosen, and only after the add, so it works on a stored request.
				if (isAddForm && f.getStatus() != null && f.getStatus().equals(ServiceDeskUtil.getInstance().getStatusID("Onhold").toString()))
					WorkOrderUtil.getInstance().requestHoldOperation(woDO, "hold", request);
				if (isPending != null && isPending.equals("no"))
					WorkOrderUtil.getInstance().sendUserSurvey(woID, (Long) woRow.get("REQUESTERID"));
				if (technician != null)
					WorkOrderUtil.getInstance().notifyOnRequest(woID, new Long(technician), "Technician");

				// moveAttachments gets the attachment names, the creation time and the new id, the
				// same time and module that deleteAttachments uses when the request is deleted.
				if (isAddForm && attVec.size() > 0)
					ServiceDeskUtil.getInstance().moveAttachments(attVec, createdTime, "Request", woID, userID);
				request.setAttribute("operationState", "success");
				f.setReqID(null);
				f.setReqName(null);
				System.out.println(" WorkOrder added successfully " + wosRow.get("WORKORDERID"));
			/* Send an e-mail to the technicians */
				WorkOrderUtil.getInstance().notifyOnRequest(woID, null, "TechIntimation");
				/* send an e-mail to the requester */
				WorkOrderUtil.getInstance().notifyOnRequest(woID, (Long) woRow.get("REQUESTERID"), "RequesterAck");

				// The CREATE history entry is written last. If this add fails, the catch reports
				// failed even though the request already exists, and because woID is set, the view
				// page is still shown.
				Row historyRow = new Row("WorkOrderHistory");
				historyRow.set("WORKORDERID", woDO.getFirstRow("WorkOrder").get("WORKORDERID"));
				historyRow.set("OPERATIONOWNERID", userID);
				historyRow.set("OPERATION", "CREATE");
				historyRow.set("OPERATIONTIME", new Long(createdTime));
				DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				historyDO.addRow(historyRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
				// The trigger field is cleared, so that a resubmitted form is not taken as another
				// create.
				if (isAddForm)
					f.setAddWO(null);
				else
					f.setQuickReq(null);
			}
			catch (Exception e) {
				request.setAttribute("operationState", "failed");
				e.printStackTrace();
				System.out.println(" Exception while trying to add WorkOrder");
			}
			f.setTitle(null);
			f.setDescription(null);
			request.setAttribute("operationName", "addRequest");
			// A failed create leaves woID null, which goes to the list; otherwise the new request
			// is loaded for the view page.
			if (woID == null || setRequestFormValues(woID, request, udfVector) == false)
				return (mapping.findForward("woListView"));

			return mapping.findForward("viewReq");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while processing the operation {0}", e);
			return (mapping.findForward("success"));
		}
	}

	/**
	 * Returns true only when WorkOrder and WorkOrderStates rows exist for woID and no exception
	 * escapes. The woID and viewMode attributes are set in every case. On success, WOProp holds
	 * display strings, alongside attributes for the resolution, the replies to the requester,
	 * attachments, user-defined fields, notes and history.
	 */
	private boolean setRequestFormValues(Long woID, HttpServletRequest request, Vector udfVector) {
		boolean result = true;
		try {
			Long reqID = null, technicianID = null, workstationID = null;
			Integer categoryID = null, priorityID = null, levelID = null, statusID = null, modeID = null, dID = null;
			String title = null, description = null;
			// dueByTime defaults to -1, so a request without a loaded due-by shows "-".
			long createdTime = 0L, dueByTime = -1L, completedTime = 0L, timeSpentOnReq = 0L, respondedTime = 0L;
			Hashtable woHash = new Hashtable();
			Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c);
			if (woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")) {
				// The survey state is checked only for a request that exists.
				checkSurvey(woID, request);
				Row woRow = woDO.getFirstRow("WorkOrder");
				reqID = (Long) woRow.get("REQUESTERID");
				workstationID = (Long) woRow.get("WORKSTATIONID");
				modeID = intValue(woRow.get("MODEID"));
				dID = intValue(woRow.get("DEPTID"));
				title = (String) woRow.get("TITLE");
				description = (String) woRow.get("DESCRIPTION");
				createdTime = (Long) woRow.get("CREATEDTIME");
				dueByTime = (Long) woRow.get("DUEBYTIME");
				completedTime = (Long) woRow.get("COMPLETEDTIME");
				timeSpentOnReq = (Long) woRow.get("TIMESPENTONREQ");
				respondedTime = (Long) woRow.get("RESPONDEDTIME");
				Row wosRow = woDO.getFirstRow("WorkOrderStates");
				technicianID = (Long) wosRow.get("OWNERID");
				categoryID = intValue(wosRow.get("CATEGORYID"));
				priorityID = intValue(wosRow.get("PRIORITYID"));
				levelID = intValue(wosRow.get("LEVELID"));
				statusID = intValue(wosRow.get("STATUSID"));
				Hashtable resolutionHash = new Hashtable();
				// resolutionProps is set only when at least one of the resolution text, its update
				// time or the resolver is present.
				if (woDO.containsTable("RequestResolution")) {
					String resolution = (String) woDO.getFirstValue("RequestResolution", "RESOLUTION");
					Long updatedTime = (Long) woDO.getFirstValue("RequestResolution", "LASTUPDATEDTIME");
					if (resolution != null) {
						resolutionHash.put("RESOLUTION", resolution);
					}
					if (updatedTime != null) {
						resolutionHash.put("LASTUPDATEDTIME", updatedTime);
					}
				}
				if (woDO.containsTable("RequestResolver")) {
					Long resolver = (Long) woDO.getFirstValue("RequestResolver", "TECHNICIANID");
					if (resolver != null) {
						resolutionHash.put("RESOLVER", resolver);
					}
				}
				if (resolutionHash.isEmpty() != true) {
					logger.log(Level.FINEST, " Resolution Hashtable : {0}", resolutionHash);
					request.setAttribute("resolutionProps", resolutionHash);
				}
				Hashtable repliesSent = getRepliesSentToRequester(woID);
				if (repliesSent.isEmpty() != true) {
					request.setAttribute("notificationsList", repliesSent);
				}
				Hashtable attDetails = ServiceDeskUtil.getInstance().getAttachments("Request", woID);
				request.setAttribute("attDetails", attDetails);
				String reqName = ServiceDeskUtil.getInstance().getUserName(reqID);
				// The department shown is the one stored on the request (DEPTID), not the
				// requester's current department.
				String department = ServiceDeskUtil.getInstance().getDepartmentName(dID);
				System.out.println("get dep is : " + department);
				String contact = ServiceDeskUtil.getInstance().getUserContactNumber(reqID);
				String createdTimeStr = DateTime.longdateToString(createdTime, "dd MMM yyyy, HH:mm:ss");
				String dueByTimeStr = "-";
				if (dueByTime > 0)
					dueByTimeStr = DateTime.longdateToString(dueByTime, "dd MMM yyyy, HH:mm:ss");
				request.setAttribute("DBTime", new Long(dueByTime));
				// The completion time and the time spent appear only when COMPLETEDTIME is
				// positive; getDisplayTime formats the stored TIMESPENTONREQ.
				if (completedTime > 0) {
					String completedTimeStr = DateTime.longdateToString(completedTime, "dd MMM yyyy, HH:mm:ss");
					request.setAttribute("completed", "true");
					woHash.put("COMPLETEDTIME", completedTimeStr);
					woHash.put("TIMESPENTONREQ", WorkOrderUtil.getDisplayTime(timeSpentOnReq));
				}
				if (respondedTime > 0) {
					String respondedTimeStr = DateTime.longdateToString(respondedTime, "dd MMM yyyy, HH:mm:ss");
					request.setAttribute("responded", "true");
					woHash.put("RESPONDEDTIME", respondedTimeStr);
				}
				String techName = null;
				if (technicianID != null) {
					techName = ServiceDeskUtil.getInstance().getUserName(technicianID);
					woHash.put("OWNERID", technicianID);
				}
				String mode = null, category = null, priority = null, level = null, status = null, workstationName = null;
				// All six name lookups share one try, so a failure stops the remaining lookups.
				// Every name still null is then shown as "Not Assigned", or for the workstation is
				// simply left out.
				try {
					mode = (String) DBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(new Column("ModeDefinition", "MODEID"), modeID, QueryConstants.EQUAL), "MODENAME");
					category = (String) DBUtilities.getInstance().getResultObject("CategoryDefinition", new Criteria(new Column("CategoryDefinition", "CATEGORYID"), categoryID, QueryConstants.EQUAL), "CATEGORYNAME");
					priority = (String) DBUtilities.getInstance().getResultObject("PriorityDefinition", new Criteria(new Column("PriorityDefinition", "PRIORITYID"), priorityID, QueryConstants.EQUAL), "PRIORITYNAME");
					level = (String) DBUtilities.getInstance().getResultObject("LevelDefinition", new Criteria(new Column("LevelDefinition", "LEVELID"), levelID, QueryConstants.EQUAL), "LEVELNAME");
					status = (String) DBUtilities.getInstance().getResultObject("StatusDefinition", new Criteria(new Column("StatusDefinition", "STATUSID"), statusID, QueryConstants.EQUAL), "STATUSNAME");
					workstationName = (String) DBUtilities.getInstance().getResultObject("SystemInfo", new Criteria(new Column("SystemInfo", "WORKSTATIONID"), workstationID, QueryConstants.EQUAL), "WORKSTATIONNAME");
				} catch (Exception e) {
					System.out.println(" Exception while trying to get workorder properties ");
				}
				if (workstationName != null)
					woHash.put("WORKSTATION", workstationName);
				if (workstationID != null)
					woHash.put("WORKSTATIONID", workstationID.toString());
				woHash.put("WORKORDERID", woID.toString());
				woHash.put("REQUESTERNAME", reqName);
				woHash.put("REQUESTERID", reqID);
				if (department != null)
					woHash.put("DEPARTMENT", department);
				if (contact != null)
					woHash.put("CONTACTNUMBER", contact);
				woHash.put("CREATEDTIME", createdTimeStr);
				woHash.put("DUEBYTIME", dueByTimeStr);
				woHash.put("TITLE", title);
				// Line breaks in the description become <br> so the view page shows its lines in
				// HTML.
				woHash.put("DESCRIPTION", strUtil.replaceSomeString(description, "\n", "<br>"));
				if (techName != null)
					woHash.put("OWNERNAME", techName);
				else
					woHash.put("OWNERNAME", "Not Assigned");
				if (mode != null)
					woHash.put("MODE", mode);
				else
					woHash.put("MODE", "Not Assigned");

				if (category != null)
					woHash.put("CATEGORY", category);
				else
					woHash.put("CATEGORY", "Not Assigned");
				if (priority != null)
					woHash.put("PRIORITY", priority);
				else
					woHash.put("PRIORITY", "Not Assigned");
				if (level != null)
					woHash.put("LEVEL", level);
				else
					woHash.put("LEVEL", "Not Assigned");
				// Onhold is shown as "On Hold" with reqHold "hold", Open with "unhold", any other
				// name as Closed, and a missing name as "Not Assigned".
				if (status != null) {
					if (status.equals("Open") || status.equals("Onhold")) {
						request.setAttribute("reqStatus", "Open");
						if (status.equals("Onhold")) {
							woHash.put("STATUS", "On Hold");
							request.setAttribute("reqHold", "hold");
						} else {
							woHash.put("STATUS", status);
							request.setAttribute("reqHold", "unhold");
						}
					} else {
						request.setAttribute("reqStatus", "Closed");
						woHash.put("STATUS", status);
					}
				} else
					woHash.put("STATUS", "Not Assigned");
				// A requester with no e-mail id gets "-" on the page.
				String eMailID = ServiceDeskUtil.getInstance().getUserEMailID(reqID);
				if (eMailID != null)
					woHash.put("EMAILID", eMailID);
				else
					woHash.put("EMAILID", "-");
				request.setAttribute("WOProp", woHash);

				if (udfVector.size() > 0) {
					// The empty TreeMap is replaced at once by the map getUDFColumValues returns,
					// and UDFViewProp is set only when that map has entries.
					TreeMap udfTreeMap = new TreeMap(new CompareImpl());
					udfTreeMap = ServiceDeskUtil.getInstance().getUDFColumValues("WorkOrder_Fields", udfVector, woID);
					System.out.println(" UDF TreeMap ------> " + udfTreeMap);
					if (udfTreeMap.size() > 0) {
						request.setAttribute("UDFViewProp", udfTreeMap);
					}
				}
				TreeMap treeMap = null;
				// getWONotes receives true for technician sessions and false for everyone else.
				if (request.getSession().getAttribute("userType").equals("Technician")) {
					treeMap = WorkOrderUtil.getInstance().getWONotes(woID, true);
				} else {
					treeMap = WorkOrderUtil.getInstance().getWONotes(woID, false);
				}
				System.out.println(" Notes treeMap ------> " + treeMap);
				request.setAttribute("notesTree", treeMap);
				System.out.println(" ************************************************* ");
				System.out.println(" createdTime " + createdTime);
				System.out.println(" dueByTime " + dueByTime);
				System.out.println(" completedTime " + completedTime);
				System.out.println(" respondedTime " + respondedTime);
				System.out.println(" woID " + woID);
				System.out.println(" reqID " + reqID);
				System.out.println(" mode " + mode);
				System.out.println(" priority " + priority);
				System.out.println(" technician " + technicianID);
				System.out.println(" status " + status);
				System.out.println(" level " + level);
				System.out.println(" category " + category);
				System.out.println(" description " + description);
				System.out.println(" title " + title);
				System.out.println(" ************************************************* ");
				String tableName = "WorkOrderHistory";
				String idColumn = "HISTORYID";
				String diffTableName = "WorkOrderHistoryDiff";
				// History rows are left-joined to their diff rows on HISTORYID, so entries without
				// any diff, such as CREATE, still appear in requestHistory.
				SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));

				sqImpl.addSelectColumn(new Column(tableName, "*"));

				sqImpl.addSelectColumn(new Column(diffTableName, "*"));
				Criteria cHis = new Criteria(new Column(tableName, "WORKORDERID"), woID, QueryConstants.EQUAL);
				sqImpl.setCriteria(cHis);
				String baseColumns[] = { idColumn };

				Join j = new Join(tableName, diffTableName, baseColumns, baseColumns, Join.LEFT_JOIN);

				sqImpl.addJoin(j);

				DataObject woHisDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
				logger.log(Level.INFO, "History Data obtained for the Request Id {0} is : {1}", new Object[] { woID, woHisDO });
				request.setAttribute("requestHistory", woHisDO);
			} else {
				result = false;
			}

		}
		catch (Exception e) {
			result = false;
			e.printStackTrace();
			System.out.println(" Exception while trying to get WorkOrder " + woID + " for view operation");
		}
		request.setAttribute("woID", woID);
		request.setAttribute("viewMode", "viewMode");
		return result;
	}

	/** An id column's value (the database keeps ids as BIGINT) as the Integer this action works with. */
	private static Integer intValue(Object value) {
		return value == null ? null : Integer.valueOf(((Number) value).intValue());
	}

	/**
	 * Returns null when no mode has this name or the lookup throws; the error is printed, not
	 * rethrown.
	 */
	private Integer getModeID(String modeName) {
		Integer id = null;
		try {
			id = intValue(DBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(new Column("ModeDefinition", "MODENAME"), modeName, QueryConstants.EQUAL), "MODEID"));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(" Exception while trying to get mode id " + modeName);
		}
		System.out.println(" ModeID " + id);
		return id;
	}

	/**
	 * Returns null when no mode has this id or the lookup throws.
	 */
	private String getModeName(Integer id) {
		String modeName = null;
		try {
			modeName = (String) DBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(new Column("ModeDefinition", "MODEID"), id, QueryConstants.EQUAL), "MODENAME");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(" Exception while trying to get mode name " + id);
		}
		System.out.println(" ModeName " + modeName);
		return modeName;
	}

	/**
	 * Loads the request and marks it read for userID. Every error is swallowed with a console
	 * line, so viewing never fails because of this.
	 */
	private void markIsRead(Long woID, Long userID) {
		try {
			Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c);
			if (woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")) {
				markIsRead(woDO, userID);
			}
		} catch (Exception e) {
			System.out.println(" Exception while trying to mark isRead ");
		}
	}

	/**
	 * Only the request's assigned technician marks it read by viewing. For anyone else nothing
	 * changes, and no update is sent.
	 */
	private void markIsRead(DataObject woDO, Long userID) throws Exception {
		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		Long technicianID = (Long) wosRow.get("OWNERID");
		if (technicianID != null && technicianID.equals(userID)) {
			wosRow.set("ISREAD", new Boolean(true));
			woDO.updateRow(wosRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		}
	}

	/**
	 * Returns the id string of the user named userName. When the name stored for userID matches,
	 * userID itself is returned. Otherwise the user is looked up by name, and if none exists a new
	 * user is added with that name. For example, id 5 stored as "A" with the name "B" gives B's id
	 * or a new user's id. Any exception yields null.
	 */
	private String checkForUser(Long userID, String userName) {
		String userIDStr = null;
		try {
			String name = ServiceDeskUtil.getInstance().getUserName(userID);
			if (name == null || !name.equals(userName)) {
				Long id = ServiceDeskUtil.getInstance().getUserID(userName);
				if (id == null) {
					userIDStr = ServiceDeskUtil.getInstance().addNewUser(userName, null).toString();
				} else
					userIDStr = id.toString();
			} else
				userIDStr = userID.toString();
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while checkForUser ");
		}
		return userIDStr;
	}

	/**
	 * Returns a map from workstation id to name. SystemInfo is left-joined through SystemInfoOwner
	 * to SystemInfoRequester, so the criteria can filter on requester-owner columns, and the
	 * null-table "*" column selects every joined column.
	 */
	public Hashtable getAllWorkstation(Criteria criteria) throws Exception {
		Hashtable allWorkstation = new Hashtable();
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SystemInfo"));
		Join j1 = new Join("SystemInfo", "SystemInfoOwner", new String[] { "WORKSTATIONID" }, new String[] { "WORKSTATIONID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(j1);
		Join j2 = new Join("SystemInfoOwner", "SystemInfoRequester", new String[] { "WORKSTATIONOWNERID" }, new String[] { "WORKSTATIONOWNERID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(j2);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column(null, "*"));
		DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		logger.log(Level.FINE, " wsDO " + wsDO);
		// Only the SystemInfo rows are read, so a workstation that several owner rows match is
		// still stored once under its id.
		Iterator it = wsDO.getRows("SystemInfo");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			if (row != null)
				allWorkstation.put(row.get("WORKSTATIONID"), row.get("WORKSTATIONNAME"));
		}
		return allWorkstation;
	}

	/**
	 * Returns the notifications tied to this request through Notify_WorkOrder whose recipient is
	 * the request's requester. The map is keyed by NOTIFICATIONID, and each value holds title,
	 * description, date, sender and recipient. With no match, the map is empty.
	 */
	private Hashtable getRepliesSentToRequester(Long workOrderID) throws Exception {
		Long requesterid = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), workOrderID, QueryConstants.EQUAL), "REQUESTERID");
		SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));
		Join join1 = new Join("Notification", "Notify_WorkOrder", new String[] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, Join.LEFT_JOIN);
		sqlImpl.addJoin(join1);
		Join join2 = new Join("Notify_WorkOrder", "WorkOrder", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.LEFT_JOIN);
		sqlImpl.addJoin(join2);
		sqlImpl.addSelectColumn(new Column("WorkOrder", "WORKORDERID"));
		sqlImpl.addSelectColumn(new Column("Notification", "NOTIFICATIONID"));
		sqlImpl.addSelectColumn(new Column("Notification", "NOTIFICATIONDESCRIPTION"));
		sqlImpl.addSelectColumn(new Column("Notification", "NOTIFICATIONTITLE"));
		sqlImpl.addSelectColumn(new Column("Notification", "NOTIFICATIONDATE"));
		sqlImpl.addSelectColumn(new Column("Notification", "SENDERID"));
		sqlImpl.addSelectColumn(new Column("Notification", "RECIPIENTID"));
		Criteria crit = new Criteria(new Column("WorkOrder", "WORKORDERID"), workOrderID, QueryConstants.EQUAL);
		Criteria crit1 = new Criteria(new Column("Notification", "RECIPIENTID"), requesterid, QueryConstants.EQUAL);
		crit = crit.and(crit1);
		sqlImpl.setCriteria(crit);
		DataObject reqNotifyDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);
		logger.log(Level.INFO, "reqNotifyDO : {0}", reqNotifyDO);
		if (reqNotifyDO.containsTable("Notification")) {
			Hashtable notificationMap = new Hashtable();
			Iterator it = reqNotifyDO.getRows("Notification");
			while (it.hasNext()) {
				Row notifyRow = (Row) it.next();
				Long notifyID = (Long) notifyRow.get("NOTIFICATIONID");
				String title = (String) notifyRow.get("NOTIFICATIONTITLE");
				String description = (String) notifyRow.get("NOTIFICATIONDESCRIPTION");
				Long notifyTime = (Long) notifyRow.get("NOTIFICATIONDATE");
				Long senderID = (Long) notifyRow.get("SENDERID");
				Long recipientID = (Long) notifyRow.get("RECIPIENTID");
				Hashtable hash = new Hashtable();
				hash.put("NOTIFICATIONTITLE", title);
				hash.put("NOTIFICATIONDESCRIPTION", description);
				hash.put("NOTIFICATIONDATE", notifyTime);
				hash.put("SENDERID", senderID);
				hash.put("RECIPIENTID", recipientID);
				notificationMap.put(notifyID, hash);
			}
			logger.log(Level.INFO, "notificationMap : {0}", notificationMap);
			return notificationMap;
		}
		return new Hashtable();
	}

	/**
	 * A Row carrying only NOTESID is passed to delete, so the note is removed by its key. Failures
	 * are logged at SEVERE and never reach the caller.
	 */
	private void deleteRequestNotes(Long notesId) throws Exception {
		try {
			Row row = new Row("Notes");
			row.set("NOTESID", notesId);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while deleting notes with notesId : {0}", notesId);
		}
	}

	/**
	 * Sets woSurveyMode for the page. When a SurveyPerRequest row exists, surveyID is set, and
	 * viewSurvey follows only if a SurveyPerRequestExt row exists and the viewer is the request's
	 * requester or has SDAdmin; otherwise no mode is set. When no survey exists, the mode is
	 * createSurvey or surveyDisabled, depending on the ISSURVEYENABLED flag of the config row
	 * whose CONFIGID is not null. All errors are only printed.
	 */
	private void checkSurvey(Long woID, HttpServletRequest request) {
		try {
			Long surID = (Long) DBUtilities.getInstance().getResultObject("SurveyPerRequest", new Criteria(new Column("SurveyPerRequest", "WORKORDERID"), woID, QueryConstants.EQUAL), "SURVEYID");
			if (surID != null) {
				request.setAttribute("surveyID", surID.toString());
				DataObject surDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyPerRequestExt", new Criteria(new Column("SurveyPerRequestExt", "SURVEYID"), surID, QueryConstants.EQUAL));
				if (surDO.containsTable("SurveyPerRequestExt")) {
					boolean isAdmin = SDAuthorizationUtil.getInstance().isUserPermitted(request, "SDAdmin");
					Long reqID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "REQUESTERID");
					Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
					if (reqID.equals(userID) || isAdmin == true) {
						request.setAttribute("woSurveyMode", "viewSurvey");
					}
				}
			} else {
				boolean isSurveyEnabled = (Boolean) DBUtilities.getInstance().getResultObject("SurveyConfigValue", new Criteria(new Column("SurveyConfigValue", "CONFIGID"), null, QueryConstants.NOT_EQUAL), "ISSURVEYENABLED");
				if (isSurveyEnabled) {
					request.setAttribute("woSurveyMode", "createSurvey");
				} else {
					request.setAttribute("woSurveyMode", "surveyDisabled");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(" Exception while trying to check whether suervey exists for this request ");
		}
	}
}
