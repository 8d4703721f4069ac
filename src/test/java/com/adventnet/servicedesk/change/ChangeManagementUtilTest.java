/*
 * Exercises ChangeManagementUtil against the database through RowsUtil. Before each test,
 * server.home is set to the working directory and the conf/sql definitions for ServiceDesk are
 * loaded. One test links and unlinks a problem and an incident, follows the history rows this
 * leaves, then deletes the change. Another walks a CAB approval stage to its end. The third checks
 * that the site restriction criteria hide a change with no site from a user mapped to one site.
 * Each test deletes its rows in finally.
 */
package com.adventnet.servicedesk.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/** Needs PostgreSQL: problems and incidents linked to a change, and the end of its CAB approval, as the change pages and the approval mail do. */
public class ChangeManagementUtilTest {

	@Before
	public void schema() throws Exception {
		// Points server.home at the current working directory before the populate call below runs.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
	}

	/**
	 * Returns the row's first value as a Long. RowsUtil.row gives null when there is no row, as
	 * the assertNull checks below rely on, so id then throws NullPointerException.
	 */
	private static Long id(String sql, Object... args) throws Exception {
		return RowsUtil.toLong(RowsUtil.row(sql, args).values().iterator().next());
	}

	@Test
	public void problemsAndIncidentsAreLinkedWithHistory() throws Exception {
		String tag = "JUnitChangeLinks" + System.nanoTime();
		Long change = id("INSERT INTO ChangeDetails (TITLE, CREATEDTIME) VALUES (?, 0) RETURNING CHANGEID", tag);
		Long problem = id("INSERT INTO Problem (TITLE) VALUES (?) RETURNING PROBLEMID", tag);
		Long incident = id("INSERT INTO WorkOrder (TITLE) VALUES (?) RETURNING WORKORDERID", tag);
		try {
			ChangeManagementUtil util = ChangeManagementUtil.getInstance();
			// Ids go in as strings inside arrays, with null as the last argument.
			util.associateProblemsToChange(change.toString(), new String[] {problem.toString()}, null);
			util.associateIncidentsToChange(change.toString(), new String[] {incident.toString()}, null);
			assertEquals(problem, id("SELECT PROBLEMID FROM ProblemToChangeMapping WHERE CHANGEID = ?", change));
			assertEquals(incident, id("SELECT WORKORDERID FROM IncidentToChangeMapping WHERE CHANGEID = ?", change));
			// One ATTACH history row per link: two after linking one problem and one incident.
			assertEquals(Long.valueOf(2), id("SELECT COUNT(*) FROM ChangeHistory WHERE CHANGEID = ? AND OPERATION = 'ATTACH'", change));

			util.dissociateProblemsFromChange(change.toString(), new String[] {problem.toString()}, null);
			assertNull(RowsUtil.row("SELECT PROBLEMID FROM ProblemToChangeMapping WHERE CHANGEID = ?", change));
			// The DETACH history keeps the unlinked problem's id as its previous value, compared
			// here as text.
			assertEquals(problem.toString(), RowsUtil.row("SELECT d.PREV_VALUE FROM ChangeHistoryDiff d JOIN ChangeHistory h ON h.HISTORYID = d.HISTORYID"
					+ " WHERE h.CHANGEID = ? AND h.OPERATION = 'DETACH'", change).get("PREV_VALUE"));

			// The first deleteChange returns true and clears the incident mapping. A second call
			// on the same id returns false.
			assertTrue(util.deleteChange(change));
			assertNull(RowsUtil.row("SELECT WORKORDERID FROM IncidentToChangeMapping WHERE CHANGEID = ?", change));
			assertFalse(util.deleteChange(change));
		} finally {
			// Runs even after deleteChange succeeded; deleting rows that are already gone affects
			// nothing.
			RowsUtil.update("DELETE FROM ChangeDetails WHERE CHANGEID = ?", change);
			RowsUtil.update("DELETE FROM Problem WHERE PROBLEMID = ?", problem);
			RowsUtil.update("DELETE FROM WorkOrder WHERE WORKORDERID = ?", incident);
		}
	}

