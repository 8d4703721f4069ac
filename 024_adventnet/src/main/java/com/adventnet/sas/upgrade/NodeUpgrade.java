/*
 * Upgrades, one at a time, the nodes queued for a version group. processUpgrade takes the next
 * queued GridSWUpgrades entry, sets its status to 2, runs processNodeUpgrade and sets it to 1. It
 * then calls itself until the query finds no entry at status 0 or 2. processNodeUpgrade uses the
 * UPGSTATUS in GridSWUpgradeDetails to decide whether the upgrade script and reboot still have to
 * run. It then writes the version to the node over Telnet, marks the node operational and audits
 * the outcome.
 */
package com.adventnet.sas.upgrade;

import com.adventnet.persistence.DataObject;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.ExecutionException;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NodeUpgrade {
    private static Logger logger =Logger.getLogger(NodeUpgrade.class.getName());

	public static void processUpgrade(Long gswvgId,UpgradeDetails upgDetails) throws Exception{
		logger.log(Level.INFO,"processUpgrade called with {0} ",upgDetails);
		Long gsvId=null;
        Long metaDataId= upgDetails.getNodeMetaDataId();
        // A group without a node version has no node work.
        if (metaDataId == null) {
            return;
        }
        Long upgradeId= getNextUpgradeIdForNode();
        if (upgradeId == null ){
            return;
        }
        Long resourceId = UpgradeUtil.getResourceIdForUpgrade(upgradeId);
        // If the node upgrade throws, the entry stays at 2, and the ordering in
        // getNextUpgradeIdForNode picks it before entries at 0 on the next run.
        UpgradeUtil.updateStatus(resourceId,gswvgId,2);
        UpgradeConfiguration upgConf=upgDetails.getUpgradeConfiguration(metaDataId);
        gsvId=upgConf.gsvId;
        processNodeUpgrade(upgradeId,resourceId,upgConf);
        UpgradeUtil.updateStatus(resourceId,gswvgId,1);
        // Each call completes one entry, so the recursion ends when no entry at 0 or 2 is left;
        // its depth grows with the number of queued nodes.
        processUpgrade(gswvgId, upgDetails);
	}

	public static void processNodeUpgrade(Long upgradeId,Long resourceId,UpgradeConfiguration upgConf) throws Exception {
		logger.log(Level.INFO,"processNodeUpgrade called with {0} ",upgConf);
		String affectedNode=null;
		Long gswvgId=upgConf.gswvgId;
		Long gridNodeVid =upgConf.gsvId;
		try{
			DataObject dataObject= UpgradeUtil.addUpgradeDetailsIfNotExists(upgradeId,gridNodeVid,resourceId);
			affectedNode=UpgradeUtil.getIPAddress(resourceId);
			// A null or empty result skips all node work and auditing, yet processUpgrade still
			// sets the entry's status to 1.
			if(dataObject != null && !dataObject.isEmpty()){
				int upgStatus=(Integer)dataObject.getFirstValue("GridSWUpgradeDetails","UPGSTATUS");
				boolean upgradeDone=false;
				// At 3 or 1 the script and reboot are skipped; any other value first sets
				// UPGSTATUS to 2 and runs them.
				if (upgStatus == 3){
					upgradeDone=true;
				}
				else if(upgStatus!=1){
					UpgradeUtil.updateUpgStatus(resourceId,gridNodeVid,2);
					upgradeNode(affectedNode,upgConf);
				}
				//this part is executed even if upgStatus is 3
				writeVersionForNode(gridNodeVid+"",affectedNode);
				UpgradeUtil.updateUpgStatus(resourceId,gridNodeVid,1);
				APIFactory.getAuditLocal().auditServerUpgrade(affectedNode,"NODE",true,"Upgrading node is successfull.",gswvgId,gridNodeVid);
				GridResource.setStatus(resourceId,"OPERATIONALSTATUS",1);
			}
		}
		catch (Exception ex){
			APIFactory.getAuditLocal().auditServerUpgrade(affectedNode,"NODE",false,"Upgradation of node failed.",gswvgId,gridNodeVid);
			throw ex;
		}
	}

    private static void upgradeNode(String ipAddress,UpgradeConfiguration upgConf) throws Exception{
		// The script runs before the optional reboot, and either step can be absent.
		if (upgConf.scriptName != null){
            UpgradeUtil.executeUpgradeScript(upgConf.scriptName,ipAddress);
        }
		if (upgConf.isShutdownReq) {
            UpgradeUtil.rebootAndCheck(ipAddress);
        }
	}

	private static Long getNextUpgradeIdForNode() throws Exception {
		// Same filter as the free-node query used when queueing, except OPERATIONALSTATUS is not
		// checked here, limited to entries at STATUS 0 or 2; descending STATUS puts entries at 2
		// first.
		String sql= "select GridSWUpgrades.UPGRADEID from GridSWUpgrades inner join GridAddress on GridSWUpgrades.RESOURCEID = GridAddress.ADDRESSID inner join GridNodes on GridAddress.ADDRESSID=GridNodes.NODEID inner join GridResources on GridAddress.ADDRESSID=GridResources.RESOURCEID left join GridClusterServices on GridClusterServices.FAILEDNODEID=GridNodes.NODEID left join GridVirtualNode gvnMaster on GridAddress.ADDRESSID=gvnMaster.MASTERID left join GridVirtualNode gvnSlave on GridAddress.ADDRESSID=gvnSlave.SLAVEID left join GridServices on GridServices.ADDRESSID=GridAddress.ADDRESSID where GridResources.ADMINSTATUS=1 and gvnMaster.VIRTUALNODEID is null and gvnSlave.VIRTUALNODEID is null and GridServices.SERVICEID is null and GridAddress.RESERVEDBY is null and GridClusterServices.FAILEDNODEID is null and (GridSWUpgrades.STATUS in (0,2)) order by GridSWUpgrades.STATUS desc limit 0,2";
		return DBUtil.getResultSetAsLong(sql);
	}
	
	static void writeVersionForNode(String version,String ipAddress) throws Exception{
        String command=Configuration.get("write-version");
        // Each "arg1" in the configured command becomes the version id, e.g. 42 gives the text
        // "42".
        command=command.replaceAll("arg1",version);
        try{
            Telnet.execute(ipAddress ,command);
        }catch(ExecutionException eex){
            logger.log(Level.SEVERE,"",eex);
            throw eex;
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"",ex);
            throw ex;
        }
	}
}
