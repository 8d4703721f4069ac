/*
 * Both tests log in as the administrator with a fresh HttpClient, tag every title with a nanoTime
 * run value so one run's records never match another's, and install an Enterprise support-center
 * licence before driving the tasks API through the shared call helper. The first test goes through
 * one task's life: create, comment, partial update, read, failure cases and delete. The second
 * creates three tasks and reads them back as one filtered, sorted page. Each test removes the
 * licence in a finally block, so a failed assertion still leaves later tests unlicensed.
 */
package com.calvodex.supportcenter.apiv2.executer.task;

import static com.calvodex.supportcenter.apiv2.APIV2.call;
import static com.calvodex.supportcenter.apiv2.APIV2.code;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The support center's tasks through its API v2 (/sdpapiv2/tasks,
 * TaskExecuter over ActivityUtil) behind the licence check: two tasks added to a business unit,
 * their priority given by name and answered as the record; a comment; an update keeps what it does
 * not name (the reminder); the title missing (4012); an unknown id fails; a deleted task is gone.
 */
public class TaskExecuterTest {

	@Test
	public void tasksOfABusinessUnit() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The run value goes into every title; the list test searches on it to find only this
		// run's tasks.
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		// The try/finally makes noLicence run even when an assertion throws.
		try {
			// Priority is sent here as a bare name and at 80 as an object with a name, so both
			// input forms are exercised. The reminder is a string of milliseconds 10,000,000 ms
			// (about 2.8 hours) before start_time, and it is read back as a number at 84.
			JSONObject first = call(admin, "POST", "/tasks?business_unit_id=1", "task", new JSONObject().put("title", "Call back " + run).put("priority", "High")
					.put("start_time", 1765000000000L).put("reminder", "1764990000000")).getJSONObject("tasks");
			assertEquals("High", first.getJSONObject("priority").getString("name"));
			long id = first.getLong("id");
			long second = call(admin, "POST", "/tasks?business_unit_id=1", "task", new JSONObject().put("title", "Order parts " + run).put("priority", new JSONObject().put("name", "Low"))).getJSONObject("tasks").getLong("id");
			call(admin, "POST", "/tasks/" + id + "/comment", "task", new JSONObject().put("comment", "Left a message"));
			// The update names only the description, so the reminder set at creation must come
			// back unchanged.
			JSONObject changed = call(admin, "PUT", "/tasks/" + id, "task", new JSONObject().put("description", "twice")).getJSONObject("tasks");
			assertEquals("twice", changed.getString("description"));
			assertEquals(1764990000000L, changed.getJSONObject("reminder").getJSONArray("remind_on").getLong(0));
			// Index 0 is checked because the comment posted at 81 is the only one on this task.
			assertEquals("Left a message", call(admin, "GET", "/tasks/" + id, null, null).getJSONObject("tasks").getJSONArray("comments").getJSONObject(0).getString("text"));
			// The code helper pulls the error code out of the failed response.
			assertEquals(4012, code(call(admin, "POST", "/tasks?business_unit_id=1", "task", new JSONObject().put("description", "no title"))));
			// Long.MAX_VALUE is used as an id no task created here has.
			assertEquals("failed", call(admin, "GET", "/tasks/" + Long.MAX_VALUE, null, null).getJSONObject("response_status").getString("status"));
			// Only the second task is deleted; the GET that follows must then fail like the
			// unknown id.
			call(admin, "DELETE", "/tasks/" + second, null, null);
			assertEquals("failed", call(admin, "GET", "/tasks/" + second, null, null).getJSONObject("response_status").getString("status"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A page of tasks answers each task's own recurrence and associated contact. */
	@Test
	public void aListAnswersEachTasksOwnRecurrenceAndContact() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		try {
			// Contact 1 is read back at 108 with the title administrator.
			call(admin, "POST", "/tasks?business_unit_id=1", "task", new JSONObject().put("title", "Call " + run).put("associated_entity", "contact").put("contact", 1));
			call(admin, "POST", "/tasks?business_unit_id=1", "task", new JSONObject().put("title", "Daily " + run).put("recurrence", "1-1"));
			call(admin, "POST", "/tasks?business_unit_id=1", "task", new JSONObject().put("title", "Monthly " + run).put("recurrence", "3-1"));
			// The list query travels as URL-encoded JSON in INPUT_DATA. Searching the title for
			// the run value keeps only this run's three tasks, and sorting by title orders them
			// Call, Daily, Monthly, which fixes the indexes 0, 1 and 2 used below. fields_required
			// asks for associated_entity and recurrence.
			String page = URLEncoder.encode(new JSONObject().put("list_info", new JSONObject().put("search_fields", new JSONObject().put("title", run)).put("sort_field", "title")
					.put("fields_required", new JSONArray().put("associated_entity").put("recurrence"))).toString(), "UTF-8");
			JSONArray tasks = call(admin, "GET", "/tasks?business_unit_id=1&INPUT_DATA=" + page, null, null).getJSONArray("tasks");
			assertEquals("administrator", tasks.getJSONObject(0).getJSONObject("contact").getString("title"));
			// Each recurrence pattern comes back exactly as it was sent, so the second and third
			// tasks do not share one.
			assertEquals("1-1", tasks.getJSONObject(1).getJSONObject("recurrence").getString("pattern"));
			assertEquals("3-1", tasks.getJSONObject(2).getJSONObject("recurrence").getString("pattern"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
