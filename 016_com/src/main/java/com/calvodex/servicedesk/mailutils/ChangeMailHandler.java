package com.calvodex.servicedesk.mailutils;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.notification.util.NotificationFactory;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *Handler to handle mails intended to Change Module.
 *Once the Module to which the mail belongs(Change) is identified, ModuleHandler will call the handleMailObject().
 *This class identifies the incoming change notification and persists it as an incoming change mail notification.
 */
public class ChangeMailHandler {

    private static Logger logger = Logger.getLogger(ChangeMailHandler.class.getName());
    private static ChangeMailHandler chHandler = null;
    private static DefaultMailHandler defaultHandler = null;

    /**
     * Sets the static default handler that every fallback in handleMailObject uses.
     */
    private ChangeMailHandler() throws Exception {
        defaultHandler = DefaultMailHandler.getInstance();
    }

    public static ChangeMailHandler getInstance() throws Exception {
        logger.entering("ChangeMailHandler", "getInstance()");
        if (chHandler == null) {
            chHandler = new ChangeMailHandler();
        }
        logger.exiting("ChangeMailHandler", "getInstance()");
        return chHandler;
    }

    /**
     *This method persists the Change Notification for the change identified from the subject.
     *It is used by ModuleHandler to handle mail objects
     *If the incoming mail is not a Notification to any existing Change (Change ID is unidentified), it will be handled by the DefaultMailHandler
     */
    public boolean handleMailObject(HashMap mailMAP) throws Exception {

        // Runs first so that any change it makes to mailMAP is seen by the reads below.
        if (MailAPI.getInstance().isApprovalResponse((String) mailMAP.get("notificationtype"))) {
            MailAPI.getInstance().removeApprovalLink(mailMAP);
        }
        String changeIdString = null;
        // String.valueOf turns a missing entry into the text "null", so these strings are never
        // null.
        String subject = String.valueOf(mailMAP.get("subject"));
        logger.log(Level.FINE, "In ChangeMailHandler : Parsing subject for ChangeID in -----> " + subject);
        String from = String.valueOf(mailMAP.get("from_address"));
        String to = String.valueOf(mailMAP.get("to_address"));
        String senderName = String.valueOf(mailMAP.get("senders_name"));
        String content = String.valueOf(mailMAP.get("mail_content"));
        Long userId = (Long) mailMAP.get("user_id");
        // When user_id is missing, adduser_email must be present, because unboxing a null Boolean
        // throws NullPointerException.
        if(userId==null && (Boolean) mailMAP.get("adduser_email")){
            userId = MailAPI.getInstance().contactAdditionCheck(from, to, senderName, subject, content);
        }
        // Unknown senders are rejected here. Unlike an unidentified change, they are not passed to
        // the default handler.
        if(userId == null){            
            logger.log(Level.SEVERE, "cannot accept mail from new user. Check SSP.");
            return false;
        }
        Long changeId = MailAPI.getInstance().getParentIdFromTitle(subject, "Change");
        //Needs to remove the login key replaced previously
        mailMAP.put("mail_content", replaceNonLoginKey(String.valueOf(mailMAP.get("mail_content"))));
        if (changeId == null) {
            return defaultHandler.handleMailObject(mailMAP);
        }
        JSONObject mailJSON = mapToJSONObject(mailMAP);
        // Database failures and any other exception fall back to the default handler.
        try {
            NotificationFactory.getInstance().persistMailNotificationJSON(mailJSON, "CHG_INCOMING", "Change", changeId);
        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "DataAccessException occured in Change handleMailObject(): " + e.getMessage());
            return defaultHandler.handleMailObject(mailMAP);
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "SQLException occured in Change handleMailObject(): " + e.getMessage());
            return defaultHandler.handleMailObject(mailMAP);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured in Change handleMailObject(): " + e.getMessage());
            return defaultHandler.handleMailObject(mailMAP);
        }
        logger.log(Level.INFO, "handlemailobject called");
        return true;
    }
    
    /**
     * Converts nested maps and lists recursively. Keys must be Strings or the cast throws
     * ClassCastException. org.json drops entries whose value is null.
     */
    private JSONObject mapToJSONObject(Map map){
        JSONObject jsonObject = new JSONObject();
        Iterator it = map.keySet().iterator();
        while(it.hasNext()){
            Object key = it.next();
            Object value = map.get(key);
            if(value instanceof Map){
               value = mapToJSONObject((Map) value); 
            }
            else if(value instanceof List){
               value = listToJSONArray((List) value);
            }
            jsonObject.put((String)key, value);       
        }
        return jsonObject;
    }
    
    private JSONArray listToJSONArray(List list){
        JSONArray jsonArray = new JSONArray();
        Iterator itr= list.iterator();
        while(itr.hasNext()){
           Object value = itr.next();
           if(value instanceof Map){
              value = mapToJSONObject((Map) value); 
           }
           else if(value instanceof List){
              value = listToJSONArray((List) value);
           }
           jsonArray.put(value);         
        }
        return jsonArray;
    }
    
    /**
     * Replaces the text between each KEY= and the first & after it with a literal $, e.g.
     * "a?KEY=x9&b=1" becomes "a?KEY=$&b=1". A KEY= with no & after it on the same line is left
     * as is. The check also matches content that contains line breaks.
     */
    private String replaceNonLoginKey(String description) {
        String replacedDescription = description;
        String regex = "KEY=.*?&";
        if (description.matches("(?s).*" + regex + ".*")) {
            replacedDescription = description.replaceAll(regex, "KEY=\\$&");
        }
        return replacedDescription;
    }
}
