/*
 * Holds, in one lazily created instance, a flag saying whether the DC service is reachable,
 * starting as false. An up notification acts only on a false-to-true change, running the startup
 * sync through DCBundlingUtil and adding a system log entry. A down notification clears the flag
 * only after a connection test fails or throws.
 */
package com.calvodex.servicedesk.helpdesk.util;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DCServiceMonitor {

	private static Logger logger = Logger.getLogger(DCServiceMonitor.class
			.getName());

	private static DCServiceMonitor serviceMonitor = null;

	private boolean isDCReachable = false;
	
	private boolean isBacklogSyncing = false;

	private DCServiceMonitor() {

	}

	public static DCServiceMonitor getInstance() {
		if (serviceMonitor == null) {
			serviceMonitor = new DCServiceMonitor();
		}
		return serviceMonitor;
	}

	public void initMonitoring() {
	}

	public boolean isDCReachable() throws Exception {
		logger.log(Level.INFO, "isDCReachable :: " + isDCReachable);
		return isDCReachable;
	}

	public void notifyDCServiceIsUp() throws Exception {
		notifyDCServiceIsUp(true);
	}

	/**
	 * Repeated up notifications while already reachable do nothing; a failure writing the log
	 * entry is logged and leaves the flag set.
	 */
	public void notifyDCServiceIsUp(Boolean isSyncRequired) throws Exception {
		if (!this.isDCReachable) {
			this.isDCReachable = true;
			DCBundlingUtil.getInstance().handleDCSyncForStartUp();
			try{
				AssetUtil.getInstance().addErrorLog("DC serve is up", "Inventory", "");
			}catch(Exception e){
				logger.log(Level.INFO,"Error in updating dc server up to systemlog");
			}
		}
	}

public void notifyDCServiceIsDown() {
		// An exception from the connection test also marks the service down, but without a system
		// log entry.
		if (this.isDCReachable) {
			try {
				if(!DCBundlingUtil.getInstance().testDCConnection()){
					this.isDCReachable = false;
					try{
						AssetUtil.getInstance().addErrorLog("DC serve is down", "Inventory", "");
					}catch(Exception e){
						logger.log(Level.INFO,"Error in updating dc server down to systemlog");
					}
				}else{
					logger
					.log(Level.INFO,"Not marking DC as down as it is reachable");
				}
			} catch (Exception e) {
				this.isDCReachable = false;
				logger.log(Level.INFO,
						"Exception while testing DC Connection :: "
								+ e.getMessage());
			}
		}
	}
	
}
