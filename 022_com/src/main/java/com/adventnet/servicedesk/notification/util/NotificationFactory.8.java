package com.adventnet.servicedesk.notification.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationFactory {
    
    private Logger logger = Logger.getLogger(com.adventnet.servicedesk.notification.util.NotificationFactory.class.getName());
    
    private DBUtilities dbUtil = null;
    private ServiceDeskUtil sdUtil = null;
    
    /**
     * Sends the notifications configured by each business rule in brArray, whose elements must be
     * Long rule IDs, for the given request. A null or empty list returns at once. Failures are
     * logged and written to the error log, never thrown to the caller.
     */
    public void notifyOnBusinessRule(Long woID, ArrayList brArray)
    {
        try{
        	if(brArray == null || brArray.size()<=0){
        		return;
        	}
            Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,0);//No I18N
            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);//No I18N
            Long departmentID = (Long)woDO.getFirstValue("WorkOrder","DEPARTMENTID");//No I18N
            // A false filter result suppresses notifications from every rule for this request.
            if(!sdUtil.checkNotificationFilter(woDO)){
            	logger.log(Level.INFO," Notify Filter condition matched. Hence not sending the business rule notification for request ID {0}",new String[]{woID.toString()});//No I18N
                return;
            }
            SelectQuery sql = this.getSelectQuery("Request",woID);//No I18N
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);//No I18N
            // An empty request result sends nothing and logs nothing.
            if(!dObject.isEmpty()) {
                Long contactID = (Long)woDO.getFirstValue("WorkOrder","REQUESTERID"); //No I18N
                Hashtable conHash= new Hashtable();
                
                if(contactID != null) {
                  conHash =  this.getNotifyToAddress(contactID);
                }
                
                Long techID = (Long)woDO.getFirstValue("WorkOrderStates","OWNERID");//No I18N
                Hashtable techHash= new Hashtable();
                boolean gotTechToAddress = false;
                
                Long salesRepID= null;
				// Without an AccManager table, salesRepID stays null and AccManager rows reach
				// only escalation users.
				if(dObject.containsTable("AccManager"))
					 salesRepID = (Long)dObject.getFirstValue("AccManager", "USER_ID");//No I18N
				
                Hashtable salesRepHash =new Hashtable();
                boolean gotSalesRepToAddress = false;
                
                boolean displayStatus = false;
                
                // Each rule may hold several Rule_Notifications rows, and each row becomes at most
                // one message.
                for(int i=0;i<brArray.size();i++){
                    Long ruleID = (Long)brArray.get(i);
                    DataObject notifDO = ServiceDeskUtil.getInstance().getBusinessRuleDO(ruleID);
                    String ruleName = (String)notifDO.getFirstValue("RuleDefinition","RULENAME"); //No i18N
                    Iterator it = notifDO.getRows("Rule_Notifications"); //No I18N 
                    while(it.hasNext()){
                        Row r = (Row)it.next();
                        Long escID = (Long)r.get("ESCALATETOID"); //No I18N
                        String notify = (String)r.get("NOTIFICATIONTYPE"); //No I18N
                        String title = (String)r.get("SUBJECT"); //No I18N
                        String content = (String)r.get("CONTENT"); //No I18N
                        Boolean sendToUser = (Boolean)r.get("SENDTOUSER");//No I18N 
                        String toAddress = null;
                        String ccAddress = null;
                        Hashtable hash = new Hashtable();
                        String messageID = null;
                        // NOTIFICATIONTYPE must hold "<recipient>_<mode>", for example
                        // "Technician_E-Mail" gives notify "Technician" and mode "E-Mail". A value
                        // without an underscore throws here, and the outer catch then skips every
                        // remaining row and rule.
                        String[] notif = notify.split("_");
                        String mode = notif[1];
                        notify = notif[0];
                        String notifyType = null;
                        logger.log(Level.INFO,"mode ::: "+mode);//No I18N
                        logger.log(Level.INFO,"notify ::: "+notify);
                        // SENDTOUSER is unboxed here, so a null column value throws.
                        if(sendToUser){
                            // Addresses are looked up at most once per call, on the first matching
                            // row with SENDTOUSER set, and reused for later rows and rules.
                            if(notify.equals("Technician") && !gotTechToAddress) {//No I18N
                              gotTechToAddress = true;
                              
                              if(techID!= null) {     
                                 techHash =  this.getNotifyToAddress(techID);
                              }
                              
                            }
                            
                            if(notify.equals("AccManager") && !gotSalesRepToAddress) {//No I18N
                                gotSalesRepToAddress = true;
                                
                                if(salesRepID!= null) {         
                                   salesRepHash =  this.getNotifyToAddress(salesRepID);
                                }
                              }
                        }
                        String conMail = null;
                        if(escID != null && mode != null){
                            // Escalation recipients start the map as user ID to address for this
                            // mode; the owner, requester or account manager is then added to it.
                            hash = this.getUsersToNofity(escID, mode);
                        }
                        if(notify.equals("Technician"))//NO I18N
                        {
                            notifyType =  "REQTECH";
                            // Hashtable rejects null values, so the address map must hold an entry
                            // for this mode, or put throws and ends the whole call.
                            if(sendToUser && techID != null && techHash.size()> 0){
                                hash.put(techID, techHash.get(mode));
                            }
                        }else if(notify.equals("Requester"))//NO I18N
                        {
                            notifyType =  "REQREPLY";
                            
                            // displayStatus is never reset, so once the requester is a recipient,
                            // every later REQREPLY notification in this call, across all rules,
                            // stays visible.
                            if(sendToUser && contactID != null && conHash.size()> 0) {  
                                hash.put(contactID, conHash.get(mode));
                                displayStatus = true;
                            }
                            
                            // The requester's address is kept even when SENDTOUSER is off, so an
                            // escalation recipient with the same address still marks the
                            // notification visible.
                            conMail = (String)conHash.get(mode);
                        }else if(notify.equals("AccManager"))//NO I18N
                        {
                            notifyType =  "ACCREPLY";
                            
                            if(sendToUser && salesRepID!= null && salesRepHash.size()> 0) {
                                hash.put(salesRepID, salesRepHash.get(mode));
                            }
                        }
                        
                        logger.log(Level.INFO,"hash ::: "+hash);//No I18N
                        Enumeration en = hash.keys();
                        while(en.hasMoreElements()){
                            Long temp = (Long)en.nextElement();
                            String mail = (String)hash.get(temp);
                            if(!displayStatus){
                              if(conMail != null && conMail.equals(mail)){
                                displayStatus = true;  
                              }
                            }
                            if(toAddress != null){
                                toAddress =  toAddress + "," +mail;
                            }else{
                                toAddress = mail;
                            }
                        }
                        // Nothing is sent or recorded for a row that produced no recipient
                        // address.
                        if(toAddress != null && (!"".equals(toAddress))){
                            // Placeholders are resolved against the request data first, then the
                            // rule name is substituted. replaceAll treats a $ or backslash in the
                            // rule name as special.
                            title = NotificationStringParser.getInstance().getNotificationString(dObject,title);
                            title = title.replaceAll("\\$BusinessRuleName", ruleName);
                            content = NotificationStringParser.getInstance().getNotificationString(dObject,content);
                            content = content.replaceAll("\\$BusinessRuleName", ruleName);
                            if(mode.equals("E-Mail")){
                                if (sdUtil.isHtmlEnabledForNotification()) {
                                    messageID = this.sendMailNotification(toAddress,title,content,ccAddress,"text/html",null,null, departmentID,null,null,null,woID);//NO I18N
                                }
                                else {
                                    messageID = this.sendMailNotification(toAddress,title,content,ccAddress,null,null,null, departmentID,null,null,null,woID);
                                }
                            }
                            else if(mode.equals("SMS")){//NO I18N
                                messageID = this.sendSMSNotification(toAddress,title,content,departmentID);
                            }
                            else{
                                // Any mode other than E-Mail or SMS falls back to plain mail with
                                // no CC and no content type.
                                messageID = this.sendMailNotification(toAddress, title, content, null, null, null, null, departmentID,null,null,null,woID);
                            }
                            logger.log(Level.FINEST, " messageID "+messageID);
                            // Only one Notification row is recorded per send, keyed to the last
                            // user ID the enumeration returns, even when toAddress lists several
                            // recipients.
                            if(messageID != null){
                                Enumeration en1 = hash.keys();
                                Long temp = null;
                                while(en1.hasMoreElements()){
                                    temp = (Long) en1.nextElement();
                                }
                                if(temp != null){
                                    Long notificationID = this.populateNotificationTable(temp,null,title,content,notifyType,messageID,toAddress,ccAddress);
                                    Criteria crit = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notificationID, 0);
                                    Boolean dis = (Boolean) DBUtilities.getInstance().getResultObject("Notification", crit, "DISPLAYSTATUS");
                                    // A REQREPLY notification is hidden unless the requester
                                    // received this or an earlier notification in the call, either
                                    // directly or through an escalation address equal to the
                                    // requester's.
                                    if(notifyType.equals("REQREPLY") && !displayStatus) {
                                        DBUtilities.getInstance().updateColumnStatus("Notification", "DISPLAYSTATUS", false, crit);
                                    }
                                    // Links the recorded notification to the work order so it is
                                    // listed with the request.
                                    sdUtil.populateNotifyWO(notificationID, woID,notifyType,false);
                                }
                            }
                        }
                    }
                }
                return;         
                
            }
            
        }
        catch(ServiceDeskException e){ 
            String msg = "Exception while trying to send notification for the request.";//No I18N
            int errCode = e.getErrorCode();
            // Error codes 18010 to 18012 get specific messages; any other code keeps the generic
            // one.
            if(18010==errCode){
                msg = "Outgoing mail server name is not configured properly. It could be null or empty.";//No I18N
            }
            else if(18011==errCode){
                msg = "Problem occured while fetching the from address for the notification to be sent. Default system account SupportCenter would have been corrupted.";//No I18N
            }
            else if(18012==errCode){
                msg = "Wrongly formatted e-mail address. Check for correct format.";
            }
            logger.log(Level.SEVERE,msg,e);
            // A failure while writing the error log is only logged, so the original failure is
            // never thrown to the caller.
            try{
                sdUtil.populateErrorLog("Helpdesk", msg, ""); // No I18N
            }
            catch(Exception se) {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e);//No I18N
            }
        }
        catch(Exception e){ 
            String msg = "Exception while trying to send notification to the request.";//No I18N
            logger.log(Level.SEVERE,msg,e);
            try{
                sdUtil.populateErrorLog("Helpdesk", msg, ""); // No i18N
            }
            catch(Exception se) {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);//No I18N
            }
        }
    }
    
    /**
     * Checks whether the given type of notification is enabled for the given delivery mode and department.
     */
    public boolean checkNotifyEnabled(String notify,String mode,Long departmentID)
    {
        boolean value = false;
        String notifType ="";
        try{
            // This branch calls mode.equals, so a null mode throws and the method returns false.
            if(notify.equals("TechIntimation_NewRegis") && mode.equals("E-Mail")){     //No I18N
                notifType = "TechIntimation_NewRegis"+"_"+mode;  //No I18N
            } else if(notify.equals("TechIntimation_SurveyRes") && "E-Mail".equals(mode)){  //No I18N
                 notifType = "TechIntimation_SurveyRes"+"_"+mode;  //No I18N
            } else if(notify.equals("IntimateSUReOpenReq") && "E-Mail".equals(mode)){  //No I18N
                notifType = "IntimateSUReOpenReq_"+mode;  //No I18N
            }
            else if(notify.equals("CCClosedReq") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCClosedReq_"+mode;  //No I18N
            } else if(notify.equals("CCNewReq") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCNewReq_"+mode;  //No I18N
            } else if(notify.equals("CCUpdateReq") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCUpdateReq_"+mode;  //No I18N
            } else if(notify.equals("CCContactReply") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCContactReply_"+mode;  //No I18N
            } else if(notify.equals("CCSupportRepReply") && "E-Mail".equals(mode)){  //No I18N
                notifType = "CCSupportRepReply_"+mode;  //No I18N
            }else if(notify.equals("RequesterInfo") && "E-Mail".equals(mode)){  //No I18N
                notifType = "RequesterInfo"+"_"+mode;  //No I18N
            }
            else if(notify.equals("RequesterAck") && "E-Mail".equals(mode)){//No I18N
                notifType = "RequesterAck"+"_"+mode;//No I18N
            }else if(notify.equals("RequesterAck"+"_Thread") && "E-Mail".equals(mode)){//No I18N
                notifType = "RequesterAck"+"_Thread"+"_"+mode;//No I18N
            }
            else if(notify.equals("RequesterUpdate") && "E-Mail".equals(mode)){//No I18N
                notifType = "RequesterUpdate"+"_"+mode; //No I18N
            } else if(notify.equals("Technician")){  //No I18N
                if(mode.equals("E-Mail")){
                    notifType = "Technician"+"_"+mode;  //No I18N
                }
                else if(mode.equals("SMS")){//No I18N
                    notifType = "Technician"+"_"+mode;  //No I18N
                }
            }
            else if(notify.equals("Technician"+"_Thread") && "E-Mail".equals(mode)){  //No I18N
                notifType = "Technician"+"_"+"Thread"+"_"+mode;  //No I18N
            } 
            else if(notify.equals("TechIntimation")){
                if(mode.equals("E-Mail")){
                    notifType = "TechIntimation"+"_"+mode;       //No I18N
                }
                else if(mode.equals("SMS")){//No I18N
                    notifType = "TechIntimation"+"_"+mode;       //No I18N
                }
            }
            else if(notify.equals("User_Thread") && "E-Mail".equals(mode)){    //No I18N
                notifType = "User_Thread"+"_"+mode;           //No I18N
            }
            
            else if(notify.equals("PrimaryContactAck") && "E-Mail".equals(mode)){//No I18N
                notifType = "PrimaryContactAck"+"_"+mode;//No I18N
            }
            
            else if(notify.equals("PrimaryContactInfo") && "E-Mail".equals(mode)){    //No I18N
            	notifType = "PrimaryContactInfo"+"_"+mode;           //No I18N
            } 
            
            else if(notify.equals("PrimaryContactAck"+"_Thread") && "E-Mail".equals(mode)){//No I18N
                notifType = "PrimaryContactAck"+"_Thread"+"_"+mode;//No I18N
            }
            else if(notify.equals("PrimaryContactUpdate") && "E-Mail".equals(mode)){//No I18N
                notifType = "PrimaryContactUpdate"+"_"+mode;//No I18N
            }
            
            else if(notify.equals("AccManagerAck") && "E-Mail".equals(mode)){//No I18N
                notifType = "AccManagerAck"+"_"+mode;//No I18N
            }else if(notify.equals("AccManagerInfo") && "E-Mail".equals(mode)){//No I18N
                notifType = "AccManagerInfo"+"_"+mode;//No I18N
            }
            
            else if(notify.equals("AccManagerAck"+"_Thread") && "E-Mail".equals(mode)){//No I18N
                notifType = "AccManagerAck"+"_Thread"+"_"+mode;//No I18N
            }
            else if(notify.equals("AccManagerUpdate") && "E-Mail".equals(mode)){//No I18N
                notifType = "AccManagerUpdate"+"_"+mode;//No I18N
            }
            
            
            else if(notify.equals("RequestResolved") && "E-Mail".equals(mode)){  //No I18N
            	notifType = "RequestResolved"+"_"+mode;  //No I18N
            }
            else if(notify.equals("RequestOnHold") && "E-Mail".equals(mode)){  //No I18N
            	notifType = "RequestOnHold"+"_"+mode;  //No I18N
            }

            else if(notify.equals("RequestOnAssign") && "E-Mail".equals(mode)){  //No I18N
            	notifType = "RequestOnAssign"+"_"+mode;  //No I18N
            }
            else if(notify.equals("MoveRequest") && "E-Mail".equals(mode)){  //No I18N
            	notifType = "MoveRequest"+"_"+mode;  //No I18N
            }
            
            // An empty notifType means no supported pair matched, and the method returns false.
            if(!"".equals(notifType)){  //No I18N
                value = NotificationStringParser.getInstance().isNotificationEnabled(notifType,departmentID);
            }
            
        }catch(Exception e){
            e.printStackTrace();
            String msg = "Exception while trying to check whether to send notification for request closure to the requester.";//No I18N
            logger.log(Level.SEVERE,msg,e);
        }
        return value;
    }
    
    // Returns the original request that the given threaded request belongs to, or null.
    private Long checkThreadedChildReq(Long woID) throws Exception{
        Long orgThdID = null;
        Criteria c = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"),woID,0); //No I18N
        orgThdID = (Long)dbUtil.getResultObject("WorkOrder_Threaded", c,"WORKORDERID"); // No i18N
        return orgThdID;
    }
    
    public Long getDepartmentForWO(Long woID) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,0);//no i18n
        Long departmentID  = (Long) DBUtilities.getInstance().getResultObject("WorkOrder",crit,"DEPARTMENTID");//no i18n
        return departmentID;
    }
    
     /**
      * Passes null for the four extra parameters of the full overload.
      */
     public String getCCAddress(Long woID,Long departmentID,boolean isConversation) throws Exception
    {
       return getCCAddress(woID,departmentID,isConversation,null,null,null , null);
    } 
    
}
