/*
 * Stores depreciation configurations and turns them into yearly depreciation and book values for
 * assets. A configuration is read through a mapping table joined to DepreciationDetails and
 * DepreciationType, flattened into a String-valued TreeMap, and written back through the same
 * rows. depreciationCalculation takes the asset's own map, or its product's when that is empty,
 * and passes it to yearlyDepreciation together with the purchase cost. It then replaces the
 * ResourceDepreciationValue rows and sets the ISDEPRECIATIONCALCULATED flag. getCurrentBookValue
 * later reads those stored rows, so it reflects only the last calculation.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Depreciation of assets. A product (ComponentDefinition) carries the configuration its assets
 * use (ComponentDepreciation), an asset may carry its own (ResourceDepreciation); both point at a
 * DepreciationDetails row: the method (DepreciationType), the useful life in years, the salvage
 * value and, for the declining balance methods, the yearly percentage. The calculation writes the
 * asset's depreciation and book value per year of life (ResourceDepreciationValue) from its
 * purchase cost (ResourceToCost.PURCHASECOST).
 *
 * A configuration travels as a TreeMap with the keys DEPRECIATIONTYPEID, DEPRECIATIONTYPE,
 * USEFULLIFE, SALVAGEVALUE and DEPRECIATIONPERCENT (String values).
 */
public class DepreciationUtil
{
	/**
	 * These names are compared case-insensitively against DepreciationType.DEPRECIATIONTYPE in
	 * yearlyDepreciation. A missing or unrecognised method name is calculated as straight line.
	 */
	public static final String STRAIGHT_LINE = "Straight Line";
	public static final String DECLINING_BALANCE = "Declining Balance";
	public static final String DOUBLE_DECLINING_BALANCE = "Double Declining Balance";
	public static final String SUM_OF_YEARS_DIGITS = "Sum of the Years Digits";

	/**
	 * Builds an equality criterion on table.column; every lookup in this class is written with it.
	 */
	private static Criteria eq(String table, String column, Object value)
	{
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	/**
	 * The inner join keeps only mapping rows that have a details row, while the left join keeps
	 * details whose type row is missing. When the id has no mapping, the returned DataObject holds
	 * no rows, and callers test that with containsTable.
	 */
	private DataObject getDepreciationInfo(String mappingTable, String keyColumn, Long id) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable(mappingTable));
		String[] depreciationId = {"DEPRECIATIONID"};
		query.addJoin(new Join(mappingTable, "DepreciationDetails", depreciationId, depreciationId, Join.INNER_JOIN));
		query.addJoin(new Join("DepreciationDetails", "DepreciationType", new String[]{"DEPRECIATIONTYPEID"}, new String[]{"DEPRECIATIONTYPEID"}, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn(mappingTable, "*"));
		query.addSelectColumn(Column.getColumn("DepreciationDetails", "*"));
		query.addSelectColumn(Column.getColumn("DepreciationType", "*"));
		query.setCriteria(eq(mappingTable, keyColumn, id));
		return DataAccess.get(query);
	}

	/** The asset's own configuration (ResourceDepreciation, DepreciationDetails, DepreciationType); empty when it has none. */
	public DataObject getResourceDepreciationInfo(Long resourceId) throws Exception
	{
		return getDepreciationInfo("ResourceDepreciation", "RESOURCEID", resourceId);
	}

	/** The product's configuration (ComponentDepreciation, DepreciationDetails, DepreciationType); empty when it has none. */
	public DataObject getProductDepreciationInfo(Long componentId) throws Exception
	{
		return getDepreciationInfo("ComponentDepreciation", "COMPONENTID", componentId);
	}

	/**
	 * Copies only the non-null detail columns, as text, so a missing value has no key at all. An
	 * id with no configuration yields an empty map, and depreciationCalculation uses that
	 * emptiness to fall back to the product's map.
	 */
	private TreeMap asTreeMap(DataObject dObject) throws Exception
	{
		TreeMap tm = new TreeMap();
		if (dObject.containsTable("DepreciationDetails")) {
			Row details = dObject.getFirstRow("DepreciationDetails");
			for (String column : new String[]{"DEPRECIATIONTYPEID", "USEFULLIFE", "SALVAGEVALUE", "DEPRECIATIONPERCENT"}) {
				if (details.get(column) != null) {
					tm.put(column, String.valueOf(details.get(column)));
				}
			}
			if (dObject.containsTable("DepreciationType")) {
				tm.put("DEPRECIATIONTYPE", (String) dObject.getFirstValue("DepreciationType", "DEPRECIATIONTYPE"));
			}
		}
		return tm;
	}

