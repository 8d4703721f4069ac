/*
 * Handles the admin page for mail server setup: it saves incoming or outgoing mail server settings
 * from an EMailDefForm, then reads the stored settings back for display. execute first sets the
 * form's mailConfig to incoming or outgoing. If the add or edit flag is set, it runs
 * addMailDetails or updateMailDetails inside a user transaction, rolling back and adding a failure
 * message on any exception. Both helpers first rewrite the PORT of the MailPortDetails data for
 * each submitted email type through applyPortDetails, and store the returned PORTID in the server
 * row. After an incoming save, checkConnection tries the mail server and turns its result code
 * into a message; execute then reads both table groups, fills a port attribute or the form fields,
 * and forwards to emailPage.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.setup.form.EMailDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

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
 * Struts action whose form bean must be an EMailDefForm, since execute and both save helpers cast
 * the ActionForm to that type without a check.
 */
public class EMailDefAction extends Action {

    private static Logger logger = Logger.getLogger(EMailDefAction.class.getName());
	/**
	 * Tables read together for the incoming side: the server table and its alias table. Filled
	 * once in the constructor and only read afterwards, by the lookup in execute and the edit
	 * lookup in updateMailDetails.
	 */
	List incomingTables = new ArrayList();
	/**
	 * Outgoing counterpart of incomingTables, holding the server table and its alias table. It is
	 * used in the same two places.
	 */
	List outgoingTables = new ArrayList();

	/**
	 * Fills both table lists. The lists are only read after this point, so later calls see the
	 * same four table names.
	 */
	public EMailDefAction(){
		incomingTables.add("IncomingMailServer");
		incomingTables.add("IncomingMailAliases");
		outgoingTables.add("OutgoingMailServer");
		outgoingTables.add("OutgoingMailAliases");
	}   

