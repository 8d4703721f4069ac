/*
 * Discovers one network device over SNMP, decides whether it is a printer, router, switch or
 * access point, and stores it as a new asset or refreshes the stored one. executeTask and the
 * resource-id overload gather host, community, login and network id, then pass them to the main
 * handleNwEntitiesDiscovery. That method reads one object ID from the host, looks it up in
 * OIDType, and tests the device kinds in a fixed order. The first kind that matches loads the
 * existing record by name or address, or builds new rows, then fills them from SNMP tables and,
 * for routers and switches, an optional inventory audit. A single SnmpTarget is passed down and
 * reused, so every probe sets its own OID or OID list before querying. Asset-group helpers and
 * name lookups share only the persistence access.
 */
package com.adventnet.servicedesk.asset.task;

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
import com.adventnet.servicedesk.asset.discovery.NetworkEntitiesAuditUtil;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs as a work-engine Task and keeps no per-run state in fields, so each discovery builds its
 * own SnmpTarget and DataObjects.
 */
public class DiscoverNwEntities implements Task {
    private Logger logger = Logger.getLogger(DiscoverNwEntities.class.getName());
    private static Integer syncInt = new Integer(0);
   
    /**
     * Reads its inputs from the task's ObjectStore and writes results back to the same store, so
     * later tasks in the chain see NwEntityDiscovered and SUCCESS only when a device was
     * recognised and stored.
     */
    public void executeTask(TaskContext context) {
    	System.out.println("First taskkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
        ObjectStore os = context.getObjectStore();
        try {
            // Without the IPDISCOVERY key the task does nothing and writes nothing back.
            if (os.getObject("IPDISCOVERY") != null) {
                String wsName = (String) os.getObject("WORKSTATIONNAME");
                String community = (String) os.getObject("COMMUNITY");
                String userName = (String) os.getObject("LOGINNAME");
                String password = (String) os.getObject("PASSWORD");
                String networkIdStr = (String) os.getObject("NETWORKID");
                Boolean isTelnet = (Boolean) os.getObject("ISTELNET");
                // A missing community falls back to "public" here, and the main handler falls back
                // again for an empty string.
                if (community == null) {
                    community = "public";
                }
                boolean discovered = handleNwEntitiesDiscovery(wsName, community, userName, password, isTelnet, networkIdStr);
                // When no device kind matched, nothing is written, so callers must treat an absent
                // SUCCESS as "not a network entity" rather than as an error.
                if (discovered) {
                    os.addObject("NwEntityDiscovered", "true");
                    os.addObject("SUCCESS", new Boolean(true));
                }
            }
        } catch (Exception e) {
            // Any failure lands here, whether from name resolution, SNMP, lookups or persistence.
            // The full exception is only logged, and the store gets just a generic ERRORMESSAGE.
            logger.log(Level.SEVERE, "Exception while discovering workstation. {0}", e);
            os.addObject("ERRORMESSAGE", "General failure while scanning node.");
        }
    }

    public void stopTask() {
    }

    /**
     * 161 is the standard SNMP agent port. It is used for the SnmpTarget and is also handed to the
     * inventory audit.
     */
    private int getPort() {
        return 161;
    }

    private String getCommunity() {
        return new String("public");
    }

    /**
     * Rebuilds the discovery inputs for an already known resource, then delegates to the main
     * handler. Credentials stored for the workstation itself win; only when none exist are the
     * credentials of the network it belongs to used.
     */
    public boolean handleNwEntitiesDiscovery(Long resourceId) throws Exception {
        DataObject localCredentials = AssetUtil.getInstance().getLocalCredentials(resourceId);
        String loginName = null;
        String password = null;
        String networkIdStr = null;
        String community = "public";
        Boolean isTelnet = new Boolean(false);
        // Local credentials path: networkIdStr stays null, so the fetch methods leave the device's
        // network link and login row as they are.
        if (!localCredentials.isEmpty()) {
            Row loginRow = localCredentials.getFirstRow("WorkstationLoginInfo");
            loginName = (String) loginRow.get("WORKSTATIONLOGINNAME");
            // ISTELNET is unboxed here and then boxed again into isTelnet.
            isTelnet = ((Boolean) loginRow.get("ISTELNET")).booleanValue();
            if (localCredentials.containsTable("PasswordInfo")) {
                Row passRow = localCredentials.getFirstRow("PasswordInfo");
                // The stored password is in encoded form and is converted back with
                // Encoder.convertFromBase before use.
                password = Encoder.convertFromBase((String) passRow.get("DOMAINPASSWORD"));
            }

            logger.log(Level.FINE, "Scanning with Local Credentials >>> {0}", new Object[] { resourceId });
        } else {
            // Network path: finds the network the workstation belongs to through
            // SystemInfoNetwork. If there is none, loginName, password and networkIdStr stay null
            // and community stays "public".
            Long networkId = (Long) DBUtilities.getInstance().getResultObject("SystemInfoNetwork",
                    new Criteria(new Column("SystemInfoNetwork", "WORKSTATIONID"), resourceId,
                            QueryConstants.EQUAL), "NETWORKID");
            if (networkId != null) {
                networkIdStr = networkId.toString();
                DataObject networkLoginInfo = AssetUtil.getInstance().getNetworkInfo(networkId);
                if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
                    // The login name and community come from the same NetworkLoginInfo row. A null
                    // COMMUNITY there is later replaced by the default in the main handler.
                    loginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get(
                            "NETWORKLOGINNAME");
                    community = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get(
                            "COMMUNITY");
                }

                if (networkLoginInfo.containsTable("PasswordInfo")) {
                    password = Encoder.convertFromBase((String) networkLoginInfo.getFirstRow("PasswordInfo")
                            .get("DOMAINPASSWORD"));
                }
                if(networkLoginInfo.containsTable("DiscoveryConfiguration")){
                	// isTelnet stays false unless the network has a DiscoveryConfiguration row.
                	isTelnet = ((Boolean)networkLoginInfo.getFirstValue("DiscoveryConfiguration","ISTELNET")).booleanValue();
                }
            }
        }
        String wsName =  AssetUtil.getInstance().getWorkstationName(resourceId);
        boolean isDiscovered = handleNwEntitiesDiscovery(wsName, community, loginName, password, isTelnet, networkIdStr);
        return isDiscovered;
    }
    