	public TreeMap getComponentDepreciationInfoAsTreeMap(Long componentId) throws Exception
	{
		return asTreeMap(getProductDepreciationInfo(componentId));
	}

	public TreeMap getResourceDepreciationInfoAsTreeMap(Long resourceId) throws Exception
	{
		return asTreeMap(getResourceDepreciationInfo(resourceId));
	}

	/**
	 * Every column is written even when its key is absent, so saving a partial map sets the
	 * missing columns to null. USEFULLIFE must be whole-number text, because text like "5.0" makes
	 * toLong throw NumberFormatException.
	 */
	private void setDetails(Row details, TreeMap tm)
	{
		details.set("DEPRECIATIONTYPEID", toLong(tm.get("DEPRECIATIONTYPEID")));
		Long life = toLong(tm.get("USEFULLIFE"));
		details.set("USEFULLIFE", life == null ? null : Integer.valueOf(life.intValue()));
		details.set("SALVAGEVALUE", toDouble(tm.get("SALVAGEVALUE")));
		details.set("DEPRECIATIONPERCENT", toDouble(tm.get("DEPRECIATIONPERCENT")));
	}

	/** Stores the product's configuration (replacing the one it had). */
	public void saveProductDepreciationInfo(Long componentId, TreeMap tm) throws Exception
	{
		DataObject existing = getProductDepreciationInfo(componentId);
		// An existing configuration is updated in place, which keeps its DEPRECIATIONID, so the
		// ComponentDepreciation mapping stays valid.
		if (existing.containsTable("DepreciationDetails")) {
			Row details = existing.getFirstRow("DepreciationDetails");
			setDetails(details, tm);
			existing.updateRow(details);
			DataAccess.update(existing);
			return;
		}
		// With no configuration yet, the details row and its mapping row are added together in one
		// DataObject. The mapping copies the details row's DEPRECIATIONID.
		DataObject dObject = DataAccess.constructDataObject();
		Row details = new Row("DepreciationDetails");
		setDetails(details, tm);
		dObject.addRow(details);
		Row mapping = new Row("ComponentDepreciation");
		mapping.set("COMPONENTID", componentId);
		mapping.set("DEPRECIATIONID", details.get("DEPRECIATIONID"));
		dObject.addRow(mapping);
		DataAccess.add(dObject);
	}

