// Stand-in for org2.json, a repackaged copy of org.json that no registry serves: the JSON array of
// org.json (from the registry) under the other package name.
package org2.json;

public class JSONArray extends org.json.JSONArray {

	public JSONArray() {
		super();
	}
}
