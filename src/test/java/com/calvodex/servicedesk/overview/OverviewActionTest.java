package com.calvodex.servicedesk.overview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL, behind the licence check: the product overview (Overview.do) with its
 * features, a query sent from its support form among the recent ones, and the add-on mark of a
 * module the Standard edition leaves out.
 */
public class OverviewActionTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void theOverviewShowsItsFeaturesAndTheQueriesSent() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String page = BehindLicence.get(admin, "/Overview.do").body();
		assertTrue(page, page.contains("Welcome to the service desk") && page.contains("Requests by mail"));
		assertFalse(page.contains("class=\"module-addon\""));
		try {
			String sent = BehindLicence.get(admin, "/Overview.do?Email=ann%40example.test&Message=Technicians+" + RUN + "%3F&Addons=Projects").body();
			assertTrue(sent, sent.contains("Technicians " + RUN + "?") && sent.contains("ann@example.test"));

			BehindLicence.licence(ResourcesUtil.getInstance().getWield().getProductName(), "Standard", new Properties());
			try {
				assertTrue(BehindLicence.get(admin, "/Overview.do").body().contains("class=\"module-addon\"><i class=\"ov-sprite\"></i><div>Add-on</div>"));
			} finally {
				BehindLicence.noLicence();
			}
		} finally {
			RowsUtil.update("DELETE FROM OverviewSupportQuery WHERE REQUESTMESSAGE LIKE ?", "%" + RUN + "%");
		}
	}
}
