/*
 * Turns one fetched mail message into a work-order request, or attaches it as a conversation to an
 * existing request. processEMail drives the whole flow: ProcessMailMessage parses the message, and
 * the body is escaped or cleaned. A parent request is then looked up from a delimited id in the
 * subject, else from the In-Reply-To or References header. Mails whose own message id matches a
 * stored Notification are skipped, and the sender is mapped to a user, created if needed. Fields
 * may be parsed from the body, and the WorkOrder rows are then saved by addWorkOrderAndHistory.
 * setMessage and initVariables must run first, because processEMail reads the message and woUtil
 * from instance fields.
 */
package com.adventnet.facilities.mailutils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.utils.FdSDAuthorizationUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.mailutils.MailInterpreter;
import com.adventnet.servicedesk.mailutils.ProcessMailMessage;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;

/**
 * Per-message state lives in instance fields while getInstance hands out one shared object, so
 * setMessage replaces the message seen by every caller of that instance.
 */
public class MailProcessor
{
    private static Logger logger = Logger.getLogger(MailProcessor.class.getName());
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static MailProcessor mp = null;

    /**
     * Mail being processed; ProcessMailMessage is built from it in processEMail and it is passed
     * again to setMailHeaderProperties for header parsing.
     */
    Message m = null;
    /**
     * Mode id of the e-mail channel, loaded by initVariables and used as the MODEID of a request
     * when the parsed body did not set one.
     */
    Long emailModeID = null;
    /**
     * Default ids loaded by initVariables; priority, status and level must be non-null for
     * initVariables to report success.
     */
    Long defPriorityID = null;
    Long defCategoryID = null;
    Long defStatusID = null;
    Long defLevelID = null;
    Long defGroupID = null;

    /**
     * Set by initVariables; addWorkOrderAndHistory sends its requester and technician notices
     * through it, so initVariables has to have run before processEMail.
     */
    WorkOrderUtil woUtil = null;
    ResourcesUtil rutil = null;

	/**
	 * Decides what checkContactDetails does with a sender it cannot match: true creates a new user
	 * from the address, false logs an initialization error, notifies and returns null, which drops
	 * the mail.
	 */
	public boolean addUserThroEmail = true;
	/**
	 * Buffer size in bytes for both the buffered stream and the read chunk in copyFile.
	 */
	private static int bl = 1024;

    /**
     * Synchronized so that concurrent first calls cannot each create their own instance; later
     * calls return the same object.
     */
    public static synchronized MailProcessor getInstance()
    {
        if(mp == null)
        {
            mp = new MailProcessor();
        }
        return mp;
    }

    /**
     * Stores the message reference only; nothing is parsed until processEMail runs.
     */
    public void setMessage(Message msg)
    {
        logger.log(Level.FINE,"FFF Inside the message constructor of MailProcessor");
        m = msg;
    }

    /**
     * Loads the default ids through WorkOrderUtil and DBUtilities. Returns false if the e-mail
     * mode, priority, status or level default is missing; category and group may be null without
     * failing.
     */
    public boolean initVariables() throws Exception
    {
        logger.log(Level.FINE,"FFF Inside initVariables");
        woUtil = WorkOrderUtil.getInstance();

        emailModeID = DBUtilities.getInstance().getEmailModeID();
        defPriorityID = woUtil.getDefaultPriority();
        defCategoryID = woUtil.getDefaultCategory();
        defStatusID = woUtil.getDefaultStatus();
        defLevelID = woUtil.getDefaultLevel();
        defGroupID = woUtil.getDefaultGroup();

        logger.log(Level.FINE,"FFF emailModeID : "+emailModeID+" FFF defPriorityID : "+defPriorityID+" FFF defCategoryID : "+defCategoryID+" FFF defStatusID : "+defStatusID+" FFF defLevelID : "+defLevelID);

        if( (emailModeID == null) || (defPriorityID == null) || (defStatusID == null) || (defLevelID == null) )
        {
            return false;
        }
        return true;

    }


