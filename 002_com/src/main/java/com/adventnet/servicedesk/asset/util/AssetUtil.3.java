package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.remote.RemoteControlAgent;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Resolves stored credentials for a workstation and uses them to scan it or to install or
 * uninstall the remote agent. All three public entry points fail the same way when the workstation
 * id has no stored data.
 */
public class AssetUtil {

    private DBUtilities dbUtils;

    private static Logger logger;

    /**
     * To retrieve and update the existing workstation details from system and store it in DB.
     *
     * @param wsId
     * @throws java.lang.Exception
     */
    public Vector scanWorkstation(Long wsId, String auditToken) throws Exception {
        logger.log(Level.INFO, "Going to fetch existing data for WS Id : {0}", wsId);
        DataObject currentHWData = getWorkstationInfo(wsId);
        // To throw exception if the wsId is not available in the database (The wsname or resource id has been deleted).
        if (currentHWData.isEmpty()) {
            ServiceDeskException ae = new ServiceDeskException("Workstation details does not exist in the system. The workstation could be deleted");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw ae;
        }

        // Once the DataObject is non-empty, a SystemInfo row is assumed to exist. Its
        // WORKSTATIONNAME is the node name sent to the agent.
        Row tempRow = currentHWData.getFirstRow("SystemInfo");
        String nodeName = (String) tempRow.get("WORKSTATIONNAME");

        logger.log(Level.FINE, "Going to fetch data from Agent for WS : {0}", tempRow);

        DataObject agentHWData = null;
      	Long domainId = null;
      	Long networkId = null;
        
      	// domainId is set only when the workstation has a SystemInfoDomain row. It selects the
      	// domain credential path and is reused after discovery.
      	if(currentHWData.containsTable("SystemInfoDomain"))
        {
	        Row domainRow = currentHWData.getFirstRow("SystemInfoDomain");
	        domainId = (Long)domainRow.get("DOMAINID");
        }
      	// The network id is looked up separately from the workstation data. It is consulted only
      	// when there are no local credentials and no domain id.
      	networkId = (Long) DBUtilities.getInstance().getResultObject("SystemInfoNetwork", new Criteria(new Column("SystemInfoNetwork","WORKSTATIONID"), wsId, 0), "NETWORKID");
        
        // Agent details
        String domainName = "";
        // Credentials default to empty strings, so discovery still runs with blank values when no
        // source supplies them.
        String domainLoginName = "";
        String password = "";
        boolean isTelnet = false;
        boolean scanSWForLinux = false;
        // Credential precedence is local workstation login, then domain, then network by id, then
        // network by name from NetworkInfo. Only the first matching source is used, and values are
        // never mixed across sources.
        DataObject localCredentials = getLocalCredentials(wsId);

        if (!localCredentials.isEmpty()) {
            domainName = nodeName + ""; // For Local Credentials NT Domain Name is sent as the node Name.
            Row row = localCredentials.getFirstRow("WorkstationLoginInfo");
            domainLoginName = (String) row.get("WORKSTATIONLOGINNAME");
            // ISTELNET and SCANSWFORLINUX must be non-null here, because unboxing a null Boolean
            // throws NullPointerException.
            isTelnet = (Boolean) row.get("ISTELNET");
            scanSWForLinux = (Boolean) row.get("SCANSWFORLINUX");
            if (localCredentials.containsTable("PasswordInfo")) {
                row = localCredentials.getFirstRow("PasswordInfo");
                password = (String) row.get("DOMAINPASSWORD");
                // Stored passwords are passed through Encoder.convertFromBase before use. Every
                // credential source applies the same step.
                password = Encoder.convertFromBase(password);
            }
            logger.log(Level.FINE, "Scanning with Local Credentials >>> {0}, {1}", new Object[]{domainName, domainLoginName});
        } else 
         {
        	 if(domainId != null)
             {
        		 logger.log(Level.FINE, "Going to fetch domain details.");
	             DataObject dObject = getDomainInfo(domainId);
	             // An empty domain lookup leaves every credential blank, but discovery still
	             // proceeds.
	             if(!dObject.isEmpty())
	             {
		             Row row = dObject.getFirstRow("DomainInfo");
		             domainName = (String) row.get("DOMAINNAME");
		             if(dObject.containsTable("DomainLoginInfo"))
		             {
		            	 row = dObject.getFirstRow("DomainLoginInfo");
			             domainLoginName = (String) row.get("DOMAINLOGINNAME");
		             }
		             if(dObject.containsTable("PasswordInfo"))
		             {
			             row = dObject.getFirstRow("PasswordInfo");
			             password = (String) row.get("DOMAINPASSWORD");
			             password = Encoder.convertFromBase(password);
		             }
		             logger.log(Level.FINE, "Domain details fetched as {0}, {1}", new Object[]{domainName, domainLoginName});
	             }
             }
        	 else if (networkId != null) {
                 // For network credentials the node name is sent as the domain name, the same as
                 // for local credentials.
                 domainName = nodeName + "";
                 DataObject networkLoginInfo = AssetUtil.getInstance().getNetworkInfo(networkId);
                 if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
                     domainLoginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
                 }
                 if (networkLoginInfo.containsTable("PasswordInfo")) {
                     password = (String) networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD");
                     password = Encoder.convertFromBase(password);
                 }
                 if (networkLoginInfo.containsTable("DiscoveryConfiguration")) {
                     // Telnet and Linux software flags are read only on the local and network
                     // paths. Without a DiscoveryConfiguration row they stay false, and the domain
                     // path never sets them.
                     isTelnet = (Boolean) networkLoginInfo.getFirstValue("DiscoveryConfiguration", "ISTELNET");
                     scanSWForLinux = (Boolean) networkLoginInfo.getFirstValue("DiscoveryConfiguration", "SCANSWFORLINUX");
                 }
             }
        	else if(currentHWData.containsTable("NetworkInfo"))
             {
        		 // Used only when there are no local credentials and no domain or network id. On
        		 // this path domainName stays empty, unlike the id-based network branch, which
        		 // sends the node name.
        		 Row networkRow = currentHWData.getFirstRow("NetworkInfo");
        		 String network = (String)networkRow.get("NETWORK");
        		 // A null network name leaves the credentials blank.
        		 if(network != null)
        		 {
	        		 DataObject networkLoginInfo = getNetworkInfo(network);
	                 if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
	                     domainLoginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
	                 }
	                 if (networkLoginInfo.containsTable("PasswordInfo")) {
	                     password = (String) networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD");
	                     password = Encoder.convertFromBase(password);
	                 }
	                 if (networkLoginInfo.containsTable("DiscoveryConfiguration")) {
	                     isTelnet = (Boolean) networkLoginInfo.getFirstValue("DiscoveryConfiguration", "ISTELNET");
	                     scanSWForLinux = (Boolean) networkLoginInfo.getFirstValue("DiscoveryConfiguration", "SCANSWFORLINUX");
	                 }
        		 }
             }
        }


        // Discover the node with the resolved credentials.
        agentHWData = discoverNode(nodeName, domainName, domainLoginName, password, isTelnet, scanSWForLinux);

        // Adds a SystemInfoDomain row keyed by the scanned WORKSTATIONID, so the domain link is
        // part of the data passed to updateWorkstation. It is skipped when the scan returned
        // nothing.
        if ((domainId != null) && !agentHWData.isEmpty()) {
            logger.log(Level.FINE, "Going to set domain Id : {0} for the workstation : {1}", new Object[]{domainId, nodeName});
            Row tmpRow = agentHWData.getFirstRow("SystemInfo");
            Row tmpRow1 = new Row("SystemInfoDomain");
            tmpRow1.set("WORKSTATIONID", tmpRow.get("WORKSTATIONID"));
            tmpRow1.set("DOMAINID", domainId);
            agentHWData.addRow(tmpRow1);
        }

        //Data will be updated in DB.
        return updateWorkstation(currentHWData, agentHWData, auditToken);
    }

    /**
     * To Install Remote Agent in workstation .
     *
     * @param wsId
     * @throws Exception
     */
    public boolean ConnectRemoteWorkstation(Long wsId) throws Exception {
        // Same credential resolution as scanWorkstation, but without the NetworkInfo fallback and
        // the telnet or Linux flags.
        logger.log(Level.INFO, "Going to fetch existing data for WS Id : {0}", wsId);
        DataObject currentHWData = getWorkstationInfo(wsId);
        // To throw exception if the wsId is not available in the database (The wsname or resource id has been deleted).
        if (currentHWData.isEmpty()) {
            ServiceDeskException ae = new ServiceDeskException("Workstation details does not exist in the system. The workstation could be deleted");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw ae;
        }

        Row tempRow = currentHWData.getFirstRow("SystemInfo");
        String nodeName = (String) tempRow.get("WORKSTATIONNAME");

        logger.log(Level.FINE, "Going to fetch data from Agent for WS : {0}", tempRow);

        DataObject agentHWData = null;
        Long domainId = null;
        Long networkId = null;
        String WSName = null;
        if (currentHWData.containsTable("SystemInfoDomain")) {
            Row domainRow = currentHWData.getFirstRow("SystemInfoDomain");
            domainId = (Long) domainRow.get("DOMAINID");
            Row SystemRow = currentHWData.getRow("SystemInfo");
            WSName = (String) SystemRow.get("WORKSTATIONNAME");
        }
        networkId = (Long) DBUtilities.getInstance().getResultObject("SystemInfoNetwork", new Criteria(new Column("SystemInfoNetwork", "WORKSTATIONID"), wsId, 0), "NETWORKID");

        // Agent details
        String domainName = "";
        String domainLoginName = "";
        String password = "";
        boolean isTelnet = false;
        DataObject localCredentials = getLocalCredentials(wsId);

        if (!localCredentials.isEmpty()) {
            domainName = nodeName + ""; // For Local Credentials NT Domain Name is sent as the node Name.
            Row row = localCredentials.getFirstRow("WorkstationLoginInfo");
            domainLoginName = (String) row.get("WORKSTATIONLOGINNAME");
            if (localCredentials.containsTable("PasswordInfo")) {
                row = localCredentials.getFirstRow("PasswordInfo");
                password = (String) row.get("DOMAINPASSWORD");
                password = Encoder.convertFromBase(password);
            }
            logger.log(Level.FINE, "Scanning with Local Credentials >>> {0}, {1}", new Object[]{domainName, domainLoginName});
        } else if (domainId != null) {
            logger.log(Level.FINE, "Going to fetch domain details.");
            DataObject dObject = getDomainInfo(domainId);
            if (!dObject.isEmpty()) {
                Row row = dObject.getFirstRow("DomainInfo");
                domainName = (String) row.get("DOMAINNAME");
                if (dObject.containsTable("DomainLoginInfo")) {
                    row = dObject.getFirstRow("DomainLoginInfo");
                    domainLoginName = (String) row.get("DOMAINLOGINNAME");
                }
                if (dObject.containsTable("PasswordInfo")) {
                    row = dObject.getFirstRow("PasswordInfo");
                    password = (String) row.get("DOMAINPASSWORD");
                    password = Encoder.convertFromBase(password);
                }
                logger.log(Level.FINE, "Domain details fetched as {0}, {1}", new Object[]{domainName, domainLoginName});
            }
        } else if (networkId != null) {
            domainName = nodeName + "";
            DataObject networkLoginInfo = AssetUtil.getInstance().getNetworkInfo(networkId);
            if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
                domainLoginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
            }
            if (networkLoginInfo.containsTable("PasswordInfo")) {
                password = (String) networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD");
                password = Encoder.convertFromBase(password);
            }
        } else {
            // With no local credentials, domain id or network id, the install is not attempted. A
            // domain id whose lookup is empty still reaches the install with blank values.
            return false;
        }
        System.out.println(" Info :: " + nodeName + " : " + domainLoginName + " : " + domainName);
        // Only a return value of 1 counts as success; any other value yields false.
        if (RemoteControlAgent.InstallRemoteAgent(nodeName, domainLoginName, password, domainName) == 1) {
            logger.log(Level.WARNING, "Success  - Installed agent on Remote Machine {0} ", nodeName);

            return true;
        }
        return false;
    }

    /**
     * To UnInstall Remote Agent in workstation .
     *
     * @param wsId
     * @throws Exception
     */
    public boolean CloseRemoteWorkstation(Long wsId) throws Exception {
        // Unlike ConnectRemoteWorkstation, there is no early return when no credential source
        // exists. The uninstall is attempted with whatever values remain, possibly all empty.
        logger.log(Level.INFO, "Going to fetch existing data for WS Id : {0}", wsId);
        DataObject currentHWData = getWorkstationInfo(wsId);
        // To throw exception if the wsId is not available in the database (The wsname or resource id has been deleted).
        if (currentHWData.isEmpty()) {
            ServiceDeskException ae = new ServiceDeskException("Workstation details does not exist in the system. The workstation could be deleted");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw ae;
        }

        Row tempRow = currentHWData.getFirstRow("SystemInfo");
        String nodeName = (String) tempRow.get("WORKSTATIONNAME");

        logger.log(Level.FINE, "Going to fetch data from Agent for WS : {0}", tempRow);

        DataObject agentHWData = null;
        Long domainId = null;
        Long networkId = null;
        String WSName = null;
        if (currentHWData.containsTable("SystemInfoDomain")) {
            Row domainRow = currentHWData.getFirstRow("SystemInfoDomain");
            domainId = (Long) domainRow.get("DOMAINID");
            Row SystemRow = currentHWData.getRow("SystemInfo");
            WSName = (String) SystemRow.get("WORKSTATIONNAME");
        }
        networkId = (Long) DBUtilities.getInstance().getResultObject("SystemInfoNetwork", new Criteria(new Column("SystemInfoNetwork", "WORKSTATIONID"), wsId, 0), "NETWORKID");

        // Agent details
        String domainName = "";
        String domainLoginName = "";
        String password = "";
        boolean isTelnet = false;
        DataObject localCredentials = getLocalCredentials(wsId);

        if (!localCredentials.isEmpty()) {
            domainName = nodeName + ""; // For Local Credentials NT Domain Name is sent as the node Name.
            Row row = localCredentials.getFirstRow("WorkstationLoginInfo");
            domainLoginName = (String) row.get("WORKSTATIONLOGINNAME");
            if (localCredentials.containsTable("PasswordInfo")) {
                row = localCredentials.getFirstRow("PasswordInfo");
                password = (String) row.get("DOMAINPASSWORD");
                password = Encoder.convertFromBase(password);
            }
            logger.log(Level.FINE, "Scanning with Local Credentials >>> {0}, {1}", new Object[]{domainName, domainLoginName});
        } else if (domainId != null) {
            logger.log(Level.FINE, "Going to fetch domain details.");
            DataObject dObject = getDomainInfo(domainId);
            if (!dObject.isEmpty()) {
                Row row = dObject.getFirstRow("DomainInfo");
                domainName = (String) row.get("DOMAINNAME");
                if (dObject.containsTable("DomainLoginInfo")) {
                    row = dObject.getFirstRow("DomainLoginInfo");
                    domainLoginName = (String) row.get("DOMAINLOGINNAME");
                }
                if (dObject.containsTable("PasswordInfo")) {
                    row = dObject.getFirstRow("PasswordInfo");
                    password = (String) row.get("DOMAINPASSWORD");
                    password = Encoder.convertFromBase(password);
                }
                logger.log(Level.FINE, "Domain details fetched as {0}, {1}", new Object[]{domainName, domainLoginName});
            }
        } else if (networkId != null) {
            domainName = nodeName + "";
            DataObject networkLoginInfo = AssetUtil.getInstance().getNetworkInfo(networkId);
            if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
                domainLoginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
            }
            if (networkLoginInfo.containsTable("PasswordInfo")) {
                password = (String) networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD");
                password = Encoder.convertFromBase(password);
            }
        }
        // Only a return value of 1 counts as success.
        if (RemoteControlAgent.UnInstallRemoteAgent(nodeName, domainLoginName, password, domainName) == 1) {
            logger.log(Level.WARNING, "Success  - Uninstalled agent on Remote Machine {0} ", nodeName);
            return true;
        }
        return false;
    }

    /**
     * Remove the Non-Scan data from the DO.
     *
     * @param currentHWData
     * @throws Exception
     */
    private void removeNonScanData(DataObject currentHWData) throws Exception {
        // Only these two tables are cleared, and a table absent from the DataObject is skipped.
        String tableArray[] = {"ResourceLocation", "ResourceOwner"};
        for (int i = 0; i < tableArray.length; i++) {
            String table = tableArray[i];

            if (currentHWData.containsTable(table)) {
                Criteria criteria = null;
                currentHWData.deleteRows(table, criteria);
            }
        }
    }

    /**
     * Decides which stored workstation record the scanned data belongs to. A service tag match
     * takes priority over a name match. Returns null when either side lacks SystemInfo, or when
     * neither tags nor names are usable on both sides.
     */
    private DataObject getWorkstationDataToUpdate(DataObject currentHWData, DataObject agentHWData) throws Exception {
        DataObject returnDO = null;
        boolean checkWsName = true;

        boolean currentDataAvailable = !currentHWData.isEmpty() && currentHWData.containsTable("SystemInfo");
        boolean scannedDataAvailable = !agentHWData.isEmpty() && agentHWData.containsTable("SystemInfo");

        if (currentDataAvailable && scannedDataAvailable) {
            Row currentSystemRow = currentHWData.getRow("SystemInfo");
            String currentWsName = (String) currentSystemRow.get("WORKSTATIONNAME");
            if (currentWsName != null) {
                currentWsName = currentWsName.trim();
            }
            String currentServiceTag = (String) currentSystemRow.get("SERVICETAG");
            if (currentServiceTag != null) {
                currentServiceTag = currentServiceTag.trim();
            }

            logger.log(Level.INFO, "wsName 1 : " + currentWsName);
            logger.log(Level.INFO, "serviceTag 1 : " + currentServiceTag);

            Row agentSystemRow = agentHWData.getRow("SystemInfo");
            String agentWsName = (String) agentSystemRow.get("WORKSTATIONNAME");
            if (agentWsName != null) {
                agentWsName = agentWsName.trim();
            }
            String agentServiceTag = (String) agentSystemRow.get("SERVICETAG");
            if (agentServiceTag != null) {
                agentServiceTag = agentServiceTag.trim();
            }

            logger.log(Level.INFO, "wsName 2 : " + agentWsName);
            logger.log(Level.INFO, "serviceTag 2 : " + agentServiceTag);

            // A tag that is null, empty or "-" after trimming counts as absent. For example, an
            // agent tag of "-" skips the tag step and falls through to name comparison.
            boolean currentServiceTagValid = currentServiceTag != null && !"".equals(currentServiceTag) && !"-".equals(currentServiceTag);
            boolean agentServiceTagValid = agentServiceTag != null && !"".equals(agentServiceTag) && !"-".equals(agentServiceTag);

            if (currentServiceTagValid && agentServiceTagValid) {
                if (currentServiceTag.equals(agentServiceTag)) {
                    logger.log(Level.INFO, "serviceTag 1 = serviceTag 2");
                    returnDO = currentHWData;
                    checkWsName = false;
                } else {
                    logger.log(Level.INFO, "serviceTag 1 != serviceTag 2");

                    // When the tags differ, the record that already owns the agent's tag is
                    // chosen. If no record owns it, checkWsName stays true and name matching
                    // decides.
                    Long wsId = getWorkstationIdForServiceTag(agentServiceTag);
                    logger.log(Level.INFO, "new WS ID for Service Tag ==> " + wsId);
                    if (wsId != null) {
                        returnDO = getWorkstationInfo(wsId);
                        checkWsName = false;
                    }
                }
            }


            // Name matching runs only when the tag step did not settle on a record.
            if (checkWsName) {
                boolean currentWsNameValid = currentWsName != null && !"".equals(currentWsName) && !"-".equals(currentWsName);
                boolean agentWsNameValid = agentWsName != null && !"".equals(agentWsName) && !"-".equals(agentWsName);

                if (currentWsNameValid && agentWsNameValid) {
                    if (currentWsName.equals(agentWsName)) {
                        logger.log(Level.INFO, "wsName 1 = wsName 2");
                        returnDO = currentHWData;
                    } else {
                        logger.log(Level.INFO, "wsName 1 != wsName 2");
                        Long wsId = getWorkstationId(agentWsName);
                        logger.log(Level.INFO, "new WS ID For wsName ==> " + wsId);

                        // When no record carries the agent's name, the current record is kept, so
                        // a renamed machine still updates its own entry.
                        if (wsId != null) {
                            returnDO = getWorkstationInfo(wsId);
                        } else {
                            returnDO = currentHWData;
                        }
                    }
                } else {
                    // When either name is unusable, returnDO is still null here, and the method
                    // returns null.
                    logger.log(Level.INFO, "wsName 1 & wsName 2 are Not Present.");
                }
            }

        }
        return returnDO;

    }

    /**
     * To get Workstation ID for the given Service Tag.
     *
     * @param serviceTag
     */
    public Long getWorkstationIdForServiceTag(String serviceTag) throws Exception {
        Long wsId = null;
        // A null tag, or one that is "-" after trimming, returns null without a query. An empty
        // tag is still queried, and the query uses the untrimmed value.
        if ((serviceTag != null) && (!"-".equals(serviceTag.trim()))) {
            wsId = (Long) dbUtils.getResultObject("SystemInfo", new Criteria(new Column("SystemInfo", "SERVICETAG"), serviceTag, 2), "WORKSTATIONID");
        }
        return wsId;
    }
}
