/*
 * Collects the hardware and software inventory of one workstation and returns it as a DataObject,
 * either read from an XML document or gathered by scanning the node with login details. Both
 * discoverNode entry points pack their inputs into a Hashtable for getInventoryData. That method
 * takes the native Windows path when this server runs Windows or the input is XML, and otherwise
 * the non-Windows path; it also falls back to the non-Windows path when the Windows scan reports
 * ER_SERVER_NOT_AVAILABLE. Scanned software passes through addOperatingSystemAsSoftware and
 * addSoftwareList, which give each name a stored SoftwareList id, and is then tied to the
 * workstation's id. The one instance, reached through getInstance, also checks earlier
 * discoveries, records failed devices, runs queued agent actions and looks up ids, all through the
 * persistence handle it holds.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AgentUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.asset.util.XMLUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

import org.w3c.dom.Document;

/**
 * This class implements discovery of a single Node based on the details passed.
 *
 */
public class NodeDiscovery  {
     /** Whether Linux machines' software is scanned (the scan settings' Scan_Linux_SW, AESettingsAction). */
     public static Boolean scan_sw_linux = Boolean.FALSE;
     /**
      * The single instance handed out by getInstance; it stays null until the first call succeeds.
      */
     private static NodeDiscovery nd = null;
     private int portNumber;
     /**
      * Set once in init and used for every read and write in this class, except the lookup in
      * getOtherAppIdForAsset.
      */
     private PersistenceRemote persistenceRemote;
	 /**
	  * Static, but assigned only in init, so it is set once the singleton has been constructed.
	  */
	 private static Logger logger;
     
     private NodeDiscovery() throws Exception {
         this.portNumber = NetworkDiscoveryThread.AGENTPORT;
         this.init();
     }
	 
	 private void init() throws Exception {
		 this.logger = Logger.getLogger(NodeDiscovery.class.getName());
		 this.persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
	 }
     
     /**
      * Gets the instance of this class. It is managed as a singleton.
      * @return NodeDiscovery
      */
     public static synchronized NodeDiscovery getInstance() throws Exception {
         // getInstance is synchronized, so only one instance is created even with concurrent
         // callers. If the constructor throws, nd stays null and the next call tries again.
         if(nd == null) {
             nd = new NodeDiscovery();
         }
         return nd;
     }
     
    /**
     * This method returns the inventory details read from the given XML document as <code>DataObject</code>.
     * @param xmlDocument - Inventory information as XML
     * @return DataObject
     * @throws Exception 
     */
     public DataObject discoverNode(Document xmlDocument) throws Exception {
         // In XML mode no NODE_NAME is put in the table, so getInventoryData keeps its placeholder
         // node name for logging and for building the DataObject.
         DataObject agentHWData = null;
         Hashtable scanDataTable = new Hashtable();
         scanDataTable.put("SCAN_MODE", "XML_SCAN");
         scanDataTable.put("XML_DOC", xmlDocument);
         agentHWData = this.getInventoryData(scanDataTable);   
         return agentHWData;
     }
     
     /**
      * This method does the discovery and returns the DataObject corresponding to the inventory details obtained.
      * @param nodeName - WorkstationName or IP address
	  * @param domainName - NT Domain name or null
      * @param loginName - The name of a Admin User who can be logged in into the WS
      * @param password - The password of loginName
      * @param isTelnet - whether telnet is used for non-Windows discovery
      * @param scanSWForLinux - whether software is also scanned for Linux workstations
      * @return DataObject
      * @throws Exception if the node does not respond to ping or discovery fails
      */
     /** Discovers a Windows node (no telnet, no Linux software scan). */
     public DataObject discoverNode(String nodeName, String domainName, String loginName, String password) throws Exception {
         // Delegates with isTelnet and scanSWForLinux both false.
         return discoverNode(nodeName, domainName, loginName, password, false, false);
     }

