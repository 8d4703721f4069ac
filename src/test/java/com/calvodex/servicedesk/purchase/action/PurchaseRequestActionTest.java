package com.calvodex.servicedesk.purchase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.util.Map;

import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator: the header's new purchase request form, a request posted from it saved Open with its
 * comments, and shown by the mails' link (task viewPR).
 */
public class PurchaseRequestActionTest {

	@Test
	public void newPurchaseRequestSavedAndViewed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String run = "junit-pr-" + System.nanoTime();
		String page = BehindLicence.get(http, "/PurchaseRequest.do?task=newPR&sectionLoad=false").body();
		assertTrue(page, page.contains("name=\"subject\""));

		BehindLicence.post(http, "/PurchaseRequest.do", "task=savePR&subject=" + run + "&comments=two+monitors");
		Map<String, Object> saved = RowsUtil.row("SELECT r.REQUESTID, r.COMMENTS, s.STATUSNAME FROM PurchaseRequest r JOIN PurchaseRequestStatus s ON s.STATUSID = r.STATUSID WHERE r.SUBJECT = ?", run);
		assertEquals("two monitors", saved.get("COMMENTS"));
		assertEquals("Open", saved.get("STATUSNAME"));
		page = BehindLicence.get(http, "/PurchaseRequest.do?task=viewPR&requestId=" + saved.get("REQUESTID")).body();
		assertTrue(page, page.contains("<td>" + run + "</td>") && page.contains("<td>Open</td>"));
	}
}
