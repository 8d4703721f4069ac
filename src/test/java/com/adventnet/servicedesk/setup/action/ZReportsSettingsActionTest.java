package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.setup.util.ServicesUtil;
import com.adventnet.servicedesk.setup.util.ZRDataUploadUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The analytics settings as their page loads them (/ZReportsSettings.do): unconfigured, the
 * settings' form opens with nothing scheduled; saving an account asks the reporting service, whose
 * client (a stand-in, not reachable) refuses it, so nothing is saved. With an account saved, the
 * settings form's schedule button saves the regular upload's schedule and schedules it.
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

	@Test
	public void theScheduleButtonSchedulesTheRegularUpload() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		JSONObject account = new JSONObject().put("rootUserEmailID", "analytics@example.test").put("rootUserATKey", "a-key").put("fromDate", 0L);
		ZRDataUploadUtil.getInstance().saveZRConfigDetails(account);
		try {
			String page = BehindLicence.post(admin, "/ZReportsSettings.do?action=showZReportsSettings", "").body();
			assertTrue(page, page.contains("formaction=\"/ZReportsSettings.do?mode=scheduleSync&amp;action=scheduleSync\""));
			// the form as the page posts it, with the schedule button's mode
			HttpResponse<String> next = BehindLicence.post(admin, "/ZReportsSettings.do?mode=scheduleSync&action=scheduleSync",
					"mode=&isATKeyChange=false&rootUserEmailID=analytics%40example.test&fromDate=&scheduleType=Repeat&schedSyncPeriodRepeat=6&schedSyncPeriodAt=0&retentionPeriod=0");
			assertTrue(next.body(), next.body().trim().matches("\\d{2} \\w{3} \\d{4}, \\d{2}:\\d{2}"));
			assertEquals("Repeat", ServicesUtil.getInstance().getServiceConfigDetails("zrconfig").get("scheduleType"));
			assertEquals("6", ServicesUtil.getInstance().getServiceConfigDetails("zrconfig").get("schedulePeriod"));
		} finally {
			ZRDataUploadUtil.getInstance().removeZRConfig();
		}
	}
}
