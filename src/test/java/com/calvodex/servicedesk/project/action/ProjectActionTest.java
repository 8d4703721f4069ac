package com.calvodex.servicedesk.project.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URLEncoder;
import java.net.http.HttpClient;

import org.junit.Test;

/** Behind the licence check: projects added from the header's New Project form, listed with their recent updates, one left without a title, one opened with its milestones, and deleted. */
public class ProjectActionTest {

	@Test
	public void projectsAreAddedListedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "proj" + System.nanoTime();
		assertTrue(BehindLicence.get(http, "/ProjectAction.do?submitaction=NewProject").body().contains("name='ProjectForm'"));
		for (String title : new String[] { "Mail migration " + tag, "Office move " + tag }) {
			BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddNew&statusid=1&title=" + URLEncoder.encode(title, "UTF-8"));
		}
		String list = BehindLicence.get(http, "/ProjectAction.do").body();
		assertTrue(list.contains("Mail migration " + tag) && list.contains("Office move " + tag));
		assertTrue(BehindLicence.get(http, "/ProjectAction.do?submitaction=RecentUpdates").body().contains("Office move " + tag + ": Project created"));
		String empty = BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddNew&statusid=1&title=").body();
		assertTrue(empty.contains("Enter\\x20a\\x20title"));

		Object office = RowsUtil.row("SELECT PROJECTID FROM ProjectDetails WHERE TITLE = ?", "Office move " + tag).get("PROJECTID");
		// the project's page, with its milestones
		RowsUtil.update("INSERT INTO MileStoneDetails (PROJECTID, TITLE) VALUES (?, ?)", office, "Pack the desks");
		String page = BehindLicence.get(http, "/ProjectAction.do?submitaction=ViewProject&projectid=" + office).body();
		assertTrue(page, page.contains("<h2 id=\"projectTitle\">Office move " + tag + "</h2>") && page.contains(": 1 / 0") && page.contains("<td>Pack the desks</td>"));
		BehindLicence.post(http, "/ProjectAction.do", "submitaction=DeleteProject&checkbox=" + office);
		assertFalse(BehindLicence.get(http, "/ProjectAction.do").body().contains("Office move " + tag));
		assertEquals(1L, RowsUtil.toLong(RowsUtil.row("SELECT COUNT(*) AS N FROM ProjectDetails WHERE TITLE LIKE ?", "%" + tag).get("N")).longValue());
		RowsUtil.update("DELETE FROM ProjectDetails WHERE TITLE LIKE ?", "%" + tag);
	}
}
