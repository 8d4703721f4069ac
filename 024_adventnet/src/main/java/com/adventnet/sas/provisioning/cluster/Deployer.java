/*
 * Drives install and failure recovery of a failover cluster through per-application deployer
 * classes. Each application type names a DeployerInterface implementation, which newDeployer loads
 * by reflection. For cluster-wide steps, getProxy wraps a list of types in a dynamic proxy, so one
 * call runs the same method on a fresh deployer for each type in list order. provisionCluster
 * installs the master and then the slave, each followed by a FOS install command over Telnet, and
 * audits each step. handleFailure runs the pre, main and post failure hooks around picking a free
 * replacement node.
 */
package com.adventnet.sas.provisioning.cluster;

import com.adventnet.sas.audit.AuditLocal;
import com.adventnet.sas.provisioning.NodeStore;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.util.APIFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Deployer
{
        private static Logger logger = Logger.getLogger(Deployer.class.getName());

    /**
     * Loads the class named by the type's DEPLOYERCLASSNAME value and creates it with its public
     * no-argument constructor. Every call makes a new instance, so deployers keep no state between
     * calls.
     */
    public static DeployerInterface newDeployer(String type) throws Exception
    {
            String className = (String)Type.getValue("DEPLOYERCLASSNAME",type);
            Object obj = Class.forName(className).newInstance();
            return (DeployerInterface)obj;
    }
    /**
     * Every DeployerInterface method returns void, so the handler's null result is valid for each
     * call.
     */
    private static DeployerInterface getProxy(List type) throws Exception
    {
            DeployerImpl impl = new DeployerImpl();
            impl.types = type;
            Class clazz = DeployerInterface.class;
            ClassLoader loader = clazz.getClassLoader();
            Object proxy = Proxy.newProxyInstance( loader,
                                                    new Class[]{clazz},
                                                    impl
                                                  );
            return (DeployerInterface)proxy;
    }
	/**
	 * Installs the master before the slave. A failure in either is audited at that level, audited
	 * again here as an overall failure, and rethrown. The FOS command is built once, with the
	 * master as its master address, and run on both nodes.
	 */
	public static void provisionCluster(ClusterDetail detail) throws Exception
	{
            List type = detail.getType();
            String typeStr = Type.getTypeForAudit(type);
            DeployerInterface deployer = getProxy(type);
		try
		{
                    String serviceMonitor = Type.getTypeForFOS(type);
                    String fosCmd = Cluster.getInstallFOSCmd(detail.publicIP,detail.masterIP,serviceMonitor);
                    installMaster(deployer,detail,fosCmd);
                    installSlave(deployer,detail,fosCmd);
                    APIFactory.getAuditLocal().auditClusterProvisioning(detail.publicIP, detail.masterIP,detail.slaveIP,
                                        typeStr, true, "provision "+typeStr+" successful");
		}
		catch(Exception excp)
		{
                    APIFactory.getAuditLocal().auditClusterProvisioning(detail.publicIP, detail.masterIP,detail.slaveIP,
                    typeStr, false, "provision "+typeStr+" unsuccessful."+excp);
                    throw excp;
		}
	}

    private static void installMaster(DeployerInterface deployer,ClusterDetail detail,String fosCmd) throws Exception
    {
        List type = detail.getType();
        String typeStr = Type.getTypeForAudit(type);
        String component = Type.getMaster(typeStr);
        try
        {
                deployer.installMaster(detail);
                // FOS is installed on the master only after every application deployer has
                // succeeded.
                Telnet.execute(detail.masterIP,fosCmd);
                APIFactory.getAuditLocal().auditClusterProvisioning(detail.publicIP, detail.masterIP,detail.slaveIP,
                                component, true, "provision "+component+" successful.");
        }
        catch(Exception excp)
        {
                logger.log(Level.SEVERE,"Not able to provision master "+detail,excp);
                APIFactory.getAuditLocal().auditClusterProvisioning(detail.publicIP, detail.masterIP,detail.slaveIP,
                                component, false, "provision "+component+" unsuccessful."+excp);
                throw excp;
        }
    }


    private static void installSlave(DeployerInterface deployer,ClusterDetail detail,String fosCmd) throws Exception
    {
                List type = detail.getType();
                String typeStr = Type.getTypeForAudit(type);
                String component = Type.getSlave(typeStr);
		try
		{
			deployer.installSlave(detail);
                        Telnet.execute(detail.slaveIP,fosCmd);
                        APIFactory.getAuditLocal().auditClusterProvisioning(detail.publicIP, detail.masterIP,detail.slaveIP,
                                        component, true, "provision "+component+" successful.");
		}
		catch(Exception excp)
		{
                        logger.log(Level.SEVERE,"Not able to provision slave "+detail,excp);
                        APIFactory.getAuditLocal().auditClusterProvisioning(detail.publicIP, detail.masterIP,detail.slaveIP,
                                        component, false, "provision "+component+" unsuccessful."+excp);
                        // After a slave install fails, fos on the already installed master is sent
                        // a HUP signal before the exception is rethrown.
                        Telnet.execute(detail.masterIP,"killall -HUP fos");
			throw excp;
		}
    }

    public static void handleFailure(FailureDetail detail) throws Exception
    {
                logger.info("handleFailure called with "+detail);
                // The component name is the slave one, whichever node failed.
                String component = Type.getTypeForAudit(detail.type);
                component = Type.getSlave(component);
                AuditLocal audit = APIFactory.getAuditLocal();
                // Maps failed and peer back to their original roles for the audit record: with
                // isSlave false, the master slot gets failedIP and the slave slot gets peerIP.
                String auditSlaveIP = detail.isSlave?detail.failedIP:detail.peerIP;
                String auditMasterIP = detail.isSlave?detail.peerIP:detail.failedIP;
                DeployerInterface deployer = getProxy(detail.type);
                String typeStr = Type.getTypeForFOS(detail.type);
                // The FOS command names the surviving peer as master and is later run on the
                // replacement node.
                String fosCmd = Cluster.getInstallFOSCmd(detail.publicIP,detail.peerIP,typeStr);
                try
                {
                        deployer.handlePreFailure(detail);
                        fillReplacementDetails(detail);
                        // With no free node, the method returns without running handleFailure,
                        // handlePostFailure or any audit; handlePreFailure has already run.
                        if(detail.replacementIP == null)
                        {
                               return;
                        }
                        deployer.handleFailure(detail);
                        Telnet.execute(detail.replacementIP,fosCmd);
                        deployer.handlePostFailure(detail,true);
                        audit.auditClusterProvisioning(detail.publicIP, auditMasterIP,auditSlaveIP,
                                                        component, true, "handleFailure successful for "+detail.type,
                                                            detail.replacementIP);
                }
                catch(Exception excp)
                {
                        // Cleanup runs with false; its own exception is only logged, so the
                        // original exception is the one audited and rethrown.
                        try
                        {
                                deployer.handlePostFailure(detail,false);
                        }
                        catch(Exception e)
                        {
                                logger.log(Level.INFO,"",e);//ignore
                        }
                        audit.auditClusterProvisioning(detail.publicIP, auditMasterIP,auditSlaveIP,
                                        component, false, "handleFailure unsuccessful for "+detail.type+". "+excp,
                                                    detail.replacementIP);
                        logger.log(Level.SEVERE,"handleFailure unsuccessful for "+detail,excp);
                        throw excp;
                    }
    }
    /**
     * Asks NodeStore for a free node for these types, passing failedIP. When one is found it
     * becomes replacementIP and the cluster tables are updated; otherwise replacementIP is left
     * unchanged.
     */
    private static void fillReplacementDetails(FailureDetail detail) throws Exception
    {
                String newSlaveIP = NodeStore.getFreeNode(detail.type,detail.failedIP);
                if(newSlaveIP != null)
                {
                     String newMasterIP = detail.peerIP;
                     detail.replacementIP = newSlaveIP;
                     Cluster.updateTablesAfterFailure(detail);
                }
    }
    
    /**
     * The upgrade, shutdown, deleteData and unInstall helpers each use a single deployer for the
     * given type, not the multi-type proxy.
     */
    public static void upgradeServer(String publicIP,String masterNodeIP,String slaveNodeIP, boolean shutdownhappened,String type) throws Exception 
    {
            DeployerInterface deployer = newDeployer(type);
            deployer.upgradeServer(publicIP,masterNodeIP,slaveNodeIP,shutdownhappened);
    }
    public static void shutdownServer(String masterNodeIP,String slaveNodeIP, boolean isMasterShutdown,String type) throws Exception 
    {
    	DeployerInterface deployer = newDeployer(type);
        deployer.shutdownServer(masterNodeIP,slaveNodeIP,isMasterShutdown);
    }
    public static void deleteData(String address,String type) throws Exception 
    {
        DeployerInterface deployer = newDeployer(type);
        deployer.deleteData(address);
    }

    public static void unInstall(String address,String type) throws Exception 
    {
        logger.log(Level.INFO, "unInstall called in Deployer {0} {1}",new Object[]{address, type});
        DeployerInterface deployer = newDeployer(type);
        deployer.unInstall(address);
    }

    private static class DeployerImpl implements InvocationHandler
    {
              List types;
              /**
               * Calls the method on a new deployer for each type in order, so the first failure
               * stops the loop and later types are not called. InvocationTargetException is
               * unwrapped so callers see the deployer's own exception.
               */
              public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
              {
                      try
                      {
                           for(int i=0;i<types.size();i++)
                           {
                              String type = (String)types.get(i);
                              DeployerInterface deployer = Deployer.newDeployer(type);
                              logger.info("Calling "+method+" on "+deployer);
                              method.invoke(deployer,args);
                           }
                      }
                      catch(InvocationTargetException excp)
                      {
                            throw excp.getCause();
                      }
                      return null;
              }
    }
}
