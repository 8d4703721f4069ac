/*
 * Inserts three dashboard definitions tagged with a per-run suffix straight into the database. It
 * then fetches the dashboard view list page as the administrator and checks which of the three
 * names the page shows.
 */
package com.calvodex.servicedesk.dashboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Behind the licence check: the dashboards' view list shows a public dashboard and the
 * administrator's own, not another technician's private one.
 */
public class ManagerialDashBoardUtilTest {

	@Test
	public void viewListShowsPublicAndOwnDashboards() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// A nanoTime suffix gives each run distinct names, so rows kept from earlier runs (nothing
		// here deletes them) cannot match the contains checks.
		String run = String.valueOf(System.nanoTime());
		DataObject views = DataAccess.constructDataObject();
		// Each triple is name, ISPUBLIC flag and creator; "-1" stores a null creator, while "1" is
		// the creator the assertions expect to count as the administrator's own.
		String[][] dashboards = { { "Operations " + run, "true", "-1" }, { "Mine " + run, "false", "1" }, { "Others " + run, "false", "-1" } };
		for (String[] d : dashboards) {
			Row row = new Row("DashBoardDefinition");
			row.set("DASHBOARDNAME", d[0]);
			row.set("ISPUBLIC", Boolean.valueOf(d[1]));
			row.set("CREATEDBY", "-1".equals(d[2]) ? null : Long.valueOf(d[2]));
			views.addRow(row);
		}
		DataAccess.add(views);

		HttpResponse<String> list = BehindLicence.get(admin, "/dashboard/DashboardViewList.jsp");

		assertEquals(200, list.statusCode());
		assertTrue(list.body().contains("Operations " + run));
		assertTrue(list.body().contains("Mine " + run));
		// A private dashboard with no creator must stay hidden even from the administrator.
		assertFalse(list.body().contains("Others " + run));
	}
}
