package com.calvodex.supportcenter.apiv2.executer.event;

import static com.calvodex.supportcenter.apiv2.APIV2.call;
import static com.calvodex.supportcenter.apiv2.APIV2.code;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The support center's events through its API v2 (/sdpapiv2/events,
 * EventExecuter over ActivityUtil) behind the licence check: two events added to a business unit
 * (the creator takes part), an update keeps the place it does not name, the creator's response;
 * the title missing (4012); an unknown id fails.
 */
public class EventExecuterTest {

	@Test
	public void eventsOfABusinessUnit() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		try {
			JSONObject review = call(admin, "POST", "/events?business_unit_id=1", "event", new JSONObject().put("title", "Review " + run)
					.put("start_time", 1765000000000L).put("end_time", 1765003600000L).put("location", "Room 2")).getJSONObject("events");
			long id = review.getLong("id");
			assertEquals("administrator", review.getJSONArray("participants").getJSONObject(0).getJSONObject("participant").getString("name"));
			call(admin, "POST", "/events?business_unit_id=1", "event", new JSONObject().put("title", "Training " + run).put("start_time", 1765100000000L));
			JSONObject changed = call(admin, "PUT", "/events/" + id, "event", new JSONObject().put("description", "agenda")).getJSONObject("events");
			assertEquals("Room 2", changed.getString("location"));
			JSONObject response = call(admin, "POST", "/events/" + id + "/response", "event", new JSONObject().put("attend", "no").put("comment", "away")).getJSONObject("events");
			assertEquals("away", response.getJSONArray("participants").getJSONObject(0).getString("comment"));
			assertEquals(4012, code(call(admin, "POST", "/events?business_unit_id=1", "event", new JSONObject().put("location", "nowhere"))));
			assertEquals("failed", call(admin, "GET", "/events/" + Long.MAX_VALUE, null, null).getJSONObject("response_status").getString("status"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
