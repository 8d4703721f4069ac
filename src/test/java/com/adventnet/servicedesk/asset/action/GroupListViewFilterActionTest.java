package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Behind the licence check, as the administrator: two groups of
 * resources made with the group wizard's first step are in the list of groups (the view
 * GroupDisplayView of Groups.jsp).
 */
public class GroupListViewFilterActionTest {

	@Test
	public void groupsMadeAreListed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-group-" + System.nanoTime();
		BehindLicence.post(http, "/GroupResourcesDef.do", "createGroup=Create&groupType=StaticGroup&groupName=" + name + "-a");
		BehindLicence.post(http, "/GroupResourcesDef.do", "createGroup=Create&groupType=StaticGroup&groupName=" + name + "-b");
		HttpResponse<String> r = BehindLicence.get(http, "/GroupListView.do");
		assertEquals(r.body(), 200, r.statusCode());
		assertTrue(r.body(), r.body().contains(name + "-a") && r.body().contains(name + "-b"));
	}
}
