package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {
	private static Logger logger;

	public void deleteAssets(ArrayList idList, boolean isSWLicense) throws Exception {
		if (idList == null || idList.size() == 0) {
			return;
		}
		Criteria c = null;
		ArrayList<String> resList = new ArrayList<String>(idList.size());
		if (isSWLicense) {
			SelectQuery sql = new SelectQueryImpl(Table.getTable("LAAssociation"));
			String agreementId[] = { "AGREEMENTID" };
			Join join1 = new Join("LAAssociation", "LicenseAgreement", agreementId, agreementId, 1);
			sql.addJoin(join1);
			sql.addSelectColumn(Column.getColumn("LAAssociation", "LAASSOCIATIONID"));
			sql.addSelectColumn(Column.getColumn("LicenseAgreement", "AGREEMENTID"));
			sql.addSelectColumn(Column.getColumn("LicenseAgreement", "AGREEMENTNUMBER"));
			sql.setCriteria(new Criteria(Column.getColumn("LAAssociation", "LICENSEID"), idList.toArray(), 8));
			DataObject dObj = DataAccessUtil.getInstance().get(sql);
			SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());

			// Any agreement association aborts the whole call before anything is deleted. The
			// message lists every agreement number as an HTML list.
			if (dObj.containsTable("LAAssociation")) {
				StringBuffer agreements = new StringBuffer();
				agreements.append("<br><ul>");
				Row r = null;
				Iterator it = dObj.getRows("LicenseAgreement");
				while (it.hasNext()) {
					r = (Row) it.next();
					agreements.append("<li>" + r.get("AGREEMENTNUMBER") + "</li>");
				}
				agreements.append("</ul>");
				throw new Exception(bnd.getString("ae.software.license.delete.associatedto.agreements.warn") + agreements);
			}
			sql = new SelectQueryImpl(Table.getTable("Resources"));
			sql.addSelectColumn(Column.getColumn("Resources", "*"));
			c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), idList.toArray(), 8);
			sql.setCriteria(c);
			dObj = DataAccessUtil.getInstance().get(sql);

			if (dObj.containsTable("Resources")) {
				// A license that belongs to a purchase lot cannot be deleted
				Row r1 = dObj.getRow("Resources", new Criteria(Column.getColumn("Resources", "PURCHASELOTID"), null, 1));
				if (r1 != null) {
					throw new Exception(bnd.getString("ae.software.license.delete.associatedto.po.warn"));
				}
			}

			try {
				// Rows are copied out first so deleteRow does not change the data object while its
				// rows are being iterated.
				List<Row> deletingRows = new ArrayList<Row>(dObj.size("Resources"));
				Row r = null;
				Iterator it = dObj.getRows("Resources");
				while (it.hasNext()) {
					r = (Row) it.next();
					deletingRows.add(r);
				}
				for (Row rowObj : deletingRows) {
					dObj.deleteRow(rowObj);
				}
				ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new Exception(bnd.getString("ae.software.license.delete.associatedto.computers.warn"));
			}
		} else {
			
			// Removes the workstation CI ids from idList in place, so the CI loop, the bridge call
			// and the CIID delete below only see the other CIs. It must run before them, and
			// idList may be empty afterwards.
			String[] workstationCIIds = getWorkstationCIIds(idList);
			
			// Parent resource ids are gathered before the delete, because the resource id is
			// looked up from each CI and the rows are gone afterwards.
			ArrayList<Long> parentIds = new ArrayList<Long>();
			if (idList.size() > 0) {
				Iterator itr = idList.iterator();
				while(itr.hasNext()) {
					Long ciId = (Long)itr.next();
					if (ciId != null) {
						Long resId = CMDBUtil.getInstance().getResourceID(ciId);
						if (resId != null) {
							Long parentId = getInstance().getParentResourceID(resId);
							if (parentId != null) {
								if (!parentIds.contains(parentId)) {
									parentIds.add(parentId);
								}
							}
						}
					}
					// The display name is fetched even when ciId is null.
					resList.add(CMDBUtil.getInstance().getCINameToDisplay(ciId));
				}
				if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
					//WorkOrder deletion listener
					AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
					// Work order tables are updated before the Resources rows are deleted.
					sdpBridge.updateWOTablesOnCIDeletion(idList);
				}
				c = new Criteria(Column.getColumn("Resources", "CIID"), idList.toArray(), 8);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
			}
			if(workstationCIIds != null) {
				deleteWorkstation(workstationCIIds);
			}
			// Asset costs of each distinct parent are recomputed only after the children are
			// removed, so the deleted children no longer count.
			if (!parentIds.isEmpty()) {
				for (int i = 0; i < parentIds.size(); i++) {
					Long parentId = parentIds.get(i);
					if (parentId != null) {
						AssetCostUtil.getInstance().updateAssetCosts(parentId, true);
					}
				}
			}
		}
		// On the license path resList is never filled, so the log shows an empty list.
		ServiceDeskUtil.getInstance().populateSystemLog("Asset", "Asset", "Deleted the assets :  " + resList, "", 2, 3);
	}

	public DataObject addWorkstationInTransaction(DataObject dObject, String siteId) throws Exception {
		try {
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// Depreciation is skipped inside the transaction. Any failure rolls back and is
			// rethrown unchanged.
			dObject = addWorkstation(dObject, siteId, false);
			ResourcesUtil.getInstance().getUserTransaction().commit();

		} catch (Exception e) {
			rollback();
			throw e;
		}
		return dObject;
	}


	
	/**
	 * Returns the CI ids of the given list that belong to workstations and
	 * removes them from the list.
	 */
	private String[] getWorkstationCIIds(ArrayList ciIds) throws Exception {
		String[] workstationCIIds = null;
		SelectQuery query = new SelectQueryImpl(Table.getTable("Resources"));
			
		String resourceId[] = { "RESOURCEID" };
		String workstationId[] = { "WORKSTATIONID" };
		
		Join systemInfo = new Join("Resources", "SystemInfo", resourceId, workstationId, 2);
		query.addJoin(systemInfo);
		query.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		query.addSelectColumn(Column.getColumn("Resources", "CIID"));
		query.setCriteria(new Criteria(Column.getColumn("Resources", "CIID"), ciIds.toArray(), 8));
		
		DataObject dObject = DataAccess.get(query);
		if(dObject.containsTable("Resources")) {
			// The array is sized to the joined result. The method returns null, not an empty
			// array, when no given CI is a workstation.
			workstationCIIds = new String[dObject.size("Resources")];
			Long ciId = null;
			int count = 0;
			Iterator it = dObject.getRows("Resources");
			while (it.hasNext()) {
				ciId = (Long)((Row) it.next()).get("CIID");
				workstationCIIds[count++] = ciId.toString();
				// ciId is a Long, so this is List.remove(Object), not remove by index. It only
				// removes entries equal to that Long.
				ciIds.remove(ciId);
			}
		}
		
		return workstationCIIds;
	}
	

	
	public DataObject addWorkstationInTransaction(DataObject dObject) throws Exception {
		try {
			ResourcesUtil.getInstance().getUserTransaction().begin();
			dObject = addWorkstation(dObject, null, false);
			ResourcesUtil.getInstance().getUserTransaction().commit();

		} catch (Exception e) {
			rollback();
			throw e;
		}
		return dObject;
	}

	public DataObject addWorkstation(DataObject dObject) throws Exception {
		return addWorkstation(dObject, null);
	}

	public DataObject addWorkstation(DataObject dObject, String siteId) throws Exception {
		return addWorkstation(dObject, siteId, true);
	}

	/**
	 * isDepreciationConfigured is unboxed below, so it must not be null.
	 */
	public DataObject addWorkstation(DataObject dObject, String siteId, Boolean isDepreciationConfigured) throws Exception {
		// -1 means no limit. The limit counts as reached when used >= allowed, e.g. allowed 50
		// with 50 used rejects the 51st.
		long allowedWSCount = -1;
		long wsCount = 0;
		if (ServiceDeskUtil.isIT360()) {
			Properties licCategProps = getLicCategProps("ASSET");
			if (licCategProps != null && !licCategProps.isEmpty()) {
				// On IT360 the check applies only when ALLOWED_COUNT is present.
				if (licCategProps.containsKey("ALLOWED_COUNT")) {
					allowedWSCount = Long.parseLong(licCategProps.getProperty("ALLOWED_COUNT"));
				}
				if (licCategProps.containsKey("USED_COUNT")) {
					wsCount = Long.parseLong(licCategProps.getProperty("USED_COUNT"));
				}
				if (allowedWSCount != -1 && allowedWSCount <= wsCount) {
					ServiceDeskException sde = new ServiceDeskException("Your license type does not allow you to add or discover more than " + allowedWSCount + " Workstations.");
					sde.setErrorCode(18021);
					throw sde;
				}
			}
		} else {
			Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
			// NoOfDevices must be present. "unlimited" in any case skips the count check.
			String allowedWS = (String) licenseProps.get("NoOfDevices");
			allowedWS = allowedWS.trim();
			if (!allowedWS.equalsIgnoreCase("unlimited")) {
				allowedWSCount = Long.parseLong(allowedWS);
				wsCount = getWorkstationCount();
				if (allowedWSCount <= wsCount) {
					ServiceDeskException sde = new ServiceDeskException("Your license type does not allow you to add or discover more than " + allowedWSCount + " Workstations.");
					sde.setErrorCode(18021);
					throw sde;
				}
			}
		}
		if (!dObject.containsTable("CI")) {
			// A site id of "-1" is treated as no site.
			if (siteId != null && "-1".equals(siteId)) {
				siteId = null;
			}
			handleCIInfo("add", dObject, dObject, null, null, null, siteId);
		}

		// Must follow handleCIInfo, because the relationship handling reads the first CI row.
		dObject = handleVMGuestRelationships(dObject, "Add");
		// The data object must contain a Resources row.
		updateSiteInformation(dObject, siteId, dObject.getFirstRow("Resources").get("RESOURCEID"));
		logger.log(Level.FINE, "Going to add workstation : {0}", dObject);
		DataObject addedDO = null;
		addedDO = ResourcesUtil.getInstance().add(dObject);
		if (addedDO.isEmpty() == false) {
			if (addedDO.containsTable("SystemInfo")) {
				Long workstationId = (Long) addedDO.getFirstValue("SystemInfo", "WORKSTATIONID");
				if (isDepreciationConfigured) {
					DepreciationUtil depreciationUtil = new DepreciationUtil();
					depreciationUtil.depreciationCalculation(workstationId);
				}
			}
		}
		return addedDO;
	}

	/**
	 * Fills the missing side of VM host/guest relationships with the host CI and,
	 * on update, deletes the stale relationships of that host.
	 */
	private DataObject handleVMGuestRelationships(DataObject ciDO, String status) throws Exception {
		logger.log(Level.FINE, "inputcido  : {0} ", ciDO);
		Row hostCIRow = ciDO.getFirstRow("CI");
		Object hostCIID = hostCIRow.get("CIID");
		Criteria ciRelationshipsCriteria = null;
		Criteria deleteCriteria = null;
		ciRelationshipsCriteria = new Criteria(Column.getColumn("CIRelationships", "CIID"), null, 0);
		ciRelationshipsCriteria = ciRelationshipsCriteria.or(new Criteria(Column.getColumn("CIRelationships", "CIID2"), null, 0));
		Row ciRelRow;
		Object CIID;
		// Only relationships with one side unset are touched. The unset side is filled with the
		// host CI.
		Iterator ciRelRows = ciDO.getRows("CIRelationships", ciRelationshipsCriteria);
		while (ciRelRows.hasNext()) {
			ciRelRow = (Row) ciRelRows.next();
			CIID = ciRelRow.get("CIID");
			if (CIID == null) {
				ciRelRow.set("CIID", hostCIID);
				ciDO.updateRow(ciRelRow);
				// Each host/guest pair filled here is ORed into one criteria so existing copies of
				// that pair can be removed.
				if (deleteCriteria == null) {
					deleteCriteria = new Criteria(Column.getColumn("CIRelationships", "CIID"), hostCIID, 0);
					deleteCriteria = deleteCriteria.and(new Criteria(Column.getColumn("CIRelationships", "CIID2"), ((Long) ciRelRow.get("CIID2")), 0));
				} else {
					Criteria tempCriteria = new Criteria(Column.getColumn("CIRelationships", "CIID"), hostCIID, 0);
					tempCriteria = tempCriteria.and(new Criteria(Column.getColumn("CIRelationships", "CIID2"), ((Long) ciRelRow.get("CIID2")), 0));
					deleteCriteria = deleteCriteria.or(tempCriteria);
				}
			} else {
				ciRelRow.set("CIID2", hostCIID);
				ciDO.updateRow(ciRelRow);
			}
		}
		// Deletion happens only for "Update". It removes the filled pairs plus every
		// VMHOST_VMS_SCAN relationship where the host is on either side.
		if (status != null && status.equals("Update")) {
			ciRelationshipsCriteria = new Criteria(Column.getColumn("CIRelationships", "CIID"), hostCIID, 0);
			ciRelationshipsCriteria = ciRelationshipsCriteria.or(new Criteria(Column.getColumn("CIRelationships", "CIID2"), hostCIID, 0));
			ciRelationshipsCriteria = ciRelationshipsCriteria.and(new Criteria(Column.getColumn("CIRelationships", "RELATIONSHIPTEXT"), "VMHOST_VMS_SCAN", 0));
			if (deleteCriteria == null) {
				deleteCriteria = ciRelationshipsCriteria;
			} else {
				deleteCriteria = deleteCriteria.or(ciRelationshipsCriteria);
			}
			logger.log(Level.INFO, "deletecriteria : {0} ", deleteCriteria);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(deleteCriteria);
		}
		logger.log(Level.INFO, "outputcido : {0}", ciDO);
		return ciDO;
	}

	public boolean isLicenseCountAvailable() throws Exception {
		Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
		String allowedWS = (String) licenseProps.get("NoOfDevices");
		if (!allowedWS.equalsIgnoreCase("unlimited")) {
			long allowedWSCount = Long.parseLong(allowedWS);
			long wsCount = getWorkstationCount();
			if (allowedWSCount <= wsCount) {
				return false;
			}
		}
		return true;
	}
	
	public static Criteria getCriteria(String column, String operatorStr, String value) throws Exception {
		// parseInt runs before the null checks, so a non-numeric operator throws even when the
		// column has no dot.
		int indexOf = column.indexOf(".");
		Object objectValue = value;
		int operator = (Integer.parseInt(operatorStr));

		// "000" and a column without a table prefix both yield no criteria.
		if ((indexOf == -1) || (operatorStr.equals("000"))) { // No I18N
			return null;
		}
		// The split is at the first dot, e.g. "SystemInfo.TOTALMEMORY" gives table SystemInfo and
		// column TOTALMEMORY.
		String tableName = column.substring(0, indexOf);
		column = column.substring(indexOf + 1);

		if (column.equalsIgnoreCase("TOTALMEMORY")) {// No I18N
			// The value is scaled by 1024*1024, e.g. 4 becomes 4194304.
			objectValue = new Long(new Long(value).longValue() * 1024 * 1024);
		} else if (column.equalsIgnoreCase("CAPACITY") || column.equalsIgnoreCase("FREESPACE")) {// No I18N
			// The value is scaled by 1024^3, e.g. 2 becomes 2147483648.
			objectValue = new Long(new Long(value).longValue() * 1024 * 1024 * 1024);
		} else if (column.equalsIgnoreCase("SPEED")) {// No I18N
			// The value is scaled by 1000, e.g. 2.4 becomes 2400.0.
			objectValue = new Double(new Double(value).doubleValue() * 1000);
		} else if (column.equalsIgnoreCase("ENDTIME")) {
			objectValue = new Long(value);
		} else {
			// contains / not contains
			if ((operator == 2) || (operator == 3)) {
				objectValue = "*" + objectValue + "*";
			}
		}

		Criteria c = new Criteria(Column.getColumn(tableName, column), objectValue, operator, false);
		// negative comparisons also match empty values
		if ((operator == 3) || (operator == 1)) {
			Criteria c1 = new Criteria(Column.getColumn(tableName, column), null, 0, false);
			c = c.or(c1);
		}
		return c;
	}
}
