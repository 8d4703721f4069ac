/*
 * Links technician records to the telephony server and manages the PBX service configuration.
 * Lookups between technician IDs, extensions and SIP users read CacheUtil first; on a miss they
 * query HelpDeskCrew and cache the result against that table. Registration can first persist
 * server settings through updateDB, then hands them to TelephonyServer. A failed registration
 * disables the service through updateService, which then calls the no-argument registerService or
 * deRegisterService, depending on the new flag.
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

	/**
	 * Lazily created instance returned by getInstance; the constructor is public as well, so
	 * callers can still create other instances.
	 */
	private static TelephonyUtil teleUtil = null;
	private static Logger logger = Logger.getLogger(TelephonyUtil.class.getName());

	public TelephonyUtil() throws Exception {

	}

	public static TelephonyUtil getInstance() throws Exception {
		if(teleUtil == null) {
			teleUtil = new TelephonyUtil();
		}
		return (teleUtil);
	}

	/**
	 * Checks whether the currently logged-in technician is in the cached list
	 * of telephony enabled technicians.
	 *
	 * @return true if telephony is enabled for the current technician
	 */
	public boolean getTelephonyEnabledForTech() throws Exception {
		boolean isTeleEnabled = false;
		HashSet telephonyEnabledList = new HashSet();
		
		// On a cache hit the cached set is used as is. On a miss the set is fetched from
		// UserAdminUtil and cached against HelpDeskCrew, so changes to that table can invalidate
		// it.
		telephonyEnabledList = (HashSet) CacheUtil.getFromCache("telephonyTechList");
		Long techId = ServiceDeskUtil.getInstance().getUserId();
		try {
		if(telephonyEnabledList == null) {
        		ArrayList tableList = new ArrayList();
			telephonyEnabledList = UserAdminUtil.getInstance().gettelephonyEnabledTech();
			tableList.add("HelpDeskCrew");
			CacheUtil.addToCache("telephonyTechList", telephonyEnabledList, tableList);
			isTeleEnabled = telephonyEnabledList.contains(techId);
		} else {
			isTeleEnabled = telephonyEnabledList.contains(techId);
		}
		} catch (Exception ee) {
			  logger.log(Level.SEVERE,"Exception while getting telephony enabled technicians : ",ee);
		}
		logger.log(Level.FINE,"isTelephony Enabled:"+isTeleEnabled);
		return isTeleEnabled;
	}

	/**
	 * Returns null when no HelpDeskCrew row matches techId. Otherwise returns a map with keys
	 * extNumber and sipUser, taken from the first matching row, and either value may be null.
	 */
	public HashMap getTelephonyDetailsForTechId(Long techId) throws Exception {
		String extn = null;
		String sipUser = null;
		HashMap extnDetails = null;
		SelectQueryImpl sqImpl=new SelectQueryImpl(Table.getTable("HelpDeskCrew"));
		sqImpl.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
		sqImpl.setCriteria(new Criteria(Column.getColumn("HelpDeskCrew","TECHNICIANID"),techId,0));
		DataObject techDO = DataAccessUtil.getInstance().get(sqImpl);
		if(techDO.containsTable("HelpDeskCrew")) {
			extnDetails = new HashMap();
			Row aaaUserRow = techDO.getRow("HelpDeskCrew");
			extn = (String) aaaUserRow.get("EXTENSION");
			sipUser = (String) aaaUserRow.get("SIPUSER");
			extnDetails.put("extNumber", extn);
			extnDetails.put("sipUser", sipUser);
		}
		return extnDetails;
	}

	/**
	 * Returns null when nothing is cached and the query finds no rows, or when the query throws;
	 * the exception is only printed. An empty result is not cached, so the next call queries
	 * again.
	 */
	public HashMap getTechIdtoExtensionMap() {

		HashMap techvsExt = null;

		try {
			techvsExt = (HashMap) CacheUtil.getFromCache("CTI.TECHVSEXT");
			if(techvsExt == null) {
				DataObject teleTechDO = DataAccessUtil.getInstance().get("HelpDeskCrew", new Criteria(Column.getColumn("HelpDeskCrew","EXTENSION"), null, 1));
				if(!teleTechDO.isEmpty()) {
					techvsExt = new HashMap();
					Iterator rows = teleTechDO.getRows("HelpDeskCrew");
					while(rows.hasNext()) {
							Row teleRow = (Row) rows.next();
							Long techid = (Long)teleRow.get("TECHNICIANID");
							String ext = (String) teleRow.get("EXTENSION");
							String sip = (String) teleRow.get("SIPUSER");
							// If the same technician ID appears on more than one row, the later
							// row's extension replaces the earlier one.
							techvsExt.put(techid, ext);
					}
					ArrayList table = new ArrayList();
					table.add("HelpDeskCrew");
					CacheUtil.addToCache("CTI.TECHVSEXT", techvsExt, table);
			  }
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return techvsExt;
	}

	public HashMap getExtensiontoTechIdMap() {

		HashMap extvsTech = null;

		try {
			extvsTech = (HashMap)CacheUtil.getFromCache("CTI.EXTVSTECH");
			if(extvsTech == null) {
				// The map is created before the query, so an empty result or an exception returns
				// an empty map rather than null. That empty map is not cached.
				extvsTech = new HashMap();
				DataObject teleTechDO = DataAccessUtil.getInstance().get("HelpDeskCrew", new Criteria(Column.getColumn("HelpDeskCrew","EXTENSION"), null, 1));
				if(!teleTechDO.isEmpty()) {
					Iterator rows = teleTechDO.getRows("HelpDeskCrew");
					while(rows.hasNext()) {
						Row teleRow = (Row) rows.next();
						Long techid = (Long)teleRow.get("TECHNICIANID");
						String ext = (String) teleRow.get("EXTENSION");
						String sip = (String) teleRow.get("SIPUSER");
						// When two technicians share an extension, the technician read last wins,
						// so the extension maps to only one ID.
						extvsTech.put(ext, techid);
					}
					ArrayList table = new ArrayList();
					table.add("HelpDeskCrew");
					CacheUtil.addToCache("CTI.EXTVSTECH", extvsTech, table);
			  }
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return extvsTech;
	}

	public Set getTechExtensionList() throws Exception{
		HashMap techExt = getExtensiontoTechIdMap();
		if (techExt == null) {
			return null;
		}
		// The key set is a live view of the cached map, so removing elements from it also removes
		// entries from the cached map.
		return (Set) techExt.keySet();
	}

	/**
	 * Builds and caches a SIP-user-to-extension map, then converts the matched extension to a
	 * Long. For example, a SIP user mapped to "2001" yields 2001L. An unknown SIP user gives null,
	 * and so does a failed lookup.
	 */
	public Long getExtForSIP(String sip) {
		HashMap SIPvsExt = null;

		try {
			SIPvsExt = (HashMap)CacheUtil.getFromCache("CTI.SIPVSEXT");
			if(SIPvsExt == null) {
				DataObject teleTechDO = DataAccessUtil.getInstance().get("HelpDeskCrew", new Criteria(Column.getColumn("HelpDeskCrew","EXTENSION"), null, 1));
				if(!teleTechDO.isEmpty()) {
					SIPvsExt = new HashMap();
					Iterator rows = teleTechDO.getRows("HelpDeskCrew");
					while(rows.hasNext()) {
						Row teleRow = (Row) rows.next();
						Long techid = (Long)teleRow.get("TECHNICIANID");
						String ext = (String) teleRow.get("EXTENSION");
						String sipUser = (String) teleRow.get("SIPUSER");
						// Rows without a SIPUSER are stored under the null key, which HashMap
						// allows, so a null sip argument returns that row's extension.
						SIPvsExt.put(sipUser, ext);
					}
					ArrayList table = new ArrayList();
					table.add("HelpDeskCrew");
					CacheUtil.addToCache("CTI.SIPVSEXT", SIPvsExt, table);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		Object ext = (SIPvsExt == null) ? null : SIPvsExt.get(sip);
		if(ext == null) {
			return null;
		}
		// The parse is outside the try block, so a non-numeric extension throws
		// NumberFormatException to the caller.
		return Long.parseLong(ext.toString());
	}

	/**
	 * Passes pwdChanged as false, so an existing server row keeps its stored password and only a
	 * newly created row receives the given one.
	 */
	public void registerService(String serviceName,String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener,boolean updateDB) throws Exception{
		this.registerService(serviceName, tLink, hostName, userName, password, port, telephonyListener, updateDB, false);
	}
	
	public void registerService(String serviceName,String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener,boolean updateDB, boolean pwdChanged) throws Exception{
		try{
			// The database is written before registration. If updateDB throws, registration is
			// skipped, and the exception is logged and rethrown.
			if(updateDB)
			{
				updateDB(serviceName,tLink,hostName,userName,password,port, pwdChanged);
			}
			registerService(serviceName,tLink,hostName,userName,password,port,telephonyListener);

		}catch(Exception ex){
			logger.log(Level.INFO,"Excetpion while registering registerService(String serviceName, String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener,boolean updateDB)",ex);
			throw ex;
		}
	}
	
	/**
	 * Same as the overload below with pwdChanged false.
	 */
	private void updateDB(String serviceName, String tLink, String hostName, String userName, String password, int port){
		updateDB(serviceName, tLink, hostName, userName, password, port, false);
	}

	/**
	 * Errors are logged and rethrown, so callers do not go on to register when persisting failed.
	 */
	private void updateDB(String serviceName, String tLink, String hostName, String userName, String password, int port, boolean pwdChanged){
		// If this returns null, the first getRow inside the try fails, and that failure is wrapped
		// like any other error.
		DataObject dobj = getTelephonyDO();
		String encryptedPassword = null;
		try{
			Criteria cri = new Criteria(Column.getColumn("TelephonyService","SERVICENAME"),serviceName,0);
			// A service row must already exist for serviceName; without one the next set call
			// fails and surfaces as the RuntimeException below.
			Row servicerow = dobj.getRow("TelephonyService",cri);
			servicerow.set("PORT",new Integer(port).longValue());
			servicerow.set("ENABLESERVICE",true);
			// Looks up the TelephonyServer row linked to this service row. If there is none, this
			// is a first-time setup, and a new row is built and added instead of updated.
			Row serverrow = dobj.getRow("TelephonyServer",servicerow);
			boolean isUpdate=true;
			if (serverrow== null){
				isUpdate=false;
				serverrow = new Row("TelephonyServer");
			}
			// Going through toString accepts whatever numeric type the SERVICEID column holds.
			long serviceId = Long.valueOf(servicerow.get("SERVICEID").toString()).longValue();
			serverrow.set("SERVICEID",serviceId);
			serverrow.set("HOSTNAME",hostName);
			serverrow.set("TLINK",tLink);
			serverrow.set("USERNAME",userName);
			encryptedPassword = ResourcesUtil.encode(password);
			// On update the stored password is replaced only when pwdChanged is true, so callers
			// that do not resend a changed password keep the old one.
			if(isUpdate){
				if(pwdChanged){
					serverrow.set("USERPWD",encryptedPassword);
				}
				dobj.updateRow(serverrow);
			}
			else{
				serverrow.set("USERPWD",encryptedPassword);
				dobj.addRow(serverrow);
			}
			// Both the server row and the service row (port and enabled flag) are committed
			// together by the single update call below.
			dobj.updateRow(servicerow);
			logger.log(Level.FINE,"persisting the dobj for service :"+serviceName);
			ResourcesUtil.getInstance().update(dobj);
		}catch(Exception e){
			logger.log(Level.INFO, "Excepiton while updating telephony details", e);
			throw new RuntimeException("Excepiton while updating telephony details", e);

		}
	}

	public void registerService(String serviceName,String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener) throws Exception{
		try{
			TelephonyServer.getInstance().registerService(serviceName,tLink,hostName,userName,password,port,telephonyListener);

		}catch(Exception ex){
			// Before the wrapped exception is thrown, the service is marked disabled in the
			// database, and updateService then calls deRegisterService.
			updateService(serviceName, false);
			logger.log(Level.INFO,"Exception while registering service registerService(String serviceName, String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener)",ex);
			throw (new Exception("unable to register service",ex));
		}
	}

	public void deRegisterService() throws Exception{
		TelephonyServer.getInstance().deRegisterService();
	}

	/**
	 * Re-registers using stored settings and passes TelephonyListenerImpl as the listener. Any
	 * error is only logged, so callers such as updateService cannot tell whether registration
	 * succeeded.
	 */
	public void registerService(){
		try{
				DataObject telephonyDO = getTelephonyDO();
				Criteria cri = new Criteria(Column.getColumn("TelephonyService","ENABLESERVICE"),Boolean.TRUE,0);
				// Uses the first service whose ENABLESERVICE is true; if none is enabled, nothing
				// is registered.
				Row telService = telephonyDO.getRow("TelephonyService",cri);
				if(telService != null && (Boolean)telService.get("ENABLESERVICE") && telephonyDO.containsTable("TelephonyService")){
					String teleService = (String)telService.get("SERVICENAME");
					int port = Integer.parseInt(telService.get("PORT").toString());
					// A missing server row makes serverDetailsRow null. The following get calls
					// then fail, and the error is caught and logged below.
					Row serverDetailsRow = telephonyDO.getRow("TelephonyServer",telService);
					logger.log(Level.INFO,"The service is:"+telService);
					logger.log(Level.INFO,"The server host is:"+serverDetailsRow.get("HOSTNAME"));
					String hostName = (String)serverDetailsRow.get("HOSTNAME");
					String userName = (String)serverDetailsRow.get("USERNAME");
					String encryptedPassword= (String)serverDetailsRow.get("USERPWD");
					String tLink = (String)serverDetailsRow.get("TLINK");
					// The stored value is in the ResourcesUtil.encode form written by updateDB, so
					// it is decoded back before being sent to the server.
					String password = String.valueOf(ResourcesUtil.decode(encryptedPassword));
					registerService(teleService,tLink,hostName,userName,password,port,TelephonyListenerImpl.getInstance());
				}
		}catch(Exception ee){
			logger.log(Level.INFO, "Exception while registering for service",ee);
		}
	}

	/**
	 * Joins each TelephonyService row to its TelephonyServer row on SERVICEID and selects all
	 * columns of both. Returns null if the query fails, which callers then hit as an exception
	 * inside their own try blocks.
	 */
	public DataObject getTelephonyDO(){
		DataObject telephonyDO = null;
		try{
			SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("TelephonyService"));
			String[] baseTableColumns1 = {"SERVICEID"};
			String[] referencedTableColumns1 = {"SERVICEID"};
			Join join1 = new Join("TelephonyService","TelephonyServer",baseTableColumns1,referencedTableColumns1,1);
			sqImpl.addJoin(join1);
			sqImpl.addSelectColumn(Column.getColumn("TelephonyServer","*"));
			sqImpl.addSelectColumn(Column.getColumn("TelephonyService","*"));
			telephonyDO = DataAccessUtil.getInstance().get(sqImpl);
		}catch(Exception ex){
			logger.log(Level.INFO, "Exception while retriving dataobject",ex);
		}
		return telephonyDO;
	}

	public Hashtable getServices() throws Exception{
		// Maps SERVICEID to SERVICENAME. It is cached against TelephonyService, so edits to that
		// table can refresh the mapping.
		Hashtable serviceNames = (Hashtable)CacheUtil.getFromCache("PBX_Services", null, true);
		if(serviceNames==null){
			serviceNames = DBUtilities.getInstance().getKeyValueListAsHashtable("TelephonyService", null, "SERVICEID", "SERVICENAME");
			List tableNames = new ArrayList();
			tableNames.add("TelephonyService");
			CacheUtil.addToCache("PBX_Services", serviceNames, tableNames);
		}
		logger.log(Level.FINE,"Printing serviceNames :: "+serviceNames);
		return serviceNames;
	}

	public String getServiceName(long serviceId) throws Exception{
		Hashtable serviceIDtoName = getServices();
		// The primitive id is boxed to Long for the lookup, so a match depends on the table's keys
		// being Long. An unknown id yields null.
		return (String)serviceIDtoName.get(serviceId);
	}

	public boolean updateService(long serviceId, boolean enable) throws Exception{
		return updateService(getServiceName(serviceId), enable);
	}

	/**
	 * Persists the new ENABLESERVICE flag, then registers or deregisters. Returns false if any
	 * step throws, including a missing row or a deregistration failure, even when the flag is
	 * already saved. With enable true it returns true even if registration fails, because the
	 * no-argument registerService only logs its errors.
	 */
	public boolean updateService(String serviceName, boolean enable) {
		DataObject teleDO = getTelephonyDO();
		boolean result = true;
		try {
			Row teleService = teleDO.getRow("TelephonyService", new Criteria(new Column("TelephonyService", "SERVICENAME"), serviceName, 0));
			teleService.set("ENABLESERVICE", enable);
			teleDO.updateRow(teleService);
			ResourcesUtil.getInstance().update(teleDO);
			if(enable) {
				registerService();
			} else {
				deRegisterService();
			}
		} catch(Exception ex) {
			result=false;
			logger.log(Level.INFO,"exception occurred while enabling/disbaling service: "+serviceName+"status "+enable,ex);
		}
		return result;
	}

	public void registerExtension(String extension) throws Exception {
		logger.log(Level.INFO,"Came here for extension :"+extension);
		// Hands the extension straight to TelephonyServer; any failure propagates to the caller.
		TelephonyServer.getInstance().registerExtension(extension);
	}

	/**
	 * Wraps the single link as both key and value in a Hashtable and hands it to
	 * ServiceDeskUtil.getAsArrayList under the name jtapiLinkArrayList. A null link makes
	 * Hashtable.put throw, and that error is only logged.
	 */
	public void hashTelephonyServiceDetails(HttpServletRequest request, String jtapiLink) throws Exception{
			try {
				Hashtable links = new Hashtable();
				links.put(jtapiLink, jtapiLink);
				logger.log(Level.FINE, "Printing jtapi Links  :: " + links);
				ServiceDeskUtil.getAsArrayList(links, request, "jtapiLinkArrayList");
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while fetching JTAPI Links :", e);
			}
		}
}
