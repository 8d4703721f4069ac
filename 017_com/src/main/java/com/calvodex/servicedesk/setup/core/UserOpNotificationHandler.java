/*
 * Expands a dynamic notification into one UserNotifications row per SDAdmin user, leaving out the
 * owner for a few notify types. When no recipient row results, the DynamicNotifications rows are
 * deleted from the data object so the notification does not remain without recipients.
 */
package com.calvodex.servicedesk.setup.core;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.calvodex.supportcenter.notification.persistence.CustomNotificationHandler;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserOpNotificationHandler implements  CustomNotificationHandler{

     private static Logger logger=Logger.getLogger(UserOpNotificationHandler.class.getName());
     
    @Override
    public void handleDataObject(DataObject refDO , DataObject dObj)throws Exception {
    		logger.log(Level.FINE,"Inside UserOpNotificationHandler : "+ dObj); 

        if(dObj.containsTable("DynamicNotifications")){  
            Row dynamicRowObj  = dObj.getFirstRow("DynamicNotifications");
            
            ArrayList<String> roleNameAL = new ArrayList<>(); // Get admin
            roleNameAL.add("SDAdmin");
            
            ArrayList<Long> excludeUser = getExcludeUserList(dynamicRowObj);
            
            // The role lookup receives the exclusion list, so an excluded owner gets no row here.
            ArrayList<Long> userIDofSDAdmin = RoleUtils.getInstance().getAllUserForRole(roleNameAL , excludeUser);

            for(Long userIDofSDAdmin1 : userIDofSDAdmin){
                
                Row notifUserRow = new  Row("UserNotifications");
                notifUserRow.set("DYNAMICNOTIFICATIONID",dynamicRowObj.get("DYNAMICNOTIFICATIONID"));
                notifUserRow.set("USERID",userIDofSDAdmin1);
                dObj.addRow(notifUserRow);
                
            }

            // The table is absent when the loop added nothing, for example when the only admin is
            // also the excluded owner.
            if(!dObj.containsTable("UserNotifications")){
                Criteria c = null;
                dObj.deleteRows("DynamicNotifications", c);
                logger.log(Level.INFO,"No users detected to notify. Deleting entry in DynamicNotifications : {0}",dObj);
            }
               
        }
                    logger.log(Level.FINE,"Last UserOp notification"+ dObj); 
        }
    
    /**
     * Only the notify types user-delete, req-count and tech-count exclude anyone, and then just
     * the row's OWNERID. Every other type returns an empty list, so all SDAdmin users are
     * notified.
     */
    private ArrayList getExcludeUserList(Row dynamicRowObj) {
    	ArrayList<Long> excludeList = new ArrayList<>();
    	String notifyType = (String) dynamicRowObj.get("NOTIFY_TYPE");
    	if("user-delete".equals(notifyType) || "req-count".equals(notifyType) || "tech-count".equals(notifyType)) {
    		Long ownerId = (Long) dynamicRowObj.get("OWNERID");
    		excludeList.add(ownerId);
    	}
    	return excludeList;
    }
}
