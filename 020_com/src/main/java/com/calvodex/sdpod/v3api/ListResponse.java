package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.message.EntityMessages;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The response of a list call: the records under the plural name and list_info
 * (start_index, row_count, has_more_rows, total_count when asked).
 */
public class ListResponse extends EntityOrRelationshipResponse {

	public ListResponse(String entityName, JSONArray records, ListInfo listInfo, EntityMessages messages, Integer totalCount, boolean hasMoreRows) {
		super(entityName);
		setData(records == null ? new JSONArray() : records);
		setListInfo((listInfo == null ? new ListInfo() : listInfo).getResponseJSON(records == null ? 0 : records.length(), hasMoreRows,
				totalCount == null ? null : Long.valueOf(totalCount.longValue())));
		addMessages(messages == null ? new EntityMessages() : messages);
	}

	public void setTotalCount(Long total) {
		JSONObject li = getListInfo();
		if (li == null) {
			li = new JSONObject();
			setListInfo(li);
		}
		li.put("total_count", total);
	}
}
