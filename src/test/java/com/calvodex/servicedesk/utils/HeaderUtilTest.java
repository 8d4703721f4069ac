package com.calvodex.servicedesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The header of the home page, as the home page asks for it (AJaxServlet, action GetHeaderDetails), for the administrator. */
public class HeaderUtilTest {

	@Test
	public void theAdministratorsHeaderHasTheTabsTheRolesAllow() throws Exception {
		BehindLicence.server();
		JSONObject header = new JSONObject(BehindLicence.get(BehindLicence.administrator(), "/servlet/AJaxServlet?action=GetHeaderDetails").body());
		assertEquals("administrator", header.getJSONObject("user_details").getString("USERNAME"));
		List<String> urls = tabs(header);
		assertTrue(urls.toString(), urls.contains("/HomePage.do") && urls.contains("/WOListView.do") && urls.contains("/AdminHome.do"));
		// the last part of the header is there too: nothing stopped it on the way
		assertTrue(header.has("isServiceDeskBuild") && header.has("license"));
	}

	/** Each edition's own tabs: the help desk's modules, the MSP accounts, the facilities' own lists; each tab opens its page. */
	@Test
	public void eachEditionHasItsOwnTabs() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		List<String> desk = tabs(new JSONObject(BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body()));
		assertTrue(desk.toString(), desk.contains("/Problems.cc") && desk.contains("/Changes.cc") && desk.contains("/ProjectAction.do") && !desk.contains("/CustomerListView.do"));
		try {
			BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
			List<String> msp = tabs(new JSONObject(BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body()));
			assertTrue(msp.toString(), msp.contains("/AccountView.do") && !msp.contains("/CustomerListView.do"));
			for (String url : msp) {
				assertEquals(url, 200, BehindLicence.get(admin, url).statusCode());
			}
			BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
			List<String> fd = tabs(new JSONObject(BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body()));
			assertTrue(fd.toString(), fd.containsAll(Arrays.asList("/FDWorkOrderList.do", "/FDAssetListViewFilter.do?Type=Resources&isFirst=true", "/FDPurchaseOrderList.do", "/FDContractView.do", "/FDReportHome.do")) && !fd.contains("/WOListView.do"));
			for (String url : fd) {
				assertEquals(url, 200, BehindLicence.get(admin, url).statusCode());
			}
			// the header's New links: a facility request's form
			assertTrue(BehindLicence.get(admin, "/SetUpWizard.do").body().contains("href=\"/FDWorkOrder.do\" class=\"fontBlack\">New Request<"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	private static List<String> tabs(JSONObject header) throws Exception {
		List<String> urls = new ArrayList<String>();
		JSONArray tabs = header.getJSONObject("modules").getJSONArray("items");
		for (int i = 0; i < tabs.length(); i++) {
			urls.add(tabs.getJSONObject(i).getString("url"));
		}
		return urls;
	}
}
