/*
 * Puts two changes straight into ChangeDetails, one at Requested and one at Completed, then checks
 * the change list as the administrator so that each shows only under its TYPE. It then deletes the
 * open one through DeleteChange.jsp and checks the unfiltered list. Both titles end with a
 * nanoTime tag, so the finally block removes them by that suffix even when a check fails.
 */
package com.adventnet.facilities.change.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;

import org.junit.Test;

/** Behind the licence check: the change list (Changes.cc) shows open and closed changes by TYPE, and a change deleted from its page leaves it. */
public class FDChangeListControllerTest {

	@Test
	public void changesAreListedByStageAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "chg" + System.nanoTime();
		// The stage id comes from StageDefinition by name inside the insert, and RETURNING gives
		// the id the delete page needs.
		Object open = RowsUtil.row("INSERT INTO ChangeDetails (TITLE, STAGEID, CREATEDTIME) SELECT ?, STAGEID, 0 FROM StageDefinition WHERE NAME = 'Requested' RETURNING CHANGEID",
				"Upgrade mail server " + tag).get("CHANGEID");
		RowsUtil.update("INSERT INTO ChangeDetails (TITLE, STAGEID, CREATEDTIME) SELECT ?, STAGEID, 0 FROM StageDefinition WHERE NAME = 'Completed'", "Retire old switch " + tag);
		try {
			String openList = BehindLicence.get(http, "/Changes.cc?TYPE=OPEN").body();
			assertTrue(openList.contains("Upgrade mail server " + tag));
			assertFalse(openList.contains("Retire old switch " + tag));
			assertTrue(BehindLicence.get(http, "/Changes.cc?TYPE=CLOSED").body().contains("Retire old switch " + tag));

			// The delete page's answer must name Changes.cc.
			assertTrue(BehindLicence.get(http, "/change/DeleteChange.jsp?CHANGEID=" + open).body().contains("Changes.cc"));
			assertFalse(BehindLicence.get(http, "/Changes.cc").body().contains("Upgrade mail server " + tag));
		} finally {
			RowsUtil.update("DELETE FROM ChangeDetails WHERE TITLE LIKE ?", "%" + tag);
		}
	}
}
