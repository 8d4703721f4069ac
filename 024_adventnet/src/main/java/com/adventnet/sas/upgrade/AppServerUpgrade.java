/*
 * Drives a software upgrade across application server nodes, one node per pass. processUpgrade
 * picks the next pending upgrade row from the database, marks it, locks the node by IP address,
 * optionally runs a node-level upgrade, then passes the node's application server service to
 * processAppServerUpgrade. processAppServerUpgrade records per-service status and audits the
 * result. upgradeApplicationServer runs a script and, when a shutdown or restart is needed, kills
 * and reprovisions the server. processUpgrade then calls itself until no pending row remains.
 */
package com.adventnet.sas.upgrade;

import com.adventnet.persistence.DataObject;
import com.adventnet.sas.provisioning.AppServerDeployer;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.ExecutionException;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.server.GridService;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppServerUpgrade {
	private static Logger logger = Logger.getLogger(AppServerUpgrade.class.getName()); 
	
	/**
	 * The node status is set to 2 before the work starts and to 1 after the service upgrade
	 * returns.
	 */
	public static void processUpgrade(Long gswvgId, UpgradeDetails upgDetails) throws Exception{
		logger.log(Level.INFO,"processUpgrade called with {0} ",upgDetails);
		Long gsvId = null;
		String affectedNode = null;
		boolean localApplicationHandled = false;
		Long metaDataId = upgDetails.getNodeMetaDataId();
		// Remote app servers are upgraded first; the local one is picked only when none remain
		Long upgradeId = getNextUpgradeIdForAppServer(false);
		Long appMetaDataId = upgDetails.getApplicationMetaDataId();
		if(upgradeId == null){
			if(!localApplicationHandled){
				upgradeId = getNextUpgradeIdForAppServer(true);
				localApplicationHandled = true;
			}
			if(upgradeId == null){
				// This is the base case of the recursion: neither query found a row with STATUS 0
				// or 2.
				return;
			}
		}
		Long resourceId = UpgradeUtil.getResourceIdForUpgrade(upgradeId);
		UpgradeUtil.updateStatus(resourceId,gswvgId,2);
		List metaDataIds = new ArrayList();
		affectedNode = UpgradeUtil.getIPAddress(resourceId);
		// The lock and the later unlock are keyed by the node's IP address, not by the resource
		// id.
		UpgradeUtil.lockResource(affectedNode);
		if(metaDataId != null){
			metaDataIds.add(metaDataId);
		}
		boolean nodeShutDownhappened = upgDetails.isShutdownReq(metaDataIds);
		if(nodeShutDownhappened)
		{
			// The shared static flag is set before a pause of lvs-ping-time milliseconds, read
			// from Configuration.
			GridService.isShuttingDown = true;
			int waitTime = Configuration.getInt("lvs-ping-time");
		    Thread.sleep(waitTime);
		}
		if(metaDataId != null){
			logger.log(Level.INFO,"Node upgrade for the app server {0} ",resourceId);
			UpgradeConfiguration upgConf = upgDetails.getUpgradeConfiguration(metaDataId);
			gsvId = upgConf.gsvId;
			NodeUpgrade.processNodeUpgrade(upgradeId,resourceId,upgConf);
		}
		Long appServerResourceId = getApplicationResourceId(resourceId);
		UpgradeConfiguration appUpgConf = upgDetails.getUpgradeConfiguration(appMetaDataId);
		processAppServerUpgrade(upgradeId,affectedNode,appServerResourceId,nodeShutDownhappened,appUpgConf);
		UpgradeUtil.updateStatus(resourceId,gswvgId,1);
		UpgradeUtil.unLockResource(affectedNode);
		// Each recursive call runs fresh queries, so the number of calls grows with the number of
		// pending upgrade rows.
		processUpgrade(gswvgId,upgDetails);
	}
	
	public static void processAppServerUpgrade(Long upgradeId, String affectedNode, Long resourceId,boolean nodeShutDownhappened,UpgradeConfiguration upgConf) throws Exception{
		logger.log(Level.INFO,"processAppServerUpgrade called with upgradeId {0} affectedNode{1} resourceId {2}  upgConf = {3} ",new Object[]{upgradeId,affectedNode,resourceId,upgConf});
		if(upgConf != null)
		{
			Long gsvId = upgConf.gsvId;
			try{
				DataObject dataObject = UpgradeUtil.addUpgradeDetailsIfNotExists(upgradeId,gsvId,resourceId);
				if(dataObject != null && !dataObject.isEmpty())
				{
					// If a row already holds 1, the script and restart are skipped and the status
					// is only rewritten to 1, so a rerun does not repeat a finished service.
					int upgStatus = (Integer) dataObject.getFirstValue("GridSWUpgradeDetails","UPGSTATUS");
					if(upgStatus != 1){
						UpgradeUtil.updateUpgStatus(resourceId,gsvId,2);
						upgradeApplicationServer(affectedNode,nodeShutDownhappened,upgConf);
					}
					UpgradeUtil.updateUpgStatus(resourceId,gsvId,1);
				}
				GridResource.setStatus(resourceId, "OPERATIONALSTATUS", 1);
				APIFactory.getAuditLocal().auditServerUpgrade(affectedNode, "APPLICATION_SERVER", true, "Upgrading AppServer  is successfull.", upgConf.gswvgId, gsvId);
			}catch(Exception ex){
				APIFactory.getAuditLocal().auditServerUpgrade(affectedNode, "APPLICATION_SERVER", false, "Upgrading AppServer failled."+ ex, upgConf.gswvgId, gsvId);
				// The failure is audited, then wrapped and rethrown, so processUpgrade stops
				// before its final updateStatus and unLockResource calls.
				throw new Exception(ex);
			}
		}else if(nodeShutDownhappened){
			upgradeApplicationServer(affectedNode,nodeShutDownhappened,upgConf);
		}
	}
	
	static void upgradeApplicationServer(String affectedNode,boolean nodeShutDownhappened, UpgradeConfiguration upgConf) throws Exception {
		boolean restart = false;
		if(upgConf != null)
		{
			if(upgConf.scriptName != null){
				UpgradeUtil.executeUpgradeScript(upgConf.scriptName,affectedNode);
			}
			restart = upgConf.isShutdownReq;
		}
		// An ExecutionException from the kill is logged at FINE and ignored, so provisioning goes
		// ahead either way.
		if(nodeShutDownhappened || restart){
			try{
				APIFactory.getProvisioningRemote().killApplicationServer(affectedNode);
			}catch(ExecutionException ex){
				logger.log(Level.FINE, "", ex);
			}
			AppServerDeployer.provisionServer(affectedNode, null, -1);
		}
	}
	
	private static Long getApplicationResourceId(Long nodeResourceId) throws Exception{
		// The query matches GridServices rows whose ADDRESSID equals the node resource id, and
		// DBUtil.getResultSetAsLong reduces the result to a single Long.
		String sql = "select * from GridServices inner join GridAddress on GridServices.ADDRESSID = GridAddress.ADDRESSID where GridServices.ADDRESSID="+nodeResourceId;
        return DBUtil.getResultSetAsLong(sql);
	}
	
	/**
	 * With includeLocal false, rows whose GridAddress.ADDRESS equals this host's address are
	 * excluded; with true that filter is dropped, so remote rows match too. Ordering by STATUS
	 * desc picks rows at 2 before rows at 0, and limit 0,1 returns at most one id.
	 */
	private static Long getNextUpgradeIdForAppServer(boolean includeLocal) throws Exception{
		String address = InetAddress.getLocalHost().getHostAddress();
		String sql = null;
		if(includeLocal){
			sql = "select GridSWUpgrades.UPGRADEID from GridSWUpgrades inner join GridNodes on GridSWUpgrades.RESOURCEID = GridNodes.NODEID inner join GridServices on GridNodes.NODEID = GridServices.ADDRESSID inner join ApplicationServer on GridServices.SERVICEID = ApplicationServer.APPLICATIONSERVERID where GridSWUpgrades.STATUS in (0,2) order by GridSWUpgrades.STATUS desc limit 0,1";
		}else{
            sql = "select GridSWUpgrades.UPGRADEID from GridSWUpgrades inner join GridAddress on GridSWUpgrades.RESOURCEID = GridAddress.ADDRESSID inner join GridNodes on GridAddress.ADDRESSID = GridNodes.NODEID inner join GridServices on GridNodes.NODEID = GridServices.ADDRESSID inner join ApplicationServer on GridServices.SERVICEID = ApplicationServer.APPLICATIONSERVERID where GridSWUpgrades.STATUS in (0,2) and GridAddress.ADDRESS !='" + address+"'order by GridSWUpgrades.STATUS desc limit 0,1";
		}
		return DBUtil.getResultSetAsLong(sql);
	}

}