	@Test
	public void theLastCabDecisionEndsTheApprovalStage() throws Exception {
		AccessTheChange access = AccessTheChange.getInstance();
		// Stage and status ids are looked up by name, so the change starts in Approval with the
		// Pending Approval status.
		Long approval = access.getStageId("Approval");
		Long change = id("INSERT INTO ChangeDetails (TITLE, CREATEDTIME, WFSTAGEID, WFSTATUSID) VALUES (?, 0, ?, ?) RETURNING CHANGEID",
				"JUnitChangeCab" + System.nanoTime(), approval, access.getStatusId(approval, "Pending Approval"));
		try {
			// A fresh approval stage with STATUSID 1, linked to the change through
			// ApprStageToChange.
			Object stage = RowsUtil.row("INSERT INTO ApprovalStage (STATUSID) VALUES (1) RETURNING APPROVAL_STAGEID").get("APPROVAL_STAGEID");
			RowsUtil.update("INSERT INTO ApprStageToChange (APPROVAL_STAGEID, CHANGEID) VALUES (?, ?)", stage, change);
			// Two approvals on the stage: k1 at status 2 and k2 at status 1.
			RowsUtil.update("INSERT INTO ApprovalDetails (APPROVAL_STAGEID, APPROVAL_KEY, STATUSID) VALUES (?, 'k1', 2), (?, 'k2', 1)", stage, stage);
			ChangeManagementUtil util = ChangeManagementUtil.getInstance();
			// k2 is still at status 1, so the stage does not end.
			assertFalse(util.checkAndAutoApprove(change, "k1", null));
			RowsUtil.update("UPDATE ApprovalDetails SET STATUSID = 2 WHERE APPROVAL_STAGEID = ? AND APPROVAL_KEY = 'k2'", stage);
			// Even with both approvals at 2, a key not on the stage gives false.
			assertFalse(util.checkAndAutoApprove(change, "no such key", null));
			// The call with k2 ends the stage. The change takes the Approval stage's approved
			// status and gets exactly one status comment.
			assertTrue(util.checkAndAutoApprove(change, "k2", null));
			assertEquals(access.getApprovedStatusId(approval), id("SELECT WFSTATUSID FROM ChangeDetails WHERE CHANGEID = ?", change));
			assertEquals(Long.valueOf(1), id("SELECT COUNT(*) FROM Change_StatusComments WHERE CHANGEID = ?", change));
			// Once the stage has ended, a further call with a null key gives false.
			assertFalse(util.checkAndAutoApprove(change, null, null));
		} finally {
			// Approval rows go first, then stages, then the change. The first two deletes find
			// their rows through ApprStageToChange, which must still hold the change's mappings
			// when they run.
			RowsUtil.update("DELETE FROM ApprovalDetails WHERE APPROVAL_STAGEID IN (SELECT APPROVAL_STAGEID FROM ApprStageToChange WHERE CHANGEID = ?)", change);
			RowsUtil.update("DELETE FROM ApprovalStage WHERE APPROVAL_STAGEID IN (SELECT APPROVAL_STAGEID FROM ApprStageToChange WHERE CHANGEID = ?)", change);
			RowsUtil.update("DELETE FROM ChangeDetails WHERE CHANGEID = ?", change);
		}
	}

	@Test
	public void aSiteRestrictedUserSeesNoUnsitedChangesWithoutSharedOnes() throws Exception {
		String tag = "JUnitChangeUnsited" + System.nanoTime();
		// A new site and a user mapped only to it. The change is created without a SITEID.
		Long site = id("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID", tag);
		Long user = id("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", tag);
		Long change = id("INSERT INTO ChangeDetails (TITLE, CREATEDTIME) VALUES (?, 0) RETURNING CHANGEID", tag);
		try {
			RowsUtil.update("INSERT INTO UserSiteMapping (USERID, SITEID) VALUES (?, ?)", user, site);
			// Passes -1, null and Boolean.FALSE as they stand, with the user's id last.
			Criteria crit = ChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-1", null, Boolean.FALSE, user);

			SelectQueryImpl query = new SelectQueryImpl(Table.getTable("ChangeDetails"));
			query.addSelectColumn(Column.getColumn("ChangeDetails", "*"));
			// The criteria are ANDed with the change's id, so an empty result means the
			// restriction excludes this change.
			query.setCriteria(new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), change, QueryConstants.EQUAL).and(crit));
			assertTrue(DataAccess.get(query).isEmpty());
		} finally {
			RowsUtil.update("DELETE FROM ChangeDetails WHERE CHANGEID = ?", change);
			RowsUtil.update("DELETE FROM AaaUser WHERE USER_ID = ?", user);
			RowsUtil.update("DELETE FROM SDOrganization WHERE ORG_ID = ?", site);
		}
	}
}
