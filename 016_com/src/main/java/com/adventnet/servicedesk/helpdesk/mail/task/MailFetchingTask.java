/*
 * Polls the incoming mailbox of every configured helpdesk and hands each message to the shared
 * MailProcessor, all from the constructor, since executeTask and stopTask only log. For each
 * helpdesk id it loads per-thread helpdesk details, then takes either the EWS path, which pages
 * through the Exchange Inbox, or the JavaMail path, which connects through initialize, reads
 * messages in batches of up to 20 and reconnects for each batch. A processed message is removed
 * from the server: it is flagged DELETED and expunged on close, or moved to Deleted Items. Most
 * failures log, send a notification, mark that server type stopped and end the run for that
 * helpdesk. The instance fields isEWS, runningMailServers, folder, store and session carry state
 * between the methods, and the whole run holds a lock on a static object so runs proceed one at a
 * time.
 */
package com.adventnet.servicedesk.helpdesk.mail.task;

import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.mailutils.MailProcessor;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;
import javax.mail.util.SharedByteArrayInputStream;

import org.apache.commons.lang.StringEscapeUtils;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.PropertySet;
import microsoft.exchange.webservices.data.core.enumeration.property.BasePropertySet;
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName;
import microsoft.exchange.webservices.data.core.enumeration.search.SortDirection;
import microsoft.exchange.webservices.data.core.enumeration.service.DeleteMode;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;
import microsoft.exchange.webservices.data.core.service.item.Item;
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema;
import microsoft.exchange.webservices.data.property.definition.PropertyDefinitionBase;
import microsoft.exchange.webservices.data.search.FindItemsResults;
import microsoft.exchange.webservices.data.search.ItemView;

/**
 * A task-engine task whose constructor performs the whole mail fetch; the engine callbacks below
 * do no work.
 */
public class MailFetchingTask implements Task
{
    
    private Logger logger = Logger.getLogger(MailFetchingTask.class.getName());
    /**
     * Set by initialize only on a successful connection and read by emailThread and
     * closeResources; when a later connection fails they keep their last values.
     */
    private Session session = null;
    private Folder folder = null;
    private Store store = null;
    /**
     * Counts messages handled by the JavaMail path of this instance, across batches and helpdesks,
     * including ones whose handling failed; it is used only in progress logs.
     */
    int counter = 0;
    private MailProcessor mp = null;
    private HdServiceDeskUtil sdu = null;
    /**
     * Taken from the connection map in initialize; it chooses whether the processor gets an
     * in-memory copy or the folder's own message.
     */
    private boolean isIMAP = false;
    /**
     * Number of helpdesks in this run whose selected server was running, less one for each stop
     * through updateThreadStatus. Example: three running helpdesks with one stopped by an error
     * leave 2, so the schedule stays enabled.
     */
    private long runningMailServers = 0l;
    /**
     * Static lock object, so constructors on different threads run their fetch one after another.
     */
    private static Integer syncInt = new Integer(0);
    /**
     * True only while an EWS helpdesk is being handled; the constructor resets it in finally, and
     * it is passed to processEMail.
     */
    private boolean isEWS =  false;
    
    /**
     * Static, and replaced on each EWS run with the service from the connection map.
     */
    private static ExchangeService service;
    
    /**
     * Page size for the EWS path, set to 20 at the start of each EWS run.
     */
    private static Integer number_of_emails_to_fetch;
    
