package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.setup.util.ServicesUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The analytics settings as their page loads them (/ZReportsSettings.do): unconfigured, the
 * settings' form opens with nothing scheduled; saving an account asks the reporting service, whose
 * client (a stand-in, not reachable) refuses it, so nothing is saved.
 */
public class ZReportsSettingsActionTest {

	@Test
	public void theSettingsOpenAndAnAccountTheServiceRefusesIsNotSaved() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		assertEquals(200, BehindLicence.get(admin, "/setup/ZReportsSettingsHomePage.jsp").statusCode());
		HttpResponse<String> settings = BehindLicence.post(admin, "/ZReportsSettings.do", "");
		assertEquals(200, settings.statusCode());
		assertTrue(settings.body(), settings.body().contains("name=\"ZReportsSettings\"") && settings.body().contains("Not scheduled"));

		HttpResponse<String> save = BehindLicence.post(admin, "/ZReportsSettings.do", "mode=save&rootUserEmailID=analytics%40example.test&rootUserATKey=not-a-key");
		assertEquals("InvalidCredentials", save.body().trim());
		assertTrue(ServicesUtil.getInstance().getServiceConfigDetails("zrconfig").isEmpty());
	}
}
