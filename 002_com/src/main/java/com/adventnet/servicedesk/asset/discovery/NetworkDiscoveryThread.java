/*
 * Runs IP discovery for a list of network ids on its own thread. For each id it loads the
 * network's configuration, login and password rows, works out an address range and marks the
 * configuration IN_PROGRESS. It then submits one NodeDiscovery workflow per address to the Asset
 * work engine and finally marks the configuration DISCOVERED with a timestamp. A
 * DiscoveryStatusMonitor entry is started for each network and checked before each address, so a
 * network's scan can be stopped between hosts. The ScanCountUpdater first receives the total
 * address count, then each requested host, and is also handed to the listener that receives
 * workflow results.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.task.DiscoverNodeListener;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The <code>NetworkDiscoveryThread</code> class is responsible for discovering multiple
 * devices in the given network simultaneously.
 */
public class NetworkDiscoveryThread extends Thread {
    /**
     * Ids of the networks to scan, handled in array order; each id must parse as a Long or that
     * network is skipped after logging.
     */
    private String[] networkAddArr;
    
    public static int AGENTPORT = 8001;
    private ScanCountUpdater scu=null;
    /**
     * Static, yet assigned in the constructor, so every instance shares whichever logger the
     * latest construction set.
     */
    private static Logger logger;
    /**
     * Copied into every node workflow message under AUDIT_TOKEN.
     */
    private String auditToken = null;
    
    
    /**
     * <code>NetworkDiscoveryThread</code> constructor.
     * @param String [] -  ids of the networks to be discovered.
     * @param ScanCountUpdater - To update the IP scan count of the specific NetworkProfile set.
     * @param auditTokenArg - audit token passed on to each node discovery.
     */
    public NetworkDiscoveryThread(String[] networkAdd, ScanCountUpdater scu, String auditTokenArg) {
        this.networkAddArr = networkAdd;
        logger = Logger.getLogger(NetworkDiscoveryThread.class.getName());
        this.scu=scu;
        this.auditToken = auditTokenArg;
    }
    
    
    /**
     * Thread run method. This is the starting point of the thread execution.
     */
    public void run() {
        // Any exception escaping handleDiscovery is logged here, so the thread ends quietly
        // instead of dying with an uncaught exception.
        try {
            handleDiscovery(networkAddArr);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception during discovery.", e);
        }
    }
    
    
    /**
     * Method for Initiating the workEngine and Discovering the each IP address of the network profiles.
     * @param networkAddArr - ids of the networks to be discovered.
     */
    private void handleDiscovery(String[] networkAddArr) throws Exception {
        DataObject errorLog = null;
        // A null or empty array only produces an info log; nothing is started in the monitor.
        if(networkAddArr!=null && networkAddArr.length!=0){
            for (int l=0; l < networkAddArr.length; l++) {
                String networkAddId = networkAddArr[l];
                String networkAdd = null;
                String fromNetworkAdd = null;
                String toNetworkAdd = null;
                logger.log(Level.INFO, "Going to start IP discovery for : {0}", networkAddId);
                DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();                
                String entityKey = "NETWORK_"+networkAddId;
                // Registers the network with the monitor before any work, so proceedDiscovery in
                // the host loop has an entry to check.
                discoveryMonitorObject.startDiscovery(entityKey.trim());
                try{
                    // A fresh error log is made per network, so failures recorded for one network
                    // are stored only with that network's pass.
                    errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    // A non-numeric id throws here; the exception is caught at the end of this
                    // iteration and the loop moves to the next id.
                    DataObject dObject=AssetUtil.getInstance().getNetworkInfo(new Long(networkAddId));
                    if(!dObject.isEmpty())
                    {
                        String loginName = null;
                        String community = null;
                        String password = null;
                        Boolean isTelnet = new Boolean(false);
                        boolean isRange = new Boolean(false);
                        Boolean scanWSForLinux = new Boolean(false);
                        Row baseRow = null;
                        if(dObject.containsTable("DiscoveryConfiguration")){
                            baseRow = dObject.getFirstRow("DiscoveryConfiguration");
                            networkAdd = (String)baseRow.get("NETWORKADDRESS");
                            isTelnet = (Boolean) baseRow.get("ISTELNET");
                            Boolean isRangeBoolean = (Boolean)baseRow.get("ISRANGESCAN");
                            isRange = isRangeBoolean;
                            scanWSForLinux = (Boolean)baseRow.get("SCANSWFORLINUX");
                            fromNetworkAdd = (String)baseRow.get("FROMIPADDRESS");
                            toNetworkAdd = (String)baseRow.get("TOIPADDRESS");
                        }
                        //Get the login details
                        if(dObject.containsTable("NetworkLoginInfo")){
                            Row row = dObject.getFirstRow("NetworkLoginInfo");
                            loginName = (String)row.get("NETWORKLOGINNAME");
                            community =  (String)row.get("COMMUNITY");
                        }
                        //Get the password details
                        if(dObject.containsTable("PasswordInfo")){
                            Row row = dObject.getFirstRow("PasswordInfo");
                            password = Encoder.convertFromBase((String)row.get("DOMAINPASSWORD"));
                            
                        }
                        // In a non-range scan the default net mask derived from the network
                        // address sets how many hosts are covered.
                        String netmask = IpUtil.getDefaultNetMask(networkAdd);
                        
                        long netaddr = IpUtil.getAddrLong(networkAdd);
                        long fromNetAddr = IpUtil.getAddrLong(fromNetworkAdd);
                        long toNetAddr = IpUtil.getAddrLong(toNetworkAdd);
                        long ips;
                        if(isRange)
                            ips =toNetAddr - fromNetAddr + 1;
                        else{
                            // Otherwise the scan starts at the network address and covers ips
                            // consecutive addresses, ending at netaddr + ips - 1.
                            ips = IpUtil.getNumIPs(networkAdd,netmask);
                            fromNetAddr = netaddr;
                            toNetAddr = netaddr + ips - 1;
                        }
                        try {
                            baseRow.set("DISCOVERYSTATUS","IN_PROGRESS");
                            dObject.updateRow(baseRow);
                            // The update returns a data object that replaces dObject, so the final
                            // status update works on what was stored.
                            dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                        }catch(Exception updateE) {
                            String em="Problem while setting discovery status in the network : "+networkAdd+" to IN_PROGRESS";
                            logger.log(Level.SEVERE,em,updateE);
                            errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                        }
                        // The total is reported before any host is requested, so the updater knows
                        // the expected count while per-host counts arrive.
                        scu.upDateTotalCount((int)ips);
                        // One listener receives the results of every host workflow in this
                        // network.
                        WorkFlowResultListener wfl = new DiscoverNodeListener(scu);
                        for (int i=(int)fromNetAddr; i<=(int)toNetAddr; i++){
                            // Checked before each address; breaking here skips the remaining hosts
                            // but still falls through to marking the network DISCOVERED.
                            if (!discoveryMonitorObject.proceedDiscovery(entityKey)) {
                                logger.log(Level.INFO, "Network discovery stopped for the Domain : {0}", networkAddId);
                                break;
                            }
                            String host = IpUtil.convertAddr(i);
                            // Counted before the workflow is submitted, so a host whose submission
                            // fails is still counted as requested.
                            scu.upDateRequestCount(host);
                            try {
                                logger.log(Level.INFO, "Going to discover the host : {0}", host);
                                WorkFlowMessage wfm = new WorkFlowMessage();
                                ObjectStore os = wfm.getObjectStore();
                                // A message without an object store gets a new one, since all node
                                // parameters are passed through it.
                                if(os == null){
                                    os = new ObjectStore();
                                    wfm.setObjectStore(os);
                                }
                                // The node workflow reads these keys; the credentials and flags
                                // are the same for every host of the network, only WORKSTATIONNAME
                                // changes.
                                os.addObject("IPDISCOVERY", "true");
                                os.addObject("WORKSTATIONNAME", host);
                                os.addObject("LOGINNAME", loginName);
                                os.addObject("COMMUNITY", community);
                                os.addObject("PASSWORD", password);
                                os.addObject("ISTELNET", isTelnet);
                                os.addObject("SCANSWFORLINUX", scanWSForLinux);
                                os.addObject("NETWORKID", networkAddId);
                                os.addObject("AUDIT_TOKEN", auditToken);
                                WorkEngine we = ResourcesUtil.getInstance().getWorkEngine("Asset");
                                we.initWorkFlowMessage("NodeDiscovery", wfm);
                                we.executeWorkFlow(wfm, wfl);
                            } catch (Exception ex) {
                                String message = "Exception occured while discovering device data with ip : "+host;
                                logger.log(Level.SEVERE, message, ex);
                            }
                        }
                        try {
                            // The configuration row is fetched again from the data object returned
                            // by the earlier update rather than reusing the old row reference.
                            baseRow = dObject.getFirstRow("DiscoveryConfiguration");
                            baseRow.set("DISCOVERYSTATUS","DISCOVERED");
                            baseRow.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
                            dObject.updateRow(baseRow);
                            dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                        }catch(Exception updateE) {
                            String em="Problem while setting discovery status in the network : "+networkAdd+" to DISCOVERED";
                            logger.log(Level.SEVERE,em,updateE);
                            errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                        }
                        // The error log is written only when at least one status update failed.
                        if(!errorLog.isEmpty()){
                            ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
                        }
                    }else{
                        // Reached when no network data was found for the id; nothing is scanned
                        // and no status is changed.
                        logger.log(Level.SEVERE, "Network details are missing for the network : {0}.  Hence cannot discover the network.", networkAddId);
                    }
                }catch (Exception ex) {
                    String message = "Exception while discovering network.";
                    logger.log(Level.SEVERE, message, ex);
                }
            }//end of network for loop
            
        }else{
            logger.log(Level.INFO, "No networks passed for discovery.");
        }
        
    }
    
    
    
    
}
