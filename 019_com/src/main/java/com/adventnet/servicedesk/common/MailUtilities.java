/*
 * Singleton helper for the mail server settings and connection tests. tryFolderConnection reads
 * the saved POP/IMAP settings, builds JavaMail properties and a store, and opens the mailbox; the
 * folder and store fields keep that connection for closeResources, and both methods synchronize on
 * the instance. The lookups of mail server, port and alias tables go through CacheUtil: they
 * return the cached data object or load the whole table and cache it. getMessageIdCache,
 * addToMessageIdCache, fetchLeastTimeFromCache and isNotificationMail share an LRU cache of
 * notification message ids and sent times. Further methods read and write GlobalConfig and
 * CommonMailProperties rows and test an Exchange (EWS) server.
 */
package com.adventnet.servicedesk.common;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.sun.mail.imap.IMAPSSLStore;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.pop3.POP3SSLStore;
import com.sun.mail.pop3.POP3Store;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

import org.json.JSONObject;

/**
 * Singleton whose folder and store fields hold the connection of the latest tryFolderConnection
 * call, for closeResources.
 */
public class MailUtilities {
	/**
	 * Folder opened by the latest tryFolderConnection, closed by closeResources when still open;
	 * package-private.
	 */
	Folder folder = null;

	/**
	 * Store connected by the latest tryFolderConnection; it is closed after the folder in
	 * closeResources.
	 */
	Store store = null;

	/**
	 * Created lazily by getInstance.
	 */
	private static MailUtilities mailutilities = null;

	private Logger logger = Logger.getLogger(MailUtilities.class.getName());

