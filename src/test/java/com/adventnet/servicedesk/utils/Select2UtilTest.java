package com.adventnet.servicedesk.utils;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;

/** The select2 drop-downs: choices for the JSONP callback, the selected choice, option groups. */
public class Select2UtilTest {

	@Test
	public void choicesSelectionAndGroupsAreWrittenForTheDropDowns() {
		Map sites = new LinkedHashMap();
		sites.put(Long.valueOf(3), "Chennai");
		sites.put("$(none)", "None");
		String list = Select2Util.getInstance().constructJSONData(sites, false);
		assertEquals('(', list.charAt(0));
		JSONArray choices = new JSONArray(list.substring(1, list.length() - 1));
		assertEquals(3L, choices.getJSONObject(0).getLong("id"));
		assertEquals("None", choices.getJSONObject(1).getString("text"));
		assertEquals(choices.toString(), Select2Util.getInstance().constructJSONData(sites, false, true));

		Map one = new LinkedHashMap();
		one.put(Long.valueOf(7), "Austin");
		assertEquals("Austin", new org.json.JSONObject(Select2Util.getInstance().constructJSONData(one, true)).getString("text"));

		Map groups = new LinkedHashMap();
		groups.put("Dell", one);
		String grouped = Select2Util.getInstance().constructJSONDataForOptionGroup(groups);
		JSONArray g = new JSONArray(grouped.substring(1, grouped.length() - 1));
		assertEquals("Dell", g.getJSONObject(0).getString("text"));
		assertEquals(7L, g.getJSONObject(0).getJSONArray("children").getJSONObject(0).getLong("id"));
	}
}
