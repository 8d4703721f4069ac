package com.adventnet.servicedesk.utils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the id-to-name maps of the select2 drop-downs into the JSON the pages read.
 * A list of choices ({"id":..,"text":..} each) is wrapped in parentheses so that the servlets
 * can put the JSONP callback name in front of it; the choices already selected in a form are
 * given as plain JSON (one object, or an array when there are several).
 */
public class Select2Util
{
	private static Select2Util select2Util = null;

	public static synchronized Select2Util getInstance()
	{
		if(select2Util == null)
		{
			select2Util = new Select2Util();
		}
		return select2Util;
	}

	public String constructJSONData(Map data, boolean isSelectedData)
	{
		return constructJSONData(data, isSelectedData, false);
	}

	/** withoutCallback: the list is given bare, for the callers that write no callback name. */
	public String constructJSONData(Map data, boolean isSelectedData, boolean withoutCallback)
	{
		JSONArray array = toArray(data, false);
		if(isSelectedData)
		{
			return array.length() == 1 ? array.getJSONObject(0).toString() : array.toString();
		}
		return withoutCallback ? array.toString() : "(" + array + ")";
	}

	/** Option values that are strings (e.g. "12_34") stay strings. */
	public String constructJSONDataWithStringValue(Map data, boolean isSelectedData)
	{
		JSONArray array = groupArray(data, true);
		if(isSelectedData)
		{
			return array.length() == 1 ? array.getJSONObject(0).toString() : array.toString();
		}
		return "(" + array + ")";
	}

	/** data: group name to a map of the group's choices; gives [{"text":group,"children":[..]}]. */
	public String constructJSONDataForOptionGroup(Map data)
	{
		return "(" + groupArray(data, false) + ")";
	}

	private JSONArray groupArray(Map data, boolean stringValues)
	{
		JSONArray array = new JSONArray();
		if(data == null)
		{
			return array;
		}
		for(Iterator it = data.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			if(entry.getValue() instanceof Map)
			{
				JSONObject group = new JSONObject();
				group.put("text", String.valueOf(entry.getKey()));
				group.put("children", toArray((Map)entry.getValue(), stringValues));
				array.put(group);
			}
			else
			{
				array.put(choice(entry.getKey(), entry.getValue(), stringValues));
			}
		}
		return array;
	}

	private JSONArray toArray(Map data, boolean stringValues)
	{
		JSONArray array = new JSONArray();
		if(data == null)
		{
			return array;
		}
		for(Iterator it = data.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			array.put(choice(entry.getKey(), entry.getValue(), stringValues));
		}
		return array;
	}

	private JSONObject choice(Object id, Object text, boolean stringValue)
	{
		JSONObject obj = new JSONObject();
		obj.put("id", (stringValue || id == null) ? String.valueOf(id) : id);
		obj.put("text", text == null ? "" : String.valueOf(text));
		return obj;
	}
}
