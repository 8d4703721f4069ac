/*
 * Handles the admin mail-settings page as a Struts action. One request may add or edit the
 * incoming server, the outgoing server or the mail-parser settings, then reloads what is stored
 * and forwards to the emailPage view. execute chooses the add or edit path from flags on the form
 * and wraps addMailDetails or updateMailDetails in a user transaction. On success it either tests
 * the incoming connection or posts a success message. Both write paths first rewrite the
 * MailPortDetails row for each email type through applyPortDetails, and the server rows they write
 * take the PORTID that call returns. The read half fills the form from the incoming tables, from
 * the joined outgoing query and from the EMAIL_PARSER entries of GlobalConfig.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.MailUtilities;
import com.adventnet.facilities.setup.form.FDEMailDefForm;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Keeps two table-name lists as instance state. Struts normally reuses one action instance for
 * many requests, so anything added to these lists remains for later requests.
 */
public class FDEMailDefAction extends Action {
	
	private static  Logger logger = Logger.getLogger(FDEMailDefAction.class.getName());
	
	/**
	 * Tables read together for incoming settings. execute fetches them with no filter, and
	 * updateMailDetails loads them for one SERVERID.
	 */
	List incomingTables = new ArrayList();
	/**
	 * Outgoing table names. updateMailDetails appends SMTPAuthLoginInfo and PasswordInfo when SMTP
	 * authentication is required, and its contains checks add each name at most once. The outgoing
	 * reads in this class are built by getOutgoingQuery.
	 */
	List outgoingTables = new ArrayList();
	
	
	public FDEMailDefAction() {
		incomingTables.add("IncomingMailServer");
		incomingTables.add("IncomingMailAliases");
		outgoingTables.add("OutgoingMailServer");
		outgoingTables.add("OutgoingMailAliases");
	}

	
	/**
	 * Runs in three phases. First it normalises mailConfig, then it performs at most one write
	 * (add takes precedence over edit), and finally it reloads stored settings into the form or
	 * the request. The read phase runs even after a failed write, so the page always shows what is
	 * stored. Errors in every phase become request messages rather than thrown exceptions, apart
	 * from those raised by the final reads of the mail-parser settings.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{	
		logger.log(Level.INFO,"Inside FDEMailDefAction ......... ");	
		// Sets the admin header label that the page shows as its tab name.
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		FDEMailDefForm mailForm = (FDEMailDefForm)form;
        String incomingEmailType = mailForm.getIncomingEmailType();
        logger.log(Level.FINE,"incomingEmailType form component in execute method is {0}" ,incomingEmailType);
        String outgoingEmailType = mailForm.getOutgoingEmailType();
        logger.log(Level.FINE,"outgoingEmailType form component in execute method is {0}" ,outgoingEmailType);
        String addEmailSetting = mailForm.getAddEmailSetting();
        logger.log(Level.FINE,"addEmailSetting form component in execute method is {0}" ,addEmailSetting);
        String mailConfig = mailForm.getMailConfig();
        logger.log(Level.FINE,"mailConfig form component in execute method is {0}" ,mailConfig);
        String editEmailSetting = mailForm.getEditEmailSetting();
        logger.log(Level.FINE,"editEmailSetting form component in execute method is {0}" ,editEmailSetting);
        // The login name is used only in the audit text written to the Admin error log.
        String userName = ServiceDeskUtil.getInstance().getLoginName();
        StringBuffer delBuf = new StringBuffer();
        
        // The form value takes precedence; the mailType request parameter is read only when the
        // form carries no value.
        if(mailConfig == null ){
        	mailConfig = request.getParameter("mailType");
        }
		// The form ends up with exactly one of outgoing, mailparser or incoming, and any other
		// value, including null, becomes incoming. The local variable keeps the raw value. When
		// neither source supplies one, addMailDetails (which reads the form) still treats the save
		// as incoming, but the incoming-only steps below, such as copying the server id and
		// checking the connection, are skipped.
		if((mailConfig != null) && (mailConfig.equals("outgoing"))){
			mailForm.setMailConfig("outgoing");
		}else if((mailConfig != null) && (mailConfig.equals("mailparser"))){
			mailForm.setMailConfig("mailparser");
		}else{
			mailForm.setMailConfig("incoming");
		}
		logger.log(Level.FINE,"@@@@@@@@@@@@@mailConfig {0}" ,mailConfig);
		// The flag is cleared on the form before the add runs, so it does not stay set after this
		// request whether the add succeeds or fails.
		if(addEmailSetting != null){
			mailForm.setAddEmailSetting(null);
			 DataObject addOrgDO = null;
		 	try{
		         // The audit entry is written before the transaction starts, so an attempt is
		         // recorded even when the add later rolls back.
		         delBuf.append("User:"+userName+" trying to add Email Setting\n");
		         ServiceDeskUtil.getInstance().populateErrorLog("Admin", delBuf.toString(),"");
		         logger.log(Level.FINE,"Trying to add Email Setting by "+userName+":::: "+delBuf.toString());

			  // If addMailDetails throws, commit is skipped and a catch block rolls back. addOrgDO
			  // then stays null, so the success block further down does not run.
			  ResourcesUtil.getInstance().getUserTransaction().begin();
			  addOrgDO = addMailDetails(form);
			  ResourcesUtil.getInstance().getUserTransaction().commit();
		 	}catch(DataAccessException dae){
		 		ServiceDeskUtil.rollback("Exception while rolling back transaction, add Mail Server Details.");
		 		    Hashtable ht = new Hashtable();
		        	ht.put("ER_NO_REFERENCED_ROW",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.noreference"));
		        	ht.put("ER_BAD_NULL_ERROR",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.nullvalue"));
		        	ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.defaulterror"));
		            ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
		            logger.log(Level.SEVERE,"Exception while adding the mail server details ", dae);
		 	}catch(Exception e){
		 		ServiceDeskUtil.rollback("Exception while rolling back transaction, add Mail Server details.");
		 		ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.defaulterror"), true);
		 		logger.log(Level.SEVERE," Exception while adding the mail server details : ",e);
		 		ServiceDeskUtil.getInstance().populateErrorLog("Admin","Exception while adding the mail server details "+e.toString(),"");
		 	}
		 	if(addOrgDO != null){
		 		try{
		 			// The new SERVERID is copied back to the form so that a later save of this
		 			// form goes to updateMailDetails with an id. There, an empty id means a new
		 			// row is created instead of the existing one being edited.
		 			if(addOrgDO.containsTable("IncomingMailServer") && mailConfig != null &&  mailConfig.equals("incoming")) {
		 				mailForm.setIncomingServerID(((Long)addOrgDO.getFirstValue("IncomingMailServer","SERVERID")).toString());
		 			}
		 			if(addOrgDO.containsTable("OutgoingMailServer") && mailConfig != null &&  mailConfig.equals("outgoing")) {
		 				mailForm.setOutgoingServerID(((Long)addOrgDO.getFirstValue("OutgoingMailServer","SERVERID")).toString());
		 			}
		 		}catch(Exception e){
		 			logger.log(Level.SEVERE,"Exception while fetching the added mail details ",e);
		 		}
		 		request.setAttribute("editEmailForm", "true");
		 		// The incoming settings are tested only after commit. Outgoing saves get a plain
		 		// success message, and other configurations get no message here.
		 		if(mailConfig != null && mailConfig.equals("incoming")){
						   checkConnection(request);
						  }else if(mailConfig != null && mailConfig.equals("outgoing")){
							  ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.addmailsettings.success"));	
						  }
		 	}
		}else if(editEmailSetting != null){
			mailForm.setEditEmailSetting(null);
			try{
				delBuf.append("User:"+userName+" trying to update Email Setting\n");
		        ServiceDeskUtil.getInstance().populateErrorLog("Admin", delBuf.toString(),"");
		        logger.log(Level.FINE,"Trying to add/update Email Setting by "+userName+":::: "+delBuf.toString());

				ResourcesUtil.getInstance().getUserTransaction().begin();
				// updated is false when the update call returned null or when mailConfig matched
				// none of the three configurations handled in updateMailDetails.
				boolean updated = updateMailDetails(form);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				if(updated){
				  request.setAttribute("editEmailForm", "true");
				  if(mailConfig != null && mailConfig.equals("incoming")){
					   checkConnection(request);
					  }else if(mailConfig != null && mailConfig.equals("outgoing")){
						  ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.savemailsettings.success"));	
					  }else if(mailConfig != null && mailConfig.equals("mailparser")){
						  ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.savemailsettings.success"));
					  }
				}else{
					request.setAttribute("editEmailForm", "true");
					ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.savemailsettings.failure"), true);
				}
			}catch(ServiceDeskException sde){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
			 		    Hashtable ht = new Hashtable();
			        	ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.nodata"));
			        	ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.defaulterror"));
			            ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
			           logger.log(Level.SEVERE,"Exception while saving the mail server details.", sde);
			           request.setAttribute("editEmailForm", "true");
			           ServiceDeskUtil.getInstance().populateErrorLog("Admin","Exception while updating the mail server details "+sde.toString(),"");
			}catch(DataAccessException dae){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
		 		    Hashtable ht = new Hashtable();
		        	ht.put("ER_NO_REFERENCED_ROW",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.noreference"));
		        	ht.put("ER_BAD_NULL_ERROR",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.nullvalue"));
		        	ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.defaulterror"));
		            ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
		            logger.log(Level.SEVERE,"Exception while saving the mail server details ", dae);
		 		    request.setAttribute("editEmailForm", "true");
			}catch(Exception e){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
		 		ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.defaulterror"), true);
		 		logger.log(Level.SEVERE," Exception while saving the mail server details : ",e);
		 		request.setAttribute("editEmailForm", "true");
			}
		}
		// The read phase uses whatever was committed above, or the earlier state if the write
		// rolled back.
		Criteria c = null;
		DataObject incoming = null;
		DataObject outgoing = null;
		try{
			
			// A null Criteria is passed, so no filter is given for the incoming tables.
			incoming = ResourcesUtil.getInstance().getPersistenceRemote().get(incomingTables,c);
			// Outgoing data comes from the left-joined query, so the SMTP login and password rows
			// arrive together with the server row.
			SelectQuery sq = getOutgoingQuery();
			outgoing = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while fetching the mail details from DB ",e);
			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure"), true);
			return mapping.findForward("emailPage");
		}
		logger.log(Level.FINE,"Incoming details from DB are {0}" ,incoming);
		logger.log(Level.FINE,"Outgoing details from DB are {0}" ,outgoing);
		// When nothing is stored, only the default port for the email type named on the form is
		// looked up. The incoming type wins if both are set; for example, incomingEmailType
		// "imaps" puts the PORT of the imaps MailPortDetails row in the incomingPort attribute,
		// and the outgoing type is ignored.
		if((incoming.isEmpty()) && (outgoing.isEmpty())){
			if(incomingEmailType != null){
				try{
					Long port = getPort(incomingEmailType);
					request.setAttribute("incomingPort",port);
				}catch(Exception e){
					logger.log(Level.SEVERE,"Exception while fetching the incoming port ",e);
					ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchport.failure"),incomingEmailType),true);
				}
			}else if(outgoingEmailType != null){
				try{
					Long port = getPort(outgoingEmailType);
					request.setAttribute("outgoingPort",port);
				}catch(Exception e){
					logger.log(Level.SEVERE,"Exception while fetching the outgoing port ",e);
					ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchport.failure"),outgoingEmailType),true);
				}
			}
		}else {
			if(incomingEmailType != null){
				try{
					Long port = getPort(incomingEmailType);
					request.setAttribute("incomingPort",port);
				}catch(Exception e){
					logger.log(Level.SEVERE,"Exception while fetching the incoming port ",e);
					ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchport.failure"),incomingEmailType),true);
				}
			}else if(outgoingEmailType != null){
				try{
					Long port = getPort(outgoingEmailType);
					request.setAttribute("outgoingPort",port);
				}catch(Exception e){
					logger.log(Level.SEVERE,"Exception while fetching the outgoing port ",e);
					ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchport.failure"),outgoingEmailType),true);
				}
			}else{
				// Each table group is guarded by containsTable, so a missing table leaves its form
				// fields as they were. Any exception stops the remaining assignments and adds a
				// single failure message.
				try {
					if(incoming.containsTable("IncomingMailServer")) {
                    mailForm.setIncomingServerID(((Long)incoming.getFirstValue("IncomingMailServer","SERVERID")).toString());
					mailForm.setIncomingHost((String) incoming.getFirstValue("IncomingMailServer","HOSTNAME"));
					mailForm.setUserName((String) incoming.getFirstValue("IncomingMailServer","USERNAME"));
					mailForm.setUserPwd((String) incoming.getFirstValue("IncomingMailServer","USERPWD"));
					mailForm.setFetchInterval(((Long)incoming.getFirstValue("IncomingMailServer","MAILFETCHINTERVAL")).toString());
					mailForm.setRetainMailOnServer(((Boolean)incoming.getFirstValue("IncomingMailServer","RETAINMAIL")).toString());
					// The server row holds only a PORTID, so a second fetch resolves it to the
					// email type and port number that the form shows.
					DataObject portDetDO = getPortDetails((Long)incoming.getFirstValue("IncomingMailServer","PORTID"));
					mailForm.setIncomingEmailType((String)portDetDO.getFirstValue("MailPortDetails","EMAILTYPE"));
					mailForm.setIncomingPort(((Long)portDetDO.getFirstValue("MailPortDetails","PORT")).toString());
					}
				if(incoming.containsTable("IncomingMailAliases")) {
					mailForm.setToEmail((String) incoming.getFirstValue("IncomingMailAliases","EMAILID"));
				}
				if(outgoing.containsTable("OutgoingMailServer")) {
					mailForm.setOutgoingServerID(((Long)outgoing.getFirstValue("OutgoingMailServer","SERVERID")).toString());
					mailForm.setOutgoingHost((String) outgoing.getFirstValue("OutgoingMailServer","HOSTNAME"));
					mailForm.setAltOutgoingHost((String) outgoing.getFirstValue("OutgoingMailServer","ALTERNATEHOSTNAME"));
					DataObject portDetDO = getPortDetails((Long)outgoing.getFirstValue("OutgoingMailServer","PORTID"));
					mailForm.setOutgoingEmailType((String)portDetDO.getFirstValue("MailPortDetails","EMAILTYPE"));
					mailForm.setOutgoingPort(((Long)portDetDO.getFirstValue("MailPortDetails","PORT")).toString());
				}	
				if(outgoing.containsTable("OutgoingMailAliases")){
					mailForm.setFromEmail((String) outgoing.getFirstValue("OutgoingMailAliases","FROMEMAILID"));
					mailForm.setSenderName((String) outgoing.getFirstValue("OutgoingMailAliases","SENDERNAME"));
				}
				if(outgoing.containsTable("SMTPAuthLoginInfo")){
					mailForm.setSmtpUserName((String) outgoing.getFirstValue("SMTPAuthLoginInfo","LOGINNAME"));
				}
				if(outgoing.containsTable("PasswordInfo")){
					// The stored SMTP password passes through Encoder.convertFromBase before it is
					// placed in the form.
					String encPassword = (String) outgoing.getFirstValue("PasswordInfo","DOMAINPASSWORD");
					mailForm.setSmtpPassword(Encoder.convertFromBase(encPassword));
				}
				// The authentication flag is only ever set to "true" here; when authentication is
				// not required the form keeps its current value.
				if(MailUtilities.getInstance().isSMTPAuthRequired()){
					mailForm.setRequireAuthentication("true");
				}
				}catch(Exception e){
					logger.log(Level.SEVERE,"Exception while fetching and setting the incoming and outgoing mail details ", e);
					ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure"), true);
				 }
			}
		
			// The page is marked as an edit form whenever any incoming or outgoing row exists,
			// whichever branch ran above.
			request.setAttribute("editEmailForm", "true");		
		}
		// Uses equalsIgnoreCase, unlike the normalisation above. A value such as "MailParser"
		// therefore becomes incoming on the form but still loads the parser values.
		if((mailConfig != null) && (mailConfig.equalsIgnoreCase("mailparser"))) {
			populateMailConfigValues(mailForm);
		}
		return mapping.findForward("emailPage");
	}
	/**
	 * Finds the MailPortDetails data for an email type, writes the given port and TLS flag,
	 * persists them and returns the PORTID of the updated data. The flag comes from the Boolean
	 * String constructor: "true" in any case gives true, while "on", "false" and null give false.
	 * The result is null when update returns null.
	 */
	private Long applyPortDetails(String emailType, Long port,String tlsEnabled) throws Exception{
		logger.entering("ConfigureIncomingEmailAction", "applyPortDetails", new Object[]{emailType,port});
		Criteria typeCrit = new Criteria(Column.getColumn("MailPortDetails","EMAILTYPE"),emailType,QueryConstants.EQUAL);
		DataObject editPortDetDO = DataAccessUtil.getInstance().get("MailPortDetails",typeCrit);
		logger.log(Level.FINEST,"The port details before modification is {0}", editPortDetDO);
		editPortDetDO.set("MailPortDetails","PORT",port);
		editPortDetDO.set("MailPortDetails","TLSENABLED",new Boolean(tlsEnabled));
		DataObject updatedPortInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editPortDetDO);
		logger.log(Level.FINEST,"The port details after modification is {0}", updatedPortInfo);
		Long portID = null;
		if(updatedPortInfo != null){
			portID = (Long)updatedPortInfo.getFirstValue("MailPortDetails","PORTID");	
		}
		logger.exiting("ConfigureIncomingEmailAction", "applyPortDetails", portID);
		return portID;
	}
	/**
	 * A read-only lookup of the PORT stored for an email type. It returns null when the fetch
	 * gives no DataObject.
	 */
	private Long getPort(String emailType) throws Exception{
		logger.entering("ConfigureIncomingEmailAction", "getPort", emailType);
		Criteria typeCrit = new Criteria(new Column("MailPortDetails","EMAILTYPE"),emailType,QueryConstants.EQUAL);
		DataObject editPortDetDO =  ResourcesUtil.getInstance().getPersistenceRemote().get("MailPortDetails",typeCrit);
		
		logger.log(Level.FINE,"The port details is {0}", editPortDetDO);
		Long port = null;
		if(editPortDetDO != null){
			port = (Long)editPortDetDO.getFirstValue("MailPortDetails","PORT");	
		}
		logger.exiting("ConfigureIncomingEmailAction", "getPort", port);
		return port;
	}
	
	/**
	 * A read-only lookup of the TLSENABLED flag for an email type, with the same null handling as
	 * getPort.
	 */
	private Boolean getTLS(String emailType) throws Exception{
		logger.entering("ConfigureOutgoingEmailAction", "getTls", emailType);
		Criteria typeCrit = new Criteria(Column.getColumn("MailPortDetails","EMAILTYPE"),emailType,QueryConstants.EQUAL);
		DataObject editTLSDetDO = DataAccessUtil.getInstance().get("MailPortDetails",typeCrit);
		logger.log(Level.FINEST,"The tls details is {0}", editTLSDetDO);
		Boolean tls = null;
		if(editTLSDetDO != null){
			tls = (Boolean)editTLSDetDO.getFirstValue("MailPortDetails","TLSENABLED");	
		}
		logger.exiting("ConfigureOutgoingEmailAction", "getTLS", tls);
		return tls;
	}
	
	/**
	 * Fetches the MailPortDetails data whose PORTID matches. Callers read EMAILTYPE and PORT from
	 * its first row.
	 */
	private DataObject getPortDetails(Long portID) throws Exception{
		logger.entering("ConfigureIncomingEmailAction", "getPortDetails", portID);
		Row portRow = new Row("MailPortDetails");
		portRow.set("PORTID",portID);
		
		DataObject portDetDO =  ResourcesUtil.getInstance().getPersistenceRemote().get("MailPortDetails",portRow);
		logger.exiting("ConfigureIncomingEmailAction", "getPortDetails", portDetDO);
		return portDetDO;
	}	
	/**
	 * Builds and adds new rows for the configuration named on the form and returns the DataObject
	 * that add produces. execute reads the generated SERVERID from it. Both port rows are
	 * rewritten before any server row is built, whichever side is being configured.
	 */
	private DataObject addMailDetails(ActionForm form) throws Exception{
		
		logger.entering("ConfigureIncomingEmailAction", "addMailDetails", form);
		FDEMailDefForm mailForm = (FDEMailDefForm)form;
		StringBuffer incBuf =  new StringBuffer();
		StringBuffer outBuf = new StringBuffer();
		// TLS defaults to "false". The incoming value is replaced only for imaps, and the outgoing
		// value is always replaced from the form.
		String tlsEnabled = "false";
		String outgoingTlsEnabled = "false";
		String mailConfig = mailForm.getMailConfig();
        logger.log(Level.FINE,"mailConfig form component in execute method is {0}" ,mailConfig);
		String incomingHost = mailForm.getIncomingHost();
		logger.log(Level.FINE,"incomingHost form component in addMailDetails is {0} ",incomingHost);
		// incBuf and outBuf collect audit text. incBuf is written only on an incoming add, and
		// outBuf only on an outgoing add that requires authentication.
		incBuf.append("incomingHost: "+incomingHost+",");
		String outgoingHost = mailForm.getOutgoingHost();
		logger.log(Level.FINE,"outgoingHost form component in addMailDetails is {0} ",outgoingHost);
		outBuf.append("Server Name / IP Address: "+outgoingHost+",");
		String userName = mailForm.getUserName();
		logger.log(Level.FINE,"userName form component in addMailDetails is {0} ",userName);
		incBuf.append("userName: "+userName+",");
		String senderName = mailForm.getSenderName();
		logger.log(Level.FINE,"senderName form component in addMailDetails is {0} ",senderName);
		outBuf.append("senderName: "+senderName+",");
		String userPwd = mailForm.getUserPwd();
		String fromEmail = mailForm.getFromEmail();
		logger.log(Level.FINE,"fromEmail form component in addMailDetails is {0} ",fromEmail);
		outBuf.append("fromEmail: "+fromEmail+",");
		String toEmail = mailForm.getToEmail();
		logger.log(Level.FINE,"toEmail form component in addMailDetails is {0} ",toEmail);
		incBuf.append("toEmail: "+toEmail+",");
		String fetchInterval = mailForm.getFetchInterval();
		logger.log(Level.FINE,"fetchInterval form component in addMailDetails is {0} ",fetchInterval);
		incBuf.append("fetchInterval: "+fetchInterval);
		// fetchInterval is dereferenced without a null check, so the form must supply it even when
		// only outgoing settings are being added.
		if(fetchInterval.equalsIgnoreCase("on")){
			fetchInterval = "false";
		}
		String retainMailOnServer = mailForm.getRetainMailOnServer();
		logger.log(Level.FINE,"retainMailOnServer form component in addMailDetails is {0} ",retainMailOnServer);
		outBuf.append("retainMailOnServer:"+retainMailOnServer+",");
		String incomingPort = mailForm.getIncomingPort();
		logger.log(Level.FINE,"incomingPort form component in addMailDetails is {0} ",incomingPort);
		outBuf.append("incomingPort:"+incomingPort+",");
		String outgoingEmailType = mailForm.getOutgoingEmailType();
		logger.log(Level.FINE,"outgoingEmailType form component in addMailDetails is {0} ",outgoingEmailType);
		outBuf.append("outgoingEmailType:"+outgoingEmailType+",");
		String outgoingPort = mailForm.getOutgoingPort();
		logger.log(Level.FINE,"outgoingPort form component in addMailDetails is {0} ",outgoingPort);
		outBuf.append("outgoingPort:"+outgoingPort+",");
		String altOutgoingHost = mailForm.getAltOutgoingHost();
		logger.log(Level.FINE,"altOutgoingHost form component in addMailDetails is {0} ",altOutgoingHost);
		outBuf.append("Alternate Server Name / IP Address:"+altOutgoingHost+",");
		String incomingEmailType = mailForm.getIncomingEmailType();
		logger.log(Level.FINE,"incomingEmailType form component in addMailDetails is {0} ",incomingEmailType);
		incBuf.append("incomingEmailType:"+incomingEmailType+",");
		// incomingEmailType must be non-null here. For any type other than imaps, tlsEnabled stays
		// "false", so applyPortDetails resets TLSENABLED to false for that type.
		if(incomingEmailType.equals("imaps")){
			tlsEnabled = mailForm.getTlsEnabled();
			logger.log(Level.FINEST,"tlsEnabled form component in updateMailDetails is {0} ",tlsEnabled);
		}
		outgoingTlsEnabled = mailForm.getOutgoingTlsEnabled();
		logger.log(Level.FINEST,"outgoingtlsEnabled form component in updateMailDetails is {0} ",outgoingTlsEnabled);
		String requireAuthentication = mailForm.getRequireAuthentication();
		logger.log(Level.FINE,"Outgoing mail requireAuthentication is {0} ",requireAuthentication);
		outBuf.append("Outgoing main req Authentication:"+requireAuthentication);
		// Both port strings must parse as Long; for example, "110" gives 110. A blank or
		// non-numeric value throws NumberFormatException, and execute rolls the whole add back.
		Long incomingPortID = applyPortDetails(incomingEmailType,new Long(incomingPort),tlsEnabled);
		logger.log(Level.FINEST,"The incomingPortID is {0}",incomingPortID);
		incBuf.append("incomingPortID:"+incomingPortID+",");
		Long outgoingPortID = applyPortDetails(outgoingEmailType,new Long(outgoingPort),outgoingTlsEnabled);
		logger.log(Level.FINEST,"The outgoingPortID is {0}",outgoingPortID);
		outBuf.append("outgoingPortID:"+outgoingPortID);
		// Starts with an empty DataObject. For a mailparser configuration no rows are added to it
		// before the add call.
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		if(mailConfig != null && mailConfig.equals("incoming")){
		 //IncomingMailServer
		 Row r_org = new Row("IncomingMailServer");
		 r_org.set("HOSTNAME",incomingHost);
		 r_org.set("USERNAME",userName);
		 r_org.set("USERPWD",userPwd);
		 r_org.set("MAILFETCHINTERVAL",new Long(fetchInterval));
		 r_org.set("RETAINMAIL",new Boolean(retainMailOnServer));
		 r_org.set("PORTID",incomingPortID);
		 dobj1.addRow(r_org);
		 Row r_org_address = new Row("IncomingMailAliases");
		 // The alias row copies the SERVERID held by the new server row, which links the two rows
		 // inside the same add.
		 r_org_address.set("SERVERID",r_org.get("SERVERID"));
		 r_org_address.set("EMAILID",toEmail);
		 dobj1.addRow(r_org_address);
		 ServiceDeskUtil.getInstance().populateErrorLog("Admin", incBuf.toString(),"");
		}
		if(mailConfig != null && mailConfig.equals("outgoing")){
		 Row r_address = new Row("OutgoingMailServer");
		 r_address.set("HOSTNAME",outgoingHost);
		 r_address.set("ALTERNATEHOSTNAME",altOutgoingHost);
		 r_address.set("PORTID",outgoingPortID);
		 dobj1.addRow(r_address);
		 Row r_contact = new Row("OutgoingMailAliases");
		 r_contact.set("SERVERID",r_address.get("SERVERID"));
		 r_contact.set("FROMEMAILID",fromEmail);
		 r_contact.set("SENDERNAME",senderName);
		 dobj1.addRow(r_contact);
		 // Any non-null value counts as authentication on. The SMTP password must be non-null; it
		 // is trimmed, encoded, and linked to the login row through the PASSWORDID of the new
		 // PasswordInfo row.
		 if(requireAuthentication != null){
			String smtpUserName = mailForm.getSmtpUserName();
			logger.log(Level.FINE,"Outgoing mail smtpUserName is {0} ",smtpUserName);
			String smtpPassword = mailForm.getSmtpPassword().trim();
			String encPassword = Encoder.convertToNewBase(smtpPassword);
			Row r_passWord = new Row("PasswordInfo");
			r_passWord.set("DOMAINPASSWORD", encPassword);
			Row r_login = new Row("SMTPAuthLoginInfo");
			r_login.set("SERVERID",r_address.get("SERVERID"));
			r_login.set("LOGINNAME",smtpUserName);
			r_login.set("PASSWORDID",r_passWord.get("PASSWORDID"));
			dobj1.addRow(r_login);
			dobj1.addRow(r_passWord);
			ServiceDeskUtil.getInstance().populateErrorLog("Admin", outBuf.toString(),"");
		 }else {
			 // With authentication off, the SMTP login rows selected by a SERVERID
			 // not-equal-to-null criterion are deleted straight away. This happens outside dobj1
			 // but inside the caller's transaction.
			 Criteria c = new Criteria(new Column("SMTPAuthLoginInfo","SERVERID"),null,QueryConstants.NOT_EQUAL);
			 ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
		 }
		}
		// A single add persists all the rows collected above.
		DataObject addOrgDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		logger.exiting("ConfigureIncomingEmailAction", "addMailDetails", addOrgDO);
		// The global SMTP authentication flag is switched on here only after a successful add and
		// is never switched off on this path. updateMailDetails sets it both ways.
		if(requireAuthentication != null){
			MailUtilities.getInstance().setSMTPAuthentication(true);
		}
		return addOrgDO;
		
		
	}
	
	
	/**
	 * Rewrites both port rows, then saves the incoming, outgoing or mail-parser settings according
	 * to mailConfig. It returns true when the outgoing or incoming update returned a DataObject,
	 * or when parser settings were saved. It returns false for any other mailConfig.
	 */
	private boolean updateMailDetails(ActionForm form) throws Exception {
		logger.entering("ConfigureIncomingEmailAction", "updateMailDetails", form);
		FDEMailDefForm mailForm = (FDEMailDefForm) form;
		StringBuffer incBuf =  new StringBuffer();
		StringBuffer outBuf = new StringBuffer();
		// logmsg is filled and logged only in the incoming branch; the outgoing branch logs outBuf
		// directly.
		String logmsg = "";
		String mailConfig = mailForm.getMailConfig();
		String tlsEnabled = "false";
		String outgoingTlsEnabled = "false";
		logger.log(Level.FINE,"mailConfig form component in execute method is {0}" ,mailConfig);
		String incomingHost = mailForm.getIncomingHost();
		logger.log(Level.FINE,"incomingHost form component in updateMailDetails is {0} ",incomingHost);
		String outgoingHost = mailForm.getOutgoingHost();
		logger.log(Level.FINE,"outgoingHost form component in updateMailDetails is {0} ",outgoingHost);
		String userName = mailForm.getUserName();
		logger.log(Level.FINE,"userName form component in updateMailDetails is {0} ",userName);
		String senderName = mailForm.getSenderName();
		logger.log(Level.FINE,"senderName form component in updateMailDetails is {0} ",senderName);
		String userPwd = mailForm.getUserPwd();
		String fromEmail = mailForm.getFromEmail();
		logger.log(Level.FINE,"fromEmail form component in updateMailDetails is {0} ",fromEmail);
		String toEmail = mailForm.getToEmail();
		logger.log(Level.FINE,"toEmail form component in updateMailDetails is {0} ",toEmail);
		String fetchInterval = mailForm.getFetchInterval();
		logger.log(Level.FINE,"fetchInterval form component in updateMailDetails is {0} ",fetchInterval);
		incBuf.append("Incoming Mail Server Details ");
		incBuf.append("Server Name / IP Address: "+incomingHost+",");
		incBuf.append("userName: "+userName+",");
		incBuf.append("Email Address: "+toEmail+",");
		incBuf.append("Fetch Interval: "+fetchInterval);
		if(fetchInterval.equalsIgnoreCase("on")){
			fetchInterval = "false";
		}
		String retainMailOnServer = mailForm.getRetainMailOnServer();
		logger.log(Level.FINE,"retainMailOnServer form component in updateMailDetails is {0} ",retainMailOnServer);
		String incomingPort = mailForm.getIncomingPort();
		logger.log(Level.FINE,"incomingPort form component in updateMailDetails is {0} ",incomingPort);
		String outgoingEmailType = mailForm.getOutgoingEmailType();
		logger.log(Level.FINE,"outgoingEmailType form component in updateMailDetails is {0} ",outgoingEmailType);
		String outgoingPort = mailForm.getOutgoingPort();
		logger.log(Level.FINE,"outgoingPort form component in updateMailDetails is {0} ",outgoingPort);
		String altOutgoingHost = mailForm.getAltOutgoingHost();
		logger.log(Level.FINE,"altOutgoingHost form component in updateMailDetails is {0} ",altOutgoingHost);
		String incomingEmailType = mailForm.getIncomingEmailType();
		logger.log(Level.FINE,"incomingEmailType form component in updateMailDetails is {0} ",incomingEmailType);
		// The server ids come from the form, set earlier by execute after a read or an add. A null
		// or empty id makes the branch below create new rows.
		String incomingServerID = mailForm.getIncomingServerID();
		logger.log(Level.FINE,"The incomingServerID in updateMailDetails is {0}",incomingServerID);
		String outgoingServerID = mailForm.getOutgoingServerID();
		logger.log(Level.FINE,"The outgoingServerID in updateMailDetails is {0}",outgoingServerID);
		// Uses the same TLS rule as addMailDetails: only imaps takes the form value for incoming
		// TLS.
		if(incomingEmailType.equals("imaps")){
			tlsEnabled = mailForm.getTlsEnabled();
			logger.log(Level.FINEST,"tlsEnabled form component in updateMailDetails is {0} ",tlsEnabled);
		}
		outgoingTlsEnabled = mailForm.getOutgoingTlsEnabled();
		logger.log(Level.FINEST,"outgoingTlsEnabled form component in updateMailDetails is {0} ",outgoingTlsEnabled);
		incBuf.append("Incoming EmailType:"+incomingEmailType+",");
		incBuf.append("Incoming Port:"+incomingPort+",");
		outBuf.append("Outgoing Mail Server Deatils :");
		outBuf.append("Server Name / IP Address: "+outgoingHost+",");
		outBuf.append("Alternate Server Name / IP Address :"+altOutgoingHost+",");
		outBuf.append("Sender's Name: "+senderName+",");
		outBuf.append("Reply-to Address: "+fromEmail+",");
		outBuf.append("Outgoing EmailType :"+outgoingEmailType+",");
		outBuf.append("Outgoing Port :"+outgoingPort+",");
		outBuf.append("retainMailOnServer :"+retainMailOnServer+",");
		String requireAuthentication = mailForm.getRequireAuthentication();
		logger.log(Level.FINE,"The requireAuthentication in updateMailDetails is {0}",requireAuthentication);
		outBuf.append("Requires Authentication :"+requireAuthentication);
		DataObject editEmailDO = null;
		DataObject editOutgoingDO = null;
		
		// Both ports are rewritten before the branch, so even a mail-parser save changes port rows
		// and needs both port fields to parse as numbers.
		Long incomingPortID = applyPortDetails(incomingEmailType,new Long(incomingPort),tlsEnabled);
		Long outgoingPortID = applyPortDetails(outgoingEmailType,new Long(outgoingPort),outgoingTlsEnabled);
		boolean isUpdated = false;
		
		if(mailConfig != null && mailConfig.equals("incoming")){
			// When there is no id, the rows are built the same way as in addMailDetails but are
			// passed to update rather than add.
			if((incomingServerID == null) || (incomingServerID.equals(""))){
				logger.log(Level.FINE,"The incomingServer details is not present in DB. Hence creating a new Row");
				editEmailDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row r_org = new Row("IncomingMailServer");
				r_org.set("HOSTNAME", incomingHost);
				r_org.set("USERNAME", userName);
				r_org.set("USERPWD", userPwd);
				r_org.set("MAILFETCHINTERVAL", new Long(fetchInterval));
				r_org.set("RETAINMAIL", new Boolean(retainMailOnServer));
				r_org.set("PORTID", incomingPortID);
				editEmailDO.addRow(r_org);
				Row r_org_address = new Row("IncomingMailAliases");
				r_org_address.set("SERVERID", r_org.get("SERVERID"));
				r_org_address.set("EMAILID",toEmail);
				editEmailDO.addRow(r_org_address);
				logmsg = incBuf.toString();
			}else {
				Row incomingRow = new Row("IncomingMailServer");
				incomingRow.set("SERVERID",new Long(incomingServerID));
				
				// Loads the server and alias rows for the stored SERVERID. Each set is guarded so
				// that a missing table is skipped rather than failing.
				editEmailDO = ResourcesUtil.getInstance().getPersistenceRemote().get(incomingTables,incomingRow);
				logger.log(Level.FINE,"The incomingServer details before updation is {0}",editEmailDO);
				if(editEmailDO.containsTable("IncomingMailServer")) {
				editEmailDO.set("IncomingMailServer","HOSTNAME",incomingHost);
				editEmailDO.set("IncomingMailServer","USERNAME",userName);
				editEmailDO.set("IncomingMailServer","USERPWD",userPwd);
				editEmailDO.set("IncomingMailServer","PORTID",incomingPortID);
				editEmailDO.set("IncomingMailServer","MAILFETCHINTERVAL",new Long(fetchInterval));
				editEmailDO.set("IncomingMailServer","RETAINMAIL",new Boolean(retainMailOnServer));
				}
				if(editEmailDO.containsTable("IncomingMailAliases")) {
				editEmailDO.set("IncomingMailAliases","EMAILID",toEmail);
				}
				logmsg = incBuf.toString();
			}
			 
			// The audit text is written after the update call. The returned SERVERID goes back to
			// the form, so later saves edit the same row.
			DataObject updatedDO1 = ResourcesUtil.getInstance().getPersistenceRemote().update(editEmailDO);
			ServiceDeskUtil.getInstance().populateErrorLog("Admin", logmsg,"");
			logger.log(Level.FINE,"The incomingServer details after updation is {0}",updatedDO1);
			if(updatedDO1 != null){
				 mailForm.setIncomingServerID(((Long)updatedDO1.getFirstValue("IncomingMailServer","SERVERID")).toString());
				 isUpdated = true;
			} else {
				isUpdated = false;
			}
		}else if(mailConfig != null && mailConfig.equals("outgoing")){
			// Creating the outgoing rows mirrors addMailDetails, except that existing SMTP login
			// rows are not deleted when authentication is off.
			if((outgoingServerID == null) || (outgoingServerID.equals(""))){
				logger.log(Level.FINE,"The outgoingServer details not available in DB. Hence creating a new Row");
				 editOutgoingDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				 Row r_address = new Row("OutgoingMailServer");
				 r_address.set("HOSTNAME", outgoingHost);
				 r_address.set("ALTERNATEHOSTNAME", altOutgoingHost);
				 r_address.set("PORTID", outgoingPortID);
				 editOutgoingDO.addRow(r_address);
				 Row r_contact = new Row("OutgoingMailAliases");
				 r_contact.set("SERVERID", r_address.get("SERVERID"));
				 r_contact.set("FROMEMAILID", fromEmail);
				 r_contact.set("SENDERNAME", senderName);
				 editOutgoingDO.addRow(r_contact);
				 if(requireAuthentication != null){
					String smtpUserName = mailForm.getSmtpUserName();
					logger.log(Level.FINE,"Outgoing mail smtpUserName is {0} ",smtpUserName);
					String smtpPassword = mailForm.getSmtpPassword().trim();
					String encPassword = Encoder.convertToNewBase(smtpPassword);
					Row r_passWord = new Row("PasswordInfo");
					r_passWord.set("DOMAINPASSWORD", encPassword);
					Row r_login = new Row("SMTPAuthLoginInfo");
					r_login.set("SERVERID",r_address.get("SERVERID"));
					r_login.set("LOGINNAME",smtpUserName);
					r_login.set("PASSWORDID",r_passWord.get("PASSWORDID"));
					editOutgoingDO.addRow(r_login);
					editOutgoingDO.addRow(r_passWord);
				 }
			}else {
				Row outgoingRow = new Row("OutgoingMailServer");
				outgoingRow.set("SERVERID",new Long(outgoingServerID));
				// A failure while checking whether authentication is required is only logged, and
				// the update continues.
				try{
					boolean isAuthRequired = MailUtilities.getInstance().isSMTPAuthRequired();
					if(isAuthRequired){
						if(!(outgoingTables.contains("SMTPAuthLoginInfo"))){
							outgoingTables.add("SMTPAuthLoginInfo");
						}
						if(!(outgoingTables.contains("PasswordInfo"))){
							outgoingTables.add("PasswordInfo");
						}
					}
				}catch(Exception e){
					logger.log(Level.SEVERE,"Exception while fetching isSMTPAuth Required : ",e);
				}
				// The query has no SERVERID criterion. The form's id only decides between creating
				// rows and editing them.
				SelectQuery sq = getOutgoingQuery();
				editOutgoingDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				logger.log(Level.FINE,"The outgoingServer details before updation is {0}",editOutgoingDO);
				if(editOutgoingDO.containsTable("OutgoingMailServer")) {
				editOutgoingDO.set("OutgoingMailServer","HOSTNAME",outgoingHost);
				editOutgoingDO.set("OutgoingMailServer","PORTID",outgoingPortID);
				editOutgoingDO.set("OutgoingMailServer","ALTERNATEHOSTNAME",altOutgoingHost);
				}
				if(editOutgoingDO.containsTable("OutgoingMailAliases")) {
				editOutgoingDO.set("OutgoingMailAliases","FROMEMAILID",fromEmail);
				editOutgoingDO.set("OutgoingMailAliases","SENDERNAME",senderName);
			    }
				// The password is handled before the login row because a newly created login row
				// takes its PASSWORDID from the first PasswordInfo row, which is the row just
				// added when none was stored.
				if(requireAuthentication != null){
					String smtpUserName = mailForm.getSmtpUserName().trim();
					logger.log(Level.FINE,"The smtpUserName in updateMailDetails is {0}",smtpUserName);
					String smtpPassword = mailForm.getSmtpPassword().trim();
					String encPassword = Encoder.convertToNewBase(smtpPassword);
					if(editOutgoingDO.containsTable("PasswordInfo")) {
						editOutgoingDO.set("PasswordInfo", "DOMAINPASSWORD", encPassword);
					}else {
						Row r_passWord = new Row("PasswordInfo");
						r_passWord.set("DOMAINPASSWORD", encPassword);
						editOutgoingDO.addRow(r_passWord);
					}
					if(editOutgoingDO.containsTable("SMTPAuthLoginInfo")) {
					    // An existing login row keeps its PASSWORDID; only LOGINNAME changes.
					    editOutgoingDO.set("SMTPAuthLoginInfo","LOGINNAME",smtpUserName);
					}else {
						Row r_login = new Row("SMTPAuthLoginInfo");
						r_login.set("SERVERID",new Long(outgoingServerID));
						r_login.set("LOGINNAME",smtpUserName);
						Row r_passWord = editOutgoingDO.getFirstRow("PasswordInfo");
						r_login.set("PASSWORDID",r_passWord.get("PASSWORDID"));
						editOutgoingDO.addRow(r_login);
					}
			    }
			}
			DataObject updatedDO2 = ResourcesUtil.getInstance().getPersistenceRemote().update(editOutgoingDO);
			logger.log(Level.FINE,"The outgoingServer details after updation is {0}",updatedDO2);
			ServiceDeskUtil.getInstance().populateErrorLog("Admin", outBuf.toString(),"");
			// Unlike addMailDetails, this sets the global SMTP authentication flag both on and off
			// to match the form, after the update call.
			if(requireAuthentication != null){
			MailUtilities.getInstance().setSMTPAuthentication(true);
			}else {
				MailUtilities.getInstance().setSMTPAuthentication(false);
			}
			if(updatedDO2 != null){
				 mailForm.setOutgoingServerID(((Long)updatedDO2.getFirstValue("OutgoingMailServer","SERVERID")).toString());
				 isUpdated = true;
			}else {
				isUpdated = false;
			}
		}else if((mailConfig != null) && (mailConfig.equalsIgnoreCase("mailparser"))) {
			logger.log(Level.FINE,"Going to save mail parser settings");
			String parseEnabled = mailForm.getParseEnabled();
			if(parseEnabled != null && !parseEnabled.equals("")) {
				if(parseEnabled != null && "on".equalsIgnoreCase(parseEnabled)) {
					parseEnabled = "true";
				}
			}else {
				parseEnabled = "false";
			}
			String titleString = mailForm.getTitleString();
			String parseDelimiter = mailForm.getParseDelimiter();
			logger.log(Level.FINE,"Parse enabled : {0}, Title String : {1}, Parse Delimiter : {2}",new Object[] {parseEnabled,titleString,parseDelimiter});
			String category = "EMAIL_PARSER";
			// Selects the EMAIL_PARSER rows of GlobalConfig whose PARAMETER is one of the three
			// names in values.
			Criteria crit1 = new Criteria(new Column("GlobalConfig","CATEGORY"),category,QueryConstants.LIKE,false);
			String values[] = {"IS_ENABLED","EMAIL_PARSER_SUBJECT_ID","EMAIL_PARSER_DELIMITER"};
			Criteria crit2 = new Criteria(new Column("GlobalConfig","PARAMETER"),values,QueryConstants.IN,false);
			crit1 = crit1.and(crit2);
			logger.log(Level.FINE,"Criteria formed : {0}",crit1);
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",crit1);
			logger.log(Level.FINE,"DataObject fetched : {0}",dobj);
			// Each of the three parameters is handled as an upsert. The matching row in the
			// fetched DataObject gets its new PARAMVALUE, and a missing row is added with the
			// category and parameter name, so a first save creates all three.
			Criteria crit = new Criteria(new Column("GlobalConfig","PARAMETER"),values[0], QueryConstants.LIKE,false);
			Row row = dobj.getRow("GlobalConfig",crit);
			if(row == null) {
				row = new Row("GlobalConfig");
				row.set("CATEGORY",category);
				row.set("PARAMETER",values[0]);
				row.set("PARAMVALUE",parseEnabled);
				dobj.addRow(row);
			}
			else {
				row.set("PARAMVALUE", parseEnabled);
				dobj.updateRow(row);
			}
			crit = new Criteria(new Column("GlobalConfig","PARAMETER"),values[1], QueryConstants.LIKE,false);
			row = dobj.getRow("GlobalConfig",crit);
			if(row == null) {
				row = new Row("GlobalConfig");
				row.set("CATEGORY",category);
				row.set("PARAMETER",values[1]);
				row.set("PARAMVALUE",titleString);
				dobj.addRow(row);
			}
			else{
				row.set("PARAMVALUE", titleString);
				dobj.updateRow(row);
			}
			crit = new Criteria(new Column("GlobalConfig","PARAMETER"),values[2], QueryConstants.LIKE,false);
			row = dobj.getRow("GlobalConfig",crit);
			if(row == null) {
				row = new Row("GlobalConfig");
				row.set("CATEGORY",category);
				row.set("PARAMETER",values[2]);
				row.set("PARAMVALUE",parseDelimiter);
				dobj.addRow(row);
			}
			else{
				row.set("PARAMVALUE", parseDelimiter);
				dobj.updateRow(row);
			}
			// One update call persists the three parameter rows. The result is reported as true
			// without checking the returned DataObject.
			dobj = ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
			isUpdated = true;
		}
		
		logger.exiting("ConfigureIncomingEmailAction", "updateMailDetails", new Boolean(isUpdated));
		return isUpdated;
	}
	/**
	 * Reads the same three EMAIL_PARSER parameters into the form. A parameter with no row leaves
	 * its form field unchanged.
	 */
	private void populateMailConfigValues(FDEMailDefForm form) throws Exception {
		String category = "EMAIL_PARSER";
		Criteria crit1 = new Criteria(new Column("GlobalConfig","CATEGORY"),category,QueryConstants.LIKE,false);
		String values[] = {"IS_ENABLED","EMAIL_PARSER_SUBJECT_ID","EMAIL_PARSER_DELIMITER"};
		Criteria crit2 = new Criteria(new Column("GlobalConfig","PARAMETER"),values,QueryConstants.IN,false);
		crit1 = crit1.and(crit2);
		logger.log(Level.FINE,"Criteria formed : {0}",crit1);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",crit1);
		logger.log(Level.FINE,"DataObject fetched : {0}",dobj);
		Criteria crit = new Criteria(new Column("GlobalConfig","PARAMETER"),values[0], QueryConstants.LIKE,false);
		Row row = dobj.getRow("GlobalConfig",crit);
		if(row != null) {
			form.setParseEnabled((String)row.get("PARAMVALUE"));
		}
		crit = new Criteria(new Column("GlobalConfig","PARAMETER"),values[1], QueryConstants.LIKE,false);
		row = dobj.getRow("GlobalConfig",crit);
		if(row != null) {
			form.setTitleString((String)row.get("PARAMVALUE"));
		}
		crit = new Criteria(new Column("GlobalConfig","PARAMETER"),values[2], QueryConstants.LIKE,false);
		row = dobj.getRow("GlobalConfig",crit);
		String delimiter = null;
		// The sample content is rewritten only when a delimiter row exists, so a stored delimiter
		// replaces the "##" placeholder shown to the user.
		if(row != null) {
			delimiter = (String)row.get("PARAMVALUE");
			form.setParseDelimiter(delimiter);
			String sampleContent = form.getSampleContent();
			sampleContent = replaceSampleContent(sampleContent, delimiter);
			form.setSampleContent(sampleContent);
		}
	}
	
	/**
	 * Returns the input unchanged when either argument is null or empty. Otherwise every "##"
	 * becomes the delimiter; for example, "Title##Body" with "|" gives "Title|Body".
	 */
	private String replaceSampleContent(String sampleContent,String delimiter) { 
		if(sampleContent != null && (!(sampleContent.equals(""))) && delimiter != null && (!(delimiter.equals("")))) {
			try {
				sampleContent = sampleContent.replace("##",delimiter);
			}catch(Exception e) {
				logger.log(Level.SEVERE,"Exception in replacing the sample content : {0}, with the delimiter {1}",new Object[] {sampleContent,delimiter});
			}
		}
		return sampleContent;
	}
	
	private void checkConnection(HttpServletRequest request) throws Exception{
		// to check whether the given setting are valid or not
		int conRes = MailUtilities.getInstance().tryFolderConnection();
		// A result of 1 counts as success. -20 and -30 share the mailbox message, and any other
		// code not listed adds no message at all.
		if (conRes != 1)
		{
			if(conRes == -10){
			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.settings"), false);
			}else if(conRes == -20){
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.mailbox"), false);
			}else if(conRes == -30){
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.mailbox"), false);
			}else if(conRes == -31){
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.authentication"), false);
			}else if(conRes == -32){
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.hostunreachable"), false);
			}else if(conRes == -40){
				ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.cannotreadmailbox"), false);
			}
		}else {
			request.setAttribute("tryConnection", "Connection Successful.");
			ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.success"));
		}
	}
	
	/**
	 * Builds one query for the outgoing server, its aliases, its SMTP login and the login's
	 * password. It has no criteria, so readers take the first value of each table.
	 */
	private SelectQuery getOutgoingQuery()throws Exception{
		String tableName = "OutgoingMailServer";
		String tableName1 = "OutgoingMailAliases";
		String tableName2 = "SMTPAuthLoginInfo";
		String tableName3 = "PasswordInfo";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"SERVERID"));
		sq.addSelectColumn(new Column(tableName,"HOSTNAME"));
		sq.addSelectColumn(new Column(tableName,"ALTERNATEHOSTNAME"));
		sq.addSelectColumn(new Column(tableName,"PORTID"));
		sq.addSelectColumn(new Column(tableName1,"SERVERID"));
		sq.addSelectColumn(new Column(tableName1,"ID"));
		sq.addSelectColumn(new Column(tableName1,"FROMEMAILID"));
		sq.addSelectColumn(new Column(tableName1,"SENDERNAME"));
		sq.addSelectColumn(new Column(tableName1,"MODULENAME"));
		sq.addSelectColumn(new Column(tableName2,"SERVERID"));
		sq.addSelectColumn(new Column(tableName2,"LOGINNAME"));
		sq.addSelectColumn(new Column(tableName2,"PASSWORDID"));
		sq.addSelectColumn(new Column(tableName3,"PASSWORDID"));
		sq.addSelectColumn(new Column(tableName3,"DOMAINPASSWORD"));
		String[] baseColumns = {"SERVERID"};
		// Left joins keep the server row when the alias or login rows are missing. PasswordInfo is
		// reached through SMTPAuthLoginInfo.PASSWORDID, so a password appears only when a login
		// row links to it.
		Join j1 = new Join(tableName,tableName1,baseColumns,baseColumns,Join.LEFT_JOIN);
		sq.addJoin(j1);
		Join j2 = new Join(tableName,tableName2,baseColumns,baseColumns,Join.LEFT_JOIN);
		sq.addJoin(j2);
		baseColumns = new String[]{"PASSWORDID"};
		Join j3 = new Join(tableName2,tableName3,baseColumns,baseColumns,Join.LEFT_JOIN);
		sq.addJoin(j3);
		return sq;
		
	}
}
