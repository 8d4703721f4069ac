/*
 * Runs one-time setup when the service starts: it adds two indexes on the Notification table, then
 * performs the list-view rebuild or the migration defaults if their GlobalConfig flags are "true",
 * and finally connects to the enabled telephony server. The SQL form of the index statements
 * depends on the database adapter name, which getActiveDBServer reads from
 * datasource-configuration.xml. getConnection reads that same file again to open a connection.
 * update takes a fresh connection for each statement. Nearly every failure is logged and
 * swallowed, so a failure in one setup step does not stop the later steps.
 */
package com.adventnet.servicedesk.telephony.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.telephony.util.AsteriskChangeListener;
import com.adventnet.telephony.util.AvayaCallServer;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class is used to register the telephony manager in the servicedesk.
 */
public class TelephonyAuditService extends ServiceMBeanSupport implements TelephonyAuditServiceMBean {
	private Logger logger = Logger.getLogger(TelephonyAuditService.class.getName());

	public TelephonyAuditService() {
		logger.log(Level.INFO, "Inside TelephonyAuditService constructor ");
	}

	/**
	 * Starts this service and will be called by the JMX Agent.
	 * 
	 */

	public void startService() {
		logger.log(Level.INFO, "Inside startService");
		try {
			logger.log(Level.INFO, "Chat server has started successfully at 7070");
		} catch (Exception e1) {
			logger.log(Level.INFO, "Exception while trying to start chat server @7070 ", e1);
		}
		try {
			// Adding Indexes in Notification table
			String dbServer = getActiveDBServer();
			// On mssql each statement first checks sysindexes, so running it again on a later
			// start does nothing. Other servers run a plain CREATE INDEX, which fails once the
			// index exists; update logs that failure and returns normally.
			if ("mssql".equals(dbServer)) {
				update(
						"if not exists (select * from sysindexes  where id=object_id('Notification') and name='Notification_MESSAGEID_IDX') create index Notification_MESSAGEID_IDX ON Notification(MESSAGEID)");
				update(
						"if not exists (select * from sysindexes  where id=object_id('Notification') and name='Notification_NOTDATE_IDX') create index  Notification_NOTDATE_IDX ON Notification(NOTIFICATIONDATE)");
			} else {
				update("CREATE INDEX Notification_MESSAGEID_IDX ON Notification(MESSAGEID)");
				update("CREATE INDEX Notification_NOTDATE_IDX ON Notification(NOTIFICATIONDATE)");
			}

		} catch (Exception e2) {
			logger.log(Level.INFO, "Exception while trying to index the Notification table " + e2);
		}
		try {

			String listview = ServiceDeskUtil.getInstance().getGlobalConfigValue("DefaultListView", "Population");

			Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Migration", QueryConstants.EQUAL);
			Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "DefaultListView",
					QueryConstants.EQUAL);
			String migration = ServiceDeskUtil.getInstance().getGlobalConfigValue("Migration", null);

			// Only the exact string "true" triggers the rebuild; a null or any other value skips
			// it.
			if ("true".equals(listview)) {
				Vector dptmnts = new Vector();
				dptmnts = getProductBasedDepartmentId();
				logger.log(Level.INFO, "dptmnts.size is " + dptmnts.size());
				Long deptmtId = null;
				// Each department ID except the one named SCPConfigDept gets its default list
				// views rebuilt, one call per department.
				for (int i = 0; i < dptmnts.size(); i++) {
					deptmtId = (Long) dptmnts.get(i);
					logger.log(Level.INFO, "Calling departmentDefaultListViews ");
					ServiceDeskUtil.getInstance().departmentDefaultListViews(deptmtId);
					logger.log(Level.INFO, "After Executing departmentDefaultListViews ");
				}
				// Resetting PARAMVALUE to "false" on the rows whose CATEGORY is DefaultListView
				// makes the rebuild run once; later starts read "false" and skip it.
				DBUtilities.getInstance().updateColumnStatus("GlobalConfig", "PARAMVALUE", "false", crit1);
			}
			if ("true".equals(migration)) {
				Long departmentId = ServiceDeskUtil.getInstance().getSCPConfigDeptID();
				// This inner catch lets the Migration flag still be reset at the next step even
				// when setting the default values fails.
				try {
					ServiceDeskUtil.getInstance().setDefaultValues(departmentId);
				} catch (Exception e) {
					logger.log(Level.INFO, "Exception while trying to set Default Values ", e);
				}
				DBUtilities.getInstance().updateColumnStatus("GlobalConfig", "PARAMVALUE", "false", crit);
			}
			Criteria cr1 = new Criteria(Column.getColumn("TelephonyService", "ENABLESERVICE"), Boolean.TRUE, QueryConstants.EQUAL);
			// The result is null when no TelephonyService row has ENABLESERVICE true, and
			// telephony registration is then skipped.
			Long serviceId = (Long) DBUtilities.getInstance().getResultObject("TelephonyService", cr1, "SERVICEID");
			if (serviceId != null) {
				registerTelephonyServer(serviceId);
			}
		}
		catch (ServiceDeskException sde) {
			logger.log(Level.SEVERE, "Exception while trying to schedule Telephony ", sde);
		}
		catch (Exception e) {
			logger.log(Level.INFO, "Exception while trying to schedule Telephony ", e);
		}
	}

	/**
	 * Stops this service and will be called by this <code>JMXAgent</code>
	 * 
	 */

	public void stopService() {
		logger.log(Level.INFO, "Inside stopService");
	}

	/**
	 * Called by the JMXAgent after this class has been loaded into the java
	 * runtime environment.
	 */
	public void createService() {
		logger.log(Level.INFO, "Inside createService");
	}

	/**
	 * Called by the JMXAgent to clean up the resources held by this service.
	 * 
	 */

	public void destoryService() {
		logger.log(Level.INFO, "Inside destoryService");
	}

	/**
	 * Register the manager to be an observer for CallServer
	 * 
	 * @param serviceId the ServiceId of the Telephony Server to be registered.
	 */
	public void registerTelephonyServer(Long serviceId) throws ServiceDeskException {
		try {
			logger.log(Level.INFO, "Before creating Telephony Listener");
			String serviceName = (String) DBUtilities.getInstance().getResultObject("TelephonyService",
					new Criteria(Column.getColumn("TelephonyService", "SERVICEID"), serviceId, QueryConstants.EQUAL),
					"SERVICENAME");
			// Service names are matched exactly, so any name other than "Asterisk" or "Avaya" only
			// produces the log lines.
			if ("Asterisk".equals(serviceName)) {
				AsteriskChangeListener.getInstance().registerService();
			} else if ("Avaya".equals(serviceName)) {
				// The table can be empty or only partly filled if the lookup failed, and login is
				// still attempted with it.
				Hashtable loginDetails = getLoginDetails("Avaya");
				boolean success = AvayaCallServer.getInstance().login(loginDetails);
				if (success){
					logger.log(Level.INFO, "Avaya Initiated Successfully");
				}
			}
			logger.log(Level.INFO, "After Registering");
		}
		catch (Exception dae) {
			// Registration failures are only logged, not propagated
			logger.log(Level.SEVERE, "Exception while trying to register Asterisk Server " + dae);
		}
	}

	/**
	 * Returns the IDs of all departments except "SCPConfigDept". A null criteria reads every
	 * Department row. Any error is logged and thrown to the caller.
	 */
	private Vector getProductBasedDepartmentId() throws Exception {
		Vector vect = new Vector();
		try {
			Criteria crit = null;
			DataObject dataDo = DataAccess.get("Department", crit);
			Iterator it = dataDo.getRows("Department");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				// A row with a null DEPARTMENTNAME does not equal "SCPConfigDept", so its ID is
				// included.
				if (!"SCPConfigDept".equals(row.get("DEPARTMENTNAME"))) {
					vect.add(row.get("DEPARTMENTID"));
				}

			}

		}

		catch (Exception e) {

			logger.log(Level.SEVERE, "Exception while getting Department Ids " + e);
			throw e;
		}
		return vect;
	}

	/**
	 * Builds the login table for the named service by inner-joining TelephonyService to
	 * TelephonyServer on SERVICEID. Key "serviceName" holds the TLINK column, not the service
	 * name. The other keys are "login", "password", "hostName" and, when PORT is set, "port" as a
	 * string, for example 5038L becomes "5038". Because Hashtable rejects null values, a null
	 * column raises an exception. That exception is printed, and whatever was already put into the
	 * table is returned.
	 */
	private Hashtable getLoginDetails(String serviceName) throws Exception {
		Hashtable loginDetails = new Hashtable();
		try {
			SelectQuery sq = new SelectQueryImpl(new Table("TelephonyService"));
			Join j = new Join("TelephonyService", "TelephonyServer", new String[] { "SERVICEID" },
					new String[] { "SERVICEID" }, Join.INNER_JOIN);
			sq.addJoin(j);
			Criteria crit = new Criteria(Column.getColumn("TelephonyService", "SERVICENAME"), serviceName,
					QueryConstants.EQUAL);
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("TelephonyService", "*"));
			sq.addSelectColumn(Column.getColumn("TelephonyServer", "*"));
			DataObject doObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			Row r_Row = null;
			String userName = "";
			String userPwd = "";
			String tLink = "";
			String hostName = "";
			Long port = null;
			if (doObj != null) {
				if (doObj.containsTable("TelephonyServer")) {
					// getRow returns a single row, so when several server rows match, only one of
					// them is used.
					r_Row = doObj.getRow("TelephonyServer");
					userName = (String) r_Row.get("USERNAME");
					userPwd = (String) r_Row.get("USERPWD");
					tLink = (String) r_Row.get("TLINK");
					hostName = (String) r_Row.get("HOSTNAME");
					loginDetails.put("serviceName", tLink);
					loginDetails.put("login", userName);
					loginDetails.put("password", userPwd);
					loginDetails.put("hostName", hostName);
				}
				if (doObj.containsTable("TelephonyService")) {
					Row sr_Row = doObj.getRow("TelephonyService");
					port = (Long) sr_Row.get("PORT");
					if (port != null) {
						loginDetails.put("port", port.toString());
					}
				}
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}
		return loginDetails;
	}

	/**
	 * Returns the name attribute of the first adapter element in
	 * user.dir/../server/default/conf/datasource-configuration.xml. For a working directory of
	 * /app/bin, the parsed path is /app/bin/../server/default/conf/datasource-configuration.xml. A
	 * missing file or a missing adapter element raises an exception to the caller.
	 */
	private String getActiveDBServer() throws Exception {

		String separator = File.separator;

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;

		docBuilder = docFactory.newDocumentBuilder();
		// Resolve every external entity to the local (empty) localhost.dtd
		docBuilder.setEntityResolver(new EntityResolver() {

			public InputSource resolveEntity(String publicId, String systemId) {

				try {
					// createNewFile leaves an existing file alone and otherwise creates an empty
					// one in the working directory, so opening the stream finds a file. If either
					// step fails, null is returned and the parser falls back to its own resolution
					// of the systemId.
					new File("localhost.dtd").createNewFile();
					return new InputSource(new FileInputStream("localhost.dtd"));
				}
				catch (Exception ex) {

					ex.printStackTrace();

					return null;
				}
			}
		});

		String dsfile = System.getProperty("user.dir") + separator + ".." + separator + "server" + separator;

		dsfile += "default" + separator + "conf" + separator + "datasource-configuration.xml";

		Document doc = docBuilder.parse(dsfile);

		NodeList adapter = doc.getElementsByTagName("adapter");

		// adapter.item(0) is null when no adapter element exists, and getAttribute then throws a
		// NullPointerException.
		Element e = (Element) adapter.item(0);

		return e.getAttribute("name");

	}

	/**
	 * Executes one DDL or DML statement on its own connection. Failures while connecting or
	 * executing are logged together with the query text and then swallowed. Only an exception from
	 * closing the statement or the connection reaches the caller.
	 */
	private void update(String query) throws Exception {
		Statement stmt = null;
		Connection conn = null;

		try {
			conn = getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(query);
		}
		catch (Exception e) {
			logger.log(Level.INFO, "Exception while executing query" + e);
			logger.log(Level.INFO, "The following Query is not executed::" + query);

		}
		finally {
			if (stmt != null) {
				stmt.close();
			}
			// The connection is closed only if it is still open, and each call releases its own
			// connection.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		}

	}

	/**
	 * Checks that the datasource file exists before parsing it, so a missing file gives a message
	 * naming the path. The adapter name then chooses the connection through ConnectionUtil, and
	 * the XML is parsed again on every call.
	 */
	private Connection getConnection() throws Exception {

		String sep = File.separator;

		String dsfile = System.getProperty("user.dir") + sep + ".." + sep + "server" + sep + "default" + sep;

		dsfile += "conf" + sep + "datasource-configuration.xml";

		File ff = new File(dsfile);

		if (ff.isFile()) {

			String dbserver = getActiveDBServer();

			return ConnectionUtil.getConnection(dbserver);

		}
		else {

			throw new Exception("Data Source file not found : " + dsfile);
		}
	}

}
