/*
 * Creates a category with a technician over HTTP, then clears the technician and checks that its
 * Category_Technician row is gone. It then inserts a deleted sub-category directly in the
 * database, deletes the category and makes it active again, and checks that the sub-category
 * became active too. The finally block removes the rows the test made.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: a category's technician through /api/v3/categories (CategoryHandler
 * drops the emptied row), and a category made active again makes its sub-categories active
 * (CategoryListener).
 */
public class CategoryHandlerTest {

	/**
	 * Wraps the input under "category" and sends it form-encoded as input_data, with the body
	 * attached whatever the method.
	 */
	private static JSONObject call(HttpClient http, String method, String path, JSONObject category) throws Exception {
		String form = "input_data=" + URLEncoder.encode(new JSONObject().put("category", category).toString(), "UTF-8");
		HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3" + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.method(method, HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
		return new JSONObject(answer.body());
	}

	@Test
	public void technicianClearedAndSubCategoriesReactivated() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// Technician id 1 is read back below as the administrator.
		JSONObject added = call(admin, "POST", "/categories", new JSONObject().put("name", "Printers " + System.nanoTime()).put("technician", new JSONObject().put("id", "1")));
		Long id = Long.valueOf(added.getJSONObject("category").getString("id"));
		try {
			assertEquals("administrator", added.getJSONObject("category").getJSONObject("technician").getString("name"));
			// JSONObject.NULL sends an explicit null, which clears the technician.
			call(admin, "PUT", "/categories/" + id, new JSONObject().put("technician", JSONObject.NULL));
			assertTrue(RowsUtil.rows("SELECT * FROM Category_Technician WHERE CATEGORYID = ?", id).isEmpty());

			// The sub-category is written straight to the table, already deleted.
			RowsUtil.update("INSERT INTO SubCategoryDefinition (NAME, CATEGORYID, ISDELETED) VALUES ('Laser', ?, TRUE)", id);
			call(admin, "PUT", "/categories/" + id, new JSONObject().put("deleted", true));
			// Only the change back to active should reactivate sub-categories, so the category is
			// first marked deleted.
			call(admin, "PUT", "/categories/" + id, new JSONObject().put("deleted", false));
			assertEquals(Boolean.FALSE, RowsUtil.row("SELECT ISDELETED FROM SubCategoryDefinition WHERE CATEGORYID = ?", id).get("ISDELETED"));
		} finally {
			// Sub-category rows go first, because they point to the category through CATEGORYID.
			RowsUtil.update("DELETE FROM SubCategoryDefinition WHERE CATEGORYID = ?", id);
			RowsUtil.update("DELETE FROM CategoryDefinition WHERE CATEGORYID = ?", id);
		}
	}
}
