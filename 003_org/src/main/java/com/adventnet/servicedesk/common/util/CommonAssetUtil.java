/*
 * Keeps the asset, software-licence and product lookups and updates that several pages share, all
 * in one lazily created instance. Most lookups pass a table, a criteria and a column to value(),
 * which reads the first matching row, and then to toLong(), which turns the result into a Long or
 * null. The instance also holds the scans now running, which executeComplianceSchedule checks
 * before it writes, and the agent tokens. Each token that generateAgentServerAuthToken issues is
 * used up by the first validateAgentServerAuthToken call that presents it.
 */
package com.adventnet.servicedesk.common.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.json.JSONObject;

/**
 * Look-ups and small jobs shared by the asset, software and contract pages: asset states and
 * cost factors by name, regions of sites, products and product types, software licences
 * (upgrades, downgrades, allocation to sites), running scans and agent tokens.
 */
public class CommonAssetUtil {

	/**
	 * Shared by every caller; it is used where compliance is held back while scans are running.
	 */
	private static Logger logger = Logger.getLogger(CommonAssetUtil.class.getName());

	/**
	 * Created on the first getInstance call and kept for the life of the class, so the scan and
	 * token maps below are shared by all callers.
	 */
	private static CommonAssetUtil util = null;

	/** Scans running now: who started it -> when. */
	private final Map<String, String> runningScans = new ConcurrentHashMap<String, String>();

	/** Agent tokens handed out: token -> operation. */
	private final Map<String, String> agentTokens = new ConcurrentHashMap<String, String>();

	/**
	 * Volatile so that a change made by setRemoteServer on one thread is seen by isRemoteServer on
	 * another without locking.
	 */
	private volatile boolean remoteServer = false;

	/**
	 * Synchronized so that two first calls made at the same time cannot build two instances, each
	 * with its own scan and token maps.
	 */
	public static synchronized CommonAssetUtil getInstance() {
		if (util == null) {
			util = new CommonAssetUtil();
		}
		return util;
	}

