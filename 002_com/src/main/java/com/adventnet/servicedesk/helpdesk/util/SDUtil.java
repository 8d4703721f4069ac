/*
 * Reads the help desk's definition tables through DataAccess and turns them into lookup maps,
 * single names, ids and a category-tree script for the pages. The shared helper definition builds
 * id-to-name Hashtables without soft-deleted rows. sorted puts such a map in name order for the
 * category map. getCategoryJS nests categories, subcategories and items from those maps. name and
 * idOf do single-row look-ups in each direction, giving a caller's default or null when nothing
 * matches. Time formatting and image URLs are handed to ServiceDeskUtil and NotificationFactory,
 * and no query result is kept in this class between calls.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lookups of the help desk's definitions (categories, priorities, statuses, urgencies, impacts,
 * request types, services, change stages and types, products), names by id with a fallback,
 * times in the user's format, holidays and non-working days.
 */
public class SDUtil
{
	private static SDUtil sdUtil = null;

	/**
	 * Creates the one shared instance on first use; synchronized so two first callers cannot each
	 * build one. Most methods are static, so only getKeyForValueFromMap and the no-argument
	 * getCategoryJS need the instance.
	 */
	public static synchronized SDUtil getInstance()
	{
		if(sdUtil == null)
		{
			sdUtil = new SDUtil();
		}
		return sdUtil;
	}

	// ---- definitions: id to name ----

