/*
 * Scans one workstation or mobile device for inventory as a task-engine task, driven entirely by
 * the HashMap user object in the TaskContext, which serves as both input and output. discover
 * reads flags from that map to pick a scan mode, tags the thread name and builds an entity key,
 * and may ask DiscoveryStatusMonitor whether discovery may go ahead. It then hands the work to
 * NodeDiscovery.scanDevice. Outcomes and errors are written back into the same map, error rows are
 * persisted through ResourcesUtil, and any DiscoverNodeListener stored under LISTENER is then
 * notified with that map.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.DiscoveryObject;
import com.adventnet.servicedesk.asset.discovery.DiscoveryStatusMonitor;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.MobileDiscoveryUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * stopTask has an empty body, so a stop request has no effect on a scan already running in
 * executeTask.
 */
public class DiscoverNode implements Task {

    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(DiscoverNode.class.getName());

    @Override
    public void executeTask(TaskContext context) {
        // The device id returned by discover is dropped here; only direct callers of discover can
        // use it.
        discover(context);
    }

    @Override
    public void stopTask() {
    }

    /**
     * Returns a device id only when the XML-based branch succeeds (defaultScan false); every other
     * path, including early returns and failures, returns null.
     */
    public Long discover(TaskContext context) {
        HashMap os = null;
        String workstation = null;
        String site = null;
        Long wsId = null;
        String threadName = Thread.currentThread().getName();      
        String domainName = null;
        String domainIdStr = null;
        String networkIdStr = null;
        String auditToken = null;
        
        DataObject errorLog = null;
        Document xmlDoc = null;
        boolean defaultScan = true;
        String strEntityKey = null;
        String scanType = null;
        Boolean isAgentScan=null;
        boolean isMonitorScan = true;

        // The caller's helpdesk id is saved so finally can restore it; when none is set, the
        // default helpdesk is used for this run only.
        Long currHelpdeskId = MDHThreadLocal.getHelpdesk();
        try 
        {
            logger.log(Level.INFO, "Discover node task called.");
            if(currHelpdeskId == null){
        	MDHThreadLocal.setHelpdeskId((MDHSettings.getInstance()).getDefaultHelpdeskId());
            }
            // The user object must be a HashMap; later steps read request keys from it and write
            // outcome keys back into it.
            os = (HashMap) context.getUserObject();
            String nwEntityDiscovered = (String) os.get("NwEntityDiscovered");
            // An entity already marked as discovered ends the task at once; finally still restores
            // state, but the listener below is not notified.
            if (nwEntityDiscovered != null) {
                return null;
            }
            try {
                // errorLog gathers error rows from the catch blocks and is persisted after them
                // only if at least one row was added.
                errorLog = ResourcesUtil.getInstance().constructDataObject();
                scanType = (String) os.get("SCAN_TYPE");
                //If the task is triggered for mobile devices
                if (os.get("ISMOBILEDEVICE") != null) {
                    xmlDoc = (Document) os.get("XML_DOC");
                    MobileDiscoveryUtil.getInstance().discoverNode(xmlDoc);
                    return null;
                }
                //If the discovery is triggered from Domain Scan
                if (os.get("DOMAINDISCOVERY") != null) {
                    // The suffix is checked against the original thread name, so it is appended at
                    // most once; finally restores the original name.
                    if (threadName.indexOf("DOMAIN") < 0) {
                        Thread.currentThread().setName(threadName + ":DOMAIN");
                    }
                    workstation = (String) os.get("WORKSTATIONNAME");
                    domainName = (String) os.get("DOMAINNAME");
                    domainIdStr = (String) os.get("DOMAINID");
                    isAgentScan = (Boolean) os.get("ISAGENTSCAN");
                    auditToken = (String) os.get("AUDIT_TOKEN");
                    // The entity key groups scans for DiscoveryStatusMonitor, e.g. DOMAINID "5"
                    // gives "DOMAIN_5".
                    strEntityKey = "DOMAIN_" + domainIdStr;
                    scanType = "Domain scan";
                    logger.log(Level.FINE, "Discovery called for workstation {0}", new Object[]{workstation});
                } else if (os.get("IPDISCOVERY") != null) {// If the discovery is triggered from IP Scan                    
                    if (threadName.indexOf("NETWORK") < 0) {
                        Thread.currentThread().setName(threadName + ":NETWORK");
                    }
                    workstation = (String) os.get("WORKSTATIONNAME");
                    networkIdStr = (String) os.get("NETWORKID");
                    isAgentScan = (Boolean) os.get("ISAGENTSCAN");
                    auditToken = (String) os.get("AUDIT_TOKEN");
                    strEntityKey = "NETWORK_" + networkIdStr;
                    scanType = "Network scan";
                } else if (os.get("GROUPDISCOVERY") != null) { // If the discovery is triggered from List view
                    if (threadName.indexOf("LISTVIEW") < 0) {
                        Thread.currentThread().setName(threadName + ":GROUP");
                    }
                    workstation = (String) os.get("WORKSTATIONNAME");
                    auditToken = (String) os.get("AUDIT_TOKEN");
                    strEntityKey = "GROUP_SCAN";
                    scanType = "List view scan";
                } else if(scanType != null && scanType.equals("TRIGGER_SCAN")){ // If system is automatically triggering discovery
                	workstation = (String) os.get("WORKSTATIONNAME");
                	strEntityKey = "DOMAIN_" + domainIdStr;
                	// Clearing isMonitorScan skips the DiscoveryStatusMonitor check, so
                	// proceedDiscovery stays true for this scan.
                	isMonitorScan = false;
                	logger.log(Level.FINE, "#### Triggered Discovery called for workstation {0}", new Object[]{workstation});
                } else if (scanType != null && (scanType.equals("Standalone audit")||scanType.equals("Script scan")||scanType.equals("Scan at boot") ||os.get("IS_NON_SDP_SCAN")!=null)) { // If the discovery is triggered from XML
                    if (threadName.indexOf("XML") < 0) {
                        Thread.currentThread().setName(threadName + ":XML");
                    }
                    defaultScan = false;
                    workstation = (String) os.get("WORKSTATIONNAME");
                    xmlDoc = (Document) os.get("XML_DOC");
                    strEntityKey = "DOMAIN_XML";
                    isMonitorScan = false;
                    if(os.get("IS_NON_SDP_SCAN")!=null && os.get("AUDIT_TOKEN")!=null){
                    	// toString accepts a token of any type here, unlike the String casts in
                    	// the other branches.
                    	auditToken = os.get("AUDIT_TOKEN").toString();
                    }
                }  else if (scanType != null && scanType.equals("Automatic Scan")) {
                    workstation = (String) os.get("WORKSTATIONNAME");
                    strEntityKey = "AUTOMATIC_SCAN";
                    isMonitorScan = false;
                }
                
                site = (String) os.get("SITE");
                // Under an MSP license, an XML document with no explicit SITE gets its site from
                // the XML.
                if(ServiceDeskUtil.getInstance().isMSPLicense() && xmlDoc!=null && site==null)
                {
                    site = MSPFactory.getMSPDeskUtil().getSiteFromXML(xmlDoc);
                }
                logger.log(Level.INFO, "Executing DiscoverNode in thread : {0}", Thread.currentThread().getName());
                boolean proceedDiscovery = true;
                if (isMonitorScan) {
                    DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
                    proceedDiscovery = discoveryMonitorObject.proceedDiscovery(strEntityKey);
                    System.out.println("##### proceedDiscovery ===> " + proceedDiscovery);
                }
                
                        // Ids are parsed even when discovery will not proceed; a non-numeric value
                        // throws NumberFormatException, which the generic catch below records as
                        // ER_DISCOVERY_FAILURE.
                        Long domainId = null;
                        if (domainIdStr != null) {
                            domainId = Long.parseLong(domainIdStr);
                        }
                        Long networkId = null;
                        // "-1" for network or site means none and maps to null, e.g. NETWORKID
                        // "-1" gives networkId null, while "12" gives 12.
                        if (networkIdStr != null && !("-1".equals(networkIdStr))) {
                            networkId = Long.parseLong(networkIdStr);
                        }
                        Long siteId = null;
                        if(site!=null && !("-1".equals(site))) {
                            siteId = Long.parseLong(site);
                        }
                
                if(proceedDiscovery){
                    DiscoveryObject disObj = new DiscoveryObject(workstation);
                    if (defaultScan) {
                        if(isAgentScan!=null){
                            disObj.setAgentScan(isAgentScan);
                        }
                         // A list view scan passes false as the sixth scanDevice argument; all
                         // other default scans pass true.
                         if(scanType.equals("List view scan")){
                             NodeDiscovery.getInstance().scanDevice(disObj,null,domainId,networkId,siteId,false,false,auditToken,scanType);
                         }else{
                    	NodeDiscovery.getInstance().scanDevice(disObj,null,domainId,networkId,siteId,true,false,auditToken,scanType);
                         }
                    }
                    else{
                        NodeDiscovery.getInstance().scanDevice(disObj,xmlDoc,siteId,auditToken,scanType);
                        // The device id is read only on this XML path, after scanDevice has filled
                        // it into disObj.
                        wsId = disObj.getDeviceId();
                        
                    }
                    // SUCCESS is set only when scanDevice returns normally; a refusal from the
                    // monitor instead records SCANSTATUS STOP.
                    os.put("SUCCESS", true);
                }
                else{
                    os.put("SCANSTATUS", "STOP");
                }
            } catch (ServiceDeskException ae) {
                ae.printStackTrace();
                logger.log(Level.FINE, "DEBUG : Setting Failure in Object Store {0}", os);
                String errorStr = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
                logger.log(Level.SEVERE, "Error String : {0}", errorStr);
                String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
                // An excluded workstation is reported only as SCANSTATUS EXCLUDED, with no error
                // row or error message.
                if ("ER_WS_EXCLUDED".equals(errorString)) {
                    os.put("SCANSTATUS", "EXCLUDED");
                } else if (errorStr != null) {
                    String comments = null;
                    // Domain scans prefix the message with "//domain/workstation", e.g. CORP and
                    // PC1 give "//CORP/PC1 : <message>"; other scans use "/PC1 : <message>".
                    if (domainName != null) {
                        comments = ("//" + domainName + "/" + workstation + " : " + ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr));
                    } else {
                        comments = ("/" + workstation + " : " + ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr));
                    }
                    logger.log(Level.SEVERE, "{0}", comments);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments, "Inventory", "-"));
                    os.put("ERRORMESSAGE", ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr));
                    os.put("ERRORSTRING", errorStr);
                } else {
                    // An error code with no mapped error string falls back to the generic
                    // discovery failure message and code.
                    logger.log(Level.SEVERE, "Exception while discovering workstation. {0}", ae);
                    os.put("ERRORMESSAGE", "General failure while scanning node.");
                    os.put("ERRORSTRING", "ER_DISCOVERY_FAILURE");
                    String comments = null;
                    if (domainName != null) {
                        comments = ("//" + domainName + "/" + workstation + " : " + "General failure while scanning node.");
                    } else {
                        comments = ("/" + workstation + " : " + "General failure while scanning node.");
                    }
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments, "Inventory", "-"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                String comments = "Problem while discovering the workstation.";
                os.put("ERRORMESSAGE", comments);
                os.put("ERRORSTRING", "ER_DISCOVERY_FAILURE");
                if (domainName != null) {
                    comments = ("//" + domainName + "/" + workstation + " : " + comments);
                } else {
                    comments = ("/" + workstation + " : " + comments);
                }
                logger.log(Level.SEVERE, comments, e);
                errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments, "Inventory", "-"));
            }
            // Error rows are saved in one add call, and only if a catch block added at least one.
            if (!errorLog.isEmpty()) {
                ResourcesUtil.getInstance().add(errorLog);
            }
        } catch (Exception outerE) {
            // The outer catch covers failures in helpdesk setup, reading the user object, and
            // persisting errorLog; it writes the generic failure to the map but adds no error row.
            outerE.printStackTrace();
            logger.log(Level.SEVERE, "Exception while discovering workstation. {0}", outerE);
            os.put("ERRORMESSAGE", "General failure while scanning node.");
            os.put("ERRORSTRING", "ER_DISCOVERY_FAILURE");
        } finally {
            // Both restores run on every exit path, including the early returns, so the pooled
            // thread does not keep the scan's name or helpdesk.
            Thread.currentThread().setName(threadName);
            MDHThreadLocal.setHelpdeskId(currHelpdeskId);
        }
        // The listener runs after finally and sees the map with whatever outcome keys were set;
        // the two early returns never reach this point.
        if (os.get("LISTENER") != null) {
            DiscoverNodeListener list = (DiscoverNodeListener) os.get("LISTENER");
            list.notifyListener(os);
        }
        logger.log(Level.INFO, "Discover Node task completed");
        return wsId;
    }
}
