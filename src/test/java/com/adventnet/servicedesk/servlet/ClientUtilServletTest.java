package com.adventnet.servicedesk.servlet;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import org.json.JSONObject;
import org.junit.Test;

/** The pages' small AJAX calls to /servlet/ClientUtilServlet, as the administrator makes them after login. */
public class ClientUtilServletTest {

	@Test
	public void aTabTakingTheFocusAgainAnswersTheTechniciansUnreadCount() throws Exception {
		// the page asks with the business unit it shows; the session's stays when it is the same
		String body = BehindLicence.get(BehindLicence.administrator(), "/servlet/ClientUtilServlet?action=isBuChangeOnTabFocus&deptId=").body();
		int unread = new JSONObject(body).getInt("notifCount");
		assertTrue(body, unread >= 0);
	}
}