     /**
      * Scans by node name after a ping; the javadoc above describes this method's parameters.
      */
     public DataObject discoverNode(String nodeName, String domainName, String loginName, String password, boolean isTelnet, boolean scanSWForLinux) throws Exception {
         
         DataObject agentHWData = null;
         IpUtil util = new IpUtil();
         // The ping gates everything else: a node that does not answer ends in a
         // ServiceDeskException carrying the ping error code, before any login is tried.
         boolean success = util.ping(nodeName);
         if(success) {
             boolean isAgentMode = false;
             // isAgentMode is fixed at false, so the scan table is built and scanned on every call
             // that passes the ping.
             if(!isAgentMode) {
				 Hashtable scanDataTable = new Hashtable();
				 scanDataTable.put("NODE_NAME", nodeName);
				 // Hashtable rejects null values, so a missing domain is simply left out.
				 // loginName and password are put unconditionally and must therefore be non-null,
				 // or put throws NullPointerException.
				 if(domainName != null) {
					scanDataTable.put("DOMAIN_NAME", domainName);
				 }
				 scanDataTable.put("LOGIN_NAME", loginName);
				 scanDataTable.put("PASSWORD", password);
				 // The flags travel as the strings "true" or "false"; getInventoryData turns them
				 // back into booleans with Boolean.parseBoolean.
				 scanDataTable.put("ISTELNET", isTelnet+"");
				 scanDataTable.put("SCAN_SW_FOR_LINUX", scanSWForLinux+"");
				 
				 agentHWData = this.getInventoryData(scanDataTable);   
             }
             logger.log(Level.FINE, "Data fetched from agent : {0}", agentHWData);
             logger.log(Level.INFO, "Data fetched from agent for Node : {0}", nodeName);
         }
         else {
             logger.log(Level.INFO, "Node : {0} is not responding for Ping. Probably the Workstation might be switched off.", nodeName);
			 ServiceDeskException ae = new ServiceDeskException("error.ping.no_response");
			 // The numeric error code is looked up by its name so callers can map it back to a
			 // message.
			 ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_RESPONSE_FOR_PING"));
             throw ae;
         }
         
         return agentHWData;
         
     }
     
    /**
     * The edition of a SQL Server installation is not in the agent's software list; it is asked
     * of the SQL Server instance on the workstation. That server is a host outside this build, so
     * no edition is learnt and the scanned software rows stay as the agent reported them.
     */
    public void updateSQLEditions(DataObject scannedSwInfo, DataObject storedSwInfo, String workstationName) throws Exception {
        logger.log(Level.FINE, "SQL Server editions are not read from {0}", workstationName);
    }

    /**
     * The osProp passed here is the same object that addOperatingSystemAsSoftware later reads for
     * ProductID and ProductKey, so whatever the utility puts in it reaches the operating system's
     * key row.
     */
    public DataObject getSoftwareInfo(String nodeName, String domainName, String loginName, String password, Properties osProp) throws Exception {
        return DiscoveryUtil.getInstance().getSoftwareInfo(nodeName,domainName,loginName,password,osProp);
    }
     
	/**
	 * This method checks the SystemInfo or NetworkInfo table for the node's hardware inventory entry based on the specified node name.
	 * @param nodeName
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isNodeAlreadyDiscovered(String nodeName) throws Exception {
		
		// The trailing false makes the workstation name comparison case-insensitive.
		Criteria c = new Criteria(new Column("SystemInfo", "WORKSTATIONNAME"), nodeName, QueryConstants.EQUAL, false);
		DataObject dObject = persistenceRemote.get("SystemInfo", c);

		boolean alreadyDiscovered = false;
		// containsTable is true only when at least one row matched the criteria.
		if(dObject.containsTable("SystemInfo")) {
			alreadyDiscovered = true;
		} else {
			// If no workstation has this name, the node name is then treated as an IP address.
			// This second match uses the default (case-sensitive) comparison.
			c = new Criteria(new Column("NetworkInfo", "IPADDRESS"), nodeName, QueryConstants.EQUAL);
			dObject = persistenceRemote.get("NetworkInfo", c);
			if(dObject.containsTable("NetworkInfo")) {
				alreadyDiscovered = true;
			}
		}
		return alreadyDiscovered;
	}
	
	/**
	 * This method checks the DiscoveryConfiguration table for an entry matching the specified network name.
	 * @param networkName
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isNetworkAlreadyDiscovered(String networkName) throws Exception {
        // The network address is compared with LIKE rather than EQUAL.
        Criteria c = new Criteria(new Column("DiscoveryConfiguration","NETWORKADDRESS"), networkName, QueryConstants.LIKE);
        DataObject dObject = persistenceRemote.get("DiscoveryConfiguration", c);
        boolean alreadyDiscovered = false;
        if(dObject.containsTable("DiscoveryConfiguration")) {
            alreadyDiscovered = true;
        }
        return alreadyDiscovered;
	}
	
	/**
	 * Splits a Windows path at its last backslash. Index 0 holds the file name and index 1 the
	 * folder, or null when there is no backslash. For example, "C:\Tools\a.exe" gives {"a.exe",
	 * "C:\Tools"}.
	 */
	private String[] getSoftware(String fileName){
		String[] returnStr = new String[2];
		int lastIndexOf = fileName.lastIndexOf("\\");
		if(lastIndexOf != -1 ) {
			returnStr[1] = fileName.substring(0, lastIndexOf);
			returnStr[0] = fileName.substring(lastIndexOf + 1);
		} else {
			returnStr[0] = fileName;
		}
		return returnStr;
	}
	
	
	
