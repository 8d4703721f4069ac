/*
 * Gathers telephony helpers for the service desk: a check of whether the current technician has
 * telephony enabled, lookups of extension and SIP user data from SDUser, and maps from extension
 * to user id and from SIP user to extension, each kept in CacheUtil under a key tied to its source
 * table names. It also stores and registers PBX service settings held in TelephonyService and
 * TelephonyServer. The registerService overloads form a chain: the DB-writing variant calls
 * updateDB, then the seven-argument variant, which calls TelephonyServer. On failure, that variant
 * calls updateService(name, false), and updateService in turn registers or deregisters after
 * saving. The only shared state is a lazily created instance and the logger.
 */
package com.adventnet.telephony.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.telephony.TelephonyListener;
import com.adventnet.telephony.TelephonyListenerImpl;
import com.adventnet.telephony.TelephonyServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class TelephonyUtil {

	private static TelephonyUtil teleUtil = null;
	private static Logger logger = Logger.getLogger(TelephonyUtil.class
			.getName());

	public TelephonyUtil() throws Exception {

	}

	/**
	 * Creates the instance on the first call and returns the same object afterwards.
	 */
	public static TelephonyUtil getInstance() throws Exception {
		if (teleUtil == null) {
			teleUtil = new TelephonyUtil();
		}
		return teleUtil;
	}

	/**
	 * Gives true only when the current user id is in the cached set of telephony-enabled
	 * technicians. On a cache miss, the set is loaded from UserAdminUtil and cached against
	 * PortalTechnicians and PortalUsers. Errors while loading are logged and give false, but a
	 * failure in the cache read or getUserId propagates, because those calls sit outside the try.
	 */
	public boolean getTelephonyEnabledForTech() throws Exception {

		boolean isTeleEnabled = false;
		HashSet telephonyEnabledList = new HashSet();
		telephonyEnabledList = (HashSet)(CacheUtil.getFromCache("telephonyTechList"));
		Long techId = ServiceDeskUtil.getInstance().getUserId();
		try {
			if (telephonyEnabledList == null) {
			ArrayList tableList = new ArrayList();
			telephonyEnabledList = UserAdminUtil.getInstance().gettelephonyEnabledTech();
			tableList.add("PortalTechnicians");
		    tableList.add("PortalUsers");
			CacheUtil.addToCache("telephonyTechList",
					telephonyEnabledList, tableList);
			isTeleEnabled = telephonyEnabledList.contains(techId);
			} else {
			isTeleEnabled = telephonyEnabledList.contains(techId);
			}

		}catch (Exception ee) {
			logger.log(Level.SEVERE,
							"Exception while getting telephony enabled technicians : ",
							ee);
			}

		logger.log(Level.FINE, "isTelephony Enabled:" + isTeleEnabled);
		return isTeleEnabled;

	}

		

	/**
	 * Returns null when no SDUser row matches techId. Otherwise it returns a map with keys
	 * extNumber and sipUser, whose values are null when the columns are empty.
	 */
	public HashMap getTelephonyDetailsForTechId(Long techId) throws Exception {
		String extn=null;
		String sipUser=null;
		HashMap extnDetails = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SDUser"));
		Criteria criteria = new Criteria(
				Column.getColumn("SDUser", "USERID"), techId, 0);

		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		sqImpl.addSelectColumn(Column.getColumn("SDUser", "SIPUSER"));
		sqImpl.addSelectColumn(Column.getColumn("SDUser", "EXTENSION"));
		DataObject techDO = DataAccessUtil.getInstance().get(
				sqImpl);
		if (techDO.containsTable("SDUser")) {
			extnDetails = new HashMap();
			Row aaaUserRow = techDO.getRow("SDUser");
			extn = (String) aaaUserRow.get("EXTENSION");
			sipUser = (String) aaaUserRow.get("SIPUSER");
			extnDetails.put("extNumber", extn);
			extnDetails.put("sipUser", sipUser);		

		}
		return extnDetails;		
	}



	/**
	 * Builds a map from extension string to user id from the SDUser rows matched by the EXTENSION
	 * criteria, and caches it under CTI.EXTVSTECH. When the query returns no rows, an empty map is
	 * returned but not cached, so the next call queries again. On an exception after the map is
	 * created, the entries collected so far are returned.
	 */
	public HashMap getExtensiontoTechIdMap() {
		HashMap extvsTech = null;
		try {
			extvsTech = (HashMap) CacheUtil.getFromCache("CTI.EXTVSTECH");
			if (extvsTech == null) {
				extvsTech = new HashMap();
				SelectQueryImpl sqImpl = new SelectQueryImpl(
						Table.getTable("SDUser"));
				sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
				sqImpl.addSelectColumn(Column.getColumn("SDUser", "SIPUSER"));
				sqImpl.addSelectColumn(Column.getColumn("SDUser", "EXTENSION"));
				sqImpl.addSelectColumn(Column.getColumn("SDUser", "ENABLETELEPHONY"));
				sqImpl.setCriteria(new Criteria(Column.getColumn("SDUser",
						"EXTENSION"), null, 1));
				DataObject teleTechDO = DataAccessUtil.getInstance().get(
						sqImpl);
				if (!teleTechDO.isEmpty()
						&& teleTechDO.containsTable("SDUser")) {
					Iterator rows = teleTechDO.getRows("SDUser");
					while (rows.hasNext()) {
						Row teleRow = (Row) rows.next();
						Long techid = (Long) teleRow.get("USERID");
						String ext = (String) teleRow.get("EXTENSION");

						String sip = (String) teleRow.get("SIPUSER");

						// When two users share an extension, the later row overwrites the earlier
						// one.
						extvsTech.put(ext, techid);

					}
					ArrayList table = new ArrayList();
					table.add("SDUser");
					CacheUtil.addToCache("CTI.EXTVSTECH", extvsTech, table);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return extvsTech;

	}
	
	/**
	 * Returns the map's key set, which is a view backed by the cached map. Null comes back only
	 * when the map could not be created.
	 */
	public Set getTechExtensionList() throws Exception {
		HashMap techExt = this.getExtensiontoTechIdMap();
		if(techExt == null)
			return null;
		
	return techExt.keySet();	
		}

	/**
	 * Maps SIP user to extension and parses the extension as a Long. An unknown sip, or an empty
	 * table, gives null, and a non-numeric extension throws NumberFormatException.
	 */
	public Long getExtForSIP(String sip) {
		HashMap SIPvsExt = null;
		try {
			SIPvsExt = (HashMap) CacheUtil.getFromCache("CTI.SIPVSEXT");
			if (SIPvsExt == null) {
				DataObject teleTechDO = DataAccessUtil.getInstance().get(
						"SDUser",
						new Criteria(Column.getColumn("SDUser", "EXTENSION"),
								null, 1));
				// An empty result leaves SIPvsExt null and caches nothing, so every call queries
				// the database again until some rows exist.
				if (!teleTechDO.isEmpty()) {
					SIPvsExt = new HashMap();
					Iterator rows = teleTechDO.getRows("SDUser");
					while (rows.hasNext()) {
						Row teleRow = (Row) rows.next();
						String ext = (String) teleRow.get("EXTENSION");
						String sipUser = (String) teleRow.get("SIPUSER");
						// A SIP user that appears twice keeps the extension of the last row read.
						SIPvsExt.put(sipUser, ext);
					}

					ArrayList table = new ArrayList();
					table.add("SDUser");
					CacheUtil.addToCache("CTI.SIPVSEXT", SIPvsExt, table);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Object ext = (SIPvsExt == null) ? null : SIPvsExt.get(sip);
		if (ext == null) {
			return null;
		}
		// An extension stored as "101" comes back as 101L.
		return Long.parseLong(ext.toString());
	}

	/**
	 * Keeps the stored password on an existing server row, because pwdChanged is passed as false.
	 */
	public void registerService(String serviceName, String tLink, String hostName,
			String userName, String password, int port,
			TelephonyListener telephonyListener, boolean updateDB)
			throws Exception {
		registerService(serviceName, tLink, hostName, userName, password,
				port, telephonyListener, updateDB, false);
	}

	/**
	 * The DB is written before registering. Errors inside updateDB are rethrown, so
	 * registration does not go ahead after a failed save.
	 */
	public void registerService(String serviceName, String tLink, String hostName,
			String userName, String password, int port,
			TelephonyListener telephonyListener, boolean updateDB,
			boolean pwdChanged) throws Exception {
		try {

			if (updateDB) {
				updateDB(serviceName, tLink, hostName, userName, password, port,
						pwdChanged);
			}
			registerService(serviceName, tLink, hostName, userName, password,
					port, telephonyListener);
		} catch (Exception ex) {
			logger
					.log(
							Level.INFO,
							"Excetpion while registering registerService(String serviceName, "
									+ "String tLink, String hostName, String userName, String password, "
									+ "int port, TelephonyListener telephonyListener,boolean updateDB)",
							ex);
			// The original exception is rethrown unchanged after logging.
			throw ex;
		}

	}

	private void updateDB(String serviceName, String tLink, String hostName,
			String userName, String password, int port) {
		updateDB(serviceName, tLink, hostName, userName, password, port, false);
	}

	/**
	 * Enables the named service and creates or updates its server row. Everything is persisted in
	 * one update at the end. Any exception is logged and rethrown, so the caller sees a failed save.
	 */
	private void updateDB(String serviceName, String tLink, String hostName,
			String userName, String password, int port, boolean pwdChanged) {

		DataObject dobj = getTelephonyDO();
		String encryptedPassword = null;
		try {

			Criteria cri = new Criteria(Column.getColumn("TelephonyService",
					"SERVICENAME"), serviceName, 0);

			// When no service has this name, servicerow is null and the next call throws, which is
			// reported as the RuntimeException below.
			Row servicerow = dobj.getRow("TelephonyService", cri);

			// The int port is widened to long for the PORT column.
			servicerow.set("PORT", new Integer(port).longValue());
			servicerow.set("ENABLESERVICE", true);

			// Fetches the TelephonyServer row linked to this service. A null result means none
			// exists yet, so a new row is added instead of updated.
			Row serverrow = dobj.getRow("TelephonyServer", servicerow);

			boolean isUpdate = true;
			if (serverrow == null) {
				isUpdate = false;
				serverrow = new Row("TelephonyServer");
			}

			// Reading SERVICEID through toString accepts any numeric type: a stored 3 becomes 3L.
			long serviceId = Long.valueOf(servicerow.get("SERVICEID")
					.toString());

			serverrow.set("SERVICEID", Long.valueOf(serviceId));
			serverrow.set("HOSTNAME", hostName);
			serverrow.set("TLINK", tLink);
			serverrow.set("USERNAME", userName);

			// The password is encoded even when an existing row without pwdChanged will not store
			// it.
			encryptedPassword = ResourcesUtil.encode(password);
			
			// an existing server row keeps its stored password unless it was changed
			if (isUpdate) {
				if (pwdChanged) {
					serverrow.set("USERPWD", encryptedPassword);
				}
				dobj.updateRow(serverrow);
			} else {
				serverrow.set("USERPWD", encryptedPassword);
				dobj.addRow(serverrow);
			}

			dobj.updateRow(servicerow);

			logger.log(Level.FINE, "persisting the dobj :" + dobj.toString());

			ResourcesUtil.getInstance().update(dobj);

		} catch (Exception e) {
			logger.log(Level.INFO,"Excepiton while updating telephony details",e);
			throw new RuntimeException("Excepiton while updating telephony details", e);
		}

	}

	/**
	 * If TelephonyServer rejects the registration, the service is first marked disabled in the
	 * database through updateService, which also deregisters. The failure is then wrapped and
	 * thrown.
	 */
	public void registerService(String serviceName, String tLink, String hostName,
			String userName, String password, int port,
			TelephonyListener telephonyListener) throws Exception {

		try {
			TelephonyServer.getInstance().registerService(serviceName, tLink,
					hostName, userName, password, port, telephonyListener);
		} catch (Exception ex) {
			updateService(serviceName, false);
			logger
					.log(
							Level.INFO,
							"Exception while registering service registerService(String serviceName,"
									+ " String tLink, String hostName, String userName, String password,"
									+ " int port, TelephonyListener telephonyListener)",
							ex);
			throw new Exception("unable to register service", ex);
		}

	}

	public void deRegisterService() throws Exception {
		TelephonyServer.getInstance().deRegisterService();
	}

	/**
	 * Registers the first service whose ENABLESERVICE is true, using its server row and the
	 * decoded stored password, with the shared TelephonyListenerImpl instance. Every exception is
	 * only logged, so callers get no signal of failure. When no service is enabled, nothing
	 * happens.
	 */
	public void registerService() {
		try {
			DataObject telephonyDO = getTelephonyDO();
			Criteria cri = new Criteria(Column.getColumn("TelephonyService",
					"ENABLESERVICE"), true, 0);
			Row telService = telephonyDO.getRow("TelephonyService", cri);

			if (telService != null
					&& (Boolean) telService.get("ENABLESERVICE")
					&& telephonyDO.containsTable("TelephonyService")) {
				String teleService = (String) telService.get("SERVICENAME");
				// PORT is parsed from its string form, so a stored 4000 becomes the int 4000.
				int port = Integer.parseInt(telService.get("PORT").toString());
				Row serverDetailsRow = telephonyDO.getRow("TelephonyServer",
						telService);

				logger.log(Level.INFO, "The service name is:" + teleService);
				logger.log(Level.INFO, "The service is:" + telService);
				logger.log(Level.INFO, "The server row found:" + (serverDetailsRow != null));

				String hostName = (String) serverDetailsRow.get("HOSTNAME");
				String userName = (String) serverDetailsRow.get("USERNAME");
				String encryptedPassword = (String) serverDetailsRow
						.get("USERPWD");
				String tLink = (String) serverDetailsRow.get("TLINK");

				String password = String.valueOf(ResourcesUtil
						.decode(encryptedPassword));

				registerService(teleService, tLink, hostName, userName,
						password, port, TelephonyListenerImpl.getInstance());
			}
		} catch (Exception ee) {
			logger.log(Level.INFO, "Exception while registering for service",
					ee);
		}
	}

	/**
	 * Joins TelephonyService to TelephonyServer on SERVICEID and selects every column of both
	 * tables. Returns null when the query throws, which callers do not check.
	 */
	public DataObject getTelephonyDO() {

		DataObject telephonyDO = null;
		try {
			SelectQueryImpl sqImpl = new SelectQueryImpl(Table
					.getTable("TelephonyService"));

			String[] baseTableColumns1 = { "SERVICEID" };
			String[] referencedTableColumns1 = { "SERVICEID" };
			Join join1 = new Join("TelephonyService", "TelephonyServer",
					baseTableColumns1, referencedTableColumns1, 1);
			sqImpl.addJoin(join1);

			sqImpl.addSelectColumn(Column.getColumn("TelephonyServer", "*"));
			sqImpl.addSelectColumn(Column.getColumn("TelephonyService", "*"));

			telephonyDO = DataAccessUtil.getInstance().get(sqImpl);
		} catch (Exception ex) {
			logger.log(Level.INFO, "Exception while retriving dataobject", ex);
		}
		return telephonyDO;
	}

	/**
	 * Maps SERVICEID to SERVICENAME and caches the result under PBX_Services against
	 * TelephonyService. The table is read only when the cache has no entry.
	 */
	public Hashtable getServices() throws Exception {

		Hashtable serviceNames = (Hashtable) CacheUtil.getFromCache(
				"PBX_Services", null, true);
		if (serviceNames == null) {
			serviceNames = DBUtilities.getInstance()
					.getKeyValueListAsHashtable("TelephonyService", null,
							"SERVICEID", "SERVICENAME");
			List tableNames = new ArrayList();
			tableNames.add("TelephonyService");
			CacheUtil.addToCache("PBX_Services", serviceNames, tableNames);
		}
		logger.log(Level.FINE, "Printing serviceNames :: " + serviceNames);
		return serviceNames;
	}

	/**
	 * Returns null when the id has no entry in the services table.
	 */
	public String getServiceName(long serviceId) throws Exception {

		Hashtable serviceIDtoName = getServices();
		return (String) serviceIDtoName.get(serviceId);
	}

	public boolean updateService(long serviceId, boolean enable)
			throws Exception {
		return updateService(getServiceName(serviceId), enable);
	}

	/**
	 * Saves the ENABLESERVICE flag, then registers or deregisters. False is returned on any
	 * exception, including a missing service row. Enabling goes through the no-argument
	 * registerService, which swallows its own errors, so true can come back even when registration
	 * failed. In that case the seven-argument overload has already saved the service as disabled.
	 */
	public boolean updateService(String serviceName, boolean enable) {

		DataObject teleDO = getTelephonyDO();
		boolean result = true;
		try {
			Row teleService = teleDO
					.getRow(
							"TelephonyService",
							new Criteria(new Column("TelephonyService",
									"SERVICENAME"), serviceName,
									0));
			teleService.set("ENABLESERVICE", enable);

			teleDO.updateRow(teleService);
			ResourcesUtil.getInstance().update(teleDO);
			if (enable) {
				registerService();
			} else {
				deRegisterService();
			}
		} catch (Exception ex) {
			result = false;
			logger.log(Level.INFO,
					"exception occurred while enabling/disbaling service: "
							+ serviceName + "status " + enable, ex);
		}

		return result;
	}

	/**
	 * Forwards the extension to TelephonyServer without validation.
	 */
	public void registerExtension(String extension) throws Exception {
		logger.log(Level.INFO, "Came here for extension :" + extension);
		TelephonyServer.getInstance().registerExtension(extension);
	}

	/**
	 * Wraps the single link in a Hashtable as both key and value and passes it to ServiceDeskUtil
	 * under the name jtapiLinkArrayList. Errors are logged, not thrown, despite the throws clause.
	 */
	public void hashTelephonyServiceDetails(HttpServletRequest request,
			String jtapiLink) throws Exception {

		try {
			Hashtable links = new Hashtable();
			links.put(jtapiLink, jtapiLink);
			logger.log(Level.FINE, "Printing jtapi Links  :: " + links);
			ServiceDeskUtil.getAsArrayList(links, request, "jtapiLinkArrayList");

		}catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching JTAPI Links :", e);
		}
	}
}
