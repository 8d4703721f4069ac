/*
 * Database helpers for heart-beat failure detection between application servers. HeartBeat holds
 * one row per server (COORDINATOR) with its latest PINGTIME, refreshed by doHeartBeat.
 * HeartBeatMonitor holds (MONITORINGSERVER, MONITOREDSERVER) pairs, each with a copied PINGTIME
 * and a FAILUREDETECTIONTIME. A monitor copies the monitored server's ping into its pair row with
 * copyHeartBeat, and a later checkHeartBeat or hasServerPinged tests whether that value is still
 * the current one. hasTimedOut covers servers that have no HeartBeat row at all. takeOver moves a
 * failed server's monitoring duties to a coordinator.
 */
package com.adventnet.sas.server;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.util.DBUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

class HeartBeatUtil{
    /**
     * 180000 ms: a monitor row's FAILUREDETECTIONTIME must be older than this before hasTimedOut
     * can match it.
     */
    private static final long MAX_WAIT_TIME = 1000 * 60 * 3;
    private static Logger logger = Logger.getLogger(HeartBeatUtil.class.getName());

    /**
     * Example with rows (A watches F) and (F watches B), calling takeOver(F, A). The first update
     * gives (A watches A); the second gives (A watches B); the delete then removes the self-pair
     * (A, A). The delete must run after both updates, or such self-pairs would remain. Finally F's
     * HeartBeat row is removed.
     */
    public static void takeOver(Long failedServer,Long coordinator) throws Exception{
        logger.info("takeOver: Server:"+failedServer+" Coordinator:"+coordinator);
        DBUtil.executeUpdate("Update HeartBeatMonitor set MONITOREDSERVER="+coordinator + " where MONITOREDSERVER =" + failedServer);
        DBUtil.executeUpdate("Update HeartBeatMonitor set MONITORINGSERVER="+coordinator + " where MONITORINGSERVER="+ failedServer);    
        DBUtil.executeUpdate("Delete from HeartBeatMonitor where MONITORINGSERVER=MONITOREDSERVER");
        DBUtil.executeUpdate("Delete from HeartBeat where COORDINATOR="+failedServer);
    }

    public static boolean hasTimedOut(Long monitoringServerID, Long monitoredServerID) throws Exception{
        long time = System.currentTimeMillis() - MAX_WAIT_TIME;
        // The left join with HeartBeat.ID null matches only when the monitored server has no
        // HeartBeat row. Example: at now = 1,000,000 the cutoff is 820,000, so a row with
        // FAILUREDETECTIONTIME 800,000 counts as timed out, but one with 900,000 does not.
        String sql = "select * from HeartBeatMonitor left join HeartBeat on HeartBeatMonitor.MONITOREDSERVER=HeartBeat.COORDINATOR where HeartBeat.ID is null and FAILUREDETECTIONTIME< " + time + " and HeartBeatMonitor.MONITOREDSERVER="+monitoredServerID+" and HeartBeatMonitor.MONITORINGSERVER="+monitoringServerID;               
        return DBUtil.hasResult(sql);
    }

    /**
     * Returns true when the monitored server's current HeartBeat PINGTIME equals the PINGTIME
     * stored in this monitor row.
     */
    public static boolean hasServerPinged(Long monitoringServerID,Long monitoredServerID) throws Exception{
        String sql = "select distinct(HeartBeat.COORDINATOR) from HeartBeat inner join HeartBeatMonitor on HeartBeat.COORDINATOR=HeartBeatMonitor.MONITOREDSERVER and HeartBeat.PINGTIME=HeartBeatMonitor.PINGTIME and HeartBeatMonitor.MONITOREDSERVER=" +monitoredServerID+ " and HeartBeatMonitor.MONITORINGSERVER="+monitoringServerID;
        return DBUtil.hasResult(sql);
    }

    public static DataObject checkAndAddHeartBeat(Long serverID) throws Exception{
        logger.log(Level.FINE, "checkAndAddHeartBeat called for {0}", serverID);
        DataObject retDO = getHeartBeat(serverID);
        // Adds a row only when none exists, stamped with the current time. In that case the result
        // is the DataObject returned by DataAccess.add rather than the empty lookup.
        if(!retDO.containsTable("HeartBeat")){
            logger.info("Adding HeartBeat for "+serverID);
            Row row = new Row("HeartBeat");
            row.set("COORDINATOR",serverID);
            row.set("PINGTIME",new Long(System.currentTimeMillis()));
            retDO = DataAccess.constructDataObject();
            retDO.addRow(row);
            retDO = DataAccess.add(retDO);
            logger.log(Level.INFO, "Added {0} to HeartBeat table.", serverID);
        }
        return retDO;
    }
	