    /**
     * Errors inside the locked block are logged rather than thrown, so a failing helpdesk or
     * settings lookup does not make construction fail.
     */
    public MailFetchingTask()
    {
        logger.log(Level.INFO, "MailFetchingTask instantiated. ");
        logger.log(Level.INFO, "Thread name is : {0}", Thread.currentThread().getName());
        synchronized(syncInt)
        {
            // The timing covers all helpdesks in this run, not one mailbox.
            long start = System.currentTimeMillis();
            try
            {
                sdu = HdServiceDeskUtil.getInstance();
                mp = MailProcessor.getInstance();
                
                // fetch the helpdesk details from MDHSettings and loop through them
                Map helpdeskMap = MDHSettings.getInstance().getHelpdeskDetails();	
                // Keys are helpdesk ids cast to Long; each id is loaded into MDHThreadLocal before
                // the server lookups below and removed again in finally.
                Iterator itr = helpdeskMap.keySet().iterator();
                while(itr.hasNext()) {
                	try {
                		MDHThreadLocal.loadHelpdeskDetails((Long) itr.next());
                		
	                    String currentMailServer=MailUtilities.getInstance().getSelectedIncomingServer();           
	                    // A helpdesk with no incoming server selected is skipped; continue still
	                    // runs the finally block, so the thread-local details are cleared.
	                    if(currentMailServer==null)
	                    {
	                    	continue;
	                    }
	                    logger.log(Level.INFO,"currentmailserver::"+currentMailServer);
	                    // The comparison ignores case, so "EWS" also selects the Exchange path;
	                    // any other value uses JavaMail.
	                    if(currentMailServer.equalsIgnoreCase("ews"))
	                    {
	                    	isEWS =  true;                    	
	                    }
	                    if(isEWS)
		                {
		                	// A server is counted only if MailUtilities reports it running; a
		                	// stopped server is neither counted nor polled.
		                	if(MailUtilities.getInstance().isMailServerRunning("ews"))
		                    {
		                        runningMailServers += 1;
		                        emailThreadOfEWS();               
		                    }
		                }
		                else
		                {
		                	if(MailUtilities.getInstance().isMailServerRunning("javamail"))
		                    {
		                		runningMailServers += 1;
		                		// The connection opened here lets emailThread read the message
		                		// count before its batches reconnect on their own.
		                		if(initialize())
		                		{	
			                        emailThread();
		                		}
		                    }
		                }
                	}catch(Exception ex) {
                		// A failure is logged and the loop goes on, so the remaining helpdesks are
                		// still polled in this run.
                		logger.log(Level.SEVERE, "Exception while fetching mails of a helpdesk.", ex);
                	} finally {
                		// Clearing the thread-local and isEWS here keeps one helpdesk's settings
                		// and path choice from carrying into the next iteration.
                		MDHThreadLocal.remove();
                		isEWS =  false;
                	}
                	
                }
                
                // Zero means no helpdesk had a running server, or each one counted was stopped
                // during this run; then the schedule is turned off.
                if(runningMailServers == 0)
                {
                    CalendarScheduler.disableTaskInputForSchedule("MailFetchingSchedule");
                }
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception in MailFetchingTask constructor.", e);
            }
            finally
            {
                // Reset in finally so the count starts from zero on any later use of this
                // instance.
                runningMailServers = 0l;
            }
            long end = System.currentTimeMillis();
            logger.log(Level.INFO, "Time Taken for Mail Processing : " + (end-start) + " ms");
        }
        
    }
    
    /**
     * Called by the task engine; does nothing further, because the fetch already ran when the task
     * was constructed.
     */
    public void executeTask(TaskContext context)
    {
        logger.log(Level.INFO, "MailFetchingTask ---> executeTask() called ... ");
    }
    
    /**
     * Only logs; there is no loop here to interrupt, since the fetch runs in the constructor.
     */
    public void stopTask()
    {
        logger.log(Level.INFO, "MailFetchingTask ---> stopTask() called ... ");
    }
    
    /**
     * Returns true and stores the folder, its store, the session and the IMAP flag only when
     * connresult is 1; any other result is logged and returns false. It is called once per
     * helpdesk in the constructor and again before each batch in emailThread.
     */
    private boolean initialize() throws Exception
    {
        // try connection using tryFolderConnection()
        HashMap connMap = MailUtilities.getInstance().tryFolderConnection(false);
        int conRes = ((Integer)connMap.get("connresult")).intValue(); 
        if(conRes == 1)
        {
            folder = (Folder)(connMap.get("folderObj"));
            store = folder.getStore();
            session = (Session)(connMap.get("session"));
            isIMAP = ((Boolean)(connMap.get("isIMAP"))).booleanValue();
            
            return true;
        }
        else
        {
            logger.log(Level.SEVERE, "Not able to connect store");
        }
        
        return false;
    }
    