    /**
     * Runs the whole conversion for the message stored by setMessage. Every path that ends without
     * an exception returns true, including mails dropped for an empty sender, a matching mail
     * filter or an unknown user, so the result cannot tell a created request from a skipped one.
     * Errors thrown by the persistence calls propagate to the caller.
     */
    public boolean processEMail() throws Exception
	{
        	logger.log(Level.INFO,"inside processEMail:::::::::::()");
                // Headers have to be processed before the body, and both before any getter below,
                // since the getters read what these two calls collected.
                ProcessMailMessage pmm = new ProcessMailMessage(m);
                pmm.processMailHeaders();
                pmm.processMail();

        	boolean isThreadedReq=false;
        	String replyID=null;

                String sendersName = pmm.getSendersName();
                String fromAddress = pmm.getFromAddress();
                String toAddress = pmm.getToAddress();
                String ccAddress = pmm.getCCAddress();
                String bccAddress = pmm.getBCCAddress();
                String subject = pmm.getSubject();
                pmm.getMailDate();
                String mailContent = pmm.getMailContent();
                String htmlMailContent = pmm.getHtmlMailContent();
                String inReplyTo = pmm.getInReplyTo();
                String referencesHeader = pmm.getReferencesHeader();

		String hasTxt=pmm.getMsgContainsTxt();
		String hasHtml=pmm.getMsgContainsHtml();

		// A mail without an HTML part uses its plain text, so the code below always works on a
		// single body string.
		if(htmlMailContent==null)
		    htmlMailContent = mailContent;

                // Turns the literal lower-case tags <script> and </script> into entities so they
                // show as text instead of running when the description is rendered; replaceAll
                // treats them as regular expressions, but they contain no special characters.
                if(htmlMailContent.indexOf("<script>")>=0)
                {
                        htmlMailContent=htmlMailContent.replaceAll("<script>","&lt;script&gt;");
                        htmlMailContent=htmlMailContent.replaceAll("</script>","&lt;/script&gt;");
                }
            
		// For plain-text mails the body is escaped while keeping line breaks: <br> becomes a
		// newline first so the < and > replacements do not break it, and newlines become <br> at
		// the end. Example: "a<br>b<c" becomes "a\nb<c", then "a\nb&lt;c", then "a<br>b&lt;c".
		if(hasTxt.equals("Yes") && hasHtml.equals("No"))
		{
			htmlMailContent=htmlMailContent.replaceAll("<br>","\n");
			htmlMailContent=htmlMailContent.replaceAll("<","&lt;");
			htmlMailContent=htmlMailContent.replaceAll(">","&gt;");
			htmlMailContent=htmlMailContent.replaceAll("\n","<br>");
		}
		
		// HTML mails go through the StringUtil cleanup calls instead of escaping; the lengths
		// before and after are printed to standard output.
		if(hasHtml.equals("Yes"))
		{
			System.out.println("Before Method Call : "+htmlMailContent.length());	
			htmlMailContent=StringUtil.getInstance().removeMSHtmlCode(htmlMailContent);
			htmlMailContent=StringUtil.getInstance().sanityCheck(htmlMailContent);
			System.out.println("After Method Call : "+htmlMailContent.length());
		}


                // Without a sender no requester can be found, so the mail is written to the error
                // log, the system-error notice is sent, and true is returned so the caller treats
                // the mail as handled.
                if((fromAddress == null) || (fromAddress.trim().equals("")) )
                {
                        String str = "From address is empty in the e-mail. <br> Hence request is not getting generated out of the e-mail. <br>[Email Subject] :  <br>"+subject+". <br><br>[Email Content] : "+mailContent+"<br><br>";
                        HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Issue in email processing",str);
                        WorkOrderUtil.getInstance().notifySystemError("WARNING : Mail Processing",str);
                        logger.log(Level.SEVERE,"Issue in Mail processing. Notification mail sent",str);
                        return true;
                }

                Hashtable fileHash = pmm.getAttachedFilesHash();
                Vector fileNamesVec = pmm.getAttachedFileNamesVec();
                String hasInLine=pmm.getMsgContainsInline();
                Hashtable inlineHash = null;
                HashMap modifiedMap = new HashMap();
                LinkedHashMap inlineMap = null;
		// Inline images are renamed to their position plus the extension taken from the first dot,
		// and the inline map is rekeyed the same way. modifiedMap keeps original name to new name
		// for rewriting links later. Example: "logo.png" at index 0 becomes "0.png", "a.tar.gz" at
		// index 1 becomes "1.tar.gz", and ".hidden" becomes "2" because a dot at position 0 is not
		// taken as an extension.
		if(hasInLine.equals("Yes"))
                {
                	Vector inlineFilesNames=pmm.getInlineAttachedFileNamesVec();
                	inlineMap = pmm.getInlineAttachedFilesHash();
			logger.log(Level.FINE,"Inline hasmap value is "+inlineMap);
			for(int cnt =0; cnt< inlineFilesNames.size();cnt++)
			{
				String fName = (String)inlineFilesNames.get(cnt);
				String ext = "";
				if(fName.indexOf(".") > 0) {
					ext = fName.substring(fName.indexOf("."),fName.length());
				}
				modifiedMap.put(inlineFilesNames.get(cnt), cnt+ext);
				Object val = inlineMap.remove(fName);
				inlineMap.put(cnt+ext,val);
			}
			logger.log(Level.FINE,"Inline hasmap value in the second location is "+ inlineMap);
		}
               

                logger.log(Level.FINE,"FFF FFF fileHash : "+fileHash);
                logger.log(Level.FINE,"FFF FFF fileNamesVec : "+fileNamesVec);
       		logger.log(Level.FINE,"FFF FFF inReplyTo : "+inReplyTo);
		logger.log(Level.FINE,"FFF FFF referencesHeader : "+referencesHeader);
        	
        	DataObject dataO = null;			
        	
        	// Either header marks the mail as a reply; In-Reply-To wins when both are present, and
        	// the References header is used as one whole string, not split into ids.
        	if(inReplyTo != null || referencesHeader!= null)
        	{
                	isThreadedReq = true;

                	if(inReplyTo != null)
                    		replyID = inReplyTo;
                	else if(referencesHeader != null)
                    		replyID = referencesHeader;
        	}

		// Request Conversation by Title
		Long parentId = null;
		// Title threading is tried first: if the subject carries a delimited request id, that
		// request and its states are loaded as the parent. A failure here is only logged, so
		// message-id threading can still take over.
		try{
         		parentId=getReferenceIdForTitle(subject);
         		if(parentId!=null){
             			dataO = getWODO4ThreadedRequest(parentId);
             			isThreadedReq=true;
             			logger.log(Level.FINE,"dataO::::{0}",dataO);
         		}
    		}catch(Exception ee) {
         		logger.log(Level.SEVERE,"Exception while parsing subject for request threading.",ee);
    		}
		
		// Request Conversation by MessageId
        	if((isThreadedReq)&&(dataO==null || dataO.isEmpty()))
        	{
            		logger.log(Level.FINE,"data0 is null | empty :::::  replyID :{0}",replyID);
            		dataO = getWODO4ThreadedRequest(replyID);
            		logger.log(Level.FINE,"dataO ::::::{0}",dataO);
            		if(dataO.isEmpty() || !dataO.containsTable("Notify_WorkOrder") )
            		{
                		logger.log(Level.FINE,"Though reply id : {0} is present, no request is there to match the replyid, hence setting the replyid to null",replyID);
                		replyID = null;
                		isThreadedReq = false;
            		}
        	}

        	logger.log(Level.FINE,"FFF FFF isThreadedReq : "+isThreadedReq+" FFF FFF replyID : "+replyID);

        	// Unique id of this mail, compared against stored notification ids to recognise mails
        	// that this system sent itself.
        	String messageID = pmm.getUniqueMailID();
        	boolean isNotificationMail = false;

        	boolean isAddableRequest = true;
        	// Queue ids for one request per queue; it starts empty, and the per-queue loop further
        	// down runs only when it holds at least one id.
        	Vector vect = new Vector();

        	Long remove_queue_id = null;
        	logger.log(Level.FINE,"FFF FFF remove_queue_id : "+remove_queue_id+" messageID : "+messageID);
        
        	// remove_queue_id is still null here, so whenever the mail has an id it counts as
        	// addable only if no Notification row carries that id.
        	if(remove_queue_id == null && messageID!=null)
        	{
            		logger.log(Level.FINE,"This is a notification mail from this server but this mail not contains queue recepient .So check for normol notification check ");
            		isAddableRequest = !(isNotificationMail(messageID));
            	}

            	logger.log(Level.INFO," @@@@@@@@@@@ isAddableRequest:{0}",isAddableRequest);
        
		if(isAddableRequest)
		{
            		pmm.getCharset();
            		String emailPriority = pmm.getXPriority();

        			if(emailPriority==null) //theres no such header
            			emailPriority = "Not Provided";

            		pmm.getMailSize();
            
			logger.log(Level.FINE,"FFF sendersName : "+sendersName+" FFF fromAddress : "+fromAddress+" FFF toAddress : "+toAddress+" FFF ccAddress : "+ccAddress+" FFF bccAddress : "+bccAddress);
			// Builds the new WorkOrder row with the subject as title and fixed type and template
			// ids; the ids of all related rows are copied from this row.
			DataObject dataObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row woRow = new Row("WorkOrder");

		woRow.set("TITLE",subject);
                woRow.set("TYPEID",1L);
		woRow.set("TEMPLATEID",4L);

			Row woDesc = new Row("WorkOrderToDescription");

			// DESCRIPTION gets a tag-free copy trimmed to 500 characters, while the full HTML goes
			// to WorkOrderToDescription.
			htmlMailContent = ProblemAndChangeUtil.getInstance().getModifiedDescription(htmlMailContent);
			String woDescription = new String(htmlMailContent);
                    	if(woDescription != null)
                    	{
                        	woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription,500);
			}
			
			woRow.set("DESCRIPTION",woDescription);
            		Boolean addDescAttachment=false;
			// Bodies of 65535 characters or more are replaced by a notice and addDescAttachment is
			// set, so addWorkOrderAndHistory writes the full body to FULL_DESCRIPTION.html.
			// Example: a 70000-character body gets the notice; a 60000-character one is stored as
			// is.
			if(htmlMailContent.length() < 65535)
			{
				woDesc.set("FULLDESCRIPTION",htmlMailContent);
				woDesc.set("WORKORDERID",woRow.get("WORKORDERID"));
			}
			else
			{
				woDesc.set("FULLDESCRIPTION","The size of the description being greater than 64K, the content has been moved to attachment FULL_DESCRIPTION.html");
				woDesc.set("WORKORDERID",woRow.get("WORKORDERID"));
				addDescAttachment=true;
			}
			
			dataObj.addRow(woDesc);
			dataObj.addRow(woRow);
            		// One WorkOrder_Recipients row per To, Cc and Bcc address is added to the same
            		// data object as the request.
            		addWorkOrder_RecipientsEntries(toAddress,ccAddress,bccAddress,dataObj);
                   
	    		// The sender's contact row goes only into a clone, so the mail filter can match on
	    		// the sender address without that row being saved with the request.
	    		DataObject cloneDO = (DataObject)dataObj.clone();
	    		Row contactRow = new Row("AaaContactInfo");
	    		contactRow.set("EMAILID",fromAddress);
	    		cloneDO.addRow(contactRow);
	    		
            		logger.log(Level.FINE,"Cloned object : {0}",cloneDO);
            		
			String msg=null;
         		// checkMailFilter returning false means a filter matched; the mail is logged to
         		// the error log and dropped without creating anything.
         		if(!HdServiceDeskUtil.getInstance().checkMailFilter(cloneDO)){
	     			msg= " Mail Filter condition matched. Hence not creating a new request. \n Sender Name : "+sendersName+"\n From Address : "+fromAddress+"\n Title : "+subject+"\n Description : "+htmlMailContent;
             			logger.log(Level.SEVERE,msg);
                 		HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",msg,"");	
                 		return true;
         		}
			
			// checkContactDetails returns null when the sender could not be resolved or created; a
			// user id of 0 is taken as an unknown sender and dropped without notice, while null
			// also logs an error and notifies.
			Long userID = checkContactDetails(fromAddress,sendersName);
            		if(userID != null && userID.equals(0l)){
             			logger.log(Level.FINE,"Unknown user so not create request");
             			return true;
            		}
            		if(userID == null)
			{
 				logger.log(Level.SEVERE,"FFF User Does not exist. SO RETURNING and dropping the email.");
				
                		String str = "Error while fetching user info for the <br>[Email Address] : "+fromAddress+" <br>[Sender's Name] : "+sendersName+" <br>[Email Subject] :  "+subject+" <br> Hence request is not getting generated out of the e-mail.  <br><br>[Email Content] : <br>"+mailContent+"<br>";
			        
		HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Unable to fetch contact.",str);
		WorkOrderUtil.getInstance().notifySystemError("Warning : Mail fetching",str);

                        logger.log(Level.SEVERE,"Unable to fetch contact. Notification mail sent "+ str);
		
				return true;
			}

			logger.log(Level.FINE,"Going to check email parsing of content...");
			try
			{
				// Body parsing is attempted only when the global flag is on, the sender has a
				// login, and the subject contains the configured marker. The sender's credential
				// is then loaded so role checks run as that user, and the request is rebuilt
				// through FDWorkOrderForm from the parsed fields.
				if(emailParserEnabled())
				{
					Row loginRow = FdSDAuthorizationUtil.getInstance().hasLogin(userID);
					logger.log(Level.FINE,"Login row for the user id : {0} is {1}",new Object[]{userID,loginRow});
					logger.log(Level.FINE,"###############subject : {0} isSubjectContainsString(subject) {1}",new Object[]{subject,isSubjectContainsString(subject)});
					
					if(loginRow!=null && isSubjectContainsString(subject))
					{
						Properties requestProp = getMailProperties(htmlMailContent);
						logger.log(Level.FINE,"Properties from email : {0}",requestProp);
						
						if((requestProp != null) && (!requestProp.isEmpty()))
						{
							String loginName = (String)loginRow.get("NAME");
							String domainName = null;
							
							// The domain passed is always null here; the credential is loaded by
							// login name alone.
							if(loginName != null)
							{
								FdSDAuthorizationUtil.getInstance().loadUserCredential(loginName,domainName);
							}
							logger.log(Level.FINE,"$$$$$$$$$$$$AuthUtil.getUserCredential()={0}"+AuthUtil.getUserCredential());
							if(AuthUtil.getUserCredential() != null)
							{
								logger.log(Level.FINE,"Credential for email user :{0} is : {1}",new Object[]{fromAddress,AuthUtil.getUserCredential()});
								//Operation to be performed, such as AddRequest
								
								String operation = (String)requestProp.get("operation");
								// A body that names no operation is treated as AddRequest, and the
								// default is written back so the form sees it.
								if(operation==null)
								{
									operation = "AddRequest";
									requestProp.put("operation",operation);
								}
								logger.log(Level.FINE,"@@@@@@@@@@@@@@@operation :{0}",operation);
								// Parsed creation happens only for AddRequest, for a user with the
								// CreateRequests role, and for mails that are not threaded;
								// otherwise the rows built earlier are used unchanged.
								if(!"AddRequest".equalsIgnoreCase(operation) || !(ServiceDeskUtil.getInstance().isUserContainsRole("CreateRequests")) || isThreadedReq)
								{
									logger.log(Level.SEVERE,"Unknown operation {0} in email parsing or user does not have permission to create request : {1} or this could be a threaded request : {2}.  Hence proceeding with normal email processing and not parsing the email : ",new Object[]{operation,loginName,""+isThreadedReq});
								}
								else
								{
									FDWorkOrderForm wof = new FDWorkOrderForm();
									FDWorkOrderUtil.getInstance().setPropertyDetailsToForm(requestProp,wof,true);
									
									// When the body names no requester by name or e-mail, the
									// sender becomes the requester.
									if(requestProp.get("requester")==null && requestProp.get("requesterEmail")==null)
									{
										wof.setReqID(userID.toString());										
										wof.setReqName(getSendersName(fromAddress,sendersName));
									}
									
									
									DataObject requestDO = FDWorkOrderUtil.getInstance().constructRequestDO(wof,false,null);
									logger.log(Level.FINE,"Data object on request creation through API call : {0}",requestDO);
									
									// Title and both descriptions are taken from the mail rather
									// than from the parsed fields, including the 64K notice when
									// the body was too large.
									Row woRow1 = requestDO.getRow("WorkOrder");
									woRow1.set("TITLE",subject);
									woRow1.set("DESCRIPTION",woRow.get("DESCRIPTION"));
									
									Row woDesc1 = requestDO.getRow("WorkOrderToDescription");
									if(woDesc1 ==null)
									{
										woDesc1 = new Row("WorkOrderToDescription");
										woDesc1.set("WORKORDERID",woRow1.get("WORKORDERID"));										
										requestDO.addRow(woDesc1);
									}
									woDesc1.set("FULLDESCRIPTION",woDesc.get("FULLDESCRIPTION"));
									
									// Recipient rows built for the first data object are moved
									// over and pointed at the new request's id.
									Iterator recepients = dataObj.getRows("WorkOrder_Recipients");
									while(recepients.hasNext())
									{
										Row recepientRow = (Row)recepients.next();
										recepientRow.set("WORKORDERID",woRow1.get("WORKORDERID"));
										requestDO.addRow(recepientRow);
									}
										logger.log(Level.FINE,"!!!!!!!!!!!!!!!!!!!wof.getResolution()={0}",wof.getResolution());
										// A parsed resolution gets RequestResolution and
										// RequestResolver rows when constructRequestDO did not add
										// them, with the sender recorded as the resolver.
										if(wof.getResolution()!=null)
										{							
											Row resolutionRow = requestDO.getRow("RequestResolution");
											if(resolutionRow==null)
											{
												resolutionRow = new Row("RequestResolution");
												resolutionRow.set("REQUESTID",woRow1.get("WORKORDERID"));
												resolutionRow.set("RESOLUTION",wof.getResolution());
												resolutionRow.set("LASTUPDATEDTIME",new Long(System.currentTimeMillis()));
												requestDO.addRow(resolutionRow);								
											}
											
											Row resolverRow = requestDO.getRow("RequestResolver");
											if(resolverRow==null)
											{
												resolverRow = new Row("RequestResolver");
												resolverRow.set("REQUESTID",woRow1.get("WORKORDERID"));
												resolverRow.set("TECHNICIANID",userID);
												requestDO.addRow(resolverRow);								
											}							
										}					
									// Swapping the data object and both rows happens only after
									// everything above succeeded, so an exception anywhere in the
									// parsing leaves the first rows in place for normal
									// processing.
									dataObj = requestDO;
									woRow=woRow1;
									woDesc=woDesc1;
									logger.log(Level.FINE,"DataObject from email is ...... : "+requestDO);
								}
							}
							else
							{
								String errorStr = "No credential present for the login : "+loginName+", domain : "+domainName+".  Hence processing mail in normal mode";
								logger.log(Level.SEVERE,errorStr);
								HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Error in parsing email.",errorStr);									
							}
						}
						else
						{
							logger.log(Level.SEVERE,"There is no parseable keys present in the email.  Hence proceeding with normal email processing.");
						}
					}
					
				}
			}
			catch(Exception ee)
			{
				String errorStr = "Exception while parsing email with message id : "+messageID+" , subject : "+subject+" based on email parser.  Going to process email in normal mode";
				logger.log(Level.SEVERE,errorStr,ee);
				HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Error in parsing email.",errorStr);
			}
			
            		// A requester set by the parsed body is kept, and userID is switched to it so
            		// department, workstation and attachments use that requester instead of the
            		// sender.
            		if(woRow.get("REQUESTERID") == null)
			{
 				logger.log(Level.FINE,"FFF Before putting the userID : "+userID);
                        	woRow.set("REQUESTERID",userID);
			}
                    	else
                        	userID = (Long)woRow.get("REQUESTERID");

            		// Creation time is now, completion time 0, and the creator is the system user;
            		// the e-mail mode is used only if parsing did not set one.
            		Long crTimeLong = new Long((System.currentTimeMillis() ) );
            		logger.log(Level.FINE,"FFF crTimeLongVV : "+crTimeLong);
            		woRow.set("CREATEDTIME",crTimeLong);

            		woRow.set("CREATEDBYID",HdServiceDeskUtil.getInstance().getSystemUser());
            		woRow.set("COMPLETEDTIME",new Long("0"));
            		if(woRow.get("MODEID")==null)
                		woRow.set("MODEID",emailModeID);
            		Long reqTemplateID=(Long)woRow.get("TEMPLATEID");
            		Long deptID=null;

            
            		try
			{
				// The requester's department is looked up only when the request has none; a lookup
				// failure is logged and the request is saved without it.
				if(woRow.get("DEPTID") ==null)
				{
					deptID = DBUtilities.getInstance().getDepartmentOfRequester(userID);
                			logger.log(Level.FINE,"after getting department id DEPTID is : "+deptID);
                			woRow.set("DEPTID",deptID);
                		}
				if(deptID!=null)
	    			{
                    			if(woRow.get("SITEID") ==null)
					{
				}
			}
            		}
			catch(Exception ecept)
			{
                		logger.log(Level.SEVERE,"Error in getting department of requester",ecept);
            		}

            		// Header-supplied values fill the states, queue, workstation and extra-field
            		// rows before the threading decisions that depend on the queue.
            		dataObj = setMailHeaderProperties(dataObj,m,pmm,userID);

            		// A threaded reply stays threaded only if the queue list is empty or contains
            		// the parent's queue; with queues listed and a parent in another queue or
            		// none, the mail becomes a new request.
            		if(isThreadedReq)
            		{
                		Long parent_queue_id=null;
                		if(dataO!=null && dataO.containsTable("WorkOrder_Queue"))
                			parent_queue_id=(Long)dataO.getFirstValue("WorkOrder_Queue","QUEUEID");
                		if(parent_queue_id==null && (vect!=null && vect.size()>0))
                    			isThreadedReq=false;
                		else if((vect.size()>0) && !(vect.contains(parent_queue_id)))
                    			isThreadedReq=false;
            		}
            		
			logger.log(Level.FINE,"FFF FFF isThreadedReq : "+isThreadedReq);
            		// CP_WorkOrderStates and WorkOrder_WorkTrade rows are tied to the request;
            		// addWorkOrderAndHistory later reads the craftsperson from the CP row.
            		Row woCpRow = new Row("CP_WorkOrderStates");
            		woCpRow.set("WORKORDERID",woRow.get("WORKORDERID"));
            		dataObj.addRow(woCpRow);
            
            		Row woWtRow = new Row("WorkOrder_WorkTrade");
            		woWtRow.set("WORKORDERID",woRow.get("WORKORDERID"));
	    
	    		dataObj.addRow(woWtRow);

	    
	    		// A new request points its WorkOrder_Threaded row at itself and is marked as a
	    		// parent; threaded replies get their row from setThreadedRequestEntries instead.
	    		if(!isThreadedReq && !dataObj.containsTable("WorkOrder_Threaded"))
	    		{
			Row woThdRow = new Row("WorkOrder_Threaded");
			woThdRow.set("THD_WOID",woRow.get("WORKORDERID"));
			woThdRow.set("WORKORDERID",woRow.get("WORKORDERID"));
			woRow.set("ISPARENT",true);
			dataObj.updateRow(woRow);
            		dataObj.addRow(woThdRow);
            
	    		}    
            		
	    		// With more than one queue, the clone is taken before thread rows are added, so
	    		// the extra copies start as standalone requests.
	    		DataObject dup_ForProdbased=null;
	    		if(isThreadedReq)
	    		{
		    		if(vect.size()>1)
		    		{
					dup_ForProdbased=(DataObject)dataObj.clone();
			}
			
	    			// Updates the parent (status, reopen flag, reply status) and links this mail
	    			// as its child; the parent is saved before the child is added.
	    			setThreadedRequestEntries(dataO,dataObj);
				logger.log(Level.FINE,"FFF FFF Just before updating.  DO is : "+dataO);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dataO);
	    		}

