/*
 * Routes one incoming mail map to a single module handler. It first looks up notification ids and
 * a notification type from the reply and message ids and adds them to the map. It then resolves
 * the module from the subject, forces the approval module for approval replies, and otherwise
 * falls back to reply-id and References lookups. The result is stored under "module" and the map
 * goes to the request, change, approval or default handler, whose boolean is returned.
 */
package com.calvodex.servicedesk.mailutils;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModuleHandler {
    
    private static Logger logger = Logger.getLogger(ModuleHandler.class.getName());
    
    private static ModuleHandler mHandler = null;
    
    RequestMailHandler reqMailHandler=null;
    ChangeMailHandler chMailHandler=null;
    DefaultMailHandler defMailHandler=null;
    ApprovalMailHandler apprMailHandler=null;
    
    MailAPI mailAPI = null;
    
    /**
     * Kept on the shared instance between calls, so handleMailObject resets it before each mail.
     */
    boolean processingStatus = false;
    
    String module = null;
    
    private ModuleHandler() throws Exception
    {
        reqMailHandler = RequestMailHandler.getInstance();
        chMailHandler = ChangeMailHandler.getInstance();
        defMailHandler = DefaultMailHandler.getInstance();
        apprMailHandler = ApprovalMailHandler.getInstance();
        mailAPI = MailAPI.getInstance();
    }
    
    /**
     * Lazily creates the single instance; its constructor fetches the four handlers and MailAPI
     * once.
     */
    public static ModuleHandler getInstance() throws Exception {
        logger.entering("ModuleHandler", "getInstance()");
        if (mHandler == null) 
        {
            mHandler = new ModuleHandler();
        }
        logger.exiting("ModuleHandler", "getInstance()");
        return mHandler;        
    }
    
    public boolean handleMailObject(HashMap mailMAP) throws Exception 
    {
        processingStatus = false;
        module = null;

        String inReplyTo=null;
        String referencesHeader = null;
        String subject=(String)mailMAP.get("subject");
        
        if(mailMAP.containsKey("in_reply_to"))
            inReplyTo=(String)mailMAP.get("in_reply_to");
        if(mailMAP.containsKey("ref_header"))
            referencesHeader = (String)mailMAP.get("ref_header");
        String messageID = (String)mailMAP.get("message_id");

        String replyID = inReplyTo;
        if(replyID == null)
            replyID = referencesHeader;//For inline reply the inreplyto header is null and one of references id will be the reply id.
        
        // The returned map is read without a null check; its three values may each be null and are
        // copied into mailMAP so later handlers can read them, such as the change handler's
        // approval check on notificationtype.
        HashMap notificationIdMap = mailAPI.getNotificationId(replyID,messageID);
        
        Long replyId_notifId = (Long)notificationIdMap.get("replyid_notifId");
        Long messageid_notifId = (Long)notificationIdMap.get("messageid_notifId");
        mailMAP.put("replyid_notifId", replyId_notifId);
        mailMAP.put("messageid_notifId", messageid_notifId);
        String notificationType = (String)notificationIdMap.get("notificationtype");
        mailMAP.put("notificationtype", notificationType);
        logger.log(Level.FINE,"mailmap::"+mailMAP);
        
        module=mailAPI.getModuleFromTitle(subject);
        
        //For approval emails the module will be identified from inreplyto and not from title.
        if(mailAPI.isApprovalEmailReply(inReplyTo)){
            module = MailAPI.approval_module;
        }
        logger.log(Level.INFO,"module from title::{0}", module);
        
        // Header fallbacks run only when neither the subject nor the approval check gave a module
        // and at least one header exists; the reply-id lookup is tried before the References
        // header.
        if(module==null && (inReplyTo!=null || referencesHeader != null)){
            if(module==null && replyId_notifId!=null){
                module=mailAPI.getModuleFromHeader(replyId_notifId);
            }
            logger.log(Level.INFO,"module from replyid::{0}", module);
            if(module == null && referencesHeader != null)
            {
                // The References lookup runs only when this setting equals "true", ignoring case.
                String isAppendOnHeader = GlobalConfigUtil.getInstance().getGlobalConfigValue("AppendOnRequestReferences", "EMAIL_PROCESSING");
                if("true".equalsIgnoreCase(isAppendOnHeader))
                    module = mailAPI.getModuleFromReferenceHeader(referencesHeader);
            }
            logger.log(Level.INFO,"module from Reference header ::{0}", module);
        }
        // Stored even when null, so the default handler also sees the unresolved module.
        mailMAP.put("module", module);
        logger.log(Level.INFO,"module identified:::{0}",module);

        // Each comparison calls equals on the constant, so a null module matches none of the three
        // and goes to the default handler.
        if(MailAPI.request_module.equals(module)) {
            processingStatus = reqMailHandler.handleMailObject(mailMAP);
        }
        else if(MailAPI.change_module.equals(module)) {
            processingStatus = chMailHandler.handleMailObject(mailMAP);
        }
        else if(MailAPI.approval_module.equals(module)) {
            processingStatus = apprMailHandler.handleMailObject(mailMAP);
        }
        else {
            processingStatus = defMailHandler.handleMailObject(mailMAP);
        }
        
        return processingStatus;
    }
}
