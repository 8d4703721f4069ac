/*
 * Polls one mail folder in a background thread and hands each message to a MailProcessor, which
 * turns it into service-desk data. Each pass reads the server settings from the database and opens
 * a store and folder. It then handles up to 50 messages, flags the handled ones DELETED, and
 * closes the folder with expunge. Between passes the thread sleeps for the configured interval in
 * minutes, or for two seconds when more messages are waiting. The GlobalConfig THREAD_STATE row
 * decides whether a pass runs, and updateThreadStatus writes that row.
 */
package com.adventnet.servicedesk.mailutils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

public class EmailThread implements Runnable{
	
	/**
	 * The folder and store are reopened by initialize on every pass and released by
	 * closeResources; run and stopEmailService share them.
	 */
	Folder folder=null;
	Store store=null;
	/**
	 * Running total of messages handled across all passes, used only for log output.
	 */
	int counter=0;
	MailProcessor mp = null;
	/**
	 * Fetch interval in minutes, loaded by initialize; it stays null until the first successful
	 * load.
	 */
	Long interval = null;	
	boolean isOk = false;
	ServiceDeskUtil sdu = null;

	public EmailThread(){
		// The thread is created here but started only at the end of the constructor, after mp and
		// sdu are assigned, because run uses both.
		Thread t = new Thread(this,"Service Desk Email Thread");
		System.out.println("isOk : " + isOk);
		mp = new MailProcessor();
		
		System.out.println("Going to start thread. - Fix for folder closed exception");
		try{
			sdu = ServiceDeskUtil.getInstance();
		}catch(Exception etn){
			etn.printStackTrace();
		}
		t.start();
	}
	
	/**
	 * Loads host, user, password, mailbox, port id and interval from IncomingMailServer with no
	 * criteria. It takes the protocol name from the MailPortDetails row whose PORTID matches, then
	 * connects and opens the mailbox read-write. Any failure is printed and returns false, and the
	 * fields set before that point are kept.
	 */
	public boolean initialize(){
		String host=null;
		String username=null;
		String password=null;
		String mailbox=null;
		String protocol=null;
		Long portid=null;
		try{
			host = (String)DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "HOSTNAME");
			username = (String)DBUtilities.getInstance().getResultObject("IncomingMailServer", null,"USERNAME");
			password = (String)DBUtilities.getInstance().getResultObject("IncomingMailServer",null, "USERPWD");
			mailbox = (String)DBUtilities.getInstance().getResultObject("IncomingMailServer",null, "MAILBOX");
			portid = (Long)DBUtilities.getInstance().getResultObject("IncomingMailServer",null, "PORTID");
			System.out.println("portid : " + portid);
			interval = (Long)DBUtilities.getInstance().getResultObject("IncomingMailServer",null, "MAILFETCHINTERVAL");
			Criteria ct = new Criteria(new Column("MailPortDetails","PORTID"),portid,QueryConstants.EQUAL);
			protocol = (String)DBUtilities.getInstance().getResultObject("MailPortDetails", ct, "EMAILTYPE");
			System.out.println("protocol : " + protocol);
		}catch(Exception etn){
			System.out.println("Error in getting mail fetching information.");
			etn.printStackTrace();
			return false;
		}

		System.out.println("host : " + host);
		System.out.println("username : " + username);
		System.out.println("mailbox : " + mailbox);
		System.out.println("protocol : " + protocol);
		System.out.println("interval : " + interval);


		    Properties props = new Properties();
			// getDefaultInstance with empty properties returns the JavaMail default session, so
			// the protocol name alone selects the store provider.
			Session session = Session.getDefaultInstance(props, null);

			try{
				store = session.getStore(protocol);
			}catch(NoSuchProviderException excep){
				System.out.println("Exception in getting store.");
				excep.printStackTrace();
				return false;
			}

			try{
				store.connect(host, username, password);
			}catch(MessagingException mexcep){
				System.out.println("Exception when connecting to store.");
				mexcep.printStackTrace();
				return false;
			}

			try{
				folder = store.getFolder(mailbox);
				folder.open(Folder.READ_WRITE);
			}catch(MessagingException folderExcep){
				System.out.println("Exception when trying to open folder.");
				folderExcep.printStackTrace();
				return false;
			}
			
