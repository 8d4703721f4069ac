/*
 * Queues the resources a software version group must upgrade and later runs that group's upgrade.
 * upgradeRequiredResources loads an UpgradeDetails for the group, runs SQL queries chosen by which
 * metadata kinds (node, application server, cluster) the group holds, and stores one
 * GridSWUpgrades row per resource id found. upgrade takes a group whose STATUS is 0 and runs the
 * node, cluster and application server upgrades in that order with one shared UpgradeDetails. It
 * then records each affected metadata id's new version in GridLatestSWVersion and sets the group's
 * STATUS to 1.
 */
package com.adventnet.sas.upgrade;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GridUpgrade {
    private static Logger logger =Logger.getLogger(GridUpgrade.class.getName());

	/**
	 * Address ids of services whose resource has ADMINSTATUS and OPERATIONALSTATUS 1 and whose
	 * METADATAID is in a list; the REPLACE_METADATAID token is swapped for a comma-separated id
	 * list before the query runs.
	 */
	private static final String GRID_SERVICE_SQL="select GridServices.ADDRESSID from GridServices  inner join GridAddress on GridServices.ADDRESSID = GridAddress.ADDRESSID inner join GridResources on GridServices.SERVICEID = GridResources.RESOURCEID where GridResources.ADMINSTATUS = 1 and GridResources.OPERATIONALSTATUS=1 and GridServices.METADATAID in (REPLACE_METADATAID)";
	private static final String APPLICATION_SQL="select GridServices.ADDRESSID from ApplicationServer inner join GridServices on ApplicationServer.APPLICATIONSERVERID = GridServices.SERVICEID inner join GridNodes on GridServices.ADDRESSID = GridNodes.NODEID inner join GridResources on GridServices.SERVICEID = GridResources.RESOURCEID where GridResources.ADMINSTATUS = 1 and GridResources.OPERATIONALSTATUS=1";
	/**
	 * Address ids of nodes that are up, are neither master nor slave of a virtual node, host no
	 * service, are not reserved and are not a failed node of a cluster service.
	 */
	private static final String FREENODES_SQL="select GridAddress.ADDRESSID from GridAddress inner join GridNodes on GridAddress.ADDRESSID=GridNodes.NODEID inner join GridResources on GridAddress.ADDRESSID=GridResources.RESOURCEID left join GridClusterServices on GridClusterServices.FAILEDNODEID=GridNodes.NODEID left join GridVirtualNode gvnMaster on GridAddress.ADDRESSID=gvnMaster.MASTERID left join GridVirtualNode gvnSlave on GridAddress.ADDRESSID=gvnSlave.SLAVEID left join GridServices on GridServices.ADDRESSID=GridAddress.ADDRESSID where GridResources.ADMINSTATUS=1 and GridResources.OPERATIONALSTATUS=1 and gvnMaster.VIRTUALNODEID is null and gvnSlave.VIRTUALNODEID is null and GridServices.SERVICEID is null and GridAddress.RESERVEDBY is null and GridClusterServices.FAILEDNODEID is null";
  public static void upgradeRequiredResources(Long gswvgId) throws Exception{
    logger.log(Level.INFO," gswvgId  : {0}",gswvgId);
    UpgradeDetails ud= new UpgradeDetails(gswvgId);
    Long applicationMetaDataId=ud.getApplicationMetaDataId();
    Long nodeMetaDataId=ud.getNodeMetaDataId();
    if(nodeMetaDataId !=null){
    	
    	logger.log(Level.INFO," nodeMetaDataId : {0} ",nodeMetaDataId);
    	addUpgradeDetails(FREENODES_SQL,gswvgId);
    }
    // This also runs when only a node version is in the group, so nodes hosting application
    // servers are queued as well.
    if(applicationMetaDataId !=null || nodeMetaDataId !=null){
    	
    	logger.log(Level.INFO," applicationMetaDataId : {0} ",applicationMetaDataId);
    	addUpgradeDetails(APPLICATION_SQL,gswvgId);
    }
    List clusterMetaDataIds = new ArrayList();
    // With a node version in the group, services of every cluster metadata id are queued, not only
    // the clusters listed in the group.
    if(nodeMetaDataId != null){
    	clusterMetaDataIds = UpgradeUtil.getAllClusterMetaDataIds();
    	addUpgradeDetailsForClusters(clusterMetaDataIds,gswvgId);
    }
    else{
    addUpgradeDetailsForClusters(ud.getClusterIds(),gswvgId);
    }
  }

  private static void addUpgradeDetailsForClusters(List clusterMetaDataIds,Long gswvgId) throws Exception{
  	logger.log(Level.INFO," clusterMetaDataIds : {0} ", clusterMetaDataIds);
  	Iterator it= clusterMetaDataIds.iterator();
  	Long id=null;
  	String finalInCriteria=null;
  	while (it.hasNext()) {
			id=(Long)it.next();
			logger.log(Level.INFO," Id :{0}", id);
			// Ids 5 then 9 give "5,9", so the query's condition becomes "METADATAID in (5,9)".
			if (finalInCriteria == null) {
					finalInCriteria=id+"";
			}
			else {
				finalInCriteria = finalInCriteria+","+id;
			}
  	}
  	// An empty id list leaves this null, so no query runs.
  	if (finalInCriteria != null) {
	  	String sql=GRID_SERVICE_SQL.replaceAll("REPLACE_METADATAID",finalInCriteria);
	  	addUpgradeDetails(sql,gswvgId);
  	}
  }

	private static void addUpgradeDetails(String sql,Long gswvgId) throws Exception{
		List rIds= DBUtil.getResultsAsLong(sql,1);
		logger.log(Level.INFO," rIds : {0} ",rIds);
		addUpgradeDetails(rIds,gswvgId);
	}

	private static void addUpgradeDetails(List resourceIds,Long gswvgId) throws Exception{
		Iterator it= resourceIds.iterator();
		while(it.hasNext()){
			// A new DataObject for each resource, so each add call persists exactly one row.
			DataObject upgDetails= DataAccess.constructDataObject();
			Long rId=(Long)it.next();
			// Keeps at most one row per resource and group, even when upgradeRequiredResources
			// runs again for the same group.
			boolean exists=checkIfExists(rId,gswvgId);
			if (!exists) {
				Row r= getGridSWUpgradesRow(rId,gswvgId);
				upgDetails.addRow(r);
				SASPersistenceUtil.getPersistence().add(upgDetails);
			}
		}
	}

	private static Row getGridSWUpgradesRow(Long resourceid, Long gsvgid) throws Exception
    {
        Row r =new Row("GridSWUpgrades");
        r.set("RESOURCEID",resourceid);
        r.set("GSWVGID",gsvgid);
        return r;
    }
    private static boolean checkIfExists(Long resourceId,Long gswvgId) throws Exception{
		Criteria c1 = new Criteria(new Column("GridSWUpgrades","RESOURCEID"),resourceId,QueryConstants.EQUAL);
		Criteria c2 = new Criteria(new Column("GridSWUpgrades","GSWVGID"),gswvgId,QueryConstants.EQUAL);
		Criteria c=c1.and(c2);
		DataObject dataObject=DataAccess.get("GridSWUpgrades",c);
		// Any matching row counts as existing.
		if (dataObject.isEmpty()) {
			return false;
		}
		else{
			return true;
		}
	}
	public static void upgrade() throws Exception{
		String sql= "select GSWVGID from GridSWVerionGroup where STATUS=0";
		Long gswvgId= DBUtil.getResultSetAsLong(sql);
		// With no group at STATUS 0, nothing happens.
		if (gswvgId != null){
			UpgradeDetails upgDetails=new UpgradeDetails(gswvgId);
			// If any step throws, STATUS stays 0 and the next call takes the group again.
			NodeUpgrade.processUpgrade(gswvgId,upgDetails);
			ClusterUpgrade.processUpgrade(gswvgId,upgDetails);
			AppServerUpgrade.processUpgrade(gswvgId,upgDetails);
			updateLatestVersions(upgDetails);
			DataObject gridSWVersionGroup= SASPersistenceUtil.getDataObject("GridSWVerionGroup","GSWVGID",gswvgId);
			Row r=gridSWVersionGroup.getFirstRow("GridSWVerionGroup");
			// Set only after all three upgrade steps and the version update have returned.
			r.set("STATUS",new Long(1));
			gridSWVersionGroup.updateRow(r);
			SASPersistenceUtil.getPersistence().update(gridSWVersionGroup);
		}
	}

	private static void updateLatestVersions(UpgradeDetails upgDetails) throws Exception{
		List metaDataIDs= upgDetails.getAllAffectedMetaDataIDs();
		logger.log(Level.INFO,"metaDataIDs = {0} ",metaDataIDs);
		Iterator it= metaDataIDs.iterator();
		while (it.hasNext()) {
			Long metaDataID=(Long)it.next();
			UpgradeConfiguration upgConf= upgDetails.getUpgradeConfiguration(metaDataID);
			logger.log(Level.INFO,"upgConf = {0} ",upgConf);
			// Each id in the list was also put into the configuration map while UpgradeDetails was
			// built, so upgConf is found for it.
			updateLatestVersion(metaDataID,upgConf.gsvId);
		}
	}

	private static void updateLatestVersion(Long metaDataID,Long gsvId) throws Exception{
			DataObject dataObject = SASPersistenceUtil.getDataObject("GridLatestSWVersion","METADATAID",metaDataID);
			Row r;
			// Updates the metadata id's existing row, otherwise inserts one.
			if (!dataObject.isEmpty()){
					// update
					r=dataObject.getFirstRow("GridLatestSWVersion");
					r.set("GSVID",gsvId);
					dataObject.updateRow(r);
					SASPersistenceUtil.getPersistence().update(dataObject);
			}
			else{
				// insert
				r=new Row("GridLatestSWVersion");
				r.set("METADATAID",metaDataID);
				r.set("GSVID",gsvId);
				dataObject.addRow(r);
				SASPersistenceUtil.getPersistence().add(dataObject);

			}
	}
}
