package com.adventnet.servicedesk.notification.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.util.CommonUtil;
import com.adventnet.servicedesk.util.SCPBridgeInterface;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import org.json.JSONObject;

public class NotificationFactory {
    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
    private ServiceDeskUtil sdUtil = null;

        // Mails the technicians configured for the department when the request owner is offline.
        private void notifySelectedTechForOffilineTech(DataObject dObject, Long userId, Long woId, boolean isConversation) throws Exception{
        Row woRow = dObject.getRow("WorkOrder");
        Long deptId = (Long)woRow.get("DEPARTMENTID");
        Row wosRow = dObject.getRow("WorkOrderStates");
        Long ownerId = (Long)wosRow.get("OWNERID");
        // This is an equality match on the request owner's user id.
        Criteria crit = new Criteria(Column.getColumn("Presence", "USER_ID"), ownerId, 0);
        DataObject offlineObj = DataAccess.get("Presence",crit);
        boolean isOnline = true;
        if(offlineObj.containsTable("Presence")){
        // When no Presence row exists for the owner, isOnline stays true, so techs with unknown
        // presence never trigger this mail.
        isOnline = (Boolean)offlineObj.getValue("Presence", "STATUS",crit);
        }

        if(!isOnline){
            crit = new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"),"TechIntimation_OfflineRep_E-Mail",0);
            crit = crit.and(new Criteria(Column.getColumn("NotificationContent","DEPARTMENTID"),deptId,0));
            SelectQueryImpl sqi =new SelectQueryImpl(new Table("NotificationContent"));
            Join join = new Join("NotificationContent", "EscalateToMediator", new String[]{"ESCALATETOID"}, new String[]{"ESCALATETOID"}, 1);
            sqi.addJoin(join);
            join = new Join("EscalateToMediator", "EscalateToN", new String[]{"ESCALATETOID"}, new String[]{"ESCALATETOID"}, 1);
            sqi.addJoin(join);
            join = new Join("EscalateToN", "SDUser", new String[]{"USERID"}, new String[]{"USERID"}, 1);
            sqi.addJoin(join);
            join = new Join("SDUser", "AaaUserContactInfo", new String[]{"USERID"}, new String[]{"USER_ID"}, 1);
            sqi.addJoin(join);
            join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 1);
            sqi.addJoin(join);
            // AaaUser is joined under the alias NotifiedSupportReps, and its rows are read later
            // under that alias name, not as AaaUser.
            join = new Join("SDUser", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, "SDUser", "NotifiedSupportReps", 1);
            sqi.addJoin(join);
            sqi.setCriteria(crit);
            sqi.addSelectColumn(Column.getColumn("NotificationContent","*"));
            sqi.addSelectColumn(Column.getColumn("EscalateToN","ESCALATETONID"));
            sqi.addSelectColumn(Column.getColumn("EscalateToN","USERID"));
            sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
            sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
            sqi.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
            sqi.addSelectColumn(Column.getColumn("AaaContactInfo","EMAILID"));
            sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","USER_ID"));
            sqi.addSelectColumn(Column.getColumn("NotifiedSupportReps","FIRST_NAME"));
			DataObject notifContentDobj = DataAccess.get(sqi);
               String content = null;
               String subject = null;
               boolean isEnabled = false;
               if(notifContentDobj != null && !notifContentDobj.isEmpty()) {
                   subject = (String) notifContentDobj.getFirstValue("NotificationContent", "SUBJECT");
                   content = (String) notifContentDobj.getFirstValue("NotificationContent", "CONTENT");
                   // Subject, content and the enabled flag come only from the first
                   // NotificationContent row. With no matching template, isEnabled stays false and
                   // nothing is sent.
                   isEnabled = (Boolean)notifContentDobj.getFirstValue("NotificationContent", "ISENABLED");
            }
            if(isEnabled){
            Iterator itr = notifContentDobj.getRows("NotifiedSupportReps");
            while(itr.hasNext()){
                Row notifiedTechRow = (Row)itr.next();
                Long backUpTechId = (Long)notifiedTechRow.get("USER_ID");
                // dObject keeps a single NotifiedSupportReps row that is overwritten for each
                // backup tech, so the parser fills placeholders with the current recipient's name.
                // The first tech's row is added when the table is absent.
                if(dObject.containsTable("NotifiedSupportReps")){
                    String name = (String)notifiedTechRow.get("FIRST_NAME");
                    Row row = dObject.getRow("NotifiedSupportReps");
                    row.set("USER_ID",backUpTechId);
                    row.set("FIRST_NAME",name);
                    dObject.updateRow(row);
                }else{
                    dObject.addRow(notifiedTechRow);
                }
                crit = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"),backUpTechId,0);
                Row aaaUserContactInfoRow = notifContentDobj.getRow("AaaUserContactInfo", crit);
                Long contactInfoId = (Long) aaaUserContactInfoRow.get("CONTACTINFO_ID");
                crit = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"),contactInfoId,0);
                Row aaaContactInfoRow = notifContentDobj.getRow("AaaContactInfo", crit);
                String email= null;
                if(aaaContactInfoRow!=null){
                        email = (String)aaaContactInfoRow.get("EMAILID");
                    }

                // Techs without an email address are skipped, and so is the user passed in as
                // userId, so the acting user is not mailed about their own action.
                if(email!=null && !backUpTechId.equals(userId)){
                    String tempSubject =null;
                    String tempContent = null;
                    if(subject != null){
                        tempSubject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
                    }
                    if(content != null){
                        tempContent = NotificationStringParser.getInstance().getNotificationString(dObject, content,null,null,null,null,null,isConversation);
                    }
                    String messageId = sendMailNotification(email, tempSubject, tempContent, null, "text/html", null, null, deptId, null, null, null, woId);
                    // The notification is recorded only when the mail call returns a message id. A
                    // failed send leaves no notification record.
                    if(messageId != null)
                    {
                        Long notificatioId =populateNotificationTable(backUpTechId, null, tempSubject, tempContent, "REQTECH", messageId, email);
                        // For a threaded child request the notification is linked to the original
                        // thread's request. Otherwise it is linked to woId itself.
                        Long orgThdID = checkThreadedChildReq(woId);
                        if(orgThdID == null) {
                            orgThdID = woId;
                        }
                        sdUtil.populateNotifyWO(notificatioId, orgThdID, "REQTECH", false);
                    }
                }
              }
            }



        }
    }

     private String getSMSNotifyToAddress(DataObject userDO)throws Exception{
        String notifyAddress = null;
        JSONObject smsConfigDetails = CommonUtil.getInstance().getSmsConfigDetails();
        // The bridge class is resolved by name at runtime, and a new instance is created on every
        // call.
        SCPBridgeInterface scpBridge = (SCPBridgeInterface) Class.forName("com.calvodex.supportcenter.apiv2.util.SCPBridgeImplementation").newInstance();
        // The mobile number is used only when the SMS-mail setting is present and exactly "false".
        // A missing key or any other value falls back to the user's SMS mail id.
        if(smsConfigDetails.has(scpBridge.getConstantSmsMail()) && smsConfigDetails.getString(scpBridge.getConstantSmsMail()).equals("false")) {
            notifyAddress = (String)userDO.getFirstValue("AaaContactInfo","MOBILE");
        }
        else {
            notifyAddress = (String)userDO.getFirstValue("SDUser", "SMSMAILID");
        }
        return notifyAddress;
    }

    public boolean isSendAsTechEnabled() throws Exception{
        String isEnabled = ServiceDeskUtil.getInstance().getGlobalConfigValue("MailSending","sendAsTech");
        logger.info("returning value from db is:"+isEnabled);
        // A missing setting (null) or any value other than "true", ignoring case, yields false.
        return Boolean.valueOf(isEnabled);
    }

    public JSONObject getDepartmentsEmailId() throws Exception{
        List tableNames = new ArrayList();
        tableNames.add("Department_ReplyAddress");
        // The cached set is tied to the tables listed in tableNames. On a miss it is rebuilt from
        // both department address tables and stored again.
        JSONObject emailJson = (JSONObject)CacheManager.getCacheRepository().getFromCache("DEPARTMENT_EMAIL_ADDRESS",tableNames, true);
        if(emailJson == null){
            SelectQueryImpl sq = new SelectQueryImpl(new Table("Department_ReplyAddress"));
            sq.addSelectColumn(Column.getColumn("Department_ReplyAddress", "*"));
            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            emailJson = new JSONObject();
            Iterator itr = dobj.getRows("Department_ReplyAddress");
            while(itr.hasNext()){
                Row row = (Row) itr.next();
                String email = (String) row.get("REPLY_ADDRESS");
                // The JSON object is used as a set of addresses, each mapped to true. An address
                // that appears in both tables collapses to one key.
                emailJson.put(email,true);
            }
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("Department_Email"));
            sqi.addSelectColumn(Column.getColumn("Department_Email", "*"));
            dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            Iterator itr1 = dobj.getRows("Department_Email");
            while(itr1.hasNext()){
                Row row = (Row) itr1.next();
                String email = (String) row.get("EMAIL");
                emailJson.put(email,true);
            }
            CacheManager.getCacheRepository().addToCache("DEPARTMENT_EMAIL_ADDRESS",emailJson,tableNames);
        }
        return emailJson;
    }


}
