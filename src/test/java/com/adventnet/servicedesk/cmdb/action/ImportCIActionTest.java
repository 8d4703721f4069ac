package com.adventnet.servicedesk.cmdb.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator: the scan menu's and the CIs' list's Import CIs (ImportCIs.do), a CSV file of IT services uploaded
 * with their type, its name column chosen; the two named lines add their CIs, the line without a
 * name is refused with its error; the admin page's asset import and the accounts page's import open their own CSV imports.
 */
public class ImportCIActionTest {

	@Test
	public void cisImportedFromCSV() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-ciimport-" + System.nanoTime();
		Object type = RowsUtil.row("SELECT TYPEID FROM CIType WHERE TYPENAME = ?", "IT Service").get("TYPEID");
		// the CIs' list: its Import menu (showPopupMenu) and Import CIs (goToCIImport), functions of a script it includes
		String page = BehindLicence.get(http, "/CMDBAction.do").body();
		String script = BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body();
		assertTrue(page, page.contains("src=\"/scripts/IncludeSDPScripts.js?") && page.contains("onclick=\"showPopupMenu('importmenu','sw-addnew-options');\"")
				&& page.contains("onClick=\"javascript:goToCIImport(); \""));
		assertTrue(script, script.contains("function showPopupMenu(anchorId, menuId) {") && script.contains("function goToCIImport() {\n\tlocation.href = \"/ImportCIs.do\";"));
		page = BehindLicence.get(http, "/ImportCIs.do").body();
		assertTrue(page, page.contains("name=\"theFile\"") && page.contains("<option value=\"" + type + "\">IT Service</option>"));

		String csv = "Service Name,Notes\r\n" + name + "-mail,x\r\n" + name + "-web,y\r\n,z\r\n";
		String boundary = "----junitboundary";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"operation\"\r\n\r\nreadCSV\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"ciTypeId\"\r\n\r\n" + type + "\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"cis.csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n";
		page = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportCIs.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
		Matcher kept = Pattern.compile("name=\"csvfile\" value=\"([^\"]+)\"").matcher(page);
		assertTrue(page, kept.find() && page.contains("name=\"ciName\"") && page.contains("Service Name (col:1)"));

		page = BehindLicence.post(http, "/ImportCIs.do", "operation=importCIs&csvfile=" + kept.group(1) + "&ciTypeId=" + type + "&ciName=0&ciSite=-1").body();
		assertTrue(page, page.contains(": 2 / 3</p>") && page.contains("<li>3: "));
		assertEquals(2, RowsUtil.rows("SELECT CIID FROM CI WHERE CINAME LIKE ? AND CITYPEID = ?", name + "-%", type).size());
		// the admin page's Import assets from CSV, the accounts page's import: their own imports
		page = BehindLicence.get(http, "/ImportCIs.do?operation=showImportCIForm&from=assetImport").body();
		assertTrue(page, page.contains("ImportAsset.do"));
		page = BehindLicence.get(http, "/ImportCIs.do?from=accountImport").body();
		assertTrue(page, page.contains("ImportAccounts.do"));
	}
}
