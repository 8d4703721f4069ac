package com.calvodex.servicedesk.helpdesk.util;

import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Backup approvers (BackupApproverDetails): while a user is away (FROM_TIME to TO_TIME), the
 * approvals sent to him go to his backup approver, who approves on his behalf (OBO_APPROVERID).
 * This class covers the purchase order approvers; SDBackupApproverUtil adds the request and
 * change approvers.
 */
public class BackupApproverUtil {

	private static final Logger LOGGER = Logger.getLogger(BackupApproverUtil.class.getName());

	private static BackupApproverUtil backupApproverUtil = null;

	/** The tables the approver list is read from: a write to any of them drops the cached list. */
	protected static final ArrayList<String> tablesForApproverCache = new ArrayList<String>();

	static {
		tablesForApproverCache.add("POApproverDetails");
	}

	protected BackupApproverUtil() {
	}

	public static synchronized BackupApproverUtil getInstance() throws Exception {
		if (backupApproverUtil == null) {
			backupApproverUtil = new BackupApproverUtil();
		}
		return backupApproverUtil;
	}

	/** The user ids of all approvers (the users a backup may be set for), cached. */
	public ArrayList getAllApproversList() throws Exception {
		String key = "BackupApprovers:" + getClass().getName();
		ArrayList approvers = (ArrayList) CacheManager.getCacheRepository().getFromCache(key);
		if (approvers == null) {
			approvers = getApproversList();
			CacheManager.getCacheRepository().addToCache(key, approvers, tablesForApproverCache);
		}
		return new ArrayList(approvers);
	}

	/** The purchase order approvers, each once; subclasses append theirs to this (mutable) list. */
	public ArrayList getApproversList() throws Exception {
		ArrayList<Long> approvers = new ArrayList<Long>();
		for (Map<String, Object> r : RowsUtil.rows("SELECT DISTINCT APPROVER FROM POApproverDetails WHERE APPROVER IS NOT NULL ORDER BY APPROVER")) {
			approvers.add(RowsUtil.toLong(r.get("APPROVER")));
		}
		return approvers;
	}

	/** The backup approver standing in for the approver now, or null when none is. */
	public Long getBackupApproverID(Long approverId) throws Exception {
		long now = System.currentTimeMillis();
		Map<String, Object> row = RowsUtil.row("SELECT BACKUP_APPROVERID FROM BackupApproverDetails WHERE USER_ID = ? AND FROM_TIME <= ? AND TO_TIME >= ?"
				+ " ORDER BY FROM_TIME DESC", approverId, now, now);
		return row == null ? null : RowsUtil.toLong(row.get("BACKUP_APPROVERID"));
	}

	/**
	 * Hands the approver's pending approvals to his backup approver, as approvals on his behalf.
	 * Nothing moves when no backup stands in for him now.
	 */
	public void moveApprovalToBackupUser(Long apprId) throws Exception {
		Long backupId = getBackupApproverID(apprId);
		if (backupId == null) {
			return;
		}
		int moved = RowsUtil.update("UPDATE ApprovalDetails SET APPROVERID = ?, OBO_APPROVERID = ?, EMAIL = COALESCE(?, EMAIL) WHERE APPROVERID = ?"
				+ " AND ISDELETED = FALSE AND STATUSID = (SELECT STATUSID FROM ApprovalStatusDefinition WHERE STATUSNAME = 'Pending Approval')",
				backupId, apprId, getEmail(backupId), apprId);
		LOGGER.log(Level.INFO, "Moved {0} pending approvals of {1} to the backup approver {2}", new Object[] {moved, apprId, backupId});
	}

	/**
	 * After a backup configuration is saved with "move pending approvals": when its period has
	 * begun, the user's pending approvals move now and the configuration records it; a later
	 * period is left to the backup approver schedule.
	 */
	public void movePendingIfRequired(Long configId, Long userId, Long fromTime) throws Exception {
		if (fromTime > System.currentTimeMillis()) {
			return;
		}
		moveApprovalToBackupUser(userId);
		RowsUtil.update("UPDATE BackupApproverDetails SET IS_PENDING_APPROVALS_MOVED = TRUE WHERE BACKUP_CONFIG_ID = ?", configId);
	}

	/** Tells the user and his backup approver by mail who approves for whom, and when. */
	public void notifyUsersForBackupConfig(EntityBeanObject config) throws Exception {
		Long userId = config.getJSONObject("user").getLong("id");
		Long backupId = config.getJSONObject("backup_approver").getLong("id");
		String period = new Date(config.getJSONObject("from").getLong("value")) + " - " + new Date(config.getJSONObject("to").getLong("value"));
		String user = getName(userId);
		String backup = getName(backupId);
		NotificationFactory mailer = NotificationFactory.getInstance();
		String userMail = getEmail(userId);
		if (userMail != null) {
			mailer.sendMailNotification(userMail, "Backup approver configured", backup + " approves on your behalf during " + period + ".");
		}
		String backupMail = getEmail(backupId);
		if (backupMail != null) {
			mailer.sendMailNotification(backupMail, "You are a backup approver", "You approve on behalf of " + user + " during " + period + ".");
		}
	}

	/**
	 * Tells the original approver by mail about an approval of the module's item (Request, PR, PO
	 * ...) that went to his backup approver: that it was sent to him, or (actionTaken) that he
	 * approved or denied it on his behalf.
	 */
	public void notifyOriginalApprover(Long orgApproverId, Long backupApproverId, String module, Long itemId, boolean actionTaken, boolean approved) throws Exception {
		String to = getEmail(orgApproverId);
		if (to == null) {
			return;
		}
		String item = module + " " + itemId;
		String backup = getName(backupApproverId);
		String description = !actionTaken ? "The approval of " + item + " was sent to your backup approver " + backup + "."
				: backup + " has " + (approved ? "approved" : "denied") + " " + item + " on your behalf.";
		NotificationFactory.getInstance().sendMailNotification(to, "Approval of " + item + " by your backup approver", description);
	}

	/** Drops the backup configurations of deleted users, whether they were away or the backup. */
	public void updateBackupApprovalForDeletedUsers(Long[] userIds) throws Exception {
		for (Long userId : userIds) {
			RowsUtil.update("DELETE FROM BackupApproverDetails WHERE USER_ID = ? OR BACKUP_APPROVERID = ?", userId, userId);
		}
	}

	private String getEmail(Long userId) throws Exception {
		Map<String, Object> row = RowsUtil.row("SELECT c.EMAILID FROM AaaUserContactInfo uc JOIN AaaContactInfo c ON c.CONTACTINFO_ID = uc.CONTACTINFO_ID"
				+ " WHERE uc.USER_ID = ? AND c.EMAILID IS NOT NULL AND c.EMAILID <> ''", userId);
		return row == null ? null : (String) row.get("EMAILID");
	}

	private String getName(Long userId) throws Exception {
		Map<String, Object> row = RowsUtil.row("SELECT FIRST_NAME FROM AaaUser WHERE USER_ID = ?", userId);
		return row == null ? String.valueOf(userId) : (String) row.get("FIRST_NAME");
	}
}
