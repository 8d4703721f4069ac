/*
 * Discovers devices across configured IP ranges on a background thread. For each network id it
 * loads the DiscoveryConfiguration row, marks it IN_PROGRESS, walks every address from the from-IP
 * to the to-IP, and queues an asynchronous ScanDevice task for each address that is neither
 * excluded nor scan-disabled. Progress counts go to the shared ScanCountUpdater, which is also
 * wrapped in a DiscoverNodeListener handed to every task of that network. A DiscoveryStatusMonitor
 * entry keyed "NETWORK_" plus the id is started per network and checked before each address, so a
 * stop request ends the walk. When all networks are done, run waits for sibling child threads of
 * the same scan, then removes the running-scan record.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.task.DiscoverNodeListener;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.taskengine.Scheduler;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkDiscoveryThread extends Thread{
	private String[] networkAddArr;
	public static int AGENTPORT=8001;
	private ScanCountUpdater scu=null;
	private static java.util.logging.Logger logger;
	/**
	 * The token must hold at least two "_"-separated parts: for "A_B_C", run uses "A" as the scan
	 * id and "A_B" as the trigger key.
	 */
	private String auditToken=null;
	private String site=null;
	
	public NetworkDiscoveryThread(String[] networkAdd, ScanCountUpdater scu,String auditTokenArg,String site){
		networkAddArr=networkAdd;
		// The logger is static but assigned here, so it is set before run or handleDiscovery can
		// use it.
		logger= Logger.getLogger(NetworkDiscoveryThread.class.getName());
		this.scu=scu;
		this.auditToken = auditTokenArg;
		this.site = site;
	}
	public void run() {
		try {
			handleDiscovery(networkAddArr);
		}catch(Exception e) {
			logger.log(java.util.logging.Level.SEVERE, "Exception during discovery.", e);
		}finally {
			try{
				int retryCount = 0;
				// With fewer than two parts the split throws, the catch below logs it, and the
				// scan detail is not removed.
				String scanTriggerBy = auditToken.split("_")[0]+"_"+auditToken.split("_")[1];
				// Wait for the other child threads of this scan, giving up after 200 checks
				while(CommonAssetUtil.getInstance().isOtherChildThreadRunning(auditToken.split("_")[0])) {
	                Thread.sleep(3000);
	                logger.log(Level.INFO, "In "+auditToken.split("_")[0]+" scan is waiting for other child threads to complete");
	                retryCount++;
	                // At 3000 ms per check, the wait is capped near ten minutes; after that the
	                // scan detail is removed anyway.
	                if(retryCount==200) {
	                	break;
	                }
				}
				logger.log(Level.INFO, "In "+auditToken.split("_")[0]+" scan thread is completed");
			 	CommonAssetUtil.getInstance().removeRunningScanDetail(scanTriggerBy);
			}catch(Exception e){
	            logger.log(Level.SEVERE,"Exception during removeScanDetail in autoComplete Network Scan :"+e);
	        }
		}
	}
	
	private void handleDiscovery(String[] networkAddArr) throws Exception {
		DataObject dobj=null;
		DataObject errorLog=null;
		// Returning here still lets run's finally block wait and remove the scan detail.
		if(networkAddArr == null || networkAddArr.length == 0) {
			logger.log(java.util.logging.Level.INFO, "No networks passed for discovery.");
			return;
		}
		for(int l=0;l<networkAddArr.length;l++){
			String networkAddId=networkAddArr[l];
			String networkAdd=null; 
			String fromNetworkAdd=null; 
			String toNetworkAdd=null;
			Boolean isAgentScan=true;
			logger.log(java.util.logging.Level.INFO, "Going to start IP discovery for : {0}", networkAddId);
			DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
    		String  entityKey = (String)"NETWORK_"+networkAddId;
    		// Registering the key lets proceedDiscovery report a stop request during the address
    		// loop below.
    		discoveryMonitorObject.startDiscovery(entityKey.trim());
			try{
				errorLog =  ResourcesUtil.getInstance().constructDataObject();
				dobj = AssetUtil.getInstance().getNetworkInfo(new Long(networkAddId));
				// Status updates below are made on this clone, not on the object getNetworkInfo
				// returned.
				dobj = (DataObject)dobj.clone(); 
				if(!dobj.isEmpty()) {
					Row baseRow = null;
					if(dobj.containsTable("DiscoveryConfiguration")) {	
						baseRow = dobj.getFirstRow("DiscoveryConfiguration");
						networkAdd = (String)baseRow.get("NETWORKADDRESS");
						fromNetworkAdd = (String)baseRow.get("FROMIPADDRESS");
						toNetworkAdd = (String)baseRow.get("TOIPADDRESS");
						isAgentScan = (Boolean)baseRow.get("WINDOWSAGENTSCAN");
					}
					long fromNetAddr=IpUtil.getAddrLong(fromNetworkAdd);
					long toNetAddr=IpUtil.getAddrLong(toNetworkAdd);
					// The count includes both ends: numeric values 100 to 109 give 10 addresses
					// for the total count.
					long ips=(toNetAddr-fromNetAddr+1);
					try{
						baseRow.set("DISCOVERYSTATUS","IN_PROGRESS");
						dobj.updateRow(baseRow);
						dobj = ResourcesUtil.getInstance().update(dobj);	
					}catch(Exception updateE){
						String em = "Problem while setting discovery status in the network : "+networkAdd+" to IN_PROGRESS";
						logger.log(java.util.logging.Level.SEVERE, em, updateE);
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
					}
					scu.upDateTotalCount(((int)ips));
					DiscoverNodeListener list = new DiscoverNodeListener(scu);
					String deviceList = null;
					String scanDisabledList = null;
					// Walks the range inclusively, converting each numeric value back to a host
					// string for exclusion checks and scanning.
					for(int i=(int)fromNetAddr;i<=(int)toNetAddr;i++) {
						if(!discoveryMonitorObject.proceedDiscovery(entityKey)) {
							 logger.log(java.util.logging.Level.INFO, "Network discovery stopped for the Domain : {0}", networkAddId);
							 break;
						}
						String host=IpUtil.convertAddr(i);
						scu.upDateRequestCount(host);
						Boolean isExcludeFromScan = DiscoveryUtil.getInstance().isExcludeFromScan(host);
						// Excluded hosts are counted with flag false and scan-disabled hosts with
						// true. Each kind is gathered into one comma-separated message and written
						// as a single error row after the loop.
						if(isExcludeFromScan) {
							scu.upDateExcludedRequestCount(host,false);
							if(deviceList == null) {
								deviceList = "Device(s) excluded during Network scan: "+host;
							}
							else {
								deviceList = deviceList+","+host;
							}
						}
						else {
							Boolean isScanDisabled = DiscoveryUtil.getInstance().isScanDisabled(host);
							if(isScanDisabled) {
								scu.upDateExcludedRequestCount(host,true);
								if(scanDisabledList == null) {
									scanDisabledList = "Device excluded during Domain scan as workstation is in a resource state for which scan is disabled. "+host;
								}
								else {
									scanDisabledList = scanDisabledList+","+host;
								}
							}
							else {
								try{
									logger.log(java.util.logging.Level.INFO, "Going to discover the host : {0}", host);
									// These parameters go to the ScanDevice task. One listener
									// instance is shared by every host of this network, and SITE
									// is added only when a site was given.
									HashMap os = new HashMap();
									os.put("IPDISCOVERY","true");
									os.put("WORKSTATIONNAME",host);
									os.put("ISAGENTSCAN", isAgentScan);
									os.put("NETWORKID", networkAddId);
									os.put("AUDIT_TOKEN", auditToken);
									os.put("LISTENER",list);
									if(site != null) {
										os.put("SITE",site);
									}
									ResourcesUtil rUtil = ResourcesUtil.getInstance();
									Scheduler sc = (Scheduler)rUtil.getTaskEngine();
	
									// Queued, not run inline. A failure for one host is logged,
									// and the loop moves on to the next address.
									sc.executeAsynchronously(rUtil.getTaskClassName("ScanDevice"),new Long(10), null,null,-1,os,"Asset");
								}catch(Exception ex){
									String message = "Exception occured while discovering device data with ip : "+host ;
									logger.log(java.util.logging.Level.SEVERE, message, ex);
								}
							}
						}
											
					}
					if(deviceList != null) {
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(deviceList,"Inventory","-"));
					}
					if(scanDisabledList != null) {
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(scanDisabledList,"Inventory","-"));
					}
					try{
						// The row is read again because update returned a new DataObject that
						// replaced the earlier one.
						baseRow = dobj.getFirstRow("DiscoveryConfiguration");
						baseRow.set("DISCOVERYSTATUS","DISCOVERED");
						baseRow.set("LASTDISCOVEREDTIME",new Long(System.currentTimeMillis()));
						dobj.updateRow(baseRow);
						dobj =  ResourcesUtil.getInstance().update(dobj);	
					}catch(Exception updateE){
						String em = "Problem while setting discovery status in the network : "+networkAdd+" to DISCOVERED";
						logger.log(java.util.logging.Level.SEVERE, em, updateE);
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
					}
					// Error rows are stored only when at least one was added.
					if(!errorLog.isEmpty()) {
						ResourcesUtil.getInstance().add(errorLog);
					}
				} else {
					// An empty configuration leaves the network's status untouched.
					logger.log(java.util.logging.Level.SEVERE, "Network details are missing for the network : {0}.  Hence cannot discover the network.", networkAddId);
				}
			}catch(Exception ex){
				String message = "Exception while discovering network." ;
				logger.log(java.util.logging.Level.SEVERE, message, ex);
			}	
		}
	}
}
