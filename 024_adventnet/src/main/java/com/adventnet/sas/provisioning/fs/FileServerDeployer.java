package com.adventnet.sas.provisioning.fs;

import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.backup.Backup;
import com.adventnet.sas.provisioning.backup.BackupDetail;
import com.adventnet.sas.provisioning.cluster.AbstractClusterDeployer;
import com.adventnet.sas.provisioning.cluster.ClusterDetail;
import com.adventnet.sas.provisioning.cluster.FailureDetail;
import com.adventnet.sas.rexec.Rexec;
import com.adventnet.sas.rexec.RexecConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class deploys file server in the Grid cluster.
 * File server in this context represents both master and slave file servers.
 */
public class FileServerDeployer extends AbstractClusterDeployer
{
	private static Logger logger = Logger.getLogger(FileServerDeployer.class.getName());

	/** calls installFileServer(masterIP, masterIP, slaveIP, true)*/
	public void installMaster(ClusterDetail detail) throws Exception
	{
		logger.info("installMaster called with " + detail);
		// The master is installed with delete flag "1", as installSlave is; handleFailure passes
		// "0".
		installFileServer(detail.masterIP, detail.masterIP, detail.slaveIP, true);
	}
	/**
	 * calls installFileServer(slaveIP, masterIP, slaveIP, true)
	 * kills the java processes in the master in-case of failure
	 */
	public void installSlave(ClusterDetail detail) throws Exception
	{
		try
		{
			logger.info("installSlave called with " + detail);

			installFileServer(detail.slaveIP, detail.masterIP, detail.slaveIP, true);
		}
		catch (Exception excp)
		{
			// A failed slave install also kills the master's java processes, then rethrows the
			// original exception.
			Telnet.execute(detail.masterIP, "killall -9 java");
			throw excp;
		}
	}

	/** Install master/slave file server  */
	private static void installFileServer(String ip, String masterIP, String slaveIP, boolean delete) throws Exception
	{
		logger.info("ip" + ip);
		logger.info("masterIP " + masterIP);
		logger.info("slaveIP" + slaveIP);
		logger.info("delete" + delete);

		String del = delete ? "1" : "0";
		String cmd = Configuration.get("install-file-server-cmd");
		// Placeholders are replaced in order, and replaceAll reads the value as a regex
		// replacement, so a value containing '$' or '\' is not inserted literally.
		cmd = cmd.replaceAll("arg1", masterIP);
		cmd = cmd.replaceAll("arg2", slaveIP);
		cmd = cmd.replaceAll("arg3", del);

		Telnet.execute(ip, cmd);
	}
	/** calls performAction(publicIP, "stop_replication")*/
	public void handlePreFailure(FailureDetail detail) throws Exception
	{
		logger.info("handlePreFailure called with " + detail);
		// Replication is stopped on the public address before the replacement slave is set up.
		performAction(detail.publicIP, "stop_replication");
	}
	/**
	 * calls handleFailure(detail, true)
	 */
	public void handleFailure(FailureDetail detail) throws Exception
	{
		handleFailure(detail, true);
	}
	/**
	 * <ul>
	 *  <li>extract the latest full backup in the new slave, if asked</li>
	 *  <li>clear the pending actions in the master</li>
	 *  <li>push the files from the master to the new slave</li>
	 *  <li>install the file server in the new slave</li>
	 * </ul>
	 */
	public void handleFailure(FailureDetail detail, boolean extractBackup) throws Exception
	{
		logger.info("handleFailure called with details :  " + detail + " extractBackup : " + extractBackup);

		String publicIP = detail.publicIP;
		String masterIP = detail.peerIP;
		String newSlaveIP = detail.replacementIP;

		logger.info("installSlave: Installing SlaveFileServer in publicIP:" + publicIP + " masterIP:" + masterIP + " slaveIP:" + newSlaveIP);

		// upgradeServer passes false because its FailureDetail has no cluster ID for the backup
		// lookup.
		if (extractBackup)
		{
			extractLatestBackup(detail.clusterID, newSlaveIP);
		}

		// The master's pending actions are cleared before the full push to the new slave.
		performAction(masterIP, "clear_actions");

		logger.info("installSlave: syncing new slave with master");

		String cmd = Configuration.get("push-files-to-slave");
		// The '$' is escaped because the pattern is a regex where '$' is an end anchor.
		cmd = cmd.replaceAll("\\$ip", newSlaveIP);

		RexecConfig conf = new RexecConfig(masterIP, cmd, 0);

		Rexec.execute(conf);

		installFileServer(newSlaveIP, masterIP, newSlaveIP, false);
	}
	/**
	 * <ul>
	 *  <li>on failure, kill the java processes in the new slave</li>
	 *  <li>on success, set the new slave for the master and start replication</li>
	 * </ul>
	 */
	public void handlePostFailure(FailureDetail detail, boolean isOK) throws Exception
	{
		logger.info("handlePostFailure called with " + detail);
		String newSlaveIP = detail.replacementIP;
		// With no replacement node, nothing is killed and replication is not restarted, so it
		// stays stopped from handlePreFailure.
		if (!isOK && newSlaveIP != null)//Killing the new slave due to failure.
		{
			Telnet.execute(newSlaveIP, "killall -9 java");
		}
		else if(isOK && newSlaveIP!=null)
		{
			setSlaveForMaster(detail.peerIP, newSlaveIP);
			performAction(detail.peerIP, "start_replication");
		}
		else
		{
			logger.info("Not starting replication as newSlaveIP is null");
		}
	}

