package com.calvodex.servicedesk.sdpapi.v2.util;

import com.calvodex.servicedesk.sdpapi.v2.framework.APIReferEntityInterface;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Values of the API's reference fields (a topic, an account, a site …) as the API shows them:
 * each an object of its "id" and "name".
 */
public class SDPAPIReferEntityUtil implements APIReferEntityInterface
{
	private static SDPAPIReferEntityUtil instance = null;

	public static synchronized SDPAPIReferEntityUtil getInstance()
	{
		if(instance == null)
		{
			instance = new SDPAPIReferEntityUtil();
		}
		return instance;
	}

	/** {"id": id, "name": name}; a null id or name is shown as null. */
	public JSONObject getAsIDValueJson(Object id, String name) throws Exception
	{
		JSONObject json = new JSONObject();
		json.put("id", id == null ? JSONObject.NULL : id.toString());
		json.put("name", name == null ? JSONObject.NULL : name);
		return json;
	}

	/** The allowed values of a field (id to name, in the map's order) as an array of id/name objects; none for no map. */
	public JSONArray restructureAllowedValuesJson(Map idToName) throws Exception
	{
		JSONArray values = new JSONArray();
		if(idToName != null)
		{
			for(Iterator it = idToName.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				values.put(getAsIDValueJson(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString()));
			}
		}
		return values;
	}
}
