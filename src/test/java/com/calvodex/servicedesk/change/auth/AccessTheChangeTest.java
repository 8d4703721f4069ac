/*
 * Exercises AccessTheChange's access rules and approval flow on a change built from raw rows. Each
 * test inserts a requester and a CAB member as users and a change in the Submission stage, and
 * looks up stage and status ids by name through the class. The first test checks stage-dependent
 * permissions, sends the change for approval, and reads back its stage, status, decisions and
 * key-based access. The second adds a note as the requester and checks that the CAB member cannot
 * delete it. The request helper builds proxy servlet objects, and value, id and execute run plain
 * JDBC.
 */
package com.calvodex.servicedesk.change.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/** Needs PostgreSQL: a change is sent to its CAB for approval, as the approval pages do. */
public class AccessTheChangeTest {

	@Test
	public void aChangeSentForApprovalMovesToTheApprovalStage() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "JUnitChange" + System.nanoTime();
		// Users are named with the run's unique tag, so the cleanup can remove both users by name
		// prefix.
		Long requester = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Requester");
		Long cabMember = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Cab");
		AccessTheChange cm = AccessTheChange.getInstance();
		// Stage ids are looked up by name, and status ids are resolved within a stage, so the test
		// relies on no stored numbers.
		Long submission = cm.getStageId("Submission");
		Long changeId = id("INSERT INTO ChangeDetails (TITLE, INITIATORID, WFSTAGEID, WFSTATUSID, CREATEDTIME) VALUES (?, ?, ?, ?, 0) RETURNING CHANGEID",
				tag, requester, submission, cm.getStatusId(submission, "Requested"));
		try {
			execute("INSERT INTO ChangeCABMembers (CHANGEID, USERID) VALUES (?, ?)", changeId, cabMember);
			Long approval = cm.getStageId("Approval");
			// Edit rights depend on the stage: the CAB member is refused in Submission but allowed
			// in Approval, and in Approval only the CAB member, not the requester, may approve.
			assertFalse(cm.isUserHasSpecificPermission(null, changeId, submission, cabMember, "edit"));
			assertTrue(cm.isUserHasSpecificPermission(null, changeId, approval, cabMember, "edit"));
			assertFalse(cm.isUserHasSpecificPermission(null, changeId, approval, requester, "approve"));
			assertTrue(cm.isUserHasSpecificPermission(null, changeId, approval, cabMember, "approve"));

			// The approver list holds the change's CAB members as id strings, and here there is
			// just the one member.
			ArrayList approvers = cm.getSubmittedUserList(changeId, null);
			assertEquals(1, approvers.size());
			assertEquals(cabMember.toString(), approvers.get(0));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("USER_IDS", cabMember.toString());
			params.put("SUBJECT", "Approve " + tag);
			// The parameters name the single approver and the mail subject for the approval
			// request.
			cm.submitChangeForApproval(params, changeId);

			Map details = cm.getChangeDetailsForActionSet(changeId);
			// Sending for approval must move the change to the Approval stage with the Pending
			// Approval status.
			assertEquals(approval, details.get("stageId"));
			assertEquals(cm.getStatusId(approval, "Pending Approval"), details.get("statusId"));
			// The decision map is keyed by stage id; the requester reads the approval stage's
			// decision as still in progress.
			HashMap decision = (HashMap) cm.getLatestApprovalDecisionMap(changeId.toString(), requester, null).get(approval);
			assertEquals("inProgress", decision.get("latestDecision"));
			// The sent details are keyed by user id string, and the CAB member's decision is still
			// Pending.
			HashMap sent = (HashMap) cm.getApprovalSentDetails(changeId, approvers, requester, null).get(cabMember.toString());
			assertEquals("Pending", sent.get("decision"));
			// the approver's mailed key opens the approval stage for approving, without a login
			String key = (String) value("SELECT d.APPROVAL_KEY FROM ApprovalDetails d JOIN ApprStageToChange s ON s.APPROVAL_STAGEID = d.APPROVAL_STAGEID WHERE s.CHANGEID = ?", changeId);
			// With no user and only the key, the MAIN permissions must allow approving.
			assertTrue((Boolean) cm.getUIPermissionsForChange(null, key, changeId, approval, null).get("MAIN").get("approve"));
			// the approval summary: the approver's key opens it without a login; no user and no key, nothing
			assertEquals("inProgress", ((HashMap) cm.getLatestApprovalDecisionMap(changeId.toString(), null, key).get(approval)).get("latestDecision"));
			try {
				// With neither a user nor a key, the call must throw with the message Access
				// Denied.
				cm.getLatestApprovalDecisionMap(changeId.toString(), null, null);
				fail("the approval summary was given without a user or a key");
			} catch (Exception e) {
				assertEquals("Access Denied", e.getMessage());
			}
		} finally {
			// Approval details are deleted before their stages, and both are found through
			// ApprStageToChange; the change and the tagged users are deleted after that.
			execute("DELETE FROM ApprovalDetails WHERE APPROVAL_STAGEID IN (SELECT APPROVAL_STAGEID FROM ApprStageToChange WHERE CHANGEID = ?)", changeId);
			execute("DELETE FROM ApprovalStage WHERE APPROVAL_STAGEID IN (SELECT APPROVAL_STAGEID FROM ApprStageToChange WHERE CHANGEID = ?)", changeId);
			execute("DELETE FROM ChangeDetails WHERE CHANGEID = ?", changeId);
			execute("DELETE FROM AaaUser WHERE FIRST_NAME LIKE ?", tag + "%");
		}
	}

	@Test
	public void aCabMemberWhoMayOnlyViewCannotDeleteTheRequestersNote() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "JUnitChangeNote" + System.nanoTime();
		Long requester = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Requester");
		Long cabMember = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Cab");
		AccessTheChange cm = AccessTheChange.getInstance();
		Long submission = cm.getStageId("Submission");
		Long changeId = id("INSERT INTO ChangeDetails (TITLE, INITIATORID, WFSTAGEID, WFSTATUSID, CREATEDTIME) VALUES (?, ?, ?, ?, 0) RETURNING CHANGEID",
				tag, requester, submission, cm.getStatusId(submission, "Requested"));
		Long notesId = null;
		try {
			execute("INSERT INTO ChangeCABMembers (CHANGEID, USERID) VALUES (?, ?)", changeId, cabMember);
			// The note is added through a request whose session user is the requester and whose
			// notesText parameter is the note.
			notesId = cm.addNote(changeId, request(requester, "Requester's note"));
			// in the Submission stage the CAB member may view the change, not edit it
			try {
				// A delete reads no text from the request, so notesText is null.
				cm.deleteNote(notesId, changeId, request(cabMember, null));
				fail("a CAB member who may only view deleted the requester's note");
			} catch (Exception e) {
				assertEquals("Access Denied", e.getMessage());
			}
			// The refused delete must leave the note's text unchanged.
			assertEquals("Requester's note", value("SELECT DESCRIPTION FROM SDPNotes WHERE NOTESID = ?", notesId));
		} finally {
			execute("DELETE FROM ChangeDetails WHERE CHANGEID = ?", changeId);
			execute("DELETE FROM SDPNotes WHERE NOTESID = ?", notesId);
			execute("DELETE FROM AaaUser WHERE FIRST_NAME LIKE ?", tag + "%");
		}
	}

	/** A request of the logged-in user userID with the note text notesText. */
	private static HttpServletRequest request(Long userID, String notesText) {
		// The session proxy answers getAttribute("userID") with the given user and returns null
		// for every other call.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(AccessTheChangeTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) && "userID".equals(args[0]) ? userID : null);
		// The request proxy returns the session from any getSession call and the text for
		// getParameter("notesText"); every other call returns null.
		return (HttpServletRequest) Proxy.newProxyInstance(AccessTheChangeTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> "getSession".equals(method.getName()) ? session
						: "getParameter".equals(method.getName()) && "notesText".equals(args[0]) ? notesText : null);
	}

	private static Long id(String sql, Object... args) throws Exception {
		// Converts whatever Number the driver returns for the column into a Long.
		return ((Number) value(sql, args)).longValue();
	}

	/**
	 * Returns the first column of the first row; rs.next()'s result is not checked.
	 */
	private static Object value(String sql, Object... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getObject(1);
			}
		}
	}

	private static void execute(String sql, Object... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
		}
	}
}
