package com.adventnet.servicedesk.utils;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.Test;

/**
 * Needs PostgreSQL. The list views a new department gets (ServiceDeskUtil.
 * departmentDefaultListViews, which the administration's home runs when it saves a department):
 * each view with its table, web and column configuration, its column configuration list and its
 * link to the base view; the department's request list then opens on the running server.
 */
public class DepartmentListViewsTest {

	@Test
	public void aNewDepartmentGetsItsListViews() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// a department id of its own, so that no other test sees a department more
		Long dept = Long.valueOf(1000000000L + System.nanoTime() % 1000000000L);
		String view = "RequestsView_" + dept;
		try {
			ServiceDeskUtil.getInstance().departmentDefaultListViews(dept);
			Map<String, Object> config = row("SELECT w.VIEWCONTROLLER, t.COLUMNCONFIGLIST FROM ViewConfiguration v JOIN WebViewConfig w ON w.VIEWNAME = v.VIEWNAME_NO"
					+ " JOIN ACTableViewConfig t ON t.NAME = v.VIEWNAME_NO WHERE v.VIEWNAME = ?", view);
			assertNotNull("no view " + view, config);
			assertEquals("com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController", config.get("VIEWCONTROLLER"));
			assertEquals(view, config.get("COLUMNCONFIGLIST"));
			assertNotNull(row("SELECT NAME FROM ACColumnConfigurationList WHERE NAME = ?", view));
			assertEquals(Long.valueOf(28), toLong(row("SELECT COUNT(*) AS N FROM ACColumnConfiguration WHERE CONFIGNAME = ?", view).get("N")));
			assertEquals(Long.valueOf(17), toLong(row("SELECT COUNT(*) AS N FROM Department_ViewName WHERE DEPARTMENTID = ?", dept).get("N")));

			HttpResponse<String> list = BehindLicence.get(admin, "/" + view + ".cc");
			assertEquals(200, list.statusCode());
			assertTrue(list.body(), list.body().contains("<table id=\"" + view + "_TABLE\"")
					&& list.body().contains("<TH id='" + view + "_Title' class='tableHeader'><div >Title</div></TH>"));
		} finally {
			String views = "%\\_" + dept;
			update("DELETE FROM ViewConfiguration WHERE VIEWNAME LIKE ?", views);
			update("DELETE FROM ACColumnConfiguration WHERE CONFIGNAME LIKE ?", views);
			update("DELETE FROM ACTableColumns WHERE VIEWNAME LIKE ?", views);
			update("DELETE FROM ACColumnConfigurationList WHERE NAME LIKE ?", views);
			update("DELETE FROM ServiceDeskTableView WHERE VIEWNAME LIKE ?", views);
			update("DELETE FROM Department_ViewName WHERE DEPARTMENTID = ?", dept);
		}
	}

	/** A saved department gets the configuration department's rate types (setCopyConfigRateType). */
	@Test
	public void aNewDepartmentGetsTheRateTypes() throws Exception {
		BehindLicence.server();
		Long from = Long.valueOf(1000000000L + System.nanoTime() % 1000000000L);
		Long to = Long.valueOf(from.longValue() + 1);
		try {
			update("INSERT INTO RateTypeDefinition (RATETYPENAME, RATETYPEDESCRIPTION, DEPARTMENTID) VALUES (?, ?, ?)", "sdp.ratetype.normalrate.name", "Normal", from);
			ServiceDeskUtil.getInstance().setCopyConfigRateType(from, to);
			assertEquals("Normal", row("SELECT RATETYPEDESCRIPTION FROM RateTypeDefinition WHERE DEPARTMENTID = ? AND RATETYPENAME = ?", to, "sdp.ratetype.normalrate.name")
					.get("RATETYPEDESCRIPTION"));
		} finally {
			update("DELETE FROM RateTypeDefinition WHERE DEPARTMENTID IN (?, ?)", from, to);
		}
	}
}
