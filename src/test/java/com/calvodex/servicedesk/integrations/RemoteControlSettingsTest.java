package com.calvodex.servicedesk.integrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The remote control settings link of the admin and integrations pages (SetUpWizard.do?forwardTo=
 * rcSettings), behind the licence check: the remote control methods with their state, the web
 * remote's port.
 */
public class RemoteControlSettingsTest {

	@Test
	public void theRemoteControlSettingsShowTheMethods() throws Exception {
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/SetUpWizard.do?forwardTo=rcSettings&trigger=Web%20Remote");
		assertEquals(200, page.statusCode());
		String text = page.body().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(text, text.contains("Remote control settings") && text.contains("Agent On") && text.contains("Web remote Port:"));
	}
}
