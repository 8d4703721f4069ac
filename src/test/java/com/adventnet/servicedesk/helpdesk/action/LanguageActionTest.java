package com.adventnet.servicedesk.helpdesk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.wms.webclient.WebMessengerTest;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as a new technician: the header's
 * Preferences link (Language.do) opens the preferences window (jsp/Preferences.jsp), and the time
 * zone, date and time formats and e-mail signature saved from it are the user's and shown chosen
 * when the window opens again; the password changed from it is the user's. The keyboard shortcuts
 * window's switch (Language.do?action=toggle_keyboard_shorcuts) turns the user's shortcuts off and on.
 */
public class LanguageActionTest {

	private static Criteria eq(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	@Test
	public void preferencesSavedFromTheWindowAreTheUsers() throws Exception {
		BehindLicence.server();
		String login = "preftech" + System.nanoTime();
		Long userId = WebMessengerTest.addUser(login, "Tech-Pass1");
		try {
			DataObject tech = DataAccess.constructDataObject();
			Row sdUser = new Row("SDUser");
			sdUser.set("USERID", userId);
			tech.addRow(sdUser);
			DataAccess.add(tech);
			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			assertEquals(302, BehindLicence.login(http, login, "Tech-Pass1").statusCode());
			HttpResponse<String> window = BehindLicence.get(http, "/Language.do");
			assertEquals(window.body(), 200, window.statusCode());
			assertTrue(window.body(), window.body().contains("action=\"/Language.do\""));
			// saved as it opens for a user of no time zone: the zone's placeholder (None) is posted
			HttpResponse<String> unzoned = BehindLicence.post(http, "/Language.do", "timeZone=None&dateFormat=dd%2FMM%2Fyyyy&timeFormat=yyyy-MM-dd+HH%3Amm&signature=&save=Save");
			assertEquals(unzoned.body(), 200, unzoned.statusCode());
			Object zone = DataAccess.get("TimeZoneDefinition", eq("TimeZoneDefinition", "TIMEZONECODE", "Europe/Paris")).getFirstValue("TimeZoneDefinition", "TIMEZONEID");

			HttpResponse<String> saved = BehindLicence.post(http, "/Language.do",
					"timeZone=" + zone + "&dateFormat=yyyy-MM-dd&timeFormat=yyyy-MM-dd+HH%3Amm&signature=Regards+" + login + "&save=Save");
			assertEquals(saved.body(), 200, saved.statusCode());
			Row profile = DataAccess.get("SDUserProfile", eq("SDUserProfile", "USERID", userId)).getRow("SDUserProfile");
			assertEquals(zone, profile.get("TIMEZONEID"));
			assertEquals("yyyy-MM-dd", profile.get("DATE_FORMAT"));
			assertEquals("yyyy-MM-dd HH:mm", profile.get("TIME_FORMAT"));
			assertEquals("Regards " + login, DataAccess.get("SDUser", eq("SDUser", "USERID", userId)).getFirstValue("SDUser", "SIGNATURE"));
			String again = BehindLicence.get(http, "/Language.do").body();
			assertTrue(again, again.contains("<option value=\"" + zone + "\" selected=\"selected\">"));
			assertTrue(again, again.contains("<option value=\"yyyy-MM-dd\" selected=\"selected\">"));

			// the window's change of password (changePwd.do) changes the user's own password
			HttpResponse<String> changed = BehindLicence.post(http, "/changePwd.do", "oldPwd=Tech-Pass1&newPwd=Tech-Pass2&changePwdButton=Save");
			assertEquals(changed.body(), 200, changed.statusCode());
			HttpClient other = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			String home = BehindLicence.login(other, login, "Tech-Pass2").headers().firstValue("Location").orElse("");
			assertTrue(home, home.contains("HomePage.do"));
		} finally {
			DataAccess.delete(eq("AaaUser", "USER_ID", userId));
		}
	}

	@Test
	public void keyboardShortcutsToggledFromTheirWindowAreTheUsers() throws Exception {
		HttpClient http = BehindLicence.administrator();
		Object admin = DataAccess.get("AaaLogin", eq("AaaLogin", "NAME", "administrator")).getFirstValue("AaaLogin", "USER_ID");
		DataObject before = DataAccess.get("SDUserProfile", eq("SDUserProfile", "USERID", admin));
		try {
			String shown = BehindLicence.get(http, "/setup/kbShortcuts.jsp").body();
			assertTrue(shown, shown.contains("id=\"kb_status\""));
			String state = shown.contains("class=\"kbsc-enabled\"") ? "false" : "true";
			// the window's switch posts the opposite of the shown state
			HttpResponse<String> toggled = BehindLicence.post(http, "/Language.do?action=toggle_keyboard_shorcuts&enabled=" + state, "");
			JSONObject answer = new JSONObject(toggled.body());
			assertEquals(toggled.body(), Boolean.valueOf(state), answer.get("isenabled"));
			assertEquals("false".equals(state) ? "Disabled" : "Enabled", answer.getString("disp_string"));
			assertEquals(Boolean.valueOf(state), DataAccess.get("SDUserProfile", eq("SDUserProfile", "USERID", admin)).getFirstValue("SDUserProfile", "KBSHORTCUTS"));
			String window = BehindLicence.get(http, "/setup/kbShortcuts.jsp").body();
			assertTrue(window, window.contains("false".equals(state) ? "class=\"kbsc-disabled\"" : "class=\"kbsc-enabled\""));
		} finally {
			DataAccess.delete(eq("SDUserProfile", "USERID", admin));
			BehindLicence.putBack(before, "SDUserProfile");
		}
	}
}
