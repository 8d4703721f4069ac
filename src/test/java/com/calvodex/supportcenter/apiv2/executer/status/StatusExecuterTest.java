package com.calvodex.supportcenter.apiv2.executer.status;

import static com.calvodex.supportcenter.apiv2.APIV2.call;
import static com.calvodex.supportcenter.apiv2.APIV2.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The support center's request statuses through its API v2
 * (/sdpapiv2/status, StatusExecuter) behind the licence check: two statuses added to a business
 * unit (a status not pending keeps its clock running); is_pending missing (4012); an unknown id
 * fails; the timer_status is not to be changed (4015).
 */
public class StatusExecuterTest {

	@Test
	public void statusesOfABusinessUnit() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		try {
			long waiting = call(admin, "POST", "/status?business_unit_id=1", "status", new JSONObject().put("name", "Waiting " + run).put("is_pending", true).put("stop_clock", true)).getJSONObject("status").getLong("id");
			long working = call(admin, "POST", "/status?business_unit_id=1", "status", new JSONObject().put("name", "Working " + run).put("is_pending", false).put("stop_clock", true)).getJSONObject("status").getLong("id");
			assertEquals(true, call(admin, "GET", "/status/" + waiting, null, null).getJSONObject("status").getBoolean("stop_clock"));
			assertFalse(call(admin, "GET", "/status/" + working, null, null).getJSONObject("status").getBoolean("stop_clock"));
			assertEquals(4012, code(call(admin, "POST", "/status?business_unit_id=1", "status", new JSONObject().put("name", "No pending " + run))));
			assertEquals(4015, code(call(admin, "PUT", "/status/" + working, "status", new JSONObject().put("timer_status", "stopped"))));
			assertEquals("failed", call(admin, "GET", "/status/" + Long.MAX_VALUE, null, null).getJSONObject("response_status").getString("status"));
			call(admin, "DELETE", "/status/" + working, null, null);
			assertEquals("failed", call(admin, "GET", "/status/" + working, null, null).getJSONObject("response_status").getString("status"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
