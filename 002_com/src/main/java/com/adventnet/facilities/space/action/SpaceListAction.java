/*
 * Serves the space list page as a Struts action. It first puts the tab name, navigator flag,
 * refresh interval and technician lists on the request. Then, unless the request was forwarded
 * from elsewhere, it runs at most one bulk operation chosen from the form: delete, close, assign
 * to a technician, or pick up. That operation covers the work order IDs in the form's checkbox
 * array and records operationName and operationState on the request. Assign and pick-up share
 * setOwnerForRequest inside one user transaction. Finally it settles the view name, falling back
 * to a default by user type, sets forwardTo to the work order list view and returns the success
 * forward.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderListForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SpaceListAction extends CommonAction {

    private Logger logger = Logger.getLogger(SpaceListAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {

        try {
            // A failure in the shared CommonAction setup is only printed, so the page preparation
            // below still runs.
            super.execute(mapping, form, request, response);
         
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
        request.setAttribute("showNavigator", "yes");

        WorkOrderListForm woListForm = (WorkOrderListForm) form;
        String viewName = woListForm.getViewName();

        String testForRefresh = request.getParameter("test");
        String refreshTime = null;
        logger.log(Level.FINE, "The refresh time & test values that are before loop: {0},{1} ", new Object[] {refreshTime, testForRefresh});

        // Only a request with test=change copies the form's refresh time into the session; later
        // requests without it reuse that session value.
        if (testForRefresh != null && testForRefresh.equals("change")) {
            refreshTime = woListForm.getRefreshTime();
            request.getSession().setAttribute("refresh", refreshTime);
            logger.log(Level.FINE, "The refresh time & test values are : {0},{1} ", new Object[] {refreshTime, testForRefresh});
        }

        // The session value, not the submitted form field, decides the refresh time the form
        // shows; with nothing stored the form gets "0".
        String rfsTime = (String) request.getSession().getAttribute("refresh");

        if(rfsTime != null) {
            woListForm.setRefreshTime(rfsTime);
        }
        else {
            woListForm.setRefreshTime("0");
        }

        request.setAttribute("searchModule", "Request");

        // The logged-in user's ID, which pick-up uses as the new owner.
        Long userID = (Long) request.getSession().getAttribute("userID");

        /// Fetch technicians.
        try {
            // All technicians go on the request as technicianArrayList; a Technician user also
            // gets their own queues as technicianQueueArrayList, but only when they have at least
            // one.
            ServiceDeskUtil.getAsArrayList(ServiceDeskUtil.getInstance().getAllTechnician(), request, "technicianArrayList");
            if ( (request.getSession().getAttribute("userType").equals("Technician")) ) {
                Hashtable queues = QueueUtil.getInstance().getQueuesOfTech((Long) request.getSession().getAttribute("userID"));
                if (!queues.isEmpty()) {
                    ServiceDeskUtil.getAsArrayList(queues, request, "technicianQueueArrayList");
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Excepiton while fetching technicians. {0}", e);
        }

        // A non-null forwardedFrom attribute skips every bulk operation below and forces the
        // SearchNWorkOrder view in the else branch.
        String forwardedFrom = (String) request.getAttribute("forwardedFrom");
        logger.log(Level.INFO, "forwardedFrom :: " + forwardedFrom);

        if (forwardedFrom == null) {
            String techID = woListForm.getTechnician();
            if (woListForm.getDeleteRequest() != null) {
                logger.log(Level.INFO, " Inside DeleteRequest ....");
                String[] checkbox = woListForm.getCheckbox();
                // The form's selection is replaced by an empty array before any work, so the
                // returned form holds no checked IDs whatever the outcome.
                String[] temp = new String[0];
                woListForm.setCheckbox(temp);
                if (checkbox != null && checkbox.length > 0) {

                    try {
                        request.setAttribute("operationName", "deleteRequest");
                        // Per ID: take it out of its queue, delete the WorkOrder by ID, then
                        // remove its attachments. A non-numeric ID throws here, which marks the
                        // operation failed, while IDs handled before it stay deleted because no
                        // transaction wraps this loop.
                        for (int i = 0; i<checkbox.length; i++) {
                            Long woID = new Long(checkbox[i]);
                            QueueUtil.getInstance().deleteRequestFromQueue(woID, (Long) request.getSession().getAttribute("userID"), true, "Request assigned to technician. Hence removed from queue");
                            Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
                            ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
                            WorkOrderUtil.getInstance().deleteWOAttachments(woID);
                        }
                        request.setAttribute("operationState", "success");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        logger.log(Level.SEVERE, "Exception while deleting Request ");
                        request.setAttribute("operationState", "failed");
                    }

                }
                // Clearing the flag keeps a later submit of the same form from deleting again.
                woListForm.setDeleteRequest(null);

            }
            else if (woListForm.getCloseRequest() != null) {
                logger.log(Level.INFO, " Inside CloseRequest ....");
                String[] checkbox = woListForm.getCheckbox();
                String[] temp = new String[0];
                woListForm.setCheckbox(temp);
                if (checkbox != null && checkbox.length > 0) {

                    request.setAttribute("operationName", "closeRequest");
                    try {
                        Long statClosed = HdServiceDeskUtil.getInstance().getStatusID("Closed");
                        // Orders already in Closed status fail this criterion, so their DataObject
                        // has no WorkOrder table and the check below skips them without error.
                        Criteria criteria = new Criteria(new Column("WorkOrderStates", "STATUSID"), statClosed, QueryConstants.NOT_EQUAL);
                        for (int i = 0; i < checkbox.length; i++) {
                            String woID = checkbox[i];
                            Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), new Long(woID), QueryConstants.EQUAL);
                            c = c.and(criteria);
                            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c);
                            if (woDO.containsTable("WorkOrder")) {
                                Row row1 = woDO.getFirstRow("WorkOrder");
                                // The completion time is set to now, and the time spent is worked
                                // out from creation to that moment.
                                long createdTime = ((Long) (row1.get("CREATEDTIME"))).longValue();
                                long compTime = System.currentTimeMillis();
                                row1.set("COMPLETEDTIME", new Long(compTime));
                                long timeSpentOnReq = WorkOrderUtil.getInstance().getTimeSpentOnReq(createdTime, compTime, new Long(woID));
                                row1.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
                                woDO.updateRow(row1);
                                Row row2 = woDO.getFirstRow("WorkOrderStates");
                                // The previous status is read before being overwritten, because
                                // both the stop-clock check and updateStatus4ThdReqs need the old
                                // value.
                                String statusID = ((Long) row2.get("STATUSID")).toString();
                                // If the old status stops the clock, the request is taken off hold
                                // first so the hold bookkeeping is settled before closing.
                                if (HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(statusID))) {
                                    WorkOrderUtil.getInstance().requestHoldOperation(woDO, "unhold", request, "3");
                                }
                                row2.set("STATUSID",statClosed);
                                woDO.updateRow(row2);
                                // The completion fields and the new status are written together in
                                // one update, then history and related-request status follow.
                                ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
                                WorkOrderUtil.getInstance().createHistory( woDO ,((Long) request.getSession().getAttribute("userID")),"CLOSE",null);
                                WorkOrderUtil.getInstance().updateStatus4ThdReqs(new Long(woID), new Long(statusID), request, "3");

                                // notify the requester
                                WorkOrderUtil.getInstance().notifyOnRequest(((Long) (row1.get("WORKORDERID"))), ((Long) (row1.get("REQUESTERID"))), "RequesterInfo");
                            }
                        }

                        request.setAttribute("operationState", "success");

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        logger.log(Level.SEVERE, "Exception while close Request ");
                        request.setAttribute("operationState", "failed");
                    }

                }
                woListForm.setCloseRequest(null);
            }
            else if (techID != null && !techID.equals("null") && !techID.equals("0") && woListForm.getGo() != null) {
                logger.log(Level.INFO, " Inside AssignTechnician ....");

                Long ownerID = new Long(techID);
                String[] checkbox = woListForm.getCheckbox();
                String[] temp = new String[0];
                woListForm.setCheckbox(temp);
                // Resetting to "0" keeps the technician dropdown from carrying the same choice
                // into the next submit.
                woListForm.setTechnician("0");

                
                try{

                	// One user transaction covers every selected order, so either all are
                	// reassigned or the rollback below undoes them all.
                	ResourcesUtil.getInstance().getUserTransaction().begin();
                	setOwnerForRequest(ownerID, checkbox, request, "assignTech");
                	ResourcesUtil.getInstance().getUserTransaction().commit();
                	
                }
                catch(Exception ex)
                {
                	// setOwnerForRequest sets success only after its loop, so on failure this
                	// branch is what reports failed.
                	ServiceDeskUtil.rollback("Exception while rolling back transaction, assigning a technician  : ");
                	ex.printStackTrace();
    	                logger.log(Level.SEVERE, "Exception while assigning Request ");
    	                request.setAttribute("operationState", "failed");
                }
                woListForm.setGo(null);
            }
            else if (woListForm.getPickUpRequest() != null) {
                logger.log(Level.INFO, " Inside PickUpRequest ....");
                String[] checkbox = woListForm.getCheckbox();
                String[] temp = new String[0];
                woListForm.setCheckbox(temp);
                
                try{
    
                	ResourcesUtil.getInstance().getUserTransaction().begin();
                	// Pick-up reuses the assign path with the current user as owner, under the
                	// same all-or-nothing transaction.
                	setOwnerForRequest(userID, checkbox, request, "pickUp");
                	ResourcesUtil.getInstance().getUserTransaction().commit();
                	
                }
                catch(Exception ex)
                {
                	ServiceDeskUtil.rollback("Exception while rolling back transaction, picking a request by a technician  : ");
                	ex.printStackTrace();
    	                logger.log(Level.SEVERE, "Exception while picking Request ");
    	                request.setAttribute("operationState", "failed");
                }
                woListForm.setPickUpRequest(null);
            }

            // A leftover search view name is dropped when not forwarded, so the default view for
            // the user type applies instead.
            if (viewName != null && viewName.equalsIgnoreCase("SearchNWorkOrder")) {
                viewName = null;
                woListForm.setViewName(null);
            }

            // Technicians default to Open_System and requesters to Open_Requester; any other user
            // type leaves viewName null.
            if (viewName == null) {
                String userType = (String) request.getSession().getAttribute("userType");

                if (userType != null && userType.equals("Technician")) {
                    viewName = "Open_System";
                }

                if (userType != null && userType.equals("Requester")) {
                    viewName = "Open_Requester";
                }
            }
            logger.log(Level.INFO, "--->>> viewName : " + viewName);
            request.setAttribute("viewName", viewName);

            woListForm.setReqOperation(null);
        }
        else {
            request.setAttribute("forwardedFrom", forwardedFrom);
            // The request attribute is forced to the search view while the form keeps whatever
            // view name it arrived with.
            request.setAttribute("viewName", "SearchNWorkOrder");
            logger.log(Level.INFO, "--->>> search viewName : " + viewName);
            woListForm.setReqOperation(null);
        }

        // Both branches end with the technician choice reset and the form's view name matched to
        // the local value.
        woListForm.setTechnician("0");
        woListForm.setViewName(viewName);

        logger.log(Level.FINE, "Find forward to WOListView");
        request.setAttribute("forwardTo", "/WOListView.do");
        return mapping.findForward("success");
    }

    public CVTableModelImpl getDisplayModel(String viewName, Long userID, HashMap hash) throws Exception {
        return null;
    }

    /**
     * Makes ownerID the owner of each listed work order, dropping the order's queue when the owner
     * is not in it. The owner's queue IDs are gathered once; for example, with queues [5, 7], an
     * order in queue 9 loses its WorkOrder_Queue row and gets an UPDATE history, while an order in
     * queue 5 keeps it and gets an ASSIGN history. A null or empty checkbox does nothing, not even
     * setting operationState.
     */
    private void setOwnerForRequest(Long ownerID, String[] checkbox, HttpServletRequest request, String operationName) throws Exception {
        if (checkbox != null && checkbox.length > 0) {
            ArrayList queueList = new ArrayList();
            DataObject techQ = QueueUtil.getInstance().getTechnicianQueueDO(ownerID);
            PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
            if(techQ.containsTable("QueueDefinition")){
                Iterator rows = techQ.getRows("QueueDefinition");
                while(rows.hasNext()){
                    Row row = (Row) rows.next();
                    queueList.add((Long)row.get("QUEUEID"));
                }
                logger.log(Level.INFO, "---->>>>> Technician belongs to {0}", queueList);
            }
            else{
                logger.log(Level.INFO, "---->>>>> Technician does not belong to any queue. queueList is NULL");
                // Null here, rather than an empty list, marks an owner with no queues, so every
                // queued order is removed from its queue below.
                queueList = null;
            }

            for (int i = 0; i < checkbox.length; i++) {
                Long qID = null;
                Row qrow = null;
                Boolean queueChanged = false;
                Long woID = new Long(checkbox[i]);
                Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
                request.setAttribute("operationName", operationName);
                DataObject woDO = pr.getForPersonality("WorkOrder", criteria);
                // qID stays null for an order with no queue row, and such orders keep no queue.
                if (woDO.containsTable("WorkOrder_Queue")) {
                    qrow = woDO.getFirstRow("WorkOrder_Queue");
                    qID = (Long)qrow.get("QUEUEID");
                }
                logger.log(Level.INFO, "---->>>>> qID is {0}",qID);
                if(qID != null){
                    logger.log(Level.INFO, "---->>>>> Technician queueList is {0}", queueList);
                    if(queueList!=null){
                        if(queueList.contains(qID)){
                            logger.log(Level.INFO, "---->>>>> workorder queue matches with technician queue ");
                        }
                        else{
                            woDO.deleteRow(qrow);
                            queueChanged = true;
                            logger.log(Level.INFO, "---->>>>> did not find a match with workorder queue. removing workorder queue");
                        }
                    }
                    else{
                        woDO.deleteRow(qrow);
                        queueChanged = true;
                        logger.log(Level.INFO, "---->>>>>  removing workorder queue. technician does not belong to any queue");
                    }
                }
                else{
                    logger.log(Level.INFO, "---->>>>> Workorder queue is already null");
                }
                
                // Orders without a WorkOrderStates row are left untouched: no owner change,
                // history, notification or update.
                if(woDO.containsTable("WorkOrderStates")){
                    Row row = woDO.getFirstRow("WorkOrderStates");
                    row.set("OWNERID", ownerID);
                    woDO.updateRow(row);
                    logger.log(Level.FINE, "---->>>>> woDO is {0}", woDO);
                    logger.log(Level.INFO, "---->>>>> queuChanged = {0}", queueChanged);
                    // The standard ASSIGN history cannot express a removed queue, so a queue
                    // change instead records an UPDATE entry with a diff computed from the
                    // modified woDO.
                    if(!queueChanged){
                        WorkOrderUtil.getInstance().createHistory( woDO, (Long) request.getSession().getAttribute("userID"), "ASSIGN", ownerID);
                    }
                    else{                   
                            try{
                            DataObject historyDO = pr.constructDataObject();
                            Row historyRow = new Row("WorkOrderHistory");
                            historyRow.set("WORKORDERID", new Long(woID.longValue()) );
                            historyRow.set("OPERATIONOWNERID", ((Long) request.getSession().getAttribute("userID")) );
                            historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
                            historyRow.set("OPERATION", "UPDATE");
                            historyDO.addRow(historyRow);
                            WorkOrderUtil.getInstance().getUpdatedData(woDO, historyDO);
                            // The generated HISTORYID of the new row is copied into both tables so
                            // the diff rows point at this history entry.
                            historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
                            historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
                            logger.log(Level.FINE,"History of Request Assignment is going to be logged : {0}",historyDO);
                            pr.add(historyDO);
                            }catch(Exception histExp){
                                logger.log(Level.INFO, "---->>>>> Exception occured while updating history {0}", histExp);
                            }       
                    }
                    WorkOrderUtil.getInstance().notifyOnRequest( woID, ownerID, "Technician");
                    // The owner change and any queue row deletion reach the database only in this
                    // update, after the technician notification.
                    pr.update(woDO);
                }
            }
            // Reached only after every listed order has been processed without an exception.
            request.setAttribute("operationState", "success");
        }
    }

}
