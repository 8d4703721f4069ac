package com.adventnet.servicedesk.mobileclient.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.mobileclient.workorder.util.WorkOrderMCUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run): requests added from the mobile client's new request form
 * (/mc/WorkOrder.do) and viewed there; a request without a title is sent back to the form. The
 * mobile pages are missing in every copy, so what the action stores and shows is looked at. A
 * request raised for an account (the form's account, else its site's account) is mapped to it.
 */
public class WorkOrderMCActionTest {

	@Test
	public void requestsAreAddedAndViewedAndATitleIsNeeded() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "Mobile add " + System.nanoTime();
		Criteria ofTag = new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag + "*", QueryConstants.LIKE);
		try {
			add(admin, tag + " printer", "tray 2");
			add(admin, tag + " mail", "no sync");
			DataObject added = DataAccess.get("WorkOrder", ofTag);
			assertEquals(2, added.size("WorkOrder"));
			Long woID = (Long) added.getValue("WorkOrder", "WORKORDERID", new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag + " printer", QueryConstants.EQUAL));

			assertEquals(200, BehindLicence.get(admin, "/mc/WorkOrder.do?mode=viewWO&woID=" + woID).statusCode());
			assertEquals(tag + " printer", WorkOrderMCUtil.getInstance().getTrimmedWODetails(woID.toString(), false).get("TITLE"));

			HttpResponse<String> noTitle = add(admin, "", tag + " untitled");
			assertTrue(noTitle.headers().firstValue("Location").orElse("").endsWith("MCWorkOrder.jsp?emptyStr=title"));
			assertFalse(DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "DESCRIPTION"), tag + " untitled", QueryConstants.EQUAL)).containsTable("WorkOrder"));
		} finally {
			DataAccess.delete(ofTag);
		}
	}

	@Test
	public void aRequestIsMappedToItsAccount() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "Account request " + System.nanoTime();
		Criteria ofTag = new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag + "*", QueryConstants.LIKE);
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode("A " + tag, "UTF-8"));
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode("B " + tag, "UTF-8"));
		Object a = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "A " + tag);
		Object b = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "B " + tag);
		try {
			BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + URLEncoder.encode(tag + " a", "UTF-8") + "&accountID=" + a);
			Object siteOfB = value("SELECT SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ?", b);
			BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + URLEncoder.encode(tag + " b", "UTF-8") + "&siteID=" + siteOfB);

			String ofAccount = "SELECT m.ACCOUNTID FROM WorkOrderAccountMapping m JOIN WorkOrder w ON w.WORKORDERID = m.WORKORDERID WHERE w.TITLE = ?";
			assertEquals(a, value(ofAccount, tag + " a"));
			assertEquals(b, value(ofAccount, tag + " b"));
		} finally {
			value("DELETE FROM WorkOrderAccountMapping WHERE ACCOUNTID IN (?, ?) RETURNING 1", a, b);
			DataAccess.delete(ofTag);
			BehindLicence.post(admin, "/AccountDef.do", "mode=delete&id=" + a);
			BehindLicence.post(admin, "/AccountDef.do", "mode=delete&id=" + b);
		}
	}

	private static Object value(String sql, Object... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	private static HttpResponse<String> add(HttpClient http, String title, String description) throws Exception {
		return BehindLicence.post(http, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + URLEncoder.encode(title, "UTF-8")
				+ "&description=" + URLEncoder.encode(description, "UTF-8"));
	}
}