    public static void checkAndAddHeartBeatMonitor(Long monitoringServer,Long monitoredServer) throws Exception{
        logger.log(Level.INFO,"checkAndAddHeartBeatMonitor called with {0} {1}", new Object[]{monitoringServer, monitoredServer});
        String sql = "select * from HeartBeatMonitor where MONITORINGSERVER="+monitoringServer+" and MONITOREDSERVER="+monitoredServer;        
        boolean alreadyInserted = DBUtil.hasResult(sql);
        if(!alreadyInserted){
            logger.info("Adding HeartBeatMonitor. MONITORINGSERVER:"+monitoringServer+" MONITOREDSERVER:"+monitoredServer);
            Row row = new Row("HeartBeatMonitor");
            row.set("MONITORINGSERVER",monitoringServer);
            row.set("MONITOREDSERVER",monitoredServer);
            // PINGTIME 0 cannot equal a ping taken from currentTimeMillis, so the pair does not
            // match until copyHeartBeat stores a real value.
            row.set("PINGTIME",new Long(0));
            // Starting the detection time now means hasTimedOut waits three minutes from the
            // pair's creation.
            row.set("FAILUREDETECTIONTIME",new Long(System.currentTimeMillis()));
            DataObject dObj = DataAccess.constructDataObject();
            dObj.addRow(row);
            DataAccess.add(dObj);
        }
    }

    // comparison 0: EQUAL
    public static DataObject getHeartBeat(Long serverID) throws Exception{
        Criteria crit=new Criteria(new Column("HeartBeat","COORDINATOR"),serverID,QueryConstants.EQUAL);
        return DataAccess.get("HeartBeat", crit);
    }

    public static DataObject getHeartBeatMonitor(Long monitoringServer,Long monitoredServer) throws Exception{
        Criteria monitoringServerCrit = new Criteria(new Column("HeartBeatMonitor","MONITORINGSERVER"),monitoringServer,QueryConstants.EQUAL);
        Criteria monitoredServerCrit = new Criteria(new Column("HeartBeatMonitor","MONITOREDSERVER"),monitoredServer,QueryConstants.EQUAL);
        Criteria crit = monitoredServerCrit.and(monitoringServerCrit);
        return DataAccess.get("HeartBeatMonitor", crit);
    }
    
    public static DataObject getHeartBeatMonitor(Long monitoringServer) throws Exception{
        Criteria monitoringServerCrit = new Criteria(new Column("HeartBeatMonitor","MONITORINGSERVER"),monitoringServer,QueryConstants.EQUAL);
        return DataAccess.get("HeartBeatMonitor", monitoringServerCrit);
    }

    public static boolean checkHeartBeat(Long monitoringServer,Long monitoredServer) throws Exception{
        DataObject hb = getHeartBeat(monitoredServer);
        // A server with no HeartBeat row yields false here, not an exception.
        if(hb.isEmpty()){
            return false;
        }
        Object time = hb.getFirstValue("HeartBeat", "PINGTIME");
        DataObject hbm = getHeartBeatMonitor(monitoringServer,monitoredServer);
        Row row = hbm.getFirstRow("HeartBeatMonitor");
        Object monitorTime = row.get("PINGTIME");
        // Object equality of the two stored Long values: true means the ping has not changed since
        // the last copy.
        return monitorTime.equals(time);
    }
    
    public static void copyHeartBeat(Long monitoringServer,Long monitoredServer) throws Exception{
        DataObject hb = getHeartBeat(monitoredServer);
        // With no HeartBeat row for the monitored server, the current time is copied instead.
        Object time = new Long(System.currentTimeMillis());
        if(!hb.isEmpty()){
            time = hb.getFirstValue("HeartBeat", "PINGTIME");
        }
        DataObject hbm = getHeartBeatMonitor(monitoringServer,monitoredServer);
        Row row = hbm.getFirstRow("HeartBeatMonitor");
        row.set("PINGTIME",time);
        hbm.updateRow(row);
        DataAccess.update(hbm);
    }	

    public static void doHeartBeat(Long monitoredServer,long time) throws Exception{
        DataObject dObj = getHeartBeat(monitoredServer);
        // Does nothing for a server that has no HeartBeat row; this method never creates one.
        if(!dObj.containsTable("HeartBeat")){
            return;
        }
        Row row = dObj.getFirstRow("HeartBeat");
        Long timeLng = new Long(time);
        row.set("PINGTIME",timeLng);
        dObj.updateRow(row);
        DataAccess.update(dObj);
    }
	
}