            		Long ownerID = null;
            		// Owner of the parent request, used to notify that technician of a reply on
            		// the thread.
            		if(dataO != null && dataO.containsTable("WorkOrderStates"))
            		{
                		ownerID = (Long) dataO.getRow("WorkOrderStates").get("OWNERID");
            		}
			
	    		logger.log(Level.FINE,"FFF FFF isThreadedReq : "+isThreadedReq);	
		
	    		// One request per listed queue: the first uses the original data object and may
	    		// stay threaded, later ones are clones of newAdd and are always standalone.
	    		// Example: queues q1 and q2 give a reply on the parent in q1 plus a new request in
	    		// q2.
	    		if(vect!=null && vect.size()>0)
	    		{
		    		DataObject data_pr_based=null;
		    		DataObject newAdd=null;
		    		if(vect.size()>1)
		    		{
			    		if(!isThreadedReq)
				{
								newAdd=(DataObject)dataObj.clone();
				}
			    		else
			    			newAdd=dup_ForProdbased;
		    		}
				Hashtable attachInfoHash=null;
				for (int prloop=0;prloop < vect.size(); prloop++)
				{
			
		    			logger.log(Level.FINE,"Inside For loop prloop"+prloop);
			    		Long pr_based_queueId = (Long)vect.get(prloop);
			    		if(prloop>0)
			    		{
							isThreadedReq=false;
				
							data_pr_based=(DataObject)newAdd.clone();
			
		    			}
			    		else
			    		{
							data_pr_based=dataObj;

			    		}
			
			    		// Each copy gets a queue row for its own queue, replacing the queue set
			    		// from the headers if there was one.
			    		if(data_pr_based != null && data_pr_based.containsTable("WorkOrder_Queue"))
			    			{
							Row woQueueRow_dup = data_pr_based.getRow("WorkOrder_Queue");
							woQueueRow_dup.set("QUEUEID",pr_based_queueId);
							woQueueRow_dup.set("CREATEDTIME", new Long(System.currentTimeMillis()));
							woQueueRow_dup.set("WORKORDERID",(data_pr_based.getRow("WorkOrder")).get("WORKORDERID"));
							data_pr_based.updateRow(woQueueRow_dup);
			    			}
						else
			    			{
							Row woQueueRow = new Row("WorkOrder_Queue");
							woQueueRow.set("QUEUEID",pr_based_queueId);
							woQueueRow.set("CREATEDTIME", new Long(System.currentTimeMillis()));
							woQueueRow.set("WORKORDERID",(data_pr_based.getRow("WorkOrder")).get("WORKORDERID"));
							data_pr_based.addRow(woQueueRow);
			    			}
				
										// Now, update siteid for request.
					Long siteId=null;
					if(siteId==null)
					{
						Long reqSite = (Long) data_pr_based.getValue("WorkOrder","SITEID",(Criteria)null);
						reqSite=null;
						if(reqSite==null)
							siteId = (Long) data_pr_based.getValue("WorkOrder","SITEID",(Criteria)null);
					}
					data_pr_based.set("WorkOrder","SITEID",siteId);

		    			// Standalone copies get a WorkOrder_Threaded row pointing at their own id,
		    			// new or overwritten.
		    			if(!isThreadedReq)
		    			{
			    		if((data_pr_based==null)||(!data_pr_based.containsTable("WorkOrder_Threaded")))
			    			{
							Row woThdRow_dup = new Row("WorkOrder_Threaded");
							woThdRow_dup.set("THD_WOID",(data_pr_based.getRow("WorkOrder")).get("WORKORDERID"));
							woThdRow_dup.set("WORKORDERID",(data_pr_based.getRow("WorkOrder")).get("WORKORDERID"));
							data_pr_based.addRow(woThdRow_dup);
			    			}
			    		else if(data_pr_based.containsTable("WorkOrder_Threaded"))
			    			{
							Row woThdRow_dup = data_pr_based.getRow("WorkOrder_Threaded");
							woThdRow_dup.set("THD_WOID",(data_pr_based.getRow("WorkOrder")).get("WORKORDERID"));
							woThdRow_dup.set("WORKORDERID",(data_pr_based.getRow("WorkOrder")).get("WORKORDERID"));
							data_pr_based.updateRow(woThdRow_dup);
			    			}

		    			}
					// Saves this copy with history and notifications; the returned object carries
					// the ids assigned on save.
					DataObject added_do = addWorkOrderAndHistory(data_pr_based,isThreadedReq,pmm,addDescAttachment,ownerID) ;	
			       		Row dup_row = added_do.getRow("WorkOrder");
					Row descRow = added_do.getRow("WorkOrderToDescription");
					// Inline images are stored once, under the first copy's id; later copies copy
					// the stored files into ../inlineimages/<id> by the comma-separated names in
					// the stored-image info.
					if(hasInLine.equals("Yes"))
					{
						if(inlineHash == null )
						{
							inlineHash = FDWorkOrderUtil.getInstance().storeInlineImages(inlineMap, (Long)dup_row.get("WORKORDERID"));
						}
						else
						{
							System.out.println("inlineHash is not null... so copying");
							String isrcPath = (String)inlineHash.get("SRC_PATH");
							System.out.println("isrcPath : "+isrcPath);
			
							String iattachments = (String)inlineHash.get("ATTACHMENT_NAMES");
							String iattSize = (String)inlineHash.get("ATTACHMENT_SIZES");

							String itargetPath = ".." + File.separator + "inlineimages" + File.separator + (dup_row.get("WORKORDERID")).toString();
							System.out.println("itargetPath : "+itargetPath);

							File fil1 = new File(itargetPath);
							fil1.mkdirs();
			
							System.out.println("Copying file from "+isrcPath+" to "+itargetPath);
							StringTokenizer istok = new StringTokenizer(iattachments,",");
							while(istok.hasMoreTokens())
							{
								String ifName = istok.nextToken();
								System.out.println("File Name is : "+ifName);

								String is1 = isrcPath + File.separator + ifName;
								System.out.println("s1 : "+is1);
			
								String it1 = itargetPath + File.separator + ifName;
								System.out.println("t1 : "+it1);

								copyFile(is1,it1);
							}
							System.out.println("Making an entry for using AttachmentUtil WORKORDERID : "+dup_row.get("WORKORDERID"));
						}
						// Each inline reference key in the saved description is replaced by
						// /inlineimages/WorkOrder/ plus woRow's id and the renamed file. Example:
						// a key mapped to logo.png, renamed 0.png, with id 5 becomes
						// /inlineimages/WorkOrder/5/0.png.
						LinkedHashMap inlineId = pmm.getInlineIdNameMapper();
						String messDesc = (String)descRow.get("FULLDESCRIPTION");
						Iterator itr = inlineId.keySet().iterator();
						while(itr.hasNext())
						{
							String key = (String)itr.next();
							String actualName = (String)inlineId.get(key);
							System.out.println("--STRREPLACE CHANGED CODE--");
							messDesc = messDesc.replace(key, "/inlineimages/WorkOrder/"+woRow.get("WORKORDERID").toString()+"/"+(String)modifiedMap.get(actualName));
						}
						descRow.set("FULLDESCRIPTION",messDesc);
						added_do.updateRow(descRow);
						added_do.updateRow(dup_row);
						// The rewritten description is written back because the request was
						// already saved with the raw body.
						ResourcesUtil.getInstance().getPersistenceRemote().update(added_do);
					}	        		

			// Now add the attachments to the db
					if(fileNamesVec!= null && fileNamesVec.size()!=0)
					{
						logger.log(Level.FINE,"FFF FFF Attachments found... ");
                				try
		    				{
								String srcPath =null, attachments=null, attSize=null;
								if(attachInfoHash == null )
	    							{
									System.out.println("attachInfoHash is null... so storing");
				    					attachInfoHash = FDWorkOrderUtil.getInstance().storeAttachments(fileNamesVec, fileHash, new Long(System.currentTimeMillis()), (Long)dup_row.get("WORKORDERID"), userID);
		    					}
		    				else
		    				{
							System.out.println("attachInfoHash is not null... so copying");
					
							srcPath =(String)attachInfoHash.get("SRC_PATH");
							System.out.println("srcPath : "+srcPath);

							attachments=(String)attachInfoHash.get("ATTACHMENT_NAMES");
							System.out.println("attachments : "+attachments);

							attSize=(String)attachInfoHash.get("ATTACHMENT_SIZES");
							System.out.println("attSize : "+attSize);

							long crTime = System.currentTimeMillis();
							System.out.println("crTime : "+crTime);

							String targetPath = getTargetPath(crTime,(Long)dup_row.get("WORKORDERID"));
							System.out.println("targetPath : "+targetPath);

							System.out.println("Trying to create directory for the target path...");
							File f1 = new File(targetPath);
							f1.mkdirs();
			
							System.out.println("Copying file from "+srcPath+" to "+targetPath);
							StringTokenizer stok = new StringTokenizer(attachments,",");
							while(stok.hasMoreTokens())
							{
								String fName = stok.nextToken();
								System.out.println("File Name is : "+fName);

								String s1 = srcPath + File.separator + fName;
								System.out.println("s1 : "+s1);
			
								String t1 = targetPath + File.separator + fName;
								System.out.println("t1 : "+t1);

								copyFile(s1,t1);
							}
							System.out.println("Making an entry for using AttachmentUtil WORKORDERID : "+dup_row.get("WORKORDERID"));
							AttachmentUtil.getInstance().addAttachments(attachments,attSize,"Request",userID,(Long)dup_row.get("WORKORDERID"),new Long(crTime).longValue());
						}
							}
							catch(Exception fileE)
							{
							logger.log(Level.SEVERE,"Error in storing attachment in request",fileE);
							}
					}
					else
						logger.log(Level.FINE,"FFF FFF No attachments found... ");
				}
		}
		else
		{
		// Single-request path: the request is saved once, then its inline images and attachments
		// are stored under its id.
		DataObject add_dob = addWorkOrderAndHistory(dataObj,isThreadedReq,pmm,addDescAttachment,ownerID) ;
	       		Row wo_after = add_dob.getRow("WorkOrder");
			Row des_after = add_dob.getRow("WorkOrderToDescription");
			if(hasInLine.equals("Yes"))
			{
				// Inline images are stored under the new id before the description links are
				// rewritten to point at them.
				FDWorkOrderUtil.getInstance().storeInlineImages(inlineMap, (Long)wo_after.get("WORKORDERID"));
				LinkedHashMap inlineId = pmm.getInlineIdNameMapper();
				String messDesc = (String)des_after.get("FULLDESCRIPTION");
				Iterator itr = inlineId.keySet().iterator();
				while(itr.hasNext())
				{			
					String key = (String)itr.next();
					String actualName = (String)inlineId.get(key);
					System.out.println("--STRREPLACE CHANGED CODE1--");
					messDesc = messDesc.replace(key, "/inlineimages/WorkOrder/"+woRow.get("WORKORDERID").toString()+"/"+(String)modifiedMap.get(actualName));
				}
				des_after.set("FULLDESCRIPTION",messDesc);
				add_dob.updateRow(des_after);
				add_dob.updateRow(wo_after);
				ResourcesUtil.getInstance().getPersistenceRemote().update(add_dob);
			}	        		

					// Now add the attachments to the db
					if(fileNamesVec != null && fileNamesVec.size() != 0)
					{
						logger.log(Level.FINE,"FFF FFF Attachments found... ");
                				try
		    				{
						    // Attachment storing errors are logged, and the request remains
						    // without them.
						    FDWorkOrderUtil.getInstance().storeAttachments(fileNamesVec, fileHash, new Long(System.currentTimeMillis()), (Long)wo_after.get("WORKORDERID"), userID);
		    				}
							catch(Exception fileE)
							{
							logger.log(Level.SEVERE,"Error in storing attachment in request",fileE);
							}
					}
					else
						logger.log(Level.FINE,"FFF FFF No attachments found... ");
		}
		}
		
		else		
       		logger.log(Level.FINE,"Since this is a notification mail, sent from ServiceDesk it is not processed as new request.");
		return true;
	}

    /**
     * Finds the request a reply belongs to from a stored notification's message id, joining its
     * states and queue. The left joins can return a Notification with no linked work order, which
     * is why processEMail also checks for Notify_WorkOrder.
     */
    private DataObject getWODO4ThreadedRequest(String replyID) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Notification"));
        Join j1 = new Join("Notification","Notify_WorkOrder",new String[]{"NOTIFICATIONID"},new String[]{"NOTIFICATIONID"},Join.LEFT_JOIN);
        sqImpl.addJoin(j1);
        Join j2 = new Join("Notify_WorkOrder","WorkOrder",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN);
        sqImpl.addJoin(j2);
        Join j3 = new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN);
        sqImpl.addJoin(j3);
        Join j4 = new Join("WorkOrder","WorkOrder_Queue",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN);
        sqImpl.addJoin(j4);

        sqImpl.setCriteria(new Criteria(new Column("Notification","MESSAGEID"),replyID,QueryConstants.EQUAL));

        sqImpl.addSelectColumn(new Column("WorkOrder","*"));
        sqImpl.addSelectColumn(new Column("WorkOrderStates","*"));
        sqImpl.addSelectColumn(new Column("Notification","*"));
        sqImpl.addSelectColumn(new Column("Notify_WorkOrder","*"));
	sqImpl.addSelectColumn(new Column("WorkOrder_Queue","*"));

        DataObject dataO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        logger.log(Level.FINE," getWODO4ThreadedRequest dataO : "+dataO);
        return dataO;
    }

    /**
     * Loads the parent request found by title threading with its states; an unknown id gives an
     * empty data object.
     */
    private DataObject getWODO4ThreadedRequest(Long woId) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("WorkOrder"));
        Join j3 = new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN);
        sqImpl.addJoin(j3);

        sqImpl.setCriteria(new Criteria(new Column("WorkOrder","WORKORDERID"),woId,QueryConstants.EQUAL));

        sqImpl.addSelectColumn(new Column("WorkOrder","*"));
        sqImpl.addSelectColumn(new Column("WorkOrderStates","*"));

        DataObject dataO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        logger.log(Level.FINE," getWODO4ThreadedRequest dataO for woId : "+dataO);
        return dataO;
    }

    /**
     * Cuts the text at the reply marker line, then at the first occurrence of the given address.
     * Example: "Thanks When replying, type your text above this line old" becomes "Thanks ".
     */
    private String formatDescription(String descForm,String toAddress)
    {
        logger.log(Level.FINE," formatDescription 1 "+descForm);

        int index=descForm.indexOf("When replying, type your text above this line");
        if(index!=-1)
            descForm=descForm.substring(0,index);

        index=descForm.indexOf(toAddress);
        if(index!=-1)
            descForm=descForm.substring(0,index);

        logger.log(Level.FINE," formatDescription 2 "+descForm);
        return descForm;
    }

    /**
     * True only when a Notification row carries this message id, meaning the mail came from this
     * system; a null id or a lookup error gives false, so the mail is processed as new.
     */
    private boolean isNotificationMail(String messageID)
    {
        boolean value=false;

        if(messageID == null)
        {
            logger.log(Level.FINE,"MessageID of the received mail is null.  Hence going to return as false.");
            return false;
        }
        try
        {
            DataObject notDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Notification", new Criteria(new Column("Notification", "MESSAGEID"), messageID, QueryConstants.EQUAL));
            if(!notDO.isEmpty() && notDO.containsTable("Notification"))
                value=true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.FINE," Exception while trying to check isNotificationMail.");
        }
        return value;
    }

    /**
     * Reads the id between the first two delimiters of the subject. Example, with a delimiter of
     * ##: "Re: ##42## printer" gives 42; if a WorkOrder_Threaded row has THD_WOID 42 its
     * WORKORDERID, the parent, is returned, otherwise 42. A missing second delimiter or
     * non-numeric text gives null.
     */
    private Long getReferenceIdForTitle(String subject)    throws Exception{
        Long woId = null;
        try{
            String delimiter = HdServiceDeskUtil.getInstance().getRequestTitleDelimiter();
            logger.log(Level.FINE,"in MailProcessor.java   delimiter:::::::{0}",delimiter);
            int i = subject.indexOf(delimiter);
            logger.log(Level.FINE,"in MailProcessor.java   i:::::::{0}",i);
            if(i != -1)
            {
                int j = subject.indexOf(delimiter, i+delimiter.length());
                logger.log(Level.FINE,"in MailProcessor.java   j:::::::{0}",j);
                if(j != -1)
                {
                    String woIdStr= subject.substring(i+delimiter.length(), j);
                    logger.log(Level.FINE,"Parent woId in subject : {0}",woIdStr);
                    try
                    {
                        woId = new Long(woIdStr);
                        Criteria c = new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), woId, QueryConstants.EQUAL);
                        DataObject tempDo = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Threaded", c);
                        if(!tempDo.isEmpty())
                        {
                            Row tempRow = tempDo.getFirstRow("WorkOrder_Threaded");
                            woId = (Long)tempRow.get("WORKORDERID");
                                }
                        logger.log(Level.FINE,"Parent woId in subject to be returned : {0}",woIdStr);
                        return woId;
                    }
                    catch(java.lang.NumberFormatException e)
                    {
                        logger.log(Level.SEVERE,"The subject : {0} is not properly formed for a thread.",subject);
                    }
                }
            }
            logger.log(Level.FINE,"Parent Id : {0}",woId);
            return woId;
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE," Exception in getReferenceIdForTitle e={0}",e);
                }
        return woId;
        }

    /**
     * Returns the resource id from the first ResourceOwner row for the user, or null when the user
     * owns none.
     */
    private Long getWorkStationAssToReq(Long userID) throws Exception
    {
        Criteria criteria = new Criteria(new Column( "ResourceOwner", "USERID"), userID, QueryConstants.EQUAL);
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table( "ResourceOwner"));
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("ResourceOwner","*"));
        DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.FINE," wsDO {0}",wsDO);
        Long wsID=null;
        if(wsDO.containsTable("ResourceOwner"))
        {
            Row row = wsDO.getFirstRow("ResourceOwner");
            wsID = (Long) row.get("RESOURCEID");
        }
        return wsID;
    }

    /**
     * Adds one WorkOrder_Recipients row per element that makeVector returns for a comma-separated
     * header, lower-cased and tagged TO, CC or BCC. A null or "Not Provided" header adds nothing,
     * and a failing address is skipped without stopping the others.
     */
    private void addWorkOrder_RecipientsEntries(String toAddress,String ccAddress,String bccAddress,DataObject dataObj) throws Exception
    {
        Row woRow = dataObj.getRow("WorkOrder");

        if((toAddress != null) && !(toAddress.equals("Not Provided")) )
        {
            logger.log(Level.FINE,"Inside 'To' address parsing... : {0}",toAddress);
            
            java.util.Vector vt=StringUtil.getInstance().makeVector(toAddress,",");
            for(int k=0;k<vt.size();k++){
                try{
                    String eachAdd = (String)vt.elementAt(k);
                    logger.log(Level.FINE,"eachAdd : "+eachAdd);
                    eachAdd = eachAdd.toLowerCase();
                    logger.log(Level.FINE,"eachAdd lower case: "+eachAdd);
                    Row wo_rec = new Row("WorkOrder_Recipients");
                    wo_rec.set("WORKORDERID",woRow.get("WORKORDERID"));
                    wo_rec.set("RECIPIENT_EMAIL",eachAdd);
                    wo_rec.set("TO_CC_BCC","TO");
                    logger.log(Level.FINE,"Adding address...");
                    dataObj.addRow(wo_rec);
                }
                catch(Exception etttn){
                            etttn.printStackTrace();
                }
            }
        }
        if( (ccAddress != null) && !(ccAddress.equals("Not Provided")) )
        {
            logger.log(Level.FINE,"Inside 'CC' address parsing : {0} ...",ccAddress);
            java.util.Vector vt = StringUtil.getInstance().makeVector(ccAddress,",");
            logger.log(Level.FINE,"vt : "+vt);
            for(int k=0;k<vt.size();k++)
            {
                logger.log(Level.FINE,"inside for");
                try
                {
                    String eachAdd = (String)vt.elementAt(k);
                    logger.log(Level.FINE,"eachAdd : "+eachAdd);
                    eachAdd = eachAdd.toLowerCase();
                    logger.log(Level.FINE,"eachAdd lower case: "+eachAdd);

                    Row wo_rec = new Row("WorkOrder_Recipients");
                    wo_rec.set("WORKORDERID",woRow.get("WORKORDERID"));
                    wo_rec.set("RECIPIENT_EMAIL",eachAdd);
                    wo_rec.set("TO_CC_BCC","CC");
                    logger.log(Level.FINE,"Adding address...");
                    dataObj.addRow(wo_rec);
                }
                catch(Exception etttn)
                {
                    etttn.printStackTrace();
                }
            }
        }
        if( (bccAddress != null) && !(bccAddress.equals("Not Provided")) )
        {
            logger.log(Level.FINE,"Inside 'BCC' parsing .. : {0}",bccAddress);
            java.util.Vector vt = StringUtil.getInstance().makeVector( bccAddress, ",");
            logger.log(Level.FINE,"vt : "+vt);
            for(int k=0;k<vt.size();k++)
            {
                logger.log(Level.FINE,"inside for");
                try
                {
                    String eachAdd = (String)vt.elementAt(k);
                    logger.log(Level.FINE,"eachAdd : "+eachAdd);
                    eachAdd = eachAdd.toLowerCase();
                    logger.log(Level.FINE,"eachAdd lower case: "+eachAdd);

                    Row wo_rec = new Row("WorkOrder_Recipients");
                    wo_rec.set("WORKORDERID",woRow.get("WORKORDERID"));
                    wo_rec.set("RECIPIENT_EMAIL",eachAdd);
                    wo_rec.set("TO_CC_BCC","BCC");
                    logger.log(Level.FINE,"Adding address...");
                    dataObj.addRow(wo_rec);
                }
                catch(Exception etttn)
                {
                    etttn.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves a sender to a user in three steps: a contact whose e-mail matches the address, then
     * a login named like the address, then, if addUserThroEmail is set, a newly created user found
     * by repeating the first query. Returns null when all of these fail or a login lookup throws.
     */
    private Long checkContactDetails(String fromAddress,String sendersName) throws Exception
    {
	Long userID = null;
	Long contactId = null;
    	Long loginId = null;

    	SelectQueryImpl sqImp2 = new SelectQueryImpl(new Table("AaaUserContactInfo"));

     	Join join = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"}, Join.INNER_JOIN);
     	sqImp2.addJoin(join);
     	Column column2 = new Column("AaaContactInfo","CONTACTINFO_ID");
     	sqImp2.addSelectColumn(column2);
     	Column column3 = new Column("AaaUserContactInfo","CONTACTINFO_ID");
     	sqImp2.addSelectColumn(column3);
     	Column column4 = new Column("AaaUserContactInfo","USER_ID");
     	sqImp2.addSelectColumn(column4);
     	Column column = new Column("AaaContactInfo","EMAILID");

            Criteria criteria = new Criteria(column, fromAddress, QueryConstants.LIKE,false);
            sqImp2.setCriteria(criteria);
            logger.log(Level.FINE,"Select Query for identifying contactinfoid---> "+sqImp2);
            DataObject dataobject2 = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImp2);
            // getRow gives the first matching row, so with several contacts sharing the address
            // the first one's user is taken.
            Row row2 = dataobject2.getRow("AaaContactInfo");
            Row row4= dataobject2.getRow("AaaUserContactInfo");
            if(row4 != null)
            {
                userID = (Long)row4.get("USER_ID");
                contactId=(Long)row2.get("CONTACTINFO_ID");
                logger.log(Level.FINE,"Going to return the user id matching the email : {0}",userID);
                return userID;
            }
            else
            {
                logger.log(Level.FINE,"FFF Getting the contactId through login name..");
		try
		{
                Column col1 = new Column("AaaLogin","NAME");
                criteria = new Criteria(col1,fromAddress,QueryConstants.LIKE,false);
                loginId = (Long)DBUtilities.getInstance().getResultObject("AaaLogin",criteria,"LOGIN_ID");
		if(loginId!=null)
		{
		 // since contactInfo table does not have an entry for the user with the email id fromAddress,
                    //we are going to return the corresponding userid against the user login name
                    criteria = new Criteria(new Column("AaaLogin", "LOGIN_ID"), loginId, QueryConstants.EQUAL);
                    userID = (Long) DBUtilities.getInstance().getResultObject("AaaLogin", criteria, "USER_ID");
                    if(userID != null)
                    {
                        logger.log(Level.FINE,"Going to return the user id matching the login : {0}",userID);
                        return userID;
                    }
                }
		}
                catch(Exception eetnn)
                {
                    logger.log(Level.SEVERE,"FFF Error in getting contactId",eetnn);
		return null;
                }
            }

            // Reached only when no contact matched; a new user is created only when no login
            // matched either, while a login without a user returns null.
            if(contactId == null && loginId == null)
	    {
                if(!addUserThroEmail)
                {
                    logger.log(Level.SEVERE,"SHOULD NOT COME HERE. WRONG INITIALIZATION.  SO RETURNING");
                    HdServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Wrong initialization","Add user through email is not initialized properly.  SO STOPPING THE THREAD");
                    WorkOrderUtil.getInstance().notifySystemError("Warning : Mail fetching","Wrong initialization. Add user through email is not initialized properly.<br> Mail fetching process of ServiceDesk Plus was stoped.<br> To restart mail process, please shut down and restart ServiceDesk Plus application.");

                    logger.log(Level.SEVERE,"wrong initialization");
                    return null;
                }
                else
                {

                    //Getting login and user accounts to registered contact
                    sendersName = getSendersName(fromAddress,sendersName);
			// The new user gets a login only when dynamic user login is enabled.
			boolean addLogin=true;
                        if(!FDServiceDeskUtil.getInstance().isDynamicUserLoginEnabled())
				addLogin=false;
                        logger.log(Level.FINE,"before addNewUser() called");
			HdSelectQueryUtil.getInstance().addNewUser(fromAddress,sendersName,addLogin);
                    try
                    {
                        // Repeats the same contact query so the new user's id is read back.
                        dataobject2 = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImp2);
                        row2 = dataobject2.getRow("AaaContactInfo");

                        row4= dataobject2.getRow("AaaUserContactInfo");
                        if(row4 != null)
                        {
                            userID = (Long)row4.get("USER_ID");
                            if(userID != null)
                            {
                                logger.log(Level.FINE,"Going to return the newly added user id : {0}",userID);
                                return userID;
                            }
                        }
                    }
                    catch(Exception ettn)
                    {
                        logger.log(Level.SEVERE,"FFF Error in getting contactId the second time",ettn);
                    }
                }
            }
        
       
        logger.log(Level.FINE,"FFF userID : "+userID);
        return userID;
       
    }
	
    private String getSendersName(String fromAddress,String sendersName)
    {
        if(sendersName == null)
            sendersName = fromAddress;
        else if( (sendersName != null) && (sendersName.equals("Not Provided") ) )
        {
            int index = fromAddress.indexOf("@");
            if(index != -1)
                sendersName = fromAddress.substring(0,index);
        }
        return sendersName;
    }

    /**
     * Fills request fields from processed mail headers. Known keys set a states, queue or
     * workstation field only if it is still empty and are removed when used, so the remaining keys
     * go to WorkOrder_Fields as column values. Values parsed from the body therefore win over
     * headers.
     */
    private DataObject setMailHeaderProperties(DataObject dataObj,Message m,ProcessMailMessage pmm,Long userID) throws Exception
	{
        Row woRow = dataObj.getRow("WorkOrder");

        logger.log(Level.FINE,"FFF WorkOrderStates table...");
        Row woStatesRow = dataObj.getRow("WorkOrderStates");
        if(woStatesRow == null)
            woStatesRow = new Row("WorkOrderStates");
        woStatesRow.set("WORKORDERID",woRow.get("WORKORDERID"));

	Properties headerProps = new Properties();
        try
        {
            // If header parsing fails, the empty Properties keeps every header-driven field unset.
            headerProps = MailInterpreter.getProcessedHeaders(m);
        }
        catch(Exception headerEx)
        {
            logger.log(Level.SEVERE,"Exception while parsing the header for the email..  Hence skipping headers.",headerEx);
        }

	
        if(headerProps.get("CATEGORYID")!=null && woStatesRow.get("CATEGORYID")==null)
            woStatesRow.set("CATEGORYID",headerProps.remove("CATEGORYID"));
        if(headerProps.get("SUBCATEGORYID")!=null && woStatesRow.get("SUBCATEGORYID")==null)
            woStatesRow.set("SUBCATEGORYID",headerProps.remove("SUBCATEGORYID"));
        if(headerProps.get("ITEMID")!=null && woStatesRow.get("ITEMID")==null)
            woStatesRow.set("ITEMID",headerProps.remove("ITEMID"));
        // A queue from the headers replaces any queue already present in the data object.
        if(headerProps.get("QUEUEID")!=null)
        {
	    		if(dataObj.containsTable("WorkOrder_Queue"))
	    		{
                		Row woQueueRow_dup = dataObj.getRow("WorkOrder_Queue");
                		woQueueRow_dup.set("QUEUEID",headerProps.remove("QUEUEID"));
                		woQueueRow_dup.set("CREATEDTIME", new Long(System.currentTimeMillis()));
                		dataObj.updateRow(woQueueRow_dup);
	    		}
			else
	    		{
                		Row woQueueRow = new Row("WorkOrder_Queue");
                		woQueueRow.set("QUEUEID",headerProps.remove("QUEUEID"));
                		woQueueRow.set("CREATEDTIME", new Long(System.currentTimeMillis()));
                		woQueueRow.set("WORKORDERID",woRow.get("WORKORDERID"));
                		dataObj.addRow(woQueueRow);
	    		}
        }

        // Workstation comes from the header, else from the first resource owned by the requester.
        if(woRow.get("WORKSTATIONID")==null)
        {
            if(headerProps.get("WORKSTATIONID")!=null)
                woRow.set("WORKSTATIONID",headerProps.remove("WORKSTATIONID"));
            else
                woRow.set("WORKSTATIONID",getWorkStationAssToReq(userID));
        }
        logger.log(Level.FINE,"FFF dataObj.addRow");
        // Assigning an owner from the header also stamps the assignment time.
        if(headerProps.get("TECHNICIANID")!=null && woStatesRow.get("OWNERID")==null)
        {
            woStatesRow.set("OWNERID",headerProps.remove("TECHNICIANID"));
            woStatesRow.set("ASSIGNEDTIME",new Long(System.currentTimeMillis()));
        }
        if(headerProps.get("STATUSID")!=null && woStatesRow.get("STATUSID")==null)
            woStatesRow.set("STATUSID",headerProps.remove("STATUSID"));
        if(headerProps.get("PRIORITYID")!=null && woStatesRow.get("PRIORITYID")==null)
            woStatesRow.set("PRIORITYID",headerProps.remove("PRIORITYID"));
        if(headerProps.get("LEVELID")!=null && woStatesRow.get("LEVELID")==null)
            woStatesRow.set("LEVELID",headerProps.remove("LEVELID"));
        // New requests always start not overdue and not escalated.
        woStatesRow.set("ISOVERDUE",new Boolean(false));
        woStatesRow.set("ISESCALATED",new Boolean(false));

        Row wofieldsRow = dataObj.getRow("WorkOrder_Fields");
        if(wofieldsRow == null)
        {
            wofieldsRow = new Row("WorkOrder_Fields");
            wofieldsRow.set("WORKORDERID",woRow.get("WORKORDERID"));
        }
        // Each leftover header key is tried as a WorkOrder_Fields column; a key that fails is
        // logged and skipped.
        Enumeration e = headerProps.propertyNames();
        while( e.hasMoreElements() )
        {
            String propKey = (String)e.nextElement();
            try
            {
                wofieldsRow.set(propKey,headerProps.get(propKey));
            }
            catch(Exception ee)
            {
                logger.log(Level.SEVERE,"Exception while trying to set additional fields : {0}",ee);
            }
        }

        // Rows are added only when they were created here, since existing rows were changed in
        // place.
        if(dataObj.getRow("WorkOrderStates") == null)
            dataObj.addRow(woStatesRow);
        if(dataObj.getRow("WorkOrder_Fields") == null)
            dataObj.addRow(wofieldsRow);
		return dataObj;
	}

    /**
     * Updates the parent in dataO and links the new mail in dataObj as its child. The parent is
     * reopened when its status is not pending or is Resolved; Resolved or Closed also sets
     * REOPENED and notifies the owner. A Closed, not-overdue parent with an SLA and a due time
     * other than -1 gets a recomputed due time if that time is positive.
     */
    private DataObject setThreadedRequestEntries(DataObject dataO,DataObject dataObj) throws Exception
    {
        if(!dataO.isEmpty())
        {
            Row woRow = dataObj.getRow("WorkOrder");
            Row woStatesRow = dataObj.getRow("WorkOrderStates");
            Row wosRow=null;
            Row orgWOSRow = null;
            Long orgReqID = null;
           
            Row row=dataO.getFirstRow("WorkOrder");
            orgReqID = (Long) row.get("WORKORDERID");
            wosRow = dataO.getRow("WorkOrderStates");
            Long statusID = (Long)wosRow.get("STATUSID");
            Long openID = HdServiceDeskUtil.getInstance().getStatusID("Open");
            Long resolvedID = HdServiceDeskUtil.getInstance().getStatusID("Resolved");
            Long closedID = HdServiceDeskUtil.getInstance().getStatusID("Closed");

            logger.log(Level.FINE,"WO StatusID is "+statusID);
            wosRow.set("ISREAD",new Boolean(false));
            if (statusID != null)
            {
                if(!HdServiceDeskUtil.getInstance().getIsPending(statusID)  ||  statusID.equals(resolvedID))
                {
                    wosRow.set("STATUSID",openID);
                    if( statusID.equals(resolvedID) || statusID.equals(closedID) )
                    {
                        logger.log(Level.FINE,"setting reopened bit ");
                        wosRow.set("REOPENED" ,true);
                        if(statusID.equals(closedID))
                        {
                            boolean isReqOverdue = (Boolean)wosRow.get("ISOVERDUE");
                            logger.log(Level.FINE,"TTTTT IS THE REQ OVERDUE "+isReqOverdue);
                            if(!isReqOverdue)
                            {
                                long oldDueByTime = (Long)row.get("DUEBYTIME");
                                Long slaid = (Long)row.get("SLAID");
                                if(slaid != null && oldDueByTime != -1)
                                {
                                    long completedTime = (Long)row.get("COMPLETEDTIME");
                                    Long siteID = (Long)row.get("SITEID");
                                    logger.log(Level.FINE,"TTTTT ABOUT TO GET NEW BUE BY TIME");
                                    long newDueByTime = FDWorkOrderUtil.getInstance().getDueByTimeForReopenedRequests((Long)row.get("WORKORDERID"),slaid,completedTime,oldDueByTime);
                                    logger.log(Level.FINE,"TTTTT THE NEW BUE BY TIME IS - "+newDueByTime);
                                    if(newDueByTime > 0)
                                    {
                                        row.set("DUEBYTIME",newDueByTime);
                                        dataO.updateRow(row);
                                    }
                                }
                                else
                                    logger.log(Level.FINE,"SLA and Due by time not applied to request. Not making new due by time calculations");
                            }
                        }
                        logger.log(Level.FINE,"sending mail to tech");
                        FDWorkOrderUtil.getInstance().notifyOnRequest((Long)wosRow.get("WORKORDERID"), (Long)wosRow.get("OWNERID"),"RequestReOpened");
                    }
                }
            }
            // Marks the parent as having a reply, whatever happened to its status.
            wosRow.set("NOTIFICATIONSTATUS","REQ_REPLY");
            dataO.updateRow(wosRow);

            // Link row with the parent as WORKORDERID and the new request as THD_WOID;
            // addWorkOrderAndHistory reads both columns.
            Row woThRow = new Row("WorkOrder_Threaded");
            woThRow.set("WORKORDERID",orgReqID);
            woThRow.set("THD_WOID",woRow.get("WORKORDERID"));
            dataObj.addRow(woThRow);

            // The child takes a copy of the parent's states row, so it inherits status, owner and
            // category, then gets its own id, fresh flags and NO_REPLY.
            DataObject dataOCloned = (DataObject)dataO.clone();
            orgWOSRow = dataOCloned.getRow("WorkOrderStates");

            woStatesRow = orgWOSRow;
            woStatesRow.set("WORKORDERID",woRow.get("WORKORDERID"));
            woStatesRow.set("ASSIGNEDTIME",new Long(System.currentTimeMillis()));
            woStatesRow.set("ISOVERDUE",new Boolean(false));
            woStatesRow.set("ISESCALATED",new Boolean(false));
            woStatesRow.set("ISREAD" ,new Boolean(false));
            woStatesRow.set("NOTIFICATIONSTATUS","NO_REPLY");
            String descForm = (String)woRow.get("DESCRIPTION");

            woRow.set("DESCRIPTION",descForm);		
            woRow.set("ISPARENT",false);
            dataObj.updateRow(woStatesRow);
            dataObj.updateRow(woRow);
        }
        return dataO;
    }
    /**
     * Saves the request after applying business rules, default values and the SLA. It then writes
     * the large-description attachment, notifies the craftsperson, and sends the thread or
     * new-request notices. It records MERGEWITH history on the parent for replies and CREATE
     * history for the request. Returns the saved data object, whose ids the callers use.
     */
    private DataObject addWorkOrderAndHistory(DataObject dataObj,boolean isThreadedReq,ProcessMailMessage pmm,boolean addDescAttachment,Long parentOwnerID)  throws Exception
    {
        FDWorkOrderUtil.getInstance().applyBusinessRule(dataObj);
        

        FDWorkOrderUtil.getInstance().applyRequestDefaultValues(dataObj);

        FDWorkOrderUtil.getInstance().getSLAID(dataObj);
        logger.log(Level.FINE,"in addWorkOrderAndHistory >>> isThreadedReq: "+isThreadedReq);

        pmm.getSendersName();
        pmm.getSubject();
        pmm.getFromAddress();
        pmm.getMailContent();
        String htmlMailContent = pmm.getHtmlMailContent();
        if(htmlMailContent==null)
            htmlMailContent = pmm.getMailContent();
        Row woRow = dataObj.getRow("WorkOrder");
        Row wosRow = dataObj.getRow("WorkOrderStates");
        Long ownerID = (Long)wosRow.get("OWNERID");
       
        Long CraftPersonID = null;
        Long uID = null;
        try
        {
            // History entries are owned by the user whose first name equals getMandatoryUser; if
            // the lookup fails they are written with a null owner.
            uID = (Long)DBUtilities.getInstance().getResultObject("AaaUser",new Criteria(new Column("AaaUser","FIRST_NAME"),HdServiceDeskUtil.getMandatoryUser(),QueryConstants.EQUAL),"USER_ID");
        }
        catch(Exception eetnn)
        {
            logger.log(Level.SEVERE,"FFF Error in getting UserID",eetnn);
        }

        Long status = (Long)dataObj.getFirstValue("WorkOrderStates","STATUSID");
        // A status that stops the clock puts the request on hold before it is saved.
        if(status != null && HdServiceDeskUtil.getInstance().getStatusStopClock(status))
        {
           WorkOrderUtil.getInstance().requestHoldOperation(dataObj,"hold",null,status.toString());
        }
        DataObject addedReqDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dataObj);

        logger.log(Level.FINE,"addedReqDO is "+addedReqDO);
        // Writes the full body to FULL_DESCRIPTION.html under bin/Attachments/Request/<system user
        // id> in jboss.home.dir and registers it for THD_WOID, which is the new request's id for
        // threaded and standalone requests alike. A write failure is logged, and the attachment is
        // still registered with the content passed along.
        if(addDescAttachment)
        {
                logger.log(Level.FINE,"inside adding Description As Attachment");
                Integer attLength = htmlMailContent.length();
                String attModule ="Request";
                Long attCreator=HdServiceDeskUtil.getInstance().getSystemUser();
                Row wrow=addedReqDO.getRow("WorkOrder_Threaded");
                Long attModID = (Long)wrow.get("THD_WOID");
                String fileName="FULL_DESCRIPTION.html";
                String filePath=System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+attModule+File.separator+attCreator.toString();

                try
                {
                        logger.log(Level.FINE,"filepath: "+filePath);
                        File file=new File(filePath);
                        file.mkdirs();
                        BufferedWriter out = new BufferedWriter(new FileWriter(new File(filePath+File.separator+fileName)));
                        out.write(htmlMailContent);
                        out.close();
                }
                catch(IOException ioe)
                {
                        logger.log(Level.SEVERE,"exception occurred while writing to temporary attachment file ",ioe);
                }

                AttachmentUtil.getInstance().addAttachments(fileName,attLength.toString(),attModule,attCreator,attModID,System.currentTimeMillis(),htmlMailContent);

        }

        // A craftsperson set on the CP row, for example by a business rule, is notified of the
        // assignment.
        if(dataObj.containsTable("CP_WorkOrderStates"))
        {
            Row WoCRow = dataObj.getFirstRow("CP_WorkOrderStates");
            CraftPersonID = (Long)WoCRow.get("CRAFTPERSONID");
        }

        if(CraftPersonID != null)
        {
            logger.log(Level.INFO,"CraftPerson notified for req assign through Businessrule");
            FDWorkOrderUtil.getInstance().notifyOnRequest((Long) woRow.get("WORKORDERID"), CraftPersonID, "Craftperson");
        }

        // For a reply, the parent's history records that this request was added to its
        // conversation.
        if(isThreadedReq)
        {
            Object mergeId = (addedReqDO.getRow("WorkOrder")).get("WORKORDERID");
            Row historyRow = new Row("WorkOrderHistory");
            Row wo_th = dataObj.getRow("WorkOrder_Threaded");
            historyRow.set("WORKORDERID",wo_th.get("WORKORDERID"));
            historyRow.set("OPERATIONOWNERID",uID);
            historyRow.set("OPERATION","MERGEWITH");
            historyRow.set("OPERATIONTIME",new Long(System.currentTimeMillis()));
            historyRow.set("DESCRIPTION", "Request id "+mergeId+" is added as conversation for the request.");

            DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            historyDO.addRow(historyRow);
            ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
        }

        // A new request notifies the queue's technicians when it has a queue, sends a technician
        // notice and a requester acknowledgement, and notifies the owner if one was assigned.
        if(!isThreadedReq)
        {
            if(addedReqDO.containsTable("WorkOrder_Queue"))
            {
                try
                {
                    QueueUtil.getInstance().checkAndSendQNotification((Long)addedReqDO.getFirstValue("WorkOrder","WORKORDERID"));
                }
                catch(Exception ee)
                {
                    logger.log(Level.SEVERE,"Exception while trying to notify group techs.  Hence not notifying on new request creation.",ee);
                }
            }

            //notify requester
            WorkOrderUtil.getInstance().notifyOnRequest((Long) woRow.get("WORKORDERID"), null, "TechIntimation");
            woUtil.notifyOnRequest((Long)woRow.get("WORKORDERID"),(Long)woRow.get("REQUESTERID"),"RequesterAck");

            //notify techinician
            if(ownerID != null)
            {
                logger.log(Level.FINE,"FFF FFF notifying technician...");
                try
                {
                    woUtil.notifyOnRequest((Long)woRow.get("WORKORDERID"),ownerID,"Technician");
                }
                catch(Exception etn)
                {
                    logger.log(Level.FINE,"Unable to notify tech");
                    etn.printStackTrace();
                }
            }
        }
        else
        {
            // For a reply, the requester gets the thread acknowledgement and the parent's owner,
            // if any, the thread notice; either failure is logged and does not stop the save.
            Long parentId = (Long)addedReqDO.getRow("WorkOrder_Threaded").get("WORKORDERID");
            try
            {
                logger.log(Level.FINE,"Acknowledging requester on the thread for the request : {0} - whose parent is {1}",new Object[]{woRow.get("WORKORDERID"),parentId});
                woUtil.notifyOnRequest((Long)woRow.get("WORKORDERID"),(Long)woRow.get("REQUESTERID"),"RequesterAck_Thread");
            }
            catch(Exception reqEx)
            {
                logger.log(Level.SEVERE,"Exception while acknowledging requester on request getting appended.",reqEx);
            }
			logger.log(Level.FINE,"after sending notification >> parentOwnerID is "+parentOwnerID);
            if(parentOwnerID != null)
            {
            	logger.log(Level.FINE,"Notifying technician on request getting appended...");
            	try
            	{
                	woUtil.notifyOnRequest((Long)woRow.get("WORKORDERID"),parentOwnerID,"Technician_Thread");
           	}
            	catch(Exception etn)
            	{
                	logger.log(Level.SEVERE,"Unable to notify tech",etn);
             	}
			}
        }

       	// CREATE history for the new request; a failure here is logged and the saved request is
       	// still returned.
       	try
        {
		logger.log(Level.FINE,"the admin user id for logging history is : "+uID);
                Row historyRow = new Row("WorkOrderHistory");
                historyRow.set("WORKORDERID",dataObj.getFirstRow("WorkOrder").get("WORKORDERID"));
                historyRow.set("OPERATIONOWNERID",uID);
                historyRow.set("OPERATION","CREATE");
		historyRow.set("OPERATIONTIME",new Long(System.currentTimeMillis()));

               DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                historyDO.addRow(historyRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
        }
        catch(Exception etp)
        {
            logger.log(Level.SEVERE,"Exception occured when creating history.....",etp);
        }
        return addedReqDO;
    }

    /**
     * Returns the queue of the request linked to the notification with this message id; the inner
     * joins give null unless the notification, its work-order link and a queue row all exist.
     */
    private Long getRemoveQueueId_IfNotificationMail(String messageID) throws Exception
    {
        Long queue_id=null;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("Notification"));
        Join j1 = new Join("Notification","Notify_WorkOrder",new String[]{"NOTIFICATIONID"},new String[]{"NOTIFICATIONID"},Join.INNER_JOIN);
        sql.addJoin(j1);
        Join j2 = new Join("Notify_WorkOrder","WorkOrder_Queue",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN);
        sql.addJoin(j2);

        Criteria criteria = new Criteria(new Column("Notification","MESSAGEID"),messageID,QueryConstants.EQUAL);
        sql.setCriteria(criteria);

        sql.addSelectColumn(new Column("Notification","NOTIFICATIONID"));
        sql.addSelectColumn(new Column("Notify_WorkOrder","*"));
        sql.addSelectColumn(new Column("WorkOrder_Queue","*"));

        DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        
        if((dob != null) && dob.containsTable("WorkOrder_Queue"))
        {
            queue_id = (Long)dob.getFirstValue("WorkOrder_Queue","QUEUEID");
        }
        return queue_id;
    }

    /**
     * Builds ../fileAttachments/Request/<month><year>/<id>, where MMMyyyy in the US locale gives a
     * three-letter month name followed by the four-digit year of the creation time.
     */
    private String getTargetPath(Long crTime,Long woID)
    {
        Date dt = new Date(crTime.longValue());
        logger.log(Level.FINE,"MPWOUTIL : dt : "+dt);

        SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
        String date = sd.format(dt);
        logger.log(Level.FINE,"MPWOUTIL : date : "+date);

        String appHome = ".." + File.separator + "fileAttachments";
        appHome = appHome + File.separator+ "Request" + File.separator + date + File.separator + woID.toString();
        logger.log(Level.FINE,"MPWOUTIL : targetPath : "+appHome);

        return appHome;
    }

    /**
     * Copies a file in 1024-byte chunks. Copy errors, such as a missing source or target folder,
     * are logged and not thrown; the finally block closes whatever streams were opened, and an
     * exception from those closes does reach the caller.
     */
    public void copyFile(String fromloc,String toloc) throws Exception
    {
        logger.log(Level.FINE,"fromloc : " +fromloc+"  toloc : "+toloc);
        int c = 0;
        int br = 0;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;

        try
        {
            fos = new FileOutputStream(toloc);
            fis = new FileInputStream(fromloc);
            bis = new BufferedInputStream(fis,bl);
            byte[] bufr = new byte[bl];

            while((c = bis.read(bufr,0,bl)) != -1)
            {
                fos.write(bufr, 0, c);
                br = br + c;
            }
            fos.close();
            bis.close();
            fis.close();
            logger.log(Level.FINE,"copied file successfully : "+fromloc);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"error copying file : "+fromloc,e);
        }
        finally
        {
            if(fos != null)
            {
                fos.close();
            }
            if(fis != null)
            {
                fis.close();
            }
            if(bis != null)
            {
                bis.close();
            }
        }
    }
	
	/**
	 * The parser is on only when the GlobalConfig row for EMAIL_PARSER and IS_ENABLED holds a
	 * value that Boolean reads as true, which is "true" in any case; a missing or blank value
	 * means off. If getGlobalConfigCache returns null the lookup throws, and processEMail catches
	 * it and processes the mail normally.
	 */
	private boolean emailParserEnabled() throws Exception
	{
		boolean parserEnabled=false;
		
		//Criteria based on the catgory and param
		Criteria crit = new Criteria(new Column("GlobalConfig", "CATEGORY"), "EMAIL_PARSER", QueryConstants.LIKE,false);
		Criteria crit1 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "IS_ENABLED", QueryConstants.LIKE,false);
		crit = crit.and(crit1);
		
		DataObject dobj = getGlobalConfigCache();
		logger.log(Level.FINE, "Global config DO : {0}", dobj);
		Row row = dobj.getRow("GlobalConfig", crit);
		if(row!=null)
		{
			String parse= (String) row.get("PARAMVALUE");
			if(parse!=null && !"".equals(parse.trim()))
			{
				Boolean bool = new Boolean(parse);
				parserEnabled=bool.booleanValue();
			}
		}
		logger.log(Level.FINE,"@@@@@@@@@@@@@@@@parserEnabled : {0}",parserEnabled);
		return parserEnabled;
	}
	
	/**
	 * Returns the configured marker a subject must contain for body parsing, or null when none is
	 * set.
	 */
	private String getSubjectString() throws Exception
	{
		String subjectString=null;
		//Criteria based on the catgory and param
		Criteria crit = new Criteria(new Column("GlobalConfig", "CATEGORY"), "EMAIL_PARSER", QueryConstants.LIKE,false);
		Criteria crit1 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "EMAIL_PARSER_SUBJECT_ID", QueryConstants.LIKE,false);
		crit = crit.and(crit1);
		
		DataObject dobj = getGlobalConfigCache();
		logger.log(Level.FINE, "Global config DO : {0}", dobj);
		Row row = dobj.getRow("GlobalConfig", crit);
		logger.log(Level.FINE,"Parser subject string matching the criteria : {0}",row);
		if(row!=null)
		{
			subjectString= (String) row.get("PARAMVALUE");
		}
		return subjectString;
	}
	
	/**
	 * Case-sensitive substring test; a blank subject or blank marker always gives false.
	 */
	private boolean isSubjectContainsString(String subject) throws Exception
	{
		boolean contains=false;
		String subjectString = getSubjectString();
		if(subject!=null && !"".equals(subject.trim()) && subjectString!=null && !"".equals(subjectString.trim()))
		{
			int index = subject.indexOf(subjectString);
			if(index > -1)
				contains=true;
		}
		logger.log(Level.FINE,"Subject contains parse string : {0}",""+contains);
		return contains;
	}
	
	/**
	 * Returns the configured delimiter that surrounds each field in the body, or null when none is
	 * set.
	 */
	private String getParseString() throws Exception
	{
		String parseString=null;
		//Criteria based on the catgory and param
		Criteria crit = new Criteria(new Column("GlobalConfig", "CATEGORY"), "EMAIL_PARSER", QueryConstants.LIKE,false);
		Criteria crit1 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "EMAIL_PARSER_DELIMITER", QueryConstants.LIKE,false);
		crit = crit.and(crit1);
		
		DataObject dobj = getGlobalConfigCache();
		logger.log(Level.FINE, "Global config DO : {0}", dobj);
		Row row = dobj.getRow("GlobalConfig", crit);
		logger.log(Level.FINE,"Parser delimiter Matching the criteria : {0}",row);
		if(row!=null)
		{
			parseString= (String) row.get("PARAMVALUE");
		}
		return parseString;
	}
	
	/**
	 * Reads pairs written as delimiter, field, =, value, delimiter, matching field names in any
	 * case and mapping known ones to form property names; unknown fields are kept as written.
	 * Example, with ## as delimiter: "##CATEGORY=Printers####PRIORITY=High##" gives
	 * category=Printers and priority=High. Each pair needs its own opening delimiter after the
	 * previous closing one, so in "##A=1##B=2##" only A is read. A null delimiter throws.
	 */
	private Properties getMailProperties(String contentStr) throws Exception
	{
		logger.log(Level.FINE,"@@@@@@@@@contentStr={0}",contentStr);
		Properties prop = new Properties();
		contentStr=contentStr.trim();
		
		String parseId = getParseString();
		
		logger.log(Level.FINE,"@@@@@@@@@parseId={0}",parseId);
		String equal = "=";
		int parseIdLen = parseId.length();
		int index = contentStr.indexOf(parseId);
		int nextParseIndex = -1;
		int equalIndex = -1;		
		while(index != -1)
		{
			logger.log(Level.FINE,"Start index : "+index);
			int startIndex = index;			
			//get the field
			equalIndex = contentStr.indexOf(equal,(startIndex+parseIdLen));
			if(equalIndex==-1)
			{
				break;
			}
			
			nextParseIndex = contentStr.indexOf(parseId,(startIndex+parseIdLen));			
			// A delimiter before the next = means the current one opens no pair, so scanning moves
			// on to it; if no delimiter follows at all, scanning stops.
			if(nextParseIndex < equalIndex)
			{
				index = nextParseIndex;
				continue;
			}
			
			int endIndex=index;
			if(equalIndex > (startIndex+parseIdLen))
			{
				String field = contentStr.substring(startIndex+parseIdLen,equalIndex);
				if(field!=null)
					field=field.trim();
				if(!field.equals(""))
				{
					//Now get the endIndex.
					endIndex = contentStr.indexOf(parseId,equalIndex);	
					if(endIndex==-1)
					{
						break;
					}
					
					String value = contentStr.substring(equalIndex+1,endIndex);
					if(value!=null)
						value=value.trim();
					if(!value.equals(""))
					{
                		if (field.equalsIgnoreCase("WORKORDERID")) {
                    		prop.put("workOrderID", value);
        				} else if (field.equalsIgnoreCase("OPERATION")) {
                    		prop.put("operation", value);
						} else if (field.equalsIgnoreCase("CATEGORY")) {
                    		prop.put("category", value);
						} else if (field.equalsIgnoreCase("SUBCATEGORY")) {
                    		prop.put("subcategory", value);
						} else if (field.equalsIgnoreCase("ITEM")) {
                    		prop.put("item", value);
						} else if (field.equalsIgnoreCase("STATUS")) {
                    		prop.put("status", value);
						} else if (field.equalsIgnoreCase("LEVEL")) {
                    		prop.put("level", value);
						} else if (field.equalsIgnoreCase("MODE")) {
                    		prop.put("mode", value);
						} else if (field.equalsIgnoreCase("PRIORITY")) {
                    		prop.put("priority", value);
						} else if (field.equalsIgnoreCase("URGENCY")) {
                    		prop.put("urgency", value);
						} else if (field.equalsIgnoreCase("IMPACT")) {
                    		prop.put("impact", value);
						} else if (field.equalsIgnoreCase("IMPACTDETAILS")) {
                    		prop.put("impactDetails", value);
						} else if (field.equalsIgnoreCase("GROUP")) {
                    		prop.put("group", value);
						} else if (field.equalsIgnoreCase("TECHNICIAN")) {
                    		prop.put("technician", value);
						} else if (field.equalsIgnoreCase("TECHNICIANEMAIL")) {
                    		prop.put("technicianEmail", value);
						} else if (field.equalsIgnoreCase("REQUESTER")) {
                    		prop.put("requester", value);
						} else if (field.equalsIgnoreCase("REQUESTEREMAIL")) {
                    		prop.put("requesterEmail", value);
						} else if (field.equalsIgnoreCase("REQUESTTEMPLATE")) {
                    		prop.put("reqTemplate", value);
						} else if (field.equalsIgnoreCase("REQUESTTYPE")) {
                    		prop.put("requesttype", value);
						} else if (field.equalsIgnoreCase("SITE")) {
                    		prop.put("site", value);
						} else if (field.equalsIgnoreCase("ASSET")) {
                    		prop.put("asset", value);
						} else if(field.equalsIgnoreCase("RESOLUTION")) {
							prop.put("resolution", value);
						}
						else if (field.equalsIgnoreCase("MEMO")) {
                    		prop.put("memo", value);
						}else {
							prop.put(field, value);
						}
					}
				}
				else
				{
					endIndex=index;
				}
			}	

			// The next pair is searched after the closing delimiter, or after the current one when
			// the field name was blank.
			index = contentStr.indexOf(parseId,(endIndex+parseIdLen));
		}
		logger.log(Level.FINE,"Props parsed from Email : {0}",prop);
		return prop;
	}
     /**
      * Runs a fresh query over the whole GlobalConfig table on every call, so each of the three
      * config getters queries it separately; on failure it logs and returns null.
      */
     public DataObject getGlobalConfigCache(){
      DataObject dobj = null;
         try{
                 SelectQueryImpl sq = new SelectQueryImpl(new Table("GlobalConfig"));
                 sq.addSelectColumn(new Column("GlobalConfig","*")); 

                 dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
          }
             catch(Exception e)
                 {
                         logger.log(Level.SEVERE,"Exception occured while getting Global Config Values");
                  }
                           return dobj;
      }

}