    /**
     * Core discovery. It returns true only when a device kind matched and its DataObject was added
     * or updated. Checks run in the order printer, router, switch, access point, and the first
     * match returns at once, so a host that passes both the printer and router tests is stored
     * only as a printer. It returns false, touching nothing, when the host gives no object ID or
     * matches no kind. Exceptions from lookups, persistence and name resolution propagate to the
     * caller.
     */
    public boolean handleNwEntitiesDiscovery(String wsName, String community, String userName, String password, Boolean isTelnet, String networkIdStr)
            throws Exception {
         SnmpTarget target = new SnmpTarget();
        int port = getPort();
        target.setTargetHost(wsName);
        target.setTargetPort(port);
        // An empty community string is treated like a missing one and replaced by getCommunity.
        if (community == null || community.equals("")) {
            community = getCommunity();
        }
        target.setCommunity(community);
        target.setAttemptPartial(true);
        
        System.out.println("wsName "+wsName+" port "+port+" target "+target);
        // The object ID decides two things: whether the host answers SNMP at all, and which
        // OIDType row describes it. A null result skips every branch and leads straight to return
        // false.
        String objID = getObjectID(target);
        
        System.out.println(" oiddddddddd "+objID);
        System.out.println("wsNameeeeeeeeeeeee "+wsName);
        if (objID != null) {
        	// The name is resolved forward and then back, and the resulting host name becomes both
        	// the asset name and the key for finding earlier records. If reverse lookup gives
        	// nothing, getHostName yields the textual address, which the NAME-or-IPADDRESS
        	// matching still finds. An unresolvable host throws UnknownHostException to the
        	// caller.
        	InetAddress addr = InetAddress.getByName(wsName);
            String name = addr.getHostName().trim();
            String address = addr.getHostAddress();
    
            String type = null;
            // OIDType may have no matching row. In that case type stays null and each kind later
            // falls back to its "Unknown ..." definition.
            Row oidRow = getTypeForOID(objID);
            if (oidRow != null) {
                type = (String) oidRow.get("TYPE");
            }
            // The live SNMP probe is tried first, and OIDType's ISPRINTER flag is only a fallback.
            // For example, a host whose probe fails but whose OIDType row has ISPRINTER true is
            // still treated as a printer.
            boolean isPrinter = getIsPrinter(target);
          	System.out.println("wsssssssssss "+wsName+" isPrinter "+isPrinter);
            if (!isPrinter && oidRow !=null) {
              isPrinter = (Boolean)oidRow.get("ISPRINTER");
        	}
            if (isPrinter) {
            	// The same NAME-or-IPADDRESS match as getPrinterDO, so rediscovery means the
            	// loaded printerDO already holds the stored Printer row.
            	boolean isRediscovery = isNwEntityAlreadyPresent(name, "Printer");
                Long componentTypeId = AssetUtil.getInstance().getComponentTypeId("Printer");
                Long componentDefId = null;
                // A known type is looked up as a component definition under the Printer component
                // type. Otherwise the definition named "Unknown Printer" is used and type is set
                // to that name, so addAsset receives a consistent pair.
                if(type != null){
                	 componentDefId = AssetUtil.getInstance().getComponentDefId(type, componentTypeId);
                	}
                	else{
                        componentDefId = AssetUtil.getInstance().getComponentDefId("Unknown Printer", componentTypeId);
                        type = "Unknown Printer";
                	}
                System.out.println("oidRow "+oidRow);
                
                DataObject printerDO = fetchPrinterInventoryDetails(name, userName, password, isTelnet, port, community, isRediscovery, target, address, networkIdStr);
                System.out.println("xxxxxxxxxxxxxxxxxxx");
                // New devices get a Resources record through addAsset. Known devices only have
                // their loaded DataObject, including the rows added or replaced in it, written
                // back with update.
                if (!isRediscovery) {
                    addAsset(type, componentDefId, name, "Printer", printerDO);
                } else {
                    ResourcesUtil.getInstance().getPersistenceRemote().update(printerDO);
                }
                return true;
            }
            boolean isRouter = getIsRouter(target);
            System.out.println("wsssssssssss "+wsName+" isRouter "+isRouter);
            if (!isRouter && oidRow !=null) {
                isRouter = (Boolean)oidRow.get("ISROUTER");
        	}
            // Reached only when the printer tests failed. Router detection again tries the
            // ipForwarding probe first and then OIDType's ISROUTER.
            if (isRouter) {
                boolean isRediscovery = isNwEntityAlreadyPresent(name, "Router");
                Long componentTypeId = AssetUtil.getInstance().getComponentTypeId("Router");
                Long componentDefId = null;
                Boolean isRouterConfig = new Boolean(false);
                System.out.println("oidRow "+oidRow);
                // The OIDType type is trusted for a router only when that same row flags ISROUTER.
                // For example, ipForwarding reports 1 while the row's TYPE is "X" with ISROUTER
                // false: the row is ignored and "UnknownRouter" is stored.
                if(oidRow != null){
                	isRouterConfig = (Boolean)oidRow.get("ISROUTER");
                }
                System.out.println("isRouterConfig "+isRouterConfig);
                	if(type != null && isRouterConfig){
                	 componentDefId = AssetUtil.getInstance().getComponentDefId(type, componentTypeId);
                	}
                	else{
                        componentDefId = AssetUtil.getInstance().getComponentDefId("UnknownRouter", componentTypeId);
                        type = "UnknownRouter";
                	}
                 System.out.println("oidRow "+oidRow);
                String inventoryType = null;
                // INVENTORYTYPE from OIDType selects the inventory audit. When it is null, the
                // router gets only its SNMP interface data.
                if(oidRow != null){
                    inventoryType = (String)oidRow.get("INVENTORYTYPE");
                }
                DataObject routerDO = fetchRouterInventoryDetails(inventoryType, name, userName, password, isTelnet, port, community, isRediscovery, target,
                        address, networkIdStr);
                System.out.println("xxxxxxxxxxxxxxxxxxx");
                if (!isRediscovery) {
                    addAsset(type, componentDefId, name, "Router", routerDO);
                } else {
                    ResourcesUtil.getInstance().getPersistenceRemote().update(routerDO);
                }
                return true;
            }
            boolean isSwitch = getIsSwitch(target);
            System.out.println("wsssssssssss "+wsName+" isSwitch "+isSwitch);
            if (!isSwitch && oidRow !=null) {
               isSwitch = (Boolean)oidRow.get("ISSWITCH");
        	}
            // Reached only when the printer and router tests failed. Rediscovery, type and
            // inventory type are resolved the same way as for printers and routers.
            if (isSwitch) {
            	boolean isRediscovery = isNwEntityAlreadyPresent(name, "Switch");
                Long componentTypeId = AssetUtil.getInstance().getComponentTypeId("Switch");
                 Long componentDefId = null;
                 if(type != null){
                 	 componentDefId = AssetUtil.getInstance().getComponentDefId(type, componentTypeId);
                 	}
                 	else{
                         componentDefId = AssetUtil.getInstance().getComponentDefId("Unknown Switch", componentTypeId);
                         type = "Unknown Switch";
                 	}
                 
                System.out.println("oidRow "+oidRow);
                String inventoryType = null;
                if(oidRow != null){
                    inventoryType = (String)oidRow.get("INVENTORYTYPE");
                }
                
                 DataObject switchDO = fetchSwitchInventoryDetails(inventoryType, name, userName, password, isTelnet , port, community, isRediscovery, target, address, networkIdStr);
                if (!isRediscovery) {
                    addAsset(type, componentDefId, name, "Switch", switchDO);
                } else {
                    ResourcesUtil.getInstance().getPersistenceRemote().update(switchDO);
                }
                return true;
            }
            // Access points have no SNMP probe. Only an OIDType row with ISACCESSPOINT true
            // classifies a host this way.
            boolean  isAccessPoint = false;
            if (oidRow !=null) {
               isAccessPoint = (Boolean)oidRow.get("ISACCESSPOINT");
        	}
            if (isAccessPoint) {
                // Rediscovery here matches any Resources record with the same RESOURCENAME, and
                // getAccessPointDO uses the same criterion. So for a new access point the loaded
                // DataObject holds no Resources row, and addAsset merges it as is.
                boolean isRediscovery = isAccessPointAlreadyPresent(name);
                DataObject accessPointDO = getAccessPointDO(name);
                Long componentTypeId = AssetUtil.getInstance().getComponentTypeId("Access Point");
                Long componentDefId = null;
               	 if(type != null){
                 	 componentDefId = AssetUtil.getInstance().getComponentDefId(type, componentTypeId);
                 	}
                 	else{
                         componentDefId = AssetUtil.getInstance().getComponentDefId("Unknown Access Point", componentTypeId);
                         type = "Unknown Access Point";
                 	}
                if (!isRediscovery) {
                    addAsset(type, componentDefId, name, "Access Point", accessPointDO);
                } else {
                    ResourcesUtil.getInstance().getPersistenceRemote().update(accessPointDO);
                }
                return true;
            }
        }
        // Reached when the object ID was null or no device kind matched.
        return false;
    }

       
    /**
     * Assembles the complete switch DataObject in a fixed order. First the stored record is
     * loaded, then the Switch row and network info are refreshed, then the ports are read, then
     * the optional audit data is merged, and finally the personality and network link are set. The
     * ports step must follow the properties step because it reads NUMPORTS from the Switch row
     * that step fills.
     */
    private DataObject fetchSwitchInventoryDetails(String inventoryType, String wsName, String userName, String password,boolean  isTelnet ,int port, String community, boolean isRediscovery, SnmpTarget target, String address, String networkIdStr) throws Exception {
        DataObject switchDO = getSwitchDO(wsName);
        getSwitchProperties(wsName, target, isRediscovery, switchDO, address);
        
        getSwitchPorts(wsName, target, isRediscovery, switchDO);
      
        
        // The audit runs only for devices whose OIDType row names an inventory type. Its result
        // replaces whole tables in switchDO.
        if(inventoryType != null){
            
            NetworkEntitiesAuditUtil ciscoInventoryAudit = new NetworkEntitiesAuditUtil();
            DataObject inventoryDO = ciscoInventoryAudit.getInventoryDetails(inventoryType, wsName, userName, password, isTelnet, port, community);
            
            String osType = null;
            // Only the two Cisco inventory types map to an OS name. Any other inventory type
            // stores a null OSTYPE.
            if(inventoryType.equals("CiscoSwitch")){
                osType = "IOS";
            }
            else if(inventoryType.equals("CiscoCatOSSwitch")){
                osType = "CatOS";
            }
            
            // Guarantees that inventoryDO carries exactly one ExtendedSwitch row with OSTYPE set,
            // whether or not the audit produced one.
            if(inventoryDO.containsTable("ExtendedSwitch")){
                Row extendedSwitchRow = inventoryDO.getFirstRow("ExtendedSwitch");
                extendedSwitchRow.set("OSTYPE", osType);
                inventoryDO.updateRow(extendedSwitchRow);
            }
            else{
                Row extendedSwitchRow = new Row("ExtendedSwitch");
                extendedSwitchRow.set("OSTYPE", osType);
                inventoryDO.addRow(extendedSwitchRow);
            }
            
           
            
            List tableNames = inventoryDO.getTableNames();
            Row switchRow = switchDO.getFirstRow("Switch");
            Object switchId = switchRow.get("RESOURCEID");
            // For each table the audit returned, the existing rows of that table are removed from
            // switchDO first. This way the merge replaces the old data instead of piling new rows
            // beside it. Only the first row of each audit table is stamped with the switch's
            // RESOURCEID.
            for(int i=0;i<tableNames.size();i++){
                String tableName = (String)tableNames.get(i);
                if(switchDO.containsTable(tableName)){
                    switchDO.deleteRows(tableName, (Criteria)null);
                }
                Row tempRow = inventoryDO.getFirstRow(tableName);
                tempRow.set("RESOURCEID", switchId);
                inventoryDO.updateRow(tempRow);
            }
            switchDO.merge(inventoryDO);
            
        }
        
        
        Object switchID = null;
        if(switchDO.containsTable("Switch")){
            Row switchRow = switchDO.getFirstRow("Switch");
            // PERSONALITY is always overwritten with the inventory type, so a device without an
            // audit type gets a null personality.
            switchRow.set("PERSONALITY", inventoryType);
            switchID = switchRow.get("RESOURCEID");
            switchDO.updateRow(switchRow);
        }
        
        
        // A network id is set only on the network-credentials path. In that case any per-device
        // WorkstationLoginInfo row is dropped, and SystemInfoNetwork is pointed at that network,
        // either by updating the row or by creating one linked to the switch's RESOURCEID.
        if(networkIdStr != null){
            if(switchDO.containsTable("WorkstationLoginInfo")){
                Row workstationLoginInfoRow = switchDO.getFirstRow("WorkstationLoginInfo");
                switchDO.deleteRow(workstationLoginInfoRow);
            }

            if(switchDO.containsTable("SystemInfoNetwork")){
                Row systemInfoNetworkRow = switchDO.getFirstRow("SystemInfoNetwork");
                // networkIdStr comes from Long.toString or from the object store. A non-numeric
                // value throws NumberFormatException to the caller.
                systemInfoNetworkRow.set("NETWORKID", new Long(networkIdStr));
                switchDO.updateRow(systemInfoNetworkRow);
            }
            else{
                Row systemInfoNetworkRow = new Row("SystemInfoNetwork");
                systemInfoNetworkRow.set("NETWORKID", new Long(networkIdStr));
                systemInfoNetworkRow.set("WORKSTATIONID", switchID);
                switchDO.addRow(systemInfoNetworkRow);
            }
        }
        
        
         return switchDO;
    }

