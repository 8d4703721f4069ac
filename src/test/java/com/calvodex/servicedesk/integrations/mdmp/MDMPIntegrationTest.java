/*
 * Both tests register a local MobileDeviceManagerServer as the MDMSDPUtil.APP_NAME product, with a
 * key. The first reads the header details as administrator, checks the mdm_plus jump link and the
 * integration flag, and turns the session cookie into a plugin ticket that validates back to the
 * login name. With an administrator credential set, it then reads the menus and the home menu's
 * URL. The second grants MDMPAdmin and checks that the MDMPHomePage.do page embeds the manager's
 * home page with a ticket. Each finally block undoes its changes and stops the server.
 */
package com.calvodex.servicedesk.integrations.mdmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.authentication.Credential;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.mesolutions.sso.SDPAuthenticationUtil;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.mdm.MobileDeviceManagerServer;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The mobile device manager joined to the help desk (Associated_Applications), against its
 * stand-in: the header's jump to it makes the technician's plugin ticket (MDMPMenuHandler, through
 * the bridge), and its menus come from its API (MDMSDPUtil).
 */
public class MDMPIntegrationTest {

	@Test
	public void theHeadersJumpMakesTheTicketAndTheMenusComeFromTheManager() throws Exception {
		BehindLicence.server();
		// A fresh key for each run; the server is created with it and the product info is saved
		// with the same key.
		String key = "mdm-key-" + System.nanoTime();
		MobileDeviceManagerServer mdm = new MobileDeviceManagerServer(key);
		ApplicationsUtil.getInstance().updateProductInfo("localhost", String.valueOf(mdm.getPort()), "http", MDMSDPUtil.APP_NAME, null, null, key);
		try {
			HttpClient admin = BehindLicence.administrator();
			JSONObject header = new JSONObject(BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body());
			JSONArray links = header.getJSONObject("jump_links").getJSONArray("items");
			String url = null;
			// Scans every jump link; url stays null if none has id mdm_plus, which then fails the
			// next assertion.
			for (int i = 0; i < links.length(); i++) {
				if ("mdm_plus".equals(links.getJSONObject(i).getString("id"))) {
					url = links.getJSONObject(i).getString("url");
				}
			}
			assertEquals("http://localhost:" + mdm.getPort(), url);
			assertTrue(header.getJSONObject("mdm_menu").getBoolean("isintegrated"));
			String session = null;
			// The client's cookie handler is read as a CookieManager, and its JSESSIONID value is
			// the session the ticket is made for.
			for (HttpCookie cookie : ((CookieManager) admin.cookieHandler().get()).getCookieStore().getCookies()) {
				if ("JSESSIONID".equals(cookie.getName())) {
					session = cookie.getValue();
				}
			}
			String ticketed = SDPAuthenticationUtil.getInstance().appendTicketToPluginURL("/mdm", session);
			assertTrue(ticketed, ticketed.startsWith("/mdm?ticket="));
			// substring(12) drops the 12 characters of "/mdm?ticket=", and the URL-encoded ticket
			// left over is decoded before validation.
			assertEquals("administrator", SDPAuthenticationUtil.getInstance().validateTicket(URLDecoder.decode(ticketed.substring(12), "UTF-8")).getProperty("loginName"));

			// The administrator credential is set before the menu calls and cleared again in the
			// finally block.
			AuthUtil.setUserCredential(new Credential(null, null, null, null, null, "administrator", null, null, null, null, null));
			JSONObject menus = MDMPMenuHandler.getInstance().getMenusFromMDM();
			assertEquals(menus.toString(), "mdmHome", menus.getJSONArray("items").getJSONObject(0).getString("id"));
			// The home menu's id maps to the manager's relative home page URL.
			assertEquals("mdmTab.do?actionToCall=showHomePage", MDMPMenuHandler.getInstance().getSelectedMenuURL("mdmHome"));
		} finally {
			AuthUtil.setUserCredential(null);
			DataAccess.delete(new Criteria(Column.getColumn("Associated_Applications", "APPNAME"), MDMSDPUtil.APP_NAME, QueryConstants.EQUAL));
			ApplicationsUtil.getInstance().removeProductInfo(MDMSDPUtil.APP_NAME);
			mdm.stop();
		}
	}

	@Test
	public void aTechnicianWithItsRoleOpensTheManagersPageInTheDesk() throws Exception {
		BehindLicence.server();
		MobileDeviceManagerServer mdm = new MobileDeviceManagerServer("mdm-page-key");
		ApplicationsUtil.getInstance().updateProductInfo("localhost", String.valueOf(mdm.getPort()), "http", MDMSDPUtil.APP_NAME, null, null, "mdm-page-key");
		Long accountId = (Long) DataAccess.get("AaaAccount", new Criteria(Column.getColumn("AaaAccount", "LOGIN_ID"),
				DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "administrator", QueryConstants.EQUAL)).getFirstValue("AaaLogin", "LOGIN_ID"), QueryConstants.EQUAL))
				.getFirstValue("AaaAccount", "ACCOUNT_ID");
		// The same account lookup as the first test, plus the MDMPAdmin role id to grant.
		Long roleId = (Long) DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "MDMPAdmin", QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		// Built before the try so the finally block can delete the grant however the test ends.
		Criteria granted = new Criteria(Column.getColumn("AaaAuthorizedRole", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("AaaAuthorizedRole", "ROLE_ID"), roleId, QueryConstants.EQUAL));
		try {
			DataObject grant = DataAccess.constructDataObject();
			Row role = new Row("AaaAuthorizedRole");
			role.set("ACCOUNT_ID", accountId);
			role.set("ROLE_ID", roleId);
			grant.addRow(role);
			DataAccess.add(grant);
			HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/MDMPHomePage.do?feature=mdmHome");
			assertEquals(200, page.statusCode());
			// The src is double-quoted with & escaped as &amp;, and the ticket value lies between
			// actionToCall and the trailing integration flag.
			assertTrue(page.body(), page.body().contains("<iframe id=\"mdmpFrame\" src=\"http://localhost:" + mdm.getPort()
					+ "/mdmTab.do?actionToCall=showHomePage&amp;ticket=") && page.body().contains("&amp;MDMPSDPIntegrationMode=true\""));
		} finally {
			DataAccess.delete(granted);
			DataAccess.delete(new Criteria(Column.getColumn("Associated_Applications", "APPNAME"), MDMSDPUtil.APP_NAME, QueryConstants.EQUAL));
			ApplicationsUtil.getInstance().removeProductInfo(MDMSDPUtil.APP_NAME);
			mdm.stop();
		}
	}
}
