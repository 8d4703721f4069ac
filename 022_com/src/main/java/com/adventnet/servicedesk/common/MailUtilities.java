/*
 * Tests the configured incoming mail server and reports the outcome as an integer code. It reads
 * the server settings from the database, builds JavaMail properties, connects a POP3 or IMAP store
 * (plain or SSL), opens the mailbox folder and then closes everything. It also reads and writes
 * the flag for whether outgoing SMTP needs authentication, kept as a "true"/"false" string in the
 * GlobalConfig table. The single shared instance holds the store and folder in fields, so
 * tryFolderConnection and closeResources are synchronized, and closeResources runs on each exit
 * path reached after a store may exist.
 */
package com.adventnet.servicedesk.common;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.sun.mail.imap.IMAPSSLStore;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.pop3.POP3SSLStore;
import com.sun.mail.pop3.POP3Store;

import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

public class MailUtilities {
	/**
	 * Folder opened by the latest connection test; closeResources reads it to decide whether the
	 * folder needs closing.
	 */
	Folder folder = null;
	/**
	 * Store of the latest connection test; it stays referenced after closeResources, which only
	 * disconnects it.
	 */
	Store store = null;
	private static MailUtilities mailutilities = null;
	private Logger logger = Logger.getLogger(MailUtilities.class.getName());

