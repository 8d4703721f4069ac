/*
 * Struts action behind the request list page. It keeps the chosen auto-refresh interval in the
 * session and builds the map of list views the user may pick from. It then applies at most one
 * bulk operation (delete, close, merge, assign to a technician or craft person, or pick up) to the
 * work order IDs ticked in the form. Finally it settles the view name and forwards to the list
 * view. The map from getDefaultViews, extended with saved filters by getFiltersAsTree, both checks
 * the submitted view name and fills the view selector. Shared state comes from session attributes
 * (userID, userType, loginName, refresh), request attributes and the form, whose action flag and
 * checkbox array are cleared once read.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.facilities.workorder.form.FDWorkRequestListForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Each execute call first runs the CommonAction setup. Any exception from that setup is printed
 * and ignored, so the list page is still built.
 */
public class FDWorkRequestListAction extends CommonAction {

   private Logger logger  = Logger.getLogger(FDWorkRequestListAction.class.getName());

   /**
    * Reassigned from FDWorkOrderUtil.getInstance() at the start of every execute call and null
    * before the first one, so the close branch depends on execute having set it.
    */
   private FDWorkOrderUtil woUtil = null;

   public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response)
           throws Exception {
       SDResourceBundle bnd = new SDResourceBundle(request);
       try {
           super.execute(mapping, form, request, response);
       } catch (Exception e) {
           e.printStackTrace();
       }
       woUtil = FDWorkOrderUtil.getInstance();
       request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests"));
       request.setAttribute("showNavigator", "yes");
       FDWorkRequestListForm woListForm = (FDWorkRequestListForm) form;
       String viewName = woListForm.getViewName();
       // The "test" parameter equal to "change" means the refresh interval was changed on the
       // page. Only then is the form value copied into the session.
       String testForRefresh = request.getParameter("test");
       String refreshTime = null;
       logger.log(Level.INFO,"The refresh time & test values that are before loop: {0},{1} ",new Object[]{refreshTime,testForRefresh});
       if(testForRefresh != null && (testForRefresh.equals("change"))){
          refreshTime = woListForm.getRefreshTime();
          request.getSession().setAttribute("refresh",refreshTime);
          logger.log(Level.FINE, "The refresh time & test values are : {0},{1} ", new Object[]{refreshTime, testForRefresh});
       }
       // The session value overrides whatever the form holds and defaults to "0". For example,
       // after one submission with test=change and refresh "5", later requests without that
       // parameter still get "5".
       String rfsTime = (String)request.getSession().getAttribute("refresh");
       if(rfsTime != null){
           woListForm.setRefreshTime(rfsTime);
       }else{
           woListForm.setRefreshTime("0");
       }

       //Setting 'Search Module' as Request
       request.setAttribute("searchModule", "Request");

       // This session user ID serves the merge, the pick-up (as the new owner) and the
       // department-manager check near the end.
       Long userID = (Long) request.getSession().getAttribute("userID");


       try {
           // These calls fill the dropdown lists. Any exception in this block is only logged, and
           // it also skips the view-name check further down.
           HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(), request, "technicianArrayList");
           ServiceDeskUtil.getAsArrayListTM(FDMaintenanceUtil.getInstance().getAllCraftPerson(), request, "craftPersonArrayList");
           // A missing userType session attribute throws here and lands in the catch below, so the
           // view list is not built for that request.
           if (((String) request.getSession().getAttribute("userType")).equals("Technician")){
               Hashtable queues = QueueUtil.getInstance().getQueuesOfTech((Long)request.getSession().getAttribute("userID"));
               if(!queues.isEmpty()){
                  ServiceDeskUtil.getAsArrayList(queues, request, "technicianQueueArrayList");
               }
           }
           // The view map is exposed as defaultViews only when it has entries. An empty map, as
           // for a user type other than Technician or Requester, leaves viewName unchecked.
           TreeMap queues = getDefaultViews(request);
           if(!queues.isEmpty()){
             request.setAttribute("defaultViews", queues);
             System.out.println("queues "+queues + "\n viewName "+viewName);
             TreeMap viewList = (TreeMap)queues.clone();
             Set set = viewList.entrySet();
             Iterator it = set.iterator();
             String trStr = null;
              // A linear search over the entries. Keys are compared through toString, so a key of
              // any type matches the submitted view name by its text form, and the matching label
              // becomes the page header.
              while(it.hasNext())
              {
                 Map.Entry entry = (Map.Entry)it.next();
                 Object eVn = entry.getKey();
                 if(eVn != null && eVn.toString().equals(viewName) )
                 {
                    trStr = (String)entry.getValue();
                    request.setAttribute("viewHeader", trStr);
                    break;
                 }
              }

              // A view name not found among the keys is dropped. For example, viewName "Foo"
              // becomes null, and a Technician then falls back to "Open_System" further down.
              if(trStr == null){
                  System.out.println("does not contain key");
                  viewName = null;
              }
           }
       }
       catch (Exception e) {
           logger.log(Level.SEVERE, "Excepiton while fetching technicians. {0}", e);
       }

       // A forwardedFrom request attribute marks a forward from another action. In that case no
       // bulk operation runs and the view is forced to SearchNWorkOrder.
       String forwardedFrom = (String) request.getAttribute("forwardedFrom");
       logger.log(Level.INFO,"forwardedFrom :: "+forwardedFrom);
       if (forwardedFrom==null) {

            String techID        = woListForm.getTechnician();
            String craftPersonID = woListForm.getCraftPerson();
            logger.log(Level.FINE,"techID::::::::{0}",techID);
            logger.log(Level.FINE,"craftPersonID::::::::{0}",craftPersonID);
            // Bulk delete. The if/else chain runs at most one operation per submission, chosen by
            // which form flag is set.
            if(woListForm.getDeleteRequest()!=null) {
                logger.log(Level.FINE," Inside DeleteRequest ....");
                String checkbox[] = woListForm.getCheckbox();
                // The ticked IDs are read and then cleared from the form before any processing, so
                // the next render starts with nothing ticked.
                String[] temp = new String[0];
                woListForm.setCheckbox(temp);
                if (checkbox!=null && checkbox.length>0) {
                    Long woIDList[]  = new Long[checkbox.length];
                    for(int m=0; m<checkbox.length; m++) {
                        // Each ID is parsed outside the try below. A non-numeric value throws
                        // NumberFormatException out of execute.
                        woIDList[m] = new Long(checkbox[m]);
                    }
                    try {

                        
                        // The deletion is logged once for the whole batch before anything is
                        // removed. If logging throws, nothing is deleted and the state is
                        // "failed".
                        woUtil.logDelete(woIDList, (String)request.getSession().getAttribute("loginName"));
                        
                        request.setAttribute("operationName","deleteRequest");

                        // Per ID: remove from its queue, delete the WorkOrder rows matching the
                        // ID, then delete its attachments. No transaction is opened here, so IDs
                        // handled before a failure stay deleted even though the state is "failed".
                        for(int i=0; i<woIDList.length; i++) {
                            Long woID = woIDList[i];
                            QueueUtil.getInstance().deleteRequestFromQueue(woID, (Long)request.getSession().getAttribute("userID"), true, "Request assigned to technician. Hence removed from queue");
                            Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
                            ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
                            FDWorkOrderUtil.getInstance().deleteWOAttachments(woID);
                        }
                        request.setAttribute("operationState", "success");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        logger.log(Level.SEVERE, "Exception while deleting Request ");
                        request.setAttribute("operationState", "failed");
                    }
            }
            woListForm.setDeleteRequest(null);
          }
          else if (woListForm.getCloseRequest()!=null)  {
              logger.log(Level.INFO," Inside CloseRequest ....");
              String checkbox[] = woListForm.getCheckbox();
              String[] temp = new String[0];
              woListForm.setCheckbox(temp);
              if (checkbox!=null && checkbox.length>0) {
                try{

                  Long statClosed = FacilitiesSelectQueryUtil.getInstance().getStatusID("Closed");
                  Criteria constatusClosed = new Criteria(new Column("WorkOrderStates","STATUSID"),statClosed,QueryConstants.NOT_EQUAL) ;
                  ArrayList notClosedWO = new ArrayList();
                  // An ID goes to notClosedWO when checkClosability returns false or when
                  // closeRequest reports failure. A fresh notFilled list is passed for each ID.
                  for(int i=0; i<checkbox.length; i++) {

                    String woID = checkbox[i];
                    ArrayList notFilled = new ArrayList();
                    logger.log(Level.INFO, "before checking close availability woID=={0}", woID);
                    Boolean canClose = woUtil.checkClosability(woID, notFilled);
                    logger.log(Level.INFO, "after checking close availability   canClose={0}", canClose);
                    if (canClose) {
                      logger.log(Level.INFO, "inside canClose if loop");
                      Long loggedUserID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
                      String protocol = request.getScheme();
                      Boolean closeSuccess = woUtil.closeRequest(woID, loggedUserID, protocol);
                      if (!closeSuccess) {
                        notClosedWO.add(woID);
                      }
                    }
                    else {
                        notClosedWO.add(woID);
                    }
                  }
                  // The state is "success" even when some requests stayed open. The success or
                  // failure message added below tells the two cases apart.
                  request.setAttribute("operationState", "success");

                  logger.log(Level.FINE, "WO not closed :" + notClosedWO);
                  if (notClosedWO.size() == 0) {
                    HdServiceDeskUtil.getInstance();
                    HdServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closesuccessmsg"));
                  }
                  else {
                    // Joins the IDs and trims the trailing ", ". For example, ["12","15"] gives
                    // "12, 15, " and then "12, 15". The list is non-empty in this branch, so the
                    // substring cannot go negative.
                    String wolist = "";
                    for (int i = 0; i < notClosedWO.size(); i++) {
                      wolist += (String) notClosedWO.get(i);
                      wolist += ", ";
                    }
                    wolist = wolist.substring(0, wolist.length() - 2);
                    ArrayList mcFields = woUtil.getMandatoryCloseFields();
                    logger.log(Level.FINE, "mandatory close field list:" + mcFields);

                    String fieldList = "";
                    // Builds the list of mandatory close fields, showing the localized label for
                    // "workstationid" and the raw name for any other field. The length check below
                    // leaves an empty list untouched.
                    for (int j = 0; j < mcFields.size(); j++) {
                      if ((mcFields.get(j).toString()) != null) {
                        if (mcFields.get(j).toString().equals("workstationid")) {
                          fieldList += ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.workstationid");
                        } else {
                          fieldList += (String) mcFields.get(j);
                        }
                        fieldList += ", ";
                      }
                    }
                    if (fieldList.length() >= 2) {
                      fieldList = fieldList.substring(0, fieldList.length() - 2);
                    }
                    logger.log(Level.FINE, "mandatory close field list:" + fieldList);

                    // The failure text is failuremsg1, the ID list, failuremsg2, a newline, then
                    // failuremsg3 followed by the field list.
                    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg1") + " ";
                    message = message + wolist + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg2") + "\n";
                    message = message + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg3") + fieldList;
                    HdServiceDeskUtil.getInstance();
                    HdServiceDeskUtil.addFailureMessage(request, message, false);
                  }
                }
                catch (Exception e) {
                  e.printStackTrace();
                  logger.log(Level.SEVERE, "Exception while close Request ");
                  request.setAttribute("operationState", "failed");
                }
              }
              woListForm.setCloseRequest(null);
          }
          else if (woListForm.getMergeRequest()!= null) {
            logger.log(Level.FINE, " Inside MergeRequest ....");
            woListForm.setMergeRequest(null);
            String checkbox[] = woListForm.getCheckbox();
            String[] temp = new String[0];
            woListForm.setCheckbox(temp);
            if (checkbox!=null && checkbox.length>0) {

                // woIDList holds every ticked ID except the target, so it is one shorter than
                // checkbox. With a single box ticked it is empty.
                Long woIDList[]  = new Long[checkbox.length-1];
                Long woIDList1[] = new Long[checkbox.length];

                Long tempID=new Long(checkbox[0]);
                ArrayList woIDAL = new ArrayList();

                // Finds the minimum ID, starting from the first box. For example, {"30","12","25"}
                // gives tempID 12, woIDAL [30,25] after the removal below, and woIDList {30,25}.
                for(int m=0; m<checkbox.length; m++) {
                    woIDList1[m] = new Long(checkbox[m]);
                    woIDAL.add(m, woIDList1[m]);
                    if (tempID != null && tempID>woIDList1[m]) {
                        tempID = woIDList1[m];
                    }
               }
                // Removes only the first occurrence of the minimum, by index, so a duplicate of
                // that ID would stay in the merged list.
                for (int n=0; n<checkbox.length; n++)
                {
                    if(tempID.equals(woIDList1[n])){
                       woIDAL.remove(n);
                       break;
                   }
                }

                Long orgReqID = 0L;
                orgReqID = tempID;

                 Object[] woIDList2 = {woIDAL.toArray()};
                    for(int j=0; j<woIDAL .size();j++)
                    {
                        woIDList[j] = new Long(((Long)woIDAL.get(j)).longValue());
                    }
                    try {
                      // handleDataOnMerge runs only when checkForDataMerge returns true. An
                      // exception from either call is logged and shown as the localized merge
                      // error, and it does not affect operationState.
                      if (FDWorkOrderUtil.getInstance().checkForDataMerge(orgReqID, woIDList)) {
                            logger.log(Level.FINE, "Going to handle sub data on merging request");
                            try {
                                FDWorkOrderUtil.getInstance().handleDataOnMerge(orgReqID,woIDList, userID);
                            } catch (Exception mergeE) {
                                String errorStr = "Exception while trying to handle sub data on merging requests with : " + orgReqID;
                                logger.log(Level.SEVERE, errorStr,mergeE);
                                HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.mergeerrormsg"), true);
                            }
                        }
                    }
                    catch (Exception e) {
                        logger.log(Level.SEVERE, " Exception while trying to merging as threaded request " + woIDList.toString(), e);
                        HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.mergeerrormsg"), true);
                    }
            }
        }
        else if ((techID!=null && !techID.equals("0")) || (craftPersonID!=null && !craftPersonID.equals("0")))
        {
            try {
                String checkbox[] = woListForm.getCheckbox();
                String[] temp = new String[0];
                woListForm.setCheckbox(temp);
                woListForm.setTechnician("0");
                // Both assignments share one user transaction. Any exception rolls it back through
                // HdServiceDeskUtil.rollback and marks the state "failed".
                ResourcesUtil.getInstance().getUserTransaction().begin();
                // getGo must also be non-null. When it is null, neither assignment runs, yet the
                // transaction still commits with state "success".
                if (techID!=null && !techID.equals("null") && !techID.equals("0") && woListForm.getGo()!=null) {
                    logger.log(Level.FINE, " Inside AssignTechnician ....");
                    Long ownerID = new Long(techID);
                    FDWorkOrderUtil.getInstance().setOwnerForRequest(ownerID, checkbox, request, "assignTech");
                }
                if(craftPersonID!=null && !craftPersonID.equals("null") && !craftPersonID.equals("0") && woListForm.getGo()!=null)
                {
                    logger.log(Level.FINE, " Inside AssigncraftPersonID ....");
                    logger.log(Level.FINE, " craftPersonID ....{0}", craftPersonID);
                    Long cpOwnerID = new Long(craftPersonID);
                    logger.log(Level.FINE,"cpOwnerID:::::::::::::::::{0}",cpOwnerID);
                    logger.log(Level.FINE,"checkbox:::::::::::::::::{0}",checkbox);
                    FDMaintenanceUtil.getInstance().setCraftPersonForRequest(cpOwnerID, checkbox, request, "assignCraftPerson");
                }

                // When both a technician and a craft person were chosen, operationName reports the
                // combined assignment.
                if(techID!=null && !techID.equals("0") && craftPersonID!=null && !craftPersonID.equals("0"))
                {
                    request.setAttribute("operationName", "SuperVisor-CraftPerson");
                }
                request.setAttribute("operationState", "success");
                ResourcesUtil.getInstance().getUserTransaction().commit();
            }
            catch (Exception e) {
                HdServiceDeskUtil.rollback("Exception while rolling back transaction, assigning a technician  : ");
                e.printStackTrace();
                logger.log(Level.SEVERE, "Exception while assigning Request ");
                request.setAttribute("operationState", "failed");
            }
            woListForm.setGo(null);
        }
        else if(woListForm.getPickUpRequest()!= null) {
                logger.log(Level.FINE, " Inside PickUpRequest ....");
                String checkbox[] = woListForm.getCheckbox();
                String[] temp = new String[0];
                woListForm.setCheckbox(temp);
                try {
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    FDWorkOrderUtil.getInstance().setOwnerForRequest(userID,checkbox,request,"pickUp");
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                }
                catch (Exception e) {
                    HdServiceDeskUtil.rollback("Exception while rolling back transaction, picking a request by a technician  : ");
                    e.printStackTrace();
                    logger.log(Level.SEVERE, "Exception while picking Request ");
                    request.setAttribute("operationState", "failed");
                }
                woListForm.setPickUpRequest(null);
            }

           // The search view is not kept for an ordinary listing. It is reset, so the role default
           // below applies.
           if((viewName) != null && (viewName.equalsIgnoreCase("SearchNWorkOrder")))
           {
               viewName = null;
               woListForm.setViewName(null);
           }
           // Only Technician and Requester get a default view, "Open_System" and "Open_Requester",
           // each with its matching header. Any other userType leaves viewName null.
           if(viewName == null) {
              String userType = (String)request.getSession().getAttribute("userType");
              if(userType!=null && userType.equals("Technician")){
                  viewName = "Open_System";
                  request.setAttribute("viewHeader", bnd.getString("sdp.requests.viewrequest.openrequests"));
              }
              if(userType!=null && userType.equals("Requester")){
                  viewName = "Open_Requester";
                  request.setAttribute("viewHeader", bnd.getString("sdp.requests.viewrequest.requester.myopenrequests"));
              }
          }
          logger.log(Level.FINE,"--->>> viewName : "+viewName);
          request.setAttribute("viewName", viewName);
          woListForm.setReqOperation(null);
      }
      else {
          // For forwarded requests the view attribute is forced to SearchNWorkOrder, while the
          // form keeps the local viewName. That may be the submitted value or null after the check
          // above.
          request.setAttribute("forwardedFrom", forwardedFrom);
          request.setAttribute("viewName", "SearchNWorkOrder");

          logger.log(Level.FINE,"--->>> search viewName : "+viewName);
          woListForm.setReqOperation(null);
      }

      // The technician dropdown is reset to "0" on every path, and the resolved view is written
      // back to the form for the next render.
      woListForm.setTechnician("0");
      woListForm.setViewName(viewName);



      logger.log(Level.FINE, "Find forward to WOListView");
        // When the user's UserManager row has MANAGERROLE true, the list page is told it may show
        // department requests. getDefaultViews applies the same test for requesters.
        Criteria crDept = new Criteria(new Column("UserManager","USERID"), userID, QueryConstants.EQUAL);
        DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get("UserManager", crDept);
        if(!deptDO.isEmpty()) {
            if ((Boolean)deptDO.getFirstValue("UserManager","MANAGERROLE")) {
                request.setAttribute("CanSeeDepartmentRequests","true");
                logger.log(Level.FINE,"setting CanSeeDepartmentRequests to true");
            }
        }

        logger.log(Level.FINE, "Find forward to WOListView");
        // The list view page is named in forwardTo, while the next page comes from the "success"
        // forward of the mapping.
        request.setAttribute("forwardTo", "/WOListView.do");
        return mapping.findForward("success");
    }



    /**
     * Builds the select query for the view, user and extra parameters through FDWorkOrderUtil,
     * then turns it into a table model for display.
     */
    public CVTableModelImpl getDisplayModel(String viewName, Long userID, HashMap hash) throws Exception {
        SelectQuery sq = FDWorkOrderUtil.getInstance().getSelectQuery(viewName, userID, hash);
        return (CVTableModelImpl)HdSelectQueryUtil.getInstance().getTableModel(sq);
    }

    /**
     * Gives each ticked request to ownerID. The request's queue is kept only when the owner
     * belongs to that queue, the owner is set on WorkOrderStates, history is recorded, the owner
     * is notified, and the work order is saved. Nothing happens for a null or empty checkbox
     * array.
     */
    private void setOwnerForRequest(Long ownerID, String[] checkbox, HttpServletRequest request, String operationName)throws Exception {
        if (checkbox!=null && checkbox.length>0) {
          ArrayList queueList = new ArrayList();
          // queueList ends up null when the queue data object has no QueueDefinition table,
          // meaning the owner belongs to no queue.
          DataObject techQ = QueueUtil.getInstance().getTechnicianQueueDO(ownerID);
          PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
          if (techQ.containsTable("QueueDefinition") ) {
              Iterator rows = techQ.getRows("QueueDefinition");
              while(rows.hasNext()){
                  Row row = (Row)rows.next();
                  queueList.add((Long)row.get("QUEUEID"));
              }
              logger.log(Level.FINE,"---->>>>> Technician belongs to {0}",queueList);

          }
          else {
              logger.log(Level.FINE,"---->>>>> Technician does not belong to any queue. queueList is NULL");
              queueList=null;
          }


          for(int i=0; i<checkbox.length; i++) {
              Long qID = null;
              Row qrow = null;
              Boolean queueChanged = false;
              Long woID = new Long(checkbox[i]);
              Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
              request.setAttribute("operationName",operationName);
              // Loads the work order personality, so the queue and state rows come in the same
              // data object.
              DataObject woDO = pr.getForPersonality("WorkOrder", criteria);
                if(woDO.containsTable("WorkOrder_Queue"))
                {
                  qrow = woDO.getFirstRow("WorkOrder_Queue");
                  qID = (Long)qrow.get("QUEUEID");

                }
                logger.log(Level.FINE,"---->>>>> qID is {0}",qID);
                // The queue row is deleted when the request has a queue and the owner is either
                // outside it or in no queue at all. Any deletion sets queueChanged.
                if (qID!=null)
                {
                  logger.log(Level.FINE,"---->>>>> Technician queueList is {0}",queueList);
                  if (queueList!=null) {
                    if (queueList.contains(qID)) {
                        logger.log(Level.FINE,"---->>>>> workorder queue matches with technician queue ");
                    }
                    else {
                        woDO.deleteRow(qrow);
                        queueChanged=true;
                        logger.log(Level.FINE,"---->>>>> did not find a match with workorder queue. removing workorder queue");
                    }
                   }
                   else {
                        woDO.deleteRow(qrow);
                        queueChanged=true;
                        logger.log(Level.FINE,"---->>>>>  removing workorder queue. technician does not belong to any queue");
                   }

              }
            else {
                logger.log(Level.FINE,"---->>>>> Workorder queue is already null");
            }
            // Without a WorkOrderStates row the request is left unchanged: no owner, no history,
            // no notification, no update.
            if(woDO.containsTable("WorkOrderStates")){
                  Row row = woDO.getFirstRow("WorkOrderStates");
                  row.set("OWNERID", ownerID);
                  woDO.updateRow(row);
                  logger.log(Level.FINE,"---->>>>> woDO is {0}",woDO);
                  logger.log(Level.FINE,"---->>>>> queuChanged = {0}",queueChanged);
                  // Without a queue change, history is written through createHistory as an ASSIGN.
                  // A queue change instead records an UPDATE entry built by hand, so the removed
                  // queue appears in the diff.
                  if(!queueChanged) {
                  FDWorkOrderUtil.getInstance().createHistory(woDO, (Long)request.getSession().getAttribute("userID"), "ASSIGN", ownerID);
                  }
                  else {
                      try {
                            // The history row holds the request, the acting user, the current time
                            // and "UPDATE". getUpdatedData derives the diff rows from woDO's
                            // pending changes. HISTORYID is then copied onto both tables so the
                            // diff points at the header row. Errors here are only logged and the
                            // update still proceeds.
                            DataObject historyDO = pr.constructDataObject();
                            Row historyRow = new Row("WorkOrderHistory");
                            historyRow.set("WORKORDERID", new Long(woID.longValue()));
                            historyRow.set("OPERATIONOWNERID", (Long)request.getSession().getAttribute("userID"));
                            historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
                            historyRow.set("OPERATION", "UPDATE");
                            historyDO.addRow(historyRow);
                            WorkOrderUtil.getInstance().getUpdatedData(woDO, historyDO);
                            historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
                            historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
                            logger.log(Level.FINE,"History of Request Assignment is going to be logged : {0}", historyDO);
                            pr.add(historyDO);
                      }
                      catch(Exception histExp){
                          logger.log(Level.INFO,"---->>>>> Exception occured while updating history {0}", histExp);
                      }
                  }
                  // The notification is sent before pr.update saves the work order.
                  WorkOrderUtil.getInstance().notifyOnRequest(woID, ownerID, "Technician");
                  pr.update(woDO);
                  
            }
        }
        // Set after the loop whenever at least one ID was given, whatever happened to each
        // request.
        request.setAttribute("operationState", "success");
      }
    }

    /**
     * Builds the view key to label map for the session user, ordered by CompareImpl. Technicians
     * get their queues (when they have any), a fixed set of views and then saved filters.
     * Requesters get their own views, plus department views when their UserManager row has
     * MANAGERROLE true. Any other userType gets an empty map.
     */
    private TreeMap getDefaultViews(HttpServletRequest request) throws Exception {
        
        SDResourceBundle bnd = new SDResourceBundle(request);
        TreeMap viewList = new TreeMap(new CompareImpl());
        String userType = (String) request.getSession().getAttribute("userType");
        Long userID = (Long)request.getSession().getAttribute("userID");
        
        if (userType!=null && userType.equals("Technician")){
            
            DataObject dObject = QueueUtil.getInstance().getTechnicianQueueDO(userID);
            if (!dObject.isEmpty()) {
                // GROUPOPT_MYGROUPS and ALL_QUEUE are added only when the technician belongs to at
                // least one queue. The queue entries come from QueueDefinition QUEUEID/QUEUENAME.
                viewList.put("GROUPOPT_MYGROUPS", bnd.getString("sdp.requests.listview.myqueues"));
                viewList.putAll(HdServiceDeskUtil.getInstance().getAsTreeMap(dObject, "QueueDefinition","QUEUEID", "QUEUENAME"));
                viewList.put("ALL_QUEUE", bnd.getString("sdp.requests.listview.allmyqueues"));
                System.out.println("viewList after getAsTreeMap "+viewList);
            }
            
            viewList.put("GROUPOPT1", bnd.getString("sdp.header.requests"));
            viewList.put("MyOpen_Or_Unassigned", bnd.getString("sdp.requests.viewrequest.myopenorunassigned"));
            viewList.put("Open_User", bnd.getString("sdp.requests.viewrequest.myopenrequests"));
            viewList.put("Onhold_User", bnd.getString("sdp.requests.viewrequest.myrequestsonhold"));
            viewList.put("Overdue_User", bnd.getString("sdp.requests.viewrequest.myoverduerequests"));
            viewList.put("All_Pending_User", bnd.getString("sdp.requests.viewrequest.allmypendingrequests"));
            viewList.put("Due_Today_User", bnd.getString("sdp.requests.viewrequest.myrequestsduetoday"));
            
            viewList.put("All_Completed_User", bnd.getString("sdp.requests.viewrequest.allmycompletedrequests"));
            viewList.put("Open_System", bnd.getString("sdp.requests.viewrequest.openrequests"));
            viewList.put("Onhold_System", bnd.getString("sdp.requests.viewrequest.requestsonhold"));
            viewList.put("Overdue_System", bnd.getString("sdp.requests.viewrequest.overduerequests"));
            viewList.put("Overdue_System_Today", bnd.getString("sdp.requests.viewrequest.requestsduetoday"));
            viewList.put("All_Pending", bnd.getString("sdp.requests.viewrequest.allpendingrequests"));
            viewList.put("All_Completed", bnd.getString("sdp.requests.viewrequest.allcompletedrequests"));
            viewList.put("All_Requests", bnd.getString("sdp.requests.viewrequest.allrequests"));
            System.out.println("viewList before getFiltersAsTree "+viewList);
             // Saved filters are added only for technicians and are merged into this same map.
             viewList = getFiltersAsTree(request, viewList);
             System.out.println("return from getFiltersAsTree "+viewList);
        }
        
        if(userType!=null && userType.equals("Requester"))
        {
            // This label is a fixed English string, unlike the bundle lookups around it.
            viewList.put("GROUPOPT2", "My Requests");
            viewList.put("Open_Requester", bnd.getString("sdp.requests.viewrequest.requester.myopenrequests"));
            viewList.put("Onhold_Requester", bnd.getString("sdp.requests.viewrequest.requester.myrequestsonhold"));
            viewList.put("All_Pending_Requester", bnd.getString("sdp.requests.viewrequest.mypendingrequests"));
            viewList.put("All_Completed_Requester", bnd.getString("sdp.requests.viewrequest.mycompletedrequests"));
            viewList.put("Closed_Requester", bnd.getString("sdp.requests.viewrequest.requester.myclosedrequests"));
            viewList.put("All_Requester", bnd.getString("sdp.requests.viewrequest.requester.myallrequests"));
            // The same UserManager MANAGERROLE test as in execute decides whether the department
            // views are offered.
            Criteria crDept = new Criteria(new Column("UserManager","USERID"), userID, QueryConstants.EQUAL);
            DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get("UserManager", crDept);
            if(!deptDO.isEmpty()) {
                if ((Boolean)deptDO.getFirstValue("UserManager","MANAGERROLE")) {
                    viewList.put("Open_Department", bnd.getString("sdp.requests.viewrequest.requester.deptopenrequests"));
                    viewList.put("Onhold_Department", bnd.getString("sdp.requests.viewrequest.requester.deptrequestsonhold"));
                    viewList.put("Closed_Department", bnd.getString("sdp.requests.viewrequest.requester.deptclosedrequests"));
                    viewList.put("Pending_Department", bnd.getString("sdp.requests.viewrequest.deptpendingrequests"));
                    viewList.put("Completed_Department", bnd.getString("sdp.requests.viewrequest.deptcompletedrequests"));
                    viewList.put("All_Department", bnd.getString("sdp.requests.viewrequest.requester.deptallrequests"));
                }
            }
        }
        if(HdServiceDeskUtil.getInstance().isITILEnabled())
        {
        }
        return viewList;
    }
    /**
     * Adds saved filters to viewList under keys "<QUERYID>_MyView". For example, query 42 gives
     * "42_MyView" mapped to the filter name. The query left-joins filter details to their SQL,
     * restricted to filters owned by the user or public, with MODULE_ID 1, sorted by name. A
     * filter with no SQL row is skipped.
     */
    private TreeMap getFiltersAsTree(HttpServletRequest request, TreeMap viewList) throws Exception{
        SDResourceBundle bnd = new SDResourceBundle(request);
        SelectQuery sql1 = new SelectQueryImpl(new Table("CustomFilter_Details"));
        Join join= new Join("CustomFilter_Details","CustomFilter_SQL",new String[]{"FILTERID"},new String[]{"FILTERID"},Join.LEFT_JOIN);
        sql1.addJoin(join);
        sql1.addSelectColumn(new Column("CustomFilter_Details","FILTERID"));
        sql1.addSelectColumn(new Column("CustomFilter_Details","FILTER_NAME"));
        sql1.addSelectColumn(new Column("CustomFilter_Details","IS_PUBLIC"));
        sql1.addSelectColumn(new Column("CustomFilter_Details","OWNERID"));
        sql1.addSelectColumn(new Column("CustomFilter_SQL","FILTERID"));
        sql1.addSelectColumn(new Column("CustomFilter_SQL","QUERYID"));
        SortColumn sc = new SortColumn(new Column("CustomFilter_Details","FILTER_NAME"),true);
        sql1.addSortColumn(sc);
        Criteria c = new Criteria(new Column("CustomFilter_Details","OWNERID"),(Long)request.getSession().getAttribute("userID"),QueryConstants.EQUAL);
        Criteria c2 = new Criteria(new Column("CustomFilter_Details","IS_PUBLIC"),Boolean.valueOf("true"),QueryConstants.EQUAL);
        Criteria c1 = new Criteria(new Column("CustomFilter_Details","MODULE_ID"),new Integer(1),QueryConstants.EQUAL);
        // Combined as (owner is the user OR public) AND module 1, so filters of other modules
        // never appear.
        c = c.or(c2);
        Criteria crit = c.and(c1);
        sql1.setCriteria(crit);
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql1);
        if(!dObj.isEmpty()){
          Row r;
          Long id;
          Criteria cri1 = new Criteria(new Column("CustomFilter_Details", "IS_PUBLIC"),new Boolean(true) , QueryConstants.EQUAL);
          // First pass: public filters, including those the user owns.
          Iterator it = dObj.getRows("CustomFilter_Details", cri1);
          while (it.hasNext()) {
            r = (Row) it.next();
            id = (Long) r.get("FILTERID");
            if (id != null) {
              Row queryRow = dObj.getRow("CustomFilter_SQL", new Criteria(new Column("CustomFilter_SQL", "FILTERID"), id, QueryConstants.EQUAL));
              if (queryRow != null) {
                Long queryID = (Long) queryRow.get("QUERYID");
                String str = (String) r.get("FILTER_NAME");
                // Keys are QUERYID-based, so two filters with the same name both appear. A second
                // filter pointing at the same query replaces the first one's label.
                viewList.put(queryID + "_" + "MyView", str);
              }
            }
          }
          // GROUPOPT_MYVIEWS, labelled from the dashboard bundle key, is added only when at least
          // one filter row was found.
          viewList.put("GROUPOPT_MYVIEWS", bnd.getString("sdp.home.dashboard"));
          // Second pass: the user's own private filters. Public ones owned by the user were
          // already added in the first pass, so nothing is added twice.
          Criteria cri11 = new Criteria(new Column("CustomFilter_Details","IS_PUBLIC"),new Boolean(false),QueryConstants.EQUAL);
          Criteria cri12 = new Criteria(new Column("CustomFilter_Details","OWNERID"),(Long)request.getSession().getAttribute("userID"),QueryConstants.EQUAL);
          cri11 = cri11.and(cri12);
          Iterator it1 = dObj.getRows("CustomFilter_Details", cri11);
          while (it1.hasNext()) {
            r = (Row) it1.next();
            id = (Long) r.get("FILTERID");
            if (id != null) {
              Row queryRow = dObj.getRow("CustomFilter_SQL", new Criteria(new Column("CustomFilter_SQL", "FILTERID"), id, QueryConstants.EQUAL));
              if (queryRow != null) {
                Long queryID = (Long) queryRow.get("QUERYID");
                String str = (String) r.get("FILTER_NAME");
                viewList.put(queryID + "_" + "MyView", str);
              }
            }
          }
        }
        System.out.println("return from getFiltersAsTree "+viewList);
        return viewList;
    }
}
