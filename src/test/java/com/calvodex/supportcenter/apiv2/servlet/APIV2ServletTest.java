package com.calvodex.supportcenter.apiv2.servlet;

import static com.calvodex.supportcenter.apiv2.APIV2.call;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The caller of the support center's API v2 without a session: the
 * technician key of the SDP API (/sdpapi/auth) as apikey is taken, another key is refused; an entity
 * no executor serves is refused; a parent entity and its id before the entity are taken.
 */
public class APIV2ServletTest {

	@Test
	public void theCallerByHisKey() throws Exception {
		HttpClient anonymous = HttpClient.newHttpClient();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		try {
			String auth = BehindLicence.post(anonymous, "/sdpapi/auth", "username=administrator&password=administrator&logonDomainName=Local%20Authentication&format=json").body();
			String key = new JSONObject(auth).getJSONObject("operation").getJSONObject("details").getJSONObject("auth").getString("techniciankey");
			JSONObject added = call(anonymous, "POST", "/level?business_unit_id=1&apikey=" + key, "level", new JSONObject().put("name", "Keyed " + run));
			assertEquals("Keyed " + run, added.getJSONObject("level").getString("name"));
			assertEquals("failed", call(anonymous, "GET", "/level?business_unit_id=1&apikey=no-such-key", null, null).getJSONObject("response_status").getString("status"));
			assertEquals("failed", call(anonymous, "GET", "/no_such_entity?apikey=" + key, null, null).getJSONObject("response_status").getString("status"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void tasksUnderAParentEntity() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		try {
			assertEquals("success", call(admin, "GET", "/request/1/tasks?business_unit_id=1", null, null).getJSONObject("response_status").getString("status"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
