/*
 * Receives persistence operation messages and acts only when the RequestViewPage/Assessment global
 * config value is exactly "true". When the data object holds WorkOrderStates or WorkOrder_Queue
 * rows, it runs a workorder assessment on it. When the delete actions include WorkOrder_Queue, it
 * collects the distinct WORKORDERID values of matching rows and updates the group assessment for
 * each. Any exception is logged and rethrown wrapped in a RuntimeException.
 */
package com.calvodex.supportcenter.notification.service;

import com.adventnet.mfw.message.MessageListener;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.tools.util.WOAssessmentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationService implements MessageListener{
    private Logger logger = Logger.getLogger(NotificationService.class.getName());
    @Override
    public void onMessage(Object message) {
        try{
        String isAssessmentEnabled = ServiceDeskUtil.getInstance().getGlobalConfigValue("RequestViewPage","Assessment");
            if("true".equals(isAssessmentEnabled)){
            	logger.log(Level.INFO,"inside nofication service");
                // The message must be an OperationInfo; any other type fails this cast and is
                // rethrown by the outer catch.
                OperationInfo notificationOInfo = (OperationInfo) message;
                DataObject dObj = notificationOInfo.getDataObject();
                WritableDataObject wDObj = (WritableDataObject) dObj;
                HashMap<String, ArrayList<String>> deleteMap = null;
                try{
                        // If fetching the delete actions fails, deleteMap stays null and delete
                        // handling is skipped.
                        deleteMap = wDObj.getActionsFor("delete");
                }
                catch(Exception e){
                	logger.log(Level.INFO,"delete action map is  null");
                }
                
                if(dObj != null){
                	if(dObj.containsTable("WorkOrderStates") || wDObj.containsTable("WorkOrder_Queue")){
                        WOAssessmentUtil.getInstance().workOrderAssessment(dObj);
                }
                if(deleteMap != null && deleteMap.containsKey("WorkOrder_Queue")){
                	
                    List<?> operations = dObj.getOperations();
                    Long woId = null;
                    List<Long> woIds = new ArrayList<Long>();
                    // Each qualifying row's WORKORDERID is passed on once. If none do, woId
                    // stays null and is still passed on.
                    for (final Object obj : operations) {
                        final ActionInfo actinfo = (ActionInfo) obj;
                        final Row involvedRow = actinfo.getValue();
                        if (involvedRow.getOperationIndex() == 3) {
                            final String involvedTable = involvedRow.getOriginalTableName();
                            // Only rows whose original table is WorkOrder_Queue contribute a
                            // workorder id.
                            final boolean isGroupDeleted = involvedTable.equals("WorkOrder_Queue");
                            if (isGroupDeleted) {
                                woId = (Long) involvedRow.get("WORKORDERID");
                                // Duplicates are dropped, so each workorder id is updated once
                                // even when several rows share it.
                                if (!woIds.contains(woId)) {
                                    woIds.add(woId);
                                }
                            }
                        }
                    }
                    if (woIds.isEmpty()) {
                        woIds.add(woId);
                    }
                    for (final Long id : woIds) {
                        WOAssessmentUtil.getInstance().updateGroupInfoAssessment(id);
                    }
                
                }
                }
                
            }
            }
            
        catch(Exception exc){
            exc.printStackTrace();
            logger.log(Level.WARNING, exc.getMessage(), exc);
            // Wrapping in a RuntimeException lets the failure reach the caller, since onMessage
            // declares no checked exceptions.
            throw new RuntimeException(exc.getMessage(),exc);
        }
    }
}