	private MailUtilities() {
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static MailUtilities getInstance() {
		if (mailutilities == null) {
			mailutilities = new MailUtilities();
		}
		return mailutilities;
	}

	/**
	 * Returns 1 when the folder opens; otherwise it returns a code for the step that failed: -10
	 * when settings could not be read or no protocol is configured, -20 when the store could not
	 * be created, -31 when the login is rejected, -32 when the host name cannot be resolved, -30
	 * for any other connect error and -40 when the folder cannot be opened.
	 */
	public synchronized int tryFolderConnection() {
		String host = null;
		String username = null;
		String password = null;
		String mailbox = null;
		String protocol = null;
		Integer port = null;
		boolean is_tls_enabled = false;
		try {
			// If the details are missing or lack the IncomingMailServer table, every value stays
			// null and the protocol check below returns -10.
			DataObject mailDO = ServiceDeskUtil.getInstance().getIncomingMailServerDetails();
			if (mailDO != null && mailDO.containsTable("IncomingMailServer")) {
				host = (String) mailDO.getFirstValue("IncomingMailServer", "HOSTNAME");
				username = (String) mailDO.getFirstValue("IncomingMailServer", "USERNAME");
				password = (String) mailDO.getFirstValue("IncomingMailServer", "USERPWD");
				mailbox = (String) mailDO.getFirstValue("IncomingMailServer", "MAILBOX");
				// PORTID is a key into MailPortDetails, which supplies the protocol name
				// (EMAILTYPE) and the port number used for the connection.
				Integer portid = (Integer) mailDO.getFirstValue("IncomingMailServer", "PORTID");
                                logger.log(Level.INFO,"portid : "+portid);
				// Unboxing throws if this column is null; the catch below then turns that into
				// -10.
				is_tls_enabled = (Boolean) mailDO.getFirstValue("IncomingMailServer", "TLS_ENABLED");
				DataObject portDO = ServiceDeskUtil.getInstance().getMailPortDetails();
				Criteria ct = new Criteria(Column.getColumn("MailPortDetails", "PORTID"), portid, QueryConstants.EQUAL);
				Row portRow = portDO.getRow("MailPortDetails", ct);
				protocol = (String) portRow.get("EMAILTYPE");
				port = (Integer) portRow.get("PORT");
			}
		} catch (Exception ex) {
	            logger.log(Level.SEVERE,"Error in getting mail fetching information.");
			ex.printStackTrace();
			return -10;
		}
		// The password is left out of these log lines.
		logger.log(Level.INFO,"host : "+host);
		logger.log(Level.INFO,"username : "+username);
		logger.log(Level.INFO,"mailbox : "+mailbox);
	        logger.log(Level.INFO,"protocol : "+protocol);
	        logger.log(Level.INFO,"port : "+port);		
		  if (protocol == null) {
			logger.log(Level.SEVERE,"Incoming mail server details are not configured.");
			return -10;
		  }
		  Properties props = new Properties();

		  String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
		  // For the SSL variants the socket factory is forced to SSL with fallback disabled, so a
		  // failed SSL handshake is not retried over a plain socket; plain pop3 and imap get no
		  // properties here.
		  if(protocol.equalsIgnoreCase("pop3s")) {
		    props.setProperty("mail.pop3s.socketFactory.class", SSL_FACTORY);  
		    props.setProperty("mail.pop3s.socketFactory.fallback", "false");  
		    props.setProperty("mail.pop3s.socketFactory.port",port.toString());  
		    props.setProperty("mail.pop3s.port",port.toString());
	            if(is_tls_enabled){
             	       props.setProperty("mail.pop3.starttls.enable", "true");
         	    }  
		  }else if(protocol.equalsIgnoreCase("imaps")) { 
		    props.setProperty("mail.imaps.socketFactory.class", SSL_FACTORY);  
		    props.setProperty("mail.imaps.socketFactory.fallback", "false");  
		    props.setProperty("mail.imaps.socketFactory.port",port.toString());  
		    props.setProperty("mail.imaps.port",port.toString());
	            if(is_tls_enabled){
              	    props.setProperty("mail.imap.starttls.enable", "true");
		    }     
        	          
		  }
		  // Extra properties from the database are applied after the built-in ones, so a row with
		  // the same name replaces a value set above; a failure here is only logged and the test
		  // continues with what is already set.
		  try{
			checkAndAddMailProperties(protocol,props);
		  }catch(Exception e){
			logger.log(Level.SEVERE,"Exception while getting additional mail properties");			
		  }
		  // getInstance creates a new session each time, so the props built above always take
		  // effect.
		  Session session = Session.getInstance(props,null);
		  try {
		  	URLName url = new URLName(protocol, host, port, "", username, password);
			// Protocol names are matched ignoring case, so "IMAPS" picks IMAPSSLStore.
			if(protocol.equalsIgnoreCase("pop3s")){
	                 store = new POP3SSLStore(session, url);
			} else if(protocol.equalsIgnoreCase("imaps")){
				store = new IMAPSSLStore(session, url);
			} else if(protocol.equalsIgnoreCase("pop3")){
	                 store = new POP3Store(session, url);
			} else if(protocol.equalsIgnoreCase("imap")) {
				store = new IMAPStore(session, url);
			} 
			logger.log(Level.INFO, "Obtained mail store from session.");
		  } catch (Exception excep) {
			logger.log(Level.SEVERE, "Exception in getting store.");
			excep.printStackTrace();
			closeResources();
			return -20;	
		}
		  try { 
		    	store.connect(host,port,username,password);
	        } catch (AuthenticationFailedException afe) {
			logger.log(Level.SEVERE,"Check if the username and password are correct");
			afe.printStackTrace();
			closeResources();
			return -31;
		} catch (MessagingException mexcep) {
			closeResources();
			logger.log(Level.SEVERE,"Exception when connecting to store.");
			mexcep.printStackTrace();
			// A connect failure whose cause is UnknownHostException means the host name did not
			// resolve, and it is reported separately as -32.
			if(mexcep.getCause() instanceof UnknownHostException){
                                return -32;
			}else{
			    return -30;
			}	
		}
		try {
			// The folder is opened READ_WRITE and later closed without expunging, so the test
			// leaves the mailbox contents as they were.
			folder = store.getFolder(mailbox);
             		folder.open(Folder.READ_WRITE);
		} catch (MessagingException folderExcep) {
			logger.log(Level.SEVERE,"Exception when trying to open folder.");
			folderExcep.printStackTrace();
			closeResources();
			return -40;
		}
		// Even on success the folder and store are closed, because this method only checks that a
		// connection can be made.
		closeResources();
		return 1;
	}

	/**
	 * Closes the folder first, then the store, each in its own try so that a failure on the folder
	 * still lets the store close; errors are logged and swallowed. Only an open folder or a
	 * connected store is touched, so calling this twice is harmless.
	 */
	public synchronized void closeResources() {
		try {
			logger.log(Level.INFO, "Before closing folder in closeResources");
			if (folder != null && folder.isOpen()) {
				logger.log(Level.INFO, "folder is open so closing...");
				// Passing false means messages marked deleted are not expunged.
				folder.close(false);
			}
		} catch (Exception xcep) {
			logger.log(Level.SEVERE, "Exception when closing folder/store");
			xcep.printStackTrace();
		}
		try {
			logger.log(Level.INFO, "before closing store");
			if (store != null && store.isConnected()) {
				logger.log(Level.INFO, "store is connected so closing...");
				store.close();
			}
		} catch (Exception xcep) {
			logger.log(Level.SEVERE, "Exception when closing folder/store");
			xcep.printStackTrace();
		}
	}
	
	/**
	 * Reads PARAMVALUE for category SMTPOutgoingMail and parameter REQUIRE_AUTHENTICATION.
	 * Boolean.parseBoolean is true only for "true" in any case, so "TRUE" gives true, while null,
	 * "yes" or "1" give false.
	 */
	public boolean isSMTPAuthRequired() throws Exception{
		Criteria ct1 = new Criteria(new Column("GlobalConfig","CATEGORY"),"SMTPOutgoingMail",QueryConstants.EQUAL);
		Criteria ct2 = new Criteria(new Column("GlobalConfig","PARAMETER"),"REQUIRE_AUTHENTICATION",QueryConstants.EQUAL);
		ct1 = ct1.and(ct2);
		String data = (String)DBUtilities.getInstance().getResultObject("GlobalConfig", ct1, "PARAMVALUE");
		logger.log(Level.INFO," Is SMTP Authentication Required : {0}",data);
		boolean result = Boolean.parseBoolean(data);
		return result;
	}
	
	/**
	 * Stores the flag as "true" or "false" in the same GlobalConfig row that isSMTPAuthRequired
	 * reads. It inserts the row when the query finds none and otherwise updates the first match;
	 * any failure is logged and rethrown to the caller.
	 */
	public void setSMTPAuthentication(boolean isRequired) throws Exception{
		try{
			String gconCategory = "SMTPOutgoingMail";
			String gconParameter = "REQUIRE_AUTHENTICATION";
			String data = isRequired+"";
			String table = "GlobalConfig";
			SelectQuery sq = new SelectQueryImpl(new Table(table));
			sq.addSelectColumn(new Column(table, "*"));
			Criteria ct1 = new Criteria(new Column("GlobalConfig","CATEGORY"),gconCategory,QueryConstants.EQUAL);
			Criteria ct2 = new Criteria(new Column("GlobalConfig","PARAMETER"),gconParameter,QueryConstants.EQUAL);
			ct1 = ct1.and(ct2);
			sq.setCriteria(ct1);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			if(dObject.isEmpty()){
				Row row = new Row(table);
				row.set("CATEGORY", gconCategory);
				row.set("PARAMETER", gconParameter);
				row.set("PARAMVALUE", data);
				dObject.addRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			}else{
				Row row = dObject.getFirstRow(table);
				row.set("PARAMVALUE", data);
				dObject.updateRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception occured while setting SMTPAuthentication");
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Copies each PROPNAME/PROPVALUE pair returned for the protocol into props and skips rows
	 * where either value is null; a null iterator adds nothing. A later row with the same name
	 * overwrites an earlier one.
	 */
	public void checkAndAddMailProperties(String protocol, Properties props)throws Exception{
			Iterator iter = ServiceDeskUtil.getInstance().getAdditionalMailProperties(protocol);
			if(iter!=null){
				while(iter.hasNext()){
					Row tempRow = (Row)iter.next();
					String propName = (String)tempRow.get("PROPNAME");
					String propValue = (String)tempRow.get("PROPVALUE");
					if(propName!= null && propValue!=null){
						logger.log(Level.INFO,"Property to be added : {0}, value : {1}",new String[]{propName,propValue});
						props.setProperty(propName,propValue);
					}
				}
			}
	}
}