    /**
     * Each batch reconnects, fetches messages 1 to max_process_count, processes each one and flags
     * it DELETED, and then closeResources expunges the flagged messages so the next batch again
     * starts at message 1. Example with 45 messages: batches of 20, 20 and 5, with the count going
     * 45 to 25 to 5 to 0.
     */
    private void emailThread() throws Exception
    {
        // get total msg count
        int total_msg_count = getTotalMsgCnt();
        // Upper bound on messages read per connection.
        int max_process_count = 20;
        boolean run_fast = false;
        if(total_msg_count == 0)
        {
            logger.log(Level.INFO, "No messages found.  so sleeping");
            closeResources();
            return;
        }
        // The connection from the constructor is closed here, because each batch opens its own
        // through initialize.
        closeResources();
        // if it reaches here, it means that there are emails to be processed.
        
        if(!isMailFetchingEnabled())
        {
        	total_msg_count = 0;
        }
        if(total_msg_count > 0)
        {
            // A folder with fewer than 20 messages gets one batch of that size, for example 7
            // gives messages 1 to 7.
            if(total_msg_count <= max_process_count)
            {
                max_process_count = total_msg_count;
            }
            logger.log(Level.INFO, "Processing mails from 1 to " + max_process_count);
        }
        while(total_msg_count > 0)
        {
            // If reconnecting fails, the loop ends and the remaining messages wait for a later
            // run.
            if(!initialize())
            {
                break;
            }
            // get the messages using the folder got from the store.
            Message message[] = null;
            try
            {
                // Always starts from message 1, because closeResources between batches expunges
                // the messages flagged in the previous batch.
                message = folder.getMessages(1, max_process_count);
            }
            catch(MessagingException excep)
            {
                // The server stays marked running here; only the log and error entry record the
                // failure.
                logger.log(Level.SEVERE, "Exception when getting mails.", excep);
                sdu.populateErrorLog("MAIL_FETCHING", "Error when getting messages", "Error when getting specified messages from the folder.");
                closeResources();
                return;
            }
            catch(ArrayIndexOutOfBoundsException arrayE)
            {
                // The text describes a mismatch between the counted and the available messages;
                // this branch notifies but does not mark the server stopped.
                String errorMsg = "Mail count mismatch while processing mails in ServiceDesk application.  Possible reason : More than one application might be pointing to same mail box for mail processing.  Please check if any test installation of ServiceDesk application is pointing to the same mail box.";
                logger.log(Level.SEVERE, errorMsg, arrayE);
                sdu.populateErrorLog("MAIL_FETCHING", "ArrayIndex Exception", errorMsg);

                WorkOrderUtil.getInstance().notifySystemError("ERROR : Problem in mail fetching process", errorMsg);
                closeResources();
                return;
            }
            catch(Exception ettn)
            {
                // Unlike the two catches above, an unknown failure also marks the javamail server
                // stopped.
                logger.log(Level.SEVERE, "General Exception - Exception when trying to get messages. SO RETURNING...", ettn);
                sdu.populateErrorLog("MAIL_FETCHING", "General Exception2", "Unknown cause2.  SO STOPPING THE THREAD");
                WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail Fetching process stopped", "General exception occured when trying to get mails from mail-server.<br> Mail fetching process for ServiceDesk Plus application was stopped.<br> Please handle the same and restart mail fetching process.");
                updateThreadStatus("STOPPED", "javamail");
                closeResources();
                return;
            }
            
            // loop through all the message
            int n = message.length;
            for(int i = 0; i < n; i++)
            {
                long startTime = System.currentTimeMillis();
                try
                {
                    logger.log(Level.INFO, "----------------------------------------------------------");
                    logger.log(Level.INFO, "                      S T A R T                           ");
                    logger.log(Level.INFO, "----------------------------------------------------------");
                    logger.log(Level.INFO, "Process Status:: Start processing message : "+(i+1));
                    Message messObj = message[i];
                    String messSubject = null;
                    String messMsgId = null;
                    // For IMAP the processor gets the in-memory copy, while messObj, the folder's
                    // message, is kept for setting the DELETED flag.
                    if(isIMAP)
                    {
                        // copy the IMAP message into a detached MimeMessage
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // writeTo serialises the full message, headers and body, into bos.
                        messObj.writeTo(bos);
                        bos.close();
                        
                        SharedByteArrayInputStream bis = 
                            new SharedByteArrayInputStream(bos.toByteArray());
                        MimeMessage cmsg = new MimeMessage(session, bis);
                        // Closing a byte-array stream has no effect, so cmsg can still read its
                        // content afterwards.
                        bis.close();
                        
                        mp.setMessage(cmsg);
                        messSubject = cmsg.getSubject();
                        messMsgId = cmsg.getMessageID();
                        logger.log(Level.INFO, "debugging:::subject::"+messSubject+"::msgid::"+messMsgId);
                    }
                    else
                    {
                        // For a non-IMAP folder the folder's message is handed over as is; the
                        // cast to MimeMessage is needed for getMessageID.
                        mp.setMessage(messObj);
                        messSubject = messObj.getSubject();
                        messMsgId = ((MimeMessage)messObj).getMessageID();
                        logger.log(Level.INFO, "debugging:::subject::"+messSubject+"::msgid::"+messMsgId);
                    }
                    
                    logger.log(Level.INFO, "Processing message with subject : "+messSubject+" and messageid : "+messMsgId);
                    boolean initialized = false;
                    logger.log(Level.INFO, "Before initializing the variables...");
                    try
                    {
                        // initVariables runs after setMessage and before processEMail; an
                        // exception from it stops the javamail server for this helpdesk and ends
                        // the method.
                        initialized = mp.initVariables();
                    }
                    catch(Exception epn)
                    {
                        logger.log(Level.SEVERE, "Error when initializing... SO RETURNING...", epn);
                        sdu.populateErrorLog("MAIL_FETCHING", "Error when getting Default Values", "Error getting default values for priority, category, status, level & mode.  SO STOPPING THE THREAD");
                        WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped", "An error occured while initializing default request values... <br> The mail fetching process of ServiceDesk Plus was stopped. <br> Please fix the same and restart mail fetching process.");
                        updateThreadStatus("STOPPED", "javamail");
                        closeResources();
                        return;
                    }
                    logger.log(Level.INFO, "Before processing the email...");
                    boolean isProcessed = false;
                    try
                    {
                        // isEWS is always false on this path; a false result leaves the message
                        // unflagged and stops fetching at the check below.
                        isProcessed = mp.processEMail(isEWS);
                    }
                    catch(Exception ett)
                    {
                        logger.log(Level.SEVERE, "Error when processing.  SO RETURNING...", ett);
                        sdu.populateErrorLog("MAIL_FETCHING","Error when processing mail", "Error processing email with subjectOfMail : "+messSubject+" and messageid : "+messMsgId+".  SO STOPPING THE THREAD");
                        WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped", "An error occured while processing email with <br>subjectOfMail : "+StringEscapeUtils.escapeHtml(messSubject)+" <br>messageid : "+messMsgId+".<br> Mail Fetching process of ServiceDesk Plus was stopped. <br> Please delete the mail from mail server and restart mail fetching process.<br>");
                        updateThreadStatus("STOPPED", "javamail");
                        closeResources();
                        return;
                    }
                    logger.log(Level.INFO, "Before setting the flag to DELETED...");
                    try
                    {
                        // The flag goes on the message taken from the folder, not on the IMAP
                        // copy, so the deletion reaches the server. It is set only for a message
                        // that was processed.
                        if(isProcessed)
                        {
                            messObj.setFlag(Flags.Flag.DELETED, true);
                        }
                    }
                    catch(Exception e)
                    {
                        String errorMsg = e.toString();
                        // The lower-cased exception text is matched against two phrases that
                        // indicate the message is already gone from the server. Then break leaves
                        // only this batch's loop; the remaining count is still reduced and later
                        // batches are fetched if any remain.
                        if((errorMsg.toLowerCase().indexOf("expunged") != -1) || (errorMsg.toLowerCase().indexOf("some of the requested messages no longer exist") != -1))
                        {
                            errorMsg = "Unable to set delete flag to the email with subject : "+messSubject+" and messageid : "+messMsgId+".  Probably the email got deleted asynchronously. Exiting the mailfetching process and Mailfetching will happen on the subsequent schedule.";
                            logger.log(Level.SEVERE, errorMsg, e);
                            sdu.populateErrorLog("MAIL_FETCHING", "Error when setting DELETED flag", errorMsg);
                            break;
                        }
                        else
                        {
                            logger.log(Level.SEVERE, "MT: Exception in setting the flag as DELETED. SO RETURNING...", e);
                            sdu.populateErrorLog("MAIL_FETCHING", "Error when setting DELETED flag", "Error setting DELETED flag to the message with subject : "+messSubject+" and messageid : "+messMsgId+".  SO STOPPING THE THREAD");
                            WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped", "An error occured while deleting mail message with <br> subject : "+messSubject+" <br> messageid : "+messMsgId+" from mail-server. <br> Mail fetching process of ServiceDesk Plus was stopped. <br> Please delete the mail from mail server and restart mail fetching process.<br>");
                            updateThreadStatus("STOPPED", "javamail");
                            closeResources();
                            return;
                        }
                    }
                    // An unprocessed message is not flagged, so it stays in the mailbox, while
                    // closeResources expunges the messages already flagged in this batch.
                    if(!isProcessed)
                    {
                        logger.log(Level.SEVERE, "Did not process this message. SO RETURNING...");
                        sdu.populateErrorLog("MAIL_FETCHING", "Error when processing mail", "Error processing email with subjectOfMail : "+messSubject+" and messageid : "+messMsgId+".  SO STOPPING THE THREAD");
                        WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped.", "An error occured while processing email with <br> subject : "+StringEscapeUtils.escapeHtml(messSubject)+" <br> messageid : "+messMsgId+" <br> Mail fetching process was stopped. <br> Please delete the mail from mail server and restart mail fetching process.");
                        updateThreadStatus("STOPPED", "javamail");
                        closeResources();
                        return;
                    }
                }
                catch(Exception eex)
                {
                    logger.log(Level.SEVERE, "Error in accessing : message[" + i + "]", eex);
                    sdu.populateErrorLog("MAIL_FETCHING", "General Exception3", "Unknown cause3.");
                }
                
                long endTime = System.currentTimeMillis();
                // Incremented for failed messages too, so it counts attempts rather than
                // successes.
                counter++;
                long timeTaken = endTime - startTime;
                logger.log(Level.INFO, "Process Status:: Processed Message No. : {0} Time Taken  : {1} ms", new Object[]{counter, timeTaken});
                logger.log(Level.INFO, "Going to update the pendingMailCount");
            }
            logger.log(Level.INFO, "Before close resources ...");
            // The full batch size is subtracted, not the number actually processed; for example 45
            // leaves 25 after a first batch of 20.
            total_msg_count = total_msg_count-max_process_count;
            logger.log(Level.INFO, "Remaining mails to be fetched in this iteration will be {0}..", total_msg_count);
            if(total_msg_count > 0)
            {
                // Closing between batches expunges the flagged messages, and the 5 second pause
                // comes before the next reconnect.
                closeResources();
                sleepInMilliseconds(5000); 
                // The last batch shrinks to what remains: 5 left with a batch size of 20 gives a
                // batch of 5, after which the count reaches 0.
                if(total_msg_count < max_process_count)
                {
                    max_process_count = total_msg_count;
                }
            }
        }
        logger.log(Level.INFO, "Before close resources & sleeping... 1");
        // The final close expunges the flagged messages of the last batch.
        closeResources();
    }
    
