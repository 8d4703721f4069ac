package com.adventnet.sas.provisioning;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.sas.rexec.Rexec;
import com.adventnet.sas.rexec.RexecConfig;
import com.adventnet.sas.server.GridRemote;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.PingUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out free addresses from the address store and reserves them for the local server in
 * GridAddress.RESERVEDBY. Only one server's reservation of an address can succeed.
 */
public class NodeStore {

    private static Logger logger=Logger.getLogger(NodeStore.class.getName());

    /**
     * Returns the first free virtual ip address from address store.
     * @return  The free virtual ip.
     * @throws Exception If free virtual ip is not present.
     */
    public static String getFreeVirtualIP() throws Exception {
        // A free virtual IP is an address that is neither a node nor a cluster, and whose resource
        // is admin and operationally up (both 1).
        String sql="select ADDRESS from GridAddress left join GridNodes on GridNodes.NODEID=" +
                   "GridAddress.ADDRESSID left join GridVirtualNode on GridVirtualNode.CLUSTERID "+
                   "=GridAddress.ADDRESSID inner join GridResources on GridResources.RESOURCEID=" +
                   "GridAddress.ADDRESSID where GridNodes.NODEID is null and " +
                   "GridVirtualNode.CLUSTERID is null and GridResources.ADMINSTATUS=1 and " +
                   "GridResources.OPERATIONALSTATUS=1";
        List list=DBUtil.getResults(sql,1);
        int size=list.size();
        for(int i=0; i<size; i++) {
            String address=(String)list.get(i);
            // The address is reserved before it is pinged, so a concurrent caller cannot take it
            // during the check. An address another server already holds is skipped.
            boolean reserved=reserveNode(address);
            if(reserved) {
                // An answer to ping means some host already uses the address, so the loop moves on
                // to the next one.
                if(!isVirtualIPAlive(address)) {
                    logger.info("getFreeVirtualIP returning "+address);
                    return address;
                }
                logger.severe("New virtualIP "+address+" is already present in network. Cannot use it for provisioning.");
            }
        }
        // Also reached on an empty result, or when every candidate was already reserved or
        // answered ping.
        Exception exp=new Exception("No free virtualIPs available");
        throw exp;
    }

    private static boolean isVirtualIPAlive(String virtualIP) {
        // Starts true, so a ping that throws counts as alive and the address is not handed out.
        boolean isAlive=true;
        try {
            new PingUtil();
            isAlive=PingUtil.pingHost(virtualIP);
        }
        catch(Exception excp) {
            logger.log(Level.INFO,"",excp);
        }
        return isAlive;
    }

    /*
     * Calls the other getFreeNode() to return the first free node from address
     * store.
     * @param applicationType Ignored.
     * @return The IP of the free node.
     * @throws Exception If free node is not present.
     */
    public static String getFreeNode(List applicationType,String failedNode) throws Exception {
        return getFreeNode("MYSQL",failedNode);
    }


    /**
     * Returns a free node from address store. Will validate each time that it is alive after pinging.
     * If a free IP is not present, an exception will be thrown.
     * @param failedNode The IP of the failed node.
     * @return The IP of the free node.
     */
    public static String getFreeNode(String applicationType,String failedNode) throws Exception {
        String address=null;
        // The GridReplacementPref row of the failed node decides. SHOULDREPLACE 0 means no
        // replacement at all. Otherwise REPLACEWITH names the preferred address, which the left
        // join may leave null.
        String sql="select SHOULDREPLACE, replacementAddress.ADDRESS from GridReplacementPref inner join " +
                   "GridAddress failedAddress on GridReplacementPref.CONFIGUREDNODE=failedAddress.ADDRESSID " +
                   "left join GridAddress replacementAddress on GridReplacementPref.REPLACEWITH=" +
                   "replacementAddress.ADDRESSID where failedAddress.ADDRESS='"+String.valueOf(failedNode).replace("'","''")+"'";
        DBUtil.RS rs=DBUtil.executeQuery(sql);
        try {
            if(rs.result.next()) {
                int shouldReplace=rs.result.getInt(1);
                if(shouldReplace==0) {
                    logger.info("getFreeNode returning null as "+failedNode+" should not be replaced");
                    return null;
                }
                address=rs.result.getString(2);
            }
        }
        finally {
            // Closed before any further query, also on the early return.
            rs.close();
        }

        // With no preference row, or no REPLACEWITH address, this falls back to the general
        // free-node search.
        if(address==null) {
            address=getFreeNode(applicationType);
        } 
        else {
            // The preferred replacement has the cleanup command run on it and is returned as is.
            // It is not pinged or reserved the way the general search does.
            isRexecOK(address);
        }
        logger.info("getFreeNode returning "+address+" for type:"+applicationType+" failedNode:"+failedNode);
        return address;
    }

