/*
 * Calls the backup approver API in-process through SDPAPIUtil, not over HTTP, after loading the
 * SQL configuration. It sets up rows directly in the database: two users and an approval assigned
 * to the first. After adding a backup whose window covers the current time, with
 * move_pending_approvals set, it checks in ApprovalDetails that the approval now belongs to the
 * backup on the first user's behalf, and that the backup record marks the move as done. The users
 * are deleted in a finally block.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static org.junit.Assert.assertEquals;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.utils.RowsUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. A backup approver that starts now is added through the v3 API with "move
 * pending approvals": the user's pending approval goes to the backup approver, on his behalf.
 */
public class BackupApproverHandlerTest {

	@Test
	public void addingABackupMovesPendingApprovals() throws Exception {
		// conf/sql is resolved under server.home, so it is set to the working directory first.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		long now = System.currentTimeMillis();
		Long user = RowsUtil.toLong(RowsUtil.row("INSERT INTO AaaUser (FIRST_NAME) VALUES ('junit-away') RETURNING USER_ID").get("USER_ID"));
		Long backup = RowsUtil.toLong(RowsUtil.row("INSERT INTO AaaUser (FIRST_NAME) VALUES ('junit-backup') RETURNING USER_ID").get("USER_ID"));
		try {
			Long approval = RowsUtil.toLong(RowsUtil.row("INSERT INTO ApprovalDetails (APPROVERID, STATUSID) VALUES (?, 1) RETURNING APPROVALID", user).get("APPROVALID"));
			// The window runs from a minute ago to an hour ahead, so the backup is in force when
			// the add runs.
			JSONObject config = new JSONObject().put("user", new JSONObject().put("id", user)).put("backup_approver", new JSONObject().put("id", backup))
					.put("from", new JSONObject().put("value", now - 60000)).put("to", new JSONObject().put("value", now + 3600000))
					.put("move_pending_approvals", true);
			APIRequest add = SDPAPIUtil.invokeAPICall("backup_approver", null, EntityOperation.ADD, new JSONObject().put("backup_approver", config), null, true, null);
			// The result JSON is the assertion message, so a failure shows why the add was
			// refused.
			assertEquals(add.er.getResultJSON(EntityOperation.ADD).toString(), MessageType.SUCCESS, add.er.getFinalStatus());

			Map<String, Object> moved = RowsUtil.row("SELECT APPROVERID, OBO_APPROVERID FROM ApprovalDetails WHERE APPROVALID = ?", approval);
			assertEquals(backup, RowsUtil.toLong(moved.get("APPROVERID")));
			assertEquals(user, RowsUtil.toLong(moved.get("OBO_APPROVERID")));
			assertEquals(Boolean.TRUE, RowsUtil.row("SELECT IS_PENDING_APPROVALS_MOVED FROM BackupApproverDetails WHERE USER_ID = ?", user).get("IS_PENDING_APPROVALS_MOVED"));
			// The approval row is removed before the users it refers to.
			RowsUtil.update("DELETE FROM ApprovalDetails WHERE APPROVALID = ?", approval);
		} finally {
			// The users are removed even if an assertion failed, so the junit-away and
			// junit-backup rows do not build up.
			RowsUtil.update("DELETE FROM AaaUser WHERE USER_ID IN (?, ?)", user, backup);
		}
	}
}
