/*
 * Creates a custom module over HTTP with its own table, adds a template to it and a pick list
 * field to that template, and checks the database schema after each step through columns(). A
 * field's column appears when the field is added and disappears when it is deleted. The pick
 * list's values are replaced by an update. A foreign key to SDUser is added directly through
 * CustomModuleUtil. RUN is shared by every name in a run, which keeps table and API names unique.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.CustomModuleUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. Custom modules through /api/v3 on the running server behind the
 * licence check, as the people's additional fields (AdditionalFieldAction) make and use them: a
 * module with its table, a template of it that CustomModuleUtil finds by name, a pick list field
 * with its column and values, changed and deleted; the module's records made the users'.
 */
public class CustomModuleTest {

	/**
	 * nanoTime mod 1 000 000 in base 36 is at most four characters, since 36⁴ = 1 679 616; 999 999
	 * becomes "lflr", which keeps the table name short.
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	private static JSONObject call(HttpClient http, String method, String path, String entity, JSONObject input) throws Exception {
		// With null input the body is empty, as GET and DELETE here send nothing.
		String form = input == null ? "" : "input_data=" + URLEncoder.encode(new JSONObject().put(entity, input).toString(), "UTF-8");
		return new JSONObject(http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3" + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.method(method, HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()).body());
	}

	/** The columns of the table that the database has, in upper case, with the tables they refer to. */
	private static String columns(String table) throws Exception {
		StringBuilder sb = new StringBuilder();
		// PostgreSQL stores unquoted names in lower case, hence lower(). The second query adds,
		// for each foreign key of the table, the table it refers to. The regclass cast fails if
		// the table does not exist.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("SELECT column_name FROM information_schema.columns WHERE table_name = lower(?)"
				+ " UNION ALL SELECT confrelid::regclass::text FROM pg_constraint WHERE conrelid = lower(?)::regclass AND contype = 'f'")) {
			ps.setString(1, table);
			ps.setString(2, table);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// The names are upper-cased and space-separated, so contains() below can match
					// the UDF_PICK_ column and SDUSER.
					sb.append(rs.getString(1).toUpperCase()).append(' ');
				}
			}
		}
		return sb.toString();
	}

	@Test
	public void aModuleKeepsTheFieldsOfItsTemplatesInItsTable() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String table = "People" + RUN + "Fields";
		String module = call(admin, "POST", "/custom_modules", "custom_module", new JSONObject().put("display_name", "people " + RUN).put("api_name", "people_" + RUN)
				.put("table_name", table)).getJSONObject("custom_module").getString("id");
		// A new module's table holds only INSTANCE_ID, with no foreign keys.
		assertEquals("INSTANCE_ID ", columns(table));
		String template = call(admin, "POST", "/custom_modules/" + module + "/templates", "custom_template", new JSONObject().put("display_name", "User" + RUN))
				.getJSONObject("custom_template").getString("id");
		assertEquals(Long.valueOf(template), CustomModuleUtil.getCustomTemplateId("User" + RUN));
		// A template name that does not exist gives 0, not null.
		assertEquals(Long.valueOf(0), CustomModuleUtil.getCustomTemplateId("Nobody" + RUN));

		String fields = "/custom_templates/" + template + "/fields";
		JSONObject field = call(admin, "POST", fields, "custom_field", new JSONObject().put("display_name", "Shift").put("field_type", "Pick List").put("default_value", "Day")
				.put("allowed_values", new JSONArray().put(new JSONObject().put("value", "Day")).put(new JSONObject().put("value", "Night")))).getJSONObject("custom_field");
		// The column name is derived from the field's id.
		String column = "UDF_PICK_" + field.getString("id");
		assertTrue(columns(table), columns(table).contains(column));
		// An unknown field_type is refused with a message that names the field.
		assertTrue(call(admin, "POST", fields, "custom_field", new JSONObject().put("display_name", "Odd").put("field_type", "Dial")).toString().contains("Invalid value provided : field_type"));
		call(admin, "PUT", fields + "/" + field.getString("id"), "custom_field", new JSONObject().put("display_name", "Shift").put("allowed_values",
				new JSONArray().put(new JSONObject().put("value", "Late"))));
		JSONArray listed = call(admin, "GET", fields, null, null).getJSONArray("custom_fields");
		assertEquals(1, listed.length());
		// The update replaced the allowed values, so Day and Night are gone and only Late is left.
		assertEquals("[{\"value\":\"Late\"}]", listed.getJSONObject(0).getJSONArray("allowed_values").toString());

		// the module's records are the users' (AdditionalFieldAction: UserAdditionalFields and SDUser)
		CustomModuleUtil.addForeignKey(table, "SDUser", "INSTANCE_ID", "USERID", 1);
		// The foreign key shows up through the pg_constraint part of columns(), as the referenced
		// table's name.
		assertTrue(columns(table), columns(table).contains("SDUSER"));

		assertEquals("success", call(admin, "DELETE", fields + "/" + field.getString("id"), null, null).getJSONObject("response_status").getString("status"));
		// Deleting the field drops its column from the module's table.
		assertFalse(columns(table).contains(column));
	}
}
