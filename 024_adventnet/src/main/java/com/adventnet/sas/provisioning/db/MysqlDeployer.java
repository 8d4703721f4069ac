/*
 * Carries out MySQL node operations on remote hosts by building shell commands from Configuration
 * entries and running them with Telnet.execute or, for failure recovery and backups,
 * Rexec.execute. Install, failure handling and upgrade share constructCmd, which appends ten
 * space-separated positional arguments to the install-mysql-cmd template; shutdown and backup
 * instead fill arg-numbered placeholders in their own templates through replaceAll. No state is
 * kept between calls beyond what Configuration, Type and the persistence layer return.
 */
package com.adventnet.sas.provisioning.db;

import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASInitializer;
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
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class MysqlDeployer extends AbstractClusterDeployer {

	private static Logger logger = Logger.getLogger(MysqlDeployer.class.getName());
	
	public void installMaster(ClusterDetail detail) throws Exception {
		logger.info("installMaster called with " + detail);
		// A new master has no master to follow and no backup to restore, so those three arguments
		// are empty strings.
		String cmd = constructCmd("installNewMaster", "", "", "");
		Telnet.execute(detail.masterIP, cmd);
	}

	public void installSlave(ClusterDetail detail) throws Exception {
		logger.info("installSlave called with " + detail);
		// Runs on the slave host, with the master's IP in the masterIP position.
		String cmd = constructCmd("installNewSlave", detail.masterIP, "", "");
		Telnet.execute(detail.slaveIP, cmd);
	}

	public void handleFailure(FailureDetail detail) throws Exception {
		logger.info("handleFailure called with " + detail);
		// Recovery restores from the cluster's last full backup; a null file name or server IP is
		// turned into empty strings by constructCmd.
		BackupDetail bkpDetail = Backup.getLastFullBackup(detail.clusterID,"MYSQL");
		logger.info("bkpDetail obtained is " + bkpDetail);
		String backupServerIP = bkpDetail.bkpClusterIP;
		String backupFileName = bkpDetail.bkpFileName ; 
		// The failed node's role picks the script operation; the command runs on replacementIP
		// with peerIP in the masterIP position.
		String arg = detail.isSlave ? "handleSlaveFailure" : "handleMasterFailure";
		String cmd = constructCmd(arg, detail.peerIP, backupFileName, backupServerIP);
		RexecConfig conf = new RexecConfig(detail.replacementIP,cmd, 0);
		Rexec.execute(conf);
	}

	private static String constructCmd(String operationName, String masterIP, String backupFile, String backupServerIP) throws Exception {
		logger.info("constructCmd called with " + operationName + " " + masterIP + " " + backupFile + " " + backupServerIP );	
		String downloadServer = Configuration.getDownloadServerIP();
		String str = Configuration.get("install-mysql-cmd");
		// A fresh sequence value gives each command its own id, which is also the only identifier
		// in the log line.
		String id = new StringBuilder().append(SASPersistenceUtil.getInstance().getNextSequenceValue(null)).append("").toString();
		String mysqlHome = (String) Type.getValue("INSTALLDIR", "MYSQL");
		// If either backup value is missing, both are cleared, so the script never gets a file
		// without a server or the reverse.
		if (backupServerIP == null || backupFile == null) {
			logger.info("no backups available.....");
			backupFile = "";
			backupServerIP = "";
		}
		String rootPassword = Configuration.decryptAndGet("mysql-root-password");
		String userpasswd = SASInitializer.getProp("password");
		String username = SASInitializer.getProp("username");
		// Argument order is root password, username, user password, id, install dir, operation,
		// master IP, download server, backup server, backup file; the script reads them by
		// position, and a null value is appended as the text null.
		str = str + " " + rootPassword;
		str = str + " " + username;
		str = str + " " + userpasswd;
		str = str + " " + id;
		str = str + " " + mysqlHome;
		str = str + " " + operationName;
		str = str + " " + masterIP;
		str = str + " " + downloadServer;
		str = str + " " + backupServerIP;
		str = str + " " + backupFile;
		// The command carries passwords, so only its non-secret parts are logged
		logger.info("Cmd constructed for operation " + operationName + " with id " + id);
		return str;
	}

	public void shutdownServer(String masterNodeIP, String slaveNodeIP, boolean isMasterShutdown) throws Exception {
		if (isMasterShutdown) {
			// slaveNodeIP is the node being stopped (the master on a master shutdown, as
			// ClusterUpgrade passes it); it is given its peer masterNodeIP as the new master.
			// Otherwise it is stopped with no new master.
			shutdownServer(slaveNodeIP, masterNodeIP);
		} else {
			shutdownServer(slaveNodeIP, null);
		}
	}

	/**
	 * With no new master, a single space is substituted, so arg1 is never left in the command.
	 */
	private void shutdownServer(String node, String newMasterNodeIP) throws Exception {
		if (newMasterNodeIP != null) {
			killMysqlForUpgrade(node, newMasterNodeIP);
		} else {
			killMysqlForUpgrade(node, " ");
		}
	}

	private void killMysqlForUpgrade(String host, String slaveIP) throws Exception {
		String cmd = Configuration.get("kill-mysql-master");
		cmd = cmd.replaceAll("arg1", slaveIP);
		Telnet.execute(host, cmd);
	}

	public void upgradeServer(String publicIP, String masterNodeIP, String slaveNodeIP, boolean shutdownhappened) throws Exception {
		String cmd = constructCmd("handleUpgrade", masterNodeIP, "", "");
		Telnet.execute(slaveNodeIP, cmd);
	}

	public void takeFullBackup(ClusterDetail clusterDetail, BackupDetail bkpDetail) throws Exception {
		runBackup(clusterDetail, bkpDetail, false);
	}

	public void takeIncrBackup(ClusterDetail clusterDetail, BackupDetail bkpDetail) throws Exception {
		runBackup(clusterDetail, bkpDetail, true);
	}

	private void runBackup(ClusterDetail clusterDetail, BackupDetail bkpDetail, boolean isInc) throws Exception {
		Row row = Type.getTypeRow("MYSQL");
		String slaveIP = clusterDetail.slaveIP;
		String masterIP = clusterDetail.masterIP;
		String bkpFileName = bkpDetail.bkpFileName;
		String backupClusterIP = bkpDetail.bkpClusterIP;
		String home = (String) row.get("INSTALLDIR");
		String cmd = (String) row.get("BACKUPCMD");
		// convert runs before substitution; arg1 to arg5 get the install dir, master IP, backup
		// file, backup cluster IP and true or false for incremental, with null values written as
		// null.
		cmd = Configuration.convert(cmd);
		cmd = cmd.replaceAll("arg1", home);
		cmd = cmd.replaceAll("arg2", masterIP);
		cmd = cmd.replaceAll("arg3", bkpFileName + "");
		cmd = cmd.replaceAll("arg4", backupClusterIP + "");
		cmd = cmd.replaceAll("arg5", isInc + "");
		// Logged form keeps the password placeholder unfilled
		String loggedCmd = cmd;
		String passwd = Configuration.decryptAndGet("mysql-root-password");
		// replaceAll reads $ and \ in its replacement specially, so the password is quoted to be
		// inserted literally.
		cmd = cmd.replaceAll("arg6", Matcher.quoteReplacement(passwd));
		logger.info("BackupCmd constructed: " + loggedCmd);
		// The backup command runs on the slave host, while the master IP is only passed in as
		// arg2.
		RexecConfig conf = new RexecConfig(slaveIP,cmd, 0);
		Rexec.execute(conf);
	}

	public void deleteData(String address) throws Exception {
		String cmd = Configuration.get("drop-database");
		Telnet.execute(address,cmd);
	}

	/**
	 * Unlike deleteData, failures here are logged and not thrown, so the caller continues.
	 */
	public void unInstall(String address) {
		try {
			String cmd = Configuration.get("uninstall-mysql");
			Telnet.execute(address,cmd);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception occured while removing mysql ",ex);
		}
	}
}
