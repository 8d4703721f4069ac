/*
 * Links service-desk technician records and telephony-service settings to the telephony server.
 * Lookup methods read extension and SIP-user columns from the joined PortalTechnicians and
 * PortalUsers rows, build maps keyed by user id, extension or SIP user, and keep them in the
 * shared cache under fixed keys, passed along with the table names they came from. The
 * registration methods can first save connection settings into the TelephonyService and
 * TelephonyServer rows, then hand off to TelephonyServer. A failed handoff calls updateService to
 * disable the service row, which also deregisters. getTelephonyDO supplies the joined service and
 * server data object that updateDB, the no-argument registerService and updateService read, change
 * and save through ResourcesUtil.
 */
package com.adventnet.telephony.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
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

public class TelephonyUtil
{

	/**
	 * Shared instance created on the first getInstance call; the class keeps no other per-instance
	 * state.
	 */
	private static TelephonyUtil teleUtil = null;	
	
	private static Logger logger = Logger.getLogger(TelephonyUtil.class.getName());

	public TelephonyUtil() throws Exception {}
	public static TelephonyUtil getInstance() throws Exception
	{
		if (teleUtil == null)
		{
			teleUtil = new TelephonyUtil();
		}
		return teleUtil;
	}
	
	public boolean getTelephonyEnabledForTech() throws Exception
	{
		boolean isTeleEnabled = false; 
		HashSet telephonyEnabledList = new HashSet();
		// The cache read sits outside the try block, so a cache failure or a wrong cached type
		// reaches the caller instead of yielding false.
		telephonyEnabledList = (HashSet)CacheUtil.getFromCache("telephonyTechList");
		Long techId = ServiceDeskUtil.getInstance().getUserId();
		try
		{
			// On a cache miss the set is loaded from UserAdminUtil and cached. Any exception from
			// here on is logged and leaves the result false.
			if (telephonyEnabledList == null)
			{
				ArrayList tableList = new ArrayList();
				telephonyEnabledList = UserAdminUtil.getInstance().gettelephonyEnabledTech();
				tableList.add("PortalTechnicians");
				tableList.add("PortalUsers");
				CacheUtil.addToCache("telephonyTechList",telephonyEnabledList,tableList);
				isTeleEnabled = telephonyEnabledList.contains(techId);
			}
			else
			{
				isTeleEnabled = telephonyEnabledList.contains(techId);				
			}

		}
		catch (Exception ee)
		{
			logger.log(Level.SEVERE, "Exception while getting telephony enabled technicians : ", ee);
		}
		logger.log(Level.FINE, "isTelephony Enabled:"+isTeleEnabled);
		return isTeleEnabled;
	}
	
