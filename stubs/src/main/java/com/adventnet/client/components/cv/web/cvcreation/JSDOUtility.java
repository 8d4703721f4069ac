// Stand-in for the maker's web client framework (no registry serves it): JSDOUtility, a DataObject
// as a JavaScript object for a page: {table: [{column: value, ...}, ...], ...}.
package com.adventnet.client.components.cv.web.cvcreation;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSDOUtility
{
	public static String generateJS(DataObject dobj, String variableName, boolean declare) throws Exception
	{
		JSONObject js = new JSONObject();
		for(Object t : dobj.getTableNames())
		{
			JSONArray rows = new JSONArray();
			for(Iterator it = dobj.getRows((String) t); it.hasNext();)
			{
				rows.put(((Row) it.next()).getAsJSON());
			}
			js.put((String) t, rows);
		}
		return (declare ? "var " : "") + variableName + " = " + js.toString().replace("</", "<\\/") + ";";
	}
}
