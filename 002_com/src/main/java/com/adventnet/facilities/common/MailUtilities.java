/*
 * Checks whether the configured incoming mail account can be reached, and reads or writes the flag
 * saying whether outgoing SMTP mail needs authentication. tryFolderConnection reads the server,
 * credentials, mailbox and port settings from the database. It applies SSL socket settings to the
 * JVM-wide system properties for pop3s or imaps, then builds a store, connects, opens the mailbox
 * read-write and closes everything again. It returns 1 on success, or a negative code that names
 * the stage that failed. The folder and store fields are shared with closeResources, and both
 * methods synchronize on the single instance. isSMTPAuthRequired and setSMTPAuthentication read
 * and upsert one GlobalConfig row, SMTPOutgoingMail / REQUIRE_AUTHENTICATION.
 */
package com.adventnet.facilities.common;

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
import com.sun.mail.imap.IMAPSSLStore;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.pop3.POP3SSLStore;
import com.sun.mail.pop3.POP3Store;

import java.net.UnknownHostException;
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
     * Folder and store opened by the latest tryFolderConnection call; closeResources releases
     * them, so both are only touched under the instance lock.
     */
    Folder folder = null;
	Store store = null;
	/**
	 * Lazily created single instance; the private constructor makes getInstance the only way to
	 * obtain it.
	 */
	private static MailUtilities mailutilities = null;
        private Logger logger = Logger.getLogger(MailUtilities.class.getName());

        private MailUtilities() {

	}
	
	/**
	 * Synchronized so two first callers cannot each create an instance; every later call returns
	 * the same object.
	 */
	public static synchronized MailUtilities getInstance() {
		if(mailutilities==null){
			mailutilities = new MailUtilities();
		}
		return mailutilities;
	}
	

	/**
	 * Returns 1 when the mailbox opens, -10 when the settings cannot be read, -31 on bad
	 * credentials, -33 on a certificate path failure, -32 on an unknown host, -30 on other
	 * connection errors and -40 when the folder cannot be opened. The connection is closed again
	 * in every case after settings were read.
	 */
	public synchronized int tryFolderConnection() {
		String host = null;
		String username = null;
		String password = null;
		String mailbox = null;
		String protocol = null;
                /** default value set as false **/
                String tls = "false";
		// Left unassigned here; the compiler accepts later reads because the catch block returns
		// before port is used.
		int port;
		try
		{
			host = (String)DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "HOSTNAME");
			username = (String)DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "USERNAME");
			password = (String)DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "USERPWD");
			mailbox = (String)DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "MAILBOX");
			Long portid = (Long)DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "PORTID");
                        logger.log(Level.INFO, "portid : "+portid);
			Criteria ct = new Criteria(Column.getColumn("MailPortDetails","PORTID"), portid, QueryConstants.EQUAL);
			protocol = (String)DBUtilities.getInstance().getResultObject("MailPortDetails", ct, "EMAILTYPE");
			// A missing PORT or TLSENABLED value throws a NullPointerException inside this try, so
			// the method returns -10.
			port = ((Long)DBUtilities.getInstance().getResultObject("MailPortDetails", ct, "PORT")).intValue();
                        logger.log(Level.INFO, "protocol : "+protocol);
                        tls = DBUtilities.getInstance().getResultObject("MailPortDetails", ct, "TLSENABLED").toString();
                        logger.log(Level.INFO, " tlsenabled : "+tls);
		}
		catch(Exception etn)
		{
                        logger.log(Level.INFO, "Error in getting mail fetching information.");
			etn.printStackTrace();
			return -10;
		}

                logger.log(Level.INFO, "host : "+host);
                logger.log(Level.INFO, "username : "+username);
                logger.log(Level.INFO, "mailbox : "+mailbox);
                logger.log(Level.INFO, "protocol : "+protocol);
                logger.log(Level.INFO, "port : "+port);
                
		 // These properties are the JVM's global System properties, so the socket-factory keys set
		 // below stay in effect for any later mail session in the process.
		 Properties props = System.getProperties();
		//Setup the connection properties
	 	String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";

                  // Plain pop3 and imap get no extra properties and rely on the protocol defaults.
                  if(protocol.equalsIgnoreCase("pop3s")) {

                props.setProperty("mail.pop3.socketFactory.class" , SSL_FACTORY);
				props.setProperty("mail.pop3.socketFactory.fallback", "false");
                props.setProperty("mail.pop3.socketFactory.port" , new Integer(port).toString());
                props.setProperty("mail.pop3.port" , new Integer(port).toString());
                
                // Any TLSENABLED text other than "true" in any case, for example "TRUE" versus
                // "1", decides the flag; "1" disables STARTTLS.
                if(tls.equalsIgnoreCase("true")) {
	            props.setProperty("mail.pop3.starttls.enable", "true");	
	            }
	            else
	            {
	          		props.setProperty("mail.pop3.starttls.enable", "false");	
	            }
                }
                else if (protocol.equalsIgnoreCase("imaps")) {
                props.setProperty("mail.imap.socketFactory.class" , SSL_FACTORY);
				props.setProperty("mail.imap.socketFactory.fallback", "false");
                props.setProperty("mail.imap.socketFactory.port" , new Integer(port).toString());
                props.setProperty("mail.imap.port" , new Integer(port).toString());
                if(tls.equalsIgnoreCase("true")) {
	            props.setProperty("mail.imap.starttls.enable", "true");	
	            }
	            else
	            {
	          		props.setProperty("mail.imap.starttls.enable", "false");	
	            }
                }
                
                //Get the mailer instance
		Session session = javax.mail.Session.getDefaultInstance(props, null);

                try {
                    // Gives a store for protocols other than the four handled below; for those
                    // four this store is replaced before connecting.
                    store = session.getStore(protocol);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while setting additional mail properties.  Hence not setting any additional mail properties.", e);
                }
		try{
                    /** Enabling mail.debug on the session when it is turned on in GlobalConfig */
                    try{
						String table = "GlobalConfig";
                        SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
                        sq.addSelectColumn(Column.getColumn(table, "*"));
                        Criteria crt1 = new Criteria(new Column("GlobalConfig","CATEGORY"),"mail.debug",QueryConstants.LIKE,false);
                        Criteria crt2 = new Criteria(new Column("GlobalConfig","PARAMETER"),"status",QueryConstants.LIKE,false);
						crt1 = crt1.and(crt2);
                        sq.setCriteria(crt1);
                        DataObject daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                        if(!daob.isEmpty()){
                            Row r1 = daob.getFirstRow(table);
                            String value =(String) r1.get("PARAMVALUE");
                            if("true".equalsIgnoreCase(value)){
                                session.setDebug(true);
                            }
                        }
                    }catch(Exception xx){
                        logger.log(Level.INFO, "Exception while fetching the mail.debug value from globalconfig "+xx.getMessage());
                    }
                    // The mailbox is opened separately later, so the URL carries an empty file
                    // part.
                    URLName url = new URLName(protocol, host, port, "", username, password);
                    
                    if(protocol.equalsIgnoreCase("pop3s")) {
                        store = new POP3SSLStore(session, url);
                    }
                    else if(protocol.equalsIgnoreCase("imaps")) {
                        store = new IMAPSSLStore(session, url);
                    }
                    else if(protocol.equalsIgnoreCase("pop3")) {
                        store = new POP3Store(session, url);                        
                    }
                    else if(protocol.equalsIgnoreCase("imap")) {
                        store = new IMAPStore(session, url);                        
                    }
		    logger.log(Level.INFO, "Obtained mail store from session.");
			// Host, port and credentials are passed again explicitly, so the connect does not
			// depend on what the URL supplies.
			store.connect(host, port, username, password);
					
		}catch(AuthenticationFailedException afe){
                    logger.log(Level.INFO,"Check if the username and password are correct");
                    afe.printStackTrace();
			// Resources are released before returning, since connect may have left the store
			// partly set up.
			closeResources();
			return -31;
		}catch(MessagingException mexcep){
			closeResources();
                        logger.log(Level.INFO, "Exception when connecting to store.");
                        mexcep.printStackTrace();
                    // Certificate path validation failures in Java name the PKIX algorithm in
                    // their message, so that text separates them from other connection errors.
                    if(mexcep.toString().contains("PKIX")) {
                        return -33;
                    }
                    else if(mexcep.getCause() instanceof UnknownHostException){
                        return -32;
                    }
                    else {
                        return -30;
                    }
		}
	
		try
		{
                    folder = store.getFolder(mailbox);
				
                    // READ_WRITE also checks that the account may modify the folder, not just read
                    // it.
                    folder.open(Folder.READ_WRITE);
		}
		catch(MessagingException folderExcep)
		{
                        logger.log(Level.INFO, "Exception when trying to open folder.");
                        folderExcep.printStackTrace();
			closeResources();
			return -40;
		}
			
		// The connection is only a test, so it is closed even on success.
		closeResources();
		return 1;
	}
	
	/**
	 * Closes the folder without expunging (false) and then disconnects the store, skipping either
	 * when it is absent or already closed. A failure is logged and not rethrown.
	 */
	public synchronized void closeResources(){
		try{
                    logger.log(Level.INFO, "Before closing folder in closeResources");
			if(folder != null && folder.isOpen()){
                            logger.log(Level.INFO, "folder is open so closing...");
				folder.close(false);
			}
                        logger.log(Level.INFO, "before closing store");
			if(store != null && store.isConnected()){
                            logger.log(Level.INFO, "store is connected so closing...");
				store.close();
			}
		}catch(Exception xcep){
                    logger.log(Level.INFO, "Exception when closing folder/store");
                    xcep.printStackTrace();
		}
	}
	
	/**
	 * Boolean.parseBoolean yields false for a missing row (null) and for any text but "true" in
	 * any case, so for example "yes" means no authentication. Database errors propagate to the
	 * caller.
	 */
	public boolean isSMTPAuthRequired() throws Exception {
		Criteria ct1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SMTPOutgoingMail", QueryConstants.EQUAL);
		Criteria ct2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "REQUIRE_AUTHENTICATION", QueryConstants.EQUAL);
		ct1 = ct1.and(ct2);
		String data=(String)DBUtilities.getInstance().getResultObject("GlobalConfig", ct1, "PARAMVALUE");
                logger.log(Level.INFO, " Is SMTP Authentication Required : {0}", data);
		return Boolean.parseBoolean(data);
	}
	/**
	 * Stores the flag as the text "true" or "false", inserting the GlobalConfig row when it does
	 * not exist and otherwise overwriting PARAMVALUE on the first matching row. Failures are
	 * logged and rethrown.
	 */
	public void setSMTPAuthentication(boolean isRequired) throws Exception {
		try {
			String gconCategory="SMTPOutgoingMail";
			String gconParameter="REQUIRE_AUTHENTICATION";
			String data=isRequired+"";
			String table = "GlobalConfig";
			SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
			sq.addSelectColumn(Column.getColumn(table, "*"));
			Criteria ct1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), gconCategory, QueryConstants.EQUAL);
			Criteria ct2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), gconParameter, QueryConstants.EQUAL);
			ct1 = ct1.and(ct2);
			sq.setCriteria(ct1);
			Row row;
			DataObject dObject;

			dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			// The DataObject returned by the query serves as the container for the new row, so add
			// persists only that row.
			if (dObject.isEmpty()) {
				row = new Row(table);
				row.set("CATEGORY", gconCategory);
				row.set("PARAMETER", gconParameter);
				row.set("PARAMVALUE", data);
				dObject.addRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			}
			else {
				row = dObject.getFirstRow(table);
				row.set("PARAMVALUE", data);
				dObject.updateRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                                ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured while setting SMTPAuthentication");
			e.printStackTrace();
			throw e;
		}
	}
}
