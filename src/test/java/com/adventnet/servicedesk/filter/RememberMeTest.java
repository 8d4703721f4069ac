package com.adventnet.servicedesk.filter;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/** A login whose sessions the desk ends (as when a technician's login is disabled or its roles change) is sent back to the login page. */
public class RememberMeTest {

	@Test
	public void anEndedSessionIsDroppedOnItsNextRequest() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertEquals(200, BehindLicence.get(admin, "/HomePage.do").statusCode());
		Long account = toLong(row("SELECT a.ACCOUNT_ID FROM AaaAccount a JOIN AaaLogin l ON a.LOGIN_ID = l.LOGIN_ID WHERE l.NAME = ?", "administrator").get("ACCOUNT_ID"));
		UserAdminUtil.getInstance().invalidateSessions(account);
		BehindLicence.get(admin, "/HomePage.do");
		HttpResponse<String> next = BehindLicence.get(admin, "/HomePage.do");
		assertEquals(302, next.statusCode());
		assertTrue(next.headers().firstValue("Location").get().endsWith("/Login.jsp"));
		// a new login works again
		assertEquals(200, BehindLicence.get(BehindLicence.administrator(), "/HomePage.do").statusCode());
	}
}
