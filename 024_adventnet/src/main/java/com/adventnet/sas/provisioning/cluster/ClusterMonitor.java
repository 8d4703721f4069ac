/*
 * Checks the health of one two-node failover cluster and reacts when a node fails. The constructor
 * loads the cluster's application names and then, through init, its public, master and slave
 * addresses and its admin and operational status. monitorCluster then probes the master and the
 * slave over Telnet with configured check commands. A dead master is handled only after the slave
 * is found holding the public address. A dead node has its services marked down, is passed to
 * Deployer.handleFailure as a FailureDetail, and has its replacement preference cleared; when both
 * nodes pass, free disk space is recorded for each.
 */
package com.adventnet.sas.provisioning.cluster;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.sas.audit.AuditLocal;
import com.adventnet.sas.provisioning.ExecutionException;
import com.adventnet.sas.provisioning.PCDetails;
import com.adventnet.sas.provisioning.ReplacementPreference;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.server.GridNode;
import com.adventnet.sas.server.GridResource;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClusterMonitor
{

        /**
         * Holds the VIRTUALNODEID read from the first column in init, and serves as the cluster
         * key for service lookup and for FailureDetail.
         */
        private Long clusterID;
        private String slaveIP;
        private String masterIP;
        private String publicIP;
        /**
         * Both values are read from GridResources; a value of 0 in either makes monitorCluster
         * skip all checks.
         */
        private long adminStatus;
        private long operStatus;
        /**
         * Application names of the cluster's services, sorted by name by the first query in the
         * constructor. Type turns them into audit and component names, and FailureDetail carries
         * them on to pick which deployers run.
         */
        private List type;
        private static Logger  logger = Logger.getLogger(ClusterMonitor.class.getName());

        public ClusterMonitor(Long gvnID) throws Exception
        {
                String sql = "select ApplicationMetaData.NAME from "+
                        "GridVirtualNode inner join GridServices on GridServices.ADDRESSID=GridVirtualNode.CLUSTERID "+
                        "inner join ApplicationMetaData on GridServices.METADATAID=ApplicationMetaData.METADATAID "+
                        "where GridVirtualNode.VIRTUALNODEID="+gvnID+" order by ApplicationMetaData.NAME";
                type = DBUtil.getResults(sql,1);
                // Joins GridAddress three times by role: CLUSTERID gives the public address,
                // MASTERID the master and SLAVEID the slave, with status taken from the
                // GridResources row of the same id.
                sql = "select GridVirtualNode.VIRTUALNODEID,publicAddress.ADDRESS,"+
                        "masterAddress.ADDRESS,slaveAddress.ADDRESS, GridResources.ADMINSTATUS, GridResources.OPERATIONALSTATUS from GridVirtualNode "+
                        "inner join GridAddress publicAddress on GridVirtualNode.CLUSTERID=publicAddress.ADDRESSID "+
                        "inner join GridAddress masterAddress on GridVirtualNode.MASTERID=masterAddress.ADDRESSID "+
                        "inner join GridAddress slaveAddress on GridVirtualNode.SLAVEID=slaveAddress.ADDRESSID "+
                        "inner join GridResources on GridVirtualNode.VIRTUALNODEID=GridResources.RESOURCEID "+
                        "where GridVirtualNode.VIRTUALNODEID="+gvnID;
                 init(sql);
        }
        private void init(String sql ) throws Exception
        {
                Connection connection = RelationalAPI.getInstance().getConnection();
                Statement stmt = null;
                try
                {
                        stmt = connection.createStatement();
                        ResultSet result = stmt.executeQuery(sql);
                        // Only the first row of the result is read.
                        result.next();
                        clusterID = new Long(result.getString(1));
                        publicIP = result.getString(2);
                        masterIP = result.getString(3);
                        slaveIP = result.getString(4);
                        adminStatus = result.getLong(5);
                        operStatus = result.getLong(6);
                        result.close();
                }     
                finally
                {
                     // The statement and connection are closed in finally, so a failed query does
                     // not leave them open; the connection is closed even when createStatement
                     // throws.
                     if(stmt != null)
                     {
                          stmt.close();
                     }
                     connection.close();
                }
         }
         public String getMasterIP()
         {
              return masterIP;
         }
         public String getSlaveIP()
         {
                return slaveIP;
         }
         public void updateStatus(String ip,String lookupName) throws Exception
         {
                        // Any ip other than masterIP, not only slaveIP, is treated as the slave.
                        boolean isMaster = ip.equals(masterIP);
                        Integer gcsType = isMaster?Type.MASTER:Type.SLAVE;
                        Long[] grList=Cluster.getClusterServiceIDs(clusterID,gcsType);
                        // Sets OPERATIONALSTATUS to 0 on every cluster service of that role,
                        // passing lookupName through.
                        GridResource.setStatus(grList,"OPERATIONALSTATUS",0,lookupName);
                        AuditLocal audit = APIFactory.getAuditLocal();
                        String typeStr = Type.getTypeForAudit(type);
                        String component = isMaster? Type.getMaster(typeStr):Type.getSlave(typeStr);
                        audit.auditClusterFailure(publicIP,masterIP,slaveIP,ip,component);
         }
         private void removeClusterPreference(String failedIP) throws Exception
         {

                        ReplacementPreference.setReplaceWithToNull(failedIP);
         }
         /**
          * Returns true only when both nodes pass and disk usage has been updated; every failure
          * path returns false. Exceptions from the checks and handlers propagate, including the
          * one hasSlaveTakenOver throws when the slave does not answer the public-address check.
          */
         public boolean monitorCluster() throws Exception
         {
                // A status of 0 on either field means the cluster is not monitored, so no check
                // runs.
                if(adminStatus == 0 || operStatus == 0)
                {
                      logger.info("Ignoring monitorCluster PublicIP:"+publicIP+" Master:"+masterIP+" Slave:"+slaveIP);
                      return false;
                }
                boolean bool = isMasterOK(publicIP,masterIP);
                if(!bool)
                {
               logger.info( publicIP+" Master:"+masterIP+" Slave:"+slaveIP+" Master is dead.");
                    // hasSlaveTakenOver either returns true or throws, so once this call returns
                    // the master is always replaced.
                    if(hasSlaveTakenOver(publicIP,masterIP,slaveIP))
                    {
                        logger.info(publicIP+" Master:"+masterIP+" Slave:"+slaveIP+" Slave has taken over.. replacing master");
                        // Marks the master's services down first, then passes the failure to
                        // Deployer with isSlave false, so the master is the failed node and the
                        // slave is the peer.
                        updateStatus(masterIP,"Persistence-NT");
                        handleFailure(clusterID,publicIP,masterIP,slaveIP,false);    
                        removeClusterPreference(masterIP);
                    }
                    return false;
                }
                 // The slave is checked only after the master has passed.
                 bool = isSlaveOK(publicIP,masterIP,slaveIP);
                 if(!bool)
                 {
                        updateStatus(slaveIP,"Persistence-NT");
                        logger.info(publicIP+" Master:"+masterIP+" Slave:"+slaveIP+" Slave is dead.");
                        handleFailure(clusterID,publicIP,masterIP,slaveIP,true);
                        removeClusterPreference(slaveIP);
                        return false;
                 }
                 // Reached only when both nodes pass.
                 updateDiskUsage();
                 return true;

           }
        /**
         * Sets the failed and peer addresses from isSlave: with isSlave true, failedIP is slaveIP
         * and peerIP is masterIP. replacementIP is left unset for Deployer to fill.
         */
        private void handleFailure(Long clusterID,String publicIP,String masterIP,String slaveIP,boolean isSlave) throws Exception
        {
              FailureDetail detail = new FailureDetail(clusterID,publicIP,type);
              detail.failedIP = isSlave?slaveIP:masterIP;
              detail.peerIP = isSlave?masterIP:slaveIP;
              detail.isSlave = isSlave;
              Deployer.handleFailure(detail);
        }
        private void updateDiskUsage() throws Exception
        {
                // Free space is read and stored for the master first, then for the slave; an
                // exception on the master skips the slave.
                int freeDisk = PCDetails.getFreeDiskSpace(masterIP);
                GridNode.updateFreeDiskSpace(masterIP,freeDisk);
                freeDisk = PCDetails.getFreeDiskSpace(slaveIP);
                GridNode.updateFreeDiskSpace(slaveIP,freeDisk);
        }
        public static boolean isMasterOK(String publicIP,String masterIP) throws Exception
        {
                // Runs the public-ip-check command, with the public address appended, on the
                // master to see whether it still holds that address.
                String cmd = com.adventnet.sas.provisioning.Configuration.get("public-ip-check") + " "+publicIP;
                boolean publicIPCheck = isAlive(masterIP,cmd);
                if(!publicIPCheck)
                {
                          logger.info("PublicIP:"+publicIP+" masterIP:"+masterIP+" Master failed!!! PublicIP check failed");
                           APIFactory.getAuditLocal().audit("PublicIP ("+publicIP+") check failed in master",masterIP);
                }
                cmd = com.adventnet.sas.provisioning.Configuration.get("fos-check") ;
                boolean fosCheck = isAlive(masterIP,cmd);
                if(!fosCheck)
                {
                         logger.info("PublicIP:"+publicIP+" masterIP:"+masterIP+" Master failed!!! fos check failed");
                         APIFactory.getAuditLocal().audit("FOS check failed in master",masterIP);
                }
                // The master still holds the public address but the fos check failed, so the
                // address is released on the master with relieve-vip-cmd. Both checks always run,
                // so each failure is logged and audited on its own.
                if(publicIPCheck & !fosCheck)
                {
                        logger.info("Public IP should be relieved");
                        APIFactory.getAuditLocal().audit("Relieving virtualIP:"+publicIP,masterIP);
                        String relieveVIPCmd= com.adventnet.sas.provisioning.Configuration.get("relieve-vip-cmd");
                        logger.info("relieveIP cmd ="+relieveVIPCmd);
                        Telnet.execute(masterIP,relieveVIPCmd);
                }
                // Healthy only when both checks pass.
                return (publicIPCheck && fosCheck);
        }
        public static boolean hasSlaveTakenOver(String publicIP,String masterIP,String slaveIP) throws Exception
        {
                boolean takenOver = false;
                try
                {
                          // Runs the same public-ip-check as isMasterOK, but on the slave; it
                          // succeeds only if the slave now answers for the public address.
                          String cmd = com.adventnet.sas.provisioning.Configuration.get("public-ip-check") + " "+publicIP;
                          Telnet.execute(slaveIP,cmd);
                          takenOver = true;
                }
                catch(Exception excp)
                {
                        logger.log(Level.INFO,"PublicIP:"+publicIP+" masterIP:"+masterIP+" hasSlaveTakenOver",excp);
                        APIFactory.getAuditLocal().audit("Slave has not yet taken over publicIP:"+publicIP,slaveIP);
                        // Any failure is audited and rethrown, so this method never returns false.
                        throw excp;
                }
                return takenOver;
        }
        /**
         * Runs cmd on address and reports whether it succeeded, retrying only when the Telnet
         * connection itself fails.
         */
        private static boolean isAlive(String address,String cmd) throws Exception
        {
                  int no_of_trails = 0;
                  long startTime = System.currentTimeMillis();
                  while(true)
                  {
                        try
                        {
                           no_of_trails++;
                           Telnet.execute(address,cmd);
                           return true;
                        }
                        catch(ExecutionException excp)
                        {
                           return false;
                        }
                        catch(Exception excp)
                        {
                           String desc = "Not able to rexec to pc";
                           logger.log(Level.INFO,"Not able to rexec to "+address,excp);
                           long timeElapsed = System.currentTimeMillis() - startTime;
                           // Gives up only when more than 60000 ms have passed and at least three
                           // attempts have been made. With quick failures and 1000 ms sleeps,
                           // about sixty attempts run before the time limit is reached. If each
                           // attempt takes 40 s, the time limit has passed after the second
                           // attempt (about 80 s), but the attempt count still prevents giving up,
                           // so a third attempt runs.
                           boolean hasTimeElapsed = timeElapsed > 60000;//1min in ms
                           boolean hasRetried = no_of_trails > 2;
                           if(hasRetried && hasTimeElapsed)
                           {
                                APIFactory.getAuditLocal().audit(desc+" for "+timeElapsed+" ms. "+
                                                "No of retries:"+no_of_trails+
                                                " Assume as failed."+excp, address);
                                return false;
                           }
                           APIFactory.getAuditLocal().audit(desc+". Will retry after some time. "+
                                        "Time elapsed:"+timeElapsed+" ms. No of retries:"+no_of_trails+". "+excp,
                                                address);
                           // Waits one second before the next attempt; an interrupt here throws
                           // InterruptedException out of the method, ending the loop.
                           Thread.sleep(1000);//1sec
                        }
                 }
        }
        /**
         * Runs only the fos-check on the slave, under the same retry rules as isAlive.
         */
        public static boolean isSlaveOK(String publicIP,String masterIP,String slaveIP) throws Exception
        {
                String cmd = com.adventnet.sas.provisioning.Configuration.get("fos-check") ;
               boolean isAlive = isAlive(slaveIP,cmd);
               if(!isAlive)
               {
                        logger.info("Slave "+slaveIP+"server dead");
               }
                return isAlive;
        }
}