	/**
	 * Gives each scanned SoftwareList row a stored SOFTWAREID, inserting names not yet known. It
	 * returns a new DataObject holding one SoftwareInfo row per named software, pointed at the
	 * stored id, plus copies of the usage, installation-key and max-used rows. An empty input
	 * gives an empty result.
	 */
	private DataObject addSoftwareList(DataObject dObject) throws Exception {
            
            logger.log(Level.INFO, "Going to update the software list with the data obtained during Software Discovery.");
            
            DataObject returnDO = persistenceRemote.constructDataObject();
            if(dObject.isEmpty()) {
                return returnDO;
            }
            
            Iterator iterator = dObject.getRows("SoftwareList");
            
            String tableName = "SoftwareType";
            // The id of the "UnIdentified" software type is the default type for newly added
            // software that arrives without one. It stays null if no such type exists.
            Criteria c = new Criteria(new Column(tableName, "SOFTWARETYPE"), "UnIdentified", QueryConstants.LIKE);
            DataObject swType = this.persistenceRemote.get(tableName, c);
            Long swTypeId = null;
            if(!swType.isEmpty()) {
                Row tempRow = swType.getFirstRow(tableName);
                swTypeId = (Long)tempRow.get("SOFTWARETYPEID");
            }
            
            // Locked on the singleton, so two scans cannot both find a name missing and then both
            // insert it.
            synchronized(this) {
                
                while(iterator.hasNext()) {
                    Row row = (Row)iterator.next();
                    String softwareName = (String)row.get("SOFTWARENAME");
                    // Rows without a name are skipped entirely, so no SoftwareInfo row is produced
                    // for them.
                    if(softwareName == null) {
                        continue;
                    }
                    String checkSwName = null;
                    // Backslashes are escaped only in the value used for the query; the row keeps
                    // its original name when it is inserted.
                    if(softwareName.indexOf("\\") != -1) {
                        checkSwName = AssetUtil.escapeBackslash(softwareName);
                    }
                    else {
                        checkSwName = softwareName;
                    }
                    // The name match is case-insensitive, so "Foo" and "foo" resolve to the same
                    // stored software.
                    c = new Criteria(new Column("SoftwareList", "SOFTWARENAME"), checkSwName, QueryConstants.EQUAL, false);
                    logger.log(Level.INFO, "Going to check SoftwareList table with criteria : {0}", c);
					DataObject tempDO = this.persistenceRemote.get("SoftwareList", c);
					System.out.println("softwaredoooooooooooooooo "+tempDO);
                    Long softwareId = null;
                    // swId is read before any insert, so the later search for this row's
                    // SoftwareInfo entry in dObject uses the id the scan gave it, even if the
                    // insert assigns a new one.
                    Object swId = row.get("SOFTWAREID");
                    Row swInfoRow = null;
                    Row tempRow = null;
                    if(tempDO.isEmpty()) {
                        logger.log(Level.INFO, "Software not already available in the system.");
                        tempDO = persistenceRemote.constructDataObject();
                        Long managedSwTypeId = (Long)row.get("SOFTWARETYPEID");
                        // A type set by the scan (for example Managed for Microsoft operating
                        // systems) is kept; otherwise the UnIdentified id is used.
                        if(managedSwTypeId == null) {
                            row.set("SOFTWARETYPEID", swTypeId);
                        }
                        tempDO.addRow(row);
                        // A new software entry is registered as its own group parent, with
                        // SOFTWAREID equal to PARENTSOFTWAREID.
                        Row swGroupMemberRow = new Row("SoftwareGroupMember");
                        swGroupMemberRow.set("SOFTWAREID", row.get("SOFTWAREID"));
                        swGroupMemberRow.set("PARENTSOFTWAREID", row.get("SOFTWAREID"));
                        tempDO.addRow(swGroupMemberRow);
                        // adding this line to resolve dead lock problem.
                        Transaction txn1 = null;
                        logger.log(Level.INFO, "Transction is being suspended to avoid dead lock .....");
                        // suspend returns the caller's transaction, or null when there is none, so
                        // the insert runs and commits on its own.
                        txn1 = DataAccess.getTransactionManager().suspend();

                        try {
							tempDO = persistenceRemote.add(tempDO);
                        }
                        catch(DataAccessException dae) {
                            logger.log(Level.SEVERE, "Exception while adding software entry : ", row);
                            logger.log(Level.SEVERE, "Exception while adding Software entry in SoftwareList table.", dae);
                            // On a failed insert the row is skipped and yields no SoftwareInfo
                            // row. The finally block still resumes the caller's transaction before
                            // the loop continues.
                            continue;
                        }
                        finally {
                            if(txn1 != null) {
                                // Resuming in finally returns the caller's transaction on success
                                // and on failure alike; the null check covers calls made outside
                                // any transaction.
                                DataAccess.getTransactionManager().resume(txn1);
                                logger.log(Level.INFO, "Transaction is being resumed .....");
                            }
                        }

                       // The DataObject returned by add carries the generated SOFTWAREID, which
                       // becomes the stored id for this name.
                       tempRow = tempDO.getFirstRow("SoftwareList");
                       softwareId = (Long)tempRow.get("SOFTWAREID");  
                    }
                    else {
                        this.logger.log(Level.INFO, "Software already exists in the workstation : ", tempDO);
                        tempRow = tempDO.getFirstRow("SoftwareList");
                        softwareId = (Long)tempRow.get("SOFTWAREID"); 
                    }
                    c = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), swId, QueryConstants.EQUAL);
                    
                    // Only the first SoftwareInfo row matching the scan's id is taken and
                    // re-pointed. If none exists, a bare SoftwareInfo row is made so that the
                    // software still gets linked to the workstation.
                    Iterator tempIterator = dObject.getRows("SoftwareInfo", c);
                    
                    if(tempIterator.hasNext()) {
                        swInfoRow = (Row)tempIterator.next();
                        swInfoRow.set("SOFTWAREID", softwareId);
                        returnDO.addRow(swInfoRow);
                    }
                    else {
                        swInfoRow = new Row("SoftwareInfo");
                        swInfoRow.set("SOFTWAREID", softwareId);
                        returnDO.addRow(swInfoRow);
                    }
                }
            }
            
            // These rows are copied unchanged; they refer to SoftwareInfo rows by SOFTWAREINFOID,
            // not by software id, so the re-pointing above does not touch them.
            Iterator tempIterator = dObject.getRows("WmiSWUsageInfo");
            while(tempIterator.hasNext()) {
                Row usageRow = (Row)tempIterator.next();
                returnDO.addRow(usageRow);
            }
            
            tempIterator = dObject.getRows("SWInstallationKeyInfo");
            while(tempIterator.hasNext()) {
                Row keyRow = (Row)tempIterator.next();
                returnDO.addRow(keyRow);
            }
            
            tempIterator = dObject.getRows("MaxUsedSwInfo");
            while(tempIterator.hasNext()) {
                Row maxUsedRow = (Row)tempIterator.next();
                returnDO.addRow(maxUsedRow);
            }
            
            return returnDO;
	}
            
        /**
         * Adds the workstation's operating system to the scanned software as one more entry, so it
         * is resolved and linked like any other software. swObject is returned untouched when
         * there is no OsInfo row or no OSNAME.
         */
        private DataObject addOperatingSystemAsSoftware(DataObject agentHWData, DataObject swObject, Properties osProp) throws Exception {
            
            String osTable = "OsInfo";
            if(agentHWData.isEmpty() || !agentHWData.containsTable(osTable)) {
                return swObject;
            }
            
            Row osRow = agentHWData.getRow(osTable);
            String osName = (String)osRow.get("OSNAME");
            String osVersion = (String)osRow.get("VERSION");
            if(osName == null) {
                return swObject;
            }
            
            // Each new row takes its key from the row created just before it: SoftwareInfo from
            // the SoftwareList row, the usage row from SoftwareInfo, and the max-used row from the
            // usage row. This chains all four within swObject.
            Row listRow = new Row("SoftwareList");
            listRow.set("SOFTWARENAME", osName.trim());
            if(osVersion != null) {
                listRow.set("FILEVERSION", osVersion.trim());
            }
            
            // The operating system is always filed under the Operating System category with the
            // Under Licensed compliance type.
            listRow.set("SWCOMPLIANCETYPEID", AssetUtil.getInstance().getSWComplianceTypeId("Under Licensed"));
				listRow.set("SOFTWARECATEGORYID", AssetUtil.getInstance().getSWCategoryId("Operating System"));
            
            swObject.addRow(listRow);
            
            Row row = new Row("SoftwareInfo");
            row.set("SOFTWAREID", listRow.get("SOFTWAREID"));
            swObject.addRow(row);

            String usageData = "Frequently";
            Row usageRow = new Row("WmiSWUsageInfo");
            usageRow.set("SOFTWAREINFOID", row.get("SOFTWAREINFOID"));
            usageRow.set("SOFTWAREUSAGE", usageData);
            swObject.addRow(usageRow);
            
            Row maxUsedRow = new Row("MaxUsedSwInfo");
            maxUsedRow.set("SOFTWAREINFOID", usageRow.get("SOFTWAREINFOID"));
            swObject.addRow(maxUsedRow);
            
            String msToken = "Microsoft";
            // The match is case-sensitive; "Microsoft Windows 10" qualifies, "microsoft ..." does
            // not. Matching names get the Managed type id, or null when that type is missing, plus
            // the vendor name. Other operating systems get no type here, so addSoftwareList gives
            // them UnIdentified if they are new.
            if(osName.startsWith(msToken)) {
                String tableName = "SoftwareType";
                Criteria c = new Criteria(new Column(tableName, "SOFTWARETYPE"), "Managed", QueryConstants.LIKE);
                DataObject swType = this.persistenceRemote.get(tableName, c);
                Long swTypeId = null;
                if(!swType.isEmpty()) {
                    Row tempRow = swType.getFirstRow(tableName);
                    swTypeId = (Long)tempRow.get("SOFTWARETYPEID");
                }
                listRow.set("SOFTWARETYPEID", swTypeId);
                String msVendorName = "Microsoft Corporation";
                listRow.set("FILEVENDOR", msVendorName);
            }

            if(osProp != null) {
                String productID = null;
                String productKey = null;
                productID = (String)osProp.get("ProductID");
                productKey = (String)osProp.get("ProductKey");
                // A key row is added only when at least one of the two values exists. setIfNeeded
                // then copies only the values that are present.
                if(productID != null || productKey != null) {
                    Row productKeyRow = new Row("SWInstallationKeyInfo");
                    productKeyRow.set("SOFTWAREINFOID", row.get("SOFTWAREINFOID"));
                    this.setIfNeeded(productKeyRow, "PRODUCTID", osProp, "ProductID");
                    this.setIfNeeded(productKeyRow, "PRODUCTKEY", osProp, "ProductKey");
                    swObject.addRow(productKeyRow);
                }
            }
            
            return swObject;
        }
        
        
        
        /**
         * Copies a property into a column, trimmed, only when it is set, so an absent key leaves
         * the column as it was.
         */
        private void setIfNeeded(Row row, String column, Properties prop, String key) {
            String value = (String)prop.get(key);
            if(value != null) {
                row.set(column, value.trim());
            }
        }
        
        
        /**
         * Scans a non-Windows node's software, resolves it through addSoftwareList, and attaches
         * the resulting SoftwareInfo rows to agentHWData. Only SoftwareInfo rows are copied here,
         * not the usage or key rows. agentHWData is expected to carry a SystemInfo row that
         * supplies the workstation id.
         */
        private DataObject getSWDiscoveredForLinux(String nodeName, String loginName, String password, DataObject agentHWData, boolean isTelnet) throws Exception {
            
            DataObject dObject = DiscoveryUtil.getInstance().getSoftwareInfoForLinux(nodeName,loginName,password,isTelnet);
            dObject = this.addSoftwareList(dObject);
            if(!dObject.isEmpty()) {
                Row tempRow = agentHWData.getFirstRow("SystemInfo");
                Object wsId = tempRow.get("WORKSTATIONID");
                Long workstationId = (Long)tempRow.get("WORKSTATIONID");
                
                Iterator iterator = dObject.getRows("SoftwareInfo");
                while(iterator.hasNext()) {
                    tempRow = (Row)iterator.next();
                    tempRow.set("WORKSTATIONID", wsId);
                    Long softwareId = (Long)tempRow.get("SOFTWAREID");
                    agentHWData.addRow(tempRow);
                }
            }
            
            return agentHWData;
        }
     
     /**
      * This method collects the hardware and software inventory of a workstation, either from
      * the XML document or by scanning the node with the given credentials.
      * Falls back to the non-Windows discovery when the Windows scan reports the server as not available.
      * @param scanData - scan mode and scan parameters
      * @return DataObject
      * @throws Exception
      */
     private DataObject getInventoryData(Hashtable scanData) throws Exception {
         
         DataObject agentHWData = null;
         Object wsId = null;
         String scanMode = (String)scanData.get("SCAN_MODE");
         boolean isXMLScan = false;
         // Placeholder used in log lines and passed to constructDataObject when the input is XML
         // and no node name exists.
         String nodeName = "** No Node Name **";
         String domainName = null;
         String loginName = null;
         String password = null;
         String isTelnetStr = null;
         String scanSWForLinuxStr = null;
         boolean isTelnet = false;
         boolean scanSWForLinux = false;
         Document xmlDocument = null;
         // SCAN_MODE is set only by the XML overload. Any other table is read as a credential
         // scan.
         if(scanMode != null && "XML_SCAN".equals(scanMode)) {
            isXMLScan = true;
            xmlDocument = (Document)scanData.get("XML_DOC");
         }
         else {
            nodeName = (String)scanData.get("NODE_NAME");
            domainName = (String)scanData.get("DOMAIN_NAME");
            loginName = (String)scanData.get("LOGIN_NAME");
            password = (String)scanData.get("PASSWORD");
            isTelnetStr = (String)scanData.get("ISTELNET");
            scanSWForLinuxStr = (String)scanData.get("SCAN_SW_FOR_LINUX");
            // parseBoolean gives false for null and for anything other than "true" (in any case).
            isTelnet = Boolean.parseBoolean(isTelnetStr);
            scanSWForLinux = Boolean.parseBoolean(scanSWForLinuxStr);
         }
         // Tests the operating system of the JVM running this code, not the target node. Native
         // Windows discovery is used only on a Windows server or for XML input.
         boolean isWindowsServer = (System.getProperty("os.name").indexOf("Windows")!=-1);
         if(isWindowsServer || isXMLScan) {
             try {
                 logger.log(Level.INFO, "Going to fetch workstation info using native impl for the workstatin : {0}.", nodeName);
                 Hashtable ht = null;
                 if(!isXMLScan) {
                     ht = DiscoveryUtil.getInstance().discoverNode(nodeName,domainName,loginName,password);
                 }
                 else {
                     ht = XMLUtil.getInstance().getHardwareInfo(xmlDocument);
                 }
                 // Both sources produce the same Hashtable shape, which is turned into hardware
                 // rows. The same table later supplies the HotFix list.
                 agentHWData = DiscoveryUtil.getInstance().constructDataObject(ht,nodeName);

                 if(!agentHWData.isEmpty()) {
                     // A fresh Properties object for each scan; the software step fills it and
                     // addOperatingSystemAsSoftware reads it.
                     Properties osProp = new Properties();
                     DataObject dObject = null;
                     if(!isXMLScan) {
                        dObject = this.getSoftwareInfo(nodeName,domainName,loginName,password,osProp);
                        logger.log(Level.FINE, "Software data obtained from discovery : {0}", dObject);
                     }
                     else {
                        dObject = DiscoveryUtil.getInstance().getSoftwareInfo(xmlDocument,osProp);
                     }

                     // With no software data, the hardware rows are returned alone; this early
                     // return also skips the hot-fix step below.
                     if(agentHWData.isEmpty() || dObject == null || dObject.isEmpty()) {
                         return agentHWData;
                     }
					 
                     
                     // The operating system is added before addSoftwareList so that it too is
                     // resolved to a stored software id.
                     dObject = this.addOperatingSystemAsSoftware(agentHWData, dObject, osProp);
                     
                     dObject = this.addSoftwareList(dObject);
                     if(!dObject.isEmpty()) {
                         // The first SystemInfo row supplies the workstation id that is stamped on
                         // every SoftwareInfo row.
                         Row tempRow = agentHWData.getFirstRow("SystemInfo");
                         wsId = tempRow.get("WORKSTATIONID");
                         Long workstationId = (Long)tempRow.get("WORKSTATIONID");

                         Iterator iterator = dObject.getRows("SoftwareInfo");
                         while(iterator.hasNext()) {
                             tempRow = (Row)iterator.next();
                             tempRow.set("WORKSTATIONID", wsId);
                             Long softwareId = (Long)tempRow.get("SOFTWAREID");
                             // Finds the installation-key row linked to this SoftwareInfo row.
                             // Blank keys and "-" are ignored; for example, " - " trims to "-" and
                             // creates no licence.
                             Row keyRow = dObject.getRow("SWInstallationKeyInfo", tempRow);
                             if(keyRow != null) {
                                 String licenceKey = (String)keyRow.get("PRODUCTKEY");
                                 if(licenceKey != null && !"".equals(licenceKey.trim()) && !"-".equals(licenceKey.trim())) {
                                     // handleLicenceKey turns the key into a licence id for this
                                     // software; a null result leaves LICENSEID unset.
                                     Long licId = AssetUtil.getInstance().handleLicenceKey(softwareId,licenceKey);
									 System.out.println("Licence Id for Software => "+softwareId + " - "+licId);
                                     if(licId != null) {
                                         tempRow.set("LICENSEID", licId);
                                     }
                                 }
                             }
                             agentHWData.addRow(tempRow);
                         }

                         iterator = dObject.getRows("WmiSWUsageInfo");
                         while(iterator.hasNext()) {
                            Row usageRow = (Row)iterator.next();
                            agentHWData.addRow(usageRow);
                         }

                         iterator = dObject.getRows("MaxUsedSwInfo");
                         while(iterator.hasNext()) {
                            Row maxUsedRow = (Row)iterator.next();
                            agentHWData.addRow(maxUsedRow);
                         }
                         
                         iterator = dObject.getRows("SWInstallationKeyInfo");
                         while(iterator.hasNext()) {
                             Row keyRow = (Row)iterator.next();
                             agentHWData.addRow(keyRow);
                         }
                     }

                     // Hot fixes from the hardware scan are merged only when the list is
                     // non-empty.
                     ArrayList hotFixList = (ArrayList)ht.get("HotFix");
                     if(hotFixList == null || hotFixList.size() == 0) {
                         return agentHWData;
                     }

                     agentHWData = DiscoveryUtil.getInstance().getHotFixInfo(hotFixList, agentHWData);

                 }
             }
             catch(ServiceDeskException sde) {
                 // The exception's numeric code is mapped back to its name through the error
                 // table; an unknown code is rethrown as is.
                 Row row = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(sde.getErrorCode()));
                 if(row != null) {
                     String errorCodeMsg = (String)row.get("ERRORSTRING");
                     // Only ER_SERVER_NOT_AVAILABLE on a credential scan leads to the non-Windows
                     // retry; XML input and every other code rethrow.
                     if(errorCodeMsg.equals("ER_SERVER_NOT_AVAILABLE")){
                         if(!isXMLScan) {
                            try {
                                agentHWData = DiscoveryUtil.getInstance().discoverNode(nodeName,loginName,password, isTelnet);
                                if(scanSWForLinux) {
                                    agentHWData = this.getSWDiscoveredForLinux(nodeName,loginName,password,agentHWData, isTelnet);
                                }
                            }
                            catch(ServiceDeskException sdee) {
                                logger.log(Level.INFO, "Exception occured while scanning workstations: {0}", nodeName);
                                sdee.printStackTrace();
                                // When the retry fails too, the original Windows-path exception is
                                // thrown, not the retry's.
                                throw sde;
                            }
                         }
                         else {
                            throw sde;
                         }
                     }
                     else {
                         throw sde;
                     }
                 }
                 else {
                     throw sde;
                 }
             }
         }
         
         else {
             // On a non-Windows server every credential scan goes straight to non-Windows
             // discovery, with the software scan only when requested.
             agentHWData = DiscoveryUtil.getInstance().discoverNode(nodeName,loginName,password, isTelnet);
             if(scanSWForLinux) {
                 agentHWData = this.getSWDiscoveredForLinux(nodeName,loginName,password,agentHWData, isTelnet);
             }
         }
         
         return agentHWData;

     }
     
     private void GetInventoryFromAgent() throws Exception {
         
         
     }

     /** The id of the kind of scan (DiscoveryTypeConstants, TYPENAME regardless of case); null for a kind not known. */
     public static Long getDiscoveryTypeConstant(String typeName) throws Exception {
         Criteria criteria = new Criteria(Column.getColumn("DiscoveryTypeConstants", "TYPENAME"), typeName, QueryConstants.EQUAL, false);
         return (Long) DBUtilities.getInstance().getResultObject("DiscoveryTypeConstants", criteria, "TYPEID");
     }

     /**
      * Records a device a scan failed on, with the failure's message (SystemUserInfo COMMENTS): a
      * device on record gets the message; another is added as a workstation of its name, of the
      * domain or network (and site) given. The device's id.
      */
     public Long addUpdateFailedDevices(DiscoveryObject disObj, Long domainId, Long networkId, Long siteId, ServiceDeskException failure) throws Exception {
         // A non-zero error code takes precedence: its stored message replaces the exception's own
         // text.
         String message = failure.getMessage();
         if (failure.getErrorCode() != 0) {
             message = ServiceDeskUtil.getInstance().getAdventNetErrorMsg(failure.getErrorCode());
         }
         Long deviceId = disObj.getDeviceId();
         DataObject ws = persistenceRemote.constructDataObject();
         // A device that is already known only has its comment set; its SystemUserInfo row is
         // updated if it exists and added otherwise.
         if (deviceId != null) {
             ws = persistenceRemote.get("SystemUserInfo", new Criteria(Column.getColumn("SystemUserInfo", "WORKSTATIONID"), deviceId, QueryConstants.EQUAL));
             if (ws.containsTable("SystemUserInfo")) {
                 ws.set("SystemUserInfo", "COMMENTS", message);
                 persistenceRemote.update(ws);
             } else {
                 Row user = new Row("SystemUserInfo");
                 user.set("WORKSTATIONID", deviceId);
                 user.set("COMMENTS", message);
                 ws.addRow(user);
                 persistenceRemote.add(ws);
             }
             return deviceId;
         }
         // An unknown device becomes a new asset under its name. The asset's RESOURCEID becomes
         // the workstation id used in every row below.
         Row resource = AssetUtil.getInstance().addAssetForWorkstation(null, null, disObj.getDeviceName(), null);
         resource.set("SITEID", siteId);
         deviceId = (Long) resource.get("RESOURCEID");
         Row system = new Row("SystemInfo");
         system.set("WORKSTATIONID", deviceId);
         system.set("WORKSTATIONNAME", disObj.getDeviceName());
         Row user = new Row("SystemUserInfo");
         user.set("WORKSTATIONID", deviceId);
         user.set("COMMENTS", message);
         ws.addRow(resource);
         ws.addRow(AssetUtil.getInstance().getAssetStateHistoryRow(resource));
         ws.addRow(system);
         ws.addRow(user);
         // When both ids are given the domain wins: domainId 5 with networkId 9 adds only a
         // SystemInfoDomain row with DOMAINID 5. With neither id, no membership row is added.
         if (domainId != null || networkId != null) {
             Row member = new Row(domainId != null ? "SystemInfoDomain" : "SystemInfoNetwork");
             member.set("WORKSTATIONID", deviceId);
             member.set(domainId != null ? "DOMAINID" : "NETWORKID", domainId != null ? domainId : networkId);
             ws.addRow(member);
         }
         AssetUtil.getInstance().addWorkstation(ws);
         // The new id is stored back on disObj, so a later failure of the same device updates this
         // record instead of adding another.
         disObj.setDeviceId(deviceId);
         return deviceId;
     }

     /**
      * Does the agent action (install, uninstall or upgrade) queued for each workstation in
      * AgentActions and not yet done (AgentDetailsListView.do, run by the action's task): the agent is installed
      * with the login of the workstation's domain, uninstalled or upgraded on the agents' port;
      * each row's ACTIONSTATUS becomes SUCCESS or FAILED, a failed install is audited (AgentAudit).
      */
     public void doAgentAction(String actionType) throws Exception {
         AgentUtil agentUtil = AgentUtil.getInstance();
         Criteria queued = new Criteria(Column.getColumn("AgentActions", "ACTIONTYPE"), actionType, QueryConstants.EQUAL, false);
         // Only rows whose ACTIONSTATUS is still null are picked up, and the action type is
         // matched without regard to case. Rows already marked SUCCESS or FAILED are not run
         // again.
         DataObject actions = persistenceRemote.get("AgentActions", queued.and(new Criteria(Column.getColumn("AgentActions", "ACTIONSTATUS"), null, QueryConstants.EQUAL)));
         for (Iterator it = actions.getRows("AgentActions"); it.hasNext();) {
             Row action = (Row) it.next();
             Long wsId = (Long) action.get("WORKSTATIONID");
             String wsName = AssetUtil.getInstance().getWorkstationName(wsId);
             boolean done = false;
             try {
                 if (AgentUtil.INSTALL_ACTION.equals(actionType)) {
                     String domainName = null;
                     String loginName = null;
                     String password = null;
                     // The install uses the login of the workstation's domain. A workstation in no
                     // domain gets an empty DataObject, so the install is called with null domain,
                     // login and password.
                     Long domainId = (Long) DBUtilities.getInstance().getResultObject("SystemInfoDomain", new Criteria(Column.getColumn("SystemInfoDomain", "WORKSTATIONID"), wsId, QueryConstants.EQUAL), "DOMAINID");
                     DataObject domain = domainId == null ? persistenceRemote.constructDataObject() : AssetUtil.getInstance().getDomainInfo(domainId);
                     if (domain.containsTable("DomainInfo")) {
                         domainName = (String) domain.getFirstValue("DomainInfo", "DOMAINNAME");
                     }
                     if (domain.containsTable("DomainLoginInfo")) {
                         loginName = (String) domain.getFirstValue("DomainLoginInfo", "DOMAINLOGINNAME");
                     }
                     if (domain.containsTable("PasswordInfo")) {
                         // The domain password is stored encoded and is decoded with
                         // Encoder.convertFromBase just before use.
                         password = Encoder.convertFromBase((String) domain.getFirstValue("PasswordInfo", "DOMAINPASSWORD"));
                     }
                     done = agentUtil.installTCPAgent(wsId, wsName, domainName, loginName, password);
                 } else if (AgentUtil.UNINSTALL_ACTION.equals(actionType)) {
                     done = agentUtil.unInstallTCPAgent(wsId, wsName, AgentUtil.tcpPort);
                 } else if (AgentUtil.UPGRADE_ACTION.equals(actionType)) {
                     done = agentUtil.upgradeTCPAgent(wsId, wsName, AgentUtil.tcpPort);
                 }
             } catch (Exception e) {
                 logger.log(Level.INFO, "The agent action {0} failed on {1}: {2}", new Object[] { actionType, wsName, e.getMessage() });
                 if (AgentUtil.INSTALL_ACTION.equals(actionType)) {
                     ServiceDeskException failure = e instanceof ServiceDeskException ? (ServiceDeskException) e : new ServiceDeskException(e.getMessage());
                     if (failure.getErrorCode() == 0) {
                         failure.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE"));
                     }
                     agentUtil.addAudit(wsId, failure, actionType);
                 }
             }
             // Every picked row gets a status. An actionType matching none of the three actions
             // leaves done false, so its rows become FAILED.
             action.set("ACTIONSTATUS", done ? "SUCCESS" : "FAILED");
             actions.updateRow(action);
         }
         // All statuses are written in one update after the loop. An exception outside the try,
         // such as in getWorkstationName, ends the method before anything is written.
         persistenceRemote.update(actions);
     }

     /** The id another application (as "DC Agent") gives the asset (AssetOtherAppId); null when it gave none. */
     public Long getOtherAppIdForAsset(Long resourceId, String appName) throws Exception {
         // Both the resource and the application name must match; the name comparison uses the
         // default (case-sensitive) EQUAL.
         Criteria criteria = new Criteria(Column.getColumn("AssetOtherAppId", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
         criteria = criteria.and(new Criteria(Column.getColumn("AssetOtherAppId", "APPNAME"), appName, QueryConstants.EQUAL));
         DataObject dobj = DataAccess.get("AssetOtherAppId", criteria);
         // If several rows match, the first one's OTHERAPPID is returned.
         return dobj.isEmpty() ? null : (Long) dobj.getFirstValue("AssetOtherAppId", "OTHERAPPID");
     }
}
