package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: the getting-started
 * page's list of the workstations whose scan failed (/FailedWsListView.do) shows a workstation never
 * scanned, linked to its page, among all workstations and desktops, and not among the laptops.
 */
public class FailedWsListViewActionTest {

	@Test
	public void aWorkstationNeverScannedIsListedByItsType() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-ws-failed-" + Long.toString(System.nanoTime() % 1000000, 36);
		Object ws = null;
		try {
			AssetDefActionTest.devices(1000000);
			BehindLicence.post(http, "/AddWorkstation.do", "addButton=Save&wsName=" + name
					+ "&isStateChange=false&resourceState=2&assignedType=Assign&user=1&department=0&asset=0&vendor=0&domain=0");
			ws = AssetDefActionTest.value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
			HttpResponse<String> list = BehindLicence.get(http, "/FailedWsListView.do");
			assertEquals(200, list.statusCode());
			assertTrue(list.body(), list.body().contains("<a href=\"ViewWSDetails.do?wsId=" + ws + "\">" + name + "</a>"));
			assertTrue(BehindLicence.get(http, "/FailedWsListView.do?wsType=Desktop").body().contains(name));
			assertFalse(BehindLicence.get(http, "/FailedWsListView.do?wsType=Laptop").body().contains(name));
		} finally {
			BehindLicence.noLicence();
			BehindLicence.post(http, "/WSListView.do", "delete=Delete&selectedList=" + AssetDefActionTest.value("SELECT CIID FROM Resources WHERE RESOURCEID = ?", ws));
		}
	}
}
