/*
 * Exercises the API v2 level resource through APIV2.call, which sends an INPUT_DATA form and
 * parses the JSON answer, on business unit 1 under an Enterprise licence. Level names carry a
 * nanoTime run suffix, so the reads and the name search find only this run's rows. The first test
 * adds, reads and updates levels, checks the missing-name code and an unknown id, and then deletes
 * a level that a request template points at. It then reads that template's level through JDBC. The
 * helper template inserts the template over a pooled connection, and each test drops the licence
 * in its finally block.
 */
package com.calvodex.supportcenter.apiv2.executer.level;

import static com.calvodex.supportcenter.apiv2.APIV2.call;
import static com.calvodex.supportcenter.apiv2.APIV2.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The support center's levels through its API v2 (/sdpapiv2/level,
 * APIV2Servlet and LevelExecuter) behind the licence check: two levels added to a business unit are
 * read back by id and changed; a name missing (4012); an unknown id fails; a level deleted is no
 * longer the default of the business unit's request template.
 */
public class LevelExecuterTest {

	@Test
	public void levelsOfABusinessUnit() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		// The session is opened first, and the licence is set after it but before any API call.
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		try {
			// The answer wraps the saved level under "level", and its id drives the later calls.
			long first = call(admin, "POST", "/level?business_unit_id=1", "level", new JSONObject().put("name", "Tier one " + run)).getJSONObject("level").getLong("id");
			long second = call(admin, "POST", "/level?business_unit_id=1", "level", new JSONObject().put("name", "Tier two " + run).put("description", "escalated")).getJSONObject("level").getLong("id");
			assertEquals("Tier one " + run, call(admin, "GET", "/level/" + first, null, null).getJSONObject("level").getString("name"));
			// The update sends only a description, and the name stays as it was.
			call(admin, "PUT", "/level/" + second, "level", new JSONObject().put("description", "second line"));
			assertEquals("second line", call(admin, "GET", "/level/" + second, null, null).getJSONObject("level").getString("description"));
			// A level with no name is refused with status code 4012, taken from the answer's first
			// message.
			assertEquals(4012, code(call(admin, "POST", "/level?business_unit_id=1", "level", new JSONObject().put("description", "no name"))));
			// Long.MAX_VALUE serves as an id that no level has, so the answer's status is failed.
			JSONObject unknown = call(admin, "GET", "/level/" + Long.MAX_VALUE, null, null);
			assertEquals("failed", unknown.getJSONObject("response_status").getString("status"));
			// The template is made before the delete, so its default level refers to the level
			// about to be deleted.
			long template = template("Tier one template " + run, first);
			call(admin, "DELETE", "/level/" + first, null, null);
			// Once deleted, the level reads back as failed.
			assertEquals("failed", call(admin, "GET", "/level/" + first, null, null).getJSONObject("response_status").getString("status"));
			try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("SELECT LEVELID FROM RequestTemplate_Fields WHERE TEMPLATEID = ?")) {
				ps.setLong(1, template);
				try (ResultSet rs = ps.executeQuery()) {
					// The template's fields row outlives the delete, and LEVELID is now SQL NULL,
					// which getObject returns as null.
					assertTrue(rs.next());
					assertEquals(null, rs.getObject(1));
				}
			}
		} finally {
			BehindLicence.noLicence();
			// The template list row is removed by its run-stamped name, after the licence is
			// dropped.
			try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("DELETE FROM RequestTemplate_List WHERE TEMPLATENAME = ?")) {
				ps.setString(1, "Tier one template " + run);
				ps.executeUpdate();
			}
		}
	}

	/** A level updated with is_active false reads as inactive and is listed among the inactive levels. */
	@Test
	public void aLevelIsDeactivated() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		try {
			long id = call(admin, "POST", "/level?business_unit_id=1", "level", new JSONObject().put("name", "Tier off " + run)).getJSONObject("level").getLong("id");
			// The update sends only is_active false.
			call(admin, "PUT", "/level/" + id, "level", new JSONObject().put("is_active", false));
			assertFalse(call(admin, "GET", "/level/" + id, null, null).getJSONObject("level").getBoolean("is_active"));
			// The list query travels as INPUT_DATA in the URL. search_fields match the run suffix
			// in the name together with is_active false, so only this run's deactivated level can
			// be listed.
			String inactive = URLEncoder.encode(new JSONObject().put("list_info", new JSONObject().put("search_fields", new JSONObject().put("name", run).put("is_active", false))).toString(), "UTF-8");
			JSONArray listed = call(admin, "GET", "/level?business_unit_id=1&INPUT_DATA=" + inactive, null, null).getJSONArray("level");
			// The first level listed must be the one just deactivated.
			assertEquals(id, listed.getJSONObject(0).getLong("id"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A request template of the business unit 1 whose default level is the level given. */
	private static long template(String name, long levelId) throws Exception {
		// RETURNING TEMPLATEID, a PostgreSQL clause, returns the generated id as a result set,
		// hence executeQuery on an INSERT. DEPARTMENTID 1 is the business unit the levels are
		// added to.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("INSERT INTO RequestTemplate_List (TEMPLATENAME, DEPARTMENTID) VALUES (?, 1) RETURNING TEMPLATEID")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				long id = rs.getLong(1);
				// The fields row, written on the same connection, names the given level as the
				// template's default.
				try (PreparedStatement fields = c.prepareStatement("INSERT INTO RequestTemplate_Fields (TEMPLATEID, LEVELID) VALUES (?, ?)")) {
					fields.setLong(1, id);
					fields.setLong(2, levelId);
					fields.executeUpdate();
				}
				// The new template's id goes to the caller, which reads its LEVELID and deletes it
				// by name.
				return id;
			}
		}
	}
}
