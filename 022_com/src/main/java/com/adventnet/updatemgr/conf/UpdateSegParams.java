package com.adventnet.updatemgr.conf;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

/**
 * The segmentation of a table whose rows are configuration records (it refers to
 * ConfigurationRecord), as the update manager's CIS updater applies a data file at a tier: the CI
 * type of the table (ConfigurationMetaData, with its segmentation type) and the module the type is
 * driven to at the tier (CITypeConstraint: MODULENAME, SCOPE GLOBAL or LOCAL; a constraint of no
 * tier, TCID null, holds for every tier).
 */
public class UpdateSegParams {

	private final String drivenModuleTierId;
	private final DataObject ciMetaData;
	private String crType;
	private String drivenModuleName;
	private boolean global;

	public UpdateSegParams(String drivenModuleTierId, String tableName) throws Exception {
		this.drivenModuleTierId = drivenModuleTierId;
		ciMetaData = DataAccess.get("ConfigurationMetaData", new Criteria(Column.getColumn("ConfigurationMetaData", "TABLENAME"), tableName, QueryConstants.EQUAL, false));
		if (!ciMetaData.containsTable("ConfigurationMetaData")) {
			throw new ConfUpgradeException("No CI type for the configuration records of " + tableName);
		}
		crType = (String) ciMetaData.getFirstValue("ConfigurationMetaData", "CITYPE");
		Criteria tier = new Criteria(Column.getColumn("CITypeConstraint", "TCID"), null, QueryConstants.EQUAL);
		if (drivenModuleTierId != null) {
			tier = tier.or(new Criteria(Column.getColumn("CITypeConstraint", "TCID"), drivenModuleTierId, QueryConstants.EQUAL));
		}
		DataObject constraint = DataAccess.get("CITypeConstraint", new Criteria(Column.getColumn("CITypeConstraint", "CITYPE"), crType, QueryConstants.EQUAL).and(tier));
		if (constraint.containsTable("CITypeConstraint")) {
			drivenModuleName = (String) constraint.getFirstValue("CITypeConstraint", "MODULENAME");
			global = "GLOBAL".equals(constraint.getFirstValue("CITypeConstraint", "SCOPE"));
		}
	}

	/** The table's row of ConfigurationMetaData. */
	public DataObject getCiMetaData() {
		return ciMetaData;
	}

	public String getCrType() {
		return crType;
	}

	public boolean isGlobal() {
		return global;
	}

	public String getDrivenModuleName() {
		return drivenModuleName;
	}

	public String getDrivenModuleTierId() {
		return drivenModuleTierId;
	}

	@Override
	public String toString() {
		return "UpdateSegParams[type=" + crType + ", module=" + drivenModuleName + ", tier=" + drivenModuleTierId + ", global=" + global + "]";
	}
}
