/*
 * Drives the solutions pages over HTTP as the administrator and reads ids back out of the HTML
 * with id(), which fails the test when a pattern is missing. One test runs a solution's life under
 * a topic: topics added, solutions written, listed, opened and edited, then the topic deleted with
 * its solutions moved. The other approves one solution with a comment and rejects another with
 * none, then reads the comment history from the database. Names carry the RUN suffix so that pages
 * holding earlier runs' topics and solutions still match only this run's.
 */
package com.adventnet.servicedesk.kbase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.calvodex.servicedesk.utils.RowsUtil;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, from the header's Solutions tab: a topic
 * added on the solutions' home, two solutions written through the solution form (its title required), listed on the
 * home page, opened, edited; the topic deleted with its solutions moved to another topic. Solutions
 * approved or rejected from their page (an approver's comments kept in their history).
 */
public class SolutionHomeActionTest {

	/**
	 * nanoTime modulo 1000000 in base 36 is at most four digits, e.g. 123456 gives 2n9c.
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void solutionsAreWrittenUnderATopicListedOpenedAndEdited() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The header data must list the Solutions tab's URL.
		String header = BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body();
		assertTrue(header, header.contains("\"url\":\"/SolutionsHome.do\""));

		for (String topic : new String[] { "Printers" + RUN, "Scanners" + RUN }) {
			// parentTopicID -1 puts each topic at the top level.
			BehindLicence.post(admin, "/AddTopic.do", "topicName=" + topic + "&parentTopicID=-1&addTopicButton=Add");
		}
		String home = BehindLicence.get(admin, "/SolutionsHome.do").body();
		assertTrue(home, home.contains("<input type=\"text\" name=\"topicName\" required>"));
		// Topic ids come from the topic drop-down, where each name follows a bullet and a
		// non-breaking space.
		String printers = id(home, "<option value=\"(\\d+)\">&#8226;&nbsp;Printers" + RUN + "<");
		String scanners = id(home, "<option value=\"(\\d+)\">&#8226;&nbsp;Scanners" + RUN + "<");

		String form = BehindLicence.get(admin, "/AddSolution.do?submitaction=newsolution").body();
		// its title is required (the action saves an empty one)
		assertTrue(form, form.contains("name=\"addKBButton\"") && form.contains("<textarea name=\"title\" style=\"width:590px\" class=\"formStyleTextarea\" required></textarea>"));
		// Titles are form-encoded with + for spaces, so the pages show them with spaces.
		for (String title : new String[] { "Paper+jam+" + RUN, "Faded+print+" + RUN }) {
			BehindLicence.post(admin, "/AddSolution.do", "ownerID=1&title=" + title + "&topicID=" + printers
					+ "&resolution=Open+the+rear+cover&keywords=printer&isPublic=on&addKBButton=Save");
		}
		home = BehindLicence.get(admin, "/SolutionsHome.do").body();
		// The id of the Paper jam solution comes from its link on the home page.
		String solution = id(home, "<a href=\"/AddSolution.do\\?solID=(\\d+)\">Paper jam " + RUN + "<");
		assertTrue(home, home.contains(">Faded print " + RUN + "<"));

		String view = BehindLicence.get(admin, "/AddSolution.do?solID=" + solution).body();
		assertTrue(view, view.contains("<h2 id=\"solutionTitle\">Paper jam " + RUN + "</h2>") && view.contains("Open the rear cover"));
		String edit = BehindLicence.get(admin, "/AddSolution.do?solID=" + solution + "&showEditForm=true").body();
		assertTrue(edit, edit.contains("name=\"editKBButton\"") && edit.contains(">Paper jam " + RUN + "</textarea>"));
		// Saving the edit answers with the solution's page, which must then show the new title and
		// an Updated By entry.
		view = BehindLicence.post(admin, "/AddSolution.do", "solutionID=" + solution + "&lastModifiedBy=1&title=Paper+jam+at+the+tray+" + RUN
				+ "&topicID=" + printers + "&resolution=Open+the+tray&keywords=printer&editKBButton=Save").body();
		assertTrue(view, view.contains("<h2 id=\"solutionTitle\">Paper jam at the tray " + RUN + "</h2>") && view.contains("Updated By"));

		// changeSolutionParent with solutionParentID moves the topic's solutions to the Scanners
		// topic; subTopicParentID -1 is sent for its sub-topics.
		BehindLicence.post(admin, "/DeleteTopic.do", "topicID=" + printers + "&changeSolutionParent=on&solutionParentID=" + scanners
				+ "&subTopicParentID=-1&deleteButton=Delete");
		home = BehindLicence.get(admin, "/SolutionsHome.do").body();
		assertFalse(home, home.contains("Printers" + RUN));
		// In the list the edited title is followed by its topic's cell, now Scanners.
		assertTrue(home, home.contains(">Paper jam at the tray " + RUN + "</a></td><td>Scanners" + RUN + "<"));
	}

	@Test
	public void solutionsAreApprovedOrRejectedFromTheirPage() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/AddTopic.do", "topicName=Mail" + RUN + "&parentTopicID=-1&addTopicButton=Add");
		String topic = id(BehindLicence.get(admin, "/SolutionsHome.do").body(), "<option value=\"(\\d+)\">&#8226;&nbsp;Mail" + RUN + "<");
		for (String title : new String[] { "Quota+full+" + RUN, "Lost+password+" + RUN }) {
			BehindLicence.post(admin, "/AddSolution.do", "ownerID=1&title=" + title + "&topicID=" + topic + "&resolution=Ask+the+desk&isPublic=on&addKBButton=Save");
		}
		String home = BehindLicence.get(admin, "/SolutionsHome.do").body();
		String quota = id(home, "<a href=\"/AddSolution.do\\?solID=(\\d+)\">Quota full " + RUN + "<");
		String password = id(home, "<a href=\"/AddSolution.do\\?solID=(\\d+)\">Lost password " + RUN + "<");
		// The new solution's page offers an Approve button.
		assertTrue(BehindLicence.get(admin, "/AddSolution.do?solID=" + quota).body().contains("name=\"approvalAction\" value=\"Approve\""));
		String view = BehindLicence.post(admin, "/AddSolution.do", "solID=" + quota + "&comments=Checked&approvalAction=Approve").body();
		assertTrue(view, view.contains("<tr><td>Status</td><td>Approved</td></tr>"));
		// An empty comment still lets the rejection through.
		view = BehindLicence.post(admin, "/AddSolution.do", "solID=" + password + "&comments=&approvalAction=Reject").body();
		assertTrue(view, view.contains("<tr><td>Status</td><td>Rejected</td></tr>"));
		// Newest entry first by UPDATEDTIME; the approver's comment must be the one found.
		assertEquals("Checked", RowsUtil.row("SELECT COMMENTS FROM Sol_CommentHistory WHERE SOLUTIONID = ? ORDER BY UPDATEDTIME DESC", Long.valueOf(quota)).get("COMMENTS"));
	}

	/**
	 * Returns group 1 of the first match; with no match the assertion fails with the whole page as
	 * its message.
	 */
	private static String id(String page, String pattern) {
		Matcher m = Pattern.compile(pattern).matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}
}
