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

	@Test
	public void changeAdvisoryBoardsAreAddedAndListed() throws Exception {
		assertTrue(open("cab").contains("name=\"NAME\" required"));
		BehindLicence.post(admin, "/setup/CABDef.jsp", "NAME=Board+one+" + RUN + "&DESCRIPTION=First&CABUSERS=1&CABID=&save=Save");
		String page = BehindLicence.post(admin, "/setup/CABDef.jsp", "NAME=Board+two+" + RUN + "&DESCRIPTION=Second&CABUSERS=1&CABID=&save=Save").body();
		assertTrue(page, page.contains("id=\"operation_success\"") && page.contains("<td class=\"\">Board one " + RUN + "</td><td class=\"\">First</td>")
				&& page.contains("<td class=\"\">Board two " + RUN + "</td><td class=\"\">Second</td>"));
	}

	@Test
	public void theProjectStatusesAreListed() throws Exception {
		String page = open("projectstatus");
		assertTrue(page, page.contains("<tr><td class=\"\">In Progress</td>") && page.contains("<tr><td class=\"\">On Hold</td>"));
	}

	@Test
	public void costCentersAreAddedForADepartmentAndListed() throws Exception {
		BehindLicence.post(admin, "/DepartmentDef.do", "addButton=Save&name=Costs" + RUN + "&description=&location=None");
		String page = open("show_cost_center");
		java.util.regex.Matcher dept = java.util.regex.Pattern.compile("<option value=\"(\\d+)\">Costs" + RUN + "</option>").matcher(page);
		assertTrue(page, page.contains("name=\"cccode\" required") && dept.find());
		String form = "module=addcc&ccdepartment=" + dept.group(1) + "&ccincharge=administrator&ccdescription=&cccode=";
		BehindLicence.post(admin, "/POSettings.do", form + "A" + RUN + "&ccname=Books");
		page = BehindLicence.post(admin, "/POSettings.do", form + "B" + RUN + "&ccname=Travel").body();
		assertTrue(page, page.contains("<td id=\"0_code\" class=\"oddRow\" >") && page.contains(">A" + RUN + "</td>") && page.contains(">B" + RUN + "</td>"));
		assertEquals("The cost center B" + RUN + " already exists.", BehindLicence.post(admin, "/POSettings.do", form + "B" + RUN + "&ccname=Again").body());
	}
}
