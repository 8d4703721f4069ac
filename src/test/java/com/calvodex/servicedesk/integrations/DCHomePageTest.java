/*
 * Starts the server and checks that, before any integration is configured, the feature page holds
 * no inventory link and the menu dropdown fails. It then registers a local EndpointManagerServer
 * as DesktopCentral and looks up the administrator's account and the DCAdmin role. Without the
 * role the page shows the permission message. After the grant, a new administrator session gets
 * the dropdown menus and a page whose iframe points at the local server with a ticket. The finally
 * block removes the grant, product info, application row and cached menus, then stops the server.
 */
package com.calvodex.servicedesk.integrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.dc.EndpointManagerServer;
import com.calvodex.servicedesk.setup.action.DCMenuLoader;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The endpoint manager's pages in the desk (DCHomePage.do, the integrations page's menu links),
 * behind the licence check, against the endpoint manager's stand-in: its menus for the user's
 * roles, a menu's page opened in the desk, and a technician without its role sent to the
 * permission page.
 */
public class DCHomePageTest {

	@Test
	public void theMenusLinkOpensTheEndpointManagersPage() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		HttpResponse<String> unjoined = BehindLicence.get(admin, "/DCHomePage.do?feature=dcSoftware");
		assertEquals(200, unjoined.statusCode());
		// Before the product is registered, the page must not embed the inventory link.
		assertTrue(!unjoined.body().contains("uems/inventory"));
		JSONObject noMenus = new JSONObject(BehindLicence.get(admin, "/DCHomePage.do?operation=loadDCdropdown").body());
		assertEquals(noMenus.toString(), "failure", noMenus.getJSONObject("response_status").getString("status"));

		EndpointManagerServer endpointManager = new EndpointManagerServer();
		ApplicationsUtil.getInstance().updateProductInfo("localhost", String.valueOf(endpointManager.getPort()), "http", "DesktopCentral", null, null, "dc-key");
		// Resolves the administrator's account id in two lookups: AaaLogin by NAME gives LOGIN_ID,
		// then AaaAccount by LOGIN_ID gives ACCOUNT_ID.
		Long accountId = (Long) DataAccess.get("AaaAccount", new Criteria(Column.getColumn("AaaAccount", "LOGIN_ID"),
				DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "administrator", QueryConstants.EQUAL)).getFirstValue("AaaLogin", "LOGIN_ID"), QueryConstants.EQUAL))
				.getFirstValue("AaaAccount", "ACCOUNT_ID");
		Long roleId = (Long) DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "DCAdmin", QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		// Matches exactly this account and role pair; it is built before the try so the finally
		// block can delete the grant even when an assertion fails first.
		Criteria granted = new Criteria(Column.getColumn("AaaAuthorizedRole", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("AaaAuthorizedRole", "ROLE_ID"), roleId, QueryConstants.EQUAL));
		try {
			// a technician without the endpoint manager's role
			HttpResponse<String> refused = BehindLicence.get(admin, "/DCHomePage.do?feature=dcSoftware");
			assertTrue(refused.body(), refused.body().contains("You are not permitted to do this."));

			DataObject grant = DataAccess.constructDataObject();
			Row role = new Row("AaaAuthorizedRole");
			role.set("ACCOUNT_ID", accountId);
			role.set("ROLE_ID", roleId);
			grant.addRow(role);
			DataAccess.add(grant);
			// A new administrator session is opened after the grant instead of reusing admin,
			// whose session began before the role was added.
			HttpClient dcAdmin = BehindLicence.administrator();
			JSONObject menus = new JSONObject(BehindLicence.get(dcAdmin, "/DCHomePage.do?operation=loadDCdropdown").body());
			assertEquals(menus.toString(), "success", menus.getJSONObject("response_status").getString("status"));
			JSONArray items = menus.getJSONArray("items");
			// The first item is the home menu, and the second is a group whose first child is
			// dcSoftware.
			assertEquals("dcHome", items.getJSONObject(0).getString("id"));
			assertEquals("dcSoftware", items.getJSONObject(1).getJSONArray("items").getJSONObject(0).getString("id"));

			HttpResponse<String> page = BehindLicence.get(dcAdmin, "/DCHomePage.do?feature=dcSoftware");
			assertEquals(200, page.statusCode());
			Matcher frame = Pattern.compile("<iframe id='dcFrame' src='([^']*)'").matcher(page.body());
			assertTrue(page.body(), frame.find());
			// The page HTML-escapes the src attribute, so these replacements restore the plain URL
			// before it is compared.
			String src = frame.group(1).replace("&amp;", "&").replace("&#x3a;", ":").replace("&#x2f;", "/").replace("&#x3f;", "?").replace("&#x3d;", "=").replace("&#x23;", "#");
			// Expected form: the local port, then a double slash, webclient and jumpto=false as
			// the first parameter.
			assertTrue(src, src.startsWith("http://localhost:" + endpointManager.getPort() + "//webclient?jumpto=false&"));
			assertTrue(src, src.contains("&integrationMode=true&ticket=") && src.endsWith("#/uems/inventory/software"));
		} finally {
			DataAccess.delete(granted);
			ApplicationsUtil.getInstance().removeProductInfo("DesktopCentral");
			DataAccess.delete(new Criteria(Column.getColumn("Associated_Applications", "APPNAME"), "DesktopCentral", QueryConstants.EQUAL));
			// DCMenuLoader is a singleton, so its menu map is cleared to keep this test's menus
			// out of later tests.
			DCMenuLoader.getInstance().getDCMenuMap().clear();
			endpointManager.stop();
		}
	}
}
