/*
 * Runs one device inventory scan as a workflow task. It reads the scan parameters from the
 * ObjectStore and picks the kind of scan from which marker keys are present.
 * DiscoveryStatusMonitor may then veto the run; otherwise NodeDiscovery.scanDevice does the scan.
 * The outcome goes back into the same store as SUCCESS, SCANSTATUS, ERRORMESSAGE or ERRORSTRING,
 * the keys DiscoverNodeListener reads. Around all of this, the caller's transaction is suspended
 * and later resumed, and the thread name gets a scan-kind suffix that is removed again at the end.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.DiscoveryObject;
import com.adventnet.servicedesk.asset.discovery.DiscoveryStatusMonitor;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.MobileDiscoveryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

import org.w3c.dom.Document;

public class DiscoverNode implements Task {

    private static Logger logger = Logger.getLogger(DiscoverNode.class.getName());
    
    @Override
    public void executeTask(TaskContext context) {
        // Passes null so discover falls back to the context's object store; the returned device id
        // is dropped here.
        discover(context, null);
    }
    
    /**
     * Returns a device id only on the XML-based path, where isDefaultScan is false; every other
     * path, early returns included, yields null. Callers may pass their own store instead of the
     * context's.
     */
    public Long discover(TaskContext context, ObjectStore os) {
         Long wsId = null;
         Transaction txn1 = null;
        // Keeps the original name so the finally block can undo whatever suffix a branch below
        // appends.
        String threadName = Thread.currentThread().getName();
        try {
            // Suspends the caller's transaction so the scan's persistence work runs outside it;
            // the finally block resumes it only if one was suspended.
            txn1 = DataAccess.getTransactionManager().suspend();
            String workstation = null;
            String site = null;
            String domainName = null;
            String domainIdStr = null;
            String networkIdStr = null;
            String auditToken = null;
            DataObject errorLog = null;
            Document xmlDocument =null;
            boolean isDefaultScan = true;
            String entityKey = null;
            String scanType = null;
            Boolean isAgentScan = null;
            boolean monitorScan = true;
            logger.log(Level.FINE, "Discover node task called.");
            if(os == null) {
                os = context.getObjectStore();
            }

            // When NwEntityDiscovered is set, the task returns at once and writes no outcome keys,
            // though the finally block still resumes the transaction and restores the thread name.
            String nwEntityDiscovered = (String)os.getObject("NwEntityDiscovered");
            
            if(nwEntityDiscovered != null){         
                return null;
            }
            try {
                // Collects error rows for this run; they are persisted in one add after the try,
                // and only if at least one row was added.
                errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                scanType = (String) os.getObject("SCAN_TYPE");
                
                // Mobile devices bypass the rest: the XML document goes to MobileDiscoveryUtil,
                // null is returned and no SUCCESS key is written.
                if(os.getObject("ISMOBILEDEVICE") != null)
                {
                	xmlDocument = (Document) os.getObject("XML_DOC");
                	MobileDiscoveryUtil.getInstance().discoverNode(xmlDocument);
                	return null;
                }
                // Branches are tested in order: the DOMAINDISCOVERY, IPDISCOVERY and
                // GROUPDISCOVERY markers come before SCAN_TYPE. Whichever marker matches replaces
                // scanType with a fixed label.
                if (os.getObject("DOMAINDISCOVERY") != null) {
                    // The indexOf test skips the suffix when the name already contains it, so a
                    // reused thread is not tagged twice.
                    if(threadName.indexOf("DOMAIN") < 0) {
                        Thread.currentThread().setName(threadName+":DOMAIN");
                    }
                	workstation = (String)os.getObject("WORKSTATIONNAME");
                    domainName = (String)os.getObject("DOMAINNAME");
                    domainIdStr = (String)os.getObject("DOMAINID");
                    isAgentScan = (Boolean) os.getObject("ISAGENTSCAN");
                    auditToken = (String)os.getObject("AUDIT_TOKEN");
                    // entityKey names the scan for DiscoveryStatusMonitor; for example, a DOMAINID
                    // of "5" gives "DOMAIN_5".
                    entityKey = "DOMAIN_"+domainIdStr;
                    scanType="Domain scan";
                    
                    logger.log(Level.FINE, "Discovery called for workstation {0}", new Object[]{workstation});
                }else if (os.getObject("IPDISCOVERY") != null) {
                    if(threadName.indexOf("NETWORK") < 0) {
                        Thread.currentThread().setName(threadName+":NETWORK");
                    }
                    workstation = (String) os.getObject("WORKSTATIONNAME");          
                    networkIdStr = (String) os.getObject("NETWORKID");
                    isAgentScan = (Boolean) os.getObject("ISAGENTSCAN");
                    auditToken = (String) os.getObject("AUDIT_TOKEN");
                    entityKey = "NETWORK_"+networkIdStr;
                    scanType="Network scan";
                    
                }else if(os.getObject("GROUPDISCOVERY") != null){
                    if(threadName.indexOf("LISTVIEW") < 0) {
                        Thread.currentThread().setName(threadName+":GROUP");
                    }
                    workstation = (String)os.getObject("WORKSTATIONNAME");
                    auditToken = (String) os.getObject("AUDIT_TOKEN");
                    entityKey = "GROUP_SCAN";
                    scanType="List view scan";
                }else  if(scanType != null && scanType.equals("TRIGGER_SCAN")){
                    workstation = (String)os.getObject("WORKSTATIONNAME");
                    entityKey="DOMAIN_"+domainIdStr;
                    monitorScan = false;
                    logger.log(Level.FINE, "#### Triggered Discovery called for workstation {0}", new Object[]{workstation});
                }else  if(scanType != null && (scanType.equals("Standalone audit") || scanType.equals("Script scan")
                        || scanType.equals("Scan at boot"))){
                    if(threadName.indexOf("XML") < 0) {
                        Thread.currentThread().setName(threadName+":XML");
                    }
                    isDefaultScan = false;
                    workstation = (String)os.getObject("WORKSTATIONNAME");
                    xmlDocument = (Document) os.getObject("XML_DOC");
                    entityKey="DOMAIN_XML";
                    monitorScan = false;
                }
                site = (String)os.getObject("SITE");
                logger.log(Level.INFO, "Executing DiscoverNode in thread : {0}", Thread.currentThread().getName());
                boolean proceedDiscovery = true;
                // Only monitored scans can be stopped here; otherwise proceedDiscovery keeps its
                // default of true.
                if(monitorScan){
                     DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
                     proceedDiscovery = discoveryMonitorObject.proceedDiscovery(entityKey);
                     System.out.println("##### proceedDiscovery ===> "+proceedDiscovery);
                }
                
                Long domainId = null;
                if(domainIdStr != null){
                    domainId = Long.parseLong(domainIdStr);
                }
                Long networkId = null;
                // A value of "-1" means no network, and the same holds for site below; both map to
                // null. A non-numeric value throws NumberFormatException, which the generic catch
                // handles.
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
                            disObj.setAgentScan(isAgentScan);
                        
                        // List-view scans differ from the other default scans only in the sixth
                        // argument, false instead of true.
                        if(scanType.equals("List view scan")){
                            NodeDiscovery.getInstance().scanDevice(disObj, null,domainId,networkId,siteId,false,false,auditToken,scanType);
                        }else{
                            NodeDiscovery.getInstance().scanDevice(disObj, null,domainId,networkId,siteId,true,false,auditToken,scanType);
                        }
                   }else{
                        NodeDiscovery.getInstance().scanDevice(disObj, xmlDocument, siteId,auditToken,scanType);
                        // The device id is read back from the DiscoveryObject after the XML scan
                        // and becomes the return value.
                        wsId = disObj.getDeviceId();
                   }
                    os.addObject("SUCCESS", Boolean.TRUE);
                }else{
                    // When the monitor refuses, STOP is recorded instead of SUCCESS; the listener
                    // treats it as scan termination.
                    os.addObject("SCANSTATUS","STOP");
                }
            }
            catch (ServiceDeskException ae) {
                 ae.printStackTrace();
                logger.log(Level.FINE, "DEBUG : Setting Failure in Object Store {0}", os);                        
                // The error code is mapped to an error-string key. ER_WS_EXCLUDED sets SCANSTATUS
                // to EXCLUDED and adds no error row.
                String errorStr = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
                logger.log(Level.SEVERE, "Error String : {0}", errorStr);
                String errorString =ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
                if("ER_WS_EXCLUDED".equals(errorString))
                {
                        os.addObject("SCANSTATUS","EXCLUDED");
                }
                else 
		    if(errorStr != null) {
                                // A known key gives a prefixed log row; for example, domain CORP
                                // and workstation PC1 give "//CORP/PC1 : " followed by the
                                // message, and with no domain just "/PC1 : ".
                                String comments = null;
                                if(domainName != null)
                                    comments = "//"+domainName+"/"+workstation+" : "+ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr);
                                else 
                                    comments = "/"+workstation+" : "+ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr);
                    
                                logger.log(Level.SEVERE, "{0}", comments);
                                errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments, "Inventory", "-"));
                        os.addObject("ERRORMESSAGE", ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr));                    
                        os.addObject("ERRORSTRING", errorStr);
                    }else{
			    // With no mapped key, the generic ER_DISCOVERY_FAILURE key and message are stored
			    // and logged with the same prefix rules.
			    logger.log(Level.SEVERE, "Exception while discovering workstation. {0}", ae);
        	            	os.addObject("ERRORMESSAGE", "General failure while scanning node.");                    
        	            	os.addObject("ERRORSTRING", "ER_DISCOVERY_FAILURE");
                        String comments = null;
                        if(domainName != null)
                            comments = "//"+domainName+"/"+workstation+" : "+"General failure while scanning node.";
                        else 
                            comments = "/"+workstation+" : "+"General failure while scanning node.";
                        
                        errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments, "Inventory", "-"));
	            }
            } catch (Exception e) {
                e.printStackTrace();
        	    // Any other exception stores the same generic failure key with a different
        	    // message, prefixed as above before logging.
        	    String comments = "Problem while discovering the workstation.";
        	    os.addObject("ERRORMESSAGE", comments);                    
                os.addObject("ERRORSTRING", "ER_DISCOVERY_FAILURE");
                if(domainName != null)
                    comments = "//"+domainName+"/"+workstation+" : "+comments;
                else 
                    comments = "/"+workstation+" : "+comments;
                logger.log(Level.SEVERE, comments, e);

                errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments, "Inventory", "-"));
            }
        
        if (!errorLog.isEmpty()) {
            ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
        }
        
        } catch (Exception outerE) {
            outerE.printStackTrace();
            logger.log(Level.SEVERE, "Exception while discovering workstation. {0}", outerE);
            os.addObject("ERRORMESSAGE", "General failure while scanning node.");                    
            os.addObject("ERRORSTRING", "ER_DISCOVERY_FAILURE");
        }finally{
              // A failed resume is logged and not rethrown, and the thread name is restored either
              // way.
              try {
                  if(txn1 != null){
                    DataAccess.getTransactionManager().resume(txn1);
                  }
              } catch (Exception e) {
                logger.log(Level.INFO, "Exception while resume transaction");
                e.printStackTrace();
              }
              Thread.currentThread().setName(threadName);
         }
        return wsId;
    }

    /**
     * No-op, so a scan already under way is not interrupted.
     */
    @Override
    public void stopTask() {
    }
    
}
