package com.calvodex.mspdesk.integ.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The integrations page's product list, behind the licence check: QuickBooks (an integration with a
 * settings tab) is listed as active or inactive as it is enabled, with its tab's URL; the service
 * settings rows sharing the table are no product; an unknown action is refused.
 */
public class IntegrationServletTest {

	@Test
	public void theProductListHoldsEachIntegrationUnderItsState() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		HttpResponse<String> answer = BehindLicence.post(admin, "/servlets/IntegrationServlet?action=getProductList", "");
		assertEquals(200, answer.statusCode());
		JSONObject products = new JSONObject(answer.body());
		boolean enabled = Boolean.TRUE.equals(DataAccess.get("ThirdpartyIntegration",
				new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), "QuickBooks", QueryConstants.EQUAL)).getFirstValue("ThirdpartyIntegration", "ISENABLED"));
		JSONArray list = products.getJSONArray(enabled ? "active" : "inactive");
		JSONObject quickBooks = null;
		for (int i = 0; i < list.length(); i++) {
			if ("QuickBooks".equals(list.getJSONObject(i).getString("name"))) {
				quickBooks = list.getJSONObject(i);
			}
		}
		assertTrue(answer.body(), quickBooks != null);
		assertEquals("/SetUpWizard.do?forwardTo=thirdpartyintegration&module=QuickBooks", quickBooks.getString("url"));
		assertTrue(answer.body(), !answer.body().contains("zrconfig"));
		assertEquals(400, BehindLicence.post(admin, "/servlets/IntegrationServlet?action=other", "").statusCode());
	}
}