	/**
	 * Id to name of a definition table, sorted by name. Deleted rows (ISDELETED true) are left out,
	 * except the row of includeId, so a request keeps showing the value it has.
	 */
	private static Hashtable definition(String table, String idColumn, String nameColumn, Long includeId, boolean withDeleted) throws Exception
	{
		// All columns are fetched so that ISDELETED can be read in tables that have it.
		SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
		sq.addSelectColumn(Column.getColumn(table, "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn(table, nameColumn), true));
		DataObject dobj = DataAccess.get(sq);
		Hashtable map = new Hashtable();
		if(dobj.containsTable(table))
		{
			for(Iterator it = dobj.getRows(table); it.hasNext();)
			{
				Row row = (Row) it.next();
				Object id = row.get(idColumn);
				Object name = row.get(nameColumn);
				// Rows lacking an id or a name are skipped, so the map never gets a null key or
				// value, which Hashtable.put would reject with a NullPointerException.
				if(id == null || name == null)
				{
					continue;
				}
				// A table without an ISDELETED column counts every row as live.
				boolean deleted = row.getColumns().contains("ISDELETED") && Boolean.TRUE.equals(row.get("ISDELETED"));
				// includeId is matched with equals, so it must be of the same class as the id read
				// from the row: a Long 7 matches a Long 7, an Integer 7 does not. With withDeleted
				// true every row is kept.
				if(!deleted || withDeleted || id.equals(includeId))
				{
					// Hashtable keeps no order, so the name sort of the query does not carry into
					// the map; callers that need an order go through sorted.
					map.put(id, name);
				}
			}
		}
		return map;
	}

	/**
	 * The shorter overloads pass no id to keep and leave deleted rows out.
	 */
	public static Hashtable urgencyDefinition() throws Exception
	{
		return urgencyDefinition(null, false);
	}

	public static Hashtable urgencyDefinition(Long includeId) throws Exception
	{
		return urgencyDefinition(includeId, false);
	}

	public static Hashtable urgencyDefinition(Long includeId, boolean withDeleted) throws Exception
	{
		return definition("UrgencyDefinition", "URGENCYID", "NAME", includeId, withDeleted);
	}

	public static Hashtable impactDefinition() throws Exception
	{
		return impactDefinition(null, false);
	}

	public static Hashtable impactDefinition(Long includeId) throws Exception
	{
		return impactDefinition(includeId, false);
	}

	public static Hashtable impactDefinition(Long includeId, boolean withDeleted) throws Exception
	{
		return definition("ImpactDefinition", "IMPACTID", "NAME", includeId, withDeleted);
	}

	public static Hashtable requestTypeDefinition() throws Exception
	{
		return requestTypeDefinition(null);
	}

	/**
	 * Request types have no withDeleted option: deleted ones are always left out, except the row
	 * of includeId.
	 */
	public static Hashtable requestTypeDefinition(Long includeId) throws Exception
	{
		return definition("RequestTypeDefinition", "REQUESTTYPEID", "NAME", includeId, false);
	}

	public static Hashtable serviceDefinition() throws Exception
	{
		return serviceDefinition(null, false);
	}

	public static Hashtable serviceDefinition(Long includeId, boolean withDeleted) throws Exception
	{
		return definition("ServiceDefinition", "SERVICEID", "NAME", includeId, withDeleted);
	}

	public static Hashtable stageDefinition() throws Exception
	{
		return stageDefinition(null, false);
	}

	public static Hashtable stageDefinition(Long includeId) throws Exception
	{
		return stageDefinition(includeId, false);
	}

	public static Hashtable stageDefinition(Long includeId, boolean withDeleted) throws Exception
	{
		return definition("StageDefinition", "STAGEID", "NAME", includeId, withDeleted);
	}

	public static Hashtable changeTypeDefinition() throws Exception
	{
		return changeTypeDefinition(null, false);
	}

	public static Hashtable changeTypeDefinition(Long includeId) throws Exception
	{
		return changeTypeDefinition(includeId, false);
	}

	public static Hashtable changeTypeDefinition(Long includeId, boolean withDeleted) throws Exception
	{
		return definition("ChangeTypeDefinition", "CHANGETYPEID", "NAME", includeId, withDeleted);
	}

	public static Hashtable componentDefinition() throws Exception
	{
		return componentDefinition(null, false);
	}

	public static Hashtable componentDefinition(Long includeId, boolean withDeleted) throws Exception
	{
		return definition("ComponentDefinition", "COMPONENTID", "COMPONENTNAME", includeId, withDeleted);
	}

	/** Category id to name, sorted by name. */
	public static Map getCategoryMap() throws Exception
	{
		// sorted puts the categories in name order, ignoring case, since the Hashtable from
		// definition holds none.
		return sorted(definition("CategoryDefinition", "CATEGORYID", "CATEGORYNAME", null, false));
	}

	/** Technician id to name, sorted by name. */
	public static Map getTechMap() throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		// The inner join with HelpDeskCrew keeps only users that have a crew row; the map is keyed
		// by USER_ID, so each user appears once.
		sq.addJoin(new com.adventnet.ds.query.Join("AaaUser", "HelpDeskCrew", new String[]{"USER_ID"}, new String[]{"TECHNICIANID"}, com.adventnet.ds.query.Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		DataObject dobj = DataAccess.get(sq);
		// LinkedHashMap keeps the rows in the order the DataObject yields them.
		Map techs = new LinkedHashMap();
		if(dobj.containsTable("AaaUser"))
		{
			for(Iterator it = dobj.getRows("AaaUser"); it.hasNext();)
			{
				Row row = (Row) it.next();
				techs.put(row.get("USER_ID"), row.get("FIRST_NAME"));
			}
		}
		return techs;
	}

	private static Map sorted(Hashtable map)
	{
		ArrayList entries = new ArrayList(map.entrySet());
		// Values are compared as text ignoring case, and a null value compares as the text "null".
		// Collections.sort is stable, so equal names keep the Hashtable's order. Example: {2:"b",
		// 1:"A", 3:"C"} becomes 1:A, 2:b, 3:C.
		java.util.Collections.sort(entries, (a, b) -> String.valueOf(((Map.Entry) a).getValue()).compareToIgnoreCase(String.valueOf(((Map.Entry) b).getValue())));
		Map result = new LinkedHashMap();
		for(Object e : entries)
		{
			result.put(((Map.Entry) e).getKey(), ((Map.Entry) e).getValue());
		}
		return result;
	}

	// ---- names by id, with a fallback ----

	private static String name(String table, String idColumn, String nameColumn, Object id, String defaultValue) throws Exception
	{
		// A null id gives the default without a query.
		if(id == null)
		{
			return defaultValue;
		}
		DataObject dobj = DataAccess.get(table, new Criteria(Column.getColumn(table, idColumn), id, QueryConstants.EQUAL));
		// No matching row, or a row whose name column is empty, also gives the default; with
		// several matches the first value is used, and a non-text name is turned to text with
		// toString.
		Object name = dobj.containsTable(table) ? dobj.getFirstValue(table, nameColumn) : null;
		return name == null ? defaultValue : name.toString();
	}

	public static String getUserName(Long userId, String defaultValue) throws Exception
	{
		return name("AaaUser", "USER_ID", "FIRST_NAME", userId, defaultValue);
	}

	public static String getCategoryName(Long id, String defaultValue) throws Exception
	{
		return name("CategoryDefinition", "CATEGORYID", "CATEGORYNAME", id, defaultValue);
	}

	public static String getSubCategoryName(Long id, String defaultValue) throws Exception
	{
		return name("SubCategoryDefinition", "SUBCATEGORYID", "NAME", id, defaultValue);
	}

	public static String getItemName(Long id, String defaultValue) throws Exception
	{
		return name("ItemDefinition", "ITEMID", "NAME", id, defaultValue);
	}

	public static String getPriorityName(Long id, String defaultValue) throws Exception
	{
		return name("PriorityDefinition", "PRIORITYID", "PRIORITYNAME", id, defaultValue);
	}

	public static String getImpactName(Long id, String defaultValue) throws Exception
	{
		return name("ImpactDefinition", "IMPACTID", "NAME", id, defaultValue);
	}

	public static String getUrgencyName(Long id, String defaultValue) throws Exception
	{
		return name("UrgencyDefinition", "URGENCYID", "NAME", id, defaultValue);
	}

	public static String getRequestTypeName(Long id, String defaultValue) throws Exception
	{
		return name("RequestTypeDefinition", "REQUESTTYPEID", "NAME", id, defaultValue);
	}

	public static String getModeName(Long id, String defaultValue) throws Exception
	{
		return name("ModeDefinition", "MODEID", "MODENAME", id, defaultValue);
	}

	public static String getLevelName(Long id, String defaultValue) throws Exception
	{
		return name("LevelDefinition", "LEVELID", "LEVELNAME", id, defaultValue);
	}

	public static String getStatusName(Long id, String defaultValue) throws Exception
	{
		return name("StatusDefinition", "STATUSID", "STATUSNAME", id, defaultValue);
	}

	public static String getSiteName(Long siteId, String defaultValue) throws Exception
	{
		return name("SDOrganization", "ORG_ID", "NAME", siteId, defaultValue);
	}

	/** The id of a change stage (StageDefinition) by name. */
	public static Long getStageID(String stageName) throws Exception
	{
		return (Long) idOf("StageDefinition", "STAGEID", "NAME", stageName);
	}

	/** The id of a change type (ChangeTypeDefinition) by name. */
	public static Long getChangeTypeID(String typeName) throws Exception
	{
		return (Long) idOf("ChangeTypeDefinition", "CHANGETYPEID", "NAME", typeName);
	}

	private static Object idOf(String table, String idColumn, String nameColumn, String name) throws Exception
	{
		// No matching row gives null, which the callers' Long cast passes through as null.
		DataObject dobj = DataAccess.get(table, new Criteria(Column.getColumn(table, nameColumn), name, QueryConstants.EQUAL, false));
		return dobj.containsTable(table) ? dobj.getFirstValue(table, idColumn) : null;
	}

	/** The first key whose value equals the given one (ignoring case for text), or null. */
	public Object getKeyForValueFromMap(Map map, Object value)
	{
		// A null map or a null value gives null.
		if(map == null || value == null)
		{
			return null;
		}
		for(Iterator it = map.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			Object entryValue = entry.getValue();
			// An equal object matches first; otherwise the text forms are compared ignoring case,
			// so "high" finds the key of "High", and a Long 5 finds the key of a value "5". With
			// several matches, the map's iteration order decides which key is returned.
			if(value.equals(entryValue) || (entryValue != null && entryValue.toString().equalsIgnoreCase(value.toString())))
			{
				return entry.getKey();
			}
		}
		return null;
	}

	// ---- times ----

	public static String getTimeAsString(Long userId, Long time, String defaultValue) throws Exception
	{
		return ServiceDeskUtil.getTimeAsString(userId, time, defaultValue);
	}

	/** The time in the logged-in user's time zone and time format. */
	public static String getTimeAsString(Long time, String defaultValue) throws Exception
	{
		// Same as the three-argument form, with ServiceDeskUtil supplying the logged-in user's id.
		return ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getLoggedInUserId(), time, defaultValue);
	}

	public static String getDateAsString(Long userId, Long time, String defaultValue) throws Exception
	{
		return ServiceDeskUtil.getDateAsString(userId, time, defaultValue);
	}

	public static String getTimeFormatForUser(Long userId) throws Exception
	{
		return ServiceDeskUtil.getTimeFormatForUser(userId);
	}

	/** The holidays of the installation (HolidayDefinition rows without a site), each as a calendar at the start of its day. */
	public static ArrayList getHolidays() throws Exception
	{
		// All holiday rows are read, and the site filter is applied below rather than in the
		// query.
		DataObject dobj = DataAccess.get("HolidayDefinition", (Criteria) null);
		ArrayList holidays = new ArrayList();
		if(dobj.containsTable("HolidayDefinition"))
		{
			for(Iterator it = dobj.getRows("HolidayDefinition"); it.hasNext();)
			{
				Row row = (Row) it.next();
				// Rows bound to a site are skipped; the check applies only when the table has a
				// SITEID column.
				if(row.getColumns().contains("SITEID") && row.get("SITEID") != null)
				{
					continue;
				}
				// The date comes from HOLIDAYDATE when the row has that column, otherwise from
				// HDDATE; it may be a Date or a number of milliseconds.
				Object date = row.getColumns().contains("HOLIDAYDATE") ? row.get("HOLIDAYDATE") : row.get("HDDATE");
				if(date == null)
				{
					continue;
				}
				long millis = date instanceof Date ? ((Date) date).getTime() : ((Number) date).longValue();
				GregorianCalendar cal = new GregorianCalendar();
				cal.setTimeInMillis(millis);
				// Rebuilt from year, month and day alone, so the time of day is dropped: a holiday
				// stored at 15:30 becomes midnight of that day in the JVM's default time zone.
				// Holidays of one day thus share the same instant.
				GregorianCalendar day = new GregorianCalendar(cal.get(GregorianCalendar.YEAR), cal.get(GregorianCalendar.MONTH), cal.get(GregorianCalendar.DAY_OF_MONTH));
				holidays.add(day);
			}
		}
		return holidays;
	}

	/** The non-working weekdays by name (DaysOfOperation.ISWORKING false). */
	public static ArrayList getNonWorkingDays() throws Exception
	{
		// The index is WEEKDAY minus one: 1 is Sunday and 7 is Saturday.
		String[] names = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
		ArrayList days = new ArrayList();
		DataObject dobj = DataAccess.get("DaysOfOperation", new Criteria(Column.getColumn("DaysOfOperation", "ISWORKING"), Boolean.FALSE, QueryConstants.EQUAL));
		if(dobj.containsTable("DaysOfOperation"))
		{
			for(Iterator it = dobj.getRows("DaysOfOperation"); it.hasNext();)
			{
				Object day = ((Row) it.next()).get("WEEKDAY");
				// A single digit from 1 to 7 becomes its day name; any other value is kept as its
				// own text, so "Monday" stays "Monday" and 8 stays "8".
				String name = day == null ? null : (day.toString().matches("[1-7]") ? names[Integer.parseInt(day.toString()) - 1] : day.toString());
				// A day listed twice is added once, and the list follows the order of the rows.
				if(name != null && !days.contains(name))
				{
					days.add(name);
				}
			}
		}
		return days;
	}

	// ---- content ----

	/** The description with its inline images pointed at the request's attachment store. */
	public static String updateImageURLInData(HttpServletRequest request, String data, Object id) throws Exception
	{
		return NotificationFactory.updateImageURLInData(request, data, id);
	}

	/**
	 * Script that defines the category tree of the forms: categoryTree, a list of categories each
	 * with its subcategories and their items, and selectedCategory, the category to select.
	 */
	public static String getCategoryJS(Long selectedCategory) throws Exception
	{
		JSONArray tree = new JSONArray();
		// These two maps serve only as sets of live subcategory and item ids; the rows themselves
		// come from the unfiltered reads below.
		Hashtable subs = definition("SubCategoryDefinition", "SUBCATEGORYID", "NAME", null, false);
		Hashtable items = definition("ItemDefinition", "ITEMID", "NAME", null, false);
		DataObject subDO = DataAccess.get("SubCategoryDefinition", (Criteria) null);
		DataObject itemDO = DataAccess.get("ItemDefinition", (Criteria) null);
		// Categories arrive in name order, so the tree follows that order.
		Map categories = getCategoryMap();
		for(Iterator it = categories.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry cat = (Map.Entry) it.next();
			JSONObject catJson = new JSONObject().put("id", cat.getKey()).put("name", cat.getValue());
			JSONArray subList = new JSONArray();
			// Each category's subcategories are picked from the rows already read, without a new
			// query; a table missing from the DataObject gives an empty iterator.
			for(Iterator si = subDO.containsTable("SubCategoryDefinition") ? subDO.getRows("SubCategoryDefinition", new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"), cat.getKey(), QueryConstants.EQUAL)) : new ArrayList().iterator(); si.hasNext();)
			{
				Row sub = (Row) si.next();
				// Deleted subcategories (absent from subs) are left out together with all their
				// items.
				if(!subs.containsKey(sub.get("SUBCATEGORYID")))
				{
					continue;
				}
				JSONObject subJson = new JSONObject().put("id", sub.get("SUBCATEGORYID")).put("name", sub.get("NAME"));
				JSONArray itemList = new JSONArray();
				for(Iterator ii = itemDO.containsTable("ItemDefinition") ? itemDO.getRows("ItemDefinition", new Criteria(Column.getColumn("ItemDefinition", "SUBCATEGORYID"), sub.get("SUBCATEGORYID"), QueryConstants.EQUAL)) : new ArrayList().iterator(); ii.hasNext();)
				{
					Row item = (Row) ii.next();
					// Deleted items (absent from items) are left out.
					if(items.containsKey(item.get("ITEMID")))
					{
						itemList.put(new JSONObject().put("id", item.get("ITEMID")).put("name", item.get("NAME")));
					}
				}
				subJson.put("items", itemList);
				subList.put(subJson);
			}
			catJson.put("subcategories", subList);
			tree.put(catJson);
		}
		// The selected id is written as a quoted JSON string, so 12 becomes "12"; with no
		// selection it is the literal null. A newline separates the two var statements.
		return "var categoryTree = " + tree.toString() + ";\nvar selectedCategory = " + (selectedCategory == null ? "null" : JSONObject.quote(selectedCategory.toString())) + ";";
	}

	/**
	 * Builds the script with no category selected, so selectedCategory is null.
	 */
	public String getCategoryJS() throws Exception
	{
		return getCategoryJS((Long) null);
	}
}
