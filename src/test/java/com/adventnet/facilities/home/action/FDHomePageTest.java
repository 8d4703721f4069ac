package com.adventnet.facilities.home.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

import org.junit.Test;

/**
 * The facilities edition's home page from its header's Home tab (FDHomePage.do): the announcements
 * showing now (not those past their end), the user's tasks, the graphs and the lease summary.
 */
public class FDHomePageTest {

	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	private static void update(String sql, Object... values) throws Exception {
		try (Connection c = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}

	/** The login lands on the facilities' home, which sets the header's jump to the service desk for the session. */
	@Test
	public void theLoginLandsOnTheFacilitiesHome() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.get(http, "/Login.jsp");
			String landing = BehindLicence.login(http, "administrator", "administrator").headers().firstValue("Location").orElse("");
			String home = BehindLicence.get(http, landing.replaceFirst("^https?://[^/]+", "")).headers().firstValue("Location").orElse("");
			assertTrue(home, home.endsWith("/FDHomePage.do"));
			assertTrue(BehindLicence.get(http, "/FDHomePage.do").body().contains("id=\"tenantIn15days\""));
			String spaces = BehindLicence.get(http, "/SpaceList.do").body();
			assertTrue(spaces, spaces.contains(">Service Desk</a>") && !spaces.contains("href=\"null\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A session begun at a deep link has the header's jump to the service desk from its first page on. */
	@Test
	public void aDeepLinkShowsTheJumpToTheServiceDesk() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.get(http, "/SpaceList.do");
			String deep = BehindLicence.login(http, "administrator", "administrator").headers().firstValue("Location").orElse("");
			assertTrue(deep, deep.endsWith("/SpaceList.do"));
			String spaces = BehindLicence.get(http, "/SpaceList.do").body();
			assertTrue(spaces, spaces.contains(">Service Desk</a>") && !spaces.contains("href=\"null\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** The header's jump to the service desk, while none is set up, opens the page that leads to its settings. */
	@Test
	public void theJumpToAServiceDeskNotSetUpOpensItsPage() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.get(admin, "/FDHomePage.do");
			String spaces = BehindLicence.get(admin, "/SpaceList.do").body();
			assertTrue(spaces, spaces.contains("openGraphWindow('/jsp/ServiceDeskPlusPopUpImg.jsp'"));
			String page = BehindLicence.get(admin, "/jsp/ServiceDeskPlusPopUpImg.jsp").body();
			assertTrue(page, page.contains("href=\"/SetUpWizard.do?forwardTo=setupSDesk\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theHomeTabShowsTheAnnouncementsTasksAndSummaries() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		long now = System.currentTimeMillis();
		try {
			update("INSERT INTO Announcement (TITLE, MESSAGE, USERID, CREATEDDATE, DATE_FROM, DATE_TO) VALUES (?, 'Closed today', 1, ?, ?, ?)", "Lift" + RUN, now, now - 3600000L, now + 3600000L);
			update("INSERT INTO Announcement (TITLE, MESSAGE, USERID, CREATEDDATE, DATE_FROM, DATE_TO) VALUES (?, 'Was closed', 1, ?, ?, ?)", "Old" + RUN, now, now - 7200000L, now - 3600000L);
			update("INSERT INTO TaskTable (TASKDATE, TASKTEXT, USERID, TASKSTATUS) VALUES (?, ?, 1, 'Open')", now, "Check the boiler " + RUN);

			String header = BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body();
			assertTrue(header, header.contains("\"url\":\"/FDHomePage.do\""));
			String home = BehindLicence.get(admin, "/FDHomePage.do").body();
			assertTrue(home, home.contains("<li>Lift" + RUN + ": Closed today</li>") && !home.contains("Old" + RUN));
			assertTrue(home.contains("<li>Check the boiler " + RUN + " (Open)</li>"));
			assertTrue(home.contains("alt=\"PurchaseGraph\"") && home.matches("(?s).*<td id=\"tenantIn15days\">\\d+</td>.*"));
			// each graph with its map and its legend: the counts it draws (the pies have no labels)
			assertTrue(home, home.contains("usemap=\"#ContractGraphChart\"") && home.matches("(?s).*<li>Recent contracts: \\d+</li>.*")
					&& home.matches("(?s).*<li>Pending Requests: \\d+</li>.*"));
			// the requests by status, each opening its list
			assertTrue(home.contains("<a href=\"FDWorkOrderList.do?viewName=Onhold_System\">Requests on hold</a>"));
			// the header's tabs and New links, the way from the home page to the modules
			assertTrue(home.contains("<li><a href=\"/SpaceDetailsView.do\">Space</a></li>") && home.contains("<li><a href=\"/FDWorkOrder.do\">New Request</a></li>"));
		} finally {
			update("DELETE FROM Announcement WHERE TITLE IN (?, ?)", "Lift" + RUN, "Old" + RUN);
			update("DELETE FROM TaskTable WHERE TASKTEXT = ?", "Check the boiler " + RUN);
			BehindLicence.noLicence();
		}
	}
}
