package com.adventnet.servicedesk.software.repository;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

/**
 * Reads of software licences (a licence is a Resources row with its SoftwareLicenses row) and of
 * licence types.
 */
public class SoftwareLicenseRepository
{
	/** The licence type row (SoftwareLicenseTypes) with its options (SoftwareLicenseOptions). */
	public DataObject getSoftwareLicenseTypeDetails(Long licenseTypeId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareLicenseTypes"));
		String[] licenseTypeIdCol = {"LICENSETYPEID"};
		query.addJoin(new Join("SoftwareLicenseTypes", "SoftwareLicenseOptions", licenseTypeIdCol, licenseTypeIdCol, 1));
		query.addSelectColumn(Column.getColumn("SoftwareLicenseTypes", "*"));
		query.addSelectColumn(Column.getColumn("SoftwareLicenseOptions", "*"));
		query.setCriteria(new Criteria(Column.getColumn("SoftwareLicenseTypes", "LICENSETYPEID"), licenseTypeId, 0));
		return DataAccess.get(query);
	}

	/** Site of the licence (its ResourceLocation), or null when it has none. */
	public Long getLicenseSite(Long licenseId) throws Exception
	{
		DataObject dObject = DataAccess.get("ResourceLocation", new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), licenseId, 0));
		if (!dObject.containsTable("ResourceLocation")) {
			return null;
		}
		return (Long) dObject.getFirstValue("ResourceLocation", "SITEID");
	}

	/**
	 * The licence and what describes it: Resources, SoftwareLicenses, its site (ResourceLocation),
	 * status (LicenseStatus), product software (ComponentDefinitionSoftware, SoftwareList,
	 * SoftwareManufacturer), type (SoftwareLicenseTypes, SoftwareInstallationTypes,
	 * SoftwareComplianceTracking), option (SoftwareLicenseOptions) and the licences downgraded from
	 * it (DowngradeLicenses under the alias "isDowngraded").
	 */
	public DataObject getLicenseDetails(Long licenseId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Resources"));
		String[] resourceId = {"RESOURCEID"};
		String[] componentId = {"COMPONENTID"};
		String[] softwareId = {"SOFTWAREID"};
		String[] manufacturerId = {"SWMANUFACTURERID"};
		String[] licenseTypeId = {"LICENSETYPEID"};
		String[] statusId = {"STATUSID"};
		query.addJoin(new Join("Resources", "SoftwareLicenses", resourceId, resourceId, 2));
		query.addJoin(new Join("Resources", "ResourceLocation", resourceId, resourceId, 1));
		query.addJoin(new Join("SoftwareLicenses", "LicenseStatus", statusId, statusId, 1));
		query.addJoin(new Join("Resources", "ComponentDefinitionSoftware", componentId, componentId, 1));
		query.addJoin(new Join("ComponentDefinitionSoftware", "SoftwareList", softwareId, softwareId, 1));
		query.addJoin(new Join("SoftwareList", "SoftwareManufacturer", manufacturerId, manufacturerId, 1));
		query.addJoin(new Join("SoftwareLicenses", "SoftwareLicenseTypes", licenseTypeId, licenseTypeId, 1));
		query.addJoin(new Join("SoftwareLicenseTypes", "SoftwareInstallationTypes", new String[]{"INSTALLATIONTYPEID"}, new String[]{"INSTALLATIONTYPEID"}, 1));
		query.addJoin(new Join("SoftwareLicenseTypes", "SoftwareComplianceTracking", new String[]{"TRACKBYID"}, new String[]{"TRACKBYID"}, 1));
		query.addJoin(new Join("SoftwareLicenses", "SoftwareLicenseOptions", new String[]{"LICENSEOPTIONID"}, new String[]{"LICENSEOPTIONID"}, 1));
		query.addJoin(new Join("SoftwareLicenses", "DowngradeLicenses", resourceId, new String[]{"BASELICENSEID"}, "SoftwareLicenses", "isDowngraded", 1));
		// the licence's vendor (an AaaOrganization, as VendorDefinition names it), which AssetUtil.getLicenseInformation reads as SDOrganization
		query.addJoin(new Join("Resources", "AaaOrganization", new String[]{"VENDORID"}, new String[]{"ORG_ID"}, "Resources", "SDOrganization", 1));
		String[] tables = {"Resources", "SoftwareLicenses", "ResourceLocation", "LicenseStatus", "ComponentDefinitionSoftware", "SoftwareList",
				"SoftwareManufacturer", "SoftwareLicenseTypes", "SoftwareInstallationTypes", "SoftwareComplianceTracking", "SoftwareLicenseOptions", "isDowngraded",
				"SDOrganization"};
		for (String table : tables) {
			query.addSelectColumn(Column.getColumn(table, "*"));
		}
		query.setCriteria(new Criteria(Column.getColumn("Resources", "RESOURCEID"), licenseId, 0));
		return DataAccess.get(query);
	}
}