    /**
     * Builds the printer DataObject. The Printer and NetworkInfo rows are added or updated
     * depending on whether a stored Printer row was loaded, then the printer MIB tables and memory
     * rows are merged, and finally the network link is set. The isRediscovery, port and credential
     * arguments are accepted but not read here.
     */
    private DataObject fetchPrinterInventoryDetails(String wsName, String userName, String password,boolean isTelnet,int port, String community, boolean isRediscovery, SnmpTarget target, String address, String networkIdStr) throws Exception {
        DataObject returnDO = null;
        
        DataObject printerDO = getPrinterDO(wsName);
        // A null serial number leaves any stored SERIALNUMBER unchanged on rediscovery.
        String serialNumber = getPrinterSerialNumber(wsName, target);
        Object printerId = null;
        if(!printerDO.containsTable("Printer")){
            Row printerRow = new Row("Printer");
            printerRow.set("NAME", wsName);
            printerRow.set("IPADDRESS", address);
            if(serialNumber != null){
                printerRow.set("SERIALNUMBER", serialNumber);
            }
            // The new Printer row's RESOURCEID is what links NetworkInfo and every inventory row
            // to this printer.
            printerId = printerRow.get("RESOURCEID");
            printerDO.addRow(printerRow);
            
            Row networkInfoRow = new Row("NetworkInfo");
            networkInfoRow.set("WORKSTATIONID",printerId);
            networkInfoRow.set("IPADDRESS",address);
            printerDO.addRow(networkInfoRow);
        }
        else{
            Row printerRow = printerDO.getFirstRow("Printer");
            printerRow.set("NAME", wsName);
            printerRow.set("IPADDRESS", address);
            if(serialNumber != null){
                printerRow.set("SERIALNUMBER", serialNumber);
            }
            printerId = printerRow.get("RESOURCEID");
            printerDO.updateRow(printerRow);
            
            // A stored printer without NetworkInfo gets a fresh NetworkInfo row. Otherwise only
            // its address is refreshed.
            if(printerDO.containsTable("NetworkInfo")){
            	Row networkInfoRow = printerDO.getFirstRow("NetworkInfo");
            	networkInfoRow.set("IPADDRESS",address);
            	printerDO.updateRow(networkInfoRow);
            }
            else{
            	Row networkInfoRow = new Row("NetworkInfo");
                networkInfoRow.set("WORKSTATIONID",printerId);
                networkInfoRow.set("IPADDRESS",address);
                printerDO.addRow(networkInfoRow);
            }
            
        }
        
         DataObject inventoryDO = getPrinterDetails(wsName,target);
        
        
        // Unlike the switch and router paths, every row of each inventory table is stamped with
        // printerId, because input trays, outputs, markers and supplies each have many rows.
        List tableNames = inventoryDO.getTableNames();
       
        for(int i=0;i<tableNames.size();i++){
            String tableName = (String)tableNames.get(i);
            // Old rows of each returned table are deleted before the merge so that the current
            // SNMP view replaces the stored sub-units.
            if(printerDO.containsTable(tableName)){
                printerDO.deleteRows(tableName, (Criteria)null);
            }
            Iterator tableRows = inventoryDO.getRows(tableName);
            while(tableRows.hasNext())
            {
                Row tempRow = (Row)tableRows.next();
                tempRow.set("RESOURCEID", printerId);
                inventoryDO.updateRow(tempRow);
            }
        }
        printerDO.merge(inventoryDO);
                   
        Object printerID = null;
        if(printerDO.containsTable("Printer")){
            Row printerRow = printerDO.getFirstRow("Printer");
            printerID = printerRow.get("RESOURCEID");
          
        }
        // Same network-link handling as for switches: the login row is removed and
        // SystemInfoNetwork is set or created for the printer's RESOURCEID.
        if(networkIdStr != null){
            if(printerDO.containsTable("WorkstationLoginInfo")){
                Row workstationLoginInfoRow = printerDO.getFirstRow("WorkstationLoginInfo");
                printerDO.deleteRow(workstationLoginInfoRow);
            }

            if(printerDO.containsTable("SystemInfoNetwork")){
                Row systemInfoNetworkRow = printerDO.getFirstRow("SystemInfoNetwork");
                systemInfoNetworkRow.set("NETWORKID", new Long(networkIdStr));
                printerDO.updateRow(systemInfoNetworkRow);
            }
            else{
                Row systemInfoNetworkRow = new Row("SystemInfoNetwork");
                systemInfoNetworkRow.set("NETWORKID", new Long(networkIdStr));
                systemInfoNetworkRow.set("WORKSTATIONID", printerID);
                printerDO.addRow(systemInfoNetworkRow);
            }
        }
       
        return printerDO;
    }

    /**
     * Builds the router DataObject in order. The Router row and interfaces come first, then the
     * optional inventory audit, then the personality and network link. The audit step reads the
     * Router row, so getRouterInterfaceDetails must run first.
     */
    private DataObject fetchRouterInventoryDetails(String inventoryType, String wsName, String userName, String password, boolean isTelnet, int port, String community, boolean isRediscovery,
            SnmpTarget target, String address, String networkIdStr) throws Exception {

        DataObject routerDO = getRouterDO(wsName);
        getRouterInterfaceDetails(wsName, target, isRediscovery, routerDO, address);
        
        if(inventoryType != null){
            
            NetworkEntitiesAuditUtil ciscoInventoryAudit = new NetworkEntitiesAuditUtil();
            DataObject inventoryDO = ciscoInventoryAudit.getInventoryDetails(inventoryType, wsName, userName, password, isTelnet, port, community);
            
            String osType = null;
            // Only "CiscoRouter" maps to IOS. Other inventory types store a null OSTYPE in
            // ExtendedRouter.
            if(inventoryType.equals("CiscoRouter")){
                osType = "IOS";
            }
            
            if(inventoryDO.containsTable("ExtendedRouter")){
                Row extendedRouterRow = inventoryDO.getFirstRow("ExtendedRouter");
                extendedRouterRow.set("OSTYPE", osType);
                inventoryDO.updateRow(extendedRouterRow);
            }
             else{
                Row extendedRouterRow = new Row("ExtendedRouter");
                extendedRouterRow.set("OSTYPE", osType);
                inventoryDO.addRow(extendedRouterRow);
            }
            
            
            
            
            List tableNames = inventoryDO.getTableNames();
            Row routerRow = routerDO.getFirstRow("Router");
            Object routerId = routerRow.get("RESOURCEID");
            // As for switches, each audit table replaces the router's existing rows of that table,
            // and only its first row gets the router's RESOURCEID.
            for(int i=0;i<tableNames.size();i++){
                String tableName = (String)tableNames.get(i);
                if(routerDO.containsTable(tableName)){
                    routerDO.deleteRows(tableName, (Criteria)null);
                }
                Row tempRow = inventoryDO.getFirstRow(tableName);
                tempRow.set("RESOURCEID", routerId);
                inventoryDO.updateRow(tempRow);
            }
            routerDO.merge(inventoryDO);
            
        }
        System.out.println("routerDOoooooooooo "+routerDO);
        
        Object routerID = null;
        if(routerDO.containsTable("Router")){
            Row routerRow = routerDO.getFirstRow("Router");
            // PERSONALITY always takes the inventory type, null included.
            routerRow.set("PERSONALITY", inventoryType);
            routerID = routerRow.get("RESOURCEID");
            routerDO.updateRow(routerRow);
        }
        
        
        // The login row is dropped and the network link is set only when discovery used
        // network-level credentials.
        if(networkIdStr != null){
            if(routerDO.containsTable("WorkstationLoginInfo")){
                Row workstationLoginInfoRow = routerDO.getFirstRow("WorkstationLoginInfo");
                routerDO.deleteRow(workstationLoginInfoRow);
            }

            if(routerDO.containsTable("SystemInfoNetwork")){
                Row systemInfoNetworkRow = routerDO.getFirstRow("SystemInfoNetwork");
                systemInfoNetworkRow.set("NETWORKID", new Long(networkIdStr));
                routerDO.updateRow(systemInfoNetworkRow);
            }
            else{
                Row systemInfoNetworkRow = new Row("SystemInfoNetwork");
                systemInfoNetworkRow.set("NETWORKID", new Long(networkIdStr));
                systemInfoNetworkRow.set("WORKSTATIONID", routerID);
                routerDO.addRow(systemInfoNetworkRow);
            }
        }
        
        return routerDO;
    }