	private MailUtilities() {

	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized MailUtilities getInstance() {
		if (mailutilities == null) {
			mailutilities = new MailUtilities();
		}
		return mailutilities;
	}

	/**
	 * Runs the test with closeConnection true, so nothing stays open, and unboxes the code; each
	 * return path of tryFolderConnection(boolean) puts "connresult" into the map.
	 */
	public int tryFolderConnection() {
		return ((Integer) tryFolderConnection(true).get("connresult")).intValue();
	}

	/**
	 * The connection test of tryFolderConnection(), its code as "connresult"; with closeConnection
	 * false a successful connection stays open for fetching: "folderObj" the opened folder,
	 * "session" its mail session, "isIMAP" whether it is an IMAP mailbox.
	 */
	public synchronized HashMap tryFolderConnection(boolean closeConnection) {
		// A connection an earlier call left open for fetching belongs to its caller now; the
		// fields are cleared so that this call's closeResources() does not close it.
		folder = null;
		store = null;
		HashMap connection = new HashMap();
		String HOST = null;
		String USERNAME = null;
		String USERPWD = null;
		String MAILBOX = null;
		int SERVERPORT = 0;
		String EMAILTYPE = null;
		// Default for the TLS flag; the read below overwrites it when all settings are read.
		String TLSENABLED = "false";
		try {
			// Each setting is one column of IncomingMailServer read with no criteria; PORTID then
			// selects the MailPortDetails row that gives protocol, port and TLS flag.
			HOST = (String) DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "HOSTNAME");

			USERNAME = (String) DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "USERNAME");
			USERPWD = (String) DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "USERPWD");
			MAILBOX = (String) DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "MAILBOX");
			Long portid = (Long) DBUtilities.getInstance().getResultObject("IncomingMailServer", null, "PORTID");
			logger.log(Level.INFO, "portid : " + portid);
			Criteria ct = new Criteria(Column.getColumn("MailPortDetails", "PORTID"), portid, QueryConstants.EQUAL);
			EMAILTYPE = (String) DBUtilities.getInstance().getResultObject("MailPortDetails", ct, "EMAILTYPE");
			// A missing PORT or TLSENABLED value makes the unboxing or toString throw, which the
			// catch below turns into -10.
			SERVERPORT = ((Long) DBUtilities.getInstance().getResultObject("MailPortDetails", ct, "PORT")).intValue();
			logger.log(Level.INFO, "protocol : " + EMAILTYPE);
			TLSENABLED = DBUtilities.getInstance().getResultObject("MailPortDetails", ct, "TLSENABLED").toString();
			logger.log(Level.INFO, " tlsenabled : " + TLSENABLED);
			
		} catch (Exception etn) {
			logger.log(Level.INFO, "Error in getting mail fetching information.");
			etn.printStackTrace();
			// -10 when any setting cannot be read; no store exists yet, so nothing needs closing.
			connection.put("connresult", -10);
			return connection;
		}
		logger.log(Level.INFO, "host : " + HOST);
		logger.log(Level.INFO, "username : " + USERNAME);
		logger.log(Level.INFO, "mailbox : " + MAILBOX);
		logger.log(Level.INFO, "protocol : " + EMAILTYPE);
		logger.log(Level.INFO, "port : " + SERVERPORT);

		// These are the JVM-wide system properties, so every value set here stays set for later
		// calls and for other mail code in the same JVM.
		Properties props = System.getProperties();

		String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";

		// For pop3s and imaps the socket is SSL from the start with no plain fallback, and the
		// port is set for both the socket factory and the protocol; plain pop3 and imap add
		// nothing here.
		if (EMAILTYPE.equalsIgnoreCase("pop3s")) {
			props.setProperty("mail.pop3.socketFactory.class", SSL_FACTORY);
			props.setProperty("mail.pop3.socketFactory.fallback", "false");
			props.setProperty("mail.pop3.socketFactory.port", (new Integer(SERVERPORT)).toString());
			props.setProperty("mail.pop3.port", (new Integer(SERVERPORT)).toString());
		}
		else if (EMAILTYPE.equalsIgnoreCase("imaps")) {
			props.setProperty("mail.imap.socketFactory.class", SSL_FACTORY);
			props.setProperty("mail.imap.socketFactory.fallback", "false");
			props.setProperty("mail.imap.socketFactory.port", (new Integer(SERVERPORT)).toString());
			props.setProperty("mail.imap.port", (new Integer(SERVERPORT)).toString());
			// STARTTLS is set explicitly on or off for imaps only, from the MailPortDetails flag.
			if (TLSENABLED.equalsIgnoreCase("true")) {
				props.setProperty("mail.imap.starttls.enable", "true");
			}
			else {
				props.setProperty("mail.imap.starttls.enable", "false");
			}
		}

		try {
			// Extra properties are applied after the built-in ones, so a row with the same name
			// overrides them; a failure is logged and the connection is still tried.
			checkAndAddMailProperties(EMAILTYPE, props);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while setting additional mail properties.  Hence not setting any additional mail properties.", e);
		}
		
		Session session = Session.getDefaultInstance(props, null);
		try {
			try{
				// Debug output follows GlobalConfig status/mail.debug; if it cannot be read, the
				// session keeps its current debug setting.
				String value = GlobalConfigUtil.getInstance().getGlobalConfigValue("status", "mail.debug");
				if ("true".equalsIgnoreCase(value)) {
					session.setDebug(true);
				} else {
					session.setDebug(false);
				}
			}
			catch (Exception xx) {
				logger.log(Level.INFO,"Exception while fetching the mail.debug value from globalconfig "+xx.getMessage());
			}
			// The store class is chosen from EMAILTYPE, case-insensitively, among pop3s, imaps,
			// pop3 and imap.
			URLName url = new URLName(EMAILTYPE, HOST, SERVERPORT, "", USERNAME, USERPWD);
			if (EMAILTYPE.equalsIgnoreCase("pop3s")) {
				store = new POP3SSLStore(session, url);
			} else if (EMAILTYPE.equalsIgnoreCase("imaps")) {
				store = new IMAPSSLStore(session, url);
			} else if (EMAILTYPE.equalsIgnoreCase("pop3")) {
				store = new POP3Store(session, url);
			} else if (EMAILTYPE.equalsIgnoreCase("imap")) {
				store = new IMAPStore(session, url);
			}
			logger.log(Level.INFO, "Obtained mail store from session.");
			store.connect(HOST, SERVERPORT, USERNAME, USERPWD);
		} catch (AuthenticationFailedException afe) {
			logger.log(Level.INFO, "Check if the username and password are correct");
			afe.printStackTrace();
			// closeResources closes whatever part of this attempt got connected.
			closeResources();
			connection.put("connresult", -31);
			return connection;
		} catch (MessagingException mexcep) {
			closeResources();
			logger.log(Level.INFO, "Exception when connecting to store.");
			mexcep.printStackTrace();
			// Checked in order: a message containing "PKIX" gives -33, else an
			// UnknownHostException cause gives -32, else -30; for example an unknown host whose
			// message has no "PKIX" yields -32.
			connection.put("connresult", mexcep.toString().contains("PKIX") ? -33 : mexcep.getCause() instanceof UnknownHostException ? -32 : -30);
			return connection;
		}
		try {
			// The folder named by MAILBOX is opened READ_WRITE; on failure the connected store is
			// closed and -40 returned.
			folder = store.getFolder(MAILBOX);
			folder.open(Folder.READ_WRITE);
		} catch (MessagingException folderExcep) {
			logger.log(Level.INFO, "Exception when trying to open folder.");
			folderExcep.printStackTrace();
			closeResources();
			connection.put("connresult", -40);
			return connection;
		}
		connection.put("connresult", 1);// successful connection
		connection.put("folderObj", folder);
		connection.put("session", session);
		// True for both imap and imaps, since only the prefix is tested.
		connection.put("isIMAP", Boolean.valueOf(EMAILTYPE.toLowerCase().startsWith("imap")));
		// With closeConnection false the folder and store stay open and the caller, holding
		// folderObj, is responsible for closing them.
		if (closeConnection) {
			closeResources();
		}
		return connection;
	}

	/**
	 * Each row from getAdditionalMailProperties for the protocol with both PROPNAME and PROPVALUE
	 * set is copied into props; rows missing either are skipped, and a null iterator leaves props
	 * unchanged.
	 */
	public void checkAndAddMailProperties(String protocol,Properties props) throws Exception {
		Iterator iter = ServiceDeskUtil.getInstance().getAdditionalMailProperties(protocol);
		if (iter != null) {
			while (iter.hasNext()) {
				Row tempRow = (Row) iter.next();
				String propName = (String) tempRow.get("PROPNAME");
				String propValue = (String) tempRow.get("PROPVALUE");
				if (propName != null && propValue != null) {
				logger.log(Level.INFO, "Property to be added : {0}, value : {1}", new String[] { propName, propValue });
					props.setProperty(propName, propValue);
				}
			}
		}
	}

	/**
	 * Closes the folder before its store, each only when still open or connected; close(false)
	 * does not expunge messages marked deleted.
	 */
	public synchronized void closeResources() {
		try {
			logger.log(Level.INFO, "Before closing folder in closeResources");
			if (folder != null) {
				if (folder.isOpen()) {
					logger.log(Level.INFO, "folder is open so closing...");
					folder.close(false);
				}
			}
			logger.log(Level.INFO, "before closing store");
			if (store != null) {
				if (store.isConnected()) {
					logger.log(Level.INFO, "store is connected so closing...");
					store.close();
				}
			}
		} catch (Exception xcep) {
			logger.log(Level.INFO, "Exception when closing folder/store");
			xcep.printStackTrace();
		}
	}
	
	/**
	 * Reads the cached GlobalConfig data object, not the database; with no
	 * SMTPOutgoingMail/REQUIRE_AUTHENTICATION row the answer is false, and only "true" in any case
	 * parses as true.
	 */
	public boolean isSMTPAuthRequired() throws Exception {
		String data = "false";
		DataObject globalDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
		Criteria ct1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SMTPOutgoingMail", QueryConstants.EQUAL);
		Criteria ct2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "REQUIRE_AUTHENTICATION", QueryConstants.EQUAL);
		ct1 = ct1.and(ct2);
		Object obj = globalDO.getValue("GlobalConfig", "PARAMVALUE", ct1);
		if (obj != null) {
			data = obj.toString();
		}
		logger.log(Level.INFO, " Is SMTP Authentication Required : {0}", data);
		return Boolean.parseBoolean(data);
	}
	
	/**
	 * Inserts the SMTPOutgoingMail/REQUIRE_AUTHENTICATION row with "true" or "false" when none
	 * exists, otherwise sets PARAMVALUE on the first matching row; any failure is logged and
	 * rethrown.
	 */
	public void setSMTPAuthentication(boolean isRequired) throws Exception {
		try{
			String gconCategory = "SMTPOutgoingMail";
			String gconParameter = "REQUIRE_AUTHENTICATION";
			String data = isRequired +"";
			String table = "GlobalConfig";
			
			SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
			sq.addSelectColumn(Column.getColumn(table, "*"));
			Criteria ct1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), gconCategory, QueryConstants.EQUAL);
			Criteria ct2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), gconParameter, QueryConstants.EQUAL);
			ct1 = ct1.and(ct2);
			sq.setCriteria(ct1);
			DataObject dObject = DataAccessUtil.getInstance().get(sq);
			if (dObject.isEmpty()) {
				Row row = new Row(table);
				row.set("CATEGORY", gconCategory);
				row.set("PARAMETER", gconParameter);
				row.set("PARAMVALUE", data);
				dObject.addRow(row);
				ResourcesUtil.getInstance().add(dObject);
			}
			else {
				Row row = dObject.getFirstRow(table);
				row.set("PARAMVALUE", data);
				dObject.updateRow(row);
				ResourcesUtil.getInstance().update(dObject);
				ResourcesUtil.getInstance().update(dObject);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured while setting SMTPAuthentication");
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Cache-aside read: on a miss the whole IncomingMailServer table is loaded and cached under
	 * INCOMING_MAIL_SERVER with that table listed for the entry.
	 */
	public DataObject getIncomingMailServerDetails() throws Exception {
		DataObject mailDO = (DataObject) CacheUtil.getFromCache("INCOMING_MAIL_SERVER");
		if (mailDO == null) {
			mailDO = DataAccessUtil.getInstance().get("IncomingMailServer", (Criteria) null);
			List tableNames = new ArrayList();
			tableNames.add("IncomingMailServer");
			CacheUtil.addToCache("INCOMING_MAIL_SERVER", mailDO, tableNames);
		}
		return mailDO;
	}
	
	/**
	 * Same cache-aside read for MailPortDetails under MAIL_PORT_DETAILS.
	 */
	public DataObject getMailPortDetails() throws Exception {
		DataObject portDO = (DataObject) CacheUtil.getFromCache("MAIL_PORT_DETAILS");
		if (portDO == null) {
			portDO = DataAccessUtil.getInstance().get("MailPortDetails", (Criteria) null);
			List tableNames = new ArrayList();
			tableNames.add("MailPortDetails");
			CacheUtil.addToCache("MAIL_PORT_DETAILS", portDO, tableNames);
		}
		return portDO;
	}
	
	/**
	 * Same cache-aside read for OutgoingMailServer under OUTGOING_MAIL_SERVER.
	 */
	public DataObject getOutgoingMailServerDetails() throws Exception {
		DataObject mailDO = (DataObject) CacheUtil.getFromCache("OUTGOING_MAIL_SERVER");
		if (mailDO == null) {
			mailDO = DataAccessUtil.getInstance().get("OutgoingMailServer", (Criteria) null);
			List tableNames = new ArrayList();
			tableNames.add("OutgoingMailServer");
			CacheUtil.addToCache("OUTGOING_MAIL_SERVER", mailDO, tableNames);
		}
		return mailDO;
	}
	
	/**
	 * Same cache-aside read for OutgoingMailAliases under OUTGOING_MAIL_ALIASES.
	 */
	public DataObject getOutgoingMailAliases() throws Exception {
		DataObject aliasDO = (DataObject) CacheUtil.getFromCache("OUTGOING_MAIL_ALIASES");
		if (aliasDO == null) {
			aliasDO = DataAccessUtil.getInstance().get("OutgoingMailAliases", (Criteria) null);
			List tableNames = new ArrayList(1);
			tableNames.add("OutgoingMailAliases");
			CacheUtil.addToCache("OUTGOING_MAIL_ALIASES", aliasDO, tableNames);
		}
		return aliasDO;
	}
	
	public void addToMessageIdCache(String messageId, Long sentTime) throws Exception {
		// A string literal is interned, so this lock is the same object getMessageIdCache locks
		// on; seeding and adding cannot interleave.
		synchronized ("MESSAGE_ID_CACHE") {
			Integer cacheSize = CacheUtil.getLRUCacheSize("MESSAGE_ID_CACHE");
			// A null size means the LRU cache does not exist yet, so it is first seeded with
			// recent notifications before the new id is added.
			if (cacheSize == null) {
				getMessageIdCache();
			}
			CacheUtil.addToLRUCache("MESSAGE_ID_CACHE", messageId, sentTime, null);
		}
	}



	/**
	 * Returns the earliest sent time in the message-id cache, kept under MESSAGEID_LEAST_TIME. It
	 * is recomputed only when the stored time is no longer one of the cache values and the cache
	 * is not empty; e.g. values {a:500, b:300, c:900} with stored 200 give 300, which is stored.
	 * With an empty or null cache the stored value is returned as is, possibly null.
	 */
	public Long fetchLeastTimeFromCache() throws Exception {
		LinkedHashMap cachedObject = getMessageIdCache();
		Long cachedSentTime = (Long) CacheUtil.getFromCache("MESSAGEID_LEAST_TIME");
		if ((cachedObject != null) && (!cachedObject.containsValue(cachedSentTime)) && (!cachedObject.isEmpty())) {
			cachedSentTime = null;
			Iterator iter = cachedObject.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry e = (Map.Entry) iter.next();
				Long time = (Long) e.getValue();
				if (cachedSentTime == null) {
					cachedSentTime = time;
					continue;
				}
				if (cachedSentTime > time) {
					cachedSentTime = time;
				}
			}
			CacheUtil.addToCache("MESSAGEID_LEAST_TIME", cachedSentTime, null);
		}
		return cachedSentTime;
	}
	
	/**
	 * A null id gives false and an id in the LRU cache gives true. Otherwise sentTime is compared
	 * with the earliest cached time: later gives false without a query, earlier queries
	 * Notification by MESSAGEID, equal gives false. With earliest 300, sent 250 queries and sent
	 * 400 does not.
	 */
	public boolean isNotificationMail(String messageId, Long sentTime) throws Exception{
		boolean isNotificationMail = false;
		if(messageId != null){
			if(CacheUtil.checkLRUCacheContainsKey("MESSAGE_ID_CACHE", messageId)){
				return true;
			} 
			else {
				Long cachedSentTime = fetchLeastTimeFromCache();
				if(cachedSentTime == null){
					// With no earliest time, 0 makes any positive sentTime count as later, so no
					// query is made.
					cachedSentTime =0l;
				}
				if(sentTime > cachedSentTime){
					isNotificationMail = false;
				} else if(sentTime < cachedSentTime){
					try{
						DataObject notDO = DataAccessUtil.getInstance().get("Notification", new Criteria(Column.getColumn("Notification", "MESSAGEID"), messageId, QueryConstants.EQUAL));
						if(!notDO.isEmpty() && notDO.containsTable("Notification")){
							isNotificationMail = true;
						}
					} catch(Exception e){
						// A failed query is logged and the mail is treated as not a notification.
						e.printStackTrace();
						logger.log(Level.INFO," Exception while trying to check isNotificationMail.");
					}
				}
			}
		}
		return isNotificationMail; 
	}

	/**
	 * Double-checked creation: the unlocked size check skips the lock once the cache exists, and
	 * the recheck under the lock lets only one thread load rows.
	 */
	public LinkedHashMap getMessageIdCache() throws Exception {
		Integer cacheSize = CacheUtil.getLRUCacheSize("MESSAGE_ID_CACHE");
		if (cacheSize == null) {
			synchronized ("MESSAGE_ID_CACHE") {
				cacheSize = CacheUtil.getLRUCacheSize("MESSAGE_ID_CACHE");
				int cacheCount = 1000;
				if (cacheSize == null) {
					// The load is limited to the LRU cache's maximum size and sorted by
					// NOTIFICATIONID descending, so the most recent notifications are taken.
					cacheCount = CacheUtil.getLRUCacheMaxSize("MESSAGE_ID_CACHE");
					SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));
					sqlImpl.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONID"));
					sqlImpl.addSelectColumn(Column.getColumn("Notification", "MESSAGEID"));
					sqlImpl.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONDATE"));
					sqlImpl.setRange(new Range(0, cacheCount));
					sqlImpl.addSortColumn(new SortColumn(Column.getColumn("Notification", "NOTIFICATIONID"), false));
					DataObject messageDO = DataAccessUtil.getInstance().get(sqlImpl);
					Iterator iter = messageDO.getRows("Notification");
					while (iter.hasNext()) {
						Row messageRow = (Row) iter.next();
						CacheUtil.addToLRUCache("MESSAGE_ID_CACHE",
								(String) messageRow.get("MESSAGEID"),
								(Long) messageRow.get("NOTIFICATIONDATE"), null);
					}
				}
			}
		}
		LinkedHashMap cachedObject = new LinkedHashMap();
		// The result is the LRU cache's current content as given by CacheUtil.
		cachedObject = CacheUtil.getLRUCacheAsLinkedHashMap("MESSAGE_ID_CACHE");
		return cachedObject;
	}




	/**
	 * Lock object used only by getIncomingMailAliases.
	 */
	private static Integer syncInt = new Integer(1);

	/**
	 * Double-checked cache-aside read: the recheck under the lock keeps concurrent misses from
	 * loading IncomingMailAliases twice.
	 */
	public DataObject getIncomingMailAliases() throws Exception {
		String cacheName = "INCOMING_MAIL_ALIASES";
		DataObject dobj = (DataObject) CacheUtil.getFromCache(cacheName);
		if (dobj == null) {
			synchronized (syncInt) {
				dobj = (DataObject) CacheUtil.getFromCache(cacheName);
				if (dobj == null) {
					Criteria crit = null;
					dobj = DataAccessUtil.getInstance().get("IncomingMailAliases", crit);
					ArrayList list2 = new ArrayList(1);
					String tableName = "IncomingMailAliases";
					list2.add(tableName);
					CacheUtil.addToCache(cacheName, dobj, list2);
				}
			}
		}
		return dobj;
	}

	/**
	 * Whitespace-only counts as empty: "  " gives true.
	 */
	public static boolean isNullOrEmptyString(String value) {
		return value == null || value.trim().length() == 0;
	}

	/** The status of a mail server test as shown to the admin: status, message and the error when there is one. */
	public static JSONObject constructResponseMessage(String status, String message) {
		return constructResponseMessage(status, message, null);
	}

	public static JSONObject constructResponseMessage(String status, String message, String error) {
		JSONObject response = new JSONObject();
		response.put("status", status);
		response.put("message", message);
		// The "error" key is present only when an error is given, so the two-argument form yields
		// just status and message.
		if (error != null) {
			response.put("error", error);
		}
		return response;
	}

	/**
	 * True while mails go through the alternate outgoing host after the primary host failed: for
	 * an hour after the switch, or until the outgoing server settings change.
	 */
	public boolean sendingUsingAlternateHost() throws Exception {
		// The cached entry is {alternate host, switch time in ms}; true while under 3,600,000 ms
		// have passed, so a switch at t reads true at t+30 min and false at t+61 min even though
		// the entry remains.
		Object[] switched = (Object[]) CacheUtil.getFromCache("MAIL_ALTERNATE_HOST");
		return switched != null && System.currentTimeMillis() - (Long) switched[1] < 60 * 60 * 1000L;
	}

	public void setSendingUsingAlternateHost(String alternateHost) throws Exception {
		// Stores the host with the current time; the entry lists OutgoingMailServer as its table.
		CacheUtil.addToCache("MAIL_ALTERNATE_HOST", new Object[] { alternateHost, System.currentTimeMillis() }, new ArrayList(Arrays.asList("OutgoingMailServer")));
	}

	/**
	 * The connection test's error id for a failure through the network proxy: -36 when the proxy
	 * itself cannot be reached, -37 when the proxy refuses the login, -30 otherwise.
	 */
	public int getErrorIdForProxyException(Exception e, String serverType) {
		// String.valueOf turns a null message or cause into "null", so the searches below cannot
		// fail.
		String text = String.valueOf(e.getMessage()) + " " + String.valueOf(e.getCause());
		// Tested before the generic check, so text mentioning both "proxy" and "407" gives -37.
		if (text.indexOf("407") >= 0 || text.toLowerCase().indexOf("proxy auth") >= 0) {
			return -37;
		}
		if (text.toLowerCase().indexOf("proxy") >= 0) {
			return -36;
		}
		return -30;
	}

	/**
	 * The settings shared by the incoming mail servers (CommonMailProperties): fetchinterval
	 * (minutes, Long), disablenewrequest (Boolean), exceptionlist (String, the senders still
	 * allowed to create requests) and maildebug (Boolean).
	 */
	public HashMap getCommonMailProperties() throws Exception {
		// Defaults returned when CommonMailProperties has no row: interval 1, new requests
		// allowed, no exception list, debug off.
		HashMap props = new HashMap();
		props.put("fetchinterval", 1L);
		props.put("disablenewrequest", Boolean.FALSE);
		props.put("exceptionlist", null);
		props.put("maildebug", Boolean.FALSE);
		DataObject propsDO = DataAccessUtil.getInstance().get("CommonMailProperties", (Criteria) null);
		if (propsDO.containsTable("CommonMailProperties")) {
			Row row = propsDO.getFirstRow("CommonMailProperties");
			if (row.get("MAILFETCHINTERVAL") != null) {
				// Reading through Number accepts any numeric column type; Boolean.TRUE.equals
				// below turns null into false.
				props.put("fetchinterval", ((Number) row.get("MAILFETCHINTERVAL")).longValue());
			}
			props.put("disablenewrequest", Boolean.TRUE.equals(row.get("DISABLENEWREQUEST")));
			props.put("exceptionlist", row.get("EXCEPTIONLIST"));
			props.put("maildebug", Boolean.TRUE.equals(row.get("MAILDEBUG")));
		}
		return props;
	}

	/**
	 * Writes the first CommonMailProperties row, inserting one when the table is empty. A blank
	 * interval becomes 1, otherwise the trimmed text is parsed and a non-number throws
	 * NumberFormatException; the flags are true only for "true" in any case, null giving false.
	 */
	public void setCommonMailProperties(String fetchInterval, String disableNewRequest, String exceptionList, String enableDebug) throws Exception {
		DataObject propsDO = DataAccessUtil.getInstance().get("CommonMailProperties", (Criteria) null);
		boolean isNew = !propsDO.containsTable("CommonMailProperties");
		Row row = isNew ? new Row("CommonMailProperties") : propsDO.getFirstRow("CommonMailProperties");
		row.set("MAILFETCHINTERVAL", isNullOrEmptyString(fetchInterval) ? 1L : Long.valueOf(fetchInterval.trim()));
		row.set("DISABLENEWREQUEST", Boolean.valueOf(disableNewRequest));
		row.set("EXCEPTIONLIST", exceptionList);
		row.set("MAILDEBUG", Boolean.valueOf(enableDebug));
		if (isNew) {
			propsDO.addRow(row);
			DataAccessUtil.getInstance().add(propsDO);
		} else {
			propsDO.updateRow(row);
			DataAccessUtil.getInstance().update(propsDO);
		}
	}

	/** "javamail" when outgoing mails go through the SMTP server (the default), else null. */
	public String getSelectedOutgoingServer() throws Exception {
		// "javamail" when there is no row; null only when ISENABLED is exactly FALSE, so a null
		// ISENABLED counts as enabled.
		DataObject serverDO = getOutgoingMailServerDetails();
		if (serverDO == null || !serverDO.containsTable("OutgoingMailServer")) {
			return "javamail";
		}
		return Boolean.FALSE.equals(serverDO.getFirstValue("OutgoingMailServer", "ISENABLED")) ? null : "javamail";
	}

	/** "ews" when requests are fetched from the Exchange (EWS) server, else "javamail" (POP/IMAP, the default). */
	public String getSelectedIncomingServer() throws Exception {
		DataObject ewsDO = DataAccessUtil.getInstance().get("IncomingEWSServer", (Criteria) null);
		// "ews" only when a row exists and its ISENABLED is exactly TRUE.
		return ewsDO.containsTable("IncomingEWSServer") && Boolean.TRUE.equals(ewsDO.getFirstValue("IncomingEWSServer", "ISENABLED")) ? "ews" : "javamail";
	}

	/** Connection test of the saved POP/IMAP server: the codes of tryFolderConnection (1 on success). */
	public int testIncomingServer() {
		return tryFolderConnection();
	}

	/**
	 * Connection test of the saved Exchange (EWS) server: opens its inbox. 1 on success, 301 when
	 * the login is refused, 302 for a missing or malformed server URL, 303 when the host is not
	 * found, 304 for any other failure.
	 */
	public int testIncomingEWSServer() {
		try {
			DataObject ewsDO = DataAccessUtil.getInstance().get("IncomingEWSServer", (Criteria) null);
			String url = ewsDO.containsTable("IncomingEWSServer") ? (String) ewsDO.getFirstValue("IncomingEWSServer", "SERVERURL") : null;
			// A missing or blank URL returns 302 without any connection attempt.
			if (url == null || url.trim().length() == 0) {
				return 302;
			}
			java.net.URI uri = new java.net.URI(url.trim());
			// Binding the Inbox is the actual login check; try-with-resources closes the service
			// on success and failure alike.
			try (microsoft.exchange.webservices.data.core.ExchangeService service = new microsoft.exchange.webservices.data.core.ExchangeService()) {
				service.setCredentials(new microsoft.exchange.webservices.data.credential.WebCredentials((String) ewsDO.getFirstValue("IncomingEWSServer", "USERNAME"), (String) ewsDO.getFirstValue("IncomingEWSServer", "USERPWD")));
				service.setUrl(uri);
				microsoft.exchange.webservices.data.core.service.folder.Folder.bind(service, microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName.Inbox);
			}
			return 1;
		} catch (java.net.URISyntaxException | IllegalArgumentException e) {
			logger.log(Level.INFO, "EWS server URL not usable: " + e);
			return 302;
		} catch (Exception e) {
			logger.log(Level.INFO, "EWS server connection failed: " + e);
			// Walks the cause chain from the outer exception; at each level an
			// UnknownHostException gives 303 before a message containing "401" gives 301. A
			// wrapper whose cause is UnknownHostException therefore yields 303.
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof java.net.UnknownHostException) {
					return 303;
				}
				if (String.valueOf(t.getMessage()).contains("401")) {
					return 301;
				}
			}
			return 304;
		}
	}

	/**
	 * Whether requests are being fetched from the server of that kind ("javamail": the POP/IMAP
	 * server, "ews": the Exchange server): an enabled server whose fetching was started.
	 */
	public boolean isMailServerRunning(String mailServerType) {
		// Any type other than "ews" in any case, null included, selects IncomingMailServer.
		String table = "ews".equalsIgnoreCase(mailServerType) ? "IncomingEWSServer" : "IncomingMailServer";
		try {
			// Running means a row with both ISRUNNING and ISENABLED true; a failed read is logged
			// and counts as not running.
			Criteria running = new Criteria(Column.getColumn(table, "ISRUNNING"), Boolean.TRUE, QueryConstants.EQUAL);
			running = running.and(new Criteria(Column.getColumn(table, "ISENABLED"), Boolean.TRUE, QueryConstants.EQUAL));
			return DataAccessUtil.getInstance().get(table, running).containsTable(table);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could not read whether the " + mailServerType + " mail server is running", e);
			return false;
		}
	}

	/** Stops the fetching of requests from the server of that kind (see isMailServerRunning). */
	public void stopMailServer(String mailServerType) {
		String table = "ews".equalsIgnoreCase(mailServerType) ? "IncomingEWSServer" : "IncomingMailServer";
		try {
			// Sets ISRUNNING false on every row where it is true and leaves ISENABLED untouched; a
			// failure is logged, not thrown.
			com.adventnet.ds.query.UpdateQuery stop = new com.adventnet.ds.query.UpdateQueryImpl(table);
			stop.setCriteria(new Criteria(Column.getColumn(table, "ISRUNNING"), Boolean.TRUE, QueryConstants.EQUAL));
			stop.setUpdateColumn("ISRUNNING", Boolean.FALSE);
			DataAccessUtil.getInstance().update(stop);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could not stop the " + mailServerType + " mail server", e);
		}
	}

	/**
	 * A connection to the saved Exchange (EWS) server for fetching: "connresult" as
	 * testIncomingEWSServer gives it and, when it is 1, "service" the connected service.
	 */
	public HashMap tryIncomingEWSServer() {
		HashMap connection = new HashMap();
		// The test service is closed after the check, so a second service is built from a fresh
		// read of IncomingEWSServer; this one is not closed here and belongs to the caller.
		int result = testIncomingEWSServer();
		connection.put("connresult", result);
		if (result == 1) {
			try {
				DataObject ewsDO = DataAccessUtil.getInstance().get("IncomingEWSServer", (Criteria) null);
				microsoft.exchange.webservices.data.core.ExchangeService service = new microsoft.exchange.webservices.data.core.ExchangeService();
				service.setCredentials(new microsoft.exchange.webservices.data.credential.WebCredentials((String) ewsDO.getFirstValue("IncomingEWSServer", "USERNAME"), (String) ewsDO.getFirstValue("IncomingEWSServer", "USERPWD")));
				service.setUrl(new java.net.URI(((String) ewsDO.getFirstValue("IncomingEWSServer", "SERVERURL")).trim()));
				connection.put("service", service);
			} catch (Exception e) {
				logger.log(Level.INFO, "EWS server connection failed: " + e);
				// If building the second service fails, the code becomes 304 and no "service"
				// entry is added.
				connection.put("connresult", 304);
			}
		}
		return connection;
	}
}
