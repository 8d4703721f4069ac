package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Work order helpers; here a new work order is built from a scheduled request.
 */
public class FDWorkOrderUtil 
{
	private static FDDBUtilities dbUtils = null;
	private StringUtil strUtil = new StringUtil();
	private static int buf_len = 1024;
	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());
	
	/**
	 * Turns a scheduled request into a new work order, copying its fields,
	 * attachments, resource and space mappings, then running the business
	 * rules, SLA lookup, notifications and history entries.
	 */
	public Long createReqFromSReq(Long sReqID, HttpServletRequest request) throws Exception
	{
		Long woID = null;
		SelectQuery sq = getSReqSelectQuery(sReqID);
		String requestTemplate =FDWOTemplateUtil.getInstance().getDefaultTemplateID().toString();
		
		DataObject sReqDO =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE," Scheduled Request DataObject :: {0}", sReqDO);
		// Without both scheduled tables nothing is created and null is returned.
		if(sReqDO.containsTable("SWorkOrder") && sReqDO.containsTable("SWorkOrderStates"))
		{
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			
			Row sWORow = sReqDO.getFirstRow("SWorkOrder");
			Row sWOSRow = sReqDO.getFirstRow("SWorkOrderStates");
			Long statusID = ((Long)sWOSRow.get("STATUSID"));
			Long queueID = ((Long)sWOSRow.get("QUEUEID"));
			Long ownerID = ((Long)sWOSRow.get("OWNERID"));
			
			Row woRow = new Row("WorkOrder");
			Row wosRow = new Row("WorkOrderStates");
			Row woDesc = new Row("WorkOrderToDescription");
			Row wtRow = new Row("WorkOrder_WorkTrade");
			Row woCRow = new Row("CP_WorkOrderStates");
			Iterator itswoResMap = sReqDO.getRows("SWorkOrderResourceMapping");
			Iterator itswoSpaceMap =sReqDO.getRows("SWorkOrderSpaceMapping");
			
			boolean isPending = true;
			long completedTime = 0;
			long timeSpentOnReq = 0;
			long respondedTime = 0;
			long createdTime = System.currentTimeMillis();
		
			String woDescription = (String)sWORow.get("DESCRIPTION");
			
			String resourceId=null;
			String spaceIdString="";
			String temp=null;
			
			if(woDescription != null)
			{
				// WorkOrder keeps a plain-text copy of at most 500 characters; the full
				// description goes to WorkOrderToDescription.
				woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription,500);
			}
			
			woRow.set("DESCRIPTION",woDescription);
			Long reqID = (Long)sWORow.get("REQUESTERID");
			woRow.set("REQUESTERID",reqID);
			woRow.set("TITLE",sWORow.get("TITLE"));
			woDesc.set("FULLDESCRIPTION",sWORow.get("DESCRIPTION"));
			woDesc.set("WORKORDERID",woRow.get("WORKORDERID"));
			woRow.set("MODEID",sWORow.get("MODEID"));
			woRow.set("WORKSTATIONID",sWORow.get("WORKSTATIONID"));
			woRow.set("CREATEDTIME", new Long(createdTime));
			woRow.set("TEMPLATEID", new Long(requestTemplate));
			woRow.set("TYPEID", sWORow.get("TYPEID"));
			// resourceId starts as null, so the joined string gets a leading "null" that is cut off later
			while(itswoResMap.hasNext())
			{
				Row swoResMapRow=(Row)itswoResMap.next();
				temp = swoResMapRow.get("RESOURCEID").toString();
				resourceId=resourceId+temp+",";
			}
			if(resourceId!=null){
				String resource_Id = resourceId.substring(0,resourceId.length()-1);
				// This drops the leading "null" that the loop always puts in front: rows 12 and 34
				// give "null12,34," then "null12,34" then "12,34".
				resource_Id =resource_Id.substring(4, resource_Id.length());
				strUtil.makeVector(resource_Id,",");
			}
			while(itswoSpaceMap.hasNext())
			{
				Row swoSpsMapRow=(Row)itswoSpaceMap.next();
				temp = swoSpsMapRow.get("SPACEID").toString();
				String lvl=swoSpsMapRow.get("LEVELID").toString();
				// Each entry is "spaceId=levelId,", so spaces 5 and 7 at levels 2 and 3 give
				// "5=2,7=3,".
				spaceIdString=spaceIdString+temp+"="+lvl+",";
				logger.log(Level.FINE, "in while loop spaceIdString:::::::::{0}",spaceIdString);
			}
			logger.log(Level.FINE, "after while loop spaceIdString:::::::::{0}",spaceIdString);
			
			if(spaceIdString!=null){
				strUtil.makeVector(spaceIdString,",");
			}
			
			woDO.addRow(woDesc);
			
			if(statusID != null)
			{
				try
				{
					isPending = ((Boolean)(FDDBUtilities.getInstance().getResultObject(
				                 "StatusDefinition",new Criteria(new Column("StatusDefinition","STATUSID"),statusID,0), "ISPENDING"))).booleanValue();
				            
				    // A non-pending status means the request is created already closed: completed
				    // at creation with no time spent. If the lookup throws, it stays pending and
				    // the completed time stays 0.
				    if(isPending == false)
				    {
				    	completedTime = createdTime;
				    	timeSpentOnReq = 0;				    
				    }
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			woRow.set("COMPLETEDTIME",new Long(completedTime));
			woRow.set("TIMESPENTONREQ",new Long(timeSpentOnReq));
			woRow.set("RESPONDEDTIME",new Long(respondedTime));
			
			// REQUESTERID must not be null, because longValue() would throw a
			// NullPointerException.
			Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID.longValue()));
			if(deptID != null )
			{
				woRow.set("DEPTID",deptID);
			}
			
			wosRow.set("CATEGORYID",sWOSRow.get("CATEGORYID"));
			wosRow.set("SUBCATEGORYID",sWOSRow.get("SUBCATEGORYID"));
			wosRow.set("ITEMID",sWOSRow.get("ITEMID"));
			wosRow.set("PRIORITYID",sWOSRow.get("PRIORITYID"));
			wosRow.set("URGENCYID",sWOSRow.get("URGENCYID"));
			wosRow.set("IMPACTID",sWOSRow.get("IMPACTID"));
			wosRow.set("REQUESTTYPEID",sWOSRow.get("REQUESTTYPEID"));
			wosRow.set("IMPACTDETAILS",sWOSRow.get("IMPACTDETAILS"));
			wosRow.set("STATUSID",statusID);			
			wosRow.set("LEVELID",sWOSRow.get("LEVELID"));								
			wosRow.set("OWNERID",ownerID);			
			wosRow.set("ASSIGNEDTIME",new Long(createdTime));
			
			if(queueID != null)
			{
				Row qRow=new Row("WorkOrder_Queue");
				qRow.set("WORKORDERID",woRow.get("WORKORDERID"));
				qRow.set("QUEUEID",queueID);
				qRow.set("CREATEDTIME",System.currentTimeMillis());
				woDO.addRow(qRow);
			}
			
			woDO.addRow(woRow);
			
			wosRow.set("WORKORDERID",woRow.get("WORKORDERID"));
			
			woDO.addRow(wosRow);
			
			Row wotRow = new Row("WorkOrder_Threaded");
			wotRow.set("THD_WOID",woRow.get("WORKORDERID"));
			wotRow.set("WORKORDERID",woRow.get("WORKORDERID"));
			woDO.addRow(wotRow);
			
			if(sReqDO.containsTable("SWorkOrder_Fields"))
			{
				Row sWOFRow = sReqDO.getFirstRow("SWorkOrder_Fields");
				Row tempWoRow = woDO.getFirstRow("WorkOrder");
				
				Row wofRow = new Row("WorkOrder_Fields");
				wofRow.set("WORKORDERID",tempWoRow.get("WORKORDERID"));	
				wofRow.set("UDF_CHAR1",sWOFRow.get("UDF_CHAR1"));
				wofRow.set("UDF_CHAR2",sWOFRow.get("UDF_CHAR2"));
				wofRow.set("UDF_CHAR3",sWOFRow.get("UDF_CHAR3"));
				wofRow.set("UDF_CHAR4",sWOFRow.get("UDF_CHAR4"));
				wofRow.set("UDF_CHAR5",sWOFRow.get("UDF_CHAR5"));
				wofRow.set("UDF_CHAR6",sWOFRow.get("UDF_CHAR6"));
				wofRow.set("UDF_CHAR7",sWOFRow.get("UDF_CHAR7"));
				wofRow.set("UDF_CHAR8",sWOFRow.get("UDF_CHAR8"));
				wofRow.set("UDF_CHAR9",sWOFRow.get("UDF_CHAR9"));
				wofRow.set("UDF_CHAR10",sWOFRow.get("UDF_CHAR10"));
				wofRow.set("UDF_CHAR11",sWOFRow.get("UDF_CHAR11"));
				wofRow.set("UDF_CHAR12",sWOFRow.get("UDF_CHAR12"));
				
				wofRow.set("UDF_LONG1",sWOFRow.get("UDF_LONG1"));
				wofRow.set("UDF_LONG2",sWOFRow.get("UDF_LONG2"));
				wofRow.set("UDF_LONG3",sWOFRow.get("UDF_LONG3"));
				wofRow.set("UDF_LONG4",sWOFRow.get("UDF_LONG4"));
				
				wofRow.set("UDF_DATE1",sWOFRow.get("UDF_DATE1"));
				wofRow.set("UDF_DATE2",sWOFRow.get("UDF_DATE2"));
				wofRow.set("UDF_DATE3",sWOFRow.get("UDF_DATE3"));
				wofRow.set("UDF_DATE4",sWOFRow.get("UDF_DATE4"));
				
				woDO.addRow(wofRow);
			} 
			
			
			if(sReqDO.containsTable("SSolution_WorkOrder"))
			{
				logger.log(Level.FINE," inside SSolution_WorkOrder:::::::::::");
				Iterator it = sReqDO.getRows("SSolution_WorkOrder");
				Row tempWoRow = woDO.getFirstRow("WorkOrder");
				while(it.hasNext())
				{
					Row sswoRow = (Row)it.next();
					Row swoRow = new Row("Solution_WorkOrder");
					
					Long Solutionid = ((Long)sswoRow.get("SOLUTIONID"));
					
					swoRow.set("SOLUTIONID",Solutionid);
					swoRow.set("WORKORDERID",tempWoRow.get("WORKORDERID"));	
					woDO.addRow(swoRow);
				}
			}
			Long CraftPersonID = null;
			Long wtID = null;
			// The craftperson and work trade rows are always added, even when the scheduled
			// request has no craftperson or trade.
			woCRow.set("WORKORDERID",woRow.get("WORKORDERID"));
			if(sReqDO.containsTable("SCP_WorkOrderStates"))
			{
				Row SWoCRow = sReqDO.getFirstRow("SCP_WorkOrderStates");
				CraftPersonID = ((Long)SWoCRow.get("SCRAFTPERSONID"));
				if(CraftPersonID != null)
				{
					woCRow.set("CRAFTPERSONID",CraftPersonID);
			 		woCRow.set("CPASSIGNEDTIME",new Long(createdTime)); 
				}
			}
			wtRow.set("WORKORDERID",woRow.get("WORKORDERID"));
			if(sReqDO.containsTable("SWorkOrder_WorkTrade"))
			{
				Row SWtRow = sReqDO.getFirstRow("SWorkOrder_WorkTrade");
				wtID = ((Long)SWtRow.get("SWTID"));
				if(wtID != null)
				{
					wtRow.set("WTID",wtID);
				}
				wtRow.set("CREATEDTIME",System.currentTimeMillis());
			}
			
			woDO.addRow(woCRow);
			woDO.addRow(wtRow);
			logger.log(Level.INFO," before applyBusinessRule(woDO) !!!!!!!!!:::::::::::");
			// Rules, defaults and SLA run on the unsaved DataObject, so whatever they change is
			// stored by the add below.
			applyBusinessRule(woDO);	
			logger.log(Level.FINE," before applyRequestDefaultValues(woDO):::::::::::");
			applyRequestDefaultValues(woDO);
			
			logger.log(Level.FINE," before getSLAID(woDO):::::::::::");
			getSLAID(woDO);
			
			// The status is re-read after the rules, defaults and SLA calls, so the stop-clock
			// check sees any status they set; a null there keeps the scheduled status.
			Row tempWosRow = woDO.getRow("WorkOrderStates");
			Long tempStatus = (Long)tempWosRow.get("STATUSID");
			if(tempStatus != null)
			{
				statusID = tempStatus;
			}
			if(statusID != null && HdServiceDeskUtil.getInstance().getStatusStopClock(statusID))
			{
				logger.log(Level.FINE," before requestHoldOperation():::::::::::");
                requestHoldOperation(woDO,"hold",request,statusID.toString());
			}
			
			Row wosRowNew = woDO.getFirstRow("WorkOrderStates");
			Long ownerIDNew = ((Long)wosRowNew.get("OWNERID"));
			
			// The category's owner is used only when the request went to no queue and still has no
			// owner after the rules ran.
			if(!woDO.containsTable("WorkOrder_Queue") && ownerIDNew==null && wosRowNew.get("CATEGORYID")!=null)
			{
				ownerIDNew = FDDBUtilities.getInstance().getOwnerForCategory((Long)wosRowNew.get("CATEGORYID"));				
				wosRowNew.set("OWNERID",ownerIDNew);
				wosRowNew.set("ASSIGNEDTIME",new Long(createdTime));
			}
			logger.log(Level.FINE," before add woDO:::::::::::");
			woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
			woID = (Long)woRow.get("WORKORDERID");			
			// English month abbreviation plus four-digit year, so the folder name does not depend
			// on the server locale.
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
			String date = sd.format(createdTime);
			if(sReqDO.containsTable("SWorkOrderAttachment")){
			 
				DataObject attDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Iterator itSWOAtt = sReqDO.getRows("SDeskAttachment");
				Iterator itSDAAtt = sReqDO.getRows("SDeskAttachment");
				while(itSDAAtt.hasNext()){
													
					Row sWOARow = (Row)itSWOAtt.next();
					Row sdaRow = (Row)itSDAAtt.next();
						
					Row sdaRowNew = new Row("SDeskAttachment");
					String attachName = (String)sdaRow.get("ATTACHMENTNAME");
					String sFile=(String)sdaRow.get("ATTACHMENTPATH");
					// The folder is named after the scheduled request ID, not the new work order
					// ID: ../fileAttachments/Request/<MMMyyyy>/<sReqID>.
					String attachPath = ".." + File.separator + "fileAttachments" + File.separator + "Request" + File.separator + date + File.separator + sReqID.toString();
					sdaRowNew.set("ATTACHMENTNAME",attachName);
					sdaRowNew.set("ATTACHMENTPATH",attachPath + File.separator + attachName);
					sdaRowNew.set("ATTACHMENTSIZE",sdaRow.get("ATTACHMENTSIZE"));
					
					attDO.addRow(sdaRowNew);
					
					Row woaRow = new Row("WorkOrderAttachment");
					woaRow.set("ATTACHMENTID",sdaRowNew.get("ATTACHMENTID"));
					woaRow.set("WORKORDERID",woID);
					
					attDO.addRow(woaRow);
					logger.log(Level.FINE," attDO "+attDO);
					/********************************    Copying file attachment  ***************************/
					
					
			       InputStream stream =null;
			       FileOutputStream fos = null;
			       BufferedInputStream bis = null;
			       int br=0;
			       int c=0;
			       try{
					
						stream=new FileInputStream(new File(sFile));	        
				        File outputPath= new File(attachPath);
						File outputFile = new File(outputPath,attachName);
						// Creates the month and request folders before the output file is opened.
						outputPath.mkdirs();
						fos=new FileOutputStream(outputFile);
				        bis = new BufferedInputStream(stream,buf_len);
				       
				    	byte bufr[] = new byte[buf_len];
	    		        while((c=bis.read(bufr,0,buf_len)) != -1)
	    		        {
	    		           fos.write(bufr,0,c);
	    		           br=br+c;
	    		        }
					}catch(Exception e){
					}
					finally
					{
						if(fos !=null)
							fos.close();
						if(bis != null)
							bis.close();
						if(stream != null)
							stream.close();
					}
				}
				
				// The flag is set after woDO was added, so it reaches the database only through
				// the updateRow and update that follow.
				wosRowNew.set("HASATTACHMENT",true); 
				
				logger.log(Level.FINE," attDO {0}",attDO);
				ResourcesUtil.getInstance().getPersistenceRemote().add(attDO);
			}
			
			woDO.updateRow(wosRowNew);
			// Persist the updated states row
			woDO= ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
			
			// This is the owner from the scheduled request, so an owner taken from the category
			// gets no Technician notification here.
			if(ownerID!=null)
        	{
				notifyOnRequest(woID, ownerID,"Technician");            	
        	}            		
			logger.log(Level.INFO,"beforecheckAndSendQNotification222222 in Update  woDO.containsTable(WORKORDER_QUEUE.TABLE):{0}", woDO.containsTable("WorkOrder_Queue"));
			// A failed queue notification is logged and written to the error log but not rethrown,
			// so creation still returns the new ID.
			if(woDO != null && woDO.containsTable("WorkOrder_Queue")){
				try{
					
					FDQueueUtil.getInstance().checkAndSendQNotification(woID);
            	}
            	catch(Exception ex){
            		String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
            		logger.log(Level.SEVERE, msg, ex);
					try{
						HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",msg,"");
					}catch(Exception se){
						logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification to group members, " +
								"when a new request is added to the group.", se);
					}               		
            	}
            }
	            		
			notifyOnRequest(woID,(Long)woRow.get("REQUESTERID"),"RequesterAck");
			notifyOnRequest(woID,null,"TechIntimation");
		   	  	
		 	if(CraftPersonID!=null){
		   		logger.log(Level.FINE,"CraftPerson notified for req assign");
		   		notifyOnRequest(woID,CraftPersonID,"Craftperson");
		   	}
		   	Row historyRow = new Row("WorkOrderHistory");
		   	historyRow.set("WORKORDERID",woDO.getFirstRow("WorkOrder").get("WORKORDERID"));
		   	
		   	// History is credited to the AaaUser whose first name is "System".
		   	Long userID = (Long)dbUtils.getResultObject("AaaUser",new Criteria(new Column("AaaUser","FIRST_NAME"),"System",0),"USER_ID");
		   	
		   	historyRow.set("OPERATIONOWNERID",userID);
			historyRow.set("OPERATION","CREATE");
			// With a servlet request the text comes from the user's resource bundle; scheduled
			// runs with no request get fixed English text.
			if(request != null){
				historyRow.set("DESCRIPTION",MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.srequest.execute.success"),woID.toString(), sReqID.toString()));		
			}
	   		else{
	   			historyRow.set("DESCRIPTION","New request with ID "+woID.toString()+", created from Preventive Maintenance Task "+sReqID.toString());		
	   		}
			historyRow.set("OPERATIONTIME",new Long(createdTime));
		  	
			DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();    		   	
			historyDO.addRow(historyRow);
			
			ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
		 	
			DataObject woDO1=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			logger.log(Level.FINE," resourceId::::::::::{0} ", resourceId);
			
			// Resource mappings take precedence; space mappings are copied only when the scheduled
			// request has no resource mapping rows.
			if (resourceId!=null && !resourceId.trim().equalsIgnoreCase("")) {
				logger.log(Level.FINE," before WorkOrderResourceMapping::::::::::{0} ",resourceId);
				// The same trimming is redone on the untouched joined string, so the IDs here
				// match those worked out above.
				resourceId = resourceId.substring(0,resourceId.length()-1);
				resourceId =resourceId.substring(4, resourceId.length());
				Vector idVec = strUtil.makeVector(resourceId,",");
				for(int j=0;j<idVec.size();j++)
				{
				
					Row woResMapRow=new Row("WorkOrderResourceMapping");
					woResMapRow.set("WORKORDERID",woRow.get("WORKORDERID"));
					woResMapRow.set("RESOURCEID", new Long((String)idVec.get(j)));
					woDO1.addRow(woResMapRow);
					// The history entry gets the scheduled request's WORKORDERID, not the new work
					// order's.
					updateWOResourceHistory(new Long((String)idVec.get(j)),(Long)sWORow.get("WORKORDERID"));
					}
			} else if (spaceIdString!=null && !spaceIdString.trim().equalsIgnoreCase("")) {
					logger.log(Level.FINE," before WorkOrderSpaceMapping::::::::::{0} ",spaceIdString);
					Vector idVec = strUtil.makeVector(spaceIdString,",");
					for(int j=0;j<idVec.size();j++)
					{
						String splvlidString =(String)idVec.get(j);
						logger.log(Level.FINE,"splvlidString:::::::::{0}",splvlidString);
						// idArray[0] is the space ID and idArray[1] the level ID, following the
						// "spaceId=levelId" entries built above.
						String [] idArray=splvlidString.split("=");
						logger.log(Level.FINE,"idArray.length:::::::::{0}",idArray.length);
						logger.log(Level.FINE,"idArray[0]:::::::::{0}",idArray[0]);
						logger.log(Level.FINE,"idArray[1]:::::::::{0}",idArray[1]);
						Row woSpceMapRow=new Row("WorkOrderSpaceMapping");
						woSpceMapRow.set("WORKORDERID",woRow.get("WORKORDERID"));
						woSpceMapRow.set("SPACEID", idArray[0]);
						woSpceMapRow.set("LEVELID", idArray[1]);
						woDO1.addRow(woSpceMapRow);
						updateWOSpaceHistory(new Long(idArray[0]),new Long(idArray[1]),(Long)sWORow.get("WORKORDERID"));
					}
			} 
					// This runs even when there are no mappings to copy.
					ResourcesUtil.getInstance().getPersistenceRemote().add(woDO1);
		}
		logger.log(Level.FINE," woID {0}",woID);
		return woID;
		
	}
	
}
