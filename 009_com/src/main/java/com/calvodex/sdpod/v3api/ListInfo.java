/*
 * Parses a list request's list_info JSON once, in the constructor, into paging, sort, search,
 * filter and field settings with defaults, while keeping the raw object for callers that need it.
 * Later callers read the parsed values through getters, and a few setters let them be overridden
 * before the query is built. getResponseJSON builds the list_info sent back from the effective
 * start index and sort and from the figures the caller passes in.
 */
package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.rule.Rule;
import com.calvodex.sdpod.v3api.rule.RuleParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list_info of a v3 list request: paging (start_index from 1, row_count), sorting
 * (sort_field/sort_order or sort_fields), search (search_criteria, search_fields, a global
 * search string), filter_by, fields_required and get_total_count.
 */
public class ListInfo {

	/**
	 * Used when row_count is absent. It is also the value for the no-argument constructor.
	 */
	public static final int DEFAULT_ROW_COUNT = 10;

	/** One search_fields entry: field name and the value it must contain. */
	public static class SearchInput {
		private final String fieldName;
		private final String fieldValue;

		public SearchInput(String fieldName, String fieldValue) {
			this.fieldName = fieldName;
			this.fieldValue = fieldValue;
		}

		public String getFieldName() {
			return fieldName;
		}

		public String getFieldValue() {
			return fieldValue;
		}
	}

	/**
	 * The raw JSON object, never null after construction. getListInfo returns this same object, so
	 * changes made through it are not re-parsed.
	 */
	private JSONObject listInfo;
	private Entity entity;
	private int startIndex = 1;
	private int rowCount = DEFAULT_ROW_COUNT;
	private String sortField;
	private boolean ascending = true;
	private JSONArray sortFields;
	private boolean totalCount;
	private Rule searchRule;
	private final List<SearchInput> searchInputs = new ArrayList<SearchInput>();
	private String globalSearchString;
	private String filterBy;
	private String filterName;
	private List<String> requiredFields;
	private JSONArray groupByFields;
	private JSONObject allowedValuesInfo;

	/**
	 * Yields an empty list_info with no entity, so every setting takes its default: start 1, 10
	 * rows, ascending, no search or filter.
	 */
	public ListInfo() {
		this(null, new JSONObject());
	}

	/** Reads the list_info JSON (the object itself, not wrapped in "list_info"). */
	public ListInfo(Entity entity, JSONObject json) {
		this.entity = entity;
		this.listInfo = json == null ? new JSONObject() : json;
		JSONObject li = this.listInfo;
		// start_index is clamped to at least 1, so 0 or -5 becomes 1. row_count below is taken as
		// given.
		startIndex = Math.max(1, li.optInt("start_index", 1));
		rowCount = li.optInt("row_count", DEFAULT_ROW_COUNT);
		sortField = li.optString("sort_field", null);
		// Only "desc", in any case, sorts descending. A missing or unrecognised sort_order means
		// ascending.
		ascending = !"desc".equalsIgnoreCase(li.optString("sort_order", "asc"));
		sortFields = li.optJSONArray("sort_fields");
		totalCount = li.optBoolean("get_total_count", false);
		// An explicit JSON null in search_criteria is treated as no criteria. Otherwise RuleParser
		// builds the Rule from the value.
		if (li.has("search_criteria") && !li.isNull("search_criteria")) {
			searchRule = RuleParser.getRule(li.get("search_criteria"));
		}
		JSONObject searchFields = li.optJSONObject("search_fields");
		if (searchFields != null) {
			for (String key : searchFields.keySet()) {
				Object value = searchFields.get(key);
				// Values are kept as text, so the number 5 becomes "5" and JSON null becomes a
				// Java null.
				searchInputs.add(new SearchInput(key, value == JSONObject.NULL ? null : value.toString()));
			}
		}
		globalSearchString = li.optString("search_string", null);
		// filter_by may be a name or an object. For {"name":"Open", …}, filterBy holds the
		// object's JSON text and filterName holds "Open". For a plain string, both hold the
		// string.
		Object filterByValue = li.opt("filter_by");
		if (filterByValue != null && filterByValue != JSONObject.NULL) {
			filterBy = filterByValue.toString();
			filterName = filterByValue instanceof JSONObject ? ((JSONObject) filterByValue).optString("name", null) : filterByValue.toString();
		}
		JSONArray fieldsRequired = li.optJSONArray("fields_required");
		// requiredFields stays null when fields_required is absent but becomes an empty list for
		// an empty array, so callers can tell the two apart.
		if (fieldsRequired != null) {
			requiredFields = new ArrayList<String>();
			for (int i = 0; i < fieldsRequired.length(); i++) {
				requiredFields.add(fieldsRequired.getString(i));
			}
		}
		groupByFields = li.optJSONArray("group_by");
		allowedValuesInfo = li.optJSONObject("allowed_values_info");
	}

	public JSONObject getListInfo() {
		return listInfo;
	}

	public Entity getEntity() {
		return entity;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		// Keeps the same minimum of 1 that the constructor enforces.
		this.startIndex = Math.max(1, startIndex);
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public JSONArray getSortFields() {
		return sortFields;
	}

	public boolean isAscending() {
		return ascending;
	}

	/** True when get_total_count was asked for. */
	public boolean getTotalCount() {
		return totalCount;
	}

	public Rule getSearchRule() {
		return searchRule;
	}

	public void setSearchRule(Rule searchRule) {
		this.searchRule = searchRule;
	}

	public List<SearchInput> getSearchInputs() {
		return searchInputs;
	}

	public String getGlobalSearchString() {
		return globalSearchString;
	}

	/** filter_by as given (a name, or a JSON object's text). */
	public String getFilterBy() {
		return filterBy;
	}

	public String getFilterName() {
		return filterName;
	}

	public List<String> getRequiredFields() {
		return requiredFields;
	}

	public void setFieldsRequired(List<String> fields) {
		this.requiredFields = fields;
	}

	public JSONArray getGroupByFields() {
		return groupByFields;
	}

	public JSONObject getAllowedValuesInfo() {
		return allowedValuesInfo;
	}

	/** The list_info to answer with: paging as used, has_more_rows and, when asked, total_count. */
	public JSONObject getResponseJSON(int returned, boolean hasMoreRows, Long total) {
		// row_count reports the number of records actually returned, not the number requested.
		// total_count appears only when the caller passes a non-null total.
		JSONObject json = new JSONObject();
		json.put("start_index", startIndex);
		json.put("row_count", returned);
		json.put("has_more_rows", hasMoreRows);
		// Only a single sort_field is echoed back. Sorting given through sort_fields does not
		// appear in the response.
		if (sortField != null) {
			json.put("sort_field", sortField);
			json.put("sort_order", ascending ? "asc" : "desc");
		}
		if (total != null) {
			json.put("total_count", total);
		}
		return json;
	}
}
