package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Behind the licence check, as the administrator, the admin home's setup links
 * (SetUpWizard.do?forwardTo=…) whose pages stand beside the setup's own: each opens its page, and where the
 * page saves entries, two are added (once with the required field empty) and shown.
 */
public class SetupConfigPagesTest {

	private static HttpClient admin;
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	private static String open(String forwardTo) throws Exception {
		HttpResponse<String> r = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + forwardTo);
		assertEquals(forwardTo, 200, r.statusCode());
		return r.body();
	}

	@Test
	public void theScanLinksOpenTheNetworksAndTheDomainScan() throws Exception {
		assertTrue(open("network").contains("name=\"name\""));
		String page = BehindLicence.post(admin, "/Network.do", "addButton=Save&name=&description=cfg-net-" + RUN).body();
		assertTrue(page, page.contains("The network address is not valid."));
		BehindLicence.post(admin, "/Network.do", "addButton=Save&name=192.0.2.0&loginName=junit&password=junit&description=cfg-net-a-" + RUN);
		BehindLicence.post(admin, "/Network.do", "addButton=Save&name=198.51.100.0&loginName=junit&password=junit&description=cfg-net-b-" + RUN);
		page = open("network");
		assertTrue(page, page.contains("<td>cfg-net-a-" + RUN + "</td>") && page.contains("<td>cfg-net-b-" + RUN + "</td>"));
		page = open("domain");
		assertTrue(page, page.contains("Only Windows domains can be scanned."));
	}

	@Test
	public void theRequestTemplatesAndLeaveTypesOpen() throws Exception {
		assertTrue(open("RequestTemplate").contains("RequestTemplate.do?mode=edit&id=1\" title=\"Edit the template\">Default Request</a>"));
		assertTrue(open("leaveType").contains("LeaveTypeDef.do?action=list"));
	}
}
