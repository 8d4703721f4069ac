/*
 * Turns workstation scan results into persistence rows and maintains the tables that decide which
 * devices get scanned. A scan result arrives as a Hashtable keyed by section name ("Computer",
 * "CPU", "HardDisk", "Network" and so on). constructDataObject passes each section through a
 * private get...Info helper that builds Row objects, collects them in one DataObject and finally
 * stamps the workstation id on every dependent table. Software and hot-fix lists follow the same
 * pattern through getSwInfo and getHotFixList; hot fixes are also written to the database at once
 * and linked to software entries. All work goes through the one shared instance from getInstance,
 * whose persistenceRemote is set by init before any method can use it.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.ComputerSystemInfo;
import com.adventnet.servicedesk.asset.NetworkInfo;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.OperatingSystemInfo;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

public class DiscoveryUtil {
	
	/**
	 * The shared instance, published by getInstance only after init has succeeded.
	 */
	private static DiscoveryUtil util=null;
	private static Logger logger=Logger.getLogger(DiscoveryUtil.class.getName());
	/**
	 * Every read, insert and delete in this class goes through this handle. It is set once in
	 * init, and only the getSoftwareDataObject path fetches its own from ResourcesUtil.
	 */
	private PersistenceRemote persistenceRemote;
	
	protected DiscoveryUtil(){
	}
	
	/**
	 * The constructor runs and init completes before the instance is stored in util, so no caller
	 * can receive an instance whose persistenceRemote is unset. If init throws, util stays null
	 * and the next call tries again. The method is synchronized so that concurrent first calls do
	 * not build two instances.
	 */
	public static synchronized DiscoveryUtil getInstance() throws Exception{
		if(util==null){
			DiscoveryUtil instance=new DiscoveryUtil();
			instance.init();
			util=instance;
		}
		return util;
	}
	
	private void init() throws Exception{
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
	}
	
	/**
	 * Builds the full inventory DataObject for one workstation without saving it. The SystemInfo
	 * row and the Resources row it references come first, then one or more rows per hardware
	 * section, then the optional error comment and AD organisational-unit rows. Each section value
	 * must have the type cast below, or a ClassCastException ends the call. A null or empty
	 * Hashtable yields an empty DataObject.
	 */
	public DataObject constructDataObject(Hashtable ht,String nodeName) throws Exception {
		DataObject dObject=persistenceRemote.constructDataObject();
		// ht.keys().hasMoreElements() is the emptiness test. An empty scan result skips all row
		// building and falls through to the final return with an empty object.
		if(ht!=null && ht.keys().hasMoreElements()) {	
			String baseTable="SystemInfo";
			
			//code to insert into ResourcesTable
			ComputerSystemInfo csi=(ComputerSystemInfo)ht.get("Computer");
			// csi may be null, for example when the fallback path in discoverNode supplied only
			// basic AD data. getSystemInfo then returns null and the first branch below creates
			// the asset from nodeName alone.
			String type = null;
			Row resourceRow=null;
			Row row = getSystemInfo(csi);
			
			// With no computer details, the asset is registered under nodeName with no model or
			// manufacturer, and a minimal SystemInfo row is built by hand to carry the new
			// resource id and the name.
			if(row == null){
				resourceRow = AssetUtil.getInstance().addAssetForWorkstation(null, null, nodeName, null);
				row=new Row(baseTable);
				row.set("WORKSTATIONID",resourceRow.get("RESOURCEID"));
				row.set("WORKSTATIONNAME",nodeName);
			}
			else{
				String model =(String) row.get("MODEL");
				String wsName =(String) row.get("WORKSTATIONNAME");
				String manf =(String) row.get("MANUFACTURER");
				resourceRow = AssetUtil.getInstance().addAssetForWorkstation(null, model, wsName, manf);
				
				boolean isLapTop =csi.getIsLaptop();
				if(isLapTop){
					Long componentID=(Long)resourceRow.get("COMPONENTID");
					AssetUtil.getInstance().makeModelAsLaptop(componentID);
				}
				row.set("WORKSTATIONID",resourceRow.get("RESOURCEID"));
			}
			
			// The Resources row, its state-history row and the SystemInfo row go in first. wsId is
			// read back from the SystemInfo row so the final loop can copy the same id to every
			// other table.
			dObject.addRow(resourceRow);
			
			Row resStateRow =AssetUtil.getInstance().getAssetStateHistoryRow(resourceRow);
			dObject.addRow(resStateRow);
			
		 	dObject.addRow(row);
		 	
		 	Object wsId=row.get("WORKSTATIONID");
			
			// osi is passed to both getOsInfo and getMemoryInfo. When it is null, neither an
			// OsInfo nor a MemoryInfo row is added, even if csi reports physical memory.
			OperatingSystemInfo osi=(OperatingSystemInfo)ht.get("OperatingSystem");
			row=getOsInfo(osi);
			addIfNeeded(dObject,row);
			
			Properties systemInfoProp=(Properties)ht.get("CPU");
			row=getCpuInfo(systemInfoProp);
			addIfNeeded(dObject,row);
			
			row=getMemoryInfo(csi,osi);
			addIfNeeded(dObject,row);
			
			ArrayList list=(ArrayList)ht.get("HardDisk");
			if(list!=null && list.size()!=0) {
				int size=list.size();
				for(int i=0;i<size;i++) {
					systemInfoProp=(Properties)list.get(i);
					row=getHDInfo(systemInfoProp);
					dObject.addRow(row);
				}
			}
			
			list=(ArrayList)ht.get("LogicDrive");
			if(list!=null && list.size()!=0) {
				int size=list.size();
				for(int i=0;i<size;i++) {
					systemInfoProp=(Properties)list.get(i);
					row=getPartitionInfo(systemInfoProp);
					dObject.addRow(row);
				}
			}
			// getPhysicalDriveInfo returns null for a missing or empty Properties entry, and such
			// entries are skipped here.
			list=(ArrayList)ht.get("PhysicalDrive");
			if(list!=null && list.size()!=0) {
				int size=list.size();
				for(int i=0;i<size;i++) {
					systemInfoProp=(Properties)list.get(i);
					row=getPhysicalDriveInfo(systemInfoProp);
					if(row!=null) {
						dObject.addRow(row);
					}
				}
			}
			// getNicInfo returns NetworkInfo rows mixed with their NetworkDomainInfo and
			// NetworkDnsInfo rows. All are added as they come.
			list=(ArrayList)ht.get("Network");
			ArrayList networkList=getNicInfo(list);
			if(networkList!=null && networkList.size()!=0) {
				int size=networkList.size();
				for(int i=0;i<size;i++) {
					dObject.addRow((Row)networkList.get(i));
				}
			}
			systemInfoProp=(Properties)ht.get("KeyBoard");
			row=getKeyboardInfo(systemInfoProp);
			addIfNeeded(dObject,row);
			
			systemInfoProp=(Properties)ht.get("Mouse");
			row=getMouseInfo(systemInfoProp);
			addIfNeeded(dObject,row);
			
			systemInfoProp=(Properties)ht.get("Monitor");
			row=getMonitorInfo(systemInfoProp);
			addIfNeeded(dObject,row);
			
			list=(ArrayList)ht.get("Printer");
			ArrayList printerList=getPrinterInfo(list);
			if(printerList!=null && printerList.size()!=0) {
				int size=printerList.size();
				for(int i=0;i<size;i++) {
					dObject.addRow((Row)printerList.get(i));
				}
			}
			
			list=(ArrayList)ht.get("VideoCard");
			ArrayList videoCardList=getMultiMediaInfo(list);
			if(videoCardList!=null && videoCardList.size()!=0) {
				int size=videoCardList.size();
				for(int i=0;i<size;i++) {
					dObject.addRow((Row)videoCardList.get(i));
				}
			}
			
			systemInfoProp=(Properties)ht.get("SoundCard");
			row=getSoundCardInfo(systemInfoProp);
			addIfNeeded(dObject,row);
			
			list=(ArrayList)ht.get("SerialPort");
			ArrayList portList=getSerialPortInfo(list);
			if(portList!=null && portList.size()!=0) {
				int size=portList.size();
				for(int i=0;i<size;i++) {
					dObject.addRow((Row)portList.get(i));
				}
			}
			list=(ArrayList)ht.get("ParallelPort");
			portList=getParallelPortInfo(list);
			if(portList!=null && portList.size()!=0) {
				int size=portList.size();
				for(int i=0;i<size;i++) {
					dObject.addRow((Row)portList.get(i));
				}
			}
			list=(ArrayList)ht.get("USB");
			portList=getUSBInfo(list);
			if(portList!=null && portList.size()!=0) {
				int size=portList.size();
				for(int i=0;i<size;i++) {
					dObject.addRow((Row)portList.get(i));
				}
			}
			
			list=(ArrayList)ht.get("MemoryModule");
			ArrayList memModuleList=getMemoryModuleInfo(list);
			if(memModuleList!=null && memModuleList.size()!=0) {
				int size=memModuleList.size();
				for(int i=0;i<size;i++) {
					dObject.addRow((Row)memModuleList.get(i));
				}
			}
			
			// discoverNode stores the ServiceDeskException here when it fell back to basic AD
			// data. The exception's error code is looked up and its text is kept as a
			// SystemUserInfo comment. Nothing is added if no error row matches the code.
			ServiceDeskException sdp_Exception = (ServiceDeskException)ht.get("SDP_Exception");
			if(sdp_Exception != null){
				Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(sdp_Exception.getErrorCode()));
				if(errorRow != null){
					String errorStr = (String)errorRow.get("ERRORSTRING");
					Row userRow = new Row("SystemUserInfo");
					userRow.set("COMMENTS",errorStr);
					dObject.addRow(userRow);
				}
			}
			
			// ADS_PATH is the workstation's directory path. getAdsPathInfo turns it into a
			// SystemADOUInfo row only when the parent organisational unit is already known to
			// OUHandler.
			String adsPath = (String)ht.get("ADS_PATH");
			if(adsPath != null){
				Row adRow = getAdsPathInfo(adsPath);
				if(adRow != null){
					dObject.addRow(adRow);
				}
			}
			
			logger.log(Level.INFO,"Discovery data for workstation : {0} is {1}",new Object[]{nodeName,dObject});
			
			// Every table except SystemInfo, ResourceStateHistory and Resources receives the
			// workstation id here. This is why the helper methods build their rows without a
			// WORKSTATIONID. The loop must run last, after every row has been added, or rows added
			// later would miss the id.
			List tableNames= dObject.getTableNames();
			int tableSize=tableNames.size();
			for(int k=0;k<tableSize;k++){
				String tableName=(String)tableNames.get(k);
				if(tableName.equals(baseTable) || tableName.equals("ResourceStateHistory") || tableName.equals("Resources")){
					continue;
				}
				dObject.set(tableName,"WORKSTATIONID",wsId);
			}
			
			return dObject;
		}
		return dObject;
	}
	
	/**
	 * Runs a full scan and falls back to basic Active Directory data when the full scan fails. The
	 * directory lookup on the success path only contributes ADS_PATH. Any failure there, including
	 * the NullPointerException Hashtable.put throws when ADS_PATH is absent, is logged and the
	 * full result is still returned.
	 */
	public Hashtable discoverNode(String nodeName,String domainName,String userName,String password) throws Exception {
		Hashtable ht =null;
		try{
			ht = WorkStationDiscoverUtil.getInstance().discoverWorkStation(nodeName,domainName,userName,password);
			try{
				Hashtable ht2 = getBasicSystemInfo(nodeName,domainName,userName,password);
				String adsPath = (String)ht2.get("ADS_PATH");
				ht.put("ADS_PATH",adsPath);
			}catch(Exception e){
				logger.log(Level.INFO,"Exception while getting Basic SystemInfo : {0} ", nodeName);
			}
		}catch(ServiceDeskException sdException){
			// If the node was discovered before, the failure is rethrown instead of replacing the
			// stored detail with the thinner AD data.
			boolean isNodeAlreadyDiscoverd = AssetUtil.getInstance().isNodeAlreadyDiscovered(nodeName);
			if(isNodeAlreadyDiscoverd){
				throw sdException;
			}
			try{	
				logger.log(Level.INFO,"Exception while getting SystemInfo for Node : {0} . Fecthing BasicInfo from AD Server. ", nodeName);
				// For a new node, the basic AD data stands in for the scan. The original exception
				// travels inside the result under "SDP_Exception", which constructDataObject turns
				// into a comment row. If the AD lookup also fails, the caller gets the original
				// scan exception, not the AD one.
				ht = getBasicSystemInfo(nodeName,domainName,userName,password);
				ht.put("SDP_Exception",sdException);
			}catch(Exception e){
				logger.log(Level.INFO,"Exception while getting Basic SystemInfo : {0} ", nodeName);
				e.printStackTrace();
				throw sdException;
			}
		}
		return ht;
	}

	/**
	 * Both preconditions use the same message: the domain must have an SDActiveDirectoryInfo row,
	 * and its SERVER_NAME must be non-empty and answer IpUtil.ping. When either fails, a
	 * ServiceDeskException is thrown before any directory query is made.
	 */
	Hashtable getBasicSystemInfo(String nodeName,String domainName,String userName,String password) throws Exception {
	  String errorMsg="No Domain Controller for the selected Domain : "+domainName;
	  DataObject domainDO=null;
	  if(domainName!=null){
		 domainDO = AssetUtil.getInstance().getDomainInfo(domainName);
	  }
	  if(domainDO ==null || domainDO.isEmpty() || !domainDO.containsTable("SDActiveDirectoryInfo")){
		  ServiceDeskException sde = new ServiceDeskException(errorMsg);
		  throw sde;
	  }
	  Row dcRow = domainDO.getRow("SDActiveDirectoryInfo");
	  String adServerName= (String)dcRow.get("SERVER_NAME"); 
	  IpUtil ipUtil = new IpUtil();
	  if(adServerName == null || adServerName.equals("") || !(ipUtil.ping(adServerName))){
		  ServiceDeskException sde = new ServiceDeskException(errorMsg);
		  throw sde;
	  }
	  Hashtable ht = WorkStationDiscoverUtil.getInstance().getBasicSystemInfo(adServerName,nodeName,userName,password);
	  return ht;
	}  
	
	/**
	 * A ServiceDeskException from the scan is logged and leaves list null, so the caller gets an
	 * empty DataObject instead of an error. Any other exception propagates.
	 */
	public DataObject getSoftwareInfo(String nodeName,String domainName,String userName,String password, Properties osProp) throws Exception {
		ArrayList list=null;
		try{
			list = WorkStationDiscoverUtil.getInstance().getFinalProgramsInformation(nodeName,domainName,userName,password, osProp);
		}catch(ServiceDeskException sde){
			logger.log(Level.INFO,"Software discovery Exception for workstation : {0}",nodeName);
			sde.printStackTrace();
		}
		return getSoftwareDataObject(nodeName, list);
	}
	
	/** 
	 * method will be called for XMLImport.
	 */
	public DataObject getSoftwareInfo(Document xmlDocument, Properties osProp) throws Exception {
		// The fixed name only labels the log lines. Rows built from an XML document carry no
		// workstation identity here.
		String nodeName = "XML_IMPORT";
		ArrayList list=null;
		try{
			list = XMLUtil.getInstance().getSoftwareInfo(xmlDocument, osProp);
		}catch(ServiceDeskException sde){
			logger.log(Level.INFO,"Software discovery Exception for workstation : {0}",nodeName);
			sde.printStackTrace();
		}
		return getSoftwareDataObject(nodeName, list);
	}
	
	public DataObject getSoftwareInfoForLinux(String nodeName,String userName,String password, boolean isTelnet) throws Exception {
		ArrayList list=null;
		try{
			list = WorkStationDiscoverUtil.getSWForLinux(nodeName,userName,password,isTelnet);
		}catch(ServiceDeskException sde){
			logger.log(Level.INFO,"Software discovery Exception for workstation : {0}",nodeName);
			sde.printStackTrace();
		}
		return getSoftwareDataObject(nodeName, list);
	}
	
	/**
	 * Software rows are not tied to a workstation here. The returned DataObject holds only what
	 * getSwInfo built, and is empty when list is null or empty.
	 */
	private DataObject getSoftwareDataObject(String nodeName, ArrayList list) throws Exception{
		ArrayList swList = getSwInfo(list);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		if(swList!=null && swList.size()!=0) {
			int size=swList.size();
			for(int i=0;i<size;i++) {
				dObject.addRow((Row)swList.get(i));
			}
		}
		logger.log(Level.INFO,"Software discovery data for workstation : {0} is {1}",new Object[]{nodeName,dObject});
		return dObject;
	}
	
	/**
	 * Unlike the domain overload, this path has no AD fallback. Whatever the scan returns goes
	 * straight into constructDataObject.
	 */
	public DataObject discoverNode(String nodeName,String userName,String password,boolean isTelnet) throws Exception {
		logger.log(Level.INFO,"Discover node called for node : {0}",nodeName);
		Hashtable ht=WorkStationDiscoverUtil.discoverWorkStation(nodeName,userName,password,isTelnet);
		return constructDataObject(ht,nodeName);
	}
	
	private Row getAdsPathInfo(String adsPath) throws Exception{
		Row resultRow = null;
		// With no '/' the prefix is empty, because lastIndex+1 is 0. With no ',' the whole path is
		// kept, because firstIndex+1 is 0.
		int lastIndex = adsPath.lastIndexOf('/');
		String ldapString = adsPath.substring(0,lastIndex+1);
		int firstIndex = adsPath.indexOf(',');
		String parentPath = adsPath.substring(firstIndex+1);
		String ou = ldapString+parentPath;	
		OUHandler ouHandler = new OUHandler();
		DataObject adpDO = ouHandler.getOUInfo(ou);
		if(!adpDO.isEmpty()){
			Row ouRow = adpDO.getFirstRow("ADOrganizationalUnits");
			resultRow = new Row("SystemADOUInfo");
			resultRow.set("OUID",ouRow.get("OUID"));
		}
		return resultRow;
	}
	
	/**
	 * Collects the computer details into an unsaved SystemInfo row. Null strings leave their
	 * columns unset, and the others are trimmed. A service tag listed in InvalidServiceTagList, or
	 * one whose lookup throws, is left out, so the asset keeps no service tag.
	 */
	private Row getSystemInfo(ComputerSystemInfo csi) throws Exception{
		if(csi==null){
			return null;
		}
		Row row=new Row("SystemInfo");
		setIfNeeded(row,"WORKSTATIONNAME",csi.getName());
		setIfNeeded(row,"MANUFACTURER",csi.getManufacturer());
		setIfNeeded(row,"MODEL",csi.getModel());
		String serviceTag=csi.getServiceTag();
		if(validServiceTag(serviceTag)){
			setIfNeeded(row,"SERVICETAG",serviceTag);
		}
		setIfNeeded(row,"LOGGEDUSER",csi.getUserName());
		setIfNeeded(row,"BIOSVERSION",csi.getBiosVersion());
		setIfNeeded(row,"BIOSDATE",csi.getBiosDate());
		setIfNeeded(row,"RAMSLOTSCOUNT",csi.getMemorySlotsCount());
		logger.log(Level.INFO,"SystemInfo data : {0}",row);
		return row;
	}
	
	/**
	 * Returns false for a null tag, for a tag found in InvalidServiceTagList, and when the lookup
	 * throws. Only a tag the table does not list counts as valid.
	 */
	private boolean validServiceTag(String serviceTag){
		boolean validServiceTag = false;
		if(serviceTag!=null){
			logger.log(Level.INFO,"serviceTag : {0}",serviceTag);
			try{
				Criteria c = new Criteria(new Column("InvalidServiceTagList","SERVICETAG"), serviceTag, QueryConstants.EQUAL, false);
				String tmpStr = (String)DBUtilities.getInstance().getResultObject("InvalidServiceTagList", c, "SERVICETAG");
				if(tmpStr == null){
					validServiceTag = true;
				}
				else{
					logger.log(Level.INFO,"serviceTag - {0}  is present in the DB",serviceTag);
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Exception while processing ServiceTag - {0}",serviceTag);
				e.printStackTrace();
			}
		}
		return validServiceTag;
	}
	
	private Row getOsInfo(OperatingSystemInfo osi) throws Exception{
		if(osi==null){
			return null;
		}
		Row row=new Row("OsInfo");
		setIfNeeded(row,"OSNAME",osi.getName());
		setIfNeeded(row,"VERSION",osi.getVersion());
		setIfNeeded(row,"BUILDNUMBER",osi.getBuildNumber());
		setIfNeeded(row,"SERVICEPACK",osi.getServicePackMajor());
		setIfNeeded(row,"PRODUCTID",osi.getProductId());
		logger.log(Level.FINE,"OsInfo data : {0}",row);
		return row;
	}
	
	/**
	 * CPUName fills both CPUNAME and CPUVENDORINFO. SPEED is parsed as a Double and PROCESSORCOUNT
	 * as a Long; text that does not parse is logged and leaves that column unset without failing
	 * the row.
	 */
	private Row getCpuInfo(Properties prop) throws Exception {
		logger.log(Level.INFO,"Processor properties : {0}",prop);
		if(prop == null || prop.isEmpty()){
			return null;
		}
		Row row=new Row("ProcessorInfo");
		setIfNeeded(row,"CPUNAME",prop,"CPUName");
		setIfNeeded(row,"CPUVENDORINFO",prop,"CPUName");
		setDoubleIfNeeded(row,"SPEED",prop,"CPUSpeed");
		setIfNeeded(row,"VENDOR",prop,"CPUManufacturer");
		setIfNeeded(row,"CPUMODEL",prop,"CPUModel");
		setIfNeeded(row,"CPUSTEPPING",prop,"CPUStepping");
		setIfNeeded(row,"CPUSERIALNUMBER",prop,"CPUSerialNo");
		setLongIfNeeded(row,"PROCESSORCOUNT",prop,"CPUCount");
		return row;
	}
	
	/**
	 * TOTALMEMORY comes from the computer section and VIRTUALMEMORY from the operating system
	 * section. A row is produced only when osi is present, and TOTALMEMORY is left out when csi is
	 * null.
	 */
	private Row getMemoryInfo(ComputerSystemInfo csi,OperatingSystemInfo osi) throws Exception {
		logger.log(Level.INFO,"Memory properties : {0}",osi);
		if(osi == null){
			return null;
		}
		Row row=new Row("MemoryInfo");
		if(csi != null){
			setLongIfNeeded(row,"TOTALMEMORY",csi.getTotalPhysicalMemory());
		}
		setLongIfNeeded(row,"VIRTUALMEMORY",osi.getTotalVirtualMemory());
		return row;
	}
	
	/**
	 * CAPACITY must be a plain integer string, such as "80000000000". A value like "80 GB" fails
	 * to parse, is logged, and the column stays unset.
	 */
	private Row getHDInfo(Properties prop) throws Exception {
		logger.log(Level.INFO,"HardDisk properties : {0}",prop);
		if(prop == null || prop.isEmpty())
			return null;
		Row row=new Row("HardDiskInfo");
		setIfNeeded(row,"MODELNUMBER",prop,"HDModel");
		setLongIfNeeded(row,"CAPACITY",prop,"HDSize");
		setIfNeeded(row,"SERIALNUMBER",prop,"HDSerialNumber");
		setIfNeeded(row,"MANUFACTURER",prop,"HDManufacturer");
		return row;
	}
	
	private Row getPartitionInfo(Properties prop) throws Exception {
		logger.log(Level.INFO,"Partiton properties : {0}",prop);
		if(prop == null || prop.isEmpty())
			return null;
		Row row=new Row("DriveInfo");
		setIfNeeded(row,"DRIVENAME",prop,"Name");
		setIfNeeded(row,"DRIVETYPE",prop,"Type");
		setLongIfNeeded(row,"CAPACITY",prop,"Size");
		setLongIfNeeded(row,"FREESPACE",prop,"FreeSpace");
		setIfNeeded(row,"SERIALNUMBER",prop,"SerialNumber");
		setIfNeeded(row,"FILESYSTEM",prop,"FileSystem");
		return row;
	}
	
	private Row getPhysicalDriveInfo(Properties prop) throws Exception {
		logger.log(Level.INFO,"PhysicalDrive properties : {0}",prop);
		if(prop == null || prop.isEmpty()){
			return null;
		}
		Row row=new Row("PhysicalDriveInfo");
		setIfNeeded(row,"DRIVENAME",prop,"Name");
		setIfNeeded(row,"DESCRIPTION",prop,"Description");
		setIfNeeded(row,"MANUFACTURER",prop,"Manufacturer");
		setIfNeeded(row,"DRIVERVERSION",prop,"Driver");
		return row;
	}
	
	/**
	 * Each adapter yields one NetworkInfo row, plus an optional NetworkDomainInfo row and one
	 * NetworkDnsInfo row per DNS server. The domain and DNS rows enter the list before their
	 * adapter's row. Only the first IP address, gateway and subnet mask of an adapter are kept.
	 * NICDESCRIPTION is filled from the name, like NICNAME.
	 */
	private ArrayList getNicInfo(ArrayList list) throws Exception {
		logger.log(Level.INFO,"NIC details :");
		if(list == null || list.size()==0){
			logger.log(Level.INFO,"No NIC details available.");
			return new ArrayList(0);
		}
		int size=list.size();
		ArrayList nicList=new ArrayList();
		for(int i=0;i<size;i++) {
			NetworkInfo ni=(NetworkInfo)list.get(i);
			logger.log(Level.INFO,"NIC properties : {0}",ni);
			Row row=new Row("NetworkInfo");
			setIfNeeded(row,"NICNAME",ni.getName());
			setIfNeeded(row,"NICDESCRIPTION",ni.getName());
			setIfNeeded(row,"MACADDRESS",ni.getMacAddress());
			setIfNeeded(row,"ISDHCP",ni.getDhcpEnabled());
			setIfNeeded(row,"DHCPSERVER",ni.getDhcpServer());
			String str=ni.getDomain();
			if(str!=null && !str.equals("")) {
				Row tempRow=new Row("NetworkDomainInfo");
				tempRow.set("DOMAINNAME",str);
				nicList.add(tempRow);
			}
			ArrayList tempList=ni.getIpAddress();
			if(tempList!=null && tempList.size()!=0) {
				String ipAddress = (String)tempList.get(0);
				row.set("IPADDRESS",ipAddress);
			}
			tempList=ni.getDnsServer();
			if(tempList!=null && tempList.size()!=0) {
				for(int j=0;j<tempList.size();j++){
					String dnsServer=(String)tempList.get(j);
					Row dnsRow=new Row("NetworkDnsInfo");
					dnsRow.set("DNSSERVERNAME",dnsServer);
					nicList.add(dnsRow);
				}	
			}
			tempList=ni.getGateway();
			if(tempList!=null && tempList.size()!=0) {
				String gateway = (String)tempList.get(0);
				row.set("GATEWAY",gateway);
			}
			tempList=ni.getSubnet();
			if(tempList!=null && tempList.size()!=0) {
				String netMask = (String)tempList.get(0);
				row.set("IPNETMASK",netMask);
				// IPADDRESS is read back from the row, so this step depends on the IP step above
				// running first. NETWORK is set only when the adapter had both an IP address and a
				// mask.
				String ipAddress = (String)row.get("IPADDRESS");
				if(ipAddress != null && netMask != null){
					String netAddress = IpUtil.getNetAddr(ipAddress,netMask);
					row.set("NETWORK",netAddress);
				}
			}
			nicList.add(row);
		}	
		return nicList;
	}
	
	private Row getKeyboardInfo(Properties prop) throws Exception {
		logger.log(Level.INFO,"Keyboard properties : {0}",prop);
		if(prop == null || prop.isEmpty())
			return null;
		Row row=new Row("KeyboardInfo");
		setIfNeeded(row,"KEYBOARDTYPE",prop,"Name");
		return row;
	}
	
	private Row getMouseInfo(Properties prop) throws Exception {
		logger.log(Level.INFO,"Mouse properties : {0}",prop);
		if(prop == null || prop.isEmpty())
			return null;
		Row row=new Row("MouseInfo");
		setIfNeeded(row,"MOUSETYPE",prop,"Name");
		setLongIfNeeded(row,"MOUSEBUTTONS",prop,"ButtonsCount");
		setIfNeeded(row,"MOUSEMANUFACTURER",prop,"Manufacturer");
		return row;
	}
	
	private Row getMonitorInfo(Properties prop) throws Exception {
		logger.log(Level.INFO,"Monitor properties : {0}",prop);
		if(prop == null || prop.isEmpty())
			return null;
		Row row=new Row("MonitorInfo");
		setIfNeeded(row,"MONITORTYPE",prop,"MonitorType");
		setIfNeeded(row,"MANUFACTURER",prop,"Manufacturer");
		setIfNeeded(row,"MAXRESOLUTION",prop,"Resolution");
		return row;
	}
	
	/**
	 * Builds the rows for each distinct software name: a SoftwareList row, a SoftwareInfo row
	 * linked to it, and optionally usage, most-used and installation-key rows. Names are compared
	 * after trimming, and the first entry with a given name wins; later duplicates are skipped
	 * with a log line. An empty or null list gives an empty list.
	 */
	private ArrayList getSwInfo(ArrayList list) throws Exception {
		logger.log(Level.INFO,"Software details :");
		if(list == null || list.size()==0){
			return new ArrayList();
		}
		int size=list.size();
		ArrayList swList=new ArrayList(size);
		Hashtable refTable= new Hashtable();
		for(int i=0;i<size;i++) {
			Properties prop=(Properties)list.get(i);
			logger.log(Level.INFO,"Software properties : {0}",prop);
			String swName=prop.getProperty("Name");
			String refKey= swName.trim();
			if(refTable.containsKey(refKey) == false){
				refTable.put(refKey,prop);
			}
			else{
				logger.log(Level.INFO,"Software: {0} - Already Exists. Hence not adding to SWInfo List",refKey);
				continue;
			}
			Row listRow=new Row("SoftwareList");
			Row row=new Row("SoftwareInfo");
			// The SoftwareInfo row is linked to its SoftwareList row by copying whatever
			// SOFTWAREID the new SoftwareList row holds.
			row.set("SOFTWAREID",listRow.get("SOFTWAREID"));
			
			setIfNeeded(listRow,"SOFTWARENAME",prop,"Name");
			// The last path segment is dropped, so "C:\Apps\Tool\tool.exe" is stored as
			// "C:\Apps\Tool". A path without a backslash is stored whole.
			String tempStr=(String)prop.get("Location");
			if(tempStr!=null) {
				int ind=tempStr.lastIndexOf("\\");
				if(ind!=-1) {
					tempStr=tempStr.substring(0,ind);
				}
				setIfNeeded(row,"LOCATION",tempStr);
			}
			setIfNeeded(listRow,"FILEVERSION",prop,"Version");
			
			// Vendor names that begin with "Microsoft" or "Adobe" are rewritten in prop to one
			// canonical form. FILEVENDOR is copied from prop only after this step, so the
			// canonical form is what gets stored.
			String fileVendor = prop.getProperty("Vendor");
			String msToken = "Microsoft";
			if(fileVendor!=null && fileVendor.startsWith(msToken)) {
				String msString = "Microsoft Corporation";
				prop.setProperty("Vendor",msString);
			}
			String adobeToken = "Adobe";
			if(fileVendor!=null && fileVendor.startsWith(adobeToken)) {
				String adobeString = "Adobe Systems, Inc.";
				prop.setProperty("Vendor",adobeString);
			}
			
			//file time stamp info
			String tmpTime = prop.getProperty("InstallDate");
			if(tmpTime != null && tmpTime!=""){
				// Only an eight-character yyyyMMdd value becomes FILECREATEDTIME, with dashes
				// inserted: "12345678" becomes "1234-56-78". Any other length leaves the column
				// unset.
				String tmpDate = tmpTime.trim();
				if(tmpDate ==null || tmpDate.length() != 8 ){
					//takes only the date.
					//no need to set "FILECREATEDTIME" value
				}
				else{
					String fileCreatedTime = tmpDate.substring(0,4)+"-"+tmpDate.substring(4,6)+"-"+tmpDate.substring(6,8);;
					setIfNeeded(row,"FILECREATEDTIME",fileCreatedTime);
				}
			}
			
			setIfNeeded(listRow,"FILEVENDOR",prop,"Vendor");
			
			// Each new software entry starts with the "Under Licensed" compliance type and the
			// "Others" category.
			listRow.set("SWCOMPLIANCETYPEID",AssetUtil.getInstance().getSWComplianceTypeId("Under Licensed"));
			listRow.set("SOFTWARECATEGORYID",AssetUtil.getInstance().getSWCategoryId("Others"));
			
			swList.add(listRow);
			swList.add(row);
			 
			// A usage value other than "Not known" adds a WmiSWUsageInfo row tied to the
			// SoftwareInfo row. "Frequently" also adds a MaxUsedSwInfo row, which takes its id
			// through the usage row.
			String usageData=(String)prop.get("Usage");
			if(usageData != null && !usageData.equals("Not known")){
				Row usageRow=new Row("WmiSWUsageInfo");
				usageRow.set("SOFTWAREINFOID",row.get("SOFTWAREINFOID"));
				usageRow.set("SOFTWAREUSAGE",usageData);
				swList.add(usageRow);
				
				if(usageData.equals("Frequently")){
					Row maxUsedRow= new Row("MaxUsedSwInfo");
					maxUsedRow.set("SOFTWAREINFOID",usageRow.get("SOFTWAREINFOID"));
					swList.add(maxUsedRow);
				}
			}
			
			String productID=(String)prop.get("ProductID");
			String productKey=(String)prop.get("ProductKey");
			// Either a product id or a product key adds an SWInstallationKeyInfo row. Only a
			// product key marks the software as "Managed". SOFTWARETYPEID is set to null when no
			// SoftwareType row matches that name.
			if(productID != null || productKey != null){
				Row productKeyRow=new Row("SWInstallationKeyInfo");
				productKeyRow.set("SOFTWAREINFOID",row.get("SOFTWAREINFOID"));
				setIfNeeded(productKeyRow,"PRODUCTID",prop,"ProductID");
				setIfNeeded(productKeyRow,"PRODUCTKEY",prop,"ProductKey");
				swList.add(productKeyRow);
				//setting the software type id as Managed, if product key is not null
				if(productKey != null){
					String tableName = "SoftwareType";
					Criteria c = new Criteria(new Column(tableName, "SOFTWARETYPE"), "Managed", QueryConstants.LIKE);
					DataObject swType = persistenceRemote.get(tableName, c);
					Long swTypeId = null;
					if(!swType.isEmpty()){
						Row tempRow=swType.getFirstRow(tableName);
						swTypeId = (Long) tempRow.get("SOFTWARETYPEID");
					}
					listRow.set("SOFTWARETYPEID",swTypeId);
				}
			}
		}
		return swList;
	}
	
	/**
	 * One PrinterInfo row per entry. PRINTERTYPE and ISDEFAULTPRINTER take the raw strings under
	 * the "Network" and "Default" keys.
	 */
	private ArrayList getPrinterInfo(ArrayList list) throws Exception {
		logger.log(Level.INFO,"Printer details :");
		if(list == null || list.size()==0){
			return new ArrayList();
		}
		int size=list.size();
		ArrayList prList=new ArrayList(size);
		for(int i=0;i<size;i++) {
			Properties prop=(Properties)list.get(i);
			logger.log(Level.INFO,"Printer properties : {0}",prop);
			Row row=new Row("PrinterInfo");
			setIfNeeded(row,"PRINTERNAME",prop,"Name");
			setIfNeeded(row,"PRINTERTYPE",prop,"Network");
			setIfNeeded(row,"ISDEFAULTPRINTER",prop,"Default");
			prList.add(row);
		}
		return prList;
	}
	
	/**
	 * Entries whose chipset is missing, blank or "-" are skipped, so no row is kept for them.
	 */
	private ArrayList getMultiMediaInfo(ArrayList list) throws Exception {
		logger.log(Level.FINE,"Multimedia details :");
		ArrayList returnList = new ArrayList();
		if(list == null || list.size()==0){
			return returnList;
		}
		for(int i=0; i<list.size();i++){
			Properties prop=(Properties)list.get(i);
			String chipSet = prop.getProperty("VideoCardChipset");
			if (chipSet == null || "".equals(chipSet.trim()) || "-".equals(chipSet.trim()))
			{
				continue;
			}	
			Row row=new Row("MultiMediaInfo");
			setIfNeeded(row,"VIDOECARDNAME",prop,"VideoCardNameName");
			setIfNeeded(row,"VIDOECARDCHIPSET",prop,"VideoCardChipset");
			setLongIfNeeded(row,"VIDEOCARDMEMORY",prop,"VideoCardMemory");
			returnList.add(row);
		}
		return returnList;
	}
	
	private Row getSoundCardInfo(Properties prop) throws Exception {
		logger.log(Level.INFO,"Soundcard details : {0} ",prop);
		if(prop == null || prop.isEmpty())
			return null;
		Row row=new Row("SoundCardInfo");
		setIfNeeded(row,"SOUNDCARDNAME",prop,"SoundCardName");
		return row;
	}
	
	/**
	 * Serial and parallel ports both become PortInfo rows with the same columns, so the stored
	 * rows do not record which kind of port each was.
	 */
	private ArrayList getSerialPortInfo(ArrayList list) throws Exception {
		logger.log(Level.INFO,"Serial Port details :");
		if(list == null || list.size()==0){
			return new ArrayList();
		}
		int size=list.size();
		ArrayList slList=new ArrayList(size);
		for(int i=0;i<size;i++) {
			Properties prop=(Properties)list.get(i);
			logger.log(Level.INFO,"Serial port properties : {0}",prop);
			Row row=new Row("PortInfo");
			setIfNeeded(row,"PORTNAME",prop,"Name");
			setIfNeeded(row,"PORTSTATUS",prop,"Status");
			slList.add(row);
		}
		return slList;
	}
	
	private ArrayList getParallelPortInfo(ArrayList list) throws Exception {
		logger.log(Level.INFO,"Parallel Port details :");
		if(list == null || list.size()==0){
			return new ArrayList();
		}
		int size=list.size();
		ArrayList slList=new ArrayList(size);
		for(int i=0;i<size;i++) {
			Properties prop=(Properties)list.get(i);
			logger.log(Level.INFO,"Parallel port properties : {0}",prop);
			Row row=new Row("PortInfo");
			setIfNeeded(row,"PORTNAME",prop,"Name");
			setIfNeeded(row,"PORTSTATUS",prop,"Status");
			slList.add(row);
		}
		return slList;
	}
	
	private ArrayList getUSBInfo(ArrayList list) throws Exception {
		logger.log(Level.INFO,"Usb Port details :");
		if(list == null || list.size()==0){
			return new ArrayList();
		}
		int size=list.size();
		ArrayList slList=new ArrayList(size);
		for(int i=0;i<size;i++) {
			Properties prop=(Properties)list.get(i);
			logger.log(Level.INFO,"USB port properties : {0}",prop);
			Row row=new Row("UsbInfo");
			setIfNeeded(row,"USBNAME",prop,"Name");
			slList.add(row);
		}
		return slList;
	}
	
	/**
	 * CAPACITY must parse as a Long. SOCKETLABEL comes from the "DeviceLocator" key.
	 */
	private ArrayList getMemoryModuleInfo(ArrayList list) throws Exception {
		logger.log(Level.INFO,"Memory Module details :");
		if(list == null || list.size()==0){
			return new ArrayList();
		}
		int size=list.size();
		ArrayList slList=new ArrayList(size);
		for(int i=0;i<size;i++) {
			Properties prop=(Properties)list.get(i);
			logger.log(Level.INFO,"Memory Module properties : {0}",prop);
			Row row=new Row("MemoryModuleInfo");
			setIfNeeded(row,"NAME",prop,"Name");
			setLongIfNeeded(row,"CAPACITY",prop,"Capacity");
			setIfNeeded(row,"SOCKETLABEL",prop,"DeviceLocator");
			setIfNeeded(row,"BANKLABEL",prop,"BankLabel");
			slList.add(row);
		}
		return slList;
	}
	
	/**
	 * Copies a property into a column only when present, trimmed. A missing key leaves the column
	 * untouched rather than setting it to null. The value must be a String, or the cast throws.
	 */
	private void setIfNeeded(Row row,String column,Properties prop,String key) {
		String str=(String)prop.get(key);
		if(str!=null) {
			row.set(column,str.trim());
		}
	}
	
	private void setIfNeeded(Row row,String column,String str) {
		if(str!=null) {
			row.set(column,str.trim());
		}
	}
	
	/**
	 * Like setLongIfNeeded but for Integer. A number that does not parse, or overflows an int, is
	 * logged and the column stays unset.
	 */
	private void setIntegerIfNeeded(Row row,String column,Properties prop,String strArg) {
		String str=null;
		try
		{
			str=(String)prop.get(strArg);
			if(str!=null && !str.equals("")) {
				row.set(column,new Integer(str));
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Problem while setting integer value {0}.",str);
		}
	}
	
	/**
	 * Empty or missing text leaves the column unset. Text that is not a whole number, such as
	 * "2.5" or "1,024", is logged as SEVERE and skipped, so one bad value never stops the row from
	 * being built.
	 */
	private void setLongIfNeeded(Row row,String column,Properties prop,String strArg) {
		String str=null;
		try
		{
			str=(String)prop.get(strArg);
			if(str!=null && !str.equals("")) {
				row.set(column,new Long(str));
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Problem while setting long value {0}.",str);
		}
	}
	
	private void setDoubleIfNeeded(Row row,String column,Properties prop,String strArg) {
		String str=null;
		try
		{
			str=(String)prop.get(strArg);
			if(str!=null && !str.equals("")) {
				row.set(column,new Double(str));
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Problem while setting double value {0}.",str);
		}
	}
	
	private void setLongIfNeeded(Row row,String column,String str) {
		try
		{
			if(str!=null && !str.equals("")) {
				row.set(column,new Long(str));
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Problem while setting long value {0}.",str);
		}
	}
	
	/**
	 * The single-row helpers return null when their section is missing. This method keeps those
	 * nulls out of the DataObject.
	 */
	private void addIfNeeded(DataObject dObject,Row row) throws Exception {
		if(row!=null) {
			dObject.addRow(row);
		}
	}
	
	/**
	 * Adds a SystemHotFixInfo row for each distinct hot fix to the agent's DataObject, stamped
	 * with the WORKSTATIONID of that object's first SystemInfo row, and returns the same object.
	 * The OS name, when agentDO has an OsInfo row, helps match hot fixes to software entries.
	 */
	public DataObject getHotFixInfo(ArrayList list, DataObject agentDO) throws Exception {
		String osName = null;
		if(agentDO.containsTable("OsInfo")){
			Row osRow=agentDO.getFirstRow("OsInfo");
			osName=(String)osRow.get("OSNAME");
		}
		
		ArrayList hotFixList = getHotFixList(list, osName);
		
		if(hotFixList!=null && hotFixList.size()!=0) {
			Row systemRow=agentDO.getFirstRow("SystemInfo");
			int size=hotFixList.size();
			for(int i=0;i<size;i++) {
				Row hotFixRow=(Row)hotFixList.get(i);
				hotFixRow.set("WORKSTATIONID", systemRow.get("WORKSTATIONID"));
				agentDO.addRow(hotFixRow);
			}
		}
		return agentDO;
	}
	
	/**
	 * Skips entries whose HotFixID is missing, blank or "-", and entries whose trimmed id has
	 * already been seen. For each remaining entry, getHotFixId finds or creates the HotFixList
	 * row. Entries for which no id results are logged and dropped. The OS name is written into the
	 * caller's Properties as OS_NAME, where getSoftwareIdForHotFix reads it.
	 */
	private ArrayList getHotFixList(ArrayList list, String osName) throws Exception {
		logger.log(Level.INFO,"HotFix details :");
		if(list == null || list.size()==0){
			return new ArrayList();
		}
		int size=list.size();
		ArrayList hotFixList=new ArrayList(size);
		
		Hashtable refTable= new Hashtable();
		
		for(int i=0;i<size;i++) {
			Properties prop=(Properties)list.get(i);
			logger.log(Level.INFO,"HotFix properties : {0}",prop);
			String hotFixName=prop.getProperty("HotFixID");
			if (hotFixName == null || "".equals(hotFixName.trim()) || "-".equals(hotFixName.trim()) ){
				continue;
			}
			
			String refKey= hotFixName.trim();
			
			if(refTable.containsKey(refKey) == false){
				refTable.put(refKey,prop);
			}
			else{
				continue;
			}
			
			if(osName!=null && !"".equals(osName.trim()) && !"-".equals(osName) ) {
				prop.setProperty("OS_NAME",osName);
			}
			
			Long hotFixId = getHotFixId(prop);
			if(hotFixId != null){
				Row row=new Row("SystemHotFixInfo");
				row.set("HOTFIXID",hotFixId);
				setIfNeeded(row,"INSTALLEDON",prop,"InstalledOn");
				setIfNeeded(row,"INSTALLEDBY",prop,"InstalledBy");
				hotFixList.add(row);	
			}
			else{
				logger.log(Level.SEVERE,"Hot Fix Id is NULL for HotFix {0}.",hotFixName);
			}	
		}
		return hotFixList;
	}
	
	/**
	 * Guesses the software a hot fix belongs to from its description and returns that software's
	 * id, or null. Example: "Security Update for Windows XP (KB1)" is lowercased, matches
	 * "security update for" at index 0, and leaves " windows xp (kb1)". The word loop stops at
	 * "(kb1)", leaving "windows xp". That is then matched against SoftwareList names as "*windows
	 * xp*".
	 */
	private Long getSoftwareIdForHotFix(Properties prop) throws Exception{
		String hotFixDesc = prop.getProperty("Description");
		if(hotFixDesc != null)
			hotFixDesc = hotFixDesc.toLowerCase(); 
		String osName = prop.getProperty("OS_NAME");
		String softwareToken = null;
		String returnSoftwareToken = null;
		logger.log(Level.INFO," HotFix Description - {0}.",hotFixDesc);
		// The description is cut at the first two-character sequence of backslash and 'n', and
		// everything after it is dropped before the token search.
		int idx=hotFixDesc.indexOf("\\n");
		if(idx != -1){
			hotFixDesc= hotFixDesc.substring(0, idx);
		}
		// The order matters: the first token found decides the cut, so the longer phrases are
		// listed before their shorter forms. A token found at the start keeps the text after it,
		// and one found later keeps the text before it; "media player hotfix" therefore yields
		// "media player ".
		String[] removeTokens={"this security update is for ","hotfix for", "hotfix","service pack","security update is for","security update for","update for" };
		for(int i=0; i < removeTokens.length; i++){
			int tokenIdx = hotFixDesc.indexOf(removeTokens[i]);
			if(tokenIdx != -1){
				if(tokenIdx == 0){
					softwareToken = hotFixDesc.substring(removeTokens[i].length()); 		
				}
				else{
					softwareToken = hotFixDesc.substring(0, tokenIdx);
				}
				logger.log(Level.INFO,"  HotFix removeTokens[..] ==> {0}.", removeTokens[i]);
				logger.log(Level.INFO,"  HotFix softwareToken ==> {0}.", softwareToken);
				break;
			}
		}
		
		if(softwareToken != null) {
			// keep only the words before the first one starting with '('
			StringTokenizer st = new StringTokenizer(softwareToken);
			int count = 0;
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// Stops at the first word beginning with '(' so that bracketed ids such as KB
				// numbers do not reach the name search. If the very first word starts with '(',
				// the loop rewrites nothing and softwareToken keeps the trimmed-off text
				// unchanged.
				if (token.charAt(0) == '(') {
					logger.log(Level.INFO, " '(' found in the string ==> {0}.", token);
					break;
				}
				if(count == 0) {
					softwareToken= "" + token;	
				}
				else {
					softwareToken+= " " + token;	
				}
				count++;
			}
		}
		
		logger.log(Level.INFO," softwareToken ==>  {0}.", softwareToken);
		logger.log(Level.INFO," HotFix osName - {0}.",osName);
		Long softwareId=null;
		if(softwareToken != null){
			//correcting the assetnames.
			if(softwareToken.equals("windows 2000") && osName != null){
				softwareToken= osName + "";
				logger.log(Level.INFO," New softwareToken ==>  {0}.",softwareToken);
			}
			Criteria c1= new Criteria(new Column("SoftwareList","SOFTWARENAME")
												,"*"+softwareToken+"*",QueryConstants.LIKE,false);
			softwareId = (Long)DBUtilities.getInstance().getResultObject("SoftwareList", c1, "SOFTWAREID");
		}
		
		return softwareId;
	}
		
	/**
	 * Finds the HotFixList row by name, or inserts one if it is missing, and returns its HOTFIXID.
	 * The lookup and insert run under the shared instance's lock, so concurrent calls in this
	 * process cannot both miss the row and insert the same name twice. If the insert fails, the
	 * error is logged and null is returned.
	 */
	private Long getHotFixId(Properties prop) throws Exception{
		Long hotFixId=null;
		synchronized(this){
			String hotFixName=prop.getProperty("HotFixID");
			String description=prop.getProperty("Description");
			Criteria c=new Criteria(new Column("HotFixList","HOTFIXNAME"),hotFixName,QueryConstants.LIKE,false);
			DataObject tempDO=persistenceRemote.get("HotFixList",c);
			if(tempDO.isEmpty()){
				tempDO=persistenceRemote.constructDataObject();
				Row row=new Row("HotFixList");
				row.set("HOTFIXNAME",hotFixName);
				boolean isHotFix=true;
				Long softwareId=null;
				// DESCRIPTION and ISHOTFIX are set only for a meaningful description (not blank or
				// "-"). Any description containing "Service Pack", matched case-sensitively, is
				// stored as not a hot fix.
				if(description!=null && !"".equals(description.trim()) && !"-".equals(description.trim()))
				{
					row.set("DESCRIPTION",description);
					if(description.indexOf("Service Pack")!=-1) {
						isHotFix=false;
					}
					row.set("ISHOTFIX",new Boolean(isHotFix));
				}
				
				tempDO.addRow(row);						
				
				try
				{
					tempDO=persistenceRemote.add(tempDO);
					logger.log(Level.INFO,"Added DataObject For HotFix List : {0} ",tempDO);
				}	
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"Exception while adding hotfix entry : ",row);
					logger.log(Level.SEVERE,"Exception while adding hotfix entry in hotfixList table.",e);
					tempDO=persistenceRemote.constructDataObject();
				}
			}
			if(!tempDO.isEmpty()) {
				Row row=tempDO.getFirstRow("HotFixList");
				// HOTFIXID is read from the found row or from the DataObject that add returned.
				hotFixId=(Long)row.get("HOTFIXID");
				logger.log(Level.INFO,"HotFix Id ==> "+hotFixId);
				// The software link is attempted only for a meaningful description. This also
				// keeps a null description away from getSoftwareIdForHotFix, which would fail on
				// it.
				if(description!=null && !"".equals(description.trim()) && !"-".equals(description.trim()))
				{
					setSoftwareIdForHotfix(hotFixId, prop);
				}
			}
		}
		return hotFixId;
	}
	
	/**
	 * Links a hot fix to the software its description names, skipping the insert if that exact
	 * pair already exists. Every failure is logged and swallowed, so a failed link never stops
	 * hot-fix processing.
	 */
	private void setSoftwareIdForHotfix(Long hotfixId, Properties prop){
		try{
			Long softwareId=getSoftwareIdForHotFix(prop);
			logger.log(Level.INFO," softwareId in setSoftwareIdForHotfix(...) ==>  {0}.",softwareId);
			if(softwareId !=null)
			{
				Criteria c = new Criteria(new Column("HotFixSoftwareInfo","HOTFIXID"), hotfixId, QueryConstants.EQUAL, false);
				Criteria c0 = new Criteria(new Column("HotFixSoftwareInfo","SOFTWAREID"), softwareId, QueryConstants.EQUAL, false);
				c = c.and(c0);
				Long hId = (Long)DBUtilities.getInstance().getResultObject("HotFixSoftwareInfo", c, "HOTFIXID");
				if(hId == null){
					DataObject hsDO = persistenceRemote.constructDataObject();
					Row row = new Row("HotFixSoftwareInfo");
					row.set("HOTFIXID",hotfixId);
					row.set("SOFTWAREID",softwareId);
					hsDO.addRow(row);
					hsDO = persistenceRemote.add(hsDO);
					logger.log(Level.INFO,"Added DataObject For HotFix-Software Info: {0} ",hsDO); 
				}
			}
		}
		catch(Exception exp){
			logger.log(Level.SEVERE,"Exception while adding hotfix-softwareInfo - {0}",exp);
			exp.printStackTrace();
		}
	}

	/**
	 * True when the device (a workstation name or an IP address) is on the list of devices
	 * scans leave out (ExcludeDevice), regardless of case; a name also matches its first label
	 * ("pc01.corp.local" is left out when "pc01" is listed).
	 */
	public Boolean isExcludeFromScan(String deviceName) throws Exception {
		// A null or blank name is never excluded, and no query is run for it.
		if (deviceName == null || deviceName.trim().length() == 0) {
			return Boolean.FALSE;
		}
		String name = deviceName.trim();
		Criteria criteria = new Criteria(Column.getColumn("ExcludeDevice", "DEVICENAME"), name, QueryConstants.EQUAL, false);
		int dot = name.indexOf('.');
		if (dot > 0 && !Character.isDigit(name.charAt(0))) {
			criteria = criteria.or(new Criteria(Column.getColumn("ExcludeDevice", "DEVICENAME"), name.substring(0, dot), QueryConstants.EQUAL, false));
		}
		return Boolean.valueOf(!persistenceRemote.get("ExcludeDevice", criteria).isEmpty());
	}

	/** Domains that have a login to scan them with (DomainLoginInfo), for queries built on getDomainInfoQuery. */
	protected Criteria domainLoginCriteria() {
		// A NOT_EQUAL null test that keeps only domains whose DOMAINLOGINNAME is set.
		return new Criteria(Column.getColumn("DomainLoginInfo", "DOMAINLOGINNAME"), null, QueryConstants.NOT_EQUAL);
	}

	/** The rows of the table as a list of (name, id) entries sorted by name, as the pick lists take them. */
	protected ArrayList DOtoArrayList(DataObject dObj, String tableName, String idColumn, String nameColumn) throws Exception {
		// The map is keyed by id, so rows sharing an id collapse to the last name read. A missing
		// table gives an empty list.
		java.util.Map map = new java.util.HashMap();
		if (dObj.containsTable(tableName)) {
			for (java.util.Iterator it = dObj.getRows(tableName); it.hasNext();) {
				Row row = (Row) it.next();
				map.put(row.get(idColumn), row.get(nameColumn));
			}
		}
		return ServiceDeskUtil.getAsArrayList(map);
	}

	/**
	 * True when the workstation of this name is in an asset state whose assets are not scanned
	 * (ResourceState.ISSCANENABLED false), regardless of case.
	 */
	public Boolean isScanDisabled(String deviceName) throws Exception {
		// A blank name returns false without querying. Otherwise the query joins SystemInfo to
		// Resources by WORKSTATIONID to RESOURCEID, then to ResourceState, and returns true if any
		// workstation with this name sits in a state with ISSCANENABLED false.
		if (deviceName == null || deviceName.trim().length() == 0) {
			return Boolean.FALSE;
		}
		com.adventnet.ds.query.SelectQuery sq = new com.adventnet.ds.query.SelectQueryImpl(com.adventnet.ds.query.Table.getTable("SystemInfo"));
		sq.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
		sq.addJoin(new com.adventnet.ds.query.Join("SystemInfo", "Resources", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, 2));
		sq.addJoin(new com.adventnet.ds.query.Join("Resources", "ResourceState", new String[]{"RESOURCESTATEID"}, new String[]{"RESOURCESTATEID"}, 2));
		Criteria criteria = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), deviceName.trim(), QueryConstants.EQUAL, false);
		sq.setCriteria(criteria.and(new Criteria(Column.getColumn("ResourceState", "ISSCANENABLED"), Boolean.FALSE, QueryConstants.EQUAL)));
		return Boolean.valueOf(!persistenceRemote.get(sq).isEmpty());
	}

	/**
	 * Replaces the list of devices scans leave out with the names in excludeList (separated by
	 * commas, semicolons or line breaks), recording who set it.
	 */
	public void addExcluedDeviceList(String excludeList, Long userId) throws Exception {
		// Every listed device (every row with a non-null name) is deleted first, even when
		// excludeList is null, so a null argument empties the list.
		persistenceRemote.delete(new Criteria(Column.getColumn("ExcludeDevice", "DEVICENAME"), null, QueryConstants.NOT_EQUAL));
		if (excludeList == null) {
			return;
		}
		DataObject dObject = persistenceRemote.constructDataObject();
		List added = new ArrayList();
		// Commas, semicolons and line breaks all separate names. Blank names are dropped, and
		// names repeated in any letter case keep only their first spelling: "pc01, PC01;pc02"
		// stores "pc01" and "pc02".
		StringTokenizer st = new StringTokenizer(excludeList, ",;\r\n");
		while (st.hasMoreTokens()) {
			String device = st.nextToken().trim();
			if (device.length() > 0 && !added.contains(device.toLowerCase())) {
				added.add(device.toLowerCase());
				Row row = new Row("ExcludeDevice");
				row.set("DEVICENAME", device);
				row.set("ADDEDBY", userId);
				row.set("ADDEDTIME", Long.valueOf(System.currentTimeMillis()));
				dObject.addRow(row);
			}
		}
		if (!dObject.isEmpty()) {
			persistenceRemote.add(dObject);
		}
	}

	/**
	 * Adds the names of the assets chosen (their ids) to the devices left out of scans
	 * (ExcludeDevice), those not left out already.
	 */
	public void handleAddScanExclude(String[] resourceIds, Long userId) throws Exception {
		List added = new ArrayList();
		// The current list is loaded in lower case so that assets already listed, in any letter
		// case, are not added again.
		for (Iterator it = persistenceRemote.get("ExcludeDevice", (Criteria) null).getRows("ExcludeDevice"); it.hasNext();) {
			added.add(String.valueOf(((Row) it.next()).get("DEVICENAME")).toLowerCase());
		}
		DataObject dObject = persistenceRemote.constructDataObject();
		// Blank ids are skipped. A non-numeric id makes Long.valueOf throw, which ends the call
		// before anything is written. An id with no Resources row is ignored, and each new name is
		// stamped with the user id and the current time.
		for (String id : resourceIds) {
			Object name = id.trim().length() == 0 ? null : DBUtilities.getInstance().getResultObject("Resources",
					new Criteria(Column.getColumn("Resources", "RESOURCEID"), Long.valueOf(id.trim()), QueryConstants.EQUAL), "RESOURCENAME");
			if (name != null && !added.contains(name.toString().toLowerCase())) {
				added.add(name.toString().toLowerCase());
				Row row = new Row("ExcludeDevice");
				row.set("DEVICENAME", name);
				row.set("ADDEDBY", userId);
				row.set("ADDEDTIME", Long.valueOf(System.currentTimeMillis()));
				dObject.addRow(row);
			}
		}
		// Nothing is written unless at least one new name was collected.
		if (!dObject.isEmpty()) {
			persistenceRemote.add(dObject);
		}
	}

	/** The kinds of scan the audits name (DiscoveryTypeConstants: TYPEID, TYPENAME such as "DC Agent"). */
	public DataObject getDiscoveryTypeConstantsDO() throws Exception {
		return persistenceRemote.get("DiscoveryTypeConstants", (Criteria) null);
	}

	/**
	 * The workstation on record for a scanning agent's machine: the one the agent's machine id
	 * names (AssetOtherAppId of "DC Agent"), else the one of the workstation's name, else the one of
	 * its service tag; null when there is none.
	 */
	public Long getExistingWorkstationId(Long otherAppId, String workstation, String serviceTag) throws Exception {
		// The agent's own machine id under "DC Agent" takes priority. The workstation name is
		// tried only when that finds nothing and a name was given, and the service tag is tried
		// last.
		Criteria criteria = new Criteria(Column.getColumn("AssetOtherAppId", "OTHERAPPID"), otherAppId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("AssetOtherAppId", "APPNAME"), "DC Agent", QueryConstants.EQUAL));
		Long wsId = (Long) DBUtilities.getInstance().getResultObject("AssetOtherAppId", criteria, "RESOURCEID");
		if (wsId == null && workstation != null) {
			wsId = AssetUtil.getInstance().getWorkstationId(workstation);
		}
		if (wsId == null) {
			wsId = AssetUtil.getInstance().getWorkstationIdForServiceTag(serviceTag);
		}
		return wsId;
	}
}
