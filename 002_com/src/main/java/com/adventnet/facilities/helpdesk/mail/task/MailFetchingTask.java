/*
 * Pulls a batch of incoming mail from a configured POP3 or IMAP mailbox and hands each message to
 * a MailProcessor, deleting from the server only messages it reports as processed. All the work
 * runs from the constructor: initialize reads the server settings and opens the store and folder
 * into shared fields. emailThread then counts messages, stamps the fetch time, reconnects and
 * processes at most twenty messages in order, and closeResources expunges and disconnects.
 * Database work for the timestamp and for each message runs with the thread's current transaction
 * suspended. Failures treated as fatal log an error entry, send a system notification and disable
 * the mail-fetching schedule, so fetching stays off until it is re-enabled.
 */
package com.adventnet.facilities.helpdesk.mail.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.mailutils.MailProcessor;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;
import com.sun.mail.imap.IMAPSSLStore;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.pop3.POP3SSLStore;
import com.sun.mail.pop3.POP3Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;
import javax.mail.internet.MimeMessage;
import javax.transaction.Transaction;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Implements Task, but executeTask and stopTask only log; fetching happens as a side effect of
 * constructing the object.
 */
public class MailFetchingTask implements Task  
{
	
	private Logger logger = Logger.getLogger(MailFetchingTask.class.getName());
	/**
	 * folder and store are shared by initialize, emailThread and closeResources; initialize
	 * overwrites them on each reconnect, and closeResources closes them but leaves the references
	 * set.
	 */
	Folder folder = null;
	Store store = null;
	/**
	 * Counts messages the processing loop has moved past in this instance, including ones skipped
	 * by the loop's outer catch.
	 */
	int counter = 0;
	/**
	 * mp holds the current message's state between setMessage, initVariables and processEMail;
	 * both singletons are set in the constructor before any connection is made.
	 */
	MailProcessor mp = null;
	HdServiceDeskUtil sdu = null;
	
	
	
	/**
	 * emailThread runs only when the first connection succeeds; exceptions escaping initialize or
	 * emailThread are caught here, logged, and the connection is closed.
	 */
	public MailFetchingTask()
	{
		logger.log(Level.INFO, "MailFetchingTask instantiated. ");
		try
		{
			sdu = HdServiceDeskUtil.getInstance();
			mp = MailProcessor.getInstance();
			if (initialize()) { emailThread(); }
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in MailFetchingTask constructor.",e);
			closeResources();
		}
	}

	/**
	 * Does no fetching; the work already ran when the task object was constructed.
	 */
	@Override
	public void executeTask(TaskContext context)
	{
		logger.log(Level.INFO, "MailFetchingTask ---> executeTask() called ... ");
	}

	public void stopTask()
	{
		logger.log(Level.INFO, "MailFetchingTask ---> stopTask() called ... ");
	}

	/**
	 * Reads the server settings, builds a store for the configured protocol and opens the mailbox
	 * read-write. Returns true once the folder is open and false only when no provider is found;
	 * other failures, such as a rejected login from connect, propagate to the caller.
	 */
	private boolean initialize()  throws Exception
	{
		List tableNames = new ArrayList();
		tableNames.add("IncomingMailServer");
		// The cache is tried first and a miss falls back to a direct persistence read;
		// getFirstValue then takes the first row, so the first configured server row is the one
		// used.
		DataObject mailDO = (DataObject) CacheManager.getCacheRepository().getFromCache("INCOMING_MAIL_SERVER",tableNames,true);
		
		if (mailDO == null)
		{
			mailDO = ResourcesUtil.getInstance().getPersistenceRemote().get("IncomingMailServer", (Criteria)null);
		}

		String host = (String)mailDO.getFirstValue("IncomingMailServer", "HOSTNAME");
		String username = (String)mailDO.getFirstValue("IncomingMailServer", "USERNAME");
		String password = (String)mailDO.getFirstValue("IncomingMailServer", "USERPWD");
		String mailbox = (String)mailDO.getFirstValue("IncomingMailServer", "MAILBOX");
		Long portid = (Long)mailDO.getFirstValue("IncomingMailServer", "PORTID");
		// interval is only written to the log line below.
		Long interval = (Long)DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "MAILFETCHINTERVAL");
			