	/** The product's assets that follow the product's configuration (no configuration of their own), as Resources rows. */
	public DataObject getDepreciationResourceIdForGlobal(Long componentId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Resources"));
		String[] resourceId = {"RESOURCEID"};
		query.addJoin(new Join("Resources", "ResourceDepreciation", resourceId, resourceId, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("Resources", "*"));
		query.setCriteria(eq("Resources", "COMPONENTID", componentId).and(eq("ResourceDepreciation", "RESOURCEID", null)));
		return DataAccess.get(query);
	}

	/** Marks whether depreciation is configured for the asset (Resources.ISDEPRECIATIONCONFIGURED). */
	public void addConfigureDepreciationEntryInResources(Long resourceId, boolean configured) throws Exception
	{
		UpdateQuery update = new UpdateQueryImpl("Resources");
		update.setUpdateColumn("ISDEPRECIATIONCONFIGURED", Boolean.valueOf(configured));
		// Switching depreciation off also clears the calculated flag. Switching it on leaves
		// ISDEPRECIATIONCALCULATED as it was until depreciationCalculation runs.
		if (!configured) {
			update.setUpdateColumn("ISDEPRECIATIONCALCULATED", Boolean.FALSE);
		}
		update.setCriteria(eq("Resources", "RESOURCEID", resourceId));
		DataAccess.update(update);
	}

	/** Whether depreciation is configured for the asset. */
	public Boolean getResourceTableInfo(Long resourceId) throws Exception
	{
		DataObject dObject = DataAccess.get("Resources", eq("Resources", "RESOURCEID", resourceId));
		if (!dObject.containsTable("Resources")) {
			return Boolean.FALSE;
		}
		// Boolean.TRUE.equals makes a null column count as not configured.
		return Boolean.TRUE.equals(dObject.getFirstValue("Resources", "ISDEPRECIATIONCONFIGURED"));
	}

	/** The product of an asset, or null. */
	public Long getComponentId(Long resourceId) throws Exception
	{
		DataObject dObject = DataAccess.get("Resources", eq("Resources", "RESOURCEID", resourceId));
		return dObject.containsTable("Resources") ? (Long) dObject.getFirstValue("Resources", "COMPONENTID") : null;
	}

	/** True when the product is software or a consumable, which do not depreciate. */
	public boolean isSwOrConsumableType(Long componentId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
		String[] typeId = {"COMPONENTTYPEID"};
		query.addJoin(new Join("ComponentDefinition", "ComponentType", typeId, typeId, Join.INNER_JOIN));
		query.addJoin(new Join("ComponentType", "ResourceType", new String[]{"RESOURCETYPEID"}, new String[]{"RESOURCETYPEID"}, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("ComponentType", "*"));
		query.addSelectColumn(Column.getColumn("ResourceType", "*"));
		query.setCriteria(eq("ComponentDefinition", "COMPONENTID", componentId));
		DataObject dObject = DataAccess.get(query);
		// When the product has no resolvable ResourceType, through the left join or because no
		// product matches, it is treated as depreciable.
		if (!dObject.containsTable("ResourceType")) {
			return false;
		}
		String type = (String) dObject.getFirstValue("ResourceType", "TYPE");
		return "Software".equalsIgnoreCase(type) || "Consumable".equalsIgnoreCase(type);
	}

	/** Puts the depreciation methods (DepreciationType rows, by name) into the request as "depreciationMethods". */
	public void setDepreciationMethodName(HttpServletRequest request) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("DepreciationType"));
		query.addSelectColumn(Column.getColumn("DepreciationType", "*"));
		query.addSortColumn(new SortColumn(Column.getColumn("DepreciationType", "DEPRECIATIONTYPEID"), true));
		DataObject dObject = DataAccess.get(query);
		List methods = new ArrayList();
		if (dObject.containsTable("DepreciationType")) {
			for (Iterator it = dObject.getRows("DepreciationType"); it.hasNext();) {
				Row row = (Row) it.next();
				// Each entry is a {type id as text, type name} pair, in ascending id order because
				// of the sort column above.
				methods.add(new String[]{String.valueOf(row.get("DEPRECIATIONTYPEID")), (String) row.get("DEPRECIATIONTYPE")});
			}
		}
		request.setAttribute("depreciationMethods", methods);
	}

