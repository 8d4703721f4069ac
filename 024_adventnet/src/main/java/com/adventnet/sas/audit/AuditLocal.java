package com.adventnet.sas.audit;

/**
 * Interface that is used to log information to the AUDIT Database.
 * 
 *
 */
public interface AuditLocal {
	/**
	 * Message-only form of audit; the other audit overloads add a node and then an id.
	 */
	public boolean audit(String message);

	/**
	 * Audits a generic message into the table GridAudit
	 * @param message
	 * @param node
	 */
	public boolean audit(String message, String node);

	public boolean audit(String message, String node, long id);

	/**
	 * Used to audit the messages for Provisioning API's
	 * @param message
	 * @param node
	 * @param success
	 * @param exceptionTrace
	 */
	public void auditProvisioning(String message, String node, boolean success, String exceptionTrace);

	/**
	 * Used to audit the messages for Cluster Provisioning API's
	 * @param message
	 * @param node
	 * @param snapshotId
	 * @param componentName
	 * @param success
	 * @param exceptionTrace
	 */
	public void auditClusterProvisioning(String message, String node, String snapshotId,String componentName,boolean success,String exceptionTrace);
	/**
	 * Same as the six-argument form, with ClusterArrangement added.
	 */
	public void auditClusterProvisioning(String message, String node, String snapshotId,String componentName,boolean success,String exceptionTrace,String ClusterArrangement);
	
	/**
	 * Audits the Generic Failure information into GridFailureAudit table 
	 * @param message
	 * @param node
	 */
	public void auditFailure(String message, String node);
	
	/**
	 * Same as auditFailure(message, node), with a component name added.
	 */
	public void auditFailure(String message,String node,String ComponentName);

	/**
	 * Audits the Cluster Failure information into GridClusterFailureAudit table 
	 * @param message
	 * @param node
	 * @param snapshotId
	 * @param componentName
	 * @param exception
	 */
	public void auditClusterFailure(String message,String node,String snapshotId,String componentName,String exception);

	/**
	 * 
	 * @param ID
	 * @param node
	 * @param message
	 * @param snapshotId
	 * @param connectionType
	 * @param exceptionTrace
	 */
	public void auditConnection(Long ID, String node, String message, Long snapshotId, String connectionType,String exceptionTrace);

	
	/**
	 * Takes MySqlBackupID and Path alongside the server and message; no snapshot id is passed
	 * here.
	 */
	public void auditFileConnection(String server,String message,Long MySqlBackupID,String Path);
	/**
	 * Audits the DB backup failure information
	 * @param message
	 * @param node
	 * @param mySqlBackupId
	 * @param dbSnapshotId
	 * @param exception
	 * @param BackupLock
	 */
	public void auditDBBackupFailure(String message, String node, Long mySqlBackupId, Long dbSnapshotId,String exception,Boolean BackupLock);

	/**
	 * Audits the Messages that are logged during the Web Request (auditFilter)
	 * @param message
	 * @param url
	 * @param userId
	 */
	public void auditWebTransaction(String message, String url, Long userId);
	/**
	 * disableForUpgrade is a Long and IsUpgradeSyncingLockable a String here and in
	 * auditClusterUpgrade, so callers pass them in those types.
	 */
	public void auditServerUpgrade(String serverIp, String IsUpgradeSyncingLockable, boolean success, String exception, Long UpgradeSnapshotID, Long disableForUpgrade);
	public void auditClusterUpgrade(String compName, String serverIp, String IsUpgradeSyncingLockable, String oldVersion, boolean success, String exception, String ClusterArrangement, Long disableForUpgrade);
	public void auditSASMonitoringFailure(String serverIp, String testNEame, String exception);
	/**
	 * Every value, including the timestamps and the mail time, is passed as a String, so callers
	 * format them before calling.
	 */
	public void auditGridDataGrowthStarup( String xmlConfPath, String logPath, String mailTime, String insertedValue, String tablestoplot, String GraphNamesandLables, String startupRun, String AuditRundatetimestamp, String thresholdFile, String Labelsmap,String sahi_home,String tableXaxispref);
	public void auditGridDGFailure(String exceptionClass, String module, String operationName, String exceptionMsg, String exceptionTrace);
	public void auditGridDGComponent(String exceptionClass, String module, String operationName, String exceptionMsg);
	/**
	 * Takes the exception object itself, where auditGridDGFailure takes the message and trace as
	 * strings.
	 */
	public void auditGridExceptionTraceAudit(String exceptionClass,Exception ex);
	/**
	 * exitStatus is an int, while output is passed whole as one String.
	 */
	public void auditScriptOutput(String scriptName, String serverIP, int exitStatus, String output);
}
