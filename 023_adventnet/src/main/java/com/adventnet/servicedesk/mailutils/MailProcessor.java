/*
 * Turns one fetched mail into a help desk request stored through the persistence layer. The mail
 * is held in m, either given directly or parsed from an Exchange server's MIME text. initVariables
 * must run before processEMail, because processEMail uses woUtil and the default IDs that only
 * initVariables sets. processEMail parses the mail with ProcessMailMessage and finds or creates
 * the sender as a user. It then gathers the WorkOrder, thread, state, field and recipient rows
 * into one DataObject and adds it in a single call. After that it sends notifications, stores
 * attachments and writes a history row.
 */
package com.adventnet.servicedesk.mailutils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;

public class MailProcessor {
	
	/**
	 * The mail being processed. processEMail reads it through ProcessMailMessage and
	 * MailInterpreter.getProcessedHeaders, and it stays set after processing.
	 */
	Message m = null;

	/**
	 * Becomes the MODEID of every work order this class creates; loaded by initVariables.
	 */
	Long emailModeID = null;

	/**
	 * Defaults loaded by initVariables, used in WorkOrderStates whenever the mail headers give no
	 * value; only the category default is not required to be non-null.
	 */
	Long defPriorityID = null;
	Long defCategoryID = null;
	Long defStatusID = null;
	Long defLevelID = null;

	WorkOrderUtil woUtil = null;
	ResourcesUtil rutil = null;

	/**
	 * When false, mail from a sender with no linked user is rejected: an error is logged and
	 * processEMail returns false instead of adding the user.
	 */
	public boolean addUserThroEmail = true;


	/**
	 * Lazily created shared instance; its fields, including m, persist between the mails it
	 * handles.
	 */
	private static MailProcessor mailProcessor = null;

	public MailProcessor(){
	}

	/** The one processor of the mail fetching task. */
	public static synchronized MailProcessor getInstance(){
		// The method is synchronized, so concurrent first calls cannot create two instances.
		if(mailProcessor == null){
			mailProcessor = new MailProcessor();
		}
		return mailProcessor;
	}

	/** The mail to process, from the MIME text of a mail that an Exchange (EWS) server gave. */
	public void setEWSMimeContent(String mimeContent) throws Exception{
		// Parses the text's bytes in the platform default charset as a MIME message, using the
		// JVM-wide default mail session built from the system properties.
		setMessage(new javax.mail.internet.MimeMessage(javax.mail.Session.getDefaultInstance(System.getProperties()), new java.io.ByteArrayInputStream(mimeContent.getBytes())));
	}

	/**
	 * The mail of an Exchange (EWS) server to process: its MIME text, unless setEWSMimeContent gave
	 * it already.
	 */
	public void setMessage(microsoft.exchange.webservices.data.core.service.item.EmailMessage ewsMessage) throws Exception{
		// Only acts while no message is held yet and the Exchange item carries MIME content;
		// otherwise the call changes nothing.
		if(m == null && ewsMessage.getMimeContent() != null){
			setEWSMimeContent(new String(ewsMessage.getMimeContent().getContent()));
		}
	}

	/** The mail as a request (a fetched mail of a POP/IMAP or an Exchange server alike). */
	public boolean processEMail(boolean isEWS) throws Exception{
		// The flag is not read; mail of either source is handled from m by the no-argument
		// overload.
		return processEMail();
	}


	public void setMessage(Message msg){
		System.out.println("FFF Inside the message constructor of MailProcessor");
		m = msg;
	}


	/**
	 * Returns false if the email mode, default priority, status or level is missing; callers
	 * should not process mail then. The category default is fetched but not checked, since
	 * CATEGORYID can come from the headers.
	 */
	public boolean initVariables() throws Exception{
		System.out.println("FFF Inside initVariables");
		woUtil = WorkOrderUtil.getInstance();

		emailModeID 	= DBUtilities.getInstance().getEmailModeID();
		System.out.println("FFF emailModeID : " +emailModeID);
		defPriorityID 	= woUtil.getDefaultPriority();
		System.out.println("FFF defPriorityID : " +defPriorityID);
		defCategoryID 	= woUtil.getDefaultCategory();
		System.out.println("FFF defCategoryID : " +defCategoryID);
		defStatusID 	= woUtil.getDefaultStatus();
		System.out.println("FFF defStatusID : " +defStatusID);
		defLevelID 		= woUtil.getDefaultLevel();
		System.out.println("FFF defLevelID : " +defLevelID);

		if(emailModeID == null || defPriorityID == null || defStatusID == null || defLevelID == null){
			return false;
		}
		return true;
	}

