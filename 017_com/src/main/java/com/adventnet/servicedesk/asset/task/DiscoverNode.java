/*
 * Runs one inventory scan of a single workstation or mobile device as a task-engine job, driven by
 * a HashMap object store passed as the task's user object. discover reads flags from that map to
 * pick the scan kind and a key for the discovery status monitor. It then routes the scan either
 * through NodeDiscovery's default scanDevice overload or through its XML document overload.
 * Results go back into the same map (SUCCESS, SCANSTATUS, ERRORMESSAGE, ERRORSTRING), and failures
 * are also stored as Inventory error rows. The caller's user transaction is suspended for the scan
 * and resumed in finally, and a LISTENER found in the map is then notified with the updated map.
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

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

import org.w3c.dom.Document;

public class DiscoverNode implements Task{
    private static Logger logger = Logger.getLogger(DiscoverNode.class.getName());
    
    /**
     * The returned device id is dropped here, so a task-engine caller sees the outcome only
     * through the object store.
     */
    public void executeTask(TaskContext taskContext) {
        discover(taskContext);
    }
    
    public void stopTask(){}
    
    /**
     * Returns a device id only on the XML path (standalone audit, script scan, scan at boot,
     * non-SDP scan); default scans, skipped scans, early returns and failures return null.
     */
    public Long discover(TaskContext taskContext){
        Long wsId = null;
        HashMap os = null;
        Transaction txn1  = null;
        String threadName = Thread.currentThread().getName();
        try{
        // The scan's database work runs outside the caller's transaction; txn1 is resumed in
        // finally, and if no transaction was active or suspend threw, txn1 stays null and nothing
        // is resumed.
        txn1 = ResourcesUtil.getInstance().getUserTransaction().suspend();
        logger.log(Level.FINE,"Discover node task called.");
        String workstation = null;
        String site = null;
        String domainName = null;
        String domainIdStr = null;
        String networkIdStr = null;
        String auditToken = null;
        DataObject errorLog = null;
        Document xmlDocument = null;
        // Only the XML branch clears this flag; it selects which scanDevice overload runs below.
        boolean isDefaultScan = true;
        String entityKey = null;
        String scanType = null;
        Boolean isAgentScan = null;
        // Triggered, XML and automatic scans clear this flag, so only domain, network and group
        // scans ask the status monitor whether to proceed.
        boolean monitorScan = true;
        os = (HashMap)taskContext.getUserObject();
        String nwEntityDiscovered = (String)os.get("NwEntityDiscovered");
        // A map already marked NwEntityDiscovered is skipped; returning here still runs finally
        // (transaction resume, thread name restore), but the listener at the end is not notified.
        if(nwEntityDiscovered != null){
            return null;        
        }
        try{
            errorLog = ResourcesUtil.getInstance().constructDataObject();
            scanType = (String)os.get("SCAN_TYPE");
                // The branch order decides precedence: the mobile flag wins over the domain, IP
                // and group flags, and those override the SCAN_TYPE read above, which only the
                // later branches consult.
                if(os.get("ISMOBILEDEVICE") != null){
                    xmlDocument  = (Document)os.get("XML_DOC");
                    MobileDiscoveryUtil.getInstance().discoverNode(xmlDocument);
                    // Mobile devices are handed off with their XML document and the method returns
                    // at once, so SUCCESS is never set and the listener is not called.
                    return null;
                }
				else if(os.get("DOMAINDISCOVERY") != null){
                    // Tags the thread name so that log lines such as the INFO below show the scan
                    // kind; the original name captured in threadName is restored in finally.
                    if(threadName.indexOf("DOMAIN") < 0)	
                        Thread.currentThread().setName(threadName+":DOMAIN");
                    workstation = (String)os.get("WORKSTATIONNAME");
                    domainName  = (String)os.get("DOMAINNAME");
                    domainIdStr  = (String)os.get("DOMAINID");
                    isAgentScan = (Boolean)os.get("ISAGENTSCAN");
                    auditToken = (String)os.get("AUDIT_TOKEN");
                    // For example DOMAINID "5" gives the key DOMAIN_5, which the status monitor is
                    // asked about below.
                    entityKey = "DOMAIN_"+domainIdStr;
                    scanType = "Domain scan";
                    logger.log(Level.FINE,"Discovery called for workstation {0}",new Object[]{workstation});
                }else if(os.get("IPDISCOVERY") != null){
                    if(threadName.indexOf("NETWORK") < 0)
                        Thread.currentThread().setName(threadName+":NETWORK");
                        
                    workstation = (String)os.get("WORKSTATIONNAME");
                    networkIdStr  = (String)os.get("NETWORKID");
                    isAgentScan = (Boolean)os.get("ISAGENTSCAN");
                    auditToken = (String)os.get("AUDIT_TOKEN");
                    // NETWORKID "7" gives NETWORK_7; a value of "-1" still forms the key
                    // NETWORK_-1 even though networkId is left null further down.
                    entityKey = "NETWORK_"+networkIdStr;
                    scanType = "Network scan";
                }else if (os.get("GROUPDISCOVERY") != null) {
                   if(threadName.indexOf("LISTVIEW") < 0)
                   Thread.currentThread().setName(threadName + ":GROUP");

                   workstation = (String)os.get("WORKSTATIONNAME");
                   auditToken = (String)os.get("AUDIT_TOKEN");
                   entityKey = "GROUP_SCAN";
                   scanType = "List view scan";
               }else if(scanType != null && scanType.equals("TRIGGER_SCAN")){
                   workstation = (String)os.get("WORKSTATIONNAME");
                   entityKey = "DOMAIN_"+domainIdStr;
                   monitorScan = false;
                   logger.log(Level.FINE,"#### Triggered Discovery called for workstation {0}",new Object[]{workstation});
                }else if(scanType != null && (scanType.equals("Standalone audit") || 
                    scanType.equals("Script scan") || scanType.equals("Scan at boot") 
                    || os.get("IS_NON_SDP_SCAN") != null)){
                    if(threadName.indexOf("XML") < 0)
                        Thread.currentThread().setName(threadName + ":XML");
                    
                    // XML-based scans use the document overload of scanDevice and are not gated by
                    // the status monitor.
                    isDefaultScan = false;
                    workstation = (String)os.get("WORKSTATIONNAME");
                    xmlDocument  = (Document)os.get("XML_DOC");
                    entityKey = "DOMAIN_XML";
                    monitorScan = false;
                    // The audit token is read here only for non-SDP scans that carry one; the
                    // other XML scan types leave it null.
                    if(os.get("IS_NON_SDP_SCAN") != null && os.get("AUDIT_TOKEN")!= null) {
                        auditToken = os.get("AUDIT_TOKEN").toString();
                    }
                }else if(scanType != null && scanType.equals("Automatic Scan")){
                   workstation = (String)os.get("WORKSTATIONNAME");
                   entityKey = "AUTOMATIC_SCAN";
                   monitorScan = false;
                }
                // Under an MSP license, an XML scan without an explicit SITE takes its site from
                // the XML document.
                site = (String)os.get("SITE");
                ServiceDeskUtil.getInstance();
                if (ServiceDeskUtil.isMSPLicense()) {
                    if (xmlDocument != null && site == null) {
                        site = MSPFactory.getMSPDeskUtil().getSiteFromXML(xmlDocument);
                    }
                }
            logger.log(Level.INFO, "Executing DiscoverNode in thread : {0}", Thread.currentThread().getName());
            boolean proceedDiscovery = true;
            
            // If the monitor refuses the key, no scan runs and the map gets SCANSTATUS STOP
            // instead of SUCCESS.
            if(monitorScan){
                DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
                proceedDiscovery = discoveryMonitorObject.proceedDiscovery(entityKey);
                System.out.println("##### proceedDiscovery ===> "+proceedDiscovery);
            }
            
            // A non-numeric id string throws NumberFormatException here, which the generic catch
            // below reports as a discovery failure.
            Long domainId = null;
            if(domainIdStr != null)
               domainId = Long.parseLong(domainIdStr);
            Long networkId = null;
            // "-1" means no network, so networkId stays null; the same rule applies to the site
            // just below.
            if(networkIdStr != null && !"-1".equals(networkIdStr)){
                networkId = Long.parseLong(networkIdStr);
            }
                  
                  Long siteId = null;
              if(site != null && !"-1".equals(site)){
                siteId = Long.parseLong(site);
            }
            
            if(proceedDiscovery){
                DiscoveryObject disObj = new DiscoveryObject(workstation);
            if(isDefaultScan){
                if(isAgentScan != null)
            disObj.setAgentScan(isAgentScan.booleanValue());
                // List view scans pass false as the sixth scanDevice argument, while domain,
                // network and triggered scans pass true.
                if(scanType.equals("List view scan")){
                    NodeDiscovery.getInstance().scanDevice(disObj,  null, domainId,networkId, siteId,
                                                   false,false,auditToken,scanType);
                }
                else{
                    NodeDiscovery.getInstance().scanDevice(disObj,  null, domainId,networkId, siteId,
                                                   true,false,auditToken,scanType);
                }
            }else{
                // The device id is read from disObj after the scan and becomes the method's return
                // value.
                NodeDiscovery.getInstance().scanDevice(disObj,xmlDocument,siteId,auditToken,scanType);
                wsId = disObj.getDeviceId();
            }
            os.put("SUCCESS", Boolean.TRUE);
            }else{
                os.put("SCANSTATUS", "STOP");
            }
        }catch(ServiceDeskException ae){
            ae.printStackTrace();
            logger.log(Level.FINE,"DEBUG : Setting Failure in Object Store {0}",new Object[]{os});
            String  errorStr = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
            logger.log(Level.SEVERE , "Error String : {0}", new Object[]{errorStr});
            String errorString  = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
                        if ("ER_WS_EXCLUDED".equals(errorString)){
                        os.put("SCANSTATUS", "EXCLUDED");
                        }else if(errorStr != null){
                String comments = null;
                 if(domainName != null){
                    // For domain CORP and workstation PC1 the row reads "//CORP/PC1 : <message>";
                    // without a domain it reads "/PC1 : <message>".
                    comments = "//"+domainName+"/"+workstation+" : "+ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr);
                }else{
                    comments = "/"+workstation+" : "+ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr);
                }
                logger.log(Level.SEVERE, "{0}",new Object[]{comments});
                errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments,"Inventory","-"));
                            os.put("ERRORMESSAGE", ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr));
                os.put("ERRORSTRING", errorStr);
            }else{
                // Codes with no mapped string fall back to the generic ER_DISCOVERY_FAILURE
                // message.
                logger.log(Level.SEVERE ,"Exception while discovering workstation. {0}",new Object[]{ae});
                os.put("ERRORMESSAGE", "General failure while scanning node.");
                os.put("ERRORSTRING", "ER_DISCOVERY_FAILURE");
                String comments = null;
                 if(domainName != null){
                    comments = "//"+domainName+"/"+workstation+" : "+"General failure while scanning node.";
                }else{
                    comments = "/"+workstation+" : "+"General failure while scanning node.";
                }
                errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments,"Inventory","-"));
                                
            }
        }catch(Exception e){
            e.printStackTrace();
            String comments = "Problem while discovering the workstation.";
            os.put("ERRORMESSAGE", comments);
            os.put("ERRORSTRING", "ER_DISCOVERY_FAILURE");
            if(domainName != null){
                comments =  "//"+domainName+"/"+workstation+" : "+comments;
            }else
                comments = "/"+workstation+" : "+comments;
            logger.log(Level.SEVERE, comments, e);
            errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments,"Inventory","-"));
        }
        
        // Error rows are persisted once, and only when at least one was added.
        if(!errorLog.isEmpty()){
            ResourcesUtil.getInstance().add(errorLog);
        }
        }catch(Exception outerE){
            outerE.printStackTrace();
            logger.log(Level.SEVERE ,"Exception while discovering workstation. {0}",new Object[]{outerE});
                        os.put("ERRORMESSAGE", "General failure while scanning node.");
            os.put("ERRORSTRING", "ER_DISCOVERY_FAILURE");
        }finally{
            try {
                if(txn1 != null){
                    ResourcesUtil.getInstance().getUserTransaction().resume(txn1);
                }
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception while resume transaction");
                e.printStackTrace();
            }
            Thread.currentThread().setName(threadName);
        }
        // The listener runs after the transaction is resumed and the thread name restored, and it
        // receives the same map carrying the status keys set above.
        if(os.get("LISTENER") != null){
            DiscoverNodeListener list = (DiscoverNodeListener)os.get("LISTENER");
            list.notifyListener(os);
        }
        return wsId;
    }
    
}