    /**
     * Pages through the Exchange Inbox oldest first, loads MIME content for each page, binds each
     * item as an EmailMessage and passes both forms to the processor; processed items are moved to
     * Deleted Items. Paging repeats, 5 seconds apart, while the server reports more items, and
     * most fatal errors mark the ews server stopped and return.
     */
    private void emailThreadOfEWS() throws Exception
    {
    	try{
    		int  offset = 0;
    		// Reset to 20 on each call, so the page size does not depend on earlier runs.
    		number_of_emails_to_fetch = 20;
    		 
            // With the schedule disabled nothing is fetched and the method only logs.
            if(isMailFetchingEnabled())
            {
        		// Counts items handled in this call across all pages, for logs only; the Inbox
        		// total is logged only before the first item.
        		int count=0;
        		 HashMap connMap = MailUtilities.getInstance().tryIncomingEWSServer();
        	     service =(ExchangeService)(connMap.get("service"));
        		// A missing service ends the EWS path without marking the server stopped.
        		if(service == null)
        		{
        			logger.log(Level.INFO,"ExchangeService object is not available. Hence not mail fetching cannot be proceeded further");
        			return;
        		}
        		// Items come oldest first, 20 per page. Processed items leave the inbox, so the offset
        		// grows only by the items left in it, until the server reports no more items.
        		ItemView view = new ItemView(number_of_emails_to_fetch);
        		view.getOrderBy().add(ItemSchema.DateTimeReceived, SortDirection.Ascending);
        		FindItemsResults<Item> inboxEmailResults; 
            	do
            	{
	        		inboxEmailResults = service.findItems(WellKnownFolderName.Inbox, view);
	        		// getTotalCount is the size of the whole Inbox, not of this page; zero on any
	        		// page ends the method.
	        		int total_msg_count = inboxEmailResults.getTotalCount();
	        		if(count==0)
	        		{
	        			logger.log(Level.INFO,"#####total count:::"+total_msg_count);
	        		}
	        		if(total_msg_count == 0)
	                {
	                    logger.log(Level.INFO, "No messages found.  so sleeping");
	                    return;
	                }
	        		// First-class properties do not include MIME content, so it is added
	        		// explicitly and loaded for the whole page in one call.
	        		PropertySet propertySet = new PropertySet(BasePropertySet.FirstClassProperties, new PropertyDefinitionBase[]{ItemSchema.MimeContent}); 
	        		service.loadPropertiesForItems(inboxEmailResults, propertySet);
	           
                    for(Item inboxItem: inboxEmailResults.getItems())
                    {
                    	long startTime = System.currentTimeMillis();
	                    try
	                    {
                            // new String(byte[]) decodes the MIME bytes with the platform default
                            // charset.
                            String messageContent = new String(inboxItem.getMimeContent().getContent());
                            mp.setEWSMimeContent(messageContent);
                                	   
	                    	// Bind the item to an item object.
                            Item inboxBoundItem = Item.bind(service, inboxItem.getId(), PropertySet.FirstClassProperties);
                            EmailMessage emailMessage = EmailMessage.bind(service, inboxBoundItem.getId());
	                    
                            logger.log(Level.INFO, "----------------------------------------------------------");
		                    logger.log(Level.INFO, "                      S T A R T E W S                          ");
		                    logger.log(Level.INFO, "----------------------------------------------------------");
		                    logger.log(Level.INFO, "Process Status:: Start processing message : "+(count+1));
		                    
		                    String messSubject = emailMessage.getSubject();
		                    String messMsgId = emailMessage.getInternetMessageId();
		                    logger.log(Level.INFO, "Processing message with subject : "+messSubject+" and messageid : "+messMsgId);
		                    
		                    boolean initialized = false;
		                    // setMessage comes after setEWSMimeContent has given the processor the
		                    // raw MIME text, and before initVariables.
		                    mp.setMessage(emailMessage);
		                    try
		                    {
		                        initialized = mp.initVariables();
		                    }
		                    catch(Exception epn)
		                    {
		                        logger.log(Level.SEVERE, "Error when initializing... SO RETURNING...", epn);
		                        sdu.populateErrorLog("MAIL_FETCHING", "Error when getting Default Values", "Error getting default values for priority, category, status, level & mode.  SO STOPPING THE THREAD");
		                        WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped", "An error occured while initializing default request values... <br> The mail fetching process of ServiceDesk Plus was stopped. <br> Please fix the same and restart mail fetching process.");
		                        updateThreadStatus("STOPPED", "ews");
		                        closeResources();
		                        return;
		                    }
		                    
		                    boolean isProcessed = false;
		                    
		                    try
		                    {
		                        // isEWS is always true here, so the processor is told this message
		                        // came from Exchange.
		                        isProcessed = mp.processEMail(isEWS);
		                    }
		                    catch(Exception ett)
		                    {
		                        logger.log(Level.SEVERE, "Error when processing.  SO RETURNING...", ett);
		                        sdu.populateErrorLog("MAIL_FETCHING","Error when processing mail", "Error processing email with subjectOfMail : "+messSubject+" and messageid : "+messMsgId+".  SO STOPPING THE THREAD");
		                        WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped", "An error occured while processing email with <br>subjectOfMail : "+StringEscapeUtils.escapeHtml(messSubject)+" <br>messageid : "+messMsgId+".<br> Mail Fetching process of ServiceDesk Plus was stopped. <br> Please delete the mail from mail server and restart mail fetching process.<br>");
		                        updateThreadStatus("STOPPED", "ews");
		                        closeResources();
		                        return;
		                    }
		                    
		                    logger.log(Level.INFO, "Before setting the flag to DELETED...");
		                    try
		                    {
		                    	logger.log(Level.INFO, "delete mode start");
		                    	// The item is moved to Deleted Items rather than removed
		                    	// permanently, only when it was processed.
		                    	if(isProcessed)
		                    	{
		                    		emailMessage.delete(DeleteMode.MoveToDeletedItems);
		                    	}
		                    	logger.log(Level.INFO, "delete mode end");
		                    }
		                    catch(Exception e)
		                    {
		                        String errorMsg = e.toString();
		                        // The same two phrases as in the JavaMail path are matched; break
		                        // leaves only this page's loop, after which the method still
		                        // pauses, sets the offset and fetches the next page if more are
		                        // available.
		                        if((errorMsg.toLowerCase().indexOf("expunged") != -1) || (errorMsg.toLowerCase().indexOf("some of the requested messages no longer exist") != -1))
		                        {
		                            errorMsg = "Unable to set delete flag to the email with subject : "+messSubject+" and messageid : "+messMsgId+".  Probably the email got deleted asynchronously. Exiting the mailfetching process and Mailfetching will happen on the subsequent schedule.";
		                            logger.log(Level.SEVERE, errorMsg, e);
		                            sdu.populateErrorLog("MAIL_FETCHING", "Error when setting DELETED flag", errorMsg);
		                            break;
		                        }
		                        else
		                        {
		                            logger.log(Level.SEVERE, "MT: Exception in setting the flag as DELETED. SO RETURNING...", e);
		                            sdu.populateErrorLog("MAIL_FETCHING", "Error when setting DELETED flag", "Error setting DELETED flag to the message with subject : "+messSubject+" and messageid : "+messMsgId+".  SO STOPPING THE THREAD");
		                            WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped", "An error occured while deleting mail message with <br> subject : "+messSubject+" <br> messageid : "+messMsgId+" from mail-server. <br> Mail fetching process of ServiceDesk Plus was stopped. <br> Please delete the mail from mail server and restart mail fetching process.<br>");
		                            updateThreadStatus("STOPPED", "ews");
		                            closeResources();
		                            return;
		                        }
		                    }
		                    // An item that was not processed stays in the Inbox; the ews server is
		                    // marked stopped and the method returns.
		                    if(!isProcessed)
		                    {
		                        logger.log(Level.SEVERE, "Did not process this message. SO RETURNING...");
		                        sdu.populateErrorLog("MAIL_FETCHING", "Error when processing mail", "Error processing email with subjectOfMail : "+messSubject+" and messageid : "+messMsgId+".  SO STOPPING THE THREAD");
		                        WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped.", "An error occured while processing email with <br> subject : "+StringEscapeUtils.escapeHtml(messSubject)+" <br> messageid : "+messMsgId+" <br> Mail fetching process was stopped. <br> Please delete the mail from mail server and restart mail fetching process.");
		                        updateThreadStatus("STOPPED", "ews");
		                        return;
		                    }
	                    }
	                    catch(Exception eex)
	                    {
	                        // Failures other than the handled ones are logged per item, and the
	                        // loop continues with the next item. count still advances, and the
	                        // item stays in the inbox, so the offset moves past it.
	                        offset++;
	                        logger.log(Level.SEVERE, "Error in accessing : message[" + count + "]", eex);
	                        eex.printStackTrace();
	                        sdu.populateErrorLog("MAIL_FETCHING", "General Exception3", "Unknown cause3.");
	                    }
	                    
	                    long endTime = System.currentTimeMillis();
	                    // Incremented for failed items too, so the logged number is the position
	                    // in this call rather than a success count.
	                    count++;
	                    long timeTaken = endTime - startTime;
	                    logger.log(Level.INFO, "Process Status:: Processed Message No. : {0} Time Taken  : {1} ms", new Object[]{count, timeTaken});
	                    logger.log(Level.INFO, "Going to update the pending mail count");
	                    
                    }
                    // 5 second pause between pages.
                    sleepInMilliseconds(5000);
    				logger.log(Level.INFO,"Next offset ::"+offset);
    				// Example: a page of 20 with 2 failed items gives offset 2, so the next page
    				// skips those 2 items that are still in place.
    				view.setOffset(offset);
            	}while(inboxEmailResults.isMoreAvailable());
            }
    		
            logger.log(Level.INFO, "Before close resources & sleeping... 1");
    	}
    	catch(Exception e)
    	{
    		// Any failure of the connection, find or load calls ends the EWS path with a log and a
    		// stack trace; the ews server is not marked stopped.
    		logger.log(Level.SEVERE, "Error in receiving emails contained in the inbox folder from the exchange server!", e.getMessage());
    		e.printStackTrace();
    		return;
    	}
    }
    
