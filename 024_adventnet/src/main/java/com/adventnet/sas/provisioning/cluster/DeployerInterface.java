/*
 * Operations every application deployer supplies for cluster setup, failure recovery, upgrade,
 * shutdown, backup, removal and data deletion. Deployer calls them on one instance, or through its
 * proxy on one instance per type.
 */
package com.adventnet.sas.provisioning.cluster;

import com.adventnet.sas.provisioning.backup.BackupDetail;

public interface DeployerInterface
{
        public void installMaster(ClusterDetail detail) throws Exception;
        public void installSlave(ClusterDetail detail)  throws Exception;
        public void handlePreFailure(FailureDetail detail) throws Exception;
        public void handleFailure(FailureDetail detail) throws Exception;
        /**
         * Deployer calls this with true after the replacement node is set up, and with false when
         * any later step of handleFailure threw.
         */
        public void handlePostFailure(FailureDetail detail,boolean isSuccess) throws Exception;
        public void upgradeServer(String publicIP,String masterNodeIP,String slaveNodeIP, boolean shutdownhappened) throws Exception;
        public void shutdownServer(String masterNodeIP,String slaveNodeIP, boolean isMasterShutdown) throws Exception;
        public void takeFullBackup(ClusterDetail detail, BackupDetail backupDetail) throws Exception;
        public void takeIncrBackup(ClusterDetail detail , BackupDetail backupDetail) throws Exception;
        public void unInstall(String address) throws Exception;
        public void deleteData(String address) throws Exception;
}
