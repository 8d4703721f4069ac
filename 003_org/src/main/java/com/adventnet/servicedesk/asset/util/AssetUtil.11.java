package com.adventnet.servicedesk.asset.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.NetworkDiscoveryThread;
import com.adventnet.servicedesk.asset.discovery.SnmpDataFetcher;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AssetUtil {
	
	private static Logger logger;
	
	private String baseTable = "SystemInfo";
	
	/*
	 * This method returns all the workstation details for the passed workstationid
	 *
	 * @param wsId - the id of the resource for which details should be fetched
	 */
	
	public DataObject getWSDetailsForScanNowOption(Long wsId, boolean isHost) throws Exception {
		List<String>  tablesList = new ArrayList<String>();
		tablesList.add("SystemInfoDomain");
		tablesList.add("SystemInfoNetwork");
		tablesList.add("OsInfo");
		tablesList.add("MemoryInfo");
		tablesList.add("ProcessorInfo");
		tablesList.add("KeyboardInfo");
		tablesList.add("MonitorInfo");
		tablesList.add("SoundCardInfo");
		tablesList.add("Resources");
		tablesList.add("ResourceOwner");
		if(isHost){
			tablesList.add("VMHosts");
		}
		String[] tableArray = new String[tablesList.size()];
		tablesList.toArray(tableArray);
		
		DataObject wsDO = getWorkstationDetails(tableArray, wsId);
		
		return wsDO;
	}
	
	
	// Fetches the workstation together with the VMs hosted on it
	private DataObject getVMsData(Long wsId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SystemInfo"));
		String[] baseColumn = {"WORKSTATIONID"};
		String[] hostId = {"HOSTID"};
		Join j = new Join("SystemInfo","VMInfo",baseColumn,hostId,1);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("SystemInfo","*"));
		sq.addSelectColumn(Column.getColumn("VMInfo","*"));
		Criteria c = new Criteria(Column.getColumn("SystemInfo","WORKSTATIONID"),wsId,0);
		sq.setCriteria(c);
		logger.log(Level.INFO, "DEBUG : vminfo table added for scanning - {0}",
				(RelationalAPI.getInstance().getSelectSQL(sq)));
		return DataAccessUtil.getInstance().get(sq);
	}
	
	/*
	 * This method returns all the workstation details for the passed workstationid
	 * 
	 * @param wsId - the id of the resource for which details should be fetched
	 */
	public DataObject getWorkstationInfo(Long wsId) throws Exception{
		String[] tableArray = {"SystemInfoDomain","SystemInfoNetwork","OsInfo","MemoryInfo","ProcessorInfo","KeyboardInfo","MonitorInfo","SoundCardInfo","Resources","ResourceLocation","ResourceOwner"};
		return getWorkstationDetails(tableArray, wsId);
	}
	
	
	/**
	 * Builds the workstation view from several smaller queries, each rooted at SystemInfo for the
	 * same wsId, and merges every group into the first result. A new hardware table goes into one
	 * of the groups or its own group. The first getHWInfo result must not be null, since every
	 * merge is called on it.
	 */
	private DataObject getWorkstationDetails(String[] tableArray, Long wsId) throws Exception{
		DataObject dObject = getHWInfo(tableArray, wsId);
		String storageTables[] = new String[]{"PhysicalDriveInfo","PortInfo"};
		DataObject storageDO = getHWInfo(storageTables, wsId);
		dObject.merge(storageDO);

		String networkTables[] = new String[]{"NetworkInfo","NetworkDomainInfo"};
		DataObject networkDO = getHWInfo(networkTables, wsId);
		dObject.merge(networkDO);

		String usbTables[] = new String[]{"UsbInfo","MemoryModuleInfo"};
		DataObject usbDO = getHWInfo(usbTables, wsId);
		dObject.merge(usbDO);

		String inputTables[] = new String[]{"MouseInfo","MultiMediaInfo"};
		DataObject inputDO = getHWInfo(inputTables, wsId);
		dObject.merge(inputDO);
		
		String diskTables[] = new String[]{"DriveInfo","HardDiskInfo"};
		DataObject diskDO = getHWInfo(diskTables, wsId);
		dObject.merge(diskDO);
		
		String peripheralTables[] = new String[]{"NetworkDnsInfo","PrinterInfo","SystemADOUInfo"};
		DataObject peripheralDO = getHWInfo(peripheralTables, wsId);
		dObject.merge(peripheralDO);
		
		String accountTables[] = new String[]{"AgentInfo","UsersAccountInfo"};
		DataObject accountDO = getHWInfo(accountTables, wsId);
		dObject.merge(accountDO);
		
		return dObject;		
	}

	/**
	 * Every element of tableArray must be a String table name or the cast fails. Each table is
	 * joined to SystemInfo on WORKSTATIONID, and all columns of SystemInfo and the joined tables
	 * are selected.
	 */
	public DataObject getHWInfo(Object[] tableArray, Long wsId) throws Exception {
		String baseTableName = "SystemInfo";
		SelectQuery sq = new SelectQueryImpl(Table.getTable(baseTableName));
        sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
		String[] baseColumn= {"WORKSTATIONID"};
        for(int i=0;i<tableArray.length;i++)
        {
        	String table=(String) tableArray[i];
        	sq.addSelectColumn(Column.getColumn(table, "*"));
        	if(!(table.equals("Resources")||table.equals("ResourceLease")||table.equals("ResourceLocation")||table.equals("ResourceOwner"))){
        		// Joins start from the baseTable field, which must name the same table as
        		// baseTableName for the criteria below to apply to the root.
        		Join j = new Join(baseTable,table,baseColumn,baseColumn,1);
        		sq.addJoin(j);
        	}
        	else{
        		// resource tables are keyed by RESOURCEID instead of WORKSTATIONID
        		String[] resourceId = {"RESOURCEID"};
        		// SystemInfo.WORKSTATIONID is matched to RESOURCEID here, so a workstation id
        		// doubles as its resource id.
        		Join j = new Join(baseTable,table,baseColumn,resourceId,1);
        		sq.addJoin(j);
        	}
        }
        
        Criteria c = new Criteria(Column.getColumn(baseTableName, "WORKSTATIONID"), wsId, 0);
        sq.setCriteria(c);
		DataObject resultDO = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.INFO, "DEBUG : dataobject fetched to udpate scan data {0}", resultDO);
        
        return resultDO;
	}
	
	/**
	 * Each string must parse as a long, or NumberFormatException is thrown before anything is
	 * fetched. A null or empty array returns null.
	 */
	public DataObject updateSWList(String[] swIdArg, boolean start) throws Exception{
		if((swIdArg==null)||(swIdArg.length==0)){
			return null;
		}
		else{
			Long swIdList[] = new Long[swIdArg.length];
			for(int i=0;i<swIdArg.length;i++){
				swIdList[i] = new Long(swIdArg[i]);
			}
			return updateSWList(swIdList, start);
		}
	}
	
	/**
	 * All rows matching any of the ids get CURRENTLYMETERED set to start. The returned object is
	 * the one produced by the persistence update.
	 */
	public DataObject updateSWList(Long[] swIdArg, boolean start) throws Exception{
		if((swIdArg==null)||(swIdArg.length==0)){
			return null;
		}
		else{
        	Criteria c = null;
			for(int i=0; i<swIdArg.length; i++){
				Criteria tempC = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), swIdArg[i], 0);
				if(c==null){
					c = tempC;
				}
				else{
					c = c.or(tempC);
				}
			}
			logger.log(Level.FINE, "Going to fetch data matching the criteria : {0}", c);
			DataObject dObject = DataAccessUtil.getInstance().get("SoftwareList", c);
			dObject.set("SoftwareList", "CURRENTLYMETERED", new Boolean(start));
			dObject = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
			return dObject;
		}
	}
	
	public void handleSWMeter(String[] sw) throws Exception{
		if((sw==null)||(sw.length==0)){
			return;
		}
		else{
			Long swId[] = new Long[sw.length];
			for(int i=0;i<sw.length;i++){
				swId[i] = new Long(sw[i]);
			}
			handleSWMeter(swId);
		}
	}
	
	// No-op
	public void handleSWMeter(Long[] sw) throws Exception{
	}
	
	// No-op
	public void startSWMeter(String wsName) throws Exception{
		
	}

	/**
	 * criteria holds Long workstation ids. When it is null, both filters stay null and both
	 * fetches run with no criteria.
	 */
	public void getSWMeter(List criteria) throws Exception{
		logger.log(Level.FINE, "Software Metering data fetching invoked.");
		Criteria c = null;
		Criteria swC = null;
		String tableName = "SystemInfo";
		String cumulativeTableName = "SWMeter";
		if(criteria != null){
			int length = criteria.size();
			Column column = Column.getColumn(tableName, "WORKSTATIONID");
			Column column1 = Column.getColumn(cumulativeTableName, "WORKSTATIONID");
			// Two parallel OR chains are built from the same ids: c filters SystemInfo, and swC
			// preloads the SWMeter rows those workstations already have.
			for(int i=0;i<length;i++){
				Long wsId = (Long) criteria.get(i);
				Criteria c1 = new Criteria(column, wsId, 0);
				if(c == null){
					c=c1;
				}
				else{
					c = c.or(c1);
				}
				Criteria swC1 = new Criteria(column1, wsId, 0);
				if(swC == null){
					swC=swC1;
				}
				else{
					swC = swC.or(swC1);
				}
			}
		}
		DataObject dObject = DataAccessUtil.getInstance().get(tableName, c);
		Iterator iterator = dObject.getRows(tableName);
		SnmpDataFetcher sdf = SnmpDataFetcher.getInstance();
		sdf.init(NetworkDiscoveryThread.AGENTPORT);
		// Cumulative rows are loaded once, before the loop. Every workstation's durations are
		// added in memory and written in the single update at the end.
		DataObject cumulativeDO = DataAccessUtil.getInstance().get(cumulativeTableName, swC);
		while(iterator.hasNext()){
			Row row = (Row) iterator.next();
			String wsName = (String) row.get("WORKSTATIONNAME");
			Long wsId = (Long) row.get("WORKSTATIONID");
			logger.log(Level.FINE, "Software Metering data fetching invoked for {0}",wsName);
			DataObject tempDO = null;
			try
			{
				// A workstation whose SNMP fetch throws ServiceDeskException is skipped, and the
				// rest are still processed.
				tempDO = sdf.getSWMeter(wsName);
			}
			catch (ServiceDeskException ae)
			{
				continue;
			}
			if(tempDO.isEmpty()){
				continue;
			}
			String historyTableName = "SWMeterHistory";
			// History rows must carry the workstation id before they are added, because the rows
			// returned by the agent are matched back to SWMeter by WORKSTATIONID.
			tempDO.set(historyTableName, "WORKSTATIONID", wsId);
			tempDO = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().add(tempDO);
			Iterator tempIterator = tempDO.getRows(historyTableName);
			while(tempIterator.hasNext()){
				Row tempRow = (Row) tempIterator.next();
				Long swId = (Long) tempRow.get("SOFTWAREID");
				Long startTime = (Long) tempRow.get("SWSTARTTIME");
				Long endTime = (Long) tempRow.get("SWENDTIME");
				// Both times must be non-null, or unboxing throws. Example: start 1000 and end
				// 4000 add 3000 to that software's meter. An existing SWMETER of 5000 becomes
				// 8000.
				long time = endTime - startTime;
				// Reassigning c is harmless, since the SystemInfo fetch that used it has already
				// run.
				c = new Criteria(Column.getColumn(cumulativeTableName, "SOFTWAREID"), swId, 0);
				Criteria c1 = new Criteria(Column.getColumn(cumulativeTableName, "WORKSTATIONID"), wsId, 0);
				c = c.and(c1);
				Iterator localIterator = cumulativeDO.getRows(cumulativeTableName, c);
				if(localIterator.hasNext()){
					Row meterRow = (Row) localIterator.next();
					Long cumulativeTime = (Long) meterRow.get("SWMETER");
					long currentValue = cumulativeTime.longValue();
					cumulativeTime = new Long(currentValue+time);
					meterRow.set("SWMETER",cumulativeTime);
					cumulativeDO.updateRow(meterRow);
				}
				else{
					Row meterRow = new Row(cumulativeTableName);
					meterRow.set("SOFTWAREID",swId);
					meterRow.set("WORKSTATIONID",wsId);
					meterRow.set("SWMETER",new Long(time));
					cumulativeDO.addRow(meterRow);
				}
			}
		}
		logger.log(Level.FINE, "The DB is going to be updated with SW metering : {0}",cumulativeDO);
		ResourcesUtil.getInstance().getPersistenceRemote().update(cumulativeDO);
	}

	
	public DataObject getUserInfoForWS(Long wsId) throws Exception{
		Row row = new Row("SystemInfo");
		row.set("WORKSTATIONID", wsId);
		DataObject dObject = DataAccessUtil.getInstance().getForPersonality("SystemUserInfo", row);
		return dObject;
	}
	
	public DataObject getUserInfo(Long userId) throws Exception{
		String tableName = "AaaUser";
		SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "USER_ID"));
        sq.addSelectColumn(Column.getColumn(tableName, "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
        // This local baseTable hides the field of the same name. It is reused for the USER_ID
        // join, then the CONTACTINFO_ID join.
        String[] baseTable = {"USER_ID"};
        Join j1 = new Join(tableName,"AaaUserContactInfo",baseTable,baseTable,1);
        sq.addJoin(j1);
        baseTable = new String[] {"CONTACTINFO_ID"};
        Join j2 = new Join("AaaUserContactInfo","AaaContactInfo",baseTable,baseTable,1);
        sq.addJoin(j2);
        Criteria c = new Criteria(Column.getColumn("AaaUser", "USER_ID"),userId,0);
        sq.setCriteria(c);
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
		return dObject;
	}
	
	/**
	 * Any value other than 1, 2 or 3 yields "UnKnown Operation", so the result is never null.
	 */
	public String getOperationString(int operation){
		String returnStr = null;
		if(operation==1){
			returnStr = "Insert";
		}
		else if(operation==3){
			returnStr = "Delete";
		}
		else if(operation==2){
			returnStr = "Update";
		}
		else{
			returnStr="UnKnown Operation";
		}
		return returnStr;
	}
	
	/**
	 * The message is appended straight after the localized success text, with no separator added.
	 */
	public static void addSuccessMessage(HttpServletRequest request, String message) throws Exception{
		request.setAttribute("operation_success",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success") + message);
	}
	
	public static void addFailureMessage(HttpServletRequest request, String message){
		request.setAttribute("operation_failed","FAILURE : " + message);
	}
	public static void addInfoMessage(HttpServletRequest request, String message){
		request.setAttribute("operation_info","INFO : " + message);
	}
	
	
	/**
	 * The name is tried against SystemInfo.WORKSTATIONNAME first, then against
	 * NetworkInfo.IPADDRESS. The result is null when neither matches, and when several rows match,
	 * only the first row's id is used.
	 */
	public Long getWSId(String nodeName) throws Exception{
		Criteria c = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), nodeName, 2, false);
		DataObject dObject = DataAccessUtil.getInstance().get("SystemInfo", c);
		Long id = null;
		if(dObject.isEmpty()){
				// fall back to matching the node by its IP address
				c = new Criteria(Column.getColumn("NetworkInfo", "IPADDRESS"), nodeName, 2);
				dObject = DataAccessUtil.getInstance().get("NetworkInfo", c);
				if(!dObject.isEmpty()){
					id = (Long)dObject.getFirstRow("NetworkInfo").get("WORKSTATIONID");
				}
		}
		else{
			id = (Long) dObject.getFirstRow("SystemInfo").get("WORKSTATIONID");
		}
		return id;
	}
	
	public SelectQuery getDomainInfoQuery() throws Exception{
		String tableName = "DomainInfo";
		String tableName1 = "SDActiveDirectoryInfo";
		String tableName2 = "DomainLoginInfo";
		String tableName3 = "PasswordInfo";
		SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "DOMAINID"));
        sq.addSelectColumn(Column.getColumn(tableName, "COMMENTS"));
        sq.addSelectColumn(Column.getColumn(tableName, "DOMAINNAME"));
        sq.addSelectColumn(Column.getColumn(tableName, "DISCOVERYSTATUS"));
        sq.addSelectColumn(Column.getColumn(tableName, "ISPUBLIC"));
        sq.addSelectColumn(Column.getColumn(tableName, "WINDOWSAGENTSCAN"));
        sq.addSelectColumn(Column.getColumn(tableName1, "AD_ID"));
        sq.addSelectColumn(Column.getColumn(tableName1, "DOMAIN_ID"));
        sq.addSelectColumn(Column.getColumn(tableName1, "SERVER_NAME"));
        sq.addSelectColumn(Column.getColumn(tableName2, "DOMAINID"));
        sq.addSelectColumn(Column.getColumn(tableName2, "DOMAINLOGINNAME"));
        sq.addSelectColumn(Column.getColumn(tableName2, "PASSWORDID"));
        sq.addSelectColumn(Column.getColumn(tableName3, "PASSWORDID"));
        sq.addSelectColumn(Column.getColumn(tableName3, "DOMAINPASSWORD"));
        String[] baseColumns = {"DOMAINID"};
        String[] referenceColumns = {"DOMAIN_ID"};
        // SDActiveDirectoryInfo links through DOMAIN_ID, DomainLoginInfo through DOMAINID, and
        // PasswordInfo hangs off DomainLoginInfo by PASSWORDID. No criteria is set here, so
        // callers add their own.
        Join j1 = new Join(tableName,tableName1,baseColumns,referenceColumns,1);
        sq.addJoin(j1);
        Join j2 = new Join(tableName,tableName2,baseColumns,baseColumns,1);
        sq.addJoin(j2);
        baseColumns = new String[]{"PASSWORDID"};
        Join j3 = new Join(tableName2,tableName3,baseColumns,baseColumns,1);
        sq.addJoin(j3);
        return sq;
	}
	
	public DataObject getDomainInfo(Long domainId) throws Exception{
		DataObject dObject = null;
		List tableNames = new ArrayList();
		tableNames.add("DomainInfo");
		tableNames.add("SDActiveDirectoryInfo");
		tableNames.add("DomainLoginInfo");
		tableNames.add("PasswordInfo");
		// Results are cached under DOMAINS_CONF only when the query returns DomainInfo rows, so an
		// empty result is queried again on every call.
		DataObject domconfDO = (DataObject)CacheManager.getCacheRepository().getFromCache("DOMAINS_CONF", tableNames, true);			
	    if(domconfDO ==null){
			SelectQuery sq = getDomainInfoQuery();
			domconfDO = DataAccessUtil.getInstance().get(sq);
			if(domconfDO.containsTable("DomainInfo")) {
				CacheManager.getCacheRepository().addToCache("DOMAINS_CONF", domconfDO,tableNames);	             
			}
	    }
	    // Returns null when no DomainInfo table is present. A null domainId returns the whole
	    // cached object rather than a single domain.
	    if(domconfDO.containsTable("DomainInfo")) {
			if(domainId!=null){
				Criteria c = new Criteria(Column.getColumn("DomainInfo", "DOMAINID"),domainId,0);
				dObject = domconfDO.getDataObject(tableNames,domconfDO.getRow("DomainInfo",c)); 
			}
			else{
				dObject = domconfDO;
			}
	    }
		return dObject;
	}
	
	public DataObject getDomainInfo(String domainName) throws Exception{
		SelectQuery sq = getDomainInfoQuery();
		// A null name leaves the query without criteria, so every domain is returned.
		if(domainName!=null){
			Criteria c = new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"),domainName,2, false);
			sq.setCriteria(c);
		}
		logger.log(Level.FINE, "SelectQuery to fetch domain details : {0}",sq);
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE,"Details of the domain : {0}",dObject);
		return dObject;
	}
	
	public TreeMap getAllDomainInfo() throws Exception{
		// The typed local selects the Long overload. A bare null literal would be ambiguous
		// between getDomainInfo(Long) and getDomainInfo(String).
		Long id = null;
		DataObject dObject = getDomainInfo(id);
		return getDomainTree(dObject);
	}
	
	private TreeMap getDomainTree(DataObject dObject) throws Exception{
		logger.log(Level.FINE, "Domain info : {0}",dObject);
		// Keys are domain names ordered by AlphabeticSortImpl. A duplicate name replaces the
		// earlier entry.
		TreeMap tm = new TreeMap(new com.adventnet.servicedesk.common.AlphabeticSortImpl());
		if(dObject==null || dObject.isEmpty()){
			return tm;
		}
		Iterator domains = dObject.getRows("DomainInfo");
		while(domains.hasNext()){
			Row row = (Row) domains.next();
			String domainName = (String) row.get("DOMAINNAME");
			Long domainId = (Long) row.get("DOMAINID");
			CommonListForm clf = new CommonListForm();
			// The form's id holds the login name and its name holds the decoded password. A domain
			// without a login row is still put into the map with an empty form.
			try {
				Row loginRow = dObject.getFirstRow("DomainLoginInfo",row);
				String loginName = (String) loginRow.get("DOMAINLOGINNAME");
				clf.setId(loginName);
				Long passwordId = (Long) loginRow.get("PASSWORDID");
				Row passRow = new Row("PasswordInfo");
				passRow.set("PASSWORDID",passwordId);
				try{
					passRow = dObject.getFirstRow("PasswordInfo",passRow);
				}
				catch(DataAccessException dae1){
					logger.log(Level.SEVERE, "No password row present for the domain : {0}",domainName);
				}
				String password = (String) Encoder.convertFromBase((String) passRow.get("DOMAINPASSWORD"));
				clf.setName(password);
			}
			catch(DataAccessException dae){
				logger.log(Level.SEVERE, "No login row present for the domain : {0}",domainName);
			}
			tm.put(domainName, clf);
		}
		return tm;
	}

	public TreeMap getAllDomainForLogin() throws Exception{
		Long id = null;
		String tableName = "DomainInfo";
		String tableName1 = "SDActiveDirectoryInfo";
		SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "DOMAINID"));
        sq.addSelectColumn(Column.getColumn(tableName, "DOMAINNAME"));
        // Only domains flagged ISPUBLIC are listed. The map values are empty forms, so only the
        // keys carry data.
        Boolean isPublic = new Boolean(true);
        Criteria c = new Criteria(Column.getColumn("DomainInfo", "ISPUBLIC"),isPublic,0);
        sq.setCriteria(c);
		logger.log(Level.FINE, "SelectQuery to fetch domain details : {0}",sq);
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE,"Details of the domain : {0}",dObject);
		TreeMap tm = new TreeMap(new com.adventnet.servicedesk.common.AlphabeticSortImpl());
		if(dObject.isEmpty()){
			return tm;
		}
		Iterator domains = dObject.getRows("DomainInfo");
		while(domains.hasNext()){
			Row row = (Row) domains.next();
			String domainName = (String) row.get("DOMAINNAME");
			Long domainId = (Long) row.get("DOMAINID");
			CommonListForm clf = new CommonListForm();
			tm.put(domainName, clf);
		}
		return tm;
	}

	public DataObject getOtherDomains(Long domainId) throws Exception{
		Criteria c = new Criteria(Column.getColumn("DomainInfo", "DOMAINID"),domainId,1);
		DataObject dObject = DataAccessUtil.getInstance().get("DomainInfo", c);
		logger.log(Level.FINE,"Other domains : {0}",dObject);
		return dObject;
	}

	/**
	 * Uses the same cache pattern as getDomainInfo, under NETWORKS_CONF. An empty
	 * DiscoveryConfiguration result is not cached.
	 */
	public DataObject getNetworkInfo() throws Exception{
		List tableNames = new ArrayList();
		tableNames.add("DiscoveryConfiguration");
		DataObject nwDO = (DataObject)CacheManager.getCacheRepository().getFromCache("NETWORKS_CONF", tableNames, true);			
		if(nwDO ==null){
			SelectQuery sq = new SelectQueryImpl(Table.getTable("DiscoveryConfiguration"));
			sq.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "*"));
			nwDO = DataAccessUtil.getInstance().get(sq);
			if(nwDO.containsTable("DiscoveryConfiguration")) {
				CacheManager.getCacheRepository().addToCache("NETWORKS_CONF", nwDO,tableNames);
		}
	}	
			return nwDO;
	}
}
