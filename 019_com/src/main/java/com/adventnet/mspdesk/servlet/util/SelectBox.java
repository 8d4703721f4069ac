package com.adventnet.mspdesk.servlet.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

/**
 * 
 *         Abstract Class to be extended by any class which wants to display a drop down with the results in the page.
 *         This class expects the key and the value to be sent.
 *          
 */
public abstract class SelectBox {

	private static Logger logger = Logger.getLogger(SelectBox.class.getName());

	/**
	 * Returns the instance of the class specified
	 * @param className classfile name for which instance is to be created.
	 * @return SelectBox instance of the given classname
	 */
	public static SelectBox getObject(String className) {
		try {
			
			return (SelectBox) (Class.forName("com.adventnet.mspdesk.servlet.util." + className).newInstance());
		} catch (ClassNotFoundException e) {
			try
			{
				logger.log(Level.FINE,"Exception creating instance of class:: {0}", e.toString());
				return (SelectBox) (Class.forName(className).newInstance());
			}
			catch(Exception ex)
			{
				logger.log(Level.INFO,"Exception creating instance of class {0}", e.toString());
				return null;
			}
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception creating instance of class {0}", e.toString());
		}
		return null;
	}

	/** Abstract method to be overriden by subclasses to return the data(in the format of Key-value pair(HashableMap))
	 * @param userId userId  of the current logged in person
	 * @param params parameter used in the Query thru which data needs to be populated. 
	 * @return 
	 */
	abstract Map getData(Long userId, Long params);

	/**
	 * Returns the data to the page
	 * 
	 * @param request request paramater from Servlet
	 * @return Returns data in JsonObject format
	 */
	public JSONObject returnData(HttpServletRequest request) {
		// page and pageSize are required; a missing or non-numeric value throws
		// NumberFormatException outside any handler.
		int page = Integer.parseInt(request.getParameter("page"));
		int pageSize = Integer.parseInt(request.getParameter("pageSize"));
		String querystring = request.getParameter("querystring");
		Long param =0L;
		try
		{
		// params is optional; a missing or non-numeric value leaves it at 0.
		param = Long.parseLong(request.getParameter("params"));//Parameter used to be passed to getData, for additional condition based query.
		}
		catch(NumberFormatException e)
		{
			logger.log(Level.INFO,e.toString());
		}
		JSONObject outputJSON = new JSONObject();
		ArrayList<JSONObject> rowData = new ArrayList<JSONObject>();
		Map accMap = null;
		try {
			Long userId = ServiceDeskUtil.getInstance().getUserId();
			accMap = getData(userId, param);
			accMap = filterMap(accMap, querystring);
			int totalRows = accMap.size();
			// An empty result skips paging and reports Total 0 with an empty Results list.
			if (totalRows > 0) {
				rowData = getPageValues(accMap, page, pageSize);
			}
			outputJSON.put("Total", totalRows);
			outputJSON.put("Results", rowData);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return outputJSON;
	}
	/**The below method returns the values from a Map and returns the result in Json Object format
	 * @param map LinkedHashMap to maintain Ordering.
	 * @param page the pagenumber whose values are need
	 * @param pageSize the pagesize.The number of values to be retrieved
	 */
	public ArrayList<JSONObject> getPageValues(Map<Long, String> map,
			int page, int pageSize) {
		ArrayList<JSONObject> rowData = new ArrayList<JSONObject>();
		List<Map.Entry<Long, String>> list = new LinkedList<Map.Entry<Long, String>>(map
				.entrySet());
		// page is 1-based: page 2 with pageSize 10 reads entries 10 to 19.
		int startRange = (page - 1) * pageSize;

		int totalRows = map.size();
		try {
			for (int i = 0; i < pageSize; i++) {
				JSONObject rowJSON = new JSONObject();
				rowJSON.put("id", list.get(startRange + i).getKey());
				rowJSON.put("text", list.get(startRange + i).getValue());
				rowData.add(rowJSON);

				// Stops early at the last entry. A start past the end throws inside the try, which
				// yields an empty list.
				if ((startRange + i + 1) == totalRows) {
					return rowData;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowData;
}
	// Return only filtered results matching the querystring
	
	/**Used to filter the values from a given Map.This returns only the keys those whose values
	 * contain the given query string
	 * @param inputMap The Map whose values need to be filtered
	 * @param queryString the querystring which needs to be matched against the all the values
	 */
	public Map<Long, String> filterMap(Map<Long, String> inputMap, String queryString) {
		// A null or empty query returns the same map instance, order intact.
		if (queryString == null || queryString.equals("")) {
			return inputMap;
		}
		// The filtered result is a LinkedHashMap, so the input's ordering is kept for paging.
		Map<Long, String> resultHashMap = new LinkedHashMap<Long, String>();
		for (Long key : inputMap.keySet()) {
			String value = inputMap.get(key);
			// Case-insensitive substring match on the value: "Acme" matches the query "cm".
			if (value.toLowerCase().contains(queryString.toLowerCase())) {
				resultHashMap.put(key, value);

			}
		}
		return resultHashMap;
	}
}
