package com.calvodex.supportcenter.notification.service;

import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.calvodex.supportcenter.tools.util.WOAssessmentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * This class represents NotificationService, a JMS MessageListener
 * Using this notification service, if there is any change in database then the broadcasted message will be received by this service
 * */
public class NotificationService implements MessageListener  {
	
	/**
	 * is Logger Object
	 */
	private Logger logger = Logger.getLogger(NotificationService.class.getName());
	
	
	/**
	 * This method is used to handle whenever change has been arrived in database
	 * */
	public synchronized void onMessage(Message message) {
		// Because the method is synchronized, messages are handled one at a time per instance. It
		// also lets notify() below run without IllegalMonitorStateException.
		logger.log(Level.INFO,"inside nofication service");
		try
		{
			ObjectMessage obm = ((ObjectMessage) message);
			OperationInfo notificationOInfo = (OperationInfo) obm.getObject();
			DataObject dObj = notificationOInfo.getDataObject();
			WritableDataObject wDObj = (WritableDataObject)dObj;
			HashMap<String, ArrayList<String>> deleteMap = null;
			try{
				// If this throws, deleteMap stays null and the WorkOrder_Queue delete branch is
				// skipped.
				deleteMap = wDObj.getActionsFor("delete");
			}catch(Exception e){
				logger.log(Level.INFO,"delete action map is  null");
			}
			if(dObj!=null){
				if(dObj.containsTable("WorkOrderStates")  ||  wDObj.containsTable("WorkOrder_Queue")){
					 WOAssessmentUtil.getInstance().workOrderAssessment(dObj);
				}
				if(deleteMap!=null && deleteMap.containsKey("WorkOrder_Queue")){
					List operations = dObj.getOperations();
					Long woId = null;
					List<Long> woIds = new ArrayList<Long>();
					// Each deleted WorkOrder_Queue row's WORKORDERID is passed on once. woId stays
					// null if none of the operations is such a delete.
					for(Object obj : operations){
						ActionInfo actinfo = (ActionInfo)obj;
						Row involvedRow = actinfo.getValue();
						// operation index 3 is a delete
						if(involvedRow.getOperationIndex() == 3){
							String involvedTable = involvedRow.getOriginalTableName();
							boolean isGroupDeleted = involvedTable.equals("WorkOrder_Queue");
							if(isGroupDeleted){
								woId = (Long)involvedRow.get("WORKORDERID");	
								if(!woIds.contains(woId)){
									woIds.add(woId);
								}
							}
						}
					}
					// This runs even when woId is null.
					if(woIds.isEmpty()){
						woIds.add(woId);
					}
					for(Long id : woIds){
						WOAssessmentUtil.getInstance().updateGroupInfoAssessment(id);
					}
				}
				// Wakes one thread, if any, that is waiting on this instance's monitor.
				notify();		
			}
			
		}
		catch(Exception exc){
			exc.printStackTrace();
			logger.log(Level.WARNING,exc.getMessage(),exc);
			// Not rethrown, so under auto-acknowledge the message is acknowledged once this
			// method returns.
		}
		
	}

}
