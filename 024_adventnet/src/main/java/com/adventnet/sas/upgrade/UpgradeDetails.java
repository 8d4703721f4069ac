/*
 * Loads the GridSoftwareVersion rows of a version group joined with their ApplicationMetaData and
 * classifies each by the metadata NAME. A row named NODE gives the node metadata id, one named
 * APPLICATION_SERVER gives the application server id, and any other name is a cluster id. Each
 * row's GSWVGID, GSVID, ISSHUTDOWNREQ and SCRIPTNAME become an UpgradeConfiguration keyed by
 * METADATAID. All of this is done once in the constructor, and the getters only read the results.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpgradeDetails {
    private static Logger logger =Logger.getLogger(UpgradeDetails.class.getName());
    DataObject upgDetails;
    /**
     * Maps METADATAID to its UpgradeConfiguration; every id kept in the fields below is also a key
     * here.
     */
    Map idMap=new HashMap();
    List clusterIdList=new ArrayList();
    Long applicationMetaDataId;
    Long nodeMetaDataId;

    public UpgradeDetails(Long gswvgid) throws Exception{
        SelectQuery sq = new SelectQueryImpl(new Table("GridSoftwareVersion"));
        String[] metaDataId={"METADATAID"};
        // The inner join on METADATAID drops version rows that have no metadata row.
        sq.addJoin(new Join(new Table("GridSoftwareVersion"),new Table("ApplicationMetaData"),metaDataId,metaDataId,Join.INNER_JOIN));
        sq.addSelectColumn(new Column(null,"*"));
        Column c=new Column("GridSoftwareVersion","GSWVGID");
        Criteria cr=new Criteria(c,gswvgid,QueryConstants.EQUAL);
        sq.setCriteria(cr);
        upgDetails=DataAccess.get(sq);
        logger.log(Level.INFO,"upgDetails : {0}  ",upgDetails);
        process();
    }

    public UpgradeConfiguration getUpgradeConfiguration(Long metaDataId){
        return (UpgradeConfiguration)idMap.get(metaDataId);
    }

    public List getAllAffectedMetaDataIDs() {
        // A new list, so callers can change it without touching clusterIdList; its order is
        // cluster ids, then application server, then node.
        List list= new ArrayList(clusterIdList);
        if (applicationMetaDataId != null){
            list.add(applicationMetaDataId);
        }
        if (nodeMetaDataId != null){
            list.add(nodeMetaDataId);
        }
        return list;
    }

    private void process() throws Exception{
        Iterator it=upgDetails.getRows("GridSoftwareVersion");
		logger.log(Level.INFO," upgDetails : {0} ",upgDetails);
        while(it.hasNext()){
            Row r=(Row)it.next();
            // The metadata row joined to this version row, read for its NAME.
            Row r1=upgDetails.getRow("ApplicationMetaData",r);
            UpgradeConfiguration upg=new UpgradeConfiguration((Long)r.get("GSWVGID"),(Long)r.get("GSVID"),(Boolean)r.get("ISSHUTDOWNREQ"),(String)r.get("SCRIPTNAME"));
            Long metaDataId=(Long)r.get("METADATAID");
            idMap.put(metaDataId,upg);
            String name=(String)r1.get("NAME");
            // If two rows are named NODE or APPLICATION_SERVER, the later one wins.
            if (name.equals("NODE")){
                nodeMetaDataId=metaDataId;
            }
            else if (name.equals("APPLICATION_SERVER")) {
                applicationMetaDataId=metaDataId;
            }
            else{
                clusterIdList.add(metaDataId);
            }
        }
    }

    Long getApplicationMetaDataId() {
        return applicationMetaDataId;
    }

    Long getNodeMetaDataId() {
        return nodeMetaDataId;
    }

    List getClusterIds() {
        // Returns the live list, not a copy.
        return clusterIdList;
    }

    boolean isClusterShutdownReq(){
        // A node version needing a shutdown counts here even when no cluster version does.
        if (nodeMetaDataId !=null){
            UpgradeConfiguration nodeUpgConfig=getUpgradeConfiguration(nodeMetaDataId);
            if (nodeUpgConfig.isShutdownReq) {
                return true;
            }
        }
        Iterator it= clusterIdList.iterator();
        while(it.hasNext()) {
            Long metaDataId=(Long)it.next();
            UpgradeConfiguration  upgConf=getUpgradeConfiguration(metaDataId);
            if(upgConf.isShutdownReq){
                return true;
            }
        }
        return false;
    }

    /**
     * True if any listed id's configuration needs a shutdown; an empty list gives false.
     */
    boolean isShutdownReq(List metaDataIds){
        Iterator it= metaDataIds.iterator();
        while(it.hasNext()) {
            Long metaDataId=(Long)it.next();
            UpgradeConfiguration  upgConf=getUpgradeConfiguration(metaDataId);
            if(upgConf.isShutdownReq){
                return true;
            }
        }
        return false;
    }
    
    public String toString(){
        return upgDetails+"";
    }
}
