/*
 * Serves the Twitter screens of the help desk as a Struts action, choosing its work from the
 * "action" request parameter. Sending a direct message or a reply builds a parameter map for
 * TwitterUtil and parses the "dataObj" JSON it returns. On success it stores a pair of history
 * rows, and in every case it writes a small XML status document straight to the response.
 * "checkUser" maps a screen name to a local user, creating one if needed, and returns that user's
 * contact and account data as XML, while "loadmodule" picks a forward by module name. Any other
 * action, including none, loads default views and stored keywords before forwarding to the main
 * page.
 */
package com.adventnet.servicedesk.twitter.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.twitter.util.TwitterUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class TwitterViewAction extends Action {

    private static Logger logger = Logger.getLogger(TwitterViewAction.class.getName());
    @Override 
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Set before the dispatch, so it is present on every path, including the branches that
        // write XML and never render a page.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests") );
        String action = request.getParameter("action");
        String msgText = null;
        String sendTo = null;
        String success ="";
        String element= "";
        String outMsg = "";
        String errorType = "Success";
        String divId = "";
        String customerTwt = "";
        String  createdTime = "";
        String oldTweetId = "";
        // Resolved up front because both the message branches and the checkUser branch may create
        // a new local user, and that user is placed in this department.
        Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
        if(("sendDirectMsg").equals(action)){
            logger.log(Level.INFO,"Request received for Direct Message :::: "+request.getQueryString().toString());
            // The raw query string is split into pairs and matched by prefix. For sendTo and
            // oldTweet, split("=", 2) keeps everything after the first '=' as the value.
            String msgEN[] = request.getQueryString().split("&");
            for (int count=0;count<msgEN.length;count++ ) {
                if(msgEN[count].startsWith("message")) {
                    try{
                        // When the value is empty, "message=".split("=") drops the trailing empty
                        // string and yields only ["message"]. Index 1 then throws, the catch logs
                        // it, and msgText stays null.
                        msgText = URLDecoder.decode(msgEN[count].split("=")[1], "UTF-8");
                    }catch(Exception e){
                        logger.log(Level.INFO," The Tweet msg is null : ");
                    }
                }else if(msgEN[count].startsWith("sendTo")) {
                    // With limit 2 an empty value survives: "sendTo=".split("=", 2) gives
                    // ["sendTo", ""], so sendTo becomes "" rather than throwing.
                    sendTo = URLDecoder.decode(msgEN[count].split("=", 2)[1], "UTF-8");
                }else if (msgEN[count].startsWith("oldTweet")) {
                    customerTwt = URLDecoder.decode(msgEN[count].split("=", 2)[1], "UTF-8");
                }else if (msgEN[count].startsWith("twtTime")) {
                    createdTime = URLDecoder.decode(msgEN[count].split("=")[1], "UTF-8");
                }
            }
            element= request.getParameter("element");
            divId =  request.getParameter("divId");
            String senderId = request.getParameter("senderId");
            String twtType = request.getParameter("msgMode");
            HashMap userMap = new HashMap();
            userMap.put("screen_name",sendTo);
            userMap.put("text",msgText);
            // The map uses the screen_name and text keys. The returned object must carry a
            // "dataObj" string, because org.json's getString throws when the key is missing.
            JSONObject directMsgObject = TwitterUtil.getInstance().postDirectMsg(userMap);
            JSONObject directDataObj = new JSONObject(directMsgObject.getString("dataObj"));
            logger.log(Level.INFO,"replyDataObj"+directDataObj.toString());
            // Success is judged only by an "id" key in the parsed payload. In the other branch,
            // getJSONArray throws if "errors" is absent.
            if(directDataObj!=null && directDataObj.has("id")) {
                // History is written before the success text is chosen. If it throws, the
                // exception leaves execute and no XML is written.
                populateHistoryDetails( request, customerTwt, createdTime, twtType, sendTo, senderId, msgText , "DM",departmentID);
                outMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.twitter.directmsg.update.success");
            }else {
                String dmErr = "";
                JSONArray dmErrArray = directDataObj.getJSONArray("errors");
                // Only the last "message" survives the loop. For errors ["A", "B"], dmErr ends as
                // "B", and that is appended after the localized error text.
                for(int i=0;i<dmErrArray.length();i++){
                    JSONObject replyErrObj = dmErrArray.getJSONObject(i);
                        if(replyErrObj!=null && replyErrObj.has("message")) {
                            dmErr = replyErrObj.getString("message");
                        }
                    }
                outMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.twitter.directmsg.update.error")+ " "+dmErr;
                errorType = "Exception";
            }            
            // Free-text values go through escapeXml, while TYPE is always one of the literals
            // "Success" or "Exception". A missing element parameter arrives as null, and string
            // concatenation prints it as "null".
            String output ="<status><MSG>"+escapeXml(outMsg)+"</MSG><TYPE>"+errorType+"</TYPE><ELEMENT>"+escapeXml(element)+"</ELEMENT><DIVID>"+escapeXml(divId)+"</DIVID></status>";            
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.print(output);
            out.close();
            // The response body is already written and closed, so no named forward is looked up.
            return mapping.findForward(null);
        }else if(("sendReply").equals(action)){
            element= request.getParameter("element");
            divId =  request.getParameter("divId");
            String senderId = request.getParameter("senderId");
            String twtType = request.getParameter("msgMode");
            logger.log(Level.INFO,"Request received for reply :::: "+request.getQueryString().toString());
            String replyEN[] = request.getQueryString().split("&");
            for (int count=0;count<replyEN.length;count++ ) {
                if(replyEN[count].startsWith("message")) {
                    try{
                        msgText = URLDecoder.decode(replyEN[count].split("=")[1], "UTF-8");
                    }catch(Exception e){
                        logger.log(Level.INFO," The Tweet msg is null : ");
                    }
                }else if(replyEN[count].startsWith("sendTo")) {
                    sendTo = URLDecoder.decode(replyEN[count].split("=", 2)[1], "UTF-8");
                }else if (replyEN[count].startsWith("oldTweet=")) {
                    customerTwt = URLDecoder.decode(replyEN[count].split("=", 2)[1], "UTF-8");
                }else if (replyEN[count].startsWith("twtTime")) {
                    createdTime = URLDecoder.decode(replyEN[count].split("=")[1], "UTF-8");
                }else if(replyEN[count].startsWith("oldTweetId")){
                    oldTweetId = URLDecoder.decode(replyEN[count].split("=", 2)[1], "UTF-8");
                }
            }
            // An absent message becomes "" and carriage returns are removed. For example, "a\r\nb"
            // is sent as "a\nb".
            msgText = msgText == null ? "" : msgText.replaceAll("\r","");
            HashMap userMap = new HashMap();
            // oldTweetId starts as "", so a reply with no oldTweetId pair is sent with an empty
            // in_reply_to_status_id.
            userMap.put("in_reply_to_status_id",oldTweetId);
            userMap.put("status",msgText);
            userMap.put("screen_name",sendTo);
            JSONObject replyMsgObject = TwitterUtil.getInstance().tweetMessage(userMap);
            JSONObject replyDataObj = new JSONObject(replyMsgObject.getString("dataObj"));
            logger.log(Level.INFO,"replyDataObj"+replyDataObj.toString());
            if(replyDataObj!=null && replyDataObj.has("id")) {
                logger.log(Level.INFO,"replyDataObj"+replyMsgObject.toString());
                // Same history path as the direct message branch, but recorded with the type
                // "REPLY" instead of "DM".
                populateHistoryDetails( request, customerTwt, createdTime, twtType, sendTo, senderId, msgText ,"REPLY",departmentID);
                outMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.twitter.directmsg.update.success");
            }else{
                String replyErr = "";
                JSONArray replyErrArray = replyDataObj.getJSONArray("errors");
                for(int i=0;i<replyErrArray.length();i++){
                    JSONObject replyErrObj = replyErrArray.getJSONObject(i);
                        if(replyErrObj!=null && replyErrObj.has("message")) {
                            replyErr = replyErrObj.getString("message");
                        }
                    }
                outMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.twitter.directmsg.update.error")+ " "+replyErr;
                errorType = "Exception";
            }
            String output ="<status><MSG>"+escapeXml(outMsg)+"</MSG><TYPE>"+errorType+"</TYPE><ELEMENT>"+escapeXml(element)+"</ELEMENT><DIVID>"+escapeXml(divId)+"</DIVID></status>";            
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.print(output);
            out.close();
            return mapping.findForward(null);
        }else if(("checkUser").equals(action)){
            String screenName = null;
            String checkEN[] = request.getQueryString().split("&");
            for (int count=0;count<checkEN.length;count++ ) {
                if(checkEN[count].startsWith("tweetMsg")) {
                    try{
                        msgText = URLDecoder.decode(checkEN[count].split("=")[1], "UTF-8");
                    }catch(Exception e){
                        logger.log(Level.INFO," The Tweet msg is null : ");
                    }
                }else if(checkEN[count].startsWith("screenName")) {
                    screenName = URLDecoder.decode(checkEN[count].split("=")[1], "UTF-8");
                }
            }
            String senderId = request.getParameter("senderId");
            String twtMsgId = request.getParameter("twtMsgId");
            // senderId must be numeric, since new Long throws NumberFormatException on null or
            // non-numeric text. The lookup itself matches only on the screen name.
            Long userId = checkUserDetails(screenName,new Long(senderId));
            // These defaults are what the XML carries when no local user is found: the screen name
            // as first name and null contact fields.
            String firstName = screenName;
            String emailId   = null;
            String landline = null;
            String mobile = null;
            String accName = null;
            if(userId!=null){
                Table userTable = new Table("AaaUser");
                SelectQueryImpl sqImpl = new SelectQueryImpl(userTable);
                String[] userJoinBaseColumns = {"USER_ID"};
                String[] userJoinReferencedColumns = {"USER_ID"};
                // The user row is left-joined to its contact link, and the link is inner-joined to
                // the contact record. The selected columns are then read back by table name from
                // the returned DataObject.
                Join userContactJoin = new Join("AaaUser","AaaUserContactInfo",userJoinBaseColumns ,userJoinReferencedColumns, Join.LEFT_JOIN);
                sqImpl.addJoin(userContactJoin);
                String[] contactJoinBaseColumns = {"CONTACTINFO_ID"};
                String[] contactJoinReferencedColumns = {"CONTACTINFO_ID"};
                Join contactInfoJoin = new Join("AaaUserContactInfo","AaaContactInfo",contactJoinBaseColumns ,contactJoinReferencedColumns, Join.INNER_JOIN);
                sqImpl.addJoin(contactInfoJoin);
                sqImpl.setCriteria(new Criteria(new Column("AaaUser","USER_ID"),userId,QueryConstants.EQUAL));
                sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME"));  
                sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID"));
                sqImpl.addSelectColumn(new Column("AaaContactInfo","MOBILE"));
                sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE"));  
                sqImpl.addSelectColumn(new Column("AaaUser","USER_ID"));   
                sqImpl.addSelectColumn(new Column("AaaContactInfo","CONTACTINFO_ID"));  
                DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                // A TwitterUser mapping whose user row no longer exists resets userId. That sends
                // control to addNewUser below, which first deletes the stale mapping.
                if(dob.containsTable("AaaUser")){
                    Row aaauserRow = dob.getFirstRow("AaaUser");    
                    firstName = (String)aaauserRow.get("FIRST_NAME");
                }else{
                	userId = null;
                }
                if(dob.containsTable("AaaContactInfo")){   
                    Row aaacontactinfoRow = dob.getFirstRow("AaaContactInfo");
                    emailId = (String)aaacontactinfoRow.get("EMAILID");
                    mobile = (String)aaacontactinfoRow.get("MOBILE");
                    landline = (String)aaacontactinfoRow.get("LANDLINE");
                }
                // The account is resolved through the requester's customer. When that customer id
                // is itself a SubAccount, the parent is used instead; for example, customer 12
                // with PARENTACCOUNTID 5 shows the NAME of organization 5.
                Criteria custreq = new Criteria(new Column("Customer_Requester", "REQUESTER_ID"), userId, QueryConstants.EQUAL);
                Long customerID = (Long)DBUtilities.getInstance().getResultObject("Customer_Requester", custreq,"CUSTOMER_ID");
                Criteria suba = new Criteria(new Column("SubAccount", "SUBACCOUNTID"), customerID, QueryConstants.EQUAL);
                Long issubacc = (Long)DBUtilities.getInstance().getResultObject("SubAccount", suba,"SUBACCOUNTID");
                if(issubacc != null){
                	customerID = (Long)DBUtilities.getInstance().getResultObject("SubAccount", suba,"PARENTACCOUNTID");
                }
                if(customerID != null){
		        	accName = (String)DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(new Column("AaaOrganization", "ORG_ID"), customerID, QueryConstants.EQUAL),"NAME");
                }
            }
			// A user created here keeps the default first name, which is the screen name, and null
			// email, phone and account values.
			if(userId==null){
				userId = addNewUser(screenName, new Long(senderId),departmentID); 
			}            
            // USERID is a Long and is concatenated unescaped. Null text fields print as "null".
            String output ="<status><MSGID>"+escapeXml(twtMsgId)+"</MSGID><MSG>"+escapeXml(msgText)+"</MSG><USERID>"+userId+"</USERID><FIRSTNAME>"+escapeXml(firstName)+"</FIRSTNAME><EMAILID>"+escapeXml(emailId)+"</EMAILID><LANDPHONE>"+escapeXml(landline)+"</LANDPHONE><MOBILE>"+escapeXml(mobile)+"</MOBILE><ACCOUNT>"+escapeXml(accName)+"</ACCOUNT><SCREENNAME>"+escapeXml(screenName)+"</SCREENNAME></status>";            
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.print(output);
            out.close();
            return mapping.findForward(null);
        }else if(("loadmodule").equals(action)){
        	String moduleName = "";
        	String[] queryParams = request.getQueryString().split("&");
        	for(int i=0;i<queryParams.length; i++){
				if(queryParams[i].startsWith("moduleName")){
					// The module name is taken from the raw query string the same way as the
					// message fields.
					moduleName = URLDecoder.decode(queryParams[i].split("=")[1],  "UTF-8");
				}
			}
            String forwardto = null;
            // The names "direct", "mentions" and "history" map to fixed forwards. Any other value,
            // including "" when the parameter is absent, is treated as a search term; for example,
            // moduleName=help sets searchKey "help" and forwards to searchtweet.
            if("direct".equals(moduleName)){
            	forwardto = "directmsg";
            }else if("mentions".equals(moduleName)){
            	forwardto = "tweetmentions";
            }else if("history".equals(moduleName)){
            	forwardto = "tweethistory";
            }else{
            	request.setAttribute("searchKey", moduleName);
            	forwardto = "searchtweet";
            }
            return mapping.findForward(forwardto);
        }else{
            TreeMap queues = WorkOrderUtil.getInstance().getDefaultViews(request);
            // The defaultViews attribute is set only when at least one view is returned, so an
            // empty map never reaches the page.
            if(!queues.isEmpty()){
                request.setAttribute("defaultViews",queues);
            }
        }
        Criteria crit  =null;
        // This is reached only from the final else, because every other branch returns. The
        // keywords are read as a KEYWORDID-to-KEYWORD table, passing a null criteria.
        Hashtable searchkeys = DBUtilities.getInstance().getKeyValueListAsHashtable("Twitter_Keywords", crit, "KEYWORDID", "KEYWORD");
        request.setAttribute("twitterKeyWords", searchkeys);
        return mapping.findForward("twitterViewPage");
    }
    // Escapes a value for use as XML text content; null stays null
    private static String escapeXml(String value){
        if(value == null){
            return null;
        }
        // '&' is replaced first so the entities added by the later replacements are not escaped
        // again. For example, "<" becomes "&lt;", not "&amp;lt;".
        return value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
    }
    /**
     * Returns the USERID of the first TwitterUser row whose SCREENNAME equals the given name, or
     * null. Unlike checkUser, it never creates a user.
     */
    private Long checkUserDetails(String screenName,Long twitterId) throws Exception{
        Long userID = null;
        Criteria searchcrit = new Criteria(new Column("TwitterUser", "SCREENNAME"), screenName, QueryConstants.EQUAL);
        DataObject dObj = DataAccess.get("TwitterUser", searchcrit);
        if(!dObj.isEmpty()){
            userID = (Long)dObj.getFirstValue("TwitterUser", "USERID");
        }
        logger.log(Level.INFO," userID Search for {0} ",userID);
        return userID;
    }
    /**
     * Performs the same lookup as checkUserDetails but falls back to addNewUser when no row
     * matches. It is used by populateHistoryDetails so that each history row has a customer user.
     */
    private Long checkUser(String screenName,Long twitterId, Long departmentID) throws Exception{
        Long userID = null;
        Criteria searchcrit = new Criteria(new Column("TwitterUser", "SCREENNAME"), screenName, QueryConstants.EQUAL);
        DataObject dObj = DataAccess.get("TwitterUser", searchcrit);
        if(!dObj.isEmpty()){
            userID = (Long)dObj.getFirstValue("TwitterUser", "USERID");
        }else{
        	userID = addNewUser(screenName, twitterId,departmentID); 
        }
        logger.log(Level.INFO," userID Search for {0} ",userID);
        return userID;
    }
    /**
     * Builds a single DataObject holding rows for the user, help desk user, contact info,
     * user-contact link, status, Twitter mapping and department membership, and persists it with
     * one add call. The USER_ID and CONTACTINFO_ID read from the new rows before the add are
     * copied into the dependent rows. The created id is then read from the DataObject that add
     * returns.
     */
    private Long addNewUser(String screenName,Long twitterId, Long departmentID) throws Exception{
	
	    // Remove any existing twitter user rows for this screen name
            Criteria twt_crit = new Criteria(new Column("TwitterUser", "SCREENNAME"), screenName,QueryConstants.EQUAL, true);
            // This delete runs as its own call, before the insert. It clears a stale mapping, such
            // as one whose AaaUser row is gone, so it does not remain beside the new one.
            ResourcesUtil.getInstance().getPersistenceRemote().delete(twt_crit); 
			
            Long userID = null;
            DataObject userAdded = null;
            DataObject addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            // One timestamp is shared by the user's CREATEDTIME and the status row's UPDATEDTIME.
            long now = System.currentTimeMillis();
            //Add the user
            Row r_aaUser = new Row("AaaUser");
            r_aaUser.set("FIRST_NAME",screenName);   
            r_aaUser.set("CREATEDTIME", new Long(now));
            addUserDO.addRow(r_aaUser);
            
            //Add the sduser
            Row r_sdUser = new Row("SDUser");
            r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
            r_sdUser.set("STATUS", "ACTIVE");
            addUserDO.addRow(r_sdUser);
            
             //Add the contact info
            Row r_contact = new Row("AaaContactInfo");
                           
            // The contact record is added with no values set, which is why a newly created user
            // shows null email and phone fields.
            addUserDO.addRow(r_contact);
            
            //Add the user contact
            Row r_user_contact = new Row("AaaUserContactInfo");
            r_user_contact.set("USER_ID", r_aaUser.get("USER_ID"));
            r_user_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
            addUserDO.addRow(r_user_contact);
            
            Row userStatusRow = new Row("AaaUserStatus");
            userStatusRow.set("USER_ID",r_aaUser.get("USER_ID"));
            userStatusRow.set("STATUS","ACTIVE");
            userStatusRow.set("UPDATEDTIME",new Long(now));
            addUserDO.addRow(userStatusRow);
            
            // For Twitterusers
            Row r_twt = new Row("TwitterUser");
            r_twt.set("USERID", r_aaUser.get("USER_ID"));
            r_twt.set("SCREENNAME", screenName);
            r_twt.set("TWITTERID", twitterId);
            addUserDO.addRow(r_twt);
            
            // The new user joins the request's department with the type "Contact".
            Row r_user_dep = new Row("DepartmentUser");
            r_user_dep.set("USERID", r_aaUser.get("USER_ID"));
            r_user_dep.set("USERTYPE", "Contact");
            r_user_dep.set("DEPARTMENTID", departmentID);
            addUserDO.addRow(r_user_dep);
            
            userAdded = ResourcesUtil.getInstance().getPersistenceRemote().add(addUserDO);
            userID = (Long)userAdded.getFirstValue("AaaUser","USER_ID");
            return userID;
    }
    /**
     * Stores one exchange: a TweetReply row holding the agent's text and its type ("DM" or
     * "REPLY"), and a TweetMessage row holding the customer's tweet, its msgMode type and its
     * parsed time. The two rows are linked by TWTREPLYID and saved in one add.
     */
    private void populateHistoryDetails(HttpServletRequest request,String customerTwt,String usrTwtTime,String twtType,String screenName,String twtUserId,String msgText,String rplytype,Long departmentID) throws Exception{
        // twtUserId carries the senderId request parameter and must be numeric. The customer is
        // found or created by screen name.
        Long userId = checkUser(screenName, new Long(twtUserId), departmentID);
        Long ownerId = ServiceDeskUtil.getInstance().getLoggedInUserID(request); 
        // The customer tweet time must match the pattern "EEE MMM dd HH:mm:ss z yyyy", that is,
        // day name, month name, day, time, zone and year.
        Long twtTime = new Long(ServiceDeskUtil.dateInLong(usrTwtTime,"EEE MMM dd HH:mm:ss z yyyy"));
        DataObject dob = DataAccess.constructDataObject();
        Row r_rply = new Row("TweetReply");
        r_rply.set("OWNERID",ownerId);
        r_rply.set("CREATEDTIME", new Long(System.currentTimeMillis()));
        r_rply.set("MESSAGE", msgText);
        r_rply.set("MESSAGETYPE", rplytype);
        dob.addRow(r_rply);
        Row r_msg = new Row("TweetMessage");
        // The reply row's TWTREPLYID is read before the add and copied here, so the message row
        // points at the reply saved in the same add call.
        r_msg.set("TWTREPLYID",r_rply.get("TWTREPLYID"));
        r_msg.set("TWTUSER", userId);
        r_msg.set("CREATEDTIME", twtTime);
        r_msg.set("MESSAGE",customerTwt);
        r_msg.set("MESSAGETYPE",twtType);
        dob.addRow(r_msg);
        DataAccess.add(dob);
    }
}
