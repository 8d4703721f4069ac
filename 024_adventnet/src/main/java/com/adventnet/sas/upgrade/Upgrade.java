package com.adventnet.sas.upgrade;

/**
 * Base for per-service upgrade scripts. Subclasses must implement upgradeServer. shutdownServer
 * does nothing unless overridden.
 */
public abstract class Upgrade {
	/**	
		This script is used for upgradation of server.
		@param IPv4AddressMaster The IPv4 address of the master node on which the service is running
		@param IPv4AddressSlave The IPv4 address of the slave node on which the service is running
		@param isMaster a boolean variable to indicate the which node the service is affected. <code>isMaster</code> is true if the affected node is the master node.
		@param upgConf contains the UpgradeConfiguration that this script should follow 
	*/
	public abstract void upgradeServer(String IPv4AddressMaster, String IPv4AddressSlave,boolean isMaster,UpgradeConfiguration upgConf) throws Exception;
		
	/**	
		This script is used for shutting down the running server.
		@param IPv4AddressMaster The IPv4 address of the master node on which the service is running.
		@param IPv4AddressSlave The IPv4 address of the slave node on which the service is running.
		@param isMaster a boolean variable to indicate the which node the service is affected. <code>isMaster</code> is true if the affected node is the master node.
	*/
	public void shutdownServer(String IPv4AddressMaster, String IPv4AddressSlave,boolean isMaster) throws Exception  {
	}

}
