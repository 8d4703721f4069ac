package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Turns scheduled (preventive maintenance) requests into live work orders, copying their mappings,
 * fields and attachments.
 */
public class FDWorkOrderUtil {
	
	private static FDDBUtilities dbUtils = null;
    private StringUtil strUtil = new StringUtil();
    
	private static int buf_len = 1024;
    
	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
	
	/**
	 * This is called when a scheduled request is converted to a actual request
	 * @param sReqID
	 * @param dueByTime
	 * @throws Exception
	 */
	public void createReqFormPMSchedule(Long sReqID, Long dueByTime) throws Exception 
	{
		Long woID = null;
        SelectQuery sq = getSReqSelectQuery(sReqID);
        DataObject sReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE," Scheduled Request DataObject :: {0}",sReqDO);
        // Both scheduled tables must be present. Otherwise nothing is created, and the final log
        // shows a null woID.
        if(sReqDO.containsTable("SWorkOrder")  && sReqDO.containsTable("SWorkOrderStates") ){
                                                
           DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        	Row sWORow = sReqDO.getFirstRow("SWorkOrder");
           
            Row sWOSRow = sReqDO.getFirstRow("SWorkOrderStates");
            
            Long statusID = (Long)sWOSRow.get("STATUSID");
            
            Long queueID = (Long)sWOSRow.get("QUEUEID");
            Long ownerID = (Long)sWOSRow.get("OWNERID");
            // Unboxed into a primitive, so the scheduled request must have a non-null TYPEID.
            long typeID = (Long)sWOSRow.get("TYPEID");
            logger.log(Level.FINE," typeID Request DataObject :: {0}",typeID);
            Row woRow = new Row("WorkOrder");
            Row wosRow = new Row("WorkOrderStates");
            Row woDesc = new Row("WorkOrderToDescription");
            Row wtRow = new Row("WorkOrder_WorkTrade");
        	Row woCRow = new Row("CP_WorkOrderStates");
           
            Iterator itswoResMap = sReqDO.getRows("SWorkOrderResourceMapping");
            Iterator itswoSpMap = sReqDO.getRows("SWorkOrderSpaceMapping");
        	
        	// Stays true if the status is null or the lookup throws. In that case the completed
        	// time stays 0.
        	boolean isPending = true;
            long completedTime = 0, timeSpentOnReq = 0, respondedTime = 0;
            long createdTime=System.currentTimeMillis();
            String woDescription = (String)sWORow.get("DESCRIPTION");
            
            String resourceId = null;
            String spaceIdString = null;
            String temp = null;
            
            if(woDescription != null){
            	// Only the short copy on WorkOrder is trimmed to 500 characters. The full text
            	// goes unchanged to WorkOrderToDescription.
            	woDescription  = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
            }
            woRow.set("DESCRIPTION", woDescription);
            Long reqID=(Long)sWORow.get("REQUESTERID");
            woRow.set("REQUESTERID", reqID);
            woRow.set("TITLE", sWORow.get("TITLE"));
            woDesc.set("FULLDESCRIPTION", sWORow.get("DESCRIPTION"));
            // Each child row takes its WORKORDERID from woRow, which links the rows to the new
            // work order when woDO is added.
            woDesc.set("WORKORDERID", woRow.get("WORKORDERID"));
            woRow.set("MODEID", sWORow.get("MODEID"));
            woRow.set("WORKSTATIONID", sWORow.get("WORKSTATIONID"));
            woRow.set("CREATEDTIME", new Long(createdTime));
            woRow.set("DUEBYTIME", dueByTime);
            woRow.set("TYPEID", sWORow.get("TYPEID"));

            // Type 1 copies the scheduled request's resource mappings. Any other type copies its
            // space mappings.
            if(typeID == 1){
            	// the id list starts as "null", which is cut off below
            	while(itswoResMap.hasNext()) {
            		Row swoResMapRow = (Row)itswoResMap.next();
            		temp = swoResMapRow.get("RESOURCEID").toString();
            		resourceId = resourceId + temp + ",";
            	}
            	logger.log(Level.FINE,"resourceId:::::::::{0}",resourceId);
            	// With no mapping rows the string stays null and no resource mappings are added.
            	if(resourceId != null){
            		resourceId = resourceId.substring(0, resourceId.length() - 1);
            		// The concatenation above starts from null, so the text begins with "null";
            		// after dropping the trailing comma, the first four characters are removed.
            		// For resource IDs 5 and 7 the steps are "null5,7," then "null5,7" then "5,7".
            		resourceId = resourceId.substring(4, resourceId.length());
            		Vector idVec = strUtil.makeVector(resourceId, ",");
            		for(int j = 0; j < idVec.size(); j++){
            			Row woResMapRow = new Row ("WorkOrderResourceMapping");
            			woResMapRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            			woResMapRow.set("RESOURCEID",new Long((String)idVec.get(j)));
            			woDO.addRow(woResMapRow);

						logger.log(Level.FINE, " before resourceId:::::::::{0} woId :{1}", new Object[]{new Long(((String)idVec.get(j))), (Long)woRow.get("WORKORDERID")});
						updateWsWoTemp(new Long((String)idVec.get(j)), (Long)woRow.get("WORKORDERID"));
            		}
            	}	
            }
            else{
            	while(itswoSpMap.hasNext()) {
            		Row swoSpMapRow = (Row)itswoSpMap.next();
            		temp = swoSpMapRow.get("SPACEID").toString();
            		String levelid = swoSpMapRow.get("LEVELID").toString();
            		spaceIdString = spaceIdString + temp + "=" +levelid+ ","; 
            	}
            	logger.log(Level.FINE,"spaceIdString:::::::::{0}",spaceIdString);
            	// With no mapping rows the string stays null and no space mappings are added.
            	if(spaceIdString != null){
            		spaceIdString = spaceIdString.substring(0, spaceIdString.length() - 1);
            		// Same trimming as for resources, with each entry held as "space=level". For
            		// spaces 12 and 15 on levels 3 and 4 the steps are "null12=3,15=4," then
            		// "12=3,15=4", which splits into two pairs.
            		spaceIdString = spaceIdString.substring(4, spaceIdString.length());
            		Vector idVec = strUtil.makeVector(spaceIdString, ",");
            		for(int j = 0; j < idVec.size(); j++){
            			String splvlidString = (String)idVec.get(j);
            			String idArray [] = splvlidString.split("=");
            			Row woSpceMapRow = new Row ("WorkOrderSpaceMapping");
            			woSpceMapRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            			woSpceMapRow.set("SPACEID",idArray[0]);
            			woSpceMapRow.set("LEVELID",idArray[1]);
            			woDO.addRow(woSpceMapRow);
						updateSPWoTemp(new Long(idArray[0]),new Long(idArray[1]), (Long)sWORow.get("WORKORDERID"));
            		}
            	}
			
            }
            woDO.addRow(woDesc);
            if(statusID!=null)
            {
                try
                {
                    isPending=(Boolean)FDDBUtilities.getInstance().getResultObject("StatusDefinition",new Criteria(new Column("StatusDefinition","STATUSID"),statusID,0),"ISPENDING");
                    // A status that is not pending counts the request as completed when it is
                    // created, with no time spent.
                    if(!isPending)
                    {
                    	completedTime =createdTime;
                    	timeSpentOnReq = 0;
                    }
                } catch(Exception e) {e.printStackTrace();}
            }           
            woRow.set("COMPLETEDTIME",new Long(completedTime));
        	woRow.set("TIMESPENTONREQ",new Long(timeSpentOnReq));
        	woRow.set("RESPONDEDTIME",new Long(respondedTime));
        	        	
        	//setting department
        	Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID.longValue()));
        	if (deptID != null) {
        		woRow.set("DEPTID", deptID);
        	}
        	
            wosRow.set("CATEGORYID", sWOSRow.get("CATEGORYID"));
            wosRow.set("SUBCATEGORYID", sWOSRow.get("SUBCATEGORYID"));
            wosRow.set("ITEMID", sWOSRow.get("ITEMID"));
            wosRow.set("PRIORITYID", sWOSRow.get("PRIORITYID"));
            wosRow.set("URGENCYID", sWOSRow.get("URGENCYID"));
            wosRow.set("IMPACTID", sWOSRow.get("IMPACTID"));
            wosRow.set("REQUESTTYPEID", sWOSRow.get("REQUESTTYPEID"));
            wosRow.set("IMPACTDETAILS", sWOSRow.get("IMPACTDETAILS"));
            wosRow.set("STATUSID", statusID);
            wosRow.set("LEVELID", sWOSRow.get("LEVELID"));
            wosRow.set("OWNERID", ownerID);