    /**
     * Runs in a fixed order: set mailConfig, run at most one of add or edit, then do the
     * read-back, which runs unless the read itself fails. Every path returns the emailPage
     * forward, failures included; errors become request messages rather than thrown exceptions.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    	logger.log(Level.INFO, "Inside EMailDefAction ......... ");
		request.setAttribute("tabName","Admin");
    	EMailDefForm mailForm = (EMailDefForm)form;
        // The submitted email types matter only for the port lookup near the end. A non-null type
        // makes the page get the port stored for that type.
        String incomingEmailType = mailForm.getIncomingEmailType();
        logger.log(Level.FINEST, "incomingEmailType form component in execute method is {0}",incomingEmailType);
        String outgoingEmailType = mailForm.getOutgoingEmailType();
        logger.log(Level.FINEST, "outgoingEmailType form component in execute method is {0}",outgoingEmailType);
        String addEmailSetting = mailForm.getAddEmailSetting();
        logger.log(Level.FINEST, "addEmailSetting form component in execute method is {0}",addEmailSetting);
        String mailConfig = mailForm.getMailConfig();
        logger.log(Level.FINEST, "mailConfig form component in execute method is {0}",mailConfig);
        String editEmailSetting = mailForm.getEditEmailSetting();
        logger.log(Level.FINEST, "editEmailSetting form component in execute method is {0}",editEmailSetting);
		// Anything other than outgoing, including null, becomes incoming on the form. The form is
		// updated before the helpers run because they read mailConfig from the form. The local
		// mailConfig keeps the submitted value, and it is what the tests below check. For example,
		// a null submitted value makes the helpers write incoming rows, while the tests on the
		// local value below all fail.
		if( mailConfig != null && mailConfig.equals("outgoing") ){
			mailForm.setMailConfig("outgoing");
		}
		else{
			mailForm.setMailConfig("incoming");
		}
		
		// Add takes precedence over edit: because of the else-if, a request carrying both flags
		// only adds.
		if(addEmailSetting != null){
			// Clears the flag on the form, so the page rebuilt from this form does not request
			// another add unless the flag is submitted again.
			mailForm.setAddEmailSetting(null);
			DataObject addOrgDO = null; 
	        try{
	        	// The helper's port updates and row inserts run between begin and commit, so a
	        	// failure in any of them is rolled back together by the catch blocks.
	        	ResourcesUtil.getInstance().getUserTransaction().begin();
	        	addOrgDO = addMailDetails(form);
	        	ResourcesUtil.getInstance().getUserTransaction().commit();
	        }
	        catch(DataAccessException dae) {      
	        	ServiceDeskUtil.rollback("Exception while rolling back transaction, add Mail Server Details.");
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Mail Server details is added depends on another Object which does not exist. Hence cannot add Mail Server details.");
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Mail Server details which is mandatory is set as NULL.  Hence cannot add Mail Server details.");
				ht.put("Default_Message","Error while adding the Mail Server Details");
				AdminUtil.handleException( dae.getErrorCode() , request , ht );
				logger.log(Level.SEVERE, "Exception while adding the mail server details ",dae);         	
	        } 
	        catch(Exception e){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, add Mail Server details.");
	    		ServiceDeskUtil.addFailureMessage(request,"Error while adding mail server details.",true);
	        	logger.log(Level.SEVERE, " Exception while adding the mail server details : ",e);
	        }
			// addOrgDO stays null when the add threw, so the result handling below is skipped and
			// editEmailForm is not set.
			if(addOrgDO != null){
				try{
     				// Copies the SERVERID returned with the added rows into the form. A later edit
     				// submit then carries this ID, and updateMailDetails updates this server
     				// instead of building new rows.
     				if(addOrgDO.containsTable("IncomingMailServer") && (mailConfig != null && mailConfig.equals("incoming"))){           	
						mailForm.setIncomingServerID(((Integer)addOrgDO.getFirstValue("IncomingMailServer","SERVERID")).toString());
					}
					if(addOrgDO.containsTable("OutgoingMailServer") && (mailConfig != null && mailConfig.equals("outgoing"))){           	
						mailForm.setOutgoingServerID(((Integer)addOrgDO.getFirstValue("OutgoingMailServer","SERVERID")).toString());
					}            	
	    		}
		        catch(Exception e){
		        	logger.log(Level.SEVERE, "Exception while fetching the added mail details ",e);
		        }  
				
		        // Marks the request as showing an existing configuration once a save went through.
		        request.setAttribute("editEmailForm","true");
				// Only an incoming configuration triggers a live connection check, whose result
				// supplies the message. An outgoing save just reports success.
				if(mailConfig != null && mailConfig.equals("incoming")){
					checkConnection(request);
				}
				else if(mailConfig != null && mailConfig.equals("outgoing")){
					ServiceDeskUtil.addSuccessMessage(request,"Email Settings added successfully");
				}
    				
			}
		}
		else if(editEmailSetting != null){
			// Cleared for the same reason as the add flag, so an edit runs only when the flag is
			// submitted.
			mailForm.setEditEmailSetting(null);
			try
			{
				
				ResourcesUtil.getInstance().getUserTransaction().begin();
				// updated is false when the persistence update returned null. That case still
				// commits and is reported as an unsuccessful change.
				boolean updated = updateMailDetails(form);                                                                          
				ResourcesUtil.getInstance().getUserTransaction().commit(); 
				if( updated ){
					request.setAttribute("editEmailForm","true");
					if(mailConfig != null && mailConfig.equals("incoming")){
						checkConnection(request);
					}
					else if(mailConfig != null && mailConfig.equals("outgoing")){
						ServiceDeskUtil.addSuccessMessage(request,"Email Settings updated successfully");
					}
				}
				else{
					request.setAttribute("editEmailForm","true");
    				ServiceDeskUtil.addFailureMessage(request,"Modification of the Email Settings was unsuccessful.",true);
    			}
			}
			catch(ServiceDeskException sde) {
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS","The Mail Server does not exists in the system.  Probably it could have been deleted.");
				ht.put("Default_Message","Error while saving the Mail Server Details.");                  
				AdminUtil.handleException(sde.getErrorCode(),request,ht);
				logger.log(Level.SEVERE, "Exception while saving the mail server details.", sde);
    			request.setAttribute("editEmailForm","true");
	 		}
	 		catch(DataAccessException dae) {      
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_REFERENCED_ROW","One of the value with which the Mail Server details is modified depends on another Object which does not exist. Hence cannot modify this Mail Server details.");
				ht.put("ER_BAD_NULL_ERROR","One of the value for the Mail Server details which is mandatory is set as NULL.  Hence cannot update this Mail Server details.");
				ht.put("Default_Message","Error while saving the Mail Server Details");
				AdminUtil.handleException( dae.getErrorCode() , request , ht );
				logger.log(Level.SEVERE, "Exception while saving the mail server details ",dae);         	
    			request.setAttribute("editEmailForm","true");

		   } 
		   catch(Exception e){
				ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
	    		ServiceDeskUtil.addFailureMessage(request,"Error while saving the mail server details.",true);
	        	logger.log(Level.SEVERE, " Exception while saving the mail server details : ",e);
    			request.setAttribute("editEmailForm","true");
		   }
		}
    	// The null Criteria adds no condition to the reads of either table group.
    	Criteria c = null;
    	DataObject incoming = null;
        DataObject outgoing = null;
        try{
            incoming = ResourcesUtil.getInstance().getPersistenceRemote().get(incomingTables,c);
            outgoing = ResourcesUtil.getInstance().getPersistenceRemote().get(outgoingTables,c);
        }
        catch(Exception e){
        	logger.log(Level.SEVERE, "Exception while fetching the mail details from DB ",e);
        	ServiceDeskUtil.addFailureMessage(request,"Error while fetching the mail server details.",true);
        	return mapping.findForward("emailPage");
        }
		
        logger.log(Level.FINEST, "Incoming details from DB are {0}",incoming);
        logger.log(Level.FINEST, "Outgoing details from DB are {0}",outgoing);
    	// With no stored incoming or outgoing data, only the port for a chosen email type is
    	// looked up, and editEmailForm is not set.
    	if(incoming.isEmpty() && outgoing.isEmpty()){
            // The incoming type wins over the outgoing one: when both are set, only incomingPort
            // is filled.
            if(incomingEmailType != null){
                try{
                    Integer port = getPort( incomingEmailType );
                    request.setAttribute("incomingPort",port);
                }
                catch(Exception e){
                	logger.log(Level.SEVERE, "Exception while fetching the incoming port ",e);
    				ServiceDeskUtil.addFailureMessage(request,"Could not get the Port details for the EmailType "+incomingEmailType,true);
                }
            }
            else if(outgoingEmailType != null){
	            try{
	                Integer port = getPort( outgoingEmailType );
	                request.setAttribute("outgoingPort",port);
	            }
	            catch(Exception e){
	            	logger.log(Level.SEVERE, "Exception while fetching the outgoing port ",e);
					ServiceDeskUtil.addFailureMessage(request,"Could not get the Port details for the EmailType "+outgoingEmailType,true);
	            }
            }
    	}
      	else{
    	    // With stored data, the same port lookup runs when a type was submitted. The stored
    	    // settings are loaded into the form only when neither type was sent.
    	    if(incomingEmailType != null){
    	        try{
    	            Integer port = getPort( incomingEmailType );
    	            request.setAttribute("incomingPort",port);
    	        }
    	        catch(Exception e){
    	        	logger.log(Level.SEVERE, "Exception while fetching the incoming port ",e);
    				ServiceDeskUtil.addFailureMessage(request,"Could not get the Port details for the EmailType "+incomingEmailType,true);
    	        }
    	    }
    	    else if(outgoingEmailType != null){
    	        try{
    	            Integer port = getPort( outgoingEmailType );
    	            request.setAttribute("outgoingPort",port);
    	        }
    	        catch(Exception e){
    	        	logger.log(Level.SEVERE, "Exception while fetching the outgoing port ",e);
    				ServiceDeskUtil.addFailureMessage(request,"Could not get the Port details for the EmailType "+outgoingEmailType,true);
    	        }
    	    }
			else{
	            try{
					// Each table is checked before it is read, because either direction may not be
					// configured yet. getFirstValue reads the first row, so only one server per
					// direction reaches the form. The casts match the types the helpers write:
					// Long for the fetch interval and Boolean for retain mail.
					if(incoming.containsTable("IncomingMailServer")){
						mailForm.setIncomingServerID(((Integer)incoming.getFirstValue("IncomingMailServer","SERVERID")).toString());
						mailForm.setIncomingHost((String)incoming.getFirstValue("IncomingMailServer","HOSTNAME"));
						mailForm.setUserName((String)incoming.getFirstValue("IncomingMailServer","USERNAME"));
						mailForm.setUserPwd((String)incoming.getFirstValue("IncomingMailServer","USERPWD"));
						mailForm.setFetchInterval(((Long)incoming.getFirstValue("IncomingMailServer","MAILFETCHINTERVAL")).toString());
						mailForm.setRetainMailOnServer(((Boolean)incoming.getFirstValue("IncomingMailServer","RETAINMAIL")).toString());
						// The server row holds only PORTID; the email type and port number come
						// from the matching MailPortDetails row.
						DataObject portDetDO = getPortDetails((Integer)incoming.getFirstValue("IncomingMailServer","PORTID"));	
						mailForm.setIncomingEmailType((String)portDetDO.getFirstValue("MailPortDetails","EMAILTYPE"));
						mailForm.setIncomingPort(((Integer)portDetDO.getFirstValue("MailPortDetails","PORT")).toString());
					}
					if(incoming.containsTable("IncomingMailAliases")){
						mailForm.setToEmail((String)incoming.getFirstValue("IncomingMailAliases","EMAILID"));
					}
					if(outgoing.containsTable("OutgoingMailServer")){
						mailForm.setOutgoingServerID(((Integer)outgoing.getFirstValue("OutgoingMailServer","SERVERID")).toString());
						mailForm.setOutgoingHost((String)outgoing.getFirstValue("OutgoingMailServer","HOSTNAME"));
						mailForm.setAltOutgoingHost((String)outgoing.getFirstValue("OutgoingMailServer","ALTERNATEHOSTNAME"));
						DataObject portDetDO = getPortDetails((Integer)outgoing.getFirstValue("OutgoingMailServer","PORTID"));	
						mailForm.setOutgoingEmailType((String)portDetDO.getFirstValue("MailPortDetails","EMAILTYPE"));
						mailForm.setOutgoingPort(((Integer)portDetDO.getFirstValue("MailPortDetails","PORT")).toString());
					}
					if(outgoing.containsTable("OutgoingMailAliases")){
						mailForm.setFromEmail((String)outgoing.getFirstValue("OutgoingMailAliases", "FROMEMAILID"));
						mailForm.setSenderName((String)outgoing.getFirstValue("OutgoingMailAliases","SENDERNAME"));
					}
				}
				catch(Exception e){
					logger.log(Level.SEVERE, "Exception while fetching and setting the incoming and outgoing mail details ",e);	 
					ServiceDeskUtil.addFailureMessage(request,"Error while setting the incoming and outgoing details",true);
				}    			
			}
	        // Set whenever any stored data exists, even when only the port lookup ran.
	        request.setAttribute("editEmailForm","true");
    	}
    	return mapping.findForward("emailPage");
    }
    
    /**
     * Overwrites the PORT of the MailPortDetails data selected by emailType with the given port,
     * and returns the PORTID from the updated data, or null when the update returns null. Both
     * helpers call it for the incoming and the outgoing type on every save, so each save rewrites
     * two port entries whichever direction is configured. Example: type X with port 995 sets PORT
     * to 995 on the X entry and returns its PORTID, which goes into the server row.
     */
    private Integer applyPortDetails( String emailType , Integer port )  throws Exception{
    	logger.entering("ConfigureIncomingEmailAction","applyPortDetails",new Object[]{emailType,port});
        Criteria typeCrit = new Criteria(new Column("MailPortDetails", "EMAILTYPE"), emailType, 0);
        DataObject editPortDetDO = ResourcesUtil.getInstance().getPersistenceRemote().get("MailPortDetails",typeCrit);
        logger.log(Level.FINEST, "The port details before modification is {0}",editPortDetDO);
        editPortDetDO.set("MailPortDetails","PORT",port);
        DataObject updatedPortInfo = ResourcesUtil.getInstance().getPersistenceRemote().update(editPortDetDO);        
        logger.log(Level.FINEST, "The port details after modification is {0}",updatedPortInfo);
        Integer portID = null;
        if( updatedPortInfo != null ) {
            portID = (Integer)updatedPortInfo.getFirstValue("MailPortDetails","PORTID");
        }
    	logger.exiting("ConfigureIncomingEmailAction","applyPortDetails",portID);
    	return portID;
    }
    
