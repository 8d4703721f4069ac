/*
 * Drives the running server's change pages as the administrator over HTTP, and twice in an
 * HtmlUnit browser, adding each change through AddNewChange.cc and taking its CHANGEID from the
 * redirect's Location. Later steps post to ChangeDetails.cc, then check either the HTML of a fresh
 * GET of the change's page or rows read straight from the database through RowsUtil. Titles and
 * user names carry RUN so that a run looks for rows of its own. Nothing the tests add is deleted,
 * except the form rule in the last test.
 */
package com.adventnet.facilities.change.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, from the header's new-change link: a change
 * without a title is refused; two changes are added and open on their page; one moves through its
 * stages from its page and is closed there, then listed among the closed changes. A requester typed
 * by name is the user of that name, or a user added with it.
 */
public class FDChangeDetailsControllerTest {

	/**
	 * The nanoTime remainder in base 36, at most four characters: a remainder of 1295 gives "zz".
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void changesAreAddedMovedThroughTheirStagesAndClosedFromTheirPage() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The header details come back as JSON, and this literal fragment must be among them for
		// the new-change link to be offered.
		assertTrue(BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body().contains("\"url\":\"/AddNewChange.cc\""));
		String form = BehindLicence.get(admin, "/AddNewChange.cc").body();
		// The form must carry a title field and offer Requested among its stages.
		assertTrue(form, form.contains("name=\"TITLE\"") && form.contains(">Requested</option>"));
		// Only the body is checked for the refusal text, not the status.
		String refused = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=&USERID=-1").body();
		assertTrue(refused, refused.contains("Enter the title of the change."));

		// Ends holding the second change's id, so the stage steps below work on the "Replace core
		// switch" change.
		String changeId = null;
		for (String title : new String[] { "Upgrade+mail+server+" + RUN, "Replace+core+switch+" + RUN }) {
			// Technician 1 is chosen and every other select is left at -1. A 302 is what marks the
			// add as accepted.
			HttpResponse<String> added = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=" + title + "&FULL_DESCRIPTION=Next+weekend&reqName=&USERID=-1"
					+ "&STAGEID=-1&PRIORITYID=-1&CATEGORYID=-1&TECHNICIANID=1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=");
			assertEquals(302, added.statusCode());
			String location = added.headers().firstValue("Location").get();
			// "CHANGEID=" has 9 characters, so everything after it is the id: a Location ending
			// "?CHANGEID=305" gives "305". Anything following the id would be kept as well.
			changeId = location.substring(location.indexOf("CHANGEID=") + 9);
			String page = BehindLicence.get(admin, "/ChangeDetails.cc?CHANGEID=" + changeId).body();
			// The '+' signs are the form's encoded spaces, so swapping them back gives the title
			// as the heading shows it.
			assertTrue(page, page.contains("<h2 id=\"changeTitle\">" + title.replace('+', ' ') + "</h2>") && page.contains("Next weekend"));
		}

		String page = BehindLicence.get(admin, "/ChangeDetails.cc?CHANGEID=" + changeId).body();
		// Requested is saved before Approved. Each stage's option is looked up in the page fetched
		// after the previous save.
		for (String stage : new String[] { "Requested", "Approved" }) {
			// The stage's id is the option's value, found by its shown text. The [^>]* lets the
			// option carry further attributes such as selected.
			Matcher option = Pattern.compile("<option value=\"(\\d+)\"[^>]*>" + stage + "<").matcher(page);
			assertTrue(page, option.find());
			// The post's answer is not checked; only the fresh GET below proves that the stage
			// moved.
			BehindLicence.post(admin, "/ChangeDetails.cc", "CHANGEID=" + changeId + "&STAGEID=" + option.group(1) + "&updateStage=Save");
			page = BehindLicence.get(admin, "/ChangeDetails.cc?CHANGEID=" + changeId).body();
			assertTrue(page, page.contains("<tr><td>Stage</td><td>" + stage + "</td></tr>"));
		}
		// The change must be absent from the closed list before the close, so the last check shows
		// that closing is what lists it there.
		assertFalse(BehindLicence.get(admin, "/Changes.cc?TYPE=CLOSED").body().contains("Replace core switch " + RUN));
		BehindLicence.post(admin, "/ChangeDetails.cc", "CHANGEID=" + changeId + "&closeChange=Close");
		assertTrue(BehindLicence.get(admin, "/ChangeDetails.cc?CHANGEID=" + changeId).body().contains("<tr><td>Stage</td><td>Completed</td></tr>"));
		assertTrue(BehindLicence.get(admin, "/Changes.cc?TYPE=CLOSED").body().contains("Replace core switch " + RUN));
	}

	@Test
	public void aRequesterTypedByNameIsFoundOrAdded() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// A user of that first name is put straight into the database, with an ACTIVE SDUser row,
		// so the first name typed below matches an existing user.
		RowsUtil.update("INSERT INTO AaaUser (FIRST_NAME) VALUES (?)", "Known " + RUN);
		Object known = RowsUtil.row("SELECT USER_ID FROM AaaUser WHERE FIRST_NAME = ?", "Known " + RUN).get("USER_ID");
		RowsUtil.update("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE')", known);
		// The known name comes first, then a name no user has yet.
		for (String name : new String[] { "Known " + RUN, "Newcomer " + RUN }) {
			// The name goes only in reqName, with its spaces as '+', while USERID stays at -1.
			String location = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=Asked+by+" + name.replace(' ', '+') + "&FULL_DESCRIPTION=&reqName="
					+ name.replace(' ', '+') + "&USERID=-1&STAGEID=-1&PRIORITYID=-1&CATEGORYID=-1&TECHNICIANID=1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=")
					.headers().firstValue("Location").get();
			// The redirect's Location is fetched as it comes.
			String page = BehindLicence.get(admin, location).body();
			assertTrue(page, page.contains("<tr><td>Requested By</td><td>" + name + "</td></tr>"));
		}
		// One user of the known name must remain, so typing it matched that user instead of adding
		// a second.
		assertEquals(1, RowsUtil.rows("SELECT USER_ID FROM AaaUser WHERE FIRST_NAME = ?", "Known " + RUN).size());
		// The first change's initiator must be that very user id.
		assertEquals(known, RowsUtil.row("SELECT INITIATORID FROM ChangeDetails WHERE TITLE = ?", "Asked by Known " + RUN).get("INITIATORID"));
	}

	@Test
	public void aStageSavedFromTheChangesPageKeepsItsOtherFields() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String location = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=Keep+fields+" + RUN + "&FULL_DESCRIPTION=&reqName=&USERID=-1"
				+ "&STAGEID=-1&PRIORITYID=-1&CATEGORYID=-1&TECHNICIANID=1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=").headers().firstValue("Location").get();
		String page = BehindLicence.get(admin, location).body();
		// the page's form as it posts: its hidden fields, the stage chosen, its save button
		StringBuilder form = new StringBuilder("updateStage=Save");
		for (Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(page); hidden.find();) {
			form.append('&').append(hidden.group(1)).append('=').append(hidden.group(2));
		}
		Matcher approved = Pattern.compile("<option value=\"(\\d+)\"[^>]*>Approved<").matcher(page);
		assertTrue(page, approved.find());
		// The stage is the only value this post adds to what the page already holds.
		BehindLicence.post(admin, "/ChangeDetails.cc", form + "&STAGEID=" + approved.group(1));
		page = BehindLicence.get(admin, location).body();
		// The technician chosen when adding, id 1, must still show as administrator after the
		// stage save.
		assertTrue(page, page.contains("<tr><td>Stage</td><td>Approved</td></tr>") && page.contains("<tr><td>Technician</td><td>administrator</td></tr>"));
	}

	/** A change added from the form as it comes starts Requested (its stage offered an empty choice first: saved with none, its page's save of Completed answered 500). */
	@Test
	public void aChangeAddedFromTheFormAsItComesIsRequestedAndSavesCompleted() throws Exception {
		// The browser is closed when the block ends, even when an assertion fails.
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage form = browser.getPage(BehindLicence.server() + "/AddNewChange.cc");
			((HtmlElement) form.querySelector("input[name=TITLE]")).type("As it comes " + RUN);
			// Clicking the add button answers with the new change's page.
			HtmlPage change = ((HtmlElement) form.querySelector("input[name=addChange]")).click();
			assertTrue(change.getWebResponse().getContentAsString().contains("<tr><td>Stage</td><td>Requested</td></tr>"));
			HtmlSelect stage = (HtmlSelect) change.querySelector("select[name=STAGEID]");
			// Completed is picked by its shown text, and the click below must answer 200.
			stage.setSelectedAttribute(stage.getOptionByText("Completed"), true);
			assertEquals(200, ((HtmlElement) change.querySelector("input[name=updateStage]")).click().getWebResponse().getStatusCode());
		}
	}

	/** A change of the type Normal is approved when it is added (its approval row kept), its page showing it approved. */
	@Test
	public void aNormalChangeIsAddedApproved() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The Normal type's id is read from its definition, so the test depends only on its name.
		Object normal = RowsUtil.row("SELECT CHANGETYPEID FROM ChangeTypeDefinition WHERE NAME = 'Normal'").get("CHANGETYPEID");
		HttpResponse<String> added = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=Normal+" + RUN + "&FULL_DESCRIPTION=&reqName=&USERID=-1"
				+ "&STAGEID=-1&PRIORITYID=-1&CATEGORYID=-1&TECHNICIANID=1&CHANGETYPEID=" + normal + "&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=");
		assertEquals(added.body(), 302, added.statusCode());
		String location = added.headers().firstValue("Location").get();
		Object change = Long.valueOf(location.substring(location.indexOf("CHANGEID=") + 9));
		// The approval row must exist for the change and carry STATUSID 2.
		assertEquals(2L, RowsUtil.toLong(RowsUtil.row("SELECT STATUSID FROM ChangeApprovalDetails WHERE CHANGEID = ?", change).get("STATUSID")).longValue());
		String page = BehindLicence.get(admin, location).body();
		assertTrue(page, page.contains("<tr><td>Approval Status</td><td>Approved</td></tr>"));
	}

	/** A craft person chosen on the save of a change that had none is assigned to it (the save failed on the missing row). */
	@Test
	public void aCraftPersonIsAssignedToAChangeThatHadNone() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String location = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=Craft+person+" + RUN + "&FULL_DESCRIPTION=&reqName=&USERID=-1"
				+ "&STAGEID=-1&PRIORITYID=-1&CATEGORYID=-1&TECHNICIANID=1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=").headers().firstValue("Location").get();
		Object change = Long.valueOf(location.substring(location.indexOf("CHANGEID=") + 9));
		// Only the change, user, technician and save fields are posted. A 302 means the save
		// redirected, and on failure the body is shown.
		HttpResponse<String> saved = BehindLicence.post(admin, "/ChangeDetails.cc", "CHANGEID=" + change + "&USERID=1&TECHNICIANID=1&updateStage=Save");
		assertEquals(saved.body(), 302, saved.statusCode());
		// The craft person row for the change must hold 1, the id that was posted.
		assertEquals(1L, RowsUtil.toLong(RowsUtil.row("SELECT CRAFTPERSONID FROM CP_ChangeDetails WHERE CHANGEID = ?", change).get("CRAFTPERSONID")).longValue());
	}

	/** A change added Completed with its completed time, that time being mandatory for closing, stays Completed (the due-by time was checked instead). */
	@Test
	public void aChangeAddedCompletedWithItsMandatoryCompletedTimeStaysCompleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// RETURNING gives the rule's id, so the finally block deletes this one rule even when the
		// add or its checks fail.
		Object rule = RowsUtil.row("INSERT INTO Form_Customizer (FORM_NAME, FIELD_NAME, MANDATORY) VALUES ('CloseChange_Man', 'COMPLETEDTIME', true) RETURNING CUSTOMIZER_ID").get("CUSTOMIZER_ID");
		try {
			Object completed = RowsUtil.row("SELECT STAGEID FROM StageDefinition WHERE NAME = 'Completed'").get("STAGEID");
			// The completed time is sent URL-encoded, in the form's day-month-year and time
			// pattern, along with the Completed stage's id.
			HttpResponse<String> added = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=Done+" + RUN + "&FULL_DESCRIPTION=&reqName=&USERID=-1&STAGEID=" + completed
					+ "&PRIORITYID=-1&CATEGORYID=-1&TECHNICIANID=1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=&COMPLETEDTIME=01+Jan+2026%2C+10%3A00%3A00");
			assertEquals(added.body(), 302, added.statusCode());
			String location = added.headers().firstValue("Location").get();
			Object change = Long.valueOf(location.substring(location.indexOf("CHANGEID=") + 9));
			// The stored stage must equal Completed's id, both read as Longs.
			assertEquals(RowsUtil.toLong(completed), RowsUtil.toLong(RowsUtil.row("SELECT STAGEID FROM ChangeDetails WHERE CHANGEID = ?", change).get("STAGEID")));
		} finally {
			RowsUtil.update("DELETE FROM Form_Customizer WHERE CUSTOMIZER_ID = ?", rule);
		}
	}
}
