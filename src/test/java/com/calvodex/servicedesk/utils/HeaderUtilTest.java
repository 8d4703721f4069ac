package com.calvodex.servicedesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.util.ArrayList;
import java.util.List;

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
		List<String> urls = new ArrayList<String>();
		JSONArray tabs = header.getJSONObject("modules").getJSONArray("items");
		for (int i = 0; i < tabs.length(); i++) {
			urls.add(tabs.getJSONObject(i).getString("url"));
		}
		assertTrue(urls.toString(), urls.contains("/HomePage.do") && urls.contains("/WOListView.do") && urls.contains("/AdminHome.do"));
		// the last part of the header is there too: nothing stopped it on the way
		assertTrue(header.has("isServiceDeskBuild") && header.has("license"));
	}
}
