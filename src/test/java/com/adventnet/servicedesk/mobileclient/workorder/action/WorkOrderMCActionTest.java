package com.adventnet.servicedesk.mobileclient.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run): requests added from the mobile client's new request form
 * (/mc/WorkOrder.do) and viewed there; a request without a title is sent back to the form. The
 * mobile pages are missing in every copy, so what the action stores and shows is looked at.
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

	private static HttpResponse<String> add(HttpClient http, String title, String description) throws Exception {
		return BehindLicence.post(http, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + URLEncoder.encode(title, "UTF-8")
				+ "&description=" + URLEncoder.encode(description, "UTF-8"));
	}
}