    /**
     * Reads the PORT stored for emailType without changing anything. Returns null only when the
     * read itself returns null, and execute puts the result into a request attribute.
     */
    private Integer getPort( String emailType )  throws Exception{
    	logger.entering("ConfigureIncomingEmailAction","getPort",emailType);
        Criteria typeCrit = new Criteria(new Column("MailPortDetails", "EMAILTYPE"), emailType, 0);
        DataObject editPortDetDO = ResourcesUtil.getInstance().getPersistenceRemote().get("MailPortDetails",typeCrit);
        logger.log(Level.FINEST, "The port details is {0}",editPortDetDO);
        Integer port = null;
        if( editPortDetDO != null ) {
            port = (Integer)editPortDetDO.getFirstValue("MailPortDetails","PORT");
        }
    	logger.exiting("ConfigureIncomingEmailAction","getPort",port);
    	return port;
    }

    /**
     * Looks up MailPortDetails using a Row that has only PORTID set as the key. Returns the
     * fetched DataObject, from which callers read EMAILTYPE and PORT.
     */
    private DataObject getPortDetails( Integer portID )  throws Exception{
    	logger.entering("ConfigureIncomingEmailAction","getPortDetails",portID);
        Row portRow = new Row("MailPortDetails");
        portRow.set("PORTID",portID);
        DataObject portDetDO = ResourcesUtil.getInstance().getPersistenceRemote().get("MailPortDetails",portRow);
    	logger.exiting("ConfigureIncomingEmailAction","getPortDetails",portDetDO);
    	return portDetDO;
    }
    