    /**
     *  Calls the other getFreeNode() to return the first free node from address store.
     * @param type Ignored.
     * @return The IP of the free node.
     * @throws Exception If free node is not present.
     */
    public static String getFreeNode(List type) throws Exception {
        return getFreeNode("MYSQL");
    }

    /*
     *  Returns the first free node from address store. Will be validated each time that it is alive
     * and that it can be provisioned.
     * @param type The type of the nodes, as specified in Type.
     * @return The IP of the free node.
     * @throws Exception If free node is not present.
     */
    public static String getFreeNode(String type) throws Exception {
        // Candidates are up nodes that are not master or slave of a virtual node, host no grid
        // service, are unreserved and are not the failed node of a cluster service.
        String sql="select ADDRESS "+
                   "from GridAddress "+
                   "inner join GridNodes on GridAddress.ADDRESSID=GridNodes.NODEID "+
                   "inner join GridResources on GridAddress.ADDRESSID=GridResources.RESOURCEID "+
                   "left join GridClusterServices on GridClusterServices.FAILEDNODEID=GridNodes.NODEID "+
                   "left join GridVirtualNode gvnMaster on GridAddress.ADDRESSID=gvnMaster.MASTERID "+
                   "left join GridVirtualNode gvnSlave on GridAddress.ADDRESSID=gvnSlave.SLAVEID "+
                   "left join GridServices on GridServices.ADDRESSID=GridAddress.ADDRESSID "+
                   "where GridResources.ADMINSTATUS=1 and GridResources.OPERATIONALSTATUS=1 and "+
                   "gvnMaster.VIRTUALNODEID is null and "+
                   "gvnSlave.VIRTUALNODEID is null and "+
                   "GridServices.SERVICEID is null and "+
                   "GridAddress.RESERVEDBY is null and "+
                   "GridClusterServices.FAILEDNODEID is null order by GridNodes.DISKSIZE";
        // Application servers take the smallest disk first. Every other type takes the largest
        // first.
        if(!type.equals("APPLICATION_SERVER")) {
            sql+=" desc";
        }
        List list=DBUtil.getResults(sql,1);
        int size=list.size();
        for(int i=0;i<size;i++) {
            String address=(String)list.get(i);
            // The first candidate that passes all checks is reserved and returned.
            if(isProvisionable(address)) {
                logger.info("getFreeNode returning "+address+" as it is alive");
                return address;
            }
        }
        Exception exp=new Exception("No free nodes available");
        throw exp;
    }

    /**
     * Updates the reservedBy column of GridAddress, if it is null, with 
     * the server id of the local server.
     * @param nodeAddress The IP of the node to update.
     * @return true if the updation is successful, false otherwise.
     */
    public static boolean reserveNode(String nodeAddress) {
        boolean bool=false;
        try {
            GridRemote gridRemote=APIFactory.getGridRemote();
            Long reservedBy=gridRemote.getLocalServerID();
            // The RESERVEDBY is NULL condition makes the claim one update. When two servers race
            // for an address, only one of them changes a row.
            String sql="update GridAddress set RESERVEDBY ="+reservedBy+
                    " where RESERVEDBY is NULL and ADDRESS='"+String.valueOf(nodeAddress).replace("'","''")+"'";
            int result=DBUtil.executeUpdate(sql);
            // Exactly one updated row counts as success. Zero rows (already reserved, or unknown
            // address) and any exception give false.
            bool=(result==1);
        }
        catch(Exception excp) {
            logger.log(Level.INFO,"reserveNode failed",excp);
        }
        logger.fine("reserveNode for "+nodeAddress+"returned "+bool);
        return bool;
    }

    private static boolean isProvisionable(String ip) {
        // Short-circuit order matters: the node is reserved only after it answers ping and accepts
        // the remote command.
        boolean isProvisionable=isPinging(ip) && isRexecOK(ip) && reserveNode(ip);
        logger.info("isProvisionable returning "+isProvisionable+" for "+ip);
        return isProvisionable;
    }

    private static boolean isPinging(String ip) {
        boolean ok=false;
        try {
            new PingUtil();
            ok=PingUtil.pingHost(ip);
        }
        catch(Exception excp) {
            logger.log(Level.INFO,"",excp);
        }
        logger.info("isPinging returning "+ok+" for "+ip);
        return ok;
    }

