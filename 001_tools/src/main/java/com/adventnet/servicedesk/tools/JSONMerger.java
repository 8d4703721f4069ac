package com.adventnet.servicedesk.tools;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Merges one JSON settings object into another, in place: keys only in the second are added,
 * objects under the same key are merged key by key, array entries the first lacks are appended,
 * and any other value of the second replaces the first's.
 */
public class JSONMerger {

	public void mergeJSONs(JSONObject source, JSONObject toMerge) throws Exception {
		Iterator keys = toMerge.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object value = toMerge.get(key);
			Object existing = source.opt(key);
			if (existing instanceof JSONObject && value instanceof JSONObject) {
				mergeJSONs((JSONObject) existing, (JSONObject) value);
			} else if (existing instanceof JSONArray && value instanceof JSONArray) {
				mergeArrays((JSONArray) existing, (JSONArray) value);
			} else {
				source.put(key, value);
			}
		}
	}

	private void mergeArrays(JSONArray source, JSONArray toMerge) {
		for (int i = 0; i < toMerge.length(); i++) {
			Object value = toMerge.get(i);
			boolean found = false;
			for (int j = 0; j < source.length() && !found; j++) {
				Object existing = source.get(j);
				if (existing instanceof JSONObject && value instanceof JSONObject) {
					found = ((JSONObject) existing).similar(value);
				} else if (existing instanceof JSONArray && value instanceof JSONArray) {
					found = ((JSONArray) existing).similar(value);
				} else {
					found = existing.equals(value);
				}
			}
			if (!found) {
				source.put(value);
			}
		}
	}
}