	/**
	 * Two lookups: the contact-info ID whose EMAILID equals the address, then a check that a user
	 * is linked to that contact. Returns the ID only when both succeed, so an address with a
	 * contact row but no user link yields null.
	 */
	private Long getUserContactId(String emailId) throws Exception{
		Criteria emailCrit = new Criteria(new Column("AaaContactInfo", "EMAILID"), emailId, QueryConstants.EQUAL);
		Object cid = DBUtilities.getInstance().getResultObject("AaaContactInfo", emailCrit, "CONTACTINFO_ID");
		if(cid == null){
			return null;
		}
		// Converts through the string form, so the database may return any numeric type here.
		Long contactInfoId = new Long(cid.toString());
		Criteria linkCrit = new Criteria(new Column("AaaUserContactInfo", "CONTACTINFO_ID"), contactInfoId, QueryConstants.EQUAL);
		Object linked = DBUtilities.getInstance().getResultObject("AaaUserContactInfo", linkCrit, "CONTACTINFO_ID");
		return linked == null ? null : contactInfoId;
	}

	public boolean processEMail() throws Exception{

		ProcessMailMessage pmm = new ProcessMailMessage(m);
		pmm.processMailHeaders();
		pmm.processMail();

		String sendersName 	= pmm.getSendersName();
		String fromAddress 	= pmm.getFromAddress();
		String toAddress 	= pmm.getToAddress();
		String ccAddress 	= pmm.getCCAddress();
		String bccAddress 	= pmm.getBCCAddress();
		String subject 		= pmm.getSubject();
		pmm.getMailDate();
		String mailContent 	= pmm.getMailContent();
		pmm.getHtmlMailContent();
		String inReplyTo 	= pmm.getInReplyTo();

		Hashtable fileHash = pmm.getAttachedFilesHash();
		Vector fileNamesVec = pmm.getAttachedFileNamesVec();

		System.out.println("FFF FFF fileHash : "+fileHash);
		System.out.println("FFF FFF fileNamesVec : "+fileNamesVec);

		if(inReplyTo == null)
		inReplyTo = "Not Provided";

		pmm.getUniqueMailID();
		pmm.getCharset();
		String emailPriority = pmm.getXPriority();

		if(emailPriority == null)
		emailPriority = "Not Provided";
		
		pmm.getMailSize();

		System.out.println("FFF sendersName : "+sendersName);
		System.out.println("FFF fromAddress : "+fromAddress);
		System.out.println("FFF toAddress : "+toAddress);
		System.out.println("FFF ccAddress : "+ccAddress);
		System.out.println("FFF bccAddress : "+bccAddress);


		// Checking whether the user exist or not......	

		System.out.println("FFF Building the criteria");
		Column col1 = new Column("AaaContactInfo", "EMAILID");
		System.out.println("FFF col1 : "+col1);
		new Criteria(col1, fromAddress, QueryConstants.EQUAL);

		Long contactId = null;
		System.out.println("FFF Getting the contactId");

		try{
			System.out.println("FFF Before first try for contactid");
			contactId = getUserContactId(fromAddress);
		}
		catch(Exception eetnn){
			System.out.println("FFF Error in getting contactId");
			eetnn.printStackTrace();
		}

		System.out.println("FFF contact_id : "+contactId);

		// No user for the sender: add one, then repeat the lookup. If the user still cannot be
		// found, the method stops with false.
		if(contactId == null){
			if( !addUserThroEmail ){
				System.out.println("SHOULD NOT COME HERE. WRONG INITIALIZATION.  SO RETURNING");
				ServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Wrong initialization", "Add user thro email is not initialized properly.  SO STOPPING THE THREAD");
				return false;
			}

			// The parser's "Not Provided" placeholder is replaced by the text before the first '@'
			// of the address; an address without '@' keeps the placeholder as the name.
			if(sendersName != null && sendersName.equals("Not Provided")){
				int index = fromAddress.indexOf("@");
				if(index != -1){
					sendersName = fromAddress.substring(0,index);
				}
			}

			// Add the sender as a new user
			SelectQueryUtil.getInstance().addNewUser( fromAddress , sendersName );

			try{
				System.out.println("FFF Before second try for contactid");
				contactId = getUserContactId(fromAddress);
			}
			catch(Exception ettn){
				System.out.println("FFF Error in getting contactId the second time");
				ettn.printStackTrace();
			}

			if(contactId == null){
				System.out.println("CONTACTID IS NULL.  SO RETURNING");
				ServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING","Unable to create a contact", "Unable to create a contact using the emailid : "+fromAddress+" and sendersName : "+sendersName+".  SO STOPPING THE THREAD");
				return false;
			}

		}

		// Look up the userid from the contact id
		Column col2 = new Column("AaaUserContactInfo", "CONTACTINFO_ID");
		System.out.println("FFF col2 : "+col2);
		Criteria crit2 = new Criteria(col2, contactId, QueryConstants.EQUAL);

		Long userID = null;
		System.out.println("FFF Getting the UserID");

		try{
			// USER_ID is cast to Long, so a different numeric type from the lookup throws and is
			// caught, leaving userID null and ending the method below.
			userID = (Long)DBUtilities.getInstance().getResultObject("AaaUserContactInfo", crit2, "USER_ID");
		}
		catch(Exception eetnn){
			System.out.println("FFF Error in getting UserID");
			eetnn.printStackTrace();
		}

		System.out.println("FFF userID : "+userID);

		if(userID == null){
			System.out.println("FFF User Does not exist. SO RETURNING");
			ServiceDeskUtil.getInstance().populateErrorLog("MAIL_FETCHING", "UserID is null", "When trying to fetch the userid for the user : "+fromAddress+", it returns null.  SO STOPPING THE THREAD");
			return false;
		}

		// User exist. So proceed

		System.out.println("FFF Getting the dataObj through persistenceRemote");

		// All rows of the new request are collected in this DataObject so they are added together
		// by one add call further down.
		DataObject dataObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		System.out.println("FFF creating a new row");
		Row woRow = new Row("WorkOrder");

		System.out.println("FFF Before putting the userID : "+userID);
		woRow.set("REQUESTERID",userID);

		System.out.println("FFF Getting the dateInLong---");
		Long crTimeLong = new Long( System.currentTimeMillis() );

		System.out.println("FFF crTimeLongVV : "+crTimeLong);
		woRow.set("CREATEDTIME",crTimeLong);

		System.out.println("FFF Setting the COMPLETEDTIME");
		woRow.set("COMPLETEDTIME",new Long("0"));

		System.out.println("FFF Setting the TITLE");
		woRow.set("TITLE",subject);

		System.out.println("FFF Setting the DESC");
		woRow.set("DESCRIPTION",mailContent);

		System.out.println("FFF Setting the MODE");
		woRow.set("MODEID",emailModeID);


		// A failed department lookup is logged only, and the work order is stored without DEPTID.
		Long deptID = null;
		try{
			System.out.println("Getting the department id") ;
			deptID = DBUtilities.getInstance().getDepartmentOfRequester(userID);
			System.out.println("after getting department id DEPTID is : "+deptID) ;
			System.out.println("FFF Setting the DEPTID");
			woRow.set("DEPTID", deptID);
		}
		catch(Exception ecept){
			System.out.println("Error in getting department of requester");
			ecept.printStackTrace();
		}

		System.out.println("FFF WorkOrderStates table...");
		Row woStatesRow = new Row("WorkOrderStates");
		// Every child row copies WORKORDERID from woRow, so all of them refer to the same work
		// order.
		woStatesRow.set("WORKORDERID",woRow.get("WORKORDERID"));

		Properties headerProps = MailInterpreter.getProcessedHeaders(m);

		System.out.println("FFF CategoryID...");
		// Values parsed from the mail headers override the defaults for category, priority and
		// level, and also give the workstation and the technician; status always uses the default.
		if( headerProps.get("CATEGORYID") == null ){
			woStatesRow.set("CATEGORYID",defCategoryID);
		}
		else{
			woStatesRow.set("CATEGORYID",headerProps.get("CATEGORYID"));
		}

		if (headerProps.get("WORKSTATIONID") != null){
			woRow.set("WORKSTATIONID",headerProps.get("WORKSTATIONID"));
		}		
		

		System.out.println("FFF dataObj.addRow");
		dataObj.addRow(woRow);
		Row thdRow = new Row("WorkOrder_Threaded"); // a mailed request heads its own thread
		thdRow.set("THD_WOID", woRow.get("WORKORDERID"));
		thdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
		dataObj.addRow(thdRow);

		System.out.println("FFF ResourcesUtil.getInstance().getPersistenceRemote().add(dataobj)");



		Long ownerID = null;
		// A technician named in the headers becomes the owner directly. Otherwise the category's
		// owner is looked up, and if that lookup throws, OWNERID and ASSIGNEDTIME stay unset.
		if( headerProps.get("TECHNICIANID") != null ){
			woStatesRow.set("OWNERID",headerProps.get("TECHNICIANID"));
			woStatesRow.set("ASSIGNEDTIME",crTimeLong);
		}
		else{
			try{
				System.out.println("FFF Getting ownerid");
				// toString then Long accepts both the Long default and a header value of another
				// type; a null category throws here and is caught below.
				ownerID = DBUtilities.getInstance().getOwnerForCategory(new Long(woStatesRow.get("CATEGORYID").toString()));
				System.out.println("FFF Setting ownerid");
				woStatesRow.set("OWNERID",ownerID);
				woStatesRow.set("ASSIGNEDTIME",crTimeLong);
			}
			catch(Exception ettn){
				System.out.println("FFF No owner for category : "+woStatesRow.get("CATEGORYID"));
				ettn.printStackTrace();
			}
		}

		System.out.println("FFF Status");
		woStatesRow.set("STATUSID",defStatusID);

		System.out.println("FFF Priority");
		if( headerProps.get("PRIORITYID") == null ){
			woStatesRow.set("PRIORITYID",defPriorityID);
		}
		else{
			woStatesRow.set("PRIORITYID",headerProps.get("PRIORITYID") );
		}

		System.out.println("FFF Level");
		if( headerProps.get("LEVELID") == null ){
			woStatesRow.set("LEVELID",defLevelID);
		}
		else{
			woStatesRow.set("LEVELID",headerProps.get("LEVELID") );
		}

		System.out.println("FFF isoverdue");
		woStatesRow.set("ISOVERDUE",new Boolean(false));

		System.out.println("FFF isEscalated.");
		woStatesRow.set("ISESCALATED",new Boolean(false));

		System.out.println("FFF dataObj(row) 2");
		dataObj.addRow(woStatesRow);


		System.out.println("FFF Pr.add 2");		

		// getSLAID returns the DataObject that holds the rows from here on, so later rows go into
		// the returned object.
		dataObj = woUtil.getSLAID(dataObj);

		// Row for storing the custom fields of the workorder
		System.out.println("FFF WorkOrderStates table...");
		Row wofieldsRow = new Row("WorkOrder_Fields");
		wofieldsRow.set("WORKORDERID",woRow.get("WORKORDERID"));
		dataObj.addRow(wofieldsRow);


		// Adding the recipients
		if( toAddress != null && !toAddress.equals("Not Provided") ){
			System.out.println("Inside to if...");

			// The address list is split on commas, and each entry becomes one WorkOrder_Recipients
			// row tagged TO. An entry that fails is printed and skipped while the rest continue;
			// the CC and BCC blocks below follow the same pattern.
			Vector vt = StringUtil.getInstance().makeVector(toAddress, ",");
			System.out.println("vt : "+vt);

			for(int k=0;k<vt.size();k++){
				System.out.println("inside for");
				try{
					String eachAdd = (String)vt.elementAt(k);

					System.out.println("eachAdd : "+eachAdd);

					Row wo_rec = new Row("WorkOrder_Recipients");
					wo_rec.set("WORKORDERID",woRow.get("WORKORDERID"));
					wo_rec.set("RECIPIENT_EMAIL",eachAdd);
					wo_rec.set("TO_CC_BCC","TO");
					System.out.println("Adding address...");
					dataObj.addRow(wo_rec);
				}
				catch(Exception etttn){
					etttn.printStackTrace();
				}
			}
		}

		// cc
		if( ccAddress != null && !ccAddress.equals("Not Provided") ){
			System.out.println("Inside cc if...");

			Vector vt = StringUtil.getInstance().makeVector(ccAddress, ",");
			System.out.println("vt : "+vt);

			for(int k=0;k<vt.size();k++){
				System.out.println("inside for");
				try{
					String eachAdd = (String)vt.elementAt(k);
					System.out.println("eachAdd : "+eachAdd);
					Row wo_rec = new Row("WorkOrder_Recipients");
					wo_rec.set("WORKORDERID",woRow.get("WORKORDERID"));
					wo_rec.set("RECIPIENT_EMAIL",eachAdd);
					wo_rec.set("TO_CC_BCC","CC");
					System.out.println("Adding address...");
					dataObj.addRow(wo_rec);
				}
				catch(Exception etttn){
					etttn.printStackTrace();
				}
			}
		}
		//bcc
		if( bccAddress != null && !bccAddress.equals("Not Provided") ){
			System.out.println("Inside bcc if...");

			Vector vt = StringUtil.getInstance().makeVector(bccAddress, ",");
			System.out.println("vt : "+vt);

			for(int k=0;k<vt.size();k++){
				System.out.println("inside for");
				try{
					String eachAdd = (String)vt.elementAt(k);
					System.out.println("eachAdd : "+eachAdd);
					Row wo_rec = new Row("WorkOrder_Recipients");
					wo_rec.set("WORKORDERID",woRow.get("WORKORDERID"));
					wo_rec.set("RECIPIENT_EMAIL",eachAdd);
					wo_rec.set("TO_CC_BCC","BCC");
					System.out.println("Adding address...");
					dataObj.addRow(wo_rec);
				}
				catch(Exception etttn){
					etttn.printStackTrace();
				}
			}
		}


		// Stores every collected row in one call. An exception here leaves the method before any
		// notification, attachment or history step.
		ResourcesUtil.getInstance().getPersistenceRemote().add(dataObj);

		// Notify on request
		WorkOrderUtil.getInstance().notifyOnRequest((Long)woRow.get("WORKORDERID"),null,"TechIntimation");
		woUtil.notifyOnRequest( (Long)woRow.get("WORKORDERID"), (Long)woRow.get("REQUESTERID"), "RequesterAck" );

		// ownerID is set only from the category lookup, so a technician taken from the headers is
		// not notified here, and neither is a null owner.
		if(ownerID != null){
			System.out.println("FFF FFF notifying technician...");
			try{
				woUtil.notifyOnRequest( (Long)woRow.get("WORKORDERID"), ownerID, "Technician" );
			}
			catch(Exception etn){
				System.out.println("Unable to notify tech");
				etn.printStackTrace();
			}
		}

		// Attachments are stored only when the parser found at least one file name, stamped with
		// the request's creation time.
		if(fileNamesVec != null && fileNamesVec.size() != 0){
			System.out.println("FFF FFF Attachments found... ");
			woUtil.storeAttachments( fileNamesVec, fileHash,crTimeLong, (Long)woRow.get("WORKORDERID"));
		}
		else{
			System.out.println("FFF FFF No attachments found... ");
		}

		// the below code is for adding the history for WorkOrder when from mail.. 
		try {
			// The history entry is attributed to the user whose FIRST_NAME is "administrator". If
			// that lookup fails, uID stays null and the row is still written.
			Column cc = new Column("AaaUser", "FIRST_NAME");
			System.out.println("the first name col : "+cc);
			Criteria ct = new Criteria(cc, "administrator", QueryConstants.EQUAL);

			Long uID = null;

			try{
				uID = (Long)DBUtilities.getInstance().getResultObject("AaaUser", ct, "USER_ID");
			}
			catch(Exception eetnn){
				System.out.println("FFF Error in getting UserID");
				eetnn.printStackTrace();
			}

			System.out.println( "the admin user id for logging history is : "+uID );

			Row historyRow = new Row( "WorkOrderHistory" );
			// Reads WORKORDERID from the first WorkOrder row of the DataObject that was just
			// added, and writes the history row in a separate add.
			historyRow.set("WORKORDERID", dataObj.getFirstRow("WorkOrder").get("WORKORDERID"));
			historyRow.set("OPERATIONOWNERID", uID );
			historyRow.set("OPERATION", "CREATE" );
			historyRow.set("OPERATIONTIME", crTimeLong );

			DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			historyDO.addRow(historyRow);

			ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);			
		}
		catch ( Exception etp ) {
			System.out.println("Exception occured when creating history.....");
			etp.printStackTrace();
		}
		// true means the request was stored; false is returned only by the three early exits for a
		// missing or uncreatable user.
		return true;
	}
}