    private static boolean isRexecOK(String ip) {
        // Other exceptions fail the check, but an ExecutionException from the command still
        // returns true.
        boolean ok=true;
        try {
            Rexec.execute(ip,"sudo /usr/sbin/removeSnapshot; ls -la");
        }
        catch(ExecutionException excp) {
            logger.log(Level.INFO,"Unable to clean node for provisioning.",excp);
            //provisioining can continue
        }
        catch(Exception excp) {
            logger.log(Level.INFO,"Not able to clean node for provisioning. isRexecOK check failed.",excp);
            ok=false;
        }
        logger.info("isRexecOK returning "+ok+" for "+ip);
        return ok;
    }

    /**
     * Cleans the specified node by running the configured clean-node command on it.
     * @param address The IP of the node to clean.
     * @throws Exception 
     */
    public static void cleanNode(String address) throws Exception {
        String cmd=Configuration.get("clean-node-cmd");
        RexecConfig conf=new RexecConfig(address,cmd,0);
        Rexec.execute(conf);
    }

    /**
     * Frees an unused failed node: cleans it, deletes its grid resources and clears its reservation.
     */
    public static void freeNode(String address) throws Exception {
        // Only an address with removable services attached may be freed. Otherwise nothing is
        // touched and IllegalArgumentException is thrown.
        List resIDs=getGridResourceIDsForIP(address);
        if(resIDs.isEmpty()) {
            String msg="Cannot do freeNode as it is not an unused failed node."+address;
            logger.fine(msg);
            throw new IllegalArgumentException(msg);
        }
        try {
            // The steps run in this order and stop at the first exception, which is audited and
            // rethrown. Earlier steps are not undone.
            cleanNode(address);
            GridResource.deleteGR(resIDs);
            unsetReservedBy(address);
            APIFactory.getAuditLocal().audit("freeNode successful",address);
        }
        catch(Exception excp) {
            APIFactory.getAuditLocal().audit("freeNode unsuccessful. Message given:"+excp,address);
            throw excp;
        }
    }

    /**
     * Collects two kinds of resource IDs for this address, both only while its node is admin up
     * (1). The first kind is application servers with OPERATIONALSTATUS 0 and no HeartBeatMonitor
     * row. The second is cluster services whose failed node is this address.
     */
    public static List getGridResourceIDsForIP(String address) throws Exception {
        String quotedAddress=String.valueOf(address).replace("'","''");
        String appServerSQL="select SERVICEID from GridServices "+
                "inner join GridAddress on GridServices.ADDRESSID=GridAddress.ADDRESSID "+
                "inner join ApplicationServer on GridServices.SERVICEID=ApplicationServer.APPLICATIONSERVERID "+
                "inner join GridResources appGR on ApplicationServer.APPLICATIONSERVERID=appGR.RESOURCEID "+
                "inner join GridResources nodeGR on GridAddress.ADDRESSID=nodeGR.RESOURCEID "+
                "left join HeartBeatMonitor on ApplicationServer.APPLICATIONSERVERID=HeartBeatMonitor.MONITOREDSERVER "+
                "where HeartBeatMonitor.ID is null and appGR.OPERATIONALSTATUS=0 and nodeGR.ADMINSTATUS=1 and "+
                "GridAddress.ADDRESS = '"+quotedAddress+"'";
        List resIDs=DBUtil.getResultsAsLong(appServerSQL,1);
        String clusterServSQL="select gcsGR.RESOURCEID from GridResources gcsGR "+
                "inner join GridClusterServices on gcsGR.RESOURCEID=GridClusterServices.CLUSTERSERVICEID "+
                "inner join GridAddress on GridClusterServices.FAILEDNODEID=GridAddress.ADDRESSID "+
                "inner join GridResources nodeGR on GridAddress.ADDRESSID=nodeGR.RESOURCEID "+
                "where nodeGR.ADMINSTATUS=1 and ADDRESS='"+quotedAddress+"'";
        List tempResIDs=DBUtil.getResultsAsLong(clusterServSQL,1);
        resIDs.addAll(tempResIDs);
        return resIDs;
    }

    /**
     * Clears the reservation on every GridAddress row with this address, whichever server holds
     * it.
     */
    private static void unsetReservedBy(String address) throws Exception {
        UpdateQuery query=new UpdateQueryImpl("GridAddress");
        query.setCriteria(new Criteria(new Column("GridAddress","ADDRESS"),address,QueryConstants.EQUAL));
        query.setUpdateColumn("RESERVEDBY",null);
        SASPersistenceUtil.getPersistence().update(query);
    }
}
