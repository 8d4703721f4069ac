package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: a bar of the assets
 * home page's workstation graphs whose value is not known (/WorkstationListViewForGraph.do?criteria=
 * OSNotKnown) lists the workstations without an operating system, each linked to its page; once it
 * has one, the workstation is no more among them.
 */
public class WSListViewFilterActionForGraphTest {

	@Test
	public void theNotKnownBarListsTheWorkstationsWithoutIt() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-ws-graph-" + Long.toString(System.nanoTime() % 1000000, 36);
		Object ws = null;
		try {
			AssetDefActionTest.devices(1000000);
			BehindLicence.post(http, "/AddWorkstation.do", "addButton=Save&wsName=" + name
					+ "&isStateChange=false&resourceState=2&assignedType=Assign&user=1&department=0&asset=0&vendor=0&domain=0");
			ws = AssetDefActionTest.value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
			HttpResponse<String> list = BehindLicence.get(http, "/WorkstationListViewForGraph.do?criteria=OSNotKnown");
			assertEquals(200, list.statusCode());
			assertTrue(list.body(), list.body().contains("<a href=\"ViewWSDetails.do?wsId=" + ws + "\">" + name + "</a>"));

			AssetDefActionTest.value("INSERT INTO OsInfo (WORKSTATIONID, OSNAME) VALUES (?, 'Linux') RETURNING WORKSTATIONID", ws);
			assertFalse(BehindLicence.get(http, "/WorkstationListViewForGraph.do?criteria=OSNotKnown").body().contains(name));
		} finally {
			BehindLicence.noLicence();
			BehindLicence.post(http, "/WSListView.do", "delete=Delete&selectedList=" + AssetDefActionTest.value("SELECT CIID FROM Resources WHERE RESOURCEID = ?", ws));
		}
	}
}