	/** The vendors of a product as &lt;data&gt;&lt;vendor id=".." price=".."&gt;name&lt;/vendor&gt;…&lt;/data&gt;. */
	public String getXMLResponseOfCompVendorList(Long componentId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("ComponentVendor"));
		String[] vendorId = {"VENDORID"};
		query.addJoin(new Join("ComponentVendor", "VendorDefinition", vendorId, vendorId, Join.INNER_JOIN));
		query.addJoin(new Join("VendorDefinition", "AaaOrganization", new String[]{"VENDORID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("ComponentVendor", "*"));
		query.addSelectColumn(Column.getColumn("AaaOrganization", "*"));
		query.setCriteria(eq("ComponentVendor", "COMPONENTID", componentId));
		DataObject dObject = DataAccess.get(query);
		StringBuilder xml = new StringBuilder("<data>");
		if (dObject.containsTable("ComponentVendor")) {
			for (Iterator it = dObject.getRows("ComponentVendor"); it.hasNext();) {
				Row row = (Row) it.next();
				// The organization name is picked from the fetched rows by matching ORG_ID to this
				// vendor. When no organization row joined, the name is empty.
				Object name = dObject.getValue("AaaOrganization", "NAME", eq("AaaOrganization", "ORG_ID", row.get("VENDORID")));
				xml.append("<vendor id=\"").append(row.get("VENDORID")).append("\" price=\"")
					.append(row.get("COMPONENTPRICE") == null ? "" : row.get("COMPONENTPRICE")).append("\">")
					.append(escape(name == null ? "" : name.toString())).append("</vendor>");
			}
		}
		return xml.append("</data>").toString();
	}

	/**
	 * The ampersand is replaced first, so the entities added by the later replacements are not
	 * escaped a second time.
	 */
	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Calculates the asset's depreciation with its own configuration, else its product's. */
	public void depreciationCalculation(Long resourceId) throws Exception
	{
		// An asset's own configuration takes precedence, and the product's is looked up only when
		// the asset has none.
		TreeMap tm = getResourceDepreciationInfoAsTreeMap(resourceId);
		if (tm.isEmpty()) {
			tm = getComponentDepreciationInfoAsTreeMap(getComponentId(resourceId));
		}
		depreciationCalculation(resourceId, tm);
	}

	/**
	 * Replaces the asset's yearly depreciation rows (ResourceDepreciationValue: YEAR 1..life,
	 * DEPRECIATIONVALUE, BOOKVALUE) with those of the configuration applied to its purchase cost,
	 * and sets Resources.ISDEPRECIATIONCALCULATED to whether any row was written. Without a
	 * configuration, purchase cost or useful life nothing is written.
	 */
	public void depreciationCalculation(Long resourceId, TreeMap tm) throws Exception
	{
		// Old rows are deleted before anything else. A run that ends with no configuration, no
		// cost or no positive useful life therefore leaves the asset with no rows and the flag
		// false.
		DataAccess.delete(eq("ResourceDepreciationValue", "RESOURCEID", resourceId));
		double[] values = null;
		Double cost = getPurchaseCost(resourceId);
		if (tm != null && !tm.isEmpty() && cost != null) {
			values = yearlyDepreciation(cost, tm);
		}
		if (values != null && values.length > 0) {
			DataObject dObject = DataAccess.constructDataObject();
			// The running book value stays unrounded, and only the stored figures are rounded to
			// cents, so rounding errors do not build up over the years. For example, cost 1000
			// with straight line yields BOOKVALUE 820, 640, 460, 280 and 100 when the salvage
			// value is 100.
			double bookValue = cost;
			for (int year = 0; year < values.length; year++) {
				bookValue -= values[year];
				Row row = new Row("ResourceDepreciationValue");
				row.set("RESOURCEID", resourceId);
				row.set("YEAR", Integer.valueOf(year + 1));
				row.set("DEPRECIATIONVALUE", round(values[year]));
				row.set("BOOKVALUE", round(bookValue));
				dObject.addRow(row);
			}
			DataAccess.add(dObject);
		}
		UpdateQuery update = new UpdateQueryImpl("Resources");
		// The flag is true exactly when at least one yearly row was written in this run.
		update.setUpdateColumn("ISDEPRECIATIONCALCULATED", Boolean.valueOf(values != null && values.length > 0));
		update.setCriteria(eq("Resources", "RESOURCEID", resourceId));
		DataAccess.update(update);
	}

	/**
	 * Book value of the asset now: its purchase cost less the depreciation of the full years since
	 * its acquisition; the purchase cost when nothing is calculated; null without a cost.
	 */
	public Double getCurrentBookValue(Long resourceId) throws Exception
	{
		Double cost = getPurchaseCost(resourceId);
		if (cost == null) {
			return null;
		}
		DataObject resource = DataAccess.get("Resources", eq("Resources", "RESOURCEID", resourceId));
		Long acquired = resource.containsTable("Resources") ? (Long) resource.getFirstValue("Resources", "ACQUISITIONDATE") : null;
		DataObject values = DataAccess.get("ResourceDepreciationValue", eq("ResourceDepreciationValue", "RESOURCEID", resourceId));
		if (acquired == null || !values.containsTable("ResourceDepreciationValue")) {
			return cost;
		}
		// This counts completed years since acquisition. Calendar years that differ by 5, checked
		// one day before the anniversary day, give 4.
		Calendar from = Calendar.getInstance();
		from.setTimeInMillis(acquired);
		Calendar now = Calendar.getInstance();
		int years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < from.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == from.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		Double bookValue = cost;
		int latest = 0;
		for (Iterator it = values.getRows("ResourceDepreciationValue"); it.hasNext();) {
			Row row = (Row) it.next();
			int year = ((Number) row.get("YEAR")).intValue();
			// Takes the row with the highest YEAR that is no more than the completed years. Within
			// the first year no row qualifies and the cost is returned. Past the useful life, the
			// last year's row is used.
			if (year <= years && year > latest) {
				latest = year;
				bookValue = ((Number) row.get("BOOKVALUE")).doubleValue();
			}
		}
		return bookValue;
	}

	private Double getPurchaseCost(Long resourceId) throws Exception
	{
		// Reads only the first ResourceToCost row. A missing row or a null PURCHASECOST gives
		// null, and callers then write or return nothing.
		DataObject dObject = DataAccess.get("ResourceToCost", eq("ResourceToCost", "RESOURCEID", resourceId));
		if (!dObject.containsTable("ResourceToCost")) {
			return null;
		}
		Object cost = dObject.getFirstValue("ResourceToCost", "PURCHASECOST");
		return cost == null ? null : ((Number) cost).doubleValue();
	}

	/** The depreciation of each year of life; never takes the value below the salvage value. */
	static double[] yearlyDepreciation(double cost, TreeMap tm) throws Exception
	{
		// A missing, zero or negative useful life gives null, which depreciationCalculation treats
		// as nothing to store.
		Long life = toLong(tm.get("USEFULLIFE"));
		if (life == null || life <= 0) {
			return null;
		}
		Double salvage = toDouble(tm.get("SALVAGEVALUE"));
		double floor = salvage == null ? 0 : salvage;
		Double percent = toDouble(tm.get("DEPRECIATIONPERCENT"));
		String method = (String) tm.get("DEPRECIATIONTYPE");
		// Callers whose map has only the type id, without the name, get the name looked up here.
		// An unknown id leaves the method null, which means straight line.
		if (method == null && tm.get("DEPRECIATIONTYPEID") != null) {
			DataObject type = DataAccess.get("DepreciationType", eq("DepreciationType", "DEPRECIATIONTYPEID", toLong(tm.get("DEPRECIATIONTYPEID"))));
			method = type.containsTable("DepreciationType") ? (String) type.getFirstValue("DepreciationType", "DEPRECIATIONTYPE") : null;
		}
		int years = life.intValue();
		double[] values = new double[years];
		// The salvage value is the floor. When it is at or above the cost, depreciable is 0, and
		// every year then comes out as 0 rather than negative.
		double depreciable = Math.max(cost - floor, 0);
		double bookValue = cost;
		for (int year = 0; year < years; year++) {
			double value;
			if (DECLINING_BALANCE.equalsIgnoreCase(method) || DOUBLE_DECLINING_BALANCE.equalsIgnoreCase(method)) {
				// Declining balance uses DEPRECIATIONPERCENT, or 1/life without a positive
				// percent. Double declining always uses 2/life and ignores the percent. With cost
				// 1000, life 5 and salvage 100, the rate is 0.4, giving 400, 240, 144 and 86.4,
				// and then 29.6 in year 5 because of the cap below.
				double rate = (percent != null && percent > 0) ? percent / 100 : 1.0 / years;
				if (DOUBLE_DECLINING_BALANCE.equalsIgnoreCase(method)) {
					rate = 2.0 / years;
				}
				value = bookValue * rate;
			} else if (SUM_OF_YEARS_DIGITS.equalsIgnoreCase(method)) {
				// Year weights run life, life-1, …, 1 over their sum. With depreciable 900 and
				// life 5 the sum is 15, giving 300, 240, 180, 120 and 60.
				value = depreciable * (years - year) / (years * (years + 1) / 2.0);
			} else {
				value = depreciable / years;
			}
			// A year may depreciate only what remains above the salvage value, so the book value
			// never goes below the floor. The declining methods can therefore reach the floor
			// before the last year, and later years are then 0.
			value = Math.min(value, Math.max(bookValue - floor, 0));
			values[year] = value;
			bookValue -= value;
		}
		return values;
	}

	/**
	 * Rounds to two decimals with Math.round on value*100, so 33.3333 becomes 33.33 and 29.605
	 * normally becomes 29.61.
	 */
	private static Double round(double value)
	{
		return Math.round(value * 100) / 100.0;
	}

	/**
	 * Blank or whitespace-only text counts as no value. Other text must parse after trimming, or
	 * Long.valueOf throws NumberFormatException.
	 */
	private static Long toLong(Object value)
	{
		if (value == null || value.toString().trim().length() == 0) {
			return null;
		}
		return Long.valueOf(value.toString().trim());
	}

	private static Double toDouble(Object value)
	{
		if (value == null || value.toString().trim().length() == 0) {
			return null;
		}
		return Double.valueOf(value.toString().trim());
	}
}
