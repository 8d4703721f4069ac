/*
 * Drives a rolling software upgrade of a two-node cluster recorded in GridVirtualNode.
 * processUpgrade picks one cluster upgrade, upgrades the slave node fully, then the master, and
 * then marks the cluster row with status 1. Per-node progress is kept in GridSWUpgrades STATUS and
 * per-server progress in GridSWUpgradeDetails UPGSTATUS, and every phase checks these first, so a
 * rerun skips nodes and servers already at 1. When a cluster shutdown is required, each node is
 * locked, shut down, upgraded, has its FOS started over Telnet and is unlocked, and afterwards the
 * master and slave roles are swapped. Outcomes go to the audit log.
 */
package com.adventnet.sas.upgrade;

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
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.cluster.Cluster;
import com.adventnet.sas.provisioning.cluster.Deployer;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClusterUpgrade{

	private static Logger logger = Logger.getLogger(ClusterUpgrade.class.getName());

	/**
	 * Handles one cluster upgrade per call, then calls itself at the end to take the next one, and
	 * returns once no upgrade id is found; exceptions from either node phase are audited and
	 * rethrown, which ends the chain.
	 */
	public static void processUpgrade(Long gswvgId, UpgradeDetails upgDetails) throws Exception{

		logger.log(Level.INFO, "processUpgrade called with {0} ", upgDetails);

		Long gsvId = null;
		String affectedNode = null; 

		// Resolves the cluster's virtual-node resource from the chosen upgrade row; all later
		// lookups key off clusterNodeResourceId.
		Long upgradeId = getNextUpgradeIdForCluster();
		Long clusterNodeResourceId = UpgradeUtil.getResourceIdForUpgrade(upgradeId);

		if(upgradeId == null) {
			return;
		}

		// Marks the cluster as status 2 before any node work, so getNextUpgradeIdForCluster ranks
		// it ahead of status-0 rows if this run stops partway.
		UpgradeUtil.updateStatus(clusterNodeResourceId, gswvgId, 2);

		//Get the published address IP
		List services     = UpgradeUtil.getClusterServiceNames(clusterNodeResourceId);
		String publicIP   = UpgradeUtil.getIPAddress(clusterNodeResourceId);

		// Master and slave are read from the GridVirtualNode row as it stands now;
		// swapClusterMembers may have reversed them after an earlier upgrade.
		Long slaveNodeResourceId    = getSlaveNodeResourceId(clusterNodeResourceId);    
		String slaveNodeIP          = UpgradeUtil.getIPAddress(slaveNodeResourceId); 
		Long masterNodeResourceId   = getMasterNodeResourceId(clusterNodeResourceId);   
		String masterNodeIP         = UpgradeUtil.getIPAddress(masterNodeResourceId);
		String clusterApplicationName = Type.getTypeForAudit(services);

		try{

			// Returns the existing GridSWUpgrades row for the node and batch, or inserts one, so
			// each node has its own STATUS and UPGRADEID to track.
			DataObject slaveUpgDO       = checkAndAddUpgradeDetails(slaveNodeResourceId, gswvgId);
			DataObject masterUpgDO      = checkAndAddUpgradeDetails(masterNodeResourceId, gswvgId);

			int slaveStatus             = (Integer) slaveUpgDO.getFirstValue("GridSWUpgrades", "STATUS");
			int masterStatus            = (Integer) masterUpgDO.getFirstValue("GridSWUpgrades", "STATUS");

			//node level deployment conf
			Long metaDataId                      = upgDetails.getNodeMetaDataId();
			String serviceMon           = Type.getTypeForFOS(services);
			boolean shutDownReq         = upgDetails.isClusterShutdownReq();
			logger.info("shutDownReq ----> "+shutDownReq);
			UpgradeConfiguration nodeUpgConf = null;
			// Node-level configuration is optional; without a metadata id, only the per-server
			// upgrades below run.
			if(metaDataId != null){
				nodeUpgConf       = upgDetails.getUpgradeConfiguration(metaDataId);
			}

			//Slave Application process
			if(slaveStatus != 1){
				Long slaveNodeUpgId = (Long)slaveUpgDO.getFirstValue("GridSWUpgrades", "UPGRADEID");
				if(slaveStatus == 0){
					UpgradeUtil.updateStatus(slaveNodeResourceId, gswvgId, 2);
					slaveStatus = 2;
				}
				// Shutdown happens only from status 2, and the status then moves to 3, so a rerun
				// of a node left at 3 does not shut it down a second time.
				if(slaveStatus == 2 && shutDownReq){
					UpgradeUtil.lockResource(slaveNodeIP);
					shutdownApplication(masterNodeIP,slaveNodeIP,false, services);
					UpgradeUtil.updateStatus(slaveNodeResourceId, gswvgId, 3);
					slaveStatus = 3;
				}
				if(nodeUpgConf != null){
					logger.info("node upgrade will be triggered..."+nodeUpgConf);
					gsvId = nodeUpgConf.gsvId;
					NodeUpgrade.processNodeUpgrade(slaveNodeUpgId, slaveNodeResourceId, nodeUpgConf);
				}
				// Type 2 selects the slave's cluster services; the master phase passes 1.
				DataObject slaveResources = getClusterResources(clusterNodeResourceId,2);
				Iterator it = slaveResources.getRows("GridServices");
				while(it.hasNext()){
					Row gsRow               = (Row) it.next();
					Long serverMetaDataId   = (Long) gsRow.get("METADATAID");
					// Picks the GridClusterServices row joined to this GridServices row, which
					// supplies the per-node cluster service id that the upgrade status is tracked
					// against.
					Row gcsRow              =  slaveResources.getRow("GridClusterServices",gsRow);
					Long slaveResourceId          = (Long)	gcsRow.get("CLUSTERSERVICEID");

					logger.log(Level.INFO, "Slave upgrade starting for metadataid =  {0} and clusterServiceID = {1}", new Object[]{serverMetaDataId,slaveResourceId});

					UpgradeConfiguration serverUpgConf = upgDetails.getUpgradeConfiguration(serverMetaDataId);
					// The IP order is publicIP, peer, node being upgraded; the master phase swaps
					// the last two so the upgraded node is always the third argument.
					processClusterServerUpgrade(slaveNodeUpgId, publicIP, masterNodeIP, slaveNodeIP,slaveResourceId,shutDownReq,serverMetaDataId,serverUpgConf);

				}
				//Start the FOS in the Slave
				if(shutDownReq){
					logger.info("Going to start the fos for the slave "+slaveNodeIP);
					String fosCmd =  Cluster.getInstallFOSCmd(publicIP,masterNodeIP,serviceMon);
					Telnet.execute(slaveNodeIP, fosCmd);

					logger.info("fos for the slave started + "+slaveNodeIP);
					UpgradeUtil.unLockResource(slaveNodeIP);

					List slaveGridClusterServiceIDs =  getGridClusterServiceIDs(clusterNodeResourceId,2);
					Long[] slaveGridClServiveIDS = (Long[]) slaveGridClusterServiceIDs.toArray(new Long[]{});
					GridResource.setStatusInNewTransaction(slaveGridClServiveIDS,"OPERATIONALSTATUS",1);

				}
				// Status 1 is written only after every server on the slave finished, so an
				// exception leaves the node at 2 or 3 for the next run.
				UpgradeUtil.updateStatus(slaveNodeResourceId, gswvgId, 1);
				slaveStatus = 1;
			}

			//Master Application process
			if(masterStatus != 1){

				Long masterNodeUpgId = (Long)masterUpgDO.getFirstValue("GridSWUpgrades", "UPGRADEID");
				if(masterStatus == 0){
					UpgradeUtil.updateStatus(masterNodeResourceId, gswvgId, 2);
					masterStatus = 2;
				}
				if(masterStatus == 2 && upgDetails.isClusterShutdownReq()){
					UpgradeUtil.lockResource(masterNodeIP);
					// The master IP goes in the second slot, so shutdownApplication removes the
					// master from the cluster.
					shutdownApplication(slaveNodeIP,masterNodeIP,true, services);
					UpgradeUtil.updateStatus(masterNodeResourceId, gswvgId, 3);
					masterStatus = 3;
				}
				if(nodeUpgConf != null){
					gsvId = nodeUpgConf.gsvId;
					NodeUpgrade.processNodeUpgrade(masterNodeUpgId, masterNodeResourceId, nodeUpgConf);
				}
				DataObject masterResources = getClusterResources(clusterNodeResourceId,1);
				Iterator it = masterResources.getRows("GridServices");
				while(it.hasNext()){
					Row gsRow               = (Row) it.next();
					Long serverMetaDataId   = (Long) gsRow.get("METADATAID");
					Row gcsRow              =  masterResources.getRow("GridClusterServices",gsRow);
					Long masterResourceId         = (Long)	gcsRow.get("CLUSTERSERVICEID");

					logger.log(Level.INFO, "Master upgrade starting for metadataid =  {0} and clusterServiceID = {1}",new Object[]{serverMetaDataId,masterResourceId});

					UpgradeConfiguration serverUpgConf = upgDetails.getUpgradeConfiguration(serverMetaDataId);

					processClusterServerUpgrade(masterNodeUpgId, publicIP, slaveNodeIP, masterNodeIP,masterResourceId,shutDownReq,serverMetaDataId,serverUpgConf);

				}
				//Start the fos in the master
				if(shutDownReq){

					logger.info("Going to start the fos for the master "+masterNodeIP);
					// The slave is the peer here because it was upgraded and restarted in the
					// slave phase.
					String fosCmd =  Cluster.getInstallFOSCmd(publicIP,slaveNodeIP,serviceMon);
					Telnet.execute(masterNodeIP,fosCmd);
					UpgradeUtil.unLockResource(masterNodeIP);

					List masterGridClusterServiceIDs =  getGridClusterServiceIDs(clusterNodeResourceId,1);
					Long[] masterGridClServiveIDS = (Long[]) masterGridClusterServiceIDs.toArray(new Long[]{});
					GridResource.setStatusInNewTransaction(masterGridClServiveIDS,"OPERATIONALSTATUS",1);

					logger.info("fos for the master started + "+masterNodeIP);
				}
				UpgradeUtil.updateStatus(masterNodeResourceId, gswvgId, 1);
				masterStatus = 1;

			}

			UpgradeUtil.updateStatus(clusterNodeResourceId, gswvgId, 1);	
			if (shutDownReq) {
				// After a shutdown upgrade the upgraded slave becomes master; for example master
				// 10 and slave 20 become master 20 and slave 10.
				swapClusterMembers(clusterNodeResourceId,masterNodeResourceId,slaveNodeResourceId);
			}
			APIFactory.getAuditLocal().auditClusterUpgrade(publicIP,masterNodeIP,slaveNodeIP,clusterApplicationName,true,
					"Upgradation of  cluster is successful.",publicIP,gswvgId);
		} catch(Exception ex){

			// The failure is audited before the exception is rethrown, so the recursive call below
			// is skipped.
			APIFactory.getAuditLocal().auditClusterUpgrade(publicIP,masterNodeIP,slaveNodeIP,clusterApplicationName,true,
					"Upgradation of  cluster is not successful.",publicIP,gswvgId);
			throw ex;
		}
		processUpgrade(gswvgId, upgDetails);
	}

	/**
	 * Swaps MASTERID and SLAVEID on the first GridVirtualNode row of the cluster and saves it in
	 * its own transaction.
	 */
	private static void swapClusterMembers(Long clusterNodeResourceId, Long masterNodeResourceId,
			Long slaveNodeResourceId) throws Exception{

		SelectQuery sq = new SelectQueryImpl(new Table("GridVirtualNode"));
		String[] clid = new String[]{"CLUSTERID"};

		sq.addSelectColumn(new Column(null,"*"));

		Criteria c = new Criteria(new Column("GridVirtualNode","CLUSTERID"), clusterNodeResourceId, QueryConstants.EQUAL);
		sq.setCriteria(c);

		DataObject dataObject = DataAccess.get(sq);

		logger.log(Level.INFO, "DataObject for swapping --> {0}", dataObject);

		Row r = dataObject.getFirstRow("GridVirtualNode");
		r.set("MASTERID", slaveNodeResourceId);
		r.set("SLAVEID", masterNodeResourceId);

		// Marks the row as modified so DataAccess.update writes it back.
		dataObject.updateRow(r);
		try{

			SASPersistenceUtil.beginTransaction();
			DataAccess.update(dataObject);
			logger.log(Level.INFO, "DataObject after swapping {0} ", dataObject);

			SASPersistenceUtil.commitTransaction();
		}catch(Exception ex){
			// Rolls back and rethrows, leaving the old master and slave assignment in place.
			SASPersistenceUtil.rollback();
			throw ex;
		}
	}

	/**
	 * Shuts down each service type on the node, then removes from the cluster the node passed as
	 * slaveNodeIP, which each caller sets to the node being upgraded.
	 */
	private static void shutdownApplication(String masterNodeIP, String slaveNodeIP, boolean isMaster, List services) throws Exception {
		Iterator it = services.iterator();
		
		while(it.hasNext()){
			String type = (String) it.next();
			Deployer.shutdownServer(masterNodeIP,slaveNodeIP,isMaster, type);
		}
		//Remove the slave node from the cluster
		try{
			// A failure to remove the member is logged and ignored so the upgrade continues.
			APIFactory.getProvisioningRemote().killClusterMember(slaveNodeIP);
		}catch(Exception ex){logger.log(Level.SEVERE, "No problem.....", ex);}

	}

	/**
	 * Upgrades one cluster service on one node. With a configuration it records progress in
	 * GridSWUpgradeDetails; without one it only redeploys the server, and only when a shutdown
	 * took place.
	 */
	private static void processClusterServerUpgrade(Long upgradeId, String publicIP,String masterNodeIP, String slaveNodeIP,Long slaveResourceId, boolean shutdownhappened, Long serverMetaDataId, UpgradeConfiguration serverUpgConf) throws Exception {
		if(serverUpgConf != null){
			try{
				Long gsvId                 = serverUpgConf.gsvId;

				// Creates the detail row on first use, so a rerun finds the earlier UPGSTATUS and
				// skips a server already at 1.
				DataObject dataObject = UpgradeUtil.addUpgradeDetailsIfNotExists(upgradeId,gsvId,slaveResourceId);
				if(dataObject != null && !dataObject.isEmpty()){
					int upgStatus = (Integer) dataObject.getFirstValue("GridSWUpgradeDetails", "UPGSTATUS");
					if(upgStatus != 1){
						logger.info("Will update the status to INPROGRESS masterNodeIP "+masterNodeIP);
						logger.info("Will update the status to INPROGRESS slaveNodeIP "+slaveNodeIP);
						UpgradeUtil.updateUpgStatus(slaveResourceId, gsvId, 2);
						upgradeServerUpgrade(publicIP,masterNodeIP,slaveNodeIP,shutdownhappened,serverMetaDataId,serverUpgConf);
					}
					// Reached both after a fresh upgrade and when the server was already at 1, so
					// the detail row always ends at 1 here.
					UpgradeUtil.updateUpgStatus(slaveResourceId, gsvId, 1);
				}

				APIFactory.getAuditLocal().auditServerUpgrade(slaveNodeIP,Type.getName(serverMetaDataId),true,
						"Upgradation is successfull.",serverUpgConf.gswvgId,serverUpgConf.gsvId);

			} catch(Exception ex) {
				APIFactory.getAuditLocal().auditServerUpgrade(slaveNodeIP,Type.getName(serverMetaDataId),true,
						"Upgradation  is not successfull.",serverUpgConf.gswvgId,serverUpgConf.gsvId);

				// Wraps the cause after auditing the failure, which aborts the node's loop in
				// processUpgrade.
				throw new Exception(ex);
			}
		} else if (shutdownhappened ){

			// No configuration means no script and no restart flag, so only the shutdown branch of
			// upgradeServerUpgrade can act.
			upgradeServerUpgrade(publicIP,masterNodeIP,slaveNodeIP,shutdownhappened,serverMetaDataId,serverUpgConf);
		}
	}

	/**
	 * Runs the optional upgrade script on the node being upgraded, then redeploys the server when
	 * the cluster was shut down or the configuration asks for a restart; with neither, nothing is
	 * redeployed.
	 */
	private static void upgradeServerUpgrade(String publicIP,String masterNodeIP, String slaveNodeIP, boolean shutdownhappened,
			Long serverMetaDataId, UpgradeConfiguration serverUpgConf) throws Exception {
		boolean restart = false ; 
		if(serverUpgConf != null){
			if(serverUpgConf.scriptName != null){
				UpgradeUtil.executeUpgradeScript(serverUpgConf.scriptName, slaveNodeIP);
			}
			restart   = serverUpgConf.isShutdownReq;
		}

		if(shutdownhappened || restart ) {
			String type = Type.getName(serverMetaDataId);
			Deployer.upgradeServer(publicIP,masterNodeIP, slaveNodeIP,shutdownhappened,type);
		}	
	}

	private static Long getNextUpgradeIdForCluster() throws Exception{

		//pick a pending or in-progress cluster upgrade, in-progress ones first
		String sql = "select UPGRADEID from GridSWUpgrades inner join GridServices on GridSWUpgrades.RESOURCEID = GridServices.ADDRESSID inner join GridVirtualNode on GridSWUpgrades.RESOURCEID = GridVirtualNode.CLUSTERID where GridSWUpgrades.STATUS in (0,2,3) order by GridSWUpgrades.STATUS desc limit 0,1";

		// Status descending puts 3 before 2 and 2 before 0, so a cluster already shut down is
		// finished before a new one starts; limit 0,1 keeps a single row.
		return DBUtil.getResultSetAsLong(sql);
	}

	/**
	 * Reads the node id from the cluster's GridVirtualNode row; getMasterNodeResourceId does the
	 * same for MASTERID.
	 */
	private static Long getSlaveNodeResourceId(Long clusterNodeResourceId) throws Exception{
		String sql = "select GridVirtualNode.SLAVEID from GridVirtualNode where GridVirtualNode.CLUSTERID ="+clusterNodeResourceId;
		return DBUtil.getResultSetAsLong(sql);
	}

	private static Long getMasterNodeResourceId(Long clusterNodeResourceId) throws Exception{
		String sql = "select GridVirtualNode.MASTERID from GridVirtualNode where GridVirtualNode.CLUSTERID ="+clusterNodeResourceId;
		return DBUtil.getResultSetAsLong(sql);
	}

	/**
	 * Looks up the node's row for this batch by RESOURCEID and GSWVGID, and inserts a row with
	 * just those two values when none exists.
	 */
	private static DataObject checkAndAddUpgradeDetails(Long nodeResourceId,Long gswvgId) throws Exception{

		SelectQuery sq = new SelectQueryImpl(new Table("GridSWUpgrades"));
		sq.addSelectColumn(new Column(null,"*"));

		Criteria c1 = new Criteria(new Column("GridSWUpgrades","RESOURCEID"), nodeResourceId, QueryConstants.EQUAL);
		Criteria c2 = new Criteria(new Column("GridSWUpgrades","GSWVGID"), gswvgId, QueryConstants.EQUAL);
		Criteria c = c1.and(c2);
		sq.setCriteria(c);

		DataObject dataObject = DataAccess.get(sq);

		if(dataObject.isEmpty()){

			Row r = new Row("GridSWUpgrades");
			r.set("RESOURCEID",nodeResourceId);
			r.set("GSWVGID", gswvgId);
			dataObject = DataAccess.constructDataObject();
			dataObject.addRow(r);

			// The caller reads STATUS and UPGRADEID from this returned object, so it must carry
			// the persisted row rather than the local one.
			dataObject = SASPersistenceUtil.getPersistence().add(dataObject);
		}

		return dataObject;
	}

	/**
	 * Loads each service on the cluster address joined with its cluster-service row, filtered to
	 * one node role by TYPE.
	 */
	private static DataObject getClusterResources(Long clusterNodeResourceId, int type) throws Exception{

		String[] serviceID = new String[] {"SERVICEID"};
		SelectQuery sq = new SelectQueryImpl(new Table("GridServices"));
		sq.addJoin(new Join(new Table("GridServices"), new Table("GridClusterServices"), serviceID, serviceID, Join.INNER_JOIN));

		Criteria c1 = new Criteria(new Column("GridServices","ADDRESSID"), clusterNodeResourceId, QueryConstants.EQUAL);
		Criteria c2 = new Criteria(new Column("GridClusterServices", "TYPE"), new Integer(type),QueryConstants.EQUAL);


		Criteria c = c1.and(c2);

		sq.addSelectColumn(new Column(null,"*"));
		sq.setCriteria(c);

		DataObject dataObject = DataAccess.get(sq);

		return dataObject;
	}

	/**
	 * Returns the CLUSTERSERVICEID values of the same join and filter, used to mark the node's
	 * cluster services operational after its FOS starts.
	 */
	private static List getGridClusterServiceIDs(Long clusterNodeResourceId, int type) throws Exception{

		String sql = "select GridClusterServices.CLUSTERSERVICEID from GridServices inner join GridClusterServices on GridServices.SERVICEID=GridClusterServices.SERVICEID where GridClusterServices.TYPE="+type+" and GridServices.ADDRESSID = "+clusterNodeResourceId;
		List clusterServiceIDs = DBUtil.getResultsAsLong(sql, 1);

		return clusterServiceIDs;
	}
}
