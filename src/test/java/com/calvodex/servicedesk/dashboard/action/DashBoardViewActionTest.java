package com.calvodex.servicedesk.dashboard.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/** Behind the licence check, the dashboard list's New dashboard (DashBoardView.do?action=createView) opens the new dashboard's form with its widgets. */
public class DashBoardViewActionTest {

	@Test
	public void newDashboardOpensItsFormWithTheWidgets() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertTrue(BehindLicence.get(admin, "/DashBoard.do").body().contains("/DashBoardView.do?action=createView"));
		String form = BehindLicence.get(admin, "/DashBoardView.do?action=createView").body();
		assertTrue(form, form.contains("name=\"dashboardname\"") && form.contains("data-widgetid=\"3\"") && form.contains("Open requests by technician"));
	}
}
