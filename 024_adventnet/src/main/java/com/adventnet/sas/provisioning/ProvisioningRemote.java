package com.adventnet.sas.provisioning;

import com.adventnet.persistence.DataObject;
import com.adventnet.sas.provisioning.cluster.ClusterDetail;

import java.util.List;

/**
 * Remote interface of the provisioning operations, implemented by ProvisioningBean.
 */
public interface ProvisioningRemote {

	/**
	 * Values for enableOrDisableSchedules. Use disableSchedules for a server that will only run
	 * remote commands.
	 */
	public static final int enableSchedules=1;
	public static final int disableSchedules=0;

    /**
     * Provisions applicaton server in the given host and updates the address store appropriately.
     * @param host
     * @throws Exception
     */
	public void provisionApplicationServer(String host,int enableOrDisableSchedules) throws Exception;
	
    /**
     * Provisions applicaton server in the given node, updates the address store
     * appropriately and redistributes load.
     * @param host The IP of the node on which the server has to be provisioned.
     * @param deploy True if real provisioning action has to occur, false otherwise.
     * @param enableOrDisableSchedules disable if the provisioned is going to be used only to do rxecs
     *
     */
	public void provisionApplicationServer(String host,boolean deploy,int enableOrDisableSchedules) 
            throws Exception;

    /**
     * Provisions applicaton server in a free node found by looking into the address store
     * and redistributes load.
     * @return The IP of the node on which the server has been provisioned.
     * @throws Exception
     */
    public String provisionApplicationServer(int enableOrDisableSchedules) throws Exception;

    /**
     * Adds a service provisioning node or a monitoring node.
     * @param address The IP of the node.
     * @param isNode true if the node is a service provisioning node.
     * @throws Exception
     */
    public void provisionNode(String address,boolean isNode) throws Exception;

    /**
     * Adds the given network range to the address store.
     * @param startIP The starting IP of the range.
     * @param endIP The ending IP of the range.
     * @throws Exception 
     */
	public void addNetworkRange(String startIP,String endIP,boolean isNode) throws Exception;

    /**
     * Sets the node to be replaced by the replacement node while reprovisioning.
     * @param replacement
     * @param affectedNode
     * @throws Exception
     */
    public void replace(String affectedNode,String replacement) throws Exception;

    /**
     * Sets whether the affectedNode will be replaced when there is a failure.
     * @param shouldReplace
     * @param affectedNode
     * @throws Exception
     */
    public void changeReprovisioningStatus(String affectedNode,Boolean shouldReplace)
            throws Exception;

    /**
     * Stops the service monitor on the slave and then the master, and only then sets the cluster's
     * ADMINSTATUS to 0. clusterIP is the virtual address of the cluster.
     */
    public void downAdminStatus(String clusterIP) throws Exception;

    /**
     * Sets the cluster's ADMINSTATUS to 1 first, then installs the service monitor on the master
     * and then the slave.
     */
    public void upAdminStatus(String clusterIP) throws Exception;

    /**
     * Kills the service monitor on the specified cluster node. This happens in a soft "kill -HUP"
     * @param ip The IP of the cluster member to kill.
     * @throws Exception
     */
    public void killClusterMember(String ip) throws Exception;

    /**
     * Kills the application server suck that it has moved to failed state.
     * @param host The IP of the application server machine.
     * @throws Exception
     */
    public void killApplicationServer(String host) throws Exception;

    /**
     * Provisions the cluster specified.
     * @param type Defines the type of the cluster to deploy.
     * @return The created GridVirtualNode record.
     * @throws Exception
     */
    public DataObject provisionCluster(List type) throws Exception;

    /**
     * Deploys a new cluster with the values given and adds its GridVirtualNode entries.
     * @param detail Details about the new cluster.
     * @return The GridVirtualNode record which was created.
     * @throws Exception
     */
    public DataObject provisionCluster(ClusterDetail detail) throws Exception;

    /**
     * Adds the GridVirtualNode entries for a new cluster with the values given and optionally
     * deploys it.
     * @param detail Details about the new cluster.
     * @param deploy true dictates that actual provisioning should be done,
     * false means we just set up the tables for the cluster provisioning to take place later.
     * @return The GridVirtualNode record which was created.
     * @throws Exception
     */
    public DataObject provisionCluster(ClusterDetail detail,boolean deploy) throws Exception;

    /**
     * Returns the IP of the given service.
     */
    public String getServiceIP(Long serviceID) throws Exception;

    /**
     * Returns the ID of a free FILE service.
     */
    public Long getFreeFileServer() throws Exception;

    /**
     * Changes the load status of the file cluster at this IP. A failure is audited and rethrown.
     */
    public void disableFileClusterWrites(String fileClusterIP) throws Exception;

    /**
     * Counterpart of disableFileClusterWrites, setting a different load status.
     */
    public void enableFileClusterWrites(String fileClusterIP) throws Exception;
}
