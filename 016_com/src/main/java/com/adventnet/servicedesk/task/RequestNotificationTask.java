/*
 * Sends request notifications from a HashMap passed as the task's user object. When NOTIFY-FROM is
 * queueutil, it notifies queue technicians for one work order. Otherwise it notifies on each work
 * order id in a list, after loading conversation text stored as an attachment.
 */
package com.adventnet.servicedesk.task;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RequestNotificationTask implements Task 
{
	private Logger logger;
	public RequestNotificationTask()
	{
		logger=Logger.getLogger(RequestNotificationTask.class.getName());
		// Logs the thread that constructs the task, not the one that later runs executeTask.
		logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
	}
	@Override
	public void executeTask (TaskContext context) 
	{
		HashMap os =(HashMap)context.getUserObject();
		try
		{
			String notify_from = (String)os.get("NOTIFY-FROM");
			if(notify_from!=null && "queueutil".equals(notify_from))
			{
			 // WOIDFINAL is a single Long in this branch but an ArrayList in the other, so its
			 // type must match NOTIFY-FROM.
			 Long woIdFinal= (Long)os.get("WOIDFINAL");
			 String notify=(String)os.get("NOTIFYFINAL");
			 String operationDetail=(String)os.get("OPERATIONDETAILFINAL");
			logger.log(Level.INFO," Invoking notifyQueueTechniciansSynchronous for the workorderid {0} ", woIdFinal);
			QueueUtil.getInstance().notifyQueueTechniciansSynchronous(woIdFinal,notify, operationDetail);
			}
			else
			{
				ArrayList woIdFinalAL = (ArrayList)os.get("WOIDFINAL");
			Vector userID_finalVector= (Vector)os.get("USERIDFINAL");
			String notify=(String)os.get("NOTIFYFINAL");
			DataObject woDO = (DataObject)os.get("WO_DATA");
			Map<String, Object> inputData=(Map<String, Object>)os.get("Notification_Input");
			DataObject conversationDO= (DataObject)os.get("CONV_DATA");
			if(conversationDO != null && conversationDO.containsTable("ConversationDescription"))
	        {
	        	Iterator tmpItr = conversationDO.getRows("ConversationDescription");
	        	// Only the first ConversationDescription row is used. Its DESCRIPTION is replaced
	        	// by non-empty attachment text.
	        	Row tmpRow = (Row)tmpItr.next();
	        	Long attachID = (Long)tmpRow.get("ATTACHMENTID");
	        	if(attachID != null)
	        	{
	        		String content = AttachmentUtil.getInstance().readDescriptionAsAttachment(attachID);
	        		if(content.length() > 0)
	        		{
	        			tmpRow.set("DESCRIPTION", content);
	        			conversationDO.updateRow(tmpRow);
	        		}
	        	}
	        }
			
			// The first user id is used for every work order; an empty vector throws here and
			// nothing is sent.
			Long userIdFinal = ((Long) (userID_finalVector.elementAt(0)));
				logger.log(Level.INFO," Invoking notifyOnRequestSynchronous for the workorderid {0} ", woIdFinalAL);
				for (int i=0;i<woIdFinalAL.size();i++){
				Long woIdFinal = (Long)woIdFinalAL.get(i);
				
				// A failure on any work order ends the loop via the outer catch, so later ids are
				// not notified.
				WorkOrderUtil.getInstance().notifyOnRequestSynchronous(woIdFinal, userIdFinal, notify, woDO, conversationDO, inputData);
                    	    	
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Exception while invoking notifyOnRequestSynchronous @@@@ {0}", e);
		}
		
	}

	public void stopTask(){

	}
}
