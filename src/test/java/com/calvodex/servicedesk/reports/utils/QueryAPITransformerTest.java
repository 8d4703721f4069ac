package com.calvodex.servicedesk.reports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calvodex.servicedesk.utils.SDQueryExecutor;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. A query API result: each row comes back as a JSON object keyed by
 * column, text stripped of its HTML tags, null columns left out.
 */
public class QueryAPITransformerTest {

	@Test
	public void queryRowsComeBackAsJson() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");

		JSONObject result = SDQueryExecutor.execQuery(
				"SELECT 'Printer <b>down</b> since 9' AS title, 7 AS cnt, CAST(NULL AS VARCHAR) AS note UNION ALL SELECT 'Mail', 2, 'x' ORDER BY cnt DESC",
				QueryAPITransformer.getTransformer());

		JSONArray rows = result.getJSONArray("data");
		assertEquals(2, rows.length());
		assertEquals("Printer down since 9", rows.getJSONObject(0).getString("title"));
		assertEquals(7, rows.getJSONObject(0).getInt("cnt"));
		assertFalse(rows.getJSONObject(0).has("note"));
		assertEquals("Mail", rows.getJSONObject(1).getString("title"));
		assertEquals("x", rows.getJSONObject(1).getString("note"));
	}
}