    /**
     * Closes the JavaMail folder and then disconnects the store; null or already closed objects
     * are skipped, and errors are logged rather than thrown, so it can be called repeatedly
     * between and after batches.
     */
    private void closeResources()
    {
        try
        {
            logger.log(Level.INFO, "Before closing folder in closeResources");
            if(folder != null)
            {
                if(folder.isOpen())
                {
                    logger.log(Level.INFO, "folder is open so closing...");
                    // Passing true expunges on close, permanently removing every message flagged
                    // DELETED in this session.
                    folder.close(true);
                }
            }
            logger.log(Level.INFO, "before closing store");
            if(store != null)
            {
                if(store.isConnected())
                {
                    logger.log(Level.INFO, "store is connected so closing...");
                    store.close();
                }
            }
        }
        catch(Exception xcep)
        {
            logger.log(Level.SEVERE, "Exception when closing folder/store",  xcep);
            sdu.populateErrorLog("MAIL_FETCHING", "Error trying to close resources", "Error when closing store, folder.");
        }
    }
    
    /**
     * Counts the messages in the folder from the latest initialize; it returns 0 when any
     * exception occurs, and only the general branch also marks the javamail server stopped.
     */
    private int getTotalMsgCnt() throws Exception
    {
        int total_msg_count = 0;
        try
        {
            total_msg_count = folder.getMessageCount();
            logger.log(Level.INFO, "total_msg_count : "+total_msg_count);
        }
        catch(MessagingException messExcep)
        {
            // A MessagingException is logged and 0 is returned without stopping the server.
            logger.log(Level.SEVERE, "Exception when getting total message count.", messExcep);
            sdu.populateErrorLog("MAIL_FETCHING", "Unable to get message count from folder", "Error when trying to get message count from folder.");
            logger.log(Level.INFO, "Trying to connect again...");
        }
        catch(Exception ettn)
        {
            logger.log(Level.SEVERE, "General Exception - Exception occured when trying to get count. SO RETURNING...", ettn);
            sdu.populateErrorLog("MAIL_FETCHING", "General Exception1", "Unknown cause1.  SO STOPPING THE THREAD");
            WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped", "General exception occured when trying to get email count from mail-server.<br> Mail fetching process for ServiceDesk Plus application was stopped.<br> Please handle the same and restart mail fetching process.");
            updateThreadStatus("STOPPED", "javamail");
        }
        
        return total_msg_count;
        
    }
    
    /**
     * Only STOPPED, in any case, has an effect: the running count drops by one and MailUtilities
     * stops that server type. The constructor then disables the schedule if the count has reached
     * 0.
     */
    private void updateThreadStatus(String status, String mailServerType)
    {
        if("STOPPED".equalsIgnoreCase(status))
        {
            runningMailServers -= 1;
            MailUtilities.getInstance().stopMailServer(mailServerType);
        }
    }
    
    /**
     * Also returns false when the check throws, so an error reading the schedule means no mail is
     * fetched.
     */
    public boolean isMailFetchingEnabled()
    {
        try
        {
            return CalendarScheduler.isScheduleEnabled("MailFetchingSchedule");
        }
        catch(Exception eetn)
        {
            logger.log(Level.SEVERE, "Problem while checking mail fetching schedule.", eetn);
            return false;
        }
    }
    
    /**
     * An interrupt is printed and swallowed; Thread.sleep clears the interrupt flag when it
     * throws, so callers continue as if the pause had completed.
     */
    private void sleepInMilliseconds(long freq)
    {
        try
        {
            Thread.sleep(freq);
        }
        catch(InterruptedException ie)
        {
            ie.printStackTrace();
        }
    }
                
}