	/**
	 * Looks up one technician by service-desk USERID through PortalUsers. Only rows with a
	 * non-null PortalTechnicians ID qualify. Returns null when nothing matches, otherwise a map
	 * with keys "extNumber" and "sipUser", either of which may hold null. The result is not
	 * cached, so each call queries.
	 */
	public HashMap getTelephonyDetailsForTechId(Long techId)throws Exception
	{
		String extn = null;
		String sipUser = null;
		HashMap extnDetails = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("PortalTechnicians"));
        sqImpl.addJoin(new Join("PortalTechnicians", "PortalUsers", new String[] {"ID"}, new String[] {"ID"},Join.LEFT_JOIN));
        sqImpl.addJoin(new Join("PortalUsers", "SDUser", new String[] {"USERID"}, new String[] {"USERID"},Join.LEFT_JOIN));
        Criteria criteria = new Criteria(Column.getColumn("PortalUsers", "USERID"), techId, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("PortalTechnicians", "ID"), null,QueryConstants.NOT_EQUAL));
        sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
		sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "SIPUSER"));
		sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "EXTENSION"));
		sqImpl.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
		sqImpl.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
		DataObject techDO = DataAccessUtil.getInstance().get(sqImpl);
        if(techDO.containsTable("PortalTechnicians"))
		{
			extnDetails	= new HashMap();
			// getRow without criteria takes the first PortalTechnicians row in the result.
			Row aaaUserRow = techDO.getRow("PortalTechnicians");
			extn = (String)aaaUserRow.get("EXTENSION");
			sipUser = (String)aaaUserRow.get("SIPUSER");
			extnDetails.put("extNumber",extn);
			extnDetails.put("sipUser",sipUser);
			
        }
		return extnDetails;
	}
	//Maps technician ID to extension number
	public HashMap getTechIdtoExtensionMap()
	{
		// Stays null when no technician has an extension or when loading fails, unlike the reverse
		// map below, which comes back empty in that case.
		HashMap techvsExt = null;
		try
		{
			techvsExt = (HashMap)CacheUtil.getFromCache("CTI.TECHVSEXT");
			if(techvsExt == null)
			{
				DataObject teleTechDO = null;
				SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("PortalTechnicians"));
				sqImpl.addJoin(new Join("PortalTechnicians", "PortalUsers", new String[] {"ID"}, new String[] {"ID"},Join.LEFT_JOIN));
				sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
				sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "SIPUSER"));
				sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "EXTENSION"));
				sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "ENABLETELEPHONY"));	
				sqImpl.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
				sqImpl.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
				// Only technicians with a non-null EXTENSION are read. ENABLETELEPHONY is selected
				// but not tested, so the map covers technicians whatever that flag holds.
				sqImpl.setCriteria(new Criteria(Column.getColumn("PortalTechnicians", "EXTENSION"), null,QueryConstants.NOT_EQUAL));
				teleTechDO = DataAccessUtil.getInstance().get(sqImpl);	
				
				if(teleTechDO.isEmpty() || !teleTechDO.containsTable("PortalTechnicians"))
				{
					return null;
				}
				techvsExt = new HashMap();
				Iterator rows = teleTechDO.getRows("PortalTechnicians");
				while(rows.hasNext())
				{
					Row teleRow = (Row)rows.next();
					Long portalID = (Long)teleRow.get("ID");
					// The PortalUsers row is found in the same data object by the shared ID.
					// Example: PortalTechnicians ID 7 with extension "201" and PortalUsers ID 7
					// with USERID 305 give the entry 305 -> "201".
					Row puRow = teleTechDO.getRow("PortalUsers", new Criteria(Column.getColumn("PortalUsers","ID") ,portalID , QueryConstants.EQUAL));
					Long techid = (Long)puRow.get("USERID");
					String ext = (String)teleRow.get("EXTENSION");
					String sip = (String)teleRow.get("SIPUSER");
					// Keys are user ids, so a later row for the same user replaces the earlier
					// extension.
					techvsExt.put(techid, ext);
				}		
				ArrayList table= new ArrayList();  
				table.add("PortalTechnicians");
				table.add("PortalUsers");
				CacheUtil.addToCache("CTI.TECHVSEXT",techvsExt,table);
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return techvsExt;
	}
	
	//Maps extension number to technician ID
	public HashMap getExtensiontoTechIdMap()
	{
		// Starts as an empty map, so getTechExtensionList yields an empty set when no extension
		// exists.
		HashMap extvsTech = null;			
		try
		{
			extvsTech = (HashMap)CacheUtil.getFromCache("CTI.EXTVSTECH");	
			if(extvsTech == null)
			{
				extvsTech = new HashMap();			
				DataObject teleTechDO = null;
				SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("PortalTechnicians"));
				sqImpl.addJoin(new Join("PortalTechnicians", "PortalUsers", new String[] {"ID"}, new String[] {"ID"},Join.LEFT_JOIN));
				sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
				sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "SIPUSER"));
				sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "EXTENSION"));
				sqImpl.addSelectColumn(Column.getColumn("PortalTechnicians", "ENABLETELEPHONY"));	
				sqImpl.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
				sqImpl.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
				sqImpl.setCriteria(new Criteria(Column.getColumn("PortalTechnicians", "EXTENSION"), null,QueryConstants.NOT_EQUAL));
				teleTechDO = DataAccessUtil.getInstance().get(sqImpl);	

				if(teleTechDO.isEmpty() || !teleTechDO.containsTable("PortalTechnicians"))
				{
					// This empty result is not cached, so the next call queries again.
					return extvsTech;
				}

				Iterator rows = teleTechDO.getRows("PortalTechnicians");
				while(rows.hasNext())
				{
					Row teleRow = (Row)rows.next();
					Long portalID = (Long)teleRow.get("ID");
					Row puRow = teleTechDO.getRow("PortalUsers", new Criteria(Column.getColumn("PortalUsers","ID") ,portalID , QueryConstants.EQUAL));
					Long techid = (Long)puRow.get("USERID");
					String ext = (String)teleRow.get("EXTENSION");
					String sip = (String)teleRow.get("SIPUSER");
					// Reverse of the map above. If two technicians share an extension, the row
					// iterated last wins. For example, "201" -> 305.
					extvsTech.put(ext, techid);
				}
				ArrayList table= new ArrayList();  
				table.add("PortalTechnicians");
				table.add("PortalUsers");
				CacheUtil.addToCache("CTI.EXTVSTECH",extvsTech,table);		
			}		
		}
		catch(Exception e)
		{
			// After an exception the map built so far is returned, possibly partly filled and
			// uncached.
			e.printStackTrace();
		}
	
		return extvsTech;
	}

	/**
	 * Returns the key set of the extension-to-user map. It is a view backed by that map, so
	 * removing from it removes from the cached map.
	 */
	public Set getTechExtensionList() throws Exception
	{	
		HashMap techExt = getExtensiontoTechIdMap();

		if(techExt == null)
		{
			return null;
		}
		return techExt.keySet();	
	}

	/**
	 * Maps a SIP user name to its extension as a Long, with the map cached under "CTI.SIPVSEXT"
	 * for PortalTechnicians only. Returns null when no technician has an extension, when the SIP
	 * user is unknown, or when loading failed.
	 */
	public Long getExtForSIP(String sip)
	{
		HashMap SIPvsExt = null;			
		try
		{
			SIPvsExt = (HashMap)CacheUtil.getFromCache("CTI.SIPVSEXT");
			if(SIPvsExt == null)
			{
				// Reads PortalTechnicians alone with no join, since only the extension and SIP
				// columns are needed.
				DataObject teleTechDO = DataAccessUtil.getInstance().get("PortalTechnicians",new Criteria(Column.getColumn("PortalTechnicians", "EXTENSION"), null,QueryConstants.NOT_EQUAL));
				if(teleTechDO.isEmpty())
				{
					return null;
				}
				SIPvsExt = new HashMap();
				Iterator rows = teleTechDO.getRows("PortalTechnicians");
				while(rows.hasNext())
				{
					Row teleRow = (Row)rows.next();
					String ext = (String)teleRow.get("EXTENSION");
					String sipUser = (String)teleRow.get("SIPUSER");
					// Technicians without a SIPUSER share the null key, and the last one read
					// holds it.
					SIPvsExt.put(sipUser, ext);
				}
				ArrayList table= new ArrayList();  
				table.add("PortalTechnicians");
				CacheUtil.addToCache("CTI.SIPVSEXT",SIPvsExt,table);		
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		if(SIPvsExt == null || SIPvsExt.get(sip) == null)
		{
			return null;
		}
		// Extensions are stored as strings and parsed here, outside the try block. For example,
		// "201" gives 201L, while a non-numeric extension throws NumberFormatException to the
		// caller.
		return Long.parseLong((SIPvsExt.get(sip)).toString());	
	}

	/**
	 * Passes pwdChanged as false, so an existing server row keeps its stored password.
	 */
	public void registerService(String serviceName,
			String tLink,
			String hostName,
			String userName,
			String password,
			int port,
			TelephonyListener telephonyListener,
			boolean updateDB) throws Exception
	{

		registerService(serviceName,tLink,hostName,userName,password,port,telephonyListener,updateDB,false);
	}
	
	/**
	 * Saves the settings before registering, so a registration that then fails leaves them saved,
	 * while the inner overload disables the service. Failures from either step are logged and
	 * rethrown unchanged.
	 */
	public void registerService(String serviceName,
			String tLink,
			String hostName,
			String userName,
			String password,
			int port,
			TelephonyListener telephonyListener,
			boolean updateDB,
			boolean pwdChanged) throws Exception
	{
		try
		{
			if(updateDB)
			{
				updateDB(serviceName,tLink,hostName,userName,password,port,pwdChanged);	
			}

			registerService(serviceName, tLink, hostName, userName, password, port, telephonyListener);
		}

		catch (Exception ex)
		{
			logger.log(Level.INFO, "Excetpion while registering registerService(String serviceName, String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener,boolean updateDB)", ex);
			throw ex;
		} 	
	}

	/**
	 * Same as the next overload with pwdChanged false.
	 */
	private void updateDB(String serviceName,
			String tLink,
			String hostName,
			String userName,
			String password,
			int port)
	{
		updateDB(serviceName,tLink,hostName,userName,password,port,false);
	}

	/**
	 * Loads a fresh joined data object, turns on the named service with the given port, and fills
	 * its linked TelephonyServer row. A new server row is built and added when none is linked yet.
	 * Everything is saved with one update call.
	 */
	private void updateDB(String serviceName,
			String tLink,
			String hostName,
			String userName,
			String password,
			int port,
			boolean pwdChanged)
	{	
		DataObject dobj = getTelephonyDO();		
		String encryptedPassword = null;
		try
		{	
			Criteria cri = new Criteria(Column.getColumn("TelephonyService", "SERVICENAME"), serviceName,QueryConstants.EQUAL);	
			Row servicerow = dobj.getRow("TelephonyService",cri);
			// The int port is widened to long before it is stored.
			servicerow.set("PORT",new Integer(port).longValue());
			servicerow.set("ENABLESERVICE",true);
			Row serverrow = dobj.getRow("TelephonyServer",servicerow);
			boolean isUpdate = true;
			if(serverrow == null){
				isUpdate = false;
				serverrow = new Row("TelephonyServer");
			}
			// SERVICEID goes through toString, so any numeric type returned by the row parses to
			// the same long.
			long serviceId = Long.valueOf(servicerow.get("SERVICEID").toString());	
			serverrow.set("SERVICEID",serviceId);
			serverrow.set("HOSTNAME",hostName);
			serverrow.set("TLINK",tLink);
			serverrow.set("USERNAME",userName);
			// Encoded up front, but an existing row only takes it when pwdChanged is true. An edit
			// that leaves the password alone therefore keeps the stored one, while a new row
			// always gets it.
			encryptedPassword=ResourcesUtil.encode(password);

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
			// The service row is marked updated after the server row, so both changes go into the
			// single save below.
			dobj.updateRow(servicerow);
			logger.log(Level.FINE, "persisting the dobj :" + dobj.toString());
			ResourcesUtil.getInstance().update(dobj);
		}
		catch(Exception e){
			// Every failure here is logged and rethrown, including a service name with no
			// TelephonyService row, so registration does not go ahead after a failed save.
			logger.log(Level.INFO, "Excepiton while updating telephony details",e);
			throw new RuntimeException("Excepiton while updating telephony details", e);
		}



	}
	/**
	 * Connects through TelephonyServer. On failure the named service is disabled first, which
	 * deregisters, and then a new Exception wrapping the cause is thrown.
	 */
	public void registerService(String serviceName,
			String tLink,
			String hostName,
			String userName,
			String password,
			int port,
			TelephonyListener telephonyListener) throws Exception
	{
		try
		{
			TelephonyServer.getInstance().registerService(serviceName, tLink, hostName, userName, password, port, telephonyListener);
		}
		catch (Exception ex)
		{
			updateService(serviceName,false);//disable the service if is not able to register
			logger.log(Level.INFO, "Exception while registering service registerService(String serviceName, String tLink, String hostName, String userName, String password, int port, TelephonyListener telephonyListener)", ex);
			throw new Exception("unable to register service",ex);
		}

	}

	/**
	 * Delegates straight to TelephonyServer.
	 */
	public void deRegisterService() throws Exception
	{
		TelephonyServer.getInstance().deRegisterService();
	}
	/**
	 * registers to with enabled service in db
	 */
	public void registerService(){
		// Uses the first TelephonyService row whose ENABLESERVICE is true and reads its linked
		// server row for host, user, TLINK and encoded password. It then registers with
		// TelephonyListenerImpl as the listener. Nothing happens when no service is enabled.
		// Exceptions, including a failed registration that has already disabled the service, are
		// only logged.
		DataObject telephonyDO ;		
		try {
			telephonyDO = getTelephonyDO();
			Criteria cri = new Criteria(Column.getColumn("TelephonyService", "ENABLESERVICE"),Boolean.TRUE,QueryConstants.EQUAL);			
			Row telService = telephonyDO.getRow("TelephonyService",cri);
			if(telService != null && ((Boolean)telService.get("ENABLESERVICE")) && telephonyDO.containsTable("TelephonyService"))
  			{					
				String teleService = (String)telService.get("SERVICENAME");
				// PORT goes through toString before parsing, so any numeric column type works.
				int port = Integer.parseInt(telService.get("PORT").toString());			    
			    Row serverDetailsRow = telephonyDO.getRow("TelephonyServer",telService);
				logger.log(Level.INFO,"The service name is:"+teleService);
				logger.log(Level.INFO,"The service is:"+telService);
				logger.log(Level.INFO,"The server host is:"+serverDetailsRow.get("HOSTNAME"));
				String hostName = (String)serverDetailsRow.get("HOSTNAME");
				String userName = (String)serverDetailsRow.get("USERNAME");
				String encryptedPassword = (String)serverDetailsRow.get("USERPWD");	
				String tLink = (String)serverDetailsRow.get("TLINK");					     
			     
			    // The stored password is decoded and turned into a String before it is handed to
			    // the server.
			    String password = String.valueOf(ResourcesUtil.decode(encryptedPassword)); 			   
				registerService(teleService,tLink,hostName,userName,password,port,TelephonyListenerImpl.getInstance());
			}	
		} catch (Exception ee) {
			logger.log(Level.INFO, "Exception while registering for service",ee);
		}
	}

	
	/**
	 * Left-joins TelephonyService to TelephonyServer on SERVICEID with every column of both, so
	 * services without a server row still appear. Returns null if the query fails. Callers then
	 * throw inside their own try blocks as soon as they call getRow.
	 */
	public DataObject getTelephonyDO() {
		DataObject telephonyDO = null;
		try
		{
			SelectQueryImpl sqImpl=new SelectQueryImpl(Table.getTable("TelephonyService"));
			String[] baseTableColumns1 = {"SERVICEID"};
			String[] referencedTableColumns1 = {"SERVICEID"};
			Join join1 = new Join("TelephonyService", "TelephonyServer", baseTableColumns1, referencedTableColumns1,Join.LEFT_JOIN);
			sqImpl.addJoin(join1);
			sqImpl.addSelectColumn(Column.getColumn("TelephonyServer","*"));
			sqImpl.addSelectColumn(Column.getColumn("TelephonyService","*"));
			telephonyDO = DataAccessUtil.getInstance().get(sqImpl);	
		}
		catch(Exception ex)
		{
			logger.log(Level.INFO,"Exception while retriving dataobject", ex);
		}
		return telephonyDO;	
	}
	public Hashtable getServices() throws Exception
	{
		// Map from SERVICEID to SERVICENAME for every TelephonyService row, cached under
		// "PBX_Services".
		Hashtable serviceNames =  (Hashtable)CacheUtil.getFromCache("PBX_Services", null, true);
		if(serviceNames == null){
			serviceNames = DBUtilities.getInstance().getKeyValueListAsHashtable("TelephonyService",null,"SERVICEID","SERVICENAME");
			List tableNames = new ArrayList();
			tableNames.add("TelephonyService");
			CacheUtil.addToCache("PBX_Services",serviceNames,tableNames);
		}		
		logger.log(Level.FINE,"Printing serviceNames :: "+serviceNames);
		return serviceNames;
	}
	
	public String getServiceName(long serviceId) throws Exception
	{
		Hashtable serviceIDtoName = getServices();			
		// The long argument is autoboxed to Long, so a name is found only when the map keys are
		// Long values equal to it. Otherwise the result is null.
		return (String)serviceIDtoName.get(serviceId); 

	}
	
	/**
	 * Resolves the id to a name through the cached service map, then applies the name-based
	 * update.
	 */
	public boolean updateService(long serviceId,boolean enable) throws Exception
	{
		return updateService(getServiceName(serviceId),enable);
	}
	/**
	 * Returns false when loading, saving or deregistering throws. Failures during registration are
	 * logged inside the no-argument registerService, so enabling still returns true.
	 */
	public boolean updateService(String serviceName,boolean enable)
	{
		DataObject teleDO = getTelephonyDO();
		boolean result = true;
		try{
			Row teleService = teleDO.getRow("TelephonyService",new Criteria(new Column("TelephonyService","SERVICENAME"),serviceName,QueryConstants.EQUAL));
			teleService.set("ENABLESERVICE",enable);
			teleDO.updateRow(teleService);
			ResourcesUtil.getInstance().update(teleDO);
			// Enabling registers the first enabled service found, which is not necessarily
			// serviceName when several rows are enabled.
			if(enable)
				registerService();
			else
				deRegisterService();
		}
		catch (Exception ex){
			result= false;
			logger.log(Level.INFO,"exception occurred while enabling/disbaling service: "+serviceName+"status "+enable,ex);
		}

		return result;
	}


	public void registerExtension(String extension) throws Exception
	{	
		logger.log(Level.INFO,"Came here for extension :" + extension);
		// Passes the extension on to TelephonyServer unchanged.
		TelephonyServer.getInstance().registerExtension(extension);	
	}
	
	/**
	 * Wraps the single link in a Hashtable whose key and value are that link, and hands it to
	 * ServiceDeskUtil.getAsArrayList with the attribute name "jtapiLinkArrayList" for the request.
	 * A null link makes Hashtable.put throw, and that error, like any other here, is logged and
	 * not rethrown.
	 */
	public void hashTelephonyServiceDetails(HttpServletRequest request,String jtapiLink) throws Exception
	{
		try
		{
		Hashtable links = new Hashtable();
		links.put(jtapiLink,jtapiLink);
		logger.log(Level.FINE,"Printing jtapi Links  :: "+links);
		ServiceDeskUtil.getAsArrayList(links, request,"jtapiLinkArrayList");
		}catch(Exception e2)
		{
			logger.log(Level.SEVERE,"Exception while fetching JTAPI Links :",e2);
		}
	}
	
}