    /**
     * Sets the switch's personality and appends the first row of each inventory table, stamped
     * with the switch RESOURCEID. Rows are added, not replaced, so stored rows of the same tables
     * stay beside the new ones.
     */
    private DataObject getUpdatedSwitchData(String vendor, String os, DataObject switchDO, DataObject inventoryDO, String personality) throws Exception {
        
        Row switchRow = switchDO.getFirstRow("Switch");
        switchRow.set("PERSONALITY", personality);
         Object switchId = switchRow.get("RESOURCEID");
         switchDO.updateRow(switchRow);
        
        List tableNames = inventoryDO.getTableNames();
        for(int i=0;i<tableNames.size();i++){
            String tableName = (String)tableNames.get(i);
            Row tempRow = inventoryDO.getFirstRow(tableName);
            tempRow.set("RESOURCEID", switchId);
            switchDO.addRow(tempRow);
        }
        
        
        return switchDO;
    }

    
    /**
     * Decides whether the host is a printer with two probes. First it asks for a value that must
     * parse as an integer; for example "3" passes, while "abc" or no answer fails. If that fails,
     * it asks for a second value and accepts any non-null answer.
     */
    private boolean getIsPrinter(SnmpTarget target) {
        boolean result = false;
        target.setSnmpOID(new SnmpOID("43.5.1.1.1.1")); //prtGeneralConfigChanges OID
        String prtGeneralConfigChanges = target.snmpGet();
        try {
            // Only the success of the parse matters; the parsed number is discarded. A null reply
            // causes NullPointerException on trim, which counts as "not a printer".
            Integer.parseInt(prtGeneralConfigChanges.trim());
            result = true;
        }
        catch(NumberFormatException ne){
            result = false;
        }
        catch(NullPointerException npe){
            result = false;
        }
        if(!result){
            target.setSnmpOID(new SnmpOID("43.5.1.1.6.1"));
             String value = target.snmpGet();
            if(value !=null){
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads a single value and returns its string form, or null when the target returns no result
     * list. The caller uses it both as a reachability test and as the OIDType lookup key.
     */
    private String getObjectID(SnmpTarget target) {
        String oid = null;
        SnmpOID[] snmpoidList = new SnmpOID[1];
        snmpoidList[0] = new SnmpOID("1.2.0"); // 1.2.0
        SnmpVar[] snmpvar = target.snmpGetList(snmpoidList);
        if (snmpvar != null) {
            oid = snmpvar[0].toString();
        }
        return oid;

    }
    /**
     * Reads one value by a fixed OID. It returns null when the device gives no result list, and
     * wsName is not used in the query.
     */
    private String getPrinterSerialNumber(String wsName,SnmpTarget target){
        String serialNumber = null;
        
        SnmpOID[] snmpoidList = new SnmpOID[1];
        snmpoidList[0] = new SnmpOID(".1.3.6.1.4.1.11.2.3.9.4.2.1.1.3.3.0");
        
        SnmpVar[] snmpvar = target.snmpGetList(snmpoidList);
        if (snmpvar != null) {
            serialNumber = snmpvar[0].toString();
        }
        System.out.println("serialNumber "+serialNumber);
        return serialNumber;
    }
    
    /**
     * Collects up to two memory entries, each a pair of type code and capacity, into PrinterMemory
     * rows. Any failure, such as a null value or a non-numeric capacity, is logged and the rows
     * added before it are still returned.
     */
    private DataObject queryPrinterMemory(String wsName,SnmpTarget target) throws Exception{
    	DataObject printerMemoryDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    	try
    	{
	        String serialNumber = null;
	    	SnmpOID[] snmpoidList = new SnmpOID[4];
	        snmpoidList[0] = new SnmpOID(".1.3.6.1.4.1.11.2.3.9.4.2.1.1.4.1.1.4.0");
	        snmpoidList[1] = new SnmpOID(".1.3.6.1.4.1.11.2.3.9.4.2.1.1.4.1.1.5.0");
	        snmpoidList[2] = new SnmpOID(".1.3.6.1.4.1.11.2.3.9.4.2.1.1.4.1.2.4.0");
	        snmpoidList[3] = new SnmpOID(".1.3.6.1.4.1.11.2.3.9.4.2.1.1.4.1.2.5.0");
	        SnmpVar[] snmpvar = target.snmpGetList(snmpoidList);
	        if (snmpvar != null) {
	            String memoryType1 = snmpvar[0].toString();
	            String memoryCapacity1 = snmpvar[1].toString();
	            String memoryType2 = snmpvar[2].toString();
	            String memoryCapacity2 = snmpvar[3].toString();
	            
	            // Type codes "1", "2" and "3" are skipped. Any other code becomes a row, with TYPE
	            // named by getMemoryType. For example, type "5" with capacity "8388608" gives TYPE
	            // VolatileRandomAccessMemory and CAPACITY 8388608.
	            if(memoryType1 !=null && !memoryType1.equals("1") && !memoryType1.equals("2") && !memoryType1.equals("3") && memoryCapacity1 != null){
	            	Row printerMemoryRow = new Row("PrinterMemory");
		            printerMemoryRow.set("TYPE",getMemoryType(memoryType1));
		            printerMemoryRow.set("CAPACITY", new Long(memoryCapacity1));
		            printerMemoryDO.addRow(printerMemoryRow);
	            }
	            if(memoryType2 !=null && !memoryType2.equals("1") && !memoryType2.equals("2") && !memoryType2.equals("3") && memoryCapacity2 != null){
	            	Row printerMemoryRow = new Row("PrinterMemory");
		            printerMemoryRow.set("TYPE",getMemoryType(memoryType2));
		            printerMemoryRow.set("CAPACITY", new Long(memoryCapacity2));
		            printerMemoryDO.addRow(printerMemoryRow);
	            }
	            
	        }
    	}
    	catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching printer memory details for printer {0}-{1}", new Object[] { wsName, e });
			e.printStackTrace();
		}
		return printerMemoryDO;
    	
    }
    /**
     * Maps memory type codes "4", "5" and "9" to names. Any other code, for example "6", yields
     * null, and that null is still stored as TYPE.
     */
    private String getMemoryType(String type){
    	String memoryType = null;
    	if(type.equals("4")){
        	memoryType= "ReadOnlyMemory";
        }
        else if(type.equals("5")){
        	memoryType = "VolatileRandomAccessMemory";
        }
        else if(type.equals("9")){
        	memoryType = "RamRom";
        }
    	return memoryType;
    }

    /**
     * Any answer other than no value or the literal text "null", compared case-insensitively,
     * marks the host as a switch.
     */
    private boolean getIsSwitch(SnmpTarget target) {
        target.setSnmpOID(new SnmpOID("17.2.7.0")); //splRootPort OID
        String splRootPort = target.snmpGet();
        return splRootPort != null && !splRootPort.equalsIgnoreCase("null");
    }

    /**
     * Per the MIB-II definition, an ipForwarding value of 1 means the host forwards IP. Only an
     * integer-typed answer equal to 1 counts as a router; a value of 2 or a non-integer answer
     * does not.
     */
    private boolean getIsRouter(SnmpTarget target) {
        SnmpVar svar = target.snmpGet(new SnmpOID("4.1.0"));// ipForwarding
                                                                      // OID
		if (svar == null) {
			return false;
		}
		if (svar instanceof SnmpInt
				&& ((Integer) svar.toValue()).intValue() == 1) {
			return true;
		}
		return false;
	}
    
    private Row getTypeForOID(String oid) throws Exception {
        Row row = null;
	    // The object ID is wrapped in "*" wildcards for a LIKE match, so any stored OID containing
	    // it matches. When several rows match, only the first is used.
	    Criteria c = new Criteria(new Column("OIDType", "OID"), "*" + oid + "*", QueryConstants.LIKE);
        DataObject oidDO = ResourcesUtil.getInstance().getPersistenceRemote().get("OIDType", c);
        if(oidDO.containsTable("OIDType")){
            row = oidDO.getFirstRow("OIDType");
        }
        return row;
    }

    /**
     * Creates the asset record for a newly found device. It adds a Resources row in state "In
     * Store" and a ResourceStateHistory entry starting now, points every table of detailsDO at the
     * new RESOURCEID, and persists everything together through addWorkstation.
     */
    private void addAsset(String type, Long componentDefId, String name, String tableName, DataObject detailsDO) throws Exception {
        DataObject tempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row resourceRow = new Row("Resources");

        tempDO.addRow(resourceRow);
        // The DataObject returned by fillGeneratedValues replaces tempDO, and its Resources row is
        // read again. The RESOURCEID used for the history and detail rows is taken from that row.
        tempDO = DataAccess.fillGeneratedValues(tempDO);

        resourceRow = tempDO.getFirstRow("Resources");

        resourceRow.set("RESOURCENAME", name);
        resourceRow.set("COMPONENTID", componentDefId);
        Long stateId = AssetUtil.getInstance().getAssetStateId("In Store");
        resourceRow.set("RESOURCESTATEID", stateId);
        tempDO.updateRow(resourceRow);

        Row asHisRow = new Row("ResourceStateHistory");
        asHisRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
        asHisRow.set("RESOURCESTATEID", stateId);
        asHisRow.set("STARTTIME", new Long(System.currentTimeMillis()));
        tempDO.addRow(asHisRow);

        // A null or table-less detailsDO still produces the Resources row and its state history.
        if (detailsDO != null) {
            List tableNames = detailsDO.getTableNames();
            int size = tableNames.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    String tabName = (String) tableNames.get(i);
                    // NetworkInfo and SystemInfoNetwork refer to the device through WORKSTATIONID.
                    // Every other detail table uses RESOURCEID.
                    if(tabName.equals("NetworkInfo")|| tabName.equals("SystemInfoNetwork")){
                    	detailsDO.set(tabName, "WORKSTATIONID", resourceRow.get("RESOURCEID"));
                    }else {
                    	detailsDO.set(tabName, "RESOURCEID", resourceRow.get("RESOURCEID"));
                    }
                    
                }
                tempDO.merge(detailsDO);
            }
        }
        AssetUtil.getInstance().addWorkstation(tempDO);
    }

    public boolean isNwEntityAlreadyPresent(String name, String tableName) throws Exception {
        // Matches on either NAME or IPADDRESS equal to the given string. Callers can therefore
        // pass a host name or an address; tableName must be a table having both columns.
        Criteria c = new Criteria(new Column(tableName, "NAME"), name, QueryConstants.EQUAL); // No I18N
		c = c.or(new Criteria(new Column(tableName, "IPADDRESS"), name, QueryConstants.EQUAL));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(tableName, c);
        if (dObject.containsTable(tableName)) {
            return true;
        }
        return false;
    }
    /**
     * Matches any Resources record with that exact name, whatever kind of asset it is.
     */
    public boolean isAccessPointAlreadyPresent(String name) throws Exception {
        Criteria c = new Criteria(new Column("Resources", "RESOURCENAME"), name, QueryConstants.EQUAL); // No I18N
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("Resources", c);
        if (dObject.containsTable("Resources")) {
            return true;
        }
        return false;
    }
    /**
     * Checks printers, routers and switches by name or address, then any resource by name. It
     * stops at the first hit.
     */
    public boolean isNwEntityAlreadyPresent(String name) throws Exception {
    	if(isNwEntityAlreadyPresent(name,"Printer"))
    	{ 
    		return true;
    	}else if(isNwEntityAlreadyPresent(name,"Router")){
    		return true;
    	}
    	else if(isNwEntityAlreadyPresent(name,"Switch")){
    		return true;
    	}else if(isAccessPointAlreadyPresent(name)){
    		return true;
    	}
    	return false;
   
    }
    
    
    
    
    
    
    /**
     * Builds test membership data for three fixed group names. Group1 gets asset ids 1 to 10 with
     * no member groups. Group2 gets ids 11 to 20 plus Group1's id. Group3 gets ids 30 to 40
     * (eleven ids) plus the ids of Group1 and Group2. Any other name gives two empty lists.
     */
    private Hashtable getHash(String groupname) throws Exception {
    	List list = new ArrayList();
        List list2 = new ArrayList();
        Hashtable ht = new Hashtable();
    	if (groupname.equals("Group1")) {
    		for (int i = 1; i <= 10; i++) {
    			list.add(new Long(i));
    		}
    	} else if (groupname.equals("Group2")) {
    		for (int i = 11; i <= 20; i++) {
    			list.add(new Long(i));
    		}

    		list2.add(getGroupId("Group1"));
    	} else if (groupname.equals("Group3")) {
    		for (int i = 30; i <= 40; i++) {
    			list.add(new Long(i));
    		}
    		list2.add(getGroupId("Group1"));
    		list2.add(getGroupId("Group2"));
    	}

    	ht.put("assets", list);
    	ht.put("groups", list2);
    	return ht;
    }
    
