/*
 * Sets up two approval levels for a made-up request id with JDBC, with two pending approvals and
 * one reminder on the first level. It then walks MultiLevelApprovalUtil through level order, level
 * details, the approved share, reminders and the all-levels-approved check. No request row is
 * created; the levels reach the request only through Request_ApprovalLevel. Later steps change
 * statuses with plain UPDATE statements rather than through the utility, so each check sees the
 * state left by the steps before it.
 */
package com.calvodex.servicedesk.approval.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: a request with two approval levels; the first is approved by
 * its approvers, the second follows it, and the request is approved when both levels are.
 */
public class MultiLevelApprovalUtilTest {

	@Test
	public void aTwoLevelApprovalOfARequest() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		MultiLevelApprovalUtil mla = MultiLevelApprovalUtil.getInstance();
		// A request id offset from 900000000 and varied by System.nanoTime() on each run.
		long requestId = 900000000L + (System.nanoTime() % 100000000L);
		long level1 = level("Managers", 1, requestId);
		// Level numbers 1 and 2 set the order that getNextLevelIdAPI follows.
		long level2 = level("Finance", 2, requestId);
		try {
			long a1 = approval(level1, 11L, MultiLevelApprovalUtil.pending);
			long a2 = approval(level1, 12L, MultiLevelApprovalUtil.pending);
			// One reminder, for the first approval only.
			execute("INSERT INTO ApprovalReminder (APPROVALID, REMINDER_COUNT) VALUES (?, 1)", a1);

			assertEquals(Long.valueOf(level2), mla.getNextLevelIdAPI(requestId, "request", null, null, level1));
			// Level 2 is the last level, so there is no next level.
			assertNull(mla.getNextLevelIdAPI(requestId, "request", null, null, level2));

			JSONObject first = mla.getApprovalLevelWithApprovalsAPI(requestId, "request", level1, null);
			assertEquals("Managers", first.getString("name"));
			JSONArray approvals = first.getJSONArray("approvals");
			// Both approvals on level 1 come back with the level.
			assertEquals(2, approvals.length());
			// the first approver approves: half the level is approved
			assertEquals(50f, mla.getApprovedPercent(approvals, MultiLevelApprovalUtil.approved, a1), 0.01f);

			// The null in the id array does not stop the one reminder of a1 from being found.
			assertEquals(1, mla.getReminderDO(new Long[] { a1, null }).size("ApprovalReminder"));
			mla.deleteReminder(a1);
			// With the reminder gone, the result has no ApprovalReminder table at all.
			assertFalse(mla.getReminderDO(new Long[] { a1 }).containsTable("ApprovalReminder"));

			// Level 1's approvals and the level itself get status 2, but level 2 still has status
			// 1 from its creation, so the check below is false.
			execute("UPDATE ApprovalDetails SET STATUSID = 2 WHERE approval_level_id = ?", level1);
			execute("UPDATE ApprovalLevel SET status_id = 2 WHERE id = ?", level1);
			assertFalse(mla.isAllApprovalLevelApproved("request", requestId, null, null));
			execute("UPDATE ApprovalLevel SET status_id = 2 WHERE id = ?", level2);
			// Once level 2 also has status 2, every level passes.
			assertTrue(mla.isAllApprovalLevelApproved("request", requestId, null, null));
			// a2 is otherwise used only as the second approver, which makes a1 half of its level.
			assertTrue(a2 > 0);
		} finally {
			// The link rows go first, since they point at the levels.
			execute("DELETE FROM Request_ApprovalLevel WHERE EntityID = ?", requestId);
			execute("DELETE FROM ApprovalLevel WHERE id = ?", level1);
			execute("DELETE FROM ApprovalLevel WHERE id = ?", level2);
		}
	}

	/**
	 * Inserts a level with status_id 1 and rule 'and', then ties it to the request; the two
	 * inserts use separate pooled connections.
	 */
	private static long level(String name, int level, long requestId) throws Exception {
		long id;
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO ApprovalLevel (name, level, status_id, rule_value) VALUES (?, ?, 1, 'and') RETURNING id")) {
			ps.setString(1, name);
			ps.setInt(2, level);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				id = rs.getLong(1);
			}
		}
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO Request_ApprovalLevel (LevelID, EntityID) VALUES (?, ?)")) {
			ps.setLong(1, id);
			ps.setLong(2, requestId);
			ps.executeUpdate();
		}
		return id;
	}

	/**
	 * Inserts one approval and returns its APPROVALID. status must not be null, since it is
	 * unboxed.
	 */
	private static long approval(long levelId, long approverId, Long status) throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO ApprovalDetails (approval_level_id, APPROVERID, STATUSID) VALUES (?, ?, ?) RETURNING APPROVALID")) {
			ps.setLong(1, levelId);
			ps.setLong(2, approverId);
			ps.setLong(3, status.longValue());
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * Used for statements with exactly one placeholder, which is bound to id.
	 */
	private static void execute(String sql, long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
	}
}