	/** Extract the latest full backup in the slave */
	public static void extractLatestBackup(Long gvnID, String slaveIP) throws Exception
	{
		BackupDetail detail = Backup.getLastFullBackup(gvnID, "FILE");
		// Null backup fields become empty strings, so the command still runs with blank arguments.
		String backupServerIP = detail.bkpClusterIP == null ? "" : detail.bkpClusterIP;
		String backupFileName = detail.bkpFileName == null ? "" : detail.bkpFileName;

		String cmd = Configuration.get("extract-fs-backup");
		// Unlike the other commands, the arguments are appended rather than substituted for
		// placeholders.
		cmd = cmd + " " + backupServerIP + " " + backupFileName;
		RexecConfig conf = new RexecConfig(slaveIP, cmd, 0);
		Rexec.execute(conf);

		logger.info("installSlave: extracting backup in new slave. cmd executed:" + cmd);
	}
	/**
	 * performs the action, like start_replication, stop_replication and so on..
	 */
	public static void performAction(String ip, String action) throws Exception
	{
		logger.info("performAction called ip:" + ip + " action:" + action);

		// The action goes into the query string unencoded. Opening the input stream sends the
		// request; an HTTP error status makes getInputStream throw, and the body is discarded.
		URL url=new URL("http://"+ip+":8081/AdminServlet?opr="+action);
		HttpURLConnection con = (HttpURLConnection)url.openConnection();
		con.setDoInput(true);
		InputStream stream = con.getInputStream();
		stream.close();
	}

	private static void setSlaveForMaster(String masterIP, String slaveIP) throws Exception
	{
		logger.info("setSlaveForMaster called masterIP:" + masterIP + " slaveIP:" + slaveIP);

		URL url = new URL("http://" + masterIP + ":8081/AdminServlet?opr=set_slave&ip=" + slaveIP);
		HttpURLConnection con = (HttpURLConnection)url.openConnection();
		con.setDoInput(true);
		InputStream stream = con.getInputStream();
		stream.close();
	}

	public void takeFullBackup(ClusterDetail clusterDetail, BackupDetail bkpDetail) throws Exception
	{
		// "0" marks a full backup and "1" an incremental one for the arg3 placeholder.
		runBackup(clusterDetail, bkpDetail, "0");
	}

	public void takeIncrBackup(ClusterDetail clusterDetail, BackupDetail bkpDetail) throws Exception
	{
		runBackup(clusterDetail, bkpDetail, "1");
	}

