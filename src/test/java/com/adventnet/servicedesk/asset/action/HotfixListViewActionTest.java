package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.CookieManager;
import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check: a service pack ticked in the service pack list and
 * deleted is kept when a technician who may only view assets asks, and deleted when the
 * administrator does.
 */
public class HotfixListViewActionTest {

	@Test
	public void aServicePackIsDeletedOnlyByAUserWhoMayDeleteAssets() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "junit-sp-" + System.nanoTime();
		Object pack = AssetDefActionTest.value("INSERT INTO HotFixList (HOTFIXNAME) VALUES (?) RETURNING HOTFIXID", tag);
		try {
			HttpClient viewer = assetViewer(admin, tag);
			BehindLicence.post(viewer, "/HotfixListView.do", "deleteHotfix=Delete&checkbox=" + pack);
			assertEquals(tag, AssetDefActionTest.value("SELECT HOTFIXNAME FROM HotFixList WHERE HOTFIXID = ?", pack));

			BehindLicence.post(admin, "/HotfixListView.do", "deleteHotfix=Delete&checkbox=" + pack);
			assertNull(AssetDefActionTest.value("SELECT HOTFIXNAME FROM HotFixList WHERE HOTFIXID = ?", pack));
		} finally {
			RowsUtil.update("DELETE FROM HotFixList WHERE HOTFIXNAME = ?", tag);
			RowsUtil.update("DELETE FROM AaaUser WHERE FIRST_NAME = ?", tag);
		}
	}

	/** A technician named tag (login and first name) whose one role views assets, logged in. */
	static HttpClient assetViewer(HttpClient admin, String tag) throws Exception {
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + tag + "&firstName=" + tag + "&userName=" + tag + "&userPwd=View1pass&assignedRoles="
				+ AssetDefActionTest.value("SELECT ROLE_ID FROM AaaRole WHERE NAME = ?", "ViewInventoryWS"));
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(http, tag, "View1pass");
		return http;
	}
}