    /**
     * Uses LIKE without wildcards on GROUPNAME and returns the GROUPID that DBUtilities finds for
     * that criteria, or whatever null it yields when nothing matches.
     */
    private Long getGroupId(String groupname) throws Exception {
    	Criteria c = new Criteria(new Column("AssetGroup", "GROUPNAME"), groupname, QueryConstants.LIKE);
     	return (Long) DBUtilities.getInstance().getResultObject("AssetGroup",c,"GROUPID");
     }
    
    /**
     * Writes one AssetGroup row together with an AssetsInGroup row per asset id and a
     * GroupsInGroup row per member group id, all referring to the new group's GROUPID, in a single
     * add.
     */
    private void addGroup(Hashtable ht,String groupname) throws Exception {
    	List assets = (List)ht.get("assets");
    	List groups = (List)ht.get("groups");
    	DataObject groupbject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    	   Row groupRow = new Row("AssetGroup");
    	   groupRow.set("GROUPNAME",groupname);
    	   groupbject.addRow(groupRow);
    	   for(int i=0;i<assets.size();i++)
    	   { 
    		   Row assetGroup = new Row("AssetsInGroup");
    		   assetGroup.set("GROUPID",groupRow.get("GROUPID"));
    		   assetGroup.set("ASSETID",(Long)assets.get(i));
    		   groupbject.addRow(assetGroup);
    	   }
    	   for(int i=0;i<groups.size();i++)
    	   { 
    		   Row groupsGroup = new Row("GroupsInGroup");
    		   groupsGroup.set("GROUPID",groupRow.get("GROUPID"));
    		   groupsGroup.set("MEMBERGROUPID",(Long)groups.get(i));
    		   groupbject.addRow(groupsGroup);
    	   }
    	   
    	   groupbject = ResourcesUtil.getInstance().getPersistenceRemote().add(groupbject);
    	   System.out.println("Added do for groupname "+groupname+" is "+groupbject);
    }
    /**
     * Resolves the group id, collects the group's assets including nested groups, and prints the
     * elapsed milliseconds and the result.
     */
    private void getAssetsInGroup(String groupName) throws Exception {
   	 Long groupId = getGroupId(groupName);
     Long starttime = System.currentTimeMillis();
   DataObject assetObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
   assetObject = getAssetsInGroup(assetObject,groupId);
     System.out.println("time taken "+(System.currentTimeMillis()-starttime.longValue()));
     
	System.out.println("do retrieved for GroupName "+groupName+" is "+assetObject);
    }
	  /**
	   * Gathers AssetDetails rows for a group and then recurses into each member group listed in
	   * GroupsInGroup, accumulating everything in assetObject. The result is that group's assets
	   * plus those of every nested group.
	   */
	  private DataObject getAssetsInGroup(DataObject assetObject,Long groupId) throws Exception {
		  Table tb = new Table("AssetDetails");
		  SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		  sqImpl.addSelectColumn(new Column("AssetDetails","*"));
		  String[] cols = {"ASSETID"};
		  Join join = new Join("AssetDetails","AssetsInGroup",cols,cols,Join.LEFT_JOIN);
		  sqImpl.addJoin(join);
		  Criteria criteria = new Criteria(new Column("AssetsInGroup","GROUPID"), groupId,  QueryConstants.EQUAL);
		  sqImpl.setCriteria(criteria);
		  
		  DataObject astObjects = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

       if(astObjects.containsTable("AssetDetails")){
   		  Iterator it = astObjects.getRows("AssetDetails");
   		  while(it.hasNext()){
   			  Row resourceRow = (Row) it.next();
   	          // findRow prevents an asset that sits in several nested groups from being added
   	          // twice.
   	          if(assetObject.findRow(resourceRow) == null){
   	              assetObject.addRow(resourceRow);
   	          }
   		  }
   		  
   	  }

   	  
		  // Member groups are found with a LIKE match on GROUPID, and each MEMBERGROUPID is walked
		  // with the same accumulator.
		  Criteria c = new Criteria(new Column("GroupsInGroup","GROUPID"), groupId,  QueryConstants.LIKE );
		  DataObject groupObject = ResourcesUtil.getInstance().getPersistenceRemote().get("GroupsInGroup", c);
		  Iterator itGroup = groupObject.getRows("GroupsInGroup");
		  while(itGroup.hasNext()){
			  Row groupRow = (Row) itGroup.next();
			  Long memberGroupId = (Long)groupRow.get("MEMBERGROUPID");
			  getAssetsInGroup(assetObject,memberGroupId);
		  }
   	  return assetObject;
	    }

