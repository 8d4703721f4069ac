package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: a request raised for
 * an asset (the request form's workstation) is among the asset's requests, which its page links
 * (WsRequestHistory.do); an asset without requests says so.
 */
public class WsRequestHistoryActionTest {

	@Test
	public void anAssetsRequestsAreListedFromItsPage() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-wsreq-" + System.nanoTime();
		Object asset = AssetDefActionTest.value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name);
		Object other = AssetDefActionTest.value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name + "-other");
		assertTrue(BehindLicence.get(http, "/ViewWSDetails.do?wsId=" + asset).body().contains("<a href=\"WsRequestHistory.do?wsId=" + asset + "\">Requests</a>"));

		BehindLicence.post(http, "/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + name + "&description=d&workstationID=" + asset
				+ "&status=1&priority=2&level=1&modeID=3&category=&technician=0");
		Object request = AssetDefActionTest.value("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", name);
		String page = BehindLicence.get(http, "/WsRequestHistory.do?wsId=" + asset).body();
		assertTrue(page, page.contains("<tr><td><a href=\"WorkOrder.do?woMode=viewWO&amp;woID=" + request + "\">" + request + "</a></td><td>" + name
				+ "</td><td>administrator</td><td>Open</td>"));
		page = BehindLicence.get(http, "/WsRequestHistory.do?wsId=" + other).body();
		assertTrue(page, page.contains("<p>No request has been raised for it.</p>") && !page.contains(name + "</td>"));
	}
}