	return true;
	}


	/**
	 * Loops forever and leaves only through the return statements, which follow error paths where
	 * it logs "SO STOPPING THE THREAD". Each pass of the inner loop checks continueThread and
	 * initialize. It then processes a batch, closes resources and sleeps before checking again.
	 */
	public void run(){
		System.out.println("Into the while loop...- new build - folder closed exception fix");

		while(true){
			int total_msg_count=0;
			// Maximum batch size per pass; 176 restores it because 203 may have lowered it on the
			// previous pass.
			int max_process_count=50;
			boolean run_fast=false;

			System.out.println("Into the second while loop...");

		    while(true){
				// The label is on the if statement, so break fetchMails jumps to 305: it closes
				// resources, sleeps, and restarts the outer loop.
				fetchMails:
				if(continueThread()){
					if(initialize()){
						max_process_count=50;
						try{
							total_msg_count = folder.getMessageCount();
							System.out.println("total_msg_count : " + total_msg_count);
							System.out.println("max_process_count : " + max_process_count);
						}catch(MessagingException messExcep){
							System.out.println("Exception when getting total message count.");
							messExcep.printStackTrace();
							sdu.populateErrorLog("MAIL_FETCHING","Unable to get message count from folder","Error when trying to get message count from folder.");
							closeResources();
							sleepThread(interval);
							System.out.println("Trying to connect again...");
							continue;
						}catch(Exception ettn){
							System.out.println("General Exception - Exception occured when trying to get count.");
							ettn.printStackTrace();
							sdu.populateErrorLog("MAIL_FETCHING","General Exception1","Unknown cause1.  SO STOPPING THE THREAD");
							System.out.println("SO RETURNING...");
							return;
						}
						// An empty folder closes the connection and sleeps a full interval before
						// polling again.
						if(total_msg_count==0){
							System.out.println("No messages found.  so sleeping");
							closeResources();
							sleepThread(interval);
							continue;
						}else{
							// Example: 30 messages gives a batch of 30 and a normal sleep. 120
							// messages gives messages 1 to 50, then a 2-second pause. Because
							// closing with expunge removes deleted messages, the next pass starts
							// at 1 again.
							if(total_msg_count<=max_process_count){
								max_process_count=total_msg_count;
								run_fast=false;
							}else{
								run_fast=true;
							}
							System.out.println("Processing mails from 1 to " + max_process_count);

							Message[] message = null;
							try{
								message = folder.getMessages(1,max_process_count);
							}catch(MessagingException excep){
								System.out.println("Error :: " + excep.getMessage());
								System.out.println("Exception when getting mails.");
								excep.printStackTrace();
								sdu.populateErrorLog("MAIL_FETCHING","Error when getting messages","Error when getting specified messages from the folder.");
								break fetchMails;
							}catch(Exception ettn){
								System.out.println("General Exception - Exception when trying to get messages.");
								ettn.printStackTrace();
								sdu.populateErrorLog("MAIL_FETCHING","General Exception2","Unknown cause2.  SO STOPPING THE THREAD");
								System.out.println("SO RETURNING...");
								return;
							}

							int n = message.length;
							// A failure while reading a message is logged as General Exception3
							// and the loop moves on to the next one. A failure in initVariables,
							// processEMail or setting the flag closes resources and ends the
							// thread. A false result from processEMail does the same.
							for(int i=0;i<n;i++){
								try{
								System.out.println("----------------------------------------------------------");
								System.out.println("                      S T A R T                           ");
								System.out.println("----------------------------------------------------------");
							System.out.println("Start processing message : " + (i+1));
							Message messObj = message[i];
							mp.setMessage(messObj);
							System.out.println("Processing message with subject : " + messObj.getSubject() + " and messageid : " + ((MimeMessage)messObj).getMessageID());
							boolean initialized = false;
							System.out.println("Before initializing the variables...");
							try{
								initialized = mp.initVariables();
							}catch(Exception epn){
								System.out.println("Error when initializing...");
								epn.printStackTrace();
								sdu.populateErrorLog("MAIL_FETCHING","Error when getting Default Values","Error getting default values for priority, category, status, level & mode.  SO STOPPING THE THREAD");
								System.out.println("Continuing 1...");
									System.out.println("SO RETURNING...");
									closeResources();
									return;
							}

							System.out.println("Before processing the email...");
							boolean isProcessed = false;
							try{
								isProcessed = mp.processEMail();
							}catch(Exception ett){
								System.out.println("Error when processing");
								ett.printStackTrace();
								sdu.populateErrorLog("MAIL_FETCHING","Error when processing mail","Error processing email with subjectOfMail : " + messObj.getSubject() + " and messageid : " + ((MimeMessage)messObj).getMessageID() + ".  SO STOPPING THE THREAD");
								System.out.println("SO RETURNING...");
								closeResources();
								return;
							}
								// The flag is set only when processEMail returned true; the
								// isProcessed check comes after it.
								System.out.println("Before setting the flag to DELETED...");
								try{
									if(isProcessed) messObj.setFlag(Flags.Flag.DELETED, true);
								}catch(Exception e){
									System.out.println("javax.mail.MessagingException");
									System.out.println("MT: Exception in setting the flag as DELETED");
									e.printStackTrace();
									sdu.populateErrorLog("MAIL_FETCHING","Error when setting DELETED flag","Error setting DELETED flag to the message with subject : " + messObj.getSubject() + " and messageid : " + ((MimeMessage)messObj).getMessageID() + ".  SO STOPPING THE THREAD");
									System.out.println("SO RETURNING...");
									closeResources();
									return;
								}
							if(!isProcessed){
								System.out.println("Did not process this message");
								sdu.populateErrorLog("MAIL_FETCHING","Error when processing mail","Error processing email with subjectOfMail : " + messObj.getSubject() + " and messageid : " + ((MimeMessage)messObj).getMessageID() + ".  SO STOPPING THE THREAD");
								System.out.println("RETURNING...");
								closeResources();
								return;
							}
							}catch(Exception eex){
								System.out.println("Error in accessing : message[" + i + "]");
								eex.printStackTrace();	
								sdu.populateErrorLog("MAIL_FETCHING","General Exception3","Unknown cause3.");
							}
							// Runs after the try block, so messages that hit the General
							// Exception3 path are counted too.
							counter++;
							System.out.println("Processed Message No. : " + counter);
						}
						System.out.println("Before close resources & sleeping... 1");
						closeResources();
						// The DELETED flags take effect here, since closeResources closes the
						// folder with expunge.
						if(run_fast){
							sleepInMilliseconds(2000);
							continue;
						}else{
							sleepThread(interval);
							continue;
						}

						}
					}//close initialize
				}//close if
				// Reached when the thread state is not RUNNING, when initialize fails, or after a
				// failed getMessages.
				System.out.println("Before close resources & sleeping... 2");
				closeResources();
				// With no interval loaded yet, it waits two minutes before retrying.
				if(interval==null){
					sleepThread(2);
					break;
				}else{
					sleepThread(interval);
					break;
				}
			}//close while
		}//close while
	}

	/**
	 * The argument is in minutes; 5 becomes 5 × 60 × 1000 = 300000 ms.
	 */
	public void sleepThread(long freq){
		try{ 
			Thread.sleep(freq * 60 * 1000);
		}catch(InterruptedException ie){ie.printStackTrace();}
	}

	public void sleepInMilliseconds(long freq){
		try{
			Thread.sleep(freq);
		}catch(InterruptedException ie){ie.printStackTrace();}
	}

	/**
	 * The folder is closed before the store because it belongs to that store. Any error is logged
	 * instead of thrown.
	 */
	public void closeResources(){
		try{
			System.out.println("Before closing folder in closeResources");
			if( folder !=null && folder.isOpen()){
				System.out.println("folder is open so closing...");
				// true makes the server expunge every message flagged DELETED in this pass.
				folder.close(true);
			}
			System.out.println("before closing store");
			if( store !=null && store.isConnected()){
				System.out.println("store is connected so closing...");
				store.close();
			}
		}catch(Exception xcep){
			System.out.println("Exception when closing folder/store");
			xcep.printStackTrace();
			sdu.populateErrorLog("MAIL_FETCHING","Error trying to close resources","Error when closing store, folder.");
		}
	}

	/**
	 * Only the exact value RUNNING lets a pass run; null, STOPPED or any other value gives false.
	 * Each getThreadState call is a separate database read.
	 */
	public boolean continueThread(){
		System.out.println("Inside continueThread...");
		if(getThreadState()==null){return false;}
		if(getThreadState().equals("STOPPED")){return false;}
		if(getThreadState().equals("RUNNING")){return true;}
	return false;
	}

	/**
	 * Closes the current folder and store; the run loop keeps polling while THREAD_STATE reads
	 * RUNNING.
	 */
	public boolean stopEmailService(){
		closeResources();
		return true;
	}

	/**
	 * Returns null both when the row has no value and when the lookup throws.
	 */
	public String getThreadState(){
		String ts = null;
		try{
			ts = (String)DBUtilities.getInstance().getResultObject("GlobalConfig",getThreadCriteria(), "PARAMVALUE");
		}catch(Exception eetn){
			System.out.println("Error when getting thread state");
			eetn.printStackTrace();
		}
		return ts;
	}

	/**
	 * Matches the single GlobalConfig row with CATEGORY MailFetching and PARAMETER THREAD_STATE,
	 * which getThreadState and updateThreadStatus share.
	 */
	public Criteria getThreadCriteria(){
		Criteria crit1 = new Criteria(new Column("GlobalConfig","CATEGORY"),"MailFetching",QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(new Column("GlobalConfig","PARAMETER"),"THREAD_STATE",QueryConstants.EQUAL);
		return crit1.and(crit2);
	}

	/**
	 * Returns false when the update throws; the error is printed.
	 */
	public boolean updateThreadStatus(String status){
		// The update writes PARAMVALUE through the remote persistence service for the THREAD_STATE
		// row.
		UpdateQueryImpl uqi = new UpdateQueryImpl("GlobalConfig");
		System.out.println("Setting the update column ...");
		uqi.setUpdateColumn("PARAMVALUE",status);
		System.out.println("Setting the criteria ...");
		uqi.setCriteria(getThreadCriteria());
		System.out.println("Trying to update the column to : " + status);
		try{
			ResourcesUtil.getInstance().getPersistenceRemote().update(uqi);
		}catch(Exception expn){
			System.out.println("Error when updating thread state");
			expn.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Constructing the object is enough, since the constructor starts the fetch thread.
	 */
	public static void main(String args[]){
		EmailThread et = new EmailThread();
	}
}