	/**
	 * Reads four printer MIB tables (inputs, outputs, markers, marker supplies) column by column,
	 * adds memory rows, and merges everything into one DataObject. Each query method catches its
	 * own errors, so a failing table just contributes fewer rows.
	 */
	public DataObject getPrinterDetails(String wsName,SnmpTarget target) throws Exception {
		SnmpOID[] oid_input = new SnmpOID[3];
		oid_input[0] = new SnmpOID(".1.3.6.1.2.1.43.8.2.1.13");  //OID for input name
		oid_input[1] = new SnmpOID(".1.3.6.1.2.1.43.8.2.1.2");  //OID for input type
		oid_input[2] = new SnmpOID(".1.3.6.1.2.1.43.8.2.1.14");  //OID for Input Vendor
		SnmpOID[] oid_output = new SnmpOID[3];
		oid_output[0] = new SnmpOID(".1.3.6.1.2.1.43.9.2.1.7");  //OID for Output name
		oid_output[1] = new SnmpOID(".1.3.6.1.2.1.43.9.2.1.2");  //OID for Output type
		oid_output[2] = new SnmpOID(".1.3.6.1.2.1.43.9.2.1.8");  //OID for Output Vendor
		SnmpOID[] oid_marker = new SnmpOID[3];
		oid_marker[0] = new SnmpOID(".1.3.6.1.2.1.43.10.2.1.2");  //OID for marker tech
		oid_marker[1] = new SnmpOID(".1.3.6.1.2.1.43.10.2.1.3");  //OID for marker counter unit
		oid_marker[2] = new SnmpOID(".1.3.6.1.2.1.43.10.2.1.4");  //OID for marker life count
		SnmpOID[] oid_markerSupp = new SnmpOID[5];
		oid_markerSupp[0] = new SnmpOID(".1.3.6.1.2.1.43.11.1.1.5");  //OID for marker supp type
		oid_markerSupp[1] = new SnmpOID(".1.3.6.1.2.1.43.11.1.1.6");  //OID for marker supp description
		oid_markerSupp[2] = new SnmpOID(".1.3.6.1.2.1.43.11.1.1.7");  //OID for marker supp supply unit
		oid_markerSupp[3] = new SnmpOID(".1.3.6.1.2.1.43.11.1.1.8");  //OID for marker supp max capacity
		oid_markerSupp[4] = new SnmpOID(".1.3.6.1.2.1.43.11.1.1.9");  //OID for marker supp level
		// The last argument is the first column's OID. Each query method strips it from a returned
		// object ID to get the row index that identifies the sub-unit.
		DataObject inputDO = queryPrinterInputDetails(wsName,target,oid_input,".1.3.6.1.2.1.43.8.2.1.13");
		DataObject outputDO = queryPrinterOutputDetails(wsName,target,oid_output,".1.3.6.1.2.1.43.9.2.1.7");
		 DataObject markerDO = queryPrinterMarkerDetails(wsName,target,oid_marker,".1.3.6.1.2.1.43.10.2.1.2");
		 DataObject markerSuppDO = queryPrinterMarkerSuppDetails(wsName,target,oid_markerSupp,".1.3.6.1.2.1.43.11.1.1.5");
		 DataObject printerMemoryDO = queryPrinterMemory(wsName,target);
		 inputDO.merge(markerDO);
		 inputDO.merge(outputDO);
		 inputDO.merge(markerSuppDO);
		 inputDO.merge(printerMemoryDO);
		 return inputDO;

	}
	/**
	 * Turns each table row of the input columns into a PrinterInputSubUnits row. The code treats
	 * the outer array index as the table row and the inner index as the position in the OID list:
	 * name, type, vendor.
	 */
	private DataObject queryPrinterInputDetails(String wsName, SnmpTarget target, SnmpOID[] oid,String oidVal)throws Exception {
			DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	    try
		{
	    	target.setSnmpOIDList(oid);  
	    	SnmpVarBind[][] varbinds_add = target.snmpGetAllVariableBindings();  
	    	System.out.println("varbinds_add "+varbinds_add);
	    	if(varbinds_add != null){
	    	for(int i=0;i<varbinds_add.length;i++){
	    		Row row = new Row("PrinterInputSubUnits");
	    		String address = null;
	    		String index = null;
	    		SnmpVar var = varbinds_add[i][0].getVariable();
	    		String objectID = (varbinds_add[i][0].getObjectID()).toString();
	    		// The index is whatever follows the first oidVal.length() characters of the
	    		// returned object ID. For example, an ID equal to oidVal followed by ".1.2" gives
	    		// ".1.2".
	    		row.set("INPUTINDEX",objectID.substring(oidVal.length()));
	    		System.out.println("objectID"+objectID+"  oidVal "+oidVal);
	    		// Missing values leave that column unset instead of storing null or the text
	    		// "null".
	    		if(var == null || var.equals("NULL") || var.equals("null")){
	    		}else{
	    		address = var.toString();
	    		row.set("INPUTNAME",address);
	    		System.out.println("0000 "+var.toString());
	    		}
	    		var = varbinds_add[i][1].getVariable();
	    		if(var == null || var.equals("NULL") || var.equals("null")){
	    		}else{
	    		index = var.toString();
	    		// Numeric type codes are turned into text through PrinterConstants with parameter
	    		// "prtInputType". An unknown code stores null.
	    		row.set("INPUTTYPE",getPrinterConstant(index,"prtInputType"));
	    		System.out.println("1111"+var.toString());
	    		}
	    		var = varbinds_add[i][2].getVariable();
	    		if(var == null || var.equals("NULL") || var.equals("null")){
	    		}else{
	    		index = var.toString();
	    		row.set("INPUTVENDORNAME",index);
	    		System.out.println("2222"+var.toString());
	    		}
	    		dO.addRow(row);
	    	}
	    	
	    	}
		}
	    catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching printer input details for printer {0}-{1}", new Object[] { wsName, e });
			e.printStackTrace();
		}
		return dO;
	}
	/**
	 * Same pattern as the input table: name, type (translated with "prtOutputType") and vendor
	 * become a PrinterOutputSubUnits row keyed by OUTPUTINDEX.
	 */
	private DataObject queryPrinterOutputDetails(String wsName, SnmpTarget target, SnmpOID[] oid,String oidVal)throws Exception {
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    try
	{
    	target.setSnmpOIDList(oid);  
    	SnmpVarBind[][] varbinds_add = target.snmpGetAllVariableBindings();  
    	System.out.println("varbinds_add "+varbinds_add);
    	if(varbinds_add != null){
    	for(int i=0;i<varbinds_add.length;i++){
    		Row row = new Row("PrinterOutputSubUnits");
    		String address = null;
    		String index = null;
    		SnmpVar var = varbinds_add[i][0].getVariable();
    		String objectID = (varbinds_add[i][0].getObjectID()).toString();
    		row.set("OUTPUTINDEX",objectID.substring(oidVal.length()));
    		System.out.println("objectID"+objectID+"  oidVal "+oidVal);
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		address = var.toString();
    		row.set("OUTPUTNAME",address);
    		System.out.println("0000 "+var.toString());
    		}
    		var = varbinds_add[i][1].getVariable();
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		index = var.toString();
    		row.set("OUTPUTTYPE",getPrinterConstant(index,"prtOutputType"));
    		System.out.println("1111"+var.toString());
    		}
    		var = varbinds_add[i][2].getVariable();
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		index = var.toString();
    		row.set("OUTPUTVENDORNAME",index);
    		System.out.println("2222"+var.toString());
    		}
    		dO.addRow(row);
    	}
    	
    	}
	}
    catch (Exception e) {
		logger.log(Level.SEVERE, "Exception while fetching printer output details for printer {0}-{1}", new Object[] { wsName, e });
		e.printStackTrace();
	}
	return dO;
	}
	/**
	 * Builds PrinterMarkerSubUnits rows. The marking technology is translated with
	 * PrinterConstants, and the life count is stored as text together with its counter unit.
	 */
	private DataObject queryPrinterMarkerDetails(String wsName, SnmpTarget target, SnmpOID[] oid,String oidVal)throws Exception {
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    try
	{
    	target.setSnmpOIDList(oid);  
    	SnmpVarBind[][] varbinds_add = target.snmpGetAllVariableBindings();  
    	System.out.println("varbinds_add "+varbinds_add);
    	if(varbinds_add != null){
    	for(int i=0;i<varbinds_add.length;i++){
    		Row row = new Row("PrinterMarkerSubUnits");
    		String address = null;
    		String index = null;
    		SnmpVar var = varbinds_add[i][0].getVariable();
    		String objectID = (varbinds_add[i][0].getObjectID()).toString();
    		row.set("MARKERINDEX",objectID.substring(oidVal.length()));
    		System.out.println("objectID"+objectID+"  oidVal "+oidVal);
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		address = var.toString();
    		row.set("MARKERTECH",getPrinterConstant(address,"prtMarkerMarkTech"));
    		System.out.println("0000 "+var.toString());
    		}
    		var = varbinds_add[i][1].getVariable();
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		// The counter unit code is only kept in index here, so it can be translated and
    		// appended to the life count below.
    		index = var.toString();
    		System.out.println("1111"+var.toString());
    		}
    		var = varbinds_add[i][2].getVariable();
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		String val = var.toString();
    		// For example, life count "12345" with a unit code that translates to U is stored as
    		// "12345 U". When no translation is found, the text ends in "null".
    		row.set("MARKERLIFECOUNT",val+" "+getPrinterConstant(index,"prtMarkerCounterUnit"));
    		System.out.println("2222"+var.toString());
    		}
    		dO.addRow(row);
    	}
    	
    	}
	}
    catch (Exception e) {
		logger.log(Level.SEVERE, "Exception while fetching printer marker details for printer {0}-{1}", new Object[] { wsName, e });
		e.printStackTrace();
	}
	return dO;
	}
	/**
	 * Builds PrinterMarkerSuppSubUnits rows from five columns: type and supply unit translated
	 * through PrinterConstants, description as text, and maximum capacity and level as Long.
	 */
	private DataObject queryPrinterMarkerSuppDetails(String wsName, SnmpTarget target, SnmpOID[] oid,String oidVal)throws Exception {
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    try
	{
    	target.setSnmpOIDList(oid);  
    	SnmpVarBind[][] varbinds_add = target.snmpGetAllVariableBindings();  
    	System.out.println("varbinds_add "+varbinds_add);
    	if(varbinds_add != null){
    	for(int i=0;i<varbinds_add.length;i++){
    		Row row = new Row("PrinterMarkerSuppSubUnits");
    		String address = null;
    		String index = null;
    		SnmpVar var = varbinds_add[i][0].getVariable();
    		String objectID = (varbinds_add[i][0].getObjectID()).toString();
    		row.set("MARKERSUPPINDEX",objectID.substring(oidVal.length()));
    		System.out.println("objectID"+objectID+"  oidVal "+oidVal);
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		address = var.toString();
    		row.set("MARKERSUPPTYPE",getPrinterConstant(address,"prtMarkerSuppliesType"));
    		System.out.println("0000 "+var.toString());
    		}
    		var = varbinds_add[i][1].getVariable();
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		index = var.toString();
    		row.set("MARKERSUPPDESC",index);
    		System.out.println("1111"+var.toString());
    		}
    		String val1 = null;
    		var = varbinds_add[i][2].getVariable();
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		val1 = var.toString();
    		System.out.println("2222"+var.toString());
    		row.set("MARKERSUPPSUPPLYUNIT",getPrinterConstant(val1,"prtMarkerSuppliesSupplyUnit"));
    		}
    		var = varbinds_add[i][3].getVariable();
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		String val2 = var.toString();
    		// A non-numeric capacity or level throws here. The catch below ends the loop, and only
    		// the rows added so far are returned.
    		row.set("MARKERSUPPMAXCAPACITY",new Long(val2));
    		System.out.println("2222"+var.toString());
    		}
    		var = varbinds_add[i][4].getVariable();
    		if(var == null || var.equals("NULL") || var.equals("null")){
    		}else{
    		String val2 = var.toString();
    		row.set("MARKERSUPPLEVEL",new Long(val2));
    		System.out.println("2222"+var.toString());
    		}
    		dO.addRow(row);
    	}
    	
    	}
	}
    catch (Exception e) {
		logger.log(Level.SEVERE, "Exception while fetching printer marker supply details for printer {0}-{1}", new Object[] { wsName, e });
		e.printStackTrace();
	}
	return dO;
	}
	/**
	 * Looks up the text for a code under one parameter name. It returns the first matching VALUE,
	 * or null when PrinterConstants has no such pair.
	 */
	private String getPrinterConstant(String id,String parameter) throws Exception {
		String value = null;
		Criteria criteria = new Criteria(new Column("PrinterConstants","PARAMETER"),parameter, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("PrinterConstants","ID"),id, QueryConstants.EQUAL));
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("PrinterConstants", criteria);
		if(dO.containsTable("PrinterConstants")){
			Row row = dO.getFirstRow("PrinterConstants");
			value = (String)row.get("VALUE");
		}
		return value;
	}
	 /**
	  * Reads four values (chassis id, RAM, NVRAM and flash size, per the comments below) and only
	  * prints them; nothing is stored or returned.
	  */
	 private void getCiscoSwitchInventoryDetails(SnmpTarget target) throws Exception {
	        SnmpOID[] snmpoidList = new SnmpOID[4];
	        snmpoidList[0] = new SnmpOID(".1.3.6.1.4.1.9.3.6.3.0");  //chassisID
	        snmpoidList[1] = new SnmpOID(".1.3.6.1.4.1.9.3.6.6.0");  //ramSize
	        snmpoidList[2] = new SnmpOID(".1.3.6.1.4.1.9.3.6.7.0");  //nvRamSize
	        snmpoidList[3] = new SnmpOID(".1.3.6.1.4.1.9.2.10.1.0");  //flashSize
	        SnmpVar[] snmpvar = target.snmpGetList(snmpoidList); 
	         if (snmpvar != null) {
	            String chasisId = snmpvar[0].toString(); 
	            String ramSize = snmpvar[1].toString(); 
	            String nvRam = snmpvar[2].toString(); 
	            String flashSize = snmpvar[3].toString(); 
	             System.out.println(" chasisId "+chasisId+" ramSize "+ramSize+" nvRam "+nvRam+" flashSize "+flashSize);
	        }

	    }
	    
	    /**
	     * Fills routerDO with the Router row, its NetworkInfo and one RouterInterfaces row per
	     * interface. Rediscovery updates the stored rows in place; a first discovery adds new
	     * ones. SNMP failures are logged and leave the Router and NetworkInfo rows in place.
	     */
	    private void getRouterInterfaceDetails(String wsName, SnmpTarget target, boolean isRediscovery, DataObject routerDO, String ipAddress) throws Exception{
	        Long routerId = null;
	        Row routerRow = null;
	        // isRediscovery and getRouterDO use the same NAME-or-IPADDRESS match, so on
	        // rediscovery the Router row is already loaded.
	        if(isRediscovery){
	            routerRow = routerDO.getFirstRow("Router");
	            routerId = (Long)routerRow.get("RESOURCEID");
	            routerRow.set("NAME",wsName);
	            routerRow.set("IPADDRESS",ipAddress);
	            routerDO.updateRow(routerRow);
	            
	            if(routerDO.containsTable("NetworkInfo")){
	            	Row networkInfoRow = routerDO.getFirstRow("NetworkInfo");
	            	networkInfoRow.set("IPADDRESS",ipAddress);
	            	routerDO.updateRow(networkInfoRow);
	            }
	            else{
	            	Row networkInfoRow = new Row("NetworkInfo");
	                networkInfoRow.set("WORKSTATIONID",routerId);
	                networkInfoRow.set("IPADDRESS",ipAddress);
	                routerDO.addRow(networkInfoRow);
	            }
	        }
	        else{
	            // On first discovery, the RESOURCEID read from the new Router row is what links
	            // NetworkInfo to it.
	            routerRow = new Row("Router");
	            routerId = (Long)routerRow.get("RESOURCEID");
	            routerRow.set("NAME",wsName);
	            routerRow.set("IPADDRESS",ipAddress);
	            routerDO.addRow(routerRow);
	            
	            Row networkInfoRow = new Row("NetworkInfo");
                networkInfoRow.set("WORKSTATIONID",routerId);
                networkInfoRow.set("IPADDRESS",ipAddress);
                routerDO.addRow(networkInfoRow);
	        }
	        
	        
	        try
    		{
	        	// First pass: builds a map from interface index to its address and netmask. This
	        	// lets the second pass join addresses onto interfaces.
	        	SnmpOID[] oid_ipAddr = new SnmpOID[3];
	    		oid_ipAddr[0] = new SnmpOID(".1.3.6.1.2.1.4.20.1.2");  //interface Index
	    		oid_ipAddr[1] = new SnmpOID(".1.3.6.1.2.1.4.20.1.1");  //Address
	    		oid_ipAddr[2] = new SnmpOID(".1.3.6.1.2.1.4.20.1.3");  //NetMask
	    		target.setSnmpOIDList(oid_ipAddr);  
	        	SnmpVarBind[][] varbinds_add = target.snmpGetAllVariableBindings();  
	        	Hashtable ipAddrTable = new Hashtable();
	        	if(varbinds_add != null){
		    		for(int i=0;i<varbinds_add.length;i++){
		    			Hashtable ht = new Hashtable();
		    			String address = null;
		    			String index = null;
		    			SnmpVar var = varbinds_add[i][0].getVariable();
		    			if(var == null || var.equals("NULL") || var.equals("null")){
		    			}else{
		    			index =  var.toString();
		    			System.out.println("0000 "+var.toString());
		    			}
		    			var = varbinds_add[i][1].getVariable();
		    			if(var == null || var.equals("NULL") || var.equals("null")){
		    			}else{
		    			address =  var.toString();
		    			ht.put("address",address);
		    			System.out.println("1111"+var.toString());
		    			}
		    			var = varbinds_add[i][2].getVariable();
		    			if(var == null || var.equals("NULL") || var.equals("null")){
		    			}else{
		    			address = var.toString();
		    			ht.put("netmask",address);
		    			System.out.println("2222"+var.toString());
		    			}
		    			// Keyed by interface index as text. If one index has several addresses,
		    			// the later table row replaces the earlier one, so only one address per
		    			// interface is kept.
		    			ipAddrTable.put(index,ht);
		    		}
	        	   	
	        	}
	        	
	        	
	        	// Second pass over the interface table, with columns in the order index,
	        	// description, type, speed and physical address, matching the inner array
	        	// positions read below.
	        	SnmpOID[] oid_ifTable = new SnmpOID[5];
	    		oid_ifTable[0] = new SnmpOID(".1.3.6.1.2.1.2.2.1.1");  //interface Index
	    		oid_ifTable[1] = new SnmpOID(".1.3.6.1.2.1.2.2.1.2");  //interface Description
	    		oid_ifTable[2] = new SnmpOID(".1.3.6.1.2.1.2.2.1.3");  //type
	    		oid_ifTable[3] = new SnmpOID(".1.3.6.1.2.1.2.2.1.5");  //interface Speed
	    		oid_ifTable[4] = new SnmpOID(".1.3.6.1.2.1.2.2.1.6");  //Phyisical Address
	    		target.setSnmpOIDList(oid_ifTable);  
	        	varbinds_add = target.snmpGetAllVariableBindings();  
	        	    	if(varbinds_add != null){
	        	    		for(int i=0;i<varbinds_add.length;i++){
	        	    			Row row = null;
	        	    			boolean isUpdate = true;
	        	    			String address = null;
	        	    			String index = null;
	        	    			SnmpVar var = varbinds_add[i][0].getVariable();
	        	    			if(var == null || var.equals("NULL") || var.equals("null")){
	        	    			}else{
	        	    			index = var.toString();
	        	    			// On rediscovery the stored interface is found by RESOURCEID and
	        	    			// IFINDEX, so its row is updated. An interface not seen before
	        	    			// gets a new row with the router's RESOURCEID.
	        	    			if(isRediscovery){
	        	    				row  = new Row("RouterInterfaces");
	        	    				row.set("RESOURCEID", routerId);
	        	    				row.set("IFINDEX", index);
	        	    				row = routerDO.findRow(row);
	        	    				if(row ==null){
	        	    					row = new Row("RouterInterfaces");
	        	    					row.set("RESOURCEID", routerId);
	        	    					isUpdate = false;
	        	    				}
	        	    			}
	        	    			else{
	        	    				row = new Row("RouterInterfaces");
	        	    				isUpdate = false;
	        	    			}
	        	    			// Looks up the interface index in the first pass's map. For
	        	    			// example, if index "2" maps to address A and netmask M, the row
	        	    			// for index "2" gets ADDRESS A and NETMASK M; interfaces without
	        	    			// an address keep those columns unset.
	        	    			Hashtable ht = (Hashtable)ipAddrTable.get(index);
	        	    			if(ht !=null){
	        	    				String add = (String)ht.get("address");
	        	    				String netmask = (String)ht.get("netmask");
	        	    				row.set("ADDRESS", add);
	        	    				row.set("NETMASK", netmask);
	        	    			}
	        	    			row.set("IFINDEX", index);
	        	    			}
	        	    			var = varbinds_add[i][1].getVariable();
	        	    			if(var == null || var.equals("NULL") || var.equals("null")){
	        	    			}else{
	        	    			address =  var.toString();
	        	    			row.set("IFDESCR", address);
	        	    			System.out.println("1111"+var.toString());
	        	    			}
	        	    			var = varbinds_add[i][2].getVariable();
	        	    			if(var == null || var.equals("NULL") || var.equals("null")){
	        	    			}else{
	        	    			address = var.toString();
	        	    			row.set("IFTYPE", address);
	        	    			System.out.println("2222"+var.toString());
	        	    			}
	        	    			var = varbinds_add[i][3].getVariable();
	        	    			if(var == null || var.equals("NULL") || var.equals("null")){
	        	    			}else{
	        	    			address = var.toString();
	        	    			row.set("IFSPEED", address);
	        	    			System.out.println("2222"+var.toString());
	        	    			}
	        	    			var = varbinds_add[i][4].getVariable();
	        	    			if(var == null || var.equals("NULL") || var.equals("null")){
	        	    			}else{
	        	    			address = var.toString();
	        	    			row.set("IFPHYADDR", address);
	        	    			System.out.println("2222"+var.toString());
	        	    			}
	        	    			// Rows found in routerDO are updated, and all others are added.
	        	    			if(isUpdate){
	        	    				routerDO.updateRow(row);
	        	    			}else{
	        	    				routerDO.addRow(row);
	        	    			}
	        	    		}
	        	    		
	        	    		
	        	    	}
	        	    	
	      
    		}
    	    catch (Exception e) {
    			logger.log(Level.SEVERE, "Exception while fetching interfaces for router. {0} - {1}",new Object[]{wsName,e.toString()});
    			e.printStackTrace();
    		}
	        
	        
	    }
	    
	    /**
	     * Creates or refreshes the Switch row and its NetworkInfo, sets name and address, and adds
	     * the port count and root port/cost data read over SNMP. On rediscovery it expects the
	     * Switch row loaded by getSwitchDO, which uses the same match as the rediscovery check.
	     */
	    public void getSwitchProperties(String wsName, SnmpTarget target, boolean isRediscovery, DataObject switchDO, String ipAddress) throws Exception{
	        Row row = null;
	        if(isRediscovery){
	            row = switchDO.getFirstRow("Switch");
	            
	            if(switchDO.containsTable("NetworkInfo")){
	            	Row networkInfoRow = switchDO.getFirstRow("NetworkInfo");
	            	networkInfoRow.set("IPADDRESS",ipAddress);
	            	switchDO.updateRow(networkInfoRow);
	            }
	            else{
	            	Row networkInfoRow = new Row("NetworkInfo");
	                networkInfoRow.set("WORKSTATIONID",row.get("RESOURCEID"));
	                networkInfoRow.set("IPADDRESS",ipAddress);
	                switchDO.addRow(networkInfoRow);
	            }
	        }
	        else{
	            // For a new switch, NetworkInfo is linked to whatever RESOURCEID the new Switch
	            // row holds. The Switch row itself is added only after the SNMP step below.
	            row = new Row("Switch");
	            
	            Row networkInfoRow = new Row("NetworkInfo");
                networkInfoRow.set("WORKSTATIONID",row.get("RESOURCEID"));
                networkInfoRow.set("IPADDRESS",ipAddress);
                switchDO.addRow(networkInfoRow);
	        }
	        row.set("NAME",wsName);
	        row.set("IPADDRESS",ipAddress);
	        
	       
	        try
    		{
	        	// The three returned values fill NUMPORTS, ROOTPORT and ROOTCOST, in that order.
	        	// An unanswered or "NULL" value leaves its column unset.
	        	String[] oidList={".1.3.6.1.2.1.2.1.0", ".1.3.6.1.2.1.17.2.7.0", ".1.3.6.1.2.1.17.2.6.0"};
	        	target.setObjectIDList(oidList);
	            String[] switchDetails = target.snmpGetList();  
	             System.out.println("switchDetailsssssssssss "+switchDetails);
	            if(switchDetails != null){
	                String val = switchDetails[0];
	                System.out.println("vallllllllllllllllll "+val);
	                if(val != null && !val.equalsIgnoreCase("NULL")){
	                    // A non-numeric reply throws here. The catch logs it, and columns after it
	                    // stay unset.
	                    row.set("NUMPORTS", new Long(val));
	                }
	                val = switchDetails[1];
	                if(val != null && !val.equalsIgnoreCase("NULL")){
	                    row.set("ROOTPORT", new Long(val));
	                }
	                val = switchDetails[2];
	                if(val != null && !val.equalsIgnoreCase("NULL")){
	                    row.set("ROOTCOST", new Long(val));
	                }
	               
	            }
    		}
    	    catch (Exception e) {
    			logger.log(Level.SEVERE, "Exception while fetching switch details. {0} - {1}",new Object[]{wsName,e});
    			e.printStackTrace();
    		}
	       // Adding or updating happens after the SNMP block, so the Switch row is stored even
	       // when SNMP fails. getSwitchPorts then reads NUMPORTS from it.
	       if(!isRediscovery){
	            switchDO.addRow(row);
	       }
	       else{
	           switchDO.updateRow(row);
	       }
	        System.out.println("return rowwwwwwwwwwwwwwwwww "+row);
	        
	    }
	    
	    /**
	     * Reads up to NUMPORTS interface indexes and then queries description, speed, operational
	     * and admin state for each, adding or updating SwitchPort rows. Any error, including a
	     * missing NUMPORTS, is logged and ends the work with the rows built so far.
	     */
	    private void getSwitchPorts(String name, SnmpTarget target, boolean isRediscovery, DataObject switchDO){
	         try{
	        	 Long switchId = (Long)switchDO.getFirstValue("Switch", "RESOURCEID");
	             int numPorts = ((Long)switchDO.getFirstValue("Switch", "NUMPORTS")).intValue();
	             SnmpOID basePort = new SnmpOID(".1.3.6.1.2.1.2.2.1");  //ifIndex
	             Vector portIndexArr = new Vector();
	             String portArrVal = null;
	             
	             
	             target.setSnmpOID(basePort);
	             // Calls snmpGetNext NUMPORTS times starting from the base OID. The loop relies on
	             // each call continuing from the previous response. For example, NUMPORTS 24 gives
	             // at most 24 indexes; null or "null" answers are skipped, so fewer may be
	             // collected.
	             for(int i=0;i<numPorts;i++){
	            	 portArrVal = target.snmpGetNext();
	            	 System.out.println(" portArrVal "+portArrVal);
	            	 if(portArrVal != null && !portArrVal.equalsIgnoreCase("null")){
	            		 System.out.println(" iiiiiiiiiiii "+i);
	            		 portIndexArr.add(new Long(portArrVal));
	            	 }
	             }
	             System.out.println(" numportssssssssss "+numPorts+"  lengthhhhhhhhh "+portIndexArr.size());
	             for(int i=0;i<portIndexArr.size();i++){
	            	 boolean isUpdate = true;
		        	 Row portRow = null;
	            	 int portIfIndexVal = ((Long)portIndexArr.get(i)).intValue();
	            	 // As for router interfaces, a stored port is matched by switch RESOURCEID and
	            	 // PORTIFINDEX and updated. Otherwise a new row for this switch is added.
	            	 if(isRediscovery){
	            		 portRow = new Row("SwitchPort");
	                     portRow.set("RESOURCEID", switchId);
	                     portRow.set("PORTIFINDEX", new Long(portIfIndexVal));
	                     portRow = switchDO.findRow(portRow);
	                     if(portRow == null){
	                    	 portRow = new Row("SwitchPort");
	                    	 portRow.set("RESOURCEID", switchId);
	                         isUpdate = false;
	                     }
	            	 }else{
	            		 portRow = new Row("SwitchPort");
        	    			isUpdate = false;
	            	 }
	            	
	                 portRow.set("PORTIFINDEX", new Long(portIfIndexVal));
	                 // Each per-port OID is the column OID with the interface index appended. For
	                 // example, index 5 asks for the column OID followed by ".5".
	                 String descroid = ".1.3.6.1.2.1.2.2.1.2."+portIfIndexVal;
	        	     SnmpOID portIfDescr = new SnmpOID(descroid); 
	                 target.setSnmpOID(portIfDescr); 
	                 String val = target.snmpGet();
	                 if(val != null && !val.equalsIgnoreCase("NULL")){
	                	 portRow.set("PORTIFDESCR", val);
	                 }
	                 
	                 String speedoid = ".1.3.6.1.2.1.2.2.1.5."+portIfIndexVal;
	                 SnmpOID portIfSpeed = new SnmpOID(speedoid); 
	                 target.setSnmpOID(portIfSpeed);
	                 val = target.snmpGet();
	                 if(val != null && !val.equalsIgnoreCase("NULL")){
	                	 portRow.set("PORTIFSPEED", new Long(val));
	                 }
	                 
	                 String opStoid = ".1.3.6.1.2.1.2.2.1.8."+portIfIndexVal;
	                 SnmpOID portOperStatus = new SnmpOID(opStoid); 
	                 target.setSnmpOID(portOperStatus);
	                 val = target.snmpGet();
	                 if(val != null && !val.equalsIgnoreCase("NULL")){
	                	 // Status codes 1, 2 and 3 become "up", "down" and "testing". Any other
	                	 // code, for example "7", is stored as returned.
	                	 if(val.equals("1")){
	                		 val="up";
	                	 }
	                	 else if(val.equals("2")){
	                		 val="down";
	                	 }
	                	 else if(val.equals("3")){
	                		 val="testing";
	                	 }
	                	 portRow.set("PORTOPERSTATE", val);
	                 }
	                 
	                 
	                 String adminStoid = ".1.3.6.1.2.1.2.2.1.7."+portIfIndexVal;
	                 SnmpOID portAdminStatus = new SnmpOID(adminStoid); 
	                 target.setSnmpOID(portAdminStatus);
	                 val = target.snmpGet();
	                 // Admin status uses the same code-to-text mapping as operational status.
	                 if(val != null && !val.equalsIgnoreCase("NULL")){
	                	 if(val.equals("1")){
	                		 val="up";
	                	 }
	                	 else if(val.equals("2")){
	                		 val="down";
	                	 }
	                	 else if(val.equals("3")){
	                		 val="testing";
	                	 }
	                	 portRow.set("PORTADMINSTATE", val);
	                 }
	                 
	                 if(!isUpdate){
		                     switchDO.addRow(portRow);
		                 }
		                 else{
		                     switchDO.updateRow(portRow);
		                 }
	             }
	             
	            }
	         catch (Exception e) {
	 			logger.log(Level.SEVERE, "Exception while fetching switch ports for. {0}-{1} ",new Object[]{name,e.getMessage()});
	 			e.printStackTrace();
	 		}
	    }
    
    /**
     * Loads the stored router, with the tables the router select query joins, whose NAME or
     * IPADDRESS equals name. The result is empty when none matches.
     */
    private DataObject getRouterDO(String name) throws Exception{
        
      Criteria criteria = new Criteria(new Column("Router", "NAME"), name, QueryConstants.EQUAL); // No I18N
      criteria = criteria.or(new Criteria(new Column("Router", "IPADDRESS"), name, QueryConstants.EQUAL));
      SelectQuery sql = AssetSelectQueryUtil.getInstance().getRouterSelectQuery(criteria);
      DataObject routerDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
      
	  return routerDO;
        
    }
    /**
     * Same NAME-or-IPADDRESS lookup, through the switch select query.
     */
    private DataObject getSwitchDO(String name) throws Exception{
        
      Criteria criteria = new Criteria(new Column("Switch", "NAME"), name, QueryConstants.EQUAL); // No I18N
      criteria = criteria.or(new Criteria(new Column("Switch", "IPADDRESS"), name, QueryConstants.EQUAL));
      SelectQuery sql = AssetSelectQueryUtil.getInstance().getSwitchSelectQuery(criteria);
      DataObject switchDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
      
      return switchDO;
        
    }
    /**
     * Same NAME-or-IPADDRESS lookup, through the printer select query.
     */
    private DataObject getPrinterDO(String name) throws Exception{
        
    	Criteria criteria = new Criteria(new Column("Printer", "NAME"), name, QueryConstants.EQUAL); // No I18N
        criteria = criteria.or(new Criteria(new Column("Printer", "IPADDRESS"), name, QueryConstants.EQUAL));
        SelectQuery sql = AssetSelectQueryUtil.getInstance().getPrinterSelectQuery(criteria);
        DataObject printerDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        
        return printerDO;
        
    }
    /**
     * Access points are found only by an exact RESOURCENAME match in Resources.
     */
    private DataObject getAccessPointDO(String name) throws Exception{
        
		Criteria criteria = new Criteria(new Column("Resources", "RESOURCENAME"), name, QueryConstants.EQUAL);
		
        return ResourcesUtil.getInstance().getPersistenceRemote().get("Resources",criteria);
        
    }
    
    /**
     * Resolves name to its reverse-looked-up host name, then returns the first non-empty record
     * found among printer, router, switch and access point, in that order. An unresolvable name
     * throws UnknownHostException.
     */
    public DataObject getNwEntityDO(String name) throws Exception{
	      InetAddress addr = InetAddress.getByName(name);
	      name = addr.getHostName().trim();
	      
	      System.out.println("namewwwwwwwwwwww "+name);

    	DataObject dObject = getPrinterDO(name);
    	System.out.println(" dObject "+ dObject);
    	if(!dObject.isEmpty()){
    		return dObject;
    	}else if(!(dObject= getRouterDO(name)).isEmpty()){
    		return dObject;
    	}
    	else if(!(dObject = getSwitchDO(name)).isEmpty()){
    		return dObject;
    	}else if(!(dObject = getAccessPointDO(name)).isEmpty()){
    		return dObject;
    	}
    	// When nothing matched, the empty result of the access point lookup is returned, never
    	// null.
    	return dObject;
    }
}
