package com.adventnet.sas.provisioning.cluster;

import com.adventnet.sas.provisioning.backup.BackupDetail;

/**
 * Subclasses must supply master and slave install, upgrade and failure handling. The pre- and
 * post-failure hooks, shutdown, both backups, data deletion and uninstall do nothing unless
 * overridden.
 */
public abstract class AbstractClusterDeployer implements DeployerInterface {
    /**
     * Install/Configure master server in the cluster.
     */
    public abstract void installMaster(ClusterDetail detail) throws Exception;

    /**
     * Install/Configure slave server in the cluster.
     */
    public abstract void installSlave(ClusterDetail detail) throws Exception;


    /**
     * Hook invoked before the failure is handled.
     */
    public void handlePreFailure(FailureDetail detail) throws Exception {
    }

    public abstract void upgradeServer(String address, String oldBuildName, String newBuildName, boolean isMaster) throws Exception;

    public void shutdownServer(String address,String peerAddress, boolean isMaster) throws Exception {
    }

    /**
     * Handle failure event.
     */
    public abstract void handleFailure(FailureDetail detail) throws Exception;

    /**
     * Hook invoked after the failure has been handled.
     */
    public void handlePostFailure(FailureDetail detail, boolean success) throws Exception {
    }

    /**
     * Take full backup of the server.
     */
    public void takeFullBackup(ClusterDetail clusterDetail, BackupDetail bkpDetail) throws Exception {
    }

    /**
     * Take incremental backup of the server.
     */
    public void takeIncrBackup(ClusterDetail clusterDetail, BackupDetail bkpDetail) throws Exception {
    }

    /**
     *  delete the data directory if any for that server
     */
    public void deleteData(String address) throws Exception {
    }

    /**
     * In this base class uninstalling does nothing, and deleteData is a separate hook.
     */
    public void unInstall(String address) throws Exception {
    }
}
