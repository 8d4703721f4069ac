/*
 * Covers custom schedules in two ways. Through /api/v3/custom_schedules over HTTP it adds, lists,
 * changes and deletes them. In-process through CustomScheduleUtil, a one-shot script schedule
 * starting a second later is polled until its result appears. The call helper builds requests by
 * hand so that PUT and DELETE can also carry a form body. The script tests create
 * integration/custom_scripts when it is missing, and remove the whole integration directory
 * afterwards only if they created it.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.customschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;

/** Needs PostgreSQL: the administrator's custom schedules, behind the licence check. */
public class CustomScheduleTest {

	private static HttpResponse<String> call(HttpClient http, String method, String path, JSONObject schedule) throws Exception {
		// A null schedule sends an empty body, as the DELETE calls do.
		String form = schedule == null ? "" : "input_data=" + URLEncoder.encode(new JSONObject().put("custom_schedules", schedule).toString(), "UTF-8");
		return http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3" + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.method(method, HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * A periodic schedule repeating every 24 hours that runs "echo done". The start time is sent
	 * as a string of epoch milliseconds.
	 */
	private static JSONObject schedule(String name, long start, String executorType) {
		return new JSONObject().put("name", name).put("is_enabled", true).put("start_time", String.valueOf(start)).put("is_periodic", true)
				.put("interval_type", "hours").put("interval_value", 24).put("executor_type", executorType).put("executor", "echo done");
	}

	@Test
	public void schedulesAreAddedListedChangedAndDeletedThroughTheApi() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String name = "Nightly cleanup " + System.nanoTime();
		// The start lies one hour (3600000 ms) ahead, so the schedule does not fire during the
		// test.
		long start = System.currentTimeMillis() + 3600000L;
		HttpResponse<String> added = call(admin, "POST", "/custom_schedules", schedule(name, start, "script"));
		assertEquals(added.body(), 201, added.statusCode());
		String id = new JSONObject(added.body()).getJSONObject("custom_schedules").getString("id");
		try {
			// A second schedule with the same name is refused, and so is executor_type "program".
			assertEquals(400, call(admin, "POST", "/custom_schedules", schedule(name, start, "script")).statusCode());
			assertEquals(400, call(admin, "POST", "/custom_schedules", schedule(name + " 2", start, "program")).statusCode());
			assertTrue(BehindLicence.get(admin, "/api/v3/custom_schedules").body().contains(name));

			// The PUT sends only name and is_enabled. The answer must still carry the unchanged
			// executor, showing that fields left out are kept.
			HttpResponse<String> changed = call(admin, "PUT", "/custom_schedules/" + id, new JSONObject().put("name", name + " weekly").put("is_enabled", false));
			JSONObject fields = new JSONObject(changed.body()).getJSONObject("custom_schedules");
			assertEquals(name + " weekly", fields.getString("name"));
			assertEquals(false, fields.getBoolean("is_enabled"));
			assertEquals("echo done", fields.getString("executor"));
		} finally {
			assertEquals(200, call(admin, "DELETE", "/custom_schedules/" + id, null).statusCode());
		}
		// Once deleted, a GET for the id answers 400.
		assertEquals(400, BehindLicence.get(admin, "/api/v3/custom_schedules/" + id).statusCode());
	}

