package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/** The admin home's links of the editions that answered with an empty body, behind the licence check. */
public class AdminHomeLinksTest {

	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void theServiceProvidersDepartmentLinkSavesTwoDepartmentsAndShowsThem() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			HttpResponse<String> page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=mspdepartment");
			assertEquals(200, page.statusCode());
			assertTrue(page.body(), page.body().contains("name=\"name\" required"));
			BehindLicence.post(admin, "/DepartmentDef.do", "addButton=Save&location=None&description=First&name=Audit" + RUN);
			BehindLicence.post(admin, "/DepartmentDef.do", "addButton=Save&location=None&description=Second&name=Payroll" + RUN);
			String list = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=mspdepartment").body();
			assertTrue(list, list.contains("<td>Audit" + RUN + "</td><td>First</td>") && list.contains("<td>Payroll" + RUN + "</td><td>Second</td>"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