    /**
     * Builds a new server row and its alias row for the direction named by the form's mailConfig,
     * inserts them with one add call, and returns the added data that execute reads SERVERID from.
     * Both ports are applied first, so a missing or non-numeric value in either port field throws
     * before any row is added, even for the other direction's field. Runs inside the caller's
     * transaction, so the port updates and the insert commit or roll back together.
     */
    private DataObject addMailDetails( ActionForm form) throws Exception{
       	logger.entering("ConfigureIncomingEmailAction","addMailDetails",form);
		EMailDefForm mailForm = (EMailDefForm)form;
        String mailConfig = mailForm.getMailConfig();
        logger.log(Level.FINEST, "mailConfig form component in execute method is {0}",mailConfig);
        String incomingHost = mailForm.getIncomingHost();
        logger.log(Level.FINEST, "incomingHost form component in addMailDetails is {0} ",incomingHost);
        String outgoingHost = mailForm.getOutgoingHost();
        logger.log(Level.FINEST, "outgoingHost form component in addMailDetails is {0} ",outgoingHost);
        String userName = mailForm.getUserName();
        logger.log(Level.FINEST, "userName form component in addMailDetails is {0} ",userName);
        String senderName = mailForm.getSenderName();
        logger.log(Level.FINEST, "senderName form component in addMailDetails is {0} ",senderName);
        String userPwd = mailForm.getUserPwd();
        // The password value is kept out of the log by logging a fixed mask in its place.
        logger.log(Level.FINEST, "userPwd form component in addMailDetails is {0} ","******");
        String fromEmail = mailForm.getFromEmail();
        logger.log(Level.FINEST, "fromEmail form component in addMailDetails is {0} ",fromEmail);
        String toEmail = mailForm.getToEmail();
        logger.log(Level.FINEST, "toEmail form component in addMailDetails is {0} ",toEmail);
        String fetchInterval = mailForm.getFetchInterval();
        logger.log(Level.FINEST, "fetchInterval form component in addMailDetails is {0} ",fetchInterval);
		// The result is passed to new Long further down, so whatever reaches that line must parse
		// as a decimal number or the method throws NumberFormatException.
		if( fetchInterval.equalsIgnoreCase("on") ){
        	fetchInterval = "false";
        }	
        String retainMailOnServer = mailForm.getRetainMailOnServer();
        logger.log(Level.FINEST, "retainMailOnServer form component in addMailDetails is {0} ",retainMailOnServer);
        String incomingPort = mailForm.getIncomingPort();
        logger.log(Level.FINEST, "incomingPort form component in addMailDetails is {0} ",incomingPort);
        String outgoingEmailType = mailForm.getOutgoingEmailType();
        logger.log(Level.FINEST, "outgoingEmailType form component in addMailDetails is {0} ",outgoingEmailType);
        String outgoingPort = mailForm.getOutgoingPort();
        logger.log(Level.FINEST, "outgoingPort form component in addMailDetails is {0} ",outgoingPort);
        String altOutgoingHost = mailForm.getAltOutgoingHost();
        logger.log(Level.FINEST, "altOutgoingHost form component in addMailDetails is {0} ",altOutgoingHost);
        String incomingEmailType = mailForm.getIncomingEmailType();
        logger.log(Level.FINEST, "incomingEmailType form component in addMailDetails is {0} ",incomingEmailType);
        // The returned PORTID links the server row to its port entry. A null here means the port
        // update returned nothing, and the row is stored with a null PORTID.
        Integer incomingPortID = applyPortDetails(incomingEmailType,new Integer(incomingPort));
        logger.log(Level.FINEST, "The incomingPortID is {0}",incomingPortID);
        Integer outgoingPortID = applyPortDetails(outgoingEmailType,new Integer(outgoingPort));
        logger.log(Level.FINEST, "The outgoingPortID is {0}",outgoingPortID);
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        if(mailConfig != null && mailConfig.equals("incoming"))
        {
            Row r_org = new Row("IncomingMailServer");
            r_org.set("HOSTNAME",incomingHost);
            r_org.set("USERNAME",userName);
            r_org.set("USERPWD",userPwd);
            r_org.set("MAILFETCHINTERVAL",new Long(fetchInterval));
            r_org.set("RETAINMAIL",new Boolean(retainMailOnServer));
            r_org.set("PORTID",incomingPortID);
            dobj1.addRow(r_org);
            Row r_org_address = new Row("IncomingMailAliases");
            // The alias row takes the SERVERID held by the new server row, so both rows refer to
            // the same server when added together.
            r_org_address.set("SERVERID",r_org.get("SERVERID"));
            r_org_address.set("EMAILID",toEmail);
            dobj1.addRow(r_org_address);
            
        }
        if(mailConfig != null && mailConfig.equals("outgoing"))
        {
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
        }
        // Every row built above goes in through this single add call.
        DataObject addOrgDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        logger.exiting("ConfigureIncomingEmailAction","addMailDetails",addOrgDO);
        return addOrgDO;
    }
    
