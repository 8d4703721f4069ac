package com.calvodex.servicedesk.utils;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The header of the home page, as the home page asks for it, for the administrator. */
public class HeaderUtilTest {

	@Test
	public void theAdministratorsHeaderHasTheTabsTheRolesAllow() throws Exception {
		BehindLicence.server();
		Long admin = toLong(row("SELECT USER_ID FROM AaaLogin WHERE NAME = ?", "administrator").get("USER_ID"));
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("userID", admin);
		session.put("userType", "Technician");
		session.put("departmentRoleName", Arrays.asList("SDAdmin", "ViewRequests", "ViewSolutions", "ViewReports"));
		AuthUtil.setUserCredential(new Credential(admin, 1L, 1L, null, 1L, "administrator", "System", "localhost", TimeZone.getDefault(), Locale.ENGLISH,
				(List) session.get("departmentRoleName")));
		JSONObject header;
		try {
			header = HeaderUtil.getInstance().getHeaderJSON(request(session));
		} finally {
			AuthUtil.setUserCredential(null);
		}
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

	private static HttpServletRequest request(Map<String, Object> attributes) {
		HttpSession session = (HttpSession) Proxy.newProxyInstance(HeaderUtilTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) ? attributes.get(args[0]) : null);
		Map<String, Object> requestAttributes = new HashMap<String, Object>();
		return (HttpServletRequest) Proxy.newProxyInstance(HeaderUtilTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getSession":
						return session;
					case "isUserInRole":
						return ((java.util.List) attributes.get("departmentRoleName")).contains(args[0]);
					case "setAttribute":
						requestAttributes.put((String) args[0], args[1]);
						return null;
					case "getAttribute":
						return requestAttributes.get(args[0]);
					case "getLocale":
						return java.util.Locale.ENGLISH;
					default:
						return null;
					}
				});
	}
}