//        	assigned time
            wosRow.set("ASSIGNEDTIME", new Long(createdTime));
            
            // WorkOrder_Queue is added only when a queue is set. Its presence later decides owner
            // defaulting and queue notification.
            if(queueID != null) {
            	Row qRow = new Row("WorkOrder_Queue");
            	qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            	qRow.set("QUEUEID", queueID);
            	
            	qRow.set("CREATEDTIME", System.currentTimeMillis());
                
            	woDO.addRow(qRow);
            }        
            woDO.addRow(woRow);
            wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(wosRow);
                        
            Row wotRow = new Row("WorkOrder_Threaded");
            // A new request is its own thread root, so THD_WOID equals WORKORDERID.
            wotRow.set("THD_WOID",woRow.get("WORKORDERID"));
            wotRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(wotRow);
            
            // The user-defined fields are copied one by one: twelve text, four number and four
            // date fields.
            if(sReqDO.containsTable("SWorkOrder_Fields")){
            	Row sWOFRow = sReqDO.getFirstRow("SWorkOrder_Fields");
            	Row tempWoRow = woDO.getFirstRow("WorkOrder");
            	Row wofRow = new Row("WorkOrder_Fields");
            	wofRow.set("WORKORDERID", tempWoRow.get("WORKORDERID"));

            	wofRow.set("UDF_CHAR1", sWOFRow.get("UDF_CHAR1"));
            	wofRow.set("UDF_CHAR2", sWOFRow.get("UDF_CHAR2"));
            	wofRow.set("UDF_CHAR3", sWOFRow.get("UDF_CHAR3"));
            	wofRow.set("UDF_CHAR4", sWOFRow.get("UDF_CHAR4"));
            	wofRow.set("UDF_CHAR5", sWOFRow.get("UDF_CHAR5"));
            	wofRow.set("UDF_CHAR6", sWOFRow.get("UDF_CHAR6"));
            	wofRow.set("UDF_CHAR7", sWOFRow.get("UDF_CHAR7"));
            	wofRow.set("UDF_CHAR8", sWOFRow.get("UDF_CHAR8"));
            	wofRow.set("UDF_CHAR9", sWOFRow.get("UDF_CHAR9"));
            	wofRow.set("UDF_CHAR10", sWOFRow.get("UDF_CHAR10"));
            	wofRow.set("UDF_CHAR11", sWOFRow.get("UDF_CHAR11"));
            	wofRow.set("UDF_CHAR12", sWOFRow.get("UDF_CHAR12"));

            	wofRow.set("UDF_LONG1", sWOFRow.get("UDF_LONG1"));
            	wofRow.set("UDF_LONG2", sWOFRow.get("UDF_LONG2"));
            	wofRow.set("UDF_LONG3", sWOFRow.get("UDF_LONG3"));
            	wofRow.set("UDF_LONG4", sWOFRow.get("UDF_LONG4"));

            	wofRow.set("UDF_DATE1", sWOFRow.get("UDF_DATE1"));
            	wofRow.set("UDF_DATE2", sWOFRow.get("UDF_DATE2"));
            	wofRow.set("UDF_DATE3", sWOFRow.get("UDF_DATE3"));
            	wofRow.set("UDF_DATE4", sWOFRow.get("UDF_DATE4"));
            	woDO.addRow(wofRow);
            }
            
            Long CraftPersonID = null;
            Long wtID = null;
            // This row and the work trade row below are always added. Without the scheduled tables
            // they hold only WORKORDERID.
            woCRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            if(sReqDO.containsTable("SCP_WorkOrderStates")) {
            	Row SWoCRow = sReqDO.getFirstRow("SCP_WorkOrderStates");
            	CraftPersonID = (Long)SWoCRow.get("SCRAFTPERSONID");
            	// The assigned time is set only when a craftsperson was copied.
            	if (CraftPersonID != null) {
            		woCRow.set("CRAFTPERSONID", CraftPersonID);
            		woCRow.set("CPASSIGNEDTIME", new Long(createdTime));
            	}
            }
            wtRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            if(sReqDO.containsTable("SWorkOrder_WorkTrade")) {
            	Row SWtRow = sReqDO.getFirstRow("SWorkOrder_WorkTrade");
            	wtID = (Long)SWtRow.get("SWTID");
            	if (wtID != null) {
            		wtRow.set("WTID", wtID);
            	}
            	wtRow.set("CREATEDTIME", System.currentTimeMillis());
            }
            
     
            woDO.addRow(woCRow);
            woDO.addRow(wtRow);
            logger.log(Level.INFO," before applyBusinessRule(woDO) 222222:::::::::::");
            applyBusinessRule(woDO);
            logger.log(Level.FINE," before applyRequestDefaultValues(woDO):::::::::::");
            applyRequestDefaultValues(woDO);
            logger.log(Level.FINE," before getSLAID(woDO):::::::::::");
            getSLAID(woDO,dueByTime);
            // The business rules, defaults and SLA lookup above may change STATUSID. A null result
            // keeps the status from the scheduled request.
            Row tempWosRow = woDO.getRow("WorkOrderStates");
            Long tempStatus = (Long)tempWosRow.get("STATUSID");
            if(tempStatus != null) {
            	statusID = tempStatus;
            }
            if(statusID != null) {
            	// A status that stops the clock puts the new request on hold straight away.
            	if(HdServiceDeskUtil.getInstance().getStatusStopClock(statusID)){ 
            		logger.log(Level.FINE," before requestHoldOperation():::::::::::");
            		requestHoldOperation(woDO, "hold", null, statusID.toString());
            	} 
            }
            Row wosRowNew = woDO.getFirstRow("WorkOrderStates");
            Long ownerIDNew = (Long)wosRowNew.get("OWNERID");
            
            // A default owner comes from the category only when no queue was copied, no owner is
            // set yet and a category exists. The assigned time is reset to match.
            if(!woDO.containsTable("WorkOrder_Queue") && ownerIDNew == null && wosRowNew.get("CATEGORYID") != null)
            {
                ownerIDNew = FDDBUtilities.getInstance().getOwnerForCategory((Long)wosRowNew.get("CATEGORYID"));
                wosRowNew.set("OWNERID", ownerIDNew);
                wosRowNew.set("ASSIGNEDTIME", new Long(createdTime));
            }
            logger.log(Level.FINE," before add woDO:::::::::::");
            woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
            // Read from woRow after the add, since the notifications, attachments and history need
            // the new ID.
            woID = (Long)woRow.get("WORKORDERID");
           
			// Locale.US keeps the month abbreviation in English whatever the server locale is. The
			// folder name is the month followed by the four-digit year of creation.
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
			String date = sd.format(Long.valueOf(createdTime));
			
			if(sReqDO.containsTable("SWorkOrderAttachment")){
                DataObject attDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Iterator itSWOAtt = sReqDO.getRows("SDeskAttachment");
                Iterator itSDAAtt = sReqDO.getRows("SDeskAttachment");
                
                while(itSDAAtt.hasNext()) {
                	Row sWOARow = (Row)itSWOAtt.next();
                	Row sdaRow = (Row)itSDAAtt.next();
                	Row sdaRowNew = new Row("SDeskAttachment");
					String attachName = (String)sdaRow.get("ATTACHMENTNAME");
					String sFile = (String)sdaRow.get("ATTACHMENTPATH");
						// The folder is keyed by the scheduled request ID, not the new work order
						// ID.
						String attachPath = ".." + File.separator + "fileAttachments" 
							+ File.separator + "Request" +  File.separator + date + File.separator + sReqID.toString();
						sdaRowNew.set("ATTACHMENTNAME", attachName);
						sdaRowNew.set("ATTACHMENTPATH", attachPath + File.separator + attachName);
						sdaRowNew.set("ATTACHMENTSIZE", sdaRow.get("ATTACHMENTSIZE"));
                    	attDO.addRow(sdaRowNew);
                    	
                    	Row woaRow = new Row("WorkOrderAttachment");
                    	woaRow.set("ATTACHMENTID",sdaRowNew.get("ATTACHMENTID"));
                        woaRow.set("WORKORDERID",woID);
                        attDO.addRow(woaRow);
                        logger.log(Level.FINE," attDO " + attDO);
                        InputStream stream = null; 
                        FileOutputStream fos = null;
                        BufferedInputStream bis = null;
                        
                        // copy the scheduled request's attachment into the new request's folder
                        try{
                            stream = new FileInputStream(new File(sFile));
                            File outputPath = new File(attachPath);
                            File outputFile = new File(outputPath,attachName);
                            // Creates the dated folder before the output file is opened.
                            outputPath.mkdirs();
                            fos = new FileOutputStream(outputFile);
                            // Copies in chunks of buf_len bytes. c is the count actually read, so
                            // only that many bytes are written.
                            bis = new BufferedInputStream(stream,buf_len);
                            byte []bufr = new byte[buf_len];
                            int c = 0;
                            int br = 0;
                            while((c = bis.read(bufr,0,buf_len)) != -1){
                                fos.write(bufr,0,c);
                                br += c;
                            }
                        } catch(Exception e) {
                        	
						}
                        finally{
                            	if(fos != null)fos.close();
                            	if(bis != null)bis.close();
                            	if(stream != null)stream.close();
                        }
                 }
                 // Set after the work order was first added. The updateRow and update below
                 // persist this flag.
                 wosRowNew.set("HASATTACHMENT",true);  
                 logger.log(Level.FINE," attDO {0}",attDO);
                 attDO=ResourcesUtil.getInstance().getPersistenceRemote().add(attDO);
         	}
			
			woDO.updateRow(wosRowNew);
			
			// The update writes any owner, assigned time or attachment flag changed after the
			// first add.
			woDO=ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
			
			// Only an owner taken from the scheduled request triggers this notification.
			if(ownerID != null){//sending notification to workorder owner
 				notifyOnRequest(woID, ownerID, "Technician");
			}
			
			// A failed queue notification is logged and written to the error log. It does not stop
			// the notifications and history that follow.
			if(woDO != null && woDO.containsTable("WorkOrder_Queue")){
 				try{
 					FDQueueUtil.getInstance().checkAndSendQNotification(woID);
				}
 				catch(Exception ex){
					String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
					logger.log(Level.SEVERE, msg, ex);
					try{
						HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", msg, "");
					}
					catch(Exception se){
						logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification to group members, when a new request is added to the group.", se);
					}
				}
			}
			//sending notification for requester
 			notifyOnRequest(woID, (Long)woRow.get("REQUESTERID"), "RequesterAck");
			//technician intimation
 			notifyOnRequest(woID, null, "TechIntimation");
            
 			Row historyRow = new Row("WorkOrderHistory");
			historyRow.set("WORKORDERID", woDO.getFirstRow("WorkOrder").get("WORKORDERID"));

			Long userID = (Long)dbUtils.getResultObject("AaaUser",new Criteria(new Column("AaaUser","FIRST_NAME"), "System", 0), "USER_ID");
			
            historyRow.set("OPERATIONOWNERID", userID);
            historyRow.set("OPERATION", "CREATE");
            // The history entry records the creation time used for the work order itself.
            historyRow.set("DESCRIPTION", "New request with ID "+woID.toString()+", created from Preventive Maintenance Task "+sReqID.toString());
            historyRow.set("OPERATIONTIME",new Long(createdTime));

            DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            historyDO.addRow(historyRow);

            ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);

        }
		logger.log(Level.FINE,"request Successfully created . woID= {0}",woID);
	}

}
