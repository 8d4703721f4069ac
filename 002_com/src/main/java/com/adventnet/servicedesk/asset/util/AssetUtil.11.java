package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssetUtil {

	/**
	 * Gives resourceId the owner of the asset with ID asset, links the two, and then repeats this
	 * for each resource directly associated to resourceId, so owners flow down the association
	 * tree. asset must parse as a Long, or new Long throws NumberFormatException.
	 */
	public void handleAssociationChange(Long resourceId, String asset,
			Long taskUserId) throws Exception {
		Long activeStateId = getInstance().getAssetStateId("In Use");
		// This must run before the new ResourceOwner row is added. handleState may call
		// deAssignResource, which deletes every ResourceOwner row for resourceId, and after this
		// point that would include the row just created.
		Long stateHistoryId = handleState(resourceId, activeStateId, taskUserId, false);
		System.out.println("resourceIdddddddddddddd " + resourceId);
		DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Long time = (System.currentTimeMillis());
		Long assetId = new Long(asset);
		Long userId = null;
		Long deptId = null;
		// If the asset has no owner row, userId and deptId stay null and the resource is still
		// linked, with no owner.
		Criteria c = new Criteria(new Column("ResourceOwner", "RESOURCEID"),
				assetId, 0);
		DataObject ownerDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.get("ResourceOwner", c);
		if (ownerDO.containsTable("ResourceOwner")) {
			Row resourceOwnerRow = ownerDO.getFirstRow("ResourceOwner");
			userId = (Long) resourceOwnerRow.get("USERID");
			deptId = (Long) resourceOwnerRow.get("DEPTID");
		}

		Row row = new Row("ResourceOwner");
		row.set("RESOURCEID", resourceId);
		row.set("USERID", userId);
		row.set("DEPTID", deptId);

		newDO.addRow(row);

		Row resourceAssociationRow = new Row("ResourceAssociation");
		// The association points at the owner row through RESOURCEOWNERID, so it is read from the
		// owner row built above rather than set on its own.
		resourceAssociationRow.set("RESOURCEOWNERID", row.get("RESOURCEOWNERID"));
		resourceAssociationRow.set("RESOURCEID", row.get("RESOURCEID"));
		resourceAssociationRow.set("ASSTTORESOURCEID", assetId);

		newDO.addRow(resourceAssociationRow);

		Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
		assetOwnerHistoryRow.set("RESOURCEID", resourceId);
		assetOwnerHistoryRow.set("STARTTIME", time);
		assetOwnerHistoryRow.set("STATEHISTORYID", stateHistoryId);
		assetOwnerHistoryRow.set("TASKUSERID", taskUserId);
		assetOwnerHistoryRow.set("USERID", userId);
		assetOwnerHistoryRow.set("DEPTID", deptId);

		newDO.addRow(assetOwnerHistoryRow);

		Row resoAssoHistoryRow = new Row("ResourceAssociationHistory");
		resoAssoHistoryRow.set("RESOURCEOWNERID", assetOwnerHistoryRow
				.get("RESOURCEOWNERID"));
		resoAssoHistoryRow.set("RESOURCEID", assetOwnerHistoryRow
				.get("RESOURCEID"));
		resoAssoHistoryRow.set("ASSTTORESOURCEID", assetId);

		newDO.addRow(resoAssoHistoryRow);

		ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);

		// propagate the association change to the directly associated resources
		List associatedResources = getImmediateAssociatedResources(resourceId);
		for (int i = 0; i < associatedResources.size(); i++) {
			Long rId = (Long) associatedResources.get(i);

			// Each child is passed this resource's ID as its asset, so it copies the owner just
			// written for this resource. Nothing tracks visited IDs, so the recursion ends only if
			// the associations form no cycle.
			handleAssociationChange(rId, resourceId.toString(), taskUserId);
		}

	}

	/**
	 * Closes the open state history row (ENDTIME null), writes a new one for currentStateId and
	 * returns its STATEHISTORYID. If the state is unchanged, it returns the open row's ID and
	 * writes nothing.
	 */
	public Long handleState(Long resourceId, Long currentStateId, Long userId,
			boolean changeStateForAssociatedResources) throws Exception {
		Long stHistoryId = null;
		Criteria criteria = new Criteria(new Column("ResourceStateHistory",
				"RESOURCEID"), resourceId, 0);
		criteria = criteria.and(new Criteria(new Column("ResourceStateHistory",
				"ENDTIME"), null, 0));
		DataObject resoStHistoryDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get("ResourceStateHistory", criteria);
		Long inStoreStateId = getInstance().getAssetStateId("In Store");
		Long activeStateId = getInstance().getAssetStateId("In Use");
		Long inRepairStateId = getInstance().getAssetStateId("In Repair");
		Long expiredStateId = getInstance().getAssetStateId("Expired");
		Long disposedStateId = getInstance().getAssetStateId("Disposed");

		if (resoStHistoryDO.containsTable("ResourceStateHistory")) {
			Row stHisRow = resoStHistoryDO.getFirstRow("ResourceStateHistory");
			stHistoryId = (Long) stHisRow.get("STATEHISTORYID");
			Long prevStateId = (Long) stHisRow.get("RESOURCESTATEID");
			// Going from In Use or In Repair to In Use, In Store, Expired or Disposed clears lease
			// and owner. This check runs before the unchanged-state return, so In Use to In Use
			// also deassigns.
			if ((prevStateId.equals(activeStateId) || prevStateId.equals(inRepairStateId))
					&& (currentStateId.equals(activeStateId)
							|| currentStateId.equals(inStoreStateId)
							|| currentStateId.equals(expiredStateId) || currentStateId.equals(disposedStateId))) {
				deAssignResource(resourceId);
			}

			if (prevStateId.equals(currentStateId)) {
				return stHistoryId;
			}
			// The same timestamp ends the old row and starts the new one, so the history intervals
			// meet with no gap.
			Long time = (System.currentTimeMillis());
			stHisRow.set("ENDTIME", time);
			resoStHistoryDO.updateRow(stHisRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(
					resoStHistoryDO);
			Criteria c = new Criteria(
					new Column("Resources", "RESOURCEID"), resourceId, 0);
			DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Resources", c);
			Row resourceRow = newDO.getFirstRow("Resources");
			resourceRow.set("RESOURCESTATEID", currentStateId);
			newDO.updateRow(resourceRow);

			Row row = new Row("ResourceStateHistory");
			row.set("RESOURCEID", resourceId);
			row.set("RESOURCESTATEID", currentStateId);
			row.set("PREVRESOURCESTATEID", prevStateId);
			row.set("USERID", userId);
			row.set("STARTTIME", time);
			newDO.addRow(row);
			newDO = ResourcesUtil.getInstance().getPersistenceRemote().update(
					newDO);
			// STATEHISTORYID is read from the DataObject returned by update, not from the row
			// built above.
			Row newRow = newDO.getFirstRow("ResourceStateHistory");
			stHistoryId = (Long) newRow.get("STATEHISTORYID");
		} else // no state history exists
		{
			// get the current resource state
			Criteria crit = new Criteria(
					new Column("Resources", "RESOURCEID"), resourceId,
					0);
			DataObject resourceDO = ResourcesUtil.getInstance()
					.getPersistenceRemote().get("Resources", crit);
			Long prevStateId = (Long) resourceDO.getFirstValue("Resources",
					"RESOURCESTATEID");

			if ((prevStateId.equals(activeStateId) || prevStateId.equals(inRepairStateId))
					&& (currentStateId.equals(activeStateId)
							|| currentStateId.equals(inStoreStateId)
							|| currentStateId.equals(expiredStateId) || currentStateId.equals(disposedStateId))) {
				deAssignResource(resourceId);
			}

			Long time = (System.currentTimeMillis());

			Criteria c = new Criteria(
					new Column("Resources", "RESOURCEID"), resourceId, 0);
			DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Resources", c);
			Row resourceRow = newDO.getFirstRow("Resources");
			resourceRow.set("RESOURCESTATEID", currentStateId);
			newDO.updateRow(resourceRow);

			Row row = new Row("ResourceStateHistory");
			row.set("RESOURCEID", resourceId);
			row.set("RESOURCESTATEID", currentStateId);
			row.set("USERID", userId);
			row.set("STARTTIME", time);
			newDO.addRow(row);
			newDO = ResourcesUtil.getInstance().getPersistenceRemote().update(
					newDO);
			Row newRow = newDO.getFirstRow("ResourceStateHistory");
			stHistoryId = (Long) newRow.get("STATEHISTORYID");
		}

		// Associated resources go to In Store with the flag false, so the cascade stops at the
		// resources getAssociatedResources returns.
		if (changeStateForAssociatedResources) {
			// get the associated resources and move them to the store state
			List associatedResources = getAssociatedResources(resourceId);
			for (int i = 0; i < associatedResources.size(); i++) {
				Long rId = (Long) associatedResources.get(i);

				handleState(rId, inStoreStateId, userId, false);
			}
		}

		return stHistoryId;
	}

	/**
	 * Returns resources associated to resourceId plus those associated to them: two levels, no
	 * deeper. Gives an empty list when there are none. A resource reachable by more than one path
	 * appears more than once.
	 */
	public List getAssociatedResources(Long resourceId) throws Exception {
		List associatedResources = new ArrayList();
		Criteria criteria = new Criteria(new Column("ResourceAssociation",
				"ASSTTORESOURCEID"), resourceId, 0);
		DataObject resourceAssociationDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get("ResourceAssociation", criteria);
		if (resourceAssociationDO.containsTable("ResourceAssociation")) {
			Long[] rIdList = new Long[resourceAssociationDO
					.size("ResourceAssociation")];
			Iterator it = resourceAssociationDO.getRows("ResourceAssociation");
			int count = 0;
			while (it.hasNext()) {
				Row resourceAssociationRow = (Row) it.next();
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedResources.add(rId);
				rIdList[count] = rId;
				count++;
			}
			if (rIdList.length > 0) {
				// second level: resources associated to the associated resources
				criteria = new Criteria(new Column("ResourceAssociation",
						"ASSTTORESOURCEID"), rIdList, 8);
				resourceAssociationDO = ResourcesUtil.getInstance()
						.getPersistenceRemote().get("ResourceAssociation",
								criteria);
				if (resourceAssociationDO.containsTable("ResourceAssociation")) {
					Iterator resoIt = resourceAssociationDO.getRows("ResourceAssociation");
					while (resoIt.hasNext()) {
						Row resourceAssociationRow = (Row) resoIt.next();
						Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
						associatedResources.add(rId);
					}
				}
			}
		}
		return associatedResources;
	}

	/**
	 * Only resources whose ASSTTORESOURCEID is resourceId, with no second level.
	 */
	public List getImmediateAssociatedResources(Long resourceId) throws Exception {
		List associatedResources = new ArrayList();
		Criteria criteria = new Criteria(new Column("ResourceAssociation",
				"ASSTTORESOURCEID"), resourceId, 0);
		DataObject resourceAssociationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceAssociation", criteria);
		if (resourceAssociationDO.containsTable("ResourceAssociation")) {
			Iterator it = resourceAssociationDO.getRows("ResourceAssociation");
			while (it.hasNext()) {
				Row resourceAssociationRow = (Row) it.next();
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedResources.add(rId);
			}
		}
		return associatedResources;
	}

	/**
	 * Sets deptId on every ResourceOwner row of the user. update runs even when the user owns
	 * nothing.
	 */
	public void updateDepartmentForUsers(Long userId, Long deptId)  throws Exception {
		Criteria criteria = new Criteria(new Column("ResourceOwner", "USERID"),userId, 0);
		DataObject resourceOwnerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceOwner", criteria);
		if(resourceOwnerDO.containsTable("ResourceOwner")){
			Iterator it = resourceOwnerDO.getRows("ResourceOwner");
			while (it.hasNext()) {
				Row resourceOwnerRow = (Row) it.next();
				resourceOwnerRow.set("DEPTID", deptId);
				resourceOwnerDO.updateRow(resourceOwnerRow);
			}
			}
			ResourcesUtil.getInstance().getPersistenceRemote().update(resourceOwnerDO);
	}
	
	/**
	 * Removes only the first ResourceLease row found, all ResourceOwner rows of the resource, and
	 * ends the open owner history row.
	 */
	public void deAssignResource(Long resourceId) throws Exception {
		Criteria c = new Criteria(new Column("ResourceLease", "RESOURCEID"),resourceId, 0);
		DataObject rlDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceLease", c);
		if(rlDO.containsTable("ResourceLease"))
		{
			Row rlRow = rlDO.getFirstRow("ResourceLease");
			ResourcesUtil.getInstance().getPersistenceRemote().delete(rlRow);
		}
		Criteria deleteCriteria = new Criteria(new Column("ResourceOwner",
				"RESOURCEID"), resourceId, 0);
		// delete the existing owner info
		ResourcesUtil.getInstance().getPersistenceRemote().delete(
				deleteCriteria);

		Criteria criteria = new Criteria(new Column("ResourceOwnerHistory",
				"RESOURCEID"), resourceId, 0);
		criteria = criteria.and(new Criteria(new Column(
				"ResourceOwnerHistory", "ENDTIME"), null,
				0));
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get(
				"ResourceOwnerHistory", criteria);
		if (dO.containsTable("ResourceOwnerHistory")) {
			Long time = (System.currentTimeMillis());
			Row asOwnerHistoryRow = dO.getFirstRow("ResourceOwnerHistory");
			asOwnerHistoryRow.set("ENDTIME", time);
			dO.updateRow(asOwnerHistoryRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(dO);
		}
	}

	/**
	 * True only when the resource's type row has TYPE "Asset". Gives false when the joins find no
	 * type row.
	 */
	public boolean isAsset(Long resourceId) throws Exception {
		String[] componentId = { "COMPONENTID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId,
				1);
		sqImpl.addJoin(join);

		String[] componentTypeId = { "COMPONENTTYPEID" };
		Join join_componentType = new Join("ComponentDefinition", "ComponentType",
				componentTypeId, componentTypeId, 1);
		sqImpl.addJoin(join_componentType);

		String[] resourceTypeId = { "RESOURCETYPEID" };
		Join join_resourceType = new Join("ComponentType", "ResourceType",
				resourceTypeId, resourceTypeId, 1);
		sqImpl.addJoin(join_resourceType);

		Criteria c = new Criteria(new Column("Resources", "RESOURCEID"),
				resourceId, 0);
		sqImpl.setCriteria(c);

		sqImpl.addSelectColumn(new Column("ResourceType", "*"));
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (dO.containsTable("ResourceType")) {
			Row resourceTypeRow = dO.getFirstRow("ResourceType");
			String resourceType = (String) resourceTypeRow.get("TYPE");
			if (resourceType.equals("Asset")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A resource counts as a workstation when any SystemInfo row has it as WORKSTATIONID.
	 */
	public boolean isWorkstation(Long resourceId) throws Exception {
		Criteria c = new Criteria(new Column("SystemInfo", "WORKSTATIONID"),resourceId, 0);
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo", c);
		if (dO.containsTable("SystemInfo")) {  
				  return true;
				  }
		return false;
	}

	public DataObject getResourceCosts(Long resourceId) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(
				new Table("ResourceCost"));
		String[] costFactorId = { "RESOURCECOSTFACTORID" };
		Join join = new Join("ResourceCost", "ResourceCostFactor",
				costFactorId, costFactorId, 1);
		sqImpl.addJoin(join);
		Criteria criteria = new Criteria(new Column("ResourceCost",
				"RESOURCEID"), resourceId, 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("ResourceCost", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCostFactor", "*"));
		DataObject costDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get(sqImpl);
		return costDO;
	}

	/**
	 * Component resources associated to resourceId, with their cost rows. The criteria work
	 * through the ResourceOwner and ResourceAssociation joins, so a component with no association
	 * row is not returned.
	 */
	public DataObject getResourceComponentCosts(Long resourceId) throws Exception {
		String[] componentId = { "COMPONENTID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId,
				2);
		sqImpl.addJoin(join);
		
		String[] componentTypeId = { "COMPONENTTYPEID" };
		Join join_componentType = new Join("ComponentDefinition", "ComponentType",
				componentTypeId, componentTypeId, 2);
		sqImpl.addJoin(join_componentType);
		
		String[] resourceTypeId = { "RESOURCETYPEID" };
		Join join_resourceType = new Join("ComponentType", "ResourceType",
				resourceTypeId, resourceTypeId, 2);
		sqImpl.addJoin(join_resourceType);
		
		String[] rId = {"RESOURCEID"};
		Join join_resources= new Join("Resources","ResourceOwner",rId, rId, 2);
		sqImpl.addJoin(join_resources);
		
		String[] resourceOwnerId = {"RESOURCEOWNERID"};

		Join join_resourceOwner = new Join("ResourceOwner", "ResourceAssociation",
				resourceOwnerId, resourceOwnerId,2);
		sqImpl.addJoin(join_resourceOwner);
		
		Join join_resourceCost= new Join("Resources","ResourceCost",rId, rId, 1);
		sqImpl.addJoin(join_resourceCost);
		
		Criteria c = new Criteria(new Column("ResourceAssociation",
				"ASSTTORESOURCEID"), resourceId, 0);
		//filter only for the components
		c = c.and(new Criteria(new Column(
				"ResourceType", "TYPE"), "Component", 0)
				);
		sqImpl.setCriteria(c);
		sqImpl.addSelectColumn(new Column("Resources", "*"));
		sqImpl.addSelectColumn(new Column("ResourceCost", "*"));
		sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
		DataObject costDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		return costDO;
	}

	public DataObject getResourceContracts(Long resourceId) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ContractDetails"));
		String[] contractId = { "CONTRACTID" };
		Join join = new Join("ContractDetails", "MaintenanceContract", contractId, contractId,
				1);
		sqImpl.addJoin(join);
		

		String[] vendorId = { "VENDORID" };
		String[] vendor = { "MAINTENANCEVENDOR" };
		// MaintenanceContract.MAINTENANCEVENDOR matches VendorDefinition.VENDORID, and the
		// vendor's VENDORID then matches AaaOrganization.ORG_ID.
		Join join_vendor = new Join("MaintenanceContract", "VendorDefinition",
				vendor, vendorId, 1);
		sqImpl.addJoin(join_vendor);

		String[] orgId = { "ORG_ID" };
		Join join_aaaOrg = new Join("VendorDefinition", "AaaOrganization",
				vendorId, orgId, 1);
		sqImpl.addJoin(join_aaaOrg);

		Criteria criteria = new Criteria(new Column("ContractDetails",
				"RESOURCEID"), resourceId, 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("MaintenanceContract", "*"));
		sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));

		DataObject contractDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get(sqImpl);
		return contractDO;
	}

}
