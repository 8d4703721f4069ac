package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDWorkOrderUtil {

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());



    public HashMap getRequestConversationDetails(String notificationID) throws Exception {

            Criteria c = new Criteria (new Column ("Notification", "NOTIFICATIONID"), notificationID, 0);
            SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));

            Join join1 = new Join("Notification", "Notify_WorkOrder", new String [] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, 1);
            sqlImpl.addJoin(join1);

            Join join3 = new Join("Notification", "Notification_Recipients", new String [] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, 1);
            sqlImpl.addJoin(join3);

            sqlImpl.addSelectColumn(new Column("Notification", "*"));
            sqlImpl.addSelectColumn(new Column("Notification_Recipients", "*"));

            sqlImpl.setCriteria(c);

            DataObject dobj = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);
            HashMap hash = new HashMap();

            if(dobj.containsTable("Notification")){

                hash.put("TITLE",(String)dobj.getFirstValue("Notification", "NOTIFICATIONTITLE"));
                String notificationDesc = (String)dobj.getFirstValue("Notification", "NOTIFICATIONDESCRIPTION");
                notificationDesc  = StringUtil.getInstance().removeUrlLinks(notificationDesc);
                hash.put("DESC",notificationDesc);


            }
            if(dobj.containsTable("Notification_Recipients")){

                    Iterator it = dobj.getRows("Notification_Recipients");
                    String toAddress = null;
                    String ccAddress = null;
                    while(it.hasNext()){

                            Row row = (Row)it.next();
                            String type = (String)row.get("TO_CC_BCC");
                            String mailID = (String)row.get("RECIPIENT_EMAIL");

                            if(type != null && type.equals("TO")){

                                    if(toAddress != null){
                                            toAddress += ","+mailID;
                                    }else{
                                            toAddress = mailID;
                                    }

                            }else if(type != null && type.equals("CC")){

                                    if(ccAddress != null){
                                            ccAddress += ","+mailID;
                                    }else{
                                            ccAddress = mailID;
                                    }
                            }
                    }
                    if(toAddress != null)
                            hash.put("TOADDRESS",toAddress);

                    if(ccAddress != null)
                            hash.put("CCADDRESS",ccAddress);

           }

            //attachments
            Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Notifications",new Long(notificationID));

            if(attDetails.size() > 0){
                    hash.put("CONATTDETAILS",attDetails);
            }



            return hash;
    }

    public HashMap getRequestDetails(String woID) throws Exception{

            HashMap hash = new HashMap();
            Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, 0);

            DataObject thdReqDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", criteria);

            if(!thdReqDO.isEmpty() && thdReqDO.containsTable("WorkOrderToDescription")){

                    hash.put("DESCRIPTION",(String)thdReqDO.getFirstValue("WorkOrderToDescription", "FULLDESCRIPTION")) ;
            }
            if(!thdReqDO.isEmpty() && thdReqDO.containsTable("WorkOrder")){

                    hash.put("TITLE",(String)thdReqDO.getFirstValue("WorkOrder", "TITLE"));
                    //attachments
                    Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request",new Long(woID));
                    if(attDetails.size() > 0){
                            hash.put("CONATTDETAILS",attDetails);
                    }

            }

            return hash;
    }

        public Long addNotes(Long workorderID, HttpServletRequest request){

        String notesText = request.getParameter("notesText");
        Long userID =(Long) request.getSession().getAttribute("userID");
        String isPublic = request.getParameter("isPublic");
        String notifyTechnician = request.getParameter("notifyTech");
        return addNotes (workorderID, notesText, userID, isPublic, notifyTechnician);  
    }    
        
    public Long addNotes(Long workorderID, String notesText, Long userID,
            String isPublic, String notifyTechnician) {        
        Long noteID = null;
        try {

            ResourcesUtil.getInstance().getUserTransaction().begin();
            Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"),
                    workorderID, 0);

            DataObject woDO = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
            TreeMap notes = getWONotes(workorderID, true);


            if (woDO.containsTable("WorkOrderStates") && notes.isEmpty()) {

                woDO.set("WorkOrderStates", "SHOWNOTESTOTECH", new Boolean(true));
                ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
            }

            Long timeStamp = new Long(System.currentTimeMillis());
                WritableDataObject dataObject = new WritableDataObject();

                Row notesRow = new Row("Notes");
                notesRow.set("WORKORDERID", workorderID);
                notesRow.set("NOTESTEXT", notesText);

                notesRow.set("NOTESDATE",
                        new Long(System.currentTimeMillis()));
                notesRow.set("USERID", userID);

                if (isPublic != null) {
                    notesRow.set("ISPUBLIC", new Boolean(true));
                } else {
                    notesRow.set("ISPUBLIC", new Boolean(false));
                }
                dataObject.addRow(notesRow);

                // add history
                Row historyRow = createHistoryRow(workorderID, userID, "CREATE");
                dataObject.addRow(historyRow);
                dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"), "NOTE", "",notesText));

                ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);

                ResourcesUtil.getInstance().getUserTransaction().commit();

                // notify technician
                Long techID = (Long) woDO.getFirstValue("WorkOrderStates", "OWNERID");
                
                String notifyTech = notifyTechnician;

                logger.log(Level.FINE, " notifyTech : {0} ", notifyTech);
                if (notifyTech != null && notifyTech.equals("on")
                        && techID != null) {
                     notifyNotes(workorderID, techID);                    
                }
                
                Long reqID = (Long)woDO.getFirstValue("WorkOrder","REQUESTERID");
                logger.log(Level.INFO, "requester is going to be notified for Notes Addition as Request Update::");
                notifyOnRequest(workorderID, reqID, "RequesterUpdate", null);
                
                noteID = (Long)dataObject.getFirstValue("Notes","NOTESID");
                
            

        } catch (Exception e) {
			
            HdServiceDeskUtil.rollback("Exception while rolling back transaction, inserting notes.");
            logger.log(Level.SEVERE,
                    "Exception while inserting notes. {0}", e);
        }
        
        return noteID;
    }

    public void updateNote(Long notesId, HttpServletRequest request, Long woID) throws Exception{
        DataObject dataObject = getNote(notesId);
        Row notesRow = dataObject.getRow("Notes");

        String prevValue = (String)notesRow.get("NOTESTEXT");

        notesRow.set("NOTESTEXT", request.getParameter("notesText"));
        notesRow.set("NOTESDATE",new Long(System.currentTimeMillis()));
        notesRow.set("USERID",request.getSession().getAttribute("userID"));
        if(request.getParameter("isPublic") !=null){
            notesRow.set("ISPUBLIC",new Boolean(true));
        }else{
            notesRow.set("ISPUBLIC",new Boolean(false));
        }

        Row historyRow = createHistoryRow(woID, (Long)request.getSession().getAttribute("userID"), "UPDATE");
        dataObject.addRow(historyRow);
        dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"), "NOTE", prevValue, request.getParameter("notesText")));

        dataObject.updateRow(notesRow);
        ResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
    }

    public DataObject getNote(Long notesId) throws Exception{
        Criteria crit = new Criteria(new Column("Notes", "NOTESID"), notesId, 0);
        return ResourcesUtil.getInstance().getPersistenceRemote().get("Notes", crit);
    }

    public void deleteNote(Long notesId,Long workOrderID, HttpServletRequest request){
             try{
                     DataObject noteDO = getNote(notesId);
                     String currValue = (String)noteDO.getFirstValue("Notes", "NOTESTEXT");

                     ResourcesUtil.getInstance().getUserTransaction().begin();

                         Row row = null;

                         WritableDataObject dataObject = new WritableDataObject();

                         row = new Row("Notes");
                         row.set("NOTESID",notesId);

                         ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
                         Row historyRow = createHistoryRow(workOrderID, (Long)request.getSession().getAttribute("userID"), "DELETE");
                         dataObject.addRow(historyRow);
                         dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"),"NOTE","",currValue));
                         ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
                         
                      ResourcesUtil.getInstance().getUserTransaction().commit();
                      
                    TreeMap notes = getWONotes(workOrderID, true);
                    if(notes.size()==0){
                        doNotShowNotesIcon(workOrderID);
                    }
             }catch(Exception e){
			
                 HdServiceDeskUtil.rollback("Exception while rolling back transaction, deleting notes.");

                 logger.log(Level.SEVERE,
                    "Exception while deleting notes with notesId : "+notesId, e);	
             }
    }
    private void doNotShowNotesIcon(Long woID) throws Exception{
        // Clears the flag that shows the notes indicator to the technician
		Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, 0);
		DataObject woDO = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
		if(woDO.containsTable("WorkOrderStates")){
			woDO.set("WorkOrderStates", "SHOWNOTESTOTECH", new Boolean(false));
		}
		ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		logger.log(Level.FINE,"updated successfully");
    }
    public void notifyNotes(Long workorderID, Long userID) {

        try {
            String delim = HdServiceDeskUtil.getInstance().getRequestTitleDelimiter();;
            String title = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userID)).getString("sdp.requests.notes.email.subject") + " : " + delim + workorderID.toString() + delim;
            String content = null;
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder"));
            String[] joinCol11 = { "WORKORDERID" };
            String[] joinCol12 = { "WORKORDERID" };

            Join join1 = new Join("WorkOrder", "Notes", joinCol11, joinCol12,
                    1);
            sqi.addJoin(join1);

            sqi.setCriteria(new Criteria(new Column("Notes", "WORKORDERID"),
                    workorderID, 0));

            sqi.addSelectColumn(new Column("WorkOrder", "*"));
            sqi.addSelectColumn(new Column("Notes", "*"));

            SortColumn sc = new SortColumn(new Column("Notes", "NOTESDATE"),
                    false);

            sqi.addSortColumn(sc);

            DataObject notesDO = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if (notesDO.isEmpty() == false) {
                if (notesDO.containsTable("Notes")) {
                    content = (String) notesDO.getFirstValue("Notes",
                            "NOTESTEXT");
                }

            }
            String toAddress = FDNotificationFactory.getInstance()
                    .getNotifyToAddress(userID, "E-Mail");

            logger.log(Level.FINE," toAddress :: {0}", toAddress);

            logger.log(Level.FINE," content :: {0}", content);

            logger.log(Level.FINE," title :: {0}", title);

            String messageID = null;
            if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {

                messageID = FDNotificationFactory.getInstance()
                        .sendMailNotificationAsHtml(toAddress, title, content, null);

            } else {
                messageID = FDNotificationFactory.getInstance()
                .sendMailNotification(toAddress, title, content);

            }
            logger.log(Level.FINE," messageID :: {0}", messageID);

            if (messageID != null) {
                Long notificationID = FDNotificationFactory
                        .getInstance().populateNotificationTable(userID, null,
                        		title, content , "REQTECH", 
                                messageID, toAddress);
                HdServiceDeskUtil.getInstance().populateNotifyWO(
                        notificationID, workorderID, "REQTECH", false);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,
                    "Exception while trying to notify for request addition. {0}", e);
            e.printStackTrace();

        }

    }

    public DataObject appendResolution(Long requestID, String resolution,
            Long userID) throws Exception {

    	Criteria cr = new Criteria(new Column("RequestResolution", "REQUESTID"), requestID, 0);

    	String resol = null;
    	DataObject resDO = ResourcesUtil.getInstance().getPersistenceRemote().get("RequestResolution", cr);


        logger.log(Level.FINE,"appendResolution pre DO " + resDO);
        if (resDO.containsTable("RequestResolution")) {
        	resol = (String) resDO.getFirstValue("RequestResolution",
                    "RESOLUTION");
            String appendedResol = resol + " <br/> " + resolution;
            return enterResolution(requestID, appendedResol, userID);
        } else {
            return enterResolution(requestID, resolution, userID);
        }

    }
    private boolean checkIsThreadedReq(Long woID) throws Exception{
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder_Threaded"));

            String[] col11 = {"THD_WOID"};
            String[] col12 = {"WORKORDERID"};

            Join join1 = new Join("WorkOrder_Threaded", "WorkOrder", col11, col12, 1);
            sqi.addJoin(join1);

            sqi.setCriteria(new Criteria(new Column("WorkOrder_Threaded", "WORKORDERID"), woID, 0));
            sqi.addSelectColumn(new Column("WorkOrder", "*"));
            sqi.addSelectColumn(new Column("WorkOrder_Threaded", "*"));

            DataObject thdDO = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            if(thdDO.size("WorkOrder_Threaded") > 1){
                    return true;
            }

            return false;

    }

    
    public void setOwnerForRequest(Long ownerID, String[] checkbox,
            HttpServletRequest request, String operationName) throws Exception {

    	logger.log(Level.FINE,"inside setOwnerForRequest");

        if (checkbox != null && checkbox.length > 0) {

            ArrayList queueList = new ArrayList();
            DataObject techQ = FDQueueUtil.getInstance().getTechnicianQueueDO(ownerID);
            PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();

            if (techQ.containsTable("QueueDefinition")) {
                Iterator rows = techQ.getRows("QueueDefinition");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    queueList.add((Long) row.get("QUEUEID"));
                }
                logger.log(Level.FINE,"---->>>>> Technician belongs to {0}",
                        queueList);
            } else {
                logger.log(Level.FINE,
                        "---->>>>> Technician does not belong to any queue. queueList is NULL");
                queueList = null;
            }

            for (int i = 0; i < checkbox.length; i++) {
                Long qID = null;
                Row qrow = null;
                Boolean queueChanged = false;
                Long woID = new Long(checkbox[i]);
                Criteria criteria = new Criteria(new Column("WorkOrder",
                        "WORKORDERID"), woID, 0);

                request.setAttribute("operationName", operationName);
                DataObject woDO = (DataObject) pr.getForPersonality(
                        "FMWorkOrder", criteria);

                if (woDO.containsTable("WorkOrder_Queue")) {

                    qrow = woDO.getFirstRow("WorkOrder_Queue");
                    qID = (Long) qrow.get("QUEUEID");
                }

                logger.log(Level.FINE,"---->>>>> qID is {0}", qID);
                if (qID != null) {
                    logger.log(Level.FINE,
                            "---->>>>> Technician queueList is {0}", queueList);
                    if (queueList != null) {
                        if (queueList.contains(qID)) {
                            logger.log(Level.FINE,
                                    "---->>>>> workorder queue matches with technician queue ");
                        } else {
                            woDO.deleteRow(qrow);
                            queueChanged = true;
                            logger.log(
                                    Level.FINE,
                                    "---->>>>> did not find a match with workorder queue. removing workorder queue");
                        }
                    } else {
                        woDO.deleteRow(qrow);
                        queueChanged = true;
                        logger.log(
                                Level.FINE,
                                "---->>>>>  removing workorder queue. technician does not belong to any queue");
                    }
                } else {
                    logger.log(Level.FINE,
                            "---->>>>> Workorder queue is already null");
                }

                if (woDO.containsTable("WorkOrderStates")) {

                    Row row = (Row) woDO.getFirstRow("WorkOrderStates");
                    Long techIDOld = (Long) row.get("OWNERID");
                    if (techIDOld == null
                            || (techIDOld != null && !techIDOld.equals(ownerID))) {
                        row.set("OWNERID", ownerID);
                        row.set("ASSIGNEDTIME",
                                new Long(System.currentTimeMillis()));
                        row.set("ISREAD", new Boolean(false));
                        woDO.updateRow(row);
                        logger.log(Level.FINE,
                                "---->>>>> woDO is {0}", woDO);
                    }

                    DataObject historyDO = null;
                    logger.log(Level.FINE,
                            "---->>>>> queuChanged = {0}", queueChanged);
                    if (!queueChanged) { // queue remains same
                        historyDO = FDWorkOrderUtil.getInstance().createHistory(
                                woDO,
                                (Long) request.getSession().getAttribute(
                                        "userID"), "ASSIGN", ownerID);
                    } else {
                        try {
                            historyDO = pr.constructDataObject();
                            Row historyRow = new Row("WorkOrderHistory");
                            historyRow.set("WORKORDERID", new Long(woID.longValue()));
                            historyRow.set("OPERATIONOWNERID", (Long)request.getSession().getAttribute("userID"));
                            historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
                            historyRow.set("OPERATION", "UPDATE");
                            historyDO.addRow(historyRow);
                            FDWorkOrderUtil.getInstance().getUpdatedData(woDO, historyDO);
                            historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
                            historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
                            logger.log(Level.FINE,"History of Request Assignment is going to be logged : {0}", historyDO);
                         }
                       catch(Exception histExp){
                       logger.log(Level.FINE,"---->>>>> Exception occured while updating history {0}",histExp);
                       }
                    }

                    pr.update(woDO);
                    if (historyDO != null
                            && historyDO.containsTable("WorkOrderHistory")) {
                        pr.add(historyDO);
                    } else {
                        logger.log(
                                Level.FINE,
                                "History data object is null or does not contains history table. No history addded");
                    }

                    FDWorkOrderUtil.getInstance().notifyOnRequest(woID, ownerID,
                            "Technician");
                    
                }
            }
            request.setAttribute("operationState", "success");
            
            
        }
    }

}