	/**
	 * Builds an equality criteria on one column; most of the id lookups below use it.
	 */
	private static Criteria eq(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	/**
	 * Reads only the first matching row; when nothing matches, the result is null rather than an
	 * exception, and callers pass that null on.
	 */
	private static Object value(String table, Criteria criteria, String column) throws Exception {
		Row row = DataAccess.get(table, criteria).getFirstRow(table);
		return row == null ? null : row.get(column);
	}

	/**
	 * Numbers keep their long value and any other object is parsed from its trimmed text, so " 42
	 * " gives 42 while "abc" or an empty string gives null instead of throwing.
	 */
	private static Long toLong(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		try {
			return Long.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- names to ids

	/** ResourceState id by its name (In Use, In Store, In Repair, Expired, Disposed ...). */
	public Long getAssetStateId(String state) throws Exception {
		// Tries the state's display name first.
		Criteria byDisplayState = new Criteria(Column.getColumn("ResourceState", "DISPLAYSTATE"), state, QueryConstants.EQUAL, false);
		Long id = toLong(value("ResourceState", byDisplayState, "RESOURCESTATEID"));
		// When no state has that display name, tries the description column, so either form of the
		// name finds the id.
		if (id == null) {
			id = toLong(value("ResourceState", new Criteria(Column.getColumn("ResourceState", "STATEDESC"), state, QueryConstants.EQUAL, false), "RESOURCESTATEID"));
		}
		return id;
	}

	public Long getCostFactorId(String costFactor) throws Exception {
		return toLong(value("ResourceCostFactor", new Criteria(Column.getColumn("ResourceCostFactor", "COSTFACTORDESC"), costFactor, QueryConstants.EQUAL, false),
				"RESOURCECOSTFACTORID"));
	}

	public String getCostFactor(Long costFactorId) throws Exception {
		Object costFactor = value("ResourceCostFactor", eq("ResourceCostFactor", "RESOURCECOSTFACTORID", costFactorId), "COSTFACTORDESC");
		return costFactor == null ? null : costFactor.toString();
	}

	public Long getLicenseStatusId(String status) throws Exception {
		return toLong(value("LicenseStatus", new Criteria(Column.getColumn("LicenseStatus", "STATUS"), status, QueryConstants.EQUAL, false), "STATUSID"));
	}

	public Long getSWComplianceTypeId(String complianceType) throws Exception {
		return toLong(value("SWComplianceType", new Criteria(Column.getColumn("SWComplianceType", "COMPLIANCETYPE"), complianceType, QueryConstants.EQUAL, false),
				"SWCOMPLIANCETYPEID"));
	}

	public Long getRegionID(Long siteId) throws Exception {
		// A null site returns null without a query; allocateLicenseToSite then writes that null as
		// the region.
		return siteId == null ? null : toLong(value("SiteDefinition", eq("SiteDefinition", "SITEID", siteId), "REGIONID"));
	}

	public Long getAssetSiteId(Long resourceId) throws Exception {
		return toLong(value("Resources", eq("Resources", "RESOURCEID", resourceId), "SITEID"));
	}

	public Long getComponentID(String productName) throws Exception {
		return toLong(value("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), productName, QueryConstants.EQUAL, false),
				"COMPONENTID"));
	}

	/** Software type name (Managed, Prohibited ...) to its id. */
	public Map getSoftwareTypes() throws Exception {
		// A LinkedHashMap keeps the rows in the order the query returned them; when two rows share
		// a type name, the later id replaces the earlier one.
		Map types = new java.util.LinkedHashMap();
		for (Iterator it = DataAccess.get("SoftwareType", (Criteria) null).getRows("SoftwareType"); it.hasNext();) {
			Row row = (Row) it.next();
			types.put(row.get("SOFTWARETYPE"), row.get("SOFTWARETYPEID"));
		}
		return types;
	}

	/** Id of the product that stands for a software (ComponentDefinitionSoftware), or null. */
	public Long getComponentId(Long softwareId) throws Exception {
		return toLong(value("ComponentDefinitionSoftware", eq("ComponentDefinitionSoftware", "SOFTWAREID", softwareId), "COMPONENTID"));
	}

	public String getSoftwareName(Long softwareId) throws Exception {
		Object softwareName = value("SoftwareList", eq("SoftwareList", "SOFTWAREID", softwareId), "SOFTWARENAME");
		return softwareName == null ? null : softwareName.toString();
	}

	public String getOSName(Long workstationId) throws Exception {
		Object osName = value("OsInfo", eq("OsInfo", "WORKSTATIONID", workstationId), "OSNAME");
		return osName == null ? null : osName.toString();
	}

	/** The additional fields defined for a fields table (ColumnAliases rows of that table). */
	public DataObject getAdditionalFields(String fieldsTable) throws Exception {
		return DataAccess.get("ColumnAliases", eq("ColumnAliases", "TABLENAME", fieldsTable));
	}

	public String getCookieValue(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		// The null check covers requests with no cookies, where getCookies returns null. The first
		// cookie with a matching name wins.
		for (int i = 0; cookies != null && i < cookies.length; i++) {
			if (cookies[i].getName().equals(name)) {
				return cookies[i].getValue();
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- products and product types

	/** Whether CIs may be made for a resource type (all but the software and component types). */
	public boolean creatableCIType(Long resourceTypeId) throws Exception {
		Object type = value("ResourceType", eq("ResourceType", "RESOURCETYPEID", resourceTypeId), "TYPE");
		// A type with no row counts as creatable; only the two named types, matched regardless of
		// case, are refused.
		return type == null || !("Software".equalsIgnoreCase(type.toString()) || "Component".equalsIgnoreCase(type.toString()));
	}

	/**
	 * Adds a product type from the product type form the callers pass (SetUpCommonForm: name,
	 * description, resourceType, category read through the form's getters). Returns the written row.
	 */
	public DataObject addProductTypeInfo(ActionForm form) throws Exception {
		// The form's values are read by reflection, so any form that has getName, getDescription,
		// getResourceType and getCategory will work.
		String name = property(form, "Name");
		// A blank or missing name is refused before anything is written.
		if (name == null || name.trim().length() == 0) {
			throw new IllegalArgumentException("A product type needs a name");
		}
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("ComponentType");
		row.set("COMPONENTTYPENAME", name.trim());
		row.set("DESCRIPTION", property(form, "Description"));
		// The type and category come back from the form as text and are parsed by toLong, so a
		// value that is not a number is stored as null.
		row.set("RESOURCETYPEID", toLong(property(form, "ResourceType")));
		row.set("RESOURCECATEGORYID", toLong(property(form, "Category")));
		row.set("ISVISIBLE", Boolean.TRUE);
		dobj.addRow(row);
		return DataAccess.add(dobj);
	}

	private static String property(Object bean, String name) {
		try {
			// Calls the getter "get" + name, for example "Name" becoming getName(). A missing
			// getter, or one that throws, gives null rather than an error.
			Object propertyValue = bean.getClass().getMethod("get" + name).invoke(bean);
			return propertyValue == null ? null : propertyValue.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** Adds a product of a product type (and vendor name); answers {"status":"success","componentId":id} or a failure with its message. */
	public JSONObject addNewProduct(String productName, Long productTypeId, String manufacturer) throws Exception {
		JSONObject json = new JSONObject();
		if (productName == null || productName.trim().length() == 0) {
			return json.put("status", "failure").put("message", "name missing");
		}
		// The name is checked before the insert; a product that already exists is not added again,
		// and its id is returned with the failure.
		Long existing = getComponentID(productName.trim());
		if (existing != null) {
			return json.put("status", "failure").put("message", "exists").put("componentId", existing);
		}
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("ComponentDefinition");
		row.set("COMPONENTNAME", productName.trim());
		row.set("COMPONENTTYPEID", productTypeId);
		row.set("MANUFACTURERNAME", manufacturer);
		row.set("ISDELETED", Boolean.FALSE);
		dobj.addRow(row);
		// The DataObject returned by add is the one that carries the generated COMPONENTID, so the
		// id is read from it and not from the one built above.
		dobj = DataAccess.add(dobj);
		return json.put("status", "success").put("componentId", dobj.getFirstValue("ComponentDefinition", "COMPONENTID")).put("componentName", productName.trim());
	}

	// ---------------------------------------------------------------- software licences

	public boolean isSuiteSoftware(Long softwareId) throws Exception {
		return DataAccess.get("SuiteSoftwares", eq("SuiteSoftwares", "SUITESOFTWAREID", softwareId)).size("SuiteSoftwares") > 0;
	}

	/** Suites with their member software. */
	public DataObject getSuiteDetails() throws Exception {
		return DataAccess.get("SuiteSoftwares", (Criteria) null);
	}

	/** Installations that use a licence (SoftwareLicenses.INSTALLATIONSCOUNT of licences allocated from it). */
	public long getUsedLicenseCount(Long licenseId) throws Exception {
		if (licenseId == null) {
			return 0;
		}
		Object v = value("SoftwareLicenses", eq("SoftwareLicenses", "RESOURCEID", licenseId), "ALLOCATED");
		// Reads the ALLOCATED column, the same column that deAllocateLicenses sets to 0. A missing
		// row or a value that is not a number counts as 0.
		return v instanceof Number ? ((Number) v).longValue() : 0;
	}

	public Long getAllocatedCount(Long licenseId) throws Exception {
		return Long.valueOf(getUsedLicenseCount(licenseId));
	}

	/** True when some installation (SoftwareInfo) is licensed under the licence. */
	public boolean isLicenseAllocated(Long licenseId) throws Exception {
		// True as soon as one SoftwareInfo row names the licence; a null id is false with no
		// query.
		return licenseId != null && DataAccess.get("SoftwareInfo", eq("SoftwareInfo", "LICENSEID", licenseId)).containsTable("SoftwareInfo");
	}

	public Row getUpgradedLicenseRow(Long licenseId) throws Exception {
		return DataAccess.get("UpgradeLicenses", eq("UpgradeLicenses", "LICENSEID", licenseId)).getFirstRow("UpgradeLicenses");
	}

	public Long getUpgradedFromSoftware(Long licenseId) throws Exception {
		Row r = getUpgradedLicenseRow(licenseId);
		return r == null ? null : toLong(r.get("UPGRADEDFROMSOFTWAREID"));
	}

	public Long getUpgradedFromLicenseId(Long licenseId, Long softwareId) throws Exception {
		Row r = getUpgradedLicenseRow(licenseId);
		return r == null ? null : toLong(r.get("UPGRADEDFROMLICENSEID"));
	}

	public Long getUpgradeBaseLicenseId(Long licenseId) throws Exception {
		return getUpgradedFromLicenseId(licenseId, null);
	}

	public Row getUpgradedFromSoftwareRow(Long licenseId) throws Exception {
		// Looks the other way from getUpgradedLicenseRow: it finds the upgrade row whose source is
		// this licence and returns the first one found.
		return DataAccess.get("UpgradeLicenses", eq("UpgradeLicenses", "UPGRADEDFROMLICENSEID", licenseId)).getFirstRow("UpgradeLicenses");
	}

	public Long getDowngradeBaseLicenseId(Long licenseId) throws Exception {
		return toLong(value("DowngradeLicenses", eq("DowngradeLicenses", "LICENSEID", licenseId), "BASELICENSEID"));
	}

	public Long getDowngradedFromSoftware(Long licenseId) throws Exception {
		return toLong(value("DowngradeLicenses", eq("DowngradeLicenses", "LICENSEID", licenseId), "DOWNGRADEDFROMSOFTWAREID"));
	}

	/** The downgrade rights taken from the licences. */
	public DataObject getDowngradeLicenses(List<Long> licenseIds) throws Exception {
		// An empty or null list gives an empty DataObject, so no IN criteria is built with an
		// empty array.
		if (licenseIds == null || licenseIds.isEmpty()) {
			return DataAccess.constructDataObject();
		}
		return DataAccess.get("DowngradeLicenses", new Criteria(Column.getColumn("DowngradeLicenses", "BASELICENSEID"), licenseIds.toArray(), QueryConstants.IN));
	}

	/** Licences (their resource ids) kept at a site. */
	public List<Long> getSiteLicenses(Long siteId) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SoftwareLicenses"));
		// The inner join is needed only to filter by the Resources table's SITEID; the ids are
		// then read from the SoftwareLicenses rows.
		sq.addJoin(new Join("SoftwareLicenses", "Resources", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("SoftwareLicenses", "*"));
		sq.addSelectColumn(Column.getColumn("Resources", "*"));
		sq.setCriteria(eq("Resources", "SITEID", siteId));
		Iterator it = DataAccess.get(sq).getRows("SoftwareLicenses");
		while (it.hasNext()) {
			ids.add(toLong(((Row) it.next()).get("RESOURCEID")));
		}
		return ids;
	}

	/** Frees the licences: no installation is counted against them any more. */
	public void deAllocateLicenses(List<Long> licenseIds) throws Exception {
		// Nothing to update for an empty list. Otherwise every listed licence is updated by one
		// statement.
		if (licenseIds == null || licenseIds.isEmpty()) {
			return;
		}
		UpdateQueryImpl uq = new UpdateQueryImpl("SoftwareLicenses");
		uq.setCriteria(new Criteria(Column.getColumn("SoftwareLicenses", "RESOURCEID"), licenseIds.toArray(), QueryConstants.IN));
		uq.setUpdateColumn("ALLOCATED", Integer.valueOf(0));
		DataAccess.update(uq);
	}

	/** Moves licences to a site (their Resources row), optionally with their region. */
	public void allocateLicenseToSite(List<Long> licenseIds, Long siteId, boolean withRegion) throws Exception {
		if (licenseIds == null || licenseIds.isEmpty()) {
			return;
		}
		UpdateQueryImpl uq = new UpdateQueryImpl("Resources");
		uq.setCriteria(new Criteria(Column.getColumn("Resources", "RESOURCEID"), licenseIds.toArray(), QueryConstants.IN));
		uq.setUpdateColumn("SITEID", siteId);
		DataAccess.update(uq);
		// Without the region flag only Resources moves; ResourceLocation keeps its old site and
		// region.
		if (withRegion) {
			UpdateQueryImpl loc = new UpdateQueryImpl("ResourceLocation");
			loc.setCriteria(new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), licenseIds.toArray(), QueryConstants.IN));
			loc.setUpdateColumn("SITEID", siteId);
			// The region is looked up from the new site.
			loc.setUpdateColumn("REGIONID", getRegionID(siteId));
			DataAccess.update(loc);
		}
	}

	/** After a scan, recomputes licence compliance unless another scan is still running. */
	public void executeComplianceSchedule(String scanBy) throws Exception {
		// Any entry in the running scans, whoever started it, defers the write; the method returns
		// without any record that it was skipped.
		if (!runningScans.isEmpty()) {
			logger.log(Level.INFO, "compliance waits for the running scans {0}", runningScans.keySet());
			return;
		}
		UpdateQueryImpl uq = new UpdateQueryImpl("GlobalConfig");
		uq.setCriteria(eq("GlobalConfig", "CATEGORY", "Compliance").and(eq("GlobalConfig", "PARAMETER", "LastRunBy")));
		// Stores who asked and the current time in milliseconds, as "scanBy@millis", in the
		// Compliance / LastRunBy setting.
		uq.setUpdateColumn("PARAMVALUE", scanBy + "@" + System.currentTimeMillis());
		DataAccess.update(uq);
	}

	// ---------------------------------------------------------------- scans and agents

	public void addRunningScanDetail(String scanBy, String startedAt) {
		// One entry per starter name; starting again under the same name replaces the time. A null
		// time is stored as "", because ConcurrentHashMap rejects null values.
		runningScans.put(scanBy, startedAt == null ? "" : startedAt);
	}

	public void removeRunningScanDetail(String scanBy) {
		// The null check is needed because ConcurrentHashMap.remove throws on a null key.
		if (scanBy != null) {
			runningScans.remove(scanBy);
		}
	}

	/** Whether a scan other than the kind given is running. */
	public boolean isOtherChildThreadRunning(String kind) {
		// A running scan counts as the same kind when its key contains the kind. With kind
		// "Network", the keys {NetworkScan} give false and {NetworkScan, DomainScan} give true. A
		// null kind gives true as soon as any scan is running.
		for (String k : runningScans.keySet()) {
			if (kind == null || !k.startsWith(kind) && !k.contains(kind)) {
				return true;
			}
		}
		return false;
	}

	public boolean isRemoteServer() {
		return remoteServer;
	}

	public void setRemoteServer(boolean remoteServer) {
		this.remoteServer = remoteServer;
	}

	/** A one-time token the server gives an agent for an operation. */
	public String generateAgentServerAuthToken(String operation) throws Exception {
		// Hashes 24 random bytes together with the operation's UTF-8 text using SHA-256. Each byte
		// is written as two hex digits, so the token is 64 characters long.
		byte[] seed = new byte[24];
		new SecureRandom().nextBytes(seed);
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(seed);
		md.update(String.valueOf(operation).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest()) {
			sb.append(String.format("%02x", b));
		}
		String token = sb.toString();
		// The token is remembered with its operation until it is validated; a null operation is
		// stored as "".
		agentTokens.put(token, operation == null ? "" : operation);
		return token;
	}

	/** Whether the token was given for this operation; a token is good once. */
	public boolean validateAgentServerAuthToken(String token, String operation) {
		if (token == null) {
			return false;
		}
		// The token is removed before the operation is compared, so a presentation with the wrong
		// operation also uses it up. A null operation accepts any token that was issued.
		String tokenOperation = agentTokens.remove(token);
		return tokenOperation != null && (operation == null || tokenOperation.equals(operation));
	}
}
