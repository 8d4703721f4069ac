/*
 * Calls SDPRequestHandler over HTTP with no session, as a plugin server would. A technician key is
 * first obtained from the sdpapi auth call with the administrator's login. The version action is
 * then asked with that key, with no key and with an unknown key. Finally, an unknown ticket is
 * validated.
 */
package com.adventnet.servicedesk.mesolutions.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.StringReader;
import java.net.http.HttpClient;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The plugin servers' calls behind the licence check, without a session: the desk's version with a
 * technician key, no key or a wrong one refused, and an unknown plugin ticket found invalid.
 */
public class SDPRequestHandlerTest {

	@Test
	public void versionIsGivenAndWrongKeyAndTicketRefused() throws Exception {
		BehindLicence.server();
		HttpClient plugin = HttpClient.newHttpClient();
		// The key is read from operation.details.auth.techniciankey in the JSON reply.
		String key = new JSONObject(BehindLicence.post(plugin, "/sdpapi/auth", "username=administrator&password=administrator&format=json").body())
				.getJSONObject("operation").getJSONObject("details").getJSONObject("auth").getString("techniciankey");
		String version = BehindLicence.get(plugin, "/servlet/SDPRequestHandler?action=getVersionDetails&KEY=" + key).body();
		assertTrue(version, version.contains("<productName>") && version.contains("<isMSP>false</isMSP>"));
		assertEquals("<SDPVersionDetails><buildnumber>Invalid API Key</buildnumber></SDPVersionDetails>",
				BehindLicence.get(plugin, "/servlet/SDPRequestHandler?action=getVersionDetails").body());
		assertEquals("<SDPVersionDetails><buildnumber>Invalid API Key</buildnumber></SDPVersionDetails>",
				BehindLicence.get(plugin, "/servlet/SDPRequestHandler?action=getVersionDetails&KEY=no-such-key").body());

		Properties result = new Properties();
		// The validation reply is read as properties text, so status is looked up as a key.
		result.load(new StringReader(BehindLicence.get(plugin, "/servlet/SDPRequestHandler?action=validateticket&ticket=0123abcd").body()));
		assertEquals("invalid", result.getProperty("status"));
	}
}
