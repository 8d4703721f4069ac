package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The other products the help desk is joined to (Desktop Central, Mobile Device Manager Plus,
 * ADSelfService Plus, ADManager Plus, OpManager …), one row each in Associated_Applications:
 * APPNAME, PROTOCOL, SERVER, PORT, DEFAULTPAGE, MARKETINGPAGE, APIKEY. A product is integrated
 * when its row names a server. The rows are cached under "JumpTo_Product_Details" (as the header
 * pages cache them) and the cache is dropped whenever a row is written.
 * Features switched on for an associated product (e.g. ADSELFSERVICE / ADSSP_PLUGIN_TECH) are
 * GlobalConfig parameters of the product's category with the value "true".
 */
public class ApplicationsUtil {

	private static final String TABLE = "Associated_Applications";
	private static final String CACHE_KEY = "JumpTo_Product_Details";
	private static final Logger LOGGER = Logger.getLogger(ApplicationsUtil.class.getName());

	private static ApplicationsUtil applicationsUtil = null;

	protected ApplicationsUtil() {
	}

	public static synchronized ApplicationsUtil getInstance() {
		if (applicationsUtil == null) {
			applicationsUtil = new ApplicationsUtil();
		}
		return applicationsUtil;
	}

	private static List tableList() {
		List tables = new ArrayList();
		tables.add(TABLE);
		return tables;
	}

	/** All Associated_Applications rows, by APPNAME, from the cache when there. */
	public DataObject getProductDOCache() {
		try {
			DataObject dobj = (DataObject) CacheManager.getCacheRepository().getFromCache(CACHE_KEY, tableList(), true);
			if (dobj == null) {
				SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(TABLE));
				sql.addSelectColumn(Column.getColumn(TABLE, "*"));
				sql.addSortColumn(new SortColumn(Column.getColumn(TABLE, "APPNAME"), true));
				dobj = DataAccess.get(sql);
				CacheManager.getCacheRepository().addToCache(CACHE_KEY, dobj, tableList());
			}
			return dobj;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Associated applications not read", e);
			return DataAccess.constructDataObject();
		}
	}

	private Row productRow(String appName) {
		try {
			DataObject dobj = getProductDOCache();
			if (appName == null || !dobj.containsTable(TABLE)) {
				return null;
			}
			return dobj.getRow(TABLE, new Criteria(Column.getColumn(TABLE, "APPNAME"), appName, QueryConstants.EQUAL));
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Associated application " + appName + " not read", e);
			return null;
		}
	}

	private static String text(Row row, String column) {
		Object value = row == null ? null : row.get(column);
		return value == null || "".equals(value.toString().trim()) || "null".equals(value.toString()) ? null : value.toString().trim();
	}

	/** Each product by its name: Properties of PROTOCOL, SERVER, PORT, DEFAULTPAGE, MARKETINGPAGE, APIKEY (those set). */
	public HashMap getProductDetails() {
		HashMap details = new HashMap();
		try {
			DataObject dobj = getProductDOCache();
			if (!dobj.containsTable(TABLE)) {
				return details;
			}
			for (Iterator it = dobj.getRows(TABLE); it.hasNext();) {
				Row row = (Row) it.next();
				Properties props = new Properties();
				for (String col : new String[]{"PROTOCOL", "SERVER", "PORT", "DEFAULTPAGE", "MARKETINGPAGE", "APIKEY"}) {
					String value = text(row, col);
					if (value != null) {
						props.setProperty(col, value);
					}
				}
				details.put(row.get("APPNAME"), props);
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Associated applications not read", e);
		}
		return details;
	}

	/** Whether the product is joined: its row names a server. */
	public boolean isProductIntegrated(String appName) {
		return text(productRow(appName), "SERVER") != null;
	}

	/** protocol://server:port of the product (http when no protocol is kept), or null when it is not joined. */
	public String getBaseProductURL(String appName) {
		Row row = productRow(appName);
		String server = text(row, "SERVER");
		if (server == null) {
			return null;
		}
		String protocol = text(row, "PROTOCOL");
		String port = text(row, "PORT");
		return (protocol == null ? "http" : protocol) + "://" + server + (port == null ? "" : ":" + port);
	}

	/** The base URL with the product's default page, the address the help desk links to. */
	public String getAssAppUrl(String appName) {
		String base = getBaseProductURL(appName);
		String page = text(productRow(appName), "DEFAULTPAGE");
		return base == null || page == null ? base : base + "/" + page;
	}

	/** The servlet of the product that answers the help desk's requests (Desktop Central: DCRequestServlet). */
	public String getServletURL(String appName) {
		String base = getBaseProductURL(appName);
		return base == null ? null : base + "/DCRequestServlet";
	}

	public String getDCServletURL() {
		return getServletURL("DesktopCentral");
	}

	/** The API key kept for the product, or null. */
	public String getAppAPIKeyValue(String appName) {
		return text(productRow(appName), "APIKEY");
	}

	/** Whether a feature of an associated product is switched on: GlobalConfig CATEGORY = app, PARAMETER = feature, value "true". */
	public boolean isAssAppEnabled(String app, String feature) {
		try {
			Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), app, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), feature, QueryConstants.EQUAL));
			DataObject dobj = DataAccess.get("GlobalConfig", crit);
			return dobj.containsTable("GlobalConfig") && "true".equalsIgnoreCase(String.valueOf(dobj.getFirstValue("GlobalConfig", "PARAMVALUE")));
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Setting " + app + "/" + feature + " not read", e);
			return false;
		}
	}

	/**
	 * Keeps the server of a product: its row is added or updated. Null pages and key leave the kept
	 * values as they are.
	 */
	public void updateProductInfo(String server, String port, String protocol, String appName, String defaultPage, String marketingPage, String apiKey) throws Exception {
		Criteria crit = new Criteria(Column.getColumn(TABLE, "APPNAME"), appName, QueryConstants.EQUAL);
		DataObject dobj = DataAccess.get(TABLE, crit);
		Row row = dobj.containsTable(TABLE) ? dobj.getRow(TABLE) : new Row(TABLE);
		row.set("APPNAME", appName);
		row.set("SERVER", server);
		row.set("PORT", port);
		row.set("PROTOCOL", protocol);
		if (defaultPage != null) {
			row.set("DEFAULTPAGE", defaultPage);
		}
		if (marketingPage != null) {
			row.set("MARKETINGPAGE", marketingPage);
		}
		if (apiKey != null) {
			row.set("APIKEY", apiKey);
		}
		if (dobj.containsTable(TABLE)) {
			dobj.updateRow(row);
			DataAccess.update(dobj);
		} else {
			dobj.addRow(row);
			DataAccess.add(dobj);
		}
		CacheManager.getCacheRepository().removeCachedData(tableList());
		CacheManager.getCacheRepository().removeCachedData(CACHE_KEY);
	}

	/** Drops the product's server, port, protocol and key: the product is no longer joined (its row stays for the jump-to menu). */
	public void removeProductInfo(String appName) throws Exception {
		Criteria crit = new Criteria(Column.getColumn(TABLE, "APPNAME"), appName, QueryConstants.EQUAL);
		DataObject dobj = DataAccess.get(TABLE, crit);
		if (dobj.containsTable(TABLE)) {
			Row row = dobj.getRow(TABLE);
			row.set("SERVER", null);
			row.set("PORT", null);
			row.set("PROTOCOL", null);
			row.set("APIKEY", null);
			dobj.updateRow(row);
			DataAccess.update(dobj);
		}
		CacheManager.getCacheRepository().removeCachedData(tableList());
		CacheManager.getCacheRepository().removeCachedData(CACHE_KEY);
	}
}
