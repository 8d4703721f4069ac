package com.calvodex.servicedesk.project.config;

import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The project set-up: project statuses (ProjectStatus), project types (ProjectType), task types
 * (TaskType) and project roles (ProjectRoles), each as id to name, the deleted ones only when all
 * are asked for; and the option lists of the project and task pages built from such maps.
 */
public class ProjectConfigUtil {

	private static ProjectConfigUtil projectConfigUtil = null;

	protected ProjectConfigUtil() {
	}

	public static synchronized ProjectConfigUtil getInstance() {
		if (projectConfigUtil == null) {
			projectConfigUtil = new ProjectConfigUtil();
		}
		return projectConfigUtil;
	}

	private static HashMap idToName(String sql) throws Exception {
		HashMap map = new LinkedHashMap();
		for (Map<String, Object> record : RowsUtil.rows(sql)) {
			map.put(RowsUtil.toLong(record.get("ID")), record.get("NAME"));
		}
		return map;
	}

	public HashMap getProjectStatus(boolean returnAll) throws Exception {
		return idToName("SELECT STATUSID AS ID, STATUSNAME AS NAME FROM ProjectStatus" + (returnAll ? "" : " WHERE ISDELETED = FALSE") + " ORDER BY STATUSID");
	}

	public HashMap getProjectTypes(boolean returnAll) throws Exception {
		return idToName("SELECT PROJECTTYPEID AS ID, NAME FROM ProjectType" + (returnAll ? "" : " WHERE ISDELETED = FALSE") + " ORDER BY NAME");
	}

	public HashMap getTaskTypes(Boolean returnAll) throws Exception {
		return idToName("SELECT TASKTYPEID AS ID, TASKTYPENAME AS NAME FROM TaskType" + (Boolean.TRUE.equals(returnAll) ? "" : " WHERE ISDELETED = FALSE") + " ORDER BY TASKTYPENAME");
	}

	public HashMap getProjectRoles(Boolean returnAll) throws Exception {
		return idToName("SELECT ROLEID AS ID, ROLENAME AS NAME FROM ProjectRoles" + (Boolean.TRUE.equals(returnAll) ? "" : " WHERE ISDELETED = FALSE") + " ORDER BY ROLEID");
	}

	/** The id of the project role of that name, or null. */
	public Long getProjectRoleID(String roleName) throws Exception {
		Map<String, Object> record = RowsUtil.row("SELECT ROLEID FROM ProjectRoles WHERE ROLENAME = ? ORDER BY ROLEID", roleName);
		return record == null ? null : RowsUtil.toLong(record.get("ROLEID"));
	}

	/**
	 * &lt;option value="key"&gt;value&lt;/option&gt; for each entry (key and text HTML-escaped): in the
	 * map's order when it keeps one, else by text.
	 */
	public String getMapAsHtmlOptions(Map map) {
		if (map == null) {
			return "";
		}
		List<Map.Entry> entries = new ArrayList<Map.Entry>(map.entrySet());
		if (!(map instanceof LinkedHashMap) && !(map instanceof SortedMap)) {
			Collections.sort(entries, new Comparator<Map.Entry>() {
				public int compare(Map.Entry first, Map.Entry second) {
					return String.valueOf(first.getValue()).compareToIgnoreCase(String.valueOf(second.getValue()));
				}
			});
		}
		StringBuilder options = new StringBuilder();
		for (Map.Entry entry : entries) {
			options.append(option(entry.getKey(), entry.getValue()));
		}
		return options.toString();
	}

	/** Options of a name-to-id map sorted by name: the value is the option's value, the key its text. */
	public String getSortedMapAsHtmlOptions(Map map) {
		StringBuilder options = new StringBuilder();
		if (map != null) {
			TreeMap<String, Object> byName = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			for (Object o : map.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				byName.put(String.valueOf(entry.getKey()), entry.getValue());
			}
			for (Map.Entry<String, Object> e : byName.entrySet()) {
				options.append(option(e.getValue(), e.getKey()));
			}
		}
		return options.toString();
	}

	private static String option(Object value, Object text) {
		return "<option value=\"" + escape(value) + "\">" + escape(text) + "</option>";
	}

	private static String escape(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** The map turned round: each value to its key. */
	public Map swapValueWithKeyForMap(Map map) {
		Map swapped = new LinkedHashMap();
		if (map != null) {
			for (Object o : map.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				swapped.put(entry.getValue(), entry.getKey());
			}
		}
		return swapped;
	}

	/** An id-to-name map as name to id (text), sorted by name. */
	public TreeMap getAlphaSortedMap(Map map) {
		TreeMap sorted = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		if (map != null) {
			for (Object o : map.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				sorted.put(String.valueOf(entry.getValue()), String.valueOf(entry.getKey()));
			}
		}
		return sorted;
	}
}