	@Test
	public void aSchedulesStartTimeIsChangedWithoutItsInterval() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// Rounds down to a whole minute, then adds 60 minutes. For example, a now of 1,000,030,500
		// ms gives 16667 + 60 = 16727 minutes, which is 1,003,620,000 ms. The exact string compare
		// at the PUT below therefore has no seconds to lose.
		long start = (System.currentTimeMillis() / 60000L + 60) * 60000L;
		HttpResponse<String> added = call(admin, "POST", "/custom_schedules", schedule("Start moved " + System.nanoTime(), start, "script"));
		assertEquals(added.body(), 201, added.statusCode());
		String id = new JSONObject(added.body()).getJSONObject("custom_schedules").getString("id");
		try {
			// Moves the start two hours (7200000 ms) later and sends only start_time, leaving the
			// interval as it was.
			long later = start + 7200000L;
			HttpResponse<String> changed = call(admin, "PUT", "/custom_schedules/" + id, new JSONObject().put("start_time", String.valueOf(later)));
			assertEquals(changed.body(), 200, changed.statusCode());
			assertEquals(String.valueOf(later), new JSONObject(changed.body()).getJSONObject("custom_schedules").getString("start_time"));
		} finally {
			assertEquals(200, call(admin, "DELETE", "/custom_schedules/" + id, null).statusCode());
		}
	}

	@Test
	public void aScriptScheduleRunsAtItsStartAndKeepsItsOutput() throws Exception {
		BehindLicence.server();
		File integration = new File("integration");
		boolean made = !integration.exists();
		new File(integration, "custom_scripts").mkdirs();
		CustomScheduleUtil util = CustomScheduleUtil.getInstance();
		// is_periodic false makes it run once, about 1000 ms after being added.
		Long id = util.addCustomSchedule(schedule("Echo " + System.nanoTime(), System.currentTimeMillis() + 1000, "script").put("is_periodic", false));
		try {
			Object result = null;
			// Polls up to 30 times at 500 ms, about 15 s. The result reads as null or
			// JSONObject.NULL until the run has finished.
			for (int i = 0; i < 30 && (result == null || result == JSONObject.NULL); i++) {
				Thread.sleep(500);
				result = util.getScheduleDetails(id).getJSONObject("custom_schedules").get("result");
			}
			// Trimmed because the echoed output ends with a line break.
			assertEquals("done", result.toString().trim());
		} finally {
			util.deleteCustomSchedule(id);
			if (made) {
				FileUtils.deleteDirectory(integration);
			}
		}
	}

	@Test
	public void aScriptWithLongOutputFinishesAndKeepsItsOutput() throws Exception {
		BehindLicence.server();
		File integration = new File("integration");
		boolean made = !integration.exists();
		new File(integration, "custom_scripts").mkdirs();
		CustomScheduleUtil util = CustomScheduleUtil.getInstance();
		// seq prints 20000 lines. The assertion below needs the last of them, so the output must
		// be read to its end.
		Long id = util.addCustomSchedule(schedule("Count " + System.nanoTime(), System.currentTimeMillis() + 1000, "script").put("is_periodic", false).put("executor", "seq 1 20000"));
		try {
			Object result = null;
			for (int i = 0; i < 30 && (result == null || result == JSONObject.NULL); i++) {
				Thread.sleep(500);
				result = util.getScheduleDetails(id).getJSONObject("custom_schedules").get("result");
			}
			assertTrue(String.valueOf(result), result.toString().trim().endsWith("\n20000"));
		} finally {
			util.deleteCustomSchedule(id);
			if (made) {
				FileUtils.deleteDirectory(integration);
			}
		}
	}

	@Test
	public void aScriptWithLongErrorOutputFinishesAndKeepsItAsItsResult() throws Exception {
		BehindLicence.server();
		File integration = new File("integration");
		boolean made = !integration.exists();
		File script = new File(integration, "custom_scripts/count_errors.sh");
		script.getParentFile().mkdirs();
		// The script writes all 20000 lines to stderr, and that error output must come back as the
		// schedule's result.
		FileUtils.writeStringToFile(script, "seq 1 20000 >&2\n", "UTF-8");
		CustomScheduleUtil util = CustomScheduleUtil.getInstance();
		// The executor names the script by the bare file name it was written under, in
		// integration/custom_scripts.
		Long id = util.addCustomSchedule(schedule("Errors " + System.nanoTime(), System.currentTimeMillis() + 1000, "script").put("is_periodic", false).put("executor", "sh count_errors.sh"));
		try {
			Object result = null;
			for (int i = 0; i < 30 && (result == null || result == JSONObject.NULL); i++) {
				Thread.sleep(500);
				result = util.getScheduleDetails(id).getJSONObject("custom_schedules").get("result");
			}
			assertTrue(String.valueOf(result), result.toString().trim().endsWith("\n20000"));
		} finally {
			util.deleteCustomSchedule(id);
			script.delete();
			if (made) {
				FileUtils.deleteDirectory(integration);
			}
		}
	}
}
