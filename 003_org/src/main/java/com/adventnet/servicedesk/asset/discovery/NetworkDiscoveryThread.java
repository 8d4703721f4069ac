/*
 * Runs network discovery on its own thread. For each network id it loads the discovery
 * configuration and marks the network IN_PROGRESS. It then walks every address from the start IP
 * to the end IP and hands each host that is not excluded to the "Asset" work engine's ScanDevice
 * workflow, reporting progress through the shared ScanCountUpdater. It then marks the network
 * DISCOVERED and stores any error rows it collected. DiscoveryStatusMonitor, keyed by "NETWORK_"
 * plus the id, can stop the walk between hosts. Whether or not discovery throws, run then waits
 * for sibling scan threads before clearing the running-scan record and starting the compliance
 * schedule.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.task.DiscoverNodeListener;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkDiscoveryThread extends Thread {
	private String[] networkAddArr;
	public static int AGENTPORT = 8001;
	private ScanCountUpdater scu=null;
	private static Logger logger ;
	private String auditToken=null;
	private String site=null;

	public NetworkDiscoveryThread(String[] networkAdd,ScanCountUpdater scu,String auditTokenArg, String site) {
		this.networkAddArr = networkAdd;
		this.logger = Logger.getLogger(NetworkDiscoveryThread.class.getName());
		this.scu=scu;
		this.auditToken=auditTokenArg;
		this.site = site;
	}
	
	/**
	 * The finally block runs even when handleDiscovery throws, so the running-scan record is
	 * cleared on both success and failure.
	 */
	public void run() {
		try {
			handleDiscovery(this.networkAddArr);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception during discovery.", e);
		}
		finally{
			try {
				int count = 0;
				// The audit token needs at least one underscore, for example "a_b_c" gives "a_b".
				// With fewer parts the index lookup throws, the catch below logs it, and neither
				// the removal nor the compliance schedule runs.
				String scanTriggerBy = this.auditToken.split("_")[0] + "_" + this.auditToken.split("_")[1];
				// Polls every 3000 ms and gives up after 200 polls, which is about 600 seconds,
				// then continues with cleanup even if other child threads are still running.
				while(CommonAssetUtil.getInstance().isOtherChildThreadRunning(this.auditToken.split("_")[0])){
					Thread.sleep(3000);
					logger.log(Level.INFO,"In "+this.auditToken.split("_")[0]+" scan is waiting for other child threads to complete");
					count++;
					if(count == 200){
						break;
					}
				}
				logger.log(Level.INFO,"In "+this.auditToken.split("_")[0]+" scan thread is completed");
				CommonAssetUtil.getInstance().removeRunningScanDetail(scanTriggerBy);
				CommonAssetUtil.getInstance().executeComplianceSchedule(scanTriggerBy);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception during removeScanDetail in autoComplete Network Scan :"+e);
			}
		}
	}
	
	private void handleDiscovery(String[] networkAddArr) throws Exception {
		DataObject dObject = null;
		DataObject errorLog=null;
		// A null or empty array returns at once; the finally block in run still performs cleanup.
		if ((networkAddArr == null) || (networkAddArr.length == 0)) {
			logger.log(Level.INFO, "No networks passed for discovery.");
			return;
		}
		for (int l = 0; l < networkAddArr.length; l++) {
			String networkAddId = networkAddArr[l];
			String networkAdd = null;
			String fromNetworkAdd = null;
			String toNetworkAdd = null;
			Boolean isAgentScan=true;
			logger.log(Level.INFO, "Going to start IP discovery for : {0}",networkAddId);
			
			DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();		
			// For example, id "5" gives the key "NETWORK_5"; each host iteration checks this key
			// so that an external stop request can end the walk.
			String entityKey = "NETWORK_"+networkAddId;
			discoveryMonitorObject.startDiscovery(entityKey.trim());
			
			try {
				errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				// A non-numeric id throws NumberFormatException here. The catch at the end of the
				// loop body logs it and moves on to the next network.
				dObject = AssetUtil.getInstance().getNetworkInfo(new Long(networkAddId));
				Row baseRow = null;
				if (!dObject.isEmpty()) {
					if (dObject.containsTable("DiscoveryConfiguration")) {
						baseRow = dObject.getFirstRow("DiscoveryConfiguration");
						networkAdd =(String) baseRow.get("NETWORKADDRESS");
						fromNetworkAdd =(String) baseRow.get("FROMIPADDRESS");
						toNetworkAdd =(String) baseRow.get("TOIPADDRESS");
						isAgentScan = (Boolean) baseRow.get("WINDOWSAGENTSCAN");
					}
					long ips = 0;
					long fromNetAddr= IpUtil.getAddrLong(fromNetworkAdd);
					long toNetAddr= IpUtil.getAddrLong(toNetworkAdd);
					
					// Both ends of the range are inclusive: if the start converts to 100 and the
					// end to 110, ips is 11.
					ips = toNetAddr - fromNetAddr + 1;
					try {
						// A failed status update is recorded in errorLog rather than aborting, so
						// the scan of the range still goes ahead.
						baseRow.set("DISCOVERYSTATUS", "IN_PROGRESS");
						dObject.updateRow(baseRow);
						dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
					}
					catch (Exception updateE) {
						String em = "Problem while setting discovery status in the network : " + networkAdd + " to IN_PROGRESS";
						logger.log(Level.SEVERE, em, updateE);
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
					}
					scu.upDateTotalCount((int)ips);
					// One listener instance is shared by every host workflow submitted for this
					// network.
					WorkFlowResultListener wfl = new DiscoverNodeListener(scu);
					String deviceList = null;
					for (int i = (int)fromNetAddr; i <= (int)toNetAddr; i++) {
						// Checked before each host, so a stop leaves the rest of the range
						// unsubmitted. Execution still falls through to mark the network
						// DISCOVERED.
						if(!discoveryMonitorObject.proceedDiscovery(entityKey)){
							logger.log(Level.INFO, "Network discovery stopped for the Domain : {0}", networkAddId);
	                        break;
						}
						String host = IpUtil.convertAddr(i);
						// Every address in the range counts as requested, excluded ones included.
						scu.upDateRequestCount(host);
						Boolean isExcludeFromScan = DiscoveryUtil.getInstance().isExcludeFromScan(host);
						if(isExcludeFromScan){
							scu.upDateExcludedRequestCount(host);
							// Excluded hosts build up into a single comma-separated message, which
							// becomes one error row after the loop.
							if(deviceList == null){
								deviceList = "Device(s) excluded during Network scan: "+host;//No I18N
							}
							else{
								deviceList = deviceList + "," + host;//No I18N
							}
						}
						else{
							try {
								logger.log(Level.INFO, "Going to discover the host : {0}", host);
								WorkFlowMessage wfm = new WorkFlowMessage();
								ObjectStore os = wfm.getObjectStore();
								// The message may arrive without an ObjectStore, so one is created
								// and attached before the scan parameters are added.
								if (os == null) {
									os = new ObjectStore();
									wfm.setObjectStore(os);
								}
								os.addObject("IPDISCOVERY", "true");//No I18N
								os.addObject("WORKSTATIONNAME", host);//No I18N
								os.addObject("ISAGENTSCAN",isAgentScan);//No I18N
								os.addObject("NETWORKID", networkAddId);//No I18N
								os.addObject("AUDIT_TOKEN", auditToken);//No I18N
								if(site!=null){
									os.addObject("SITE", site);//No I18N
								}
								// The work engine is fetched again for each host; the workflow
								// gets the host, agent-scan flag, network id, audit token and
								// optional site through the ObjectStore.
								WorkEngine we = ResourcesUtil.getInstance().getWorkEngine("Asset");
								we.initWorkFlowMessage("ScanDevice", wfm);
								we.executeWorkFlowWithUserTransaction(wfm, wfl, new Integer(600));
							}
							catch (ServiceDeskException sde) {
								Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(sde.getErrorCode()));
								if (errorRow != null) {
									String errorStr = (String)errorRow.get("ERRORSTRING");
									if (!(errorStr.equals("ER_WS_EXCLUDED"))) {
										logger.log(Level.INFO, "ER_WS_EXCLUDED OCCURRED", sde);
									}
								}
							}
							catch (Exception ex) {
								String message = "Exception occured while discovering device data with ip : " + host;
								logger.log(Level.SEVERE, message, ex);
							}
						}
					}
					// errorLog is persisted after the status update below, whenever it holds any
					// error row.
					if(deviceList!=null){
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(deviceList, "Inventory", "-"));
					}
					try {
						// The row is re-read from the DataObject returned by the earlier update,
						// not taken from the first baseRow.
						baseRow = dObject.getFirstRow("DiscoveryConfiguration");
						baseRow.set("DISCOVERYSTATUS", "DISCOVERED");
						baseRow.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
						dObject.updateRow(baseRow);
						dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
					}
					catch (Exception updateE) {
						String em = "Problem while setting discovery status in the network : " + networkAdd + " to DISCOVERED";
						logger.log(Level.SEVERE, em, updateE);
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
					}
					// The error log is written only when it holds at least one row.
					if(!errorLog.isEmpty()){
						ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
					}
				}
				else {
					logger.log(Level.SEVERE, "Network details are missing for the network : {0}.  Hence cannot discover the network.", networkAddId);

				}
			}
			catch (Exception ex) {
				String message = "Exception while discovering network.";
				logger.log(Level.SEVERE, message, ex);
			}
			
		}
	}
}