	/**
	 * Run backups in remote service machines.
	 */
	private void runBackup(ClusterDetail clusterDetail, BackupDetail bkpDetail, String isInc) throws Exception
	{
		String fileName = bkpDetail.bkpFileName;
		String backupClusterIP = bkpDetail.bkpClusterIP;
		String cmd = (String)Type.getValue("BACKUPCMD", "FILE");
		cmd = Configuration.convert(cmd);
		cmd = cmd.replaceAll("arg1", fileName);
		cmd = cmd.replaceAll("arg2", backupClusterIP);
		cmd = cmd.replaceAll("arg3", isInc);

		// Backups always run on the slave node.
		RexecConfig conf = new RexecConfig(clusterDetail.slaveIP, cmd, 0);
		Rexec.execute(conf);
	}


	/**
	 * Reinstalls the slave by running the failure handling steps without extracting a backup.
	 */
	public void upgradeServer(String publicIP, String masterNodeIP, String slaveNodeIP, boolean shutdownhappened) throws Exception
	{
		// The cluster ID is null, which works only because handleFailure is called below with
		// extractBackup false.
		FailureDetail fd=new FailureDetail(null,publicIP,Arrays.asList(new String[]{"FILE"}));
		fd.peerIP=masterNodeIP;
		fd.failedIP=slaveNodeIP;
		// The failed node and the replacement are the same, so the slave is reinstalled in place.
		fd.replacementIP=slaveNodeIP;
		try
		{
			handlePreFailure(fd);
			handleFailure(fd,false);
			handlePostFailure(fd,true);
		}
		catch(Exception ex)
		{
			// On any failure the slave's java processes are killed, and the cause is wrapped and
			// rethrown.
			handlePostFailure(fd,false);
			throw new Exception(ex);
		}
	}

	/**
	* This method is invoked when shutdowncluster call is made.
	* masterNodeIP - private address of master
	* node - The Private address of master/slave server which is to be shut down.
	* isMasterShutdown - true  - the master needs to be shut down and slave should be shut down in next call
	*                   false - only the slave needs to be shut down now.
	*/
	public void shutdownServer(String masterNodeIP, String node, boolean isMasterShutdown) throws Exception
	{
		// When isMasterShutdown is true, node is treated as the old master and masterNodeIP as the
		// new one.
		if(isMasterShutdown)
			killMaster(node, masterNodeIP);
		else
			killFileServer(node);

	}

	/**
	 *  This method kills the FileServer with the given ip
	 */
	private void killFileServer(String ip) throws Exception
	{
		logger.log(Level.INFO, " killFileServer called for ip {0} ",ip);
		Telnet.execute(ip, "killall -9 java");
	}

	/**
	 *  This method kills the master server with the given ip
	 *  after asking it to push all pending updates to the slave.
	 */
	private void killMaster(String oldMaster, String newMaster) throws Exception
	{
		logger.log(Level.INFO, "killMaster called with oldMaster = {0} newMaster = {1} ",new Object[]{oldMaster,newMaster});
		try
		{
			//push pending updates to slave
			performAction(oldMaster,"push_all_to_slave");

			//kill master
			killFileServer(oldMaster);

		}
		catch(Exception ex)
		{
			// Errors are logged and rethrown, so shutdownServer fails if the push or the kill
			// failed.
			logger.log(Level.SEVERE,"Exception ex",ex);
			throw ex;
		}
	}
	/**
	 * get the data removal command from Configuration and run in remote service machine.
	 */
	public void deleteData(String address) throws Exception
	{
		String cmd = Configuration.get("remove-file-data");
		Telnet.execute(address,cmd);
	}

	/**
	 * Method definition to uninstall the grid server
	 * Simple implementation - runs the uninstall command in the ip
	 */
	public void unInstall(String address)
	{
		try{
			String cmd = Configuration.get("uninstall-file"); //No I18N
			Telnet.execute(address,cmd);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,"Exception occured while removing mysql ",ex);
		}
	}
}