		// PORTID links the server row to a MailPortDetails row holding the protocol name and
		// numeric port; the port is unboxed, so a missing row fails with an exception here.
		Criteria ct=new Criteria(new Column("MailPortDetails", "PORTID"),portid,QueryConstants.EQUAL);
		String protocol = (String)DBUtilities.getInstance().getResultObject("MailPortDetails", ct,"EMAILTYPE");
		int port= ((Long)DBUtilities.getInstance().getResultObject("MailPortDetails", ct, "PORT")).intValue();

		logger.log(Level.INFO,"Host : {0}, username : {1}, mailbox : {2}, protocol : {3}, interval : {4}, port : {5}",new Object[]{host,username,mailbox,protocol,interval,new Long(port)});

		// These settings are written into the JVM-wide system properties, so they persist after
		// this call and are seen by other mail code in the same process.
		Properties props = System.getProperties();
		 String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
		props.setProperty("mail.smtp.socketFactory.class", SSL_FACTORY);
		 props.setProperty("mail.smtp.socketFactory.port",new Integer(port).toString());
		 props.setProperty("mail.smtp.socketFactory.fallback", "false");
		
		// For the SSL protocols the socket factory is forced to SSL with fallback off, so a failed
		// TLS connection raises an error instead of retrying on a plain socket; pop3 and imap get
		// no extra properties.
		if(protocol.equalsIgnoreCase("pop3s"))
		{
			props.setProperty("mail.pop3.socketFactory.class", SSL_FACTORY);
			props.setProperty("mail.pop3.socketFactory.fallback", "false");
			props.setProperty("mail.pop3.socketFactory.port",new Integer(port).toString());
			props.setProperty("mail.pop3.port",new Integer(port).toString());
        }
		else if(protocol.equalsIgnoreCase("imaps"))
		{
			props.setProperty("mail.imap.socketFactory.class", SSL_FACTORY);
			props.setProperty("mail.imap.socketFactory.fallback", "false");
			props.setProperty("mail.imap.socketFactory.port",new Integer(port).toString());
			props.setProperty("mail.imap.port",new Integer(port).toString());
        }
		
		Session session = Session.getDefaultInstance(props, null);
		logger.log(Level.INFO,"Obtained mail fetching session.");
			