    /**
     * Saves the direction named by the form's mailConfig. With a stored server ID, it loads that
     * server and its alias, overwrites their fields and updates them; with no ID, it builds new
     * rows the same way addMailDetails does and passes them to update. It returns true when the
     * update returns data, and writes the SERVERID back to the form. execute always sets
     * mailConfig to incoming or outgoing first, so exactly one of the two branches runs.
     */
    private boolean updateMailDetails( ActionForm form) throws Exception{
		logger.entering("ConfigureIncomingEmailAction","updateMailDetails",form);
		EMailDefForm mailForm = (EMailDefForm)form;
        String mailConfig = mailForm.getMailConfig();
        logger.log(Level.FINEST, "mailConfig form component in execute method is {0}",mailConfig);
        String incomingHost = mailForm.getIncomingHost();
        logger.log(Level.FINEST, "incomingHost form component in updateMailDetails is {0} ",incomingHost);
        String outgoingHost = mailForm.getOutgoingHost();
        logger.log(Level.FINEST, "outgoingHost form component in updateMailDetails is {0} ",outgoingHost);
        String userName = mailForm.getUserName();
        logger.log(Level.FINEST, "userName form component in updateMailDetails is {0} ",userName);
        String senderName = mailForm.getSenderName();
        logger.log(Level.FINEST, "senderName form component in updateMailDetails is {0} ",senderName);
        String userPwd = mailForm.getUserPwd();
        logger.log(Level.FINEST, "userPwd form component in updateMailDetails is {0} ","******");
        String fromEmail = mailForm.getFromEmail();
        logger.log(Level.FINEST, "fromEmail form component in updateMailDetails is {0} ",fromEmail);
        String toEmail = mailForm.getToEmail();
        logger.log(Level.FINEST, "toEmail form component in updateMailDetails is {0} ",toEmail);
        String fetchInterval = mailForm.getFetchInterval();
        logger.log(Level.FINEST, "fetchInterval form component in updateMailDetails is {0} ",fetchInterval);
		if( fetchInterval.equalsIgnoreCase("on") ){
        	fetchInterval = "false";
        }	
        String retainMailOnServer = mailForm.getRetainMailOnServer();
        logger.log(Level.FINEST, "retainMailOnServer form component in updateMailDetails is {0} ",retainMailOnServer);
        String incomingPort = mailForm.getIncomingPort();
        logger.log(Level.FINEST, "incomingPort form component in updateMailDetails is {0} ",incomingPort);
        String outgoingEmailType = mailForm.getOutgoingEmailType();
        logger.log(Level.FINEST, "outgoingEmailType form component in updateMailDetails is {0} ",outgoingEmailType);
        String outgoingPort = mailForm.getOutgoingPort();
        logger.log(Level.FINEST, "outgoingPort form component in updateMailDetails is {0} ",outgoingPort);
        String altOutgoingHost = mailForm.getAltOutgoingHost();
        logger.log(Level.FINEST, "altOutgoingHost form component in updateMailDetails is {0} ",altOutgoingHost);
        String incomingEmailType = mailForm.getIncomingEmailType();
        logger.log(Level.FINEST, "incomingEmailType form component in updateMailDetails is {0} ",incomingEmailType);
        String incomingServerID = mailForm.getIncomingServerID();
        logger.log(Level.FINEST, "The incomingServerID in updateMailDetails is {0}",incomingServerID);
        String outgoingServerID = mailForm.getOutgoingServerID();
        logger.log(Level.FINEST, "The outgoingServerID in updateMailDetails is {0}",outgoingServerID);
        DataObject editEmailDO = null;
        DataObject editOutgoingDO = null;
        // As in addMailDetails, both ports are rewritten and both must parse, whichever direction
        // is being saved.
        Integer incomingPortID = applyPortDetails(incomingEmailType,new Integer(incomingPort));
        Integer outgoingPortID = applyPortDetails(outgoingEmailType,new Integer(outgoingPort));
        boolean isUpdated = false;
        if(mailConfig != null && mailConfig.equals("incoming"))
        {
            // A missing or empty ID means no stored server was loaded into the form, so new rows
            // are built instead of fetched.
            if( incomingServerID != null && !incomingServerID.equals("")){
                Row incomingRow = new Row("IncomingMailServer");
                incomingRow.set("SERVERID",new Integer(incomingServerID));
                // The lookup is keyed by a Row holding only SERVERID, across both incoming tables.
                editEmailDO = ResourcesUtil.getInstance().getPersistenceRemote().get(incomingTables,incomingRow);
                logger.log(Level.FINEST, "The incomingServer details before updation is {0}",editEmailDO);
                // Each table is changed only if the fetch returned it. A server without an alias
                // row is updated without gaining one.
                if(editEmailDO.containsTable("IncomingMailServer")){
                    editEmailDO.set("IncomingMailServer","HOSTNAME",incomingHost);
                    editEmailDO.set("IncomingMailServer","USERNAME",userName);
                    editEmailDO.set("IncomingMailServer","USERPWD",userPwd);
                    editEmailDO.set("IncomingMailServer","PORTID",incomingPortID);
                    editEmailDO.set("IncomingMailServer","MAILFETCHINTERVAL",new Long(fetchInterval));
                    editEmailDO.set("IncomingMailServer","RETAINMAIL",new Boolean(retainMailOnServer));
                }
                if(editEmailDO.containsTable("IncomingMailAliases")){
                    editEmailDO.set("IncomingMailAliases","EMAILID",toEmail);
                }
            }
            else{
                logger.log(Level.FINEST, "The incomingServer details is not present in DB. Hence creating a new Row");
                editEmailDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row r_org = new Row("IncomingMailServer");
                r_org.set("HOSTNAME",incomingHost);
                r_org.set("USERNAME",userName);
                r_org.set("USERPWD",userPwd);
                r_org.set("MAILFETCHINTERVAL",new Long(fetchInterval));
                r_org.set("RETAINMAIL",new Boolean(retainMailOnServer));
                r_org.set("PORTID",incomingPortID);
                editEmailDO.addRow(r_org);
                Row r_org_address = new Row("IncomingMailAliases");
                r_org_address.set("SERVERID",r_org.get("SERVERID"));
                r_org_address.set("EMAILID",toEmail);
                editEmailDO.addRow(r_org_address); 
            }
            DataObject updatedDO1 = ResourcesUtil.getInstance().getPersistenceRemote().update(editEmailDO);
            logger.log(Level.FINEST, "The incomingServer details after updation is {0}",updatedDO1);
            // The returned SERVERID is written back so the form keeps pointing at the saved
            // server, including one just created in the else branch.
            if(updatedDO1 != null){
    		    mailForm.setIncomingServerID(((Integer)updatedDO1.getFirstValue("IncomingMailServer","SERVERID")).toString());
                isUpdated = true;
            }
            else{
                isUpdated = false;
            }
        }
        if(mailConfig != null && mailConfig.equals("outgoing"))
        {
            // Same pattern for the outgoing server and its alias, covering host, alternate host,
            // port, sender address and sender name.
            if( outgoingServerID != null && !outgoingServerID.equals("") ){
                Row outgoingRow = new Row("OutgoingMailServer");
                outgoingRow.set("SERVERID",new Integer(outgoingServerID));
                editOutgoingDO = ResourcesUtil.getInstance().getPersistenceRemote().get(outgoingTables,outgoingRow);
                logger.log(Level.FINEST, "The outgoingServer details before updation is {0}",editOutgoingDO);
                if(editOutgoingDO.containsTable("OutgoingMailServer")){
                    editOutgoingDO.set("OutgoingMailServer","HOSTNAME",outgoingHost);
                    editOutgoingDO.set("OutgoingMailServer","PORTID",outgoingPortID);
                    editOutgoingDO.set("OutgoingMailServer","ALTERNATEHOSTNAME",altOutgoingHost);
                }
                if(editOutgoingDO.containsTable("OutgoingMailAliases")){
                    editOutgoingDO.set("OutgoingMailAliases","FROMEMAILID",fromEmail);
                    editOutgoingDO.set("OutgoingMailAliases","SENDERNAME",senderName);
                }
            }	
            else{
                logger.log(Level.FINEST, "The outgoingServer details not available in DB. Hence creating a new Row");
                editOutgoingDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row r_address = new Row("OutgoingMailServer");
                r_address.set("HOSTNAME",outgoingHost);
                r_address.set("ALTERNATEHOSTNAME",altOutgoingHost);
                r_address.set("PORTID",outgoingPortID);
                editOutgoingDO.addRow(r_address);
                Row r_contact = new Row("OutgoingMailAliases");
                r_contact.set("SERVERID",r_address.get("SERVERID"));
                r_contact.set("FROMEMAILID",fromEmail);
                r_contact.set("SENDERNAME",senderName);
                editOutgoingDO.addRow(r_contact);
                
            }
            DataObject updatedDO2 = ResourcesUtil.getInstance().getPersistenceRemote().update(editOutgoingDO);
            logger.log(Level.FINEST, "The outgoingServer details after updation is {0}",updatedDO2);
            if(updatedDO2 != null){
            	mailForm.setOutgoingServerID(((Integer)updatedDO2.getFirstValue("OutgoingMailServer","SERVERID")).toString());
                isUpdated = true;
            }
            else{
                isUpdated = false;
            }
        }
    	logger.exiting("ConfigureIncomingEmailAction","updateMailDetails",isUpdated);
    	return isUpdated;
    }

