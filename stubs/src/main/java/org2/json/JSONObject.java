// Stand-in for org2.json, a repackaged copy of org.json that no registry serves: the JSON object of
// org.json (from the registry) under the other package name.
package org2.json;

public class JSONObject extends org.json.JSONObject {

	public JSONObject() {
		super();
	}

	public JSONObject(String source) {
		super(source);
	}
}
