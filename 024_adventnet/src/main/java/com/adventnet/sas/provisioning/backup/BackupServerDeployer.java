/*
 * Cluster deployer for backup servers, whose work is copying backup files from one node to its
 * peer. Failure handling and upgrade both fill the configured backup-server-replace-cmd with a
 * target IP and run it remotely. Uninstall runs the configured removal command and only logs a
 * failure.
 */
package com.adventnet.sas.provisioning.backup;

import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.provisioning.cluster.AbstractClusterDeployer;
import com.adventnet.sas.provisioning.cluster.ClusterDetail;
import com.adventnet.sas.provisioning.cluster.FailureDetail;
import com.adventnet.sas.rexec.Rexec;
import com.adventnet.sas.rexec.RexecConfig;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupServerDeployer extends AbstractClusterDeployer {

    private static Logger logger = Logger.getLogger(BackupServerDeployer.class.getName());

    @Override
    public void installMaster(ClusterDetail detail) throws Exception {

    }

    @Override
    public void installSlave(ClusterDetail detail) throws Exception {

    }

    @Override
    public void handleFailure(FailureDetail detail) throws Exception {
        logger.info("handleFailure called with "+detail);
        String newSlaveIP = detail.replacementIP;
        logger.info("installSlave: syncing new slave with master");
        String cmd = Configuration.get("backup-server-replace-cmd");
        // The "$" is escaped because replaceAll treats its pattern as a regex; every "$ip" becomes
        // the replacement IP.
        cmd = cmd.replaceAll("\\$ip", newSlaveIP);
        // The command runs on the surviving peer, which copies its files to the new slave.
        RexecConfig conf = new RexecConfig(detail.peerIP, cmd,0);
        Rexec.execute(conf);
    }

    @Override
    public void upgradeServer(String publicIP, String masterNodeIP, String slaveNodeIP,boolean shutdownhappened) throws Exception {
        upgrade(masterNodeIP, slaveNodeIP);
  }

    private void upgrade( String masterIP  ,String slaveIP ) throws Exception
    {
       logger.log(Level.INFO,"rsync the files from {0} to {1} ",new Object[]{masterIP,slaveIP}  );
       String cmd = Configuration.get("backup-server-replace-cmd");
       // The same command runs on the master with the slave IP filled in, so the slave receives
       // the master's files.
       cmd = cmd.replaceAll("\\$ip",slaveIP);
       Telnet.execute(masterIP, cmd);
    }

    @Override
    public void unInstall(String address) {
         logger.log(Level.INFO,"unInstall called with address {0} ",address );
        // A failure is logged and not thrown, so the caller continues either way.
        try {
            String cmd  =Configuration.get("uninstall-backup");
            logger.log(Level.INFO,"Command {0} ", cmd  );
            Telnet.execute(address, cmd );
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occured while removing mysql ", ex);
        }
    }

}
