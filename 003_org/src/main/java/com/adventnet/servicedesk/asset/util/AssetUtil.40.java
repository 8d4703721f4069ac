package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.remote.RemoteControlAgent;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 *
 * This is a utility class for Asset
 *
 */

public class AssetUtil {

	private static Logger logger = Logger.getLogger(AssetUtil.class.getName());
	
	/**
	 * All five checks must hold: the role-level GlobalConfig switch, a license type other than
	 * "F", the AERemoteControl role, the RemoteDesktop module and a non-demo build.
	 */
	public boolean isRemoteControlEnabled() throws Exception{
		boolean isEnabled = false;
		DataObject gcDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
		Criteria crit11 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Role", 0);
		Criteria crit22 = crit11.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "Allow Remote Control Access", 0));
		Row row = gcDO.getRow("GlobalConfig", crit22);
		String rda = (String)row.get("PARAMVALUE");
		boolean rdaCtrl = true;
		// A missing PARAMVALUE means allowed. Any value other than "true", ignoring case, means
		// not allowed.
		if(rda != null){
			rdaCtrl = Boolean.valueOf(rda);
		}

		Wield w = Wield.getInstance();
		String licType = w.getUserType();
		boolean isFreeVersion = false;
		if(licType != null && licType.equals("F")){
			isFreeVersion = true;
		}

		if(rdaCtrl && !isFreeVersion && ServiceDeskUtil.getInstance().isUserContainsRole("AERemoteControl") && ServiceDeskUtil.getInstance().isModuleEnabled("RemoteDesktop") && !SDDataManager.getInstance().isDemoBuild()){
			isEnabled = true;
		}
		return isEnabled;
	}
	
	/**
	 * Builds two lookups from every AdventNetErrorCode row: error string to code, and code to
	 * message. Both are cached against that table. A null ERRORSTRING or ERRORMESSAGE makes
	 * Hashtable.put throw. With duplicate strings, the last row wins.
	 */
	public void addErrorCodeToCache() throws Exception{
		Hashtable errcode_errmsg = new Hashtable();
		Hashtable errstring_errcode = new Hashtable();
        String tableName = "AdventNetErrorCode";
        DataObject dObject = null;
        Criteria c = null;
        List tableNames = new ArrayList();
        tableNames.add(tableName);

        dObject = DataAccessUtil.getInstance().get(tableName, c);

        Iterator itr = dObject.getRows(tableName);

        while ( itr.hasNext() )
        {
            Row row = (Row)itr.next();
            errstring_errcode.put( (String)row.get("ERRORSTRING") , (row.get("ERRORCODE")).toString() );
            errcode_errmsg.put( (row.get("ERRORCODE")).toString() , (String)row.get("ERRORMESSAGE") );
        }
        CacheManager.getCacheRepository().addToCache("ERRSTRING_ERRCODE",errstring_errcode,tableNames);
        CacheManager.getCacheRepository().addToCache("ERRCODE_ERRMSG",errcode_errmsg,tableNames);
	}
	
	/**
	 * Lookup order: exact RESOURCENAME; then, for a non-IP name with dots, its first label exactly
	 * and then that label + ".*"; for a name without dots, name + ".*". Example: "pc1.corp.local"
	 * tries "pc1.corp.local", "pc1", "pc1.*". Returns null for a null name or when every step
	 * misses.
	 */
	public Long getDeviceIdForScan(String deviceName) throws Exception{
		Long deviceId = null;
		if(deviceName != null){
			deviceId = (Long)DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources", "RESOURCENAME"), deviceName, 0, false),"RESOURCEID");
			if(deviceId == null){
				try{
					if(!getInstance().isValidIp(deviceName)){
						if(deviceName.contains(".")){
							StringTokenizer st = new StringTokenizer(deviceName, ".");
							if(st.hasMoreTokens()){
								String simpleName = (String)st.nextElement();
								simpleName = simpleName.trim();
								deviceId = (Long)DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources", "RESOURCENAME"), simpleName, 0, false),"RESOURCEID");

								if(deviceId == null){
									String fqdn = simpleName + ".*";
									deviceId = (Long)DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources", "RESOURCENAME"), fqdn, 2, false),"RESOURCEID");
								}
							}
						} else {
							String fqdn = deviceName + ".*";
							deviceId = (Long)DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources", "RESOURCENAME"), fqdn, 2, false),"RESOURCEID");
							logger.log(Level.INFO,"Workstationid for the workstation like  {0} is   ::  {1}",new Object[]{fqdn,deviceId});
						}
					} else {
						// For an IP, the reverse-resolved host name is run through the same steps
						// as a plain name.
						InetAddress ip = InetAddress.getByName(deviceName);
						String tmpWS = ip.getHostName();
						logger.log(Level.INFO,"Canonical name of the IP {0} is {1}",new Object[]{deviceName,tmpWS});
						deviceId = (Long)DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources", "RESOURCENAME"), tmpWS, 0, false),"RESOURCEID");
						if(deviceId == null){
							if(tmpWS.contains(".")){
								StringTokenizer st = new StringTokenizer(tmpWS, ".");
								if(st.hasMoreTokens()){
									String simpleName = (String)st.nextElement();
									simpleName = simpleName.trim();
									deviceId = (Long)DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources", "RESOURCENAME"), simpleName, 0, false),"RESOURCEID");
									if(deviceId == null){
										String fqdn = simpleName + ".*";
										deviceId = (Long)DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources", "RESOURCENAME"), fqdn, 2, false),"RESOURCEID");
									}
								}
							} else {
								String fqdn = tmpWS + ".*";
								deviceId = (Long)DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources", "RESOURCENAME"), fqdn, 2, false),"RESOURCEID");
								logger.log(Level.INFO,"Workstationid for the workstation like  {0} is   ::  {1}",new Object[]{fqdn,deviceId});
							}
						}
					}
				} catch (Exception e){
					logger.log(Level.SEVERE, "Exception while get FQDN from host name: {0}", e.getMessage());
				}
			}
		}	
		return deviceId;
	}

	
	/**
	 * & must be replaced first; otherwise the & inside &quot;, &apos;, &lt; and &gt; would be
	 * escaped again into &amp;quot; and so on. Example: a<"b" becomes a&lt;&quot;b&quot;. A null
	 * text is not accepted, since replaceAll is called on it directly.
	 */
	public static String escapeXMLPredefindeEntities(String text) {
		text = text.replaceAll("&", "&amp;");
		text = text.replaceAll("\"", "&quot;");
		text = text.replaceAll("\'", "&apos;");
		text = text.replaceAll("<", "&lt;");
		text = text.replaceAll(">", "&gt;");
		return text;
	}
	
	public String escapeHtmlTags(String str) throws Exception{
		if(str != null){
			str = str.replaceAll("<", "&lt;");
			str = str.replaceAll(">", "&gt;");
		}
		return str;
	}

	public boolean isAgentRemoteDesktopEnabled() throws Exception{
		logger.log(Level.INFO,"DEBUG : isAgentRemoteDesktopEnabled");
		
		return (Boolean)DBUtilities.getInstance().getResultObject("RdsMethods", new Criteria(Column.getColumn("RdsMethods", "NAME") , "Agent", 0), "ISENABLED");
	}
	
	public static boolean displayEmptyCIAttributes = true;
	public static boolean displayAssetDetailsInDetailsPage = true;   
   
	   
	/**
	 * A missing GlobalConfig value keeps the flag true. Any value other than "true", ignoring
	 * case, sets it false.
	 */
	private static void loadAssetDetailsPageSettings() throws Exception{
		DataObject gcDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
		
		String str = (String)gcDO.getValue("GlobalConfig", "PARAMVALUE",new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"Display_Empty_CI_Values", 2, false));
		displayEmptyCIAttributes = str != null ? Boolean.valueOf(str) : true;
		
		Criteria cri = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"Display_AssetData_In_DetailsPage", 2, false);
		str = (String)gcDO.getValue("GlobalConfig", "PARAMVALUE",cri);
		
		displayAssetDetailsInDetailsPage = str != null ? Boolean.valueOf(str) : true;
	}
	
	   
	/**
	 * Keeps only component types of resource type Asset in category IT, other than Workstation and
	 * Server. The map goes from the id string to the name.
	 */
	public HashMap getAllComponentTypesWithoutWSAndServers() throws Exception{
		HashMap componentTypeMap = new HashMap();
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
			
		String[] resType = {"RESOURCETYPEID"};
		Join resourceTypeJoin = new Join("ComponentType", "ResourceType", resType, resType, 1);
		sqImpl.addJoin(resourceTypeJoin);
		
		String[] resCategory = {"RESOURCECATEGORYID"};
		Join resourceCategoryJoin = new Join("ComponentType", "ResourceCategory", resCategory, resCategory, 1);
		sqImpl.addJoin(resourceCategoryJoin);
	
		Criteria criteria = new Criteria(Column.getColumn("ComponentType","COMPONENTTYPENAME"),"Workstation",1);
		criteria = criteria.and(new Criteria(Column.getColumn("ComponentType","COMPONENTTYPENAME"),"Server",1));
		criteria = criteria.and(new Criteria(Column.getColumn("ResourceType","TYPE"),"Asset",0));
		criteria = criteria.and(new Criteria(Column.getColumn("ResourceCategory","CATEGORY"),"IT",0));
		
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("ComponentType","*"));
		DataObject componentTypesDO = DataAccessUtil.getInstance().get(sqImpl);
		for(Iterator componentTypeRows = componentTypesDO.getRows("ComponentType");componentTypeRows.hasNext();){

			Row componentTypeRow = (Row) componentTypeRows.next();
			String name = (String) componentTypeRow.get("COMPONENTTYPENAME");
			Long componentTypeId = (Long) componentTypeRow.get("COMPONENTTYPEID");
			componentTypeMap.put(componentTypeId.toString(), name);
			
		}

		return componentTypeMap;
	}
	
	/**
	 * Maps every vendor id string to its vendor name.
	 */
	public HashMap getAllNetworkDevicesVendor() throws Exception{
		HashMap networkDevicesVendorMap = new HashMap();
		DataObject networkDeviceVendorDO = DataAccessUtil.getInstance().get("NetworkDevicesVendor",(Criteria)null);

		for(Iterator networkDeviceVendorRows = networkDeviceVendorDO.getRows("NetworkDevicesVendor");networkDeviceVendorRows.hasNext();){

			Row networkDeviceVendorRow = (Row) networkDeviceVendorRows.next();
			Long vendorId = (Long) networkDeviceVendorRow.get("VENDORID");
			String vendorName = (String) networkDeviceVendorRow.get("VENDOR");
			networkDevicesVendorMap.put(vendorId.toString(), vendorName);
			
		}

		return networkDevicesVendorMap;
	}
	
	/**
	 * Returns null when wsId is null or no usable address exists. With several usable addresses,
	 * the one found first in the returned row order wins.
	 */
	public String getIpAddress(Long wsId) throws Exception
	{
		String ipAddress = null;
		if(wsId != null)
		{
			SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
			Join join = new Join ("Resources", "NetworkInfo", 
		            new String[] {"RESOURCEID"}, 
		            new String[] {"WORKSTATIONID"}, 
		            1);
			sqImpl.addJoin(join);
			Criteria criteria = new Criteria(Column.getColumn("Resources", "RESOURCEID"), wsId, 0);
			sqImpl.setCriteria(criteria);
			sqImpl.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
			sqImpl.addSelectColumn(Column.getColumn("NetworkInfo", "WORKSTATIONID"));
			sqImpl.addSelectColumn(Column.getColumn("NetworkInfo", "IPADDRESS"));
			sqImpl.addSelectColumn(Column.getColumn("NetworkInfo", "NETWORKID"));
			DataObject dObj = DataAccessUtil.getInstance().get(sqImpl);
			if(dObj.containsTable("NetworkInfo")){
				Iterator itr = dObj.getRows("NetworkInfo");
				// first address that is neither unset nor loopback
				while(itr.hasNext()){
					Row r = (Row)itr.next();
					String ip = (String) r.get("IPADDRESS");
		        	if(ip != null && !ip.equals("0.0.0.0") && !ip.equals("127.0.0.1"))
		        	{
		        		ipAddress = ip;
		        		break;
		        	}
				}
			}
		}
		return ipAddress;
	}
	
	/**
	 * Records one remote desktop session. userId, wsIdStr and STARTTIME must be numeric strings.
	 * Any failure is logged and swallowed, so the returned DataObject may lack the row, or be null
	 * if construction failed.
	 */
	public DataObject addRDSSummary( Properties rdsSummaryProps, boolean isSuccess){
		DataObject rdsDO = null;
		try{
			rdsDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			String userIdStr = (String)rdsSummaryProps.get("userId");
			Long userId = Long.valueOf(userIdStr);
			Long defaultRdsId = new RemoteControlAgent().getDefaultRDSId();
			String rdsId = (String)rdsSummaryProps.get("rdsId");
			// A missing rdsId falls back to the default RDS id.
			Long rdsIdL = (rdsId != null) ? Long.parseLong(rdsId) : defaultRdsId.longValue();
			String startTime = (String)rdsSummaryProps.get("STARTTIME");
			String clientIP = (String)rdsSummaryProps.get("clientIP");
			String clientDevice = getClientDeviceName(clientIP);
			String wsIdStr = (String)rdsSummaryProps.get("wsIdStr");


			Row rdsSummaryRow = new Row("RdsSummary");
			rdsSummaryRow.set("RDSID",rdsIdL);
			rdsSummaryRow.set("USERID",userId);
			rdsSummaryRow.set("WORKSTATIONID",Long.parseLong(wsIdStr));
			rdsSummaryRow.set("STARTTIME",Long.parseLong(startTime));
			rdsSummaryRow.set("REMOTEFROM",clientDevice);
			
			String endTime = (String)rdsSummaryProps.get("ENDTIME");
			// ENDTIME is optional and is left unset when absent.
			if(endTime != null)
				rdsSummaryRow.set("ENDTIME", Long.parseLong(endTime));

			if(isSuccess){
				rdsSummaryRow.set("ISSUCCESS", true);
				rdsSummaryRow.set("COMMENTS", "-");
			}
			else{
				String errorStr = (String)rdsSummaryProps.get("errorStr");
				rdsSummaryRow.set("ISSUCCESS", false);
				rdsSummaryRow.set("COMMENTS", errorStr);
			}

			rdsDO.addRow(rdsSummaryRow);
			DataAccessUtil.getInstance().add(rdsDO);
		}
		catch(Exception e){
			logger.log(Level.INFO, "addOrUpdateRDSSummary() Exception to updating rdsSummaryProps - {0}" + rdsSummaryProps, e);
		}
		return rdsDO;
	}
	
	private String getClientDeviceName(String clientIP) throws Exception{
		String clientDevice = "-";
		String clientFQDN = null;
		if(getInstance().isValidIp(clientIP)){
			try{
				InetAddress inet = InetAddress.getByName(clientIP);
				String tmpHost = inet.getCanonicalHostName();
				// getCanonicalHostName returns the textual IP when no name is found, so an
				// IP-shaped result is treated as no name.
				if(tmpHost != null && !(getInstance().isValidIp(tmpHost)))
					clientFQDN = tmpHost;
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "Error while getting the fqdn of the client machine - {0}", e.getMessage());
			}

			if(clientFQDN != null)
				clientDevice = clientFQDN+" (" + clientIP + ")";
			else
				clientDevice = clientIP;
		}
		logger.log(Level.SEVERE, "getClientDeviceName() clientIP - {0}, clientDevice ",new Object[]{clientIP, clientDevice});
		return clientDevice;
	}
	
	/**
	 * No AgentInfo row, or a null flag, defaults to prompting the user.
	 */
	public Boolean getIsPromptUser(Long wsId) throws Exception{
		Boolean isPromptUser = (Boolean)DBUtilities.getInstance().getResultObject("AgentInfo", new Criteria(Column.getColumn("AgentInfo","WORKSTATIONID"), wsId, 0),"IS_RDS_PROMPT");
		if (isPromptUser == null){
			isPromptUser = Boolean.TRUE;
		}
		return isPromptUser;
	}
	
	/**
	 * Two lookups: the workstation's DOMAINID, then that domain's name.
	 */
	public String getDomainNameForWSid(Long wsId) throws Exception
    {
        Long domainid = (Long)DBUtilities.getInstance().getResultObject("SystemInfoDomain",new Criteria(Column.getColumn("SystemInfoDomain", "WORKSTATIONID"), wsId, 0),"DOMAINID");
        String domainName = (String)DBUtilities.getInstance().getResultObject("DomainInfo",new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), domainid, 0),"DOMAINNAME");
        return domainName;
    }
	
	/**
	 * aList must hold only Long ids. The returned map goes from each Long RESOURCEID to its name,
	 * and ids with no matching resource are simply absent.
	 */
	public HashMap getAssetNames(ArrayList aList) throws Exception
	{
		Long[] idArray = new Long[aList.size()];
		for(int i=0; i<idArray.length; i++)
		{
			idArray[i] = (Long)aList.get(i);
		}
		HashMap idVsName = new HashMap();
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Resources"));
		sql.addSelectColumn(Column.getColumn("Resources","RESOURCEID"));
		sql.addSelectColumn(Column.getColumn("Resources","RESOURCENAME"));
		Criteria crit = new Criteria(Column.getColumn("Resources", "RESOURCEID"), idArray, 8); 
		sql.setCriteria(crit);

		DataObject dObj = DataAccessUtil.getInstance().get(sql);

		Iterator vals = dObj.getRows("Resources");

		while(vals.hasNext()){
			Row val = (Row)vals.next();
			idVsName.put(val.get("RESOURCEID"), val.get("RESOURCENAME"));
		}

		return idVsName;
	}
		   
	/**
	 * A Long is matched as COMPONENTTYPEID and a String as COMPONENTTYPENAME. Any other type,
	 * including Integer, leaves the base query unfiltered. componentType must not be null.
	 */
	public JSONObject getAssetsBySelectedType(Object componentType) throws Exception{  
		JSONObject jObj = new JSONObject();
		SelectQueryImpl sqImpl = (SelectQueryImpl) getInstance().getAllAssetsSQL();
		Criteria criteria = null;
		if(componentType.getClass().getName().equals("java.lang.Long"))
		{
			criteria = new Criteria(Column.getColumn("ComponentType","COMPONENTTYPEID"),componentType,0);
			Long compLongVal = (Long)componentType;
			String compTypeName = getInstance().getComponentTypeByName(compLongVal);
			if(getInstance().getEditedProductType("Server").equals(compTypeName) || getInstance().getEditedProductType("Workstation").equals(compTypeName))
			{
				String[] workstationId = {"WORKSTATIONID"};
				String[] resourceId = {"RESOURCEID"};
				Join join_SystemInfo = new Join("Resources", "SystemInfo", resourceId, workstationId, 2);
				sqImpl.addJoin(join_SystemInfo);
				// Server adds rows flagged ISSERVER through OR, so machines marked as servers are
				// included under any component type. Workstation uses AND to drop them.
				if(getInstance().getEditedProductType("Server").equals(compTypeName))
				{
					criteria = criteria.or(Column.getColumn("SystemInfo","ISSERVER"),Boolean.TRUE,0);
				}
				else
				{
					criteria = criteria.and(Column.getColumn("SystemInfo","ISSERVER"),Boolean.FALSE,0);
				}
			}
		}else if(componentType.getClass().getName().equals("java.lang.String"))
		{
			criteria = new Criteria(Column.getColumn("ComponentType","COMPONENTTYPENAME"),componentType,0);
		}else{
			logger.log(Level.INFO, "Conponent Type[{0}] is neither String or Integer so criteria will be NULL", componentType);
		}

		if(criteria != null){
			sqImpl.setCriteria(criteria);
		}
		sqImpl.addSelectColumn(Column.getColumn("Resources","*"));
		sqImpl.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), false));
		DataObject resourceDO = DataAccessUtil.getInstance().get(sqImpl);

		Iterator it = resourceDO.getRows("Resources");

		while(it.hasNext())
		{
			Row row = (Row)it.next();
			Long resourceId = (Long)row.get("RESOURCEID");
			String resourceName = (String)row.get("RESOURCENAME");

			jObj.put( resourceId.toString(),resourceName );
		}

		return jObj;
	}
	
	/**
	 * True when at least one VMHosts row exists for resId.
	 */
	public boolean isVMHost(Long resId) throws Exception{
    	boolean res = false;
    	DataObject dObj = DataAccessUtil.getInstance().get("VMHosts", new Criteria(Column.getColumn("VMHosts", "WORKSTATIONID"), resId,0));
    	if (!dObj.isEmpty()) {
			res = true;
		}
    	return res;
	}
	
	/**
	 * Returns null for a null id or when there is no association. With several association rows,
	 * the last one read wins.
	 */
	public Long getParentResourceID(Long childResId) throws Exception {
		DataObject dObj = null;
		Long parentResId= null;
		if(childResId!=null){
			SelectQuery sql = new SelectQueryImpl(Table.getTable("ResourceAssociation"));
			Criteria cri = new Criteria(Column.getColumn("ResourceAssociation", "RESOURCEID"), childResId, 0);	
			sql.setCriteria(cri);
			sql.addSelectColumn(Column.getColumn("ResourceAssociation", "*"));		
			dObj = DataAccess.get(sql);
			if(dObj.containsTable("ResourceAssociation")){
				Iterator<?> resAssRows=dObj.getRows("ResourceAssociation");
				for (;resAssRows.hasNext();) {
					Row resAssRow = (Row) resAssRows.next();
					parentResId = (Long)resAssRow.get("ASSTTORESOURCEID");
				}
			}			
		}	
		return parentResId;
	}
	
	/**
	 * Returns null for a null id or an unknown resource.
	 */
	public Long getResourceStateId(Long resourceId) throws Exception {
		DataObject dObj = null;
		Long stateId= null;
		if(resourceId!=null){
			SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
			Criteria cri = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);	
			sql.setCriteria(cri);
			sql.addSelectColumn(Column.getColumn("Resources", "*"));		
			dObj = DataAccess.get(sql);
			if(dObj.containsTable("Resources")){
				Iterator<?> resRows=dObj.getRows("Resources");
				for (;resRows.hasNext();) {
					Row resRow = (Row) resRows.next();
					stateId = (Long)resRow.get("RESOURCESTATEID");
				}
			}						
		}	
		return stateId;
	}

}
