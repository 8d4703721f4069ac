package com.adventnet.servicedesk.software.util;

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
import com.adventnet.servicedesk.software.repository.SoftwareRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.jfree.data.general.DefaultPieDataset;

/**
 * Software inventory and licence helpers: software and their installations (SoftwareList,
 * SoftwareInfo), licence types and options, software manufacturers, the licences of a software
 * and what they are allocated to, and the compliance figures CalculateCompliance keeps.
 */
public class SoftwareUtil
{
	private static SoftwareUtil instance = null;

	public static synchronized SoftwareUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new SoftwareUtil();
		}
		return instance;
	}

	private static Criteria eq(String table, String column, Object value)
	{
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	private static Criteria in(String table, String column, Object[] values)
	{
		return new Criteria(Column.getColumn(table, column), values, QueryConstants.IN);
	}

	private static Criteria and(Criteria a, Criteria b)
	{
		return a == null ? b : a.and(b);
	}

	// ------------------------------------------------------------------ installations

	/**
	 * Records the suite as installed on each workstation and marks the installations of the
	 * suite's member software there as part of it (ISSUITEINSTALLATION), so compliance counts the
	 * suite and not its members.
	 */
	public void updateAsSuiteInstallation(Long suiteSoftwareId, Long[] workstationIds) throws Exception
	{
		if (workstationIds == null || workstationIds.length == 0) {
			return;
		}
		List<Long> members = new ArrayList<Long>();
		DataObject suite = DataAccess.get("SuiteSoftwares", eq("SuiteSoftwares", "SUITESOFTWAREID", suiteSoftwareId));
		for (Iterator it = suite.containsTable("SuiteSoftwares") ? suite.getRows("SuiteSoftwares") : new ArrayList().iterator(); it.hasNext();) {
			members.add((Long) ((Row) it.next()).get("SOFTWAREID"));
		}
		if (!members.isEmpty()) {
			UpdateQuery update = new UpdateQueryImpl("SoftwareInfo");
			update.setUpdateColumn("ISSUITEINSTALLATION", Boolean.TRUE);
			update.setCriteria(in("SoftwareInfo", "SOFTWAREID", members.toArray()).and(in("SoftwareInfo", "WORKSTATIONID", workstationIds)));
			DataAccess.update(update);
		}
		SoftwareRepository repository = new SoftwareRepository();
		DataObject dObject = DataAccess.constructDataObject();
		for (Long workstationId : workstationIds) {
			if (!repository.isSuiteAlreadyDiscovered(suiteSoftwareId, workstationId)) {
				Row row = new Row("SoftwareInfo");
				row.set("WORKSTATIONID", workstationId);
				row.set("SOFTWAREID", suiteSoftwareId);
				row.set("ISSUITEINSTALLATION", Boolean.FALSE);
				dObject.addRow(row);
			}
		}
		if (!dObject.isEmpty()) {
			DataAccess.add(dObject);
		}
	}

	/** The workstations (Resources, SystemInfo) where the software of the product is installed, at a site (-1 or null: all). */
	public DataObject getInstalledWorkstations(Long productId, Long siteId) throws Exception
	{
		return getInstalledWorkstations(productId, (siteId == null || siteId == -1L) ? null : new Long[]{siteId});
	}

	/** The workstations where the software of the product is installed, at any of the sites (null: all). */
	public DataObject getInstalledWorkstations(Long productId, Long[] siteIds) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
		query.addJoin(new Join("ComponentDefinitionSoftware", "SoftwareInfo", new String[]{"SOFTWAREID"}, new String[]{"SOFTWAREID"}, Join.INNER_JOIN));
		query.addJoin(new Join("SoftwareInfo", "Resources", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Resources", "SystemInfo", new String[]{"RESOURCEID"}, new String[]{"WORKSTATIONID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Resources", "ResourceLocation", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("Resources", "*"));
		query.addSelectColumn(Column.getColumn("SystemInfo", "*"));
		Criteria criteria = eq("ComponentDefinitionSoftware", "COMPONENTID", productId);
		if (siteIds != null) {
			criteria = criteria.and(in("ResourceLocation", "SITEID", siteIds));
		}
		query.setCriteria(criteria);
		query.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), true));
		return DataAccess.get(query);
	}

	/** Site of a workstation (its ResourceLocation), or null. */
	public Object getWorkstationSite(Long workstationId) throws Exception
	{
		DataObject dObject = DataAccess.get("ResourceLocation", eq("ResourceLocation", "RESOURCEID", workstationId));
		return dObject.containsTable("ResourceLocation") ? dObject.getFirstValue("ResourceLocation", "SITEID") : null;
	}

	/** Sites by id and name (SiteDefinition with its SDOrganization name), by name. */
	public Map getUserSites() throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		query.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
		query.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		query.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
		query.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
		DataObject dObject = DataAccess.get(query);
		Map sites = new LinkedHashMap();
		if (dObject.containsTable("SDOrganization")) {
			for (Iterator it = dObject.getRows("SDOrganization"); it.hasNext();) {
				Row row = (Row) it.next();
				sites.put(row.get("ORG_ID"), row.get("NAME"));
			}
		}
		return sites;
	}

	// ------------------------------------------------------------------ software

	/** The software of a software product (ComponentDefinitionSoftware), or null. */
	public Long getSoftwareId(Long componentId) throws Exception
	{
		DataObject dObject = DataAccess.get("ComponentDefinitionSoftware", eq("ComponentDefinitionSoftware", "COMPONENTID", componentId));
		return dObject.containsTable("ComponentDefinitionSoftware") ? (Long) dObject.getFirstValue("ComponentDefinitionSoftware", "SOFTWAREID") : null;
	}

	/** The software a licence is bought for (its product's software), or null. */
	public Long getLicenseSoftware(Long licenseId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Resources"));
		query.addJoin(new Join("Resources", "ComponentDefinitionSoftware", new String[]{"COMPONENTID"}, new String[]{"COMPONENTID"}, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "*"));
		query.setCriteria(eq("Resources", "RESOURCEID", licenseId));
		DataObject dObject = DataAccess.get(query);
		return dObject.containsTable("ComponentDefinitionSoftware") ? (Long) dObject.getFirstValue("ComponentDefinitionSoftware", "SOFTWAREID") : null;
	}

	/** Site of a licence; -1 when it has none. */
	public Long getLicenseSite(Long licenseId) throws Exception
	{
		Object site = getWorkstationSite(licenseId);
		return site == null ? Long.valueOf(-1L) : (Long) site;
	}

	/** Managed software (of a manufacturer; null or -1: all) as SoftwareList rows, by name. */
	public DataObject getAllManagedSoftwaresAsDObject(Long swManufacturerId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareList"));
		query.addSelectColumn(Column.getColumn("SoftwareList", "*"));
		Criteria criteria = eq("SoftwareList", "SOFTWARETYPEID", new SoftwareRepository().getSoftwareTypeId("Managed"));
		if (swManufacturerId != null && swManufacturerId > 0) {
			criteria = criteria.and(eq("SoftwareList", "SWMANUFACTURERID", swManufacturerId));
		}
		query.setCriteria(criteria);
		query.addSortColumn(new SortColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"), true));
		return DataAccess.get(query);
	}

	/** Managed software (of a manufacturer) by id and name. */
	public HashMap getAllManagedSoftwares(Long swManufacturerId) throws Exception
	{
		HashMap software = new LinkedHashMap();
		DataObject dObject = getAllManagedSoftwaresAsDObject(swManufacturerId);
		if (dObject.containsTable("SoftwareList")) {
			for (Iterator it = dObject.getRows("SoftwareList"); it.hasNext();) {
				Row row = (Row) it.next();
				software.put(row.get("SOFTWAREID"), row.get("SOFTWARENAME"));
			}
		}
		return software;
	}

	/**
	 * Query of the software list view: SoftwareList with its type, category, manufacturer and
	 * compliance figures (SWComplianceDetails, or SWComplianceBySite for one site), narrowed to a
	 * software type, a software, a compliance type, a site and a manufacturer (null or -1: any).
	 */
	public SelectQuery getSoftwareSelectQuery(Long softwareTypeId, Long softwareId, Long complianceTypeId, Long siteId, Long swManufacturerId) throws Exception
	{
		boolean bySite = siteId != null && siteId > 0;
		String compliance = bySite ? "SWComplianceBySite" : "SWComplianceDetails";
		SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareList"));
		String[] softwareIdCol = {"SOFTWAREID"};
		query.addJoin(new Join("SoftwareList", "SoftwareType", new String[]{"SOFTWARETYPEID"}, new String[]{"SOFTWARETYPEID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("SoftwareList", "SoftwareCategory", new String[]{"SOFTWARECATEGORYID"}, new String[]{"SOFTWARECATEGORYID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("SoftwareList", "SoftwareManufacturer", new String[]{"SWMANUFACTURERID"}, new String[]{"SWMANUFACTURERID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("SoftwareList", compliance, softwareIdCol, softwareIdCol, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("SoftwareList", "*"));
		query.addSelectColumn(Column.getColumn("SoftwareType", "*"));
		query.addSelectColumn(Column.getColumn("SoftwareCategory", "*"));
		query.addSelectColumn(Column.getColumn("SoftwareManufacturer", "*"));
		query.addSelectColumn(Column.getColumn(compliance, "*"));
		Criteria criteria = null;
		if (softwareTypeId != null && softwareTypeId > 0) {
			criteria = and(criteria, eq("SoftwareList", "SOFTWARETYPEID", softwareTypeId));
		}
		if (softwareId != null && softwareId > 0) {
			criteria = and(criteria, eq("SoftwareList", "SOFTWAREID", softwareId));
		}
		if (complianceTypeId != null && complianceTypeId > 0) {
			criteria = and(criteria, eq(compliance, "SWCOMPLIANCETYPEID", complianceTypeId));
		}
		if (bySite) {
			criteria = and(criteria, eq(compliance, "SITEID", siteId));
		}
		if (swManufacturerId != null && swManufacturerId > 0) {
			criteria = and(criteria, eq("SoftwareList", "SWMANUFACTURERID", swManufacturerId));
		}
		if (criteria != null) {
			query.setCriteria(criteria);
		}
		query.addSortColumn(new SortColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"), true));
		return query;
	}

	/**
	 * Number of managed software per compliance state (Compliant, Under Licensed, Over Licensed),
	 * from the stored compliance figures, for a site (null or -1: overall) and a manufacturer
	 * (null: all). States without software are left out.
	 */
	public DefaultPieDataset getPieDataset(Long siteId, Long swManufacturerId) throws Exception
	{
		SelectQuery query = getSoftwareSelectQuery(new SoftwareRepository().getSoftwareTypeId("Managed"), null, null, siteId, swManufacturerId);
		String compliance = (siteId != null && siteId > 0) ? "SWComplianceBySite" : "SWComplianceDetails";
		query.addJoin(new Join(compliance, "SWComplianceType", new String[]{"SWCOMPLIANCETYPEID"}, new String[]{"SWCOMPLIANCETYPEID"}, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("SWComplianceType", "*"));
		DataObject dObject = DataAccess.get(query);
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		if (dObject.containsTable(compliance)) {
			for (Iterator it = dObject.getRows(compliance); it.hasNext();) {
				Row row = (Row) it.next();
				Object typeId = row.get("SWCOMPLIANCETYPEID");
				String type = (String) dObject.getValue("SWComplianceType", "COMPLIANCETYPE", eq("SWComplianceType", "SWCOMPLIANCETYPEID", typeId));
				if (type != null) {
					counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
				}
			}
		}
		DefaultPieDataset dataset = new DefaultPieDataset();
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			dataset.setValue(entry.getKey(), entry.getValue());
		}
		return dataset;
	}

	/** True when the software is the server software of the product (the product is bought for it): CALs are counted against its clients, not against it. */
	public boolean isServerSoftware(Long softwareId, Long serverProductId) throws Exception
	{
		Long serverSoftwareId = getSoftwareId(serverProductId);
		return serverSoftwareId != null && serverSoftwareId.equals(softwareId);
	}

	/**
	 * Workstations where the software is installed without a licence (SoftwareInfo.LICENSEID
	 * empty), at a site and of a department (null or -1: any), whose name contains searchText.
	 * The licence's own product is left out.
	 */
	public DataObject getUnLicensedInstallations(Long softwareId, Long departmentId, Long siteId, Long licenseId, String searchText) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareInfo"));
		query.addJoin(new Join("SoftwareInfo", "Resources", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN));
		query.addJoin(new Join("Resources", "ResourceLocation", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Resources", "ResourceOwner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("SoftwareInfo", "*"));
		query.addSelectColumn(Column.getColumn("Resources", "*"));
		Criteria criteria = eq("SoftwareInfo", "SOFTWAREID", softwareId).and(eq("SoftwareInfo", "LICENSEID", null));
		if (siteId != null && siteId > 0) {
			criteria = criteria.and(eq("ResourceLocation", "SITEID", siteId));
		}
		if (departmentId != null && departmentId > 0) {
			criteria = criteria.and(eq("ResourceOwner", "DEPTID", departmentId));
		}
		if (searchText != null && searchText.trim().length() > 0) {
			criteria = criteria.and(new Criteria(Column.getColumn("Resources", "RESOURCENAME"), "*" + searchText.trim() + "*", QueryConstants.LIKE, false));
		}
		query.setCriteria(criteria);
		query.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), true));
		return DataAccess.get(query);
	}

	/**
	 * Users (AaaUser) who own a workstation where the software is installed without a licence,
	 * for "Per Seat - User" licences.
	 */
	public DataObject getUnLicensedUsers(Long softwareId, Long departmentId, Long siteId, Long licenseId, String searchText) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareInfo"));
		query.addJoin(new Join("SoftwareInfo", "ResourceOwner", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN));
		query.addJoin(new Join("ResourceOwner", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("ResourceOwner", "ResourceLocation", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("AaaUser", "*"));
		Criteria criteria = eq("SoftwareInfo", "SOFTWAREID", softwareId).and(eq("SoftwareInfo", "LICENSEID", null));
		if (siteId != null && siteId > 0) {
			criteria = criteria.and(eq("ResourceLocation", "SITEID", siteId));
		}
		if (departmentId != null && departmentId > 0) {
			criteria = criteria.and(eq("ResourceOwner", "DEPTID", departmentId));
		}
		if (searchText != null && searchText.trim().length() > 0) {
			criteria = criteria.and(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), "*" + searchText.trim() + "*", QueryConstants.LIKE, false));
		}
		query.setCriteria(criteria);
		query.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		return DataAccess.get(query);
	}

	/** Workstations (id, name) the licence is allocated to (SoftwareInfo.LICENSEID). */
	public HashMap getAllocatedUserAndAsset(Long licenseId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareInfo"));
		query.addJoin(new Join("SoftwareInfo", "Resources", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("SoftwareInfo", "*"));
		query.addSelectColumn(Column.getColumn("Resources", "*"));
		query.setCriteria(eq("SoftwareInfo", "LICENSEID", licenseId));
		query.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), true));
		DataObject dObject = DataAccess.get(query);
		HashMap allocated = new LinkedHashMap();
		if (dObject.containsTable("Resources")) {
			for (Iterator it = dObject.getRows("Resources"); it.hasNext();) {
				Row row = (Row) it.next();
				allocated.put(row.get("RESOURCEID"), row.get("RESOURCENAME"));
			}
		}
		return allocated;
	}

	/**
	 * What the licence is allocated to under its option: for "Per Seat - User" the owners
	 * (user id, name) of the workstations it is allocated to, else the workstations.
	 */
	public HashMap getAllocatedUserAndAsset(Long licenseId, Long licenseOptionId) throws Exception
	{
		if (!"Per Seat - User".equals(getLicenseOptionName(licenseOptionId))) {
			return getAllocatedUserAndAsset(licenseId);
		}
		SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareInfo"));
		query.addJoin(new Join("SoftwareInfo", "ResourceOwner", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN));
		query.addJoin(new Join("ResourceOwner", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("AaaUser", "*"));
		query.setCriteria(eq("SoftwareInfo", "LICENSEID", licenseId));
		DataObject dObject = DataAccess.get(query);
		HashMap allocated = new LinkedHashMap();
		if (dObject.containsTable("AaaUser")) {
			for (Iterator it = dObject.getRows("AaaUser"); it.hasNext();) {
				Row row = (Row) it.next();
				allocated.put(row.get("USER_ID"), row.get("FIRST_NAME"));
			}
		}
		return allocated;
	}

	/**
	 * CAL figures of a software at a site (-1: overall) and the licence's type and option:
	 * SOFTWAREID, SITEID, CALCOUNT, INSTALLED, ALLOCATED, LICENSETYPEID, LICENSEOPTIONID,
	 * SWMANUFACTURERID (keys present only when known).
	 */
	public Properties getCALInformation(Long softwareId, Long siteId, Long licenseId) throws Exception
	{
		Properties properties = new Properties();
		if (softwareId != null) {
			properties.put("SOFTWAREID", softwareId);
			DataObject software = DataAccess.get("SoftwareList", eq("SoftwareList", "SOFTWAREID", softwareId));
			if (software.containsTable("SoftwareList") && software.getFirstValue("SoftwareList", "SWMANUFACTURERID") != null) {
				properties.put("SWMANUFACTURERID", software.getFirstValue("SoftwareList", "SWMANUFACTURERID"));
			}
			String table = (siteId != null && siteId > 0) ? "SWComplianceBySite" : "SWComplianceDetails";
			Criteria criteria = eq(table, "SOFTWAREID", softwareId);
			if (siteId != null && siteId > 0) {
				criteria = criteria.and(eq(table, "SITEID", siteId));
				properties.put("SITEID", siteId);
			}
			DataObject figures = DataAccess.get(table, criteria);
			if (figures.containsTable(table)) {
				Row row = figures.getFirstRow(table);
				for (String column : new String[]{"CALCOUNT", "INSTALLED", "ALLOCATED"}) {
					if (row.get(column) != null) {
						properties.put(column, row.get(column));
					}
				}
			}
		}
		if (licenseId != null) {
			DataObject license = DataAccess.get("SoftwareLicenses", eq("SoftwareLicenses", "RESOURCEID", licenseId));
			if (license.containsTable("SoftwareLicenses")) {
				Row row = license.getFirstRow("SoftwareLicenses");
				for (String column : new String[]{"LICENSETYPEID", "LICENSEOPTIONID"}) {
					if (row.get(column) != null) {
						properties.put(column, row.get(column));
					}
				}
			}
		}
		return properties;
	}

	// ------------------------------------------------------------------ manufacturers

	/** Id of the software manufacturer of this name, or null. */
	public Long getSoftwareManufacturerId(String name) throws Exception
	{
		DataObject dObject = DataAccess.get("SoftwareManufacturer", new Criteria(Column.getColumn("SoftwareManufacturer", "NAME"), name, QueryConstants.EQUAL, false));
		return dObject.containsTable("SoftwareManufacturer") ? (Long) dObject.getFirstValue("SoftwareManufacturer", "SWMANUFACTURERID") : null;
	}

	/** Adds a software manufacturer; the DataObject holds the new row. */
	public DataObject addSoftwareManufacturer(String name, Long vendorId, String description) throws Exception
	{
		DataObject dObject = DataAccess.constructDataObject();
		Row row = new Row("SoftwareManufacturer");
		row.set("NAME", name);
		row.set("VENDORID", (vendorId != null && vendorId > 0) ? vendorId : null);
		row.set("DESCRIPTION", description);
		dObject.addRow(row);
		return DataAccess.add(dObject);
	}

	// ------------------------------------------------------------------ licence types

	/** Licence types of a manufacturer (null or -1: all), or the one type given. */
	public DataObject getSoftwareLicenseType(Long swManufacturerId, Long licenseTypeId) throws Exception
	{
		Criteria criteria = null;
		if (swManufacturerId != null && swManufacturerId > 0) {
			criteria = eq("SoftwareLicenseTypes", "SWMANUFACTURERID", swManufacturerId);
		}
		if (licenseTypeId != null) {
			criteria = and(criteria, eq("SoftwareLicenseTypes", "LICENSETYPEID", licenseTypeId));
		}
		SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareLicenseTypes"));
		query.addSelectColumn(Column.getColumn("SoftwareLicenseTypes", "*"));
		if (criteria != null) {
			query.setCriteria(criteria);
		}
		query.addSortColumn(new SortColumn(Column.getColumn("SoftwareLicenseTypes", "LICENSETYPE"), true));
		return DataAccess.get(query);
	}

	/** The options of a licence type. */
	public DataObject getSoftwareLicenseOptions(Long licenseTypeId) throws Exception
	{
		return DataAccess.get("SoftwareLicenseOptions", eq("SoftwareLicenseOptions", "LICENSETYPEID", licenseTypeId));
	}

	/** Name of a licence option, or null. */
	public String getLicenseOptionName(Long licenseOptionId) throws Exception
	{
		if (licenseOptionId == null) {
			return null;
		}
		DataObject dObject = DataAccess.get("SoftwareLicenseOptions", eq("SoftwareLicenseOptions", "LICENSEOPTIONID", licenseOptionId));
		return dObject.containsTable("SoftwareLicenseOptions") ? (String) dObject.getFirstValue("SoftwareLicenseOptions", "OPTIONNAME") : null;
	}

	/** Adds a licence type with its options; the DataObject holds the new rows. */
	public DataObject addSoftwareLicenseType(String licenseType, Long swManufacturerId, Long installationTypeId, Long userAccessTypeId, Long trackById,
			Boolean isPerpetual, Boolean isFree, Boolean isNodeLocked, String[] licenseOptions) throws Exception
	{
		DataObject dObject = DataAccess.constructDataObject();
		Row row = new Row("SoftwareLicenseTypes");
		row.set("LICENSETYPE", licenseType);
		row.set("DISPLAYNAME", licenseType);
		setLicenseTypeValues(row, swManufacturerId, installationTypeId, userAccessTypeId, trackById, isPerpetual, isFree, isNodeLocked);
		row.set("CREATEDBY", Long.valueOf(-1L));
		dObject.addRow(row);
		addOptions(dObject, row.get("LICENSETYPEID"), licenseOptions);
		return DataAccess.add(dObject);
	}

	/** Changes a licence type and adds the options it did not have yet; the DataObject holds its rows. */
	public DataObject updateSoftwareLicenseType(Long licenseTypeId, String licenseType, Long swManufacturerId, Long installationTypeId, Long userAccessTypeId,
			Long trackById, Boolean isPerpetual, Boolean isFree, Boolean isNodeLocked, String[] licenseOptions) throws Exception
	{
		DataObject dObject = DataAccess.get("SoftwareLicenseTypes", eq("SoftwareLicenseTypes", "LICENSETYPEID", licenseTypeId));
		if (!dObject.containsTable("SoftwareLicenseTypes")) {
			return dObject;
		}
		Row row = dObject.getFirstRow("SoftwareLicenseTypes");
		row.set("LICENSETYPE", licenseType);
		row.set("DISPLAYNAME", licenseType);
		setLicenseTypeValues(row, swManufacturerId, installationTypeId, userAccessTypeId, trackById, isPerpetual, isFree, isNodeLocked);
		dObject.updateRow(row);
		DataAccess.update(dObject);
		List<String> existing = new ArrayList<String>();
		DataObject options = getSoftwareLicenseOptions(licenseTypeId);
		if (options.containsTable("SoftwareLicenseOptions")) {
			for (Iterator it = options.getRows("SoftwareLicenseOptions"); it.hasNext();) {
				existing.add((String) ((Row) it.next()).get("OPTIONNAME"));
			}
		}
		List<String> added = new ArrayList<String>();
		if (licenseOptions != null) {
			for (String option : licenseOptions) {
				if (option != null && option.trim().length() > 0 && !existing.contains(option.trim())) {
					added.add(option.trim());
				}
			}
		}
		if (!added.isEmpty()) {
			DataObject newOptions = DataAccess.constructDataObject();
			addOptions(newOptions, licenseTypeId, added.toArray(new String[0]));
			DataAccess.add(newOptions);
		}
		return getSoftwareLicenseType(null, licenseTypeId);
	}

	private void setLicenseTypeValues(Row row, Long swManufacturerId, Long installationTypeId, Long userAccessTypeId, Long trackById,
			Boolean isPerpetual, Boolean isFree, Boolean isNodeLocked)
	{
		row.set("SWMANUFACTURERID", swManufacturerId);
		row.set("INSTALLATIONTYPEID", installationTypeId);
		row.set("USERACCESSTYPEID", userAccessTypeId);
		row.set("TRACKBYID", trackById);
		row.set("ISPERPETUAL", isPerpetual);
		row.set("ISFREE", isFree);
		row.set("ISNODELOCKED", isNodeLocked);
	}

	private void addOptions(DataObject dObject, Object licenseTypeId, String[] licenseOptions) throws Exception
	{
		if (licenseOptions == null) {
			return;
		}
		for (String option : licenseOptions) {
			if (option != null && option.trim().length() > 0) {
				Row optionRow = new Row("SoftwareLicenseOptions");
				optionRow.set("LICENSETYPEID", licenseTypeId);
				optionRow.set("OPTIONNAME", option.trim());
				dObject.addRow(optionRow);
			}
		}
	}

	/** Deletes licence types (their options go with them). */
	public void deleteLicenseTypes(String[] licenseTypeIds) throws Exception
	{
		if (licenseTypeIds == null || licenseTypeIds.length == 0) {
			return;
		}
		Long[] ids = new Long[licenseTypeIds.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = Long.valueOf(licenseTypeIds[i].trim());
		}
		DataAccess.delete(in("SoftwareLicenseTypes", "LICENSETYPEID", ids));
	}

	// ------------------------------------------------------------------ additional fields

	/** The pick-list values of the additional fields of a module's field table (e.g. "Contract_Fields"). */
	public DataObject getAdditionalFieldPickValues(String fieldTable) throws Exception
	{
		return DataAccess.get("UDF_PickListValues", eq("UDF_PickListValues", "TABLENAME", fieldTable));
	}

	/**
	 * Adds an additional field to the software licences (a ColumnAliases row of
	 * SoftwareLicense_Fields), or with module agreement to the licence agreements
	 * (LicenseAgreement_Fields): its label (fieldName), kind (fieldType CHAR, LONG or DATE; CHAR when
	 * none) and description, on the first column of that kind no field holds yet. False when no
	 * label is given or every column of the kind is taken.
	 */
	public Boolean createNewAdditionalField(HttpServletRequest request) throws Exception
	{
		String tableName = "agreement".equals(request.getParameter("module")) ? "LicenseAgreement_Fields" : "SoftwareLicense_Fields";
		String label = request.getParameter("fieldName");
		String type = request.getParameter("fieldType");
		type = type == null || type.trim().length() == 0 ? "CHAR" : type.trim().toUpperCase();
		if (label == null || label.trim().length() == 0) {
			return Boolean.FALSE;
		}
		com.adventnet.db.persistence.metadata.TableDefinition td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName);
		DataObject aliases = DataAccess.get("ColumnAliases", eq("ColumnAliases", "TABLENAME", tableName));
		for (int i = 1; td != null && td.hasColumn("UDF_" + type + i); i++) {
			String column = "UDF_" + type + i;
			if (aliases.getRow("ColumnAliases", eq("ColumnAliases", "COLUMNNAME", column)) == null) {
				Row row = new Row("ColumnAliases");
				row.set("TABLENAME", tableName);
				row.set("COLUMNNAME", column);
				row.set("ALIASNAME", label.trim());
				row.set("ADMINLABEL", label.trim());
				row.set("COLUMNDESC", request.getParameter("description"));
				row.set("FIELD_TYPE", type);
				row.set("ONLY_NUMERIC", Boolean.valueOf(!"CHAR".equals(type)));
				DataObject added = DataAccess.constructDataObject();
				added.addRow(row);
				DataAccess.add(added);
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
}