		try 
		{
			URLName url = new URLName(protocol, host, port, "", username, password);
	
			// Matching is case-insensitive; for example EMAILTYPE "IMAPS" selects an IMAPSSLStore.
			if(protocol.equalsIgnoreCase("pop3s"))
			{
				store = new POP3SSLStore(session, url);
			}
			else if(protocol.equalsIgnoreCase("imaps"))
			{
				store = new IMAPSSLStore(session, url);
			}
			else if(protocol.equalsIgnoreCase("pop3"))
			{
				store = new POP3Store(session, url);
			}
			else if(protocol.equalsIgnoreCase("imap"))
			{
				store = new IMAPStore(session, url);
			}
			
			logger.log(Level.INFO,"Obtained mail store from session.");
		
			store.connect(host, port, username, password);
			logger.log(Level.INFO,"Obtained connection to store.");
			
			folder = store.getFolder(mailbox);
			// READ_WRITE is required because processed messages are flagged DELETED, and closing
			// the folder with expunge removes them.
			folder.open(Folder.READ_WRITE);
			logger.log(Level.INFO,"Obtained mail folder.");
			
			return true;
		}
		catch (NoSuchProviderException excep) 
		{
			logger.log(Level.SEVERE,"Exception in getting store.",excep);
			return false;
		}
	}


	/**
	 * The count uses the connection opened by the constructor; that connection is closed and a
	 * fresh one opened before messages are read, and only while the schedule is enabled. Every
	 * exit path calls closeResources, which expunges flagged messages.
	 */
	private void emailThread() throws Exception
	{
		int total_msg_count = getTotalMsgCnt();
		// Batch cap: with 35 messages waiting, messages 1 to 20 are read; with 7, messages 1 to 7.
		// The remainder waits for a later run.
		int max_process_count = 20;
		boolean run_fast = false;
		{
			/* suspending the transaction to update the mailfetched time */
			Transaction txn1 = null;
			try 
			{
				// suspend detaches the thread's current transaction (null when there is none), so
				// setMailFetchedTime writes outside it; a failure here is only logged and fetching
				// goes on.
				txn1 = DataAccess.getTransactionManager().suspend();
				logger.log(Level.INFO,"Txn suspended  for last updated time..");
				sdu.setMailFetchedTime();
			}catch (Exception e)
			{
				logger.log(Level.SEVERE,"Error occoured while updating Last Updated Time",e);
			}finally 
			{
				if(txn1 != null) 
				{
					DataAccess.getTransactionManager().resume(txn1);
					logger.log(Level.INFO,"Txn resumed after Last Updated time .....");
				}
			}
		}

		// getTotalMsgCnt returns 0 on failure too, so those runs also end here.
		if (total_msg_count == 0)
		{
			logger.log(Level.INFO,"No messages found.  so sleeping");
			closeResources();
			return;
		}

		closeResources();
		// After the early return above the count is positive here; initialize reopens the store
		// and folder for reading.
		if(isMailFetchingEnabled() && total_msg_count > 0 && initialize())
		{
			
			if(total_msg_count <= max_process_count)
			{
				max_process_count = total_msg_count;
			}
			
			logger.log(Level.INFO,"Processing mails from 1 to "+max_process_count);
			Message[] message = null;
			try {
				// Message numbers are 1-based, so this reads the first max_process_count messages
				// in folder numbering.
				message = folder.getMessages(1,max_process_count);
			} catch (MessagingException excep) {
				logger.log(Level.SEVERE,"Exception when getting mails.",excep) ;				
				sdu.populateErrorLog("MAIL_FETCHING", "Error when getting messages", "Error when getting specified messages from the folder.");
				closeResources();
				return;
			}catch(Exception ettn){
				logger.log(Level.SEVERE,"General Exception - Exception when trying to get messages. SO RETURNING...",ettn);
				sdu.populateErrorLog("MAIL_FETCHING","General Exception2","Unknown cause2.  SO STOPPING THE THREAD");
				WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail Fetching process stopped","General exception occured when trying to get mails from mail-server.<br> Mail fetching process for ServiceDesk Plus application was stopped.<br> Please handle the same and restart mail fetching process.");
				updateThreadStatus("STOPPED");
				closeResources();
				return;
			}

			int n = message.length;
			// Messages are handled strictly in order; the first that cannot be initialized,
			// processed or flagged ends the run, leaving it and every later message on the server.
			for(int i=0;i<n;i++)
			{
				try
				{	
					logger.log(Level.INFO,"----------------------------------------------------------");
					logger.log(Level.INFO,"                      S T A R T                           ");
					logger.log(Level.INFO,"----------------------------------------------------------");
					logger.log(Level.INFO,"Start processing message : "+(i+1));
					Message messObj = message[i];
					// setMessage must precede initVariables and processEMail for the same message,
					// since mp carries per-message state.
					mp.setMessage(messObj);
					logger.log(Level.INFO,"Processing message with subject : "+messObj.getSubject()+" and messageid : "+(((MimeMessage)messObj).getMessageID()));
					boolean initialized = false;
					logger.log(Level.INFO,"Before initializing the variables...");
					try
					{
						// An exception while loading default request values is fatal for the run:
						// it is logged, notified and the schedule is disabled.
						initialized = mp.initVariables();
					}catch(Exception epn){
						logger.log(Level.SEVERE,"Error when initializing... SO RETURNING...",epn);
						sdu.populateErrorLog("MAIL_FETCHING", "Error when getting Default Values","Error getting default values for priority, category, status, level & mode.  SO STOPPING THE THREAD");
						WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped","An error occured while initializing default request values... <br> The mail fetching process of ServiceDesk Plus was stopped. <br> Please fix the same and restart mail fetching process.");
						updateThreadStatus("STOPPED");
						closeResources();
						return;
					}	

					boolean isProcessed = false;
					/* to remove the parent Transaction ....*/
					logger.log(Level.INFO,"Before processing the email...");
					{	
						
					Transaction txn = null;
					try 
					{
							logger.log(Level.INFO,"To suspend the inbuild transaction....");
							// processEMail runs with the outer transaction suspended, so its
							// writes are not part of it; the finally block resumes that
							// transaction on success and failure alike, before the early return
							// completes.
							txn = DataAccess.getTransactionManager().suspend();
							logger.log(Level.INFO,"::::::::::before calling processEMail with changed Pakage::::::");
							isProcessed = mp.processEMail();
						
					}catch (Exception ett){
						logger.log(Level.SEVERE,"Error when processing.  SO RETURNING...",ett);
						sdu.populateErrorLog("MAIL_FETCHING", "Error when processing mail","Error processing email with subjectOfMail : "+messObj.getSubject()+" and messageid : "+(((MimeMessage)messObj).getMessageID())+".  SO STOPPING THE THREAD");
						WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped","An error occured while processing email with <br>subjectOfMail : "+StringEscapeUtils.escapeHtml(messObj.getSubject())+" <br>messageid : "+(((MimeMessage)messObj).getMessageID())+".<br> Mail Fetching process of ServiceDesk Plus was stopped. <br> Please delete the mail from mail server and restart mail fetching process.<br>");
						updateThreadStatus("STOPPED");
						closeResources();
						return;
					}finally
					{
						if(txn != null) 
						{
							logger.log(Level.INFO,"To resume inbuilt Transaction.....");
							DataAccess.getTransactionManager().resume(txn);
						}
					}
					}
					logger.log(Level.INFO,"Before setting the flag to DELETED...");
					try
					{
						// A DELETED flag takes effect only when closeResources closes the folder
						// with expunge. The flag is set only for a message that was processed.
						if (isProcessed) { messObj.setFlag(Flags.Flag.DELETED,true); }
					}catch(Exception e){
						String errorMsg = e.toString();
						// A flag error whose text contains "expunged" is taken to mean the message
						// is already gone from the server; it is logged and the loop continues.
						// Any other flag error is fatal.
						if(errorMsg.indexOf("expunged") == -1)
						{
							logger.log(Level.SEVERE,"MT: Exception in setting the flag as DELETED. SO RETURNING...",e);
							sdu.populateErrorLog("MAIL_FETCHING", "Error when setting DELETED flag","Error setting DELETED flag to the message with subject : "+messObj.getSubject()+" and messageid : "+(((MimeMessage)messObj).getMessageID())+".  SO STOPPING THE THREAD");
							WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped","An error occured while deleting mail message with <br> subject : "+messObj.getSubject()+" <br> messageid : "+(((MimeMessage)messObj).getMessageID())+" from mail-server. <br> Mail fetching process of ServiceDesk Plus was stopped. <br> Please delete the mail from mail server and restart mail fetching process.<br>");
							updateThreadStatus("STOPPED");
							closeResources();
							return;
						}
						else
						{
							errorMsg = "Unable to set delete flag to the email with subject : "+messObj.getSubject()+" and messageid : "+(((MimeMessage)messObj).getMessageID())+".  Probably the email got deleted asynchronously.  Going to proceed mail fetching ignoring the error.";
							logger.log(Level.SEVERE,errorMsg,e);
							sdu.populateErrorLog("MAIL_FETCHING", "Error when setting DELETED flag",errorMsg);
						}
					}

					// Reached when processEMail returned false; that message was not flagged, so
					// it stays on the server and the run stops.
					if(isProcessed == false)
					{
	              logger.log(Level.SEVERE,"Did not process this message. SO RETURNING...");
							sdu.populateErrorLog("MAIL_FETCHING", "Error when processing mail","Error processing email with subjectOfMail : "+messObj.getSubject()+" and messageid : "+(((MimeMessage)messObj).getMessageID())+".  SO STOPPING THE THREAD");
							WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped.","An error occured while processing email with <br> subject : "+ StringEscapeUtils.escapeHtml(messObj.getSubject())+" <br> messageid : "+(((MimeMessage)messObj).getMessageID())+" <br> Mail fetching process was stopped. <br> Please delete the mail from mail server and restart mail fetching process.");
							updateThreadStatus("STOPPED");
							closeResources();
							return;
					}
				}
				catch(Exception eex)
				{
					logger.log(Level.SEVERE,"Error in accessing : message["+i+"]",eex);
					sdu.populateErrorLog("MAIL_FETCHING","General Exception3","Unknown cause3.");
				}
				// Advances for every message the loop passes, whether processed or skipped by the
				// catch above.
				counter++;
				logger.log(Level.INFO,"Processed Message No. : "+counter);
				}

			logger.log(Level.INFO,"Before close resources ...");
			closeResources();
		}
		logger.log(Level.INFO,"Before close resources & sleeping... 1");
		// Also reached when fetching is disabled or the reconnect fails; calling closeResources
		// again is harmless because it checks isOpen and isConnected.
		closeResources();
	}	

	/**
	 * Closes the folder before the store, since the folder uses the store's connection. Fields
	 * stay non-null, so the isOpen and isConnected checks let this run any number of times. A
	 * failure is logged and recorded, not thrown.
	 */
	private void closeResources()
	{
		try
		{
			logger.log(Level.INFO,"Before closing folder in closeResources");
			if (folder != null)
			{
			 	if (folder.isOpen())
				{
					logger.log(Level.INFO,"folder is open so closing...");
					// Passing true expunges, which is when messages flagged DELETED are actually
					// removed from the server.
					folder.close(true);
				}
			}
			logger.log(Level.INFO,"before closing store");
			if(store != null)
			{
			 	if (store.isConnected())
				{
					logger.log(Level.INFO,"store is connected so closing...");
					 store.close();
				}
			}
		}catch(Exception xcep){
			logger.log(Level.SEVERE,"Exception when closing folder/store",xcep);
			sdu.populateErrorLog("MAIL_FETCHING","Error trying to close resources","Error when closing store, folder.");
		}
	}

	/**
	 * Returns the folder's message count, or 0 on any failure, so an empty mailbox and an error
	 * both yield 0. A MessagingException only logs; any other exception also notifies and disables
	 * the schedule.
	 */
	private int getTotalMsgCnt() throws Exception
	{
		int total_msg_count = 0;
		
		try
		{
			total_msg_count = folder.getMessageCount();
			logger.log(Level.INFO,"total_msg_count : "+total_msg_count);
			return total_msg_count;
		}catch (javax.mail.MessagingException messExcep){
			logger.log(Level.SEVERE,"Exception when getting total message count.",messExcep);
			sdu.populateErrorLog("MAIL_FETCHING","Unable to get message count from folder","Error when trying to get message count from folder.");
			logger.log(Level.INFO,"Trying to connect again...");
			return total_msg_count;
		}catch(Exception ettn){
			logger.log(Level.SEVERE,"General Exception - Exception occured when trying to get count. SO RETURNING...",ettn);
			sdu.populateErrorLog("MAIL_FETCHING","General Exception1","Unknown cause1.  SO STOPPING THE THREAD");
			WorkOrderUtil.getInstance().notifySystemError("ERROR : Mail fetching process stopped","General exception occured when trying to get email count from mail-server.<br> Mail fetching process for ServiceDesk Plus application was stopped.<br> Please handle the same and restart mail fetching process.");
			updateThreadStatus("STOPPED");
			return total_msg_count;
		}
	}

	/**
	 * Only STOPPED, in any letter case, acts: it disables the MailFetchingSchedule input and
	 * returns true. Other values return false with no change, and a scheduler failure is logged
	 * and returns false.
	 */
	private boolean updateThreadStatus(String status)
	{
		try
		{
			if("STOPPED".equalsIgnoreCase(status))
			{			
				CalendarScheduler.disableTaskInputForSchedule("MailFetchingSchedule");
			}
			else
			{
				return false;
			}
			return true;
		}catch (Exception e)
		{
			logger.log(Level.SEVERE,"Problem while disabling mail fetching schedule.",e);
			return false;
		}
	}

	/**
	 * A scheduler error is treated as disabled, so emailThread then skips fetching.
	 */
	public boolean isMailFetchingEnabled()
	{
		boolean isEnabled = false;
		try
		{
			isEnabled = CalendarScheduler.isScheduleEnabled("MailFetchingSchedule");
		}catch (Exception eetn){
			logger.log(Level.SEVERE,"Problem while checking mail fetching schedule.",eetn);
		}
		return isEnabled;
	}

	/**
	 * Sleeps for freq milliseconds; an interrupt ends the sleep early and only its stack trace is
	 * printed.
	 */
	private void sleepInMilliseconds(long freq)
	{
		try
		{												
			Thread.sleep(freq);
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}
	}

}