    /**
     * Calls MailUtilities.tryFolderConnection after an incoming save and maps its integer result
     * to a message. A result of 1 sets the tryConnection attribute and adds a success message.
     * Each listed negative code adds a failure message passed with false, stating that the
     * settings were saved. Codes -20 and -30 produce the same text, and any code not listed adds
     * no message.
     */
    private void checkConnection(HttpServletRequest request){
    	int conRes = MailUtilities.getInstance().tryFolderConnection();
		if( conRes == 1 ){
			request.setAttribute("tryConnection","Connection Successful.");
			ServiceDeskUtil.addSuccessMessage(request,"Email Settings saved successfully. Connection check with the mail server successful.");
		}
		else if( conRes == -10 ){
    		ServiceDeskUtil.addFailureMessage(request,"Email Settings saved successfully. \nBut error occured while trying to check connection with mail server - Problem getting mail settings.",false);
		}
		else if( conRes == -31 ){
    		ServiceDeskUtil.addFailureMessage(request,"Email Settings saved successfully. \nBut error occured while trying to check connection with mail server - Authentication Failed using the given username and password.",false);
		}
		else if( conRes == -20 ){
    		ServiceDeskUtil.addFailureMessage(request,"Email Settings saved successfully. \nBut error occured while trying to check connection with mail server - Problem connecting to mailbox.",false);
		}
		else if( conRes == -30 ){
    		ServiceDeskUtil.addFailureMessage(request,"Email Settings saved successfully. \nBut error occured while trying to check connection with mail server - Problem connecting to mailbox.",false);
		}
		else if( conRes == -32 ){
    		ServiceDeskUtil.addFailureMessage(request,"Email Settings saved successfully. \nBut error occured while trying to check connection with mail server - Host unknown or not reachable.",false);
		}
		else if( conRes == -40 ){
    		ServiceDeskUtil.addFailureMessage(request,"Email Settings saved successfully. \nBut error occured while trying to check connection with mail server - Unable to open mailbox in READ/WRITE mode.",false);
		}
    }
}
